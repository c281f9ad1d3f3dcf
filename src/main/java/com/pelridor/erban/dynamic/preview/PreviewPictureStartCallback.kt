/*
 * Bind function for PreviewAdapter pages. It connects each PreviewImage to the AlphaCallback and
 * names transitions so the page at index is the shared element. It then loads the item with Glide.
 */
package com.pelridor.erban.dynamic.preview

import androidx.core.view.ViewCompat
import com.bumptech.glide.Glide

internal class PreviewPictureStartCallback(
    private val alphaCallback: AlphaCallback,
    private val index: Int,
    private val outer: PreviewPictureView<*>
) :
    (PreviewAdapter.ImageViewHolder, Int, Any?) -> Unit {


    override fun invoke(holder: PreviewAdapter.ImageViewHolder, position: Int, item: Any?) {
        holder.image?.run {
            setAlphaCallback(this@PreviewPictureStartCallback.alphaCallback)
            // With index 2, position 2 is named "CONTENT" and the outer pager "-1", while position
            // 0 becomes "index0".
            if (position == index) {
                ViewCompat.setTransitionName(holder.image!!, "CONTENT")
                ViewCompat.setTransitionName(
                    outer.viewPager,
                    "-1"
                )
            } else {
                ViewCompat.setTransitionName(holder.image!!, "index$position")
            }

            Glide.with(this.context).load(item).into(holder.image!!)
        }
    }


}
