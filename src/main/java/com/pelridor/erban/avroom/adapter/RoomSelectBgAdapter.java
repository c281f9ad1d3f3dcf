/*
 * Shows a list of local background images, using IntPair.first as a drawable id, and marks the
 * selected one with a tick. The selection is held in selectedPosition. Tapping a row stores its
 * position, redraws every row and then tells OnBgSelectListener.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.bean.IntPair;

public class RoomSelectBgAdapter extends BaseQuickAdapter<IntPair, RoomSelectBgAdapter.ViewHolder> {
    
    public RoomSelectBgAdapter() {
        super(R.layout.item_select_chat_room_bg);
    }

    public int selectedPosition = 0;

    /**
     * This field is package-private and set directly. When it is null, a selection still updates
     * the list but sends no callback.
     */
    OnBgSelectListener listener;

    public interface OnBgSelectListener {
        void onSelect(int position);
    }

    @Override
    protected void convert(ViewHolder helper, IntPair item) {
        helper.mIvSelectBg.setImageResource(item.first);
    }

    @Override
    public void onBindViewHolder(ViewHolder helper, int position) {
        // The base bind calls convert for the image. The tick and click handler are applied here
        // because only this method receives the position.
        super.onBindViewHolder(helper, position);
        helper.mIvSelectIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // The position is captured at bind time. Every tap triggers a full rebind, which refreshes
        // the captured positions.
        helper.rootView.setOnClickListener(v -> select(position, v));
    }

    private void select(int position, View v) {
        selectedPosition = position;
        // A full redraw updates both the previously ticked row and the new one.
        notifyDataSetChanged();
        if (listener != null) listener.onSelect(position);
    }

    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_select_bg)
        ImageView mIvSelectBg;
        @BindView(R.id.iv_select_icon)
        ImageView mIvSelectIcon;
        public View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
