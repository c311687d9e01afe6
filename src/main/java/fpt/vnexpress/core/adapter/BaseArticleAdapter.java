/*
 * Base RecyclerView adapter for article lists: subclasses supply only the ItemTypeDetector that
 * decides each article's layout. Each position gets its own view type, so onCreateViewHolder
 * builds an ArticleItemView for that exact article, and onBindViewHolder loads the article into
 * it. Stable ids come from article ids. The attach, detach and recycle hooks start GIF thumbnails,
 * pause videos and clear Glide image loads as views go on and off screen. All lookups are
 * bounds-checked, and exceptions are logged rather than thrown.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;

public abstract class BaseArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder>
{
    protected Context context;
    protected RecyclerView recyclerView;
    protected ArrayList<Article> articles;
    protected String fromSource;
    protected Category category;

    protected LaterReadActivityListener laterReadActivityListener;

    public BaseArticleAdapter(Context context, ArrayList<Article> articles, Category category, RecyclerView recyclerView)
    {
        // A null list becomes an empty one, so addData and updateData can work on the list without
        // checking for null.
        this.articles = articles == null ? new ArrayList<Article>() : articles;
        this.context = context;
        this.category = category;
        this.recyclerView = recyclerView;
        // Stable ids let RecyclerView keep track of items across notifyDataSetChanged; getItemId
        // supplies them from each article's id.
        this.setHasStableIds(true);
    }

    public void addData(ArrayList<Article> mData) {
        if (mData == null || mData.isEmpty()) {
            return ;
        }
        // The old size is the first new position: with 10 items and 5 added, the notification
        // covers positions 10 to 14.
        int startIndex = articles.size();
        this.articles.addAll(mData);
        notifyItemRangeInserted(startIndex, mData.size());
    }

    /**
     * The adapter's shared list, source, category and later-read listener are set on the view
     * before the subclass's detector builds its layout.
     */
    protected ArticleItemView createArticleItemView(Article article, int position) {
        ArticleItemView articleItemView = new ArticleItemView(context, article);
        articleItemView.setArticles(articles);
        articleItemView.setFromSource(fromSource);
        if (category != null) {
            articleItemView.setCategory(category);
        }
        if (laterReadActivityListener != null) {
            articleItemView.setCallbackLaterReadActivityListener(laterReadActivityListener);
        }
        articleItemView.setUpViews(getItemTypeDetector(article, position));
        articleItemView.setRecyclerView(recyclerView);
        return articleItemView;
    }

    protected abstract ItemTypeDetector getItemTypeDetector(Article article, int position);
    public ArrayList<Article> getArticles() {
        return articles;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return articles != null ? articles.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Positions outside the list report NO_ID instead of throwing.
        if (articles == null || position >= articles.size()) {
            return RecyclerView.NO_ID;
        }
        return articles.get(position).articleId;
    }

    public void setCallbackLaterRead(LaterReadActivityListener listener) {
        this.laterReadActivityListener = listener;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void updateData(ArrayList<Article> articles) {
        if(articles == null) {
            return;
        }
        // The same list object is emptied and refilled instead of replaced, so item views that
        // received it through setArticles see the new contents.
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        try {
            // Stale positions are skipped instead of throwing.
            if (position < 0 || position >= articles.size()) {
                return;
            }

            Article article = articles.get(position);
            if(article == null) {
                return;
            }
            if(holder.itemView instanceof ArticleItemView) {
                ((ArticleItemView) holder.itemView).load(recyclerView, article);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        try {
            // Out-of-range positions and any failure while building the view return an empty
            // placeholder, so a holder is always returned.
            if (position < 0 || position >= articles.size()) {
                return new ArticleViewHolder(recyclerView, new View(context));
            }

            ArticleItemView articleItemView = createArticleItemView(articles.get(position), position);
            return new ArticleViewHolder(recyclerView, articleItemView);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return new ArticleViewHolder(recyclerView, new View(context));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ArticleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            if( holder.itemView instanceof ArticleItemView){
                ArticleItemView articleItemView= ((ArticleItemView) holder.itemView);
                // GIF thumbnails start only once the view is on screen.
                articleItemView.startThumbGifArticle();
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ArticleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            VideoPlayer player = holder.getVideoPlayer();
            // A video that scrolls off screen is paused and its thumbnail shown again, so it is
            // not left playing in the background.
            if(player != null && player.isPlaying()) {
                player.pause();
                player.showThumbnail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(ArticleViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // Unlike on detach, the video is paused whether or not it is playing before its view
            // is reused.
            VideoPlayer player = holder.getVideoPlayer();
            if(player != null) {
                player.pause();
            }

            if (holder.itemView != null && holder.itemView.getContext() != null) {
                // Cancels pending image loads for the recycled view, so an old image cannot show
                // up in the row it is reused for.
                Glide.with(holder.itemView.getContext()).clear(holder.itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
