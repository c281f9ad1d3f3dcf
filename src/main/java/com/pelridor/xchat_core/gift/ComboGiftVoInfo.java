/*
 * Holds the data for one on-screen combo gift entry: the gift and its image address, the sender's
 * profile and levels, the receiver's nickname, combo identifiers and counts, a prompt text and an
 * animation stage. It is a plain bean with no logic of its own. No field has an initializer, so
 * each starts at its Java default (0, false or null) until a setter fills it, and callers must set
 * every value they later read.
 */
package com.pelridor.xchat_core.gift;

public class ComboGiftVoInfo {
    //禮物ID
    private long giftId;
    // 當前禮物计数
    private int currentNum;
    // 禮物地址
    private String giftUrl;
    //  接收到的時間戳
    private long startTime;
    // 赠送者头像
    private String avatar;
    // 赠送者昵称
    private String nick;
    // 赠送者id
    private long uid;
    // 赠送者宝箱等级
    private int boxLev;
    // 贈送者cp等级
    private int cpLevel;
    // 贈送者svip等级
    private int svipGrade;
    // 接收禮物者昵称
    private String targetNick;
    // 是否房间隐身
    private boolean roomInvisible;

    /**
     * Animation stage of an entry; this class only stores the value through setGiftAnim and never
     * moves an entry from one stage to the next itself.
     */
    public enum GiftAnim {
        LOADING,
        DISAPPEARING,
        DISAPPEARED
    }

    // 连击ID
    private String comboId;
    // 连击数
    private long comboCount;
    // 连击频率数
    private long comboFrequencyCount;

    /**
     * 动画状态
     */
    private GiftAnim giftAnim;

    /**
     * 提示文案
     */
    private String content;

    /**
     * Returns null until setGiftAnim has been called, since the field has no initial stage.
     */
    public GiftAnim getGiftAnim() {
        return giftAnim;
    }

    public void setGiftAnim(GiftAnim giftAnim) {
        this.giftAnim = giftAnim;
    }

    public long getGiftId() {
        return giftId;
    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

    public int getCurrentNum() {
        return currentNum;
    }

    /**
     * The count is an int here while the combo counts below are long, so a large combo total
     * copied into it must fit an int.
     */
    public void setCurrentNum(int currentNum) {
        this.currentNum = currentNum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getBoxLev() {
        return boxLev;
    }

    public void setBoxLev(int boxLev) {
        this.boxLev = boxLev;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public void setCpLevel(int cpLevel) {
        this.cpLevel = cpLevel;
    }

    public int getSvipGrade() {
        return svipGrade;
    }

    public void setSvipGrade(int svipGrade) {
        this.svipGrade = svipGrade;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public void setTargetNick(String targetNick) {
        this.targetNick = targetNick;
    }

    /**
     * Reads false unless setRoomInvisible(true) was called.
     */
    public boolean isRoomInvisible() {
        return roomInvisible;
    }

    public void setRoomInvisible(boolean roomInvisible) {
        this.roomInvisible = roomInvisible;
    }

    public String getComboId() {
        return comboId;
    }

    /**
     * The combo id is kept as a String here, whereas GiftContinuityInfo keeps its combo id as a
     * long, so a value carried between the two needs converting.
     */
    public void setComboId(String comboId) {
        this.comboId = comboId;
    }

    public long getComboCount() {
        return comboCount;
    }

    /**
     * Stored as given; nothing here checks it against comboFrequencyCount or currentNum.
     */
    public void setComboCount(long comboCount) {
        this.comboCount = comboCount;
    }

    public long getComboFrequencyCount() {
        return comboFrequencyCount;
    }

    public void setComboFrequencyCount(long comboFrequencyCount) {
        this.comboFrequencyCount = comboFrequencyCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
