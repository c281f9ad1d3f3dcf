/*
 * Supplies a HighlightAnimHolder from whatever object implements it.
 */
package com.pelridor.erban.ui.widget;

public interface AnimHolder {
    HighlightAnimHolder getHighlightAnimHolder();
}
