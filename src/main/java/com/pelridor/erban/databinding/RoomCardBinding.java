/*
 * Binds a HomeRoom to a room card: avatar, country and level images, a password icon, a room-mode
 * view, a notice line, a title whose colour depends on level, an online count and a second avatar
 * loaded from iconList. setRoom, directly or through setVariable with id 14, stores the room, sets
 * dirty bit 0x1 and schedules a rebind, and invalidateAll sets bit 0x2. executeBindings takes and
 * clears the flags under the lock and reads the room's fields once. It then derives visibilities,
 * texts and a colour and writes all of them to the views whenever bit 0x1 or 0x2 is set.
 */
package com.pelridor.erban.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RoomCardBinding extends RoomCardBindingBase {
  private static final IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only these three views have ids without expressions; slots 0 to 9 are found through binding
    // tags, and the constructor clears those tags.
    sViewsWithIds.put(com.pelridor.erban.R.id.cv_iv_cover, 10);
    sViewsWithIds.put(com.pelridor.erban.R.id.tv_room_counts, 11);
    sViewsWithIds.put(com.pelridor.erban.R.id.v_bottom, 12);
  }
  @NonNull
  private final android.widget.RelativeLayout layoutRoot;
  @NonNull
  private final com.pelridor.erban.common.widget.CircleImageView civAvatar;
  @NonNull
  private final android.widget.TextView tvOnlineCount;

  private long mDirtyFlags = -1L;
  public RoomCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots: 0 to 9 come from tags and 10 to 12 from the ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private RoomCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.pelridor.erban.ui.room.RoomModelView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.view.View) bindings[12]
            );
    this.ivAvatar.setTag(null);
    this.ivCountry.setTag(null);
    this.ivPassword.setTag(null);
    // The root, the CircleImageView in slot 3 and the online-count TextView in slot 6 get bound
    // values but have no field in the base, so this class keeps them privately.
    this.layoutRoot = (android.widget.RelativeLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.civAvatar = (com.pelridor.erban.common.widget.CircleImageView) bindings[3];
    this.civAvatar.setTag(null);
    this.tvOnlineCount = (android.widget.TextView) bindings[6];
    this.tvOnlineCount.setTag(null);
    this.ivLevel.setTag(null);
    this.modelView.setTag(null);
    this.tvNotice.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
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
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 forces a full pass on the next executeBindings even when no room has been set.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Only id 14 is handled; a non-null object that is not a HomeRoom throws ClassCastException at
    // the cast.
    if (14 == variableId) {
      setRoom((com.pelridor.xchat_core.home.HomeRoom) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Null is accepted; a null room resets the card to the default values on the next pass.
   */
  public void setRoom(@Nullable com.pelridor.xchat_core.home.HomeRoom Room) {
    this.mRoom = Room;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(14);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reading and zeroing the flags together under the lock means a setRoom that arrives during
    // the pass sets 0x1 again and asks for another rebind, so the change is not lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Copied to a local once, so the whole pass uses one room even if setRoom runs in the
    // meantime.
    com.pelridor.xchat_core.home.HomeRoom room = mRoom;
    java.lang.String roomNoticeTvNoticeAndroidStringRoomTopicDef = null;
    int civAvatarAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
    int tvTitleAndroidColorColor272727AndroidColorColorD6ec65 = 0;
    int ivPasswordAndroidVisibilityVISIBLEAndroidVisibilityGONE = 0;
    java.lang.String avatarString = null;
    int levelInt = 0;
    int patternId = 0;
    int gifInt = 0;
    boolean gif = false;
    int roomNoticeLength = 0;
    boolean highLevel = false;
    int roomPwdLength = 0;
    java.lang.String roomNotice = null;
    int onlineNum = 0;
    java.lang.String onlineCountAndroidStringEmpty = null;
    boolean roomPwdIsEmpty = false;
    java.lang.String roomPwd = null;
    long uid = 0L;
    java.lang.String country = null;
    boolean roomNoticeIsEmpty = false;
    java.lang.String iconList = null;
    boolean iconListIsNull = false;
    boolean iconListIsEmpty = false;
    java.lang.String titleString = null;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null room every local keeps its default: strings null and numbers 0. The card
        // then shows the topic placeholder, hides the password icon and the iconList avatar, and
        // shows 0 online.
        if (room != null) {
            // read room.roomPwd
            roomPwd = room.getRoomPwd();
            // read room.title
            titleString = room.getTitle();
            // read room.uid
            uid = room.getUid();
            // read room.roomNotice
            roomNotice = room.getRoomNotice();
            // read room.roomPatternId
            patternId = room.getRoomPatternId();
            // read room.iconList
            iconList = room.getIconList();
            // read room.country
            country = room.getCountry();
            // read room.avatar
            avatarString = room.getAvatar();
            // read room.roomLev
            levelInt = room.getRoomLev();
            // read room.gif
            gifInt = room.getGif();
            // read room.onlineNum
            onlineNum = room.getOnlineNum();
        }


        // A null password counts as length 0, so null and "" both hide the password icon later.
        if (roomPwd != null) {
            // read room.roomPwd.length()
            roomPwdLength = roomPwd.length();
        }
        if (roomNotice != null) {
            // read room.roomNotice.length()
            roomNoticeLength = roomNotice.length();
        }


        // read room.iconList == null
        iconListIsNull = (iconList) == (null);
        // read room.roomLev >= 9
        highLevel = (levelInt) >= (9);
        // read room.gif == 1
        gif = (gifInt) == (1);
        // The online text is the count followed by the string resource named empty; 12 online
        // gives "12" plus that string.
        onlineCountAndroidStringEmpty = (onlineNum)
                + (tvOnlineCount.getResources().getString(com.pelridor.erban.R.string.empty));
        // Records in dirtyFlags whether iconList was null (0x80) or not (0x40); 0x40 later decides
        // whether iconList.length() is read.
        if ((dirtyFlags & 0x3L) != 0) {
            if(iconListIsNull) {
                dirtyFlags |= 0x80L;
            }
            else {
                dirtyFlags |= 0x40L;
            }
        }
        // highLevel is roomLev >= 9, so roomLev 9 picks colour D6EC65 for the title and roomLev 8
        // picks 272727.
        if ((dirtyFlags & 0x3L) != 0) {
            if(highLevel) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }
        }


        // read roomPwd.isEmpty()
        roomPwdIsEmpty = roomPwdLength == 0;
        // read roomNotice.isEmpty()
        roomNoticeIsEmpty = roomNoticeLength == 0;
        // read highLevel ? @color/color_D6EC65 : @color/color_272727
        tvTitleAndroidColorColor272727AndroidColorColorD6ec65 = ViewDataBinding.getColorFromResource(this.tvTitle, (highLevel) ? (com.pelridor.erban.R.color.color_D6EC65) : (com.pelridor.erban.R.color.color_272727));
        if ((dirtyFlags & 0x3L) != 0) {
            if(roomPwdIsEmpty) {
                dirtyFlags |= 0x20L;
            }
            else {
                dirtyFlags |= 0x10L;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            if(roomNoticeIsEmpty) {
                dirtyFlags |= 0x800L;
            }
            else {
                dirtyFlags |= 0x400L;
            }
        }
        // Password icon visibility: GONE for a null or empty password, VISIBLE otherwise.
        ivPasswordAndroidVisibilityVISIBLEAndroidVisibilityGONE = (roomPwdIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
    }
    // Reached only when 0x40 was set above, that is when iconList is non-null; "" gives true and
    // any longer string gives false.
    if ((dirtyFlags & 0x40L) != 0) {
        // read room.iconList.isEmpty()
        iconListIsEmpty = (iconList != null ? iconList.length() : 0) == 0;
    }
    // An empty or null notice falls back to the room_topic_def string; any other notice is shown
    // as it is.
    if ((dirtyFlags & 0x3L) != 0) {
        roomNoticeTvNoticeAndroidStringRoomTopicDef = (roomNoticeIsEmpty)
                ? (tvNotice.getResources().getString(com.pelridor.erban.R.string.room_topic_def)) : (roomNotice);
        // Null → GONE, "" → GONE, and a non-empty iconList → VISIBLE for the CircleImageView.
        boolean iconListNullOrEmpty = iconListIsNull || iconListIsEmpty;
        if(iconListNullOrEmpty) {
            dirtyFlags |= 0x200L;
        }
        else {
            dirtyFlags |= 0x100L;
        }
        civAvatarAndroidVisibilityVISIBLEAndroidVisibilityGONE = (iconListNullOrEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
    }
    // All views are written together, so each pass overwrites every bound view even if only part
    // of the room changed.
    if ((dirtyFlags & 0x3L) != 0) {
        // gif is true only when room.gif equals 1, and it goes to the image loader along with the
        // avatar URL.
        com.pelridor.erban.bindadapter.ViewAdapter.setImgUrl(this.ivAvatar, avatarString, gif);
        com.pelridor.erban.utils.CountryUtils.setCountryIcon(this.ivCountry, country, uid);
        this.ivPassword.setVisibility(ivPasswordAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        this.civAvatar.setVisibility(civAvatarAndroidVisibilityVISIBLEAndroidVisibilityGONE);
        com.pelridor.erban.bindadapter.ViewAdapter.setImgUrl(this.civAvatar, iconList, null, false, false);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvOnlineCount, onlineCountAndroidStringEmpty);
        com.pelridor.erban.bindadapter.ViewAdapter.setImgUrl(this.ivLevel, levelInt);
        // The room's pattern id is passed to RoomViewHelper, which sets up modelView.
        com.pelridor.erban.utils.RoomViewHelper.setRoomModel(this.modelView, patternId);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNotice, roomNoticeTvNoticeAndroidStringRoomTopicDef);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleString);
        // The colour was resolved earlier from highLevel, using the title view's resources.
        this.tvTitle.setTextColor(tvTitleAndroidColorColor272727AndroidColorColorD6ec65);
    }
  }
}
