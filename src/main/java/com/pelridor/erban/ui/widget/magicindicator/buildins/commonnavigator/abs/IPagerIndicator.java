/*
 * Declares the callbacks a navigator indicator receives: the pager's scroll progress, selection
 * and scroll-state changes, and the measured title positions it draws against.
 */
package com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs;

import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The mark under (or behind) the selected title.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
