/*
 * Lays out a text view's four compound drawables at sizes and offsets set by XML attributes or
 * setters, and reports taps on the left and right icons to a listener. The constructor reads the
 * per-side sizes and the alignment flag once. Each setDrawableX call, and every onMeasure pass,
 * runs setDrawable to fix that drawable's bounds before handing it to setCompoundDrawables.
 * onTouchEvent checks the icons' bounds on ACTION_UP to choose between onStartClick, onEndClick
 * and the normal TextView handling.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.pelridor.erban.R;

/**
 * 1,4个方向都可以自定义大小
 * 2,可以监听TextView左右两边icon点击事件
 * 3,可以指定Icon对齐方式 是否中心对齐 默认中心对齐
 */
public class DrawableTextView extends AppCompatTextView {

    /**
     * These four values are both indices into the left, top, right, bottom array from
     * getCompoundDrawables and the orientation keys that setDrawable switches on.
     */
    public static final int startDrawable = 0;
    public static final int topDrawable = 1;
    public static final int endDrawable = 2;
    public static final int bottomDrawable = 3;

    private int mWidth;
    private int mHeight;
    private Context mContext;
    /**
     * Only consulted on ACTION_UP; while it is null, every touch goes to the normal TextView
     * handling.
     */
    private OnDrawableClickListener mDrawableClickListener;

    public interface OnDrawableClickListener {

        void onStartClick();
        void onEndClick();
    }

    /**
     * Per-side sizes in pixels; 0 means setDrawable falls back to the drawable's intrinsic size on
     * that axis.
     */
    private int drawableStartWidth;
    private int drawableTopWidth;
    private int drawableEndWidth;
    private int drawableBottomWidth;

    private int drawableStartHeight;
    private int drawableTopHeight;
    private int drawableEndHeight;
    private int drawableBottomHeight;


    /**
     * When true, side icons keep a zero offset and TextView's own placement centers them; when
     * false, setDrawable shifts them toward the first line or the left edge.
     */
    private boolean isAlignCenter = true;// 默认居中

    public DrawableTextView(Context context) {
        this(context, null);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read here, before any drawable is sized, because setDrawable and onMeasure
     * depend on those fields.
     */
    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, attrs);
    }

    /**
     * 设置start侧drawable
     * @param   drawableId      drawable资源id
     */
    public void setDrawableStart(int drawableId){
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        setDrawableStart(drawable);
    }

    /**
     * 设置start侧drawable
     * @param   drawable      drawable
     */
    public void setDrawableStart(Drawable drawable){
        // The current drawables are read first so the other three slots are passed back unchanged;
        // a null argument clears only slot 0.
        Drawable[] dr = getCompoundDrawables();
        if (drawable==null){
            setCompoundDrawables(null,dr[1],dr[2],dr[3]);
        }else{
            // Bounds must be set before setCompoundDrawables, because that call uses the
            // drawable's existing bounds rather than its intrinsic size.
            setDrawable(drawable,startDrawable,drawableStartWidth,drawableStartHeight);
            setCompoundDrawables(drawable,dr[1],dr[2],dr[3]);
        }
    }

    /**
     * 设置top侧drawable
     * @param   drawableId      drawable资源id
     */
    public void setDrawableTop(int drawableId){
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        setDrawableTop(drawable);
    }

    /**
     * 设置top侧drawable
     * @param   drawable      drawable
     */
    public void setDrawableTop(Drawable drawable){
        Drawable[] dr = getCompoundDrawables();
        if (drawable==null){
            setCompoundDrawables(dr[0],null,dr[2],dr[3]);
        }else{
            setDrawable(drawable,topDrawable,drawableTopWidth,drawableTopHeight);
            setCompoundDrawables(dr[0],drawable,dr[2],dr[3]);
        }
    }

    /**
     * 设置end侧drawable
     * @param   drawableId      drawable资源id
     */
    public void setDrawableEnd(int drawableId){
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        setDrawableEnd(drawable);
    }

    /**
     * 设置end侧drawable
     * @param   drawable      drawable
     */
    public void setDrawableEnd(Drawable drawable){
        Drawable[] dr = getCompoundDrawables();
        if (drawable==null){
            setCompoundDrawables(dr[0],dr[1],null,dr[3]);
        }else{
            setDrawable(drawable,endDrawable,drawableEndWidth,drawableEndHeight);
            setCompoundDrawables(dr[0],dr[1],drawable,dr[3]);
        }
    }

    /**
     * 设置bottom侧drawable
     * @param   drawableId      drawable资源id
     */
    public void setDrawableBottom(int drawableId){
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        setDrawableBottom(drawable);
    }

    /**
     * 设置bottom侧drawable
     * @param   drawable      drawable
     */
    public void setDrawableBottom(Drawable drawable){
        Drawable[] dr = getCompoundDrawables();
        if (drawable==null){
            setCompoundDrawables(dr[0],dr[1],dr[2],null);
        }else{
            setDrawable(drawable,bottomDrawable,drawableBottomWidth,drawableBottomHeight);
            setCompoundDrawables(dr[0],dr[1],dr[2],drawable);
        }
    }

    /**
     * 判断点击区域
     */
    private boolean inIcTouched(int direction, MotionEvent event) {
        // Only directions 0 (left) and 2 (right) are tested; any other value returns false.
        Drawable[] drawables = this.getCompoundDrawables();
        boolean touchable = false;
        switch (direction) {
            case 0:
                // The hit area is the strip 0 < x < the drawable's width (its bounds, set by
                // setDrawable), measured from the view's left edge. It only counts while a left
                // drawable is set.
                if (drawables[0] != null && 0 < event.getX() && event.getX() < drawables[0].getBounds().width()) {
                    touchable = true;
                }
                break;
            case 2:
                // The hit area mirrors the start strip, taking the last drawable-width pixels of
                // the view.
                if (drawables[2] != null && this.getWidth() - drawables[2].getBounds().width() < event.getX() && event.getX() < this.getWidth()) {
                    touchable = true;
                }
                break;
        }
        return touchable;

    }

    private void initView(Context context, AttributeSet attrs) {

        // The TypedArray is recycled once all nine values have been read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);

        drawableStartWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableStartWidth,0);
        drawableTopWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopWidth,0);
        drawableEndWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableEndWidth,0);
        drawableBottomWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomWidth,0);

        drawableStartHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableStartHeight,0);
        drawableTopHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableTopHeight,0);
        drawableEndHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableEndHeight,0);
        drawableBottomHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableBottomHeight,0);

        // Defaults to true, so an icon is centered unless the layout sets the flag to false.
        isAlignCenter = ta.getBoolean(R.styleable.DrawableTextView_isAlignCenter,true);

        ta.recycle();
    }

    /**
     * 设置drawable
     * @param   drawable    Drawable
     * @param   orientation 方向
     * @param   drawableWidth   width
     * @param   drawableHeight  height
     */
    private void setDrawable(Drawable drawable,int orientation,int drawableWidth,int drawableHeight){

        // Example: a width attribute left at 0 with a 24 px intrinsic icon gives 24 px bounds; an
        // explicit size overrides each axis on its own.
        if (drawableWidth==0){
            drawableWidth = drawable.getIntrinsicWidth();
        }
        if (drawableHeight==0){
            drawableHeight = drawable.getIntrinsicHeight();
        }

        int le ;// 左
        int to;// 上
        int ri;// 右
        int bo;// 下

        switch(orientation){
            case startDrawable:
            case endDrawable:
                //顶部对齐
                if (isAlignCenter){
                    to = 0;
                }else{
                    // This offset equals roughly -(lineCount-1)*lineHeight/2, moving the icon from
                    // the vertical middle up to the first line. Example: 3 lines of 40 px give
                    // -120/2 + 20 = -40. With a single line it is 0, the same as centered.
                    to = -getLineCount()*getLineHeight()/2 + getLineHeight()/2;
                }
                le = 0;
                ri = le + drawableWidth;
                bo = to + drawableHeight;
                drawable.setBounds(le,to,ri,bo);

                break;
            case topDrawable:
            case bottomDrawable:
                //左部对齐
                if (isAlignCenter){
                    le = 0;
                }else{
                    // mWidth holds the width size last passed to onMeasure, so it is 0 until the
                    // first measure pass.
                    le = -mWidth/2 + drawableWidth/2;
                }
                to = 0;
                ri = le + drawableWidth;
                bo = to + drawableHeight;
                drawable.setBounds(le,to,ri,bo);
                break;
            default:
                // Only reached for an orientation outside 0..3; the drawable gets empty bounds and
                // so takes no space.
                drawable.setBounds(0,0,0,0);
                break;
        }
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the size part of the spec is kept, whatever its mode; setDrawable reads mWidth for
        // the left-aligned offset of top and bottom icons.
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        Drawable[] drawables = getCompoundDrawables();
        Drawable start = drawables[startDrawable];// 获取TextView左侧图片
        Drawable top = drawables[topDrawable];// 获取TextView上方图片
        Drawable end = drawables[endDrawable];// 获取TextView右侧图片
        Drawable bottom = drawables[bottomDrawable];// 获取TextView下方图片

        // Bounds are recomputed on every measure so that size setters and the current mWidth take
        // effect even on drawables that were set earlier.
        if (start!=null){
            setDrawable(start,startDrawable,drawableStartWidth,drawableStartHeight);
        }
        if (top!=null){
            setDrawable(top,topDrawable,drawableTopWidth,drawableTopHeight);
        }

        if (end!=null){
            setDrawable(end,endDrawable,drawableEndWidth,drawableEndHeight);
        }
        if (bottom!=null){
            setDrawable(bottom,bottomDrawable,drawableBottomWidth,drawableBottomHeight);
        }
        // The drawables are set again before super.onMeasure so the TextView measures its padding
        // with the new bounds.
        setCompoundDrawables(start, top, end, bottom);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is checked; down and move events go straight to super. If both strips
        // cover the tap point, the left icon wins.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean isInnerWidth = inIcTouched(0, event);
            boolean isInnerEndWidth = inIcTouched(2, event);
            // With no listener the tap is handled as a plain TextView touch; a tap outside both
            // icons also reaches super through the final return.
            if (mDrawableClickListener == null) {
                return super.onTouchEvent(event);
            }else if (isInnerWidth) {
                mDrawableClickListener.onStartClick();
                return true;
            } else if (isInnerEndWidth) {
                mDrawableClickListener.onEndClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A listener set here receives taps that land on the left or right icon from then on.
     */
    public void setOnDrawableClickListener(OnDrawableClickListener listener) {
        this.mDrawableClickListener = listener;
    }

    public int getDrawableBottomHeight() {
        return drawableBottomHeight;
    }

    /**
     * The size setters only store the value; an icon already set keeps its bounds until the next
     * setDrawableX call or measure pass, and nothing here requests a layout.
     */
    public void setDrawableBottomHeight(int drawableBottomHeight) {
        this.drawableBottomHeight = drawableBottomHeight;
    }

    public int getDrawableBottomWidth() {
        return drawableBottomWidth;
    }

    public void setDrawableBottomWidth(int drawableBottomWidth) {
        this.drawableBottomWidth = drawableBottomWidth;
    }

    public int getDrawableEndHeight() {
        return drawableEndHeight;
    }

    public void setDrawableEndHeight(int drawableEndHeight) {
        this.drawableEndHeight = drawableEndHeight;
    }

    public int getDrawableEndWidth() {
        return drawableEndWidth;
    }

    public void setDrawableEndWidth(int drawableEndWidth) {
        this.drawableEndWidth = drawableEndWidth;
    }

    public int getDrawableStartHeight() {
        return drawableStartHeight;
    }

    public void setDrawableStartHeight(int drawableStartHeight) {
        this.drawableStartHeight = drawableStartHeight;
    }

    public int getDrawableStartWidth() {
        return drawableStartWidth;
    }

    public void setDrawableStartWidth(int drawableStartWidth) {
        this.drawableStartWidth = drawableStartWidth;
    }

    public int getDrawableTopHeight() {
        return drawableTopHeight;
    }

    public void setDrawableTopHeight(int drawableTopHeight) {
        this.drawableTopHeight = drawableTopHeight;
    }

    public int getDrawableTopWidth() {
        return drawableTopWidth;
    }

    public void setDrawableTopWidth(int drawableTopWidth) {
        this.drawableTopWidth = drawableTopWidth;
    }
}
