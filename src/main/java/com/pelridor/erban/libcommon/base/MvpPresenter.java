package com.pelridor.erban.libcommon.base;

import android.os.Bundle;

/**
 * Base presenter: holds its view while the view is alive. getMvpView() is null before the view is
 * attached and after it is detached, so callbacks that arrive late check it.
 */
public class MvpPresenter<V extends BaseView> {

    private V mMvpView;

    public void onCreatePresenter(Bundle savedState) {
    }

    public void attachMvpView(V view) {
        mMvpView = view;
    }

    public void detachMvpView() {
        mMvpView = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyPresenter() {
    }

    public V getMvpView() {
        return mMvpView;
    }
}
