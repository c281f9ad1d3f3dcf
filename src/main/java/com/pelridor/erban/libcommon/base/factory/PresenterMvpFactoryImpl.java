package com.pelridor.erban.libcommon.base.factory;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;

/**
 * Creates the presenter a view class names with @CreatePresenter or @BindPresenter (on the class
 * or a superclass).
 */
public class PresenterMvpFactoryImpl<V extends BaseView, P extends MvpPresenter<V>> {

    private final Class<P> presenterClass;

    private PresenterMvpFactoryImpl(Class<P> presenterClass) {
        this.presenterClass = presenterClass;
    }

    /** The factory for a view class, or null when it names no presenter. */
    @SuppressWarnings("unchecked")
    public static <V extends BaseView, P extends MvpPresenter<V>> PresenterMvpFactoryImpl<V, P> createFactory(Class<?> viewClass) {
        CreatePresenter create = viewClass.getAnnotation(CreatePresenter.class);
        if (create != null) {
            return new PresenterMvpFactoryImpl<>((Class<P>) create.value());
        }
        BindPresenter bind = viewClass.getAnnotation(BindPresenter.class);
        if (bind != null) {
            return new PresenterMvpFactoryImpl<>((Class<P>) bind.value());
        }
        return null;
    }

    public P createMvpPresenter() {
        try {
            return presenterClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create presenter " + presenterClass.getName(), e);
        }
    }
}
