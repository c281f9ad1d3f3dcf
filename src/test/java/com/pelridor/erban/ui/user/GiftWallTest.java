/*
 * Checks two profile screens against a stub server, each test seeding the server first and then
 * driving the real activities under Robolectric. One test checks a profile's gift wall, which
 * totals and groups the gifts the user received. The other follows the wallet's bills to the
 * red-packet tab. Each test saves a picture of what it checked under target/pictures. `open`
 * follows a tap to the activity it starts, and `stop` signs out after every test.
 */
package com.pelridor.erban.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.HomeTestSupport;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.home.HomeScreens;
import com.pelridor.erban.ui.bills.BillActivity;
import com.pelridor.erban.ui.bills.records.RedPacketBillsFragment;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.List;

import server.RoomFeaturesArea;
import server.StubServer;
import server.User;

/** A profile's gift wall (the gifts its user received, by gift) and the wallet's red-packet bills. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class GiftWallTest {

    @After
    public void stop() {
        // Runs after every test, pairing with the sign-in each test makes as its first step.
        ProfileTestSupport.signOut();
    }

    /** Taps the view and brings up the screen it starts. */
    private static <T extends Activity> T open(Activity from, int view, Class<T> type) {
        // Precondition: the view must exist on the `from` screen, or `findViewById` returns null
        // and the click throws.
        from.findViewById(view).performClick();
        // Robolectric does not start the activity by itself; it only records the intent, so this
        // waits until one is recorded.
        ProfileTestSupport.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        // `getNextStartedActivity` takes the recorded intent off the queue, so a second call on
        // the same screen sees the next one; the new activity is built through setup and made
        // visible so its views lay out.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().visible().get();
    }

    @Test
    public void theProfilesGiftWallShowsTheGiftsReceivedByGift() {
        // The profile user starts with no gold, so the wall is filled only by the fan's gifts
        // below.
        User user = ProfileTestSupport.signIn("5562301", 0);
        User fan = StubServer.addUser("5562302", "pw", 500);
        // Gift 1 is sent twice, 3 and then 2, so the wall must sum them into one row of 5 rather
        // than show two rows.
        HomeTestSupport.actAs(fan, "/gift/sendV3", "giftId", 1, "targetUid", user.uid, "giftNum", 3);
        HomeTestSupport.actAs(fan, "/gift/sendV3", "giftId", 2, "targetUid", user.uid, "giftNum", 1);
        HomeTestSupport.actAs(fan, "/gift/sendV3", "giftId", 1, "targetUid", user.uid, "giftNum", 2);
        // The three sends cost 150 of the fan's 500 gold in all, which shows the server charged
        // every send.
        assertEquals(350, fan.gold);

        // the me tab, one's profile: its information tab shows the wall
        NewUserInfoActivity profile = open(ProfileTestSupport.meTab(), R.id.rl_user_info, NewUserInfoActivity.class);
        // The total is 3 + 1 + 2 = 6 gifts, across both gift kinds.
        ProfileTestSupport.await(() -> "6".contentEquals(((TextView) profile.findViewById(R.id.gift_num)).getText()));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_gift).getVisibility());
        RecyclerView wall = profile.findViewById(R.id.gift_recyclerView);
        // One row per gift kind, so 2 rows, not one per send.
        ProfileTestSupport.await(() -> wall.getChildCount() == 2);
        List<String> texts = HomeScreens.all(wall);
        // `HomeScreens.all` yields the rows' texts in order, name then count: Rose with 3 + 2 = 5,
        // then Heart with 1.
        assertEquals(List.of("Rose", "5", "Heart", "1"), List.of(texts.get(0), texts.get(1), texts.get(2), texts.get(3)));
        HomeTestSupport.picture(profile.getWindow().getDecorView(), new File("target/pictures/profile-gift-wall.png"));
    }

    @Test
    public void theRedPacketBillsShowThePacketsSentAndTheSharesDrawn() {
        // The user starts with 300 gold, and the friend with 200.
        User user = ProfileTestSupport.signIn("5562401", 300);
        User friend = StubServer.addUser("5562402", "pw", 200);
        friend.nick = "Rich friend";
        // The user's packet of 100 is drawn by the friend on the next lines, and the friend's
        // packet of 90 by the user.
        long mine = RoomFeaturesArea.sendRedPacket(user.uid, friend.uid, 1, 100, 2);
        long theirs = RoomFeaturesArea.sendRedPacket(friend.uid, friend.uid, 2, 90, 3);
        HomeTestSupport.actAs(friend, "/room/red/packet/draw", "redPacketId", mine, "roomUid", friend.uid);
        HomeTestSupport.actAs(user, "/room/red/packet/draw", "redPacketId", theirs, "roomUid", friend.uid);
        // 300 - 100 sent + 30 drawn = 230, so the user's share of the friend's 90 is 30.
        assertEquals(230, user.gold);

        // me -> wallet -> bills -> the red packets tab
        MyWalletNewActivity wallet = open(ProfileTestSupport.meTab(), R.id.me_item_wallet, MyWalletNewActivity.class);
        BillActivity bills = open(wallet, R.id.tv_wallet_bill, BillActivity.class);
        View screen = bills.getWindow().getDecorView();
        HomeScreens.clickText(screen, bills.getString(R.string.bill_red_package_record));
        // Lets the pager settle on the tab just tapped before its index is read; index 4 is the
        // red-packet page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(4, ((ViewPager) bills.findViewById(R.id.vp_bill)).getCurrentItem());
        // Takes the red-packet page out of all the pager's fragments; `get()` throws if that page
        // was never created.
        View page = bills.getSupportFragmentManager().getFragments().stream()
                .filter(shown -> shown instanceof RedPacketBillsFragment).findFirst().get().getView();
        ProfileTestSupport.await(() -> HomeScreens.texts(page).containsAll(List.of("+30", "-100")));
        List<String> texts = HomeScreens.texts(page);
        // The share drawn must be listed above the packet sent, and the list's text is printed if
        // it is not.
        assertTrue(texts.toString(), texts.indexOf("+30") < texts.indexOf("-100"));
        // The drawn packet's row names its sender after the benefactor label.
        assertTrue(texts.contains(bills.getString(R.string.benefactor) + "Rich friend"));
        // Gives pending layout and image work a moment on the main looper before the picture is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        HomeTestSupport.picture(screen, new File("target/pictures/bills-red-packets.png"));
    }
}
