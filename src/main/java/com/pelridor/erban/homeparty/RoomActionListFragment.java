/*
 * Abstract base fragment for room action lists; subclasses must handle loaded action dialog
 * entries and may override the online-count callback, which does nothing by default.
 */
package com.pelridor.erban.homeparty;

import com.pelridor.erban.base.BaseFragment;
import com.pelridor.xchat_core.redpacket.bean.ActionDialogInfo;

import java.util.List;

public abstract class RoomActionListFragment extends BaseFragment {


    public void onRoomOnlineNumberSuccess(int onlineNumber) {
    }

    public abstract void onActionsLoaded(List<ActionDialogInfo> actionDialogInfo);
}
