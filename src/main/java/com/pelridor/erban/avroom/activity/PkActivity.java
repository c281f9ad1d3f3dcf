/*
 * Shows PK lists for a voice room: waiting PKs sit in a header section and running PKs fill the
 * main list. Both lists load through the presenter's getPkList. They reload on swipe, after a PK
 * is created and after a join succeeds. A one-second runnable, posted on the running list, counts
 * down the running PKs locally and posts itself again until onDestroy removes it. Starting a PK
 * goes getPKCreateInfo, then PKCreateDialog, then an optional PKTimeDialog, then addPK. Each
 * presenter request shows a progress dialog that the matching success or failure callback
 * dismisses.
 */
package com.pelridor.erban.avroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.PkIngAdapter;
import com.pelridor.erban.avroom.adapter.PkWaitAdapter;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.factory.CreatePresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.wallet.activity.MyWalletNewActivity;
import com.pelridor.erban.ui.widget.PKCreateDialog;
import com.pelridor.erban.ui.widget.PKTimeDialog;
import com.pelridor.erban.ui.widget.RecyclerRefreshLayout;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.PkCreateInfo;
import com.pelridor.xchat_core.result.PkListInfo;
import com.pelridor.xchat_core.room.presenter.IPkPresenter;
import com.pelridor.xchat_core.room.view.IPkView;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names IPkPresenter as the presenter reached through getMvpPresenter(). The
 * activity is that presenter's view and also the listener for both PK dialogs.
 */
@CreatePresenter(IPkPresenter.class)
public class PkActivity extends BaseMvpActivity<IPkView, IPkPresenter> implements IPkView, View.OnClickListener, PKCreateDialog.PKListener, PKTimeDialog.PKTimeListener {

    /**
     * ingList is the outer scrolling list. waitList lives inside the header inflated from
     * head_pk_list, so the waiting section scrolls together with the running PKs.
     */
    private RecyclerView waitList, ingList;
    private RecyclerRefreshLayout refreshLayout;
    private PkWaitAdapter waitAdapter;
    private PkIngAdapter ingAdapter;
    /**
     * Both views belong to the header. getPkListSuccess toggles them after every load.
     */
    private View waitLayout, noPkWaitView;
    /**
     * Both dialogs are created on first use and then reused, so a reopened dialog keeps its
     * listener.
     */
    private PKTimeDialog timeDialog;
    /**
     * Holds the latest result of getPkCreateInfoSuccess and passes it to the time dialog. It stays
     * null until the first success.
     */
    private PkCreateInfo createInfo;
    private PKCreateDialog createDialog;
    /**
     * A single instance is kept so that removeCallbacks in onDestroy cancels exactly the pending
     * post that tickPkTime keeps renewing.
     */
    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            tickPkTime();
        }
    };

    public static void start(Activity context) {
        Intent starter = new Intent(context, PkActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk);
        initTitleBar(getString(R.string.pk_list));
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops the tick loop before teardown so no pending tick touches the adapter or the list
        // after the activity is destroyed.
        ingList.removeCallbacks(tickRunnable);
        super.onDestroy();
    }


    // Counts down the running PKs once a second and drops the finished ones
    private void tickPkTime() {
        // The update happens in two passes because removing items inside the for-each would throw
        // ConcurrentModificationException. For example, times 2 and 0 become 1 and the item at 0
        // is dropped on this tick, so an item shows 0 for one tick before it goes away.
        if (!ListUtil.isEmpty(ingAdapter.getData())) {
            List<PkListInfo> remove = new ArrayList<>();
            for (PkListInfo listInfo : ingAdapter.getData()) {
                if (listInfo.getTime() > 0) {
                    listInfo.setTime(listInfo.getTime() - 1);
                } else {
                    remove.add(listInfo);

                }
            }
            ingAdapter.getData().removeAll(remove);
            ingAdapter.notifyDataSetChanged();
        }
        // Reposts even when the list is empty, so the loop keeps running until onDestroy.
        ingList.postDelayed(tickRunnable, 1000);
    }


    private void initViews() {


        findViewById(R.id.tv_start_pk).setOnClickListener(this);
        // Inflated without a parent and later attached as ingAdapter's header, which places the
        // waiting section above the running rows.
        View view = LayoutInflater.from(this).inflate(R.layout.head_pk_list, null);

        waitLayout = view.findViewById(R.id.ll_wait);
        noPkWaitView = view.findViewById(R.id.no_pk_wait_data);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads both lists. Either getPkListSuccess or getPkListFail stops the spinner.
                getMvpPresenter().getPkList();
            }
        });
        LinearLayoutManager waitLayoutManager = new LinearLayoutManager(this);
        waitList = view.findViewById(R.id.rv_pk_wait);
        ingList = findViewById(R.id.rv_pk_ing);
        waitAdapter = new PkWaitAdapter(R.layout.layout_pk_wait_item_view);
        waitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only positions inside the data list are handled, so taps that fall outside it
                // are ignored.
                if (position < waitAdapter.getData().size()) {
                    PkListInfo listInfo = waitAdapter.getData().get(position);
                    handleChildClick(view, listInfo);
                }
            }
        });
        ingAdapter = new PkIngAdapter(R.layout.layout_pk_ing_item_view);
        ingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (position < ingAdapter.getData().size()) {
                    PkListInfo listInfo = ingAdapter.getData().get(position);
                    handleChildClick(view, listInfo);
                }
            }
        });
        waitList.setAdapter(waitAdapter);
        ingList.setAdapter(ingAdapter);
        waitList.setLayoutManager(waitLayoutManager);

        LinearLayoutManager ingLayoutManager = new LinearLayoutManager(this);
        ingList.setLayoutManager(ingLayoutManager);
        ingAdapter.setHeaderView(view);
        // First load of both lists, then the first tick is scheduled. Every later tick is
        // rescheduled by tickPkTime.
        getMvpPresenter().getPkList();
        ingList.postDelayed(tickRunnable, 1000);

        ingList.setFocusableInTouchMode(false);
        ingList.setFocusable(false);
        ingList.setHasFixedSize(true);
    }

    private void handleChildClick(View view, PkListInfo listInfo) {
        switch (view.getId()) {
            // Both add buttons open a confirmation that names the left side's nick. Only OK
            // continues to tryJoinPk.
            case R.id.pk_add:
            case R.id.iv_add:
                getBackClickListener().showOkCancelDialog(getString(R.string.pk_start_join_c, listInfo.getLeftNick()), true, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        tryJoinPk(listInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            // Each avatar opens the room of its own side's uid through enterRoom.
            case R.id.left_avatar:
                enterRoom(listInfo.getLeftUid());
                break;
            case R.id.right_avatar:
                enterRoom(listInfo.getRightUid());
                break;
            default:
                break;
        }
    }

    private void tryJoinPk(PkListInfo listInfo) {
        // Joining requires isOwnerOnMic(), and a user cannot join a PK they started themselves.
        // The join targets the left uid, and joinPkSuccess or joinPkFail closes the progress
        // dialog.
        if (AvRoomDataManager.get().isOwnerOnMic()) {
            if (listInfo.getInitiatorUid() != CoreManager.getCore(IAccountCore.class).getCurrentUid()) {
                getBackClickListener().showProgressDialog(this, "");
                getMvpPresenter().joinPk(listInfo.getLeftUid());
            } else {
                ToastUtils.showText(getString(R.string.no_start_pk_me));
            }
        } else {
            ToastUtils.showText(getString(R.string.pk_up_mic));
        }
    }

    private void enterRoom(long uid) {
        // A confirmation appears only when a current room exists and belongs to a different uid.
        // With no current room, or the same uid, AVRoomActivity opens directly.
        if (AvRoomDataManager.get().mCurrentRoomInfo != null && AvRoomDataManager.get().mCurrentRoomInfo.getUid() != uid) {
            getBackClickListener().showOkCancelDialog(getString(R.string.pk_change_room), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    AVRoomActivity.start(PkActivity.this, uid);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            AVRoomActivity.start(PkActivity.this, uid);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_start_pk) {
            // The same isOwnerOnMic() gate as joining. getPkCreateInfoSuccess or
            // getPkCreateInfoFail dismisses the progress dialog.
            if (AvRoomDataManager.get().isOwnerOnMic()) {
                getMvpPresenter().getPKCreateInfo();
                getBackClickListener().showProgressDialog(this, "");
            } else {
                ToastUtils.showText(getString(R.string.pk_up_mic));
            }
        }
    }

    @Override
    public void initTitleBar(String title) {
        // Uses the title bar id from the com.lions.mobile resources. When the layout has no such
        // view, the bar setup is skipped.
        PkActivity.this.mTitleBar = findViewById(com.lions.mobile.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setCommonBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.white));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left_white);
            mTitleBar.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PkActivity.this.finish();
                }
            });
        }
    }

    @Override
    public void getPkListSuccess(List<PkListInfo> ingData, List<PkListInfo> waitData) {
        refreshLayout.setRefreshing(false);
        // Hides the waiting header section when there are no waiting PKs.
        if (ListUtil.isEmpty(waitData)) {
            waitLayout.setVisibility(View.GONE);
        } else {
            waitLayout.setVisibility(View.VISIBLE);
        }

        // noPkWaitView follows the running list: it is shown when ingData is empty, whatever
        // waitData holds.
        if (ListUtil.isEmpty(ingData)) {
            noPkWaitView.setVisibility(View.VISIBLE);
        } else {
            noPkWaitView.setVisibility(View.GONE);
        }
        waitAdapter.setNewData(waitData);
        ingAdapter.setNewData(ingData);
    }

    @Override
    public void getPkListFail() {
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void getPkCreateInfoSuccess(PkCreateInfo info) {
        // Creates the dialog on first use and shows it only if hidden. setData runs on every
        // success, so a dialog that is already open gets the newest info.
        getBackClickListener().dismissDialog();
        createInfo = info;
        if (createDialog == null) {
            createDialog = new PKCreateDialog(this);
            createDialog.setPkListener(this);
        }
        if (!createDialog.isShowing()) {
            createDialog.show();
        }
        createDialog.setData(createInfo);

    }

    @Override
    public void getPkCreateInfoFail() {
        getBackClickListener().dismissDialog();

    }

    @Override
    public void addPkSuccess() {
        getBackClickListener().dismissDialog();
        ToastUtils.showText(getString(R.string.pk_start_success));
        getMvpPresenter().getPkList();
    }

    @Override
    public void addPkFail(int code, String message) {
        getBackClickListener().dismissDialog();
        // For error code 10062, the no_money_tip dialog offers to open the wallet. Every other
        // code shows the server message.
        if (10062 == code) {
            getBackClickListener().showOkCancelDialog(getString(R.string.no_money_tip), true, new CommonDialog.ConfirmListener() {
                @Override
                public void onOk() {
                    MyWalletNewActivity.launch(PkActivity.this);
                }

                @Override
                public void onCancel() {

                }
            });
        } else {
            ToastUtils.showText(message);
        }
    }

    @Override
    public void joinPkSuccess() {
        getBackClickListener().dismissDialog();
        // Reloads so the joined PK moves out of the waiting section.
        getMvpPresenter().getPkList();
    }

    @Override
    public void joinPkFail(String error) {
        getBackClickListener().dismissDialog();
        ToastUtils.showText(error);
    }


    @Override
    public void selectPkTime(int min) {
        timeDialog.dismiss();
        if (createDialog != null) {
            createDialog.updateTime(min);
        }
    }

    @Override
    public void changePKTime() {
        if (timeDialog == null) {
            timeDialog = new PKTimeDialog(this);
            timeDialog.setPkTimeListener(this);
        }
        if (!timeDialog.isShowing()) {
            timeDialog.show();
        }
        timeDialog.setData(createInfo);

    }

    @Override
    public void addPK(int time, String voiceLabel, int timeLong) {
        getBackClickListener().showProgressDialog(this, "");
        getMvpPresenter().addPk(time, voiceLabel, timeLong);
    }

}
