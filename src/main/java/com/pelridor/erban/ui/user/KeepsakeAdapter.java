package com.pelridor.erban.ui.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The keepsakes of the shop (rows of /keepsake/list: keepsakeId, keepsakeName, picUrl, vggUrl,
 * goldPrice, effectiveTime), two to a row like the other goods. A tap on the picture previews the
 * keepsake (when clickable), the button buys it (type 1) through the buy listener.
 */
public class KeepsakeAdapter extends BaseQuickAdapter<JsonWrapper, BaseViewHolder> {

    public interface OnPreviewListener {
        void onPreview(String url, String dynamicUrl);
    }

    public interface OnBuyListener {
        void onBuy(String keepsakeId, String keepsakeName, int type);
    }

    /** The list the fragment shows it in; set by the fragment. */
    public String tag = "";
    /** Whether a tap on the picture previews the keepsake. */
    public boolean clickable;

    private final Context context;
    private final Map<String, SVGAVideoEntity> entityCache = new HashMap<>();
    private OnPreviewListener previewListener;
    private OnBuyListener buyListener;
    /** The uid of the user the shop is shown for (0 or less: the viewer). */
    private long userId;

    public KeepsakeAdapter(Context context) {
        super(R.layout.item_car_select);
        this.context = context;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setPreviewListener(OnPreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setBuyListener(OnBuyListener buyListener) {
        this.buyListener = buyListener;
    }

    /** The animations already decoded, by their vggUrl; the fragment clears them when it goes. */
    public Map<String, SVGAVideoEntity> getEntityCache() {
        return entityCache;
    }

    @Override
    protected void convert(BaseViewHolder helper, JsonWrapper item) {
        String id = item.getStringValue("keepsakeId");
        String name = item.getStringValue("keepsakeName");
        String picUrl = item.getStringValue("picUrl");
        String vggUrl = item.getStringValue("vggUrl");
        helper.setText(R.id.tv_car_name, name);
        helper.setText(R.id.tv_car_price, item.getStringValue("goldPrice"));
        helper.setText(R.id.tv_car_time, item.getStringValue("effectiveTime") + context.getString(R.string.tian));
        helper.getView(R.id.tv_car_subscript).setVisibility(View.GONE);
        ImageLoadUtils.loadImageWithDataSuffix(context, picUrl, helper.getView(R.id.iv_car_style));
        showAnimation(helper.getView(R.id.iv_wear_svg), vggUrl);
        helper.getView(R.id.iv_car_style).setOnClickListener(v -> {
            if (clickable && previewListener != null) {
                previewListener.onPreview(picUrl, vggUrl);
            }
        });
        helper.setText(R.id.bu_car_buy, context.getString(R.string.buy));
        helper.getView(R.id.bu_car_buy).setOnClickListener(v -> {
            if (buyListener != null) {
                buyListener.onBuy(id, name, 1);
            }
        });
    }

    private void showAnimation(SVGAImageView view, String vggUrl) {
        view.stopAnimation();
        view.setTag(vggUrl);
        if (TextUtils.isEmpty(vggUrl)) {
            view.setVisibility(View.GONE);
            return;
        }
        SVGAVideoEntity cached = entityCache.get(vggUrl);
        if (cached != null) {
            view.setVideoItem(cached);
            view.setVisibility(View.VISIBLE);
            view.startAnimation();
            return;
        }
        String url;
        try {
            url = UrlUtil.decrypt(vggUrl, UrlUtil.KEY);
        } catch (Exception e) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.INVISIBLE);
        SVGUtil.listPlaySvg(url, context, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity entity) {
                entityCache.put(vggUrl, entity);
                // A recycled view that shows another keepsake by now keeps that one.
                if (vggUrl.equals(view.getTag())) {
                    view.setVideoItem(entity);
                    view.setVisibility(View.VISIBLE);
                    view.startAnimation();
                }
            }

            @Override
            public void onError() {
            }
        });
    }
}
