/*
 * Shows and toggles the logged-in user's message restriction setting as a two-state switch icon.
 * The cached login user is read once in onCreate and drawn by updateSwitchIcon. A tap sends the
 * flipped value to UserSettingPresenter under a progress dialog. updateInfoSuccess or
 * updateInfoFail closes the dialog, and on success the returned user replaces the cached one so
 * the icon shows the server's value.
 */
package com.pelridor.erban.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.presenter.UserSettingPresenter;
import com.pelridor.xchat_core.user.view.IUserSettingView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.util.util.ToastUtils;

@BindPresenter(UserSettingPresenter.class)
public class MessageSettingActivity extends BaseMvpActivity<IUserSettingView, UserSettingPresenter> implements IUserSettingView, View.OnClickListener {
    private ImageView switchIcon;
    private UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        initTitleBar(getString(R.string.user_message_setting));
        switchIcon = (ImageView) this.findViewById(R.id.tv_msg_switch);
        switchIcon.setOnClickListener(this);
        // May be null; in that case the icon keeps its layout default and taps are ignored.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        updateSwitchIcon();
    }

    private void updateSwitchIcon() {
        if (userInfo != null) {
            int messageRestriction = userInfo.getMessageRestriction();
            // Restriction 0 draws mate_switch2; any other value draws mate_switch1.
            if (messageRestriction == 0) {
                switchIcon.setImageResource(R.drawable.mate_switch2);
            } else {
                switchIcon.setImageResource(R.drawable.mate_switch1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_msg_switch:
                if (userInfo == null) {
                    break;
                }
                getBackClickListener().showProgressDialog(getBaseContext(), getString(R.string.waiting_text));
                int messageRestriction = userInfo.getMessageRestriction();
                // Flips 0 to 1 and any other value to 0, so an unexpected value such as 2 is sent
                // back as 0.
                if (messageRestriction == 0) {
                    messageRestriction = 1;
                } else {
                    messageRestriction = 0;
                }
                // The local userInfo is not changed here; the icon only changes once
                // updateInfoSuccess delivers the updated user.
                getMvpPresenter().updateUserMessageSetting(userInfo.getUid(), messageRestriction);
                break;
        }
    }

    @Override
    public void updateInfoFail(String error) {
        getBackClickListener().dismissDialog();
        ToastUtils.showText(error);
    }

    @Override
    public void updateInfoSuccess(UserInfo userInfo) {
        getBackClickListener().dismissDialog();
        // Replacing the field makes the next tap toggle from the server's returned value, not from
        // the value sent.
        this.userInfo = userInfo;
        updateSwitchIcon();
    }

    @Override
    public void updateConfigureFail(String error) {

    }

    @Override
    public void updateConfigureSuccess(UserConfigure configure) {

    }
}
