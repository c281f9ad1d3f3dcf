/*
 * Lists relationship users as avatars and enlarges the one at selectedPosition. convert loads each
 * avatar and sizes it by comparing the row's adapter position with the selection;
 * setSelectedPosition stores a new index and rebinds all rows, so both the old and new avatars
 * resize.
 */
package com.pelridor.erban.ui.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.RelationshipUser;

/**
 * <p> CP主页适配器</p>
 *
 */
public class CpHomeAdapter extends BaseQuickAdapter<RelationshipUser, CpHomeAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first avatar is enlarged before any selection is made.
     */
    private int selectedPosition;  // 选中的头像游标

    /**
     * @param layoutResId The layout resource id of each item.
     */
    public CpHomeAdapter(int layoutResId) {
        super(layoutResId);
        selectedPosition = 0;
    }

    @Override
    protected void convert(ViewHolder helper, RelationshipUser item) {
        ImageLoadUtils.loadImageFit(mContext, item.getAvatar(), helper.civ_avatar);
        // The selected avatar gets the 62dp size and every other avatar 47dp, both converted to
        // pixels for the current density.
        int normalSize = DensityUtil.dp2px(62.0F);
        int selectSize = DensityUtil.dp2px(47.0F);

        // An out-of-range index, such as -1, matches no row and leaves every avatar at 47dp.
        if (selectedPosition == helper.getAdapterPosition()) {
            helper.civ_avatar.getLayoutParams().width = normalSize;
            helper.civ_avatar.getLayoutParams().height = normalSize;
        } else {
            helper.civ_avatar.getLayoutParams().width = selectSize;
            helper.civ_avatar.getLayoutParams().height = selectSize;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    class ViewHolder extends BaseViewHolder {

        @BindView(R.id.civ_avatar)
        ImageView civ_avatar;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
