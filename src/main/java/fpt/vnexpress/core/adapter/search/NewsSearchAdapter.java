/*
 * Shows search results in one of three layouts: a single spinner row, article rows, or article
 * rows under a heading row. The layout is decided by two flags and the article list. setData,
 * showLoading and clear each reset all three together and then call notifyDataSetChanged, so
 * getItemCount, getItemViewType and onBindViewHolder agree on which row sits where. With the
 * heading shown, position 0 is the heading and article i is at position i+1.
 */
package fpt.vnexpress.core.adapter.search;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.component.ComponentHeadingSectionView;
import fpt.vnexpress.core.item.newview.NewsSearchItemView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsSearchAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_LOADING = 2;
    private final List<Article> articles = new ArrayList<>();
    private final Context context;
    /**
     * Default heading text. It is replaced only when setData receives a non-null title; a null
     * title keeps the previous one.
     */
    private String headerTitle = "Xem nhiều trong 24h qua";
    private boolean showHeader = false;
    private boolean showLoading = false;

    public NewsSearchAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        showLoading = false;
        showHeader = false;
        articles.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // In loading mode the list is exactly one spinner row. Otherwise, with the heading shown
        // and 5 articles, the count is 6.
        if (showLoading) return 1;
        return articles.size() + (showHeader ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showLoading) return TYPE_LOADING;
        // Only position 0 can be the heading, and only while showHeader is set.
        if (showHeader && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The spinner row has no data to bind.
        if (holder instanceof LoadingViewHolder) return;

        if (holder instanceof HeaderViewHolder) {
            ComponentHeadingSectionView view = (ComponentHeadingSectionView) holder.itemView;
            view.setHeading(headerTitle);
            view.setShowIcon(true);
            // The theme is applied on every bind, so a recycled heading follows the current
            // night-mode setting.
            view.applyTheme(ConfigUtils.isNightMode(context));
            return;
        }

        // Shifts past the heading: with the heading shown, position 3 maps to article index 2. The
        // range check skips any index outside the list.
        if (showHeader) position = position - 1;
        if (position >= 0 && position < articles.size()) {
            ItemViewHolder item = (ItemViewHolder) holder;
            // The item view is loaded with no RecyclerView argument, only the article.
            item.newsSearchItemView.load(null, articles.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            ComponentHeadingSectionView headerView = new ComponentHeadingSectionView(context);
            headerView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_LOADING) {
            FrameLayout loadingLayout = new FrameLayout(context);
            // The spinner row spans the full width, and its height comes from
            // AppUtils.px2dp(64.0). The ProgressBar is centred inside a frame.
            loadingLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(64.0)
            ));
            ProgressBar progressBar = new ProgressBar(context);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
            );
            progressBar.setLayoutParams(params);
            loadingLayout.addView(progressBar);
            return new LoadingViewHolder(loadingLayout);
        } else {
            NewsSearchItemView newsSearchItemView = new NewsSearchItemView(context);
            newsSearchItemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            return new ItemViewHolder(newsSearchItemView);
        }
    }

    public void setData(List<Article> data, boolean headerVisible, String title) {
        // Leaves loading mode before the new rows are counted. The items are copied into the
        // adapter's own list, so later changes to data do not show here.
        showLoading = false;
        articles.clear();
        articles.addAll(data);
        this.showHeader = headerVisible;
        if (title != null) this.headerTitle = title;
        notifyDataSetChanged();
    }

    public void showLoading() {
        // Loading mode drops the articles and the heading. Only setData or clear brings rows back.
        showLoading = true;
        articles.clear();
        this.showHeader = false;
        notifyDataSetChanged();
    }

    /**
     * Holds the ComponentHeadingSectionView, which onBindViewHolder reads back through itemView.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(ComponentHeadingSectionView itemView) {
            super(itemView);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Kept typed so binding needs no cast from itemView.
         */
        final NewsSearchItemView newsSearchItemView;

        ItemViewHolder(NewsSearchItemView view) {
            super(view);
            this.newsSearchItemView = view;
        }
    }

    /**
     * Holds the spinner frame; it is never bound.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        LoadingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
