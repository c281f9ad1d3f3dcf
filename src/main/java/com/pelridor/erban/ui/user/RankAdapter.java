/*
 * Shows a user's rank badges in a RecyclerView, one ImageView per RankItem. The owner passes the
 * list in through setRankList. onBindViewHolder reads each item's type code and value to choose a
 * badge drawable, and sets a click listener that toasts the last-week figure for that type. Every
 * row is inflated from the same layout, whose root must be an ImageView because binding casts
 * itemView to one.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.usercenter.RankItem;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankViewHolder> {

    /**
     * Null until setRankList is called; getItemCount and onBindViewHolder read it without a check,
     * so it must be set before the adapter is attached.
     */
    private List<RankItem> rankList;
    /**
     * Used only to format the toast strings in the click listener.
     */
    private Context context;

    public RankAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RankViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_user_rank_info, parent, false);
        RankViewHolder viewHolder = new RankViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RankViewHolder holder, int position) {
        RankItem rankItem = rankList.get(position);
        // The inflated row itself is the ImageView; a layout whose root is any other view makes
        // this cast throw ClassCastException.
        ImageView itemView = (ImageView) holder.itemView;
        // 类型: 2 财富, 3 魅力, 4 CP, 5 荣誉
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types outside 2 to 5 show no toast. The value is turned into a String with "" +
                // so that it fills the string's format argument, e.g. type 2 with value 3 formats
                // last_week_wealth with "3".
                switch (rankItem.getType()) {
                    case 2:
                        ToastUtils.showText(context.getString(R.string.last_week_wealth, "" + rankItem.getValue()));
                        break;
                    case 3:
                        ToastUtils.showText(context.getString(R.string.last_week_charm, "" + rankItem.getValue()));
                        break;
                    case 5:
                        ToastUtils.showText(context.getString(R.string.last_week_honor, "" + rankItem.getValue()));
                        break;
                    case 4:
                        ToastUtils.showText(context.getString(R.string.last_week_cp, "" + rankItem.getValue()));
                        break;
                }
            }
        });
        // For types 2, 3 and 4 the value picks the badge tier: 1 gives rank1, 2 gives rank2, and
        // any other value (0, 3, 50) falls to rank3. Type 5 shows the same fame badge whatever its
        // value.
        switch (rankItem.getType()) {
            case 2:
                if (rankItem.getValue() == 1) {
                    itemView.setImageResource(R.drawable.user_wealth_rank1);
                } else if (rankItem.getValue() == 2) {
                    itemView.setImageResource(R.drawable.user_wealth_rank2);
                } else {
                    itemView.setImageResource(R.drawable.user_wealth_rank3);
                }
                break;
            case 3:
                if (rankItem.getValue() == 1) {
                    itemView.setImageResource(R.drawable.user_charm_rank1);
                } else if (rankItem.getValue() == 2) {
                    itemView.setImageResource(R.drawable.user_charm_rank2);
                } else {
                    itemView.setImageResource(R.drawable.user_charm_rank3);
                }
                break;
            case 5:
                itemView.setImageResource(R.drawable.user_fame_rank1);
                break;
            case 4:
                if (rankItem.getValue() == 1) {
                    itemView.setImageResource(R.drawable.user_cp_rank1);
                } else if (rankItem.getValue() == 2) {
                    itemView.setImageResource(R.drawable.user_cp_rank2);
                } else {
                    itemView.setImageResource(R.drawable.user_cp_rank3);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        return rankList.size();
    }

    /**
     * Replaces the list reference without calling notifyDataSetChanged, so a caller that swaps the
     * list after attachment must notify the adapter itself.
     */
    public void setRankList(List<RankItem> rankList) {
        this.rankList = rankList;
    }

    public class RankViewHolder extends RecyclerView.ViewHolder {

        public RankViewHolder(View itemView) {
            super(itemView);
        }
    }
}
