/*
 * Reports fetching a CpRankResult and a cancel request as success and failure pairs; only the
 * cancel failure passes an error string.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.result.CpRankResult;

public interface ICpRankView extends BaseView {
    void reqCpRankDataSuccess(CpRankResult list);
    void reqCpRankDataFail();
    void reqCpCancelSuccess();
    void reqCpCancelFail(String error);
}
