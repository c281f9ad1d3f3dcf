/*
 * Shows a full-screen bottom-sheet style panel for editing a MateConfig: the partner gender
 * filter, the region and the in-match switch. The constructor only stores the context and the host
 * fragment, and onCreate, which runs on the first show, inflates and binds the views. The caller
 * then hands in a config through setConfig, which draws it. Each click edits that config object in
 * place and redraws everything through initView. The OK button sends the current values to the
 * user core. Picking a country is delegated to an activity started from the host fragment.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.qualerix.module_base.util.DrawableUtils;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.login.SelectCountry;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.MateConfig;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class MateSettingDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Kept for colours, strings, drawables and the window service. It is the context passed to the
     * constructor, not the dialog's themed one.
     */
    private Context context;
    private ImageView iv_mate_close;
    private TextView tv_man;
    private TextView tv_woman;
    private TextView tv_all;
    private View ll_all;
    private View ll_woman;
    private View ll_man;
    /**
     * Host fragment that launches the country picker, so the picker's result goes to this fragment
     * rather than to the dialog.
     */
    private Fragment fragment;
    /**
     * The config being edited. Clicks mutate this same object, so whoever holds the reference sees
     * the edits before saveConfig runs.
     */
    private MateConfig config;
    private TextView tv_country;

    public MateSettingDialog(Context context, Fragment fragment) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.fragment = fragment;
        init(context);
    }

    /**
     * Only stores the context. The views are not inflated until onCreate, so every view field is
     * null until the dialog has been shown once.
     */
    private void init(Context context) {
        this.context = context;
    }

    /**
     * Redraws every control from config, so it needs both a config and bound views, that is,
     * setConfig after the first show.
     */
    private void initView() {
        // The gender codes follow onClick: 0 means any (ll_all), 1 means man and 2 means woman.
        // Each case clears the other two backgrounds and dims their text, then highlights the
        // chosen one in white. A value outside 0 to 2 leaves the gender controls as they were.
        switch (config.getGender()) {
            case 0:
                ll_man.setBackground(null);
                ll_woman.setBackground(null);
                tv_all.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv_man.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                tv_woman.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                // In right-to-left layouts the icons go in the right slot of setCompoundDrawables,
                // so they sit on the leading side of the text.
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    tv_man.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.mate_male66), null);
                    tv_woman.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.mate_woman66), null);
                    tv_all.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.unlimited77), null);
                    // The selected background comes in two shape variants, and the left and right
                    // columns use them the other way round from each other. Right-to-left picks
                    // the mirrored one.
                    ll_all.setBackgroundResource(R.drawable.shape_white_green_round_20_2);
                } else {
                    tv_man.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.mate_male66), null, null, null);
                    tv_woman.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.mate_woman66), null, null, null);
                    tv_all.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.unlimited77), null, null, null);
                    ll_all.setBackgroundResource(R.drawable.shape_white_green_round_20_3);
                }

                break;
            case 1:
                ll_all.setBackground(null);
                ll_woman.setBackground(null);
                tv_all.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                tv_man.setTextColor(ContextCompat.getColor(context, R.color.white));
                tv_woman.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    tv_man.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.mate_male77), null);
                    tv_woman.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.mate_woman66), null);
                    tv_all.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.unlimited66), null);
                    ll_man.setBackgroundResource(R.drawable.shape_white_green_round_20_3);
                } else {
                    tv_man.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.mate_male77), null, null, null);
                    tv_woman.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.mate_woman66), null, null, null);
                    tv_all.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.unlimited66), null, null, null);
                    ll_man.setBackgroundResource(R.drawable.shape_white_green_round_20_2);
                }
                break;
            case 2:
                ll_man.setBackground(null);
                ll_all.setBackground(null);
                tv_all.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                tv_man.setTextColor(ContextCompat.getColor(context, R.color.color_666666));
                tv_woman.setTextColor(ContextCompat.getColor(context, R.color.white));
                // The woman option is highlighted with a solid colour instead of a shape drawable,
                // so it is the only case that does not swap a background with direction.
                ll_woman.setBackgroundColor(ContextCompat.getColor(context, R.color.color_14DC9A));
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    tv_man.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.mate_male66), null);
                    tv_woman.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.mate_woman77), null);
                    tv_all.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, R.drawable.unlimited66), null);
                } else {
                    tv_man.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.mate_male66), null, null, null);
                    tv_woman.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.mate_woman77), null, null, null);
                    tv_all.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.drawable.unlimited66), null, null, null);
                }
                break;
        }
        // Region is stored as an abbreviation. If it does not resolve to a country, the label
        // falls back to the all-countries text with a globe icon.
        CountryRegionInfo countryByAbbreviation = CountryUtils.getCountryByAbbreviation(context, config.getRegion());
        if (countryByAbbreviation != null) {
            tv_country.setText(CountryUtils.getCountryDisplayName(countryByAbbreviation));
            // getIdentifier returns 0 when no mipmap has the flag name. That case falls back to
            // the ic_cn flag below, so an unknown flag name still shows an icon.
            int drawableId = context.getResources().getIdentifier(countryByAbbreviation.getNationFlagStr(), "mipmap", context.getApplicationContext().getPackageName());
            if (ConfigUtil.LocaleHelper.isRtl()) {
                tv_country.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(context, drawableId == 0 ? R.mipmap.ic_cn : drawableId), null);
            } else {
                tv_country.setCompoundDrawables(DrawableUtils.loadDrawable(context, drawableId == 0 ? R.mipmap.ic_cn : drawableId), null, null, null);
            }
        } else {
            tv_country.setText(context.getString(R.string.all_country));
            // Unlike the flag branch, this uses the relative start slot, which already follows
            // layout direction, so no isRtl check is needed.
            tv_country.setCompoundDrawablesRelative(DrawableUtils.loadDrawable(context, R.drawable.ic_global), null, null, null);
        }
        // A value of 0 shows mate_switch2 and any other value shows mate_switch1.
        iv_mate_close.setImageResource(config.getInMatch() == 0 ? R.drawable.mate_switch2 : R.drawable.mate_switch1);
    }

    private void saveConfig() {
        // Sends gender and inMatch as strings, with the region as it is, under the current account
        // uid. Nothing here dismisses the dialog or reads the outcome.
        CoreManager.getCore(IUserCore.class).saveMatchingConfig(CoreManager.getCore(IAccountCore.class).getCurrentUid(), String.valueOf(config.getGender()), String.valueOf(config.getInMatch()), config.getRegion());
    }

    /**
     * Returns the live object being edited, not a copy, so it reflects every unsaved click.
     */
    public MateConfig getConfig() {
        return config;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens with showAll set. Because it is started from the fragment, its
            // result arrives in that fragment's onActivityResult with request code 11.
            case R.id.rl_select_country:
                Intent intent = new Intent(context, SelectCountry.class);
                intent.putExtra("showAll", true);
                fragment.startActivityForResult(intent, 11);
                break;
            case R.id.iv_mate_close:
                // Toggles between 0 and 1. Any nonzero value, for example 2, becomes 0 on the next
                // tap.
                config.setInMatch(config.getInMatch() == 0 ? 1 : 0);
                initView();
                break;
            case R.id.ll_man:
                // Each gender option stores its code and then redraws, so the highlight always
                // follows config rather than the last view tapped.
                config.setGender(1);
                initView();
                break;
            case R.id.ll_woman:
                config.setGender(2);
                initView();
                break;
            case R.id.ll_all:
                config.setGender(0);
                initView();
                break;
            // fl_root is the full-screen backdrop, so a tap outside the content closes the dialog
            // without saving.
            case R.id.fl_root:
                dismiss();
                break;
            case R.id.btn_ok:
                saveConfig();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mate_setting_dialog);
        // Back and outside touches both cancel, and any edits stay in config unsaved.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tv_country = (TextView) findViewById(com.lions.mobile.R.id.tv_country);
        iv_mate_close = (ImageView) findViewById(R.id.iv_mate_close);
        tv_man = (TextView) findViewById(R.id.tv_man);
        tv_woman = (TextView) findViewById(R.id.tv_woman);
        tv_all = (TextView) findViewById(R.id.tv_all);
        ll_all = findViewById(R.id.ll_all);
        ll_woman = findViewById(R.id.ll_woman);
        ll_man = findViewById(R.id.ll_man);
        findViewById(R.id.rl_select_country).setOnClickListener(this);
        findViewById(R.id.iv_mate_close).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        findViewById(R.id.ll_man).setOnClickListener(this);
        findViewById(R.id.ll_woman).setOnClickListener(this);
        findViewById(R.id.ll_all).setOnClickListener(this);
        findViewById(R.id.fl_root).setOnClickListener(this);
        // Registering ll_content makes the panel clickable. Taps inside it are consumed there and
        // match no case, instead of falling through to fl_root and dismissing.
        findViewById(R.id.ll_content).setOnClickListener(this);
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window fills the screen in both directions.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(dm);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // The custom window animation is applied after the layout params so the full-size window
        // uses it.
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
    }

    /**
     * Stores the reference and redraws at once. The views must already be bound, so this belongs
     * after the first show.
     */
    public void setConfig(MateConfig config) {
        this.config = config;
        initView();
    }

    @Override
    public void show() {
        super.show();
    }
}
