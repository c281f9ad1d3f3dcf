/*
 * Uses the shared room ranking list unchanged, except that its own view cache is cleared when the
 * view is destroyed.
 */
package com.pelridor.erban.home.fragment

import android.view.View

class RankingListFragment : RoomRankingListFragment() {

    val viewCache4 = mutableMapOf<Int, View?>()
    override fun clearViewCache() {
        viewCache4.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
