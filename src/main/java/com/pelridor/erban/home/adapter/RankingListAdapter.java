/*
 * Lays out a ranking as one header row at position 0 followed by a row per entry of data. The
 * header binds headData entries 0 to 2 to three fixed places and leaves a place blank when there
 * is no entry for it. Header places and list rows both go through bindUser for avatar, name and
 * value, and both send taps through onClick, which passes on only non-null items. data is the
 * caller's list as given, so the caller changes it and notifies the adapter.
 */
package com.pelridor.erban.home.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.find.BankingListInfo;
import com.qualerix.module_base.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A ranking: the first three places in a header (headData, filled by the fragment), then the
 * list from the fourth place on. Blank entries (uid 0) pad the list and show only their place.
 */
public class RankingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    public interface RankingClickListener {
        void onRankingClick(View view, BankingListInfo.RankVoListBean item);
    }

    private final Context context;
    /**
     * Held as passed, not copied; entries appear at adapter position index + 1.
     */
    private final List<BankingListInfo.RankVoListBean> data;
    /**
     * Filled through getHeadData, which hands out this very list; only its first three entries are
     * shown.
     */
    private final List<BankingListInfo.RankVoListBean> headData = new ArrayList<>();
    private final int itemLayoutId;
    private final int headLayoutId;
    /**
     * The drawable put to the left of each non-blank value, in header and rows alike.
     */
    private final int headerIconRes;
    /**
     * Applied only to the header's three value texts.
     */
    private final int highlightColor;
    private String rankType = "";
    private RankingClickListener rankingClickListener;

    public RankingListAdapter(Fragment fragment, List<BankingListInfo.RankVoListBean> data, int itemLayoutId,
                              int headLayoutId, int headerIconRes, int highlightColor) {
        this.context = fragment.requireContext();
        this.data = data;
        this.itemLayoutId = itemLayoutId;
        this.headLayoutId = headLayoutId;
        this.headerIconRes = headerIconRes;
        this.highlightColor = highlightColor;
    }

    public List<BankingListInfo.RankVoListBean> getHeadData() {
        return headData;
    }

    public void setRankType(String rankType) {
        this.rankType = rankType;
    }

    public String getRankType() {
        return rankType;
    }

    public void setRankingClickListener(RankingClickListener rankingClickListener) {
        this.rankingClickListener = rankingClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a list row.
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra one is the header, so it is shown even when data is empty.
        return data.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutId = viewType == TYPE_HEAD ? headLayoutId : itemLayoutId;
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // ViewHolder is abstract, hence the empty anonymous subclass; views are looked up again on
        // each bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            bindHead(holder.itemView);
            return;
        }
        // Shifts past the header: position 1 reads data.get(0).
        BankingListInfo.RankVoListBean item = data.get(position - 1);
        View itemView = holder.itemView;
        // the header holds places 1 to 3, so list row 1 is the fourth place
        ((TextView) itemView.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 3));
        bindUser(item, (ImageView) itemView.findViewById(R.id.civ_avatar), (TextView) itemView.findViewById(R.id.tv_name),
                (TextView) itemView.findViewById(R.id.tv_value));
        itemView.setOnClickListener(v -> onClick(v, item));
    }

    private void bindHead(View headView) {
        // The four arrays are index-aligned: index 0 is the first place, 1 the second, 2 the
        // third.
        int[] avatars = {R.id.civ_first, R.id.civ_second, R.id.civ_third};
        int[] names = {R.id.tv_first_name, R.id.tv_second_name, R.id.tv_third_name};
        int[] values = {R.id.tv_heart_num_hint, R.id.tv_second_num, R.id.tv_third_num};
        int[] places = {R.id.ll_first, R.id.ll_second, R.id.ll_third};
        for (int i = 0; i < places.length; i++) {
            View place = headView.findViewById(places[i]);
            // With fewer than three head entries the remaining places get null and are drawn
            // blank.
            BankingListInfo.RankVoListBean item = i < headData.size() ? headData.get(i) : null;
            TextView valueText = headView.findViewById(values[i]);
            bindUser(item, (ImageView) headView.findViewById(avatars[i]), (TextView) headView.findViewById(names[i]), valueText);
            valueText.setTextColor(highlightColor);
            // A blank place still gets a listener, but onClick drops its null item.
            place.setOnClickListener(v -> onClick(v, item));
        }
    }

    private void bindUser(BankingListInfo.RankVoListBean item, ImageView avatar, TextView name, TextView value) {
        // Blank rows also clear the icon so a recycled view does not keep a previous user's icon.
        if (item == null || item.getUid() == 0) {
            avatar.setImageResource(R.drawable.ic_default_avatar);
            name.setText("");
            value.setText("");
            value.setCompoundDrawables(null, null, null, null);
            return;
        }
        ImageLoadUtils.loadImageFit(context, item.getAvatar(), avatar);
        name.setText(item.getNick());
        // The cast to long drops any fractional part before the value is printed.
        value.setText(String.valueOf((long) item.getTotalNum()));
        Drawable icon = DrawableUtils.loadDrawable(context, headerIconRes);
        value.setCompoundDrawables(icon, null, null, null);
    }

    private void onClick(View view, BankingListInfo.RankVoListBean item) {
        // Taps are ignored while no listener is set or the item is null.
        if (rankingClickListener != null && item != null) {
            rankingClickListener.onRankingClick(view, item);
        }
    }
}
