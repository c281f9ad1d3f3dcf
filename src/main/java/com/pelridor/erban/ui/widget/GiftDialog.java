/*
 * Implements a bottom-sheet gift picker: the user chooses a gift category, a gift, a count and the
 * recipients, and the send is handed to an OnGiftDialogBtnClickListener. The dialog shows one tab
 * and ViewPager page per category, and each page's list is fetched by type from IGiftCore in init.
 * Mic seats from a SparseArray become a MicMemberInfo list. That list is shown in a horizontal
 * avatar row, which gets "all room" and "all mic" header views when no single uid is targeted.
 * Wallet balance and room-star rankings arrive later through @CoreEvent callbacks, which
 * CoreManager delivers only between onStart and detach. Views exist only after onCreate runs init,
 * so setters that affect loading, such as setHideRedPackage, must be called before the dialog is
 * first shown.
 */
package com.pelridor.erban.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.PageNavigator;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.base.AppUrls;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.home.activity.BroadcastActivity;
import com.pelridor.erban.home.activity.CpRankActivity;
import com.pelridor.erban.home.activity.RankActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.CpHomePageActivity;
import com.pelridor.erban.ui.user.KeepsakeView;
import com.pelridor.erban.ui.user.ShopActivity;
import com.pelridor.erban.ui.user.UserMedalActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.wallet.activity.ExchangeGoldActivity;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.erban.utils.PositionStatsReporter;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.gift.GiftInfo;
import com.pelridor.xchat_core.gift.IGiftCore;
import com.pelridor.xchat_core.gift.IGiftCoreClient;
import com.pelridor.xchat_core.im.avroom.IAVRoomCore;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.pay.IPayCore;
import com.pelridor.xchat_core.pay.IPayCoreClient;
import com.pelridor.xchat_core.pay.bean.WalletInfo;
import com.pelridor.xchat_core.room.bean.RoomStar;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.RelationshipUserCurrent;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.NumberUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.format.GradeFormatter;
import com.zyyoona7.lib.EasyPopup;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GiftDialog extends Dialog implements View.OnClickListener
		, GiftAllMicView.OnAllMicSelectListener
		, GiftAvatarAdapterNew.OnCancelAllMicSelectListener
		, GiftRoomAllView.OnAllRoomSelectListener {

	/**
	 * Tag for Log.e in initDefault when the default member is missing from the list.
	 */
	private static final String TAG = "giftdialog";
	/**
	 * Currently selected gift; null when the active category's list is empty. showGiftMean,
	 * sendGift and the banner click handlers all read it.
	 */
	private GiftInfo current;
	/**
	 * A positive value means the gift goes to this single user. Zero means recipients come from
	 * the mic list and header selections. updateMicInfo resets it to 0 whenever a mic map is
	 * supplied.
	 */
	private long uid;
	/**
	 * Read only by removeRedGift during init, so changing it after the dialog is created has no
	 * effect on the list.
	 */
	private boolean hideRedPackage = false;
	private boolean hideTip = false;
	private OnGiftDialogBtnClickListener giftDialogBtnClickListener;
	private TabLayout giftTab;
	private RecyclerView avatarList;
	private GiftAvatarAdapterNew avatarListAdapter;
	private MicMemberInfo defaultMicMemberInfo;
	private List<MicMemberInfo> micMemberInfos;
	private ImageView firstAvatar;
	private List<GiftTypeItem> giftTypeItems = new ArrayList<>();
	private ViewPager giftViewPage;
	private GiftAllMicView allMicHead;
	private GiftRoomAllView allRoomHead;
	private TextView goldText;
	private List<GiftInfo> giftInfoList;
	private List<GiftInfo> packageGiftInfoList;
	private List<GiftInfo> nobleGiftInfoList;
	private List<GiftInfo> relationshipList;
	private List<GiftInfo> celebrityList;
	private List<GiftInfo> luckList;
	private List<GiftInfo> countryList;
	private TextView userInfoText;
	private ImageView secondAvatar;
	private ImageView thirdAvatar;

	private RoomStar roomStar;

	private ImageView luck_star_third;
	private ImageView luck_star_first;
	private ImageView luck_star_second;
	private View ll_luck_start;
	private View ll_cp_start;

	private View llStar;

	private View giftNumLayout;
	private TextView giftNumberText;
	/**
	 * Count sent to each recipient. It starts at 1 and is replaced by updateNumber from the count
	 * popup or when the luck tab is entered.
	 */
	private int giftNumber = 1;
	private EasyPopup giftNumberEasyPopup;
	private ImageView iv_banner;
	private LinearLayout llGiftMean;
	private ImageView ivPre;
	private ImageView ivBehind;
	private TextView tvMiddle;
	private Context context;

	/**
	 * Keys are mic positions: updateMicInfo copies keyAt(i) into setMicPosition.
	 */
	private SparseArray<RoomQueueInfo> mMicQueueMemberMap;

	private ChatRoomMember chatRoomMember;

	/**
	 * Category type of the visible tab. It defaults to GIFT_TYPE_GIFT (2), and changeGift
	 * overwrites it on every page change.
	 */
	private int showGiftType = 2;

	private TextView tv_cp_gift_start;
	private TextView tv_luck_gift_start;

	private RelativeLayout relativeLayout;
	private Button btnOk;
	private View ll_all_room_guild;
	private View rl_dialog_gift_layout;
	private ImageView iv_cp_left;
	private ImageView iv_cp_right;
	private KeepsakeView keepsake_view;

	/**
	 * Goes straight to setDefaultUser, which builds a one-entry recipient list before any view
	 * exists. The avatar and nick arguments are not stored; the entry is filled from the user
	 * cache instead.
	 */
	public GiftDialog(Context context, long uid, String avatar, String nick) {
		super(context, R.style.GiftBottomSheetDialog);
		this.context = context;
		setDefaultUser(uid, avatar, nick);
	}

	/**
	 * Stores only the uid; nick is ignored. The recipient list is built later when init calls
	 * updateMicInfo(null, null), whose initDefault fills the list from the uid.
	 */
	public GiftDialog(Context context, long uid, String nick) {
		super(context, R.style.GiftBottomSheetDialog);
		this.context = context;
		this.uid = uid;
	}

	/**
	 * Room variant that also chooses which category tab opens first. The fragment argument is not
	 * kept.
	 */
	public GiftDialog(Context context, Fragment fragment, SparseArray<RoomQueueInfo> mMicQueueMemberMap, ChatRoomMember chatRoomMember,
					  int showGiftType) {
		super(context, R.style.GiftBottomSheetDialog);
		this.context = context;
		this.mMicQueueMemberMap = mMicQueueMemberMap;
		this.chatRoomMember = chatRoomMember;
		this.showGiftType = showGiftType;
	}

	/**
	 * Same as the variant above but opens on the default GIFT_TYPE_GIFT tab.
	 */
	public GiftDialog(Context context, Fragment fragment, SparseArray<RoomQueueInfo> mMicQueueMemberMap, ChatRoomMember chatRoomMember) {
		super(context, R.style.GiftBottomSheetDialog);
		this.context = context;
		this.mMicQueueMemberMap = mMicQueueMemberMap;
		this.chatRoomMember = chatRoomMember;
	}

	/**
	 * Resizes the count popup to fit the allowed counts. Example: the luck type (7) shrinks the
	 * popup to 86dp and keeps only the 1 and 10 rows. Every other type uses 198dp with six rows
	 * visible. The number_1314 row's visibility is never changed here. Does nothing until
	 * initEasyPop has created the popup.
	 */
	private void changePopup(int type) {
		if (giftNumberEasyPopup == null) {
			return;
		}
		if (type == 7) {
			giftNumberEasyPopup.getPopupWindow().setHeight(ScreenUtil.dip2px(86));
			giftNumberEasyPopup.getView(R.id.number_1).setVisibility(View.VISIBLE);
			giftNumberEasyPopup.getView(R.id.number_10).setVisibility(View.VISIBLE);
			giftNumberEasyPopup.getView(R.id.number_38).setVisibility(View.GONE);
			giftNumberEasyPopup.getView(R.id.number_66).setVisibility(View.GONE);
			giftNumberEasyPopup.getView(R.id.number_188).setVisibility(View.GONE);
			giftNumberEasyPopup.getView(R.id.number_520).setVisibility(View.GONE);
		} else {
			giftNumberEasyPopup.getPopupWindow().setHeight(ScreenUtil.dip2px(198));
			giftNumberEasyPopup.getView(R.id.number_1).setVisibility(View.VISIBLE);
			giftNumberEasyPopup.getView(R.id.number_10).setVisibility(View.VISIBLE);
			giftNumberEasyPopup.getView(R.id.number_38).setVisibility(View.VISIBLE);
			giftNumberEasyPopup.getView(R.id.number_66).setVisibility(View.VISIBLE);
			giftNumberEasyPopup.getView(R.id.number_188).setVisibility(View.VISIBLE);
			giftNumberEasyPopup.getView(R.id.number_520).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Binds views, loads every category list from the gift core and wires pager and tabs. The
	 * sequence must stay in this order: tabs are declared first, the lists must be loaded before
	 * the pager adapter reads them, and the mic list is rebuilt before changeGift opens the
	 * starting tab.
	 */
	@SuppressLint("NotifyDataSetChanged")
	private void init(View view) {
		view.setOnClickListener(this);
		// Fills giftTypeItems before the adapter and initGiftTab count it. The order here fixes
		// the page index of each category.
		initTab();
		findViewById(R.id.ll_dialog_gift_root).setOnClickListener(this);
		view.findViewById(R.id.btn_recharge).setOnClickListener(this);
		view.findViewById(R.id.btn_send).setOnClickListener(this);
		view.findViewById(R.id.gift_number_layout).setOnClickListener(this);
		view.findViewById(R.id.gift_dialog_to_man_layout).setOnClickListener(this);

		giftTab = view.findViewById(R.id.giftTab);
		giftInfoList = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(GIFT_TYPE_GIFT);
		// Must follow the regular list load because it edits giftInfoList in place.
		removeRedGift();
		packageGiftInfoList = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(GIFT_TYPE_PACKAGE);
		nobleGiftInfoList = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(GIFT_TYPE_NOBLE);
		relationshipList = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(GIFT_TYPE_RELATIONSHIP);
		celebrityList = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(GIFT_TYPE_CELEBRITY);
		luckList = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(GIFT_TYPE_LUCK);
		countryList = CoreManager.getCore(IGiftCore.class).getGiftInfosByType(GIFT_TYPE_COUNTRY);
		giftNumLayout = view.findViewById(R.id.gift_number_layout);
		giftViewPage = view.findViewById(R.id.giftViewPage);
		goldText = view.findViewById(R.id.text_gold);
		luck_star_third = view.findViewById(R.id.luck_star_third);
		luck_star_first = view.findViewById(R.id.luck_star_first);
		luck_star_second = view.findViewById(R.id.luck_star_second);
		ll_luck_start = view.findViewById(R.id.ll_luck_start);
		ll_cp_start = view.findViewById(R.id.ll_cp_start);
		tv_luck_gift_start = view.findViewById(R.id.tv_luck_gift_start);
		tv_cp_gift_start = view.findViewById(R.id.tv_cp_gift_start);
		giftNumberText = view.findViewById(R.id.gift_number_text);
		firstAvatar = view.findViewById(R.id.first_avatar);
		iv_cp_left = view.findViewById(R.id.iv_cp_left);
		iv_cp_right = view.findViewById(R.id.iv_cp_right);
		keepsake_view = view.findViewById(R.id.keepsake_view);
		secondAvatar = view.findViewById(R.id.second_avatar);
		thirdAvatar = view.findViewById(R.id.third_avatar);
		llStar = view.findViewById(R.id.ll_star);
		llStar.setOnClickListener(this);
		avatarList = view.findViewById(R.id.avatar_list);
		userInfoText = view.findViewById(R.id.gift_dialog_info_text);
		userInfoText.setOnClickListener(this);
		ll_luck_start.setOnClickListener(this);
		ll_cp_start.setOnClickListener(this);
		relativeLayout = view.findViewById(R.id.rl_guide_package);
		btnOk = view.findViewById(R.id.btn_guide_ok);

		ll_all_room_guild = view.findViewById(R.id.ll_all_room_guild);
		rl_dialog_gift_layout = view.findViewById(R.id.rl_dialog_gift_layout);
		ll_all_room_guild.setOnClickListener(this);
		iv_banner = view.findViewById(R.id.iv_banner);
		llGiftMean = view.findViewById(R.id.ll_gift_mean);
		ivPre = view.findViewById(R.id.iv_pre);
		ivBehind = view.findViewById(R.id.iv_behind);
		tvMiddle = view.findViewById(R.id.tv_middle);

		// Preselects the first regular gift so the description area has content before changeGift
		// runs.
		if (giftInfoList.size() > 0) {
			current = giftInfoList.get(0);
			showGiftMean();
		}
		// Shows a cached balance right away. The fresh value requested in initDefault arrives
		// later through onGetWalletInfo.
		WalletInfo walletInfo = CoreManager.getCore(IPayCore.class).getCurrentWalletInfo();
		if (walletInfo != null)
			goldText.setText(getContext().getString(R.string.gold_num_text, NumberUtils.format(walletInfo.getGoldNum()) + ""));

		if (micMemberInfos != null) {
			initAvatarList();
			initDefault();
		}

		// The result comes back asynchronously through onRequestRoomStart, which fills the star
		// avatars.
		CoreManager.getCore(IGiftCore.class).requestRoomStar();
		giftPagerAdapter = new GiftPagerAdapter();
		giftViewPage.setAdapter(giftPagerAdapter);
		// Keeps up to two pages on each side of the current one attached, so nearby GiftListViews
		// are not rebuilt on every swipe.
		giftViewPage.setOffscreenPageLimit(2);
		// Creates one tab per adapter page. initGiftTab then renames those tabs, so it must run
		// after this call.
		giftTab.setupWithViewPager(giftViewPage);
		initGiftTab();
		giftViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Swiping is the path that switches category state. The tab listener below only
				// moves the pager, and the pager then lands here.
				changeGift(giftTypeItems.get(position));
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		giftTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				giftViewPage.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		// Rebuilds the recipient list from the room's mic map. With a null map (the single-user
		// constructors), the list is rebuilt around uid by initDefault.
		updateMicInfo(mMicQueueMemberMap, chatRoomMember);
		// Opens the requested category. getItemByType returns null for a type not declared in
		// initTab.
		changeGift(getItemByType(showGiftType));
	}

	/**
	 * Switches the dialog to a category. It selects the first gift of that list and posts a
	 * GiftChange event with index 0. It then updates the popup rows, the star strip and the CP or
	 * luck headers for that type.
	 */
	public void changeGift(GiftTypeItem item) {
		this.showGiftType = item.type;
		changePopup(item.type);
		List<GiftInfo> list = getGiftInfoListByItem(item);
		// A fresh copy of the category list is checked. If it is empty, current becomes null and
		// sendGift then skips sending.
		if (list.size() > 0) {
			onGiftSelect(list.get(0));
			EventBus.getDefault().post(new Op.GiftChange(0));
		} else {
			current = null;
		}

		// Both special headers are hidden first, and only the branch for the new type shows one
		// again.
		ll_luck_start.setVisibility(View.GONE);
		ll_cp_start.setVisibility(View.GONE);
		// The weekly star strip appears only on the regular gift tab, and only once room-star data
		// with a non-empty list has arrived.
		if (showGiftType == GIFT_TYPE_GIFT && roomStar != null && !ListUtil.isEmpty(roomStar.getList())) {
			llStar.setVisibility(View.VISIBLE);
		} else {
			llStar.setVisibility(View.GONE);
		}

		// Relationship tab: the left avatar is the logged-in user and the right avatar is the
		// first CP entry whose getTop() is true. If no such entry exists, a placeholder icon is
		// used. The keepsake view shows that entry's keepsake when it has one, otherwise a default
		// SVGA animation.
		if (showGiftType == GIFT_TYPE_RELATIONSHIP) {
			ll_cp_start.setVisibility(View.VISIBLE);
			UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
			ImageLoadUtils.loadAvatarWithSuffix(context, cacheLoginUserInfo.getAvatar(), iv_cp_left, "");
			RelationshipUserCurrent relationshipUserCurrent = null;
			if (cacheLoginUserInfo.getCpData() != null) {
				for (int j = 0; j < cacheLoginUserInfo.getCpData().size(); j++) {
					RelationshipUserCurrent cpUserData = cacheLoginUserInfo.getCpData().get(j);
					if (cpUserData.getTop()) {
						relationshipUserCurrent = cpUserData;
						break;
					}
				}
			}
			if (relationshipUserCurrent != null) {
				ImageLoadUtils.loadAvatarWithSuffix(context, relationshipUserCurrent.getCpUserData().getAvatar(), iv_cp_right, "");
			} else {
				iv_cp_right.setImageResource(R.drawable.no_bind_cp_ic);
			}
			if (relationshipUserCurrent != null && relationshipUserCurrent.getUseKeepsakeShow() != null) {
				keepsake_view.setKeepsake(relationshipUserCurrent.getUseKeepsakeShow());
			} else {
				keepsake_view.playSvgFile("cp/aixin_dx.svga");
			}
			tv_cp_gift_start.postDelayed(new Runnable() {
				public void run() {
					tv_cp_gift_start.requestFocus();
				}
			}, 500);

		}

		// Luck tab: fills up to three lucky-gift rank avatars from roomStar. Example: with two
		// ranked users, the first and second slots are loaded and the third is left as it was.
		if (showGiftType == GIFT_TYPE_LUCK) {
			if (ll_luck_start.getVisibility() != View.VISIBLE) {
				ll_luck_start.setVisibility(View.VISIBLE);
				if (roomStar != null && roomStar.getLuckyGiftRank() != null) {
					if (roomStar.getLuckyGiftRank().size() > 0) {
						luck_star_first.setVisibility(View.VISIBLE);
						ImageLoadUtils.loadAvatarWithSuffix(context, roomStar.getLuckyGiftRank().get(0).getAvatar(), luck_star_first, "");
					}
					if (roomStar.getLuckyGiftRank().size() > 1) {
						luck_star_second.setVisibility(View.VISIBLE);
						ImageLoadUtils.loadAvatarWithSuffix(context, roomStar.getLuckyGiftRank().get(1).getAvatar(), luck_star_second, "");
					}
					if (roomStar.getLuckyGiftRank().size() > 2) {
						luck_star_third.setVisibility(View.VISIBLE);
						ImageLoadUtils.loadAvatarWithSuffix(context, roomStar.getLuckyGiftRank().get(2).getAvatar(), luck_star_third, "");
					}
				}
				tv_luck_gift_start.postDelayed(new Runnable() {
					public void run() {
						tv_luck_gift_start.requestFocus();
					}
				}, 500);
			} else {
				ll_luck_start.setVisibility(View.INVISIBLE);
			}
			// Entering the luck tab resets the count to the 1 value, matching the reduced popup
			// set up by changePopup.
			AnalyticsUtils.logEvent(getContext(), "click_gift_num_one");
			updateNumber(getContext().getString(R.string.gift_number_1));
		}
	}

	/**
	 * Called by the avatar adapter when an item change affects the all-room state; mirrors that
	 * state onto the header's check.
	 */
	@Override
	public void onAllRoomChange(boolean selected, int realPosition) {
		if (allRoomHead != null) {
			allRoomHead.setCheck(selected);
		}

	}

	/**
	 * Checking "all room" records that the all-room guide has been seen and hides it, removing its
	 * top margin. It also unchecks "all mic", so at most one of the two header modes is on.
	 * Individual selections are cleared in either direction before the adapter learns the new
	 * mode.
	 */
	@Override
	public void onAllRoomCheck(boolean check) {
		if (check) {
			SharedPreferencesUtils.put(getContext(), "all_room_guild", false);
			ll_all_room_guild.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_dialog_gift_layout.getLayoutParams();
			params.topMargin = 0;
			rl_dialog_gift_layout.setLayoutParams(params);
			allMicHead.setCheck(false);
		}
		// Without adapter data there are no selections to clear, so the adapter mode is left
		// unchanged.
		if (avatarListAdapter == null || ListUtil.isEmpty(avatarListAdapter.getData())) {
			return;
		}
		for (int i = 0; i < avatarListAdapter.getData().size(); i++) {
			avatarListAdapter.getData().get(i).setSelect(false);
		}
		avatarListAdapter.notifyDataSetChanged();
		avatarListAdapter.setAllRoomSelect(check);

	}

	/**
	 * Adapter callback; keeps the all-mic header's check in step with the individual selections.
	 */
	@Override
	public void onChange(boolean selected, int realPosition) {
		if (allMicHead != null) {
			allMicHead.setCheck(selected);
		}
	}

	/**
	 * Checking "all mic" unchecks "all room", then clears every individual selection and puts the
	 * adapter in all-select mode.
	 */
	@Override
	public void onCheck(boolean check) {
		if (check) {
			allRoomHead.setCheck(false);
		}
		if (avatarListAdapter == null || ListUtil.isEmpty(avatarListAdapter.getData())) {
			return;
		}
		for (int i = 0; i < avatarListAdapter.getData().size(); i++) {
			avatarListAdapter.getData().get(i).setSelect(false);
		}
		avatarListAdapter.notifyDataSetChanged();
		avatarListAdapter.setAllSelect(check);
	}

	/**
	 * Maps a category type to its page index by position in giftTypeItems. The pager's page-change
	 * listener then calls changeGift. An unknown type leaves the page unchanged.
	 */
	public void selectTab(int type) {
		for (int i = 0; i < giftTypeItems.size(); i++) {
			if (giftTypeItems.get(i).type == type) {
				giftViewPage.setCurrentItem(i);
				break;
			}
		}
	}

	/**
	 * Assumes setupWithViewPager already created exactly one tab per giftTypeItems entry. getTabAt
	 * would return null if the counts differed.
	 */
	private void initGiftTab() {
		for (int i = 0; i < giftTypeItems.size(); i++) {
			GiftTypeItem item = giftTypeItems.get(i);
			TabLayout.Tab tab = giftTab.getTabAt(i);
			tab.setText(item.name);
		}
	}

	/**
	 * Builds a new GiftListView for each page from a fresh copy of that category's list. All pages
	 * share giftItemClick, so a tap on any page routes to onGiftSelect.
	 */
	private class GiftPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return giftTypeItems.size();
		}

		@Override
		public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
			return view == o;
		}

		/**
		 * The returned view doubles as the page key, which is why isViewFromObject compares by
		 * identity.
		 */
		@NonNull
		@Override
		public Object instantiateItem(@NonNull ViewGroup container, int position) {
			GiftListView listView = new GiftListView(context);
			GiftTypeItem item = giftTypeItems.get(position);
			listView.bindData(getGiftInfoListByItem(item), giftItemClick);
			container.addView(listView);
			return listView;
		}

		@Override
		public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
			container.removeView((View) object);
		}
	}

	private GiftPagerAdapter giftPagerAdapter;
	/**
	 * Category type codes passed to IGiftCore.getGiftInfosByType and used as tab types.
	 */
	private static final int GIFT_TYPE_GIFT = 2;
	private static final int GIFT_TYPE_PACKAGE = 1;
	private static final int GIFT_TYPE_NOBLE = 3;
	private static final int GIFT_TYPE_COUNTRY = 4;
	private static final int GIFT_TYPE_RELATIONSHIP = 5;
	private static final int GIFT_TYPE_CELEBRITY = 6;
	private static final int GIFT_TYPE_LUCK = 7;

	/**
	 * Pairs a tab title with its category type code; the list of these drives both tabs and pages.
	 */
	private class GiftTypeItem {
		private String name;
		private int type;

		public GiftTypeItem(String name, int type) {
			this.name = name;
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}

	/**
	 * Shared item-click handler; the index argument is ignored.
	 */
	private GiftItemClick giftItemClick = new GiftItemClick() {
		@Override
		public void onGiftItemClick(GiftInfo giftInfo, int index) {
			onGiftSelect(giftInfo);
		}
	};

	public interface GiftItemClick {
		void onGiftItemClick(GiftInfo giftInfo, int index);
	}

	/**
	 * Returns a new list holding the cached list for the item's type, so callers can change it
	 * without touching the fields. An unknown type yields an empty list.
	 */
	private List<GiftInfo> getGiftInfoListByItem(GiftTypeItem item) {
		List<GiftInfo> giftInfoList = new ArrayList<>();
		switch (item.type) {
			case GIFT_TYPE_GIFT:
				giftInfoList.addAll(this.giftInfoList);
				break;
			case GIFT_TYPE_PACKAGE:
				giftInfoList.addAll(packageGiftInfoList);
				break;
			case GIFT_TYPE_NOBLE:
				giftInfoList.addAll(nobleGiftInfoList);
				break;
			case GIFT_TYPE_COUNTRY:
				giftInfoList.addAll(countryList);
				break;
			case GIFT_TYPE_RELATIONSHIP:
				giftInfoList.addAll(relationshipList);
				break;
			case GIFT_TYPE_CELEBRITY:
				giftInfoList.addAll(celebrityList);
				break;
			case GIFT_TYPE_LUCK:
				giftInfoList.addAll(luckList);
				break;
			default:
				break;
		}
		return giftInfoList;
	}

	/**
	 * Linear search by type. Returns null when the type was not added in initTab.
	 */
	private GiftTypeItem getItemByType(int type) {
		for (GiftTypeItem item : giftTypeItems) {
			if (item.getType() == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Seven categories in display order: regular, luck, noble, country, relationship, celebrity,
	 * package.
	 */
	private void initTab() {
		giftTypeItems.add(new GiftTypeItem(context.getString(R.string.room_gift), GIFT_TYPE_GIFT));
		giftTypeItems.add(new GiftTypeItem(context.getString(R.string.room_luck_gift), GIFT_TYPE_LUCK));
		giftTypeItems.add(new GiftTypeItem(context.getString(R.string.hot_room_vip_label), GIFT_TYPE_NOBLE));
		giftTypeItems.add(new GiftTypeItem(context.getString(R.string.room_country_gift), GIFT_TYPE_COUNTRY));
		giftTypeItems.add(new GiftTypeItem(context.getString(R.string.room_relationship_gift), GIFT_TYPE_RELATIONSHIP));
		giftTypeItems.add(new GiftTypeItem(context.getString(R.string.room_celebrity_gift), GIFT_TYPE_CELEBRITY));
		giftTypeItems.add(new GiftTypeItem(context.getString(R.string.room_package_gift), GIFT_TYPE_PACKAGE));
	}

	/**
	 * Parses the count text as an int, shows it and closes the count popup. The popup must already
	 * exist.
	 */
	private void updateNumber(String number) {
		giftNumber = Integer.parseInt(number);
		giftNumberText.setText("" + giftNumber);
		giftNumberEasyPopup.dismiss();
	}

	/**
	 * Sets up the avatar row only when both the RecyclerView and the all-mic header exist, so
	 * initDefault has to run first. The row and header are made visible in every case.
	 */
	private void initAvatarList() {
		if (avatarList != null && allMicHead != null) {
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
			linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			avatarList.setLayoutManager(linearLayoutManager);
			avatarListAdapter = new GiftAvatarAdapterNew();
			// The two "all" headers are added only in multi-recipient mode; a single uid target
			// shows just that user.
			if (uid == 0) {
				avatarListAdapter.addHeaderView(allRoomHead, 0, 0);
				avatarListAdapter.addHeaderView(allMicHead, 1, 0);
				allMicHead.setOnAllMicSelectListener(this);
				allRoomHead.setOnAllRoomSelectListener(this);
			}
			avatarList.setAdapter(avatarListAdapter);
			// The adapter shares micMemberInfos rather than a copy, so selection flags set through
			// the adapter are what sendGift later reads.
			avatarListAdapter.setNewData(micMemberInfos);
			avatarListAdapter.setOnCancelAllMicSelectListener(this);
		}
		showGiftAvatarListEasyPopup();
	}

	/**
	 * Turns the mic map into recipient entries and rebuilds selection state. It runs initDefault
	 * before initAvatarList so the header views exist when the row is built.
	 */
	public void updateMicInfo(SparseArray<RoomQueueInfo> mMicQueueMemberMap, ChatRoomMember chatRoomMember) {
		List<MicMemberInfo> mMicMemberInfos = new ArrayList<>();

		// A non-null map switches the dialog to multi-recipient mode by clearing uid and any
		// previous default member.
		if (mMicQueueMemberMap != null) {
			uid = 0;
			defaultMicMemberInfo = null;
			// Seats without a member, or whose member lacks an account, nick or avatar, are
			// skipped. Example: a seat whose member has an empty avatar does not appear in the
			// row.
			for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
				MicMemberInfo micInfo = new MicMemberInfo();
				RoomQueueInfo roomMicInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
				ChatRoomMember member = roomMicInfo.mChatRoomMember;
				if (member != null) {
					String account = member.getAccount();
					LogUtils.debug("checkHasOwner", account + "   dd");
					if (!(TextUtils.isEmpty(account) || TextUtils.isEmpty(member.getNick()) ||
							TextUtils.isEmpty(member.getAvatar()))) {
						// The member the dialog was opened for becomes the default, and
						// initDefault preselects it.
						if (chatRoomMember != null && chatRoomMember.getAccount().equals(account)) {
							defaultMicMemberInfo = micInfo;
						}
						if (AvRoomDataManager.get().isRoomOwner(account)) {
							micInfo.setRoomOwnner(true);
						}
						micInfo.setNick(member.getNick());
						micInfo.setAvatar(member.getAvatar());
						// Stores the SparseArray key as the mic position; the dialog relies on the
						// keys being mic positions.
						micInfo.setMicPosition(mMicQueueMemberMap.keyAt(i));
						micInfo.setRoomInvisible(roomMicInfo.roomInvisible);
						micInfo.setUid(NumberUtils.toLong(account));

						mMicMemberInfos.add(micInfo);
					}
				}

			}
		}

		// The field and the local list are the same object, so filterOwner below also edits the
		// field.
		micMemberInfos = mMicMemberInfos;
		// Unless the gift core allows it, the logged-in user is removed from their own recipient
		// list.
		if (!CoreManager.getCore(IGiftCore.class).isShowMy()) {
			filterOwner(mMicMemberInfos);
		}
		// With a null map and a positive uid, initDefault replaces the empty list with that single
		// user.
		initDefault();
		initAvatarList();
	}

	/**
	 * Removes, in place, every entry whose uid equals the logged-in account's uid.
	 */
	private void filterOwner(List<MicMemberInfo> mMicMemberInfos) {
		Iterator<MicMemberInfo> iterator = mMicMemberInfos.iterator();
		while (iterator.hasNext()) {
			MicMemberInfo next = iterator.next();
			if (next.getUid() == CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
				iterator.remove();
			}
		}
	}

	private boolean checkHasOwner(SparseArray<RoomQueueInfo> mMicQueueMemberMap) {
		UserInfo roomOwner = CoreManager.getCore(IAVRoomCore.class).getRoomOwner();
		if (roomOwner == null) {
			return true;
		}
		for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
			RoomQueueInfo memMicInfo = mMicQueueMemberMap.get(mMicQueueMemberMap.keyAt(i));
			if (memMicInfo == null) {
				continue;
			}
			ChatRoomMember member = memMicInfo.mChatRoomMember;
			if (member == null) {
				continue;
			}
			String account = member.getAccount();
			if (("" + roomOwner.getUid()).equals(account)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Read by showNewUserGuide to suppress the all-room guide.
	 */
	public boolean isHideTip() {
		return hideTip;
	}

	/**
	 * In single-user mode, replaces the list with one entry for uid, taken from the user cache or
	 * from a blank UserInfo. It recreates both header views and preselects the default member. If
	 * there is no default, all-mic is checked. It also requests a fresh wallet balance and builds
	 * the count popup.
	 */
	private void initDefault() {
		if (uid > 0) {
			if (micMemberInfos == null) {
				micMemberInfos = new ArrayList<>();
			}
			micMemberInfos.clear();
			UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid, false);
			if (userInfo == null) {
				userInfo = new UserInfo();
			}
			defaultMicMemberInfo = new MicMemberInfo();
			defaultMicMemberInfo.setAvatar(userInfo.getAvatar());
			defaultMicMemberInfo.setNick(userInfo.getNick());
			defaultMicMemberInfo.setUid(uid);
			micMemberInfos.add(defaultMicMemberInfo);
		}

		// New header views on each call; initAvatarList, which runs after this, attaches these new
		// instances.
		allRoomHead = new GiftRoomAllView(context);
		allMicHead = new GiftAllMicView(context);

		// An empty list hides the recipient info text, if that view exists yet.
		if (micMemberInfos != null && micMemberInfos.size() > 0) {
			if (defaultMicMemberInfo != null) {
				int index = micMemberInfos.indexOf(defaultMicMemberInfo);
				if (index >= 0) {
					micMemberInfos.get(index).setSelect(true);
				} else {
					Log.e(TAG, "init: default mic member info not in mic member info list");
				}
			}
			if (avatarListAdapter != null) {
				avatarListAdapter.setSelectCount(1);
				avatarListAdapter.setNewData(micMemberInfos);
			}
			// Without a default member, the dialog starts with all mic members targeted through
			// onCheck(true).
			if (defaultMicMemberInfo == null) {
				allMicHead.setCheck(true);
				onCheck(true);
			} else {
				allMicHead.setCheck(false);
			}
		} else {
			if (userInfoText != null) {
				userInfoText.setVisibility(View.GONE);
			}
		}
		// Requests the wallet asynchronously; the balance is applied in onGetWalletInfo or
		// onWalletInfoUpdate.
		long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
		CoreManager.getCore(IPayCore.class).getWalletInfo(uid);

		initEasyPop();
	}

	/**
	 * Builds the count popup only after views are bound. An earlier call (from the constructor)
	 * returns here, and the call from init's updateMicInfo builds it.
	 */
	private void initEasyPop() {
		if (avatarList == null) {
			return;
		}
		// Each number row routes to this dialog's onClick. The initial 198dp height is corrected
		// right away by changePopup for the current type.
		giftNumberEasyPopup = new EasyPopup(getContext())
				.setContentView(R.layout.dialog_gift_number)
				.setWidth(ScreenUtil.dip2px(62))
				.setHeight(ScreenUtil.dip2px(198))
				.setFocusAndOutsideEnable(true)
				.createPopup();
		giftNumberEasyPopup.getView(R.id.number_1).setOnClickListener(this);
		giftNumberEasyPopup.getView(R.id.number_10).setOnClickListener(this);
		giftNumberEasyPopup.getView(R.id.number_38).setOnClickListener(this);
		giftNumberEasyPopup.getView(R.id.number_66).setOnClickListener(this);
		giftNumberEasyPopup.getView(R.id.number_188).setOnClickListener(this);
		giftNumberEasyPopup.getView(R.id.number_520).setOnClickListener(this);
		giftNumberEasyPopup.getView(R.id.number_1314).setOnClickListener(this);
		changePopup(showGiftType);
	}

	/**
	 * Switches to single-recipient mode. The list is dropped so initDefault rebuilds it around id;
	 * the avatar and nick arguments are not used.
	 */
	public void setDefaultUser(long id, String avatar, String nick) {
		micMemberInfos = null;
		uid = id;
		initDefault();
	}

	/**
	 * Changes the target without rebuilding the recipient list. sendGift reads uid directly, so a
	 * positive value sends to this user alone.
	 */
	public void setUid(long uid) {
		this.uid = uid;
	}

	/**
	 * Makes the gift current and refreshes the description area. A gift of type -10 also opens a
	 * RoomWebViewDialog on its URL, which requires context to be an Activity.
	 */
	private void onGiftSelect(GiftInfo giftInfo) {

		current = giftInfo;
		showGiftMean();
		if (current.getGiftType() == -10) {
			RoomWebViewDialog roomWebViewDialog = new RoomWebViewDialog((Activity) context, current.getGiftUrl(), 2);
			roomWebViewDialog.show();
		}
	}

	/**
	 * Like onGiftSelect, but also posts a GiftInfoChange event 200 ms later, queued on the pager
	 * view.
	 */
	public void onGiftVoteSelect(GiftInfo giftInfo) {
		current = giftInfo;
		showGiftMean();
		if (current.getGiftType() == -10) {
			RoomWebViewDialog roomWebViewDialog = new RoomWebViewDialog((Activity) context, current.getGiftUrl(), 2);
			roomWebViewDialog.show();
		}
		giftViewPage.postDelayed(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(new Op.GiftInfoChange(giftInfo));
			}
		}, 200);
	}

	/**
	 * The content view must be set before init can find views. The window is then stretched to
	 * match the parent, and touches outside close the dialog.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_bottom_gift);
		init(findViewById(R.id.ll_dialog_bottom_gift));
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getRealMetrics(dm);
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(layoutParams);
		setCanceledOnTouchOutside(true);
		setCancelable(true);
	}

	/**
	 * Central click handler for the dialog's views and the count popup rows.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_star:
				if (roomStar != null) {
					CommonWebViewActivity.start(context, roomStar.getWeekGiftRankUrl());
				}
				break;
			case R.id.ll_luck_start:
				CommonWebViewActivity.start(context, ApiUrls.getLuckyGiftUrl());
				break;
			case R.id.ll_cp_start:
				CpHomePageActivity.start(context, CoreManager.getCore(IAccountCore.class).getCurrentUid());
				break;
			case R.id.ll_all_room_guild:
				SharedPreferencesUtils.put(getContext(), "all_room_guild", false);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_dialog_gift_layout.getLayoutParams();
				params.topMargin = 0;
				rl_dialog_gift_layout.setLayoutParams(params);
				ll_all_room_guild.setVisibility(View.GONE);
				break;
			case R.id.gift_number_layout:
				showGiftNumberEasyPopup();
				break;
			// Each count row logs its analytics event and passes its string resource to
			// updateNumber, which parses it as the new per-recipient count.
			case R.id.number_1:
				AnalyticsUtils.logEvent(getContext(), "click_gift_num_one");
				updateNumber(getContext().getString(R.string.gift_number_1));
				break;
			case R.id.number_10:
				AnalyticsUtils.logEvent(getContext(), "click_gift_num_ten");
				updateNumber(getContext().getString(R.string.gift_number_7));
				break;
			case R.id.number_38:
				AnalyticsUtils.logEvent(getContext(), "click_gift_num_thirty_eight");
				updateNumber(getContext().getString(R.string.gift_number_17));
				break;
			case R.id.number_66:
				AnalyticsUtils.logEvent(getContext(), "click_gift_num_sixty_six");
				updateNumber(getContext().getString(R.string.gift_number_77));
				break;
			case R.id.number_188:
				AnalyticsUtils.logEvent(getContext(), "click_gift_num_eighty_eight");
				updateNumber(getContext().getString(R.string.gift_number_177));
				break;
			case R.id.number_520:
				AnalyticsUtils.logEvent(getContext(), "click_gift_num_five_tow_zero");
				updateNumber(getContext().getString(R.string.gift_number_777));
				break;
			case R.id.number_1314:
				AnalyticsUtils.logEvent(getContext(), "click_gift_num_one_third_one_four");
				updateNumber(getContext().getString(R.string.gift_number_1777));
				break;
			// Tapping the backdrop root closes the dialog.
			case R.id.ll_dialog_gift_root:
				dismiss();
				break;
			// The recharge button notifies the listener and then closes the dialog.
			case R.id.btn_recharge:
				if (giftDialogBtnClickListener != null) {
					giftDialogBtnClickListener.onRechargeBtnClick();
				}
				dismiss();
				break;
			case R.id.btn_send:
				sendGift();
				break;
			default:
				break;
		}
	}

	/**
	 * Updates the selected gift's purse count from the gift core's copy with the same id, so the
	 * stock check below uses the latest count. If the id is not found, the old count is kept.
	 */
	private void refGiftPurseNum() {
		GiftInfo giftInfo = CoreManager.getCore(IGiftCore.class).findGiftInfoById(current.getGiftId());
		if (null != giftInfo) {
			current.setUserGiftPurseNum(giftInfo.getUserGiftPurseNum());
		}
	}

	/**
	 * Validates the selection and calls the matching listener overload. Nothing is sent when no
	 * gift is selected, the gift is type -10 or no listener is set. The dialog is dismissed at the
	 * end, except when a stock or noble check fails, which leaves it open.
	 */
	private void sendGift() {
		boolean giftIsEmpty = false;
		if (current != null && current.getGiftType() != -10 && giftDialogBtnClickListener != null) {
			// Package gifts need enough stock for every recipient. Example: all-mic with 4 members
			// and count 10 needs 40, so a purse of 30 shows the error toast and returns.
			if (GIFT_TYPE_PACKAGE == showGiftType) {
				refGiftPurseNum();
				// Single-user mode needs only giftNumber items.
				if (uid > 0 && current.getUserGiftPurseNum() < giftNumber) {
					giftIsEmpty = true;
				} else {
					if (allMicHead != null && allMicHead.getVisibility() == View.VISIBLE && allMicHead.isSelect()) {
						if (current.getUserGiftPurseNum() < giftNumber * micMemberInfos.size()) {
							giftIsEmpty = true;
						}
					} else {
						// Stock needed is giftNumber times the number of checked members. With no
						// members there is no requirement.
						if (!ListUtil.isEmpty(micMemberInfos)) {
							int count = 0;
							for (int i = 0; i < micMemberInfos.size(); i++) {
								if (micMemberInfos.get(i).isSelect()) {
									count++;
								}
							}
							if (current.getUserGiftPurseNum() < giftNumber * count) {
								giftIsEmpty = true;
							}
						}
					}
				}
				if (giftIsEmpty) {
					ToastUtils.showText(context.getString(R.string.room_num_gift_error));
					return;
				}
			} else if (GIFT_TYPE_NOBLE == showGiftType) {
				// Noble gifts require the user's VIP grade to be at least the gift's noble id.
				// Example: grade 2 with noble id 3 is refused. A missing cached user passes the
				// check.
				UserInfo cacheLoginUserInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
				boolean nobilityEmpty = cacheLoginUserInfo != null && (cacheLoginUserInfo.getVipGrade() < current.getNobleId());
				if (nobilityEmpty) {
					ToastUtils.showText(context.getString(R.string.noble_send_error, GradeFormatter.format(current.getNobleId())));
					return;
				}
			}
			// Single-user sends use the uid overload; the dialog always passes 0 for goldPrice,
			// customGoldNum and goldPoint.
			if (uid > 0) {
				giftDialogBtnClickListener.onSendGiftBtnClick(current, uid, giftNumber, 0, 0, 0, showGiftType);
			} else {
				// With no members in the row and all-room not selected, there is nobody to send
				// to.
				if (avatarListAdapter == null || ListUtil.isEmpty(avatarListAdapter.getData())) {
					if (allRoomHead == null || !allRoomHead.isSelect()) {
						if (context instanceof BaseActivity) {
							ToastUtils.showText(context.getResources().getString(R.string.send_gift_user_empty));
						} else if (context instanceof BaseMvpActivity) {
							ToastUtils.showText(context.getResources().getString(R.string.send_gift_user_empty));
						}
						dismiss();
						dismiss();
						return;
					}
				}
				// isAllMic is 1 for all-mic, 2 for all-room and 0 for a hand-picked list, as
				// passed to the listener. The all-mic path removes the sender first and sends only
				// if anyone remains.
				if (allMicHead != null && allMicHead.getVisibility() == View.VISIBLE && allMicHead.isSelect()) {
					filterOwner(micMemberInfos);
					if (micMemberInfos.size() > 0) {
						giftDialogBtnClickListener.onSendGiftBtnClick(current, micMemberInfos, giftNumber, 0, 0, 0, 1, showGiftType);
					} else {
						ToastUtils.showText(context.getResources().getString(R.string.send_gift_user_empty));
					}
				} else if (allRoomHead != null && allRoomHead.getVisibility() == View.VISIBLE && allRoomHead.isSelect()) {
					// All-room needs more than one online member in the room.
					if (AvRoomDataManager.get().getRoomOnlineMembers().size() > 1) {
						filterOwner(micMemberInfos);
						giftDialogBtnClickListener.onSendGiftBtnClick(current, micMemberInfos, giftNumber, 0, 0, 0, 2, showGiftType);
					} else {
						ToastUtils.showText(context.getResources().getString(R.string.no_user_in_room));
					}
				} else {
					// Hand-picked mode sends only the entries whose select flag was set through
					// the avatar adapter.
					List<MicMemberInfo> selected = new ArrayList<>();
					for (int i = 0; i < micMemberInfos.size(); i++) {
						if (micMemberInfos.get(i).isSelect()) {
							selected.add(micMemberInfos.get(i));
						}
					}
					if (selected.isEmpty()) {
						if (context instanceof BaseActivity) {
							ToastUtils.showText(context.getResources().getString(R.string.send_gift_user_empty));
						} else if (context instanceof BaseMvpActivity) {
							ToastUtils.showText(context.getResources().getString(R.string.send_gift_user_empty));
						}
						dismiss();
					} else {
						giftDialogBtnClickListener.onSendGiftBtnClick(current, selected, giftNumber, 0, 0, 0, 0, showGiftType);
					}
				}
			}
		}
		// Reached after every send attempt, including those that only showed a toast.
		dismiss();
	}

	/**
	 * When hideRedPackage is set, removes the first regular-list gift of type -10; only one such
	 * entry is removed.
	 */
	private void removeRedGift() {
		if (hideRedPackage) {
			GiftInfo redGift = null;
			for (int i = 0; i < giftInfoList.size(); i++) {
				GiftInfo giftInfo = giftInfoList.get(i);
				if (giftInfo.getGiftType() == -10) {
					redGift = giftInfo;
					break;
				}
			}
			if (redGift != null) {
				giftInfoList.remove(redGift);
			}
		}
	}

	/**
	 * Makes the avatar row and all-mic header visible; avatarList must already be bound.
	 */
	private void showGiftAvatarListEasyPopup() {
		avatarList.setVisibility(View.VISIBLE);
		if (allMicHead != null) {
			allMicHead.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reopens the count popup above the count button, aligned to its left edge and raised by 7dp.
	 */
	private void showGiftNumberEasyPopup() {
		if (giftNumberEasyPopup == null) {
			return;
		}
		giftNumberEasyPopup.dismiss();
		int offsetY = -DensityUtil.dp2px(7);
		giftNumberEasyPopup.showAtAnchorView(giftNumLayout, EasyPopup.VERTICAL_ABOVE, EasyPopup.HORIZONTAL_ALIGN_LEFT, 0, offsetY);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		CoreManager.removeClient(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CoreManager.addClient(this);
	}

	/**
	 * Shows an expiry toast only when the host context is a BaseActivity.
	 */
	@CoreEvent(coreClientClass = IGiftCoreClient.class)
	public void onGiftPastDue(){
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToastText(getContext().getResources().getString(R.string.gift_expired));
        }
	}

	@CoreEvent(coreClientClass = IUserClient.class)
	public void onRequestUserInfo(UserInfo userInfo) {

	}

	/**
	 * Refreshes the balance text once the wallet request made in initDefault or refreshGold
	 * completes.
	 */
	@CoreEvent(coreClientClass = IPayCoreClient.class)
	public void onGetWalletInfo(WalletInfo walletInfo) {
		if (walletInfo != null) {
			goldText.setText(getContext().getString(R.string.gold_num_text, NumberUtils.format(walletInfo.getGoldNum()) + ""));
		}
	}

	@CoreEvent(coreClientClass = IPayCoreClient.class)
	public void onWalletInfoUpdate(WalletInfo walletInfo) {
		if (walletInfo != null) {
			goldText.setText(getContext().getString(R.string.gold_num_text, NumberUtils.format(walletInfo.getGoldNum()) + ""));
		}
	}

	/**
	 * Stores room-star data for changeGift and fills the top-three star avatars. It does nothing
	 * at all when AppConfig.isAllowedUser() is true. Avatars load with the application context.
	 */
	@CoreEvent(coreClientClass = IGiftCoreClient.class)
	public void onRequestRoomStart(RoomStar roomStar) {
		if (AppConfig.isAllowedUser()) return;
		this.roomStar = roomStar;
		// Shows the strip only if the regular tab is active; changeGift applies the same rule on
		// later tab switches.
		if (showGiftType == GIFT_TYPE_GIFT && roomStar != null && !ListUtil.isEmpty(roomStar.getList())) {
			llStar.setVisibility(View.VISIBLE);
		}
		if (roomStar == null || ListUtil.isEmpty(roomStar.getList())) {
			return;
		}

		if (roomStar.getList().size() > 0) {
			Context applicationContext = context.getApplicationContext();
			ImageLoadUtils.loadAvatarWithSuffix(applicationContext, roomStar.getList().get(0).getAvatar(), firstAvatar, "");
		}
		if (roomStar.getList().size() > 1) {
			ImageLoadUtils.loadAvatarWithSuffix(context.getApplicationContext(), roomStar.getList().get(1).getAvatar(), secondAvatar, "");
		}
		if (roomStar.getList().size() > 2) {
			ImageLoadUtils.loadAvatarWithSuffix(context.getApplicationContext(), roomStar.getList().get(2).getAvatar(), thirdAvatar, "");
		}
	}

	/**
	 * The guide logic needs views from onCreate, which runs during super.show(), so it must come
	 * after that call.
	 */
	@Override
	public void show() {
		super.show();
		showNewUserGuide();
	}

	/**
	 * The all-room guide shows while the "all_room_guild" preference is still true (its default)
	 * and hideTip is false. It pushes the gift panel down 25dp; otherwise the panel's top margin
	 * is reset to 0.
	 */
	public void showNewUserGuide() {
		// The flag is set to false when the guide is tapped or all-room is checked.
		boolean isHide = (boolean) SharedPreferencesUtils.get(getContext(), "all_room_guild", true);
		if (ll_all_room_guild != null && isHide) {
			if (isHideTip()) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_dialog_gift_layout.getLayoutParams();
				params.topMargin = 0;
				rl_dialog_gift_layout.setLayoutParams(params);
				ll_all_room_guild.setVisibility(View.GONE);
			} else {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_dialog_gift_layout.getLayoutParams();
				params.topMargin = DensityUtil.dp2px(25);
				rl_dialog_gift_layout.setLayoutParams(params);
				ll_all_room_guild.setVisibility(View.VISIBLE);
			}
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_dialog_gift_layout.getLayoutParams();
			params.topMargin = 0;
			rl_dialog_gift_layout.setLayoutParams(params);
			ll_all_room_guild.setVisibility(View.GONE);
		}

		// Both listeners clear the global showGuide9 flag, so later dialogs skip this block.
		if (AppConfig.showGuide9) {
			relativeLayout.setVisibility(View.GONE);
			relativeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PositionStatsReporter.reportPosition(9, 1);
					relativeLayout.setVisibility(View.GONE);
					AppConfig.showGuide9 = false;
				}
			});
			btnOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					PositionStatsReporter.reportPosition(9, 1);
					relativeLayout.setVisibility(View.GONE);
					AppConfig.showGuide9 = false;
				}
			});
		}
	}

	/**
	 * Requests the wallet again; the balance text updates later in onGetWalletInfo.
	 */
	public void refreshGold() {
		long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
		CoreManager.getCore(IPayCore.class).getWalletInfo(uid);
	}

	/**
	 * Fills the description area for the current gift. Illustrate type 1 shows a clickable banner
	 * image; type 2 shows a middle text with optional leading and trailing images. Values of 0 or
	 * less hide both areas, and other values leave them as they were.
	 */
	private void showGiftMean() {
		if (current != null) {
			if (current.getIllustrateType() >= 1) {
				switch (current.getIllustrateType()) {
					case 1:
						iv_banner.setVisibility(View.VISIBLE);
						llGiftMean.setVisibility(View.GONE);
						GlideApp.with(context).load(current.getBannerUrl()).into(iv_banner);
						// The handler reads current when tapped, so it follows whichever gift is
						// selected at that moment. skipType 1 opens an in-app page by code, 2
						// enters the room whose id is parsed from skipParm, and 3 opens skipParm
						// as a web page.
						iv_banner.setOnClickListener(v -> {
							if (current.getSkipType() == 1) {
								startActivity(current.getSkipParm());
							} else if (current.getSkipType() == 2) {
								AVRoomActivity.start(context, Long.parseLong(current.getSkipParm()), false);
							} else if (current.getSkipType() == 3) {
								CommonWebViewActivity.start(context, current.getSkipParm());
							}
						});
						break;
					// The leading and trailing images start hidden and are shown only when their
					// URLs are non-empty, so stale images from a previous gift do not remain.
					case 2:
						tvMiddle.postDelayed(new Runnable() {
							@Override
							public void run() {
								tvMiddle.requestFocus();
							}
						},500);
						iv_banner.setVisibility(View.GONE);
						ivPre.setVisibility(View.GONE);
						ivBehind.setVisibility(View.GONE);
						llGiftMean.setVisibility(View.VISIBLE);
						tvMiddle.setVisibility(View.VISIBLE);
						tvMiddle.setText(current.getElementMiddle());
						// Same skip routing as the banner, applied to the text row.
						llGiftMean.setOnClickListener(v -> {
							if (current.getSkipType() == 1) {
								startActivity(current.getSkipParm());
							} else if (current.getSkipType() == 2) {
								AVRoomActivity.start(context, Long.parseLong(current.getSkipParm()), false);
							} else if (current.getSkipType() == 3) {
								CommonWebViewActivity.start(context, current.getSkipParm());
							}
						});
						if (!TextUtils.isEmpty(current.getElementPre())) {
							ivPre.setVisibility(View.VISIBLE);
							GlideApp.with(context).load(current.getElementPre()).into(ivPre);
						}
						if (!TextUtils.isEmpty(current.getElementBehind())) {
							ivBehind.setVisibility(View.VISIBLE);
							GlideApp.with(context).load(current.getElementBehind()).into(ivBehind);
						}
						break;
				}
			} else {
				iv_banner.setVisibility(View.GONE);
				llGiftMean.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Maps a string code from the gift's skip parameter to an in-app destination. Codes outside
	 * "1" to "14" do nothing, and code "9" requires context to be an Activity.
	 */
	private void startActivity(String val) {
		switch (val) {
			case "1":
				PageNavigator.openPage(context);
				break;
			case "2"://商城
				AnalyticsUtils.logEvent(context, "in_shop_page");
				Intent shopIntent = new Intent(context, ShopActivity.class);
				context.startActivity(shopIntent);
				break;
			case "3"://充值页
				AnalyticsUtils.logEvent(context, "in_gold_coins_page");
				CommonWebViewActivity.start(context, ApiUrls.getRechargeUrl());
				break;
			case "4"://等级
				AnalyticsUtils.logEvent(context, "in_my_level_page");
				if (ConfigUtil.LocaleHelper.isArabic()) {
					CommonWebViewActivity.start(context, AppUrls.LEVEL_ARAB);
				} else {
					CommonWebViewActivity.start(context, AppUrls.LEVEL);
				}
				break;
			case "5"://钻石兑换币
				AnalyticsUtils.logEvent(context, "in_zs_coins_page");
				Intent intent = new Intent(context, ExchangeGoldActivity.class);
				context.startActivity(intent);
				break;
			case "6":
				CommonWebViewActivity.start(context, ApiUrls.getBusinessUrl());
				break;
			case "7":
				CommonWebViewActivity.start(context, ApiUrls.getCpUrl());
				break;
			case "8":
				CommonWebViewActivity.start(context, ApiUrls.getEventUrl());
				break;
			case "9"://徽章
				AnalyticsUtils.logEvent(context, "in_badge_page");
				UserMedalActivity.launch((Activity) context, CoreManager.getCore(IAccountCore.class).getCurrentUid());
				break;
			case "10":
				CommonWebViewActivity.start(context, ApiUrls.getCampaignUrl());
				break;
			case "11"://榜单
				Intent rankIntent = new Intent(context, RankActivity.class);
				rankIntent.putExtra("type",1);
				context.startActivity(rankIntent);
				break;
			case "12":
				Intent cpRankIntent = new Intent(context, CpRankActivity.class);
				context.startActivity(cpRankIntent);
				break;
			case "13"://开播或进入房间
				BroadcastActivity.start(context);
				break;
			case "14"://cp关系主页
				CpHomePageActivity.start(context, CoreManager.getCore(IAccountCore.class).getCurrentUid());
				break;
			default:
				break;
		}
	}

	/**
	 * Callback receiving validated send requests and recharge taps from the dialog.
	 */
	public interface OnGiftDialogBtnClickListener {

		/**
		 * The list overload receives recipients plus isAllMic: 0 for hand-picked, 1 for all mic, 2
		 * for all room.
		 */
		void onSendGiftBtnClick(GiftInfo giftInfo, List<MicMemberInfo> giftReceiveInfo, int giftNum, long goldPrice, long
				customGoldNum, long goldPoint, int isAllMic, int giftType);

		void onSendGiftBtnClick(GiftInfo giftInfo, long micUid, int giftNum, long goldPrice, long customGoldNum, long
				goldPoint, int giftType);

		void onRechargeBtnClick();

	}

	/**
	 * Without a listener, sendGift sends nothing and only dismisses.
	 */
	public void setGiftDialogBtnClickListener(OnGiftDialogBtnClickListener giftDialogBtnClickListener) {
		this.giftDialogBtnClickListener = giftDialogBtnClickListener;
	}

	/**
	 * Must be set before the dialog is first shown, because removeRedGift runs only inside init.
	 */
	public void setHideRedPackage(boolean hideRedPackage) {
		this.hideRedPackage = hideRedPackage;
	}

	/**
	 * Read each time show() runs showNewUserGuide.
	 */
	public void setHideTip(boolean hideTip) {
		this.hideTip = hideTip;
	}
}
