/*
 * Delivers a list of NewFans on success, or a failure signal carrying no details.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.result.NewFans;

import java.util.List;

public interface INewFansView extends BaseView {
    void reqNewFnasDataSuccess(List<NewFans> list);
    void reqNewFnasDataFail();
}
