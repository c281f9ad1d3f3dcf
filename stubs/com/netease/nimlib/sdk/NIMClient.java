// Stand-in for the NetEase IM SDK's NIMClient: hands out the services of the in-process IM cloud (ImCloud).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.util.api.RequestResult;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no such service: " + type.getName(), e);
            }
            services.put(type, service);
        }
        return type.cast(service);
    }

    /** The cloud answers at once, so the outcome is already held by the future. */
    public static <T> RequestResult<T> syncRequest(InvocationFuture<T> future) {
        ImCloud.Future<T> outcome = (ImCloud.Future<T>) future;
        return new RequestResult<>(outcome.code, outcome.data, outcome.exception);
    }
}
