/*
 * An empty class with no fields or methods.
 */
package com.pelridor.xchat_core.bills.bean;

public class TextInfos {
}
