/*
 * setMainTabInfos only stores the given tabs and sends no request; the other methods return
 * nothing and echo their tab and page arguments in the matching events.
 */
package com.pelridor.xchat_core.home;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

import java.util.List;

/**
 * The home screens' data; results come to IHomeCoreClient listeners.
 */
public interface IHomeCore extends ICoreManager {

    void setMainTabInfos(List<TabInfo> tabInfos);

    void getSortDataByTab(int tabId, int page, int pageSize);

    void getHotCountry();

    void getCountryRoom(String country, int page, int pageSize);

    void commitFeedback(long uid, String feedbackDesc, String contact, String imgUrl);
}
