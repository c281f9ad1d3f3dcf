/*
 * A chat input action that lets the user pick an image and sends it as an image message to the
 * current session. Each click is also logged as an analytics event.
 */
package com.pelridor.erban.ui.im.actions;

import com.netease.nim.uikit.session.actions.PickImageNewAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.pelridor.erban.R;
import com.pelridor.erban.utils.AnalyticsUtils;

import java.io.File;

public class ImageAction extends PickImageNewAction {
    public ImageAction() {
        super(R.drawable.icon_pic_action, R.string.input_panel_photo, true);
    }

    @Override
    public void onClick() {
        // The picker flow starts in the parent class first; the analytics event is logged after
        // it.
        super.onClick();
        AnalyticsUtils.logEvent(getActivity(), "click_chat_image");
    }

    @Override
    protected void onPicked(File file) {
        // The image message is sent to the session's account and type, with the picked file's own
        // name as its display name.
        sendMessage(MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName()));
    }

}
