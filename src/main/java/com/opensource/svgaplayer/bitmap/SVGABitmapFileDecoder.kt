/*
 * Decodes the image file at the given path into a Bitmap with the caller's BitmapFactory options.
 */
package com.opensource.svgaplayer.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory

object SVGABitmapFileDecoder : SVGABitmapDecoder<String>() {
    override fun onDecode(data: String, ops: BitmapFactory.Options): Bitmap? =
        BitmapFactory.decodeFile(data, ops)
}
