// Stand-in for Realm (io.realm): what a managed model would be; the stand-in makes none, so the models' checks find plain objects.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
