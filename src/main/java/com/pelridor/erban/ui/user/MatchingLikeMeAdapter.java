/*
 * Adapts a list of MateUserInfo to rows that show an avatar, an age badge styled by gender, a
 * "new" marker and a country flag. Each row has like and unlike buttons. Their clicks are passed
 * with that row's user to a listener set from outside.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualerix.module_base.util.DrawableUtils;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.MateUserInfo;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.List;

public class MatchingLikeMeAdapter extends BaseQuickAdapter<MateUserInfo, BaseViewHolder> {
    /**
     * Stays null until setLikeActionListener is called; until then, button clicks do nothing.
     */
    private LikeMeActionListener actionListener;

    public MatchingLikeMeAdapter(List<MateUserInfo> data) {
        super(R.layout.matching_like_me_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MateUserInfo user) {
        // Click handlers are set again on every bind, so a recycled row always reports the user it
        // now shows.
        helper.getView(R.id.tv_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onLike(user);
                }
            }
        });
        helper.getView(R.id.unLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onUnLike(user);
                }
            }
        });
        ImageView ivAvatar = helper.getView(R.id.iv_avatar);
        ImageLoadUtils.loadImageFit(mContext, user.getAvatar(), ivAvatar);
        TextView tvAge = helper.getView(R.id.tv_birth);
        tvAge.setText(String.valueOf(user.getAge()));
        int sexDrawableId;
        // Gender 1 gets the male badge background and icon; any other value gets the female ones.
        if (1 == Integer.valueOf(user.getGender())) {
            tvAge.setBackgroundResource(R.drawable.bg_mate_man_brith);
            sexDrawableId = R.drawable.mate_male22;
        } else {
            tvAge.setBackgroundResource(R.drawable.bg_mate_brith);
            sexDrawableId = R.drawable.mate_woman22;
        }
        // 从右到左布局时图标放在右侧
        if (ConfigUtil.LocaleHelper.isRtl()) {
            tvAge.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(mContext, sexDrawableId), null);
        } else {
            tvAge.setCompoundDrawables(DrawableUtils.loadDrawable(mContext, sexDrawableId), null, null, null);
        }
        ImageView ivCountry = helper.getView(R.id.iv_country);
        // The marker is set both ways because recycled rows would otherwise keep the previous
        // user's state.
        if (user.isNew()) {
            helper.getView(R.id.iv_new).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_new).setVisibility(View.GONE);
        }
        CountryRegionInfo countryInfo = CountryUtils.getCountryOrDefault(mContext, user.getRegion(), user.getUid());//获取国家实体
        if (countryInfo != null) {
            int countryId = mContext.getResources().getIdentifier(countryInfo.getNationFlagStr(),
                    "mipmap", mContext.getApplicationContext().getPackageName());//根据国旗图片名称查找本地的国家图片id
            if (countryId == 0) {
                countryId = R.mipmap.ic_cn;//没有则给默认图
            }
            ivCountry.setImageResource(countryId);
        } else {
            ivCountry.setImageDrawable(null);
        }
    }

    public void setLikeActionListener(LikeMeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Receives the row's user when its like or unlike button is tapped.
     */
    public interface LikeMeActionListener {
        void onUnLike(MateUserInfo user);

        void onLike(MateUserInfo user);
    }
}
