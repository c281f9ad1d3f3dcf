/*
 * Declares an empty public class with no fields or methods.
 */
package com.pelridor.erban.avroom.activity;

public class UnusedActivityPlaceholder {
}
