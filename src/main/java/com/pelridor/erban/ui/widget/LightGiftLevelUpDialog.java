/*
 * Shows a full-screen level-up notice for a lit gift, built from a BrightGiftWindowAttachment with
 * its picture, its name and a background chosen by grade. Each constructor calls init, which
 * inflates the layout, wires the buttons and binds the views before initView fills them, so the
 * attachment is stored first. Only the close icon and the OK button dismiss the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.BrightGiftWindowAttachment;

public class LightGiftLevelUpDialog extends AppCompatDialog {

    private Context context;
    private ImageView iv_icon;
    private TextView tv_gift_name;
    private BrightGiftWindowAttachment brightGiftWindowAttachment;
    private ImageView iv_bg_level;

    public LightGiftLevelUpDialog(Context context, BrightGiftWindowAttachment brightGiftWindowAttachment) {
        super(context, R.style.mateDialogStyle);
        this.brightGiftWindowAttachment = brightGiftWindowAttachment;
        init(context);
    }

    public LightGiftLevelUpDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Without an attachment, initView skips all binding and the layout's default images and
        // text stay in place.
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_light_gift_level_up);
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty listener on the background consumes taps there, so touching the area around the
        // content does nothing.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        iv_bg_level = (ImageView) findViewById(R.id.iv_bg_level);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
        initView();
    }

    public void initView() {
        if (brightGiftWindowAttachment != null) {
            ImageLoadUtils.loadImageFit(context, brightGiftWindowAttachment.getPicUrl(), iv_icon);
            tv_gift_name.setText(brightGiftWindowAttachment.getGiftName());
            // Grade 3 or above picks the third background and grade 2 picks the second; grade 1 or
            // lower keeps whatever image the layout sets. The checks therefore run from the
            // highest grade down.
            if (brightGiftWindowAttachment.getGrade() > 2) {
                iv_bg_level.setImageResource(R.drawable.light_gift_level_bg_3);
            }else if (brightGiftWindowAttachment.getGrade() > 1) {
                iv_bg_level.setImageResource(R.drawable.light_gift_level_bg_2);
            }
        }
    }



    @Override
    public void show() {
        super.show();
    }
}
