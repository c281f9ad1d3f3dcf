/*
 * Lists the current room's bag items in a full-screen dialog with a three-column grid.
 * Construction inflates the layout, wires the grid to the inner adapter and posts a request at
 * once. While the dialog is attached to a window, it also listens on EventBus for Op.RoomBagRef
 * and repeats that request. A successful reply either shows the empty view or hands its list to
 * the adapter. Tapping an item opens RoomBagGfitSendDialog for that item.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.bean.RoomBag;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomBagDialog extends AppCompatDialog {
    private RoomBagAdapter mRoomBagAdapter;
    private Context context;
    private RecyclerView rvBag;
    /**
     * Shown in place of rvBag when the server returns an empty list.
     */
    private View iv_empty;

    public RoomBagDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    public RoomBagDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * Runs from both constructors, so the views exist before show is called. initData comes last
     * because its callback touches rvBag, iv_empty and the adapter.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_room_bag_info);
        // The window is stretched over the whole screen, so any tap outside ll_e_content lands on
        // root_layout and dismisses the dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        mRoomBagAdapter = new RoomBagAdapter();
        rvBag = (RecyclerView) findViewById(R.id.rv_bag);
        iv_empty = findViewById(R.id.iv_empty);
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // This empty listener consumes taps on the content panel, so they do not fall through to
        // root_layout and close the dialog.
        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        rvBag.setLayoutManager(new GridLayoutManager(context, 3));
        rvBag.setAdapter(mRoomBagAdapter);

        initData();
    }


    /**
     * Does nothing when mServiceRoominfo is null. Otherwise it posts the current uid, the ticket
     * and the room's uid to the knapsack endpoint and updates the views in the callback.
     */
    private void initData() {
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            Map<String, String> par = RequestParams.newParams();
            par.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
            par.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            par.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
            RxNetClient.getInstance().post(ApiUrls.getRoomKnapsackUrl(), par, new RxNetClient.ResponseCallback<ServiceResult<List<RoomBag>>>() {

                @Override
                public void onResponse(ServiceResult<List<RoomBag>> response) {
                    // A non-success response, like onError, leaves the views exactly as they were.
                    if (response.isSuccess()) {
                        // An empty list hides the grid and shows iv_empty. A non-empty list does
                        // the reverse, so the views reflect only the latest reply.
                        if (response.getData().isEmpty()) {
                            iv_empty.setVisibility(View.VISIBLE);
                            rvBag.setVisibility(View.GONE);
                        } else {
                            iv_empty.setVisibility(View.GONE);
                            rvBag.setVisibility(View.VISIBLE);
                            // The adapter keeps the response list itself. notifyDataSetChanged
                            // redraws every cell because the whole list was replaced.
                            mRoomBagAdapter.setData(response.getData());
                            mRoomBagAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }

    /**
     * Delivered on the main thread. Each RoomBagRef event reloads the whole list from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(Op.RoomBagRef ref) {
        initData();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while the dialog has a window, so refresh events are received
        // only when it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Checking isRegistered first keeps a detach without a matching registration from
        // throwing.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Starts with an empty list, so getItemCount is 0 until setData is called.
     */
    class RoomBagAdapter extends RecyclerView.Adapter<RoomBagHolder> {
        private List<RoomBag> data = new ArrayList<>();

        public List<RoomBag> getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public void setData(List<RoomBag> data) {
            this.data = data;
        }

        @Override
        public void onBindViewHolder(RoomBagHolder holder, int position) {
            // Binds only positions that still exist in the current list.
            if (position < data.size()) {
                final RoomBag roomBag = data.get(position);
                // The listener is set again on every bind because holders are recycled, and it
                // captures this position's roomBag.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new RoomBagGfitSendDialog(context, roomBag).show();
                    }
                });
                ImageLoadUtils.loadImageFit(context, roomBag.getUrl(), holder.getIv_icon());
                holder.tv_gift_name.setText(roomBag.getName());
                // Shows num with a "d" suffix; for example, num 7 gives "7d".
                holder.tv_day.setText(roomBag.getNum() + "d");
                holder.tv_gold.setText("" + roomBag.getGold());
                // Type 1 items hide tv_day, and every other type shows it.
                holder.tv_day.setVisibility(roomBag.getType() == 1 ? View.GONE : View.VISIBLE);
                // Types 1, 2, 3 and 8 get a label from string resources. Types 4, 5 and any other
                // value get a blank label.
                switch (roomBag.getType()) {
                    case 1:
                        holder.tv_type.setText(context.getString(R.string.gift));
                        break;
                    case 2:
                        holder.tv_type.setText(context.getString(R.string.headwear));
                        break;
                    case 3:
                        holder.tv_type.setText(context.getString(R.string.vehicle));
                        break;
                    case 6:
                        holder.tv_type.setText(context.getString(R.string.hot_room_vip_label));
                        holder.tv_type.setText("");
                        break;
                    case 8:
                        holder.tv_type.setText(context.getString(R.string.qi_pao));
                        break;
                    case 4:
                    case 5:
                    default:

                        holder.tv_type.setText("");
                        break;

                }

                // overdueTime is treated as hours. Values over 24 become whole days by integer
                // division, so 50 gives "2days". A value of 24 or less stays in hours, so 24 gives
                // "24h".
                if (roomBag.getOverdueTime() > 24) {
                    holder.tv_time.setText(roomBag.getOverdueTime() / 24 + "days");
                } else {
                    holder.tv_time.setText(roomBag.getOverdueTime() + "h");
                }

            }
        }

        @Override
        public RoomBagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent with attachToRoot false, so the parent's layout params apply
            // while RecyclerView adds the view itself.
            View root = LayoutInflater.from(context).inflate(R.layout.dialog_room_bag_item, parent, false);

            return new RoomBagHolder(root);
        }
    }

    /**
     * Looks up each item's subviews once, when the view is inflated, so binding reads cached
     * references.
     */
    class RoomBagHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView iv_icon;
        private TextView tv_type;
        private TextView tv_day;
        private TextView tv_gold;
        private TextView tv_time;
        private TextView tv_gift_name;


        public RoomBagHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_day = itemView.findViewById(R.id.tv_day);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_gift_name = itemView.findViewById(R.id.tv_gift_name);
            tv_gold = itemView.findViewById(R.id.tv_gold);
            tv_time = itemView.findViewById(R.id.tv_time);
        }

        public ImageView getIv_icon() {
            return iv_icon;
        }

        public TextView getTv_day() {
            return tv_day;
        }

        public TextView getTv_gift_name() {
            return tv_gift_name;
        }

        public TextView getTv_gold() {
            return tv_gold;
        }

        public TextView getTv_time() {
            return tv_time;
        }

        public TextView getTv_type() {
            return tv_type;
        }

        /**
         * The setters replace the cached references. onBindViewHolder reads the fields directly,
         * so the views it sees change with them.
         */
        public void setIv_icon(ImageView iv_icon) {
            this.iv_icon = iv_icon;
        }

        public void setTv_day(TextView tv_day) {
            this.tv_day = tv_day;
        }

        public void setTv_gift_name(TextView tv_gift_name) {
            this.tv_gift_name = tv_gift_name;
        }

        public void setTv_gold(TextView tv_gold) {
            this.tv_gold = tv_gold;
        }

        public void setTv_time(TextView tv_time) {
            this.tv_time = tv_time;
        }

        public void setTv_type(TextView tv_type) {
            this.tv_type = tv_type;
        }
    }
}
