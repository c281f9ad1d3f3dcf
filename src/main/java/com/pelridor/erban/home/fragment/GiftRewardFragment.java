/*
 * Shows the rewards for the top three gift-king ranks as three fixed icon lists, one per rank.
 * initView finds the three RecyclerViews and fills each list with hard-coded GiftKingBean entries,
 * each a label and a drawable. setupRewardList then gives each RecyclerView its own binding
 * adapter over its list. Nothing is requested from a presenter, and the argument, listener, data
 * and destroy hooks add nothing beyond the base class.
 */
package com.pelridor.erban.home.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.glide.GlideApp;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.xchat_core.bean.GiftKingBean;

import java.util.ArrayList;
import java.util.List;

public class GiftRewardFragment extends BaseFragment {

    private RecyclerView firstRecycler;
    private RecyclerView secondRecycler;
    private RecyclerView thirdRecycler;
    /**
     * Rank one gets five entries, and ranks two and three get three entries each.
     */
    private List<GiftKingBean> firstRewardList = new ArrayList<>();
    private List<GiftKingBean> secondRewardList = new ArrayList<>();
    private List<GiftKingBean> thirdRewardList = new ArrayList<>();

    /**
     * The row binder reads each icon by position from the captured list. That is the same list
     * given to setDataList, so rows and entries line up.
     */
    private void setupRewardList(RecyclerView recyclerView, final List<GiftKingBean> list) {
        RVBindingAdapter<GiftKingBean> adapter = new RVBindingAdapter<GiftKingBean>(context, 11) {
            @Override
            public int getLayoutId() {
                return R.layout.layout_gift_reward;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // Disallowing hardware bitmaps keeps each decoded icon as an ordinary software
                // bitmap.
                GlideApp.with(context)
                        .load(list.get(position).getIcon())
                        .disallowHardwareConfig()
                        .into((ImageView) holder.itemView.findViewById(R.id.iv_photo));
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setDataList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_gift_rank_reward;
    }

    @Override
    public void initView() {
        firstRecycler = (RecyclerView) rootView.findViewById(R.id.rv_content_first);
        secondRecycler = (RecyclerView) rootView.findViewById(R.id.rv_content_second);
        thirdRecycler = (RecyclerView) rootView.findViewById(R.id.rv_content_third);

        // The lists are fields that are never cleared, so every initView call appends a full set
        // of entries to them.
        firstRewardList.add(new GiftKingBean(getString(R.string.banner_gift), R.drawable.ic_gift_first_banner));
        firstRewardList.add(new GiftKingBean(getString(R.string.gift_king_first), R.drawable.ic_gift_first_frame));
        firstRewardList.add(new GiftKingBean(getString(R.string.gift_king_first), R.drawable.ic_gift_first_avatar_frame));
        firstRewardList.add(new GiftKingBean(getString(R.string.gift_king_first), R.drawable.ic_gift_first_title));
        firstRewardList.add(new GiftKingBean(getString(R.string.enter_effect), R.drawable.ic_gift_first_width));

        secondRewardList.add(new GiftKingBean(getString(R.string.gift_king_second), R.drawable.ic_gift_second_frame));
        secondRewardList.add(new GiftKingBean(getString(R.string.gift_king_second), R.drawable.ic_gift_second_avatar_frame));
        secondRewardList.add(new GiftKingBean(getString(R.string.gift_king_second), R.drawable.ic_gift_second_title));

        thirdRewardList.add(new GiftKingBean(getString(R.string.gift_king_third), R.drawable.ic_gift_third_frame));
        thirdRewardList.add(new GiftKingBean(getString(R.string.gift_king_third), R.drawable.ic_gift_third_avatar_frame));
        thirdRewardList.add(new GiftKingBean(getString(R.string.gift_king_third), R.drawable.ic_gift_third_title));

        // Each call builds a separate adapter, so the three lists bind and refresh independently.
        setupRewardList(firstRecycler, firstRewardList);
        setupRewardList(secondRecycler, secondRewardList);
        setupRewardList(thirdRecycler, thirdRewardList);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
