/*
 * Drives the black list end to end under Robolectric. The owner signs in and enters his room. A
 * member joins the room's chat room and is put on its black list. The owner reaches the list from
 * the settings screen, checks the member's row, removes him and confirms. A second list screen is
 * then built from the same intent, so the empty state comes from a fresh load rather than from the
 * first screen's edited list.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nimlib.sdk.ImCloud;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.RoomBlackListActivity;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.presenter.RoomBlackPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.User;

/** The black list: the owner opens it from the room's settings (reached from the room screen), sees a member on it and takes them off. */
@RunWith(RobolectricTestRunner.class)
public class RoomBlackListTest extends RoomFeaturesSupport {

    @Test
    public void aMemberOnTheBlackListIsTakenOffAndTheListShowsEmpty() {
        User owner = RoomFeaturesSupport.signIn("5561101", 0);
        RoomInfo room = RoomFeaturesSupport.openAndEnter(owner);
        // The member has to be in the chat room named by the room's id; the presenter call then
        // marks his account on that room's black list.
        ChatRoomMember troll = new ChatRoomMember();
        troll.setAccount("777001");
        troll.setNick("Troll");
        ImCloud.enter(String.valueOf(room.getRoomId()), troll);
        new RoomBlackPresenter().markBlackList(room.getRoomId(), "777001", true);

        Activity settings = settings(roomScreen(owner.uid));
        settings.findViewById(R.id.black_layout).performClick();
        // The click only starts the list screen, so the test reads the started intent and builds
        // the screen from it; any extras the intent carries reach the list.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(RoomBlackListActivity.class.getName(), open.getComponent().getClassName());
        RoomBlackListActivity blackList = Robolectric.buildActivity(RoomBlackListActivity.class, open).setup().visible().get();
        ViewGroup row = (ViewGroup) rows(blackList.findViewById(com.lions.mobile.R.id.recycler_view), 1).getChildAt(0);
        // The member's nick is the second child of the row's container.
        assertEquals("Troll", ((TextView) ((ViewGroup) row.findViewById(R.id.container)).getChildAt(1)).getText().toString());

        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // Once the removal lands, the count label reads the label text followed by " 0".
        String none = blackList.getString(R.string.room_black_list_roomfx) + " 0";
        await(() -> none.equals(((TextView) blackList.findViewById(R.id.count)).getText().toString()));

        // The same intent builds a new screen, so the list is loaded again and must come back
        // empty.
        RoomBlackListActivity again = Robolectric.buildActivity(RoomBlackListActivity.class, open).setup().visible().get();
        await(() -> shows(again.getWindow().getDecorView(), again.getString(R.string.room_black_list_empty_roomfx)));
    }
}
