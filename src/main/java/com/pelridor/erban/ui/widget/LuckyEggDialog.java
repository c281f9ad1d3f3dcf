/*
 * Shows a bottom sheet for a room's egg level. It has five level tabs, the rewards for the chosen
 * level, a progress bar of rocketWater against AppConfig thresholds, and up to three top
 * contributors. onCreate binds the views and starts the reward request (initData). It also starts
 * the contributor request (getUserData) once the chosen level has been reached. Each response
 * fills dataAll or users and calls updateInfo, which redraws the whole sheet from those lists and
 * the two level fields. Clicking a tab changes selectLevel, then either fetches that grade's
 * contributors or redraws at once.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.bean.RocketUserInfo;
import com.pelridor.erban.ui.bean.RoomRocketReward;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LuckyEggDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String TAG = "LuckyEggDialog";
    private Context context;
    private TextView user_score_third;
    private TextView user_nick_third;
    private TextView user_score_second;
    private TextView user_nick_second;
    private TextView user_score_first;
    private TextView user_nick_first;
    private ImageView luck_gift_1;
    private ImageView luck_gift_2;
    private ImageView luck_gift_3;
    private ImageView luck_gift_4;
    private ImageView luck_gift_5;
    private ImageView user_avatar_third;
    private ImageView user_avatar_second;
    private ImageView user_avatar_first;
    private ImageView user_avatar_first_bg;
    private ImageView user_avatar_second_bg;
    private ImageView user_avatar_third_bg;
    private SVGAImageView ll_luck_egg;
    private View rl_luck_user_info;
    private View rl_luck_gift_info;
    private TextView tv_egg_level_1;
    private TextView tv_egg_level_2;
    private TextView tv_egg_level_3;
    private TextView tv_egg_level_4;
    private TextView tv_egg_level_5;
    private TextView tv_now_p;
    private TextView tv_max_p;
    private SeekBar lucky_bar;
    /**
     * nowLevel keeps the value given to the constructor, while selectLevel follows tab clicks;
     * updateInfo compares the two to pick the progress text, the bar and which panel is visible.
     */
    private int nowLevel = 0;//当前等级
    private int selectLevel = 1;//选择等级
    /**
     * dataAll holds rewards for every grade and is filtered by selectLevel on each redraw; users
     * holds only the contributors fetched for the last requested grade.
     */
    private List<RoomRocketReward> dataAll = new ArrayList<>();
    private List<RocketUserInfo> users = new ArrayList<>();
    private CommonDialog dialogManager;
    /**
     * Compared against the AppConfig level thresholds to get the bar fraction, and shown as the
     * current value when the chosen tab is the reached level.
     */
    private long rocketWater;

    public LuckyEggDialog(Context context, int level, long rocketWater) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
        nowLevel = level;
        // Level 0 or 1 leaves selectLevel at 1, so the sheet always opens on a tab from 1 to 5
        // even before any level is reached.
        if (nowLevel > 1) selectLevel = nowLevel;
        dialogManager = new CommonDialog(context);
        this.rocketWater = rocketWater;

    }


    /**
     * Fetches contributors for selectLevel in the current room; both callbacks dismiss the
     * progress dialog and then redraw, so the spinner never outlives the request.
     */
    private void getUserData() {
        dialogManager.showProgressDialog(context, "");
        // Emptied before the request, so a failed or unsuccessful response redraws with an empty
        // podium rather than the previous grade's users.
        users.clear();
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        // Reads the room uid from AvRoomDataManager's current room info, so this needs an active
        // room when called.
        params.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        params.put("grade", selectLevel + "");
        RxNetClient.getInstance().doRequest(ApiUrls.getRocketContributionDataUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<RocketUserInfo>>>() {
            @Override
            public void onError(Exception e) {
                dialogManager.dismissDialog();
                // On error users stays empty, so the podium is drawn blank.
                updateInfo();
            }

            @Override
            public void onResponse(ServiceResult<List<RocketUserInfo>> ret) {
                dialogManager.dismissDialog();
                // An unsuccessful result leaves users empty; a successful one appends the server's
                // list in the order given, which decides first, second and third place.
                if (ret.isSuccess()) {
                    users.addAll(ret.getData());
                }
                updateInfo();
            }
        });
    }


    /**
     * Loads the reward list for all grades once; a per-grade request is not needed because
     * updateInfo filters by selectLevel locally.
     */
    private void initData() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");

        RxNetClient.getInstance().doRequest(ApiUrls.getRocketRewardUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<RoomRocketReward>>>() {
            @Override
            public void onResponse(ServiceResult<List<RoomRocketReward>> ret) {
                // dataAll is replaced, and the sheet redrawn, only on success; otherwise the
                // earlier contents and display stay as they were.
                if (ret.isSuccess()) {
                    dataAll.clear();
                    dataAll.addAll(ret.getData());
                    updateInfo();
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Rebuilds every view from the fields, resetting each group before filling it, so repeated
     * calls after tab changes or responses leave no leftovers from the previous level.
     */
    private void updateInfo() {
        luck_gift_1.setVisibility(View.GONE);
        luck_gift_2.setVisibility(View.GONE);
        luck_gift_3.setVisibility(View.GONE);
        luck_gift_4.setVisibility(View.GONE);
        luck_gift_5.setVisibility(View.GONE);
        List<RoomRocketReward> datas = new ArrayList<>();//gift
        RoomRocketReward data1 = null;
        // Splits the selected grade's rewards: an entry of type 2 goes to luck_gift_1 (the last
        // one wins if several exist), and the others fill slots 2 to 5 in list order.
        for (int i = 0; i < dataAll.size(); i++) {
            RoomRocketReward da = dataAll.get(i);
            if (da.getGrade() == selectLevel) {
                if (da.getType() == 2) {
                    data1 = da;
                } else {
                    datas.add(da);
                }
            }
        }
        if (data1 != null) {
            luck_gift_1.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, data1.getUrl(), luck_gift_1);
        }
        float p = 0;
        // At most four non-type-2 rewards are shown; any beyond the fourth are left out.
        if (datas.size() > 0) {
            luck_gift_2.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, datas.get(0).getUrl(), luck_gift_2);
        }
        if (datas.size() > 1) {
            luck_gift_3.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, datas.get(1).getUrl(), luck_gift_3);

        }
        if (datas.size() > 2) {
            luck_gift_4.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, datas.get(2).getUrl(), luck_gift_4);
        }
        if (datas.size() > 3) {
            luck_gift_5.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageFit(context, datas.get(3).getUrl(), luck_gift_5);
        }

        // p is the fraction of the current level's band that has been covered. For example, with
        // thresholds of 1000 and 3000, nowLevel 2 and rocketWater 2000, p is
        // (2000-1000)/(3000-1000) = 0.5. Any nowLevel outside 1 to 5 leaves p at 0.
        if (rocketWater > AppConfig.level5Egg) {
            p = 1;
        } else {
            if (nowLevel == 1) {
                // The 1f factor forces float division; with plain long division every partial band
                // would truncate to 0.
                p = (rocketWater - AppConfig.level0Egg) * 1f / (AppConfig.level1Egg - AppConfig.level0Egg);
            } else if (nowLevel == 2) {
                p = (rocketWater - AppConfig.level1Egg) * 1f / (AppConfig.level2Egg - AppConfig.level1Egg);
            } else if (nowLevel == 3) {
                p = (rocketWater - AppConfig.level2Egg) * 1f / (AppConfig.level3Egg - AppConfig.level2Egg);
            } else if (nowLevel == 4) {
                p = (rocketWater - AppConfig.level3Egg) * 1f / (AppConfig.level4Egg - AppConfig.level3Egg);
            } else if (nowLevel == 5) {
                p = (rocketWater - AppConfig.level4Egg) * 1f / (AppConfig.level5Egg - AppConfig.level4Egg);
            }
        }
        Log.d(TAG, "rocketWater " + rocketWater + " BaseConstant.level5Egg " + AppConfig.level5Egg);
        // p always describes nowLevel's band, so other tabs show 0 and an empty bar instead of a
        // fraction that would not match them.
        if (nowLevel != selectLevel) {
            tv_now_p.setText("0");
            lucky_bar.setProgress(0);
        } else {
            tv_now_p.setText("" + rocketWater);
            // A floor of 0.05 makes a reached level always show some fill; p = 0.02 would give
            // progress 2, but the bar shows 5.
            if (p < 0.05f) p = 0.05f;
            lucky_bar.setProgress((int) (p * 100));


        }
        // Returning true consumes every touch, so the bar only displays progress and cannot be
        // dragged.
        lucky_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Contributors are shown for levels already passed, or for any tab once p reaches 1; since
        // p belongs to nowLevel, reaching the top of the band switches every tab to the
        // contributor panel.
        if (nowLevel > selectLevel || p >= 1) {
            rl_luck_gift_info.setVisibility(View.GONE);
            rl_luck_user_info.setVisibility(View.VISIBLE);
        } else {
            rl_luck_gift_info.setVisibility(View.VISIBLE);
            rl_luck_user_info.setVisibility(View.GONE);
        }

        // Clears all three podium places first, so a shorter users list leaves the unused places
        // blank and hidden.
        user_score_third.setText("");
        user_nick_third.setText("");
        user_score_second.setText("");
        user_nick_second.setText("");
        user_score_first.setText("");
        user_nick_first.setText("");
        user_avatar_third.setVisibility(View.GONE);
        user_avatar_second.setVisibility(View.GONE);
        user_avatar_first.setVisibility(View.GONE);
        user_avatar_first_bg.setVisibility(View.GONE);
        user_avatar_second_bg.setVisibility(View.GONE);
        user_avatar_third_bg.setVisibility(View.GONE);
        // users.get(0) is first place, 1 second and 2 third; entries past the third are not shown.
        if (!users.isEmpty()) {
            if (users.size() > 0) {
                RocketUserInfo info = users.get(0);
                user_avatar_first.setVisibility(View.VISIBLE);
                user_avatar_first_bg.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageFit(context, info.getAvatar(), user_avatar_first);
                user_score_first.setText("" + info.getScore());
                user_nick_first.setText(info.getNick());
            }
            if (users.size() > 1) {
                RocketUserInfo info = users.get(1);
                user_avatar_second.setVisibility(View.VISIBLE);
                user_avatar_second_bg.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageFit(context, info.getAvatar(), user_avatar_second);
                user_score_second.setText("" + info.getScore());
                user_nick_second.setText(info.getNick());
            }
            if (users.size() > 2) {
                RocketUserInfo info = users.get(2);
                user_avatar_third.setVisibility(View.VISIBLE);
                user_avatar_third_bg.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageFit(context, info.getAvatar(), user_avatar_third);
                user_score_third.setText("" + info.getScore());
                user_nick_third.setText(info.getNick());
            }
        }


        // Resets all five tab backgrounds before highlighting one, so only the chosen tab stays
        // marked.
        tv_egg_level_1.setBackgroundResource(R.drawable.shape_luck_box_level_bg);
        tv_egg_level_2.setBackgroundResource(R.drawable.shape_luck_box_level_bg);
        tv_egg_level_3.setBackgroundResource(R.drawable.shape_luck_box_level_bg);
        tv_egg_level_4.setBackgroundResource(R.drawable.shape_luck_box_level_bg);
        tv_egg_level_5.setBackgroundResource(R.drawable.shape_luck_box_level_bg);
        // For the chosen level, this sets the "/max" label to that level's upper threshold and
        // plays its local animation; a selectLevel outside 1 to 5 changes none of these.
        switch (selectLevel) {
            case 1:
                tv_max_p.setText("/" + AppConfig.level1Egg);
                SVGUtil.playLocalSvg("luck_egg_01.svga", context, ll_luck_egg);
                tv_egg_level_1.setBackgroundResource(R.drawable.luck_box_level_bg_s);
                break;
            case 2:
                tv_max_p.setText("/" + AppConfig.level2Egg);
                SVGUtil.playLocalSvg("luck_egg_02.svga", context, ll_luck_egg);
                tv_egg_level_2.setBackgroundResource(R.drawable.luck_box_level_bg_s);
                break;
            case 3:
                tv_max_p.setText("/" + AppConfig.level3Egg);
                SVGUtil.playLocalSvg("luck_egg_03.svga", context, ll_luck_egg);
                tv_egg_level_3.setBackgroundResource(R.drawable.luck_box_level_bg_s);
                break;
            case 4:
                tv_max_p.setText("/" + AppConfig.level4Egg);
                SVGUtil.playLocalSvg("luck_egg_04.svga", context, ll_luck_egg);
                tv_egg_level_4.setBackgroundResource(R.drawable.luck_box_level_bg_s);
                break;
            case 5:
                tv_max_p.setText("/" + AppConfig.level5Egg);
                SVGUtil.playLocalSvg("luck_egg_05.svga", context, ll_luck_egg);
                tv_egg_level_5.setBackgroundResource(R.drawable.luck_box_level_bg_s);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_egg_level_1:
                selectLevel = 1;
                break;
            case R.id.tv_egg_level_2:
                selectLevel = 2;
                updateInfo();
                break;
            case R.id.tv_egg_level_3:
                selectLevel = 3;
                updateInfo();
                break;
            case R.id.tv_egg_level_4:
                selectLevel = 4;
                updateInfo();
                break;
            case R.id.tv_egg_level_5:
                selectLevel = 5;
                updateInfo();
                break;
        }
        // Reached levels need their contributor list, so the sheet is redrawn after the request
        // returns. Unreached levels redraw at once with the users list already held.
        if (nowLevel >= selectLevel) {
            getUserData();
        } else {
            updateInfo();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDetachedFromWindow, so the registration lasts as long
        // as the dialog's window.
        CoreManager.addClient(this);
        setContentView(R.layout.dialog_lucky_egg_info);
        setCanceledOnTouchOutside(true);
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            // With hideable off, swiping down cannot put the sheet into the hidden state; tapping
            // outside still cancels it.
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setHideable(false);
        }

        // All views must be bound before initData and getUserData, because their callbacks call
        // updateInfo, which touches every one of these fields.
        user_score_third = findViewById(R.id.user_score_third);
        user_nick_third = findViewById(R.id.user_nick_third);
        user_score_second = findViewById(R.id.user_score_second);
        user_nick_second = findViewById(R.id.user_nick_second);
        user_score_first = findViewById(R.id.user_score_first);
        user_nick_first = findViewById(R.id.user_nick_first);
        user_avatar_third = findViewById(R.id.user_avatar_third);
        user_avatar_second = findViewById(R.id.user_avatar_second);
        user_avatar_first = findViewById(R.id.user_avatar_first);
        user_avatar_first_bg = findViewById(R.id.user_avatar_first_bg);
        user_avatar_second_bg = findViewById(R.id.user_avatar_second_bg);
        user_avatar_third_bg = findViewById(R.id.user_avatar_third_bg);
        ll_luck_egg = findViewById(R.id.ll_luck_egg);
        rl_luck_user_info = findViewById(R.id.rl_luck_user_info);
        rl_luck_gift_info = findViewById(R.id.rl_luck_gift_info);
        luck_gift_1 = findViewById(R.id.luck_gift_1);
        luck_gift_2 = findViewById(R.id.luck_gift_2);
        luck_gift_3 = findViewById(R.id.luck_gift_3);
        luck_gift_4 = findViewById(R.id.luck_gift_4);
        luck_gift_5 = findViewById(R.id.luck_gift_5);
        tv_egg_level_1 = findViewById(R.id.tv_egg_level_1);
        tv_egg_level_2 = findViewById(R.id.tv_egg_level_2);
        tv_egg_level_3 = findViewById(R.id.tv_egg_level_3);
        tv_egg_level_4 = findViewById(R.id.tv_egg_level_4);
        tv_egg_level_5 = findViewById(R.id.tv_egg_level_5);
        tv_now_p = findViewById(R.id.tv_now_p);
        tv_max_p = findViewById(R.id.tv_max_p);
        lucky_bar = findViewById(R.id.lucky_bar);

        tv_egg_level_1.setOnClickListener(this);
        tv_egg_level_2.setOnClickListener(this);
        tv_egg_level_3.setOnClickListener(this);
        tv_egg_level_4.setOnClickListener(this);
        tv_egg_level_5.setOnClickListener(this);
        initData();
        // True whenever nowLevel is at least 1, given the constructor rule; with level 0 no
        // contributor request is made at open.
        if (nowLevel >= selectLevel) {
            getUserData();
        }

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Width and height are both set to fill the screen before the window attributes are
        // applied.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics screenMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(screenMetrics);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        //设置dialog的入场和出场动画
        win.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters from CoreManager, pairing the addClient call made in onCreate.
        CoreManager.removeClient(this);
    }

}
