/*
 * Feeds a RecyclerView with article rows built as ArticleItemViewEVnE items, each with the
 * small-thumbnail layout. Because the view type equals the position, onCreateViewHolder can index
 * the article list directly and build a view for that one article. Binding then hands the article
 * to the view's load method. Attach, detach and recycle callbacks start GIF thumbnails, pause
 * video and clear Glide image requests. The add, clear, remove and update methods change the
 * shared list in place and send the matching change notification.
 */
package fpt.vnexpress.core.International.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;

public class SimpleAdapterEVnE extends RecyclerView.Adapter<ArticleViewHolderEVnE> {
    protected Context context;
    protected ArrayList<Article> articles;
    protected ArticleType articleType;
    protected RecyclerView recyclerView;

    public SimpleAdapterEVnE(Context context, ArrayList<Article> articles, RecyclerView recyclerView) {
        this.articles = articles;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public SimpleAdapterEVnE(Context context, ArrayList<Article> articles, ArticleType articleType, RecyclerView recyclerView) {
        this.articles = articles;
        this.context = context;
        this.articleType = articleType;
        this.recyclerView = recyclerView;
    }

    // Each position gets its own view type so that onCreateViewHolder receives the position
    public int getItemViewType(int position) {
        return position;
    }

    public void addData(ArrayList<Article> articles) {
        if (articles == null || articles.isEmpty()) {
            return;
        }

        // The old size is read before addAll so the inserted range starts at the old end; with 10
        // items and 5 added this notifies positions 10 to 14.
        int startOfInsertion = this.articles.size();
        this.articles.addAll(articles);
        notifyItemRangeInserted(startOfInsertion, articles.size());
    }

    public void clearData() {
        // The size is read before clear, because afterwards it would be 0 and no removal would be
        // announced.
        int currentSize = articles.size();
        articles.clear();
        notifyItemRangeRemoved(0, currentSize);
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    @Override
    public int getItemCount() {
        return (articles == null) ? 0 : articles.size();
    }

    @Override
    public long getItemId(int position) {
        if (articles != null && position < articles.size()) {
            return articles.get(position).articleId;
        }
        // Positions past the end of the list, or a null list, get -1 instead of an article id.
        return -1L;
    }

    public void removeItem(int position) {
        if (position < 0 || position >= articles.size()) {
            return;
        }

        articles.remove(position);
        notifyItemRemoved(position);
    }

    public void updateData(ArrayList<Article> articles) {
        if (articles == null) {
            return;
        }

        // The list is emptied and refilled rather than replaced, so every holder of this same list
        // reference, such as the item views given it through setArticles, sees the new contents.
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }
    public void onBindViewHolder(ArticleViewHolderEVnE holder, int pos) {
        try {
            if (pos >= 0 && pos < articles.size()) {
                Article article = articles.get(pos);
                if (article == null) {
                    return;
                }

                View view = holder.itemView;
                // Only ArticleItemView instances can load an article; the plain fallback view from
                // onCreateViewHolder is left as it is.
                if (view instanceof ArticleItemView) {
                    ((ArticleItemView) view).load(recyclerView,article);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public ArticleViewHolderEVnE onCreateViewHolder(ViewGroup parent, int pos) {
        try {
            // pos here is the view type, which equals the adapter position because getItemViewType
            // returns the position.
            if (pos >= 0 && pos < articles.size()) {
                Article article = articles.get(pos);

                ArticleItemViewEVnE itemView = new ArticleItemViewEVnE(context, article);
                itemView.setArticles(articles);
                itemView.setUpViews(new ItemTypeDetector() {
                    @Override
                    public ArticleItemType getType() {
                        return ArticleItemType.SMALL_THUMBNAIL;
                    }
                });

                // The context is cast to Activity; if it is not one, the ClassCastException is
                // caught below and an empty plain View is returned.
                if (DeviceUtils.hasSoftKeys((Activity) context)) {
                    int packBottomMarginWithNavigationBarHeight = itemView.getPaddingBottom();
                    // Only the row for the last position gets the navigation bar height added to
                    // its bottom padding, so it is not hidden behind the soft keys.
                    if (pos == getItemCount() - 1) {
                        packBottomMarginWithNavigationBarHeight += DeviceUtils.getNavigationBarHeight((Activity) context);
                    }

                    itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(),
                            itemView.getPaddingRight(), packBottomMarginWithNavigationBarHeight);
                }
                itemView.setRecyclerView(recyclerView);
                return new ArticleViewHolderEVnE(null,itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure or out-of-range type ends here with an empty View, so RecyclerView still
        // receives a holder.
        return new ArticleViewHolderEVnE(recyclerView, new View(context));
    }
    public void onViewAttachedToWindow(ArticleViewHolderEVnE holder) {
        super.onViewAttachedToWindow(holder);
        try {
            View view = holder.itemView;
            if (view instanceof ArticleItemView) {
                ((ArticleItemView) view).startThumbGifArticle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewDetachedFromWindow(ArticleViewHolderEVnE holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            // A player is only paused and switched back to its thumbnail when it is playing at the
            // moment the row leaves the window.
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
                videoPlayer.showThumbnail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewRecycled(ArticleViewHolderEVnE holder) {
        super.onViewRecycled(holder);

        try {
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            if (videoPlayer != null) {
                // On recycle the player is paused whether or not it is playing.
                videoPlayer.pause();
            }

            View view = holder.itemView;
            if (view != null && view.getContext() != null) {
                // Clears pending or finished Glide requests for this row so an image load does not
                // land in a recycled view.
                Glide.with(holder.itemView.getContext()).clear(holder.itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
