/*
 * Drives a full-screen dialog for a red-versus-blue room PK contest, with four stages laid out by
 * applyPkState: 0 picks a duration and creates the contest, 1 shows the two seat panels where
 * on-mic users join or leave and the creator starts it, 2 shows a live countdown, a score bar and
 * contribution rankings, and 3 shows the result. Button handlers send form requests carrying uid,
 * ticket and roomUid. Successful join, leave and kick calls refetch the contest data, while
 * create, begin and close post a chat-room notice. fetchPkData feeds bindPkData, which stores the
 * data and stage in pkData and pkState; the timer, the mic views and the click handlers all read
 * those two fields. The ranking layout mode and the creator's uid live in the shared
 * AvRoomDataManager singleton, so they outlive a single dialog instance.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.comment.GridSpacingItemDecoration;
import com.pelridor.erban.databinding.DialogPkUserBaseBinding;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.RoomPkMicView;
import com.pelridor.xchat_core.bean.GiftDataEvent;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.im.custom.bean.RoomPkAttachment;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomPkDialogData;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.StringUtils2;
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * applyPkState only lays out views and never changes pkState. pkState is set only in bindPkData,
 * so every check of pkState reflects the stage of the last bound data, not the stage last laid
 * out.
 */
public class RoomPkDialog extends AppCompatDialog {

    private LinearLayout createLayout;
    private LinearLayout pkMicLayout;
    private LinearLayout beginLayout;
    private LinearLayout rankLayout;
    private RecyclerView chooseTimeRecycler;
    private RecyclerView redRankRecycler;
    private ImageView smallIcon;
    private RelativeLayout topLayout;
    private RoomPkMicView redMicView;

    private RecyclerView blueRankRecycler;
    private RoomPkMicView blueMicView;

    private ShapeTextView createButton;
    private ShapeTextView outButton;
    private ShapeTextView beginButton;
    private ShapeTextView redScoreText;
    private ShapeTextView blueScoreText;
    private ShapeLinearLayout closeLayout;

    private ShapeLinearLayout fixedTimeLayout;
    private ShapeLinearLayout joinRedLayout;
    private ShapeLinearLayout joinBlueLayout;
    private ShapeLinearLayout countTimeLayout;
    private DrawableTextView fixedTimeText;
    private DrawableTextView countTimeText;
    private RelativeLayout joinPeopleLayout;
    private RelativeLayout progressLayout;
    private View centerView;

    private SVGAImageView progressSvga;
    private SVGAImageView pkDynamicSvga;
    private SVGAImageView endSvga;

    private ImageView pkLogo;
    private ImageView openRankIcon;
    private Context context;

    /**
     * Holds the last data passed to bindPkData. The timer reads its end time and both mic views
     * receive it on every refresh. It is null until the first bind, and timer ticks do nothing
     * while it is null.
     */
    private RoomPkDialogData pkData = null;
    private View rootLayout;


    private RVBindingAdapter<RoomPkDialogData.PkUserinfo> redRankAdapter;
    private RVBindingAdapter<RoomPkDialogData.PkUserinfo> blueRankAdapter;
    private RVBindingAdapter<String> timeAdapter;

    /**
     * Both rank adapters use the same row layout and the same binder. They differ only in the side
     * number passed on: 1 for red, 2 for blue. Side 2 selects the mirrored medal icons and puts
     * the coin icon after the score.
     */
    private void initRankAdapters() {
        redRankAdapter = new RVBindingAdapter<RoomPkDialogData.PkUserinfo>(context, 30) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // Passes this side's own adapter so bindRankItem reads the row from the matching
                // contribution list.
                bindRankItem(redRankAdapter, holder.itemView, position, 1);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_pk_rank;
            }
        };
        blueRankAdapter = new RVBindingAdapter<RoomPkDialogData.PkUserinfo>(context, 30) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                bindRankItem(blueRankAdapter, holder.itemView, position, 2);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_pk_rank;
            }
        };
        redRankRecycler.setAdapter(redRankAdapter);
        blueRankRecycler.setAdapter(blueRankAdapter);
    }

    /**
     * A tap on the backdrop closes the dialog in every stage except 3, so the result stays on
     * screen until it is closed another way.
     */
    private void onRootClick(View view) {
        if (pkState != 3) {
            dismiss();
        }
    }

    /**
     * Resets the shared ranking mode to compact before closing. The next time stage 2 is laid out,
     * it then starts with the horizontal strip.
     */
    private void onSmallClick(View view) {
        AvRoomDataManager.get().isShowList = false;
        dismiss();
    }

    /**
     * Creates the contest with whatever duration selectedMinutes holds. That is 10 unless the user
     * tapped another chip.
     */
    private void onCreateClick(View view) {
        requestCountdown();
    }

    /**
     * Toggles the shared isShowList flag between the compact strip (355dp panel, horizontal lists)
     * and the expanded ranking (455dp panel, vertical lists). bindRankItem reads the same flag to
     * pick each row's layout, so the flag, the panel height and both layout managers must always
     * change together.
     */
    private void onOpenRankClick(View view) {
        if (AvRoomDataManager.get().isShowList) {
            topLayout.getLayoutParams().height = ScreenUtil.dip2px(355);
            AvRoomDataManager.get().isShowList = false;
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(RecyclerView.HORIZONTAL);
            redRankRecycler.setLayoutManager(manager);
            LinearLayoutManager manager0 = new LinearLayoutManager(context);
            manager0.setOrientation(RecyclerView.HORIZONTAL);
            blueRankRecycler.setLayoutManager(manager0);
            openRankIcon.setImageResource(R.drawable.ic_pk_rank_open);
        } else {
            AvRoomDataManager.get().isShowList = true;
            topLayout.getLayoutParams().height = ScreenUtil.dip2px(455);
            LinearLayoutManager manager1 = new LinearLayoutManager(context);
            manager1.setOrientation(RecyclerView.VERTICAL);
            redRankRecycler.setLayoutManager(manager1);
            LinearLayoutManager manager2 = new LinearLayoutManager(context);
            manager2.setOrientation(RecyclerView.VERTICAL);
            blueRankRecycler.setLayoutManager(manager2);
            openRankIcon.setImageResource(R.drawable.ic_pk_rank_close);
        }
    }

    /**
     * Closing asks for confirmation first. Only onOk sends switch type 2; cancelling leaves
     * everything as it is.
     */
    private void onCloseClick(View view) {
        new CommonDialog(context).showConfirmDialog(context.getString(R.string.close_pk), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                changePkState(2);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Switch type 1 starts the contest. The server reply is handled in changePkState, which also
     * posts the chat notice.
     */
    private void onBeginClick(View view) {
        changePkState(1);
    }

    /**
     * Only users already on a room mic may join; everyone else just gets a hint. Joining red sends
     * side 1 with operation 1.
     */
    private void onRedJoinClick(View view) {
        if (AvRoomDataManager.get().isMyOnMic()) {
            operateMic(1, 1);
        } else {
            ToastUtils.showText(context.getString(R.string.pk_up_mic));
        }
    }

    /**
     * Leaving sends operation 2 for the side held in pendingType. updateSelfInList records that
     * side when the current user is found in a seat list. If no side was ever recorded,
     * pendingType keeps its default of 0.
     */
    private void onOutClick(View view) {
        operateMic(pendingType, 2);
    }

    /**
     * Same check as the red button, but it sends side 2.
     */
    private void onBlueJoinClick(View view) {
        if (AvRoomDataManager.get().isMyOnMic()) {
            operateMic(2, 1);
        } else {
            ToastUtils.showText(context.getString(R.string.pk_up_mic));
        }
    }

    /**
     * Holds the stage value passed to bindPkData. The backdrop tap, the timer, gift taps, seat
     * padding and the local echo of chat notices all read it.
     */
    private int pkState;
    /**
     * Holds the side (1 red, 2 blue) that the current user was last found sitting on. It is
     * written by updateSelfInList and used by the out button.
     */
    private int pendingType;

    public RoomPkDialog(Context context) {
        super(context, R.style.roomExitDialog);
        init(context);
    }

    /**
     * The order matters: the content view must be set before initView looks up views, and
     * bindListeners needs those views to exist.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_room_pk);
        initView();
        bindListeners();

    }

    /**
     * Finds every view and starts both rank lists in compact horizontal mode. It then builds the
     * rank adapters, which need the recyclers already found, and mirrors the small icon and the
     * close button for right-to-left locales.
     */
    private void initView() {
        createLayout = (LinearLayout) findViewById(R.id.ll_create);
        pkMicLayout = (LinearLayout) findViewById(R.id.ll_pk_mic);
        beginLayout = (LinearLayout) findViewById(R.id.ll_begin);
        rankLayout = (LinearLayout) findViewById(R.id.ll_rank);
        chooseTimeRecycler = (RecyclerView) findViewById(R.id.rv_choose_time);
        redRankRecycler = (RecyclerView) findViewById(R.id.rv_rank_red);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);

        redMicView = findViewById(R.id.rpmv_red);
        blueRankRecycler = (RecyclerView) findViewById(R.id.rv_rank_blue);
        blueMicView = findViewById(R.id.rpmv_blue);

        createButton = (ShapeTextView) findViewById(R.id.stv_create);
        outButton = (ShapeTextView) findViewById(R.id.stv_out);
        beginButton = (ShapeTextView) findViewById(R.id.stv_begin);
        redScoreText = (ShapeTextView) findViewById(R.id.stv_red);
        blueScoreText = (ShapeTextView) findViewById(R.id.stv_blue);
        closeLayout = (ShapeLinearLayout) findViewById(R.id.sll_close);

        fixedTimeLayout = (ShapeLinearLayout) findViewById(R.id.sll_fixed_time);
        joinRedLayout = (ShapeLinearLayout) findViewById(R.id.sll_join_red);
        joinBlueLayout = (ShapeLinearLayout) findViewById(R.id.sll_join_blue);
        countTimeLayout = (ShapeLinearLayout) findViewById(R.id.sll_count_time);
        fixedTimeText = (DrawableTextView) findViewById(R.id.dtv_fixed_time);
        countTimeText = (DrawableTextView) findViewById(R.id.dtv_count_time);
        joinPeopleLayout = (RelativeLayout) findViewById(R.id.rl_join_people);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        centerView = findViewById(R.id.view_center);
        progressSvga = (SVGAImageView) findViewById(R.id.siv_progress);
        pkDynamicSvga = (SVGAImageView) findViewById(R.id.siv_pk_dynamic);
        endSvga = (SVGAImageView) findViewById(R.id.siv_end);
        pkLogo = (ImageView) findViewById(R.id.iv_pk_logo);
        openRankIcon = (ImageView) findViewById(R.id.iv_open_rank);
        smallIcon = findViewById(R.id.iv_small);
        rootLayout = findViewById(R.id.root_layout);

        // Sets the initial compact layout. onOpenRankClick and applyPkState later swap these
        // managers when the ranking mode changes.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        redRankRecycler.setLayoutManager(manager);
        LinearLayoutManager manager0 = new LinearLayoutManager(context);
        manager0.setOrientation(RecyclerView.HORIZONTAL);
        blueRankRecycler.setLayoutManager(manager0);

        initRankAdapters();

        // In right-to-left locales the small icon is anchored to the start edge of rl_all and the
        // close button to the parent's end; left-to-right does the reverse. Both cases use the
        // same 62dp and 83dp top offsets, and the small icon gets -10dp side margins so it
        // overhangs the panel edge.
        boolean isArab = ConfigUtil.LocaleHelper.isRtl();
        int dir = isArab ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) smallIcon.getLayoutParams();
        RelativeLayout.LayoutParams builder = (RelativeLayout.LayoutParams) closeLayout.getLayoutParams();
        // Each branch removes the opposite alignment rule before adding its own, so the params
        // never carry both a start and an end anchor at once.
        if (dir == View.LAYOUT_DIRECTION_RTL) {
            params.removeRule(RelativeLayout.ALIGN_END);
            params.addRule(RelativeLayout.ALIGN_START, findViewById(R.id.rl_all).getId());
            params.addRule(RelativeLayout.ALIGN_TOP, findViewById(R.id.rl_all).getId());
            params.setMargins(0, ScreenUtil.dip2px(62), 0, 0);
            params.setMarginStart(-ScreenUtil.dip2px(10));
            params.setMarginEnd(-ScreenUtil.dip2px(10));
            smallIcon.setLayoutParams(params);
            builder.removeRule(RelativeLayout.ALIGN_PARENT_START);
            builder.addRule(RelativeLayout.ALIGN_PARENT_END);
            builder.setMargins(0, ScreenUtil.dip2px(83), 0, 0);
            builder.setMarginStart(ScreenUtil.dip2px(12));
            builder.setMarginEnd(ScreenUtil.dip2px(12));
            closeLayout.setLayoutParams(builder);
        } else {
            params.removeRule(RelativeLayout.ALIGN_START);
            params.addRule(RelativeLayout.ALIGN_END, findViewById(R.id.rl_all).getId());
            params.addRule(RelativeLayout.ALIGN_TOP, findViewById(R.id.rl_all).getId());
            params.setMargins(-ScreenUtil.dip2px(10), ScreenUtil.dip2px(62), -ScreenUtil.dip2px(10), 0);
            smallIcon.setLayoutParams(params);
            builder.removeRule(RelativeLayout.ALIGN_PARENT_END);
            builder.addRule(RelativeLayout.ALIGN_PARENT_START);
            builder.setMargins(ScreenUtil.dip2px(12), ScreenUtil.dip2px(83), ScreenUtil.dip2px(12), 0);
            closeLayout.setLayoutParams(builder);
        }
        // The three labelled buttons follow the locale direction as well, so their icon and text
        // order mirror with the rest of the layout.
        findViewById(R.id.dtv_red_join).setLayoutDirection(dir);
        findViewById(R.id.dtv_close).setLayoutDirection(dir);
        findViewById(R.id.dtv_blue_join).setLayoutDirection(dir);
    }

    /**
     * Hides every stage-specific section so applyPkState can then show only the ones its stage
     * needs. pkLogo, smallIcon, the join buttons and the score views are not touched here; each
     * stage sets those itself.
     */
    private void resetViews() {
        createLayout.setVisibility(View.GONE);
        closeLayout.setVisibility(View.GONE);
        pkMicLayout.setVisibility(View.GONE);
        fixedTimeLayout.setVisibility(View.GONE);
        joinPeopleLayout.setVisibility(View.GONE);
        beginLayout.setVisibility(View.GONE);
        countTimeLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        rankLayout.setVisibility(View.GONE);
        pkDynamicSvga.setVisibility(View.GONE);
        endSvga.setVisibility(View.GONE);
        openRankIcon.setVisibility(View.GONE);
    }

    /**
     * Guards the one-time header sizing for stage 1 in bindPkData, so later rebinds do not resize
     * the panel again. applyPkState clears it, and sets it again when the creator's uid is already
     * known.
     */
    private boolean countdownShown = false;
    /**
     * Holds the chosen duration in minutes. The chooser maps chip positions 0 to 3 onto 5, 10, 30
     * and 60, and highlights the chip that matches.
     */
    private int selectedMinutes = 10;

    /**
     * Creates the contest on the server with the chosen duration. Code 11217 is checked before
     * success: the dialog closes, a PkTypeChange event carries the code, and the server message is
     * shown. On success a type 3 notice goes to the chat room. onError does nothing here, unlike
     * changePkState and fetchPkData, which show the error text.
     */
    private void requestCountdown() {

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        params.put("time", "" + selectedMinutes);
        RxNetClient.getInstance().request(ApiUrls.getPkEstablishRoomUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.getCode() == 11217) {
                    dismiss();
                    EventBus.getDefault().post(new Op.PkTypeChange(response.getCode()));
                    ToastUtils.showText(response.getErrorMessage());
                    return;
                }
                if (response.isSuccess()) {

                    // Passes an empty nick, so sendPkMessage leaves the attachment's nick unset
                    // for the creation notice.
                    sendPkMessage(3,"");
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * Removes a user from one side; type is the side number that the mic view callback supplies.
     * On success it refetches stage 1 data so both seat panels redraw without the removed user.
     */
    private void kickUser(int type, long uid) {

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        params.put("kickUid", "" + uid);
        params.put("type", "" + type);
        RxNetClient.getInstance().request(ApiUrls.getPkKickUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    fetchPkData(1);
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * type is the side (1 red, 2 blue) and operationType is 1 to join or 2 to leave. On success it
     * refetches stage 1 data and flips the buttons: a join shows the out button, and a leave shows
     * the two join buttons again.
     */
    private void operateMic(int type, int operationType) {

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        params.put("type", "" + type);
        params.put("operationType", "" + operationType);
        RxNetClient.getInstance().request(ApiUrls.getPkOperationUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.isSuccess()) {
                    // The refetch is asynchronous, so setJoinState runs first. When the data
                    // arrives, updateSelfInList may set the joined state again from the real seat
                    // lists.
                    fetchPkData(1);
                    if (operationType == 1) {
                        setJoinState(true);
                    } else {
                        setJoinState(false);
                    }
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * Switch type 1 begins the contest and type 2 closes it. The 11217 case is handled exactly as
     * in requestCountdown. On success the dialog closes, a close also shows a toast, and a notice
     * with the same type and the current user's nickname is sent to the room.
     */
    private void changePkState(int type) {

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        params.put("type", "" + type);
        RxNetClient.getInstance().request(ApiUrls.getPkSwitchUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response.getCode() == 11217) {
                    dismiss();
                    EventBus.getDefault().post(new Op.PkTypeChange(response.getCode()));
                    ToastUtils.showText(response.getErrorMessage());
                    return;
                }
                if (response.isSuccess()) {
                    dismiss();
                    if (type == 2) {
                        ToastUtils.showAppResource(R.string.pk_close);
                    }
                    sendPkMessage(type,CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick());
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.showText(error.getMessage());
            }
        });
    }


    /**
     * Builds a custom chat-room message addressed to the current room id, whose attachment carries
     * the type and, when non-empty, the nick. It is sent through IIMRoomCore. When pkState is 1 or
     * 2 it is also added to the local message list straight away. For example, a creation notice
     * sent before any data was bound sees pkState 0 and is not added locally.
     */
    private void sendPkMessage(int type,String nick) {

        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        RoomPkAttachment msg = new RoomPkAttachment(CustomAttachment.CUSTOM_MSG_PK_NOTIFY, CustomAttachment.CUSTOM_MSG_PK_NOTIFY);
        msg.setType(type);
        if (!TextUtils.isEmpty(nick)){
            msg.setNick(nick);
        }
        ChatRoomMessage roomMessage = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomInfo.getRoomId() + "", msg);

        // Closing here also stops the countdown and all animations through the overridden dismiss,
        // before the message goes out.
        dismiss();

        CoreManager.getCore(IIMRoomCore.class).sendMessage(roomMessage);
        if (pkState == 1 || pkState == 2) {
            IMNetEaseManager.get().addMessagesImmediately(roomMessage);
        }
    }

    /**
     * Looks for the current uid in one side's seat list. On a match it shows the out button and
     * records that side in pendingType; a miss changes nothing, and an empty list returns at once.
     * From API 24 the stream applies the same two steps to every match, while older devices stop
     * at the first match. Both paths end in the same state.
     */
    private void updateSelfInList(List<RoomPkDialogData.PkUserinfo> List, int type) {
        if (List.size() == 0) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            List.stream().filter(userinfo -> userinfo.getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()).forEach(new Consumer<RoomPkDialogData.PkUserinfo>() {
                @Override
                public void accept(RoomPkDialogData.PkUserinfo userinfo) {
                    setJoinState(true);
                    pendingType = type;
                }
            });
        } else {
            for (int i = 0; i < List.size(); i++) {
                if (CoreManager.getCore(IAccountCore.class).getCurrentUid() == List.get(i).getUid()) {
                    setJoinState(true);
                    pendingType = type;
                    return;
                }
            }
        }
    }

    // Fills the list up to the target size with empty seats whose avatar is "null".
    private void padWithPlaceholders(List<RoomPkDialogData.PkUserinfo> list, int target) {
        if (list == null) {
            list = new ArrayList<>();
        }
        // Pads the list in place, so the caller's own list object gains the placeholders. A list
        // already at or above the target is left alone. Example: one entry with target 4 gets
        // three placeholders, the loop breaking once the size reaches 4.
        if (list.size() < target) {
            for (int i = 0; i < target; i++) {
                if (list.size() >= target) break;
                list.add(new RoomPkDialogData.PkUserinfo("null"));
            }
        }
    }

    /**
     * Binds one ranking row. The shared isShowList flag picks expanded mode (rank number, wider
     * info, 34dp frames, name hidden on placeholders) or compact mode (42dp column, 28dp avatar in
     * a 36dp frame, background hidden but its space kept on placeholders). Then positions 0 to 2
     * get a medal and a gold, light-blue or peach stroke and rank colour. Real users show score,
     * avatar and nick; placeholders show the empty-seat image and the waiting text.
     */
    private void bindRankItem(RVBindingAdapter<RoomPkDialogData.PkUserinfo> adapter, View itemView, int position, int side) {
        DialogPkUserBaseBinding itemPkRankBinding = (DialogPkUserBaseBinding) DataBindingUtil.bind(itemView);
        if (AvRoomDataManager.get().isShowList) {
            itemPkRankBinding.llUserInfo.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            itemPkRankBinding.tvTitle.setVisibility(View.VISIBLE);
            itemPkRankBinding.viewLine.setVisibility(View.VISIBLE);
            itemPkRankBinding.rlContent.setVisibility(View.VISIBLE);
            itemPkRankBinding.sllBackground.setVisibility(View.GONE);
            itemPkRankBinding.rlBottom.getLayoutParams().height = ScreenUtil.dip2px(46);
            itemPkRankBinding.rlBottom.getLayoutParams().width = ScreenUtil.dip2px(34);
            itemPkRankBinding.rlTop.getLayoutParams().height = ScreenUtil.dip2px(34);
            itemPkRankBinding.rlTop.getLayoutParams().width = ScreenUtil.dip2px(34);
            itemPkRankBinding.ivVip.getLayoutParams().height = ScreenUtil.dip2px(12);
            itemPkRankBinding.ivVip.getLayoutParams().width = ScreenUtil.dip2px(14);
            ((RelativeLayout.LayoutParams) itemPkRankBinding.rlTop.getLayoutParams()).setMargins(0, 0, 0, 0);
            ((RelativeLayout.LayoutParams) itemPkRankBinding.ivVip.getLayoutParams()).setMargins(0, 0, 0, 0);
            // Placeholder rows are recognised by the literal avatar "null" that
            // padWithPlaceholders puts in.
            if (adapter.getPosition(position).avatar.equals("null")) {
                itemPkRankBinding.tvName.setVisibility(View.GONE);
            } else {
                itemPkRankBinding.tvName.setVisibility(View.VISIBLE);
            }
            // Shows the rank as a 1-based number, so position 0 reads "1".
            itemPkRankBinding.tvTitle.setText("" + (position + 1));
        } else {
            itemPkRankBinding.llUserInfo.getLayoutParams().width = ScreenUtil.dip2px(42);
            itemPkRankBinding.tvTitle.setVisibility(View.GONE);
            itemPkRankBinding.viewLine.setVisibility(View.GONE);
            itemPkRankBinding.rlBottom.getLayoutParams().height = ScreenUtil.dip2px(36);
            itemPkRankBinding.rlBottom.getLayoutParams().width = ScreenUtil.dip2px(36);
            itemPkRankBinding.rlTop.getLayoutParams().height = ScreenUtil.dip2px(28);
            itemPkRankBinding.rlTop.getLayoutParams().width = ScreenUtil.dip2px(28);
            itemPkRankBinding.ivVip.getLayoutParams().height = ScreenUtil.dip2px(10);
            itemPkRankBinding.ivVip.getLayoutParams().width = ScreenUtil.dip2px(12);
            ((RelativeLayout.LayoutParams) itemPkRankBinding.rlTop.getLayoutParams()).setMargins(ScreenUtil.dip2px(4), 0, ScreenUtil.dip2px(4), 0);
            ((RelativeLayout.LayoutParams) itemPkRankBinding.ivVip.getLayoutParams()).setMargins(ScreenUtil.dip2px(4), 0, ScreenUtil.dip2px(4), 0);
            if (adapter.getPosition(position).avatar.equals("null")) {
                itemPkRankBinding.sllBackground.setVisibility(View.INVISIBLE);
            } else {
                itemPkRankBinding.sllBackground.setVisibility(View.VISIBLE);
            }
            itemPkRankBinding.rlContent.setVisibility(View.GONE);
        }
        // The layout mode above is applied to every row, but styling and content stop here when
        // the list is empty or the position is negative.
        if (adapter.getmDataList().size() <= 0 || position < 0) {
            return;
        }
        // Only the first three positions receive medal icons and coloured strokes. Side 2 uses the
        // right-facing medal variants so the blue column mirrors the red one.
        if (position == 0) {
            if (side == 2) {
                itemPkRankBinding.ivVip.setImageResource(R.drawable.ic_pk_rank_first_right);
            } else {
                itemPkRankBinding.ivVip.setImageResource(R.drawable.ic_pk_rank_first);
            }
            itemPkRankBinding.svDivider.getShapeDrawableBuilder().setType(1).setStrokeColor(0xFFFFCF00).setStrokeSize(ScreenUtil.dip2px(1)).intoBackground();
            itemPkRankBinding.tvTitle.setTextColor(0xFFFFCF00);
        } else if (position == 1) {
            if (side == 2) {
                itemPkRankBinding.ivVip.setImageResource(R.drawable.ic_pk_rank_second_right);
            } else {
                itemPkRankBinding.ivVip.setImageResource(R.drawable.ic_pk_rank_second);
            }
            itemPkRankBinding.tvTitle.setTextColor(0xFFB1DAFF);
            itemPkRankBinding.svDivider.getShapeDrawableBuilder().setType(1).setStrokeColor(0xFFB1DAFF).setStrokeSize(ScreenUtil.dip2px(1)).intoBackground();
        } else if (position == 2) {
            if (side == 2) {
                itemPkRankBinding.ivVip.setImageResource(R.drawable.ic_pk_rank_thirdright);
            } else {
                itemPkRankBinding.ivVip.setImageResource(R.drawable.ic_pk_rank_third);
            }
            itemPkRankBinding.tvTitle.setTextColor(0xFFF6B092);
            itemPkRankBinding.svDivider.getShapeDrawableBuilder().setType(1).setStrokeColor(0xFFF6B092).setStrokeSize(ScreenUtil.dip2px(1)).intoBackground();
        }

        if (!adapter.getPosition(position).avatar.equals("null")) {
            itemPkRankBinding.dtvChat.setText(StringUtils2.formatCount(adapter.getPosition(position).getScore()));
            ImageLoadUtils.loadAvatarWithSuffix(context, adapter.getPosition(position).getAvatar(), itemPkRankBinding.civAvatar, AppConfig.thumbSuffix48);
            itemPkRankBinding.tvName.setText(adapter.getPosition(position).getNick());
            itemPkRankBinding.dtvFollow.setText(StringUtils2.formatCount(adapter.getPosition(position).getScore()));
            // The blue side puts the coin icon after the score and the red side before it,
            // mirroring the two columns.
            if (side == 2) {
                itemPkRankBinding.dtvFollow.setDrawableEnd(R.drawable.icon_gift_gold_coin);
            } else {
                itemPkRankBinding.dtvFollow.setDrawableStart(R.drawable.icon_gift_gold_coin);
            }
        } else {
            itemPkRankBinding.civAvatar.setImageResource(R.drawable.ic_pk_none_mic);
            itemPkRankBinding.dtvChat.setText("");
            itemPkRankBinding.dtvFollow.setText(context.getString(R.string.pk_wait));
            // Clears both coin drawables because a reused row may still hold either side's coin
            // from an earlier bind.
            itemPkRankBinding.dtvFollow.setDrawableStart(null);
            itemPkRankBinding.dtvFollow.setDrawableEnd(null);
        }
    }

    /**
     * In stage 1 it first records the user's own side from the real entries, then pads each side
     * to four seats so each panel always shows four slots. Both views get the same flag: pkState
     * != 1 and the ternary on the blue line are equivalent. The current pkData is passed along to
     * each view.
     */
    private void refreshMicViews(List<RoomPkDialogData.PkUserinfo> red, List<RoomPkDialogData.PkUserinfo> blue) {
        if (pkState == 1) {
            updateSelfInList(red, 1);
            updateSelfInList(blue, 2);
            padWithPlaceholders(red, 4);
            padWithPlaceholders(blue, 4);
        }
        redMicView.setData(1, red, pkState != 1, pkData);
        blueMicView.setData(2, blue, pkState == 1 ? false : true, pkData);
    }

    /**
     * Connects every button to its handler. Both mic views share micCallBack, which receives the
     * side in each call.
     */
    private void bindListeners() {
        rootLayout.setOnClickListener(v -> onRootClick(v));
        smallIcon.setOnClickListener(v -> onSmallClick(v));
        createButton.setOnClickListener(v -> onCreateClick(v));
        openRankIcon.setOnClickListener(v -> onOpenRankClick(v));
        closeLayout.setOnClickListener(v -> onCloseClick(v));
        beginLayout.setOnClickListener(v -> onBeginClick(v));
        joinRedLayout.setOnClickListener(v -> onRedJoinClick(v));
        outButton.setOnClickListener(v -> onOutClick(v));
        joinBlueLayout.setOnClickListener(v -> onBlueJoinClick(v));
        redMicView.setOnPkMicCallBack(micCallBack);
        blueMicView.setOnPkMicCallBack(micCallBack);
    }

    /**
     * onDelete kicks the user from the given side. When that user is the current user, the join
     * buttons return at once instead of waiting for the refetch. onShowGift acts only in stage 2
     * and only for a real uid (not -1); it posts a RankDialogGiftOpen event with type 1 carrying
     * the tapped user's uid, nick and avatar.
     */
    RoomPkMicView.OnPkMicCallBack micCallBack = new RoomPkMicView.OnPkMicCallBack() {
        @Override
        public void onDelete(int type, long id) {
            kickUser(type, id);
            if (id == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                setJoinState(false);
            }
        }

        @Override
        public void onShowGift(long uid, String nick, String avatar) {
            if (uid != -1 && pkState == 2) {
                GiftDataEvent giftDataEvent = new GiftDataEvent();
                giftDataEvent.setUid(uid);
                giftDataEvent.setNick(nick);
                giftDataEvent.setAvatar(avatar);
                giftDataEvent.setType(1);
                EventBus.getDefault().post(new Op.RankDialogGiftOpen(giftDataEvent));
            }
        }
    };

    /**
     * Builds a new adapter with four duration chips each time stage 0 is laid out. Every bind
     * first resets the chip to the dark unselected style, then highlights it if it matches
     * selectedMinutes. A tap stores the mapped minutes and rebinds all chips so the old highlight
     * clears. Example: the default 10 highlights chip 1; tapping chip 3 sets 60.
     */
    private void showTimeChooser() {
        timeAdapter = new RVBindingAdapter<String>(context, 25) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                ShapeTextView timeText = (ShapeTextView) holder.itemView.findViewById(R.id.stv_time);
                timeText.getShapeDrawableBuilder().setSolidColor(0x99000000).setRadius(ScreenUtil.dip2px(5)).intoBackground();
                timeText.setTextColor(0x80FFFFFF);
                timeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (selectedMinutes == 5 && position == 0) {
                    highlightSelectedTime(timeText);
                } else if (selectedMinutes == 10 && position == 1) {
                    highlightSelectedTime(timeText);
                } else if (selectedMinutes == 30 && position == 2) {
                    highlightSelectedTime(timeText);
                } else if (selectedMinutes == 60 && position == 3) {
                    highlightSelectedTime(timeText);
                }
                timeText.setOnClickListener(v -> {
                    if (position == 0) {
                        selectedMinutes = 5;
                    } else if (position == 1) {
                        selectedMinutes = 10;
                    } else if (position == 2) {
                        selectedMinutes = 30;
                    } else if (position == 3) {
                        selectedMinutes = 60;
                    }
                    notifyDataSetChanged();
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.layout_pk_choose_time;
            }
        };
        timeAdapter.add("5 min");
        timeAdapter.add("10 min");
        timeAdapter.add("30 min");
        timeAdapter.add("60 min");
        chooseTimeRecycler.setAdapter(timeAdapter);
        chooseTimeRecycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dip2px(10), ScreenUtil.dip2px(10)));
    }

    /**
     * Stores the data and stage for the timer and the click handlers, and refreshes both seat
     * panels with the current seat lists. The rest depends on the stage.
     */
    public void bindPkData(RoomPkDialogData data, int type) {
        pkData = data;
        pkState = type;
        refreshMicViews(data.getRedList(), data.getBlueList());

        // Stage 1 sizes the header only on its first bind. A viewer who is neither the creator nor
        // the room owner gets 338dp. The creator gets the close and begin buttons and 388dp. An
        // owner who did not create the contest gets close only and 338dp.
        if (type == 1) {
            if (!countdownShown) {
                countdownShown = true;
                if (data.getCreUid() != CoreManager.getCore(IAccountCore.class).getCurrentUid() && !AvRoomDataManager.get().isRoomOwner()) {
                    topLayout.getLayoutParams().height = ScreenUtil.dip2px(338);
                } else {
                    closeLayout.setVisibility(View.VISIBLE);
                    if (data.getCreUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                        beginLayout.setVisibility(View.VISIBLE);
                        topLayout.getLayoutParams().height = ScreenUtil.dip2px(388);
                    } else {
                        topLayout.getLayoutParams().height = ScreenUtil.dip2px(338);
                    }
                }
            }
            // Only a 5-minute duration gets a leading zero: 5 shows "05:00", 10 shows "10:00" and
            // 60 shows "60:00".
            fixedTimeText.setText((data.getTime() == 5 ? "0" + data.getTime() : data.getTime()) + ":00");
            // A count of -1 or 0 hides the count line with INVISIBLE, so its space is kept. A
            // positive count is shown through a formatted HTML string.
            if (data.getNum() != -1) {
                if (data.getNum() == 0) {
                    findViewById(com.lions.mobile.R.id.tv_num).setVisibility(View.INVISIBLE);
                } else {
                    ((TextView) findViewById(com.lions.mobile.R.id.tv_num)).setText(Html.fromHtml(context.getString(R.string.pk_begin_num, data.getNum())));
                    findViewById(com.lions.mobile.R.id.tv_num).setVisibility(View.VISIBLE);
                }
            } else {
                findViewById(com.lions.mobile.R.id.tv_num).setVisibility(View.INVISIBLE);
            }
        } else if (type == 2) {
            if (timerHandler != null) {
                timerHandler.sendMessage(timerHandler.obtainMessage(1));
            }
            updateScoreBar(data.getRedScore(), data.getBlueScore());
            padWithPlaceholders(data.getRedContributionList(), 3);
            padWithPlaceholders(data.getBlueContributionList(), 3);
            redRankAdapter.clear();
            blueRankAdapter.clear();
            redRankAdapter.addAll(data.getRedContributionList());
            blueRankAdapter.addAll(data.getBlueContributionList());
            AvRoomDataManager.get().redPKList.clear();
            AvRoomDataManager.get().bluePkList.clear();
            for (int i = 0; i < data.getRedList().size(); i++) {
                AvRoomDataManager.get().redPKList.add("" + data.getRedList().get(i).getUid());
            }
            for (int i = 0; i < data.getBlueList().size(); i++) {
                AvRoomDataManager.get().bluePkList.add("" + data.getBlueList().get(i).getUid());
            }
        } else if (type == 3) {
            // Stage 3 shows a static draw image centred when the scores tie. Otherwise it plays
            // the win animation aligned left when red leads and right when blue leads. Example:
            // red 120 and blue 80 puts the animation on the left.
            if (data.getRedScore() == data.getBlueScore()) {
                RelativeLayout.LayoutParams endSvgaBuilder = (RelativeLayout.LayoutParams) endSvga.getLayoutParams();
                endSvgaBuilder.addRule(RelativeLayout.CENTER_HORIZONTAL);
                endSvga.setLayoutParams(endSvgaBuilder);
                // Stops and clears any running animation first, so its frames do not draw over the
                // static draw image.
                endSvga.stopAnimation(true);
                endSvga.clear();
                endSvga.setImageResource(R.drawable.ic_pk_draw);
            } else {
                RelativeLayout.LayoutParams endSvgaBuilder = (RelativeLayout.LayoutParams) endSvga.getLayoutParams();
                if (data.getRedScore() > data.getBlueScore()) {
                    endSvgaBuilder.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    endSvgaBuilder.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                endSvga.setLayoutParams(endSvgaBuilder);
                SVGUtil.playLocalSvg("room/win.svga", context, endSvga);
            }
            // Shows the final podium as stage 2 does. Clearing before padding makes no difference,
            // because padding changes the data lists and not the adapters.
            updateScoreBar(data.getRedScore(), data.getBlueScore());
            redRankAdapter.clear();
            blueRankAdapter.clear();
            padWithPlaceholders(data.getRedContributionList(), 3);
            padWithPlaceholders(data.getBlueContributionList(), 3);
            redRankAdapter.addAll(data.getRedContributionList());
            blueRankAdapter.addAll(data.getBlueContributionList());
        }
    }

    // Ticks once per second while the PK is running and shows the remaining time.
    Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Each message with what 1 that arrives while pkState is 2 computes end time minus
            // now. While that is not negative it shows mm:ss and schedules the next tick 1000ms
            // later; once it goes negative it hides the countdown and drops every queued message.
            // Ticks that arrive in other stages, or before pkData exists, are neither shown nor
            // rescheduled. Example: 90,500ms left shows the formatted time, and the next tick runs
            // about one second later.
            if (msg.what == 1 && pkState == 2) {
                if (pkData != null) {
                    long targetTime = pkData.getEndTime() - System.currentTimeMillis();
                    if (targetTime >= 0) {
                        countTimeText.setVisibility(View.VISIBLE);
                        countTimeText.setText(TimeUtils.formatMinuteSecond(targetTime));
                        Message timerMessage = timerHandler.obtainMessage(1);
                        timerHandler.sendMessageDelayed(timerMessage, 1000);
                    } else {
                        countTimeText.setVisibility(View.GONE);
                        if (timerHandler != null) {
                            timerHandler.removeCallbacksAndMessages(null);
                        }
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void dismiss() {
        // Closes the window first, then stops the timer and all three animation players and clears
        // their callbacks, so nothing keeps ticking or animating after the dialog is gone.
        super.dismiss();
        timerHandler.removeCallbacksAndMessages(null);
        if (endSvga != null) {
            endSvga.stopAnimation(true);
            endSvga.clear();
            endSvga.setCallback(null);
        }
        if (progressSvga != null) {
            progressSvga.stopAnimation(true);
            progressSvga.clear();
            progressSvga.setCallback(null);
        }
        if (pkDynamicSvga != null) {
            pkDynamicSvga.stopAnimation(true);
            pkDynamicSvga.clear();
            pkDynamicSvga.setCallback(null);
        }
    }

    /**
     * Updates the seat panels with new seat lists. It uses the current pkState, so stage 1 padding
     * and self-detection apply just as in bindPkData.
     */
    public void updateMicUsers(List<RoomPkDialogData.PkUserinfo> red, List<RoomPkDialogData.PkUserinfo> blue) {
        refreshMicViews(red, blue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the window full-screen, transparent and undimmed, leaving all visuals to the
        // dialog's own layout.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the dialog is shown again during stage 2, any pending tick is removed before a new
        // one is sent. The countdown then resumes at once with a single chain of ticks.
        if (pkState == 2) {
            timerHandler.removeMessages(1);
            timerHandler.sendMessage(timerHandler.obtainMessage(1));
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the buttons' space, so the layout does not shift when the
     * out button and the join buttons swap.
     */
    public void setJoinState(boolean isJoin) {
        if (isJoin) {
            joinBlueLayout.setVisibility(View.INVISIBLE);
            joinRedLayout.setVisibility(View.INVISIBLE);
            outButton.setVisibility(View.VISIBLE);
        } else {
            joinBlueLayout.setVisibility(View.VISIBLE);
            joinRedLayout.setVisibility(View.VISIBLE);
            outButton.setVisibility(View.INVISIBLE);
        }
    }

    // Splits the score bar between red and blue, keeping each side at least 30dp wide.
    public void updateScoreBar(double red, double blue) {
        // All widths are pixels converted from dp: 301 total, a 30 minimum and a 271 maximum (301
        // minus 30). Example: red 300 and blue 100 give 0.75 of 301, about 225.75dp, which splits
        // to about 225 and 75. Red 1000 and blue 10 give about 298, above 271, which clamps to 271
        // and 30. Red 0 and blue 50 give 0, below 30, which becomes 30 and 271.
        int total = ScreenUtil.dip2px(301);
        int redMin = ScreenUtil.dip2px(30);
        int blueMax = ScreenUtil.dip2px(271);
        double redWidth = red / (red + blue) * total;
        int redInt = (int) redWidth;
        int blueInt = 0;
        if (redWidth > blueMax){
            redInt = blueMax;
            blueInt = redMin;
        } else if (redWidth < redMin){
            redInt = redMin;
            blueInt = blueMax;
        } else {
            redInt = (int) redWidth;
            blueInt = (int) (total - redWidth);
        }
        // When both scores are 0 the ratio is NaN. Both comparisons are false and the casts yield
        // 0, so this check splits the bar into two equal halves.
        if (redInt == 0){
            redInt = total / 2;
            blueInt = redInt;
        }
        redScoreText.getLayoutParams().width = redInt;
        blueScoreText.getLayoutParams().width = blueInt;
        // Scores are shown truncated to whole numbers.
        redScoreText.setText("" + (int) red);
        blueScoreText.setText("" + (int) blue);
        progressSvga.setVisibility(View.VISIBLE);
        // Places the progress animation 33dp before the red width, anchoring it to the boundary
        // between the two colours.
        progressSvga.setX(redInt - ScreenUtil.dip2px(33));
    }

    /**
     * Lays out one stage. It clears countdownShown, hides every section, then shows the ones this
     * stage needs. It neither changes pkState nor binds data. In stage 1 the seats are reset from
     * empty lists, and those are padded to four only if pkState is already 1.
     */
    public void applyPkState(int type) {
        countdownShown = false;
        resetViews();
        switch (type) {
            // Stage 0 returns the ranking to compact mode, uses a 353dp panel, shows the create
            // section without the small icon, and rebuilds the duration chooser.
            case 0: {
                AvRoomDataManager.get().isShowList = false;
                topLayout.getLayoutParams().height = ScreenUtil.dip2px(353);
                createLayout.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.GONE);
                showTimeChooser();
                break;
            }
            case 1: {
                // crePkUid is stored by fetchPkData from the last response. When it is -1 the
                // creator is unknown, countdownShown stays false, and header sizing waits for
                // bindPkData. Otherwise the same three-way sizing as bindPkData is applied here.
                if (AvRoomDataManager.get().crePkUid != -1) {
                    countdownShown = true;
                    if (AvRoomDataManager.get().crePkUid == CoreManager.getCore(IAccountCore.class).getCurrentUid() || AvRoomDataManager.get().isRoomOwner()) {
                        closeLayout.setVisibility(View.VISIBLE);
                        if (AvRoomDataManager.get().crePkUid == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                            beginLayout.setVisibility(View.VISIBLE);
                            topLayout.getLayoutParams().height = ScreenUtil.dip2px(388);
                        } else {
                            topLayout.getLayoutParams().height = ScreenUtil.dip2px(338);
                        }
                    } else {
                        topLayout.getLayoutParams().height = ScreenUtil.dip2px(338);
                    }
                }
                AvRoomDataManager.get().isShowList = false;
                pkLogo.setVisibility(View.VISIBLE);
                pkMicLayout.setVisibility(View.VISIBLE);
                fixedTimeLayout.setVisibility(View.VISIBLE);
                joinPeopleLayout.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.VISIBLE);
                // Starts with the join buttons visible. updateSelfInList switches to the out
                // button if the current user turns up in a bound seat list.
                setJoinState(false);
                refreshMicViews(new ArrayList<>(), new ArrayList<>());
                smallIcon.setImageResource(R.drawable.ic_pk_small);
                break;
            }
            case 2: {
                // Stages 2 and 3 reset crePkUid to -1, so a later stage 1 waits for the creator's
                // uid from a fresh response.
                AvRoomDataManager.get().crePkUid = -1;
                pkLogo.setVisibility(View.INVISIBLE);
                pkMicLayout.setVisibility(View.VISIBLE);
                countTimeLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                pkDynamicSvga.setVisibility(View.VISIBLE);
                rankLayout.setVisibility(View.VISIBLE);
                openRankIcon.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.VISIBLE);
                SVGUtil.playLocalSvg("room/futou.svga", context, pkDynamicSvga);
                SVGUtil.playLocalSvg("room/sd.svga", context, progressSvga);
                smallIcon.setImageResource(R.drawable.ic_pk_small);


                // Keeps whichever ranking mode the shared flag holds, with the same heights and
                // orientations that onOpenRankClick uses.
                if (!AvRoomDataManager.get().isShowList) {
                    topLayout.getLayoutParams().height = ScreenUtil.dip2px(355);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    redRankRecycler.setLayoutManager(manager);
                    LinearLayoutManager manager0 = new LinearLayoutManager(context);
                    manager0.setOrientation(RecyclerView.HORIZONTAL);
                    blueRankRecycler.setLayoutManager(manager0);
                    openRankIcon.setImageResource(R.drawable.ic_pk_rank_open);
                } else {
                    topLayout.getLayoutParams().height = ScreenUtil.dip2px(455);
                    LinearLayoutManager manager1 = new LinearLayoutManager(context);
                    manager1.setOrientation(RecyclerView.VERTICAL);
                    redRankRecycler.setLayoutManager(manager1);
                    LinearLayoutManager manager2 = new LinearLayoutManager(context);
                    manager2.setOrientation(RecyclerView.VERTICAL);
                    blueRankRecycler.setLayoutManager(manager2);
                    openRankIcon.setImageResource(R.drawable.ic_pk_rank_close);
                }
                break;
            }
            // Stage 3 swaps the small icon and stops the progress animation, replacing it with a
            // static image. It also shows the ranking section.
            case 3: {
                AvRoomDataManager.get().crePkUid = -1;
                pkDynamicSvga.setVisibility(View.GONE);
                pkLogo.setVisibility(View.VISIBLE);
                endSvga.setVisibility(View.VISIBLE);
                rankLayout.setVisibility(View.VISIBLE);
                pkMicLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                rankLayout.setVisibility(View.VISIBLE);
                openRankIcon.setVisibility(View.VISIBLE);
                smallIcon.setVisibility(View.VISIBLE);
                smallIcon.setImageResource(R.drawable.ic_pk_small_close);

                // Stops and clears the animation before setting the static image, so leftover
                // animation frames do not replace it.
                progressSvga.stopAnimation(true);
                progressSvga.clear();
                progressSvga.setImageResource(R.drawable.ic_pk_dynamic_progress);
                // The flag is set just before the check, so the result always opens in the
                // expanded vertical ranking with a 455dp panel.
                AvRoomDataManager.get().isShowList = true;
                if (!AvRoomDataManager.get().isShowList) {
                    topLayout.getLayoutParams().height = ScreenUtil.dip2px(355);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(RecyclerView.HORIZONTAL);
                    redRankRecycler.setLayoutManager(manager);
                    LinearLayoutManager manager0 = new LinearLayoutManager(context);
                    manager0.setOrientation(RecyclerView.HORIZONTAL);
                    blueRankRecycler.setLayoutManager(manager0);
                    openRankIcon.setImageResource(R.drawable.ic_pk_rank_open);
                } else {
                    topLayout.getLayoutParams().height = ScreenUtil.dip2px(455);
                    LinearLayoutManager manager1 = new LinearLayoutManager(context);
                    manager1.setOrientation(RecyclerView.VERTICAL);
                    redRankRecycler.setLayoutManager(manager1);
                    LinearLayoutManager manager2 = new LinearLayoutManager(context);
                    manager2.setOrientation(RecyclerView.VERTICAL);
                    blueRankRecycler.setLayoutManager(manager2);
                    openRankIcon.setImageResource(R.drawable.ic_pk_rank_close);
                }
                break;
            }
        }
    }

    /**
     * Marks the chosen duration chip with a gold gradient background, dark text and a bold face.
     * showTimeChooser resets every chip to the unselected style on each bind, so only the match
     * keeps this look.
     */
    public void highlightSelectedTime(ShapeTextView timeText) {
        timeText.getShapeDrawableBuilder().setSolidGradientColors(0xFFFFEAA4, 0xFFF5BC01).setSolidGradientOrientation(270).setRadius(ScreenUtil.dip2px(5)).intoBackground();
        timeText.setTextColor(0xFF544100);
        timeText.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Fetches the contest data. type is sent to the server and reused as the stage for bindPkData,
     * so a type 1 request always binds as stage 1. The room uid comes from the service room info,
     * falling back to the current room. On success the creator uid is stored in the shared
     * crePkUid before binding; on failure or error a toast shows the message.
     */
    public void fetchPkData(int type) {

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        } else {
            params.put("roomUid", "" + AvRoomDataManager.get().mCurrentRoomInfo.getUid());
        }
        params.put("type", "" + type);
        RxNetClient.getInstance().requestData(ApiUrls.getPkEjectListUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<RoomPkDialogData>>() {
            @Override
            public void onResponse(ServiceResult<RoomPkDialogData> response) {
                if (response.isSuccess()) {
                    AvRoomDataManager.get().crePkUid = response.getData().getCreUid();
                    bindPkData(response.getData(), type);
                } else {
                    ToastUtils.showText(response.getErrorMessage());
                }
            }

            @Override
            public void onError(Exception error) {
                ToastUtils.showText(error.getMessage());
            }
        });
    }
}
