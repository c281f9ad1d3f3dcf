/*
 * Draws a diagonal pile of decoded images: the constructor decodes and scales every path once and
 * works out the step and start offsets, so draw only places bitmap i at the offset plus i steps.
 * Paths that fail to decode are skipped, so the pile may hold fewer images than paths. Alpha and
 * colour filter apply to every image through the one shared paint.
 */
package com.pelridor.erban.face.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws several result images stacked one over the other, each shifted right and down from the
 * one before, the whole pile centred inside width by height. Each image is fitted to half the
 * height.
 */
public class StaggeredBitmapDrawable extends Drawable {
    private final int width;
    private final int height;
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int step;
    private int offsetX;
    private int offsetY;

    StaggeredBitmapDrawable(Context context, List<String> paths, int width, int height) {
        this.width = width;
        this.height = height;
        int cellHeight = height / 2;
        int cellWidth = 0;
        for (String path : paths) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                continue;
            }
            // Keeps the aspect ratio at the fixed cell height; e.g. a 200x100 image with height
            // 160 gets cellHeight 80 and width 200*80/100 = 160. The max calls keep width and
            // divisor at least 1.
            int scaledWidth = Math.max(1, bitmap.getWidth() * cellHeight / Math.max(1, bitmap.getHeight()));
            bitmaps.add(Bitmap.createScaledBitmap(bitmap, scaledWidth, cellHeight, true));
            cellWidth = Math.max(cellWidth, scaledWidth);
        }
        if (bitmaps.size() > 1) {
            // The largest step that fits both across and down; e.g. width 300, cellWidth 160 and
            // three images give min(140/2, 80/2) = 40. With one or no image the step stays 0.
            step = Math.min((width - cellWidth) / (bitmaps.size() - 1), cellHeight / (bitmaps.size() - 1));
        }
        // Centres the pile; with the numbers above offsetX = (300-160-80)/2 = 30 and offsetY =
        // (160-80-80)/2 = 0.
        offsetX = (width - cellWidth - step * (bitmaps.size() - 1)) / 2;
        offsetY = (height - cellHeight - step * (bitmaps.size() - 1)) / 2;
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < bitmaps.size(); i++) {
            canvas.drawBitmap(bitmaps.get(i), offsetX + i * step, offsetY + i * step, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
