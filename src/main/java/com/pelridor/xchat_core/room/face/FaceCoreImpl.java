/*
 * Keeps two face catalogues loaded at sign-in and answers lookups over them, returning null until
 * they load. It sends faces to the room as custom messages and relays faces others send to
 * IFaceCoreClient listeners by event name. Both send methods notify local listeners directly and
 * push showingUntil forward, which isShowingFace compares against the clock.
 */
package com.pelridor.xchat_core.room.face;

import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.im.custom.bean.FaceAttachment;
import com.pelridor.xchat_core.im.custom.bean.SvgaFaceAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Faces shown on the seats: the lists the server offers (fetched at sign-in), sending a face to the
 * room, and the faces others send (from the room's messages), all told to IFaceCoreClient
 * listeners. While a face plays no other may be sent.
 */
public class FaceCoreImpl extends BaseCoreManager implements IFaceCore {
    /**
     * Source for the result frames that sendAllFace draws for each seat.
     */
    private final Random random = new Random();
    /**
     * Loaded at sign-in; never null, since a null server list is replaced with an empty one.
     */
    private List<FaceInfo> faceInfos = new ArrayList<>();
    /**
     * SVGA face groups, each holding its own face list, which may be null.
     */
    private List<FaceResult> svgaFaces = new ArrayList<>();
    /**
     * Wall-clock deadline in milliseconds for the face now playing; it starts at 0, so
     * isShowingFace is false until a face is sent.
     */
    private long showingUntil;

    public FaceCoreImpl() {
        CoreManager.addCore(this);
        IMNetEaseManager.get().subscribeChatRoomMsgFlowable(this::onRoomMessages, null);
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        // The two requests are independent and may finish in either order; with no error handler,
        // a failed load keeps the previous list.
        CoreRequest.get(ApiUrls.getFaceV2Url(), CoreRequest.params(), new TypeToken<FaceListInfo>() {},
                info -> faceInfos = info.getFaces() == null ? new ArrayList<>() : info.getFaces(), null);
        CoreRequest.get(ApiUrls.getExpressionListUrl(), CoreRequest.params(), new TypeToken<List<FaceResult>>() {},
                list -> svgaFaces = list == null ? new ArrayList<>() : list, null);
    }

    /**
     * Only face and SVGA face attachments from other users are passed on; the current user's own
     * sends are skipped because the send methods already notify local listeners directly.
     */
    private void onRoomMessages(List<ChatRoomMessage> messages) {
        long me = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        for (ChatRoomMessage message : messages) {
            Object attachment = message.getAttachment();
            if (attachment instanceof FaceAttachment && ((FaceAttachment) attachment).getUid() != me) {
                notifyClients(IFaceCoreClient.class, "onReceiveFace", ((FaceAttachment) attachment).getFaceReceiveInfos());
            } else if (attachment instanceof SvgaFaceAttachment && ((SvgaFaceAttachment) attachment).getUid() != me) {
                notifyClients(IFaceCoreClient.class, "onReceiveSvgaFace", ((SvgaFaceAttachment) attachment).getFaceReceiveInfos());
            }
        }
    }

    @Override
    public List<FaceResult> getFaceList() {
        return svgaFaces;
    }

    @Override
    public FaceInfo findFaceInfoById(int faceId) {
        for (FaceInfo face : faceInfos) {
            if (face.getId() == faceId) {
                return face;
            }
        }
        return null;
    }

    @Override
    public SvgaFaceInfo findSvgaFaceInfoById(int faceId) {
        for (FaceResult group : svgaFaces) {
            // Groups are searched in order and a null face list counts as empty; if ids repeat,
            // the first match wins.
            for (SvgaFaceInfo face : group.getFaceList() == null ? Collections.<SvgaFaceInfo>emptyList() : group.getFaceList()) {
                if (face.getId() == faceId) {
                    return face;
                }
            }
        }
        return null;
    }

    @Override
    public SvgaFaceInfo findSvgaFaceInfoByType(int type) {
        for (FaceResult group : svgaFaces) {
            for (SvgaFaceInfo face : group.getFaceList() == null ? Collections.<SvgaFaceInfo>emptyList() : group.getFaceList()) {
                if (face.getType() == type) {
                    return face;
                }
            }
        }
        return null;
    }

    /** The face everyone on the seats plays together: the first lucky (result-drawing) face. */
    @Override
    public FaceInfo getPlayTogetherFace() {
        // Null when no face is marked lucky or the list has not loaded.
        for (FaceInfo face : faceInfos) {
            if (face.isLuckFace()) {
                return face;
            }
        }
        return null;
    }

    @Override
    public boolean isShowingFace() {
        return System.currentTimeMillis() < showingUntil;
    }

    /** Everyone on a seat shows the face, each with results drawn at random. */
    @Override
    public void sendAllFace(FaceInfo faceInfo) {
        List<FaceReceiveInfo> receiveInfos = new ArrayList<>();
        // Every seat entry is visited; entries without a seat object or member are skipped.
        for (int i = 0; i < AvRoomDataManager.get().mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo seat = AvRoomDataManager.get().mMicQueueMemberMap.valueAt(i);
            if (seat != null && seat.mChatRoomMember != null) {
                FaceReceiveInfo info = new FaceReceiveInfo();
                // The member's account is parsed as a number; a non-numeric account throws
                // NumberFormatException and ends the whole send.
                info.setUid(Long.parseLong(seat.mChatRoomMember.getAccount()));
                info.setNick(seat.mChatRoomMember.getNick());
                info.setFaceId(faceInfo.getId());
                List<Integer> results = new ArrayList<>();
                for (int r = 0; r < faceInfo.getResultCount(); r++) {
                    // Inclusive range: start 1 and end 6 give span 6, and nextInt(6) yields 0 to
                    // 5, so results run 1 to 6. If end is below start the span is clamped to 1 and
                    // every result equals start.
                    int span = Math.max(1, faceInfo.getResultIndexEnd() - faceInfo.getResultIndexStart() + 1);
                    results.add(faceInfo.getResultIndexStart() + random.nextInt(span));
                }
                info.setResultIndexes(results);
                receiveInfos.add(info);
            }
        }
        // With no one seated nothing is sent and showingUntil is left as it was.
        if (receiveInfos.isEmpty()) {
            return;
        }
        // The face counts as playing for the animation time plus the result time; 2000 and 1500
        // give 3.5 seconds.
        showingUntil = System.currentTimeMillis() + faceInfo.getAnimationDuration() + faceInfo.getResultDuration();
        FaceAttachment attachment = new FaceAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_FACE, CustomAttachment.CUSTOM_MSG_SUB_TYPE_FACE_SEND);
        attachment.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        attachment.setFaceReceiveInfos(receiveInfos);
        IMNetEaseManager.get().sendRoomCustomMessage(attachment);
        // Local listeners get the same list here, since this user's copy of the message is skipped
        // on arrival.
        notifyClients(IFaceCoreClient.class, "onReceiveFace", receiveInfos);
    }

    @Override
    public void sendSvgaFace(SvgaFaceInfo faceInfo) {
        long me = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        SvgaFaceReceiveInfo info = new SvgaFaceReceiveInfo();
        info.setUid(me);
        info.setFaceId(faceInfo.getId());
        // No results are drawn for SVGA faces; the list is empty rather than null, and nick stays
        // unset.
        info.setResultIndexes(new ArrayList<>());
        List<SvgaFaceReceiveInfo> receiveInfos = Collections.singletonList(info);
        // playbackTime is in seconds; 1000L makes the product long, so 3 gives 3000 ms.
        showingUntil = System.currentTimeMillis() + faceInfo.getPlaybackTime() * 1000L;
        SvgaFaceAttachment attachment = new SvgaFaceAttachment(CustomAttachment.CUSTOM_MSG_HEADER_TYPE_SVGA_FACE,
                CustomAttachment.CUSTOM_MSG_SUB_TYPE_SVGA_FACE_SEND);
        attachment.setUid(me);
        attachment.setFaceReceiveInfos(receiveInfos);
        IMNetEaseManager.get().sendRoomCustomMessage(attachment);
        notifyClients(IFaceCoreClient.class, "onReceiveSvgaFace", receiveInfos);
    }
}
