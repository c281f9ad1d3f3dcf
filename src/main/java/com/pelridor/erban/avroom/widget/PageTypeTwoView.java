package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pelridor.erban.R;

/**
 * The war drum page of the room's activity carousel (page type 2 of PkPagerAdapter): its badge,
 * which opens the war drum when tapped.
 */
public class PageTypeTwoView extends RelativeLayout {

    public PageTypeTwoView(Context context) {
        super(context);
        ImageView badge = new ImageView(context);
        badge.setImageResource(R.drawable.war_drum_def);
        addView(badge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
