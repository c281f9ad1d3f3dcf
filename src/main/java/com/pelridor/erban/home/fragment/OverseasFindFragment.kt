/*
 * Builds a three-page ranking screen (wealth, charm, room). A tab strip drives a view pager of
 * `FindRootFragment` instances through a tab-click callback. The pager in turn pushes its scroll
 * and selection events back into the `MagicIndicator`, swaps the page background and refreshes the
 * selected page's tab titles. `setDefaultTab` must be called before `initView` runs, since
 * `initView` reads `defaultTab` once to pick the starting page and background. Back finishes the
 * host activity, and the reward button opens a web page with the ranking-reward URL.
 */
package com.pelridor.erban.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.pelridor.erban.R
import com.pelridor.erban.base.BaseActivity
import com.pelridor.erban.base.BaseFragment
import com.pelridor.erban.base.FragmentListPagerAdapter
import com.pelridor.erban.home.adapter.TabNavigatorAdapter
import com.pelridor.erban.libcommon.api.ApiUrls
import com.pelridor.erban.ui.webview.CommonWebViewActivity
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator
import com.pelridor.xchat_core.home.TabInfo
import com.pelridor.xchat_framework.widget.RtlViewPager

class OverseasFindFragment : BaseFragment() {

    /**
     * `tag` exposes the constant fragment tag string through a getter.
     */
    companion object {
        private var fragmentTag = "OverseasFindFragment"
        val tag: String
            get() = fragmentTag
    }

    val viewCache = mutableMapOf<Int, View>()
    /**
     * The value 1 opens the room page (index 2), 2 opens wealth (index 0), and anything else opens
     * charm (index 1).
     */
    private var defaultTab = 1

    override fun getLayoutId(): Int {
        return R.layout.overseas_fragment_find
    }

    /**
     * This casts `mContext` to `BaseActivity`, so the fragment must be hosted by one or the cast
     * throws.
     */
    private fun onBackClicked(fragment: OverseasFindFragment, view: View) {
        (fragment.mContext as BaseActivity).finish()
    }

    private fun onRewardClicked(fragment: OverseasFindFragment, view: View) {
        CommonWebViewActivity.start(fragment.context, ApiUrls.getNativeRankingRewardPageUrl())
    }

    /**
     * Tab clicks reach the pager through this method, and the pager's listener then updates the
     * indicator and background.
     */
    private fun selectPage(fragment: OverseasFindFragment, position: Int) {
        fragment.mView.findViewById<RtlViewPager>(R.id.view_pager)!!.setCurrentItem(position)
    }

    override fun initView() {
        // Tab order is wealth, charm, room. Each `TabInfo` id matches the "type" argument of the
        // fragment at the same pager index.
        val tabInfoList = ArrayList<TabInfo>()
        val wealthTab = TabInfo(2, getString(R.string.wealth))
        tabInfoList.add(wealthTab)
        val meiliTab = TabInfo(3, getString(R.string.charm))
        tabInfoList.add(meiliTab)
        val roomTab = TabInfo(1, getString(R.string.room))
        tabInfoList.add(roomTab)

        mView.findViewById<View>(R.id.iv_back)!!.setOnClickListener(View.OnClickListener
        { view -> onBackClicked(this@OverseasFindFragment, view) })
        mView.findViewById<ImageView>(R.id.iv_reward)!!.setOnClickListener { view -> onRewardClicked(this@OverseasFindFragment, view) }
        // The final argument 0 starts the tab strip at index 0. Pager events later move it to the
        // real default page.
        val tabNavigatorAdapter = TabNavigatorAdapter(context, tabInfoList, 0)
        tabNavigatorAdapter.setTextSize(17)
        tabNavigatorAdapter.setNormalColor(R.color.color_b3ffffff)
        tabNavigatorAdapter.setSelectedColor(R.color.white)
        tabNavigatorAdapter.setIndicatorColor(R.color.white)
        tabNavigatorAdapter.setShowIndicator(false)
        tabNavigatorAdapter.setOnTabClickListener { position -> selectPage(this@OverseasFindFragment, position) }
        val commonNavigator = CommonNavigator(context)
        // Adjust mode together with `setFull(true)` spreads the three tabs across the indicator
        // width instead of scrolling them.
        commonNavigator.setAdjustMode(true)
        commonNavigator.setFull(true)
        commonNavigator.adapter = tabNavigatorAdapter
        mView.findViewById<MagicIndicator>(R.id.magic_indicator)!!.navigator = commonNavigator

        val fragmentList = ArrayList<Fragment>()
        // The "type" values 2, 3 and 1 tell each `FindRootFragment` which ranking it shows. They
        // must keep the same order as the tabs.
        val caifuBundle = Bundle().apply { putInt("type", 2) }
        val meiliBundle = Bundle().apply { putInt("type", 3) }
        val roomBundle = Bundle().apply { putInt("type", 1) }
        val fragmentWealth: Fragment = FindRootFragment()
        fragmentWealth.arguments = caifuBundle
        fragmentList.add(fragmentWealth)
        val fragmentCharm: Fragment = FindRootFragment()
        fragmentCharm.arguments = meiliBundle
        fragmentList.add(fragmentCharm)
        val fragmentNewRoom: Fragment = FindRootFragment()
        fragmentNewRoom.arguments = roomBundle
        fragmentList.add(fragmentNewRoom)
        val fragmentListPagerAdapter = FragmentListPagerAdapter(childFragmentManager, fragmentList)
        mView.findViewById<RtlViewPager>(R.id.view_pager)!!.apply {
            adapter = fragmentListPagerAdapter
            // `ViewPager` raises any limit below 1 to 1, so neighbouring pages are still created.
            offscreenPageLimit = 0
        }
        // The indicator has no pager binding of its own, so all three callbacks must be forwarded
        // to keep it in step with swipes.
        mView.findViewById<RtlViewPager>(R.id.view_pager)!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                mView.findViewById<MagicIndicator>(R.id.magic_indicator)!!.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                mView.findViewById<MagicIndicator>(R.id.magic_indicator)!!.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // For example, a swipe to index 1 sets the charm background. Any index of 2 or
                // above falls to the room background.
                when (position) {
                    0 -> {
                        mView.findViewById<ImageView>(R.id.ll_rank_root)!!.setImageResource(R.drawable.ic_rank_caifu_bg)
                    }
                    1 -> {
                        mView.findViewById<ImageView>(R.id.ll_rank_root)!!.setImageResource(R.drawable.ic_rank_meili_bg)
                    }
                    else -> {
                        mView.findViewById<ImageView>(R.id.ll_rank_root)!!.setImageResource(R.drawable.ic_rank_room_bg)
                    }
                }
                // The cast holds because every entry in `fragmentList` is a `FindRootFragment`.
                // The titles are refreshed each time a page becomes selected.
                val currFragment = fragmentList[position] as FindRootFragment
                currFragment.refreshTabTitles()
                mView.findViewById<MagicIndicator>(R.id.magic_indicator)!!.onPageSelected(position)
            }
        })
        // The background is set here directly, so it is correct even if `setCurrentItem` does not
        // report a page change. That happens when the pager is already on the requested index.
        when (defaultTab) {
            1 -> {
                mView.findViewById<ImageView>(R.id.ll_rank_root)!!.setImageResource(R.drawable.ic_rank_room_bg)
                mView.findViewById<RtlViewPager>(R.id.view_pager)!!.setCurrentItem(2)
            }
            2 -> {
                mView.findViewById<ImageView>(R.id.ll_rank_root)!!.setImageResource(R.drawable.ic_rank_caifu_bg)
                mView.findViewById<RtlViewPager>(R.id.view_pager)!!.setCurrentItem(0)
            }
            else -> {
                mView.findViewById<ImageView>(R.id.ll_rank_root)!!.setImageResource(R.drawable.ic_rank_meili_bg)
                mView.findViewById<RtlViewPager>(R.id.view_pager)!!.setCurrentItem(1)
            }
        }
    }

    /**
     * This only takes effect if called before `initView`. Later calls do not move the pager.
     */
    fun setDefaultTab(it: Int) {
        defaultTab = it
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing after `super.onDestroyView()` drops cached views once the view hierarchy is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
