package com.pelridor.erban.ui.wallet;

import static com.pelridor.erban.ui.wallet.WalletTestSupport.await;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.bills.ChatBillsActivity;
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
        WalletArea.addBill(user.uid, WalletArea.CHAT, chat("c", 30, now - 1000));

        ChatBillsActivity activity = Robolectric.buildActivity(ChatBillsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() >= 3);
        List<BillItemEntity> rows = ((BaseQuickAdapter<BillItemEntity, ?>) list.getAdapter()).getData();
        assertEquals(3, rows.size());
        // newest first, each row under the start of its own day
        assertEquals("b", rows.get(0).mChatInComeInfo.getTargetNick());
        assertEquals(String.valueOf(dayStart(now)), rows.get(0).time);
        assertEquals(rows.get(0).time, rows.get(1).time);
        assertEquals(String.valueOf(dayStart(now - 2 * DAY)), rows.get(2).time);
    }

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
