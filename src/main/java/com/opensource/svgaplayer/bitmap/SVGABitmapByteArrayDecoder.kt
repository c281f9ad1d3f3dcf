/*
 * Decodes the whole array, from offset 0 to data.size, into a Bitmap with the caller's
 * BitmapFactory options.
 */
package com.opensource.svgaplayer.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object SVGABitmapByteArrayDecoder : SVGABitmapDecoder<ByteArray>() {
    override fun onDecode(data: ByteArray, ops: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeByteArray(data, 0, data.size, ops)
}
