/*
 * A badge strip for a user in a room: it inflates a layout that holds four rank icons and a boss
 * icon, and picks which one is on screen. showRank chooses an icon from a UserRankInfo. Each show
 * method makes one icon visible and hides the other four, and hideAll hides all five and stops the
 * boss animation. The constructor sizes the wealth, charm and honor icons by locale, so callers
 * afterwards only switch visibility and images.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.user.bean.UserRankInfo;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class RoomUserRankView extends LinearLayout {

    /**
     * Kept to convert dp sizes with UIUtil.dip2px and to load the boss SVGA animation in showBoss.
     */
    private Context context;

    private LinearLayout rootLayout;

    private ImageView wealthIcon;
    private ImageView charmIcon;
    private ImageView cpIcon;
    private ImageView honorIcon;
    private SVGAImageView bossIcon;

    /**
     * Inflates user_rank_icon_view into this view, attaches it, then looks up the icons in it. All
     * three resized icons are 16 dp high and only their widths depend on the locale: the wealth
     * icon, for example, is 44 dp wide in the default locale and 52 dp otherwise. The cp and boss
     * icons keep the sizes the layout gives them.
     */
    public RoomUserRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.user_rank_icon_view, this, true);

        rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        wealthIcon = (ImageView) view.findViewById(R.id.iv_wealth);
        charmIcon = (ImageView) view.findViewById(R.id.iv_charm);
        cpIcon = (ImageView) view.findViewById(R.id.iv_cp);
        honorIcon = (ImageView) view.findViewById(R.id.iv_honor);
        bossIcon = (SVGAImageView) view.findViewById(R.id.iv_boss);
        if (ConfigUtil.LocaleHelper.isDefaultLocale()) {
            wealthIcon.setLayoutParams(new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(UIUtil.dip2px(context, 44),UIUtil.dip2px(context, 16)));
            charmIcon.setLayoutParams(new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(UIUtil.dip2px(context, 43),UIUtil.dip2px(context, 16)));
            honorIcon.setLayoutParams(new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(UIUtil.dip2px(context, 46),UIUtil.dip2px(context, 16)));
        } else {
            wealthIcon.setLayoutParams(new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(UIUtil.dip2px(context, 52),UIUtil.dip2px(context, 16)));
            charmIcon.setLayoutParams(new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(UIUtil.dip2px(context, 49),UIUtil.dip2px(context, 16)));
            honorIcon.setLayoutParams(new androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(UIUtil.dip2px(context, 47),UIUtil.dip2px(context, 16)));
        }
    }

    /**
     * Hides all five icons. The boss icon's animation is stopped with true passed to
     * stopAnimation, so an SVGA started by showBoss does not keep running while hidden.
     */
    public void hideAll() {
        bossIcon.setVisibility(GONE);
        bossIcon.stopAnimation(true);
        wealthIcon.setVisibility(GONE);
        charmIcon.setVisibility(GONE);
        cpIcon.setVisibility(GONE);
        honorIcon.setVisibility(GONE);
    }

    /**
     * An integral of 2 plays the local SVGA room/sboss_tips_small.svga at 35 by 19 dp. Any other
     * value, e.g. 0 or 3, shows the static room_boss_tag drawable at 32 by 16 dp. The size is
     * written into the icon's existing layout params, which it has from the inflated layout. The
     * other four icons are then hidden.
     */
    public void showBoss(int integral) {
        if (integral == 2) {
            bossIcon.getLayoutParams().width = UIUtil.dip2px(context, 35);
            bossIcon.getLayoutParams().height = UIUtil.dip2px(context, 19);
            SVGUtil.playLocalSvg("room/sboss_tips_small.svga", context, bossIcon);
        } else {
            bossIcon.setImageResource(R.drawable.room_boss_tag);
            bossIcon.getLayoutParams().width = UIUtil.dip2px(context, 32);
            bossIcon.getLayoutParams().height = UIUtil.dip2px(context, 16);
        }

        bossIcon.setVisibility(VISIBLE);
        wealthIcon.setVisibility(GONE);
        charmIcon.setVisibility(GONE);
        cpIcon.setVisibility(GONE);
        honorIcon.setVisibility(GONE);
    }

    public void showCharm() {
        honorIcon.setVisibility(GONE);
        bossIcon.setVisibility(GONE);
        wealthIcon.setVisibility(GONE);
        charmIcon.setVisibility(VISIBLE);
        cpIcon.setVisibility(GONE);
    }

    public void showCp() {
        honorIcon.setVisibility(GONE);
        bossIcon.setVisibility(GONE);
        wealthIcon.setVisibility(GONE);
        charmIcon.setVisibility(GONE);
        cpIcon.setVisibility(VISIBLE);
    }

    public void showHonor() {
        honorIcon.setVisibility(VISIBLE);
        bossIcon.setVisibility(GONE);
        wealthIcon.setVisibility(GONE);
        charmIcon.setVisibility(GONE);
        cpIcon.setVisibility(GONE);
    }

    /**
     * Shows one icon by priority: hall of fame, then wealth, then cp, then charm, and the first
     * rank above 0 wins. For example, hall fame 0, wealth 2 and cp 1 show the wealth icon with
     * ic_rank_wealth2. Ranks 1 to 3 pick the matching drawable, while a rank such as 5 makes the
     * icon visible but leaves its current image. When no rank is above 0 nothing changes, so the
     * earlier state stays on screen.
     */
    public void showRank(UserRankInfo rankInfo) {
        if (rankInfo.getHallFameRank() > 0) {
            showHonor();
            if (rankInfo.getHallFameRank() == 1) {
                honorIcon.setImageResource(R.drawable.ic_rank_honor1);
            } else if (rankInfo.getHallFameRank() == 2) {
                honorIcon.setImageResource(R.drawable.ic_rank_honor2);
            } else if (rankInfo.getHallFameRank() == 3) {
                honorIcon.setImageResource(R.drawable.ic_rank_honor3);
            }
        } else if (rankInfo.getWealthRank() > 0) {
            showWealth();
            if (rankInfo.getWealthRank() == 1) {
                wealthIcon.setImageResource(R.drawable.ic_rank_wealth1);
            } else if (rankInfo.getWealthRank() == 2) {
                wealthIcon.setImageResource(R.drawable.ic_rank_wealth2);
            } else if (rankInfo.getWealthRank() == 3) {
                wealthIcon.setImageResource(R.drawable.ic_rank_wealth3);
            }
        } else if (rankInfo.getCpRank() > 0) {
            showCp();
            if (rankInfo.getCpRank() == 1) {
                cpIcon.setImageResource(R.drawable.ic_rank_cp1);
            } else if (rankInfo.getCpRank() == 2) {
                cpIcon.setImageResource(R.drawable.ic_rank_cp2);
            } else if (rankInfo.getCpRank() == 3) {
                cpIcon.setImageResource(R.drawable.ic_rank_cp3);
            }
        } else if (rankInfo.getCharmRank() > 0) {
            showCharm();
            if (rankInfo.getCharmRank() == 1) {
                charmIcon.setImageResource(R.drawable.ic_rank_charm1);
            } else if (rankInfo.getCharmRank() == 2) {
                charmIcon.setImageResource(R.drawable.ic_rank_charm2);
            } else if (rankInfo.getCharmRank() == 3) {
                charmIcon.setImageResource(R.drawable.ic_rank_charm3);
            }
        }
    }

    public void showWealth() {
        honorIcon.setVisibility(GONE);
        bossIcon.setVisibility(GONE);
        wealthIcon.setVisibility(VISIBLE);
        charmIcon.setVisibility(GONE);
        cpIcon.setVisibility(GONE);
    }

    /**
     * Returns the ll_root container found in the inflated layout, not this view itself.
     */
    public LinearLayout getRootLayout() {
        return rootLayout;
    }
}
