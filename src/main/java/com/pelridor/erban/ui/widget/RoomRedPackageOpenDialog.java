/*
 * Shows a full-screen dialog with the result of opening a red package: the sender's avatar and
 * nick, the package's total gold and the gold drawn. The constructor stores the bean, then init
 * wires the click handlers, looks up the views and calls initView to fill them. A type of 2
 * selects one background and color set, and any other type selects the other set. When the drawn
 * gold is positive, the OK button notifies IAVRoomCoreClient listeners with "onAtMember" and the
 * sender's uid, nick and thank message before it dismisses the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.RedPackageOpenBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class RoomRedPackageOpenDialog extends AppCompatDialog {
    private Context context;
    private RedPackageOpenBean redPackageOpenBean;

    private TextView tv_get_tips;
    private TextView tv_ok;
    private TextView tv_gold;
    private TextView tv_no_get;
    private ImageView iv_avatar;
    private TextView tv_nick;
    private TextView tv_send_gold;
    private View ll_e_content;
    private View ll_red_get;
    private View rootView;

    /**
     * Main entry point: the bean has to be stored before init runs, because init ends by calling
     * initView, which reads it.
     */
    public RoomRedPackageOpenDialog(Context context, RedPackageOpenBean redPackageOpenBean) {
        super(context, R.style.mateDialogStyle);
        this.redPackageOpenBean = redPackageOpenBean;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_room_red_package_info);
        // Stretching the window makes root_layout cover the whole screen, so any tap outside the
        // card reaches the root listener below and closes the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomRedPackageOpenDialog.this.dismiss();
            }
        });
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RoomRedPackageOpenDialog.this.dismiss();
            }
        });

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != redPackageOpenBean) {
                    if (redPackageOpenBean.getDrawGoldNum() > 0) {
                        // This is the same drawn-gold test that initView uses to label the button
                        // with the success text, so the mention is sent only when the button shows
                        // that label.
                        CoreManager.notifyClients(IAVRoomCoreClient.class, "onAtMember", redPackageOpenBean.getUid(), redPackageOpenBean.getNick(), redPackageOpenBean.getThankMsg());
                    }
                }
                RoomRedPackageOpenDialog.this.dismiss();
            }
        });
        // This empty listener makes the card clickable, so taps on the card stop there and never
        // reach root_layout's dismiss listener.
        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The fields are looked up only after setContentView, and initView must run after every
        // lookup because it writes to all of them.
        rootView = findViewById(R.id.root_layout);
        ll_red_get = findViewById(R.id.ll_red_get);
        tv_ok = findViewById(R.id.tv_ok);
        tv_gold = findViewById(R.id.tv_gold);
        iv_avatar = findViewById(R.id.iv_avatar);
        tv_nick = findViewById(R.id.tv_nick);
        tv_send_gold = findViewById(R.id.tv_send_gold);
        tv_get_tips = findViewById(R.id.tv_get_tips);
        tv_no_get = findViewById(R.id.tv_no_get);
        ll_e_content = findViewById(R.id.ll_e_content);
        initView();
    }

    public void initView() {
        if (null != redPackageOpenBean) {
            ImageLoadUtils.loadImageFit(context, redPackageOpenBean.getAvatar(), iv_avatar);
            tv_nick.setText(redPackageOpenBean.getNick());
            // String concatenation turns the numeric value into its decimal text before setText
            // receives it.
            tv_send_gold.setText("" + redPackageOpenBean.getGoldNum());
            tv_gold.setText("" + redPackageOpenBean.getDrawGoldNum());
            // Only type 2 gets the first style set; every other value, including 0 and 1, falls
            // into the else branch.
            if (redPackageOpenBean.getType() == 2) {
                ll_e_content.setBackgroundResource(R.drawable.open_gaoji_red_pakcage);
                tv_nick.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv_ok.setBackgroundResource(R.drawable.shape_red_ok_bg);
                tv_ok.setTextColor(ContextCompat.getColor(context, R.color.color_9B4E00));
            } else {
                ll_e_content.setBackgroundResource(R.drawable.open_putong_red_pakcage);
                tv_nick.setTextColor(ContextCompat.getColor(context, R.color.back_font));
                tv_ok.setBackgroundResource(R.drawable.shape_red_ok_bg2);
                tv_ok.setTextColor(ContextCompat.getColor(context, R.color.color_801111));
            }
            // A drawn amount of 0 or less counts as "not received": it hides the received block
            // and tips, shows tv_no_get, and gives the button the plain OK label.
            if (redPackageOpenBean.getDrawGoldNum() > 0) {
                tv_no_get.setVisibility(View.GONE);
                ll_red_get.setVisibility(View.VISIBLE);
                tv_get_tips.setVisibility(View.VISIBLE);
                tv_ok.setText(context.getString(R.string.red_package_get_sccess));
            } else {
                tv_no_get.setVisibility(View.VISIBLE);
                ll_red_get.setVisibility(View.GONE);
                tv_get_tips.setVisibility(View.GONE);
                tv_ok.setText(context.getString(R.string.red_ok));
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * This constructor leaves redPackageOpenBean null, so initView fills nothing and the OK button
     * only dismisses.
     */
    public RoomRedPackageOpenDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }
}
