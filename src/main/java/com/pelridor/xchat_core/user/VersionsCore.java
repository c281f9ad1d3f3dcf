package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_framework.coremanager.ICoreManager;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.data.WardrumCardVo;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

/**
 * The app's version check, the server's configuration and the user's client settings.
 */
public interface VersionsCore extends ICoreManager {

    /** Asks the server for a newer version; onVersionUpdataDialog tells of one. */
    void checkVersion(boolean showDialog);

    /** Fetches the server's configuration, kept for getConfigData. */
    void getConfig();

    /** The server's configuration as last fetched (an empty one before). */
    JsonWrapper getConfigData();

    void initClientConfigure();

    UserConfigure getClientConfigure();

    void setClientConfigure(UserConfigure userConfigure);

    RoomTag getRoomTagColor(int tagId);

    WardrumCardVo getWardrumCardVo(int pictureId);
}
