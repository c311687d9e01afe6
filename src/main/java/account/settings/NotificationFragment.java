/*
 * Shows the signed-in user's notification feed in a pull-to-refresh RecyclerView. It merges items
 * from ApiAdapter.getListArticleLikeComment with episodes of podcast shows the user follows.
 * onCreateView builds the views, shows a spinner overlay and calls fetchNotifications, then calls
 * loadFollowedShows. Server items are normalised, filtered and sorted newest first, then passed to
 * fetchArticleDetails, which fills in titles and thumbnails and hands the list to the adapter.
 * Both request callbacks write the shared notifications field, so the merged result depends on
 * which response arrives first. Item and dialog callbacks from the adapter mark notifications as
 * read.
 */
package account.settings;

import com.scwang.smart.refresh.header.ClassicsHeader;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.github.ybq.android.spinkit.SpinKitView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.NotificationAdapter;
import fpt.vnexpress.core.dialog.DialogFilter;
import fpt.vnexpress.core.dialog.listener.CallBackFromDialog;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.NotificationItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.NotificationItemListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Acts as the adapter's item listener, the options dialog's callback and the podcast callback.
 * Many listener methods are empty, so those events are ignored here.
 */
public class NotificationFragment extends Fragment implements NotificationItemListener, CallBackFromDialog, CallBackPodcast {

    private FrameLayout rootView, contentContainer, loadingOverlay;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;

    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    /**
     * Master list shared by both request paths. fetchNotifications rebuilds it, loadFollowedShows
     * appends to it, and reloadAll clears it in place, so every holder of the same list object
     * sees these changes.
     */
    private ArrayList<ArticleNotification> notifications = new ArrayList<>();
    /**
     * Rebuilt from the followed-show episode response each time one arrives; it is not read
     * anywhere else in this class.
     */
    private ArrayList<Article> followedArticles;
    /**
     * Articles returned by the details request, except those with siteId 1003888. Passed to each
     * new NotificationAdapter.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    /**
     * After a details response this refers to the same list object as notifications, so the
     * bottom-space row added to it also lands in notifications.
     */
    private ArrayList displayedItems;
    private int pageIndex = 0, requestCount = 0, offset = 0;
    private boolean isLoading = false;
    private int selectedIndex = 0;
    private boolean isFirstLoad = true, isRefreshing = false;
    /**
     * Set by showOptions and read by markSelectedRead, so the "mark selected" action applies to
     * the item whose options were opened last.
     */
    private ArticleNotification pendingNotification;

    // === Khởi tạo ===
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the parent, as a Fragment must, because the framework
        // attaches the returned view itself.
        rootView = (FrameLayout) inflater.inflate(LayoutIds.fragmentNotification, container, false);
        boolean isNight = ConfigUtils.isNightMode(getContext());


        // Kept only as a field here; showLoading looks the same container up again on rootView.
        contentContainer = (FrameLayout) rootView.findViewById(ViewIds.contentContainer);

        // The overlay is built once and then moved in and out of contentContainer by showLoading
        // and hideLoading, never recreated. The spinner colour follows night mode.
        loadingOverlay = new FrameLayout(getContext());
        loadingOverlay.setBackgroundResource(R.color.transparent);
        SpinKitView spinKitView = new SpinKitView(getContext());
        spinKitView.setColor(!isNight ? VnExpress.GRAY_COLOR : VnExpress.WHITE_COLOR);
        spinKitView.setIndeterminate(true);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(Style.CIRCLE));
        FrameLayout.LayoutParams loaderParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loaderParams.gravity = Gravity.CENTER;
        loadingOverlay.addView(spinKitView, loaderParams);

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.notificationList);
        // A vertical list that is not reversed, so index 0, the newest item after sorting, is
        // drawn at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 50 off-screen item views before they go back to the shared pool, which lets
        // rows be scrolled back in without rebinding.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        // Only pull-to-refresh is enabled. Each load asks for a fixed batch, so there is no paging
        // at the bottom.
        refreshLayout.setEnableLoadMore(false);
        // Placeholder text that stays until the first response or reloadAll writes a real
        // timestamp.
        refreshHeader = new ClassicsHeader(getContext()).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);
        // On pull, records the screen view and source tracking, then reloads both the server
        // notifications and the followed-show episodes through reloadAll.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                VnExpress.trackingViewScreenGTM(getContext(), "Header", "Thông báo", "", "", "");
                reloadAll(true);
                VnExpress.trackingGeneral(getContext(), "", "");
                TrackUtils.saveVnSourceTracking(getContext(), "ThongBao");
                TrackUtils.savePreviousView(getContext(), "ThongBao");
            }
        });

        // Must run after refreshLayout and recyclerView are assigned above, because refreshTheme
        // sets colours on both.
        refreshTheme();
        // Starts the first load only after the overlay, refreshLayout and refreshHeader exist,
        // since the response handler uses all three.
        startLoading(false);

        // Runs at the same time as the request from startLoading. Whichever response comes second
        // merges into the list the first one built.
        loadFollowedShows();
        return rootView;
    }

    /**
     * Replaces the whole list with a single status row and attaches a new adapter, so any earlier
     * rows and the earlier adapter are dropped. Any status string other than "NO_DATA" yields a
     * NO_INTERNET row.
     */
    private void showStatusItem(String status) {
        notifications = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Date currentTime = new java.util.Date(System.currentTimeMillis());
        calendar.setTime(currentTime);
        long timeInMillis = calendar.getTimeInMillis();
        ArticleNotification statusItem = new ArticleNotification();
        statusItem.type = status.equals("NO_DATA") ? NotificationItemType.NO_DATA.id : NotificationItemType.NO_INTERNET.id;
        statusItem.publishTime = (int) timeInMillis;
        notifications.add(0, statusItem);
        adapter = new NotificationAdapter(getContext(), notifications, articles, recyclerView, this, this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Returns false only for a non-null item whose articleId lies outside 1,000,000 to 10,000,000
     * inclusive. For example, 999_999 fails and 1_000_000 passes. A null argument returns true.
     */
    private boolean isValidArticle(ArticleNotification articleNotification) {
        if (articleNotification != null
                && (articleNotification.articleId == 0
                || articleNotification.articleId < 1_000_000 || articleNotification.articleId > 10_000_000)) {
            return false;
        }
        return true;
    }

    /**
     * Joins the ids of the list into a comma-separated string, requests those articles, copies
     * title and thumbnails onto the matching notifications, then shows the list. It is called only
     * from fetchNotifications, with the notifications list itself.
     */
    private void fetchArticleDetails(ArrayList notificationList) {
        try {
            String articleIds = "";
            // For each item, uses articleId, or falls back to id when articleId is 0. An id is
            // skipped when its digits already appear in the joined string. No comma follows an id
            // taken from the last list position.
            for (int i = 0; i < notificationList.size(); i++) {

                if (((ArticleNotification) notificationList.get(i)).articleId != 0) {
                    if (!articleIds.contains(String.valueOf(((ArticleNotification) notificationList.get(i)).articleId))) {
                        if (i < notificationList.size() - 1) {
                            articleIds = articleIds + ((ArticleNotification) notificationList.get(i)).articleId + ",";
                        } else {
                            articleIds = articleIds + ((ArticleNotification) notificationList.get(i)).articleId;
                        }
                    }
                } else if (((ArticleNotification) notificationList.get(i)).id != 0) {
                    if (!articleIds.contains(String.valueOf(((ArticleNotification) notificationList.get(i)).id))) {
                        if (i < notificationList.size() - 1) {
                            articleIds = articleIds + ((ArticleNotification) notificationList.get(i)).id + ",";
                        } else {
                            articleIds = articleIds + ((ArticleNotification) notificationList.get(i)).id;
                        }
                    }
                }
            }

            // Valid ids have at least seven digits, so a shorter string cannot hold a single id
            // that passes isValidArticle. In that case the request is not made and the spinner and
            // header are closed here.
            if (!articleIds.equals("") && articleIds.length() >= 7) {
                ApiAdapter.getListArticlesByListId(getContext(), articleIds,
                        new Callback() {

                            @Override
                            public void onResponse(Object arrayList, String message) {
                                handleList((ArrayList) arrayList, message);
                            }

                            public void handleList(ArrayList list, String message) {
                                if (list != null) {
                                    // displayedItems is reset to an empty list and nothing is
                                    // added to it before the size check below. As a result, the
                                    // size check always replaces it with notificationList.
                                    displayedItems = new ArrayList();
                                    articles = new ArrayList<>();
                                    for (int i = 0; i < list.size(); i++) {

                                        // Articles with siteId 1003888 are left out of articles
                                        // and their data is not copied onto notifications.
                                        if (((Article) list.get(i)).siteId != 1003888) {
                                            articles.add(((Article) list.get(i)));
                                            for (int j = 0; j < notificationList.size(); j++) {
                                                // Matches only on articleId. Items whose id was used
                                                // as a fallback in the joined string already had
                                                // articleId set from id in fetchNotifications.
                                                if (((Article) list.get(i)).articleId == ((ArticleNotification) notificationList.get(j)).articleId) {
                                                    ((ArticleNotification) notificationList.get(j)).title = ((Article) list.get(i)).title;
                                                    ((ArticleNotification) notificationList.get(j)).thumbnailUrl = ((Article) list.get(i)).thumbnailUrl;
                                                    ((ArticleNotification) notificationList.get(j)).off_thumb = ((Article) list.get(i)).off_thumb;
                                                }
                                            }
                                        }
                                    }

                                    // notificationList is the same object as notifications, so
                                    // this assignment changes nothing when called from
                                    // fetchNotifications.
                                    notifications = notificationList;
                                    if (displayedItems.size() == 0) {
                                        displayedItems = notificationList;
                                    }

                                    // Appends a BOTTOM_SPACE row stamped with the current time.
                                    // Because displayedItems is the notifications list, this row
                                    // is also added to notifications.
                                    if (displayedItems.size() > 0) {

                                        Calendar calendar = Calendar.getInstance();
                                        Date currentTime = new java.util.Date(System.currentTimeMillis());
                                        calendar.setTime(currentTime);
                                        long timeInMillis = calendar.getTimeInMillis();
                                        ArticleNotification bottomSpaceItem = new ArticleNotification();
                                        bottomSpaceItem.type = NotificationItemType.BOTTOM_SPACE.id;
                                        bottomSpaceItem.publishTime = (int) timeInMillis;
                                        displayedItems.add(bottomSpaceItem);

                                        // Reuses the adapter when one exists, for example one made
                                        // by showStatusItem, and reloads it with the new rows.
                                        // Otherwise it creates the first adapter.
                                        if (adapter != null) {
                                            adapter.reloadData(displayedItems);
                                        } else {
                                            adapter = new NotificationAdapter(getContext(), displayedItems, articles, recyclerView, getItemListener(), NotificationFragment.this);
                                            recyclerView.setAdapter(adapter);
                                        }
                                    }
                                    // Reached only when the response list is non-null. For a null
                                    // list nothing here runs, and the delayed task in
                                    // fetchNotifications still closes the header and spinner.
                                    hideLoading();
                                    refreshLayout.finishRefresh();
                                }
                            }
                        });
            } else {
                refreshLayout.finishRefresh();
                hideLoading();
            }

        } catch (Exception e) {
            // Any exception while joining the ids or starting the request still ends the refresh
            // animation and removes the spinner.
            refreshLayout.finishRefresh();
            hideLoading();
            e.printStackTrace();
        }
    }

    /**
     * Loads the show list, collects the ids of shows the user follows, then requests episodes of
     * those shows. Each episode is added to notifications as a FOLLOW_SHOW row, and the list is
     * re-sorted newest first.
     */
    private void loadFollowedShows() {
        try {
            PodcastUtils.getShowListBuildTop(getContext(), new Callback() {
                @Override
                public void onResponse(Object shows, String message1) {
                    handleList((ArrayList) shows, message1);
                }

                public void handleList(ArrayList shows, String message1) {
                    if (shows != null) {
                        // Holds each show id as a String, once for every matching follow entry. A
                        // show listed twice among follows is therefore added twice.
                        ArrayList showIdList = new ArrayList();
                        ArrayList<Follow> followIdList = FollowUtils.getListShowPodcastIdFollow(getContext());
                        //get id show follow
                        if (followIdList != null && followIdList.size() > 0) {
                            for (int i = 0; i < shows.size(); i++) {
                                for (int j = 0; j < followIdList.size(); j++) {
                                    if (((ShowPodcast) shows.get(i)).show_id == followIdList.get(j).categoryId) {
                                        showIdList.add(((ShowPodcast) shows.get(i)).show_id + "");
                                    }
                                }
                            }
                        }

                        // The episode request uses this stored id string as well as showIdList.
                        // When the string is empty, no episodes are loaded and notifications is
                        // left as it is.
                        String followIdString = FollowUtils.getListShowIdFollowString(getContext());

                        if (!followIdString.equals("")) {
                            ApiAdapter.getArticlesByListShow(getContext(), followIdString,
                                    showIdList, 200, 0, true, new Callback() {

                                        @Override
                                        public void onResponse(Object episodes, String message2) {
                                            handleList((ArrayList) episodes, message2);
                                        }

                                        public void handleList(ArrayList episodes, String message2) {
                                            // An empty or null episode response leaves
                                            // notifications and the adapter unchanged.
                                            if (episodes != null && episodes.size() > 0) {
                                                followedArticles = new ArrayList<>();
                                                for (int i = 0; i < episodes.size(); i++) {
                                                    followedArticles.add(((Article) episodes.get(i)));
                                                    // Creates the list when it is null, so episodes that
                                                    // arrive before the first notifications response
                                                    // still have a list to go into.
                                                    if (notifications == null) {
                                                        notifications = new ArrayList<>();
                                                    }
                                                    ArticleNotification articleNotification = new ArticleNotification();
                                                    articleNotification.articleId = ((Article) episodes.get(i)).articleId;
                                                    articleNotification.type = NotificationItemType.FOLLOW_SHOW.id;
                                                    articleNotification.publishTime = ((Article) episodes.get(i)).publishTime;
                                                    articleNotification.title = ((Article) episodes.get(i)).title;
                                                    articleNotification.thumbnailUrl = ((Article) episodes.get(i)).thumbnailUrl;
                                                    articleNotification.thumbnail_url2 = ((Article) episodes.get(i)).thumbnail_url2;
                                                    articleNotification.podcast = ((Article) episodes.get(i)).podcast;
                                                    // Tags every episode's podcast data with the screen
                                                    // name, so podcast actions started from these rows
                                                    // report this screen.
                                                    articleNotification.podcast.screen = "Thông báo";
                                                    articleNotification.siteId = ((Article) episodes.get(i)).siteId;
                                                    notifications.add(articleNotification);
                                                }

                                                // Sorts by publishTime in descending order. For
                                                // example, items with times 300 and 200 compare as
                                                // Integer.compare(200, 300) < 0, so 300 comes first.
                                                Collections.sort(notifications, new Comparator<ArticleNotification>() {
                                                    public int compare(ArticleNotification s1, ArticleNotification s2) {
                                                        return Integer.compare(s2.publishTime, s1.publishTime);
                                                    }
                                                });

                                                // Refreshes only an existing adapter. If no adapter
                                                // exists yet, the rows stay in notifications until
                                                // the details response or showStatusItem creates
                                                // one.
                                                if (adapter != null) {
                                                    adapter.reloadData(notifications);
                                                }
                                            }
                                        }
                                    });
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // === Gọi API ===
    private void fetchNotifications(boolean isLoadData) {
        // Any exception thrown while reading the user or starting the request only hides the
        // spinner; the refresh header is not finished on that path.
        try {
            fpt.vnexpress.core.norbeza.model.User user = MyVnExpress.getUser(getContext());
            if (user != null) {
                // Requests up to 200 like and comment notifications from offset 0 for the
                // signed-in user; without a user the refresh ends and the spinner is hidden.
                ApiAdapter.getListArticleLikeComment(getContext(), 0, 200,
                        user, new Callback() {
                            @Override
                            public void onResponse(Object list, String message) {
                                handleList((ArticleNotification[]) list, message);
                            }

                            public void handleList(ArticleNotification[] list, String message) {
                                // The timestamp is written on every response, before the network
                                // check, so it changes even when the no-internet row is shown.
                                try {
                                    refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                                    // The network check happens after the response arrives.
                                    // Without a connection, the list is replaced by a NO_INTERNET
                                    // status row.
                                    if (!AppUtils.isNetworkAvailable(getContext())) {
                                        showStatusItem("NO_INTERNET");
                                        hideLoading();
                                        return;
                                    }

                                    if (list != null) {
                                        // Keeps FOLLOW_SHOW rows from the previous list, so
                                        // episodes that loaded earlier survive this rebuild. All
                                        // other earlier rows are discarded.
                                        ArrayList<ArticleNotification> previousItems = notifications;
                                        notifications = new ArrayList<>();
                                        if (previousItems != null) {
                                            for (ArticleNotification previousItem : previousItems) {
                                                if (previousItem.type == NotificationItemType.FOLLOW_SHOW.id) {
                                                    notifications.add(previousItem);
                                                }
                                            }
                                        }
                                        String publishVersion = "";
                                        for (int i = 0; i < list.length; i++) {
                                            ArticleNotification notification = list[i];

                                            // For follow-author items, takes the text after the
                                            // first "||" in the title as the author name. For
                                            // example, "A||B" gives "B".
                                            if (notification.type == NotificationItemType.FOLLOW_AUTHOR.id) {
                                                if (!notification.title.equals("") && notification.title.contains("||")) {
                                                    String[] itemTitle = notification.title.split("\\|\\|");
                                                    if (itemTitle != null && itemTitle.length > 1) {
                                                        notification.name_author_follow = itemTitle[1];
                                                    }
                                                }
                                            }

                                            // Falls back to id when articleId is 0, so later steps
                                            // that match on articleId also cover these items.
                                            if (notification.articleId == 0) {
                                                notification.articleId = notification.id;
                                            }

                                            // push_time is applied after public_time, so it wins
                                            // when both are set. For example, public_time 100 and
                                            // push_time 200 give publishTime 200.
                                            if (notification.public_time != 0) {
                                                notification.publishTime = notification.public_time;
                                            }

                                            if (notification.push_time != 0) {
                                                notification.publishTime = notification.push_time;
                                            }

                                            notification.position = i; // Save original order

                                            // The 500 cap counts the carried-over FOLLOW_SHOW rows
                                            // too. Items without a url, items whose url contains
                                            // "/qua-tang/", and items with an articleId outside
                                            // the valid range are dropped.
                                            if (notifications.size() < 500
                                                    && notification.url != null
                                                    && !notification.url.contains("/qua-tang/")
                                                    && isValidArticle(notification)) {
                                                notifications.add(notification);
                                                // Collects the kept ids, each followed by a comma,
                                                // such as "1234567,2345678,". The string is stored
                                                // once the loop ends.
                                                publishVersion += (notification.articleId != 0 ? notification.articleId + "," : (notification.id != 0 ? notification.id + "," : ""));
                                            }
                                        }

                                        CommonUtils.saveListNotification(getContext(), publishVersion);
                                    }

                                    // Reduces to a check that the list is non-empty. A non-empty
                                    // list goes to fetchArticleDetails, and an empty one produces
                                    // a single NO_DATA row.
                                    if (notifications != null && (notifications == null || notifications.size() != 0)) {
                                        Collections.sort(notifications, new Comparator<ArticleNotification>() {
                                            public int compare(ArticleNotification s1, ArticleNotification s2) {
                                                return Integer.compare(s2.publishTime, s1.publishTime);
                                            }
                                        });
                                        // Passes the notifications list itself, so the details
                                        // response edits and extends the same list this class
                                        // keeps.
                                        fetchArticleDetails(notifications); // Separate method for article data
                                    } else {

                                        showStatusItem("NO_DATA");
                                    }

                                    // Fires 500 ms later no matter whether the details request has
                                    // answered. Header and spinner therefore close on a fixed
                                    // delay, and hideLoading may run more than once.
                                    refreshLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshLayout.finishRefresh();
                                            hideLoading();
                                        }
                                    }, 500);


                                } catch (Exception error) {
                                    error.printStackTrace();

                                }
                            }
                        });
            } else {
                // Without a signed-in user, no request is made and the loading state ends at once.
                // Any earlier rows stay on screen.
                refreshLayout.finishRefresh();
                hideLoading();

            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoading();

        }
    }

    /**
     * Empties notifications in place, then starts both requests again. The in-place clear also
     * empties displayedItems, which is the same list.
     */
    private void reloadAll(boolean isLoadData) {
        if (notifications != null && notifications.size() > 0) {
            notifications.clear();
        }
        fetchNotifications(isLoadData);
        loadFollowedShows();
        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
    }

    /**
     * Detaches the overlay from any current parent before adding it, because adding a view that
     * already has a parent throws. It then fades the overlay in from transparent.
     */
    public void showLoading() {
        if (loadingOverlay.getParent() != null)
            ((ViewGroup) loadingOverlay.getParent()).removeView(loadingOverlay);
        loadingOverlay.setAlpha(0f);
        FrameLayout contentHost = (FrameLayout) rootView.findViewById(ViewIds.contentContainer);
        if (contentHost != null) {
            contentHost.addView(loadingOverlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        loadingOverlay.animate().alpha(1f)
                .withEndAction(null)
                .start();
    }

    public void hideLoading() {
        loadingOverlay.animate().alpha(0f)
                .withEndAction(() -> {
                    if (loadingOverlay.getParent() != null) {
                        ((ViewGroup) loadingOverlay.getParent()).removeView(loadingOverlay);
                    }
                })
                .start();
    }

    /**
     * Shows the spinner before the request, so the overlay is in place before the response's
     * hideLoading calls fade it out.
     */
    private void startLoading(boolean isLoadData) {
        showLoading();
        fetchNotifications(isLoadData);
    }

    // === Xử lý sự kiện thông báo ===
    @Override
    public void clickItems(int type) {
        // Type 1 marks every listed notification as read and type 2 marks only
        // pendingNotification. Other values are ignored.
        switch (type) {
            case 1:
                markAllRead();
                break;
            case 2:
                markSelectedRead();
                break;
        }
    }


    @Override
    public void clickItems(Article item, int type) {
    }

    @Override
    public void clickItemsShorts(Article item, int position) {

    }

    @Override
    public void clickItemsNew(Article item, String message, int idMemory) {

    }

    @Override
    public void clickViewMore(Category item) {

    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void showOptions(ArrayList item, ArticleNotification notification) {
        // Stored before the dialog check, so markSelectedRead later uses this notification even
        // when no dialog is shown.
        pendingNotification = notification;

        if (item != null && item.isEmpty()) {
            DialogFilter.launchDismissDlg(
                    getContext(), "Tùy chọn", item, this);
        }
    }

    @Override
    public void clickDeletePodcast(Article item, int position) {

    }

    /**
     * Returns this fragment as the listener handed to a newly created adapter.
     */
    private NotificationItemListener getItemListener() {
        return this;
    }

    /**
     * Marks each row by _id, or by articleId when _id is 0, then redraws the whole list so read
     * state can update. Status and spacer rows are included in the loop.
     */
    private void markAllRead() {
        if (notifications != null && notifications.size() > 0) {
            for (int i = 0; i < notifications.size(); ++i)
                ReadUtils.readNotification(getContext(), notifications.get(i)._id == 0 ? notifications.get(i).articleId : notifications.get(i)._id);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the same _id or articleId choice as markAllRead. It does nothing until showOptions has
     * set a notification.
     */
    private void markSelectedRead() {
        if (pendingNotification != null) {
            ReadUtils.readNotification(getContext(), pendingNotification._id == 0 ? pendingNotification.articleId : pendingNotification._id);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void openLogin() {

    }

    @Override
    public void setChangeAdapter(Article item, boolean isLiked) {

    }


    // === Podcast ===
    @Override
    public void onResetPodcast(Article item) {

    }

    /**
     * Public so the colours can be set again after a theme change. Night mode uses the night
     * background resource on the refresh layout and a fixed colour on the list, while day mode
     * uses one fixed colour for both.
     */
    public void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            refreshLayout.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            recyclerView.setBackgroundColor(Color.parseColor("#000000"));
        } else {
            refreshLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }


}
