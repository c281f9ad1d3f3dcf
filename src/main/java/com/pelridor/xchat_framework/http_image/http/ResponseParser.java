package com.pelridor.xchat_framework.http_image.http;

/** Follows the progress of a download. */
public interface ResponseParser {
    void onProgress(RequestCallback2 progress);
}
