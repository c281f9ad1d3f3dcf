/*
 * Shows a room background as either a static image or an SVGA animation, with only one of two
 * stacked children visible at a time. showBackground chooses the mode from a RoomBackground,
 * playSvga decrypts the address before playing, and the setImage methods show a local drawable or
 * resource. Every public method swallows its exceptions, so a throw leaves the view as it was at
 * that point.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_framework.util.util.UrlUtil;

public class RoomBgView extends RelativeLayout {

    private Context context;
    private ImageView roomBg;
    private SVGAImageView svgaRoomBg;

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_bg_view, this, true);
        roomBg = (ImageView) findViewById(R.id.room_bg);
        svgaRoomBg = (SVGAImageView) findViewById(R.id.svga_room_bg);
    }

    public RoomBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void showBackground(RoomBackground bg) {
        try {
            // A null or empty dynamic URL falls back to the static one; for example, urlDynamic ""
            // with url set goes to showStaticImage.
            if (bg.getUrlDynamic() == null || bg.getUrlDynamic().isEmpty()) {
                showStaticImage(bg.getUrl());
            } else {
                playSvga(bg.getUrlDynamic());
            }
        } catch (Exception e) {
        }
    }


    public void showStaticImage(String url){
        try {
            svgaRoomBg.stopAnimation();
            svgaRoomBg.setVisibility(GONE);
            roomBg.setVisibility(VISIBLE);
            ImageLoadUtils.loadImageFit(context, url, roomBg);
        }catch (Exception e){

        }
    }


    public void playSvga(String url) {
        try {
            // Decryption runs before any visibility change, so if it throws the previous
            // background stays on screen.
            String realUrl = UrlUtil.decrypt(url, UrlUtil.KEY);
            svgaRoomBg.stopAnimation();
            svgaRoomBg.setVisibility(VISIBLE);
            roomBg.setVisibility(GONE);
            SVGUtil.playSvg(realUrl, context, svgaRoomBg);
        } catch (Exception e) {
        }
    }

    public void setImageDrawable(Drawable drawable) {
        try {
            svgaRoomBg.stopAnimation();
            svgaRoomBg.setVisibility(GONE);
            roomBg.setVisibility(VISIBLE);
            // Clearing the Glide request first stops an earlier loadImageFit from finishing later
            // and overwriting the drawable set below.
            GlideApp.with(context).clear(roomBg);
            roomBg.setImageDrawable(drawable);
        } catch (Exception e) {
        }
    }

    public void setImageResource(int resId) {
        try {
            svgaRoomBg.stopAnimation();
            svgaRoomBg.setVisibility(GONE);
            roomBg.setVisibility(VISIBLE);
            GlideApp.with(context).clear(roomBg);
            roomBg.setImageResource(resId);
        } catch (Exception e) {
        }
    }


}
