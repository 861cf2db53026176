package com.torrilix.erp.pullrefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading layout of the pull-to-refresh list: it inflates its layout, keeps its state and shows
 * each new state through onStateChanged.
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private State mState = State.NONE;
    private final View mContent;
    protected final TextView mHintView;
    protected final ProgressBar mProgressBar;

    public LoadingLayout(Context context, int layoutId, int contentId, int hintId, int progressId) {
        super(context);
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mContent = findViewById(contentId);
        mHintView = (TextView) findViewById(hintId);
        mProgressBar = (ProgressBar) findViewById(progressId);
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void setState(State state) {
        if (mState != state) {
            mState = state;
            mProgressBar.setVisibility(state == State.REFRESHING ? View.VISIBLE : View.GONE);
            onStateChanged(state);
        }
    }

    /** Nothing here changes with the pulled distance; the state tells what to show. */
    @Override
    public void onPull(float scale) {
    }

    @Override
    public int getContentSize() {
        return mContent.getHeight();
    }

    protected abstract void onStateChanged(State state);
}
