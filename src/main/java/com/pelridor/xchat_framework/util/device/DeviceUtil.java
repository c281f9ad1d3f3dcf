package com.pelridor.xchat_framework.util.device;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtil {
    /** The device's Android id, or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
