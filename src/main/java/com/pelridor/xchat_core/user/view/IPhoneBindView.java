/*
 * Callbacks telling a view whether a phone-bind check succeeded or failed.
 */
package com.pelridor.xchat_core.user.view;

import com.pelridor.erban.libcommon.base.BaseView;

public interface IPhoneBindView extends BaseView {
    void checkPhoneBind();

    void checkPhoneBindFail();
}
