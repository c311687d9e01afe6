/*
 * Triggers paging for a RecyclerView laid out by a LinearLayoutManager. On each scroll it first
 * asks its LoadMoreListener whether a load is already running. When the last visible row comes
 * within remainListIndex rows of the adapter's end, it calls onLoadMore with the current item
 * count. Scroll state changes are passed to the same listener.
 */
package fpt.vnexpress.core.adapter.model;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ArticleLoadMore extends RecyclerView.OnScrollListener {
    private LoadMoreListener listener;
    private int remainListIndex;
    private int limitSize;

    public ArticleLoadMore(int limitSize, int remainListIndex, LoadMoreListener listener) {
        this.limitSize = limitSize;
        this.remainListIndex = remainListIndex;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        listener.onScrollState(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (recyclerView.getAdapter() == null) return;
        if (listener == null) return;
        // While a load is running, the many scroll callbacks are ignored, so the same page is not
        // requested twice.
        if (listener.isLoading()) return;

        LinearLayoutManager layoutManager =
                (LinearLayoutManager) recyclerView.getLayoutManager();

        int totalItemCount = 0;
        if (recyclerView.getAdapter() != null) {
            totalItemCount = recyclerView.getAdapter().getItemCount();
        }
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // Example: with 20 items and remainListIndex 3, loading starts once the last visible
        // position reaches 17.
        if (lastVisibleItem >= totalItemCount - remainListIndex) {
            // A limitSize of zero or less means no cap. With limitSize 50 and 50 items loaded, no
            // further pages are requested.
            if (totalItemCount >= limitSize && limitSize > 0) return;
            listener.onLoadMore(totalItemCount);
        }
    }

}
