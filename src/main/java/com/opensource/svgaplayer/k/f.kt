package com.opensource.svgaplayer.k

import android.widget.ImageView.ScaleType
import kotlin.math.max

/**
 * 图片缩放工具类
 * 根据ImageView的ScaleType计算图片绘制偏移和缩放
 */
class f {

    /**
     * 绘制偏移，用于居中等场景
     */
    private var a: Float = 0f

    /**
     * Vertical draw offset.
     */
    private var b: Float = 0f

    /**
     * 缩放比例
     */
    private var c: Float = 1f

    /**
     * Vertical scale.
     */
    private var d: Float = 1f

    /**
     * 是否宽度填充
     */
    private var f: Boolean = false

    /**
     * 缩放值
     */
    private var e: Float = 1f

    /** 是否宽度填充 */
    fun a(): Boolean = f

    /** 横向缩放比例 */
    fun b(): Float = c

    /** 纵向缩放比例 */
    fun c(): Float = d

    /** 横向绘制偏移 */
    fun d(): Float = a

    /** 纵向绘制偏移 */
    fun e(): Float = b

    /**
     * 重置所有参数
     */
    private fun g() {
        a = 0f
        b = 0f
        c = 1f
        d = 1f
        e = 1f
        f = false
    }

    /**
     * 应用缩放类型，计算绘制参数
     *
     * @param viewWidth ImageView宽度
     * @param viewHeight ImageView高度
     * @param drawableWidth 图片原始宽度
     * @param drawableHeight 图片原始高度
     * @param scaleType ImageView的ScaleType
     */
    fun f(
        viewWidth: Float,
        viewHeight: Float,
        drawableWidth: Float,
        drawableHeight: Float,
        scaleType: ScaleType
    ) {
        // Any zero size returns before the reset, so the previous results stay in place.
        if (viewWidth == 0f || viewHeight == 0f || drawableWidth == 0f || drawableHeight == 0f) {
            return
        }

        // Each branch sets only the fields it changes and relies on this reset for the rest.
        g()

        // 计算居中偏移
        val cx = (viewWidth - drawableWidth) / 2f
        val cy = (viewHeight - drawableHeight) / 2f

        // dRatio > vRatio means the drawable is wider than the view relative to its height.
        val dRatio = drawableWidth / drawableHeight
        val vRatio = viewWidth / viewHeight
        val ratio = viewHeight / drawableHeight
        val ratioWidth = viewWidth / drawableWidth

        when (scaleType) {
            // The only non-uniform case: c and d differ. e takes the larger ratio and f marks
            // whether that is the width ratio.
            ScaleType.FIT_XY -> {
                // 不等比缩放，填充整个控件
                e = max(ratioWidth, ratio)
                f = ratioWidth > ratio
                c = ratioWidth
                d = ratio
            }

            ScaleType.CENTER -> {
                // 居中，不缩放
                a = cx
                b = cy
            }

            ScaleType.CENTER_CROP -> {
                // 等比缩放裁剪，填满控件并居中
                if (dRatio > vRatio) {
                    // The height ratio fills the view and the width overflows. With view 200x100
                    // and drawable 400x100, the scale is 1 and a = (200 - 400) / 2 = -100.
                    e = ratio
                    f = false
                    c = ratio
                    d = ratio
                    a = (viewWidth - drawableWidth * ratio) / 2f
                } else {
                    e = ratioWidth
                    f = true
                    c = ratioWidth
                    d = ratioWidth
                    b = (viewHeight - drawableHeight * ratioWidth) / 2f
                }
            }

            ScaleType.CENTER_INSIDE -> {
                // 等比缩放，居中显示
                if (drawableWidth < viewWidth && drawableHeight < viewHeight) {
                    // 图片尺寸小于控件，居中即可
                    a = cx
                    b = cy
                } else {
                    // Wider drawables scale to the view width, taller ones to its height, so the
                    // whole drawable stays visible.
                    if (dRatio > vRatio) {
                        e = ratioWidth
                        f = true
                        c = ratioWidth
                        d = ratioWidth
                        b = (viewHeight - drawableHeight * ratioWidth) / 2f
                    } else {
                        e = ratio
                        f = false
                        c = ratio
                        d = ratio
                        a = (viewWidth - drawableWidth * ratio) / 2f
                    }
                }
            }

            ScaleType.FIT_CENTER -> {
                // 等比缩放，完整显示，居中
                if (dRatio > vRatio) {
                    e = ratioWidth
                    f = true
                    c = ratioWidth
                    d = ratioWidth
                    b = (viewHeight - drawableHeight * ratioWidth) / 2f
                } else {
                    e = ratio
                    f = false
                    c = ratio
                    d = ratio
                    a = (viewWidth - drawableWidth * ratio) / 2f
                }
            }

            ScaleType.FIT_START -> {
                // 等比缩放，完整显示，靠左/上
                if (dRatio > vRatio) {
                    e = ratioWidth
                    f = true
                    c = ratioWidth
                    d = ratioWidth
                } else {
                    e = ratio
                    f = false
                    c = ratio
                    d = ratio
                }
            }

            ScaleType.FIT_END -> {
                // 等比缩放，完整显示，靠右/下
                if (dRatio > vRatio) {
                    e = ratioWidth
                    f = true
                    c = ratioWidth
                    d = ratioWidth
                    // The full leftover space goes to the offset, not half of it, so the drawable
                    // sits at the bottom or right.
                    b = viewHeight - drawableHeight * ratioWidth
                } else {
                    e = ratio
                    f = false
                    c = ratio
                    d = ratio
                    a = viewWidth - drawableWidth * ratio
                }
            }

            else -> {
                // 其余类型按宽度等比缩放，不偏移
                e = ratioWidth
                f = true
                c = ratioWidth
                d = ratioWidth
            }
        }
    }
}
