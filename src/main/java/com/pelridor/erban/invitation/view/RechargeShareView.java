/*
 * Callbacks through which RechargeSharePresenter reports fetched share data, a successful code
 * check, and an error for each request.
 */
package com.pelridor.erban.invitation.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.invitation.RechargeShare;

public interface RechargeShareView extends BaseView {

    void showRechargeShare(RechargeShare rechargeShare);


    void onShareSuccess();

    void showSubmitError(String msg);

    void showShareError(String msg);
}
