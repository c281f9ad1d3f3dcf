package com.pelridor.erban.dynamic.preview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.abs

/**
 * One picture of the preview pager. Dragging it down moves it and fades the backdrop through the
 * AlphaCallback; letting go past a quarter of its height, or a tap, closes the preview.
 */
internal class PreviewImage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    private var alphaCallback: AlphaCallback? = null
    private var downY = 0f
    private var dragged = false

    fun setAlphaCallback(callback: AlphaCallback) {
        alphaCallback = callback
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.rawY
                dragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = (event.rawY - downY).coerceAtLeast(0f)
                if (dy > 0) {
                    dragged = true
                    translationY = dy
                    alphaCallback?.setBackgroundAlpha(1f - (dy / height.coerceAtLeast(1)).coerceAtMost(1f))
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if ((!dragged && event.actionMasked == MotionEvent.ACTION_UP) || abs(translationY) > height / 4f) {
                    alphaCallback?.close()
                } else {
                    translationY = 0f
                    alphaCallback?.setBackgroundAlpha(1f)
                }
            }
        }
        return true
    }
}
