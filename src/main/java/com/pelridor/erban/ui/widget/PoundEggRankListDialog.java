/*
 * Bottom dialog with a today tab and a yesterday tab over one list. Each tab tap calls showDay,
 * which moves the indicator and requests that day's rank from the server; the reply replaces the
 * adapter's list. The first view opens on today.
 */
package com.pelridor.erban.ui.widget;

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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * The egg pounders' rank of the lottery box (opened from its dialog): today's or yesterday's, those who drew most
 * first.
 */
public class PoundEggRankListDialog extends BaseDialogFragment implements View.OnClickListener {
    TextView buTodayTab;
    TextView buYesterdayTab;
    View viewIndicatorOne;
    View viewIndicatorTwo;
    ImageView ivCloseDialog;
    /**
     * The single list both tabs share; a tab switch replaces its content.
     */
    RecyclerView rvPayIncomeList;
    private Unbinder unbinder;
    /**
     * Created in onCreateView before the first request; the request callbacks still check it for
     * null.
     */
    private PoundEggRankListAdapter adapter;

    public static PoundEggRankListDialog newContributionListInstance(Context context) {
        return new PoundEggRankListDialog();
    }

    /**
     * Shows with no tag.
     */
    public void show(FragmentManager manager) {
        show(manager, null);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_pound_egg_rank_list, (ViewGroup) window.findViewById(android.R.id.content), false);
        unbinder = ButterKnife.bind(this, view);
        // Transparent window, full width, at the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        adapter = new PoundEggRankListAdapter(getContext());
        rvPayIncomeList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPayIncomeList.setAdapter(adapter);
        buTodayTab.setOnClickListener(this);
        buYesterdayTab.setOnClickListener(this);
        ivCloseDialog.setOnClickListener(this);
        // Opens on today's rank as soon as the view exists.
        showDay(1);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == buTodayTab) {
            showDay(1);
        } else if (v == buYesterdayTab) {
            showDay(2);
        } else if (v == ivCloseDialog) {
            dismiss();
        }
    }

    /** 1 today, 2 yesterday. */
    private void showDay(int type) {
        // INVISIBLE rather than GONE keeps the space, so the tabs don't shift when the indicator
        // moves.
        viewIndicatorOne.setVisibility(type == 1 ? View.VISIBLE : View.INVISIBLE);
        viewIndicatorTwo.setVisibility(type == 2 ? View.VISIBLE : View.INVISIBLE);
        // The shared default params plus uid, ticket and the day type go with the GET.
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", String.valueOf(type));
        // Nothing is cached: every tab tap, even on the tab already shown, asks the server again.
        RxNetClient.getInstance().getRequest(ApiUrls.getGiftPurseRankUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<UserInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<UserInfo>> response) {
                // A failed or null reply leaves the previous list on screen.
                if (adapter != null && response != null && response.isSuccess()) {
                    adapter.setNewData(response.getData());
                }
            }

            @Override
            public void onError(Exception e) {
                if (adapter != null) {
                    // A network error empties the list, so no rows from the previous day stay
                    // under the new tab.
                    adapter.setNewData(new ArrayList<>());
                }
                // getContext is null once the fragment is detached; then the toast is skipped.
                if (getContext() != null) {
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields bound in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
