/*
 * Shows a paged list of the members of the current voice room and lets the signed-in user join or
 * leave the membership, or, as room owner or admin, manage other members. loadMembers requests one
 * page, buildMemberList flattens the owner, admin and VIP groups into one list, and the adapter
 * either replaces its data (page 1) or appends to it. Every membership action goes through
 * setManager or joinVipGuest on IMNetEaseManager. Each success, and each matching chat-room event,
 * ends in refreshMembers plus updateAddButton. Role checks read the shared AvRoomDataManager
 * singleton, so the menus and the button reflect its state at the moment of the click.
 */
package com.pelridor.erban.avroom.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.nim.uikit.common.util.sys.NetworkUtil
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
import com.pelridor.erban.R
import com.pelridor.erban.avroom.adapter.RoomMemberAdapter
import com.pelridor.erban.base.BaseActivity
import com.pelridor.erban.common.widget.dialog.CommonDialog
import com.pelridor.erban.libcommon.api.ApiUrls
import com.pelridor.erban.libcommon.base.BaseView
import com.pelridor.erban.libcommon.callback.DataCallback
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient
import com.pelridor.erban.libcommon.popup.PopupButton
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.manager.IMNetEaseManager
import com.pelridor.xchat_core.manager.RoomEvent
import com.pelridor.xchat_core.room.bean.RoomMemberInfo
import com.pelridor.xchat_core.room.bean.RoomMemberResultInfo
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.coremanager.IAccountCore
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http.request.RequestParams
import com.pelridor.xchat_framework.util.util.LogUtil
import com.pelridor.xchat_framework.util.util.ToastUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * <p>  房间成员界面 </P>
 */
class RoomMemberActivity : BaseActivity(), BaseView {
    /**
     * Each of these view properties calls findViewById on every access instead of caching the
     * view, so they are only valid after setContentView.
     */
    private val tv_add_member: android.widget.TextView get() = findViewById(com.lions.mobile.R.id.tv_add_member)
    private val tv_room_member_num: android.widget.TextView get() = findViewById(R.id.tv_room_member_num)
    private val ll_add_member: View get() = findViewById(R.id.ll_add_member)
    private val recycler_view: androidx.recyclerview.widget.RecyclerView get() = findViewById(com.lions.mobile.R.id.recycler_view)
    private val refresh_layout_base_list: com.scwang.smartrefresh.layout.SmartRefreshLayout get() = findViewById(R.id.refresh_layout_base_list)

    /**
     * 分页请求的页码
     */
    private var pageNum: Int = 1
    /**
     * Created in init. It stays null until then, which is why every use goes through a safe call.
     */
    private var adapter: RoomMemberAdapter? = null
    /**
     * Fee returned by the member-pay request in requestAddMember, parsed from the response's data
     * string.
     */
    private var addMemberFee: Int = 0
    /**
     * Signed-in user's uid as text. The join and leave flows pass it as the target user, and it
     * stays empty until the end of onCreate.
     */
    private var currentUid: String = ""

    /**
     * Ignores a null disposable. Because of the safe call, nothing is kept if compositeDisposable
     * has not yet been created by init.
     */
    fun addDisposable(disposable: Disposable?) {
        if (disposable != null) {
            compositeDisposable?.add(disposable)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_room_member)

        setupTitleBar(getString(R.string.room_member))
        // Must run before loadMembers, because the response callback writes into the adapter that
        // init creates.
        init()
        loadMembers(1)
        currentUid = CoreManager.getCore(IAccountCore::class.java).getCurrentUid().toString()
    }


    private fun init() {
        compositeDisposable = CompositeDisposable()
        adapter = RoomMemberAdapter(ArrayList())
        // The tapped position is resolved back to a RoomMemberInfo inside showMemberMenu.
        adapter?.setOnItemClickListener { _, _, position -> showMemberMenu(position) }
        // Sets the button's text and style from the user's current role before any member data
        // arrives.
        updateAddButton()
        tv_add_member.setOnClickListener(this)
        recycler_view.layoutManager = LinearLayoutManager(baseContext)
        recycler_view.adapter = adapter
        refresh_layout_base_list?.run {
            setOnRefreshLoadmoreListener(object : OnRefreshLoadmoreListener {
                override fun onLoadmore(refreshLayout: RefreshLayout) {
                    // The load-more animation is ended at once when there is no network or a
                    // pull-to-refresh is running, so the two page requests never overlap.
                    if (!NetworkUtil.isNetAvailable(baseContext)) {
                        refresh_layout_base_list.finishLoadmore()
                        return
                    } else if (refresh_layout_base_list.isRefreshing) {
                        refresh_layout_base_list.finishLoadmore()
                        return
                    }
                    // Example: with pageNum 2 this requests page 3, and pageNum becomes 3 only if
                    // that response has data.
                    val pageNumber = (pageNum + 1)
                    loadMembers(pageNumber)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshMembers()

                }
            })
        }
        // The activity is passed with the handler, so the subscription is tied to it. Events are
        // filtered in onRoomEvent.
        IMNetEaseManager.get().subscribeChatRoomEventObservable({ onRoomEvent(it) }, this)
    }

    override fun onClick(view: View) {
        if (view.id == com.lions.mobile.R.id.tv_add_member) {
            onAddMemberClick()
        }
    }

    /**
     * 请求操作，如果不是vip 升级操作
     */
    private fun onAddMemberClick() {
        // b is true only for a user who is neither a VIP guest nor an admin, and that user goes to
        // the paid join flow. In the else branch b is always false, so joinVipGuest(b, …) there
        // removes the user. A VIP guest leaves through joinVipGuest, while an admin who is not a
        // VIP guest drops to role 2 through setManager.
        val b = !AvRoomDataManager.get().isRoomVipGuest && !AvRoomDataManager.get().isRoomAdmin
        if (b) {
            requestAddMember()
        } else {
            loadingDialog.showOkCancelDialog(getString(R.string.user_quit_room_member), true,
                    object : CommonDialog.ConfirmListener {
                        override fun onOk() {
                            if (AvRoomDataManager.get().isRoomVipGuest) {
                                joinVipGuest(b, currentUid)
                            } else {
                                setManager(2, currentUid)
                            }
                        }

                        override fun onCancel() {

                        }
                    })
        }
    }


    /**
     * Reloads page 1. Besides the pull gesture, setManager, joinVipGuest and onRoomEvent call it,
     * so their reloads are skipped while offline or while a load-more is running. Either way the
     * refresh animation is ended.
     */
    private fun refreshMembers() {
        //无网络
        if (!NetworkUtil.isNetAvailable(baseContext)) {
            refresh_layout_base_list.finishRefresh()
            return
        } else if (refresh_layout_base_list.isLoading) {
            //正在请求服务器 不做处理
            refresh_layout_base_list.finishRefresh()
            return
        }
        loadMembers(1)
    }


    private fun loadMembers(pageNumber: Int) {
        // Without current room info there is no uid to query by, so the method shows a toast and
        // sends no request.
        if (AvRoomDataManager.get().mCurrentRoomInfo == null) {
            showToastText(getString(R.string.return_data_error))
            return
        }
        val params = RequestParams.create()
        // The list is keyed by the room's uid, not by the signed-in user's uid.
        params["uid"] = AvRoomDataManager.get().mCurrentRoomInfo.uid.toString()
        // Every page holds 10 items; pageNum counts from 1.
        params["pageSize"] = "10"//固定
        params["pageNum"] = pageNumber.toString()
        RxNetClient.rxNet().request(ApiUrls.getMyRoomMemberUrl(), params, object : RxNetClient.ResponseCallback<ServiceResult<RoomMemberResultInfo>>() {
            override fun onError(e: Exception?) {
                // On a network error the indicator is stopped, while the list and pageNum stay as
                // they were.
                finishLoading(pageNumber)
            }

            override fun onResponse(result: ServiceResult<RoomMemberResultInfo>?) {
                // A null result or null data is handled like an error: only the indicator matching
                // the page is stopped.
                if (result?.data == null) {
                    finishLoading(pageNumber)
                    return
                }
                result.run {
                    // pageNum is updated only here, after data has actually arrived.
                    pageNum = pageNumber
                    updateMemberCount(this)
                    val newList = buildMemberList(this.data)
                    // Page 1 replaces the whole list, which is how refresh clears stale rows.
                    // Later pages are appended.
                    if (pageNumber == 1) {
                        adapter?.setNewData(newList)
                        refresh_layout_base_list.finishRefresh()
                    } else {
                        adapter?.addData(newList)
                        // The 0 ends the load-more animation with no delay.
                        refresh_layout_base_list.finishLoadmore(0)
                    }
                }
            }
        })

    }

    /**
     * Picks the indicator to close by page: page 1 came from a refresh and any other page from
     * load-more.
     */
    private fun finishLoading(pageNumber: Int) {
        if (pageNumber == 1) refresh_layout_base_list.finishRefresh() else refresh_layout_base_list.finishLoadmore(0)
    }

    /**
     * Output order is owner, then admins, then VIP members, tagged with memberType 1, 2 and 0.
     * Null or empty groups add nothing. Example: an owner, 2 admins and 3 VIPs give 6 entries
     * typed 1, 2, 2, 0, 0, 0.
     */
    private fun buildMemberList(data: RoomMemberResultInfo): List<RoomMemberInfo> {
        val list = ArrayList<RoomMemberInfo>()
        //myRoom：房主
        if (data.myRoom != null) {
            val roomMemberInfo = RoomMemberInfo()
            roomMemberInfo.avatar = data.myRoom.avatar
            roomMemberInfo.uid = data.myRoom.uid
            roomMemberInfo.nick = data.myRoom.nick
            roomMemberInfo.isValid = data.myRoom.isValid
            roomMemberInfo.gender = data.myRoom.gender
            roomMemberInfo.experLevel = data.myRoom.experLevel
            roomMemberInfo.newExpLevel = data.myRoom.newExpLevel
            roomMemberInfo.charmLevel = data.myRoom.charmLevel
            roomMemberInfo.vipGrade = data.myRoom.vipGrade
            roomMemberInfo.birth = data.myRoom.birth
            roomMemberInfo.roomExp = data.myRoom.roomExp
            roomMemberInfo.roomGrade = data.myRoom.roomGrade
            roomMemberInfo.memberType = 1//房主
            list.add(roomMemberInfo)
        }
        //adminRoom：当前房间的管理员列表
        if (data.adminRoom != null && (data.adminRoom.isNotEmpty())) {
            for (index in data.adminRoom.indices) {
                val roomMemberInfo = RoomMemberInfo()
                roomMemberInfo.avatar = data.adminRoom[index].avatar
                roomMemberInfo.uid = data.adminRoom[index].uid
                roomMemberInfo.nick = data.adminRoom[index].nick
                roomMemberInfo.isValid = data.adminRoom[index].isValid
                roomMemberInfo.gender = data.adminRoom[index].gender
                roomMemberInfo.experLevel = data.adminRoom[index].experLevel
                roomMemberInfo.charmLevel = data.adminRoom[index].charmLevel
                roomMemberInfo.newExpLevel = data.adminRoom[index].newExpLevel
                roomMemberInfo.vipGrade = data.adminRoom[index].vipGrade
                roomMemberInfo.birth = data.adminRoom[index].birth
                roomMemberInfo.roomExp = data.adminRoom[index].roomExp
                roomMemberInfo.roomGrade = data.adminRoom[index].roomGrade
                roomMemberInfo.memberType = 2//管理员
                list.add(roomMemberInfo)
            }
        }
        //vipRoom：vip成员
        if (data.vipRoom != null && (data.vipRoom.isNotEmpty())) {
            for (index in data.vipRoom.indices) {
                val roomMemberInfo = RoomMemberInfo()
                roomMemberInfo.avatar = data.vipRoom[index].avatar
                roomMemberInfo.uid = data.vipRoom[index].uid
                roomMemberInfo.nick = data.vipRoom[index].nick
                roomMemberInfo.isValid = data.vipRoom[index].isValid
                roomMemberInfo.gender = data.vipRoom[index].gender
                roomMemberInfo.newExpLevel = data.vipRoom[index].newExpLevel
                roomMemberInfo.charmLevel = data.vipRoom[index].charmLevel
                roomMemberInfo.experLevel = data.vipRoom[index].experLevel
                roomMemberInfo.vipGrade = data.vipRoom[index].vipGrade
                roomMemberInfo.birth = data.vipRoom[index].birth
                roomMemberInfo.roomExp = data.vipRoom[index].roomExp
                roomMemberInfo.roomGrade = data.vipRoom[index].roomGrade
                roomMemberInfo.memberType = 0//成员
                list.add(roomMemberInfo)
            }
        }
        return list
    }

    /**
     * 更新成员个数
     */
    private fun updateMemberCount(result: ServiceResult<RoomMemberResultInfo>?) {
        result?.run {
            val data = this.data
            if (data != null) {
                val prefixStr = getString(R.string.room_member) + ": "
                // hm ends with the newMember count. Its length marks where the coloured span
                // stops.
                var hm = prefixStr + data.newMember
                val spannableStringBuilder = SpannableStringBuilder(hm + " / " + data.maxMember)
                try {
                    // Only the current count is coloured. Example: if the prefix is "Members: " (9
                    // chars) and newMember is 5, the span covers index 9 to 10, the "5", in
                    // "Members: 5 / 50". If setSpan throws, the text is still set, just without
                    // colour.
                    spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.home_page_title_bar_background)),
                            prefixStr.length, hm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } catch (e: Exception) {
                    LogUtil.error("setSpan Exception!")
                }
                tv_room_member_num.text = spannableStringBuilder
            }
        }
    }


    /**
     * 显示按钮
     */
    private fun showMemberMenu(position: Int) {
        // A null item or missing room info means no action.
        val info = adapter?.getItem(position) as RoomMemberInfo?
        if (info == null || AvRoomDataManager.get().mCurrentRoomInfo == null) return
        //如果点击的成员是房主
        if (info.uid == AvRoomDataManager.get().mCurrentRoomInfo.uid || AvRoomDataManager.get().isRoomOwner(info.uid)) {
            NewUserInfoActivity.start(this, info.uid)
        } else {
            // All four buttons are built up front, and the when block below picks which ones are
            // shown for the viewer's role.
            val buttons = ArrayList<PopupButton>(4)
            val menuItem = PopupButton(getString(R.string.see_data)) {
                NewUserInfoActivity.start(this@RoomMemberActivity, info.uid)
            }
            val deleteItem = PopupButton(getString(R.string.black_delete)) {
                confirmRemoveMember(info.uid)
            }
            // The numbers are the role codes that setManager maps to its success toasts: 3 for
            // cancel admin, 1 for set admin.
            val removeAdminMenuItem = PopupButton(getString(R.string.cancel_team_admin)) { setManager(3, info.uid.toString()) }
            val addAdminMenuItem: PopupButton = PopupButton(getString(R.string.set_team_admin)) { setManager(1, info.uid.toString()) }
            when {
                // The owner sees profile and delete, plus one admin toggle that depends on whether
                // the tapped member is currently an admin.
                AvRoomDataManager.get().isRoomOwner() -> {
                    buttons.add(menuItem)
                    buttons.add(deleteItem)
                    if (AvRoomDataManager.get().isRoomAdmin(info.uid)) {
                        buttons.add(removeAdminMenuItem)
                    } else {
                        buttons.add(addAdminMenuItem)
                    }
                    loadingDialog.showCommonPopupDialog(buttons, getString(R.string.cancel))
                }
                // An admin viewer cannot manage other admins (tapping one opens the profile) but
                // can delete other members.
                AvRoomDataManager.get().isRoomAdmin() -> {
                    if (AvRoomDataManager.get().isRoomAdmin(info.uid)) {
                        NewUserInfoActivity.start(this, info.uid)
                    } else {
                        buttons.add(menuItem)
                        buttons.add(deleteItem)
                        loadingDialog.showCommonPopupDialog(buttons, getString(R.string.cancel))
                    }
                }
                else -> {
                    // Viewers who are neither owner nor admin only get the profile.
                    NewUserInfoActivity.start(this, info.uid)
                }
            }
        }
    }

    /**
     * After confirmation, an admin is removed with role 2 through setManager, and any other member
     * with joinVipGuest(false).
     */
    private fun confirmRemoveMember(uid: Long) {
        loadingDialog.showOkCancelDialog(getString(R.string.del_room_member), true,
                object : CommonDialog.ConfirmListener {
                    override fun onOk() {
                        if (AvRoomDataManager.get().isRoomAdmin(uid)) {
                            setManager(2, uid.toString())
                        } else {
                            joinVipGuest(false, uid.toString())
                        }
                    }

                    override fun onCancel() {

                    }
                })
    }

    /**
     * The role number picks the success toast: 1 for set admin, 2 for removing an admin, 3 for
     * cancel admin. Any other value keeps the generic message. A failure only shows the server's
     * message.
     */
    private fun setManager(role: Int, userId: String) {
        IMNetEaseManager.get().setManagerByService(AvRoomDataManager.get().mCurrentRoomInfo.roomId.toString(), userId, role,
                object : DataCallback<ChatRoomMember> {
                    override fun onSuccess(data: ChatRoomMember?) {
                        //提示文字
                        var desc = getString(R.string.black_operate_success)
                        when (role) {
                            1//房间管理员
                            -> desc = getString(R.string.set_room_admin_success)
                            2//普通成员
                            -> desc = getString(R.string.del_room_admin_member)
                            3//取消管理
                            -> desc = getString(R.string.cancel_room_admin_member)
                        }
                        // No toast when the target is the signed-in user, which is the self-leave
                        // case from onAddMemberClick.
                        if (userId != CoreManager.getCore(IAccountCore::class.java).currentUid.toString()) {
                            ToastUtils.showText(desc)
                        }
                        //查询成员
                        refreshMembers()
                        //更新按钮
                        updateAddButton()
                    }

                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        ToastUtils.showText(errorMsg)
                    }
                })

    }

    /**
     * Asks the server for the join fee first. A positive fee needs confirmation before joining,
     * while zero or less joins directly. The progress dialog is dismissed on each response path.
     * Without current room info the activity shows a toast and closes.
     */
    private fun requestAddMember() {
        val params = RequestParams.create()
        if (AvRoomDataManager.get().mCurrentRoomInfo != null) {
            params["roomUid"] = AvRoomDataManager.get().mCurrentRoomInfo.uid.toString()
            params["uid"] = CoreManager.getCore(IAccountCore::class.java)
                    .currentUid.toString()
            params["ticket"] = CoreManager.getCore(IAccountCore::class.java).ticket
            loadingDialog.showProgressDialog(this, getString(R.string.waiting_text))
            RxNetClient.rxNet().request(ApiUrls.getRoomMemberPayUrl(), params, object : RxNetClient.ResponseCallback<ServiceResult<String>>() {
                override fun onError(e: Exception?) {
                    loadingDialog.dismissDialog()
                }

                override fun onResponse(response: ServiceResult<String>?) {
                    if (response != null && response.isSuccess) {
                        loadingDialog.dismissDialog()
                        // The fee arrives as a string in data and is read as an integer here.
                        addMemberFee = Integer.parseInt(response.data)
                        if (addMemberFee > 0) {
                            loadingDialog.showOkCancelDialog(getString(R.string.add_room_member_pay, addMemberFee.toString() + ""),
                                    true, object : CommonDialog.ConfirmListener {
                                override fun onOk() {
                                    joinVipGuest(true, currentUid)
                                }

                                override fun onCancel() {

                                }
                            })
                        } else {
                            joinVipGuest(true, currentUid)
                        }
                    } else {
                        loadingDialog.dismissDialog()
                        ToastUtils.showText(response?.message)
                    }
                }
            })
        } else {
            ToastUtils.showText(getString(R.string.return_data_error))
            finish()
        }
    }

    /**
     * VIP加入
     *
     * @param join   是否加入
     * @param userId 用户的uid
     */
    private fun joinVipGuest(join: Boolean, userId: String) {
        // Uses mServiceRoominfo, not mCurrentRoomInfo, for the room id. If it is null the call
        // returns without any feedback. join true adds userId as a member and false removes them.
        if (AvRoomDataManager.get().mServiceRoominfo == null) return
        IMNetEaseManager.get().joinVipGuestByService(AvRoomDataManager.get().mServiceRoominfo.roomId.toString(), userId, join, object : DataCallback<ChatRoomMember> {
            override fun onSuccess(data: ChatRoomMember?) {
                ToastUtils.showText(getString(R.string.black_operate_success))
                refreshMembers()
                updateAddButton()
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                // Only error code 10062 gets a response: a confirm dialog whose OK opens
                // MyWalletNewActivity. Every other failure is silent.
                if (10062 == errorCode) {
                    loadingDialog.showOkCancelDialog(getString(R.string.no_money_tip), true,
                            object : CommonDialog.ConfirmListener {
                                override fun onOk() {
                                    MyWalletNewActivity.launch(this@RoomMemberActivity)
                                }

                                override fun onCancel() {

                                }
                            })
                }
            }
        })
    }

    private fun onRoomEvent(event: RoomEvent?) {
        // Null events and event 0 are dropped before the switch.
        if (event == null || event.event == 0) {
            return
        }
        // Only codes 11, 12, 22 and 23 act, and only when isOwner(event.account) holds. They
        // reload the list and the button. All other codes are ignored.
        when (event.event) {
            11, 12 -> if (AvRoomDataManager.get().isOwner(event.account)) {
                refreshMembers()
                updateAddButton()
            }
            22, 23 -> if (AvRoomDataManager.get().isOwner(event.account)) {
                refreshMembers()
                updateAddButton()
            }
        }
    }

    /**
     * Three states: for the owner the whole add-member container is hidden; for a VIP guest or
     * admin the button shows the quit text and style; for everyone else it shows the join text and
     * style.
     */
    private fun updateAddButton() {
        if (AvRoomDataManager.get().isRoomOwner()) {
            ll_add_member.visibility = View.GONE
        } else if (AvRoomDataManager.get().isRoomVipGuest() || AvRoomDataManager.get().isRoomAdmin()) {
            tv_add_member.setTextColor(resources.getColor(R.color.color_0BC998))
            tv_add_member.setText(R.string.quit_room_member)
            tv_add_member.setBackgroundResource(R.drawable.shape_room_bg_while_green_22)
        } else {
            tv_add_member.setTextColor(resources.getColor(R.color.white))
            tv_add_member.setText(R.string.add_room_member)
            tv_add_member.setBackgroundResource(R.drawable.shape_room_bg_green_login_22)
        }
    }
}
