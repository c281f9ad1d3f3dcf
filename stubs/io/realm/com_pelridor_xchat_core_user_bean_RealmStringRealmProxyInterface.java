// Stand-in for Realm (io.realm): the accessors Realm's processor generates for the model RealmString.
package io.realm;

public interface com_pelridor_xchat_core_user_bean_RealmStringRealmProxyInterface {

    String realmGet$val();

    void realmSet$val(String value);
}
