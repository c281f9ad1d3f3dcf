// Stand-in for forward Androids (cn.forward.androids): a ScrollPickerView of bitmaps, each fitted into its cell.
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.List;

public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawItem(Canvas canvas, List<Bitmap> data, int position, int relative, float itemSize, float start, boolean horizontal) {
        Bitmap bitmap = data.get(position);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        float cellWidth = horizontal ? itemSize : getWidth();
        float cellHeight = horizontal ? getHeight() : itemSize;
        float scale = Math.min(cellWidth / bitmap.getWidth(), cellHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (horizontal ? start : 0) + (cellWidth - width) / 2;
        float top = (horizontal ? 0 : start) + (cellHeight - height) / 2;
        mRect.set(left, top, left + width, top + height);
        canvas.drawBitmap(bitmap, null, mRect, mPaint);
    }
}
