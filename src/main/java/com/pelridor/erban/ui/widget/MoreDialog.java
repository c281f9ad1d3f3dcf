/*
 * Builds a room's "more" bottom sheet. onCreate fills the list of MoreBean entries according to
 * the mic state and the user's owner or admin role. It shows them in a five-column RecyclerView
 * through MoreAdapter, and for owners and admins it also shows a four-column GridView of room
 * modes through RoomTypeAdapter. Each tap on an entry comes back to onItemClick, because the
 * dialog passes itself to MoreAdapter as the MoreViewOnClickListener. onItemClick clears that
 * entry's badge flag in shared preferences, then picks an action by the bean's numeric type: it
 * calls the OnMoreDialogItemClick callback, or opens a screen or dialog itself. The callback is
 * read at tap time, so setonMoreDialogItemClick may be called before or after the dialog is shown.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.RoomMicBgActivity;
import com.pelridor.erban.avroom.activity.RoomSayHiActivity;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.RtcEngineManager;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreDialog extends BottomSheetDialog implements MoreViewOnClickListener {
    private static final String TAG = "MoreDialog";
    /**
     * Id of the user whose mic state decides whether the music entry is offered.
     */
    private long uid;
    private Context context;
    private WindowManager windowManager;
    private OnMoreDialogItemClick onMoreDialogItemClick;
    private MoreAdapter adapter;
    private RoomTypeAdapter typeAdapter;
    private GridView roomTypeGridView;
    private TextView tvModelLabel;

    private RecyclerView room_more_g;
    /**
     * Prefix of the shared-preference keys for "new" badges; the key is this prefix plus the entry
     * type, so type 15 uses "newKey_15", and a missing key reads as true, so the badge shows until
     * the first tap.
     */
    String newKey ="newKey_";
    /**
     * Entries in display order: the order of the add calls in onCreate is the grid order, while
     * the numeric type, not the position, chooses the action in onItemClick.
     */
    private List<MoreBean> data = new ArrayList<MoreBean>();
    /**
     * Room modes for the mode picker; it is only filled when the user is owner or admin.
     */
    private List<RoomTypeBean> typeData = new ArrayList<MoreDialog.RoomTypeBean>();

    /**
     * The stored context is used later for strings, inflation and preference reads and writes.
     */
    public MoreDialog(Context context, long uid) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
        this.uid = uid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_more);
        setCanceledOnTouchOutside(true);
        // design_bottom_sheet is the container that BottomSheetDialog supplies; making it
        // non-hideable stops a drag from hiding the sheet, while a touch outside still cancels it
        // as set above.
        FrameLayout bottomSheet = (FrameLayout) findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }
        room_more_g = (RecyclerView) findViewById(R.id.room_more_g);
        tvModelLabel = (TextView) findViewById(R.id.tvModelLabel);
        roomTypeGridView = (GridView) findViewById(R.id.room_type_g);

        // Column count for the mode picker; the entry grid gets its five columns from the
        // GridLayoutManager below.
        roomTypeGridView.setNumColumns(4);

        // Stretches the dialog window to the full width and height of the screen.
        WindowManager.LayoutParams mywmParams = getWindow().getAttributes();
        mywmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mywmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(mywmParams);


        // Type 13 reflects RtcEngineManager's remote-mute flag: when it is false the plain mute
        // icon shows, when true the closed variant does.
        MoreBean micMoreBean = new MoreBean(13, context.getString(R.string.tv_mute), !RtcEngineManager.get().isRemoteMute ? R.drawable.more_btn_mute : R.drawable.more_btn_mute_close);
        data.add(micMoreBean);



        MoreBean broadcastBean = new MoreBean(5, context.getString(R.string.tv_broadcast), R.drawable.more_btn_broadcast);
        data.add(broadcastBean);

        // 音乐功能上麦才能使用
        if (AvRoomDataManager.get().isOnMic(uid)) {
            // Type 4 is gated on isOnMic for the uid given to the constructor, not necessarily the
            // viewer.
            MoreBean musicBean = new MoreBean(4, context.getString(R.string.music), R.drawable.more_btn_music);
            data.add(musicBean);
        }

        //房主和管理员可以看到算牌功能
        if (AvRoomDataManager.get().isRoomOwner()
                || AvRoomDataManager.get().isRoomAdmin()) {
            MoreBean calculateBean = new MoreBean(10, context.getString(R.string.tv_calculate), R.drawable.calculate_btn);
            data.add(calculateBean);
        }

        MoreBean sendImgBean = new MoreBean(9, context.getString(R.string.tv_send_img), R.drawable.more_btn_send_img);
        data.add(sendImgBean);

        if (AvRoomDataManager.get().isRoomOwner()) {
            MoreBean roomMemberMarkBean = new MoreBean(15, context.getString(R.string.room_member_mark), R.drawable.more_btn_room_member);
            // Badge state defaults to true when nothing is stored; onItemClick later stores false
            // under the same key, and the cast expects that Boolean.
            roomMemberMarkBean.setNew((Boolean) SharedPreferencesUtils.get(context,newKey+15,true));
            data.add(roomMemberMarkBean);
        }

        if (AvRoomDataManager.get().isRoomOwner()) {
            MoreBean roombagBean = new MoreBean(17, context.getString(R.string.room_bag), R.drawable.more_btn_room_bag);
            roombagBean.setNew((Boolean) SharedPreferencesUtils.get(context,newKey+17,true));
            data.add(roombagBean);
        }

        if (AvRoomDataManager.get().isRoomOwner()) {
            MoreBean sayHiBean = new MoreBean(16, context.getString(R.string.room_say_hi), R.drawable.more_btn_say_hi);
            sayHiBean.setNew((Boolean) SharedPreferencesUtils.get(context,newKey+16,true));
            data.add(sayHiBean);
        }

        //房主和管理员可以看到主题
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            // Everything from here to the end of this block is reachable only for owners and
            // admins.
            MoreBean themeBean = new MoreBean(11, context.getString(R.string.tv_theme), R.drawable.more_btn_theme);
            data.add(themeBean);

        // Because && binds tighter than ||, an owner always gets the mic-skin entry, while an
        // admin gets it only when room info exists and getPatternUpAdmin() returns 1.
        if (AvRoomDataManager.get().isRoomOwner()
                    || AvRoomDataManager.get().isRoomAdmin()
                    &&(AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.getPatternUpAdmin() == 1)) {
                MoreBean roomMicSkinBean = new MoreBean(19, context.getString(R.string.room_mic_skin), R.drawable.ic_mic_bg_type);
                roomMicSkinBean.setNew((Boolean) SharedPreferencesUtils.get(context,newKey+19,true));
                data.add(roomMicSkinBean);
            }

            if (AvRoomDataManager.get().isRoomOwner()) {
                String conDec;
                int conImg;
                // The label offers the opposite of the current screen state: isScreen true gives
                // the close text and icon, and with no room info the open text is used.
                if (AvRoomDataManager.get().mServiceRoominfo != null) {
                    if (AvRoomDataManager.get().mServiceRoominfo.isScreen()) {
                        conDec = context.getString(R.string.room_close_screen);
                        conImg = R.drawable.more_btn_close_chat;
                    }else {
                        conDec = context.getString(R.string.room_open_screen);
                        conImg = R.drawable.m_btn_open_chat;
                    }
                }else {
                    conDec = context.getString(R.string.room_open_screen);
                    conImg = R.drawable.m_btn_open_chat;
                }
                // Type 12 carries whichever label and icon were chosen above; the tap just calls
                // opeRoomScreen and does not flip the label itself.
                MoreBean screenBean = new MoreBean(12, conDec,conImg);
                data.add(screenBean);
            }
        }


        // The effect entry, type 18, is offered to every user and carries its own badge.
        MoreBean roomEffectBean = new MoreBean(18, context.getString(R.string.effect), R.drawable.ic_room_effect);
        roomEffectBean.setNew((Boolean) SharedPreferencesUtils.get(context,newKey+18,true));
        data.add(roomEffectBean);


        //非房主可以看到举报
        if (!AvRoomDataManager.get().isRoomOwner()) {
            MoreBean calculateBean = new MoreBean(14, context.getString(R.string.dialog_user_info_report_text), R.drawable.more_btn_report);
            data.add(calculateBean);
        }
        // Passing this dialog as the listener routes every grid tap into onItemClick below.
        adapter = new MoreAdapter(this);
        room_more_g.setLayoutManager(new GridLayoutManager(context, 5));

        room_more_g.setAdapter(adapter);

        // For other users the mode views keep whatever visibility the layout gives them, and
        // typeData stays empty.
        if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            roomTypeGridView.setVisibility(View.VISIBLE);
            tvModelLabel.setVisibility(View.VISIBLE);
            // Chat mode, type 0, is always the first cell; game mode, type 1, is appended only
            // when upNewMode is set.
            RoomTypeBean roomData = new RoomTypeBean(0, context.getString(R.string.room_type_chat));
            typeData.add(roomData);
            //新模式升级之前旧用户不展示
            if(AvRoomDataManager.get().upNewMode){
                roomData = new RoomTypeBean(1, context.getString(R.string.game));
                typeData.add(roomData);
            }

            typeAdapter = new RoomTypeAdapter();
            roomTypeGridView.setAdapter(typeAdapter);
            roomTypeGridView.setVerticalSpacing(UIUtil.dip2px(context, 25));

            roomTypeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (onMoreDialogItemClick != null) {
                        // The role is checked again at tap time, so a user who lost owner or admin
                        // status after opening gets a toast instead of a mode change; the dialog
                        // is dismissed either way.
                        if (AvRoomDataManager.get().isRoomAdmin() || AvRoomDataManager.get().isRoomOwner()) {
                            onMoreDialogItemClick.onUpdateRoomMode(typeData.get(position).type);
                        } else {
                            ToastUtils.updateText(context, context.getString(R.string.room_qa_error_tip));
                        }


                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * The badge key of the tapped type is set to false before dispatch, and every row is rebound;
     * the bean's in-memory isNew flag is left unchanged, so the badge disappears the next time the
     * dialog is built.
     */
    @Override
    public void onItemClick(int position, MoreBean bean) {
        SharedPreferencesUtils.put(context,newKey+bean.getType(),false);
        adapter.notifyDataSetChanged();
        switch (bean.getType()) {
            case 1:
                if (onMoreDialogItemClick != null) {
                    // Stores 1 under "tb_new" before the turntable callback; this happens only
                    // when a callback is set.
                    SharedPreferencesUtils.put(getContext(), "tb_new", 1);
                    onMoreDialogItemClick.onMoreItemTurntableClick();
                }
                dismiss();
                break;

            case 2:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onMoreItemMoraClick();
                }
                dismiss();
                break;

            case 3:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onMoreItemPKClick();
                }
                dismiss();
                break;

            case 4:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onMoreItemMusicClick();
                }
                dismiss();
                break;

            case 5:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onMoreItemBroadcastClick();
                }
                dismiss();
                break;

            case 6:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onSendFace(2);
                }
                dismiss();
                break;

            case 7:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onSendFace(3);
                }
                dismiss();
                break;

            case 8:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onStartQa();
                }
                dismiss();
                break;

            case 9:
                if (onMoreDialogItemClick != null) {
                    // Sending images needs an experience level of 5 or more; at level 4 or below a
                    // toast is shown instead, and the dialog is dismissed in both cases.
                    if (CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo().getExperLevel() < 5) {
                        ToastUtils.showText(context.getString(R.string.chat_room_img_tips));
                    } else {
                        onMoreDialogItemClick.onMoreItemSendImgClick();
                    }
                }
                dismiss();
                break;

            case 10:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onMoreItemCalculateClick();
                }
                dismiss();
                break;

            case 11:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onThemeBtnClick();
                }
                dismiss();
                break;

            case 12:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.opeRoomScreen();
                }
                dismiss();
                break;

            case 13:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onRemoteMuteBtnClick();
                }
                dismiss();
                break;

            case 14:
                if (onMoreDialogItemClick != null) {
                    onMoreDialogItemClick.onReportBtnClick();
                }
                dismiss();
                break;

            case 15:
                // Member marking needs room info with a grade of 4 or more; otherwise, including
                // when room info is null, a toast explains the check. This case never calls
                // dismiss, so the sheet stays open.
                if(AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.getGrade() >= 4){
                    if (onMoreDialogItemClick != null) {
                        onMoreDialogItemClick.onRoomMemberMark();
                    }
                }else {
                    ToastUtils.showText(context.getString(R.string.room_member_mark_check));
                }

                break;

            case 16:
                // Types 16 to 19 open their screens or dialogs directly and do not depend on the
                // callback being set.
                RoomSayHiActivity.launch(context);
                dismiss();
                break;

            case 17:
                // The bag dialog is shown before this sheet is dismissed, so the new dialog is
                // already on screen when this one closes.
                RoomBagDialog dialog = new RoomBagDialog(context);
                dialog.show();
                dismiss();
                break;
            case 18:
                EffectDialog floatingDialog = new EffectDialog(context);
                floatingDialog.show();
                // Stores false under "first_ejected" once the effect dialog has been opened from
                // here.
                SharedPreferencesUtils.put(context,"first_ejected",false);
                dismiss();
                break;
            case 19:
                RoomMicBgActivity.launch(context);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Both adapters share this holder: the entry grid uses moreIv, moreTitle and ivNew, and the
     * mode grid uses moreIv, moreTitle and iv_select; an id missing from an item layout leaves its
     * field null.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        public ImageView moreIv;
        public TextView moreTitle;
        public ImageView ivNew;
        public ImageView iv_select;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreIv = (ImageView) itemView.findViewById(R.id.more_icon_image);
            moreTitle = (TextView) itemView.findViewById(R.id.tv_more_title);
            ivNew = (ImageView) itemView.findViewById(R.id.iv_more_new);
            iv_select = (ImageView) itemView.findViewById(R.id.iv_select);
        }

    }

    /**
     * Reads the outer data list directly, so entries added after setAdapter would need a notify
     * call to appear.
     */
    private class MoreAdapter extends RecyclerView.Adapter<MoreViewHolder> {

        private MoreViewOnClickListener listener;

        public MoreAdapter(MoreViewOnClickListener onClick) {
            listener = onClick;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(MoreViewHolder viewHolder, int i) {
            final int position = i;
            final MoreBean moreBean = data.get(position);
            if(moreBean.isNew){
                viewHolder.ivNew.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivNew.setVisibility(View.GONE);
            }
            viewHolder.moreTitle.setText(moreBean.getTitle());
            viewHolder.moreIv.setImageResource(moreBean.getIconId());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, moreBean);
                    }
                }
            });
        }

        @Override
        public MoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the RecyclerView apply the item
            // layout's parameters itself.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.list_item_room_more, parent, false);
            return new MoreViewHolder(view);
        }

    }

    /**
     * Backs the mode GridView from typeData and keeps each row's MoreViewHolder in the view tag
     * for reuse.
     */
    private class RoomTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeData.size();
        }

        @Override
        public RoomTypeBean getItem(int position) {
            return typeData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoomTypeBean item = getItem(position);
            MoreViewHolder moreViewHolder;
            if (convertView == null) {
                // Inflating with a null parent means the root layout parameters in
                // list_item_room_type are not applied by the inflater.
                convertView = LayoutInflater.from(context).inflate(R.layout.list_item_room_type, null);
                moreViewHolder = new MoreViewHolder(convertView);
                convertView.setTag(moreViewHolder);
            } else {
                moreViewHolder = (MoreViewHolder) convertView.getTag();
            }
            // The check mark is hidden first because a reused view may still show it from an
            // earlier cell.
            moreViewHolder.iv_select.setVisibility(View.GONE);

            moreViewHolder.moreTitle.setText(item.getTitle());

            // 当前房间模式显示选中标记
            switch (item.type) {
                case 0:
                    moreViewHolder.moreIv.setImageResource(R.drawable.room_model_chat);

                    // The check mark shows when the room's parent pattern id equals this cell's
                    // type; for example, a parent pattern id of 1 marks the game cell and leaves
                    // chat unmarked.
                    if(AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == item.type){
                        moreViewHolder.iv_select.setVisibility(View.VISIBLE);
                    }

                    break;
                case 1:
                    moreViewHolder.moreIv.setImageResource(R.drawable.room_model_game);
                    if(AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == item.type){
                        moreViewHolder.iv_select.setVisibility(View.VISIBLE);
                    }
                    break;

                case 2:
                    moreViewHolder.moreIv.setImageResource(R.drawable.room_mode_watch);

                    if(AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.getParentPatternId() == item.type){
                        moreViewHolder.iv_select.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }

            return convertView;
        }
    }

    /**
     * type is the value sent to onUpdateRoomMode and compared with getParentPatternId when marking
     * the current mode.
     */
    private class RoomTypeBean {
        private String title;
        private int type;
        private boolean isNew;

        public RoomTypeBean(int type, String title) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return this.title;
        }

        public int getType(){
            return this.type;
        }

        public boolean isNew() {
            return isNew;
        }

        public void setNew(boolean isNew) {
            this.isNew = isNew;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The callback can be replaced at any time; taps read the current value, and with null most
     * entries only dismiss.
     */
    public void setonMoreDialogItemClick(OnMoreDialogItemClick onMoreDialogItemClick) {
        this.onMoreDialogItemClick = onMoreDialogItemClick;
    }

    /**
     * Implemented by the host screen; onItemClick calls one method per entry type. onSendFace gets
     * 2 from type 6 and 3 from type 7, and onUpdateRoomMode gets a RoomTypeBean type, 0 for chat
     * or 1 for game.
     */
    public interface OnMoreDialogItemClick {
        void onPkBtnClick();// 发起PK

        void onVoteBtnClick();// 发起投票

        void onSendFace(int type);

        void onMoreItemSendImgClick();// 发送图片

        void onMoreItemMusicClick();// 点歌

        void onMoreItemBroadcastClick();// 广播

        void onMoreItemPKClick();// 发起PK进入

        void onStartQa();

        void onMoreItemMoraClick(); // 发起猜拳

        void onMoreItemTurntableClick(); // 转盘

        void onMoreItemCalculateClick();//算牌

        void onUpdateRoomMode(int type);

        void onThemeBtnClick();

        void opeRoomScreen();

        void onUpdateRoomMisSkin(int skinId);

        void onRemoteMuteBtnClick();

        void onReportBtnClick();

        void onRoomMemberMark();

        void onWarDrumBtnClick();//敲战鼓
    }


}
