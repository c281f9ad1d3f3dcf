/*
 * Compound tab view: inflates its layout into itself and exposes the label and the underline.
 * Callers such as BigListDataDialog set the text and toggle the underline to mark the selected
 * tab.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.erban.R;

public class ButtonPayList extends RelativeLayout {

    private TextView tabName;
    private View line;
    private View inflate;

    public TextView getTabName() {
        return tabName;
    }

    public View getLine() {
        return line;
    }

    public ButtonPayList(Context context) {
        this(context, null);
    }

    public ButtonPayList(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as the root, inflate attaches the layout's children and returns this
        // view, so the lookups below search inside it.
        inflate = View.inflate(context, R.layout.button_pay_list, this);

        tabName = inflate.findViewById(R.id.tv_button_pay_list);
        line = inflate.findViewById(R.id.line_button_pay_list);

    }
}
