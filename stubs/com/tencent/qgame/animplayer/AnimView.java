// Stand-in for VAP (com.tencent.qgame.animplayer): plays a VAP animation file in time without decoding the video
// (a renderer is not rebuilt): it reads the file's description (its "vapc" box, or the movie header for
// version-1 files), asks the app for the slots' images and texts, steps the frames at the file's frame rate
// for the set loops and reports start, frames, completion and release to the listener.
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class AnimView extends FrameLayout {

    /** onFailed: the file could not be read or described. */
    public static final int ERROR_FILE_READ = 10001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private IAnimListener animListener;
    private IFetchResource fetchResource;
    private boolean version1Enabled;
    private int loop = 1;
    private Runnable frameTask;
    private List<Resource> resources = new ArrayList<>();

    public AnimView(Context context) {
        super(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lets files without a "vapc" box (VAP version 1) play. */
    public void enableVersion1(boolean enable) {
        version1Enabled = enable;
    }

    /** Nothing is drawn, so the fit has nothing to act on. */
    public void setScaleType(ScaleType type) {
    }

    /** How many times the animation plays. */
    public void setLoop(int playLoop) {
        loop = playLoop;
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public void setFetchResource(IFetchResource fetchResource) {
        this.fetchResource = fetchResource;
    }

    public void startPlay(File file) {
        stopPlay();
        final AnimConfig config = new AnimConfig();
        List<Resource> slots = new ArrayList<>();
        List<String> slotTypes = new ArrayList<>();
        try {
            if (!describe(file, config, slots, slotTypes)) {
                fail("not a VAP file, or a version 1 file while version 1 is off: " + file);
                return;
            }
        } catch (IOException | JSONException e) {
            fail(String.valueOf(e.getMessage()));
            return;
        }
        if (animListener != null && !animListener.onVideoConfigReady(config)) {
            return;
        }
        resources = slots;
        if (fetchResource != null) {
            for (int i = 0; i < slots.size(); i++) {
                final Resource resource = slots.get(i);
                if ("txt".equals(slotTypes.get(i))) {
                    fetchResource.fetchText(resource, text -> Unit.INSTANCE);
                } else {
                    fetchResource.fetchImage(resource, bitmap -> {
                        // A missing image is drawn as an empty one, so released slots always hold a bitmap.
                        resource.setBitmap(bitmap != null ? bitmap : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
                        return Unit.INSTANCE;
                    });
                }
            }
        }
        if (animListener != null) {
            animListener.onVideoStart();
        }
        final long frameMillis = 1000L / Math.max(config.fps, 1);
        final int loops = Math.max(loop, 1);
        frameTask = new Runnable() {
            private int frame;
            private int played;

            @Override
            public void run() {
                if (animListener != null) {
                    animListener.onVideoRender(frame, config);
                }
                frame++;
                if (frame >= config.totalFrames) {
                    frame = 0;
                    played++;
                    if (played >= loops) {
                        frameTask = null;
                        if (animListener != null) {
                            animListener.onVideoComplete();
                        }
                        release();
                        return;
                    }
                }
                handler.postDelayed(this, frameMillis);
            }
        };
        handler.post(frameTask);
    }

    /** Stops a playback under way: the listener hears onVideoDestroy. */
    private void stopPlay() {
        if (frameTask != null) {
            handler.removeCallbacks(frameTask);
            frameTask = null;
            release();
        }
    }

    private void release() {
        if (fetchResource != null) {
            fetchResource.releaseResource(resources);
        }
        resources = new ArrayList<>();
        if (animListener != null) {
            animListener.onVideoDestroy();
        }
    }

    private void fail(String message) {
        if (animListener != null) {
            animListener.onFailed(ERROR_FILE_READ, message);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /**
     * Fills {@code config} and {@code slots} from the MP4's top-level "vapc" box (JSON: info.f frames, info.fps,
     * info.w/h, src[].srcTag and srcType "img" or "txt"); without one, from moov/mvhd (duration) at 30 fps when version 1 is on.
     */
    private boolean describe(File file, AnimConfig config, List<Resource> slots, List<String> slotTypes) throws IOException, JSONException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long mvhdMillis = -1;
            String vapc = null;
            long position = 0;
            long length = in.length();
            while (position + 8 <= length) {
                in.seek(position);
                long size = in.readInt() & 0xFFFFFFFFL;
                byte[] type = new byte[4];
                in.readFully(type);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                } else if (size == 0) {
                    size = length - position;
                }
                if (size < header) {
                    break;
                }
                String name = new String(type, StandardCharsets.US_ASCII);
                if (name.equals("vapc")) {
                    byte[] json = new byte[(int) (size - header)];
                    in.readFully(json);
                    vapc = new String(json, StandardCharsets.UTF_8);
                } else if (name.equals("moov")) {
                    mvhdMillis = movieMillis(in, position + header, position + size);
                }
                position += size;
            }
            if (vapc != null) {
                JSONObject root = new JSONObject(vapc);
                JSONObject info = root.getJSONObject("info");
                config.totalFrames = info.optInt("f");
                config.fps = info.optInt("fps", 30);
                config.width = info.optInt("w");
                config.height = info.optInt("h");
                JSONArray src = root.optJSONArray("src");
                for (int i = 0; src != null && i < src.length(); i++) {
                    slots.add(new Resource(src.getJSONObject(i).optString("srcTag")));
                    slotTypes.add(src.getJSONObject(i).optString("srcType"));
                }
                return config.totalFrames > 0;
            }
            if (version1Enabled && mvhdMillis > 0) {
                config.fps = 30;
                config.totalFrames = (int) Math.max(1, mvhdMillis * config.fps / 1000);
                return true;
            }
            return false;
        }
    }

    /** The movie's duration in ms from the mvhd box inside moov (from {@code start} to {@code end}), -1 if absent. */
    private static long movieMillis(RandomAccessFile in, long start, long end) throws IOException {
        long position = start;
        while (position + 8 <= end) {
            in.seek(position);
            long size = in.readInt() & 0xFFFFFFFFL;
            byte[] type = new byte[4];
            in.readFully(type);
            if (size < 8) {
                return -1;
            }
            if (new String(type, StandardCharsets.US_ASCII).equals("mvhd")) {
                int version = in.readUnsignedByte();
                in.skipBytes(3);
                in.skipBytes(version == 1 ? 16 : 8);
                long timescale = in.readInt() & 0xFFFFFFFFL;
                long duration = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                return timescale == 0 ? -1 : duration * 1000 / timescale;
            }
            position += size;
        }
        return -1;
    }
}
