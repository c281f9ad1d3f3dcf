/*
 * Lets the user browse room templates (patterns) in a two-column grid, preview one, select one,
 * buy it with gold when its lock value is not 1, and apply it to the current room. loadPatterns
 * fills patternList, which PatternAdapter shares, and picks a default selectedPattern from
 * AvRoomDataManager's roomType. Tapping a cell changes selectedPattern, and refreshSelectedPattern
 * redraws the action button from it. The button either buys the pattern, setting lock to 1 on
 * success, or applies a lock-1 pattern through the owner or admin room-update request. Applying
 * copies the new pattern ids into the cached room info and posts Op.RoomModelChange on EventBus.
 */
package com.pelridor.erban.home.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.bean.PatternResult;
import com.pelridor.erban.avroom.bean.PatternVo;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.event.Op;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * des:房间模板
 */
public class RoomModelFragment extends BaseFragment {
    /**
     * Action button container; its background is rebuilt on every refreshSelectedPattern call.
     */
    ShapeLinearLayout buttonLayout;
    /**
     * Gold coin icon, visible only in the buy state.
     */
    View goldIcon;
    TextView buttonText;
    private PatternAdapter modelAdapter;
    ImageView modelIcon;
    /**
     * Pattern that the grid highlights and the button acts on; it stays null until loadPatterns
     * finds a default or the user taps a cell.
     */
    private PatternVo selectedPattern;
    RecyclerView modelRecycler;
    /**
     * Grid cell size in pixels, computed once in onFindViews and forced onto every cell in
     * onBindViewHolder.
     */
    int itemWidth;
    int itemHeight;
    /**
     * Same list instance that PatternAdapter holds, so loadPatterns refills it in place and only
     * needs notifyDataSetChanged.
     */
    List<PatternVo> patternList = new ArrayList<>();

    //购买模板
    private void buyPattern(String uid, String roomUid, String patternId,
                            RxNetClient.ResponseCallback<ServiceResult> callback) {
        // Posts the purchase with the current account ticket. The callback gets an untyped
        // ServiceResult, and only isSuccess and getMessage are read from it.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", uid);
        params.put("patternId", patternId);
        params.put("roomUid", roomUid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().requestPost(ApiUrls.buyRoomPattern(), params, callback);
    }

    //修改房间信息
    private void updateRoomInfo(long roomUid,
                                String title,
                                String mRoomDesc,
                                String mRoomPwd,
                                String mRoomTag,
                                int mTagId, long currentUid,
                                String ticket,
                                String backPic,
                                int patternId,
                                RxNetClient.ResponseCallback callback) {
        // Admin path of applyRoomPattern. The room's current title, description, password, tag and
        // background are sent back as they are, and roomPatternId is the only new value; numbers
        // are sent as strings.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("roomUid", roomUid + "");
        params.put("title", title);
        params.put("roomDesc", mRoomDesc);
        params.put("roomPwd", mRoomPwd);
        params.put("roomTag", mRoomTag);
        params.put("tagId", mTagId + "");
        params.put("uid", currentUid + "");
        params.put("ticket", ticket);
        params.put("backPic", backPic);
        params.put("roomPatternId", patternId + "");
        RxNetClient.getInstance().requestPost(ApiUrls.updateRoomInfo(), params, callback);

    }

    //更改房主房间
    private void updateOwnerRoom(String title,
                                 String mRoomDesc,
                                 String mRoomPwd,
                                 String mRoomTag,
                                 int mTagId,
                                 long currentUid,
                                 String ticket,
                                 String backPic,
                                 String avatar,
                                 int gift,
                                 int patternId,
                                 RxNetClient.ResponseCallback callback) {

        // Owner path of applyRoomPattern. Unlike updateRoomInfo, it sends no roomUid, sends the
        // description under roomNotice, and adds the avatar and the gift value under the gif key.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("title", title);
        params.put("roomNotice", mRoomDesc);
        params.put("roomPwd", mRoomPwd);
        params.put("roomTag", mRoomTag);
        params.put("tagId", mTagId + "");
        params.put("uid", currentUid + "");
        params.put("ticket", ticket);
        params.put("backPic", backPic);
        params.put("avatar", avatar);
        params.put("gif", gift + "");
        params.put("roomPatternId", patternId + "");
        RxNetClient.getInstance().requestPost(ApiUrls.updateOwnerRoomInfo(), params, callback);
    }

    /**
     * 应用房间模板
     */
    private void applyRoomPattern(int patternId) {
        // Picks the request by role: the owner goes through updateOwnerRoom, an admin goes through
        // updateRoomInfo, and anyone else sends nothing. Both requests take the unchanged fields
        // from the cached mServiceRoominfo.
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        RoomInfo mServiceRoominfo = AvRoomDataManager.get().mServiceRoominfo;
        if (AvRoomDataManager.get().isRoomOwner()) {
            updateOwnerRoom(mServiceRoominfo.getTitle(),
                mServiceRoominfo.getRoomNotice(),
                mServiceRoominfo.getRoomPwd(),
                mServiceRoominfo.getRoomTag(),
                mServiceRoominfo.tagId,
                uid,
                CoreManager.getCore(IAccountCore.class).getTicket(),
                mServiceRoominfo.getBackPic(),
                mServiceRoominfo.getAvatar(),
                mServiceRoominfo.getGif(),
                patternId,
                new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        // Dismisses the progress dialog opened by onPatternClick; the error itself
                        // is not shown.
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onResponse(ServiceResult<RoomInfo> roomInfoServiceResult) {
                        getDialogManager().dismissDialog();
                        // On success, the response's pattern ids are written into the shared room
                        // info before the event goes out, so RoomModelChange listeners read the
                        // new values. The owner path then closes the hosting activity, which
                        // requires mContext to be an Activity.
                        if (roomInfoServiceResult.isSuccess()) {
                            AvRoomDataManager.get().mServiceRoominfo.setRoomPatternId(roomInfoServiceResult.getData().getRoomPatternId());
                            AvRoomDataManager.get().mServiceRoominfo.setParentPatternId(roomInfoServiceResult.getData().getParentPatternId());
                            EventBus.getDefault().post(new Op.RoomModelChange(""));
                            ((Activity) mContext).finish();
                        } else {
                            ToastUtils.showText(roomInfoServiceResult.getMessage());
                        }
                    }
                });
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            updateRoomInfo(mServiceRoominfo.getUid(),
                mServiceRoominfo.getTitle(),
                mServiceRoominfo.getRoomDesc(),
                mServiceRoominfo.getRoomPwd(),
                mServiceRoominfo.getRoomTag(),
                mServiceRoominfo.tagId,
                uid,
                CoreManager.getCore(IAccountCore.class).getTicket(),
                mServiceRoominfo.getBackPic(),
                patternId,
                new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                    @Override
                    public void onError(Exception e) {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onResponse(ServiceResult<RoomInfo> roomInfoServiceResult) {
                        getDialogManager().dismissDialog();
                        // Same update as in the owner branch, but the screen stays open.
                        if (roomInfoServiceResult.isSuccess()) {
                            AvRoomDataManager.get().mServiceRoominfo.setRoomPatternId(roomInfoServiceResult.getData().getRoomPatternId());
                            AvRoomDataManager.get().mServiceRoominfo.setParentPatternId(roomInfoServiceResult.getData().getParentPatternId());
                            EventBus.getDefault().post(new Op.RoomModelChange(""));
                        } else {
                            ToastUtils.showText(roomInfoServiceResult.getMessage());
                        }

                    }
                });
        }
    }

    /**
     * Redraws the button for selectedPattern in one of three states. It first resets to the purple
     * background with the gold icon hidden, so no state inherits another's look. Example: with
     * roomType 4, selecting pattern 1 gives the light "use" state. An unmatched pattern with lock
     * 1 shows the tap-to-use text, and any other lock value shows its gold price with the icon.
     */
    private void refreshSelectedPattern() {
        goldIcon.setVisibility(View.GONE);
        buttonLayout.getShapeDrawableBuilder().setRadius(UIUtil.dip2px(mContext, 24)).setSolidColor(getResources().getColor(R.color.color_8F3AFF)).intoBackground();
        if (selectedPattern != null) {
            ImageLoadUtils.loadImageFit(mContext, selectedPattern.getUrl(), modelIcon);
            // The pattern whose id equals the room's current roomType (pattern 1 for roomType 2 or
            // 4) counts as in use: the button gets a light background and the "use" text.
            if (selectedPattern.getPatternId() == AvRoomDataManager.get().roomType
                || (selectedPattern.getPatternId() == 1 && (AvRoomDataManager.get().roomType == 2 || AvRoomDataManager.get().roomType == 4))) {
                buttonLayout.getShapeDrawableBuilder().setRadius(UIUtil.dip2px(mContext, 24)).setSolidColor(0xFFE9D7FF).intoBackground();
                buttonText.setText(getString(R.string.room_model_Use));
                buttonText.setTextColor(ContextCompat.getColor(mContext, R.color.color_8F3AFF));
            } else {
                if (selectedPattern.getLock() == 1) {
                    buttonText.setText(getString(R.string.newcomer_tap_to_use));
                    buttonText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else {
                    // The price string resource is parsed as HTML, with the gold amount passed in
                    // as text.
                    buttonText.setText(Html.fromHtml(getString(R.string.room_model_buy, selectedPattern.getGold() + "")));
                    goldIcon.setVisibility(View.VISIBLE);
                    buttonText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        }
    }

    /**
     * A pattern with lock 1 is applied at once behind a progress dialog. Otherwise the user
     * confirms the price first. A successful purchase only sets lock to 1 locally and redraws, so
     * applying the pattern takes a second tap.
     */
    private void onPatternClick() {
        if (selectedPattern == null) {
            return;
        }
        if (selectedPattern.getLock() == 1) {
            getDialogManager().showProgressDialog(mContext, "");
            applyRoomPattern(selectedPattern.getPatternId());
        } else {
            getDialogManager().showOkCancelDialog(getString(R.string.room_model_tips, selectedPattern.getGold() + ""), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    getDialogManager().showProgressDialog(mContext, "");
                    long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                    RoomInfo mServiceRoominfo = AvRoomDataManager.get().mServiceRoominfo;
                    buyPattern("" + currentUid, "" + mServiceRoominfo.getUid(), "" + selectedPattern.getPatternId(), new RxNetClient.ResponseCallback<ServiceResult>() {
                        @Override
                        public void onError(Exception e) {
                            getDialogManager().dismissDialog();
                        }

                        @Override
                        public void onResponse(ServiceResult serviceResult) {
                            getDialogManager().dismissDialog();
                            if (serviceResult.isSuccess()) {
                                selectedPattern.setLock(1);
                                refreshSelectedPattern();
                                modelAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showText(serviceResult.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }


    private void loadPatterns() {
        // Clears any open dialog, then closes the screen when there is no cached room info, since
        // the request and every later apply read it.
        getDialogManager().dismissDialog();
        if (AvRoomDataManager.get().mServiceRoominfo == null) {
            requireActivity().finish();
            return;
        }
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        if (AvRoomDataManager.get().mServiceRoominfo != null) {
            params.put("roomUid", "" + AvRoomDataManager.get().mServiceRoominfo.getUid());
        }
        RxNetClient.getInstance().requestGet(ApiUrls.getRoomPatternList(), params, new RxNetClient.ResponseCallback<ServiceResult<PatternResult>>() {
            @Override
            public void onResponse(ServiceResult<PatternResult> serviceResult) {
                getDialogManager().dismissDialog();
                if (serviceResult.isSuccess()) {
                    // A successful response replaces the list contents. A response with isSuccess
                    // false leaves the old list in place and shows no message.
                    patternList.clear();
                    patternList.addAll(serviceResult.getData().getPatternList());

                    //查找默认选择
                    for (int i = 0; i < patternList.size(); i++) {
                        PatternVo p = patternList.get(i);
                        // Takes the first entry, in list order, that matches roomType, or pattern
                        // 1 when roomType is 2 or 4; this mirrors the in-use test in
                        // refreshSelectedPattern. With roomType 4 and patterns ordered [1, 4],
                        // pattern 1 wins because it comes first. If nothing matches,
                        // selectedPattern keeps its earlier value.
                        if (p.getPatternId() == AvRoomDataManager.get().roomType) {
                            selectedPattern = p;
                            break;
                        } else if (p.getPatternId() == 1 && (AvRoomDataManager.get().roomType == 2 || AvRoomDataManager.get().roomType == 4)) {
                            selectedPattern = p;
                            break;
                        }
                    }
                    // Runs even when no default was found; refreshSelectedPattern then only resets
                    // the button to its default look.
                    refreshSelectedPattern();
                    modelAdapter.notifyDataSetChanged();
                }
            }

            // Failures show a message, leaving whatever list was there before.
            @Override
            public void onError(Exception e) {
                ToastUtils.showText(e.getMessage());
            }
        });

    }

    @Override
    public void onSetListener() {
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPatternClick();
            }
        });

    }

    @Override
    public void loadData2() {
        loadPatterns();
    }

    @Override
    public void onFindViews() {
        buttonLayout = mRootView.findViewById(R.id.ll_btn);
        goldIcon = mRootView.findViewById(R.id.iv_gold);
        buttonText = mRootView.findViewById(R.id.tv_btn);
        modelIcon = mRootView.findViewById(R.id.user_mode_icon);
        modelRecycler = mRootView.findViewById(R.id.rv_model);
        // The two columns share the screen width minus 23dp, and each cell is 16:9 tall. Example:
        // a 1080px-wide screen at density 3 loses 69px, giving width (1080 - 69) / 2 = 505 and
        // height 505 * 16 / 9 = 897 with integer division.
        itemWidth = (UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 23)) / 2;
        itemHeight = itemWidth * 16 / 9;
        modelRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        // Selecting a cell redraws the whole grid so the highlight moves off the old cell, then
        // updates the button.
        modelAdapter = new PatternAdapter(patternList, new OnPatternSelectListener() {
            @Override
            public void onPatternSelected(int position, PatternVo patternVo) {
                selectedPattern = patternVo;
                modelAdapter.notifyDataSetChanged();
                refreshSelectedPattern();
            }
        });
        modelRecycler.setAdapter(modelAdapter);

    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_model;
    }

    /**
     * Grid adapter over the fragment's patternList. It reads the outer selectedPattern to
     * highlight a cell and reports taps through OnPatternSelectListener.
     */
    class PatternAdapter extends RecyclerView.Adapter<PatternViewHolder> {
        private List<PatternVo> patterns = new ArrayList<>();
        private OnPatternSelectListener listener;


        public PatternAdapter(List<PatternVo> data, OnPatternSelectListener listener) {
            this.patterns = data;
            this.listener = listener;
        }

        @Override
        public PatternViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_model_type_item, parent, false);
            return new PatternViewHolder(view);
        }

        /**
         * The preview link opens the pattern preview dialog and does not change the selection.
         */
        private void onItemClick(PatternVo data, View view) {
            getDialogManager().showPatternPreview(data);
        }

        @Override
        public void onBindViewHolder(PatternViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Swaps which diagonal corners of the preview badge are rounded when ConfigUtil
            // reports Arabic, so Arabic layouts get the opposite pair.
            if (ConfigUtil.Companion.isArabic()) {
                holder.seeBigImage.getShapeDrawableBuilder().setTopRightRadius(0).setBottomLeftRadius(0).setTopLeftRadius(UIUtil.dip2px(mContext, 10)).setBottomRightRadius(UIUtil.dip2px(mContext, 10))
                    .setSolidColor(0xFF8F3AFF).intoBackground();
            } else {
                holder.seeBigImage.getShapeDrawableBuilder().setTopLeftRadius(0).setBottomRightRadius(0).setTopRightRadius(UIUtil.dip2px(mContext, 10)).setBottomLeftRadius(UIUtil.dip2px(mContext, 10))
                    .setSolidColor(0xFF8F3AFF).intoBackground();
            }
            // Overrides the item layout's size with the computed grid cell size on every bind.
            holder.itemView.getLayoutParams().height = itemHeight;
            holder.itemView.getLayoutParams().width = itemWidth;
            PatternVo pattern = patterns.get(position);
            // The click handlers capture this bind's position and pattern; the fragment's listener
            // uses only the pattern.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPatternSelected(position, pattern);
                    }
                }
            });

            holder.seeView.setOnClickListener(view -> {
                onItemClick(pattern, view);

            });


            ImageLoadUtils.loadImageFit(holder.bgImage.getContext(), pattern.getUrl(), holder.bgImage);
            if (!ConfigUtil.Companion.isArabic()) {
                holder.nameText.setText(pattern.getName());
            } else {
                //阿语
                holder.nameText.setText(pattern.getArName());
            }
            // The highlight matches by patternId, so the right cell is marked even when the
            // selection and the list hold different PatternVo objects.
            if (selectedPattern != null && selectedPattern.getPatternId() == pattern.getPatternId()) {
                holder.chooseView.setVisibility(View.VISIBLE);
                holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.getContext(), R.color.color_F58B01));
            } else {
                holder.chooseView.setVisibility(View.GONE);
                holder.nameText.setTextColor(ContextCompat.getColor(holder.nameText.getContext(), R.color.white));
            }
        }

        @Override
        public int getItemCount() {
            return patterns.size();
        }
    }

    /**
     * Looks up each cell's views once, when the holder is created.
     */
    class PatternViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public TextView nameText;
        public View chooseView;
        private ShapeImageView seeBigImage;
        public View seeView;


        public PatternViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.ri_bg);
            nameText = itemView.findViewById(R.id.tv_name);
            chooseView = itemView.findViewById(R.id.sv_choose);
            seeBigImage = itemView.findViewById(R.id.siv_see_big);
            seeView = itemView.findViewById(R.id.view_see);

        }
    }

    //选择模板回调
    interface OnPatternSelectListener {
        /**
         * Called with the tapped cell's position and its pattern.
         */
        void onPatternSelected(int position, PatternVo patternVo);
    }
}
