/*
 * Keeps one presenter per view: getMvpPresenter creates it on first use, onCreate attaches the
 * view, and onDestroy detaches, destroys and forgets it, so a later call creates a fresh one.
 * onRestoreInstanceState must run before the first getMvpPresenter for the saved state to reach
 * onCreatePresenter. With a null factory no presenter is ever created and onCreate does nothing.
 */
package com.pelridor.erban.libcommon.base.factory;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.erban.libcommon.base.MvpPresenter;

/**
 * Ties a view's lifecycle to its presenter: creates the presenter on first use (keeping the saved
 * state for it), attaches the view, and detaches and destroys the presenter with the view.
 */
public class BaseMvpProxy<V extends BaseView, P extends MvpPresenter<V>> {

    /**
     * The key under which the presenter's own state is nested inside the view's bundle.
     */
    private static final String PRESENTER_KEY = "presenter_key";

    private final PresenterMvpFactoryImpl<V, P> factory;
    private P presenter;
    private Bundle savedState;

    public BaseMvpProxy(PresenterMvpFactoryImpl<V, P> factory) {
        this.factory = factory;
    }

    public P getMvpPresenter() {
        if (presenter == null && factory != null) {
            presenter = factory.createMvpPresenter();
            // Saved state is read only here, once, when the presenter is created.
            presenter.onCreatePresenter(savedState == null ? null : savedState.getBundle(PRESENTER_KEY));
        }
        return presenter;
    }

    public void onCreate(V view) {
        P p = getMvpPresenter();
        if (p != null) {
            p.attachMvpView(view);
        }
    }

    public void onDestroy() {
        if (presenter != null) {
            presenter.detachMvpView();
            // The view is detached first, so the presenter sees no view while it is destroyed.
            presenter.onDestroyPresenter();
            presenter = null;
        }
    }

    public Bundle onSaveInstanceState() {
        Bundle bundle = new Bundle();
        if (presenter != null) {
            Bundle presenterState = new Bundle();
            presenter.onSaveInstanceState(presenterState);
            // Without a presenter the returned bundle is empty and a later restore gives
            // onCreatePresenter null.
            bundle.putBundle(PRESENTER_KEY, presenterState);
        }
        return bundle;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }
}
