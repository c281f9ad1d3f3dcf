/*
 * Pairs a success and a failure event for each home request, each failure carrying only an error
 * message; the paged events echo the page, and the tab events the tab id, so a listener can tell
 * which request a reply answers.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.ICoreClient;
import java.util.List;

/**
 * Events of this core; clients listen with @CoreEvent methods of these names.
 */
public interface IHomeCoreClient extends ICoreClient {
    void onCommitFeedback();

    void onCommitFeedbackFail(String error);

    void onGetCountryRoom(List<HomeRoom> list, int pageIndex);

    void onGetCountryRoomFail(String error, int pageIndex);

    void onGetHomeTabList(List<TabInfo> infos);

    void onGetHomeTabListFail(String error);

    void onGetHotCountry(List<CountryInfo> list);

    void onGetHotCountryFail(String error);

    void onGetSortDataByTab(List<HomeRoom> roomInfoList, int tabId, int page);

    void onGetSortDataByTabFail(String error, int tabId, int page);
}
