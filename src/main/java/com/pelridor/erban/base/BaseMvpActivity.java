package com.pelridor.erban.base;

import android.os.Bundle;
import android.view.View;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.erban.libcommon.base.MvpPresenter;
import com.pelridor.erban.libcommon.base.factory.BaseMvpProxy;
import com.pelridor.erban.libcommon.base.factory.PresenterMvpFactoryImpl;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.manager.RoomEvent;

/**
 * An activity with a presenter: the class names it with @CreatePresenter (or @BindPresenter); the
 * presenter is made in onCreate, attached to the activity as its view, kept across a saved state
 * and dropped in onDestroy. The activity's dialogs are one CommonDialog (getDialogManager), which
 * also answers as its back-click listener.
 */
public abstract class BaseMvpActivity<V extends BaseView, P extends MvpPresenter<V>> extends BaseActivity {
    private static final String PRESENTER_SAVE_KEY = "presenter_save_key";

    private final BaseMvpProxy<V, P> mMvpProxy = new BaseMvpProxy<>(PresenterMvpFactoryImpl.<V, P>createFactory(getClass()));
    private CommonDialog mDialogManager;
    protected TitleBar mTitleBar;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mMvpProxy.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_SAVE_KEY));
        }
        mMvpProxy.onCreate((V) this);
        IMNetEaseManager.get().subscribeChatRoomEventObservable(this::onRoomEvent, this);
    }

    /** The voice room's events while the screen is there; the room's screens override it. */
    protected void onRoomEvent(RoomEvent event) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_SAVE_KEY, mMvpProxy.onSaveInstanceState());
    }

    @Override
    protected void onDestroy() {
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }
        mMvpProxy.onDestroy();
        super.onDestroy();
    }

    public P getMvpPresenter() {
        return mMvpProxy.getMvpPresenter();
    }

    public P getPresenter() {
        return getMvpPresenter();
    }

    public CommonDialog getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new CommonDialog(this);
        }
        return mDialogManager;
    }

    /** The activity's dialogs; as a click listener (the status views') it is the back button. */
    @Override
    public CommonDialog getBackClickListener() {
        return getDialogManager();
    }

    /** The title bar of the layout (id title_bar) with this title and a back button that closes the screen. */
    public void initTitleBar(String title) {
        mTitleBar = findViewById(com.lions.mobile.R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title == null ? "" : title);
            mTitleBar.setImmersive(false);
            mTitleBar.setTitleColor(getResources().getColor(R.color.back_font));
            mTitleBar.setLeftImageResource(R.drawable.arrow_left);
            mTitleBar.setLeftClickListener(v -> closeSelf());
        }
    }

    /** A screen's own title row: it is pushed below the status bar. */
    public void initTitleBar(View titleView) {
        if (titleView != null) {
            titleView.setPadding(titleView.getPaddingLeft(), getStatusBarHeight(), titleView.getPaddingRight(), titleView.getPaddingBottom());
        }
    }
}
