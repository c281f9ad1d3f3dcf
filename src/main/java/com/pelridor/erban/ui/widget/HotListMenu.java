/*
 * Shows a menu of tags in a TagFlowLayout and animates a vertical scroll with a Scroller. setData
 * stores a list of JsonWrapper items and builds a new adapter that renders each item's "name" as a
 * TextView; tapping a tag opens SortListActivity with its position. The smoothScroll methods start
 * the Scroller and invalidate. computeScroll then runs on each draw pass, applies the current
 * Scroller position to the parent view and invalidates again until the animation ends.
 * smoothScrollUp and smoothScrollDown share scrollTime, so a call within 500 ms of the last one
 * that started is refused.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.home.activity.SortListActivity;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class HotListMenu extends RelativeLayout {
    private View inflate;
    private Scroller scroller;
    private TagFlowLayout flowlayout;
    private LayoutInflater mInflater;
    private List<JsonWrapper> data;
    private TagAdapter<JsonWrapper> adapter;

    public HotListMenu(Context context) {
        this(context, null);
    }

    public HotListMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate = inflate(context, R.layout.menu_hot_list, this);
        scroller = new Scroller(context);
        flowlayout = (TagFlowLayout) inflate.findViewById(R.id.flowlayout_menu);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            View viewParent = (View) getParent();
            viewParent.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    public TagAdapter<JsonWrapper> getAdapter() {
        return adapter;
    }

    public List<JsonWrapper> getData() {
        return data;
    }

    public void setData(List<JsonWrapper> jsonDatas) {
        this.data = jsonDatas;
        setFlowlayoutData(jsonDatas);
    }

    public TagFlowLayout getFlowlayout() {
        return flowlayout;
    }

    public void setFlowlayout(TagFlowLayout flowlayout) {
        this.flowlayout = flowlayout;
    }

    public void setFlowlayoutData(List<JsonWrapper> datas) {
        // Each call builds a fresh adapter and click listener, so the tags shown reflect the last
        // list passed in.
        adapter = new TagAdapter<JsonWrapper>(datas) {
            @Override
            public View getView(FlowLayout parent, int position, JsonWrapper jsonWrapper) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_flowlayout_menu, flowlayout, false);
                tv.setText(jsonWrapper.getString("name"));
                return tv;
            }

        };
        flowlayout.setAdapter(adapter);
        flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position passed on is the tag's index in the list given to setData.
                SortListActivity.start(getContext(), position);
                return false;
            }
        });


    }

    /**
     * Time in ms when smoothScrollUp or smoothScrollDown last started; it starts at 0, so the
     * first call passes the 500 ms check.
     */
    long scrollTime = 0;

    /**
     * 向上滚动
     */
    public boolean smoothScrollUp() {
        if ((System.currentTimeMillis() - scrollTime) < 500) {
            return false;
        }
        // Scrolls from the current offset to the measured height over 500 ms; e.g. height 300 and
        // scrollY 100 give moveY 200, animating from 100 to 300.
        int arriveY = getMeasuredHeight();
        int scrollY = getScrollY();
        int moveY = arriveY - scrollY;
        LogUtils.debug("smoothScrollUp", arriveY + "   " + scrollY + "    " + moveY);
        scroller.startScroll(0, scrollY, 0, moveY, 500);
        scrollTime = System.currentTimeMillis();
        invalidate();
        // The listener is told as soon as the scroll is started, not when the Scroller finishes.
        if (iOnScrollUp != null) {
            iOnScrollUp.ScrollUpFinish();
        }
        return true;
    }

    /**
     * 向下滚动
     */
    public boolean smoothScrollDown() {
        if ((System.currentTimeMillis() - scrollTime) < 500) {
            return false;
        }
        int arriveY = getMeasuredHeight();
        int scrollY = getScrollY();
        int moveY = arriveY - scrollY;
        LogUtils.debug("smoothScrollDown", arriveY + "   " + scrollY + "    " + moveY);
        // Starts at moveY and moves by -moveY, so it always ends at 0; e.g. height 300 and scrollY
        // 100 give a start of 200 and an end of 0.
        scroller.startScroll(0, moveY, 0, -moveY, 500);
        scrollTime = System.currentTimeMillis();
        invalidate();
        return true;
    }

    /**
     * Animates to destY over 2000 ms; destX is ignored, and this call neither checks nor updates
     * scrollTime.
     */
    public void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollY();
        int delta = destY - scrollX;
        scroller.startScroll(0, scrollX, 0, delta, 2000);
        invalidate();
    }

    IOnScrollUp iOnScrollUp;

    public interface IOnScrollUp {
        void ScrollUpFinish();
    }

    public void setiOnScrollUp(IOnScrollUp iOnScrollUp) {
        this.iOnScrollUp = iOnScrollUp;
    }

}
