package com.pelridor.xchat_core.manager;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.pelridor.xchat_core.bean.RoomMemberComeInfo;
import com.pelridor.xchat_core.bean.RoomMicCharm;
import com.pelridor.xchat_core.bean.RoomGameBackConfVO;
import com.pelridor.xchat_core.bean.RoomGameConfVO;
import com.pelridor.xchat_core.bean.RoomQueueInfo;
import com.pelridor.xchat_core.bean.UpMicIngUser;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.home.RoomFaceVO;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherBO;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherDetail;
import com.pelridor.xchat_core.im.custom.bean.RoomFullScreenAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomSvipOnlineAttachment;
import com.pelridor.xchat_core.result.QaGameInfo;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.bean.FamilyVO;
import com.pelridor.xchat_core.user.bean.RoomBossInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State of the voice room the user is in: the room (as entered and as the server last sent it),
 * the seats queue, the mic-in list, the members and their roles. One instance for the process.
 */
public final class AvRoomDataManager {
    private static volatile AvRoomDataManager sInstance;

    /** Seat position of the room owner; the other seats count from 0. */
    public static final int OWNER_MIC_POSITION = -1;

    /** The room as the chat room was entered with, and the room info the server sends. */
    public RoomInfo mCurrentRoomInfo;
    public RoomInfo mServiceRoominfo;
    /** Seats by position (-1 is the owner's seat). */
    public SparseArray<RoomQueueInfo> mMicQueueMemberMap = new SparseArray<>();
    /** Users waiting for a seat, by uid. */
    public SparseArray<JsonWrapper> mMicInListMap = new SparseArray<>();
    public boolean roomQueueInfoInit;
    public List<ChatRoomMember> mRoomAllMemberList = new ArrayList<>();
    public Map<String, RoomMicCharm> roomMicCharm = new HashMap<>();
    /** Where each seat sits on the screen (its centre), by position, for flying gifts and faces. */
    public SparseArray<android.graphics.Point> mMicPointMap = new SparseArray<>();
    public List<Integer> micLockUidList = new ArrayList<>();
    public List<Integer> giftRankIds = new ArrayList<>();
    public List<Long> selectedUidList = new ArrayList<>();
    public List<String> redPKList = new ArrayList<>();
    public List<String> bluePkList = new ArrayList<>();
    public List<RoomFaceVO> faceVOList = new ArrayList<>();
    /** Faces picked from messages, waiting to be played. */
    public List<RoomFaceVO> playFace = new ArrayList<>();
    public List<RoomGameConfVO> roomGameConfList = new ArrayList<>();
    public List<RoomGameBackConfVO> roomGameBackConfList = new ArrayList<>();
    public CallTogetherDetail callTogetherDetail;
    public CallTogetherBO callTogetherBO;
    /** Ids of the room messages the user already answered (welcomes, muster calls). */
    public List<String> msgUuid = new ArrayList<>();
    /** The room's admins, as the room screen removes them. */
    public List<Long> mRoomManagerList = new ArrayList<>();
    public ChatRoomMember mRoomCreateMember;
    /** Where the music stood (seconds) and when the room was minimized, to resume it. */
    public int musicNowTime;
    public long leaveTime;
    public boolean isShowMusic;
    public boolean isSendTopGift;
    public ConductActDetailVo conductActDetailVo;
    public FamilyVO familyVO;
    public QaGameInfo qaGameInfo;
    public long crePkUid = -1;
    public int lastSelectPosition = -99;
    public int romeGameBackId;
    public int roomMicSkin;
    public int roomType;
    public int payMoney;
    public boolean gameNeedNext;
    public boolean mIsNeedOpenMic;
    public boolean isGameIng;
    public boolean isShowList;
    public boolean upFilmMode;
    public boolean upNewMode;

    private final List<Long> adminList = new ArrayList<>();
    private final List<Long> vipGuestList = new ArrayList<>();
    private final List<RoomOnlineMember> roomOnlineMembers = new ArrayList<>();
    private final Map<Long, RoomOnlineMember> cacheOnlineMembers = new HashMap<>();
    private final SparseArray<UpMicIngUser> upMicIngUsers = new SparseArray<>();
    private final SparseArray<Long> downMicTimes = new SparseArray<>();
    private final List<RoomMemberComeInfo> memberComeList = new ArrayList<>();
    private RoomBossInfo bossInfo;
    private long speakTime;
    private boolean minimize;
    private boolean firstEnterRoom = true;
    private final List<RoomFullScreenAttachment> roomFullScreenList = new ArrayList<>();
    private final List<RoomSvipOnlineAttachment> roomSvipOnlineList = new ArrayList<>();
    private final List<ChatRoomMember> onlineChatRoomUsers = new ArrayList<>();

    public static AvRoomDataManager get() {
        if (sInstance == null) {
            synchronized (AvRoomDataManager.class) {
                if (sInstance == null) {
                    sInstance = new AvRoomDataManager();
                }
            }
        }
        return sInstance;
    }

    private static long currentUid() {
        return CoreManager.getCore(IAccountCore.class).getCurrentUid();
    }

    /** Forgets the room when the user leaves it. */
    public void release() {
        mCurrentRoomInfo = null;
        mServiceRoominfo = null;
        mMicQueueMemberMap.clear();
        mMicInListMap.clear();
        roomQueueInfoInit = false;
        mRoomAllMemberList.clear();
        roomMicCharm.clear();
        micLockUidList.clear();
        selectedUidList.clear();
        redPKList.clear();
        bluePkList.clear();
        faceVOList.clear();
        playFace.clear();
        callTogetherDetail = null;
        qaGameInfo = null;
        crePkUid = -1;
        lastSelectPosition = -99;
        roomMicSkin = 0;
        clearMembers();
        roomOnlineMembers.clear();
        cacheOnlineMembers.clear();
        upMicIngUsers.clear();
        downMicTimes.clear();
        memberComeList.clear();
        bossInfo = null;
        speakTime = 0;
        minimize = false;
        firstEnterRoom = true;
        callTogetherBO = null;
        msgUuid.clear();
        mRoomManagerList.clear();
        mRoomCreateMember = null;
        isShowMusic = false;
        isSendTopGift = false;
        roomFullScreenList.clear();
        roomSvipOnlineList.clear();
        onlineChatRoomUsers.clear();
    }

    /** True until the room screen has done its first-entry work in this room. */
    public boolean isFirstEnterRoom() {
        return firstEnterRoom;
    }

    public void setFirstEnterRoom(boolean firstEnterRoom) {
        this.firstEnterRoom = firstEnterRoom;
    }

    // ---- seats ----

    public void addRoomQueueInfo(String micPosition, RoomQueueInfo queueInfo) {
        mMicQueueMemberMap.put(Integer.parseInt(micPosition), queueInfo);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByMicPosition(int micPosition) {
        return mMicQueueMemberMap.get(micPosition);
    }

    public RoomQueueInfo getRoomQueueMemberInfoByAccount(String account) {
        int position = getMicPosition(account);
        return position == Integer.MIN_VALUE ? null : mMicQueueMemberMap.get(position);
    }

    /** The seat of the given account, or Integer.MIN_VALUE when it is on none. */
    public int getMicPosition(String account) {
        if (TextUtils.isEmpty(account)) {
            return Integer.MIN_VALUE;
        }
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info != null && info.mChatRoomMember != null && account.equals(info.mChatRoomMember.getAccount())) {
                return mMicQueueMemberMap.keyAt(i);
            }
        }
        return Integer.MIN_VALUE;
    }

    public int getMicPosition(long uid) {
        return getMicPosition(String.valueOf(uid));
    }

    public int getMicPosition(int uid) {
        return getMicPosition(String.valueOf(uid));
    }

    public boolean isOnMic(String account) {
        return getMicPosition(account) != Integer.MIN_VALUE;
    }

    public boolean isOnMic(long uid) {
        return isOnMic(String.valueOf(uid));
    }

    public boolean isMyOnMic() {
        return isOnMic(currentUid());
    }

    public boolean isOwnerOnMic() {
        return mCurrentRoomInfo != null && isOnMic(mCurrentRoomInfo.getUid());
    }

    /** The first free and unlocked seat the room shows other than the owner's, or Integer.MIN_VALUE. */
    public int findFreePosition() {
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            int position = mMicQueueMemberMap.keyAt(i);
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (position != OWNER_MIC_POSITION && position < getMicCount() - 1 && info != null && info.mChatRoomMember == null
                    && (info.mRoomMicInfo == null || !info.mRoomMicInfo.isMicLock())) {
                return position;
            }
        }
        return Integer.MIN_VALUE;
    }

    /** The seats a room of this type shows (MicroViewAdapter's items), the owner's (-1) among them. */
    public int getMicCount() {
        // Each count includes the first item at mic position -1. A room type not listed here gets
        // 10 items.
        if (roomType == 7) {
            return 15;
        }
        if (roomType == 3) {
            return 5;
        }
        if (roomType == 5) {   //左右麦
            return 11;
        }
        if (roomType == 6)  {   //左右左右麦
            return 12;
        }
        if (roomType == 9)  {
            return 10;
        }
        if (roomType == 10)  {
            return 10;
        }
        if (roomType == 11)  {   // 10麦
            return 11;
        }
        if (roomType == 14)  {
            return 20;
        }
        return 10;
    }

    /** Like findFreePosition, but -2 says that no seat is free. */
    public int checkHasEmpteyMic() {
        int position = findFreePosition();
        return position == Integer.MIN_VALUE ? -2 : position;
    }

    /** Number of users on a seat. */
    public int getMicInCount() {
        int count = 0;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info != null && info.mChatRoomMember != null) {
                count++;
            }
        }
        return count;
    }

    /** Empties every seat, keeping the seats themselves. */
    public void resetMicMembers() {
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            RoomQueueInfo info = mMicQueueMemberMap.valueAt(i);
            if (info != null) {
                info.mChatRoomMember = null;
            }
        }
    }

    public boolean isMicMute(int uid) {
        return micLockUidList.contains(uid);
    }

    public int roomMicCharmMax() {
        int max = 0;
        for (RoomMicCharm charm : roomMicCharm.values()) {
            max = Math.max(max, charm.getCharm());
        }
        return max;
    }

    // ---- mic-in list and seat timing ----

    public void addMicInListInfo(String key, JsonWrapper value) {
        mMicInListMap.put(Integer.parseInt(key), value);
    }

    public void addUserUpMicIng(int uid, UpMicIngUser user) {
        upMicIngUsers.put(uid, user);
    }

    public UpMicIngUser getUserUpMicTime(int uid) {
        return upMicIngUsers.get(uid);
    }

    /** Called when the user leaves a seat: the time is kept for the speaker check. */
    public void removeUserUpMicState(int uid) {
        upMicIngUsers.remove(uid);
        downMicTimes.put(uid, System.currentTimeMillis());
    }

    public long getUserDownMicTime(int uid) {
        Long time = downMicTimes.get(uid);
        return time == null ? 0 : time;
    }

    /** A speaker off the seats is reported only when the room has the alarm on and the user is in it. */
    public boolean isRoomCheckSpeakerExceptionEnable(long roomUid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == roomUid && mCurrentRoomInfo.isAlarmEnable();
    }

    public long getSpeakTime() {
        return speakTime;
    }

    public void setSpeakTime(long speakTime) {
        this.speakTime = speakTime;
    }

    public boolean isMinimize() {
        return minimize;
    }

    /** Whether the seat at this position is locked. */
    public boolean checkMicLock(int micPosition) {
        RoomQueueInfo info = mMicQueueMemberMap.get(micPosition);
        return info != null && info.mRoomMicInfo != null && info.mRoomMicInfo.isMicLock();
    }

    /** Whether the current user waits in the mic-in list. */
    public boolean checkInMicInlist() {
        return mMicInListMap.get((int) currentUid()) != null;
    }

    /** Puts the seated member's new mic hat into its member extension. */
    public void updateUserHatByAccount(String account, String hatUrl) {
        RoomQueueInfo info = getRoomQueueMemberInfoByAccount(account);
        if (info != null && info.mChatRoomMember != null) {
            Map<String, Object> extension = info.mChatRoomMember.getExtension() == null
                    ? new HashMap<String, Object>() : new HashMap<>(info.mChatRoomMember.getExtension());
            extension.put("roomMicHatUrl", hatUrl);
            info.mChatRoomMember.setExtension(extension);
        }
    }

    public void setMinimize(boolean minimize) {
        this.minimize = minimize;
    }

    // ---- members and roles ----

    public void clearMembers() {
        adminList.clear();
        vipGuestList.clear();
    }

    public void addAdminMember(long uid) {
        if (!adminList.contains(uid)) {
            adminList.add(uid);
        }
    }

    public void removeAdminMember(long uid) {
        adminList.remove(uid);
    }

    public void addVipGuestMember(long uid) {
        if (!vipGuestList.contains(uid)) {
            vipGuestList.add(uid);
        }
    }

    public void removeVipGuestMember(long uid) {
        vipGuestList.remove(uid);
    }

    public boolean isRoomOwner(long uid) {
        return mCurrentRoomInfo != null && mCurrentRoomInfo.getUid() == uid;
    }

    public boolean isRoomOwner(String account) {
        return mCurrentRoomInfo != null && String.valueOf(mCurrentRoomInfo.getUid()).equals(account);
    }

    public boolean isRoomOwner() {
        return isRoomOwner(currentUid());
    }

    public boolean isOwner(long uid) {
        return isRoomOwner(uid);
    }

    public boolean isOwner(String account) {
        return isRoomOwner(account);
    }

    public boolean isRoomAdmin(long uid) {
        return adminList.contains(uid);
    }

    public boolean isRoomAdmin() {
        return isRoomAdmin(currentUid());
    }

    public boolean isRoomVipGuest(long uid) {
        return vipGuestList.contains(uid);
    }

    public boolean isRoomVipGuest() {
        return isRoomVipGuest(currentUid());
    }

    /** A plain visitor: neither the owner, an admin nor a VIP guest. */
    public boolean isGuess(long uid) {
        return !isRoomOwner(uid) && !isRoomAdmin(uid) && !isRoomVipGuest(uid);
    }

    public boolean isGuess() {
        return isGuess(currentUid());
    }

    public RoomBossInfo getBossInfo() {
        return bossInfo;
    }

    public void setBossInfo(RoomBossInfo bossInfo) {
        this.bossInfo = bossInfo;
    }

    // ---- online members ----

    public List<RoomOnlineMember> getRoomOnlineMembers() {
        return roomOnlineMembers;
    }

    public void addAllOnlineMember(List<RoomOnlineMember> members) {
        addAllOnlineMember(members, true);
    }

    public void addAllOnlineMember(List<RoomOnlineMember> members, boolean clear) {
        if (clear) {
            roomOnlineMembers.clear();
        }
        if (members != null) {
            roomOnlineMembers.addAll(members);
        }
    }

    public void addCacheOnlineMember(List<RoomOnlineMember> members) {
        if (members != null) {
            for (RoomOnlineMember member : members) {
                addCacheOnlineMember(member);
            }
        }
    }

    public void addCacheOnlineMember(RoomOnlineMember member) {
        if (member != null) {
            cacheOnlineMembers.put(member.getUid(), member);
        }
    }

    /** The current user's entry among the online members, or null before the list is fetched. */
    public RoomOnlineMember getMyRoomMemberInfo() {
        return cacheOnlineMembers.get(currentUid());
    }

    /** The online members other than the current user. */
    public List<RoomOnlineMember> getRoomUser() {
        List<RoomOnlineMember> users = new ArrayList<>();
        for (RoomOnlineMember member : roomOnlineMembers) {
            if (member.getUid() != currentUid()) {
                users.add(member);
            }
        }
        return users;
    }

    /** Members who came into the room and whose welcome is not shown yet. */
    public void addMemberComeInfo(RoomMemberComeInfo member) {
        memberComeList.add(member);
    }

    public RoomMemberComeInfo getAndRemoveFirstMemberComeInfo() {
        return memberComeList.isEmpty() ? null : memberComeList.remove(0);
    }

    public int getMemberComeSize() {
        return memberComeList.size();
    }

    public RoomOnlineMember getCacheOnlineMember(long uid) {
        return cacheOnlineMembers.get(uid);
    }

    /** A member known from the chat room's member list, or null. */
    public ChatRoomMember getChatRoomMember(String account) {
        for (ChatRoomMember member : mRoomAllMemberList) {
            if (member != null && TextUtils.equals(member.getAccount(), account)) {
                return member;
            }
        }
        return null;
    }

    public void addOnlineChatRoomUser(ChatRoomMember member) {
        if (member != null && !onlineChatRoomUsers.contains(member)) {
            onlineChatRoomUsers.add(member);
        }
    }

    /** Full-screen notices and SVIP arrivals wait here while one is playing. */
    public void addRoomFullScreenInfo(RoomFullScreenAttachment attachment) {
        roomFullScreenList.add(attachment);
    }

    public RoomFullScreenAttachment getAndRemoveFirsRoomFullScreenInfo() {
        return roomFullScreenList.isEmpty() ? null : roomFullScreenList.remove(0);
    }

    public int getRoomFullScreenSize() {
        return roomFullScreenList.size();
    }

    public RoomSvipOnlineAttachment getAndRemoveFirsRoomSvipOnlineInfo() {
        return roomSvipOnlineList.isEmpty() ? null : roomSvipOnlineList.remove(0);
    }

    public int getRoomSvipOnlineSize() {
        return roomSvipOnlineList.size();
    }
}
