// Stand-in for Realm (io.realm): the accessors Realm's processor generates for the model UserRankInfo.
package io.realm;

public interface com_pelridor_xchat_core_user_bean_UserRankInfoRealmProxyInterface {

    long realmGet$charmRank();

    void realmSet$charmRank(long value);

    long realmGet$cpRank();

    void realmSet$cpRank(long value);

    String realmGet$giftUrl();

    void realmSet$giftUrl(String value);

    long realmGet$hallFameRank();

    void realmSet$hallFameRank(long value);

    int realmGet$noble();

    void realmSet$noble(int value);

    Integer realmGet$rank();

    void realmSet$rank(Integer value);

    long realmGet$wealthRank();

    void realmSet$wealthRank(long value);
}
