/*
 * Delivers a RoomCountryTabListBean when loading succeeds, or a failure signal with no error
 * details.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.room.bean.RoomCountryTabListBean;

public interface IHomeCountryView extends BaseView {
    void loadHomeCountryTabSuccess(RoomCountryTabListBean bean);

    void loadHomeCountryTabFail();
}
