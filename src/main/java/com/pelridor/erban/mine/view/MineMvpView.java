/*
 * View contract for the mine screen: MinePresenter pushes the cached user and the loaded guild
 * info through showUserInfo and showGuildInfo.
 */
package com.pelridor.erban.mine.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.UserGuildInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;

/**
 * 功能：我的页面的视图接口
 */
public interface MineMvpView extends BaseView {
    public void showUserInfo(UserInfo userInfo);

    public void showGuildInfo(UserGuildInfo userGuildInfo);

    public void updateTurnVisibility();
}
