/*
 * Holds one red-packet ledger entry as plain mutable fields, with a getter and a setter for each
 * field and no checks or derived values. RedPackageListInfo groups these entries into per-key
 * lists. Nothing here ties the fields to one another, so callers set each one on its own.
 */
package com.pelridor.xchat_core.bills.bean;

public class RePackageInfo {

    /**
     * 流水记录ID
     */
    private int id;
    /**
     * 用户UID
     */
    private long uid;
    /**
     * 账户类型
     */
    private int type;
    /**
     * 源UID (对方的UID)
     */
    private long sourceUid;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 昵称
     */
    private String nick = "";
    /**
     * 金币
     */
    private int goldNum;
    /**
     * 本地记录操作类型
     */
    private int operateType;

    public long getCreateTime() {
        return createTime;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public int getId() {
        return id;
    }

    /**
     * Starts as an empty string rather than null, so callers that never set it get "". setNick
     * stores whatever it is given, null included.
     */
    public String getNick() {
        return nick;
    }

    public int getOperateType() {
        return operateType;
    }

    public long getSourceUid() {
        return sourceUid;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    public void setSourceUid(long sourceUid) {
        this.sourceUid = sourceUid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

}
