// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): refresh and load-more in one listener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
