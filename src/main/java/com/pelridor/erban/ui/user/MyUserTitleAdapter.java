/*
 * Binds one UserTitle per row of a list: each row shows the title's picture or SVGA animation, its
 * name, its days left and a "use" button. The layout id comes from the constructor, and the
 * showUseButton flag decides both whether the button shows and whether an in-use title gets its
 * highlight. Every picture and the name can switch to an alternate "A" variant when ConfigUtil's
 * alternate-content flag is on. Taps on the button are only registered here; the adapter's
 * item-child click listener handles them.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lions.mobile.R;
import com.pelridor.erban.avroom.widget.UserTitleView;
import com.pelridor.xchat_core.user.bean.UserTitle;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class MyUserTitleAdapter extends BaseQuickAdapter<UserTitle, BaseViewHolder> {

    /**
     * Set from the constructor. When false the button is gone and no row gets the in-use
     * highlight, because the highlight check also needs this flag.
     */
    private boolean showUseButton = true;

    public MyUserTitleAdapter(int layoutResId, boolean showUseButton) {
        super(layoutResId);
        this.showUseButton = showUseButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserTitle item) {
        UserTitleView userTitleView = helper.getView(R.id.user_title_view);
        View bgRoot = helper.getView(com.pelridor.erban.R.id.bg_root);
        ImageView ivBgSelectIcon = helper.getView(com.pelridor.erban.R.id.iv_bg_select_icon);
        TextView tvTime = helper.getView(com.pelridor.erban.R.id.tv_time);
        TextView tvUse = helper.getView(com.pelridor.erban.R.id.tv_use);
        TextView userTitleName = helper.getView(com.pelridor.erban.R.id.user_title_name);
        // Makes tv_use a child click target, so a tap on it goes to the adapter's item-child click
        // listener and not to the row's item click.
        helper.addOnClickListener(com.pelridor.erban.R.id.tv_use);
        if (showUseButton) {
            tvUse.setVisibility(View.VISIBLE);
        } else {
            tvUse.setVisibility(View.GONE);
        }

        // Dynamic titles play an SVGA from the second URL pair; static titles load the first pair
        // as an image. In either pair the A URL replaces the default only when alternate content
        // is on and the A URL is non-empty, so an empty A URL falls back to the default.
        if (item.isDynamic()) {
            String url = item.getPicUrlTwo();
            if (ConfigUtil.INSTANCE.useAlternateContent() && !item.getPicUrlTwoA().isEmpty()) {
                url = item.getPicUrlTwoA();
            }
            userTitleView.playSvga(url);
        } else {
            String url = item.getPicUrl();
            if (ConfigUtil.INSTANCE.useAlternateContent() && !item.getPicUrlA().isEmpty()) {
                url = item.getPicUrlA();
            }
            userTitleView.showImage(url);
        }

        // An in-use title gets the highlighted background, the select icon and a label dimmed to
        // 0.2 alpha. Any other row, or every row when the button is hidden, is reset to the plain
        // background and full alpha, which clears state left on recycled views.
        if (item.isUse() && showUseButton) {
            ivBgSelectIcon.setVisibility(View.VISIBLE);
            bgRoot.setBackgroundResource(com.pelridor.erban.R.drawable.shape_use_title_bg);
            tvUse.setAlpha(0.2f);
            tvUse.setText(mContext.getString(com.pelridor.erban.R.string.keepsake_using));
        } else {
            bgRoot.setBackgroundResource(com.pelridor.erban.R.drawable.shape_white_15);
            tvUse.setAlpha(1);
            ivBgSelectIcon.setVisibility(View.GONE);
            tvUse.setText(mContext.getString(com.pelridor.erban.R.string.up_medal));
        }
        // Unlike the pictures, the name takes the A variant whenever alternate content is on, with
        // no empty check.
        if (ConfigUtil.INSTANCE.useAlternateContent()) {
            userTitleName.setText(item.getUserTitleNameA());
        } else {
            userTitleName.setText(item.getUserTitleName());
        }

        tvTime.setVisibility(View.VISIBLE);
        // The remaining-day count is turned into a string and passed as the format argument of
        // room_background_d. The time text is shown on every row.
        tvTime.setText(mContext.getString(com.pelridor.erban.R.string.room_background_d, item.getSurplusDay() + ""));
    }
}
