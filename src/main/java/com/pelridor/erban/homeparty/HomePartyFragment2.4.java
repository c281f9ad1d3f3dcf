package com.pelridor.erban.homeparty;

import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.audio.widget.MusicPlayerView;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.adapter.RoomGameAdapter;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.CompletedView;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.bean.RoomGameConfVO;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.WarLevels;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Room screen fragment. The annotation supplies its HomePartyPresenter, and the many listener
 * interfaces let the dialogs and adapters call back directly into it.
 */
@CreatePresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements View
        .OnClickListener, GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener, RoomExitDialog
        .RoomExitListener, ShareDialog.OnShareToFriendsListener, MoreDialog.OnMoreDialogItemClick, BroadcastDialog
        .BroadcastListener, View.OnTouchListener, SendMoraDialog.MoraListener, BaseQuickAdapter
        .OnItemChildClickListener, PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener,
        HomeOnlineMemberAdapter.OnlineMemberListener, TurntableInfoDialog.TurntableInfoListener,
        TurntableIUserWinDialog.TurntableIUserWinListener, WarDrumInfoDialog.WarDrumInfoListener,
        WarDrumRunInfoDialog.WarDrumRunInfoListener, MicroItemView.OnMicroItemClickListener {

    private View emptyView;
    private TextView firstLikeText;
    private TextView firstNickText;
    private TextView seat2ScoreText;
    private TextView seat2NickText;
    private TextView seat3ScoreText;
    private TextView seat3NickText;
    private View qaGameSecondColumn;
    private View qaGameThirdLayout;
    private View qaGameSecondLayout;
    private View gameEntryView;
    private View rootView;
    private ImageView imageView;
    private ImageView bannerFlipper;
    private ImageView imageView4;
    private View gamePanelView;

    private TextView qaGameNumText;
    private TextView hiddenText;
    private TextView qaActionText;
    private TextView qaLikeText;
    private View qaEmptyView;
    private View qaStartLayout;
    private int currentMicIndex;
    private TextView familyNameView;
    private View animLayout;
    private MusicPlayerView musicPlayerView;
    private View cpGiftTipView;
    private WarDrumRunInfoDialog warDrumRunInfoDialog;
    private View emptyView2;
    private View gameTipView;
    private CompletedView progressView;
    private Button actionButton;
    private RecyclerView recyclerView;
    private RoomActivityBinding binding2;

    /**
     * When the bottom layout opens and the user is not on mic, the music view is hidden, the
     * player is reset and isShowMusic is cleared.
     */
    private void onMicStateChanged(boolean bottomLayoutOpen, int currentMicPosition) {
        // The mic charm ranking is requested for every mic change, but only when the room has that
        // feature.
        if (AvRoomDataManager.get().mServiceRoominfo.isRoomMicCharm()) {
            // 房间麦上人有魅力值排行榜
            getMvpPresenter().getRoomMicCharm(currentMicPosition);
        }

        if (bottomLayoutOpen) {
            if (!AvRoomDataManager.get().isMyOnMic()) {
                binding2.svgaView5.setVisibility(View.GONE);
                if (musicPlayerView != null) {
                    musicPlayerView.resetPlayer();
                }
                AvRoomDataManager.get().isShowMusic = false;
            }
        } else {
            // The stored "room_music_open" preference can only switch isShowMusic on here, never
            // off.
            boolean isShowMusic = (Boolean) SharedPreferencesUtils.get(mContext, "room_music_open", Boolean.FALSE);
            if (isShowMusic) {
                AvRoomDataManager.get().isShowMusic = true;
            }
            // The music view is shown only to a user who is on mic with music enabled.
            if (AvRoomDataManager.get().isMyOnMic() && AvRoomDataManager.get().isShowMusic) {
                binding2.svgaView5.setVisibility(View.VISIBLE);
            }
        }
        if (!AvRoomDataManager.get().isRoomOwner()) {
            if (bottomLayoutOpen) {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    // 房主上麦
                }
            } else {
                if (AvRoomDataManager.get().isOwnerOnMic()) {
                    // 房主在麦
                } else {
                    // 房主下麦
                }
            }
        }
    }

    /**
     * Room types 10 to 13 each get their own background image. Any other type hides the view, and
     * resource 0 clears the image so the previous background does not stay.
     */
    private void updateRoomTypeBackground() {
        if (AvRoomDataManager.get().roomType == 12) {
            binding2.svgaView4.setImageResource(R.drawable.ic_room_sing_bg);
            binding2.svgaView4.setVisibility(View.VISIBLE);
        } else if (AvRoomDataManager.get().roomType == 13) {
            binding2.svgaView4.setImageResource(R.drawable.ic_room_football_bg);
            binding2.svgaView4.setVisibility(View.VISIBLE);
        } else if (AvRoomDataManager.get().roomType == 11) {
            binding2.svgaView4.setImageResource(R.drawable.ic_room_birthday_bg);
            binding2.svgaView4.setVisibility(View.VISIBLE);
        } else if (AvRoomDataManager.get().roomType == 10) {
            binding2.svgaView4.setImageResource(R.drawable.ic_room_cp_bg);
            binding2.svgaView4.setVisibility(View.VISIBLE);
        } else {
            binding2.svgaView4.setVisibility(View.GONE);
            binding2.svgaView4.setImageResource(0);
        }
    }

    /**
     * Releases the message and mic views and detaches the music player's listeners. The bottom
     * view listener is set to null so the bottom view no longer calls back into this fragment.
     */
    private void releaseViews() {
        binding2.messageView.release();
        binding2.microView.releaseView();
        if (musicPlayerView != null) {
            musicPlayerView.detachListeners();
        }
        if (binding2.bottomView != null) {
            binding2.bottomView.setBottomViewListener(null);
        }
    }


    private TextView likeText;
    private TextView gameEndText;

    /**
     * The mic button has three states. Without a current room, or while in the audience role, it
     * is disabled and shown closed. Otherwise it is enabled and shown open unless muted.
     */
    private void updateMicButton() {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            binding2.bottomView.setMicBtnEnable(false);
            binding2.bottomView.setMicBtnOpen(false);
        } else {
            if (RtcEngineManager.get().isAudienceRole) {

                APPLog.d("mic_btn", "RtcEngineManager.get().isAudienceRole = " + RtcEngineManager.get().isAudienceRole);

                binding2.bottomView.setMicBtnEnable(false);
                binding2.bottomView.setMicBtnOpen(false);
            } else {

                APPLog.d("mic_btn", "RtcEngineManager.get().isMute = " + RtcEngineManager.get().isMute);

                if (RtcEngineManager.get().isMute) {
                    binding2.bottomView.setMicBtnEnable(true);
                    binding2.bottomView.setMicBtnOpen(false);
                } else {
                    binding2.bottomView.setMicBtnEnable(true);
                    binding2.bottomView.setMicBtnOpen(true);
                }
            }
        }
    }

    private RoomGameAdapter gameAdapter;

    private void initGameView() {
        // 游戏控制
        binding2.recyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
        gameAdapter = new RoomGameAdapter(R.layout.layout_room_game_item_view);
        binding2.recyclerView1.setAdapter(gameAdapter);
        gameAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The game list closes on every item tap, even when the item turns out to be null.
                binding2.linearLayout10.setVisibility(View.GONE);
                RoomGameConfVO roomGameConfVO = (RoomGameConfVO) gameAdapter.getItem(position);
                if (roomGameConfVO != null) {
                    // Items that are locked or cost nothing switch the game right away. Any other
                    // item first asks for confirmation of its gold price and then buys it.
                    if (roomGameConfVO.getLock() || roomGameConfVO.getGold() <= 0) {
                        getMvpPresenter().changeGame(roomGameConfVO.getId() + "");
                    } else {
                        getDialogManager().showTitledOkCancelDialog(Html.fromHtml(getString(R.string.bug_room_game, roomGameConfVO.getGold() + "")), "", false, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                getMvpPresenter().buyGame(roomGameConfVO.getId() + "");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                    }
                }
            }
        });

        binding2.linearLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a game is running, the game list cannot be opened or closed.
                if(AvRoomDataManager.get().isGameIng){
                    ToastUtils.showText(mContext.getString(R.string.wait_game_result));
                }else {
                    if (binding2.linearLayout10.getVisibility() != View.VISIBLE) {
                        binding2.linearLayout10.setVisibility(View.VISIBLE);
                    } else {
                        binding2.linearLayout10.setVisibility(View.GONE);
                    }
                    // The adapter is refreshed on every toggle, so the items redraw each time the
                    // list is shown.
                    gameAdapter.notifyDataSetChanged();
                }
            }
        });
        binding2.giftAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "room_game_tips" flag is cleared on every tap, even while a game is running.
                // The animation is stopped and the game started only when no game is in progress.
                SharedPreferencesUtils.put(mContext, "room_game_tips", Boolean.FALSE);
                if (!AvRoomDataManager.get().isGameIng) {
                    binding2.giftAnimationView.stopAnimation(true);
                    binding2.giftAnimationView.setVisibility(View.GONE);
                    startRoomGame();
                }
            }
        });

        binding2.dividerView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two-second debounce. The timestamp is updated before the game-running and
                // permission checks, so a rejected tap also starts a new window.
                if (System.currentTimeMillis() - lastClickTime2 < 2000) {
                    return;
                }
                lastClickTime2 = System.currentTimeMillis();
                if (AvRoomDataManager.get().isGameIng) {
                    return;
                }
                if (!AvRoomDataManager.get().isRoomAdmin() && !AvRoomDataManager.get().isRoomOwner()) {
                    ToastUtils.showAppResource(R.string.game_start_tips);
                    return;
                }else {
                    // When gameNeedNext is set and the room game id is 1, a confirmation dialog
                    // leads to surviveNext instead of starting a new game.
                    if (AvRoomDataManager.get().gameNeedNext && (AvRoomDataManager.get().mServiceRoominfo.getRoomGameId() == 1)) {
                        getDialogManager().showOkCancelDialog(getString(R.string.clear_data_tips), false, new CommonDialog.ConfirmListener() {
                            @Override
                            public void onOk() {
                                getMvpPresenter().surviveNext();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        startRoomGame();
                    }
                }
            }
        });
        binding2.textView18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                    // The next round needs more than one member on mic, and the caller must be one
                    // of them. Non-admins who are not the owner get no feedback.
                    if (AvRoomDataManager.get().getMicInCount() > 1) {
                        if (AvRoomDataManager.get().isMyOnMic()) {
                            getDialogManager().showOkCancelDialog(getString(R.string.clear_data_tips), false, new CommonDialog.ConfirmListener() {
                                @Override
                                public void onOk() {
                                    getMvpPresenter().surviveNext();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            ToastUtils.showText(getString(R.string.game_mic_tips));
                        }
                    } else {
                        ToastUtils.showText(getString(R.string.game_mic_count_tips));
                    }
                }
            }
        });

        // Runs after all listeners are attached, so the first layout refresh already has a working
        // game list and buttons.
        refreshGameLayout();
    }

    /**
     * Caches the question-game views and registers this fragment as the click listener for five of
     * them. It needs mView and binding2 to be set first.
     */
    private void bindViews() {
        // 70dp is converted to pixels once, when the views are bound, rather than on every use.
        bottomMarginPx = UIUtil.dip2px(mContext, 70.0);
        rootView = mView.findViewById(R.id.rl_vote);
        emptyView2 = mView.findViewById(R.id.tv_qa_next);
        gamePanelView = mView.findViewById(R.id.rl_qa_game_in);
        animLayout = mView.findViewById(R.id.ll_anim);
        qaStartLayout = mView.findViewById(R.id.tv_qa_start);
        cpGiftTipView = mView.findViewById(R.id.ll_qa_s);
        qaEmptyView = mView.findViewById(R.id.rl_qa_start_info);
        //游戏布局
        qaGameSecondLayout = mView.findViewById(R.id.rl_qa_game);
        gameTipView = mView.findViewById(R.id.rl_qa_game_result);
        hiddenText = (TextView) mView.findViewById(R.id.tv_qa_c);
        emptyView = mView.findViewById(R.id.ll_like);
        qaGameNumText = (TextView) mView.findViewById(R.id.tv_qa_game_num);
        qaActionText = (TextView) mView.findViewById(R.id.tv_qa_close);
        progressView = (CompletedView) mView.findViewById(R.id.cv_p);
        // 问答游戏第二列
        qaGameSecondColumn = mView.findViewById(R.id.rl_qa_game_second);
        // 问答游戏第一列
        gameEntryView = mView.findViewById(R.id.rl_qa_game_first);
        // 问答游戏第三列
        qaGameThirdLayout = mView.findViewById(R.id.rl_qa_game_third);
        imageView = (ImageView) mView.findViewById(R.id.qa_game_second);
        bannerFlipper = (ImageView) mView.findViewById(R.id.qa_game_first);
        imageView4 = (ImageView) mView.findViewById(R.id.qa_game_third);
        seat2ScoreText = (TextView) mView.findViewById(R.id.tv_game_like_second);
        seat2NickText = (TextView) mView.findViewById(R.id.tv_qa_game_nick_second);
        firstLikeText = (TextView) mView.findViewById(R.id.tv_game_like_first);
        firstNickText = (TextView) mView.findViewById(R.id.tv_qa_game_nick_first);
        seat3ScoreText = (TextView) mView.findViewById(R.id.tv_game_like_third);
        seat3NickText = (TextView) mView.findViewById(R.id.tv_qa_game_nick_third);
        likeText = (TextView) mView.findViewById(R.id.tv_game_like);
        qaLikeText = (TextView) mView.findViewById(R.id.tv_qa_vote);
        gameEndText = (TextView) mView.findViewById(R.id.tv_game_end);
        qaZImageView = (ImageView) mView.findViewById(R.id.iv_room_qa_z);
        qaActionText.setOnClickListener(this);
        qaStartLayout.setOnClickListener(this);
        emptyView2.setOnClickListener(this);
        rootView.setOnClickListener(this);
        binding2.layout21.setOnClickListener(this);
    }

    private ChatRoomMessage pendingMessage;

    /**
     * Turns rocketWater into the fill ratio of the band between two consecutive WarLevels
     * thresholds chosen by currentMicIndex (1 to 5). For example, with band limits 100 and 200 and
     * rocketWater 150, the ratio is 0.5. Any other index leaves the ratio at 0.
     */
    private void updateProgressRatio() {
        luckyProgress = 0.0f;
        float p = 0.0f;
        if (currentMicIndex == 1) {
            p = (float) (rocketWater - WarLevels.WAR_START) / (float) (WarLevels.WAR_2 - WarLevels.WAR_START);
        } else if (currentMicIndex == 2) {
            p = (float) (rocketWater - WarLevels.WAR_2) / (float) (WarLevels.WAR_3 - WarLevels.WAR_2);
        } else if (currentMicIndex == 3) {
            p = (float) (rocketWater - WarLevels.WAR_3) / (float) (WarLevels.WAR_4 - WarLevels.WAR_3);
        } else if (currentMicIndex == 4) {
            p = (float) (rocketWater - WarLevels.WAR_4) / (float) (WarLevels.WAR_5 - WarLevels.WAR_4);
        } else if (currentMicIndex == 5) {
            p = (float) (rocketWater - WarLevels.WAR_5) / (float) (WarLevels.WAR_6 - WarLevels.WAR_5);
        }

        // Ratios of 0.01 or less, including negative ones when rocketWater is below the band
        // start, are stored as 0. There is no upper bound, so a value past the band's end gives
        // more than 1.
        if (p > 0.01) {
            luckyProgress = p;
        } else {
            luckyProgress = 0.0f;
        }
    }

    /**
     * Static, so every instance of this fragment shares one interpolator.
     */
    private static final ItemInterpolator interpolator = new ItemInterpolator();

    private boolean isActive = true;
    private int bottomMarginPx = 0;

    private ImageView qaZImageView;
    private long lastClickTime;
    private long lastClickTime2;
    private List<MicMemberInfo> micMemberList;
    private MicMemberInfo selectedMicMember;
    private float luckyProgress = 0.0f;
    private double rocketWater;
    private String roomName;
    private int selectedIndex = -1;

    /**
     * Builds micMemberList in a fixed order. The room owner comes first, but only when not on a
     * mic, and is given mic position -1. Mic seats follow in ascending position order, because
     * SparseArray keeps its keys sorted.
     */
    private void buildMicMemberList(SparseArray<RoomQueueInfo> micMap, ChatRoomMember selectedChatRoomMember) {
        List<MicMemberInfo> micMemberInfos = new ArrayList<>();
        // 先添加房主
        if (!isOwnerOnMic2(micMap)) {
            UserInfo userInfoCacheBean = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            micMemberInfo.setRoomOwnner(true);
            micMemberInfo.setNick(userInfoCacheBean.getNick());
            micMemberInfo.setAvatar(userInfoCacheBean.getAvatar());
            micMemberInfo.setMicPosition(-1);
            micMemberInfo.setUid(userInfoCacheBean.getUid());
            micMemberInfos.add(micMemberInfo);
        }

        for (int i = 0; i < micMap.size(); i++) {
            MicMemberInfo micMemberInfo = new MicMemberInfo();
            // keyAt(i) is the mic position. The value can be looked up by key here because the key
            // comes from the same array.
            RoomQueueInfo roomQueueInfo = micMap.get(micMap.keyAt(i));
            ChatRoomMember mChatRoomMember = roomQueueInfo.mChatRoomMember;
            // A seat is listed only when its member has a non-empty account, nick and avatar.
            // Seats that are empty or only partly filled are skipped silently.
            if (mChatRoomMember != null) {
                String account = mChatRoomMember.getAccount();
                if (!TextUtils.isEmpty(account)) {
                    if (!TextUtils.isEmpty(mChatRoomMember.getNick())) {
                        if (!TextUtils.isEmpty(mChatRoomMember.getAvatar())) {
                            if (!AvRoomDataManager.get().isOwner(account)) {
                                // selectedMicMember is assigned before its fields are filled. It
                                // is the same object that gets added below, so it ends up
                                // complete. When nothing matches, the previous selection is kept.
                                if (selectedChatRoomMember != null && selectedChatRoomMember.getAccount().equals(account)) {
                                    selectedMicMember = micMemberInfo;
                                }
                                if (AvRoomDataManager.get().isRoomOwner(account)) {
                                    micMemberInfo.setRoomOwnner(true);
                                }
                                micMemberInfo.setRoomInvisible(roomQueueInfo.roomInvisible);
                                micMemberInfo.setNick(mChatRoomMember.getNick());
                                micMemberInfo.setAvatar(mChatRoomMember.getAvatar());
                                micMemberInfo.setMicPosition(micMap.keyAt(i));
                                // The uid comes from parsing the account string.
                                micMemberInfo.setUid(NumberUtils.parseLong(account));
                                micMemberInfos.add(micMemberInfo);
                            }
                        }
                    }
                }
            }
        }
        this.micMemberList = micMemberInfos;
    }
}
