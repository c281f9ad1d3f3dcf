/*
 * Part of the stand-in for the app's own server (see StubServer): one request as the handlers see it.
 * Parameters come from the query string and from an application/x-www-form-urlencoded body; a name that is
 * not a parameter is also looked up among the request headers.
 */
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Call {

    /** An error answer: {"code":code,"message":message}. */
    public static final class Failure extends RuntimeException {
        public final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static final int NOT_LOGGED_IN = 1401;
    public static final int MISSING_PARAMETER = 1400;

    public final String path;
    /** GET or POST. */
    public final String method;
    public final Map<String, String> params = new HashMap<>();
    public final String remoteAddress;
    private final HttpExchange exchange;

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.path = exchange.getRequestURI().getPath();
        this.method = exchange.getRequestMethod();
        this.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        parse(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The first of the given parameters that is present and not empty, else null. */
    public String param(String... names) {
        for (String name : names) {
            String value = params.get(name);
            if (value == null) {
                value = exchange.getRequestHeaders().getFirst(name);
            }
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** Like param, but a missing parameter is an error answer. */
    public String required(String... names) {
        String value = param(names);
        if (value == null) {
            throw fail(MISSING_PARAMETER, "Missing parameter " + names[0]);
        }
        return value;
    }

    public long longParam(String name, long otherwise) {
        String value = param(name);
        if (value == null) {
            return otherwise;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw fail(MISSING_PARAMETER, "Parameter " + name + " is not a number: " + value);
        }
    }

    /** The signed-in user named by the uid and ticket parameters; an error answer when they don't match. */
    public User user() {
        User user = UsersArea.byTicket(param("ticket"));
        if (user == null || !String.valueOf(user.uid).equals(param("uid"))) {
            throw fail(NOT_LOGGED_IN, "Please log in again");
        }
        return user;
    }

    /** Returns the error to throw: {@code throw call.fail(code, message);} */
    public Failure fail(int code, String message) {
        return new Failure(code, message);
    }

    private void parse(String encoded) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
