/*
 * Runs the egg-smashing lottery screen as a full-screen dialog fragment: a one-draw or ten-draw
 * button sends a request through the lottery core, and jsonMyCallBack routes the reply to
 * onLotterySuccess or onLOtteryError. A success deducts gold locally and plays one of two
 * hammer-and-egg animations. It then credits the won gifts and may broadcast the most valuable
 * one. The lotteryLoading flag, shared by the click handler, the callback and the animations,
 * blocks a new request until the previous result has been shown and dismissed. onCreate registers
 * the dialog with CoreManager and onDismiss removes it, so onGetWalletInfo receives balance
 * updates only while it is shown.
 */
package com.pelridor.erban.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.LotteryGiftAdapter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.room.lotterybox.ILotteryBoxCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 砸蛋的Dialog
 */

public class PoundEggDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Each button sends a lottery request with a different argument, "1" or "2"; the reply's
     * shape, not the button, decides which animation runs.
     */
    @BindView(R.id.bu_lottery_box_one)
    Button buLotteryBoxOne;
    @BindView(R.id.bu_lottery_box_ten)
    Button buLotteryBoxTen;
    @BindView(R.id.iv_hammer)
    ImageView ivHammer;
    @BindView(R.id.iv_pound_egg_closs)
    ImageView ivCloss;
    @BindView(R.id.iv_lottery_box_box)
    ImageView ivLotteryBoxBox;
    @BindView(R.id.iv_lottery_box_gift)
    ImageView ivLotteryBoxGift;
    @BindView(R.id.tv_lottery_box_title)
    TextView tvLotteryBoxTitle;
    @BindView(R.id.ll_lottery_button)
    LinearLayout llLotteryButton;
    @BindView(R.id.tv_gold_count)
    TextView tvGoldCount;
    @BindView(R.id.tv_lottery_box_recharge)
    TextView tvLotteryBoxRecharge;
    @BindView(R.id.tv_lottery_dialog_title)
    TextView tvLotteryDialogTitle;
    @BindView(R.id.rv_lottery_dialog)
    RecyclerView rvLotteryDialog;
    @BindView(R.id.bu_lottery_dialog_ok)
    Button buLotteryDialogOk;
    /**
     * One overlay panel serves both the rules text and the ten-draw results; showDialogStyle
     * switches its contents before it is made visible.
     */
    @BindView(R.id.rl_lottery_ten_time_dialog)
    RelativeLayout rlLotteryTenTimeDialog;
    @BindView(R.id.iv_lottery_rule)
    ImageView ivLotteryRule;
    @BindView(R.id.iv_lottery_rank)
    ImageView ivLotteryRank;
    @BindView(R.id.tv_lottery_rule)
    TextView tvLotteryRule;

    /**
     * Fetched in onCreateView, so onClick must not run before the view exists.
     */
    private ILotteryBoxCore iLotteryBoxCore;
    /**
     * 每次花费的金币
     **/
    private double EVERY_TIME_COUNT = 20;
    /**
     * Local copy of the balance, set from the wallet and lowered after each win without waiting
     * for the server; for example 500 becomes 480 after a single draw and 300 after a ten-draw.
     */
    private double goldNum;
    private LotteryGiftAdapter lotteryGiftAdapter;

    Unbinder unbinder;

    /**
     * Code 200 passes the "data" string on as a gift map. Code 10062 only clears the busy flag and
     * toasts the server message. Any other code or a network failure goes through onLOtteryError,
     * which also clears the flag.
     */
    RxNetClient.ResponseCallback<JsonWrapper> jsonMyCallBack = new RxNetClient.ResponseCallback<JsonWrapper>() {
        @Override
        public void onResponse(JsonWrapper jsonWrapper) {
            if (jsonWrapper.getInt("code") == 200) {
                PoundEggDialog.this.onLotterySuccess(jsonWrapper.getString("data"));
            } else if (jsonWrapper.getInt("code") == 10062) {
                lotteryLoading = false;
                // The reply can arrive after the fragment has detached, when getContext() is null.
                if (getContext() != null) {
                    Toast.makeText(getContext(), jsonWrapper.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } else {
                PoundEggDialog.this.onLOtteryError(jsonWrapper.getString("message"));
            }
        }

        @Override
        public void onError(Exception e) {
            PoundEggDialog.this.onLOtteryError(BasicConfig.INSTANCE.getAppContext().getString(R.string.http_network_anomaly));
        }
    };

    /**
     * True from the moment a draw is requested until its result is finished; while it is set, both
     * draw buttons only show a toast.
     */
    private boolean lotteryLoading = false;
    /**
     * Posts the timed steps of the smash animations; onDestroyView clears its queue so no step
     * runs against unbound views.
     */
    Handler handler = new Handler();

    private void ininEvent() {
        buLotteryBoxOne.setOnClickListener(this);
        buLotteryBoxTen.setOnClickListener(this);
        buLotteryDialogOk.setOnClickListener(this);
        tvLotteryBoxRecharge.setOnClickListener(this);
        ivCloss.setOnClickListener(this);
        ivLotteryRule.setOnClickListener(this);
        ivLotteryRank.setOnClickListener(this);
    }

    private static PoundEggDialog newInstance() {
        return new PoundEggDialog();
    }

    public static PoundEggDialog newOnlineUserListInstance() {
        return newInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so @CoreEvent methods such as onGetWalletInfo get called; paired with
        // removeClient in onDismiss.
        CoreManager.addClient(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        iLotteryBoxCore = CoreManager.getCore(ILotteryBoxCore.class);
        Window window = getDialog().getWindow();
        ViewGroup customView = (ViewGroup) window.findViewById(android.R.id.content);
        // The window's content frame is passed as parent only so the root layout params resolve;
        // attachToRoot is false because the view is returned to the fragment.
        View contentView = inflater.inflate(R.layout.dialog_pound_egg, customView, false);
        unbinder = ButterKnife.bind(this, contentView);


        setCancelable(true);
        // A transparent background and MATCH_PARENT size let the layout draw its own full-screen
        // backdrop.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        rvLotteryDialog.setLayoutManager(new GridLayoutManager(getContext(), 3));
        lotteryGiftAdapter = new LotteryGiftAdapter(getContext());
        rvLotteryDialog.setAdapter(lotteryGiftAdapter);
        ininEvent();
        rlLotteryTenTimeDialog.setVisibility(View.GONE);
        // Requests a fresh balance asynchronously. The cached value read next fills the label at
        // once, and onGetWalletInfo overwrites it when the reply arrives.
        CoreManager.getCore(IPayCore.class).getWalletInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            goldNum = walletInfo.getGoldNum();
            tvGoldCount.setText(getContext().getString(R.string.gold_num_text, goldNum + ""));
        }

        try {
            // The configured big-prize value is formatted into both the headline and the rules
            // text. Any failure, such as missing config, is swallowed and leaves the layout's
            // default text.
            String bigMeigAmount = CoreManager.getCore(VersionsCore.class).getConfigData().getString("lotteryBoxBigGift");
            String tvTextString = String.format(getContext().getString(R.string.pound_egg_reword_tip), bigMeigAmount);
            tvLotteryBoxTitle.setText(tvTextString);
            String ruleTextString = String.format(getContext().getString(R.string.pound_egg_rule), bigMeigAmount);
            tvLotteryRule.setText(ruleTextString);
        } catch (Exception e) {

        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending animation steps before unbind nulls the views they touch.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        unbinder.unbind();
    }

    /**
     * Credits the won gifts and picks one to announce. Gift ids from the type-2 list are mapped to
     * their list index. Each result key found there adds its count to that gift's purse number.
     * Among known gifts priced at 1000 or more, the highest priced one is kept with its count, and
     * the first one seen wins a tie. Example: {"5":3,"9":1} with gift 5 at 1200 and gift 9 at 2000
     * announces gift 9 with count 1. Unknown keys are ignored.
     */
    private void setLotteryGiftInfo(JsonWrapper jsonWrapper) {
        if (jsonWrapper == null || jsonWrapper.getKeys().length < 1) return;

        List<GiftInfo> giftInfosByType = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(2);

        Map<String, Integer> giftKeys = new HashMap<>();
        for (int i = 0; i < giftInfosByType.size(); i++) {
            GiftInfo giftInfo = giftInfosByType.get(i);
            if (giftInfo != null) {
                giftKeys.put("" + giftInfo.getGiftId(), i);
            }
        }

        // A new GiftInfo acts as a "none yet" marker; the announcement below is sent only if a
        // gift priced at 1000 or more replaced it.
        GiftInfo lotteryMerkGift = new GiftInfo();
        int lotteryNum = 0;
        String[] keys = jsonWrapper.getKeys();
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            Integer giftInfoIndex = giftKeys.get(key);
            if (giftInfoIndex != null) {
                GiftInfo giftInfo = giftInfosByType.get(giftInfoIndex);
                if (giftInfo.getGoldPrice() >= 1000
                        && giftInfo.getGoldPrice() > lotteryMerkGift.getGoldPrice()) {
                    lotteryMerkGift = giftInfo;
                    lotteryNum = jsonWrapper.optInt(key, 0);
                }
                giftInfo.setUserGiftPurseNum(giftInfo.getUserGiftPurseNum() + jsonWrapper.optInt(key, 0));
            }
        }

        //发送全局公告
        LogUtils.debug("lotteryMarkGift", lotteryMerkGift.getGoldPrice() + "   " + lotteryNum);
        if (lotteryMerkGift.getGoldPrice() >= 1000 && lotteryNum > 0) {
            CoreManager.getCore(IGiftCore.class).sendLotteryMeg(lotteryMerkGift, lotteryNum);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        CoreManager.removeClient(this);
    }

    /**
     * Every draw path sets lotteryLoading before the request, so a second tap before the reply
     * only shows the "opening" toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bu_lottery_box_one://抽取一次
                if (lotteryLoading) {
                    Toast.makeText(getContext(), getString(R.string.opening_prize), Toast.LENGTH_SHORT).show();
                    return;
                }
                lotteryLoading = true;
                iLotteryBoxCore.lotteryRequest("1", jsonMyCallBack);
                break;
            case R.id.bu_lottery_box_ten://抽取十次
                if (lotteryLoading) {
                    Toast.makeText(getContext(), getString(R.string.opening_prize), Toast.LENGTH_SHORT).show();
                    return;
                }
                lotteryLoading = true;
                iLotteryBoxCore.lotteryRequest("2", jsonMyCallBack);
                break;
            case R.id.bu_lottery_dialog_ok:
                // Closing the overlay ends a ten-draw result or the rules view. It clears the busy
                // flag and puts the egg, hammer and gift back to their idle state.
                lotteryLoading = false;
                ivLotteryBoxBox.setImageResource(R.drawable.ic_pound_egg_0);
                ivLotteryBoxGift.setVisibility(View.GONE);
                ivHammer.setVisibility(View.VISIBLE);
                rlLotteryTenTimeDialog.setVisibility(View.GONE);
                break;
            case R.id.iv_pound_egg_closs:
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_lottery_box_recharge://充值
                MyWalletNewActivity.launch(getActivity());
                // Leaving for the wallet also clears the busy flag.
                lotteryLoading = false;
                break;
            case R.id.iv_lottery_rule:
                AnalyticsUtils.logEvent(getContext(), "click_smash_egg_help");
                // Reuses the result overlay in rules mode: the title, button text and visible
                // child are switched before the panel is shown.
                showDialogStyle(true);
                rlLotteryTenTimeDialog.setVisibility(View.VISIBLE);
                //抽奖规则

                break;
            case R.id.iv_lottery_rank:
                AnalyticsUtils.logEvent(getContext(), "click_smash_egg_ranking");
                PoundEggRankListDialog.newContributionListInstance(getActivity()).show(getChildFragmentManager());
                break;
        }
    }


    /**
     * Switches the shared overlay between two modes. Rules mode shows the rules text with a close
     * label. Result mode shows the gift grid with a confirm label.
     */
    private void showDialogStyle(boolean isRule) {
        if (isRule) {
            tvLotteryDialogTitle.setText(getString(R.string.activity_rule));
            rvLotteryDialog.setVisibility(View.GONE);
            tvLotteryRule.setVisibility(View.VISIBLE);
            buLotteryDialogOk.setText(getString(R.string.close_text));
        } else {
            tvLotteryDialogTitle.setText(getString(R.string.congratulations_on_get));
            rvLotteryDialog.setVisibility(View.VISIBLE);
            tvLotteryRule.setVisibility(View.GONE);
            buLotteryDialogOk.setText(getString(R.string.confirm));
        }
    }

    /**
     * Reads the result as a map from gift id to count and chooses the animation from its shape. No
     * keys only clears the busy flag. Exactly one key with count 1 runs the single animation and
     * deducts 20 gold. Any other shape, such as {"7":10} or two keys, runs the ten-draw panel and
     * deducts 200. Gifts are credited in every case, including the empty one.
     */
    public void onLotterySuccess(String jsonString) {

        if (getContext() == null) return;
        JsonWrapper jsonWrapper = JsonWrapper.parse(jsonString);
        String[] keys = jsonWrapper.getKeys();
        if (keys.length < 1) {
            lotteryLoading = false;
        } else if (keys.length == 1 && jsonWrapper.getInt(keys[0]) == 1) {//单个免费礼物
            goldNum -= EVERY_TIME_COUNT;
            // Deducts the same amount from the pay core so other screens agree with this local
            // figure.
            CoreManager.getCore(IPayCore.class).minusGold((int) EVERY_TIME_COUNT);

            if (tvGoldCount != null) {
                tvGoldCount.setText(getContext().getString(R.string.gold_num_text, goldNum + ""));
            }
            showFreeGiftAnim(keys[0]);

        } else if (keys.length > 1 || jsonWrapper.getInt(keys[0]) != 1) {
            goldNum -= EVERY_TIME_COUNT * 10;
            CoreManager.getCore(IPayCore.class).minusGold((int) (EVERY_TIME_COUNT * 10));
            if (tvGoldCount != null) {
                tvGoldCount.setText(getContext().getString(R.string.gold_num_text, goldNum + ""));
            }
            showFreeGiftDialog(jsonWrapper);
        }
        setLotteryGiftInfo(jsonWrapper);
    }

    /**
     * Single-draw sequence: the hammer moves 20px left and turns 30° over 200 ms, and keeps that
     * pose. When it ends the egg switches to frame 1, then frame 2 at +100 ms. At +200 ms the
     * hammer is hidden, frame 3 shows and the gift fades and scales in over 800 ms. At +3000 ms
     * the gift starts to fade out, and at +3500 ms the scene resets and lotteryLoading clears.
     */
    private void showFreeGiftAnim(String gid) {
        ivLotteryBoxGift.setVisibility(View.GONE);
        Integer giftId = NumberUtils.parseInteger(gid);
        // A key that parses to 0 or an unknown gift id skips the animation but still clears the
        // busy flag so drawing can continue.
        if (giftId == 0) {
            lotteryLoading = false;
            return;
        }
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftId);
        if (giftInfo == null) {
            lotteryLoading = false;
            return;
        }
        ImageLoadUtils.loadImage(BasicConfig.INSTANCE.getAppContext(), giftInfo.getGiftUrl(), ivLotteryBoxGift);
        AnimationSet animationSet = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -20, 0, 0);
        translateAnimation.setDuration(200);

        animationSet.addAnimation(translateAnimation);
        RotateAnimation rotateAnimation = new RotateAnimation(0, -30, 100, 100);
        rotateAnimation.setDuration(200);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setFillAfter(true);
        ivHammer.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ivLotteryBoxBox.setImageResource(R.drawable.ic_pound_egg_1);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivLotteryBoxBox.setImageResource(R.drawable.ic_pound_egg_2);
                    }
                }, 100);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivHammer.clearAnimation();
                        ivHammer.setVisibility(View.GONE);
                        ivLotteryBoxBox.setImageResource(R.drawable.ic_pound_egg_3);
                        ivLotteryBoxGift.setVisibility(View.VISIBLE);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivLotteryBoxGift, "alpha", 0f, 1f);
                        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(ivLotteryBoxGift, "scaleX", 0, 1f);
                        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(ivLotteryBoxGift, "scaleY", 0, 1f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(objectAnimator, objectAnimatorX, objectAnimatorY);
                        animatorSet.setDuration(800);
                        animatorSet.start();
                    }
                }, 200);


                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivLotteryBoxGift, "alpha", 1f, 0f);
                        objectAnimator.setDuration(1000);
                        objectAnimator.start();

                    }
                }, 3000);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lotteryLoading = false;
                        ivLotteryBoxBox.setImageResource(R.drawable.ic_pound_egg_0);
                        ivLotteryBoxGift.setVisibility(View.GONE);
                        ivHammer.setVisibility(View.VISIBLE);
                    }
                }, 3500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 显示十连抽的 相应信息
     *
     * @param jsonWrapper [id,count]
     */
    private void showFreeGiftDialog(JsonWrapper jsonWrapper) {
        showDialogStyle(false);
        IGiftCore giftCore = CoreManager.getCore(IGiftCore.class);
        List<JsonWrapper> info = new ArrayList<>();
        String[] keys = jsonWrapper.getKeys();
        for (int i = 0; i < keys.length; i++) {
            int giftId = NumberUtils.parseInteger(keys[i]);
            if (giftId == 0 || i > 5) continue;
            JsonWrapper jsonGift = new JsonWrapper();
            GiftInfo giftInfo = giftCore.findGiftInfoById(giftId);
            if (giftInfo != null) {
                jsonGift.put("icon", giftInfo.getGiftUrl());
                jsonGift.put("info", "x" + jsonWrapper.getString(keys[i]));
                info.add(jsonGift);
            }
        }

        if (info.size() > 0)
            lotteryGiftAdapter.setNewData(info);

        AnimationSet animationSet = new AnimationSet(false);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -20, 0, 0);
        translateAnimation.setDuration(200);
        animationSet.addAnimation(translateAnimation);
        RotateAnimation rotateAnimation = new RotateAnimation(0, -30, 100, 100);
        rotateAnimation.setDuration(200);
        animationSet.addAnimation(rotateAnimation);
        animationSet.setFillAfter(true);
        ivHammer.startAnimation(animationSet);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                ivLotteryBoxBox.setImageResource(R.drawable.ic_pound_egg_1);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivLotteryBoxBox.setImageResource(R.drawable.ic_pound_egg_2);
                    }
                }, 100);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ivHammer.clearAnimation();
                        ivHammer.setVisibility(View.GONE);
                        ivLotteryBoxBox.setImageResource(R.drawable.ic_pound_egg_3);
                        ivLotteryBoxGift.setVisibility(View.VISIBLE);
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rlLotteryTenTimeDialog, "alpha", 0f, 1f);
                        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(rlLotteryTenTimeDialog, "scaleX", 0, 1f);
                        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(rlLotteryTenTimeDialog, "scaleY", 0, 1f);
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(objectAnimator, objectAnimatorX, objectAnimatorY);
                        animatorSet.setDuration(300);
                        animatorSet.start();
                        rlLotteryTenTimeDialog.setVisibility(View.VISIBLE);

                    }
                }, 200);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }


    /**
     * Called through CoreManager while the dialog is registered; refreshes the local balance and
     * its label from the wallet reply.
     */
    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
        if (walletInfo != null) {
            goldNum = walletInfo.getGoldNum();
            tvGoldCount.setText(getContext().getString(R.string.gold_num_text, goldNum + ""));
        }
    }

    /**
     * Shared failure path: clears the busy flag so the user can retry, and shows the message only
     * while a context is attached.
     */
    public void onLOtteryError(String msg) {
        lotteryLoading = false;
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Adds the dialog to the back stack with an open transition, so the back key pops the
     * transaction.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        return super.show(transaction, tag);
    }


}
