/*
 * Shows the room title frame from a RoomFrameVO as either a static image or a decrypted SVGA
 * animation, toggling two stacked children so only one is visible. showFrame picks the mode and
 * hides the whole view for a null frame. playSvga and showImage each stop the running animation
 * before switching, and swallow their exceptions.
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
import com.pelridor.xchat_core.user.bean.RoomFrameVO;
import com.pelridor.xchat_framework.util.util.UrlUtil;

public class RoomFrameView extends RelativeLayout {

    private Context context;
    private ImageView titleImage;
    private SVGAImageView svgaTitle;

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_frame_view, this, true);
        titleImage = (ImageView) findViewById(R.id.iv_room_title);
        svgaTitle = (SVGAImageView) findViewById(R.id.svga_room_title);
    }

    public RoomFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public void playSvga(String url) {
        try {
            // Decryption comes first, so if it fails the previous title stays shown while the view
            // remains visible.
            String realUrl = UrlUtil.decrypt(url, UrlUtil.KEY);
            svgaTitle.stopAnimation();
            svgaTitle.setVisibility(VISIBLE);
            titleImage.setVisibility(GONE);
            SVGUtil.playSvg(realUrl, context, svgaTitle);
        } catch (Exception e) {
        }
    }

    public void showFrame(RoomFrameVO roomFrameVO) {
        // A null frame hides the whole view; otherwise getDynamic chooses between the SVGA address
        // and the static one.
        if (roomFrameVO != null) {
            setVisibility(VISIBLE);
            if (roomFrameVO.getDynamic()) {
                playSvga(roomFrameVO.getShowSvgaUrl());
            } else {
                showImage(roomFrameVO.getShowUrl());
            }
        } else {
            setVisibility(GONE);
        }
    }

    public void showImage(String url) {
        try {
            // The animation is stopped before it is hidden so the SVGA view does not keep playing
            // behind the static image.
            svgaTitle.stopAnimation();
            svgaTitle.setVisibility(GONE);
            titleImage.setVisibility(VISIBLE);
            ImageLoadUtils.loadImageFit(context, url, titleImage);
        } catch (Exception e) {
        }
    }

}
