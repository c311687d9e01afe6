/*
 * Shows a home-screen box that fetches articles from category 1003834, drops any whose id is
 * already in the feed list passed in, keeps up to five, and plays one of them in an embedded
 * VideoPlayer above a horizontal list. The constructor inflates the layout, adds a tappable header
 * and starts the fetch. The fetch callback fills articlesBoxVideo, appends a trailing special cell
 * and calls setData, which loads the active or first article into the player and builds the
 * adapter through loadData. Listener methods such as reloadVideo, scrollToPositionItem and
 * clickOnNext switch the article with setVideoPlayer, call startVideo after a delay, and center
 * the list. The host activity keeps the single current player; startVideo pauses any other player
 * before registering this one.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.box.BoxAdapter;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.LoadMoreListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.LoadVideoListener;
import fpt.vnexpress.core.listener.ThumbnailVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.PlayerCallback;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * All state lives in articlesBoxVideo and videoPlayer. The list callbacks and the player callbacks
 * both read and change these two fields, mostly from delayed Runnables.
 */
public class BoxVideoHome extends FrameLayout implements ItemListener, LoadVideoListener, LoadMoreListener, ThumbnailVideoListener {

    private LinearLayout headerView;
    private RecyclerView mRecyclerView;
    private VideoPlayer videoPlayer;
    private ArrayList<Article> listArticle;
    private LinearLayout loading;
    private LayoutInflater inflater;
    private Category category;
    private LinearLayout ln_box_video_home;
    private BoxAdapter adapter;
    private TextView titleView;
    private PlayerCallback helper;
    /**
     * Feed articles already shown elsewhere; any fetched article with the same articleId is left
     * out of the box.
     */
    private ArrayList<Article> articles;
    private View lineBottom;
    /**
     * Backing list of the adapter: up to five playable articles, each with position equal to its
     * index, plus one trailing special cell whose cellTag is non-null.
     */
    private ArrayList<Article> articlesBoxVideo;
    private boolean isNightMode;
    private boolean isNextPrev;
    private ArticleItemType itemType;
    private Topic topic;
    /**
     * Gates checkAutoPlay together with the user's autoplay setting; it starts true.
     */
    private boolean isCheckAutoplay = true;
    private boolean isLoadTheFirstVideo;

    /**
     * The views must be looked up before loadDataBoxVideo runs, because its callback reaches
     * setData, which uses ln_box_video_home and videoPlayer.
     */
    public BoxVideoHome(Context context, ArrayList<Article> listArticle, Category category, ArrayList<Article> articles) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_video_home_view, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle = listArticle;
        this.category = category;
        this.articles = articles;
        isNightMode = ConfigUtils.isNightMode(context);
        mRecyclerView = findViewById(R.id.vhRecyclerView);
        videoPlayer = findViewById(R.id.video_player);
        loading = findViewById(R.id.loading);
        ln_box_video_home = findViewById(R.id.ln_box_video_home);
        lineBottom = findViewById(R.id.line_bottom);
        // The player's size is based on the smaller screen side. On a 1080x2340 screen, 1080 is
        // used in both orientations, so the 16x9 area keeps the same size when the device rotates.
        ImageRatio.SIZE_16x9.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        ArialFontUtils.validateFonts(this);
        // The header is added after the inflated layout, so it is the last child of this
        // FrameLayout and is drawn above the earlier ones.
        addView(getHeaderView(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Passes the constructor's list, which is the same object as the articles field.
        loadDataBoxVideo(articles);
    }

    /**
     * Replaces the videoPlayer field with the given player and installs a callback, kept in
     * helper. The callback reacts only to state changes; its other hooks do nothing.
     */
    private void checkVideo(VideoPlayer videoEngine) {
        videoPlayer = videoEngine;
        if (videoPlayer != null) {
            try {
                videoPlayer.setPlayerCallback(helper = new PlayerCallback() {
                    // Set to false for 500 ms after any of the calls below throws
                    // StackOverflowError, then set back to true by a posted Runnable.
                    boolean acceptedRequest = true;

                    @Override
                    public void onVideoPrepared() {
                    }

                    @Override
                    public void onPlaybackStarted() {
                    }

                    @Override
                    public void onPlaybackPaused() {
                    }

                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        // 2 = buffering, 3 = ready, 4 = ended
                        switch (playbackState) {
                            // When the player is ready, the progress indicator is hidden.
                            case 3:
                                try {
                                    videoEngine.progress(false);
                                } catch (StackOverflowError e) {
                                    acceptedRequest = false;
                                    e.printStackTrace();
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            acceptedRequest = true;
                                        }
                                    }, 500);
                                }

                                break;
                            // While the player is buffering, the progress indicator is shown.
                            case 2:
                                try {
                                    videoEngine.progress(true);
                                } catch (StackOverflowError e) {
                                    acceptedRequest = false;
                                    e.printStackTrace();
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            acceptedRequest = true;
                                        }
                                    }, 500);
                                }

                                break;
                            // When playback ends, the saved position is reset to 0. Because
                            // setVideoPlayer seeks to the saved position, the next load of this
                            // video starts from the beginning, and the controller switches to its
                            // end-of-video state.
                            case 4:
                                try {
                                    videoEngine.progress(false);
                                    videoEngine.pause();
                                    VideoUtils.savePosition(getContext(), videoEngine.getVideo().videoId, 0);
                                    videoEngine.getVideoController().enableControllerEndVideo(true);
                                } catch (StackOverflowError e) {
                                    acceptedRequest = false;
                                    e.printStackTrace();
                                    postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            acceptedRequest = true;
                                        }
                                    }, 500);
                                }

                                break;
                        }
                    }

                    @Override
                    public void onPlaybackCompleted() {
                    }

                    @Override
                    public boolean onPlaybackError(Exception e) {
                        // Returns false for every error.
                        return false;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the "Video" title row. Tapping it opens category 1003834 when that category is
     * enabled; otherwise a dialog offers a route to the category settings screen.
     */
    private View getHeaderView() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        // Top padding is this value and bottom padding is a third of it; for example, 36 gives a
        // bottom padding of 12.
        int padding = AppUtils.px2dp(12);
        headerView = new LinearLayout(getContext());
        headerView.setId(R.id.box_video);
        headerView.setOrientation(LinearLayout.VERTICAL);
        // refreshTheme, called from load, later overwrites this background with the themed
        // resource colors.
        headerView.setBackgroundColor(isNightMode ? VnExpress.DARK_COLOR : Color.parseColor("#FFFFFF"));
        headerView.setPadding(0, padding, 0, padding / 3);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        headerLayoutParams.leftMargin = AppUtils.px2dp(20);
        headerLayoutParams.bottomMargin = padding;
        titleView = new ExViewText(getContext());
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
        titleView.setTextColor(isNightMode ? getContext().getColor(R.color.primary_new_nm) : Color.parseColor("#B42652"));
        titleView.setText("Video");
        titleView.setBackground(getContext().getDrawable(R.drawable.bg_header_box));
        headerView.addView(titleView, headerLayoutParams);
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same category id is used here and in the fetch in loadDataBoxVideo.
                if (CategoryUtils.isCateEnabled(getContext(), 1003834)) {
                    Intent intent = new Intent();
                    intent.putExtra("6_extra_category", Category.getCategory(getContext(), 1003834));
                    ((BaseActivity) getContext()).onActivityResult(0, Activity.RESULT_OK, intent);
                } else {
                    Runnable onSettings = new Runnable() {
                        @Override
                        public void run() {
                            // The settings screen is opened only when the context is a
                            // BaseActivity; otherwise the dialog button does nothing.
                            if (getContext() instanceof BaseActivity) {
                                BaseActivity activity = (BaseActivity) getContext();
                                Intent intent = new Intent(activity, ClassUtils.getActivitySortCate(getContext()));
                                // CodeUtils.SORT as the request code lets the activity's result
                                // handling tell this screen's result apart.
                                activity.startActivityForResult(intent, CodeUtils.SORT);
                            }
                        }
                    };
                    WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để \nxem nội dung.", "Hủy", "Thiết lập", onSettings);
                }
            }
        });

        MerriweatherFontUtils.validateFontsSans(titleView);
        return headerView;
    }


    /**
     * Fetches only while the list is null or empty. Repeated load calls therefore do not refetch
     * once the box is filled, and nothing is cleared if the response is empty.
     */
    private void loadDataBoxVideo(ArrayList<Article> articles) {
        if (articlesBoxVideo == null || (articlesBoxVideo != null && articlesBoxVideo.size() == 0)) {
            ApiAdapter.getCategoryArticles(getContext(), 1003834, 10, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(final Article[] array, String subsection) throws Exception {
                    // A null or empty response leaves the list unchanged, and setData is not
                    // called.
                    if (array != null && array.length > 0) {
                        if (articlesBoxVideo == null) {
                            articlesBoxVideo = new ArrayList<>();
                        }
                        // Each fetched article is compared by articleId with every feed article.
                        // For example, if 10 come back and 3 are duplicates, the first 5 of the
                        // remaining 7 are kept, with positions 0 to 4.
                        for (int i = 0; i < array.length; i++) {
                            boolean isExists = false;
                            if (articles != null && articles.size() > 0) {
                                for (int j = 0; j < articles.size(); j++) {
                                    if (array[i].articleId == articles.get(j).articleId) {
                                        isExists = true;
                                    }
                                }
                            }
                            if (!isExists && articlesBoxVideo.size() < 5) {
                                // position is the index in articlesBoxVideo. The scrollers use it
                                // as the adapter target, and the player uses it through
                                // setPositionInList.
                                array[i].position = articlesBoxVideo.size();
                                articlesBoxVideo.add(array[i]);
                            }
                        }
                        if (articlesBoxVideo.size() > 0) {
                            Article articleLast = articlesBoxVideo.get(articlesBoxVideo.size() - 1);
                            // The special cell with tag 434 is added only when the last entry is
                            // not already a special cell. reloadVideo sends taps on it to
                            // viewMoreVideo instead of the player.
                            if (articleLast != null && articleLast.cellTag == null) {
                                articlesBoxVideo.add(Article.newSpecialArticle(new CellTag<>(434)));
                            }
                            setData();
                        }
                    }

                }
            });
        }
    }

    /**
     * Any current playback is paused, released and stopped before the player is pointed at the new
     * article.
     */
    private void setVideoPlayer(Article article) {
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
            videoPlayer.releasePlayer();
            videoPlayer.stop();
        }
        videoPlayer.backgroundSubTitle();
        videoPlayer.setArticle(article, "Video Home");
        videoPlayer.setPositionInList(article.position);
        videoPlayer.setCategory(category);
        videoPlayer.setThumbnailVideoListener(this);
        videoPlayer.setFullControl(true);
        // The player gets only the playable articles; the special cell, with its non-null cellTag,
        // is filtered out.
        ArrayList<Article> listVideo = new ArrayList<>();
        if (articlesBoxVideo != null && articlesBoxVideo.size() > 0) {
            for (Article item : articlesBoxVideo) {
                if (item.cellTag == null)
                    listVideo.add(item);
            }
            videoPlayer.setListArticle(listVideo);
        }
        Video videoAutoPlay = article.getVideoAutoPlay();
        if (videoAutoPlay != null) {
            // A missing thumbnail, or one that does not start with "http", is replaced by the
            // article's own thumbnail.
            if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                videoAutoPlay.thumbnailUrl = article.thumbnailUrl;
            }
            videoPlayer.load(videoAutoPlay, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
            videoPlayer.getVideoEngine().setArticle(article);
            videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
            String linkPlay = videoAutoPlay.getAutoPlayUrl(getContext());
            // A null or blank autoplay URL leaves the player's media unchanged, but the seek below
            // still runs.
            if (linkPlay != null && !linkPlay.trim().equals("")) {
                videoPlayer.setMedia(Uri.parse(linkPlay));
            }
            // Resumes from the saved position for this videoId. End of playback resets it to 0 in
            // checkVideo's callback.
            int currentPosition = (int) VideoUtils.getPosition(getContext(), videoAutoPlay.videoId);
            videoPlayer.seekTo(currentPosition);
        }
    }

    /**
     * Only one player plays per activity. If the activity holds another player that is playing, it
     * is paused before this one is started and registered with setVideoPlayer.
     */
    private void startVideo() {
        // Casts getContext() to BaseActivity without a check.
        BaseActivity context = ((BaseActivity) getContext());
        if (context.getVideoPlayer() != null && context.getVideoPlayer().isPlaying() && !context.getVideoPlayer().equals(videoPlayer)) {
            context.getVideoPlayer().pause();
            // Thumbnail placement depends on how far the other player got: above 1000, for example
            // 1500, shows CENTER; 800 shows BOTTOM_LEFT.
            context.getVideoPlayer().getVideoController().showThumbnail(context.getVideoPlayer().getCurrentPosition() > 1000 ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
        }
        videoPlayer.setPlayBoxVideoHome(true);
        // Starts playback, passing VideoUtils.isMuteBoxVideo() to startWithButtonOpenVolume.
        videoPlayer.startWithButtonOpenVolume(VideoUtils.isMuteBoxVideo());
        // The controller and its thumbnail are hidden once playback starts.
        videoPlayer.getVideoController().hide();
        videoPlayer.getVideoController().hideThumb();
        context.setVideoPlayer(videoPlayer);
    }

    /**
     * Schedules startVideo 500 ms later, then marks the article loaded in the player as active and
     * pushes the list to the adapter. This method sets isActived but never clears it; the flags
     * are cleared only in scrollToPositionItem.
     */
    public void checkAutoPlay() {
        try {
            if (VideoUtils.isAutoPlayEnabled(getContext()) && isCheckAutoplay == true) {
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startVideo();
                    }
                }, 500);
                if (articlesBoxVideo != null && articlesBoxVideo.size() > 0) {
                    for (int i = 0; i < articlesBoxVideo.size(); i++) {
                        if (videoPlayer != null && videoPlayer.getArticle() != null && videoPlayer.getArticle().articleId == articlesBoxVideo.get(i).articleId) {
                            articlesBoxVideo.get(i).isActived = true;
                            // Called inside the loop, once for each matching entry.
                            reloadDataActived();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickOnPrevious(int position, boolean isActive) {

    }

    /**
     * Accepts positions from 0 to size minus 2, so the last entry is never handled here; with a
     * size of 6, positions 0 to 4 pass. The player switches first, and playback starts 500 ms
     * later.
     */
    @Override
    public void clickOnNext(int position, boolean isActive) {
        try {
            if (articlesBoxVideo != null && articlesBoxVideo.size() > 0 && position < articlesBoxVideo.size() - 1 && position >= 0) {
                Article article = articlesBoxVideo.get(position);
                if (article != null) {
                    if (videoPlayer != null) {
                        setVideoPlayer(article);
                        videoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startVideo();
                            }
                        }, 500);
                        if (adapter != null) {
                            // The adapter is told which item to mark as current.
                            adapter.setMaskItem(position);
                        }
                    }
                }
                // Centers the chosen item instead of the default scroll, which stops at the
                // nearest edge.
                RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(mRecyclerView.getContext());
                smoothScroller.setTargetPosition(position);
                if (mRecyclerView != null && mRecyclerView.getLayoutManager() != null) {
                    mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the field as it is; this may be null.
     */
    public VideoPlayer getVideoPlayer() {
        if (videoPlayer != null) {
            return videoPlayer;
        } else {
            return null;
        }
    }

    @Override
    public boolean isLoading() {
        // Always reports not loading.
        return false;
    }

    @Override
    public void load(RecyclerView recyclerView, Object context) {
        if (articles != null) {
            // Does nothing if the box is already filled, because loadDataBoxVideo refetches only
            // while the list is empty.
            loadDataBoxVideo(articles);
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Only start autoplay when the video is not already playing
                    if (newState == 0 && videoPlayer != null && !videoPlayer.isPlaying()) {
                        // End Scroll
                        checkAutoPlay();
                    }
                }
            });
        }
        refreshTheme();
        if (titleView != null) {
            // The title size is recomputed from an 18sp base through the user's font-size setting.
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
        }
        loadData();
    }

    @Override
    public void loadAutoplayTheFirstVideo() {
        checkAutoPlay();
    }

    @Override
    public void onLoadMore(int page) {

    }

    @Override
    public void onScrollState(int newState) {
    }

    /**
     * The adapter is created once, and only when there is data. Later calls just notify it,
     * because the adapter holds the same list object that the other methods change in place.
     */
    public void loadData() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (articlesBoxVideo != null && articlesBoxVideo.size() > 0) {
                    adapter = new BoxAdapter(getContext(), articlesBoxVideo, category, mRecyclerView);
                    adapter.setLoadVieoListener(this);
                    mRecyclerView.setAdapter(adapter);
                }
            }
            // The loading view fades out over 300 ms, starting 500 ms after data is present. It is
            // set to GONE only when the fade ends, so it stops taking space after the animation.
            if (loading.getVisibility() == View.VISIBLE && adapter != null) {
                if (articlesBoxVideo != null && articlesBoxVideo.size() > 0) {
                    loading.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                            animation.setDuration(300);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    loading.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            loading.startAnimation(animation);
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Repaints every themed view from the current night-mode setting. Views that do not exist yet
     * are skipped, and the adapter is notified so it rebinds its cells in the new colors.
     */
    public void refreshTheme() {
        try {
            boolean isDarkMode = ConfigUtils.isNightMode(getContext());
            if (ln_box_video_home != null) {
                ln_box_video_home.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.back_night_mode : R.color.back_normal));
            }
            if (headerView != null) {
                headerView.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.back_night_mode : R.color.back_normal));
            }
            if (titleView != null) {
                titleView.setTextColor(isDarkMode ? getContext().getColor(R.color.primary_new_nm) : Color.parseColor("#B42652"));
            }
            if (lineBottom != null) {
                lineBottom.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.line_nm : R.color.line));
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the whole list to the adapter after isActived flags change; nothing happens while the
     * adapter or the list is missing.
     */
    public void reloadDataActived() {
        if (adapter != null && articlesBoxVideo != null && articlesBoxVideo.size() > 0) {
            adapter.setChangeData(articlesBoxVideo);
        }
    }

    /**
     * A special cell opens the host's view-more screen. Any other article is loaded and started
     * 300 ms later. In both cases the list scrolls to center article.position.
     */
    @Override
    public void reloadVideo(final Article article) {
        if (article != null) {
            if (article.cellTag != null) {
                if (getContext() instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) getContext();
                    activity.viewMoreVideo();
                }
            } else {
                if (videoPlayer != null) {
                    setVideoPlayer(article);
                    videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startVideo();
                        }
                    }, 300);
                }
            }
            if (mRecyclerView != null) {
                RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(mRecyclerView.getContext());
                smoothScroller.setTargetPosition(article.position);
                if (mRecyclerView.getLayoutManager() != null) {
                    mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
                }
            }
        }
    }

    /**
     * Marks exactly one article active, matched by articleId, and jumps to it without animation.
     * After 1000 ms it loads and starts that article.
     */
    @Override
    public void scrollToPositionItem(final Article mArticle) {
        try {
            if (mArticle != null && mRecyclerView != null) {
                if (articlesBoxVideo != null && articlesBoxVideo.size() > 0) {
                    isNextPrev = true;
                    // Uses the article's stored position, not the index that matched in the loop
                    // below.
                    int position = mArticle.position;
                    for (int i = 0; i < articlesBoxVideo.size(); i++) {
                        if (mArticle.articleId == articlesBoxVideo.get(i).articleId) {
                            articlesBoxVideo.get(i).isActived = true;
                        } else {
                            articlesBoxVideo.get(i).isActived = false;
                        }
                    }
                    mRecyclerView.scrollToPosition(position);
                    if (adapter != null) {
                        adapter.setChangeData(articlesBoxVideo);
                    }
                    //Play video
                    videoPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setVideoPlayer(mArticle);
                            startVideo();
                        }
                    }, 1000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the backing list. A non-empty list set here stops loadDataBoxVideo from fetching;
     * the adapter, once built, keeps its own reference.
     */
    public void setArticlesBoxVideo(ArrayList<Article> articlesBoxVideo) {
        this.articlesBoxVideo = articlesBoxVideo;
    }

    // Scrolls so that the target item ends up centered in the list
    private class CenterSmoothScroller extends LinearSmoothScroller {

        CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the shift that aligns the item's center with the list's center. For a box
            // from 0 to 1000 (center 500) and an item from 700 to 900 (center 800), the result is
            // -300, which moves the item 300 toward the start.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    /**
     * Shows the box and loads an article into the player. If several entries are active, each is
     * loaded in turn and the last one stays. If none is active, the first entry is used.
     * checkVideo then installs the state callback, and loadData builds the list.
     */
    public void setData() {
        if (articlesBoxVideo != null && articlesBoxVideo.size() > 0) {
            ln_box_video_home.setVisibility(View.VISIBLE);
            if (videoPlayer != null) {
                boolean checkActived = false;
                for (Article articleVideo : articlesBoxVideo) {
                    if (articleVideo.isActived) {
                        setVideoPlayer(articleVideo);
                        checkActived = true;
                    }
                }
                if (!checkActived) {
                    setVideoPlayer(articlesBoxVideo.get(0));
                }
                checkVideo(videoPlayer);
            }
            loadData();
        } else {
            // With no data, the inner container is hidden while the header stays.
            ln_box_video_home.setVisibility(View.GONE);
        }
    }
}
