/*
 * Shows a vertical list of Article items with pull-to-refresh and splices special cards into it by
 * index: remote boxes, event banners and podcast episodes. It also drives video autoplay from
 * scroll position, loads top, banner and sticky ads, and shows a hint strip above the list.
 * onCreateView inflates the layout, wires the hint click handlers, builds a loading overlay and
 * starts the podcast requests. It then posts a ScrollSetupRunnable, which installs the refresh
 * header, the layout manager and the scroll listener. Fields such as scrollOffset, hasTopAds,
 * stickyAdsShown and isScrolling are read and written directly by the scroll helper classes in
 * this package. Podcast fetches fill podcastArticles asynchronously, so insertPodcastArticles only
 * sees episodes whose requests have already returned.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fo.vnexpress.home.page.ReleaseActivity;

import fpt.vnexpress.core.International.AdEVnE.AdEVnEUtils;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.base.BaseFragment;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxConfigPodcast;
import fpt.vnexpress.core.config.model.EventConfig;
import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.config.model.HintConfig;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.config.model.box.BoxRemoteHolder;
import fpt.vnexpress.core.config.model.box.BoxRemoteModel;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.BottomNavController;
import fpt.vnexpress.core.listener.CallbackBoxRemote;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusHideHintAtHome;
import fpt.vnexpress.core.model.eventbus.EventBusShowHideAds;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;
import fpt.vnexpress.core.view.ExViewText;

import home.HomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class ArticleListFragment extends BaseFragment {

    /**
     * Public so the helper classes in this package can reach it; ScrollSetupRunnable gives it a
     * LinearLayoutManager, which checkVideoPlayback casts to.
     */
    public RecyclerView recyclerView;

    protected SmartRefreshLayout refreshLayout;
    protected ArticleLoadingView loadingView;
    protected FrameLayout loadingOverlay;
    /**
     * Set by ScrollListener: true in any non-idle scroll state and false once idle;
     * ScrollSettleRunnable checks it again before acting.
     */
    protected boolean isScrolling;
    protected boolean wasScrolling;
    private FrameLayout hintContainer;
    private LinearLayout hintHomeContent;
    private FrameLayout hintUpdateContainer;
    private ExViewText hintTitle;
    private ExViewText hintMessage;
    private TextView hintActionText;
    private LinearLayout hintButton;
    private ImageView hintCloseButton;
    protected TextView whatsNewText;
    /**
     * Set in onAttach only when the host implements BottomNavController, otherwise null;
     * ScrollListener uses it to hide or show the bottom navigation.
     */
    BottomNavController bottomNav;

    /**
     * List of Article items; the insert helpers add special cards into it by index, so
     * positions shift after every insertion.
     */
    public ArrayList<Article> items;
    /**
     * Podcast cards queued by loadPodcastShow callbacks, each with its target position and cell
     * tag 436. insertPodcastArticles splices them into a list, and onCreateView empties this list
     * before requesting new ones.
     */
    protected ArrayList podcastArticles;
    /**
     * Set only by insertEventBanners, when a banner is placed at index 0 for category id 1000000.
     */
    protected boolean hasTopEvent;
    protected boolean boxLoaded;
    /**
     * Newest episode returned for category id 1000000; the same article is also queued in
     * podcastArticles.
     */
    protected Article topPodcastArticle;

    /**
     * Computed in onCreateView as px2dp(102) + px2dp(24), plus the navigation bar height on
     * devices with soft keys or px2dp(56) otherwise.
     */
    protected int headerOffset = 0;
    protected ClassicsHeader refreshHeader;
    protected FrameLayout rootLayout;

    /**
     * Holds the DfpView instances created by loadBannerAds; releaseBannerAds destroys them and
     * removes them from this list.
     */
    protected List bannerAdViews = null;
    /**
     * Running sum of dy from ScrollListener, so it tracks how far the list has moved from its top;
     * the top-ad logic and ScrollSettleRunnable read it.
     */
    int scrollOffset = 0;
    /**
     * hasTopAds comes from loadTopBannerAds and stickyAdsShown from loadStickyAds. refreshDisabled
     * records that ScrollListener has already turned refresh off, so the hide event is posted once
     * per downward pass.
     */
    boolean hasTopAds, stickyAdsShown, refreshDisabled;

    /**
     * Returns the share of the player's height that is on screen, from 0 to 100.
     * getLocalVisibleRect returns false when the view is fully clipped, which gives 0. Example:
     * 225 visible pixels of a 300-pixel player gives 75.
     */
    private float visiblePercent(VideoPlayer player) {
        if (player == null) return 0f;
        android.graphics.Rect r = new android.graphics.Rect();
        if (player.getLocalVisibleRect(r)) {
            int visibleH = r.height();
            int totalH = player.getHeight();
            if (totalH > 0) return visibleH * 100f / totalH;
        }
        return 0;
    }

    /**
     * Passes no best player, so the 75% rule alone decides whether this position plays.
     */
    private void checkVideoAt(int position, boolean force, BaseActivity activity, android.graphics.Rect rvHitRect) {
        updateVideoAtPosition(position, force, activity, rvHitRect, null);
    }

    /**
     * Applies the play/pause decision to the video at one adapter position. Positions without an
     * ArticleViewHolder or without a player are skipped. The activity's current player is
     * consulted so that starting this one pauses another that is playing.
     */
    private void updateVideoAtPosition(int position, boolean force, BaseActivity activity, android.graphics.Rect rvHitRect, VideoPlayer bestPlayer) {
        try {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
            if (!(holder instanceof ArticleViewHolder)) return;

            ArticleViewHolder articleHolder = (ArticleViewHolder) holder;
            if (articleHolder == null || articleHolder.getVideoPlayer() == null) return;

            VideoPlayer player = articleHolder.getVideoPlayer();
            android.graphics.Rect playerRect = new android.graphics.Rect();
            float visiblePercent = 0f;

            boolean isPlayerVisible = player.getLocalVisibleRect(playerRect);
            if (isPlayerVisible && player.getHeight() > 0) {
                int visibleHeight = playerRect.height();
                int totalHeight = player.getHeight();
                visiblePercent = visibleHeight * 100f / totalHeight;
            }

            boolean wantsToPlay = articleHolder.wantsToPlay();
            boolean isPlaying = articleHolder.isPlaying();
            // Example: a 400-pixel player with 300 pixels visible gives 75 and may play; with 299
            // visible it gives 74.75 and does not.
            boolean shouldPlay = visiblePercent >= 75f && wantsToPlay;

            // When checkVideoPlayback found a most-visible player, every other player is held back
            // unless the check is forced.
            if (bestPlayer != null && !force) {
                shouldPlay = shouldPlay && player == bestPlayer;
            }

            // Holders with autoplay enabled, or any holder in a forced check, go through the
            // play/pause branch. The others only pause when mostly hidden, and otherwise load
            // their media.
            if (articleHolder.isAutoPlayEnabled() || force) {
                if (shouldPlay) {
                    if (!isPlaying) {
                        // Pauses a different player that the activity is already playing, so this
                        // one does not start alongside it.
                        if (activity.getVideoPlayer() != null && activity.getVideoPlayer().isPlaying() && !activity.getVideoPlayer().equals(player)) {
                            activity.getVideoPlayer().pause();
                        }
                        // While getFirstTimes reports true, the saved mute flag is switched on
                        // before the next lines read the volume from it.
                        if (VideoUtils.getFirstTimes(getActivity())) VideoUtils.setMute(getActivity(), true);
                        player.backgroundSubTitle();
                        player.setVolume(VideoUtils.isMute() ? 0f : 1f);
                        // State 1 prepares from scratch, first loading the autoplay URL if the
                        // engine has none. State 2 calls progress(true); states 3 and 4 call
                        // startWithButton. Any other state goes straight to the steps below.
                        int state = player.getPlaybackState();
                        if (state == 1) {
                            if (player.getVideoEngine().getUrl() == null) {
                                Video video = player.getVideo();
                                if (video != null && video.getAutoPlayUrl(activity) != null)
                                    player.setMedia(Uri.parse(video.getAutoPlayUrl(activity)));
                            }
                            player.prepareAndPlay();
                        } else if (state == 2 || state == 3 || state == 4) {
                            if (state == 2) player.progress(true);
                            else player.startWithButton();
                        }
                        // After 300 ms the thumbnail is hidden only if playback has actually
                        // started, so a slow start keeps the thumbnail in place.
                        player.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (player.isPlaying()) player.getVideoController().hideThumb();
                            }
                        }, 300);
                        player.getVideoController().hide();
                        // Records this player as the activity's current one, which the pause check
                        // above reads on later calls.
                        activity.setVideoPlayer(player);
                    }
                } else {
                    // Only a player that is currently playing is paused. The thumbnail is centred
                    // when more than 1000 ms have played, and placed bottom-left otherwise.
                    if (isPlaying) {
                        player.pause();
                        player.getVideoController().showThumbnail(
                            player.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT
                        );
                    }
                }
            } else {
                // The activity's current player is paused once less than half of it is visible,
                // even though this holder has autoplay off.
                VideoPlayer mainPlayer = activity.getVideoPlayer();
                if (mainPlayer != null && mainPlayer.isPlaying() && visiblePercent(mainPlayer) < 50f) {
                    mainPlayer.pause();
                    mainPlayer.getVideoController().showThumbnail(
                        mainPlayer.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT
                    );
                }

                // This holder's own player pauses when under 50% visible and playing. Otherwise
                // its autoplay URL is loaded, if the engine has none, without starting playback.
                if (visiblePercent < 50f && isPlaying) {
                    player.pause();
                    player.getVideoController().showThumbnail(
                        player.getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT
                    );
                } else {
                    if (player.getVideoEngine().getUrl() == null) {
                        Video video = player.getVideo();
                        if (video != null && video.getAutoPlayUrl(activity) != null)
                            player.setMedia(Uri.parse(video.getAutoPlayUrl(activity)));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and only this position is skipped; the caller's loop carries
            // on with the next position.
            e.printStackTrace();
        }
    }

    /**
     * True when the current time falls in any of the windows, as judged by
     * PodcastUtils.checkConditionShowItemPodcast. Once one window matches, the later windows are
     * not checked. A null or empty array gives false.
     */
    private boolean isWithinDisplayTimes(BoxConfigPodcast.DisplayTimes[] times, int currentHour, int currentMinute) {
        boolean condition = false;
        try {
            if (times != null && times.length > 0) {
                for (int i = 0; i < times.length; i++) {
                    if (!condition) {
                        condition = PodcastUtils.checkConditionShowItemPodcast(currentHour, currentMinute, times[i].start_times, times[i].end_times);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return condition;
    }

    /**
     * Walks the list backwards so that remove(i) never shifts an entry that has not been visited
     * yet. For each view it detaches the ad listener, removes the ad view's children and the ad
     * view itself, and destroys the ad view and the DfpView; the list is cleared at the end.
     */
    private void releaseBannerAds() {
        if (bannerAdViews != null) {
            for (int i = bannerAdViews.size() - 1; i >= 0; i--) {
                if (((DfpView) bannerAdViews.get(i)).getAdView() != null) {
                    ((DfpView) bannerAdViews.get(i)).getAdView().setAdListener(null);
                    ((DfpView) bannerAdViews.get(i)).getAdView().removeAllViews();
                    ((DfpView) bannerAdViews.get(i)).removeView(((DfpView) bannerAdViews.get(i)).getAdView());
                    ((DfpView) bannerAdViews.get(i)).getAdView().destroy();
                }

                if ((DfpView) bannerAdViews.get(i) != null) {
                    ((DfpView) bannerAdViews.get(i)).destroy();
                    bannerAdViews.remove(i);
                }
            }

            bannerAdViews.clear();
        }
    }

    /**
     * Inserts one remote box card (cell tag 551) per configured box, placed after the N-th
     * ordinary article. N is the box's SparseArray key, and an ordinary article has a null cell
     * tag or a tag outside the excluded id list. The callback receives every box holder, even when
     * a box found no slot. It is not called on the early returns for a missing category, config,
     * box set or article list.
     */
    protected void insertBoxRemote(ArrayList articles, Category category, final CallbackBoxRemote callbackBoxRemote) {
        try {
            boxLoaded = false;
            BoxRemoteModel boxRemoteModel = DynamicConfig.getNewsBoxRemoteConfig(getActivity());
            if (getCategory() == null || boxRemoteModel == null) return;
            Category boxCategory = getCategory();
            // A passed category replaces the fragment's own for the box lookup, but the fragment's
            // category must still be set.
            if (category != null) boxCategory = category;
            SparseArray<BoxRemoteHolder> boxs = boxRemoteModel.getBoxs(getActivity(), boxCategory);
            if (boxs == null || articles == null || articles.size() <= 0) return;
            int indexInsert = 0;
            List<BoxRemoteHolder> boxRemoteHolders = new ArrayList<>();

            // SparseArray keeps its keys in ascending order, so boxes are placed starting from the
            // lowest target.
            for (int i = 0; i < boxs.size(); i++) {
                int positionBanner = boxs.keyAt(i);
                BoxRemoteHolder boxRemoteHolder = boxs.get(positionBanner);
                boxRemoteHolders.add(boxRemoteHolder);
                for (int j = 0; j < articles.size(); j++) {
                    CellTag cellTag = ((Article) articles.get(j)).cellTag;
                    // Example: key 3 on [A, tag 411, B, C, D] counts A=1, B=2 and C=3 at index 3,
                    // so the box is inserted at index 4. Inserted boxes carry tag 551, which is in
                    // the excluded list, so they do not shift the count for later boxes.
                    if ((cellTag == null) || (cellTag.id != 402 && cellTag.id != 411 && cellTag.id != 403 && cellTag.id != 422 && cellTag.id != 551 && cellTag.id != 436 && cellTag.id != 530 && cellTag.id != 448 && cellTag.id != 523 && cellTag.id != 522 && cellTag.id != 469 && cellTag.id != 470 && cellTag.id != 449 && cellTag.id != 402 && cellTag.id != 471 && cellTag.id != 3456789 && cellTag.id != 424)) {
                        ++indexInsert;
                        if (indexInsert == positionBanner) {
                            CellTag<BoxRemoteHolder> cellTag0 = new CellTag<>(551);
                            cellTag0.data = boxRemoteHolder;
                            articles.add(j + 1, Article.newSpecialArticle(cellTag0));
                            break;
                        }
                    }
                }
                // The count restarts for each box, so every key counts from the top of the list.
                indexInsert = 0;
            }
            callbackBoxRemote.setListBoxOnList(boxRemoteHolders);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the podcast configs whose categoryId matches this fragment's category. For each
     * display entry whose schedule covers the current time, it requests that entry's show or shows
     * through loadPodcastShow. The results arrive asynchronously in podcastArticles.
     */
    public void loadPodcasts() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK); // 1: CN; 2: T2... 7: T7
        boolean shown = false;

        ArrayList<BoxConfigPodcast> podcasts = DynamicConfig.getConfigPodcast(getContext());
        if (podcasts != null && podcasts.size() > 0 && getCategory() != null) {
            for (int i = 0; i < podcasts.size(); i++) {
                if (getCategory().categoryId == podcasts.get(i).categoryId) {
                    if (podcasts.get(i).displayPodcasts != null && podcasts.get(i).displayPodcasts.length > 0) {
                        for (int j = 0; j < podcasts.get(i).displayPodcasts.length; j++) {
                            // Reset for each entry, so a match on one entry does not carry over to
                            // the next.
                            shown = false;

                            if (dayOfWeek == 2 && podcasts.get(i).displayPodcasts[j].monday != null) { // T2
                                shown = isWithinDisplayTimes(podcasts.get(i).displayPodcasts[j].monday, currentHour, currentMinute);
                            } else if (dayOfWeek == 3 && podcasts.get(i).displayPodcasts[j].tuesday != null) {
                                shown = isWithinDisplayTimes(podcasts.get(i).displayPodcasts[j].tuesday, currentHour, currentMinute);
                            } else if (dayOfWeek == 4 && podcasts.get(i).displayPodcasts[j].wednesday != null) {
                                shown = isWithinDisplayTimes(podcasts.get(i).displayPodcasts[j].wednesday, currentHour, currentMinute);
                            } else if (dayOfWeek == 5 && podcasts.get(i).displayPodcasts[j].thursday != null) {
                                shown = isWithinDisplayTimes(podcasts.get(i).displayPodcasts[j].thursday, currentHour, currentMinute);
                            } else if (dayOfWeek == 6 && podcasts.get(i).displayPodcasts[j].friday != null) {
                                shown = isWithinDisplayTimes(podcasts.get(i).displayPodcasts[j].friday, currentHour, currentMinute);
                            } else if (dayOfWeek == 7 && podcasts.get(i).displayPodcasts[j].saturday != null) {
                                shown = isWithinDisplayTimes(podcasts.get(i).displayPodcasts[j].saturday, currentHour, currentMinute);
                            } else if (dayOfWeek == 1 && podcasts.get(i).displayPodcasts[j].sunday != null) {
                                shown = isWithinDisplayTimes(podcasts.get(i).displayPodcasts[j].sunday, currentHour, currentMinute);
                            } else {
                                shown = isWithinDisplayTimes(podcasts.get(i).displayPodcasts[j].displayTimes, currentHour, currentMinute);
                            }

                            if (shown) {
                                // A show_id_two of 0 means there is no second show. Example:
                                // show_id 12 and show_id_two 34 give the list ["12", "34"] and the
                                // string "12,34"; with show_id_two 0 both hold only "12".
                                ArrayList show_id_podcasts = new ArrayList();
                                String showIdOne = podcasts.get(i).displayPodcasts[j].show_id + "";
                                show_id_podcasts.add(showIdOne);
                                if (podcasts.get(i).displayPodcasts[j].show_id_two != 0) {
                                    String showIdTwo = podcasts.get(i).displayPodcasts[j].show_id_two + "";
                                    show_id_podcasts.add(showIdTwo);
                                }
                                String showIds = showIdOne;
                                if (podcasts.get(i).displayPodcasts[j].show_id_two != 0) {
                                    showIds = showIdOne + "," + podcasts.get(i).displayPodcasts[j].show_id_two;
                                }
                                // order becomes the card's target position, counted in ordinary
                                // items by insertPodcastArticles.
                                loadPodcastShow(showIds, show_id_podcasts, podcasts.get(i).displayPodcasts[j].order);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inserts event banner cards directly at the index given by each SparseArray key, in ascending
     * key order, so each later index already counts the earlier banners. Cards use tag 411, or 470
     * when the holder's first banner has type box_topic.
     */
    protected void insertEventBanners(ArrayList articles, Category category) {
        try {
            hasTopEvent = false;
            EventConfig eventConfig = DynamicConfig.getEventConfig(getActivity());
            if (getCategory() == null || articles == null || eventConfig == null) return;
            Category eventCategory = category == null ? getCategory() : category;
            SparseArray<EventHolder> eventHolders = eventConfig.getEvents(getActivity(), eventCategory);
            if (eventHolders == null) return;

            if (articles != null && articles.size() > 0) {
                for (int i = 0; i < eventHolders.size(); i++) {
                    int positionBanner = eventHolders.keyAt(i);
                    EventHolder eventHolder = eventHolders.get(positionBanner);
                    int idEvent = 411;
                    if (eventHolder != null && eventHolder.banners != null && eventHolder.banners.get(0).type != null && eventHolder.banners.get(0).type.equals("box_topic")) {
                        idEvent = 470;
                    }
                    CellTag<EventHolder> articleCellTag = new CellTag<>(idEvent);

                    articleCellTag.data = eventHolder;
                    // A key larger than the current list size makes add throw; the catch below
                    // then ends the loop, so the remaining banners are skipped.
                    articles.add(positionBanner, Article.newSpecialArticle(articleCellTag));

                    // The item just above the banner loses its divider, unless that item has tag
                    // 436.
                    if (positionBanner > 0) {
                        Article article = (Article) articles.get(positionBanner - 1);
                        if (article.cellTag != null) {
                            if (article.cellTag.id != 436) {
                                article.divider = false;
                            }
                        }
                    }
                    // hasTopEvent is raised only for index 0, and only when the category used for
                    // the lookup has id 1000000.
                    if (positionBanner <= 0) {
                        if (eventCategory.categoryId == 1000000) {
                            hasTopEvent = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook run by LayoutReadyRunnable with the root layout, after ScrollSetupRunnable has
     * configured the list.
     */
    protected void onLayoutCreated(FrameLayout rootLayout) {
    }

    /**
     * Hook called by hideHints and updateHints while isAcceptedShow is false for VIDEO_HINT.
     */
    protected void onVideoHintNeeded() {
    }

    /**
     * Hook called by updateHints for category id 1003834, just before the video hint is closed.
     */
    protected void onVideoHintDismissed() {
    }

    /**
     * Splices each queued podcast card into articles at its position, counted in ordinary items. A
     * card is skipped when a tag 436 item with the same articleId already exists, or when the same
     * articleId appears as an ordinary item within the first 25 indices. Cards are inserted in
     * queue order, so later cards count the earlier ones as special items.
     */
    public void insertPodcastArticles(ArrayList articles) {
        if (podcastArticles != null && podcastArticles.size() > 0) {
            boolean insertOrCheck;
            int offsetArticles;
            for (int i = 0; i < podcastArticles.size(); i++) {
                insertOrCheck = false;
                offsetArticles = 0;
                for (int j = 0; j < articles.size(); j++) {
                    if (((Article) articles.get(j)).cellTag != null && ((Article) articles.get(j)).cellTag.id == 436 && ((Article) podcastArticles.get(i)).articleId == ((Article) articles.get(j)).articleId) {
                        insertOrCheck = true;
                        break;
                    }
                    // offsetArticles counts the special items (the listed tag ids) at indices up
                    // to the target position. Example: position 3 on [S, A, S, B, C] counts the S
                    // items at 0 and 2, so the card goes to index 5, after three ordinary items.
                    if (((Article) articles.get(j)).cellTag != null && (((Article) articles.get(j)).cellTag.id == 402 || ((Article) articles.get(j)).cellTag.id == 411 || ((Article) articles.get(j)).cellTag.id == 403 || ((Article) articles.get(j)).cellTag.id == 551 || ((Article) articles.get(j)).cellTag.id == 422 || ((Article) articles.get(j)).cellTag.id == 401 || ((Article) articles.get(j)).cellTag.id == 415 || ((Article) articles.get(j)).cellTag.id == 416 || ((Article) articles.get(j)).cellTag.id == 436)) {
                        if ((j <= ((Article) podcastArticles.get(i)).position)) {
                            offsetArticles++;
                        }
                    } else {
                        if ((j < 25) && ((Article) articles.get(j)).articleId == ((Article) podcastArticles.get(i)).articleId) {
                            insertOrCheck = true;
                        }
                    }
                }
                if (!insertOrCheck) {
                    // The divider line below reads index position + offset - 1, so it is skipped
                    // for a card placed at index 0.
                    articles.add((((Article) podcastArticles.get(i)).position + offsetArticles), (Article) podcastArticles.get(i));
                    if (((Article) podcastArticles.get(i)).position + offsetArticles > 0) {
                        ((Article) articles.get(((Article) podcastArticles.get(i)).position + offsetArticles - 1)).divider = false;
                    }
                }
            }
        }
    }

    /**
     * Hook wrapped in the ContentReadyRunnable that ScrollSetupRunnable stores as the
     * recyclerView's tag; it runs when that tag is run.
     */
    protected void onContentReady() {
    }

    /**
     * Runs a non-forced playback check, and only when the autoplay setting is on;
     * ScrollSettleRunnable calls it once scrolling settles.
     */
    public void autoPlayVideos(boolean isFirstItem) {
        if (VideoUtils.isAutoPlayEnabled(getContext())) {
            checkVideoPlayback(isFirstItem, false);
        }
    }

    /**
     * Posts the check to the recyclerView so it runs after pending layout. With isFirstItem, only
     * position 0 is checked, with no best-player limit. Otherwise the most visible player among
     * the visible positions is chosen, and each visible position is updated against it.
     */
    public void checkVideoPlayback(boolean isFirstItem, boolean forceAutoPlay) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return;

        final BaseActivity activity = (BaseActivity) getActivity();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    android.graphics.Rect rvHitRect = new android.graphics.Rect();
                    recyclerView.getHitRect(rvHitRect);

                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (lm == null) return;

                    if (isFirstItem) {
                        checkVideoAt(0, forceAutoPlay, activity, rvHitRect);
                        return;
                    }

                    int first = lm.findFirstVisibleItemPosition();
                    int last = lm.findLastVisibleItemPosition();
                    recyclerView.getAdapter().getItemCount();
                    float bestScore = 0f;
                    VideoPlayer bestPlayer = null;

                    for (int i = first; i <= last; i++) {
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                        if (!(holder instanceof ArticleViewHolder)) continue;
                        ArticleViewHolder vh = (ArticleViewHolder) holder;
                        if (vh == null || vh.getVideoPlayer() == null) continue;
                        VideoPlayer p = vh.getVideoPlayer();
                        float percent = visiblePercent(p);
                        // Strictly greater, so on a tie the earlier position wins and a player at
                        // 0% never becomes best. Example: players at 80% and 90% both pass the 75%
                        // test, but only the 90% one may play; the other is paused if it is
                        // playing.
                        if (percent > bestScore) {
                            bestScore = percent;
                            bestPlayer = p;
                        }
                    }

                    for (int i = first; i <= last; i++) {
                        updateVideoAtPosition(i, forceAutoPlay, activity, rvHitRect, bestPlayer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Resets the header through RefreshUtils, then ends the refresh animation if the layout
     * exists.
     */
    protected void finishRefresh() {
        RefreshUtils.setClassicsHeaderFinish(getContext(), refreshHeader);
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * Implemented by subclasses to fill the list; RefreshListener calls it on pull-to-refresh.
     */
    public abstract void loadArticles();

    /**
     * Fetches episodes for one or two shows and queues the newest as a podcast card at the given
     * position; nothing is inserted into the visible list here. A null or empty response, a
     * publishTime of 0 or a missing category queues nothing.
     */
    public void loadPodcastShow(final String folderIdPodcast, final ArrayList show_id_podcasts, final int position) {
        ApiAdapter.getArticlesMultiFolderIdBuildTopRule1(getContext(), folderIdPodcast, show_id_podcasts, 1, 0, true, new Callback<ArrayList<Article>>() {
            @Override
            public void onResponse(ArrayList<Article> response, String error) {
                if (response != null && response.size() > 0) {
                    // Sorts newest first: the comparator returns 1 when m1 is not newer, so
                    // publishTimes 100 and 200 end up ordered 200, 100.
                    Collections.sort(response, new Comparator<Article>() {
                        @Override
                        public int compare(Article m1, Article m2) {
                            return m1.publishTime <= m2.publishTime ? 1 : -1;
                        }
                    });

                    Calendar startDate = AppUtils.toCalendar(System.currentTimeMillis());
                    Calendar endDate = AppUtils.toCalendar(System.currentTimeMillis());
                    // Today's window runs from the start of today to this time tomorrow, both in
                    // seconds, to match publishTime.
                    startDate.set(Calendar.HOUR_OF_DAY, 0);
                    startDate.set(Calendar.MINUTE, 0);
                    startDate.set(Calendar.SECOND, 0);
                    // Calendar is lenient by default, so adding one to the last day of the year
                    // rolls over into the next year.
                    endDate.set(Calendar.DAY_OF_YEAR, endDate.get(Calendar.DAY_OF_YEAR) + 1);

                    long millisStart = startDate.getTimeInMillis() / 1000;
                    long millisEnd = endDate.getTimeInMillis() / 1000;

                    // For show "1006355", an episode outside that window is dropped.
                    if (folderIdPodcast.equals("1006355") && response.get(0) != null && ((response.get(0).publishTime > millisEnd) || (response.get(0).publishTime < millisStart))) {
                        // Returning here queues no card for this request.
                        return;
                    } else {
                        if (response.get(0) != null && response.get(0).publishTime > 0 && getCategory() != null) {

                            // Both branches copy the show's thumb and title when the show is
                            // known, set position and screen, give the card tag 436 and append it
                            // to podcastArticles, creating the list on first use. Category id
                            // 1000000 also keeps the episode in topPodcastArticle and turns its
                            // divider on.
                            if (getCategory().categoryId != 1000000) {
                                int show_id = response.get(0).podcast.show_id;
                                ShowPodcast show = PodcastUtils.getShowByShowId(getContext(), show_id);
                                if (show != null) {
                                    response.get(0).thumb_icon_show = show.thumb;
                                    response.get(0).podcast.name_show = show.title;
                                }
                                response.get(0).position = position;
                                response.get(0).podcast.screen = "Category";
                                response.get(0).cellTag = new CellTag<>(436);
                                if (podcastArticles == null) podcastArticles = new ArrayList();
                                podcastArticles.add(response.get(0));
                            } else {
                                int show_id = response.get(0).podcast.show_id;
                                topPodcastArticle = response.get(0);
                                ShowPodcast show = PodcastUtils.getShowByShowId(getContext(), show_id);
                                if (show != null) {
                                    topPodcastArticle.thumb_icon_show = show.thumb;
                                    topPodcastArticle.podcast.name_show = show.title;
                                }
                                topPodcastArticle.cellTag = new CellTag<>(436);
                                response.get(0).position = position;
                                response.get(0).podcast.screen = "Category";
                                response.get(0).divider = true;
                                if (podcastArticles == null) podcastArticles = new ArrayList();
                                podcastArticles.add(response.get(0));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the category parcelable from the fragment arguments; callers treat null as having
     * nothing to load.
     */
    public Category getCategory() {
        return getArguments().getParcelable("6_extra_category");
    }

    /**
     * Returns -1 without arguments, and Bundle.getInt gives 0 when the key is absent;
     * isSelectedTab compares this value with the home activity's current tab.
     */
    public int getPosition() {
        if (getArguments() == null) return -1;
        return getArguments().getInt("7_extra_position");
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Reads the sub-category parcelable from the fragment arguments.
     */
    public Category getSubCategory() {
        return getArguments().getParcelable("36_extra_sub_category");
    }

    /**
     * Hides the strip only while it shows the home-hint content, so the update or config strip,
     * which hides that content, stays visible. The whole step is skipped when the home hint is
     * still accepted and an update exists. It also fires onVideoHintNeeded while isAcceptedShow is
     * false for VIDEO_HINT.
     */
    public void hideHints() {
        if (!(HintManager.isAcceptedShow(HintManager.HOME_HINT) && hasAppUpdate())) {
            if (hintContainer != null) {
                if (hintHomeContent.getVisibility() == View.VISIBLE) {
                    hintContainer.setVisibility(View.GONE);
                }
            }
        }
        if (!HintManager.isAcceptedShow(HintManager.VIDEO_HINT)) {
            onVideoHintNeeded();
        }
    }

    /**
     * Fades the overlay to transparent, then detaches it so showLoading can attach it again.
     */
    public void hideLoadingOverlay() {
        loadingOverlay.animate().alpha(0).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (loadingOverlay.getParent() != null) {
                    ((ViewGroup) loadingOverlay.getParent()).removeView(loadingOverlay);
                }
            }
        }).start();
    }

    /**
     * False when the host is not a HomeActivity; otherwise compares the current tab with this
     * fragment's argument position.
     */
    public boolean isSelectedTab() {
        if (!(getActivity() instanceof HomeActivity)) return false;
        return ((HomeActivity) getActivity()).getCurrentTabPosition() == getPosition();
    }

    /**
     * True only when the remote hint config exists and its display flag is set; any error gives
     * false.
     */
    protected boolean isHintEnabled() {
        try {
            HintConfig hintConfig = DynamicConfig.getHintConfig(getContext());
            if (hintConfig != null && hintConfig.getDisplay()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only when an update exists and its status is 1; a missing config or an error gives
     * false.
     */
    protected boolean hasAppUpdate() {
        try {
            UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(getContext());
            if (updateConfig != null) {
                return updateConfig.hasUpdate()
                    && updateConfig.getStatus() == 1;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Shows the top banner for the given category, or for the fragment's own when null is passed.
     * checkInsertAds decides hasTopAds; when it is true, the container is cleared and given a new
     * DfpView at full width, with a height derived from the screen width and the
     * px2dp(207)/px2dp(414) ratio. Whenever a banner config exists, a sticky EventBusShowHideAds
     * event carries hasTopAds, so a subscriber that registers later still receives it.
     */
    public void loadTopBannerAds(FrameLayout adsBannerContainer, Category category) {
        if (getContext() == null || (category == null && getCategory() == null)) return;
        Category currentCategory = category != null ? category : getCategory();
        DfpCore dfpCore = DfpCore.getInstance(getContext());
        if (dfpCore == null) return;
        DfpBanner topBannerAds = dfpCore.getTopBannerAds(currentCategory.categoryId);
        if (topBannerAds != null) {
            hasTopAds = AdsUtils.checkInsertAds(getContext(), topBannerAds.text, false);
            if (hasTopAds) {
                if (adsBannerContainer != null) adsBannerContainer.removeAllViews();
                DfpView dfpView = new DfpView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenWidth() * AppUtils.px2dp(207)) / AppUtils.px2dp(414));
                lp.gravity = Gravity.CENTER;
                adsBannerContainer.setLayoutParams(lp);
                adsBannerContainer.addView(dfpView);
                Category finalCurrentCategory = currentCategory;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dfpView.setLoad(false);
                        dfpView.loadAdsTopBanner(dfpView.getDfpBanner(), dfpView.getAdSize(), null, finalCurrentCategory.categoryId, true);
                    }
                };
                // The runnable reloads the banner in the same view; addHintTestAds receives it
                // together with the container.
                AdsUtils.addHintTestAds(getContext(), adsBannerContainer, dfpView, topBannerAds, null, currentCategory, runnable);
                AdUtilsHome.preLoadAdsTopBanner(getContext(), topBannerAds, dfpView, null, currentCategory.categoryId);
            }
            EventBus.getDefault().postSticky(new EventBusShowHideAds<>("FragmentHome.class", hasTopAds, 0));
        }
    }

    /**
     * Same flow as loadTopBannerAds, except that the banner config comes from
     * DfpCore.getInstanceEVnE.
     */
    public void loadTopBannerAdsEVnE(FrameLayout adsBannerContainer, Category category) {

        if (getContext() == null || (category == null && getCategory() == null)) return;
        Category currentCategory = category != null ? category : getCategory();
        DfpCore dfpCore = DfpCore.getInstanceEVnE(getContext());
        if (dfpCore == null) return;
        DfpBanner topBannerAds = dfpCore.getTopBannerAds(currentCategory.categoryId);
        if (topBannerAds != null) {
            hasTopAds = AdsUtils.checkInsertAds(getContext(), topBannerAds.text, false);
            if (hasTopAds) {
                if (adsBannerContainer != null) adsBannerContainer.removeAllViews();
                DfpView dfpView = new DfpView(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenWidth() * AppUtils.px2dp(207)) / AppUtils.px2dp(414));
                lp.gravity = Gravity.CENTER;
                adsBannerContainer.setLayoutParams(lp);
                adsBannerContainer.addView(dfpView);
                Category finalCurrentCategory = currentCategory;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        dfpView.setLoad(false);
                        dfpView.loadAdsTopBanner(dfpView.getDfpBanner(), dfpView.getAdSize(), null, finalCurrentCategory.categoryId, true);
                    }
                };
                AdsUtils.addHintTestAds(getContext(), adsBannerContainer, dfpView, topBannerAds, null, currentCategory, runnable);
                AdUtilsHome.preLoadAdsTopBanner(getContext(), topBannerAds, dfpView, null, currentCategory.categoryId);
            }
            EventBus.getDefault().postSticky(new EventBusShowHideAds<>("FragmentHome.class", hasTopAds, 0));
        }
    }
    /**
     * Releases the previous banner views at once, then after 500 ms creates one new DfpView. It
     * keeps that view in bannerAdViews for later release and preloads the sub-folder ad with
     * isReload and onScroll. Nothing is scheduled without a category, and the delayed step creates
     * no view once the fragment has no context.
     */
    public void loadBannerAds(final boolean isReload, final int onScroll) {
        try {
            releaseBannerAds();

            if (getCategory() != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.error("BannerAds","Advertisement");

                        if (bannerAdViews != null) bannerAdViews.clear();
                        else bannerAdViews = new ArrayList();

                        bannerAdViews.clear();

                        if (getContext() != null) {
                            DfpView dfpView = new DfpView(getContext());
                            bannerAdViews.add(dfpView);
                            AdUtilsHome.preLoadAdDfpSubFolder(getContext(), getCategory().categoryId, 0, dfpView, isReload, onScroll);
                        }
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Chooses between DfpCore.getInstance and getInstanceEVnE with a ConfigUtils app check, and
     * sets stickyAdsShown from checkInsertAds. When that allows it and no audio is playing, it
     * loads the sticky ad after 1 s; ScrollSettleRunnable later decides when to show it.
     */
    public void loadStickyAds(final Category category) {
        try {
            if (getContext() != null && category != null) {
                DfpCore dfpCore = null;
                if (ConfigUtils.isVnExpressApp(getContext())) {
                    dfpCore = DfpCore.getInstance(getContext());
                } else {
                    dfpCore = DfpCore.getInstanceEVnE(getContext());
                }

                if (dfpCore == null) return;

                DfpBanner stickyBanner = dfpCore.getStickyAdsHome(category.categoryId);

                if (stickyBanner != null) {
                    stickyAdsShown = AdsUtils.checkInsertAds(getContext(), stickyBanner.text, false, false);

                    // Reads as: the sticky ad is allowed, and either there is no audio player or
                    // the existing one is not playing.
                    if (stickyAdsShown && (((BaseActivity) getContext()).getAudioPlayer() != null && !((BaseActivity) getContext()).getAudioPlayer().isPlaying() || ((BaseActivity) getContext()).getAudioPlayer() == null)) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.error("StickyAds","StickyAds");
                                if (getContext() != null) {
                                    // Resets the closed flag so that ScrollSettleRunnable's
                                    // isCloseStickyAdsHome check lets the ad show again.
                                    ConfigUtils.setCloseStickyAdsHome(getContext(), false);
                                    DfpView dfpView = new DfpView(getContext());
                                    if (ConfigUtils.isVnExpressApp(getContext())) {
                                        AdUtilsHome.loadAdsSticky(getContext(), category.categoryId, 0, dfpView, null);
                                    } else {
                                        AdEVnEUtils.loadAdsStickyEVnE(getContext(), category.categoryId, 0, dfpView, null);
                                    }
                                }
                            }
                        }, 1000);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Chooses which hint, if any, the strip shows for a category, then reapplies the night-mode
     * colours. The category must not be null.
     */
    public void updateHints(Category category) {
        // For category id 1000000 it shows the config hint when that is enabled and not yet
        // closed; otherwise an update notice when one applies; otherwise the strip is hidden.
        if (category.categoryId == 1000000) {
            if (HintManager.getLongDate(HintManager.SAVE_DATE) > 0) {
                // When getTimeRemaining on the saved dismiss time, minus 1, is at least 0, the
                // update hint is reset so it can show again.
                if (AppUtils.getTimeRemaining(HintManager.getLongDate(HintManager.SAVE_DATE)) - 1 >= 0) {
                    HintManager.resetHint(HintManager.UPDATE_APP_HINT);
                }
            }
            boolean isHintEnabled = isHintEnabled();
            if (isHintEnabled && HintManager.isAcceptedShow(HintManager.CLOSE_PREVENTIVE_HINT_HOME)) {
                HintConfig hintConfig = DynamicConfig.getHintConfig(getContext());
                if (hintConfig == null || !hintConfig.getDisplay()) {
                } else {
                    hintTitle.setText(hintConfig.getTitle());
                    hintMessage.setText(hintConfig.getMessage());
                    if (hintConfig.getIsShowButton()) {
                        hintActionText.setText(hintConfig.getContentButton());
                        hintButton.setVisibility(View.VISIBLE);
                    } else {
                        hintButton.setVisibility(View.GONE);
                    }
                    hintContainer.setVisibility(View.VISIBLE);
                    hintHomeContent.setVisibility(View.GONE);
                    hintUpdateContainer.setVisibility(View.VISIBLE);
                }
            } else if ((isHintEnabled && HintManager.isAcceptedShow(HintManager.CLOSE_PREVENTIVE_HINT_HOME) || !isHintEnabled) && hasAppUpdate() && (HintManager.isAcceptedShow(HintManager.UPDATE_APP_HINT) || HintManager.getLongDate(HintManager.SAVE_DATE) == 0)) {
                hintContainer.setVisibility(View.VISIBLE);
                hintHomeContent.setVisibility(View.GONE);
                hintUpdateContainer.setVisibility(View.VISIBLE);
                whatsNewText.setVisibility(View.VISIBLE);
                UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(getContext());
                // The title and message are replaced only when the update message is non-empty.
                if (updateConfig != null && !updateConfig.getMessage().equals("")) {
                    hintTitle.setText(updateConfig.getTitle());
                    hintMessage.setText(updateConfig.getMessage());
                }
            } else {
                hintContainer.setVisibility(View.GONE);
            }
        } else if (category.categoryId == 1003834) {
            if (HintManager.isAcceptedShow(HintManager.VIDEO_HINT)) {
                onVideoHintDismissed();
                HintManager.closeHint(HintManager.VIDEO_HINT);
            } else {
                onVideoHintNeeded();
            }
        } else {
            // Other categories show the home-hint content and close the home hint at once; when
            // that hint is not accepted, hideHints runs instead.
            if (HintManager.isAcceptedShow(HintManager.HOME_HINT)) {
                if (hintContainer != null) {
                    if (hintHomeContent != null) {
                        if (hintUpdateContainer != null) {
                            hintContainer.setVisibility(View.VISIBLE);
                            hintHomeContent.setVisibility(View.VISIBLE);
                            hintUpdateContainer.setVisibility(View.GONE);
                            HintManager.closeHint(HintManager.HOME_HINT);
                        }
                    }
                }
            } else {
                hideHints();
            }
        }
        applyNightModeColors();
    }

    /**
     * Empties items, the overlay's children and the root layout, and drops the adapter; onDetach
     * calls it.
     */
    public void clearViews() {
        if (items != null) {
            items.clear();
        }
        if (loadingOverlay != null) {
            loadingOverlay.removeAllViews();
        }
        if (rootLayout != null) {
            rootLayout.setTag(null);
            ViewUtils.cleanView(rootLayout);
        }
        if (recyclerView != null) {
            recyclerView.setTag(null);
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BottomNavController) {
            bottomNav = (BottomNavController) context;
        }
    }

    /**
     * Inflates the list layout, looks up the hint views and wires their click handlers. It builds
     * the loading overlay, which only showLoading attaches, clears stale podcast cards and
     * requests new ones. Finally it posts ScrollSetupRunnable to finish setting up the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootLayout = (FrameLayout) inflater.inflate(LayoutIds.fragmentArticleList, container, false);
        // The root gets a fixed id first, then the category id in its place when a category is
        // set.
        rootLayout.setId(ViewIds.articleListRoot);
        // The tag is the fragment itself; clearViews sets it back to null.
        rootLayout.setTag(this);
        bannerAdViews = new ArrayList();
        headerOffset = AppUtils.px2dp(102);
        headerOffset += AppUtils.px2dp(24);
        if (DeviceUtils.hasSoftKeys(getActivity())) {
            headerOffset += DeviceUtils.getNavigationBarHeight(getActivity());
        } else {
            headerOffset += AppUtils.px2dp(56);
        }
        Category category = getCategory();
        if (category != null) {
            rootLayout.setId(category.categoryId);
        }
        refreshLayout = rootLayout.findViewById(ViewIds.refreshLayout);
        recyclerView = rootLayout.findViewById(ViewIds.recyclerView);
        hintContainer = rootLayout.findViewById(ViewIds.hintContainer);
        hintHomeContent = rootLayout.findViewById(ViewIds.hintHomeContent);
        hintUpdateContainer = rootLayout.findViewById(ViewIds.hintUpdateContainer);
        hintTitle = rootLayout.findViewById(ViewIds.hintTitle);
        whatsNewText = rootLayout.findViewById(ViewIds.whatsNewText);
        hintMessage = rootLayout.findViewById(ViewIds.hintMessage);
        hintActionText = rootLayout.findViewById(ViewIds.hintActionText);
        hintButton = rootLayout.findViewById(ViewIds.hintButton);
        hintCloseButton = rootLayout.findViewById(ViewIds.hintCloseButton);

        whatsNewText.setText(Html.fromHtml("<u>Có gì mới?</u>"));

        whatsNewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReleaseActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Validate fonts
        MerriweatherFontUtils.validateFonts(hintActionText);
        hintActionText.setTypeface(MerriweatherFontUtils.getFontBold());

        // Set background color for hint container
        hintContainer.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? getContext().getColor(R.color.bg_hint_color_nm) : Color.parseColor("#334480"));

        // Set on click listeners
        rootLayout.findViewById(ViewIds.hintDismissArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideHints();
            }
        });

        // With the config hint enabled, closing only marks that hint closed. Otherwise the dismiss
        // time is saved, and updateHints later compares it to decide when to reset the update
        // hint.
        hintCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHintEnabled()) {
                    HintManager.closeHint(HintManager.CLOSE_PREVENTIVE_HINT_HOME);
                } else {
                    HintManager.saveLongDate(HintManager.SAVE_DATE, System.currentTimeMillis());
                    HintManager.closeHint(HintManager.UPDATE_APP_HINT);
                }
                hintContainer.setVisibility(View.GONE);
            }
        });

        // Tapping the update strip acts like the close button, but in update mode it also opens
        // the store page through openAppInGooglePlayStore.
        hintUpdateContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHintEnabled()) {
                    HintManager.closeHint(HintManager.CLOSE_PREVENTIVE_HINT_HOME);
                } else {
                    HintManager.saveLongDate(HintManager.SAVE_DATE, System.currentTimeMillis());
                    AppUtils.openAppInGooglePlayStore(getContext());
                    HintManager.closeHint(HintManager.UPDATE_APP_HINT);
                }
                hintContainer.setVisibility(View.GONE);
            }
        });

        // In config mode the action depends on hintConfig.getType(): 0 opens its link in
        // ActivityWebView, 1 opens the configured article with its category as JSON, and 2 opens
        // the store page; other types only close the strip. In update mode it behaves like a tap
        // on the update strip.
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isHintEnabled()) {
                    HintManager.closeHint(HintManager.CLOSE_PREVENTIVE_HINT_HOME);
                    HintConfig hintConfig = DynamicConfig.getHintConfig(getContext());
                    if (hintConfig != null) {
                        if (hintConfig.getType() == 0) {
                            ActivityWebView.show(getActivity(), hintConfig.getlink());
                        } else if (hintConfig.getType() == 1) {
                            if (hintConfig.getArticle() != null) {
                                String categogy = AppUtils.GSON.toJson(Category.getCategory(getContext(), hintConfig.getArticle().category.categoryId));
                                Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                                intent.putExtra("4_extra_article_id", hintConfig.getArticle().articleId);
                                intent.putExtra("6_extra_category", categogy);
                                ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        } else if (hintConfig.getType() == 2) {
                            AppUtils.openAppInGooglePlayStore(getContext());
                        }
                    }
                } else {
                    HintManager.saveLongDate(HintManager.SAVE_DATE, System.currentTimeMillis());
                    AppUtils.openAppInGooglePlayStore(getContext());
                    HintManager.closeHint(HintManager.UPDATE_APP_HINT);
                }
                hintContainer.setVisibility(View.GONE);
            }
        });

        loadingOverlay = new FrameLayout(getActivity());
        loadingOverlay.setBackgroundResource(R.color.black_overlay);
        SpinKitView view = new SpinKitView(getActivity());
        view.setColor(VnExpress.DEFAULT_COLOR);
        view.setIndeterminate(true);
        view.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        loadingOverlay.addView(view, layoutParams);

        loadingView = new ArticleLoadingView(getActivity());
        // Clears cards left from a previous view, so loadPodcasts does not stack duplicates on top
        // of them.
        if (podcastArticles != null && podcastArticles.size() > 0) podcastArticles.clear();
        loadPodcasts();
        try {
            // Posted so the list setup runs after this method has returned the view;
            // ScrollSetupRunnable stops if the activity is gone by then.
            rootLayout.post(new ScrollSetupRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Banner ad views are released when the fragment is destroyed, not when its view is.
            releaseBannerAds();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (recyclerView != null) {
            // Drops the layout manager and adapter so the list holds no views once the fragment
            // view is gone.
            recyclerView.setLayoutManager(null);
            recyclerView.setAdapter(null);
        }
    }

    @Override
    public void onDetach() {
        clearViews();
        super.onDetach();
    }

    /**
     * Sticky subscriber: an event targeted at ArticleFragment.class that carries a Boolean hides
     * the hints. Every event received is removed afterwards, so it is handled only once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHideHint(EventBusHideHintAtHome eventBus) {
        if (eventBus.isTarget("ArticleFragment.class")) {
            if (eventBus.data instanceof Boolean) {
                hideHints();
            }
        }
        EventBus.getDefault().removeStickyEvent(eventBus);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a sticky event posted while the fragment
        // is stopped arrives on the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The hints are hidden each time the fragment stops.
        hideHints();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sets the hint colours and the close icon for night or day mode, skipping any view that was
     * not found. getHostActivity must not be null.
     */
    public void applyNightModeColors() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());

        if (hintUpdateContainer != null) {
            hintUpdateContainer.setBackgroundColor(getHostActivity().getColor(
                isNightMode ? R.color.hint_background_update_nm : R.color.hint_background_update
            ));
        }
        if (hintTitle != null) {
            hintTitle.setTextColor(getHostActivity().getColor(
                isNightMode ? R.color.hint_update_text_nm : R.color.hint_update_text
            ));
        }
        if (hintMessage != null) {
            hintMessage.setTextColor(getHostActivity().getColor(
                isNightMode ? R.color.hint_update_text_sub_nm : R.color.hint_update_text
            ));
        }
        if (whatsNewText != null) {
            whatsNewText.setTextColor(getHostActivity().getColor(
                isNightMode ? R.color.hint_update_text_sub_nm : R.color.hint_update_text
            ));
        }
        if (hintCloseButton != null) {
            hintCloseButton.setImageResource(
                isNightMode ? R.drawable.ic_close_hint_update : R.drawable.ic_close_hint_primary
            );
        }
    }

    public void showLoading() {
        // Detaches the overlay from any parent, adds it over the whole root at alpha 0 and fades
        // it in; hideLoadingOverlay reverses this.
        if (loadingOverlay.getParent() != null) {
            ((ViewGroup) loadingOverlay.getParent()).removeView(loadingOverlay);
        }
        loadingOverlay.setAlpha(0);
        rootLayout.addView(
            loadingOverlay,
            new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        );
        loadingOverlay.animate().alpha(1).withEndAction(null).start();
    }

}
