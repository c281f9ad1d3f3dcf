/*
 * Configures Realm once at construction: it initializes Realm with the app context, then installs
 * a default configuration named erban.realm that is deleted rather than migrated when the schema
 * changes.
 */
package com.pelridor.xchat_core.realm;

import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class RealmCoreImpl extends BaseCoreManager implements IRealmCore {
    private Realm mRealm;

    public RealmCoreImpl() {
        Realm.init(BasicConfig.INSTANCE.getAppContext());
        RealmConfiguration mRealmConfig = new RealmConfiguration.Builder()
                .name("erban.realm")
                .deleteRealmIfMigrationNeeded()
                .build();

        // Realm.init must come before this call, and later default-instance lookups use this
        // configuration.
        Realm.setDefaultConfiguration(mRealmConfig);
    }
}
