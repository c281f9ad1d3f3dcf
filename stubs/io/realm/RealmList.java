// Stand-in for Realm (io.realm): a list of models, kept in memory.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
