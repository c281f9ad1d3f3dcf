/*
 * Builds the head-wear overlay for a mic seat. It inflates a layout holding two plain images and
 * three SVGA animation views, and hands each child out through getters so callers can load the
 * hat, the head wear, the VIP mark and the boss tag. Both constructors run init before any getter
 * is used. setBossTips and clearAnimations both act on whichever boss view is current.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;

//mic头饰控件


public class MicHeadWear extends RelativeLayout {

    /**
     * Kept from init because SVGUtil.playLocalSvg needs a Context to load the bundled boss
     * animation.
     */
    private Context context;
    private ImageView heatWear;
    private SVGAImageView hatView;
    private SVGAImageView svgaHeatWear;
    private SVGAImageView bossImage;
    private ImageView micVip;

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_mic_head_wear, this, true);
        findViews();
    }

    private void findViews() {
        hatView = (SVGAImageView) findViewById(R.id.mic_hat);
        svgaHeatWear = (SVGAImageView) findViewById(R.id.svga_mic_headwear);
        heatWear = (ImageView) findViewById(R.id.mic_headwear);
        micVip = (ImageView) findViewById(R.id.mic_vip);
        bossImage = (SVGAImageView) findViewById(R.id.iv_boss_tag);
    }

    /**
     * Each SVGA child is stopped with clear=true and then cleared, so frames are released rather
     * than paused; the plain ImageViews keep their images.
     */
    public void clearAnimations() {
        hatView.stopAnimation(true);
        hatView.clear();
        svgaHeatWear.stopAnimation(true);
        svgaHeatWear.clear();
        bossImage.stopAnimation(true);
        bossImage.clear();
    }

    public SVGAImageView getBossImage() {
        return bossImage;
    }

    public SVGAImageView getHatView() {
        return hatView;
    }

    public ImageView getHeatWear() {
        return heatWear;
    }

    public ImageView getMicVip() {
        return micVip;
    }

    public SVGAImageView getSvgaHeatWear() {
        return svgaHeatWear;
    }

    public MicHeadWear(Context context) {
        super(context);
        init(context);
    }

    /**
     * Replaces the view that setBossTips and clearAnimations act on; the inflated boss view stays
     * in the layout.
     */
    public void setBossImage(SVGAImageView bossImage) {
        this.bossImage = bossImage;
    }

    public void setBossTips(int isDynamic) {
        // Only the value 2 plays the bundled animation; every other value, including 0 and
        // negatives, shows the static tag drawable.
        if (isDynamic == 2) {
            SVGUtil.playLocalSvg("room/sboss_tips_small.svga", context, bossImage);
        } else {
            bossImage.setImageResource(R.drawable.room_boss_tag);
        }
    }

    public MicHeadWear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


}
