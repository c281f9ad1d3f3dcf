/*
 * Delivers a list of MoraInfo on success; the failure callback is named reqCpMoraDataFail and
 * carries no details.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.result.MoraInfo;

import java.util.List;

public interface IMoraView extends BaseView {
    void reqMoraDataSuccess(List<MoraInfo> moraInfoList);
    void reqCpMoraDataFail();
}
