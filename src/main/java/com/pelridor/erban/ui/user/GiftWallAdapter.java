/*
 * Shows a list of GiftWallInfo entries in a RecyclerView, one row per gift with its received
 * count, name and picture. The list is handed in through setGifts and read on each bind. The
 * adapter calls no notify method itself, so the caller must refresh it after replacing the list.
 * Until a list is set, getItemCount reports zero, so no row is bound against a missing list.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.GiftWallInfo;

import java.util.List;

public class GiftWallAdapter extends RecyclerView.Adapter<GiftWallAdapter.GiftWallViewHolder> {
    private List<GiftWallInfo> gifts;
    private Context context;

    public GiftWallAdapter(Context context){
        this.context = context;
    }


    @Override
    public void onBindViewHolder(GiftWallViewHolder holder, int position) {
        GiftWallInfo gift = gifts.get(position);
        // Appending an empty string turns the count into a string, so setText always receives text
        // rather than a resource id.
        holder.countText.setText(gift.getReciveCount()+"");
        // A null gift name becomes the text "null" through this concatenation, not an empty label.
        holder.nameText.setText(gift.getGiftName()+"");
        ImageLoadUtils.loadImageWithDataSuffix(context, gift.getPicUrl(), holder.giftImage);
    }

    @Override
    public GiftWallViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gift_wall_info, parent, false);
        return new GiftWallViewHolder(itemView);
    }


    public void setGifts(List<GiftWallInfo> gifts) {
        this.gifts = gifts;
    }

    @Override
    public int getItemCount() {
        if(gifts==null){
            return 0;
        }
        return gifts.size();
    }

    public class GiftWallViewHolder extends RecyclerView.ViewHolder{
        private ImageView giftImage;
        private TextView countText;
        private TextView nameText;
        public GiftWallViewHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.gift_img);
            countText = (TextView) itemView.findViewById(com.lions.mobile.R.id.gift_num);
            nameText = (TextView) itemView.findViewById(R.id.gift_name);
        }
    }

}
