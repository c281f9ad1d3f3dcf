/*
 * Runs a dedicated thread that draws falling packets onto a TextureView's surface, sleeping
 * between frames. The TextureView callbacks hand the SurfaceTexture over through mLock. run()
 * waits for a texture and then calls doAnimation, which lays out the packets (plus ribbon sprites
 * on devices reporting more than 5.8 GB of memory) and redraws them until halted. getClickPosition
 * marks a tapped packet as type 3, which later turns into type 5 and plays the BOOM_LIST frames;
 * openBoom jumps straight to type 5. When a frame draws nothing, the list is cleared and halt()
 * sets mDone, ending both loops and telling the listener.
 */
package com.pelridor.erban.ui.widget.redpackage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.device.DeviceInfo;
import com.pelridor.xchat_framework.util.config.BasicConfig;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Renderer object for our simple TextureView surface.
 * <p>
 * Draws the falling red packets on its own thread, sleeping between frames.
 */
public class RedPacketRender extends Thread implements TextureView.SurfaceTextureListener {
    private static final String TAG = "xyz RedPacketRender";
    /**
     * Every packet starts with this image, and its decoded size (mStandardBitmap) drives all
     * layout, boom offsets and tap hit areas.
     */
    public static final int NO_EMOTION = R.drawable.ic_boss_red_packet;

    private static final int INVISIBLE_Y = 5000;
    // Surface/View configuration data.
    private int mWidth;		// from SurfaceTexture
    private int mHeight;

    // Guards mSurfaceTexture and wakes the renderer thread when it changes or on halt.
    private final Object mLock = new Object();
    private SurfaceTexture mSurfaceTexture;

    // Cache of bitmaps loaded from resources.
    private Resources mResources;
    /**
     * Filled lazily by getBitmapFromRes on the render thread and emptied when doAnimation ends, so
     * each run decodes its images again.
     */
    private Map<Integer, Bitmap> mBitmapMap = new ConcurrentHashMap<>();

    private Paint mPaint;
    private Paint mTextPaint;
    private Bitmap mStandardBitmap;
    /**
     * A copy-on-write list lets the render loop iterate a snapshot while getClickPosition,
     * openBoom or a clear touch the list without a ConcurrentModificationException.
     */
    private List<RedPacket> mRedPackets = new CopyOnWriteArrayList<>();
    private OnStateChangeListener mOnStateChangeListener;
    private Random mRandom = new Random();
    /**
     * Volatile because the render loops read it without holding mLock.
     */
    private volatile boolean mDone;
    private RedPacket mLastDrawRedPacket;
    private boolean mRaining;
    /**
     * Static, so the lower value set by doAnimation on high-memory devices carries over to later
     * renderers in the same process.
     */
    private static int SLEEP_TIME = 12;
    /**
     * Evaluated once at class load with integer division, 80 / 12 = 6, so it stays 6.0 even after
     * SLEEP_TIME becomes 10.
     */
    private static final float BOOM_PER_TIME = 80 / SLEEP_TIME;
    private final int mCount;
    /**
     * Pixels moved per frame; recomputed at the start of every doAnimation from the bitmap height.
     */
    private static int BLOCK_SPEED = 20;

    public interface OnStateChangeListener {
        void onRun();

        void onHalt();
    }

    /**
     * The reference bitmap is decoded here, before any surface exists, because doAnimation sizes
     * everything from its width and height.
     */
    public RedPacketRender(Resources resources, int count) {
        super("TextureViewCanvas Renderer");
        mResources = resources;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStandardBitmap = BitmapFactory.decodeResource(mResources, NO_EMOTION);
        mCount = count;
    }

    /**
     * Lays out the red packets and draws frames until halted, sleeping between frames.
     */
    private void doAnimation() {
        Surface surface;
        SurfaceTexture surfaceTexture;

        // If the SurfaceTexture was torn down before we got here, just abort.
        synchronized (mLock) {
            surfaceTexture = mSurfaceTexture;
            if (surfaceTexture == null) {
                Log.d(TAG, "ST null on entry");
                return;
            }
            surface = new Surface(surfaceTexture);
        }
        // run() may call doAnimation again after the surface is lost and replaced, so packets from
        // the previous pass are dropped first.
        mRedPackets.clear();
        if (DeviceInfo.getTotalMemoryGb(BasicConfig.INSTANCE.getAppContext()) > 5.8) {
            SLEEP_TIME = 10;
        }
        // Fall speed scales with bitmap height: a 325 px tall bitmap at SLEEP_TIME 12 gives 12 px
        // per frame, about one pixel per millisecond.
        BLOCK_SPEED = (int) (SLEEP_TIME * mStandardBitmap.getHeight() / 325f);
        int bossWidth = mStandardBitmap.getWidth() * 750 / 230;
        int bossHeight = mStandardBitmap.getHeight() * 1400 / 250;
        int bossOffsetX = -(bossWidth - mStandardBitmap.getWidth()) / 2;
        int bossOffsetY = -(bossHeight - mStandardBitmap.getHeight()) / 2;

        int bossStartX = (mWidth - bossWidth) / 2;
        int bossStartY = (mHeight - bossHeight) / 2;
        float density = mResources.getDisplayMetrics().density;
        // Horizontal room for a packet's left edge. For a 1080 px view and a 230 px bitmap, space
        // is 850, so row1 is 453, row2 is 708 and the third column's random bound row3 is 198.
        int space = mWidth - mStandardBitmap.getWidth();
        int ribbonSpace = mWidth - mStandardBitmap.getWidth() * 35 / 230;
        int row1 = space * 16 / 30;
        int row3 = space * 7 / 30;
        int row2 = space * 5 / 6;
        int topY = -mStandardBitmap.getHeight();
        // Packet i starts mHeight * i / 5 above row1Y, so successive packets enter one fifth of a
        // screen apart.
        int row1Y = mStandardBitmap.getHeight() * 7 / 10;
        int addHeight = mHeight;
        // The boom image is 368/230 of the packet's width and 400/250 of its height. Half the
        // extra size is the shift applied on the first boom frame to keep the image centred. A 230
        // px wide packet gives a 368 px boom and a 69 px shift.
        int boomWidth = mStandardBitmap.getWidth() * 368 / 230;
        int boomHeight = mStandardBitmap.getHeight() * 400 / 250;
        int boomOffsetX = (boomWidth - mStandardBitmap.getWidth()) / 2;
        int boomOffsetY = (boomHeight - mStandardBitmap.getHeight()) / 2;
        // Half-range of the random jitter. For space 850 and width 230 it is (850 - 690) / 6 = 26,
        // so x falls in -26..125. The first three packets keep x = 0, and x shifts the start y as
        // well.
        int offsetX = Math.max(0, (space - mStandardBitmap.getWidth() * 3) / 6);
        int x = 0;
        for (int i = 0; i < mCount; i++) {
            if (i >= 3) {
                x = mRandom.nextInt(offsetX * 2 + 100) - offsetX;
            }
            RedPacket redPacket;
            switch (i % 3) {
                case 1:
                    redPacket = new RedPacket(row2 + x, row1Y - mHeight * i / 5 + x);
                    break;
                case 2:
                    // The third column picks a random left edge below row3 + x, adds x again, and
                    // starts addHeight / 9 lower than the other two columns.
                    int randomX = mRandom.nextInt(row3 + x);
                    redPacket = new RedPacket(randomX + x, row1Y - mHeight * i / 5 + addHeight / 9 + x);
                    break;
                default:
                    redPacket = new RedPacket(row1 + x, row1Y - mHeight * i / 5 + x);
            }
            redPacket.setImageRes(NO_EMOTION);
            redPacket.setIndex(i);
            mRedPackets.add(redPacket);
            // Each ribbon is a type 12 sprite at a random x within ribbonSpace. It starts mHeight
            // * i / 10 above row1Y, less up to 99 px, and has no index set.
            if (DeviceInfo.getTotalMemoryGb(BasicConfig.INSTANCE.getAppContext()) > 5.8) {
                RedPacket ribbonRedPacket = new RedPacket((int) (ribbonSpace * mRandom.nextFloat()), row1Y - mHeight * i / 10 - mRandom.nextInt(100));
                ribbonRedPacket.setImageRes(RIBBON_LIST[RANDOM.nextInt(RIBBON_LIST.length)]);
                ribbonRedPacket.setType(12);
                mRedPackets.add(ribbonRedPacket);
            }


        }
        // Time of the previous frame's draw in nanoseconds; zero marks the first frame, which
        // moves by exactly BLOCK_SPEED.
        long pre = 0;
        while (!mDone) {
            long start = System.nanoTime();

            // Get a canvas from the current TextureView.
            Canvas canvas = null;
            try {
                canvas = surface.lockCanvas(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mSurfaceTexture is cleared only if it still holds the texture this pass started
            // with. A newer one delivered by onSurfaceTextureAvailable is kept, so run() can pick
            // it up after the break.
            if (canvas == null) {
                Log.d(TAG, "lockCanvas() failed");
                synchronized (mLock) {
                    if (mSurfaceTexture == surfaceTexture) {
                        mSurfaceTexture = null;
                    }
                }
                break;
            }
            long nextTime;
            try {
                if (canvas.getWidth() != mWidth || canvas.getHeight() != mHeight) {
                    Log.d(TAG, "WEIRD: width/height mismatch");
                }

                // Clears to transparent so only the packets show over whatever lies beneath the
                // TextureView.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                nextTime = System.nanoTime();
                int speed = 0;
                if (pre == 0) {
                    speed = BLOCK_SPEED;
                    Log.d(TAG, "doAnimation:first " + speed);
                } else {
                    // Scales the step by real elapsed time so motion keeps pace when frames run
                    // late. With BLOCK_SPEED 12, SLEEP_TIME 12 and an 18 ms gap, the step is 18
                    // px.
                    speed = Math.round((nextTime - pre) / 1000000f * BLOCK_SPEED / SLEEP_TIME);
                    Log.d(TAG, "doAnimation:second " + speed);
                }
                boolean raining = false;
                for (RedPacket packet : mRedPackets) {
                    int yPosition = packet.nextY(speed);
                    int xPosition = packet.nextX(0);
                    // Ribbons make an extra nextY call with 31% of speed, and that result is what
                    // gets drawn.
                    if (packet.getType() == 12) {
                        yPosition = packet.nextY((int) (speed * 0.31f));
                    }
                    // Only packets whose top edge lies between minus one bitmap height and mHeight
                    // are updated, drawn and counted as raining. Others still advance, but
                    // off-screen.
                    if (yPosition > topY && yPosition < mHeight) {
                        int index = packet.addTypeIndex(1) - 1;
                        switch (packet.getType()) {
                            // A tapped packet shows the base image on its first counted frame.
                            // Once the count exceeds 600 / SLEEP_TIME (50 at 12 ms, 60 at 10 ms)
                            // it switches to the boom sequence.
                            case 3:
                                if (index == 0) {
                                    packet.setImageRes(NO_EMOTION);
                                }
                                if (index > 600 / SLEEP_TIME) {
                                    packet.setType(5);
                                }
                                break;
                            case 5:
                                // With BOOM_PER_TIME 6.0, each of the five boom images lasts six
                                // counts, and after 30 counts the packet is moved by INVISIBLE_Y.
                                int boomIndex = (int) (index / BOOM_PER_TIME);
                                if (boomIndex < BOOM_LIST.length) {
                                    packet.setImageRes(BOOM_LIST[boomIndex]);
                                    if (index == 0) {
                                        xPosition = packet.nextX(-boomOffsetX);
                                        yPosition = packet.nextY(-boomOffsetY);
                                    }
                                } else {
                                    // 超出索引
                                    packet.nextY(INVISIBLE_Y);
                                }
                                break;
                            case 7:
                                // Type 7 packets are neither drawn nor counted as raining.
                                continue;
                        }
                        raining = true;
                        canvas.drawBitmap(getBitmapFromRes(packet.getImageRes()), xPosition, yPosition, mPaint);
                    }
                }
                mRaining = raining;
                RedPacket redPacket = mLastDrawRedPacket;
                if (redPacket != null) {
                    int xPosition = redPacket.nextX(0);
                    int yPosition = mLastDrawRedPacket.nextY(0);

                    canvas.drawBitmap(getBitmapFromRes(mLastDrawRedPacket.getImageRes()), xPosition, yPosition,
                            mPaint);
                    raining = true;
                }
                // A frame with nothing drawn ends the rain. halt() sets mDone, so the loop exits
                // after this frame is posted.
                if (!raining) {
                    mRedPackets.clear();
                    halt();
                }
            } finally {
                // Publish the frame.
                // If the SurfaceTexture has been destroyed, this will throw an exception.
                try {
                    // Being in finally, a locked canvas is always posted back even if drawing
                    // throws, which the surface requires before it can be locked again.
                    surface.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException iae) {
                    Log.d(TAG, "unlockCanvasAndPost failed: " + iae.getMessage());
                    break;
                }
            }

            long end = System.nanoTime();
            // Sleeps only the rest of the frame budget: 4 ms of drawing at SLEEP_TIME 12 sleeps 8
            // ms, and an overrun skips sleeping.
            long spend = (end - start) / 1000000;
            long sleepTime = SLEEP_TIME - spend;
            if (sleepTime > 0) {
                SystemClock.sleep(sleepTime);
            }
            // nextTime was taken after clearing but before moving, so the next speed measures
            // draw-to-draw time.
            pre = nextTime;
        }

        // Runs after halt or surface loss. The Surface wrapper is released, and the caches are
        // emptied so a later pass starts fresh.
        surface.release();
        mRedPackets.clear();
        mBitmapMap.clear();
    }

    /**
     * The fast path expects each main packet to be followed by a ribbon, putting index i at
     * position 2 * i. Otherwise it scans for a matching getIndex, returning null if none matches.
     * The catch covers the list shrinking between the size check and get.
     */
    private RedPacket findRedPacket(int index) {
        RedPacket redPacket = null;
        if (mRedPackets.size() > index * 2) {
            try {
                redPacket = mRedPackets.get(index * 2);
            } catch (IndexOutOfBoundsException e) {
                redPacket = null;
            }
        }
        if (null == redPacket || redPacket.getIndex() != index) {
            for (RedPacket item : mRedPackets) {
                if (item.getIndex() == index) {
                    redPacket = item;
                    break;
                }
            }
        }
        return redPacket;
    }

    /**
     * Decodes each resource id at most once per run and reuses the Bitmap on later frames.
     */
    private Bitmap getBitmapFromRes(int imageRes) {
        Bitmap bitmap;
        if (mBitmapMap.containsKey(imageRes)) {
            bitmap = mBitmapMap.get(imageRes);
        } else {
            bitmap = BitmapFactory.decodeResource(mResources, imageRes);
            mBitmapMap.put(imageRes, bitmap);
        }
        return bitmap;
    }

    /**
     * Hit-tests with the reference bitmap's size and returns the index of the first clickable
     * packet under the point, switching it to type 3. Returns -1 when halted, empty or missed.
     */
    public int getClickPosition(int x, int y) {
        if (!mDone && null != mStandardBitmap && mRedPackets.size() > 0) {
            for (RedPacket redPacket : mRedPackets) {
                if (redPacket.isClickable() && redPacket.isInArea(x, y, mStandardBitmap.getWidth(), mStandardBitmap.getHeight())) {
                    redPacket.setType(3);
                    return redPacket.getIndex();
                }
            }
        }
        return -1;
    }

    /**
     * notify wakes run() if it is waiting for a texture, so it sees mDone and exits. onHalt runs
     * on the calling thread, which is the render thread when doAnimation ends the rain.
     */
    public void halt() {
        // Tell the renderer thread that it's time to go.
        synchronized (mLock) {
            mDone = true;
            mLock.notify();
        }
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onHalt();
        }
    }

    //--------------------------------------------------------------------------
    //
    //  SurfaceTexture callbacks
    //
    //  all called on UI thread
    //
    //--------------------------------------------------------------------------
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable(" + width + "x" + height + ")");
        // The size is written before the synchronized hand-off, so the renderer that takes st
        // under mLock also sees these values.
        mWidth = width;
        mHeight = height;

        // Signal the renderer thread, in case it's waiting for the SurfaceTexture.
        synchronized (mLock) {
            mSurfaceTexture = st;
            mLock.notify();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
        // Only the stored size changes; positions already laid out stay as they are, and the
        // mismatch shows up only in the per-frame log.
        Log.d(TAG, "onSurfaceTextureSizeChanged(" + width + "x" + height + ")");
        mWidth = width;
        mHeight = height;
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
        Log.d(TAG, "onSurfaceTextureDestroyed");

        // Drop the SurfaceTexture reference; returning true lets the caller release it.
        synchronized (mLock) {
            // The render loop notices the loss when lockCanvas returns null or unlockCanvasAndPost
            // throws.
            mSurfaceTexture = null;
        }

        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture st) {
        // ignore
    }

    // ----- Renderer thread implementation -----


    @Override
    public void run() {
        // onRun is called on the render thread itself. mDone is then reset, so a halt() issued
        // before the thread started is overridden.
        if (mOnStateChangeListener != null) {
            mOnStateChangeListener.onRun();
        }
        mDone = false;
        // After doAnimation returns because the surface was lost, the outer loop waits for the
        // next texture and animates again. It stops only once mDone is set.
        while (!mDone) {
            SurfaceTexture surfaceTexture = null;
            synchronized (mLock) {
                while (!mDone) {
                    surfaceTexture = mSurfaceTexture;
                    if (surfaceTexture == null) {
                        // Wait until a SurfaceTexture is available or we are halted.
                        try {
                            mLock.wait();
                        } catch (InterruptedException ie) {
                            throw new RuntimeException(ie);     // not expected
                        }
                    } else {
                        break;
                    }
                }
                if (mDone) {
                    break;
                }
            }
            Log.d(TAG, "Got surfaceTexture=" + surfaceTexture);

            doAnimation();
        }

        Log.d(TAG, "Renderer thread exiting");
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStateChangeListener = onStateChangeListener;
    }

    public static final int[] RIBBON_LIST = new int[]{
            R.drawable.img_red_packet_ribbon_1,
            R.drawable.img_red_packet_ribbon_2,
            R.drawable.img_red_packet_ribbon_3,
            R.drawable.img_red_packet_ribbon_4,
            R.drawable.img_red_packet_ribbon_5,
            R.drawable.img_red_packet_ribbon_6,
            R.drawable.img_red_packet_ribbon_7,
            R.drawable.img_red_packet_ribbon_8,
            R.drawable.img_red_packet_ribbon_9,
    };
    /**
     * Random used only to pick the ribbon image for each ribbon sprite.
     */
    private static final Random RANDOM = new Random();
    public static final int[] BOOM_LIST = new int[]{
            R.drawable.img_red_packet_boom_1,
            R.drawable.img_red_packet_boom_2,
            R.drawable.img_red_packet_boom_3,
            R.drawable.img_red_packet_boom_4,
            R.drawable.img_red_packet_boom_5,
    };

    /**
     * Starts the boom sequence without the type 3 delay; an unknown index is ignored.
     */
    public void openBoom(int index) {
        RedPacket redPacket = findRedPacket(index);
        if (null != redPacket) {
            redPacket.setType(5);
        }
    }
}
