/*
 * Collects every detail any event might carry as plain fields, each with a getter and a chaining
 * setter. No field is checked against the event code. A field an event does not set keeps its
 * default of 0, false or null, so a reader must know which getters matter for each code.
 */
package com.pelridor.xchat_core.manager;

/**
 * One event of the voice room, told to the screens through IMNetEaseManager's event stream.
 * The numeric code says what happened; the setters return the event so it can be built in one
 * expression.
 */
public class RoomEvent {
    /**
     * Defaults to 0 until setEvent runs, so an event built without it reads as code 0.
     */
    private int event;
    /** The seat the user had before the chat room reconnected (event 36). */
    public com.pelridor.xchat_core.bean.RoomQueueInfo roomQueueInfo;
    private String account;
    private com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage chatRoomMessage;
    private int micPosition;
    private int posState;
    /**
     * The NetEase SDK kick-out notice as received; null on events not built with setReason.
     */
    private com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent reason;
    private int upMicType;
    /**
     * Stored by reference as passed, so later changes to the list by its sender show through the
     * getter.
     */
    private java.util.List<Integer> micPositionList;
    /**
     * Boxed, so it stays null when unset, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer uid;
    /**
     * False unless set, so an event that never calls setSuccess reads as a failure.
     */
    private boolean success;
    private int eggTime;
    private String eggTitle;
    private String eggAvatar;
    private int egg_level;
    private com.pelridor.xchat_core.home.FullBannerBean fullBannerBean;
    private String triggerAvatar;

    public int getEvent() {
        return event;
    }

    /**
     * Returns this same instance, so calls chain, as in new
     * RoomEvent().setEvent(code).setAccount(account); calling a setter again overwrites the
     * earlier value.
     */
    public RoomEvent setEvent(int event) {
        this.event = event;
        return this;
    }

    public String getAccount() {
        return account;
    }

    public RoomEvent setAccount(String account) {
        this.account = account;
        return this;
    }

    public com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage getChatRoomMessage() {
        return chatRoomMessage;
    }

    public RoomEvent setChatRoomMessage(com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage chatRoomMessage) {
        this.chatRoomMessage = chatRoomMessage;
        return this;
    }

    public int getMicPosition() {
        return micPosition;
    }

    public RoomEvent setMicPosition(int micPosition) {
        this.micPosition = micPosition;
        return this;
    }

    public int getPosState() {
        return posState;
    }

    public RoomEvent setPosState(int posState) {
        this.posState = posState;
        return this;
    }

    public com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent getReason() {
        return reason;
    }

    public RoomEvent setReason(com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent reason) {
        this.reason = reason;
        return this;
    }

    public int getUpMicType() {
        return upMicType;
    }

    public RoomEvent setUpMicType(int upMicType) {
        this.upMicType = upMicType;
        return this;
    }

    public java.util.List<Integer> getMicPositionList() {
        return micPositionList;
    }

    /**
     * Null is kept as given, and getMicPositionList then returns null rather than an empty list.
     */
    public RoomEvent setMicPositionList(java.util.List<Integer> micPositionList) {
        this.micPositionList = micPositionList;
        return this;
    }

    public Integer getUid() {
        return uid;
    }

    /**
     * Accepts null, which clears a uid set earlier.
     */
    public RoomEvent setUid(Integer uid) {
        this.uid = uid;
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public RoomEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public int getEggTime() {
        return eggTime;
    }

    public RoomEvent setEggTime(int eggTime) {
        this.eggTime = eggTime;
        return this;
    }

    public String getEggTitle() {
        return eggTitle;
    }

    public RoomEvent setEggTitle(String eggTitle) {
        this.eggTitle = eggTitle;
        return this;
    }

    public String getEggAvatar() {
        return eggAvatar;
    }

    public RoomEvent setEggAvatar(String eggAvatar) {
        this.eggAvatar = eggAvatar;
        return this;
    }

    public int getEgg_level() {
        return egg_level;
    }

    public RoomEvent setEgg_level(int egg_level) {
        this.egg_level = egg_level;
        return this;
    }

    public com.pelridor.xchat_core.home.FullBannerBean getFullBannerBean() {
        return fullBannerBean;
    }

    public RoomEvent setFullBannerBean(com.pelridor.xchat_core.home.FullBannerBean fullBannerBean) {
        this.fullBannerBean = fullBannerBean;
        return this;
    }

    public String getTriggerAvatar() {
        return triggerAvatar;
    }

    public RoomEvent setTriggerAvatar(String triggerAvatar) {
        this.triggerAvatar = triggerAvatar;
        return this;
    }
}
