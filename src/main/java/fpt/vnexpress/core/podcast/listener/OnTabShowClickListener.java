/*
 * Callback receiving the TabType of a clicked tab: all, audio or video.
 */
package fpt.vnexpress.core.podcast.listener;

import fpt.vnexpress.core.podcast.listener.model.TabType;

public interface OnTabShowClickListener {
    void onTabClick(TabType tabType);
}
