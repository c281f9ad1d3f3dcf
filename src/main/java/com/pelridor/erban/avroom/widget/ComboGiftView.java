/*
 * Stacks combo-gift banners vertically, up to five at a time, and queues the rest. Incoming gift
 * messages become ComboGiftVoInfo records keyed by sender, gift, combo and target. A record whose
 * key matches a banner still in LOADING rebinds that banner; otherwise it gets a new banner or
 * waits in pendingGifts. An ExpiryChecker loop posts a scan to the handler every 10 ms, and the
 * scan starts a slide-out for any LOADING banner not rebound within one second. When a slide ends,
 * the banner is removed and the oldest queued record takes its slot, while release stops the loop
 * and drops all banners, the queue and posted work.
 */
package com.pelridor.erban.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.gift.ComboGiftVoInfo;
import com.pelridor.xchat_core.gift.ComboGiftVoInfo.GiftAnim;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftLuckBox;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_core.utils.ThreadUtil;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedList;

/**
 * 文件描述：连击礼物展示的View
 */
public class ComboGiftView extends LinearLayout {
    public static final String TAG = ComboGiftView.class.getSimpleName();

    /**
     * Counts every child, including banners still sliding out, because they stay attached until
     * their slide ends.
     */
    private int maxVisibleCount = 5;
    /**
     * First-in, first-out list of records waiting for a free slot; addOrQueueGift keeps at most
     * one entry per combo id, because later hits update the queued entry instead of adding
     * another.
     */
    private LinkedList<ComboGiftVoInfo> pendingGifts = new LinkedList<>();
    /**
     * Created in init on the constructing thread's looper; the expiry scans and slide-outs are
     * posted through it, and release sets it to null.
     */
    private Handler handler;
    /**
     * Volatile because the ExpiryChecker loop started through ThreadUtil.runInThread reads it;
     * setting it in release ends that loop.
     */
    private volatile boolean released = false;
    ExpiryChecker expiryChecker;

    /**
     * Holds only the most recently started slide-out, which is the one release cancels.
     */
    ObjectAnimator slideAnimator;

    ComboGiftItemView currentItemView;


    public ComboGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The no-argument Handler binds to the looper of the thread that builds the view, so
        // posted scans and dismiss tasks run there.
        handler = new Handler();
        pendingGifts.clear();
        expiryChecker = new ExpiryChecker();
        ThreadUtil.runInThread(expiryChecker);
    }


    /**
     * A two-part expiry timer: run loops until released, posting checkOnUi every 10 ms, and
     * checkOnUi does the child scan on the handler's thread because it reads and changes views.
     */
    private class ExpiryChecker implements Runnable {
        private final Runnable checkOnUi = new Runnable() {
            @Override
            public void run() {
                try {
                    long currentMills = System.currentTimeMillis();
                    int count = getChildCount();
                    for (int i = 0; i < count; i++) {
                        View itemView = getChildAt(i);
                        ComboGiftItemView comboItem = (ComboGiftItemView) itemView;
                        ComboGiftVoInfo comboGiftVoInfo = comboItem.getComboGiftVoInfo();
                        if (comboGiftVoInfo == null) {
                            continue;
                        }
                        // A banner expires once 1000 ms have passed since its last bind while its
                        // state is still LOADING. DISAPPEARING banners are skipped, so each banner
                        // starts only one slide-out even though the scan repeats every 10 ms. For
                        // example, a banner bound at t=5000 is first dismissed by a scan at or
                        // after t=6000.
                        if ((currentMills - comboGiftVoInfo.getStartTime()) >= 1000) {
                            if (comboGiftVoInfo.getGiftAnim() == ComboGiftVoInfo.GiftAnim.LOADING) {
                                startDismiss(itemView);
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception, such as a child failing the ComboGiftItemView cast, ends only
                    // this scan; the next scan comes 10 ms later.
                    ex.printStackTrace();
                }
            }
        };

        @Override
        public void run() {
            while (!released) {
                try {
                    // Read into a local once, because release may set the field to null between
                    // the check and the post.
                    Handler h = handler;
                    if (h != null) {
                        h.post(checkOnUi);
                    }
                    Thread.sleep(10);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    private void startDismiss(View view) {
        if (view == null) {
            return;
        }

        ComboGiftItemView comboGiftItemView = (ComboGiftItemView) view;
        // The state becomes DISAPPEARING before the slide is posted, so later scans and
        // findLoadingView ignore this banner from now on.
        comboGiftItemView.getComboGiftVoInfo().setGiftAnim(ComboGiftVoInfo.GiftAnim.DISAPPEARING);
        // 执行向屏幕边缘滑动消失的动画
        handler.post(new DismissTask(comboGiftItemView));
    }

    class DismissTask implements Runnable {
        private ComboGiftItemView itemView;

        public DismissTask(ComboGiftItemView itemView) {
            this.itemView = itemView;
        }

        @Override
        public void run() {
            // The slide distance is the banner's measured width: rightward in a Chinese locale and
            // leftward otherwise, so the banner ends a full width away from where it started.
            if (ConfigUtil.localeHelper.isChineseLocale()) {
                slideAnimator = ObjectAnimator.ofFloat(itemView, "translationX", 0, itemView.getMeasuredWidth());
            } else {
                slideAnimator = ObjectAnimator.ofFloat(itemView, "translationX", 0, -itemView.getMeasuredWidth());
            }
            slideAnimator.setDuration(400);
            slideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // On end the banner is marked DISAPPEARED and removed, which frees a slot that
                    // showNextPendingGift then fills from the queue.
                    if (itemView != null) {
                        itemView.getComboGiftVoInfo().setGiftAnim(ComboGiftVoInfo.GiftAnim.DISAPPEARED);
                        itemView.setVisibility(View.INVISIBLE);
                        removeView(itemView);
                    }
                    showNextPendingGift();
                    if (animation != null) {
                        animation.cancel();
                    }
                }
            });
            slideAnimator.start();
        }
    }

    public void addGiftView(final ComboGiftVoInfo comboGiftVoInfo) {
        // The new banner starts its slide-in in its constructor; it is attached before binding,
        // and binding sets its start time and LOADING state.
        ComboGiftItemView comboGiftView = new ComboGiftItemView(getContext());
        addView(comboGiftView);
        comboGiftView.bindGiftInfo(comboGiftVoInfo);
    }


    /**
     * 连击达到20，50，100，200，400时显示特效
     *
     * @param value
     */
    private void showContinuitySvga(int value) {
        // The level must match exactly, so 30, for example, posts nothing; this runs once per
        // message, so a multi-target gift triggers at most one effect.
        switch (value) {
            case 20:
                EventBus.getDefault().post(new Op.RoomSvgaEvent("room/gift_continuity_20.svga", true));
                break;
            case 50:
                EventBus.getDefault().post(new Op.RoomSvgaEvent("room/gift_continuity_50.svga", true));
                break;
            case 100:
                EventBus.getDefault().post(new Op.RoomSvgaEvent("room/gift_continuity_100.svga", true));
                break;
            case 200:
                EventBus.getDefault().post(new Op.RoomSvgaEvent("room/gift_continuity_200.svga", true));
                break;
            case 400:
                EventBus.getDefault().post(new Op.RoomSvgaEvent("room/gift_continuity_400.svga", true));
                break;
            default:
                break;
        }
    }

    private ComboGiftVoInfo toComboGiftVoInfo(GiftReceiveInfo giftReceiveInfo) {
        ComboGiftVoInfo comboGiftVoInfo = new ComboGiftVoInfo();
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftReceiveInfo.getGiftId());

        // Returns null when IGiftCore does not know the gift id, and addOrQueueGift drops a null
        // record.
        if (giftInfo == null) {
            return null;
        }
        comboGiftVoInfo.setCurrentNum(giftReceiveInfo.getGiftNum());
        comboGiftVoInfo.setComboCount(giftReceiveInfo.getComboCount());
        // The box level is carried over only for box type 1; otherwise it is not set on the
        // record.
        if (giftReceiveInfo.getBoxType() == 1) {
            comboGiftVoInfo.setBoxLev(giftReceiveInfo.getBoxLev());
        }
        comboGiftVoInfo.setComboFrequencyCount(giftReceiveInfo.getComboFrequencyCount());
        comboGiftVoInfo.setAvatar(giftReceiveInfo.getAvatar());
        comboGiftVoInfo.setNick(giftReceiveInfo.getNick());
        comboGiftVoInfo.setTargetNick(giftReceiveInfo.getTargetNick());
        comboGiftVoInfo.setGiftId(giftInfo.getGiftId());
        comboGiftVoInfo.setGiftUrl(giftInfo.getGiftUrl());
        comboGiftVoInfo.setRoomInvisible(giftReceiveInfo.isRoomInvisible());
        comboGiftVoInfo.setSvipGrade(giftReceiveInfo.getSvipGrade());
        comboGiftVoInfo.setCpLevel(giftReceiveInfo.getCpLevel());
        // The combo key joins sender uid, gift id, combo id and target uid; for example, 7, 3, 12
        // and 9 give "7-3-12_9", so one sender's combo to different targets gets separate banners.
        comboGiftVoInfo.setComboId(giftReceiveInfo.getUid() + "-" + giftReceiveInfo.getGiftId() + "-" + giftReceiveInfo.getComboId() + "_" + giftReceiveInfo
                .getTargetUid());

        return comboGiftVoInfo;
    }

    public void showGift(GiftReceiveInfo result) {
        // The effect is posted before the record is built, so it plays even when the gift id is
        // unknown and no banner appears.
        showContinuitySvga(result.getContinuitySvgaLevl());
        addOrQueueGift(toComboGiftVoInfo(result));
    }

    /**
     * 多人礼物飘屏
     *
     * @param multiResult
     */
    public void showMultiGift(MultiGiftReceiveInfo multiResult) {
        showContinuitySvga(multiResult.getContinuitySvgaLevl());
        // Each target gets its own GiftReceiveInfo and its own banner or queue entry; the shared
        // combo id is combined with the index i, and the target uid is appended later by
        // toComboGiftVoInfo.
        for (int i = 0; i < multiResult.getTargetUids().size(); ++i) {
            GiftReceiveInfo giftReceiveInfo = new GiftReceiveInfo();
            long uid = multiResult.getTargetUids().get(i);
            giftReceiveInfo.setUid(multiResult.getUid());
            giftReceiveInfo.setTargetUid(uid);
            giftReceiveInfo.setGiftId(multiResult.getGiftId());
            giftReceiveInfo.setGiftNum(multiResult.getGiftNum());
            giftReceiveInfo.setComboCount(multiResult.getComboCount());
            giftReceiveInfo.setComboFrequencyCount(multiResult.getComboFrequencyCount());
            giftReceiveInfo.setRoomInvisible(multiResult.isRoomInvisible());
            giftReceiveInfo.setSvipGrade(multiResult.getSvipGrade());
            giftReceiveInfo.setComboId(multiResult.getComboId() + i);
            giftReceiveInfo.setAvatar(multiResult.getAvatar());
            giftReceiveInfo.setNick(multiResult.getNick());
            GiftLuckBox giftLuckBox = multiResult.getLuckBoxByUid(uid);
            if (giftLuckBox != null) {
                giftReceiveInfo.setBoxLev(giftLuckBox.getBoxLev());
                giftReceiveInfo.setBoxType(giftLuckBox.getBoxType());
            }
            UserInfo targetUserInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
            if (targetUserInfo != null) {
                giftReceiveInfo.setTargetNick(targetUserInfo.getNick());
            } else {
                // An uncached target is shown with an empty nick rather than null.
                giftReceiveInfo.setTargetNick("");
            }
            addOrQueueGift(toComboGiftVoInfo(giftReceiveInfo));
        }
    }

    public void release() {
        // The flag is set first so the loop exits; removing the handler's pending callbacks then
        // stops any queued scan or dismiss task from running on the cleared views.
        released = true;
        ThreadUtil.cancelThread(expiryChecker);
        expiryChecker = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;

        removeAllViews();
        pendingGifts.clear();
        currentItemView = null;
        if (slideAnimator != null) {
            slideAnimator.cancel();
            slideAnimator = null;
        }
    }

    /**
     * 寻找Loading状态的view
     */
    public ComboGiftItemView findLoadingView(String comboId) {
        ComboGiftItemView result = null;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof ComboGiftItemView) {
                ComboGiftItemView comboGiftItemView = (ComboGiftItemView) child;
                ComboGiftVoInfo comboGiftVoInfo = comboGiftItemView.getComboGiftVoInfo();
                // Only a LOADING banner matches, so a banner already sliding out under the same
                // key is ignored, and a new hit during its slide gets a fresh banner or a queue
                // slot.
                if (comboGiftVoInfo.getComboId().equals(comboId)) {
                    GiftAnim currentGiftAnim = comboGiftVoInfo.getGiftAnim();
                    if (currentGiftAnim == GiftAnim.LOADING) {
                        return comboGiftItemView;
                    }
                }
            }
        }
        return result;
    }


    /**
     * 显示下一个礼物
     */
    public void showNextPendingGift() {
        // Takes the oldest queued record and does nothing when the queue is empty.
        if (!ListUtil.isEmpty(pendingGifts)) {
            LogUtils.debug("ComboGiftView count: " + pendingGifts.size());
            ComboGiftVoInfo comboGiftVoInfo = pendingGifts.removeFirst();
            addGiftView(comboGiftVoInfo);
        }
    }

    /**
     * 添加或者进入等待队列
     */
    public void addOrQueueGift(ComboGiftVoInfo comboGiftVoInfo) {
        // A null record comes from toComboGiftVoInfo for an unknown gift and is ignored.
        if (comboGiftVoInfo == null) {
            return;
        }
        //检查是否有相同类型的礼物在loading状态了
        ComboGiftItemView loadingView = findLoadingView(comboGiftVoInfo.getComboId());
        int childCount = getChildCount();
        if (loadingView == null) {
            // When all five slots are full, the record is merged into every queued record with the
            // same key, refreshing its counts and details while it keeps its place in line. Only a
            // record with an unmatched key is appended, and the queue has no size limit.
            if (childCount < maxVisibleCount) {
                addGiftView(comboGiftVoInfo);
            } else {
                boolean isExistComboId = false;
                for (ComboGiftVoInfo comboGiftVoInfoTmp : pendingGifts) {
                    if (comboGiftVoInfoTmp.getComboId().equals(comboGiftVoInfo.getComboId())) {
                        isExistComboId = true;
                        comboGiftVoInfoTmp.setCurrentNum(comboGiftVoInfo.getCurrentNum());
                        comboGiftVoInfoTmp.setComboCount(comboGiftVoInfo.getComboCount());
                        comboGiftVoInfoTmp.setBoxLev(comboGiftVoInfo.getBoxLev());
                        comboGiftVoInfoTmp.setComboFrequencyCount(comboGiftVoInfo.getComboFrequencyCount());
                        comboGiftVoInfoTmp.setAvatar(comboGiftVoInfo.getAvatar());
                        comboGiftVoInfoTmp.setNick(comboGiftVoInfo.getNick());
                        comboGiftVoInfoTmp.setTargetNick(comboGiftVoInfo.getTargetNick());
                        comboGiftVoInfoTmp.setGiftId(comboGiftVoInfo.getGiftId());
                        comboGiftVoInfoTmp.setGiftUrl(comboGiftVoInfo.getGiftUrl());
                        comboGiftVoInfoTmp.setRoomInvisible(comboGiftVoInfo.isRoomInvisible());
                        comboGiftVoInfoTmp.setSvipGrade(comboGiftVoInfo.getSvipGrade());
                        comboGiftVoInfoTmp.setCpLevel(comboGiftVoInfo.getCpLevel());
                        comboGiftVoInfoTmp.setComboId(comboGiftVoInfo.getComboId());
                    }
                }
                if (!isExistComboId) {
                    pendingGifts.addLast(comboGiftVoInfo);
                }
            }
        } else {
            // Rebinding the matched banner shows the new counts and restarts its one-second timer
            // instead of adding a second banner.
            loadingView.bindGiftInfo(comboGiftVoInfo);
        }
    }
}
