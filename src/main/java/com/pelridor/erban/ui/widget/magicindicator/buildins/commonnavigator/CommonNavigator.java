/*
 * All views are rebuilt by init. It runs on setAdapter, on the adapter's change notice, on
 * notifyDataSetChanged and on attaching to a MagicIndicator. The adjust, adjustTitle and full
 * flags are read only there, so set them before one of those calls. Each layout pass records every
 * title's bounds, hands them to the indicator and scrolls back to the current title. Page events
 * update the indicator, blend the leaving and entering titles, and slide the scroll view, while
 * mCurrentIndex carries the selection across rebuilds.
 */
package com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.erban.ui.widget.magicindicator.abs.IPagerNavigator;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a CommonNavigatorAdapter with its indicator behind them. In adjust mode the
 * titles share the width (by the adapter's weights, unless adjustTitle is off, when they keep
 * their own width and are centred); otherwise the row scrolls and keeps the selected title in
 * view, filling the width when full is set.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    /**
     * Null in adjust mode, where the row never scrolls; scrollToTitle checks for this.
     */
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    /**
     * Added to the holder before the title container, which is what puts the indicator behind the
     * titles.
     */
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mAdjustTitle = true;
    private boolean mFull;
    /**
     * Kept across init and clamped there when the adapter shrinks.
     */
    private int mCurrentIndex;
    /**
     * Refilled on each layout; empty from init until the next layout.
     */
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            init();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Same adapter: no re-registration and no rebuild.
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            // The old adapter stops notifying this navigator before the new one is observed.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // Also runs for null, leaving empty containers and no indicator.
        init();
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        // Like setAdjustTitle and setFull, this only affects what the next init builds; current
        // views stay as they are.
        mAdjustMode = adjustMode;
    }

    public void setAdjustTitle(boolean adjustTitle) {
        mAdjustTitle = adjustTitle;
    }

    public void setFull(boolean full) {
        mFull = full;
    }

    public LinearLayout getTitleContainer() {
        return mTitleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        // Out of range, or before any init: null, which onPageScrolled treats as no title.
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    @Override
    public void notifyDataSetChanged() {
        init();
    }

    private void init() {
        // Clearing the position data makes scrollToTitle do nothing until the next layout refills
        // them with the new titles' bounds.
        removeAllViews();
        mPositionDataList.clear();
        Context context = getContext();
        FrameLayout holder = new FrameLayout(context);
        mIndicatorContainer = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Centring only matters when titles keep their own width; weighted titles fill the row
        // anyway.
        if (mAdjustMode && !mAdjustTitle) {
            mTitleContainer.setGravity(Gravity.CENTER);
        }
        holder.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        holder.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // In adjust mode the holder fits this view; otherwise it wraps its content inside a
        // horizontal scroll view, and fillViewport stretches it to at least the visible width when
        // full is set.
        if (mAdjustMode) {
            mScrollView = null;
            addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setFillViewport(mFull);
            mScrollView.addView(holder, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) {
            mIndicator = null;
            return;
        }
        int count = mAdapter.getCount();
        // Keeps the selection valid after the list shrinks: with count 3 and mCurrentIndex 5 it
        // becomes 2; with count 0 it becomes 0.
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(0, count - 1);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp;
                // Width 0 plus weights splits the row: weights 1, 1 and 2 give a quarter, a
                // quarter and a half.
                if (mAdjustMode && mAdjustTitle) {
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = mAdapter.getTitleWeight(context, i);
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView((View) titleView, lp);
                // New titles start in their end state, so the row is right before any page event.
                if (i == mCurrentIndex) {
                    titleView.onSelected(i, count);
                } else {
                    titleView.onDeselected(i, count);
                }
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            View indicatorView = (View) mIndicator;
            // The indicator keeps layout params it already has, converted to FrameLayout params if
            // needed; without any it fills the container.
            ViewGroup.LayoutParams lp = indicatorView.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else if (!(lp instanceof LayoutParams)) {
                lp = new LayoutParams(lp);
            }
            mIndicatorContainer.addView(indicatorView, lp);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The position data need the laid-out title bounds, so they are gathered after super has
        // placed the children.
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            // Re-sends the selection so the indicator places itself on the current title using the
            // new bounds.
            mIndicator.onPageSelected(mCurrentIndex);
        }
        scrollToTitle(mCurrentIndex, 0);
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                CharSequence text = textView.getText();
                // A text title's content box is its measured text centred in it: a 100 px title at
                // left 0 with 60 px of text gets content from 20 to 80.
                int textWidth = text == null ? 0 : (int) textView.getPaint().measureText(text.toString());
                int textHeight = textView.getLineHeight();
                data.mContentLeft = data.mLeft + (data.width() - textWidth) / 2;
                data.mContentRight = data.mContentLeft + textWidth;
                data.mContentTop = data.mTop + (v.getHeight() - textHeight) / 2;
                data.mContentBottom = data.mContentTop + textHeight;
            } else {
                // Other views count their whole bounds as content.
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    private void scrollToTitle(int position, float positionOffset) {
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        // next is clamped too, so on the last title the target stays on that title.
        int current = Math.min(mPositionDataList.size() - 1, position);
        int next = Math.min(mPositionDataList.size() - 1, position + 1);
        // The target centre moves linearly between the two titles: centres 50 and 150 at offset
        // 0.3 give 80.
        float center = mPositionDataList.get(current).horizontalCenter()
                + (mPositionDataList.get(next).horizontalCenter() - mPositionDataList.get(current).horizontalCenter()) * positionOffset;
        // Puts that centre in the middle of the visible width; HorizontalScrollView clamps targets
        // outside its range, such as the negative ones near the first title.
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = mAdapter.getCount();
        // At offset 0 the page is at rest and no title is blended; onPageSelected sets the end
        // states.
        if (positionOffset > 0) {
            IPagerTitleView leaving = getPagerTitleView(position);
            IPagerTitleView entering = getPagerTitleView(position + 1);
            if (leaving != null) {
                leaving.onLeave(position, count, positionOffset, true);
            }
            if (entering != null) {
                entering.onEnter(position + 1, count, positionOffset, true);
            }
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Stored before the adapter check, so a selection made without an adapter is used by the
        // next init.
        mCurrentIndex = position;
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        // Each title goes to its end state, which also clears any blend left by onPageScrolled.
        for (int i = 0; mTitleContainer != null && i < mTitleContainer.getChildCount(); i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == position) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Attaching builds the views, so flags set before setNavigator take effect here.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
