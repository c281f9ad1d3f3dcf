/*
 * Requests the country and region list for the current account by posting its uid and ticket. The
 * typed reply goes straight to the caller's callback, untouched here.
 */
package com.pelridor.erban.ui.login.data;

import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class CountryRegionModel {


    public void fetchCountryRegions(RxNetClient.ResponseCallback<ServiceResult<List<CountryRegionInfo>>> callback) {
        Map<String, String> param = RequestParams.newParams();
        // Both uid and ticket are read from the account core on each call rather than cached, so
        // they follow whichever account is current at request time.
        param.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getCountryListUrl(),
                param, callback);
    }


}
