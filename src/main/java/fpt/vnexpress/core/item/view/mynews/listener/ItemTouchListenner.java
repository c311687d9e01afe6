/*
 * Callback contract for reporting an item's move between positions, or a swipe.
 */
package fpt.vnexpress.core.item.view.mynews.listener;

public interface ItemTouchListenner {
    void onMove(int fromposition, int toposition);

    void swipe(int position,int Direction);
}
