/*
 * Shows a full-screen dialog that lists the users a keepsake can go to, and sends the keepsake to
 * the user who is picked. Arguments from either factory are read in onCreate, onCreateView builds
 * the list and the tap handlers, and onViewCreated starts the list request, so type is known
 * before the first request. Tapping a row opens a confirm prompt. Accepting it shows a progress
 * dialog and posts the keepsake id and target uid to one of two endpoints, chosen by the give
 * flag. Every network callback stops early once the fragment has no context.
 */
package com.pelridor.erban.ui.user;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseAdapter;
import com.pelridor.erban.bindadapter.BindingViewHolder;
import com.pelridor.erban.databinding.BaseGiftItemBinding;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.bean.CPAndKeepsakeUser;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.BaseDialogFragment;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.List;
import java.util.Map;

public class GiveKeepsakeDialog extends BaseDialogFragment {
    /**
     * Sent as keepsakeId in the post. onCreate turns a missing argument into an empty string, so
     * it is not null once arguments exist.
     */
    private String keepsakeId;
    private String carName;
    /**
     * Sent as the type query value, and also used for the adapter's row styling and the
     * empty-state text. Only 1 and 2 get their own handling.
     */
    private int type;
    /**
     * Chooses the post endpoint in giveKeepsake. Only newInstanceWithGive stores it, so dialogs
     * from newInstance keep false.
     */
    private boolean give = false;
    private UserSelectAdapter adapter;

    private RecyclerView recyclerView;

    private TextView emptyView;
    private TextView emptyTipView;

    /**
     * Builds the dialog without KEY_GIVE, so onCreate reads false and giveKeepsake posts to
     * getKeepsakePurseUrl.
     */
    public static GiveKeepsakeDialog newInstance(String keepsakeId, String carName, int type) {
        GiveKeepsakeDialog giveKeepsakeDialog = new GiveKeepsakeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", keepsakeId);
        bundle.putString("KEY_CAR_NAME", carName);
        bundle.putInt("KEY_TYPE", type);
        giveKeepsakeDialog.setArguments(bundle);
        return giveKeepsakeDialog;
    }

    /**
     * Same arguments as newInstance plus the give flag, so true routes the post to
     * getKeepsakeGiveUrl.
     */
    public static GiveKeepsakeDialog newInstanceWithGive(String keepsakeId, String carName, int type, Boolean give) {
        GiveKeepsakeDialog giveKeepsakeDialog = new GiveKeepsakeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_ID", keepsakeId);
        bundle.putString("KEY_CAR_NAME", carName);
        bundle.putInt("KEY_TYPE", type);
        bundle.putBoolean("KEY_GIVE", give);
        giveKeepsakeDialog.setArguments(bundle);
        return giveKeepsakeDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // If no arguments were set, the fields keep their defaults: null strings, type 0 and give
        // false.
        if (arguments != null) {
            keepsakeId = arguments.getString("KEY_ID");
            keepsakeId = keepsakeId == null ? "" : keepsakeId;
            type = arguments.getInt("KEY_TYPE");
            carName = arguments.getString("KEY_CAR_NAME");
            carName = carName == null ? "" : carName;
            // The explicit false default covers dialogs built by newInstance, which never store
            // KEY_GIVE.
            give = arguments.getBoolean("KEY_GIVE", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window's content view only supplies layout params for inflation. attachToRoot is
        // false, so attaching the view is left to the fragment.
        ViewGroup rootView = (ViewGroup) getDialog().getWindow().findViewById(android.R.id.content);
        View messageDialog = inflater.inflate(R.layout.dialog_select_user_data, rootView, false);
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The transparent, full-screen window lets the layout's own root cover the whole screen,
        // and the outside-tap close handler below depends on that.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        setCancelable(true);


        // The adapter copies type when it is built, so type must already have been read in
        // onCreate.
        adapter = new UserSelectAdapter(R.layout.list_item_give, 29, type);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This uses the outer adapter field, not the listener parameter that shadows it.
                CPAndKeepsakeUser user = GiveKeepsakeDialog.this.adapter.getData().get(position);
                // The keepsake name and id come from the dialog's fields. Only the uid and nick
                // come from the tapped user.
                showConfirmDialog(carName, keepsakeId, user.getUid(), user.getNick());
            }
        });

        emptyView = messageDialog.findViewById(R.id.tv_empty);
        emptyTipView = messageDialog.findViewById(R.id.tv_empty_tip);
        recyclerView = messageDialog.findViewById(R.id.rv_users);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        //空白处点击关闭
        messageDialog.findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        //内容处防止事件穿透
        messageDialog.findViewById(R.id.ll_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return messageDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requesting here, after onCreateView, means the empty views, recycler and adapter that
        // the response callback writes to already exist.
        initData();
    }

    private void showConfirmDialog(String carName, String keepsakeId, int targetUid, String nick) {
        // The name is wrapped in a coloured font tag so Html.fromHtml shows it highlighted. For
        // carName "Rose" the text reads ensure_buy, then “Rose”, then and_give_it_to, then the
        // nick and a question mark.
        String format = "<font color='#0BC998'>“" + carName + "”</font>";
        Spanned text = Html.fromHtml(getString(R.string.ensure_buy) + format + getString(R.string.and_give_it_to) + nick + "？");
        ((BaseActivity) getActivity()).getLoadingDialog().showOkCancelDialog(text, "", getContext().getResources().getString(R.string.ensure), getContext().getResources().getString(R.string.cancel), true, new CommonDialog.OkListener() {
            @Override
            public void onOk() {
                ((BaseActivity) getActivity()).getLoadingDialog().showProgressDialog(getContext(), "");
                // The progress dialog opened here is closed by either callback in giveKeepsake,
                // unless the fragment has lost its context first.
                giveKeepsake(targetUid);
            }
        });

    }

    /**
     * Posts the current account's uid and ticket together with keepsakeId and targetUid. The
     * dialog closes only on a successful result. A failed result shows the server message and
     * leaves the list open for another pick.
     */
    private void giveKeepsake(int targetUid) {
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("keepsakeId", keepsakeId + "");
        params.put("targetUid", targetUid + "");
        RxNetClient.ResponseCallback<ServiceResult<String>> resultResponseCallback = new RxNetClient.ResponseCallback<ServiceResult<String>>() {

            @Override
            public void onError(Exception error) {
                // A detached fragment has no context, so the callback stops before touching the
                // activity or string resources.
                if (getContext() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).getLoadingDialog().dismissDialog();
                ToastUtils.showText(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (getContext() == null) {
                    return;
                }
                ((BaseActivity) getActivity()).getLoadingDialog().dismissDialog();
                if (response.isSuccess()) {
                    ToastUtils.showText(getString(R.string.send_success));
                    dismissAllowingStateLoss();
                } else {
                    ToastUtils.showText(response.getMessage());
                }
            }
        };
        // Both endpoints get the same parameters and callback. Only the URL differs.
        if (give) {
            RxNetClient.getInstance().postRequest(ApiUrls.getKeepsakeGiveUrl(), params, resultResponseCallback);

        } else {
            RxNetClient.getInstance().postRequest(ApiUrls.getKeepsakePurseUrl(), params, resultResponseCallback);

        }
    }

    /**
     * Loads the candidate users for the current type with a GET. A network error only shows a
     * toast.
     */
    private void initData() {
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", type + "");
        RxNetClient.ResponseCallback<ServiceResult<List<CPAndKeepsakeUser>>> responseCallback = new RxNetClient.ResponseCallback<ServiceResult<List<CPAndKeepsakeUser>>>() {

            @Override
            public void onError(Exception error) {
                if (getContext() == null) {
                    return;
                }
                ToastUtils.showText(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<List<CPAndKeepsakeUser>> response) {
                if (getContext() == null) {
                    return;
                }
                // A result that is not successful is ignored: no toast appears, and the adapter
                // keeps its current rows.
                if (response.isSuccess()) {
                    if (response.getData().isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyTipView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // Type 1 uses cp_no_1 as the name. Every other type, including 2, uses
                        // closed.
                        String typeName = (1 == type) ?
                                getContext().getString(R.string.cp_no_1) :
                                getContext().getString(R.string.closed);
                        // giftName stays empty unless the type is 1 or 2 and the matching config
                        // is loaded. With isVariantA, the A name replaces the default name.
                        String giftName = "";
                        if (1 == type && AppConfig.giftMinConfig != null) {
                            giftName = AppConfig.giftMinConfig.getGiftName();
                            if (ConfigUtil.INSTANCE.isVariantA()) {
                                giftName = AppConfig.giftMinConfig.getGiftNameA();
                            }
                        } else if (2 == type && AppConfig.giftMinConfigAlt != null) {
                            giftName = AppConfig.giftMinConfigAlt.getGiftName();
                            if (ConfigUtil.INSTANCE.isVariantA()) {
                                giftName = AppConfig.giftMinConfigAlt.getGiftNameA();
                            }
                        }
                        // typeName fills both placeholders of keepsake_empty. The tip string is
                        // formatted with giftName and typeName and then parsed as HTML.
                        emptyView.setText(getContext().getString(R.string.keepsake_empty, typeName, typeName));
                        emptyTipView.setText(Html.fromHtml(getContext().getString(R.string.keepsake_empty_tips, giftName, typeName)));
                    } else {
                        emptyView.setVisibility(View.GONE);
                        emptyTipView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                    // This runs for empty and non-empty lists alike, so an empty response also
                    // clears rows left from an earlier load.
                    adapter.setNewData(response.getData());

                }
            }
        };
        RxNetClient.getInstance().getRequest(ApiUrls.getKeepsakeTargetUrl(), params, responseCallback);
    }

    /**
     * Inner class that keeps its own copy of type from construction, so changing the dialog's type
     * later does not restyle the rows.
     */
    class UserSelectAdapter extends BaseAdapter<CPAndKeepsakeUser> {
        private int type;

        public UserSelectAdapter(int layoutResId, int variableId, int type) {
            super(layoutResId, variableId);
            this.type = type;
        }

        @Override
        protected void convert(BindingViewHolder baseViewHolder, CPAndKeepsakeUser item) {
            super.convert(baseViewHolder, item);
            // The cast requires the row layout's binding to be a BaseGiftItemBinding.
            BaseGiftItemBinding binding = (BaseGiftItemBinding) baseViewHolder.getBinding();
            ImageLoadUtils.loadImageFit(mContext, item.getHead(), binding.imageView);
            binding.tvItemName.setText(item.getNick());
            // Only types 1 and 2 set the row background and icon. Other values keep whatever the
            // layout or a recycled row already had.
            if (type == 1) {
                binding.llBgType.setBackgroundResource(R.drawable.shape_cp_user_14);
                binding.ivGiveIcon.setImageResource(R.drawable.give_cp_icon);

            } else if (type == 2) {
                binding.llBgType.setBackgroundResource(R.drawable.shape_give_user_14);
                binding.ivGiveIcon.setImageResource(R.drawable.give_close_icon);
            }
            // Concatenating with an empty string turns the value into a String, so setText never
            // reads it as a string resource id.
            binding.tvSweet.setText(item.getSweet() + "");
        }
    }
}
