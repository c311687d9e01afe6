/*
 * Backs a RecyclerView list of articles in which each row's view is built once for the article at
 * its position, and its kind is chosen by that article's cell tag: a plain article row, a message,
 * an author box, a bottom info view, or a most-read or most-commented box. The view type equals
 * the position and holders are marked not recyclable, so a layout after a change builds rows again
 * from the current list. The constructor keeps the caller's list, and only ChangedDataLoad and
 * setChangeData swap in a copy. setArticlesCommentALot and setArticlesReadALot each pick up to
 * three box articles that are not among the first ten loaded, then drop those picks from the main
 * list. setAuthorsReadALot feeds the author box and reloads it at once if the box already exists.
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
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.item.view.BoxAuthorOnPerspectiveListView;
import fpt.vnexpress.core.item.view.BoxReadView;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;

public class PerspectiveAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

    private Context context;
    /**
     * articles backs the rows. articlesCommentALot and articlesReadALot each hold at most three
     * box picks, and only their setters assign them.
     */
    private ArrayList<Article> articles, articlesCommentALot, articlesReadALot;
    private ArrayList<Author> authors, authorsReadALot;
    private Category category;
    /**
     * Each box field holds the box most recently created for its cell tag in onCreateViewHolder,
     * and stays null until such a row is created. The reload methods and the most-read callback
     * work on that box.
     */
    private BoxReadView boxCommentView;
    private BoxReadView boxReadView;
    private BoxAuthorOnPerspectiveListView boxAuthor;

    public PerspectiveAdapter(Context context, ArrayList<Article> articles) {
        this.articles = articles;
        this.context = context;
        // The category looked up here is handed to every plain article row in onCreateViewHolder.
        this.category = Category.getCategory(context, 1003450);
    }

    public PerspectiveAdapter(Context context, ArrayList<Article> articles, ArrayList<Author> authors) {
        this.articles = articles;
        this.context = context;
        this.authors = authors;
        this.category = Category.getCategory(context, 1003450);
    }

    /**
     * Copies article_live into a new list, so later additions or removals on the caller's list
     * don't reach the adapter. Every row is then redrawn.
     */
    public void ChangedDataLoad(final ArrayList<Article> article_live) {
        this.articles = new ArrayList<>();
        for (int i = 0; i < article_live.size(); i++) {
            this.articles.add(article_live.get(i));
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<Article> dataArticles) {
        if (dataArticles == null || dataArticles.isEmpty()) {
            return;
        }
        // Index of the first appended row, read before addAll. With 20 loaded and 10 new, rows 20
        // to 29 are reported as inserted.
        int i = articles.size();
        this.articles.addAll(dataArticles);
        notifyItemRangeInserted(i, dataArticles.size());
    }

    public void clearData() {
        // The size is read before clearing, so the removed range covers every old row, from 0 to
        // size - 1.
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
        // Returns -1 when there is no list or the position is past its end, and the article id
        // otherwise.
        if (articles == null || position >= articles.size())
            return -1;
        return articles.get(position).articleId;
    }

    /**
     * The view type is the position itself, so onCreateViewHolder can look up the article with
     * viewType as an index. Holders are kept out of the pool (see onBindViewHolder), so every row
     * gets its own view, built for the article now at its position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Each reload method only reaches a box after its row has been created, and does nothing
     * before that.
     */
    public void reloadThemeBoxCommentView() {
        if(boxCommentView != null)
            this.boxCommentView.reloadBox();
    }

    public void reloadThemeBoxListAuthors() {
        if(boxAuthor != null)
            this.boxAuthor.reloadViewBox();
    }

    public void reloadThemeBoxReadView() {
        if(boxReadView != null)
            this.boxReadView.reloadBox();
    }

    public void removeItem(int pos) {
        // Out-of-range positions are ignored, so nothing is removed or notified for them.
        if(pos >= 0 && pos < articles.size()) {
            this.articles.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Picks, in input order, the first three candidates whose id is not among the first ten loaded
     * articles. For example, with candidates A, B, C, D and E where B is the fourth loaded row,
     * the box gets A, C and D. Null or empty input leaves the earlier picks as they are.
     */
    public void setArticlesCommentALot(Article[] articles) {
        if (articles != null && articles.length > 0) {
            this.articlesCommentALot = new ArrayList<>();
            ArrayList<Article> zz = new ArrayList<>();
            ArrayList<Article> yy = new ArrayList<>();

            for (int i = 0; i < articles.length; i++) {
                boolean ok = false;
                // Only the first 10 loaded articles (or all of them, when fewer) are checked for
                // duplicates.
                for (int j = 0; j < 10 && j < this.articles.size(); j++) {
                    if (articles[i].articleId == this.articles.get(j).articleId) {
                        ok = true;
                    }
                }

                if (!ok) {
                    yy.add(articles[i]);
                }

            }

            // Caps the box at three: five remaining candidates give 3, and two give 2.
            int size = yy.size() > 3 ? 3 : yy.size();

            for (int i = 0; i < size; i++) {
                articlesCommentALot.add(yy.get(i));
            }

            // Rebuilds the main list without any article whose id matches a pick. A picked article
            // placed below the tenth row therefore shows only in the box.
            if (this.articles != null && this.articles.size() > 0) {
                for (int i = 0; i < this.articles.size(); i++) {
                    boolean ok = false;
                    for (int j = 0; j < articlesCommentALot.size(); j++) {
                        if (articlesCommentALot.get(j).articleId == this.articles.get(i).articleId) {
                            ok = true;
                        }
                    }

                    if (!ok) {
                        zz.add(this.articles.get(i));
                    }
                }
                // The list is replaced and every row redrawn whenever at least one loaded article
                // survives. If every loaded article was picked, the list and the views stay as
                // they are.
                if (zz.size() > 0) {
                    this.articles.clear();
                    this.articles.addAll(zz);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Same selection as the most-commented box, but for the most-read box. Articles without an
     * author are also fetched in full.
     */
    public void setArticlesReadALot(Article[] articles) {
        if (articles != null && articles.length > 0) {
            this.articlesReadALot = new ArrayList<>();
            ArrayList<Article> zz = new ArrayList<>();
            ArrayList<Article> yy = new ArrayList<>();

            for (int i = 0; i < articles.length; i++) {
                boolean ok = false;
                // Uses the same ten-row duplicate check as the most-commented box.
                for (int j = 0; j < 10 && j < this.articles.size(); j++) {
                    if (articles[i].articleId == this.articles.get(j).articleId) {
                        ok = true;
                    }
                }

                if (!ok) {
                    yy.add(articles[i]);
                }

            }

            // Keeps at most three picks, as for the most-commented box.
            int size = yy.size() > 3 ? 3 : yy.size();

            for (int i = 0; i < size; i++) {

                if(yy.get(i).getAuthor() == null) {
                    // The article takes its slot now, so the de-duplication loop below removes it
                    // from the list and a box built before the callback shows it. The fetched
                    // article replaces it in that slot when the callback fires, and a box already
                    // built is refreshed.
                    final int index = articlesReadALot.size();
                    articlesReadALot.add(yy.get(i));
                    // Fetches the full article by id. The response is placed in a one-element
                    // array and written to the slot only when it is non-null, so a null response
                    // leaves the original article in the box.
                    ApiAdapter.getArticleDetail(context, yy.get(i).articleId, 1, true, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> stringArticle, String source) throws Exception {
                            Article[] article = new Article[]{stringArticle};
                            if (article[0] != null) {
                                articlesReadALot.set(index, article[0]);
                                if (boxReadView != null)
                                    boxReadView.setArticles(articlesReadALot.toArray(new Article[0]));
                            }
                        }
                    });
                } else {
                    articlesReadALot.add(yy.get(i));
                }
            }

            // This removal runs at once, before any callback, and matches by article id. A later
            // replacement in articlesReadALot therefore doesn't change which rows were removed.
            if (this.articles != null && this.articles.size() > 0) {
                for (int i = 0; i < this.articles.size(); i++) {
                    boolean ok = false;
                    for (int j = 0; j < articlesReadALot.size(); j++) {
                        if (articlesReadALot.get(j).articleId == this.articles.get(i).articleId) {
                            ok = true;
                        }
                    }

                    if (!ok) {
                        zz.add(this.articles.get(i));
                    }
                }
                if (zz.size() > 0) {
                    this.articles.clear();
                    this.articles.addAll(zz);
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Replaces the author picks only for non-empty input. Either way, an existing box is reloaded
     * with the current picks if there are any, so null input sends the previous authors again.
     */
    public void setAuthorsReadALot(Author[] authors) {
        if (authors != null && authors.length > 0) {
            authorsReadALot = new ArrayList<>();
            for (Author author : authors) {
                authorsReadALot.add(author);
            }
        }
        if(boxAuthor != null && (authorsReadALot != null && authorsReadALot.size() > 0))
            boxAuthor.loadAuthor(authorsReadALot);
    }

    /**
     * Replaces the list and authors; every row is laid out again, and a change of size is reported.
     */
    public void setChangeData(final ArrayList<Article> article_live , ArrayList<Author> authors) {
        // The old list is emptied before it is dropped, so a caller still holding it from
        // getArticles or the constructor sees it empty.
        articles.clear();
        this.articles = new ArrayList<>();
        for (int i = 0; i < article_live.size(); i++) {
            this.articles.add(article_live.get(i));
        }
        this.authors = authors;
        notifyDataSetChanged();

    }


    /**
     * Unlike setChangeData, this refills the current list in place, so a caller holding it sees
     * the new contents. Null is ignored, and an empty list empties the adapter.
     */
    public void updateData(ArrayList<Article> dataArticles) {
        if(dataArticles == null)
            return;
        this.articles.clear();
        this.articles.addAll(dataArticles);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        try {
            // A view is built for one article and cell (an ArticleItemView keeps the article it was
            // built with, and box and message views are not bound here), so a pooled holder of this
            // position's view type would show the old row after the list changed. Holders are
            // therefore not pooled, and a row laid out after a change is built again.
            holder.setIsRecyclable(false);
            // An out-of-range position leaves the view as it was created.
            if (position < 0 || position >= articles.size())
                return;

            Article article = articles.get(position);
            if (article == null)
                return;

            View view = holder.itemView;
            // Only plain article rows are bound, and load gets no RecyclerView here.
            if (view instanceof ArticleItemView)
                ((ArticleItemView) view).load(null, article);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        try {
            // viewType is the position (see getItemViewType). A type that no longer falls inside
            // the list gets a blank View.
            if (viewType < 0 || viewType >= this.articles.size())
                return new ArticleViewHolder((RecyclerView) null, new View(context));

            Article article = this.articles.get(viewType);
            // A row with no cell tag, or with a tag other than those checked below, falls through
            // to a plain article view.
            CellTag cellTag = article.cellTag;

            if (cellTag != null) {
                if (cellTag.id == 414) {
                    // A cell tag of 414 gets a fixed message view instead of an article.
                    return new ArticleViewHolder((RecyclerView) parent, new MessageView(context, "Rất tiếc, nội dung không tải được.\nVui lòng kiểm tra kết nối mạng hoặc thử lại."));
                } else if (cellTag.id == 438) {
                    // Each creation replaces boxAuthor, so setAuthorsReadALot and
                    // reloadThemeBoxListAuthors act on the newest author box. Authors already set
                    // are loaded at once.
                    boxAuthor = new BoxAuthorOnPerspectiveListView(context);
                    if (authorsReadALot != null && authorsReadALot.size() > 0)
                        boxAuthor.loadAuthor(authorsReadALot);
                    return new ArticleViewHolder((RecyclerView) null, boxAuthor);
                } else if (cellTag.id == 440) {
                    return new ArticleViewHolder((RecyclerView) parent, new ItemViewInfoNewsroomBottom(context, false, false));
                } else if (cellTag.id == 450) { /** Most read */
                    // The box is shown only if its articles are already set when the view is
                    // created. Otherwise an empty View takes the slot until the layout after
                    // setArticlesReadALot builds the row again (holders are not pooled), with the
                    // box.
                    boxReadView = new BoxReadView(context, "Đọc nhiều", true, false, "");
                    if (articlesReadALot != null && articlesReadALot.size() > 0) {
                        Article[] articles = new Article[articlesReadALot.size()];
                        for(int i=0; i < articlesReadALot.size(); i++) {
                            articles[i] = articlesReadALot.get(i);
                        }
                        boxReadView.setArticles(articles);
                        return new ArticleViewHolder((RecyclerView) null, boxReadView);
                    }
                    return new ArticleViewHolder((RecyclerView) null, new View(context));
                } else if (cellTag.id == 451) { /** Most commented */
                    boxCommentView = new BoxReadView(context, "Bình luận nhiều", true, true, "Xem thêm bài được bình luận nhiều");

                    if (articlesCommentALot != null && articlesCommentALot.size() > 0) {
                        Article[] articles = new Article[articlesCommentALot.size()];
                        for(int i=0; i < articlesCommentALot.size(); i++) {
                            articles[i] = articlesCommentALot.get(i);
                        }
                        boxCommentView.setArticles(articles);
                        return new ArticleViewHolder((RecyclerView) null, boxCommentView);
                    }
                    // As for the most-read row, the layout after setArticlesCommentALot builds the
                    // row again, with the box.
                    return new ArticleViewHolder((RecyclerView) null, new View(context));
                }
            }
            // Each plain row is given the whole list, the fixed category, a fixed source label and
            // the PER_THUMBNAIL layout, whatever the article.
            ArticleItemView series = new ArticleItemView(context, article);
            series.setArticles(articles);
            series.setCategory(category);
            series.setFromSource("Folder-GocNhin");
            series.setUpViews(new ItemTypeDetector() {
                @Override
                public ArticleItemType getType() {
                    return ArticleItemType.PER_THUMBNAIL;
                }
            });
            return new ArticleViewHolder((RecyclerView) null, series);
        } catch (Exception e) {
            // Any failure while building a row gives it a blank View, so the list still lays out.
            e.printStackTrace();
            return new ArticleViewHolder((RecyclerView) null, new View(context));
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ArticleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            View view = holder.itemView;
            // GIF thumbnails start when an article row is attached. Other row kinds are skipped.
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
            // When a row with a playing video is detached, the video is paused and its thumbnail
            // shown. A player that isn't playing is left alone.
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
            // The player is paused whether or not it is playing, and Glide's load for the row view
            // is cleared.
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
