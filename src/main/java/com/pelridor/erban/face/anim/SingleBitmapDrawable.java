/*
 * Draws one image file scaled to fit inside a width × height box with its aspect ratio kept,
 * centred in the box. The bitmap is decoded and scaled once in the constructor, and draw only
 * blits it. An empty path skips loading, leaving cell and paint null.
 */
package com.pelridor.erban.face.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class SingleBitmapDrawable extends Drawable {
    private String path;
    private int width;
    private int height;
    private Cell cell;
    private int offsetX;
    private int offsetY;
    /**
     * Fit factor applied to the decoded image, kept after loading.
     */
    private float scale;
    private Context context;

    private Paint paint;

    SingleBitmapDrawable(Context context, String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.context = context;

        if (!TextUtils.isEmpty(path)) {
            loadScaledBitmap();
        }
    }

    /**
     * Places the scaled bitmap at the origin; centring comes from the offsets instead.
     */
    private Rect fullRect(Bitmap bitmap) {
        Rect rect = new Rect();
        rect.left = 0;
        rect.top = 0;
        rect.right = rect.left + bitmap.getWidth();
        rect.bottom = rect.top + bitmap.getHeight();
        return rect;
    }

    private void loadScaledBitmap() {
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        float scaleW = (float)width / bitmap.getWidth();
        float scaleH = (float)height / bitmap.getHeight();
        // The smaller factor keeps both sides inside the box. For a 300×200 box and a 600×300
        // image, scaleW 0.5 beats scaleH 0.667, giving 300×150.
        scale = scaleW > scaleH ? scaleH : scaleW;

        // Sizes are truncated to whole pixels, so the result can fall a pixel short of the box.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth()*scale), (int)(bitmap.getHeight()*scale), true);

        cell = new Cell(bitmap, fullRect(bitmap));

        // Splits the leftover space evenly. In the example above, offsetX is 0 and offsetY is (200
        // - 150) / 2 = 25.
        offsetX = (width - cell.bitmap.getWidth()) / 2;
        offsetY = (height - cell.bitmap.getHeight()) / 2;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn from the canvas origin plus the offsets, not from getBounds().
        canvas.drawBitmap(cell.bitmap, cell.rect.left + offsetX, cell.rect.top + offsetY, paint);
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

    private class Cell {
        private Bitmap bitmap;
        private Rect rect;

        Cell(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }
}
