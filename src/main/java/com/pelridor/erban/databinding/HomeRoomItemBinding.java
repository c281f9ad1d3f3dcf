/*
 * Binds one home room item view to a HomeRoom. setRoom or invalidateAll sets a dirty bit under the
 * object lock and requests a rebind, and executeBindings later takes and clears those bits. When
 * bit 0x1 or 0x2 is set, it reads the room's fields, derives visibility, the topic and the
 * online-count text, and pushes them into the views. The private constructor takes the views found
 * by mapBindings and starts with a full invalidation, so the first pass binds everything.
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
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.widget.AutoSquareLayout;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.erban.utils.RoomViewHelper;
import com.pelridor.xchat_core.home.HomeRoom;

public class HomeRoomItemBinding extends HomeRoomBaseBinding {

    @Nullable private static final ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // R.id.iv_num has no binding expression, so it is registered by id and placed in slot 8 of
        // the bindings array. The private constructor reads it from that slot as the third
        // ImageView.
        viewsWithIds.put(R.id.iv_num, 8);
    }
    // views
    @NonNull
    private final AutoSquareLayout rootLayout;

    // runtime status
    private long dirtyFlags = -1;

    public HomeRoomItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 9-slot array, indices 0 to 8, which the private constructor casts
        // into typed views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includedLayouts, viewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 14 is accepted, and it is taken as the room. Any other id leaves the
        // binding unchanged and returns false.
        if (14 == variableId) {
            setRoom((HomeRoom) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 is set under the lock so that it cannot be lost while executeBindings is copying and
     * clearing the flags on another thread.
     */
    public void setRoom(@Nullable HomeRoom Room) {
        this.homeRoom= Room;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(14);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so a setRoom that arrives during binding
        // sets fresh bits and gets its own rebind.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HomeRoom room = this.homeRoom;
        int roomTagId = 0;
        long roomUid = 0;
        String roomIconList = null;
        String roomCountry = null;
        String roomAvatar = null;
        boolean roomActLive = false;
        String roomDesc = null;
        int roomGif = 0;
        int roomOnlineNum = 0;
        boolean isGif = false;
        boolean roomDescEmpty = false;
        int iconListVisibility = 0;
        int liveVisibility = 0;
        String onlineNumText = null;
        String roomTopic = null;

        // Mask 0x3 covers both a room change (0x1) and invalidateAll (0x2). The initial value of
        // -1 contains both bits.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null room the defaults stay in place: no icon list, not live and 0
                // online. The avatar and live views are then hidden, and the count shows 0.
                if (room != null) {
                    // read room.tagId
                    roomTagId = room.tagId;
                    // read room.uid
                    roomUid = room.getUid();
                    // read room.iconList
                    roomIconList = room.getIconList();
                    // read room.country
                    roomCountry = room.getCountry();
                    // read room.avatar
                    roomAvatar = room.getAvatar();
                    // read room.isRoomActLive()
                    roomActLive = room.isRoomActLive();
                    // read room.roomDesc
                    roomDesc = room.getRoomDesc();
                    // read room.gif
                    roomGif = room.getGif();
                    // read room.onlineNum
                    roomOnlineNum = room.getOnlineNum();
                }


                if ((dirtyFlags & 0x3L) != 0) {
                    if(roomActLive) {
                            dirtyFlags |= 0x8L;
                    }
                    else {
                            dirtyFlags |= 0x4L;
                    }
                }

            // Null and "" both give length 0, so either one counts as an empty icon list.
            int iconListLength = roomIconList != null ? roomIconList.length() : 0;
            // read room.isRoomActLive() ? VISIBLE : GONE
            liveVisibility = roomActLive ? View.VISIBLE : View.GONE;
            // read gif == 1
            isGif = roomGif == 1;
            // read room.getOnlineNum() + countText.getResources().getString(R.string.empty)
            onlineNumText = roomOnlineNum + countText.getResources().getString(R.string.empty);
            // An empty or null description makes the topic fall back to R.string.no_room_topic.
            int roomDescLength = roomDesc != null ? roomDesc.length() : 0;
            // read (iconList != null? iconList.length() : 0) == 0
            boolean iconListEmpty = iconListLength == 0;
            // read (roomDesc != null? roomDesc.length() : 0) == 0
            roomDescEmpty = roomDescLength == 0;
             if((dirtyFlags & 0x3L) != 0) {
                 if(iconListEmpty) {
                         dirtyFlags |= 0x80L;
                 }
                 else {
                         dirtyFlags |= 0x40L;
                 }
             }
             if((dirtyFlags & 0x3L) != 0) {
                 if(roomDescEmpty) {
                         dirtyFlags |= 0x20L;
                 }
                 else {
                         dirtyFlags |= 0x10L;
                 }
             }

                // For example, iconList "" gives GONE, while any non-empty value gives VISIBLE.
                iconListVisibility = iconListEmpty ? View.GONE : View.VISIBLE;
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

                // read room topic, falling back to the placeholder text
                roomTopic = roomDescEmpty ? timeText.getResources().getString(R.string.no_room_topic) : roomDesc;

        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // Going by the code, avatarView shows and loads the icon list and coverView gets the
            // country icon. nickText shows the room tag, liveIconView loads the avatar (animated
            // when gif == 1), contentText follows the live flag, timeText shows the topic and
            // countText shows the count.
            this.avatarView.setVisibility(iconListVisibility);
            ViewAdapter.setImgUrl(this.avatarView, roomIconList, false);
            CountryUtils.setCountryIcon(this.coverView, roomCountry, roomUid);
            RoomViewHelper.setRoomTag(this.nickText, roomTagId);
            ViewAdapter.setImgUrl(this.liveIconView, roomAvatar, null,
                true, isGif);
            this.contentText.setVisibility(liveVisibility);
            TextViewBindingAdapter.setText(this.timeText, roomTopic);
            TextViewBindingAdapter.setText(this.countText, onlineNumText);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit, not only 0x1 or 0x2, counts as pending.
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
            // This replaces the flags with 0x2 and does not OR it in. Because 0x2 lies inside the
            // 0x3 mask, the next pass rebinds every view.
            dirtyFlags = 0x2L;
        }
            requestRebind();
    }

    private HomeRoomItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order must match the base constructor's parameter order. Slot 0 is the root,
        // slots 1 to 5 are the layout's bound views, and slots 6 to 8 are the image views.
        super(bindingComponent, root, 0, (CircleImageView) bindings[7], (ImageView) bindings[6], (ImageView) bindings[8],
                (TextView) bindings[2], (ImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[5],
                (TextView) bindings[4]);
        // This clears the tags that mapBindings used to find each bound view.
        this.avatarView.setTag(null);
        this.coverView.setTag(null);
        this.nickText.setTag(null);
        this.rootLayout = (AutoSquareLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.liveIconView.setTag(null);
        this.contentText.setTag(null);
        this.timeText.setTag(null);
        this.countText.setTag(null);
        // The binding is attached to the root view so that it can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }
}
