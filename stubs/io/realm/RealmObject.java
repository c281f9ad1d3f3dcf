// Stand-in for Realm (io.realm): the base of the app's stored models; here they are plain objects in memory.
package io.realm;

public abstract class RealmObject {
}
