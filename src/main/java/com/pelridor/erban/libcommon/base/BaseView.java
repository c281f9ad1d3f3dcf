package com.pelridor.erban.libcommon.base;

/**
 * The view side of an MVP pair: what a presenter reaches through getMvpView().
 */
public interface BaseView {
}
