/*
 * Feeds a RecyclerView with one box's articles and builds each row view once for its position,
 * from the article's data and the box type. Because getItemViewType returns the position,
 * onCreateViewHolder receives the position and builds a view for that article: a BoxYourComments
 * view for cell tag 505, otherwise an ArticleItemView whose layout a detector picks from boxType
 * and category. onBindViewHolder then loads the article into ArticleItemView rows. The attach,
 * detach and recycle hooks start GIF thumbnails, pause video and clear image loads. The list given
 * to the constructor is kept and changed in place by addData, clearData, updateData and
 * removeItem, each followed by the matching notify call.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.item.view.mynews.BoxYourComments;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;

public class BoxNorbeZaAdapter extends RecyclerView.Adapter<ArticleViewHolder> {


    /**
     * Passed to each ArticleItemView when it is created, so setFromSource must be called before
     * rows are built; views already made keep the earlier value.
     */
    protected String fromSource;
    protected ArrayList<Article> articles;
    protected Context context;
    protected RecyclerView recyclerView;
    /**
     * Read when a row is created and again each time that row's detector runs, so it drives both
     * the view's category and the thumbnail choice.
     */
    private Category category;
    /**
     * Selects the thumbnail layout in the detector's switch; any value not listed there falls to
     * BIG_THUMBNAIL.
     */
    protected String boxType;


    public BoxNorbeZaAdapter(Context context,
                                 ArrayList<Article> articles,
                                 RecyclerView recyclerView, String type) {
        this.articles = articles;
        this.context = context;
        this.recyclerView = recyclerView;
        this.boxType = type;
        // Ids come from each article's articleId (see getItemId), which lets RecyclerView keep row
        // identity across the notifyDataSetChanged in updateData.
        setHasStableIds(true);

    }

    /**
     * Appends to the end and notifies only the new range: with 10 rows and 5 new articles, rows 10
     * to 14 are reported as inserted. Null or empty input changes nothing.
     */
    public void addData(ArrayList<Article> articles) {
        if(articles == null || articles.isEmpty()) {
            return;
        }

        int start =  this.articles.size();
        int total = articles.size();

        this.articles.addAll(articles);
        notifyItemRangeInserted(start, total);
    }

    /**
     * The size is read before clearing because the removed range must use the old count; an empty
     * list reports a range of zero.
     */
    public void clearData() {
        int size = this.articles.size();
        this.articles.clear();
        notifyItemRangeRemoved(0, size);
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    /**
     * Each position is its own view type, so holders are never shared between positions and
     * onCreateViewHolder receives the position as its viewType argument.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * A null list or a position past the end reports NO_ID instead of throwing.
     */
    @Override
    public long getItemId(int position) {
        if (articles != null && position < articles.size()) {
            return articles.get(position).articleId;
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Refills the same list object instead of swapping the reference, so a list obtained through
     * getArticles or handed to views sees the new data; null is ignored.
     */
    public void updateData(ArrayList<Article> articles) {
        if(articles == null) {
            return;
        }
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    /**
     * Only ArticleItemView rows are loaded here; BoxYourComments and placeholder views get nothing
     * at bind time, and any exception is printed and leaves the row as it is.
     */
    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        try {
            if(position < 0 || position >= articles.size()) {
                return;
            }
            Article article = articles.get(position);
            if (article == null) {
                return;
            }
            if (holder.itemView instanceof ArticleItemView) {
                ((ArticleItemView) holder.itemView).load(recyclerView, article);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The int argument is the view type, which equals the position; a position outside the list,
     * or any exception while building, yields an empty placeholder View.
     */
    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        try {
            if (position  < 0 || position >= articles.size()) {
                return new ArticleViewHolder(recyclerView, new View(context));
            }
            Article article = articles.get(position);
            ArticleViewHolder articleViewHolder;
            View itemView;

            // Cell tag 505 gets a BoxYourComments view, which onBindViewHolder never loads.
            if(article.cellTag != null && article.cellTag.id == 505) {
                itemView = new BoxYourComments(context);
            } else {
                ArticleItemView articleItemView = new ArticleItemView(context, article);
                articleItemView.setArticles(articles);
                articleItemView.setFromSource(fromSource);
                articleItemView.setBoxType(boxType);
                articleItemView.setCategory(category);
                // The detector keeps this article and reads boxType and category each time it is
                // asked. For box_norbeza_news, category 1003450 gives PER_THUMBNAIL first;
                // otherwise position 0 and categories 1001014 and 1004257 give BIG_THUMBNAIL, and
                // the rest follow compact mode (BIG_THUMBNAIL when compact, else SMALL_THUMBNAIL).
                // So an article at position 2 in category 1001014 is big in either mode.
                articleItemView.setUpViews(new ItemTypeDetector() {
                    @Override
                    public ArticleItemType getType() {
                        switch (boxType) {
                            case "box_norbeza_news":
                                if (category != null && category.categoryId == 1003450) {
                                    return ArticleItemType.PER_THUMBNAIL;
                                }
                                if (article.position == 0) {
                                    return ArticleItemType.BIG_THUMBNAIL;
                                } else if (category != null && (category.categoryId == 1001014 || category.categoryId == 1004257)) {
                                    return ArticleItemType.BIG_THUMBNAIL;
                                } else {
                                    return ConfigUtils.isCompactMode(context) ?
                                            ArticleItemType.BIG_THUMBNAIL : ArticleItemType.SMALL_THUMBNAIL;
                                }
                            // Only the article at position 0 is big here; every later one is
                            // small, whatever the category or mode.
                            case "box_norbeza_news_little_attention":
                                if (article.position == 0) {
                                    return ArticleItemType.BIG_THUMBNAIL;
                                }
                                return ArticleItemType.SMALL_THUMBNAIL;
                            case "box_norbeza_topstory":
                                return  ArticleItemType.SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY;
                            case  "lastest_view_box":
                                return   ArticleItemType.BIG_THUMBNAIL;
                            default:
                                return ArticleItemType.BIG_THUMBNAIL;
                        }
                    }
                });
                articleItemView.setRecyclerView(recyclerView);
                itemView = articleItemView;
            }

            articleViewHolder = new ArticleViewHolder(null, itemView);
            return articleViewHolder;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return new ArticleViewHolder(recyclerView, new View(context));
    }

    /**
     * Starts the thumbnail GIF each time an ArticleItemView row comes on screen.
     */
    @Override
    public void onViewAttachedToWindow(ArticleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            if (holder.itemView instanceof ArticleItemView) {
                ((ArticleItemView) holder.itemView).startThumbGifArticle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only a video that is playing is paused, and its thumbnail is shown again.
     */
    @Override
    public void onViewDetachedFromWindow(ArticleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            VideoPlayer player = holder.getVideoPlayer();
            if (player != null && player.isPlaying()) {
                player.pause();
                player.showThumbnail();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Pauses any player, playing or not, and cancels Glide work on the item view so a reused or
     * dropped view does not receive a late image.
     */
    @Override
    public void onViewRecycled(ArticleViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            VideoPlayer player = holder.getVideoPlayer();
            if (player != null) {
                player.pause();
            }
            if (holder.itemView != null && holder.itemView.getContext() != null) {
                Glide.with(holder.itemView.getContext())
                        .clear(holder.itemView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Indexes outside the list are ignored and trigger no notify call.
     */
    public void removeItem(int position) {
        if (position >= 0 && position < articles.size()) {
            articles.remove(position);
            notifyItemRemoved(position);
        }
    }
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setCategory(Category category) {
        this.category = category;
    }
}
