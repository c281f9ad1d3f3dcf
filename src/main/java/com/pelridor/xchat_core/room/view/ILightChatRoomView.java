/*
 * Reports a kick-down-microphone success and praise outcomes; both praise callbacks carry the mic
 * position and current uid.
 */
package com.pelridor.xchat_core.room.view;

import com.pelridor.erban.libcommon.base.BaseView;

public interface ILightChatRoomView extends BaseView {

    void kickDownMicroPhoneSuccess();

    void praiseSuccess(int micPosition, long currentUid);

    void praiseFail(int micPosition, long currentUid);
}
