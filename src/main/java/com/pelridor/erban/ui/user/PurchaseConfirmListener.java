/*
 * A menu action for "buy for myself" that shows a confirmation dialog and passes the OK click to a
 * PurchaseOkHandler. Its fields hold the fragment, the text shown in the prompt, the item JSON,
 * the purchase type and the goods id, and both PurchaseOkHandler and PurchaseResponseCallback read
 * them through this object.
 */
package com.pelridor.erban.ui.user;

import com.pelridor.erban.R;
import com.pelridor.erban.chatroom.RoomMenuActions;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

class PurchaseConfirmListener implements RoomMenuActions.MenuAction {
    final GoodsShopFragment shop;
    final String effectiveTime;
    final JsonWrapper data;
    final int type;
    final String goodsId;

    PurchaseConfirmListener(GoodsShopFragment shop, String effectiveTime, JsonWrapper data, int type, String goodsId) {
        this.shop = shop;
        this.effectiveTime = effectiveTime;
        this.data = data;
        this.type = type;
        this.goodsId = goodsId;
    }

    @Override
    public void execute() {
        // The prompt is filled with the effectiveTime field (the goods name passed by
        // buildBuyForMeItem) and the item's "effectiveTime" value. Appending "" turns a null into
        // the text "null" instead of failing.
        shop.getDialogManager().showConfirmDialog(shop.getString(R.string.ensure_buy_new, effectiveTime+"", data.getString("effectiveTime")+""), true, new PurchaseOkHandler(this));
    }
}
