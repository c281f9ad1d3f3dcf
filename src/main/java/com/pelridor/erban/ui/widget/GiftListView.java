/*
 * Shows a four-column grid of gifts and tracks which position is selected and which GiftInfo is
 * current. bindData builds a fresh adapter and chains item clicks to the caller's callback. The
 * EventBus events GiftChange and GiftInfoChange move the selected index from outside and rebind
 * all rows. The view registers with EventBus when attached and unregisters when detached; on each
 * attach it reloads the purse count for the current gift from IGiftCore before rebinding the
 * selected row.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftListView extends LinearLayout {
    private Context mContext;
    private View view;
    private RecyclerView mRecyclerView;
    private GiftAdapter adapter;

    private GiftInfo current;
    private int giftSelectIndex = 0;

    public GiftListView(final Context context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_gift_list, this);
        // The recycler view id comes from the com.lions.mobile R class, not from this module's R.
        mRecyclerView = view.findViewById(com.lions.mobile.R.id.recycler_view);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
    }

    /**
     * Copies the purse number from the core's copy of the same gift id onto current. The caller
     * must ensure current is non-null, and an id the core does not know leaves current unchanged.
     */
    private void refGiftPurseNum() {
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(current.getGiftId());
        if (giftInfo != null) {
            current.setUserGiftPurseNum(giftInfo.getUserGiftPurseNum());
        }
    }

    /**
     * Each call replaces the adapter. current becomes the first gift, or keeps its earlier value
     * when data is null or empty, and giftSelectIndex is not reset.
     */
    public void bindData(List<GiftInfo> data, final GiftDialog.GiftItemClick callBack) {
        adapter = new GiftAdapter(mContext, this, data);
        mRecyclerView.setAdapter(adapter);
        if (data != null && data.size() > 0) {
            current = data.get(0);
        }
        adapter.setGiftItemClick(new GiftDialog.GiftItemClick() {
            @Override
            public void onGiftItemClick(GiftInfo giftInfo, int position) {
                // The old index is notified before it is overwritten, so the previously selected
                // row rebinds as deselected and then the clicked row rebinds; moving from 2 to 5,
                // for example, refreshes rows 2 and 5.
                adapter.notifyItemChanged(giftSelectIndex);
                adapter.notifyItemChanged(position);
                current = giftInfo;
                giftSelectIndex = position;
                if (callBack != null) {
                    callBack.onGiftItemClick(giftInfo, position);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.GiftChange giftChange) {
        // A GiftChange for the index already selected is ignored.
        if (giftSelectIndex == giftChange.getIndex()) {
            return;
        }
        // Only the index moves here; current is left as it was.
        giftSelectIndex = giftChange.getIndex();
        if (mRecyclerView != null && adapter != null) {
            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
        }
    }

    public int getGiftSelectIndex() {
        return giftSelectIndex;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because current is set only after bindData has received a non-empty list.
        if (adapter != null && current != null) {
            refGiftPurseNum();
            adapter.notifyItemChanged(giftSelectIndex);
        }
        // The isRegistered check prevents a second registration when the view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only stores the index; no rows are rebound here.
     */
    public void setGiftSelectIndex(int index) {
        this.giftSelectIndex = index;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.GiftInfoChange giftInfoChange) {
        if (adapter == null) {
            return;
        }
        // Scans every gift for the id carried by the event. On a match, the selected index moves
        // there and all rows rebind; with duplicate ids the last match wins, and current is not
        // changed.
        for (int i = 0; i < adapter.getGiftInfoList().size(); i++) {
            GiftInfo giftInfo = adapter.getGiftInfoList().get(i);
            if (giftInfo.getGiftId() == giftInfoChange.getData().getGiftId()) {
                giftSelectIndex = i;
                if (mRecyclerView != null && adapter != null) {
                    ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                }
            }
        }
    }
}
