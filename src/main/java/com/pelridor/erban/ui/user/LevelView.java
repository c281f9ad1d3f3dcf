/*
 * Shows a user's badge row: charm, experience and new-experience levels, VIP icon, SVIP animation,
 * couple medal and title, family nameplate, a pretty-number icon and up to six medal slots, all
 * inflated from one layout into this LinearLayout. Most level setters clamp the number, make their
 * view visible and build a drawable name from it, which is then looked up with getIdentifier.
 * setMedal stores the medal list it binds. refreshMedals later uses that stored list to release
 * the SVGA animation of each slot the list filled.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.user.bean.MedalDetailsVo;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class LevelView extends LinearLayout {

    private Context context;
    TextView experLevel;
    TextView newExperLevel;

    private ImageView vipLevel;

    private MedalView medal1;
    private MedalView medal2;
    private MedalView medal3;
    private MedalView medal4;
    private MedalView medal5;
    private MedalView medal6;
    /**
     * Slot order matches medal1 to medal6 as added in the constructor, so medal list index i
     * always lands in slot i.
     */
    private List<MedalView> medalViews = new ArrayList<>();
    private ImageView prettyErbanNoIcon;
    TextView charmLevel;
    private TextView roomLevel;
    private ImageView cpMedalLevel;
    private ImageView cpTitle;
    TextView familyName;
    private View rootView;
    /**
     * 是否显示靓号图标
     */
    private boolean hasPrettyErbanNo;
    public View seat;
    private SVGAImageView svipView;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With this view as the root, View.inflate attaches the layout's children here and returns
        // this same view, so the lookups below search those children.
        rootView = View.inflate(context, R.layout.level_view, this);
        charmLevel = rootView.findViewById(R.id.charm_level);
        experLevel = rootView.findViewById(R.id.exper_level);
        familyName = rootView.findViewById(R.id.tv_family_namesp);
        newExperLevel = rootView.findViewById(R.id.new_exper_level);
        vipLevel = rootView.findViewById(R.id.iv_vip_level);
        medal1 = rootView.findViewById(R.id.ll_iv_medal_1);
        medal2 = rootView.findViewById(R.id.ll_iv_medal_2);
        medal3 = rootView.findViewById(R.id.ll_iv_medal_3);
        medal4 = rootView.findViewById(R.id.ll_iv_medal_4);
        medal5 = rootView.findViewById(R.id.ll_iv_medal_5);
        medal6 = rootView.findViewById(R.id.ll_iv_medal_6);
        prettyErbanNoIcon = rootView.findViewById(R.id.ll_id_icon);
        roomLevel = rootView.findViewById(R.id.tvRoomLevel);
        cpMedalLevel = rootView.findViewById(R.id.ll_cp_m_level);
        cpTitle = rootView.findViewById(R.id.ll_cp_title);
        svipView = rootView.findViewById(R.id.sv_svip);
        seat = rootView.findViewById(R.id.seat);
        medalViews.add(medal1);
        medalViews.add(medal2);
        medalViews.add(medal3);
        medalViews.add(medal4);
        medalViews.add(medal5);
        medalViews.add(medal6);
    }

    /**
     * Shows the nameplate with the given text; the level picks both the text colour and the
     * background drawable.
     */
    public void showFamilyNameplate(int familyLevel, String familyName) {
        this.familyName.setVisibility(View.VISIBLE);
        // Levels above 4 become 4; level 1, 0 and negatives all keep the color_family_1 default
        // because only 2 to 4 have their own case.
        if (familyLevel > 4) familyLevel = 4;
        int cId = ContextCompat.getColor(context, R.color.color_family_1);
        switch (familyLevel) {
            case 2:
                cId = ContextCompat.getColor(context, R.color.color_family_2);
                break;
            case 3:
                cId = ContextCompat.getColor(context, R.color.color_family_3);
                break;
            case 4:
                cId = ContextCompat.getColor(context, R.color.color_family_4);
                break;
            default:
                break;
        }
        this.familyName.setText(familyName);
        this.familyName.setTextColor(cId);
        // The name uses the level after clamping, so 7 looks up family_nameplate_xiao_4;
        // getIdentifier returns 0 for a missing name, and a background resource of 0 clears the
        // background.
        int drawableId = getResources().
                getIdentifier("family_nameplate_xiao_" + familyLevel,
                        "drawable", context.getPackageName());
        this.familyName.setBackgroundResource(drawableId);
    }

    /**
     * Last list passed to setMedal; it starts empty, so refreshMedals does nothing until setMedal
     * has run.
     */
    List<MedalDetailsVo> medals = new ArrayList<>();

    /**
     * Releases animations only on the slots the last bound list filled, at most the six available.
     */
    public void refreshMedals() {
        if (!ListUtil.isEmpty(medals)) {
            for (int i = 0; i < medals.size(); i++) {
                if (i < medalViews.size()) {
                    medalViews.get(i).releaseSvga();
                }
            }
        }
    }

    public TextView getCharmLevel() {
        return charmLevel;
    }

    public TextView getExperLevel() {
        return experLevel;
    }

    public void setCharmLevel(int charmLevel) {
        // The displayed number is capped at 150 before the badge tier is worked out.
        if (charmLevel >= 150) {
            charmLevel = 150;
        }
        this.charmLevel.setVisibility(VISIBLE);
        this.charmLevel.setText("" + charmLevel);
        // Tiers step every 10 points: 37 gives 37/10+1 = 4 and the drawable charm_level_40; 150
        // gives 16, clamped to 15 for charm_level_150; 0 or less gives charm_level_00.
        int level = charmLevel > 0 ? (charmLevel / 10 + 1) : 0;
        level = level > 15 ? 15 : level;
        int drawableId = getResources().
                getIdentifier("charm_level_" + level + "0",
                        "drawable", context.getPackageName());
        this.charmLevel.setBackgroundResource(drawableId);
        Log.d("setCharmLevel", "drawableId" + drawableId + "   ");
    }

    public void setCpLevel(int level) {
        if (level > 0) {
            if (level > 6) level = 6;
            cpMedalLevel.setVisibility(View.VISIBLE);
            // The title is hidden first and shown again only by cases 4 to 6, so lower levels show
            // the medal alone.
            cpTitle.setVisibility(View.GONE);
            switch (level) {
                case 1:
                    cpMedalLevel.setImageResource(R.drawable.cp_medal_lev_1);
                    break;
                case 2:
                    cpMedalLevel.setImageResource(R.drawable.cp_medal_lev_2);
                    break;
                case 3:
                    cpMedalLevel.setImageResource(R.drawable.cp_medal_lev_3);
                    break;
                case 4:
                    cpTitle.setVisibility(View.VISIBLE);
                    cpTitle.setImageResource(R.drawable.cp_title_4);
                    cpMedalLevel.setImageResource(R.drawable.cp_medal_lev_4);
                    break;
                case 5:
                    cpTitle.setVisibility(View.VISIBLE);
                    cpTitle.setImageResource(R.drawable.cp_title_5);
                    cpMedalLevel.setImageResource(R.drawable.cp_medal_lev_5);
                    break;
                case 6:
                    cpTitle.setVisibility(View.VISIBLE);
                    cpTitle.setImageResource(R.drawable.cp_title_6);
                    cpMedalLevel.setImageResource(R.drawable.cp_medal_lev_6);
                    break;
            }
        } else {
            cpTitle.setVisibility(GONE);
            cpMedalLevel.setVisibility(GONE);
        }
    }

    public void setExperLevel(int experLevel) {
        this.experLevel.setVisibility(VISIBLE);
        // Unlike the charm and new-experience setters, the displayed number is not capped here:
        // 200 shows "200" but its tier 21 is clamped to 15, so exper_level_150 is used.
        int level = experLevel > 0 ? (experLevel / 10 + 1) : 0;
        this.experLevel.setText("" + experLevel);
        level = level > 15 ? 15 : level;
        int drawableId = getResources().
                getIdentifier("exper_level_" + level + "0",
                        "drawable", context.getPackageName());
        this.experLevel.setBackgroundResource(drawableId);
    }

    public void setHasPrettyErbanNo(boolean hasPrettyErbanNo) {
        this.hasPrettyErbanNo = hasPrettyErbanNo;
        if (this.hasPrettyErbanNo) {
            prettyErbanNoIcon.setVisibility(VISIBLE);
        } else {
            prettyErbanNoIcon.setVisibility(GONE);
        }
    }

    /**
     * Binds each medal to its slot in order; medals past the sixth are ignored.
     */
    public void setMedal(List<MedalDetailsVo> medals) {
        this.medals = medals;
        // Every slot is hidden and its image margin reset first, so slots filled by a longer
        // earlier list do not stay visible.
        for (int i = 0; i < medalViews.size(); i++) {
            medalViews.get(i).setVisibility(GONE);
            medalViews.get(i).resetImageMargin();
        }
        if (!ListUtil.isEmpty(medals)) {
            for (int i = 0; i < medals.size(); i++) {
                if (i < medalViews.size()) {
                    medalViews.get(i).setVisibility(VISIBLE);
                    medalViews.get(i).bindMedal(medals.get(i));
                    // Each shown slot is bound first and then given the 60 thumbnail suffix.
                    medalViews.get(i).setCompress(AppConfig.thumbSuffix60);
                }
            }
        }
    }

    public void setNewExperLevel(int experLevel) {
        // Values above 150 are capped, so the tier is computed as in setCharmLevel: 95 gives
        // new_exp_level_100.
        if (experLevel > 150) {
            experLevel = 150;
        }
        this.newExperLevel.setVisibility(VISIBLE);
        this.newExperLevel.setText("" + experLevel);
        int level = experLevel > 0 ? (experLevel / 10 + 1) : 0;
        level = level > 15 ? 15 : level;
        int drawableId = getResources().
                getIdentifier("new_exp_level_" + level + "0",
                        "drawable", context.getPackageName());
        this.newExperLevel.setBackgroundResource(drawableId);
    }

    /**
     * Levels above 6 play the level 6 animation.
     */
    public void setSVipLevel(int level) {
        if (level > 0) {
            if (level > 6) level = 6;
            svipView.setVisibility(VISIBLE);
            // Plays a local SVGA file whose name carries the level, for example
            // svip/svip_mp_3.svga for level 3.
            SVGUtil.playLocalSvg("svip/svip_mp_" + level + ".svga", context, svipView);
        } else {
            // For level 0 or below, the animation is stopped before the view is hidden.
            svipView.stopAnimation();
            svipView.setVisibility(GONE);
        }

    }

    public void setVipLevel(int vipNew) {
        // Levels below 1 hide the icon and skip the lookup.
        if (vipNew < 1) {
            vipLevel.setVisibility(GONE);
            return;
        }
        vipLevel.setVisibility(VISIBLE);
        // Levels above 8 show the vip8 drawable.
        if (vipNew > 8) {
            vipNew = 8;
        }
        try {
            int drawableId = getResources().getIdentifier("vip" + vipNew, "drawable", context.getPackageName());
            vipLevel.setImageResource(drawableId);
        } catch (Exception e) {
            Logger.d("资源图片不存在");
        }
    }

}
