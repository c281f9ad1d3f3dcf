/*
 * Displays a user profile for the uid passed in the launch intent, either the viewer's own page or
 * another user's page. onResume asks IUserCore for the profile, and the reply reaches
 * onRequestUserInfo, which stores it in userInfo. That method then runs init, refreshUserInfo and
 * initViewPager in that order to fill the header, background photos, badges, animations and the
 * two content tabs. Actions such as following, blacklisting, banning, chatting and opening the
 * user's room start core requests and show the shared loading dialog; the matching @CoreEvent
 * methods dismiss it and update state. The flags isPaused, giftCarPlayed, headwearPlayed,
 * viewPagerInitialized and askedUserRoom tie these callbacks to the lifecycle, so one-time setup
 * and animations are not repeated or run while the screen is paused.
 */
package com.pelridor.erban.ui.user.usercenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.appbar.AppBarLayout
import com.netease.nim.uikit.NimUIKit
import com.netease.nim.uikit.cache.FriendDataCache
import com.netease.nim.uikit.cache.NimUserInfoCache
import com.netease.nim.uikit.common.util.sys.ScreenUtil
import com.netease.nim.uikit.common.util.sys.TimeUtil
import com.netease.nim.uikit.glide.GlideApp
import com.netease.nim.uikit.utils.SVGUtil
import com.netease.nim.uikit.utils.VapUtil
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.orhanobut.logger.Logger
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.tencent.qgame.animplayer.AnimConfig
import com.tencent.qgame.animplayer.AnimView
import com.tencent.qgame.animplayer.inter.IAnimListener
import com.tencent.qgame.animplayer.inter.IFetchResource
import com.tencent.qgame.animplayer.mix.Resource
import com.tencent.qgame.animplayer.util.ScaleType
import com.tmall.ultraviewpager.UltraViewPager
import com.pelridor.erban.MainActivity
import com.pelridor.erban.PageNavigator
import com.pelridor.erban.R
import com.pelridor.erban.avroom.activity.AVRoomActivity
import com.pelridor.erban.avroom.widget.UserTitleView
import com.pelridor.erban.base.BaseActivity
import com.pelridor.erban.chatroom.RoomMenuActions
import com.pelridor.erban.common.widget.CircleImageView
import com.pelridor.erban.common.widget.dialog.CommonDialog
import com.pelridor.erban.dynamic.activity.DynamicTopicDataActivity
import com.pelridor.erban.dynamic.fragment.DynamicUserFragment
import com.pelridor.erban.dynamic.fragment.InformationUserFragment
import com.pelridor.erban.home.adapter.TabNavigatorAdapter
import com.pelridor.erban.home.adapter.TabPagerAdapter
import com.pelridor.erban.libcommon.api.ApiUrls
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient
import com.pelridor.erban.libcommon.popup.PopupButton
import com.pelridor.erban.ui.relation.AttentionListActivity
import com.pelridor.erban.ui.relation.FansListActivity
import com.pelridor.erban.ui.user.LevelView
import com.pelridor.erban.ui.user.RankAdapter
import com.pelridor.erban.ui.user.UserBgPagerAdapter
import com.pelridor.erban.ui.user.UserPrivatePhotoAdapter
import com.pelridor.erban.ui.utils.ImageLoadUtils
import com.pelridor.erban.utils.AnalyticsUtils
import com.pelridor.erban.utils.CountryUtils
import com.pelridor.erban.ui.widget.HighlightTextView
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelridor.xchat_core.Constants
import com.pelridor.xchat_core.bean.GiftCarFillParam
import com.pelridor.xchat_core.file.IFileCoreClient
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_core.im.friend.IIMFriendCore
import com.pelridor.xchat_core.im.friend.IIMFriendCoreClient
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.praise.IPraiseClient
import com.pelridor.xchat_core.praise.IPraiseCore
import com.pelridor.xchat_core.room.IRoomCore
import com.pelridor.xchat_core.room.IRoomCoreClient
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.user.IUserClient
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_core.user.bean.FameUser
import com.pelridor.xchat_core.user.bean.Medal
import com.pelridor.xchat_core.user.bean.PrivatePhoto
import com.pelridor.xchat_core.user.bean.RelationshipUserCurrent
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.UserRankInfo
import com.pelridor.xchat_framework.http.request.RequestParams
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.IAccountCore
import com.pelridor.xchat_framework.data.AppConfig
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ConfigUtil
import com.pelridor.xchat_framework.util.util.LogUtil
import com.pelridor.xchat_framework.util.util.StringUtils2
import com.pelridor.xchat_framework.util.util.ToastUtils
import com.pelridor.xchat_framework.util.util.UrlUtil
import com.pelridor.xchat_framework.util.util.ClipboardUtil
import com.pelridor.xchat_framework.widget.AutoHeightViewPager
import com.pelridor.xchat_framework.widget.EmojiTextView
import java.io.File
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

/**
 * Views are looked up with findViewById where they are used rather than stored in fields, apart
 * from the three lazy properties. Every lookup therefore depends on setContentView having run in
 * onCreate first.
 */
class NewUserInfoActivity : BaseActivity() {
    companion object {
        /**
         * Key shared by start and onCreate. When the extra is absent, getLongExtra returns 0 and
         * the screen targets uid 0.
         */
        private val EXTRA_USER_ID = "userId"

        /**
         * Starting an activity from a context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK, so the flag is set only in that case. Launched from an Activity,
         * the new screen joins the caller's task.
         */
        fun start(context: Context, uid: Long) {
            val intent = Intent(context, NewUserInfoActivity::class.java)
            intent.putExtra(EXTRA_USER_ID, uid)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    /**
     * Resolved once on first access and then cached. refreshUserInfo is the first reader, so the
     * layout is already inflated by then.
     */
    private val giftRankLayout: FlexboxLayout by lazy{
        findViewById(R.id.fl_gift_rank_list)
    }

    /**
     * Tag passed to LogUtil for the car animation log lines.
     */
    private val TAG: String = NewUserInfoActivity::class.java.name

    /**
     * Thumbnail strip adapter, created in onCreate before any user data arrives. refreshUserInfo
     * dereferences it with !!, which relies on onCreate having run first. Other classes can read
     * it, but only this class can assign it.
     */
    var bgPhotoAdapter: UserPrivatePhotoAdapter? = null
        private set
    /**
     * Adapter for the user_achievement list. It holds the achievements list handed over in
     * onCreate, so refreshAchievements only has to edit that list and notify.
     */
    private var achievementAdapter: RankAdapter? = null

    /**
     * Replaced by a fresh UserBgPagerAdapter on every refreshUserInfo pass and then installed on
     * bg_roll_view.
     */
    private var bgPagerAdapter: UserBgPagerAdapter? = null

    /**
     * Created in onCreate with the target uid. Once a UserInfo arrives, the fragment is given the
     * profile and asked to initialise, and initViewPager places it in one of the two tab slots.
     */
    private var informationFragment: InformationUserFragment? = null

    private var pagerAdapter: TabPagerAdapter? = null

    /**
     * Guards initViewPager. onRequestUserInfo calls it on each reply, but the tabs and fragments
     * are built only for the first one.
     */
    private var viewPagerInitialized: Boolean = false

    /**
     * Whether the viewer follows the profile owner. It is written by onIsLiked, onPraise and
     * onCanceledPraise, and it picks the follow icon and decides whether toggleAttention follows
     * or unfollows.
     */
    private var isLiked: Boolean = false

    /**
     * Null until the first onRequestUserInfo for targetUid arrives. Most methods dereference it
     * with !!, so they are only valid after that reply.
     */
    private var userInfo: UserInfo? = null

    /**
     * Compared with the current account uid by isSelf, and with incoming UserInfo uids to ignore
     * core events that concern other profiles.
     */
    private var targetUid: Long = 0 //进来的uids

    /**
     * onUpload forwards an uploaded URL to requestUpdateUserBg only while this is true.
     */
    private var pendingUpload: Boolean = false

    private var friendCore: IIMFriendCore? = null

    /**
     * Room found by requestVisitorRoom. onGetUserRoom falls back to it when the direct room lookup
     * returns nothing usable.
     */
    private var userRoom: RoomInfo? = null

    /** This profile asked for the user's room (other screens ask for their own). */
    private var askedUserRoom = false

    /**
     * banDuration codes 1, 2 and 3 come from the duration menu and are mapped back to day, week
     * and month labels in showBanDialog. banReason codes 1 to 4 come from the reason menu. Both
     * codes are passed unchanged to requestAccBlock.
     */
    private var banDuration: Int = 0
    private var banReason: Int = 0

    /**
     * Set in onPause and cleared in onResume. While it is true, refreshUserInfo skips everything
     * except the headwear section, and svgaCallback discards parsed car animations.
     */
    private var isPaused = false

    private val picturePrefix = "picture_"

    private val medals = arrayListOf<Medal>()

    /**
     * Filled by onRequestUserInfoMap, keyed by uid. A later entry for the same uid replaces the
     * earlier value but keeps its original place in the linked order.
     */
    private val userInfoCache = linkedMapOf<Long, UserInfo>()

    /**
     * Same list instance the RankAdapter holds, so refreshAchievements clears and refills it in
     * place before notifying.
     */
    private val achievements: MutableList<RankItem> = ArrayList()

    /**
     * Set as soon as a car animation, VAP or SVGA, is started, and never reset in this class. The
     * car therefore plays at most once per activity instance, even across pause and resume.
     */
    private var giftCarPlayed = false

    /**
     * Both background views are resolved lazily on first access. playBackgroundSvgas and onDestroy
     * are their only readers.
     */
    private val smallBgSvga by lazy {
        findViewById<SVGAImageView>(R.id.siv_small_bg)
    }
    private val bgSvga by lazy {
        findViewById<SVGAImageView>(R.id.siv_bg)
    }

    /**
     * Receives the car SVGA that SVGUtil.playSvg parses in refreshUserInfo. Parsing finishes
     * later, so the activity state is checked again here. A destroyed, finishing or paused screen
     * releases the video and resets the car view instead of playing it.
     */
    private val svgaCallback: SVGAParser.ParseCompletion = object : SVGAParser.ParseCompletion {
        override fun onComplete(videoItem: SVGAVideoEntity) {
            if (!isDestroyed && !isFinishing && !isPaused) {
                LogUtil.log(TAG, "播放 SVGUtil onComplete")
                // Inside apply, this is the UserInfo. When giftCarVO names an SVGA, the avatar is
                // loaded at svgaWide by svgaHigh and handed, with the video, to GiftCarSvgTarget.
                // The return then leaves onComplete, so the plain playback below is skipped.
                userInfo?.apply {
                    if (this.giftCarVO != null && this.giftCarVO.svgaName.isNotEmpty()) {
                        ImageLoadUtils.loadBitmapResized(baseContext, this.avatar, this.giftCarVO.svgaWide, this.giftCarVO.svgaHigh, GiftCarSvgTarget(
                                this,
                                videoItem,
                            this@NewUserInfoActivity
                            ));
                        return
                    }
                    // Plain car playback is a single loop on user_svg_car. The onFinished callback
                    // set in refreshUserInfo hides and clears the view afterward.
                    val drawable = SVGADrawable(videoItem)
                    findViewById<SVGAImageView>(R.id.user_svg_car).setImageDrawable(drawable)
                    findViewById<SVGAImageView>(R.id.user_svg_car).setLoops(1)
                    findViewById<SVGAImageView>(R.id.user_svg_car).startAnimation()
                    findViewById<SVGAImageView>(R.id.user_svg_car).visibility = View.VISIBLE
                }
            } else {
                // Same teardown as onPause, applied to a parse result that arrived after the
                // screen stopped being shown.
                videoItem.clear()
                LogUtil.log(TAG, "播放 SVGUtil stop")
                findViewById<SVGAImageView>(R.id.user_svg_car).setCallback(null)
                findViewById<SVGAImageView>(R.id.user_svg_car).visibility = View.GONE
                findViewById<SVGAImageView>(R.id.user_svg_car).stopAnimation(true)
                findViewById<SVGAImageView>(R.id.user_svg_car).clear()
            }
        }

        // Parse failures are only logged. The car view keeps whatever state it had, and
        // giftCarPlayed stays true, so no retry happens.
        override fun onError() {
            LogUtil.log("SVGAParser", "播放异常 SVGUtil onError")
        }
    }

    /**
     * Reset in onResume and set when the animated headwear starts. Repeated refreshes within one
     * resume do not restart it, but each return to the screen plays it again.
     */
    private var headwearPlayed = false

    private fun updateLikeIcon() {
        if (isLiked) {
            findViewById<ImageView>(R.id.iv_attention).setImageResource(R.drawable.profile_btn_like)
        } else {
            findViewById<ImageView>(R.id.iv_attention).setImageResource(R.drawable.profile_btn_unlike)
        }
    }

    /**
     * Branches on isLiked. Unfollowing needs a confirmation whose text differs when the two users
     * are IM friends; on OK it shows loading and calls cancelPraise, and onCanceledPraise or
     * onCanceledPraiseFaith later dismisses the spinner. Following logs an analytics event, shows
     * loading and calls praise, which onPraise or onPraiseFaith answers.
     */
    private fun toggleAttention() {
        if (isLiked) {
            // With no profile loaded yet, an unfollow tap does nothing.
            val info = userInfo ?: return
            val friendCore = CoreManager.getCore(IIMFriendCore::class.java)
            val tip =
                if (friendCore.isMyFriend("" + info.uid)) getString(R.string.cancel_attention_tip)
                else getString(R.string.ensure_cancel_attention)
            // The same loadingDialog first shows the confirmation and is then reused for the
            // spinner, so onOk dismisses the confirmation before showing loading.
            loadingDialog.showConfirm(tip, true, object : CommonDialog.ConfirmListener {
                override fun onCancel() {
                    loadingDialog.dismiss()
                }

                override fun onOk() {
                    loadingDialog.dismiss()
                    loadingDialog.showLoading(
                        this@NewUserInfoActivity,
                        getString(R.string.waiting_text)
                    )
                    CoreManager.getCore(IPraiseCore::class.java).cancelPraise(userInfo!!.uid)
                }
            })
        } else {
            AnalyticsUtils.logEvent(applicationContext, "click_user_follow")
            loadingDialog.showLoading(this, getString(R.string.waiting_text))
            userInfo?.let {
                CoreManager.getCore(IPraiseCore::class.java).praise(it.uid)
            }
        }
    }

    /**
     * Applies the recipient's messageRestriction first. When it equals 1, the chat opens only if
     * the recipient has the guest role, the viewer has the admin role, the two are IM friends, or
     * the viewer has an override. With none of these, a toast is shown and nothing opens. Example:
     * restriction 1, not friends, no roles gives a toast and no session.
     */
    private fun startChat() {
        AnalyticsUtils.logEvent(applicationContext, "click_user_to_chat")
        if (userInfo != null) {
            if (userInfo!!.messageRestriction == 1) {
                if (!AppConfig.isInGuestRole(userInfo!!.uid.toString()) &&
                    !AppConfig.isInAdminRole(
                        CoreManager.getCore(IAccountCore::class.java).currentUid.toString()
                    ) &&
                    !FriendDataCache.getInstance().isMyFriend(targetUid.toString()) &&
                    !AppConfig.hasOverride(
                        CoreManager.getCore(IAccountCore::class.java).currentUid.toString()
                    )
                ) {
                    ToastUtils.showText(getString(R.string.to_chat_message_check_new))
                    return
                }
            }
        }
        // The P2P session opens at once when the IM user cache already knows the target. Otherwise
        // the user is fetched from the server first; the session opens only on success, and
        // failure or an exception shows a network-error toast.
        if (NimUserInfoCache.getInstance().getUserInfo(targetUid.toString()) != null) {
            NimUIKit.startP2PSession(this, targetUid.toString())
        } else {
            NimUserInfoCache.getInstance().getUserInfoFromRemote("" + targetUid,
                object : RequestCallback<NimUserInfo?> {
                    override fun onSuccess(param: NimUserInfo?) {
                        NimUIKit.startP2PSession(this@NewUserInfoActivity, "" + targetUid)
                    }

                    override fun onFailed(code: Int) {
                        showToastText(getString(R.string.network_error_text))
                    }

                    override fun onException(exception: Throwable?) {
                        showToastText(getString(R.string.network_error_text))
                    }
                })
        }
    }

    /**
     * Builds the overflow menu in a fixed order: report, then the blacklist toggle, then the ban
     * entry. The ban entry appears only when the logged-in user's cached profile has isBlockAdmin.
     * friendCore is assigned in init, which runs after the first profile reply.
     */
    private fun showMoreMenu() {
        val menuItems = arrayListOf<PopupButton>()

        // The blacklist entry's title follows the current blacklist state, so the same item either
        // adds or removes.
        val buttonTitle: String = if (!friendCore!!.isUserInBlackList("" + targetUid)) {
            getString(R.string.black_people)
        } else {
            getString(R.string.cancel_back_list)
        }

        val blackListItem: PopupButton =
            RoomMenuActions.createCallbackItem(buttonTitle) { this.onBlackListClick() }

        val reportItem: PopupButton =
            RoomMenuActions.createReportItem(this, getString(R.string.dialog_user_info_report_text),
                1)

        // Opens the ban flow: duration menu, then reason menu, then the confirmation in
        // showBanDialog.
        val banItem: PopupButton = PopupButton(getString(R.string.user_fj)) { this.onReportMenuClick() }

        menuItems.add(reportItem)
        menuItems.add(blackListItem)

        if (CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo.isBlockAdmin) {
            menuItems.add(banItem)
        }

        this.loadingDialog.showPopupList(menuItems, getString(R.string.cancel))
    }

    /**
     * Both branches ask for confirmation first. Removal calls removeFromBlackList directly. Adding
     * happens only when the loaded profile's isBlock is true; otherwise a toast says the user
     * cannot be blocked. Success is reported through addBlackListSuccess and
     * removeBlackListSuccess.
     */
    private fun onBlackListClick() {
        if (friendCore!!.isUserInBlackList("" + targetUid)) { //您已经拉黑了此用户是否取消。
            loadingDialog.showConfirm(getString(R.string.is_cancel_back_list),
                true,
                object : CommonDialog.OkListener {
                    override fun onOk() {
                        friendCore!!.removeFromBlackList("" + targetUid)
                    }
                })
        } else {
            loadingDialog.showConfirm(getString(R.string.no_again_receiver_back_list),
                true,
                object : CommonDialog.OkListener {
                    override fun onOk() {
                        val isBlock: Boolean = userInfo?.isBlock!!
                        if (isBlock) {
                            friendCore!!.addToBlackList("" + targetUid)
                        } else {
                            showToastText(getString(R.string.the_user_no_blocked))
                        }
                    }
                })
        }
    }

    private fun onReportMenuClick() {
        showBanDurationMenu()
    }

    /**
     * askedUserRoom is set before the request, so onGetUserRoom and onGetUserRoomFail react only
     * to the answer to this request and dismiss the loading dialog shown here.
     */
    private fun goToRoom() {
        AnalyticsUtils.logEvent(applicationContext, "click_go_to")
        loadingDialog.showLoading(this, getString(R.string.waiting_text))
        askedUserRoom = true
        CoreManager.getCore(IRoomCore::class.java).getUserRoom(targetUid)
    }

    /**
     * Last step of the ban flow, reached after a chooseDuration method and then a chooseReason
     * method. Codes 1, 2 and 3 map to day, week and month labels, and any other code gives an
     * empty label. Example: week and then the third reason give banDuration 2, banReason 3 and the
     * week label in the prompt. OK then sends requestAccBlock(targetUid, currentUid, 3, 2),
     * answered by onRequestAccBlock or onRequestAccBlockFail.
     */
    private fun showBanDialog() {
        val duration = when (banDuration) {
            1 -> {
                getString(R.string.day_1)
            }
            2 -> {
                getString(R.string.week_1)
            }
            3 -> {
                getString(R.string.month_1)
            }
            else -> {
                ""
            }
        }
        loadingDialog.showConfirm(getString(R.string.prohibition_tip,
            userInfo!!.nick,
            duration),
            true,
            object : CommonDialog.OkListener {
                override fun onOk() {
                    loadingDialog.showLoading(this@NewUserInfoActivity,
                        getString(R.string.waiting_text))
                    CoreManager.getCore(IUserCore::class.java)
                        .requestAccBlock(targetUid,
                            CoreManager.getCore(IAccountCore::class.java).currentUid,
                            banReason,
                            banDuration)
                }
            })
    }

    /**
     * Asks the praise core only when viewing someone else; the answer arrives through onIsLiked or
     * onIsLikedFail. On one's own page isLiked is left unchanged.
     */
    private fun checkPraised() {
        if (CoreManager.getCore(IAccountCore::class.java).currentUid != userInfo!!.uid) {
            CoreManager.getCore(IPraiseCore::class.java)
                .isPraised(CoreManager.getCore(IAccountCore::class.java).currentUid, userInfo!!.uid)
        }
    }

    //背景个人相册照片列表
    val backgroundPhotos: MutableList<PrivatePhoto> = ArrayList()

    /**
     * A thumbnail tap marks only that photo as selected and moves the large pager. The pager's
     * onPageSelected listener then recomputes the selection from the page index as well.
     */
    private fun selectBgPhoto(photo: PrivatePhoto?, position: Int) {
        for (photo2 in backgroundPhotos) {
            photo2.isSelect = false
        }
        photo?.isSelect = true
        findViewById<UltraViewPager>(R.id.bg_roll_view).currentItem = position
        bgPhotoAdapter?.notifyDataSetChanged()
    }

    /**
     * verticalOffset runs from 0 when fully expanded to minus totalScrollRange when collapsed, so
     * f = |offset| / range goes from 0 to 1. The info block fades out as 1 − f, while the title
     * bar background and title text fade in with alpha f. Example: range 600 and offset −300 give
     * f = 0.5.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        findViewById<RelativeLayout>(R.id.ll_info_data).alpha =
            1 - Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange()
        findViewById<RelativeLayout>(R.id.rl_title)
            .setBackgroundColor(DynamicTopicDataActivity.blendColorAlpha(resources.getColor(R.color.white),
                (Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange())))
        findViewById<TextView>(R.id.tv_title)
            .setTextColor(DynamicTopicDataActivity.blendColorAlpha(resources.getColor(R.color.black),
                (Math.abs(verticalOffset * 1f) / appBarLayout.getTotalScrollRange())))
        // Chooses the toolbar icon set and the status bar style. Full expansion and anything below
        // 70 % collapse get white icons with the light-status-bar flag cleared. Full collapse and
        // anything from 70 % on get dark icons with the flag set. The full-collapse case is tested
        // before the 70 % case.
        when {
            verticalOffset == 0 -> {//展开
                findViewById<ImageView>(R.id.iv_toolbar).setImageResource(R.drawable.arrow_left_white)
                findViewById<ImageView>(R.id.iv_user_info_edit).setImageResource(R.drawable.ic_user_info_edit)
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.ic_user_info_more)

                // Starting from the current systemUiVisibility keeps every other flag. Only the
                // light-status-bar bit changes, and only on API 23 and later, where that bit
                // exists.
                var flags: Int = window.decorView.systemUiVisibility // get current flag
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // check if is marshmallow
                    flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                window.decorView.systemUiVisibility = flags
                window.statusBarColor = Color.TRANSPARENT
            }

            Math.abs(verticalOffset) >= (appBarLayout.totalScrollRange) -> {//折叠
                findViewById<ImageView>(R.id.iv_toolbar).setImageResource(R.drawable.arrow_left)
                findViewById<ImageView>(R.id.iv_user_info_edit).setImageResource(R.drawable.ic_user_info_edit_b)
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.ic_user_info_more_b)
                var flags: Int = window.decorView.systemUiVisibility // get current flag
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // check if is marshmallow
                    flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                window.decorView.systemUiVisibility = flags
                window.statusBarColor = Color.TRANSPARENT
            }
            (appBarLayout.totalScrollRange
                    - verticalOffset)
                    >= (appBarLayout.totalScrollRange + (appBarLayout.totalScrollRange * 0.7)) -> { //快到折叠时
                // range − offset ≥ 1.7 × range reduces to |offset| ≥ 0.7 × range. Example: with
                // range 600, offset −420 gives 1020 ≥ 1020, so the dark style starts at 420 px of
                // scroll.
                var flags: Int = window.decorView.systemUiVisibility // get current flag
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // check if is marshmallow
                    flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                }
                window.decorView.systemUiVisibility = flags
                window.statusBarColor = Color.TRANSPARENT
                findViewById<ImageView>(R.id.iv_toolbar).setImageResource(R.drawable.arrow_left)
                findViewById<ImageView>(R.id.iv_user_info_edit).setImageResource(R.drawable.ic_user_info_edit_b)
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.ic_user_info_more_b)
            }
            else -> { //展开时
                // Partly collapsed below the 70 % point, so the same light-content style as full
                // expansion is used.
                var flags: Int = window.decorView.systemUiVisibility // get current flag
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {   // check if is marshmallow
                    flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                }
                window.decorView.systemUiVisibility = flags
                window.statusBarColor = Color.TRANSPARENT

                findViewById<ImageView>(R.id.iv_toolbar).setImageResource(R.drawable.arrow_left_white)
                findViewById<ImageView>(R.id.iv_user_info_edit).setImageResource(R.drawable.ic_user_info_edit)
                findViewById<ImageView>(R.id.iv_more).setImageResource(R.drawable.ic_user_info_more)
            }
        }
    }

    /**
     * Second step of the ban flow. Each of the four reasons stores its code in banReason and opens
     * the confirmation.
     */
    private fun showReportMenu() {

        val menuItems = arrayListOf<PopupButton>()

        val reportItem: PopupButton =
            PopupButton(getString(R.string.report_rule_1)) { this.chooseReason1() }

        val reportItem1: PopupButton =
            PopupButton(getString(R.string.report_rule_2)) { this.chooseReason2() }

        val reportItem2: PopupButton =
            PopupButton(getString(R.string.report_rule_political)) { this.chooseReason3() }

        val reportItem3: PopupButton =
            PopupButton(getString(R.string.report_rule_3)) { this.chooseReason4() }

        menuItems.add(reportItem)
        menuItems.add(reportItem1)
        menuItems.add(reportItem2)
        menuItems.add(reportItem3)

        this.loadingDialog.showPopupList(menuItems, getString(R.string.cancel))
    }

    /**
     * The four chooseReason methods differ only in the code they store, 1 to 4 in menu order.
     */
    private fun chooseReason1() {
        banReason = 1
        showBanDialog()
    }

    private fun chooseReason2() {
        banReason = 2
        showBanDialog()
    }

    private fun chooseReason3() {
        banReason = 3
        showBanDialog()
    }

    private fun chooseReason4() {
        banReason = 4
        showBanDialog()
    }

    /**
     * First step of the ban flow, opened by the ban entry in the overflow menu. The chosen code is
     * kept in banDuration before the reason menu appears.
     */
    private fun showBanDurationMenu() {
        val menuItems = arrayListOf<PopupButton>()

        val dayItem: PopupButton =
            PopupButton(getString(R.string.day_1)) { this.chooseDuration1() }

        val weekItem: PopupButton =
            PopupButton(getString(R.string.week_1)) { this.chooseDuration2() }

        val monthItem: PopupButton =
            PopupButton(getString(R.string.month_1)) { this.chooseDuration3() }

        menuItems.add(dayItem)
        menuItems.add(weekItem)
        menuItems.add(monthItem)

        this.loadingDialog.showPopupList(menuItems, getString(R.string.cancel))
    }

    /**
     * Duration codes follow menu order: 1 for day, 2 for week, 3 for month.
     */
    private fun chooseDuration1() {
        banDuration = 1
        showReportMenu()
    }

    private fun chooseDuration2() {
        banDuration = 2
        showReportMenu()
    }

    private fun chooseDuration3() {
        banDuration = 3
        showReportMenu()
    }

    /**
     * isRelease decides which tab comes first. The ids are positions and must line up with the
     * fragment order built in initViewPager. Example: isRelease true gives dynamic at 0 and
     * information at 1.
     */
    private fun buildTabs(): List<TabInfo> {
        val tabInfoList: MutableList<TabInfo> = ArrayList()
        if (userInfo!!.isRelease) {
            tabInfoList.add(TabInfo(0, getString(R.string.dynamic)))
            tabInfoList.add(TabInfo(1, getString(R.string.information)))
        } else {
            tabInfoList.add(TabInfo(0, getString(R.string.information)))
            tabInfoList.add(TabInfo(1, getString(R.string.dynamic)))
        }

        return tabInfoList
    }

    /**
     * pageDecorationVo drives the large background view and pageShadingVo the small one. A dynamic
     * entry has its picUrlTwo decrypted with UrlUtil and played as SVGA; otherwise picUrl is
     * loaded as a still image. A null entry leaves its view untouched, so a view shown earlier is
     * never hidden here.
     */
    private fun playBackgroundSvgas() {
        if (userInfo!!.pageDecorationVo != null) {
            bgSvga.visibility = View.VISIBLE

            if (userInfo!!.pageDecorationVo.isDynamic) {
                SVGUtil.playSvg(UrlUtil.decrypt(userInfo!!.pageDecorationVo.picUrlTwo,
                    UrlUtil.KEY), bgSvga.context, bgSvga)
            } else {
                ImageLoadUtils.loadImage(bgSvga.context, userInfo!!.pageDecorationVo.picUrl, bgSvga)
            }

        }

        if (userInfo!!.pageShadingVo != null) {
            smallBgSvga.visibility = View.VISIBLE

            if (userInfo!!.pageShadingVo.isDynamic) {
                SVGUtil.playSvg(UrlUtil.decrypt(userInfo!!.pageShadingVo.picUrlTwo,
                    UrlUtil.KEY), smallBgSvga.context, smallBgSvga)
            } else {
                ImageLoadUtils.loadImage(smallBgSvga.context, userInfo!!.pageShadingVo.picUrl, smallBgSvga)
            }

        }
    }

    /**
     * Called once from onCreate. Each handler receives the activity and the tapped view and
     * forwards to the matching action.
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.add_user_bg).setOnClickListener { this.onAddBgClick(this, it) }
        findViewById<ImageView>(R.id.iv_toolbar).setOnClickListener { this.onBackClick(this, it) }
        findViewById<ImageView>(R.id.iv_chat).setOnClickListener { this.onChatClick(this, it) }
        findViewById<ImageView>(R.id.iv_attention).setOnClickListener { this.onAttentionClick(this, it) }
        findViewById<LinearLayout>(R.id.ll_attention).setOnClickListener {
            this.onAttentionListClick(
                this, it)
        }
        findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener { this.onFansListClick(this, it) }
        findViewById<ImageView>(R.id.iv_home).setOnClickListener { this.onHomeClick(this, it) }
        findViewById<ImageView>(R.id.iv_user_info_edit).setOnClickListener { this.onEditClick(this, it) }
        findViewById<ImageView>(R.id.iv_more).setOnClickListener { this.onMoreClick(this, it) }
    }

    /**
     * Posts the viewer's uid and the profile uid to the room endpoint. A successful reply with
     * data sets userRoom when none is held yet, or replaces it when the room id matches. A reply
     * for a different room keeps the earlier one. Errors are ignored, leaving userRoom as it was.
     */
    private fun requestVisitorRoom() {
        val params = RequestParams.build()
        params["uid"] = CoreManager.getCore(IAccountCore::class.java).currentUid.toString()
        params["visitorUid"] = userInfo!!.uid.toString()
        RxNetClient.instance()
            .post(
                ApiUrls.getRoomV2Url(),
                params,
                object : RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                    override fun onResponse(responseInfo: ServiceResult<RoomInfo>?) {
                        if (responseInfo != null && responseInfo.isSuccess) {
                            val roomInfo = responseInfo.data
                            if (roomInfo != null) {
                                if (userRoom != null && userRoom!!.roomId == roomInfo.roomId) {
                                    userRoom = roomInfo
                                } else if (userRoom == null) {
                                    userRoom = roomInfo
                                }
                            }
                        }
                    }

                    override fun onError(e: Exception?) {
                    }
                })
    }

    /**
     * Both the edit button and the add-background button open the edit page for targetUid.
     */
    private fun onEditClick(activity: NewUserInfoActivity, view: View) {
        PageNavigator.toUserInfoEdit(activity, targetUid);
    }

    private fun onMoreClick(activity: NewUserInfoActivity, view: View) {
        activity.showMoreMenu()
    }

    private fun onAddBgClick(activity: NewUserInfoActivity, view: View) {
        PageNavigator.toUserInfoEdit(activity, targetUid);
    }

    private fun onBackClick(activity: NewUserInfoActivity, view: View) {
        activity.onBackPressed()
    }

    private fun onChatClick(activity: NewUserInfoActivity, view: View) {
        activity.startChat()
    }

    private fun onAttentionClick(activity: NewUserInfoActivity, view: View) {
        activity.toggleAttention()
    }

    /**
     * The following and fans lists open only on one's own page. On someone else's page these taps
     * do nothing.
     */
    private fun onAttentionListClick(activity: NewUserInfoActivity, view: View) {
        if (activity.isSelf()) {
            val intent = Intent(activity, AttentionListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    private fun onFansListClick(activity: NewUserInfoActivity, view: View) {
        if (activity.isSelf()) {
            val intent = Intent(activity, FansListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    /**
     * Rebuilds the rank badges from userInfo. When rankModule is missing but vipGrade is above 0,
     * a UserRankInfo holding that grade through setNoble is created on the profile itself.
     * Example: wealth 12, charm 0 and cp 3 with no fame match give [RankItem(2, 12), RankItem(4,
     * 3)] and the list is shown. An empty result hides the list.
     */
    private fun refreshAchievements() {
        achievements.clear()
        val info = userInfo
        if (info != null) {
            if (info.rankModule == null && info.vipGrade > 0) {
                info.rankModule = UserRankInfo()
                info.rankModule!!.setNoble(info.vipGrade)
            }
            // Item types are 2 for wealth, 3 for charm, 4 for CP and 5 for the fame user. Only
            // ranks above 0 are listed. The fame entry appears only when MainActivity.currentUser is
            // the viewed user.
            if (info.rankModule != null) {
                if (info.rankModule.wealthRank > 0L) {
                    achievements.add(RankItem(2, info.rankModule.wealthRank))
                }
                if (info.rankModule.charmRank > 0L) {
                    achievements.add(RankItem(3, info.rankModule.charmRank))
                }
                if (info.rankModule.cpRank > 0L) {
                    achievements.add(RankItem(4, info.rankModule.cpRank))
                }
                // The fame entry always carries rank 1.
                val fameUser: FameUser? = MainActivity.currentUser
                if (fameUser != null && fameUser.uid == targetUid) {
                    achievements.add(RankItem(5, 1L))
                }
            }
        }
        achievementAdapter?.notifyDataSetChanged()
        if (achievements.isNotEmpty()) {
            findViewById<RecyclerView>(R.id.user_achievement).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.user_achievement).visibility = View.GONE
        }
    }

    /**
     * Runs after each profile reply, and on resume once a profile is held. It assigns friendCore,
     * sets the bars for self or visitor, and starts the background decorations.
     */
    private fun init() {
        friendCore = CoreManager.getCore(IIMFriendCore::class.java)
        updateBottomBar()
        playBackgroundSvgas()
    }

    /**
     * Builds the tab indicator and pager once. Fragments are added in the same order as buildTabs,
     * so tab positions match pages, and the information fragment is skipped when it is null. The
     * dynamic fragment gets the uid narrowed with toInt, which keeps only the low 32 bits of the
     * Long.
     */
    private fun initViewPager() {
        if (viewPagerInitialized) return
        viewPagerInitialized = true
        val tabInfoList = buildTabs()
        val commonNavigator = CommonNavigator(this)
        val navAdapter = TabNavigatorAdapter(this, tabInfoList, 0)
        navAdapter.setShowIndicator(true)
        navAdapter.setNormalColor(R.color.color_999999)
        navAdapter.setSelectedColor(R.color.color_272727)
        navAdapter.setIndicatorColor(R.color.home_page_title_bar_background)
        // A tab tap moves the pager, and the page listener below keeps the indicator in step with
        // swipes.
        navAdapter.setOnTabClickListener(TabNavigatorAdapter.OnTabClickListener { position ->
            setMainPage(
                this,
                position)
        })
        commonNavigator.adapter = (navAdapter)
        commonNavigator.isAdjustMode = (true)
        findViewById<MagicIndicator>(R.id.main_indicator).navigator = (commonNavigator)
        val fragments = arrayListOf<Fragment>()

        val dynamicUserFragment = DynamicUserFragment()
        dynamicUserFragment.setUserId(userInfo!!.uid.toInt())
        if (userInfo!!.isRelease) {
            fragments.add(dynamicUserFragment)
            if (informationFragment != null) {
                fragments.add(informationFragment!!)
            }
        } else {
            if (informationFragment != null) {
                fragments.add(informationFragment!!)
            }
            fragments.add(dynamicUserFragment)
        }

        pagerAdapter = TabPagerAdapter(supportFragmentManager, fragments)
        findViewById<AutoHeightViewPager>(R.id.main_viewpager).setAdapter(pagerAdapter)
        findViewById<AutoHeightViewPager>(R.id.main_viewpager)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    findViewById<MagicIndicator>(R.id.main_indicator).onPageScrolled(
                        position,
                        positionOffset,
                        positionOffsetPixels)
                }

                // requestLayout lets the auto-height pager measure again for the newly selected
                // page.
                override fun onPageSelected(position: Int) {
                    findViewById<AutoHeightViewPager>(R.id.main_viewpager).requestLayout()
                    findViewById<MagicIndicator>(R.id.main_indicator).onPageSelected(position)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    findViewById<MagicIndicator>(R.id.main_indicator).onPageScrollStateChanged(state)
                }
            })
        // The information fragment receives the profile before requestUserData and initData run,
        // since both calls come after setUserInfo.
        findViewById<AutoHeightViewPager>(R.id.main_viewpager).setCurrentItem(0)
        if (informationFragment != null) {
            informationFragment!!.setUserInfo(userInfo!!)
        }
        if (informationFragment != null) {
            informationFragment!!.requestUserData()
        }
        if (informationFragment != null) {
            informationFragment!!.initData()
        }
    }

    private fun onHomeClick(activity: NewUserInfoActivity, view: View) {
        activity.goToRoom()
    }

    /**
     * Fills the header from userInfo, which must be non-null. Everything inside the isPaused check
     * is skipped while paused; the headwear section after it runs regardless. A pass covers the
     * car animation, official icons, hat, background photos, ID badge, name highlight, levels, VIP
     * and SVIP marks, counts, signature, avatar, gender, country, titles, gift ranks and
     * achievements. It then requests the follow state and the visitor room and sets the CP level.
     */
    private fun refreshUserInfo() {
        if (!isPaused) {
            removeStatusFragment()


            // requestClearVisiAdd is sent only for one's own profile.
            if (isSelf()) {
                CoreManager.getCore(IUserCore::class.java).requestClearVisiAdd(userInfo!!.uid)
            }
            AppConfig.getOverrideString(targetUid.toString())

            // The car animation needs the special-gift setting on and plays at most once, tracked
            // by giftCarPlayed. A giftCarVO with a vapUrl takes priority and plays through the
            // AnimView; otherwise a non-empty carUrl plays as SVGA. The flag is set before the
            // asynchronous load, so another refresh cannot start a second copy.
            if (userInfo != null && Constants.specialEffectsSetting?.isOpenSpecialGift == true) {
                // 检测新版礼物的车载是否动画是否播放
                if (userInfo!!.giftCarVO != null && userInfo!!.giftCarVO.vapUrl != null && !giftCarPlayed) {
                    val vapUrl = UrlUtil.decrypt(userInfo!!.giftCarVO.vapUrl, UrlUtil.KEY)
                    giftCarPlayed = true
                    // A resource hook is installed only when typeV2 equals 2. It fills the
                    // animation's tagged image and text slots from giftCarVO.fillParamList,
                    // matching each parameter's key to the slot tag.
                    if (userInfo!!.giftCarVO.typeV2 == 2) {
                        findViewById<AnimView>(R.id.playerView).setFetchResource(object : IFetchResource {


                            // Each fill parameter whose key equals the tag starts a Glide bitmap
                            // load of its content into BitmapReadyTarget, which gets the player's
                            // callback. An empty list answers null at once. With a non-empty list
                            // and no matching key, neither Glide nor the callback is called here.
                            override fun fetchImage(resource: Resource, bitmap: (Bitmap?) -> Unit) {
                                //资源tag
                                val tag = resource.tag
                                //加载url图片资源
                                if (userInfo!!.giftCarVO.fillParamList.size > 0) {
                                    for (i in userInfo!!.giftCarVO.fillParamList.indices) {
                                        if ((userInfo!!.giftCarVO.fillParamList[i] as GiftCarFillParam).key == tag) {
                                            Glide.with(BasicConfig.INSTANCE.appContext)
                                                .asBitmap()
                                                .load((userInfo!!.giftCarVO.fillParamList[i] as GiftCarFillParam).content)
                                                .into(BitmapReadyTarget(bitmap))
                                        }
                                    }
                                } else {
                                    bitmap(null)
                                }
                            }

                            // Text slots use the same matching and are answered synchronously with
                            // the parameter content. Duplicate keys call result once per match,
                            // and an empty list answers null.
                            override fun fetchText(resource: Resource, result: (String?) -> Unit) {
                                //资源tag
                                val tag = resource.tag
                                if (userInfo!!.giftCarVO.fillParamList.size > 0) {
                                    for (i in userInfo!!.giftCarVO.fillParamList.indices) {
                                        if ((userInfo!!.giftCarVO.fillParamList[i] as GiftCarFillParam).key == tag) {
                                            result((userInfo!!.giftCarVO.fillParamList[i] as GiftCarFillParam).content)
                                        }
                                    }
                                } else {
                                    result(null)
                                }
                            }

                            // Recycles every bitmap the player hands back when it releases its
                            // slots.
                            override fun releaseResource(releasingList: List<Resource>) {
                                if (releasingList.isNotEmpty()) {
                                    var i = 0
                                    val size = releasingList.size
                                    while (i < size) {
                                        //释放所有的url图片
                                        val bitmap: Bitmap? = releasingList[i].bitmap
                                        bitmap?.recycle()
                                        i++
                                    }
                                }
                            }
                        })
                    }

                    // VapUtil resolves the decrypted URL to a local file. With a file, the player
                    // is shown and started, and the car sound plays when soundResources is set. A
                    // null file leaves the player hidden. The listener from initPlayer hides the
                    // player when playback completes.
                    VapUtil.playVap(vapUrl) { file: File? ->
                        if (file != null) {
                            findViewById<AnimView>(R.id.playerView).visibility = View.VISIBLE
                            findViewById<AnimView>(R.id.playerView).startPlay(file)
                            if (!userInfo!!.soundResources.isNullOrEmpty()) {
                                SVGUtil.playCarVoice(userInfo!!.soundResources)
                            }
                        }
                    }
                } else if (userInfo!!.carUrl != null && userInfo!!.carUrl.isNotEmpty() && !giftCarPlayed) {
                    // SVGA fallback: SVGUtil parses the decrypted carUrl and delivers it to
                    // svgaCallback, which plays a single loop.
                    val carUrl: String = UrlUtil.decrypt(userInfo!!.carUrl, UrlUtil.KEY)
                    LogUtil.log("SVGAParser", "播放 SVGUtil startPlay");
                    giftCarPlayed = true
                    // Only onFinished acts; it hides and clears the car view after its single
                    // loop.
                    findViewById<SVGAImageView>(R.id.user_svg_car).setCallback(object : SVGACallback {
                        override fun onFinished() {
                            //播放完成
                            LogUtil.log("SVGAParser", "播放 SVGUtil onFinished")
                            findViewById<SVGAImageView>(R.id.user_svg_car).visibility = View.GONE
                            findViewById<SVGAImageView>(R.id.user_svg_car).stopAnimation()
                            findViewById<SVGAImageView>(R.id.user_svg_car).clear()
                        }

                        override fun onPause() {
                            //暂停
                        }

                        override fun onStep(frame: Int, percentage: Double) {}
                        override fun onRepeat() {
                            //重复播放
                        }
                    })
                    SVGUtil.playSvg(carUrl, baseContext, svgaCallback);
                    if (!userInfo!!.soundResources.isNullOrEmpty()) {
                        SVGUtil.playCarVoice(userInfo!!.soundResources)
                    }
                }
            }

            // The icon row is emptied before adding, so repeated refreshes do not duplicate icons.
            // Each icon is 15 dp high with wrap width and a 5 dp start margin, and all of them
            // share one LayoutParams object. Each entry is cast to String and turned into a URL by
            // AppConfig.toIconUrl.
            if (userInfo!!.iconList != null && userInfo!!.iconList.size > 0) {
                val iconHeight = UIUtil.dip2px(baseContext, 15.0)
                val imageSize = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    iconHeight)
                imageSize.marginStart = ScreenUtil.dip2px(5f)
                findViewById<LinearLayout>(R.id.ll_official).removeAllViews();
                for (i in userInfo!!.iconList.indices) {
                    val imageView: ImageView = ImageView(baseContext)
                    imageView.layoutParams = imageSize
                    ImageLoadUtils.loadImage(baseContext,
                        AppConfig.toIconUrl(userInfo!!.iconList[i] as String),
                        imageView)
                    findViewById<LinearLayout>(R.id.ll_official).addView(imageView)
                }
                findViewById<LinearLayout>(R.id.ll_official).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.ll_official).removeAllViews();
                findViewById<LinearLayout>(R.id.ll_official).visibility = View.GONE
            }

            // The hat is shown only when roomMicHat is non-empty. An empty value leaves the view
            // as it was.
            if (!userInfo!!.roomMicHat.isNullOrEmpty()) { //头盔
                findViewById<ImageView>(R.id.iv_user_hat).visibility = View.VISIBLE
                ImageLoadUtils.loadImage(this,
                    userInfo!!.roomMicHat,
                    findViewById<ImageView>(R.id.iv_user_hat))
            }

            if (userInfo!!.nameplate >= 0) {
                TextUtils.isEmpty(userInfo!!.familyName)
            }
            if (userInfo!!.gender == 1) getString(R.string.user_Boy) else getString(R.string.user_Girl)
            try {
                if (userInfo!!.birth != 0L) {
                    TimeUtil.getAge(Date(userInfo!!.birth)).toString()
                }
            } catch (e: Exception) {
            }

            //背景相册数据处理
            backgroundPhotos.clear()

            // A new pager adapter is created on each pass.
            bgPagerAdapter = UserBgPagerAdapter(this)

            //背景个人相册照片列表
            if (userInfo!!.backgroundPhoto != null && userInfo!!.backgroundPhoto.isNotEmpty()) {
                // shuffle reorders the profile's own list in place, so each refresh shows the
                // photos in a new order, with the first one selected. With no photos, the avatar
                // stands in as a single photo. That keeps the list non-empty for the index 0
                // access and for the modulo in onPageSelected.
                userInfo!!.backgroundPhoto.shuffle()
                backgroundPhotos.addAll(userInfo!!.backgroundPhoto!!)
            } else {
                val photo = PrivatePhoto()
                photo.photoUrl = userInfo!!.avatar
                backgroundPhotos.add(photo)
            }
            backgroundPhotos[0].isSelect = true
            bgPagerAdapter!!.setPhotos(backgroundPhotos)
            bgPhotoAdapter!!.setData(backgroundPhotos)
            findViewById<UltraViewPager>(R.id.bg_roll_view).adapter = bgPagerAdapter
            findViewById<UltraViewPager>(R.id.bg_roll_view).refresh()
            // Infinite looping with a 3000 ms auto-scroll is turned on only when there is more
            // than one page; a single page stops auto-scroll.
            if (bgPagerAdapter!!.count > 1) {
                findViewById<UltraViewPager>(R.id.bg_roll_view).setInfiniteLoop(true)
                findViewById<UltraViewPager>(R.id.bg_roll_view).setAutoScroll(3000)
            } else {
                findViewById<UltraViewPager>(R.id.bg_roll_view).stopAutoScroll()
            }
            bgPagerAdapter?.notifyDataSetChanged()
            bgPhotoAdapter?.notifyDataSetChanged()

            // Exactly one ID style is shown, in this priority: customized ID, then pretty number,
            // then plain ID. The customized view keeps its layout height and takes width = height
            // × art width ÷ art height in integer math. Example: height 60 with art 200 × 50 gives
            // width 240. A non-empty svag plays as decrypted SVGA, otherwise a still image is
            // loaded, and the Chinese locale uses the A variants.
            if (userInfo!!.customizedIdVO != null) {
                findViewById<HighlightTextView>(R.id.tv_user_id).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.ll_id_bg_pretty_erban_no).visibility = View.GONE
                findViewById<SVGAImageView>(R.id.siv_customize_id).visibility = View.VISIBLE
                if (userInfo!!.customizedIdVO.height > 0) {
                    findViewById<SVGAImageView>(R.id.siv_customize_id).layoutParams.width =
                        findViewById<SVGAImageView>(R.id.siv_customize_id).layoutParams.height * userInfo!!.customizedIdVO.width / userInfo!!.customizedIdVO.height
                }
                if (!userInfo!!.customizedIdVO.svag.isNullOrEmpty()) {
                    if (ConfigUtil.LocaleHelper.isChinese()) {
                        SVGUtil.playSvg(UrlUtil.decrypt(userInfo!!.customizedIdVO.svagA,
                            UrlUtil.KEY), this, findViewById<SVGAImageView>(R.id.siv_customize_id))
                    } else {
                        SVGUtil.playSvg(UrlUtil.decrypt(userInfo!!.customizedIdVO.svag,
                            UrlUtil.KEY), this, findViewById<SVGAImageView>(R.id.siv_customize_id))
                    }
                } else {
                    if (ConfigUtil.LocaleHelper.isChinese()) {
                        GlideApp.with(this@NewUserInfoActivity)
                            .load(userInfo!!.customizedIdVO.picA)
                            .into(findViewById<SVGAImageView>(R.id.siv_customize_id))
                    } else {
                        GlideApp.with(this@NewUserInfoActivity)
                            .load(userInfo!!.customizedIdVO.pic)
                            .into(findViewById<SVGAImageView>(R.id.siv_customize_id))
                    }
                }
            } else if (userInfo!!.isHasPrettyErbanNo) {
                findViewById<HighlightTextView>(R.id.tv_user_id).visibility = View.GONE
                findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).setTypeface(null,
                    Typeface.BOLD)
                findViewById<ImageView>(R.id.iv_id_pretty_erban_no).visibility = View.VISIBLE

                // Levels 1, 2 and 3 each have their own icon and text color. Level 0 gets the base
                // icon and keeps the current color. Every other value, negatives included, falls
                // into the last style.
                when (userInfo!!.prettyErbanLev) {
                    0 -> {
                        findViewById<ImageView>(R.id.iv_id_pretty_erban_no).setImageResource(R.drawable.id_icon)
                    }
                    1 -> {
                        findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).setTextColor(ContextCompat.getColor(this,
                            R.color.color_ff1BB52A))
                        findViewById<ImageView>(R.id.iv_id_pretty_erban_no).setImageResource(R.drawable.id_icon_1)
                    }
                    2 -> {
                        findViewById<ImageView>(R.id.iv_id_pretty_erban_no).setImageResource(R.drawable.id_icon_2)
                        findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).setTextColor(ContextCompat.getColor(this,
                            R.color.color_ff028BE0))
                    }
                    3 -> {
                        findViewById<ImageView>(R.id.iv_id_pretty_erban_no).setImageResource(R.drawable.id_icon_3)
                        findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).setTextColor(ContextCompat.getColor(this,
                            R.color.color_ffF60080))
                    }
                    else -> {
                        findViewById<ImageView>(R.id.iv_id_pretty_erban_no).setImageResource(R.drawable.id_icon_4)
                        findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).setTextColor(ContextCompat.getColor(this,
                            R.color.color_ffF4020B))
                    }
                }
                findViewById<RelativeLayout>(R.id.ll_id_bg_pretty_erban_no).visibility = View.VISIBLE
                findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).text =
                    "" + userInfo!!.erbanNo
                // An svipGrade of 3 or more turns on the highlight effect for the number. Lower
                // grades stop it, so a reused view does not keep an earlier effect.
                if (userInfo!!.svipGrade >= 3) {
                    findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).setUserInfo(this@NewUserInfoActivity,
                        userInfo!!.svipGrade,
                        userInfo!!.vipGrade)
                } else {
                    findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).highlightAnimHolder.stopHighlightEffect()
                }
            } else {
                findViewById<HighlightTextView>(R.id.tv_user_id).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.ll_id_bg_pretty_erban_no).visibility = View.GONE
                findViewById<HighlightTextView>(R.id.tv_user_id).text = "ID ${userInfo!!.erbanNo}"
                if (userInfo!!.svipGrade >= 3) {
                    findViewById<HighlightTextView>(R.id.tv_user_id).setUserInfo(this@NewUserInfoActivity,
                        userInfo!!.svipGrade,
                        userInfo!!.vipGrade)
                } else {
                    findViewById<HighlightTextView>(R.id.tv_user_id).highlightAnimHolder.stopHighlightEffect()
                }
            }

            // The name highlight applies from svipGrade 3 or any vipGrade above 0. Otherwise the
            // effect is stopped and the name is reset to white.
            if ((userInfo!!.svipGrade >= 3) || userInfo!!.vipGrade > 0) {
                findViewById<HighlightTextView>(R.id.info_tv_user_name).setUserInfo(this@NewUserInfoActivity,
                    userInfo!!.svipGrade,
                    userInfo!!.vipGrade)
            } else {
                findViewById<HighlightTextView>(R.id.info_tv_user_name).highlightAnimHolder.stopHighlightEffect()
                findViewById<HighlightTextView>(R.id.info_tv_user_name).setTextColor(resources.getColor(
                    R.color.white))
            }
            // These listeners are set again on every refresh, replacing the previous ones. The
            // copy button copies the customized ID when one exists.
            findViewById<HighlightTextView>(R.id.tv_user_id).setOnClickListener {
                this.onVisitorIdClick(this,
                    it)
            }
            findViewById<ImageView>(R.id.iv_copy_id).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_copy_id).setOnClickListener { this.onCopyIdClick(this, it) }
            findViewById<HighlightTextView>(R.id.tv_user_id_pretty_erban_no).setOnClickListener {
                this.copyErbanNoClick(this,
                    it)
            }
            findViewById<EmojiTextView>(R.id.info_tv_user_name).setContent(userInfo!!.nick)
            findViewById<TextView>(R.id.tv_title).text = userInfo!!.nick
            findViewById<TextView>(R.id.tv_user_visi).text =
                StringUtils2.formatCount(userInfo!!.visitNum)
            // The SVIP asset name is clamped at 6: grade 9 loads svip_mp_6.svga, and grade 2 loads
            // svip_mp_2.svga.
            val svipLevel = userInfo!!.svipGrade
            if (svipLevel > 0) {
                findViewById<SVGAImageView>(R.id.u_sv_svip).visibility = View.VISIBLE
                SVGUtil.playLocalSvg(
                    "svip/svip_mp_" + (if (svipLevel > 6) 6 else svipLevel) + ".svga",
                    this,
                    findViewById<SVGAImageView>(R.id.u_sv_svip))
            } else {
                findViewById<SVGAImageView>(R.id.u_sv_svip).visibility = View.GONE
            }

            findViewById<LevelView>(R.id.level_info).visibility = View.VISIBLE
            findViewById<LevelView>(R.id.level_info).setSVipLevel(0)
            findViewById<LevelView>(R.id.level_info).setExperLevel(userInfo!!.experLevel)
            findViewById<LevelView>(R.id.level_info).setCharmLevel(userInfo!!.charmLevel)

            findViewById<LevelView>(R.id.level_info).setNewExperLevel(userInfo!!.newExpLevel)
            findViewById<LevelView>(R.id.level_info1).visibility = View.VISIBLE
            findViewById<LevelView>(R.id.level_info1).setMedal(userInfo!!.wearVo)

            // The drawable name is "vip" plus the grade clamped at 8, found with getIdentifier.
            // Example: grade 11 looks up vip8. For grade 0 the logo is not hidden here.
            val vipGrade = userInfo!!.vipGrade
            if (vipGrade > 0) {
                try {
                    val gradeIndex =
                        if ((vipGrade > 8)) 8 else vipGrade // 如果等级大于8  则使用会员等级最大值 8
                    val res: Int = resources.getIdentifier("vip$gradeIndex", "drawable", packageName)
                    findViewById<ImageView>(R.id.iv_vip_logo).setImageResource(res)
                    findViewById<ImageView>(R.id.iv_vip_logo).visibility = View.VISIBLE
                } catch (e: Exception) {
                    Logger.d("资源图片不存在");
                }
            }

            SVGUtil.playSVipSvga(userInfo!!.svipGrade, this, findViewById(R.id.siv_user_vip_level))

            findViewById<LinearLayout>(R.id.ll_fans_and_f).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_user_attentions).text =
                StringUtils2.formatCount(userInfo!!.followNum)
            findViewById<TextView>(R.id.tv_user_fans).text =
                StringUtils2.formatCount(userInfo!!.fansNum)
            // An empty description shows a placeholder, and the placeholder differs between one's
            // own page and someone else's.
            if (TextUtils.isEmpty(userInfo!!.userDesc)) {
                if (isSelf()) {
                    findViewById<TextView>(R.id.tv_signature).text = getString(R.string.signature_text)
                } else {
                    findViewById<TextView>(R.id.tv_signature).text =
                        getString(R.string.other_signature_text)
                }
            } else {
                findViewById<TextView>(R.id.tv_signature).text = userInfo!!.userDesc
            }
            ImageLoadUtils.loadAvatarWithSuffix(this,
                userInfo!!.avatar,
                findViewById<CircleImageView>(R.id.iv_user_head),
                AppConfig.DEFAULT_AVATAR_SUFFIX)

            findViewById<ImageView>(R.id.iv_gender).visibility = View.VISIBLE
            if (userInfo!!.gender == 1) {
                findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.icon_man)
            } else {
                findViewById<ImageView>(R.id.iv_gender).setImageResource(R.drawable.icon_women)
            }

            // An empty country falls back to the "SA" code before the lookup. A null result leaves
            // the country text untouched; otherwise the display name is shown after a separator.
            val country = if (TextUtils.isEmpty(userInfo!!.country)) "SA" else userInfo!!.country
            val countryInfo = CountryUtils.getCountryOrDefault(baseContext, country, userInfo!!.uid)
            if (countryInfo != null) {
                findViewById<TextView>(R.id.tv_country).visibility = View.VISIBLE
                ("  |  " + CountryUtils.getCountryDisplayName(countryInfo)).also {
                    findViewById<TextView>(R.id.tv_country).text = it
                }
            }

            // A dynamic title plays SVGA and a static one shows an image. The Chinese locale uses
            // the A variant only when it is non-empty, and otherwise the default URL.
            if (userInfo!!.userTitle != null) {
                findViewById<UserTitleView>(R.id.user_title_view).visibility = View.VISIBLE

                if (userInfo!!.userTitle!!.dynamic) {
                    if (ConfigUtil.LocaleHelper.isChinese() && userInfo!!.userTitle!!.picUrlTwoA.isNotEmpty()) {
                        findViewById<UserTitleView>(R.id.user_title_view).playSvga(userInfo!!.userTitle!!.picUrlTwoA)
                    } else {
                        findViewById<UserTitleView>(R.id.user_title_view).playSvga(userInfo!!.userTitle!!.picUrlTwo)
                    }
                } else {
                    if (ConfigUtil.LocaleHelper.isChinese() && userInfo!!.userTitle!!.picUrlA.isNotEmpty()) {
                        findViewById<UserTitleView>(R.id.user_title_view).showImage(userInfo!!.userTitle!!.picUrlA)
                    } else {
                        findViewById<UserTitleView>(R.id.user_title_view).showImage(userInfo!!.userTitle!!.picUrl)
                    }
                }
            } else {
                findViewById<UserTitleView>(R.id.user_title_view).visibility = View.GONE
            }


            // The title list is cleared and rebuilt on every pass and shown only when the list is
            // non-empty. LayoutParams are read after addView because the FlexboxLayout supplies
            // them at that point. Each title is 86 × 24 dp with a 6 dp end margin.
            findViewById<FlexboxLayout>(R.id.user_title_list).removeAllViews()
            if (userInfo?.userTitleVOListMin != null) {
                if (userInfo?.userTitleVOListMin!!.size > 0) {
                    findViewById<FlexboxLayout>(R.id.user_title_list).visibility = View.VISIBLE
                } else {
                    findViewById<FlexboxLayout>(R.id.user_title_list).visibility = View.GONE
                }
            } else {
                findViewById<FlexboxLayout>(R.id.user_title_list).visibility = View.GONE
            }

            userInfo?.userTitleVOListMin?.forEach { item ->

                val userTitle = UserTitleView(baseContext)
                findViewById<FlexboxLayout>(R.id.user_title_list).addView(userTitle)
                val params = userTitle.layoutParams as FlexboxLayout.LayoutParams
                params.marginEnd = DensityUtil.dp2px(6f)
                params.height = DensityUtil.dp2px(24f)
                params.width = DensityUtil.dp2px(86f)
                userTitle.layoutParams = params
                userTitle.showTitle(item)
            }

            // The gift rank row is shown only for a non-empty list and is then rebuilt from
            // scratch.
            if (userInfo?.userGiftRankVOS != null) {
                if (userInfo?.userGiftRankVOS!!.size > 0) {
                    giftRankLayout.visibility = View.VISIBLE
                } else {
                    giftRankLayout.visibility = View.GONE
                }
            } else {
                giftRankLayout.visibility = View.GONE
            }
            giftRankLayout.removeAllViews()


            //添加内容数据
            userInfo?.userGiftRankVOS?.forEach { item ->
                val inflate =
                    LayoutInflater.from(baseContext).inflate(R.layout.item_user_gift_rank, null)
                // Ranks 0, 1 and 2 get the first, second and third backgrounds; null or other
                // ranks keep the layout's default. The item is inflated without a parent, so its
                // FlexboxLayout params exist only after addView.
                ImageLoadUtils.loadImage(baseContext, item.giftUrl, inflate.findViewById(R.id.iv_gift))
                if (item.rank != null && item.rank.toInt() == 0) {
                    inflate.findViewById<RelativeLayout>(R.id.rl_item).background =
                        resources.getDrawable(R.drawable.ic_user_gift_rank_first)
                } else if (item.rank != null && item.rank.toInt() == 1) {
                    inflate.findViewById<RelativeLayout>(R.id.rl_item).background =
                        resources.getDrawable(R.drawable.ic_user_gift_rank_second)
                } else if (item.rank != null && item.rank.toInt() == 2) {
                    inflate.findViewById<RelativeLayout>(R.id.rl_item).background =
                        resources.getDrawable(R.drawable.ic_user_gift_rank_third)
                }
                giftRankLayout.addView(inflate)
                val params = inflate.layoutParams as FlexboxLayout.LayoutParams
                params.marginEnd = DensityUtil.dp2px(6f)
                inflate.layoutParams = params
            }

            // These three calls run on every refresh, so each resume requests the follow state and
            // the visitor room again.
            refreshAchievements()
            checkPraised()
            requestVisitorRoom()

            // The last cpData entry marked top wins. With none marked, the CP level is left
            // unchanged.
            if (userInfo != null) {
                var currentCp: RelationshipUserCurrent? = null
                userInfo!!.cpData?.forEach {
                    if (it.top) {
                        currentCp = it
                    }
                }
                if (currentCp != null) {
                    findViewById<LevelView>(R.id.level_info).setCpLevel(currentCp!!.grade);
                }
            }
        }

        //加载挂件
        if (!userInfo!!.headwearUrl.isNullOrEmpty()) {
            // Runs even while paused. A non-empty vgg hides the still image and plays an endlessly
            // looping SVGA, started once per resume as tracked by headwearPlayed. Otherwise
            // headwearUrl loads as a still image. With no headwear, both views stay as they were.
            if (!userInfo!!.vgg.isNullOrEmpty()) {
                if (!headwearPlayed) {
                    findViewById<SVGAImageView>(R.id.iv_headwear_svg).stopAnimation(true);
                    headwearPlayed = true
                    findViewById<ImageView>(R.id.iv_headwear).visibility = View.INVISIBLE
                    findViewById<SVGAImageView>(R.id.iv_headwear_svg).visibility = View.VISIBLE
                    findViewById<SVGAImageView>(R.id.iv_headwear_svg).setLoops(-1);
                    SVGUtil.playSvg(userInfo!!.vgg,
                        this@NewUserInfoActivity,
                        findViewById<SVGAImageView>(R.id.iv_headwear_svg))
                }
            } else {
                ImageLoadUtils.loadImage(this,
                    userInfo!!.headwearUrl,
                    findViewById<ImageView>(R.id.iv_headwear));
            }
        }

    }

    /**
     * Both the plain ID and the pretty number copy erbanNo to the clipboard and show the same
     * toast.
     */
    private fun onVisitorIdClick(activity: NewUserInfoActivity, view: View) {
        ClipboardUtil.copy(activity, "" + activity.userInfo!!.erbanNo)
        activity.showToastText(activity.getString(R.string.copy_id_success))
    }

    /**
     * Copies the customized ID as a Long when the profile has one, and erbanNo otherwise. The
     * toast is the same either way.
     */
    private fun onCopyIdClick(activity: NewUserInfoActivity, view: View) {
        if (activity.userInfo!!.customizedIdVO != null) {
            ClipboardUtil.copy(activity,
                "" + activity.userInfo!!.customizedIdVO.customizedId.toLong())
            activity.showToastText(activity.getString(R.string.copy_id_success))
        } else {
            ClipboardUtil.copy(activity, "" + activity.userInfo!!.erbanNo)
            activity.showToastText(activity.getString(R.string.copy_id_success))
        }
    }

    private fun copyErbanNoClick(activity: NewUserInfoActivity, view: View) {
        ClipboardUtil.copy(activity, "" + activity.userInfo!!.erbanNo)
        activity.showToastText(activity.getString(R.string.copy_id_success))
    }

    private fun setMainPage(activity: NewUserInfoActivity, position: Int) {
        activity.findViewById<AutoHeightViewPager>(R.id.main_viewpager).setCurrentItem(position)
    }

    /**
     * Evaluated again on each call against the current account uid.
     */
    private fun isSelf(): Boolean {
        return CoreManager.getCore(IAccountCore::class.java).currentUid == targetUid
    }

    /**
     * On one's own page, edit and home are shown while more, follow, chat and the bottom bar are
     * hidden. On another user's page, add-background and edit are hidden while more, home and the
     * bottom bar are shown. Follow and chat keep their layout visibility there.
     */
    private fun updateBottomBar() {
        if (isSelf()) {
            findViewById<ImageView>(R.id.iv_user_info_edit).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_home).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_attention).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_chat).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_user_bottom).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.add_user_bg).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_user_info_edit).visibility = View.GONE
            findViewById<ImageView>(R.id.iv_more).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_home).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_user_bottom).visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Blacklist results from the friend core only show a toast. The menu title is recomputed the
     * next time the menu opens.
     */
    @CoreEvent(coreClientClass = IIMFriendCoreClient::class)
    fun addBlackListSuccess() {
        showToastText(getString(R.string.has_black));
    }

    @CoreEvent(coreClientClass = IIMFriendCoreClient::class)
    fun removeBlackListSuccess() {
        showToastText(getString(R.string.cancel_black))
    }

    /**
     * Unfollow succeeded: the spinner from toggleAttention is closed and the icon flips to
     * unliked.
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraise(uid: Long) {
        showToastText(getString(R.string.cancel_attention_success))
        loadingDialog.dismiss()
        isLiked = false
        updateLikeIcon()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onCanceledPraiseFaith(error: String) {
        loadingDialog.dismiss()
        showToastText(error)
    }

    /**
     * Sets the layout and targetUid and sizes the backgrounds from the screen width in integer
     * math: 1080 px gives 1080/3×5 = 1800 and 1080/7×3 = 462. It then creates the information
     * fragment and wires the lists, player, pager, app bar and clicks. The profile itself is
     * requested in onResume, not here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_user_info)
        targetUid = intent.getLongExtra(EXTRA_USER_ID, 0)

        findViewById<SVGAImageView>(R.id.siv_bg).layoutParams.height =
            ScreenUtil.getScreenWidth(this@NewUserInfoActivity) / 3 * 5
        findViewById<SVGAImageView>(R.id.siv_small_bg).layoutParams.height =
            ScreenUtil.getScreenWidth(this@NewUserInfoActivity) / 7 * 3

        informationFragment = InformationUserFragment()
        informationFragment!!.setUserId(targetUid)
        CoreManager.getCore(IUserCore::class.java).getUserIcon()
        CoreManager.getCore(IPraiseCore::class.java).getShield(targetUid)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.user_achievement).layoutManager = layoutManager
        achievementAdapter = RankAdapter(this)
        achievementAdapter!!.setRankList(achievements)
        findViewById<RecyclerView>(R.id.user_achievement).adapter = achievementAdapter
        initPlayer()
        AnalyticsUtils.logEvent(applicationContext, "in_user_page")
        applyStatusBarMarginFrame(findViewById<Toolbar>(R.id.toolbar))

        findViewById<UltraViewPager>(R.id.bg_roll_view)
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // The looping pager reports positions past the end of the list, so the index
                    // is taken modulo the list size. Example: 3 photos and position 7 select index
                    // 1.
                    val currentPosition: Int = position % backgroundPhotos.size
                    for (photo2 in backgroundPhotos) {
                        photo2.isSelect = false
                    }
                    if (backgroundPhotos.size > currentPosition) {
                        backgroundPhotos[currentPosition].isSelect = true
                    }
                    bgPhotoAdapter?.notifyDataSetChanged()
                }
            })

        bgPhotoAdapter = UserPrivatePhotoAdapter()
        findViewById<RecyclerView>(R.id.bg_rv).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.bg_rv).adapter = bgPhotoAdapter
        bgPhotoAdapter?.setOnPhotoClickListener { photo, position ->
            this.selectBgPhoto(photo,
                position)
        }


        // 滑动监听事件
        findViewById<AppBarLayout>(R.id.toolbar_layout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            this@NewUserInfoActivity.onAppBarOffsetChanged(appBarLayout,
                verticalOffset)
        })

        bindClickListeners()

    }

    /**
     * Applies the update only when its uid is targetUid. The loading dialog is dismissed either
     * way, and the information fragment is re-fed with the new profile.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onCurrentUserInfoUpdate(accountInfo: UserInfo) {
        loadingDialog.dismiss()
        if (accountInfo.uid == targetUid) {
            userInfo = accountInfo
            refreshUserInfo()
            if (informationFragment != null) {
                informationFragment!!.setUserInfo(userInfo!!)
            }
            if (informationFragment != null) {
                informationFragment!!.initData()
            }
        }
    }

    /**
     * Every SVGA view loses its callback and is stopped and cleared before super.onDestroy, so no
     * animation keeps playing or calls back into this activity after teardown.
     */
    override fun onDestroy() {
        findViewById<UserTitleView>(R.id.user_title_view).release()

        findViewById<LevelView>(R.id.level_info).refreshMedals()
        findViewById<LevelView>(R.id.level_info1).refreshMedals()

        findViewById<SVGAImageView>(R.id.user_svg_car).setCallback(null)
        findViewById<SVGAImageView>(R.id.user_svg_car).visibility = View.GONE
        findViewById<SVGAImageView>(R.id.user_svg_car).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.user_svg_car).clear()

        findViewById<SVGAImageView>(R.id.iv_headwear_svg).setCallback(null)
        findViewById<SVGAImageView>(R.id.iv_headwear_svg).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.iv_headwear_svg).clear()

        findViewById<SVGAImageView>(R.id.u_sv_svip).setCallback(null)
        findViewById<SVGAImageView>(R.id.u_sv_svip).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.u_sv_svip).clear()

        bgSvga.setCallback(null)
        bgSvga.stopAnimation(true)
        bgSvga.clear()

        smallBgSvga.setCallback(null)
        smallBgSvga.stopAnimation(true)
        smallBgSvga.clear()

        findViewById<SVGAImageView>(R.id.siv_customize_id).setCallback(null)
        findViewById<SVGAImageView>(R.id.siv_customize_id).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.siv_customize_id).clear()

        findViewById<SVGAImageView>(R.id.siv_user_vip_level).setCallback(null)
        findViewById<SVGAImageView>(R.id.siv_user_vip_level).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.siv_user_vip_level).clear()

        super.onDestroy()
    }

    /**
     * Handles only answers to goToRoom, and the flag is cleared so later broadcasts are ignored. A
     * room with uid above 0 is entered by its owner uid. With no such room but a known visitor
     * room, the profile uid is used instead; otherwise a no-room toast is shown.
     */
    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetUserRoom(roomInfo: RoomInfo?) {
        if (!askedUserRoom) return
        askedUserRoom = false
        loadingDialog.dismiss()
        if (roomInfo != null && roomInfo.uid > 0) {
            val currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo
            if (currentRoomInfo != null && currentRoomInfo.uid == roomInfo.uid) {
                AVRoomActivity.start(this, roomInfo.uid)
            } else {
                AVRoomActivity.start(this, roomInfo.uid)
            }
        } else if (userRoom != null) {
            AVRoomActivity.start(this, userInfo!!.uid)
        } else {
            showToastText(getString(R.string.no_room))
        }
    }

    @CoreEvent(coreClientClass = IRoomCoreClient::class)
    fun onGetUserRoomFail(error: String) {
        if (!askedUserRoom) return
        askedUserRoom = false
        loadingDialog.dismiss()
        showToastText(error)
    }

    /**
     * Answer to checkPraised. It only sets the state and the icon and leaves the loading dialog
     * alone.
     */
    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLiked(isLiked: Boolean, uid: Long) {
        this.isLiked = isLiked
        updateLikeIcon()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onIsLikedFail(error: String) {
        loadingDialog.dismiss()
        showToastText(error)
    }

    /**
     * Pausing stops and hides the car animation at once. giftCarPlayed stays true, so the car is
     * not replayed on resume.
     */
    override fun onPause() {
        super.onPause()
        isPaused = true
        findViewById<SVGAImageView>(R.id.user_svg_car).setCallback(null)
        findViewById<SVGAImageView>(R.id.user_svg_car).visibility = View.GONE
        findViewById<SVGAImageView>(R.id.user_svg_car).stopAnimation(true)
        findViewById<SVGAImageView>(R.id.user_svg_car).clear()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraise(uid: Long) {
        loadingDialog.dismiss()
        showToastText(getString(R.string.attention_success_tip))
        isLiked = true
        updateLikeIcon()
    }

    @CoreEvent(coreClientClass = IPraiseClient::class)
    fun onPraiseFaith(error: String) {
        loadingDialog.dismiss()
        showToastText(error)
    }

    /**
     * Ban request results only close the spinner started in showBanDialog.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestAccBlock() {
        loadingDialog.dismiss()
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestAccBlockFail() {
        loadingDialog.dismiss()
    }

    /**
     * Replies for other uids are ignored. init must run first so friendCore and the bars are set.
     * initViewPager runs after the refresh and does its work only for the first reply.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfo(info: UserInfo) {
        if (info.uid == targetUid) {
            userInfo = info

            init()

            refreshUserInfo()

            initViewPager()
        }
    }


    /**
     * Merges the reply into userInfoCache and then removes the status overlay. An error reply
     * removes the overlay too.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfoMap(userInfoMap: LinkedHashMap<Long, UserInfo>) {
        for (entry in userInfoMap.entries) {
            userInfoCache[entry.key] = entry.value
        }

        if (userInfo != null) {
            val cpUsers = arrayListOf<UserInfo?>()
            for (uid in userInfo!!.cpList) {
                val user = userInfoCache[uid.toLong()]
                if (user != null) {
                    cpUsers += (user)
                }
            }
        }

        removeStatusFragment()
    }

    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfoMapError() {
        removeStatusFragment()
    }

    /**
     * Asks the core for the cached profile of targetUid and redraws from the userInfo field.
     * updatedInfo itself is not read.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfoUpdate(updatedInfo: UserInfo?) {
        CoreManager.getCore(IUserCore::class.java).getCacheUserInfoByUid(targetUid, true)
        refreshUserInfo()
    }

    /**
     * An empty error message falls back to the generic failure text.
     */
    @CoreEvent(coreClientClass = IUserClient::class)
    fun onRequestUserInfoUpdateError(error: String?) {
        loadingDialog.dismiss()
        showToastText(if (TextUtils.isEmpty(error)) getString(R.string.complete_info_failed_tip) else error)
    }

    /**
     * Each resume clears the pause flag, lets the headwear replay and requests fresh data, which
     * arrives at onRequestUserInfo. A profile already held is redrawn at once, so the screen is
     * not stale while waiting. On the first resume there is no profile yet.
     */
    override fun onResume() {
        super.onResume()
        isPaused = false
        headwearPlayed = false
        CoreManager.getCore(IUserCore::class.java).requestUserInfo(targetUid)
        if (userInfo != null) {
            init()
            refreshUserInfo()
        }
    }

    @CoreEvent(coreClientClass = IFileCoreClient::class)
    fun onUpload(url: String) {
        if (pendingUpload) {
            AnalyticsUtils.logEvent(applicationContext, "click_upload_headImg")
            CoreManager.getCore(IUserCore::class.java).requestUpdateUserBg(url, 0)
        }
    }

    /**
     * Upload failures close the loading dialog and show the same generic message whatever the
     * cause.
     */
    @CoreEvent(coreClientClass = IFileCoreClient::class)
    fun onUploadFail() {
        showToastText(getString(R.string.upload_failed))
        loadingDialog.dismiss()
    }

    @CoreEvent(coreClientClass = IFileCoreClient::class)
    fun onUploadFailMsg(msg: String) {
        showToastText(getString(R.string.upload_failed))
        loadingDialog.dismiss()
    }

    /**
     * Configures the AnimView once from onCreate: version-1 support on, fit-center scaling and one
     * loop. On completion and on destruction the view is hidden through post, which queues the
     * change on the UI thread whatever thread reports the event.
     */
    fun initPlayer() {
        findViewById<AnimView>(R.id.playerView).enableVersion1(true)
        findViewById<AnimView>(R.id.playerView).setScaleType(ScaleType.FIT_CENTER)
        findViewById<AnimView>(R.id.playerView).setLoop(1)
        findViewById<AnimView>(R.id.playerView).setAnimListener(object : IAnimListener {
            override fun onVideoConfigReady(config: AnimConfig): Boolean {
                return true
            }

            override fun onVideoStart() {
            }

            override fun onVideoRender(
                frameIndex: Int,
                config: AnimConfig?,
            ) {
            }

            override fun onVideoComplete() {
                findViewById<AnimView>(R.id.playerView).post {
                    findViewById<AnimView>(R.id.playerView).visibility = View.GONE
                }
            }

            override fun onVideoDestroy() {
                findViewById<AnimView>(R.id.playerView).post {
                    findViewById<AnimView>(R.id.playerView).visibility = View.GONE
                }
            }

            override fun onFailed(errorType: Int, errorMsg: String?) {
            }
        })

    }


    /**
     * Spacing for a three-column GridLayoutManager; any other layout manager fails the cast.
     * Column 0 gets no side gap, column 1 gets spacing − spacing / 2, and column 2 the full
     * spacing. The gap goes on the right in the Chinese locale and on the left otherwise. Example:
     * spacing 15 gives 0, 8 and 15. Rows after the first get topSpacing above them.
     */
    class GridSpacingItemDecoration(
        private val topSpacing: Int,
        private val spacing: Int,
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            val layoutManager: GridLayoutManager =
                parent.layoutManager as GridLayoutManager
            val position = layoutManager.getPosition(view)
            val column = position % 3 // item column

            outRect.left = 0
            outRect.right = 0
            var sideSpacing = spacing

            when (column) {
                0 -> {
                    sideSpacing = 0
                }

                1 -> {
                    sideSpacing -= sideSpacing / 2
                }
            }
            if (ConfigUtil.LocaleHelper.isChinese()) {
                outRect.right = sideSpacing;
            } else {
                outRect.left = sideSpacing;
            }

            outRect.bottom = 0

            if (position > 2) {
                outRect.top = topSpacing
            } else {
                outRect.top = 0
            }
        }



    }

}
