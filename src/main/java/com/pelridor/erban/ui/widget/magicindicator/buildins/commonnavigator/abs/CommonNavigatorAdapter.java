/*
 * Subclasses supply the count, title views and an optional indicator. notifyDataSetChanged tells
 * each registered observer; for CommonNavigator that means a full rebuild that calls these methods
 * again.
 */
package com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Gives a CommonNavigator its titles and indicator.
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null for no indicator. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of the width in adjust mode. */
    public float getTitleWeight(Context context, int index) {
        // The default of 1 gives every title an equal share.
        return 1;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable rejects a null or already registered observer with an exception.
        mDataSetObservable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }
}
