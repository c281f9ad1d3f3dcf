// Stand-in for SVGAPlayer (com.opensource.svgaplayer): reads an SVGA file (from a URL, the assets or a stream) off the
// main thread and answers on the main thread with its size, frame rate and frame count. Both forms are read: 2.x
// (zlib-packed protobuf, movie.binary) and 1.x (a zip with movie.spec JSON); the images and sprites are skipped.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.opensource.svgaplayer.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SVGAParser {

    private static final String TAG = "SVGAParser";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface ParseCallback extends ParseCompletion {
    }

    /** Told of the animation's sound files when it is ready to play (the stand-in extracts none). */
    public interface PlayCallback {
        void onPlay(List<? extends File> file);
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        // Keeps only the application context; SVGAPlayer's parser also sets up its file cache from
        // the context here.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    public void decodeFromAssets(final String name, final ParseCompletion callback, final PlayCallback playCallback) {
        EXECUTOR.execute(() -> {
            try (InputStream in = context.getAssets().open(name)) {
                deliver(read(in), callback, playCallback);
            } catch (IOException | RuntimeException e) {
                fail("decodeFromAssets " + name, e, callback);
            }
        });
    }

    public void decodeFromURL(URL url, ParseCompletion callback) {
        decodeFromURL(url, callback, null);
    }

    /**
     * Returns nothing; in SVGAPlayer this returns a function that cancels the download, or null
     * when the animation comes from its cache.
     */
    public void decodeFromURL(final URL url, final ParseCompletion callback, final PlayCallback playCallback) {
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setConnectTimeout(20_000);
                connection.setReadTimeout(20_000);
                try (InputStream in = connection.getInputStream()) {
                    deliver(read(in), callback, playCallback);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException | RuntimeException e) {
                fail("decodeFromURL " + url, e, callback);
            }
        });
    }

    /** {@code cacheKey} and {@code alias} name the animation for caching and logs; the stand-in keeps no cache. */
    public void decodeFromInputStream(final InputStream inputStream, final String cacheKey, final ParseCompletion callback,
                                      final boolean closeInputStream, final PlayCallback playCallback, final String alias) {
        EXECUTOR.execute(() -> {
            try {
                deliver(read(inputStream), callback, playCallback);
            } catch (IOException | RuntimeException e) {
                fail("decodeFromInputStream " + (alias != null ? alias : cacheKey), e, callback);
            } finally {
                if (closeInputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                        // already read or failed
                    }
                }
            }
        });
    }

    private void deliver(byte[] bytes, final ParseCompletion callback, final PlayCallback playCallback) throws IOException {
        final SVGAVideoEntity entity = parse(bytes);
        mainHandler.post(() -> {
            if (playCallback != null) {
                playCallback.onPlay(Collections.<File>emptyList());
            }
            if (callback != null) {
                callback.onComplete(entity);
            }
        });
    }

    private void fail(String what, Exception e, final ParseCompletion callback) {
        LogUtils.INSTANCE.error(TAG, what + " failed", e);
        mainHandler.post(() -> {
            if (callback != null) {
                callback.onError();
            }
        });
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int count; (count = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }

    static SVGAVideoEntity parse(byte[] bytes) throws IOException {
        if (bytes.length > 4 && bytes[0] == 'P' && bytes[1] == 'K' && bytes[2] == 3 && bytes[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(bytes))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    if (entry.getName().endsWith("movie.binary")) {
                        return parseMovieEntity(ByteBuffer.wrap(read(zip)));
                    }
                    if (entry.getName().endsWith("movie.spec")) {
                        return parseMovieSpec(new String(read(zip), StandardCharsets.UTF_8));
                    }
                }
            }
            throw new IOException("no movie in the SVGA archive");
        }
        return parseMovieEntity(ByteBuffer.wrap(read(new InflaterInputStream(new ByteArrayInputStream(bytes)))));
    }

    /** SVGA 1.x: {"movie": {"viewBox": {"width", "height"}, "fps", "frames"}, ...}. */
    private static SVGAVideoEntity parseMovieSpec(String json) throws IOException {
        try {
            JSONObject movie = new JSONObject(json).getJSONObject("movie");
            JSONObject viewBox = movie.optJSONObject("viewBox");
            return new SVGAVideoEntity(viewBox == null ? 0 : (float) viewBox.optDouble("width", 0),
                    viewBox == null ? 0 : (float) viewBox.optDouble("height", 0), movie.optInt("fps", 20), movie.optInt("frames", 0));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** SVGA 2.x: MovieEntity { string version = 1; MovieParams params = 2; ... }, MovieParams { float viewBoxWidth = 1;
     * float viewBoxHeight = 2; int32 fps = 3; int32 frames = 4; }. */
    private static SVGAVideoEntity parseMovieEntity(ByteBuffer movie) throws IOException {
        movie.order(ByteOrder.LITTLE_ENDIAN);
        while (movie.hasRemaining()) {
            long key = readVarint(movie);
            if (key >>> 3 == 2 && (key & 7) == 2) {
                int length = (int) readVarint(movie);
                ByteBuffer params = movie.slice();
                params.order(ByteOrder.LITTLE_ENDIAN);
                params.limit(length);
                float width = 0;
                float height = 0;
                int fps = 20;
                int frames = 0;
                while (params.hasRemaining()) {
                    long field = readVarint(params);
                    int number = (int) (field >>> 3);
                    if (number == 1 && (field & 7) == 5) {
                        width = params.getFloat();
                    } else if (number == 2 && (field & 7) == 5) {
                        height = params.getFloat();
                    } else if (number == 3 && (field & 7) == 0) {
                        fps = (int) readVarint(params);
                    } else if (number == 4 && (field & 7) == 0) {
                        frames = (int) readVarint(params);
                    } else {
                        skip(params, (int) (field & 7));
                    }
                }
                return new SVGAVideoEntity(width, height, fps, frames);
            }
            skip(movie, (int) (key & 7));
        }
        throw new IOException("no movie params in the SVGA file");
    }

    private static long readVarint(ByteBuffer buffer) throws IOException {
        long value = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (!buffer.hasRemaining()) {
                throw new IOException("truncated SVGA file");
            }
            byte b = buffer.get();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new IOException("malformed SVGA file");
    }

    private static void skip(ByteBuffer buffer, int wireType) throws IOException {
        try {
            switch (wireType) {
                case 0:
                    readVarint(buffer);
                    break;
                case 1:
                    buffer.position(buffer.position() + 8);
                    break;
                case 2:
                    int length = (int) readVarint(buffer);
                    buffer.position(buffer.position() + length);
                    break;
                case 5:
                    buffer.position(buffer.position() + 4);
                    break;
                default:
                    throw new IOException("malformed SVGA file");
            }
        } catch (IllegalArgumentException e) {
            throw new IOException("truncated SVGA file", e);
        }
    }
}
