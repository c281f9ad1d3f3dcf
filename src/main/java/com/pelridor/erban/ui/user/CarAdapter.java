/*
 * Binds rows of JsonWrapper items for a selection list: name, picture, duration, price, a
 * subscript badge and a buy button, plus an optional SVGA animation. carType prefixes the name and
 * id keys and, when it is "car", keeps the static picture instead of the animation. Taps on the
 * picture views go to CarClickListener as a preview request; the button goes to BuyListener as a
 * buy, claim, special buy or gift send, chosen from hornType, isPurse and giftCount. Parsed
 * animations are cached in svgCache by vggUrl, filled by CacheSvgCallback when a load completes
 * for a row still showing that url.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;
import com.pelridor.xchat_framework.util.util.format.GradeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAdapter extends BaseQuickAdapter<JsonWrapper, CarAdapter.ViewHolder> {

    private final Context context;
    /**
     * When above 0, rows switch to gift mode: the button reads as send, purse is forced to 0, and
     * taps send giftCount. Set through setGiftCount.
     */
    private long giftCount;
    private BuyListener buyListener;
    private CarClickListener clickListener;


    /**
     * Read at tap time by the preview listeners, so changing it takes effect without rebinding.
     */
    public boolean clickable = true;
    /**
     * Prefix for the name and id keys; the value "car" also keeps the static picture and hides the
     * animation view.
     */
    public String carType = "";
    /**
     * Keyed by the raw vggUrl, not the decrypted url handed to the loader; written by
     * CacheSvgCallback and read in convert.
     */
    Map<String, SVGAVideoEntity> svgCache = new HashMap<>();

    public CarAdapter(Context context) {
        super(R.layout.item_car_select);
        this.context = context;
    }

    @Override
    protected void convert(final ViewHolder helper, final JsonWrapper item) {

        // If any step throws, the catch disables the buy button and clears its listener, leaving
        // the row's other views as far as binding got.
        try {

            // With carType "car" this reads "carName" and later "carId"; with the default empty
            // prefix it reads "Name" and "Id".
            final String name = item.getStringValue(carType + "Name");
            helper.tvCarName.setText(name);

            ImageLoadUtils.loadImageWithDataSuffix(context, item.getStringValue("picUrl"), helper.ivCarStyle);
            final String carId = item.getStringValue(carType + "Id");

            // Gift mode forces purse to 0; otherwise a missing isPurse also gives 0. The value is
            // captured now, so the buy listeners use the value from bind time.
            int purse = giftCount > 0 ? 0 : item.getIntOrDefault("isPurse", 0);
            helper.svgaImageView.setClearsAfterDetached(false);
            // Duration is the raw effectiveTime text followed by the tian string resource.
            helper.tvCarTime.setText(item.getStringValue("effectiveTime") + context.getResources().getString(R.string.tian));

            final String vggUrl = item.getStringValue("vggUrl");
            // The picture, type icon and animation view share one dispatch: vapUrl wins over
            // svgaName, which wins over the plain picture. Nothing happens while clickListener is
            // null or clickable is false.
            helper.ivCarStyle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null && clickable) {
                        // A missing soundResources key becomes an empty string rather than
                        // reaching the listener as absent.
                        String soundRes = item.has("soundResources")?item.getStringValue("soundResources"):"";
                        if (item.has("vapUrl")) {
                            // fillParamList falls back to a new empty list, so playVap always gets
                            // a list.
                            clickListener.playVap(item.getStringValue("vapUrl"), item.getIntValue("typeV2"), item.has("fillParamList")?item.getJsonList("fillParamList"):new ArrayList<JsonWrapper>(), soundRes);
                        } else if (item.has("svgaName")) {
                            // Missing svgaWide or svgaHigh give 0; the url passed is the raw
                            // vggUrl read at bind time.
                            clickListener.playSvga(vggUrl, item.getStringValue("svgaName"), item.getIntOrDefault("svgaWide", 0), item.getIntOrDefault("svgaHigh", 0), item.getBooleanValue("svgaCircular"), soundRes);
                        } else {
                            clickListener.playPic(item.getStringValue("picUrl"), vggUrl, soundRes);
                        }
                    }
                }
            });

            helper.tvCarType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null && clickable) {
                        String soundRes = item.has("soundResources")?item.getStringValue("soundResources"):"";
                        if (item.has("vapUrl")) {
                            clickListener.playVap(item.getStringValue("vapUrl"), item.getIntValue("typeV2"), item.has("fillParamList")?item.getJsonList("fillParamList"):new ArrayList<JsonWrapper>(),soundRes);
                        } else if (item.has("svgaName")) {
                            clickListener.playSvga(vggUrl, item.getStringValue("svgaName"), item.getIntOrDefault("svgaWide", 0), item.getIntOrDefault("svgaHigh", 0), item.getBooleanValue("svgaCircular"),soundRes);
                        } else {
                            clickListener.playPic(item.getStringValue("picUrl"), vggUrl,soundRes);
                        }
                    }
                }
            });
            // The same dispatch again, so a tap on the running animation also previews the item.
            helper.svgaImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null && clickable) {
                        String soundRes = item.has("soundResources")?item.getStringValue("soundResources"):"";
                        if (item.has("vapUrl")) {
                            clickListener.playVap(item.getStringValue("vapUrl"), item.getIntValue("typeV2"), item.has("fillParamList")?item.getJsonList("fillParamList"):new ArrayList<JsonWrapper>(),soundRes);
                        } else if (item.has("svgaName")) {
                            clickListener.playSvga(vggUrl, item.getStringValue("svgaName"), item.getIntOrDefault("svgaWide", 0), item.getIntOrDefault("svgaHigh", 0), item.getBooleanValue("svgaCircular"),soundRes);
                        } else {
                            clickListener.playPic(item.getStringValue("picUrl"), vggUrl,soundRes);
                        }
                    }
                }
            });

            // An item priced at exactly the text "0" hides duration, price and button; any other
            // price, such as "0.0", shows all three, undoing a hidden state left by a recycled
            // row.
            if (item.getStringValue("goldPrice").equals("0")) {
                helper.tvCarTime.setVisibility(View.GONE);
                helper.buCarBuy.setVisibility(View.GONE);
                helper.tvCarPrice.setVisibility(View.GONE);
            } else {
                helper.tvCarTime.setVisibility(View.VISIBLE);
                helper.buCarBuy.setVisibility(View.VISIBLE);
                helper.tvCarPrice.setVisibility(View.VISIBLE);
            }

            helper.buCarBuy.setBackgroundResource(R.drawable.shape_car_pay);

            // Stops whatever animation a recycled holder was running before this item decides what
            // to show.
            helper.svgaImageView.stopAnimation();
            // In "car" mode only the static picture and type icon show, and no animation is
            // loaded.
            if ("car".equals(carType)) {
                helper.ivCarStyle.setVisibility(View.VISIBLE);
                helper.tvCarType.setVisibility(View.VISIBLE);
                helper.svgaImageView.setVisibility(View.GONE);
            } else {
                helper.tvCarType.setVisibility(View.VISIBLE);

                Log.d("CarAdapter", " postion " + helper.getAdapterPosition() + " vggUrl = " + vggUrl + " cacheSvg.containsKey(vggUrl) = " + svgCache.containsKey(vggUrl));

                if (!TextUtils.isEmpty(vggUrl)) {
                    helper.ivCarStyle.setVisibility(View.GONE);
                    helper.svgaImageView.stopAnimation();
                    // INVISIBLE rather than GONE keeps the animation's space while the picture is
                    // already hidden; it turns VISIBLE once an entity is set.
                    helper.svgaImageView.setVisibility(View.INVISIBLE);
                    // The tag marks which url this view now wants; SvgLoadCallback compares
                    // against it, so a late load for an earlier item is dropped.
                    helper.svgaImageView.setTag(vggUrl);
                    if (!svgCache.containsKey(vggUrl)) {
                        // Only the loader sees the decrypted url; cache lookups and the tag stay
                        // on the raw vggUrl.
                        String url = UrlUtil.decrypt(vggUrl, UrlUtil.KEY);
                        SvgLoadCallback loadCallback = new CacheSvgCallback(this, vggUrl, helper.svgaImageView, helper);
                        SVGUtil.listPlaySvg(url, context, loadCallback);
                    } else {
                        // On a cache hit the parsed entity plays at once, with no load.
                        SVGAVideoEntity videoEntity = svgCache.get(vggUrl);
                        helper.svgaImageView.setVideoItem(videoEntity);
                        helper.svgaImageView.startAnimation();
                        helper.svgaImageView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Clearing the tag makes any load still pending for a previous url mismatch,
                    // so that load is dropped.
                    helper.svgaImageView.setTag("");
                    helper.svgaImageView.setVisibility(View.GONE);
                    helper.ivCarStyle.setVisibility(View.VISIBLE);
                }

            }

            helper.tvCarPrice.setText(item.getStringValue("goldPrice"));
            // Defaults to 0 when absent, and 0 takes the ordinary enabled-button path.
            final int hornType = item.getIntOrDefault("hornType", 0);

            // The label depends only on gift mode; whether the button is enabled and what a tap
            // does depend on hornType below.
            if (giftCount > 0) {
                helper.buCarBuy.setText(context.getString(R.string.gift_send_text));
            } else {
                helper.buCarBuy.setText(context.getResources().getString(R.string.buy));
            }

            // For hornType 3, 4 or 6 the button is disabled in gift mode; otherwise a tap calls
            // onSpecialBuy with type 1, if buyListener is set.
            if (hornType == 3 || hornType == 4 || hornType == 6) {
                if (giftCount > 0) {
                    helper.buCarBuy.setBackgroundResource(R.drawable.shape_car_nopay);
                    helper.buCarBuy.setEnabled(false);
                } else {
                    helper.buCarBuy.setBackgroundResource(R.drawable.shape_car_pay);
                    helper.buCarBuy.setEnabled(true);
                    final int finalPurse = purse;
                    helper.buCarBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read at tap time, so one set after binding still
                            // receives the call.
                            if (buyListener == null) {
                                return;
                            }
                            if (hornType == 3 || hornType == 4 || hornType == 6) {
                                //VIP
                                buyListener.onSpecialBuy(1, carId, name, item);
                                return;
                            }
                            if (finalPurse == 0) {
                                //购买
                                buyListener.onBuy(1, carId, name, item);
                            } else if (finalPurse == 1 || finalPurse == 2) {
                                //领取
                                buyListener.onBuy(2, carId, name, item);
                            }

                        }
                    });
                }

            } else {
                // hornType 2 always shows a disabled button, in gift mode or not.
                if (hornType == 2) {
                    helper.buCarBuy.setBackgroundResource(R.drawable.shape_car_nopay);
                    helper.buCarBuy.setEnabled(false);
                } else {
                    helper.buCarBuy.setBackgroundResource(R.drawable.shape_car_pay);
                    helper.buCarBuy.setEnabled(true);
                    final int finalPurse1 = purse;
                    helper.buCarBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (buyListener == null) {
                                return;
                            }
                            // Gift mode is checked at tap time, so the current giftCount is sent.
                            if (giftCount > 0) {
                                buyListener.onGiftSend(carId, name, giftCount);
                            } else {
                                if (hornType == 3 || hornType == 4 || hornType == 6) {
                                    //VIP
                                    buyListener.onSpecialBuy(1, carId, name, item);
                                    return;
                                }
                                // Purse 0 buys with type 1, purse 1 or 2 claims with type 2, and
                                // any other value makes the tap do nothing; for example, isPurse 2
                                // outside gift mode gives onBuy(2, ...).
                                if (finalPurse1 == 0) {
                                    //购买
                                    buyListener.onBuy(1, carId, name, item);
                                } else if (finalPurse1 == 1 || finalPurse1 == 2) {
                                    //领取
                                    buyListener.onBuy(2, carId, name, item);
                                }
                            }
                        }
                    });
                }
            }


            // The badge follows hornType: 3 shows the formatted grade, 2 and 1 show fixed texts, 4
            // and 6 show level texts built from grade, and any other value hides the badge while
            // keeping its space.
            if (hornType == 3) {
                //VIP展示
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_vip);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
                helper.tvSubscript.setText(GradeFormatter.format(item.getIntValue("grade")));
            } else if (hornType == 2) {
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_activity);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                helper.tvSubscript.setText(mContext.getString(R.string.room_background_activity));
            } else if (hornType == 1) {
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_new);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                helper.tvSubscript.setText(mContext.getString(R.string.room_background_new));
            } else if (hornType == 4) {
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_vip);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
                helper.tvSubscript.setText(mContext.getString(R.string.room_background_level, item.getIntValue("grade") + ""));
            } else if (hornType == 6) {
                helper.tvSubscript.setVisibility(View.VISIBLE);
                helper.tvSubscript.setBackgroundResource(R.drawable.shape_car_vip);
                helper.tvSubscript.setTextColor(ContextCompat.getColor(mContext, R.color.color_7F1C1C));
                helper.tvSubscript.setText(mContext.getString(R.string.shop_cp_level, item.getIntValue("grade") + ""));
            } else {
                helper.tvSubscript.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            // Without this, a recycled row could keep the previous item's purchase listener after
            // a failed bind.
            helper.buCarBuy.setOnClickListener(null);
            helper.buCarBuy.setEnabled(false);
            LogUtil.d("CarAdapter", e.getMessage());
        }
    }

    /**
     * Returns the live map, not a copy, so callers read or clear the same cache the adapter uses.
     */
    public Map<String, SVGAVideoEntity> getSvgCache() {
        return svgCache;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        super.onBindViewHolder(viewHolder, i);
        JsonWrapper bean = getData().get(i);
        final String vggUrl = bean.getStringValue("vggUrl");
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * No refresh follows; rows already bound keep their label, enabling and purse until rebound,
     * while tap handlers read the new count.
     */
    public void setGiftCount(long giftCount) {
        this.giftCount = giftCount;
    }

    public void setBuyListener(BuyListener buyListener) {
        this.buyListener = buyListener;
    }

    public void setClickListener(CarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setNewData(List<JsonWrapper> data) {
        super.setNewData(data);
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_car_time)
        TextView tvCarTime;
        @BindView(R.id.tv_car_type)
        ImageView tvCarType;
        @BindView(R.id.iv_car_style)
        ImageView ivCarStyle;
        @BindView(R.id.tv_car_price)
        TextView tvCarPrice;
        @BindView(R.id.tv_car_name)
        TextView tvCarName;
        @BindView(R.id.bu_car_buy)
        Button buCarBuy;
        @BindView(R.id.tv_car_subscript)
        TextView tvSubscript;
        @BindView(R.id.iv_wear_svg)
        SVGAImageView svgaImageView;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * Receives button taps: onBuy with type 1 or 2 from purse, onSpecialBuy for hornType 3, 4 or
     * 6, and onGiftSend in gift mode.
     */
    public interface BuyListener {
        /**
         * 1按钮:购买
         * 2.领取
         *
         * @param type
         */
        void onBuy(int type, String carId, String carName, JsonWrapper item);

        /**
         * 送礼
         */
        void onGiftSend(String carId, String carName, long giftCount);

        //VIP按钮
        void onSpecialBuy(int type, String carId, String carName, JsonWrapper item);
    }

    /**
     * Receives preview requests from a row's picture, type icon or animation view; which method is
     * called depends on whether the item has vapUrl, then svgaName.
     */
    public interface CarClickListener {

        void playVap(String vapUrl, int typeV2, List<JsonWrapper> fill_param_list, String soundRes);

        void playSvga(String vggUrl, String svgaName, int svgaWide, int svgaHigh, boolean svgaCircular, String soundRes);

        void playPic(String picUrl, String vggUrl, String soundRes);
    }

    /**
     * Inner rather than static, so subclasses are built with an enclosing CarAdapter; holds the
     * url it loads and the target view.
     */
    abstract class SvgLoadCallback implements SVGAParser.ParseCompletion {
        String url;
        SVGAImageView imageView;

        public SvgLoadCallback(String url, SVGAImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        public void onError() {

        }

        /**
         * Example: a holder bound to url A starts a load, is rebound to B and tagged B; when A
         * finishes, the tag check returns early, so A is neither shown nor cached.
         */
        @Override
        public void onComplete(SVGAVideoEntity svgaVideoEntity) {
            // the view may have been rebound to another url meanwhile
            if (imageView.getTag() != null && !imageView.getTag().equals(url)) {
                return;
            }
            imageView.setVideoItem(svgaVideoEntity);
            imageView.startAnimation();
            imageView.setVisibility(View.VISIBLE);
            // Runs only after the entity is on the view, so only loads still wanted by their view
            // get cached.
            onSvgReady(svgaVideoEntity, url);
        }

        public abstract void onSvgReady(SVGAVideoEntity svgaVideoEntity, String url);
    }

}
