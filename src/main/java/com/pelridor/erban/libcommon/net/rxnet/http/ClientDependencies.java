/*
 * Builds the two cache pieces RetrofitClient installs: an OkHttp disk Cache capped at 100 * 1024 *
 * 1024 = 104,857,600 bytes in a "net" subfolder of the cache directory, and a CacheInterceptor for
 * offline requests.
 */
package com.pelridor.erban.libcommon.net.rxnet.http;

import android.content.Context;

import com.pelridor.erban.libcommon.net.rxnet.interceptor.CacheInterceptor;
import com.pelridor.erban.libcommon.net.rxnet.util.CacheDirUtil;

import java.io.File;

import okhttp3.Cache;

final class ClientDependencies {

    CacheInterceptor cacheInterceptor;
    Cache cache;

    ClientDependencies(Context context) {

        File cacheDir = new File(CacheDirUtil.getCacheDirectory(context), "net");

        cache = new Cache(cacheDir, 100 * 1024 * 1024);

        cacheInterceptor = new CacheInterceptor(context);
    }
}
