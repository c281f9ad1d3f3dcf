/*
 * An empty type with no fields or methods, so it carries no data.
 */
package com.pelridor.xchat_core.user.bean;

public class FansListInfo {
}
