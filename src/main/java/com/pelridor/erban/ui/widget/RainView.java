/*
 * Animates copies of one downloaded image falling through the view, repeats the fall for a set
 * number of rounds, and then calls IMNetEaseManager.get().nextFaceMove(). start stores the URL,
 * resets the round count and calls initData. initData clears the old entries and requests the
 * bitmap; its callback adds eight falling entries and asks for a redraw. Each onDraw moves every
 * entry one step and redraws until all have passed the bottom, then starts another round or shuts
 * down.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.bean.ImageBounds;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.IMNetEaseManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RainView extends View {

    private Paint paint;
    private boolean isRun;
    private Matrix matrix;
    private Random random;
    private List<ImageBounds> bitmapList;

    private int loop = 1;
    private int nowLoop = 0;
    private int imgResId = R.drawable.cp_head_icon;
    private String url = "";

    public RainView(Context context) {
        this(context, null);
    }

    public RainView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        matrix = new Matrix();
        random = new Random();
        bitmapList = new ArrayList<>();
    }

    private void initBit(Bitmap bitmap) {
        // ImageBounds fields hold motion data here. left and top are the position, right is a
        // sideways drift of -3 to 2 px per frame, bottom is a fall of 12 px per frame, and scale
        // runs from 0.70 to 0.99. Starting tops lie between minus half the height and 0. The view
        // must be wider than 200 px and at least 2 px tall, because Random.nextInt rejects a
        // non-positive bound.
        for (int i = 0; i < 8; i++) {
            ImageBounds imageBounds = new ImageBounds();
            imageBounds.image = bitmap;
            imageBounds.left = random.nextInt(getWidth() - 200) + 100;
            imageBounds.top = -random.nextInt(getHeight() / 2);
            imageBounds.right = random.nextInt(6) - 3;
            imageBounds.bottom = 12;
            imageBounds.scale = (random.nextInt(30) + 70) / 100f;
            bitmapList.add(imageBounds);
        }
    }

    private void initData() {
        release();
        if (!url.isEmpty()) {
            ImageLoadUtils.loadBitmapResized(getContext(), url, 90, 90, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        initBit(resource);
                        postInvalidate();
                    }
                }
            });
        }
    }

    private void release() {
        if (null != bitmapList && bitmapList.size() > 0) {
            bitmapList.clear();
        }
    }

    public int getLoop() {
        return loop;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRun() {
        return isRun;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isRun) {
            return;
        }
        boolean isNeedRun = false;
        for (int i = 0; i < bitmapList.size(); i++) {
            matrix.reset();
            matrix.setScale(bitmapList.get(i).scale, bitmapList.get(i).scale);
            bitmapList.get(i).left = bitmapList.get(i).left + bitmapList.get(i).right;
            // At 12 px per frame, an entry that starts at top -400 in a 1000 px view passes the
            // bottom after 117 frames.
            bitmapList.get(i).top = bitmapList.get(i).top + bitmapList.get(i).bottom;
            if (bitmapList.get(i).top <= getHeight()) {
                isNeedRun = true;
            }
            matrix.postTranslate(bitmapList.get(i).left, bitmapList.get(i).top);
            canvas.drawBitmap(bitmapList.get(i).image, matrix, paint);
        }
        // A round ends only when images were drawn or no URL is set. If a URL is set but its
        // bitmap hasn't arrived, nothing happens here, and the load callback's postInvalidate
        // restarts drawing.
        if (isNeedRun) {
            postInvalidate();
        } else if (!bitmapList.isEmpty() || url.isEmpty()) {//判断循环次数
            nowLoop += 1;
            if (nowLoop < loop) {
                initData();
                postInvalidate();
            } else {
                release();
                isRun = false;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        IMNetEaseManager.get().nextFaceMove();
                    }
                }, 2000);

            }
        }
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setLoop(int loop) {
        // Values of 1 or less are ignored, so loop keeps its earlier value, which starts at 1.
        if (loop > 1) {
            this.loop = loop;
        }

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void start(boolean isRun, String url) {
        this.isRun = isRun;
        this.url = url;
        nowLoop = 0;
        initData();
    }
}
