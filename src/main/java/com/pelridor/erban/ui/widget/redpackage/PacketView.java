/*
 * Draws one red packet as a fixed-size bitmap and reports only its first touch. init decodes the
 * image and scales it to width × height dp. onMeasure reports that same size, and onDraw paints
 * the bitmap at the view's origin. The first ACTION_DOWN marks the view clicked, hides it and
 * calls the listener. Later touches are still consumed but change nothing.
 */
package com.pelridor.erban.ui.widget.redpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;

public class PacketView extends View {
    private Paint paint;
    private GiftRainListener mGiftRainListener;
    private Bitmap redPacketBitmap;
    /**
     * Width and height are in dp and pass through dpToPixel for both the bitmap and the measured
     * size, so the two always match.
     */
    private int width = 60;
    private int height= 72;
    /**
     * Stored and returned only; drawing does not use it.
     */
    private float amount;

    private boolean isClicked;

    public PacketView(Context context) {
        this(context, null);
    }

    public PacketView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PacketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化工具
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //获取对应的图片，并据此创建
        redPacketBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_boss_red_packet);
        // The scaled copy replaces the decoded bitmap; filter false skips bilinear filtering.
        redPacketBitmap = Bitmap.createScaledBitmap(redPacketBitmap, (int) ScreenUtil.dpToPixel(width), (int) ScreenUtil.dpToPixel(height), false);
    }

    /**
     * 红包被点击后重绘
     */
    private void setRedPacketBitmap() {
        //重绘图片
        invalidate();
    }

    /**
     * 获取红包的金额
     */
    public float getAmount() {
        return amount;
    }

    /**
     * 判断红包是否被点击
     */
    public boolean isClicked() {
        return isClicked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(redPacketBitmap, 0, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //设置固定的测量宽高
        setMeasuredDimension((int) ScreenUtil.dpToPixel(width), (int) ScreenUtil.dpToPixel(height));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //没有被点击过，才算是
                if (!isClicked()) {
                    setClicked(true);
                    setRedPacketBitmap();
                    setVisibility(View.GONE);
                    // A listener must be set before the first touch, or this call throws
                    // NullPointerException; NewRedPacketView sets one when it creates the packet.
                    mGiftRainListener.click();
                }
                break;
        }
        // Returning true for every event consumes the whole gesture, so touches on a packet never
        // reach the views beneath it.
        return true;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public void setGiftRainListener(GiftRainListener giftRainListener) {
        mGiftRainListener = giftRainListener;
    }

    public interface GiftRainListener {
        void click();
    }
}
