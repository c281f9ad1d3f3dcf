/*
 * A bottom sheet with room-role actions on a target account: appoint or remove an admin, appoint a
 * VIP guest, or delete one. onCreate makes the window full screen, wires up the three buttons, and
 * calls updateView. updateView reads the caller's role and the target's role from
 * AvRoomDataManager to decide which buttons appear. Each click sends a request through
 * IMNetEaseManager and dismisses the dialog at once, and the callback later shows a toast with the
 * result. The dialog registers with CoreManager in onCreate and unregisters in
 * onDetachedFromWindow.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.callback.DataCallback;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastUtils;

public class ManagerDialog extends BottomSheetDialog implements View.OnClickListener {

    private static final String TAG = "ManagerDialog";
    /**
     * Must be a numeric uid string, because updateView parses it with Long.parseLong, which throws
     * on anything else.
     */
    private String account;
    private View managerBtn, memberBtn, deleteBtn;
    private ImageView ivManager, ivMember, ivDelete;
    private TextView tvManager, tvMember, tvDelete;

    /**
     * A snapshot of the target's roles taken in updateView. onClick branches on these values and
     * never refreshes them.
     */
    private boolean isTargetRoomAdmin, isTargetVipGuest, isTargetGuess;
    private Context context;
    private RoomInfo currentRoom;

    public ManagerDialog(@NonNull Context context, String account, RoomInfo currentRoom) {
        super(context, R.style.ErbanUserInfoDialog);
        this.context = context;
        this.account = account;
        this.currentRoom = currentRoom;
    }

    private void updateView() {
        isTargetGuess = AvRoomDataManager.get().isGuess(Long.parseLong(account));
        isTargetRoomAdmin = AvRoomDataManager.get().isRoomAdmin(Long.parseLong(account));
        isTargetVipGuest = AvRoomDataManager.get().isRoomVipGuest(Long.parseLong(account));
        // Room owners always see the manager button, with its icon and label set by whether the
        // target is already an admin. They also see delete for an admin or VIP-guest target, and
        // the member button otherwise. For example, an owner viewing an admin sees "cancel admin"
        // plus delete.
        if (AvRoomDataManager.get().isRoomOwner()) {

            if (!isTargetRoomAdmin) {
                managerBtn.setVisibility(View.VISIBLE);
                ivManager.setImageResource(R.drawable.room_btn_manage);
                tvManager.setText(R.string.set_manager);
            } else {
                managerBtn.setVisibility(View.VISIBLE);
                ivManager.setImageResource(R.drawable.room_btn_unmanage);
                tvManager.setText(R.string.cancel_team_admin);
            }

            if (isTargetVipGuest || isTargetRoomAdmin) {
                deleteBtn.setVisibility(View.VISIBLE);
            } else {
                memberBtn.setVisibility(View.VISIBLE);
            }
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            if (isTargetVipGuest) {
                deleteBtn.setVisibility(View.VISIBLE);
            } else {
                memberBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.member_manager_btn: {// 任命管理员
                // The appoint branch passes 1 and the cancel branch passes 3. The delete button
                // passes 2 through the same call.
                if (isTargetRoomAdmin == false) {
                    IMNetEaseManager.get().setManagerByService(String.valueOf(currentRoom.getRoomId()), account, 1, new DataCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember data) {
                            ToastUtils.showText(context.getString(R.string.set_room_admin_success));
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            ToastUtils.showText(errorMsg);
                        }
                    });
                    // The icon and label flip at once, before the request's outcome is known.
                    ivManager.setImageResource(R.drawable.room_btn_unmanage);
                    tvManager.setText(R.string.cancel_team_admin);

                } else {// 取消管理员
                    IMNetEaseManager.get().setManagerByService(String.valueOf(currentRoom.getRoomId()), account, 3, new DataCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember data) {
                            ToastUtils.showText(context.getString(R.string.cancel_room_admin_member));
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            ToastUtils.showText(errorMsg);
                        }
                    });
                    ivManager.setImageResource(R.drawable.room_btn_manage);
                    tvManager.setText(R.string.set_manager);
                }
                // The dialog closes right after the request is sent; the toasts appear later using
                // the context saved in the constructor.
                dismiss();
                break;
            }
            case R.id.member_member_btn:// 任命待用嘉宾
                // If the target is already a VIP guest, nothing is sent and the dialog only
                // closes.
                if (isTargetVipGuest == false) {
                    IMNetEaseManager.get().setVipGuestByService(String.valueOf(currentRoom.getRoomId()), account, true, new DataCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember data) {
                            ToastUtils.showText(context.getString(R.string.set_room_admin_member));
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            ToastUtils.showText(errorMsg);
                        }
                    });
                }
                dismiss();
                break;
            case R.id.member_delete_btn:// 删除嘉宾
                // The request depends on the target's role: an admin goes through
                // setManagerByService with 2, and anyone else through setVipGuestByService with
                // false. Both show the same success toast.
                if (isTargetRoomAdmin) {
                    IMNetEaseManager.get().setManagerByService(String.valueOf(currentRoom.getRoomId()), account, 2, new DataCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember data) {
                            ToastUtils.showText(context.getString(R.string.del_room_admin_member));
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            ToastUtils.showText(errorMsg);
                        }
                    });
                } else {
                    IMNetEaseManager.get().setVipGuestByService(String.valueOf(currentRoom.getRoomId()), account, false, new DataCallback<ChatRoomMember>() {
                        @Override
                        public void onSuccess(ChatRoomMember data) {
                            ToastUtils.showText(context.getString(R.string.del_room_admin_member));
                        }

                        @Override
                        public void onFail(int errorCode, String errorMsg) {
                            ToastUtils.showText(errorMsg);
                        }
                    });
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with CoreManager.unregister in onDetachedFromWindow.
        CoreManager.register(this);
        setContentView(R.layout.dialog_manager);
        setCanceledOnTouchOutside(true);
        // BottomSheetDialog places its content in the container with this material id. With
        // setHideable(false) the sheet cannot be dragged away, but a tap outside still cancels it.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);//获取弹窗以设置状态
        if (bottomSheet != null) {
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setHideable(false);
        }
        managerBtn = findViewById(R.id.member_manager_btn);
        memberBtn = findViewById(R.id.member_member_btn);
        deleteBtn = findViewById(R.id.member_delete_btn);
        ivManager = (ImageView) findViewById(R.id.iv_manager_icon);
        ivMember = (ImageView) findViewById(R.id.iv_member_icon);
        ivDelete = (ImageView) findViewById(R.id.iv_delete_icon);

        tvManager = (TextView) findViewById(R.id.tv_manager);
        tvMember = (TextView) findViewById(R.id.tv_member);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        managerBtn.setOnClickListener(this);
        memberBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width and height are both set to MATCH_PARENT, so the window fills the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getRealMetrics(dm);
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        // Must run after the findViewById calls above, because it writes to those views.
        updateView();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CoreManager.unregister(this);

    }
}
