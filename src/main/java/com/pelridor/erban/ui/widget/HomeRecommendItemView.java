/*
 * Renders one recommended-room card on the home screen from a HomeRoom. Every constructor routes
 * to init, which inflates the card layout into this RelativeLayout and caches its children.
 * setData then fills the title, online count, lock badge, a rotating background, a round small
 * avatar and the cover. The type argument picks one of five background drawables by remainder, so
 * consecutive values cycle through them.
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

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.home.HomeRoom;

/**
 * <p> 首页 推荐房间条目
 *
 */
public class HomeRecommendItemView extends RelativeLayout {

    private Context mContext;
    private ImageView mIvCover;
    private TextView mTvTitle;
    private TextView mTvOnlineNumber;
    private ImageView mIvSmallCover;
    private View mNormalBg;
    private View mLockBg;

    public HomeRecommendItemView(Context context) {
        this(context, null);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * This four-argument RelativeLayout constructor exists only from API level 21.
     */
    public HomeRecommendItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.home_hot_recommend_item_layout, this);

        mIvCover = (ImageView) findViewById(R.id.cover);
        mNormalBg = findViewById(R.id.normal_bg);
        mLockBg = findViewById(R.id.lock_bg);
        mIvSmallCover = (ImageView) findViewById(R.id.iv_small_cover);
        mTvTitle = (TextView) findViewById(com.lions.mobile.R.id.tv_title);
        mTvOnlineNumber = (TextView) findViewById(R.id.online_number);
    }

    public void setData(HomeRoom homeRoom, int type) {
        // A null room returns before touching any view, so the card keeps whatever it last showed.
        if (homeRoom == null) return;
        mTvOnlineNumber.setText(mContext.getString(R.string.online_number_text, homeRoom.getOnlineNum()));
        mTvTitle.setText(homeRoom.getTitle());
        // 带密码的房间
        mLockBg.setVisibility(!TextUtils.isEmpty(homeRoom.getRoomPwd()) ? VISIBLE : View.GONE);

        // Maps type to 0..4, e.g. type 7 gives 2 and the third background; a negative type gives a
        // negative remainder, matches no branch and leaves the previous background in place.
        int posYu = type % 5;
        if (posYu == 0) {
            // 展示第一背景图
            mNormalBg.setBackgroundResource(R.drawable.bg_home_recommend_1);
        } else if (posYu == 1) {
            // 展示第二背景图
            mNormalBg.setBackgroundResource(R.drawable.bg_home_recommend_2);
        } else if (posYu == 2) {
            // 展示第三背景图
            mNormalBg.setBackgroundResource(R.drawable.bg_home_recommend_3);
        } else if (posYu == 3) {
            // 展示第四背景图
            mNormalBg.setBackgroundResource(R.drawable.bg_home_recommend_4);
        } else if (posYu == 4) {
            // 展示第五背景图
            mNormalBg.setBackgroundResource(R.drawable.bg_home_recommend_5);
        }

        if (!TextUtils.isEmpty(homeRoom.getAvatar())) {
            // Clears the background colour behind the avatar before Glide loads it circle-cropped,
            // with the default avatar as placeholder and on error.
            mIvSmallCover.setBackgroundColor(Color.TRANSPARENT);
            GlideApp.with(mContext)
                    .load(homeRoom.getAvatar())
                    .transform(new CircleCrop())
                    .placeholder(R.drawable.ic_default_avatar)
                    .error(R.drawable.ic_default_avatar)
                    .into(mIvSmallCover);
        } else {
            // Without an avatar URL the default avatar is set directly, and the small cover's
            // background is not changed.
            mIvSmallCover.setImageResource(R.drawable.ic_default_avatar);
        }

        // 封面
        if (!TextUtils.isEmpty(homeRoom.getAvatar())) {
            // The large cover is loaded from the same avatar URL as the small avatar above.
            ImageLoadUtils.loadSquareCover(mContext, homeRoom.getAvatar(), mIvCover);
        } else {
            mIvCover.setImageResource(R.drawable.ic_default_data);
        }

    }
}
