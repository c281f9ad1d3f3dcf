/*
 * Three static maps and a main-looper Handler hold all state, shared process-wide: coreClasses and
 * cores map an interface to its class and to its instance, and clients maps a client interface to
 * its listeners. getCore needs an earlier registerCore for that interface unless addCore has
 * already filed an instance. Handlers are found by reflection on each dispatch, matching
 * annotation, name and argument types.
 */
package com.pelridor.xchat_framework.coremanager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of cores and of the clients that listen to them.
 * <p>
 * Cores: each core interface is registered once with its implementation class
 * ({@link #registerCore}); {@link #getCore} creates the implementation on first use and keeps it.
 * <p>
 * Clients: {@link #addClient} takes any object and files it under the coreClientClass of each of
 * its {@link CoreEvent} methods. {@link #notifyClients} calls, on every client filed under the
 * given client interface, the @CoreEvent method of that name whose parameters take the arguments.
 * Calls made off the main thread are posted to it, so clients (activities, views) run on the UI
 * thread.
 */
public final class CoreManager {

    private static final String TAG = "CoreManager";

    private static final Map<Class<?>, Class<?>> coreClasses = new ConcurrentHashMap<>();
    /**
     * A ConcurrentHashMap, so getCore's first read, taken without the lock, sees cores put by
     * other threads.
     */
    private static final Map<Class<?>, Object> cores = new ConcurrentHashMap<>();
    /**
     * Each list is a CopyOnWriteArrayList, so dispatch can iterate while clients are added or
     * removed.
     */
    private static final Map<Class<?>, List<Object>> clients = new ConcurrentHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CoreManager() {
    }

    public static <T extends ICoreManager> void registerCore(Class<T> coreInterface, Class<? extends T> implementation) {
        // Registering again replaces the class, but a core that was already created stays in
        // cores.
        coreClasses.put(coreInterface, implementation);
    }

    @SuppressWarnings("unchecked")
    public static <T> T getCore(Class<T> coreInterface) {
        Object core = cores.get(coreInterface);
        if (core != null) {
            return (T) core;
        }
        // Double-checked under the cores lock so two threads asking at once create only one
        // instance; the inner read sees an instance made in the meantime.
        synchronized (cores) {
            core = cores.get(coreInterface);
            if (core == null) {
                Class<?> implementation = coreClasses.get(coreInterface);
                if (implementation == null) {
                    throw new IllegalStateException("no core registered for " + coreInterface.getName());
                }
                try {
                    // Needs an accessible no-argument constructor. Any failure, even an exception
                    // thrown inside that constructor, becomes an IllegalStateException.
                    core = implementation.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create core " + implementation.getName(), e);
                }
                cores.put(coreInterface, core);
            }
        }
        return (T) core;
    }

    /**
     * Called by a core from its constructor (or by anyone holding a core): files it under each core
     * interface it implements and registers its @CoreEvent methods as a client.
     */
    public static void addCore(ICoreManager core) {
        // Covers superinterfaces and the interfaces of superclasses. Only subtypes of ICoreManager
        // other than ICoreManager itself are kept; for example, a class implementing IAuthCore is
        // filed under IAuthCore unless another instance is already there.
        for (Class<?> type : interfacesOf(core.getClass())) {
            if (ICoreManager.class.isAssignableFrom(type) && type != ICoreManager.class) {
                cores.putIfAbsent(type, core);
            }
        }
        addClient(core);
    }

    public static void addClient(Object client) {
        if (client == null) {
            return;
        }
        // A client with no @CoreEvent methods is filed nowhere and is never notified.
        for (Class<?> clientClass : clientClassesOf(client.getClass())) {
            List<Object> list = clients.get(clientClass);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                // putIfAbsent settles two threads creating a list for the same interface: the
                // thread that loses adopts the winner's list.
                List<Object> old = ((ConcurrentHashMap<Class<?>, List<Object>>) clients).putIfAbsent(clientClass, list);
                if (old != null) {
                    list = old;
                }
            }
            if (!list.contains(client)) {
                list.add(client);
            }
        }
    }

    public static void removeClient(Object client) {
        if (client == null) {
            return;
        }
        // Also walks lists the client was never in; lists that become empty stay in the map.
        for (List<Object> list : clients.values()) {
            list.remove(client);
        }
    }

    public static void register(Object client) {
        addClient(client);
    }

    public static void unregister(Object client) {
        removeClient(client);
    }

    public static void notifyClients(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        final List<Object> list = clients.get(clientClass);
        // With no listeners nothing is posted, even when called from a background thread.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Passing a lone null, as in notifyClients(c, "m", (Object[]) null), gives a null array.
        // It becomes one null argument, which matches a handler with one reference parameter.
        final Object[] arguments = args == null ? new Object[]{null} : args;
        // On the main thread, handlers run before notifyClients returns. Otherwise they run later,
        // and because the list is only iterated then, clients added or removed in the meantime are
        // included or skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(list, clientClass, methodName, arguments);
        } else {
            mainHandler.post(() -> dispatch(list, clientClass, methodName, arguments));
        }
    }

    /**
     * notifyClient, sendNotify and invokeCoreMethod forward unchanged, so each one notifies every
     * filed client, not just one.
     */
    public static void notifyClient(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        notifyClients(clientClass, methodName, args);
    }

    public static void sendNotify(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        notifyClients(clientClass, methodName, args);
    }

    public static void invokeCoreMethod(Class<? extends ICoreClient> clientClass, String methodName, Object... args) {
        notifyClients(clientClass, methodName, args);
    }

    private static void dispatch(List<Object> list, Class<?> clientClass, String methodName, Object[] args) {
        for (Object client : list) {
            // The handler is looked up per client on every call; a client with no matching handler
            // is skipped silently.
            Method method = findEventMethod(client.getClass(), clientClass, methodName, args);
            if (method == null) {
                continue;
            }
            try {
                method.setAccessible(true);
                method.invoke(client, args);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + methodName + " on " + client, e);
            } catch (InvocationTargetException e) {
                // A handler's own exception is unwrapped and rethrown, and a checked one is
                // wrapped in RuntimeException. The exception ends the loop, so clients later in
                // the list miss the event.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }

    private static Method findEventMethod(Class<?> type, Class<?> clientClass, String methodName, Object[] args) {
        // Walks the class and its superclasses but not interfaces, so a parent's private handler
        // is found; the first match found wins.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                CoreEvent event = method.getAnnotation(CoreEvent.class);
                if (event == null || event.coreClientClass() != clientClass || !method.getName().equals(methodName)) {
                    continue;
                }
                if (accepts(method.getParameterTypes(), args)) {
                    return method;
                }
            }
        }
        return null;
    }

    private static boolean accepts(Class<?>[] parameterTypes, Object[] args) {
        // Arity must match exactly. For example, arguments (5, "a") fit (int, String) but not
        // (long, String), since 5 boxes to Integer, not Long.
        if (parameterTypes.length != args.length) {
            return false;
        }
        for (int i = 0; i < args.length; i++) {
            if (args[i] != null && !box(parameterTypes[i]).isInstance(args[i])) {
                return false;
            }
            // null fits any reference parameter but no primitive one, because invoke could not
            // unbox it.
            if (args[i] == null && parameterTypes[i].isPrimitive()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Wraps primitives so isInstance can test boxed arguments; the final case is char, the only
     * primitive left.
     */
    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static List<Class<?>> clientClassesOf(Class<?> type) {
        List<Class<?>> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                CoreEvent event = method.getAnnotation(CoreEvent.class);
                if (event != null && !result.contains(event.coreClientClass())) {
                    result.add(event.coreClientClass());
                }
            }
        }
        return result;
    }

    private static List<Class<?>> interfacesOf(Class<?> type) {
        List<Class<?>> result = new ArrayList<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            collectInterfaces(c, result);
        }
        return result;
    }

    private static void collectInterfaces(Class<?> type, List<Class<?>> result) {
        // The contains check skips duplicates and stops re-walking an interface reached along two
        // paths.
        for (Class<?> i : type.getInterfaces()) {
            if (!result.contains(i)) {
                result.add(i);
                collectInterfaces(i, result);
            }
        }
    }
}
