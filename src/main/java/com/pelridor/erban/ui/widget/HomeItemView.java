/*
 * Renders one room tile in a home list and opens that room when the tile is tapped. The
 * constructor inflates the tile layout into this RelativeLayout, caches the child views and the
 * corner radius, and registers the view as its own click listener. bindData fills the title,
 * online count, lock badge, tag label and cover from a HomeRoom, and stores the room in mHomeRoom.
 * onClick reads mHomeRoom to start AVRoomActivity with the room's uid. Each non-null bind sets the
 * visibility of the lock and the label again, so a reused tile shows no leftover badge from an
 * earlier room.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.netease.nim.uikit.glide.GlideApp;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.utils.RoomViewHelper;
import com.pelridor.xchat_core.home.HomeRoom;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class HomeItemView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    // views
    private TextView mTvOnlineNumber;
    private TextView mTvTitle;
    private ImageView mIvLockBg;
    private TextView mIvTabLabel;
    private SquareImageView mIvCover;
    private ImageView mIvTabCategory;

    /**
     * Room last passed to bindData, possibly null; onClick reads it, so a tile bound to null
     * ignores taps.
     */
    private HomeRoom mHomeRoom;

    /**
     * Corner radius in pixels, used only for the rounded default cover when the room has no
     * avatar.
     */
    private int mRound;

    private int mTagHeight; // 标签的高度

    private int mBadgeHeight; // 角标的高度

    public HomeItemView(Context context) {
        this(context, null);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        inflate(context, R.layout.list_item_home_layout, this);

        mIvCover = (SquareImageView) findViewById(R.id.iv_cover);
        mIvTabCategory = (ImageView) findViewById(R.id.iv_tab_category);
        mIvLockBg = (ImageView) findViewById(R.id.lock_bg);
        mTvTitle = (TextView) findViewById(R.id.title);
        mIvTabLabel = (TextView) findViewById(R.id.iv_tab_label);
        mTvOnlineNumber = (TextView) findViewById(R.id.tv_online_number);

        mRound = context.getResources().getDimensionPixelOffset(R.dimen.common_cover_round_size);

        mTagHeight = (int) context.getResources().getDimension(R.dimen.tag_height);
        mBadgeHeight = (int) context.getResources().getDimension(R.dimen.badge_tab_category_height);

        setOnClickListener(this);
    }

    public void bindData(HomeRoom homeRoom) {
        this.mHomeRoom = homeRoom;
        if (mHomeRoom == null) {
            // INVISIBLE rather than GONE keeps the tile's space in the layout, so neighbouring
            // items keep their positions.
            setVisibility(INVISIBLE);
            return;
        }

        setVisibility(VISIBLE);
        mTvOnlineNumber.setText(
                getResources().getString(R.string.online_number, homeRoom.getOnlineNum()));

        mTvTitle.setText(homeRoom.getTitle());
        // 房间是否带密码
        mIvLockBg.setVisibility(!TextUtils.isEmpty(homeRoom.getRoomPwd()) ? VISIBLE : View.GONE);

        // Only a positive tagId shows a label; its text and colour come from the room-tag entry
        // looked up in VersionsCore.
        if (homeRoom.tagId > 0) { // 展示标签
            mIvTabLabel.setVisibility(VISIBLE);
            RoomTag roomTag = CoreManager.getCore(VersionsCore.class).getRoomTagColor(homeRoom.tagId);
            String colorStr = roomTag.getColour();
            // Overseas locales show getName_a, all others getName.
            if (ConfigUtil.LocaleHelper.isOverseas()){
                mIvTabLabel.setText(roomTag.getName_a());
            }else {
                mIvTabLabel.setText(roomTag.getName());
            }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; the
            // corner radius is 3dp converted to pixels, e.g. 6 px at density 2.
            mIvTabLabel.setBackground(RoomViewHelper.createRoundedDrawable(DensityUtil.dp2px(3f), Color.parseColor(colorStr), true, 0));
        } else { // 不展示标签
            mIvTabLabel.setVisibility(INVISIBLE);
        }

        if (!TextUtils.isEmpty(homeRoom.getAvatar())) {
            ImageLoadUtils.loadSquareCover(mContext, homeRoom.getAvatar(), mIvCover);
        } else {
            // Without an avatar the local default image is shown, center-cropped and rounded with
            // mRound.
            GlideApp.with(mContext).load(R.drawable.ic_default_data)
                    .placeholder(R.drawable.ic_default_data).transforms(new CenterCrop(), new RoundedCorners(mRound)).into(mIvCover);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before any bind, or after binding null, do nothing.
        if (null != mHomeRoom) {
            AVRoomActivity.start(mContext, mHomeRoom.getUid());
        }
    }
}
