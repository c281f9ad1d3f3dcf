package com.pelridor.erban.libcommon.base.annotation;

import com.pelridor.erban.libcommon.base.MvpPresenter;

import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Same as {@link com.pelridor.erban.libcommon.base.factory.CreatePresenter}: names the presenter
 * class a view creates.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
public @interface BindPresenter {
    Class<? extends MvpPresenter> value();
}
