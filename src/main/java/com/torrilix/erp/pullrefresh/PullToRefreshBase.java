package com.torrilix.erp.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.LinearLayout;

import com.torrilix.erp.pullrefresh.ILoadingLayout.State;

/**
 * A refreshable view under a hidden header. Dragging down while the view is at its top reveals the
 * header; released past the header's height it refreshes, otherwise it springs back. Loading more
 * is asked for by the subclass (scroll loading) or by a drag up at the end (pull loading); the
 * footer layout shows it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Asked for new data: a refresh from the top, or more rows at the end. */
    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header moves by the finger's distance divided by this. */
    private static final float OFFSET_RATIO = 2.0f;

    private final HeaderLoadingLayout mHeaderLayout;
    private final FooterLoadingLayout mFooterLayout;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private OnRefreshListener<T> mRefreshListener;
    private boolean mPullLoadEnabled = false;
    private boolean mScrollLoadEnabled = false;
    private float mLastMotionY;
    private boolean mIsPullingDown = false;
    private boolean mIsPullingUp = false;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new HeaderLoadingLayout(context);
        mFooterLayout = new FooterLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    protected abstract boolean isReadyForPullUp();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The header sits above the top edge until it is pulled into view.
        setPadding(getPaddingLeft(), -mHeaderLayout.getMeasuredHeight(), getPaddingRight(), getPaddingBottom());
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    protected FooterLoadingLayout getFooterLoadingLayout() {
        return mFooterLayout;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        mPullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderLayout.setLastUpdatedLabel(label);
    }

    public boolean isRefreshing() {
        return mHeaderLayout.getState() == State.REFRESHING;
    }

    public boolean isLoading() {
        return mFooterLayout.getState() == State.REFRESHING;
    }

    public boolean hasMoreData() {
        return mFooterLayout.getState() != State.NO_MORE_DATA;
    }

    /** Without more data the footer says so and no more is loaded, until data is expected again. */
    public void setHasMoreData(boolean hasMoreData) {
        mFooterLayout.setState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
    }

    /** Refreshes after the delay, with the header shown. The header jumps into view either way. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        if (isRefreshing()) {
            mHeaderLayout.setState(State.RESET);
            scrollTo(0, 0);
        }
    }

    public void onPullUpRefreshComplete() {
        if (isLoading()) {
            mFooterLayout.setState(State.RESET);
        }
    }

    protected void startRefreshing() {
        if (isRefreshing()) {
            return;
        }
        mHeaderLayout.setState(State.REFRESHING);
        scrollTo(0, -mHeaderLayout.getContentSize());
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    protected void startLoading() {
        if (isLoading() || isRefreshing() || !hasMoreData()) {
            return;
        }
        mFooterLayout.setState(State.REFRESHING);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastMotionY = event.getY();
            mIsPullingDown = false;
            mIsPullingUp = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = event.getY() - mLastMotionY;
            if (!isRefreshing() && Math.abs(deltaY) > mTouchSlop) {
                mIsPullingDown = deltaY > 0 && isReadyForPullDown();
                mIsPullingUp = deltaY < 0 && mPullLoadEnabled && isReadyForPullUp();
                mLastMotionY = event.getY();
            }
            break;
        }
        return mIsPullingDown || mIsPullingUp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (mIsPullingDown) {
                pullHeaderLayout((event.getY() - mLastMotionY) / OFFSET_RATIO);
            }
            mLastMotionY = event.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsPullingDown) {
                if (mHeaderLayout.getState() == State.RELEASE_TO_REFRESH) {
                    startRefreshing();
                } else {
                    mHeaderLayout.setState(State.RESET);
                    scrollTo(0, 0);
                }
            } else if (mIsPullingUp) {
                startLoading();
            }
            mIsPullingDown = false;
            mIsPullingUp = false;
            break;
        }
        return true;
    }

    private void pullHeaderLayout(float delta) {
        // The header is never pushed above its hidden place.
        scrollTo(0, Math.min(0, getScrollY() - (int) delta));
        boolean pastHeader = -getScrollY() > mHeaderLayout.getContentSize();
        mHeaderLayout.setState(pastHeader ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
    }
}
