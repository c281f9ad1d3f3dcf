/*
 * Centered dialog that shows a rules text with the gift name put into a localized template. The
 * close icon, an outside touch or back press dismisses it.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.viewpager.widget.ViewPager;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.bean.KeepsakeRight;

public class CPRankRuleDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private KeepsakeRight keepsakeRight;
    private ViewPager viewPager;
    private RadioGroup group;
    private String giftName;

    public CPRankRuleDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * giftName is assigned before init because init formats it into the text right away. The theme
     * constructor leaves it null.
     */
    public CPRankRuleDialog(Context context, String giftName) {
        super(context, R.style.mateDialogStyle);
        this.giftName = giftName;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_cp_rule_dialog);
        // Changes the window attributes in place before the dialog is shown, centering it both
        // horizontally and vertically.
        getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        findViewById(R.id.iv_close).setOnClickListener(this);
        TextView tvGift = findViewById(R.id.tv_gift);
        tvGift.setText(context.getString(R.string.cp_rule_f_s, giftName));
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();
        }
    }


    @Override
    public void show() {
        super.show();
    }
}
