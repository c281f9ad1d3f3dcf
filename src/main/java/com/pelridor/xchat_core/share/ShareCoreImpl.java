/*
 * Each share method makes a listener with listener(), which turns the Platform callbacks into
 * IShareCoreClient events by name, sets it on the given platform, then picks the share call from
 * Platform.getName(). Room shares build their link from the share page URL plus the room uid. Page
 * shares use the caller's URL and pass it back with the success event. reportShare posts the task
 * id and the platform name and fires onShareReport when the post succeeds.
 */
package com.pelridor.xchat_core.share;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.xchat_core.utils.CoreRequest;
import com.pelridor.xchat_framework.coremanager.BaseCoreManager;

/**
 * Sharing a room or a page to Facebook, Twitter, LINE or WhatsApp (Platform does the sharing); the
 * outcome goes to IShareCoreClient listeners, and a share made for a task is reported to the
 * server.
 */
public class ShareCoreImpl extends BaseCoreManager implements IShareCore {

    @Override
    public void shareRoomForOverseas(Fragment fragment, Platform platform, long roomUid, String title) {
        // roomUid=<uid> is appended with no separator, so the base URL must already end with ? or
        // &; room 42 gives the base followed by roomUid=42.
        String url = ApiUrls.getShareDownloadPageUrl() + "roomUid=" + roomUid;
        // The listener is set before the share starts, so no callback from the share call is
        // missed.
        platform.setPlatformActionListener(listener("onShareRoom", null, "onShareRoomFail", "onShareRoomCancel"));
        String name = Platform.getName();
        if (Platform.Facebook.equals(name)) {
            Platform.shareToFacebook(fragment, title, url);
        } else if (Platform.Twitter.equals(name)) {
            Platform.shareToTwitter(fragment, title, url);
        } else if (Platform.Line.equals(name)) {
            Platform.shareToLine(fragment, title, url);
        } else {
            // Any other name, null included, falls through to WhatsApp, because the three equals
            // checks all fail.
            Platform.shareToWhatsapp(fragment, title, url);
        }
    }

    @Override
    public void shareToOverseasH5(Activity activity, Platform platform, String title, String url) {
        platform.setPlatformActionListener(listener("onShareH5", url, "onShareH5Fail", "onShareH5Cancel"));
        String name = Platform.getName();
        if (Platform.Facebook.equals(name)) {
            Platform.shareToFacebook(activity, title, url);
        } else if (Platform.Twitter.equals(name)) {
            Platform.shareToTwitter(activity, title, url);
        } else if (Platform.Line.equals(name)) {
            Platform.shareToLine(activity, title, url);
        } else {
            Platform.shareToWhatsapp(activity, title, url);
        }
    }

    private Platform.PlatformActionListener listener(final String done, final String url, final String fail, final String cancel) {
        return new Platform.PlatformActionListener() {
            @Override
            public void onCancel() {
                notifyClients(IShareCoreClient.class, cancel);
            }

            @Override
            public void onComplete(Platform platform) {
                // Room shares pass a null url and fire onShareRoom with no arguments. Page shares
                // fire onShareH5 with the url, which matches its String parameter.
                if (url == null) {
                    notifyClients(IShareCoreClient.class, done);
                } else {
                    notifyClients(IShareCoreClient.class, done, url);
                }
            }

            @Override
            public void onError(Exception e) {
                // The exception is dropped; clients only learn that the share failed.
                notifyClients(IShareCoreClient.class, fail);
            }
        };
    }

    @Override
    public void reportShare(int dutyId, Platform platform) {
        // The reply body is not used. No failure handler is given, so only a successful report
        // raises an event.
        CoreRequest.post(ApiUrls.getUserShareSaveUrl(), CoreRequest.params("dutyId", dutyId, "platform", Platform.getName()),
                new TypeToken<Object>() {},
                data -> notifyClients(IShareCoreClient.class, "onShareReport"), null);
    }
}
