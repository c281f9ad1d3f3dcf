package com.pelridor.xchat_framework.http_image.http;

/** Receives the failure of a request. */
public interface ErrorListener {
    void onErrorResponse(RequestError error);
}
