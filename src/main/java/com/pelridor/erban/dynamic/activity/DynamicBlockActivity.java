/*
 * Shows a list of ForwardBean entries fetched from the trends block list endpoint and lets the
 * user remove any of them. onCreate finds the views, builds the adapter, wires the title bar and
 * then starts loadBlockList, whose success callback fills the adapter. Each row's remove button
 * opens a confirm dialog; confirming calls cancelBlock, which posts an unblock request and, on
 * success, drops that row. The blockAdapter field is the shared state read by the row binder, the
 * list loader and the unblock callback.
 */
package com.pelridor.erban.dynamic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.ForwardBean;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

public class DynamicBlockActivity extends BaseActivity {

    private View titleLayout;
    private RecyclerView recyclerView;
    /**
     * Created once in initAdapter before any network call, so both request callbacks can use it
     * without a null check.
     */
    private RVBindingAdapter<ForwardBean> blockAdapter;

    private void initTitleLayout() {
        titleLayout.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        ((TextView) titleLayout.findViewById(com.lions.mobile.R.id.tv_title)).setText(getString(R.string.dynamic_block_list));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initAdapter() {
        // setPresenter reads the entry through blockAdapter.getPosition(position) each time, so
        // every view in the row reflects the same list element.
        blockAdapter = new RVBindingAdapter<ForwardBean>(this, 10) {
            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, final int position) {

                // Only entries whose state is 1 get the grey id colour and their id, pretty-number
                // level and customized id set; rows with any other state skip this block.
                if (blockAdapter.getPosition(position).getState() == 1) {
                    ((UserIdView) holder.itemView.findViewById(R.id.uiv_view)).setTextColor(getResources().getColor(R.color.color_BCBBC7));
                    ((UserIdView) (holder.itemView.findViewById(R.id.uiv_view))).setUserId(
                            blockAdapter.getPosition(position).getErbanNo(),
                            blockAdapter.getPosition(position).hasPrettyErbanNo,
                            blockAdapter.getPosition(position).prettyErbanLev,
                            blockAdapter.getPosition(position).getCustomizedIdVO(),
                            0);
                }

                // The flag shows only when country info resolves for this entry.
                CountryRegionInfo info = CountryUtils.getCountryOrDefault(context, blockAdapter.getPosition(position).getCountry(), blockAdapter.getPosition(position).getUid());
                if (info != null) {
                    // getIdentifier returns 0 when no mipmap has the name from getNationFlagStr,
                    // so a flag string with no matching resource falls back to ic_cn instead of
                    // setting resource 0.
                    int flagId = context.getResources().getIdentifier(info.getNationFlagStr(), "mipmap", context.getApplicationContext().getPackageName());
                    ((ImageView) holder.itemView.findViewById(R.id.iv_country)).setImageResource(flagId != 0 ? flagId : R.mipmap.ic_cn);
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.iv_country)).setImageDrawable(null);
                }

                // The position is captured at bind time, so the tap opens the profile of the uid
                // at that index when the row was bound.
                holder.itemView.findViewById(R.id.civ_avatar).setOnClickListener(v ->{
                    NewUserInfoActivity.Companion.start(context, blockAdapter.getPosition(position).getUid());
                });

                holder.itemView.findViewById(R.id.stv_remove).setOnClickListener(v->{
                    showRemoveConfirm(position,v);
                });

            }

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_forward;
            }
        };
        recyclerView.setAdapter(blockAdapter);
    }

    /**
     * Only onOk leads to cancelBlock; choosing cancel leaves the list and the server state
     * untouched.
     */
    private void showRemoveConfirm(int position, View view){
        getLoadingDialog().showOkCancelDialog(getString(R.string.is_remove_see_dynamic), getString(R.string.confirm), getString(R.string.cancel), new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                cancelBlock(position);
            }
            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sends the current uid, the session ticket, the entry's uid as passiveUid and type "1" to the
     * block trends endpoint; any failure is shown as a toast with the exception message.
     */
    private void cancelBlock(int position) {
        Map map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // The entry object is captured before the request, not just its index, so the row can
        // still be found if the list shifts while the request is in flight.
        ForwardBean item = blockAdapter.getPosition(position);
        map.put("passiveUid", item.getUid() + "");
        map.put("type", "1");
        RxNetClient.getInstance().request(ApiUrls.getBlockTrendsUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                showToastText(e.getMessage());
            }
            @Override
            public void onResponse(ServiceResult<String> result) {
                if(result.isSuccess()){
                    for (int i = 0; i < blockAdapter.getItemCount(); i++) {
                        // Reference comparison finds the exact object captured above; if the list
                        // was replaced meanwhile, nothing matches and no row is removed.
                        if (blockAdapter.getPosition(i) == item) {
                            blockAdapter.remove(i);
                            break;
                        }
                    }
                }
            }
        });
    }

    private void loadBlockList() {

        Map map = RequestParams.getDefaultParams();
        map.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().request(ApiUrls.getTrendsBlockListUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<List<ForwardBean>>>() {
            @Override
            public void onError(Exception e) {
            showToastText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<ForwardBean>> result) {
                if(result.isSuccess()){
                    // Every returned entry is flagged with setShowDel(true) before the list
                    // reaches the adapter; a non-success result leaves the adapter unchanged.
                    for (int i = 0; i< result.getData().size(); i++){
                        result.getData().get(i).setShowDel(true);
                    }
                    blockAdapter.setDataList(result.getData());
                }
            }
        });
    }

    /**
     * Order matters: views are found before initAdapter and initTitleLayout use them, and the
     * adapter exists before loadBlockList's callback calls setDataList on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_block);
        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        recyclerView = findViewById(R.id.rv_content);
        titleLayout = findViewById(R.id.layout_title);
        initAdapter();
        initTitleLayout();
        loadBlockList();
    }


}
