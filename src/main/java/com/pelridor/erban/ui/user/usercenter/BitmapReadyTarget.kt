package com.pelridor.erban.ui.user.usercenter

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class BitmapReadyTarget(private val callback: (Bitmap) -> Unit) : SimpleTarget<Bitmap>() {
    /**
     * The callback gets its own copy of the bitmap, which it may keep and recycle; the loader's
     * bitmap stays with the loader.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { callback(resource.copy(resource.config, false)) }
}
