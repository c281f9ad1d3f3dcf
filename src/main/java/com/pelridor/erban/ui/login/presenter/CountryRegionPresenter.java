/*
 * Loads the country and region list through the model and routes the outcome to the attached view.
 * A network exception and a reply marked unsuccessful both end in showError, carrying the
 * exception's or the server's message. A successful reply passes its data list to
 * showCountryRegions.
 */
package com.pelridor.erban.ui.login.presenter;

import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.login.data.CountryRegionModel;
import com.pelridor.erban.ui.login.view.CountryRegionView;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

public class CountryRegionPresenter extends MvpPresenter<CountryRegionView> {

    private CountryRegionModel model = new CountryRegionModel();

    public void loadCountryRegions() {
        model.fetchCountryRegions(new RxNetClient.ResponseCallback<ServiceResult<List<CountryRegionInfo>>>() {
            @Override
            public void onError(Exception e) {
                // getMvpView can return null, so each branch checks it first; when no view is
                // attached the result is dropped silently.
                if (getMvpView() != null) {
                    getMvpView().showError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult<List<CountryRegionInfo>> response) {
                if (response.isSuccess()) {
                    if (getMvpView() != null) {
                        getMvpView().showCountryRegions(response.getData());
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().showError(response.getMessage());
                    }
                }
            }
        });
    }
}
