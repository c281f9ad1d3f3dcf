/*
 * Shows the user's invitation records page by page, with new and total invite counts, and lets the
 * user share an invite page. pageNum starts at 1: pull-to-refresh resets it, load-more raises it,
 * and showInvitation and showError use its current value to choose between replacing and
 * appending. The invite code arrives as the "key" extra and is needed to build the share link.
 * Share outcomes arrive as IShareCoreClient events, and tapping a row opens that user's profile.
 */
package com.pelridor.erban.ui.invitation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.invitation.presenter.InvitationPresenter;
import com.pelridor.erban.invitation.view.InvitationView;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.widget.ShareDialog;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.invitation.InvitationInfo;
import com.pelridor.xchat_core.invitation.InvitationResult;
import com.pelridor.xchat_core.share.IShareCore;
import com.pelridor.xchat_core.share.IShareCoreClient;
import com.pelridor.xchat_core.share.Platform;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(InvitationPresenter.class)
public class InvitationActivity extends BaseMvpActivity<InvitationView, InvitationPresenter>
        implements InvitationView, View.OnClickListener, ShareDialog.OnShareDialogItemClick, InvitationAdapter.ItemClickListener {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private InvitationAdapter adapter;
    private List<InvitationInfo> invitationList = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Read from the "key" extra in onCreate. When it is null, share taps do nothing.
     */
    private String inviteCode;
    private TextView inviteNumView;
    private TextView totalNumView;

    /**
     * Callers pass the invite code, which travels under the "key" extra that onCreate reads back.
     */
    public static void start(Activity activity,String code) {
        Intent intent = new Intent(activity, InvitationActivity.class);
        intent.putExtra("key",code);
        activity.startActivity(intent);
    }

    private void initViews() {
        findViewById(R.id.invitation_fr).setOnClickListener(this);
        inviteNumView = findViewById(R.id.invite_num);
        totalNumView = findViewById(R.id.invite_num_total);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(com.lions.mobile.R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new InvitationAdapter(invitationList);
        // The activity itself handles row taps, through onInfoClick.
        adapter.setListener(this);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Raised before the request. If this page fails, showError steps pageNum back by
                // one, so the footer retry fetches the same page again.
                pageNum++;
                getPresenter().loadInvitationPage(pageNum);
            }
        }, recyclerView);

        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next result replace the rows and both counts.
                pageNum = 1;
                getPresenter().loadInvitationPage(pageNum);
            }
        });
    }

    public void loadData(){
        refreshLayout.setRefreshing(true);
        getPresenter().loadInvitationPage(pageNum);
    }

    @Override
    public void showInvitation(InvitationResult result) {
        refreshLayout.setRefreshing(false);
        // An empty first page shows the no-data message. An empty later page ends load-more and
        // hides its footer.
        if(ListUtil.isEmpty(result.getRecordList())){
            if (pageNum == 1){
                showStatusMessage(getString(R.string.invitation_no_data));
            }else{
                adapter.loadMoreEnd(true);
            }
        }else{
            initTitleBar();
            // A first page replaces invitationList and the adapter data, and sets the counts from
            // getInvitationNew and getInvitationTotal. Later pages are appended through addData.
            if(pageNum == 1){
                invitationList.clear();
                inviteNumView.setText(String.valueOf(result.getInvitationNew()));
                totalNumView.setText(String.valueOf(result.getInvitationTotal()));
                List<InvitationInfo> list = result.getRecordList();
                invitationList.addAll(list);
                adapter.setNewData(list);
                // A first page shorter than the presenter's page size (10) turns load-more off.
                if(list.size() < 10){
                    adapter.setEnableLoadMore(false);
                }
            }else{
                adapter.loadMoreComplete();
                adapter.addData(result.getRecordList());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to Platform.onActivityResult after the default
        // handling.
        Platform.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.invitation_fr){
            AnalyticsUtils.logEvent(getApplicationContext(),"invitation_share");
            ShareDialog shareDialog = new ShareDialog(this, true);
            shareDialog.setOnShareDialogItemClick(this);
            shareDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before the views are built. loadData then turns the spinner on and requests page 1.
        inviteCode = getIntent().getStringExtra("key");
        setContentView(R.layout.activity_invitation);
        initTitleBar(getString(R.string.invitation_title));
        initViews();
        loadData();
    }

    /**
     * These CoreEvent methods receive share outcomes from IShareCoreClient. onShareReport ignores
     * its event; the other three only show a toast.
     */
    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareReport() {

    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5(String shareUrl) {
        showToast(getString(R.string.common_share_success));
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5Cancel() {
        showToast(getString(R.string.common_share_cancel));
    }

    @CoreEvent(coreClientClass = IShareCoreClient.class)
    public void onShareH5Fail() {
        showToast(getString(R.string.common_share_failed));
    }

    @Override
    public void onSharePlatformClick(Platform platform) {
        // Appends lang, uid and code query parameters to the invite URL. lang is ar when the
        // locale helper reports Arabic and en otherwise. For example, uid 123 with code AB1 in
        // English ends with ?lang=en&uid=123&code=AB1.
        String url = ApiUrls.getInviteHtmlUrl();
        if(inviteCode != null) {
            if(ConfigUtil.localeHelper.isArabic()){
                url += "?lang=ar&uid=" + CoreManager.getCore(IAccountCore.class).getCurrentUid() + "&code=" + inviteCode;
            }else{
                url += "?lang=en&uid=" + CoreManager.getCore(IAccountCore.class).getCurrentUid() + "&code=" + inviteCode;
            }
            CoreManager.getCore(IShareCore.class).shareToOverseasH5(this, platform,getString(R.string.invitation_share_title), url);
        }
    }

    @Override
    public void onInfoClick(InvitationInfo info) {
        // Null rows are ignored; otherwise the row's uid opens that user's profile.
        if(info != null){
            NewUserInfoActivity.Companion.start(this,info.getUid());
        }
    }

    @Override
    public void showError(String error) {
        // A first-page failure stops the spinner and shows a status view with an action. A
        // later-page failure keeps the rows, restores pageNum, fails the load-more footer and
        // shows the error as a toast.
        if(pageNum == 1){
            refreshLayout.setRefreshing(false);
            showStatusWithAction();
        }else{
            pageNum--;
            adapter.loadMoreFail();
            showToast(error);
        }
    }
}
