/*
 * Builds and shows a podcast list inside a tab, loading it on view creation and on pull-to-refresh
 * through a chain of network requests. The chain loads streamed top items, then a "most viewed"
 * box, then one box per shown sub-category, and hands the list to a RecyclerView through
 * PodcastAdapterNew. Item clicks either open a detail screen or start playback through the host
 * BaseActivity, which owns the audio player, the downloading list and the mini player. Sticky
 * EventBus events aimed at "FragmentPodcast.class" drive download progress, completion, cancel and
 * refresh updates; the fragment registers in onStart and unregisters in onStop. The items list and
 * its snapshot loadedArticles2 are shared between the top loader and the sub-category loader.
 */
package app.podcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.folder.CategoryFragment;
import app.folder.PodcastTab;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import fo.vnexpress.home.page.PodcastActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.eventbus.EventBusArticleForDownload;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastHint;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshDownload;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshPodcastScreen;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabView;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCancel;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadCompleted;
import fpt.vnexpress.core.model.eventbus.download.EventBusDownloadProcessing;
import fpt.vnexpress.core.model.eventbus.download.EventBusRefresh;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastFragment extends CategoryFragment implements CallBackPodcast {
    /**
     * Label of the header cell (CellTag 531) that loadTopArticles adds before the trending items.
     */
    private String interestedLabel = "Nhiều người quan tâm";
    /**
     * Built in showArticles when it is null or needRefresh is set; otherwise later loads only
     * notify it.
     */
    private PodcastAdapterNew podcastAdapter;

    /**
     * Taken from the host activity in onCreateView and handed to each new adapter.
     */
    private AudioPlayer audioPlayer;
    /**
     * Snapshot of items taken when the top-of-list load finishes. loadSubCategoryArticles compares
     * article ids against it to drop articles already shown higher in the list.
     */
    private ArrayList loadedArticles2;
    /**
     * Set by reloadPodcasts so the next showArticles builds a new adapter instead of notifying the
     * old one; showArticles clears it after building.
     */
    private boolean needRefresh = false;
    private MaterialHeader materialHeader;
    private LinearLayout contentContainer;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Visible audio view of the first article in the activity's downloading list, found while
     * scrolling or after a download event; progress events are drawn on it and nothing is drawn
     * while it is null.
     */
    private AudioViewInItems currentAudioView;

    /**
     * Puts both categories and the tab position in the argument Bundle, so Android restores them
     * when it recreates the fragment.
     */
    public static PodcastFragment newInstance(Category category, Category category1, int position) {
        PodcastFragment fragment = new PodcastFragment();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putParcelable("36_extra_sub_category", category1);
        args.putInt("7_extra_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns null when the fragment is not attached to an activity; callers check for both null
     * and an empty list. The cast requires the host to be a BaseActivity.
     */
    private ArrayList getDownloadingArticles(){
        BaseActivity activity = (BaseActivity) getActivity();
        if(activity == null) return null;
        return ((BaseActivity) getActivity()).getListArticleDownloading();
    }

    /**
     * Runs on pull-to-refresh. needRefresh is set before the asynchronous load starts, so the
     * showArticles call at the end of the chain replaces the adapter. Any exception is printed and
     * swallowed.
     */
    private void reloadPodcasts() {
        try {
            ConfigUtils.setCountCpdAdvertisement(getHostActivity(), false);
            VnExpress.trackingScreenPodcast(getContext(), "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), "", "");
            needRefresh = true;
            loadTopArticles(getCategory());
            if (getCategory() != null) {
                loadStickyAds(getCategory());
            }
            // While the downloaded-podcast hint is not accepted, the current rows are redrawn at
            // once, before the new data arrives.
            if (!HintManager.isAcceptedShow(HintManager.PODCAST_DOWNLOADEd_HINT)){
                if(podcastAdapter != null)podcastAdapter.notifyDataSetChanged();
            }
            // Posted as sticky, so a subscriber that registers after this call still receives it.
            EventBus.getDefault().postSticky(new EventBusReloadTabView("ActivityMain.class", 1, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onLayoutCreated(FrameLayout parentLayout) {
        super.onLayoutCreated(parentLayout);
    }

    // Loads up to three streamed podcasts, then the "most viewed" box, then shows the list.
    private void loadTopArticles(final Category mCategory) {
        // Three nested requests run in sequence: streamed top items first, then the "most viewed"
        // candidates, then full details for those candidates. The list is shown after the last
        // request answers, or after an empty or failed middle request with the top items alone.
        ApiAdapter.getArticlesBuildTopRule1(getContext(), 1006257, 10, 0, true, new Callback() {
            @Override
            public void onResponse(Object data, String errorMsg) {
                // The response is cast to Article[]; null or empty leaves items as the fresh empty
                // list made on the next line.
                Article[] topHit = (Article[]) data;
                // items is replaced before the check, so rows from an earlier load never carry
                // over into this one.
                items = new ArrayList<>();
                if (((topHit != null) && (topHit.length > 0))) {
                    // The list is replaced on every response. When the first request returns no
                    // article, the later steps start from an empty list.
                    items = new ArrayList<>();

                    for (int i = 0; i < topHit.length; i++) {
                        topHit[i].totalShare = 0;
                        if (topHit[i].category == null) {
                            topHit[i].category = getCategory();
                        }
                        // Looks up a sub-category by the article's originalCate; when one is
                        // found, its thumbnail becomes the item's icon.
                        Category cate = PodcastUtils.getCategorySubVneGO(getContext(), topHit[i].originalCate);
                        if (cate != null) {
                            topHit[i].thumb_icon_show =cate.thumnailurl;
                        }
                        // position is the current size of items, taken before any add. If the 2nd,
                        // 4th and 5th of ten results have a vodcast, they get positions 0, 1 and
                        // 2; every skipped result also gets the count at that moment.
                        topHit[i].position = items.size();
                        // Only articles with a vodcast are kept, and only while fewer than three
                        // are kept. The loop still walks every result, so the later ones also get
                        // a category and a zeroed share count.
                        if (topHit[i].vodcast != null && items.size()< 3) {
                            topHit[i].vn_campaign = "Stream";
                            items.add(topHit[i]);
                        }
                    }
                }
                // The second request starts whatever the first returned, so an empty top result
                // still gets a "most viewed" box.
                ApiAdapter.getArticleViewALot(getActivity(), 1000000, 1006257, 30, "", true, new Callback() {
                    @Override
                    public void onResponse(Object data2, String errorMsg3) {
                        Article[] articles = (Article[]) data2;
                        // An empty or failed "most viewed" response shows the top items alone and
                        // finishes the refresh header.
                        if (articles == null || articles.length <= 0) {
                            if(loadedArticles2 != null) loadedArticles2.clear();
                            else loadedArticles2 = new ArrayList<Article>();
                            loadedArticles2.addAll(items);
                            showArticles(0, true);
                            return;
                        }
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // Picks the first three "most viewed" articles whose id is not already in
                        // items. With items holding ids {A, B} and results [A, C, B, D, E], the
                        // picks are C, D, E.
                        ArrayList<Article> loadTrending = new ArrayList<>();
                        for (int i = 0; i < articles.length; i++) {
                            boolean isBanded = false;
                            if (items != null && items.size() > 0) {
                                for (Article b : items) {
                                    if (b.articleId == articles[i].articleId) {
                                        isBanded = true;
                                        break;
                                    }
                                }
                            }
                            if (!isBanded) {
                                if (loadTrending.size() < 3) {
                                    loadTrending.add(articles[i]);
                                }
                            }
                            if (loadTrending.size() >= 3) {
                                break;
                            }
                        }
                        // When every candidate is already in items, this callback stops here:
                        // showArticles is not called and loadedArticles2 is not updated.
                        if (loadTrending.size() <= 0) {
                            return;
                        }

                        // The header cell is added before the detail request, so it stays in the
                        // list even if that request returns nothing.
                        items.add(Article.newSpecialArticle(new CellTag(531, interestedLabel)));
                        // Joins the picked ids with commas and no trailing comma: ids 11, 22 and
                        // 33 give "11,22,33".
                        String idArticles = "";
                        for (int i = 0; i < loadTrending.size(); i++) {
                            if (i < loadTrending.size() - 1) {
                                idArticles += (loadTrending.get(i).articleId + ",");
                            } else {
                                idArticles += (loadTrending.get(i).articleId);
                            }
                        }
                        ApiAdapter.getListArticlesByListId(getContext(), idArticles, new Callback() {
                            @Override
                            public void onResponse(Object data, String errorMsg) {

                                // Unlike the two earlier responses, this one is cast to an
                                // ArrayList, not an array.
                                ArrayList<Article> trendingLoad = (ArrayList) data;

                                if (trendingLoad != null && trendingLoad.size() > 0) {

                                    for (Article article : trendingLoad) {
                                        if (article.category == null) {
                                            article.category = getCategory();
                                        }
                                        // Each detail article records the index it takes in items,
                                        // counting the header and streamed items before it.
                                        article.position = items.size();
                                        // A found sub-category replaces the article's category and
                                        // supplies its icon; the article's own category is used
                                        // next, and the screen category is the last fallback.
                                        Category cate = PodcastUtils.getCategorySubVneGO(getContext(),article.originalCate);
                                        if (cate != null) {
                                            article.category = cate;
                                            article.thumb_icon_show =article.category.thumnailurl;
                                        }
                                        if (article.category == null) {
                                            article.category = getCategory();
                                        }

                                        // Only articles with a vodcast join the box, so the box
                                        // can hold fewer than three items or only its header.
                                        if (article.vodcast != null) {
                                            article.vn_campaign = "Box-NhieuNguoiQuanTam";
                                            items.add(article);
                                        }
                                    }
                                }else{
                                    if (items == null) {
                                        items = new ArrayList<>();
                                    }
                                    // The special cell with tag 414 is added only when nothing
                                    // else is in items.
                                    if(items.size() ==0) items.add(Article.newSpecialArticle(new CellTag(414)));
                                }
                                // The snapshot is taken before showArticles inserts ads, so
                                // sub-category de-duplication compares against these articles and
                                // cells only.
                                if(loadedArticles2 != null) loadedArticles2.clear();
                                else loadedArticles2 = new ArrayList<Article>();
                                loadedArticles2.addAll(items);
                                showArticles(0, true);
                            }
                        });
                    }
                });
            }
        });

    }
    @Override
    public void refreshTheme() {
        boolean nightThemeSelected = ConfigUtils.isNightMode(getContext());
        if (podcastAdapter !=null && hiddenDotIds!=null && !hiddenDotIds.trim().equals("")){
            if (hiddenDotIds.contains(",")){
                String ids[] = hiddenDotIds.split(",");
                if (ids !=null && ids.length >0){
                    String result ="";
                    for (int i = 0;i<ids.length;i++){
                        if (!PodcastUtils.isHideDots(getContext(),ids[i]))
                            result = result + (result.trim().equals("")?ids[i]:","+ids[i]);
                    }
                    hiddenDotIds = result;
                    podcastAdapter.setListIdShowDot(result);
                }
            }else {
                // A value without a comma is a single id and is cleared as a whole when it is
                // hidden.
                if (PodcastUtils.isHideDots(getContext(),hiddenDotIds)){
                    hiddenDotIds = "";
                }
                podcastAdapter.setListIdShowDot(hiddenDotIds);
            }
        }
    }

    @Override
    public void clickDeletePodcast(Article article, int position) {
    }

    @Override
    public void clickItems(Article article, int position) {
        // List taps carry no campaign source.
        clickItemsNew(article, "", position);
    }

    @Override
    public void clickViewMore(Category mCategory) {
        // Selecting a category needs the parent fragment to be a PodcastTab; otherwise the tap
        // does nothing.
        if (mCategory != null && getPodcastNavigator() != null) {
            getPodcastNavigator().selectCategory(mCategory);
        }
    }

    @Override
    public void clickItemsShorts(Article data, int shortsPosition) {

    }

    @Override
    public void clickDownload() { //download
        // Opens PodcastActivity with position 2, under the same key newInstance uses for the tab
        // position. The two casts require the context to be an Activity.
        Intent intent = new Intent(getContext(), PodcastActivity.class);
        intent.putExtra("7_extra_position", 2);
        ((Activity) getContext()).startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void clickItemsNew(Article article, String vnCampaign, int index) {
        // Guards run in order: null article, double tap, no network. Each ends the click before
        // any tracking.
        if (article == null) return;
        try {
            if (AppUtils.isDoubleTap()) return;
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                return;
            }
            BaseActivity mActivity = (BaseActivity) getActivity();
            // An article with a vodcast and an auto-play video that is not 1x1 always opens the
            // detail screen. Other articles either start playing in place or, when they are
            // already the current podcast, open the detail screen.
            if (article.vodcast != null && article.getVideoAutoPlay() != null && !article.getVideoAutoPlay().is1x1()) {

                ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
                // The article goes to the detail screen as Gson JSON text, not as a Parcelable.
                String mArticle = AppUtils.GSON.toJson(article);
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("45_screen", "podcast");
                intent.putExtra("5_extra_articles", mArticle);
                intent.putExtra("38_extra_is_play",true);
                if(article.podcast != null && article.podcast.vn_campaign != null) intent.putExtra("57_vn_source_detail",article.podcast.vn_campaign);
                ((Activity) getContext()).startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);
                VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast","Podcast", TrackUtils.getVnSourceTracking(getContext()),(article.podcast != null && article.podcast.vn_campaign != null)?article.podcast.vn_campaign:"","");

            } else {
                // True when no podcast is current or the current one has a different id.
                if (mActivity.getCurrentPodcast() == null || (mActivity.getCurrentPodcast() != null && article.articleId != mActivity.getCurrentPodcast().articleId)) {
                    // Starts the tapped podcast through the host activity: it sets up audio,
                    // records the current podcast, starts the service and shows the mini player.
                    onResetPodcast(article);
                    PodcastUtils.setPodcastState(getContext(), true);
                    VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", PodcastUtils.getItemEmbed(article.podcast.screen)+"", "podcastPlay");
                    VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", PodcastUtils.getItemEmbed(article.podcast.screen)+"", "podcastStart");
                    // Static flags on PodcastUtils, set after playback starts, mark this start as
                    // a manual tap from the list.
                    PodcastUtils.isAutoPlay = false;
                    PodcastUtils.isPlayFromList = true;
                } else {
                    String mArticle = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                    intent.putExtra("45_screen", "podcast");
                    intent.putExtra("5_extra_articles", mArticle);
                    intent.putExtra("38_extra_is_play",true);
                    if(article.podcast != null && article.podcast.vn_campaign != null) intent.putExtra("57_vn_source_detail",article.podcast.vn_campaign);
                    ((Activity) getContext()).startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);

                    VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast","Podcast", TrackUtils.getVnSourceTracking(getContext()),(article.podcast != null && article.podcast.vn_campaign != null)?article.podcast.vn_campaign:"","");

                }
            }

            // Logged for every click that gets past the guards; the item number is 1-based, so
            // index 0 reports "Item-1".
            VnExpress.trackingCustomEventNamevneGO("custom_event", "Click", "vneGO_Podcasts", "Item-" + (index + 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setChangeAdapter(Article article, boolean change) {

    }

    @Override
    protected void showArticles(int location, boolean isNewLoad) {
        // Ordinary articles (cellTag null) get their index as position and lose divider and detail
        // flags. Positions are set before ads go in, so after insertion they can differ from an
        // item's index.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).cellTag == null) {
                    if (i < items.size()) {
                        items.get(i).divider = false;
                        items.get(i).isArticleDetail = false;
                        items.get(i).position = i;
                    }
                }
            }
            // Ad rows are inserted into a new list that replaces items; getCategory() must be
            // non-null here.
            items = AdUtilsHome.insertAdsPodcast(getActivity(), getCategory().categoryId, items);
        } else {
            // A null list becomes a single special cell with tag 414.
            items = new ArrayList<>();
            items.add(Article.newSpecialArticle(new CellTag(414)));
        }
        if (recyclerView != null) {
            // When this tab is selected, a playing video in the host activity is paused before the
            // list is bound.
            if(isSelectedTab()){
            if (getActivity() instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) getActivity();
                if (baseActivity.getVideoPlayer() != null) {
                    if (baseActivity.getVideoPlayer().isPlaying()) {
                        baseActivity.getVideoPlayer().pause();
                    }
                }
            }
            }
            // An existing adapter is only notified, unless reloadPodcasts asked for a new one.
            if (podcastAdapter != null && !needRefresh) {
                podcastAdapter.notifyDataSetChanged();
            } else {
                // The new adapter gets the current items, the audio player, the ad views and the
                // activity's downloading list; the last needs the host to be a BaseActivity.
                podcastAdapter = new PodcastAdapterNew(getActivity(), getCategory(), audioPlayer, items, bannerAdViews, ".folder", null, ((BaseActivity) getActivity()).getListArticleDownloading(), this);

                podcastAdapter.setRecyclerView(recyclerView);
                recyclerView.setAdapter(podcastAdapter);
                needRefresh = false;
            }
        } else {
            // Without a RecyclerView the superclass shows the articles.
            super.showArticles(location, isNewLoad);
        }
        // The refresh header is finished on every call, whichever branch ran.
        RefreshUtils.finishRefreshed(refreshLayout);
        Category mCategory = getCategory();
        // Only children with showFolder == 1 get a box. Loading starts with the first one, and
        // each response then starts the next, so boxes append in order.
        if (mCategory != null && mCategory.children != null && mCategory.children.length > 0) {
            ArrayList<Category> childs = new ArrayList<>();
            for (Category category : mCategory.children){
                if(category.showFolder == 1) childs.add(category);
            }
            if(childs.size() > 0) loadSubCategoryArticles(childs.get(0), childs, items.size());
        }
    }

    // Appends one box per shown sub-category, loading them one after another.
    private void loadSubCategoryArticles(Category category, ArrayList<Category> categories, int location) {
        try{
            // Requests up to 10 articles of this category; every later step runs in the response
            // callback.
            ApiAdapter.getCategoryArticles(getContext(), category.categoryId, 10, 0, true, new Callback() {
                @Override
                public void onResponse(Object response, String errorMsg) {
                    Article[] data = (Article[]) response;
                    // A null response gives a null list, so no box is added for this category,
                    // though the chain still moves on.
                    ArrayList<Article> articles = data == null ? null : new ArrayList(Arrays.asList(data));
                    ArrayList mArticles = null;
                    if (articles != null && articles.size() > 0) {
                        ArrayList<Article> articlesSort = new ArrayList<>();
                        for (int i = 0; i < articles.size(); i++) {
                                boolean isBandDuplicate = false;
                                // loadedArticles2 must be set by now; loadTopArticles sets it
                                // right before both of its showArticles calls.
                                if (loadedArticles2.size() > 0) {
                                    for (Object b : loadedArticles2) {
                                        if (((Article) b).articleId == articles.get(i).articleId) {
                                            isBandDuplicate = true;
                                            break;
                                        }
                                    }
                                }
                                // Articles already shown above are skipped, and the loop stops
                                // once seven have been kept. Only articles with a vodcast are
                                // kept, and each gets its index in the box as position.
                                if (!isBandDuplicate && articlesSort.size() < 7) {
                                    Category cate = PodcastUtils.getCategorySubVneGO(getContext(), articles.get(i).originalCate);
                                    if (cate != null) {
                                        // When the sub-category lookup succeeds, the article takes
                                        // the requested category, but its icon comes from the
                                        // looked-up one.
                                        articles.get(i).category = category;
                                        articles.get(i).thumb_icon_show = cate.thumnailurl;
                                    }
                                    if (articles.get(i).category == null) {
                                        articles.get(i).category = category;
                                    }
                                    if (articles.get(i).vodcast != null) {
                                        articles.get(i).position = articlesSort.size();
                                        articles.get(i).offLogoShow = true;
                                        // The tracking source is built from this category's id and
                                        // name.
                                        articles.get(i).vn_campaign = "Box-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName);
                                        articlesSort.add(articles.get(i));
                                    }
                                }
                            if (articlesSort.size() >= 7)
                                break;
                        }
                        // This cell is added to every box, so a box appears even when no article
                        // passed the filters.
                        Article xemthem = Article.newSpecialArticle(new CellTag(545, "Xem thêm"));
                        xemthem.category = category;
                        articlesSort.add(xemthem);
                        if (articlesSort.size() > 0) {
                            mArticles = articlesSort;

                            // A single list row (tag 437, titled with the category name) carries
                            // the whole box as its moreArticles array.
                            Article article = Article.newSpecialArticle(new CellTag(437, category.cateName));
                            article.moreArticles = new Article[mArticles.size()];
                            if (mArticles.size() > 0) {
                                mArticles.toArray(article.moreArticles);
                            }
                            article.category = category;
                            // Each box is added at the end of items and announced by its index, so
                            // the rows above stay where they are.
                            items.add(article);
                            if (podcastAdapter != null) {
                                podcastAdapter.notifyItemInserted(items.size() - 1);
                            }
                        }
                    }
                    // Finds the current category in the list and requests the next one, unless the
                    // current one is last. With [A, B, C], A's response starts B and B's starts C.
                    // With repeated ids, the first match decides.
                    if (categories != null && categories.size() > 0 && category.categoryId != categories.get(categories.size() - 1).categoryId) {
                        for (int i = 0; i < categories.size(); i++) {
                            if (category.categoryId == categories.get(i).categoryId && i < categories.size() - 1) {
                                if (categories.size() - 1 == i + 1) {
                                    loadSubCategoryArticles(categories.get(i + 1), categories, location);
                                } else {
                                    loadSubCategoryArticles(categories.get(i + 1), categories, location);
                                }
                                break;
                            }
                        }
                    }
                    // After the last category answers, a closing cell with tag 546 is added to the
                    // end of the list.
                    if (categories != null && categories.size() > 0 && category.categoryId == categories.get(categories.size() - 1).categoryId) {
                        items.add(Article.newSpecialArticle(new CellTag(546)));
                        podcastAdapter.notifyItemInserted(items.size() - 1);
                    }
                }
            });
          }
          catch (Exception e){
                e.printStackTrace();
              }
        }

    /**
     * Returns null when the parent is not a PodcastTab; callers check for that.
     */
    public PodcastTab getPodcastNavigator() {
        if (getParentFragment() instanceof PodcastTab) {
            return (PodcastTab) getParentFragment();
        }
        return null;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Net vertical scroll in pixels, summed from onScrolled dy; it decides when sticky ads may
     * appear.
     */
    private int scrollDistance = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is tagged with this fragment.
        rootLayout = (FrameLayout) inflater.inflate(LayoutIds.fragment_podcast, container, false);
        rootLayout.setId(1004685);
        rootLayout.setTag(this);

        contentContainer = (LinearLayout) rootLayout.findViewById(ViewIds.layout_container);
        refreshLayout = (SmartRefreshLayout) rootLayout.findViewById(ViewIds.smart_refresh);
        materialHeader = rootLayout.findViewById(ViewIds.material_header);
        // Pull-to-refresh uses a material header with a wave; load-more is off and the content
        // does not move while pulling.
        materialHeader.setShowBezierWave(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setRefreshHeader(materialHeader);

        // Pulling down reloads the whole list through reloadPodcasts.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadPodcasts();
            }
        });
        recyclerView =  rootLayout.findViewById(ViewIds.list_details_home);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Caching settings for a list whose size does not depend on its content.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The checks below run only when scrolling stops, not on every frame.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // nếu scroll đủ 1 màn hình -> Nếu advertisement chưa show và có phần tử (item view)
                    if(!ConfigUtils.isCloseStickyAdsHome(getHostActivity()) && getContext() instanceof BaseActivity) {
                        BaseActivity host = (BaseActivity) getContext();
                        if(host != null) {
                            boolean playerShowing = host.getPodcastsMiniPlayer() != null && host.getPodcastsMiniPlayer().getVisibility() == View.VISIBLE;
                            // Sticky ads appear only after at least one screen height of
                            // scrolling, while the mini player is hidden and the ad view exists
                            // but is GONE.
                            if (scrollDistance >= AppUtils.getScreenHeight() && !playerShowing && host.getStickyAdsView() != null && host.getStickyAdsView().getVisibility() == View.GONE) {
                                host.showStickyAds();
                            }
                        }
                    }
                    // The dots hint is shown once per fragment instance, after the first visible
                    // row reaches position 5; it saves the setting and redraws row 4.
                    if (!dotsHintShown) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                        if (firstVisibleItemPosition >= 5) {
                            if (podcastAdapter != null) {
                                ConfigUtils.setClickIconAddPlaylist(getContext(), true);
                                podcastAdapter.notifyItemChanged(4);
                                dotsHintShown = true;
                            }
                        }
                    }

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    int last = layoutManager.findLastVisibleItemPosition();

                    // One impression per visible row, numbered from 1. This runs on every stop, so
                    // the same row can be logged more than once.
                    for (int i = first; i <= last; i++) {
                        if (layoutManager.findViewByPosition(i) != null && i != RecyclerView.NO_POSITION) {
                              VnExpress.trackingCustomEventNamevneGO("custom_event", "Impression", "vneGO_Podcasts", "Item-" + (i + 1));
                            }
                        }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // Remember the visible audio view of the article being downloaded.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int first = layoutManager.findFirstVisibleItemPosition();
                            int last = layoutManager.findLastVisibleItemPosition();

                            for (int i = first; i <= last; i++) {
                                if (layoutManager.findViewByPosition(i) == null) return;
                                View item = layoutManager.findViewByPosition(i);
                                AudioViewInItems audioView = layoutManager.findContainingItemView(item).findViewById(R.id.audio_view);
                                if(getDownloadingArticles() == null || getDownloadingArticles().size() == 0) return;
                                if (audioView != null && audioView.getArticle().articleId == ((Article) getDownloadingArticles().get(0)).articleId) {
                                    currentAudioView = audioView;
                                }
                             }
                        }
                    });
                    // dy is positive when scrolling down; the activity gets the total with a sign
                    // that follows the current direction.
                    scrollDistance += dy;
                    BaseActivity baseActivity = (BaseActivity) getActivity();
                    if (baseActivity != null) baseActivity.setScrollLenght(dy > 0 ? scrollDistance : -scrollDistance);
                }catch (Exception e){e.printStackTrace();}

            }
        });

        // Needs the host to be a BaseActivity, because the player is read from it.
        audioPlayer = getBaseActivity().getAudioPlayer();
        // The first load starts here, inside onCreateView, with the header animation only.
        loadCategory(getCategory(), getSubCategory(), true);
        refreshTheme();
        // Tells the parent tab that this page is visible.
        if (getPodcastNavigator() != null) getPodcastNavigator().onVisibilityChanged(true);

        return rootLayout;
    }

    private boolean dotsHintShown;

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHideHintPodcast(EventBusHidePodcastHint event) {
        if (event.isTarget("FragmentPodcast.class")) {
            if (event.data instanceof Boolean) {
                if ((Boolean) event.data) {
                    if (podcastAdapter != null) {
                        ConfigUtils.setClickIconAddPlaylist(getContext(), true);
                        podcastAdapter.notifyItemChanged(4);
                        dotsHintShown = true;
                    }
                }
            }
        }
        // The sticky event is removed whether or not it was meant for this fragment, so it is not
        // delivered again when the fragment registers next.
        EventBus.getDefault().removeStickyEvent(event);
    }

    private String hiddenDotIds ="";

    /**
     * Rebinds one audio view with the given output list, the article and the activity's player,
     * with this fragment as the callback.
     */
    private void loadAudioItem(ArrayList outputs, AudioViewInItems audioView,Article article){
        audioView.load(outputs,
                article,
                ((BaseActivity)getActivity()).getAudioPlayer(),
                PodcastFragment.this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        // The target is checked but nothing is done; the event is only consumed.
        if (event.isTarget("FragmentPodcast.class")) {
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefresh event) {
        if (event.isTarget("FragmentPodcast.class")) {
            if (event.data instanceof Boolean) {
                // Any Boolean redraws the whole list, whether true or false.
                if (podcastAdapter != null) podcastAdapter.notifyDataSetChanged();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public BaseActivity getBaseActivity() {
        // Returns null when the host is not a BaseActivity.
        if (getActivity() instanceof BaseActivity)
            return (BaseActivity) getActivity();

        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hidden dot ids are pruned again each time the screen returns.
        refreshTheme();
        if (getBaseActivity() != null) {
            BaseActivity.setScreenName("podcast");
        }
    }

    /**
     * subCategory and isNewData are not used. The header animation starts without a refresh
     * callback, and showArticles later finishes it.
     */
    public void loadCategory(Category mCategory, Category subCategory, boolean isNewData) {
        refreshLayout.autoRefreshAnimationOnly();
        loadTopArticles(mCategory);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which greenrobot EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCancelDownload(EventBusDownloadCancel event) {
        if (event.isTarget("FragmentPodcast.class")) {
            if (event.data instanceof ArrayList) {
                // The current view is reloaded with the new outputs first, then the visible rows
                // are searched again for the downloading article's view.
                ArrayList<Object> outputs = (ArrayList)event.data;
                if(currentAudioView != null) {
                    loadAudioItem(outputs,currentAudioView,currentAudioView.getArticle());
                }
                // With no RecyclerView, this returns before removeStickyEvent, so the sticky event
                // stays posted.
                if (recyclerView == null) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();

                // Every visible row that is not a match resets currentAudioView to null, and rows
                // without a view are skipped, so the field ends as the match or null.
                for (int i = first; i <= last; i++) {
                    if (layoutManager.findViewByPosition(i) == null) continue;
                    View item = layoutManager.findViewByPosition(i);
                    AudioViewInItems audioView = layoutManager.findContainingItemView(item).findViewById(R.id.audio_view);
                    if(getDownloadingArticles() != null && getDownloadingArticles().size() > 0 && audioView != null && audioView.getArticle().articleId == ((Article) getDownloadingArticles().get(0)).articleId){
                        currentAudioView = audioView;
                        break;
                    }
                    currentAudioView = null;
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadProcessing(EventBusDownloadProcessing event) {
        if (event.isTarget("FragmentPodcast.class")) {
            if (event.data instanceof Integer) {
                Integer progress = (Integer)event.data;
                // Progress is drawn only on the remembered view; if that row has been scrolled
                // away, nothing shows it.
                if(currentAudioView != null)currentAudioView.startDownload(progress);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadCompleted(EventBusDownloadCompleted event) {
        if (event.isTarget("FragmentPodcast.class")) {
            if (event.data instanceof ArrayList){
                ArrayList<Object> outputs = (ArrayList<Object>) event.data;
                if(currentAudioView != null) {
                    // Same rebind and search as on cancel, followed by a success snackbar whose
                    // text holds an HTML link.
                    loadAudioItem(outputs,currentAudioView,currentAudioView.getArticle());
                }
                // With no RecyclerView, this returns before the snackbar and before
                // removeStickyEvent.
                if (recyclerView == null) return;
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();

                for (int i = first; i <= last; i++) {
                    if (layoutManager.findViewByPosition(i) == null) continue;
                    View item = layoutManager.findViewByPosition(i);
                    AudioViewInItems audioView = layoutManager.findContainingItemView(item).findViewById(R.id.audio_view);
                    if(getDownloadingArticles() != null && getDownloadingArticles().size() > 0 && audioView != null && audioView.getArticle().articleId == ((Article) getDownloadingArticles().get(0)).articleId){
                        currentAudioView = audioView;
                        break;
                    }
                    currentAudioView = null;
                }
                AppMessageUtils.showAlertMessage(getActivity(), "Đã tải podcast. Xem <a href=\"#\"><u>danh sách tải</u></a>", "podcast_success", "snackbar_type_positive",true);

            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayOrPause(EventBusPodcastState event) {
        if (event.isTarget("FragmentPodcast.class")) {
            // The target and type are checked but nothing is done; the event is only consumed.
            if (event.data instanceof Boolean) {
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDownloadPodcast(EventBusArticleForDownload event) {
        if (event.isTarget("FragmentPodcast.class")) {
            // Also consumed without action.
            if ((event.data instanceof Article)) {
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }



    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshFragmentPodcast(EventBusRefreshPodcastScreen event) {
        if (event.isTarget("FragmentPodcast.class")) {
            if ((event.data instanceof Boolean)) {
                if ((Boolean)event.data){
                    if(podcastAdapter != null) {
                        // The adapter gets the activity's current downloading list before the
                        // redraw, and the mini player is shown again.
                        podcastAdapter.setListArticleDownloading(((BaseActivity)getHostActivity()).getListArticleDownloading());
                        podcastAdapter.notifyDataSetChanged();
                    }
                    if(getContext() instanceof BaseActivity) ((BaseActivity) getContext()).onShowPodcastMiniplayer();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDownload(EventBusRefreshDownload event) {
        if (event.isTarget("FragmentPodcast.class")) {
            if ((event.data instanceof Boolean)) {
                // Only true clears: the activity's download process is stopped, the file of each
                // downloading article is deleted, the list is redrawn and the activity's
                // downloading list is emptied.
                boolean isClearCache = (Boolean) event.data;
                if(isClearCache)  {
                    if((BaseActivity)getActivity() != null) ((BaseActivity)getActivity()).destroyDownloadProcess();
                    if(getDownloadingArticles() != null && getDownloadingArticles().size() > 0) {
                        for (int i = 0; i < getDownloadingArticles().size(); i++) {
                            // The file name comes from the article's podcast path and is looked up
                            // in a fixed folder under the external storage directory.
                            File delFile = new File(Environment.getExternalStorageDirectory() + "/Download/VnExpress/" + PodcastUtils.extractFilename(((Article) getDownloadingArticles().get(i)).podcast.path));
                            PodcastUtils.deleteFiles(delFile.getPath());
                        }
                        podcastAdapter.notifyDataSetChanged();
                        if (getBaseActivity() != null) getBaseActivity().removeListDonwloading();
                    }
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    //Podcast
    @Override
    public void onResetPodcast(Article selectedArticle) {
        ((BaseActivity)getActivity()).initializeAudio();
        ((BaseActivity)getActivity()).setCurrentPodcast(selectedArticle);
        ((BaseActivity)getActivity()).startServicePodcast(selectedArticle);
        ((BaseActivity)getActivity()).onShowPodcastMiniplayer();
    }

    @Override
    public void refreshAudioItems() {
        // Each visible audio view is rebound with the activity's downloading list and player right
        // away; the whole list is redrawn one second later.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();

        for (int i = first; i <= last; i++) {
            View item = layoutManager.findViewByPosition(i);
            if (item == null) continue;
            AudioViewInItems audioView = layoutManager.findContainingItemView(item).findViewById(R.id.audio_view);
            if (audioView != null) {
                audioView.load(((BaseActivity) getHostActivity()).getListArticleDownloading(), audioView.getArticle(), ((BaseActivity) getHostActivity()).getAudioPlayer(), PodcastFragment.this);
            }
        }
        if (podcastAdapter != null) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    podcastAdapter.notifyDataSetChanged();
                }
            },1000);
        }
    }

    @Override
    public void onStop() {
        // Unregistering here matches the registration in onStart, so no event reaches a stopped
        // fragment.
        super.onStop();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    public void triggerRefresh() {
        try {
            if(refreshLayout!=null){
                // SmartRefreshLayout waits 500 ms, animates the header and calls the refresh
                // listener, which runs reloadPodcasts.
                refreshLayout.autoRefresh(500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
