/*
 * Backs a RecyclerView list of articles in which each row is an article item view built once for
 * the article at its position (the view type is the position) and bound again with the adapter's
 * RecyclerView. The row layout is chosen per article: podcast lists use the small podcast
 * thumbnail, articles whose category is or falls under category 1003450 use PER_THUMBNAIL_2, and
 * the rest use SMALL_THUMBNAIL. The data methods change the list passed to the constructor in
 * place, so a caller holding that list sees every change. The podcast callback reaches only rows
 * created after it is set.
 */
package fpt.vnexpress.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;

public class SimpleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

    protected Context context;
    protected RecyclerView recyclerView;
    /**
     * articleType is null unless the second constructor is used. PODCAST selects the podcast
     * layout for every row.
     */
    protected ArticleType articleType;
    protected ArrayList<Article> articles;
    protected CallBackPodcast callBackPodcast;

    public SimpleAdapter(Context context, ArrayList<Article> articles, RecyclerView recyclerView) {
        this.articles = articles;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    public SimpleAdapter(Context context, ArrayList<Article> articles, ArticleType articleType, RecyclerView recyclerView) {
        this.articles = articles;
        this.context = context;
        this.articleType = articleType;
        this.recyclerView = recyclerView;
    }

    public void addData(ArrayList<Article> dataArticles) {
        if (dataArticles == null || dataArticles.isEmpty()) {
            return;
        }
        // The first appended index is read before addAll. With 5 loaded and 3 new, rows 5 to 7 are
        // reported as inserted.
        int i = articles.size();
        this.articles.addAll(dataArticles);
        notifyItemRangeInserted(i, dataArticles.size());
    }

    public void clearData() {
        int size = articles.size();
        articles.clear();
        notifyItemRangeRemoved(0, size);
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    @Override
    public int getItemCount() {
        if (articles == null)
            return 0;
        return articles.size();
    }

    @Override
    public long getItemId(int position) {
        if (articles == null || position >= articles.size())
            return -1;
        return articles.get(position).articleId;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a pooled holder is only reused for the same
        // position. Its view was built for the article that was at that position when the view was
        // created.
        return position;
    }

    public void removeItem(int pos) {
        if(pos >= 0 && pos < articles.size()){
            articles.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    /**
     * Unlike updateData, null or empty input is ignored here, so this method never empties the
     * list.
     */
    public void setChangeData(final ArrayList<Article> article_live) {
        if (article_live != null && article_live.size() > 0) {
            articles.clear();
            articles.addAll(article_live);
            notifyDataSetChanged();
        }

    }

    public void updateData(ArrayList<Article> dataArticles) {
        if(dataArticles == null)
            return;
        articles.clear();
        articles.addAll(dataArticles);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        try {
            if (position < 0 || position >= articles.size())
                return;

            Article article = articles.get(position);
            if (article == null)
                return;

            View view = holder.itemView;
            // The bound view is given this adapter's RecyclerView along with the article.
            if (view instanceof ArticleItemView) {
                ((ArticleItemView) view).load(recyclerView, article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // A view type outside the list gets a blank View.
            if (viewType < 0 || viewType >= articles.size())
                return new ArticleViewHolder(recyclerView, new View(context));

            Article article = articles.get(viewType);

            ArticleItemView itemView = new ArticleItemView(context, article);
            itemView.setArticles(articles);
            // The callback is read when the row is created, so setting it later doesn't reach
            // existing rows.
            itemView.setCallBackPodcast(callBackPodcast);
            itemView.setUpViews(new ItemTypeDetector() {
                @Override
                public ArticleItemType getType() {
                    // The category is looked up each time getType runs, from the article captured
                    // when the row was created.
                    Category category = Category.getCategoryNew(context, article);

                    if(articleType!= null && articleType == ArticleType.PODCAST) {
                        return ArticleItemType.SMALL_THUMBNAIL_PODCAST;
                    } else if(category != null) {
                        int top = Category.getTopLevelId(context, category.categoryId);
                        // && binds tighter than ||, so PER_THUMBNAIL_2 is used when the category
                        // is top-level with id 1003450, or when its top-level id is 1003450.
                        if( Category.isTopLevel(context, category.categoryId) && category.categoryId== 1003450
                                || top == 1003450){
                            return ArticleItemType.PER_THUMBNAIL_2;
                        } else {
                            return ArticleItemType.SMALL_THUMBNAIL;
                        }
                    } else {
                        return ArticleItemType.SMALL_THUMBNAIL;
                    }

                }
            });
            // On devices with soft keys the last row gets extra bottom padding equal to the
            // navigation bar height. With 10 articles, only viewType 9 is padded. The padding is
            // decided when the view is created.
            if (DeviceUtils.hasSoftKeys((Activity) context)) {
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(),
                        itemView.getPaddingBottom() + (viewType == getItemCount() - 1 ? DeviceUtils.getNavigationBarHeight((Activity) context) : 0));
            }
            itemView.setRecyclerView(recyclerView);
            return new ArticleViewHolder((RecyclerView) null, itemView);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building a row gives it a blank View.
            return new ArticleViewHolder(recyclerView, new View(context));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ArticleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            View view = holder.itemView;
            // GIF thumbnails start when an article row is attached.
            if (view instanceof ArticleItemView)
                ((ArticleItemView) view).startThumbGifArticle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ArticleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            // Only a playing video is paused, and its thumbnail shown, when its row is detached.
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
                videoPlayer.showThumbnail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(@NonNull ArticleViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // On recycle the player is paused regardless of its state, and Glide's load for the
            // view is cleared, so a reused holder doesn't keep the old image.
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            if (videoPlayer != null)
                videoPlayer.pause();
            View view = holder.itemView;
            if (view != null && view.getContext() != null)
                Glide.with(holder.itemView.getContext()).clear(holder.itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
