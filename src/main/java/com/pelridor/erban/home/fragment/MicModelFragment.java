/*
 * Lets the room owner or an admin pick a mic skin for the current room, buy it if needed, and
 * apply it. loadSkins fills skinList, which the five-column SkinAdapter reads directly, and
 * preselects the skin matching roomMicSkin. A tap in the grid only changes selectedSkin;
 * refreshSkinView then sets the preview and the action button. The button either applies an owned
 * skin (lock 1) through saveMicSkin, or asks for confirmation, calls purchaseMicSkin and then
 * applies it. saveMicSkin re-sends the cached room settings with the new micSkinId, choosing the
 * owner or the admin endpoint, and stores the returned micSkinId on success.
 */
package com.pelridor.erban.home.fragment;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.bean.MicSkinVo;
import com.pelridor.erban.avroom.bean.PatternResult;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.DividerItemDecoration;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil.LocaleHelper;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MicModelFragment extends BaseFragment {

    View buttonLayout;
    View goldIcon;
    TextView buttonText;
    ImageView userModeIcon;
    RecyclerView modelRecycler;

    /**
     * The same list object the SkinAdapter reads, so clearing, filling and notifying it is how the
     * grid updates.
     */
    private List<MicSkinVo> skinList = new ArrayList<>();
    /**
     * The skin shown in the preview and highlighted in the grid; refreshSkinView and onSkinClicked
     * both act on it.
     */
    private MicSkinVo selectedSkin;
    private SkinAdapter skinAdapter;

    /**
     * Posts the room's current fields with a new micSkinId to the admin room-update endpoint;
     * numbers are sent as strings built by concatenation, e.g. micSkinId 7 is sent as "7".
     */
    private void saveRoomPattern(long uid, String title, String remark, String pass,
                                 String category, int categoryId, long userId, String ticket,
                                 String backPic, int roomPatternId, int micSkinId,
                                 RxNetClient.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("roomUid", "" + uid);
        param.put("title", title);
        param.put("roomDesc", remark);
        param.put("roomPwd", pass);
        param.put("roomTag", category);
        param.put("tagId", "" + categoryId);
        param.put("uid", "" + userId);
        param.put("ticket", ticket);
        param.put("backPic", backPic);
        param.put("roomPatternId", "" + roomPatternId);
        param.put("micSkinId", "" + micSkinId);
        RxNetClient.getInstance().post(ApiUrls.getAdminUpdateRoomUrl(), param, callback);
    }

    /**
     * Owner-side counterpart of saveRoomPattern: it sends roomNotice instead of roomDesc, adds
     * avatar and gif, omits roomUid, and posts to the room-update endpoint.
     */
    private void updateRoomSettings(String name, String remark, String pass, String category,
                                    int categoryId, long userId, String ticket, String backPic,
                                    String avatar, int gifUrl, int roomPatternId, int micSkinId,
                                    RxNetClient.ResponseCallback<ServiceResult<RoomInfo>> callback) {
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("title", name);
        param.put("roomNotice", remark);
        param.put("roomPwd", pass);
        param.put("roomTag", category);
        param.put("tagId", "" + categoryId);
        param.put("uid", "" + userId);
        param.put("ticket", ticket);
        param.put("backPic", backPic);
        param.put("avatar", avatar);
        param.put("gif", "" + gifUrl);
        param.put("roomPatternId", "" + roomPatternId);
        param.put("micSkinId", "" + micSkinId);
        RxNetClient.getInstance().post(ApiUrls.getUpdateRoomUrl(), param, callback);
    }

    // Owners and admins save the room through different endpoints
    private void saveMicSkin(int skinId) {
        // All other room settings are copied from the cached room info, so the save changes only
        // the mic skin.
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (AvRoomDataManager.get().isRoomOwner()) {
            updateRoomSettings(roomInfo.getTitle(), roomInfo.getRoomNotice()
                    , roomInfo.getRoomPwd(), roomInfo.getRoomTag(), roomInfo.tagId, uid, CoreManager
                            .getCore(IAccountCore.class).getTicket(), roomInfo.getBackPic(),
                    roomInfo.getAvatar(), roomInfo.getGif(), roomInfo.getRoomPatternId(), skinId,
                    new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                        @Override
                        public void onResponse(final ServiceResult<RoomInfo> response) {
                            // Closes the progress dialog that onSkinClicked or the purchase flow
                            // opened, on both outcomes.
                            getDialogManager().dismissDialog();
                            if (response.isSuccess()) {
                                // The server's returned micSkinId is stored before
                                // refreshSkinView, so the button switches to its in-use state.
                                AvRoomDataManager.get().mServiceRoominfo.setMicSkinId(response
                                        .getData().getMicSkinId());
                                refreshSkinView();
                                // Only the owner path posts RoomModelChange; the admin path below
                                // refreshes this view alone.
                                EventBus.getDefault().post(new Op.RoomModelChange(""));
                            } else {
                                ToastUtils.showText(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            getDialogManager().dismissDialog();
                        }
                    });
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            // Admins go through saveRoomPattern, which also sends the room's uid; users who are
            // neither owner nor admin send no request.
            saveRoomPattern(roomInfo.getUid(), roomInfo.getTitle(), roomInfo.getRoomDesc()
                    , roomInfo.getRoomPwd(), roomInfo.getRoomTag(), roomInfo.tagId, uid, CoreManager
                            .getCore(IAccountCore.class).getTicket(), roomInfo.getBackPic(),
                    roomInfo.getRoomPatternId(), skinId,
                    new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                        @Override
                        public void onResponse(final ServiceResult<RoomInfo> response) {
                            getDialogManager().dismissDialog();
                            if (response.isSuccess()) {
                                AvRoomDataManager.get().mServiceRoominfo.setMicSkinId(response
                                        .getData().getMicSkinId());
                                refreshSkinView();
                            } else {
                                ToastUtils.showText(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            getDialogManager().dismissDialog();
                        }
                    });
        }
    }

    private void refreshSkinView() {
        // Each refresh first resets the gold icon and button background, then applies one of three
        // states: in use, owned (lock 1), or for sale.
        goldIcon.setVisibility(View.GONE);
        buttonLayout.setBackgroundResource(R.drawable.shape_model_type_bg);
        if (selectedSkin != null) {
            ImageLoadUtils.loadImageFit(context, selectedSkin.getUrl(), userModeIcon);
            // "In use" is decided by the room's micSkinId, which a save sets at once.
            if (selectedSkin.getId() == AvRoomDataManager.get().mServiceRoominfo.getMicSkinId()) {
                buttonLayout.setBackgroundResource(R.drawable.shape_model_type_use_bg);
                buttonText.setText(getString(R.string.room_model_Use));
                buttonText.setTextColor(ContextCompat.getColor(context, R.color.color_8F3AFF));
            } else {
                // A lock of 1 marks a skin that can be applied without buying; the purchase flow
                // sets it after a successful buy.
                if (selectedSkin.getLock() == 1) {
                    buttonText.setText(getString(R.string.newcomer_tap_to_use));
                    buttonText.setTextColor(ContextCompat.getColor(context, R.color.white));
                } else {
                    // The button text is HTML, filled with the skin's gold cost and its days of
                    // use.
                    buttonText.setText(Html.fromHtml(getString(R.string.room_mic_model_buy,
                            ("" + selectedSkin.getGold()), ("" + selectedSkin.getUseDay()))));
                    goldIcon.setVisibility(View.VISIBLE);
                    buttonText.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            }
        }
    }

    private void onSkinClicked() {
        // Nothing happens until a skin is selected, either by loadSkins or by a tap in the grid.
        if (selectedSkin == null) {
            return;
        }
        // Owned skins are applied at once; any other skin needs a confirmed purchase first.
        if (selectedSkin.getLock() == 1) {
            getDialogManager().showProgressDialog(context, "");
            saveMicSkin(selectedSkin.getId());
        } else {
            getDialogManager().showOkCancelDialog(getString(R.string.room_mic_skin_tips, ("" + selectedSkin.getGold())
                    , ("" + selectedSkin.getUseDay())), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getDialogManager().showProgressDialog(context, "");
                    long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                    RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
                    purchaseMicSkin("" + uid, "" + roomInfo.getUid(), "" + selectedSkin.getId(), new RxNetClient.ResponseCallback<ServiceResult>() {

                        @Override
                        public void onResponse(ServiceResult response) {
                            if (response.isSuccess()) {
                                // After a successful buy the skin is marked owned locally, the
                                // preview and grid are redrawn, and saveMicSkin applies it; the
                                // progress dialog stays open until that save answers.
                                selectedSkin.setLock(1);
                                refreshSkinView();
                                skinAdapter.notifyDataSetChanged();
                                saveMicSkin(selectedSkin.getId());
                            } else {
                                // A failed purchase closes the dialog here, because no save
                                // follows.
                                getDialogManager().dismissDialog();
                                ToastUtils.showText(response.getMessage());
                            }
                        }

                        @Override
                        public void onError(Exception e) {
                            getDialogManager().dismissDialog();
                        }
                    });
                }

                @Override
                public void onCancel() {

                }
            });
        }
    }

    @Override
    public void setupListeners() {
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkinClicked();
            }
        });
    }

    private void loadSkins() {
        getDialogManager().dismissDialog();
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        param.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        RxNetClient.getInstance().get(ApiUrls.getRoomPatternUrl(), param, new RxNetClient.ResponseCallback<ServiceResult<PatternResult>>() {

            @Override
            public void onResponse(ServiceResult<PatternResult> response) {
                getDialogManager().dismissDialog();
                if (response.isSuccess()) {
                    skinList.clear();
                    // The list is replaced wholesale; the loop then preselects the first skin
                    // whose id equals roomMicSkin, and if none matches, selectedSkin keeps its
                    // previous value.
                    skinList.addAll(response.getData().getMicSkinList());
                    for (int i = 0; i < skinList.size(); i++) {
                        MicSkinVo skin = skinList.get(i);
                        if (skin.getId() == AvRoomDataManager.get().roomMicSkin) {
                            selectedSkin = skin;
                            break;
                        }
                    }
                    refreshSkinView();
                    skinAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
            }
        });
    }

    /**
     * Posts the buy request for one skin in the given room; the caller passes the ids already
     * converted to strings.
     */
    private void purchaseMicSkin(String uid, String roomId, String id
            , RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> param = RequestParams.getDefaultParams();
        param.put("uid", uid);
        param.put("id", id);
        param.put("roomUid", roomId);
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().post(ApiUrls.getBuyMicSkinUrl(), param, callback);
    }

    @Override
    public void loadData() {
        loadSkins();
    }

    @Override
    public void bindViews() {
        buttonLayout = rootView.findViewById(R.id.ll_btn);
        goldIcon = rootView.findViewById(R.id.iv_gold);
        buttonText = (TextView) rootView.findViewById(R.id.tv_btn);
        userModeIcon = (ImageView) rootView.findViewById(R.id.user_mode_icon);
        modelRecycler = (RecyclerView) rootView.findViewById(R.id.rv_model);
        // Gap that spreads five 62dp items evenly across the screen width
        int start = (UIUtil.getScreenWidth(context) - 5 * UIUtil.dip2px(context, 62.0)) / 6;
        modelRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        // The cast needs the RecyclerView's parent in fragment_room_mic_bg to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) modelRecycler.getLayoutParams();
        // The same gap serves as the start margin and as the divider width; e.g. on a 1080px
        // screen where 62dp is 186px, (1080 - 930) / 6 = 25px.
        params.setMarginStart(start);
        DividerItemDecoration decor = new DividerItemDecoration(context, RecyclerView.HORIZONTAL, start, R.color.white);
        modelRecycler.addItemDecoration(decor);
        // A grid tap only changes the selection and the preview; applying or buying waits for the
        // action button.
        skinAdapter = new SkinAdapter(skinList, new OnSkinClickListener() {
            @Override
            public void onSkinClick(int position, MicSkinVo skin) {
                selectedSkin = skin;
                skinAdapter.notifyDataSetChanged();
                refreshSkinView();
            }
        });
        modelRecycler.setAdapter(skinAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_room_mic_bg;
    }

    /**
     * Renders the skins from the list it is given and highlights the one whose id equals
     * selectedSkin's id.
     */
    class SkinAdapter extends RecyclerView.Adapter<SkinViewHolder> {

        private List<MicSkinVo> skins = new ArrayList<>();
        private OnSkinClickListener clickListener;

        public SkinAdapter(List<MicSkinVo> skins, OnSkinClickListener clickListener) {
            this.skins = skins;
            this.clickListener = clickListener;
        }

        @Override
        public void onBindViewHolder(final SkinViewHolder holder
                , @SuppressLint("RecyclerView") final int position) {
            // The click listener captures this position and skin at bind time and hands both to
            // the fragment.
            final MicSkinVo skin = skins.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onSkinClick(position, skin);
                    }
                }
            });

            ImageLoadUtils.loadImageFit(holder.bgImage.getContext()
                    , skin.getMicUrl(), holder.bgImage);
            // Arabic locales show the skin's Arabic name; every other locale shows the default
            // name.
            if (LocaleHelper.Companion.isArabic()) {
                holder.nameText.setText(skin.getArName());
            } else {
                holder.nameText.setText(skin.getName());
            }
            // The badge is hidden first because holders are reused. VIP above 4 uses the second
            // badge background, VIP 1 to 4 the first, and 0 or less stays hidden; e.g. VIP5 shows
            // with shape_mic_skin_vip_bg2.
            holder.vipText.setVisibility(View.GONE);
            holder.vipText.setText("VIP" + skin.getVipLimit());
            if (skin.getVipLimit() > 4) {
                holder.vipText.setVisibility(View.VISIBLE);
                holder.vipText.setBackgroundResource(R.drawable.shape_mic_skin_vip_bg2);
            } else if (skin.getVipLimit() > 0) {
                holder.vipText.setVisibility(View.VISIBLE);
                holder.vipText.setBackgroundResource(R.drawable.shape_mic_skin_vip_bg);
            }

            // The day label is reset for reused holders and shown only when the day count is
            // positive.
            holder.dayText.setVisibility(View.GONE);
            if (skin.getDay() > 0) {
                holder.dayText.setVisibility(View.VISIBLE);
                holder.dayText.setText(context.getString(R.string.room_background_d
                        , ("" + skin.getDay())));
            }

            // Selection is compared by id rather than by object, so it still matches after
            // loadSkins replaces the list's objects.
            if (selectedSkin != null && selectedSkin.getId() == skin.getId()) {
                holder.bgLayout.setBackgroundResource(R.drawable.shape_model_iv_bg);
                holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.getContext()
                        , R.color.color_F58B01));
            } else {
                holder.bgLayout.setBackground(null);
                holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.getContext()
                        , R.color.black));
            }
        }

        @Override
        public SkinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_model_item
                    , parent, false);
            return new SkinViewHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return skins.size();
        }
    }

    /**
     * Callback from a grid row to the fragment, carrying the tapped position and skin.
     */
    interface OnSkinClickListener {

        void onSkinClick(int position, MicSkinVo skin);
    }

    /**
     * Holds the row views, looked up once when a row is inflated from room_model_item.
     */
    class SkinViewHolder extends RecyclerView.ViewHolder {

        public ImageView bgImage;
        public TextView nameText;
        public TextView vipText;
        public TextView dayText;
        public View bgLayout;

        public SkinViewHolder(View itemView) {
            super(itemView);
            bgImage = (ImageView) itemView.findViewById(R.id.ri_bg);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            vipText = (TextView) itemView.findViewById(R.id.tv_vip_level);
            bgLayout = itemView.findViewById(R.id.ll_iv_bg);
            dayText = (TextView) itemView.findViewById(R.id.tv_day);
        }
    }
}
