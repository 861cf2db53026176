/*
 * Binds PullToRefreshBase to a ListView. It builds the list and listens to its scrolling. It
 * reports whether the list is at its top or shows its last item. While scroll loading is on, it
 * keeps the footer inside the list as the last item. A drag down at the top refreshes, and a
 * scroll that ends with the last item in view calls startLoading.
 */
package com.torrilix.erp.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、滚动到底部加载更多的 ListView；加载更多时底部显示在列表的最后
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        // The list reports scroll state changes here, which drive scroll loading.
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        // Removing first means that enabling twice never adds the footer twice, and disabling
        // takes it out.
        getRefreshableView().removeFooterView(getFooterLoadingLayout());
        if (scrollLoadEnabled) {
            // Added with no data and not selectable, so it is not clickable as a row, but it still
            // counts in getCount.
            getRefreshableView().addFooterView(getFooterLoadingLayout(), null, false);
        }
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty list counts as at its top; otherwise row 0 must be shown with its top not above
        // the list's top padding.
        return listView.getChildCount() == 0 || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        // getCount includes the footer while it is added, so the last item in view is then the
        // footer itself.
        return listView.getCount() > 0 && listView.getLastVisiblePosition() >= listView.getCount() - 1;
    }

    /** A scroll that comes to rest, or flings, with the last row in view loads more. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // startLoading also returns early while loading, while refreshing or with no more data, so
        // repeated scroll stops are harmless.
        if (isScrollLoadEnabled() && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
