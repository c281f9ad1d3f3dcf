/*
 * Binds a list of mic members into avatar cells whose tap toggles each member's select flag and
 * keeps a running selected count. convert shows either a position label or a checked box for each
 * item. A tap flips the flag, adjusts selectCount, reports the count through
 * OnCancelAllMicSelectListener and rebinds every row. setAllSelect, setAllRoomSelect and
 * setSelectCount overwrite the count directly without touching any item flag, so a caller that
 * changes flags in bulk must also set the count to keep the two in step.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.log.APPLog;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.room.queue.bean.MicMemberInfo;

public class GiftAvatarAdapterNew extends BaseQuickAdapter<MicMemberInfo, BaseViewHolder> {
    private OnCancelAllMicSelectListener onCancelAllMicSelectListener;
    /**
     * Number of selected members. It starts at 1 rather than 0 and is never recomputed from the
     * items; only taps and the setters below change it.
     */
    private int selectCount = 1;

    public GiftAvatarAdapterNew() {
        super(R.layout.list_item_gift_avatar);
    }

    @Override
    protected void convert(BaseViewHolder holder, final MicMemberInfo item) {
        APPLog.d("GiftAvatarAdapterNew", "convert");
        TextView textView = (TextView) holder.getView(R.id.tv_user_index);
        CircleImageView imageView = (CircleImageView) holder.getView(R.id.avatar);
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.avatar_container);
        ImageLoadUtils.loadAvatarWithSuffix(mContext, item.getAvatar(),
                imageView, "");
        final CheckBox cbSeletc = (CheckBox) holder.getView(R.id.cb_member_select);
        // The label is the mic position plus two, so position 0 shows "2" and position 3 shows
        // "5"; concatenating with an empty string turns the int into text.
        textView.setText((item.getMicPosition() + 2) + "");
        // Selected items hide the number and show a checked box, and unselected ones do the
        // reverse. Both branches set every state, so a recycled holder carries nothing over from
        // its previous item.
        if (item.isSelect()) {
            cbSeletc.setChecked(true);
            textView.setVisibility(View.GONE);
            cbSeletc.setVisibility(View.VISIBLE);
            textView.setSelected(true);
        } else {
            cbSeletc.setChecked(false);
            textView.setSelected(false);
            textView.setVisibility(View.VISIBLE);
            cbSeletc.setVisibility(View.GONE);
        }
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from the item at tap time, so the captured item stays correct
                // after later rebinds.
                if (item.isSelect()) {
                    item.setSelect(false);
                    selectCount--;
                } else {
                    item.setSelect(true);
                    selectCount++;
                }
                // All three branches make the same calls: onChange and onAllRoomChange with false
                // and the new count. For example, tapping an unselected member when the count is 2
                // sends (false, 3) to both.
                if (selectCount == 0) {
                    if (onCancelAllMicSelectListener != null) {
                        onCancelAllMicSelectListener.onChange(false, selectCount);
                        onCancelAllMicSelectListener.onAllRoomChange(false, selectCount);
                    }
                } else if (selectCount == GiftAvatarAdapterNew.this.getItemCount() - 1) {
                    if (onCancelAllMicSelectListener != null) {
                        onCancelAllMicSelectListener
                                .onChange(false, selectCount);
                        onCancelAllMicSelectListener
                                .onAllRoomChange(false, selectCount);
                    }
                } else {
                    if (onCancelAllMicSelectListener != null) {
                        onCancelAllMicSelectListener.onChange(false, selectCount);
                        onCancelAllMicSelectListener
                                .onAllRoomChange(false, selectCount);
                    }
                }
                // A full rebind is needed so the tapped cell swaps its label and checkbox; it also
                // refreshes every other row.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets the count to one less than the item count (5 items give 4) or to 0, and reports only
     * through onChange. Item select flags are left unchanged.
     */
    public void setAllSelect(boolean isSelect) {
        selectCount = isSelect ? getItemCount() - 1 : 0;
        if (onCancelAllMicSelectListener != null) {
            onCancelAllMicSelectListener
                    .onChange(isSelect, selectCount);
        }
    }

    /**
     * Uses the same count rule as setAllSelect but reports through onAllRoomChange instead.
     */
    public void setAllRoomSelect(boolean isSelect) {
        selectCount = isSelect ? getItemCount() - 1 : 0;
        if (onCancelAllMicSelectListener != null) {
            onCancelAllMicSelectListener
                    .onAllRoomChange(isSelect, selectCount);
        }
    }

    /**
     * Receives the isSelect flag and the current selected count after each tap or bulk change.
     */
    public interface OnCancelAllMicSelectListener {
        void onAllRoomChange(boolean isSelect, int mCount);

        void onChange(boolean isSelect, int mCount);
    }

    public void setOnCancelAllMicSelectListener(OnCancelAllMicSelectListener onCancelAllMicSelectListener) {
        this.onCancelAllMicSelectListener = onCancelAllMicSelectListener;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }
}
