/*
 * Shows a list of articles as podcast rows with small thumbnails, each drawn by an
 * ArticleItemView. getItemViewType returns the position, so onCreateViewHolder uses the view type
 * as an index into the article list and builds a view for that one article. onBindViewHolder then
 * loads the article into that view. The adapter keeps the caller's list object and edits it in
 * place in addData, clearData, removeItem and updateData, sending the matching change notification
 * each time. Typed overloads start GIF thumbnails on attach, pause video on detach and recycle,
 * and clear Glide loads on recycle.
 */
package fpt.vnexpress.core.adapter.box;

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
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;

public class BoxPodcastAdapter extends RecyclerView.Adapter {
    protected Context context;
    /**
     * Held by reference, so changes here are seen by the caller and by item views given this list;
     * getItemCount treats null as empty.
     */
    protected ArrayList<Article> articles;
    protected Category category;
    protected RecyclerView recyclerView;
    protected CallBackPodcast callBackPodcast;

    public BoxPodcastAdapter(Context context,
                             ArrayList<Article> articles,
                             Category category,
                             RecyclerView recyclerView, CallBackPodcast callBackPodcast) {
        this.articles = articles;
        this.context = context;
        this.category = category;
        this.recyclerView = recyclerView;
        this.callBackPodcast = callBackPodcast;
        // With getItemId returning the position, ids name slots rather than articles.
        setHasStableIds(true);
    }

    /**
     * Null or empty input is ignored; e.g. 10 existing plus 5 new gives
     * notifyItemRangeInserted(10, 5).
     */
    public void addData(ArrayList<Article> moreResultArticle) {
        if (moreResultArticle == null || moreResultArticle.isEmpty()) {
            return;
        }
        // Must be read before addAll, or the insert range would start past the new rows.
        int previousSize = articles.size();
        articles.addAll(moreResultArticle);
        notifyItemRangeInserted(previousSize, moreResultArticle.size());
    }

    public void clearData() {
        // Captured before clear; e.g. 8 rows gives notifyItemRangeRemoved(0, 8).
        int size = articles.size();
        articles.clear();
        notifyItemRangeRemoved(0, size);
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public long getItemId(int position) {
        // The position is the item's id, matching getItemViewType, so each id is unique.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Both paths of onCreateViewHolder return an ArticleViewHolder, so these casts hold for
        // every holder this adapter creates.
        onBindViewHolder((ArticleViewHolder) viewHolder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        onViewAttachedToWindow((ArticleViewHolder) viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        onViewDetachedFromWindow((ArticleViewHolder) viewHolder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        onViewRecycled((ArticleViewHolder) viewHolder);
    }

    /**
     * Out-of-range positions are ignored, and rows after the removed one shift down by one.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < articles.size()) {
            articles.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Replaces contents but keeps the same list object; null is ignored, an empty list empties the
     * adapter, and every row is rebound.
     */
    public void updateData(ArrayList<Article> updatedArticles) {
        if (updatedArticles == null) {
            return;
        }
        articles.clear();
        articles.addAll(updatedArticles);
        notifyDataSetChanged();
    }

    public void onBindViewHolder(@NonNull ArticleViewHolder viewHolder, int position) {
        try {
            // Skips bad positions and null articles, and only loads into an ArticleItemView, so
            // the plain fallback View from onCreateViewHolder stays blank.
            if (position < 0 || position >= articles.size()) {
                return;
            }
            Article article = articles.get(position);
            if (article == null) {
                return;
            }
            View itemView = viewHolder.itemView;
            if (itemView instanceof ArticleItemView) {
                ((ArticleItemView) itemView).load(recyclerView, article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The view type equals the adapter position (see getItemViewType), so it indexes the article list.
    @NonNull
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        try {
            // Because the type is the position, this throws for a type past the list end and falls
            // to the catch below.
            Article article = articles.get(i);
            ArticleItemView articleItemView = new ArticleItemView(context, article);
            articleItemView.setArticles(articles);
            articleItemView.setCategory(category);
            articleItemView.setFromSource("box_podcast_home");
            articleItemView.setCallBackPodcast(callBackPodcast);
            // Every row uses the fixed SMALL_THUMBNAIL_PODCAST layout.
            articleItemView.setUpViews(new ItemTypeDetector() {
                @Override
                public ArticleItemType getType() {
                    return ArticleItemType.SMALL_THUMBNAIL_PODCAST;
                }
            });
            articleItemView.setRecyclerView(recyclerView);
            return new ArticleViewHolder(null, articleItemView);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure an empty View is still returned, so RecyclerView always gets a
            // holder.
            return new ArticleViewHolder(recyclerView, new View(context));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView pools holders by view type, so a holder made for one position is only
        // reused for that same position.
        return position;
    }

    public void onViewAttachedToWindow(@NonNull ArticleViewHolder viewHolder) {
        super.onViewAttachedToWindow(viewHolder);
        try {
            if (viewHolder.itemView instanceof ArticleItemView) {
                ((ArticleItemView) viewHolder.itemView).startThumbGifArticle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewDetachedFromWindow(@NonNull ArticleViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        try {
            VideoPlayer videoPlayer = viewHolder.getVideoPlayer();
            // Only a playing video is paused, and its thumbnail is shown in place of the paused
            // frame.
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
                videoPlayer.showThumbnail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onViewRecycled(@NonNull ArticleViewHolder viewHolder) {
        super.onViewRecycled(viewHolder);
        try {
            VideoPlayer videoPlayer = viewHolder.getVideoPlayer();
            if (videoPlayer != null) {
                // Pauses even if nothing is playing, then cancels Glide work bound to the row view
                // before reuse.
                videoPlayer.pause();
            }
            if (viewHolder.itemView != null && viewHolder.itemView.getContext() != null) {
                Glide.with(viewHolder.itemView.getContext()).clear(viewHolder.itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
