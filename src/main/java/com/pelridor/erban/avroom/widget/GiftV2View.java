/*
 * Listens to the room's chat-room messages and picks out single and multi-target gift attachments.
 * Each gift is shown in the combo row, and then showEffect decides whether it also earns a full
 * effect. Effects play one at a time: showEffect starts one at once if the effect view is idle and
 * queues it otherwise. onEffectEnd then starts the next one in arrival order. release drops the
 * subscription, the queue and the children's pending work.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.MultiGiftReceiveInfo;
import com.pelridor.xchat_core.im.custom.bean.GiftAttachment;
import com.pelridor.xchat_core.im.custom.bean.MultiGiftAttachment;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.LinkedList;

import io.reactivex.disposables.Disposable;

/**
 * The gift layer over the room: every gift sent in the room slides in as a combo row
 * (ComboGiftView), and a gift worth a card (a full-screen effect, or 1500 gold and more) plays on
 * giftEffectView, one after another.
 */
public class GiftV2View extends RelativeLayout implements GiftEffectView.GiftEffectListener {

    /**
     * The limit applies to total value: gold price times count times recipients.
     */
    private static final int CARD_PRICE = 1500;

    public GiftEffectView giftEffectView;
    private ComboGiftView comboGiftView;
    /**
     * Effects waiting for giftEffectView, taken first-in first-out.
     */
    private final LinkedList<GiftReceiveInfo> pendingEffects = new LinkedList<>();
    /**
     * Null until attached in a lifecycle context and again after release, so a later attach
     * subscribes anew.
     */
    private Disposable subscription;

    public GiftV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_gift_v2_view, this);
        giftEffectView = findViewById(R.id.gift_effect_view);
        comboGiftView = findViewById(R.id.combo_gift_view);
        giftEffectView.setGiftEffectListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The subscription is bound to the host's lifecycle, so a context that is not a
        // LifecycleOwner shows no gifts; the null check stops a second attach from subscribing
        // twice.
        if (subscription == null && getContext() instanceof LifecycleOwner) {
            subscription = IMNetEaseManager.get().subscribeChatRoomMsgFlowable(messages -> {
                for (ChatRoomMessage message : messages) {
                    // Only custom messages carrying a CustomAttachment are looked at; other
                    // message types are skipped.
                    if (message != null && message.getMsgType() == MsgTypeEnum.custom
                            && message.getAttachment() instanceof CustomAttachment) {
                        onGiftMessage((CustomAttachment) message.getAttachment());
                    }
                }
            }, (LifecycleOwner) getContext());
        }
    }

    private void onGiftMessage(CustomAttachment attachment) {
        if (attachment instanceof GiftAttachment) {
            GiftReceiveInfo info = ((GiftAttachment) attachment).getGiftRecieveInfo();
            if (info != null) {
                comboGiftView.showGift(info);
                showEffect(info);
            }
        } else if (attachment instanceof MultiGiftAttachment) {
            MultiGiftReceiveInfo multi = ((MultiGiftAttachment) attachment).getMultiGiftRecieveInfo();
            if (multi != null) {
                comboGiftView.showMultiGift(multi);
                // A multi gift is folded into one GiftReceiveInfo, with the number of target uids
                // as its person count, so its value counts every recipient.
                GiftReceiveInfo info = new GiftReceiveInfo();
                info.setUid(multi.getUid());
                info.setNick(multi.getNick());
                info.setAvatar(multi.getAvatar());
                info.setGiftId(multi.getGiftId());
                info.setGiftNum(multi.getGiftNum());
                info.setPersonCount(multi.getTargetUids().size());
                info.setSvipGrade(multi.getSvipGrade());
                info.setRoomInvisible(multi.isRoomInvisible());
                showEffect(info);
            }
        }
    }

    private void showEffect(GiftReceiveInfo info) {
        // A gift unknown to the gift core gets no effect, although its combo row has already been
        // shown.
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(info.getGiftId());
        if (giftInfo == null) {
            return;
        }
        // A price of 100, a count of 5 and three recipients gives 1500, which reaches CARD_PRICE;
        // a person count below 1 counts as 1 through max.
        long price = giftInfo.getGoldPrice() * info.getGiftNum() * Math.max(1, info.getPersonCount());
        // A gift with its own effect or a VAP animation plays whatever it costs; any other plays
        // only from CARD_PRICE up.
        if (!giftInfo.isHasEffect() && !giftInfo.isVapPlay() && price < CARD_PRICE) {
            return;
        }
        if (giftEffectView.isPlaying()) {
            pendingEffects.add(info);
        } else {
            giftEffectView.showGiftEffect(info);
        }
    }

    @Override
    public void onEffectEnd() {
        // The isPlaying check stops a second effect from starting if one has begun since; with an
        // empty queue the view stays idle.
        if (!pendingEffects.isEmpty() && !giftEffectView.isPlaying()) {
            giftEffectView.showGiftEffect(pendingEffects.removeFirst());
        }
    }

    /**
     * Clears the queue before cancelling the effect view, and nulls the subscription so that a
     * later attach subscribes again.
     */
    public void release() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
        pendingEffects.clear();
        giftEffectView.cancelMessages();
        comboGiftView.release();
    }
}
