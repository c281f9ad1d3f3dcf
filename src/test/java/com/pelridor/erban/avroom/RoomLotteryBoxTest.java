package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.RoomModelActivity;
import com.pelridor.erban.ui.widget.PoundEggRankListDialog;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.User;

/** Job 16, the lottery box: a draw is paid, its prizes come back, and the pounders' rank shows who drew. */
@RunWith(RobolectricTestRunner.class)
public class RoomLotteryBoxTest extends RoomFeaturesSupport {

    private static JsonWrapper draw(String type) {
        return ask(new Answer<JsonWrapper>() {
        }, callback -> CoreManager.getCore(ILotteryBoxCore.class).lotteryRequest(type, callback));
    }

    @Test
    public void tenDrawsArePaidAndWonAndThePounderIsRanked() {
        User pounder = RoomFeaturesSupport.signIn("5560801", 250);
        RoomFeaturesSupport.openAndEnter(pounder);

        JsonWrapper ten = draw("2");
        assertEquals(200, ten.getInt("code"));
        JsonWrapper won = ten.getJsonObject("data");
        int prizes = 0;
        for (String giftId : won.getKeys()) {
            prizes += won.getInt(giftId);
        }
        assertEquals(10, prizes);
        assertEquals(50, pounder.gold);
        assertEquals(10062, draw("2").getInt("code"));
        assertEquals(50, pounder.gold);

        FragmentActivity room = Robolectric.buildActivity(RoomModelActivity.class).setup().visible().get();
        PoundEggRankListDialog rank = PoundEggRankListDialog.newContributionListInstance(room);
        rank.show(room.getSupportFragmentManager());
        await(() -> rank.getView() != null);
        RecyclerView list = rank.getView().findViewById(R.id.rv_pay_income_list);
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            return list.getChildCount() == 1;
        });
        assertEquals(pounder.nick, ((TextView) list.getChildAt(0).findViewById(R.id.nick)).getText().toString());
    }
}
