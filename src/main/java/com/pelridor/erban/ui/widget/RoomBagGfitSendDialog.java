/*
 * Lets the user give a room bag item to another user by typing that user's ID. The constructor
 * builds the views and shows the item's icon and name. Pressing search on the keyboard looks the
 * user up and shows their nick and avatar. The OK button looks the user up if needed, then asks
 * for confirmation through a CommonDialog before posting the send request for the current room.
 * The found user is kept in userInfo and reused until the ID text changes, and a successful send
 * posts Op.RoomBagRef on the default EventBus and closes the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.bean.RoomBag;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.UserResult;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class RoomBagGfitSendDialog extends AppCompatDialog {
    private Context context;

    /**
     * Shared by the lookup and send requests for their progress spinner, and by sendGift for the
     * confirmation prompt.
     */
    CommonDialog dialogManager;

    private EditText tv_user_id;

    private TextView tv_user_name;

    private TextView tv_gift_name;

    private ImageView iv_gift_icon;
    private ImageView iv_user_icon;

    /**
     * User found by the last successful lookup, or null; its ErbanNo is overwritten with the typed
     * ID so the OK handler can tell whether the text has changed since.
     */
    private UserInfo userInfo;

    /**
     * Item being given; its URL and name fill the header, and its id is sent as the "id"
     * parameter.
     */
    private RoomBag roomBag;


    public RoomBagGfitSendDialog(Context context, int themeResId, RoomBag roomBag) {
        super(context, themeResId);
        this.roomBag = roomBag;
        init(context);
    }

    public RoomBagGfitSendDialog(Context context, RoomBag roomBag) {
        super(context, R.style.mateDialogStyle);
        this.roomBag = roomBag;
        init(context);
    }


    /**
     * Runs from both constructors after roomBag is set, because initData reads it straight away.
     */
    private void init(Context context) {
        this.context = context;

        setContentView(R.layout.dialog_room_bag_send_info);

        // The window fills the screen so that root_layout covers every tap outside the content
        // box.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userStr = tv_user_id.getText().toString().trim();
                // Drops the stored user when the ID was edited after a lookup: for example, a
                // lookup of 1234 followed by typing 12345 clears userInfo, so OK starts a fresh
                // query instead of sending to the old user.
                if (userInfo != null && !userStr.equals(userInfo.getErbanNo() + "")) {
                    userInfo = null;
                }
                if (userInfo == null) {
                    if (userStr.isEmpty()) {
                        ToastUtils.showResource(context, R.string.input_user_id);
                    } else {
                        // Passing true makes a successful lookup continue straight into the
                        // confirmation prompt.
                        queryUser(true);
                    }
                } else {
                    // Here userStr equals the stored number's text, so parsing it gives back the
                    // same value.
                    userInfo.setErbanNo(Long.parseLong(userStr));
                    sendGift();
                }
            }
        });
        // Click the blank space to cancel.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Consumes taps on the content box so that they do not reach root_layout and close the
        // dialog.
        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //nothing to do
            }
        });

        tv_user_id = (EditText) findViewById(com.lions.mobile.R.id.tv_user_id);
        iv_gift_icon = (ImageView) findViewById(R.id.iv_gift_icon);
        iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_gift_name = (TextView) findViewById(R.id.tv_gift_name);

        dialogManager = new CommonDialog(context);

        tv_user_id.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The search key only looks the user up and shows them; nothing is sent until
                    // OK is pressed.
                    queryUser(false);
                    return true;
                }
                return false;
            }
        });

        initData();
    }

    private void initData() {
        ImageLoadUtils.loadImageFit(context, (roomBag.getUrl()), iv_gift_icon);
        tv_gift_name.setText(roomBag.getName());
    }


    /**
     * Fetches the user whose ErbanNo is the trimmed ID text and stores the result in userInfo;
     * when send is true, a found user goes on to sendGift.
     */
    private void queryUser(final boolean send) {
        final String userID = tv_user_id.getText().toString().trim();

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("erbanNo", userID);
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        // An empty ID makes no request and shows no spinner.
        if (userID.isEmpty()) {
            return;
        }
        dialogManager.showProgressDialog(context, "");
        RxNetClient.getInstance().get(ApiUrls.getUserByErbanNoUrl(), params, new RxNetClient.ResponseCallback<UserResult>() {
            @Override
            public void onError(Exception e) {
                dialogManager.dismissDialog();
                ToastUtils.showText(e.getMessage());
            }

            @Override
            public void onResponse(UserResult response) {
                dialogManager.dismissDialog();
                // A null response only hides the spinner, leaving userInfo and the shown user
                // unchanged.
                if (response != null) {

                    if (response.isSuccess()) {
                        userInfo = response.getData();
                        // A successful reply without data clears the nick and avatar, so OK will
                        // query again.
                        if (userInfo == null) {
                            ToastUtils.showText(context.getString(R.string.http_the_user_not_exist));
                            updateUserInfo();
                        } else {
                            // Stores the typed ID so a later OK with the same text skips the
                            // lookup.
                            userInfo.setErbanNo(Long.parseLong(userID));
                            updateUserInfo();
                            if (send) {
                                sendGift();
                            }
                        }
                    } else {
                        // On a failed reply userInfo is left as it was, so a user found earlier
                        // for other text stays cached.
                        ToastUtils.showText(context.getString(R.string.http_the_user_not_exist));
                    }
                }
            }
        });


    }

    /**
     * Asks for confirmation before sending the bag gift to the found user.
     */
    private void sendGift() {
        // Only runs with userInfo set. Cancelling leaves the dialog open with the user cached, so
        // the next OK asks again without a new lookup.
        dialogManager.showOkCancelDialog(context.getString(R.string.gift_send_c,
                userInfo.getNick() + " (ID:" + userInfo.getErbanNo() + ") "), false, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                getSendRoomBagGift();
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Shows the nick and avatar of userInfo, or resets to an empty name and the default avatar;
     * clearing the Glide request first stops an earlier load from replacing the default image.
     */
    private void updateUserInfo() {
        if (userInfo != null) {
            tv_user_name.setText(userInfo.getNick());
            ImageLoadUtils.loadImageFit(context, userInfo.getAvatar(), iv_user_icon);
        } else {
            tv_user_name.setText("");
            GlideApp.with(context).clear(iv_user_icon);
            iv_user_icon.setImageResource(R.drawable.default_avatar);
        }
    }


    /**
     * Posts the send request for the current room; when there is no room info, nothing happens,
     * with no spinner and no message. The request carries the caller's uid and ticket, the room
     * owner's uid, the target ErbanNo and the item id.
     */
    public void getSendRoomBagGift() {
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            dialogManager.showProgressDialog(context, "");
            Map<String, String> params = RequestParams.getDefaultParams();
            params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
            params.put("erbanNo", userInfo.getErbanNo() + "");
            params.put("id", roomBag.getId() + "");
            RxNetClient.getInstance().post(ApiUrls.getSendRoomBagGiftUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                @Override
                public void onError(Exception e) {
                    dialogManager.dismissDialog();
                    ToastUtils.showText(e.getMessage());
                }

                @Override
                public void onResponse(ServiceResult<String> response) {
                    dialogManager.dismissDialog();
                    // On success the bag refresh event Op.RoomBagRef is handed to EventBus.getDefault().k
                    // and the dialog closes. On failure the server message is shown and the dialog
                    // stays open.
                    if (response.isSuccess()) {
                        ToastUtils.showResource(context, R.string.black_operate_success);
                        EventBus.getDefault().post(new Op.RoomBagRef());
                        dismiss();
                    } else {
                        ToastUtils.showText(response.getMessage());
                    }

                }
            });
        }

    }

    @Override
    public void show() {
        super.show();
    }
}
