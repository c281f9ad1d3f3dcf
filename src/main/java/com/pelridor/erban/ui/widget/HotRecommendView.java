/*
 * Shows up to five recommended rooms as a vertical stack of item views inflated from one layout.
 * init inflates the layout once and gathers the five items into an ordered list, so setData can
 * reach them by index. setData hides the unused items, binds each room to its item along with its
 * position, and sets a click that opens the audio-video room for that room's uid.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.room.bean.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendView extends LinearLayout {

    private Context mContext;
    private HomeRecommendItemView mItem1;
    private HomeRecommendItemView mItem2;
    private HomeRecommendItemView mItem3;
    private HomeRecommendItemView mItem4;
    private HomeRecommendItemView mItem5;
    /**
     * Holds the items in order item_1 to item_5, so list index i matches room index i in setData.
     */
    private List<HomeRecommendItemView> mItemList;

    public HotRecommendView(Context context) {
        this(context, null);
    }

    public HotRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HotRecommendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children here, which is why the
        // findViewById calls below can find the items.
        inflate(context, R.layout.home_hot_recommend_layout, this);

        setOrientation(VERTICAL);
        mItem1 = findViewById(R.id.item_1);
        mItem2 = findViewById(R.id.item_2);
        mItem3 = findViewById(R.id.item_3);
        mItem4 = findViewById(R.id.item_4);
        mItem5 = findViewById(R.id.item_5);
        mItemList = new ArrayList<>(5);
        mItemList.add(mItem1);
        mItemList.add(mItem2);
        mItemList.add(mItem3);
        mItemList.add(mItem4);
        mItemList.add(mItem5);
    }

    /**
     * 设置可见（1-5）
     *
     * @param pos 1-5
     */
    private void setItemVisible(int pos) {
        // Each item shows when pos reaches its one-based place, so pos 3 shows items 1 to 3 and
        // hides 4 and 5; a pos above 5 shows all, and 0 or less hides all.
        mItem1.setVisibility(pos >= 1 ? VISIBLE : GONE);
        mItem2.setVisibility(pos >= 2 ? VISIBLE : GONE);
        mItem3.setVisibility(pos >= 3 ? VISIBLE : GONE);
        mItem4.setVisibility(pos >= 4 ? VISIBLE : GONE);
        mItem5.setVisibility(pos >= 5 ? VISIBLE : GONE);
    }

    public void setData(final List<HomeRoom> homeRoomList) {
        // An empty or missing list returns early, leaving the items as a previous call set them.
        if (ListUtil.isEmpty(homeRoomList)) return;

        int size = homeRoomList.size();
        setItemVisible(size);
        // Visibility uses the raw size, but binding is capped at five; a list of 7 shows all five
        // items and binds rooms 0 to 4.
        size = Math.min(size, 5);
        for (int i = 0; i < size; i++) {
            HomeRecommendItemView homeRecommendItemView = mItemList.get(i);
            homeRecommendItemView.setData(homeRoomList.get(i), i);
            final int finalI = i;
            homeRecommendItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The room is read from the caller's list at click time rather than when
                    // bound, so the uid used is whatever sits at that index when tapped; a null
                    // entry does nothing.
                    RoomInfo homeRoomInfo = homeRoomList.get(finalI);
                    if (homeRoomInfo != null) {
                        long uid = homeRoomInfo.getUid();
                        AVRoomActivity.start(mContext, uid);
                    }
                }
            });
        }
    }


}
