// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): the view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshFooter extends OnStateChangedListener {
    View getView();
}
