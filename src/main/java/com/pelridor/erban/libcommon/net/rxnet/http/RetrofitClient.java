/*
 * Assembles an OkHttpClient and a Retrofit instance from settings gathered by the nested Builder.
 * The constructor adds, in order, optional body logging, the two header interceptors and the
 * offline cache interceptor, sets the disk cache from ClientDependencies and applies optional TLS
 * settings. It then wraps the client in Retrofit with a Gson converter and an RxJava2 call
 * adapter. Builder.build() must run before getClient(), which otherwise returns null.
 */
package com.pelridor.erban.libcommon.net.rxnet.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelridor.erban.libcommon.net.rxnet.base.CustomHeaders;
import com.pelridor.erban.libcommon.net.rxnet.base.RxNetBase;
import com.pelridor.erban.libcommon.net.rxnet.interceptor.CustomHeaderInterceptor;
import com.pelridor.erban.libcommon.net.rxnet.interceptor.HeaderInterceptor;
import com.pelridor.erban.libcommon.net.rxnet.ssl.SslHelper;
import com.pelridor.erban.libcommon.net.rxnet.ssl.SslHelper.SslParams;
import com.pelridor.erban.libcommon.net.rxnet.util.RxNetLog;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitClient {

    private ClientDependencies dependencies;
    private OkHttpClient.Builder clientBuilder;
    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    RetrofitClient(Context context, String baseUrl, Cache cache, int connectTimeout, int readTimeout,
                   int writeTimeout, RxNetBase headerConfig,CustomHeaders headers, SslParams sslParams,
                   HostnameVerifier hostnameVerifier) {
        //----------缓存-------------
        dependencies = new ClientDependencies(context);
        //----------OkhttpClient-------------
        clientBuilder = new OkHttpClient.Builder();
        // The static flag is read here, so setDebug must be called before build() for logging to
        // be added.
        if (RxNetLog.debugEnabled) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    RxNetLog.logDebug("OKHttp-------%s", message);
                }
            });
            //log打印级别，决定了log显示的详细程度
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Added first, the logger records each request before later interceptors change it, so
            // query parameters appended by CustomHeaderInterceptor do not appear in the logged
            // URL.
            clientBuilder.addInterceptor(logging);

        }
        // Zero or negative values fall back to defaults; the Builder has no timeout setters, so
        // its fields stay 0 and a built client uses 60 s connect, 60 s read and 30 s write.
        clientBuilder.connectTimeout(connectTimeout > 0 ? connectTimeout : 60, TimeUnit.SECONDS)
                .readTimeout(readTimeout > 0 ? readTimeout : 60, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout > 0 ? writeTimeout : 30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(headerConfig))
                .addInterceptor(new CustomHeaderInterceptor(headers))
                // An application interceptor, so that its forced-cache request while offline
                // reaches OkHttp's cache.
                .addInterceptor(dependencies.cacheInterceptor)
                .cache(dependencies.cache);
        // Without SslParams OkHttp keeps the platform's default socket factory and trust store.
        if (sslParams != null)
            clientBuilder.sslSocketFactory(sslParams.socketFactory, sslParams.trustManager);
        if (hostnameVerifier != null)
            clientBuilder.hostnameVerifier(hostnameVerifier);
        okHttpClient = clientBuilder.build();


        //----------Gson-------------
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .serializeNulls()
                .create();
        //----------Retrofit-------------
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }


    /**
     * Only context, base URL, headers, SSL, hostname verifier and debug flag can be set here, so
     * cache, headerConfig and the timeouts reach the constructor as null or 0.
     */
    public static final class Builder {
        private Context context;
        private String baseUrl;
        private int connectTimeout;
        private int readTimeout;
        private int writeTimeout;
        private Cache cache;
        private RxNetBase headerConfig;
        private CustomHeaders headers;
        private SslParams sslParams;
        private HostnameVerifier hostnameVerifier;
        private RetrofitClient client;

        /**
         * Stores the new client instead of returning it; each call replaces the previous one.
         */
        public void build() {
            client = new RetrofitClient(context, baseUrl, cache, connectTimeout, readTimeout,
                    writeTimeout, headerConfig,headers, sslParams, hostnameVerifier);
        }

        /**
         * Supplies no client key store, so only server trust is configured; with no streams the
         * system trust store alone is used.
         */
        public Builder setSsl(InputStream... cerInput) {
            sslParams = SslHelper.createSslParams(null, null, cerInput);
            return this;
        }

        /**
         * Sets a static flag shared by every client and by RxNetLog, not a per-builder value.
         */
        public Builder setDebug(boolean debugEnabled) {
            RxNetLog.debugEnabled = debugEnabled;
            return this;
        }

        public RetrofitClient getClient() {
            return client;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setHeaders(CustomHeaders headers) {
            this.headers = headers;
            return this;
        }
    }

    public Retrofit getRetrofit(){
        return this.retrofit;
    }
}
