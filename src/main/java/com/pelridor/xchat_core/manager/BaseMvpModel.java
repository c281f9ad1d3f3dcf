/*
 * Hands a finished synchronous IM request result to an Rx emitter, so a blocking SDK call can sit
 * inside a Single or Observable as its error or its value.
 */
package com.pelridor.xchat_core.manager;

import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.util.api.RequestResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.SingleEmitter;

/**
 * Base of the models: hands the result of a synchronous IM request to an Rx emitter.
 */
public class BaseMvpModel {

    /**
     * An exception takes precedence over the code; without one, any code other than RES_SUCCESS
     * becomes an Exception naming that code, and only success passes on the data.
     */
    protected <T> void executeNIMClient(RequestResult<T> result, SingleEmitter<T> emitter) {
        if (result.exception != null) {
            emitter.onError(result.exception);
        } else if (result.code != ResponseCode.RES_SUCCESS) {
            emitter.onError(new Exception("IM request failed: " + result.code));
        } else {
            emitter.onSuccess(result.data);
        }
    }

    protected <T> void executeNIMClient(RequestResult<T> result, ObservableEmitter<T> emitter) {
        if (result.exception != null) {
            emitter.onError(result.exception);
        } else if (result.code != ResponseCode.RES_SUCCESS) {
            emitter.onError(new Exception("IM request failed: " + result.code));
        } else {
            // The data is emitted once and the stream completed, so observers see one item.
            emitter.onNext(result.data);
            emitter.onComplete();
        }
    }
}
