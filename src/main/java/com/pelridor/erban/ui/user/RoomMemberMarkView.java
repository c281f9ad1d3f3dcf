/*
 * Shows a member mark: a text label with a numeric level whose text color and background come from
 * five fixed tiers. A caller passes both values through showMark, which also decides whether the
 * whole view is visible. The layout is inflated into this LinearLayout by the constructor, so the
 * child views exist before any call.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelridor.erban.R;

public class RoomMemberMarkView extends LinearLayout {

    TextView markText;
    TextView levelText;
    private Context context;
    /**
     * Container whose background drawable changes with the level tier.
     */
    private View markRoot;

    public RoomMemberMarkView(Context context) {
        this(context, null);
    }

    public RoomMemberMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View root = View.inflate(context, R.layout.member_mark, this);

        markRoot = root.findViewById(R.id.ll_mark_root);
        markText = (TextView) root.findViewById(R.id.tv_member_mark);
        // The mark text is set to italic sans-serif once, at construction.
        markText.setTypeface(Typeface.SANS_SERIF, Typeface.ITALIC);
        levelText = (TextView) root.findViewById(R.id.tv_member_level);
    }

    /**
     * The text of both fields is set before the visibility check, so a hidden view still holds the
     * latest values.
     */
    public void showMark(String mark, int level) {
        markText.setText(mark);
        levelText.setText(level + "");

        // A zero level or an empty mark hides the whole view; any other call shows it again.
        if (level == 0 || mark.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // Levels above 5 share level 5's look: level 9 is clamped to 5 and gets the
            // color_ff6B1818 text and the shape_member_mark_5_bg background. A negative level
            // passes the visibility check but matches no case, so the color and background from
            // the previous call stay.
            if (level > 5) {
                level = 5;
            }
            switch (level) {
                case 1:
                    levelText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff1A6A88));
                    markRoot.setBackgroundResource(R.drawable.shape_member_mark_1_bg);
                    break;
                case 2:
                    levelText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6B5813));
                    markRoot.setBackgroundResource(R.drawable.shape_member_mark_2_bg);
                    break;
                case 3:
                    levelText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff7E1947));
                    markRoot.setBackgroundResource(R.drawable.shape_member_mark_3_bg);
                    break;
                case 4:
                    levelText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff451778));
                    markRoot.setBackgroundResource(R.drawable.shape_member_mark_4_bg);
                    break;
                case 5:
                    levelText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6B1818));
                    markRoot.setBackgroundResource(R.drawable.shape_member_mark_5_bg);
                    break;
            }
        }
    }
}
