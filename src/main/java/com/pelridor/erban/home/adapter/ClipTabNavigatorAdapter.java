/*
 * Builds the tab titles and one indicator for a common-navigator tab bar, with one title per
 * `TabInfo`. Each title is a `ClipPagerTitleView`: the normal text color is drawn first, and the
 * selected color is clipped over it. The indicator is a `LinePagerIndicator` that fills almost the
 * full bar height. Its width is the screen width, less two `dp_30` margins, split evenly among the
 * tabs. Colors are stored as resource ids and resolved each time a view is built, so the setters
 * only affect views created after they are called. A title click passes its index to the optional
 * listener.
 */
package com.pelridor.erban.home.adapter;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.pelridor.xchat_core.home.TabInfo;

import java.util.List;

public class ClipTabNavigatorAdapter extends CommonNavigatorAdapter {

    private Context context;
    private List<TabInfo> tabs;
    private OnClipTabClickListener listener;
    /**
     * These hold color resource ids, not ARGB values; each one is passed through
     * `ContextCompat.getColor` when a view is built.
     */
    private int normalColor, selectedColor, indicatorColor;
    /**
     * This starts false and nothing in this class changes it, so the indicator is created with its
     * show flag off.
     */
    private boolean showIndicator = false;
    /**
     * Zero means "keep the title view's own text size"; only a positive value is applied in
     * `getTitleView`.
     */
    private int textSize = 0;

    /**
     * This is the bar height in pixels, from `dp_45`; the indicator height is derived from it.
     */
    private float navHeight;
    private int bottomMargin;
    private int clipRadius;

    public ClipTabNavigatorAdapter(Context context, List<TabInfo> tabs, int bottomMargin) {
        this.context = context;
        this.tabs = tabs;
        this.bottomMargin = bottomMargin;
        this.normalColor = R.color.color_ababab;
        this.selectedColor = R.color.color_white;
        this.indicatorColor = R.color.color_8F3AFF;
        // This is read once, using the constructor's context, so later density changes are not
        // picked up.
        navHeight = context.getResources().getDimension(R.dimen.dp_45);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setOnTabClickListener(OnClipTabClickListener listener) {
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
        // The line sits `yOffset` from the bottom and leaves the same gap at the top. For example,
        // at density 3, `navHeight` is 135px and `yOffset` is 18px, so the line height is 135 − 36
        // = 99px.
        float yOffset = UIUtil.dip2px(context, 6);
        float lineHeight = navHeight - 2 * yOffset;
        // This uses `tabs.size()` directly, so the list must be non-null here, unlike in
        // `getCount`. For example, a 1080px screen with `dp_30` = 90px and 3 tabs gives (1080 −
        // 180) / 3 = 300px.
        float lineWidth = (UIUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dp_30) * 2) / tabs.size();
        indicator.setLineHeight(lineHeight);
        // `MODE_EXACTLY` is paired with the explicit `lineWidth` computed above.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        indicator.setLineWidth(lineWidth);
        indicator.setShowIndicator(showIndicator);
        indicator.setYOffset(yOffset);
        indicator.setColors(ContextCompat.getColor(context, indicatorColor));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        // `index` must be a valid position in `tabs`.
        titleView.setText(tabs.get(index).getName());
        titleView.setTextColor(ContextCompat.getColor(context, normalColor));
        titleView.setmRadius(clipRadius);
        titleView.setClipColor(ContextCompat.getColor(context, selectedColor));
        if (textSize > 0) {
            titleView.setTextSize(textSize);
        }

        // The listener field is read at click time, so a listener set after the titles exist still
        // receives clicks.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTabClick(index);
                }
            }
        });
        return titleView;
    }

    /**
     * Both branches return 1.0, so every title gets the same weight, matching the equal split used
     * for the indicator width.
     */
    @Override
    public float getTitleWeight(Context context, int index) {
        if (0 == index) {
            return 1.0f;
        } else {
            return 1.0f;
        }
    }

    /**
     * Receives the tapped title's position; no page change is made by this adapter itself.
     */
    public interface OnClipTabClickListener {
        void onTabClick(int index);
    }
}
