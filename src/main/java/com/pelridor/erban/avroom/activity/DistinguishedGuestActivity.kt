/*
 * Lists the current room's distinguished guests in a RoomAdminListFragment and lets the user open
 * a guest's profile or remove one. onCreate configures the fragment with the VIP list URL, a uid
 * parameter from the service room info and a shared adapter, swaps the fragment in, then calls
 * init to wire the adapter callbacks. Removal runs from the confirm dialog through
 * RemoveGuestConfirmListener and the IM call to RemoveGuestCallback, which hands the returned
 * member to markManagerListSuccess to update the list, count and status.
 */
package com.pelridor.erban.avroom.activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.pelridor.erban.R
import com.pelridor.erban.avroom.adapter.RoomVipListAdapter
import com.pelridor.erban.base.BaseActivity
import com.pelridor.erban.common.widget.dialog.CommonDialog
import com.pelridor.erban.homeparty.RoomAdminListFragment
import com.pelridor.erban.libcommon.api.ApiUrls
import com.pelridor.erban.libcommon.callback.DataCallback
import com.pelridor.erban.libcommon.util.ListUtil
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.manager.IMNetEaseManager
import com.pelridor.xchat_framework.util.config.BasicConfig
import com.pelridor.xchat_framework.util.util.JsonWrapper

/**
 * 房间贵宾位
 *
 */

class DistinguishedGuestActivity : BaseActivity() {

    companion object

    private var countView: TextView? = null

    /**
     * Handed to the fragment in onCreate; markManagerListSuccess deletes entries from this
     * adapter's data directly.
     */
    private var roomVipAdapter: RoomVipListAdapter? = null


    /**
     * Safe calls make this a no-op while the adapter is null, so it must run after onCreate
     * creates the adapter.
     */
    fun init() {
        roomVipAdapter?.setListener { confirmRemoveGuest(it) }
        roomVipAdapter?.setOnItemClickListener { _, _, position ->
            openUserInfo(roomVipAdapter?.getItem(position))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_vip_list)
        setupTitleBar(getString(R.string.room_distinguished_guest))
        // Without service room info the activity keeps an empty layout: no fragment or adapter is
        // made and init is never reached.
        AvRoomDataManager.get().mServiceRoominfo ?: return
        val fragment = RoomAdminListFragment()
        roomVipAdapter = RoomVipListAdapter(ArrayList(), this)
        countView = findViewById(R.id.count)
        with(fragment) {
            setEmptyText(this@DistinguishedGuestActivity.getString(R.string.no_list_data))
            setApiUrl(ApiUrls.getMyRoomVipUrl())
            setRequestParams(JsonWrapper.parseParams("uid:" + AvRoomDataManager.get().mServiceRoominfo.uid))
            setAdapter(roomVipAdapter)
        }

        with(supportFragmentManager.beginTransaction()) {
            replace(R.id.fl_base_list, fragment)
            commit()
        }
        init()
    }

    /**
     * 确认移除贵宾
     *
     * @param member
     */
    fun confirmRemoveGuest(member: ChatRoomMember) {
        loadingDialog.showOkCancelDialog(
            BasicConfig.INSTANCE.appContext.resources.getString(
                R.string.del_distinguish_guest_hint
            ),
            true, RemoveGuestConfirmListener(member, this)
        )
    }


    /**
     * Keeps the chosen member so that OK removes that one; cancel does nothing.
     */
    private class RemoveGuestConfirmListener(private val member: ChatRoomMember, private val activity: DistinguishedGuestActivity) : CommonDialog.ConfirmListener {
        override fun onCancel() {
        }

        override fun onOk() {
            val avRoomData = AvRoomDataManager.get()
            // Checks mCurrentRoomInfo, not the mServiceRoominfo used to load the list; a null room
            // or an empty account makes OK silently do nothing.
            avRoomData.mCurrentRoomInfo ?: return
            if (TextUtils.isEmpty(member.account)) return
            IMNetEaseManager.get().setVipGuestByService(avRoomData.mCurrentRoomInfo.roomId.toString(), member.account, false, RemoveGuestCallback(activity))
        }

        private class RemoveGuestCallback(private val activity: DistinguishedGuestActivity) : DataCallback<ChatRoomMember> {

            override fun onSuccess(data: ChatRoomMember?) {
                activity.markManagerListSuccess(data)
            }

            override fun onFail(code: Int, msg: String?) {

            }
        }
    }

    fun markManagerListSuccess(member: ChatRoomMember?) {
        if (member == null) return
        // Both !! here and the one on countView need onCreate to have run past its early return.
        val adapter = roomVipAdapter!!
        val data = adapter.data
        if (!ListUtil.isEmpty(data)) {
            removeStatusFragment()
            // Removing through the iterator avoids a ConcurrentModificationException and drops
            // every entry with the same account, duplicates included.
            val iterator: MutableIterator<ChatRoomMember> = data.listIterator()
            while (iterator.hasNext()) {
                val next: ChatRoomMember = iterator.next()
                if (next.account == member.account) iterator.remove()
            }
            adapter.notifyDataSetChanged()
            countView!!.text = getString(R.string.distinguished_guest) + data.size + getString(R.string.ren)
            // Removing the last guest shows the empty-state message again.
            if (data.size == 0) showStatusMessage(getString(R.string.room_vip_guest_not_set))
        } else {
            showStatusMessage(getString(R.string.room_vip_guest_not_set))
            countView!!.text = getString(R.string.distinguished_guest) + "0"
        }
        // Shown in both branches, even when no entry matched.
        showToastText(getString(R.string.black_operate_success))
    }

    /**
     * 跳转用户信息面板
     *
     * @param member
     */
    fun openUserInfo(member: ChatRoomMember?) {
        if (member == null) return
        try {
            // A null account throws at !! and a non-numeric one throws at toLong; both land in the
            // catch and show the error toast.
            val account = member.account?.toLong()!!
            NewUserInfoActivity.start(this, account)
        } catch (e: Exception) {
            showToastText(getString(R.string.return_data_error))
        }

    }
}
