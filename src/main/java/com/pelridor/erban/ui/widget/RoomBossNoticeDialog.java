/*
 * Shows a full-screen room boss notice. For type 2 it counts down, then runs a red-packet rain,
 * fetches the viewer's reward from the server and shows what was won. init binds the views and
 * wires the close button, the OK button and the rain callbacks; setData must then supply the boss
 * info and type, and for type 2 it starts the countdown through the handler. The first tap on the
 * rain posts to the boss-end endpoint and stores the reply in jsonObject, and onEnd fills the
 * result panel from it. The flags index, isStart, isGetGold and isEnd are shared by the handler,
 * the listeners and the network reply so that no step runs twice.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.google.gson.JsonObject;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.redpackage.NewRedPacketView;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.RoomBossInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

import io.reactivex.functions.BiConsumer;

public class RoomBossNoticeDialog extends AppCompatDialog {

    private Context context;
    /**
     * Countdown ticks seen so far; the rain starts on the tick that finds this at 3.
     */
    private int index = 0;
    /**
     * Set once the rain has been started, by either the countdown or the close button, so
     * startRain runs at most once per countdown.
     */
    private boolean isStart = false;
    /**
     * Guards the reward request so that only the first tap on the rain posts to the server.
     */
    private boolean isGetGold = false;
    /**
     * Set when the rain finishes; a reward reply that arrives after this re-runs onEnd to redraw
     * the result.
     */
    private boolean isEnd = false;
    /**
     * Holds the same callback that is registered on the rain view, so getGoldEnd can call onEnd
     * itself.
     */
    private NewRedPacketView.OnCallBack callBack;
    /**
     * Reward returned by the server; null means nothing has been won yet, which onEnd shows as the
     * empty result.
     */
    private JsonObject jsonObject = null;
    private String name = "";
    private NewRedPacketView redPacketView;
    private RoomBossInfo bossInfo;
    /**
     * Type passed to setData; only type 2 runs the countdown and the rain, and the close button
     * behaves differently for it.
     */
    private int bossType = 0;

    private RelativeLayout rl_get_gold, rl_gold;
    private LinearLayout ll_show_end;
    private SBossView sbv_view;
    private ImageView iv_close, iv_none_gold;

    private TextView tv_title_tip, tv_gold_num, tv_nick, stv_ok;
    private ImageView iv_gift;
    private ShapeTextView stv_day;

    public RoomBossNoticeDialog(@NonNull Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public RoomBossNoticeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Drives the countdown with message 1: each tick with index under 3 adds one and reposts after
     * a second. From setData's zero-delay post, index goes from 0 to 1 at once, to 2 at 1 s and to
     * 3 at 2 s, and the tick at 3 s swaps the countdown panel for the rain.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (index == 3) {
                    redPacketView.setVisibility(View.VISIBLE);
                    ll_show_end.setVisibility(View.GONE);
                    // The close button may already have started the rain, so this start is
                    // skipped.
                    if (!isStart) {
                        redPacketView.startRain();
                        isStart = true;
                    }
                } else {
                    index = index + 1;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }

    };

    /**
     * Posts the room uid, user uid and ticket to the boss-end endpoint. On success the reply
     * becomes the reward, and if the rain has already ended, onEnd runs again so the empty result
     * is replaced. Errors and failed replies only show a toast, which leaves jsonObject null.
     */
    private void getGoldEnd() {
        Map<String, String> params = RequestParams.create();
        params.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());

        RxNetClient.get().post(ApiUrls.getBoosTimeEndUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<JsonObject> response) {
                if (response.isSuccess()) {
                    jsonObject = response.getData();
                    if (isEnd && callBack != null) {
                        callBack.onEnd();
                    }
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }

            }
        });
    }

    /**
     * Called from both constructors, so every view exists before setData is called.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_room_boss_notice);
        redPacketView = findViewById(R.id.rpv_view);
        ll_show_end = findViewById(R.id.ll_show_end);
        rl_get_gold = findViewById(R.id.rl_get_gold);
        rl_gold = findViewById(R.id.rl_gold);
        sbv_view = findViewById(R.id.sbv_view);
        tv_nick = findViewById(R.id.tv_nick);
        tv_title_tip = findViewById(R.id.tv_title_tip);
        tv_gold_num = findViewById(R.id.tv_gold_num);
        stv_ok = findViewById(R.id.stv_ok);
        iv_close = findViewById(R.id.iv_close);
        iv_none_gold = findViewById(R.id.iv_none_gold);
        stv_day = findViewById(R.id.stv_day);
        iv_gift = findViewById(R.id.iv_gift);

        // For type 2, close skips the rest of the countdown and starts the rain at once. isStart
        // is set first, so a pending tick will not call startRain again. Otherwise it just dismisses.
        iv_close.setOnClickListener(view -> {
            if (bossType == 2 && !isStart) {
                isStart = true;
                redPacketView.setVisibility(View.VISIBLE);
                ll_show_end.setVisibility(View.GONE);
                redPacketView.startRain();
            } else {
                dismiss();
            }
        });

        // OK sends a thank-you message to the room only when a reward came back and the viewer is
        // not the boss; it then always dismisses.
        stv_ok.setOnClickListener(view -> {
            if (jsonObject != null) {
                if (bossInfo.getsBossUid() != CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    sendMsg();
                }
            }
            dismiss();
        });


        // Assigning the field inline keeps one callback instance for both the rain view and
        // getGoldEnd.
        redPacketView.setOnCallBack(callBack = new NewRedPacketView.OnCallBack() {
            @Override
            public void onClick() {
                if (!isGetGold) {
                    isGetGold = true;
                    jsonObject = null;
                    getGoldEnd();
                }
            }

            @Override
            public void onEnd() {
                // Recorded first, so a reward reply that arrives later knows it must redraw.
                isEnd = true;
                redPacketView.setVisibility(View.GONE);
                ll_show_end.setVisibility(View.GONE);
                rl_get_gold.setVisibility(View.VISIBLE);
                // Also reached while the tap request is still in flight; its reply calls onEnd
                // again to fill in the reward.
                if (jsonObject == null) {
                    tv_title_tip.setText(context.getResources().getString(R.string.none_gold));
                    rl_gold.setVisibility(View.GONE);
                    iv_none_gold.setVisibility(View.VISIBLE);
                    stv_ok.setText(context.getString(R.string.guide_ok));
                } else {
                    tv_title_tip.setText(context.getResources().getString(R.string.congratulations_on_getting));
                    rl_gold.setVisibility(View.VISIBLE);
                    iv_none_gold.setVisibility(View.GONE);
                    // The boss gets a plain OK label and everyone else gets the thank label,
                    // matching whether OK will send a message.
                    if (bossInfo.getsBossUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                        stv_ok.setText(context.getString(R.string.guide_ok));
                    } else {
                        stv_ok.setText(context.getString(R.string.think_get_gold));
                    }

                    ImageLoadUtils.loadImageNoHardware(context, jsonObject.get("url").getAsString(), iv_gift);
                    // A reward whose name contains Coins shows a count, so num 50 gives x50. Any
                    // other reward shows its name plus a badge of type days, so type 7 gives 7day.
                    if (jsonObject.get("name").getAsString().contains("Coins")) {
                        tv_gold_num.setText("x" + jsonObject.get("num").getAsInt());
                        stv_day.setVisibility(View.GONE);
                    } else {
                        stv_day.setVisibility(View.VISIBLE);
                        // For right-to-left layouts the badge's rounded corners are mirrored and
                        // the nameA field is shown instead of name.
                        if (ConfigUtil.localeHelper.isRtl()) {
                            stv_day.getShapeDrawableBuilder().setTopRightRadius(ScreenUtil.dip2px(10)).setBottomLeftRadius(ScreenUtil.dip2px(10)).intoBackground();
                            tv_gold_num.setText(jsonObject.get("nameA").getAsString());
                        } else {
                            stv_day.getShapeDrawableBuilder().setTopLeftRadius(ScreenUtil.dip2px(10)).setBottomRightRadius(ScreenUtil.dip2px(10)).intoBackground();
                            tv_gold_num.setText(jsonObject.get("name").getAsString());
                        }
                        stv_day.setText(jsonObject.get("type").getAsInt() + "day");
                    }

                }
            }
        });
    }

    /**
     * Builds a mention of the boss and appends a random line from the config's sbossMsg list, or
     * the line at the same index of sbossMsgA in right-to-left locales, then sends the text to the
     * current room. The mention name and prefix are also stored in AppConfig. If the config or the
     * sbossMsg list is missing, text stays empty and the empty text is what gets sent.
     */
    private void sendMsg() {
        String text1 = "@" + bossInfo.getsBoosNick() + " ";
        //从右到左的语言环境下需要换一下位置
        if (ConfigUtil.localeHelper.isRtl()) {
            text1 = " " + bossInfo.getsBoosNick() + "@ ";
        }
        AppConfig.mentionedName = bossInfo.getsBoosNick();
        AppConfig.mentionText = text1;

        String text = "";
        if (CoreManager.getCore(VersionsCore.class).getConfigData() != null && CoreManager.getCore(VersionsCore.class).getConfigData().optJSONArray("sbossMsg") != null) {
            // The index is drawn from the sbossMsg length, so a list of 4 gives 0 to 3. The same
            // index is read from sbossMsgA, where optString returns an empty string if that list
            // is shorter.
            int receiveIndex = (int) (Math.random() * CoreManager.getCore(VersionsCore.class).getConfigData().optJSONArray("sbossMsg").length());
            if (ConfigUtil.localeHelper.isRtl()) {
                text = text1 + CoreManager.getCore(VersionsCore.class).getConfigData().optJSONArray("sbossMsgA").optString(receiveIndex);
            } else {
                text = text1 + CoreManager.getCore(VersionsCore.class).getConfigData().optJSONArray("sbossMsg").optString(receiveIndex);
            }
        }

        IMNetEaseManager.get().sendTextMsg(AvRoomDataManager.get().mServiceRoominfo.getRoomId(), text)
                .subscribe(new BiConsumer<ChatRoomMessage, Throwable>() {
                    @Override
                    public void accept(ChatRoomMessage chatRoomMessage, Throwable throwable) throws Exception {
                        // A failure is only logged; on success the sent message is added to the
                        // local message list straight away.
                        if (throwable != null) {
                            LogUtils.debug("janedoe", "发送房间信息失败:" + throwable.getMessage());
                        } else {
                            IMNetEaseManager.get().addMessagesImmediately(chatRoomMessage);
                            LogUtils.debug("janedoe", "发送房间信息成功:" + chatRoomMessage);
                        }
                    }
                });
    }

    /**
     * Clears pending countdown ticks and drops the handler, so a later setData will not restart
     * the countdown, then releases the rain view.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (redPacketView != null) {
            redPacketView.onDestroy();
        }
    }

    /**
     * Makes the window full screen, with a transparent background and transparent bars, and lays
     * content under the status bar. From Android P it also lays content into display cutouts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getWindow() != null) {
            Window window = this.getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // Draw the system bar backgrounds ourselves
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            WindowManager.LayoutParams lp = window.getAttributes();
            this.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            window.setAttributes(lp);
        }
    }

    /**
     * Sizes and fills the boss view. For type 2 it resets index and isStart and posts the first
     * countdown tick with no delay. The name shown is the boss nick when one is set, otherwise the
     * plain nick.
     */
    public void setData(int type, RoomBossInfo info) {
        bossInfo = info;
        bossType = type;
        sbv_view.setSivSbossWH(ScreenUtil.dip2px(286), ScreenUtil.dip2px(174));
        sbv_view.setIvBossWH(ScreenUtil.dip2px(275), ScreenUtil.dip2px(160));
        sbv_view.setCivAvatarWH(ScreenUtil.dip2px(67), ScreenUtil.dip2px(67), ScreenUtil.dip2px(40), ScreenUtil.dip2px(47));
        sbv_view.showBoss(info);
        if (type == 2) {
            if (handler != null) {
                index = 0;
                isStart = false;
                handler.sendEmptyMessageDelayed(1, 0);
            }
        }

        if (!TextUtils.isEmpty(info.getsBoosNick())) {
            tv_nick.setText(info.getsBoosNick());
        } else {
            tv_nick.setText(info.getNick());
        }
    }


}
