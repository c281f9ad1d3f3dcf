/*
 * Listens to the block confirmation dialog. Cancel only dismisses it, and OK sends the block or
 * unblock request for the post author's uid, with a BlockCallback that reads this listener's
 * fields.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.erban.common.widget.dialog.CommonDialog;

class BlockConfirmListener implements CommonDialog.ConfirmListener {
    final DynamicMoreActionHandler handler;
    final boolean blocked;

    BlockConfirmListener(DynamicMoreActionHandler handler, boolean cancel) {
        this.handler = handler;
        // The cancel flag is kept under this name, and BlockCallback reads it to pick its toast.
        this.blocked = cancel;
    }

    @Override
    public void onCancel() {
        handler.fragment.getDialogManager().dismissDialog();
    }

    @Override
    public void onOk() {
        handler.fragment.getMvpPresenter().postBlockDynamic((int) handler.bean.getUid(), blocked, new BlockCallback(this));
    }
}
