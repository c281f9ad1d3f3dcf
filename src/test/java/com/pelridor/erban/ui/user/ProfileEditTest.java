/*
 * Drives the profile edit screen under Robolectric against the stub server, with native graphics
 * at a fixed screen size so saved pictures show the results. editScreen walks from the me tab to
 * the user's page and on to the edit screen, waiting at each step for the nick to load. Results
 * are checked on the stub user's fields and photo list. Screens the app starts are captured as
 * intents and either built by hand or answered with a result.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_core.user.bean.UserPhoto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import server.StubServer;
import server.User;

/**
 * Editing the profile: from the "me" tab to one's page and its edit screen; a new nick reaches the server, a
 * photo is deleted there, a new one is uploaded and shown, and a photo place above the user's charm level is refused;
 * the photos open full screen; the birth date is picked no later than 18 years ago.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class ProfileEditTest {

    private User user;

    @Before
    public void signIn() {
        user = ProfileTestSupport.signIn("5550800", 0);
    }

    @After
    public void stop() {
        ProfileTestSupport.signOut();
    }

    @Test
    public void nickAndPhotosAreEditedFromTheMeTab() throws Exception {
        // Seeds one photo on the server and sets charm level 20 on the stub user, which decides
        // which photo places the edit screen allows.
        long pid = StubServer.addPhoto(user.uid, "http://127.0.0.1/photo.png", 0);
        user.extra.put("charmLevel", 20);
        UserInfoModifyActivity edit = editScreen();

        // Tapping the photo opens the full-screen viewer, which counts it as one of one.
        edit.onPhotoItemClick(0, new UserPhoto(pid, "http://127.0.0.1/photo.png"));
        ShowPhotoActivity photos = HomeTestSupport.follow(edit, ShowPhotoActivity.class);
        assertEquals("1/1", ((TextView) photos.findViewById(R.id.tv_count)).getText().toString());

        edit.findViewById(R.id.layout_nick).performClick();
        // The nick screen is never run; its result is handed back with a new nick, which the edit
        // screen sends to the server.
        ShadowActivity.IntentForResult nickScreen = shadowOf(edit).getNextStartedActivityForResult();
        shadowOf(edit).receiveResult(nickScreen.intent, Activity.RESULT_OK, new Intent().putExtra("contentNick", "Rosa"));
        ProfileTestSupport.await(() -> "Rosa".equals(user.nick));

        RecyclerView places = edit.findViewById(R.id.user_private_photo_rv);
        // Polls until all six photo places are bound before tapping them.
        ProfileTestSupport.await(() -> places.getChildCount() == 6);
        // The third place lies above what the user's charm level allows, so a tap there is refused
        // with a toast.
        places.getChildAt(2).findViewById(R.id.bg_image).performClick();
        assertEquals(edit.getString(R.string.up_user_bg_fail_tips), ShadowToast.getTextOfLatestToast());
        // The second place holds the server photo, and its delete button removes it from the
        // server.
        places.getChildAt(1).findViewById(R.id.iv_bg_del).performClick();
        ProfileTestSupport.await(() -> StubServer.photos(user.uid).isEmpty());

        // a new photo in the freed place, from the album: uploaded, then shown from the address the server gave it
        ProfileTestSupport.await(() -> places.getChildAt(1).findViewById(R.id.iv_add).getVisibility() == View.VISIBLE);
        places.getChildAt(1).findViewById(R.id.bg_image).performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_popup_buttons)).getChildAt(1).performClick(); // the album
        // Lets the main looper run the album tap so the picker intent gets started.
        shadowOf(Looper.getMainLooper()).idle();
        // the album picker, the latest of what the screen started
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Skips any other started intents until the album's GET_CONTENT one.
        while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction())) {
            pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        }
        // Hands the edit screen a picture as the album's result.
        HomeTestSupport.pickPicture(edit, pick, "picked.png", 40, 40, 0xFF3F8FFF);
        ProfileTestSupport.await(() -> StubServer.photos(user.uid).size() == 1);
        // The server stored the upload at its own upload address rather than a local path.
        assertTrue(((String) StubServer.photos(user.uid).get(0).get("photoUrl")).contains("/oss/app/"));
        // The place shows the uploaded picture once its image has loaded as a bitmap.
        ProfileTestSupport.await(() -> ((ImageView) places.getChildAt(1).findViewById(R.id.bg_image)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) places.getChildAt(1).findViewById(R.id.bg_image)).getDrawable()).getBitmap() != null);
        HomeTestSupport.picture(edit.getWindow().getDecorView(), new File("target/pictures/profile_edit_photo.png"));
    }

    @Test
    public void theBirthPickerEndsEighteenYearsAgoAndSavesTheDayPicked() {
        UserInfoModifyActivity edit = editScreen();

        edit.findViewById(R.id.layout_birth).performClick();
        // Idling the looper lets the birth picker's dialog fragment be added so it can be found by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) edit.getSupportFragmentManager().findFragmentByTag("DATEPICKER_TAG_1");
        // The library dialog wraps a platform DatePickerDialog, whose DatePicker holds the date
        // limits.
        DatePicker days = ((android.app.DatePickerDialog) picker.getDialog()).getDatePicker();
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(days.getMaxDate());
        // The last date allowed is at least 18 calendar years back.
        assertTrue(end.get(Calendar.YEAR) <= Calendar.getInstance().get(Calendar.YEAR) - 18);
        HomeTestSupport.picture(picker.getDialog().getWindow().getDecorView(), new File("target/pictures/profile_edit_birth.png"));

        // Setting the date saves it at once; Calendar.MARCH is month 2 in Calendar, yet the saved
        // string is 1990-03-07.
        days.updateDate(1990, Calendar.MARCH, 7);
        ProfileTestSupport.await(() -> "1990-03-07".equals(user.info().get("birthStr")));
        shadowOf(Looper.getMainLooper()).idle();
        // The picker closes itself after the pick.
        assertFalse(picker.isAdded());
    }

    /** Me tab → the user's page → its edit screen, shown once the user's nick is in. */
    private UserInfoModifyActivity editScreen() {
        MainActivity main = ProfileTestSupport.meTab();
        main.findViewById(R.id.rl_user_info).performClick();
        NewUserInfoActivity page = HomeTestSupport.follow(main, NewUserInfoActivity.class);
        // Waits for the title to show the nick, so the profile is loaded before the edit button is
        // tapped.
        ProfileTestSupport.await(() -> user.nick.contentEquals(((TextView) page.findViewById(R.id.tv_title)).getText()));
        page.findViewById(R.id.iv_user_info_edit).performClick();
        // Built by hand from the intent the page started.
        UserInfoModifyActivity edit = Robolectric.buildActivity(UserInfoModifyActivity.class, shadowOf(page).getNextStartedActivity()).setup().visible().get();
        // Returns only once the edit screen shows the nick, so tests start from loaded fields.
        ProfileTestSupport.await(() -> user.nick.contentEquals(((TextView) edit.findViewById(R.id.tv_nick)).getText()));
        return edit;
    }
}
