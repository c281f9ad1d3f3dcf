/*
 * Callbacks through which a view learns whether binding or unbinding a phone succeeded or failed.
 */
package com.pelridor.xchat_core.user.view;

import com.pelridor.erban.libcommon.base.BaseView;

public interface IAccountBindPhoneView extends BaseView {
    void bindPhone();

    void unBindPhone();

    void bindPhoneFail();

    void unBindPhoneFail();
}
