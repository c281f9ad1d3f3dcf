// Stand-in for SVGAPlayer (com.opensource.svgaplayer): its bitmap decoder base (SVGABitmapDecoder), under the obfuscated
// name the app's own pieces in this package extend (b_2: from bytes, d_2: from a file; a: the sample size).
package com.opensource.svgaplayer.i;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public abstract class c_2<T> {

    /** Decodes {@code data} at the largest power-of-two reduction that still covers reqWidth x reqHeight. */
    public Bitmap a(T data, int reqWidth, int reqHeight) {
        BitmapFactory.Options ops = new BitmapFactory.Options();
        ops.inJustDecodeBounds = true;
        b(data, ops);
        ops.inSampleSize = a.INSTANCE.a(ops, reqWidth, reqHeight);
        ops.inJustDecodeBounds = false;
        return b(data, ops);
    }

    /** Decodes {@code data} with {@code ops}; null when it is no image. */
    public abstract Bitmap b(T data, BitmapFactory.Options ops);
}
