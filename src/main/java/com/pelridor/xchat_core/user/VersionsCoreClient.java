package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_framework.coremanager.ICoreClient;
import com.pelridor.xchat_framework.data.UserConfigure;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface VersionsCoreClient extends ICoreClient {
    void onClientConfigure(UserConfigure userConfigure);

    void onVersionUpdataDialog(CheckUpdataBean bean);
}
