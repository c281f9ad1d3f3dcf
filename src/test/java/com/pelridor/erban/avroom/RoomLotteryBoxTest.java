/*
 * Drives the room's lottery box through Robolectric against the stub server. A recursive fragment
 * search finds the box's dialog, and a helper taps the bottom-bar button and waits for that
 * dialog's view. One test keeps running ten-draws until a lottery box message reaches the IM
 * messages, then checks that another member's chat names the winner. The other test pays a
 * ten-draw from 250 gold down to 50, sees a later type "2" draw refused with code 10062, and finds
 * the pounder as the rank list's only row.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.avroom.RoomFeaturesSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.avroom.adapter.LotteryGiftAdapter;
import com.pelridor.erban.ui.widget.PoundEggDialog;
import com.pelridor.erban.ui.widget.PoundEggRankListDialog;
import com.pelridor.xchat_core.im.custom.bean.LotteryBoxAttachment;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import server.RoomsArea;
import server.StubServer;
import server.User;

/** The lottery box: opened from the room screen's bottom bar, a draw is paid, its prizes come back, and the pounders' rank shows who drew. */
@RunWith(RobolectricTestRunner.class)
public class RoomLotteryBoxTest extends RoomFeaturesSupport {

    /**
     * Sends a draw of the given type through the lottery core and returns the JSON reply that ask
     * hands back from the core's callback.
     */
    private static JsonWrapper draw(String type) {
        return ask(new Answer<JsonWrapper>() {
        }, callback -> CoreManager.getCore(ILotteryBoxCore.class).lotteryRequest(type, callback));
    }

    /** The first fragment of that class under the room screen's fragments. */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Depth first: each fragment at this level is checked before its own children are
        // searched, so the first match in that order wins, and null comes back only when no level
        // holds one.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // The rank list opens under the egg dialog's child manager, so a search of the top
            // level alone would miss it.
            T inside = fragment(fragment.getChildFragmentManager(), type);
            if (inside != null) {
                return inside;
            }
        }
        return null;
    }

    /** The room screen's lottery box, opened from its bottom bar (the client configuration shows its button). */
    private static PoundEggDialog eggDialog(AVRoomActivity room) {
        View box = room.findViewById(R.id.icon_room_lottery_box);
        // The button shows only when the client configuration carries the lottery option, which is
        // why both tests wait for that option before calling this.
        assertTrue(box.isShown());
        box.performClick();
        // Waits for the view as well as the fragment, because callers go straight to
        // getView().findViewById.
        await(() -> fragment(room.getSupportFragmentManager(), PoundEggDialog.class) != null
                && fragment(room.getSupportFragmentManager(), PoundEggDialog.class).getView() != null);
        return fragment(room.getSupportFragmentManager(), PoundEggDialog.class);
    }

    @After
    public void closeRoom() {
        VoiceRoomTest.closeOpenedRoom();
    }

    /** A ten-draw that wins a prize worth telling (1000 gold or more) is told to the room with the
     *  winner's name: another member's chat shows "<winner> smashed an egg and got …". */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void aTenDrawWorthTellingNamesTheWinnerInAnotherMembersChat() {
        // The owner is only added on the server, while the winner signs in on the device with 2000
        // gold to pay for repeated ten-draws.
        User owner = StubServer.addUser("5560811", "x", 0);
        RoomsArea.openRoom(owner, "Egg night");
        User winner = VoiceRoomTest.signInFromStart("5560812", 2000);
        CoreManager.getCore(VersionsCore.class).getConfig();
        await(() -> CoreManager.getCore(VersionsCore.class).getConfigData().has("lottery_box_option"));
        PoundEggDialog egg = eggDialog(VoiceRoomTest.openRoom(owner));
        // the prizes are drawn at random: ten-draws, each result closed with OK, until one wins a crown or a sports car
        RecyclerView prizes = egg.getView().findViewById(R.id.rv_lottery_dialog);
        // Prizes are random, so the loop ends only once a draw worth telling has put a
        // LotteryBoxAttachment message into the IM manager.
        while (IMNetEaseManager.get().messages.stream().noneMatch(message -> message.getAttachment() instanceof LotteryBoxAttachment)) {
            List<?> before = ((LotteryGiftAdapter) prizes.getAdapter()).getData();
            click(egg.getView(), R.id.bu_lottery_box_ten);
            // Compares list identity, not contents, so each round waits until the adapter has been
            // handed a new result list.
            await(() -> ((LotteryGiftAdapter) prizes.getAdapter()).getData() != before);
            click(egg.getView(), R.id.bu_lottery_dialog_ok);
        }
        // A third member, Mia, must see the winner's nick followed by the egg hint text in the
        // room chat.
        AVRoomActivity room = VoiceRoomTest.anotherMemberSees(owner, winner, VoiceRoomTest.member("5560813", "Mia"),
                CustomAttachment.CUSTOM_MSG_LOTTERY_BOX, winner.nick + egg.getString(R.string.egg_hint));
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/room-lottery-row.png"));
    }

    @Test
    public void tenDrawsArePaidAndWonAndThePounderIsRanked() {
        User pounder = RoomFeaturesSupport.signIn("5560801", 250);
        RoomFeaturesSupport.openAndEnter(pounder);
        CoreManager.getCore(VersionsCore.class).getConfig();
        await(() -> CoreManager.getCore(VersionsCore.class).getConfigData().has("lottery_box_option"));
        PoundEggDialog egg = eggDialog(roomScreen(pounder.uid));
        // the title names the biggest prize, the dearest gift of the catalogue it draws from
        assertEquals("Smash eggs to win up to a Sports car", ((TextView) egg.getView().findViewById(R.id.tv_lottery_box_title)).getText().toString());
        click(egg.getView(), R.id.bu_lottery_box_ten);
        // The ten-draw takes 200 gold here: 250 before, 50 after.
        await(() -> pounder.gold == 50);
        RecyclerView prizes = egg.getView().findViewById(R.id.rv_lottery_dialog);
        // Measures and lays out on every poll, because a RecyclerView only creates child rows
        // during a layout pass, and the adapter's data arrives later.
        await(() -> {
            prizes.measure(0, 0);
            prizes.layout(0, 0, 1000, 1000);
            return prizes.getChildCount() > 0;
        });
        // With 50 gold left, a direct request for a type "2" draw gets code 10062, and the next
        // line shows that no gold was taken.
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
            // Exactly one row, since this pounder is the only user who drew in this test.
            return list.getChildCount() == 1;
        });
        assertEquals(pounder.nick, ((TextView) list.getChildAt(0).findViewById(R.id.nick)).getText().toString());
    }
}
