/*
 * Delivers a DynamicBean on success, or a failure signal with no details.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.DynamicBean;

public interface IDynamicView extends BaseView {
    void getDynamicListSuccess(DynamicBean bean);
    void getDynamicListFail();
}
