/*
 * Binds a room list item to a HomeRoom. setRoom stores the room, marks dirty bit 1 and requests a
 * rebind. executeBindings then reads the room's fields once, derives texts and visibilities from
 * them, and writes the results to the views. mapBindings returns fifteen slots: the id table
 * covers slots 11 to 14 and the root sits at slot 0. Texts combine string resources with room
 * numbers, and the cover, badge, country and icon images go through the ViewAdapter, CountryUtils
 * and RoomViewHelper helpers.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.makeramen.roundedimageview.RoundedImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.erban.utils.RoomViewHelper;

public class RoomItemBindingImpl extends AbstractRoomItemBinding {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The constructor casts rely on these slot numbers, so an id moved to another slot must be
        // moved in both places.
        sViewsWithIds.put(R.id.ll_tab, 11);
        sViewsWithIds.put(R.id.tv_room_counts, 12);
        sViewsWithIds.put(R.id.v_bottom, 13);
        sViewsWithIds.put(R.id.iv_room_icon, 14);
    }

    @NonNull
    private final TextView onlineCountText;
    @NonNull
    private final TextView roomIdText;
    private final ImageView ivRoomIcon;
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * All bits start set. Bit 1 is the room and bit 2 the invalidateAll flag; the higher bits are
     * set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = -1L;

    public RoomItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 14 is the room variable id, and setRoom passes the same id to notifyPropertyChanged.
        if (14 == variableId) {
            setRoom((com.pelridor.xchat_core.home.HomeRoom) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRoom(@Nullable com.pelridor.xchat_core.home.HomeRoom room) {
        this.room = room;
        synchronized (this) {
            // OR keeps any pending invalidateAll bit while adding the room bit.
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the mask under the lock means a setRoom made during binding sets
            // a new bit, which triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.pelridor.xchat_core.home.HomeRoom room = this.room;
        java.lang.String roomPwd = null;
        java.lang.String roomTitle = null;
        // These defaults stay in place when room is null, giving numbers of 0 and null strings.
        long roomErbanNo = 0;
        int roomTagId = 0;
        long roomUid = 0;
        java.lang.String roomBadgeString = null;
        java.lang.String roomIconList = null;
        java.lang.String roomCountry = null;
        java.lang.String roomAvatar = null;
        java.lang.String roomDesc = null;
        int roomGif = 0;
        int roomOnlineNum = 0;
        int roomPwdLength = 0;
        int roomIconListLength = 0;
        int roomDescLength = 0;
        java.lang.String roomErbanNoString = null;
        boolean roomBadgeIsNull = false;
        boolean roomGifIsOne = false;
        boolean roomPwdIsEmpty = false;
        boolean roomIconListIsEmpty = false;
        boolean roomDescIsEmpty = false;
        int roomBadgeVisibility = 0;
        int roomPwdVisibility = 0;
        int roomIconListVisibility = 0;
        java.lang.String onlineNumText = null;
        java.lang.String roomIdString = null;
        java.lang.String roomDescText = null;

        // This block runs only when bit 1 or 2 is set. With a null room, the room id text ends in
        // 0, the online text starts with 0, and the password, badge and icon views are hidden.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each field is read once into a local, so every view is set from the same
                // snapshot of the room.
                if (room != null) {
                    // read room.roomPwd
                    roomPwd = room.getRoomPwd();
                    // read room.title
                    roomTitle = room.getTitle();
                    // read room.erbanNo
                    roomErbanNo = room.getErbanNo();
                    // read room.tagId
                    roomTagId = room.tagId;
                    // read room.uid
                    roomUid = room.getUid();
                    // read room.badge
                    roomBadgeString = room.badge;
                    // read room.iconList
                    roomIconList = room.getIconList();
                    // read room.country
                    roomCountry = room.getCountry();
                    // read room.avatar
                    roomAvatar = room.getAvatar();
                    // read room.roomDesc
                    roomDesc = room.getRoomDesc();
                    // read room.gif
                    roomGif = room.getGif();
                    // read room.onlineNum
                    roomOnlineNum = room.getOnlineNum();
                }


                // Lengths default to 0, so the emptiness checks below treat a null string and an
                // empty string alike.
                if (roomPwd != null) {
                    // read room.roomPwd.length()
                    roomPwdLength = roomPwd.length();
                }
                // read String.valueOf(room.erbanNo)
                roomErbanNoString = String.valueOf(roomErbanNo);
                // read room.badge == null
                roomBadgeIsNull = roomBadgeString == null;
                // read room.gif == 1
                roomGifIsOne = (roomGif) == (1);
                // read room.onlineNum + @string/empty
                onlineNumText = (roomOnlineNum)
                        + (onlineCountText.getResources().getString(R.string.empty));
                // The online text above is built by concatenation, so a count of 25 gives 25
                // followed by the text of R.string.empty. The bits set here only record, on the
                // local copy, which badge branch applied.
                if ((dirtyFlags & 0x3L) != 0) {
                    if (roomBadgeIsNull) {
                        dirtyFlags |= 128L;
                    }
                    else {
                        dirtyFlags |= 64L;
                    }
                }

                if (roomIconList != null) {
                    // read room.iconList.length()
                    roomIconListLength = roomIconList.length();
                }
                if (roomDesc != null) {
                    // read room.roomDesc.length()
                    roomDescLength = roomDesc.length();
                }
                // The room id text that follows is the room_id resource plus the number; for
                // example, erbanNo 1234 gives that resource's text and then 1234.
                roomPwdIsEmpty = roomPwdLength == 0;
                // read @string/room_id + String.valueOf(room.erbanNo)
                roomIdString = (roomIdText.getResources().getString(R.string.room_id))
                        + (roomErbanNoString);
                // Only a null badge hides the badge image; any non-null string, even an empty one,
                // shows it.
                roomBadgeVisibility = ((roomBadgeIsNull) ? (View.GONE) : (View.VISIBLE));
                // A null or empty icon list gives length 0, which hides the room icon.
                roomIconListIsEmpty = roomIconListLength == 0;
                roomDescIsEmpty = roomDescLength == 0;
                if ((dirtyFlags & 0x3L) != 0) {
                    if (roomPwdIsEmpty) {
                        dirtyFlags |= 8L;
                    }
                    else {
                        dirtyFlags |= 4L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (roomIconListIsEmpty) {
                        dirtyFlags |= 32L;
                    }
                    else {
                        dirtyFlags |= 16L;
                    }
                }
                if ((dirtyFlags & 0x3L) != 0) {
                    if (roomDescIsEmpty) {
                        dirtyFlags |= 512L;
                    }
                    else {
                        dirtyFlags |= 256L;
                    }
                }
                // ivCountry is shown only when the password is non-empty.
                roomPwdVisibility = ((roomPwdIsEmpty) ? (View.GONE) : (View.VISIBLE));
                roomIconListVisibility = ((roomIconListIsEmpty) ? (View.GONE) : (View.VISIBLE));
        }

        // roomDesc keeps its original value, so any non-empty description is shown unchanged,
        // including one made only of whitespace.
        if ((dirtyFlags & 0x3L) != 0) {
            // read room.roomDesc, or @string/no_room_topic when it is empty
            roomDescText = ((roomDescIsEmpty)
                    ? (tvName.getResources().getString(R.string.no_room_topic)) : (roomDesc));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The cover loads the avatar URL, and true is passed as the third argument only when
            // gif equals 1.
            ViewAdapter.setImgUrl(this.rivCover, roomAvatar, roomGifIsOne);
            this.ivLive.setVisibility(roomBadgeVisibility);
            // The badge string is loaded as an image URL into the same view whose visibility was
            // just set from it.
            ViewAdapter.setImgUrl(this.ivLive, roomBadgeString, null, false, false);
            // The country icon is chosen from the country string together with the room uid.
            CountryUtils.setCountryIcon(this.ivTag, roomCountry, roomUid);
            RoomViewHelper.setRoomTag(this.tvTitle, roomTagId);
            this.ivCountry.setVisibility(roomPwdVisibility);
            TextViewBindingAdapter.setText(this.onlineCountText, onlineNumText);
            TextViewBindingAdapter.setText(this.roomIdText, roomIdString);
            // Visibility is set before the image load, so an empty icon list hides the view while
            // the helper still receives the empty or null string.
            this.ivRoomIcon.setVisibility(roomIconListVisibility);
            ViewAdapter.setImgUrl(this.ivRoomIcon, roomIconList, false);
            TextViewBindingAdapter.setText(this.tvName, roomDescText);
            // tvName shows the description text and tvCount the room title.
            TextViewBindingAdapter.setText(this.tvCount, roomTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    private RoomItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: slot 1 first, then slots 6, 4, 5, 11,
        // 2, 7, 9, 12, 3 and 13.
        super(bindingComponent, root, 0, (RoundedImageView) bindings[1],
                (ImageView) bindings[6], (ImageView) bindings[4], (TextView) bindings[5],
                (LinearLayout) bindings[11], (ImageView) bindings[2], (CircleImageView) bindings[7],
                (TextView) bindings[9], (LinearLayout) bindings[12], (TextView) bindings[3],
                (View) bindings[13]);
        this.rivCover.setTag(null);
        this.ivLive.setTag(null);
        this.ivTag.setTag(null);
        this.tvTitle.setTag(null);
        this.ivCountry.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 8, 10 and 14 are not passed to super, so this class keeps them as private fields.
        this.onlineCountText = (TextView) bindings[10];
        this.onlineCountText.setTag(null);
        this.roomIdText = (TextView) bindings[8];
        this.ivRoomIcon = (ImageView) bindings[14];
        this.roomIdText.setTag(null);
        this.ivRoomIcon.setTag(null);
        this.tvName.setTag(null);
        this.tvCount.setTag(null);
        setRootTag(root);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
