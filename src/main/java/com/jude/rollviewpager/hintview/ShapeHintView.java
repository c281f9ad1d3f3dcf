package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class ShapeHintView extends LinearLayout implements com.jude.rollviewpager.HintView {
    /**
     * length holds the dot count and lastPosition the index of the highlighted dot.
     */
    private int length = 0;
    private int lastPosition = 0;
    private ImageView[] mDots;
    private Drawable dotNormal;
    private Drawable dotFocus;

    public ShapeHintView(Context context) {
        super(context);
    }

    @Override
    public void initView(int count, int gravity) {
        // Rebuilding discards the old dots, so lastPosition is reset to 0 to stay a valid index
        // into the new array.
        this.removeAllViews();
        lastPosition = 0;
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
        this.length = count;
        mDots = new ImageView[count];
        dotFocus = makeFocusDrawable();
        // All normal dots share this one drawable instance, and makeFocusDrawable() and
        // makeNormalDrawable() run once per rebuild.
        dotNormal = makeNormalDrawable();

        for (int i = 0; i < count; i++) {
            mDots[i] = new ImageView(getContext());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            // Margins are raw pixels and are not scaled by density.
            params.setMargins(10, 0, 10, 0);
            mDots[i].setLayoutParams(params);
            mDots[i].setBackgroundDrawable(dotNormal);
            addView(mDots[i]);
        }
        // With count 0 this returns early, so no index is touched.
        setCurrent(0);
    }

    @Override
    public void setCurrent(int cur) {
        // Indices outside 0..count-1 are ignored and leave the current highlight unchanged.
        if (cur < 0 || cur > length - 1) return;
        // Restoring the previous dot first keeps exactly one dot highlighted.
        mDots[lastPosition].setBackgroundDrawable(dotNormal);
        mDots[cur].setBackgroundDrawable(dotFocus);
        lastPosition = cur;
    }

    // drawable of the current dot
    public abstract Drawable makeFocusDrawable();

    // drawable of the other dots
    public abstract Drawable makeNormalDrawable();

}
