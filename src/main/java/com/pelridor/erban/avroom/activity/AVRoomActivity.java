package com.pelridor.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent.ChatRoomKickOutReason;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.homeparty.HomePartyFragment;
import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.erban.ui.widget.InputDialog;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.model.AvRoomModel;

/**
 * The voice room. It reads the room from the server, enters its chat room and voice channel and
 * shows it (HomePartyFragment, which holds HomePartyFragment2). Coming back to the room the user
 * is still in (after minimizing it) shows it again without entering anew. The room's dialogs (the user
 * card's kick and black list) take it for a BaseMvpActivity; it names no presenter.
 */
public class AVRoomActivity extends BaseMvpActivity<BaseView, MvpPresenter<BaseView>> implements BaseView {

    private static final String ROOM_UID = "ROOM_UID";
    private static final String ROOM_TYPE = "ROOM_TYPE";

    /** Leaving needs no answer: the room is gone from this side either way. */
    private static final DataCallback<String> IGNORED = new DataCallback<String>() {
        @Override
        public void onSuccess(String data) {
        }

        @Override
        public void onFail(int code, String msg) {
        }
    };

    private long roomUid;
    private int roomType;
    private InputDialog passwordDialog;

    public static void start(Context context, long roomUid) {
        startWithRoomType(context, roomUid, RoomInfo.ROOMTYPE_HOME_PARTY);
    }

    public static void start(Context context, long roomUid, int roomType) {
        startWithRoomType(context, roomUid, roomType);
    }

    public static void start(Context context, long roomUid, boolean newTask) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra(ROOM_UID, roomUid);
        intent.putExtra(ROOM_TYPE, RoomInfo.ROOMTYPE_HOME_PARTY);
        if (newTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, long roomUid, int roomType, boolean newTask) {
        Intent intent = new Intent(context, AVRoomActivity.class);
        intent.putExtra(ROOM_UID, roomUid);
        intent.putExtra(ROOM_TYPE, roomType);
        if (newTask || !(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startWithRoomType(Context context, long roomUid, int roomType) {
        start(context, roomUid, roomType, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_av_room);
        roomUid = getIntent().getLongExtra(ROOM_UID, 0);
        roomType = getIntent().getIntExtra(ROOM_TYPE, RoomInfo.ROOMTYPE_HOME_PARTY);
        RoomInfo current = AvRoomDataManager.get().mCurrentRoomInfo;
        if (current != null && current.getUid() == roomUid) {
            AvRoomDataManager.get().setMinimize(false);
            showRoom();
            return;
        }
        if (current != null) {
            // Another room is still open (minimized): it is left before this one is entered.
            new AvRoomModel().exitRoom(IGNORED);
        }
        enterRoom(null);
    }

    private void enterRoom(final String password) {
        new AvRoomModel().enterRoom(roomUid, password, new DataCallback<RoomInfo>() {
            @Override
            public void onSuccess(RoomInfo roomInfo) {
                AvRoomDataManager.get().roomType = roomType;
                if (passwordDialog != null) {
                    passwordDialog.dismiss();
                }
                if (isFinishing()) {
                    new AvRoomModel().exitRoom(IGNORED);
                    return;
                }
                IMNetEaseManager.get().joinAvRoom();
                showRoom();
            }

            @Override
            public void onFail(int code, String error) {
                if (code == AvRoomModel.WRONG_PASSWORD) {
                    askPassword(password);
                    return;
                }
                leaveWithMessage(error == null ? getString(R.string.room_enter_failed) : error);
            }
        });
    }

    /** The room is locked: its password is asked for (a wrong one said so); the dialog closed, the room is not entered. */
    private void askPassword(String tried) {
        if (tried != null) {
            toast(R.string.room_password_wrong);
        }
        if (passwordDialog == null) {
            passwordDialog = new InputDialog(this, getString(R.string.input_password), getString(R.string.ok), this::enterRoom);
            passwordDialog.setOnDismissListener(dialog -> {
                if (AvRoomDataManager.get().mCurrentRoomInfo == null || AvRoomDataManager.get().mCurrentRoomInfo.getUid() != roomUid) {
                    finish();
                }
            });
        }
        passwordDialog.show();
    }

    private void showRoom() {
        if (getSupportFragmentManager().findFragmentById(R.id.av_room_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.av_room_content, HomePartyFragment.newInstance(roomUid))
                    .commitAllowingStateLoss();
        }
    }

    /** The room's dialogs (progress, confirmations) go through the screen's dialog manager. */
    public CommonDialog getDialogManager() {
        return getLoadingDialog();
    }

    public CommonDialog getCommonDialog() {
        return getLoadingDialog();
    }

    private void leaveWithMessage(String message) {
        if (message != null) {
            showToastText(message);
        }
        finish();
    }

    /** Put out of the room (event 2: the owner's kick, the black list, a sign-in elsewhere): it is left and the screen closes, saying why. */
    @Override
    protected void onRoomEvent(RoomEvent event) {
        ChatRoomKickOutReason reason = event.getEvent() == 2 && event.getReason() != null ? event.getReason().getReason() : null;
        if (reason != null && reason != ChatRoomKickOutReason.CHAT_ROOM_INVALID) {
            toast(reason == ChatRoomKickOutReason.BE_BLACKLISTED ? R.string.add_room_blacklist
                    : reason == ChatRoomKickOutReason.KICK_OUT_BY_CONFLICT_LOGIN ? R.string.kick_off_the_line : R.string.kick_out_room);
            leaveRoom();
        }
    }

    /**
     * Leaves the room: the chat room, the voice channel and the server's list of who is in, then
     * closes the screen.
     */
    public void leaveRoom() {
        new AvRoomModel().exitRoom(IGNORED);
        finish();
    }
}
