/*
 * Avatar and image size suffixes taken from AppConfig, at sizes 100 and 340.
 */
package com.pelridor.xchat_framework.data;

public class DataConstants {
    public static final String AVATAR_SUFFIX = AppConfig.AVATAR_SUFFIX;
    public static final String IMAGE_SUFFIX = AppConfig.thumbSuffix340;
}
