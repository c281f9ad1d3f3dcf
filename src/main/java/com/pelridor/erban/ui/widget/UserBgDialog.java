/*
 * Shows a user background as a full-screen preview, either filling the screen or in a smaller
 * frame. The choice is fixed by the isAll flag passed to the constructor. setData loads the URL
 * into the SVGAImageView of the chosen frame, either as an SVGA animation or as a plain image.
 * Animations in both views are stopped when the dialog is detached from its window. Tapping the
 * root layout dismisses the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;

public class UserBgDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    /**
     * Decides which frame is visible and which view setData fills. Only the two-argument
     * constructor can set it to false.
     */
    private boolean isAll = true;
    private RelativeLayout rl_all;
    private RelativeLayout rl_small;
    private SVGAImageView siv_bg;
    private SVGAImageView siv_small;

    public UserBgDialog(Context context, boolean isAll) {
        super(context, R.style.ErbanUserInfoDialog);
        // isAll has to be assigned before init, because init reads it to pick the visible frame.
        this.isAll = isAll;
        init(context);
    }

    public UserBgDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public UserBgDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_userbg_p);
        // The window is configured in init rather than onCreate, so onCreate only calls the parent
        // method.
        if(getWindow()!=null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.root_layout).setOnClickListener(this);
        rl_all = (RelativeLayout) findViewById(R.id.rl_all);
        rl_small = (RelativeLayout) findViewById(R.id.rl_small);
        siv_bg = (SVGAImageView) findViewById(R.id.siv_bg);
        siv_small = (SVGAImageView) findViewById(R.id.siv_small);
        if (isAll) {
            rl_all.setVisibility(View.VISIBLE);
            rl_small.setVisibility(View.GONE);
        } else {
            rl_all.setVisibility(View.GONE);
            rl_small.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(siv_small!=null){
            siv_small.stopAnimation(true);
        }
        if(siv_bg!=null){
            siv_bg.stopAnimation(true);
        }
    }

    /**
     * The flag set at construction picks the view. Calling setData again loads into the same view
     * and replaces its content.
     */
    public void setData(String url, boolean isSvga) {
        if (isSvga) {
            if (isAll) {
                // The loop count is set before playSvg starts playback, so it applies to this run.
                siv_bg.setLoops(-1);
                SVGUtil.playSvg(url, context, siv_bg);
            } else {
                siv_small.setLoops(-1);
                SVGUtil.playSvg(url, context, siv_small);
            }
        } else {
            if (isAll) {
                // SVGAImageView is an ImageView, so a static image loads into the same view
                // without playing an animation.
                ImageLoadUtils.loadImageFit(context, url, siv_bg);
            } else {
                ImageLoadUtils.loadImageFit(context, url, siv_small);
            }
        }
    }

    @Override
    public void show() {
        // An exception thrown while showing is dropped, so the caller sees no error if the dialog
        // cannot be attached.
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
