package com.pelridor.xchat_core.user;

import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_core.user.bean.VisiInfo;
import com.pelridor.xchat_framework.coremanager.ICoreClient;
import java.util.List;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface AttentionCoreClient extends ICoreClient {
    void onGetVisiList(List<VisiInfo> list, int pageIndex);

    void onGetVisiListFail(String error, int pageIndex);

    void onGetAttentionList(List<AttentionInfo> list, int pageIndex);

    void onGetAttentionListFail(String error, int pageIndex);
}
