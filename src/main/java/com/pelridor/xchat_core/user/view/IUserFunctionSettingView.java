package com.pelridor.xchat_core.user.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_framework.data.UserConfigure;

/**
 * 功能设置view接口
 */
public interface IUserFunctionSettingView extends BaseView {

    /**
     * 更新配置成功
     *
     * @param userConfigure
     */
    void updateConfigureSuccess(UserConfigure userConfigure);

    /**
     * 更新配置失败
     *
     * @param msg
     */
    void updateConfigureFail(String msg);

    /**
     * 特效处理成功
     *
     * @param open 是否开启
     * @param type 特效类型
     */
    void setSpecialEffectsSuccess(boolean open,int type);

    /**
     * 特效处理失败
     *
     * @param msg
     */
    void setSpecialEffectsFail(String msg);
}
