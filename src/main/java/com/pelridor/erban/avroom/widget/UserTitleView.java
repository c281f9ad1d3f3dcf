/*
 * Shows a user's title either as an SVGA animation or as a static image, switching which of the
 * two child views is visible. showTitle picks the path from the title's dynamic flag and hides the
 * whole view when given null. release detaches the animation view's callback, stops the animation
 * and clears it.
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
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.UserTitleVo;
import com.pelridor.xchat_framework.util.util.UrlUtil;

/**
 * 用户头衔组件
 */
public class UserTitleView extends RelativeLayout {
    private SVGAImageView svga_user_title;
    private ImageView iv_user_title;
    private Context context;

    public UserTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserTitleView(Context context) {
        super(context);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_user_title_view, this, true);
        iv_user_title = findViewById(R.id.iv_user_title);
        svga_user_title = findViewById(R.id.svga_user_title);
    }

    public void playSvga(String url) {

        // Any exception while converting or starting playback is swallowed, leaving the views in
        // whatever state they had reached.
        try {
            // The URL is first run through UrlUtil.convert with UrlUtil.KEY, and the result is
            // what gets played.
            String realNickName = UrlUtil.convert(url, UrlUtil.KEY);
            // Stopping before playing the new title keeps a previous animation from running under
            // it.
            svga_user_title.stopAnimation();
            svga_user_title.setVisibility(VISIBLE);
            iv_user_title.setVisibility(GONE);

            SVGUtil.playSvg(realNickName, context, svga_user_title);
        } catch (Exception e) {

        }
    }

    public void showTitle(UserTitleVo userTitleVo) {
        if (userTitleVo != null) {
            setVisibility(VISIBLE);
            // Dynamic titles use the animated URL and all others use the static image URL.
            if (userTitleVo.getDynamic()) {
                playSvga(userTitleVo.getShowSvgaUrl());
            } else {
                showImage(userTitleVo.getShowUrl());
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void showImage(String url) {
        try {
            svga_user_title.stopAnimation();
            svga_user_title.setVisibility(GONE);
            iv_user_title.setVisibility(VISIBLE);
            // Exceptions thrown while loading are swallowed, as in playSvga.
            ImageLoadUtils.loadImageFit(context, url, iv_user_title);
        } catch (Exception e) {

        }
    }

    public void release() {
        svga_user_title.setCallback(null);
        svga_user_title.stopAnimation(true);
        svga_user_title.clear();
    }

    public SVGAImageView getSvga_user_title() {
        return svga_user_title;
    }

    /**
     * Replaces only the field reference and leaves the view in the layout untouched; later calls
     * act on the supplied view.
     */
    public void setSvga_user_title(SVGAImageView svga_user_title) {
        this.svga_user_title = svga_user_title;
    }
}
