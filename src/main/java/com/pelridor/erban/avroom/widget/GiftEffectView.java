/*
 * Shows the room's gift announcements inside one RelativeLayout: a sliding gift card
 * (showGiftEffect), a gift-king banner (showGiftKing) and a luck-box line (showLuckBox), plus
 * full-screen SVGA or VAP animations with an optional sound effect. Each banner call makes its
 * panel visible, slides and fades it in over 500 ms, and posts a delayed message to GiftHandler.
 * Six seconds later that message runs the matching slide-and-fade out, and the end of that fade
 * clears playing and calls GiftEffectListener.onEffectEnd. Full-screen effects run separately:
 * their end comes from SVGA onFinished, a VAP completion or destruction, or a missing VAP file,
 * and it calls both SvgaImageViewListener and GiftSvgaListener and hides svgaImageViewBg. The
 * views, the handler and the default colors and background are set up by initViews from the
 * constructor, so they exist before any show or play call.
 */
package com.pelridor.erban.avroom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nim.uikit.utils.VapUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.bean.GiftCarFillParam;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.GiftLuckBox;
import com.pelridor.xchat_core.gift.GiftReceiveInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.setting.SpecialEffectsSetting;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.LogUtil;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements SVGACallback so that svgaImageView, whose callback is set to this in initViews,
 * reports the end of each SVGA pass to onFinished; the other three callback methods are left
 * empty.
 */
public class GiftEffectView extends RelativeLayout implements SVGACallback {

    /**
     * Delivers the delayed hide messages posted by the show methods. It holds the view only
     * through a WeakReference, so a pending 6 s message does not keep a discarded view alive; such
     * a message is dropped instead. It is created in initViews with no Looper argument, so it runs
     * on the looper of the thread that constructs the view.
     */
    private static class GiftHandler extends Handler {

        private WeakReference<GiftEffectView> viewRef;

        public GiftHandler(GiftEffectView giftEffectView) {
            viewRef = new WeakReference<>(giftEffectView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (viewRef == null) {
                return;
            }
            // get() returns null once the view has been collected, and the message is then
            // ignored.
            GiftEffectView giftEffectView = viewRef.get();
            if (giftEffectView == null) {
                return;
            }
            // Message 0 hides the gift card or the gift-king banner, because showGiftEffect
            // and showGiftKing both post it. Only the visible one of the two fades out, so one
            // message 0 reaches the listener once. Message 1 hides only the luck box.
            switch (msg.what) {
                case 0:
                    if (giftEffectView.topBg.getVisibility() == View.VISIBLE) {
                        giftEffectView.animateTopBgOut();
                    } else {
                        giftEffectView.animateContainerOut();
                    }
                    break;

                case 1:
                    giftEffectView.animateLuckOut();
                    break;
            }
        }
    }

    private RelativeLayout container;
    private RelativeLayout luckContainer;
    private ImageView bgImage;
    /**
     * The drawable bgImage has straight after inflation; showGiftEffect puts it back when no other
     * background rule applies.
     */
    private Drawable defaultBg;
    private ImageView giftImage;
    private CircleImageView benefactorAvatar;
    private CircleImageView receiverAvatar;
    private TextView benefactorNick;
    private TextView receiverNick;
    private TextView luckInfo;
    private TextView giftNumber;
    private TextView giveText;
    /**
     * Text colors read from the layout before any gift changes them, so a gift without a roomId
     * can return giftNumber and giveText to their layout colors after a roomId gift has set fixed
     * ones.
     */
    private ColorStateList giftNumberColors;
    private ColorStateList giveTextColors;
    private GiftEffectListener giftEffectListener;
    private GiftHandler handler;
    private LinearLayout benefactorContainer;
    private LinearLayout receiverContainer;
    private SVGAImageView svgaImageView;
    /**
     * Backdrop behind full-screen effects: made visible when an SVGA starts, and set GONE on the
     * SVGA and VAP end paths.
     */
    public View svgaImageViewBg;
    private SvgaImageViewListener svgaImageViewListener;
    private GiftSvgaListener giftSvgaListener;
    private AnimView playerView;
    private RelativeLayout topBg;
    private TextView nick;
    private TextView giftName;
    private TextView content;
    private CircleImageView civAvatar;


    /**
     * True from the moment a banner is set up until its fade-out ends. It is cleared there only
     * when a GiftEffectListener is set, so without one it stays true; full-screen effects never
     * change it.
     */
    private boolean playing;

    public GiftEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    /**
     * Starts VAP playback from the resolved file. For giftType 2 it also installs an
     * IFetchResource that fills the animation's text and image placeholders from params, matching
     * each param's key against the resource's tag. A null file counts as a finished effect: both
     * end listeners are told and the backdrop is hidden, so whatever waits on them is not left
     * waiting.
     */
    private void onVapFileReady(int giftType, List<GiftCarFillParam> params, File file) {

        if (file != null) {
            playerView.startPlay(file);
            if (giftType == 2) {
                playerView.setFetchResource(new IFetchResource() {
                    @Override
                    public void releaseResource(List<Resource> list) {
                        if (list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getBitmap() != null) {
                                    list.get(i).getBitmap().recycle();
                                }
                            }
                        }
                    }

                    @Override
                    public void fetchText(Resource resource, Function1<? super String, Unit> callback) {
                        String tag = resource.getTag();
                        // Every param whose key equals the tag invokes the callback, so duplicate
                        // keys call it more than once. A list with no match, or an empty list,
                        // passes null. A null key throws here.
                        if (params.size() > 0) {
                            boolean found = false;
                            for (int i = 0; i < params.size(); i++) {
                                if (params.get(i).getKey().equals(tag)) {
                                    callback.invoke(params.get(i).getContent());
                                    found = true;
                                }
                            }
                            if (!found) {
                                callback.invoke(null);
                            }
                        } else {
                            callback.invoke(null);
                        }
                    }


                    @Override
                    public void fetchImage(Resource resource, Function1<? super Bitmap, Unit> callback) {
                        // Matches tags as fetchText does, but each match starts an asynchronous
                        // Glide load, and the callback runs later in onResourceReady. found is set
                        // before the load finishes, so a matched tag never gets the immediate
                        // null. Only onResourceReady is overridden, so the callback runs only
                        // after a successful load.
                        String tag = resource.getTag();
                        if (params.size() > 0) {
                            boolean found = false;
                            for (int i = 0; i < params.size(); i++) {
                                if (params.get(i).getKey().equals(tag)) {
                                    found = true;
                                    Glide.with(getContext())
                                            .asBitmap()
                                            .load(params.get(i).getContent())
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // The copy keeps the same Bitmap.Config and is
                                                    // immutable (false), giving the player its own
                                                    // bitmap, which releaseResource later recycles.
                                                    callback.invoke(resource.copy(resource.getConfig(), false));
                                                }
                                            });
                                }
                            }
                            if (!found) {
                                callback.invoke(null);
                            }
                        } else {
                            callback.invoke(null);
                        }
                    }

                });

            }


        } else {

            // There is no file to play, so the effect is reported as over right away.
            if (this.svgaImageViewListener != null) {
                this.svgaImageViewListener.onEnd();
            }

            if (this.giftSvgaListener != null) {
                this.giftSvgaListener.onEnd();
            }
            this.svgaImageViewBg.setVisibility(View.GONE);
        }
    }

    /**
     * Works like onVapFileReady without placeholder filling. When the file exists, the sound
     * starts right after the video; a null file ends the effect at once.
     */
    private void onVapFileReadyWithSound(String soundUrl, int giftId, File file) {

        if (file != null) {
            playerView.startPlay(file);
            playEffectSound(soundUrl, giftId);

        } else {

            if (this.svgaImageViewListener != null) {
                this.svgaImageViewListener.onEnd();
            }

            if (this.giftSvgaListener != null) {
                this.giftSvgaListener.onEnd();
            }
            this.svgaImageViewBg.setVisibility(View.GONE);
        }
    }

    /**
     * Plays the gift's sound through the RTC engine's effect player, passing giftId through as the
     * effect id. A null or empty url does nothing. Otherwise SVGUtil.getCrashFile turns the url
     * into a local File, and a null result also plays nothing. Any exception is caught, so a sound
     * failure never interrupts the visual effect.
     */
    public static void playEffectSound(String voiceUrl, int giftId) {
        try {
            if (voiceUrl != null && !voiceUrl.isEmpty()) {
                File file = SVGUtil.getCrashFile(voiceUrl, true);
                if (file != null) {
                    RtcEngineManager.get().playEffect(file.getAbsolutePath(), giftId);
                }
            }

        } catch (Exception e) {
            // Failures while playing the sound effect are ignored.
        }
    }

    public GiftSvgaListener getGiftSVGListener() {
        return giftSvgaListener;
    }

    /**
     * VapUtil.playVap hands its File result, or null, to onVapFileReady together with the type and
     * fill params captured here.
     */
    public void playVapGift(String vapPlayUrl, int giftType, List<GiftCarFillParam> params) {
        VapUtil.playVap(vapPlayUrl, file -> onVapFileReady(giftType, params, file));

    }

    /**
     * Parses the SVGA at vggUrl through SVGUtil.playSvg and, once it is parsed, plays it in
     * svgaImageView behind a fading-in backdrop, then starts the sound. The parse callback casts
     * the context to AVRoomActivity, so this view has to be hosted in that activity. If the
     * activity is finishing or destroyed, the view and entity are cleared and nothing plays. A
     * parse error (onError) shows nothing and tells no listener.
     */
    public void playSvgGift(final String vggUrl, final String voiceUrl, final int giftId) throws Exception {

        SVGUtil.playSvg(vggUrl, getContext(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                Activity activity = (AVRoomActivity) getContext();
                if (activity.isDestroyed() || activity.isFinishing()) {
                    svgaImageView.stopAnimation(true);
                    svgaImageView.clear();
                    svgaVideoEntity.clear();
                    return;
                }
                SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity);
                svgaImageView.setImageDrawable(svgaDrawable);
                // setLoops(1) in initViews makes this a single pass, after which onFinished hides
                // the backdrop and notifies the end listeners.
                svgaImageView.startAnimation();
                svgaImageViewBg.setVisibility(View.VISIBLE);
                svgaFadeIn = ObjectAnimator.ofFloat(svgaImageViewBg, "alpha", 0F, 2F).setDuration(800);
                svgaFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
                svgaFadeIn.start();
                svgaFadeIn.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });

                // The sound starts only after a successful parse, so a failed or abandoned SVGA
                // stays silent too.
                playEffectSound(voiceUrl, giftId);
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Works like playSvgGift, but first loads imgFidUrl resized to width by height and binds it as
     * the dynamic image for the key imgFid. The animation starts only when that bitmap arrives, so
     * if the image fails to load, nothing plays. No sound is played.
     */
    public void playSvgGiftWithImage(final String vggUrl, final String imgFidUrl, String imgFid, int width, int height, boolean isCp) throws Exception {

        SVGUtil.playSvg(vggUrl, getContext(), new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                Activity activity = (AVRoomActivity) getContext();
                if (activity.isDestroyed() || activity.isFinishing()) {
                    svgaImageView.stopAnimation(true);
                    svgaImageView.clear();
                    svgaVideoEntity.clear();
                    return;
                }

                final SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                ImageLoadUtils.loadBitmapResized(svgaImageView.getContext(), imgFidUrl, width, height, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        dynamicEntity.setDynamicImage(resource, imgFid);

                        SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                        svgaImageView.setImageDrawable(svgaDrawable);
                        svgaImageView.startAnimation();
                        svgaImageViewBg.setVisibility(View.VISIBLE);
                        svgaFadeInWithImage = ObjectAnimator.ofFloat(svgaImageViewBg, "alpha", 0F, 2F).setDuration(800);
                        svgaFadeInWithImage.setInterpolator(new AccelerateDecelerateInterpolator());
                        svgaFadeInWithImage.start();
                        svgaFadeInWithImage.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                });
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Plays a room notice effect (a car entering, a broadcast): the SVGA at url.
     */
    public void playSvga(String url, String voiceUrl, int giftId) throws Exception {
        playSvgGift(url, voiceUrl, giftId);
    }

    /**
     * Plays a broadcast effect: the SVGA at url.
     */
    public void playSvgaWithText(String url, String text, String image, int sides, int bottoms, boolean redirect) throws Exception {
        // Passing an empty voice url and id 0 means playEffectSound plays nothing for this effect.
        playSvgGift(url, "", 0);
    }

    /**
     * Plays a car effect whose placeholders are filled with params (VAP, as playVapGift).
     */
    public void playSvgaWithFill(String url, int type, List<GiftCarFillParam> params) {
        playVapGift(url, type, params);
    }

    /**
     * Plays a VAP effect with its sound; unlike playVapGift, it fills no placeholders.
     */
    public void playVapEffect(String vapPlayUrl, String voiceUrl, int giftId) {
        VapUtil.playVap(vapPlayUrl, file -> onVapFileReadyWithSound(voiceUrl, giftId, file));
    }

    /**
     * svgaImageView calls this at the end of its single loop. Both end listeners are notified
     * first; then the view is stopped with clearing and the backdrop is hidden, so the next effect
     * starts from an empty view.
     */
    @Override
    public void onFinished() {

        if (this.svgaImageViewListener != null) {
            this.svgaImageViewListener.onEnd();
        }

        if (this.giftSvgaListener != null) {
            this.giftSvgaListener.onEnd();
        }
        svgaImageView.stopAnimation(true);
        svgaImageView.clear();
        svgaImageViewBg.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int i, double v) {

    }

    /**
     * Reports banner state only (gift card, king banner or luck box); a running SVGA or VAP effect
     * does not count.
     */
    public boolean isPlaying() {
        return playing;
    }

    public void setGiftEffectListener(GiftEffectListener giftEffectListener) {
        this.giftEffectListener = giftEffectListener;
    }


    public void setGiftSVGListener(GiftSvgaListener giftSvgaListener) {
        this.giftSvgaListener = giftSvgaListener;
    }

    public void setSvgaImageViewListener(SvgaImageViewListener svgaImageViewListener) {
        this.svgaImageViewListener = svgaImageViewListener;
    }

    /**
     * Drops a pending hide of the gift card or king banner (message 0), but not the luck-box hide
     * (message 1), and leaves running animations alone. A banner whose hide was removed stays
     * shown with playing still true, unless its fade-out had already begun.
     */
    public void cancelMessages() {
        handler.removeMessages(0);
    }

    /**
     * Called when a banner's fade-out ends, for any of the three banners; each banner that is
     * shown and then hidden yields one call.
     */
    public interface GiftEffectListener {
        void onEffectEnd();
    }

    /**
     * Called at the end of a full-screen SVGA or VAP effect, together with SvgaImageViewListener.
     */
    public interface GiftSvgaListener {
        void onEnd();
    }

    /**
     * Gets the same end calls as GiftSvgaListener, in each case just before it.
     */
    public interface SvgaImageViewListener {
        void onEnd();
    }


    /**
     * Shows the luck-box line. It fills the text from the string resource with nick, gift name and
     * box level, hides the other two panels, and slides the line in from off screen while fading
     * it in over 500 ms. It then posts message 1 so GiftHandler hides it 6 s later.
     */
    public void showLuckBox(GiftLuckBox luckBox) {
        LogUtil.log("GiftLuckBox", "" + luckBox);
        playing = true;
        luckInfo.setText(Html.fromHtml(getContext().getResources().getString(R.string.room_luck_gift_tips, luckBox.getNick(), luckBox.getGiftName(), "" + luckBox.getBoxLev())));
        luckContainer.setVisibility(VISIBLE);
        container.setVisibility(GONE);
        topBg.setVisibility(GONE);

        // Worked example with a 1080 px screen and 303 dp ≈ 909 px at density 3. In LTR the line
        // slides from -909 to (1080 - 909) / 2 = 85. In RTL it slides from 1080 to -171 / 2 = -85,
        // since Java division truncates toward zero.
        int windowWidth = ScreenUtil.getScreenWidth(getContext());
        int containerWidth = UIUtil.dip2px(getContext(), 303);
        int startX, endX;
        if (LocaleHelper.INSTANCE.isRtl()) {
            startX = ScreenUtil.getScreenWidth(getContext());
            endX = -(windowWidth - containerWidth) / 2;
        } else {
            startX = -containerWidth;
            endX = (windowWidth - containerWidth) / 2;
        }
        luckSlideIn = ObjectAnimator.ofFloat(luckContainer, "translationX", startX, endX).setDuration(500);
        luckSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        luckSlideIn.start();
        luckSlideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        luckFadeIn = ObjectAnimator.ofFloat(luckContainer, "alpha", 0F, 1F).setDuration(500);
        luckFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        luckFadeIn.start();
        luckFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // The 6 s are counted from this call, not from the end of the 500 ms slide-in.
        handler.sendEmptyMessageDelayed(1, 6000);
    }

    /**
     * playing is set after the gift lookup. An unknown gift id therefore returns without marking
     * a banner as playing and with no hide message posted.
     */
    public void showGiftEffect(GiftReceiveInfo giftReceiveInfo) {
        LogUtil.log("startGiftEffect", "" + giftReceiveInfo);
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftReceiveInfo.getGiftId());
        if (giftInfo == null) return;
        playing = true;
        String roomId = giftReceiveInfo.getRoomId();
        benefactorContainer.setVisibility(VISIBLE);
        topBg.setVisibility(GONE);
        receiverContainer.setVisibility(View.VISIBLE);
        // A non-empty roomId makes the card tappable: a tap asks for confirmation and then opens
        // AVRoomActivity for that roomId with room type 3. Without a roomId the click listener is
        // removed, so a card reused from an earlier gift does not keep its old target.
        if (!TextUtils.isEmpty(roomId)) {
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogUtils.log("startGiftEffect", roomId);
                    AVRoomActivity avRoomActivity = (AVRoomActivity) getContext();
                    avRoomActivity.getCommonDialog().showOkCancelDialog(avRoomActivity.getString(R.string.go_new_room), true, new CommonDialog.ConfirmListener() {
                        @Override
                        public void onOk() {
                            Intent intent = new Intent(getContext(), AVRoomActivity.class);
                            intent.putExtra("ROOM_UID", NumberUtils.toLong(roomId));
                            intent.putExtra("ROOM_TYPE", 3);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getContext().startActivity(intent);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } else {
            container.setOnClickListener(null);
        }
        // 判断是否是隐身用户
        if (giftReceiveInfo.isRoomInvisible()) {
            // Clearing first cancels any Glide load still bound to the avatar, so a late avatar
            // image cannot replace the hidden-user placeholder.
            GlideApp.with(benefactorAvatar.getContext()).clear(benefactorAvatar);
            benefactorAvatar.setImageResource(R.drawable.room_hide_user_header);
            benefactorNick.setText(R.string.hide_user);
        } else {
            ImageLoadUtils.loadImage(benefactorAvatar.getContext(), giftReceiveInfo.getAvatar(), benefactorAvatar);

            benefactorNick.setText(giftReceiveInfo.getNick());
        }


        ImageLoadUtils.loadImage(giftImage.getContext(), giftInfo.getGiftUrl(), giftImage);
        giftNumber.setText("x" + giftReceiveInfo.getGiftNum());
        // Each gift sets all four colors, because the views are reused. Without a roomId the
        // colors captured at inflation come back; with a roomId fixed colors are used.
        if (TextUtils.isEmpty(roomId)) {
            giftNumber.setTextColor(giftNumberColors);
            giveText.setTextColor(giveTextColors);
            receiverNick.setTextColor(Color.parseColor("#ffffff"));
            benefactorNick.setTextColor(Color.parseColor("#ffffff"));
        } else {
            giftNumber.setTextColor(Color.parseColor("#DC4C2B"));
            giveText.setTextColor(Color.parseColor("#DC4C2B"));
            receiverNick.setTextColor(Color.parseColor("#96480F"));
            benefactorNick.setTextColor(Color.parseColor("#96480F"));
        }
        luckContainer.setVisibility(GONE);
        container.setVisibility(VISIBLE);
        // When a target avatar and a nick are present, the card names one receiver. Otherwise it
        // shows a group: sendType 2 gets the whole-room icon and text, and any other value gets
        // the all-mic ones.
        if (!StringUtil.isEmpty(giftReceiveInfo.getTargetAvatar()) && !StringUtil.isEmpty(giftReceiveInfo.getNick())) {
            ImageLoadUtils.loadAvatarWithSuffix(receiverAvatar.getContext(), giftReceiveInfo.getTargetAvatar(), receiverAvatar, "");
            receiverNick.setText(giftReceiveInfo.getTargetNick());
        } else {
            if (giftReceiveInfo.getSendType() == 2) {
                receiverAvatar.setImageResource(R.drawable.ic_room_all_s);
                receiverNick.setText(getContext().getResources().getString(R.string.all_room_u));
            } else {
                receiverAvatar.setImageResource(R.drawable.ic_mic_all_s);
                receiverNick.setText(getContext().getResources().getString(R.string.all_micro_u));
            }
        }
        // Uses the same slide math as showLuckBox with a 354 dp card. At 1080 px and density 3
        // (1062 px), LTR ends at 9 and RTL at -9.
        int windowWidth = ScreenUtil.getScreenWidth(getContext());
        int containerWidth = UIUtil.dip2px(getContext(), 354);
        int startX, endX;
        if (LocaleHelper.INSTANCE.isRtl()) {
            startX = ScreenUtil.getScreenWidth(getContext());
            endX = -(windowWidth - containerWidth) / 2;
        } else {
            startX = -containerWidth;
            endX = (windowWidth - containerWidth) / 2;
        }

        containerSlideIn = ObjectAnimator.ofFloat(container, "translationX", startX, endX).setDuration(500);
        containerSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        containerSlideIn.start();
        containerSlideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        containerFadeIn = ObjectAnimator.ofFloat(container, "alpha", 0F, 1F).setDuration(500);
        containerFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        containerFadeIn.start();
        containerFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // Example: gold price 100, 10 gifts and personCount 3 give 3000. That falls in the bg_1
        // band when no svip, CP or roomId rule applies. With personCount 0 it stays 1000 and falls
        // back to defaultBg.
        int realPrice = giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum();
        if (giftReceiveInfo.getPersonCount() > 0) {
            realPrice = giftInfo.getGoldPrice() * giftReceiveInfo.getGiftNum() * giftReceiveInfo.getPersonCount();
        }
        // Background priority runs in this order. First the svip grade, where grades above 6 use
        // 6. Then the CP level, only when the CP uid equals the target uid, where levels above 5
        // use 6. Then any roomId. Then the price bands [1500, 5999) → bg_1 and ≥ 5999 → bg_2.
        // Below 1500 bgImage gets back the image it had when the layout was inflated.
        if (giftReceiveInfo.getSvipGrade() > 0) {
            switch (giftReceiveInfo.getSvipGrade()) {
                case 1:
                    bgImage.setImageResource(R.drawable.icon_gift_svip_bg_1);
                    break;
                case 2:
                    bgImage.setImageResource(R.drawable.icon_gift_svip_bg_2);
                    break;
                case 3:
                    bgImage.setImageResource(R.drawable.icon_gift_svip_bg_3);
                    break;
                case 4:
                    bgImage.setImageResource(R.drawable.icon_gift_svip_bg_4);
                    break;
                case 5:
                    bgImage.setImageResource(R.drawable.icon_gift_svip_bg_5);
                    break;
                case 6:
                    bgImage.setImageResource(R.drawable.icon_gift_svip_bg_6);
                    break;
                default:
                    bgImage.setImageResource(R.drawable.icon_gift_svip_bg_6);
                    break;
            }

        } else if (giftReceiveInfo.getCpLevel() > 0 && giftReceiveInfo.getCpUid() == giftReceiveInfo.getTargetUid()) {
            switch (giftReceiveInfo.getCpLevel()) {
                case 1:
                    bgImage.setImageResource(R.drawable.icon_gift_cp_bg_1);
                    break;
                case 2:
                    bgImage.setImageResource(R.drawable.icon_gift_cp_bg_2);
                    break;
                case 3:
                    bgImage.setImageResource(R.drawable.icon_gift_cp_bg_3);
                    break;
                case 4:
                    bgImage.setImageResource(R.drawable.icon_gift_cp_bg_4);
                    break;
                case 5:
                    bgImage.setImageResource(R.drawable.icon_gift_cp_bg_5);
                    break;
                default:
                    bgImage.setImageResource(R.drawable.icon_gift_cp_bg_6);
                    break;
            }
        } else if (!TextUtils.isEmpty(roomId)) {
            bgImage.setImageResource(R.drawable.icon_gift_effect_bg_4);
        } else if (realPrice >= 1500 && realPrice < 5999) {
            bgImage.setImageResource(R.drawable.icon_gift_effect_bg_1);
        } else if (realPrice >= 5999) {
            bgImage.setImageResource(R.drawable.icon_gift_effect_bg_2);
        } else {
            bgImage.setImageDrawable(defaultBg);
        }

        // Hides the card after 6 s with message 0; GiftHandler picks animateContainerOut because
        // topBg was set GONE above.
        handler.sendEmptyMessageDelayed(0, 6000);


        // Full-screen effects need a loaded settings object with special gifts switched on, and
        // they play only for gifts without a roomId. VAP wins when isVapPlay is set; otherwise an
        // SVGA plays if the gift has an effect and a vgg url. They run alongside the card and do
        // not touch playing.
        SpecialEffectsSetting mSpecialEffectsSetting = Constants.specialEffectsSetting;
        if (mSpecialEffectsSetting != null && mSpecialEffectsSetting.isOpenSpecialGift()) {
            if (giftInfo.isVapPlay()) {
                if (!StringUtil.isEmpty(giftInfo.getVapUrl())) {
                    if (TextUtils.isEmpty(roomId)) {
                        this.playVapEffect(giftInfo.getVapUrl(), giftInfo.getVoiceUrl(), giftInfo.getGiftId());
                    }
                }
            } else {
                if (giftInfo.isHasEffect() && !StringUtil.isEmpty(giftInfo.getVggUrl())) {
                    if (TextUtils.isEmpty(roomId)) {
                        try {
                            // playSvgGift declares Exception; a throw here is printed, and the
                            // card is still shown.
                            playSvgGift(giftInfo.getVggUrl(), giftInfo.getVoiceUrl(), giftInfo.getGiftId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the gift-king banner for the sender: avatar, nick and two strings built from the gift
     * name. Like showGiftEffect, it returns early when the gift id is unknown. It hides the gift
     * card and slides in topBg, so the message 0 posted at the end finds topBg visible and runs
     * animateTopBgOut.
     */
    public void showGiftKing(GiftReceiveInfo giftReceiveInfo) {
        LogUtil.log("startGiftEffect", "" + giftReceiveInfo);
        GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(giftReceiveInfo.getGiftId());
        if (giftInfo == null) return;
        playing = true;
        container.setVisibility(View.GONE);
        topBg.setVisibility(View.VISIBLE);
        ImageLoadUtils.loadImage(civAvatar.getContext(), giftReceiveInfo.getAvatar(), civAvatar);
        nick.setText(giftReceiveInfo.getNick());
        content.setText(content.getContext().getString(R.string.last_week_gift_king, giftInfo.getGiftName()));
        giftName.setText(giftName.getContext().getString(R.string.king) + " " + giftInfo.getGiftName());
        int windowWidth = ScreenUtil.getScreenWidth(getContext());
        // 332 dp at density 3 is 996 px, so on a 1080 px screen LTR ends at 42 and RTL at -42.
        int containerWidth = UIUtil.dip2px(getContext(), 332);
        int startX, endX;
        if (LocaleHelper.INSTANCE.isRtl()) {
            startX = ScreenUtil.getScreenWidth(getContext());
            endX = -(windowWidth - containerWidth) / 2;
        } else {
            startX = -containerWidth;
            endX = (windowWidth - containerWidth) / 2;
        }

        topSlideIn = ObjectAnimator.ofFloat(topBg, "translationX", startX, endX).setDuration(500);
        topSlideIn.setInterpolator(new AccelerateDecelerateInterpolator());
        topSlideIn.start();
        topSlideIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        topFadeIn = ObjectAnimator.ofFloat(topBg, "alpha", 0F, 1F).setDuration(500);
        topFadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        topFadeIn.start();
        topFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        handler.sendEmptyMessageDelayed(0, 6000);
    }


    /**
     * Slides the card from its current x toward the screen width while fading it out over 500 ms;
     * the target is the same in LTR and RTL layouts.
     */
    private void animateContainerOut() {
        containerSlideOut = ObjectAnimator.ofFloat(container, "translationX", container.getX(), ScreenUtil.getScreenWidth(getContext())).setDuration(500);
        containerSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        containerSlideOut.start();
        containerSlideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        containerFadeOut = ObjectAnimator.ofFloat(container, "alpha", 1F, 0F).setDuration(500);
        containerFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        // The fade-out's end, not the slide's, closes the effect: it clears playing and calls
        // onEffectEnd, both only when a listener is set.
        containerFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (giftEffectListener != null) {
                    playing = false;
                    giftEffectListener.onEffectEnd();
                }
            }
        });
        containerFadeOut.start();

    }

    /**
     * Mirrors animateContainerOut for the gift-king banner, reached from message 0 while topBg is
     * visible.
     */
    private void animateTopBgOut() {
        topSlideOut = ObjectAnimator.ofFloat(topBg, "translationX", topBg.getX(), ScreenUtil.getScreenWidth(getContext())).setDuration(500);
        topSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        topSlideOut.start();
        topSlideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        topFadeOut = ObjectAnimator.ofFloat(topBg, "alpha", 1F, 0F).setDuration(500);
        topFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        topFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (giftEffectListener != null) {
                    playing = false;
                    giftEffectListener.onEffectEnd();
                }
            }
        });
        topFadeOut.start();
    }

    /**
     * Mirrors animateContainerOut for the luck-box line, reached only from message 1.
     */
    private void animateLuckOut() {
        luckSlideOut = ObjectAnimator.ofFloat(luckContainer, "translationX", luckContainer.getX(), ScreenUtil.getScreenWidth(getContext())).setDuration(500);
        luckSlideOut.setInterpolator(new AccelerateDecelerateInterpolator());
        luckSlideOut.start();
        luckSlideOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        luckFadeOut = ObjectAnimator.ofFloat(luckContainer, "alpha", 1F, 0F).setDuration(500);
        luckFadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        luckFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (giftEffectListener != null) {
                    playing = false;
                    giftEffectListener.onEffectEnd();
                }
            }
        });
        luckFadeOut.start();

    }

    /**
     * There is one field per animation role; each call that builds an animator overwrites its
     * field, so a field holds only the latest instance of that role.
     */
    ObjectAnimator svgaFadeIn;
    ObjectAnimator svgaFadeInWithImage;
    ObjectAnimator containerSlideIn;
    ObjectAnimator containerFadeIn;
    ObjectAnimator containerSlideOut;
    ObjectAnimator containerFadeOut;
    ObjectAnimator topSlideIn;
    ObjectAnimator topFadeIn;
    ObjectAnimator topSlideOut;
    ObjectAnimator topFadeOut;
    ObjectAnimator luckSlideIn;
    ObjectAnimator luckFadeIn;
    ObjectAnimator luckSlideOut;
    ObjectAnimator luckFadeOut;


    /**
     * Inflates the layout into this view (attachToRoot true), looks up the child views and
     * configures both players. defaultBg and the two ColorStateLists are read here, before any
     * gift changes them, which is what lets showGiftEffect restore them. The handler is also
     * created here, so the show methods rely on the constructor having run.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_gift_effect, this, true);
        handler = new GiftHandler(this);
        container = findViewById(R.id.container);
        luckContainer = findViewById(R.id.luck_container);
        bgImage = findViewById(R.id.img_bg);
        defaultBg = bgImage.getDrawable();
        giftImage = findViewById(R.id.gift_img);
        benefactorAvatar = findViewById(R.id.benefactor_avatar);
        receiverAvatar = findViewById(R.id.receiver_avatar);
        benefactorNick = findViewById(R.id.benefactor_nick);
        receiverNick = findViewById(R.id.receiver_nick);
        luckInfo = findViewById(R.id.tv_luck_info);
        giftNumber = findViewById(R.id.gift_number);
        giveText = findViewById(R.id.give_text);
        giftNumberColors = giftNumber.getTextColors();
        giveTextColors = giveText.getTextColors();
        svgaImageView = findViewById(R.id.svga_imageview);
        playerView = findViewById(com.lions.mobile.R.id.playerView);
        benefactorContainer = findViewById(R.id.benefactor_container);
        receiverContainer = findViewById(R.id.receiver_container);
        topBg = findViewById(R.id.rl_gift_top_bg);
        nick = findViewById(R.id.tv_nick);
        giftName = findViewById(R.id.tv_gift_name);
        content = findViewById(R.id.tv_content);
        civAvatar = findViewById(R.id.civ_avatar);
        svgaImageViewBg = findViewById(R.id.svga_imageview_bg);
        // The VAP player scales to fit, plays each file once, and reports through the listener
        // below.
        playerView.enableVersion1(true);
        playerView.setScaleType(ScaleType.FIT_CENTER);
        playerView.setLoop(1);
        playerView.setAnimListener(new IAnimListener() {
            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoRender(int i, @org.jetbrains.annotations.Nullable AnimConfig animConfig) {

            }

            // Completion and destruction run the same end steps, so a run that both completes and
            // is destroyed notifies the listeners from each.
            @Override
            public void onVideoComplete() {
                Log.d("vapfailed", "vaponVideoComplete: ");
                if (svgaImageViewListener != null) {
                    svgaImageViewListener.onEnd();
                }

                if (giftSvgaListener != null) {
                    giftSvgaListener.onEnd();
                }
                if (svgaImageViewBg != null) {
                    // post runs the visibility change on the view's UI thread, so it also works
                    // when the player calls back from another thread.
                    svgaImageViewBg.post(new Runnable() {
                        @Override
                        public void run() {
                            svgaImageViewBg.setVisibility(View.GONE);
                        }
                    });

                }

            }

            @Override
            public void onVideoDestroy() {
                Log.d("vapfailed", "vaponVideoDestroy: ");
                if (svgaImageViewListener != null) {
                    svgaImageViewListener.onEnd();
                }

                if (giftSvgaListener != null) {
                    giftSvgaListener.onEnd();
                }
                if (svgaImageViewBg != null) {
                    svgaImageViewBg.post(new Runnable() {
                        @Override
                        public void run() {
                            svgaImageViewBg.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public boolean onVideoConfigReady(@org.jetbrains.annotations.Nullable AnimConfig animConfig) {
                // Returning true lets playback go on with the parsed config.
                return true;
            }

            // A failure is only logged: neither end listener is called from here, and the backdrop
            // keeps its visibility.
            @Override
            public void onFailed(int errorType, @org.jetbrains.annotations.Nullable String errorMsg) {
                Log.d("vapfailed", "vaponFailed: " + errorMsg);
            }
        });

        // Routes SVGA end events to onFinished. setClearsAfterStop(true) drops the drawn frames
        // once the animation stops, and a single loop means onFinished follows one pass.
        svgaImageView.setCallback(this);
        svgaImageView.setClearsAfterStop(true);
        svgaImageView.setLoops(1);


    }

}
