/*
 * Adapts Retrofit's Callback by forwarding each response or failure, with its call, to a Listener
 * and adding the ResponseCallback given at construction. When the TypedCallback constructor is
 * used, config stays null, so the listener receives null as its third argument; the TypedCallback
 * itself is held but not read by these methods.
 */
package com.pelridor.erban.libcommon.net.rxnet.callback;

import com.pelridor.erban.libcommon.net.rxnet.RxNetClient.ResponseCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CallbackWrapper<T> implements Callback<T> {

    private ResponseCallback config;
    private TypedCallback typedCallback;
    private Listener listener;


    public CallbackWrapper(ResponseCallback config, Listener listener) {
        this.config = config;
        this.listener = listener;
    }

    public CallbackWrapper(TypedCallback typedCallback, Listener listener) {
        this.typedCallback = typedCallback;
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // With a null listener the event is dropped silently.
        if (listener != null) {
            listener.onResponse2(call, response, config);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (listener != null) {
            listener.onFailure2(call, t, config);
        }
    }

    public interface Listener<T> {
        void onResponse2(Call<T> call, Response<T> response, ResponseCallback config);

        void onFailure2(Call<T> call, Throwable t, ResponseCallback config);
    }
}
