/*
 * Turns the choices from one post's "more" menu into dialogs or presenter requests. It keeps the
 * fragment and the chosen post, and every listener and callback it creates reaches back through
 * these two fields to the presenter, the refresh layout and the cached DynamicBean. Report and
 * delete go through fragment dialogs, and block goes through a confirmation.
 */
package com.pelridor.erban.dynamic.fragment;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;

class DynamicMoreActionHandler implements CommonDialog.MenuActionListener {
    final DynamicUserFragment fragment;
    final DynamicDetailsBean bean;

    DynamicMoreActionHandler(DynamicUserFragment fragment, DynamicDetailsBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void showReport() {
        fragment.showReportDialog(bean);
    }

    @Override
    public void confirmBlock(boolean cancel) {
        fragment.getDialogManager().showOkCancelDialog(fragment.getString(cancel ? R.string.if_cancel_block_this_user_dynamic : R.string.if_block_this_user_dynamic), fragment.getString(R.string.confirm), fragment.getString(R.string.cancel), new BlockConfirmListener(this, cancel));
    }

    @Override
    public void onTopSelected(int number) {
        // Type 1: if this post is already the cached type-1 topped post it is un-topped at once.
        // Otherwise the user confirms first, and the message depends on whether the cached id is
        // -1 or another post's id.
        if (number == 1) {
            if (fragment.dynamicBean.getToppingTrendsIdV2() == bean.getId()) {
                fragment.getMvpPresenter().postDelTopDynamic(bean.getId(), 1, new DelTopCallback(this));
            } else {
                CommonDialog dialog = fragment.getDialogManager();
                int errNo = fragment.dynamicBean.getToppingTrendsIdV2() == -1 ? R.string.is_top_to_dynamic : R.string.is_top_to_dynamic_new;
                dialog.showOkCancelDialog(fragment.getString(errNo), fragment.getString(R.string.confirm), fragment.getString(R.string.cancel), new TopConfirmListener(this, number));
            }
        } else if (fragment.dynamicBean.getToppingId() == bean.getId()) {
            fragment.getMvpPresenter().postDelTopDynamic(bean.getId(), 2, new DelTopRefreshCallback(this));
        } else {
            fragment.getMvpPresenter().postTopDynamic(bean.getId(), number, new TopRefreshCallback(this));
        }
    }

    @Override
    public void onDeleteRequested() {
        fragment.getDialogManager().showOkCancelDialog(fragment.getString(R.string.need_del_dynamic), fragment.getString(R.string.black_delete), fragment.getString(R.string.cancel), new DeleteConfirmListener(this));
    }
}
