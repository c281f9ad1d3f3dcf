package com.pelridor.erban.ui.user.usercenter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class BitmapReadyTarget(private val callback: (Bitmap) -> Unit) : SimpleTarget<Bitmap>() {
    /**
     * The bitmap is recycled right after callback returns, so the callback must not keep or reuse
     * it.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { callback(resource); resource.recycle() }
}
