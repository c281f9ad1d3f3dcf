/*
 * Settings page for three special-effect switches (gift, car, header), two privacy switches (hide
 * rank, hide room) and a choice of entry effect. Each tap shows a progress dialog and sends a
 * request through UserFunctionSettingPresenter. The switch icons change only when the presenter
 * calls back with success, and any callback dismisses the dialog. Effect state is kept in
 * specialEffectsSetting, taken from Constants.specialEffectsSetting, and the privacy and entry
 * settings in a UserConfigure taken from VersionsCore. mate_switch1 marks "on" and mate_switch2
 * marks "off" throughout.
 */
package com.pelridor.erban.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.widget.UserEntryEffectDialog;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.setting.SpecialEffectsSetting;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.user.presenter.UserFunctionSettingPresenter;
import com.pelridor.xchat_core.user.view.IUserFunctionSettingView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.util.util.ToastUtils;

/**
 * page 功能设置
 */

@BindPresenter(UserFunctionSettingPresenter.class)
public class FunctionSettingActivity extends BaseMvpActivity<IUserFunctionSettingView, UserFunctionSettingPresenter> implements IUserFunctionSettingView, View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate through FunctionSettingActivity_ViewBinding, so these
     * fields cannot be private.
     */
    @BindView(R.id.iv_gift_effect_switch)
    ImageView ivGiftEffectSwitch;

    @BindView(R.id.iv_car_effect_switch)
    ImageView ivCarEffectSwitch;

    @BindView(R.id.iv_header_effect_switch)
    ImageView ivHeaderEffectSwitch;

    /**
     * Unlike the three fields above, these views are looked up by hand in onCreate.
     */
    private ImageView ivHideRankSwitch;
    private ImageView ivHideRoomSwitch;
    private TextView tvUseEntryEffect;
    /**
     * Cached login user whose uid goes into every request. It is read once in onCreate.
     */
    private UserInfo userInfo;
    private UserConfigure userConfigure;
    private UserEntryEffectDialog entryEffectDialog;
    private SpecialEffectsSetting specialEffectsSetting;
    /**
     * 1 = gift, 2 = car, 3 = header. It is passed to setSpecialEffects, but
     * setSpecialEffectsSuccess switches on its own effectType parameter, not on this field.
     */
    private int effectType = 0;

    private void initEffectListeners() {
        ivGiftEffectSwitch.setOnClickListener(view -> toggleGiftEffect(view));

        ivCarEffectSwitch.setOnClickListener(view -> toggleCarEffect(view));

        ivHeaderEffectSwitch.setOnClickListener(view -> toggleHeaderEffect(view));
    }

    /**
     * Requests the opposite of the current gift state, using the user's uid for both id arguments.
     * The icon is not flipped here; it waits for setSpecialEffectsSuccess.
     */
    private void toggleGiftEffect(View view) {
        effectType = 1;
        getBackClickListener().showProgressDialog(getBaseContext(), getString(R.string.waiting_text));
        getMvpPresenter().setSpecialEffects(userInfo.getUid(), userInfo.getUid(), !specialEffectsSetting.isOpenSpecialGift(), effectType);
    }

    private void toggleCarEffect(View view) {
        effectType = 2;
        getBackClickListener().showProgressDialog(getBaseContext(), getString(R.string.waiting_text));
        getMvpPresenter().setSpecialEffects(userInfo.getUid(), userInfo.getUid(), !specialEffectsSetting.isOpenSpecialCar(), effectType);
    }

    private void toggleHeaderEffect(View view) {
        effectType = 3;
        getBackClickListener().showProgressDialog(getBaseContext(), getString(R.string.waiting_text));
        getMvpPresenter().setSpecialEffects(userInfo.getUid(), userInfo.getUid(), !specialEffectsSetting.isOpenSpecialHead(), effectType);
    }

    /**
     * A rank or room hide value of 1 shows "on", and any other value shows "off". If no
     * configuration is loaded yet, VersionsCore is asked to load one, and the views keep their
     * current look.
     */
    private void refreshUserConfigure() {
        if (userConfigure != null) {
            if (userConfigure.getRankHide() == 1) {
                ivHideRankSwitch.setImageResource(R.drawable.mate_switch1);
            } else {
                ivHideRankSwitch.setImageResource(R.drawable.mate_switch2);
            }

            if (userConfigure.getRoomHide() == 1) {
                ivHideRoomSwitch.setImageResource(R.drawable.mate_switch1);
            } else {
                ivHideRoomSwitch.setImageResource(R.drawable.mate_switch2);
            }

            // Banner codes 2, 3 and 4 map to VIP, CP and gift entry effects. Any other code, 1
            // included, falls to the wealth label. For example, banner 3 shows the CP label.
            switch (userConfigure.getBanner()) {
                case 2:
                    tvUseEntryEffect.setText(R.string.vip_entry_effect);
                    break;
                case 3:
                    tvUseEntryEffect.setText(R.string.cp_entry_effect);
                    break;
                case 4:
                    tvUseEntryEffect.setText(R.string.gift_entry_effect);
                    break;
                default:
                    tvUseEntryEffect.setText(R.string.wealth_entry_effect);
                    break;
            }
        } else {
            CoreManager.getCore(VersionsCore.class).initClientConfigure();
        }
    }

    private void refreshEffectSwitches(SpecialEffectsSetting specialEffectsSetting) {
        ivCarEffectSwitch.setImageResource(specialEffectsSetting.isOpenSpecialCar() ? R.drawable.mate_switch1 : R.drawable.mate_switch2);
        ivGiftEffectSwitch.setImageResource(specialEffectsSetting.isOpenSpecialGift() ? R.drawable.mate_switch1 : R.drawable.mate_switch2);
        ivHeaderEffectSwitch.setImageResource(specialEffectsSetting.isOpenSpecialHead() ? R.drawable.mate_switch1 : R.drawable.mate_switch2);
    }

    @Override
    public void onClick(View view) {
        // For both hide switches, a missing configuration is fetched again from VersionsCore
        // first. If it is still null, the tap does nothing. Otherwise the inverse value is sent
        // with setting type 10 for rank or 11 for room. For example, rankHide 0 sends (uid, 1,
        // 10).
        switch (view.getId()) {
            case R.id.iv_hide_rank_switch:
                if (userConfigure == null) {
                    userConfigure = CoreManager.getCore(VersionsCore.class).getClientConfigure();
                    refreshUserConfigure();
                    if (userConfigure == null)
                        break;
                }
                getBackClickListener().showProgressDialog(getBaseContext(), getString(R.string.waiting_text));
                if (userConfigure.getRankHide() == 0) {
                    getMvpPresenter().setFunctionSetting("" + userInfo.getUid(), 1, 10);
                } else {
                    getMvpPresenter().setFunctionSetting("" + userInfo.getUid(), 0, 10);
                }
                break;
            case R.id.iv_hide_room_switch:
                if (userConfigure == null) {
                    userConfigure = CoreManager.getCore(VersionsCore.class).getClientConfigure();
                    refreshUserConfigure();
                    if (userConfigure == null)
                        break;
                }
                getBackClickListener().showProgressDialog(getBaseContext(), getString(R.string.waiting_text));
                if (userConfigure.getRoomHide() == 0) {
                    getMvpPresenter().setFunctionSetting("" + userInfo.getUid(), 1, 11);
                } else {
                    getMvpPresenter().setFunctionSetting("" + userInfo.getUid(), 0, 11);
                }
                break;
            // Any open dialog is dismissed before a new one replaces it. Each row sends value 1
            // with types 1 to 4 (wealth, VIP, CP, gift), the same codes refreshUserConfigure reads
            // from getBanner.
            case R.id.ll_entry_effect:
                if (entryEffectDialog != null)
                    entryEffectDialog.dismiss();
                entryEffectDialog = new UserEntryEffectDialog(this);
                entryEffectDialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        entryEffectDialog.dismiss();
                        getBackClickListener().showProgressDialog(getBaseContext(), getString(R.string.waiting_text));
                        switch (view.getId()) {
                            case R.id.rl_wealth_entry_effect:
                                getMvpPresenter().setFunctionSetting("" + userInfo.getUid(), 1, 1);
                                break;
                            case R.id.rl_vip_entry_effect:
                                getMvpPresenter().setFunctionSetting("" + userInfo.getUid(), 1, 2);
                                break;
                            case R.id.rl_cp_entry_effect:
                                getMvpPresenter().setFunctionSetting("" + userInfo.getUid(), 1, 3);
                                break;
                            case R.id.rl_gift_entry_effect:
                                getMvpPresenter().setFunctionSetting("" + userInfo.getUid(), 1, 4);
                                break;
                        }
                    }
                });
                entryEffectDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_setting);
        initTitleBar(getString(R.string.function_setting));
        // Must come before refreshEffectSwitches and initEffectListeners, which use the
        // ButterKnife-bound switch views.
        ButterKnife.bind(this);

        findViewById(R.id.ll_entry_effect).setOnClickListener(this);
        tvUseEntryEffect = findViewById(R.id.tv_use_entry_effect);

        ivHideRankSwitch = findViewById(R.id.iv_hide_rank_switch);
        ivHideRoomSwitch = findViewById(R.id.iv_hide_room_switch);

        ivHideRankSwitch.setOnClickListener(this);
        ivHideRoomSwitch.setOnClickListener(this);

        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        userConfigure = CoreManager.getCore(VersionsCore.class).getClientConfigure();
        refreshUserConfigure();
        // specialEffectsSetting and Constants.specialEffectsSetting refer to the same object at
        // this point.
        specialEffectsSetting = Constants.specialEffectsSetting;
        refreshEffectSwitches(specialEffectsSetting);
        initEffectListeners();
    }

    @Override
    public void setSpecialEffectsFail(String error) {
        getBackClickListener().dismissDialog();
        ToastUtils.showToast(error);
    }

    /**
     * Updates the matching flag in both the local field and Constants.specialEffectsSetting. An
     * unknown type changes nothing but still redraws all three switches.
     */
    @Override
    public void setSpecialEffectsSuccess(boolean isOpen, int effectType) {
        getBackClickListener().dismissDialog();
        switch (effectType) {
            case 1:
                specialEffectsSetting.setOpenSpecialGift(isOpen);
                Constants.specialEffectsSetting.setOpenSpecialGift(isOpen);
                break;
            case 2:
                specialEffectsSetting.setOpenSpecialCar(isOpen);
                Constants.specialEffectsSetting.setOpenSpecialCar(isOpen);
                break;
            case 3:
                specialEffectsSetting.setOpenSpecialHead(isOpen);
                Constants.specialEffectsSetting.setOpenSpecialHead(isOpen);
                break;
        }
        refreshEffectSwitches(specialEffectsSetting);
    }

    @Override
    public void updateConfigureFail(String error) {
        getBackClickListener().dismissDialog();
        ToastUtils.showToast(error);
    }

    /**
     * The configuration returned by the server replaces the local one completely, and the rank,
     * room and entry-effect views are redrawn from it.
     */
    @Override
    public void updateConfigureSuccess(UserConfigure configure) {
        getBackClickListener().dismissDialog();
        userConfigure = configure;
        refreshUserConfigure();
    }
}
