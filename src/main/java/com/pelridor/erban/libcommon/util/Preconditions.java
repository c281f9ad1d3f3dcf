/*
 * Throws IllegalArgumentException with the given message when the object is null; otherwise
 * returns without effect.
 */
package com.pelridor.erban.libcommon.util;

/**
 * Common pre-condition check
 */
public class Preconditions {

    public static void checkNotNull(Object obj, String msg) {
        if (obj == null) {
            throw new IllegalArgumentException(msg);
        }
    }
}
