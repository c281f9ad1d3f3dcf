/*
 * Binds a list of GiftInfo items into gift grid cells and reports taps through a
 * GiftDialog.GiftItemClick callback. Each bind picks one of two cell kinds by gift type. Type -10
 * becomes a fixed red-packet cell built from resources; any other type shows a name, a price or
 * purse count, an image, and optional sound, lucky, corner and noble badges. The selected position
 * comes from GiftListView.getGiftSelectIndex(), and that cell gets a highlighted background and a
 * shrink-and-return pulse from one animator shared by the whole adapter. The setters replace the
 * list or the callback without notifying the RecyclerView, so callers refresh it themselves.
 */
package com.pelridor.erban.ui.widget;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualerix.module_base.util.DrawableUtils;
import com.netease.nim.uikit.glide.GlideApp;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.List;

/**
 * <p> 礼物列表 </p>
 *
 */
public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {
    private List<GiftInfo> giftInfoList;
    private Context context;
    private GiftDialog.GiftItemClick giftItemClick;
    private GiftListView giftListView;
    /**
     * Only one animator exists per adapter, so starting a pulse on the selected cell cancels any
     * pulse still running on another cell.
     */
    private ObjectAnimator objectAnimator;
    private PropertyValuesHolder scaleXHolder;
    private PropertyValuesHolder scaleYHolder;

    GiftAdapter(Context context, GiftListView giftListView, List<GiftInfo> giftInfoList) {
        this.giftInfoList = giftInfoList;
        this.context = context;
        this.giftListView = giftListView;
        // The scale keyframes go from 1.0 to 0.7 at the halfway point and back to 1.0. With the
        // 500 ms duration set at bind time, the image is smallest at 250 ms. Both holders share
        // the middle keyframe object.
        Keyframe midKeyframe = Keyframe.ofFloat(0.5f, 0.7f);
        PropertyValuesHolder pvhSX0 = PropertyValuesHolder.ofKeyframe("scaleX", Keyframe.ofFloat(0, 1.0f), midKeyframe, Keyframe.ofFloat(1f, 1.0f));
        PropertyValuesHolder pvhSY0 = PropertyValuesHolder.ofKeyframe("scaleY", Keyframe.ofFloat(0, 1.0f), midKeyframe, Keyframe.ofFloat(1f, 1.0f));
        scaleXHolder = pvhSX0;
        scaleYHolder = pvhSY0;
    }

    public List<GiftInfo> getGiftInfoList() {
        return giftInfoList;
    }

    public GiftDialog.GiftItemClick getGiftItemClick() {
        return giftItemClick;
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list gives zero cells.
        return giftInfoList.size();
    }

    /**
     * Does not call notifyDataSetChanged, so the grid keeps showing the old cells until the caller
     * refreshes it.
     */
    public void setGiftInfoList(List<GiftInfo> giftInfoList) {
        this.giftInfoList = giftInfoList;
    }

    public void setGiftItemClick(GiftDialog.GiftItemClick giftItemClick) {
        this.giftItemClick = giftItemClick;
    }

    @Override
    public void onBindViewHolder(final GiftViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final GiftInfo giftInfo = giftInfoList.get(position);
        // The listener captures the position at bind time but reads the list at tap time. It
        // therefore reports whatever item sits at that index in the current list.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (giftItemClick != null) {
                    giftItemClick.onGiftItemClick(giftInfoList.get(position), position);
                }
            }
        });
        //右下角图标
        if (ConfigUtil.localeHelper.isRtl()) {
            // FIT_START pins the corner drawable to the top-left in RTL; FIT_END pins it to the
            // bottom-right otherwise.
            holder.iv_cornerIcon.setScaleType(ImageView.ScaleType.FIT_START);
        } else {
            holder.iv_cornerIcon.setScaleType(ImageView.ScaleType.FIT_END);
        }

        // Type -10 is the red-packet entry. Its name and image come from app resources, and the
        // price, sound, lucky, corner and noble markers are all hidden.
        if (giftInfo.getGiftType() == -10) {
            holder.giftName.setText(context.getString(R.string.room_red_pakcage));
            holder.giftGold.setVisibility(View.INVISIBLE);
            holder.bind(position);
            // Clearing Glide first stops a load still pending from this holder's previous gift
            // from replacing the red-packet image when it finishes.
            GlideApp.with(context).clear(holder.giftImage);
            holder.giftImage.setImageResource(R.drawable.room_red_package_icon);

            //将背景置为空
            holder.giftLayout.setBackground(null);
            holder.giftSound.setVisibility(View.GONE);
            holder.icon_gift_luck.setVisibility(View.GONE);
            holder.iv_cornerIcon.setVisibility(View.GONE);
            holder.iconGiftNoble.setVisibility(View.GONE);
        } else {
            holder.giftGold.setVisibility(View.VISIBLE);
            holder.giftName.setText(giftInfo.getGiftName());
            // Type 1 marks a purse gift. It shows an owned count instead of a gold price and never
            // shows the sound, lucky or noble markers.
            boolean isPurseGift = (1 == giftInfo.getGiftType());

            if (isPurseGift) {//如果是钱包礼物，金币显示
                // Clears any coin icon left from a non-purse gift previously bound to this reused
                // holder.
                holder.giftGold.setCompoundDrawables(null, null, null, null);
                holder.giftGold.setTextColor(ContextCompat.getColor(BasicConfig.INSTANCE.getAppContext(),R.color.color_8F3AFF));
                // For example, a purse count of 3 is shown as "x3" with no coin icon.
                holder.giftGold.setText("x" + giftInfo.getUserGiftPurseNum());
            } else {
                //金币图标
                Drawable drawable = DrawableUtils.loadDrawable(context, R.drawable.icon_gift_gold);
                //为了保证在Rtl的情况下，图标也是显示在前面，需要切换一下设置位置的方法
                holder.giftGold.setCompoundDrawablesRelative(drawable, null, null, null);
                holder.giftGold.setTextColor(ContextCompat.getColor(BasicConfig.INSTANCE.getAppContext(),R.color.color_63ffffff));
                // The empty-string concatenation turns the price into text, so 520 shows as "520"
                // instead of being read as a resource id.
                holder.giftGold.setText("" + giftInfo.getGoldPrice());
            }

            holder.bind(position);
            ImageLoadUtils.loadImageNoHardware(BasicConfig.INSTANCE.getAppContext(),giftInfo.getGiftUrl(), holder.giftImage);
            // Only the cell at GiftListView's selected index is highlighted and pulsed. Every
            // other cell has its background cleared, so recycled holders drop a stale highlight.
            if (position == giftListView.getGiftSelectIndex()) {
                holder.giftLayout.setBackgroundResource(R.drawable.bg_gift_ly);
                if (objectAnimator != null) {
                    // Cancelling first keeps a pulse on a previously selected or rebound cell from
                    // running alongside the new one.
                    objectAnimator.cancel();
                }
                objectAnimator = ObjectAnimator.ofPropertyValuesHolder(holder.giftImage,scaleXHolder,scaleYHolder);
                objectAnimator.setDuration(500);
                objectAnimator.start();
            } else {
                holder.giftLayout.setBackground(null);
            }

            // The sound marker appears only for voice gifts that are neither purse gifts nor noble
            // gifts.
            if (!isPurseGift && giftInfo.isVoice() && giftInfo.getNobleId() <= 0) {//如果是语音礼物，显示喇叭
                holder.giftSound.setVisibility(View.VISIBLE);
            } else {
                holder.giftSound.setVisibility(View.GONE);
            }
            //是否是幸运礼物
            if (!isPurseGift && giftInfo.getGiftType() == 7) {
                // Type 7 is treated as a lucky gift and gets the lucky marker.
                holder.icon_gift_luck.setVisibility(View.VISIBLE);
            } else {
                holder.icon_gift_luck.setVisibility(View.GONE);
            }
            // The corner icon shows only when its URL is non-null and non-empty.
            if (giftInfo.getCornerIcon() != null && !giftInfo.getCornerIcon().isEmpty()) {
                ImageLoadUtils.loadImageFit(context, giftInfo.getCornerIcon(), holder.iv_cornerIcon);
                holder.iv_cornerIcon.setVisibility(View.VISIBLE);
            } else {
                holder.iv_cornerIcon.setVisibility(View.GONE);
            }
            if (!isPurseGift && giftInfo.getNobleId() > 0) {
                try {
                    // Looks up a drawable named "vip" plus the noble id in this package; for
                    // example, noble id 3 resolves the drawable vip3.
                    int nobleIcon = context.getResources().getIdentifier("vip"
                            + giftInfo.getNobleId(), "drawable", context.getPackageName());
                    holder.iconGiftNoble.setImageResource(nobleIcon);
                } catch (Exception e) {
                    // Any exception is only logged at debug level, and the noble badge is still
                    // made visible below.
                    Logger.d("\u8d44\u6e90\u56fe\u7247\u4e0d\u5b58\u5728");
                }
                holder.iconGiftNoble.setVisibility(View.VISIBLE);
            } else {
                holder.iconGiftNoble.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_gift, null);
        return new GiftViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever the list shifts.
        return position;
    }

    /**
     * Caches the views of one gift cell; each view is looked up once, when the holder is created.
     */
    class GiftViewHolder extends RecyclerView.ViewHolder {
        private ImageView giftImage;
        private TextView giftGold;
        private TextView giftName;
        private ImageView giftSound;
        private ImageView icon_gift_luck;//幸运礼物标识
        private ImageView iconGiftNoble;// 贵族礼物
        private ImageView iv_cornerIcon;
        private View giftLayout;
        /**
         * Last position passed to bind; it is set for both cell kinds.
         */
        int position;

        GiftViewHolder(View itemView) {
            super(itemView);
            giftImage = (ImageView) itemView.findViewById(R.id.gift_image);
            giftGold = (TextView) itemView.findViewById(R.id.gift_gold);
            giftName = (TextView) itemView.findViewById(R.id.gift_name);
            giftSound = (ImageView) itemView.findViewById(R.id.icon_sound_effect);
            icon_gift_luck = (ImageView) itemView.findViewById(R.id.icon_gift_luck);
            giftLayout = itemView.findViewById(R.id.gift_layout);
            iconGiftNoble = (ImageView) itemView.findViewById(R.id.icon_gift_noble);
            iv_cornerIcon = (ImageView) itemView.findViewById(R.id.iv_cornerIcon);
        }

        public void bind(int pos) {
            this.position = pos;
        }
    }

}
