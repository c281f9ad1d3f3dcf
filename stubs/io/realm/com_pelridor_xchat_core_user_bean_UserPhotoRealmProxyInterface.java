// Stand-in for Realm (io.realm): the accessors Realm's processor generates for the model UserPhoto.
package io.realm;

public interface com_pelridor_xchat_core_user_bean_UserPhotoRealmProxyInterface {

    long realmGet$pid();

    void realmSet$pid(long value);

    String realmGet$photoUrl();

    void realmSet$photoUrl(String value);
}
