/*
 * Contract for a pull-to-refresh loading view whose State callers set and read, which receives
 * pull progress as a scale and reports its content size.
 */
package com.torrilix.erp.pullrefresh;

public interface ILoadingLayout {

    public enum State {
        NONE, RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, @Deprecated LOADING, NO_MORE_DATA
    }

    public State getState();

    public void setState(State state);

    public void onPull(float scale);

    public int getContentSize();
}
