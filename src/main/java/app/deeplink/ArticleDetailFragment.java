/*
 * Shows one article inside a swipeable detail activity as a RecyclerView list of ArticleElement
 * items, and tracks how it is read. onCreateView builds the header items and the adapter over the
 * items list, then posts loadArticle, which hands the network result to ArticleLoadCallback.
 * bindArticle parses the body through ArticleHtmlConverter, and decorateItems appends ads, regwall
 * truncation and footer nodes. The related box, the most-read box and the footer are appended by a
 * chain of asynchronous callbacks: loadSameArticles, then loadMostReadBox, then rebuildItems.
 * Scroll listeners, a one-second Timer and Handler-posted tasks turn read percent, time on page
 * and the current section into tracking, while onPause, onStop, onDestroy and onDetach pause ads,
 * stop the timers and release views and caches.
 */
package app.deeplink;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;
import fo.vnexpress.detail.international.view_evne.NonFocusViewEVnE;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.base.BaseFragment;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.config.model.ArticleConfig;
import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.config.model.EventConfig;
import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.config.model.ZoneConfig;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.model.BannerType;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.eclick.view.BannerView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleNewType;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.receiver.BatteryReceiver;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.taboola.TaboolaUtils;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.MessageUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoUtils;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import app.article.CommentWebView;
import app.article2.ArticleElement;
import app.article2.ArticleHtmlConverter;
import app.article2.CellViewHolder;

import app.items.ItemFactory;
import app.article3.AdManager;
import app.article3.ArticleSource;
import app.article3.ElementStyle;
import app.article3.HeightAnimation;
import app.article3.HtmlTag;
import app.article.widget2.AuthorHintView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements AutoPlayChecker through isScrollingRecyclerView, which reports the scrolling flag
 * kept by the scroll listener. It implements CallBackPodcast through onResetPodcast, which hands
 * the chosen item to the hosting BaseActivity. Several fields have package access, so other
 * classes in app.deeplink can reach them directly. The article, items, adapter, category and
 * regwall flag are the main state shared by the load, bind and scroll paths.
 */
public class ArticleDetailFragment extends BaseFragment implements AutoPlayChecker, CallBackPodcast {
    /**
     * Static, so one value is shared by every instance of this fragment; pull-to-refresh sets it
     * back to true, and setFirstLoad lets outside code change it.
     */
    private static boolean firstLoad = true;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; scheduleReadTrack posts its delayed read-milestone tasks here.
     */
    private final Handler handler = new Handler();
    private View rootView;
    Article article;
    ArticleDetailAdapter adapter;
    private LinearLayout detailContainer;
    NonFocusViewEVnE recyclerView;
    FrameLayout imageContainer;
    private FrameLayout adContainer;
    private FrameLayout hintContainer;
    private RelativeLayout hintLayout;
    CommentWebView commentView;
    SmartRefreshLayout refreshLayout;
    com.scwang.smart.refresh.header.ClassicsHeader refreshHeader;
    private String extraText;
    WebView webView;
    VideoPlayer videoPlayer;
    private AppBarLayout appBar;
    private Toolbar toolbar;
    /**
     * Created by startReadTimer and stopped by stopTimers; the previous timer is cancelled and
     * purged before a new one is stored.
     */
    private Timer readTimer;
    /**
     * Worker threads that set up the read timer and the read-progress schedule; each start method
     * interrupts the previous thread first, and stopTimers interrupts both.
     */
    private Thread readingThread = null;
    private Thread pageLoadThread = null;
    boolean fullScreen;
    boolean nightMode;
    private boolean refreshing;
    boolean regwallRequired;
    /**
     * Last fully visible position seen before the user first drags the list; onScrolled stops
     * updating it once userScrolled is set, so it records how far the list reached before the user
     * moved.
     */
    private int lastVisiblePosition = 0;
    /**
     * Running sum of vertical scroll deltas in pixels since the last bind. bindArticle and
     * resetScrollOffset set it to 0, and the sticky-ad check, the read timer and the view-app read
     * percent all compare against it.
     */
    private int scrollOffset;
    /**
     * Counters advanced by the read timer. elapsedSeconds grows on every tick, readSeconds while
     * the visible-time flag holds, and activeSeconds while the read-time flag holds and the user
     * is not past the body.
     */
    private int elapsedSeconds = 0;
    private int readSeconds = 0;
    private int activeSeconds = 0;
    /**
     * dy of the most recent scroll event; when scrolling stops, a positive value reports
     * scrollOffset to the activity as is, and any other value reports it negated.
     */
    private int lastScrollDelta = 0;
    /**
     * Scroll offset at the last time-on-page report; the read timer compares it with scrollOffset
     * to decide whether the user has moved.
     */
    private int lastReportedOffset = 0;
    private boolean firstBind = true;
    private boolean scrollRequested = false;
    private boolean scrolling;
    private boolean userScrolled;
    /**
     * Raw list of DfpView instances filled by addAdView through loadAdBanners and handed to the
     * adapter; destroyAds empties it and sets it to null, so readers check for null first.
     */
    List adViews = new ArrayList();
    /**
     * Guards loadAdBanners so the banner views are built once per load; pull-to-refresh resets it
     * to false.
     */
    private boolean adsInserted = false;
    private boolean messagesChecked;
    /**
     * Last task posted by scheduleReadTrack; only this one can be removed when a caller passes
     * scheduled as true.
     */
    private Runnable pendingReadTask = null;
    private boolean pendingRefresh;
    ArrayList<Article> extraItems;

    /**
     * Body item count used as the base of the read-percent divisor. While it is 0, onScrolled
     * skips read-percent tracking entirely, and trackSectionView uses it to find where the body
     * ends.
     */
    int contentItemCount = 0;
    /**
     * Percent of the body the user has scrolled through, recomputed in onScrolled;
     * createReadTrackTask reports a milestone only at or below it, apart from 100.
     */
    private int readPercent = 0;
    /**
     * Set when the 100 percent milestone is reported; after that createReadTrackTask reports
     * nothing more for this article.
     */
    private boolean fullyRead = false;
    private boolean notificationTracked = false;
    private boolean scrolledPastEnd = false;
    private boolean visibleFlag = false;
    /**
     * Both flags start true, so the first ten seconds of the read timer are counted. The timer
     * clears them when a ten-second window passes without the scroll offset changing, and sets
     * them again on the next movement.
     */
    private boolean visibleTimeCounted = true;
    private boolean readTimeCounted = true;
    /**
     * True while the last visible position is beyond the body, which stops activeSeconds from
     * growing.
     */
    private boolean pastContent = false;
    /**
     * Last section reached while scrolling, compared by identity with the shared static
     * ArticleElement nodes; null means the reader is back inside the body.
     */
    private ArticleElement lastSection = ArticleElement.blankNodeAuthor;
    private int listPosition = 0;
    /**
     * Most recent string returned by the notification tracking callbacks; it is emptied before
     * those two calls, so only the second response to arrive can show the combined dialog.
     */
    private String lastLaTracking = "";
    private int pendingSlide = 0;

    /**
     * Builds at most one DfpView for the chosen slot and appends it to layouts. top picks the
     * bottom-of-article banner; otherwise isInReadOne chooses between the two in-read banners.
     * Nothing is added when DfpCore is unavailable, when no banner is configured for cateId, or
     * when AdsUtils.checkInsertAds rejects the banner text. The view starts marked as not loaded,
     * and a random allowed size is applied before the listener is attached. The method is
     * synchronized on the fragment, like releaseResources.
     */
    private synchronized void addAdView(int cateId, boolean top, List layouts, boolean isInReadOne, Article article) {
        DfpCore dfpCore = DfpCore.getInstanceEVnE(getActivity());
        if (dfpCore == null) {
            return;
        }
        DfpBanner banner = null;

        if (top) {
            banner = dfpCore.getBottomArticleAd(cateId);
        } else {
            if (isInReadOne) {
                banner = dfpCore.getInReadOneAd(cateId);
            } else {
                banner = dfpCore.getInReadArticleAd(cateId);
            }
        }

        if (banner == null || !AdsUtils.checkInsertAds(getContext(), banner.text, true)) {
            banner = null;
        }

        if (banner != null) {
            DfpView dfpView = new DfpView(getDetailActivity());
            dfpView.setLoad(false);
            dfpView.setDfpBannerAds(banner);
            dfpView.setAdSize(banner.getRandomSize());
            // Only a successful load changes state: setLoad(true) marks the view as ready, while
            // failures and closes leave it unchanged.
            dfpView.getAdView().setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    LogUtils.error("setAdListener", "onAdLoaded");
                    dfpView.setLoad(true);
                }

                @Override
                public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError error) {

                }

                @Override
                public void onAdClosed() {

                }
            });
            layouts.add(dfpView);
        }
    }

    /**
     * Reloads the related-article box from the network through loadSameBoxes(false); any exception
     * is printed and swallowed, so callers carry on.
     */
    final void refreshSameBoxes(Article article, ArrayList items) {
        try {
            loadSameBoxes(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Requests the most-read box once the related box exists, passing a comma-separated id list
     * made of the current article, its related articles and its recommended articles. For article
     * 10 with related 11 and 12 and recommended 20 and 21, the string becomes "10,11,12,20,21".
     * The response appends a "Most read" header and up to eight article rows to items, then
     * rebuildItems adds the footer. Nothing happens when article or category is null.
     */
    private void loadMostReadBox() {
        if (article != null) {
            String ids = "" + article.articleId;
            // Null entries in sameArticles are skipped, so they leave no empty slot between the
            // commas.
            if (article.sameArticles != null && article.sameArticles.length > 0) {
                for (int i = 0; i < article.sameArticles.length; i++) {
                    Article item = article.sameArticles[i];
                    if (item != null) {
                        if (ids.trim().equals("")) {
                            ids = "" + item.articleId;
                        } else {
                            ids += "," + item.articleId;
                        }
                    }
                }
            }

            if (article.recommendArticles != null && article.recommendArticles.length > 0) {
                // A failure while reading recommendArticles, such as a null entry, empties the
                // whole id list rather than leaving a half-built string.
                try {
                    for (int i = 0; i < article.recommendArticles.length; i++) {
                        // The leading comma joins the recommended ids to the ids already in the
                        // list; further commas go between entries but not after the last.
                        if (i == 0 && !ids.equals("")) {
                            ids += ",";
                        }
                        ids += "" + article.recommendArticles[i].articleId;
                        if (i < article.recommendArticles.length - 1) {
                            ids += ",";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ids = "";
                }
            }

            if (category != null) {
                // The request uses the parent of the current category, and falls back to the
                // current category when no parent is found.
                Category parentCategory = Category.getParentCategoryEVnEById(getContext(), category.categoryId);
                if (parentCategory == null) {
                    parentCategory = category;
                }
                // The numeric and boolean arguments go to ApiAdapter unchanged; the result arrives
                // in onResponse, which casts it and forwards it to onMostReadLoaded.
                ApiAdapter.getArticleViewALot(getContext(), 1003888, parentCategory.categoryId, 5, ids, true, new Callback() {
                    public void onMostReadLoaded(Article[] articles, String key) {
                        // Stores the result on the article, then adds a header element and one
                        // element per article, each marked with its list position and a divider. A
                        // native ad from slot 1 is inserted after the third row unless the article
                        // blocks ads, and the loop stops after index 7, so at most eight rows are
                        // added.
                        if (articles != null && articles.length > 0 && article != null) {
                            ArticleDetailFragment.this.article.mostViewArticles = articles;
                            if (article.mostViewArticles != null && article.mostViewArticles.length > 0) {
                                ArticleElement item = new ArticleElement();
                                item.componentId = "mostview_box_id";
                                item.label = "Most read";
                                items.add(item);
                                for (int i = 0; i < article.mostViewArticles.length; i++) {

                                    article.mostViewArticles[i].position = i;
                                    article.mostViewArticles[i].divider = true;

                                    ArticleElement element = new ArticleElement();
                                    element.componentId = "mostview_box_id";
                                    element.article = article.mostViewArticles[i];
                                    items.add(element);

                                    if (i == 2 && !article.isBlockAds()) {
                                        addNativeAdBox(1);
                                    }

                                    if (i >= 7) {
                                        break;
                                    }
                                }
                            }
                        }

                        // Runs whether or not articles arrived, so the footer is still appended
                        // after an empty or null response.
                        rebuildItems();

                    }

                    @Override
                    public void onResponse(Object result, String key) {
                        onMostReadLoaded((Article[]) result, key);
                    }
                });
            }

        }

    }

    /**
     * Packs the article JSON and the pager position into the fragment arguments, under the keys
     * that getArticle and getPosition read back.
     */
    public static ArticleDetailFragment newInstance(String articles, int position) {
        ArticleDetailFragment fragment = new ArticleDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("5_extra_articles", articles);
        bundle.putInt("7_extra_position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Appends the footer after the related and most-read boxes. It adds a spacer for view-app
     * articles, then the bottom in-read ad when a banner exists and passes
     * AdsUtils.checkInsertAds, then the newsroom-info and feedback nodes, and finally refreshes
     * the whole adapter. Ads are skipped when no category is known, when the article blocks ads,
     * or for perspective articles and originalCate 1003450. Exceptions are printed, and the list
     * is left as built so far.
     */
    private void rebuildItems() {
        try {

            DfpCore dfpCore = DfpCore.getInstanceEVnE(getContext());

            boolean isPerspective = article.originalCate == 1003450 || article.isPerspective();
            DfpBanner bannerHome = null;
            if ((category != null && !article.isBlockAds() && article.originalCate != 1003450 && !isPerspective)) {
                if (article.isViewApp()) {
                    items.add(ArticleElement.createSpacer());
                }
                adContainer.removeAllViews();

                // if ad for cateID exist then add
                int focusID = Category.getTopLevelId(getActivity(), category.categoryId);
                if (focusID == 1003834) {
                    focusID = Category.getTopLevelId(getActivity(), article.originalCate);
                }

                if (dfpCore != null) {
                    bannerHome = dfpCore.getBottomArticleAd(category.categoryId);
                    if (bannerHome != null) {
                        if (AdsUtils.checkInsertAds(getContext(), bannerHome.text, true)) {
                            // blankNodeInReadAd is a shared static element, so setting componentId
                            // to "2" changes it wherever it appears; decorateItems sets the same
                            // node to "1".
                            ArticleElement ad = ArticleElement.blankNodeInReadAd;
                            ad.componentId = "2";
                            items.add(ad);
                        }
                    }
                }

            }

            items.add(ArticleElement.blankNodeNewsroomInfo);
            items.add(ArticleElement.blankNodeFeedback);

            if (adapter != null) adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a native-ad element for the related box (index 0) or the most-read box (index 1). The
     * domestic zone config is used when the stored weather location is missing, has no country
     * code or is "VN", and test native ads are off; otherwise the overseas config is used. index
     * selects the banner id from the config's list for the category: with ids {a, b}, index 1 uses
     * b, and a one-element list makes index 1 return without adding anything. Category 1003834 and
     * articles that block ads get no box.
     */
    private void addNativeAdBox(int index) {
        try {
            Category cate = category;

            if (!article.isBlockAds() && cate != null && cate.categoryId != 1003834) {

                LocationAuto location = WidgetUtils.getWeatherLocation(getContext());
                ZoneConfig zoneConfig = null;

                if ((location == null || location.country_code == null || location.country_code.equals("VN"))
                        && !ConfigUtils.isShowTestNativeAds(getContext())) {
                    zoneConfig = DynamicConfig.getZoneConfig(getContext());
                } else {
                    zoneConfig = DynamicConfig.getZoneOVConfig(getContext());
                }

                if (zoneConfig != null) {
                    int[] ids = zoneConfig.getDetailBannerIds(cate.categoryId);

                    if (ids == null || !(ids.length > index)) {
                        return;
                    }

                    BannerType typeBanner = new BannerType(ids[index]);

                    // The element is added only when AdsUtils.checkInsertNativeAds accepts the
                    // banner id as a string; it carries an ElementStyle built from the banner
                    // type, the category and index.
                    if (AdsUtils.checkInsertNativeAds(getContext(), String.valueOf(typeBanner.getId()), true)) {
                        BannerView adsView = new BannerView(getContext());
                        if (cate != null && cate.categoryId != 1003834) {
                            ArticleElement item = new ArticleElement();
                            item.componentId = index == 0 ? "same_box_id_ads" : "mostview_box_id_ads";
                            item.styleInfo = new ElementStyle(typeBanner, cate, index);
                            items.add(item);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes the parsed item list for an article and works on the list passed in. It returns
     * without change when the fragment is detached, the device is offline or the list is empty.
     * Full-web-view articles outside the regwall get only a read callback on their first element.
     * Other articles get the read callback and the commerce node. The list is then trimmed for the
     * regwall, or has update, ad, spacer, topic and action-bar nodes appended. In both cases the
     * comments node is added last when a category is known.
     */
    final void decorateItems(Article article, ArrayList<ArticleElement> items) {

        if (getDetailActivity() == null || recyclerView == null) return;

        if (!AppUtils.isNetworkAvailable(getActivity())) return;
        if (items == null || items.size() == 0) return;

        // The pendingAction on the first element calls ReadUtils.read later, and only while this
        // fragment is still the active page.
        if (article.isFullWebView() && !regwallRequired) {
            ArticleElement lastElement = items.get(0);
            lastElement.pendingAction = new Runnable() {
                @Override
                public void run() {
                    if (getDetailActivity() == null || !isActiveDetail())
                        return;
                    ReadUtils.read(getActivity(), article);
                }
            };
            return;
        }

        if (isFullScreen()) {
            // In full screen, extra text that is not blank becomes an info-text node after a
            // spacer; the shared blankNodeInfoText node takes the HTML.
            if (extraText != null && !extraText.trim().equals("")) {
                items.add(ArticleElement.createSpacer());
                ArticleElement element = ArticleElement.blankNodeInfoText;
                element.outerHtml = extraText;
                items.add(element);
            }
        } else {
            // Outside full screen the read callback goes on the last element instead of the first.
            ArticleElement lastElement = items.get(items.size() - 1);
            lastElement.pendingAction = new Runnable() {
                @Override
                public void run() {
                    if (getDetailActivity() == null || !isActiveDetail())
                        return;
                    ReadUtils.read(getActivity(), article);
                }
            };
        }

        // The commerce node goes just before a trailing "tin_xemthem" element when the last item
        // has that id; otherwise it is appended at the end.
        if (article.isCommerce() && !article.isFullWebView() && !article.isViewApp()) {
            boolean addedCommerce = false;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(items.size() - 1).componentId != null && items.get(items.size() - 1).componentId.trim().equals("tin_xemthem")) {
                    items.add(items.size() - 1, ArticleElement.commerceNode);
                    addedCommerce = true;
                    break;
                }
            }
            if (!addedCommerce) {
                items.add(ArticleElement.commerceNode);
            }
        }

        // Here, perspective means originalCate 1004040 or isPerspectiveEVnE(); it decides whether
        // the author swaps run and whether in-read ads and the topic node are added.
        boolean isPerspective = article.originalCate == 1004040 || article.isPerspectiveEVnE();

        if (article.isViewApp()) {
            items.add(ArticleElement.createSpacer());
        }
        DfpCore dfpCore = DfpCore.getInstanceEVnE(getContext());

        boolean changed = false;
        User user = MyVnExpress.getUser(getContext());
        if (regwallRequired) {

            if (!article.isViewApp()) {
                if (!isPerspective || article.listObject == null || article.listObject.getFullAuthorEVnE() == null) {
                    // When index 5 holds the author element, two swaps move it to index 3 and
                    // shift the old items 3 and 4 down by one: [a,b,c,d,e,Author] becomes
                    // [a,b,c,Author,d,e].
                    if (items.size() > 5 && items.get(5).mediaType != null && items.get(5).mediaType.equals("author")) {
                        Collections.swap(items, 4, 5);
                        Collections.swap(items, 3, 4);
                        changed = true;
                    }
                    // With a top image, index 6 is read, so this needs at least seven items; with
                    // six or fewer the swap is skipped.
                    if (article.hasTopImage() && items.size() > 6) {
                        Collections.swap(items, 5, 6);
                        changed = true;
                    }

                    if (changed && adapter != null) {
                        // Notifies six positions starting at 2, that is positions 2 to 7, which
                        // covers every index the swaps can touch.
                        adapter.notifyItemRangeChanged(2, 6);
                    }
                }
            }

            // behind the regwall only the first items stay, followed by one teaser element
            int allowSize = !fullScreen && (article.getArticleNewType() == null || article.getArticleNewType() != ArticleNewType.QUIZ) ? 8 : 3;

            if (items.size() > allowSize) {
                ArrayList partition = new ArrayList();
                for (int i = 0; i < items.size(); i++) {
                    if (partition.size() < allowSize) {
                        partition.add(items.get(i));
                    }
                }

                // The first later item that is a TABLE or DIV becomes a teaser carrying its
                // children; failing that, the first later item with non-blank HTML becomes a
                // teaser carrying that HTML. The list is then rebuilt as the kept items plus the
                // teaser, so twelve items become nine. If no later item qualifies, the list keeps
                // its full length.
                if (partition.size() == allowSize) {
                    for (int i = allowSize; i < items.size(); i++) {
                        if (items.get(i).tag != null &&
                                (items.get(i).tag.equals(HtmlTag.TABLE) || items.get(i).tag.equals(HtmlTag.DIV))) {
                            ArticleElement element = new ArticleElement();
                            element.componentId = "" + article.articleId;
                            element.outerHtml = "";
                            element.children = items.get(i).children;
                            element.tag = items.get(i).tag;
                            items.clear();
                            items.addAll(partition);
                            items.add(element);
                            break;
                        } else if (items.get(i) != null && items.get(i).outerHtml != null && items.get(i).outerHtml.trim().length() > 0) {
                            ArticleElement element = new ArticleElement();
                            String html = items.get(i).outerHtml;
                            String tmp = ArticleHtmlConverter.convertMarkupTags(html);
                            element.outerHtml = html;
                            element.children = null;
                            element.tag = null;
                            element.componentId = "" + article.articleId;
                            items.clear();
                            items.addAll(partition);
                            items.add(element);
                            break;
                        }
                    }
                    // In full screen a thumbnail node is then put at the front, whether or not a
                    // teaser was found.
                    if (isFullScreen()) items.add(0, ArticleElement.blankNodeThumbnail);
                }

            }

        } else {

            // The update-app node is appended only when the dynamic update config reports an
            // update and enables it for detail pages.
            UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(getActivity());
            if (updateConfig != null && updateConfig.hasUpdate() && updateConfig.getIsDetails()) {
                items.add(ArticleElement.blankNodeUpdateApp);
            }

            if (article.isViewApp()) {
                items.add(ArticleElement.createSpacer());
            }

            if (!article.isViewApp()) {
                if (!isPerspective || article.listObject == null || article.listObject.getFullAuthorEVnE() == null) {
                    if (items.size() > 5 && items.get(5).mediaType != null && items.get(5).mediaType.equals("author")) {
                        Collections.swap(items, 4, 5);
                        Collections.swap(items, 3, 4);
                        changed = true;
                    }
                    if (article.hasTopImage() && items.size() > 6) {
                        Collections.swap(items, 5, 6);
                        changed = true;
                    }

                    if (changed && adapter != null) {
                        adapter.notifyItemRangeChanged(2, 6);
                    }
                }
            }

            // Articles whose originalCate or category id is 1001014 get the send-post node, unless
            // originalCate is 1004257.
            if (article.originalCate == 1001014 || (article.category != null && article.category.categoryId == 1001014)) {
                if (article.originalCate != 1004257) {
                    items.add(ArticleElement.blankNodeSendPost);
                }
            }

            if (!fullScreen) {

                // When an in-read-one banner exists and passes the insert check, reloadAds
                // replaces the fragment's items field with a fresh ItemFactory build.
                if (article.originalCate != 1003450 && !article.isBlockAds() && !isPerspective) {

                    if (dfpCore != null) {
                        DfpBanner banner = dfpCore.getInReadOneAd(category.categoryId);

                        if (banner != null) {
                            if (AdsUtils.checkInsertAds(getContext(), banner.text, true)) {
                                reloadAds();
                            }
                        }
                    }
                }

                if (article.originalCate != 1003450 && !isPerspective && !isFullScreen()) {
                    if (article.isViewApp()) {
                        items.add(ArticleElement.createSpacer());
                    }
                    if (category == null) {
                        category = Category.getCategory(getActivity(), article.originalCate);
                    }
                    if (!article.isBlockAds() && article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id && category != null) {
                        // Inside Vietnam, the in-read ad node (componentId "1") is added when its
                        // banner passes the insert check. Elsewhere, the other ad node is added
                        // and tagged with the article id when the AdsUtils and TaboolaUtils checks
                        // allow it.
                        if (WidgetUtils.isVietNamCountry(getContext())) {
                            if (dfpCore != null) {
                                DfpBanner banner = dfpCore.getInReadArticleAd(category.categoryId);

                                if (banner != null) {
                                    if (AdsUtils.checkInsertAds(getContext(), banner.text, true)) {
                                        ArticleElement element = ArticleElement.blankNodeInReadAd;
                                        element.componentId = "1";
                                        items.add(element);
                                    }
                                }
                            }
                        } else {
                            if (AdsUtils.checkInsertAdsTaboola(getContext())) {
                                if (!TaboolaUtils.checkOffTaboolaByConfig(getContext())) {
                                    ArticleElement taboola = ArticleElement.blankNodeTaboola;
                                    taboola.componentId = "" + article.articleId;
                                    items.add(taboola);
                                }
                            }
                        }
                    }
                }
            }

            // One spacer always follows, and three more are added in full screen.
            items.add(ArticleElement.createSpacer());

            if (isFullScreen()) {
                items.add(ArticleElement.createSpacer());
                items.add(ArticleElement.createSpacer());
                items.add(ArticleElement.createSpacer());
            }

            // The topic node needs a known category, a non-perspective article and at least one
            // topic article.
            if (category != null && !isPerspective) {
                if (article.getTopic() != null && article.getTopic().articles != null && article.getTopic().articles.length > 0) {
                    items.add(ArticleElement.blankNodeTopic);
                }
            }

            if (category != null && article.isComment == 1) {
                items.add(ArticleElement.blankNodeActionBar);
            }

        }

        // Reached from both branches, so regwalled articles also get the comments node when a
        // category is known.
        if (category != null) {
            items.add(ArticleElement.blankNodeComments);
        }

    }

    /**
     * Appends one element per configured event for the article's category. The category comes from
     * originalCate. When that is unknown, 1000000 or 1004492, the first entry of the parent lists
     * is used instead, with list_Cates_parent_ps taking precedence over list_Cates_parent, falling
     * back to its top-level category if the direct lookup fails. Events are added at the end in
     * SparseArray key order, and any exception is printed and ends the method.
     */
    void addEventItems() {
        try {
            EventConfig eventConfig = DynamicConfig.getDetailEventConfig(getActivity());
            Category cate = Category.getCategoryFromCategoryID(getContext(), article.originalCate);

            if (cate == null || cate.categoryId == 1000000 || cate.categoryId == 1004492) {
                int orginCate = 0;

                if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    orginCate = article.list_Cates_parent[0];
                }

                if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                    orginCate = article.list_Cates_parent_ps[0];
                }

                if (orginCate != 0) {
                    cate = Category.getCategory(getActivity(), orginCate);

                    if (cate == null) {
                        int topLevel = Category.getTopLevelId(getContext(), orginCate);
                        if (topLevel != 0) {
                            cate = Category.getCategory(getContext(), topLevel);
                        }

                    }
                }
            }

            if (cate != null && items != null && eventConfig != null) {
                SparseArray<EventHolder> events = eventConfig.getEvents(getActivity(), cate);
                if (events != null && items != null && items.size() > 0) {
                    for (int i = 0; i < events.size(); i++) {
                        EventHolder holder = events.get(events.keyAt(i));
                        if (holder != null) {
                            ArticleElement element = new ArticleElement();
                            element.eventHolder = holder;
                            items.add(items.size(), element);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the static flag for every instance of the fragment, not just this one.
     */
    public static void setFirstLoad(boolean value) {
        firstLoad = value;
    }

    /**
     * Maps the first visible row to a section and updates the activity's title bar and comment
     * panel when the section changes. Comment, related, category and most-read rows show the panel
     * with a matching title, such as "Comment (12) - " followed by the article title. Ad rows hide
     * it only while scrolling up (dy < 0). After that, rows near the end of the body reset
     * lastSection to null and hide the panel. The cast to CellViewHolder throws for other holder
     * types; the catch prints and swallows that.
     */
    private void trackSectionView(RecyclerView recyclerView, int firstVisibleItemPosition, int dy) {
        try {
            CellViewHolder view = (CellViewHolder) recyclerView.findViewHolderForAdapterPosition(firstVisibleItemPosition);

            boolean isPerspective = article.originalCate == 1003450 || article.isPerspective();

            if (view != null) {
                if (view.getCell() == ArticleElement.blankNodeComments) {

                    if (lastSection != ArticleElement.blankNodeComments && article.totalComment > 0 && getDetailActivity() != null) {
                        getDetailActivity().showCommentPanel();
                        lastSection = ArticleElement.blankNodeComments;
                        getDetailActivity().setTitleBar("Comment (" + article.totalComment + ") - " + article.title, "", isPerspective);
                    }

                } else if (view.getCell() != null && view.getCell().componentId != null &&
                        (view.getCell().componentId.equals("same_box_id") ||
                                view.getCell().componentId.equals("same_box_id_ads"))) {

                    if (lastSection != ArticleElement.readMoreNode) {
                        lastSection = ArticleElement.readMoreNode;
                        getDetailActivity().showCommentPanel();
                        getDetailActivity().setTitleBar("Read more", "", isPerspective);
                    }

                } else if (view.getCell() == ArticleElement.categoryNode) {

                    if (lastSection != ArticleElement.categoryNode) {
                        lastSection = ArticleElement.categoryNode;

                        Category cate = Category.checkCategory(getContext(), article);
                        getDetailActivity().showCommentPanel();
                        // The title is the category name, "-id-" and the category id, or empty
                        // when no category matches the article.
                        getDetailActivity().setTitleBar(cate == null ? "" : (cate.cateName + "-id-" + cate.categoryId), "", isPerspective);
                    }

                } else if (view.getCell() != null && view.getCell().componentId != null &&
                        (view.getCell().componentId.equals("mostview_box_id") ||
                                view.getCell().componentId.equals("mostview_box_id_ads"))) {
                    if (lastSection != ArticleElement.mostReadNode) {
                        lastSection = ArticleElement.mostReadNode;
                        getDetailActivity().showCommentPanel();
                        getDetailActivity().setTitleBar("Most read", "", isPerspective);
                    }

                } else if (view.getCell() == ArticleElement.blankNodeInReadAd) {

                    // Coming back up into an in-read ad hides the panel, unless the previous
                    // section was the related box or the category row, which keep it visible.
                    if (lastSection != ArticleElement.blankNodeInReadAd && dy < 0) {
                        if (lastSection != ArticleElement.readMoreNode && lastSection != ArticleElement.categoryNode) {
                            if (getDetailActivity().isCommentPanelShown()) {
                                getDetailActivity().hideCommentPanel();
                            }
                        }
                    }

                    if (lastSection != ArticleElement.blankNodeInReadAd) {
                        lastSection = ArticleElement.blankNodeInReadAd;
                    }

                } else if (view.getCell() == ArticleElement.secondaryAdNode) {

                    // Unlike the in-read ad branch, lastSection changes to secondaryAdNode only
                    // while scrolling up from a section other than the related box or the category
                    // row.
                    if (lastSection != ArticleElement.secondaryAdNode && dy < 0) {
                        if (lastSection != ArticleElement.readMoreNode && lastSection != ArticleElement.categoryNode) {
                            lastSection = ArticleElement.secondaryAdNode;
                            if (getDetailActivity().isCommentPanelShown()) {
                                getDetailActivity().hideCommentPanel();
                            }
                        }
                    }

                } else if (view.getCell() == ArticleElement.blankNodeTopic) {
                    if (lastSection != ArticleElement.blankNodeTopic) {
                        lastSection = ArticleElement.blankNodeTopic;
                        getDetailActivity().hideCommentPanel();
                    }
                }
            }

            // The body-end threshold depends on the layout: contentItemCount + 1 for view-app
            // articles, + 3 for perspective articles and + 4 otherwise. With contentItemCount 20,
            // a normal article resets at position 24 but not at 25; regwalled normal articles skip
            // this reset.
            if (article.isViewApp()) {
                if (firstVisibleItemPosition <= (contentItemCount + 1)) {
                    if (getDetailActivity().isCommentPanelShown()) {
                        getDetailActivity().hideCommentPanel();
                    }
                    lastSection = null;
                }
            } else if (article.originalCate == 1003450 || isPerspective) {
                if (firstVisibleItemPosition <= (contentItemCount + 3)) {
                    if (getDetailActivity().isCommentPanelShown()) {
                        getDetailActivity().hideCommentPanel();
                    }
                    lastSection = null;
                }
            } else {
                if (firstVisibleItemPosition <= (contentItemCount + 4) && !regwallRequired) {
                    if (getDetailActivity().isCommentPanelShown()) {
                        getDetailActivity().hideCommentPanel();
                    }
                    lastSection = null;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the article-view tracking calls while this page is active. For an article opened from
     * a notification, it sends a notification view hit and a clicked log event once per fragment;
     * each callback stores its returned string, and for users listed in the tracking config the
     * second response shows both strings in a dialog. Other views send a standard hit, including
     * the stored source key and value unless tag or isFromApp is set, then save a "Detail-"
     * tracking path. Both paths end with the LA3 view hit and ReadUtils.read. Exceptions are
     * printed and swallowed.
     */
    private void trackArticleView(Article article, String articleId, boolean tag, String key, String value, boolean isFromApp) {
        try {
            if (getDetailActivity() != null && isActiveDetail()) {

                String catesIds = "";
                // Parent category ids are joined with commas, so {1, 2, 3} gives "1,2,3"; the
                // string stays empty when the list is missing.
                if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    for (int i = 0; i < article.list_Cates_parent.length; i++) {
                        if (i < (article.list_Cates_parent.length - 1)) {
                            catesIds += article.list_Cates_parent[i] + ",";
                        } else {
                            catesIds += article.list_Cates_parent[i];
                        }
                    }
                }

                if (getDetailActivity().getSource() != null && getDetailActivity().getSource().equals("Notification") && !notificationTracked) {
                    notificationTracked = true;
                    lastLaTracking = "";
                    String token = getDetailActivity().getMessageId();
                    EClick.trackingLa2Notification(getDetailActivity(), PageType.DETAIL, article.siteId, article.originalCate, article.articleId
                            , article.shareUrl, article.index_format != 0 ? "" + article.index_format : "", article.getIndexTopicString(), token, article.authorId_tracking_la, article.publishTime
                            , VnExpress.getArticleType(article), sourceTag, article.wordCount, catesIds, new Callback() {
                                @Override
                                public void onResponse(Object obj, String tag) {
                                    try {
                                        AppConfigTracking app = DynamicConfig.getAppConfigTracking(getContext());
                                        User user = MyVnExpress.getUser(getContext());

                                        boolean check = false;
                                        if (user != null && app != null && app.actived && app.list_vne_id != null && app.list_vne_id.length > 0) {
                                            for (String vneID : app.list_vne_id) {
                                                if (vneID.equals(user.id)) {
                                                    check = true;
                                                }
                                            }
                                        }
                                        if (obj != null && obj instanceof String) {
                                            // The dialog needs an earlier non-empty response, so
                                            // the first callback to return only stores its string.
                                            if (check && !lastLaTracking.equals("")) {
                                                String msg = "La2: " + obj + "\n" + "Lc: " + lastLaTracking;
                                                if (recyclerView != null) {
                                                    recyclerView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AppUtils.showDialogInfoTracking(getContext(), msg);
                                                        }
                                                    });
                                                }
                                            }
                                        }

                                        lastLaTracking = (String) obj;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                    ApiLogEvent.pushLogEventNotification(getContext(), getDetailActivity().getMessageId(), NotifyManager.getToken(getContext()), "clicked", article.articleId, new Callback() {
                        @Override
                        public void onResponse(Object obj, String tag) {
                            try {
                                AppConfigTracking app = DynamicConfig.getAppConfigTracking(getContext());
                                User user = MyVnExpress.getUser(getContext());

                                boolean check = false;
                                if (user != null && app != null && app.actived && app.list_vne_id != null && app.list_vne_id.length > 0) {
                                    for (String vneID : app.list_vne_id) {
                                        if (vneID.equals(user.id)) {
                                            check = true;
                                        }
                                    }
                                }
                                if (obj != null && obj instanceof String) {
                                    if (check && !lastLaTracking.equals("")) {
                                        String msg = "La2: " + lastLaTracking + "\n" + "Lc: " + obj;
                                        if (recyclerView != null) {
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AppUtils.showDialogInfoTracking(getContext(), msg);
                                                }
                                            });
                                        }
                                    }
                                }

                                lastLaTracking = (String) obj;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    if (tag || isFromApp) {
                        EClick.tracking(getDetailActivity(), PageType.DETAIL, article.siteId, article.originalCate, article.articleId
                                , article.shareUrl, article.index_format != 0 ? "" + article.index_format : "", article.getIndexTopicString(), article.authorId_tracking_la
                                , article.publishTime, VnExpress.getArticleType(article), sourceTag, article.wordCount, catesIds, null
                                , false, getDetailActivity().getArticleSign(), articleId, "", "", "", "");
                    } else {
                        EClick.tracking(getDetailActivity(), PageType.DETAIL, article.siteId, article.originalCate, article.articleId
                                , article.shareUrl, article.index_format != 0 ? "" + article.index_format : "", article.getIndexTopicString(), article.authorId_tracking_la
                                , article.publishTime, VnExpress.getArticleType(article), sourceTag, article.wordCount, catesIds, null
                                , false, getDetailActivity().getArticleSign(), articleId, TrackUtils.getVnSourceTracking(getContext()), key, value, "");

                    }

                    // category is filled here when bindArticle has not set it yet.
                    if (category == null) {
                        category = getCurrentCategory();
                    }

                    if (category != null) {
                        Category cate = category;
                        // The path is "Detail-" plus the converted main category, then "_" plus
                        // the converted subcategory when one applies, then "_" plus the article
                        // id.
                        String cateTracking = TrackUtils.convertVnSourceTracking(cate.categoryId, cate.cateName);
                        String catTracking = "Detail-" + cateTracking;

                        // A subcategory is looked for only when originalCate is not top level. If
                        // originalCate is not a known category, the parent lists are scanned from
                        // the last entry backwards, stopping at the first category whose top level
                        // is the main category. Without a match, the variable keeps the lookup of
                        // the first entry. The second list is tried only when that leaves null.
                        if (!Category.isTopLevel(getContext(), article.originalCate)) {
                            Category subCate = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                            if (subCate == null) {
                                int[] cates = article.list_Cates_parent;
                                if (cates != null && cates.length > 0) {
                                    for (int i = cates.length - 1; i >= 0; i--) {
                                        subCate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);

                                        if (subCate != null) {
                                            int catID = Category.getTopLevelId(getContext(), subCate.categoryId);
                                            int cateID = cate.categoryId;

                                            if (catID == cateID) {
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (subCate == null) {
                                    cates = article.list_Cates_parent_ps;
                                    if (cates != null && cates.length > 0) {
                                        for (int i = cates.length - 1; i >= 0; i--) {
                                            subCate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);

                                            if (subCate != null) {
                                                int catID = Category.getTopLevelId(getContext(), subCate.categoryId);
                                                int cateID = cate.categoryId;

                                                if (catID == cateID) {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            // A subcategory equal to the main category is dropped, so the same id
                            // does not appear twice in the path.
                            if (subCate != null && subCate.categoryId == cate.categoryId) subCate = null;

                            if (subCate != null) {
                                catTracking += "_" + TrackUtils.convertVnSourceTracking(subCate.categoryId, subCate.cateName)
                                ;
                            }

                        }
                        catTracking += "_" + article.articleId;

                        // The same path is saved both as the current source and as the previous
                        // view.
                        TrackUtils.saveVnSourceTracking(getContext(), catTracking);

                        TrackUtils.savePreviousView(getContext(), catTracking);

                    }

                }

                // Runs after either branch, so notification opens also get the LA3 view hit and
                // the read mark.
                EClick.trackingLA3View(getActivity(), article, sourceTag, articleId, getDetailActivity().getArticleSign(), tag);
                ReadUtils.read(getActivity(), article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the article has no category; passing 0 as the id makes loadSameArticles
     * use the category's own id.
     */
    private void loadSameBoxes(boolean fromCache) {
        if (article.category != null) {
            loadSameArticles(article.category, null, 0, fromCache);
        }
    }

    /**
     * Builds the first items shown before the body is parsed. A regwall forces modeView 0 and
     * webview 2, which always selects the native header path. Articles with webview 1, or webview
     * 2 with modeView 1, get a single web-view node instead. Otherwise the list is header, title,
     * publish time, an author node for perspective articles with a full author, and the lead, with
     * the top banner inserted at index 0 unless ads are blocked. A plain article with a title and
     * a lead therefore gives five items. Exceptions return whatever was built so far.
     */
    final ArrayList buildHeaderItems(Article article, boolean refresh) {
        ArrayList items = new ArrayList();
        try {
            if (regwallRequired) {
                article.modeView = 0;
                article.webview = 2;
            }

            if (article.webview != 1 && !(article.webview == 2 && article.modeView == 1)) {

                Category cate = getCurrentCategory();

                items.add(ArticleElement.blankNodeHeader);

                // title
                if (article.title != null) {
                    ArticleElement element = new ArticleElement();
                    element.article = article;
                    element.isMarked = true;
                    element.tag = HtmlTag.P;
                    element.componentId = "1000";
                    element.fontSize = 1;
                    // The title color is fixed here from the night-mode setting at build time.
                    element.color = ConfigUtils.isNightMode(getActivity()) ? "#B3FFFFFF" : "#222222";
                    element.outerHtml = "<p><b>" + article.title + "</b></p>";
                    items.add(element);
                }

                // publish time
                ArticleElement p_premium = new ArticleElement();
                p_premium.article = article;
                p_premium.isMarked = true;
                p_premium.tag = HtmlTag.P;
                p_premium.componentId = "9966";
                p_premium.color = "#9f224e";
                p_premium.fontSize = -2.3f;
                int screenWidth = (int) AppUtils.getScreenWidth();
                // The screen width is stored on the element and written into the paragraph's width
                // attribute; the visible text is the relative time from TimeRemain.
                p_premium.width = "" + screenWidth;
                p_premium.underline = false;
                p_premium.outerHtml = "<p id=\"9966\" underline=\"false\" width=\"" + p_premium.width + "\" size=\"-2.3\" color=\"#666666\">" + new TimeRemain(article.publishTime, true).toStringEVnE(getActivity()) + "</p>";
                items.add(p_premium);

                boolean isPerspective = article.originalCate == 1004040 || article.isPerspectiveEVnE();

                if (isPerspective && article != null && article.listObject != null && article.listObject.getFullAuthorEVnE() != null) {
                    ArticleElement element = ArticleElement.blankNodeAuthor;
                    element.componentId = "cell_author_id";
                    items.add(element);
                }

                // summary
                if (article.lead != null && article.lead.trim().length() > 0) {
                    ArticleElement element = new ArticleElement();
                    element.article = article;
                    element.isMarked = true;
                    element.tag = HtmlTag.P;
                    element.componentId = "6969";
                    element.outerHtml = article.lead;
                    items.add(element);
                }

                // blankNodeTopBanner is a shared static node; its componentId is cleared, and it
                // is put at index 0, ahead of the header.
                if (!article.isBlockAds()) {
                    ArticleElement element = ArticleElement.blankNodeTopBanner;
                    element.componentId = "";
                    items.add(0, element);
                }

            } else {
                items.add(ArticleElement.webViewNode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return items;
    }

    public NonFocusViewEVnE getRecyclerView() {
        return recyclerView;
    }

    public ArticleDetailAdapter getAdapter() {
        return adapter;
    }

    /**
     * Returns null once the fragment is detached; a host of any other Activity type makes the cast
     * throw ClassCastException.
     */
    public ActivityArticleDetailEVnE getDetailActivity() {
        return getActivity() == null ? null : (ActivityArticleDetailEVnE) getActivity();
    }

    /**
     * Returns the position stored by newInstance, or 0 when it is missing; isActiveDetail compares
     * it with the activity's current index.
     */
    public int getPosition() {
        return getArguments().getInt("7_extra_position", 0);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Finds the subcategory under category for the current article. It returns null at once when
     * originalCate is top level. Otherwise it looks up originalCate and, when that is unknown,
     * scans the parent lists backwards, stopping at the first entry whose top level is category.
     * The result is null when it equals category, or when any step throws, for example if category
     * is null when the scan needs it.
     */
    public Category getParentCategory() {
        Category cate = null;

        try {

            if (article != null && !Category.isTopLevel(getContext(), article.originalCate)) {
                cate = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                if (cate == null) {
                    int[] cates = article.list_Cates_parent;
                    if (cates != null && cates.length > 0) {
                        for (int i = cates.length - 1; i >= 0; i--) {
                            cate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);

                            if (cate != null) {
                                int catID = Category.getTopLevelId(getContext(), cate.categoryId);
                                int cateID = category.categoryId;

                                if (catID == cateID) {
                                    break;
                                }
                            }
                        }
                    }
                    if (cate == null) {
                        cates = article.list_Cates_parent_ps;
                        if (cates != null && cates.length > 0) {
                            for (int i = cates.length - 1; i >= 0; i--) {
                                cate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);

                                if (cate != null) {
                                    int catID = Category.getTopLevelId(getContext(), cate.categoryId);
                                    int cateID = category.categoryId;

                                    if (catID == cateID) {
                                        break;
                                    }
                                }
                            }
                        }

                    }
                }
                if (cate != null && cate.categoryId == category.categoryId) cate = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return cate;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Marks the author hint as shown and hides it in AuthorHintView rows among the first five
     * adapter positions, closing the following-author hint in HintManager. The loop stops at the
     * first position without a CellViewHolder, including one that is not laid out.
     */
    public void closeAuthorHint() {

        if (items == null || recyclerView == null) return;

        authorHintShown = true;

        for (int i = 0; i < 5; i++) {
            RecyclerView.ViewHolder view = recyclerView.findViewHolderForAdapterPosition(i);

            if (!(view instanceof CellViewHolder)) break;

            View child = view.itemView;

            if (child instanceof AuthorHintView) {
                ((AuthorHintView) child).hideHint();
                HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);
            }
        }

    }

    /**
     * Does nothing for articles that block ads; otherwise it clears the ad container and replaces
     * items with a new ItemFactory build, without notifying the adapter here.
     */
    public void reloadAds() {
        if (!article.isBlockAds()) {
            // reload ad
            adContainer.removeAllViews();
            items = ItemFactory.buildItems(this);
        }
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    /**
     * True only when the activity's current index equals this fragment's pager position. Tracking,
     * the read callbacks and the read-progress tasks check it, so pages that are not current send
     * nothing.
     */
    public boolean isActiveDetail() {
        return getDetailActivity() != null && getDetailActivity().getCurrentIndex() == getPosition();
    }

    /**
     * Reads the boolean intent extra "56_scroll_to_comment"; the result is false when there is no
     * activity, no extras or an exception.
     */
    public boolean shouldScrollToComment() {
        boolean scroll = false;

        try {
            scroll = getDetailActivity() != null
                    && getDetailActivity().getIntent().getExtras() != null
                    && getDetailActivity().getIntent().getExtras().getBoolean("56_scroll_to_comment", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return scroll;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Starts a network load of one article page. regwallRequired is recomputed first, because the
     * header and decorate steps read it. After the first bind the item animator is removed, and
     * readPercent and the extra text are cleared. GET_NEW is passed to ApiAdapter as a true flag,
     * and the response goes to ArticleLoadCallback together with the ids, source and frame. The
     * method returns without loading when the list view is gone.
     */
    public void loadArticle(int articleId, int page, final ArticleSource source, final String localtionFrame) {

        regwallRequired = article.checkShowRegwall(getContext());

        if (recyclerView == null) return;

        if (!firstBind) {
            recyclerView.setItemAnimator(null);
        }

        readPercent = 0;
        extraText = "";

        ApiAdapter.getArticleDetail(getActivity(), articleId, page, source == ArticleSource.GET_NEW, new ArticleLoadCallback(this, articleId, page, source, localtionFrame));

    }

    /**
     * Shows the comment web view when the article is not isNotAndroid, has a comment URL and has
     * at least one comment. Any previous view is removed from the ad container before the new one
     * is created, refreshed, added and handed to the adapter.
     */
    public void showComments() {
        if (!article.isNotAndroid() && !TextUtils.isEmpty(article.getCommentUrl(getContext())) && article.totalComment > 0) {
            if (commentView != null) getAdContainer().removeView(commentView);
            commentView = new CommentWebView(this, article);
            commentView.refresh();
            commentView.loadOrHide();
            getAdContainer().addView(commentView);
            if (adapter != null) adapter.setCommentBoxView(commentView);
        }
    }

    /**
     * Runs AdLoadTask on a new thread; the previous thread is interrupted and dropped before the
     * new one starts.
     */
    public void loadAdAsync(DfpView dfpView, DfpBanner dfpBanner, Article article) {
        if (adThread != null) {
            adThread.interrupt();
            adThread = null;
        }
        adThread = new Thread(new AdLoadTask(dfpView, dfpBanner, article));
        adThread.start();
    }

    /**
     * Shows a loaded article on this page. It pauses media in the column web view and blocks child
     * focus. If the page is active, it starts tracking and the read timer. It then resets scroll
     * state, resolves the category, runs article.firstCheck, locks swiping for full-view layouts,
     * starts read progress, collapses the image container and parses the body asynchronously into
     * FirstElementsCallback. For the article the activity opened with, it may load ad banners and
     * the page hint, shows one in-app message with trigger "1", and shows comments. Other articles
     * show comments only when reached from a listed box or link.
     */
    public void bindArticle(final ArticleSource source, final String localtionFrame, final Runnable callback) {
        try {

            ViewUtils.pauseMediaInWebView((WebView) rootView.findViewById(ViewIds.viewIdColumnBibo));

            if (recyclerView == null || getDetailActivity() == null) return;
            recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // restart read timer
            boolean isActive = isActiveDetail();

            if (isActive) {
                // The GTM load hit is sent here only when the previous view was saved as
                // "deep_link".
                if (TrackUtils.getPreviousView(getContext()).trim().equals("deep_link")) {
                    trackLoadGtm(localtionFrame, false);
                }

                trackArticle(localtionFrame, false, getDetailActivity().getSourceDetail(), getDetailActivity().getMediumDetail(), false);

                startReadTimer();
                getDetailActivity().hideCommentPanel();
            }

            scrollOffset = 0;
            lastScrollDelta = 0;

            category = article.category;

            // article.category is replaced when it is missing or its id is not above 1000000:
            // first by the activity's category, then by the lookup of originalCate.
            if (category == null || category.categoryId <= 1000000) {
                category = getDetailActivity().getCategory();

                if (category == null) {
                    category = Category.getCategory(getActivity(), article.originalCate);
                }

            }

            article.position = getPosition();

            article.firstCheck(getActivity(), category);

            // Full-view and special-view layouts lock swiping in the activity, but only for the
            // active page.
            if (isActiveDetail() &&
                    (article.displayConfig == DisplayConfig.FULL_VIEW_APP.id || article.displayConfig == DisplayConfig.SPECIAL_VIEW_APP.id)) {
                if (getDetailActivity() != null) getDetailActivity().lockSwipeForFullView(article);
            }

            if (article.wordCount > 0 && isActiveDetail()) {
                startReadProgress("LOAD");
            }

            if (article.content == null) article.content = "";

            // collapsed image container
            if (imageContainer.getLayoutParams() != null && imageContainer.getLayoutParams().height > 0) {
                final HeightAnimation animation = new HeightAnimation(imageContainer, 0);
                animation.setDuration(300);
                imageContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (imageContainer != null) {
                            imageContainer.startAnimation(animation);
                        }
                    }
                });
            }

            ArticleHtmlConverter.parseArticle(this, article, new FirstElementsCallback(this, source, callback));

            Category cate = Category.getCategoryEVnEById(getActivity(), article.originalCate);

            // Ad banners and the hint are considered only for the activity's first article, when
            // ads are not blocked and the layout is not the special view, and never at position 1.
            if (!article.isBlockAds() && article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id
                    && article.articleId == getDetailActivity().getInitialArticle().articleId) {

                if (article.position != 1) {
                    if (cate != null) {
                        // At position 0, banners load only when the source is "Notification" or
                        // one of the listed boxes and links; at any other position they load
                        // regardless of source. For example, position 0 opened from "Notification"
                        // loads banners without the hint, while position 2 gets both.
                        // setCountCpdAdvertisement is called with false before loading.
                        if (article.position != 0 || (getDetailActivity().getSource().equals("Notification") || getDetailActivity().getSource().equals("box_demostic_science")
                                || getDetailActivity().getSource().equals("box_recommendation") || getDetailActivity().getSource().equals("box_see_more")
                                || getDetailActivity().getSource().equals("Box-Same") || getDetailActivity().getSource().equals("Box-NorbeZa")
                                || getDetailActivity().getSource().equals("Box-XemNhieuNhat") || getDetailActivity().getSource().equals("Box-GoiYTinBottom")
                                || getDetailActivity().getSource().equals("Box-DanhChoBan") || getDetailActivity().getSource().equals("Box-Topic")
                                || getDetailActivity().getSource().equals("article_link"))) {
                            ConfigUtils.setCountCpdAdvertisement(getContext(), false);
                            loadAdBanners(cate.categoryId, article);
                        }

                        if (article.position != 0) {
                            showHintIfNeeded();
                        }
                    }
                }
            }

            if (article.articleId == getDetailActivity().getInitialArticle().articleId) {
                Category cates = getCurrentCategory();
                getDetailActivity().setCategoryMessage(cates);
                ArrayList<MessageModel> messageModels = MessageUtils.getListMessagesSave(getDetailActivity());
                if (messageModels != null && messageModels.size() > 0) {
                    for (int i = 0; i < messageModels.size(); i++) {
                        if (messageModels.get(i) != null) {
                            if (AppMessageUtils.isConditionTime(messageModels.get(i))) {
                                // fixposition must parse as an int. A non-numeric value throws;
                                // the outer catch prints it, and the remaining steps of
                                // bindArticle, including showComments, are skipped.
                                if (Integer.parseInt(messageModels.get(i).fixposition) == 2) {
                                    // A message with no folder_setting applies to every category;
                                    // otherwise the current category id must be in its list. The
                                    // first match is shown and the loop stops, and expired
                                    // messages met on the way are removed from storage.
                                    if (cates != null && "1".equals(messageModels.get(i).trigger) && (messageModels.get(i).folder_setting == null || Arrays.asList(messageModels.get(i).folder_setting).contains("" + cates.categoryId))) {
                                        getDetailActivity().handleShowInAppMessage(getDetailActivity(), messageModels.get(i));
                                        break;
                                    }
                                }
                            } else {
                                MessageUtils.removeMessageSave(getDetailActivity(), messageModels.get(i));
                            }
                        }
                    }
                }
            }

            if (article.articleId == getDetailActivity().getInitialArticle().articleId) {
                showComments();
            } else {
                if (localtionFrame != null && (localtionFrame.equals("box_recommendation") || localtionFrame.equals("box_see_more")
                        || localtionFrame.equals("Box-Same") || localtionFrame.equals("Box-NorbeZa") || localtionFrame.equals("Box-XemNhieuNhat")
                        || localtionFrame.equals("Box-GoiYTinBottom") || localtionFrame.equals("Box-DanhChoBan")
                        || localtionFrame.equals("Box-Topic") || localtionFrame.equals("article_link"))) {
                    showComments();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set once the author hint has been closed; updateVisibleHints then hides the hint on rows
     * that come into view.
     */
    private boolean authorHintShown = false;
    /**
     * The list the adapter shows. buildHeaderItems creates it; the related and most-read
     * callbacks, rebuildItems, addNativeAdBox and destroyAds change it; reloadAds replaces it.
     */
    ArrayList<ArticleElement> items;
    private Runnable scrollTask = null;

    /**
     * Acts only while the hint layout is visible: it records the hint as closed, hides both hint
     * views and collapses the app bar.
     */
    public void hideHint() {
        if (hintLayout != null && hintLayout.getVisibility() == View.VISIBLE) {
            HintManager.closeHint(HintManager.ARTICLE_DETAIL_HINT_EVNE);
            hintLayout.setVisibility(View.GONE);
            hintContainer.setVisibility(View.GONE);
            appBar.setExpanded(false);
        }
    }

    /**
     * Shows the detail hint and expands the app bar, unless the article's originalCate is 1003450
     * and the following-author hint is still allowed; the detail hint is marked closed as soon as
     * it is shown.
     */
    public void showHint() {
        if (article.originalCate != 1003450 || !HintManager.isAcceptedShow(HintManager.FOLLOWING_AUTHOR_HINT)) {
            hintLayout.setVisibility(View.VISIBLE);
            hintContainer.setVisibility(View.VISIBLE);
            appBar.setExpanded(true);
            HintManager.closeHint(HintManager.ARTICLE_DETAIL_HINT_EVNE);
        }
    }

    /**
     * Reloads with the RELOAD source only when a video player exists and more than one item has
     * been built.
     */
    public void reloadIfNeeded() {
        if (article != null && videoPlayer != null) {
            if (items != null && items.size() > 1) {
                loadArticle(article.articleId, article.page, ArticleSource.RELOAD, null);
            }
        }
    }

    /**
     * Releases the video player, detaches the adapter and this fragment from the list view, cleans
     * and drops the root view, and clears Glide's memory cache on the calling thread. The disk
     * cache is cleared on a new thread, because Glide requires clearDiskCache to run off the main
     * thread. onDestroy and onDetach both call this method; the second call finds rootView already
     * null.
     */
    public synchronized void releaseResources() {
        try {
            if (videoPlayer != null) videoPlayer.releasePlayer();

            if (recyclerView != null) {
                recyclerView.removeAllViews();
                recyclerView.setFragmentArticleDetailEVnE(null);
                recyclerView.setAdapter(null);
            }

            if (rootView != null) {
                rootView.setTag(null);
                ViewUtils.cleanView(rootView);
                rootView = null;
            }

            Glide.get(getDetailActivity()).clearMemory();

            new Thread(new CacheClearTask(getContext())).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the ad views held by the fragment, walking each list from the end so removals do
     * not shift entries still to be visited. For each DfpView with an AdView, the listener is
     * dropped, the children are removed, the AdView is destroyed, the view is taken out of
     * adContainer, and adContainer is taken out of its parent. Afterwards adViews is null and
     * items is empty, so later readers of either depend on their null and size checks.
     */
    public void destroyAds() {
        if (adViews != null) {
            for (int i = adViews.size() - 1; i >= 0; i--) {
                if (((DfpView) adViews.get(i)).getAdView() != null) {
                    ((DfpView) adViews.get(i)).getAdView().setAdListener(null);
                    ((DfpView) adViews.get(i)).getAdView().removeAllViews();
                    ((DfpView) adViews.get(i)).removeView(((DfpView) adViews.get(i)).getAdView());
                    ((DfpView) adViews.get(i)).getAdView().destroy();
                    adContainer.removeView((DfpView) adViews.get(i));
                    ViewParent parent = adContainer.getParent();

                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(adContainer);
                    }
                }
                if (((DfpView) adViews.get(i)) != null) {
                    ((DfpView) adViews.get(i)).destroy();
                    adViews.remove(i);
                }
            }
            adViews.clear();
            adViews = null;
        }

        if (items != null && items.size() > 0) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).dfpView != null) {
                    if (items.get(i).dfpView.getAdView() != null) {
                        items.get(i).dfpView.getAdView().setAdListener(null);
                        items.get(i).dfpView.getAdView().removeAllViews();
                        items.get(i).dfpView.removeView(items.get(i).dfpView.getAdView());
                        items.get(i).dfpView.getAdView().destroy();
                        adContainer.removeView(items.get(i).dfpView);
                        ViewParent parent = adContainer.getParent();

                        if (parent != null && parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(adContainer);
                        }
                    }
                }
                if (items.get(i).dfpView != null) {
                    items.get(i).dfpView.destroy();
                    items.remove(i);
                }
                if (items.size() > i) {
                    items.remove(i);
                }
            }
            if (items != null) {
                items.clear();
            }
        }
    }

    /**
     * Cancels and purges the read timer, interrupts the read and page-load threads, and drops all
     * three references. onStop calls it, and bindArticle starts the timer again for the active
     * page.
     */
    public void stopTimers() {
        if (readTimer != null) {
            readTimer.cancel();
            readTimer.purge();
            readTimer = null;
        }
        if (readingThread != null) {
            readingThread.interrupt();
            readingThread = null;
        }
        if (pageLoadThread != null) {
            pageLoadThread.interrupt();
            pageLoadThread = null;
        }
    }

    /**
     * Builds the article's banner views once per load; pull-to-refresh clears adsInserted to allow
     * another pass. Category 1003834 gets only the bottom banner. Other categories get, in order,
     * the in-read-one banner, the in-read banner when the device is in Vietnam, and the bottom
     * banner. A slot adds nothing when no banner passes the checks in addAdView, and adsInserted
     * is set only when no exception occurs.
     */
    public void loadAdBanners(int cate, Article article) {
        try {
            if (adsInserted) return;
            if (adViews != null && adViews.size() > 0) {
                adViews.clear();
            }
            if (cate == 1003834) {
                addAdView(cate, true, adViews, false, article);
            } else {
                for (int i = 0; i < 3; i++) {
                    if (i == 0) {
                        addAdView(cate, false, adViews, true, article);
                    } else if (i == 1) {
                        // item trong web view
                        if (WidgetUtils.isVietNamCountry(getContext())) {
                            addAdView(cate, false, adViews, false, article);
                        }
                    } else {
                        // item cuoi bai
                        addAdView(cate, true, adViews, false, article);
                    }
                }
            }

            adsInserted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The flag passed to the comment view is the inverse of reload.
     */
    public void setCommentReload(boolean reload) {
        if (commentView != null) {
            commentView.setReloadVariable(!reload);
        }
    }

    /**
     * Loads the current article page again with GET_NEW, which passes a true flag to ApiAdapter
     * where the first load may use the cache.
     */
    public void reloadArticle() {
        loadArticle(article.articleId, article.page, ArticleSource.GET_NEW, null);
    }

    @Override
    public void clickDeletePodcast(Article article, int pos) {
    }

    @Override
    public void clickDownload() {
    }

    @Override
    public void clickItems(Article article, int pos) {
    }

    @Override
    public void clickItemsNew(Article article, String key, int pos) {
    }

    @Override
    public void clickItemsShorts(Article article, int pos) {
    }

    @Override
    public void clickViewMore(Category category) {
    }

    public void resetScrollOffset() {
        scrollOffset = 0;
    }

    @Override
    protected void dispatchFragmentActivated() {
    }

    /**
     * Leaving this page hides its hint and collapses the app bar if the hint is open.
     */
    @Override
    protected void dispatchFragmentDeActivated() {
        hideHint();
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    /**
     * The hint needs at least one recorded detail open and permission from HintManager.
     */
    public void showHintIfNeeded() {
        int count = ConfigUtils.getNumberOpenDetailEVnE(getContext());
        if (count > 0 && HintManager.isAcceptedShow(HintManager.ARTICLE_DETAIL_HINT_EVNE)) {
            showHint();
        }
    }

    public void setListPosition(int currentPosition) {
        listPosition = currentPosition;
    }

    /**
     * Posts a pass over the visible rows after the current layout. Each embedded column web view
     * stops taking focus on touch, and author hints are hidden once closed and no longer allowed.
     * A row without a CellViewHolder throws at the cast or dereference; the catch prints it and
     * ends the pass.
     */
    public void updateVisibleHints() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Rect rect = new Rect();
                        recyclerView.getHitRect(rect);

                        LinearLayoutManager layoutManager = (LinearLayoutManager) ArticleDetailFragment.this.recyclerView.getLayoutManager();
                        int first = layoutManager.findFirstVisibleItemPosition();
                        int last = layoutManager.findLastVisibleItemPosition();

                        for (int i = first; i <= last; i++) {
                            CellViewHolder view = (CellViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                            WebView wView = view.itemView.findViewById(ViewIds.viewIdColumnBibo);
                            if (wView != null) {
                                wView.setFocusableInTouchMode(false);
                            }
                            if (view.itemView instanceof AuthorHintView) {
                                if (authorHintShown && !HintManager.isAcceptedShow(HintManager.FOLLOWING_AUTHOR_HINT)) {
                                    ((AuthorHintView) view.itemView).hideHint();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setPendingRefresh(boolean refresh) {
        pendingRefresh = refresh;
    }

    /**
     * Starts the given player only when the battery check passes and part of the player is visible
     * on screen. When VideoUtils.getFirstTimes returns true, mute is turned on first. The volume
     * then follows the mute setting (0 when muted, 1 otherwise), and the controller is hidden
     * after the start.
     */
    public void startVideo(VideoPlayer videoPlayer) {
        try {
            Rect rect = new Rect();
            recyclerView.getHitRect(rect);

            // check isVisible and battery
            if (BatteryReceiver.batteryIsOk() && videoPlayer.getLocalVisibleRect(rect)) {
                if (VideoUtils.getFirstTimes(getActivity())) {
                    VideoUtils.setMute(getActivity(), true);
                }

                videoPlayer.setVolume(VideoUtils.isMute() ? 0f : 1f);
                videoPlayer.startWithButton();
                videoPlayer.getVideoController().hide();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets the flag to true; passing false leaves it unchanged.
     */
    public void setScrollRequested(boolean request) {
        if (request) scrollRequested = request;
    }

    @Override
    public boolean isScrollingRecyclerView() {
        return scrolling;
    }

    /**
     * Loads an ad on a worker thread. The view and the banner are held through weak references, so
     * the task does not keep them reachable; the article is held strongly.
     */
    public static class AdLoadTask implements Runnable {

        private WeakReference viewRef;
        private WeakReference bannerRef;
        private Article article;

        public AdLoadTask(DfpView view, DfpBanner banner, Article article) {
            this.viewRef = new WeakReference(view);
            this.bannerRef = new WeakReference(banner);
            this.article = article;
        }

        @Override
        public void run() {
            ((DfpView) viewRef.get()).loadAd((DfpBanner) bannerRef.get(), null, article);
        }
    }

    /**
     * Starts a worker thread that computes a reading weight and schedules a one-second Timer,
     * replacing any earlier thread and timer. TEXT articles weigh word count / 5.8 plus 2 per
     * photo, and galleries word count / 5.8 plus 5 per photo, so 580 words and 3 photos give 106
     * or 115. Other article types get no timer. The weight is captured once and sent as an int
     * with every report.
     */
    public void startReadTimer() {
        if (readingThread != null) {
            readingThread.interrupt();
            readingThread = null;
        }
        readingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (article != null) {
                    double wordCount = 0;
                    if (article.getArticleType() == ArticleType.TEXT || article.getArticleType() == ArticleType.GALlERY) {

                        if (article.getArticleType() == ArticleType.TEXT) {
                            double count = article.wordCount / 5.8;
                            int addCount = 0;

                            if (article.photos != null && article.photos.length > 0) addCount = article.photos.length * 2;

                            wordCount = count + addCount;
                        } else if (article.getArticleType() == ArticleType.GALlERY) {
                            double count = article.wordCount / 5.8;
                            int addCount = 0;

                            if (article.photos != null && article.photos.length > 0) addCount = article.photos.length * 5;

                            wordCount = (count + addCount);
                        }

                        if (readTimer != null) {
                            readTimer.cancel();
                            readTimer.purge();
                            readTimer = null;
                        }

                        readTimer = new Timer();
                        final double wordCountAtStart = wordCount;
                        readTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // Each tick counts one second. readSeconds grows while
                                // visibleTimeCounted holds, and activeSeconds while
                                // readTimeCounted holds and the user is not past the body. A
                                // changed offset switches counting back on in the same tick.
                                elapsedSeconds++;
                                if (!visibleTimeCounted && lastReportedOffset != scrollOffset) {
                                    visibleTimeCounted = true;
                                }

                                if (visibleTimeCounted) readSeconds++;

                                if (!readTimeCounted && lastReportedOffset != scrollOffset) {
                                    readTimeCounted = true;
                                }

                                if (readTimeCounted && !pastContent) activeSeconds++;

                                // Every tenth tick compares offsets. Movement since the last
                                // report sends a time-on-page hit and keeps counting; no movement
                                // pauses both counters. Example: offset 300 reported at tick 10
                                // and still 300 at tick 20 pauses counting; a scroll to 600 at
                                // tick 23 resumes it, and tick 30 reports again.
                                if (elapsedSeconds % 10 == 0) {

                                    if (lastReportedOffset != scrollOffset) {
                                        lastReportedOffset = scrollOffset;
                                        visibleTimeCounted = true;
                                        readTimeCounted = true;

                                        EClick.trackingLA3TimeOnPage(getActivity(), article, article.randomId
                                                , readSeconds, activeSeconds, (int) wordCountAtStart);
                                    } else {
                                        visibleTimeCounted = false;
                                        readTimeCounted = false;
                                    }

                                }

                            }
                        }, 1000L, 1000L);

                    }
                }
            }
        });
        readingThread.start();

    }

    /**
     * A null web view is ignored, so the previous reference stays.
     */
    public void setWebView(WebView webView) {
        if (webView != null) this.webView = webView;
    }

    // bai viet
    public void trackArticle(String articleId, boolean tag, String key, String value, boolean isFromApp) {
        try {
            // Without a share URL, no view tracking is sent.
            if (article.shareUrl == null) return;

            trackArticleView(article, articleId, tag, key, value, isFromApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks for an in-app message with trigger "9" and shows the ones that apply; messagesChecked
     * stops the scroll listener from calling this method again. A message with no folder_setting
     * is shown through handleShowInAppMessage and ends the search. A message with a folder list is
     * shown through showMessage when the current category id is listed, and the search then goes
     * on to the next message. Expired messages are removed from storage.
     */
    public void showInAppMessages() {
        messagesChecked = true;

        ArrayList<MessageModel> messageModels = MessageUtils.getListMessagesSave(getDetailActivity());
        if (messageModels != null && messageModels.size() > 0) {
            for (int i = 0; i < messageModels.size(); i++) {
                if (messageModels.get(i) != null) {
                    if (AppMessageUtils.isConditionTime(messageModels.get(i))) {
                        if (Integer.parseInt(messageModels.get(i).fixposition) == 2) {
                            Category category = getCurrentCategory();
                            if (category != null && "9".equals(messageModels.get(i).trigger)) {
                                if (messageModels.get(i).folder_setting == null) {
                                    getDetailActivity().handleShowInAppMessage(getDetailActivity(), messageModels.get(i));
                                    break;
                                } else {
                                    if (messageModels.get(i).folder_setting.length > 0) {
                                        for (int j = 0; j < messageModels.get(i).folder_setting.length; j++) {
                                            if (messageModels.get(i).folder_setting[j].equals("" + category.categoryId)) {
                                                getDetailActivity().showMessage(messageModels.get(i), getDetailActivity());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        MessageUtils.removeMessageSave(getDetailActivity(), messageModels.get(i));
                    }
                }
            }
        }
    }

    /**
     * Sends only the LA3 view hit and the read mark, and only for the active page.
     */
    public void trackViewEvent(String articleId, boolean tag) {
        if (getDetailActivity() != null && isActiveDetail()) {
            EClick.trackingLA3View(getActivity(), article, sourceTag, articleId, getDetailActivity().getArticleSign(), tag);
            ReadUtils.read(getActivity(), article);
        }
    }

    /**
     * Requests eight articles for the related box. The category id is categoryId when it is not
     * zero, otherwise cate2's id, otherwise cate's. The callback keeps up to five articles other
     * than the current one. It appends a "Read more" header, their rows, a native ad after the
     * fifth row unless ads are blocked, and a view-more node, then calls loadMostReadBox. It also
     * stores every returned article except the current one in relatedArticles.
     */
    public void loadSameArticles(Category cate, final Category cate2, int categoryId, boolean offline) {
        int cateId = categoryId;

        if (categoryId == 0) {
            if (cate2 != null) {
                cateId = cate2.categoryId;
            } else {
                cateId = cate.categoryId;
            }
        }

        ApiAdapter.getSameBoxArticles(getActivity(), cateId, 8, 0, false, new Callback() {

            public void onSameArticlesLoaded(Article[] articles, String key) {
                try {
                    // A null result stops here, so neither the most-read box nor the footer is
                    // added.
                    if (articles == null) return;
                    // At most five related articles are kept; when fewer than five differ from the
                    // current article, the array is trimmed to those found.
                    article.sameArticles = new Article[5];

                    int count = 0;
                    for (Article art : articles) {
                        if (art.articleId != article.articleId) {
                            article.sameArticles[count] = art;

                            if (count == 4) {
                                break;
                            }
                            count++;
                        }
                    }
                    article.sameArticles = Arrays.copyOf(article.sameArticles, article.sameArticles[4] != null ? 5 : count);

                    if (article.sameArticles != null && article.sameArticles.length > 0) {
                        ArticleElement item = new ArticleElement();
                        item.componentId = "same_box_id";
                        item.label = "Read more";
                        items.add(item);

                        for (int i = 0; i < article.sameArticles.length; i++) {

                            // Every related article except the last gets a divider.
                            if (i != (article.sameArticles.length - 1)) {
                                article.sameArticles[i].divider = true;
                            }

                            ArticleElement element = new ArticleElement();
                            element.componentId = "same_box_id";
                            element.article = article.sameArticles[i];
                            items.add(element);

                            // The native ad follows the fifth row, so it is added only when five
                            // related articles were kept.
                            if (i == 4 && !article.isBlockAds()) {
                                addNativeAdBox(0);
                            }

                            if (i >= 4) {
                                break;
                            }
                        }

                        ArticleElement element = ArticleElement.blankNodeViewMoreCategory;
                        element.componentId = "same_box_id";
                        items.add(element);
                    }

                    loadMostReadBox();

                    relatedArticles = new ArrayList();

                    for (Article art : articles) {
                        if (art.articleId != article.articleId) {
                            relatedArticles.add(art);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Object data, String tag) {
                Article[] object = (Article[]) data;
                onSameArticlesLoaded(object, tag);
            }
        });

    }

    /**
     * Sends the GTM load and load-finish hits, using category unless it is null or has id 1999999,
     * in which case article.category is sent. Afterwards the activity source is cleared unless
     * localtionFrame is empty or "Slide". A null localtionFrame throws at that check after both
     * hits, and the catch leaves the source as it was.
     */
    public void trackLoadGtm(String localtionFrame, boolean update) {
        try {
            String articleId = getDetailActivity().getSource();
            VnExpress.trackingLoadArticleGTM(getActivity(), article, category == null || category.categoryId == 1999999 ? article.category : category, localtionFrame, update, articleId, TrackUtils.getVnSourceTracking(getContext()), getDetailActivity().getSourceDetail(), getDetailActivity().getMediumDetail());
            VnExpress.trackingLoadArticleFinishGTM(getActivity(), article, category == null || category.categoryId == 1999999 ? article.category : category, localtionFrame, update, articleId);
            if (!localtionFrame.equals("") && !localtionFrame.equals("Slide")) {
                getDetailActivity().setSource("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    /**
     * Schedules read-progress milestones from timeToRead on a worker thread. timeToRead is
     * bucketed in steps of 10000: up to 10000 gives 1, below 20000 gives 2, and so on, up to 10
     * for 90000 and above. An exact multiple above 10000 falls into the next bucket. For n buckets
     * the milestones are 10, 20, ... up to (n - 1) × 10, then 100. Example: 25000 gives 3 buckets,
     * so 10, 20 and 100 are scheduled at 2500, 5000 and 25000 ms.
     */
    public void startReadProgress(String articleId) {
        if (pageLoadThread != null) {
            pageLoadThread.interrupt();
            pageLoadThread = null;
        }

        pageLoadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                int progress = 0;

                if (article.timeToRead <= 10000) {
                    progress = 1;
                } else if (article.timeToRead <= 20000 && article.timeToRead < 20000) {
                    progress = 2;
                } else if (article.timeToRead <= 30000 && article.timeToRead < 30000) {
                    progress = 3;
                } else if (article.timeToRead <= 40000 && article.timeToRead < 40000) {
                    progress = 4;
                } else if (article.timeToRead <= 50000 && article.timeToRead < 50000) {
                    progress = 5;
                } else if (article.timeToRead <= 60000 && article.timeToRead < 60000) {
                    progress = 6;
                } else if (article.timeToRead <= 70000 && article.timeToRead < 70000) {
                    progress = 7;
                } else if (article.timeToRead <= 80000 && article.timeToRead < 80000) {
                    progress = 8;
                } else if (article.timeToRead <= 90000 && article.timeToRead < 90000) {
                    progress = 9;
                } else {
                    progress = 10;
                }

                for (int i = 0; i < progress; i++) {
                    if (i < progress - 1) {
                        trackReadProgress(articleId, (i + 1) * 10);
                    } else {
                        trackReadProgress(articleId, 100);
                    }
                }
            }
        });
        pageLoadThread.start();
    }

    /**
     * Parses the article from the "5_extra_articles" argument with Gson on first use. A missing
     * argument parses "{}" into an Article with default fields, and a parse failure leaves the
     * field null.
     */
    public Article getArticle() {
        try {
            if (article == null) {
                article = AppUtils.GSON.fromJson(getArguments().getString("5_extra_articles", "{}"), Article.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return article;
    }

    public void trackReadProgress(String articleId, int progress) {
        scheduleReadTrack(articleId, progress, false);
    }

    /**
     * Posts a read-milestone task after a delay: timeToRead × progress / 100 ms when timeToRead
     * exceeds 100, otherwise progress seconds. With scheduled set to true, the previously posted
     * task is removed first. Each call replaces pendingReadTask, so only the latest task can be
     * removed later. Example: timeToRead 25000 and progress 20 give 5000 ms; timeToRead 50 and
     * progress 20 give 20000 ms.
     */
    public void scheduleReadTrack(final String articleId, final int progress, boolean scheduled) {

        if (scheduled) {
            handler.removeCallbacks(pendingReadTask);
        }

        if (article == null) return;

        long percentDelay = article.timeToRead > 100 ? (long) (article.timeToRead * (progress * 1.0f / 100.0f)) : progress * 1000L;

        pendingReadTask = createReadTrackTask(progress);
        handler.postDelayed(pendingReadTask, percentDelay);
    }

    /**
     * Resolves the category used for tracking and messages through a chain of fallbacks.
     * article.category is replaced by the top level of originalCate when it is null, when its id
     * is not above 1000000, or when neither originalCate nor its id equals that top level. If the
     * result is still null, the activity's category is used unless its id is 2222222, 1001018 or
     * 1004491. A missing or 1003888 result then tries siteId, and finally the first parent-list
     * entry, preferring list_Cates_parent_ps, or that entry's top level. Exceptions return null.
     */
    public Category getCurrentCategory() {

        try {
            Category cate = article.category;

            int focusID = Category.getTopLevelIdEVnE(getActivity(), article.originalCate);

            if (cate == null || (focusID != article.originalCate && focusID != cate.categoryId) || cate.categoryId <= 1000000) {
                cate = Category.getCategoryEVnE(getActivity(), focusID);
            }

            if (cate == null) {

                if (getDetailActivity() != null && getDetailActivity().getCategory() != null) {
                    if (getDetailActivity().getCategory().categoryId != 2222222 && getDetailActivity().getCategory().categoryId != 1001018 && getDetailActivity().getCategory().categoryId != 1004491) {
                        cate = getDetailActivity().getCategory();
                    }
                }

            }

            if (cate == null || cate.categoryId == 1003888) {

                if (article.siteId != 1003888) {
                    cate = Category.getCategory(getActivity(), article.siteId);
                }

            }

            if (cate == null || cate.categoryId == 1003888) {
                int orginCate = 0;

                if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    orginCate = article.list_Cates_parent[0];
                }

                if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                    orginCate = article.list_Cates_parent_ps[0];
                }

                if (orginCate != 0) {
                    cate = Category.getCategoryEVnE(getActivity(), orginCate);

                    if (cate == null) {
                        int topLevel = Category.getTopLevelIdEVnE(getContext(), orginCate);
                        if (topLevel != 0) {
                            cate = Category.getCategoryEVnE(getContext(), topLevel);
                        }

                    }
                }
            }

            return cate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a task that reports one read milestone for the active page until the article is fully
     * read. A milestone is sent only once readPercent has reached it, or when it is 100, which
     * also sets fullyRead and ends further reports. Example: with readPercent at 35, the task for
     * 30 reports and the task for 40 does nothing.
     */
    public Runnable createReadTrackTask(final int progress) {
        return new Runnable() {
            @Override
            public void run() {
                boolean active = isActiveDetail();

                if (article != null && getDetailActivity() != null && active && !fullyRead) {
                    if (progress <= readPercent || progress == 100) {
                        if (progress == 100) {
                            fullyRead = true;
                        }
                        EClick.trackingLA3Read(getActivity(), article, progress, article.randomId, article.source);
                    }
                }
            }
        };
    }

    public int getStartPosition() {
        return startPosition;
    }

    public int getListPosition() {
        return listPosition;
    }

    /**
     * Reapplies the night or day background color to the video seek bar in full screen, the detail
     * container and the app bar, then rebinds every row with notifyDataSetChanged. onResume calls
     * it after the activity reloads its theme.
     */
    public void refreshTheme() {
        boolean nightMode = ConfigUtils.isNightMode(getActivity());
        if (fullScreen && videoPlayer != null && videoPlayer.getVideoController() != null
                && videoPlayer.getVideoController().getViewBottomSeekbar() != null) {
            videoPlayer.getVideoController().getViewBottomSeekbar()
                    .setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        }

        if (detailContainer != null) {
            detailContainer.setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        }

        if (appBar != null) {
            appBar.setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Destroys the ad views before releasing the other resources; without a host activity, both
     * steps are skipped.
     */
    @Override
    public void onDestroy() {
        try {
            if (getDetailActivity() == null) return;
            destroyAds();
            releaseResources();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();

    }

    @Override
    public void setChangeAdapter(Article article, boolean isBlock) {

    }

    /**
     * Returns the first ad view whose banner text contains id as a substring, or null when none
     * matches or the list is empty or null.
     */
    public DfpView findAdView(String id) {
        try {
            if (adViews != null && adViews.size() > 0) {
                for (Object obj : adViews) {
                    if (obj instanceof DfpView) {
                        if (((DfpView) obj).getDfpBanner() != null) {
                            if (((DfpView) obj).getDfpBanner().text.contains(id)) {
                                return (DfpView) obj;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList getItems() {
        return items;
    }

    public boolean isScrollRequested() {
        return scrollRequested;
    }

    /**
     * Holds the context through a weak reference, so the background cache clear does not keep it
     * reachable; when the context is already gone, nothing is cleared.
     */
    private static class CacheClearTask implements Runnable {
        private WeakReference contextRef;

        public CacheClearTask(Context context) {
            this.contextRef = new WeakReference(context);
        }

        @Override
        public void run() {
            Context context = (Context) contextRef.get();
            if (context != null) {
                Glide.get(context).clearDiskCache();
            }
        }
    }

    /**
     * Inflates one of two layouts. An article with cellTag set gets an ad placeholder page and the
     * method returns early. Its cover image is sized from the activity's sticky ad view, or to 300
     * by 450 when there is none, and the next-page banner for the activity's category is shown as
     * a sticky banner after 2 seconds. Otherwise the method wires the refresh layout, the list
     * view, the scroll listeners, the hint close button and the adapter over the header items,
     * then posts the first loadArticle.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        article = getArticle();

        rootView = inflater.inflate(article.cellTag != null ? LayoutIds.layoutNextPageAd : LayoutIds.layoutArticleDetail, container, false);

        // The root view carries the article id and a tag pointing back to this fragment;
        // releaseResources clears the tag.
        rootView.setId(article.articleId);
        rootView.setTag(this);
        firstBind = true;

        if (getDetailActivity() != null && getDetailActivity().isCommentPanelShown()) getDetailActivity().hideCommentPanel();

        hintContainer = rootView.findViewById(ViewIds.viewIdHintContainer);
        hintLayout = rootView.findViewById(ViewIds.viewIdHintLayout);

        if (article.cellTag != null) {

            ImageView imageView = rootView.findViewById(ViewIds.viewIdCover);
            DfpView dfpView = getDetailActivity().getStickyAdView();

            if (dfpView != null) {
                com.google.android.gms.ads.AdSize size = dfpView.getAdSize();
                if (size != null) {

                    imageView.getLayoutParams().width = AppUtils.px2dp(size.getWidth());
                    imageView.getLayoutParams().height = AppUtils.px2dp(size.getHeight());
                    Glide.with(getActivity()).load(DfpBanner.getAssetPlaceHolder(size)).into(imageView);
                }
            } else {
                imageView.getLayoutParams().width = AppUtils.px2dp(300.0);
                imageView.getLayoutParams().height = AppUtils.px2dp(450.0);
                Glide.with(getActivity()).load(DfpBanner.getAssetPlaceHolderNonAdSize(300, 450)).into(imageView);
            }

            category = getDetailActivity().getCategory();
            DfpCore instance = DfpCore.getInstance(getContext());
            if (instance != null && category != null) {

                DfpBanner banner = instance.getNextPageAd(category.categoryId);

                if (banner != null) {
                    rootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (getDetailActivity() != null && banner != null) {
                                getDetailActivity().showStickyBanner(banner, article);
                            }

                        }
                    }, 2000);
                }

            }

            if (ConfigUtils.isNightMode(getActivity())) {
                rootView.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            }

            return rootView;
        }

        // Computed here as well as in loadArticle, so the header built below already reflects the
        // regwall.
        regwallRequired = article.checkShowRegwall(getContext());

        nightMode = ConfigUtils.isNightMode(getActivity());

        detailContainer = rootView.findViewById(ViewIds.viewIdDetailContainer);

        if (detailContainer != null) {
            detailContainer.setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        }

        refreshLayout = rootView.findViewById(ViewIds.viewIdRefreshLayout);
        recyclerView = rootView.findViewById(ViewIds.viewIdRecyclerView);
        adContainer = rootView.findViewById(ViewIds.viewIdAdContainer);
        appBar = rootView.findViewById(R.id.viewIdAppBar);

        toolbar = rootView.findViewById(R.id.viewIdToolbar);
        toolbar.setMinimumHeight(0);

        imageContainer = rootView.findViewById(ViewIds.viewIdImageContainer);
        // The image container starts collapsed at height 0; bindArticle animates it back to 0 if
        // it has grown.
        imageContainer.getLayoutParams().height = 0;

        // Add headers
        refreshHeader = new com.scwang.smart.refresh.header.ClassicsHeader(getActivity());
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setEnableLoadMore(false);
        RefreshUtils.setClassicsHeaderAppInternational(getContext(), refreshHeader);
        // Pull-to-refresh recomputes the regwall and closes the author hint. It resets firstLoad,
        // adsInserted and refreshing, so banners can be built again, and reloads with GET_NEW. It
        // then sends the GTM "Tap" hit and a view hit, hides the hint and calls
        // setCountCpdAdvertisement with false.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                regwallRequired = article.checkShowRegwall(getContext());
                closeAuthorHint();
                firstLoad = true;
                adsInserted = false;
                refreshing = false;
                loadArticle(article.articleId, article.page, ArticleSource.GET_NEW, null);
                trackLoadGtm("Tap", false);
                trackArticle(null, false, "", "", false);
                hideHint();
                ConfigUtils.setCountCpdAdvertisement(getContext(), false);
            }
        });

        // The anonymous overrides only call super, which reaches the try-catch versions in
        // SafeLayoutManager, so layout exceptions are printed instead of propagating.
        final SafeLayoutManager layoutManager = new SafeLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public void addView(View child, int index) {
                super.addView(child, index);
            }

            @Override
            public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
                super.onLayoutChildren(recycler, state);
            }

            @Override
            public void addView(View child) {
                super.addView(child);
            }

        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setFragmentArticleDetailEVnE(this);
        // Keeps up to 100 off-screen rows bound, so rows such as embedded web views are not
        // rebound when they scroll back into view.
        recyclerView.setItemViewCacheSize(100);
        // Any touch on the list hides the soft keyboard; returning false leaves the event to the
        // list's normal handling.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                return false;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // When scrolling stops, a check runs 500 ms later and acts only if no new
                    // scroll has started. It may show the sticky ad, refreshes the hints unless
                    // the page is regwalled, and reports the signed scroll length. It also checks
                    // in-app messages once the end has been passed, toggles the next-page button,
                    // and shows a pending back hint and the summary hint.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        scrolling = false;

                        ArticleDetailFragment.this.recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!scrolling) {
                                    if (!ConfigUtils.isCloseStickyAdsHome(getContext())) {

                                        boolean miniVisible = getDetailActivity() != null && getDetailActivity().getPodcastsMiniPlayer() != null && getDetailActivity().getPodcastsMiniPlayer().getVisibility() == View.VISIBLE;

                                        // The sticky ad needs ConfigUtils.isCloseStickyAdsHome to
                                        // be false, a scroll of at least one screen height and a
                                        // hidden podcast mini player; with a 2000-pixel screen, an
                                        // offset of 2100 qualifies.
                                        if (scrollOffset >= AppUtils.getScreenHeight() && !miniVisible) {
                                            if (getContext() instanceof BaseActivity) {
                                                DfpCore dfpCore = DfpCore.getInstance(getContext());
                                                if (dfpCore != null && category != null) {
                                                    DfpBanner bannerSticky = dfpCore.getStickyAdsDetail(category.categoryId);
                                                    if (bannerSticky != null && AdsUtils.checkInsertAds(getContext(), bannerSticky.text, true, false) && ((BaseActivity) getContext()).getStickyAdsView() != null) {

                                                        if (((BaseActivity) getContext()).getStickyAdsView().getVisibility() == View.GONE) {
                                                            ((BaseActivity) getContext()).showStickyAds();
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (!regwallRequired) {
                                        updateVisibleHints();
                                    }

                                    if (getContext() instanceof BaseActivity) {
                                        ((BaseActivity) getContext()).setScrollLenght(lastScrollDelta > 0 ? scrollOffset : scrollOffset * -1);
                                    }

                                    if (scrolledPastEnd && !messagesChecked) {
                                        showInAppMessages();
                                    }

                                    if (getDetailActivity() != null) {
                                        // The related, most-read and extra-box sections show the
                                        // next-page button; null, in-read ad, topic and comments
                                        // sections hide it; other sections leave it as it is.
                                        if (lastSection == ArticleElement.readMoreNode || lastSection == ArticleElement.mostReadNode || lastSection == ArticleElement.extraBoxNode) {
                                            if (getDetailActivity().getCommentToolbar() != null) {
                                                getDetailActivity().getCommentToolbar().setShowHideSlidePageNextView(true);
                                            }
                                        } else if (lastSection == null || lastSection == ArticleElement.blankNodeInReadAd || lastSection == ArticleElement.blankNodeTopic
                                                || lastSection == ArticleElement.blankNodeComments) {
                                            if (getDetailActivity().getCommentToolbar() != null) {
                                                getDetailActivity().getCommentToolbar().setShowHideSlidePageNextView(false);
                                            }
                                        }

                                        if (lastSection == ArticleElement.readMoreNode || lastSection == ArticleElement.mostReadNode || lastSection == ArticleElement.extraBoxNode
                                                || lastSection == ArticleElement.blankNodeComments || lastSection == ArticleElement.blankNodeInReadAd
                                                || lastSection == ArticleElement.blankNodeTopic) {
                                            if (getDetailActivity().isBackHintPending()) {
                                                getDetailActivity().showBackHint();
                                            }
                                        }
                                    }

                                    // The summary hint is styled once, after 30 percent has been
                                    // read and the article has a summary; the stored flag stops it
                                    // from repeating.
                                    if (readPercent >= 30 && !ConfigUtils.isShowHintViewSummary(getContext()) && article.summary != null) {
                                        ConfigUtils.setShowHintViewSummary(getContext(), true);
                                        getDetailActivity().getCommentToolbar().applyHintStyle();
                                    }
                                }
                            }
                        }, 500);
                    } else {
                        // Any state other than idle marks scrolling and records that the user has
                        // scrolled, which freezes lastVisiblePosition.
                        scrolling = true;
                        userScrolled = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                try {
                    if (getDetailActivity() != null) {

                        // dy is added to scrollOffset before any tracking below reads it.
                        lastScrollDelta = dy;
                        scrollOffset += dy;

                        // Section tracking runs only on API 28 and higher, outside full screen and
                        // when dy is not zero; reaching position 0 instead re-enables
                        // pull-to-refresh and hides the comment panel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            // track full_detail
                            if (!isFullScreen()) {
                                if (dy != 0) {
                                    if (firstVisibleItemPosition == 0) {
                                        refreshLayout.setEnableRefresh(true); // set refresh layout when scroll to top
                                        getDetailActivity().hideCommentPanel();
                                    } else {
                                        trackSectionView(recyclerView, firstVisibleItemPosition, dy);
                                    }
                                }
                            }
                        }

                        // Until the first drag, lastVisiblePosition follows the last fully visible
                        // row, so it records the last row shown before the user moved.
                        int currentLastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                        if (!userScrolled) {
                            lastVisiblePosition = currentLastVisible;
                        }

                        // track read percent
                        if (contentItemCount != 0) {
                            if (!article.isViewApp()) {

                                // For articles that are not view-app, the percent is the last
                                // fully visible position over contentItemCount + 3; with
                                // contentItemCount 17 and row 10 visible, it is 10 × 100 / 20 =
                                // 50. Beyond position 20, the 100 milestone is reported at once,
                                // the end is marked for in-app messages, and pastContent stops
                                // active-time counting.
                                if (currentLastVisible > 0 && currentLastVisible <= lastVisiblePosition) {

                                    readPercent = currentLastVisible * 100 / (contentItemCount + 3);
                                    pastContent = false;

                                } else if (currentLastVisible > 0 && currentLastVisible <= contentItemCount + 3) {

                                    readPercent = currentLastVisible * 100 / (contentItemCount + 3);
                                    pastContent = false;

                                } else if (currentLastVisible > (contentItemCount + 3)) {

                                    if (!fullyRead) {
                                        // Runs the task directly on the UI thread rather than
                                        // through the handler, so the 100 milestone does not wait
                                        // for its scheduled delay.
                                        createReadTrackTask(100).run();
                                    }

                                    if (getDetailActivity() != null) {
                                        scrolledPastEnd = true;
                                    }

                                    pastContent = true;
                                }

                            } else if (scrollOffset > 0 && getDetailActivity() != null) {
                                // View-app articles measure against the first row: the percent is
                                // scrollOffset over that row's height plus px2dp(100). If that sum
                                // is 2000 and the offset is 500, the result is 25. Once the last
                                // fully visible position is past 1, the end counts as reached.
                                if (currentLastVisible <= 1) {
                                    RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
                                    if (viewHolder != null) {
                                        int height = viewHolder.itemView.getHeight();
                                        if (height != 0) {
                                            readPercent = (scrollOffset * 100) / (height + AppUtils.px2dp(100.0));

                                            pastContent = false;
                                        }
                                    }

                                } else {

                                    if (getDetailActivity() != null) {
                                        scrolledPastEnd = true;
                                    }
                                    pastContent = true;
                                }
                            } else {
                                pastContent = false;
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        hintContainer.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.background_hint_2_nm : R.drawable.background_hint_2);

        rootView.findViewById(ViewIds.viewIdHintClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHint();
            }
        });

        try {
            // The list starts with the items from buildHeaderItems; the body and boxes are added
            // later by the posted load and its callbacks.
            items = buildHeaderItems(article, true);
            adapter = new ArticleDetailAdapter(this, article, items, commentView, adViews);
            adapter.setCallBackPodcast(this);
            recyclerView.setAdapter(adapter);

            // If initialLoadDone is still false 500 ms after creation, a loading-more node is
            // appended and the adapter is refreshed.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!initialLoadDone) {
                        if (adapter != null) {
                            items.add(ArticleElement.blankNodeLoadingMore);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }, 500);

            prefetcher = new DeepLinkHandler(this);

            // The first load is posted, so it runs once the view is attached. The page is at least
            // 1, and an article config type id of 3 selects GET_NEW instead of the cache.
            // firstBind is set to false in finally, after loadArticle has read it, so the first
            // load keeps the default item animator.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        int id = article.articleId;
                        if (getDetailActivity() != null) {
                            int page = getDetailActivity().getArticlePage();

                            if (page < 1) {
                                page = 1;
                            }

                            loadArticle(id, page, (ArticleConfig.getType(getActivity(), id).id == 3 ? ArticleSource.GET_NEW : ArticleSource.USE_CACHE), getDetailActivity().getSource());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures are printed and also reported through
                        // ApiAdapter.pushLogPerformance with this method's label.
                        ApiAdapter.pushLogPerformance(getContext(), "", e.toString(), "FragmentArticleDetail", "onCreate()", "618");
                    } finally {
                        firstBind = false;
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            ApiAdapter.pushLogPerformance(getContext(), "", e.toString(), "FragmentArticleDetail", "onCreate()", "626");
        }

        return rootView;
    }

    /**
     * Detaches the animator, layout manager and adapter from the list view, then ends the Glide
     * requests tied to this fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (recyclerView != null) {
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
        }

        Glide.with(this).onDestroy();
    }

    /**
     * Releases resources, then schedules a read-progress task with progress 0, which has no delay.
     */
    @Override
    public void onDetach() {
        releaseResources();
        trackReadProgress("DETACH", 0);
        super.onDetach();
    }

    /**
     * Pauses ad views that are still loading, including the activity's sticky ad, and closes the
     * author hint before the fragment pauses.
     */
    @Override
    public void onPause() {
        if (adViews != null) {
            for (int i = 0; i < adViews.size(); i++) {
                if (((DfpView) adViews.get(i)).getAdView().isLoading()) {
                    ((DfpView) adViews.get(i)).getAdView().pause();
                }
            }
        }

        if (getDetailActivity().getStickyAdView() != null && getDetailActivity().getStickyAdView().getAdView() != null) {
            if (getDetailActivity().getStickyAdView().getAdView().isLoading()) {
                getDetailActivity().getStickyAdView().getAdView().pause();
            }
        }

        closeAuthorHint();

        super.onPause();
    }

    /**
     * Hands the chosen podcast item to the hosting activity in order: notification icon, audio
     * setup, current podcast, playback service, then mini player; getContext() is cast to
     * BaseActivity for each call.
     */
    @Override
    public void onResetPodcast(Article item) {
        ((BaseActivity) getContext()).loadNotificationIcon(item);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(item);
        ((BaseActivity) getContext()).startServicePodcast(item);
        ((BaseActivity) getContext()).onShowPodcastMiniplayer();
    }

    /**
     * The activity reloads its theme before this fragment recolors its own views.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getDetailActivity() != null) getDetailActivity().reloadTheme();
        refreshTheme();
    }

    /**
     * Stopping the page ends read timing; only bindArticle starts the read timer again.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopTimers();
    }

    public AdManager getAdManager() {
        return adManager;
    }

    public ArrayList getRelatedArticles() {
        return relatedArticles;
    }

    public DeepLinkHandler getPrefetcher() {
        return prefetcher;
    }

    /**
     * Passed unchanged to the EClick and LA3 tracking calls.
     */
    String sourceTag;
    AdManager adManager;
    private ArrayList relatedArticles;
    private DeepLinkHandler prefetcher;
    /**
     * The thread started by loadAdAsync, interrupted when a new one replaces it.
     */
    private Thread adThread;
    /**
     * Resolved by bindArticle, by trackArticleView when still null, and by the ad-placeholder path
     * of onCreateView; ads, section tracking, tracking paths and getParentCategory read it.
     */
    private Category category;
    private int startPosition;
    /**
     * Checked 500 ms after onCreateView to decide whether to add the loading-more node.
     */
    boolean initialLoadDone = false;

    /**
     * Wraps child insertion and layout in try-catch, so an exception during layout is printed
     * instead of crashing the list. It is declared abstract but has no abstract members, and
     * onCreateView creates it through an anonymous subclass.
     */
    abstract class SafeLayoutManager extends LinearLayoutManager {
        SafeLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void addView(View child) {
            try {
                super.addView(child);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void addView(View child, int index) {
            try {
                super.addView(child, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
