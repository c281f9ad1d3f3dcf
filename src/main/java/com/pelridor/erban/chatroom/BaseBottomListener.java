/*
 * Each concrete click method forwards to one abstract handler, so a room screen subclasses this
 * class and implements only the handlers. The names do not always pair up: onLotteryBoxClick goes
 * to onPoundEggClick, onRoomMsgClick to onPrivateMsgClick, and onRefreshInRoomProgress to
 * onExtraBtnClick.
 */
package com.pelridor.erban.chatroom;

/**
 * Receives the clicks of the room's bottom bar (BottomView) and hands each to the matching action
 * of the room screen.
 */
public abstract class BaseBottomListener {

    public void onOpenMicClick() {
        onOpenMicBtnClick();
    }

    public void onSendMsgClick() {
        onSendMsgBtnClick();
    }

    public void onFaceClick() {
        onFaceBtnClick();
    }

    public void onMoreClick() {
        onMoreBtnClick();
    }

    public void onGameFaceClick() {
        onGameBtnClick();
    }

    public void onSendGiftClick() {
        onGiftBtnClick();
    }

    public void onLotteryBoxClick() {
        onPoundEggClick();
    }

    public void onRoomMsgClick() {
        onPrivateMsgClick();
    }

    public void onRefreshInRoomProgress() {
        onExtraBtnClick();
    }

    /**
     * No click method in this class forwards to this handler.
     */
    public abstract void onMicInListClick();

    public abstract void onPrivateMsgClick();

    public abstract void onPoundEggClick();

    public abstract void onOpenMicBtnClick();

    public abstract void onFaceBtnClick();

    public abstract void onGiftBtnClick();

    public abstract void onMoreBtnClick();

    public abstract void onSendMsgBtnClick();

    public abstract void onGameBtnClick();

    public abstract void onExtraBtnClick();
}
