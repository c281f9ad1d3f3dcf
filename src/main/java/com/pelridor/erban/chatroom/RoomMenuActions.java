/*
 * Builds the popup-menu buttons for a chat-room member and the server and SDK requests behind
 * them. The actions cover viewing a profile, seat (mic) control, kicking, blacklisting, admin and
 * guest roles, gifts and reports. Each factory returns a PopupButton whose listener does its work
 * when tapped, reading shared room state from AvRoomDataManager and the current uid from
 * IAccountCore at that moment. The kick and blacklist paths fetch the member from ChatRoomService
 * when none was passed in, and cache it in the room's member list. They then call the server, and
 * only after it agrees do they free the seat, drop the queue entry or kick through the SDK.
 * Several paths cast the given Context to BaseMvpActivity to reach its CommonDialog, so callers
 * must pass such an activity there.
 */
package com.pelridor.erban.chatroom;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.widget.GiftDialog;
import com.pelridor.erban.ui.widget.UserInfoDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.im.custom.bean.RoomKitOutAttachment;
import com.pelridor.xchat_core.im.room.IIMRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.utils.AppLogReportUtil;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A stateless holder of static factories. Each listener keeps the arguments it was built with,
 * while seat, queue and account lookups run at tap time, so they see the room as it is when
 * tapped.
 */
public class RoomMenuActions {
    /**
     * The account string is turned into a long by NumberUtils.parseLong only when tapped, and a
     * new profile dialog is built on every tap.
     */
    public static PopupButton createViewInfoItem(Context context, String account) {
        return new PopupButton(context.getResources().getString(R.string.see_data),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        new UserInfoDialog(context, NumberUtils.parseLong(account)).show();
                    }
                });
    }

    /**
     * 取消连麦
     *
     */
    public static PopupButton createDownMicItem(final DataCallback<String> callback) {
        // The label comes from the application context, so this button can be built without an
        // activity at hand.
        return new PopupButton(BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text), () -> {
                    long account = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                    // The seat is looked up for the current user's own uid at tap time, so the
                    // button always frees the caller's own seat, wherever it is by then. The SDK
                    // call gets no completion callback.
                    int position = AvRoomDataManager.get().getMicPosition(account);
                    IMNetEaseManager.get().downMicroPhoneBySdk(position, null);
                }
        );
    }

    /**
     * 解除禁麦
     *
     */
    public static PopupButton createNoForbidMicItem(int position, PopupButton.ButtonClickListener buttonClickListener) {
        // Only the label is set here; what unforbidding does is left wholly to the caller's
        // listener.
        return new PopupButton(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic), buttonClickListener);
    }

    /**
     * 邀请连麦
     */
    public static PopupButton createInviteOnMicItem(String userId) {
        return new PopupButton(BasicConfig.INSTANCE.getAppContext().getString(R.string.inviteonmic),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        // The free seat is chosen when tapped, not when the menu is built, so
                        // seats taken in the meantime are skipped.
                        final int position = AvRoomDataManager.get().findFreePosition();
                        // Integer.MIN_VALUE is the value findFreePosition gives when no seat is
                        // free; the user then gets the no_empty_mic toast and no invite is sent.
                        if (position == Integer.MIN_VALUE) {
                            ToastUtils.showText(BasicConfig.INSTANCE.getAppContext().getString(R.string.no_empty_mic));
                            return;
                        }
                        // A successful invite needs no local action here; only a failure is
                        // surfaced, as a toast carrying the throwable's message.
                        IMNetEaseManager.get().inviteMicroPhoneBySdk(NumberUtils.parseLong(userId), position)
                                .subscribe(result -> {
                                }, throwable -> ToastUtils.showText(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage()));
                    }
                });
    }

    /**
     * Wraps the caller's listener, so a null listener yields a button that does nothing on tap
     * instead of throwing.
     */
    public static PopupButton createEmbraceDownMicItem(String userId, PopupButton.ButtonClickListener listener) {
        return new PopupButton(BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        if (listener != null) {
                            listener.onClick();
                        }
                    }
                });
    }

    public static PopupButton createKickOutItem(Context context,
                                                ChatRoomMember member,
                                                String roomId,
                                                String account) {
        // Hands the work to KickOutClick, which copes with a null member by fetching it by account
        // before offering a duration.
        return new PopupButton(context.getResources().getString(R.string.kick_out_room), new KickOutClick(member, context, account, roomId));
    }

    /**
     * Only the label is set here; forbidding the seat is left wholly to the caller's listener.
     */
    public static PopupButton createForbidMicItem(int position, PopupButton.ButtonClickListener buttonClickListener) {
        return new PopupButton(BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic), buttonClickListener);
    }

    public static PopupButton createAddToBlackListItem(Context context,
                                                       ChatRoomMember member,
                                                       String roomId,
                                                       String account) {
        return new PopupButton(context.getResources().getString(R.string.add_to_black_list),
                () -> {
                    // With a member at hand, a confirmation naming the member's nick comes first,
                    // and blacklisting is requested only on OK. Context must be a BaseMvpActivity,
                    // or the cast throws on tap.
                    if (member != null) {
                        ((BaseMvpActivity) context).getBackClickListener()
                                .showConfirmDialog(
                                        context.getResources().getString(R.string.add_to_black_tip,
                                                member.getNick()),
                                        true,
                                        new CommonDialog.OkCallback() {
                                            @Override
                                            public void onOk() {
                                                requestAddToBlacklist(context, roomId, member.getAccount(), true, member);
                                            }
                                        });
                    } else {
                        // With no member, it is fetched by account. Only a successful, non-empty
                        // result leads on: the first member is added to the room's all-member list
                        // and blacklisted straight away, with no confirmation on this path. A
                        // failed or empty fetch ends silently.
                        List<String> accounts = new ArrayList<>();
                        accounts.add(account);
                        // 补发查询
                        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts)
                                .setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
                                    @Override
                                    public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                                        if (code == ResponseCode.RES_SUCCESS && result != null && result.size() > 0) {
                                            ChatRoomMember member = result.get(0);
                                            AvRoomDataManager.get().mRoomAllMemberList.add(member);
                                            requestAddToBlacklist(context, roomId, member.getAccount(), true, member);
                                        }
                                    }
                                });
                    }
                });
    }

    public static PopupButton createSetManagerItem(final Context context,
                                                   final String roomId,
                                                   final String account,
                                                   final int type) {
        // The type picks the label: 1 gives set_manager, 2 black_delete and 3 cancel_team_admin,
        // while any other value leaves the title empty.
        String title = "";
        switch (type) {
            case 1:
                title = BasicConfig.INSTANCE.getAppContext().getString(R.string.set_manager);
                break;
            case 2:
                title = BasicConfig.INSTANCE.getAppContext().getString(R.string.black_delete);
                break;
            case 3:
                title = BasicConfig.INSTANCE.getAppContext().getString(R.string.cancel_team_admin);
                break;
        }
        return new PopupButton(title, () -> {
            // Types 1 and 2 both show the same del_room_admin prompt, and ManagerSetConfirm makes
            // the call only on OK. Every other type, 3 included, calls the service at once without
            // asking.
            if (type == 1 || type == 2) {
                CommonDialog backClickListener = ((BaseMvpActivity) context).getBackClickListener();
                backClickListener.showConfirmDialog(context.getString(R.string.del_room_admin), true, new ManagerSetConfirm(roomId, account, type, context));
            } else {
                // On this direct path the success toast is always the cancel_room_admin_member
                // text, whatever the type; on failure the server's message is shown.
                IMNetEaseManager.get().setManagerByService(roomId, account, type, new DataCallback<ChatRoomMember>() {
                    @Override
                    public void onSuccess(ChatRoomMember chatRoomMember) {
                        ToastUtils.showText(context.getString(R.string.cancel_room_admin_member));
                    }

                    @Override
                    public void onFail(int i, String s) {
                        ToastUtils.showText(s);
                    }
                });
            }
        });
    }

    public static PopupButton createSetVipGuestItem(final String roomId,
                                                    final String account,
                                                    final boolean isGuest) {
        // isGuest true labels the button to set the distinguished-guest role; false reuses the
        // black_delete label. Both send isGuest to the service and toast the same success string.
        String title = isGuest ? BasicConfig.INSTANCE.getAppContext().getString(R.string.set_distinguished_guest)
                : BasicConfig.INSTANCE.getAppContext().getString(R.string.black_delete);
        return new PopupButton(title, () -> IMNetEaseManager.get().setVipGuestByService(roomId, account, isGuest,
                    new DataCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember chatRoomMember) {
                        ToastUtils.showText(BasicConfig.INSTANCE.getAppContext().getString(R.string.set_room_admin_member));
                    }

                    @Override
                    public void onFail(int i, String s) {
                        ToastUtils.showText(s);
                    }
                }));
    }

    /**
     * Lets callers attach any action to a button through createCallbackItem without writing a
     * PopupButton listener themselves.
     */
    public interface MenuAction {
        void execute();
    }

    public static PopupButton createCallbackItem(String title, final MenuAction action) {
        return new PopupButton(title, new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                // The action is called without a null check, so callers must pass one; it runs
                // again on every tap.
                action.execute();
            }
        });
    }

    /**
     * The uid string is both the button label and the title of the report list that
     * ReportMenuClick opens; type is stored there and read by the per-category listeners.
     */
    public static PopupButton createReportItem(Context context, final String uid, int type) {
        ReportMenuClick click = new ReportMenuClick(context, type, uid);
        return new PopupButton(uid, click);
    }

    public static PopupButton createGiftItem(final Context context,
                                             final Fragment fragment,
                                             final ChatRoomMember member,
                                             final GiftDialog.OnGiftDialogBtnClickListener giftDialogBtnClickListener) {
        return new PopupButton(context.getResources().getString(R.string.gift_action),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        // A new dialog is built on each tap and given the current seat map from
                        // AvRoomDataManager together with the tapped member.
                        GiftDialog giftDialog =
                                new GiftDialog(context, fragment, AvRoomDataManager.get().mMicQueueMemberMap, member);
                        // The button listener is optional; with null the dialog keeps whatever
                        // default it has.
                        if (giftDialogBtnClickListener != null) {
                            giftDialog.setGiftDialogBtnClickListener(giftDialogBtnClickListener);
                        }
                        giftDialog.show();
                    }
                });
    }

    /**
     * Runs only after the server has approved a kick. It frees the member's seat, drops them from
     * the mic queue, kicks them through the SDK and then announces it in the room. The extension
     * map goes along with the SDK kick, carrying reason "kick" and the acting uid, plus
     * micPosition and account when the member held a seat.
     */
    private static void kickMemberFromRoom(String account, ChatRoomMember member, String roomId) {
        Map<String, Object> extension = new HashMap<>(2);
        extension.put("reason", "kick");
        long administratorsUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        extension.put("administratorsUid", administratorsUid + "");

        // Only a seated member gets seat handling: the seat index goes into the extension, a log
        // line is reported and the seat is released before the kick is sent.
        if (AvRoomDataManager.get().isOnMic(NumberUtils.parseLong(account))) {
            int position = AvRoomDataManager.get().getMicPosition(NumberUtils.parseLong(account));
            extension.put("micPosition", position);
            extension.put("account", account);
            AppLogReportUtil.reportLog("用户 " + administratorsUid + "踢用户 " + account + "出房间");
            IMNetEaseManager.get().downMicroPhoneBySdk(position, null);// 主动下麦
        }

        // 队列中存在
        if (AvRoomDataManager.get().mMicInListMap.get(Integer.parseInt(member.getAccount())) != null) {
            IMNetEaseManager.get().removeMicInList(member.getAccount(), roomId, null);
        }

        // The room id and account are both parsed to long for the SDK. The BiConsumer gets either
        // a result string or a throwable; on failure only a toast is shown, after the seat and
        // queue steps have already run.
        IMNetEaseManager.get().kickMemberFromRoomBySdk(NumberUtils.parseLong(roomId),
                NumberUtils.parseLong(account), extension).subscribe(
                new BiConsumer<String, Throwable>() {
                    @Override
                    public void accept(String s, Throwable throwable) throws Exception {
                        if (throwable != null) {
                            ToastUtils.showText(BasicConfig.INSTANCE.getAppContext(), throwable.getMessage());
                        } else {
                            Logger.d("kick out mic and room: " + s);
                            // On success a kick-out custom message is built from the cached login
                            // user's nick as admin and the member's nick as target. It is sent to
                            // the room and also added to the local message list, and a kick notice
                            // for the account follows.
                            RoomKitOutAttachment attachment = new RoomKitOutAttachment(CustomAttachment.CUSTOM_MSG_KIT_OUT_ROOM, 0);
                            attachment.setAdminName(CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getNick());
                            attachment.setKitOutName(member.getNick());
                            ChatRoomMessage attMsg = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, attachment);
                            CoreManager.getCore(IIMRoomCore.class).sendMessage(attMsg);
                            CoreManager.getCore(IRoomCore.class).addMessages(attMsg);
                            IMNetEaseManager.get().noticeKickOutChatMember(null, account);
                        }
                    }
                });
    }

    /**
     * Asks the server to bar the member for kickOutTime hours, one of the AppConfig hour constants
     * chosen in a duration dialog. The caller's ticket and uid are sent along, and only a
     * successful reply leads on to kickMemberFromRoom.
     */
    public static void requestKickOut(Context context, String kickOutUid, ChatRoomMember member, String roomId, int
            kickOutTime) {

        Map<String, String> params = RequestParams.create();
        params.put("roomId", roomId);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("passiveUid", String.valueOf(kickOutUid));
        params.put("kickTime", kickOutTime + "");

        // Network errors are dropped. A failed ServiceResult shows its message in a single-button
        // dialog, which needs context to be a BaseMvpActivity.
        RxNetClient.getRxNet().post(ApiUrls.getKickPeopleUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<String> data) {
                if (data.isSuccess()) {
                    /**
                     * 踢出房间的时候
                     * 先查询此 相应的Member是否在mic位上 先下麦 然后踢出房间
                     */
                    kickMemberFromRoom(kickOutUid, member, roomId);
                } else {
                    ((BaseMvpActivity) context).getBackClickListener()
                            .showMessageDialog(data.getMessage(), new CommonDialog.SingleButtonCallback() {
                                @Override
                                public void onOk() {
                                }
                            });
                }
            }
        });
    }

    /**
     * Posts a blacklist change for charmUid, with type "1" when isAdd is true and "2" when it is
     * false. Whatever isAdd was, a successful reply shows the add_room_blacklist toast, removes
     * the member from the mic queue and releases their seat.
     */
    public static void requestAddToBlacklist(final Context context,
                                             String roomId,
                                             String charmUid,
                                             boolean isAdd,
                                             final ChatRoomMember member) {
        Map<String, String> params = RequestParams.create();
        params.put("roomId", roomId);
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("passiveUid", String.valueOf(charmUid));
        params.put("type", isAdd ? "1" : "2");// 1：加入黑名单，2.从黑名单移除

        final String finalRoomId = roomId;
        RxNetClient.getRxNet().post(ApiUrls.getPullBlackUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(ServiceResult<String> data) {
                // A null reply is ignored without any message.
                if (data == null) {
                    return;
                }
                if (data.isSuccess()) {
                    ToastUtils.showText(context.getString(R.string.add_room_blacklist));
                    // 队列中存在
                    if (AvRoomDataManager.get().mMicInListMap.get(Integer.parseInt(member.getAccount())) != null) {
                        IMNetEaseManager.get().removeMicInList(member.getAccount(), String.valueOf(finalRoomId), null);
                    }

                    int position = AvRoomDataManager.get().getMicPosition(member.getAccount());
                    IMNetEaseManager.get().downMicroPhoneBySdk(position);// 主动下麦
                } else {
                    ((BaseMvpActivity) context).getBackClickListener()
                            .showMessageDialog(data.getMessage(), new CommonDialog.SingleButtonCallback() {
                                @Override
                                public void onOk() {
                                }
                            });
                }
            }
        });
    }


    /**
     * Shows the success toast before the request is even sent, whatever its outcome, and ignores
     * both the reply and errors. The reported uid goes under "type" and the category under
     * "reportType". The reporter's uid goes under "reportUid", and the current room info's uid
     * under "uid", which is "0" outside a room.
     */
    public static void requestReport(final Context context, int uid, int reportType) {
        if (context != null) {
            // The toast only appears for the two activity types; any other context, or null, still
            // sends the report.
            if (context instanceof BaseMvpActivity) {
                ((BaseMvpActivity) context).showToastText(context.getResources().getString(R.string.report_success_tip));
            } else if (context instanceof BaseActivity) {
                ((BaseActivity) context).showToastText(context.getResources().getString(R.string.report_success_tip));
            }
        }
        Map<String, String> params = RequestParams.create();
        params.put("reportType", reportType + "");
        params.put("type", uid + "");
        // phoneNo falls back to an empty string when there is no cached login user, so the request
        // is still sent.
        params.put("phoneNo", CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo() == null ? "" : CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getPhone());
        params.put("reportUid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("uid", AvRoomDataManager.get().mCurrentRoomInfo == null ? "0" : AvRoomDataManager.get().mCurrentRoomInfo.getUid() + "");
        RxNetClient.getRxNet().post(ApiUrls.getReportSaveUrl(), params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(JsonWrapper data) {
            }
        });
    }

    /**
     * 显示举报列表
     *
     * @param context 弹窗的容器的上下文
     * @param nick    举报列表的标题
     */
    public static void showReportMenu(final Context context, final String nick, final int uid) {
        // The four options are numbered by their order: report_rule_political 1,
        // report_rule_vulgar 2, report_rule_adv 3 and report_rule_attack 4. Each one posts a
        // report on the same uid when tapped.
        AnalyticsUtils.logEvent(context,"click_room_report");
        final List<PopupButton> reportTitles = new ArrayList<>(); // 举报选项列表

        PopupButton report_political = new PopupButton(context.getResources().getString(R.string.report_rule_political),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        requestReport(context, uid, 1);
                    }
                });

        PopupButton report_pornography = new PopupButton(context.getResources().getString(R.string.report_rule_vulgar),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        requestReport(context, uid, 2);
                    }
                });
        PopupButton report_abet = new PopupButton(context.getResources().getString(R.string.report_rule_adv),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        requestReport(context, uid, 3);
                    }
                });
        PopupButton report_abusive = new PopupButton(context.getResources().getString(R.string.report_rule_attack),
                new PopupButton.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        requestReport(context, uid, 4);
                    }
                });

        reportTitles.add(report_political);
        reportTitles.add(report_pornography);
        reportTitles.add(report_abet);
        reportTitles.add(report_abusive);

        // The dialog used depends on the activity type: BaseMvpActivity's back-click dialog, else
        // BaseActivity's loading dialog. Any other context shows nothing, though the analytics
        // event has already been logged.
        CommonDialog dialog = null;
        if (context instanceof BaseMvpActivity) {
            dialog = ((BaseMvpActivity) context).getBackClickListener();
        } else if (context instanceof BaseActivity) {
            dialog = ((BaseActivity) context).getLoadingDialog();
        }

        if (dialog != null) {
            dialog.showReportList(nick,
                    reportTitles,
                    context.getResources().getString(R.string.cancel),
                    context.getResources().getString(R.string.reprot_tips));
        }

    }

    /**
     * Shows the same four-option report menu as showReportMenu, but builds it on tap from stored
     * fields. Each category listener keeps a reference back to this object and reads its context
     * and type when tapped.
     */
    static class ReportMenuClick implements PopupButton.ButtonClickListener {
        private Context context;
        private int type;
        private String title;


        ReportMenuClick(Context context, int type, String title) {
            this.context = context;
            this.type = type;
            this.title = title;
        }

        @Override
        public void onClick() {
            // With a null context, nothing happens, not even the analytics event.
            if (context == null) {
                return;
            }
            AnalyticsUtils.logEvent(context,"click_room_report");
            final List<PopupButton> reportTitles = new ArrayList<>(); // 举报选项列表

            PopupButton report_political = new PopupButton(context.getResources().getString(R.string.report_rule_political),
                    new ReportPoliticalClick(this));

            PopupButton report_pornography = new PopupButton(context.getResources().getString(R.string.report_rule_vulgar),
                    new ReportVulgarClick(this));
            PopupButton report_abet = new PopupButton(context.getResources().getString(R.string.report_rule_adv),
                    new ReportAdvClick(this));
            PopupButton report_abusive = new PopupButton(context.getResources().getString(R.string.report_rule_attack),
                    new ReportAttackClick(this));

            reportTitles.add(report_political);
            reportTitles.add(report_pornography);
            reportTitles.add(report_abet);
            reportTitles.add(report_abusive);

            CommonDialog dialog = null;
            if (context instanceof BaseMvpActivity) {
                dialog = ((BaseMvpActivity) context).getBackClickListener();
            } else if (context instanceof BaseActivity) {
                dialog = ((BaseActivity) context).getLoadingDialog();
            }
            if (dialog != null) {
                dialog.showReportList(title,
                        reportTitles,
                        context.getResources().getString(R.string.cancel),
                        context.getResources().getString(R.string.reprot_tips));
            }
        }

        /**
         * The four nested listeners differ only in the category constant they send with
         * menu.context and menu.type: political 1, vulgar 2, adv 3 and attack 4.
         */
        static class ReportVulgarClick implements PopupButton.ButtonClickListener {
            private final ReportMenuClick menu;

            ReportVulgarClick(ReportMenuClick menu) {
                this.menu = menu;
            }

            @Override
            public void onClick() {
                requestReport(menu.context, menu.type, 2);
            }
        }

        static class ReportAttackClick implements PopupButton.ButtonClickListener {
            private final ReportMenuClick menu;

            ReportAttackClick(ReportMenuClick menu) {
                this.menu = menu;
            }

            @Override
            public void onClick() {
                requestReport(menu.context, menu.type, 4);
            }
        }

        static class ReportPoliticalClick implements PopupButton.ButtonClickListener {
            private final ReportMenuClick menu;

            ReportPoliticalClick(ReportMenuClick menu) {
                this.menu = menu;
            }

            @Override
            public void onClick() {
                requestReport(menu.context, menu.type, 1);
            }
        }

        static class ReportAdvClick implements PopupButton.ButtonClickListener {
            private final ReportMenuClick menu;

            ReportAdvClick(ReportMenuClick menu) {
                this.menu = menu;
            }

            @Override
            public void onClick() {
                requestReport(menu.context, menu.type, 3);
            }
        }
    }

    /**
     * Keeps the kick target. A tap offers a ban duration at once when the member is known, or
     * fetches the member first when it is not.
     */
    static class KickOutClick implements PopupButton.ButtonClickListener {
        private final ChatRoomMember member;
        private final Context context;
        private final String account;
        private final String roomId;

        KickOutClick(ChatRoomMember member, Context context, String account, String roomId) {
            this.member = member;
            this.context = context;
            this.account = account;
            this.roomId = roomId;
        }

        @Override
        public void onClick() {
            // Context must be a BaseMvpActivity for the duration chooser to be shown.
            if (member != null) {
                ((BaseMvpActivity) context).getBackClickListener().showDurationChooser(new KickDurationChooser(this));
            } else {
                // KickMemberQueryCallback handles the lookup by account; a failed or empty result
                // means no chooser appears and nothing is kicked.
                List<String> accounts = new ArrayList<>();
                accounts.add(account);
                // 补发查询
                NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts)
                        .setCallback(new KickMemberQueryCallback(this));
            }
        }

        /**
         * Maps each of the four duration choices to its AppConfig hour constant and passes on the
         * stored member, which is non-null on this path.
         */
        static class KickDurationChooser implements CommonDialog.DurationChooser {
            private final KickOutClick choose;

            KickDurationChooser(KickOutClick choose) {
                this.choose = choose;
            }

            @Override
            public void onTwelveHour() {
                requestKickOut(choose.context, choose.account, choose.member, choose.roomId, AppConfig.shortHours);
            }

            @Override
            public void onOneDay() {
                requestKickOut(choose.context, choose.account, choose.member, choose.roomId, AppConfig.dayHours);
            }

            @Override
            public void onThreeDay() {
                requestKickOut(choose.context, choose.account, choose.member, choose.roomId, AppConfig.threeDayHours);
            }

            @Override
            public void onSevenDay() {
                requestKickOut(choose.context, choose.account, choose.member, choose.roomId, AppConfig.weekHours);
            }
        }

        static class KickMemberQueryCallback extends RequestCallbackWrapper<List<ChatRoomMember>> {
            private final KickOutClick click;

            KickMemberQueryCallback(KickOutClick click) {
                this.click = click;
            }

            @Override
            public void onResult(int code, List<ChatRoomMember> result, Throwable exception) {
                // Only a successful, non-empty result goes on, and the first member found is used.
                if (code == ResponseCode.RES_SUCCESS && result != null && result.size() > 0) {
                    final ChatRoomMember m = result.get(0);
                    // The fetched member is cached in the room's all-member list before the
                    // chooser opens, and it travels in the chooser because the click's own member
                    // is null.
                    AvRoomDataManager.get().mRoomAllMemberList.add(m);
                    ((BaseMvpActivity) click.context).getBackClickListener().showDurationChooser(new KickMemberDurationChooser(this, m));
                }
            }

            /**
             * Same duration mapping as KickDurationChooser, but it kicks the fetched member;
             * account, roomId and context still come from the original click.
             */
            static class KickMemberDurationChooser implements CommonDialog.DurationChooser {
                private final KickMemberQueryCallback callback;
                private final ChatRoomMember m;

                KickMemberDurationChooser(KickMemberQueryCallback callback, ChatRoomMember m) {
                    this.callback = callback;
                    this.m = m;
                }

                @Override
                public void onTwelveHour() {
                    requestKickOut(callback.click.context, callback.click.account, m, callback.click.roomId, AppConfig.shortHours);
                }

                @Override
                public void onOneDay() {
                    requestKickOut(callback.click.context, callback.click.account, m, callback.click.roomId, AppConfig.dayHours);
                }

                @Override
                public void onThreeDay() {
                    requestKickOut(callback.click.context, callback.click.account, m, callback.click.roomId, AppConfig.threeDayHours);
                }

                @Override
                public void onSevenDay() {
                    requestKickOut(callback.click.context, callback.click.account, m, callback.click.roomId, AppConfig.weekHours);
                }
            }
        }
    }

    /**
     * Makes the role change only when the user confirms; cancelling does nothing.
     */
    static class ManagerSetConfirm implements CommonDialog.ConfirmListener {
        private final String roomId;
        private final String account;
        private final int type;
        private final Context context;

        ManagerSetConfirm(String roomId, String account, int type, Context context) {
            this.roomId = roomId;
            this.account = account;
            this.type = type;
            this.context = context;
        }

        @Override
        public void onOk() {
            IMNetEaseManager.get().setManagerByService(roomId, account, type, new ManagerSetCallback(this));
        }

        @Override
        public void onCancel() {

        }

        static class ManagerSetCallback implements DataCallback<ChatRoomMember> {
            private final ManagerSetConfirm owner;

            ManagerSetCallback(ManagerSetConfirm owner) {
                this.owner = owner;
            }

            @Override
            public void onSuccess(ChatRoomMember member) {
                // The toast follows the stored type: 1 gives set_room_admin_success, 2 gives
                // del_room_admin_member, and any other value keeps the black_operate_success text.
                String opType = owner.context.getString(R.string.black_operate_success);
                if (1 == owner.type) {
                    opType = owner.context.getString(R.string.set_room_admin_success);
                } else if (2 == owner.type) {
                    opType = owner.context.getString(R.string.del_room_admin_member);
                }
                ToastUtils.showText(opType);
            }

            @Override
            public void onFail(int i, String s) {
                // On failure the server's message is shown as given.
                ToastUtils.showText(s);
            }
        }
    }
}
