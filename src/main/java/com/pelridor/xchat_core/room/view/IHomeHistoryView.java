/*
 * Gathers several home-screen results in one contract: room history, a BuoyVo, ActionDialogInfo
 * lists and new-user info; only the history failure lacks an error string.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.BuoyVo;
import com.pelridor.xchat_core.home.InitNewUserInfo;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;

import java.util.List;

public interface IHomeHistoryView extends BaseView {

    /**
     * Splits history into a single mine entry, near and follow lists, plus a flag for showing a
     * follow tip.
     */
    void loadHomeHistoryDataSuccess(RoomHistoryInfo mineHistory, List<RoomHistoryInfo> nearData,
                                    List<RoomHistoryInfo> follow, boolean needShowFollowTip);

    void loadHomeHistoryDataFail();

    void getBuoySucess(BuoyVo buoyInfo);

    void getBuoyFail(String error);

    void getGiftDataSucess(List<ActionDialogInfo> actionDialogInfoList);

    void getGiftDataFail(String error);

    /**
     * Has no matching failure callback.
     */
    void showNewUserInfo(InitNewUserInfo initNewUserInfo);
}
