/*
 * Shows recommended users in a three-column grid loaded through the bound presenter, and lets the
 * user choose whom to follow. The loaded list fills recommendList, and the adapter's check
 * callback then adds or removes users from it. The enter button joins the chosen uids into one
 * string for the presenter's save request, and a successful save closes the screen. The skip
 * button closes the screen without saving.
 */
package com.pelridor.erban.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.login.adapter.StrggeredGridAdapter;
import com.pelridor.erban.ui.login.presenter.NewRecommendPresenter;
import com.pelridor.xchat_core.result.NewRecommend;
import com.pelridor.xchat_core.room.view.INewRecommendView;
import com.pelridor.erban.libcommon.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

@BindPresenter(NewRecommendPresenter.class)
public class NewRecommendActivity extends BaseMvpActivity<INewRecommendView, NewRecommendPresenter> implements INewRecommendView, View.OnClickListener{

    private TextView jump_over;
    private RecyclerView mRecyclerView;
    private Button enten_app;

    private StrggeredGridAdapter mAdapter;
    /**
     * Holds the users currently chosen to follow; every loaded user is put in it first, so
     * unchecking a user removes that user from it.
     */
    private List<NewRecommend> recommendList = new ArrayList<>();
    /**
     * Reused on each press of the enter button; it is cleared before the uids are appended.
     */
    private StringBuilder followUids = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recommend);
        initViews();
    }

    public void initViews() {
        jump_over = findViewById(R.id.newrec_jump_over);
        mRecyclerView = findViewById(R.id.newrec_recycler_view);
        enten_app = findViewById(R.id.newrec_enten_app);
        jump_over.setOnClickListener(this);
        enten_app.setOnClickListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new StrggeredGridAdapter(R.layout.list_item_new_recommend, this);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemCheckListener(new StrggeredGridAdapter.OnItemCheckListener() {
            @Override
            public void onItemChecked(boolean selected, NewRecommend recommend) {
                if (selected) {
                    recommendList.add(recommend);
                } else {
                    // Removal depends on NewRecommend's equals, so the instance passed to the
                    // callback must match one that was added to the list.
                    recommendList.remove(recommend);
                }
                LogUtils.debug("overseas", "---recommendList---" + recommendList.size());
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading happens only while the adapter is empty. An empty server result never fills the
        // adapter, so each later resume sends the request again.
        if (mAdapter != null && ListUtil.isEmpty(mAdapter.getData())) {
            loadData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                // The task moves to the background, and returning false reports the key as not
                // handled.
                moveTaskToBack(false);
                return false;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void loadData() {
        // The request is sent before the waiting dialog is shown; both the success and failure
        // callbacks dismiss the dialog.
        getMvpPresenter().loadNewRecommend();
        getDialogManager().showWaitingDialog(this, getString(R.string.waiting_text));
    }

    @Override
    public void reqNewRecommendDataFail(String error) {
        getDialogManager().dismissDialog();
        showToastText(error);
    }

    @Override
    public void reqNewRecommendDataSuccess(List<NewRecommend> datas) {
        getDialogManager().dismissDialog();
        if (ListUtil.isEmpty(datas)) {
            showNoData();
        } else {
            // The list is replaced, not added to, so a reload does not duplicate users.
            recommendList.clear();
            recommendList.addAll(datas);
            mAdapter.setNewData(datas);
        }
    }

    @Override
    public void saveRecommendDataFail(String error) {
        getDialogManager().dismissDialog();
        showToastText(error);
    }

    @Override
    public void saveRecommendDataSuccess(String data) {
        getDialogManager().dismissDialog();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newrec_jump_over:
                finish();
                break;
            case R.id.newrec_enten_app:
                if (recommendList != null) {
                    // Each uid is followed by a comma, including the last one; for example, uids
                    // 12 and 34 give "12,34,". An empty selection sends an empty string.
                    followUids.setLength(0);
                    for (int i = 0; i < recommendList.size(); i++) {
                        followUids.append(recommendList.get(i).getUid() + ",");
                    }
                    LogUtils.debug("overseas", "---followUids---" + followUids);
                    getMvpPresenter().saveRecommend(followUids+"");
                    getDialogManager().showWaitingDialog(this, getString(R.string.waiting_text));
                }
                break;
        }
    }
}
