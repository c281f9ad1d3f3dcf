package com.pelridor.erban.libcommon.callback;

/**
 * Result of an asynchronous operation: the data, or a failure code and message.
 */
public interface DataCallback<T> {
    void onSuccess(T data);

    void onFail(int code, String msg);
}
