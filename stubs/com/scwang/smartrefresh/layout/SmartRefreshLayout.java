// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh): a layout that pulls its content down to refresh and up
// (or scrolls a RecyclerView to its end) to load more, calling the listeners and waiting for the finish calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private final int mTouchSlop;
    private final int mHeaderHeight = DensityUtil.dp2px(60);
    private final int mFooterHeight = DensityUtil.dp2px(60);

    private RefreshHeader mRefreshHeader;
    private ClassicsFooter mRefreshFooter;
    private View mRefreshContent;

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = false;
    private boolean mManualLoadmore = false;
    private boolean mEnableHeaderTranslationContent = true;

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    private float mDownY;
    private boolean mDragging;
    private int mSpinner;

    private final RecyclerView.OnScrollListener mAutoLoadmore = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1) && mEnableLoadmore && mState == RefreshState.None) {
                startLoadmore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The attributes reach only FrameLayout; SmartRefreshLayout also reads its own
        // srl-prefixed XML attributes here, such as the enable flags and the header height.
        super(context, attrs, defStyleAttr, defStyleRes);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureHeaderAndFooter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ensureHeaderAndFooter();
    }

    private void ensureHeaderAndFooter() {
        if (mRefreshContent == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
                    mRefreshContent = child;
                    // Auto load-more only follows a RecyclerView that is itself the content view;
                    // SmartRefreshLayout also follows other scrolling content.
                    if (child instanceof RecyclerView) {
                        ((RecyclerView) child).addOnScrollListener(mAutoLoadmore);
                    }
                    break;
                }
            }
        }
        // With no header or footer given, a plain text header and a ClassicsFooter are added;
        // SmartRefreshLayout 1.0.x defaults to BezierRadarHeader and BallPulseFooter, or to the
        // app-wide creators when set.
        if (mRefreshHeader == null) {
            DefaultHeader header = new DefaultHeader(getContext());
            addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
            mRefreshHeader = header;
        }
        if (mRefreshFooter == null) {
            mRefreshFooter = new ClassicsFooter(getContext());
            addView(mRefreshFooter, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mFooterHeight, Gravity.BOTTOM));
        }
        moveSpinner(mSpinner);
    }

    // ---- RefreshLayout ----

    public boolean isRefreshing() {
        return mState == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    /** Starts a refresh as if the user had pulled; the listener is called once the layout runs its queue. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        // Goes to Refreshing and to full header height at once; SmartRefreshLayout animates the
        // header down first.
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        // Finishes at once; SmartRefreshLayout 1.0.x holds the refresh until about a second after
        // it began.
        return finishRefresh(0, true);
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    private SmartRefreshLayout finishRefresh(int delayed, final boolean success) {
        Runnable finish = () -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            // The header's own onFinish is never called; SmartRefreshLayout asks it how long to
            // hold the finished state before closing.
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onHeaderFinish(mRefreshHeader, success);
            }
            setState(RefreshState.RefreshFinish);
            // Jumps straight back to 0; SmartRefreshLayout animates the header closed and only
            // then goes to None.
            moveSpinner(0);
            setState(RefreshState.None);
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0, true);
    }

    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore(delayed, true);
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore(0, success);
    }

    private SmartRefreshLayout finishLoadmore(int delayed, final boolean success) {
        Runnable finish = () -> {
            if (mState != RefreshState.Loading) {
                return;
            }
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onFooterFinish(mRefreshFooter, success);
            }
            if (mRefreshFooter != null) {
                mRefreshFooter.onFinish(success);
            }
            setState(RefreshState.LoadFinish);
            moveSpinner(0);
            setState(RefreshState.None);
        };
        if (delayed > 0) {
            postDelayed(finish, delayed);
        } else {
            finish.run();
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    /** Set by hand, load-more stays as given; otherwise setting a load-more listener turns it on. */
    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mManualLoadmore = true;
        mEnableLoadmore = enable;
        return this;
    }

    /** false: only the header moves down, the content stays in place. */
    public SmartRefreshLayout setEnableHeaderTranslationContent(boolean enable) {
        mEnableHeaderTranslationContent = enable;
        return this;
    }

    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        // Only sets the view flag; this layout takes no nested scrolls from its content, which
        // SmartRefreshLayout handles as a nested scrolling parent.
        setNestedScrollingEnabled(enabled);
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        mEnableLoadmore = mEnableLoadmore || (!mManualLoadmore && listener != null);
        return this;
    }

    public SmartRefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadmoreListener(listener);
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    // ---- state ----

    private void setState(RefreshState state) {
        RefreshState oldState = mState;
        if (oldState == state) {
            return;
        }
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onStateChanged(this, oldState, state);
        }
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        moveSpinner(mHeaderHeight);
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onHeaderStartAnimator(mRefreshHeader, mHeaderHeight, mHeaderHeight);
        }
        post(() -> {
            if (mState != RefreshState.Refreshing) {
                return;
            }
            if (mRefreshListener != null) {
                mRefreshListener.onRefresh(this);
            }
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onRefresh(this);
            }
        });
    }

    private void startLoadmore() {
        setState(RefreshState.Loading);
        moveSpinner(-mFooterHeight);
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onFooterStartAnimator(mRefreshFooter, mFooterHeight, mFooterHeight);
        }
        post(() -> {
            if (mState != RefreshState.Loading) {
                return;
            }
            if (mLoadmoreListener != null) {
                mLoadmoreListener.onLoadmore(this);
            }
            if (mMultiPurposeListener != null) {
                mMultiPurposeListener.onLoadmore(this);
            }
        });
    }

    /** Places header, content and footer for a pull of {@code spinner} pixels (down > 0, up < 0). */
    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        if (mRefreshHeader != null) {
            View header = mRefreshHeader.getView();
            header.setTranslationY(Math.max(spinner, 0) - mHeaderHeight);
            header.setVisibility(spinner > 0 ? VISIBLE : INVISIBLE);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.setTranslationY(Math.min(spinner, 0) + mFooterHeight);
            mRefreshFooter.setVisibility(spinner < 0 ? VISIBLE : INVISIBLE);
        }
        if (mRefreshContent != null) {
            mRefreshContent.setTranslationY(spinner > 0 && !mEnableHeaderTranslationContent ? 0 : spinner);
        }
    }

    // ---- touch ----

    /** Whether a view under (x, y), from {@code view} down, can still scroll in the direction (-1 up, 1 down). */
    private static boolean canChildScroll(View view, float x, float y, int direction) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float childX = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float childY = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (childX >= 0 && childY >= 0 && childX < child.getWidth() && childY < child.getHeight()
                        && canChildScroll(child, childX, childY, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mState != RefreshState.None || mRefreshContent == null) {
                    break;
                }
                float dy = ev.getY() - mDownY;
                float x = ev.getX() - mRefreshContent.getLeft();
                float y = ev.getY() - mRefreshContent.getTop();
                if (dy > mTouchSlop && mEnableRefresh && !canChildScroll(mRefreshContent, x, y, -1)) {
                    mDragging = true;
                } else if (dy < -mTouchSlop && mEnableLoadmore && !canChildScroll(mRefreshContent, x, y, 1)) {
                    mDragging = true;
                }
                if (mDragging) {
                    mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
                }
                break;
            }
            default:
                break;
        }
        return mDragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // The pull grows without limit at half the finger distance; SmartRefreshLayout
                // damps it past the header height and caps it at a multiple of that height.
                int spinner = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                if (spinner > 0) {
                    spinner = mEnableRefresh ? spinner : 0;
                    setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onHeaderPulling(mRefreshHeader, spinner / (float) mHeaderHeight, spinner, mHeaderHeight, mHeaderHeight);
                    }
                } else if (spinner < 0) {
                    spinner = mEnableLoadmore ? spinner : 0;
                    setState(-spinner >= mFooterHeight ? RefreshState.ReleaseToLoad : RefreshState.PullToUpLoad);
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onFooterPulling(mRefreshFooter, -spinner / (float) mFooterHeight, -spinner, mFooterHeight, mFooterHeight);
                    }
                }
                moveSpinner(spinner);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onHeaderReleasing(mRefreshHeader, mSpinner / (float) mHeaderHeight, mSpinner, mHeaderHeight, mHeaderHeight);
                    }
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    if (mMultiPurposeListener != null) {
                        mMultiPurposeListener.onFooterReleasing(mRefreshFooter, -mSpinner / (float) mFooterHeight, -mSpinner, mFooterHeight, mFooterHeight);
                    }
                    startLoadmore();
                } else {
                    boolean down = mSpinner > 0;
                    setState(down ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    moveSpinner(0);
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    /** The default header: a line of text that follows the pull. */
    private static class DefaultHeader extends TextView implements RefreshHeader {

        DefaultHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setText("Pull down to refresh");
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            switch (newState) {
                case PullDownToRefresh:
                    setText("Pull down to refresh");
                    break;
                case ReleaseToRefresh:
                    setText("Release to refresh");
                    break;
                case Refreshing:
                    setText("Refreshing…");
                    break;
                case RefreshFinish:
                    setText("Refresh finished");
                    break;
                default:
                    break;
            }
        }
    }
}
