/*
 * Runs the room settings screen, where the room owner or an admin views and edits a live room's
 * name, password, notice, tag, icon, mic mode, entry fee, PK switch and pattern switch. onCreate
 * takes the room from AvRoomDataManager's mServiceRoominfo and reads the password-lock price and
 * day count from the config. It then builds the views and asks the presenter for the tag list, the
 * entry fee and the mic status, which come back through the IRoomSettingView callbacks. Some edits
 * open child screens whose results return through onActivityResult, keyed by the request codes.
 * Other edits call the presenter behind a progress dialog, which the success or failure callbacks
 * dismiss. Accepted changes are copied back into mServiceRoominfo and announced by posting
 * Op.RoomInfoRef on EventBus.
 */
package com.pelridor.erban.avroom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjq.shape.view.ShapeView;
import com.huantansheng.easyphotos.callback.CameraCallback;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.utils.PhotoPicker;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.StatusCode;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.MicSettingDialog;
import com.pelridor.erban.avroom.widget.RoomLabelDialog;
import com.pelridor.erban.avroom.widget.RoomMemberPayDialog;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.BuyRoomPwdDialog;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.file.IFileCore;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.im.login.IIMLoginClient;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.RoomEvent;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.room.presenter.RoomSettingPresenter;
import com.pelridor.xchat_core.room.view.IRoomSettingView;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间设置界面
 */
@BindPresenter(RoomSettingPresenter.class)
public class RoomSettingActivity extends BaseMvpActivity<IRoomSettingView, RoomSettingPresenter> implements View.OnClickListener, IRoomSettingView {

    private RelativeLayout roomNameLayout;
    private TextView roomNameView;
    private RelativeLayout roomPwLayout;
    private TextView roomPwView;
    private LinearLayout rootLayout;
    /**
     * Starts as the manager's mServiceRoominfo. Most click handlers replace it with
     * mCurrentRoomInfo, and updateRoomInfoSuccess replaces it with the room the server returns.
     */
    private RoomInfo roomInfo;
    private ImageView roomIconView;
    /**
     * Avatar URL sent with every full room update. It starts as the room's avatar, becomes the
     * uploaded URL in onUpload, and is reset to the server's avatar after a successful update.
     */
    private String roomIconUrl;
    /**
     * Background picture kept as a string. The background-picture result stores the chosen index
     * here in text form.
     */
    private String backPic;
    private ImageView backView;
    private RelativeLayout roomIconLayout;
    private ShapeView ovalShapeView;
    private RelativeLayout labelLayout;
    private TextView labelNameView;
    private RelativeLayout topicLayout;
    private TextView roomTopicView;
    private RelativeLayout rewardLayout;

    // 用户权限变更
    private RelativeLayout micLayout;
    private MicSettingDialog micModeDialog;
    private TextView micModeNameView;

    /**
     * Copied from the label dialog's isRoomTypeMode flag. When it is true, the next
     * updateRoomInfoSuccess writes selectedTagName into the room and the label row, then clears
     * the flag.
     */
    private boolean tagChanged = false;
    private RelativeLayout typeLayout;
    private RelativeLayout pkLayout;
    private ImageView roomTypeView;
    private ImageView roomPkView;
    private RoomMemberPayDialog memberPayDialog;
    private DrawableTextView roomCostView;
    /**
     * True once the GIF icon path is picked. onUpload reads it to choose the animated loader and
     * to send the gif flag as 1 instead of 0.
     */
    private boolean gifRoom = false;
    /**
     * Mic mode from the server. refreshMicMode shows the all-user text for 1 and the room-user
     * text for 2, and leaves the text unchanged for any other value. It stays 1 until
     * requestMicStatus answers.
     */
    private int micStatus = 1;
    /**
     * Built only on first use and set back to null after some updates, so the next tap rebuilds it
     * from fresh room data.
     */
    private RoomLabelDialog labelDialog;
    private BuyRoomPwdDialog buyPwdDialog;
    private TextView buyPwdView;
    /**
     * Null until onResultRequestTagAllSuccess arrives. The label dialog receives whatever value it
     * holds when the dialog is first built.
     */
    private List<TabInfo> tabInfos;
    /**
     * Tab chosen in the label dialog. When it is set, its id replaces the room's tagId in
     * submitRoomInfo.
     */
    private TabInfo selectedTab;
    private TextView titleView;
    private RelativeLayout blackLayout;
    private RelativeLayout noEntryLayout;
    /**
     * Coin price of buying a password lock. It stays -1 unless the config holds "roomLockDay". Any
     * value at or below 0 hides the buy link, and 0 also skips the buy dialog.
     */
    private int roomLockPrice = -1;
    private int roomLockDay = 0;
    /**
     * initViews turns null into an empty string, so the equals call in submitRoomInfo always has a
     * receiver.
     */
    private String selectedTagName;
    /**
     * Entry fee in coins. It is parsed from the server reply and also set as soon as a new fee is
     * requested. A value of 0 is shown with the free label.
     */
    private int memberCharge = 0;

    /**
     * The four request codes are passed to the child screens and matched again in
     * onActivityResult.
     */
    private final int requestRename = 10001;
    private final int requestPassword = 10002;
    private final int requestBackPic = 10003;
    private final int requestNotice = 10004;//监听房间公告

    /**
     * onCreate calls this only after roomInfo and roomLockPrice are set, because the first texts
     * and the buy-password link depend on both.
     */
    private void initViews() {
        roomNameView = (TextView) findViewById(R.id.tv_show_room_name);
        roomTopicView = (TextView) findViewById(R.id.tv_show_room_topic);
        roomPwView = (TextView) findViewById(R.id.tv_show_room_pw);
        rootLayout = (LinearLayout) findViewById(R.id.ll);
        backView = (ImageView) findViewById(R.id.iv_back);
        roomIconView = (ImageView) findViewById(R.id.iv_show_room_icon);

        // The title view id comes from another module's R class.
        titleView = (TextView) findViewById(com.lions.mobile.R.id.tv_title);
        titleView.setText(getString(R.string.room_setting));
        buyPwdView = (TextView) findViewById(R.id.tv_buy_pwd);
        roomPwLayout = (RelativeLayout) findViewById(R.id.rl_room_pw);
        roomNameLayout = (RelativeLayout) findViewById(R.id.rl_room_name);
        backView.setOnClickListener(this::onBackClick);
        ovalShapeView = findViewById(R.id.sv_oval);
        labelLayout = (RelativeLayout) findViewById(R.id.label_layout);
        labelNameView = (TextView) findViewById(R.id.tv_label_name);
        topicLayout = (RelativeLayout) findViewById(R.id.topic_layout);
        rewardLayout = (RelativeLayout) findViewById(R.id.reward_layout);
        micLayout = (RelativeLayout) findViewById(R.id.mic_layout);
        typeLayout = (RelativeLayout) findViewById(R.id.type_layout);
        pkLayout = (RelativeLayout) findViewById(R.id.pk_layout);
        micModeNameView = (TextView) findViewById(R.id.tv_mic_mode_name);
        roomCostView = (DrawableTextView) findViewById(R.id.tv_room_cost);
        roomTypeView = (ImageView) findViewById(R.id.iv_room_type);
        roomPkView = (ImageView) findViewById(R.id.iv_room_pk);
        blackLayout = (RelativeLayout) findViewById(R.id.black_layout);
        roomIconLayout = (RelativeLayout) findViewById(R.id.rl_room_icon);
        noEntryLayout = findViewById(R.id.rl_no_entry_list);

        roomNameLayout.setOnClickListener(this);
        roomPwLayout.setOnClickListener(this);
        labelLayout.setOnClickListener(this);
        topicLayout.setOnClickListener(this);
        rewardLayout.setOnClickListener(this);
        micLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        pkLayout.setOnClickListener(this);
        blackLayout.setOnClickListener(this);
        roomIconLayout.setOnClickListener(this);
        noEntryLayout.setOnClickListener(this);
        findViewById(R.id.room_user_cost_layout).setOnClickListener(this);
        // Users for whom AppConfig.isAllowedUser is true lose the password and entry-fee rows
        // whatever their role is.
        if (AppConfig.isAllowedUser()) {
            roomPwLayout.setVisibility(View.GONE);
            findViewById(R.id.room_user_cost_layout).setVisibility(View.GONE);
        }
        // Every non-owner, admins included, loses the mic, type, buy-password, PK and entry-fee
        // rows. An owner keeps the buy link only while the server room has its buy lock set.
        if (!AvRoomDataManager.get().isRoomOwner()) {
            micLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
            buyPwdView.setVisibility(View.GONE);
            pkLayout.setVisibility(View.GONE);
            findViewById(R.id.room_user_cost_layout).setVisibility(View.GONE);
        } else {
//            房间不能买密码
            if (!AvRoomDataManager.get().mServiceRoominfo.isBuyLock()) {
                buyPwdView.setVisibility(View.GONE);
            }
        }
        // The dot on the PK row shows until the PK row is tapped once. With nothing stored, the
        // default is true, so the dot is shown on first run. The pk_layout handler stores false
        // under this same key.
        Boolean isOvalSetting = (Boolean) SharedPreferencesUtils.get(this, "pk_oval_setting2", true);
        if (isOvalSetting) {
            ovalShapeView.setVisibility(View.VISIBLE);
        } else {
            ovalShapeView.setVisibility(View.GONE);
        }
        if (roomInfo != null) {
            roomNameView.setText(roomInfo.getTitle());
            roomPwView.setText(roomInfo.getRoomPwd());
            roomTopicView.setText(roomInfo.getRoomNotice());

            // A room avatar is used first, and a gif flag of 1 picks the animated loader. With no
            // room avatar, the owner's cached avatar is used, and if the owner is not cached the
            // view keeps its placeholder.
            if (!roomInfo.getAvatar().isEmpty()) {
                if (roomInfo.getGif() == 1) {
                    ImageLoadUtils.loadGifAvatar(this, roomInfo.getAvatar(), roomIconView);
                } else {
                    ImageLoadUtils.loadAvatar(this, roomInfo.getAvatar(), roomIconView);
                }
            } else {
                UserInfo frontUserInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid());
                if (frontUserInfo != null) {
                    ImageLoadUtils.loadAvatar(this, frontUserInfo.getAvatar(), roomIconView);
                }
            }
//            房间标签
            int tagId = roomInfo.tagId;
            if ((tagId == 0) && (AvRoomDataManager.get().mServiceRoominfo != null)) {
                tagId = AvRoomDataManager.get().mServiceRoominfo.tagId;
            }
            if (tagId > 0) {
                RoomTag roomTag = CoreManager.getCore(VersionsCore.class).getRoomTagColor(tagId);
                if (ConfigUtil.LocaleHelper.isRtl()) {
                    labelNameView.setText(roomTag.getName_a());
                } else {
                    labelNameView.setText(roomTag.getName());
                }
            }
            // The buy link is hidden if a password is already set, if the owner has VIP grade 1 or
            // more, or if the lock price is not positive. For example, with a price of 30, no
            // password and an owner at grade 0, the link stays as the role checks above left it.
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(roomInfo.getUid(), false);
            if (!TextUtils.isEmpty(roomInfo.getRoomPwd()) || ((userInfo != null) && (userInfo.getVipGrade() >= 1)) || (roomLockPrice <= 0)) {
                buyPwdView.setVisibility(View.GONE);
            }
            // Both refresh methods read roomInfo directly, so they are called only inside this
            // null check.
            refreshRoomTypeIcon();
            refreshPkStatus();
        }
        if (selectedTagName == null) {
            selectedTagName = "";
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Called only from the label dialog's callback. Title, notice and password come from the field
     * roomInfo. The tag name is sent only when it differs from the current tag. For example,
     * choosing "Music" while the tag is already "Music" sends a null tag.
     */
    private void submitRoomInfo() {
        String title = roomInfo.getTitle();
        String roomDesc = roomInfo.getRoomNotice();
        String password = roomInfo.getRoomPwd();
        roomNameView.setText(roomInfo.getTitle());
        roomPwView.setText(roomInfo.getRoomPwd());
        String roomTag = !selectedTagName.equals(roomInfo.getRoomTag()) ? selectedTagName : null;
        // From here on, roomInfo means this local copy of mCurrentRoomInfo. It supplies the tag
        // id, the gif flag, the pattern ids, the mic skin and the PK flag.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null) {
            // When every field is null, nothing is sent and a no-change toast is shown instead.
            if ((title == null) && (roomDesc == null) && (password == null) && (roomTag == null)) {
                toast(getString(R.string.room_setting_no_change));
            } else {
                getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
                int tagId = roomInfo.tagId;
                TabInfo tabInfo = selectedTab;
                // The chosen tab's id overrides the current room's tagId. If no tab was picked,
                // the current tagId is sent.
                if (tabInfo != null) {
                    tagId = selectedTab.getId();
                }
                // The owner sends the full update, which includes the icon URL and a null
                // background. An admin calls updateByAdmin with the room's uid and leaves out the
                // icon, the gif flag and the PK flag.
                if (AvRoomDataManager.get().isRoomOwner()) {
                    getMvpPresenter().updateRoomInfo(title, roomDesc, password, roomTag, tagId, null, roomIconUrl, roomInfo.getGif(), roomInfo.getRoomPatternId(), roomInfo.getMicSkinId(), roomInfo.getParentPatternId(), roomInfo.isPkAdminOpen());
                } else if (AvRoomDataManager.get().isRoomAdmin()) {
                    getMvpPresenter().updateByAdmin(roomInfo.getUid(), title, roomDesc, password, roomTag, tagId, null, roomInfo.getRoomPatternId(), roomInfo.getMicSkinId(), roomInfo.getParentPatternId());
                }
            }
        }
    }

    private void refreshMicMode() {
        if (1 == micStatus) {
            micModeNameView.setText(R.string.all_user);
        } else if (2 == micStatus) {
            micModeNameView.setText(R.string.room_user);
        }
    }

    /**
     * Open and closed icons reflect the room's PK flag. updateRoomInfoSuccess calls this again
     * once the server has answered.
     */
    private void refreshPkStatus() {
        if (roomInfo.isPkAdminOpen()) {
            roomPkView.setImageResource(R.drawable.ic_room_type_opem);
        } else {
            roomPkView.setImageResource(R.drawable.ic_room_type_close);
        }
    }

    /**
     * A patternUpAdmin of 0 shows the closed icon, and any other value shows the open icon.
     */
    private void refreshRoomTypeIcon() {
        if (roomInfo.getPatternUpAdmin() == 0) {
            roomTypeView.setImageResource(R.drawable.ic_room_type_close);
        } else {
            roomTypeView.setImageResource(R.drawable.ic_room_type_opem);
        }
    }

    /**
     * memberCharge takes the chosen amount as soon as the request is sent. The fee label in
     * updateRoomInfoSuccess and the next fee dialog both read that value.
     */
    private void updateMemberPay(int money) {
        getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
        getMvpPresenter().updateRoomMemberPay(String.valueOf(money));
        memberCharge = money;//更新内存
    }

    /**
     * positionValue receives the uid from MicSettingDialog. The reply arrives in the Integer
     * overload of updateRoomInfoSuccess.
     */
    private void updateMicStatus(long positionValue, int status) {
        getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
        getMvpPresenter().setMicStatus(positionValue, status);
    }

    /**
     * Resends every current room field as it is and changes only the PK flag to the argument. The
     * success callback then redraws the PK icon.
     */
    private void updatePkAdmin(boolean pkAdmin) {
        getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
        getMvpPresenter().updateRoomInfo(roomInfo.getTitle(), roomInfo.getRoomNotice(), roomInfo.getRoomPwd(), roomInfo.getRoomTag(), roomInfo.tagId,
                roomInfo.getBackPic(), roomIconUrl, roomInfo.getGif(), roomInfo.getRoomPatternId(), roomInfo.getMicSkinId(), roomInfo.getParentPatternId(), pkAdmin);
    }

    /**
     * The reply arrives in updateRoomTypeSuccess, which stores the new value and redraws the type
     * icon.
     */
    private void updateRoomType(long roomId, int patternUpAdmin) {
        getDialogManager().showProgressDialog(this, getString(R.string.waiting_text));
        getMvpPresenter().setRoomType(roomId, patternUpAdmin);
    }

    /**
     * Launches the screen with the room in the "roomInfo" extra. onCreate takes its room from
     * AvRoomDataManager and reads only the isPermitRoom extra.
     */
    public static void start(Context context, RoomInfo roomInfo) {
        Intent intent = new Intent(context, RoomSettingActivity.class);
        intent.putExtra("roomInfo", roomInfo);
        context.startActivity(intent);
    }

    /**
     * Shows a two-button popup for the camera or the album, both with cropping on. Either path
     * hands the image file to IFileCore.upload. The result returns through the onUpload,
     * onUploadFail or onUploadFailMsg callbacks.
     */
    private void showAvatarPicker() {
        AnalyticsUtils.logEvent(this.getApplicationContext(), "click_reg_upload_avatar");
        PopupButton pictureButton = new PopupButton(this.getString(R.string.take_pic_upload), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                // Both the plain and the cropped camera callbacks upload the path they receive.
                // onStart shows the progress dialog that onUpload later dismisses.
                PhotoPicker.takePhoto(RoomSettingActivity.this, true, new CameraCallback() {
                    @Override
                    public void onSuccess(String resultPath) {
                        File file = new File(resultPath);
                        CoreManager.getCore(IFileCore.class).upload(file);
                    }

                    @Override
                    public void onCropSuccess(String sourcePath) {
                        File file = new File(sourcePath);
                        CoreManager.getCore(IFileCore.class).upload(file);
                    }

                    @Override
                    public void onStart() {
                        getDialogManager().showProgressDialog(RoomSettingActivity.this, getString(R.string.waiting_text));
                    }
                });
            }

        });

        PopupButton localAlbumButton = new PopupButton(this.getString(R.string.local_album), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                PhotoPicker.selectPhoto(RoomSettingActivity.this, true, new SelectCallback() {
                    @Override
                    public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> resultPaths, boolean isOriginal) {
                        getDialogManager().showProgressDialog(RoomSettingActivity.this, getString(R.string.waiting_text));
                        // Only the first selected photo is uploaded, using its crop path because
                        // cropping was requested.
                        CoreManager.getCore(IFileCore.class).upload(new File(resultPhotos.get(0).cropPath));
                    }
                });
            }
        });

        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(pictureButton);
        buttons.add(localAlbumButton);
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.cancel), false);
    }

    /**
     * Asks for a static or an animated icon. gifRoom is set before any picking starts, so onUpload
     * knows which kind of file arrives.
     */
    private void showRoomIconPicker() {
        PopupButton localAlbumButton = new PopupButton(getString(R.string.norm_room_icon), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                gifRoom = false;
                showAvatarPicker();
            }
        });
        PopupButton gifButton = new PopupButton(getString(R.string.room_level_2_tq), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {

                // The GIF option needs a room grade of 5 or more. At grade 4, for example, only
                // the tip toast is shown and gifRoom keeps its last value.
                int grade = AvRoomDataManager.get().mServiceRoominfo.getGrade();

                if (grade >= 5) {
                    gifRoom = true;
                    PhotoPicker.selectGif(RoomSettingActivity.this, new SelectCallback() {
                        @Override
                        public void onResult(ArrayList<Photo> resultPhotos, ArrayList<String> resultPaths, boolean isOriginal) {
                            getDialogManager().showProgressDialog(RoomSettingActivity.this, getString(R.string.waiting_text));
                            // The GIF is uploaded from its original file path, with no crop step.
                            CoreManager.getCore(IFileCore.class).upload(new File(resultPhotos.get(0).filePath));
                        }
                    });
                } else {
                    ToastUtils.showText(getString(R.string.room_gif_tips));
                }
            }
        });
        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(localAlbumButton);
        buttons.add(gifButton);
        getDialogManager().showCommonPopupDialog(buttons, getString(R.string.cancel), false);
    }

    /**
     * For event 12, the screen closes with a toast if the current user is no longer the owner.
     * Event 2 always closes the screen.
     */
    @Override
    protected void onRoomEvent(RoomEvent event) {
        super.onRoomEvent(event);

        int eventType = event.getEvent();

        if (eventType == 12) {
            long selfUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
            if (!AvRoomDataManager.get().isRoomOwner(selfUid)) {
                toast(R.string.remove_room_manager);
                finish();
            }
        } else if (eventType == 2) {
            finish();
        }
    }

    /**
     * Each branch needs RESULT_OK and a non-null Intent. Results from other codes, cancelled
     * results and results without data are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestRename && resultCode == Activity.RESULT_OK && data != null) {
            // The new name goes into both the field room and the manager's room. RoomInfoRef is
            // then posted so other listeners refresh.
            String nick = data.getStringExtra("key");
            roomNameView.setText(nick);
            roomInfo.title = nick;
            AvRoomDataManager.get().mServiceRoominfo.setTitle(nick);
            EventBus.getDefault().post(new Op.RoomInfoRef());
        } else if (requestCode == requestPassword && resultCode == Activity.RESULT_OK && data != null) {
            // The password is stored in both rooms. No refresh event is posted for a password
            // change.
            String nick = data.getStringExtra("key");
            roomPwView.setText(nick);
            roomInfo.roomPwd = nick;
            AvRoomDataManager.get().mServiceRoominfo.setRoomPwd(nick);
        } else if (requestCode == requestBackPic && resultCode == Activity.RESULT_OK && data != null) {
            // The chosen index is saved as text. For example, selectIndex 3 is stored as "3", and
            // a missing extra gives "0".
            int selectIndex = data.getIntExtra("selectIndex", 0);
            backPic = selectIndex + "";
            roomInfo.setBackPic(backPic);
            AvRoomDataManager.get().mServiceRoominfo.setBackPic(backPic);
        } else if ((requestCode == requestNotice) && (resultCode == Activity.RESULT_OK) && (data != null)) {
            // The notice and description go only into the manager's room and the topic row. The
            // field roomInfo keeps its old notice.
            String roomNotice = data.getStringExtra("roomNotice");
            String roomDesc = data.getStringExtra("roomDesc");

            roomTopicView.setText(roomNotice);
            AvRoomDataManager.get().mServiceRoominfo.setRoomNotice(roomNotice);
            AvRoomDataManager.get().mServiceRoominfo.setRoomDesc(roomDesc);
            EventBus.getDefault().post(new Op.RoomInfoRef());
        }
    }

    @Override
    public void onBuyRoomPwdFail(int code, String error) {
        // Code 10062 offers a jump to the wallet screen, and any other code shows the server's
        // error text.
        if (10062 == code)//余额不足
            getDialogManager().showOkCancelDialog(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    MyWalletNewActivity.launch(RoomSettingActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
        else ToastUtils.showText(error);
    }

    /**
     * Clears the buy lock locally, so the next password tap goes straight to the change screen.
     * The change screen is opened with requestPassword, so its result is handled in
     * onActivityResult.
     */
    @Override
    public void onBuyRoomPwdSuccess() {
        ToastUtils.showText(getString(R.string.room_pwd_buy_success));
        buyPwdView.setVisibility(View.GONE);
        AvRoomDataManager.get().mServiceRoominfo.setBuyLock(false);
        RoomChangePwActivity.Companion.start(this, requestPassword, roomInfo);
    }

    /**
     * Most branches first reload roomInfo from mCurrentRoomInfo and copy parentPatternId from
     * mServiceRoominfo. If the current room is missing, they return without doing anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_layout:
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_room_s_blacklist");
                RoomBlackListActivity.start(this);
                break;
            case R.id.label_layout://标签
                roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }
                roomInfo.setParentPatternId(AvRoomDataManager.get().mServiceRoominfo.getParentPatternId());
                // Built once with the tab list available at that moment. It is reused until a room
                // update result sets it back to null.
                if (labelDialog == null) {
                    labelDialog = new RoomLabelDialog(this, roomInfo, tabInfos, new RoomLabelDialog.OnLabelSelectListener() {
                        @Override
                        public void onLabelSelected(TabInfo tabInfo, boolean isRoomTypeMode, String tagName) {
                            // The choice is stored in fields before submitRoomInfo runs, because
                            // that method reads selectedTab and selectedTagName.
                            selectedTab = tabInfo;
                            tagChanged = isRoomTypeMode;
                            selectedTagName = tagName;
                            submitRoomInfo();
                        }
                    });
                }
                if (!labelDialog.isShowing()) {
                    labelDialog.show();
                }
                break;
            case R.id.rl_room_name://房间名称
                roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }
                roomInfo.setParentPatternId(AvRoomDataManager.get().mServiceRoominfo.getParentPatternId());
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_room_s_name");
                RoomRenameActivity.Companion.start(this, requestRename, this.roomInfo);

                break;
            case R.id.rl_room_pw://房间密码
                // Only the room's own owner can go further; anyone else gets a tip dialog. A VIP
                // owner goes straight to the change screen. Otherwise the buy dialog is used while
                // the buy lock is set and the price is not 0.
                RoomInfo serviceRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                roomInfo = serviceRoomInfo;
                if (serviceRoomInfo == null) {
                    return;
                }
                serviceRoomInfo.setParentPatternId(AvRoomDataManager.get().mServiceRoominfo.getParentPatternId());
                if (AvRoomDataManager.get().mServiceRoominfo == null) {
                    return;
                }
                AnalyticsUtils.logEvent(this.getApplicationContext(), "room_setting_pws");
                UserInfo frontUserInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(serviceRoomInfo.getUid(), false);
                if (serviceRoomInfo.getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                    if ((frontUserInfo != null) && (frontUserInfo.getVipGrade() >= 1)) {
                        RoomChangePwActivity.Companion.start(this, requestPassword, serviceRoomInfo);
                    } else {
                        if (AvRoomDataManager.get().mServiceRoominfo.isBuyLock() && (roomLockPrice != 0)) {
                            if (buyPwdDialog == null) {
                                // The text is filled from the configured values. For example, a
                                // price of 30 and 7 days give the arguments "30" and "7".
                                String desc = this.getString(R.string.upload_price_day, "" + roomLockPrice, "" + roomLockDay);
                                if (roomLockPrice > 0) {
                                    buyPwdDialog = new BuyRoomPwdDialog(this, desc, new BuyRoomPwdDialog.BuyListener() {
                                        @Override
                                        public void buy() {
                                            buyPwdDialog.dismiss();
                                            // The dialog is closed before buying. The result
                                            // arrives in onBuyRoomPwdSuccess or onBuyRoomPwdFail.
                                            getMvpPresenter().buyRoomPwd();
                                        }
                                    });
                                }
                            }
                            if (buyPwdDialog != null && !buyPwdDialog.isShowing()) {
                                buyPwdDialog.show();
                            }
                        } else {
                            RoomChangePwActivity.Companion.start(this, requestPassword, serviceRoomInfo);
                        }
                    }
                } else {
                    getDialogManager().showOkDialog(getString(R.string.room_set_password_tip), true, new CommonDialog.SingleButtonCallback() {
                        @Override
                        public void onOk() {

                        }
                    });
                }
                break;
            case R.id.reward_layout:
                // The reward page address is the chat host followed by the reward path.
                CommonWebViewActivity.start(this, ApiUrls.chatHost + ApiUrls.roomRewardPagePath);
                break;
            case R.id.rl_no_entry_list://禁止进入房间名单
                CommonWebViewActivity.start(this, ApiUrls.getBanEntryRoomPageUrl());
                break;
            case R.id.mic_layout://麦位模式
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_room_setting_mic_mode");
                roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }
                roomInfo.setParentPatternId(AvRoomDataManager.get().mServiceRoominfo.getParentPatternId());
                // Built with micStatus as it stands now. The mic-status success callback sets it
                // back to null, so the next tap shows the new mode.
                if (micModeDialog == null) {
                    micModeDialog = new MicSettingDialog(this, this.roomInfo, micStatus, new MicSettingDialog.OnMicModeListener() {
                        @Override
                        public void onMicModeChanged(long uid, int status) {
                            updateMicStatus(uid, status);
                        }
                    });
                }
                if (!micModeDialog.isShowing()) {
                    micModeDialog.show();
                }
                break;
            case R.id.pk_layout://pk模式
                // The dot flag is cleared on the first tap, even if the dialog that follows is
                // cancelled.
                SharedPreferencesUtils.put(this, "pk_oval_setting2", false);
                ovalShapeView.setVisibility(View.GONE);
                roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo == null) {
                    return;
                }
                roomInfo.setParentPatternId(AvRoomDataManager.get().mServiceRoominfo.getParentPatternId());
                String message;
                if (roomInfo.isPkAdminOpen()) {
                    message = getString(R.string.close_ad_room_pk);
                } else {
                    message = getString(R.string.open_ad_room_pk);
                }
                getDialogManager().showOkCancelDialog(message, true, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        // The flag is read again at confirm time, and the opposite value is
                        // requested.
                        if (RoomSettingActivity.this.roomInfo.isPkAdminOpen()) {
                            updatePkAdmin(false);
                        } else {
                            updatePkAdmin(true);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.type_layout:
                RoomInfo roomInfo2 = AvRoomDataManager.get().mCurrentRoomInfo;
                roomInfo = roomInfo2;
                if (roomInfo2 != null) {
                    roomInfo.setParentPatternId(AvRoomDataManager.get().mServiceRoominfo.getParentPatternId());
                    // Toggles the value: 0 asks for 1, and any non-zero value asks for 0.
                    updateRoomType(this.roomInfo.getRoomId(), this.roomInfo.getPatternUpAdmin() == 0 ? 1 : 0);
                }
                break;
            case R.id.room_user_cost_layout://进入房间费用
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_room_s_member");
                if (memberPayDialog == null) {
                    // Opens with memberCharge as the preset. A successful update sets it back to
                    // null, so it picks up the new fee.
                    memberPayDialog = new RoomMemberPayDialog(this, memberCharge, new RoomMemberPayDialog.OnPaySelectedListener() {

                        @Override
                        public void onSelected(int money) {
                            updateMemberPay(money);
                        }
                    });
                }
                if (!memberPayDialog.isShowing()) {
                    memberPayDialog.show();
                }
                break;
            case R.id.topic_layout:
                AnalyticsUtils.logEvent(this.getApplicationContext(), "click_room_s_topic");
                // The topic screen is blocked while a quiz game exists and isCrate returns true.
                if ((AvRoomDataManager.get().qaGameInfo != null) && AvRoomDataManager.get().qaGameInfo.isCrate()) {
                    toast(R.string.room_tag_change_game_tip);
                } else {
                    RoomTopicActivity.startForResult(this, requestNotice);

                }
                break;
            case R.id.rl_room_icon://房间头像
                //选择头像获取图片
                showRoomIconPicker();
                break;
            default:
                break;
        }
    }

    /**
     * The screen closes at once if the manager holds no server room. An isPermitRoom value of -2
     * means the extra was absent, so the room is left unchanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_setting);
        roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (roomInfo == null) {
            finish();
            return;
        }
        int isPermitRoom = getIntent().getIntExtra("isPermitRoom", -2);
        if (isPermitRoom != -2) {
            roomInfo.setIsPermitRoom(isPermitRoom);
        }
        // Both lock values are read only when "roomLockDay" is present. A JSON error keeps the
        // defaults of -1 and 0. This step runs before initViews, which uses roomLockPrice.
        JSONObject config = CoreManager.getCore(VersionsCore.class).getConfigData().toJSONObject();
        if (config.has("roomLockDay")) {
            try {
                roomLockPrice = config.getInt("roomLockPrice");
                roomLockDay = config.getInt("roomLockDay");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        initViews();
        backPic = roomInfo.getBackPic() + "";
        roomIconUrl = roomInfo.getAvatar();
        // Each of these three requests answers through its own success or failure callback.
        getMvpPresenter().requestTagAll();
        getMvpPresenter().requestRoomMemberPayMoney(String.valueOf(roomInfo.getUid()));
        getMvpPresenter().requestMicStatus(String.valueOf(roomInfo.getUid()));
    }

    /**
     * Being kicked out of the IM login closes this screen.
     */
    @CoreEvent(coreClientClass = IIMLoginClient.class)
    public void onKickedOut(StatusCode code) {
        finish();
    }

    @Override
    public void onResultRequestMicStatusFail(String error) {
        toast(error);
    }

    @Override
    public void onResultRequestMicStatusSuccess(int status) {
        micStatus = status;
        refreshMicMode();
    }

    /**
     * "0" shows the free label with no icons. Any other value shows the coin icon, at the end in
     * right-to-left locales and at the start otherwise. For example, "50" shows 50 and sets
     * memberCharge to 50.
     */
    @Override
    public void onResultRequestRoomMemberPayMoney(String money) {
        if (money.equals("0")) {//如果免费了
            roomCostView.setDrawableStart(null);
            roomCostView.setDrawableEnd(null);
            roomCostView.setText(getString(R.string.free));
        } else {
            if (ConfigUtil.LocaleHelper.isRtl()) {
                roomCostView.setDrawableEnd(R.drawable.icon_gold_num);
            } else {
                roomCostView.setDrawableStart(R.drawable.icon_gold_num);
            }
            roomCostView.setText("" + money);
        }
        memberCharge = Integer.parseInt(money);
    }

    @Override
    public void onResultRequestTagAllFail(String error) {
        toast(error);
    }

    @Override
    public void onResultRequestTagAllSuccess(List<TabInfo> tabInfos) {
        // This list is used when the label dialog is first built.
        this.tabInfos = tabInfos;
    }

    /**
     * The entry fee is requested again on every resume, including the first one right after
     * onCreate's own request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (roomInfo != null) {
            getMvpPresenter().requestRoomMemberPayMoney(String.valueOf(roomInfo.getUid()));
        }
    }

    /**
     * The progress dialog is closed first. A GIF is rejected if the room grade is below 5,
     * repeating the picker's check. The URL then becomes roomIconUrl and is sent in a full update
     * with the gif flag.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        getDialogManager().dismissDialog();
        if (gifRoom && AvRoomDataManager.get().mServiceRoominfo.getGrade() < 5) {
            ToastUtils.showText(getString(R.string.room_gif_tips));
            return;
        }

        AnalyticsUtils.logEvent(this.getApplicationContext(), "click_upload_headImg");
        roomIconUrl = url;
        Log.d("RoomSetting", "roomIcon " + url);
        // The reload is posted to the view's queue. It clears Glide's earlier request first, so
        // the old image, possibly animated, does not linger over the new one.
        roomIconView.post(new Runnable() {
            @Override
            public void run() {
                GlideApp.with(roomIconView).clear(roomIconView);
                if (gifRoom) {
                    ImageLoadUtils.loadGifAvatar(RoomSettingActivity.this.getApplicationContext(),
                            roomIconUrl, roomIconView);
                } else {
                    ImageLoadUtils.loadAvatar(RoomSettingActivity.this.getApplicationContext(),
                            roomIconUrl, roomIconView);
                }
            }
        });

        getMvpPresenter().updateRoomInfo(roomInfo.getTitle(), roomInfo.getRoomNotice(), roomInfo.getRoomPwd(), roomInfo.getRoomTag(), roomInfo.tagId, roomInfo.getBackPic(), roomIconUrl, gifRoom ? 1 : 0,
                roomInfo.getRoomPatternId(), roomInfo.getMicSkinId(), roomInfo.getParentPatternId(), roomInfo.isPkAdminOpen());
    }

    /**
     * Any upload failure closes the progress dialog that was opened when picking, and the icon
     * stays as it was.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        toast(getString(R.string.upload_failed));
        getDialogManager().dismissDialog();
    }

    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFailMsg(String err) {
        toast(getString(R.string.upload_failed));
        getDialogManager().dismissDialog();
    }

    /**
     * Runs on each focus change and pushes the root layout below the status bar. The cast needs
     * the root's parent to use FrameLayout parameters.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        linearParams.topMargin = getStatusBarHeight();
        rootLayout.setLayoutParams(linearParams);
    }

    /**
     * The label, mic and fee dialogs are dropped, so the next tap rebuilds them from current data.
     */
    @Override
    public void updateRoomInfoFail(String error) {
        getDialogManager().dismissDialog();
        toast(error);
        labelDialog = null;
        micModeDialog = null;
        memberPayDialog = null;
    }

    /**
     * The tag is written to the old room object before the field is replaced by the server's room.
     * The fee label is drawn from memberCharge, so 0 shows the free label.
     */
    @Override
    public void updateRoomInfoSuccess(RoomInfo roomInfo) {
        getDialogManager().dismissDialog();
        if (tagChanged) {
            tagChanged = false;
            this.roomInfo.setRoomTag(selectedTagName);
            labelNameView.setText(selectedTagName);
        }

        //如果免费了
        if (memberCharge == 0) {
            roomCostView.setDrawableStart(null);
            roomCostView.setDrawableEnd(null);
            roomCostView.setText(getString(R.string.free));
        } else {
            if (ConfigUtil.LocaleHelper.isRtl()) {
                roomCostView.setDrawableEnd(R.drawable.icon_gold_num);
            } else {
                roomCostView.setDrawableStart(R.drawable.icon_gold_num);
            }
            roomCostView.setText("" + memberCharge);
        }
        // From this point, the server's room becomes the field. Its tag id, PK flag, avatar, gif
        // flag and fee are copied into mServiceRoominfo, and RoomInfoRef is posted.
        this.roomInfo = roomInfo;
        roomIconUrl = roomInfo.getAvatar();
        this.roomInfo.setMemberCharge(memberCharge + "");
        AvRoomDataManager.get().mServiceRoominfo.tagId = roomInfo.tagId;
        if (!TextUtils.isEmpty(selectedTagName)) {
            AvRoomDataManager.get().mServiceRoominfo.setRoomTag(selectedTagName);
        }
        AvRoomDataManager.get().mServiceRoominfo.setPkAdminOpen(roomInfo.isPkAdminOpen());
        AvRoomDataManager.get().mServiceRoominfo.setAvatar(this.roomIconUrl);
        AvRoomDataManager.get().mServiceRoominfo.setGif(roomInfo.getGif());
        AvRoomDataManager.get().mServiceRoominfo.setMemberCharge(roomInfo.getMemberCharge());
        EventBus.getDefault().post(new Op.RoomInfoRef());
        // Only the label and fee dialogs are reset here. The mic dialog is reset by the Integer
        // overload.
        labelDialog = null;
        memberPayDialog = null;
        refreshPkStatus();
    }

    @Override
    public void updateRoomTypeSuccess(Integer patternUpAdmin) {
        getDialogManager().dismissDialog();
        if (roomInfo != null) {
            this.roomInfo.setPatternUpAdmin(patternUpAdmin);
        }
        refreshRoomTypeIcon();
    }

    /**
     * Overload for the mic-status reply. It stores the new status, redraws its text and drops the
     * mic dialog so the next tap shows the new mode.
     */
    @Override
    public void updateRoomInfoSuccess(Integer micStatus) {
        getDialogManager().dismissDialog();
        this.micStatus = micStatus;
        refreshMicMode();
        micModeDialog = null;
    }
}
