/*
 * Binds room history entries to list rows. It hides whole rows or only the online count based on
 * each entry's title and member type, then fills the title, a coloured tag label, the cover, a
 * lock icon for password rooms and an activity badge. The order matters: the early returns for
 * hidden title types skip all later binding, and the later steps use `info!!`, so a null entry
 * reaching them throws.
 */
package com.pelridor.erban.home.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.pelridor.erban.R
import com.pelridor.erban.ui.utils.ImageLoadUtils
import com.pelridor.erban.utils.RoomViewHelper
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo
import com.pelridor.xchat_core.user.VersionsCore
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.util.util.ConfigUtil

class RoomHistoryAdapter protected constructor() : BaseQuickAdapter<RoomHistoryInfo, BaseViewHolder>(0) {
    /**
     * Both fields are compared with `showTitleType` and `memberType` in `convert`, and nothing in
     * this class reassigns them.
     */
    private var titleTypeHidden = 0
    private var titleTypeMuted = 0

    override fun convert(helper: BaseViewHolder, info: RoomHistoryInfo?) {
        val rlData = helper.getView<RelativeLayout>(R.id.rl_data)
        // A matching title type collapses the row's data area and returns, so none of the fields
        // below are bound for that entry.
        if (info?.showTitleType == titleTypeHidden) {
            rlData?.visibility = View.GONE
            return
        } else if (info?.showTitleType == titleTypeMuted) {
            rlData?.visibility = View.GONE
            return
        } else {
            rlData?.visibility = View.VISIBLE
        }

        val tvOnlineNum = helper.getView<TextView>(R.id.tv_online_num)
        tvOnlineNum?.text = "" + info?.onlineNum
        // When the member type matches, an entry with `roomId` 0 loses its whole data area; any
        // other room keeps the row and hides only the online count.
        if (info != null && info.memberType == titleTypeHidden) {
            if (info.roomId == 0L) {
                rlData?.visibility = View.GONE
            } else {
                tvOnlineNum?.visibility = View.GONE
            }
        } else if (info?.memberType == titleTypeMuted) {
            tvOnlineNum?.visibility = View.GONE
        } else {
            tvOnlineNum?.visibility = View.VISIBLE
        }

        helper.setText(com.lions.mobile.R.id.tv_title, info?.roomDesc)
        val tvRoomTag = helper.getView<TextView>(R.id.iv_tab_label)  //标签
        // A `tagId` above zero selects a tag. Its `colour` string must be in a form
        // `Color.parseColor` accepts, such as "#RRGGBB", because it becomes the fill of a rounded
        // background with a 3dp radius.
        if (info!!.tagId > 0) {
            tvRoomTag?.visibility = View.VISIBLE
            val roomTag = CoreManager.getCore(VersionsCore::class.java).getRoomTagColor(info.tagId)
            val colourStr = roomTag.colour
            // The `name_a` field is shown when the locale helper asks for alternate names;
            // otherwise `name` is used.
            if (ConfigUtil.LocaleHelper.useAlternateName()) {
                tvRoomTag?.text = roomTag.name_a
            } else {
                tvRoomTag?.text = roomTag.name
            }
            tvRoomTag?.background = RoomViewHelper.createRoundedDrawable(DensityUtil.dp2px(3f), Color.parseColor(colourStr), true, 0)
        } else {
            // `INVISIBLE` rather than `GONE` keeps the tag's space, so nearby views keep their
            // layout position when there is no tag.
            tvRoomTag?.visibility = View.INVISIBLE
        }
        val ivCover = helper.getView<RoundedImageView>(R.id.iv_cover)
        ImageLoadUtils.loadImageWithPlaceholder(mContext, info.avatar, ivCover, R.drawable.ic_default_data)

        //是否需要密码
        val imageView = helper.getView<ImageView>(R.id.iv_lock_tab)
        val roomPwd = info.roomPwd
        // The lock icon shows only for a non-null, non-empty password, so an empty string counts
        // as no password.
        if (roomPwd != null && roomPwd.isNotEmpty()) {
            imageView?.visibility = View.VISIBLE
        } else {
            imageView?.visibility = View.GONE
        }

        //活动角标
        val iconList = info.iconList
        val actIcon = helper.getView<ImageView>(R.id.room_activity)
        // `iconList` is loaded as a single image source. A null or empty value hides the badge,
        // which clears any badge left over from a recycled row.
        if (TextUtils.isEmpty(iconList)) {
            actIcon?.visibility = View.GONE
        } else {
            actIcon?.visibility = View.VISIBLE
            ImageLoadUtils.loadImageFit(mContext, iconList, actIcon)
        }
    }
}
