/*
 * ICoreClient callback interface with two events, each paired with a string constant equal to its
 * method name.
 */
package com.pelridor.xchat_core.room;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IBgClient extends ICoreClient {

    String bgModify = "bgModify";

    String bgGameModify = "bgGameModify";

    void bgModify(String backPic);

    void bgGameModify();
}
