/*
 * Header of the pull-to-refresh list. LoadingLayout inflates the layout and handles the progress
 * bar; this class adds a last-update line and the hint for each state. PullToRefreshBase moves it
 * through PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING and RESET as the finger moves and the
 * refresh ends.
 */
package com.torrilix.erp.pullrefresh;

import android.content.Context;
import android.widget.TextView;

import com.torrilix.erp.R;

/**
 * 下拉刷新的头部：提示文字、刷新进度和最后更新时间
 */
public class HeaderLoadingLayout extends LoadingLayout {

    private final TextView mLastUpdateTimeView;

    public HeaderLoadingLayout(Context context) {
        super(context, R.layout.pull_to_refresh_header, R.id.pull_to_refresh_header_content,
                R.id.pull_to_refresh_header_hint_textview, R.id.pull_to_refresh_header_progressbar);
        // Found after super because the layout is inflated in the super constructor.
        mLastUpdateTimeView = (TextView) findViewById(R.id.pull_to_refresh_last_update_time_text);
    }

    public void setLastUpdatedLabel(CharSequence label) {
        // The label is appended to the fixed prefix string, so callers pass only the time text.
        mLastUpdateTimeView.setText(getContext().getString(R.string.pull_to_refresh_header_last_time) + label);
    }

    @Override
    protected void onStateChanged(State state) {
        switch (state) {
        case RELEASE_TO_REFRESH:
            mHintView.setText(R.string.pull_to_refresh_header_hint_ready);
            break;
        case REFRESHING:
            mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            break;
        // PULL_TO_REFRESH, RESET and any other state show the normal pull hint.
        default:
            mHintView.setText(R.string.pull_to_refresh_header_hint_normal);
            break;
        }
    }
}
