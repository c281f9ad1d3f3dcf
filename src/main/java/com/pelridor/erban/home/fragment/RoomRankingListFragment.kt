/*
 * Shows a room ranking list for one date period, fetched from the server, with a three-entry
 * header, a countdown to the period's end and a global/local country filter. Arguments set the
 * rank and date type, and initViews wires the adapter, pull-to-refresh and the filter popup.
 * Loading starts only after onViewReady sets started and the fragment becomes visible, through
 * setUserVisibleHint, onVisibilityChanged and onStartLoad. requestRankList fills the shared
 * rankList and the adapter's headData, stores the response for countDownHandler, and then starts
 * the countdown. The country field is shared by the popup, onCountryChanged and each request.
 */
package com.pelridor.erban.home.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.facebook.FacebookSdk
import com.pelridor.erban.R
import com.pelridor.erban.avroom.activity.AVRoomActivity
import com.pelridor.erban.base.BaseFragment
import com.pelridor.erban.common.widget.CircleImageView
import com.pelridor.erban.home.adapter.RankingListAdapter
import com.pelridor.erban.libcommon.api.ApiUrls
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient
import com.pelridor.erban.utils.AnalyticsUtils
import com.pelridor.erban.utils.CountryUtils
import com.pelridor.erban.ui.utils.ImageLoadUtils
import com.qualerix.module_base.util.DrawableUtils
import com.pelridor.xchat_core.find.BankingListInfo
import com.pelridor.xchat_core.user.IUserCore
import com.pelridor.xchat_framework.http.request.RequestParams
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.IAccountCore
import com.pelridor.xchat_framework.data.AppConfig
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper
import com.pelridor.xchat_framework.util.util.StringUtils2
import com.pelridor.xchat_framework.util.util.TimeUtils

open class RoomRankingListFragment : BaseFragment() {
    /**
     * Backing list for the adapter's body rows; each response clears it, moves its first entries
     * into the header and pads it with blank beans.
     */
    private var rankList: ArrayList<BankingListInfo.RankVoListBean> = arrayListOf()
    /**
     * Set by onViewReady; until then setUserVisibleHint changes are not forwarded to
     * onVisibilityChanged.
     */
    private var started: Boolean = false
    private lateinit var rankingListAdapter: RankingListAdapter
    /**
     * Date period code from the "index" argument: "1" daily, "2" weekly, anything else falls to
     * the monthly/total branches.
     */
    private var dateType: String = ""
    private var rankType: String = ""
    /**
     * Country filter sent with each request; an empty value selects the global label in
     * onStartLoad.
     */
    private var country = ""

    /**
     * Colours the three period tabs: type picks the highlight colour ("1" and "3" have their own,
     * others the default), and selected picks the tab ("1" daily, "2" weekly, anything else
     * monthly) that gets the highlight background and colour, while the other two get a
     * transparent background and the dim colour.
     */
    open fun updateTabStyles(type: String, selected: String, tvDaily: TextView, tvWeekly: TextView, tvMonthly: TextView) {
        // These lookups use !! on the app context's resources, so they throw if the app context is
        // not set.
        var selectedColor = BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_ffFE6270)!!
        if ("1" == type) {
            selectedColor = BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_8F3AFF)!!
        } else if ("3" == type) {
            selectedColor = BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_F58B01)!!
        }
        
        if ("1" == selected) {
            // 今日被選中
            tvDaily.setBackgroundResource(R.drawable.bg_shape_selected_ranking_list_room)
            tvWeekly.setBackgroundResource(R.color.transparent)
            tvMonthly.setBackgroundResource(R.color.transparent)

            tvDaily.setTextColor(selectedColor)
            tvWeekly.setTextColor(BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_b3ffffff)!!)
            tvMonthly.setTextColor(BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_b3ffffff)!!)
        } else if ("2" == selected) {
            // 本周被選中
            tvDaily.setBackgroundResource(R.color.transparent)
            tvWeekly.setBackgroundResource(R.drawable.bg_shape_selected_ranking_list_room)
            tvMonthly.setBackgroundResource(R.color.transparent)

            tvDaily.setTextColor(BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_b3ffffff)!!)
            tvWeekly.setTextColor(selectedColor)
            tvMonthly.setTextColor(BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_b3ffffff)!!)
        } else {
            // 本月被選中
            tvDaily.setBackgroundResource(R.color.transparent)
            tvWeekly.setBackgroundResource(R.color.transparent)
            tvMonthly.setBackgroundResource(R.drawable.bg_shape_selected_ranking_list_room)

            tvDaily.setTextColor(BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_b3ffffff)!!)
            tvWeekly.setTextColor(BasicConfig.INSTANCE.appContext?.resources?.getColor(R.color.color_b3ffffff)!!)
            tvMonthly.setTextColor(selectedColor)
        }
    }

    override fun readArguments(arguments: Bundle?) {
        super.readArguments(arguments)
        arguments?.let {
            // Bundle.getString returns null for a missing key, and null.toString() in Kotlin gives
            // the text "null", so both fields hold that text rather than staying empty.
            dateType = it.getString("index").toString()
            rankType = it.getString("type").toString()
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_ranking_list_room

    override fun onLazyLoad() {

    }

    /**
     * The adapter gets the shared rankList instance, so later changes to rankList show up after
     * notifyDataSetChanged; subclasses change the header layout, icon and highlight colour through
     * the three open getters.
     */
    override fun initViews() {
        rankingListAdapter = RankingListAdapter(
            this,
            rankList,
            R.layout.adapter_ranking_list_room,
            getHeadLayoutId(),
            getHeaderIconRes(),
            getHighlightColor()
        )
        rankingListAdapter.setRankingClickListener(object : RankingListAdapter.RankingClickListener {
            override fun onRankingClick(view: View?, item: BankingListInfo.RankVoListBean?) {
                this@RoomRankingListFragment.onRankItemClick(view, item)
            }
        })
        val layoutManager = LinearLayoutManager(mContext)
        mView.findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = layoutManager
        mView.findViewById<RecyclerView>(R.id.recycler_view)!!.adapter = rankingListAdapter
        // Pull-to-refresh reloads with the current rank type, date type and country, 20 entries
        // per page.
        mView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!.setOnRefreshListener { refreshData() }
        // The filter row opens the global/local popup anchored under itself.
        mView.findViewById<LinearLayout>(R.id.ll_rank_pop)!!.setOnClickListener { view -> onRankPopClick(view) }
    }

    private fun refreshData() {
        this@RoomRankingListFragment.requestRankList(rankType, dateType, "20", country)
    }

    /**
     * Latest response; countDownHandler reads its endTime, so it must be set before message 1 is
     * sent.
     */
    private var bankingInfo: BankingListInfo? = null
    protected fun setBankingInfo(bankingInfo: BankingListInfo?) {
        this.bankingInfo = bankingInfo
    }

    protected fun getBankingInfo(): BankingListInfo? = bankingInfo

    protected fun getDateType(): String = dateType

    /**
     * Makes the spinner show only on the first request, or after onCountryChanged resets it, and
     * not on later automatic loads.
     */
    private var firstLoad = true

    protected open fun getHeadLayoutId(): Int {
        return R.layout.adapter_head_ranking_list
    } 
    protected open fun getHeaderIconRes(): Int = R.mipmap.ic_star
    protected open fun getHighlightColor(): Int {
        return ContextCompat.getColor(mContext, R.color.color_ffFFF052)
    }
    
    /**
     * Sends the ranking request and rebuilds the list from the reply. The spinner is cleared on
     * both success and error. Each call also logs an analytics event through trackRankClick, so
     * refreshes count as clicks too.
     */
    protected fun requestRankList(type: String, dateType: String, pageSize: String, country: String) {
        trackRankClick()

        val params: MutableMap<String, String> = RequestParams.createParams()
        params.put("uid", CoreManager.getCore(IAccountCore::class.java).currentUid.toString())
        params.put("type", type)
        params.put("datetype", dateType)
        params.put("pageSize", pageSize)
        params.put("country", country)
        // Shows the spinner on the first request only; swipe refreshes already show it themselves.
        if (firstLoad) {
            mView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!.isRefreshing = true
            firstLoad = false
        }

        RxNetClient.getInstance().request(ApiUrls.getAllRankUrl(), params, object : RxNetClient.ResponseCallback<ServiceResult<BankingListInfo>>() {
                    override fun onError(e: Exception?) {
                        mView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!.isRefreshing = false
                    }

                    override fun onResponse(response: ServiceResult<BankingListInfo>?) {
                        mView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!.isRefreshing = false
                        // Drops a reply whose date type no longer matches this fragment's
                        // dateType; the spinner has already been stopped above.
                        if (this@RoomRankingListFragment.getDateType() != dateType) {
                            return
                        } else {
                            // The user's own row appears only when they have a positive charm
                            // level; otherwise ll_count is hidden.
                            if (response != null && response.data != null && response.data.mycharmLevel > 0) {
                                mView.findViewById<LinearLayout>(R.id.ll_count)!!.visibility = View.VISIBLE
                                ImageLoadUtils.loadImageFit(BasicConfig.INSTANCE.appContext, response.data.myVo.avatar, mView.findViewById<CircleImageView>(R.id.riv_head_hint))

                                mView.findViewById<TextView>(R.id.tv_heart_num_hint)!!.text =
                                    StringUtils2.formatCount(response.data.mycharmLevel)
                                val rank = response.data.myVo.rank
                                // The rank appears to be zero-based: rank 0 shows "1", rank 499
                                // shows "500", and anything from 500 up shows "500+".
                                if (rank > 499) {
                                    mView.findViewById<TextView>(R.id.tv_num)!!.text = getString(R.string.room_week_rank, "500+")
                                } else {
                                    mView.findViewById<TextView>(R.id.tv_num)!!.text = getString(R.string.room_week_rank, "${response.data.myVo.rank.toInt() + 1}")
                                }
                                showCharmHint(response.data)
                            } else {
                                mView.findViewById<LinearLayout>(R.id.ll_count)!!.visibility = View.GONE
                            }
                            // Stores the reply before sending message 1, because the handler reads
                            // endTime from it through getBankingInfo()!!.
                            if (response!!.data != null) {
                                this@RoomRankingListFragment.setBankingInfo(response.data)
                                getHandler().sendEmptyMessage(1)
                            }
                            // Clears before refilling, so an empty or missing rankVoList leaves
                            // only the padding rows below.
                            getRankList().clear()
                            response.data?.let { data ->
                                if (data.rankVoList != null && data.rankVoList.size > 0) {
                                    this@RoomRankingListFragment.getRankList().addAll(data.rankVoList)
                                }
                            }
                            getRankingListAdapter().headData.clear()
                            // Moves up to the first three entries into the header and removes them
                            // from the body; for example, 5 entries give 3 in the header and 2 in
                            // the body, and 2 entries give 2 in the header and none in the body.
                            if (getRankList().size > 2) {
                                rankingListAdapter.headData.add(getRankList()[0])
                                rankingListAdapter.headData.add(getRankList()[1])
                                rankingListAdapter.headData.add(getRankList()[2])
                                getRankList().removeAt(0)
                                getRankList().removeAt(0)
                                getRankList().removeAt(0)
                            } else if (getRankList().size > 1) {
                                rankingListAdapter.headData.add(getRankList()[0])
                                rankingListAdapter.headData.add(getRankList()[1])
                                getRankList().removeAt(0)
                                getRankList().removeAt(0)
                            } else if (getRankList().size > 0) {
                                rankingListAdapter.headData.add(getRankList()[0])
                                getRankList().removeAt(0)
                            }
                            // Pads the body to at least 6 rows with default beans; in the 5-entry
                            // example, 4 blank rows are added to the 2 real ones.
                            while (getRankList().size < 6) {
                                getRankList().add(BankingListInfo.RankVoListBean())
                            }
                            getRankingListAdapter().setRankType(dateType)
                            // The adapter is notified when the list is idle, or while it scrolls
                            // as long as it is not computing a layout; in the last case no
                            // notification is sent.
                            if (mView.findViewById<RecyclerView>(R.id.recycler_view)!!.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                getRankingListAdapter().notifyDataSetChanged()
                            } else if (!mView.findViewById<RecyclerView>(R.id.recycler_view)!!.isComputingLayout) {
                                getRankingListAdapter().notifyDataSetChanged()
                            }
                        }
                    }
                }
            )
    }

    /**
     * Last visibility passed to onVisibilityChanged; onPause checks it together with
     * userVisibleHint.
     */
    private var userVisible: Boolean = false
    
    private fun getRankList(): ArrayList<BankingListInfo.RankVoListBean> = rankList
    
    protected fun getHandler(): Handler = countDownHandler
    
    private fun getHostContext(): Context = mContext
    
    private fun getFragmentView(): View = mView
    
    private fun getRankingListAdapter(): RankingListAdapter = rankingListAdapter


    /**
     * Records a country change that arrived before the view was ready, so the next onStartLoad
     * requests with the new country.
     */
    private var refreshPending: Boolean = false
    
    /**
     * Stores the country and marks a refresh as pending. When the fragment is resumed or has a
     * view with a root, it reloads at once with the spinner (firstLoad reset) and clears the flag;
     * otherwise the flag stays set for onStartLoad.
     */
    open fun onCountryChanged(country: String) {
        this.country = country
        refreshPending = true
        val readyForUpdate = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || mView != null && mView.rootView != null
        if (!readyForUpdate) {
            return
        }
        firstLoad = true
        requestRankList(rankType, dateType, "20", country)
        refreshPending = false
    }
    
    /**
     * Returns the display name of the current country, or an empty string under the same readiness
     * check as onCountryChanged.
     */
    open fun getCountryDisplay(): String {
        val readyForUpdate = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || mView != null && mView.rootView != null
        if (!readyForUpdate) {
            return ""
        }
        return CountryUtils.findCountryName(mContext, country)
    }    

    /**
     * Writes the given label into tv_country once the fragment passes the same readiness check;
     * otherwise it does nothing.
     */
    open fun setCountryText(countryText: String) {
        val readyForUpdate = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) || mView != null && mView.rootView != null
        if (!readyForUpdate) {
            return
        }
        mView.findViewById<TextView>(R.id.tv_country)!!.text = countryText
    }
    
    /**
     * Routes visibility changes to start or stop loading and remembers the latest value for
     * onPause.
     */
    open fun onVisibilityChanged(visible: Boolean) {
        userVisible = visible
        if (visible) {
            onStartLoad()
        } else {
            onStopLoad()
        }
    }

    /**
     * Guards onStartLoad so it acts once per visible period; onStopLoad resets it to 0.
     */
    private var loadedCount: Int = 0
    open fun onStartLoad() {
        // Only the first start after a stop does any work; repeated visible calls are ignored
        // until onStopLoad runs.
        if (loadedCount == 0) {
            // A pending country change always forces a request. Otherwise a request is sent only
            // when rankList is empty. Since each reply pads rankList to 6 rows, later starts reuse
            // the loaded data.
            if (refreshPending) {
                if (TextUtils.isEmpty(country)) {
                    mView.findViewById<TextView>(R.id.tv_country)!!.text = mContext.getString(R.string.global)
                } else {
                    mView.findViewById<TextView>(R.id.tv_country)!!.text = mContext.getString(R.string.local)
                }
                requestRankList(rankType, dateType, "20", country)
                refreshPending = false
            } else {
                if (TextUtils.isEmpty(country)) {
                    mView.findViewById<TextView>(R.id.tv_country)!!.text = mContext.getString(R.string.global)
                } else {
                    mView.findViewById<TextView>(R.id.tv_country)!!.text = mContext.getString(R.string.local)
                }
                if (rankList.size <= 0) {
                    requestRankList(rankType, dateType, "20", country)
                }
            }
            loadedCount++
        }
    }

    /**
     * Resets loadedCount so that the next visible start runs onStartLoad's logic again.
     */
    open fun onStopLoad() {
        Log.i("123", javaClass.simpleName + "====>停止加载数据" + "onStopLoad")
        countDownHandler.sendEmptyMessage(0)
        loadedCount = 0
    }

    /**
     * Drives the countdown label: message 1 redraws the remaining time and schedules itself again
     * one second later, so it keeps ticking until its messages are removed in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    private val countDownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only message 1 has a branch; other message codes pass through with no effect.
            when (msg.what) {
                1 -> {
                    getFragmentView().findViewById<TextView>(R.id.tv_rank_time)!!.visibility = View.VISIBLE
                    // Remaining time until the ranking period ends
                    val endMillis = getBankingInfo()!!.endTime
                    // For example, an endTime 90,000 ms ahead gives diffMillis 90000, and 90
                    // seconds are passed to formatCountdown; once the end has passed, the value
                    // turns negative.
                    val diffMillis = (endMillis - System.currentTimeMillis())

                    val timerText = TimeUtils.formatCountdown(getHostContext(), diffMillis / 1000)
                    getFragmentView().findViewById<TextView>(R.id.tv_rank_time)!!.text = getHostContext().getString(R.string.rank_count_down, timerText)
                    this.sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }

    /**
     * Puts the star icon to the left of the user's charm count; subclasses can replace it, and the
     * passed info is not used here.
     */
    protected open fun showCharmHint(bankingListInfo: BankingListInfo) {
        mView.findViewById<TextView>(R.id.tv_heart_num_hint)!!.setCompoundDrawables(
            DrawableUtils.loadDrawable(context, R.drawable.ic_star_l), null, null, null
        )
    }

    private fun onRankPopClick(view: View) {
        val llRankPop = mView.findViewById<LinearLayout>(R.id.ll_rank_pop)
        showRankPopup(llRankPop!!)
    }

    /**
     * Builds a new focusable popup on each call, with a transparent background, and drops it below
     * the anchor with a horizontal offset of -130 px in right-to-left layouts and -30 px
     * otherwise. Each option's click handler gets this popup so that it can dismiss it.
     */
    open fun showRankPopup(v: View) {
        @SuppressLint("InflateId") val rankView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_rank, null, false)
        var rankPopup = PopupWindow(rankView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        var tvGlobal = rankView.findViewById<TextView>(R.id.tv_global)!!
        var tvLocal = rankView.findViewById<TextView>(R.id.tv_local)!!
        rankPopup.animationStyle = R.style.PopupAnimation
        rankPopup.isTouchable = true
        // onPopupTouch always returns false, so touches go on to the popup's normal handling.
        rankPopup.setTouchInterceptor { view, event -> onPopupTouch(view, event) }
        rankPopup.setBackgroundDrawable(ColorDrawable(0x00000000))
        if (LocaleHelper.isRtl()) {
            rankPopup.showAsDropDown(v, -130, 0)
        } else {
            rankPopup.showAsDropDown(v, -30, 0)
        }
        tvGlobal.setOnClickListener { view -> onGlobalSelected(rankPopup, view) }
        tvLocal.setOnClickListener { view -> onLocalSelected(rankPopup, view) }
    }

    /**
     * Opens the tapped user's room only for a non-null bean with a non-zero uid. A user who hides
     * their rank is opened only when the current uid is in AppConfig.whiteListUids.
     */
    open fun onRankItemClick(view: View?, bean: BankingListInfo.RankVoListBean?) {
        if (bean != null && bean.uid != 0L) {
            if (!bean.isRankInvisible || AppConfig.whiteListUids
                    .contains(CoreManager.getCore(IAccountCore::class.java).currentUid.toString())
            ) {
                AVRoomActivity.start(context, bean.uid)
            }
        }
    }

    private fun onPopupTouch(view: View, event: MotionEvent): Boolean = false

    /**
     * Sets the global label, clears the country and passes it to the parent, which must be a
     * FindRootFragment or the cast throws.
     */
    private fun onGlobalSelected(popWindow: PopupWindow, view: View) {
        mView.findViewById<TextView>(R.id.tv_country)!!.text = mContext.resources.getString(R.string.global)
        country = ""
        (parentFragment as FindRootFragment).applyFilter(country)
        popWindow.dismiss()
    }

    /**
     * Sets the local label, takes the country from the cached login user (!! throws if none is
     * cached) and passes it to the parent FindRootFragment.
     */
    private fun onLocalSelected(popWindow: PopupWindow, view: View) {
        mView.findViewById<TextView>(R.id.tv_country)!!.text = mContext.resources.getString(R.string.local)
        country = CoreManager.getCore(IUserCore::class.java).cacheLoginUserInfo!!.country
        (parentFragment as FindRootFragment).applyFilter(country)
        popWindow.dismiss()
    }

    /**
     * Visibility changes before onViewReady are ignored here; onViewReady replays a visible hint
     * once started is set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (started) {
            if (isVisibleToUser) {
                onVisibilityChanged(true)
            } else if (!isVisibleToUser) {
                onVisibilityChanged(false)
            }
        }
    }

    /**
     * Marks the view as ready and, if the fragment is already visible, starts loading by replaying
     * the visible hint.
     */
    override fun onViewReady() {
        super.onViewReady()
        started = true
        if (userVisibleHint) {
            setUserVisibleHint(true)
        }
    }

    /**
     * Logs one analytics event chosen by dateType: "1" day, "2" week, and any other value total.
     */
    open fun trackRankClick() {
        when (this.dateType) {
            "1" -> {
                AnalyticsUtils.logEvent(FacebookSdk.getApplicationContext(), "click_rank_room_day")
                return
            }
            "2" -> {
                AnalyticsUtils.logEvent(FacebookSdk.getApplicationContext(), "click_rank_room_week")
                return
            }
            else -> {
                AnalyticsUtils.logEvent(FacebookSdk.getApplicationContext(), "click_rank_room_total")
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        userVisibleHint
    }

    /**
     * Removes all pending handler messages, which stops the self-repeating countdown, so it does
     * not run after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Sends message 0 only while the fragment is both hinted visible and marked visible by
     * onVisibilityChanged.
     */
    override fun onPause() {
        super.onPause()
        if (userVisibleHint && userVisible) {
            countDownHandler.sendEmptyMessage(0)
        }
    }

    /**
     * Map from int keys to views; clearViewCache empties it when the view is destroyed.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }
}
