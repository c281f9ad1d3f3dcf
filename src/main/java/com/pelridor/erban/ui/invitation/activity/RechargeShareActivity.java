/*
 * Shows the user's invitation code and invitation and bonus figures, and lets them copy the code,
 * enter another user's code, share an invite link, or open the bonus and invitation detail
 * screens. onCreate asks the presenter for the data, and showRechargeShare stores the returned
 * RechargeShare and fills the text views. The bonus screen, invitation screen and share link all
 * wait for that stored object. Submitting a code runs from the InputDialog through the presenter
 * and ends in onShareSuccess or showSubmitError. Outcomes of a share arrive through CoreEvent
 * handlers and are shown as toasts.
 */
package com.pelridor.erban.ui.invitation.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.invitation.presenter.RechargeSharePresenter;
import com.pelridor.erban.invitation.view.RechargeShareView;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.StatusBarUtil;
import com.pelridor.erban.ui.widget.InputDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.invitation.RechargeShare;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.IShareCoreClient;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.ToastUtils;

@BindPresenter(RechargeSharePresenter.class)
public class RechargeShareActivity extends BaseMvpActivity<RechargeShareView, RechargeSharePresenter>
        implements RechargeShareView, View.OnClickListener, ShareDialog.OnShareDialogItemClick {

    /**
     * Built on the first tap of the input button and reused after that; the success and error
     * callbacks close it or clear its text.
     */
    private InputDialog inputDialog;
    /**
     * Stays null until the presenter delivers data; the bonus, invitation and share-link actions
     * check it and do nothing while it is null.
     */
    private RechargeShare rechargeShare;
    private TextView tvMyInvitationCode, tvTodayInvitationNum, tvInvitationNum, tvInvitationP, tvTodayInvitationP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_share);
        initView();
        StatusBarUtil.setTranslucent(this, 0, null);
        // Asynchronous request; the result reaches this screen through showRechargeShare, and a
        // null result leaves every view and the stored field untouched.
        getMvpPresenter().getInvitationCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share platform, so a share flow that launched another
        // activity can receive its outcome.
        Platform.onActivityResult(requestCode, resultCode, data);
    }


    private void initView() {
        tvMyInvitationCode = findViewById(R.id.tv_my_invitation_code);
        tvTodayInvitationNum = findViewById(R.id.today_invitation_num);
        tvInvitationNum = findViewById(R.id.invitation_num);
        tvInvitationP = findViewById(R.id.invitation_p);
        tvTodayInvitationP = findViewById(R.id.today_invitation_p);
        findViewById(R.id.invitation_fr).setOnClickListener(this);
        findViewById(R.id.rl_invitation).setOnClickListener(this);
        findViewById(R.id.rl_bonus).setOnClickListener(this);
        findViewById(R.id.invitation_code_copy).setOnClickListener(this);
        findViewById(R.id.input_invitation_code).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.input_invitation_code:
                if (inputDialog == null) {
                    inputDialog = new InputDialog(this, getString(R.string.input_invitation_code_tip),
                            getString(R.string.ok), new InputDialog.InputListener() {
                        @Override
                        public void inputCallBack(String content) {
                            submitInvitationCode(content);
                        }
                    });
                }
                // Keeps a second tap from calling show on a dialog that is already open.
                if (!inputDialog.isShowing()) {
                    inputDialog.show();
                }
                break;
            case R.id.invitation_code_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever the view shows at that moment, so a tap before the data loads
                // copies the layout's initial text.
                ClipData myClip = ClipData.newPlainText(null, tvMyInvitationCode.getText());
                cm.setPrimaryClip(myClip);
                ToastUtils.showText(getString(R.string.message_view_copy_success));
                break;
            case R.id.invitation_fr:
                // Logs the analytics event and opens the platform picker even when no data has
                // loaded; a picked platform then shares nothing until rechargeShare is set.
                AnalyticsUtils.logEvent(getApplicationContext(), "invitation_share");
                //分享平台的弹窗
                ShareDialog shareDialog = new ShareDialog(this, true);
                shareDialog.setOnShareDialogItemClick(this);
                shareDialog.show();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_bonus:
                if (rechargeShare != null) {
                    BonusActivity.start(this);
                }
                break;
            case R.id.rl_invitation:
                if (rechargeShare != null) {
                    InvitationActivity.start(this, rechargeShare.getCode());
                }
                break;
        }
    }

    private void submitInvitationCode(String content) {
        // Trims the input before checking it, so input of only spaces just closes the dialog and
        // sends no request.
        if (!TextUtils.isEmpty(content.trim())) {
            // The progress dialog stays up until onShareSuccess or showSubmitError dismisses it.
            getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
            getMvpPresenter().submitInvitationCode(content.trim());
        } else {
            if (inputDialog != null) {
                inputDialog.dismiss();
            }
        }
    }

    @Override
    public void showRechargeShare(RechargeShare rechargeShare) {
        if (rechargeShare != null) {
            this.rechargeShare = rechargeShare;
            tvMyInvitationCode.setText(rechargeShare.getCode());
            tvTodayInvitationNum.setText(String.format(getString(R.string.divide_today), rechargeShare.getBonus()));
            tvInvitationNum.setText(rechargeShare.getBonusTotal());
            // Appending an empty string turns the count into a String, so setText displays it as
            // text.
            tvInvitationP.setText(rechargeShare.getNumberTotal() + "");
            tvTodayInvitationP.setText(String.format(getString(R.string.invitation_persons_today), rechargeShare.getNumber() + ""));
        }
    }

    @Override
    public void showShareError(String error) {
        toast(error);
    }

    @Override
    public void onShareSuccess() {
        // Called after a code submission succeeds: it closes the progress dialog and the input
        // dialog before the toast.
        getDialogManager().dismissDialog();
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        ToastUtils.showText(getString(R.string.check_invitation_code));
    }

    @Override
    public void showSubmitError(String error) {
        getDialogManager().dismissDialog();
        // Clears the typed code but keeps the input dialog open, so the user can type another
        // code.
        inputDialog.clearText();
        ToastUtils.showText(error);
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        String url = ApiUrls.getInviteHtmlUrl();
        // Stays empty if no data has loaded, and the share call below is skipped in that case.
        String finUrl = "";
        if (null != rechargeShare) {
            // Only the Arabic locale sends lang=ar; every other locale sends lang=en. For a uid of
            // 123 and a code of AB12 in English, the link is the base URL followed by
            // ?lang=en&uid=123&code=AB12.
            if (LocaleHelper.Companion.isArabic()) {
                finUrl = url + "?" + "lang=ar" + "&" + "uid" + "=" + CoreManager.getCore(IAccountCore.class).getCurrentUid() + "&" + "code" + "=" + rechargeShare.getCode();
            } else {
                finUrl = url + "?" + "lang=en" + "&" + "uid" + "=" + CoreManager.getCore(IAccountCore.class).getCurrentUid() + "&" + "code" + "=" + rechargeShare.getCode();
            }
            CoreManager.getCore(IShareCore.class).shareToOverseasH5(this, platform, getString(R.string.invitation_share_title), finUrl);
        }
    }

    /**
     * Invoked when a share reports success; the shareMedia argument is not used.
     */
    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5(String shareMedia) {
        toast(getString(R.string.common_share_success));
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5Cancel() {
        toast(getString(R.string.common_share_cancel));
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5Fail() {
        toast(getString(R.string.common_share_failed));
    }

    /**
     * Subscribed to the report event but takes no action.
     */
    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareReport() {
    }
}
