/*
 * Callbacks through which InvitationPresenter delivers an invitation page or an error message.
 */
package com.pelridor.erban.invitation.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.invitation.InvitationResult;

public interface InvitationView extends BaseView {

    void showInvitation(InvitationResult result);

    void showError(String msg);
}
