/*
 * Test helpers shared by the home-screen tests. They seed room owners and events on the stub
 * server, open a signed-in MainActivity and search its view tree. find, texts and all walk the
 * tree depth-first in child order; find, texts and clickText see only shown views, so text inside
 * a hidden subtree, such as an undisplayed flipper card, needs all. The event helpers read the
 * account core's ticket, so a user must be signed in before they run.
 */
package com.pelridor.erban.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import server.HomeArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** The home screens' test helpers: a signed-in main screen, views found by type, texts shown. */
public final class HomeScreens {

    private HomeScreens() {
    }

    /** A user with an open room, as the home lists show it. */
    public static User roomOwner(String phone, String nick, String title, int tagId, int online) {
        // The password is "pw-" plus the phone, the form RankingsTest's signIn uses to log such a
        // user in.
        User owner = StubServer.addUser(phone, "pw-" + phone, 0);
        owner.nick = nick;
        HomeArea.openRoom(owner, title, tagId, online);
        return owner;
    }

    /** An event (starting now, two hours) in the signed-in user's room, created as the app's event screen asks for it. */
    public static void event(User user, String explain) {
        event(user, explain, System.currentTimeMillis(), 2);
    }

    public static void event(User user, String explain, long beginTime, int hours) {
        // The event needs a room, so the user's own room is opened first, titled from the nick,
        // e.g. "Bo's room".
        RoomsArea.openRoom(user, user.nick + "'s room");
        // Only explain is URL-encoded; the other fields go in as they are, and roomUid is the
        // user's own uid, so the event always lands in the caller's room.
        String form = "uid=" + user.uid + "&ticket=" + CoreManager.getCore(IAccountCore.class).getTicket()
                + "&roomUid=" + user.uid + "&themeId=12&time=" + hours + "&beginTime=" + beginTime
                + "&explain=" + URLEncoder.encode(explain, StandardCharsets.UTF_8);
        try {
            HttpURLConnection create = (HttpURLConnection) new URL(StubServer.start() + "/room/act/create/act").openConnection();
            // setDoOutput makes HttpURLConnection send a POST with the form as its body.
            create.setDoOutput(true);
            create.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            // Reading the input stream sends the request; success is judged only by the reply
            // containing "code":200 anywhere.
            if (!new String(create.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":200")) {
                throw new AssertionError("the event was not created");
            }
        } catch (IOException e) {
            // An I/O failure fails the test as an AssertionError, so callers need not declare
            // IOException.
            throw new AssertionError(e);
        }
    }

    /** The main screen of a signed-in user, its home tab loaded. */
    public static MainActivity main() {
        // setup drives the activity through create, start, resume and visible, so its views are
        // attached before the wait.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Any shown non-empty text in the window is taken as the sign that the home tab has
        // loaded.
        HomeTestSupport.await(() -> !texts(main.getWindow().getDecorView()).isEmpty());
        return main;
    }

    /**
     * Returns the first shown view of the type that passes the test, checking the root before its
     * children, or null when none does; isInstance guards the unchecked cast. A hidden group is
     * still walked, but its children are not shown either, so nothing under it matches.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && root.isShown() && test.test((T) root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A shown list whose adapter is of the given type. */
    public static RecyclerView list(View root, Class<?> adapterType) {
        // isInstance is false for a null adapter, so a list not yet given its adapter counts as
        // not found.
        return find(root, RecyclerView.class, list -> adapterType.isInstance(list.getAdapter()));
    }

    /** The texts shown under the view, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    /** Every text under the view, shown or not. */
    public static List<String> all(View root) {
        List<String> texts = new ArrayList<>();
        collectAll(root, texts);
        return texts;
    }

    private static void collectAll(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectAll(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree; this is the one difference from
        // collectAll.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank labels never enter the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the shown view whose text is the given one. */
    public static void clickText(View root, String text) {
        // contentEquals compares the whole text, so "Mine" does not match a longer label that
        // merely contains it.
        TextView view = find(root, TextView.class, v -> text.contentEquals(v.getText()));
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" among " + texts(root));
        }
        View clickable = view;
        // A label often sits inside the row that listens, so this climbs to the nearest ancestor
        // with a click listener; at the top view, whose parent is not a View, it stops and clicks
        // that even if nothing listens.
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
    }

    /** The activity the given one started last, by class. */
    public static Intent started(Activity from, Class<?> expected) {
        // Robolectric hands each started intent out once, so a second call returns the next one,
        // or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return next;
    }
}
