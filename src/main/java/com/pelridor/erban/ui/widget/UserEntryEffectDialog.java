/*
 * Shows a full-screen dialog where one of four entry-effect rows (wealth, vip, cp, gift) is drawn
 * as selected, based on the banner value in the client configuration. The constructor inflates the
 * layout, looks up each row's label and icon views, and caches the configuration. The row styling
 * and the caller's click listener are applied later, in show(). Tapping outside the content panel
 * dismisses the dialog, while taps on the panel itself are swallowed.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.UserConfigure;

public class UserEntryEffectDialog extends AppCompatDialog {
    private Context context;
    /**
     * Listener shared by all four rows. It is only attached in initView(), so it must be set
     * before show() to take effect for that showing.
     */
    private View.OnClickListener onClickListener;

    private TextView tv_gift_entry_effect;
    private View rl_gift_entry_effect;
    private View iv_gift_entry_effect;

    private TextView tv_cp_entry_effect;
    private View rl_cp_entry_effect;
    private View iv_cp_entry_effect;

    private TextView tv_vip_entry_effect;
    private View rl_vip_entry_effect;
    private View iv_vip_entry_effect;

    private TextView tv_wealth_entry_effect;
    private View rl_wealth_entry_effect;
    private View iv_wealth_entry_effect;

    /**
     * Read once in init(), so later configuration changes are not seen by this instance. A null
     * value leaves every row with its layout-defined look.
     */
    private UserConfigure userConfigure;


    public UserEntryEffectDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    public UserEntryEffectDialog(Context context, @StyleRes int resId) {
        super(context, resId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_entry_effect);
        // Stretches the window to full screen so root_layout covers the whole display and can
        // catch outside taps.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        userConfigure = CoreManager.getCore(VersionsCore.class).getClientConfigure();

        rl_wealth_entry_effect = findViewById(R.id.rl_wealth_entry_effect);
        rl_vip_entry_effect = findViewById(R.id.rl_vip_entry_effect);
        rl_cp_entry_effect = findViewById(R.id.rl_cp_entry_effect);
        rl_gift_entry_effect = findViewById(R.id.rl_gift_entry_effect);

        tv_wealth_entry_effect = (TextView) findViewById(R.id.tv_wealth_entry_effect);
        tv_vip_entry_effect = (TextView) findViewById(R.id.tv_vip_entry_effect);
        tv_cp_entry_effect = (TextView) findViewById(R.id.tv_cp_entry_effect);
        tv_gift_entry_effect = (TextView) findViewById(R.id.tv_gift_entry_effect);

        iv_wealth_entry_effect = findViewById(R.id.iv_wealth_entry_effect);
        iv_vip_entry_effect = findViewById(R.id.iv_vip_entry_effect);
        iv_cp_entry_effect = findViewById(R.id.iv_cp_entry_effect);
        iv_gift_entry_effect = findViewById(R.id.iv_gift_entry_effect);


        // The root fills the window, so any tap that reaches it lands outside the content and
        // closes the dialog.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Consume clicks on the content so they don't reach the dismissing root layout
        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    /**
     * Attaches the row listener and repaints the selection. It runs on every show(), so reopening
     * the same dialog picks up a newly set listener but not a new configuration.
     */
    private void initView() {

        rl_wealth_entry_effect.setOnClickListener(onClickListener);
        rl_vip_entry_effect.setOnClickListener(onClickListener);
        rl_cp_entry_effect.setOnClickListener(onClickListener);
        rl_gift_entry_effect.setOnClickListener(onClickListener);

        // Listeners are attached even when the configuration is missing; only the highlight
        // depends on it.
        if (userConfigure != null) {
            // All four rows are first reset to the unselected background, a hidden icon and dark
            // text. The switch below then restyles exactly one row, so exactly one ends up
            // highlighted.
            rl_wealth_entry_effect.setBackgroundResource(R.drawable.shape_entry_effect_d);
            rl_vip_entry_effect.setBackgroundResource(R.drawable.shape_entry_effect_d);
            rl_cp_entry_effect.setBackgroundResource(R.drawable.shape_entry_effect_d);
            rl_gift_entry_effect.setBackgroundResource(R.drawable.shape_entry_effect_d);

            iv_wealth_entry_effect.setVisibility(View.GONE);
            iv_vip_entry_effect.setVisibility(View.GONE);
            iv_cp_entry_effect.setVisibility(View.GONE);
            iv_gift_entry_effect.setVisibility(View.GONE);

            tv_wealth_entry_effect.setTextColor(context.getResources().getColor(R.color.color_1E1E1E));
            tv_vip_entry_effect.setTextColor(context.getResources().getColor(R.color.color_1E1E1E));
            tv_cp_entry_effect.setTextColor(context.getResources().getColor(R.color.color_1E1E1E));
            tv_gift_entry_effect.setTextColor(context.getResources().getColor(R.color.color_1E1E1E));

            // Only 2, 3 and 4 map to the vip, cp and gift rows. For example, banner 3 gives the cp
            // row the selected shape, shows its icon and whitens its text, while the other three
            // keep the reset look.
            int banner = userConfigure.getBanner();
            switch (banner) {
                case 2:
                    rl_vip_entry_effect.setBackgroundResource(R.drawable.shape_entry_effect_s);
                    iv_vip_entry_effect.setVisibility(View.VISIBLE);
                    tv_vip_entry_effect.setTextColor(context.getResources().getColor(R.color.white));
                    break;

                case 3:
                    rl_cp_entry_effect.setBackgroundResource(R.drawable.shape_entry_effect_s);
                    iv_cp_entry_effect.setVisibility(View.VISIBLE);
                    tv_cp_entry_effect.setTextColor(context.getResources().getColor(R.color.white));
                    break;

                case 4:
                    rl_gift_entry_effect.setBackgroundResource(R.drawable.shape_entry_effect_s);
                    iv_gift_entry_effect.setVisibility(View.VISIBLE);
                    tv_gift_entry_effect.setTextColor(context.getResources().getColor(R.color.white));
                    break;

                // Any other banner value, including 0, 1 or a negative number, highlights the
                // wealth row.
                default:
                    rl_wealth_entry_effect.setBackgroundResource(R.drawable.shape_entry_effect_s);
                    iv_wealth_entry_effect.setVisibility(View.VISIBLE);
                    tv_wealth_entry_effect.setTextColor(context.getResources().getColor(R.color.white));
                    break;


            }
        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * initView() relies on views that init() already bound. Running it after super.show() means
     * each showing repaints from the current listener and the cached configuration.
     */
    @Override
    public void show() {
        super.show();
        initView();
    }
}
