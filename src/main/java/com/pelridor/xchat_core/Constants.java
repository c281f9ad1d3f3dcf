package com.pelridor.xchat_core;

import com.pelridor.xchat_core.setting.SpecialEffectsSetting;

/**
 * Values the server sends once and screens read later.
 */
public final class Constants {
    /** Gold a room broadcast costs, as the server gave it. */
    public static String SEND_BROADCASE_COST = "";
    /** Whether the user may delete broadcasts. */
    public static boolean DELETE_BROADCAST;
    /** Which special effects the user turned off. */
    public static SpecialEffectsSetting specialEffectsSetting;
    /** The image suffix of avatars shown at their default size (none: the picture as stored). */
    public static final String DEFAULT_AVATAR_SUFFIX = "";

    private Constants() {
    }
}
