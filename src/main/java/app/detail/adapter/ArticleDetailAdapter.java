/*
 * Supplies a RecyclerView with one view per parsed article element, building ad slots,
 * related-article boxes, the comment web view and plain content blocks. Because getItemViewType
 * returns the position, onCreateViewHolder receives the position as its view type and picks the
 * view from the element stored there, so a holder is only ever rebound to the position it was
 * built for. Inline ad slots draw on a shared list of prepared ad views through the running
 * dfpIndex counter, or fall back to a new view with an in-read request. Binding goes to the
 * holder, detaching pauses a playing video, and the host fragment supplies context, category and
 * async ad loading.
 */
package app.detail.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.box.ArticleActionBar;
import app.article.box.PremiumBoxView;
import app.article.box.ArticleCardRowView;
import app.article.box.ArticleHeaderView;
import app.article.box.ArticleThumbnailView;
import app.article.box.AuthorBoxView;
import app.article.box.BoxView;
import app.article.box.CategoryMoreView;
import app.article.box.CommentWebView;
import app.article.box.CompactArticleHeaderView;
import app.article.box.RelatedCategoryView;
import app.article.box.HtmlContentView;
import app.article.box.RecommendBox;
import app.article.box.RegisterWallView;
import app.article.box.RelatedArticlesView;
import app.article.box.SameArticlesView;
import app.article.box.SpacerView;
import app.article.box.TopicBoxView;
import app.article.box.VideoPlaylistView;
import related.ui.ArticleListView;
import app.article.parse.ArticleElement;
import app.article.parse.ContentViewHolder;
import app.article.widget2.AdPlaceholder;
import app.article.widget2.ArticleSummaryView;
import app.article.widget2.AuthorHintView;
import app.article.detail.ArticleDetailHost;
import app.gallery.PhotoSlider;
import fpt.vnexpress.core.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.adapter.model.ItemTypeDetectorDetail;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.view.BannerView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.item.model.ArticleItemTypeDetail;
import fpt.vnexpress.core.item.view.ArticleItemViewDetail;
import fpt.vnexpress.core.item.view.EventBannerView;
import fpt.vnexpress.core.item.view.FeedbackBox;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.SendPostConfidential;
import fpt.vnexpress.core.item.view.UpdateAppView;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.taboola.TaboolaAdView;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.BoxLoadingMore;
import fpt.vnexpress.core.config.model.DisplayConfig;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailAdapter extends RecyclerView.Adapter {

    /**
     * Taken from the host fragment at construction and passed to the action bar and register wall
     * views.
     */
    private ActivityArticleDetail activity;
    private Article article;
    /**
     * Parsed ArticleElement objects; an index here is both the adapter position and the view type.
     */
    private ArrayList items;
    private BannerView bannerView;
    /**
     * Kept so refreshLayout can reload the newsroom block before the data set is redrawn.
     */
    private ItemViewInfoNewsroomBottom newsroomBottomView;

    /**
     * A single comment view that is moved into whichever holder is built for the comment element,
     * or created there if none was supplied.
     */
    private CommentWebView commentView;
    /**
     * Ad views prepared by the caller, picked by dfpIndex as inline ad slots are created.
     */
    private List dfpViews;
    /**
     * Counts inline ad slots created so far; it is only ever raised, so each new slot takes the
     * next prepared ad view.
     */
    private int dfpIndex = 0;
    private ArticleDetailHost fragment;
    /**
     * Read inside the premium box's item type callback, not when the view is created.
     */
    private ArrayList premiumArticles;
    private boolean enabled = false;
    private CallBackPodcast podcastCallBack;

    /**
     * The fragment is dereferenced right away for its activity, so it must not be null here.
     */
    public ArticleDetailAdapter(ArticleDetailHost fragment, Article article, ArrayList elements, CommentWebView commentView, List dfpViews) {
        this.fragment = fragment;
        this.activity = fragment.getDetailActivity();
        this.article = article;
        this.items = elements;
        this.commentView = commentView;
        this.dfpViews = dfpViews;
    }

    /**
     * Configures an in-read ad for the category and asks the fragment to load it. It returns with
     * the view untouched when there is no ad core, no in-read config for the category, or
     * checkInsertAds rejects the config text.
     */
    private synchronized void loadInReadBanner(final Context context, final DfpView view, int categoryId, final Article article) {
        DfpCore dfpCore = DfpCore.getInstance(context);
        if (dfpCore == null) return;
        final DfpBanner dfpData = dfpCore.getInReadOneAd(categoryId);

        boolean isAllowToLoadAds = false;
        if (dfpData != null) {
            isAllowToLoadAds = AdsUtils.checkInsertAds(context, dfpData.text, true);
        }

        if (!isAllowToLoadAds) {
            return;
        }

        // Marked as not loaded until the listener's onAdLoaded flips it back to true.
        view.setLoad(false);
        view.setDfpBannerAds(dfpData);
        // The size is picked at random from those the banner config offers.
        view.setAdSize(dfpData.getRandomSize());
        view.getAdView().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onAdLoaded() {
                LogUtils.error("setAdListener", "onAdLoaded");
                view.setLoad(true);
            }
        });
        if(fragment!=null)
            fragment.loadAdAsync(view, dfpData, article);
    }

    /**
     * Positions past the end of the list are ignored, and any exception while binding is printed
     * so the list keeps rendering the other items.
     */
    public void bindItem(ContentViewHolder holder, int position) {
        try {
            if (position >= items.size()) return;
            holder.bind(this, (ArticleElement) items.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Since getItemViewType returns the position, the view type is the index of the element to
        // build.
        final int currentPosition = viewType;
        ArticleElement articleElement = (ArticleElement) items.get(currentPosition);
        final ContentViewHolder holder;
        // Branches are tried in order and the first match wins, so the cssClass checks take
        // precedence over the marker-element comparisons below.
        if (articleElement.cssClass != null && articleElement.cssClass.contains("block_tinlienquan_tem")) {
            ArticleCardRowView articleCardRowView = new ArticleCardRowView(fragment);
            articleCardRowView.setElement(articleElement);
            holder = new ContentViewHolder(articleCardRowView);
        } else if (articleElement.cssClass != null && articleElement.cssClass.contains("list_link")) {
            holder = new ContentViewHolder(new RelatedArticlesView(fragment,article.listArticleLink,article));
        } else if (articleElement.cssClass != null && articleElement.cssClass.contains("slide_new")) {
            PhotoSlider newSlider = new PhotoSlider(fragment.getContext());
            newSlider.setArticle(article);
            holder = new ContentViewHolder(newSlider);
        } else if (articleElement.eventHolder != null) {
            EventBannerView eventBannerView =
                    new EventBannerView(fragment.getContext(), articleElement.eventHolder, false);
            holder = new ContentViewHolder(eventBannerView);
        } else if (articleElement.equals(ArticleElement.adPlaceholder)) {
            holder = new ContentViewHolder(new AdPlaceholder(fragment.getContext(), false));
        } else if (articleElement.equals(ArticleElement.adPlaceholderAlt)) {
            holder = new ContentViewHolder(new AdPlaceholder(fragment.getContext(), true));
        } else if (articleElement.equals(ArticleElement.header)) {
            holder = new ContentViewHolder(new ArticleHeaderView(fragment, article));
        } else if (articleElement.equals(ArticleElement.compactHeader)) {
            holder = new ContentViewHolder(new CompactArticleHeaderView(fragment, article));
        } else if (articleElement.equals(ArticleElement.videoPlaylist)) {
            holder = new ContentViewHolder(new VideoPlaylistView(fragment, article, article.video));
        } else if (articleElement.equals(ArticleElement.authorHint)) {
            holder = new ContentViewHolder(new AuthorHintView(fragment, article.listObject.getFullAuthor()));
        } else if (articleElement.equals(ArticleElement.taboola)) {

            TaboolaAdView taboolaAdView = new TaboolaAdView(parent.getContext());
            taboolaAdView.loadAdTaboola(article);
            holder = new ContentViewHolder(taboolaAdView);
        } else if (articleElement.equals(ArticleElement.inlineAd)) {
            // Skips ahead in the prepared list for the first two articles: at article position 0
            // an index of 0 or 1 becomes 2, and at position 1 an index of 1 becomes 2. For
            // example, at position 0 the first inline slot uses prepared view 2, and the next slot
            // uses view 3.
            if (fragment.getArticlePosition() == 0 && dfpIndex < 2) {
                dfpIndex = 2;
            } else if (fragment.getArticlePosition() == 1 && dfpIndex == 1) {
                dfpIndex = 2;
            }

            DfpView dfpView;
            boolean adRequested = false;
            // Reuses a prepared view when the list holds one at dfpIndex; otherwise a fresh view
            // is made.
            if (dfpViews != null && dfpViews.size() > 0 && dfpViews.size() > dfpIndex) {
                dfpView = (DfpView) dfpViews.get(dfpIndex);
            } else {
                dfpView = new DfpView(parent.getContext());
                // Only a fresh view for the very first slot (index 0) requests an in-read ad here.
                if (dfpIndex == 0) {
                    // Looks the category up by the article's original category id, falling back to
                    // the fragment's own category.
                    Category myCategory = Category.getCategoryFromCategoryID(fragment.getContext(), article.originalCate);
                    if (myCategory == null) myCategory = fragment.resolveCategory();

                    // No ad when the article blocks ads, is a special view-app page, or no category can
                    // be resolved.
                    if (!article.isBlockAds() && article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id && myCategory != null) {
                        int categoryId = myCategory.categoryId;
                        // For category 1003834 the top-level id of the article's original category
                        // is used for the ad request instead.
                        if (categoryId == 1003834) {
                            categoryId = Category.getTopLevelId(parent.getContext(), article.originalCate);
                        }
                        //Load ads
                        loadInReadBanner(parent.getContext(), dfpView, categoryId, article);
                        // Set once the in-read request is made so the same view is not loaded a
                        // second time below.
                        adRequested = true;
                    }
                }
            }
            DfpBanner banner = dfpView.getDfpBanner();
            BoxView boxView = new BoxView(fragment, banner, dfpView);
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT);
            // Margins are set on the box so ad slots stand apart from the text around them.
            layoutParams.topMargin = AppUtils.px2dp(12);
            layoutParams.bottomMargin = AppUtils.px2dp(16);
            boxView.setLayoutParams(layoutParams);
            // Without banner data the box is created but gets no ad content and nothing is loaded.
            if (banner != null) {
                boxView.addAdToContainer(fragment.getArticle(), dfpView);
                if (!adRequested) fragment.loadAdAsync(dfpView, banner, fragment.getArticle());
            }
            // Advanced for every inline slot, whether it used a prepared or a fresh view.
            dfpIndex++;
            holder = new ContentViewHolder(boxView);
            holder.setAdConfig(fragment);
        } else if (articleElement.equals(ArticleElement.topBanner)) {
            // Uses the same category lookup and fallback as the inline slots.
            Category myCategory = Category.getCategoryFromCategoryID(fragment.getContext(), article.originalCate);
            if (myCategory == null) myCategory = fragment.resolveCategory();

            FrameLayout placeHolderLayout = new FrameLayout(fragment.getContext());
            // The container gets a fixed id, so it can be found by that id elsewhere.
            placeHolderLayout.setId(R.id.topBannerContainer);


            // A top banner is shown only when a category resolves, the ad core returns top banner
            // config for it and checkInsertAds accepts the config text.
            boolean isAllowToLoadAds = false;
            DfpBanner dfpBanner = null;
            if (myCategory != null) {
                DfpCore dfpCore = DfpCore.getInstance(fragment.getContext());
                if (dfpCore != null) {
                    dfpBanner = dfpCore.getTopBannerAds(myCategory.categoryId);
                }
                if (dfpBanner != null) {
                    isAllowToLoadAds = AdsUtils.checkInsertAds(fragment.getContext(), dfpBanner.text, true);
                }
            }

            if (isAllowToLoadAds) {
                DfpView adView = new DfpView(fragment.getContext());
                // Height is the screen width times px2dp(207) divided by px2dp(414); for example
                // with a width of 1080 and px2dp returning 621 and 1242, the height is
                // 1080*621/1242 = 540, half the width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenWidth() * AppUtils.px2dp(207)) / AppUtils.px2dp(414));
                layoutParams.gravity = Gravity.CENTER;
                placeHolderLayout.setLayoutParams(layoutParams);
                adView.setDfpBannerAds(dfpBanner);
                placeHolderLayout.addView(adView);
            } else {
                // With no banner the container keeps a small minimum height of 4 instead of
                // collapsing entirely.
                placeHolderLayout.setMinimumHeight(4);
            }
            holder = new ContentViewHolder(placeHolderLayout);
            holder.setAdConfig(fragment);
        } else if (articleElement.equals(ArticleElement.authorBox)) {
            holder = new ContentViewHolder(new AuthorBoxView(fragment, article.authorArticles));
        } else if (articleElement.equals(ArticleElement.updateApp)) {
            holder = new ContentViewHolder(new UpdateAppView(fragment.getContext()));
        } else if (articleElement.equals(ArticleElement.sendPost)) {
            holder = new ContentViewHolder(new SendPostConfidential(fragment.getContext(), fragment.getDetailActivity()));
        } else if (articleElement.equals(ArticleElement.actionBar)) {
            holder = new ContentViewHolder(new ArticleActionBar(fragment.getContext(),activity,article));
        } else if (articleElement.equals(ArticleElement.htmlContent)) {
            holder = new ContentViewHolder(new HtmlContentView(fragment.getContext(),articleElement));
        } else if (articleElement.equals(ArticleElement.summary)) {
            ArticleSummaryView summaryView = new ArticleSummaryView(fragment.getContext(), true);
            summaryView.setArticle(article);
            holder = new ContentViewHolder(summaryView);
        } else if (articleElement.equals(ArticleElement.comment)) {
            // A view can have only one parent, so an existing comment view is first detached from
            // its old parent; if none exists one is created and reloadOrCollapse is called.
            // Failures are printed and the holder is still built.
            try {
                if(commentView!=null) {
                    if (commentView.getParent() != null)
                        ((ViewGroup) commentView.getParent()).removeView(commentView);
                }
                else
                {
                    commentView = new CommentWebView(fragment, article);
                    commentView.reloadOrCollapse();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            params.setMargins(AppUtils.px2dp(20), AppUtils.px2dp(20), AppUtils.px2dp(20), 0);
            if(commentView!=null) {
                commentView.setLayoutParams(params);
                // Articles with zero comments keep the view in the list but give it a height of 0.
                if (article.totalComment == 0) commentView.getLayoutParams().height = 0;
            }
            holder = new ContentViewHolder(commentView);
        } else if (articleElement.elementId!=null&&(articleElement.elementId.equals("mostview_box_id")
        ||articleElement.elementId.equals("for_u_box_id")||articleElement.elementId.equals("same_box_id")
                ||articleElement.elementId.equals("premium_box_id"))) {
            // Boxes keyed by these element ids become an item list view when the element carries
            // an article; otherwise they fall through to the premium box or a related-category
            // view.
            if (articleElement.article != null) {
                final ArticleItemViewDetail articleItemViewDetail = new ArticleItemViewDetail(fragment.getContext(), articleElement.article);
                articleItemViewDetail.setCategory(fragment.resolveCategory());
                articleItemViewDetail.setUpViews(new ItemTypeDetectorDetail() {
                    @Override
                    public ArticleItemTypeDetail getType() {
                        // The callback sets the source label and article list for the box and
                        // returns the layout type for its items.
                        if (articleElement.elementId.equals("same_box_id")) {
                            articleItemViewDetail.setFromSource("Box-Same");
                            // Perspective articles and original category 1003450 use the
                            // perspective list and PER_THUMBNAIL; otherwise the same-articles list
                            // is used and the type depends on the element's own article.
                            if (article.isPerspective() || article.originalCate ==  1003450) {
                                articleItemViewDetail.setArticles(article.samePerspectiveArticles);
                                return ArticleItemTypeDetail.PER_THUMBNAIL;
                            } else {
                                articleItemViewDetail.setArticles(article.sameArticles);
                                if (articleElement.article != null && (articleElement.article.isPerspective() || articleElement.article.originalCate == 1003450)) {
                                    return ArticleItemTypeDetail.PER_THUMBNAIL;
                                } else {
                                    return ArticleItemTypeDetail.BIG_THUMBNAIL;
                                }

                            }
                        } else if (articleElement.elementId.equals("mostview_box_id")) {
                            articleItemViewDetail.setFromSource("Box-XemNhieuNhat");
                            articleItemViewDetail.setArticles(article.mostViewArticles);
                            return ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE_NUMBER;
                        } else if (articleElement.elementId.equals("premium_box_id")) {
                            articleItemViewDetail.setFromSource("Box-GoiYPremium");
                            if (premiumArticles != null) articleItemViewDetail.setArticles(premiumArticles);
                            // The element with order 0 gets the large special top layout, all
                            // later ones a small thumbnail.
                            if (articleElement.order == 0) {
                                return ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP;
                            } else {
                                return ArticleItemTypeDetail.SMALL_THUMBNAIL;
                            }

                        } else {
                            articleItemViewDetail.setFromSource("Box-DanhChoBan");
                            articleItemViewDetail.setArticles(article.recommendArticles);
                            return ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE;
                        }
                    }
                });
                holder = new ContentViewHolder(articleItemViewDetail);
            } else if (articleElement.equals(ArticleElement.articleBox)) {
                holder = new ContentViewHolder(new PremiumBoxView(fragment.getContext(), fragment, article));
            } else {
                holder = new ContentViewHolder(new RelatedCategoryView(fragment.getContext(), fragment, articleElement, article));
            }
        } else if (articleElement.elementId!=null&&(articleElement.elementId.equals("mostview_box_id_ads")
                ||articleElement.elementId.equals("same_box_id_ads"))) {
            // The field is overwritten on each such element, so it holds the last banner view
            // created.
            bannerView = new BannerView(fragment.getContext());
            // The banner is configured only when the element's style holder names a category.
            if (articleElement.styleHolder != null && articleElement.styleHolder.category != null) {
                bannerView.setPageName("page_detail");
                bannerView.settingBannerView(articleElement.styleHolder.category, articleElement.styleHolder.position,articleElement.styleHolder.type);
            }
            holder = new ContentViewHolder(bannerView);
        } else if (articleElement.equals(ArticleElement.recommended)) {
            holder = new ContentViewHolder(new RecommendBox(fragment, false, article));
        } else if (articleElement.equals(ArticleElement.categoryMore)) {
            holder = new ContentViewHolder(new CategoryMoreView(fragment.getContext(), fragment, article));
        } else if (articleElement.equals(ArticleElement.newsroomInfo)) {
            newsroomBottomView = new ItemViewInfoNewsroomBottom(fragment.getContext(), true,false);
            holder = new ContentViewHolder(newsroomBottomView);
        } else if (articleElement.equals(ArticleElement.topic)) {
            holder = new ContentViewHolder(new TopicBoxView(fragment, article.getTopic(), article));
        } else if (articleElement.equals(ArticleElement.loadingMore)) {
            BoxLoadingMore boxLoadingMore = new BoxLoadingMore(fragment.getContext());
            holder = new ContentViewHolder(boxLoadingMore);
        } else if (articleElement.equals(ArticleElement.articleList)) {
            // Original category 1003450 gets the compact list layout.
            boolean isCompact = article.originalCate == 1003450;
            holder = new ContentViewHolder(new ArticleListView(fragment, isCompact, article));
        } else if (articleElement.elementId!=null&&articleElement.elementId.trim().equals(article.articleId+"")
                && (!article.isViewApp() && !article.isFullWebView() || article.checkShowRegwall(fragment.getContext()))) {
            holder = new ContentViewHolder(new RegisterWallView(fragment.getContext(), articleElement, fragment,activity));
        } else if (articleElement.equals(ArticleElement.thumbnail)) {
            holder = new ContentViewHolder(new ArticleThumbnailView(fragment.getContext(),article));
        } else if (articleElement.equals(ArticleElement.sameArticles)) {
            holder = new ContentViewHolder(new SameArticlesView(fragment, true, article));
        } else if (articleElement.equals(ArticleElement.feedback)) {
            FeedbackBox feedbackBox = new FeedbackBox(fragment.getContext());
            String urlIn = "";
            if (article != null)
                urlIn = article.shareUrl;
            feedbackBox.setUrlArticle(urlIn);
            holder = new ContentViewHolder(feedbackBox);
        }
        else if (articleElement.elementId!=null&&articleElement.elementId.equals("69"))
        {
            holder = new ContentViewHolder(new SpacerView(fragment.getActivity(), articleElement));
        }
        else {
            // Any element not matched above builds its own holder.
            holder = articleElement.buildView(fragment);
        }
        View itemView = holder.itemView;
        // A TextView at the very first position gets px2dp(4) extra top padding on top of its own.
        if(itemView!=null&&itemView instanceof TextView&&currentPosition==0)
        {
            itemView.setPadding(itemView.getPaddingLeft(), holder.itemView.getPaddingTop() + AppUtils.px2dp(4), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
        }
        // Every holder gets the adapter's current article, whichever branch built it.
        holder.setArticle3(article);
        return holder;
    }

    /**
     * Pauses the holder's video player only if it is playing; failures are printed and ignored.
     */
    public void pauseVideoOnDetach(ContentViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        try {
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onViewRecycledItem(ContentViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Only views created after this call use the new article; views already built keep the one
     * they were given.
     */
    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Reloads the newsroom block first, then redraws every item through notifyDataSetChanged.
     */
    public void refreshLayout() {
        if (newsroomBottomView != null) {
            newsroomBottomView.reloadLayout();
        }
        notifyDataSetChanged();
    }

    public void setCommentView(CommentWebView commentView) {
        this.commentView = commentView;
    }

    public void setPremiumArticles(ArrayList premiumArticles) {
        this.premiumArticles = premiumArticles;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, matching the position-based view types.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving each position its own view type lets onCreateViewHolder read the element straight
        // from the view type, and keeps the recycled pool from handing one position's view to
        // another.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ContentViewHolder) holder, position);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        pauseVideoOnDetach((ContentViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        onViewRecycledItem((ContentViewHolder) holder);
    }

    public void setCallBackPodcast(CallBackPodcast podcastCallBack) {
        this.podcastCallBack = podcastCallBack;
    }
}
