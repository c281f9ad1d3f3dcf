package com.opensource.svgaplayer.i

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object d_2 : c_2<String>() {
    /**
     * Treats data as a file path. Returns null when the file is missing or cannot be decoded.
     */
    override fun b(data: String, ops: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeFile(data, ops)
}
