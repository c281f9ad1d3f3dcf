// Stand-in for Luban (top.zibin.luban): compresses images to JPEG in the app's cache, off the main thread,
// leaving images no bigger than the ignore size as they are.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Compresses each loaded path on one background thread and reports the result on the main thread.
 * Unlike Luban, it picks a power-of-two sample size by halving only while the long side stays at
 * least 1280 (a 4000-pixel side samples by 2, giving 2000), rather than using Luban's own size
 * rule. It also does not turn JPEGs to match their EXIF orientation, which Luban does.
 */
public class Luban {

    /** The longer side of a compressed image is brought down to about this many pixels. */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private final List<String> paths = new ArrayList<>();
        private int ignoreSizeKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder load(String path) {
            paths.add(path);
            return this;
        }

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        /** Files of at most {@code size} KB are handed back unchanged. */
        public Builder ignoreBy(int size) {
            ignoreSizeKb = size;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Compresses each path in turn; the listener hears onStart, then onSuccess or onError per path, on the main thread. */
        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final File cacheDir = new File(context.getCacheDir(), "luban_disk_cache");
            final List<String> work = new ArrayList<>(paths);
            final int ignoreSize = ignoreSizeKb;
            final OnCompressListener callback = listener;
            for (final String path : work) {
                if (callback != null) {
                    main.post(callback::onStart);
                }
                EXECUTOR.execute(() -> {
                    try {
                        File result = compress(path, cacheDir, ignoreSize);
                        if (callback != null) {
                            main.post(() -> callback.onSuccess(result));
                        }
                    } catch (IOException | RuntimeException e) {
                        if (callback != null) {
                            main.post(() -> callback.onError(e));
                        }
                    }
                });
            }
        }
    }

    static File compress(String path, File cacheDir, int ignoreSizeKb) throws IOException {
        File source = new File(path);
        if (!source.isFile()) {
            throw new IOException("no such image: " + path);
        }
        if (source.length() <= ignoreSizeKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        if (longSide <= 0) {
            throw new IOException("not an image: " + path);
        }
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + path);
        }
        if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        File target = new File(cacheDir, System.currentTimeMillis() + "_" + source.getName().hashCode() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
