/*
 * Shows the room boss panel for the current room. On creation it wires the buttons, then requests
 * the boss info for the room and, when the reply succeeds, fills the panel in initView on the root
 * view's thread. initView chooses texts and gold amounts by whether a boss exists, whether the
 * current user matches it, and whether an sBoss uid is set. Three SBossView widgets show the boss
 * art, and a side overlay opened from sb_view2 shows a larger sboss preview. IBossListener lets
 * the caller open the gift dialog when the user taps the get-boss button.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.bean.RoomBossInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class RoomBossDialog extends AppCompatDialog {
    private Context context;

    /**
     * Optional; when it is not set, the get-boss button only closes the dialog.
     */
    private IBossListener iBossListener;

    private View ll_boss_me, ll_boss_t, ll_boss_gold;

    private TextView tv_boos_gold, tv_next_boos_gold;

    private TextView tv_next_sboos_gold;


    private TextView tv_get_boss, tv_boss_name;

    private ImageView room_boss_ic;


    /**
     * sBossView is the main display filled from the server data, sb_view2 is the small button that
     * opens the overlay, and sb_view3 is the large preview inside that overlay.
     */
    private SBossView sBossView, sb_view2, sb_view3;

    private View rootView;

    /**
     * The overlay opened by sb_view2 and closed by iv_close.
     */
    private ShapeRelativeLayout srl_dialog;

    public RoomBossDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    public RoomBossDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }


    private void init(Context context) {
        this.context = context;

        setContentView(R.layout.dialog_room_boss_info);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.tv_get_boss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes whether or not a listener is set.
                if (iBossListener != null) {
                    iBossListener.openGiftDialog();
                }
                dismiss();
            }
        });

        // Click the blank space to cancel.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView = findViewById(R.id.root_layout);

        ll_boss_t = findViewById(R.id.ll_boss_t);
        ll_boss_me = findViewById(R.id.ll_boss_me);
        ll_boss_gold = findViewById(R.id.ll_boss_gold);

        tv_boos_gold = (TextView) findViewById(R.id.tv_boos_gold);
        tv_boss_name = (TextView) findViewById(R.id.tv_boss_name);

        room_boss_ic = (ImageView) findViewById(R.id.room_boss_ic);

        sBossView = (SBossView) findViewById(R.id.sbv_view);
        tv_next_boos_gold = (TextView) findViewById(R.id.tv_next_boos_gold);
        tv_next_sboos_gold = (TextView) findViewById(R.id.tv_next_sboos_gold);

        tv_get_boss = (TextView) findViewById(R.id.tv_get_boss);
        sb_view2 = (SBossView) findViewById(R.id.sb_view2);
        sb_view3 = (SBossView) findViewById(R.id.sb_view3);
        srl_dialog = findViewById(R.id.srl_dialog);


        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing to do
            }
        });

        findViewById(R.id.iv_boss_rule).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonWebViewActivity.start(context, ApiUrls.getRoomBossRuleUrl());
            }
        });

        initData();

        // While the overlay is showing, the rule button is disabled; iv_close enables it again.
        sb_view2.setOnClickListener(v -> {
            findViewById(R.id.iv_boss_rule).setEnabled(false);
            srl_dialog.setVisibility(View.VISIBLE);
        });
        // sb_view3 is sized and shown here without server data, so the overlay preview does not
        // wait for the request.
        sb_view3.setSivSbossWH(ScreenUtil.dip2px(286), ScreenUtil.dip2px(174));
        sb_view3.showSboss();
        sb_view3.setCivAvatarWH(ScreenUtil.dip2px(67), ScreenUtil.dip2px(67), ScreenUtil.dip2px(0), ScreenUtil.dip2px(47));

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            findViewById(R.id.iv_boss_rule).setEnabled(true);
            srl_dialog.setVisibility(View.GONE);
        });

    }

    /**
     * Sends no request when there is no room info. A failed request or unsuccessful reply leaves
     * the views as the layout defines them.
     */
    private void initData() {

        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            Map<String, String> params = RequestParams.getDefaultParams();
            params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
            params.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
            RxNetClient.getInstance().get(ApiUrls.getRoomBossInfoUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<RoomBossInfo>>() {
                @Override
                public void onResponse(final ServiceResult<RoomBossInfo> response) {
                    if (response != null) {
                        if (response.isSuccess()) {
                            // Posting to rootView runs initView on the thread that owns the views.
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    initView(response.getData());
                                }
                            });
                        }
                    }

                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    private void initView(RoomBossInfo data) {

        // Uses the new sBoss gold unless it is zero: for example, new gold 0 and sBoss gold 500
        // show "500".
        tv_next_sboos_gold.setText((data.getsBossNewGold() == 0 ? data.getsBossGold() : data.getsBossNewGold()) + "");
        if (data.isHaveBossOrSBoss()) {//Is there any boss?
            ll_boss_gold.setVisibility(View.VISIBLE);
            // isEquals returns -1 when the current uid does not match, so the else branch below
            // handles a viewer who is neither the boss nor the sboss; a result of 2 selects the
            // sboss branch, and any other value goes to the branch after it.
            if (data.isEquals(CoreManager.getCore(IAccountCore.class).getCurrentUid() + "") != -1) {
                if (data.isEquals(CoreManager.getCore(IAccountCore.class).getCurrentUid() + "") == 2) {
                    TextView tv_boss_tip = findViewById(R.id.tv_boss_tip);
                    tv_boss_tip.setText(context.getString(R.string.me_sboss));

                    ll_boss_t.setVisibility(View.GONE);
                    ll_boss_me.setVisibility(View.VISIBLE);
                    tv_get_boss.setText(context.getString(R.string.get_sboss));
                    tv_boos_gold.setText(data.getsBossGold() + "");
                } else {
                    ll_boss_t.setVisibility(View.VISIBLE);
                    ll_boss_me.setVisibility(View.GONE);
                    TextView tv_tips_other = findViewById(R.id.tv_tips_other);
                    tv_tips_other.setText(context.getString(R.string.get_sboss));
                    tv_get_boss.setText(context.getString(R.string.get_sboss));
                    // With an sBoss uid set, the next amount is the new sBoss gold and the current
                    // amount is the sBoss gold; without one, the sBoss gold becomes the next
                    // amount and the plain gold the current one.
                    if (data.getsBossUid() > 0) {
                        tv_next_boos_gold.setText(data.getsBossNewGold() + "");
                        tv_boos_gold.setText(data.getsBossGold() + "");
                    } else {
                        tv_next_boos_gold.setText(data.getsBossGold() + "");
                        tv_boos_gold.setText(data.getGold() + "");
                    }
                }
            } else {
                // For another viewer, an sBoss uid above zero selects the sboss texts and amounts;
                // otherwise the plain boss texts, new gold and gold are shown.
                if (data.getsBossUid() > 0) {
                    ll_boss_t.setVisibility(View.VISIBLE);
                    ll_boss_me.setVisibility(View.GONE);
                    tv_next_boos_gold.setText(data.getsBossNewGold() + "");

                    TextView tv_tips_other = findViewById(R.id.tv_tips_other);
                    tv_tips_other.setText(context.getString(R.string.b_sboss));
                    tv_get_boss.setText(context.getString(R.string.get_sboss));
                    tv_boos_gold.setText(data.getsBossGold() + "");
                } else {
                    ll_boss_t.setVisibility(View.VISIBLE);
                    ll_boss_me.setVisibility(View.GONE);
                    tv_next_boos_gold.setText(data.getNewGold() + "");
                    tv_get_boss.setText(context.getString(R.string.get_boss));
                    tv_boos_gold.setText(data.getGold() + "");
                    TextView tv_tips_other = findViewById(R.id.tv_tips_other);
                    tv_tips_other.setText(context.getString(R.string.b_boss));
                }

            }
            // The name prefers the sBoss nick and falls back to the plain nick when that is null
            // or empty.
            if (!TextUtils.isEmpty(data.getsBoosNick())) {
                tv_boss_name.setText(data.getsBoosNick());
            } else {
                tv_boss_name.setText(data.getNick());
            }
            sBossView.showBoss(data);
        } else {
            // With no boss, only the main art is hidden and the next amount set; the visibility of
            // the gold row and tips is left as the layout defines it.
            sBossView.hideSboss();
            tv_next_boos_gold.setText(data.getNewGold() + "");
        }
        // Sizes are set after either branch, so the main view is sized the same with or without a
        // boss; dip2px turns the dp values into pixels.
        sBossView.setSivSbossWH(ScreenUtil.dip2px(286), ScreenUtil.dip2px(174));
        sBossView.setIvBossWH(ScreenUtil.dip2px(275), ScreenUtil.dip2px(160));
        sBossView.setCivAvatarWH(ScreenUtil.dip2px(67), ScreenUtil.dip2px(67), ScreenUtil.dip2px(40), ScreenUtil.dip2px(47));

        sb_view2.setSivSbossWH(ScreenUtil.dip2px(44), ScreenUtil.dip2px(34));
        sb_view2.setCivAvatarWH(ScreenUtil.dip2px(13), ScreenUtil.dip2px(13), ScreenUtil.dip2px(0), ScreenUtil.dip2px(10));
        sb_view2.showSboss();
        // Opens the profile of the sBoss when its uid is above zero, otherwise of the plain boss;
        // nothing happens when both uids are zero or less.
        sBossView.setOnClickListener(v -> {
            if (data.getUid() > 0 || data.getsBossUid() > 0) {
                NewUserInfoActivity.Companion.start(context, data.getsBossUid() > 0 ? data.getsBossUid() : data.getUid());
            }
        });

    }


    @Override
    public void dismiss() {
        if (sBossView != null) {
            sBossView.clear();
        }
        if (sb_view2 != null) {
            sb_view2.clear();
        }
        if (sb_view3 != null) {
            sb_view3.clear();
        }
        super.dismiss();
    }


    /**
     * Called when the user taps the get-boss button, just before the dialog closes.
     */
    public interface IBossListener {
        void openGiftDialog();
    }

    public void setiBossListener(IBossListener iBossListener) {
        this.iBossListener = iBossListener;
    }

    @Override
    public void show() {
        super.show();
    }
}
