/*
 * Callbacks that pass a view the BindInfo for a phone binding, or report that getting it failed.
 */
package com.pelridor.xchat_core.user.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.user.bean.BindInfo;

public interface IUserAccountView extends BaseView {
    void getBindPhone(BindInfo info);

    void getBindPhoneFail();
}
