/*
 * Shows the signed-in user's notification feed in a pull-to-refresh list, with a loading overlay,
 * empty, offline and not-logged-in states, and a podcast mini player driven by sticky events.
 * onCreate builds the views and then starts two loaders side by side. loadNotificationsFromServer
 * fetches notifications, normalises, filters and sorts them newest first, and fetchArticlesByIds
 * then fills in titles and thumbnails before handing the rows to NotificationAdapter.
 * loadFollowedShows adds articles from followed podcast shows to the same notifications field and
 * sorts again. Because both loaders write that shared field, the final row order depends on which
 * server reply arrives first. An options dialog marks all rows, or one chosen row, as read.
 */
package fo.vnexpress.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.NotificationAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.DialogFilter;
import fpt.vnexpress.core.dialog.listener.CallBackFromDialog;
import fpt.vnexpress.core.dialog.model.DialogModel;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.NotificationItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.NotificationItemListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusLoadSettingScreen;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotificationActivity extends BaseActivity implements
        NotificationItemListener, CallBackFromDialog, CallBackPodcast {
    /**
     * Holds the rows shown in the list and is shared by both loaders. Several methods replace this
     * list, and several clear it in place, so a list reference taken earlier may no longer be the
     * live one.
     */
    private ArrayList<ArticleNotification> notifications = new ArrayList<>();
    /**
     * Holds the articles returned by the id lookup in fetchArticlesByIds, minus the excluded site;
     * every NotificationAdapter built here receives it.
     */
    private ArrayList<Article> articles = new ArrayList<>();
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private ArrayList<Article> followArticles;
    private CollapsingToolbarLayout collapsingToolbar;
    private FloatingActionButton backButton;
    private RelativeLayout backLayout;
    private RelativeLayout headerLayout;
    /**
     * The row whose options dialog was opened by showOptions; markSelectedRead uses it when option
     * 2 is picked.
     */
    private ArticleNotification selectedNotification;
    private int currentPage = 0;
    private int retryCount = 0;
    private int lastCount = 0;
    private boolean isLoading = false;
    /**
     * Assigned in fetchArticlesByIds and passed to the adapter there; after that method runs it
     * refers to the same list as notifications.
     */
    private ArrayList displayList;

    private FrameLayout container;
    private View divider;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private LinearLayout emptyView;
    private TextView loginText;
    private ImageView filterButton;
    private ImageView logoImage;
    private FrameLayout loadingOverlay;
    private int scrollPosition = 0;
    private ImageView headerIcon;
    private AppBarLayout appBar;
    private boolean isFirstLoad = true;
    private boolean isRefreshing = false;

    /**
     * Replaces the rows with one status row and builds a new adapter for it. Any errorType other
     * than "NO_DATA" produces a NO_INTERNET row, and a null errorType throws at the equals call.
     */
    private void showEmptyState(String errorType) {
        // Clear existing data
        notifications = new ArrayList<>();

        // Thêm một item đặc biệt để hiển thị trạng thái
        Calendar cal = Calendar.getInstance();
        // The Calendar round trip leaves dayLong equal to the current time in milliseconds.
        long dayLong = new Date(System.currentTimeMillis()).getTime();
        cal.setTime(new Date(dayLong));
        dayLong = cal.getTimeInMillis();

        ArticleNotification emptyItem = new ArticleNotification();

        emptyItem.type = (errorType.equals("NO_DATA") ? NotificationItemType.NO_DATA : NotificationItemType.NO_INTERNET).id;
        emptyItem.publishTime = (int) dayLong;
        // The status row is the only row, because the list was replaced a few lines earlier.
        notifications.add(0, emptyItem);

        // Cập nhật adapter
        adapter = new NotificationAdapter(this, notifications, articles, recyclerView, this,this);
        // A new adapter is set here rather than reloading the old one, so the next
        // fetchArticlesByIds call finds a non-null adapter and reloads it.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Accepts an id only when articleId lies between 1,000,000 and 10,000,000 inclusive. For
     * example, 999999 and 0 are rejected and 4500000 is accepted. A null argument returns true,
     * but the only caller passes a row it has already read from.
     */
    private boolean isValidNotification(ArticleNotification notification) {
        if (notification == null) {
            return true;
        }
        if (notification.articleId == 0) {
            return false;
        }
        if (notification.articleId < 1000000 || notification.articleId > 10000000) {
            return false;
        }

        return true;
    }

    /**
     * Builds a comma-separated id string from the rows, looks the ids up on the server, and copies
     * title and thumbnails from each returned article onto the rows with the same articleId. It
     * then appends a BOTTOM_SPACE row and pushes the list to the adapter, creating the adapter on
     * first use.
     */
    private void fetchArticlesByIds(final ArrayList<ArticleNotification> notificationList) {
        try {
            String listArticleId = "";
            for (int i = 0; i < notificationList.size(); i++) {
                if (notificationList.get(i).articleId != 0) {
                    // The duplicate check is a substring test, so an id is skipped whenever its
                    // digits already appear anywhere in the string built so far.
                    if (!listArticleId.contains(notificationList.get(i).articleId + "")) {
                        // A comma is added after every id except the one at the last index. For
                        // rows with ids 1234567 and 2345678, the result is "1234567,2345678".
                        if (i < notificationList.size() - 1)
                            listArticleId = listArticleId + notificationList.get(i).articleId + ",";
                        else listArticleId = listArticleId + notificationList.get(i).articleId;
                    }
                } else {
                    // A row with articleId 0 falls back to its id, and a row where both are 0 adds
                    // nothing.
                    if (notificationList.get(i).id != 0) {
                        if (!listArticleId.contains(notificationList.get(i).id + "")) {
                            if (i < notificationList.size() - 1)
                                listArticleId = listArticleId + notificationList.get(i).id + ",";
                            else listArticleId = listArticleId + notificationList.get(i).id;
                        }
                    }
                }
            }
            // Fewer than 7 characters means no lookup is made, so the refresh spinner and overlay
            // are stopped here instead. A single 7-digit id such as "1234567" is exactly 7
            // characters and does go to the server.
            if (listArticleId.equals("") || listArticleId.length() < 7) {
                refreshLayout.finishRefresh();
                hideLoadingOverlay();
            } else {
                ApiAdapter.getListArticlesByListId(this, listArticleId, new Callback() {
                    public void handleResult(ArrayList list, String message) {
                        // A null list leaves rows and adapter as they were; the 500 ms runnable in
                        // loadNotificationsFromServer still stops the spinner and overlay.
                        if (list != null) {
                            displayList = new ArrayList<>();
                            articles = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                // Articles whose siteId equals 1003888 are left out of articles
                                // and give no fields to any row.
                                if (((Article) list.get(i)).siteId == 1003888) continue;
                                articles.add((Article) list.get(i));
                                for (int j = 0; j < notificationList.size(); j++) {
                                    // Rows are matched only by articleId. For rows that came from
                                    // loadNotificationsFromServer, articleId has already been
                                    // filled from id when it was 0.
                                    if (((Article) list.get(i)).articleId == notificationList.get(j).articleId) {
                                        notificationList.get(j).title = ((Article) list.get(i)).title;
                                        notificationList.get(j).thumbnailUrl = ((Article) list.get(i)).thumbnailUrl;
                                        notificationList.get(j).off_thumb = ((Article) list.get(i)).off_thumb;
                                    }
                                }
                            }
                            notifications = notificationList;
                            // displayList was just set to a new empty list, so this check always
                            // passes and displayList becomes the same list object as notificationList and
                            // notifications. The BOTTOM_SPACE row added below therefore also ends
                            // up in notifications.
                            if (displayList.size() == 0) {
                                displayList = notificationList;
                            }
                            // The trailing BOTTOM_SPACE row is stamped with the current time and
                            // is added on every successful lookup.
                            if (displayList.size() > 0) {
                                Calendar cal = Calendar.getInstance();
                                long dayLong = new Date(System.currentTimeMillis()).getTime();
                                cal.setTime(new Date(dayLong));
                                dayLong = cal.getTimeInMillis();
                                ArticleNotification tmp = new ArticleNotification();
                                tmp.type = NotificationItemType.BOTTOM_SPACE.id;
                                tmp.publishTime = (int) dayLong;
                                displayList.add(tmp);
                                // Once an adapter exists, it is reloaded with the new list instead
                                // of being replaced.
                                if (adapter != null) {
                                    adapter.reloadData(displayList);
                                } else {
                                    adapter = new NotificationAdapter(NotificationActivity.this, displayList, articles, recyclerView, getItemListener(),NotificationActivity.this);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                            hideLoadingOverlay();
                            refreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onResponse(Object o, String message) {
                        // The reply is cast to ArrayList and passed on; a reply of another type
                        // throws here.
                        ArrayList list = (ArrayList) o;
                        handleResult(list, message);
                    }
                });
            }
        } catch (Exception e) {
            // Any failure while building the id string or starting the request still stops the
            // spinner and hides the overlay, so the screen is not left blocked.
            refreshLayout.finishRefresh();
            hideLoadingOverlay();
            e.printStackTrace();
        }
    }
    private NotificationItemListener getItemListener() {
        return this;
    }
    /**
     * For each row, marks as read its _id when non-zero, otherwise its articleId, then redraws the
     * list. Nothing happens for a null or empty list.
     */
    private void markAllRead() {
        if (notifications != null && notifications.size() > 0) {
            for (int i = 0; i < notifications.size(); i++) {
                ReadUtils.readNotification(this, notifications.get(i)._id != 0 ? notifications.get(i)._id : notifications.get(i).articleId);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Uses the same _id-else-articleId choice as markAllRead, for the row stored by showOptions
     * only. Nothing happens if no row has been chosen yet.
     */
    private void markSelectedRead() {
        if (selectedNotification != null) {
            ReadUtils.readNotification(this, selectedNotification._id != 0 ? selectedNotification._id : selectedNotification.articleId);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Shows the overlay before loading; onCreate and request code 2 in onActivityResult come
     * through here. Pull-to-refresh instead uses refreshNotifications, which shows no overlay.
     */
    private void reloadNotifications(boolean display) {
        showLoadingOverlay();
        loadNotificationsFromServer(display);
    }

    /**
     * Fetches the top show list and collects the ids of shows the user follows, matching show_id
     * against each Follow's categoryId. It then requests articles for the followed shows, turns
     * each article into a FOLLOW_SHOW row appended to notifications, and sorts all rows newest
     * first.
     */
    private void loadFollowedShows() {
        try {
            PodcastUtils.getShowListBuildTop(this, new Callback() {
                public void handleResult(ArrayList list, String message) {
                    if (list != null) {
                        ArrayList<String> showIds = new ArrayList<>();
                        ArrayList<Follow> follows = FollowUtils.getListShowPodcastIdFollow(NotificationActivity.this);
                        if (follows != null && follows.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                for (int j = 0; j < follows.size(); j++) {
                                    if (((ShowPodcast) list.get(i)).show_id == follows.get(j).categoryId)
                                        showIds.add(((ShowPodcast) list.get(i)).show_id + "");
                                }
                            }
                        }
                        String followedShowIds = FollowUtils.getListShowIdFollowString(NotificationActivity.this);
                        // The request depends only on the stored follow string being non-empty;
                        // showIds may be empty at this point.
                        if (!followedShowIds.equals("")) {
                            ApiAdapter.getArticlesByListShow(
                                    NotificationActivity.this, followedShowIds, showIds,200, 0, true, new Callback() {
                                        public void handleResult(ArrayList list, String message) {
                                            if (list != null && list.size() > 0) {
                                                followArticles = new ArrayList<>();
                                                for (int i = 0; i < list.size(); i++) {
                                                    followArticles.add((Article) list.get(i));
                                                    // The null check guards against the field having
                                                    // been cleared elsewhere; rows are appended to
                                                    // whatever list the field holds when this reply
                                                    // arrives.
                                                    if (notifications == null) {
                                                        notifications = new ArrayList<>();
                                                    }
                                                    ArticleNotification tmp = new ArticleNotification();
                                                    tmp.articleId = ((Article) list.get(i)).articleId;
                                                    tmp.type = NotificationItemType.FOLLOW_SHOW.id;
                                                    tmp.publishTime = ((Article) list.get(i)).publishTime;
                                                    tmp.title = ((Article) list.get(i)).title;
                                                    tmp.thumbnailUrl = ((Article) list.get(i)).thumbnailUrl;
                                                    tmp.thumbnail_url2 = ((Article) list.get(i)).thumbnail_url2;
                                                    tmp.podcast = ((Article) list.get(i)).podcast;
                                                    // Tags each podcast as opened from this screen,
                                                    // using the same label passed to the screen tracking
                                                    // call.
                                                    tmp.podcast.screen = "Thông báo";
                                                    tmp.siteId = ((Article) list.get(i)).siteId;
                                                    notifications.add(tmp);
                                                }
                                                Collections.sort(notifications, new Comparator<ArticleNotification>() {
                                                    @Override
                                                    public int compare(ArticleNotification lhs, ArticleNotification rhs) {
                                                        // Sorts by publishTime, largest first; for example,
                                                        // publish times 100 and 200 end up as 200 then 100.
                                                        // Equal times compare as 0 and keep their relative
                                                        // order, since Collections.sort is stable.
                                                        return lhs.publishTime < rhs.publishTime ? 1 : (lhs.publishTime > rhs.publishTime ? -1 : 0);
                                                    }
                                                });
                                                // With no adapter yet, the new rows are not drawn
                                                // until fetchArticlesByIds builds one.
                                                if (adapter != null) {
                                                    adapter.reloadData(notifications);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onResponse(Object o, String message) {
                                            ArrayList list = (ArrayList) o;
                                            handleResult(list, message);
                                        }
                                    });
                        }
                    }
                }

                @Override
                public void onResponse(Object o, String message) {
                    ArrayList list = (ArrayList) o;
                    handleResult(list, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Loads like and comment notifications for the stored user, or shows the not-logged-in state
     * when there is none. The reply handler rebuilds the row list, saves the accepted ids, and
     * either shows an empty state or sorts the rows and passes them to fetchArticlesByIds.
     */
    private void loadNotificationsFromServer(final boolean display) {
        try {
            User user = MyVnExpress.getUser(this);
            if (user != null) {

                // Clears the shared rows in place before the request, so a fresh load does not
                // keep rows from an earlier one.
                showLoadingState();
                ApiAdapter.getListArticleLikeComment(this, 0, 200, user, new Callback() {
                    public void handleResult(ArticleNotification[] data, String message) {
                        try {
                            // The last-update label is set as soon as any reply arrives, before
                            // the network and data checks.
                            refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));

                            // Check network
                            if (AppUtils.isNetworkAvailable(NotificationActivity.this)) {
                                if (data != null) {
                                    // Copies into a new list, so rows that loadFollowedShows added
                                    // before this reply are kept without changing the list the
                                    // adapter was last given.
                                    notifications = notifications == null ? new ArrayList<>() : new ArrayList<>(notifications);
                                    String listIdNoti = "";

                                    for (int i = 0; i < data.length; i++) {
                                        ArticleNotification noti = data[i];

                                        // Xử lý tên tác giả
                                        if (noti.type == NotificationItemType.FOLLOW_AUTHOR.id
                                                && !noti.title.equals("") && noti.title.contains("||")) {
                                            String[] tmp = noti.title.split("\\|\\|");
                                            if (tmp.length > 1) {
                                                noti.name_author_follow = tmp[1];
                                            }
                                        }

                                        // Set articleId
                                        if (noti.articleId == 0) {
                                            noti.articleId = noti.id;
                                        }

                                        // Set thời gian phát sóng
                                        if (noti.public_time != 0) {
                                            noti.publishTime = noti.public_time;
                                        }
                                        if (noti.push_time != 0) {
                                            noti.publishTime = noti.push_time;
                                        }

                                        // position records the index in the server array, before
                                        // any filtering, so accepted rows can have gaps in their
                                        // positions.
                                        noti.position = i;

                                        // Rows stop being accepted once the list holds 500,
                                        // counting follow-show rows already present.
                                        if (notifications.size() < 500) {
                                            // Keeps only rows with a url that has no "/qua-tang/"
                                            // segment and an articleId in the range accepted by
                                            // isValidNotification.
                                            if (noti.url != null && !noti.url.contains("/qua-tang/") && isValidNotification(noti)) {
                                                notifications.add(noti);
                                                // Every accepted row passes isValidNotification, so
                                                // only the articleId branch adds ids here, each
                                                // followed by a comma, e.g. "1234567,2345678,".
                                                listIdNoti += (noti.articleId != 0 ? noti.articleId + "," : (noti.id == 0 ? "" : noti.id + ","));
                                            }
                                        }
                                    }

                                    CommonUtils.saveListNotification(NotificationActivity.this, listIdNoti);
                                }

                                // An empty list after filtering replaces everything with the
                                // NO_DATA row; otherwise the rows are sorted newest first before
                                // the id lookup.
                                if (notifications == null || (notifications != null && notifications.size() == 0)) {
                                    showEmptyState("NO_DATA");
                                } else {
                                    Collections.sort(notifications, new Comparator<ArticleNotification>() {
                                        @Override
                                        public int compare(ArticleNotification lhs, ArticleNotification rhs) {
                                            return lhs.publishTime < rhs.publishTime ? 1 : (lhs.publishTime > rhs.publishTime ? -1 : 0);
                                        }
                                    });
                                    fetchArticlesByIds(notifications);
                                }
                                // Stops the spinner and hides the overlay 500 ms later whether or
                                // not the article lookup has returned; hideLoadingOverlay
                                // tolerates being called twice.
                                refreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.finishRefresh();
                                        hideLoadingOverlay();
                                    }
                                }, 500);
                            } else {
                                // Handle no internet
                                showEmptyState("NO_INTERNET");
                                hideLoadingOverlay();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onResponse(Object o, String message) {
                        // The reply is cast to an ArticleNotification array; a null reply reaches
                        // handleResult as null and skips the row building.
                        handleResult((ArticleNotification[]) o, message);
                    }
                });
            } else {
                showNotLoggedInState();
                hideLoadingOverlay();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingOverlay();
        }
    }
    // Các method helper
    private void showLoadingState() {
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        notifications.clear();
        emptyView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Opposite of showLoadingState: shows the empty view and hides the list area.
     */
    private void showNotLoggedInState() {
        if (notifications == null) {
            notifications = new ArrayList<>();
        }
        notifications.clear();
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh path: clears the rows and restarts both loaders without the overlay. The
     * label is set right away and set again when the notification reply arrives.
     */
    private void refreshNotifications(final boolean display) {
        if (notifications != null && notifications.size() > 0) {
            notifications.clear();
        }
        loadNotificationsFromServer(display);
        loadFollowedShows();
        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
    }

    /**
     * Reattaches the overlay over the container and fades it in from fully transparent. It is
     * detached first because a View can have only one parent, and addView throws on a view that
     * still has one. If the container is not found, the overlay is only animated and is never
     * attached.
     */
    public void showLoadingOverlay() {
        // Xóa loadingOverlay khỏi parent cũ nếu có
        if (loadingOverlay.getParent() != null) {
            ((ViewGroup) loadingOverlay.getParent()).removeView(loadingOverlay);
        }

        loadingOverlay.setAlpha(0f);

        FrameLayout rootLayout = findViewById(ViewIds.container);
        if (rootLayout != null) {
            rootLayout.addView(loadingOverlay,
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
            );
        }

        loadingOverlay.animate()
                .alpha(1f)
                .withEndAction(null)
                .start();
    }

    /**
     * Required by NotificationItemListener; this screen does nothing on an article tap.
     */
    @Override
    public void clickItems(final Article article, final int position) {
    }

    /**
     * Request code 2 reloads the rows with the overlay; codes 4 and 18 only redraw the current
     * rows. Other codes are ignored, and any exception is printed and swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (requestCode) {
                case 2:
                    reloadNotifications(true);
                    break;
                case 4:
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
                case 18:
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition with a fade.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Picks the status bar background by night mode. Both modes set the light status bar flag;
     * refreshTheme's night branch later clears it.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            AppUtils.setStatusBarColor(this);
            if (!ConfigUtils.isNightMode(this)) {
                this.setBackgroundColor(ViewIds.statusBarView, getColor(R.color.bg_statusbar_navibar));
            } else {
                this.setBackgroundColor(ViewIds.statusBarView, getColor(R.color.bg_statusbar_navibar_nm));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void checkNavigationBar(final int distance) {
    }

    /**
     * Finds the views, wires the back, filter and login buttons, and builds the overlay, list and
     * refresh header. It then applies the theme and starts both loaders. The overlay,
     * refreshLayout and refreshHeader must exist before reloadNotifications runs, because the
     * loading path uses all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityNotification);
        boolean isNightMode = ConfigUtils.isNightMode(this);

        collapsingToolbar = findViewById(ViewIds.collapsingToolbar);
        backButton = findViewById(ViewIds.backButton);
        backLayout = findViewById(ViewIds.backLayout);
        headerLayout = findViewById(ViewIds.headerLayout);
        logoImage = findViewById(ViewIds.logoImage);
        container = findViewById(ViewIds.container);
        divider = findViewById(ViewIds.divider);
        emptyView = findViewById(ViewIds.emptyView);
        loginText = findViewById(ViewIds.loginText);
        filterButton = findViewById(ViewIds.filterButton);
        headerIcon = findViewById(ViewIds.headerIcon);
        appBar = findViewById(ViewIds.appBar);

        collapsingToolbar = findViewById(ViewIds.collapsingToolbar);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers a single option with id 1, the value that clickItems(int) maps to
                // markAllRead.
                ArrayList<DialogModel> list = new ArrayList<>();
                list.add(new DialogModel(1, "Đánh dấu đã đọc tất cả", 0, "", DialogModel.ACTIVITY_NOTIFICATION));
                if (list.size() > 0) {
                    DialogFilter.launchDismissDlg(NotificationActivity.this, "Tùy chọn", list, NotificationActivity.this);
                }
            }
        });


        // FAB listeners
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tạo loading overlay
        loadingOverlay = new FrameLayout(this);
        loadingOverlay.setBackgroundResource(R.color.transparent);

        SpinKitView progressBar = new SpinKitView(this);
        progressBar.setColor(isNightMode ? VnExpress.WHITE_COLOR : VnExpress.GRAY_COLOR);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(SpriteFactory.create(Style.CIRCLE));

        FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        progressParams.gravity = Gravity.CENTER;
        loadingOverlay.addView(progressBar, progressParams);

        // Initialize RecyclerView
        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Keeps up to 50 off-screen rows bound, so short scrolls back up reuse them without
        // rebinding.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(ViewIds.refreshLayout);
        // Only pull-down refresh is enabled; there is no paging at the bottom.
        refreshLayout.setEnableLoadMore(false);

        // Initialize refresh header
        refreshHeader = new ClassicsHeader(this);
        // Placeholder label until the first server reply writes the real update time.
        refreshHeader.setLastUpdateText("......");

        // Set refresh listener
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull sends the screen and general tracking and records "ThongBao" as both
                // source and previous view, then reloads.
                VnExpress.trackingViewScreenGTM(NotificationActivity.this,"Header","Thông báo","","","");
                refreshNotifications(true);
                VnExpress.trackingGeneral(NotificationActivity.this,"","");
                TrackUtils.saveVnSourceTracking(NotificationActivity.this,"ThongBao");
                TrackUtils.savePreviousView(NotificationActivity.this,"ThongBao");
            }
        });

        // Runs after every view it colours has been found.
        refreshTheme();

        reloadNotifications(false);
        loadFollowedShows();

        MerriweatherFontUtils.validateFonts(findViewById(ViewIds.headerTitle));

        // Click listener cho nút đăng nhập
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openLogin();
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        // Acts only on events targeted at this screen whose data is a Boolean; the Boolean's value
        // is not checked.
        if (event.isTarget("NotificationActivity.class")) {
            if (event.data instanceof Boolean) {
                if(getPodcastsMiniPlayer().getVisibility() == View.VISIBLE){
                    getPodcastsMiniPlayer().setVisibility(View.GONE);
                }
            }
        }
        // Cleanup: Remove the event to prevent it from being delivered to future subscribers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast event) {
        // Shows the mini player with the current podcast only when auto-next is on and the episode
        // has not reached its end.
        if (event.isTarget("NotificationActivity.class")) {
            if (PodcastUtils.isAutoNext(this)) {
                if (!PodcastUtils.getPodcastIsEndEpisode(this)) {
                    getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                    getPodcastsMiniPlayer().setVisibility(View.VISIBLE);
                }
            }
        }
        // Cleanup: Remove the event to prevent it from being delivered to future subscribers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page open and marks this screen as the current activity before sending the
        // tracking calls.
        setCountOpenPage();
        setCurrentActivityName(ActivityType.NOTIFICATION_ACTIVITY);

        VnExpress.trackingViewScreenGTM(NotificationActivity.this,"Header","Thông báo",TrackUtils.getVnSourceTracking(this),"Header","");
        VnExpress.trackingGeneral(NotificationActivity.this,"","Header");
        TrackUtils.saveVnSourceTracking(NotificationActivity.this,"ThongBao");
        TrackUtils.savePreviousView(NotificationActivity.this,"ThongBao");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here also delivers any sticky podcast events posted while the screen was
        // stopped; each handler then removes the event it received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Balances the registration in onStart, so events are only handled while the screen is
        // visible.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        // Does nothing for targeted events with Boolean data; like the other handlers, it always
        // removes the sticky event.
        if (event.isTarget("NotificationActivity.class")) {
            if (event.data instanceof Boolean) {
                boolean isNeverStart = (boolean) event.data;
                if (isNeverStart) {
                }
            }
        }
        // Cleanup: Remove the event to prevent it from being delivered to future subscribers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * data and positionSeconds must be Integer values; any other type, or null, throws here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        // The duration comes from data and the playback position from positionSeconds, and both go
        // to the mini player's seekbar when the player exists.
        if (event.isTarget("NotificationActivity.class")) {
            int duration = (int) event.data;
            int timeProcessing = (int) event.positionSeconds;
            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(duration, timeProcessing);
            }
        }
        // Cleanup: Remove the event to prevent it from being delivered to future subscribers.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void openLogin() {
        // Opens the login screen and posts a sticky event targeted at "ActivityMain.class"
        // carrying TRUE.
        ActivityLogin.show(this);
        EventBus.getDefault().postSticky(new EventBusLoadSettingScreen<>(
                "ActivityMain.class", Boolean.TRUE));
    }

    @Override
    public void refreshTheme() {
        // Night mode paints the header, list and window bars in the night background and switches
        // the icon and logo to their night drawables. The day branch uses white and light gray and
        // leaves the window bar colours untouched.
        if (ConfigUtils.isNightMode(this)) {
            // Header colors
            collapsingToolbar.setBackgroundColor(getColor(R.color.back_night_mode));
            container.setBackgroundColor(getColor(R.color.back_night_mode));
            refreshLayout.setBackgroundColor(getColor(R.color.back_night_mode));
            // Update divider color
            divider.setBackgroundColor(Color.parseColor("#333333"));
            // Update list colors
            recyclerView.setBackgroundColor(Color.parseColor("#000000"));
            headerIcon.setBackground(getDrawable(R.drawable.background_circle_notification_item_nm));
            headerIcon.setImageResource(DrawableResourceIds.notificationIconNight);
            logoImage.setImageResource(R.drawable.vne_logo_tagline_nm);

            TextView headerTitle = findViewById(ViewIds.headerTitle);
            headerTitle.setTextColor(Color.parseColor("#FFFFFF"));
            TextView subscriptionTitle = findViewById(ViewIds.subscriptionTitle);
            subscriptionTitle.setTextColor(Color.parseColor("#FFFFFF"));

            getWindow().setStatusBarColor(getColor(R.color.back_night_mode));
            getWindow().setNavigationBarColor(getColor(R.color.back_night_mode));
            // View.VISIBLE is 0, so this clears every system UI flag, including the light status
            // bar flag that onChangeStatusBar sets.
            getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
        } else {
            // Header colors
            collapsingToolbar.setBackgroundColor(Color.parseColor("#FFFFFF"));
            container.setBackgroundColor(Color.parseColor("#FFFFFF"));
            refreshLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            // Update divider color
            divider.setBackgroundColor(Color.parseColor("#EDEDED"));
            // Update list colors
            recyclerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            headerIcon.setBackground(getDrawable(R.drawable.background_circle_notification_item));
            headerIcon.setImageResource(DrawableResourceIds.notificationIconDay);
            logoImage.setImageResource(R.drawable.vne_logo_tagline);

            TextView headerTitle = findViewById(ViewIds.headerTitle);
            headerTitle.setTextColor(Color.parseColor("#222222"));
            TextView subscriptionTitle = findViewById(ViewIds.subscriptionTitle);
            subscriptionTitle.setTextColor(Color.parseColor("#222222"));
        }
    }

    @Override
    public void clickItemsNew(Article article, String uri, int type) {
    }

    @Override
    public void clickItemsShorts(Article article, int type) {
    }

    @Override
    public void clickViewMore(Category category) {
    }

    @Override
    public void setChangeAdapter(Article article, boolean isDownload) {
    }

    @Override
    public void onResetPodcast(Article article) {
    }

    @Override
    public void clickDeletePodcast(Article article, int type) {
    }
    @Override
    public void showOptions(ArrayList list, ArticleNotification article) {
        // The row is stored even when the dialog is not shown because the option list is null or
        // empty.
        this.selectedNotification = article;
        if (list != null && list.size() > 0) {
            DialogFilter.launchDismissDlg(this, "Tùy chọn", list, this);
        }
    }

    /**
     * Fades the overlay out, then detaches it once the fade ends. The parent check lets it run
     * again on an overlay that is already detached, which happens when both fetchArticlesByIds and
     * the 500 ms runnable hide it.
     */
    public void hideLoadingOverlay() {
        loadingOverlay.animate()
                .alpha(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingOverlay.getParent() != null) {
                            ((ViewGroup)loadingOverlay.getParent()).removeView(loadingOverlay);
                        }
                    }
                })
                .start();
    }

    /**
     * Handles the dialog choice: 1 marks every row read, 2 marks only the row stored by
     * showOptions, and any other value is ignored.
     */
    @Override
    public void clickItems(final int position) {
        switch (position) {
            case 1:
                markAllRead();
                break;
            case 2:
                markSelectedRead();
                break;
        }
    }

    @Override
    public void clickDownload() {

    }
}
