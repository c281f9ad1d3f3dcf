package com.pelridor.xchat_core.user.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.data.UserConfigure;

/**
 * 设置相关
 */

public interface IUserSettingView extends BaseView {

    /**
     * 更新信息
     * @param userInfo
     */
    void updateInfoSuccess(UserInfo userInfo);

    /**
     * 更新信息失败
     * @param msg
     */
    void updateInfoFail(String msg);

    /**
     * 更新配置成功
     * @param userConfigure
     */
    void updateConfigureSuccess(UserConfigure userConfigure);

    /**
     * 更新配置失败
     * @param msg
     */
    void updateConfigureFail(String msg);

}
