/*
 * Footer of the pull-to-refresh list. It passes its layout and view ids to LoadingLayout, which
 * inflates them and shows the progress bar only while REFRESHING, and it sets the hint text for
 * each state.
 */
package com.torrilix.erp.pullrefresh;

import android.content.Context;

import com.torrilix.erp.R;

/**
 * 加载更多的底部：加载中或没有更多数据
 */
public class FooterLoadingLayout extends LoadingLayout {

    public FooterLoadingLayout(Context context) {
        super(context, R.layout.pull_to_load_footer, R.id.pull_to_load_footer_content,
                R.id.pull_to_load_footer_hint_textview, R.id.pull_to_load_footer_progressbar);
    }

    @Override
    protected void onStateChanged(State state) {
        // REFRESHING reads as loading and NO_MORE_DATA as no more data; every other state clears
        // the hint.
        switch (state) {
        case REFRESHING:
            mHintView.setText(R.string.pull_to_refresh_header_hint_loading);
            break;
        case NO_MORE_DATA:
            mHintView.setText(R.string.pull_to_refresh_no_more_data);
            break;
        default:
            mHintView.setText("");
            break;
        }
    }
}
