package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static com.pelridor.erban.avroom.RoomFeaturesSupport.clickTitleAction;
import static com.pelridor.erban.avroom.RoomFeaturesSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.RoomChangePwActivity;
import com.pelridor.erban.avroom.activity.RoomMemberMarkActivity;
import com.pelridor.erban.avroom.activity.RoomRenameActivity;
import com.pelridor.erban.avroom.activity.RoomSettingActivity;
import com.pelridor.erban.avroom.activity.RoomSayHiActivity;
import com.pelridor.erban.avroom.activity.RoomSelectBgActivity;
import com.pelridor.erban.avroom.activity.RoomTopicActivity;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.RoomFeaturesArea;
import server.User;

/** Job 12: the owner changes the room's settings from the room, and the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class RoomSettingsTest extends RoomFeaturesSupport {

    private static <T extends Activity> T open(Class<T> screen, RoomInfo room) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (room != null) {
            intent.putExtra("key", room);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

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
        await(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent next = shadowOf(settings).getNextStartedActivity();
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Saves a screen opened from the settings screen and hands its result back there. */
    private static void save(Activity settings, Activity screen) {
        save(screen);
        shadowOf(settings).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void theOwnerRenamesLocksAndDescribesTheRoom() {
        User owner = RoomFeaturesSupport.signIn("5560001", 100);
        RoomInfo room = RoomFeaturesSupport.openAndEnter(owner);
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
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (shows(labels.getChildAt(i), "Music")) {
                labels.getChildAt(i).performClick();
            }
        }
        await(() -> "2".equals(RoomFeaturesArea.roomInfo(owner.uid).get("tagId")));
        RoomFeaturesSupport.enter(owner.uid);
        List<HomeRoom> music = ask(new Answer<HomeTabResult>() {
        }, callback -> new TagRoomModel().reqRoomByTag(2, 20, 1, callback)).getData();
        assertEquals("Night talk", music.get(0).getTitle());
        settings.findViewById(R.id.rl_room_pw).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ok).performClick();
        RoomChangePwActivity password = opened(settings);
        assertEquals(0, owner.gold);
        type(password, R.id.et_input, "2468");
        save(settings, password);
        RoomTopicActivity topic = from(settings, R.id.topic_layout);
        type(topic, R.id.edt_topic_title, "Jazz");
        type(topic, R.id.edt_topic_content, "Be kind");
        save(settings, topic);
        RoomMemberMarkActivity mark = open(RoomMemberMarkActivity.class, null);
        type(mark, R.id.edt_member_mark_content, "Owls");
        save(mark);
        RoomSayHiActivity sayHi = open(RoomSayHiActivity.class, null);
        type(sayHi, R.id.edt_member_mark_content, "Welcome in");
        save(sayHi);
        room.roomPwd = "2468";
        RoomSelectBgActivity background = Robolectric.buildActivity(RoomSelectBgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomSelectBgActivity.class).putExtra("backPic", room))
                .setup().visible().get();
        RecyclerView backgrounds = background.findViewById(R.id.rv_chat_room_select_bg);
        backgrounds.measure(0, 0);
        backgrounds.layout(0, 0, 1000, 1000);
        backgrounds.getChildAt(2).performClick();
        save(background);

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
        List<String> told = new CopyOnWriteArrayList<>();
        RoomSettingPresenter settings = new RoomSettingPresenter();
        settings.attachMvpView((IRoomSettingView) Proxy.newProxyInstance(IRoomSettingView.class.getClassLoader(),
                new Class<?>[]{IRoomSettingView.class}, (proxy, method, args) -> {
                    told.add(method.getName() + (args == null || args.length == 0 ? "" : " " + args[0]));
                    return null;
                }));

        settings.setMicStatus(owner.uid, 2);
        await(() -> told.contains("updateRoomInfoSuccess 2"));
        settings.requestMicStatus(String.valueOf(owner.uid));
        await(() -> told.contains("onResultRequestMicStatusSuccess 2"));
        settings.setRoomType(room.getRoomId(), 1);
        await(() -> told.contains("updateRoomTypeSuccess 1"));
        assertEquals("1", RoomFeaturesArea.roomInfo(owner.uid).get("patternUpAdmin"));

        ask(new Answer<String>() {
        }, callback -> new HomePartyModel().changeRoomGame("7", callback));
        assertEquals("7", RoomFeaturesArea.roomInfo(owner.uid).get("roomPatternId"));
    }
}
