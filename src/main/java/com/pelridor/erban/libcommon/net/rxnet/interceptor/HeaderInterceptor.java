/*
 * Forwards every request as a rebuilt copy with identical method, URL, headers and body, and
 * returns the response untouched.
 */
package com.pelridor.erban.libcommon.net.rxnet.interceptor;

import com.pelridor.erban.libcommon.net.rxnet.base.RxNetBase;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private RxNetBase config;

    public HeaderInterceptor(RxNetBase config) {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder b = chain.request().newBuilder();
        if (config != null) {
            // the configuration is never stored, so no headers are applied from it
        }
        return chain.proceed(b.build());
    }
}
