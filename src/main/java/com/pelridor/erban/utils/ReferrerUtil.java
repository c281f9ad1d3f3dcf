/*
 * Reads a referrer string by querying one fixed content URI with a single package-name selection
 * argument. It logs several columns of the first row and returns the column at index 5.
 */
package com.pelridor.erban.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class ReferrerUtil {

    public static String getReferrer(Context mContext) {
        String referrer = "";
        final Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
        Cursor cursor = null;

        try {
            cursor = mContext.getContentResolver().query(uri, null, null, new String[]{"com.lions.mobile"}, null);
            // With no cursor or no rows, the result stays the empty string. Exceptions from query
            // are not caught, but the finally block still closes any open cursor.
            if (cursor != null && cursor.moveToFirst()) {
                Log.i("ResolverUtil", "packageName=" + mContext.getPackageName());
                Log.i("ResolverUtil", "enter AppGallery time = " + cursor.getString(1));
                Log.i("ResolverUtil", "installed time = " + cursor.getString(2));
                Log.i("ResolverUtil", "download time = " + cursor.getString(3));
                referrer = cursor.getString(5);
            } else {
                Log.e("ResolverUtil", "referrer is null");
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.i("ResolverUtil", "referrer=" + referrer);
        return referrer;
    }
}
