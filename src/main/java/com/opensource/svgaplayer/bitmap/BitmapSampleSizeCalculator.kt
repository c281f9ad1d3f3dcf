/*
 * Picks a power-of-two BitmapFactory sample size that keeps the decoded image no smaller than the
 * requested size.
 */
package com.opensource.svgaplayer.bitmap

import android.graphics.BitmapFactory

object BitmapSampleSizeCalculator {

    fun calculate(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        val (height: Int, width: Int) = options.outHeight to options.outWidth
        var inSampleSize = 1
        if (reqHeight > 0 && reqWidth > 0 && (height > reqHeight || width > reqWidth)) {
            val halfHeight: Int = height / 2
            val halfWidth: Int = width / 2

            // For a 1000x800 image and a request of 200x200, the halves are 500x400; the loop
            // doubles past 1 and 2, then stops at 4 because 500 / 4 = 125 < 200, so it returns 4.
            while (halfHeight / inSampleSize >= reqHeight
                && halfWidth / inSampleSize >= reqWidth
            ) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }
}
