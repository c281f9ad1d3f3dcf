package com.pelridor.xchat_core.share;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.pelridor.xchat_framework.coremanager.ICoreManager;

/**
 * Sharing rooms and pages to other apps; results come to IShareCoreClient listeners.
 */
public interface IShareCore extends ICoreManager {

    void shareRoomForOverseas(Fragment fragment, Platform platform, long roomUid, String title);

    void shareToOverseasH5(Activity activity, Platform platform, String title, String url);

    void reportShare(int dutyId, Platform platform);
}
