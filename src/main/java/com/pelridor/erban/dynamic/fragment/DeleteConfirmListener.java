/*
 * Listens to the delete confirmation dialog. OK finds the first adapter item whose id equals the
 * menu post's id and passes that item to the fragment's deleteDynamic, so the object later removed
 * from the adapter list is the one stored in it. Cancel only dismisses the dialog. If no item
 * matches, nothing is sent.
 */
package com.pelridor.erban.dynamic.fragment;

import android.os.Build;

import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;

import java.util.function.Predicate;

class DeleteConfirmListener implements CommonDialog.ConfirmListener {
    final DynamicMoreActionHandler handler;

    DeleteConfirmListener(DynamicMoreActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel() {
        handler.fragment.getDialogManager().dismissDialog();
    }

    @Override
    public void onOk() {
        // Streams need API level 24 (N), so older devices use an index loop that stops at the
        // first match.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            for (int index = 0; index < handler.fragment.adapter.getData().size(); index++) {
                if (handler.bean.getId() == handler.fragment.adapter.getData().get(index).getId()) {
                    handler.fragment.deleteDynamic(handler.fragment.adapter.getData().get(index));
                    break;
                }
            }
        } else {
            // On N and later, the first element with a matching id starts the delete request.
            handler.fragment.adapter.getData().stream().filter(new Predicate<DynamicDetailsBean>() {
                @Override
                public boolean test(DynamicDetailsBean bean) {
                    return bean.getId() == handler.bean.getId();
                }
            }).findFirst().ifPresent(new DeleteConsumer(this));
        }
    }
}
