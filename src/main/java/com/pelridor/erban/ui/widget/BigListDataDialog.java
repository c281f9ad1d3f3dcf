/*
 * Shows a bottom-anchored dialog with the current room's ranking list, loaded from the server and
 * filtered by two tab groups: a board choice held in type (1 or 2) and a day/week/total period
 * held in dataType (1 to 3). onCreateView reads the room uid from the shared room data manager and
 * binds the views. It then wires the tabs in initView, and initRv sets up the adapter and sends
 * the first request. Every tab change updates these fields and the tab visuals before calling
 * getData, whose response replaces the adapter data and toggles the empty view. An optional
 * SelectOptionAction hears when a period tab changes and when each request ends, whether it
 * succeeded or failed.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.RoomConsumeListAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.queue.bean.RoomConsumeInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BigListDataDialog extends BaseDialogFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    public static final String KEY_TYPE = "KEY_TYPE";
    /**
     * Values that the factory methods store under KEY_TYPE.
     */
    public static final String TYPE_CONTRIBUTION = "ROOM_CONTRIBUTION";
    public static final String TYPE_ONLINE_USER = "ONLINE_USER";

    @BindView(R.id.bu_pay_tab)
    TextView buPayTab;
    @BindView(R.id.bu_imcome_tab)
    TextView buImcomeTab;
    @BindView(R.id.iv_close_dialog)
    ImageView ivCloseDialog;
    @BindView(R.id.bu_tab_day)
    ButtonPayList buTabDay;
    @BindView(R.id.bu_tab_week)
    ButtonPayList buTabWeek;
    @BindView(R.id.bu_tab_all)
    ButtonPayList buTabAll;
    @BindView(R.id.rv_pay_income_list)
    RecyclerView rvPayIncomeList;


    //实例化适配器
    private RoomConsumeListAdapter roomConsumeListAdapter;

    /**
     * Board selector sent as the "type" parameter: 1 for buPayTab, 2 for buImcomeTab. It starts at
     * 1, so the first request asks for board 1.
     */
    private int type = 1;
    /**
     * Period selector sent as "dataType". It starts at 1 to match the day underline that initView
     * shows.
     */
    private int dataType = 1;

    public static final String KEY_TITLE = "KEY_TITLE";

    Unbinder unbinder;
    /**
     * Sent as the "uid" parameter. It stays 0 when no current room exists at view creation.
     */
    private long roomId;
    private View noDataView;


    /**
     * Packs the title and type into the fragment arguments. The two named factories call this with
     * a localized title and one of the TYPE constants.
     */
    public static BigListDataDialog newInstance(String title, String type) {
        BigListDataDialog dialog = new BigListDataDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_TYPE, type);
        dialog.setArguments(bundle);
        return dialog;
    }

    public static BigListDataDialog newOnlineUserListInstance(Context context) {
        return newInstance(context.getString(R.string.online_user_text), TYPE_ONLINE_USER);
    }

    public static BigListDataDialog newContributionListInstance(Context context) {
        return newInstance(context.getString(R.string.contribution_list_text), TYPE_CONTRIBUTION);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    //获取数据
    private void getData() {
        // Default params plus three string fields. For example, room 42 on board 2 with the week
        // period sends uid=42, type=2 and dataType=2.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(roomId));
        params.put("dataType", String.valueOf(dataType));
        params.put("type", String.valueOf(type));
        String url = ApiUrls.chatHost + "/roomctrb/queryByType";

        RxNetClient.getInstance().request(url, params, new RxNetClient.ResponseCallback<ServiceResult<List<RoomConsumeInfo>>>() {
            @Override
            public void onError(Exception exception) {
                // The listener is notified on error as well as on response, so it hears exactly
                // once per request either way.
                if (selectOptionAction != null) {
                    selectOptionAction.onDataResponse();
                }
            }

            @Override
            public void onResponse(ServiceResult<List<RoomConsumeInfo>> response) {
                if (selectOptionAction != null) {
                    selectOptionAction.onDataResponse();
                }
                // On failure or null data, the list and the empty view keep whatever they showed
                // before.
                if (response.isSuccess() && response.getData() != null) {
                    // An empty list shows the no-data view; any entries hide it.
                    noDataView.setVisibility(response.getData().size() > 0 ? View.GONE : View.VISIBLE);
                    roomConsumeListAdapter.setNewData(response.getData());
                }

            }
        });

    }

    /**
     * Re-tapping the active period returns early, with no request and no listener call. A new
     * period moves the underline, notifies the listener, then refetches.
     */
    private void dataTypeChange(int type) {
        // dataType
        //    1：日榜
        //    2：周榜
        //    3：总榜
        if (type == dataType) return;
        this.dataType = type;
        // For the values 1 to 3, exactly one of the three underlines is visible.
        buTabDay.getLine().setVisibility(dataType == 1 ? View.VISIBLE : View.INVISIBLE);
        buTabWeek.getLine().setVisibility(dataType == 2 ? View.VISIBLE : View.INVISIBLE);
        buTabAll.getLine().setVisibility(dataType == 3 ? View.VISIBLE : View.INVISIBLE);
        if (selectOptionAction != null) {
            selectOptionAction.optionClick();
        }
        getData();
    }

    //初始化数据
    private void initRv() {
        // Runs after binding so the RecyclerView exists. It creates the adapter before getData
        // because the response callback writes straight into it.
        rvPayIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));
        roomConsumeListAdapter = new RoomConsumeListAdapter(getContext());
        roomConsumeListAdapter.setOnItemClickListener(this);
        rvPayIncomeList.setAdapter(roomConsumeListAdapter);
        getData();
    }

    private void initView() {

        buTabDay.getTabName().setText(getString(R.string.rank_daily_list));
        buTabWeek.getTabName().setText(getString(R.string.rank_week_list));
        buTabAll.getTabName().setText(getString(R.string.rank_total_list));
        // Only the day underline starts visible, matching the initial dataType of 1.
        buTabDay.getLine().setVisibility(View.VISIBLE);


        buPayTab.setOnClickListener(v -> {
            AnalyticsUtils.logEvent(getContext(), "click_wealth_list");// 点击财富榜
            typeChange(1);//变更数据
        });
        buImcomeTab.setOnClickListener(v -> {
            AnalyticsUtils.logEvent(getContext(), "click_charm_list");// 点击魅力榜
            typeChange(2);//切换数据
        });

        buTabDay.setOnClickListener(v -> dataTypeChange(1));
        buTabWeek.setOnClickListener(v -> dataTypeChange(2));
        buTabAll.setOnClickListener(v -> dataTypeChange(3));

    }

    /**
     * Tapping the active board does nothing. Switching boards resets the period to day, sets the
     * adapter's selectedIndex (0 for board 1, 1 otherwise) and refetches. For example, from board
     * 1 on week, tapping board 2 sends type=2 and dataType=1. Unlike dataTypeChange, it does not
     * call optionClick.
     */
    private void typeChange(int type) {
        if (type == this.type) return;
        if (roomConsumeListAdapter != null) {
            if (type == 1) {
                roomConsumeListAdapter.selectedIndex = 0;
            } else {
                roomConsumeListAdapter.selectedIndex = 1;
            }
        }
        this.dataType = 1;
        this.type = type;
        buTabDay.getLine().setVisibility(dataType == 1 ? View.VISIBLE : View.INVISIBLE);
        buTabWeek.getLine().setVisibility(dataType == 2 ? View.VISIBLE : View.INVISIBLE);
        buTabAll.getLine().setVisibility(dataType == 3 ? View.VISIBLE : View.INVISIBLE);
        buPayTab.setBackgroundResource(type == 1 ? R.drawable.bg_ranking_list_left_selected : R.drawable.bg_ranking_list_left_select);
        // requireNonNull throws a NullPointerException if the fragment is detached when a board
        // tab is tapped.
        buPayTab.setTextColor(Objects.requireNonNull(getContext()).getResources().getColor(type == 1 ? R.color.white : R.color.home_page_title_bar_background));

        buImcomeTab.setBackgroundResource(type == 2 ? R.drawable.bg_ranking_list_right_selected : R.drawable.bg_ranking_list_right_select);
        buImcomeTab.setTextColor(Objects.requireNonNull(getContext()).getResources().getColor(type == 2 ? R.color.white : R.color.home_page_title_bar_background));
        getData();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_close_dialog) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Configures the dialog's own window: transparent background, full width, content height,
        // anchored to the bottom.
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_big_list_data, (ViewGroup) window.findViewById(android.R.id.content), false);
        unbinder = ButterKnife.bind(this, view);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);

        // The room uid is read once per view creation, so a later room change is not seen until
        // the view is rebuilt.
        RoomInfo mCurrentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (mCurrentRoomInfo != null) {
            roomId = mCurrentRoomInfo.getUid();
        }

        view.findViewById(R.id.iv_close_dialog).setOnClickListener(this);
        noDataView = view.findViewById(R.id.tv_no_data);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initRv();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. The unbinder throws if it has already been unbound.
        unbinder.unbind();
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current list. The early return covers an empty list,
        // and a tap opens the profile dialog for that entry's getCtrbUid value.
        List<RoomConsumeInfo> roomConsumeInfoList = roomConsumeListAdapter.getData();
        if (ListUtil.isEmpty(roomConsumeInfoList)) return;
        RoomConsumeInfo roomConsumeInfo = roomConsumeInfoList.get(position);
        new UserInfoDialog(getContext(), roomConsumeInfo.getCtrbUid()).show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * May be null; every use checks it first.
     */
    private SelectOptionAction selectOptionAction;


    public void setSelectOptionAction(SelectOptionAction selectOptionAction) {
        this.selectOptionAction = selectOptionAction;
    }

    public interface SelectOptionAction {

        void optionClick();

        void onDataResponse();

    }

    /**
     * Shows the dialog with no tag.
     */
    public void show(FragmentManager manager) {
        show(manager, null);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.addToBackStack(null);
        return super.show(transaction, tag);
    }
}
