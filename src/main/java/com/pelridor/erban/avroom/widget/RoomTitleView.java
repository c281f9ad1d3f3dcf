/*
 * Shows a room title either as an animated SVGA or as a static image in the same slot. setTitle
 * picks the mode from getDynamic and hides the whole view when the title is null. Each mode stops
 * the animation and shows only its own child view. Exceptions in either mode are swallowed, so a
 * bad title leaves the view as it was.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.RoomTitleVO;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;

public class RoomTitleView extends RelativeLayout {
    private SVGAImageView svgaView;
    private ImageView imageView;
    private Context context;

    public RoomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_title_view, this, true);
        imageView = findViewById(R.id.iv_room_title);
        svgaView = findViewById(R.id.svga_room_title);
    }

    /**
     * The URL is converted with UrlUtil before playing. In right-to-left layouts the animation is
     * aligned to the end, otherwise to the start. The previous animation is stopped first so two
     * titles never play at once.
     */
    public void showSvga(String url) {
        try {
            String svgaUrl = UrlUtil.convertUrl(url, UrlUtil.CONVERT_KEY);
            if (ConfigUtil.LocaleHelper.isRtl()) {
                svgaView.setScaleType(ImageView.ScaleType.FIT_END);
            } else {
                svgaView.setScaleType(ImageView.ScaleType.FIT_START);
            }
            svgaView.stopAnimation();
            svgaView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            SVGUtil.playSvg(svgaUrl, context, svgaView);
        } catch (Exception e) {

        }
    }

    public void setTitle(RoomTitleVO titleVO) {
        if (titleVO != null) {
            setVisibility(View.VISIBLE);
            if (titleVO.getDynamic()) {
                showSvga(titleVO.getShowSvgaUrl());
            } else {
                showImage(titleVO.getShowUrl());
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Stops and hides the animation view before loading, so an earlier dynamic title cannot keep
     * playing behind the image.
     */
    public void showImage(String url) {
        try {
            svgaView.stopAnimation();
            svgaView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, url, imageView);
        } catch (Exception e) {

        }
    }

}
