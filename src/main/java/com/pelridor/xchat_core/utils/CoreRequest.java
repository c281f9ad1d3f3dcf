/*
 * Sends requests for the cores through RxNetClient. params builds the string map that get and post
 * send, and callback adapts the typed answer to a Success and an optional Failure. Each answer is
 * parsed as a ServiceResult wrapping the caller's TypeToken type. A null or unsuccessful result
 * and a transport error both go to Failure when one is given, and are otherwise dropped.
 */
package com.pelridor.xchat_core.utils;

import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * How the cores call the server: the signed-in user's uid and ticket go with each request, and
 * the answer's data (of the given type) or its failure is handed to two callbacks.
 */
public final class CoreRequest {

    public interface Success<T> {
        void onSuccess(T data);
    }

    public interface Failure {
        void onFail(int code, String message);
    }

    private CoreRequest() {
    }

    /** uid and ticket of the signed-in user, then the given keys and values. */
    public static Map<String, String> params(Object... keysAndValues) {
        Map<String, String> params = RequestParams.newParams();
        IAccountCore account = CoreManager.getCore(IAccountCore.class);
        params.put("uid", String.valueOf(account.getCurrentUid()));
        params.put("ticket", account.getTicket());
        // Pairs are read two at a time, and a trailing key without a value is dropped. Each value
        // becomes a string through String.valueOf, so null turns into "null". Example:
        // params("pid", 7L) gives uid, ticket and pid="7".
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
        return params;
    }

    public static <T> void get(String url, Map<String, String> params, TypeToken<T> dataType, Success<T> success, Failure failure) {
        RxNetClient.getInstance().get(url, params, callback(dataType, success, failure));
    }

    public static <T> void post(String url, Map<String, String> params, TypeToken<T> dataType, Success<T> success, Failure failure) {
        RxNetClient.getInstance().post(url, params, callback(dataType, success, failure));
    }

    private static <T> RxNetClient.ResponseCallback<ServiceResult<T>> callback(TypeToken<T> dataType, final Success<T> success,
                                                                               final Failure failure) {
        // The answer type is built at runtime as ServiceResult of the requested type, so
        // TypeToken<List<Medal>> becomes ServiceResult<List<Medal>>. This lets the parser fill the
        // generic data that erasure would otherwise lose.
        final Type type = TypeToken.getParameterized(ServiceResult.class, dataType.getType()).getType();
        return new RxNetClient.ResponseCallback<ServiceResult<T>>() {
            @Override
            public Type getType() {
                return type;
            }

            @Override
            public void onResponse(ServiceResult<T> result) {
                // Success needs a non-null result that reports success; its data is passed on as
                // is, even when null. success is called without a null check, so every caller must
                // supply one.
                if (result != null && result.isSuccess()) {
                    success.onSuccess(result.getData());
                } else if (failure != null) {
                    // A null result is reported as code -1 with a null message; otherwise the
                    // server's own code and message go on.
                    failure.onFail(result == null ? -1 : result.getCode(), result == null ? null : result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {
                if (failure != null) {
                    // Transport errors also use code -1, so by code alone they look the same as a
                    // null result.
                    failure.onFail(-1, e.getMessage());
                }
            }
        };
    }
}
