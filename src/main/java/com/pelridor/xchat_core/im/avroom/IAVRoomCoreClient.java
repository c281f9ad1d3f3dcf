/*
 * Names the room events a client may handle: entry and exit, seat queue changes, mentions, PK
 * creation, online member refresh, speaker errors and outgoing text. Listeners are found by these
 * method names, so renaming one here also means renaming every listener method.
 */
package com.pelridor.xchat_core.im.avroom;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IAVRoomCoreClient extends ICoreClient {
    void dealRoomFullScreenMsg();

    void dealUserComeMsg();

    void micInlistMoveToTop(int position, String roomId, String value);

    void onAtMember(long uid, String account, String nick);

    void onMicInListChange();

    void onMicInListToUpMic(int micPosition, String uid);

    void onPkCreate();

    void onRefOnlineMember();

    void onSpeakerException(String imAccount, long personUid);

    void onUserChatRoomExit();

    void onUserChatRoomIn();

    void sendMsg(String msg);
}
