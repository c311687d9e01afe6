/*
 * Binds a fixed list of articles to a RecyclerView, building a separate item view for each
 * position. Because getItemViewType returns the position, onCreateViewHolder gets the position as
 * its view type and can build the view around that specific article. The article's cell tag picks
 * the layout, and binding is left to the holder's bindData. The podcast callback must be set
 * before the views are created, or it does not reach them.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolderRemote;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemMultiView;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;

import java.util.ArrayList;

public class AdapterBoxRemoteConfig extends RecyclerView.Adapter<ArticleViewHolderRemote> {

    /**
     * Shared with subclasses; the list is handed to every item view, so changes made to it outside
     * the adapter are seen by those views.
     */
    protected Context context;
    protected RecyclerView recyclerView;
    protected ArrayList<Article> articles;
    protected String fromSource;
    private Category category;
    private CallBackPodcast callBackPodcast;

    public AdapterBoxRemoteConfig(Context context, ArrayList<Article> articles, RecyclerView recyclerView) {
        this.articles = articles;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the array constructor got null, empty or all-null input, because articles
        // is then never created.
        return articles == null ? 0 : articles.size();
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolderRemote holder, int position) {
        // The holder already holds its view and article, so binding needs no position data.
        if(holder != null) {
            holder.bindData();
        }
    }

    @NonNull
    @Override
    public ArticleViewHolderRemote onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // Each view type matches one position, so position here is the item's index, and the view
        // is built for that article alone.
        View view = null;
        final Article article = articles.get(position);
        if (article != null) {
            view = new ArticleItemMultiView(context, article);
            ((ArticleItemMultiView) view).setCallBackPodcast(callBackPodcast);
            ((ArticleItemMultiView) view).setArticles(articles);
            ((ArticleItemMultiView) view).setUpViews(new ItemTypeDetector() {
                @Override
                public ArticleItemType getType() {
                    CellTag cellTag = article.cellTag;
                    if (cellTag!=null){
                        // Cell tag 534 gives a large thumbnail, 552 and 553 give a small thumbnail
                        // on the right or left, and 554 gives a title without a thumbnail; any
                        // other id, or no tag, falls back to a large thumbnail.
                        switch (cellTag.id){
                            case 534:
                                return ArticleItemType.BIG_THUMBNAIL;
                            case 552:
                                return ArticleItemType.SMALL_THUMBNAIL_RIGHT;
                            case 553:
                                return ArticleItemType.SMALL_THUMBNAIL_LEFT;
                            case 554:
                                return ArticleItemType.SMALL_TITLE_NOT_THUMBNAIL;
                        }
                    }
                    return ArticleItemType.BIG_THUMBNAIL;
                }
            });
        }
        // A null article gets an empty placeholder view, so a holder is always returned.
        if (view == null) view = new View(context);

        return new ArticleViewHolderRemote(view);
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type per position, each item keeps a view built for it and its views are
        // not reused by other positions.
        return position;
    }

    @Override
    public void onViewRecycled(@NonNull ArticleViewHolderRemote holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Null entries are dropped, so positions shift: an array of [a, null, b] gives a two-item list
     * [a, b].
     */
    public AdapterBoxRemoteConfig(Context context, Article[] articleArray, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        if(articleArray != null && articleArray.length > 0) {
            articles = new ArrayList<>();
            for (Article article : articleArray) {
                if(article != null) {
                    articles.add(article);
                }
            }
        }
    }
}
