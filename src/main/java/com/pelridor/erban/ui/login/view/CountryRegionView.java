/*
 * Callbacks the country-region presenter uses to hand the view either the loaded list or an error
 * message.
 */
package com.pelridor.erban.ui.login.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;

import java.util.List;

public interface CountryRegionView extends BaseView {

    void showCountryRegions(List<CountryRegionInfo> list);

    void showError(String s);
}
