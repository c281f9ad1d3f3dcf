package com.pelridor.xchat_core.user;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_framework.coremanager.AccountInfo;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.data.UserConfigure;
import com.pelridor.xchat_framework.data.WardrumCardVo;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.List;

/**
 * The app's version check and the server's configuration: the configuration is kept as it came
 * (config data), room tags and war-drum cards are looked up in it, and the user's own client
 * settings are fetched and kept apart.
 */
public class VersionsCoreImpl extends BaseCoreManager implements VersionsCore {
    private JsonWrapper configData = new JsonWrapper();
    private UserConfigure clientConfigure;

    public VersionsCoreImpl() {
        CoreManager.addCore(this);
    }

    /** The user's client settings (the "me" page's entries, effects) are fetched once signed in. */
    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogin(AccountInfo accountInfo) {
        initClientConfigure();
    }

    /** Status 1 means this is the newest version; anything else offers the update. */
    @Override
    public void checkVersion(final boolean showDialog) {
        CoreRequest.get(ApiUrls.getVersionUrl(), CoreRequest.params(), new TypeToken<CheckUpdataBean>() {},
                bean -> {
                    if (bean.getStatus() != 1 || showDialog) {
                        notifyClients(VersionsCoreClient.class, "onVersionUpdataDialog", bean);
                    }
                }, null);
    }

    @Override
    public void getConfig() {
        CoreRequest.get(ApiUrls.getClientConfigUrl(), CoreRequest.params(), new TypeToken<JsonWrapper>() {},
                data -> configData = data, null);
    }

    @Override
    public JsonWrapper getConfigData() {
        return configData;
    }

    @Override
    public void initClientConfigure() {
        CoreRequest.get(ApiUrls.getFetchConfigureUrl(), CoreRequest.params(), new TypeToken<UserConfigure>() {},
                configure -> {
                    clientConfigure = configure;
                    notifyClients(VersionsCoreClient.class, "onClientConfigure", configure);
                }, null);
    }

    @Override
    public UserConfigure getClientConfigure() {
        return clientConfigure;
    }

    @Override
    public void setClientConfigure(UserConfigure userConfigure) {
        clientConfigure = userConfigure;
    }

    /** The tag of that id among the configuration's "roomTag" list, or null. */
    @Override
    public RoomTag getRoomTagColor(int tagId) {
        for (RoomTag tag : listOf("roomTag", RoomTag.class)) {
            if (tag.getId() == tagId) {
                return tag;
            }
        }
        return null;
    }

    /** The war-drum card of that picture id among the configuration's "wardrumCardVos", or null. */
    @Override
    public WardrumCardVo getWardrumCardVo(int pictureId) {
        for (WardrumCardVo card : listOf("wardrumCardVos", WardrumCardVo.class)) {
            if (card.getId() == pictureId) {
                return card;
            }
        }
        return null;
    }

    private <T> List<T> listOf(String key, Class<T> type) {
        Object value = configData.toJSONObject().opt(key);
        return value == null ? java.util.Collections.<T>emptyList() : JSON.parseArray(value.toString(), type);
    }
}
