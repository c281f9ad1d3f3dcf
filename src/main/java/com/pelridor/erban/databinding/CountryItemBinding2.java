/*
 * Data binding for a country list row that shows a flag image and a name from a CountryInfo. The
 * base class is built without views, so this class keeps the root, flag and name views itself,
 * taken from the three slots that mapBindings returns. setCountry sets dirty bit 1 and
 * invalidateAll sets bit 2. executeBindings reads and clears both bits under the lock before it
 * writes the URL and the name.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.home.CountryInfo;

public class CountryItemBinding2 extends CountryItemBinding {

    @Nullable
    private final LinearLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final ImageView ivCountryFlag;
    private final TextView tvCountryName;
    private long mDirtyFlags = -1L;

    public CountryItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object object) {
        boolean b = true;
        // 7 is the generated id of the country variable; other ids return false.
        if (7 == i) {
            this.setCountry((CountryInfo) object);
        } else {
            b = false;
        }

        return b;
    }

    public void setCountry(@Nullable CountryInfo countryInfo) {
        this.mCountry = countryInfo;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(7);
        super.requestRebind();
    }

    private CountryItemBinding2(DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0);
        // Index 0 is the root, 1 the flag and 2 the name; clearing each tag removes the layout's
        // binding markers once the view is captured.
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.ivCountryFlag = (ImageView) objects[1];
        this.ivCountryFlag.setTag(null);
        this.tvCountryName = (TextView) objects[2];
        this.tvCountryName.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CountryInfo country = this.mCountry;
        String url = null;
        String name = null;
        // A null country still passes the mask check, so url and name stay null: the name text is
        // set to null and the flag gets a null URL, and a reused row does not keep the previous
        // country's name.
        if ((dirtyFlags & 3) != 0 && country != null) {
            url = country.getCountryUrl();
            name = country.getCountryName();
        }

        if ((dirtyFlags & 3) != 0) {
            // This runs whenever bit 1 or bit 2 is set, even if the values did not change, since
            // no old values are cached.
            ViewAdapter.setImgUrl(this.ivCountryFlag, url, null, false, false);
            TextViewBindingAdapter.setText(this.tvCountryName, name);
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
