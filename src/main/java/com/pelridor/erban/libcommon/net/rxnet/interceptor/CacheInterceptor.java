package com.pelridor.erban.libcommon.net.rxnet.interceptor;

import android.content.Context;

import com.netease.nim.uikit.common.util.sys.NetworkUtil;
import com.pelridor.erban.libcommon.net.rxnet.util.RxNetLog;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    private Context context;

    public CacheInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (!NetworkUtil.isNetworkAvailable(context)) {
            request = request.newBuilder().cacheControl(okhttp3.CacheControl.FORCE_CACHE).build();
            RxNetLog.logDebug("没有网络,强制获取缓存!");
        }
        Response response = chain.proceed(request);
        if (NetworkUtil.isNetworkAvailable(context)) {
            // A request without directives yields an empty string, so the response gets an empty
            // Cache-Control value.
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
        } else {
            return response.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=2419200").removeHeader("Pragma").build();
        }
    }
}
