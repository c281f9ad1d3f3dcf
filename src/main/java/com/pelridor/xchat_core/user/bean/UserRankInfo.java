/*
 * Realm-persisted set of ranking figures for a user: charm, wealth, cp and hall-of-fame ranks, a
 * noble value, a nullable rank and a gift image URL. Every public getter and setter delegates to
 * its realmGet$/realmSet$ twin instead of the field. A Realm-managed proxy that overrides those
 * accessors therefore reads and writes the database row, while an unmanaged instance, built with
 * the no-argument constructor, holds values in the fields below. There is no other logic,
 * validation or default beyond the Java defaults.
 */
package com.pelridor.xchat_core.user.bean;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_pelridor_xchat_core_user_bean_UserRankInfoRealmProxyInterface;

import java.io.Serializable;

public class UserRankInfo extends RealmObject implements Serializable, com_pelridor_xchat_core_user_bean_UserRankInfoRealmProxyInterface {
    /**
     * The long ranks and the int noble are primitives, so unset values read as 0.
     */
    private long charmRank;
    private String giftUrl;
    private long wealthRank;
    private long cpRank;
    private long hallFameRank;
    private int noble;
    /**
     * Unlike the other ranks, rank is a boxed Integer, so it can be null, and callers unboxing it
     * must allow for that.
     */
    private Integer rank;

    /**
     * Realm requires this public no-argument constructor. The instanceof check lets a proxy
     * subclass inject its object context before any accessor runs.
     */
    public UserRankInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Routing through realmGet$ rather than the field is what lets a managed proxy return the
     * stored value.
     */
    public long getCharmRank() {
        return realmGet$charmRank();
    }

    public long getCpRank() {
        return realmGet$cpRank();
    }

    public String getGiftUrl() {
        return realmGet$giftUrl();
    }

    public long getHallFameRank() {
        return realmGet$hallFameRank();
    }

    public int getNoble() {
        return realmGet$noble();
    }

    public Integer getRank() {
        return realmGet$rank();
    }

    public long getWealthRank() {
        return realmGet$wealthRank();
    }

    public void setCharmRank(long charmRank) {
        realmSet$charmRank(charmRank);
    }

    public void setCpRank(long cpRank) {
        realmSet$cpRank(cpRank);
    }

    public void setGiftUrl(String giftUrl) {
        realmSet$giftUrl(giftUrl);
    }

    public void setHallFameRank(long hallFameRank) {
        realmSet$hallFameRank(hallFameRank);
    }

    public void setNoble(int noble) {
        realmSet$noble(noble);
    }

    public void setRank(Integer rank) {
        realmSet$rank(rank);
    }

    public void setWealthRank(long wealthRank) {
        realmSet$wealthRank(wealthRank);
    }

    /**
     * From here on the proxy-interface accessors only read or assign fields in this class. Setters
     * accept any value, including negatives or null.
     */
    @Override
    public long realmGet$charmRank() {
        return this.charmRank;
    }

    @Override
    public long realmGet$cpRank() {
        return this.cpRank;
    }

    @Override
    public String realmGet$giftUrl() {
        return this.giftUrl;
    }

    @Override
    public long realmGet$hallFameRank() {
        return this.hallFameRank;
    }

    @Override
    public int realmGet$noble() {
        return this.noble;
    }

    @Override
    public Integer realmGet$rank() {
        return this.rank;
    }

    @Override
    public long realmGet$wealthRank() {
        return this.wealthRank;
    }

    @Override
    public void realmSet$charmRank(long charmRank) {
        this.charmRank = charmRank;
    }

    @Override
    public void realmSet$cpRank(long cpRank) {
        this.cpRank = cpRank;
    }

    @Override
    public void realmSet$giftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    @Override
    public void realmSet$hallFameRank(long hallFameRank) {
        this.hallFameRank = hallFameRank;
    }

    @Override
    public void realmSet$noble(int noble) {
        this.noble = noble;
    }

    @Override
    public void realmSet$rank(Integer rank) {
        this.rank = rank;
    }

    @Override
    public void realmSet$wealthRank(long wealthRank) {
        this.wealthRank = wealthRank;
    }
}
