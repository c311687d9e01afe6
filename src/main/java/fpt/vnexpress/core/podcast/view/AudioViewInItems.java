/*
 * Renders the podcast controls of one article row in a list: play or pause state with remaining
 * time, download progress or downloaded state, comment count, a playlist toggle and an options
 * sheet. A list binder calls load, or loadItemDownload for rows of downloaded podcasts, to attach
 * an Article, the shared AudioPlayer and a CallBackPodcast. Click handlers then read those fields
 * and pass work to the hosting BaseActivity, PodcastUtils storage, sticky EventBus events and the
 * callback. Download progress comes in through startDownload and stopDownload, and playback
 * progress through playPodcast. Most bodies catch and print exceptions, so a failure leaves the
 * row partly updated instead of crashing.
 */
package fpt.vnexpress.core.podcast.view;

import com.airbnb.lottie.value.LottieFrameInfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.BottomSheetCustom;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.PodcastPlayed;
import fpt.vnexpress.core.model.eventbus.EventBusArticleForDownload;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastHint;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabView;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.BookmarkSlider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.airbnb.lottie.LottieProperty;

import org.greenrobot.eventbus.EventBus;

import com.airbnb.lottie.model.KeyPath;

/**
 * A FrameLayout that inflates its own layout in every constructor. The article and callback fields
 * stay null until load or loadItemDownload runs, so a click before binding reaches the handlers
 * with a null article.
 */
public class AudioViewInItems extends FrameLayout {
    private Article article;
    private TextView timeView;
    private TextView textSize;
    private LinearLayout player;
    private ImageView play;
    private ProgressBar progressBar;
    private FrameLayout pro_view;
    /**
     * Snapshot of the download folder listing from PodcastUtils.getListFiles. It is taken before a
     * delete and again after it, so isFileExisted can confirm the file is gone.
     */
    private File[] mListFile;
    private LinearLayout download_complete;
    private ImageView imgDownloadComplete;
    /**
     * Player handed in by load, loadItemDownload or playPodcast. The play click replaces it with
     * activity.getAudioPlayer() when the row matches the current podcast.
     */
    private AudioPlayer audioPlayer;
    private FrameLayout view_download_audio;
    private LinearLayout download_audio;
    private ImageView arrow;
    /**
     * True only when the context's class string equals the string resource class_activity_social.
     * Class.toString yields "class " followed by the full class name, so the resource must hold
     * that exact form to match.
     */
    private boolean isShowShareText;
    private CallBackPodcast mCallback;
    private LinearLayout view_delete_item;
    /**
     * Hosting BaseActivity. initialize sets it only when the context is a BaseActivity; otherwise
     * it stays null.
     */
    private BaseActivity activity;
    private LinearLayout view_download_container;
    private ProgressBar waitForDownload;
    private LottieAnimationView audioWave;
    private LinearLayout options;
    private ImageView imgArticleReaded;
    private ImageView lineVertical;
    private TextView tvComment;
    private ImageView imgComment;
    private LinearLayout viewComment;
    private LinearLayout view_article_readed;
    private LinearLayout viewImgArticleReaded;
    private ImageView lineVerticalReaded;

    /**
     * Night-mode flag cached at initialize and read again by load. Icon choices in the click
     * handlers and delayed runnables use this cached value, while refreshThem and setColorIconWave
     * query ConfigUtils afresh.
     */
    private boolean isNightMode;

    /**
     * Each constructor inflates the layout and wires the listeners through initialize, so every
     * instance is ready for load right after construction.
     */
    public AudioViewInItems(Context context) {
        super(context);
        initialize(context);
    }

    public AudioViewInItems(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public AudioViewInItems(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public Article getArticle() {
        return article;
    }

    public LinearLayout getPlayer() {
        return player;
    }

    /**
     * Returns the playlist-toggle container view_article_readed, the view that carries the
     * add-to-playlist click listener, not viewImgArticleReaded.
     */
    public LinearLayout getViewImgArticleReaded() {
        return view_article_readed;
    }

    /**
     * Inflates view_audio_items into this FrameLayout, caches the child views, then wires
     * listeners and applies colors. findViewById must run after the inflate, and handleEvent and
     * refreshThem must run after the lookups, because both use the cached views.
     */
    private void initialize(Context context) {
        try {
            isShowShareText = context.getClass().toString().equals(context.getString(R.string.class_activity_social));
            LayoutInflater.from(context).inflate(R.layout.view_audio_items, this);
            if (getContext() instanceof BaseActivity) {
                activity = (BaseActivity) getContext();
            }
            timeView = findViewById(R.id.time_audio);
            textSize = findViewById(R.id.text_size);
            tvComment = findViewById(R.id.text_comment);
            imgComment = findViewById(R.id.img_comment);
            viewComment = findViewById(R.id.view_comment_containner);
            player = findViewById(R.id.play_audio_container);
            play = findViewById(R.id.play_audio);
            progressBar = findViewById(R.id.pro_download);
            pro_view = findViewById(R.id.pro_view);
            download_complete = findViewById(R.id.download_complete);
            imgDownloadComplete = findViewById(R.id.img_download_complete);
            view_download_audio = findViewById(R.id.download_audio);
            download_audio = findViewById(R.id.download);
            arrow = findViewById(R.id.arrow);
            view_delete_item = findViewById(R.id.view_delete_item);
            view_download_container = findViewById(R.id.view_download_container);
            waitForDownload = findViewById(R.id.wait_for_download);
            audioWave = findViewById(R.id.audio_wave);
            options = findViewById(R.id.options);
            lineVertical = findViewById(R.id.line_vertical);
            view_article_readed = findViewById(R.id.view_article_readed);
            lineVerticalReaded = findViewById(R.id.line_vertical_readed);
            imgArticleReaded = findViewById(R.id.img_article_readed);
            viewImgArticleReaded = findViewById(R.id.view_img_article_readed);

            isNightMode = ConfigUtils.isNightMode(getContext());

            handleEvent();
            refreshThem();

        } catch (Exception ex) {
            // Any failure here, such as an id missing from the layout, is only printed, and the
            // fields after it stay null.
            ex.printStackTrace();
        }


    }

    /**
     * Applies day or night colors and drawables to the time and size labels, dividers, comment
     * label, download icons, play button background and progress ring. It reads the mode from
     * ConfigUtils on each call rather than from the cached field, so calling it after a theme
     * change restyles the row.
     */
    private void refreshThem() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        timeView.setTextColor(Color.parseColor(isNightMode ? "#757575" : "#626262"));
        // text_size is null-checked at every use, so a layout without that view still binds.
        if (textSize != null) {
            textSize.setTextColor(Color.parseColor(isNightMode ? "#757575" : "#626262"));
        }
        lineVertical.setImageResource(isNightMode?R.drawable.ic_divider_verticle_nm:R.drawable.ic_divider_verticle);
        lineVerticalReaded.setImageResource(isNightMode?R.drawable.ic_divider_verticle_nm:R.drawable.ic_divider_verticle);
        tvComment.setTextColor(getContext().getColor(isNightMode ?R.color.primary_new_nm:R.color.primary_new));
        imgDownloadComplete.setImageResource(isNightMode ? R.drawable.ic_arrow_circle_download_item_nm : R.drawable.ic_arrow_circle_download_actived);
        arrow.setImageResource(isNightMode ? R.drawable.ic_arrow_download_down_nm : R.drawable.ic_arrow_download_down);
        player.setBackgroundResource(isNightMode ? R.drawable.bg_click_icon_button_nm : R.drawable.bg_click_icon_button);
        progressBar.setProgressDrawable
                (getContext().getDrawable(isNightMode ? R.drawable.circular_nm : R.drawable.circular));
    }

    /**
     * Installs the click listeners once per instance. Every listener reads the article, mCallback
     * and activity fields at click time, so rebinding a recycled row with load redirects them
     * without reinstalling anything.
     */
    private void handleEvent() {

        download_audio.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDoubleTap gates repeated taps; when it reports true the click is dropped.
                if (AppUtils.isDoubleTap()) return;
                if (AppUtils.isNetworkAvailable(getContext())) {
                    VnExpress.trackingPodcastDownloadGTM(getContext(), article, null);
                    // The row switches to the waiting spinner at once. No download starts here;
                    // the click only sends the tracking call and posts a sticky
                    // EventBusArticleForDownload.
                    waitForDownload.setVisibility(VISIBLE);
                    download_audio.setVisibility(GONE);
                    // The target name comes from article.podcast.screen. For example,
                    // "podcast_playlist_screen" maps to "PodcastDetailActivity.class", and any
                    // unlisted screen falls to "FragmentTopStory.class". With an empty screen
                    // nothing is posted, but the spinner set above stays visible.
                    if (article != null && article.podcast != null && !TextUtils.isEmpty(article.podcast.screen)) {
                        switch (article.podcast.screen) {
                            case "show_screen":
                                // postSticky keeps the last event of each type in EventBus, so a
                                // subscriber that registers later still receives it.
                                EventBus.getDefault().postSticky(new EventBusArticleForDownload("FragmentShow.class", article));
                                break;
                            case "Mới nhất":
                                EventBus.getDefault().postSticky(new EventBusArticleForDownload("FragmentPersonalize.class", article));
                                break;
                            case "podcast_screen":
                                EventBus.getDefault().postSticky(new EventBusArticleForDownload("FragmentPodcast.class", article));
                                break;
                            case "detail_podcast_screen":
                            case "podcast_playlist_screen":
                                EventBus.getDefault().postSticky(new EventBusArticleForDownload("PodcastDetailActivity.class", article));
                                break;
                            default:
                                EventBus.getDefault().postSticky(new EventBusArticleForDownload("FragmentTopStory.class", article));
                                break;
                        }
                    }
                } else {
                    // getContext() is cast to Activity, so this offline alert expects the row to
                    // live in an Activity context.
                    AppMessageUtils.showAlertMessage((Activity) getContext(),
                            getContext().getString(R.string.message_no_internet),
                            "internet_warning", "snackbar_type_warning", true);
                }
            }
        });

        // Opens the podcast bottom sheet with two actions. The first saves or unsaves through
        // handleClickSaveArticle. The second deletes the downloaded file without the confirmation
        // sheet (isShowMessage false) but still shows the deletion snackbar (isCancelDownload
        // false).
        options.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable actionSave = new Runnable() {
                    @Override
                    public void run() {
                        handleClickSaveArticle();
                    }
                };
                Runnable actionDelete = new Runnable() {
                    @Override
                    public void run() {
                        onDeteleDownloadedPodcast(false, false);
                    }
                };
                BottomSheetCustom.showBottomSheetPobcast(getContext(), article, actionSave, actionDelete);
            }
        });


        // Tapping the downloaded badge asks for confirmation through showBottomSheetDelete before
        // the file is removed.
        download_complete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) return;
                onDeteleDownloadedPodcast(true, false);
            }
        });

        // Tapping the progress ring cancels the running download. The activity drops its process
        // and queue entry, the partial file is removed with the deletion snackbar suppressed
        // (isCancelDownload true), and the activity starts the next download if articles remain
        // queued. The article leaves the queue before the size check, so that check counts only
        // the other articles.
        progressBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) return;
                // A local variable shadows the activity field here and is resolved again from
                // getContext().
                BaseActivity activity = null;
                if (getContext() instanceof BaseActivity) {
                    activity = (BaseActivity) getContext();
                }
                if (activity != null && article != null) {
                    activity.destroyDownloadProcess();
                    activity.removeArticleOnListDownloading(article);
                    onDeteleDownloadedPodcast(false, true);
                    activity.onCancelDownload();
                    if (activity.getListArticleDownloading() != null
                            && activity.getListArticleDownloading().size() > 0) {
                        activity.onDownloadAudio();
                    }
                }
            }
        });

        // Drives play, pause and switching for this row. Whether the row is the current podcast is
        // decided by comparing titles, not article ids. The icons form a state: ic_play means
        // never started, ic_pause means paused with progress, and ic_playing with the wave means
        // audio is playing.
        player.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // isDelayTwoSeconds throttles taps; a true result drops this click.
                    if (AppUtils.isDelayTwoSeconds()) {
                        return;
                    }
                    // Offline taps are refused with an alert unless the screen is
                    // podcast_downloaded_screen. An article without a screen value passes this
                    // check, but the branch below then does nothing.
                    if (!AppUtils.isNetworkAvailable(getContext()) && article!=null && article.podcast!=null
                            && !TextUtils.isEmpty(article.podcast.screen)
                            && !article.podcast.screen.equals("podcast_downloaded_screen")) {
                        AppMessageUtils.showAlertMessage(activity, activity.getString(R.string.message_no_internet),
                                "internet_warning", "snackbar_type_warning", true);
                        return;
                    }
                    // A Java switch matches case labels regardless of their order. The default
                    // branch written before the podcast_screen group therefore only handles
                    // screens that are not listed, such as "Mới nhất" or
                    // "podcast_playlist_screen".
                    if (article != null && article.podcast != null && !TextUtils.isEmpty(article.podcast.screen)) {
                        switch (article.podcast.screen) {
                            // On the detail screen every tap restarts playback through the
                            // callback; there is no pause toggle here.
                            case "detail_podcast_screen":
                                if (mCallback != null) {
                                    mCallback.onResetPodcast(article);
                                }
                                PodcastUtils.setPodcastState(getContext(), true);
                                break;
                            default:
                                // A title equal to the activity's current podcast means the tap
                                // toggles the running session instead of starting a new one.
                                if (activity.getCurrentPodcast() != null && article.title.equals(activity.getCurrentPodcast().title)) {
                                    audioPlayer = activity.getAudioPlayer();
                                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                                        activity.onPausePodCastPlayer();
                                        // Remaining time after a pause. A completed episode shows
                                        // its full duration. Otherwise the stored listening time
                                        // is subtracted: a duration of 600 with 150 listened
                                        // passes 450 to getEpisodeTimeTotal, and the result is
                                        // prefixed with "Còn ".
                                        if (article.podcastPlayed != null && article.podcastPlayed.isComplete) {
                                            timeView.setText("Còn " + (article != null && article.podcast != null ?
                                                    article.podcast.getEpisodeTimeTotal(article.podcast.duration) : ""));
                                        } else {
                                            timeView.setText("Còn " + (article != null && article.podcast != null ? article.podcast.getEpisodeTimeTotal(article.podcast.duration - PodcastUtils.getTimeListeningPodcast(getContext(), article.articleId)) : "1 phút"));
                                        }

                                        // Pausing hides the wave, shows the paused icon, stores
                                        // the stopped state and posts EventBusShowPlayerMinimize
                                        // with false to ActivityMain.class.
                                        audioWave.setVisibility(GONE);
                                        play.setImageResource(isNightMode ? R.drawable.ic_pause_nm : R.drawable.ic_pause);
                                        PodcastUtils.setPodcastState(getContext(), false);
                                        EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("ActivityMain.class", false));
                                    } else {
                                        // Resuming sets the playing icon and tinted wave before
                                        // onPlayPodCast, then asks the activity to show its mini
                                        // player.
                                        play.setImageResource(isNightMode ? R.drawable.ic_playing_nm : R.drawable.ic_playing);
                                        audioWave.setVisibility(VISIBLE);
                                        setColorIconWave();
                                        activity.onPlayPodCast();
                                        PodcastUtils.setPodcastState(getContext(), true);
                                        if (getContext() instanceof BaseActivity) {
                                            ((BaseActivity) getContext()).onShowPodcastMiniplayer();
                                        }
                                    }
                                } else {
                                    // A different podcast is chosen. The callback resets playback
                                    // to this article, and two tracking events are sent with the
                                    // same arguments, podcastPlay and then podcastStart. The
                                    // static flags mark the start as picked from a list rather
                                    // than auto play.
                                    if (mCallback != null) {
                                        mCallback.onResetPodcast(article);
                                    }
                                    PodcastUtils.setPodcastState(getContext(), true);
                                    VnExpress.trackingPlayEventPodcast(getContext(), article,
                                            "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastPlay");
                                    VnExpress.trackingPlayEventPodcast(getContext(), article,
                                            "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastStart");
                                    PodcastUtils.isAutoPlay = false;
                                    PodcastUtils.isPlayFromList = true;
                                    play.setImageResource(isNightMode ? R.drawable.ic_playing_nm : R.drawable.ic_playing);
                                    audioWave.setVisibility(VISIBLE);
                                    setColorIconWave();
                                    // The show-player event is delayed 800 ms on the player view's
                                    // message queue, so it is posted after the callback and flags
                                    // above have run.
                                    player.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("ActivityMain.class", true));
                                        }
                                    }, 800);
                                }
                                break;
                            // These screens post the pause and resume events to both
                            // ActivityMain.class and PodcastActivity.class.
                            case "podcast_screen":
                            case "podcast_downloaded_screen":
                            case "show_screen":
                                if (activity.getCurrentPodcast() != null && article.title.equals(activity.getCurrentPodcast().title)) {
                                    audioPlayer = activity.getAudioPlayer();
                                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                                        activity.onPausePodCastPlayer();
                                        if (article.podcastPlayed != null && article.podcastPlayed.isComplete) {
                                            timeView.setText("Còn " + (article != null && article.podcast != null ?
                                                    article.podcast.getEpisodeTimeTotal(article.podcast.duration) : ""));
                                        } else {
                                            timeView.setText("Còn " + (article != null && article.podcast != null ? article.podcast.getEpisodeTimeTotal(article.podcast.duration - PodcastUtils.getTimeListeningPodcast(getContext(), article.articleId)) : "1 phút"));
                                        }
                                        play.setImageResource(isNightMode ? R.drawable.ic_pause_nm : R.drawable.ic_pause);
                                        audioWave.setVisibility(GONE);
                                        PodcastUtils.setPodcastState(getContext(), false);
                                        EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("ActivityMain.class", false));
                                        EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("PodcastActivity.class", false));
                                    } else {
                                        // On resume the icon and wave change 500 ms later, while
                                        // onPlayPodCast, the stored state and both events run
                                        // immediately.
                                        play.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                play.setImageResource(isNightMode ? R.drawable.ic_playing_nm : R.drawable.ic_playing);
                                                audioWave.setVisibility(VISIBLE);
                                                setColorIconWave();
                                            }
                                        },500);
                                        activity.onPlayPodCast();
                                        PodcastUtils.setPodcastState(getContext(), true);
                                        EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("ActivityMain.class", true));
                                        EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize("PodcastActivity.class", true));
                                    }
                                } else {
                                    // Unlike the default branch, this group switches podcasts
                                    // without changing the icon or posting show-player events
                                    // itself.
                                    mCallback.onResetPodcast(article);
                                    PodcastUtils.setPodcastState(getContext(), true);
                                    VnExpress.trackingPlayEventPodcast(getContext(), article,
                                            "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastPlay");
                                    VnExpress.trackingPlayEventPodcast(getContext(), article,
                                            "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastStart");
                                    PodcastUtils.isAutoPlay = false;
                                    PodcastUtils.isPlayFromList = true;
                                }
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception during the tap, such as a null activity or title, is printed
                    // and the tap does nothing further.
                    e.printStackTrace();
                }
            }
        });
        // Delete button shown on downloaded rows. It uses the same confirm-then-delete path as the
        // downloaded badge.
        view_delete_item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) return;
                onDeteleDownloadedPodcast(true, false);
            }
        });

        // Playlist icon. It records that the add-to-playlist icon was clicked, posts a sticky
        // event that hides the podcast hint on FragmentPodcast.class, then toggles playlist
        // membership.
        view_article_readed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isDoubleTap()) return;
                ConfigUtils.setClickIconAddPlaylist(getContext(), true);
                EventBus.getDefault().postSticky(new EventBusHidePodcastHint("FragmentPodcast.class", true));
                handleClickAddToPlayList(article);
            }
        });
    }

    /**
     * Toggles the article's membership in the user playlist and the auto-next queue. If the
     * article is in neither, it is saved to the user playlist and, when a podcast is playing,
     * inserted into the auto-next list right after the playing item. If it is in either, a delete
     * sheet is shown and the auto-next copy is removed by the asynchronous fetch below.
     */
    private void handleClickAddToPlayList(final Article article_add) {
        if (article_add == null) {
            return;
        }
        try {
            if (!PodcastUtils.isExistOnPlaylistUserSaved(getContext(), article_add)
                    && !PodcastUtils.isExistOnPlaylistAutoNext(getContext(), article_add)) {
                PodcastUtils.saveArticlePlaylistUserSaved(getContext(), article_add);
                AppMessageUtils.showAlertMessage((BaseActivity) getContext(), "Đã thêm vào danh sách phát. \nXem <a href=\"#\"><u>Danh sách phát</u></a>",
                        "add_playlist", "snackbar_type_positive", true);

                imgArticleReaded.setImageResource(ConfigUtils.isNightMode(getContext()) ?
                        R.drawable.ic_bullet_list_add_podcast_success_nm : R.drawable.ic_bullet_list_add_podcast_success);
                if (activity != null) {
                    // Fetches the auto-next list asynchronously. The edited list is written back
                    // as JSON only when it is non-empty and both a current podcast and a player
                    // exist.
                    PodcastUtils.getListPodcastPlaylistAutoNext(activity, new Callback<ArrayList<Article>>() {
                        @Override
                        public void onResponse(ArrayList<Article> response, String message) throws Exception {
                            if (response != null && response.size() > 0 && activity.getCurrentPodcast() != null && activity.getAudioPlayer() != null) {
                                Article articlePlay = activity.getCurrentPodcast();
                                boolean isContain = false;
                                int index_current = -1;
                                // One pass records whether the added article is already queued and
                                // where the playing one sits. If the playing id appears several
                                // times, the last index wins.
                                for (int index = 0; index < response.size(); index++) {
                                    if (response.get(index).articleId == article_add.articleId) {
                                        isContain = true;
                                    }
                                    if (response.get(index).articleId == articlePlay.articleId) {
                                        index_current = index;
                                    }
                                }
                                // For example, a list [A, B, C] with B playing gives index_current
                                // 1, so a new D lands at index 2 and the list becomes [A, B, D,
                                // C]. If the playing article is absent (index -1), nothing is
                                // inserted, but the list is still saved.
                                if (!isContain && index_current != -1) {
                                    response.add(index_current + 1, article_add);
                                }
                                PodcastUtils.saveArticlePlaylistAutoNext(getContext(), AppUtils.GSON.toJson(response));
                            }
                        }
                    });
                }
            } else {
                // This action removes the article from whichever lists still hold it and restores
                // the plain add icon. It is handed to showBottomSheetDeletePobcast as the sheet's
                // delete action.
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        if (PodcastUtils.isExistOnPlaylistUserSaved(getContext(), article_add)) {
                            PodcastUtils.removeArticlePlaylistUserSaved(getContext(), article_add);
                        }

                        if (PodcastUtils.isExistOnPlaylistAutoNext(getContext(), article_add)) {
                            PodcastUtils.removeArticlePlaylistAutoNext(getContext(), article_add);
                        }

                        imgArticleReaded.setImageResource(ConfigUtils.isNightMode(getContext()) ?
                                R.drawable.ic_bullet_list_add_podcast_nm : R.drawable.ic_bullet_list_add_podcast);

                    }
                };
                BottomSheetCustom.showBottomSheetDeletePobcast(getContext(), article, null, action);
                // This fetch starts as soon as the sheet is shown, independent of the sheet's
                // action. It rewrites the auto-next list without this article.
                if (activity != null) {
                    PodcastUtils.getListPodcastPlaylistAutoNext(activity, new Callback<ArrayList<Article>>() {
                        @Override
                        public void onResponse(ArrayList<Article> response, String message) throws Exception {
                            if (response != null && response.size() > 0) {
                                int index_current = -1;
                                // The last matching index is removed, so only one copy goes per
                                // call. For example, [A, D, C] with D at index 1 becomes [A, C].
                                for (int index = 0; index < response.size(); index++) {
                                    if (response.get(index).articleId == article_add.articleId) {
                                        index_current = index;
                                    }
                                }
                                if (index_current != -1 && index_current < response.size()) {
                                    response.remove(index_current);
                                }
                                PodcastUtils.saveArticlePlaylistAutoNext(getContext(), AppUtils.GSON.toJson(response));
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the downloaded audio file of the bound article and resets the row to the download
     * button. isShowMessage puts a confirmation sheet before the delete, and isCancelDownload
     * suppresses the deletion snackbar. The badge and delete button pass (true, false), the
     * options sheet passes (false, false) and the progress ring passes (false, true).
     */
    private void onDeteleDownloadedPodcast(final boolean isShowMessage, final boolean isCancelDownload) {
        // The playing-podcast guard applies only while offline. If the bound article is the one
        // playing, a dialog asks the user to stop it first and nothing is deleted. Online,
        // deletion goes ahead even during playback.
        if (!AppUtils.isNetworkAvailable(getContext())) {
            if (activity.getAudioPlayer() != null
                    && activity.getAudioPlayer().isPlaying()
                    && activity.getCurrentPodcast().articleId == article.articleId) {
                AppUtils.showDialogOnlyAction(activity,
                        "Podcast đang được phát.",
                        "Bạn cần tắt podcast trước khi xóa.",
                        "ĐÃ HIỂU");
                return;
            }
        }

        // The delete tracking call fires before the confirmation sheet, so it is sent even if the
        // runnable never runs.
        VnExpress.trackingPodcastDeleteItemGTM(getContext(), article, null);
        mListFile = PodcastUtils.getListFiles();
        if (article != null && article.podcast != null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // The file is looked up in a fixed subfolder of Download under external
                    // storage, named by PodcastUtils.extractFilename from podcast.path. Deletion
                    // requires both that the file exists and that the earlier listing contains the
                    // path.
                    File file = new File(Environment.getExternalStorageDirectory() + "/Download/VnExpress/" + PodcastUtils.extractFilename(article.podcast.path));
                    if (file.exists() && PodcastUtils.isFileExisted(mListFile, article.podcast.path)) {
                        PodcastUtils.deleteFiles(file.getPath());
                        // A second listing after the delete decides the visible state. If the file
                        // survived, the downloaded badge stays; otherwise the download button
                        // returns. The progress ring is hidden either way.
                        mListFile = PodcastUtils.getListFiles();
                        boolean isFileExisted = PodcastUtils.isFileExisted(mListFile, article.podcast.path);
                        download_complete.setVisibility(isFileExisted ? VISIBLE : GONE);
                        pro_view.setVisibility(GONE);
                        download_audio.setVisibility(isFileExisted ? GONE : VISIBLE);
                        // The stored podcast record is removed whether or not the file deletion
                        // took effect.
                        PodcastUtils.removeArticlePodcast(getContext(), article);
                        if (!isFileExisted
                                && getContext() instanceof BaseActivity && !isCancelDownload) {
                            AppMessageUtils.showAlertMessage((BaseActivity) getContext(),
                                    getContext().getString(R.string.message_delete_podcast),
                                    "podcast_delete", "snackbar_type_positive", true);
                        }
                        // The callback receives the article with false after every deletion
                        // attempt that reached this block.
                        if (mCallback != null) {
                            mCallback.setChangeAdapter(article, false);
                        }
                    }
                }
            };

            // With isShowMessage the runnable becomes the sheet's action; otherwise it runs
            // synchronously on the current thread.
            if (isShowMessage) {
                BottomSheetCustom.showBottomSheetDelete(activity, runnable);
            } else {
                runnable.run();
            }

        }
    }

    /**
     * Binds a list row. listPodcast is the download queue: its first entry is treated as the
     * active download and later entries as waiting. The steps run in order: fields and font,
     * comment count, playlist icon, download state, then time and play icon from several stored
     * sources, where each later source overrides the earlier ones, then restyling. A null item
     * throws inside the try and is only printed.
     */
    public void load(List<Article> listPodcast, final Article item, final AudioPlayer audioPlayer, CallBackPodcast callback) {
        try {
            article = item;
            this.audioPlayer = audioPlayer;

            mCallback = callback;
            // Night mode is read again on every bind so a recycled row picks icons for the current
            // theme.
            isNightMode = ConfigUtils.isNightMode(getContext());
            setFontSize();

            // The comment count shows only when positive; zero or a negative count hides both the
            // label and the icon.
            if (item.totalComment > 0) {
                tvComment.setText("" + item.totalComment);
                viewComment.setVisibility(VISIBLE);
                imgComment.setVisibility(VISIBLE);
            } else {
                viewComment.setVisibility(GONE);
                imgComment.setVisibility(GONE);
            }

            if (PodcastUtils.isExistOnPlaylistUserSaved(getContext(), item) || PodcastUtils.isExistOnPlaylistAutoNext(getContext(), item)) {
                imgArticleReaded.setImageResource(isNightMode ? R.drawable.ic_bullet_list_add_podcast_success_nm
                        : R.drawable.ic_bullet_list_add_podcast_success);
            } else {
                imgArticleReaded.setImageResource(isNightMode ? R.drawable.ic_bullet_list_add_podcast_nm
                        : R.drawable.ic_bullet_list_add_podcast);
            }

            // Download state. An item matching the queue head shows its progress, so a
            // downloadingProcess of 40 sets the ring to 40. A null or empty queue falls back to
            // the file check in downloadCompleted.
            if (listPodcast != null && listPodcast.size() > 0) {
                if (item.articleId == listPodcast.get(0).articleId) {
                    int downloading_process = listPodcast.get(0).downloadingProcess;
                    startDownload(downloading_process);
                } else {
                    // Entries before the match call downloadCompleted; the loop stops at the
                    // match, so the waiting state it sets stays.
                    for (int i = 0; i < listPodcast.size(); i++) {
                        if (item.articleId == listPodcast.get(i).articleId) {
                            waitForDownload.setVisibility(VISIBLE);
                            download_audio.setVisibility(GONE);
                            download_complete.setVisibility(GONE);
                            break;
                        } else {
                            downloadCompleted();
                        }
                    }
                }
            } else {
                downloadCompleted();
            }

            if (item.podcast != null) {
                // The size shows one decimal in the default locale, so 12.34 becomes "12.3MB". A
                // size of exactly 0 leaves the label text unchanged.
                if (item.podcast.filesize != 0.0F) {
                    if (textSize != null) {
                        textSize.setText(String.format("%.1f", item.podcast.filesize) + "MB");
                    }
                }

                // First pass for the time. If PodcastUtils reports listening progress for the id,
                // the row shows the remaining time with the paused icon; otherwise it shows the
                // full duration with the play icon.
                if (PodcastUtils.isPodcastListeningApi(getContext(), item.articleId)) {
                    timeView.setText("Còn " + item.podcast.getEpisodeTimeTotal(item.podcast.duration
                            - PodcastUtils.getTimeListeningPodcast(getContext(), item.articleId)));
                    play.setImageResource(isNightMode ? R.drawable.ic_pause_nm : R.drawable.ic_pause);
                    audioWave.setVisibility(GONE);
                } else {
                    play.setImageResource(isNightMode ? R.drawable.ic_play_nm : R.drawable.ic_play);
                    audioWave.setVisibility(GONE);
                    timeView.setText(item.podcast.getEpisodeTimeTotal(item.podcast.duration));
                }

                // The locally saved played record overrides the first pass when its id matches the
                // item.
                PodcastPlayed podcastPlayed = PodcastUtils.getPlayedPodcast(getContext(), String.valueOf(item.articleId));

                if (podcastPlayed != null && item.articleId == podcastPlayed.id) {
                    // A nonzero listening time gives the remaining time and the paused icon, for
                    // example a duration of 300 with 100 listened passes 200.
                    if (PodcastUtils.getTimeListeningPodcast(getContext(), item.articleId) != 0) {
                        timeView.setText("Còn " + item.podcast.getEpisodeTimeTotal(item.podcast.duration
                                - PodcastUtils.getTimeListeningPodcast(getContext(), item.articleId)));
                        play.setImageResource(isNightMode ? R.drawable.ic_pause_nm : R.drawable.ic_pause);
                        audioWave.setVisibility(GONE);
                    } else {
                        // For rows whose cell tag id is 455, a podcast the API reports as listened
                        // shows "Đã nghe" and is marked complete and saved back through
                        // savePodcastPlayed. Other rows show the full duration.
                        if (item.cellTag != null && item.cellTag.id == 455) {
                            if (PodcastUtils.isPodcastListenedApi(getContext(), item.articleId)) {
                                timeView.setText("Đã nghe");
                                podcastPlayed.isComplete = true;
                                item.podcastPlayed = podcastPlayed;
                                PodcastUtils.savePodcastPlayed(getContext(), item);
                            }
                        } else {
                            timeView.setText(item.podcast.getEpisodeTimeTotal(item.podcast.duration));
                        }
                        play.setImageResource(isNightMode ? R.drawable.ic_play_nm : R.drawable.ic_play);
                        audioWave.setVisibility(GONE);
                    }

                    // Rows with cell tag id 455 that also have a matching played record hide the
                    // download, delete and options controls.
                    if (item.cellTag != null && item.cellTag.id == 455) {
                        view_download_container.setVisibility(GONE);
                        view_delete_item.setVisibility(GONE);
                        options.setVisibility(GONE);
                    }
                }

                // If this row is the activity's current podcast, the playing look is applied 1000
                // ms later, and only if the player passed to load is playing at that moment.
                // Because it runs later, it overrides the paused or play look set above.
                if (activity != null && activity.getCurrentPodcast() != null && item.articleId == activity.getCurrentPodcast().articleId) {
                    AudioViewInItems.this.play.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                AudioViewInItems.this.play.setImageResource(isNightMode ? R.drawable.ic_playing_nm : R.drawable.ic_playing);
                                audioWave.setVisibility(VISIBLE);
                                setColorIconWave();
                                timeView.setText("Còn " + item.podcast.getEpisodeTimeTotal(item.podcast.duration
                                        - PodcastUtils.getTimeListeningPodcast(getContext(), item.articleId)));
                            }
                        }
                    }, 1000);
                }
                // Restyling sits inside the podcast block, so it runs only for items that carry a
                // podcast.
                refreshThem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the time and comment labels from a 14sp base converted to pixels and scaled through
     * FontSizeUtils.getBaseSize2.
     */
    private void setFontSize() {
        fpt.vnexpress.core.util.TextUtils.setTextSize(timeView,
                FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
        fpt.vnexpress.core.util.TextUtils.setTextSize(tvComment,
                FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
    }

    /**
     * Binds a row on the downloaded-podcasts list. The delete button replaces the download
     * controls, and the time comes from the article's own podcastPlayed rather than stored
     * lookups. It keeps the night-mode flag from the last initialize or load and leaves the
     * playlist icon untouched.
     */
    public void loadItemDownload(final Article item, final AudioPlayer audioPlayer, CallBackPodcast callback) {
        try {
            article = item;
            this.audioPlayer = audioPlayer;

            mCallback = callback;
            view_delete_item.setVisibility(VISIBLE);
            view_download_audio.setVisibility(GONE);

            if (item.totalComment > 0) {
                tvComment.setText("" + item.totalComment);
                viewComment.setVisibility(VISIBLE);
                imgComment.setVisibility(VISIBLE);
            } else {
                viewComment.setVisibility(GONE);
                imgComment.setVisibility(GONE);
            }
            timeView.setText(item.podcast.getEpisodeTimeTotal(item.podcast.duration));
            if (item.podcast != null) {
                if (item.podcast.filesize != 0.0F) {
                    if (textSize != null) {
                        textSize.setText(String.format("%.1f", item.podcast.filesize) + "MB");
                    }
                }

                // A played record switches the row to the paused icon. A completed one shows the
                // full duration; otherwise podcastPlayed.duration is subtracted, so 600 minus 200
                // passes 400.
                if (item.podcastPlayed != null) {
                    if (item.podcastPlayed.isComplete) {
                        timeView.setText(item.podcast.getEpisodeTimeTotal(item.podcast.duration));
                    } else {
                        timeView.setText(item.podcast.getEpisodeTimeTotal(item.podcast.duration - item.podcastPlayed.duration));
                    }
                    play.setImageResource(isNightMode ? R.drawable.ic_pause_nm : R.drawable.ic_pause);
                    audioWave.setVisibility(GONE);
                } else {
                    play.setImageResource(isNightMode ? R.drawable.ic_play_nm : R.drawable.ic_play);
                    audioWave.setVisibility(GONE);
                    timeView.setText(item.podcast.getEpisodeTimeTotal(item.podcast.duration));
                }

                // For the current podcast, the playing look is applied 500 ms later if the player
                // is playing. The remaining time is computed from podcastPlayed.currentDuration,
                // or from the full duration when no record exists.
                if (activity != null && activity.getCurrentPodcast() != null && item.articleId == activity.getCurrentPodcast().articleId) {
                    play.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (audioPlayer != null && audioPlayer.isPlaying()) {
                                AudioViewInItems.this.play.setImageResource(isNightMode ? R.drawable.ic_playing_nm : R.drawable.ic_playing);
                                audioWave.setVisibility(VISIBLE);
                                setColorIconWave();
                                timeView.setText("Còn " + item.podcast.getEpisodeTimeTotal(item.podcast.duration
                                        - (item.podcastPlayed != null ? item.podcastPlayed.currentDuration : 0)));
                            }
                        }
                    }, 500);
                }

                refreshThem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the download area from disk. A file found for the podcast path shows the downloaded
     * badge, otherwise the download button appears; the waiting spinner and progress ring are
     * hidden in both cases. It lists the folder on every call, including each call from load's
     * loop.
     */
    private void downloadCompleted() {
        File[] listFiles = PodcastUtils.getListFiles();
        if (article != null && article.podcast != null && PodcastUtils.isFileExisted(listFiles, article.podcast.path)) {
            download_complete.setVisibility(VISIBLE);
            download_audio.setVisibility(GONE);
            waitForDownload.setVisibility(GONE);
        } else {
            waitForDownload.setVisibility(GONE);
            download_complete.setVisibility(GONE);
            download_audio.setVisibility(VISIBLE);
        }
        pro_view.setVisibility(GONE);
    }

    /**
     * Shows the progress ring at the given value and hides the spinner, download button and badge,
     * so repeated calls with rising values only move the ring.
     */
    public void startDownload(int downloading_process) {
        waitForDownload.setVisibility(GONE);
        progressBar.setProgress(downloading_process);
        download_audio.setVisibility(GONE);
        pro_view.setVisibility(VISIBLE);
        download_complete.setVisibility(GONE);
        invalidate();
    }

    /**
     * Ends the download display. A value of 1 shows the downloaded badge, and any other value
     * shows the download button again; the spinner and ring are hidden in both cases.
     */
    public void stopDownload(int downloading) {
        if (downloading == 1) {
            download_audio.setVisibility(GONE);
            download_complete.setVisibility(VISIBLE);
        } else {
            download_audio.setVisibility(VISIBLE);
            download_complete.setVisibility(GONE);
        }
        waitForDownload.setVisibility(GONE);
        pro_view.setVisibility(GONE);
        invalidate();
    }

    /**
     * Receives playback progress for this row. It refreshes article.podcastPlayed from storage,
     * switches to the playing look and shows the remaining time from articlePlay, so a duration of
     * 600 with 120 passed in gives 480. The playlist icon switches to its disabled variant, and
     * exceptions are dropped without printing.
     */
    public void playPodcast(AudioPlayer audioPlayer, Article articlePlay, int duration) {
        try {
            PodcastPlayed podcastPlayed = PodcastUtils.getPlayedPodcast(activity, String.valueOf(article.articleId));
            if (podcastPlayed != null && article.articleId == podcastPlayed.id) {
                article.podcastPlayed = podcastPlayed;
            }

            this.audioPlayer = audioPlayer;
            play.setImageResource(isNightMode ? R.drawable.ic_playing_nm : R.drawable.ic_playing);
            // The wave color callback is added only when the wave was hidden, not on every
            // progress call.
            if (audioWave.getVisibility() != VISIBLE) {
                audioWave.setVisibility(VISIBLE);
                setColorIconWave();
            }
            if (articlePlay != null) {
                timeView.setText(articlePlay.podcast != null ?
                        "Còn " + articlePlay.podcast.getEpisodeTimeTotal(articlePlay.podcast.duration - duration) : "2 phút");
                imgArticleReaded.setImageResource(ConfigUtils.isNightMode(getContext()) ?
                        R.drawable.ic_bullet_list_add_podcast_disable_nm : R.drawable.ic_bullet_list_add_podcast_disable);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the wave only; the play icon and tint are left as they are.
     */
    public void setPlayLayout() {
        audioWave.setVisibility(VISIBLE);
    }

    /**
     * Toggles the bookmark for the bound article. Logged-in users run the action at once. Others
     * see a login dialog whose action registers an activity callback and opens the login page; the
     * toggle runs only when the result is CodeUtils.LOGIN with RESULT_OK, and the callback is
     * cleared after any result.
     */
    private void handleClickSaveArticle() {
        final BaseActivity activity = (BaseActivity) getContext();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // doneAction runs once BookmarkSlider finishes. It notifies the activity if it
                // implements SimpleCallback, then reads the saved flag again to choose the
                // snackbar, so the message reflects the new state.
                Runnable doneAction = new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>",
                                    "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                        }

                        // For podcast articles, a background thread starts 1500 ms later. It
                        // fetches saved articles of the same type with the arguments 50, 0 and
                        // 1000000, ignores the result, and posts a sticky EventBusReloadTabView to
                        // ActivityMain.class with the value 1.
                        if (article.isPodcastArticle()) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ApiAdapter.getSavedArticles(getContext(),
                                                    article.articleType, 50, 0, 1000000,
                                                    new Callback<Article[]>() {
                                                        @Override
                                                        public void onResponse(Article[] response, String message) throws Exception {
                                                            EventBus.getDefault().
                                                                    postSticky(new EventBusReloadTabView("ActivityMain.class",
                                                                            1, ""));
                                                        }
                                                    });
                                        }
                                    }).start();

                                }
                            }, 1500);

                        }
                    }
                };
                // The current saved state decides between delete and save. Saving files the
                // article under the S_PODCAST category with the name "Podcasts".
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    BookmarkSlider.get(getContext()).deleteSavedArticle(article, doneAction, null);
                } else {
                    BookmarkSlider.get(getContext()).saveArticle(article, Category.newCate(Category.S_PODCAST, "Podcasts"), doneAction, null);
                }
            }
        };

        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }
    }

    /**
     * Resets the download area to the download button without touching the progress ring.
     */
    private void cancelDownload() {
        waitForDownload.setVisibility(GONE);
        download_complete.setVisibility(GONE);
        download_audio.setVisibility(VISIBLE);
    }

    /**
     * Returns the same comment label as getTvComment.
     */
    public TextView getTextComment() {
        return tvComment;
    }

    public TextView getTextTime() {
        return timeView;
    }

    public TextView getTvComment() {
        return tvComment;
    }

    public LinearLayout getViewComment() {
        return viewComment;
    }

    /**
     * Tints every layer of the Lottie wave, since KeyPath("**") matches all content. The callback
     * builds an SRC_ATOP filter from the night color or black each time Lottie asks for the value,
     * so later frames pick up a theme change.
     */
    private void setColorIconWave() {
        try {
            if (audioWave != null) {
                audioWave.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, new com.airbnb.lottie.value.SimpleLottieValueCallback<ColorFilter>() {
                    @Override
                    public ColorFilter getValue(LottieFrameInfo<ColorFilter> frameInfo) {
                        return new PorterDuffColorFilter(getContext().getColor(
                                ConfigUtils.isNightMode(getContext()) ? R.color.text_sub_night_dark : R.color.black),
                                PorterDuff.Mode.SRC_ATOP);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the article detail for newId and copies only its listObject onto the bound article;
     * a null response leaves the article unchanged.
     */
    private void getFullArticle(int newId) {
        ApiAdapter.getArticleDetail(getContext(), newId, 1, true, new Callback<Article<Article>>() {
            @Override
            public void onResponse(Article<Article> response, String message) throws Exception {
                if (response != null) {
                    article.listObject = response.listObject;
                }
            }
        });
    }
}
