package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelridor.xchat_framework.util.util.GradeColorUtils;
import com.pelridor.xchat_framework.widget.EmojiTextView;

/**
 * A nick or id text that takes the colour of the user's VIP grade and, for SVIP grade 3 and up,
 * shines (a HighlightAnimHolder sweep; its settings come from the HighlightAnimView attributes).
 */
public class HighlightTextView extends EmojiTextView implements AnimHolder, HighlightView {
    private final HighlightAnimHolder highlightAnimHolder;

    public HighlightTextView(Context context) {
        this(context, null);
    }

    public HighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightAnimHolder = new HighlightAnimHolder(this);
        InitAttrs.init(context, attrs, highlightAnimHolder);
    }

    @Override
    public HighlightAnimHolder getHighlightAnimHolder() {
        return highlightAnimHolder;
    }

    @Override
    public View thisView() {
        return this;
    }

    /** Colours the text by vipGrade (when above 0) and shines for svipGrade 3 and up. */
    public void setUserInfo(Context context, int svipGrade, int vipGrade) {
        if (vipGrade > 0) {
            setTextColor(ContextCompat.getColor(context, GradeColorUtils.getGradeColorRes(vipGrade)));
        }
        if (svipGrade >= 3) {
            highlightAnimHolder.startHighlightEffect();
        } else {
            highlightAnimHolder.stopHighlightEffect();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        highlightAnimHolder.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (highlightAnimHolder.isRunning()) {
            highlightAnimHolder.stopHighlightEffect();
        }
        super.onDetachedFromWindow();
    }
}
