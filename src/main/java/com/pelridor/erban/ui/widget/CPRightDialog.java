/*
 * Shows one CP right large with its name, above a row of small icons for the given rights. A tap
 * on a small icon makes that right the large one. The rights list and the first right shown come
 * from the constructor, and show keeps the current right in shown.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.bean.KeepsakeRight;

import java.util.List;

/**
 * A CP level's rights, from the CP page: the tapped right large with its name, and a row of the
 * level's rights that have an icon; tapping one of them shows it large.
 */
public class CPRightDialog extends AppCompatDialog {

    private final List<KeepsakeRight> rights;
    private KeepsakeRight shown;
    private ImageView iconView;
    private TextView nameView;

    public CPRightDialog(Context context, List<KeepsakeRight> rights, KeepsakeRight shown) {
        super(context, R.style.CommonDialogStyle);
        this.rights = rights;
        this.shown = shown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cp_right);
        setCanceledOnTouchOutside(true);
        iconView = findViewById(R.id.iv_right_icon);
        nameView = findViewById(R.id.tv_right_name);
        LinearLayout row = findViewById(R.id.ll_rights);
        // Small icons are 40dp squares, converted to pixels.
        int size = (int) (40 * getContext().getResources().getDisplayMetrics().density);
        for (KeepsakeRight right : rights) {
            // A right with neither icon gets no small icon. The small icon is used when it is set,
            // and otherwise the large one.
            if (right.getSmallIconId() == 0 && right.getIconId() == 0) {
                continue;
            }
            ImageView small = new ImageView(getContext());
            small.setImageResource(right.getSmallIconId() != 0 ? right.getSmallIconId() : right.getIconId());
            small.setOnClickListener(v -> show(right));
            row.addView(small, new LinearLayout.LayoutParams(size, size));
        }
        findViewById(R.id.iv_right_close).setOnClickListener(v -> dismiss());
        show(shown);
        if (getWindow() != null) {
            // Set after setContentView, so the dialog spans the screen width and wraps its height.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void show(KeepsakeRight right) {
        shown = right;
        // A right without an icon clears the large image, so the previous right's picture does not
        // stay.
        if (right.getIconId() != 0) {
            iconView.setImageResource(right.getIconId());
        } else {
            iconView.setImageDrawable(null);
        }
        nameView.setText(right.getName());
    }
}
