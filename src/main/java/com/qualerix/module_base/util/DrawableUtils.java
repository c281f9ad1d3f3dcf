/*
 * Loads drawable resources with bounds already set, then attaches them to a TextView as compound
 * drawables: an icon found by mipmap name at the start and an icon given by id at the end.
 */
package com.qualerix.module_base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

public class DrawableUtils {

    public static Drawable loadDrawable(Context context, int id) {
        Drawable drawable = context.getResources().getDrawable(id);
        // setCompoundDrawablesRelative expects bounds to be set beforehand, so they are taken from
        // the drawable's minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public static void setCompoundDrawableByName(Context context,String name,TextView textView, int id) {
        // The end icon is loaded outside the try, so a bad id throws to the caller instead of
        // reaching the fallback branches.
        Drawable endDrawable = loadDrawable(context, id);
        try {
            // getIdentifier returns 0 when no mipmap of that name exists; in that case, or if the
            // lookup throws, only the end icon is set and any start icon is cleared.
            int identifier = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
            if (identifier != 0) {
                Drawable startDrawable = loadDrawable(context, identifier);
                textView.setCompoundDrawablesRelative(startDrawable, null, endDrawable, null);
            } else {
                textView.setCompoundDrawablesRelative(null, null, endDrawable, null);
            }
        } catch (Exception e) {
            textView.setCompoundDrawablesRelative(null, null, endDrawable, null);
        }
    }
}
