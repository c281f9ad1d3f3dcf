/*
 * Shows one live-room type as a header, with its icon and name, above a RecyclerView of that
 * type's banners. setData stores the type, fills in the header and hands the banner list to the
 * binding adapter. Each bound cell is sized from the screen width and reports clicks with both the
 * type's and the banner's id and name. choose and clearAll change the chosen flag on banners and
 * refresh the list.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.home.RoomLiveTypeBean;
import com.pelridor.xchat_framework.data.AppConfig;

public class RoomLiveTypeView extends LinearLayout {
    private int itemWidth;
    private RecyclerView rv_content;
    private ImageView iv_type_icon;
    private TextView tv_type;
    private RVBindingAdapter<RoomLiveTypeBean.BannerVo> adapter;
    private RoomLiveTypeBean roomLiveTypeBean;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public RoomLiveTypeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.layout_room_live_type, this, true);
        iv_type_icon = findViewById(R.id.iv_type_icon);
        tv_type = findViewById(R.id.tv_type);
        rv_content = findViewById(R.id.rv_content);
        // Two items share the width left after 30 dp. For example, on a 1080 px screen where 30 dp
        // is 90 px, each item is (1080 - 90) / 2 = 495 px wide.
        itemWidth = (ScreenUtil.getScreenWidth(context) - UIUtil.dip2px(context, 30.0)) / 2;
        initAdapter();
    }

    private void initAdapter() {
        // 15: data binding variable id
        adapter = new RVBindingAdapter<RoomLiveTypeBean.BannerVo>(context, 15) {
            @Override
            public int getLayoutId() {
                return R.layout.item_live_type_view;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // The picture and selection overlay heights are set to itemWidth / 1.76 on every
                // bind. With 495 px that is 281 px after the int cast.
                holder.itemView.findViewById(R.id.riv_type_pic).getLayoutParams().height = (int) (itemWidth / 1.76);
                holder.itemView.findViewById(R.id.rl_choose).getLayoutParams().height = (int) (itemWidth / 1.76);
                // The click reads the type from roomLiveTypeBean, which setData sets before any
                // banner exists, and reads the banner at this position from the adapter.
                holder.itemView.findViewById(R.id.rl_item).setOnClickListener(v -> {
                    if (RoomLiveTypeView.this.onItemClickListener != null) {
                        RoomLiveTypeView.this.onItemClickListener.choose(roomLiveTypeBean.id, adapter.getPosition(position).id,roomLiveTypeBean.typeName, adapter.getPosition(position).name);
                    }
                });
            }
        };
        rv_content.setAdapter(adapter);
    }


    /**
     * Marks only the first banner whose id matches, leaving other chosen flags as they are;
     * clearAll is what resets those. If no id matches, the list is neither changed nor refreshed.
     */
    public void choose(int bannerId) {
        for (int i = 0; i < adapter.getmDataList().size(); i++) {
            if (adapter.getPosition(i).id == bannerId) {
                adapter.getPosition(i).setChoose(true);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }


    public void clearAll() {
        for (int i = 0; i < adapter.getmDataList().size(); i++) {
            adapter.getPosition(i).setChoose(false);
        }
        adapter.notifyDataSetChanged();
    }

    public RoomLiveTypeBean getRoomLiveTypeBean() {
        return roomLiveTypeBean;
    }

    public void setRoomLiveTypeBean(RoomLiveTypeBean roomLiveTypeBean) {
        this.roomLiveTypeBean = roomLiveTypeBean;
    }

    /**
     * The banner must not be null. Its list replaces the adapter's data before the refresh, so the
     * RecyclerView redraws with this type's items.
     */
    public void setData(RoomLiveTypeBean banner) {
        setRoomLiveTypeBean(banner);
        ImageLoadUtils.loadAvatarWithSuffix(context, banner.getTypeIcon(), iv_type_icon, AppConfig.thumbSuffix48);
        tv_type.setText(banner.getTypeName());
        adapter.setDataList(banner.getBannerVoList());
        adapter.notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the type's id and name as the parent values, together with the clicked banner's id
     * and name.
     */
    public interface OnItemClickListener {
        void choose(int parentId, int id, String parentName, String name);
    }
}
