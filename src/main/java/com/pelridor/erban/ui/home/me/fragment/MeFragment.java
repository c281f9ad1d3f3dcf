/*
 * Shows the signed-in user's profile screen: the header with avatar, head-wear, ID badge, counters
 * and VIP level, an icon menu and two groups of menu entries. onFindViews binds the views, then
 * onSetListener wires the clicks, applies the client-configuration flags and builds the icon menu.
 * onResume and onHiddenChanged ask the presenter and the CoreManager cores for fresh data. The
 * results come back through the @CoreEvent callbacks and the MineMvpView methods, and showUserInfo
 * and showGuildInfo redraw the views from them. Clicks go to the presenter, keyed by view id or
 * menu index. mUserInfo and a few SharedPreferences keys are shared between the header code and
 * the menu adapter.
 */
package com.pelridor.erban.ui.home.me.fragment;

import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.MainActivity;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.mine.presenter.MinePresenter;
import com.pelridor.erban.mine.view.MineMvpView;
import com.pelridor.erban.ui.bean.CountedItem;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.praise.IPraiseClient;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_core.user.bean.UserGuildInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.util.util.ClipboardUtil;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.Locale;

/**
 * 个人中心
 */
@CreatePresenter(MinePresenter.class)
public class MeFragment extends BaseMvpFragment<MineMvpView, MinePresenter> implements View.OnClickListener, MineMvpView {

    /**
     * The last non-null user passed to showUserInfo. The menu adapter reads it to decide on the
     * VIP and SVIP tips. It stays null until the first user arrives, and then the tips depend only
     * on the stored date.
     */
    private UserInfo mUserInfo;
    /**
     * 头像
     */
    @BindView(R.id.iv_user_head)
    RoundedImageView mIvUserHead;
    /**
     * 头饰
     */
    @BindView(R.id.iv_user_head_wear)
    ImageView mIvUserHeadWear;
    /**
     * Animated head-wear, shown in place of mIvUserHeadWear when the user has an SVGA variant.
     * onDestroyView sets it to null.
     */
    @BindView(R.id.iv_user_head_wear_svg)
    SVGAImageView mIvUserHeadWearSvg;
    /**
     * 用户昵称
     */
    @BindView(R.id.tv_user_name)
    HighlightTextView mTvUserName;
    /**
     * 用户ID
     */
    @BindView(R.id.tv_user_id)
    HighlightTextView mTvUserId;
    /**
     * Container of the pretty-number ID badge. It is visible only in the pretty-number branch of
     * showUserInfo.
     */
    @BindView(R.id.ll_id_bg_pretty_erban_no)
    View ll_id_bg_pretty_erban_no;
    /**
     * Shows a customized ID, either as an SVGA animation or as a static image. showUserInfo sets
     * its width from the ID's aspect ratio.
     */
    @BindView(R.id.siv_customize_id)
    SVGAImageView siv_erban;
    /**
     * 关注text
     */
    @BindView(R.id.tv_user_attention_text)
    TextView mTvUserAttentionText;
    /**
     * 关注
     */
    @BindView(R.id.tv_user_attentions)
    TextView mTvUserAttentions;
    /**
     * 粉丝text
     */
    @BindView(R.id.tv_user_fan_text)
    TextView mTvFansText;
    /**
     * 粉丝
     */
    @BindView(R.id.tv_user_fans)
    TextView mTvUserFans;
    /**
     * 等级
     */
    @BindView(R.id.level_info)
    LevelView mLevelView;
    /**
     * Pretty-number text. showUserInfo sets it bold, colours it by pretty level and may highlight
     * it.
     */
    @BindView(R.id.tv_user_id_pretty_erban_no)
    HighlightTextView tv_user_id_pretty_erban_no;
    @BindView(R.id.rl_id_shop)
    RelativeLayout rlIdShop;
    @BindView(R.id.tv_all_friends)
    TextView tvAllFriends;
    @BindView(R.id.ll_visi)
    View ll_visi;
    @BindView(R.id.tv_user_visi)
    TextView tv_user_visi_text;
    /**
     * New-visitor marker, shown only while getAddVisitNum() is positive.
     */
    @BindView(R.id.tv_visi_new)
    View tv_visi_new;

    @BindView(R.id.rly_content)
    View rly_content;
    @BindView(R.id.rl_user_info)
    RelativeLayout rlUserInfo;

    /**
     * 个人中心menu
     */
    @BindView(R.id.me_item_task)
    View mMeItemTask;
    /**
     * Each of these menu entries routes through onClick to the presenter by view id.
     */
    @BindView(R.id.me_item_zs)
    View mMeItemZs;
    @BindView(R.id.me_item_wallet)
    View mMeItemWallet;
    @BindView(R.id.me_item_recharge_share)
    View mMeItemRechargeShare;
    @BindView(R.id.me_item_level)
    View mMeItemLevel;
    @BindView(R.id.me_item_setting)
    View mMeItemSetting;
    @BindView(R.id.my_bd)
    View my_bd;
    @BindView(R.id.me_item_sign)
    View meSign;
    @BindView(R.id.me_item_turn)
    View meTurn;
    @BindView(R.id.me_tv_to_bill)
    View meTvToBill;

    /**
     * The second-group entries, me_anchor, create_union, me_guild, join_anchor and my_bd, decide
     * whether sll_menu2 is shown at all.
     */
    @BindView(R.id.me_anchor)
    View me_anchor;
    @BindView(R.id.create_union)
    View create_union;
    @BindView(R.id.me_guild)
    View me_guild;

    @BindView(R.id.join_anchor)
    View join_anchor;
    /**
     * Guide overlay. It is hidden when menu item 5 is clicked while AppConfig.showGuide7 is set.
     */
    @BindView(R.id.rl_me_guide)
    RelativeLayout relativeLayout;
    /**
     * Create-my-room entry. Unlike the other entries, it is handled here by openMyRoom rather than
     * by the presenter.
     */
    @BindView(R.id.me_item_create_my_room)
    View mMeItemCreateMyRoom;
    @BindView(R.id.btn_guide_ok)
    Button btnOk;
    /**
     * Mic hat image. It is shown only when the user has a non-empty getRoomMicHat() URL.
     */
    @BindView(R.id.iv_user_hat)
    ImageView iv_user_hat;
    /**
     * Copy button. copyUserId copies the customized ID when there is one, or the numeric ID
     * otherwise.
     */
    @BindView(R.id.iv_copy_id)
    ImageView ivCopyID;
    /**
     * Hosts menuAdapter, the grid of seven menu icons.
     */
    @BindView(R.id.rv_icon)
    RecyclerView rv_icon;
    /**
     * Built once in initAdapter. Items are told apart by the index stored in each CountedItem, not
     * by their adapter position.
     */
    private RVBindingAdapter<CountedItem> menuAdapter;
    /**
     * Holds the ButterKnife binding from onFindViews so that onDestroyView can release it.
     */
    Unbinder unbinder;
    /**
     * VIP badge. showVipLevel picks its background from the VIP grade.
     */
    @BindView(R.id.iv_my_vip_level)
    ImageView ivVipLevel;
    @BindView(R.id.iv_id_pretty_erban_no)
    ImageView iv_id_pretty_erban_no;
    /**
     * Wrapper of the second menu group. It collapses to GONE only when all five of its entries are
     * GONE.
     */
    @BindView(R.id.sll_menu2)
    View sll_menu2;

    /**
     * Returns the base class's view unchanged and adds no behaviour of its own.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;
    }

    /**
     * Layout resource the base fragment uses for this screen.
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.overseas_fragment_me;
    }

    /**
     * Registers this fragment as the click listener for the header and menu views, so onClick
     * forwards their ids to the presenter. The create-my-room entry uses its own lambda instead.
     * The method then applies the client-configuration flags and builds the icon menu. It relies
     * on onFindViews having bound every field first, because each line here dereferences a bound
     * view.
     */
    @Override
    public void onSetListener() {
        mIvUserHead.setOnClickListener(this);
        mIvUserHeadWear.setOnClickListener(this);
        mIvUserHeadWearSvg.setOnClickListener(this);
        mTvUserAttentions.setOnClickListener(this);
        mTvUserAttentionText.setOnClickListener(this);
        mTvUserFans.setOnClickListener(this);
        mTvFansText.setOnClickListener(this);
        rlUserInfo.setOnClickListener(this);
        mMeItemTask.setOnClickListener(this);
        mMeItemZs.setOnClickListener(this);
        mMeItemWallet.setOnClickListener(this);
        meTvToBill.setOnClickListener(this);
        mMeItemRechargeShare.setOnClickListener(this);
        mMeItemSetting.setOnClickListener(this);
        my_bd.setOnClickListener(this);

        rly_content.setOnClickListener(this);
        ll_visi.setOnClickListener(this);
        mMeItemLevel.setOnClickListener(this);
        rlIdShop.setOnClickListener(this);
        meSign.setOnClickListener(this);

        meTurn.setOnClickListener(this);

        me_guild.setOnClickListener(this);
        me_anchor.setOnClickListener(this);
        join_anchor.setOnClickListener(this);
        create_union.setOnClickListener(this);
        mMeItemCreateMyRoom.setOnClickListener(view -> openMyRoom(view));
        Boolean isFamilyFirst = (Boolean) SharedPreferencesUtils.get(mContext, "sp_family_first", false);
        // The isCreUnion and isDb flags decide whether create_union and my_bd are shown. onResume
        // applies the same checks again, so a change in the configuration takes effect on the next
        // resume.
        UserConfigure configure = CoreManager.getCore(VersionsCore.class).getClientConfigure();
        // Each hide is followed by updateSecondMenuVisibility, so the second menu collapses once all
        // of its entries are gone.
        if (configure.isCreUnion()) {
            create_union.setVisibility(View.VISIBLE);
        } else {
            create_union.setVisibility(View.GONE);
            updateSecondMenuVisibility();
        }
        if (configure.isDb()) {
            my_bd.setVisibility(View.VISIBLE);
        } else {
            my_bd.setVisibility(View.GONE);
            updateSecondMenuVisibility();
        }
        // Must follow the bindings above, because the adapter is attached to rv_icon.
        initAdapter();
    }

    /**
     * Creates the icon-menu adapter and fills it with seven items indexed 1 to 7. The binder, the
     * click handler and the presenter's handleMenuClick all switch on those indexes.
     */
    private void initAdapter() {
        menuAdapter = new RVBindingAdapter<CountedItem>(mContext, 17) {
            // Binds one icon. The top drawable comes from the item's getCount(). Index 1 may add a
            // red dot, and indexes 2 and 3 may pop a tip.
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int pos) {
                ((DrawableTextView) holder.itemView.findViewById(R.id.dtv_icon)).setDrawableTop(getPosition(pos).getCount());
                // Both badges are reset first because holders are reused. Without the reset, a
                // holder that once showed the family dot or a VIP tip would keep it on another
                // item.
                holder.itemView.findViewById(R.id.sv_oval).setVisibility(View.GONE);
                holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.GONE);
                // Family item. The red dot sv_oval shows while the stored sp_family_first flag is
                // false, which is also its value when the key is absent.
                if (getPosition(pos).getIndex() == 1) {
                    boolean isFamilyFirst = (boolean) SharedPreferencesUtils.get(mContext, "sp_family_first", false);
                    if (isFamilyFirst) {
                        holder.itemView.findViewById(R.id.sv_oval).setVisibility(View.GONE);
                    } else {
                        holder.itemView.findViewById(R.id.sv_oval).setVisibility(View.VISIBLE);
                    }
                } else if (getPosition(pos).getIndex() == 2) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_vip_tip)).setText(context.getString(R.string.be_vip));
                    // Last time the VIP tip was popped, or -1 when it never was. When
                    // TimeUtils.isSameDateUtc3 says that time is not on the current date, the tip
                    // pops and the current time is stored. Any rebind later on the same date hides
                    // it. For example, on first use -1 is not today, so the tip shows and the key
                    // is set, and a rebind an hour later hides the tip.
                    long vipTime = (long) SharedPreferencesUtils.get(mContext, "sp_vip_time", -1L);
                    // With a known user, only users with VIP grade below 1 get the tip. Higher
                    // grades keep the GONE set above. With no user yet, the date check alone
                    // decides.
                    if (mUserInfo != null) {
                        if (mUserInfo.getVipGrade() < 1) {
                            if (TimeUtils.isSameDateUtc3(vipTime, System.currentTimeMillis())) {
                                holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.GONE);
                            } else {
                                SharedPreferencesUtils.put(mContext, "sp_vip_time", System.currentTimeMillis());
                                holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.VISIBLE);
                                popUpTip(holder.itemView.findViewById(R.id.srl_vip_tips));
                            }
                        }
                    } else {
                        if (TimeUtils.isSameDateUtc3(vipTime, System.currentTimeMillis())) {
                            holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.GONE);
                        } else {
                            SharedPreferencesUtils.put(mContext, "sp_vip_time", System.currentTimeMillis());
                            holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.VISIBLE);
                            popUpTip(holder.itemView.findViewById(R.id.srl_vip_tips));
                        }
                    }
                } else if (getPosition(pos).getIndex() == 3) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_vip_tip)).setText(context.getString(R.string.be_svip));
                    // SVIP counterpart of the VIP case. It uses the key sp_svip_time and the SVIP
                    // grade, so the two tips are rate-limited independently.
                    long svipTime = (long) SharedPreferencesUtils.get(mContext, "sp_svip_time", -1L);
                    if (mUserInfo != null) {
                        if (mUserInfo.getSvipGrade() < 1) {
                            if (TimeUtils.isSameDateUtc3(svipTime, System.currentTimeMillis())) {
                                holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.GONE);
                            } else {
                                SharedPreferencesUtils.put(mContext, "sp_svip_time", System.currentTimeMillis());
                                holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.VISIBLE);
                                popUpTip(holder.itemView.findViewById(R.id.srl_vip_tips));
                            }
                        }
                    } else {
                        if (TimeUtils.isSameDateUtc3(svipTime, System.currentTimeMillis())) {
                            holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.GONE);
                        } else {
                            SharedPreferencesUtils.put(mContext, "sp_svip_time", System.currentTimeMillis());
                            holder.itemView.findViewById(R.id.srl_vip_tips).setVisibility(View.VISIBLE);
                            popUpTip(holder.itemView.findViewById(R.id.srl_vip_tips));
                        }
                    }
                }
                // The presenter handles the navigation for each index first. The local effects
                // follow: item 1 clears the activity's red dot and hides sv_oval, and item 5 may
                // hide the guide overlay. The cast on the next lines requires mContext to be a
                // MainActivity.
                holder.itemView.setOnClickListener(v -> {
                    getMvpPresenter().handleMenuClick(mContext, getPosition(pos).getIndex());
                    if (getPosition(pos).getIndex() == 1) {
                        ((MainActivity) mContext).showRedDot(false);
                        holder.itemView.findViewById(R.id.sv_oval).setVisibility(View.GONE);
                    } else if (getPosition(pos).getIndex() == 5) {
                        // Item 5 hides relativeLayout only while guide 7 is still to show.
                        if (AppConfig.showGuide7) {
                            relativeLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // Row layout used for every menu item.
            @Override
            public int getLayoutId() {
                return R.layout.item_me_icon;
            }
        };

        // The order here is the display order. The indexes must match the cases in setPresenter
        // and in handleMenuClick.
        menuAdapter.add(new CountedItem(1, mContext.getString(R.string.family_room), R.drawable.ic_me_my_family));
        menuAdapter.add(new CountedItem(2, "VIP", R.drawable.ic_me_my_vip));
        menuAdapter.add(new CountedItem(3, "SVIP", R.drawable.ic_me_my_svip));
        menuAdapter.add(new CountedItem(4, mContext.getString(R.string.menu_medal), R.drawable.ic_me_medal));
        menuAdapter.add(new CountedItem(5, mContext.getString(R.string.menu_car), R.drawable.ic_me_shopping_mall));
        menuAdapter.add(new CountedItem(6, mContext.getString(R.string.jf_shop), R.drawable.ic_me_my_jf));
        menuAdapter.add(new CountedItem(7, mContext.getString(R.string.shop_my), R.drawable.ic_me_my_shop));
        rv_icon.setAdapter(menuAdapter);
    }

    /**
     * Logs the visit and shows a waiting dialog. It then asks IRoomCore for the room of the
     * current uid, passing 0 as the second argument.
     */
    private void openMyRoom(View view) {
        AnalyticsUtils.logEvent(getContext(), "in_my_room_page");
        getDialogManager().showProgressDialog(getActivity(), getString(R.string.waiting_text));
        CoreManager.getCore(IRoomCore.class).requestRoomInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid(), 0);
    }

    /**
     * Runs each time the fragment resumes. It logs the visit and the current locale, then
     * refreshes everything. The presenter reloads the user info, IUserCore is asked for the task
     * list and for this uid's info, which comes back through onRequestUserInfo, and IPayCore is
     * asked for the wallet. Finally the configuration flags are applied again.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsUtils.logEvent(getContext(), "in_my_page");
        Locale locale = getContext().getApplicationContext().getResources().getConfiguration().locale;
        APPLog.i("Locale", "locale " + locale.getLanguage() + " " + locale.getDisplayLanguage() + " " + locale.getDisplayScript());
        // LocaleList and getLocales() only exist from API 24 (N), so the first preferred locale is
        // logged only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = getContext().getApplicationContext().getResources().getConfiguration().getLocales();
            if (locales != null) {
                Locale local = locales.get(0);
                APPLog.i("Locale", "locale " + local.getLanguage() + " " + local.getDisplayLanguage() + " " + local.getDisplayScript());
            }
        }
        getMvpPresenter().loadUserInfo();
        CoreManager.getCore(IUserCore.class).getTaskList();
        CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        CoreManager.getCore(IPayCore.class).getWalletInfo(uid);
        UserConfigure configure = CoreManager.getCore(VersionsCore.class).getClientConfigure();
        // Same checks as in onSetListener, in the other order. The order does not matter, because
        // updateSecondMenuVisibility reads all five entries each time.
        if (configure.isDb()) {
            my_bd.setVisibility(View.VISIBLE);
        } else {
            my_bd.setVisibility(View.GONE);
            updateSecondMenuVisibility();
        }

        if (configure.isCreUnion()) {
            create_union.setVisibility(View.VISIBLE);
        } else {
            create_union.setVisibility(View.GONE);
            updateSecondMenuVisibility();
        }
    }

    /**
     * Show and hide transactions do not trigger onResume, so when the fragment becomes visible
     * again this refreshes the turn entry, the analytics event and the wallet. It does not request
     * the user info again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateTurnVisibility();
            AnalyticsUtils.logEvent(getContext(), "in_my_page");
            long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
            CoreManager.getCore(IPayCore.class).getWalletInfo(uid);
            CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
        }
    }

    /**
     * Stores the user and fills the header. The ID area takes exactly one of three modes: a
     * customized ID in siv_erban, a pretty number in the badge, or the plain ID in mTvUserId. A
     * null user takes the reset branch at the end and leaves mUserInfo as it was.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.mUserInfo = userInfo;
            tv_user_visi_text.setText(userInfo.getVisitNum() + "");
            mTvUserName.setText(userInfo.getNick());
            tv_user_id_pretty_erban_no.setTypeface(null, Typeface.BOLD);
            // The name is highlighted when the SVIP grade is at least 3 or the VIP grade is above
            // 0. Otherwise the effect is stopped on both the name and the pretty number.
            if (userInfo.getSvipGrade() >= 3 || userInfo.getVipGrade() > 0) {
                mTvUserName.setUserInfo(mContext, userInfo.getSvipGrade(), userInfo.getVipGrade());
            } else {
                mTvUserName.getHighlightAnimHolder().stopHighlightEffect();
                tv_user_id_pretty_erban_no.getHighlightAnimHolder().stopHighlightEffect();
            }
            // Customized-ID mode: both of the other ID views are hidden.
            if (userInfo.getCustomizedIdVO() != null) {
                mTvUserId.setVisibility(View.GONE);
                ll_id_bg_pretty_erban_no.setVisibility(View.GONE);
                siv_erban.setVisibility(View.VISIBLE);
                // The width is scaled to the customized ID's aspect ratio with integer arithmetic.
                // For example, height 60 with width 3 and height 1 gives 180. A reported height of
                // 0 leaves the width as it is.
                if (userInfo.getCustomizedIdVO().getHeight() > 0) {
                    siv_erban.getLayoutParams().width = siv_erban.getLayoutParams().height * userInfo.getCustomizedIdVO().getWidth() / userInfo.getCustomizedIdVO().getHeight();
                }
                if (!TextUtils.isEmpty(userInfo.getCustomizedIdVO().getSvag())) {
                    // Right-to-left locales use the A variants of the asset, getSvagA and getPicA.
                    // Both SVGA URLs are decrypted with UrlUtil.KEY before playing, and any
                    // failure is rethrown unchecked.
                    if (ConfigUtil.LocaleHelper.isRtlLocale()) {
                        try {
                            SVGUtil.playSvg(UrlUtil.decrypt((userInfo.getCustomizedIdVO().getSvagA()), UrlUtil.KEY), mContext, siv_erban);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        try {
                            SVGUtil.playSvg(UrlUtil.decrypt((userInfo.getCustomizedIdVO().getSvag()), UrlUtil.KEY), mContext, siv_erban);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                } else {
                    if (ConfigUtil.LocaleHelper.isRtlLocale()) {
                        GlideApp.with(mContext).load(userInfo.getCustomizedIdVO().getPicA()).into(siv_erban);
                    } else {
                        GlideApp.with(mContext).load(userInfo.getCustomizedIdVO().getPic()).into(siv_erban);
                    }
                }
            } else {
                siv_erban.setVisibility(View.GONE);
                // Pretty-number mode. Levels 1 to 3 each set their own icon and colour. Level 0
                // sets only the icon and keeps the current text colour. Any other value, negative
                // or above 3, falls to id_icon_4. For example, level 2 gives id_icon_2 with
                // color_ff028BE0.
                if (userInfo.isHasPrettyErbanNo()) {
                    mTvUserId.setVisibility(View.GONE);
                    switch (userInfo.getPrettyErbanLev()) {
                        case 0:
                            iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon);
                            break;
                        case 1:
                            tv_user_id_pretty_erban_no.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff1BB52A));
                            iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon_1);
                            break;
                        case 2:
                            iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon_2);
                            tv_user_id_pretty_erban_no.setTextColor(ContextCompat.getColor(mContext, R.color.color_ff028BE0));

                            break;
                        case 3:
                            iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon_3);
                            tv_user_id_pretty_erban_no.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffF60080));

                            break;
                        default:
                            iv_id_pretty_erban_no.setImageResource(R.drawable.id_icon_4);
                            tv_user_id_pretty_erban_no.setTextColor(ContextCompat.getColor(mContext, R.color.color_ffF4020B));

                            break;

                    }
                    ll_id_bg_pretty_erban_no.setVisibility(View.VISIBLE);
                    tv_user_id_pretty_erban_no.setText(userInfo.getErbanNo() + "");
                    // This branch and the plain-ID branch highlight only when the SVIP grade is
                    // above 2. This is narrower than the name's rule, which also accepts any VIP
                    // grade.
                    if (userInfo.getSvipGrade() > 2) {
                        tv_user_id_pretty_erban_no.setUserInfo(mContext, userInfo.getSvipGrade(), userInfo.getVipGrade());
                    } else {
                        tv_user_id_pretty_erban_no.getHighlightAnimHolder().stopHighlightEffect();
                    }
                } else {
                    if (userInfo.getSvipGrade() > 2) {
                        mTvUserId.setUserInfo(mContext, userInfo.getSvipGrade(), userInfo.getVipGrade());
                    } else {
                        mTvUserId.getHighlightAnimHolder().stopHighlightEffect();
                    }
                    mTvUserId.setVisibility(View.VISIBLE);
                    ll_id_bg_pretty_erban_no.setVisibility(View.GONE);
                    mTvUserId.setText("ID " + userInfo.getErbanNo());
                }
            }


            // Runs for all three ID modes and replaces the text set in the plain-ID branch with
            // the formatted resource string.
            mTvUserId.setText(getString(R.string.me_user_id, userInfo.getErbanNo() + ""));
            // The listeners capture this userInfo and are set again on every call, so each copy
            // uses the latest user shown.
            ivCopyID.setOnClickListener(view -> copyUserId(userInfo, view));
            mTvUserId.setOnClickListener(view -> copyErbanNo(userInfo, view));
            tv_user_id_pretty_erban_no.setOnClickListener(view -> copyPrettyErbanNo(userInfo, view));
            // Loads the avatar with the rowSuffix160 suffix from AppConfig.
            ImageLoadUtils.loadAvatarWithSuffix(mContext, userInfo.getAvatar(), mIvUserHead, AppConfig.rowSuffix160);
            // Stops any head-wear animation from an earlier call before the new head-wear is
            // chosen.
            mIvUserHeadWearSvg.stopAnimation();
            if (!TextUtils.isEmpty(userInfo.getHeadwearUrl())) {
                // A non-empty getVgg() selects the animated head-wear. The static view is made
                // INVISIBLE rather than GONE.
                if (!TextUtils.isEmpty(userInfo.getVgg())) {
                    mIvUserHeadWear.setVisibility(View.INVISIBLE);
                    mIvUserHeadWearSvg.setVisibility(View.VISIBLE);
                    mIvUserHeadWearSvg.setLoops(-1);
                    SVGUtil.playSvg(userInfo.getVgg(), mContext, mIvUserHeadWearSvg);
                } else {
                    mIvUserHeadWearSvg.setVisibility(View.GONE);
                    mIvUserHeadWear.setVisibility(View.VISIBLE);
                    // Drawing is turned back on here because the no-head-wear branch turns it off
                    // instead of hiding the view.
                    mIvUserHeadWear.setWillNotDraw(false);
                    ImageLoadUtils.loadImage(mContext, userInfo.getHeadwearUrl(), mIvUserHeadWear);
                }
            } else {
                mIvUserHeadWearSvg.stopAnimation();
                mIvUserHeadWearSvg.setVisibility(View.GONE);
                mIvUserHeadWear.setWillNotDraw(true);
            }
            if (!TextUtils.isEmpty(userInfo.getRoomMicHat())) {
                iv_user_hat.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImage(mContext, userInfo.getRoomMicHat(), iv_user_hat);
            } else {
                iv_user_hat.setVisibility(View.GONE);
            }

            // 关注
            mTvUserAttentions.setText(String.valueOf(userInfo.getFollowNum()));
            // 粉丝
            mTvUserFans.setText(String.valueOf(userInfo.getFansNum()));
            // 互相关注
            tvAllFriends.setText(String.valueOf(userInfo.getMyFriend()));
            // INVISIBLE rather than GONE keeps the marker's space in the layout.
            if (userInfo.getAddVisitNum() > 0) {
                tv_visi_new.setVisibility(View.VISIBLE);
            } else {
                tv_visi_new.setVisibility(View.INVISIBLE);
            }
            showVipLevel(userInfo);
        } else {
            // Reset for a null user: the texts and counters are cleared and the level view is
            // hidden with all its levels set to 0.
            mTvUserName.setText("");
            mTvUserId.setText(getString(R.string.me_user_id_null));
            mTvUserAttentions.setText("0");
            mTvUserFans.setText("0");
            mLevelView.setVisibility(View.GONE);
            mLevelView.setExperLevel(0);
            mLevelView.setNewExperLevel(0);
            mLevelView.setCharmLevel(0);
        }
    }

    /**
     * 提示view缩放弹出，4秒后缩回
     *
     * @param anyView 提示view
     */
    public void popUpTip(final View anyView){
        // Posting the work runs it on the view's UI thread after the current message. Each axis
        // grows from 0 to 1 over 1000 ms. The view keeps its VISIBLE state throughout and ends at
        // scale 0.
        anyView.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator.ofFloat(anyView, "scaleX", 0.0f, 1.0f)
                        .setDuration(1000)
                        .start();
                ObjectAnimator.ofFloat(anyView, "scaleY", 0.0f, 1.0f)
                        .setDuration(1000)
                        .start();
                // The shrink is scheduled 4000 ms after the grow starts, so the tip is fully shown
                // from 1 s to 4 s and has shrunk away by 5 s.
                anyView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ObjectAnimator.ofFloat(anyView, "scaleX", 1.0f, 0.0f)
                                .setDuration(1000)
                                .start();
                        ObjectAnimator.ofFloat(anyView, "scaleY", 1.0f, 0.0f)
                                .setDuration(1000)
                                .start();
                    }
                }, 4000);
            }
        });
    }

    /**
     * Copies the customized ID when the user has one, or the numeric ID otherwise, and confirms
     * with a toast.
     */
    private void copyUserId(UserInfo userInfo, View view) {
        if (userInfo.getCustomizedIdVO() != null) {
            ClipboardUtil.copyText(mContext, userInfo.getCustomizedIdVO().getCustomizedId() + "");
        } else {
            ClipboardUtil.copyText(mContext, userInfo.getErbanNo() + "");
        }
        toast(getString(R.string.copy_id_success));
    }

    /**
     * Copies the numeric ID, which is the value shown in plain-ID mode.
     */
    private void copyErbanNo(UserInfo userInfo, View view) {
        ClipboardUtil.copyText(mContext, userInfo.getErbanNo() + "");
        toast(getString(R.string.copy_id_success));
    }

    /**
     * Copies getErbanNo(), which is also the value the pretty-number text displays.
     */
    private void copyPrettyErbanNo(UserInfo userInfo, View view) {
        ClipboardUtil.copyText(mContext, userInfo.getErbanNo() + "");
        toast(getString(R.string.copy_id_success));
    }

    /**
     * VIP grades 1 to 8 map to the drawables vip1 to vip8. Grades above 8 show vip8, so grade 10
     * gives vip8. A null user or a grade below 1 hides the badge.
     */
    private void showVipLevel(UserInfo userInfo) {
        if (userInfo != null && userInfo.getVipGrade() >= 1) {
            ivVipLevel.setVisibility(View.VISIBLE);
            switch (userInfo.getVipGrade()) {
                case 1:
                    ivVipLevel.setBackgroundResource(R.drawable.vip1);
                    break;
                case 2:
                    ivVipLevel.setBackgroundResource(R.drawable.vip2);
                    break;
                case 3:
                    ivVipLevel.setBackgroundResource(R.drawable.vip3);
                    break;
                case 4:
                    ivVipLevel.setBackgroundResource(R.drawable.vip4);
                    break;
                case 5:
                    ivVipLevel.setBackgroundResource(R.drawable.vip5);
                    break;
                case 6:
                    ivVipLevel.setBackgroundResource(R.drawable.vip6);
                    break;
                case 7:
                    ivVipLevel.setBackgroundResource(R.drawable.vip7);
                    break;
                case 8:
                    ivVipLevel.setBackgroundResource(R.drawable.vip8);
                    break;
                default:
                    ivVipLevel.setBackgroundResource(R.drawable.vip8);
                    break;
            }
        } else {
            ivVipLevel.setVisibility(View.GONE);
        }
    }

    @CoreEvent(coreClientClass = IPayCoreClient.class)
    public void onGetWalletInfo(WalletInfo walletInfo) {
    }

    /**
     * Only the signed-in user's info is shown. Replies for any other uid that arrive through the
     * same client event are ignored.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            if (userInfo.getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                showUserInfo(userInfo);
            }
        }
    }

    /**
     * Passes the update straight on, so a null user here takes the reset branch of showUserInfo.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoUpdate(UserInfo userInfo) {
        showUserInfo(userInfo);
    }

    /**
     * A praise changes the counters, so the signed-in user's info is requested again and comes
     * back through onRequestUserInfo.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onPraise(long uid) {
        CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    /**
     * Same refresh as after a praise.
     */
    @CoreEvent(coreClientClass = IPraiseClient.class)
    public void onCanceledPraise(long uid) {
        CoreManager.getCore(IUserCore.class).requestUserInfo(CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    /**
     * The presenter decides what each bound view id does, using the fragment's context.
     */
    @Override
    public void onClick(View v) {
        getMvpPresenter().handleClick(v.getId(), getContext());
    }

    /**
     * Only ever hides the turn entry, and only when AppConfig.isAllowedUser() is true. Nothing in
     * this class shows it again.
     */
    @Override
    public void updateTurnVisibility() {
        if (AppConfig.isAllowedUser()) {
            meTurn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFindViews() {
        // the base class calls its hooks (onSetListener, ...) while it creates the view: bind the fields first
        unbinder = ButterKnife.bind(this, mView);
    }

    /**
     * Releases the ButterKnife binding after the base teardown. It also stops the head-wear
     * animation, detaches its callback and clears the field.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (mIvUserHeadWearSvg != null) {
            mIvUserHeadWearSvg.stopAnimation();
            mIvUserHeadWearSvg.setCallback(null);
            mIvUserHeadWearSvg = null;
        }
    }

    /**
     * join_anchor is shown first and then hidden by whichever of the anchor or union flags is set.
     * For example, anchor true and union false gives join_anchor GONE, me_anchor VISIBLE and
     * me_guild GONE, and sll_menu2 stays visible through me_anchor. Any exception, such as from a
     * null argument, ends the update silently and leaves join_anchor visible.
     */
    @Override
    public void showGuildInfo(UserGuildInfo userGuildInfo) {
        try {
            join_anchor.setVisibility(View.VISIBLE);
            if (userGuildInfo.isAnchor()) {
                join_anchor.setVisibility(View.GONE);
                me_anchor.setVisibility(View.VISIBLE);
            } else {
                me_anchor.setVisibility(View.GONE);
                updateSecondMenuVisibility();
            }
            if (userGuildInfo.isUnion()) {
                join_anchor.setVisibility(View.GONE);
                me_guild.setVisibility(View.VISIBLE);
            } else {
                me_guild.setVisibility(View.GONE);
                updateSecondMenuVisibility();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 第二组菜单的入口全部隐藏时，隐藏整个菜单
     */
    public void updateSecondMenuVisibility() {
        // Only GONE counts as hidden, so an INVISIBLE entry keeps the group shown. For example, if
        // only my_bd is VISIBLE, the group is VISIBLE.
        int visible = ((me_anchor.getVisibility() == View.GONE)
                && (me_guild.getVisibility() == View.GONE)
                && (join_anchor.getVisibility() == View.GONE)
                && (create_union.getVisibility() == View.GONE)
                && (my_bd.getVisibility() == View.GONE)) ? View.GONE : View.VISIBLE;
        sll_menu2.setVisibility(visible);
    }
}
