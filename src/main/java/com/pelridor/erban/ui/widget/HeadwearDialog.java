/*
 * A full-screen dialog that shows a user's avatar with a headwear on top, either as a static image
 * or as an SVGA animation. Every constructor calls init, which sets the content view and looks up
 * the views at once, so setData can be called before show. A tap on the root layout or outside the
 * dialog dismisses it, and detaching from the window stops any running animation.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;

/**
 * 头饰展示对话框
 */
public class HeadwearDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;

    public HeadwearDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    /**
     * Must run after showHeader is assigned, because it hides the avatar view when showHeader is
     * false; the showHeader constructor sets the field before calling it.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_headwear_p);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The root layout fills the screen, so a tap anywhere on it dismisses.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_layout).setOnClickListener(this);
        userAvatar = (ImageView) findViewById(R.id.user_avatar);
        if (!showHeader) {
            userAvatar.setVisibility(View.GONE);
        }
        ivHeadwear = (ImageView) findViewById(com.lions.mobile.R.id.iv_headwear);
        svgaImageview = (SVGAImageView) findViewById(R.id.svga_imageview);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.root_layout) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (svgaImageview != null) {
            svgaImageview.stopAnimation();
        }
    }

    private ImageView userAvatar;

    private SVGAImageView svgaImageview;
    private ImageView ivHeadwear;
    private boolean showHeader = true;

    /**
     * 数据注入
     */
    public void setData(String avatar, String headwear, boolean isSvga) {
        // The avatar loads only when the URL is non-empty and the header is shown; with showHeader
        // false the view stays hidden and nothing loads.
        if (!TextUtils.isEmpty(avatar) && showHeader) {
            ImageLoadUtils.loadImage(context, avatar, userAvatar);
        }
        // isSvga decides which of the two headwear views is visible. The SVGA view gets a loop
        // count of -1 and plays the headwear string; otherwise the string is loaded as an image
        // into ivHeadwear.
        if (isSvga) {
            ivHeadwear.setVisibility(View.GONE);
            svgaImageview.setVisibility(View.VISIBLE);
            svgaImageview.setLoops(-1);
            SVGUtil.playSvg(headwear, context, svgaImageview);
        } else {
            ivHeadwear.setVisibility(View.VISIBLE);
            svgaImageview.setVisibility(View.GONE);
            ImageLoadUtils.loadImage(context, headwear, ivHeadwear);
        }

    }

    @Override
    public void show() {
        // Any exception from showing is swallowed without a log.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    public HeadwearDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * The field initializer sets showHeader to true before this body runs, and the argument then
     * overrides it ahead of init.
     */
    public HeadwearDialog(Context context, boolean showHeader) {
        super(context, R.style.ErbanUserInfoDialog);
        this.showHeader = showHeader;
        init(context);
    }
}
