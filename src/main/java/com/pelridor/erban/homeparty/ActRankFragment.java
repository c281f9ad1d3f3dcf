/*
 * Shows a ranking list for one activity. The activity id and ranking type come from the fragment
 * arguments. onFindViews builds the row adapter, attaches it and fires one network request, whose
 * result either fills the adapter or reveals the empty-state view. Each row is bound on demand
 * from the adapter's data with a rank number, a medal for the first three places, level badges, a
 * VIP animation and a tap that opens the user's profile.
 */
package com.pelridor.erban.homeparty;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.bean.ActRankBean;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.user.UserGenderView;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class ActRankFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private RVBindingAdapter<ActRankBean> adapter;
    /**
     * Activity id, sent as the id parameter; 0 when the arguments lack it.
     */
    private int actId;
    /**
     * Ranking type, sent as the type parameter; also 0 by default.
     */
    private int type;

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // A null bundle leaves both fields at 0, so the request still goes out with id 0 and type
        // 0.
        if (bundle != null) {
            actId = bundle.getInt("id", 0);
            type = bundle.getInt("type", 0);
        }
    }
    /**
     * Posts the session's uid and ticket together with type and id. The callback only refills the
     * adapter or toggles the empty view; it never clears rows already shown.
     */
    public void loadRankList() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", String.valueOf(type));
        params.put("id", String.valueOf(actId));
        RxNetClient.getInstance().request(ApiUrls.getActRankUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<ActRankBean>>>() {

            @Override
            public void onError(Exception e) {
                // A failed request shows the empty-state view but leaves any rows already in the
                // adapter in place.
                mView.findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
            }
            @Override
            public void onResponse(ServiceResult<List<ActRankBean>> bean) {
                // Only a non-null, successful result with at least one entry replaces the list. A
                // null result, a failure flag, or a null or empty list all end in showing the
                // empty view.
                if (bean != null && bean.isSuccess()) {
                    if (bean.getData() != null && bean.getData().size() > 0) {
                        adapter.setDataList(bean.getData());
                        // setDataList alone does not redraw, so the full refresh makes the
                        // RecyclerView rebind every row.
                        adapter.notifyDataSetChanged();
                        mView.findViewById(R.id.dtv_empty).setVisibility(View.GONE);
                    } else {
                        mView.findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
                    }
                } else {
                    mView.findViewById(R.id.dtv_empty).setVisibility(View.VISIBLE);
                }
            }

        });
    }
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_act_rank;
    }
    @Override
    public void onFindViews() {
        recyclerView = mView.findViewById(R.id.rv_content);
        // Every row reads its data through adapter.getPosition(position), the bean at that index
        // in the current list.
        adapter = new RVBindingAdapter<ActRankBean>(mContext, 1) {

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder , int position) {
                TextView num = holder.itemView.findViewById(com.lions.mobile.R.id.tv_num);
                // Ranks below ten get a leading zero: position 0 shows 01, position 8 shows 09,
                // and position 9 shows 10.
                num.setText(position<9?"0"+(position+1):String.valueOf((position+1)));
                UserGenderView genderView = holder.itemView.findViewById(R.id.ugv_view);
                genderView.setUserGender(adapter.getPosition(position).getGender());
                LevelView lvView = holder.itemView.findViewById(R.id.lv_view);
                lvView.setExperLevel(adapter.getPosition(position).getWealthLev());
                lvView.setNewExperLevel(adapter.getPosition(position).getExpLev());
                lvView.setCharmLevel(adapter.getPosition(position).getCharmLev());
                SVGAImageView ivVipLevel = holder.itemView.findViewById(R.id.iv_vip_level);
                SVGUtil.playVipSvga(adapter.getPosition(position).getVipGrade(), ActRankFragment.this.mContext, ivVipLevel);
                ImageView ivRank = holder.itemView.findViewById(R.id.iv_rank);
                // The medal is hidden first because rows are recycled. Without this, a row reused
                // below third place would keep the medal of the row it last showed.
                ivRank.setVisibility(View.GONE);
                if (position == 0) {
                    ivRank.setVisibility(View.VISIBLE);
                    ivRank.setBackgroundResource((R.drawable.room_rank_first));
                } else if (position == 1) {
                    ivRank.setVisibility(View.VISIBLE);
                    ivRank.setBackgroundResource((R.drawable.room_rank_second));
                } else if (position == 2) {
                    ivRank.setVisibility(View.VISIBLE);
                    ivRank.setBackgroundResource((R.drawable.room_rank_third));
                }
                // The tap opens the profile of the uid at the position captured when this row was
                // bound.
                holder.itemView.setOnClickListener(v -> NewUserInfoActivity.Companion.start(context, adapter.getPosition(position).getUid()));
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_act_rank;
            }
        };
        recyclerView.setAdapter(adapter);
        // Runs only after the adapter is attached, so the response always has an adapter to fill.
        loadRankList();
    }
    @Override
    public void onSetListener() {
    }
    @Override
    public void initiate() {
    }
}
