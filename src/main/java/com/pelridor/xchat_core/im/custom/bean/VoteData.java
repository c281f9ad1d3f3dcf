/*
 * One candidate in a room vote, holding identity fields, an accumulated score and the gift tied to
 * the entry. Besides plain accessors, getNewScore and getNewScoreOver format the score into
 * resource strings. Both use the application Context held by BasicConfig, so they depend on that
 * context being available. RoomVoteAttachment serializes lists of this class with fastjson.
 */
package com.pelridor.xchat_core.im.custom.bean;

import android.content.Context;

import com.pelridor.xchat_core.R;
import com.pelridor.xchat_framework.util.config.BasicConfig;

public class VoteData {
    private String nick;
    private String avatar;
    private long uid;
    private long erbanNo;
    /**
     * Defaults to 0, so the formatted strings show 0 for an entry whose score was never set.
     */
    private long score = 0;
    private int giftId;
    private String giftUrl;

    public String getAvatar() {
        return avatar;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getNewScore() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        // The long score is passed as the single format argument to the score_vote string
        // resource.
        return context.getString(R.string.score_vote, score);
    }

    public String getNewScoreOver() {
        Context context = BasicConfig.INSTANCE.getAppContext();
        // Same formatting, using the score_vote_over resource instead.
        return context.getString(R.string.score_vote_over, score);
    }

    public String getNick() {
        return nick;
    }

    public long getScore() {
        return score;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
