package com.netease.nim.uikit;

/**
 * Given to the kit by the app: asks whether a chat partner is online and takes the user into
 * the partner's room.
 */
public interface OnCheckUserOnRoomListener {

    void onCheckUserStatus(long uid);

    void onDoEnterRoom(long uid);
}
