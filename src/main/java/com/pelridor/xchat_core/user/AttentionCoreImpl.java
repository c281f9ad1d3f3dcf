/*
 * Both methods send a paged GET through CoreRequest and report the outcome to AttentionCoreClient
 * listeners by event name. pageIndex goes back with every success and failure, so a client can
 * tell which page a list or error belongs to.
 */
package com.pelridor.xchat_core.user;

import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.user.bean.AttentionInfo;
import com.pelridor.xchat_core.user.bean.VisiInfo;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

import java.util.List;

/**
 * Who visited the user's page and whom the user follows, a page at a time; AttentionCoreClient listeners get
 * each page.
 */
public class AttentionCoreImpl extends BaseCoreManager implements AttentionCore {

    @Override
    public void getVisiList(long uid, final int pageIndex, int pageSize) {
        // pageIndex goes to the server under the name pageNum.
        CoreRequest.get(ApiUrls.getVisitRecordListUrl(), CoreRequest.params("pageNum", pageIndex, "pageSize", pageSize),
                new TypeToken<List<VisiInfo>>() {},
                list -> notifyClients(AttentionCoreClient.class, "onGetVisiList", list, pageIndex),
                (code, message) -> notifyClients(AttentionCoreClient.class, "onGetVisiListFail", message, pageIndex));
    }

    @Override
    public void getAttentionList(long uid, final int pageIndex, int pageSize) {
        CoreRequest.get(ApiUrls.getFollowingUrl(), CoreRequest.params("pageNum", pageIndex, "pageSize", pageSize),
                new TypeToken<List<AttentionInfo>>() {},
                list -> notifyClients(AttentionCoreClient.class, "onGetAttentionList", list, pageIndex),
                (code, message) -> notifyClients(AttentionCoreClient.class, "onGetAttentionListFail", message, pageIndex));
    }
}
