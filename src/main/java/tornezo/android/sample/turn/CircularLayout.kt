/*
 * Helpers for the circular layout manager: degree-based trigonometry, an even-row test, and ways
 * to place a view at given ItemBounds and to fade or shrink it.
 */
package tornezo.android.sample.turn

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.cos
import kotlin.math.sin

fun Double.toRadians() = this * Math.PI / 180

fun Double.cosDeg() = cos(toRadians())

fun Int.isEven() = this % 2 == 0

fun RecyclerView.LayoutManager.layoutDecorated(view: View, positionData: CircularRecyclerLayoutManager.ItemBounds) {
    layoutDecoratedWithMargins(view, positionData.left, positionData.top, positionData.right, positionData.bottom)
}

fun Double.sinDeg() = sin(toRadians())

fun View.applyBounds(positionData: CircularRecyclerLayoutManager.ItemBounds) {
    left = positionData.left
    top = positionData.top
    right = positionData.right
    bottom = positionData.bottom
}

/**
 * Scale is offset over radius: alpha takes it as is, while size is capped at 1, so items beyond
 * the ring stay full size.
 */
fun View.applyScale(scale: Double) {
    alpha = scale.toFloat()
    scaleX = if(scale > 1.0) 1.0f else scale.toFloat()
    scaleY = if(scale > 1.0) 1.0f else scale.toFloat()
}
