/*
 * Lets the user pick an image and hands the file to a listener instead of sending a message.
 * Request codes are raised by one over the parent's, and results are routed back by undoing that
 * offset. Results that are not RESULT_OK are ignored.
 */
package com.pelridor.erban.ui.im.actions;

import android.app.Activity;
import android.content.Intent;

import com.netease.nim.uikit.session.actions.PickImageAction;
import com.pelridor.erban.R;
import com.pelridor.erban.utils.AnalyticsUtils;

import java.io.File;

public class RoomImageAction extends PickImageAction {
    /**
     * When no listener is set, a picked file is silently dropped.
     */
    private ImagePickListener listen;

    public RoomImageAction() {
        super(R.drawable.icon_pic_action, R.string.input_panel_photo, true);
    }

    public ImagePickListener getListen() {
        return listen;
    }

    @Override
    protected int makeRequestCode(int requestCode) {
        // For example, if the parent returns 0x104, this returns 0x105.
        return super.makeRequestCode(requestCode) + 1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick ends here, and the handlers below never run.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // undo the +1 offset added in makeRequestCode
        switch ((requestCode - 1) & 0xff) {
            // Only the low byte is compared after undoing the offset. For example, 0x105 gives
            // (0x105 - 1) & 0xff = 4, so it goes to the pick handler, and a low byte of 6 goes to
            // the preview handler.
            case 4:
                onPickImageActivityResult(requestCode, data);
                break;
            case 6:
                onPreviewImageActivityResult(requestCode, data);
                break;
            // Any other code is ignored, even when the result is RESULT_OK.
            default:
                break;
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        AnalyticsUtils.logEvent(getActivity(), "click_chat_image");
    }

    @Override
    protected void onPicked(File file) {
        if (null != listen) {
            listen.onImageFile(file);
        }
    }

    public void setListen(ImagePickListener listen) {
        this.listen = listen;
    }

    public interface ImagePickListener {
        void onImageFile(File file);
    }
}
