/*
 * Wraps one string value in a RealmObject. getValue and setValue go through realmGet$val and
 * realmSet$val rather than the field, so a RealmObjectProxy subclass that overrides those
 * accessors takes over how the value is read and stored.
 */
package com.pelridor.xchat_core.user.bean;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_pelridor_xchat_core_user_bean_RealmStringRealmProxyInterface;

public class RealmString extends RealmObject implements com_pelridor_xchat_core_user_bean_RealmStringRealmProxyInterface {

    public String getValue() {
        return realmGet$val();
    }

    public void setValue(String value) {
        realmSet$val(value);
    }

    @Override
    public String realmGet$val() {
        return val;
    }

    public void realmSet$val(String val) {
        this.val = val;
    }
    private String val;

    /**
     * When the instance is a RealmObjectProxy, injects its object context during construction,
     * before any accessor can run.
     */
    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy)this).realm$injectObjectContext();
        }
    }


}
