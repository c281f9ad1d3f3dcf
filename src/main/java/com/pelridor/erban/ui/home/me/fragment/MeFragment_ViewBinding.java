/*
 * Binds the views of a MeFragment's inflated layout to the fragment's fields, and later releases
 * them through ButterKnife's Unbinder contract. The constructor looks up each view by id under the
 * given root and writes it straight into the target's fields. The ids come from both the app's own
 * R class and com.lions.mobile.R. unbind() must then be called at most once: it nulls every field
 * the constructor set, so the fragment holds no view references once its view is gone.
 */
package com.pelridor.erban.ui.home.me.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.widget.HighlightTextView;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind() can reach the fields again; set to null by unbind(), which is also how
     * a second unbind() is detected.
     */
    private MeFragment target;

    /**
     * source must be the root of the already inflated layout. Each required lookup throws, with
     * the quoted field description, if the id is not found under source. So the layout must
     * contain every id listed here, or construction fails.
     */
    public MeFragment_ViewBinding(MeFragment target, View source) {
        this.target = target;

        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", HighlightTextView.class);
        // This id comes from com.lions.mobile.R, not the app's R. Moving the view into a layout
        // that lacks that resource breaks the lookup.
        target.mTvUserId = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.tv_user_id, "field 'mTvUserId'", HighlightTextView.class);
        target.tv_user_id_pretty_erban_no = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.tv_user_id_pretty_erban_no, "field 'tv_user_id_pretty_erban_no'", HighlightTextView.class);
        // The field name and the layout id differ here: siv_erban is filled from siv_customize_id.
        // Any layout change must keep that id.
        target.siv_erban = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.siv_customize_id, "field 'siv_erban'", SVGAImageView.class);
        // The plain findRequiredView returns a View with no type check, so the field only needs to
        // accept a View. The AsType variants also throw if the found view is not of the given
        // class.
        target.ll_id_bg_pretty_erban_no = Utils.findRequiredView(source, com.lions.mobile.R.id.ll_id_bg_pretty_erban_no, "field 'll_id_bg_pretty_erban_no'");
        target.mIvUserHead = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.iv_user_head, "field 'mIvUserHead'", RoundedImageView.class);
        target.mIvUserHeadWear = Utils.findRequiredViewAsType(source, R.id.iv_user_head_wear, "field 'mIvUserHeadWear'", ImageView.class);
        target.iv_id_pretty_erban_no = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.iv_id_pretty_erban_no, "field 'iv_id_pretty_erban_no'", ImageView.class);
        target.mIvUserHeadWearSvg = Utils.findRequiredViewAsType(source, R.id.iv_user_head_wear_svg, "field 'mIvUserHeadWearSvg'", SVGAImageView.class);
        target.mTvUserAttentions = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.tv_user_attentions, "field 'mTvUserAttentions'", TextView.class);
        target.mTvUserAttentionText = Utils.findRequiredViewAsType(source, R.id.tv_user_attention_text, "field 'mTvUserAttentionText'", TextView.class);
        target.mTvUserFans = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.tv_user_fans, "field 'mTvUserFans'", TextView.class);
        target.mTvFansText = Utils.findRequiredViewAsType(source, R.id.tv_user_fan_text, "field 'mTvFansText'", TextView.class);
        // These menu rows are bound as plain Views, so any view type in the layout satisfies them,
        // as long as the id is present.
        target.mMeItemTask = Utils.findRequiredView(source, R.id.me_item_task, "field 'mMeItemTask'");
        target.mMeItemZs = Utils.findRequiredView(source, R.id.me_item_zs, "field 'mMeItemZs'");
        target.rly_content = Utils.findRequiredView(source, R.id.rly_content, "field 'rly_content'");
        target.mMeItemWallet = Utils.findRequiredView(source, R.id.me_item_wallet, "field 'mMeItemWallet'");
        target.mMeItemRechargeShare = Utils.findRequiredView(source, R.id.me_item_recharge_share, "field 'mMeItemRechargeShare'");
        target.mMeItemSetting = Utils.findRequiredView(source, R.id.me_item_setting, "field 'mMeItemSetting'");
        target.mMeItemCreateMyRoom = Utils.findRequiredView(source, R.id.me_item_create_my_room, "field 'mMeItemCreateMyRoom'");
        target.mLevelView = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.level_info, "field 'mLevelView'", LevelView.class);
        target.tvAllFriends = Utils.findRequiredViewAsType(source, R.id.tv_all_friends, "field 'tvAllFriends'", TextView.class);
        target.mMeItemLevel = Utils.findRequiredView(source, R.id.me_item_level, "field 'mMeItemLevel'");
        target.rlUserInfo = Utils.findRequiredViewAsType(source, R.id.rl_user_info, "field 'rlUserInfo'", RelativeLayout.class);
        target.ivVipLevel = Utils.findRequiredViewAsType(source, R.id.iv_my_vip_level, "field 'ivVipLevel'", ImageView.class);
        target.iv_user_hat = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.iv_user_hat, "field 'iv_user_hat'", ImageView.class);
        target.rlIdShop = Utils.findRequiredViewAsType(source, R.id.rl_id_shop, "field 'rlIdShop'", RelativeLayout.class);
        target.tv_user_visi_text = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.tv_user_visi, "field 'tv_user_visi_text'", TextView.class);
        target.meTvToBill = Utils.findRequiredView(source, R.id.me_tv_to_bill, "field 'meTvToBill'");
        target.meSign = Utils.findRequiredView(source, R.id.me_item_sign, "field 'meSign'");
        target.meTurn = Utils.findRequiredView(source, R.id.me_item_turn, "field 'meTurn'");
        target.ll_visi = Utils.findRequiredView(source, R.id.ll_visi, "field 'll_visi'");
        target.tv_visi_new = Utils.findRequiredView(source, R.id.tv_visi_new, "field 'tv_visi_new'");
        target.me_anchor = Utils.findRequiredView(source, R.id.me_anchor, "field 'me_anchor'");
        target.join_anchor = Utils.findRequiredView(source, R.id.join_anchor, "field 'join_anchor'");
        target.create_union = Utils.findRequiredView(source, R.id.create_union, "field 'create_union'");
        target.me_guild = Utils.findRequiredView(source, R.id.me_guild, "field 'me_guild'");
        target.my_bd = Utils.findRequiredView(source, R.id.my_bd, "field 'my_bd'");

        // Bound to rl_me_guide. The field name does not follow the id, so search by id when
        // tracing it in the layout.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_me_guide, "field 'relativeLayout'", RelativeLayout.class);

        // findRequiredViewAsType expects a Button here; replacing the layout widget with another
        // TextView subclass that is not a Button would fail the type check.
        target.btnOk = Utils.findRequiredViewAsType(source, R.id.btn_guide_ok, "field 'btnOk'", Button.class);

        // ivCopyID is resolved through com.lions.mobile.R, like the user id and avatar views.
        target.ivCopyID = Utils.findRequiredViewAsType(source, com.lions.mobile.R.id.iv_copy_id, "field 'ivCopyID'", ImageView.class);
        // The RecyclerView is only bound here; its adapter and layout manager are not set by this
        // binding.
        target.rv_icon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rv_icon'", RecyclerView.class);

        // This is the last lookup. The unbind list below must mirror every field set above, or a
        // view reference would outlive the fragment's view.
        target.sll_menu2 = Utils.findRequiredView(source, R.id.sll_menu2, "field 'sll_menu2'");
    }

    @Override
    public void unbind() {
        // The field is copied into a local so the instance field can be cleared before the
        // fragment's fields are touched.
        MeFragment target = this.target;
        // A repeated unbind() call lands here, because the first call left target null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing this first makes any later unbind() throw instead of nulling an already
        // released fragment again.
        this.target = null;

        // Nulling each field drops the fragment's references to the old view tree, so those views
        // are no longer reachable through the fragment after unbind.
        target.mTvUserName = null;
        target.mTvUserId = null;
        target.tv_user_id_pretty_erban_no = null;
        target.siv_erban = null;
        target.ll_id_bg_pretty_erban_no = null;
        target.mIvUserHead = null;
        target.mIvUserHeadWear = null;
        target.iv_id_pretty_erban_no = null;
        target.mIvUserHeadWearSvg = null;
        target.mTvUserAttentions = null;
        target.mTvUserAttentionText = null;
        target.mTvUserFans = null;
        target.mTvFansText = null;
        target.mMeItemTask = null;
        target.mMeItemZs = null;
        target.rly_content = null;
        target.mMeItemWallet = null;
        target.mMeItemRechargeShare = null;
        target.mMeItemSetting = null;
        target.mMeItemCreateMyRoom = null;
        target.mLevelView = null;
        target.tvAllFriends = null;
        target.mMeItemLevel = null;
        target.rlUserInfo = null;
        target.ivVipLevel = null;
        target.iv_user_hat = null;
        target.rlIdShop = null;
        target.tv_user_visi_text = null;
        target.meTvToBill = null;
        target.meSign = null;
        target.meTurn = null;
        target.ll_visi = null;
        target.tv_visi_new = null;
        target.me_anchor = null;
        target.join_anchor = null;
        target.create_union = null;
        target.me_guild = null;
        target.my_bd = null;
        target.relativeLayout = null;
        target.btnOk = null;
        target.ivCopyID = null;
        target.rv_icon = null;
        target.sll_menu2 = null;
    }
}
