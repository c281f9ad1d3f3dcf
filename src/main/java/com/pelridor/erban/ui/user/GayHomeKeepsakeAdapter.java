/*
 * Fills keepsake rows with a locale-dependent name, the keepsake graphic, its gold price and a day
 * count. It styles an operation label by the item's state: in use, not in use with days left, or
 * out of days. The label's click is registered as a child click, so the adapter's item-child
 * listener receives it. setShowOperation only hides or shows that label.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class GayHomeKeepsakeAdapter extends BaseQuickAdapter<KeepsakeShow, GayHomeKeepsakeAdapter.ViewHolder> {

    private int status = 0;
    /**
     * Defaults to false, so the operation label stays hidden until setShowOperation(true) is
     * called and rows are bound again.
     */
    private boolean showOperation;

    public GayHomeKeepsakeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(ViewHolder helper, KeepsakeShow item) {
        // Sends taps on the operation label to the adapter's child-click listener rather than
        // handling them here.
        helper.addOnClickListener(R.id.gay_tv_op);
        // The alternate locale shows getKeepsakeNameA; every other locale uses getKeepsakeName.
        if (ConfigUtil.LocaleHelper.isAlternateLocale()) {
            helper.tv_keepsake_name.setText(item.getKeepsakeNameA());
        } else {
            helper.tv_keepsake_name.setText(item.getKeepsakeName());
        }
        helper.keepsake_view.setKeepsake(item);
        helper.tv_sweet.setText(item.getGoldPrice() + "");
        if (!showOperation) {
            helper.tv_op.setVisibility(View.GONE);
        } else {
            helper.tv_op.setVisibility(View.VISIBLE);
        }
        // Every branch below sets tv_day visibility, the root background, and the label's colour,
        // text and background, so a recycled row never keeps styling from its previous item.
        // Example: use false with day 3 shows "3" followed by the tian string and the keepsake_use
        // label, while use false with day 0 hides the count and shows keepsake_close in
        // color_BCBBC7.
        if (item.getUse()) {
            helper.rl_keepsake_root.setBackgroundResource(R.drawable.shape_keep_root_bg_use);
            helper.tv_day.setVisibility(View.VISIBLE);
            helper.tv_day.setText(item.getDay() + mContext.getString(R.string.tian));
            helper.tv_op.setTextColor(ContextCompat.getColor(mContext, R.color.color_8F3AFF));
            helper.tv_op.setText(mContext.getString(R.string.keepsake_using));
            helper.tv_op.setBackgroundResource(R.drawable.shape_keep_using);
        } else {
            // Zero or negative days fall through to the closed style.
            if (item.getDay() > 0) {
                helper.tv_day.setVisibility(View.VISIBLE);
                helper.tv_day.setText(item.getDay() + mContext.getString(R.string.tian));
                helper.rl_keepsake_root.setBackgroundResource(R.drawable.shape_keep_root_bg);
                helper.tv_op.setTextColor(ContextCompat.getColor(mContext, R.color.color_8F3AFF));
                helper.tv_op.setText(mContext.getString(R.string.keepsake_use));
                helper.tv_op.setBackgroundResource(R.drawable.shape_keep_unuse);
            } else {
                helper.tv_day.setVisibility(View.GONE);
                helper.rl_keepsake_root.setBackgroundResource(R.drawable.shape_keep_root_bg);
                helper.tv_op.setTextColor(ContextCompat.getColor(mContext, R.color.color_BCBBC7));
                helper.tv_op.setText(mContext.getString(R.string.keepsake_close));
                helper.tv_op.setBackgroundResource(R.drawable.shape_keep_close);
            }
        }
    }

    /**
     * Only stores the flag; rows already on screen keep their label visibility until they are
     * bound again.
     */
    public void setShowOperation(boolean showOperation) {
        this.showOperation = showOperation;
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.gay_rl_keepsake_root)
        View rl_keepsake_root;
        @BindView(R.id.gay_user_keepsake_view)
        KeepsakeView keepsake_view;
        @BindView(R.id.gay_tv_keepsake_name)
        TextView tv_keepsake_name;
        @BindView(R.id.gay_tv_sweet)
        TextView tv_sweet;
        @BindView(R.id.gay_tv_op)
        TextView tv_op;
        @BindView(R.id.gay_tv_day)
        TextView tv_day;

        public ViewHolder(View view) {
            super(view);
            // Fills the annotated fields through the matching _ViewBinding class before convert
            // reads them.
            ButterKnife.bind(this, view);

        }
    }
}
