/*
 * Shows a user's owned cars or headwear as a list of rows and lets the user pick the one in use.
 * convert fills each row from its HeadwearOrCarInfo: in-use state, share state, a static picture
 * or an SVGA animation depending on category, remaining days, price and a VIP tag.
 * onBindViewHolder runs convert through the base class and then attaches click handlers. These
 * handlers change the items' isPurse values, update selectedIndex, selectedId and selectedItem,
 * call the item-child listener and redraw the whole list. setNewData replaces the list and
 * re-derives selectedIndex, so the three selection fields describe only the changes made since the
 * last data load.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.user.bean.HeadwearOrCarInfo;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.List;

public class MyCarAdapter extends BaseQuickAdapter<HeadwearOrCarInfo, MyCarAdapter.ViewHolder> {
    public boolean selectable = true;
    /**
     * Read together with selectedIndex. It holds the id of the item just put in use, "-1" after
     * the in-use item is switched off, and "" when nothing has changed since setNewData. For an
     * item with id 42 chosen through the use button it becomes "42".
     */
    public String selectedId = "";//已更换座驾 -1为更换为未选中状态 未更换赋值为""
    /**
     * Last item clicked through the use button, the SVGA view or the share row; setNewData resets
     * it to null.
     */
    public HeadwearOrCarInfo selectedItem = null;
    private final Context context;
    /**
     * Position in getData() of the item whose isPurse is 2, or -1. A new selection first sets the
     * item at this position back to 1, so only one item stays in use.
     */
    private int selectedIndex = -1;//座驾当前选中item position，同一时间内只能有一个座驾选中
    /**
     * Compared only with "car". That value shows the static picture in every row and sends share
     * type 0. Any other value allows SVGA playback and sends share type 1.
     */
    public String category = "";//当前类型 根据category采用不同ui
    private CarSelectListener selectListener;
    private CarEffectCallback effectCallback;

    public MyCarAdapter(Context context) {
        super(R.layout.item_mycar_select);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, HeadwearOrCarInfo headwearOrCarInfo) {
        // An exception while filling the row is caught and logged with its message, which leaves
        // the row partly filled instead of breaking the list.
        try {
            ImageLoadUtils.loadImageFit(context, headwearOrCarInfo.getPicUrl(), holder.ivCarStyle);
            String name = headwearOrCarInfo.getName();
            holder.tvCarName.setText(name);
            int isPurse = headwearOrCarInfo.getIsPurse();
            // Rows are recycled, so the label text is cleared before the branches below may set it
            // again.
            holder.tvCarUser.setText("");
            // isPurse 1 draws the row as available, with a fully opaque use button. isPurse 2
            // marks it as the one in use: the button is dimmed to 30% and the label is shown with
            // its badge background. Other values leave these views as they were.
            if (isPurse == 1) {
                holder.tvCarUser.setVisibility(View.INVISIBLE);
                holder.bu_car_use.setAlpha(1f);
                holder.bu_car_use.setText(context.getString(R.string.use));
                holder.view.setBackgroundResource(R.drawable.shape_white_15);
            } else if (isPurse == 2) {
                holder.tvCarUser.setVisibility(View.VISIBLE);
                holder.bu_car_use.setText(context.getString(R.string.useing));
                holder.bu_car_use.setAlpha(0.3f);
                holder.tvCarUser.setBackgroundResource(R.drawable.user_title_choice);
                holder.view.setBackgroundResource(R.drawable.shape_use_title_bg);
            }
            // The share row starts hidden. It is shown only for a shared item that is not in use
            // and has a partner (shareUid above 0): obtainType 1 labels it share_to_user and
            // obtainType 0 labels it items_cancel_share. Without a partner, useShare turns the
            // label into plain share text without the badge, and with neither the label is hidden
            // too.
            holder.ll_use_share.setVisibility(View.GONE);
            if (isPurse != 2 && headwearOrCarInfo.isShare()) {
                if (headwearOrCarInfo.getObtainType() == 1 && headwearOrCarInfo.getShareUid() > 0) {
                    holder.ll_use_share.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadImageFit(context, headwearOrCarInfo.getShareAva(), holder.iv_share_user);
                    holder.tv_share_state.setText(context.getString(R.string.share_to_user));
                    holder.tvCarUser.setVisibility(View.GONE);
                } else if (headwearOrCarInfo.getObtainType() == 0 && headwearOrCarInfo.getShareUid() > 0) {
                    ImageLoadUtils.loadImageFit(context, headwearOrCarInfo.getShareAva(), holder.iv_share_user);
                    holder.tv_share_state.setText(context.getString(R.string.items_cancel_share));
                    holder.ll_use_share.setVisibility(View.VISIBLE);
                    holder.tvCarUser.setVisibility(View.GONE);
                } else if (headwearOrCarInfo.getUseShare()) {
                    holder.ll_use_share.setVisibility(View.GONE);
                    holder.tvCarUser.setVisibility(View.VISIBLE);
                    holder.tvCarUser.setBackground(null);
                    holder.tvCarUser.setText(context.getString(R.string.share_text));
                } else {
                    holder.ll_use_share.setVisibility(View.GONE);
                    holder.tvCarUser.setVisibility(View.GONE);
                }
            }
            holder.ll_use_share.setOnClickListener(new View.OnClickListener() {
                private HeadwearOrCarInfo item;

                @Override
                public void onClick(View v) {
                    // Each convert call creates a new listener holding this row's item.
                    // selectedItem is set on any click, but only the obtainType 0 case with a
                    // partner uid forwards the click, with the holder's current layout position.
                    item = headwearOrCarInfo;
                    selectedItem = item;
                    if (item.getObtainType() == 0 && item.getShareUid() > 0) {
                        if (getOnItemChildClickListener() != null) {
                            getOnItemChildClickListener().onItemChildClick(MyCarAdapter.this, v, holder.getLayoutPosition());
                        }
                    }
                }
            });
            holder.tvCarUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the share screen only for shareable items, passing the id as a string,
                    // and type 0 for cars or 1 otherwise.
                    if (headwearOrCarInfo.isShare()) {
                        Intent intent = new Intent(context, HeadwearOrCarShareActivity.class);
                        intent.putExtra("shareId", "" + headwearOrCarInfo.getId());
                        intent.putExtra("type", "car".equals(category) ? 0 : 1);
                        context.startActivity(intent);
                    }
                }
            });
            String vggUrl = headwearOrCarInfo.getVggUrl();
            // Stops whatever animation the recycled view was playing before the visibility choice
            // below.
            holder.svgaImageView.stopAnimation();
            // Cars always show the static picture. Other categories play the SVGA when vggUrl is
            // non-empty, with the URL decrypted with UrlUtil.KEY.
            if ("car".equals(category)) {
                holder.ivCarStyle.setVisibility(View.VISIBLE);
                holder.tvCarType.setVisibility(View.VISIBLE);
                holder.svgaImageView.setVisibility(View.GONE);
            } else {
                holder.tvCarType.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(vggUrl)) {
                    holder.ivCarStyle.setVisibility(View.GONE);
                    holder.svgaImageView.setVisibility(View.VISIBLE);
                    SVGUtil.playSvg(UrlUtil.decrypt(vggUrl, UrlUtil.KEY), context, holder.svgaImageView);
                } else {
                    holder.svgaImageView.setVisibility(View.GONE);
                    holder.ivCarStyle.setVisibility(View.VISIBLE);
                }
            }
            // Remaining days are joined with the day suffix string, e.g. 30 gives "30" followed by
            // R.string.tian. A gold price of 0 hides both the time and the buy button.
            holder.tvCarTime.setText(headwearOrCarInfo.getDaysRemaining() + context.getResources().getString(R.string.tian));
            if (headwearOrCarInfo.getGoldPrice() == 0) {
                holder.tvCarTime.setVisibility(View.GONE);
                holder.buCarBuy.setVisibility(View.GONE);
            } else {
                holder.tvCarTime.setVisibility(View.VISIBLE);
                holder.buCarBuy.setVisibility(View.VISIBLE);
            }
            String valueOf = "" + headwearOrCarInfo.getId();
            int hornType = headwearOrCarInfo.getHornType();
            int grade = headwearOrCarInfo.getGrade();
            // hornType 5 hides the remaining time even when a price made it visible, and shows VIP
            // with the grade appended, e.g. grade 3 gives "VIP3".
            if (hornType == 5) {
                holder.tvCarTime.setVisibility(View.GONE);
                holder.tv_vip.setVisibility(View.VISIBLE);
                holder.tv_vip.setText("VIP" + grade);
            } else {
                holder.tv_vip.setVisibility(View.GONE);
            }
            int status = headwearOrCarInfo.getStatus();

        } catch (Exception e) {
            LogUtil.d("MyCarAdapter", e.getMessage());
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // super.onBindViewHolder calls convert for this row, so the views are filled before the
        // listeners below are attached. Those listeners capture this position and the isPurse
        // value read at bind time.
        super.onBindViewHolder(holder, position);
        final HeadwearOrCarInfo item = getData().get(position);
        final int isPurse = item.getIsPurse();
        final String vggUrl = item.getVggUrl();
        // The effect preview uses one player only. A non-empty vapUrl wins, then a non-empty
        // svgaName, then the plain picture. Without a callback only the redraw happens.
        holder.tvCarType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (effectCallback != null) {
                    if (item.getVapUrl() != null && !item.getVapUrl().isEmpty()) {
                        effectCallback.playVapEffect(item.getVapUrl(), item.getTypeV2(), item.getFillParamList(), item.getSoundResources());
                    } else if (!item.getSvgaName().isEmpty()) {
                        effectCallback.playSvgaEffect(vggUrl, item.getSvgaName(), item.getSvgaWide(), item.getSvgaHigh(), item.isSvgaCircular(), item.getSoundResources());
                    } else {
                        effectCallback.playPicEffect(item.getPicUrl(), vggUrl, item.getSoundResources());
                    }
                }

                notifyDataSetChanged();
            }
        });
        holder.bu_car_use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isPurse 1 the item becomes the one in use: the previous in-use item at
                // selectedIndex goes back to 1 and this position takes over. With isPurse 2 the
                // item is switched off and selectedId becomes "-1". E.g. if item 0 is in use,
                // tapping use on item 3 sets item 0 to 1, item 3 to 2 and selectedIndex to 3.
                selectedItem = item;
                if (isPurse == 1) {
                    selectedId = "" + item.getId();
                    //当前有在使用座驾，则将前一个取消使用
                    if (selectedIndex > -1) {
                        getData().get(selectedIndex).setIsPurse(1);
                    }
                    selectedIndex = position;
                    item.setIsPurse(2);
                } else if (isPurse == 2) {
                    //当前选中的座驾，需要改为不选中状态
                    item.setIsPurse(1);
                    selectedId = "-1";
                }
                // The listener runs after the data has changed, so it sees the new isPurse values
                // and selection fields. notifyDataSetChanged then redraws every row and binds the
                // listeners again with the fresh isPurse.
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(MyCarAdapter.this, view, position);
                }

                notifyDataSetChanged();
            }
        });
        holder.svgaImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the animation runs the same selection steps and listener call as the use
                // button.
                selectedItem = item;
                if (isPurse == 1) {
                    selectedId = "" + item.getId();
                    //当前有在使用座驾，则将前一个取消使用
                    if (selectedIndex > -1) {
                        getData().get(selectedIndex).setIsPurse(1);
                    }
                    selectedIndex = position;
                    item.setIsPurse(2);
                } else if (isPurse == 2) {
                    //当前选中的座驾，需要改为不选中状态
                    item.setIsPurse(1);
                    selectedId = "-1";
                }
                if (getOnItemChildClickListener() != null) {
                    getOnItemChildClickListener().onItemChildClick(MyCarAdapter.this, view, position);
                }

                notifyDataSetChanged();
            }
        });
    }

    public interface CarSelectListener {
        void onSelect(HeadwearOrCarInfo info);
    }

    public void setSelectListener(CarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setEffectCallback(CarEffectCallback callback) {
        this.effectCallback = callback;
    }

    /**
     * Receives preview requests from the tvCarType tap. Each method gets the URLs, sizes or fill
     * data its player needs, plus the sound resource name.
     */
    public interface CarEffectCallback {
        void playSvgaEffect(String vggUrl, String svgaName, int svgaWide, int svgaHigh, boolean svgaCircular, String soundName);
        void playPicEffect(String picURl, String vggUrl, String soundName);
        void playVapEffect(String vapUrl, int typeV2, List<GiftCarFillParam> fillData, String soundResources);
    }


    @Override
    public void setNewData(List<HeadwearOrCarInfo> data) {
        // The base class stores the new list first, so the scan below reads the same data the rows
        // will show.
        super.setNewData(data);
        // drop the index from the previous list before searching the new one
        selectedIndex = -1;
        // Takes the first item with isPurse 2, e.g. values [1, 2, 1] give 1; with none the index
        // stays -1. selectedId and selectedItem are cleared because the new list starts with no
        // pending change.
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIsPurse() == 2) {
                selectedIndex = i;
                break;
            }
        }
        selectedId = "";
        selectedItem = null;
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor through the generated binding
     * class, which looks up each annotated id in the row view.
     */
    static
    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_car_use)
        TextView tvCarUser;
        @BindView(R.id.tv_car_type)
        TextView tvCarType;
        @BindView(R.id.iv_car_style)
        ImageView ivCarStyle;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.tv_car_time)
        TextView tvCarTime;
        @BindView(R.id.tv_vip)
        TextView tv_vip;
        @BindView(R.id.bu_car_buy)
        Button buCarBuy;
        @BindView(R.id.bu_car_use)
        Button bu_car_use;
        /**
         * Holds the row's bg_root, whose background the adapter swaps between the available and
         * in-use drawables.
         */
        @BindView(R.id.bg_root)
        View view;
        @BindView(R.id.iv_wear_svg)
        SVGAImageView svgaImageView;
        @BindView(R.id.ll_use_share)
        View ll_use_share;
        @BindView(R.id.tv_share_state)
        TextView tv_share_state;
        @BindView(R.id.iv_share_user)
        ImageView iv_share_user;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
