/*
 * Stand-in for the app's own server (the host behind ApiUrls.apiHost / chatHost): a small HTTP server on
 * 127.0.0.1 built on the JDK's com.sun.net.httpserver, with in-memory state, answering in the shape the app's
 * ServiceResult reads: {"code":200,"message":"success","data":...} on success, {"code":N,"message":"..."} on
 * an error (HTTP status is always 200, so the app reads the body). 200 is the success code the app checks.
 *
 * Public surface (for tests and the start command; run it in-process):
 *   String StubServer.start()            starts on a free port with fresh state (or returns the running one's URL),
 *                                        e.g. "http://127.0.0.1:43123"; point the app at it with ApiUrls.setCustomHost.
 *   void   StubServer.stop()             stops it.
 *   User   StubServer.addUser(phone, password, gold)   seeds a user; the password is stored and compared as the
 *                                        app sends it (so seed with the app's encoded form when logging in through
 *                                        the app). Set other fields (nick, email, ...) on the returned User.
 *   String StubServer.sentCode(target)   the last verification code "sent" to an e-mail address or phone.
 *   long   StubServer.addMedal(type, name, owners...), Map StubServer.wornMedals(uid)   medals (see UsersArea).
 *   void   StubServer.like(uid, targetUid), boolean StubServer.likes(uid, targetUid)   matching (see UsersArea).
 *   long   StubServer.addPhoto(uid, url, seqNo), List StubServer.photos(uid)   a profile's photos (see UsersArea).
 *   void   StubServer.signedIn(uid, daysAgo, days)   the user's last daily sign-in (see UsersArea).
 *
 * Requests: GET or POST, parameters from the query string and from a form-urlencoded body (see Call).
 * Endpoints live in one file per area; each area file has routes() (called at start, adding paths with
 * StubServer.route) and reset() (called at start, clearing its state). To add an endpoint, add a line to your
 * area's routes(): route("/room/open", RoomsArea::open); a handler takes a Call and returns the "data" value
 * (a Map, List, String, number, Boolean or null), or throws call.fail(code, message) for an error answer.
 * An unknown path answers code 404 with a message naming the path.
 * The server's clock ticks every TICK_MILLIS while it runs, under the same lock: RoomFeaturesArea.tick and RoomPkArea.tick
 * tell the rooms of the games whose time is over.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    /** Answers one endpoint: returns the "data" of a success answer, or throws Call.Failure. */
    public interface Handler {
        Object handle(Call call);
    }

    public static final int SUCCESS = 200;
    public static final int NO_SUCH_ENDPOINT = 404;
    public static final int SERVER_ERROR = 500;
    static final long TICK_MILLIS = 100;

    /** Every request and every seeding call runs under this lock, so handlers need no locking of their own. */
    static final Object LOCK = new Object();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    private static final Gson GSON = new Gson();
    private static HttpServer server;
    private static ScheduledExecutorService clock;

    private StubServer() {
    }

    public static String start() {
        synchronized (LOCK) {
            if (server == null) {
                ROUTES.clear();
                UsersArea.reset();
                ClientArea.reset();
                RoomsArea.reset();
                GiftsArea.reset();
                FeedArea.reset();
                MessagesArea.reset();
                WalletArea.reset();
                ShopArea.reset();
                SettingsArea.reset();
                RelationsArea.reset();
                HomeArea.reset();
                RoomFeaturesArea.reset();
                RoomAdminArea.reset();
                RoomExtrasArea.reset();
                RoomInfoArea.reset();
                RoomGamesArea.reset();
                RoomPkArea.reset();
                ItemsArea.reset();
                AppCallsArea.reset();
                RoomPatternsArea.reset();
                UsersArea.routes();
                ClientArea.routes();
                RoomsArea.routes();
                GiftsArea.routes();
                FeedArea.routes();
                MessagesArea.routes();
                WalletArea.routes();
                ShopArea.routes();
                SettingsArea.routes();
                RelationsArea.routes();
                HomeArea.routes();
                RoomFeaturesArea.routes();
                RoomAdminArea.routes();
                RoomExtrasArea.routes();
                RoomInfoArea.routes();
                RoomGamesArea.routes();
                RoomPkArea.routes();
                ItemsArea.routes();
                AppCallsArea.routes();
                RoomPatternsArea.routes();
                try {
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                } catch (IOException e) {
                    throw new IllegalStateException("stub server could not start", e);
                }
                server.createContext("/", StubServer::serve);
                server.createContext("/oss/", ClientArea::oss);
                server.start();
                clock = Executors.newSingleThreadScheduledExecutor(task -> {
                    Thread thread = new Thread(task, "stub-server-clock");
                    thread.setDaemon(true);
                    return thread;
                });
                clock.scheduleWithFixedDelay(() -> {
                    synchronized (LOCK) {
                        RoomFeaturesArea.tick();
                        RoomPkArea.tick();
                    }
                }, TICK_MILLIS, TICK_MILLIS, TimeUnit.MILLISECONDS);
            }
            return "http://127.0.0.1:" + server.getAddress().getPort();
        }
    }

    public static void stop() {
        HttpServer running;
        synchronized (LOCK) {
            running = server;
            server = null;
            if (clock != null) {
                clock.shutdownNow();
                clock = null;
            }
        }
        // outside the lock: stop waits for a request in progress, which may be waiting for the lock
        if (running != null) {
            running.stop(0);
        }
    }

    public static User addUser(String phone, String password, long gold) {
        synchronized (LOCK) {
            User user = UsersArea.create(phone, null, password);
            user.gold = gold;
            return user;
        }
    }

    public static String sentCode(String target) {
        synchronized (LOCK) {
            return UsersArea.codes.get(target);
        }
    }

    /** Adds a medal of type 1 (honour) or 2 (activity), owned by the users given; returns its id. */
    public static long addMedal(int type, String name, long... owners) {
        return UsersArea.addMedal(type, name, owners);
    }

    /** The first user likes the second, as on the matching pages. */
    public static void like(long uid, long targetUid) {
        UsersArea.like(uid, targetUid);
    }

    public static boolean likes(long uid, long targetUid) {
        return UsersArea.likes(uid, targetUid);
    }

    public static void signedIn(long uid, int daysAgo, int days) {
        synchronized (LOCK) {
            UsersArea.signedIn(uid, daysAgo, days);
        }
    }

    public static long addPhoto(long uid, String url, int seqNo) {
        synchronized (LOCK) {
            return UsersArea.addPhoto(uid, url, seqNo);
        }
    }

    public static java.util.List<Map<String, Object>> photos(long uid) {
        synchronized (LOCK) {
            return UsersArea.photos(uid);
        }
    }

    /** The medals a user wears: pit (1 to 6) -> medal id. */
    public static Map<Integer, Long> wornMedals(long uid) {
        synchronized (LOCK) {
            return new HashMap<>(UsersArea.medalsWorn.getOrDefault(uid, new HashMap<>()));
        }
    }

    /** Adds an endpoint; an area calls this from its routes(). A path given twice is a mistake. */
    static void route(String path, Handler handler) {
        if (ROUTES.put(path, handler) != null) {
            throw new IllegalStateException("endpoint added twice: " + path);
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Call call = new Call(exchange);
            synchronized (LOCK) {
                Handler handler = ROUTES.get(call.path);
                if (handler == null) {
                    throw call.fail(NO_SUCH_ENDPOINT, "The stand-in server has no endpoint " + call.path);
                }
                Object data = handler.handle(call);
                answer.put("code", SUCCESS);
                answer.put("message", "success");
                answer.put("data", data);
            }
        } catch (Call.Failure failure) {
            answer.put("code", failure.code);
            answer.put("message", failure.getMessage());
        } catch (RuntimeException e) {
            answer.put("code", SERVER_ERROR);
            answer.put("message", "Server error: " + e);
        }
        byte[] body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
