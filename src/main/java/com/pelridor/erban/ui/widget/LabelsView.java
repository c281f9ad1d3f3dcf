/*
 * Builds one TextView per label in a wrapping flex row. setLabels rebuilds the children and clears
 * the selection, a tap selects just that label and then calls the listener, and setSelects paints
 * the chosen positions.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

/**
 * A wrapping row of text labels; tapping one reports it, and one label can be shown as selected.
 */
public class LabelsView extends FlexboxLayout {

    public interface OnLabelClickListener {
        void onLabelClick(View label, String labelText, int position);
    }

    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setLabels(ArrayList<String> labels) {
        removeAllViews();
        // The padding is 8 dp horizontal and 4 dp vertical: at density 3 that is 24 px and 12 px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < labels.size(); i++) {
            final int position = i;
            final TextView label = new TextView(getContext());
            label.setText(labels.get(i));
            label.setPadding(padding, padding / 2, padding, padding / 2);
            label.setOnClickListener(v -> {
                // Selects only the tapped label, dropping any earlier selection, before reporting
                // it.
                setSelects(position);
                if (onLabelClickListener != null) {
                    onLabelClickListener.onLabelClick(label, label.getText().toString(), position);
                }
            });
            addView(label);
        }
        // Called with no positions, so every label starts unselected.
        setSelects();
    }

    /**
     * Takes any number of positions, so several labels can be selected at once; positions outside
     * 0 to childCount-1 match nothing. Every child is cast to TextView, so only labels may be
     * added as children.
     */
    public void setSelects(int... positions) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = false;
            for (int position : positions) {
                selected |= position == i;
            }
            getChildAt(i).setSelected(selected);
            getChildAt(i).setBackgroundColor(selected ? Color.parseColor("#FF8F3AFF") : Color.parseColor("#FFE0E0E0"));
            ((TextView) getChildAt(i)).setTextColor(selected ? Color.WHITE : Color.BLACK);
        }
    }
}
