/*
 * Runs the shared RxNetClient against a JDK HttpServer on a free loopback port, where /items
 * records what it received and answers a two-item success envelope, /denied answers status 200
 * with an error code in the body, and /broken answers status 500. Each test hands the client an
 * anonymous Callback subclass that stores either the response or the exception in a Result. It
 * then blocks in Result.await or awaitError, which pump the Robolectric main looper until a value
 * arrives. The server is created and the client initialised again before every test, so each
 * request goes to that test's own port. The empty braces after each Callback make an anonymous
 * subclass, which puts the type argument into a class signature where reflection can read it, and
 * each test expects the response parsed into that declared type.
 */
package com.pelridor.erban.libcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.net.rxnet.base.CustomHeaders;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** The client against a local server that echoes what it received. */
@RunWith(RobolectricTestRunner.class)
public class RxNetClientTest {

    /**
     * Target of the JSON parsing for the entries of the "data" array; the field names match the
     * keys "id" and "name" sent by /items.
     */
    public static class Item {
        long id;
        String name;
    }

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, so it is an
     * AtomicReference for visibility; the offline test sets it to null to detect whether the
     * server was reached at all.
     */
    private final AtomicReference<String> received = new AtomicReference<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default;
        // url() and init read the chosen port back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/items", exchange -> {
            String body = read(exchange.getRequestBody());
            // Stored as "METHOD query body"; getRawQuery returns null when there is no query, and
            // concatenation turns that into the text "null", so POST checks look only at the start
            // and the end.
            received.set(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body);
            reply(exchange, 200, "{\"code\":200,\"message\":\"ok\",\"data\":[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}]}");
        });
        server.createContext("/denied", exchange -> reply(exchange, 200, "{\"code\":1401,\"message\":\"ticket expired\"}"));
        server.createContext("/broken", exchange -> reply(exchange, 500, "oops"));
        server.start();
        // Common parameters sent with every request; the GET test expects "os=android" in the
        // query next to the request's own parameters.
        CustomHeaders common = new CustomHeaders(Collections.singletonMap("os", "android"));
        RxNetClient.getInstance().init(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + server.getAddress().getPort(), common, false);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getParsesTheDeclaredResultTypeAndSendsCommonParams() {
        Result<ServiceResult<List<Item>>> result = new Result<>();
        RxNetClient.getInstance().get(url("/items"), Map.of("uid", "5"), new Callback<ServiceResult<List<Item>>>(result) {});
        ServiceResult<List<Item>> answer = result.await();
        assertTrue(answer.isSuccess());
        assertEquals(2, answer.getData().size());
        assertEquals("b", answer.getData().get(1).name);
        // The received text is the assertion message, so a failure shows what the server actually
        // got.
        assertTrue(received.get(), received.get().startsWith("GET "));
        assertTrue(received.get(), received.get().contains("uid=5") && received.get().contains("os=android"));
    }

    @Test
    public void postSendsAFormAndAServerErrorCodeStillReachesOnResponse() {
        Result<JsonWrapper> posted = new Result<>();
        RxNetClient.getInstance().post(url("/items"), Map.of("nick", "a b"), new Callback<JsonWrapper>(posted) {});
        assertEquals(2, posted.await().getJsonList("data").size());
        assertTrue(received.get(), received.get().startsWith("POST ") && received.get().endsWith("nick=a%20b"));

        Result<ServiceResult<String>> denied = new Result<>();
        // No parameters; the body's code is not 200, yet await still returns a value because it
        // throws only when onError stored an exception.
        RxNetClient.getInstance().request(url("/denied"), null, new Callback<ServiceResult<String>>(denied) {});
        assertEquals(1401, denied.await().getCode());
        // Calling await again returns the same stored value, since nothing resets Result.value.
        assertEquals("ticket expired", denied.await().getMessage());
    }

    @Test
    public void httpFailureAndUnreadableBodyGoToOnError() {
        Result<JsonWrapper> broken = new Result<>();
        RxNetClient.getInstance().get(url("/broken"), null, new Callback<JsonWrapper>(broken) {});
        // An HTTP 500 status must reach onError rather than onResponse.
        assertNotNull(broken.awaitError());

        // HttpServer refuses a second context on a path that is already registered, so the old
        // handler is removed before the new one is added.
        server.removeContext("/broken");
        // A 200 answer whose body is truncated JSON, so the failure can only come from parsing and
        // must still reach onError.
        server.createContext("/broken", exchange -> reply(exchange, 200, "[1,2"));
        Result<ServiceResult<String>> unreadable = new Result<>();
        RxNetClient.getInstance().get(url("/broken"), null, new Callback<ServiceResult<String>>(unreadable) {});
        assertNotNull(unreadable.awaitError());
    }

    /** A GET answered online is served from the cache while the device is offline; back online, the server answers it. */
    @Test
    public void offlineAGetIsServedFromTheCacheAndOnlineByTheServer() {
        Result<ServiceResult<List<Item>>> online = new Result<>();
        RxNetClient.getInstance().get(url("/items"), Map.of("uid", "5"), new Callback<ServiceResult<List<Item>>>(online) {});
        assertEquals(2, online.await().getData().size());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the original network can be restored after the offline step.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager device = shadowOf(connectivity);
        // With no active network info, code that asks ConnectivityManager sees the device as
        // offline.
        device.setActiveNetworkInfo(null);
        // Cleared so that any request reaching the server during the offline step makes this
        // non-null.
        received.set(null);
        Result<ServiceResult<List<Item>>> offline = new Result<>();
        RxNetClient.getInstance().get(url("/items"), Map.of("uid", "5"), new Callback<ServiceResult<List<Item>>>(offline) {});
        assertEquals("b", offline.await().getData().get(1).name);
        assertNull("offline, the server was asked", received.get());

        device.setActiveNetworkInfo(network);
        Result<ServiceResult<List<Item>>> again = new Result<>();
        RxNetClient.getInstance().get(url("/items"), Map.of("uid", "5"), new Callback<ServiceResult<List<Item>>>(again) {});
        assertTrue(again.await().isSuccess());
        // The field is still null from the offline step, so a non-null value proves the server
        // answered this request.
        assertNotNull("online, the cache answered", received.get());
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * A single slot shared by the callback and the test, holding either the parsed response or the
     * Exception passed to onError; a later set overwrites an earlier one.
     */
    static class Result<T> {
        final AtomicReference<Object> value = new AtomicReference<>();

        @SuppressWarnings("unchecked")
        T await() {
            Object v = waitForValue();
            if (v instanceof Exception) {
                // The exception becomes the cause, so the test's failure shows the client's own
                // error.
                throw new AssertionError("onError: " + v, (Exception) v);
            }
            return (T) v;
        }

        Exception awaitError() {
            Object v = waitForValue();
            // Fails with the response in the message when onResponse was called instead of
            // onError.
            assertTrue("onResponse: " + v, v instanceof Exception);
            return (Exception) v;
        }

        private Object waitForValue() {
            // Polls for up to 10 000 ms; each round idles the main looper so callbacks posted to
            // it run, then sleeps 5 ms to let the client's threads progress.
            long end = System.currentTimeMillis() + 10000;
            while (value.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
            // A null response cannot be told apart from no callback, so both fail here as "no
            // callback".
            assertNotNull("no callback", value.get());
            return value.get();
        }
    }

    /**
     * Abstract so that every use has to be an anonymous subclass that fixes T.
     */
    abstract static class Callback<T> extends RxNetClient.ResponseCallback<T> {
        private final Result<T> result;

        Callback(Result<T> result) {
            this.result = result;
        }

        @Override
        public void onResponse(T response) {
            result.value.set(response);
        }

        @Override
        public void onError(Exception e) {
            result.value.set(e);
        }
    }

    /**
     * Reads the whole request body as UTF-8 text.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void reply(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The exact byte count gives a fixed-length response, and the headers have to be sent
        // before anything is written to the body stream.
        exchange.sendResponseHeaders(status, bytes.length);
        // Closing the body stream through try-with-resources completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
