/*
 * Draws several image files as one centred grid inside a width × height box, used as a result
 * frame. The constructor decodes and scales every bitmap once, gives each a position relative to
 * the grid's top-left, and works out the offsets that centre the grid. After that, draw only blits
 * the cached bitmaps. paint and cells are created only when paths is non-empty, so the other
 * methods need at least one path.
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

import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.ui.widget.marqueeview.Utils;

import java.util.ArrayList;
import java.util.List;

public class GridBitmapDrawable extends Drawable {
    private List<String> paths;
    private int width;
    private int height;
    /**
     * One entry per path, in path order; each holds a scaled bitmap and its position within the
     * grid.
     */
    private List<Cell> cells;
    /**
     * Added to every cell position so that the block of cells is centred in the box.
     */
    private int offsetX;
    private int offsetY;
    private Context context;

    private Paint paint;

    GridBitmapDrawable(Context context, List<String> paths, int width, int height) {
        this.paths = paths;
        this.width = width;
        this.height = height;
        this.context = context;

        if (paths.size() > 0) {
            layoutCells();
        }
    }

    /**
     * Positions cell pos using the scaled bitmap's own size, so every cell is assumed to share
     * that size. For three images, one cell sits half a cell in from the left above two cells side
     * by side. For five, the top two are shifted half a cell right above a row of three. For
     * example, with 5 cells 20 px wide, pos 1 gets left 30 and pos 4 gets left 40 on the second
     * row. Any other count leaves an empty rect at the origin.
     */
    private Rect layoutRect(Bitmap bitmap, int pos) {
        int length = paths.size();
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
            case 4:
                if (pos < 2) {
                    rect.left = pos * bitmap.getWidth();
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                } else {
                    rect.left = (pos - 2) * bitmap.getWidth();
                    rect.top = bitmap.getHeight();
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                }
                break;
            case 5:
                if (pos < 2) {
                    rect.left = pos * bitmap.getWidth() + bitmap.getWidth() / 2;
                    rect.top = 0;
                    rect.right = rect.left + bitmap.getWidth();
                    rect.bottom = rect.top + bitmap.getHeight();
                } else {
                    rect.left = (pos - 2) * bitmap.getWidth();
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

        int count = paths.size();
        // 1–2 images use one row, 3–5 use two and more use three. Columns are 1 for one image, 2
        // for two or three, and 3 otherwise. For example, 4 images give 2 rows, 3 columns and
        // indexSize 3.
        int rows = count < 3 ? 1 : (count < 6 ? 2 : 3);
        int columns = count <= 3 ? (count == 1 ? 1 : 2) : 3;
        int indexSize = Math.max(rows, columns);
        float scale;

        for (int i = 0; i < count; i++) {
            bitmap = BitmapFactory.decodeFile(paths.get(i));

            // scale is the divisor from original to cell size. When rows is the larger count, the
            // cell width is made width / indexSize; otherwise the cell height becomes height /
            // indexSize. For one image in a 300 px box, a 200 px wide bitmap gets scale 0.667 and
            // a width of 300.
            scale = indexSize == rows ? bitmap.getWidth() / (width + 0.0F) * indexSize : bitmap.getHeight() / (height + 0.0F) * indexSize;
            int scaledWidth = (int) (bitmap.getWidth() / scale);
            // Cells are capped at 28 dp wide. Raising the divisor by the same ratio shrinks the
            // height to match, so a 84 px cell with a 56 px cap gets scale × 1.5.
            int maxWidth = Utils.dip2px(context, 28.0F);
            if (scaledWidth > maxWidth) {
                scale = scale * (scaledWidth / (maxWidth + 0.0F));
            }
            if (scaledWidth > maxWidth) {
                scaledWidth = maxWidth;
            }
            // Height is divided by the final scale, so the aspect ratio survives the width cap.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, (int) (bitmap.getHeight() / scale), true);

            // The rect is computed from the scaled bitmap, so positions follow the capped size.
            Cell cell = new Cell(scaledBitmap, layoutRect(scaledBitmap, i));
            cells.add(cell);
        }

        // Centring uses the first cell's size for the whole columns × rows block, so all cells are
        // taken to share one size. For four images the block is two cells wide, as each row
        // holds two.
        offsetX = (width - (count == 4 ? 2 : columns) * cells.get(0).bitmap.getWidth()) / 2;
        offsetY = (height - rows * cells.get(0).bitmap.getHeight()) / 2;

        // Created only here, so setAlpha and setColorFilter rely on layoutCells having run.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        APPLog.e("drawable", "rows: " + rows + " columns: " + columns + ", max: " + indexSize + ", mWidth: " + width + ", mHeight: " + height +
                ", mSpaceX: " + offsetX + ", mSpaceY: " + offsetY + ", bitmap.getWidth(): " + cells.get(0).bitmap.getWidth() + ", bitmap.getHeight(): " + cells.get(0).bitmap.getHeight() +
                "originalBitmap.getWidth(): " + bitmap.getWidth() + ", originalBitmap.getHeight(): " + bitmap.getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        for (int i = 0; i < cells.size(); i++) {
            // Positions are taken from the canvas origin plus the centring offset; getBounds() is
            // not consulted.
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

    /**
     * Pairs a scaled bitmap with its top-left position inside the grid.
     */
    private class Cell {
        private Bitmap bitmap;
        private Rect rect;

        Cell(Bitmap bitmap, Rect rect) {
            this.bitmap = bitmap;
            this.rect = rect;
        }
    }
}
