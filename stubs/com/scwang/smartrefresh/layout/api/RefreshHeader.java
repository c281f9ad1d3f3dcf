// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): the view shown above the content while pulling down.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshHeader extends OnStateChangedListener {
    View getView();
}
