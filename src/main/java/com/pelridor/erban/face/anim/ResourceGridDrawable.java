/*
 * Draws app drawable resources, decoded with BitmapFactory.decodeResource, as a centred grid
 * inside a width × height box. The constructor scales each icon, assigns its slot and computes
 * centring offsets once, and draw then just blits the cells. Layout is defined for one to three
 * icons. paint and cells exist only when the id array is non-empty.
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

import com.pelridor.erban.ui.widget.marqueeview.Utils;

import java.util.ArrayList;
import java.util.List;

public class ResourceGridDrawable extends Drawable {
    private int[] resIds;
    private int width;
    private int height;
    /**
     * Scaled icons in the order of resIds, each with its position relative to the grid's top-left.
     */
    private List<Cell> cells;
    private int offsetX;
    private int offsetY;
    private Context context;

    private Paint paint;

    ResourceGridDrawable(Context context, int[] resIds, int width, int height) {
        this.resIds = resIds;
        this.width = width;
        this.height = height;
        this.context = context;

        if (resIds.length > 0) {
            layoutCells();
        }
    }

    /**
     * Uses the scaled icon's size for every slot. One icon sits at the origin and two sit side by
     * side. Three place the first half a cell in, above the other two. Any larger count falls to
     * default, leaving each icon at the origin, drawn on top of one another.
     */
    private Rect layoutRect(Bitmap bitmap, int pos) {
        int length = resIds.length;
        Rect rect = new Rect();
        switch (length) {
            case 1:
                rect.left = 0;
                rect.top = 0;
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = rect.top + bitmap.getHeight();
                break;
            case 2:
                rect.left = pos * bitmap.getWidth();
                rect.top = 0;
                rect.right = rect.left + bitmap.getWidth();
                rect.bottom = rect.top + bitmap.getHeight();
                break;
            case 3:
                if (pos == 0) {
                    rect.left = bitmap.getWidth() / 2;
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                } else {
                    rect.left = (pos - 1) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                }
                break;
            default:
                break;
        }

        return rect;
    }

    private void layoutCells() {
        cells = new ArrayList<>();
        Bitmap bitmap = null;
        Bitmap scaledBitmap = null;

        int count = resIds.length;
        // Row and column counts use the same thresholds as the picture grid. For example, 3 icons
        // give 2 rows, 2 columns and indexSize 2.
        int rows = count < 3 ? 1 : (count < 6 ? 2 : 3);
        int columns = count <= 3 ? (count == 1 ? 1 : 2) : 3;
        int indexSize = Math.max(rows, columns);
        float scale;
        for (int i = 0; i < count; i++) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resIds[i]);
            // Because indexSize equals rows for 3 icons, scaling is width-based. With width 120
            // and a 90 px wide icon, scale is 90 / 120 × 2 = 1.5 and the cell is 60 px wide,
            // before the 28 dp cap.
            scale = indexSize == rows ? bitmap.getWidth() / (width + 0.0F) * indexSize : bitmap.getHeight() / (height + 0.0F) * indexSize;
            int scaledWidth = (int) (bitmap.getWidth() / scale);
            int maxWidth = Utils.dip2px(context, 28.0F);
            // Width over the cap raises the divisor by the same ratio, so the height shrinks
            // proportionally.
            if (scaledWidth > maxWidth) {
                scale = scale * (scaledWidth / (maxWidth + 0.0F));
            }
            if (scaledWidth > maxWidth) {
                scaledWidth = maxWidth;
            }
            scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, (int) (bitmap.getHeight() / scale), true);

            Cell cell = new Cell(scaledBitmap, layoutRect(scaledBitmap, i));
            cells.add(cell);
        }

        // Centres a block of columns × rows first-cell sizes. For 3 icons of 50 px in a 200 px
        // box, offsetX is (200 - 100) / 2 = 50.
        offsetX = (width - columns * cells.get(0).bitmap.getWidth()) / 2;
        offsetY = (height - rows * cells.get(0).bitmap.getHeight()) / 2;

        // Created only when layoutCells runs, so setAlpha and setColorFilter need a non-empty id
        // array.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            // Draws from the canvas origin plus the offsets; the drawable's bounds are not used.
            canvas.drawBitmap(cells.get(i).bitmap, cells.get(i).rect.left + offsetX, cells.get(i).rect.top + offsetY, paint);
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

    private class Cell {
        private Bitmap bitmap;
        private Rect rect;

        Cell(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }
}
