package com.pelridor.erban.libcommon.base.factory;

import com.pelridor.erban.libcommon.base.MvpPresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Names the presenter class a view (activity, fragment) creates; read by PresenterMvpFactoryImpl.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface CreatePresenter {
    Class<? extends MvpPresenter> value();
}
