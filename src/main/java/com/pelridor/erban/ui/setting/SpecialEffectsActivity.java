/*
 * Shows a toggle for the fansPop flag in the client configuration as an on/off image. onCreate
 * reads the cached configuration from VersionsCore. A click asks UserSettingPresenter to store the
 * opposite value, and updateConfigureSuccess keeps the returned configuration and redraws the
 * switch. The image changes only when the presenter reports success, not on the click itself.
 */
package com.pelridor.erban.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.presenter.UserSettingPresenter;
import com.pelridor.xchat_core.user.view.IUserSettingView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.util.util.ToastUtils;

@BindPresenter(UserSettingPresenter.class)
public class SpecialEffectsActivity extends BaseMvpActivity<IUserSettingView, UserSettingPresenter> implements IUserSettingView {
    @BindView(R.id.iv_follow_switch)
    ImageView iv_follow_switch;
    /**
     * May be null when no configuration is cached; it is then replaced only by
     * updateConfigureSuccess.
     */
    private UserConfigure configure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_special_effects);
        // Binding must follow setContentView, because the generated binding looks up
        // iv_follow_switch in the inflated layout.
        ButterKnife.bind(this);
        initTitleBar(getString(R.string.msg_setting));
        configure = CoreManager.getCore(VersionsCore.class).getClientConfigure();
        iv_follow_switch.setOnClickListener(view -> onSwitchClick(view));
        refreshSwitch();
    }
    @Override
    public void updateInfoSuccess(UserInfo userInfo) {

    }
    @Override
    public void updateInfoFail(String error) {

    }
    @Override
    public void updateConfigureSuccess(UserConfigure configure) {
        // Keeps the configuration returned by the presenter, so the switch reflects the stored
        // value rather than the one requested.
        getDialogManager().dismissDialog();
        this.configure = configure;
        refreshSwitch();
    }

    @Override
    public void updateConfigureFail(String error) {
        // On failure the old configuration is kept, so the switch image does not change.
        getDialogManager().dismissDialog();
        ToastUtils.showText(error);
    }

    private void refreshSwitch(){
        if(configure!=null){
            // Value 1 shows mate_switch1 and any other value shows mate_switch2. With no
            // configuration, the switch is not redrawn and VersionsCore is asked to load one
            // instead.
            if(configure.getFansPop()==1){
                iv_follow_switch.setImageResource(R.drawable.mate_switch1);
            }else {
                iv_follow_switch.setImageResource(R.drawable.mate_switch2);
            }
        }else {
            CoreManager.getCore(VersionsCore.class).initClientConfigure();
        }
    }

    private void onSwitchClick(View view) {
        // the configuration may not be loaded yet
        if(configure==null){
            return;
        }
        // Value 0 sends 1 and any other value sends 0, so a stored 2 is sent back as 0. The third
        // argument, 5, is the same in both calls.
        if(configure.getFansPop()==0){
            // The logged-in user's uid is turned into a string by concatenation before it goes to
            // the presenter.
            getMvpPresenter().setFunctionSetting(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid()+"",1,5);
        }else {
            getMvpPresenter().setFunctionSetting(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getUid()+"",0,5);
        }
    }


}
