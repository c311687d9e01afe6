/*
 * Shows a horizontal, snapping carousel of short square videos on the home page. The constructor
 * inflates the layout, wires the scroll listener and applies the "box_video" spacing config, then
 * calls loadData. loadData drops articles already shown near this box in the host list and keeps
 * up to seven square autoplay vodcasts, then hands off to updateNumberLike (reaction counts) and
 * loadAdapter (adapter, loading fade, first autoplay). Playback state (currentPlayer,
 * loopRunnable, currentShort) is shared: playVideoLoop sets it, and stopCurrentVideo clears it on
 * scroll, detach or the next play.
 */
package fpt.vnexpress.core.International.item;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.OnVideoPlayListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the listener callbacks, only clickItems and load do any work; the rest have empty bodies, so
 * this box ignores those events.
 */
public class BoxHomeVneGOEVNE extends FrameLayout implements ItemListener, CallBackPodcast {
    private int currentMinHeight = 0;
    private LinearLayout viewMain;
    private ComponentDividerHorizontal lineTop;
    private ComponentDividerHorizontal lineBottom;
    private RecyclerView rcvShorts;
    private PodcastAdapterNew adapterShorts;
    private LayoutInflater inflater;
    private LinearLayout loadding;
    /**
     * Host feed list; loadData checks it for duplicates, and loadAdapter fades the loading view
     * only when it is non-empty.
     */
    private ArrayList<Article> listArticle;
    private List<Category> list_category;
    /**
     * Set to true at the very start of loadData, so load() never fetches a second time once the
     * constructor has run.
     */
    private boolean isLoaded;
    private CallBackPodcast callBackPodcast;
    private Category category;
    /**
     * This box's index in the host list; it bounds how many host entries are checked for
     * duplicates.
     */
    private int positionBox;
    private boolean isNightMode;
    /**
     * Created lazily in loadData on the first non-duplicate article, and capped at seven entries.
     */
    private ArrayList<Article> articlesShorts;
    private ImageView logo_vnego;
    private ExoPlayer currentPlayer;
    /**
     * Bound to the main looper, so the loop runnable runs on the UI thread together with the
     * scroll and attach callbacks.
     */
    private Handler handler;
    private Runnable loopRunnable;
    private Article currentShort;

    public BoxHomeVneGOEVNE(Context context,
                         ArrayList<Article> list,
                         int positionBox,
                         CallBackPodcast callBackPodcast) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.box_home_vnego_evne,  this);
        this.setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle = list;
        this.callBackPodcast = callBackPodcast;
        this.positionBox = positionBox;
        isNightMode = ConfigUtils.isNightMode(context);
        viewMain = this.findViewById(R.id.view_main);
        this.rcvShorts = this.findViewById(R.id.rcv_shorts);
        this.lineTop = this.findViewById(R.id.line_top);
        this.lineBottom = this.findViewById(R.id.line_bottom);
        this.loadding = this.findViewById(R.id.loadding);
        this.logo_vnego = this.findViewById(R.id.logo_vnego);
        handler = new Handler(Looper.getMainLooper());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rcvShorts.setLayoutManager(linearLayoutManager);
        // Snapping to START aligns one item with the leading edge, and that item is the one
        // findFirstCompletelyVisibleItemPosition reports once scrolling stops.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(rcvShorts);
        rcvShorts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Kept inside the anonymous listener, so it survives between scroll events; -1 means
            // nothing has played yet.
            private int lastPlayedPosition = -1;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisiblePosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
                    LogUtils.error("onScrollStateChanged", "firstVisiblePosition: " + firstVisiblePosition);
                    if (firstVisiblePosition != RecyclerView.NO_POSITION && adapterShorts != null) {
                        // Example: item 0 was playing and the snap lands on 2, so item 0 is
                        // stopped, the loop is cancelled and item 2 plays. Landing on the same
                        // item again only repeats the play call.
                        if (lastPlayedPosition != -1 && lastPlayedPosition != firstVisiblePosition) {
                            adapterShorts.stopVideoAtPosition(lastPlayedPosition);
                            stopCurrentVideo();
                        }
                        adapterShorts.playVideoAtPosition(firstVisiblePosition);
                        lastPlayedPosition = firstVisiblePosition;
                    }
                } else {
                    // Any dragging or settling state stops the looping video at once, so nothing
                    // plays while the list is moving.
                    stopCurrentVideo();
                }
            }
        });
        // Starts with no margins; the box_video config below may add top and bottom margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            String json = DynamicConfig.getBoxAppConfig(getContext());
            ArrayList<BoxHomeConfig> lists = null;
            if (json != null) {
                // A null config leaves lists null, so no margins are applied and the divider
                // visibility stays as inflated. The loop does not break, so a later box_video
                // entry overrides an earlier one.
                BoxHomeConfig[] list1 = AppUtils.GSON.fromJson(json, BoxHomeConfig[].class);
                lists = new ArrayList<>();
                lists.addAll(Arrays.asList(list1));
            }
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                   if(lists.get(i).type.equals("box_video")){
                       if(lists.get(i).top) {
                           // The margin is 12 passed through AppUtils.px2dp, and it is applied
                           // only when the config flag is true.
                           lp.topMargin = AppUtils.px2dp(12);
                       }
                       if (lists.get(i).bottom) {
                           lp.bottomMargin = AppUtils.px2dp(12);
                       }
                       lineBottom.setVisibility(lists.get(i).bottom_line?VISIBLE:GONE);
                       lineTop.setVisibility(lists.get(i).top_line?VISIBLE:GONE);
                   }
                }
            }
        viewMain.setLayoutParams(lp);

        // The event is posted sticky, so an EventBus subscriber that registers after the tap still
        // receives it.
        logo_vnego.setOnClickListener(v -> EventBus.getDefault()
                .postSticky(new EventBusOpenPageTab<>(
                        "EVnEActivityMain.class",
                        1236, false)
                ));
        setId(403);
        setTag(BoxHomeVneGOEVNE.this);
        // Because loadData runs here, isLoaded is already true before any later load() call.
        loadData();
    }


    @Override
    public void clickDownload() {

    }

    /**
     * Each animation frame writes the new height back through setLayoutParams, which requests a
     * relayout. The decelerate interpolator over 250 ms makes the change slow down near the
     * target.
     */
    private void animateItemHeight(View view, int from, int to) {
        ValueAnimator anim = ValueAnimator.ofInt(from, to);
        anim.setDuration(250); // 250ms
        anim.setInterpolator(new android.view.animation.DecelerateInterpolator());
        anim.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = value;
            view.setLayoutParams(params);
        });
        anim.start();
    }

    /**
     * Stops whatever was playing first, so only one player is tracked at a time. After that, the
     * runnable seeks to 0 and plays again every 2000 ms, whatever the clip length. A 10-second
     * clip therefore shows only its first two seconds over and over.
     */
    private void playVideoLoop(Article article, ExoPlayer player) {
        stopCurrentVideo();
        currentPlayer = player;
        currentShort = article;
        player.seekTo(0);
        player.play();

        loopRunnable = new Runnable() {
            @Override
            public void run() {
                // stopCurrentVideo nulls currentPlayer, so an already queued tick finds null and
                // stops re-posting itself.
                if (currentPlayer != null) {
                    currentPlayer.seekTo(0);
                    currentPlayer.play();
                    handler.postDelayed(this, 2000);
                }
            }
        };
        handler.postDelayed(loopRunnable, 2000);
    }

    /**
     * Removes the pending runnable before pausing, so a queued tick cannot restart the player. The
     * player is only paused and dropped from this box, not released.
     */
    private void stopCurrentVideo() {
        if (loopRunnable != null) {
            handler.removeCallbacks(loopRunnable);
            loopRunnable = null;
        }
        if (currentPlayer != null) {
            currentPlayer.pause();
            currentPlayer = null;
        }
        currentShort = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On reattach, resumes the first fully visible item. If data has not loaded yet,
        // adapterShorts is null and nothing plays.
        if (adapterShorts != null && rcvShorts.getLayoutManager() instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) rcvShorts.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (position != RecyclerView.NO_POSITION) {
                adapterShorts.playVideoAtPosition(position);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the handler loop and pauses before the view leaves the window, so no ticks keep
        // restarting a player off screen.
        stopCurrentVideo();
        super.onDetachedFromWindow();
    }

    @Override
    public void onResetPodcast(Article articles) {

    }

    @Override
    public void clickDeletePodcast(Article article, int position) {

    }

    @Override
    public void clickItems(Article articles, int position) {
        // Rapid repeat taps are dropped before any navigation or tracking happens.
        if (AppUtils.isDoubleTap()) {
            return;
        }
        // The cast requires the box to be created with a BaseActivity context; any other context
        // throws ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) getContext();
        if (!AppUtils.isNetworkAvailable(getContext())) {
            AppMessageUtils.showAlertMessage(baseActivity,
                    getContext().getString(R.string.message_no_internet),
                    "internet_warning",
                    "snackbar_type_warning", true);

            return;
        }
        // This branch opens the detail screen when no podcast is current, or when the tapped
        // article's id matches the one currently playing.
        if (baseActivity.getCurrentPodcast() == null || articles.articleId == baseActivity.getCurrentPodcast().articleId) {
            // The whole article travels to the detail screen as a Gson JSON string extra.
            String dataString = AppUtils.GSON.toJson(articles);
            Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
            intent.putExtra("45_screen", "podcast");
            intent.putExtra("5_extra_articles", dataString);
            intent.putExtra("38_extra_is_play", true);
            // The campaign extra is added only when both the podcast and its vn_campaign are
            // present.
            if (articles.podcast != null) {
                if (articles.podcast.vn_campaign != null) {
                    intent.putExtra("57_vn_source_detail", articles.podcast.vn_campaign);
                }
            }
            ((Activity) getContext()).startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);
            // Tracking uses a 1-based slot: position 0 is reported as "Item-1".
            VnExpress.trackingScreenDetailPodcast(getContext(), articles, null, "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), "Box-evneGO", "Item-" + (position + 1));
            return;
        }


        onResetPodcast(articles);


        // This path runs when a different podcast is current. It sets the podcast state, sends
        // "podcastPlay" and then "podcastStart", and marks playback as started by the user from a
        // list rather than as autoplay.
        PodcastUtils.setPodcastState(getContext(), true);
        String trackingItemName = "podcastPlay";
        VnExpress.trackingPlayEventPodcast(getContext(), articles, "Category", "", "", "" + PodcastUtils.getItemEmbed(articles.podcast.screen), trackingItemName);

        VnExpress.trackingPlayEventPodcast(getContext(), articles, "Category", "", "", "" + PodcastUtils.getItemEmbed(articles.podcast.screen), "podcastStart");
        PodcastUtils.isAutoPlay = false;
        PodcastUtils.isPlayFromList = true;
    }

    @Override
    public void clickViewMore(Category cate) {

    }


    @Override
    public void clickItemsShorts(Article articles, int position) {

    }

    @Override
    public void load(RecyclerView view, Object objectMix) {
        // The constructor has already called loadData, so in practice this only refreshes the
        // theme.
        if (!isLoaded) {
            loadData();
        }
        this.refreshTheme();
    }

    @Override
    public void setChangeAdapter(Article articles, boolean isPlay) {

    }

    @Override
    public void clickItemsNew(Article Article, String campaign, int position) {

    }

    public void loadAdapter(){
        try {
            // Later calls just refresh the existing adapter. The first call creates one only when
            // shorts were found, so with no shorts rcvShorts stays without an adapter and the
            // loading view stays up.
            if (this.adapterShorts != null) {
                this.adapterShorts.notifyDataSetChanged();
            } else {
                if (this.articlesShorts != null && this.articlesShorts.size() > 0) {
                    // The play listener routes every adapter play request into playVideoLoop,
                    // which keeps playback state in this box.
                    this.adapterShorts = new PodcastAdapterNew(getContext(), articlesShorts,
                            null, callBackPodcast, new OnVideoPlayListener() {
                        @Override
                        public void onPlay(Article article, ExoPlayer player) {
                           playVideoLoop(article,player);
                        }
                    });
                    this.adapterShorts.setRecyclerView(rcvShorts);
                    this.adapterShorts.setFromSource("video_box_home");
                    rcvShorts.setAdapter(this.adapterShorts);
                }
            }
            // The fade runs 500 ms later and only when an adapter exists and the host list is
            // non-empty. The view is set to GONE when the animation ends, so it stops taking space
            // after fading.
            if (loadding.getVisibility() != View.GONE) {
                if (adapterShorts != null) {
                    if (listArticle != null && listArticle.size() > 0) {
                        loadding.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                                fadeOut.setDuration(300);
                                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        loadding.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                loadding.startAnimation(fadeOut);
                            }
                        }, 500);
                    }
                }
            }
            // Requests playback of item 0 after 1000 ms whether or not an adapter was built,
            // giving the RecyclerView time to lay out its first holders. Item 0 is also what the
            // snap helper aligns first.
            rcvShorts.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.error("onScrollStateChanged", "first video position: " + 0 + ", adapterShorts :" + (adapterShorts != null));
                    if (adapterShorts != null) {
                        adapterShorts.playVideoAtPosition(0);
                    }
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        isLoaded = true;
        // Requests 50 articles from offset 0 for the given id; all filtering happens in the
        // callback below.
        ApiAdapter.getArticlesBuildTopRule1(getContext(), 1006583, 50, 0, true, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] response, String errorMsg) throws Exception {
                if (response != null && response.length > 0) {
                    articleLoop:
                    for (Article articles : response) {
                        // With a null or empty host list, no response article passes this check,
                        // so articlesShorts stays null.
                        if (listArticle != null && listArticle.size() > 0) {
                            // Checks the first min(positionBox + 2, size) host entries. Example:
                            // positionBox 3 with 10 host items checks indices 0 to 4; with only 4
                            // host items it checks all 4.
                            int size = listArticle.size() > positionBox + 2? positionBox + 2 : listArticle.size();
                            // Skip articles already shown near this box in the main list
                            boolean isDuplicate = false;
                            for (int i = 0; i < size; i++) {
                                if (listArticle.get(i).articleId == articles.articleId) {
                                    isDuplicate = true;
                                    break;
                                }
                            }
                            if (!isDuplicate) {
                                if (articlesShorts == null) {
                                    articlesShorts = new ArrayList<>();
                                }
                                // Replaces the article's category with a VneGO sub-category when
                                // one maps from originalCate; otherwise it is left as is.
                                Category cateSub = PodcastUtils.getCategorySubVneGO(getContext(), articles.originalCate);
                                if (cateSub != null) {
                                    articles.category = cateSub;
                                }
                                Video video = articles.getVideoAutoPlay();
                                // Accepts only vodcasts whose autoplay video is square. Each one
                                // gets its slot index as position and a CellTag of 550, which
                                // updateNumberLike later relies on.
                                if (articles.vodcast != null && video != null) {
                                    if (video.is1x1()) {
                                        if (articlesShorts.size() < 7) {
                                            articles.position = articlesShorts.size();
                                            CellTag cellTag = new CellTag(550);
                                            articles.cellTag = cellTag;
                                            articlesShorts.add(articles);
                                        }
                                    }
                                }
                                // Stops scanning once the seventh short is added, at index 6, so
                                // size reaches 7.
                                if (articlesShorts.size() >= 7) {
                                    break articleLoop;
                                }
                            }
                        }
                    }
                }
                // Runs before loadAdapter; its counts are applied later, in its own callback,
                // through setChangeData.
                updateNumberLike();
                loadAdapter();
            }
        });
    }


    public void refreshTheme() {
        try {
            // Read again on each call, so a theme switch made after construction is picked up;
            // this local shadows the field.
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            lineTop.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            lineBottom.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            //Master style
            SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                    isNightMode ? "ColorDarkTokens" : "ColorLightTokens",
                    "text.regular-lighter.$value");
            //Master style
            String surface100Color = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(),
                    isNightMode ? "ColorDarkTokens" : "ColorLightTokens",
                    "surface.100.$value");
            // Colors of three characters or fewer are skipped. A malformed value makes
            // Color.parseColor throw, and the catch below handles it.
            if (surface100Color != null && surface100Color.trim().length() > 3) {

                viewMain.setBackgroundColor(Color.parseColor(surface100Color));
            }
            logo_vnego.setImageResource(isNightMode?R.drawable.logo_vnego_darkmode:R.drawable.logo_vnego_new);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Affects only later duplicate checks and the loading-fade condition; the shorts already
     * loaded are not filtered again.
     */
    public void setListArticle(ArrayList<Article> list) {
        this.listArticle = list;
    }


    /**
     * Builds a comma list of "id-type" pairs for shorts whose cellTag is not 538. Example: 4001234
     * of type 0 and 4005678 of type 1 give "4001234-0,4005678-1". Every short from loadData
     * carries CellTag 550, so all of them are included.
     */
    public void updateNumberLike() {
        try {
            if (this.articlesShorts != null && this.articlesShorts.size() > 0) {
                String ids = "";
                for (Article article : this.articlesShorts) {
                    if (article.cellTag != null && article.cellTag.id != 538) {
                        if (ids.equals("")) {
                            ids = ids + article.articleId + "-" + article.articleType;
                        } else {
                            ids = ids + "," + article.articleId + "-" + article.articleType;
                        }
                    }
                }
                // No request is sent when no id qualified.
                if (ids.trim().length() > 0) {
                    ApiAdapter.getListNumberReactionPageview(getContext(), ids, new Callback<String>() {
                        @Override
                        public void onResponse(String response, String errorMsg) throws Exception {
                            // Responses of ten characters or fewer are ignored, and the existing
                            // counts stay as they are.
                            if (response != null && response.trim().length() > 10) {
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(response);
                                    Iterator<String> iterator = jsonObject.keys();
                                    while (iterator.hasNext()) {
                                        String subKey = iterator.next();
                                        // Only keys of exactly seven numeric characters are
                                        // matched against the shorts, and a count is stored only
                                        // when its value is numeric too.
                                        if (subKey.trim().length() == 7 && AppUtils.isValidNumber(subKey)) {
                                            for (Article article : articlesShorts) {
                                                if (article.articleId == Integer.valueOf(subKey)) {
                                                    String countReaction = jsonObject.getString(subKey);
                                                    if (countReaction != null && countReaction.trim().length() > 0 && AppUtils.isValidNumber(countReaction)) {
                                                        article.count_like = Integer.valueOf(countReaction);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (adapterShorts != null) {
                                        // The updated list goes to the adapter once, after all
                                        // keys are processed, rather than per article.
                                        adapterShorts.setChangeData(articlesShorts);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
