/*
 * Shows a full-screen dialog with one lit gift's picture, name, gold value and progress toward
 * three thresholds, all taken from a BrightGiftVO. Each constructor calls init, which inflates the
 * layout, wires the close taps and binds the views, then calls initView to fill them. Because of
 * that, the data field must be set before init runs. With the theme-only constructor the field
 * stays null, and the views keep their layout defaults. Tapping the close icon or the area around
 * the content dismisses the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.BrightGiftVO;

public class LightGiftInfoDialog extends AppCompatDialog {

    private TextView tv_pro;
    private Context context;
    private ProgressBar progressBar;
    private TextView tv_gold;
    private BrightGiftVO brightGiftVO;
    private TextView tv_gift_name;
    private ImageView iv_icon;

    private TextView tv_level_1;
    private TextView tv_level_2;
    private TextView tv_level_3;
    private View ll_level_1;
    private View ll_level_2;

    private View rootView;

    public LightGiftInfoDialog(Context context, BrightGiftVO brightGiftVO) {
        super(context, R.style.mateDialogStyle);
        // Assigned before init because init ends in initView, which reads this field.
        this.brightGiftVO = brightGiftVO;
        init(context);
    }

    public LightGiftInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_light_gift_info);
        Window dialogWindow = getWindow();
        // Stretches the window over the whole screen so root_layout covers the area around the
        // content and can catch taps there.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView = findViewById(R.id.root_layout);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);
        tv_pro = (TextView) findViewById(R.id.tv_pro);
        tv_level_1 = (TextView) findViewById(R.id.tv_level_1);
        tv_level_2 = (TextView) findViewById(R.id.tv_level_2);
        tv_level_3 = (TextView) findViewById(R.id.tv_level_3);
        ll_level_1 = findViewById(R.id.ll_level_1);
        ll_level_2 = findViewById(R.id.ll_level_2);
        progressBar = (ProgressBar) findViewById(R.id.pb_gift_level);
        tv_gold = (TextView) findViewById(R.id.tv_gold);
        // Swallow clicks on the content so only the outside area closes the dialog
        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        initView();
    }

    public void initView() {
        if (brightGiftVO != null) {
            ImageLoadUtils.loadImageFit(context, brightGiftVO.getPicUrl(), iv_icon);
            tv_gift_name.setText(brightGiftVO.getGiftName());
            tv_gold.setText(brightGiftVO.getGold() + "");

            // The threshold is a comma-separated list whose first three parts are integer levels;
            // with fewer than three parts the level and progress views are left untouched.
            String threshold = brightGiftVO.getThreshold();
            if (!threshold.isEmpty()) {
                String[] split = threshold.split(",");
                if (split.length > 2) {
                    int num1 = Integer.parseInt(split[0]);
                    int num2 = Integer.parseInt(split[1]);
                    int num3 = Integer.parseInt(split[2]);
                    // Progress text is measured against the third, highest level; for example num
                    // 30 with threshold "10,20,50" shows "30/50".
                    tv_pro.setText(brightGiftVO.getNum() + "/" + num3);
                    tv_level_1.setText(num1 + "");

                    tv_level_2.setText(num2 + "");
                    tv_level_3.setText(num3 + "");
                    float x = 0;
                    // Progress is num as a truncated percentage of the top level, capped at 100
                    // once that level is reached: 30 of 50 gives 60, 49 of 50 gives 98, and 60 of
                    // 50 gives 100.
                    if (brightGiftVO.getNum() < num3) {
                        x = brightGiftVO.getNum() * 100.0f / num3;
                        x = (int) x;
                    } else {
                        x = 100.0f;
                    }
                    progressBar.setProgress((int) x);
                }
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
