/*
 * Card showing a user's current CP pairing: both avatars and nicknames, the day count, the
 * ranking, a keepsake animation and a grade medal. The constructor sizes the background from the
 * screen width and places the avatars and keepsake at heights scaled to it, so the card keeps its
 * proportions on any screen. bindRelationship fills everything from one RelationshipUserCurrent
 * and starts two SVGA animations, which stopEffects halts. Tapping the background opens the CP
 * home page of the user on the left.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.user.bean.RelationshipUserCurrent;

public class UserCPView extends LinearLayout {

    private Context context;
    private View rootView;
    private View bgView;
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private SVGAImageView levelView;
    private ImageView rankIcon;
    private TextView leftNick;
    private TextView rightNick;
    private TextView rankText;
    private TextView weekText;
    private TextView dayText;
    private TextView cpDayText;
    private KeepsakeView keepsakeView;

    public UserCPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        rootView = View.inflate(context, R.layout.user_info_cp_view, this);
        bgView = rootView.findViewById(R.id.cp_user_root_bg);
        keepsakeView = rootView.findViewById(R.id.user_keepsake_view);
        leftAvatar = rootView.findViewById(R.id.cp_left_avatar);
        rightAvatar = rootView.findViewById(R.id.cp_right_avatar);
        levelView = rootView.findViewById(R.id.iv_cp_level);
        rankIcon = rootView.findViewById(R.id.iv_cp_rank);
        leftNick = rootView.findViewById(R.id.tv_left_cp_nick);
        rightNick = rootView.findViewById(R.id.tv_right_cp_nick);
        rankText = rootView.findViewById(R.id.tv_cp_rank);
        weekText = rootView.findViewById(R.id.tv_week);
        dayText = rootView.findViewById(R.id.tv_day);
        cpDayText = rootView.findViewById(R.id.tv_cp_day);


        // Background keeps a 343:205 width-to-height ratio over the screen width minus
        // DensityUtil.dp2px(32.0F). A 686 px width gives a 410 px height.
        int bgHeight = (UIUtil.getScreenWidth(context) - DensityUtil.dp2px(32.0F)) * 205 / 343;
        ViewGroup.LayoutParams bgLp = bgView.getLayoutParams();
        // The margins below are derived from this computed height, not from the measured view.
        bgLp.height = bgHeight;

        // 头像
        RelativeLayout.LayoutParams leftAvatarLp = (RelativeLayout.LayoutParams) leftAvatar.getLayoutParams();
        // Margins are fixed fractions of the 205-unit design height: with a 410 px background the
        // avatars sit 48 px down.
        leftAvatarLp.topMargin = 24 * bgHeight / 205;
        leftAvatar.setLayoutParams(leftAvatarLp);
        
        RelativeLayout.LayoutParams rightAvatarLp = (RelativeLayout.LayoutParams) rightAvatar.getLayoutParams();
        // The right avatar copies the left margin so both stay level.
        rightAvatarLp.topMargin = leftAvatarLp.topMargin;
        rightAvatar.setLayoutParams(rightAvatarLp);

        // 挂件
        RelativeLayout.LayoutParams keepLp = (RelativeLayout.LayoutParams) keepsakeView.getLayoutParams();
        // With a 410 px background the keepsake sits 62 px down, 14 px below the avatars.
        keepLp.topMargin = 31 * bgHeight / 205;
        keepsakeView.setLayoutParams(keepLp);
    }

    /**
     * Stops the medal animation and clears its frames, then stops the keepsake animation;
     * bindRelationship starts both.
     */
    public void stopEffects() {
        levelView.stopAnimation(true);
        levelView.clear();
        keepsakeView.stopSvgaAnimation();
    }

    /**
     * relationship and both of its user data objects must be non-null. The left side is always
     * getMyUserData and the right side the partner from getCpUserData.
     */
    public void bindRelationship(RelationshipUserCurrent relationship) {
        ImageLoadUtils.loadImageFit(context, relationship.getMyUserData().getAvatar(), leftAvatar);
        ImageLoadUtils.loadImageFit(context, relationship.getCpUserData().getAvatar(), rightAvatar);
        leftNick.setText(relationship.getMyUserData().getNick());
        rightNick.setText(relationship.getCpUserData().getNick());
        cpDayText.setText(relationship.getDay() + "");
        // Rank display has three bands: above 999 a capped "999+" text, below 10 an image badge,
        // and 10 to 999 the number as text. Each branch sets both rankText and rankIcon, so only
        // one of them is visible.
        if (relationship.getNewRank() > 999) {
            rankText.setVisibility(VISIBLE);
            rankText.setText("999+");
            rankIcon.setVisibility(GONE);
        } else if (relationship.getNewRank() < 10) {
            rankText.setVisibility(GONE);
            rankIcon.setVisibility(VISIBLE);
            // Ranks 1 to 9 show cp_num_1 to cp_num_9. Rank 0 and negative ranks fall to
            // cp_num_10.
            switch (relationship.getNewRank()) {
                case 1:
                    rankIcon.setImageResource(R.drawable.cp_num_1);
                    break;
                case 2:
                    rankIcon.setImageResource(R.drawable.cp_num_2);
                    break;
                case 3:
                    rankIcon.setImageResource(R.drawable.cp_num_3);
                    break;
                case 4:
                    rankIcon.setImageResource(R.drawable.cp_num_4);
                    break;
                case 5:
                    rankIcon.setImageResource(R.drawable.cp_num_5);
                    break;
                case 6:
                    rankIcon.setImageResource(R.drawable.cp_num_6);
                    break;
                case 7:
                    rankIcon.setImageResource(R.drawable.cp_num_7);
                    break;
                case 8:
                    rankIcon.setImageResource(R.drawable.cp_num_8);
                    break;
                case 9:
                    rankIcon.setImageResource(R.drawable.cp_num_9);
                    break;
                default:
                    rankIcon.setImageResource(R.drawable.cp_num_10);
                    break;

            }
        } else {
            rankText.setVisibility(VISIBLE);
            rankIcon.setVisibility(GONE);
            rankText.setText(relationship.getNewRank() + "");
        }

        // A null keepsake plays the bundled default animation; otherwise the keepsake object
        // drives what KeepsakeView shows.
        if (relationship.getUseKeepsakeShow() == null) {
            // 默认挂件
            keepsakeView.playSvgFile("cp/aixin_dx.svga");
        } else {
            keepsakeView.setKeepsake(relationship.getUseKeepsakeShow());
        }

        // Grade is clamped so it names a bundled medal file: 0 becomes 1, 9 becomes 6, and 3 plays
        // "cp/3_xunzhang.svga". Negative grades pass through unchanged.
        int grade = relationship.getGrade();
        if (grade == 0) {
            grade = 1;
        }
        if (grade > 6) {
            grade = 6;
        }

        SVGUtil.playLocalSvg("cp/" + grade + "_xunzhang.svga", context, levelView);

        // Each grade picks one color for the rank, CP-day, week and day texts and a matching
        // background drawable. Any value other than 1 to 5 after clamping, 6 included, takes the
        // last branch.
        if (grade == 0 || grade == 1) {
            rankText.setTextColor(ContextCompat.getColor(context, R.color.color_DA5BAF));
            cpDayText.setTextColor(ContextCompat.getColor(context, R.color.color_DA5BAF));
            weekText.setTextColor(ContextCompat.getColor(context, R.color.color_DA5BAF));
            dayText.setTextColor(ContextCompat.getColor(context, R.color.color_DA5BAF));
            bgView.setBackgroundResource(R.drawable.user_info_cp_bg_1);

        } else if (grade == 2) {
            rankText.setTextColor(ContextCompat.getColor(context, R.color.color_2098C0));
            cpDayText.setTextColor(ContextCompat.getColor(context, R.color.color_2098C0));
            weekText.setTextColor(ContextCompat.getColor(context, R.color.color_2098C0));
            dayText.setTextColor(ContextCompat.getColor(context, R.color.color_2098C0));
            bgView.setBackgroundResource(R.drawable.user_info_cp_bg_2);

        } else if (grade == 3) {
            rankText.setTextColor(ContextCompat.getColor(context, R.color.color_EE8302));
            cpDayText.setTextColor(ContextCompat.getColor(context, R.color.color_EE8302));
            weekText.setTextColor(ContextCompat.getColor(context, R.color.color_EE8302));
            dayText.setTextColor(ContextCompat.getColor(context, R.color.color_EE8302));
            bgView.setBackgroundResource(R.drawable.user_info_cp_bg_3);

        } else if (grade == 4) {
            rankText.setTextColor(ContextCompat.getColor(context, R.color.color_176DEF));
            cpDayText.setTextColor(ContextCompat.getColor(context, R.color.color_176DEF));
            weekText.setTextColor(ContextCompat.getColor(context, R.color.color_176DEF));
            dayText.setTextColor(ContextCompat.getColor(context, R.color.color_176DEF));
            bgView.setBackgroundResource(R.drawable.user_info_cp_bg_4);

        } else if (grade == 5) {
            rankText.setTextColor(ContextCompat.getColor(context, R.color.color_8A19ED));
            cpDayText.setTextColor(ContextCompat.getColor(context, R.color.color_8A19ED));
            weekText.setTextColor(ContextCompat.getColor(context, R.color.color_8A19ED));
            dayText.setTextColor(ContextCompat.getColor(context, R.color.color_8A19ED));
            bgView.setBackgroundResource(R.drawable.user_info_cp_bg_5);

        } else {

            rankText.setTextColor(ContextCompat.getColor(context, R.color.color_B40B34));
            cpDayText.setTextColor(ContextCompat.getColor(context, R.color.color_B40B34));
            weekText.setTextColor(ContextCompat.getColor(context, R.color.color_B40B34));
            dayText.setTextColor(ContextCompat.getColor(context, R.color.color_B40B34));
            bgView.setBackgroundResource(R.drawable.user_info_cp_bg_6);
        }

        // The listener captures this relationship, so rebinding replaces the uid it opens.
        bgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CpHomePageActivity.start(context, relationship.getMyUserData().getUid());
            }
        });
    }
}
