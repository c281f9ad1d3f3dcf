/*
 * Builds its views in code rather than from a layout: the constructor adds three children to the
 * frame (a start-aligned back label, a centred single-line title and an end-aligned horizontal
 * action row), and the setters style or fill them. onMeasure forces the bar to a fixed height of
 * 48dp, plus the status bar's height when immersive. setImmersive moves the content below that
 * extra height by setting the top padding. addAction turns an Action into an image or a text view,
 * depending on whether it has a drawable, and appends it to the action row.
 */
package com.pelridor.erban.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A screen's title row: a back button at the start, the title in the middle and actions at the
 * end. rightLayout, actionLayout and actionContainer all name the row of actions, where callers
 * may add their own views. Immersive adds the status bar's height above the row.
 */
public class TitleBar extends FrameLayout {
    /**
     * Height of the row in dp, not counting any status bar; onMeasure converts it to pixels with
     * dp().
     */
    private static final int BAR_HEIGHT_DP = 48;

    private final TextView mLeftText;
    private final TextView mTitleText;
    public final LinearLayout actionLayout;
    public final LinearLayout rightLayout;
    public final LinearLayout actionContainer;
    private boolean mImmersive;
    /**
     * Colour for text actions, read only when addAction creates the view, so changing it later
     * leaves actions already added as they were.
     */
    private int mActionTextColor = 0xFF333333;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same 12dp side padding is used for both the back label and the action row.
        int padding = dp(12);

        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(padding, 0, padding, 0);
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleText = new TextView(context);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setSingleLine();
        mTitleText.setEllipsize(TextUtils.TruncateAt.END);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleText.setTextColor(0xFF1A1A1A);
        // Caps the title at half the screen width in pixels, read once here; on a 1080px screen a
        // title wider than 540px is cut with an ellipsis.
        mTitleText.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        actionLayout.setPadding(padding, 0, padding, 0);
        addView(actionLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // All three public fields hold the same LinearLayout, so views added through any of them
        // go into one row, and removeAllActions clears them all.
        rightLayout = actionLayout;
        actionContainer = actionLayout;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 12dp at density 2.625 is 31.5, plus 0.5 is 32.0, which
        // truncates to 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int statusBarHeight() {
        Resources res = getResources();
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it is not found, and the bar then adds no height.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced by an exact height; at density 3 with a
        // 72px status bar, immersive gives 144 + 72 = 216px.
        int height = dp(BAR_HEIGHT_DP) + (mImmersive ? statusBarHeight() : 0);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public void setImmersive(boolean immersive) {
        mImmersive = immersive;
        // The top padding matches the extra height onMeasure adds, so the children sit below the
        // status bar; turning immersive off sets the top padding to 0 and drops any earlier value.
        // requestLayout is needed because onMeasure reads mImmersive.
        setPadding(getPaddingLeft(), immersive ? statusBarHeight() : 0, getPaddingRight(), getPaddingBottom());
        requestLayout();
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTitle(int resId) {
        mTitleText.setText(resId);
    }

    public void setTitleColor(int color) {
        mTitleText.setTextColor(color);
    }

    public void setCommonBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setLeftImageResource(int resId) {
        // Puts the icon on the start side of the back label; a resId of 0 removes it.
        mLeftText.setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setLeftVisible(boolean visible) {
        mLeftText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setActionTextColor(int color) {
        mActionTextColor = color;
    }

    /** Adds an action at the end of the row and returns its view. */
    public View addAction(Action action) {
        View view;
        // A drawable of 0 means no image, so the action is shown as text.
        if (action.getDrawable() != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(action.getDrawable());
            view = imageView;
        } else {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(action.getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(mActionTextColor);
            view = textView;
        }
        view.setPadding(dp(8), 0, dp(8), 0);
        // The click passes the view created here to the action.
        view.setOnClickListener(action::performAction);
        // Each new action goes after the existing ones, so the newest one ends up last in the row.
        actionLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    public void removeAllActions() {
        actionLayout.removeAllViews();
    }

    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /** An action shown as text. */
    public abstract static class TitleBarAction implements Action {
        private final String mText;

        public TitleBarAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getDrawable() {
            // Returns 0, which makes addAction build a text view.
            return 0;
        }
    }

    /** An action shown as an image. */
    public abstract static class ImageAction implements Action {
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public String getText() {
            return null;
        }

        @Override
        public int getDrawable() {
            return mDrawable;
        }
    }
}
