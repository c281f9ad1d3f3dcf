/*
 * Shows a bottom sheet that lets the user forward a post to a friend or to the owner of a room,
 * picked by the forwardType given to setup(): 1 loads a paged friend list and any other value
 * loads the user's rooms. Both loaders fill one RVBindingAdapter, and the list's load-more gesture
 * calls the same loader again. Tapping a row first reports the forward to the server through
 * forwardTrends. Only on success does it build a share message from dynamicDetails and send it as
 * a one-to-one IM message to that row's uid. The dialog closes once that send succeeds.
 */
package com.pelridor.erban.comment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.bean.CustomAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.widget.BaseDialogFragment;
import com.pelridor.erban.ui.widget.UserIdView;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.im.custom.bean.ShareDynamicAttachment;
import com.pelridor.xchat_core.room.bean.RoomHistoryResultInfo;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.DynamicDetailsBean;
import com.pelridor.xchat_core.user.bean.ForwardBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.params.CommonParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 转发动态弹出框
 */

public class DynamicForwardDialog extends BaseDialogFragment {
    /**
     * Set through setup(); a dialog the system restores without it takes its own context when the
     * view is created. The title, the strings and the adapter all read it.
     */
    private Context context;
    private RecyclerView recyclerView;
    private RVBindingAdapter<ForwardBean> adapter;
    private DynamicDetailsBean dynamicDetails;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1 selects the friend list and any other value selects rooms; it stays 1 unless setup()
     * passes something else.
     */
    private int forwardType = 1;
    /**
     * Next friend page to request, starting at 1; loadFriends advances it only after a non-empty
     * page, and the room loader ignores it.
     */
    private int pageNum = 1;
    /**
     * Holds only rooms converted by appendRoomNews; friend pages live in the adapter instead.
     */
    private List<ForwardBean> forwardBeans = new ArrayList<>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the fragment's own context when setup() was not called before the view was
        // built.
        if (context == null) {
            context = getContext();
        }
        Window window = getDialog().getWindow();
        // Inflates against the window's content view for layout params but without attaching,
        // since the fragment returns the view itself.
        View rootView = inflater.inflate(R.layout.dialog_dynamic_forward, (ViewGroup) window.findViewById(android.R.id.content), false);
        // A fully transparent background (colour 0), so only the layout's own drawing shows around
        // the sheet.
        window.setBackgroundDrawable(new ColorDrawable(0));

        // Full width with height following the content, anchored at the bottom of the screen by
        // the gravity below.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_content);
        refreshLayout = rootView.findViewById(R.id.srl_refresh);
        ((TextView) rootView.findViewById(com.lions.mobile.R.id.tv_title)).setText(forwardType == 1 ? context.getString(R.string.forward_friend) : context.getString(R.string.forward_home));
        rootView.findViewById(R.id.iv_close).setOnClickListener(v -> {
            dismiss();
        });
        // The adapter must exist before the first load, because both loaders write into it from
        // their callbacks.
        initAdapter();
        if (forwardType == 1) {
            loadFriends();
        } else {
            loadHomeRooms();
        }
        // Load-more repeats whichever source the first load used; for rooms this requests and
        // replaces the whole list again rather than fetching a next page.
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (forwardType == 1) {
                    loadFriends();
                } else {
                    loadHomeRooms();
                }
            }
        });

        // Pull-to-refresh is off, so the list only grows through load-more at the bottom.
        refreshLayout.setEnableRefresh(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        refreshLayout.setEnableLoadmore(true);
                        break;
                    // While a fling is settling, load-more is switched off so the momentum scroll
                    // cannot fire a request on its own; it comes back after 1000 ms, or sooner
                    // once the list goes idle or is dragged again.
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        refreshLayout.setEnableLoadmore(false);
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setEnableLoadmore(true);
                            }
                        }, 1000);
                        break;
                }
            }

        });
    }

    private void initAdapter() {
        adapter = new RVBindingAdapter<ForwardBean>(context, 10) {

            @Override
            public void setPresenter(BaseBindingViewHolder<?> holder, int position) {
                // Only rows whose state is 1 get the grey user-id view; room rows from
                // appendRoomNews carry state 2 and skip it, while friend rows carry whatever state
                // the server sent.
                if (adapter.getPosition(position).getState() == 1) {
                    ((UserIdView) holder.itemView.findViewById(R.id.uiv_view)).setTextColor(getResources().getColor(R.color.color_8C8995));
                    ((UserIdView) holder.itemView.findViewById(R.id.uiv_view)).setUserId(
                            adapter.getPosition(position).getErbanNo(),
                            adapter.getPosition(position).hasPrettyErbanNo,
                            adapter.getPosition(position).prettyErbanLev,
                            adapter.getPosition(position).getCustomizedIdVO(),
                            0);
                }
                //国籍
                CountryRegionInfo info = CountryUtils.getCountryOrDefault(context
                        , adapter.getPosition(position).getCountry(),adapter.getPosition(position).getUid());
                if (info != null) {
                    // getIdentifier returns 0 when no mipmap has the flag's name, and
                    // R.mipmap.ic_cn is shown then; a null country info clears the image so a
                    // recycled row keeps no old flag.
                    int icon = context.getResources().
                            getIdentifier(info.getNationFlagStr(), "mipmap",
                                    context.getApplicationContext().getPackageName());
                    ((ImageView) holder.itemView.findViewById(R.id.iv_country)).setImageResource(icon == 0 ? R.mipmap.ic_cn : icon);
                } else {
                    ((ImageView) holder.itemView.findViewById(R.id.iv_country)).setImageDrawable(null);
                }
                //点击转发
                holder.itemView.setOnClickListener(v->{
                    //转发动态
                    forwardTrends(dynamicDetails.getId(), new RxNetClient.ResponseCallback<ServiceResult<String>>() {
                        @Override
                        public void onError(Exception e) {
                            ToastUtils.showText(e.getMessage());
                        }

                        @Override
                        public void onResponse(ServiceResult<String> response) {
                            if (response.isSuccess()) {
                                // position is the one bound when this listener was set, so the
                                // message is addressed to that row's uid.
                                sendIMMessage(buildShareMessage(dynamicDetails, adapter.getPosition(position).getUid()), true);
                            }else {
                                ToastUtils.showText(response.getErrorMessage());
                            }
                        }
                    });
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_dynamic_forward;
            }
        };
        recyclerView.setAdapter(adapter);

    }

    /**
     * Fetches the current user's rooms in one request with no page number. A non-empty result
     * replaces both the adapter and forwardBeans, while an empty list, a failure or a null
     * response leaves the list as it was. The load-more spinner is stopped in every outcome.
     */
    private void loadHomeRooms() {
        Map<String, String> param = CommonParams.getDefaultParams();
        param.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().request(ApiUrls.getMyRoomUrl(), param, new RxNetClient.ResponseCallback<ServiceResult<RoomHistoryResultInfo>>() {
            @Override
            public void onError(Exception error) {
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(@Nullable ServiceResult<RoomHistoryResultInfo> response) {
                refreshLayout.finishLoadmore();
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    if (response.getData().getRoomNews().size() > 0) {
                        adapter.clear();
                        forwardBeans.clear();
                        appendRoomNews(response.getData().getRoomNews());
                        adapter.setDataList(forwardBeans);
                    }
                }
            }
        });
    }


    /**
     * 转发动态
     */
    public void forwardTrends(int trendsId, RxNetClient.ResponseCallback<ServiceResult<String>> callback){
        // Posts the account uid, ticket and post id through submit and passes the result to the
        // caller's callback unchanged.
        Map<String, String> param = CommonParams.getDefaultParams();
        param.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        param.put("trendsId", ""+trendsId);
        RxNetClient.getInstance().submit(ApiUrls.getTrendsForwardUrl(), param, callback);
    }


    /**
     * 构建转发动态的消息
     */
    protected IMMessage buildShareMessage(DynamicDetailsBean dynamicDetailsBean, long uid) {
        // The custom share-message constant is passed for both constructor arguments.
        ShareDynamicAttachment attachment = new ShareDynamicAttachment(CustomAttachment.CUSTOM_MSG_SHARE_DYNAMIC, CustomAttachment.CUSTOM_MSG_SHARE_DYNAMIC);
        JsonWrapper params = new JsonWrapper();
        // Types 1, 2 and 3 each copy a different field into "data"; any other type sends no "data"
        // key, only the content, type and id below.
        switch (dynamicDetailsBean.getType()) {
            case 1:
                params.put("data", dynamicDetailsBean.getPicture());
                break;
            case 2:
                params.put("data", dynamicDetailsBean.getVoteText());
                break;
            case 3:
                params.put("data", dynamicDetailsBean.getVotePicture());
                break;
        }
        params.put("dynamicContent", dynamicDetailsBean.getContent());
        params.putInt("type", dynamicDetailsBean.getType());
        params.putInt("dynamicId", dynamicDetailsBean.getId());

        // The JSON text of params becomes both the attachment's payload and the message's text
        // content, so both carry the same string.
        attachment.setParams("" + params);
        // The numeric uid is turned into a string account id for a one-to-one session.
        IMMessage message = MessageBuilder.createCustomMessage(uid + "", SessionTypeEnum.P2P, attachment);
        message.setContent("" + params);

        return message;
    }

    /**
     * A null message is ignored. isSendMsgSuccess only decides whether toasts appear; the dialog
     * closes on success either way and stays open on failure or exception so the user can tap
     * another row.
     */
    private void sendIMMessage(IMMessage message, final boolean isSendMsgSuccess) {
        if (null == message) return;
        NIMClient.getService(MsgService.class)
                .sendMessage(message, false)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        if (isSendMsgSuccess) {
                            ToastUtils.showText(context.getString(R.string.send_success_msg));
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailed(int code) {
                        if (isSendMsgSuccess) {
                            ToastUtils.showText(context.getString(R.string.send_success_error));
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (isSendMsgSuccess) {
                            ToastUtils.showText(context.getString(R.string.send_success_error));
                        }
                    }
                });
    }

    /**
     * The parameter shares its name with the field: the loop reads the parameter, and
     * this.forwardBeans is the field being appended to. State 2 on each row makes setPresenter
     * skip the user-id block.
     */
    public void appendRoomNews(List<RoomHistoryResultInfo.RoomNewsBean> forwardBeans) {
        for (int i = 0; i < forwardBeans.size(); i++) {
            ForwardBean bean = new ForwardBean();
            bean.setAvatar(forwardBeans.get(i).getAvatar());
            bean.setTitle(forwardBeans.get(i).getTitle());
            bean.setHomeownerAvatar(forwardBeans.get(i).getHomeownerAvatar());
            bean.setHomeownerNick(forwardBeans.get(i).getHomeownerNick());
            bean.setCountry(forwardBeans.get(i).getCountry());
            // The room's uid (its owner's), which a tap sends the share to.
            bean.setUid(forwardBeans.get(i).getUid());
            bean.setState(2);
            this.forwardBeans.add(bean);
        }
    }


    /**
     * Requests one page of 20 friends for the current user at the current pageNum.
     */
    private void loadFriends() {
        Map<String, String> param = CommonParams.getDefaultParams();
        param.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        param.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        param.put("pageNum", "" + pageNum);
        param.put("pageSize", "20");
        RxNetClient.getInstance().request(ApiUrls.getFansFriendsUrl(), param, new RxNetClient.ResponseCallback<ServiceResult<List<ForwardBean>>>() {
            @Override
            public void onError(Exception error) {
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onResponse(@Nullable ServiceResult<List<ForwardBean>> response) {
                refreshLayout.finishLoadmore();
                if (response == null) {
                    return;
                }
                if (response.isSuccess()) {
                    // Page 1 replaces the adapter contents and pageNum becomes 2, while later
                    // pages are appended. For example, two full loads fill 40 rows and leave
                    // pageNum at 3. An empty page 1 leaves pageNum at 1, so load-more retries the
                    // first page.
                    if (pageNum == 1) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            adapter.clear();
                            adapter.setDataList(response.getData());
                            pageNum++;
                        }
                    } else {
                        if (response.getData() != null && response.getData().size() > 0) {
                            adapter.addAll(response.getData());
                            pageNum++;
                        } else {
                            // pageNum stays, so the next load asks for the same page again.
                        }

                    }
                }
            }
        });
    }

    /**
     * Call before showing: it supplies the context, the post to forward and the source type that
     * initView reads when the view is created.
     */
    public void setup(Context context, DynamicDetailsBean dynamicDetails, int forwardType) {
        this.context = context;
        this.dynamicDetails = dynamicDetails;
        this.forwardType = forwardType;

    }

}
