/*
 * Fills a grid of recommended users, each showing avatar, nick, gender icon and a check box. Every
 * item starts checked, and a click toggles it. Unchecked items are kept in a set, so recycled
 * views show the right state, and each change is reported to the listener. onBindViewHolder
 * records the item index just before convert runs, and convert uses it to give two of every three
 * positions a top margin.
 */
package com.pelridor.erban.ui.login.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.NewRecommend;

public class StrggeredGridAdapter extends BaseQuickAdapter<NewRecommend, BaseViewHolder> {
    private Context context;
    private OnItemCheckListener listener;
    /**
     * Index of the item being bound, valid only during the current bind.
     */
    private int position;
    /**
     * Items the user unchecked; every other item counts as checked. Membership uses NewRecommend's
     * equals and hashCode.
     */
    private final Set<NewRecommend> unselectedItems = new HashSet<>();

    public interface OnItemCheckListener {
        void onItemChecked(boolean isChecked, NewRecommend item);
    }

    public StrggeredGridAdapter(int layoutResId, Context context) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NewRecommend item) {
        RelativeLayout layout = helper.getView(R.id.newrec_layout);
        // Fresh params on each bind, so a recycled view that had a margin loses it at a position
        // that is 1 mod 3.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Positions 0 and 2 mod 3 get a 41dp top margin, e.g. 0, 2, 3 and 5 are shifted while 1
        // and 4 are not.
        if (position % 3 == 0) {
            layoutParams.topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(41.0F);
        }
        if (position % 3 == 2) {
            layoutParams.topMargin = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(41.0F);
        }
        layout.setLayoutParams(layoutParams);
        final CircleImageView rcvAvatar = helper.getView(R.id.newrec_iv_avatar);
        final CheckBox cbSelect = helper.getView(R.id.newrec_cb_select);
        final TextView tvNick = helper.getView(R.id.newrec_tv_name);
        ImageView ivGender = helper.getView(R.id.newrec_iv_sex);
        // Recomputed from the set on every bind because views are recycled.
        boolean selected = !unselectedItems.contains(item);
        cbSelect.setChecked(selected);
        cbSelect.setBackground(context.getResources().getDrawable(selected ? R.drawable.recommend_icon_select : R.drawable.recommend_icon_not_select));
        ImageLoadUtils.loadCircleImage(context, item.getAvatar(), rcvAvatar, R.drawable.ic_default_avatar);
        tvNick.setText(item.getNick());
        // Gender 1 gets the boy icon; any other value gets the girl icon.
        if (item.getGender().byteValue() == 1) {
            ivGender.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_icon_boy));
        } else {
            ivGender.setImageDrawable(context.getResources().getDrawable(R.drawable.recommend_icon_girl));
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, clicks change nothing, not even the check box.
                if (listener == null) {
                    return;
                }
                // Toggles from the box's current state, updating its drawable, the set and the
                // listener together.
                if (cbSelect.isChecked()) {
                    cbSelect.setBackground(context.getResources().getDrawable(R.drawable.recommend_icon_not_select));
                    cbSelect.setChecked(false);
                    unselectedItems.add(item);
                    listener.onItemChecked(false, item);
                } else {
                    cbSelect.setBackground(context.getResources().getDrawable(R.drawable.recommend_icon_select));
                    cbSelect.setChecked(true);
                    unselectedItems.remove(item);
                    listener.onItemChecked(true, item);
                }
            }
        });
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int i) {
        // Stores the bound index minus the header count. For example, i = 3 with one header
        // gives 2. convert reads this single shared field.
        this.position = i - this.getHeaderLayoutCount();
        super.onBindViewHolder(holder, i);
    }
}
