/*
 * A full-screen dialog that shows the logged-in user's avatar beside a matched user's avatar with
 * an entrance animation. Its buttons open a private chat or the matched user's profile, and any of
 * its three buttons dismisses it. setMateUserInfo must be called before the chat or info button is
 * used, because onClick reads mateUserInfo without a null check.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nim.uikit.NimUIKit;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.MateUserInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;

public class MateDialog extends AppCompatDialog implements View.OnClickListener {


    public MateDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    public MateDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Captured in init so that show, updateView and onClick can load images, animations and
     * activities.
     */
    private Context context;
    private MateUserInfo mateUserInfo;
    private ImageView avatar, other_avatar, iv_heart;

    /**
     * The content view is set in the constructor, so the avatar views exist before setMateUserInfo
     * or show is called.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_mate_info);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Taps outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        avatar = findViewById(R.id.avatar);
        other_avatar = findViewById(R.id.other_avatar);
        iv_heart = findViewById(R.id.iv_heart);

        findViewById(R.id.tv_info).setOnClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    private void updateView() {
        if (mateUserInfo != null) {
            // The user's own avatar comes from the cached login info and the other avatar from the
            // mate info. A null mate info loads neither.
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            ImageLoadUtils.loadImageFit(context, userInfo.getAvatar(), avatar);
            ImageLoadUtils.loadImageFit(context, mateUserInfo.getAvatar(), other_avatar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_chat://私聊
                NimUIKit.startP2PSession(context, String.valueOf(mateUserInfo.getUid()), mateUserInfo.getNick(), null);
                break;
            case R.id.tv_info://个人信息详情
                NewUserInfoActivity.Companion.start(context, mateUserInfo.getUid());

                break;
        }
        // Every click dismisses the dialog, including iv_close, which has no case of its own.
        dismiss();
    }


    public void setMateUserInfo(MateUserInfo mateUserInfo) {
        this.mateUserInfo = mateUserInfo;

        updateView();
    }

    @Override
    public void show() {
        super.show();
        Animation anim_from_left = AnimationUtils.loadAnimation(context, R.anim.in_left);
        Animation anim_from_right = AnimationUtils.loadAnimation(context, R.anim.in_right);
        // Final because the listener below starts this animation later.
        final Animation anim_heart = AnimationUtils.loadAnimation(context, R.anim.scale);
        // A repeat count of 1 plays the scale animation twice in total.
        anim_heart.setRepeatCount(1);

        avatar.startAnimation(anim_from_left);
        // The heart animates only once the left avatar finishes sliding in, while the right avatar
        // starts at the same time as the left.
        anim_from_left.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                iv_heart.startAnimation(anim_heart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        other_avatar.startAnimation(anim_from_right);
    }
}
