/*
 * Fills a room history list item from one RoomHistoryInfo. setRoomHistoryInfo, or setVariable with
 * id 13, stores the info, sets dirty bit 0x1 and schedules a rebind. executeBindings then reads
 * every field once, turns the fields into text, colours and visibilities, and pushes them to the
 * views through ViewAdapter, CountryUtils, RoomEffectHelper and RoomViewHelper. The dirty bitmask
 * is shared state guarded by synchronized(this), and invalidateAll sets bit 0x2 so that a full
 * pass runs even without a new info. A null info leaves every derived value at its default, so the
 * views are still written rather than skipped.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.ViewAdapter;
import com.pelridor.erban.chatroom.message.RoomEffectHelper;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.room.RoomModelView;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.erban.utils.RoomViewHelper;
import com.pelridor.xchat_core.room.bean.RoomHistoryInfo;

public class RoomHistoryItemBinding extends RoomHistoryBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views with no binding expression take slots 13 to 18, after the expression-bound slots 0
        // to 12; the size 19 given to mapBindings must exceed 18.
        sViewsWithIds.put(R.id.topView, 13);
        sViewsWithIds.put(R.id.cv_iv_cover, 14);
        sViewsWithIds.put(R.id.ll_tab, 15);
        sViewsWithIds.put(R.id.tv_room_counts, 16);
        sViewsWithIds.put(R.id.svga_online, 17);
        sViewsWithIds.put(R.id.v_bottom, 18);
    }

    /**
     * These four views are held here rather than passed to the parent constructor. They are
     * assigned from slots 0, 12, 7 and 9 before invalidateAll runs, and executeBindings
     * dereferences each of them.
     */
    @Nullable
    private final RelativeLayout mRootLayout;
    @Nullable
    private final RoomModelView mRoomModelView;
    @Nullable
    private final TextView mTvOnlineNum;
    @Nullable
    private final SVGAImageView mSvgaOnline;
    private long mDirtyFlags;

    public RoomHistoryItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private RoomHistoryItemBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the order of the parent constructor's parameters; each cast fails
        // with ClassCastException if the view type in the layout changes.
        super(bindingComponent, root, 0
                , (CardView) bindings[14]
                , (ImageView) bindings[1]
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (LinearLayout) bindings[15]
                , (ImageView) bindings[2]
                , (CircleImageView) bindings[10]
                , (SVGAImageView) bindings[17]
                , (View) bindings[13]
                , (TextView) bindings[3]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[16]
                , (TextView) bindings[8]
                , (TextView) bindings[11]
                , (View) bindings[18]);
        this.mDirtyFlags = -1L;
        this.imageOne.setTag(null);
        this.imageTwo.setTag(null);
        this.imageThree.setTag(null);
        this.imageFour.setTag(null);
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mTvOnlineNum = (TextView) bindings[12];
        this.mTvOnlineNum.setTag(null);
        this.mSvgaOnline = (SVGAImageView) bindings[7];
        this.mSvgaOnline.setTag(null);
        this.mRoomModelView = (RoomModelView) bindings[9];
        this.mRoomModelView.setTag(null);
        this.avatarView.setTag(null);
        this.textOne.setTag(null);
        this.textTwo.setTag(null);
        this.textThree.setTag(null);
        this.textFour.setTag(null);
        setRootTag(root);
        // The first pass runs with a null info, so the views get default values: imageFour and
        // textTwo hidden and the title in color_272727.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 13 is accepted; other ids return false and leave mRoomInfo untouched.
        if (13 == variableId) {
            setRoomHistoryInfo((RoomHistoryInfo) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setRoomHistoryInfo(@Nullable RoomHistoryInfo roomHistoryInfo) {
        this.mRoomInfo = roomHistoryInfo;
        synchronized (this) {
            // Bit 0x1 marks the info as changed; requestRebind schedules the pass rather than
            // running it at once.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at defaults so that a null info still yields values for the view writes
        // below.
        RoomHistoryInfo roomInfo = this.mRoomInfo;
        String roomInfoCountry = null;
        String roomInfoRoomNotice = null;
        int roomInfoRoomLev = 0;
        boolean roomInfoGifEq1 = false;
        int parentPatternIdVisibility = 0;
        boolean roomNoticeEmpty = false;
        int pwdVisibility = 0;
        String roomInfoTitle = null;
        int roomInfoRoomPatternId = 0;
        int iconListVisibility = 0;
        String roomInfoAvatar = null;
        String roomIdText = null;
        int titleColor = 0;
        long roomInfoUid = 0;
        String onlineNumText = null;
        int roomActLiveVisibility = 0;
        String roomInfoIconList = null;
        String roomNoticeText = null;

        if ((dirtyFlags & 0x3L) != 0) {
            String roomInfoRoomPwd = null;
            int roomInfoGif = 0;
            boolean roomInfoRoomActLive = false;
            int roomInfoParentPatternId = 0;
            int roomInfoOnlineNum = 0;
            long roomInfoRoomId = 0;

            // Without an info every getter is skipped; for example, roomId stays 0, so textThree
            // shows "0".
            if (roomInfo != null) {
                roomInfoRoomPwd = roomInfo.getRoomPwd();
                roomInfoTitle = roomInfo.getTitle();
                roomInfoGif = roomInfo.getGif();
                roomInfoCountry = roomInfo.getCountry();
                roomInfoRoomActLive = roomInfo.isRoomActLive();
                roomInfoRoomLev = roomInfo.getRoomLev();
                roomInfoParentPatternId = roomInfo.getParentPatternId();
                roomInfoUid = roomInfo.getUid();
                roomInfoOnlineNum = roomInfo.getOnlineNum();
                roomInfoAvatar = roomInfo.getAvatar();
                roomInfoRoomPatternId = roomInfo.getRoomPatternId();
                roomInfoIconList = roomInfo.getIconList();
                roomInfoRoomId = roomInfo.getRoomId();
                roomInfoRoomNotice = roomInfo.getRoomNotice();
            }
            // These branch bits go only into the local copy, after mDirtyFlags has already been
            // cleared, so they do not carry over to later passes.
            if ((dirtyFlags & 0x3L) != 0) {
                if (roomInfoRoomActLive) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // A null password counts as length 0, the same as an empty one, so both hide
            // imageFour; "1234" gives 4 and shows it.
            int pwdLength = roomInfoRoomPwd != null ? roomInfoRoomPwd.length() : 0;
            // Only gif == 1 gives true for the avatar's setImgUrl call; 0 or 2 gives false.
            roomInfoGifEq1 = roomInfoGif == 1;
            roomActLiveVisibility = roomInfoRoomActLive ? View.VISIBLE : View.GONE;
            // Level 9 gives true and selects the highlight colour below; level 8 gives false.
            boolean roomLevAtLeast9 = roomInfoRoomLev >= 9;
            boolean parentPatternIdEq1 = roomInfoParentPatternId == 1;
            // The count is joined with a string resource read through mTvOnlineNum's resources, so
            // that view must already be assigned; 25 becomes "25" followed by that resource's
            // text.
            onlineNumText = roomInfoOnlineNum + mTvOnlineNum.getResources().getString(R.string.empty);
            // String concatenation turns the long id into decimal text, so 10023 becomes "10023".
            roomIdText = "" + roomInfoRoomId;
            if ((dirtyFlags & 0x3L) != 0) {
                if (roomLevAtLeast9) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (parentPatternIdEq1) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            int iconListLength = roomInfoIconList != null ? roomInfoIconList.length() : 0;
            int roomNoticeLength = roomInfoRoomNotice != null ? roomInfoRoomNotice.length() : 0;
            boolean pwdEmpty = pwdLength == 0;
            // rooms of level 9 and above get a highlighted title
            titleColor = roomLevAtLeast9
                    ? getColorFromResource(textOne, R.color.color_D6EC65)
                    : getColorFromResource(textOne, R.color.color_272727);
            // A parent pattern id of 1 shows mSvgaOnline and any other id hides it, but
            // playPatternEffect is still called on it below.
            parentPatternIdVisibility = parentPatternIdEq1 ? View.VISIBLE : View.GONE;
            boolean iconListEmpty = iconListLength == 0;
            // A null or empty notice is recorded here so that the default topic text can be chosen
            // after this block.
            roomNoticeEmpty = roomNoticeLength == 0;
            if ((dirtyFlags & 0x3L) != 0) {
                if (pwdEmpty) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (iconListEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (roomNoticeEmpty) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            pwdVisibility = pwdEmpty ? View.GONE : View.VISIBLE;
            iconListVisibility = iconListEmpty ? View.GONE : View.VISIBLE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // A null or empty notice falls back to R.string.room_topic_def, read through
            // textFour's resources; a notice of "Hi" is shown as it is.
            roomNoticeText = roomNoticeEmpty
                    ? textFour.getResources().getString(R.string.room_topic_def)
                    : roomInfoRoomNotice;
        }

        // All views are rewritten together on either bit, so a change to any one field refreshes
        // the whole item.
        if ((dirtyFlags & 0x3L) != 0) {
            ViewAdapter.setImgUrl(this.imageOne, roomInfoAvatar, roomInfoGifEq1);
            ViewAdapter.setImgUrl(this.imageTwo, roomInfoRoomLev);
            CountryUtils.setCountryIcon(this.imageThree, roomInfoCountry, roomInfoUid);
            this.imageFour.setVisibility(pwdVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mTvOnlineNum, onlineNumText);
            this.mSvgaOnline.setVisibility(parentPatternIdVisibility);
            // The whole info, possibly null, is handed to the effect helper after the visibility
            // has been set.
            RoomEffectHelper.playPatternEffect(this.mSvgaOnline, roomInfo);
            RoomViewHelper.setRoomModel(this.mRoomModelView, roomInfoRoomPatternId);
            // A non-empty icon list string shows avatarView, and a null or empty one hides it; the
            // image call passes false as the third argument, unlike imageOne, which passes the gif
            // == 1 result.
            this.avatarView.setVisibility(iconListVisibility);
            ViewAdapter.setImgUrl(this.avatarView, roomInfoIconList, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textOne, roomInfoTitle);
            this.textOne.setTextColor(titleColor);
            this.textTwo.setVisibility(roomActLiveVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textThree, roomIdText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textFour, roomNoticeText);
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
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
