/*
 * Downloads files through one shared client and a pool of two threads, so at most two downloads
 * run at once and later ones wait in the queue. Each task fetches the url, streams the body to
 * path, reports progress after every chunk, then calls the handler, or the error listener if any
 * step throws. deliver decides whether callbacks run on the main thread or straight on the worker
 * thread.
 */
package com.pelridor.erban.libcommon.net.rxnet;

import android.os.Handler;
import android.os.Looper;

import com.pelridor.xchat_framework.http.config.DownloadConfig;
import com.pelridor.xchat_framework.http_image.http.ErrorListener;
import com.pelridor.xchat_framework.http_image.http.RequestCallback2;
import com.pelridor.xchat_framework.http_image.http.RequestError;
import com.pelridor.xchat_framework.http_image.http.ResponseHandler;
import com.pelridor.xchat_framework.http_image.http.ResponseParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * File downloads: the body of a url is written to a path on a background thread.
 */
public class RxNet {

    private static final RxNet INSTANCE = new RxNet();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Two worker threads; further download calls queue until one is free.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxNet getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads url to path. The handler gets the path, the error listener the failure, the
     * progress listener the bytes read; with onMainThread they are called on the main thread.
     */
    public void download(String url, DownloadConfig config, String path, ResponseHandler<String> handler,
                         ErrorListener errorListener, ResponseParser progressListener, boolean onMainThread) {
        executor.execute(() -> {
            try {
                // A blocking call, which is why it runs on the executor thread.
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                try {
                    ResponseBody body = response.body();
                    // A non-2xx status or a missing body becomes an IOException and ends up with
                    // the error listener.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // OkHttp reports -1 when the length is unknown, and that value is passed on as
                    // the total.
                    long total = body.contentLength();
                    File file = new File(path);
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        // The mkdirs result is not checked; if the folder cannot be made, opening
                        // the stream below throws and the error listener is called.
                        dir.mkdirs();
                    }
                    // Try-with-resources closes both streams before the handler is told the file
                    // is done.
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long read = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            read += n;
                            if (progressListener != null) {
                                // A new progress object per chunk, so callbacks posted to the main
                                // thread each see their own count; e.g. a 20000-byte body reports
                                // 8192, 16384, then 20000.
                                final RequestCallback2 progress = new RequestCallback2(read, total);
                                deliver(onMainThread, () -> progressListener.onProgress(progress));
                            }
                        }
                    }
                } finally {
                    // Closes the response whether the copy finished or threw.
                    response.close();
                }
                if (handler != null) {
                    deliver(onMainThread, () -> handler.onResponse(path));
                }
            } catch (IOException | RuntimeException e) {
                if (errorListener != null) {
                    final RequestError error = new RequestError("download failed: " + url, e);
                    deliver(onMainThread, () -> errorListener.onErrorResponse(error));
                }
            }
        });
    }

    private void deliver(boolean onMainThread, Runnable runnable) {
        if (onMainThread) {
            // Posted callbacks run in the order they were posted; without onMainThread they run at
            // once on the worker thread.
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
