package com.pelridor.erban.base;

import android.os.Bundle;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.base.factory.BaseMvpProxy;
import com.pelridor.erban.libcommon.base.factory.PresenterMvpFactoryImpl;

/**
 * A fragment with a presenter: the class names it with @CreatePresenter (or @BindPresenter); the
 * presenter is made with the fragment, attached to it as its view, kept across a saved state and
 * dropped with the fragment.
 */
public abstract class BaseMvpFragment<V extends BaseView, P extends MvpPresenter<V>> extends BaseFragment {
    private static final String PRESENTER_SAVE_KEY = "presenter_save_key";

    private final BaseMvpProxy<V, P> mMvpProxy = new BaseMvpProxy<>(PresenterMvpFactoryImpl.<V, P>createFactory(getClass()));

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mMvpProxy.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_SAVE_KEY));
        }
        mMvpProxy.onCreate((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_SAVE_KEY, mMvpProxy.onSaveInstanceState());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMvpProxy.onDestroy();
    }

    public P getMvpPresenter() {
        return mMvpProxy.getMvpPresenter();
    }

    public P getPresenter() {
        return getMvpPresenter();
    }
}
