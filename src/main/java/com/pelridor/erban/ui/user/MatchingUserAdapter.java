/*
 * Binds each MateUserInfo to a grid cell showing the nickname, avatar, an age badge styled by
 * gender, and a country flag. Taps on the cell and on its chat button go to a single
 * OnItemActionListener set through setListener; with no listener set, taps do nothing. Both click
 * handlers are set again on every bind, so a recycled cell always reports the item it currently
 * shows.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qualerix.module_base.util.DrawableUtils;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.MateUserInfo;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;

import java.util.List;

public class MatchingUserAdapter extends BaseQuickAdapter<MateUserInfo, BaseViewHolder> {

    private OnItemActionListener listener;

    public MatchingUserAdapter(@Nullable List<MateUserInfo> data) {
        super(R.layout.matching_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MateUserInfo item) {
        // The handler captures this bind's item. Because it is replaced on each convert, a
        // recycled view never reports the item it held before.
        helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
        helper.getView(R.id.to_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onChatClick(item);
                }
            }
        });
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getNick());
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoadUtils.loadImageFit(mContext, item.getAvatar(), avatar);
        TextView birth = helper.getView(R.id.tv_birth);
        // The badge shows the age as plain text.
        birth.setText(String.valueOf(item.getAge()));
        int resId;
        // A gender value of 1 selects the male badge background and icon; any other value selects
        // the female ones.
        if (1 == Integer.valueOf(item.getGender())) {
            birth.setBackgroundResource(R.drawable.bg_mate_man_brith);
            resId = R.drawable.mate_male22;
        } else {
            birth.setBackgroundResource(R.drawable.bg_mate_brith);
            resId = R.drawable.mate_woman22;
        }
        // Gender icon goes on the trailing side for right-to-left layouts
        if (LocaleHelper.INSTANCE.isRtl()) {
            birth.setCompoundDrawables(null, null, DrawableUtils.loadDrawable(mContext, resId), null);
        } else {
            birth.setCompoundDrawables(DrawableUtils.loadDrawable(mContext, resId), null, null, null);
        }
        ImageView countryImage = helper.getView(R.id.iv_country);
        // The country is resolved from the user's region, with the uid also passed in. A null
        // result clears the flag further down.
        CountryRegionInfo cc = CountryUtils.getCountryOrDefault(mContext, item.getRegion(), item.getUid());
        if (cc != null) {
            // The flag is looked up by name among the app's mipmap resources. getIdentifier
            // returns 0 when no resource has that name, and ic_cn is used in that case.
            int res = mContext.getResources().getIdentifier(cc.getNationFlagStr(), "mipmap",
                    mContext.getApplicationContext().getPackageName());
            if (res == 0) {
                res = R.mipmap.ic_cn;
            }
            countryImage.setImageResource(res);
        } else {
            // Clears the flag so a recycled cell does not keep the previous user's flag.
            countryImage.setImageDrawable(null);
        }
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {

        void onItemClick(MateUserInfo mateUserInfo);

        void onChatClick(MateUserInfo mateUserInfo);
    }
}
