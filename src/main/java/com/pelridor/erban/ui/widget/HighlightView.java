/*
 * Contract for an object that exposes a View through its single method, thisView.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;

public interface HighlightView {
    View thisView();
}
