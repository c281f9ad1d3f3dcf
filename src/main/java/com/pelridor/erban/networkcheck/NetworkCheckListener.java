package com.pelridor.erban.networkcheck;

/**
 * Hears one NetworkCheckTask: each line of its log as it is written, the state of its host, and the end
 * of the check with the log so far (the previous hosts' logs followed by this one's).
 */
public interface NetworkCheckListener {

    /** The host's name resolved, and the host answered a connection. */
    void onStateChanged(boolean resolved, boolean connected);

    /** The check of the last host ended; the whole log. */
    void onFinished(String log);

    /** One line of the log. */
    void onProgress(String line);

    /** The check of a host that is not the last ended; the log so far, for the next host's task. */
    void onNextHost(String log);
}
