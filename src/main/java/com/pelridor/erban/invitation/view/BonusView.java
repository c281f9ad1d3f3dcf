/*
 * Callbacks a BonusPresenter uses to show bonus rows and errors, and to read back the rows already
 * shown.
 */
package com.pelridor.erban.invitation.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.invitation.BonusInfo;

import java.util.List;

public interface BonusView extends BaseView {

    void showBonusList(List<BonusInfo> result, String bonusNew, String bonusTotal);

    List<BonusInfo> getCurrentBonusList();

    void showError(String msg);
}
