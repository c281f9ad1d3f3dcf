/*
 * Sends GET and POST requests to the api through one process-wide Retrofit client, which init
 * builds and must have run before any request. All the request methods end in send, which runs the
 * call and the parsing on an IO thread and calls the callback on the main thread. The type to
 * parse into comes from the ResponseCallback subclass itself, found once when the callback is
 * constructed. Gson gets adapters so JsonWrapper and org.json JSONObject results can be parsed
 * like any other type.
 */
package com.pelridor.erban.libcommon.net.rxnet;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.pelridor.erban.libcommon.net.rxnet.base.CustomHeaders;
import com.pelridor.erban.libcommon.net.rxnet.http.RetrofitClient;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The app's client for the server's JSON api. A GET sends the parameters in the query, a POST as
 * a form; the client adds the common parameters to both. The body is parsed into the type the
 * callback declares (ServiceResult&lt;…&gt;, a result class, JsonWrapper or String) and handed to
 * the callback on the main thread; a failed request or an unreadable body goes to onError.
 */
public final class RxNetClient {

    /**
     * Created eagerly; every static accessor below returns this same object.
     */
    private static final RxNetClient INSTANCE = new RxNetClient();

    private Retrofit retrofit;
    private Api api;
    /**
     * Without these adapters Gson would map JsonWrapper and JSONObject field by field instead of
     * from the JSON object.
     */
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(JsonWrapper.class, new JsonWrapperAdapter())
            .registerTypeAdapter(JSONObject.class, new JSONObjectAdapter())
            .create();

    private RxNetClient() {
    }

    public static RxNetClient getInstance() {
        return INSTANCE;
    }

    /**
     * Same instance as getInstance; the other accessor names below do the same.
     */
    public static RxNetClient get() {
        return INSTANCE;
    }

    public static RxNetClient getRxNet() {
        return INSTANCE;
    }

    public static RxNetClient rxNet() {
        return INSTANCE;
    }

    public static RxNetClient instance() {
        return INSTANCE;
    }

    /**
     * (Re)builds the client for a host; relative Retrofit paths resolve against it. headers are the
     * parameters added to every request.
     */
    public synchronized void init(Context context, String host, CustomHeaders headers, boolean debug) {
        RetrofitClient.Builder builder = new RetrofitClient.Builder()
                .setContext(context)
                .setBaseUrl(host.endsWith("/") ? host : host + "/")
                .setHeaders(headers)
                .setDebug(debug);
        // build must run before getClient returns the built client.
        builder.build();
        retrofit = builder.getClient().getRetrofit();
        // Api is rebuilt on every init, so requests after a re-init go to the new host.
        api = retrofit.create(Api.class);
    }

    public synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            // Requests made before init fail here with this exception rather than a
            // NullPointerException.
            throw new IllegalStateException("RxNetClient.init has not run");
        }
        return retrofit;
    }

    public <T> T create(Class<T> service) {
        return getRetrofit().create(service);
    }

    // ---- GET

    public <T> void get(String url, Map<String, String> params, ResponseCallback<T> callback) {
        // The parameters are copied first, so the caller's map is not changed and null keys or
        // values never reach Retrofit.
        send(api().get(url, safe(params)), callback);
    }

    /**
     * This and every GET alias below just call get.
     */
    public <T> void doGet(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void doGetRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void getRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void getParams(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void requestGet(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    public <T> void query(String url, Map<String, String> params, ResponseCallback<T> callback) {
        get(url, params, callback);
    }

    // ---- POST (form)

    public <T> void post(String url, Map<String, String> params, ResponseCallback<T> callback) {
        send(api().post(url, safe(params)), callback);
    }

    /**
     * This and every POST alias below, including request and submit, send a form POST through
     * post.
     */
    public <T> void doPost(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void doPostRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void postRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void postForm(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void postParams(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void requestPost(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void submit(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void request(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void doRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void requestData(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    public <T> void sendRequest(String url, Map<String, String> params, ResponseCallback<T> callback) {
        post(url, params, callback);
    }

    private synchronized Api api() {
        // Called for its check only, so api() throws the same exception before init.
        getRetrofit();
        return api;
    }

    private static Map<String, String> safe(Map<String, String> params) {
        Map<String, String> result = new HashMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Retrofit's map parameters reject null keys and values, so such entries are
                // dropped; a null map becomes an empty one.
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }

    private <T> void send(Single<ResponseBody> call, final ResponseCallback<T> callback) {
        // Both the request and the parsing run on the IO scheduler and only the result is moved to
        // the main thread; errors that are not Exceptions are wrapped in one before onError.
        call.subscribeOn(Schedulers.io())
                .map(body -> {
                    try {
                        // The body is read whole into a String and closed in the finally even when
                        // parsing throws.
                        return parse(body.string(), callback.getType());
                    } finally {
                        body.close();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> callback.onResponse((T) result),
                        error -> callback.onError(error instanceof Exception ? (Exception) error : new Exception(error)));
    }

    /** Reads a body as the given type: a String as is, anything else as JSON. */
    Object parse(String body, Type type) throws IOException {
        // Only exactly String.class skips parsing; any other type, including JsonWrapper, goes
        // through Gson.
        if (type == String.class) {
            return body;
        }
        Object result;
        try {
            // Gson errors become IOExceptions so they reach onError through the stream.
            result = gson.fromJson(body, type);
        } catch (RuntimeException e) {
            throw new IOException("unreadable response: " + e.getMessage(), e);
        }
        // Gson returns null for e.g. an empty body, which is reported as an error rather than
        // passed on.
        if (result == null) {
            throw new IOException("empty response");
        }
        return result;
    }

    /**
     * Receives the parsed answer. The answer type is the type argument given where the callback
     * class is declared, e.g. {@code new ResponseCallback<ServiceResult<UserInfo>>() {…}}.
     */
    public abstract static class ResponseCallback<T> {

        private final Type type;

        protected ResponseCallback() {
            // Resolved from the runtime class, so the type argument of an anonymous subclass is
            // found; e.g. new ResponseCallback<ServiceResult<UserInfo>>() {} gives that
            // parameterized type.
            type = resolveType(getClass());
        }

        public Type getType() {
            return type;
        }

        public abstract void onResponse(T response);

        public abstract void onError(Exception e);

        /**
         * The type argument given to ResponseCallback in the class hierarchy, with type variables
         * of intermediate classes replaced by what their subclasses give; JsonWrapper when none.
         */
        private static Type resolveType(Class<?> subclass) {
            Map<TypeVariable<?>, Type> bindings = new HashMap<>();
            // Walks up superclasses, tracking what each type variable is bound to; e.g. for class
            // A<X> extends ResponseCallback<X> and new A<String>() {}, the first step binds X to
            // String and the second reads X from ResponseCallback<X> as String.
            for (Class<?> c = subclass; c != null && c != Object.class; ) {
                Type superclass = c.getGenericSuperclass();
                // A superclass without type arguments binds nothing, so earlier bindings are
                // dropped.
                if (superclass instanceof Class) {
                    // a plain class between: its own superclass names the type
                    c = (Class<?>) superclass;
                    bindings = new HashMap<>();
                    continue;
                }
                if (!(superclass instanceof ParameterizedType)) {
                    break;
                }
                ParameterizedType parameterized = (ParameterizedType) superclass;
                Class<?> raw = (Class<?>) parameterized.getRawType();
                Type[] arguments = parameterized.getActualTypeArguments();
                Map<TypeVariable<?>, Type> next = new HashMap<>();
                for (int i = 0; i < arguments.length; i++) {
                    // A type variable no subclass bound resolves to null, which the check below
                    // turns into JsonWrapper.
                    Type argument = arguments[i] instanceof TypeVariable ? bindings.get(arguments[i]) : arguments[i];
                    next.put(raw.getTypeParameters()[i], argument);
                }
                if (raw == ResponseCallback.class) {
                    Type type = next.get(raw.getTypeParameters()[0]);
                    // Wildcards, arrays and unresolved variables fall back to JsonWrapper; a raw
                    // new ResponseCallback() {} walks up to Object and gets JsonWrapper at the
                    // end.
                    return type instanceof Class || type instanceof ParameterizedType ? type : JsonWrapper.class;
                }
                bindings = next;
                c = raw;
            }
            return JsonWrapper.class;
        }
    }

    interface Api {
        @GET
        Single<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

        @FormUrlEncoded
        @POST
        Single<ResponseBody> post(@Url String url, @FieldMap Map<String, String> params);
    }

    /** JsonWrapper read from (and written as) a JSON object. */
    static final class JsonWrapperAdapter extends TypeAdapter<JsonWrapper> {
        @Override
        public void write(JsonWriter out, JsonWrapper value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value.toString());
            }
        }

        @Override
        public JsonWrapper read(JsonReader in) {
            JsonElement element = JsonParser.parseReader(in);
            // Anything but a JSON object, such as an array or null, yields an empty JsonWrapper
            // instead of an error.
            return element.isJsonObject() ? JsonWrapper.parse(element.toString()) : new JsonWrapper();
        }
    }

    /** org.json.JSONObject read from (and written as) a JSON object. */
    static final class JSONObjectAdapter extends TypeAdapter<JSONObject> {
        @Override
        public void write(JsonWriter out, JSONObject value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value.toString());
            }
        }

        @Override
        public JSONObject read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            if (!element.isJsonObject()) {
                // As with JsonWrapper, a non-object value gives an empty JSONObject.
                return new JSONObject();
            }
            try {
                return new JSONObject(element.toString());
            } catch (JSONException e) {
                // Wrapped as IOException because read may only throw that.
                throw new IOException(e);
            }
        }
    }
}
