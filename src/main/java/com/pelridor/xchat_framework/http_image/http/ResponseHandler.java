package com.pelridor.xchat_framework.http_image.http;

/** Receives the result of a request (for a download: the path of the file). */
public interface ResponseHandler<T> {
    void onResponse(T response);
}
