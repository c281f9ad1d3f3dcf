package com.pelridor.xchat_framework.http_image.http;

/** Progress of a download: bytes read so far and the total (-1 when unknown). */
public class RequestCallback2 {
    private final long progress;
    private final long total;

    public RequestCallback2(long progress, long total) {
        this.progress = progress;
        this.total = total;
    }

    public long getProgress() {
        return progress;
    }

    public long getTotal() {
        return total;
    }
}
