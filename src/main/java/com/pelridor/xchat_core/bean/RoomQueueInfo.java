/*
 * Public, mutable record for one queue entry. It pairs mic info with an IM chat-room member and
 * adds face, match, gender, grade, visibility and timing state.
 */
package com.pelridor.xchat_core.bean;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.xchat_core.im.custom.bean.RoomMatchAttachment;
import com.pelridor.xchat_core.room.face.FaceReceiveInfo;
import com.pelridor.xchat_core.room.face.SvgaFaceReceiveInfo;

public class RoomQueueInfo {
    public RoomMicInfo mRoomMicInfo;
    public ChatRoomMember mChatRoomMember;
    public boolean isMicSpeak;
    public FaceReceiveInfo faceReceiveInfo;
    public RoomMatchAttachment roomMatchAttachment;
    public int gender;
    public int vipGrade;
    public int svipGrade;
    public boolean roomInvisible;


    public SvgaFaceReceiveInfo svgaFaceReceiveInfo;

    public RoomFaceViewBean roomFaceViewBean;
    public int upMicType;

    public long time;

    /**
     * Only the mic info and the member are set here. Every other field keeps its default of null,
     * false or 0 until assigned directly.
     */
    public RoomQueueInfo(RoomMicInfo micInfo, ChatRoomMember member) {
        mRoomMicInfo = micInfo;
        mChatRoomMember = member;
    }
}
