/*
 * Shows a user's CP partners and the keepsakes shared with the selected one. On start it loads the
 * partner list for the profile uid passed in the intent, selects the first partner and loads that
 * pair's detail. The detail fills the day count, score, pin state, avatars, the keepsake grid and
 * the header KeepsakeView. Picking a partner, toggling a keepsake, pinning or deleting a relation
 * each post a request and, on success, reload either the detail or the whole list. Every request
 * shows the status overlay first and removes it in its callbacks.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qualerix.module_base.util.DrawableUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.KeepsakeBean;
import com.pelridor.xchat_core.user.bean.KeepsakeHomeBean;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;
import com.pelridor.xchat_core.user.bean.RelationshipUser;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.param.ParamsFactory;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KeepsakeCpActivity extends BaseActivity {

    RecyclerView rvKeepUsers;
    RecyclerView rvKeepsake;

    /**
     * Profile uid from the "uid" intent extra, 0 when the extra is missing; compared with the
     * current uid to decide owner mode and sent as operationUid in both loads.
     */
    private long targetUid;
    /**
     * Starts as the cached profile of targetUid and is replaced by the data returned after a
     * successful pin.
     */
    private UserInfo userInfo;

    private CpHomeAdapter cpHomeAdapter;
    private HomeKeepsakeAdapter keepsakeAdapter;

    private ImageView leftAvatar;

    private ImageView keepsakeEmpty;

    private ImageView rightAvatar;

    private KeepsakeView keepsakeView;

    private TextView cpDayText;
    private TextView sweetText;
    private TextView topText;

    /**
     * Last partner list from loadTopUsers; index 0 is the one auto-selected after each load.
     */
    private List<RelationshipUser> relationUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keepsake_cp_info);
        targetUid = getIntent().getLongExtra("uid", 0);
        rvKeepUsers = findViewById(R.id.rv_keep_users);
        rvKeepsake = findViewById(R.id.rv_keepsake);
        leftAvatar = findViewById(R.id.left_avatar);
        keepsakeEmpty = findViewById(R.id.iv_keepsake_empty);
        rightAvatar = findViewById(R.id.right_avatar);
        cpDayText = findViewById(R.id.tv_cp_day);
        sweetText = findViewById(R.id.tv_sweet);
        topText = findViewById(R.id.tv_cp_top);
        View moreIcon = findViewById(com.lions.mobile.R.id.iv_more);
        // Only the owner sees the pin and more controls, so both are hidden for other viewers;
        // their listeners are still attached below.
        if (!isSelf()) {
            topText.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
        }
        findViewById(com.lions.mobile.R.id.iv_toolbar).setOnClickListener(s -> {
            finish();
        });
        moreIcon.setOnClickListener(v -> {
            // The size check skips the action when the list is empty, e.g. before the first load
            // or after the last partner was deleted, when selected position 0 would be out of
            // range.
            if (cpHomeAdapter.getData().size() > cpHomeAdapter.getSelectedPosition()) {
                RelationshipUser user = cpHomeAdapter.getData().get(cpHomeAdapter.getSelectedPosition());
                showMoreMenu(KeepsakeCpActivity.this, user.getUid());
            }
        });
        topText.setOnClickListener(v -> {
            if (cpHomeAdapter.getData().size() > cpHomeAdapter.getSelectedPosition()) {
                RelationshipUser user = cpHomeAdapter.getData().get(cpHomeAdapter.getSelectedPosition());
                setCpRelation(user.getUid());
            }
        });
        keepsakeView = findViewById(R.id.keepsake_view);
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(targetUid, true);
        cpHomeAdapter = new CpHomeAdapter(R.layout.item_cp_home_user);
        keepsakeAdapter = new HomeKeepsakeAdapter(R.layout.item_home_keepsake_cp);
        // Edit mode is set on the adapter only here, so it follows owner mode for the life of the
        // screen.
        keepsakeAdapter.setEditMode(isSelf());
        cpHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection moves before the request so the highlight changes at once; the grid
                // keeps the previous pair's data until the response arrives.
                cpHomeAdapter.setSelectedPosition(position);
                loadKeepsakeList(cpHomeAdapter.getItem(position).getUid());
            }

        });
        rvKeepUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvKeepUsers.setAdapter(cpHomeAdapter);
        rvKeepsake.setLayoutManager(new GridLayoutManager(this, 3));
        rvKeepsake.addItemDecoration(new GridSpacingDecoration(DensityUtil.dp2px(5f)));
        keepsakeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.ll_day) {
                    KeepsakeShow show = keepsakeAdapter.getData().get(position);
                    // The type flips the current state: a keepsake in use sends 2, one not in use
                    // sends 1. The partner uid is read from the selected list item, so it matches
                    // the pair whose grid is shown.
                    toggleKeepsake(show.getId(), cpHomeAdapter.getItem(cpHomeAdapter.getSelectedPosition()).getUid(), show.getUse() ? 2 : 1);
                }
            }
        });
        rvKeepsake.setAdapter(keepsakeAdapter);
        // Only the list load starts here; the detail load is chained from its response.
        loadTopUsers(targetUid);
    }

    private void deleteCpRelation(long passiveUid) {
        // The overlay is shown before the confirm dialog, so the cancel path and each request
        // callback must remove it.
        showDefaultStatus();
        Map<String, String> params = ParamsFactory.createParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("passiveUid", passiveUid + "");
        getLoadingDialog().showConfirmDialog(getString(R.string.set_del_tips), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onCancel() {
                removeStatusFragment();
            }

            @Override
            public void onOk() {
                RxNetClient.getInstance().post(ApiUrls.cpDeleteUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<UserInfo>>() {
                    @Override
                    public void onResponse(ServiceResult<UserInfo> response) {
                        removeStatusFragment();
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            showToastText(getString(R.string.delete_success));
                            // Reloading the list re-selects index 0 and loads its detail, or
                            // clears the screen if no partner remains.
                            loadTopUsers(targetUid);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        removeStatusFragment();
                    }
                });
            }
        });
    }

    /**
     * Compacts a score: below 1000 as is, below a million in thousands, otherwise in millions,
     * with one decimal rounded half-up (mode 4 is ROUND_HALF_UP). For 1250, 1.25 becomes 1.3,
     * giving "1.3k"; 1000 prints "1.0k" through floatValue; 2345678 gives 2.345678, rounded to
     * "2.3m".
     */
    private String formatScore(int score) {
        if (score < 1000) {
            return score + "";
        } else if (score < 1000000) {
            return new BigDecimal(score).movePointLeft(3).setScale(1, 4).floatValue() + "k";
        } else {
            return new BigDecimal(score).movePointLeft(6).setScale(1, 4).floatValue() + "m";
        }
    }

    private void loadTopUsers(long uid) {
        showDefaultStatus();
        Map<String, String> params = ParamsFactory.createParams();
        // operationUid is the profile being viewed and uid the signed-in user; type "1" is sent to
        // both the list and detail endpoints.
        params.put("operationUid", uid + "");
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", "1");
        RxNetClient.ResponseCallback callback = new RxNetClient.ResponseCallback<ServiceResult<KeepsakeHomeBean>>() {
            @Override
            public void onResponse(ServiceResult<KeepsakeHomeBean> response) {
                removeStatusFragment();
                if (response.isSuccess()) {
                    relationUsers = response.getData().getTopData();
                    // Reset to 0 before the new data is set so the highlighted item is the one
                    // whose detail is loaded next; an old index could exceed the new list.
                    cpHomeAdapter.setSelectedPosition(0);
                    cpHomeAdapter.setNewData(relationUsers);
                    // With an empty list no detail request is made, so the info and grid are
                    // cleared here.
                    if (relationUsers.size() > 0) {
                        loadKeepsakeList(relationUsers.get(0).getUid());
                    } else {
                        keepsakeAdapter.setNewData(new ArrayList<>());
                        rvKeepsake.setVisibility(View.GONE);
                        keepsakeEmpty.setVisibility(View.VISIBLE);
                        keepsakeView.showStaticImage(R.drawable.cp_head_icon);
                        cpDayText.setText("");
                        sweetText.setText("");
                        rightAvatar.setImageDrawable(null);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                removeStatusFragment();
                showToastText(getString(R.string.http_network_anomaly));
            }
        };
        RxNetClient.getInstance().get(ApiUrls.keepsakeHomeUrl(), params, callback);
    }

    private void loadKeepsakeList(long passiveUid) {
        showDefaultStatus();
        Map<String, String> params = ParamsFactory.createParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        // targetUid, not the tapped partner, is the operationUid; the partner goes in passiveUid.
        params.put("operationUid", targetUid + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("passiveUid", passiveUid + "");
        params.put("type", "1");
        RxNetClient.ResponseCallback callback = new RxNetClient.ResponseCallback<ServiceResult<KeepsakeBean>>() {
            @Override
            public void onResponse(ServiceResult<KeepsakeBean> response) {
                removeStatusFragment();
                if (response.isSuccess()) {
                    // Header info is bound before the grid data; both read the same keepsake list
                    // from the response.
                    bindCpInfo(response.getData());
                    keepsakeAdapter.setNewData(response.getData().getKeepsakeList());
                    if (keepsakeAdapter.getData().size() > 0) {
                        rvKeepsake.setVisibility(View.VISIBLE);
                        keepsakeEmpty.setVisibility(View.GONE);
                    } else {
                        rvKeepsake.setVisibility(View.GONE);
                        keepsakeEmpty.setVisibility(View.VISIBLE);
                    }
                    // The left avatar comes from the response's own-user data, while bindCpInfo
                    // fills the right one from the partner data.
                    ImageLoadUtils.loadImageFit(getApplicationContext(), response.getData().getMyUserData().getAvatar(), leftAvatar);
                }
            }

            @Override
            public void onError(Exception e) {
                removeStatusFragment();
                showToastText(getString(R.string.http_network_anomaly));
            }
        };
        RxNetClient.getInstance().get(ApiUrls.keepsakeDetailUrl(), params, callback);
    }

    private boolean isSelf() {
        // With the extra missing targetUid is 0, so this is false unless the current uid is also
        // 0.
        return targetUid == CoreManager.getCore(IAccountCore.class).getCurrentUid();
    }

    private void showMoreMenu(Context context, long uid) {
        AnalyticsUtils.logEvent(context, "click_room_report");
        // Filled below by context type; if the context is neither activity type no menu is shown.
        CommonDialog loadingDialog = null;
        List<PopupButton> buttonList = new ArrayList<>();
        PopupButton deleteButton = new PopupButton(context.getResources().getString(R.string.close_cp_keepsake), () -> {
            deleteCpRelation(uid);
        });
        PopupButton cancelButton = new PopupButton(context.getResources().getString(R.string.cancel), () -> {
            // Cancel only removes the status overlay.
            removeStatusFragment();
        });
        buttonList.add(deleteButton);
        buttonList.add(cancelButton);
        if (context instanceof BaseMvpActivity) {
            loadingDialog = ((BaseMvpActivity) context).getDialogManager();
        } else if (context instanceof BaseActivity) {
            loadingDialog = ((BaseActivity) context).getLoadingDialog();
        }
        if (loadingDialog != null) {
            loadingDialog.showButtonListDialog("", buttonList, context.getResources().getString(R.string.cancel), "");
        }
    }

    private void setCpRelation(long passiveUid) {
        showDefaultStatus();
        Map<String, String> params = ParamsFactory.createParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("passiveUid", passiveUid + "");
        RxNetClient.getInstance().post(ApiUrls.cpSetTopUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                removeStatusFragment();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    showToastText(getString(R.string.set_cp_success));
                    // The returned user replaces the cached profile; the list is then reloaded so
                    // the pin state and selection refresh.
                    userInfo = response.getData();
                    loadTopUsers(targetUid);
                }
            }

            @Override
            public void onError(Exception e) {
                removeStatusFragment();
            }
        });
    }

    private void toggleKeepsake(int keepsakeId, long uid, int type) {
        showDefaultStatus();
        Map<String, String> params = ParamsFactory.createParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("targetUid", uid + "");
        params.put("keepsakeId", keepsakeId + "");
        params.put("type", type + "");
        RxNetClient.getInstance().post(ApiUrls.keepsakeUseUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onResponse(ServiceResult<String> response) {
                removeStatusFragment();
                if (response != null && response.isSuccess()) {
                    // Only the detail is reloaded, for the same partner, which refreshes both the
                    // grid and the header keepsake.
                    loadKeepsakeList(uid);
                }
            }

            @Override
            public void onError(Exception e) {
                removeStatusFragment();
            }
        });
    }

    private void bindCpInfo(KeepsakeBean keepsakeBean) {
        // The day count is passed as text into the cp_day format string.
        cpDayText.setText(getString(R.string.cp_day, keepsakeBean.getDay() + ""));
        sweetText.setText(formatScore(keepsakeBean.getScore()));
        // Label, end-side icon, text colour and background switch together between the pinned and
        // unpinned looks.
        if (keepsakeBean.isTop()) {
            topText.setText(getString(R.string.toped));
            Drawable drawable = DrawableUtils.loadDrawable(getApplicationContext(), R.drawable.cp_icon_top);
            topText.setCompoundDrawablesRelative(null, null, drawable, null);
            topText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            topText.setBackgroundResource(R.drawable.shape_cp_toped);
        } else {
            Drawable drawable = DrawableUtils.loadDrawable(getApplicationContext(), R.drawable.cp_icon_un_top);
            topText.setText(getString(R.string.un_toped));
            topText.setCompoundDrawablesRelative(null, null, drawable, null);
            topText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_8F3AFF));
            topText.setBackgroundResource(R.drawable.shape_cp_un_top);
        }
        ImageLoadUtils.loadImageFit(this, keepsakeBean.getCpUserData().getAvatar(), rightAvatar);
        // The loop does not stop at the first match, so with several items in use the last one in
        // list order is shown; with none the default head icon is used.
        KeepsakeShow keepsake = null;
        if (!keepsakeBean.getKeepsakeList().isEmpty()) {
            for (int i = 0; i < keepsakeBean.getKeepsakeList().size(); i++) {
                KeepsakeShow show = keepsakeBean.getKeepsakeList().get(i);
                if (show.getUse()) {
                    keepsake = show;
                }
            }
        }
        if (keepsake != null) {
            keepsakeView.setKeepsake(keepsake);
        } else {
            keepsakeView.showStaticImage(R.drawable.cp_head_icon);
        }
    }


    // Spacing for a 3-column grid: no left gap in the first column, no top gap in the first row.
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Positions 0, 3, 6 and so on are the first column and get no left gap; the others get
            // spacing on the left only. For position 4, 4 % 3 = 1 gives left = spacing.
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                outRect.left = 0;
            } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                outRect.left = spacing;
            } else {
                outRect.left = spacing;
            }
            // The first three positions form row one and get no top gap; position 4 is at least 3,
            // so its top is spacing.
            if (parent.getChildAdapterPosition(view) >= 3) {
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
