/*
 * Shows the room background image in a full-screen dialog that closes when the root layout or the
 * area outside it is tapped. The layout is set in onCreate, which runs when the dialog is first
 * shown, so setUrl should be called after show for findViewById to locate iv_bg.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;

public class RoomBackgroundDialog extends AppCompatDialog {
    private Context context;
    private String url;

    /**
     * Uses the roomBackgroundStyle theme and keeps the context for the system service lookup and
     * the image loading in setUrl.
     */
    public RoomBackgroundDialog(Context context) {
        super(context, R.style.roomBackgroundStyle);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_bg_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // Window attributes are changed after setContentView and set back, so the dialog window
        // fills the screen in both directions whatever size the theme gives it.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * Stores url and loads it into iv_bg through ImageLoadUtils.loadImageFit; each call replaces
     * the image on screen.
     */
    public void setUrl(String url) {
        this.url = url;
        ImageView iv_bg = (ImageView) findViewById(R.id.iv_bg);
        ImageLoadUtils.loadImageFit(context, url, iv_bg);
    }
}
