package com.pelridor.erban.ui.bills.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of the bills menu (TotalBillsActivity): the layout puts its label in it, a tap opens that
 * kind of bill.
 */
public class BillItemView extends LinearLayout {

    public BillItemView(Context context) {
        super(context);
    }

    public BillItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
