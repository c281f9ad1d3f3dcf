/*
 * Renders a user's row of identity badges inside a FlexboxLayout inflated from user_icon_view:
 * name, svip animation, id icon, country flag, charm and experience levels, VIP and CP levels, up
 * to six medals, titles, family nameplate, official images and room role. Callers set each badge
 * through its own setter. Most setters clamp the level to the range of available assets and then
 * pick a drawable, either from a fixed switch or by building a resource name and looking it up
 * with getIdentifier. hideAll resets the badges so the view can be reused. setUserTitles and
 * hideAll share titleCount to remove the title views that were appended at the end of rootLayout.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.widget.UserTitleView;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.CustomizedIdVO;
import com.pelridor.xchat_core.user.bean.MedalDetailsVo;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomUserIconView extends LinearLayout {

    public HighlightTextView nameText;
    public FamilyView familyView;
    public ImageView newUserMsgIcon;
    public ImageView roomRoleIcon;
    public ImageView countryIcon;
    public ImageView officialIcon;
    public RoomMemberMarkView memberMarkView;
    public ImageView vipLevelIcon;
    public ImageView cpLevelIcon;
    public ImageView cpTitleIcon;
    TextView charmLevelText;
    TextView experLevelText;
    TextView newExperLevelText;
    TextView familyNameText;
    private Context context;
    private MedalView medal1, medal2, medal3, medal4, medal5, medal6;
    /**
     * Holds medal1 to medal6 in that order, so entry i of a medal list is bound to slot i.
     */
    private List<MedalView> medalViews = new ArrayList<>();
    private SVGAImageView svipView;
    private TextView roomLevelText;
    private SVGAImageView idIconView;
    private FlexboxLayout rootLayout;
    /**
     * Number of UserTitleView children appended at the end of rootLayout by setUserTitles. Removal
     * counts back from the last child, so nothing else may be added to rootLayout after those
     * title views.
     */
    private int titleCount = 0;
    private LinearLayout officialLayout;
    private UserTitleView userTitleView;
    private boolean idIconVisible;

    public RoomUserIconView(Context context) {
        this(context, null);
    }

    /**
     * A familyId of zero or less hides the nameplate. Otherwise the level picks a tier: above 9
     * gives 4, 7 to 9 gives 3, 5 or 6 gives 2, anything lower gives 1. For example, level 8 gives
     * tier 3, color_family_3 and the drawable family_nameplate_xiao_3.
     */
    public void showFamilyNameplate(int level, String familyName, final long familyId) {
        if (familyId > 0) {
            familyNameText.setVisibility(VISIBLE);
            int tier;
            if (level > 9) {
                tier = 4;
            } else if (level > 6) {
                tier = 3;
            } else if (level > 4) {
                tier = 2;
            } else {
                tier = 1;
            }
            // The listener captures familyId and opens the family page in the web view. A new
            // listener replaces the old one on each call, so the id stays current on reused views.
            familyNameText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.start(context, ApiUrls.getFamilyPageUrl(), familyId, 0);
                }
            });
            // Tier 1 keeps this default color because the switch has no case for it.
            int color = ContextCompat.getColor(context, R.color.color_family_1);
            switch (tier) {
                case 2:
                    color = ContextCompat.getColor(context, R.color.color_family_2);
                    break;
                case 3:
                    color = ContextCompat.getColor(context, R.color.color_family_3);
                    break;
                case 4:
                    color = ContextCompat.getColor(context, R.color.color_family_4);
                    break;
            }
            familyNameText.setText(familyName);
            familyNameText.setTextColor(color);
            // getIdentifier returns 0 when no drawable has that name.
            int bgResId = getResources().getIdentifier("family_nameplate_xiao_" + tier, "drawable", context.getPackageName());
            familyNameText.setBackgroundResource(bgResId);
        } else {
            familyNameText.setVisibility(GONE);
        }
    }

    /**
     * With a customized id the icon is always shown, at a fixed 20dp height, and the visible flag
     * and level are ignored. Without one, the icon is 24dp tall, its drawable comes from the level
     * and visible decides whether it shows.
     */
    public void setIdIcon(boolean visible, int level, CustomizedIdVO customizedIdVO) {
        if (customizedIdVO != null) {
            idIconView.setVisibility(VISIBLE);
            idIconView.getLayoutParams().height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(20f);
            int width = UIUtil.dip2px(context, 20.0);
            // Width keeps the asset's aspect ratio against a 20dp height: width 3 and height 2
            // give 1.5 × 20dp. A height of zero or less leaves the width to wrap its content.
            if (customizedIdVO.getHeight() > 0) {
                // The float cast keeps the fraction before rounding, so a width of 3 and a height
                // of 2 give 1.5 × 20dp rather than a truncated ratio.
                idIconView.getLayoutParams().width = Math.round(customizedIdVO.getWidth() * (float) width / customizedIdVO.getHeight());
            } else {
                idIconView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // A non-empty svag selects SVGA playback. Its string, or the A variant when alternate
            // content is on, is passed through UrlUtil.decrypt with UrlUtil.KEY before playback,
            // and any failure is rethrown as an unchecked RuntimeException.
            if (!TextUtils.isEmpty(customizedIdVO.getSvag())) {

                if (ConfigUtil.INSTANCE.useAlternateContent()) {
                    try {
                        SVGUtil.playSvg(UrlUtil.decrypt(customizedIdVO.getSvagA(), UrlUtil.KEY), context, idIconView);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    try {
                        SVGUtil.playSvg(UrlUtil.decrypt(customizedIdVO.getSvag(), UrlUtil.KEY), context, idIconView);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }


            } else {

                // Without an svag the static picture, or its A variant, is loaded with Glide into
                // the same view.
                if (ConfigUtil.INSTANCE.useAlternateContent()) {
                    GlideApp.with(context).load(customizedIdVO.getPicA())
                            .into(idIconView);
                } else {
                    GlideApp.with(context).load(customizedIdVO.getPic())
                            .into(idIconView);
                }

            }

        } else {
            idIconView.getLayoutParams().height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(24f);
            idIconView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            idIconVisible = visible;
            // Levels 1 to 3 map to their own drawables. Any level above 3, and any negative level,
            // falls to the default drawable id_icon_4.
            switch (level) {
                case 0:
                    this.idIconView.setImageResource(R.drawable.id_icon);
                    idIconView.setImageResource(R.drawable.id_icon_1);
                    break;
                case 1:
                    idIconView.setImageResource(R.drawable.id_icon_1);
                    break;
                case 2:
                    idIconView.setImageResource(R.drawable.id_icon_2);
                    break;
                case 3:
                    idIconView.setImageResource(R.drawable.id_icon_3);
                    break;

                default:
                    idIconView.setImageResource(R.drawable.id_icon_4);
                    break;
            }
            if (visible) {
                idIconView.setVisibility(VISIBLE);
            } else {
                idIconView.setVisibility(GONE);
            }
        }

    }


    /**
     * Clears the view for reuse: it hides the badges, empties the official-image row and removes
     * the appended title views. nameText, familyView, memberMarkView and newUserMsgIcon are not
     * changed here.
     */
    public void hideAll() {
        officialLayout.removeAllViews();
        officialLayout.setVisibility(GONE);
        roomLevelText.setVisibility(GONE);
        officialIcon.setVisibility(GONE);
        idIconView.setVisibility(GONE);
        countryIcon.setVisibility(GONE);
        experLevelText.setVisibility(GONE);
        charmLevelText.setVisibility(GONE);
        newExperLevelText.setVisibility(GONE);
        familyNameText.setVisibility(GONE);
        vipLevelIcon.setVisibility(GONE);
        medal1.setVisibility(GONE);
        medal2.setVisibility(GONE);
        medal3.setVisibility(GONE);
        medal4.setVisibility(GONE);
        medal5.setVisibility(GONE);
        medal6.setVisibility(GONE);
        cpTitleIcon.setVisibility(GONE);
        cpLevelIcon.setVisibility(GONE);
        roomRoleIcon.setVisibility(GONE);
        // The svip animation is stopped as well as hidden, so a hidden view does not keep playing
        // it.
        svipView.stopAnimation();
        svipView.setVisibility(GONE);
        userTitleView.setVisibility(GONE);
        // Remove the title views appended at the end by setUserTitles
        if (titleCount > 0) {
            rootLayout.removeViews(rootLayout.getChildCount() - titleCount, titleCount);
            titleCount = 0;
        }
    }

    /**
     * Pairs urls with levels by index before calling setMedal. A levels list that is null or
     * shorter leaves the grade unset for the remaining medals. Null or empty urls produce an empty
     * list, which hides every medal slot.
     */
    public void setMedalUrls(List<String> urls, List<Integer> levels) {
        List<MedalDetailsVo> medalDetailsVoList = new ArrayList<>();
        if (urls != null && !urls.isEmpty()) {
            for (int i = 0; i < urls.size(); i++) {
                MedalDetailsVo medalDetailsVo = new MedalDetailsVo();
                medalDetailsVo.setUrl(urls.get(i));
                if (levels != null && levels.size() > i) {
                    medalDetailsVo.setGrade(levels.get(i));
                }
                medalDetailsVoList.add(medalDetailsVo);
            }

        }

        setMedal(medalDetailsVoList);
    }

    /**
     * Same slot handling as setMedal, but binds each medal through bindMedalWithState with the
     * compressed flag.
     */
    public void setMedalsCompressed(List<MedalDetailsVo> urls, boolean compressed) {
        for (int i = 0; i < medalViews.size(); i++) {
            medalViews.get(i).setVisibility(GONE);
            medalViews.get(i).resetImageMargin();
        }
        if (!ListUtil.isEmpty(urls)) {
            for (int i = 0; i < urls.size(); i++) {
                if (i < medalViews.size()) {
                    medalViews.get(i).setVisibility(VISIBLE);
                    medalViews.get(i).setCompress(AppConfig.thumbSuffix60);
                    medalViews.get(i).bindMedalWithState(urls.get(i), compressed);
                }
            }
        }
    }

    /**
     * The name highlight needs an svip level above 2 and a positive userId; otherwise any running
     * highlight is stopped. The animation is played separately for any level above 0, clamped to
     * 6, so level 9 plays svip/svip_mp_6.svga from local assets.
     */
    public void setSvipLevel(int svipLevel, int userId) {
        if (svipLevel > 2 && userId > 0) {
            nameText.setUserInfo(context, svipLevel, userId);
        } else {
            nameText.getHighlightAnimHolder().stopHighlightEffect();
        }
        if (svipLevel > 0) {
            if (svipLevel > 6) {
                svipLevel = 6;
            }
            svipView.setVisibility(VISIBLE);
            SVGUtil.playLocalSvg("svip/svip_mp_" + svipLevel + ".svga", context, svipView);
        } else {
            svipView.stopAnimation();
            svipView.setVisibility(GONE);
        }
    }

    public FlexboxLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * CountryUtils resolves the code and id to a country. Its flag string is looked up as a mipmap
     * name. An unknown name makes getIdentifier return 0, and the ic_cn flag is shown instead. A
     * null result leaves the icon's visibility and image as they were.
     */
    public void setCountryFlag(String code, long countryId) {
        CountryRegionInfo countryRegionInfo = CountryUtils.getCountryOrDefault(context, code, countryId);
        if (countryRegionInfo != null) {
            countryIcon.setVisibility(VISIBLE);
            int resId = context.getResources().getIdentifier(countryRegionInfo.getNationFlagStr(), "mipmap", context.getApplicationContext().getPackageName());
            if (resId == 0) {
                countryIcon.setImageResource(R.mipmap.ic_cn);
            } else {
                countryIcon.setImageResource(resId);
            }
        }
    }

    /**
     * Title views from the previous call are removed first, so repeated calls replace the titles
     * and do not pile them up. Each entry adds a 76×22dp UserTitleView with a 5dp start margin and
     * a 1dp top margin.
     */
    public void setUserTitles(List<String> userTitles) {
        if (titleCount > 0) {
            rootLayout.removeViews(rootLayout.getChildCount() - titleCount, titleCount);
            titleCount = 0;
        }

        if (userTitles != null && userTitles.size() > 0) {
            // titleCount counts every entry, including ones without the separator. Such an entry
            // still adds an empty title view, which is removed along with the others.
            titleCount = userTitles.size();
            for (int i = 0; i < userTitles.size(); i++) {
                String url = userTitles.get(i);
                UserTitleView userTitleView = new UserTitleView(context);
                rootLayout.addView(userTitleView);
                // The cast works because addView on the FlexboxLayout has already given the child
                // FlexboxLayout.LayoutParams.
                FlexboxLayout.LayoutParams marginLayoutParams = (FlexboxLayout.LayoutParams) userTitleView.getLayoutParams();

                marginLayoutParams.setMarginStart(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5f));
                marginLayoutParams.height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(22f);
                marginLayoutParams.topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(1f);
                marginLayoutParams.width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(76f);
                userTitleView.setLayoutParams(marginLayoutParams);

                // Entries look like "type!.!url": type "1" is a static image, anything else is an SVGA animation
                if (url.contains("!.!")) {
                    String[] urlArr = url.split("!.!");
                    if ("1".equals(urlArr[0])) {
                        userTitleView.showImage(urlArr[1]);
                    } else {
                        userTitleView.playSvga(urlArr[1]);
                    }
                }
            }
        }
    }

    /**
     * Old images are removed before new ones are added, so a call replaces the row. Each image is
     * 15dp tall, wraps its width and has a 5dp start margin. Each string is passed through
     * AppConfig.toIconUrl before loading. A null or empty list empties and hides the row.
     */
    public void setOfficialImages(List<String> urls) {
        if (urls != null && urls.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(15f));
            layoutParams.setMarginStart(ScreenUtil.dip2px(5f));

            officialLayout.removeAllViews();
            for (int i = 0; i < urls.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                ImageLoadUtils.loadImageFit(context, AppConfig.toIconUrl(urls.get(i) + ""), imageView);
                officialLayout.addView(imageView);
            }
            officialLayout.setVisibility(VISIBLE);
        } else {
            officialLayout.removeAllViews();
            officialLayout.setVisibility(GONE);
        }

    }

    /**
     * Both role setters only show an icon; neither hides it, so hideAll or the caller must clear
     * the role icon.
     */
    public void showRoomAdmin() {
        roomRoleIcon.setVisibility(VISIBLE);
        roomRoleIcon.setImageResource(R.drawable.homeadmin);
    }

    public void showRoomOwner() {
        roomRoleIcon.setVisibility(VISIBLE);
        roomRoleIcon.setImageResource(R.drawable.homeowner);
    }

    /**
     * A null or empty path hides the title view. Otherwise isDynamic chooses SVGA playback or a
     * static image.
     */
    public void setTitle(String imagePathEx, boolean isDynamic) {
        if (imagePathEx == null || imagePathEx.isEmpty()) {
            userTitleView.setVisibility(GONE);
            return;
        }
        userTitleView.setVisibility(VISIBLE);
        if (isDynamic) {
            userTitleView.playSvga(imagePathEx);
        } else {
            userTitleView.showImage(imagePathEx);
        }
    }

    /**
     * The level is clamped to 150, and then each block of ten picks a background drawable. For
     * example, 37 gives step 37 / 10 + 1 = 4 and the drawable charm_level_40. 150 gives 16,
     * clamped to 15, so charm_level_150. Zero or less gives charm_level_00. The clamped value is
     * also the text shown.
     */
    public void setCharmLevel(int charmLevel) {
        if (charmLevel >= 150) {
            charmLevel = 150;
        }
        charmLevelText.setVisibility(VISIBLE);
        charmLevelText.setText(charmLevel + "");
        int step = charmLevel <= 0 ? 0 : charmLevel / 10 + 1;
        if (step > 15)
            step = 15;
        int bgResId = getResources().getIdentifier("charm_level_" + step + "0", "drawable", context.getPackageName());
        charmLevelText.setBackgroundResource(bgResId);
        Log.d("setCharmLevel", "drawableId" + bgResId + "   ");
    }

    /**
     * The level is clamped to 6. The title icon is hidden before the switch, so levels 1 to 3 show
     * only the medal, while levels 4 to 6 also show their title image.
     */
    public void setCpLevel(int cpLevel) {
        if (cpLevel > 0) {
            if (cpLevel > 6) {
                cpLevel = 6;
            }
            cpLevelIcon.setVisibility(VISIBLE);
            cpTitleIcon.setVisibility(GONE);
            switch (cpLevel) {
                case 1:
                    cpLevelIcon.setImageResource(R.drawable.cp_medal_lev_1);
                    break;
                case 2:
                    cpLevelIcon.setImageResource(R.drawable.cp_medal_lev_2);
                    break;
                case 3:
                    cpLevelIcon.setImageResource(R.drawable.cp_medal_lev_3);
                    break;
                case 4:
                    cpTitleIcon.setVisibility(VISIBLE);
                    cpTitleIcon.setImageResource(R.drawable.cp_title_4);
                    cpLevelIcon.setImageResource(R.drawable.cp_medal_lev_4);
                    break;
                case 5:
                    cpTitleIcon.setVisibility(VISIBLE);
                    cpTitleIcon.setImageResource(R.drawable.cp_title_5);
                    cpLevelIcon.setImageResource(R.drawable.cp_medal_lev_5);
                    break;
                case 6:
                    cpTitleIcon.setVisibility(VISIBLE);
                    cpTitleIcon.setImageResource(R.drawable.cp_title_6);
                    cpLevelIcon.setImageResource(R.drawable.cp_medal_lev_6);
                    break;
            }
        } else {
            cpTitleIcon.setVisibility(GONE);
            cpLevelIcon.setVisibility(GONE);
        }
    }

    /**
     * Same stepping as setCharmLevel over exper_level_ drawables. For example, 95 gives step 10
     * and exper_level_100, and 0 gives exper_level_00. Only values above 150 are clamped, so a
     * negative value is shown as is with step 0.
     */
    public void setExperLevel(int exper) {
        if (exper > 150) {
            exper = 150;
        }
        experLevelText.setVisibility(VISIBLE);
        int step = 0;
        if (exper > 0) {
            step = exper / 10 + 1;
        }
        experLevelText.setText(exper + "");
        if (step > 15) {
            step = 15;
        }
        int bgResId = getResources().getIdentifier("exper_level_" + step + "0", "drawable", context.getPackageName());
        experLevelText.setBackgroundResource(bgResId);
    }

    /**
     * Every slot is hidden and its image margin reset first, so a shorter list than before clears
     * the extra slots. Only the first six entries are shown; with eight medals, entries 7 and 8
     * are dropped.
     */
    public void setMedal(List<MedalDetailsVo> urls) {
        for (int i = 0; i < medalViews.size(); i++) {
            medalViews.get(i).setVisibility(GONE);
            medalViews.get(i).resetImageMargin();
        }

        if (!ListUtil.isEmpty(urls)) {
            for (int i = 0; i < urls.size(); i++) {
                if (i < medalViews.size()) {
                    medalViews.get(i).setVisibility(VISIBLE);
                    medalViews.get(i).setCompress(AppConfig.thumbSuffix60);
                    medalViews.get(i).bindMedal(urls.get(i));
                }
            }
        }

    }

    public void setNewExperLevel(int newExperLevel) {
        newExperLevelText.setVisibility(GONE);
    }

    /**
     * Levels below 1 hide the icon. Higher levels are clamped to 8 and shown through the drawable
     * named "vip" plus the level, so level 12 uses vip8.
     */
    public void setVipLevel(int vipLevel) {
        if (vipLevel < 1) {
            vipLevelIcon.setVisibility(GONE);
        } else {
            vipLevelIcon.setVisibility(VISIBLE);
            if (vipLevel > 8) {
                vipLevel = 8;
            }
            try {
                int resId = getResources().getIdentifier("vip" + vipLevel, "drawable", context.getPackageName());
                vipLevelIcon.setImageResource(resId);
            } catch (Exception e) {
                com.orhanobut.logger.Logger.d("资源图片不存在");
            }
        }

    }

    /**
     * Inflates user_icon_view into this view and looks up every child view once. The setters use
     * these references, so they assume this constructor has run.
     */
    public RoomUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View root = View.inflate(context, R.layout.user_icon_view, this);

        rootLayout = (FlexboxLayout) root.findViewById(R.id.fl_root);
        nameText = (HighlightTextView) root.findViewById(R.id.tv_name);
        svipView = (SVGAImageView) root.findViewById(R.id.sv_svip);
        officialLayout = (LinearLayout) root.findViewById(com.lions.mobile.R.id.ll_official);
        memberMarkView = (RoomMemberMarkView) root.findViewById(R.id.room_member_mark_view);
        familyView = (FamilyView) root.findViewById(R.id.fv_family);
        newUserMsgIcon = (ImageView) root.findViewById(R.id.iv_new_user_msg_icon);
        roomRoleIcon = (ImageView) root.findViewById(R.id.room_role);
        countryIcon = (ImageView) root.findViewById(R.id.iv_country);
        officialIcon = (ImageView) root.findViewById(R.id.m_official);
        charmLevelText = (TextView) root.findViewById(R.id.charm_level);
        experLevelText = (TextView) root.findViewById(R.id.exper_level);
        newExperLevelText = (TextView) root.findViewById(R.id.new_exper_level);
        familyNameText = (TextView) root.findViewById(R.id.tv_family_namesp);
        vipLevelIcon = (ImageView) root.findViewById(R.id.iv_vip_level);
        cpLevelIcon = (ImageView) root.findViewById(R.id.ll_cp_m_level);
        cpTitleIcon = (ImageView) root.findViewById(R.id.ll_cp_title);
        medal1 = (MedalView) root.findViewById(R.id.ll_iv_medal_1);
        medal2 = (MedalView) root.findViewById(R.id.ll_iv_medal_2);
        medal3 = (MedalView) root.findViewById(R.id.ll_iv_medal_3);
        medal4 = (MedalView) root.findViewById(R.id.ll_iv_medal_4);
        medal5 = (MedalView) root.findViewById(R.id.ll_iv_medal_5);
        medal6 = (MedalView) root.findViewById(R.id.ll_iv_medal_6);
        idIconView = (SVGAImageView) root.findViewById(R.id.ll_id_icon);
        roomLevelText = (TextView) root.findViewById(R.id.tvRoomLevel);
        userTitleView = root.findViewById(com.lions.mobile.R.id.user_title_view);

        // The order of these adds sets which slot shows which list index in setMedal and
        // setMedalsCompressed.
        medalViews.add(medal1);
        medalViews.add(medal2);
        medalViews.add(medal3);
        medalViews.add(medal4);
        medalViews.add(medal5);
        medalViews.add(medal6);
    }
}
