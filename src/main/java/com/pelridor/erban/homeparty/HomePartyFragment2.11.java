package com.pelridor.erban.homeparty;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.HomeOnlineMemberAdapter;
import com.pelridor.erban.avroom.adapter.RoomGameAdapter;
import com.pelridor.erban.avroom.adapter.MicroViewAdapter;
import com.pelridor.erban.avroom.widget.RoomBoxView;
import com.pelridor.erban.avroom.widget.RoomPkDialog;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.libcommon.base.factory.BindPresenter;
import com.pelridor.erban.ui.widget.BroadcastDialog;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.MicroItemView;
import com.pelridor.erban.ui.widget.MoreDialog;
import com.pelridor.erban.ui.widget.PKDetailDialog;
import com.pelridor.erban.ui.widget.PKMoraDialog;
import com.pelridor.erban.ui.widget.RoomExitDialog;
import com.pelridor.erban.ui.widget.RoomGameDialog;
import com.pelridor.erban.ui.widget.SendMoraDialog;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.ui.widget.TurntableCreateDialog;
import com.pelridor.erban.ui.widget.TurntableIUserWinDialog;
import com.pelridor.erban.ui.widget.TurntableInfoDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumCreateDialog;
import com.pelridor.erban.ui.widget.WarDrumInfoDialog;
import com.pelridor.erban.ui.widget.WarDrumRunInfoDialog;
import com.pelridor.erban.databinding.RoomActivityBinding;
import com.pelridor.xchat_core.bean.BoxInfo;
import com.pelridor.xchat_core.bean.RoomConfig;
import com.pelridor.xchat_core.bean.RoomGameConfVO;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.result.TurntableCreateInfo;
import com.pelridor.xchat_core.result.TurntableDetails;
import com.pelridor.xchat_core.result.WarDrumCreateInfo;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.room.bean.RoomPkData;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.room.view.IHomePartyView;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

/**
 * Room screen for home-party rooms: it receives room config, online members, PK state and game
 * setup from HomePartyPresenter through IHomePartyView.
 */
@BindPresenter(HomePartyPresenter.class)
public class HomePartyFragment2 extends BaseMvpFragment<IHomePartyView, HomePartyPresenter> implements View.OnClickListener,
        GiftDialog.OnGiftDialogBtnClickListener, UserInfoDialog.OnUserInfoDialogBtnClickListener,
        ShareDialog.OnShareDialogItemClick, IHomePartyView, MicroViewAdapter.OnMicroItemClickListener,
        RoomExitDialog.RoomExitListener, ShareDialog.OnShareToFriendsListener,
        MoreDialog.OnMoreDialogItemClick, BroadcastDialog.BroadcastListener, View.OnTouchListener,
        SendMoraDialog.MoraListener, BaseQuickAdapter.OnItemChildClickListener,
        PKMoraDialog.MoraJoinListener, PKDetailDialog.PKListener, HomeOnlineMemberAdapter.OnlineMemberListener,
        TurntableInfoDialog.TurntableInfoListener, TurntableIUserWinDialog.TurntableIUserWinListener,
        WarDrumInfoDialog.WarDrumInfoListener, WarDrumRunInfoDialog.WarDrumRunInfoListener,
        MicroItemView.OnMicroItemClickListener {


    private ImageView imageView;

    private ChatRoomMessage message;

    private List<String> stringList = new ArrayList<>();

    private int index = -1;

    private Button chatBtn;
    // 更多
    private MoreDialog moreDialog = null;
    private RoomGameDialog gameDialog = null;
    private RoomBoxView boxView;
    private static final CosineInterpolator interpolator = new CosineInterpolator();
    private CustomAttachment customAttachment;
    private RoomActivityBinding viewBinding;


    /**
     * pk
     **/
    private RoomPkData data;
    private RoomPkDialog pkDialog;


    private HomeOnlineMemberAdapter onlineMemberAdapter;
    private RoomGameAdapter gameAdapter;

    private TurntableDetails turntableDetails;
    private WarDrumDetails warDrumDetails;
    private TurntableCreateDialog turntableCreateDialog;
    private WarDrumCreateDialog warDrumCreateDialog;


    @Override
    public void getLuckBoxInfo(RoomConfig roomConfig) {
        if (roomConfig != null) {
            showRedPackets(roomConfig.getRedPacketList());
            // The pay amount is stored in the shared room data manager, not in this fragment.
            AvRoomDataManager.get().payMoney = roomConfig.getPayMoney();
        }
        if (roomConfig != null && roomConfig.getLuckyGiftList() != null && !roomConfig.getLuckyGiftList().isEmpty()) {
            BoxInfo boxInfo;
            for (int i = 0; i < roomConfig.getLuckyGiftList().size(); i++) {
                boxInfo = (BoxInfo) roomConfig.getLuckyGiftList().get(i);
                if (boxInfo.isShowBox()) {
                    long currentTime = System.currentTimeMillis();
                    if (boxInfo.isReceiveBox()) {
                        //领取启宝箱
                        boxInfo.setShowEndTime(currentTime + boxInfo.getBoxTime() * 1000);
                        boxInfo.setTime(currentTime + boxInfo.getBoxTime() * 1000);
                    } else {
                        boxInfo.setShowEndTime(currentTime + boxInfo.getBoxTime() * 1000);
                        // An unreceived box stays valid 15 seconds past its display end. With
                        // boxTime 60 at time T, showEndTime is T+60000 and time is T+75000.
                        boxInfo.setTime(currentTime + (boxInfo.getBoxTime() + 15) * 1000);
                    }
                    boxView.addBox(boxInfo);
                }
            }
        }
        if (roomConfig.getCallTogetherRun() != null) {
            AvRoomDataManager.get().callTogetherBO = roomConfig.getCallTogetherRun();
            updateCallTogether(roomConfig.getCallTogetherRun().isRun(), roomConfig.getCallTogetherRun().getNum());
        } else {
            updateCallTogether(false, 0);
        }
        setRoomActNum(roomConfig.getRoomActNum());
        updateBossView();
        // Only games with getShow() true are listed. A null config list keeps the adapter's
        // previous data, but updateGameList still runs.
        if (roomConfig.getRoomGameConfList() != null) {
            List<RoomGameConfVO> onList = new ArrayList<>();
            for (RoomGameConfVO gameConfVO : roomConfig.getRoomGameConfList()) {
                if (gameConfVO.getShow()) {
                    onList.add(gameConfVO);
                }
            }
            gameAdapter.setNewData(onList);
        }
        updateGameList();

        viewBinding.messageView.refresh();
    }


    @Override
    public void getOnlineList(List<RoomOnlineMember> roomOnlineMembers) {

        // A null or empty result leaves the adapter and the online count unchanged.
        if (!ListUtil.isEmpty(roomOnlineMembers)) {
            List<RoomOnlineMember> memberList = new ArrayList<>();
            refreshOnlineCount();
            // At most the first 10 members are shown; 25 members gives a list of 10. The adapter
            // always gets a new list, never the caller's.
            if (roomOnlineMembers.size() <= 10) {
                memberList.addAll(roomOnlineMembers);
                onlineMemberAdapter.setNewData(memberList);
            } else {
                for (int i = 0; i < 10; i++) {
                    memberList.add(roomOnlineMembers.get(i));
                }
                onlineMemberAdapter.setNewData(memberList);
            }
        }
    }

    @Override
    public void getPkData(final RoomPkData data) {
        this.data = data;
        if (gameDialog != null) {
            gameDialog.setData(data.isOpen(), data.getEndTime());
        }
        updatePkEntrance(data);
        // Type 0 means there is no PK to show or broadcast, so nothing is posted to EventBus.
        if (data.getType() != 0) {
            refreshRoomPk();
            EventBus.getDefault().post(data);
        }
        // Type 2 fetches PK data again on top of the refresh above.
        if (data.getType() == 2) {
            requestPkData();
        }
        // The flag is cleared before the post, so the PK dialog opens at most once per room entry,
        // even if PK data arrives again.
        if (AvRoomDataManager.get().isFirstEnterRoom()) {
            AvRoomDataManager.get().setFirstEnterRoom(false);
            // The runnable captures the final data parameter, so it acts on this call's PK state
            // even if the field is replaced before it runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (data.getType() != 0) {
                        requestPkDialogData(data.getType());
                        if (pkDialog == null) {
                            pkDialog = new RoomPkDialog(mContext);
                        }
                        pkDialog.applyPkState(data.getType());

                        // The dialog appears 300 ms after the runnable runs, delayed through the
                        // mic view's message queue.
                        viewBinding.microView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pkDialog.show();
                            }
                        }, 300);
                    }
                }
            });
        }
    }

    @Override
    public void getRoomSchedule(com.alibaba.fastjson.JSONObject process) {
        viewBinding.bottomView.setInRoomProgress(process);
    }

    @Override
    public void getTurntableInit(TurntableCreateInfo info) {
        // Dismisses the progress dialog opened before the init request, including when a turntable
        // is already running.
        getDialogManager().dismissDialog();

        // A running turntable blocks creating another; only a toast is shown.
        if (turntableDetails != null) {
            ToastUtils.showText(getString(R.string.turntable_game_in));
            return;
        }

        // The create dialog and its listener are made once and reused for later calls.
        if (turntableCreateDialog == null) {
            turntableCreateDialog = new TurntableCreateDialog(mContext);
            turntableCreateDialog.setTurntalbeListener(new TurntableCreateDialog.TurntalbeListener() {
                @Override
                public void addTurntable(int count, int consMoney, boolean stealHead) {
                    getDialogManager().showProgressDialog(mContext, "");
                    getMvpPresenter().addTurntable(count, consMoney, stealHead);
                }
            });
        }
        if (!turntableCreateDialog.isShowing()) {
            turntableCreateDialog.show();
        }
        // Init data is set after show(), so a dialog shown for the first time has already run its
        // onCreate.
        turntableCreateDialog.setInitData(info);


    }

    @Override
    public void getWarDrumInit(WarDrumCreateInfo info) {
        getDialogManager().dismissDialog();

        if (warDrumDetails != null) {
            ToastUtils.showText(getString(R.string.turntable_game_in));
            return;
        }

        // The war drum dialog is rebuilt on every call, so no input from an earlier session
        // carries over.
        if (warDrumCreateDialog != null) {
            if (warDrumCreateDialog.isShowing()) {
                warDrumCreateDialog.dismiss();
            }
            warDrumCreateDialog = null;
        }

        if (warDrumCreateDialog == null) {
            warDrumCreateDialog = new WarDrumCreateDialog(mContext);
            warDrumCreateDialog.setWarDrumListener(new WarDrumCreateDialog.WarDrumListener() {
                @Override
                public void addTurntable(int consMoney, boolean stealHead) {
                    // A progress dialog covers the request; the next getWarDrumInit call dismisses
                    // it at its start.
                    getDialogManager().showProgressDialog(mContext, "");
                    getMvpPresenter().addWardrum(consMoney, stealHead);
                }
            });
        }
        if (!warDrumCreateDialog.isShowing()) {
            warDrumCreateDialog.show();
        }
        warDrumCreateDialog.setInitData(info);

    }
}
