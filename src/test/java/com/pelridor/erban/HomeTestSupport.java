package com.pelridor.erban;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.pref.CommonPref;
import com.polar.mobile.XChatApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.StubServer;
import server.User;

/** The stand-in server with the app pointed at it through its environment setting, and screen helpers. */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /** Starts the server (fresh state) and points the app at it as the lab screen's test environment does. */
    public static String startServer() {
        StubServer.stop();
        String url = StubServer.start();
        ApiUrls.setCustomHost(url);
        CommonPref.instance(RuntimeEnvironment.getApplication()).putInt("enviroment", 1);
        ApiUrls.switchEnvironment(true);
        XChatApplication.initNetwork(RuntimeEnvironment.getApplication(), ApiUrls.chatHost);
        CoreManager.getCore(IAccountCore.class).logout();
        return url;
    }

    /** A new account on the server, signed in through the account core (no screens). */
    public static User signIn(String phone, String nick) {
        User user = StubServer.addUser(phone, "pw-" + phone, 0);
        user.nick = nick;
        CoreManager.getCore(IAccountCore.class).login(phone, "pw-" + phone);
        await(() -> CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null);
        return user;
    }

    /** Runs the main looper until the condition holds (network answers arrive on it). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The activity that the given one started last, brought up as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        ActivityController<T> controller = Robolectric.buildActivity(expected, next).setup();
        return controller.get();
    }

    /**
     * Draws a laid-out view (a screen's decor view, a dialog's window) into a PNG file, as the start
     * pictures its screens (the test class needs {@code @GraphicsMode(NATIVE)}); tests call it with
     * target/pictures/NAME.png to leave a picture of a screen to look at.
     */
    public static File picture(View root, File file) {
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Answers the album picker the screen started with a picture of one colour, as a user picks one. */
    public static void pickPicture(Activity screen, Intent pick, String name, int width, int height, int color) throws IOException {
        File png = new File(screen.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap picked = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            picked.eraseColor(color);
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
    }

    /** Another user acting on the server from their own device: signs in and calls path with the given name/value pairs. */
    public static String actAs(User user, String path, Object... params) {
        String token = field(request("/oauth/token", "phone", user.phone, "password", user.password), "access_token");
        String ticket = field(request("/oauth/ticket", "access_token", token), "ticket");
        Object[] all = Arrays.copyOf(params, params.length + 4);
        all[params.length] = "uid";
        all[params.length + 1] = user.uid;
        all[params.length + 2] = "ticket";
        all[params.length + 3] = ticket;
        return request(path, all);
    }

    private static String request(String path, Object... params) {
        StringBuilder query = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            query.append(i == 0 ? "?" : "&").append(params[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(params[i + 1]), StandardCharsets.UTF_8));
        }
        try (InputStream in = new URL(ApiUrls.apiHost + path + query).openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!answer.contains("\"code\":200")) {
                throw new AssertionError(path + " answered " + answer);
            }
            return answer;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String field(String json, String name) {
        return json.replaceAll(".*\"" + name + "\":\"([^\"]*)\".*", "$1");
    }
}
