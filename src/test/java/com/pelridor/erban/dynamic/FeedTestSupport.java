package com.pelridor.erban.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.StubServer;
import server.User;

/** Users on the stand-in server, other users' calls to it, and screen helpers (the start: HomeTestSupport). */
final class FeedTestSupport {

    private FeedTestSupport() {
    }

    static User addUser(String phone, String nick) {
        User user = StubServer.addUser(phone, "pw-" + phone, 0);
        user.nick = nick;
        return user;
    }

    /** The comments of a post (type 1) or the replies of a comment (type 2), as the server lists them for user. */
    static Object serverComments(User user, int post, int type, int commentId) {
        String answer = HomeTestSupport.actAs(user, "/user/trends/get/comment", "trendsId", post, "type", type, "commentId", commentId, "tabId", 2);
        return new Gson().fromJson(answer, Map.class).get("data");
    }

    /** Lets the answers in flight arrive. */
    static void settle() {
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts of the shown TextViews under root. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    static boolean shows(View root, String text) {
        return texts(root).stream().anyMatch(shown -> shown.contains(text));
    }

    /** The page a ViewPager shows (its adapter hands out fragments). */
    static Fragment currentPage(View pager) {
        ViewPager viewPager = (ViewPager) pager;
        return ((FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
    }

    /** The list of posts the feed tab shows now: its current page's current sub-tab. */
    static RecyclerView shownPosts(Fragment square) {
        Fragment page = currentPage(square.getView().findViewById(R.id.square_viewpager));
        Fragment subTab = currentPage(page.getView().findViewById(R.id.room_viewpager));
        return subTab.getView().findViewById(R.id.rv_content);
    }

    @SuppressWarnings("unchecked")
    static List<DynamicDetailsBean> posts(RecyclerView list) {
        return ((BaseQuickAdapter<DynamicDetailsBean, ?>) list.getAdapter()).getData();
    }

    /** Clicks the shown view whose text is the given one. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
    }

    /** The row of a list (a RecyclerView's child) that shows the given text. */
    static View rowOf(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the system's picker answers when the user picks images: a Uri of each, readable by the app. */
    static Intent pickedImages(String... names) {
        Intent data = new Intent();
        ClipData clip = null;
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(name.getBytes());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            Uri uri = Uri.fromFile(file);
            if (clip == null) {
                clip = ClipData.newRawUri(name, uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        data.setClipData(clip);
        return data;
    }
}
