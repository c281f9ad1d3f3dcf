/*
 * Callbacks that deliver a MedalRankInfo ranking to a view, or signal that getting it failed.
 */
package com.pelridor.xchat_core.user.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.MedalRankInfo;

public interface IMedalRandView extends BaseView {
    void getRankList(MedalRankInfo rankInfo);

    void getRankListFail();
}
