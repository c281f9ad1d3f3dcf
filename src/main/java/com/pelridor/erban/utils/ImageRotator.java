/*
 * Rotates an image file by a given angle and writes the result to another path as a JPEG at
 * quality 100. getInstance returns a new object on each call. rotateImageToFile decodes the
 * source, hands the bitmap to rotateBitmap and compresses whatever comes back.
 */
package com.pelridor.erban.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageRotator {

    private ImageRotator() {
    }

    public static ImageRotator getInstance() {
        return new ImageRotator();
    }

    /**
     * On OutOfMemoryError the original bitmap is returned unrotated. The source is recycled only
     * when a distinct rotated bitmap was produced, so the returned bitmap has never been recycled.
     */
    private Bitmap rotateBitmap(Bitmap bmp, int degree) {
        Matrix matrix = new Matrix();
        Bitmap rotateBitmap;
        matrix.postRotate(degree);
        try {
            rotateBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        } catch (OutOfMemoryError error) {
            rotateBitmap = null;
        }
        if (rotateBitmap == null) {
            rotateBitmap = bmp;
        }
        if (bmp != rotateBitmap) {
            bmp.recycle();
        }
        return rotateBitmap;
    }

    public void rotateImageToFile(Context context, String sourcePath, int degree, String destPath) {
        // A degree of 0, or a source that fails to decode, returns without creating or writing
        // destPath.
        if (degree != 0) {
            Bitmap bmp = BitmapFactory.decodeFile(sourcePath);
            if (bmp == null) {
                return;
            }
            Bitmap rotateBitmap = rotateBitmap(bmp, degree);
            if (rotateBitmap == null) {
                return;
            }
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(new File(destPath));
                rotateBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
