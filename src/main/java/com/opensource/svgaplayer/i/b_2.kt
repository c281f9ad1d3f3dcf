package com.opensource.svgaplayer.i

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object b_2: c_2<ByteArray>() {
    /**
     * Decodes the whole array. BitmapFactory returns null when the bytes cannot be decoded.
     */
    override fun b(data: ByteArray, ops: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeByteArray(data, 0, data.size, ops)
}
