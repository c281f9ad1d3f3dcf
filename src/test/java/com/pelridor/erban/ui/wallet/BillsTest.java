/*
 * Checks the bill screens against StubServer, which is started before each test and stopped after
 * it. Each test signs in through WalletTestSupport, seeds bills of one kind through WalletArea as
 * maps of fields, opens a bill activity and reads the rows from its BaseQuickAdapter. The rows
 * show that the server groups a page by day, that gift bills load 50 at a time with a further page
 * at the list's end, that a failed page is asked for again from the load-more row, and that a
 * chosen day filters withdrawals.
 */
package com.pelridor.erban.ui.wallet;

import static com.pelridor.erban.ui.wallet.WalletTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.ui.bills.BillActivity;
import com.pelridor.erban.ui.bills.ChatBillsActivity;
import com.pelridor.erban.ui.bills.WithdrawBillsActivity;
import com.pelridor.erban.ui.bills.records.GiftExpendBillsFragment;
import com.pelridor.erban.ui.bills.records.GiftIncomeBillsFragment;
import com.pelridor.erban.ui.bills.records.IncomeBillsFragment;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.xchat_core.bills.bean.BillItemEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;
import server.User;
import server.WalletArea;

/** Bills: the server groups each page by day, the list shows a row per bill under its day. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    /**
     * One day in milliseconds, 86,400,000, used to place bills on earlier days.
     */
    private static final long DAY = 24L * 3600 * 1000;

    @Before
    public void setUp() {
        WalletTestSupport.startServer();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static Map<String, Object> chat(String other, long gold, long time) {
        // A LinkedHashMap keeps the fields in insertion order.
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("targetNick", other);
        bill.put("userNick", "me");
        bill.put("goldNum", gold);
        bill.put("recordTime", time);
        return bill;
    }

    @Test
    public void billsAreGroupedByDay() {
        User user = WalletTestSupport.signIn("5551001", 0);
        long now = System.currentTimeMillis();
        WalletArea.addBill(user.uid, WalletArea.CHAT, chat("a", 10, now - 2 * DAY));
        WalletArea.addBill(user.uid, WalletArea.CHAT, chat("b", 20, now));
        // Times are two days back, now, and now minus one second, so newest first gives b, c, a.
        WalletArea.addBill(user.uid, WalletArea.CHAT, chat("c", 30, now - 1000));

        ChatBillsActivity activity = Robolectric.buildActivity(ChatBillsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The wait uses >= and the assertion after it checks that the count is exactly 3.
        await(() -> list.getAdapter().getItemCount() >= 3);
        List<BillItemEntity> rows = ((BaseQuickAdapter<BillItemEntity, ?>) list.getAdapter()).getData();
        assertEquals(3, rows.size());
        // newest first, each row under the start of its own day
        assertEquals("b", rows.get(0).mChatInComeInfo.getTargetNick());
        // time holds the day start as epoch milliseconds in a string; a bill at 15:30 today gives
        // today's midnight.
        assertEquals(String.valueOf(dayStart(now)), rows.get(0).time);
        assertEquals(rows.get(0).time, rows.get(1).time);
        // The third row, a, sits under the day two days back.
        assertEquals(String.valueOf(dayStart(now - 2 * DAY)), rows.get(2).time);
    }

    private static Map<String, Object> gift(String from, long gold, long time) {
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("giftName", "Rose");
        bill.put("targetNick", from);
        bill.put("goldNum", gold);
        bill.put("recordTime", time);
        return bill;
    }

    /** The list of the screen's page of this kind, once the page has its view. */
    private static RecyclerView page(FragmentActivity activity, Class<? extends Fragment> kind) {
        // find is run again on each pass because the page may be added later, and the wait ends
        // only once the page has a view, so findViewById below does not run on a null view.
        await(() -> find(activity, kind) != null && find(activity, kind).getView() != null);
        return find(activity, kind).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Returns the first fragment of the given class in the manager's list, or null while none is
     * added.
     */
    private static Fragment find(FragmentActivity activity, Class<? extends Fragment> kind) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    private static List<BillItemEntity> rows(RecyclerView list) {
        return ((BaseQuickAdapter<BillItemEntity, ?>) list.getAdapter()).getData();
    }

    @Test
    public void giftIncomeBillsComeAPageAtATime() {
        User user = WalletTestSupport.signIn("5551002", 0);
        long now = System.currentTimeMillis();
        // 55 bills one second apart, with fan0 the newest: one full page of 50 and 5 more.
        for (int i = 0; i < 55; i++) {
            WalletArea.addBill(user.uid, WalletArea.GIFT_INCOME, gift("fan" + i, 10, now - i * 1000L));
        }
        // A single expense bill, so the expense page should hold only it.
        WalletArea.addBill(user.uid, WalletArea.GIFT_EXPEND, gift("friend", 5, now));

        MainActivity main = WalletTestSupport.meTab();
        // the me tab's Bills entry opens the bills, as the wallet's does
        WalletTestSupport.open(main, R.id.me_tv_to_bill, BillActivity.class);
        MyWalletNewActivity wallet = WalletTestSupport.open(main, R.id.me_item_wallet, MyWalletNewActivity.class);
        BillActivity activity = WalletTestSupport.open(wallet, R.id.tv_wallet_bill, BillActivity.class);
        ViewPager pager = activity.findViewById(R.id.vp_bill);
        RecyclerView income = page(activity, GiftIncomeBillsFragment.class);
        await(() -> rows(income).size() == 50);
        assertEquals("fan0", rows(income).get(0).mGiftInComeInfo.getTargetNick());

        // the end of the list asks for the next page
        income.scrollToPosition(income.getAdapter().getItemCount() - 1);
        // 55 rows: the remaining 5 were appended, with the oldest, fan54, last.
        await(() -> rows(income).size() == 55);
        assertEquals("fan54", rows(income).get(54).mGiftInComeInfo.getTargetNick());

        // Page 1 of the pager holds the gift expense list.
        pager.setCurrentItem(1);
        RecyclerView expense = page(activity, GiftExpendBillsFragment.class);
        await(() -> rows(expense).size() == 1);
        assertEquals("friend", rows(expense).get(0).mGiftExpendInfo.getTargetNick());
    }

    @Test
    public void aPageOfIncomeThatFailedComesOnRetry() {
        User user = WalletTestSupport.signIn("5551004", 0);
        long now = System.currentTimeMillis();
        for (int i = 0; i < 55; i++) {
            WalletArea.addBill(user.uid, WalletArea.GIFT_INCOME, gift("fan" + i, 10, now - i * 1000L));
        }
        BillActivity activity = Robolectric.buildActivity(BillActivity.class).setup().visible().get();
        RecyclerView income = page(activity, GiftIncomeBillsFragment.class);
        await(() -> rows(income).size() == 50);

        // the second page fails on the network; the list's last row offers a retry, which asks for it again
        ApiUrls.setCustomHost("http://127.0.0.1:9");
        income.scrollToPosition(income.getAdapter().getItemCount() - 1);
        await(() -> retryRow(income) != null);
        // The host is pointed back at StubServer's URL so the retry can reach it.
        ApiUrls.setCustomHost(StubServer.start());
        retryRow(income).performClick();
        await(() -> rows(income).size() == 55);
        // fan50 is the first bill of the second page, which shows the retry asked for the page
        // that failed and not for page one again.
        assertEquals("fan50", rows(income).get(50).mGiftInComeInfo.getTargetNick());
    }

    /** The load-more row once it says the page failed. */
    private static View retryRow(RecyclerView list) {
        // The last adapter position is the load-more row; its holder is null when that row is not
        // laid out.
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        // A row counts as failed only when it is a TextView whose text starts with Load failed.
        boolean failed = last != null && last.itemView instanceof TextView
                && ((TextView) last.itemView).getText().toString().startsWith("Load failed");
        return failed ? last.itemView : null;
    }

    @Test
    public void withdrawalsShowTheChosenDay() {
        User user = WalletTestSupport.signIn("5551003", 0);
        long now = System.currentTimeMillis();
        Map<String, Object> withdrawal = new LinkedHashMap<>();
        withdrawal.put("goldNum", 500);
        withdrawal.put("money", 5.0);
        withdrawal.put("recordTime", now - 3 * DAY);
        WalletArea.addBill(user.uid, WalletArea.WITHDRAW, withdrawal);

        // The withdrawals screen lists its rows in an IncomeBillsFragment, which is looked up by
        // that class.
        WithdrawBillsActivity activity = Robolectric.buildActivity(WithdrawBillsActivity.class).setup().get();
        RecyclerView list = page(activity, IncomeBillsFragment.class);
        await(() -> rows(list).size() == 1);
        assertEquals(500, rows(list).get(0).mWithdrawInfo.getGoldNum());

        // a day before the withdrawal: nothing up to then
        activity.onDateSet(null, now - 4 * DAY);
        await(() -> rows(list).isEmpty());
    }

    /**
     * Midnight at the start of the given time's day in the default time zone; 15:30 on a day gives
     * 00:00:00.000 of that same day.
     */
    private static long dayStart(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
