/*
 * A chat input-panel action that opens a gift dialog for the chat's other account and forwards
 * single-target gift sends to the gift core. The dialog is built lazily on click and dropped on
 * dismiss, so each new open after a dismiss builds a fresh dialog. Sends pass this object as the
 * ChargeListener. On a low balance the core calls back onNeedCharge, which shows a non-cancelable
 * ChargeDialogFragment that offers the wallet screen. A flag keeps that charge prompt from
 * stacking when several low-balance callbacks arrive.
 */
package com.pelridor.erban.ui.im.actions;

import android.content.DialogInterface;
import android.view.View;

import com.netease.nim.uikit.session.actions.BaseAction;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.gift.ChargeListener;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.AppConfig;

import java.lang.ref.WeakReference;
import java.util.List;

public class GiftAction extends BaseAction implements GiftDialog.OnGiftDialogBtnClickListener, ChargeListener {
    /**
     * This holds the dialog currently in use, or null. The dismiss listener set in onClick resets
     * it to null.
     */
    private transient GiftDialog giftDialog;
    /**
     * This flag is true while a charge prompt from this action is on screen. It blocks duplicates,
     * and is cleared when either prompt button is pressed or the action is clicked again.
     */
    private boolean isShowingChargeDialog = false;

    /**
     * Because this is static, every GiftAction instance shares one nick, and setNick on any
     * instance changes it for all.
     */
    private static String nick;

    public GiftAction() {
        super(R.drawable.icon_gift_action, R.string.gift_action);

    }

    public String getNick() {
        return nick;
    }

    @Override
    public void onClick() {
        AnalyticsUtils.logEvent(getActivity(), "click_chat_gift");
        // Each click clears the flag, so a later low-balance callback can show the charge prompt
        // again.
        isShowingChargeDialog = false;
        if (giftDialog == null) {
            // The session account string is parsed as a number here. A non-numeric account makes
            // Long.valueOf throw before any dialog is built.
            giftDialog = new GiftDialog(getActivity(), Long.valueOf(getAccount()), AppConfig.lastAvatar);
            giftDialog.setHideRedPackage(true);
            giftDialog.setHideTip(true);
            giftDialog.setGiftDialogBtnClickListener(this);
            giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on dismiss means the next click builds a new dialog
                    // instead of reusing a dismissed one.
                    giftDialog = null;
                }
            });
        }

        if (!giftDialog.isShowing() && giftDialog != null) {
            giftDialog.show();
        }
    }

    @Override
    public void onNeedCharge() {
        if (isShowingChargeDialog) {
            return;
        }
        isShowingChargeDialog = true;

        // The prompt is created non-cancelable, so it closes only through its buttons, where the
        // flag is reset.
        ChargeDialogFragment.newInstance(getActivity().getResources().getString(R.string.no_money_tip), new ChargeDialogFragment.ChargeChoiceListener() {

            @Override
            public void onChargeChoice(View v, ChargeDialogFragment dialog) {
                if (v.getId() == R.id.btn_cancel) {
                    dialog.dismiss();
                } else if (v.getId() == R.id.btn_ok) {
                    MyWalletNewActivity.launch(getActivity());
                    dialog.dismiss();
                }
                // This runs for either button. If the ok button is chosen, the wallet screen is
                // launched before the prompt is dismissed.
                isShowingChargeDialog = false;
            }
        }).show(getActivity().getFragmentManager(), "charge");
    }

    @Override
    public void onRechargeBtnClick() {
        MyWalletNewActivity.launch(getActivity());
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, long targetUid, int giftNum, long batchId, long currenTime, long userGold, int userMicPosition) {
        // The gift type is mapped to a flag: type 1 sends 0, and every other type sends 1. The
        // container is held weakly, and this action is passed as the charge listener, so a low
        // balance comes back to onNeedCharge.
        CoreManager.getCore(IGiftCore.class).sendPersonalGiftToNIM(giftInfo.getGiftId(), targetUid,
                1 == giftInfo.getGiftType() ? 0 : 1, giftNum, giftInfo.getGoldPrice(), new WeakReference<>(getContainer()), this);
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> targetUids, int giftNum, long batchId, long currenTime, long userGold, int userMicPosition, int targetPosition) {

    }

    public void setNick(String nick) {
        GiftAction.nick = nick;
    }
}
