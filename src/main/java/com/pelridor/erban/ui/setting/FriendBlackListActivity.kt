/*
 * Hosts the friend blacklist screen by placing its fragment under a titled bar.
 */
package com.pelridor.erban.ui.setting

import android.os.Bundle
import com.pelridor.erban.R
import com.pelridor.erban.base.BaseActivity

class FriendBlackListActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_friend_black_list)
        setupTitleBar(getString(R.string.black_list))
        // After recreation, the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.frame_layout, FriendBlackListFragment()).commit()
        }
    }
}
