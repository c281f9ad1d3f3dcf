/*
 * Checks the two roles of CoreManager: a registry that builds one instance of a core per
 * interface, and an event bus that calls the @CoreEvent methods of registered objects. Delivery is
 * matched on client class, method name and argument types. A notify from a worker thread runs
 * later on the main looper.
 */
package com.pelridor.xchat_framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.ICoreClient;
import com.pelridor.xchat_framework.coremanager.ICoreManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoreManagerTest {

    /**
     * A core interface that registerCore maps to CounterCoreImpl.
     */
    interface ICounterCore extends ICoreManager {
        int next();
    }

    /**
     * Its count lives on the instance, which shows whether getCore returned the same object each
     * time.
     */
    public static class CounterCoreImpl implements ICounterCore {
        private int count;

        @Override
        public int next() {
            return ++count;
        }
    }

    /**
     * Two client classes let a method tagged with one be shown not to fire for the other.
     */
    interface IRoomClient extends ICoreClient {
    }

    interface IOtherClient extends ICoreClient {
    }

    /**
     * Records each call it receives as a string, in order.
     */
    static class Screen {
        final List<String> calls = new ArrayList<>();

        @CoreEvent(coreClientClass = IRoomClient.class)
        public void onEnter(long roomId, String nick) {
            calls.add("enter " + roomId + " " + nick);
        }

        @CoreEvent(coreClientClass = IRoomClient.class)
        public void onLeave() {
            calls.add("leave");
        }

        @CoreEvent(coreClientClass = IOtherClient.class)
        public void onOther() {
            calls.add("other");
        }
    }

    @Test
    public void getCoreCreatesTheRegisteredImplementationOnce() {
        CoreManager.registerCore(ICounterCore.class, CounterCoreImpl.class);
        ICounterCore core = CoreManager.getCore(ICounterCore.class);
        assertTrue(core instanceof CounterCoreImpl);
        assertSame(core, CoreManager.getCore(ICounterCore.class));
        // The count goes 1 then 2 across two getCore calls, so the state is kept in the one
        // instance.
        assertEquals(1, core.next());
        assertEquals(2, CoreManager.getCore(ICounterCore.class).next());
    }

    @Test
    public void notifyCallsTheClientsEventsOfThatClientClassByNameAndArguments() {
        Screen screen = new Screen();
        CoreManager.addClient(screen);
        CoreManager.notifyClients(IRoomClient.class, "onEnter", 42L, "amy");
        CoreManager.notifyClients(IRoomClient.class, "onLeave");
        // onOther is tagged with IOtherClient, so notifying IRoomClient under that name reaches
        // nothing. Arguments of the wrong types match no method either, and nothing is recorded.
        CoreManager.notifyClients(IRoomClient.class, "onOther");
        CoreManager.notifyClients(IRoomClient.class, "onEnter", "wrong", "types");
        assertEquals(List.of("enter 42 amy", "leave"), screen.calls);

        CoreManager.removeClient(screen);
        CoreManager.notifyClients(IRoomClient.class, "onLeave");
        // After removal the notify is not delivered, so the list keeps its 2 entries.
        assertEquals(2, screen.calls.size());
    }

    @Test
    public void notifyFromAnotherThreadRunsOnTheMainThread() throws Exception {
        Screen screen = new Screen();
        CoreManager.register(screen);
        Thread worker = new Thread(() -> CoreManager.notifyClients(IOtherClient.class, "onOther"));
        worker.start();
        worker.join();
        // join ensures the worker's notify has finished, yet nothing is recorded until the main
        // looper is idled, which shows the call was posted to that looper.
        assertTrue(screen.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("other"), screen.calls);
        CoreManager.unregister(screen);
    }
}
