package com.pelridor.erban.libcommon.net.rxnet;

/**
 * Retrofit services on the app's client (base url: the host RxNetClient was set up with).
 */
public class RetrofitHelper {

    public static <T> T create(Class<T> service) {
        return RxNetClient.getInstance().create(service);
    }
}
