/*
 * Walks the invitation screens against StubServer with two accounts, logging out through
 * IAccountCore to switch between them. The first user's code is read from the share screen; the
 * second enters it once with success and once more to be refused. WalletArea then adds a recharge
 * bonus and eleven more invitees on the server, and back as the first user the share screen's
 * counts, the invited list's paging and the bonus list are checked.
 */
package com.pelridor.erban.ui.wallet;

import static com.pelridor.erban.ui.wallet.WalletTestSupport.await;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.invitation.activity.BonusActivity;
import com.pelridor.erban.ui.invitation.activity.InvitationActivity;
import com.pelridor.erban.ui.invitation.activity.RechargeShareActivity;
import com.pelridor.xchat_core.invitation.BonusInfo;
import com.pelridor.xchat_core.invitation.InvitationInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;
import server.User;
import server.WalletArea;

/** Invitations: the user's code, a friend entering it, the invited list and the bonus. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    @Before
    public void setUp() {
        WalletTestSupport.startServer();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static RechargeShareActivity openShare() {
        // The share screen is reached from the me tab, and the code text is filled only once the
        // server answers, so it is waited for.
        RechargeShareActivity activity = WalletTestSupport.open(WalletTestSupport.meTab(), R.id.me_item_recharge_share, RechargeShareActivity.class);
        TextView code = activity.findViewById(R.id.tv_my_invitation_code);
        await(() -> code.getText().length() > 0);
        return activity;
    }

    private static void enterCode(RechargeShareActivity activity, String code) {
        // The entry opens a dialog, and its text field and OK are taken from the latest dialog.
        activity.findViewById(R.id.input_invitation_code).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_content)).setText(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void aFriendEntersMyCodeAndIsListedWithTheBonus() {
        User me = WalletTestSupport.signIn("5552001", 0);
        String myCode = ((TextView) openShare().findViewById(R.id.tv_my_invitation_code)).getText().toString();

        // Logging out first means the next sign-in and screens act for the friend.
        CoreManager.getCore(IAccountCore.class).logout();
        User friend = WalletTestSupport.signIn("5552002", 0);
        RechargeShareActivity friendsScreen = openShare();
        enterCode(friendsScreen, myCode);
        await(() -> "Invitation code accepted".equals(ShadowToast.getTextOfLatestToast()));
        // one code per account
        enterCode(friendsScreen, myCode);
        await(() -> "An invitation code was already entered".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> bonus = new LinkedHashMap<>();
        bonus.put("nick", friend.nick);
        // Amounts are given as strings, and bonusNum 30 later shows both in the row and in the
        // total.
        bonus.put("goldNum", "300");
        bonus.put("bonusNum", "30");
        bonus.put("recordTime", System.currentTimeMillis());
        WalletArea.addBill(me.uid, WalletArea.RECHARGE_BONUS, bonus);
        // eleven more friends: twelve invited, more than a page of ten
        for (int i = 0; i < 11; i++) {
            // Phones 5552010 to 5552020, each invited user tied to me on the server.
            WalletArea.invite(StubServer.addUser("55520" + (10 + i), "pw", 0).uid, me.uid);
        }

        CoreManager.getCore(IAccountCore.class).logout();
        WalletTestSupport.signIn("5552001", 0);
        RechargeShareActivity myScreen = openShare();
        // 12 is the friend plus the eleven.
        await(() -> "12".equals(((TextView) myScreen.findViewById(R.id.invitation_p)).getText().toString()));
        // invitation_num shows the bonus from the single bill, 30.
        assertEquals("30", ((TextView) myScreen.findViewById(R.id.invitation_num)).getText().toString());

        InvitationActivity invitations = WalletTestSupport.open(myScreen, R.id.rl_invitation, InvitationActivity.class);
        RecyclerView invited = invitations.findViewById(R.id.recyclerView);
        // The first page holds ten.
        await(() -> ((BaseQuickAdapter<?, ?>) invited.getAdapter()).getData().size() == 10);
        // the end of the list asks for the next page: all twelve show, the first friend last
        invited.scrollToPosition(invited.getAdapter().getItemCount() - 1);
        await(() -> ((BaseQuickAdapter<?, ?>) invited.getAdapter()).getData().size() == 12);
        assertEquals(friend.uid, ((List<InvitationInfo>) ((BaseQuickAdapter<?, ?>) invited.getAdapter()).getData()).get(11).getUid());

        BonusActivity bonusScreen = WalletTestSupport.open(myScreen, R.id.rl_bonus, BonusActivity.class);
        RecyclerView rows = bonusScreen.findViewById(R.id.recyclerView);
        await(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        List<BonusInfo> bonusRows = (List<BonusInfo>) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        // a day title, then the friend's bonus under it
        assertEquals(1, bonusRows.get(0).getItemType());
        assertEquals("30", bonusRows.get(1).getBonusNum());
        // The total equals the single bonus of 30.
        assertEquals("30", ((TextView) bonusScreen.findViewById(R.id.bonus_num_total)).getText().toString());
    }
}
