package com.jude.rollviewpager.e;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class b_2 extends LinearLayout implements com.jude.rollviewpager.HintView {
    /**
     * b holds the dot count and c the index of the highlighted dot.
     */
    private int b = 0;
    private int c = 0;
    private ImageView[] a;
    private Drawable d;
    private Drawable e;

    public b_2(Context context) {
        super(context);
    }

    @Override
    public void initView(int count, int gravity) {
        // Rebuilding discards the old dots, so c is reset to 0 to stay a valid index into the new
        // array.
        this.removeAllViews();
        c = 0;
        this.setOrientation(HORIZONTAL);
        switch (gravity) {
            case 0:
                this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
            case 1:
                this.setGravity(Gravity.CENTER);
                break;
            case 2:
                this.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
        }
        this.b = count;
        a = new ImageView[count];
        e = b();
        // All normal dots share this one drawable instance, and b() and c() run once per rebuild.
        d = c();

        for (int i = 0; i < count; i++) {
            a[i] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Margins are raw pixels and are not scaled by density.
            params.setMargins(10, 0, 10, 0);
            a[i].setLayoutParams(params);
            a[i].setBackgroundDrawable(d);
            addView(a[i]);
        }
        // With count 0 this returns early, so no index is touched.
        setCurrent(0);
    }

    @Override
    public void setCurrent(int cur) {
        // Indices outside 0..count-1 are ignored and leave the current highlight unchanged.
        if (cur < 0 || cur > b - 1) return;
        // Restoring the previous dot first keeps exactly one dot highlighted.
        a[c].setBackgroundDrawable(d);
        a[cur].setBackgroundDrawable(e);
        c = cur;
    }

    // drawable of the current dot
    public abstract Drawable b();

    // drawable of the other dots
    public abstract Drawable c();

}
