/*
 * Each request method makes one call through CoreRequest with its parameters and a TypeToken
 * naming the reply's type, then hands the parsed result, or the failure message, to
 * IHomeCoreClient listeners by event name. Paged requests pass their page, and tab requests their
 * tab id, back in both events so listeners can match a reply to its request. mainTabInfos is the
 * only state the class keeps.
 */
package com.pelridor.xchat_core.home;

import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screens' rooms by tab and by country, and the user's feedback; IHomeCoreClient
 * listeners hear of each answer.
 */
public class HomeCoreImpl extends BaseCoreManager implements IHomeCore {
    private final List<TabInfo> mainTabInfos = new ArrayList<>();

    @Override
    public void setMainTabInfos(List<TabInfo> tabInfos) {
        // Clearing first means a null argument leaves the list empty and a repeat call replaces
        // rather than appends; elements are copied into this list, so later adds or removes on the
        // caller's list do not show here.
        mainTabInfos.clear();
        if (tabInfos != null) {
            mainTabInfos.addAll(tabInfos);
        }
    }

    @Override
    public void getSortDataByTab(final int tabId, final int page, int pageSize) {
        // pageSize is sent but not echoed to listeners; only tabId and page come back in the
        // success and failure events.
        CoreRequest.get(ApiUrls.getHomeTagIndexUrl(), CoreRequest.params("tagId", tabId, "pageNum", page, "pageSize", pageSize),
                new TypeToken<List<HomeRoom>>() {},
                rooms -> notifyClients(IHomeCoreClient.class, "onGetSortDataByTab", rooms, tabId, page),
                (code, message) -> notifyClients(IHomeCoreClient.class, "onGetSortDataByTabFail", message, tabId, page));
    }

    @Override
    public void getHotCountry() {
        CoreRequest.get(ApiUrls.getCountryIconMoreUrl(), CoreRequest.params(), new TypeToken<List<CountryInfo>>() {},
                list -> notifyClients(IHomeCoreClient.class, "onGetHotCountry", list),
                (code, message) -> notifyClients(IHomeCoreClient.class, "onGetHotCountryFail", message));
    }

    @Override
    public void getCountryRoom(String country, final int page, int pageSize) {
        CoreRequest.get(ApiUrls.getCountryRoomUrl(), CoreRequest.params("country", country, "pageNum", page, "pageSize", pageSize),
                new TypeToken<List<HomeRoom>>() {},
                rooms -> notifyClients(IHomeCoreClient.class, "onGetCountryRoom", rooms, page),
                (code, message) -> notifyClients(IHomeCoreClient.class, "onGetCountryRoomFail", message, page));
    }

    @Override
    public void commitFeedback(long uid, String feedbackDesc, String contact, String imgUrl) {
        // The reply is parsed as a plain Object and dropped: onCommitFeedback carries no data, and
        // a failure passes only the message, not the code.
        CoreRequest.post(ApiUrls.getFeedbackUrl(), CoreRequest.params("feedbackDesc", feedbackDesc, "contact", contact, "img", imgUrl),
                new TypeToken<Object>() {},
                data -> notifyClients(IHomeCoreClient.class, "onCommitFeedback"),
                (code, message) -> notifyClients(IHomeCoreClient.class, "onCommitFeedbackFail", message));
    }
}
