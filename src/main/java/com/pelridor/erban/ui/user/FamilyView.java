/*
 * Shows a family's name next to a rank icon by inflating R.layout.user_family into itself and
 * restyling both children from an integer type. setName and setType each store their value and
 * then rerun setTypeUI. Because of that, the icon, text colour and name background follow the
 * latest type whichever setter is called last. Before any setType call the type is 0, so the
 * default style applies.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelridor.erban.R;

/**
 * 显示家族名称及等级图标的View
 */
public class FamilyView extends LinearLayout {

    /**
     * Rank selector read by setTypeUI. Values 0 to 3 pick a style; any other value leaves the
     * style that was last applied untouched.
     */
    private int type;
    private String name;
    private View rootView;
    private TextView nameView;
    private ImageView headImage;

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        nameView.setText(name);
        this.name = name;
        // Restyling here lets the name label pick up the current type's colour and background even
        // when setType was never called, in which case type is still 0.
        setTypeUI();
    }

    public void setType(int type) {
        this.type = type;
        setTypeUI();
    }

    /**
     * Each case sets the icon, text colour and name background together, so switching type never
     * leaves a mix of two styles; for example, type 2 shows icon_family_second with color_F2F2F2
     * text on shape_family_second_8.
     */
    private void setTypeUI() {
        switch (type) {
            case 0:
                headImage.setImageResource(R.drawable.icon_family_defaut);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFEB9));
                nameView.setBackgroundResource(R.drawable.shape_family_default_8);
                break;
            case 1:
                headImage.setImageResource(R.drawable.icon_family_first);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFE92B));
                nameView.setBackgroundResource(R.drawable.shape_family_first_8);
                break;
            case 2:
                headImage.setImageResource(R.drawable.icon_family_second);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_F2F2F2));
                nameView.setBackgroundResource(R.drawable.shape_family_second_8);
                break;
            case 3:
                headImage.setImageResource(R.drawable.icon_family_third);
                nameView.setTextColor(ContextCompat.getColor(context, R.color.color_FFF6A13A));
                nameView.setBackgroundResource(R.drawable.shape_family_third_8);
                break;
        }
    }

    /**
     * Used for the ContextCompat colour lookups in setTypeUI. It is assigned in the constructor,
     * before any setter can run.
     */
    private Context context;

    public FamilyView(Context context) {
        this(context, null);
    }

    public FamilyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as parent attaches the layout's children directly, so the two
        // lookups below search inside this view.
        rootView = View.inflate(context, R.layout.user_family, this);
        nameView = (TextView) rootView.findViewById(R.id.tv_family_name);
        headImage = (ImageView) rootView.findViewById(R.id.tv_family_head);
    }
}
