// Stand-in for RollViewPager (com.jude.rollviewpager): the page indicator a RollPagerView shows (the app's hintview/
// views are ones).
package com.jude.rollviewpager;

public interface HintView {

    /** Builds the indicator for {@code length} pages; gravity 0 start, 1 center, 2 end. */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
