/*
 * A LinearLayout that clips its first child, a TextView, to foldLines lines and opens it to its
 * full line count when the layout is clicked, rotating its second child, an ImageView, as the
 * indicator. Each measure pass recounts the lines, hides the indicator when the text fits, and
 * sets the text height to match isOpen. A text watcher, added once, shows or hides the indicator
 * as the text changes. A click flips isOpen and animates this layout's own height between the two
 * sizes.
 */
package com.pelridor.erban.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ExpandableTextView extends LinearLayout {

    private TextView mTextView;

    /**
     * True while expanded. It is flipped at the start of a click, so the measure passes that
     * follow set the TextView to the target height.
     */
    private boolean isOpen = false;
    private ImageView mOpenBtn;
    private int lineCounts;

    private int foldLines = 1;

    private TextWatcher mTextWatcher;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are taken by position, so the layout must list the TextView first and the
        // ImageView second.
        if (mTextView == null || mOpenBtn == null) {
            mTextView = (TextView) getChildAt(0);//动态获取TextView
            mOpenBtn = (ImageView) getChildAt(1);//动态获取ImageView
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        initView();
    }

    private void initView() {
        //获取文本行数
        lineCounts = mTextView.getLineCount();
        // The indicator is only hidden here; showing it again is left to the text watcher below.
        if (lineCounts <= foldLines) {
            //文本行数不超过折叠行数
            mOpenBtn.setVisibility(GONE);
        }
        // Height is line height times line count. For example, 40 px lines with 5 lines give 200
        // px open, and 40 px folded with foldLines 1. The inequality checks skip setHeight when
        // the height already matches.
        if (isOpen && mTextView.getHeight() != (lineCounts * mTextView.getLineHeight())) {
            mTextView.setHeight(mTextView.getLineHeight() * mTextView.getLineCount());
        } else if (!isOpen && mTextView.getHeight() != (foldLines * mTextView.getLineHeight())) {
            mTextView.setHeight(mTextView.getLineHeight() * (foldLines));
        }

        // The null check means repeated measure passes add just one watcher.
        if (mTextWatcher == null) mTextView.addTextChangedListener(mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //文本变化后设置展开按钮情况
                lineCounts = mTextView.getLineCount();
                if (lineCounts <= foldLines) {
                    //文本行数不超过折叠行数
                    post(() -> mOpenBtn.setVisibility(GONE));
                } else {
                    post(() -> mOpenBtn.setVisibility(VISIBLE));
                }
            }
        });

        setOnClickListener(view -> {
            ValueAnimator valueAnimator;
            if (isOpen) {
                // 关闭
                valueAnimator = ValueAnimator.ofInt(mTextView.getLineHeight() * mTextView.getLineCount(), mTextView.getLineHeight() * (foldLines));
                RotateAnimation rotateAnimation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(200);
                // fillAfter keeps the indicator at its end angle once the rotation finishes.
                rotateAnimation.setFillAfter(true);
                mOpenBtn.startAnimation(rotateAnimation);
            } else {
                // 展开
                valueAnimator = ValueAnimator.ofInt(mTextView.getLineHeight() * (foldLines), mTextView.getLineHeight() * mTextView.getLineCount());
                RotateAnimation rotateAnimation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(200);
                rotateAnimation.setFillAfter(true);
                mOpenBtn.startAnimation(rotateAnimation);
            }
            isOpen = !isOpen;
            // Each frame sets this layout's height, not the TextView's, and requests layout. With
            // the numbers above, an expand runs from 40 to 200 over 200 ms.
            valueAnimator.addUpdateListener(valueAnimator1 -> {
                int h = (Integer) valueAnimator1.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = h;
                requestLayout();
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();
        });
    }
}
