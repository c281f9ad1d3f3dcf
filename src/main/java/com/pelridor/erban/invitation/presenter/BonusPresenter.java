/*
 * Fetches one page of invitation bonus records and turns them into a flat list of time headers and
 * entries for a BonusView. loadBonusPage posts the account uid and ticket, a fixed page size of
 * 10, the page number and a time filter. On a successful reply, buildBonusList flattens the
 * returned maps, asking the view for the rows it already holds so a later page does not repeat a
 * header. The view then gets the rows plus the new and total bonus strings, while failures go to
 * showError.
 */
package com.pelridor.erban.invitation.presenter;

import com.pelridor.erban.invitation.view.BonusView;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.invitation.BonusInfo;
import com.pelridor.xchat_core.invitation.BonusResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BonusPresenter extends MvpPresenter<BonusView> {

    /**
     * Returns true when the shown list already holds a header row (item type 1) whose time equals
     * key, and false for a null or empty list. The loop scans every row rather than stopping at
     * the first match.
     */
    private boolean hasItemAtTime(List<BonusInfo> currentBonusList, String key) {

        if (ListUtil.isEmpty(currentBonusList)) {
            return false;
        }

        boolean found = false;
        for (BonusInfo bonusInfo : currentBonusList) {
            if (1 == bonusInfo.getItemType() && bonusInfo.getTime().equals(key)) {
                found = true;
            }
        }

        return found;
    }

    /**
     * Each map links a time key to that time's entries, and the result lists, map by map and key
     * by key in keySet order, a type 1 header built from the key followed by its entries retagged
     * as type 2. For example, one map {k: [a, b]} on page 1 yields [header k, a, b].
     */
    private List<BonusInfo> buildBonusList(List<Map<String, List<BonusInfo>>> bonusMapList, int pageIndex) {
        List<BonusInfo> bonusList = new ArrayList<>();
        for (int i = 0; i < bonusMapList.size(); i++) {
            Map<String, List<BonusInfo>> map = bonusMapList.get(i);
            Set<String> keySet = map.keySet();
            for (String key : keySet) {
                List<BonusInfo> list = map.get(key);
                // the first page always gets a header per time key; later pages only for keys not shown yet
                if(1 == pageIndex || !hasItemAtTime(getMvpView().getCurrentBonusList(), key)) {
                    BonusInfo bonusInfo = new BonusInfo(1, key);
                    bonusList.add(bonusInfo);
                }

                // A key with a null or empty list still keeps the header added above, only without
                // entries.
                if (ListUtil.isEmpty(list)) {
                    continue;
                }

                for (BonusInfo bonusInfo : list) {
                    // Entries are retagged in place, overwriting whatever item type the server
                    // sent.
                    bonusInfo.setItemType(2);
                    bonusList.add(bonusInfo);
                }
            }

        }

        return bonusList;
    }

    public void loadBonusPage(final int pageIndex, String time) {
        Map<String, String> params = RequestParams.newParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("pageSize", "10");
        params.put("pageNum", String.valueOf(pageIndex));
        params.put("time", time);
        String url = ApiUrls.getInvitationBonusListUrl();
        RxNetClient.getInstance().postParams(url, params, new RxNetClient.ResponseCallback<ServiceResult<BonusResult>>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<BonusResult> response) {
                if (response == null || !response.isSuccess()) {
                    if (getMvpView() != null && response != null) {
                        getMvpView().showError(response.getErrorMessage());
                    }
                    return;
                }

                if (getMvpView() != null && null != response.getData()) {
                    BonusResult bonusResult = response.getData();
                    List<Map<String, List<BonusInfo>>> mapList = response.getData().getBonusList();
                    // buildBonusList reads the view's current list without its own null check, so
                    // it is only called here, after the view check.
                    List<BonusInfo> bonusInfoList = buildBonusList(mapList, pageIndex);
                    getMvpView().showBonusList(bonusInfoList, bonusResult.getBonusNew(), bonusResult.getBonusTotal());
                }

            }
        });
    }
}
