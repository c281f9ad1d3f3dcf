// Stand-in for RollViewPager (com.jude.rollviewpager): dp to pixels.
package com.jude.rollviewpager;

import android.content.Context;

public class Util {

    public static int dip2px(Context ctx, float dpValue) {
        return (int) (dpValue * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }
}
