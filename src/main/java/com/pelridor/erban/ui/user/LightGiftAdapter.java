/*
 * Lays out BrightGiftVO entries as tiles in a three-column grid, sizing each tile from the screen
 * width, and opens a LightGiftInfoDialog for the gift when a tile is tapped. Background and
 * animation follow the gift's grade. A grade above 2 gets the third background plus a local SVGA
 * animation, a grade of 2 gets the second, and anything lower gets the first. setData only swaps
 * the list, so the caller refreshes the adapter afterwards.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.LightGiftInfoDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.user.bean.BrightGiftVO;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class LightGiftAdapter extends RecyclerView.Adapter<LightGiftAdapter.LightGiftViewHolder> {

    private List<BrightGiftVO> gifts = new ArrayList<>();
    private Context context;

    public LightGiftAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(LightGiftViewHolder holder, int position) {
        // Three tiles share the screen width minus 53dp of fixed spacing; on a 1080px screen at
        // density 3 that is (1080 - 159) / 3 = 307px per tile.
        int width = (UIUtil.getScreenWidth(this.context) - UIUtil.dip2px(this.context, 53)) / 3;
        // The cast requires the RecyclerView to use a GridLayoutManager, whose layout params carry
        // the margins set below.
        ViewGroup.MarginLayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        final BrightGiftVO gift = gifts.get(position);
        // Height keeps a 109:132 width-to-height ratio, so a 307px-wide tile is 307 * 132 / 109 =
        // 371px tall after integer division.
        lp.height = width * 132 / 109;
        lp.width = width;
        // The last tile of each row (positions 2, 5, 8 and so on) gets no side margin. Other tiles
        // get a 6.5dp gap on the side facing the next tile, which is the left side in
        // right-to-left layouts.
        if (position % 3 == 2) {
            lp.rightMargin = 0;
            lp.leftMargin = 0;
            lp.width = width;
        } else {
            if (ConfigUtil.LocaleHelper.isRtl()) {
                lp.leftMargin = UIUtil.dip2px(this.context, 6.5);
            } else {
                lp.rightMargin = UIUtil.dip2px(this.context, 6.5);
            }
            lp.width = width;
        }
        holder.itemView.setLayoutParams(lp);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LightGiftInfoDialog(holder.itemView.getContext(), gift).show();
            }
        });
        holder.nameText.setText(gift.getGiftName());
        holder.backgroundImage.setImageResource(R.drawable.light_gift_level_bg_1);
        // The view may be recycled from a higher-grade tile, so any running animation is stopped
        // and hidden before the grade is checked.
        holder.svgaView.stopAnimation();
        holder.svgaView.setVisibility(View.GONE);
        if (gift.getGrade() > 2) {
            holder.svgaView.setVisibility(View.VISIBLE);
            SVGUtil.playLocalSvg("3ji_liwu.svga", this.context, holder.svgaView);
            holder.backgroundImage.setImageResource(R.drawable.light_gift_level_bg_3);
        } else if (gift.getGrade() > 1) {
            holder.backgroundImage.setImageResource(R.drawable.light_gift_level_bg_2);

        }

        ImageLoadUtils.loadImageWithDataSuffix(this.context, gift.getPicUrl(), holder.iconImage);

    }

    @Override
    public LightGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_light_gift_info, parent, false);
        return new LightGiftViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        if (gifts == null)
            return 0;
        return gifts.size();
    }
    public void setData(List<BrightGiftVO> gifts) {
        this.gifts = gifts;
    }

    public class LightGiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView backgroundImage;
        private ImageView iconImage;
        private TextView nameText;
        private SVGAImageView svgaView;

        public LightGiftViewHolder(View itemView) {
            super(itemView);
            this.backgroundImage = (ImageView) itemView.findViewById(R.id.light_gift_bg);
            this.iconImage = (ImageView) itemView.findViewById(R.id.iv_icon);
            this.nameText = (TextView) itemView.findViewById(R.id.tv_gift_name);
            this.svgaView = (SVGAImageView) itemView.findViewById(R.id.svga_bg);
        }
    }
}
