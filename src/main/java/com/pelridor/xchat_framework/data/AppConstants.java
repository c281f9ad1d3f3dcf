package com.pelridor.xchat_framework.data;

public class AppConstants {
    /** Size suffix used when loading an avatar. */
    public static final String DEFAULT_AVATAR_SUFFIX = AppConfig.DEFAULT_AVATAR_SUFFIX;
}
