/*
 * Runs when the purchase prompt is confirmed. It first checks the item's "hornType" and "grade"
 * against the fragment's cached login user, and on a failed check shows a toast and sends nothing.
 * Otherwise it shows a progress dialog and posts the purchase to chatHost + apiPath + "/purse",
 * with the listener's type and the goods id under "<goodsType>Id". A PurchaseResponseCallback
 * linked back to this handler processes the reply.
 */
package com.pelridor.erban.ui.user;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.Map;

class PurchaseOkHandler extends CommonDialog.OkOnlyListener {
    final PurchaseConfirmListener listener;

    PurchaseOkHandler(PurchaseConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOk() {
        // hornType 3 requires a VIP grade of at least "grade", and hornType 4 requires an
        // experience level of at least "grade". For example, hornType 3 with grade 5 and a user at
        // VIP grade 4 shows the VIP error. Every other hornType skips both checks.
        if (this.listener.data.getInt("hornType") == 3 && this.listener.shop.loginUser.getVipGrade() < this.listener.data.getInt("grade")) {
            this.listener.shop.showToast(R.string.room_background_buy_vip_error);
        } else if (this.listener.data.getInt("hornType") == 4 && this.listener.shop.loginUser.getExperLevel() < this.listener.data.getInt("grade")) {
            this.listener.shop.showToast(R.string.room_background_buy_level_error);
        } else {
            this.listener.shop.getDialogManager().showProgressDialog(this.listener.shop.getContext(), this.listener.shop.getString(R.string.waiting_text));
            Map<String, String> params = RequestParams.getDefaultParams();
            params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("type", this.listener.type + "");
            // The parameter name follows goodsType, so goodsType "headwear" sends headwearId.
            params.put(this.listener.shop.getGoodsType() + "Id", this.listener.goodsId);
            RxNetClient.getInstance().postRequest(ApiUrls.chatHost + this.listener.shop.getApiPath() + "/purse", params, new PurchaseResponseCallback(this));
        }
    }
}
