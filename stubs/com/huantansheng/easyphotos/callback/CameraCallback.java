// Stand-in for EasyPhotos (com.huantansheng.easyphotos, the fork the app uses): told when a taken photo comes back,
// then of its file (onSuccess), or of its cropped file when cropping was asked for (onCropSuccess).
package com.huantansheng.easyphotos.callback;

public interface CameraCallback {

    void onStart();

    void onSuccess(String path);

    void onCropSuccess(String path);
}
