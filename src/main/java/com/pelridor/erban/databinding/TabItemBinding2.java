/*
 * Binds a TabInfo into a tab item and shows its name in a private text view. setTabInfo stores the
 * tab, flags bit 0x1 and requests a rebind. executeBindings then reads the name and sets the text.
 * invalidateAll flags bit 0x2, and the 0x3 mask in the pass covers both bits. The icon is only
 * exposed through the base class and is not set here.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.layout.ShapeRelativeLayout;
import com.pelridor.erban.R;

public class TabItemBinding2 extends TabItemBaseBinding {


    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The icon is found by ID in slot 2, while the name text (1) and root layout (0) are found
        // by binding tag.
        sViewsWithIds.put(R.id.iv_icon, 2);
    }

    // views
    @NonNull
    private final TextView nameText;
    /**
     * All bits are set at first, so the initial pass always writes the name.
     */
    private long mDirtyFlags = -1L;

    public TabItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the name text and the icon.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private TabItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The icon from slot 2 and the root layout from slot 0 go to the base class; the name from
        // slot 1 stays here.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (ShapeRelativeLayout) bindings[0]
        );
        // The name text and root layout are tag-located, so their tags are cleared after lookup.
        this.nameText = (TextView) bindings[1];
        this.nameText.setTag(null);
        this.tabLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 26 is accepted, and it is cast to TabInfo; other ids return false.
        if (26 == variableId) {
            setTabInfo((com.pelridor.xchat_core.home.TabInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null tab is allowed; the next pass then sets the name text to null.
     */
    public void setTabInfo(@Nullable com.pelridor.xchat_core.home.TabInfo TabInfo) {
        this.tabInfo = TabInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a setTabInfo that runs during the pass
        // sets fresh bits.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String tabInfoName = null;
        com.pelridor.xchat_core.home.TabInfo tabInfo = this.tabInfo;

        // Either the setter bit 0x1 or the invalidate bit 0x2 triggers the update.
        if ((dirtyFlags & 0x3L) != 0) {


            // With no tab the name stays null.
            if (tabInfo != null) {
                // read tabInfo.name
                tabInfoName = tabInfo.getName();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Writes the tab name, or null, through TextViewBindingAdapter.setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, tabInfoName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate bit; setTabInfo uses 0x1, and both fall within the 0x3
            // mask.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
