/*
 * Declares a set of nested payload types under Op, each holding only constructor properties and no
 * behaviour, so whoever builds one fills its fields and whoever gets one reads them. The data
 * classes here get value-based equals, hashCode and copy, while the plain classes compare by
 * identity, so two separately built instances of a plain class are never equal.
 */
package com.pelridor.xchat_core.event

import com.pelridor.xchat_core.bean.GiftDataEvent
import com.pelridor.xchat_core.gift.GiftInfo
import com.pelridor.xchat_core.im.custom.bean.KeepAliveVO
import com.pelridor.xchat_core.im.custom.bean.MusterInfo
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean
import com.pelridor.xchat_core.user.bean.DynamicTopicBean
import com.pelridor.xchat_core.user.bean.PublishDynamicBean

/**
 * Op has no members of its own and only groups the nested types, which are named as Op.Name.
 */
class Op {

    class Base {

    }

    /**
     * isLocal defaults to true, so passing only data gives a local event.
     */
    data class RoomSvgaEvent(val data: String, val isLocal: Boolean = true) {}

    /**
     * svgaHigh has no default and must always be passed; for example, data, avatar, svgaName and
     * svgaHigh = 200 give a 160 by 200 value with svgaCircular true.
     */
    data class RoomAvatarSvgaEvent(
            val data: String,
            val avatar: String,
            val svgaName: String,
            val svgaWide: Int = 160,
            val svgaHigh: Int,
            val svgaCircular: Boolean = true
    ) {}

    data class RoomModelChange(val data: String) {}
    data class RoomOwnerInfo(val data: String) {}
    data class HideTurntableState(val data: String) {}
    data class RoomBoxEvent(
            val boxId: Int,
            val boxLev: Int,
            val time: Long,
            val showEndTime: Long
    ) {}

    data class GiftSendSuccess(val giftNum: Int) {}

    /**
     * These field-less classes carry nothing but their type.
     */
    class BusEvent {

    }

    class RoomBagRef {

    }

    class RoomInfoRef {

    }

    class RoomMuster(val roomUid: Long) {

    }
    class GetMuster(val musterInfo: MusterInfo) {

    }

    class RoomSendImg(val filePath: String) {

    }

    class NewTaskNotice(val msgList: List<KeepAliveVO.MsgList>) {

    }

    /**
     * 新消息状态
     */
    class NewState(val index: Int) {

    }

    /**
     * 发布动态
     */
    class PublishDynamic(val publishDynamicBean: PublishDynamicBean) {

    }

    /**
     * 发布动态成功
     */
    class PublishSuccess(val success: Boolean) {

    }

    class DynamicNotice(val data: KeepAliveVO) {

    }

    /**
     * 动态点赞
     */
    class DynamicLikeSuccess(val bean: DynamicDetailsBean) {

    }

    /**
     * 动态更多操作
     */
    class DynamicMore(val bean: DynamicDetailsBean, val type: Int) {

    }

    /**
     * 获取话题
     */
    class DynamicTopic(val data: List<DynamicTopicBean>) {

    }
    /**
     * 是否开启选择时间
     */
    class DynamicChangeTime(val boolean: Boolean) {

    }

    /**
     * 动态参与详情
     */
    class DynamicDetails(val item: DynamicDetailsBean) {

    }

    /**
     * 切换数量
     */
    class GiftChange(val index: Int) {

    }

    /**
     * 礼物面板-排行榜参数改变
     */
    class RankDialogGiftOpen(val data: GiftDataEvent) {

    }
    /**
     * 礼物配置改变
     */
    class GiftInfoChange(val data: GiftInfo) {

    }
    /**
     * 竞猜切换
     */
    class PkTypeChange(val index: Int) {

    }

    /**
     * 关闭礼物弹框
     */
    class GiftDismiss {

    }

}
