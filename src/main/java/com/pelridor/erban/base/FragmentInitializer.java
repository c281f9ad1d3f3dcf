/*
 * Three setup steps a fragment implements: finding views, loading data, configuring lists.
 */
package com.pelridor.erban.base;

public interface FragmentInitializer {
    void findViews();
    void initData();
    void initList();
}
