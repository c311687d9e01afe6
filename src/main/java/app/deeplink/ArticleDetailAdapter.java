/*
 * Turns an article's list of parsed elements into RecyclerView rows, one row per element, with
 * each element type mapped to its own view class or to the element's own render call. Because
 * getItemViewType returns the position, onCreateViewHolder receives the position as the view type
 * and reads the element there, so each row gets its own holder built for that element. Shared
 * state ties calls together: dfpIndex advances through the supplied ad views as in-read ad rows
 * are created, and a single comment view is carried between rows. Binding then passes each element
 * to its holder, while detach and recycle calls pause video and defer to the base adapter.
 */
package app.deeplink;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article.ArticleHeaderView;
import app.article.ArticleListView;
import app.article.CommentWebView;
import app.article.DelayedSpacerView;
import app.article.DfpBannerItemView;
import app.article.InfoTextView;
import app.article.RegisterWallView;
import app.article.RelatedItemView;
import app.article.SameBoxCategoryView;
import app.article.TopicArticleListView;
import app.article.ViewMoreCategoryView;

import app.article2.ArticleElement;
import app.article2.CellViewHolder;

import app.article.box.ArticleActionBar;
import app.article.box.ArticleThumbnailView;

import app.article.widget.ArticleAuthorView;

import app.article.widget2.AdPlaceholder;
import app.article.widget2.ArticleSummaryView;

import fpt.vnexpress.core.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import fpt.vnexpress.core.International.adapter.ArticleItemViewDetailEVnE;
import fpt.vnexpress.core.International.view.FeedbackBoxEVnE;
import fpt.vnexpress.core.adapter.model.ItemTypeDetectorDetail;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.view.BannerView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.item.model.ArticleItemTypeDetail;
import fpt.vnexpress.core.item.view.EventBannerView;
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

/**
 * Builds the rows of an article detail page from its parsed elements.
 */
public class ArticleDetailAdapter extends RecyclerView.Adapter {

  /**
   * Row elements in display order; the list is kept by reference, so callers that change it must
   * notify the adapter.
   */
  private ArrayList items;
  private boolean enabled = false;
  /**
   * The one comment view placed into the comments row; it is reused on each creation of that row
   * and built lazily if none was given.
   */
  private CommentWebView commentBoxView;
  private ArticleDetailFragment fragment;

  /**
   * Index into dfpViews for the next in-read ad row; it rises by one for each such row created and
   * is never reset here.
   */
  private int dfpIndex = 0;
  private ActivityArticleDetailEVnE activity;
  /**
   * Prepared ad views, picked by dfpIndex; when the list runs short, a new view is made instead.
   */
  private List dfpViews;
  private BannerView bannerView;
  private Article article;
  private ItemViewInfoNewsroomBottom newsroomBottomView;
  private CallBackPodcast podcastCallback;

  /**
   * Takes the hosting activity from the fragment at once, so the fragment must already be attached
   * to its detail activity.
   */
  public ArticleDetailAdapter(ArticleDetailFragment frag, Article art, ArrayList items,
      CommentWebView commentWebView, List dfpHolders) {
    super();
    fragment = frag;
    activity = frag.getDetailActivity();
    article = art;
    this.items = items;
    commentBoxView = commentWebView;
    dfpViews = dfpHolders;
  }

  /**
   * Looks up the in-read ad for a category and, if the ad exists and passes the insertion check,
   * configures the view and asks the fragment to load it; otherwise the view stays without a
   * banner, and the caller sees null from getDfpBanner.
   */
  private synchronized void loadInReadOneAd(final Context context, final DfpView dfpView, final int categoryId, final Article article) {
    DfpCore dfpCore = DfpCore.getInstance(context);
    if (dfpCore != null) {
      DfpBanner dfpBanner = dfpCore.getInReadOneAd(categoryId);
      // A missing banner and a banner that fails the insertion check are treated the same way: no
      // ad is set.
      if (dfpBanner == null || !AdsUtils.checkInsertAds(context, dfpBanner.text, true)) {
        dfpBanner = null;
      }

      if (dfpBanner != null) {
        // Marks the view as not loaded until the listener reports success, so the load flag
        // reflects only the current request.
        dfpView.setLoad(false);
        dfpView.setDfpBannerAds(dfpBanner);
        dfpView.setAdSize(dfpBanner.getRandomSize());
        dfpView.getAdView().setAdListener(new AdListener() {
          @Override
          public void onAdLoaded() {
            LogUtils.error("setAdListener", "onAdLoaded");
            dfpView.setLoad(true);
          }


          @Override
          public void onAdClosed() {
          }

          @Override
          public void onAdFailedToLoad(LoadAdError adError) {
          }
        });
        // The request itself goes through the fragment, so with no fragment the view is configured
        // but never loaded.
        if (fragment != null) {
          fragment.loadAdAsync(dfpView, dfpBanner, article);
        }
      }
    }
  }

  /**
   * Fill data into cell for recycling.
   * @param holder The holder to fill in data
   * @param position The cell index.
   */
  public void bindItem(CellViewHolder holder, int position) {
    // Binding is best effort: a position past the end of the list is ignored, and any exception
    // thrown by a holder is printed rather than passed on.
    try {
      if (position >= items.size()) {
        return;
      }
      holder.bind(this, (ArticleElement) items.get(position));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public CellViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
    CellViewHolder holder;
    // viewType is the position (see getItemViewType), so this is the element the new row will
    // show; the checks below run in order and the first match wins.
    ArticleElement element = (ArticleElement) items.get(viewType);
    // Class-name checks use contains, so any element whose class includes this text becomes a
    // related-item row.
    if (element.cssClass != null && element.cssClass.contains("block_tinlienquan_tem")) {
      RelatedItemView relatedItemView = new RelatedItemView(fragment);
      relatedItemView.setElement(element);
      holder = new CellViewHolder(relatedItemView);
    } else if (element.eventHolder != null) {
      EventBannerView eventBannerView = new EventBannerView(fragment.getContext(), element.eventHolder, false);
      holder = new CellViewHolder(eventBannerView);
    } else if (element.cssClass != null && element.cssClass.contains("list_link")) {
      holder = new CellViewHolder(new ArticleListView(fragment, article.listArticleLink, article));
    } else if (element.equals(ArticleElement.blankNodePlaceholder)) {
      holder = new CellViewHolder(new AdPlaceholder(activity, false));
    } else if (element.equals(ArticleElement.blankNodePlaceholderAlternate)) {
      holder = new CellViewHolder(new AdPlaceholder(activity, true));
    } else if (element.equals(ArticleElement.blankNodeHeader)) {
      holder = new CellViewHolder(new ArticleHeaderView(fragment, article));
    } else if (element.equals(ArticleElement.blankNodeAuthor)) {
      holder = new CellViewHolder(new ArticleAuthorView(fragment, article.listObject.getFullAuthorEVnE()));
    } else if (element.equals(ArticleElement.blankNodeTaboola)) {
      TaboolaAdView taboolaAdView = new TaboolaAdView(parent.getContext());
      taboolaAdView.loadAdTaboola(article);
      holder = new CellViewHolder(taboolaAdView);
    } else if (element.equals(ArticleElement.blankNodeInReadAd)) {
      // If the fragment has not asked to scroll, the counter starts at 1, so the first prepared ad
      // view at index 0 is skipped and the fresh-view branch below never loads the category ad.
      if (!this.fragment.isScrollRequested() && dfpIndex < 1) {
        dfpIndex = 1;
      }

      DfpView dfpHolder;
      DfpBanner bannerInfo;
      boolean adRequested = false;
      // Example: with three prepared views and dfpIndex 1, view 1 is used; with one prepared view
      // and dfpIndex 1, a new empty view is made instead.
      if ((dfpViews != null && dfpViews.size() > 0) && dfpViews.size() > dfpIndex) {
        dfpHolder = (DfpView) dfpViews.get(dfpIndex);
      } else {
        dfpHolder = new DfpView(parent.getContext());
        // Only the first in-read slot, with no prepared view for it, requests the category ad;
        // later fresh views stay empty.
        if (dfpIndex == 0) {
          Category category = this.fragment.getCurrentCategory();
          // No ad is requested when the article blocks ads, uses the special in-app display mode,
          // or no current category is known.
          if (!article.isBlockAds() && article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id && category != null) {
            int categoryId = Category.getTopLevelId(parent.getContext(), category.categoryId);
            // For this one top-level category the ad category is taken from the article's original
            // category instead.
            if (categoryId == 1003834) {
              categoryId = Category.getTopLevelId(parent.getContext(), article.originalCate);
            }
            loadInReadOneAd(parent.getContext(), dfpHolder, categoryId, article);
            // Remembers that the request was already sent, so the fragment is not asked to load
            // the same view twice below.
            adRequested = true;
          }
        }
      }
      // Null when no ad was configured for this view; the row is still created, but applyDfp and
      // loading are skipped.
      bannerInfo = dfpHolder.getDfpBanner();

      DfpBannerItemView bannerItemView = new DfpBannerItemView(fragment, bannerInfo, dfpHolder);
      RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.topMargin = AppUtils.px2dp(12);
      params.bottomMargin = AppUtils.px2dp(16);
      bannerItemView.setLayoutParams(params);

      if (bannerInfo != null) {
        bannerItemView.applyDfp(this.fragment.getArticle(), dfpHolder);
        if (!adRequested) this.fragment.loadAdAsync(dfpHolder, bannerInfo, this.fragment.getArticle());
      }
      // Moves on to the next prepared view for the next in-read ad row.
      dfpIndex++;
      holder = new CellViewHolder(bannerItemView);
      holder.setListContext(fragment);
    } else if (element.equals(ArticleElement.blankNodeTopBanner)) {
      // Prefers the article's original category, then falls back to the fragment's current
      // category.
      Category category = Category.getCategoryEVnEById(fragment.getContext(), article.originalCate);
      if (category == null) {
        category = this.fragment.getCurrentCategory();
      }

      FrameLayout frameLayout = new FrameLayout(this.fragment.getContext());
      frameLayout.setId(R.id.topBannerContainer);
      DfpCore dfpCore;
      DfpBanner bannerInfo;
      // An ad view is added only when a category, ad core and top banner all exist and the banner
      // passes the insertion check.
      if (category != null && (dfpCore = DfpCore.getInstanceEVnE(fragment.getContext())) != null
          && (bannerInfo = dfpCore.getTopBannerAds(category.categoryId)) != null
          && AdsUtils.checkInsertAds(fragment.getContext(), bannerInfo.text, true)) {

        // Height follows screen width at a 207 to 414 ratio, using integer division; for example,
        // if px2dp returned its input, a 1080-pixel width would give 1080 times 207 divided by
        // 414, which is 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenWidth() * AppUtils.px2dp(207)) / AppUtils.px2dp(414));

        params.gravity = Gravity.CENTER;

        frameLayout.setLayoutParams(params);

        DfpView dfpHolder = new DfpView(fragment.getContext());
        dfpHolder.setDfpBannerAds(bannerInfo);
        frameLayout.addView(dfpHolder);
      } else {
        // Without an ad, the container stays a thin 4-pixel row so the slot keeps a place in the
        // list.
        frameLayout.setMinimumHeight(4);
      }
      holder = new CellViewHolder(frameLayout);
      holder.setListContext(fragment);
    } else if (element.equals(ArticleElement.blankNodeUpdateApp)) {
      holder = new CellViewHolder(new UpdateAppView(fragment.getContext()));
    } else if (element.equals(ArticleElement.blankNodeSendPost)) {
      holder = new CellViewHolder(new SendPostConfidential(fragment.getContext(), fragment.getDetailActivity()));
    } else if (element.equals(ArticleElement.blankNodeActionBar)) {
      holder = new CellViewHolder(new ArticleActionBar(fragment.getContext(), activity, article));
    } else if (element.equals(ArticleElement.blankNodeInfoText)) {
      holder = new CellViewHolder(new InfoTextView(fragment.getContext(), element));
    } else if (element.equals(ArticleElement.blankNodeSummary)) {
      ArticleSummaryView articleSummaryView = new ArticleSummaryView(fragment.getContext(), false);
      articleSummaryView.setArticle(article);
      holder = new CellViewHolder(articleSummaryView);
    } else if (element.equals(ArticleElement.blankNodeComments)) {
      try {
        // A View can have only one parent, so the reused comment view is removed from its previous
        // row before it goes into the new holder.
        if (commentBoxView != null) {
          if (commentBoxView.getParent() != null) {
            ((ViewGroup) commentBoxView.getParent()).removeView(commentBoxView);
          }
        } else {
          // Built only when none was supplied or set, and loadOrHide starts its content right
          // away.
          commentBoxView = new CommentWebView(fragment, article);
          commentBoxView.loadOrHide();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(AppUtils.px2dp(20), AppUtils.px2dp(20), AppUtils.px2dp(20), 0);
      if (commentBoxView != null) {
        commentBoxView.setLayoutParams(params);
        // With no comments, the row keeps its place but gets zero height.
        if (article.totalComment == 0) {
          commentBoxView.getLayoutParams().height = 0; // if comment 0 => hidden comment
        }
      }
      holder = new CellViewHolder(commentBoxView);
    }
    else if (element.componentId != null && (element.componentId.equals("mostview_box_id") || element.componentId.equals("same_box_id"))) {

      if (element.article != null) {
        final ArticleItemViewDetailEVnE articleView = new ArticleItemViewDetailEVnE(fragment.getContext(), element.article);
        articleView.setCategory(this.fragment.getCurrentCategory());
        // The view type is chosen lazily in this callback, which also sets the article list and
        // the source label for the box.
        articleView.setUpViews(new ItemTypeDetectorDetail() {
          @Override
          public ArticleItemTypeDetail getType() {
            if (element.componentId.equals("same_box_id")) {
              articleView.setFromSource("Box-Same");
              // The current article's own type picks the perspective list; otherwise the element's
              // article decides between the perspective and large-thumbnail layouts.
              if (article.isPerspective() || article.originalCate == 1003450) {
                articleView.setArticles(article.samePerspectiveArticles);
                return ArticleItemTypeDetail.PER_THUMBNAIL;
              } else {
                articleView.setArticles(article.sameArticles);
              }
              if (element.article != null && (element.article.isPerspective() || element.article.originalCate == 1003450)) {
                return ArticleItemTypeDetail.PER_THUMBNAIL;
              } else {
                return ArticleItemTypeDetail.BIG_THUMBNAIL;
              }
            } else if (element.componentId.equals("mostview_box_id")) {
              articleView.setFromSource("Box-XemNhieuNhat");
              articleView.setArticles(article.mostViewArticles);
              return ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE_NUMBER;
            } else {
              articleView.setFromSource("Box-DanhChoBan");
              articleView.setArticles(article.recommendArticles);
              return ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE;
            }
          }
        });
        holder = new CellViewHolder(articleView);

      } else {
        // Box elements with no article become a view-more row or a same-box category row.
        if (element.equals(ArticleElement.blankNodeViewMoreCategory)) {
          holder = new CellViewHolder(new ViewMoreCategoryView(fragment.getContext(), fragment, article));
        } else {
          holder = new CellViewHolder(new SameBoxCategoryView(fragment.getContext(), fragment, element, article));
        }
      }
    } else if (element.componentId != null && (element.componentId.equals("mostview_box_id_ads") || element.componentId.equals("same_box_id_ads"))) {
      // Only the most recently created banner is kept in the field; an element without style info
      // or a category gets a banner that is not configured.
      bannerView = new BannerView(this.fragment.getContext());
      if (element.styleInfo != null) {
        if (element.styleInfo.category != null) {
          bannerView.setPageName("page_detail");
          bannerView.settingBannerView(element.styleInfo.category, element.styleInfo.position, element.styleInfo.type);
        }
      }
      holder = new CellViewHolder(bannerView);
    } else if (element.equals(ArticleElement.blankNodeNewsroomInfo)) {
      newsroomBottomView = new ItemViewInfoNewsroomBottom(fragment.getContext(), true, false, true);
      holder = new CellViewHolder(newsroomBottomView);
    } else if (element.equals(ArticleElement.blankNodeTopic)) {
      holder = new CellViewHolder(new TopicArticleListView(fragment, article.getTopic(), article));
    } else if (element.equals(ArticleElement.blankNodeLoadingMore)) {
      BoxLoadingMore boxLoadingMore = new BoxLoadingMore(fragment.getContext());
      holder = new CellViewHolder(boxLoadingMore);

    } else if (element.componentId != null && element.componentId.trim().equals(article.articleId + "") && (!article.isViewApp() && !article.isFullWebView() || article.checkShowRegwall(fragment.getContext()))) {

      RegisterWallView registerWallView = new RegisterWallView(fragment.getContext(), element, fragment, activity);
      holder = new CellViewHolder(registerWallView);
    } else if (element.equals(ArticleElement.blankNodeThumbnail)) {
      ArticleThumbnailView articleView = new ArticleThumbnailView(fragment.getContext(), article);
      holder = new CellViewHolder(articleView);
    } else if (element.equals(ArticleElement.blankNodeFeedback)) {
      FeedbackBoxEVnE feedbackBoxEVnE = new FeedbackBoxEVnE(this.fragment.getContext());
      // An empty URL is passed when there is no article.
      feedbackBoxEVnE.setUrlArticle(article != null ? article.shareUrl : "");
      holder = new CellViewHolder(feedbackBoxEVnE);
    } else if (element.componentId != null && element.componentId.equals("69")) {
      holder = new CellViewHolder(new DelayedSpacerView(fragment.getActivity(), element));
    } else {
      // Any element not matched above renders its own holder.
      holder = element.render(fragment);
    }
    View holderView = holder.itemView;
    // Only the first row gets the extra 4 top padding, and only when it is plain text.
    if (holderView != null && holderView instanceof TextView && viewType == 0) {
      holderView.setPadding(holderView.getPaddingLeft(), holder.itemView.getPaddingTop() + AppUtils.px2dp(4), holder.itemView.getPaddingRight(), holder.itemView.getPaddingBottom());
    }
    // Every holder, whichever branch built it, receives the adapter's current article.
    holder.setArticle2(article);
    return holder;
  }

  @Override
  public int getItemCount() {
    if (items == null) {
      return 0;
    } else {
      return items.size();
    }
  }

  @Override
  public long getItemId(int position) {
    // Ids equal positions, so they identify a slot in the list and not a particular element.
    return position;
  }
  
  @Override
  public int getItemViewType(int position) {
    // Returning the position gives each row its own view type, so holders are never shared between
    // positions, and onCreateViewHolder relies on this to find the element.
    return position;
  }

  /**
   * Points the cell at the data for a given index.
   *
   * @param holder Contains the cell to points.
   * @param position Contains the cell.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindItem((CellViewHolder) holder, position);
  }

  /**
   * Pauses an active video if necessary.
   *
   * @param holder Contains the cell to be detached.
   */
  public void pauseVideoOnDetach(CellViewHolder holder) {
    try {
      // Pauses only a video that is playing; failures are printed so detaching goes on.
      VideoPlayer videoPlayer = holder.getVideoPlayer();
      if (videoPlayer != null && videoPlayer.isPlaying()) {
        videoPlayer.pause();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The base call runs after the pause attempt, even if that attempt threw.
    super.onViewDetachedFromWindow(holder);
  }

  @Override
  public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    pauseVideoOnDetach((CellViewHolder) holder);
  }

  /**
   * Prepares to release a holder that will not be used anymore.
   * @param holder Contains the cell to be recycled.
   */
  public void recycleViewHolder(CellViewHolder holder) {
    // Does nothing beyond the base adapter's recycle step.
    super.onViewRecycled(holder);
  }
  
  @Override
  public void onViewRecycled(RecyclerView.ViewHolder holder) {
    recycleViewHolder((CellViewHolder) holder);
  }

  /**
   * Affects rows created afterwards; rows already built keep the article they were given.
   */
  public void setArticle(Article article) {
    this.article = article;
  }

  public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
    this.podcastCallback = callBackPodcast;
  }

  /**
   * The given view is used the next time a comments row is created, and it is detached from any
   * old parent at that point.
   */
  public void setCommentBoxView(CommentWebView commentBoxView) {
    this.commentBoxView = commentBoxView;
  }

}
