/*
 * Drives the owner's room settings end to end against the stub server and checks what the server
 * keeps. Screens started from the settings screen are rebuilt from the Intent it recorded, saved
 * through their title action, and their result is handed back with receiveResult, so settings sees
 * them as returning. Other tests drive a presenter through a proxy view that records each
 * callback, follow changes others make from a member's client, enter a locked room by password,
 * pick a room picture and find it by its centre pixel, and find a row's lock through its data
 * binding. Tests with native graphics and fixed qualifiers also save pictures under
 * target/pictures.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;
import static com.pelridor.erban.HomeTestSupport.picture;
import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static com.pelridor.erban.avroom.RoomFeaturesSupport.clickTitleAction;
import static com.pelridor.erban.avroom.RoomFeaturesSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomChangePwActivity;
import com.pelridor.erban.avroom.activity.RoomMemberMarkActivity;
import com.pelridor.erban.avroom.activity.RoomRenameActivity;
import com.pelridor.erban.avroom.activity.RoomSettingActivity;
import com.pelridor.erban.avroom.activity.RoomSayHiActivity;
import com.pelridor.erban.avroom.activity.RoomSelectBgActivity;
import com.pelridor.erban.avroom.activity.RoomTopicActivity;
import com.pelridor.erban.databinding.RoomHistoryBinding;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.ui.widget.InputDialog;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.result.HomeTabResult;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.TagRoomModel;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_core.room.model.HomePartyModel;
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter;
import com.pelridor.xchat_core.room.view.IRoomSettingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.HomeArea;
import server.RoomFeaturesArea;
import server.RoomsArea;
import server.StubServer;
import server.User;

/** The owner changes the room's settings from the room, and the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingsTest extends RoomFeaturesSupport {

    /**
     * The room goes under the "key" extra; a null room sends no extra, and setup() runs create
     * through resume.
     */
    private static <T extends Activity> T open(Class<T> screen, RoomInfo room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (room != null) {
            intent.putExtra("key", room);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Taps the title bar's action and waits until the screen finishes itself, which is what the
     * tests take as saved.
     */
    private static void save(Activity screen) {
        clickTitleAction(screen);
        await(screen::isFinishing);
    }

    /** Taps a row of the settings screen and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T from(Activity settings, int row) {
        settings.findViewById(row).performClick();
        return opened(settings);
    }

    /** Opens the screen that the settings screen started last. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T opened(Activity settings) {
        // peekNextStartedActivity only looks, while getNextStartedActivity consumes the Intent, so
        // the next call sees the following one.
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        try {
            // The activity is built from the recorded Intent, so its extras reach the new screen;
            // the unchecked cast trusts the caller's T, and a wrong type only fails at the
            // caller's assignment.
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class that cannot be found fails the test as an assertion instead of a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    /** Saves a screen opened from the settings screen and hands its result back there. */
    private static void save(Activity settings, Activity screen) {
        // The screen's own save must finish first, so that its result code and data are set.
        save(screen);
        // Delivers the screen's result to the settings screen's onActivityResult, matched to the
        // request by the Intent that started the screen.
        shadowOf(settings).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void theOwnerRenamesLocksAndDescribesTheRoom() {
        // The owner starts with 100 gold; after the password confirm dialog the test expects 0.
        User owner = RoomFeaturesSupport.signIn("5560001", 100);
        RoomInfo room = RoomFeaturesSupport.openAndEnter(owner);
        // Asks for the config and waits until the fetched data holds roomLockDay, before the
        // password row is used.
        CoreManager.getCore(VersionsCore.class).getConfig();
        await(() -> CoreManager.getCore(VersionsCore.class).getConfigData().has("roomLockDay"));

        RoomSettingActivity settings = settings(roomScreen(owner.uid));
        RoomRenameActivity rename = from(settings, R.id.rl_room_name);
        type(rename, R.id.et_input, "Night talk");
        save(settings, rename);
        assertEquals("Night talk", ((TextView) settings.findViewById(R.id.tv_show_room_name)).getText().toString());
        // the room's label: the home lists show the room under it, and still when people come and go
        settings.findViewById(R.id.label_layout).performClick();
        ViewGroup labels = ShadowDialog.getLatestDialog().findViewById(R.id.labels_view);
        // Taps each label chip whose view shows "Music"; the server's tagId must then become "2".
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (shows(labels.getChildAt(i), "Music")) {
                labels.getChildAt(i).performClick();
            }
        }
        // The server keeps tagId as the string "2", not a number.
        await(() -> "2".equals(RoomFeaturesArea.roomInfo(owner.uid).get("tagId")));
        RoomFeaturesSupport.enter(owner.uid);
        // The empty braces make an anonymous Answer subclass, which keeps HomeTabResult readable
        // at run time from its generic superclass. The request asks for tag 2, the one just set.
        List<HomeRoom> music = ask(new Answer<HomeTabResult>() {
        }, callback -> new TagRoomModel().reqRoomByTag(2, 20, 1, callback)).getData();
        assertEquals("Night talk", music.get(0).getTitle());
        settings.findViewById(R.id.rl_room_pw).performClick();
        // The password row first opens a confirm dialog; only its OK starts the password screen,
        // which is why opened() is used here instead of from().
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        RoomChangePwActivity password = opened(settings);
        assertEquals(0, owner.gold);
        type(password, R.id.et_input, "2468");
        save(settings, password);
        RoomTopicActivity topic = from(settings, R.id.topic_layout);
        type(topic, R.id.edt_topic_title, "Jazz");
        type(topic, R.id.edt_topic_content, "Be kind");
        save(settings, topic);
        // The member mark and greeting screens are opened directly, with no room extra, and they
        // save by themselves; no result is handed back to settings.
        RoomMemberMarkActivity mark = open(RoomMemberMarkActivity.class, null);
        type(mark, R.id.edt_member_mark_content, "Owls");
        save(mark);
        RoomSayHiActivity sayHi = open(RoomSayHiActivity.class, null);
        type(sayHi, R.id.edt_member_mark_content, "Welcome in");
        save(sayHi);
        // The local RoomInfo gets the password already saved, so the room handed to the background
        // screen carries it too.
        room.roomPwd = "2468";
        RoomSelectBgActivity background = Robolectric.buildActivity(RoomSelectBgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomSelectBgActivity.class).putExtra("backPic", room))
                .setup().visible().get();
        RecyclerView backgrounds = background.findViewById(R.id.rv_chat_room_select_bg);
        // The list is measured and laid out by hand so it has child rows to click.
        backgrounds.measure(0, 0);
        backgrounds.layout(0, 0, 1000, 1000);
        // The third background, at index 2, is picked; the server must then keep backPic as "2".
        backgrounds.getChildAt(2).performClick();
        save(background);

        // Reads the server's room info once, after every screen has saved, so each setting is
        // checked after all later saves.
        Map<String, Object> info = RoomFeaturesArea.roomInfo(owner.uid);
        assertEquals("Night talk", info.get("title"));
        assertEquals("2468", info.get("roomPwd"));
        assertEquals("Jazz", info.get("roomDesc"));
        assertEquals("Be kind", info.get("roomNotice"));
        assertEquals("Owls", info.get("roomMemberTitle"));
        assertEquals("Welcome in", info.get("sayHello"));
        assertEquals("2", info.get("backPic"));
    }

    @Test
    public void theOwnerSetsTheSeatsModeAndTheRoomsMode() {
        User owner = RoomFeaturesSupport.signIn("5560002", 0);
        RoomInfo room = RoomFeaturesSupport.openAndEnter(owner);
        // A copy-on-write list is used because presenter callbacks may be added on another thread
        // while await reads the list.
        List<String> told = new CopyOnWriteArrayList<>();
        RoomSettingPresenter settings = new RoomSettingPresenter();
        // The dynamic proxy implements IRoomSettingView and records each call as its method name
        // plus its first argument; for example, updateRoomInfoSuccess(2) is recorded as
        // "updateRoomInfoSuccess 2".
        settings.attachMvpView((IRoomSettingView) Proxy.newProxyInstance(IRoomSettingView.class.getClassLoader(),
                new Class<?>[]{IRoomSettingView.class}, (proxy, method, args) -> {
                    told.add(method.getName() + (args == null || args.length == 0 ? "" : " " + args[0]));
                    return null;
                }));

        // Mic status 2 is set and then read back; the read must report the same 2.
        settings.setMicStatus(owner.uid, 2);
        await(() -> told.contains("updateRoomInfoSuccess 2"));
        settings.requestMicStatus(String.valueOf(owner.uid));
        await(() -> told.contains("onResultRequestMicStatusSuccess 2"));
        // Room type 1 must come back through the view and show on the server as patternUpAdmin
        // "1".
        settings.setRoomType(room.getRoomId(), 1);
        await(() -> told.contains("updateRoomTypeSuccess 1"));
        assertEquals("1", RoomFeaturesArea.roomInfo(owner.uid).get("patternUpAdmin"));

        // The game change goes through the model with a callback; ask waits for its answer before
        // the server is checked.
        ask(new Answer<String>() {
        }, callback -> new HomePartyModel().changeRoomGame("7", callback));
        assertEquals("7", RoomFeaturesArea.roomInfo(owner.uid).get("roomPatternId"));
    }

    /** In a room of grade 4 the owner saves a member mark from More; the room is told it, and its members list shows it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theOwnerMarksTheRoomsMembersFromMore() {
        User guest = StubServer.addUser("5563711", "pw-5563711", 0);
        guest.nick = "Gina";
        User owner = RoomFeaturesSupport.signIn("5563712", 0);
        // The room's id is read from the map the server returns when the room opens, since the VIP
        // request needs it.
        long roomId = (long) RoomsArea.openRoom(owner, "Room of " + owner.nick).get("roomId");
        actAs(owner, "/room/setupRoomVip", "roomId", roomId, "targetUid", guest.uid, "isAdd", true);
        // The gift record and the guest's VIP role are set on the server before the owner enters,
        // so they come with the room.
        HomeArea.recordGift(guest.uid, owner.uid, owner.uid, 1, 3, 3000);
        AVRoomActivity room = ownRoomFromMain(owner);

        click(room.getWindow().getDecorView(), R.id.icon_room_more);
        RecyclerView items = shown(MoreDialog.class).findViewById(R.id.room_more_g);
        // The More dialog's list rows are searched by text for the member mark entry.
        HomeScreens.clickText(rows(items, items.getAdapter().getItemCount()), room.getString(R.string.room_member_mark));
        // The member mark screen is built from what the room screen started, not opened directly.
        RoomMemberMarkActivity mark = RoomFeaturesSupport.<RoomMemberMarkActivity>started(room).get();
        type(mark, R.id.edt_member_mark_content, "Owls");
        picture(laidOut(mark.getWindow().getDecorView()), new File("target/pictures/member-mark.png"));
        save(mark);
        // the owner's client, in the room, holds what the room was told; the card's members list shows it
        await(() -> "Owls".equals(AvRoomDataManager.get().mServiceRoominfo.getRoomMemberTitle()));
        click(room.getWindow().getDecorView(), R.id.room_icon);
        // Waits for the room card dialog, told apart from other dialogs by its join button.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvJoinRoom) != null);
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TabLayout) card.findViewById(R.id.room_indicator)).getTabAt(1).select();
        RecyclerView members = card.findViewById(com.lions.mobile.R.id.recycler_view);
        VoiceRoomTest.awaitRows(members, () -> HomeScreens.texts(members).containsAll(List.of("Gina", "Owls")));
        picture(laidOut(card), new File("target/pictures/member-mark-members.png"));
    }

    /** A member already in the room follows what others change: an admin's mode (More, Game) lays its
     *  seats out again, and the room's tag and member mark are the room's new ones. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aMemberInTheRoomFollowsTheModeTagAndMarkOthersSet() {
        User owner = StubServer.addUser("5563721", "pw-5563721", 0);
        owner.nick = "Olga";
        User admin = StubServer.addUser("5563722", "pw-5563722", 0);
        User member = RoomFeaturesSupport.signIn("5563723", 0);
        long roomId = (long) RoomsArea.openRoom(owner, "Room of Olga").get("roomId");
        actAs(owner, "/room/setupAdmin", "roomId", roomId, "targetUid", admin.uid, "type", 1);
        AVRoomActivity room = roomFromMain(member, owner);
        // The game icon starts hidden, so its showing later comes from the admin's change.
        assertEquals(View.GONE, room.findViewById(R.id.ivGameIcon).getVisibility());

        // the admin's More, Game: the request the app sends for it (HomePartyPresenter.updateRoomModel)
        actAs(admin, "/room/updateByAdmin", "roomUid", owner.uid, "tagId", 0, "roomPatternId", 0, "parentPatternId", 1);
        await(() -> room.findViewById(R.id.ivGameIcon).getVisibility() == View.VISIBLE);
        picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/member-room-game-mode.png"));
        // A second admin request changes only the tag, and the owner changes the member title; the
        // member's room info must pick up both.
        actAs(admin, "/room/updateByAdmin", "roomUid", owner.uid, "tagId", 2);
        actAs(owner, "/room/change/room/member/title", "roomUid", owner.uid, "title", "Owls");
        await(() -> AvRoomDataManager.get().mServiceRoominfo.tagId == 2
                && "Owls".equals(AvRoomDataManager.get().mServiceRoominfo.getRoomMemberTitle()));
    }

    /** The owner of a room with an animated picture turns its PK mode on in the settings: the server keeps
     *  the picture animated. */
    @Test
    public void turningPkModeOnKeepsTheRoomsAnimatedPicture() {
        User owner = RoomFeaturesSupport.signIn("5565901", 0);
        RoomsArea.openRoom(owner, "Room of " + owner.nick);
        // The room's picture is marked animated with gif 1 before PK mode is turned on.
        actAs(owner, "/room/update", "avatar", owner.avatar, "gif", 1);
        RoomSettingActivity settings = settings(ownRoomFromMain(owner));
        click(settings.getWindow().getDecorView(), R.id.pk_layout);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_dialog_ok);
        // The server keeps pkAdminOpen as the string "true"; once it is set, gif must still be
        // "1".
        await(() -> "true".equals(RoomFeaturesArea.roomInfo(owner.uid).get("pkAdminOpen")));
        assertEquals("1", RoomFeaturesArea.roomInfo(owner.uid).get("gif"));
    }

    /** The owner has locked his room with a password. A member going in is asked for it: a wrong one is
     *  refused with a word, the right one lets him in; the owner goes in unasked. Picture of the dialog. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aLockedRoomAsksEveryoneButItsOwnerForThePassword() {
        User owner = StubServer.addUser("5564801", "pw-5564801", 0);
        User member = RoomFeaturesSupport.signIn("5564802", 0);
        RoomsArea.openRoom(owner, "Room of Olga");
        actAs(owner, "/room/update", "roomPwd", "2468");
        // The controller is kept, not just its activity, so the screen can be torn down before the
        // owner's part.
        ActivityController<AVRoomActivity> screen = Robolectric.buildActivity(AVRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AVRoomActivity.class).putExtra("ROOM_UID", owner.uid)).setup().visible();
        // Entering a locked room shows the password dialog before the member is in.
        InputDialog asked = shown(InputDialog.class);
        ((TextView) asked.findViewById(R.id.et_content)).setText("1357");
        picture(laidOut(asked.getWindow().getDecorView()), new File("target/pictures/room-password.png"));
        click(asked.getWindow().getDecorView(), R.id.tv_ok);
        // A wrong password must show the room_password_wrong toast, leave the dialog open and keep
        // the member out on the server.
        await(() -> screen.get().getString(R.string.room_password_wrong).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(asked.isShowing() && !RoomsArea.isIn(member.uid, owner.uid));
        ((TextView) asked.findViewById(R.id.et_content)).setText("2468");
        click(asked.getWindow().getDecorView(), R.id.tv_ok);
        // With the right password the member is in on the server and the client has the current
        // room info.
        await(() -> RoomsArea.isIn(member.uid, owner.uid) && AvRoomDataManager.get().mCurrentRoomInfo != null);
        assertFalse(asked.isShowing() || screen.get().isFinishing());
        // The member's screen is destroyed before the owner signs in, so only the owner's entry is
        // checked next.
        screen.pause().stop().destroy();

        signInAgain(owner);
        roomScreen(owner.uid);
        // Checks every dialog shown so far: none may be a password dialog that is still showing.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof InputDialog && dialog.isShowing()));
    }

    /** The owner picks a new picture for his room in its settings (the album): the room's card and its row
     *  in the home list show it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void theRoomsNewPictureShowsOnItsCardAndInTheHomeList() throws Exception {
        User owner = RoomFeaturesSupport.signIn("5564811", 0);
        AVRoomActivity room = ownRoomFromMain(owner);
        RoomSettingActivity settings = settings(room);
        click(settings.getWindow().getDecorView(), R.id.rl_room_icon);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_popup_buttons)).getChildAt(0).performClick(); // a still picture
        // Idling the main looper lets the second popup appear before its buttons are read.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_popup_buttons)).getChildAt(1).performClick(); // the album
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        // Skips started Intents until the one that asks for content, which is the album pick; each
        // call consumes one Intent.
        while (!Intent.ACTION_GET_CONTENT.equals(pick.getAction())) {
            pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        }
        // Returns a 40 by 40 picture to the settings screen, made with the PICKED colour.
        HomeTestSupport.pickPicture(settings, pick, "room-picked.png", 40, 40, PICKED);
        // The avatar changes to a path containing /oss/app/ once the picked picture is uploaded
        // and saved.
        await(() -> String.valueOf(RoomFeaturesArea.roomInfo(owner.uid).get("avatar")).contains("/oss/app/"));

        click(room.getWindow().getDecorView(), R.id.room_icon);
        // Waits until the room card's icon, or a view under it, shows the picked colour.
        await(() -> ShadowDialog.getLatestDialog() != null && showsPicked(ShadowDialog.getLatestDialog().findViewById(R.id.room_icon)));
        ShadowDialog.getLatestDialog().dismiss();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        View home = main.get().getWindow().getDecorView();
        // The home screen must have the relevant tab label before it can be tapped.
        await(() -> HomeScreens.texts(home).contains(main.get().getString(R.string.relevant)));
        HomeScreens.clickText(home, main.get().getString(R.string.relevant));
        await(() -> {
            TextView title = HomeScreens.find(home, TextView.class, text -> ("Room of " + owner.nick).contentEquals(text.getText()));
            // The row is the title's third parent; the row, not just the title, must show the
            // picked picture.
            return title != null && showsPicked((View) title.getParent().getParent().getParent()); // the room's row
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's turn to the page
        picture(laidOut(home), new File("target/pictures/home-room-picture.png"));
        main.pause().stop().destroy();
    }

    /** A room locked with a password shows its lock in another user's home list ("Mine", the rooms he
     *  was in lately); an open room's row shows none. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aLockedRoomShowsItsLockInTheHomeList() {
        User locked = StubServer.addUser("5564821", "pw-5564821", 0);
        User open = StubServer.addUser("5564822", "pw-5564822", 0);
        User member = RoomFeaturesSupport.signIn("5564823", 0);
        RoomsArea.openRoom(locked, "Locked room");
        RoomsArea.openRoom(open, "Open room");
        actAs(locked, "/room/update", "roomPwd", "2468");
        // Both visits are recorded on the server so that both rooms appear in the member's "Mine"
        // list.
        HomeArea.visit(member.uid, locked.uid);
        HomeArea.visit(member.uid, open.uid);
        // The member is signed in again before the home screen is built.
        StubServer.signedIn(member.uid, 0, 1);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        View home = main.get().getWindow().getDecorView();
        await(() -> HomeScreens.texts(home).contains(main.get().getString(R.string.relevant)));
        HomeScreens.clickText(home, main.get().getString(R.string.relevant));
        // Waits until both rooms' rows show, so the visibility checks below never read a null
        // lock.
        await(() -> lock(home, "Locked room") != null && lock(home, "Open room") != null);
        assertEquals(View.VISIBLE, lock(home, "Locked room").getVisibility());
        assertEquals(View.GONE, lock(home, "Open room").getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's turn to the page
        picture(laidOut(home), new File("target/pictures/home-room-locked.png"));
        main.pause().stop().destroy();
    }

    /** The lock on the cover of the "Mine" list's row with this title, or null while no such row shows. */
    private static View lock(View home, String title) {
        // Matches only TextViews whose binding is a RoomHistoryBinding, so a room with the same
        // title elsewhere on the home screen is not taken.
        TextView shown = HomeScreens.find(home, TextView.class,
                text -> title.contentEquals(text.getText()) && DataBindingUtil.findBinding(text) instanceof RoomHistoryBinding);
        // The lock is the binding's imageFour view; no matching row gives null.
        return shown == null ? null : ((RoomHistoryBinding) DataBindingUtil.findBinding(shown)).imageFour;
    }

    /**
     * The colour the picked picture is made with; showsPicked compares pixels against it.
     */
    private static final int PICKED = 0xFF3F8FFF;

    /** A picture under the view is the picked one (its middle is the picked colour). */
    private static boolean showsPicked(View view) {
        // An ImageView holding a bitmap is judged by its centre pixel alone, and its children are
        // not searched.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // The summed channel differences must stay under 24; for example, differences of 10,
            // 10 and 3 sum to 23 and count as picked, while 10, 10 and 4 sum to 24 and do not.
            return Math.abs(Color.red(pixel) - Color.red(PICKED)) + Math.abs(Color.green(pixel) - Color.green(PICKED))
                    + Math.abs(Color.blue(pixel) - Color.blue(PICKED)) < 24;
        }
        // Other views are searched depth first through their children, and the first match ends
        // the search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (showsPicked(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }
}
