package com.pelridor.erban.homeparty;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.databinding.FragmentHomePartyBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.CompletedView;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.MusterUserListDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.StartMusterDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.im.custom.bean.RoomGameBottleAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomGameSurvivorAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.PkDetails;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.room.face.IFaceCoreClient;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import org.json.JSONObject;

/**
 * Room screen for a home party. It drives the mic seats, the bottle and survivor games, the Q&A
 * game and the call-together entry. The presenter comes from the CreatePresenter annotation.
 */
@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter>
        implements View.OnClickListener, GiftDialog.OnGiftDialogBtnClickListener,
        UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener,
        RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick,
        BroadcastDialog.BroadcastListener, View.OnTouchListener, SendMoraDialog.MoraListener,
        BaseQuickAdapter.OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener,
        HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    RotateAnimation bottleRotateAnimation;

    RotateAnimation rotateAnimation;

    private TextView onlineCountText;

    private CountDownTimer gameCountDownTimer;

    private Button button;

    private int currentPosition = -1;

    private void refreshGameLayout() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding2.messageView.getLayoutParams();
        //------------------------游戏status
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            // Parent pattern 1 is game mode. Every other pattern, and missing room info, takes the
            // branches that hide all game views.
            if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                layoutParams.topMargin = 0;
                //游戏模式
                binding2.imageView8.setVisibility(View.VISIBLE);
                binding2.imageView9.setVisibility(View.VISIBLE);
                binding2.dividerView2.setVisibility(View.VISIBLE);
                // Only the owner or an admin gets the game controls. Other users only see the
                // board.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    binding2.redPackageLayout.setVisibility(View.VISIBLE);
                    binding2.imageView23.setVisibility(View.VISIBLE);
                    binding2.linearLayout5.setVisibility(View.VISIBLE);
                    // The animated game tip shows until the "room_game_tips" preference is set to
                    // false; it defaults to showing.
                    boolean mGameTips = (boolean) SharedPreferencesUtils.get(context, "room_game_tips", true);
                    if (mGameTips) {
                        binding2.giftAnimationView.setVisibility(View.VISIBLE);
                        binding2.giftAnimationView.startAnimation();
                    }
                    if (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 1) {
                        binding2.textView18.setVisibility(View.VISIBLE);
                    } else {
                        binding2.textView18.setVisibility(View.GONE);
                    }
                } else {
                    binding2.linearLayout10.setVisibility(View.GONE);
                    binding2.imageView23.setVisibility(View.GONE);
                    binding2.textView18.setVisibility(View.GONE);
                    binding2.linearLayout5.setVisibility(View.GONE);
                }
                int width = ScreenUtil.getDisplayWidth();
                ViewGroup.LayoutParams params = binding2.imageView8.getLayoutParams();
                // The board height scales with screen width from a 375-wide design at 240 tall.
                // The multiply comes first so integer division keeps precision. Example: width
                // 1080 gives 240 * 1080 / 375 = 691.
                int mHeight = 240 * width / 375;
                params.height = mHeight;
                // Game id 0 is the bottle game and id 1 the survivor game. Any other id keeps
                // whatever images were set before.
                if (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 0) {
                    binding2.imageView9.setImageResource(R.drawable.game_bottle_fg);
                    binding2.imageView10.setImageResource(R.drawable.game_bottle_min);
                    binding2.textView18.setVisibility(View.GONE);
                    binding2.textView19.setText(getString(R.string.game_bottle));
                    binding2.linearLayout5.setBackgroundResource(R.drawable.shape_game_bottle);
                    // The bottle game never waits on a next round, so the flag is reset here.
                    AvRoomDataManager.get().gameNeedNext = false;

                } else if (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 1) {
                    binding2.linearLayout5.setBackgroundResource(R.drawable.shape_game_survivor);
                    binding2.imageView10.setImageResource(R.drawable.game_survivor_min);
                    binding2.textView19.setText(getString(R.string.game_survivor));
                    if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                        binding2.textView18.setVisibility(View.VISIBLE);
                    } else {
                        binding2.textView18.setVisibility(View.GONE);
                    }
                    binding2.imageView9.setImageResource(R.drawable.game_survivor_fg);
                }
                updateGameList();
            } else {
                // Outside game mode the message list is pushed down 20 dp. The round timer is
                // cancelled so it cannot fire into hidden views.
                layoutParams.topMargin = UIUtil.dip2px(context, 20.0);
                AvRoomDataManager.get().gameNeedNext = false;
                if (gameCountDownTimer != null) {
                    gameCountDownTimer.cancel();
                }
                binding2.textView12.setVisibility(View.GONE);
                binding2.imageView8.setVisibility(View.GONE);
                binding2.textView18.setVisibility(View.GONE);
                binding2.redPackageLayout.setVisibility(View.GONE);
                binding2.imageView9.setVisibility(View.GONE);
                binding2.dividerView2.setVisibility(View.GONE);
                binding2.imageView9.clearAnimation();
                binding2.imageView23.setVisibility(View.GONE);

                // Per-seat game state markers belong only to game mode; null entries are skipped.
                if (binding2.microView.getUserGameStateViews() != null) {
                    for (int j = 0; j < binding2.microView.getUserGameStateViews().size(); j++) {
                        ImageView imageView = binding2.microView.getUserGameStateViews().get(j);
                        if (imageView != null) {
                            imageView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else {
            layoutParams.topMargin = UIUtil.dip2px(context, 20.0);
            AvRoomDataManager.get().gameNeedNext = false;
            if (gameCountDownTimer != null) {
                gameCountDownTimer.cancel();
            }
            binding2.textView12.setVisibility(View.GONE);
            binding2.imageView8.setVisibility(View.GONE);
            binding2.textView18.setVisibility(View.GONE);
            binding2.redPackageLayout.setVisibility(View.GONE);
            binding2.imageView9.setVisibility(View.GONE);
            binding2.dividerView2.setVisibility(View.GONE);
            binding2.imageView9.clearAnimation();
            binding2.imageView23.setVisibility(View.GONE);

            if (binding2.microView.getUserGameStateViews() != null) {
                for (int j = 0; j < binding2.microView.getUserGameStateViews().size(); j++) {
                    ImageView imageView = binding2.microView.getUserGameStateViews().get(j);
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    private TextView likeText;
    private TextView qaLikeText;

    private QaGameInfo qaGameInfo;

    private View micLayout;
    private View emptyView;
    private View qaEmptyView;
    private TextView hiddenText;
    private View hintLayout;
    private View gameTipView;
    private View emptyView2;
    private ImageView qaAvatarView;
    private TextView gameEndText;
    private View cpGiftTipView;
    private ImageView imageView;
    private ImageView imageView5;
    private TextView qaActionText;

    private TextView qaGameNumText;

    private void refreshQaGameView() {
        // The action text is hidden on every refresh, whatever branch runs below.
        qaActionText.setVisibility(View.INVISIBLE);
        // The panel shows only once a Q&A game has been created. Otherwise the hint layout is
        // hidden at the end.
        if (qaGameInfo != null && qaGameInfo.isCrate()) {
            hintLayout.setVisibility(View.VISIBLE);
            gameTipView.setVisibility(View.GONE);
            // A running game without an asker avatar is treated like a game that has not started.
            if (qaGameInfo.isRun() && qaGameInfo.getQaAvatar() != null && !qaGameInfo.getQaAvatar().isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                qaEmptyView.setVisibility(View.GONE);
                cpGiftTipView.setVisibility(View.GONE);
                gamePanelView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageFit(context.getApplicationContext(), qaGameInfo.getQaAvatar(), qaAvatarView);
                qaGameNumText.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);
                // Arabic locales read the separate Arabic question text.
                if (ConfigUtil.LocaleHelper.isArabic()) {
                    hiddenText.setText(qaGameInfo.getProblemA());
                } else {
                    hiddenText.setText(qaGameInfo.getProblem());
                }
                hiddenText.setVisibility(View.VISIBLE);
                likeText.setVisibility(View.VISIBLE);
                likeText.setText("" + qaGameInfo.getUpNum());
                // Speed is zero-based, so speed 0 of 5 questions shows "1/5".
                qaGameNumText.setText((qaGameInfo.getSpeed() + 1) + "/" + qaGameInfo.getTotal());
                // The current asker cannot like their own question, so the like button is hidden
                // for them.
                if (qaGameInfo.getQaUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    micLayout.setVisibility(View.GONE);
                    emptyView2.setVisibility(View.VISIBLE);
                } else {
                    micLayout.setVisibility(View.VISIBLE);
                    // Once liked, the heart icon is hidden and the button is greyed out.
                    if (qaGameInfo.isUp()) {
                        imageView5.setVisibility(View.GONE);
                        qaLikeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_6A7175));
                        micLayout.setBackgroundResource(R.drawable.shape_white_round_66);
                    } else {
                        imageView5.setVisibility(View.VISIBLE);
                        imageView5.setImageResource(R.drawable.ic_qa_game_like);
                        qaLikeText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_39464F));
                        micLayout.setBackgroundResource(R.drawable.shape_white_22);
                    }
                    emptyView2.setVisibility(View.GONE);
                }
            } else {
                hiddenText.setText("");
                emptyView.setVisibility(View.GONE);
                hiddenText.setVisibility(View.GONE);

                qaEmptyView.setVisibility(View.VISIBLE);
                cpGiftTipView.setVisibility(View.VISIBLE);

                qaGameNumText.setVisibility(View.GONE);
                gamePanelView.setVisibility(View.GONE);
                progressView.setVisibility(View.GONE);
                micLayout.setVisibility(View.GONE);
                emptyView2.setVisibility(View.GONE);
                // Overrides the visibility set a few lines above: only the owner or an admin sees
                // the gift tip.
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    cpGiftTipView.setVisibility(View.VISIBLE);
                } else {
                    cpGiftTipView.setVisibility(View.GONE);
                }
                progressView.stop();
            }
            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                gameEndText.setVisibility(View.VISIBLE);
            } else {
                gameEndText.setVisibility(View.GONE);
            }
            // Returns early so the hint layout, shown above, is not hidden by the last line.
            return;

        }

        hintLayout.setVisibility(View.GONE);
    }

    private PkDetails pkDetails;
    private long roomId;
    private View gamePanelView;
    private CompletedView progressView;

    private FragmentHomePartyBinding binding2;

    private UserInfo currentUser;

    private long lastClickTime3 = 0;

    private void refreshLayout() {
        rootLayout.requestLayout();
    }

    private void onLikeGiftClick(View view) {
        sendLikeGift();
    }



    private void showMusterDialog() {
        // The first tap dismisses the call-together tip for good, so updateCallTogether no longer
        // shows it. The mic guide then shows unless its own preference was cleared.
        if (binding2.layout25.getVisibility() == View.VISIBLE) {
            SharedPreferencesUtils.put(context, "zhaoji_tips", false);
            binding2.layout25.setVisibility(View.GONE);
            boolean mMaiWeiGuild = (boolean) SharedPreferencesUtils.get(context, "mai_wei_guild", true);
            if (mMaiWeiGuild) {
                binding2.layout12.setVisibility(View.VISIBLE);
            } else {
                binding2.layout12.setVisibility(View.GONE);
            }

        }
        // While a call-together runs, anyone may open the user list. Starting one needs the role
        // set in callTogetherDetail.
        if (AvRoomDataManager.get().callTogetherBO != null && AvRoomDataManager.get().callTogetherBO.isRun()) {
            MusterUserListDialog musterUserListDialog = new MusterUserListDialog(context);
            musterUserListDialog.show();
        } else {
            if (AvRoomDataManager.get().callTogetherDetail != null) {
                boolean hasPermission = false;
                // Role 1 allows only the owner and role 2 the owner or an admin. Any other role,
                // or missing details, opens nothing.
                switch (AvRoomDataManager.get().callTogetherDetail.getRole()) {
                    case 1: //房主
                        if (AvRoomDataManager.get().isRoomOwner()) {
                            hasPermission = true;
                        }
                        break;
                    case 2: //管理员
                        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                            hasPermission = true;
                        }
                        break;
                }
                if (hasPermission) {
                    StartMusterDialog musterUserListDialog = new StartMusterDialog(context);
                    musterUserListDialog.show();
                }

            }
        }
    }


    /**
     * With show set, time is the remaining count shown next to the icon. Otherwise only users
     * allowed to start a call-together see the idle icon.
     */
    private void updateCallTogether(boolean show, int time) {
        if (show) {
            binding2.layout26.setVisibility(View.VISIBLE);
            binding2.imageView22.setImageResource(R.drawable.ic_zhaoji_true);
            binding2.textView24.setVisibility(View.VISIBLE);
            binding2.textView24.setText("" + time);
        } else {
            boolean hasPermission = false;
            if (AvRoomDataManager.get().isRoomOwner()) {
                hasPermission = true;
            }
            // Admins qualify only when the configured role is 2. The owner always qualifies.
            if (AvRoomDataManager.get().callTogetherDetail != null && AvRoomDataManager.get().callTogetherDetail.getRole() == 2) {
                if (AvRoomDataManager.get().isRoomAdmin()) {
                    hasPermission = true;
                }
            }
            if (hasPermission) {
                binding2.layout26.setVisibility(View.VISIBLE);
                binding2.imageView22.setImageResource(R.drawable.ic_zhaoji_false);
                binding2.textView24.setVisibility(View.GONE);
                // The tip keeps showing until showMusterDialog stores "zhaoji_tips" as false.
                boolean mGameTips = (boolean) SharedPreferencesUtils.get(context, "zhaoji_tips", true);
                if (mGameTips) {
                    binding2.layout25.setVisibility(View.VISIBLE);
                }
            } else {
                binding2.layout26.setVisibility(View.GONE);
            }

        }
    }

    private void playBottleRotateAnim(RoomGameBottleAttachment attachment) {
        View view = binding2.imageView9;
        // Uses the server-sent position as is; -1 through 8 each map to a fixed angle.
        int position = attachment.getPosition();
        switch (position) {
            case -1:
                currentRotationDegree = 71;
                break;
            case 0:
                currentRotationDegree = 102;
                break;
            case 1:
                currentRotationDegree = 138;
                break;
            case 2:
                currentRotationDegree = 169;
                break;
            case 3:
                currentRotationDegree = 212;
                break;
            case 4:
                currentRotationDegree = 242;
                break;
            case 5:
                currentRotationDegree = 281;
                break;
            case 6:
                currentRotationDegree = 329;
                break;
            case 7:
                currentRotationDegree = 360;
                break;
            case 8:
                currentRotationDegree = 36;
                break;
        }
        APPLog.i(logTag, "startGameCount serverPosition " + attachment.getPosition() + " local position " + position);
        // The spin is relative to the view's current rotation. Three full turns plus the target,
        // minus where the pointer already sits, always ends on the target angle. Example: sitting
        // at 71, seat 2 (169) gives 1080 + 169 - 71 = 1178 degrees, ending at 1249, which is 169
        // mod 360.
        bottleRotateAnimation = new RotateAnimation(0, (360 * 3 + currentRotationDegree) - view.getRotation(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        bottleRotateAnimation.setDuration(2000);
        bottleRotateAnimation.setRepeatCount(0);
        bottleRotateAnimation.setFillAfter(true);
        bottleRotateAnimation.setRepeatMode(Animation.RESTART);
        Paint rotatePaint = new Paint();
        rotatePaint.setAntiAlias(true);
        // A hardware layer with an anti-aliased paint is kept only for the spin and dropped again
        // in onAnimationEnd.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, rotatePaint);
        bottleRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束恢复无硬件加速
                view.setLayerType(View.LAYER_TYPE_NONE, rotatePaint);
                // Moves the final angle into the view's rotation property, then drops the
                // fill-after transform. The next spin's delta is measured from this value, so the
                // pointer does not jump.
                view.setRotation(currentRotationDegree);
                view.clearAnimation();
                if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                    CoreManager.notifyClients(IFaceCoreClient.class, "onMicLocalSvga", "room/game/selected.svga", attachment.getPosition(), -1, -1);
                }
                // The result stays on screen for 2 s before the pointer resets and isGameIng is
                // cleared, which lets a new round start.
                binding2.imageView9.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        binding2.imageView9.setImageResource(R.drawable.game_bottle_fg);
                        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                            binding2.imageView23.setVisibility(View.VISIBLE);
                        }
                        AvRoomDataManager.get().isGameIng = false;
                    }
                }, 2000);
                if (animation != null) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(bottleRotateAnimation);
    }

    private void refreshOnlineCount() {
        // Counts the online member list as held by AvRoomDataManager.
        onlineCountText.setText("" + AvRoomDataManager.get().getRoomOnlineMembers().size());

    }

    private void closeMicroPhone2(int index) {
        getPresenter().closeMicroPhone(index);
    }

    private void playSurvivorRotateAnim(RoomGameSurvivorAttachment attachment) {
        View view = binding2.imageView9;
        // Unlike the bottle, the survivor target is a uid, mapped here to its mic seat; a uid not
        // on any mic yields whatever getMicPosition returns for it.
        int position = AvRoomDataManager.get().getMicPosition(attachment.getSelectedUidNow());
        switch (position) {
            case -1:
                currentRotationDegree = 71;
                break;
            case 0:
                currentRotationDegree = 102;
                break;
            case 1:
                currentRotationDegree = 138;
                break;
            case 2:
                currentRotationDegree = 169;
                break;
            case 3:
                currentRotationDegree = 210;
                break;
            case 4:
                currentRotationDegree = 242;
                break;
            case 5:
                currentRotationDegree = 281;
                break;
            case 6:
                currentRotationDegree = 329;
                break;
            case 7:
                currentRotationDegree = 360;
                break;
            case 8:
                currentRotationDegree = 36;
                break;
        }
        APPLog.i(logTag, "selectUserSurvivorAnim local position " + position + " view.getRotation() " + view.getRotation() + " nowDegress " + currentRotationDegree);
        rotateAnimation = new RotateAnimation(0, (360 * 3 + currentRotationDegree) - view.getRotation(), Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        Paint rotatePaint = new Paint();
        rotatePaint.setAntiAlias(true);
        view.setLayerType(View.LAYER_TYPE_HARDWARE, rotatePaint);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //动画结束恢复无硬件加速
                view.setLayerType(View.LAYER_TYPE_NONE, rotatePaint);
                view.setRotation(currentRotationDegree);
                view.clearAnimation();
                // The explosion effect and the delayed reset below run only while the room is
                // still in game mode, so isGameIng is cleared only on that path.
                if (AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == 1) {
                    CoreManager.notifyClients(IFaceCoreClient.class, "onMicLocalSvga", "room/game/baozha.svga", position, -1, -1);
                    binding2.imageView9.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Replaces the selected list with the one from the message, then
                            // redraws the mic seats so they pick up the new state.
                            AvRoomDataManager.get().selectedUidList.clear();
                            if (attachment.getSelectedUidList() != null) {
                                AvRoomDataManager.get().selectedUidList.addAll(attachment.getSelectedUidList());
                            }
                            binding2.imageView9.setImageResource(R.drawable.game_survivor_fg);
                            AvRoomDataManager.get().isGameIng = false;
                            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                                binding2.imageView23.setVisibility(View.VISIBLE);
                            }
                            binding2.microView.getAdapter().notifyDataSetChanged();
                        }
                    }, 2000);
                }
                if (animation != null) {
                    animation.cancel();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(rotateAnimation);
    }

    /**
     * Last target angle of the game pointer, in degrees. Both spin animations set it and read it.
     * An out-of-range seat position leaves it unchanged, so the pointer lands on the previous
     * target again.
     */
    int currentRotationDegree = 0;

    private void removeStaleAvatars() {
        // Drops cached avatars whose account is no longer on any mic. Removal goes through the
        // iterator to avoid ConcurrentModificationException.
        Iterator<String> keys = avatarBitmapCache.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            boolean contains = false;
            // Each key scans every mic entry; seats without a member are skipped.
            for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
                ChatRoomMember roomMember = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i).mChatRoomMember;
                if (roomMember != null && key.equals(roomMember.getAccount())) {
                    contains = true;
                }
            }
            if (!contains) {
                keys.remove();
            }
        }
    }

    private void sendLikeGift() {
        // Sends nothing unless the config carries "likeUserGiftVO". A missing giftId there reads
        // as 0 through optInt.
        if (CoreManager.getCore(VersionsCore.class).getConfigData().optJSONObject("likeUserGiftVO") != null) {
            IGiftCore giftCore = CoreManager.getCore(IGiftCore.class);
            JSONObject likeObj = CoreManager.getCore(VersionsCore.class).getConfigData().optJSONObject("likeUserGiftVO");
            // Sends one like gift from this room to currentUser, so currentUser must be set before
            // this runs.
            giftCore.sendRoomGift(
                    Objects.requireNonNull(likeObj).optInt("giftId"), 0, roomId, currentUser.getUid(), 1, 0, 0L, 0L, 0L, 0);
        }
    }

    /**
     * Keyed by account; removeStaleAvatars prunes it against the mic queue.
     */
    private Map<String, Bitmap> avatarBitmapCache = new HashMap<>();

    private static final ItemInterpolator interpolator = new ItemInterpolator();


    private void kickMember(int index, ChatRoomMember roomMember) {
        kickMicroPhone(index, roomMember.getAccount());
    }
}
