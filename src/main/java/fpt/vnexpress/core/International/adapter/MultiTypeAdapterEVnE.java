/*
 * Feeds a RecyclerView of mixed rows from one list of Article objects: a row with a title becomes
 * an article item view, and a titleless row is turned by its cellTag id into a banner, ad box,
 * message, box or empty view. Each position is its own view type, so onCreateViewHolder reads the
 * article at that index and builds a view for that row alone. onBindViewHolder then only calls
 * load on views that are ArticleItemView or ItemListener. Listeners, source name and categories
 * are handed to views only as they are built, so they must be set before rows are created. The
 * reload methods act on the last box of each kind, which is kept in a field.
 */
package fpt.vnexpress.core.International.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.International.item.BoxHomeVneGOEVNE;
import fpt.vnexpress.core.International.view.FeedbackBoxEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.model.AdBehavior;
import fpt.vnexpress.core.eclick.model.BannerType;
import fpt.vnexpress.core.eclick.model.type.RegionSite;
import fpt.vnexpress.core.eclick.view.BannerView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.item.view.ArticleLoadingView;
import fpt.vnexpress.core.item.view.BannerWebview;
import fpt.vnexpress.core.item.view.BoxListCatesFollowOther;
import fpt.vnexpress.core.item.view.BoxSuggestNotificationAllow;
import fpt.vnexpress.core.item.view.EventBannerView;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.item.view.PerspectiveView;
import fpt.vnexpress.core.item.view.UpdateAppView;
import fpt.vnexpress.core.item.view.ViewTitleBoxTwoLine;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.FavoriteItemListener;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.listener.MyNewsItemListener;
import fpt.vnexpress.core.listener.WebviewEventListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapterEVnE extends RecyclerView.Adapter<ArticleViewHolderEVnE> {
    private Context context;
    private RecyclerView recyclerView;
    private List<Object> listAds;
    private ArrayList<Article> articles;
    private Category category;
    /**
     * Starts empty rather than null, so the equals checks on it in onCreateViewHolder work until
     * setFromSource is called; it is passed to each article view and also decides message sizing
     * and a banner margin.
     */
    private String fromSource = "";
    /**
     * Each of these view fields keeps only the last view of its kind built in onCreateViewHolder,
     * and the reload methods below act on that one instance, not on any built earlier.
     */
    private PerspectiveView perspectiveView;
    private EventBannerView eventBannerView;
    private BannerView bannerView;
    private WebviewEventListener webviewEventListener;
    private MyNewsItemListener listener;
    private FavoriteItemListener listenerFavorite;
    private BoxSuggestNotificationAllow suggestNotificationAllow;
    private ItemViewInfoNewsroomBottom infoNewsroomBottom;
    private BoxHomeVneGOEVNE boxVideoHomeEVnE;
    /**
     * When above zero, onCreateViewHolder stamps it into the article's position field and then
     * increments it; a value of 5 gives the next two rows built positions 5 and 6, while zero or
     * less leaves positions alone.
     */
    private int lastVisibleItem;
    /**
     * Category for the DFP ad box of cell 424; when null, the adapter's category is used instead.
     */
    private Category dfpCategory;
    private int countAds = 0;
    private LaterReadActivityListener laterReadActivityListener;
    private CallBackPodcast callBackPodcast;

    /**
     * Keeps the caller's list by reference, not a copy. setHasStableIds has to run here, before
     * the adapter is attached, because RecyclerView refuses that change once observers are
     * registered.
     */
    public MultiTypeAdapterEVnE(Context context, Category category, ArrayList<Article> articles,
                                FavoriteItemListener listenerFavorite) {
        this.listenerFavorite = listenerFavorite;
        this.articles = articles;
        this.category = category;
        this.context = context;
        setHasStableIds(true);
    }

    /**
     * Rebuilds the list, keeping every article that lacks a cellTag or a title and dropping the
     * rest whose cellTag id is 402 or 403; for [title with tag 402, title with tag 10, no tag] it
     * keeps the last two.
     */
    private void getListArticles(ArrayList<Article> articles) {
        this.articles = new ArrayList<>();
        for (int i = 0; i < articles.size(); i++) {
            if (articles.get(i).cellTag == null || articles.get(i).title == null) {
                this.articles.add(articles.get(i));
            } else if (articles.get(i).cellTag != null || articles.get(i).title != null) {
                if (articles.get(i).cellTag.id != 402 && articles.get(i).cellTag.id != 403) {
                    this.articles.add(articles.get(i));
                }
            }
        }

    }

    /**
     * With neither a favorite nor a my-news listener, a 427 title box gets a null listener and a
     * 423 cell always becomes an empty view.
     */
    public MultiTypeAdapterEVnE(Context context, Category category, ArrayList<Article> articles) {
        this.articles = articles;
        this.category = category;
        this.context = context;
        setHasStableIds(true);
    }

    /**
     * With a MyNewsItemListener, cell 423 can show the follow box once categories have been
     * chosen.
     */
    public MultiTypeAdapterEVnE(Context context, Category category, ArrayList<Article> articles,
                                MyNewsItemListener listener) {
        this.listener = listener;
        this.articles = articles;
        this.category = category;
        this.context = context;
        setHasStableIds(true);
    }

    /**
     * Only delegates to the superclass; the ids themselves come from getItemId.
     */
    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    /**
     * For article id 7 at position 3 the id is 7 << 32 | 3 = 30064771075, with the position
     * filling the low 32 bits.
     */
    @Override
    public long getItemId(int position) {
        // The id pairs the article id with the position (the view type), so a holder is kept for a
        // row only while the same article stays there, and special rows sharing an article id
        // still get ids of their own.
        return ((long) articles.get(position).articleId << 32) | position;
    }

    /**
     * Replaces the list with a fresh copy of data, so later changes to data don't reach the
     * adapter, and redraws every row; a list obtained earlier from getArticles is no longer the
     * adapter's list after this.
     */
    public void ChangedDataAtPosition(ArrayList<Article> data, int position) {
        articles = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            articles.add(data.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Clears and refills the list in place, so a list passed into the constructor and returned by
     * getArticles is also changed. data is copied first, since a caller may pass that same list.
     */
    public void ChangedDataLoad(ArrayList<Article> data) {
        ArrayList<Article> loaded = new ArrayList<>(data);
        articles.clear();
        articles.addAll(loaded);
        // Every row is redrawn, since the whole contents may differ.
        notifyDataSetChanged();
    }

    /**
     * After this, views must not be created again, because every view is built from context.
     */
    public void destroy() {
        if (this.context != null) {
            this.context = null;
        }

        if (recyclerView != null) {
            recyclerView = null;
        }
    }

    /**
     * Returns the live list, not a copy; ChangedDataAtPosition and removeDataAtPosition swap in a
     * new list, so a reference taken before them goes stale.
     */
    public ArrayList<Article> getArticles() {
        return articles;
    }

    // Every position is its own view type, so onCreateViewHolder builds the view for that article
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // With a null list the RecyclerView shows nothing, so onCreateViewHolder and
        // onBindViewHolder, which index the list directly, are not reached.
        if (articles == null) {
            return 0;
        }
        return articles.size();
    }

    @Override
    public void onBindViewHolder(ArticleViewHolderEVnE holder, final int position) {
        try {
            // Out-of-range positions and null entries leave the view as it was built instead of
            // throwing.
            if (position < 0 || position >= articles.size()) {
                return;
            }
            Article model = articles.get(position);

            if (model == null) {
                return;
            }

            View view = holder.itemView;
            // ArticleItemView is checked first, so a view that is both uses that load; views of
            // neither type are not rebound.
            if (view instanceof ArticleItemView) {
                ((ArticleItemView) view).load(recyclerView, model);
            } else if (view instanceof ItemListener) {
                ((ItemListener) view).load(recyclerView, model);
            }
        } catch (Exception ex) {
            // A failure while loading is printed, not rethrown, so one bad row does not stop the
            // layout pass.
            ex.printStackTrace();
        }
    }

    @Override
    public ArticleViewHolderEVnE onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType equals the position (see getItemViewType), so it indexes the article directly.
        Article article = articles.get(viewType);
        if (this.lastVisibleItem > 0) {
            articles.get(viewType).position = lastVisibleItem++;
        }
        // A title marks a normal article row; only titleless rows reach the cellTag switch, and a
        // row with neither gets an empty View.
        if (article.title != null) {
            // Cell 401 becomes a PerspectiveView over the full list, and cell 517 an article view
            // fixed to the BIG_THUMBNAIL_SPECIAL_TOP layout instead of the type that setUpViews
            // works out itself.
            if (article.cellTag != null && (article.cellTag.id == 401 || article.cellTag.id == 517)) {
                int cellId = article.cellTag.id;
                if (cellId == 401) {
                    perspectiveView = new PerspectiveView(this.context);
                    perspectiveView.setArticles(this.articles);
                    view = perspectiveView;
                } else {
                    // The setters run before setUpViews and setRecyclerView after it, the same
                    // order as in the plain article branch below.
                    ArticleItemViewEVnE articleItemViewEVnE = new ArticleItemViewEVnE(this.context, article);
                    view = articleItemViewEVnE;
                    ((ArticleItemViewEVnE) view).setArticles(this.articles);
                    ((ArticleItemViewEVnE) view).setCategory(this.category);
                    ((ArticleItemViewEVnE) view).setFromSource(this.fromSource);
                    ((ArticleItemViewEVnE)view).setCallBackPodcast(this.callBackPodcast);
                    ((ArticleItemViewEVnE) view).setCallbackLaterReadActivityListener(this.laterReadActivityListener);
                    ((ArticleItemViewEVnE) view).setUpViews(new ItemTypeDetector() {
                        @Override
                        public ArticleItemType getType() {
                            return ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP;
                        }
                    });
                    ((ArticleItemViewEVnE) view).setRecyclerView(recyclerView);
                }
            } else {
                ArticleItemViewEVnE articleItemViewEVnE = new ArticleItemViewEVnE(this.context, article);
                view = articleItemViewEVnE;
                ((ArticleItemViewEVnE) view).setArticles(this.articles);
                ((ArticleItemViewEVnE) view).setCategory(this.category);
                ((ArticleItemViewEVnE) view).setFromSource(this.fromSource);
                ((ArticleItemViewEVnE)view).setCallBackPodcast(this.callBackPodcast);
                ((ArticleItemViewEVnE) view).setCallbackLaterReadActivityListener(this.laterReadActivityListener);
                ((ArticleItemViewEVnE) view).setUpViews();
                ((ArticleItemViewEVnE) view).setRecyclerView(this.recyclerView);
            }
        } else if (article.cellTag != null) {
            int cellIndex = article.cellTag.id;

            switch (cellIndex) {
                // Only the most recently built banner is kept in bannerView, so reloadBanerView
                // acts on that last instance; the listener callbacks below act on their own banner.
                case 3456789:
                    bannerView = new BannerView(this.context);
                    final BannerView banner = bannerView;
                    bannerView.setMinimumWidth((int) AppUtils.getScreenWidth());
                    // Height is width × 366 / 384, less px2dp(20.0); a width of 768 gives 732
                    // before the subtraction.
                    bannerView.setMinimumHeight((int) ((AppUtils.getScreenWidth() * 366.0 / 384.0)) -
                            AppUtils.px2dp(20.0));
                    // With no category, both the share url and the category id fall back to
                    // 1000000.
                    bannerView.setShareUrl(Category.getUrl(context,
                            category != null ? category.categoryId : 1000000));
                    bannerView.setCategoryId(category != null ? category.categoryId : 1000000);
                    // cellTag.data must hold a BannerType here, or the cast throws out of
                    // onCreateViewHolder.
                    bannerView.setBannerType((BannerType) article.cellTag.data);
                    // For the MoiNhat source the end line gets a left margin of px2dp(40.0); its
                    // layout params are taken as RelativeLayout params.
                    if (fromSource.equals("MoiNhat") &&
                            bannerView.getLineEnd() != null) {
                        RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) bannerView.getLineEnd()
                                .getLayoutParams();
                        if (layout != null) {
                            layout.leftMargin = AppUtils.px2dp(40.0);
                        }
                    }
                    // Success fades the banner in, error shows its default content, and a passback
                    // switches to the banner's own ad view; the first two run inside try, so a
                    // failed animation or load only prints.
                    bannerView.setAdListener(new AdBehavior() {

                        @Override
                        public void onSuccess() {
                            try {
                                AnimationManager.startFadeInAnimation(banner);
                                banner.hideLoading();
                                banner.setVisibility(View.VISIBLE);
                                banner.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError() {
                            try {
                                banner.hideLoading();
                                banner.setVisibility(View.VISIBLE);
                                banner.loadDefault();
                                banner.requestLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onPassBack(RegionSite zoneId) {
                            banner.hideLoading();
                            banner.activeAdView();
                        }
                    });
                    // Loading starts as soon as the view is built, before it is attached.
                    bannerView.loadAd();
                    view = bannerView;
                    break;
                case 427:
                    // The title box gets true as its flag only when the name equals that fixed
                    // text, so cellTag.name must not be null here.
                    view = new ViewTitleBoxTwoLine(this.context, article.cellTag.name,
                            article.cellTag.name.equals("Theo sở thích của bạn"), listenerFavorite);
                    break;
                case 402:
                    // The video box gets the whole list and this row's position field, which
                    // lastVisibleItem may just have set above.
                    boxVideoHomeEVnE = new BoxHomeVneGOEVNE(this.context, this.articles, article.position, this.callBackPodcast);
                    view = boxVideoHomeEVnE;
                    break;
                case 469:
                    suggestNotificationAllow = new BoxSuggestNotificationAllow(this.context, this.category, false);
                    view = suggestNotificationAllow;
                    break;
                case 440:
                    infoNewsroomBottom = new ItemViewInfoNewsroomBottom(this.context, false, false, true);
                    view = infoNewsroomBottom;
                    break;
                case 424:
                    DfpView builder = new DfpView(this.context);
                    AdBoxDfpView adBox = new AdBoxDfpView(this.context, builder, false);
                    adBox.setId(R.id.box_ads);
                    ViewGroup.MarginLayoutParams mlayout = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    mlayout.topMargin = AppUtils.px2dp(12.0);
                    adBox.setLayoutParams(mlayout);
                    // dfpCategory, when set through setDfpFolder, overrides the adapter's category
                    // for this ad.
                    adBox.loadAdDfpEVnE(this.context, this.dfpCategory == null ? this.category : this.dfpCategory, article);
                    view = adBox;
                    break;
                case 413:
                    view = new ArticleLoadingView(this.context);
                    break;
                case 411:
                    // cellTag.data must be an EventHolder, or the cast throws.
                    eventBannerView = new EventBannerView(this.context, (EventHolder) article.cellTag.data, true);
                    view = eventBannerView;
                    break;
                case 516:
                    // cellTag.data must be a non-null Boolean because it is unboxed; the next flag
                    // is true only for an article whose position field is 0.
                    view = new BannerWebview(this.context, article.cellTag.name, (Boolean) article.cellTag.data,
                            article.position == 0, webviewEventListener);
                    break;
                case 412:
                    // For the NorbeZa source the message view is sized to half of the screen height
                    // less a fixed margin, centring it in the list.
                    if (fromSource != null && !fromSource.equals("") && fromSource.equals("NorbeZa")) {
                        // The height is (screen height − px2dp(100.0)) / 2, with the cast before
                        // the division; a height of 1921 and a margin of 300 give 1621 / 2 = 810.
                        view = new MessageView(this.context, "Failed to load content. \nNo internet " +
                                "connection.");
                        ((MessageView) view).setHeightView((int) (AppUtils.getScreenHeight() - AppUtils.px2dp(100.0)) / 2);
                    } else
                        view = new MessageView(this.context, "Failed to load content. \nNo " +
                                "internet connection.");
                    break;
                case 414:
                    view = new MessageView(this.context, "Failed to load content.\nPlease check your internet connection or try again.");
                    // Like case 412, this checks fromSource for null first, since setFromSource
                    // can store null.
                    if (fromSource != null && !fromSource.equals("") && fromSource.equals("NorbeZa")) {
                        ((MessageView) view).setHeightView((int) (AppUtils.getScreenHeight() - AppUtils.px2dp(100.0)) / 2);
                    }
                    break;
                case 422:
                    view = new UpdateAppView(this.context);
                    break;
                case 423:

                    ArrayList<Category> cateFirst = new ArrayList<>();
                    // cateSelected holds the chosen category ids; when it is empty the row stays
                    // an empty View, even though the filtered list is still built.
                    int[] cateSelected = CategoryUtils.getCategoryIdMyNews(context);
                    ArrayList<Category> cate = Category.getDefaults(this.context);
                    // Leave these special categories out of the follow list
                    for (int i = 0; i < cate.size(); i++) {
                        if (cate.get(i).categoryId != 1003450 &&
                                cate.get(i).categoryId != 1003834 &&
                                cate.get(i).categoryId != 2222222 &&
                                cate.get(i).categoryId != 1111111
                                && cate.get(i).categoryId != 1003794) {
                            cateFirst.add(cate.get(i));
                        }
                    }
                    view = (this.listener == null || cateSelected.length <= 0) ?
                            new View(this.context) :
                            new BoxListCatesFollowOther(this.context, cateFirst, this.category, this.listener);
                    break;
                case 460:
                    view = new FeedbackBoxEVnE(this.context);
                    break;
                default:
                    // An unknown cell id gives an empty View, so the row shows nothing.
                    view = new View(this.context);
                    break;
            }
        } else {
            view = new View(this.context);
        }
        // A view is built for one article and cell (load does not change either), so a pooled
        // holder of this view type would show the old row once another article takes the
        // position. Holders of the type are therefore not pooled, and such a row is built again.
        ((RecyclerView) parent).getRecycledViewPool().setMaxRecycledViews(viewType, 0);
        return new ArticleViewHolderEVnE((RecyclerView) parent, view);
    }

    @Override
    public void onViewDetachedFromWindow(ArticleViewHolderEVnE holder) {
        try {
            // A row leaving the screen pauses its playing video and shows the thumbnail again, so
            // playback does not go on off screen; a holder without a player is skipped.
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            if (videoPlayer != null) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    videoPlayer.showThumbnail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The super call runs even when pausing threw, since the catch only prints.
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Views built earlier got the old value at creation, though load receives the current one on
     * each bind.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

    }

    /**
     * data must already lack the removed row, being one shorter than the old list at that
     * position, because only that single removal is announced before the list is swapped for a
     * copy of data.
     */
    public void removeDataAtPosition(ArrayList<Article> data, final int
            position) {
        articles = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            articles.add(data.get(i));
        }
        notifyItemRemoved(position);
    }

    /**
     * Acts only on the last box built, and does nothing if none has been built yet.
     */
    public void reloadThemeBoxSuggestNotification() {
        if (suggestNotificationAllow != null) {
            suggestNotificationAllow.refreshTheme();
        }
    }

    /**
     * Like the method above, only the last newsroom box built is reloaded.
     */
    public void reloadThemeBoxInfoBottom() {
        if (infoNewsroomBottom != null) {
            infoNewsroomBottom.reloadLayout();
        }
    }

    /**
     * Affects only rows created after this call.
     */
    public void setLastVisibleItem(int lastVisibleItem) {
        this.lastVisibleItem = lastVisibleItem;
    }

    /**
     * May store null; cases 412 and 414 check for it before comparing.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setWebviewEventListener(WebviewEventListener webviewEventListener) {
        this.webviewEventListener = webviewEventListener;
    }

    public void setListAds(List<Object> listAds) {
        this.listAds = listAds;
    }

    public void setCallbackLaterRead(
            LaterReadActivityListener laterReadActivityListener) {
        this.laterReadActivityListener = laterReadActivityListener;
    }

    /**
     * Read only by the 424 ad box, and only for rows created afterwards.
     */
    public void setDfpFolder(Category cate) {
        this.dfpCategory = cate;
    }

    /**
     * Reloads the ad of the last banner built; earlier banners are not reloaded.
     */
    public void reloadBanerView() {
        if (bannerView != null) {
            bannerView.loadAd();
        }
    }

    /**
     * Loads the last event banner built again, passing null for both arguments.
     */
    public void reloadEventBanerView() {
        if (eventBannerView != null) {
            eventBannerView.load(null, null);
        }
    }

    /**
     * Refreshes only the video box kept in boxVideoHomeEVnE, which is the last one built.
     */
    public void reloadThemeBoxVideoEVnE() {
        if (boxVideoHomeEVnE != null) {
            boxVideoHomeEVnE.refreshTheme();
        }
    }

    /**
     * Handed to article views and the video box as they are built, so it must be set before rows
     * are created.
     */
    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }
}
