package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.widget.PoundEggDialog;
import com.pelridor.erban.ui.widget.PoundEggRankListDialog;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.User;

/** Job 16, the lottery box: opened from the room screen's bottom bar, a draw is paid, its prizes come back, and the pounders' rank shows who drew. */
@RunWith(RobolectricTestRunner.class)
public class RoomLotteryBoxTest extends RoomFeaturesSupport {

    private static JsonWrapper draw(String type) {
        return ask(new Answer<JsonWrapper>() {
        }, callback -> CoreManager.getCore(ILotteryBoxCore.class).lotteryRequest(type, callback));
    }

    /** The first fragment of that class under the room screen's fragments. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T inside = fragment(fragment.getChildFragmentManager(), type);
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    @Test
    public void tenDrawsArePaidAndWonAndThePounderIsRanked() {
        User pounder = RoomFeaturesSupport.signIn("5560801", 250);
        RoomFeaturesSupport.openAndEnter(pounder);
        CoreManager.getCore(VersionsCore.class).getConfig();
        await(() -> CoreManager.getCore(VersionsCore.class).getConfigData().has("lottery_box_option"));
        AVRoomActivity room = roomScreen(pounder.uid);
        View box = room.findViewById(R.id.icon_room_lottery_box);
        assertTrue(box.isShown());
        box.performClick();
        await(() -> fragment(room.getSupportFragmentManager(), PoundEggDialog.class) != null
                && fragment(room.getSupportFragmentManager(), PoundEggDialog.class).getView() != null);
        PoundEggDialog egg = fragment(room.getSupportFragmentManager(), PoundEggDialog.class);
        // the title names the biggest prize, the dearest gift of the catalogue it draws from
        assertEquals("Smash eggs to win up to a Sports car", ((TextView) egg.getView().findViewById(R.id.tv_lottery_box_title)).getText().toString());
        click(egg.getView(), R.id.bu_lottery_box_ten);
        await(() -> pounder.gold == 50);
        RecyclerView prizes = egg.getView().findViewById(R.id.rv_lottery_dialog);
        await(() -> {
            prizes.measure(0, 0);
            prizes.layout(0, 0, 1000, 1000);
            return prizes.getChildCount() > 0;
        });
        assertEquals(10062, draw("2").getInt("code"));
        assertEquals(50, pounder.gold);

        click(egg.getView(), R.id.iv_lottery_rank);
        await(() -> fragment(egg.getChildFragmentManager(), PoundEggRankListDialog.class) != null
                && fragment(egg.getChildFragmentManager(), PoundEggRankListDialog.class).getView() != null);
        RecyclerView list = fragment(egg.getChildFragmentManager(), PoundEggRankListDialog.class).getView()
                .findViewById(R.id.rv_pay_income_list);
        await(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            return list.getChildCount() == 1;
        });
        assertEquals(pounder.nick, ((TextView) list.getChildAt(0).findViewById(R.id.nick)).getText().toString());
    }
}
