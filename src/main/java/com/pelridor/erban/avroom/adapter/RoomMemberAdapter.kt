/*
 * Binds one room member into each adapter_room_member row. The row shows the nickname (colored by
 * VIP grade), the avatar thumbnail, level and gender badges, a role icon picked by memberType, the
 * room experience, and a mark. That mark is built from the member's room grade and the room member
 * title. The title is read from AvRoomDataManager's shared service room info each time a row
 * binds, so it follows whatever room data that manager holds at that moment.
 */
package com.pelridor.erban.avroom.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelridor.erban.R
import com.pelridor.erban.ui.user.LevelView
import com.pelridor.erban.ui.user.RoomMemberMarkView
import com.pelridor.erban.ui.user.UserGenderView
import com.pelridor.erban.ui.utils.ImageLoadUtils
import com.pelridor.xchat_core.manager.AvRoomDataManager
import com.pelridor.xchat_core.room.bean.RoomInfo
import com.pelridor.xchat_core.room.bean.RoomMemberInfo
import com.pelridor.xchat_framework.data.AppConfig

/**
 * BaseQuickAdapter inflates adapter_room_member for each row and calls convert with the member at
 * that row's position.
 */
class RoomMemberAdapter(list: List<RoomMemberInfo>)
    : BaseQuickAdapter<RoomMemberInfo, BaseViewHolder>(R.layout.adapter_room_member, list) {

    override fun convert(helper: BaseViewHolder, info: RoomMemberInfo?) {
        val nickView: TextView? = helper.getView(com.lions.mobile.R.id.tv_title)
        nickView?.text = info?.nick
        // A vipGrade above 0 colors the nickname F4B146, otherwise white; for example vipGrade 3
        // gives F4B146 and vipGrade 0 gives white.
        nickView?.setTextColor(mContext.resources.getColor(if (info?.vipGrade!! > 0) R.color.color_F4B146 else R.color.white))

        val avatarView: ImageView? = helper.getView(R.id.iv_cover)
        // The avatar URL is loaded with AppConfig's thumbnail suffix so a small image is fetched
        // for the list.
        ImageLoadUtils.loadAvatarWithSuffix(mContext, info?.avatar, avatarView, AppConfig.AVATAR_THUMB_SUFFIX)

        val levelView: LevelView? = helper.getView(R.id.level_view)
        levelView?.setExperLevel(info?.experLevel!!)
        levelView?.setNewExperLevel(info?.newExpLevel!!)
        levelView?.setCharmLevel(info?.charmLevel!!)
        levelView?.setVipLevel(info?.vipGrade!!)

        val genderView: UserGenderView? = helper.getView(R.id.user_gender_age)
        genderView?.userGender = info!!.gender
        genderView?.userBirth = info!!.birth

        val ownerView: TextView? = helper.getView(R.id.tv_owner)
        val roomOaView: ImageView? = helper.getView(R.id.iv_room_oa)

        // memberType 0 hides the role icon, 1 shows the homeowner icon, and any other value shows
        // the administrators icon; for example memberType 2 gives administrators. Rows are
        // recycled, so each branch sets visibility explicitly rather than relying on the previous
        // binding.
        if (info!!.memberType == 0) {
            ownerView?.visibility = View.GONE
            roomOaView?.visibility = View.GONE
        } else {
            ownerView?.visibility = View.GONE
            roomOaView?.visibility = View.VISIBLE
            if (info?.memberType ==1) {
                ownerView?.text = mContext.getString(R.string.room_owner_text)
                ownerView?.setBackgroundResource(R.drawable.shape_yellow_round_7)
                roomOaView?.setImageResource(R.drawable.homeowner)
            }else {
                ownerView?.text = mContext.getString(R.string.room_manager)
                ownerView?.setBackgroundResource(R.drawable.shape_yy886afe_round_7)
                roomOaView?.setImageResource(R.drawable.administrators)
            }
        }

        val memberMarkView: RoomMemberMarkView? = helper.getView(R.id.rmmv)

        val roomExpView : TextView? = helper.getView(R.id.tvRoomExp)
        roomExpView?.text = info?.roomExp.toString()

        //房间内角色等级和勋章
        val mServiceRoominfo: RoomInfo? = AvRoomDataManager.get().mServiceRoominfo
        // When no service room info is held, an empty title is passed to the mark view along with
        // the member's roomGrade.
        val roomMemberTitle = mServiceRoominfo?.roomMemberTitle ?: ""

        //房间内角色等级和勋章
        memberMarkView?.showMark(roomMemberTitle, info.roomGrade)
    }
}
