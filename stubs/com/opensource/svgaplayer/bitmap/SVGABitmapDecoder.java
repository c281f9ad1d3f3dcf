// Stand-in for SVGAPlayer (com.opensource.svgaplayer): its bitmap decoder base, which the app's own pieces in this
// package extend (SVGABitmapByteArrayDecoder: from bytes, SVGABitmapFileDecoder: from a file;
// BitmapSampleSizeCalculator: the sample size).
package com.opensource.svgaplayer.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class SVGABitmapDecoder<T> {

    /** Decodes {@code data} at the largest power-of-two reduction that still covers reqWidth x reqHeight. */
    public Bitmap decodeBitmapFrom(T data, int reqWidth, int reqHeight) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        onDecode(data, ops);
        ops.inSampleSize = BitmapSampleSizeCalculator.INSTANCE.calculate(ops, reqWidth, reqHeight);
        ops.inJustDecodeBounds = false;
        return onDecode(data, ops);
    }

    /** Decodes {@code data} with {@code ops}; null when it is no image. */
    public abstract Bitmap onDecode(T data, BitmapFactory.Options ops);
}
