/*
 * Shows a compact player bar for the current podcast or audio summary. It lets the user pause or
 * resume playback, close the player, open the playlist, or tap through to the detail screen. The
 * host activity injects an AudioPlayer through setAudioPlayer and feeds the shown episode through
 * setDataPodcastMini. Most screen and playback state lives on the hosting BaseActivity (current
 * podcast, audio player, video player), which this view reads by casting its context. State
 * changes are broadcast to other screens as sticky EventBus events, each addressed to a screen by
 * a class-name string. Theme depends on typeMiniPlayer, which refreshTheme reads, so the type must
 * be set before the next refreshTheme or showMiniPlayer call to take effect.
 */
package fpt.vnexpress.core.podcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusClickMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusCloseCommentDetail;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.model.eventbus.EventBusPlayPausePodcastMiniPlayer;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.podcast.service.AudioPodcastService;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TimeUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.ViewUtils;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * A LinearLayout that holds one inflated podcast_mini_player layout and wires its buttons to the
 * host BaseActivity's audio state, so it must be placed in a BaseActivity for the click handlers
 * to work.
 */
public class PodcastsMiniPlayer extends LinearLayout {

    // region variables"
    private boolean isCreated = false;

    /**
     * Default mode: colors follow the app's night-mode setting and the standard design tokens.
     */
    public static String TYPE_STANDARD = "type_mini_standard";
    /**
     * Compared by equals against typeMiniPlayer; in this mode the bar always uses dark "evisual"
     * tokens, whatever the night-mode setting.
     */
    public static String TYPE_VNEGO = "type_mini_vnego";
    /**
     * Filled, if at all, by the playlist callback in checkNextPodcast with the entry that follows
     * the current podcast.
     */
    private Article articleNext;
    private String typeMiniPlayer, screenName;
    /**
     * Set by the play button to match the action just taken; the button itself decides what to do
     * from audioPlayer.isPlaying(), not from this flag.
     */
    private boolean isPlaying = true;
    private float alpha = 1;
    /**
     * Set by setDataPodcastMini; decides whether a tap opens the fast-news summary or the podcast
     * detail screen, and whether showMiniPlayer shows the playlist button.
     */
    private Article article;
    private FrameLayout mainMiniPlayer;

    private ComponentButtonTouch view_play, iconClose, view_play_list;
    private ImageView thumbnail, dividerVerticle;
    private TextView title, showName, timeTotal, timeProgress, spaceTime;
    /**
     * Injected through setAudioPlayer; while it is null, the play button does nothing and
     * closeMiniPlayer skips all audio teardown.
     */
    private AudioPlayer audioPlayer;
    // endregion

    public PodcastsMiniPlayer(Context context) {
        // Chains down to the three-argument constructor, which already runs init; this second init
        // call returns at once because isCreated is already true.
        this(context, null);
        init();
    }

    public PodcastsMiniPlayer(Context context, AttributeSet attrs) {
        // As above, init has already run in the three-argument constructor, so this call is a
        // no-op.
        this(context, attrs, 0);
        init();
    }

    public PodcastsMiniPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates the layout, binds the child views, shows the pause icon on the assumption that
     * audio is playing, applies the theme, and attaches the four click listeners.
     */
    private void init() {
        if (!isCreated) {
            isCreated = true;
            // With a null root the inflated view has no layout params, so addView supplies
            // full-width, wrap-content params explicitly.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.podcast_mini_player, null);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            mainMiniPlayer = findViewById(R.id.main_mini_player);
            view_play = findViewById(R.id.view_play);
            thumbnail = findViewById(R.id.thumbnail);
            iconClose = findViewById(R.id.icon_close);
            timeTotal = findViewById(R.id.time_total);
            spaceTime = findViewById(R.id.space_time);
            timeProgress = findViewById(R.id.time_progress);
            title = findViewById(R.id.title);
            showName = findViewById(R.id.show_name);
            view_play_list = findViewById(R.id.view_play_list);
            dividerVerticle = findViewById(R.id.divider_verticle);

            // Preloads the artwork of whatever podcast the host activity reports as current; with
            // any other context the thumbnail stays empty until resetThumbnail is called.
            if (getContext() instanceof BaseActivity) {
                resetThumbnail(((BaseActivity) getContext()).getCurrentPodcast());
            }

            view_play.setButtonIcon(R.drawable.cpn_ic_mini_pause);
            view_play_list.setButtonIcon(R.drawable.ic_list_podcast_9f9f9f);
            iconClose.setButtonIcon(R.drawable.cpn_ic_close);

            // At construction typeMiniPlayer is still null, so this always applies the standard
            // theme; a later showMiniPlayer re-runs it after setTypeMiniPlayer.
            refreshTheme();

            isPlaying = true;

            iconClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMiniPlayer();
                }
            });

            view_play.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Drops a second tap that arrives too soon after the first, so one double tap
                    // cannot pause and then immediately resume.
                    if (AppUtils.isDoubleTap()) {
                        return;
                    }

                    if (audioPlayer != null) {

                        // The branch is chosen from the player's real state, so the button does
                        // the right thing even if the icon was out of date.
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            isPlaying = false;
                            audioPlayer.pause();
                            view_play.setButtonIcon(R.drawable.ic_mini_play_primary);
                            // The play icon is tinted with the accent token for the current type:
                            // the evisual accent for VnEGO, the strong icon accent otherwise.
                            if (typeMiniPlayer != null && typeMiniPlayer.equals(TYPE_VNEGO)) {
                                SystemDesignUtils.setColorIcon(getContext(), view_play.getImgButton(), "ColorDarkTokens", "ColorLightTokens", "component.evisual.element.accent.$value");
                            } else {
                                SystemDesignUtils.setColorIcon(getContext(), view_play.getImgButton(), "ColorDarkTokens", "ColorLightTokens", "icon.fill.accent.strong.$value");
                            }
                            // Tells the listed screens that playback paused, so their own controls
                            // can follow.
                            playOrPausePodcast(false);
                        } else {
                            isPlaying = true;
                            audioPlayer.play();
                            view_play.setButtonIcon(R.drawable.cpn_ic_mini_pause);
                            // Re-applying size and component data restyles the button after the
                            // icon swap, matching what setIconPlay does in the playing state.
                            view_play.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                            view_play.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, (typeMiniPlayer != null && typeMiniPlayer.equals(TYPE_VNEGO)));
                            playOrPausePodcast(true);

                            // Pause a video that is playing with sound while the podcast resumes
                            if (((BaseActivity) getContext()).getVideoPlayer() != null && ((BaseActivity) getContext()).getVideoPlayer().isPlaying()) {
                                // For the home-screen video box, mute is read from isMuteBoxVideo
                                // rather than isMute; in both cases only an unmuted video is
                                // paused and its play button reset.
                                if (!((BaseActivity) getContext()).getVideoPlayer().getPlayBoxVideoHome()) {
                                    if (!((BaseActivity) getContext()).getVideoPlayer().isMute()) {
                                        ((BaseActivity) getContext()).getVideoPlayer().pause();
                                        ((BaseActivity) getContext()).getVideoPlayer().getVideoController().getPlayButton().setImageDrawable(getContext().getDrawable(R.drawable.ic_media_play_large));
                                    }
                                } else {
                                    if (!((BaseActivity) getContext()).getVideoPlayer().isMuteBoxVideo()) {
                                        ((BaseActivity) getContext()).getVideoPlayer().pause();
                                        ((BaseActivity) getContext()).getVideoPlayer().getVideoController().getPlayButton().setImageDrawable(getContext().getDrawable(R.drawable.ic_media_play_large));
                                    }
                                }
                            }
                        }
                    }
                }
            });

            // Clears any animation left attached to the container before the click listener is
            // set.
            mainMiniPlayer.setAnimation(null);
            mainMiniPlayer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Summary articles route to the fast-news category; any other article, or a
                    // null article, goes through goToPobcastDetail.
                    if (article != null && article.isSummaryArticle()) {
                        goToMainSummary();
                    } else {
                        goToPobcastDetail();
                    }
                }
            });

            view_play_list.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityPlaylist(getContext()));
                    // The "MiniPlayer" source extra is added when there is no current podcast, or
                    // when a player exists but is paused. Example: current podcast set and player
                    // null gives no extra; current podcast set and player paused gives the extra.
                    if (((BaseActivity) getContext()).getCurrentPodcast() == null || (((BaseActivity) getContext()).getAudioPlayer() != null && !((BaseActivity) getContext()).getAudioPlayer().isPlaying())) {
                        intent.putExtra("35_extra_source", "MiniPlayer");
                    }
                    ((BaseActivity) getContext()).startActivity(intent);
                    ((BaseActivity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
    }

    /**
     * If the detail screen is already showing, a sticky event carrying this view's article asks it
     * to update in place. Otherwise a new detail activity is started with the host's current
     * podcast (not this.article) serialized to JSON.
     */
    private void openDetailPodcast() {
        if (BaseActivity.getScreenName() != null && BaseActivity.getScreenName().equals("podcast_detail")) {
            EventBus.getDefault().postSticky(new EventBusClickMiniPlayer<>("PodcastDetailActivity.class", article));
        } else {
            String stringExtra = AppUtils.GSON.toJson(((BaseActivity) getContext()).getCurrentPodcast());
            Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            intent.putExtra("5_extra_articles", stringExtra);
            intent.putExtra("57_vn_source_detail", "Box-MiniPlayer");
            ((Activity) this.getContext()).startActivity(intent);
        }
    }

    //tracking
    private SeekBar.OnSeekBarChangeListener seekbarListener() {
        return new SeekBar.OnSeekBarChangeListener() {
            int start = 0;
            int end = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    if (fromUser && ((BaseActivity) getContext()).getAudioPlayer() != null) {
                        if (start != 0 && end != 0) {
                            String item_embed_autoplay = PodcastUtils.isAutoPlay ? PodcastUtils.item_embed_autoplay :
                                    PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : "");
                            if (start < progress) {
                                VnExpress.trackingPlayEventPodcast(getContext(), article, "Article", "" + start, "" + progress, item_embed_autoplay, "podcastSeekingNext");
                                start = 0;
                                end = 0;
                            } else {
                                VnExpress.trackingPlayEventPodcast(getContext(), article, "Article", "" + start, "" + progress, item_embed_autoplay, "podcastSeekingBack");
                                start = 0;
                                end = 0;
                            }
                        } else if (start != 0 && end == 0) {
                            String item_embed_autoplay = PodcastUtils.isAutoPlay ? PodcastUtils.item_embed_autoplay :
                                    PodcastUtils.getItemEmbed(article.podcast != null ? article.podcast.screen : "");
                            if (start < progress) {
                                VnExpress.trackingPlayEventPodcast(getContext(), article, "Article", "" + start, "" + progress, item_embed_autoplay, "podcastSeekingNext");
                                start = 0;
                                end = 0;
                            } else {
                                VnExpress.trackingPlayEventPodcast(getContext(), article, "Article", "" + start, "" + progress, item_embed_autoplay, "podcastSeekingBack");
                                start = 0;
                                end = 0;
                            }
                        }
                        if (((BaseActivity) getContext()).getAudioPlayer() != null) {
                            ((BaseActivity) getContext()).getAudioPlayer().seek(progress * 1000);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (((BaseActivity) getContext()).getAudioPlayer() != null) {
                    start = (int) ((BaseActivity) getContext()).getAudioPlayer().getCurrentPosition() / 1000;
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (((BaseActivity) getContext()).getAudioPlayer() != null) {
                    end = (int) ((BaseActivity) getContext()).getAudioPlayer().getCurrentPosition() / 1000;
                }
            }
        };
    }

    /**
     * Resets articleNext, then asks PodcastUtils for the auto-next playlist; the callback finds
     * the current podcast by articleId and stores the entry after it. The returned value is
     * whatever articleNext holds when getListPodcastPlaylistAutoNext returns. Example: playlist
     * [A, B, C] with current B sets C; with current C or an unknown id it stays null.
     */
    public boolean checkNextPodcast() {
        try {
            articleNext = null;

            PodcastUtils.getListPodcastPlaylistAutoNext(getContext(), new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> result, String status) throws Exception {
                    if (result != null && result.size() > 0 && ((BaseActivity) getContext()).getCurrentPodcast() != null) {
                        for (int i = 0; i < result.size(); i++) {
                            if (((BaseActivity) getContext()).getCurrentPodcast().articleId == result.get(i).articleId) {
                                // The last entry has no successor, so a match there leaves
                                // articleNext null; break stops at the first match that has one.
                                if (i < result.size() - 1) {
                                    articleNext = result.get(i + 1);
                                    break;
                                }
                            }
                        }
                    }
                }
            });

            if (articleNext != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Tears down playback in order: clear the host's current podcast, destroy audio, stop the
     * podcast service, then stop and release the injected player. It then hides this bar and posts
     * a sticky hide event to each listed screen.
     */
    public void closeMiniPlayer() {
        try {
            // Audio teardown is tied to the injected player; hiding and broadcasting still happen
            // when it is null.
            if (audioPlayer != null) {
                ((BaseActivity) getContext()).setCurrentPodcast(null);
                ((BaseActivity) getContext()).destroyAudio();
                ((BaseActivity) getContext()).stopServicePodcast();
                audioPlayer.pauseStopServide();
                audioPlayer.release();
            }
            hideMiniPlayer();
            // Sticky posts are kept by EventBus and delivered to subscribers that register later,
            // so a screen opened after the close still receives its hide request.
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityMain.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityLogin.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityRegister.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("CategoryActivity.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityPostMail.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityArticleDetail.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityCommentDetail.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityArticleDetailVideo.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("SubFolderActivity.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivitySearch.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityReadArticle.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityBookmark.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("PodcastActivity.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("PodcastDetailActivity.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("AccountEditActivity.class", true));
            EventBus.getDefault().postSticky(new EventBusHidePodcastMiniPlayer<>("ActivityAutoPlay.class", true));
        } catch (Exception e) {
        }
    }

    /**
     * Formats seconds as "mm:ss", an hour or more counting in the minutes, so 3725 seconds shows
     * "62:05". Negative input gives negative parts.
     */
    public String getEpisodeTime(int currentPositioninSeconds) {
        try {
            long minutes = currentPositioninSeconds / 60;
            long seconds = currentPositioninSeconds % 60;
            // Zero padding is added only below 10. Example: 65 seconds gives minutes 1 and seconds
            // 5, so "01" and "05" make "01:05"; 600 seconds gives "10:00".
            String minutesText = minutes < 10 ? "0" + minutes : (minutes + "");
            String secondsText = seconds < 10 ? "0" + seconds : (seconds + "");
            return minutesText + ":" + secondsText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Exposes the play button's ImageView so callers can change or tint its icon directly.
     */
    public ImageView getIconPlay() {
        return view_play.getImgButton();
    }

    /**
     * Opens the fast-news category. Inside ActivityMain this is done with a sticky event; any
     * other activity puts the category in its result intent and finishes, returning it to whatever
     * started that activity.
     */
    public void goToMainSummary() {
        try {
            // The host is recognized by its simple class name, so renaming that activity class
            // changes which branch runs.
            if (((Activity) getContext()).getClass().getSimpleName().equals("ActivityMain")) {
                EventBus.getDefault().postSticky(new EventBusOpenCategory<>("ActivityMain.class", Category.newCate(Category.C_FASTNEWS, "\u0110\u1ecdc nhanh"), null));
            } else {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("6_extra_category", Category.newCate(Category.C_FASTNEWS, "\u0110\u1ecdc nhanh"));
                ((Activity) getContext()).setResult(Activity.RESULT_OK, returnIntent);
                ((Activity) getContext()).finish();
                ((Activity) getContext()).overridePendingTransition(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline, the detail screen opens only if a downloaded file matches article.podcast.path;
     * otherwise a warning snackbar is shown. Online, an open comment-detail screen is closed first
     * instead of opening detail. In both online cases the open-from-mini-player flag is set and a
     * screen view is tracked.
     */
    public void goToPobcastDetail() {
        try {
            if (!AppUtils.isNetworkAvailable(getContext())) {
                if (PodcastUtils.isFileExisted(PodcastUtils.getListFiles(), article.podcast != null ? article.podcast.path : "")) {
                    openDetailPodcast();
                } else {
                    AppMessageUtils.showAlertMessage((Activity) getContext(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                }
            } else {
                // This closes comment detail and resets the shared flag, but does not open podcast
                // detail in the same tap.
                if (BaseActivity.isOpenedCommentDetail) {
                    EventBus.getDefault().postSticky(new EventBusCloseCommentDetail<>("ActivityCommentDetail.class", true));
                    BaseActivity.isOpenedCommentDetail = false;
                } else {
                    openDetailPodcast();
                }

                // Set only on the online path; the offline path that opens detail leaves this flag
                // untouched.
                PodcastUtils.isOpenFromMiniAudio = true;
                VnExpress.trackingScreenDetailPodcast(this.getContext(), ((BaseActivity) this.getContext()).getCurrentPodcast(), null, "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), "Box-MiniPlayer", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while visible, so repeated calls do nothing. The view is set to GONE first and
     * then given the slide-down animation.
     */
    public void hideMiniPlayer() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_down);
            // Without fill-after, the view does not keep the animation's final transform once the
            // animation ends.
            slideDown.setFillAfter(false);
            slideDown.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(slideDown);
        }
    }

    /**
     * Runs only when auto-next is enabled. The current podcast is located by articleId in the
     * auto-next playlist and the following entry becomes current. That entry is handed to the
     * podcast service and the player, and every listed screen is told. If the current podcast is
     * last or absent, nothing changes.
     */
    public void nextPodcast() {
        if (PodcastUtils.isAutoNext(getContext())) {
            PodcastUtils.getListPodcastPlaylistAutoNext(getContext(), new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> result, String status) throws Exception {
                    if (result != null && result.size() > 0 && ((BaseActivity) getContext()).getCurrentPodcast() != null) {
                        for (int i = 0; i < result.size(); i++) {
                            if (((BaseActivity) getContext()).getCurrentPodcast().articleId == result.get(i).articleId) {
                                if (i < result.size() - 1) {
                                    ((BaseActivity) getContext()).setCurrentPodcast(result.get(i + 1));
                                    String stringExtra = AppUtils.GSON.toJson(result.get(i + 1));
                                    // The next article goes to the service as JSON under the same
                                    // extra key that openDetailPodcast uses for the detail screen.
                                    Intent intent = new Intent(getContext(), AudioPodcastService.class);
                                    intent.putExtra("5_extra_articles", stringExtra);
                                    ((BaseActivity) getContext()).startService(intent);
                                    ((BaseActivity) getContext()).getAudioPlayer().resetPodcast((BaseActivity) getContext(), result.get(i + 1), true);

                                    // Each sticky event names one screen, so a screen created
                                    // later still picks up the change when it registers.
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityMain.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("SubFolderActivity.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("PodcastDetailActivity.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("PodcastActivity.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("PlayListPodcastActivity.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityBookmark.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityReadArticle.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityRegister.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivitySearch.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("SortCateActivity.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("AppSettingActivity.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("AccountSettingActivity.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityCommentDetail.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("NotificationActivity.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityLogin.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityArticleDetail.class", true));
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("AccountEditActivity.class", true));
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public void openLoadding() {
        SpinKitView spinkit = new SpinKitView(getContext());

        spinkit.setColor(VnExpress.DEFAULT_COLOR);
        spinkit.setIndeterminate(true);
        spinkit.setIndeterminateDrawable(SpriteFactory.create(Style.CIRCLE));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(AppUtils.px2dp(28), AppUtils.px2dp(28));
        layoutParams.gravity = Gravity.CENTER;
    }

    /**
     * Sticky play/pause broadcast to the five listed screens, with isPlay true after resume and
     * false after pause.
     */
    public void playOrPausePodcast(boolean isPlay) {
        try {
            EventBus.getDefault().postSticky(new EventBusPlayPausePodcastMiniPlayer<>("PodcastActivity.class", isPlay));
            EventBus.getDefault().postSticky(new EventBusPlayPausePodcastMiniPlayer<>("ActivityMain.class", isPlay));
            EventBus.getDefault().postSticky(new EventBusPlayPausePodcastMiniPlayer<>("PodcastDetailActivity.class", isPlay));
            EventBus.getDefault().postSticky(new EventBusPlayPausePodcastMiniPlayer<>("ActivityArticleDetail.class", isPlay));
            EventBus.getDefault().postSticky(new EventBusPlayPausePodcastMiniPlayer<>("ActivityBookmark.class", isPlay));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives all three buttons medium, standard styling, with the VnEGO flag set according to
     * typeMiniPlayer. VnEGO then applies fixed dark colors through setThemeVneGO. The standard
     * theme picks dark or light tokens from night mode for the background, title and time labels,
     * plus text-style tokens. A parsing error in any step is caught and printed, leaving the theme
     * partly applied.
     */
    public void refreshTheme() {
        try {
            if (typeMiniPlayer != null && typeMiniPlayer.equals(TYPE_VNEGO)) {
                view_play.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                view_play.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, true);
                view_play_list.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                view_play_list.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, true);
                iconClose.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                iconClose.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, true);
                setThemeVneGO();
            } else {
                view_play.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                view_play.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, false);
                view_play_list.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                view_play_list.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, false);
                iconClose.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                iconClose.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, false);
                // Night mode selects the dark token set, otherwise the light one; only the
                // standard theme reads this setting.
                boolean isNightMode = ConfigUtils.isNightMode(getContext());
                String THEME = isNightMode ? "ColorDarkTokens" : "ColorLightTokens";
                String styleColor = "surface.200.$value";
                String backcolor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), THEME, styleColor);
                ViewUtils.setColorBackgoundDrawable(getContext(), mainMiniPlayer, backcolor, 12);
                // The regular text color is applied only when one is configured; otherwise title
                // and progress keep their layout colors.
                if (SystemDesignUtils.getColorTextRegular() != null && !SystemDesignUtils.getColorTextRegular().equals("")) {
                    title.setTextColor(Color.parseColor(SystemDesignUtils.getColorTextRegular()));
                    timeProgress.setTextColor(Color.parseColor(SystemDesignUtils.getColorTextRegular()));
                }
                if (!SystemDesignUtils.getColorTextSubdued().equals("")) {
                    timeTotal.setTextColor(Color.parseColor(SystemDesignUtils.getColorTextSubdued()));
                }

                // Typography comes from the text-style tokens: one style for the title, and one
                // shared numeric style for both time labels.
                SystemDesignUtils.setStyleTextView(getContext(), title, "TextStylesTokens", "article.title.secondary.bold.xs.$value");
                SystemDesignUtils.setStyleMultiTextView(getContext(), timeTotal, timeProgress, "TextStylesTokens", "numeric.bold.sm.$value");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null article does nothing. The thumbnail URL is built on the calling thread, and the Glide
     * load runs on the UI thread via runOnUiThread, which runs at once if the caller is already on
     * it. Non-BaseActivity contexts load nothing.
     */
    public void resetThumbnail(Article ariticle) {
        if (ariticle == null) {
            return;
        }
        try {
            String url = ImageResize.SQUARE.getThumbnailUrl(ariticle.thumbnail_url2, getContext());
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.
                                with((BaseActivity) getContext()).
                                load(url).
                                apply(new RequestOptions().
                                        dontTransform().
                                        dontAnimate().
                                        error(R.drawable.bg_article_default_no_image).
                                        skipMemoryCache(false).
                                        diskCacheStrategy(DiskCacheStrategy.ALL).
                                        transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(12))).
                                        format(DecodeFormat.PREFER_RGB_565)).into(thumbnail);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * A null article is ignored and the previous content stays. Otherwise the article is stored,
     * the title is ellipsized to one line, and duration and show name are chosen by article kind.
     */
    public void setDataPodcastMini(Article article) {
        if (article == null) {
            return;
        }
        try {
            this.article = article;

            // The title gets the screen width minus AppUtils.px2dp(224), and
            // processTextWithEllipsis trims it to fit one line in that width.
            int widthScreen = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(224));
            String titleText = TextUtils.processTextWithEllipsis(article.title, widthScreen, title, 1);
            title.setText(titleText);

            if (article.isSummaryArticle()) {
                // Summary articles take their duration from the summary audio and show their
                // category name, or an empty string if no category is found.
                timeTotal.setText(TimeUtils.getEpisodeTime(article.summary.audio_duration));
                Category category = Category.getCategoryNew(getContext(), article);
                showName.setText(category != null && category.cateName != null ? category.cateName : "");
            } else {
                // Podcasts without podcast data show "00:00" and an empty show name.
                timeTotal.setText(article.podcast != null ? article.podcast.getEpisodeTime(article.podcast.duration) : "00:00");
                showName.setText(article.podcast != null && article.podcast.name_show != null ? article.podcast.name_show : "");
            }

            // A saved position of 0 counts as not started, so the progress label is left as it was
            // rather than reset.
            if (article.podcast != null && article.podcastPlayed != null && article.podcastPlayed.currentDuration != 0) {
                timeProgress.setText(article.podcast.getEpisodeTime(article.podcastPlayed.currentDuration));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setIconPlay() {
        // After 300 ms the icon is set from the host player's actual state: pause icon while
        // playing, accent-tinted play icon otherwise, or when there is no player.
        view_play.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((BaseActivity) getContext()).getAudioPlayer() != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying()) {
                    view_play.setButtonIcon(R.drawable.cpn_ic_mini_pause);
                    view_play.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
                    view_play.setDataComponent(ComponentButtonTouch.TYPE_STANDARD, typeMiniPlayer != null && typeMiniPlayer.equals(TYPE_VNEGO));
                } else {
                    view_play.setButtonIcon(R.drawable.ic_mini_play_primary);
                    if (typeMiniPlayer != null && typeMiniPlayer.equals(TYPE_VNEGO)) {
                        SystemDesignUtils.setColorIcon(getContext(), view_play.getImgButton(), "ColorDarkTokens", "ColorLightTokens", "component.evisual.element.accent.$value");
                    } else {
                        SystemDesignUtils.setColorIcon(getContext(), view_play.getImgButton(), "ColorDarkTokens", "ColorLightTokens", "icon.fill.accent.strong.$value");
                    }
                }
            }
        }, 300);
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Always uses the dark token set, whatever the night-mode setting. It gives the container the
     * evisual surface color, title and progress on-color regular text, and the separator and total
     * time the subdued color. Color.parseColor throws on an unparseable token value; called
     * through refreshTheme, that exception is caught.
     */
    public void setThemeVneGO() {
        String THEME = "ColorDarkTokens";
        String styleColor = "component.evisual.surface.100.$value";
        String backcolor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), THEME, styleColor);
        ViewUtils.setColorBackgoundDrawable(getContext(), mainMiniPlayer, backcolor, 12);

        String styleColorSubTitle = "text.on-color.regular.$value";
        String subTitleColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), THEME, styleColorSubTitle);
        title.setTextColor(Color.parseColor(subTitleColor));
        timeProgress.setTextColor(Color.parseColor(subTitleColor));

        String styleColorSubDued = "text.on-color.subdued.$value";
        String subDuedSColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), THEME, styleColorSubDued);
        spaceTime.setTextColor(Color.parseColor(subDuedSColor));
        timeTotal.setTextColor(Color.parseColor(subDuedSColor));

    }

    /**
     * Only stores the type; colors change at the next refreshTheme or showMiniPlayer, and button
     * tints at the next play tap or setIconPlay.
     */
    public void setTypeMiniPlayer(String typeMiniPlayer) {
        this.typeMiniPlayer = typeMiniPlayer;
    }

    /**
     * Hàm set thời gian cho audio
     *
     * @param maxSize         thời lượng file âm thanh (second).
     * @param currentPosition Vị trí hiện tại (second).
     */
    public void setUpdateSeekbar(int maxSize, int currentPosition) {
        try {
            // Only the progress label changes. Example: currentPosition 75 gives minutes 1 and
            // seconds 15, shown as "01:15".
            timeProgress.setText(getEpisodeTime(currentPosition));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region Left or Right
    private float dX, currentX,
            xM;
    //endregion

    public void showMiniPlayer() {
        // Re-applies the theme on every show, so a type set after construction or a night-mode
        // change takes effect. The playlist button is hidden for summary articles and shown for
        // everything else.
        refreshTheme();
        if (article != null && article.isSummaryArticle())
            view_play_list.setVisibility(GONE);
        else view_play_list.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void closeLoadding() {
    }
}
