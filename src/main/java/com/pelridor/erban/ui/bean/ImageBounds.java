/*
 * Mutable holder pairing a Bitmap with four int edges and a float scale.
 */
package com.pelridor.erban.ui.bean;

import android.graphics.Bitmap;

public class ImageBounds {
    public Bitmap image;

    public int left;

    public int top;

    public int right;

    public int bottom;

    public float scale;
}
