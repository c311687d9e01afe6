/*
 * Callback that receives the refresh layout with its old and new ContentScroller states, so a
 * listener can compare them.
 */
package app.refresh;

import model.ContentScroller;

import refresh.RefreshLayout;

/**
 * Told each time a refresh layout moves its content from one state to the next.
 */
public interface StateChangeListener {

    void onStateChanged(RefreshLayout refreshLayout, ContentScroller oldState, ContentScroller newState);
}
