package com.pelridor.erban.homeparty;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.ListDataDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKDrawDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.xchat_core.im.avroom.IAVRoomCoreClient;
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO;
import com.pelridor.xchat_core.im.custom.bean.RoomFullScreenAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <p> 房间 视图</p>
 */
@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener,
        GiftDialog.OnGiftDialogBtnClickListener,
        UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick,
        IHomePartyView,
        MicroViewAdapter.OnMicroItemClickListener,
        RoomExitDialog.RoomExitListener,
        ShareDialog.OnShareToFriendsListener,
        MoreDialog.OnMoreDialogItemClick,
        BroadcastDialog.BroadcastListener,
        View.OnTouchListener,
        SendMoraDialog.MoraListener,
        BaseQuickAdapter.OnItemChildClickListener,
        PKMoraDialog.MoraJoinListener,
        PKDetailDialog.PKListener,
        HomeOnlineMemberAdapter.OnlineMemberListener,
        TurntableInfoDialog.TurntableInfoListener,
        TurntableIUserWinDialog.TurntableIUserWinListener,
        WarDrumInfoDialog.WarDrumInfoListener,
        WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {
    private View avatarView;
    private MicMemberInfo selectedMicMember;
    private PKDrawDialog pkDrawDialog;
    private RoomActivityBinding binding2;
    private ImageView bannerFlipper;
    TranslateAnimation slideInAnimation;
    private ListDataDialog listDataDialog;
    /**
     * Time the last full-screen message got past the throttle. Starting at 0 means the first call
     * always clears the 5 second window.
     */
    private long lastClickTime3 = 0L;

    private RVBindingAdapter<KeepAliveVO.MsgList> msgAdapter;
    private List<KeepAliveVO.MsgList> msgList = new ArrayList<>();

    /**
     * Starts true, but with lastClickTime3 at 0 the first message still plays. It is set while a
     * message is shown and cleared on animation end, on an empty queue and on any exception.
     */
    private boolean fullScreenPlaying = true;
    /**
     * Shows the next queued full-screen room message as a sliding banner, one at a time. Messages
     * arriving while one plays stay queued and are drained from onAnimationEnd.
     */
    @CoreEvent(coreClientClass = IAVRoomCoreClient.class)
    public void dealRoomFullScreenMsg() {
        APPLog.i(logTag, "dealRoomFullScreenMsg");
        Date date = new Date();
        long now = date.getTime();

        try {
                //上一条全屏消息播放中时，5 秒内不处理新消息
                if (fullScreenPlaying) {
                    long cha = now - lastClickTime3;
                    // A blocked call dequeues nothing. The window is twice the 2500 ms animation,
                    // so it only passes a new message while the flag is still set 5 s after the
                    // last one started, for example when that animation never reported its end.
                    if (cha <= 5000) {
                        return;
                    }
                    fullScreenPlaying = false;
                }
                lastClickTime3 = now;

                // The message is removed before it is shown, so an exception below drops it. The
                // outer catch only clears the flag so later messages are not blocked.
                RoomFullScreenAttachment roomFullScreenInfo = AvRoomDataManager.get().getAndRemoveFirsRoomFullScreenInfo();
                if (roomFullScreenInfo != null) {
                    fullScreenPlaying = true;
                    APPLog.i(logTag, "roomFullScreenInfo " + roomFullScreenInfo.toString());

                    // Types 1, 3 and 4 use the message's own artwork and type 2 uses a bundled
                    // banner. Any other type leaves both picture views as they were.
                    switch (roomFullScreenInfo.getType()) {
                        case 1:
                        case 3:
                        case 4:
                            //若房间全屏消息 过动画类 且 是动态的
                            if (roomFullScreenInfo.getDynamic()) {
                                binding2.imageView20.setVisibility(View.GONE);

                                binding2.svgaView8.setVisibility(View.VISIBLE);
                                try {
                                    String url = roomFullScreenInfo.getPicUrlTwo();
                                    // In RTL layouts each ...A field replaces its default only
                                    // when non-empty. The same rule applies to picUrl, rewardName
                                    // and msg below.
                                    if (ConfigUtil.INSTANCE.isRtl() && !roomFullScreenInfo.getPicUrlTwoA().isEmpty()) {
                                        url = roomFullScreenInfo.getPicUrlTwoA();
                                    }
                                    String pictureUrl = UrlUtil.fillUrl(url, UrlUtil.DEFAULT_PREFIX);

                                    // Stops whatever the view was still playing before the new
                                    // SVGA is loaded into it.
                                    binding2.svgaView8.stopAnimation();
                                    binding2.svgaView8.setVisibility(View.VISIBLE);

                                    SVGUtil.playSvg(pictureUrl, context, binding2.svgaView8);
                                } catch (Exception e) {
                                    APPLog.i(logTag, "dealRoomFullScreenMsg " + e.getMessage());
                                }
                                //若房间全屏消息  过动画类 但 不是动态的
                            } else {
                                binding2.imageView20.setVisibility(View.VISIBLE);

                                binding2.svgaView8.stopAnimation();
                                binding2.svgaView8.setVisibility(View.GONE);

                                String backPic = roomFullScreenInfo.getPicUrl();
                                if (ConfigUtil.INSTANCE.isRtl() && !roomFullScreenInfo.getPicUrlA().isEmpty()) {
                                    backPic = roomFullScreenInfo.getPicUrlA();
                                }
                                ImageLoadUtils.loadImageFit(context, backPic, binding2.imageView20);
                            }
                            break;
                        case 2:
                            binding2.imageView20.setVisibility(View.GONE);

                            binding2.svgaView8.stopAnimation();
                            binding2.svgaView8.setVisibility(View.VISIBLE);
                            //处理横幅消息
                            switch (roomFullScreenInfo.getConfId()) {
                                case 1:
                                    SVGUtil.playLocalSvg("hengfu/local_hengfu1.svga", context, binding2.svgaView8);
                                    break;
                                case 2:
                                    SVGUtil.playLocalSvg("hengfu/local_hengfu2.svga", context, binding2.svgaView8);
                                    break;
                                case 3:
                                    SVGUtil.playLocalSvg("hengfu/local_hengfu3.svga", context, binding2.svgaView8);
                                    break;
                                case 4:
                                    SVGUtil.playLocalSvg("hengfu/local_hengfu4.svga", context, binding2.svgaView8);
                                    break;
                                default:
                                    break;
                            }

                            break;
                    }

                    // Type 3 shows artwork only and type 4 adds just the message text. Every other
                    // type also shows nick, reward and avatar.
                    if (roomFullScreenInfo.getType() == 3) {
                        binding2.textView10.setVisibility(View.GONE);
                        binding2.textView11.setVisibility(View.GONE);
                        binding2.imageView7.setVisibility(View.GONE);
                        binding2.avatarImage2.setVisibility(View.GONE);
                        binding2.textView9.setVisibility(View.GONE);
                    } else {
                        binding2.textView9.setVisibility(View.VISIBLE);
                        if (roomFullScreenInfo.getType() == 4) {
                            // Color.parseColor throws on a malformed colour string. That lands in
                            // the outer catch and skips the animation.
                            binding2.textView9.setTextColor(Color.parseColor(roomFullScreenInfo.getMsgColour()));

                            binding2.textView10.setVisibility(View.GONE);
                            binding2.textView11.setVisibility(View.GONE);
                            binding2.imageView7.setVisibility(View.GONE);
                            binding2.avatarImage2.setVisibility(View.GONE);
                        } else {
                            binding2.textView10.setVisibility(View.VISIBLE);
                            binding2.textView11.setVisibility(View.VISIBLE);
                            binding2.avatarImage2.setVisibility(View.VISIBLE);

                            binding2.textView10.setText(roomFullScreenInfo.getNick());
                            binding2.textView10.setTextColor(Color.parseColor(roomFullScreenInfo.getNickColour()));
                            ImageLoadUtils.loadImageFit(context, roomFullScreenInfo.getAvatar(), binding2.avatarImage2);

                            String rewardName = roomFullScreenInfo.getRewardName();
                            if (ConfigUtil.INSTANCE.isRtl() && !roomFullScreenInfo.getRewardNameA().isEmpty()) {
                                rewardName = roomFullScreenInfo.getRewardNameA();
                            }
                            binding2.textView11.setText(rewardName);
                            binding2.textView11.setTextColor(Color.parseColor(roomFullScreenInfo.getRewardColour()));

                            // The lucky gift picture takes precedence over the tail picture. With
                            // neither, the trailing image is hidden.
                            if (!roomFullScreenInfo.getLuckyGiftUrl().isEmpty()) {
                                binding2.imageView7.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageFit(context, roomFullScreenInfo.getLuckyGiftUrl(), binding2.imageView7);
                            } else if (!roomFullScreenInfo.getTailPicUrl().isEmpty()) {
                                binding2.imageView7.setVisibility(View.VISIBLE);
                                ImageLoadUtils.loadImageFit(context, roomFullScreenInfo.getTailPicUrl(), binding2.imageView7);
                            } else {
                                binding2.imageView7.setVisibility(View.GONE);
                            }
                        }

                        String msg = roomFullScreenInfo.getMsg();
                        if (ConfigUtil.INSTANCE.isRtl() && !roomFullScreenInfo.getMsgA().isEmpty()) {
                            msg = roomFullScreenInfo.getMsgA();
                        }
                        binding2.textView9.setText(msg);
                    }

                    float width = com.scwang.smartrefresh.layout.g.b_2.b(357.0F);
                    APPLog.i(logTag, "dealRoomFullScreenMsg width " + width + " ScreenUtil.getDisplayWidth() " + ScreenUtil.getDisplayWidth());
                    if (ConfigUtil.INSTANCE.isRtl()) {
                        // RTL slides left to right, otherwise right to left. Starting or ending at
                        // -width puts the banner that far past the left edge.
                        slideInAnimation = new TranslateAnimation(-width, ScreenUtil.getDisplayWidth(), 0, 0);
                    } else {
                        slideInAnimation = new TranslateAnimation(ScreenUtil.getDisplayWidth(), -width, 0, 0);
                    }

                    // With the interpolator below, LTR spends 400 ms sliding in, 1975 ms creeping
                    // and 125 ms sliding out. RTL spends 325 ms, 2050 ms and 125 ms.
                    slideInAnimation.setDuration(2500);
                    //快速滑入，中间缓慢停留，最后快速滑出
                    slideInAnimation.setInterpolator(new Interpolator() {
                        @Override
                        public float getInterpolation(float x) {
                            if (ConfigUtil.INSTANCE.isRtl()) {
                                if (x < 0.13f) {
                                    return x * 3;
                                } else if (x < 0.95f) {
                                    return 0.39f + (x - 0.13f) * 0.06f;
                                } else {
                                    return 0.43919998f + (x - 0.95f) * 2.65f;
                                }
                            } else {
                                if (x < 0.16f) {
                                    return x * 3;
                                } else if (x < 0.95f) {
                                    return 0.48f + (x - 0.16f) * 0.06f;
                                } else {
                                    return 0.5274f + (x - 0.95f) * 2.65f;
                                }
                            }
                        }
                    });
                    slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            APPLog.i(logTag, "dealRoomFullScreenMsg onAnimationStart");
                            // The layout is only made visible once the animation starts, so it
                            // never flashes at its resting position first.
                            binding2.layout2.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            APPLog.i(logTag, "dealRoomFullScreenMsg onAnimationEnd");
                            binding2.layout2.setVisibility(View.INVISIBLE);
                            // The flag is cleared before the recursive call so the 5 second guard
                            // does not block draining the rest of the queue.
                            fullScreenPlaying = false;
                            if (AvRoomDataManager.get().getRoomFullScreenSize() > 0) {
                                dealRoomFullScreenMsg();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    APPLog.i(logTag, "dealRoomFullScreenMsg startAnimation");
                    binding2.layout2.startAnimation(slideInAnimation);
                } else {
                    // On an empty queue the flag is cleared so the next incoming message is shown
                    // at once.
                    fullScreenPlaying = false;
                }
        } catch (Exception e) {
            fullScreenPlaying = false;
        }
    }
}
