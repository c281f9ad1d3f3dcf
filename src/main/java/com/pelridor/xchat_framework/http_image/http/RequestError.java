/*
 * A checked exception, so callers must handle it; the cause keeps the underlying failure.
 */
package com.pelridor.xchat_framework.http_image.http;

/** Why a request failed. */
public class RequestError extends Exception {
    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
