// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the preview of a list of image URLs, shown by the
// system's image viewer.
package com.huantansheng.easyphotos;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.engine.ImageEngine;

import java.util.List;

public class EasyPhotos {

    /** Opens image {@code currentIndex} of {@code paths}; {@code bottomPreview} (a strip of thumbnails) has no counterpart. */
    public static void startPreviewPaths(FragmentActivity act, ImageEngine imageEngine, List<String> paths, boolean bottomPreview, int currentIndex) {
        if (paths == null || currentIndex < 0 || currentIndex >= paths.size()) {
            return;
        }
        String path = paths.get(currentIndex);
        Uri uri = Uri.parse(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        try {
            act.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no viewer on this device: nothing to show
        }
    }
}
