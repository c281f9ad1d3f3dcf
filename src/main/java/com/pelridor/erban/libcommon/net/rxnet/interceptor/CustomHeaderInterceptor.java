/*
 * Despite its name, copies each entry of the CustomHeaders map into the request URL as a query
 * parameter, keeping method and body. addQueryParameter appends rather than replaces, so a URL
 * ending ?a=1 with entry a=2 becomes ?a=1&a=2. With null or empty headers the request goes on
 * unchanged.
 */
package com.pelridor.erban.libcommon.net.rxnet.interceptor;

import com.pelridor.erban.libcommon.net.rxnet.base.CustomHeaders;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CustomHeaderInterceptor implements Interceptor {

    private CustomHeaders headers;

    public CustomHeaderInterceptor(CustomHeaders headers) {
        this.headers=headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            Request request = chain.request();
            if (headers != null && !headers.isEmpty()) {
                HttpUrl.Builder builder = request.url().newBuilder().scheme(request.url().scheme()).host(request.url().host());
                for (Map.Entry<String, String> entry : headers.headerMap.entrySet()) {
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
                }
                request = request.newBuilder().method(request.method(), request.body()).url(builder.build()).build();
            } else {
                request = request.newBuilder().build();
            }
            return chain.proceed(request);
        }catch (IOException e){
            throw e;
        }catch (Exception e){
            // proceed with the original request
            return chain.proceed(chain.request());
        }
    }

}
