package com.pelridor.erban.ui.widget.itemdecotion;

import android.view.View;

/**
 * The groups of a list for PowerfulStickyDecoration: rows with the same name form one group.
 */
public interface PowerGroupListener {

    /** The group of the row at this position; null: the row is in no group. */
    String getGroupName(int position);

    /** The header view of the group of the row at this position. */
    View getGroupView(int position);
}
