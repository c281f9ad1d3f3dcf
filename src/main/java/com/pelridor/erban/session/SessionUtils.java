/*
 * prepare() has an empty body, so calling it has no effect.
 */
package com.pelridor.erban.session;

public class SessionUtils {
    public static void prepare() {
    }
}
