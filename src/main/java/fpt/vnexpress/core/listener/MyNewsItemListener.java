/*
 * Callbacks to show the bottom view from a scroll flag and list position, or to refresh an
 * adapter.
 */
package fpt.vnexpress.core.listener;

public interface MyNewsItemListener {
    void showViewBottom(boolean onScroll,int positionlist);
    void refreshAdapter();
}
