/*
 * Draws a shared family invitation card from the message's JSON: name, member count over the
 * maximum, avatar, a level badge and a coloured nameplate. The raw level is grouped into tiers 1
 * to 4. The tier picks the badge (a static image or an SVGA animation), the nameplate colour and
 * the nameplate's background drawable. Tapping the card passes the family id and invite id to
 * IShareFansCoreClient listeners through CoreManager. That is the only way this holder acts on the
 * invitation.
 */
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.session.module.IShareFansCoreClient;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

public class MsgViewHolderInvitationFamily extends MsgViewHolderBase {

    private ImageView iv_family_avatar;
    // 等级
    private ImageView iv_family_gradle;

    /**
     * Animated badge, shown for tiers 3 and 4 in place of the static icon.
     */
    private SVGAImageView svga_family_gradle;

    protected TextView tv_family_name;
    protected TextView tv_family_num;
    protected TextView tv_family_max_num;
    private View bg;
    /**
     * Nameplate text, coloured and backed by a drawable chosen from the tier in setFamilyNameSp.
     */
    protected TextView iv_family_nameplate;

    public MsgViewHolderInvitationFamily(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        tv_family_name = (TextView) findViewById(R.id.tv_family_name);
        tv_family_num = (TextView) findViewById(R.id.tv_family_num);
        tv_family_max_num = (TextView) findViewById(R.id.tv_family_max_num);
        svga_family_gradle = (SVGAImageView) findViewById(R.id.svga_family_gradle);
        bg = findViewById(R.id.ll_bg);
        iv_family_avatar = (ImageView) findViewById(R.id.iv_family_avatar);
        iv_family_gradle = (ImageView) findViewById(R.id.iv_family_gradle);
        iv_family_nameplate = findViewById(R.id.tv_family_namesp);
    }

    @Override
    protected void bindContentView() {
        try {
            JsonWrapper jsonWrapper = JsonWrapper.parse(message.getContent());
            tv_family_name.setText(jsonWrapper.getString("familyName"));
            tv_family_num.setText(jsonWrapper.getString("familyPeople"));
            // The slash is added here, so the two views read, for example, "12" and "/50".
            tv_family_max_num.setText("/" + jsonWrapper.getString("familyMaxPeople"));
            int tempId;
            // Levels above 9 give tier 4, 7 to 9 give tier 3, and 5 or 6 give tier 2. Anything
            // else, including zero or a negative value, gives tier 1. For example, level 8 gives
            // tier 3.
            int familyGradle = jsonWrapper.getInt("familyGradle");
            if (familyGradle > 9) {
                tempId = 4;
            } else if (familyGradle > 6) {
                tempId = 3;
            } else if (familyGradle > 4) {
                tempId = 2;
            } else {
                tempId = 1;
            }
            // Tiers 3 and 4 play an SVGA animation and hide the static icon with INVISIBLE, which
            // keeps its layout space; tiers 1 and 2 stop and hide the animation and show the icon.
            if (tempId > 3) {
                iv_family_gradle.setImageResource(R.drawable.family_lev_4);
                svga_family_gradle.setVisibility(View.VISIBLE);
                iv_family_gradle.setVisibility(View.INVISIBLE);
                // Each animated tier plays its own local asset in the SVGA view.
                SVGUtil.playLocalSvg("4ji_user_family_tk.svga", context, svga_family_gradle);
            } else if (tempId > 2) {
                iv_family_gradle.setImageResource(R.drawable.family_lev_3);
                svga_family_gradle.setVisibility(View.VISIBLE);
                iv_family_gradle.setVisibility(View.INVISIBLE);
                SVGUtil.playLocalSvg("3ji_user_family_tk.svga", context, svga_family_gradle);
            } else if (tempId > 1) {
                iv_family_gradle.setImageResource(R.drawable.family_lev_2);
                // The animation is stopped because a recycled holder may still be playing a tier 3
                // or 4 animation from an earlier message.
                svga_family_gradle.stopAnimation();
                svga_family_gradle.setVisibility(View.INVISIBLE);
                iv_family_gradle.setVisibility(View.VISIBLE);
            } else {
                iv_family_gradle.setImageResource(R.drawable.family_lev_1);
                svga_family_gradle.stopAnimation();
                svga_family_gradle.setVisibility(View.INVISIBLE);
                iv_family_gradle.setVisibility(View.VISIBLE);
            }
            GlideApp.with(context)
                    .load(jsonWrapper.getString("familyAvatar"))
                    .into(iv_family_avatar);
            // The nameplate is styled by tier, not by the raw level, so it matches the badge.
            setFamilyNameSp(tempId, jsonWrapper.getString("familyNameplate"));
            // Both ids are read before the listener is set and are captured by it, so each tap
            // reports this message's ids.
            long familyId = jsonWrapper.getLong("familyId");
            long familyInviteId = jsonWrapper.getLong("familyInviteId");


            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only broadcasts the ids; the join itself is handled by whichever clients are
                    // registered for this interface.
                    CoreManager.notifyClients(IShareFansCoreClient.class, IShareFansCoreClient.onShareFamilyJoin, familyId, familyInviteId);
                }
            });
        } catch (Exception e) {
            // A malformed payload stops binding at the failing field; views already set keep their
            // values, and the click is cleared so it sends no ids from another message.
            bg.setOnClickListener(null);
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_share_family;
    }

    /**
     * Styles the nameplate for a tier. Values above 4 are clamped to 4, and the colour falls back
     * to tier 1's colour for any value other than 2 to 4. The background is looked up by the name
     * "family_nameplate_xiao_" followed by the tier.
     */
    public void setFamilyNameSp(int familyLevel, String familyNameSp) {
        iv_family_nameplate.setVisibility(View.VISIBLE);
        // Clamping keeps both the colour and the drawable name within the tier range; for example,
        // 7 becomes 4 and selects family_nameplate_xiao_4.
        if (familyLevel > 4) {
            familyLevel = 4;
        }
        // 默认使用一级颜色
        int mColor = ContextCompat.getColor(context, R.color.color_family_1);
        switch (familyLevel) {
            case 2:
                mColor = ContextCompat.getColor(context, R.color.color_family_2);
                break;
            case 3:
                mColor = ContextCompat.getColor(context, R.color.color_family_3);
                break;
            case 4:
                mColor = ContextCompat.getColor(context, R.color.color_family_4);
                break;
        }
        String assetsName = "family_nameplate_xiao_" + familyLevel;
        iv_family_nameplate.setText(familyNameSp);
        iv_family_nameplate.setTextColor(mColor);
        // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
        // then leaves the nameplate with no background.
        int resId = context.getResources().getIdentifier(assetsName, "drawable", context
                .getPackageName());
        iv_family_nameplate.setBackgroundResource(resId);

    }
}
