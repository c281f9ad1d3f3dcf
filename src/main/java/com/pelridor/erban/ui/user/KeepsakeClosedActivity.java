/*
 * Shows the keepsake relationship page for the user passed in the "uid" intent extra. The top of
 * the page is a horizontal list of related users, and below it sits a three-column grid of
 * keepsakes for the selected user. onCreate wires the views and adapters, then calls
 * loadKeepsakeHome. Its callback selects index 0 and calls loadKeepsake for that user, which fills
 * the day count, score, top state, avatars and grid. The write actions (setCp,
 * deleteClosedKeepsake, setKeepsakeUse) post to the server and, on success, reload either the
 * whole home list or the current user's keepsakes. Each request method first shows a status
 * overlay with showDefaultStatus, and each of its callbacks removes it with removeStatusFragment.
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
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The selected related user is not stored here. It lives in cpHomeAdapter's selected position, and
 * the top, delete and use actions all read it from there.
 */
public class KeepsakeClosedActivity extends BaseActivity {
    private CpHomeAdapter cpHomeAdapter;
    private GayHomeKeepsakeAdapter gayHomeAdapter;
    private KeepsakeView keepsakeView;
    private UserInfo userInfo;
    /**
     * Holds the related users from the last successful home response; it is replaced as a whole on
     * each reload.
     */
    private List<RelationshipUser> relationUsers;
    /**
     * Uid of the page owner, taken from the intent. It is 0 when the extra is missing. It is sent
     * as operationUid in both load requests and decides isSelf.
     */
    private long targetUid;
    RecyclerView rvKeepUsers;
    RecyclerView rvKeepsake;
    private ImageView keepsakeEmpty;
    private ImageView leftAvatar;
    private ImageView rightAvatar;
    private TextView cpDayText;
    private TextView sweetText;
    private TextView cpTopText;

    /**
     * The overlay is shown before the confirmation dialog appears, so onCancel has to remove it as
     * well, or it would stay on screen. The params map is built up front and captured by the
     * anonymous callbacks.
     */
    private void deleteClosedKeepsake(final long closedUid) {
        showDefaultStatus();
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("passiveUid", "" + closedUid);
        // The delete request is sent only from onOk; cancelling sends nothing.
        getLoadingDialog().showOkCancelDialog(getString(R.string.set_del_closed), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                RxNetClient.getInstance().post(ApiUrls.getDelGayRelationUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                    @Override
                    public void onError(Exception e) {
                        removeStatusFragment();
                    }

                    @Override
                    public void onResponse(ServiceResult<String> response) {
                        removeStatusFragment();
                        // A null body is treated like a failure: no toast and no reload. On
                        // success the whole home list is reloaded, because the deleted user has to
                        // drop out of the top list.
                        if (response != null && response.isSuccess() && response.getData() != null) {
                            showToastText(getString(R.string.delete_success));
                            loadKeepsakeHome(targetUid);
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
                removeStatusFragment();
            }
        });
    }

    /**
     * The parameter shares its name with the field and is the value used here. Callers pass the
     * field, so both hold the same uid.
     */
    private void loadKeepsakeHome(final long targetUid) {
        showDefaultStatus();
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("operationUid", targetUid + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("type", "2");
        RxNetClient.ResponseCallback<ServiceResult<KeepsakeHomeBean>> call = new RxNetClient.ResponseCallback<ServiceResult<KeepsakeHomeBean>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
                showToastText(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<KeepsakeHomeBean> response) {
                removeStatusFragment();
                // The selection is reset to 0 before the new list is set, so the selected index
                // cannot point past a shorter list. The keepsake panel then follows the first
                // user. With an empty list no keepsake request is made, so the panel is cleared
                // here.
                if (response.isSuccess()) {
                     relationUsers = response.getData().getTopData();
                    cpHomeAdapter.setSelectedPosition(0);
                    cpHomeAdapter.setNewData(relationUsers);
                    if (relationUsers.size() > 0) {
                        loadKeepsake(relationUsers.get(0).getUid());
                    } else {
                        gayHomeAdapter.setNewData(new ArrayList<>());
                        rvKeepsake.setVisibility(View.GONE);
                        keepsakeEmpty.setVisibility(View.VISIBLE);
                        keepsakeView.showStaticImage(R.drawable.gay_head_icon);
                        cpDayText.setText("");
                        sweetText.setText("");
                        rightAvatar.setImageDrawable(null);
                    }
                }
            }
        };
        // The success path calls loadKeepsake, which sets the overlay again. So a first load makes
        // two overlay show/remove cycles in a row.
        RxNetClient.getInstance().get(ApiUrls.getRelationHomepageUrl(), map, call);
    }

    /**
     * Loads one related pair. operationUid is the page owner from the field, and passiveUid is the
     * related user whose keepsakes are shown.
     */
    private void loadKeepsake(final long uid) {
        showDefaultStatus();
        Map<String, String> map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("operationUid", targetUid + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("passiveUid", uid + "");
        map.put("type", "2");
        RxNetClient.ResponseCallback<ServiceResult<KeepsakeBean>> call = new RxNetClient.ResponseCallback<ServiceResult<KeepsakeBean>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
                showToastText(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<KeepsakeBean> response) {
                removeStatusFragment();
                if (response.isSuccess()) {
                    // Header, top state and displayed keepsake are bound before the grid gets its
                    // new data.
                    bindKeepsakeInfo(response.getData());
                    gayHomeAdapter.setNewData(response.getData().getKeepsakeList());
                    // The check reads the adapter after setNewData, so the choice between grid and
                    // empty image follows the list just set.
                    if (gayHomeAdapter.getData().size() > 0) {
                        rvKeepsake.setVisibility(View.VISIBLE);
                        keepsakeEmpty.setVisibility(View.GONE);
                    } else {
                        rvKeepsake.setVisibility(View.GONE);
                        keepsakeEmpty.setVisibility(View.VISIBLE);
                    }
                    // The left avatar comes from myUserData, while bindKeepsakeInfo loads the
                    // right one from cpUserData.
                    ImageLoadUtils.loadAvatarWithSuffix(getApplicationContext(),
                            response.getData().getMyUserData().getAvatar(), leftAvatar, "");
                }
            }
        };
        RxNetClient.getInstance().get(ApiUrls.getRelationHomepageAdditionalUrl(), map, call);
    }

    /**
     * If the extra was missing, targetUid is 0 and this compares 0 against the current account
     * uid.
     */
    private boolean isSelf() {
        return targetUid == CoreManager.getCore(IAccountCore.class).getCurrentUid();
    }

    /**
     * Builds a two-button popup. The first button deletes the relation with selectedUid, and the
     * second only dismisses.
     */
    private void showMoreMenu(Context context, final long selectedUid) {
        AnalyticsUtils.logEvent(context, "click_room_report");
        List<PopupButton> list = new ArrayList<>();
        PopupButton roomExitNoticeBtn = new PopupButton(context.getResources().getString(R.string.close_closed_keepsake), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                deleteClosedKeepsake(selectedUid);
            }
        });
        PopupButton roomCancelBtn = new PopupButton(context.getResources().getString(R.string.cancel), new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                // Removes the status overlay even though opening the menu does not show one.
                removeStatusFragment();
            }
        });
        list.add(roomExitNoticeBtn);
        list.add(roomCancelBtn);
        CommonDialog mLoadingDialog = null;
        // The dialog is taken from whichever activity type matches first, BaseMvpActivity before
        // BaseActivity. If neither matches, the method ends without showing anything.
        if (context instanceof BaseMvpActivity) {
            mLoadingDialog = ((BaseMvpActivity) context).getLoadingDialog();
        } else if (context instanceof BaseActivity) {
            mLoadingDialog = ((BaseActivity) context).getLoadingDialog();
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.showCommonPopupDialog("", list, context.getResources().getString(R.string.cancel), "");
        }
    }

    /**
     * Called from the top button with the selected related user. On success the whole home list is
     * reloaded, so the selection goes back to index 0 and the panel is rebuilt from the first
     * user.
     */
    private void setCp(long cpId) {
        showDefaultStatus();
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("passiveUid", "" + cpId);

        RxNetClient.getInstance().post(ApiUrls.getSetGayRelationUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                removeStatusFragment();
                if (response != null && response.isSuccess() && response.getData() != null) {
                    showToastText(getString(R.string.set_cp_success));
                    loadKeepsakeHome(targetUid);
                }
            }
        });

    }

    /**
     * use is chosen by the caller: 2 when the tapped keepsake is currently in use, 1 otherwise. On
     * success only this user's keepsakes are reloaded, so the selection in the top list stays
     * where it is.
     */
    private void setKeepsakeUse(int keepId, long uid, int use) {
        showDefaultStatus();
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("targetUid", "" + uid);
        params.put("keepsakeId", "" + keepId);
        params.put("type", "" + use);

        RxNetClient.getInstance().post(ApiUrls.getKeepsakeUseUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                removeStatusFragment();
                // Unlike the other write callbacks, a null body still counts as success here.
                if (response != null && response.isSuccess()) {
                    loadKeepsake(uid);
                }
            }
        });
    }

    /**
     * Fills the header for one pair. The day count and the formatted score go into the text views.
     * The top button is styled, the right avatar loaded, and the keepsake view set to the item in
     * use.
     */
    private void bindKeepsakeInfo(KeepsakeBean keepsakeBean) {
        cpDayText.setText(getString(R.string.cp_day, "" + keepsakeBean.getDay()));
        sweetText.setText(formatScore(keepsakeBean.getScore()));
        // Both branches set text, end drawable, text color and background. This way no styling
        // from the previous user's state can stay behind.
        if (keepsakeBean.isTop()) {
            cpTopText.setText(getString(R.string.toped));
            Drawable drawableOk = DrawableUtils.loadDrawable(getApplicationContext(), R.drawable.cp_icon_top);
            cpTopText.setCompoundDrawablesRelative(null, null, drawableOk, null);
            cpTopText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            cpTopText.setBackgroundResource(R.drawable.shape_cp_toped);
        } else {
            Drawable drawableOk = DrawableUtils.loadDrawable(getApplicationContext(), R.drawable.cp_icon_un_top);
            cpTopText.setText(getString(R.string.un_toped));
            cpTopText.setCompoundDrawablesRelative(null, null, drawableOk, null);
            cpTopText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.color_8F3AFF));
            cpTopText.setBackgroundResource(R.drawable.shape_cp_un_top);
        }

        ImageLoadUtils.loadAvatarWithSuffix(KeepsakeClosedActivity.this,
                keepsakeBean.getCpUserData().getAvatar(), rightAvatar, "");

        // The loop has no break, so the last item in use wins. For example, if items 1 and 3 both
        // report getUse true, item 3 is shown. With no item in use the static head icon is used.
        KeepsakeShow showKeepsake = null;
        if (!keepsakeBean.getKeepsakeList().isEmpty()) {
            for (int i = 0; i < keepsakeBean.getKeepsakeList().size(); i++) {
                KeepsakeShow item = keepsakeBean.getKeepsakeList().get(i);
                if (item.getUse()) {
                    showKeepsake = item;
                }
            }
        }

        if (showKeepsake != null) {
            keepsakeView.setKeepsake(showKeepsake);
        } else {
            keepsakeView.showStaticImage(R.drawable.gay_head_icon);
        }
    }

    /**
     * Scores below 1000 are shown as they are. Larger ones are scaled by 10^3 or 10^6 and rounded
     * half-up to one decimal. 1250 becomes 1.250, then 1.3, giving "1.3k". 2345678 becomes
     * 2.345678, then 2.3, giving "2.3m". 1000 gives "1.0k" because the float prints its decimal.
     */
    private String formatScore(int score) {
        if (score < 1000) {
            return "" + score;
        } else if (score < 1000000) {
            return new BigDecimal(score).movePointLeft(3).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "k";
        } else {
            return new BigDecimal(score).movePointLeft(6).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "m";
        }
    }

    /**
     * The order matters. Views are found before isSelf hides some of them, and the adapters are
     * created and attached before loadKeepsakeHome runs, because its callbacks use both adapters
     * and keepsakeView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keepsake_closed_info);
        targetUid = getIntent().getLongExtra("uid", 0);
        rvKeepUsers = findViewById(R.id.rv_keep_users);
        rvKeepsake = findViewById(R.id.rv_keepsake);
        leftAvatar = findViewById(R.id.left_avatar);
        rightAvatar = findViewById(R.id.right_avatar);
        keepsakeEmpty = findViewById(R.id.iv_keepsake_empty);
        cpDayText = findViewById(R.id.tv_cp_day);
        sweetText = findViewById(R.id.tv_sweet);
        cpTopText = findViewById(R.id.tv_cp_top);
        View layMore = findViewById(com.lions.mobile.R.id.iv_more);
        // Visitors can neither set the top state nor open the delete menu. setShowOperation below
        // likewise hides the grid operations for them.
        if (!isSelf()) {
            cpTopText.setVisibility(View.GONE);
            layMore.setVisibility(View.GONE);
        }
        findViewById(com.lions.mobile.R.id.iv_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bounds check on the selected position. With an empty list, 0 > 0 fails, so no
                // menu opens.
                if (cpHomeAdapter.getData().size() > cpHomeAdapter.getSelectedPosition()) {
                    showMoreMenu(KeepsakeClosedActivity.this, cpHomeAdapter.getData().get(cpHomeAdapter.getSelectedPosition()).getUid());
                }
            }
        });

        cpTopText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bounds check as the menu, so the top button does nothing when there are no
                // related users.
                if (cpHomeAdapter.getData().size() > cpHomeAdapter.getSelectedPosition()) {
                    setCp(cpHomeAdapter.getData().get(cpHomeAdapter.getSelectedPosition()).getUid());
                }
            }
        });
        keepsakeView = findViewById(R.id.keepsake_view);
        userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(targetUid, true);
        cpHomeAdapter = new CpHomeAdapter(R.layout.item_cp_home_user);
        gayHomeAdapter = new GayHomeKeepsakeAdapter(R.layout.item_home_keepsake_closed);
        gayHomeAdapter.setShowOperation(isSelf());
        cpHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is updated before the request. Later top, delete and use actions
                // then target this user even while the load is still running.
                cpHomeAdapter.setSelectedPosition(position);
                loadKeepsake(cpHomeAdapter.getItem(position).getUid());
            }
        });
        rvKeepUsers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvKeepUsers.setAdapter(cpHomeAdapter);
        rvKeepsake.setLayoutManager(new GridLayoutManager(this, 3));
        // Converts a 5dp gap to pixels for the grid decoration.
        rvKeepsake.addItemDecoration(new GridSpacingDecoration(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(5.0F)));
        gayHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if (viewId == R.id.gay_tv_op) {
                    KeepsakeShow item = gayHomeAdapter.getData().get(position);
                    // The keepsake id comes from the tapped grid item, and the uid from the
                    // related user selected in the top list.
                    setKeepsakeUse(
                            gayHomeAdapter.getData().get(position).getId(),
                            cpHomeAdapter.getItem(cpHomeAdapter.getSelectedPosition()).getUid(),
                            item.getUse() ? 2 : 1);
                }
            }
        });
        rvKeepsake.setAdapter(gayHomeAdapter);
        loadKeepsakeHome(targetUid);
    }

    /**
     * Adds gaps between grid cells. The modulo 3 in getItemOffsets must match the span count of 3
     * set on the GridLayoutManager.
     */
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public GridSpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        /**
         * Offsets are set from the adapter position. Position 0 gets left 0 and top 0. Position 4
         * (column 1, second row) gets spacing on both left and top.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            //左 - 右
            if (parent.getChildAdapterPosition(view) % 3 == 0) {
                // The first column gets no left gap, so each row starts flush with the edge.
                outRect.left = 0;
            } else if (parent.getChildAdapterPosition(view) % 3 == 1) {
                outRect.left = spacing;
            } else {
                outRect.left = spacing;
            }
            //头部
            if (parent.getChildAdapterPosition(view) >= 3) {
                // Positions 3 and up are in the second row or later and get a top gap; the first
                // row does not.
                outRect.top = spacing;
            } else {
                outRect.top = 0;
            }
        }
    }
}
