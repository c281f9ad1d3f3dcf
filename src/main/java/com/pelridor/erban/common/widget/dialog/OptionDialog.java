/*
 * Builds a titled list of option rows in its constructor and sets their click handlers, so it is
 * ready to show when constructed. A tap closes the dialog, then reports the row's index and text
 * to the listener.
 */
package com.pelridor.erban.common.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

import java.util.List;

/**
 * A titled list of options; a tap picks one and closes the dialog.
 */
public class OptionDialog extends AppCompatDialog {

    /** The pick, answered under either name. */
    public interface OnItemSelectListener {
        /**
         * The dialog calls this one; by default it forwards to onItemSelected, so implementing
         * either method receives the pick.
         */
        default void onItemSelect(int index, String item) {
            onItemSelected(index, item);
        }

        default void onItemSelected(int position, String content) {
        }
    }

    public OptionDialog(Context context, String title, List<String> options, final OnItemSelectListener listener) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_common_option);
        TextView titleView = findViewById(R.id.tv_option_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        LinearLayout container = findViewById(R.id.ll_options);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A null or empty list leaves only the title.
        for (int i = 0; options != null && i < options.size(); i++) {
            final int index = i;
            final String option = options.get(i);
            // The row layout's root must be a TextView, or this cast fails.
            TextView item = (TextView) inflater.inflate(R.layout.layout_common_popup_dialog_button, container, false);
            item.setText(option);
            item.setOnClickListener(v -> {
                // Dismissed first, so the listener can open another dialog.
                dismiss();
                if (listener != null) {
                    listener.onItemSelect(index, option);
                }
            });
            container.addView(item);
        }
    }
}
