package com.pelridor.erban.libcommon.net.exception;

/**
 * An error known by its code (the message is the code).
 */
public class ErrorThrowable extends Exception {
    public ErrorThrowable(String code) {
        super(code);
    }
}
