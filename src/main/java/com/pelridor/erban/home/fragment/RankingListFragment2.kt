/*
 * Adapts the room ranking list to a star-themed board by supplying the star icon, a highlight
 * color and a header layout, and by filling in the charm hint view. The base fragment calls these
 * overrides. A rank click logs one analytics event chosen from getDateType(), and tapping an item
 * opens that user's profile.
 */
package com.pelridor.erban.home.fragment

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.FacebookSdk
import com.qualerix.module_base.util.DrawableUtils
import com.pelridor.erban.R
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity
import com.pelridor.erban.utils.AnalyticsUtils
import com.pelridor.xchat_core.find.BankingListInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.IAccountCore
import com.pelridor.xchat_framework.data.AppConfig

class RankingListFragment2 : RoomRankingListFragment() {
    override fun showCharmHint(bankingListInfo: BankingListInfo) {
        val tv = rootView.findViewById<TextView>(R.id.tv_heart_num_hint)!!
        val drawable = DrawableUtils.loadDrawable(context, R.mipmap.ic_star)
        tv.setCompoundDrawables(drawable, null, null, null)
    }

    override fun trackRankClick() {
        // Date type "1" logs the day event and "2" the week event. Any other value, including an
        // unexpected one, falls through to the total event.
        if (getDateType() == "1") {
            AnalyticsUtils.logEvent(FacebookSdk.getApplicationContext(), "click_gold_day")
        } else if (getDateType() == "2") {
            AnalyticsUtils.logEvent(FacebookSdk.getApplicationContext(), "click_gold_week")
        } else {
            AnalyticsUtils.logEvent(FacebookSdk.getApplicationContext(), "click_gold_total")
        }
    }

    override fun onRankItemClick(view: View?, bean: BankingListInfo.RankVoListBean?) {
        if (bean != null) {
            // Hidden entries can still be opened by the uids listed in the config
            if (!bean.isRankInvisible
                || AppConfig.allowedUidList.contains(CoreManager.getCore(IAccountCore::class.java).getCurrentUid().toString())
            ) {
                // A null bean does nothing, and so does a hidden entry when the viewer's uid is
                // not listed.
                NewUserInfoActivity.start(mContext!!, bean.uid)
            }
        }
    }

    override fun getHighlightColor(): Int {
        return ContextCompat.getColor(mContext, R.color.color_ffFFF052)
    }

    override fun getHeadLayoutId(): Int {
        return R.layout.adapter_head_ranking_list
    }

    override fun getHeaderIconRes(): Int {
        return R.mipmap.ic_star
    }
}
