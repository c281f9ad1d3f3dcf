package com.pelridor.xchat_framework.data;

/**
 * Rocket water at which a room's war drum reaches each level.
 */
public class WarLevels {
    public static final int WAR_START = 0;
    public static final int WAR_2 = 5000;
    public static final int WAR_3 = 10000;
    public static final int WAR_4 = 30000;
    public static final int WAR_5 = 60000;
    public static final int WAR_6 = 100000;
}
