// Stand-in for EasyPhotos (com.huantansheng.easyphotos, the fork the app uses): album picks through the system's
// picker and photos through the system's camera, copied into the app's cache (and cropped square when asked),
// handed to the callbacks on the main thread.
package com.huantansheng.easyphotos.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.huantansheng.easyphotos.callback.CameraCallback;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each entry point adds a viewless ResultFragment that starts the system picker or camera; on
 * RESULT_OK its answer is copied into cache/easyphotos by toPhotos and handed to the callback,
 * while a cancelled or failed request, or one yielding no readable image, reaches no callback at
 * all.
 */
public final class PhotoPicker {

    private PhotoPicker() {
    }

    /** One image from the album; with {@code crop}, cropPath holds a square crop of it. */
    public static void selectPhoto(Activity activity, boolean crop, SelectCallback callback) {
        pick(activity, albumIntent("image/*", false), 1, crop, callback);
    }

    /** One animated GIF from the album, uncropped. */
    public static void selectGif(Activity activity, SelectCallback callback) {
        pick(activity, albumIntent("image/gif", false), 1, false, callback);
    }

    /** Up to {@code maxCount} images from the album. */
    public static void selectPhotos(Activity activity, int maxCount, SelectCallback callback) {
        pick(activity, albumIntent("image/*", true), maxCount, false, callback);
    }

    /** A photo from the camera, handed on as a picked photo. */
    public static void takePhoto(Activity activity, boolean crop, SelectCallback callback) {
        pick(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1, crop, callback);
    }

    /** A photo from the camera: onStart when it comes back, then its file (or its square crop with {@code crop}). */
    public static void takePhoto(Activity activity, boolean crop, CameraCallback callback) {
        ResultFragment.start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), data -> {
            callback.onStart();
            List<Photo> photos = toPhotos(activity, data, 1, crop);
            if (photos.isEmpty()) {
                return;
            }
            if (crop) {
                callback.onCropSuccess(photos.get(0).cropPath);
            } else {
                callback.onSuccess(photos.get(0).filePath);
            }
        });
    }

    private static void pick(Activity activity, Intent intent, int maxCount, boolean crop, SelectCallback callback) {
        ResultFragment.start(activity, intent, data -> {
            ArrayList<Photo> photos = toPhotos(activity, data, maxCount, crop);
            if (photos.isEmpty()) {
                return;
            }
            ArrayList<String> paths = new ArrayList<>();
            for (Photo photo : photos) {
                paths.add(photo.filePath);
            }
            // isOriginal is always false here.
            callback.onResult(photos, paths, false);
        });
    }

    private static Intent albumIntent(String type, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
        return intent;
    }

    /** The images a picker or camera answered with, as files in the cache; those that can't be read are left out. */
    private static ArrayList<Photo> toPhotos(Context context, Intent data, int maxCount, boolean crop) {
        ArrayList<Photo> photos = new ArrayList<>();
        File dir = new File(context.getCacheDir(), "easyphotos");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return photos;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            // Items past maxCount are dropped silently; the system picker itself does not enforce
            // the cap.
            for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT answers only with a small thumbnail Bitmap
        // under "data", so a taken photo here is saved at thumbnail size.
        Object thumbnail = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (uris.isEmpty() && thumbnail instanceof Bitmap) {
            try {
                File file = new File(dir, System.currentTimeMillis() + ".jpg");
                save((Bitmap) thumbnail, file);
                photos.add(photo(file, dir, crop));
            } catch (IOException e) {
                // a photo that can't be saved is left out
            }
        }
        for (Uri uri : uris) {
            String type = context.getContentResolver().getType(uri);
            String extension = type != null && type.endsWith("gif") ? ".gif" : type != null && type.endsWith("png") ? ".png" : ".jpg";
            // The running index keeps names distinct when several copies land in the same
            // millisecond, for example <millis>_0.jpg and <millis>_1.png.
            File file = new File(dir, System.currentTimeMillis() + "_" + photos.size() + extension);
            try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    continue;
                }
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException | SecurityException e) {
                continue;
            }
            try {
                photos.add(photo(file, dir, crop));
            } catch (IOException e) {
                // an image that can't be decoded for cropping is left out
            }
        }
        return photos;
    }

    private static Photo photo(File file, File dir, boolean crop) throws IOException {
        Photo photo = crop ? cropped(file, dir) : new Photo(file.getPath(), file.getPath());
        try {
            photo.orientation = new ExifInterface(file.getPath()).getRotationDegrees();
        } catch (IOException e) {
            photo.orientation = 0;
        }
        return photo;
    }

    private static Photo cropped(File file, File dir) throws IOException {
        Bitmap bitmap;
        try (InputStream in = new FileInputStream(file)) { // decodeFile's own close fails under Robolectric's native graphics
            bitmap = BitmapFactory.decodeStream(in);
        }
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // Centered square: a 400x300 image gives side 300, x offset 50 and y offset 0.
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        File cropped = new File(dir, "crop_" + file.getName().replaceAll("\\.\\w+$", "") + ".jpg");
        save(square, cropped);
        return new Photo(file.getPath(), cropped.getPath());
    }

    private static void save(Bitmap bitmap, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A fragment without a view that starts the system activity and hands its answer on. */
    public static class ResultFragment extends Fragment {

        interface Receiver {
            void onResult(Intent data);
        }

        private static final int REQUEST = 0x4550;
        private Intent mIntent;
        private Receiver mReceiver;

        static void start(Activity activity, Intent intent, Receiver receiver) {
            ResultFragment fragment = new ResultFragment();
            fragment.mIntent = intent;
            fragment.mReceiver = receiver;
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(fragment, "easyphotos_result").commitNowAllowingStateLoss();
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates has no intent or receiver, so it removes itself and
            // any pending answer is dropped.
            if (mIntent == null) {
                finish();
                return;
            }
            try {
                startActivityForResult(mIntent, REQUEST);
            } catch (ActivityNotFoundException e) {
                finish();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST) {
                return;
            }
            if (resultCode == Activity.RESULT_OK && mReceiver != null) {
                mReceiver.onResult(data);
            }
            finish();
        }

        private void finish() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
