/*
 * Callbacks that ArticleLoadMore uses to check loading, request pages and forward scroll states.
 */
package fpt.vnexpress.core.adapter.model;

public interface LoadMoreListener {
    void onLoadMore(int totalItemCount);
    void onScrollState(int state);
    boolean isLoading();
}
