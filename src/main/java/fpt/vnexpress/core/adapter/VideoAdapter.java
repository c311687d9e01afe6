/*
 * Feeds a RecyclerView of video-folder articles and builds one row view for each position.
 * Standard articles become ArticleItemView rows. Articles whose cellTag id matches a listed case
 * become one of four other rows: an auto-play video box, an ad box drawn from a shared list of
 * preloaded DfpView objects, a newsroom info footer, or a fixed message. Because getItemViewType
 * returns the position, each row is built for one index and is never reused at another, so
 * dropBoundViews discards the rows after the whole list is replaced. Bind reloads only
 * ArticleItemView rows, while the attach, detach and recycle callbacks start GIF thumbnails, pause
 * players and clear Glide loads.
 */
package fpt.vnexpress.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.item.view.BoxAutoPlayVideo;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.listener.ThumbnailVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

    /**
     * Holds the most recently created auto-play box, and reloadBoxAutoPlay acts only on this one.
     */
    private BoxAutoPlayVideo boxAutoPlayVideo;
    private ArrayList<Article> articles;
    private Context context;

    private ThumbnailVideoListener thumbnailVideoListener;
    private Category category;
    /**
     * Shared cache of ad views: loadAdvertisement appends to it, and ad rows take its entries in
     * order.
     */
    private List<Object> listAds;
    /**
     * Set through setRecyclerView. Until then dropBoundViews does nothing and article rows receive
     * null.
     */
    private RecyclerView recyclerView;
    /**
     * Cursor into listAds: each ad row that is created takes the entry at this index and then
     * advances it by one.
     */
    private int countAds = 0;

    public VideoAdapter(Context context, Category category, ArrayList<Article> list, List<Object> listAds) {
        this.articles = list;
        this.category = category;
        this.context = context;
        this.listAds = listAds;
    }

    /**
     * Copies each element into a new list, so later changes to data do not reach the adapter.
     * After the full refresh the bound views are dropped, because row layouts are tied to
     * positions.
     */
    public void ChangedDataLoad(ArrayList<Article> data) {
        articles = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            articles.add(data.get(i));
        }
        notifyDataSetChanged();
        dropBoundViews();
    }

    public void addData(ArrayList<Article> data) {
        if (data == null || data.isEmpty()) return;
        // The old size is the start of the inserted range, e.g. 10 rows plus 5 new ones reports
        // positions 10 to 14.
        int i = articles.size();
        articles.addAll(data);
        notifyItemRangeInserted(i, data.size());
    }

    public void clearData() {
        // The size is read before clearing, because it is needed as the removed count.
        int i = articles.size();
        articles.clear();
        notifyItemRangeRemoved(0, i);
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, and that is what lets onCreateViewHolder read the
        // article index from viewType.
        return position;
    }

    @Override
    public int getItemCount() {
        if (articles == null)
            return 0;
        return articles.size();
    }

    @Override
    public long getItemId(int position) {
        // An unset list or an out-of-range position gives -1 instead of throwing.
        if (articles == null || position >= articles.size()) {
            return -1;
        }
        return articles.get(position).articleId;
    }

    /**
     * Appends an empty DfpView to listAds first, then starts its preload with size as the slot
     * index. With no category nothing is added, and any exception, such as one from a null
     * listAds, is only printed.
     */
    public void loadAdvertisement(final int size) {
        try {
            if (category != null) {
                LogUtils.error("BannerAdapter", "Adapter");
                DfpView dfpView = new DfpView(context);
                listAds.add(dfpView);
                AdUtilsHome.preLoadAdDfp(context, category.categoryId, size, dfpView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadBoxAutoPlay() {
        if (boxAutoPlayVideo != null) {
            boxAutoPlayVideo.setDefaultTab();
            boxAutoPlayVideo.refreshTheme();
        }
    }

    public void removeItem(int position) {
        if (position < 0 || position >= articles.size())
            return;
        articles.remove(position);
        notifyItemRemoved(position);
    }

    public void setListAds(List<Object> listAds) {
        this.listAds = listAds;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setThumbnailVideoListener(ThumbnailVideoListener thumbnailVideoListener) {
        this.thumbnailVideoListener = thumbnailVideoListener;
    }

    /**
     * Unlike ChangedDataLoad, this refills the existing list object in place, so a holder of the
     * list from getArticles sees the new contents.
     */
    public void updateData(ArrayList<Article> list) {
        if (list == null) return;
        articles.clear();
        articles.addAll(list);
        notifyDataSetChanged();
        dropBoundViews();
    }

    // Rows were built for the old list, so they are dropped instead of pooled under their position.
    private void dropBoundViews() {
        if (recyclerView == null) return;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (viewHolder != null) viewHolder.setIsRecyclable(false);
        }
        recyclerView.getRecycledViewPool().clear();
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        try {
            // the view type is the item position
            if (viewType >= 0 && viewType < articles.size()) {
                final Article article = articles.get(viewType);
                ArticleItemView articleItemView;
                if (article.cellTag != null) {
                    switch (article.cellTag.id) {
                        case 417:
                        case 464:
                            // Cell tags 417 and 464 both build an auto-play box, stretched to
                            // screen width when it already carries FrameLayout params.
                            boxAutoPlayVideo = new BoxAutoPlayVideo(context);
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) boxAutoPlayVideo.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.width = (int) AppUtils.getScreenWidth();
                            }
                            return new ArticleViewHolder((RecyclerView) parent, boxAutoPlayVideo);
                        case 424:
                            DfpView dfpView;
                            // Takes the next cached ad when one exists at countAds. E.g. with 2
                            // cached and countAds 0, entry 0 is used, loadAdvertisement(2)
                            // preloads a third, and countAds becomes 1. Otherwise a new empty
                            // DfpView is made.
                            if (listAds != null && listAds.size() > 0 && listAds.size() > countAds) {
                                dfpView = (DfpView) listAds.get(countAds);
                                // keep preloading ads until six are cached
                                if (listAds.size() < 6) loadAdvertisement(listAds.size());
                            } else {
                                dfpView = new DfpView(context);
                            }

                            DfpBanner dfpBanner = dfpView.getDfpBanner();
                            AdBoxDfpView adBoxDfpView = new AdBoxDfpView(context, dfpView);
                            RecyclerView.LayoutParams layoutParamsAds = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParamsAds.topMargin = AppUtils.px2dp(12);
                            adBoxDfpView.setLayoutParams(layoutParamsAds);
                            // A view whose banner is already present is attached as it is. A view
                            // without one, such as a new view, triggers a load for this category
                            // and article.
                            if (dfpBanner != null) {
                                adBoxDfpView.applyAdView(dfpView);
                            } else {
                                adBoxDfpView.loadAdDfp(context, category, article);
                            }
                            // Advanced on both paths, so a newly made view also uses up one cursor
                            // slot.
                            countAds++;
                            return new ArticleViewHolder((RecyclerView) parent, adBoxDfpView);
                        case 440: {
                            ItemViewInfoNewsroomBottom infoNewsroomBottom = new ItemViewInfoNewsroomBottom(context,
                                    false, false);
                            return new ArticleViewHolder((RecyclerView) parent, infoNewsroomBottom);
                        }
                        // Tags 414 and 412 show fixed message rows with different texts and need
                        // no binding later.
                        case 414: {
                            MessageView blockView = new MessageView(context, "R\u1ea5t ti\u1ebfc, n\u1ed9i dung kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c.\nVui l\u00f2ng ki\u1ec3m tra k\u1ebft n\u1ed1i m\u1ea1ng ho\u1eb7c th\u1eed l\u1ea1i.");
                            return new ArticleViewHolder((RecyclerView) parent, blockView);
                        }
                        case 412: {
                            MessageView blockView = new MessageView(context, "R\u1ea5t ti\u1ebfc, \u0110ang kh\u00f4ng c\u00f3 k\u1ebft n\u1ed1i m\u1ea1ng.");
                            return new ArticleViewHolder((RecyclerView) parent, blockView);
                        }
                    }
                }
                // Any other article, including one whose tag id matches no case, gets the standard
                // article row.
                articleItemView = new ArticleItemView(context, article);
                if (this.thumbnailVideoListener != null)
                    articleItemView.setThumbnailVideoListener(this.thumbnailVideoListener);
                articleItemView.setArticles(articles);
                articleItemView.setCategory(category);
                articleItemView.setFromSource("Folder-Video");
                articleItemView.setUpViews(new ItemTypeDetector() {
                    @Override
                    public ArticleItemType getType() {
                        // Picks the VIDEO layout only when the article has at most one video, is
                        // not live, and its auto-play video is missing or has a playType other
                        // than 1; every other case gets BIG_THUMBNAIL.
                        Video video = article.getVideoAutoPlay();
                        if (article.getVideoSize() <= 1 && !article.isLive() && (video == null || video.playType != 1))
                            return ArticleItemType.VIDEO;
                        else
                            return ArticleItemType.BIG_THUMBNAIL;
                    }
                });
                articleItemView.setRecyclerView(recyclerView);
                // The context must be an Activity here; otherwise the cast throws and the catch
                // below returns an empty row. Only the last position gets extra bottom padding
                // equal to the navigation bar height; e.g. in a 10-item list only viewType 9 is
                // padded.
                if (DeviceUtils.hasSoftKeys((Activity) context))
                    articleItemView.setPadding(articleItemView.getPaddingLeft(), articleItemView.getPaddingTop(), articleItemView.getPaddingRight(), articleItemView.getPaddingBottom() + (((viewType == getItemCount() - 1) ? DeviceUtils.getNavigationBarHeight((Activity) context) : 0)));
                return new ArticleViewHolder(null, articleItemView);
            } else {
                // A position outside the list, or any failure while building, yields an empty View
                // so the RecyclerView still gets a holder.
                return new ArticleViewHolder(recyclerView, new View(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArticleViewHolder(recyclerView, new View(context));
        }
    }

    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        try {
            // Ad, auto-play, footer and message rows are fully set up in onCreateViewHolder, so
            // binding only reloads ArticleItemView rows.
            if (position < 0 || position >= articles.size())
                return;

            final Article article = articles.get(position);
            if (article == null) return;

            if (holder.itemView instanceof ArticleItemView) {
                ((ArticleItemView) holder.itemView).load(recyclerView, article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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

    @Override
    public void onViewDetachedFromWindow(ArticleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            if (videoPlayer == null)
                return;
            // Only a playing player is paused and switched back to its thumbnail, so rows that
            // leave the window stop playback.
            if (videoPlayer.isPlaying()) {
                videoPlayer.pause();
                videoPlayer.showThumbnail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewRecycled(ArticleViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            // Paused whatever its state. The row's Glide requests are then cleared so that a late
            // image load does not land on a reused view.
            if (videoPlayer != null)
                videoPlayer.pause();

            if (holder.itemView != null && holder.itemView.getContext() != null) {
                Glide.with(holder.itemView.getContext()).clear(holder.itemView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
