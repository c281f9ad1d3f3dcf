/*
 * Shows a full-screen panel for a two-team war-drum challenge: up to five avatar slots per side,
 * the entry cost, and start and close controls that only room owners and admins see. The host
 * pushes state through setInitData, which stores the WarDrumDetails and redraws everything via
 * updateView. Nothing else triggers a redraw, so any change must be pushed the same way. Taps are
 * routed in onClick to the WarDrumInfoListener given to setListener, which does the joining,
 * starting, minimising or closing. With no listener set, taps have no effect.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.bumptech.glide.Glide;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.WarDrumDetails;

/**
 * @ Des=战鼓房挑战赛信息管理Dialog
 */

public class WarDrumInfoDialog extends AppCompatDialog implements android.view.View.OnClickListener, TurntableRuleDialog.TurntableRuleDialogListener {

    private View ll_free;
    private TextView tv_wardrum_free;

    private int gold=-1;
    private Context context;
    private ImageView iv_close;
    private ImageView iv_left_1;
    private ImageView iv_left_2;
    private ImageView iv_left_3;
    private ImageView iv_left_4;
    private ImageView iv_left_5;
    private ImageView iv_right_1;
    private ImageView iv_right_2;
    private ImageView iv_right_3;
    private ImageView iv_right_4;
    private ImageView iv_right_5;
    private TextView tv_start_wardrum;
    /**
     * Last state passed to setInitData. While it is null, updateView only clears the slots and
     * onClick ignores join and start taps.
     */
    private WarDrumDetails warDrumDetails;

    public WarDrumInfoDialog(Context context) {
        super(context, R.style.roomExitDialog);
        init(context);
    }

    public WarDrumInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Shared by both constructors. setContentView must run first, because every findViewById below
     * looks up views from that layout.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_wardrum_info);
        // Stretching the window to MATCH_PARENT in both directions makes the dialog cover the
        // screen instead of wrapping its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // A tap on root_layout minimises through the listener just like iv_min does; it does not
        // dismiss the dialog.
        findViewById(R.id.root_layout).setOnClickListener(this);
        // ll_content gets a listener only so that it becomes clickable and consumes taps inside
        // the panel. onClick has no case for it, so those taps never reach root_layout and do not
        // minimise the dialog.
        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.iv_min).setOnClickListener(this);

        ll_free = findViewById(R.id.ll_free);
        tv_wardrum_free = findViewById(R.id.tv_wardrum_free);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        iv_left_1 = findViewById(R.id.iv_left_1);
        iv_left_1.setOnClickListener(this);
        iv_left_2 = findViewById(R.id.iv_left_2);
        iv_left_2.setOnClickListener(this);
        iv_left_3 = findViewById(R.id.iv_left_3);
        iv_left_3.setOnClickListener(this);
        iv_left_4 = findViewById(R.id.iv_left_4);
        iv_left_4.setOnClickListener(this);
        iv_left_5 = findViewById(R.id.iv_left_5);
        iv_left_5.setOnClickListener(this);
        iv_right_1 = findViewById(R.id.iv_right_1);
        iv_right_1.setOnClickListener(this);
        iv_right_2 = findViewById(R.id.iv_right_2);
        iv_right_2.setOnClickListener(this);
        iv_right_3 = findViewById(R.id.iv_right_3);
        iv_right_3.setOnClickListener(this);
        iv_right_4 = findViewById(R.id.iv_right_4);
        iv_right_4.setOnClickListener(this);
        iv_right_5 = findViewById(R.id.iv_right_5);
        iv_right_5.setOnClickListener(this);
        tv_start_wardrum = findViewById(R.id.tv_start_wardrum);
        tv_start_wardrum.setOnClickListener(this);
    }

    /**
     * Fills slot n on each side with the avatar of team entry n-1 when the team has more than n-1
     * members, and otherwise resets the slot to the add icon. For example, a left team of 2 shows
     * avatars in left slots 1-2 and the add icon in slots 3-5. Members beyond the fifth are not
     * shown.
     */
    private void updateView() {
        //战鼓房主或者管理才有成结束游戏权限
        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner()) {
            tv_start_wardrum.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.VISIBLE);
        } else {
            tv_start_wardrum.setVisibility(View.GONE);
            iv_close.setVisibility(View.GONE);
        }

        if (warDrumDetails != null) {
            if (warDrumDetails.getGold() > 0) {
                // The gold is concatenated into a String because setText(int) would treat the
                // number as a string resource id. A gold of 0 or less shows the cost_free text
                // instead.
                tv_wardrum_free.setText("" + warDrumDetails.getGold());
            } else {
                tv_wardrum_free.setText(R.string.cost_free);
            }

            if (warDrumDetails.getTeamsLeft().size() > 0) {
                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsLeft().get(0).getAvatar(), iv_left_1, R.drawable.war_drum_add_icon);
            } else {
                // Clearing cancels any pending Glide load into this view. Without it, an avatar
                // request from an earlier call could finish later and replace the add icon.
                Glide.with(iv_left_1).clear(iv_left_1);
                iv_left_1.setImageResource(R.drawable.war_drum_add_icon);
            }

            if (warDrumDetails.getTeamsLeft().size() > 1) {
                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsLeft().get(1).getAvatar(), iv_left_2, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_left_2).clear(iv_left_2);
                iv_left_2.setImageResource(R.drawable.war_drum_add_icon);
            }

            if (warDrumDetails.getTeamsLeft().size() > 2) {
                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsLeft().get(2).getAvatar(), iv_left_3, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_left_3).clear(iv_left_3);
                iv_left_3.setImageResource(R.drawable.war_drum_add_icon);
            }
            if (warDrumDetails.getTeamsLeft().size() > 3) {
                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsLeft().get(3).getAvatar(), iv_left_4, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_left_4).clear(iv_left_4);
                iv_left_4.setImageResource(R.drawable.war_drum_add_icon);
            }

            if (warDrumDetails.getTeamsLeft().size() > 4) {
                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsLeft().get(4).getAvatar(), iv_left_5, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_left_5).clear(iv_left_5);
                iv_left_5.setImageResource(R.drawable.war_drum_add_icon);
            }

            if (warDrumDetails.getTeamsRight().size() > 0) {

                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsRight().get(0).getAvatar(), iv_right_1, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_right_1).clear(iv_right_1);
                iv_right_1.setImageResource(R.drawable.war_drum_add_icon);
            }
            if (warDrumDetails.getTeamsRight().size() > 1) {

                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsRight().get(1).getAvatar(), iv_right_2, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_right_2).clear(iv_right_2);
                iv_right_2.setImageResource(R.drawable.war_drum_add_icon);
            }
            if (warDrumDetails.getTeamsRight().size() > 2) {

                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsRight().get(2).getAvatar(), iv_right_3, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_right_3).clear(iv_right_3);
                iv_right_3.setImageResource(R.drawable.war_drum_add_icon);
            }
            if (warDrumDetails.getTeamsRight().size() > 3) {

                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsRight().get(3).getAvatar(), iv_right_4, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_right_4).clear(iv_right_4);
                iv_right_4.setImageResource(R.drawable.war_drum_add_icon);
            }

            if (warDrumDetails.getTeamsRight().size() > 4) {
                ImageLoadUtils.loadCircleImage(context, warDrumDetails.getTeamsRight().get(4).getAvatar(), iv_right_5, R.drawable.war_drum_add_icon);
            } else {
                Glide.with(iv_right_5).clear(iv_right_5);
                iv_right_5.setImageResource(R.drawable.war_drum_add_icon);
            }

            // The start button drops to half opacity while either team is empty. The tap itself is
            // checked separately, and more strictly, in onClick.
            if (warDrumDetails.getTeamsLeft().size() > 0 && warDrumDetails.getTeamsRight().size() > 0) {

                tv_start_wardrum.setAlpha(1.0f);
            } else {
                tv_start_wardrum.setAlpha(0.5f);
            }

        } else {
            // With no details, each slot's Glide load is cancelled and cleared, but the add icon
            // is not set. The gold text and the start button's opacity keep whatever they showed
            // before.
            Glide.with(iv_left_1).clear(iv_left_1);
            Glide.with(iv_left_2).clear(iv_left_2);
            Glide.with(iv_left_3).clear(iv_left_3);
            Glide.with(iv_left_4).clear(iv_left_4);
            Glide.with(iv_left_5).clear(iv_left_5);

            Glide.with(iv_right_1).clear(iv_right_1);
            Glide.with(iv_right_2).clear(iv_right_2);
            Glide.with(iv_right_3).clear(iv_right_3);
            Glide.with(iv_right_4).clear(iv_right_4);
            Glide.with(iv_right_5).clear(iv_right_5);
        }
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void show() {
        try {
            super.show();

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // None of these branches dismisses the dialog. Minimising, closing and starting are left
        // entirely to the listener.
        switch (v.getId()) {
            case R.id.root_layout:
            case R.id.iv_min:
                if (listener != null) {
                    listener.minWarDrumView();
                }
                break;
            case R.id.iv_close:
                if (listener != null) {
                    listener.closeWarDrum();
                }
                break;
            case R.id.iv_left_1:
            case R.id.iv_left_2:
            case R.id.iv_left_3:
            case R.id.iv_left_4:
            case R.id.iv_left_5:
                //左侧加入
                if (listener != null && warDrumDetails != null && !warDrumDetails.isJoinLeftGame()) {
                    listener.joinWarDrum(warDrumDetails.getGold(), warDrumDetails.getTeamsLeft().size(), 0);
                }
                break;
            case R.id.iv_right_1:
            case R.id.iv_right_2:
            case R.id.iv_right_3:
            case R.id.iv_right_4:
            case R.id.iv_right_5:
                //右侧加入
                if (listener != null && warDrumDetails != null && !warDrumDetails.isJoinRightGame()) {
                    // Mirrors the left-side case, checking isJoinRightGame and passing the right
                    // team's size with type 1.
                    listener.joinWarDrum(warDrumDetails.getGold(), warDrumDetails.getTeamsRight().size(), 1);
                }
                break;
            case R.id.tv_start_wardrum:
                //开始战鼓
                if (listener != null && warDrumDetails != null) {
                    // Starting needs at least one left player and team sizes that match exactly.
                    // For example, 3 vs 3 calls startWarDrum, while 3 vs 2 or 0 vs 0 does nothing.
                    if (warDrumDetails.getTeamsLeft().size() > 0 &&
                            warDrumDetails.getTeamsRight().size() == warDrumDetails.getTeamsLeft().size()) {
                        listener.startWarDrum();
                    }
                }
                break;
        }
    }

    /**
     * Callbacks the host implements to act on taps in this dialog. The dialog dismisses itself
     * only through close().
     */
    public interface WarDrumInfoListener {
        void startWarDrum();

        void closeWarDrum();

        /**
         * gold is the entry cost from the details, users is the chosen team's size before joining,
         * and type is 0 for the left team and 1 for the right.
         */
        void joinWarDrum(int gold, int users, int type);

        void minWarDrumView();
    }

    /**
     * 设置初始化数据
     */
    public void setInitData(WarDrumDetails rankList) {
        // The reference is stored as-is and the view is redrawn at once. Passing null takes the
        // cleared-slot branch of updateView.
        warDrumDetails = rankList;
        updateView();
    }

    /**
     * Null until setListener is called; onClick checks it before every callback.
     */
    private WarDrumInfoListener listener;

    public void setListener(WarDrumInfoListener listener) {
        this.listener = listener;
    }
}
