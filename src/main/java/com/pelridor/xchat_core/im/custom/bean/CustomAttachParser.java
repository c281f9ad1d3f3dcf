/*
 * parse reads the JSON once, create picks a class from first alone, and fromJson then fills that
 * instance from the data object, so the class is fixed before any data is read. create is static
 * and package-private, so other classes in this package can get an empty attachment of the right
 * class for a type pair without any JSON. Several first values share one class, which receives the
 * first it was built for unchanged.
 */
package com.pelridor.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nim.uikit.bean.DeviceCheckAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

/**
 * Turns a received custom message ({"first", "second", "data"}, as CustomAttachment.toJson writes
 * it) back into the attachment class of its first type, with its data parsed. A type without a
 * class of its own stays a plain CustomAttachment with its first and second.
 */
public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        // getIntValue gives 0 for a missing first or second key, so a message without first goes
        // through create with 0 and, unless some constant equals 0, ends in the default branch.
        JSONObject object = JSON.parseObject(json);
        int first = object.getIntValue("first");
        int second = object.getIntValue("second");
        CustomAttachment attachment = create(first, second);
        // A missing data key passes null to fromJson; the subclass reads its data only here, after
        // its constructor has run with first and second.
        attachment.fromJson(object.getJSONObject("data"));
        return attachment;
    }

    /**
     * Only first picks the class; second is handed to every constructor unchanged. Case labels
     * must be compile-time constants, and two equal labels would not compile, so each first value
     * here maps to exactly one branch.
     */
    static CustomAttachment create(int first, int second) {
        switch (first) {
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_GIFT:
                return new GiftAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MULTI_GIFT:
                return new MultiGiftAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_OPEN_ROOM_NOTI:
                return new OpenRoomNotiAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_NOTICE:
                return new NoticeAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_PACKET:
                return new RedPacketAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_LOTTERY:
                return new LotteryAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE:
                return new FaceAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SVGA_FACE:
                return new SvgaFaceAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_SHARE_FANS:
                return new ShareFansAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_SHARE_FAMILY:
                return new ShareFamilyInfoAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_SHARE_DYNAMIC:
                return new ShareDynamicAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_MATCH_LIKE:
                return new MatchingAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FRIEND:
                return new FriendAttachment(first, second);
            // DeviceCheckAttachment comes from the uikit bean package, unlike the classes of this
            // package built around it.
            case CustomAttachment.CUSTOM_MSG_IM_DEVICE_CHECK:
                return new DeviceCheckAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_PK_START:
                return new RoomPkStartAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_PK_FULL:
                return new RoomPkFullAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_PK_SCORE:
                return new RoomPkScoreAttachment(first, second);
            // The PK result and PK IM types share RoomPkResultAttachment, which receives whichever
            // of the two first values arrived.
            case CustomAttachment.CUSTOM_MSG_HEADER_PK_RESULT:
            case CustomAttachment.CUSTOM_MSG_HEADER_PK_IM:
                return new RoomPkResultAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_ONLINE_ROOM_MEMBER:
                return new RoomOnlineMemberAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_UPDATE_TAG:
                return new RoomTagUpdateAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_MODE:
                return new RoomModeUpdateAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_UPDATE_ROOM_MEMBER_MARK:
                return new RoomMemberMarkUpdateAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_MIC_SKIN:
                return new RoomMicSkinUpdateAttachment(first, second);
            // All seven turntable stages share RoomTurntableAttachment and differ only in the
            // first value passed in.
            case CustomAttachment.CUSTOM_MSG_HEADER_CREATE_TUANTABLE:
            case CustomAttachment.CUSTOM_MSG_HEADER_JOIN_TUANTABLE:
            case CustomAttachment.CUSTOM_MSG_HEADER_START_TUANTABLE:
            case CustomAttachment.CUSTOM_MSG_HEADER_CLOSE_TUANTABLE:
            case CustomAttachment.CUSTOM_MSG_HEADER_OUT_TUANTABLE:
            case CustomAttachment.CUSTOM_MSG_HEADER_WIN_TUANTABLE:
            case CustomAttachment.CUSTOM_MSG_HEADER_FULL_TUANTABLE:
                return new RoomTurntableAttachment(first, second);
            // Likewise the eight war drum stages all become RoomWarDrumAttachment, each keeping
            // its own first.
            case CustomAttachment.CUSTOM_MSG_HEADER_CREATE_WARDRUM:
            case CustomAttachment.CUSTOM_MSG_HEADER_JOIN_WARDRUM:
            case CustomAttachment.CUSTOM_MSG_HEADER_START_WARDRUM:
            case CustomAttachment.CUSTOM_MSG_HEADER_CLOSE_WARDRUM:
            case CustomAttachment.CUSTOM_MSG_HEADER_WIN_WARDRUM:
            case CustomAttachment.CUSTOM_MSG_HEADER_FULL_WARDRUM:
            case CustomAttachment.CUSTOM_MSG_HEADER_CHANGE_WARDRUM:
            case CustomAttachment.CUSTOM_MSG_HEADER_OPEN_WARDRUM:
                return new RoomWarDrumAttachment(first, second);
            // The normal and full luck box types share one class.
            case CustomAttachment.CUSTOM_MSG_HEADER_LUCK_BOX:
            case CustomAttachment.CUSTOM_MSG_HEADER_FULL_LUCK_BOX:
                return new RoomLuckBoxAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_RED_PACKAGE:
                return new RoomRedPackageAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_RED_BANNER:
                return new RoomRedPackageBannerAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_RED_PACKAGE_EFFECT:
                return new RoomRedPackageEffectAttachment(first, second);
            // The three muster types share RoomMusterAttachment, told apart by first.
            case CustomAttachment.CUSTOM_MSG_HEADER_MUSTER_NUM:
            case CustomAttachment.CUSTOM_MSG_HEADER_MUSTER_STATE:
            case CustomAttachment.CUSTOM_MSG_HEADER_MUSTER_MSG:
                return new RoomMusterAttachment(first, second);
            // The vote notice, vote end and vote types share RoomVoteAttachment.
            case CustomAttachment.CUSTOM_MSG_VOTE_NOTIFY:
            case CustomAttachment.CUSTOM_MSG_ROOM_VOTE_OVER:
            case CustomAttachment.CUSTOM_MSG_ROOM_VOTE:
                return new RoomVoteAttachment(first, second);
            // These six PK types map to RoomPkAttachment, a different class from the PK start,
            // full, score and result classes above.
            case CustomAttachment.CUSTOM_MSG_PK_NOTIFY:
            case CustomAttachment.CUSTOM_MSG_ROOM_PK_ADD:
            case CustomAttachment.CUSTOM_MSG_ROOM_PK_KICK:
            case CustomAttachment.CUSTOM_MSG_ROOM_PK_OVER:
            case CustomAttachment.CUSTOM_MSG_ROOM_PK_TIME_OVER:
            case CustomAttachment.CUSTOM_MSG_ROOM_PK_SCORE_CHANGE:
                return new RoomPkAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_ACT_NUM:
            case CustomAttachment.CUSTOM_MSG_ROOM_ACT_FANS:
            case CustomAttachment.CUSTOM_MSG_ROOM_ACT_STATE:
                return new RoomLiveAttachment(first, second);
            // Both boss change types share RoomBossChangeAttachment.
            case CustomAttachment.CUSTOM_MSG_HEADER_BOSS_CHANGE:
            case CustomAttachment.CUSTOM_MSG_ROOM_SBOSS_CHANGE:
                return new RoomBossChangeAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_MIC_CHARM_OPT:
                return new RoomCalculateAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_CLEAR_MIC_CHARM:
                return new RoomClearCalculateAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_START_MORA:
                return new RoomMoraAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_GAME_CHANGE:
                return new RoomGameChangeAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_GAME_BOTTLE:
                return new RoomGameBottleAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_GAME_SURVIVOR:
                return new RoomGameSurvivorAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_GAME_SURVIVOR_END:
                return new RoomGameSurvivorEndAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_GAME_SURVIVOR_HIS:
                return new RoomGameSurvivorHisAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_KIT_OUT_ROOM:
                return new RoomKitOutAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_CP_UP_MIC:
                return new RoomCPUpMicAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_LOTTERY_BOX:
                return new LotteryBoxAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_ROOM_RANK:
                return new RoomRankAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_EGG_ROOM:
                return new RoomEggAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_ROOM_MEMBER_OPER:
                return new RoomRoomMemberAttachment(first, second);
            case CustomAttachment.CUSTOM_MSG_HEADER_TYPE_QUEUE:
                // a seat invitation or removal ({uid, micPosition}): its data is kept for IMNetEaseManager
                return new CustomAttachment(first, second) {
                    // packData returns the very object parseData stored, not a copy, so the
                    // attachment writes back exactly what it read, and null if it never received
                    // data.
                    private JSONObject data;

                    @Override
                    protected void parseData(JSONObject data) {
                        this.data = data;
                    }

                    @Override
                    protected JSONObject packData() {
                        return data;
                    }
                };
            // Also reached for first values no constant matches, such as 0 from a missing key, so
            // an unknown type yields an attachment rather than an exception.
            default:
                return new CustomAttachment(first, second);
        }
    }
}
