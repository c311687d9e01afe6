/*
 * Shows a swipeable pager of video articles with a comment toolbar and a podcast mini player, and
 * can hand the playing video back to the caller as a mini-player result. onCreate binds the views,
 * then loadIntentData decodes JSON extras into category, article and article list and builds the
 * pager at once or after a detail request returns. A global layout listener keeps keyboardVisible
 * current, and onBackPressed and the toolbar's back-key listener read it. onRefresh fades a cover
 * view over the pager while commenting and tells the current VideoItemFragment when commenting
 * ends. EventBus is registered only between onStart and onStop for sticky podcast events, and each
 * event is removed after handling.
 */
package fo.vnexpress.detail.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import fo.vnexpress.detail.swipe.SwipeBackLayout;
import fo.vnexpress.detail.view.CommentToolbar;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CommentToolListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusEnableClosePodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.video.miniplayer.CallFromViewItemArticle;
import fpt.vnexpress.core.view.Progress;

import fpt.vnexpress.core.R;

import java.util.ArrayList;

import adapter.VideoDetailAdapter;

import fragment.VideoItemFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.article3.ArticleListener;

import fo.vnexpress.detail.swipe.SwipeBackHelper;

/**
 * Acts as the article, comment-toolbar and mini-player listener for its own views; several of
 * those callbacks are left empty here.
 */
public class ActivityArticleDetailVideo extends BaseActivity implements ArticleListener, CommentToolListener, CallFromViewItemArticle {

    private ViewPager viewPager;
    /**
     * currentPosition changes only in onPageSelected and stays 0 until a page is selected;
     * initialPosition comes from the "7_extra_position" extra (default 0) and goes to the adapter
     * as its start page.
     */
    private int currentPosition, initialPosition;
    private LinearLayout backLayout;
    private FrameLayout contentFrame;
    public CommentToolbar commentToolbar;
    private View coverView;
    /**
     * Written only by the global layout listener and read to decide whether back should close the
     * keyboard state or leave the screen.
     */
    private boolean keyboardVisible = false;
    private ArrayList<Article> articles;
    private Article article;
    private Category category;
    private String source;
    private PodcastsMiniPlayer podcastMiniPlayer;
    private SwipeBackHelper swipeHelper;
    private SwipeBackLayout swipeBackLayout;

    private int navigationBarHeight;
    /**
     * 0 until the first checkNavigationBar call, then 1 for the rest of the activity's life.
     */
    private int navBarInitState = 0;

    @Override
    protected void checkNavigationBar(int checkNavigationBar) {
        try {
            if (navBarInitState == 0) {
                // The first reported value is ignored
                navigationBarHeight = 0;
                navBarInitState = 1;
                return;
            }

            // From the second call on, each reported height replaces the stored one.
            this.navigationBarHeight = checkNavigationBar;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void setupKeyboardListener() {
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int threshold = 100;
            private final int heightDp = threshold + 48;
            private final Rect visibleFrame = new Rect();
            private boolean wasKeyboardOpen;

            @Override
            public void onGlobalLayout() {
                // This local threshold shadows the field and is 148dp in pixels, e.g. 444px at
                // density 3.0.
                int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, contentFrame.getResources().getDisplayMetrics());
                contentFrame.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = contentFrame.getRootView().getHeight();
                // Pixels of the root view not covered by the visible frame; e.g. root 2400, frame
                // top 80 and bottom 1500 gives 2400 - 1420 = 980, which is at least 444, so the
                // keyboard counts as open.
                int height = screenHeight - (visibleFrame.bottom - visibleFrame.top);

                // Check if the keyboard visibility state has changed
                boolean isKeyboardOpen = height >= threshold;
                // wasKeyboardOpen starts false, so layouts with the keyboard closed write nothing
                // until the first opening.
                if (isKeyboardOpen == wasKeyboardOpen) {
                    return; // No change in keyboard state
                }

                wasKeyboardOpen = isKeyboardOpen;

                if (isKeyboardOpen) {
                    // The keyboard is opened
                    keyboardVisible = true;
                } else {
                    // The keyboard is closed
                    keyboardVisible = false;
                }
            }
        });
    }

    private void setupBackButton() {
        backLayout.setPadding(AppUtils.px2dp(16.0), 0, 0, 0);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Check if the keyboard is visible
        if (keyboardVisible && !commentToolbar.isSpeechActive()) {
            // Ignore back while the keyboard is open
            return;
        }

        // Clears the saved play-video flag before the activity leaves.
        VideoUtils.savePlayVideo(this, false);

        // If the keyboard is not visible, proceed with the normal back button behavior
        super.onBackPressed();
    }

    private void loadIntentData() {
        try {
            // Without extras no pager adapter is set at all.
            if(getIntent().getExtras() == null) return;

            // "12_extra_data" holds a JSON array of articles, while "5_extra_articles" is decoded
            // as a single Article.
            String articleJson = getIntent().getExtras().getString("12_extra_data", null);

            String categoryJson = getIntent().getExtras().getString("6_extra_category");
            initialPosition = getIntent().getExtras().getInt("7_extra_position", 0);

            source = getIntent().getExtras().getString("35_extra_source", null);

            String articleJsonSingle = getIntent().getExtras().getString("5_extra_articles", null);

            if (categoryJson != null) {
                category = AppUtils.GSON.fromJson(categoryJson, Category.class);
            }

            if (articleJsonSingle != null) {
                article = AppUtils.GSON.fromJson(articleJsonSingle, Article.class);
                // The toolbar's article is set only when the single-article extra is present,
                // which is why commentToolbar must be bound before this runs.
                commentToolbar.setArticle(article);
            }

            // Three sources: the JSON array if given; otherwise the single article when a category
            // came with it; otherwise a detail request for that article, whose id needs the
            // single-article extra.
            articles = new ArrayList<>();
            if (articleJson != null) {
                Article[] articleArr = AppUtils.GSON.fromJson(articleJson, Article[].class);
                if(articleArr != null && articleArr.length > 0) {
                    for (int i = 0; i < articleArr.length; i++) {
                        articles.add(articleArr[i]);
                    }
                }
            } else if (category != null){
                articles.add(article);
            } else {
                // The category comes from the response, and the pager is built inside the callback
                // once the one article has been added.
                ApiAdapter.getArticleDetail(this, article.articleId, 1, true, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> detail, String raw) throws Exception {
                        category = detail.category;
                        articles.add(detail);

                        setupViewPager();
                    }
                });

                // Returns so the pager is not built before the request returns.
                return; //Case only show a video
            }

            setupViewPager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager() {
        // Setup Adapter FirstTime
        VideoDetailAdapter pagerAdapter = new VideoDetailAdapter(this, category, articles);
        pagerAdapter.setStartPosition(initialPosition);
        viewPager.setAdapter(pagerAdapter);
        // Closes the progress indicator 500ms after the adapter is attached.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                Progress.close();
            }
        }, 500);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is tracked; onRefresh and the back-key listener use this
                // index to reach the visible fragment.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public String getSource() {
        try {
            // Falls back to the extra with an empty-string default when source is null; with no
            // extras it can still return null, and it returns "" on an exception.
            if (source == null && getIntent().getExtras() != null) {
                source = getIntent().getExtras().getString("35_extra_source", "");
            }
            return source;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onArticleReady(Article article) {

    }

    @Override
    public void onClosed() {

    }

    @Override
    public void callPlayVideoContinue() {

    }

    @Override
    public void callOpenListVideoDetails(Article articlePlay, Category category, String source, String pathName) {

    }

    /**
     * Set up to show / hide toolbar
     *
     * @param visible whether the comment cover is shown
     */
    @Override
    public void onRefresh(boolean visible) {

        if (visible) {
            // Fades in only from GONE, starting at alpha 0 so it runs from transparent to opaque.
            if (coverView.getVisibility() == View.GONE) {

                coverView.setAlpha(0f);
                coverView.setVisibility(View.VISIBLE);
                coverView.animate().alpha(1f).withEndAction(null)
                        .start();
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the cover locks comment input only when the toolbar layout is
                        // ready and no speech input is running.
                        if (commentToolbar.isLayoutReady() && !commentToolbar.isSpeechActive()) {
                            commentToolbar.lockCommentInput();
                        }
                    }
                });
            }
        } else {
            if (coverView.getVisibility() == View.VISIBLE) {
                // Hiding is skipped while speech input is active.
                if (commentToolbar.isSpeechActive()) {
                    return;
                }
                coverView.animate().alpha(0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            commentToolbar.setVisibility(View.GONE);
                            coverView.setVisibility(View.GONE);
                            // If speech became active during the fade-out, the cover is faded back
                            // in right after being hidden.
                            if (commentToolbar.isSpeechActive()) {

                                coverView.setAlpha(0f);
                                coverView.setVisibility(View.VISIBLE);
                                coverView.animate().alpha(1f).withEndAction(null).start();


                            }

                            commentToolbar.hideSoftKeyboard(ActivityArticleDetailVideo.this);
                            commentToolbar.unlockCommentInput();
                            // instantiateItem returns the adapter's item for the current page,
                            // which is cast to VideoItemFragment and told that commenting has
                            // ended.
                            if (viewPager.getAdapter().instantiateItem(viewPager, currentPosition) != null) {
                                ((VideoItemFragment) viewPager.getAdapter().instantiateItem(viewPager, currentPosition)).onCommentVideo(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    @Override
    public void goToMiniPlayer(Article article, boolean isMediaPlaying, boolean isPlaying, boolean isMuted) {
        try {
            ArrayList list = new ArrayList<>();
            // The current video fragment is found through the view with id 1241, whose tag holds
            // the fragment.
            View v = viewPager.findViewById(1241);
            if (v != null) {
                if (v.getTag() != null && v.getTag() instanceof VideoItemFragment) {
                    VideoItemFragment videoItemFragment = (VideoItemFragment) v.getTag();
                    // The playlist is copied only when the fragment has more than one video
                    // article, each mapped through getToDetailVideo.
                    if (videoItemFragment.getVideoArticles().size() > 1) {
                        for (Article ar : videoItemFragment.getVideoArticles()) {
                            list.add(ar.getToDetailVideo());
                        }
                    }
                }
            }
            String jsonArticle = AppUtils.GSON.toJson(article);
            // Serialises to an empty JSON array when no playlist was collected.
            String jsonListArticle = AppUtils.GSON.toJson(list.toArray());

            // Clear previous video details
            String videoList = VideoUtils.getListVideoDetails(get());

            // A stored non-empty list is cleared before the new one is saved.
            if (videoList != null && !videoList.equals("")) {
                VideoUtils.clearListVideoDetails(get());
            }

            VideoUtils.saveListVideoDetails(get(), jsonListArticle);



            // The result carries the category, the article JSON and the play and mute flags;
            // setResult precedes finish so the caller receives them.
            Intent intent = new Intent();
            intent.putExtra("6_extra_category", category);
            intent.putExtra("5_extra_articles", jsonArticle);
            intent.putExtra("38_extra_is_play", isPlaying);
            intent.putExtra("39_extra_is_mute", isMuted);
            setResult(RESULT_OK, intent);
            finish();
            onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);

        // The portrait lock is applied on every API level except Build.VERSION_CODES.O.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setStatusBarColor(this.getResources().getColor(R.color.black));
        setFullScreenView((FrameLayout) findViewById(R.id.playerContainer));
        viewPager = findViewById(R.id.container);
        commentToolbar = (CommentToolbar) findViewById(R.id.rootCommentToolbar);
        coverView = findViewById(R.id.v_cover);
        backLayout = (LinearLayout) findViewById(R.id.layout_back);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);
        podcastMiniPlayer = (PodcastsMiniPlayer) findViewById(R.id.podcast_mini_player);
        podcastMiniPlayer.setScreenName("ActivityArticleDetailVideo");

        // The toolbar starts hidden, comment-only, with its comment box not focusable in touch
        // mode, and reports back through this activity's listener methods.
        commentToolbar.setCoverView(coverView);
        commentToolbar.setOnlyComment(true);
        commentToolbar.setToolbarListener(this);
        commentToolbar.getCommentBox().setFocusableInTouchMode(false);
        commentToolbar.setVisibility(View.GONE);


        // Views and the toolbar are bound above before loadIntentData, which calls into
        // commentToolbar and viewPager.
        setupBackButton();
        loadIntentData();
        loadAfterInit();
        setupKeyboardListener();

        commentToolbar.setOnSoftKeyboardVisibilityChangeListener(new CommentToolbar.SoftKeyboardListener() {
            @Override
            public void onBackKey() {
                // With the keyboard up, back hides the toolbar, fades out the cover, tells the
                // current fragment commenting ended and zeroes the content frame's bottom margin;
                // otherwise it is a normal back.
                if (keyboardVisible) {
                    commentToolbar.setVisibility(View.GONE);
                    coverView.animate().alpha(0f).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            coverView.setVisibility(View.GONE);
                        }

                    }).start();
                    if(viewPager.getAdapter().instantiateItem(viewPager, currentPosition) != null) {
                        ((VideoItemFragment)viewPager.getAdapter().instantiateItem(viewPager, currentPosition)).onCommentVideo(false);
                    }
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.content_frame).getLayoutParams();
                    params.bottomMargin = 0;
                } else {
                    onBackPressed();
                }
            }
        });

        // The helper is created here and must also get onPostCreate, which onPostCreate below
        // supplies; it attaches to the pager container.
        swipeHelper = new SwipeBackHelper(this);
        swipeHelper.onActivityCreate();
        swipeHelper.attachPager(R.id.container);

        // get swipe back layout
        swipeBackLayout = swipeHelper.getSwipeBackLayout();
        // Swipe-back responds at sensitivity 1.0 and only from the left edge.
        swipeBackLayout.setSensitivity(this, 1.0F);

        // set up the gesture direction
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        // After the base class runs, the system UI visibility is reset to SYSTEM_UI_FLAG_VISIBLE.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    @Override
    protected void refreshTheme() {
        // Only night mode changes colours here; day mode keeps the layout's own.
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.playerContainer, Color.BLACK);
            setBackgroundColor(R.id.content_frame, Color.BLACK);
            setBackgroundColor(R.id.headerLayout, VnExpress.DARK_COLOR);
            setTextColor(R.id.textTitlePage, Color.WHITE);
            setImageResource(R.id.backIcon, R.drawable.ic_back_night);
        }
    }

    @Override
    public void onClickComment() {
        commentToolbar.openComment();
        // Opening comments also runs onPause, which pauses the video player if it is playing.
        onPause();
    }

    /**
     * Forwards the result to the comment toolbar and to the login callback manager.
     *
     * @param requestCode request code of the finished activity
     * @param resultCode  result code of the finished activity
     * @param data        result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The toolbar sees every result first; the login callback manager gets it only when one
        // exists.
        commentToolbar.handleActivityResult(this, requestCode, data);
        if (MyVnExpress.getCallbackManager() == null) return;
        MyVnExpress.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The mini player is shown only while audio plays; with a paused player its visibility
        // stays as it was, and with none it is hidden.
        if (getAudioPlayer() != null) {

            if (getAudioPlayer().isPlaying()) {
                podcastMiniPlayer.setVisibility(View.VISIBLE);
            }

            podcastMiniPlayer.setAudioPlayer(getAudioPlayer());
            podcastMiniPlayer.resetThumbnail(getCurrentPodcast());
        } else {
            podcastMiniPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with unregistration in onStop; sticky events posted while stopped
        // are delivered on the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        try {

            // The video player is released and its view cleaned before super.onDestroy.
            if (getVideoPlayer() != null) {
                getVideoPlayer().releasePlayer();
                ViewUtils.cleanView(getVideoPlayer());
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        super.onDestroy();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer data) {
        // Acts only on events aimed at this screen with Boolean data; the Boolean's value itself
        // is not checked.
        if (data.isTarget("ActivityArticleDetailVideo.class")) {
            if (data.data instanceof Boolean) {
                if (podcastMiniPlayer.getVisibility() == View.VISIBLE) {
                    podcastMiniPlayer.setVisibility(View.GONE);
                }
            }
        }
        // The sticky event is removed even when it targeted another screen.
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave data) {
        if (data.isTarget("ActivityArticleDetailVideo.class")) {
            if (data.data instanceof Boolean) {
                ((Boolean) data.data).booleanValue();
            }
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusEnableClosePodcast data) {
        if (data.isTarget("ActivityArticleDetailVideo.class")) {
            if (data.data instanceof Boolean) {
                // A true value disables the swipe-back gesture and false enables it.
                swipeBackLayout.setEnableGesture(!(boolean) data.data);
            }
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

}
