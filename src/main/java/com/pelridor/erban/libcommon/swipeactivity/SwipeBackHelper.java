/*
 * Empty public class that declares no fields, constructors or methods.
 */
package com.pelridor.erban.libcommon.swipeactivity;

public class SwipeBackHelper {
}
