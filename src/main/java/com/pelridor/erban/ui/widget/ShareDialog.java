/*
 * Presents a bottom sheet of share targets and turns each tap into an analytics event plus a
 * callback. Views are bound in onCreate. There, the hideShareFriends flag set by the constructor
 * decides whether the friends entry is hidden and how tall the sheet peeks. Platform taps pass a
 * Platform built from the context to OnShareDialogItemClick, and the friends tap goes to
 * OnShareToFriendsListener. Each handled tap, cancel included, dismisses the sheet whether or not
 * a listener is set.
 */
package com.pelridor.erban.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.marqueeview.Utils;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_framework.util.util.StringUtils2;

public class ShareDialog extends BottomSheetDialog implements View.OnClickListener {
    private static final String TAG = "ShareDialog";
    private TextView tv_facebook, tv_whatsapp, tv_line, tvTwitter;
    private TextView tvShareFriends;
    private TextView tvCancel;
    private Context context;

    private TextView tvName;
    private WindowManager windowManager;

    private OnShareDialogItemClick onShareDialogItemClick;
    private boolean hideShareFriends;

    private int width;
    private OnShareToFriendsListener onShareToFriends;

    public interface OnShareToFriendsListener {
        void onShareToFriendsClick();
    }

    public interface OnShareDialogItemClick {
        void onSharePlatformClick(Platform platform);
    }

    /**
     * The context is kept for analytics, resources and the Activity cast in onClick, so it must be
     * an Activity.
     */
    public ShareDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    /**
     * The flag has to be set here because onCreate reads it once, when the sheet is first created.
     */
    public ShareDialog(Context context, boolean hideShareFriends) {
        this(context);
        this.hideShareFriends = hideShareFriends;

    }

    @Override
    public void onClick(View v) {
        // Each platform branch logs its own event name before calling back, then dismisses even if
        // no listener was registered.
        switch (v.getId()) {
            case R.id.tv_facebook:
                AnalyticsUtils.logEvent(context, "click_room_share_fb");
                if (onShareDialogItemClick != null) {
                    // This cast throws ClassCastException if the dialog was built with a context
                    // that is not an Activity.
                    onShareDialogItemClick.onSharePlatformClick(
                            Platform.getPlatform(Platform.Facebook, (Activity) context));
                }
                dismiss();
                break;
            case R.id.tv_line:
                AnalyticsUtils.logEvent(context, "click_room_share_line");
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onSharePlatformClick(
                            Platform.getPlatform(Platform.Line, (Activity)context));
                }
                dismiss();
                break;
            case R.id.tv_share_twitter:
                AnalyticsUtils.logEvent(context, "click_room_share_tw");
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onSharePlatformClick(
                            Platform.getPlatform(Platform.Twitter, (Activity)context));
                }
                dismiss();
                break;
            case R.id.tv_whatsapp:
                AnalyticsUtils.logEvent(context, "click_room_share_wa");
                if (onShareDialogItemClick != null) {
                    onShareDialogItemClick.onSharePlatformClick(
                            Platform.getPlatform(Platform.WhatsApp, (Activity)context));
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_share_friends:
                AnalyticsUtils.logEvent(context, "click_room_share_fr");
                if (onShareToFriends != null) {
                    onShareToFriends.onShareToFriendsClick();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        setCanceledOnTouchOutside(true);
        // The title view is looked up through com.lions.mobile.R, not the app's own R, and setName
        // writes into it.
        tvName = (TextView) findViewById(com.lions.mobile.R.id.tv_title);
        tv_facebook = (TextView) findViewById(R.id.tv_facebook);
        tvTwitter = (TextView) findViewById(R.id.tv_share_twitter);
        tvShareFriends = (TextView) findViewById(R.id.tv_share_friends);
        tv_whatsapp = (TextView) findViewById(R.id.tv_whatsapp);
        tv_line = (TextView) findViewById(R.id.tv_line);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);

        if (hideShareFriends) {
            tvShareFriends.setVisibility(View.GONE);
        }

        tvShareFriends.setOnClickListener(this);
        tv_facebook.setOnClickListener(this);
        tvTwitter.setOnClickListener(this);
        tv_whatsapp.setOnClickListener(this);
        tv_line.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        // design_bottom_sheet is the container that BottomSheetDialog wraps the content in; if it
        // is absent, the null check skips all sheet tuning.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (null != bottomSheet) {
            BottomSheetBehavior.from(bottomSheet).setSkipCollapsed(false);
            // getDimension returns pixels, so the 60 dp taken off below is first converted with
            // Utils.dip2px for this context.
            int height = (int) context.getResources().getDimension(R.dimen.dialog_share_height);
            // 隐藏好友分享时降低弹窗高度
            if (hideShareFriends) {
                height = height - Utils.dip2px(context, 60);
            }
            BottomSheetBehavior.from(bottomSheet).setPeekHeight(height);
            // The sheet is not hideable, so swiping down cannot close it; it closes through a
            // tapped item, cancel, or a touch outside.
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    /**
     * tvName is bound in onCreate, so this must run after the dialog has been created, for example
     * after show(). Names that StringUtils2.isEmpty rejects leave the layout's title unchanged.
     */
    public void setName(String name) {
        if (!StringUtils2.isEmpty(name)) {
            tvName.setText(name);
        }
    }

    public void setOnShareDialogItemClick(OnShareDialogItemClick onShareDialogItemClick) {
        this.onShareDialogItemClick = onShareDialogItemClick;
    }

    public void setOnShareToFriends(OnShareToFriendsListener onShareToFriends) {
        this.onShareToFriends = onShareToFriends;
    }
}
