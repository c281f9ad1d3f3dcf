/*
 * Specialises the shared room ranking list with heart artwork. It supplies the header icon, the
 * heart hint drawable, the header layout and the highlight colour. Tapping a ranked user opens
 * their profile only when the entry is not rank-invisible or the current account's uid is on the
 * allowed list.
 */
package com.pelridor.erban.home.fragment

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.qualerix.module_base.util.DrawableUtils
import com.pelridor.erban.R
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity
import com.pelridor.xchat_core.find.BankingListInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.IAccountCore
import com.pelridor.xchat_framework.data.AppConfig

class HeartRankingFragment : RoomRankingListFragment() {
    override fun getHeaderIconRes(): Int {
        return R.mipmap.icon_ranking_list_heart
    }
    override fun showCharmHint(bankingListInfo: BankingListInfo) {
        // The heart image is placed as the left compound drawable of the hint text. The `!!`
        // throws if the layout has no such view.
        mView.findViewById<TextView>(R.id.tv_heart_num_hint)!!.setCompoundDrawables(DrawableUtils.loadDrawable(context, R.mipmap.icon_ranking_list_heart), null, null, null)
    }
    override  fun onRankItemClick(view: View?, bean: BankingListInfo.RankVoListBean?){
        bean?.let {
            // The current uid is turned into a string before the lookup, because `allowedUidList`
            // is checked with string `contains`.
            if (!bean.isRankInvisible || AppConfig.allowedUidList.contains(
                    CoreManager.getCore(
                        IAccountCore::class.java
                    ).currentUid.toString()
                )
            ) {
                NewUserInfoActivity.start(mContext!!, bean.uid)
            }
        }
    }
    override fun getHeadLayoutId(): Int {
        return R.layout.adapter_head_ranking_list
    }

    override fun getHighlightColor(): Int {
        return  ContextCompat.getColor(mContext,R.color.color_ffFFF052);
    }

    /**
     * This map is emptied by `clearViewCache`, which `onDestroyView` calls after `super` so no
     * views outlive the destroyed view hierarchy.
     */
    val viewCache3 = mutableMapOf<Int, View?>()
    override fun clearViewCache() {
        viewCache3.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
