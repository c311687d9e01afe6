/*
 * Feeds a RecyclerView with a mixed list in which each article's cell tag picks the row: two fixed
 * message rows, an ad row, a newsroom info row, a top item, a tab box, or by default a
 * big-thumbnail ArticleItemView. getItemViewType packs the position and a row kind into one view
 * type, and onCreateViewHolder divides the position back out to build a view for that article. Ad
 * rows take preloaded DfpView objects from listAds in order, using the countAds counter, and top
 * the list up through loadAdvertisement. Category, categories, positionSelected, callbackListener,
 * fromSource and recyclerView are handed to views when those views are created, so they must be
 * set before rows are built.
 */
package fpt.vnexpress.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemCallbackListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.item.view.BoxEcoTab;
import fpt.vnexpress.core.item.view.EcoItemTop;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class EcoListArticleAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

    private ArrayList<Article> articles;
    private Category category;
    private Context context;
    private RecyclerView recyclerView;
    private String fromSource;
    private ArrayList<Category> categories;
    private int positionSelected;
    private ItemCallbackListener callbackListener;
    /**
     * Preloaded ad views that ad rows use in order; loadAdvertisement appends to this same list
     * object, which is the one given to the constructor or setListAds.
     */
    private List<Object> listAds;
    /**
     * Number of ad rows created so far, and so the index of the next preloaded ad to use; it only
     * grows and is not reset when the data changes.
     */
    private int countAds;
    /**
     * Must be greater than the largest value rowKind returns (6), or the packed view types of
     * neighbouring positions would collide; adding a kind means raising it.
     */
    private static final int ROW_KINDS = 7;
    /**
     * recyclerView stays null until setRecyclerView is called, and fromSource starts as an empty
     * string rather than null.
     */
    public EcoListArticleAdapter(Context context, Category category, ArrayList<Article> articles, List<Object> list) {
        this.articles = articles;
        this.category = category;
        this.context = context;
        this.listAds = list;
        this.countAds = 0;
        this.fromSource = "";
    }

    public void setCallbackListener(ItemCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    /**
     * Read only when a tab row (cell tag 447) is created, so changing it later does not affect a
     * tab that already exists.
     */
    public void setPosionSelected(int position) {
        this.positionSelected = position;
    }

    public void setListCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public void setListAds(List<Object> listAds) {
        this.listAds = listAds;
    }

    /**
     * Copies the given articles into a new list, so unlike updateData the caller's list is no
     * longer shared, and a list obtained earlier through getArticles stops tracking the adapter.
     */
    public void ChangedDataLoad(ArrayList<Article> articles) {
        this.articles = new ArrayList<>();

        for (int i = 0; i < articles.size(); i++) {
            this.articles.add(articles.get(i));
        }

        notifyDataSetChanged();
    }

    /**
     * Appends and notifies only the new range; null or empty input is ignored.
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
     * Reports the removal using the size taken before clearing.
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
     * Example: an ad article (cell tag 424, kind 3) at position 5 gives 5 * 7 + 3 = 38, and
     * onCreateViewHolder recovers 38 / 7 = 5.
     */
    @Override
    public int getItemViewType(int position) {
        // The view type holds the position and the row kind, so onCreateViewHolder gets a position
        // and builds a view just for that article, and a holder is only reused for the same kind.
        return position * ROW_KINDS + rowKind(articles.get(position));
    }

    /**
     * Maps the six special cell tag ids to kinds 1 to 6; null entries, untagged articles and any
     * other id share kind 0, the default ArticleItemView row.
     */
    private int rowKind(Article article) {
        if (article == null || article.cellTag == null) return 0;
        if (article.cellTag.id == 412) return 1;
        if (article.cellTag.id == 414) return 2;
        if (article.cellTag.id == 424) return 3;
        if (article.cellTag.id == 440) return 4;
        if (article.cellTag.id == 446) return 5;
        if (article.cellTag.id == 447) return 6;
        return 0;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    /**
     * Acts only when a category is set: appends a new DfpView to listAds and starts preloading it
     * for the category id at the given slot index. Any exception, such as one from a null listAds,
     * is printed and ignored.
     */
    public void loadAdvertisement(int position) {
        try {
            if (category != null) {
                LogUtils.error("BannerAdapter", "Adapter");
                DfpView dfpView = new DfpView(context);
                this.listAds.add(dfpView);
                AdUtilsHome.preLoadAdDfp(context, category.categoryId, position, dfpView);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public long getItemId(int position) {
        // A null list or a position past the end reports NO_ID.
        if (articles != null && position < articles.size()) {
            return articles.get(position).articleId;
        }
        return RecyclerView.NO_ID;
    }

    /**
     * Refills the same list object and redraws everything; null is ignored.
     */
    public void updateData(ArrayList<Article> articles) {
        if(articles == null) {
            return;
        }
        this.articles.clear();
        this.articles.addAll(articles);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        try {
            // Only ArticleItemView rows are loaded at bind time; message, ad, info, top and tab
            // rows are fully set up when they are created.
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

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        try {
            // The argument is the view type, which carries the position; a stale one gets an empty
            // placeholder view.
            position = position / ROW_KINDS;
            if (position  < 0 || position >= articles.size()) {
                return new ArticleViewHolder(recyclerView, new View(context));
            }
            Article article = articles.get(position);
            ArticleViewHolder articleViewHolder;

            if (article.cellTag != null) {
                if (article.cellTag.id == 412) {
                    // The parent ViewGroup is cast to RecyclerView for each special row's holder.
                    articleViewHolder = new ArticleViewHolder((RecyclerView) viewGroup,
                            new MessageView(context,
                                    "R\u1ea5t ti\u1ebfc, \u0110ang kh\u00f4ng c\u00f3 k\u1ebft n\u1ed1i m\u1ea1ng."));
                    return articleViewHolder;
                } else if (article.cellTag.id == 414) {
                    articleViewHolder = new ArticleViewHolder((RecyclerView) viewGroup,
                            new MessageView(context,
                                    "R\u1ea5t ti\u1ebfc, n\u1ed9i dung kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c.\nVui l\u00f2ng ki\u1ec3m tra k\u1ebft n\u1ed1i m\u1ea1ng ho\u1eb7c th\u1eed l\u1ea1i."));
                    return articleViewHolder;
                } else if (article.cellTag.id == 424) {
                    // Uses the preloaded ad at index countAds while one remains, and while fewer
                    // than 6 ads are held each use also preloads one more at the next index.
                    // Example: with 2 held and countAds at 0, the first ad row takes ad 0 and adds
                    // ad 2; once countAds reaches the list size, a new, unloaded DfpView is made
                    // instead.
                    DfpView dfpView;
                    if (listAds != null && listAds.size() > 0 && listAds.size() > countAds) {
                        dfpView = (DfpView) listAds.get(countAds);
                        if (listAds.size() < 6) {
                            loadAdvertisement(listAds.size());
                        }
                    } else {
                        dfpView = new DfpView(context);
                    }
                    DfpBanner dfpBanner = dfpView.getDfpBanner();
                    AdBoxDfpView adBoxDfpView = new AdBoxDfpView(context, dfpView);
                    RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.topMargin = AppUtils.px2dp(12.0);
                    adBoxDfpView.setLayoutParams(lp);
                    // A view whose banner already exists is attached directly; otherwise the box
                    // loads its own ad from the category and article, with 1005023 passed as
                    // given.
                    if (dfpBanner != null) {
                        adBoxDfpView.applyAdView(dfpView);
                    } else {
                        adBoxDfpView.loadAdDfpSubFolder(context, category, article, true, 1005023);
                    }
                    articleViewHolder = new ArticleViewHolder((RecyclerView) viewGroup, adBoxDfpView);
                    // Counted after every ad row, whether the view came from the list or was new,
                    // so the next ad row moves on to the next preloaded view.
                    countAds++;
                    return articleViewHolder;
                } else if (article.cellTag.id == 440) {
                    View itemView = new ItemViewInfoNewsroomBottom(context, false, false);
                    articleViewHolder = new ArticleViewHolder((RecyclerView) viewGroup, itemView);
                    return articleViewHolder;
                } else if (article.cellTag.id == 446) {
                    View itemView = new EcoItemTop(context, category);
                    articleViewHolder = new ArticleViewHolder((RecyclerView) viewGroup, itemView);
                    return articleViewHolder;
                }else if (article.cellTag.id == 447){
                    // The tab box gets categories and positionSelected as they are at creation,
                    // and its callback is whatever listener setCallbackListener stored, null if
                    // none.
                    BoxEcoTab boxtab = new BoxEcoTab(context,categories,positionSelected);
                    boxtab.setCallback(callbackListener);
                    return new ArticleViewHolder((RecyclerView) viewGroup, boxtab);
                }
            }

            // Any other article, tagged or not, becomes a BIG_THUMBNAIL ArticleItemView.
            ArticleItemView articleItemView = new ArticleItemView(context, article);
            articleItemView.setArticles(articles);
            articleItemView.setFromSource(fromSource);
            articleItemView.setCategory(category);
            articleItemView.setUpViews(new ItemTypeDetector() {
                @Override
                public ArticleItemType getType() {
                    return ArticleItemType.BIG_THUMBNAIL;
                }
            });
            articleItemView.setRecyclerView(recyclerView);
            // Leave room for the navigation bar below the last item
            if (DeviceUtils.hasSoftKeys((Activity) context)) {
                // The extra bottom padding goes only to the row created while it is at the last
                // position.
                articleItemView.setPadding(articleItemView.getPaddingLeft(),
                        articleItemView.getPaddingTop(),
                        articleItemView.getPaddingRight(),
                        articleItemView.getPaddingBottom()
                                + (position == getItemCount() - 1 ?
                                DeviceUtils.getNavigationBarHeight((Activity) context) : 0));
            }

            articleViewHolder = new ArticleViewHolder(null, articleItemView);
            return articleViewHolder;

        } catch (Exception ex) {
            // Any failure while building a row falls through to an empty placeholder holder.
            ex.printStackTrace();
        }

        return new ArticleViewHolder(recyclerView, new View(context));
    }

    @Override
    public void onViewAttachedToWindow(ArticleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            // Starts the thumbnail GIF each time an ArticleItemView row comes on screen.
            if (holder.itemView instanceof ArticleItemView) {
                ((ArticleItemView) holder.itemView).startThumbGifArticle();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(ArticleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            VideoPlayer player = holder.getVideoPlayer();
            // Only a video that is playing is paused, and its thumbnail is shown again.
            if (player != null && player.isPlaying()) {
                player.pause();
                player.showThumbnail();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(ArticleViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // Pauses any player and cancels Glide work on the item view before the view is reused.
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

    public void removeItem(int position) {
        // Indexes outside the list are ignored and trigger no notify call.
        if (position >= 0 && position < articles.size()) {
            articles.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Rows created or bound before this is called get a null RecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }
}
