/*
 * Feeds a RecyclerView of mixed rows, where each row is an Article. Rows with a cellTag become
 * special boxes, messages, ads or banners, and titled rows without one become ArticleItemView
 * cells. The view type is the article id for titled rows and the position for untitled ones, and
 * onCreateViewHolder maps that type back to its Article before it builds the view. The view is
 * therefore chosen once at creation, and binding only reloads views that expose a load method.
 * Several box views are kept in fields so that data lists and theme reloads arriving later can be
 * pushed into them; the same lists are cached so that a box built afterwards starts with them. The
 * host hands over the RecyclerView, callbacks and source string before rows are built, and calls
 * destroy at the end to detach the scroll listener and release the current video player.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.config.model.box.BoxRemoteHolder;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.model.AdBehavior;
import fpt.vnexpress.core.eclick.model.BannerType;
import fpt.vnexpress.core.eclick.model.type.RegionSite;
import fpt.vnexpress.core.eclick.view.BannerView;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.item.view.ArticleLoadingView;
import fpt.vnexpress.core.item.view.BannerWebview;
import fpt.vnexpress.core.item.view.BoxActivityScienceTechnology;
import fpt.vnexpress.core.item.view.BoxBuildTopicHome;
import fpt.vnexpress.core.item.view.BoxDemosticScience;
import fpt.vnexpress.core.item.view.BoxGameHome;
import fpt.vnexpress.core.item.view.BoxGraphicsDataStory;
import fpt.vnexpress.core.item.view.BoxHomeVneGO;
import fpt.vnexpress.core.item.view.BoxListCatesFollowOther;
import fpt.vnexpress.core.item.view.BoxNewsRemoteConfig;
import fpt.vnexpress.core.item.view.BoxPodcastHome;
import fpt.vnexpress.core.item.view.BoxScienceTechnologyHome;
import fpt.vnexpress.core.item.view.BoxSuggestNotificationAllow;
import fpt.vnexpress.core.item.view.BoxTiaSang;
import fpt.vnexpress.core.item.view.BoxVaccineCovidHome;
import fpt.vnexpress.core.item.view.BoxVideoHome;
import fpt.vnexpress.core.item.view.EventBannerView;
import fpt.vnexpress.core.item.view.FeedbackBox;
import fpt.vnexpress.core.item.view.ItemPodcastHomeView;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.item.view.PerspectiveView;
import fpt.vnexpress.core.item.view.UpdateAppView;
import fpt.vnexpress.core.item.view.ViewTitleBoxTwoLine;
import fpt.vnexpress.core.item.view.science_technology.BoxVietnam2030;
import fpt.vnexpress.core.item.view.science_technology.ItemHorizontalScienceTechnology;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.podcast.model.ShowType;
import fpt.vnexpress.core.listener.FavoriteItemListener;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.listener.ListenerFromBoxOnList;
import fpt.vnexpress.core.listener.MyNewsItemListener;
import fpt.vnexpress.core.listener.WebviewEventListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.WidgetUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoPlayerManager;
import fpt.vnexpress.core.video.VideoScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiTypeAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

    private Category category;
    private Context context;
    /**
     * Backing list for every row. getListArticles clears and refills this same object, while
     * ChangedDataAtPosition swaps in a new one.
     */
    private ArrayList<Article> articles;
    /**
     * Article lists for remote-config boxes, keyed by the box id string. setArticlesBoxRemote
     * fills the map and tag 551 reads it, so a box created after its data arrived still shows that
     * data. A missing key gives the box an empty list.
     */
    private Map<String, ArrayList<Article>> boxRemoteDataMap = new HashMap<>();
    private RecyclerView recyclerView;
    /**
     * Created and attached at most once, by setRecyclerView, and removed from the RecyclerView in
     * destroy.
     */
    private VideoScrollListener scrollListener;
    /**
     * Compared with fixed source names in createSpecialView. It starts as the empty string, so
     * those equals calls have a value even if setFromSource never runs.
     */
    private String fromSource = "";

    private WebviewEventListener webviewEventListener;
    /**
     * Podcast rows for the tag 449 box. It stays null until the callback in loadDataBoxPodcastHome
     * fills it.
     */
    private ArrayList<Article> articlesBoxPodcast;

    private CallBackPodcast callBackPodcast;
    /**
     * This field and the other box view fields below hold only the most recently created view of
     * their kind. The reload and setArticles methods therefore reach that one instance and no
     * earlier one.
     */
    private EventBannerView eventBannerView;
    private BoxTiaSang boxTiaSang;
    /**
     * Cached lists such as this one are handed to a box when it is created, so data pushed before
     * the box exists still reaches it.
     */
    private ArrayList<Article> articlesBoxTiaSang;
    private ItemPodcastHomeView homnayShowPodcastView;
    private ItemPodcastHomeView otherShowPodcastView;
    private BoxHomeVneGO boxVideoHome;
    private BannerView bannerView;
    private int countAds = 0;
    /**
     * Read only when a tag 441 row is created. Setting it afterwards does not update a box that
     * already exists.
     */
    private ArrayList<Article> listArticleBoxCovid;
    private ItemViewInfoNewsroomBottom infoNewsroomBottom;
    private PerspectiveView perspectiveView;
    private int subCategoryId;
    private boolean isSubFolder = false;
    private BoxGameHome boxGameHome;
    private BoxGraphicsDataStory boxGraphicsDataStory;
    private BoxNewsRemoteConfig boxNewsRemoteConfig;
    private BoxDemosticScience boxDemosticScience;
    private ArrayList<Article> articlesDemosticScience;
    private ListenerFromBoxOnList listenerBoxOnList;
    private BoxPodcastHome boxPodcastHome;

    private ItemHorizontalScienceTechnology itemHorizontalScienceTechnology;
    /**
     * Read when the tag 524 view is created, and it may still be null at that time.
     */
    private ArrayList<Article> listBoxTops;
    private BoxActivityScienceTechnology boxActivityDemosticScience;
    private BoxScienceTechnologyHome boxScienceTechnologyHome;
    private ArrayList<Article> articlesBoxActvityDemosticScience;
    private ArrayList<Article> articlesBoxScienceTechnologyHome;
    private LaterReadActivityListener laterReadActivityListener;
    private BoxBuildTopicHome boxBuildTopicHome;

    private List<Object> listAds;

    private MyNewsItemListener listener;
    private FavoriteItemListener listenerFavorite;

    private BoxSuggestNotificationAllow suggestNotificationAllow;

    /**
     * The three constructors differ only in which listener they store. The MyNewsItemListener
     * serves the tag 423 box and the FavoriteItemListener serves the tag 427 title. A listener
     * that was not given stays null, and for tag 423 that yields an empty view.
     */
    public MultiTypeAdapter(Context context, Category category, ArrayList<Article> articles, MyNewsItemListener listener) {
        this.listener = listener;
        // articles is still null at this point, so getListArticles creates a fresh list and copies
        // the filtered rows into it.
        getListArticles(articles);
        this.category = category;
        this.context = context;
        // Stable ids come from getItemId, which combines the article id with the tag id.
        setHasStableIds(true);
    }
    public MultiTypeAdapter(Context context, Category category, ArrayList<Article> articles) {
        getListArticles(articles);
        this.category = category;
        this.context = context;
        setHasStableIds(true);
    }

    public MultiTypeAdapter(Context context, Category category, ArrayList<Article> articles, FavoriteItemListener listener) {
        this.listenerFavorite = listener;
        getListArticles(articles);
        this.category = category;
        this.context = context;
        setHasStableIds(true);
    }

    /**
     * Builds the view for a row from its cellTag id. It returns null only when the row has no
     * cellTag, which tells onCreateViewHolder to fall back to a plain ArticleItemView. Unknown tag
     * ids get an empty View. A cast of cellTag.data that fails throws out to onCreateViewHolder,
     * which catches it and uses an empty View.
     */
    private View createSpecialView(Article article, ViewGroup parent) {
        if (article.cellTag == null) {
            return null;
        }

        View result;
        switch (article.cellTag.id) {
            case 427: {
                ViewTitleBoxTwoLine titleBoxTwoLine;
                // The flag passed on is true only when the tag name equals this exact literal; any
                // other name gets false.
                if (article.cellTag.name.equals("Theo s\u1edf th\u00edch c\u1ee7a b\u1ea1n")) {
                    titleBoxTwoLine = new ViewTitleBoxTwoLine(this.context, article.cellTag.name, true, listenerFavorite);
                } else {
                    titleBoxTwoLine = new ViewTitleBoxTwoLine(this.context, article.cellTag.name, false, listenerFavorite);
                }
                return titleBoxTwoLine;
            }
            case 412: {
                MessageView lostConnection = new MessageView(this.context, "R\u1ea5t ti\u1ebfc, \u0110ang kh\u00f4ng c\u00f3 k\u1ebft n\u1ed1i m\u1ea1ng.");
                result = lostConnection;
                if (fromSource != null && !fromSource.equals("")) {
                    if (fromSource.equals("NorbeZa")) {
                        // In NorbeZa the message is given a height of half the screen height minus
                        // 100 dp.
                        lostConnection.setHeightView((int) (AppUtils.getScreenHeight() - AppUtils.px2dp(100)) / 2);
                    }
                }
                break;
            }
            case 413:
                result = new ArticleLoadingView(this.context);
                break;
            case 401:
                // Only tag 401 stores its view in perspectiveView for reloadThemeBoxPerspective.
                // Tag 429 below builds the same view without keeping it.
                perspectiveView = new PerspectiveView(this.context);
                perspectiveView.setArticles(articles);
                result = perspectiveView;
                break;
            case 429: {
                PerspectiveView perspective = new PerspectiveView(this.context);
                perspective.setArticles(articles);
                result = perspective;
                break;
            }

            case 414: {
                MessageView lostConnection = new MessageView(this.context, "R\u1ea5t ti\u1ebfc, n\u1ed9i dung kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c.\nVui l\u00f2ng ki\u1ec3m tra k\u1ebft n\u1ed1i m\u1ea1ng ho\u1eb7c th\u1eed l\u1ea1i.");
                result = lostConnection;
                if (this.fromSource != null) {
                    if (!this.fromSource.equals("") && this.fromSource.equals("NorbeZa")) {
                        // Same height rule as tag 412. For example, if getScreenHeight returns
                        // 1800 and px2dp(100) returns 263, the cast applies to the difference
                        // 1537, and integer division then gives 768.
                        lostConnection.setHeightView((int) (AppUtils.getScreenHeight() - AppUtils.px2dp(100)) / 2);
                    }
                }
                break;
            }
            case 422:
                result = new UpdateAppView(this.context);
                break;
            case 449:
                // Starts the podcast request only when no podcast rows are cached. The box below
                // is built at once with the current, possibly null, list. It gets the rows later
                // through reloadDataBox in the callback, which reads the boxPodcastHome field
                // assigned on the next line.
                if (articlesBoxPodcast == null || (articlesBoxPodcast != null && articlesBoxPodcast.size() == 0)) {
                    loadDataBoxPodcastHome();
                }
                boxPodcastHome = new BoxPodcastHome(this.context, this.category, articlesBoxPodcast, callBackPodcast);
                result = boxPodcastHome;
                break;
            case 423:
                ArrayList<Category> listCatesFollow = new ArrayList<>();
                // Ids of the categories the user follows; only their count is checked below.
                int[] listCateFollowed = CategoryUtils.getCategoryIdMyNews(this.context);
                ArrayList<Category> listCatesAll = Category.getDefaults(this.context);
                for (int i = 0; i < listCatesAll.size(); i++) {
                    // Drops five fixed category ids from the default categories before the list is
                    // handed to the box.
                    if (listCatesAll.get(i).categoryId != 1003450
                            && listCatesAll.get(i).categoryId != 1003834
                            && listCatesAll.get(i).categoryId != 2222222
                            && listCatesAll.get(i).categoryId != 1111111
                            && listCatesAll.get(i).categoryId != 1003794
                    ) {
                        listCatesFollow.add(listCatesAll.get(i));
                    }
                }
                // Without a MyNewsItemListener, or with no followed category, the row becomes an
                // empty View.
                if (listener != null && listCateFollowed.length > 0) {
                    result = new BoxListCatesFollowOther(this.context, listCatesFollow, this.category, listener);
                } else {
                    result = new View(this.context);
                }
                break;
            case 402: // view video vneGo
                // Built with the row's article.position, and kept in boxVideoHome for
                // reloadThemeBoxVideo.
                BoxHomeVneGO boxVideoHome = new BoxHomeVneGO(this.context, articles, article.position, callBackPodcast);
                this.boxVideoHome = boxVideoHome;
                result = boxVideoHome;
                break;
            case 517:
                ArticleItemView articleItemView = new ArticleItemView(this.context, article);
                articleItemView.setArticles(articles);
                articleItemView.setCategory(category);
                articleItemView.setFromSource(fromSource);
                articleItemView.setCallBackPodcast(callBackPodcast);
                articleItemView.setCallbackLaterReadActivityListener(laterReadActivityListener);
                // The plain article path in onCreateViewHolder calls setUpViews with no detector.
                // This row instead forces the BIG_THUMBNAIL_SPECIAL_TOP layout.
                articleItemView.setUpViews(new ItemTypeDetector() {
                    @Override
                    public ArticleItemType getType() {
                        return ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP;
                    }
                });
                articleItemView.setRecyclerView(recyclerView);
                result = articleItemView;
                break;
            case 516: {
                // cellTag.data must be a Boolean here. The last flag is true only for the row
                // whose position is 0.
                result = new BannerWebview(this.context, article.cellTag.name, (Boolean) article.cellTag.data, article.position == 0, webviewEventListener);
                break;
            }

            case 411:
                // cellTag.data must be an EventHolder. The view is also kept so that
                // reloadEventBanerView can reach it.
                EventBannerView eventBannerView = new EventBannerView(this.context, (EventHolder) article.cellTag.data, true);
                result = eventBannerView;
                this.eventBannerView = eventBannerView;
                break;
            case 530: // box tia sang
                boxTiaSang = new BoxTiaSang(this.context, articles, article.cellTag.name, null);
                // A list pushed through setArticlesBoxTiaSang before this row was created is
                // loaded now. Later pushes go through reloadData on this instance.
                if (articlesBoxTiaSang != null && articlesBoxTiaSang.size() > 0) {
                    boxTiaSang.loadData(articlesBoxTiaSang);
                }
                result = boxTiaSang;
                break;
            case 424:
                DfpView dfpView = new DfpView(this.context);

                AdBoxDfpView rootView = new AdBoxDfpView(this.context, dfpView, false);
                rootView.setId(R.id.box_ads);

                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                );
                params.topMargin = AppUtils.px2dp(12);
                rootView.setLayoutParams(params);

                // Only the Home source takes loadAdDfpHome, and only when the location is missing,
                // has no country code or has the code VN. Every other case, including any source
                // other than Home, takes loadAdDfp.
                if (!fromSource.equals("Home")) {
                    rootView.loadAdDfp(context, category, article);
                } else {
                    LocationAuto locationAuto = WidgetUtils.getWeatherLocation(context);
                    if (locationAuto != null && locationAuto.country_code != null && !locationAuto.country_code.equals("VN")) {
                        rootView.loadAdDfp(context, category, article);
                    } else {
                        rootView.loadAdDfpHome(context, category, article);
                    }
                }

                result = rootView;
                break;
            case 3456789:
                bannerView = new BannerView(this.context);
                bannerView.setMinimumWidth((int) AppUtils.getScreenWidth());
                // The minimum height is the screen width times 366/384, cast to int, minus
                // px2dp(20). For a width of 1080 the product is 1029.375, which is cast to 1029
                // before px2dp(20) is subtracted.
                bannerView.setMinimumHeight((int) (AppUtils.getScreenWidth() * 366.0 / 384.0) - AppUtils.px2dp(20));
                // A null category falls back to category id 1000000, for both the share URL and
                // the category id.
                bannerView.setShareUrl(Category.getUrl(context, category != null ? category.categoryId : 1000000));
                bannerView.setCategoryId(category != null ? category.categoryId : 1000000);
                bannerView.setBannerType((BannerType) article.cellTag.data);
                // For the MoiNhat source, the banner's end line gets a left margin of px2dp(40)
                // when its layout params are present.
                if (fromSource.equals("MoiNhat") && bannerView.getLineEnd() != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerView.getLineEnd().getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.leftMargin = AppUtils.px2dp(40);
                    }
                }
                // The listener captures this banner in a final local because the bannerView field
                // is replaced whenever another banner row is created.
                final BannerView currentBanner = bannerView;
                bannerView.setAdListener(new AdBehavior() {
                    @Override
                    public void onPassBack(RegionSite site) {
                        // On pass-back the loading state is hidden and the ad view is activated,
                        // without the fade-in used on success.
                        currentBanner.hideLoading();
                        currentBanner.activeAdView();
                    }

                    @Override
                    public void onSuccess() {
                        try {
                            AnimationManager.startFadeInAnimation(currentBanner);
                            currentBanner.hideLoading();
                            currentBanner.setVisibility(View.VISIBLE);
                            currentBanner.requestLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        try {
                            // On error the banner is still made visible, but it shows its default
                            // content from loadDefault.
                            currentBanner.hideLoading();
                            currentBanner.setVisibility(View.VISIBLE);
                            currentBanner.loadDefault();
                            currentBanner.requestLayout();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
                // reloadBanerView repeats this loadAd call on the latest banner, and the same
                // listener handles the result.
                bannerView.loadAd();
                result = bannerView;
                break;
            case 551:
                // Without a BoxRemoteHolder in cellTag.data, the row becomes an empty View.
                if (article.cellTag.data != null) {
                    BoxRemoteHolder remote = (BoxRemoteHolder) article.cellTag.data;

                    BoxNewsRemoteConfig remoteView = null;
                    // The numeric box id is turned into a string so that it matches the keys used
                    // by setArticlesBoxRemote and updateVisibleBox.
                    String boxId = remote.box.box_id + "";
                    ArrayList<Article> listArticlesBoxRemote = boxRemoteDataMap.get(boxId);
                    // A box whose data has not arrived yet starts with an empty list.
                    // updateVisibleBox fills it later if the box is on screen at that time.
                    if (listArticlesBoxRemote == null) {
                        listArticlesBoxRemote = new ArrayList<>();
                    }
                    remoteView = new BoxNewsRemoteConfig(this.context, remote, articles, listArticlesBoxRemote, callBackPodcast, listenerBoxOnList);
                    remoteView.setBoxId(boxId);
                    this.boxNewsRemoteConfig = remoteView;
                    result = remoteView;
                } else {
                    result = new View(this.context);
                }
                break;
            case 470:
                boxBuildTopicHome = new BoxBuildTopicHome(this.context, category, articles);
                result = boxBuildTopicHome;
                break;
            case 471:
                boxGameHome = new BoxGameHome(this.context);
                result = boxGameHome;
                break;
            case 441:
                // Reads listArticleBoxCovid as it is now, which may be null if
                // setListArticleBoxCovid has not been called.
                result = new BoxVaccineCovidHome(this.context, listArticleBoxCovid, category);
                break;
            case 518:
                result = new MessageView(this.context, "Ch\u01b0a c\u00f3 d\u1eef li\u1ec7u");
                break;
            case 440:
                infoNewsroomBottom = new ItemViewInfoNewsroomBottom(this.context, false, false);
                result = infoNewsroomBottom;
                break;
            case 519:
                boxGraphicsDataStory = new BoxGraphicsDataStory(this.context, articles);
                result = boxGraphicsDataStory;
                break;
            case 523:
                // This box and tag 522 look up category 1006196, while tag 448 looks up 1001009.
                Category categoryTechnology = Category.getCategoryFromCategoryID(this.context, 1006196);
                boxScienceTechnologyHome = new BoxScienceTechnologyHome(this.context, articles, article.cellTag.name, categoryTechnology);
                // The science-technology home box also takes the list cached for tag 448
                // (articlesDemosticScience) when that list is non-empty.
                if (articlesDemosticScience != null && articlesDemosticScience.size() > 0) {
                    boxScienceTechnologyHome.setArticleBoxDemosticScience(articlesDemosticScience);
                }
                if (articlesBoxScienceTechnologyHome != null && articlesBoxScienceTechnologyHome.size() > 0) {
                    LogUtils.error("loadData", "Adapter");
                    boxScienceTechnologyHome.loadData(articlesBoxScienceTechnologyHome);
                }
                result = boxScienceTechnologyHome;
                break;
            case 525:
                result = new BoxVietnam2030(this.context, articles);
                break;
            case 448:
                Category categoryDema = Category.getCategoryFromCategoryID(this.context, 1001009);
                boxDemosticScience = new BoxDemosticScience(this.context, articles, article.cellTag.name, categoryDema);
                if (articlesDemosticScience != null && articlesDemosticScience.size() > 0) {
                    boxDemosticScience.loadData(articlesDemosticScience);
                }
                result = boxDemosticScience;
                break;
            case 522:
                Category categoryScience = Category.getCategoryFromCategoryID(this.context, 1006196);
                boxActivityDemosticScience = new BoxActivityScienceTechnology(this.context, articles, article.cellTag.name, categoryScience);
                if (articlesBoxActvityDemosticScience != null && articlesBoxActvityDemosticScience.size() > 0) {
                    boxActivityDemosticScience.loadData(articlesBoxActvityDemosticScience);
                }
                result = boxActivityDemosticScience;
                break;
            case 524:
                // listBoxTops may still be null here. setArticlesBoxTopScienceTechnology later
                // pushes the list into this instance.
                itemHorizontalScienceTechnology = new ItemHorizontalScienceTechnology(this.context, listBoxTops);
                result = itemHorizontalScienceTechnology;
                break;
            case 469:
                // Kept so that hideBoxSuggestNotification and reloadThemeBoxSuggestNotification
                // can reach it.
                BoxSuggestNotificationAllow boxSuggestNotificationAllow = new BoxSuggestNotificationAllow(this.context, category, false);
                this.suggestNotificationAllow = boxSuggestNotificationAllow;
                result = boxSuggestNotificationAllow;
                break;
            case 436:

                // Podcast items of the VNEXPRESS_HOMNAY show use homnayShowPodcastView and all others use
                // otherShowPodcastView, so each group has its own theme reload.
                if (article.podcast != null && article.podcast.show_id == ShowType.VNEXPRESS_HOMNAY) {
                    homnayShowPodcastView = new ItemPodcastHomeView(this.context);
                    homnayShowPodcastView.SetCallBackPodcast(callBackPodcast);
                    homnayShowPodcastView.setArticles(article);
                    homnayShowPodcastView.setCategory(this.category);
                    homnayShowPodcastView.setListArticles(articles);
                    result = homnayShowPodcastView;
                } else {
                    otherShowPodcastView = new ItemPodcastHomeView(this.context);
                    otherShowPodcastView.SetCallBackPodcast(callBackPodcast);
                    otherShowPodcastView.setArticles(article);
                    otherShowPodcastView.setCategory(this.category);
                    otherShowPodcastView.setListArticles(articles);
                    result = otherShowPodcastView;
                }
                break;
            case 460:
                result = new FeedbackBox(this.context);

                break;
            default:
                result = new View(this.context);
        }
        return result;
    }

    /**
     * Scans linearly for the first non-null row whose articleId equals the view type, so with
     * duplicate ids the first row wins. It returns null when no row matches, and
     * onCreateViewHolder turns that into an empty View.
     */
    private Article getArticleByViewType(int articleId) {
        for (Article ia : articles) {
            if (ia != null && ia.articleId == articleId) {
                return ia;
            }
        }
        return null;
    }

    /**
     * Refills articles from articleList, keeping the same list object when one already exists. A
     * row with both a cellTag and a title is dropped when its tag id is 402 or 403; a row missing
     * either one is always kept. For example, the rows [titled 401, titled 402, untitled 402] keep
     * the first and third.
     */
    private void getListArticles(ArrayList<Article> articleList) {
        if (articles != null) {
            this.articles.clear();
        } else {
            this.articles = new ArrayList<>();
        }
        for (int i = 0; i < articleList.size(); i++) {
            if (articleList.get(i).cellTag != null && articleList.get(i).title != null) {
                if (articleList.get(i).cellTag.id != 402
                        && articleList.get(i).cellTag.id != 403) {
                    this.articles.add(articleList.get(i));
                }
            } else {
                this.articles.add(articleList.get(i));
            }

        }
    }

    /**
     * Replaces articles with a new, unfiltered copy of listArticle and redraws everything. A list
     * obtained earlier from getArticles keeps the old contents.
     */
    public void ChangedDataAtPosition(ArrayList<Article> listArticle, int position) {

        this.articles = new ArrayList<>();
        for (int i = 0; i < listArticle.size(); i++) {
            articles.add(listArticle.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Treats the incoming list as the current rows plus new ones at the end. For 20 current rows
     * and 30 incoming, rows 20 to 29 are appended and notifyItemRangeInserted(20, 10) is sent.
     * Rows are not filtered for tags 402 and 403 here. A null list on either side does nothing.
     */
    public void ChangedDataInserts(ArrayList<Article> articles) {
        if (this.articles != null && articles != null) {
            int itemCount = this.articles.size();

            // A list that is equal in size or shorter cannot be an append, so it takes the full
            // replace path and a full redraw.
            if (articles.size() <= itemCount) {
                this.articles.clear();
                this.articles.addAll(articles);
                notifyDataSetChanged();
                return;
            }
            for (int i = itemCount; i < articles.size(); i++) {
                this.articles.add(articles.get(i));
            }
            notifyItemRangeInserted(itemCount, articles.size() - itemCount);
        }
    }

    public void ChangedDataLoad(ArrayList<Article> listArticle) {

        // Only category 1000000 goes through the 402/403 filter of getListArticles. Other
        // categories copy every row as given.
        if (this.category != null && this.category.categoryId == 1000000) {
            getListArticles(listArticle);
        } else {
            this.articles.clear();
            this.articles.addAll(listArticle);
        }
        notifyDataSetChanged();

    }

    /**
     * Detaches the scroll listener, releases the current player of the shared VideoPlayerManager,
     * and drops the context and RecyclerView references. scrollListener itself is kept, so a later
     * setRecyclerView does not attach a new one.
     */
    public void destroy() {
        if (this.recyclerView != null) {
            if (this.scrollListener != null) {
                this.recyclerView.removeOnScrollListener(this.scrollListener);
            }
        }
        VideoPlayerManager.getInstance().releaseCurrentPlayer();
        if (this.context != null) {
            this.context = null;
        }
        if (this.recyclerView != null) {
            this.recyclerView = null;
        }
    }

    /**
     * Returns the live backing list, not a copy. Changes made through it are seen by the adapter
     * but are not announced to the RecyclerView.
     */
    public ArrayList<Article> getArticles() {
        return articles;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public long getItemId(int position) {

        if (articles == null || position >= articles.size()) {
            return -1;
        }
        Article article = articles.get(position);

        if (article.cellTag == null) {
            return article.articleId;
        }

        return article.articleId * 10000L + article.cellTag.id;
    }

    @Override
    public int getItemViewType(int position) {
        Article article = articles.get(position);
        return article.title != null ? article.articleId : position;
    }

    /**
     * Acts only on the most recent tag 469 box, and does nothing when none was created.
     */
    public void hideBoxSuggestNotification() {
        if (this.suggestNotificationAllow != null) {
            this.suggestNotificationAllow.hideBoxcontainer();
        }
    }

    /**
     * Starts a new ad load on the most recent tag 3456789 banner. The listener set in
     * createSpecialView handles the result.
     */
    public void reloadBanerView() {
        if (this.bannerView != null) {
            this.bannerView.loadAd();
        }
    }

    /**
     * Reloads the last tag 411 event banner, passing null for both arguments.
     */
    public void reloadEventBanerView() {
        if (this.eventBannerView != null) {
            this.eventBannerView.load(null, null);
        }
    }

    /**
     * Like every reloadTheme method below, this reaches only the view stored in its field. Earlier
     * instances of the same box are not refreshed.
     */
    public void reloadThemeBoxActivityDemosticScience() {
        if (this.boxActivityDemosticScience != null) {
            this.boxActivityDemosticScience.refreshTheme();
        }
    }

    public void reloadThemeBoxDemosticScience() {
        if (this.boxDemosticScience != null) {
            this.boxDemosticScience.refreshTheme();
        }
    }

    public void reloadThemeBoxGames() {
        if (this.boxGameHome != null) {
            this.boxGameHome.refreshTheme();
        }
    }

    /**
     * The newsroom info box is refreshed through reloadLayout rather than refreshTheme.
     */
    public void reloadThemeBoxInfoBottom() {
        if (this.infoNewsroomBottom != null) {
            this.infoNewsroomBottom.reloadLayout();
        }
    }

    public void reloadThemeBoxPerspective() {
        if (this.perspectiveView != null) {
            this.perspectiveView.refreshTheme();
        }
    }

    public void reloadThemeBoxPodcast() {
        if (this.boxPodcastHome != null) {
            this.boxPodcastHome.refreshTheme();
        }
    }

    public void reloadThemeBoxScienceTechnologyHome() {
        if (this.boxScienceTechnologyHome != null) {
            this.boxScienceTechnologyHome.refreshTheme();
        }
    }

    public void reloadThemeBoxSuggestNotification() {
        if (this.suggestNotificationAllow != null) {
            this.suggestNotificationAllow.refreshTheme();
        }
    }

    public void reloadThemeBoxTiaSang() {
        if (this.boxTiaSang != null) {
            this.boxTiaSang.refreshTheme();
        }
    }

    public void reloadThemeBoxVideo() {
        if (this.boxVideoHome != null) {
            this.boxVideoHome.refreshTheme();
        }
    }

    /**
     * Refreshes the last podcast item built for the VNEXPRESS_HOMNAY show.
     * reloadThemeItemPodcastHome2 does the same for the last item of any other show.
     */
    public void reloadThemeItemPodcastHome() {
        if (this.homnayShowPodcastView != null) {
            this.homnayShowPodcastView.refreshTheme();
        }
    }

    public void reloadThemeItemPodcastHome2() {
        if (this.otherShowPodcastView != null) {
            this.otherShowPodcastView.refreshTheme();
        }
    }

    /**
     * Only the most recently created remote-config box is refreshed, even when several tag 551
     * rows exist.
     */
    public void reloadThemeNewsRemoteConfig() {
        if (this.boxNewsRemoteConfig != null) {
            this.boxNewsRemoteConfig.refreshTheme();
        }
    }

    /**
     * Refilters the given rows through getListArticles and then redraws all rows.
     */
    public void setArticles(ArrayList<Article> articles) {
        getListArticles(articles);
        notifyDataSetChanged();
    }

    /**
     * Caches the list for tag 522 boxes created later, and pushes it into the current one through
     * reloadData.
     */
    public void setArticlesBoxActivityDemosticScience(ArrayList<Article> articlesBoxActvityDemosticScience) {
        this.articlesBoxActvityDemosticScience = articlesBoxActvityDemosticScience;
        if (this.boxActivityDemosticScience != null) {
            this.boxActivityDemosticScience.reloadData(articlesBoxActvityDemosticScience);
        }
    }

    public void setArticlesBoxDemosticScience(ArrayList<Article> articles) {
        this.articlesDemosticScience = articles;
        if (this.boxDemosticScience != null) {
            this.boxDemosticScience.reloadData(articles);
        }
    }

    /**
     * Stores the list under boxId and reloads a remote box with that id at once if one is on
     * screen. Boxes off screen pick up the list from the map when they are created. A second call
     * with the same id replaces the earlier list.
     */
    public void setArticlesBoxRemote(String boxId, ArrayList<Article> articles) {
        boxRemoteDataMap.put(boxId, articles);
        updateVisibleBox(boxId, articles);
    }

    public void setArticlesBoxScienceTechnologyHome(ArrayList<Article> articles) {
        this.articlesBoxScienceTechnologyHome = articles;
        // This stores the list for the science-technology box and loads it into
        // boxScienceTechnologyHome when that box exists.
        if (this.boxScienceTechnologyHome != null) {
            this.boxScienceTechnologyHome.loadData(articles);
        }
    }

    public void setArticlesBoxTiaSang(ArrayList<Article> articles) {
        this.articlesBoxTiaSang = articles;
        if (this.boxTiaSang != null) {
            this.boxTiaSang.reloadData(articles);
        }
    }

    /**
     * Cached for the tag 524 view, and pushed into the current one through reloadData.
     */
    public void setArticlesBoxTopScienceTechnology(ArrayList<Article> listBoxTops) {
        this.listBoxTops = listBoxTops;
        if (this.itemHorizontalScienceTechnology != null) {
            this.itemHorizontalScienceTechnology.reloadData(listBoxTops);
        }
    }

    /**
     * Read when views are created, so views built before this call received the previous value.
     */
    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    public void setCallbackLaterRead(LaterReadActivityListener laterReadActivityListener) {
        this.laterReadActivityListener = laterReadActivityListener;
    }

    public void setCallbackListenerBoxOnList(ListenerFromBoxOnList listenerBoxOnList) {
        this.listenerBoxOnList = listenerBoxOnList;
    }

    public void setDfpSubFolder(int categoryID, boolean isSubFolder) {
        this.subCategoryId = categoryID;
        this.isSubFolder = isSubFolder;
    }

    /**
     * Matched against fixed names in createSpecialView. Tags 424 and 3456789 call equals on it
     * directly, so they need a non-null value.
     */
    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(true);
    }

    public void setListAds(List<Object> listAds) {
        this.listAds = listAds;
    }


    public void setListArticleBoxCovid(ArrayList<Article> articles) {
        this.listArticleBoxCovid = articles;
    }

    /**
     * The VideoScrollListener is created and attached only on the first call. Later calls only
     * replace the RecyclerView reference that new views and updateVisibleBox use.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (this.scrollListener == null) {
            this.scrollListener = new VideoScrollListener();
            this.recyclerView.addOnScrollListener(this.scrollListener);
        }
    }

    public void setWebviewEventListener(WebviewEventListener webviewEventListener) {
        this.webviewEventListener = webviewEventListener;
    }

    /**
     * Calls getPodcastArticlesv2 with the arguments 1004685, 10 and true. A null or empty result
     * becomes a single tag 414 error row. The list is pushed into boxPodcastHome, which must exist
     * by the time the response arrives, and a full redraw is posted on that box 500 ms later.
     * Exceptions raised while starting the request are printed and swallowed.
     */
    private void loadDataBoxPodcastHome() {
        try {
            ApiAdapter.getPodcastArticlesv2(this.context, 1004685, 10, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] result, String message) throws Exception {
                    if (result != null && result.length > 0) {
                        articlesBoxPodcast = new ArrayList<>();
                        for (int i = 0; i < result.length; i++) {
                            Article art = result[i];
                            // Each item has totalShare zeroed and gets the same position, which is
                            // the row count when the response arrives.
                            art.totalShare = 0;
                            art.position = articles.size();
                            articlesBoxPodcast.add(art);
                        }
                    } else {
                        articlesBoxPodcast = new ArrayList<>();
                        articlesBoxPodcast.add(Article.newSpecialArticle(new CellTag<>(414)));
                    }
                    if (articlesBoxPodcast.size() > 0) {
                        boxPodcastHome.reloadDataBox(articlesBoxPodcast);
                    }
                    // The redraw is posted on the box's own view with a 500 ms delay, so it runs
                    // on the UI thread after reloadDataBox.
                    boxPodcastHome.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 500);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {
        try {
            if (position < 0 || position >= articles.size()) return;
            Article article = articles.get(position);
            if (article == null) return;

            View itemView = holder.itemView;

            if (itemView instanceof ArticleItemView) {
                ((ArticleItemView) itemView).load(recyclerView, article);
            } else if (itemView instanceof ItemListener) {
                ((ItemListener) itemView).load(recyclerView, article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Falls back to the parent's context when destroy has already cleared this.context.
        Context context = this.context != null ? this.context : parent.getContext();
        try {
            View view = null;
            Article article = null;

            // Types above 1,000,000 are treated as article ids and searched for. Smaller types are
            // read as row positions, which matches the position type that getItemViewType gives
            // untitled rows. A type at or beyond the row count finds no row and gives an empty
            // View.
            if (viewType > 1_000_000) {
                article = getArticleByViewType(viewType);
            } else if (viewType < articles.size()) {
                article = articles.get(viewType);
            }

            if (article == null) {
                view = new View(context);
            } else if (article.title != null) {
                // Create view
                if (article.cellTag != null) {
                    view = createSpecialView(article, parent);
                }

                // createSpecialView returns null only for a row without a cellTag, so plain titled
                // articles end up here as ArticleItemView.
                if (view == null) {
                    ArticleItemView articleView = new ArticleItemView(context, article);
                    view = articleView;
                    articleView.setArticles(articles);
                    articleView.setCategory(category);
                    articleView.setFromSource(fromSource);
                    articleView.setCallBackPodcast(callBackPodcast);
                    articleView.setCallbackLaterReadActivityListener(laterReadActivityListener);
                    articleView.setUpViews();
                    articleView.setRecyclerView(recyclerView);
                }

            } else if (article.cellTag != null) {
                // Untitled rows with a tag, such as messages or ads, get their special view;
                // untitled rows without a tag become empty Views below.
                view = createSpecialView(article, parent);
            }

            if (view == null) {
                view = new View(context);
            }

            ArticleViewHolder holder = new ArticleViewHolder((RecyclerView) parent, view);
            // Untitled rows use their position as view type, so their holders are kept out of the
            // pool and one cell's view is not reused for a different cell.
            if (article != null && article.title == null) {
                holder.setIsRecyclable(false);
            }
            return holder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while building the view yields a holder around an empty View instead of a
        // crash.
        return new ArticleViewHolder((RecyclerView) parent, new View(context));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ArticleViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // Starts the GIF thumbnails of article cells when they come on screen;
        // onViewDetachedFromWindow pauses them again.
        try {
            View itemView = holder.itemView;
            if (itemView instanceof ArticleItemView) {
                ((ArticleItemView) itemView).startThumbGifArticle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ArticleViewHolder holder) {
        // Pauses any playing video and shows its thumbnail, both for the holder's own player and
        // for the player inside a BoxVideoHome. The superclass call comes last, after all the
        // pausing.
        try {
            // pause the holder's video player
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.pause();
                videoPlayer.showThumbnail();
            }

            // pause for article thumbnail gif
            View itemView = holder.itemView;
            if ((itemView instanceof ArticleItemView) && ((ArticleItemView) itemView).getThumbnailPlayer() != null) {
                ((ArticleItemView) itemView).getThumbnailPlayer().pause();
            }
            // pause the video box player
            if (itemView instanceof BoxVideoHome) {
                videoPlayer = ((BoxVideoHome) itemView).getVideoPlayer();

                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    videoPlayer.showThumbnail();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewRecycled(@NonNull ArticleViewHolder holder) {
        super.onViewRecycled(holder);
        try {
            // On recycle, the holder's player is paused whether or not it is playing. Glide then
            // cancels any image request tied to the item view, so an old image cannot load into
            // the reused view.
            VideoPlayer videoPlayer = holder.getVideoPlayer();
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
            Glide.with(holder.itemView.getContext()).clear(holder.itemView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks only the positions that the LinearLayoutManager reports as visible, and does nothing
     * without a RecyclerView or layout manager.
     */
    private void updateVisibleBox(String boxId, ArrayList<Article> articles) {
        if (recyclerView == null) return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return;

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        for (int i = first; i <= last; i++) {
            View view = layoutManager.findViewByPosition(i);
            if (view instanceof BoxNewsRemoteConfig) {
                BoxNewsRemoteConfig box = (BoxNewsRemoteConfig) view;
                if (box.getBoxId().equals(boxId)) {
                    box.reloadData(articles, boxId);
                    // Stops at the first box with a matching id, so a second visible box with the
                    // same id is not reloaded here.
                    break;
                }
            }
        }
    }
}
