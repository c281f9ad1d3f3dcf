package com.pelridor.erban.base;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.network.LoadingStatusFragment;
import com.pelridor.erban.network.NetworkAwareFragment;
import com.pelridor.erban.network.NetworkErrorFragment;
import com.pelridor.erban.network.TextStatusFragment;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments. The view comes from the first non-zero of getRootLayoutId,
 * getLayoutId and getLayoutResId; then the subclass's hooks run in this order, each under the
 * names the screens use: find views (onFindViews, findViews, bindViews), set them up (initView,
 * initViews, setupViews, setupAdapter, setUpList), listeners (onSetListener, setListeners,
 * setupListeners, initListeners, bindListeners, bindClickListeners), then data (initiate, initData, initFragments,
 * initList, loadData, loadData2). The first time the fragment is shown to the user onFirstShow,
 * onFirstVisible, onLazyLoad and onPageReady run; onFragmentResume / onFragmentPause and
 * onInvisible follow its visibility after that.
 * <p>
 * Status views (loading, no data) go into the view with id status_layout, when the layout has one.
 */
public abstract class BaseFragment extends RxFragment implements FragmentInitializer, View.OnClickListener {
    protected final String TAG = getClass().getSimpleName();
    private static final String STATUS_TAG = "STATUS_TAG";

    protected Context mContext;
    protected Context context;
    protected Context hostContext;
    protected Activity mActivity;
    protected View mView;
    protected View rootView;
    protected View mRootView;
    protected View contentView;
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /** Posts to the main thread (delayed work of the screens). */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private CommonDialog dialogManager;
    private boolean shown;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mContext = ctx;
        context = ctx;
        hostContext = ctx;
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            readArguments(getArguments());
        }
        restoreState(savedInstanceState);
        CoreManager.register(this);
        // The app's EventBus events reach the subscribers (@Subscribe methods) while they live.
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException noSubscriberMethods) {
                // nothing here listens to EventBus
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getRootLayoutId();
        if (layoutId == 0) {
            layoutId = getLayoutId();
        }
        if (layoutId == 0) {
            layoutId = getLayoutResId();
        }
        mView = inflater.inflate(layoutId, container, false);
        rootView = mView;
        mRootView = mView;
        contentView = mView;
        onFindViews();
        findViews();
        bindViews();
        initView();
        initViews();
        onInitViews();
        setupViews();
        setupAdapter();
        setUpList();
        onSetListener();
        setListeners();
        setupListeners();
        initListeners();
        onInitListeners();
        bindListeners();
        bindClickListeners();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initiate();
        initData();
        initFragments();
        initList();
        loadData();
        loadData2();
        onViewReady();
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshOnStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUserNow()) {
            if (!shown) {
                shown = true;
                onFirstShow();
                onFirstVisible();
                onLazyLoad();
                onPageReady();
            }
            onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shown && isVisibleToUserNow()) {
            onFragmentPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isResumed()) {
            return;
        }
        if (isVisibleToUser) {
            if (!shown) {
                shown = true;
                onFirstShow();
                onFirstVisible();
                onLazyLoad();
                onPageReady();
            }
            onFragmentResume();
        } else {
            onInvisible();
            onFragmentPause();
        }
    }

    private boolean isVisibleToUserNow() {
        return getUserVisibleHint() && !isHidden();
    }

    @Override
    public void onDestroy() {
        if (dialogManager != null) {
            dialogManager.dismissDialog();
        }
        mCompositeDisposable.clear();
        mHandler.removeCallbacksAndMessages(null);
        CoreManager.unregister(this);
        releaseResources();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    // the layout, under the names the screens use

    public int getRootLayoutId() {
        return 0;
    }

    public int getLayoutId() {
        return 0;
    }

    public int getLayoutResId() {
        return 0;
    }

    protected void readArguments(Bundle bundle) {
    }

    // views
    public void onFindViews() {
    }

    @Override
    public void findViews() {
    }

    public void bindViews() {
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void onInitViews() {
    }

    public void setupViews() {
    }

    public void setupAdapter() {
    }

    public void setUpList() {
    }

    // listeners
    public void onSetListener() {
    }

    public void setListeners() {
    }

    public void setupListeners() {
    }

    public void initListeners() {
    }

    public void onInitListeners() {
    }

    public void bindListeners() {
    }

    public void bindClickListeners() {
    }

    // data
    public void initiate() {
    }

    @Override
    public void initData() {
    }

    public void initFragments() {
    }

    @Override
    public void initList() {
    }

    protected void loadData() {
    }

    public void loadData2() {
    }

    public void refreshOnStart() {
    }

    public void resetAndLoad() {
    }

    // visibility
    public void onFirstShow() {
    }

    public void onFirstVisible() {
    }

    public void onLazyLoad() {
    }

    public void onPageReady() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    public void onInvisible() {
    }

    /** Handed the key first by BaseActivity; true consumes it. */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        return false;
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /** The fragment's dialogs; one per fragment, made on first use. */
    public CommonDialog getDialogManager() {
        if (dialogManager == null && getActivity() != null) {
            dialogManager = new CommonDialog(getActivity());
        }
        return dialogManager;
    }

    public CommonDialog getLoadingDialog() {
        return getDialogManager();
    }

    /** Views whose clicks the fragment handles; subclasses add their cases. */
    @Override
    public void onClick(View v) {
    }

    /** A request failed: its message is shown. */
    public void showError(String message) {
        toast(message);
    }

    /** Called as the fragment goes away, for what the subclass holds. */
    public void releaseResources() {
    }

    public void toast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void toast(int resId) {
        if (getActivity() != null) {
            toast(getString(resId));
        }
    }

    public void showToast(String text) {
        toast(text);
    }

    public void showToast(int resId) {
        toast(resId);
    }

    /** A centred text for an empty list. */
    public View createEmptyView(RecyclerView recyclerView, String text) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.layout_list_empty, recyclerView, false);
        ((TextView) view.findViewById(R.id.tv_empty)).setText(text);
        return view;
    }

    // status views over the content

    private void showStatus(NetworkAwareFragment status) {
        View statusLayout = mView == null ? null : mView.findViewById(R.id.status_layout);
        if (statusLayout == null || !isAdded()) {
            return;
        }
        getChildFragmentManager().beginTransaction().replace(R.id.status_layout, status, STATUS_TAG).commitAllowingStateLoss();
    }

    public void showLoading() {
        showStatus(LoadingStatusFragment.newInstance(0, 0));
    }

    public void showNoData() {
        showNoData("");
    }

    public void showNoData(CharSequence message) {
        showStatus(TextStatusFragment.newInstance(0, message));
    }

    public void showNoData(int imgResId, CharSequence message) {
        NetworkAwareFragment status = TextStatusFragment.newInstance(imgResId, message);
        status.setClickListener(getEmptyClickListener());
        showStatus(status);
    }

    /** What a tap on the empty view does (a retry, say); none by default. */
    public View.OnClickListener getEmptyClickListener() {
        return null;
    }

    /** The list's empty state: the no-data status with the text. */
    public void showEmptyView() {
        showNoData();
    }

    public void showEmptyView(String text) {
        showNoData(text);
    }

    /** Leaves the empty state for the list. */
    public void hideEmptyView() {
        hideStatus();
    }

    public void hideStatus() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        Fragment status = fm.findFragmentByTag(STATUS_TAG);
        if (status != null) {
            fm.beginTransaction().remove(status).commitAllowingStateLoss();
        }
    }

    public void hideLoading() {
        hideStatus();
    }

    /** Reads what onSaveInstanceState kept; called from onCreate (null on a first start). */
    protected void restoreState(Bundle savedInstanceState) {
    }

    public void showNetworkError() {
        NetworkAwareFragment status = new NetworkErrorFragment();
        status.setClickListener(getRetryClickListener());
        showStatus(status);
    }

    /** What a tap on the network error view does (load again, say); none by default. */
    public View.OnClickListener getRetryClickListener() {
        return null;
    }

    /** Called once the view is created and its data loading has started. */
    public void onViewReady() {
    }
}
