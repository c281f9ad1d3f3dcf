/*
 * Shows the outcome of a war-drum challenge full-screen. The winning team's avatars, prize label
 * and highlight go on the side given by the first winner's direction, and the losers' avatars go
 * on the opposite side. setInitData fills the views in one pass and keeps the details for the
 * start-again button, which only room owners and admins see. Confirm and close just dismiss. Start
 * again reads a stored switch from shared preferences, hands the round's gold and that switch to
 * the WarDrumCreateDialog.WarDrumListener, then dismisses.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

/**
 * @ Des=战鼓房挑战赛挑战结果Dialog
 */

public class WarDrumResultDialog extends AppCompatDialog implements android.view.View.OnClickListener, TurntableRuleDialog.TurntableRuleDialogListener {

    private TextView tv_left_wen_gold;
    private TextView tv_right_wen_gold;
    private View ll_team_left;
    private View ll_team_right;
    private View ll_win_left;
    private View ll_win_right;
    private Context context;
    private ImageView iv_close;
    private ImageView iv_left_win_ic;
    private ImageView iv_right_win_ic;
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
    private ImageView iv_wen_left;
    private ImageView iv_wen_right;
    private TextView tv_start_agin;
    /**
     * Set by setInitData and read by the start-again tap for its gold value; it stays null until
     * setInitData runs.
     */
    private WarDrumDetails warDrumDetails;

    public WarDrumResultDialog(Context context) {
        super(context, R.style.roomExitDialog);
        init(context);
    }

    public WarDrumResultDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Inflates the result layout and caches its views. The slot image views get no click
     * listeners, so tapping an avatar does nothing here.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_wardrum_result_info);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.root_layout).setOnClickListener(this);
        // ll_content gets a listener only so that it consumes taps inside the panel. onClick has
        // no case for it or for root_layout, so both kinds of tap are ignored.
        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        tv_start_agin = findViewById(R.id.tv_start_agin);
        tv_start_agin.setOnClickListener(this);

        tv_left_wen_gold = findViewById(R.id.tv_left_wen_gold);
        tv_right_wen_gold = findViewById(R.id.tv_right_wen_gold);

        ll_team_left = findViewById(R.id.ll_team_left);
        ll_team_right = findViewById(R.id.ll_team_right);

        ll_win_left = findViewById(R.id.ll_win_left);
        ll_win_right = findViewById(R.id.ll_win_right);

        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        iv_left_win_ic = findViewById(R.id.iv_left_win_ic);
        iv_right_win_ic = findViewById(R.id.iv_right_win_ic);

        iv_left_1 = findViewById(R.id.iv_left_1);
        iv_left_2 = findViewById(R.id.iv_left_2);
        iv_left_3 = findViewById(R.id.iv_left_3);
        iv_left_4 = findViewById(R.id.iv_left_4);
        iv_left_5 = findViewById(R.id.iv_left_5);
        iv_right_1 = findViewById(R.id.iv_right_1);
        iv_right_2 = findViewById(R.id.iv_right_2);
        iv_right_3 = findViewById(R.id.iv_right_3);
        iv_right_4 = findViewById(R.id.iv_right_4);
        iv_right_5 = findViewById(R.id.iv_right_5);

        iv_wen_left = findViewById(R.id.iv_wen_left);
        iv_wen_right = findViewById(R.id.iv_wen_right);

        // The role is checked once, at construction. If it changes while this dialog exists, the
        // button's visibility does not update.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            tv_start_agin.setVisibility(View.VISIBLE);
        } else {
            tv_start_agin.setVisibility(View.GONE);
        }

    }

    @Override
    public void close() {
        dismiss();
    }

    /**
     * Any exception from super.show() is swallowed, so a failed show leaves the dialog hidden
     * without reaching the caller.
     */
    @Override
    public void show() {
        try {
            super.show();

        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
            // Close and confirm both dismiss directly and never notify the listener.
            case R.id.tv_confirm:
                dismiss();
                break;
            case R.id.tv_start_agin:
                // With no listener, the tap does nothing and the dialog stays open.
                if (listener != null) {
                    // The key defaults to true, so a missing value counts as switched on. The
                    // stored value must be a Boolean, or the cast throws.
                    boolean isOpen= (boolean) SharedPreferencesUtils.get(context, "wardrum_sign", true);
                    // Passes the finished round's gold from warDrumDetails, so setInitData must
                    // have run before this tap.
                    listener.addTurntable(warDrumDetails.getGold(), isOpen);
                    dismiss();
                }
                break;
        }
    }

    /**
     * 设置初始化数据
     */
    public void setInitData(WarDrumDetails details) {
        tv_left_wen_gold.setText("" + details.getWinGold());
        tv_right_wen_gold.setText("" + details.getWinGold());
        warDrumDetails = details;
        //奖励队伍
        if (details.getWin().get(0).getDirection() == 0) {
            tv_left_wen_gold.setVisibility(View.VISIBLE);
            iv_left_win_ic.setVisibility(View.VISIBLE);
            ll_win_left.setVisibility(View.VISIBLE);
            iv_wen_left.setVisibility(View.VISIBLE);
            ll_team_left.setBackgroundResource(R.drawable.war_drum_left_win);
            ll_team_right.setBackgroundResource(R.drawable.war_drum_right_lose);
            // Winner n fills winning-side slot n only if the list has more than n-1 entries.
            // Losers fill the opposite side the same way. For example, with 3 winners, 2 losers
            // and direction 0, left slots 1-3 and right slots 1-2 get avatars, and the remaining
            // slots keep their layout image.
            if (details.getWin().size() > 0) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(0).getAvatar(), iv_left_1, R.drawable.war_drum_game_user);
            }
            if (details.getWin().size() > 1) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(1).getAvatar(), iv_left_2, R.drawable.war_drum_game_user);
            }
            if (details.getWin().size() > 2) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(2).getAvatar(), iv_left_3, R.drawable.war_drum_game_user);
            }
            if (details.getWin().size() > 3) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(3).getAvatar(), iv_left_4, R.drawable.war_drum_game_user);
            }
            if (details.getWin().size() > 4) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(4).getAvatar(), iv_left_5, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 0) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(0).getAvatar(), iv_right_1, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 1) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(1).getAvatar(), iv_right_2, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 2) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(2).getAvatar(), iv_right_3, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 3) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(3).getAvatar(), iv_right_4, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 4) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(4).getAvatar(), iv_right_5, R.drawable.war_drum_game_user);
            }
        } else {
            // Mirror of the left-win branch: the backgrounds are swapped, the right side is
            // highlighted, winners fill the right slots and losers fill the left.
            ll_team_right.setBackgroundResource(R.drawable.war_drum_right_win);
            ll_team_left.setBackgroundResource(R.drawable.war_drum_left_lose);
            tv_right_wen_gold.setVisibility(View.VISIBLE);
            iv_right_win_ic.setVisibility(View.VISIBLE);
            ll_win_right.setVisibility(View.VISIBLE);
            iv_wen_right.setVisibility(View.VISIBLE);
            if (details.getWin().size() > 0) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(0).getAvatar(), iv_right_1, R.drawable.war_drum_game_user);
            }
            if (details.getWin().size() > 1) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(1).getAvatar(), iv_right_2, R.drawable.war_drum_game_user);
            }
            if (details.getWin().size() > 2) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(2).getAvatar(), iv_right_3, R.drawable.war_drum_game_user);
            }
            if (details.getWin().size() > 3) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(3).getAvatar(), iv_right_4, R.drawable.war_drum_game_user);
            }
            if (details.getWin().size() > 4) {
                ImageLoadUtils.loadCircleImage(context, details.getWin().get(4).getAvatar(), iv_right_5, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 0) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(0).getAvatar(), iv_left_1, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 1) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(1).getAvatar(), iv_left_2, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 2) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(2).getAvatar(), iv_left_3, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 3) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(3).getAvatar(), iv_left_4, R.drawable.war_drum_game_user);
            }
            if (details.getFail().size() > 4) {
                ImageLoadUtils.loadCircleImage(context, details.getFail().get(4).getAvatar(), iv_left_5, R.drawable.war_drum_game_user);
            }
        }
    }

    /**
     * Uses the listener type of WarDrumCreateDialog; only its addTurntable callback is invoked,
     * from the start-again tap.
     */
    private WarDrumCreateDialog.WarDrumListener listener;

    public void setListener(WarDrumCreateDialog.WarDrumListener listener) {
        this.listener = listener;
    }
}
