/*
 * Wraps the server calls behind the user posts (dynamics) feed: blocking another user's posts,
 * deleting, reporting, pinning and unpinning a post, and loading paged lists by tab, by user and
 * by topic. Every method starts from a fresh RequestParams map and puts in the signed-in uid and
 * ticket from IAccountCore. It then adds its own ids as decimal strings and sends GET for list
 * reads and POST for changes through the RxNetClient singleton. Results reach the caller only
 * through the typed callback, and the class holds no state, so calls can be made in any order.
 */
package com.pelridor.xchat_core.room.model;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.bean.DynamicBean;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

public class DynamicModel {
    /**
     * 设置不看他的动态
     *
     * @param uid
     * @param isBlock
     */
    public void blockDynamic(int uid, boolean isBlock, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // The caller's own uid is the actor, and the int uid argument is sent as passiveUid, the
        // user whose posts are hidden or shown again.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("passiveUid", uid + "");
        // isBlock maps to a string flag: true sends "1" and false sends "0".
        params.put("type", isBlock ? "1" : "0");
        RxNetClient.getInstance().post(ApiUrls.getBlockTrendsUrl(), params, callback);
    }

    /**
     * 动态删除
     *
     * @param trendsId
     */
    public void delDynamic(int trendsId, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // trendsId identifies the post, and together with uid and ticket it makes up the whole
        // request; for example post 57 is sent as "57".
        params.put("trendsId", trendsId + "");
        RxNetClient.getInstance().post(ApiUrls.getDelTrendsUrl(), params, callback);
    }


    /**
     * 动态列表
     *
     * @param tabId
     * @param subTabId
     * @param pageNum
     * @param callback
     */
    public void getDynamicList(int tabId, int subTabId, int pageNum, RxNetClient.ResponseCallback<ServiceResult<DynamicBean>> callback) {
        // pageNum is sent as given, so the caller tracks which page comes next; tabId and subTabId
        // select the feed section.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("pageNum", pageNum + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("tabId", tabId + "");
        params.put("subTabId", subTabId + "");
        RxNetClient.getInstance().get(ApiUrls.getTrendsListUrl(), params, callback);
    }

    /**
     * @param uid
     * @param pageNum
     * @param callback
     */
    public void getDynamicUserList(int uid, int pageNum, RxNetClient.ResponseCallback<ServiceResult<DynamicBean>> callback) {
        // Loads one user's posts: the int uid argument becomes passiveUid, while uid stays the
        // signed-in account.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("pageNum", pageNum + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("passiveUid", uid + "");
        RxNetClient.getInstance().get(ApiUrls.getTrendsUserPageUrl(), params, callback);
    }

    /**
     * @param id
     * @param other
     * @param reportType
     * @param type       1:三级标签回调，其他则传一级标签
     * @param callback
     */
    public void reportDynamic(int id, String other, int reportType, int type, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // id is the reported item and other is sent unchanged; reportType and type are turned into
        // strings by concatenation, so 3 becomes "3".
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("id", id + "");
        params.put("other", other);
        params.put("reportType", reportType + "");
        params.put("type", type + "");
        RxNetClient.getInstance().post(ApiUrls.getTrendsReportUrl(), params, callback);
    }


    /**
     * 取消动态置顶
     *
     * @param trendsId
     * @param type
     */
    public void topDelDynamic(int trendsId, int type, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // Takes the same parameters as topDynamic below and differs from it only in the target
        // URL.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("trendsId", trendsId + "");
        params.put("type", type + "");
        RxNetClient.getInstance().post(ApiUrls.getCancelTopTrendsUrl(), params, callback);
    }

    /**
     * 动态置顶
     *
     * @param trendsId
     * @param type
     */
    public void topDynamic(int trendsId, int type, RxNetClient.ResponseCallback<ServiceResult<String>> callback) {
        // Sent by POST like every other write in this class; type is converted by concatenation,
        // so 2 becomes "2".
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("trendsId", trendsId + "");
        params.put("type", type + "");
        RxNetClient.getInstance().post(ApiUrls.getTrendsTopUrl(), params, callback);
    }

    /**
     * 话题首页
     *
     * @param subjectId
     * @param subTabId
     * @param pageNum
     * @param callback
     */
    public void getDynamicTopicList(int subjectId, int subTabId, int pageNum, RxNetClient.ResponseCallback<ServiceResult<DynamicBean>> callback) {
        // Uses the same paging fields as getDynamicList, but subjectId takes the place of tabId to
        // pick the topic whose home page is loaded.
        Map<String, String> params = RequestParams.create();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("pageNum", pageNum + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("subjectId", subjectId + "");
        params.put("subTabId", subTabId + "");
        RxNetClient.getInstance().get(ApiUrls.getTrendsSubjectHomeUrl(), params, callback);
    }
}
