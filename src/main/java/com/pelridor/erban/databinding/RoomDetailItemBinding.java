/*
 * Binds a room detail row to a RoomDetailKv by loading its URL into an icon and showing its name
 * as the title. As in the other generated bindings, setRoomDetailKv or invalidateAll sets a dirty
 * bit and requests a rebind. executeBindings then takes and clears the bits and, when 0x1 or 0x2
 * is present, pushes both values into the views.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.xchat_core.room.bean.RoomDetailKv;

public class RoomDetailItemBinding extends RoomDetailBaseBinding {

    @Nullable private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable private static final SparseIntArray viewsWithIds;
    static {
        // No views are registered by id, so all three views come from binding tags.
        viewsWithIds = null;
    }

    // runtime status
    private long dirtyFlags = -1;

    public RoomDetailItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is handled, and it is taken as the RoomDetailKv.
        if (24 == variableId) {
            setRoomDetailKv((RoomDetailKv) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRoomDetailKv(@Nullable RoomDetailKv RoomDetailKv) {
        this.roomDetail= RoomDetailKv;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(24);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String roomDetailName = null;
        String roomDetailUrl = null;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RoomDetailKv roomDetail = this.roomDetail;

        // A null detail leaves both the name and the URL null, and the image and title are then
        // set from those nulls.
        if ((dirtyFlags & 0x3L) != 0) {

                if (roomDetail != null) {
                    // read roomDetailKv.getName()
                    roomDetailName = roomDetail.getName();
                    // read roomDetailKv.getUrl()
                    roomDetailUrl = roomDetail.getUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // The icon is loaded with the same argument pattern that HomeRoomItemBinding uses for
            // its live icon, with the final flag fixed at false.
            ViewAdapter.setImgUrl(this.iconView, roomDetailUrl, null,
                true, false);
            TextViewBindingAdapter.setText(this.titleText, roomDetailName);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting 0x2, which lies inside the 0x3 mask, forces the next pass to bind both
            // views.
            dirtyFlags = 0x2L;
        }
            requestRebind();
    }

    private RoomDetailItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root RelativeLayout, slot 1 is the icon and slot 2 is the title.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (RelativeLayout) bindings[0], (TextView) bindings[2]);
        this.iconView.setTag(null);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable fields, so this always reports no change.
        return false;
    }
}
