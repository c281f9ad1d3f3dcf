/*
 * Delivers a list of full UserInfo objects, despite the parameter name, or a failure carrying an
 * integer error code.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.UserInfo;

import java.util.List;

public interface IFriendView extends BaseView {
    void getFriendList(List<UserInfo> uidList);

    void getFriendListFail(int errno);
}
