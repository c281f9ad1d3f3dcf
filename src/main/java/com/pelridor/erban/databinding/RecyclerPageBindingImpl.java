/*
 * Binds a single click listener to three image views. The page's other views, including a
 * RecyclerView, are only exposed through RoomListBindingBase. setClickListener stores the
 * listener, sets bit 0x1 and requests a rebind, and invalidateAll sets bit 0x2. Once either bit is
 * set, executeBindings hands the same listener, or null, to ivBack, ivAvatar and ivEmpty.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerPageBindingImpl extends RoomListBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five views are placed by id into slots 4 to 8. Slots 1 to 3 come from binding tags, and
        // slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.pelridor.erban.R.id.image_bg, 4);
        sViewsWithIds.put(com.pelridor.erban.R.id.transparent_view, 5);
        sViewsWithIds.put(com.pelridor.erban.R.id.title_layout, 6);
        sViewsWithIds.put(com.pelridor.erban.R.id.empty_bg, 7);
        sViewsWithIds.put(com.lions.mobile.R.id.recycler_view, 8);
    }
    // views
    @NonNull
    private final RelativeLayout mRoot;

    public RecyclerPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root, three tagged image views and five views found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private RecyclerPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[7]
            , (ImageView) bindings[3]
            , (ImageView) bindings[4]
            , (RecyclerView) bindings[8]
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[6]
            , (View) bindings[5]
            );
        // Only the tagged views and the root get their tag cleared; the views found by id are left
        // untouched.
        this.ivBack.setTag(null);
        this.ivAvatar.setTag(null);
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.ivEmpty.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with the full-rebind bit alone. In the constructor this
                // replaces the all-ones start value.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 5 is the clickListener property id. Any other id returns false and leaves the state
        // unchanged.
        if (5 == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickListener(@Nullable View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
        synchronized(this) {
            // The bit is set before requestRebind, so the next executeBindings sees the change
            // even if a rebind is already pending.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays null unless a listener change or a full rebind is pending, and then takes the
        // current listener.
        android.view.View.OnClickListener clickListenerJavaLangObjectNull = null;

        if ((dirtyFlags & 0x3L) != 0) {

            clickListenerJavaLangObjectNull = mClickListener;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A null listener is applied too, which detaches any earlier listener from all three
            // views.
            this.ivBack.setOnClickListener(clickListenerJavaLangObjectNull);
            this.ivAvatar.setOnClickListener(clickListenerJavaLangObjectNull);
            this.ivEmpty.setOnClickListener(clickListenerJavaLangObjectNull);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): null
    flag mapping end*/

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable field is registered.
        return false;
    }
}
