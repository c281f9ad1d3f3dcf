/*
 * Works out the scale and translation that place a drawable inside a view for a given ImageView
 * ScaleType. performScaleType overwrites all the fields on each call with non-zero sizes, and the
 * getters then return the result, so read them only after that call. Every case except FIT_XY uses
 * one factor for both axes, and ratioX tells whether that factor came from the width.
 */
package com.opensource.svgaplayer.utils

import android.widget.ImageView.ScaleType
import kotlin.math.max

/**
 * 图片缩放工具类
 * 根据ImageView的ScaleType计算图片绘制偏移和缩放
 */
class SVGAScaleInfo {

    /**
     * 绘制偏移，用于居中等场景
     */
    private var tranFx: Float = 0f

    private var tranFy: Float = 0f

    /**
     * 缩放比例
     */
    private var scaleFx: Float = 1f

    private var scaleFy: Float = 1f

    /**
     * 是否宽度填充
     */
    private var ratioX: Boolean = false

    /**
     * 缩放值
     */
    private var ratio: Float = 1f

    /** 是否宽度填充 */
    fun isRatioX(): Boolean = ratioX

    /** 横向缩放比例 */
    fun getScaleFx(): Float = scaleFx

    /** 纵向缩放比例 */
    fun getScaleFy(): Float = scaleFy

    /** 横向绘制偏移 */
    fun getTranFx(): Float = tranFx

    /** 纵向绘制偏移 */
    fun getTranFy(): Float = tranFy

    /**
     * 重置所有参数
     */
    private fun resetVar() {
        tranFx = 0f
        tranFy = 0f
        scaleFx = 1f
        scaleFy = 1f
        ratio = 1f
        ratioX = false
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
    fun performScaleType(
        viewWidth: Float,
        viewHeight: Float,
        drawableWidth: Float,
        drawableHeight: Float,
        scaleType: ScaleType
    ) {
        // A zero size returns before the reset, so results from the previous call stay in place
        // and the divisions below never see zero.
        if (viewWidth == 0f || viewHeight == 0f || drawableWidth == 0f || drawableHeight == 0f) {
            return
        }

        // Needed because most branches set only one offset or none; without it, FIT_START could
        // keep a tranFx left over from an earlier CENTER call.
        resetVar()

        // 计算居中偏移
        val cx = (viewWidth - drawableWidth) / 2f
        // Unscaled centering offsets, used only by CENTER and the small-image case of
        // CENTER_INSIDE; they go negative when the drawable is larger than the view.
        val cy = (viewHeight - drawableHeight) / 2f

        // dRatio > vRatio means the drawable is wider relative to the view, so the fit modes scale
        // by width and CENTER_CROP scales by height.
        val dRatio = drawableWidth / drawableHeight
        val vRatio = viewWidth / viewHeight
        val ratioHeight = viewHeight / drawableHeight
        val ratioWidth = viewWidth / drawableWidth

        when (scaleType) {
            // The only non-uniform case: scaleFx and scaleFy differ. ratio takes the larger ratio and
            // ratioX marks whether that is the width ratio.
            ScaleType.FIT_XY -> {
                // 不等比缩放，填充整个控件
                ratio = max(ratioWidth, ratioHeight)
                ratioX = ratioWidth > ratioHeight
                scaleFx = ratioWidth
                scaleFy = ratioHeight
            }

            ScaleType.CENTER -> {
                // 居中，不缩放
                tranFx = cx
                tranFy = cy
            }

            ScaleType.CENTER_CROP -> {
                // 等比缩放裁剪，填满控件并居中
                if (dRatio > vRatio) {
                    // The height ratio fills the view and the width overflows. With view 200x100
                    // and drawable 400x100, the scale is 1 and tranFx = (200 - 400) / 2 = -100.
                    ratio = ratioHeight
                    ratioX = false
                    scaleFx = ratioHeight
                    scaleFy = ratioHeight
                    tranFx = (viewWidth - drawableWidth * ratioHeight) / 2f
                } else {
                    // Drawable relatively taller: the width fills and the height overflows, e.g.
                    // view 100x200 and drawable 100x400 give scale 1 and tranFy = (200 - 400) / 2
                    // = -100.
                    ratio = ratioWidth
                    ratioX = true
                    scaleFx = ratioWidth
                    scaleFy = ratioWidth
                    tranFy = (viewHeight - drawableHeight * ratioWidth) / 2f
                }
            }

            ScaleType.CENTER_INSIDE -> {
                // 等比缩放，居中显示
                if (drawableWidth < viewWidth && drawableHeight < viewHeight) {
                    // 图片尺寸小于控件，居中即可
                    tranFx = cx
                    tranFy = cy
                } else {
                    if (dRatio > vRatio) {
                        ratio = ratioWidth
                        ratioX = true
                        scaleFx = ratioWidth
                        scaleFy = ratioWidth
                        tranFy = (viewHeight - drawableHeight * ratioWidth) / 2f
                    } else {
                        ratio = ratioHeight
                        ratioX = false
                        scaleFx = ratioHeight
                        scaleFy = ratioHeight
                        tranFx = (viewWidth - drawableWidth * ratioHeight) / 2f
                    }
                }
            }

            // With view 200x100 and drawable 400x100, dRatio 4 > vRatio 2, so the scale is 0.5 and
            // tranFy = (100 - 50) / 2 = 25.
            ScaleType.FIT_CENTER -> {
                // 等比缩放，完整显示，居中
                if (dRatio > vRatio) {
                    ratio = ratioWidth
                    ratioX = true
                    scaleFx = ratioWidth
                    scaleFy = ratioWidth
                    tranFy = (viewHeight - drawableHeight * ratioWidth) / 2f
                } else {
                    ratio = ratioHeight
                    ratioX = false
                    scaleFx = ratioHeight
                    scaleFy = ratioHeight
                    tranFx = (viewWidth - drawableWidth * ratioHeight) / 2f
                }
            }

            // Same scales as FIT_CENTER but with no offset, leaving the drawable at the top-left.
            ScaleType.FIT_START -> {
                // 等比缩放，完整显示，靠左/上
                if (dRatio > vRatio) {
                    ratio = ratioWidth
                    ratioX = true
                    scaleFx = ratioWidth
                    scaleFy = ratioWidth
                } else {
                    ratio = ratioHeight
                    ratioX = false
                    scaleFx = ratioHeight
                    scaleFy = ratioHeight
                }
            }

            // The offset is the whole leftover space instead of half; with the FIT_CENTER numbers
            // above, tranFy becomes 50.
            ScaleType.FIT_END -> {
                // 等比缩放，完整显示，靠右/下
                if (dRatio > vRatio) {
                    ratio = ratioWidth
                    ratioX = true
                    scaleFx = ratioWidth
                    scaleFy = ratioWidth
                    tranFy = viewHeight - drawableHeight * ratioWidth
                } else {
                    ratio = ratioHeight
                    ratioX = false
                    scaleFx = ratioHeight
                    scaleFy = ratioHeight
                    tranFx = viewWidth - drawableWidth * ratioHeight
                }
            }

            else -> {
                // 其余类型按宽度等比缩放，不偏移
                ratio = ratioWidth
                ratioX = true
                scaleFx = ratioWidth
                scaleFy = ratioWidth
            }
        }
    }
}
