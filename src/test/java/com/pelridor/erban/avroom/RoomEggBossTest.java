/*
 * Tests the room's lucky egg and its boss under Robolectric: each test seeds users on the server,
 * sends gifts through actAs, and reads the dialogs the room shows. Gift sizes are chosen to cross
 * thresholds. Three sports cars worth 6000 pass the egg's first level of 5000. One gift of 1000
 * makes a boss. 11000 or 12000 given makes a super boss, whose notice dialog rains packets. The
 * rain tests pause the Choreographer before the gift, so the packets move only as the clock
 * advances; bossRain shares that setup for the Arabic and close-button tests.
 */
package com.pelridor.erban.avroom;

import static com.pelridor.erban.HomeTestSupport.actAs;
import static com.pelridor.erban.avroom.RoomRedBluePkTest.awaitTimed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.widget.LotteryEggDialog;
import com.pelridor.erban.ui.widget.LuckyEggDialog;
import com.pelridor.erban.ui.widget.RoomBossDialog;
import com.pelridor.erban.ui.widget.RoomBossNoticeDialog;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

import server.RoomsArea;
import server.StubServer;
import server.User;

/** The room's lucky egg (the rocket its gifts fill) and its boss (the biggest spender, whose boss time rains gold). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class RoomEggBossTest extends RoomFeaturesSupport {

    /**
     * Text of the dialog's TextView with this id, as a String; the cast fails if the view is not a
     * TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theGiftsFillTheRocketWhoseBlastPaysEachUserOnce() {
        // The giver's 10000 gold cover the three sports cars; the owner starts with 100, so the
        // prize shows up as 150.
        User giver = StubServer.addUser("5563002", "pw-5563002", 10000);
        giver.nick = "nick5563002";
        User owner = RoomFeaturesSupport.signIn("5563001", 100);
        RoomsArea.openRoom(owner, "Room of nick5563001");
        // three sports cars (6000 gold) fill the first level (5000): the rocket blasts
        actAs(giver, "/gift/sendV3", "giftId", 4, "targetUid", owner.uid, "giftNum", 3, "roomUid", owner.uid);
        // The room's screen opens only after the gift, so it has to show a blast that is already
        // running.
        AVRoomActivity room = ownRoomFromMain(owner);
        View egg = room.findViewById(R.id.ll_egg);
        awaitTimed(() -> egg.getVisibility() == View.VISIBLE && room.findViewById(R.id.tv_egg_time).getVisibility() == View.VISIBLE);
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/egg-room.png"));

        egg.performClick();
        LotteryEggDialog prize = shown(LotteryEggDialog.class);
        await(() -> prize.findViewById(R.id.ll_reward).getVisibility() == View.VISIBLE);
        // 50 gold on top of the owner's 100 gives 150.
        assertEquals("You got 50 gold", text(prize, R.id.tv_reward));
        assertEquals(150, owner.gold);
        HomeTestSupport.picture(laidOut(prize.getWindow().getDecorView()), new File("target/pictures/egg-prize.png"));
        prize.dismiss();
        // A second tap in the same blast reopens the same dialog on its no-reward panel and leaves
        // the gold at 150, which is the one payout per user.
        egg.performClick();
        await(() -> prize.isShowing() && prize.findViewById(R.id.ll_no_reward).getVisibility() == View.VISIBLE);
        assertEquals(150, owner.gold);
        prize.dismiss();

        // the blast's minute is over: the egg shows the rocket, and its first level who filled it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        // After the minute, a tap on the egg opens the rocket dialog instead of the prize.
        egg.performClick();
        LuckyEggDialog rocket = shown(LuckyEggDialog.class);
        // Level 1's tab lists who filled it: the giver, with 6000, which is three sports cars at
        // 2000 each.
        click(rocket.getWindow().getDecorView(), R.id.tv_egg_level_1);
        await(() -> "nick5563002".equals(text(rocket, R.id.user_nick_first)));
        assertEquals("6000", text(rocket, R.id.user_score_first));
        HomeTestSupport.picture(laidOut(rocket.getWindow().getDecorView()), new File("target/pictures/egg-rocket.png"));
    }

    @Test
    public void giftsThatFillALevelShowTheBlastToAMemberInTheRoom() {
        // The owner never signs in; the member is the signed-in user, and roomFromMain takes him
        // into the owner's room.
        User owner = StubServer.addUser("5563101", "x", 0);
        owner.nick = "nick5563101";
        User giver = StubServer.addUser("5563102", "x", 10000);
        User member = RoomFeaturesSupport.signIn("5563103", 100);
        AVRoomActivity room = roomFromMain(member, owner);
        View egg = room.findViewById(R.id.ll_egg);
        // three sports cars (6000 gold) fill the first level (5000) while the member is in the room
        actAs(giver, "/gift/sendV3", "giftId", 4, "targetUid", owner.uid, "giftNum", 3, "roomUid", owner.uid);
        awaitTimed(() -> egg.getVisibility() == View.VISIBLE && room.findViewById(R.id.tv_egg_time).getVisibility() == View.VISIBLE);
        // the blast's banner names the room
        await(() -> "Room of nick5563101 won a big prize from the eggs".equals(
                ((TextView) room.findViewById(R.id.full_banner).findViewById(com.lions.mobile.R.id.tv_tip)).getText().toString()));
        HomeTestSupport.picture(laidOut(room.getWindow().getDecorView()), new File("target/pictures/egg-blast-member.png"));
        // a gift during the blast (its week-ranking news refreshes the room's info) leaves the countdown running
        TextView time = room.findViewById(R.id.tv_egg_time);
        actAs(giver, "/gift/sendV3", "giftId", 1, "targetUid", owner.uid, "giftNum", 1, "roomUid", owner.uid);
        // The countdown text is read right after the gift, and the wait passes only when it
        // changes while the egg stays visible; a refresh that stopped or hid the countdown would
        // fail here.
        String before = time.getText().toString();
        awaitTimed(() -> !before.equals(time.getText().toString()) && egg.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theBiggestSpenderIsTheBossAndTheSuperBossRainsGold() {
        User giver = StubServer.addUser("5564002", "pw-5564002", 20000);
        giver.nick = "nick5564002";
        User owner = RoomFeaturesSupport.signIn("5564001", 100);
        AVRoomActivity room = ownRoomFromMain(owner);
        // One gift of id 3, worth 1000 gold as the boss dialog below shows, makes the giver the
        // room's boss and pops up the notice naming him.
        actAs(giver, "/gift/sendV3", "giftId", 3, "targetUid", owner.uid, "giftNum", 1, "roomUid", owner.uid);
        RoomBossNoticeDialog notice = shown(RoomBossNoticeDialog.class);
        assertEquals("nick5564002", text(notice, R.id.tv_nick));
        HomeTestSupport.picture(laidOut(notice.getWindow().getDecorView()), new File("target/pictures/boss-notice.png"));
        click(notice.getWindow().getDecorView(), R.id.iv_close);

        click(room.getWindow().getDecorView(), R.id.rl_room_boss);
        RoomBossDialog boss = shown(RoomBossDialog.class);
        // The boss dialog fills its numbers after it opens, so the wait covers that load before
        // the name is checked.
        await(() -> "1000".equals(text(boss, R.id.tv_boos_gold)));
        assertEquals("nick5564002", text(boss, R.id.tv_boss_name));
        HomeTestSupport.picture(laidOut(boss.getWindow().getDecorView()), new File("target/pictures/boss-dialog.png"));
        boss.dismiss();

        // five sports cars more: 11000 given, the room's super boss; its boss time rains gold on the room (its packets
        // fall frame by frame as the clock moves)
        ShadowChoreographer.setPaused(true);
        actAs(giver, "/gift/sendV3", "giftId", 4, "targetUid", owner.uid, "giftNum", 5, "roomUid", owner.uid);
        // Waits for a new notice dialog, not the first one already closed, holding at least four
        // packets in its fl_view.
        awaitTimed(() -> shown(RoomBossNoticeDialog.class) != notice
                && ((ViewGroup) shown(RoomBossNoticeDialog.class).findViewById(R.id.fl_view)).getChildCount() >= 4);
        RoomBossNoticeDialog rain = shown(RoomBossNoticeDialog.class);
        HomeTestSupport.picture(laidOut(rain.getWindow().getDecorView()), new File("target/pictures/boss-rain.png"));
        View packet = ((ViewGroup) rain.findViewById(R.id.fl_view)).getChildAt(0);
        // A single down event at the packet's corner is the tap; no up event follows it.
        packet.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The owner's 100 plus the packet's 110 gives 210, the same x110 that the result panel
        // shows.
        await(() -> owner.gold == 210);
        awaitTimed(() -> rain.findViewById(R.id.rl_get_gold).getVisibility() == View.VISIBLE); // the rain's ten seconds
        assertEquals("x110", text(rain, R.id.tv_gold_num));
        HomeTestSupport.picture(laidOut(rain.getWindow().getDecorView()), new File("target/pictures/boss-rain-gold.png"));
    }

    /** In Arabic (right to left) the boss time's packets fall inside the screen, where the user can tap them. */
    @Test
    public void inArabicTheBossRainFallsInsideTheScreen() {
        // Arabic is stored as the user's language before bossRain signs in and opens the room, so
        // the room lays out right to left.
        SharedPreferencesUtils.put(RuntimeEnvironment.getApplication(), "userLanguage", "ar");
        RoomBossNoticeDialog rain = bossRain("5564101", "5564102");
        ViewGroup packets = rain.findViewById(R.id.fl_view);
        HomeTestSupport.picture(laidOut(rain.getWindow().getDecorView()), new File("target/pictures/boss-rain-arabic.png"));
        for (int i = 0; i < packets.getChildCount(); i++) {
            View packet = packets.getChildAt(i);
            // Each packet's x must lie in [0, width) of the container the packets fall in.
            assertTrue("packet " + i + " at x " + packet.getX(), packet.getX() >= 0 && packet.getX() < packets.getWidth());
        }
    }

    /** Once the boss time's rain runs, its close button closes it rather than starting the rain over. */
    @Test
    public void theCloseButtonClosesTheBossRainOnceItRuns() {
        RoomBossNoticeDialog rain = bossRain("5564201", "5564202");
        HomeTestSupport.picture(laidOut(rain.getWindow().getDecorView()), new File("target/pictures/boss-rain-close.png"));
        click(rain.getWindow().getDecorView(), R.id.iv_close);
        // The check runs right after the click, so the close button must dismiss the dialog at
        // once rather than restart the rain.
        assertFalse(rain.isShowing());
    }

    /** The owner in his own room; twelve thousand gold given at once makes the giver its super boss, whose boss time rains. */
    private RoomBossNoticeDialog bossRain(String ownerId, String giverId) {
        // The 12000 come as six sports cars at 2000 each, which the giver's 20000 cover. As in the
        // rain test, the Choreographer is paused before the gift. The method returns the notice
        // dialog once at least four packets are in it.
        User giver = StubServer.addUser(giverId, "pw-" + giverId, 20000);
        User owner = RoomFeaturesSupport.signIn(ownerId, 100);
        ownRoomFromMain(owner);
        ShadowChoreographer.setPaused(true);
        actAs(giver, "/gift/sendV3", "giftId", 4, "targetUid", owner.uid, "giftNum", 6, "roomUid", owner.uid);
        awaitTimed(() -> ((ViewGroup) shown(RoomBossNoticeDialog.class).findViewById(R.id.fl_view)).getChildCount() >= 4);
        return shown(RoomBossNoticeDialog.class);
    }
}
