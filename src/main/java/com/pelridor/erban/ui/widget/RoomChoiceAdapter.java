/*
 * Lists room choices as radio buttons and keeps at most one of them selected, tracked by
 * selectPosition, with -1 meaning none. Tapping a random item selects a randomly drawn position
 * instead of the tapped one.
 */
package com.pelridor.erban.ui.widget;

import android.widget.RadioButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.RandomUtils;
import com.pelridor.xchat_core.room.bean.RoomChoiceBean;

public class RoomChoiceAdapter extends BaseQuickAdapter<RoomChoiceBean, BaseViewHolder> {

    private int selectPosition = -1;

    public RoomChoiceAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomChoiceBean item) {
        RadioButton rb_room_choice = helper.getView(R.id.rb_room_choice);

        // A selected item shows the shared ball drawable in place of its own image.
        if (item.isSelect()) {
            rb_room_choice.setBackgroundResource(R.drawable.ic_match_choice_ball);
        } else {
            rb_room_choice.setBackgroundResource(item.getResId());
        }

    }

    /**
     * 改变某个位置选中状态
     *
     * @param position 位置
     */
    private void changePositionState(int position, boolean random) {
        // Tapping the selected item again clears it. A pick from a random draw that lands on the
        // current selection leaves it selected.
        if (selectPosition == -1) {
            getData().get(position).setSelect(true);

            notifyDataSetChanged();
            selectPosition = position;
        } else if (selectPosition != position) {
            getData().get(position).setSelect(true);
            getData().get(selectPosition).setSelect(false);
            notifyDataSetChanged();
            selectPosition = position;
        } else {
            if (!random) {
                getData().get(selectPosition).setSelect(false);
                notifyDataSetChanged();
                selectPosition = -1;
            }
        }
    }


    /**
     * A random item selects the position returned by RandomUtils.randomInRange(0, 8); if the draw
     * lands on the random item itself, nothing changes.
     */
    public void changeState(int position) {
        if (getData().get(position).isRandom()) {
            int difPosition = RandomUtils.randomInRange(0, 8);
            if (difPosition == position) {
                return;
            } else {
                changePositionState(difPosition, true);
            }
        } else {
            changePositionState(position, false);
        }

    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Only moves the index; the items' select flags are not touched, so callers must keep the two
     * in step.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }


}
