// Stand-in for ShapeView (com.hjq.shape): builds a view's shape background (type, fill or gradient, corners, stroke).
package com.hjq.shape.builder;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.shape.R;

/**
 * Builds one GradientDrawable from a type, a plain fill or two-color linear gradient, a stroke and
 * four corner radii, applied only when intoBackground runs; the library's builder also covers
 * per-state colors, shadows and dashed strokes, which this stub neither reads nor draws.
 */
public final class ShapeDrawableBuilder {

    private final View mView;
    private int mType = GradientDrawable.RECTANGLE;
    private int mSolidColor;
    private int[] mSolidGradientColors;
    private int mSolidGradientOrientation;
    private int mStrokeColor;
    private int mStrokeSize;
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;

    /** The builder of {@code view}, from its shape_* attributes; a view given any of them gets its shape at once. */
    public static ShapeDrawableBuilder inflate(View view, AttributeSet attrs) {
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeDrawable);
        ShapeDrawableBuilder builder = new ShapeDrawableBuilder(view, array);
        // getIndexCount counts only ShapeDrawable attributes given a value, by the layout or a
        // style, so a view with none keeps its existing background.
        boolean shaped = array.getIndexCount() > 0;
        array.recycle();
        if (shaped) {
            builder.intoBackground();
        }
        return builder;
    }

    private ShapeDrawableBuilder(View view, TypedArray array) {
        mView = view;
        mType = array.getInt(R.styleable.ShapeDrawable_shape_type, mType);
        mSolidColor = array.getColor(R.styleable.ShapeDrawable_shape_solidColor, 0);
        float radius = array.getDimension(R.styleable.ShapeDrawable_shape_radius, 0);
        mTopLeftRadius = array.getDimension(R.styleable.ShapeDrawable_shape_topLeftRadius, radius);
        mTopRightRadius = array.getDimension(R.styleable.ShapeDrawable_shape_topRightRadius, radius);
        mBottomLeftRadius = array.getDimension(R.styleable.ShapeDrawable_shape_bottomLeftRadius, radius);
        mBottomRightRadius = array.getDimension(R.styleable.ShapeDrawable_shape_bottomRightRadius, radius);
        mStrokeColor = array.getColor(R.styleable.ShapeDrawable_shape_strokeColor, 0);
        mStrokeSize = array.getDimensionPixelSize(R.styleable.ShapeDrawable_shape_strokeSize, 0);
        // A gradient needs both end colors; with only one of them set, the plain solid color is
        // drawn.
        if (array.hasValue(R.styleable.ShapeDrawable_shape_solidGradientStartColor)
                && array.hasValue(R.styleable.ShapeDrawable_shape_solidGradientEndColor)) {
            mSolidGradientColors = new int[]{array.getColor(R.styleable.ShapeDrawable_shape_solidGradientStartColor, 0),
                    array.getColor(R.styleable.ShapeDrawable_shape_solidGradientEndColor, 0)};
        }
        mSolidGradientOrientation = array.getInt(R.styleable.ShapeDrawable_shape_solidGradientOrientation, 0);
    }

    /** A GradientDrawable shape: 0 rectangle, 1 oval, 2 line, 3 ring. */
    public ShapeDrawableBuilder setType(int type) {
        mType = type;
        return this;
    }

    public int getType() {
        return mType;
    }

    /** A plain fill; it replaces a gradient. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mSolidGradientColors = null;
        return this;
    }

    public ShapeDrawableBuilder setSolidGradientColors(int startColor, int endColor) {
        mSolidGradientColors = new int[]{startColor, endColor};
        return this;
    }

    /** The gradient's angle in degrees, a multiple of 45: 0 runs left to right, 90 bottom to top, 270 top to bottom. */
    public ShapeDrawableBuilder setSolidGradientOrientation(int angle) {
        mSolidGradientOrientation = angle;
        return this;
    }

    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeSize(int size) {
        mStrokeSize = size;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        mTopLeftRadius = radius;
        mTopRightRadius = radius;
        mBottomLeftRadius = radius;
        mBottomRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        mTopLeftRadius = topLeftRadius;
        mTopRightRadius = topRightRadius;
        mBottomLeftRadius = bottomLeftRadius;
        mBottomRightRadius = bottomRightRadius;
        return this;
    }

    public ShapeDrawableBuilder setTopLeftRadius(float radius) {
        mTopLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setTopRightRadius(float radius) {
        mTopRightRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomLeftRadius(float radius) {
        mBottomLeftRadius = radius;
        return this;
    }

    public ShapeDrawableBuilder setBottomRightRadius(float radius) {
        mBottomRightRadius = radius;
        return this;
    }

    public GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(mType);
        if (mSolidGradientColors != null) {
            drawable.setColors(mSolidGradientColors);
            drawable.setOrientation(toOrientation(mSolidGradientOrientation));
        } else {
            drawable.setColor(mSolidColor);
        }
        if (mStrokeSize > 0) {
            drawable.setStroke(mStrokeSize, mStrokeColor);
        }
        if (mType == GradientDrawable.RECTANGLE) {
            drawable.setCornerRadii(new float[]{mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                    mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius});
        }
        return drawable;
    }

    public void intoBackground() {
        mView.setBackground(buildBackgroundDrawable());
    }

    private static GradientDrawable.Orientation toOrientation(int angle) {
        // Negative angles wrap first, so -90 becomes 270 and gives TOP_BOTTOM; an angle that is
        // not a multiple of 45, such as 30, falls to LEFT_RIGHT.
        switch (((angle % 360) + 360) % 360) {
            case 45:
                return GradientDrawable.Orientation.BL_TR;
            case 90:
                return GradientDrawable.Orientation.BOTTOM_TOP;
            case 135:
                return GradientDrawable.Orientation.BR_TL;
            case 180:
                return GradientDrawable.Orientation.RIGHT_LEFT;
            case 225:
                return GradientDrawable.Orientation.TR_BL;
            case 270:
                return GradientDrawable.Orientation.TOP_BOTTOM;
            case 315:
                return GradientDrawable.Orientation.TL_BR;
            default:
                return GradientDrawable.Orientation.LEFT_RIGHT;
        }
    }
}
