/*
 * Runs NetworkCheckTask against two hosts that cannot be reached and records the listener's
 * callbacks as text in events. onProgress is ignored, so each check counts only the state callback
 * and one final callback. check clears events, gives the task a previous log, executes it and
 * waits for exactly two events. The last-host flag decides whether the log goes to onNextHost or
 * onFinished.
 */
package com.pelridor.erban.networkcheck;

import static com.pelridor.erban.ui.setting.SettingsTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A host that can't be reached is logged as such, and the log goes on to the next host with what came before. */
@RunWith(RobolectricTestRunner.class)
public class NetworkCheckTaskTest {

    private final List<String> events = new ArrayList<>();

    private final NetworkCheckListener listener = new NetworkCheckListener() {
        @Override
        public void onStateChanged(boolean resolved, boolean connected) {
            events.add("state " + resolved + " " + connected);
        }

        @Override
        public void onFinished(String log) {
            events.add("finished " + log);
        }

        @Override
        public void onProgress(String line) {
        }

        @Override
        public void onNextHost(String log) {
            events.add("next " + log);
        }
    };

    /**
     * Expects the previous result as the start of the log, followed by this host's section.
     */
    private void check(String host, boolean last) {
        events.clear();
        NetworkCheckTask task = new NetworkCheckTask(RuntimeEnvironment.getApplication(), "app", "channel", "7", "device",
                host, listener, last);
        task.setPreviousResult("earlier hosts\n");
        task.execute();
        // Two events means the state callback and the final callback; progress lines never add
        // one.
        await(() -> events.size() == 2);
    }

    @Test
    public void unreachableHostsAreLoggedAndTheChainGoesOn() {
        // A loopback address resolves, so the state reports it resolved but not connected.
        check("127.0.0.1:1", false);
        assertEquals("state true false", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("next earlier hosts\nHost: 127.0.0.1:1\n"));
        assertTrue(events.get(1).contains("Connect 1: failed"));

        // The .invalid top-level domain is reserved and never resolves, so even the DNS step
        // fails.
        check("no-such-host.invalid", true);
        assertEquals("state false false", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("finished earlier hosts\nHost: no-such-host.invalid\n  DNS: failed"));
    }
}
