/*
 * Dialog where the user answers a challenge carried by a RoomMoraAttachment by choosing fist,
 * scissors or cloth and confirming with tv_ok. setMoraChatRoomMessage or setRoomMoraAttachment
 * stores the attachment, loads the avatars, gift image and count through initView, and preselects
 * fist. Each option tap goes through updateMoraView, which highlights one option and records the
 * value to send. tv_ok passes the room uid, that value as a string and the parsed challenge id to
 * MoraJoinListener. The attachment must be set before tv_ok is tapped, and the dialog does not
 * close itself on confirm.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.RoomMoraAttachment;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class PKMoraDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private ImageView ivFistSelect;
    private ImageView ivScissorsSelect;
    private ImageView ivClothSelect;

    private View rlFist;
    private View rlScissors;
    private View rlCloth;

    private ImageView avatar;
    private ImageView otherAvatar;
    private ImageView ivGift;
    private TextView tvGiftNum;
    private TextView tvNick;
    private TextView tvOtherNick;

    private RoomMoraAttachment roomMoraAttachment;

    /**
     * The value sent by tv_ok. updateMoraView rewrites it: fist stores 2, scissors stores 1 and
     * cloth stores 3. After setRoomMoraAttachment it is therefore 2.
     */
    private int moraType = 1;

    private ChatRoomMessage moraChatRoomMessage;

    public PKMoraDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_pk_mora);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ivFistSelect = findViewById(R.id.iv_fist_select);
        ivScissorsSelect = findViewById(R.id.iv_scissors_select);
        ivClothSelect = findViewById(R.id.iv_cloth_select);

        rlFist = findViewById(R.id.rl_fist);
        rlScissors = findViewById(R.id.rl_scissors);
        rlCloth = findViewById(R.id.rl_cloth);

        otherAvatar = findViewById(R.id.other_avatar);
        avatar = findViewById(R.id.avatar);
        ivGift = findViewById(R.id.iv_gift);

        tvGiftNum = findViewById(R.id.tv_gift_num);

        tvNick = findViewById(R.id.tv_nick);
        tvOtherNick = findViewById(R.id.tv_other_nick);

        // ll_content has a click listener but no case in onClick, so taps on the content are
        // consumed there and never reach root_layout, which would dismiss.
        findViewById(R.id.ll_content).setOnClickListener(this);

        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.rl_fist).setOnClickListener(this);
        findViewById(R.id.rl_scissors).setOnClickListener(this);
        findViewById(R.id.rl_cloth).setOnClickListener(this);
    }

    /**
     * Needs roomMoraAttachment and the cached login user to be non-null. It loads images with the
     * application context, while initData uses the dialog's context.
     */
    private void initView() {
        ImageLoadUtils.loadImageFit(context.getApplicationContext(), roomMoraAttachment.getAvatar(), otherAvatar);

        ImageLoadUtils.loadImageFit(context.getApplicationContext(), CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getAvatar(), avatar);

        ImageLoadUtils.loadImageFit(context.getApplicationContext(), roomMoraAttachment.getUrl(), ivGift);
        // A gift number of 3 shows as "x3".
        tvGiftNum.setText("x" + roomMoraAttachment.getGiftNum());
    }

    /**
     * 1为拳头，2为剪刀，3为布
     *
     * @param moraType
     */
    private void updateMoraView(int moraType) {

        // All three options are reset to the unselected background and hidden check before one is
        // highlighted, so at most one option ever appears selected.
        rlFist.setBackgroundResource(R.drawable.shape_mora_icon_bg);
        rlScissors.setBackgroundResource(R.drawable.shape_mora_icon_bg);
        rlCloth.setBackgroundResource(R.drawable.shape_mora_icon_bg);

        ivFistSelect.setVisibility(View.GONE);
        ivScissorsSelect.setVisibility(View.GONE);
        ivClothSelect.setVisibility(View.GONE);

        // An argument outside 1..3 leaves every option unselected and keeps the previous moraType.
        switch (moraType) {
            case 1:
                // Argument 1 (fist) stores 2, so confirming after picking fist sends "2".
                this.moraType = 2;
                ivFistSelect.setVisibility(View.VISIBLE);
                rlFist.setBackgroundResource(R.drawable.shape_mora_icon_bg_s);
                break;
            case 2:
                // Argument 2 (scissors) stores 1, so confirming sends "1".
                this.moraType = 1;
                ivScissorsSelect.setVisibility(View.VISIBLE);
                rlScissors.setBackgroundResource(R.drawable.shape_mora_icon_bg_s);
                break;
            case 3:
                this.moraType = 3;
                ivClothSelect.setVisibility(View.VISIBLE);
                rlCloth.setBackgroundResource(R.drawable.shape_mora_icon_bg_s);
                break;
        }
    }

    /**
     * Writes the same two avatar views as initView, so whichever method runs last decides which
     * images are shown. The own user comes from the cached login info, the other party from the
     * arguments.
     */
    public void initData(String avatar, String nick) {

        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

        ImageLoadUtils.loadImageFit(context, userInfo.getAvatar(), this.avatar);

        tvNick.setText(userInfo.getNick());


        ImageLoadUtils.loadImageFit(context, avatar, this.otherAvatar);
        tvOtherNick.setText(nick);
    }

    @Override
    public void onClick(View v) {
        // root_layout dismisses and the three option ids change the selection. tv_ok reports to
        // the listener, and ll_content, which has no case, does nothing.
        switch (v.getId()) {

            case R.id.root_layout:
                dismiss();
                break;
            case R.id.rl_fist:
                updateMoraView(1);
                break;
            case R.id.rl_scissors:
                updateMoraView(2);
                break;
            case R.id.rl_cloth:
                updateMoraView(3);
                break;
            case R.id.tv_ok:
                if (moraListener != null) {
                    // With fist selected this sends (roomUid, "2", moraId). Long.parseLong throws
                    // NumberFormatException if the attachment's mora id isn't numeric.
                    moraListener.joinMora(roomMoraAttachment.getRoomUid(), moraType + "", Long.parseLong(roomMoraAttachment.getMoraId()));
                }
                break;
        }
    }

    /**
     * While this is null, tapping tv_ok does nothing.
     */
    private MoraJoinListener moraListener;

    @Override
    public void show() {
        // Unlike the other PK dialogs, an exception from showing is not caught here.
        super.show();

    }

    public PKMoraDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    /**
     * The message's attachment must be a RoomMoraAttachment, or the cast throws
     * ClassCastException.
     */
    public void setMoraChatRoomMessage(ChatRoomMessage moraChatRoomMessage) {
        this.moraChatRoomMessage = moraChatRoomMessage;

        setRoomMoraAttachment((RoomMoraAttachment) moraChatRoomMessage.getAttachment());
    }

    public void setMoraListener(MoraJoinListener moraListener) {
        this.moraListener = moraListener;
    }

    public interface MoraJoinListener {
        public void joinMora(long roomUid, String result, long moraId);
    }


    /**
     * Each new attachment reloads the images and resets the selection to fist, so an earlier pick
     * is not kept.
     */
    public void setRoomMoraAttachment(RoomMoraAttachment roomMoraAttachment) {
        this.roomMoraAttachment = roomMoraAttachment;
        initView();
        updateMoraView(1);
    }
}
