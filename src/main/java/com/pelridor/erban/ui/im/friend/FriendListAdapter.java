/*
 * Binds each UserInfo into a user-card row. It wires the avatar tap to the user page, starts the
 * online indicator, colours the name by VIP grade, fills a row of badge icons, switches the name
 * highlight on or off and picks a VIP badge drawable by name. Every branch sets its views both
 * ways, so a recycled row never keeps state from an earlier user. The online area is registered as
 * a child click, so the owning list can react to it.
 */
package com.pelridor.erban.ui.im.friend;

import android.graphics.drawable.Animatable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.orhanobut.logger.Logger;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.UserCardBaseBinding;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.GradeColorUtils;

public class FriendListAdapter extends BaseAdapter<UserInfo> {


    public FriendListAdapter(int layoutResId, int variableId) {
        super(layoutResId, variableId);
    }

    /**
     * The uid is turned into text by concatenation so it can be compared with the fixed id string.
     */
    private void onAvatarClick (UserInfo userInfo,View v){

            // the official account has no user page
            if ("90000000".equals("" + userInfo.getUid())) {
                return;
            }
            NewUserInfoActivity.Companion.start(mContext,userInfo.getUid());
    }

    @Override
    protected void convert(BindingViewHolder helper, UserInfo item) {
        super.convert(helper, item);

        UserCardBaseBinding userCardBinding = (UserCardBaseBinding) helper.getBinding();

        // The listener is set again on each bind so that it captures this row's item and not the
        // one the recycled view showed before.
        userCardBinding.avatarView.setOnClickListener(v -> onAvatarClick(item,v));

        // This assumes the indicator's drawable is Animatable; any other drawable would throw a
        // ClassCastException here.
        Animatable anim = (Animatable) ((ImageView) helper.itemView.findViewById(R.id.iv_user_online)).getDrawable();
        anim.start();
        // Taps on the online area go to the adapter's item-child click listener and not to the
        // item click.
        helper.addOnClickListener(R.id.ll_online);
        HighlightTextView userNameView = helper.itemView.findViewById(R.id.tv_userName);
        ImageView imageView = helper.itemView.findViewById(R.id.iv_official);
        // A grade above 0 uses the grade colour; 0 or below falls back to the default dark text.
        if (item.getVipGrade() > 0) {
            userNameView.setTextColor(ContextCompat.getColor(mContext, GradeColorUtils.getGradeColorRes(item.getVipGrade())));
        } else {
            userNameView.setTextColor(ContextCompat.getColor(mContext, R.color.text_1A1A1A));
        }

        if (item.getIconList() != null && item.getIconList().size() > 0) {
            // One params object is shared by every icon: the width wraps, the height is 15dp and
            // there is a 5dp start margin.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtil.dip2px(mContext, 15.0));
            llp.setMarginStart(ScreenUtil.dip2px(5));
            // The row is cleared before adding, so a recycled row does not pile up icons from
            // earlier binds.
            userCardBinding.firstRow.removeAllViews();
            for (int i = 0; i < item.getIconList().size(); i++) {
                ImageView iconView = new ImageView(mContext);
                iconView.setLayoutParams(llp);
                // Each entry goes through AppConfig.toIconUrl before it is loaded as an image.
                ImageLoadUtils.loadImageFit(mContext, AppConfig.toIconUrl(item.getIconList().get(i)), iconView);
                userCardBinding.firstRow.addView(iconView);
            }
            userCardBinding.firstRow.setVisibility(View.VISIBLE);
        } else {
            userCardBinding.firstRow.removeAllViews();
            userCardBinding.firstRow.setVisibility(View.GONE);
        }
        // For example, svip 3 with vip 1 starts the effect, while svip 2, or vip 0, stops it; the
        // explicit stop resets recycled rows.
        if (item.getSvipGrade() > 2 && item.getVipGrade() > 0) {
            userNameView.getHighlightAnimHolder().startHighlightEffect();
        } else {
            userNameView.getHighlightAnimHolder().stopHighlightEffect();
        }
        ImageView userVipView = helper.itemView.findViewById(R.id.user_vip);
        if (item.getVipGrade() == 0) {
            userVipView.setVisibility(View.GONE);
        } else {
            userVipView.setVisibility(View.VISIBLE);
            // The grade is capped at 8 and written back into the item, so grade 11 shows the
            // "vip8" drawable.
            if (item.getVipGrade() > 8) {
                item.setVipGrade(8);
            }
            try {
                // The drawable is looked up by name, so grade 3 resolves "vip3" in this package;
                // any exception from the lookup or from setting the image is only logged.
                int resId = mContext.getResources().
                        getIdentifier("vip" + item.getVipGrade(), "drawable", mContext.getPackageName());
                userVipView.setImageResource(resId);
            } catch (Exception e) {
                Logger.d("资源图片不存在");
            }
        }

    }
}
