/*
 * A compound view that shows a medal either as a static image or as an SVGA animation, both from
 * the inflated user_medal_view layout. bindMedal takes the static path when the dynamic URL is
 * empty and the URL contains "http": it loads the URL with compressSuffix appended and, for level
 * 2 and above, plays a looping local animation over it. Otherwise it plays the dynamic URL, or
 * failing that the plain URL, as SVGA after passing it through UrlUtil.decrypt. bindMedalWithState
 * follows the same steps but only animates when isSave is true. releaseSvga detaches and clears
 * the animation view.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.MedalDetailsVo;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.UrlUtil;

public class MedalView extends LinearLayout {

    /**
     * This suffix is appended to the static image URL. setCompress has to be called before a bind
     * call for the new value to affect loading.
     */
    String compressSuffix = AppConfig.thumbSuffix60;

    private ImageView medalImage;
    private SVGAImageView medalSvga;
    private Context context;
    private View rootView;


    public MedalView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = View.inflate(context, R.layout.user_medal_view, this);
        medalImage = rootView.findViewById(R.id.iv_medal);
        medalSvga = rootView.findViewById(R.id.svg_medal_bg);
    }

    public void setCompress(String compress)
    {
        compressSuffix = compress;
    }

    public void setImageResource(int resource) {
        medalImage.setImageResource(resource);
    }

    public void setColorFilter(ColorMatrixColorFilter filter) {
        medalImage.setColorFilter(filter);
        medalSvga.setColorFilter(filter);
    }

    public void resetImageMargin() {
        // The cast needs the layout to place iv_medal inside a RelativeLayout. The params object
        // is changed in place, so the new margins apply on the next layout pass.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) medalImage.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
    }


    public void bindMedal(MedalDetailsVo medalDetailsVo) {
        // Example: an empty dynamic URL with an http URL takes the static path. An empty dynamic
        // URL whose URL lacks "http" falls to the else branch and is played as SVGA.
        if (medalDetailsVo.getUrlDynamic().isEmpty() && medalDetailsVo.getUrl().contains("http")) {
            medalImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadCenterCropDrawable(context, medalDetailsVo.getUrl() + compressSuffix,
                    medalImage);
            // Stopping and hiding the animation first clears what an earlier bind left behind.
            // Only level 2 or higher shows it again below.
            medalSvga.stopAnimation();
            medalSvga.setVisibility(View.GONE);
            // Level 2 and level 3 or above play different local files. Levels below 2 leave the
            // animation view hidden.
            if (medalDetailsVo.getMedalLevel() == 2) {
                medalSvga.setVisibility(View.VISIBLE);
                medalSvga.setLoops(-1);
                SVGUtil.playLocalSvg("xunzhang_xiao_gx_2.svga", context, medalSvga);
            } else if (medalDetailsVo.getMedalLevel() > 2) {
                medalSvga.setVisibility(View.VISIBLE);
                medalSvga.setLoops(-1);
                SVGUtil.playLocalSvg("xunzhang_gx_3.svga", context, medalSvga);
            }
        } else {
            // The dynamic URL takes priority whenever it is present, whatever the plain URL holds.
            if (!medalDetailsVo.getUrlDynamic().isEmpty()) {
                showSvga(medalDetailsVo.getUrlDynamic());
            } else {
                showSvga(medalDetailsVo.getUrl());
            }

        }

    }

    /**
     * Hides the static image and stops any running animation before starting the new one. Any
     * exception from decryption or playback is caught and ignored, which leaves the animation view
     * visible.
     */
    private void showSvga(String url) {
        medalImage.setVisibility(View.GONE);
        medalSvga.stopAnimation();
        medalSvga.setVisibility(View.VISIBLE);
        try {
            SVGUtil.playSvg(UrlUtil.decrypt(url, UrlUtil.KEY), context, medalSvga);

        } catch (Exception e) {

        }
    }

    /**
     * Same view swap as showSvga, but the animation is chosen by VIP level instead of by a URL.
     */
    public void showVipSvga(int vipLevel) {
        medalImage.setVisibility(View.GONE);
        medalSvga.stopAnimation();
        medalSvga.setVisibility(View.VISIBLE);
        try {
            SVGUtil.playVipSvga(vipLevel, context, medalSvga);

        } catch (Exception e) {

        }
    }

    /**
     * Drops the callback, stops the animation with clearing, and then clears the view so it holds
     * nothing once released.
     */
    public void releaseSvga() {
        medalSvga.setCallback(null);
        medalSvga.stopAnimation(true);
        medalSvga.clear();
    }

    /**
     * When isSave is false, a medal never animates: the level overlay is skipped and a dynamic
     * medal falls back to the static URL image.
     */
    public void bindMedalWithState(MedalDetailsVo medalDetailsVo, boolean isSave) {
        if (medalDetailsVo.getUrlDynamic().isEmpty() && medalDetailsVo.getUrl().contains("http")) {
            medalImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadCenterCropDrawable(context, medalDetailsVo.getUrl() + compressSuffix,
                    medalImage);
            medalSvga.stopAnimation();
            medalSvga.setVisibility(View.GONE);
            if (isSave) {
                if (medalDetailsVo.getMedalLevel() == 2) {
                    medalSvga.setVisibility(View.VISIBLE);
                    medalSvga.setLoops(-1);
                    SVGUtil.playLocalSvg("xunzhang_xiao_gx_2.svga", context, medalSvga);
                } else if (medalDetailsVo.getMedalLevel() > 2) {
                    medalSvga.setVisibility(View.VISIBLE);
                    medalSvga.setLoops(-1);
                    SVGUtil.playLocalSvg("xunzhang_gx_3.svga", context, medalSvga);
                }
            }
        } else {
            if (!medalDetailsVo.getUrlDynamic().isEmpty()) {
                if (isSave) {
                    showSvga(medalDetailsVo.getUrlDynamic());
                } else {
                    // With a dynamic URL but isSave false, the plain URL is loaded as a compressed
                    // static image, even though the static path above only accepts URLs that
                    // contain "http".
                    medalImage.setVisibility(View.VISIBLE);
                    ImageLoadUtils.loadCenterCropDrawable(context, medalDetailsVo.getUrl() + compressSuffix,
                            medalImage);
                    medalSvga.stopAnimation();
                    medalSvga.setVisibility(View.GONE);
                }
            } else {
                showSvga(medalDetailsVo.getUrl());
            }

        }

    }
}
