/*
 * Shows one action tile followed by one tile per item, so each RecyclerView position is one ahead
 * of its list index. The first tile is a buy or a send button depending on buyMode, and its clicks
 * go to the registered HeadWearActionListener. Item tiles show a day count and picture and carry
 * no click handler. setItems, setBuyMode and setListener only store state, so the caller has to
 * refresh the adapter after changing them.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.CarInfo;
import com.pelridor.xchat_core.user.bean.HeadWearInfo;

import java.util.List;

public class HeadWearAdapter extends RecyclerView.Adapter<HeadWearAdapter.HeadWearViewHolder> {
    private List<HeadWearInfo> items;
    private Context context;
    private HeadWearActionListener listener;
    /**
     * Chooses what the position 0 tile does: true shows the buy button and calls onBuyClick, false
     * shows the send button and calls onSendClick.
     */
    private boolean buyMode;

    public HeadWearAdapter(Context context) {
        this.context = context;
    }


    @Override
    public void onBindViewHolder(HeadWearViewHolder holder, int position) {
        // Position 0 is reserved for the action tile, and every other position maps to items index
        // position - 1; for example, position 3 shows items.get(2).
        if (position == 0) {
            if (buyMode) {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBuyClick();
                        }
                    }
                });
                holder.giftImage.setImageResource(R.drawable.profile_btn_buy);
                // The resource is set directly first and then loaded again through Glide, so the
                // tile shows the drawable at once and the new request takes over this recycled
                // view from any earlier Glide load.
                GlideApp.with(holder.giftImage.getContext())
                        .load(R.drawable.profile_btn_buy)
                        .into(holder.giftImage);
                holder.actionText.setText(context.getResources().getString(R.string.buy));
            } else {
                holder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dispatchSendClick(v);
                    }
                });
                holder.giftImage.setImageResource(R.drawable.profile_btn_send);
                GlideApp.with(holder.giftImage.getContext())
                        .load(R.drawable.profile_btn_send)
                        .into(holder.giftImage);
                holder.actionText.setText(context.getResources().getString(R.string.send_to_ta));
            }
            // A recycled view may come from an item tile, so the border, time label and visibility
            // set by the other branch are reset here.
            holder.container.setBackground(null);
            holder.timeText.setVisibility(View.GONE);
            holder.actionText.setVisibility(View.VISIBLE);
        } else {
            CarInfo car = items.get(position - 1);
            // Clearing the listener stops a view recycled from the action tile from still firing
            // buy or send clicks.
            holder.container.setOnClickListener(null);
            holder.container.setBackground(context.getResources().getDrawable(R.drawable.shape_stroke_d6dce1_6));
            holder.timeText.setVisibility(View.VISIBLE);
            holder.actionText.setVisibility(View.GONE);
            // The day count is concatenated into text and formatted into the room_background_d
            // string.
            holder.timeText.setText(context.getString(R.string.room_background_d,""+car.getDay()));
            ImageLoadUtils.loadImageWithDataSuffix(context, car.getUrl(), holder.giftImage);
        }
    }

    @Override
    public HeadWearViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_car_wall_info, parent, false);
        return new HeadWearViewHolder(itemView);
    }

    public void setListener(HeadWearActionListener listener) {
        this.listener = listener;
    }

    public void setItems(List<HeadWearInfo> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // With no list the action tile still shows, so the count never drops below one.
        if(items==null){
            return 1;
        }
        return items.size() + 1;
    }

    /**
     * The clicked view is not used; the send action only depends on whether a listener is set.
     */
    private void dispatchSendClick(View clickView){
        if (listener != null) {
            listener.onSendClick();
        }
    }

    public void setBuyMode(boolean buyMode) {
        this.buyMode = buyMode;
    }

    public class HeadWearViewHolder extends RecyclerView.ViewHolder {
        private ImageView giftImage;
        private TextView timeText;
        private TextView actionText;
        private LinearLayout container;

        public HeadWearViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_car);
            giftImage = (ImageView) itemView.findViewById(R.id.gift_img);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            actionText = (TextView) itemView.findViewById(R.id.tv_buysend);
        }
    }

    /**
     * Callbacks for the position 0 tile; neither receives item data.
     */
    public interface HeadWearActionListener {
        void onSendClick();

        void onBuyClick();
    }
}
