/*
 * Receives the adapter item found by DeleteConfirmListener's stream search and passes it to the
 * fragment's deleteDynamic, reaching the fragment through the listener's handler.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;

import java.util.function.Consumer;

class DeleteConsumer implements Consumer<DynamicDetailsBean> {
    final DeleteConfirmListener listener;

    DeleteConsumer(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void accept(DynamicDetailsBean bean) {
        listener.handler.fragment.deleteDynamic(bean);
    }
}
