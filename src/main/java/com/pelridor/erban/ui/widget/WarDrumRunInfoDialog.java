/*
 * Shows a full-screen drum-tapping match between a left and a right team of up to five members
 * each, with 42 tappable drums, two score bars and a row of avatars per team. The constructor
 * builds and wires every view once. setInitData must then be called with the first WarDrumDetails,
 * which initView draws from scratch. Each later state arrives through updateView, which animates
 * the score drop on one side and then redraws through updateClickUser. A tap on a drum becomes a
 * 0-based position that open forwards to the WarDrumRunInfoListener only when it is the current
 * user's turn, and the openIng flag blocks further taps until openFail, setInitData or updateView
 * clears it.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.WarDrumDetails;
import com.pelridor.xchat_core.result.WarDrumTeam;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.WardrumCardVo;

/**
 * Dialog that also serves as a TurntableRuleDialogListener, so its close() just dismisses it. All
 * of its state lives in the view fields below and in warDrumDetails, the latest snapshot pushed in
 * by setInitData or updateView.
 */
public class WarDrumRunInfoDialog extends AppCompatDialog implements View.OnClickListener, TurntableRuleDialog.TurntableRuleDialogListener {
    /**
     * Kept from the constructor for avatar and card image loading, animation loading and SVGA
     * playback.
     */
    private Context context;
    /**
     * Strips beside the drum grid; the global layout listener in init copies rl_war_drum_1's
     * measured width into both of their layout params.
     */
    private View rl_center_left;
    private View rl_center_right;
    /**
     * Drum cells 1 to 42. Cell n stands for 0-based position n-1 in onClick, in open and in the
     * open-position lists of WarDrumDetails, so cell 1 is position 0 and cell 42 is position 41.
     */
    private View rl_war_drum_1;
    private View rl_war_drum_2;
    private View rl_war_drum_3;
    private View rl_war_drum_4;
    private View rl_war_drum_5;
    private View rl_war_drum_6;
    private View rl_war_drum_7;
    private View rl_war_drum_8;
    private View rl_war_drum_9;
    private View rl_war_drum_10;
    private View rl_war_drum_11;
    private View rl_war_drum_12;
    private View rl_war_drum_13;
    private View rl_war_drum_14;
    private View rl_war_drum_15;
    private View rl_war_drum_16;
    private View rl_war_drum_17;
    private View rl_war_drum_18;
    private View rl_war_drum_19;
    private View rl_war_drum_20;
    private View rl_war_drum_21;
    private View rl_war_drum_22;
    private View rl_war_drum_23;
    private View rl_war_drum_24;
    private View rl_war_drum_25;
    private View rl_war_drum_26;
    private View rl_war_drum_27;
    private View rl_war_drum_28;
    private View rl_war_drum_29;
    private View rl_war_drum_30;
    private View rl_war_drum_31;
    private View rl_war_drum_32;
    private View rl_war_drum_33;
    private View rl_war_drum_34;
    private View rl_war_drum_35;
    private View rl_war_drum_36;
    private View rl_war_drum_37;
    private View rl_war_drum_38;
    private View rl_war_drum_39;
    private View rl_war_drum_40;
    private View rl_war_drum_41;
    private View rl_war_drum_42;
    /**
     * Shows the total gold from the snapshot, written as a plain number string by initView.
     */
    private TextView tv_wardrum_free;
    /**
     * Score labels; updateClickUser writes the raw score strings here without parsing them.
     */
    private TextView tv_left_score;
    private TextView tv_right_score;
    /**
     * Team score bars. The primary progress jumps to the new score in updateClickUser, while the
     * secondary progress only catches up when the hit animation in updateView finishes, so the two
     * differ while an animation plays.
     */
    private ProgressBar sb_left_team;
    private ProgressBar sb_right_team;
    /**
     * Image of the card picked by the last drum hit, with that card's score in tv_click_score;
     * both sit inside rl_main, which updateClickUser makes visible when a card is found.
     */
    private ImageView iv_click_img;
    private TextView tv_click_score;
    /**
     * Hit animations placed over each team's bar at the midpoint between the old and new score;
     * updateView shows one and its finish callback hides it again.
     */
    private SVGAImageView war_p_left_svag;
    private SVGAImageView war_p_right_svag;
    /**
     * Avatar slots in team order: slot k shows the member at index k-1 of that team's list, and
     * the slot at runPoint is enlarged for the team whose turn updateClickUser picks.
     */
    private ProgressRoundImage team_left_1;
    private ProgressRoundImage team_left_2;
    private ProgressRoundImage team_left_3;
    private ProgressRoundImage team_left_4;
    private ProgressRoundImage team_left_5;
    private ProgressRoundImage team_right_1;
    private ProgressRoundImage team_right_2;
    private ProgressRoundImage team_right_3;
    private ProgressRoundImage team_right_4;
    private ProgressRoundImage team_right_5;
    /**
     * Container of the card result; only ever made visible, in updateClickUser, when a card is
     * found.
     */
    private View rl_main;
    /**
     * Latest snapshot. initView, updateClickUser and updateView read it without a null check, and
     * updateView also reads the old value before replacing it, so setInitData must run before any
     * updateView call.
     */
    private WarDrumDetails warDrumDetails;

    /**
     * Avatar size in pixels for members who are not acting, 22 dp once init runs; maxWidth and
     * maxHeight below hold 28 dp for the acting member.
     */
    private int defWidth = 0;
    private int defHeight = 0;
    private int maxWidth = 0;
    private int maxHeight = 0;
    /**
     * Value handed to setMaxProgressTime on the acting member's avatar in updateClickUser.
     */
    private int maxCount = 20;
    /**
     * Pixel length of one team's bar, computed at the end of init; updateView scales a score out
     * of 200 onto this length to place the hit animation.
     */
    private int progressWidth;

    /**
     * Receiver for minimize and drum-open requests; while it is null, taps on the minimize areas
     * and on drums have no effect.
     */
    private WarDrumRunInfoListener listener;
    /**
     * Set by open just before the listener call so that a second tap cannot send a second request;
     * cleared by openFail, setInitData and updateView.
     */
    private boolean openIng = false;//是否正在砸鼓

    /**
     * Uses the roomExitDialog style when the caller gives no theme.
     */
    public WarDrumRunInfoDialog(Context context) {
        super(context, R.style.roomExitDialog);
        init(context);
    }

    /**
     * Same setup as the one-argument constructor, with a caller-chosen theme.
     */
    public WarDrumRunInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Inflates the layout, makes the window full-screen, caches every view, registers the click
     * targets and derives the pixel sizes used later by updateClickUser and updateView.
     */
    private void init(Context context) {
        this.context = context;
        // An exception in any step below is logged in the catch and the remaining setup is
        // skipped, so fields assigned after the failing step stay at their defaults.
        try {
            setContentView(R.layout.dialog_wardrum_run_info);
            // The window is stretched to the full screen, so root_layout covers the whole display
            // and its taps reach onClick, which asks the listener to minimize.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Back press cancels the dialog directly, without going through the listener.
            setCancelable(true);
            setCanceledOnTouchOutside(true);

            findViewById(R.id.root_layout).setOnClickListener(this);
            // ll_content gets a listener but has no case in onClick, so taps inside the content
            // are consumed without effect and do not fall through to root_layout's minimize
            // action.
            findViewById(R.id.ll_content).setOnClickListener(this);
            findViewById(R.id.iv_min).setOnClickListener(this);
            // Converts the avatar sizes from dp to pixels once; updateClickUser reuses these on
            // every redraw.
            defWidth = DensityUtil.dp2px(22);
            defHeight = DensityUtil.dp2px(22);
            maxWidth = DensityUtil.dp2px(28);
            maxHeight = DensityUtil.dp2px(28);

            rl_main = findViewById(R.id.rl_main);
            tv_wardrum_free = findViewById(R.id.tv_wardrum_free);
            tv_left_score = findViewById(R.id.tv_left_score);
            tv_right_score = findViewById(R.id.tv_right_score);

            sb_left_team = findViewById(R.id.sb_left_team);
            sb_right_team = findViewById(R.id.sb_right_team);
            // Both bars start full at 200, primary and secondary alike, until setInitData supplies
            // real scores.
            sb_left_team.setProgress(200);
            sb_left_team.setSecondaryProgress(200);
            sb_right_team.setProgress(200);
            sb_right_team.setSecondaryProgress(200);

            iv_click_img = findViewById(R.id.iv_click_img);
            tv_click_score = findViewById(R.id.tv_click_score);
            war_p_left_svag = findViewById(R.id.war_p_left_svag);
            war_p_right_svag = findViewById(R.id.war_p_right_svag);

            // Avatar slots are only cached here; initView fills them and updateClickUser resizes
            // them.
            team_left_1 = findViewById(R.id.team_left_1);
            team_left_2 = findViewById(R.id.team_left_2);
            team_left_3 = findViewById(R.id.team_left_3);
            team_left_4 = findViewById(R.id.team_left_4);
            team_left_5 = findViewById(R.id.team_left_5);

            team_right_1 = findViewById(R.id.team_right_1);
            team_right_2 = findViewById(R.id.team_right_2);
            team_right_3 = findViewById(R.id.team_right_3);
            team_right_4 = findViewById(R.id.team_right_4);
            team_right_5 = findViewById(R.id.team_right_5);


            // Every drum shares this dialog as its click listener; onClick tells them apart by
            // view id and turns cell n into position n-1.
            rl_war_drum_1 = findViewById(R.id.rl_war_drum_1);
            rl_war_drum_1.setOnClickListener(this);
            rl_war_drum_2 = findViewById(R.id.rl_war_drum_2);
            rl_war_drum_2.setOnClickListener(this);
            rl_war_drum_3 = findViewById(R.id.rl_war_drum_3);
            rl_war_drum_3.setOnClickListener(this);
            rl_war_drum_4 = findViewById(R.id.rl_war_drum_4);
            rl_war_drum_4.setOnClickListener(this);
            rl_war_drum_5 = findViewById(R.id.rl_war_drum_5);
            rl_war_drum_5.setOnClickListener(this);
            rl_war_drum_6 = findViewById(R.id.rl_war_drum_6);
            rl_war_drum_6.setOnClickListener(this);
            rl_war_drum_7 = findViewById(R.id.rl_war_drum_7);
            rl_war_drum_7.setOnClickListener(this);
            rl_war_drum_8 = findViewById(R.id.rl_war_drum_8);
            rl_war_drum_8.setOnClickListener(this);
            rl_war_drum_9 = findViewById(R.id.rl_war_drum_9);
            rl_war_drum_9.setOnClickListener(this);
            rl_war_drum_10 = findViewById(R.id.rl_war_drum_10);
            rl_war_drum_10.setOnClickListener(this);
            rl_war_drum_11 = findViewById(R.id.rl_war_drum_11);
            rl_war_drum_11.setOnClickListener(this);
            rl_war_drum_12 = findViewById(R.id.rl_war_drum_12);
            rl_war_drum_12.setOnClickListener(this);
            rl_war_drum_13 = findViewById(R.id.rl_war_drum_13);
            rl_war_drum_13.setOnClickListener(this);
            rl_war_drum_14 = findViewById(R.id.rl_war_drum_14);
            rl_war_drum_14.setOnClickListener(this);
            rl_war_drum_15 = findViewById(R.id.rl_war_drum_15);
            rl_war_drum_15.setOnClickListener(this);
            rl_war_drum_16 = findViewById(R.id.rl_war_drum_16);
            rl_war_drum_16.setOnClickListener(this);
            rl_war_drum_17 = findViewById(R.id.rl_war_drum_17);
            rl_war_drum_17.setOnClickListener(this);
            rl_war_drum_18 = findViewById(R.id.rl_war_drum_18);
            rl_war_drum_18.setOnClickListener(this);
            rl_war_drum_19 = findViewById(R.id.rl_war_drum_19);
            rl_war_drum_19.setOnClickListener(this);
            rl_war_drum_20 = findViewById(R.id.rl_war_drum_20);
            rl_war_drum_20.setOnClickListener(this);
            rl_war_drum_21 = findViewById(R.id.rl_war_drum_21);
            rl_war_drum_21.setOnClickListener(this);
            rl_war_drum_22 = findViewById(R.id.rl_war_drum_22);
            rl_war_drum_22.setOnClickListener(this);
            rl_war_drum_23 = findViewById(R.id.rl_war_drum_23);
            rl_war_drum_23.setOnClickListener(this);
            rl_war_drum_24 = findViewById(R.id.rl_war_drum_24);
            rl_war_drum_24.setOnClickListener(this);
            rl_war_drum_25 = findViewById(R.id.rl_war_drum_25);
            rl_war_drum_25.setOnClickListener(this);
            rl_war_drum_26 = findViewById(R.id.rl_war_drum_26);
            rl_war_drum_26.setOnClickListener(this);
            rl_war_drum_27 = findViewById(R.id.rl_war_drum_27);
            rl_war_drum_27.setOnClickListener(this);
            rl_war_drum_28 = findViewById(R.id.rl_war_drum_28);
            rl_war_drum_28.setOnClickListener(this);
            rl_war_drum_29 = findViewById(R.id.rl_war_drum_29);
            rl_war_drum_29.setOnClickListener(this);
            rl_war_drum_30 = findViewById(R.id.rl_war_drum_30);
            rl_war_drum_30.setOnClickListener(this);
            rl_war_drum_31 = findViewById(R.id.rl_war_drum_31);
            rl_war_drum_31.setOnClickListener(this);
            rl_war_drum_32 = findViewById(R.id.rl_war_drum_32);
            rl_war_drum_32.setOnClickListener(this);
            rl_war_drum_33 = findViewById(R.id.rl_war_drum_33);
            rl_war_drum_33.setOnClickListener(this);
            rl_war_drum_34 = findViewById(R.id.rl_war_drum_34);
            rl_war_drum_34.setOnClickListener(this);
            rl_war_drum_35 = findViewById(R.id.rl_war_drum_35);
            rl_war_drum_35.setOnClickListener(this);
            rl_war_drum_36 = findViewById(R.id.rl_war_drum_36);
            rl_war_drum_36.setOnClickListener(this);
            rl_war_drum_37 = findViewById(R.id.rl_war_drum_37);
            rl_war_drum_37.setOnClickListener(this);
            rl_war_drum_38 = findViewById(R.id.rl_war_drum_38);
            rl_war_drum_38.setOnClickListener(this);
            rl_war_drum_39 = findViewById(R.id.rl_war_drum_39);
            rl_war_drum_39.setOnClickListener(this);
            rl_war_drum_40 = findViewById(R.id.rl_war_drum_40);
            rl_war_drum_40.setOnClickListener(this);
            rl_war_drum_41 = findViewById(R.id.rl_war_drum_41);
            rl_war_drum_41.setOnClickListener(this);
            rl_war_drum_42 = findViewById(R.id.rl_war_drum_42);
            rl_war_drum_42.setOnClickListener(this);


            //中间左右两块区域的宽度取鼓的宽度
            rl_center_left = findViewById(R.id.rl_center_left);
            rl_center_right = findViewById(R.id.rl_center_right);
            // Runs on every global layout pass of drum 1's view tree and copies its current width
            // into both center strips' layout params, so the strips follow the drum width whenever
            // layout is recomputed.
            rl_war_drum_1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rl_center_left.getLayoutParams().width = rl_war_drum_1.getWidth();
                    rl_center_right.getLayoutParams().width = rl_war_drum_1.getWidth();
                }
            });
            // Each team's bar gets half of the display width left after subtracting DensityUtil.dp2px(56).
            // updateView turns a score out of 200 into a pixel offset along this width.
            progressWidth = (ScreenUtil.getDisplayWidth() - DensityUtil.dp2px(56)) / 2;
        } catch (Exception e) {
            // Only the exception message is logged; the dialog object still exists and can be
            // shown, with whatever views were set up before the failure.
            APPLog.e("WarDrumRunInfoDialog", e.getLocalizedMessage());
        }
    }

    /**
     * Any exception from the platform show is swallowed, so a failed show leaves the dialog hidden
     * without telling the caller.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    /**
     * Full redraw from warDrumDetails: sets the gold text and both bars (primary and secondary),
     * fills or blanks the ten avatar slots, resets all 42 drums to the default background, then
     * lets updateClickUser paint scores, the card, opened drums and the acting member.
     * Integer.parseInt throws NumberFormatException when a score string is not a plain integer.
     */
    private void initView() {
        // String concatenation turns the gold value into text.
        tv_wardrum_free.setText("" + warDrumDetails.getTotalGold());
        // Secondary progress is set equal to the primary here, so a first draw shows no pending
        // score loss on either bar.
        sb_left_team.setProgress(Integer.parseInt(warDrumDetails.getLeftScore()));
        sb_left_team.setSecondaryProgress(Integer.parseInt(warDrumDetails.getLeftScore()));
        sb_right_team.setProgress(Integer.parseInt(warDrumDetails.getRightScore()));
        sb_right_team.setSecondaryProgress(Integer.parseInt(warDrumDetails.getRightScore()));
        // Pattern for all five slots per team: a present member's avatar loads with war_drum_empty
        // as placeholder. For an absent member the pending Glide load is cleared first, so a late
        // result cannot overwrite the empty image, and the slot is made INVISIBLE, which keeps its
        // layout space so the other slots do not shift. Members past the fifth are not shown.
        if (warDrumDetails.getTeamsLeft().size() > 0) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsLeft().get(0);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_left_1, R.drawable.war_drum_empty);
            team_left_1.setVisibility(View.VISIBLE);
        } else {
            team_left_1.setVisibility(View.INVISIBLE);
            GlideApp.with(context).clear(team_left_1);
            team_left_1.setImageResource(R.drawable.war_drum_empty);
        }
        if (warDrumDetails.getTeamsLeft().size() > 1) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsLeft().get(1);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_left_2, R.drawable.war_drum_empty);
            team_left_2.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_left_2);
            team_left_2.setImageResource(R.drawable.war_drum_empty);
            team_left_2.setVisibility(View.INVISIBLE);
        }
        if (warDrumDetails.getTeamsLeft().size() > 2) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsLeft().get(2);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_left_3, R.drawable.war_drum_empty);
            team_left_3.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_left_3);
            team_left_3.setImageResource(R.drawable.war_drum_empty);
            team_left_3.setVisibility(View.INVISIBLE);
        }
        if (warDrumDetails.getTeamsLeft().size() > 3) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsLeft().get(3);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_left_4, R.drawable.war_drum_empty);
            team_left_4.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_left_4);
            team_left_4.setImageResource(R.drawable.war_drum_empty);
            team_left_4.setVisibility(View.INVISIBLE);
        }
        if (warDrumDetails.getTeamsLeft().size() > 4) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsLeft().get(4);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_left_5, R.drawable.war_drum_empty);
            team_left_5.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_left_5);
            team_left_5.setImageResource(R.drawable.war_drum_empty);
            team_left_5.setVisibility(View.INVISIBLE);
        }


        // Same five-slot fill for the right team, from getTeamsRight.
        if (warDrumDetails.getTeamsRight().size() > 0) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsRight().get(0);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_right_1, R.drawable.war_drum_empty);
            team_right_1.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_right_1);
            team_right_1.setImageResource(R.drawable.war_drum_empty);
            team_right_1.setVisibility(View.INVISIBLE);
        }
        if (warDrumDetails.getTeamsRight().size() > 1) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsRight().get(1);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_right_2, R.drawable.war_drum_empty);
            team_right_2.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_right_2);
            team_right_2.setImageResource(R.drawable.war_drum_empty);
            team_right_2.setVisibility(View.INVISIBLE);
        }
        if (warDrumDetails.getTeamsRight().size() > 2) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsRight().get(2);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_right_3, R.drawable.war_drum_empty);
            team_right_3.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_right_3);
            team_right_3.setImageResource(R.drawable.war_drum_empty);
            team_right_3.setVisibility(View.INVISIBLE);
        }
        if (warDrumDetails.getTeamsRight().size() > 3) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsRight().get(3);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_right_4, R.drawable.war_drum_empty);
            team_right_4.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_right_4);
            team_right_4.setImageResource(R.drawable.war_drum_empty);
            team_right_4.setVisibility(View.INVISIBLE);
        }
        if (warDrumDetails.getTeamsRight().size() > 4) {
            WarDrumTeam warDrumTeam = warDrumDetails.getTeamsRight().get(4);
            ImageLoadUtils.loadCircleImage(context, warDrumTeam.getAvatar(), team_right_5, R.drawable.war_drum_empty);
            team_right_5.setVisibility(View.VISIBLE);
        } else {
            GlideApp.with(context).clear(team_right_5);
            team_right_5.setImageResource(R.drawable.war_drum_empty);
            team_right_5.setVisibility(View.INVISIBLE);
        }


        // Every drum goes back to the default background before updateClickUser colors the opened
        // ones. updateView skips this reset, so between full redraws a drum keeps its team color
        // unless a later list for the other team includes it.
        rl_war_drum_1.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_2.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_3.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_4.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_5.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_6.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_7.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_8.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_9.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_10.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_11.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_12.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_13.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_14.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_15.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_16.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_17.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_18.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_19.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_20.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_21.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_22.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_23.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_24.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_25.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_26.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_27.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_28.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_29.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_30.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_31.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_32.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_33.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_34.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_35.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_36.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_37.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_38.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_39.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_40.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_41.setBackgroundResource(R.drawable.war_drum_def);
        rl_war_drum_42.setBackgroundResource(R.drawable.war_drum_def);

        // Paints the parts shared with updateView: score texts, card result, opened drums and the
        // acting avatar.
        updateClickUser();
    }

    /**
     * Redraws everything that changes after a drum hit. It is called by initView after a full
     * reset and by updateView after a new snapshot arrives. It writes only the primary progress,
     * leaving the secondary for updateView's animation to update.
     */
    private void updateClickUser() {
        tv_left_score.setText(warDrumDetails.getLeftScore());
        tv_right_score.setText(warDrumDetails.getRightScore());

        // Only the primary progress moves here; for example, after a drop from 150 to 130 the bar
        // shows 130 at once while the secondary stays at 150 until the hit animation ends.
        sb_left_team.setProgress(Integer.parseInt(warDrumDetails.getLeftScore()));
        sb_right_team.setProgress(Integer.parseInt(warDrumDetails.getRightScore()));
        // A positive pictureId is looked up in VersionsCore. A found card starts the click
        // animation and shows its image and score; a missing card, or an id of 0 or less, falls
        // back to the default open image.
        if (warDrumDetails.getPictureId() > 0) {
            WardrumCardVo wardrumCardVo = CoreManager.getCore(VersionsCore.class).getWardrumCardVo(warDrumDetails.getPictureId());
            if (wardrumCardVo != null) {
                // setFillAfter(true) keeps iv_click_img at the animation's end state instead of
                // snapping back when it finishes.
                Animation clickAnim = AnimationUtils.loadAnimation(context, R.anim.anim_war_drum);
                clickAnim.setFillAfter(true);
                rl_main.setVisibility(View.VISIBLE);
                tv_click_score.setVisibility(View.VISIBLE);
                iv_click_img.startAnimation(clickAnim);
                ImageLoadUtils.loadImageFit(context, wardrumCardVo.getUrl(), iv_click_img);
                tv_click_score.setText("" + wardrumCardVo.getScore());
            } else {
                // Clearing the Glide request first stops an image load still in flight from
                // replacing the default picture set next.
                GlideApp.with(iv_click_img).clear(iv_click_img);
                iv_click_img.setImageResource(R.drawable.war_drum_open_def);
            }
        } else {
            GlideApp.with(iv_click_img).clear(iv_click_img);
            iv_click_img.setImageResource(R.drawable.war_drum_open_def);
        }

        // Each left-team index 0 to 41 colors drum index+1 with the left background; any other
        // value matches no case and is ignored, and duplicate indexes just set the same background
        // again.
        for (Integer integer : warDrumDetails.getOpenPositionLeft()) {
            switch (integer) {
                case 0:
                    rl_war_drum_1.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 1:
                    rl_war_drum_2.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 2:
                    rl_war_drum_3.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 3:
                    rl_war_drum_4.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 4:
                    rl_war_drum_5.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 5:
                    rl_war_drum_6.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 6:
                    rl_war_drum_7.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 7:
                    rl_war_drum_8.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 8:
                    rl_war_drum_9.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 9:
                    rl_war_drum_10.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 10:
                    rl_war_drum_11.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 11:
                    rl_war_drum_12.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 12:
                    rl_war_drum_13.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 13:
                    rl_war_drum_14.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 14:
                    rl_war_drum_15.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 15:
                    rl_war_drum_16.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 16:
                    rl_war_drum_17.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 17:
                    rl_war_drum_18.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 18:
                    rl_war_drum_19.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 19:
                    rl_war_drum_20.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 20:
                    rl_war_drum_21.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 21:
                    rl_war_drum_22.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 22:
                    rl_war_drum_23.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 23:
                    rl_war_drum_24.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 24:
                    rl_war_drum_25.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 25:
                    rl_war_drum_26.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 26:
                    rl_war_drum_27.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 27:
                    rl_war_drum_28.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 28:
                    rl_war_drum_29.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 29:
                    rl_war_drum_30.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 30:
                    rl_war_drum_31.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 31:
                    rl_war_drum_32.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 32:
                    rl_war_drum_33.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 33:
                    rl_war_drum_34.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 34:
                    rl_war_drum_35.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 35:
                    rl_war_drum_36.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 36:
                    rl_war_drum_37.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 37:
                    rl_war_drum_38.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 38:
                    rl_war_drum_39.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 39:
                    rl_war_drum_40.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 40:
                    rl_war_drum_41.setBackgroundResource(R.drawable.war_drum_left);
                    break;
                case 41:
                    rl_war_drum_42.setBackgroundResource(R.drawable.war_drum_left);
                    break;
            }
        }

        // The right-team loop runs after the left one, so an index that appears in both lists ends
        // up with the right background.
        for (Integer integer : warDrumDetails.getOpenPositionRight()) {
            switch (integer) {
                case 0:
                    rl_war_drum_1.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 1:
                    rl_war_drum_2.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 2:
                    rl_war_drum_3.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 3:
                    rl_war_drum_4.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 4:
                    rl_war_drum_5.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 5:
                    rl_war_drum_6.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 6:
                    rl_war_drum_7.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 7:
                    rl_war_drum_8.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 8:
                    rl_war_drum_9.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 9:
                    rl_war_drum_10.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 10:
                    rl_war_drum_11.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 11:
                    rl_war_drum_12.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 12:
                    rl_war_drum_13.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 13:
                    rl_war_drum_14.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 14:
                    rl_war_drum_15.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 15:
                    rl_war_drum_16.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 16:
                    rl_war_drum_17.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 17:
                    rl_war_drum_18.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 18:
                    rl_war_drum_19.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 19:
                    rl_war_drum_20.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 20:
                    rl_war_drum_21.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 21:
                    rl_war_drum_22.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 22:
                    rl_war_drum_23.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 23:
                    rl_war_drum_24.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 24:
                    rl_war_drum_25.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 25:
                    rl_war_drum_26.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 26:
                    rl_war_drum_27.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 27:
                    rl_war_drum_28.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 28:
                    rl_war_drum_29.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 29:
                    rl_war_drum_30.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 30:
                    rl_war_drum_31.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 31:
                    rl_war_drum_32.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 32:
                    rl_war_drum_33.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 33:
                    rl_war_drum_34.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 34:
                    rl_war_drum_35.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 35:
                    rl_war_drum_36.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 36:
                    rl_war_drum_37.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 37:
                    rl_war_drum_38.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 38:
                    rl_war_drum_39.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 39:
                    rl_war_drum_40.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 40:
                    rl_war_drum_41.setBackgroundResource(R.drawable.war_drum_right);
                    break;
                case 41:
                    rl_war_drum_42.setBackgroundResource(R.drawable.war_drum_right);
                    break;
            }
        }

        // All ten avatars go back to 22 dp and have stop() called, so the member enlarged on the
        // previous redraw shrinks before the current acting member, if any, is enlarged below.
        team_left_1.getLayoutParams().width = defWidth;
        team_left_1.getLayoutParams().height = defHeight;
        team_left_2.getLayoutParams().width = defWidth;
        team_left_2.getLayoutParams().height = defHeight;
        team_left_3.getLayoutParams().width = defWidth;
        team_left_3.getLayoutParams().height = defHeight;
        team_left_4.getLayoutParams().width = defWidth;
        team_left_4.getLayoutParams().height = defHeight;
        team_left_5.getLayoutParams().width = defWidth;
        team_left_5.getLayoutParams().height = defHeight;

        team_left_1.stop();
        team_left_2.stop();
        team_left_3.stop();
        team_left_4.stop();
        team_left_5.stop();

        team_right_1.getLayoutParams().width = defWidth;
        team_right_1.getLayoutParams().height = defHeight;
        team_right_2.getLayoutParams().width = defWidth;
        team_right_2.getLayoutParams().height = defHeight;
        team_right_3.getLayoutParams().width = defWidth;
        team_right_3.getLayoutParams().height = defHeight;
        team_right_4.getLayoutParams().width = defWidth;
        team_right_4.getLayoutParams().height = defHeight;
        team_right_5.getLayoutParams().width = defWidth;
        team_right_5.getLayoutParams().height = defHeight;

        team_right_1.stop();
        team_right_2.stop();
        team_right_3.stop();
        team_right_4.stop();
        team_right_5.stop();

        // The acting member is highlighted only while both scores are above 0; once either reaches
        // 0, every avatar stays at the default size. Direction 1 picks the right team and runPoint
        // picks its slot: direction 1 with runPoint 3 enlarges team_right_4 to 28 dp and gives it
        // setMaxProgressTime(20). A runPoint outside 0 to 4 highlights no one.
        if (Integer.parseInt(warDrumDetails.getRightScore()) > 0 && Integer.parseInt(warDrumDetails.getLeftScore()) > 0) {
            if (warDrumDetails.getDirection() == 1) {
                switch (warDrumDetails.getRunPoint()) {
                    case 0:
                        team_right_1.getLayoutParams().width = maxWidth;
                        team_right_1.getLayoutParams().height = maxHeight;
                        team_right_1.setMaxProgressTime(maxCount);
                        break;
                    case 1:
                        team_right_2.getLayoutParams().width = maxWidth;
                        team_right_2.getLayoutParams().height = maxHeight;
                        team_right_2.setMaxProgressTime(maxCount);
                        break;
                    case 2:
                        team_right_3.getLayoutParams().width = maxWidth;
                        team_right_3.getLayoutParams().height = maxHeight;
                        team_right_3.setMaxProgressTime(maxCount);
                        break;
                    case 3:
                        team_right_4.getLayoutParams().width = maxWidth;
                        team_right_4.getLayoutParams().height = maxHeight;
                        team_right_4.setMaxProgressTime(maxCount);
                        break;
                    case 4:
                        team_right_5.getLayoutParams().width = maxWidth;
                        team_right_5.getLayoutParams().height = maxHeight;
                        team_right_5.setMaxProgressTime(maxCount);
                        break;
                }
            } else {
                // This branch covers direction 0 and any other value other than 1, while open only
                // acts on 0 or 1.
                switch (warDrumDetails.getRunPoint()) {
                    case 0:
                        team_left_1.getLayoutParams().width = maxWidth;
                        team_left_1.getLayoutParams().height = maxHeight;
                        team_left_1.setMaxProgressTime(maxCount);
                        break;
                    case 1:
                        team_left_2.getLayoutParams().width = maxWidth;
                        team_left_2.getLayoutParams().height = maxHeight;
                        team_left_2.setMaxProgressTime(maxCount);
                        break;
                    case 2:
                        team_left_3.getLayoutParams().width = maxWidth;
                        team_left_3.getLayoutParams().height = maxHeight;
                        team_left_3.setMaxProgressTime(maxCount);
                        break;
                    case 3:
                        team_left_4.getLayoutParams().width = maxWidth;
                        team_left_4.getLayoutParams().height = maxHeight;
                        team_left_4.setMaxProgressTime(maxCount);
                        break;
                    case 4:
                        team_left_5.getLayoutParams().width = maxWidth;
                        team_left_5.getLayoutParams().height = maxHeight;
                        team_left_5.setMaxProgressTime(maxCount);
                        break;
                }
            }
        }
    }


    /**
     * Routes taps by view id: iv_min and root_layout ask the listener to minimize, and drum n
     * calls open with position n-1. ll_content has no case, so its taps do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_min:
            case R.id.root_layout:
                if (listener != null)
                    listener.minWarDrumRunView();
                break;
            case R.id.rl_war_drum_1:
                open(0);
                break;
            case R.id.rl_war_drum_2:
                open(1);
                break;
            case R.id.rl_war_drum_3:
                open(2);
                break;
            case R.id.rl_war_drum_4:
                open(3);
                break;
            case R.id.rl_war_drum_5:
                open(4);
                break;
            case R.id.rl_war_drum_6:
                open(5);
                break;
            case R.id.rl_war_drum_7:
                open(6);
                break;
            case R.id.rl_war_drum_8:
                open(7);
                break;
            case R.id.rl_war_drum_9:
                open(8);
                break;
            case R.id.rl_war_drum_10:
                open(9);
                break;
            case R.id.rl_war_drum_11:
                open(10);
                break;
            case R.id.rl_war_drum_12:
                open(11);
                break;
            case R.id.rl_war_drum_13:
                open(12);
                break;
            case R.id.rl_war_drum_14:
                open(13);
                break;
            case R.id.rl_war_drum_15:
                open(14);
                break;
            case R.id.rl_war_drum_16:
                open(15);
                break;
            case R.id.rl_war_drum_17:
                open(16);
                break;
            case R.id.rl_war_drum_18:
                open(17);
                break;
            case R.id.rl_war_drum_19:
                open(18);
                break;
            case R.id.rl_war_drum_20:
                open(19);
                break;
            case R.id.rl_war_drum_21:
                open(20);
                break;
            case R.id.rl_war_drum_22:
                open(21);
                break;
            case R.id.rl_war_drum_23:
                open(22);
                break;
            case R.id.rl_war_drum_24:
                open(23);
                break;
            case R.id.rl_war_drum_25:
                open(24);
                break;
            case R.id.rl_war_drum_26:
                open(25);
                break;
            case R.id.rl_war_drum_27:
                open(26);
                break;
            case R.id.rl_war_drum_28:
                open(27);
                break;
            case R.id.rl_war_drum_29:
                open(28);
                break;
            case R.id.rl_war_drum_30:
                open(29);
                break;
            case R.id.rl_war_drum_31:
                open(30);
                break;
            case R.id.rl_war_drum_32:
                open(31);
                break;
            case R.id.rl_war_drum_33:
                open(32);
                break;
            case R.id.rl_war_drum_34:
                open(33);
                break;
            case R.id.rl_war_drum_35:
                open(34);
                break;
            case R.id.rl_war_drum_36:
                open(35);
                break;
            case R.id.rl_war_drum_37:
                open(36);
                break;
            case R.id.rl_war_drum_38:
                open(37);
                break;
            case R.id.rl_war_drum_39:
                open(38);
                break;
            case R.id.rl_war_drum_40:
                open(39);
                break;
            case R.id.rl_war_drum_41:
                open(40);
                break;
            case R.id.rl_war_drum_42:
                open(41);
                break;
        }
    }

    /**
     * Forwards a drum tap to the listener only when it is this user's turn and no earlier request
     * is still pending.
     */
    private void open(int position) {
        // Four gates: a listener is set, the user has joined the game, and both scores are above
        // 0. Integer.parseInt runs here too, so a non-integer score string throws.
        if (listener != null && warDrumDetails.isJoinGame() && Integer.parseInt(warDrumDetails.getLeftScore()) > 0 && Integer.parseInt(warDrumDetails.getRightScore()) > 0) {//游戏进行中
            if (warDrumDetails.getDirection() == 0) {//轮到左边队伍
                // The runPoint check keeps get within the team list. The acting member's uid must
                // equal the current account's uid, and openIng must be false; for example, with
                // direction 0, runPoint 1 and a left team of three, only the second left member's
                // taps pass.
                if (warDrumDetails.getRunPoint() < warDrumDetails.getTeamsLeft().size() && warDrumDetails.getTeamsLeft().get(warDrumDetails.getRunPoint()).getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid() && !openIng) {//允许操作
                    openIng = true;
                    // The type argument is 0 on both branches, so this class never sends any other
                    // type.
                    listener.openWarDrum(position, 0);
                }
            } else if (warDrumDetails.getDirection() == 1) {
                // Same turn check against the right team when direction is 1; any other direction
                // value sends nothing.
                if (warDrumDetails.getRunPoint() < warDrumDetails.getTeamsRight().size() && warDrumDetails.getTeamsRight().get(warDrumDetails.getRunPoint()).getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid() && !openIng) {//允许操作
                    openIng = true;
                    listener.openWarDrum(position, 0);
                }
            }
        }
    }

    /**
     * Part of TurntableRuleDialogListener; it dismisses the dialog without notifying the
     * WarDrumRunInfoListener.
     */
    @Override
    public void close() {
        dismiss();
    }

    /**
     * Implemented by the host to act on taps; it is set through setListener.
     */
    public interface WarDrumRunInfoListener {
        /**
         * Called for taps on iv_min and on root_layout.
         */
        void minWarDrumRunView();

        /**
         * position is the 0-based drum index from 0 to 41; this class always passes 0 as type.
         */
        void openWarDrum(int position, int type);

    }


    /**
     * Clears the pending-request flag so the user can tap a drum again. A successful request is
     * instead followed by updateView, which clears the flag itself.
     */
    public void openFail() {
        openIng = false;
    }

    /**
     * Replaces the snapshot and runs the full redraw, including the drum reset. It must run once
     * before updateView, which compares the next snapshot against the stored one.
     */
    public void setInitData(WarDrumDetails warDrumDetails) {
        this.warDrumDetails = warDrumDetails;
        initView();
        openIng = false;
    }

    /**
     * Animates a score drop and then adopts the new snapshot. The side is chosen from the old
     * snapshot's direction: direction 0 animates the right team's bar, any other value the left's.
     * The animation is placed at the midpoint between the old and new score, and that bar's
     * secondary progress is moved to the new score only when playback finishes.
     */
    public void updateView(WarDrumDetails warDrumDetails) {
        openIng = false;
        // The old snapshot is read before it is replaced below; reading it after the swap would
        // compare the new scores with themselves and place the animation at the new score instead
        // of the midpoint.
        if (this.warDrumDetails.getDirection() == 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) war_p_right_svag.getLayoutParams();
            int oldRight = Integer.parseInt(this.warDrumDetails.getRightScore());
            int newRight = Integer.parseInt(warDrumDetails.getRightScore());
            int offset = oldRight - newRight;
            // Midpoint with integer division: old 150 and new 130 give offset 20 and score 140.
            // The right bar is measured from the far end, so the margin is (200 - 140) / 200 ×
            // progressWidth, which is 150 px when progressWidth is 500. An odd offset such as 15
            // halves to 7.
            int score = newRight + offset / 2;
            // 扣分动画放在新旧分数的中间位置
            layoutParams.setMarginStart((int) ((200 - score) / 200.0f * progressWidth));
            war_p_right_svag.setVisibility(View.VISIBLE);
            // The callback is set before playback starts, so the finish is caught. On finish the
            // view stops, hides itself and only then moves the right bar's secondary progress to
            // newRight, which the callback captures from this call.
            war_p_right_svag.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onFinished() {
                    war_p_right_svag.stopAnimation();
                    war_p_right_svag.setVisibility(View.INVISIBLE);
                    sb_right_team.setSecondaryProgress(newRight);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }
            });
            // Plays the bundled animation file into the right-side view; the same file is used on
            // both sides.
            SVGUtil.playLocalSvg("koufen.svga", context, war_p_right_svag);
        } else {
            // Left-side mirror. The margin grows with the score from the bar's start instead of
            // from the far end.
            war_p_left_svag.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) war_p_left_svag.getLayoutParams();
            int oldLeft = Integer.parseInt(this.warDrumDetails.getLeftScore());
            int newLeft = Integer.parseInt(warDrumDetails.getLeftScore());
            // Example: old 100 and new 80 give offset 20 and score 90, so the margin is 90 / 200 ×
            // progressWidth, which is 225 px when progressWidth is 500. An old 101 with a new 80
            // gives offset 21, halved to 10, and the same score 90.
            int offset = oldLeft - newLeft;
            int score = newLeft + offset / 2;
            layoutParams.setMarginStart((int) (score / 200.0f * progressWidth));
            // Same finish handling as the right side: stop, hide, then set the left bar's
            // secondary progress to newLeft.
            war_p_left_svag.setCallback(new SVGACallback() {
                @Override
                public void onStep(int i, double v) {

                }

                @Override
                public void onFinished() {
                    war_p_left_svag.stopAnimation();
                    war_p_left_svag.setVisibility(View.INVISIBLE);
                    sb_left_team.setSecondaryProgress(newLeft);
                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onPause() {

                }
            });
            // Same animation file, played over the left bar.
            SVGUtil.playLocalSvg("koufen.svga", context, war_p_left_svag);
        }
        // The snapshot is swapped only after both old scores were read. updateClickUser then moves
        // the primary progress and the other visuals to the new state, while the secondary waits
        // for the animation callback.
        this.warDrumDetails = warDrumDetails;
        updateClickUser();
    }

    /**
     * Replaces any earlier listener; passing null makes minimize and drum taps do nothing.
     */
    public void setListener(WarDrumRunInfoListener listener) {
        this.listener = listener;
    }
}
