/*
 * Shows a full-screen dialog built from a MusterInfo: a room's name and icon, a user's nick, ID,
 * gender and avatar, up to three member avatars and a member count. The constructor stores the
 * MusterInfo before calling init, which wires the views and click handlers and then calls initView
 * to fill them. Tapping the backdrop or the close button dismisses the dialog. Tapping OK opens
 * AVRoomActivity with the room uid and then dismisses.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.user.UserGenderView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.MusterInfo;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class GetMusterDialog extends AppCompatDialog{
    private View rootView;
    private Context context;
    private TextView tv_room_name; //房间名称
    private TextView tv_nick; //昵称
    private TextView tv_id; //uid
    private UserGenderView user_gender; //性别
    private ImageView iv_room_icon; //房间icon
    private ImageView iv_avatar; //用户头像
    private ImageView user_first;
    private ImageView user_second;
    private ImageView user_third;
    private TextView tv_num;
    private TextView tv_ok;

    /**
     * Source for every displayed value and for the room that OK opens; may be null.
     */
    private MusterInfo musterInfo;

    /**
     * musterInfo must be assigned before init, because init ends by calling initView, which reads
     * it. A null MusterInfo leaves the views as the layout defines them and makes OK only dismiss.
     */
    public GetMusterDialog(Context context,MusterInfo musterInfo) {
        super(context, R.style.mateDialogStyle);
        this.musterInfo = musterInfo;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_get_muster);
        // Stretches the window over the whole screen so that the root layout acts as a
        // tap-to-dismiss backdrop around the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rootView = findViewById(R.id.root_layout);
        tv_room_name = findViewById(R.id.tv_room_name);
        tv_nick = findViewById(R.id.tv_nick);
        tv_id = findViewById(R.id.tv_id);
        user_gender = findViewById(R.id.user_gender);
        iv_room_icon = findViewById(R.id.iv_room_icon);
        iv_avatar = findViewById(R.id.iv_avatar);
        user_first = findViewById(R.id.user_first);
        user_second = findViewById(R.id.user_second);
        user_third = findViewById(R.id.user_third);
        tv_num = findViewById(com.lions.mobile.R.id.tv_num);
        tv_ok = findViewById(R.id.tv_ok);
        // Swallow clicks on the content so they don't reach the root layout and dismiss the dialog
        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a MusterInfo there is no room to open, so OK only closes the dialog.
                if (musterInfo != null) {
                    AVRoomActivity.start(getContext(), musterInfo.getRoomUid(), 1);
                }
                dismiss();
            }
        });
        initView();

    }

    public void initView(){
        if (musterInfo != null) {
            tv_room_name.setText(musterInfo.getRoomNick());
            tv_nick.setText(musterInfo.getNick());
            if (ConfigUtil.localeHelper.isRtl()) {
                // RTL layouts put the label after the number, so erbanNo 12345 shows as "12345
                // ID"; otherwise it shows as "ID 12345".
                tv_id.setText(musterInfo.getErbanNo() + " ID");
            } else {
                tv_id.setText("ID " + musterInfo.getErbanNo());
            }
            user_gender.setUserGender(musterInfo.getGender());
            ImageLoadUtils.loadImageWithPlaceholder(context, musterInfo.getRoomAvatar(), iv_room_icon, R.drawable.ic_default_avatar);
            ImageLoadUtils.loadImageWithPlaceholder(context, musterInfo.getAvatar(), iv_avatar, R.drawable.ic_default_avatar);
            // Fills at most the first three avatar slots. A list of two makes user_first and
            // user_second visible and leaves user_third as the layout set it; entries past the
            // third are not shown.
            if (musterInfo.getAvatarList() != null && !musterInfo.getAvatarList().isEmpty()) {
                //头像位置 以及头像显示数量
                user_first.setVisibility(View.VISIBLE);

                ImageLoadUtils.loadImageWithPlaceholder(context, musterInfo.getAvatarList().get(0), user_first, R.drawable.ic_default_avatar);
                if (musterInfo.getAvatarList().size() > 1) {
                    user_second.setVisibility(View.VISIBLE);

                    ImageLoadUtils.loadImageWithPlaceholder(context, musterInfo.getAvatarList().get(1), user_second, R.drawable.ic_default_avatar);
                }

                if (musterInfo.getAvatarList().size() > 2) {
                    user_third.setVisibility(View.VISIBLE);

                    ImageLoadUtils.loadImageWithPlaceholder(context, musterInfo.getAvatarList().get(2), user_third, R.drawable.ic_default_avatar);
                }
            }
            if (musterInfo.getAvatarList() == null || musterInfo.getAvatarList().isEmpty()) {//数量头像左边距移除
                // The cast requires tv_num's parent to be a RelativeLayout. Dropping the start
                // margin closes the gap kept for the avatars when none are shown.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_num.getLayoutParams();
                params.setMarginStart(0);
                tv_num.setLayoutParams(params);
            }
            // Concatenating with an empty string turns the count into text, so 8 becomes "8".
            // Passing the int directly would be read as a string resource id.
            tv_num.setText(musterInfo.getUserNum()+"");
        }
    }

    @Override
    public void show() {
        // Adds nothing to the base behaviour; the views are already filled during construction.
        super.show();
    }

    /**
     * Builds the dialog with a caller-chosen theme but no MusterInfo, so initView fills nothing
     * and OK only dismisses.
     */
    public GetMusterDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

}
