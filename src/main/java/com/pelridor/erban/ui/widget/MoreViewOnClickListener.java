/*
 * Carries a tapped grid entry from MoreAdapter back to its dialog.
 */
package com.pelridor.erban.ui.widget;

interface MoreViewOnClickListener {
    void onItemClick(int position, MoreBean moreBean);
}
