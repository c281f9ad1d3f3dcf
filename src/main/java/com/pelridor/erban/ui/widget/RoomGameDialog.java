/*
 * Shows a full-screen bottom dialog with two four-column grids. The first holds a fixed list of
 * room game entries built in onCreate; the second holds event banners copied from the current
 * room's service info. A click on a game entry is routed by the entry's type to the
 * OnMoreDialogItemClick listener set through setonMoreDialogItemClick. A click on a banner opens
 * its link in a web activity or in a web dialog. The PK entry's open flag and end time come from
 * setData, which may run before or after onCreate, so the isOpen and endTime fields carry those
 * values across that gap.
 */
package com.pelridor.erban.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.webview.CommonWebViewActivity;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.home.BannerInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间游戏与活动入口弹窗
 */
public class RoomGameDialog extends AppCompatDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = RoomGameDialog.class.getSimpleName();

    private Context context;
    private GridView gridView;
    /**
     * Game entries in grid order. The list is filled once in onCreate, so it stays empty until the
     * dialog is first created.
     */
    private List<MoreBean> data = new ArrayList<MoreBean>();
    /**
     * Receives game entry clicks. When it is null, a click only dismisses the dialog, or does
     * nothing at all for the room PK entry.
     */
    private MoreDialog.OnMoreDialogItemClick onMoreDialogItemClick;
    private MoreAdapter adapter;
    private GridView roomTypeGridView;
    /**
     * Event banners for the lower grid, copied from the room's service info in onCreate.
     */
    private List<BannerInfo> typeData = new ArrayList<BannerInfo>();
    private RoomEventAdapter eventAdapter;
    private TextView tvGameLabel;

    boolean isOpen;
    /**
     * PK state passed to setData. The value -100 means setData has not run yet, which tells
     * onCreate whether to copy these two fields into the PK entry.
     */
    long endTime = -100;


    public RoomGameDialog(Context context) {
        super(context, R.style.BottomSelectDialog2);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_room_game);

        setCanceledOnTouchOutside(true);

        gridView = (GridView) findViewById(R.id.room_game_g);
        tvGameLabel = (TextView) findViewById(R.id.tvGameLabel);
        roomTypeGridView = (GridView) findViewById(R.id.room_event_g);
        gridView.setNumColumns(4);
        roomTypeGridView.setNumColumns(4);
        // Matching the parent in both directions makes the dialog cover the whole screen, so the
        // backdrop views wired at the end of onCreate catch taps outside the grids.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        MoreBean moreBean_turn = new MoreBean(MoreBean.MORE_TYPE_1,
                context.getString(R.string.tv_truntable),
                R.drawable.more_btn_turntable);
        data.add(moreBean_turn);
        MoreBean moreBean = new MoreBean(MoreBean.MORE_TYPE_2,
                context.getString(R.string.hot_mora),
                R.drawable.more_btn_game);
        data.add(moreBean);
        MoreBean moreBean_pk = new MoreBean(MoreBean.MORE_TYPE_3,
                context.getString(R.string.other_room_pk),
                R.drawable.more_btn_pk);
        data.add(moreBean_pk);
        MoreBean roomPkBean = new MoreBean(MoreBean.MORE_TYPE_17,
                context.getString(R.string.room_pk),
                R.drawable.ic_pk_more_logo);
        // The preference 'vote_pk' stays 0 until the room PK entry is clicked, which writes 1.
        // While it is 0, the entry shows its new badge.
        if ((int) SharedPreferencesUtils.get(getContext(), "vote_pk", 0) == 0) {
            roomPkBean.setNew(true);
        }
        // Covers setData running before onCreate. For example, setData(true, t) sets endTime to t,
        // and the entry built here takes t and the open flag. If setData has not run, the entry
        // keeps its own end time of -1 and its closed state.
        if (endTime != -100) {
            roomPkBean.setEndTime(endTime);
            roomPkBean.setOpen(isOpen);
        }
        data.add(roomPkBean);


        MoreBean moreBean_vote = new MoreBean(MoreBean.MORE_TYPE_16,
                context.getString(R.string.vote),
                R.drawable.more_btn_vote);
        // Same new-badge rule as the PK entry, keyed by 'vote_new'.
        if ((int) SharedPreferencesUtils.get(getContext(), "vote_new", 0) == 0) {
            moreBean_vote.setNew(true);
        }
        data.add(moreBean_vote);

        MoreBean moreBean_wardrum = new MoreBean(MoreBean.MORE_TYPE_15,
                context.getString(R.string.room_wardrum),
                R.drawable.more_btn_wardrum);
        data.add(moreBean_wardrum);

        adapter = new MoreAdapter();
        gridView.setAdapter(adapter);
        gridView.setVerticalSpacing(UIUtil.dip2px(context, 14.0));
        gridView.setOnItemClickListener(this);


        // Banners come from the room's service info held by AvRoomDataManager. When there are
        // none, the label and event grid are hidden, but the empty adapter is still attached
        // below.
        typeData.addAll(AvRoomDataManager.get().mServiceRoominfo.getBanners());
        if (typeData.isEmpty()) {
            tvGameLabel.setVisibility(View.GONE);
            roomTypeGridView.setVisibility(View.GONE);
        }
        eventAdapter = new RoomEventAdapter();
        roomTypeGridView.setAdapter(eventAdapter);
        roomTypeGridView.setVerticalSpacing(UIUtil.dip2px(context, 20.0));
        roomTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BannerInfo bean = typeData.get(position);
                // Full-screen banners open in a web activity. Other banners open in a
                // RoomWebViewDialog sized by the banner height, and because of the cast this
                // requires the dialog's context to be an Activity.
                if (bean.isAllScreen()) {
                    CommonWebViewActivity.start(context, bean.getSkipUri());
                } else {
                    new RoomWebViewDialog((Activity) context, bean.getSkipUri(),bean.getHigh()).show();
                }
                dismiss();

            }
        });

        // Each of these three views only dismisses the dialog, so taps on the backdrop areas and
        // on the close icon close it.
        findViewById(R.id.view_all).setOnClickListener(v -> dismiss());

        findViewById(R.id.ll_all_id).setOnClickListener(v -> dismiss());

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch keys on the entry's type, not its position, so reordering the list in onCreate
        // needs no change here. Every branch except room PK dismisses the dialog, even when no
        // listener is set.
        int type = data.get(position).getType();
        switch (type) {
            case MoreBean.MORE_TYPE_1:
                /* 转盘 */
                if (onMoreDialogItemClick != null) {
                    // Writes 1 under 'tb_new' before forwarding the turntable click. The write is
                    // skipped when no listener is set.
                    SharedPreferencesUtils.put(getContext(), "tb_new", 1);
                    onMoreDialogItemClick.onMoreItemTurntableClick();
                }
                dismiss();
                break;
            case MoreBean.MORE_TYPE_2:
                /* 猜拳游戏 */
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onMoreItemMoraClick();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_14:
                /* 举报 */
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onReportBtnClick();
                    // With no braces, only the listener call is guarded, so this dismiss runs
                    // whether or not a listener is set.
                    dismiss();
                break;
            case MoreBean.MORE_TYPE_3:
                /* pk */
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onMoreItemPKClick();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_6:
                /* 发送表情 */
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onSendFace(2);
                dismiss();
                break;
            case MoreBean.MORE_TYPE_7:
                /* 发送表情 */
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onSendFace(3);
                dismiss();
                break;
            case MoreBean.MORE_TYPE_10:
                /*计时器*/
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onMoreItemCalculateClick();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_11:
                /*切换房间主题*/
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onThemeBtnClick();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_12:
                /*切换屏幕*/
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.opeRoomScreen();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_13:
                /*全麦静音*/
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onRemoteMuteBtnClick();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_15:
                /*战鼓*/
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onWarDrumBtnClick();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_5:
                /*广播*/
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onMoreItemBroadcastClick();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_16:
                /*投票*/
                if (onMoreDialogItemClick != null) {
                    // Writing 1 stops the vote entry from being marked new when the list is next
                    // built in onCreate.
                    SharedPreferencesUtils.put(getContext(), "vote_new", 1);
                    onMoreDialogItemClick.onVoteBtnClick();
                }
                dismiss();
                break;
            // This is the only branch that does not dismiss, so the dialog stays showing after the
            // listener runs.
            case MoreBean.MORE_TYPE_17:
                /*房间PK*/
                if (onMoreDialogItemClick != null) {
                    // Writing 1 to 'vote_pk' stops the room PK new badge from being set when the
                    // list is next built in onCreate.
                    SharedPreferencesUtils.put(getContext(), "vote_pk", 1);
                    onMoreDialogItemClick.onPkBtnClick();
                }
                break;

            case MoreBean.MORE_TYPE_8:
                /*开始问答游戏*/
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onStartQa();
                dismiss();
                break;
            case MoreBean.MORE_TYPE_4:
                //点歌
                if (onMoreDialogItemClick != null)
                    onMoreDialogItemClick.onMoreItemMusicClick();
                dismiss();
                break;

            case MoreBean.MORE_TYPE_9:
                //选择图片
                if (onMoreDialogItemClick != null) {
                    // Sending an image requires the cached login user's experience level to be at
                    // least 5. Below that, a tip toast is shown instead, and the dialog is
                    // dismissed in both cases.
                    if (CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getExperLevel() < 5) {
                        ToastUtils.showText(context.getString(R.string.chat_room_img_tips));
                    } else {
                        onMoreDialogItemClick.onMoreItemSendImgClick();
                    }
                }
                dismiss();
                break;
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Stores the PK state for a later onCreate. If the list already exists, it also updates the
     * first room PK entry and refreshes the grid. When called before onCreate the list is empty,
     * so only the two fields change.
     */
    public void setData(boolean isOpen, long endTime) {
        this.isOpen = isOpen;
        this.endTime = endTime;
        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).type == MoreBean.MORE_TYPE_17) {
                    data.get(i).setOpen(isOpen);
                    data.get(i).setEndTime(endTime);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * One game grid entry. The type selects the click branch and the PK rendering, isNew shows the
     * badge, and isOpen with endTime drive the PK status label.
     */
    private class MoreBean {

        public static final int MORE_TYPE_1 = 1;
        public static final int MORE_TYPE_2 = 2;
        /**
         * pk
         */
        public static final int MORE_TYPE_3 = 3;
        /**
         * 点歌
         */
        public static final int MORE_TYPE_4 = 4;
        public static final int MORE_TYPE_5 = 5;
        public static final int MORE_TYPE_6 = 6;
        public static final int MORE_TYPE_7 = 7;
        public static final int MORE_TYPE_8 = 8;
        public static final int MORE_TYPE_9 = 9;

        public static final int MORE_TYPE_10 = 10; /*倒计时*/
        public static final int MORE_TYPE_11 = 11; /*切换房间主题*/
        public static final int MORE_TYPE_12 = 12; /*切换屏幕*/
        public static final int MORE_TYPE_13 = 13; /*全麦静音*/
        public static final int MORE_TYPE_14 = 14; /*举报*/
        public static final int MORE_TYPE_15 = 15; /*战鼓*/
        public static final int MORE_TYPE_16 = 16; /*投票*/
        public static final int MORE_TYPE_17 = 17; /*PK*/
        private String title;
        private int iconId;
        private int type;
        private boolean isNew;
        private boolean isOpen;
        /**
         * A value of -1 means no end time, in which case the adapter hides the status label and
         * animation of an open PK entry.
         */
        private long endTime = -1;

        public MoreBean(int type, String title, int iconId) {
            this.title = title;
            this.iconId = iconId;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public int getIconId() {
            return iconId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean aNew) {
            isNew = aNew;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Holds the views of one game grid cell. In this dialog it is only stored as the cell view's
     * tag for the GridView adapter.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        public ImageView moreIv;
        public TextView moreTitle;
        public ImageView ivNew;
        public ShapeTextView stvType;
        public SVGAImageView sivBg;

        public MoreViewHolder(View view) {
            super(view);
            moreIv = view.findViewById(R.id.more_icon_image);
            moreTitle = view.findViewById(R.id.tv_more_title);
            ivNew = view.findViewById(R.id.iv_more_new);
            stvType = view.findViewById(R.id.stv_type);
            sivBg = view.findViewById(R.id.siv_bg);
        }
    }

    /**
     * Binds the game entries to grid cells, taking a reused cell's holder back from its tag. The
     * holder and bean fields are only carried between the steps of a single getView call.
     */
    private class MoreAdapter extends BaseAdapter {

        private MoreViewHolder holder;
        private MoreBean bean;

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            bean = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_room_game, null);
                holder = new MoreViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MoreViewHolder) convertView.getTag();
            }

            if (bean.isNew) {
                holder.ivNew.setVisibility(View.VISIBLE);
            } else {
                holder.ivNew.setVisibility(View.GONE);
            }
            // The animation view starts hidden on every bind and is shown again only for an open
            // PK entry with an end time, so a reused cell does not keep it from another entry.
            holder.sivBg.setVisibility(View.GONE);
            // Room PK cells have three states. Open with no end time (-1) hides the label and
            // animation; open with an end time shows the animation and a countdown label; closed
            // shows the not-open label on its own background.
            if (bean.type == MoreBean.MORE_TYPE_17) {
                if (bean.isOpen) {
                    if (bean.endTime == -1) {
                        holder.stvType.setVisibility(View.GONE);
                        holder.sivBg.stopAnimation(true);
                        holder.sivBg.clear();
                    } else {
                        holder.stvType.setVisibility(View.VISIBLE);
                        holder.stvType.setTextColor(0xFFFFFFFF);

                        holder.sivBg.setVisibility(View.VISIBLE);
                        SVGUtil.playLocalSvg("room/pk_rukou.svga", context, holder.sivBg);

                        holder.stvType.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(8.0F))
                                .setSolidGradientColors(0xFF0E80FF, 0xFF00499B)
                                .setSolidGradientOrientation(270)
                                .setStrokeSize(ScreenUtil.dip2px(0.5F))
                                .setStrokeColor(0x66FFFFFF)
                                .intoBackground();
                        // Remaining milliseconds until the end time. For example, an end time
                        // 90000 ms from now gives 90000, which formatDuration turns into the text
                        // placed after the reset prefix. Once the end time has passed, the label
                        // text is left unchanged.
                        long time = bean.getEndTime() - System.currentTimeMillis();
                        if (time >= 0) {
                            String formatDuration = TimeUtils.formatDuration(time);
                            String format = context.getString(R.string.reset) + formatDuration;
                            holder.stvType.setText(format);
                        }
                    }

                } else {
                    holder.stvType.setText(context.getString(R.string.no_open_pk));
                    holder.stvType.setVisibility(View.VISIBLE);
                    holder.stvType.getShapeDrawableBuilder().setRadius(ScreenUtil.dip2px(8.0F))
                            .setSolidGradientColors(0xFF3D3D46, 0xFF111111)
                            .setSolidGradientOrientation(270)
                            .setStrokeSize(ScreenUtil.dip2px(0.5F))
                            .setStrokeColor(0x33FFFFFF)
                            .intoBackground();
                    holder.sivBg.stopAnimation(true);
                    holder.sivBg.clear();
                }
            } else {
                // Every other entry stops and clears any animation left on a reused cell and hides
                // the status label.
                holder.sivBg.stopAnimation(true);
                holder.sivBg.clear();
                holder.stvType.setVisibility(View.GONE);
            }

            holder.moreTitle.setText(bean.getTitle());
            holder.moreIv.setImageResource(bean.getIconId());
            return convertView;
        }

        @Override
        public MoreBean getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Clicks on entries reach nothing beyond dismissing until this is set. It is read at click
     * time, so it can be set before or after the dialog is shown.
     */
    public void setonMoreDialogItemClick(MoreDialog.OnMoreDialogItemClick onMoreDialogItemClick) {
        this.onMoreDialogItemClick = onMoreDialogItemClick;
    }


    /**
     * Holds the icon and title views of one event banner cell, stored as the cell view's tag.
     */
    class RoomEventViewHolder extends RecyclerView.ViewHolder {
        public ImageView moreIv;
        public TextView moreTitle;

        public RoomEventViewHolder(View view) {
            super(view);
            moreIv = view.findViewById(R.id.event_icon_image);
            moreTitle = view.findViewById(R.id.tv_more_title);

        }
    }

    /**
     * Binds the banners to event cells, showing the banner name as the title and loading its
     * picture, fitted, into the icon.
     */
    private class RoomEventAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeData.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomEventViewHolder holder = null;
            BannerInfo bean = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_room_event, null);
                holder = new RoomEventViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (RoomEventViewHolder) convertView.getTag();
            }

            holder.moreTitle.setText(bean.getBannerName());
            ImageLoadUtils.loadImageFit(context, bean.getBannerPic(), holder.moreIv);
            return convertView;
        }

        @Override
        public BannerInfo getItem(int position) {
            return typeData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }

}
