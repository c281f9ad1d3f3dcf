/*
 * Clips the image view's drawing to a hexagon path that is rebuilt whenever the view's size
 * changes, so onDraw only has to apply the clip.
 */
package com.pelridor.xchat_framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that shows its picture inside a hexagon (pointed top and bottom).
 */
public class HexagonMaskView extends AppCompatImageView {

    private final Path hexagon = new Path();

    public HexagonMaskView(Context context) {
        super(context);
    }

    public HexagonMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        hexagon.reset();
        // Vertices run clockwise from top centre; for a 100×120 view they are (50,0), (100,30),
        // (100,90), (50,120), (0,90), (0,30).
        hexagon.moveTo(w / 2f, 0);
        hexagon.lineTo(w, h / 4f);
        hexagon.lineTo(w, h * 3 / 4f);
        hexagon.lineTo(w / 2f, h);
        hexagon.lineTo(0, h * 3 / 4f);
        hexagon.lineTo(0, h / 4f);
        hexagon.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Restoring to the saved count drops the clip once the image has been drawn.
        int save = canvas.save();
        canvas.clipPath(hexagon);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
