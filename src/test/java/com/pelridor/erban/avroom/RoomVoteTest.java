package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.activity.RoomCreateVoteActivity;
import com.pelridor.erban.avroom.activity.RoomVotePeopleActivity;
import com.pelridor.erban.ui.widget.RoomVoteDialog;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.VoteBean;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.model.PkModel;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import server.User;

/** Job 14, room votes: the owner opens the room's games, creates a vote on a member (one who set no avatar) with a gift,
 *  gifts of that kind vote, the count shows. */
@RunWith(RobolectricTestRunner.class)
public class RoomVoteTest extends RoomFeaturesSupport {

    private static VoteBean vote() {
        return ask(new Answer<ServiceResult<VoteBean>>() {
        }, callback -> new PkModel().getVote(callback)).getData();
    }

    @Test
    public void aVoteIsCreatedOnAMemberAndGiftsOfItsKindCount() {
        User owner = RoomFeaturesSupport.signIn("5561301", 1000);
        RoomFeaturesSupport.openAndEnter(owner);
        User singer = RoomFeaturesSupport.signIn("5561302", 0);
        RoomFeaturesSupport.enter(owner.uid);
        RoomFeaturesSupport.signInAgain(owner);
        AVRoomActivity room = roomScreen(owner.uid);
        await(() -> AvRoomDataManager.get().getRoomUser().size() == 1);

        game(room, R.string.vote);
        RoomCreateVoteActivity create = RoomFeaturesSupport.<RoomCreateVoteActivity>started(room).get();
        rows(create.findViewById(R.id.rv_content), 1).getChildAt(0).findViewById(R.id.iv_add).performClick();
        Intent choose = shadowOf(create).getNextStartedActivityForResult().intent;
        RoomVotePeopleActivity people = Robolectric.buildActivity(RoomVotePeopleActivity.class, choose).setup().visible().get();
        rows(people.findViewById(R.id.rv_content), 1).getChildAt(0).findViewById(R.id.rl_item).performClick();
        people.findViewById(R.id.stv_send).performClick();
        shadowOf(create).receiveResult(choose, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        rows(create.findViewById(R.id.rv_content), 2);

        await(() -> {
            create.findViewById(R.id.sll_vote_gift).performClick();
            RecyclerView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_pk_gift);
            gifts.measure(0, 0);
            gifts.layout(0, 0, 1000, 2000);
            return gifts.getChildCount() > 0;
        });
        RecyclerView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.rv_pk_gift);
        gifts.getChildAt(1).performClick();
        create.findViewById(R.id.stv_create).performClick();
        await(create::isFinishing);

        IGiftCore giftCore = CoreManager.getCore(IGiftCore.class);
        giftCore.sendRoomGift(1, 1, singer.uid, owner.uid, 1, 10, 1, 1, 1, 0);
        giftCore.sendRoomGift(2, 1, singer.uid, owner.uid, 3, 100, 2, 1, 1, 0);
        await(() -> vote().getList().get(0).getScore() == 3);
        await(() -> owner.gold == 690); // both gifts charged, the one outside the vote too

        RoomVoteDialog dialog = new RoomVoteDialog(create);
        dialog.setData(vote());
        dialog.show();
        RecyclerView participants = dialog.findViewById(R.id.rv_content);
        participants.measure(0, 0);
        participants.layout(0, 0, 1000, 2000);
        ViewGroup row = (ViewGroup) participants.getChildAt(0);
        assertEquals("nick5561302", ((TextView) row.getChildAt(1)).getText().toString());
        assertEquals(create.getString(R.string.score_vote, 3L), ((TextView) row.getChildAt(2)).getText().toString());
        assertEquals(create.getString(R.string.mine_vote_new, 3),
                ((TextView) dialog.findViewById(R.id.tv_score)).getText().toString());
    }
}
