/*
 * Runs one host's check off the main thread and builds its log. doInBackground resolves the name,
 * then times up to three TCP connects, and writes each line through line, which appends it and
 * publishes it. On the main thread each line goes to onProgress. At the end, onPostExecute reports
 * the host's state and hands the previous log plus this one to onFinished or onNextHost. stop
 * silences the listener, and release drops it and the context.
 */
package com.pelridor.erban.networkcheck;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks how well the device reaches one host: resolves its name, then times a few TCP connections to it
 * (port 80, or the port written after the host as "host:port"). The log starts with the app and device
 * (only in the first host's task, the one without a previous result) and hands each line to the listener.
 */
public class NetworkCheckTask extends AsyncTask<String, String, String> {

    /**
     * Each try waits at most 3000 ms, so a host that never answers costs about 9 s of connects.
     */
    private static final int CONNECT_TRIES = 3;
    private static final int CONNECT_TIMEOUT_MS = 3000;

    private Context context;
    private final String packageName;
    private final String channel;
    private final String uid;
    private final String deviceId;
    private final String domain;
    private NetworkCheckListener listener;
    private final boolean lastHost;
    private String previousResult = "";
    /**
     * Volatile because stop may be called on another thread than the background loop that reads
     * it.
     */
    private volatile boolean stopped;
    private boolean resolved;
    private boolean connected;

    public NetworkCheckTask(Context context, String packageName, String channel, String uid, String deviceId,
                            String domain, NetworkCheckListener listener, boolean lastHost) {
        // Only the application context is kept, so the task does not hold on to a screen.
        this.context = context.getApplicationContext();
        this.packageName = packageName;
        this.channel = channel;
        this.uid = uid;
        this.deviceId = deviceId;
        this.domain = domain;
        this.listener = listener;
        this.lastHost = lastHost;
    }

    /** The log of the hosts checked before this one; this task's log is added after it. */
    public void setPreviousResult(String previousResult) {
        this.previousResult = previousResult == null ? "" : previousResult;
    }

    @Override
    protected String doInBackground(String... params) {
        StringBuilder log = new StringBuilder();
        // An empty previous log marks the first host, the only one whose log starts with the time,
        // app and network lines.
        if (previousResult.isEmpty()) {
            line(log, "Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            line(log, "App: " + packageName + ", channel " + channel + ", uid " + uid + ", device " + deviceId);
            line(log, "Network: " + networkType());
        }
        String host = domain;
        int port = 80;
        int colon = domain.lastIndexOf(':');
        // Only digits after the last colon count as a port. "host:8080" gives host "host" and port
        // 8080, while "host" or "host:abc" keeps the whole string as the host, with port 80.
        if (colon > 0 && domain.substring(colon + 1).matches("\\d+")) {
            host = domain.substring(0, colon);
            port = Integer.parseInt(domain.substring(colon + 1));
        }
        line(log, "Host: " + domain);
        InetAddress address;
        try {
            long start = System.currentTimeMillis();
            address = InetAddress.getByName(host);
            resolved = true;
            line(log, "  DNS: " + address.getHostAddress() + " (" + (System.currentTimeMillis() - start) + " ms)");
        } catch (Exception e) {
            line(log, "  DNS: failed (" + e.getClass().getSimpleName() + ")");
            // A failed lookup ends the check here with no connect tries. resolved and connected
            // stay false, and onPostExecute still reports them.
            return log.toString();
        }
        // A stop between tries ends the loop early. One successful try is enough to set connected.
        for (int i = 1; i <= CONNECT_TRIES && !stopped; i++) {
            long start = System.currentTimeMillis();
            // The socket only connects, and try-with-resources closes it after each try; no data
            // is sent.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT_MS);
                connected = true;
                line(log, "  Connect " + i + ": " + (System.currentTimeMillis() - start) + " ms");
            } catch (Exception e) {
                line(log, "  Connect " + i + ": failed (" + e.getClass().getSimpleName() + ")");
            }
        }
        return log.toString();
    }

    private void line(StringBuilder log, String text) {
        log.append(text).append('\n');
        publishProgress(text);
    }

    private String networkType() {
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Gives "none" when there is no context, no active network, or a network that is not
        // connected.
        return info == null || !info.isConnected() ? "none" : info.getTypeName();
    }

    @Override
    protected void onProgressUpdate(String... values) {
        if (!stopped && listener != null) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // A stopped or released task reports nothing at the end, not even the host's state.
        if (stopped || listener == null) {
            return;
        }
        listener.onStateChanged(resolved, connected);
        if (lastHost) {
            listener.onFinished(previousResult + result);
        } else {
            listener.onNextHost(previousResult + result);
        }
    }

    /** No more progress or results reach the listener. */
    public void stop() {
        stopped = true;
    }

    /** Lets go of the screen's listener and context. */
    public void release() {
        listener = null;
        context = null;
    }
}
