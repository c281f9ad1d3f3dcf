/*
 * Shows a keepsake either as a static image or as an SVGA animation, keeping one of the two child
 * views visible at a time. Callers pick the mode with showStaticImage or playSvgFile, or let
 * setKeepsake choose by whether the keepsake has an animation URL.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;
import com.pelridor.xchat_framework.util.util.UrlUtil;

public class KeepsakeView extends LinearLayout {

    private Context contentView;
    private View keepsakeRoot;
    private ImageView keepsakeImage;
    private SVGAImageView svgaImage;


    public KeepsakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView =  context;
        keepsakeRoot = View.inflate(context, R.layout.user_keepsake, this);
        keepsakeImage = keepsakeRoot.findViewById(R.id.iv_keepsake);
        svgaImage = keepsakeRoot.findViewById(R.id.svg_keepsake);
    }

    public void stopSvgaAnimation() {
        // Stops and clears the animation without touching visibility, so the caller still switches
        // views.
        svgaImage.stopAnimation(true);
        svgaImage.clear();
    }

    public void showStaticImage(int res) {
        keepsakeImage.setVisibility(View.VISIBLE);
        svgaImage.setVisibility(View.GONE);
        // Clearing Glide first cancels any pending load into this view, so a late network image
        // cannot replace the resource set next.
        GlideApp.with(this).clear(keepsakeImage);
        keepsakeImage.setImageResource(res);
    }

    public void playSvgFile(String path) {
        keepsakeImage.setVisibility(View.GONE);
        svgaImage.setVisibility(View.VISIBLE);
        svgaImage.setLoops(-1);
        SVGUtil.playLocalSvg(path, contentView, svgaImage);
    }

    public void setKeepsake(KeepsakeShow keepsake) {
        if (keepsake == null) {
            // A null keepsake falls back to the default head icon.
            showStaticImage(R.drawable.cp_head_icon);
            return;
        }
        if (keepsake.getVggUrl() == null || keepsake.getVggUrl().isEmpty()) {
            keepsakeImage.setVisibility(View.VISIBLE);
            svgaImage.setVisibility(View.GONE);
            // With an empty picture URL the image view keeps whatever it showed before.
            if (!keepsake.getPicUrl().isEmpty()) {
                ImageLoadUtils.loadImageFit(contentView, keepsake.getPicUrl(), keepsakeImage);
            }

        } else {
            try {
                String path = UrlUtil.decode(keepsake.getVggUrl(), UrlUtil.KEY);
                svgaImage.setLoops(-1);
                SVGUtil.playSvg(path, contentView, svgaImage);
                // Visibility switches only after the play call returns; if decoding or playback
                // throws, both views stay as they were.
                keepsakeImage.setVisibility(View.GONE);
                svgaImage.setVisibility(View.VISIBLE);
            } catch ( Exception e) {

            }
        }
    }
}
