/*
 * Declares an empty class with no fields or methods.
 */
package com.pelridor.erban.ui.im.chat;

public class MsgViewHolderNoti {
}
