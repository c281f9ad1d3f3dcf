/*
 * Builds the tab titles and a short line indicator for a common-navigator tab bar. Titles come in
 * two styles. The tag style uses a `ScaleTransitionTagTitleView` that shows a round dot for tabs
 * flagged as new, and the dot is cleared on click. The pager style uses a
 * `ScaleTransitionPagerTitleView` with a configurable unselected text size. Colors are stored as
 * resource ids and resolved through the constructor's context, not the context passed to each
 * builder. Setters therefore only affect indicators and titles built after they are called, and a
 * title click passes its index to the optional listener.
 */
package com.pelridor.erban.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.XRecyclerView.ScaleTransitionPagerTitleView;
import com.pelridor.erban.ui.widget.XRecyclerView.ScaleTransitionTagTitleView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private OnTabClickListener listener;
    /**
     * These hold color resource ids, not ARGB values, and are resolved with
     * `ContextCompat.getColor` at build time.
     */
    private int normalColor, selectedColor, indicatorColor;
    private boolean useTagStyle = false;
    private boolean showIndicator = false;
    /**
     * This is the unselected size for pager-style titles only. The selected size is fixed at 17,
     * and tag-style titles always use 17.
     */
    private int textSize = 17;
    /**
     * This is applied as the indicator's layout bottom margin, which lifts the line off the bar's
     * bottom edge.
     */
    private int indicatorBottomMargin;

    public TabNavigatorAdapter(Context context, List<TabInfo> tabs, int indicatorBottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.indicatorBottomMargin = indicatorBottomMargin;
        this.normalColor = R.color.color_999999;
        this.selectedColor = R.color.color_1A1A1A;
        this.indicatorColor = R.color.home_page_title_bar_background;
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    @Override
    public int getCount() {
        // A null tab list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setShowIndicator(showIndicator);
        // When shown, the line is 16dp wide, 5dp tall and 3dp rounded. Otherwise every size is
        // 0dp, so nothing is drawn even if the view exists.
        if (showIndicator) {
            indicator.setLineHeight(UIUtil.dip2px(this.context, 5.0));
            indicator.setRoundRadius(UIUtil.dip2px(this.context, 3.0));
            indicator.setLineWidth(UIUtil.dip2px(this.context, 16.0));
        } else {
            indicator.setLineHeight(UIUtil.dip2px(this.context, 0.0));
            indicator.setRoundRadius(UIUtil.dip2px(this.context, 0.0));
            indicator.setLineWidth(UIUtil.dip2px(this.context, 0.0));
        }
        indicator.setColors(ContextCompat.getColor(this.context, indicatorColor));
        // The indicator wraps its content horizontally and fills the bar's height, with the bottom
        // margin taken from that height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = indicatorBottomMargin;
        indicator.setLayoutParams(params);

        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // `useTagStyle` chooses the title class; both branches read `tabs.get(index)`, so `index`
        // must be in range.
        if(useTagStyle){
            ScaleTransitionTagTitleView titleTagView = new ScaleTransitionTagTitleView(context);
            titleTagView.setNormalColor(ContextCompat.getColor(this.context, normalColor));
            titleTagView.setSelectedColor(ContextCompat.getColor(this.context, selectedColor));
            titleTagView.setMinScale(1.0f);
            titleTagView.setTextSize(17);
            titleTagView.setText(tabs.get(index).getName());

            // The dot is only switched on here, for tabs flagged as new. Each call creates a new
            // view, so no stale dot is carried over.
            if (tabs.get(index).isNew()) {
                titleTagView.setShowRoundView(true);
            }
            // The lambda captures this title view so the click handler can clear its dot.
            titleTagView.setOnClickListener(v -> onTagClick(index, titleTagView, v));
            return titleTagView;
        }else{
            ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
            titleView.setNormalColor(ContextCompat.getColor(this.context, normalColor));
            titleView.setSelectedColor(ContextCompat.getColor(this.context, selectedColor));
            titleView.setMinScale(1.0f);
            titleView.setmTextSize(textSize);
            // The title scales from `textSize` when unselected to 17 when selected; `minScale` 1.0
            // disables any extra shrinking.
            titleView.setmSelectedTextSize(17);
            titleView.setText(tabs.get(index).getName());
            titleView.setOnClickListener(v -> onPagerTitleClick(index, v));
            return titleView;
        }
    }

    private void onPagerTitleClick(int position, View pagerTitleView){
        if (listener != null) {
            listener.onTabClick(position);
        }
    }

    private void onTagClick(int position, ScaleTransitionTagTitleView tagTitleView, View pagerTitleView){
        if (listener != null) {
            // The dot is cleared only when a listener is set. Without one, a click neither reports
            // the tab nor hides the dot.
            listener.onTabClick(position);
            tagTitleView.setShowRoundView(false);
        }
    }

    /**
     * Receives the tapped title's position from either title style.
     */
    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    /**
     * This is read in `getIndicator`, so it must be set before the navigator requests its
     * indicator.
     */
    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    /**
     * This only affects pager-style titles created after the call.
     */
    public void setTextSize(int textSize){
        this.textSize = textSize;
    }
}
