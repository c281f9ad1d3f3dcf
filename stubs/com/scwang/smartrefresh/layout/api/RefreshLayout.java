// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): what a refresh layout offers its listeners.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    RefreshLayout setEnableLoadmore(boolean enable);
}
