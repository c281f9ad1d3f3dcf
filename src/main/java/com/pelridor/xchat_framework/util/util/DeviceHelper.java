package com.pelridor.xchat_framework.util.util;

import android.content.Context;

import com.pelridor.xchat_framework.util.device.DeviceUtil;

public class DeviceHelper {
    /** An id of this device (the IMEI cannot be read by apps). */
    public static String getImei(Context context) {
        return DeviceUtil.getDeviceId(context);
    }
}
