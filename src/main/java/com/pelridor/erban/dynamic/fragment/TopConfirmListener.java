/*
 * Listens to the top confirmation dialog. Cancel only dismisses it, and OK sends the top request
 * with the stored type number so that TopCallback updates the cached topping id on success.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.erban.common.widget.dialog.CommonDialog;

class TopConfirmListener implements CommonDialog.ConfirmListener {
    final DynamicMoreActionHandler handler;
    final int topType;

    TopConfirmListener(DynamicMoreActionHandler handler, int topType) {
        this.handler = handler;
        this.topType = topType;
    }

    @Override
    public void onCancel() {
        handler.fragment.getDialogManager().dismissDialog();
    }

    @Override
    public void onOk() {
        handler.fragment.getMvpPresenter().postTopDynamic(handler.bean.getId(), topType, new TopCallback(this));
    }
}
