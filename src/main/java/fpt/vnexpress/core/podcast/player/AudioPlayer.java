/*
 * Plays podcast, vodcast and audio-summary articles through one ExoPlayer and reports playback to
 * the app's screens, local storage, the server and tracking. resetPodcast picks the start position
 * and the source, either a downloaded file when offline or a remote URL, then playAudio builds the
 * player; when it becomes ready, play() starts it and schedules a one-second tick. Each tick runs
 * updateProcessBar or updateProcessBarSummary, which post sticky EventBus progress for the current
 * screen, save progress and fire each percentage tracking mark once per loaded article. When media
 * ends, play()'s listener records completion, releases the player and moves on through nextPodcast
 * or nextSummary, which call resetPodcast again. Several calls cast mContext to BaseActivity
 * without a check, so the context must be one.
 */
package fpt.vnexpress.core.podcast.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Listened;
import fpt.vnexpress.core.model.PodcastPlayed;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.Vodcast;
import fpt.vnexpress.core.model.eventbus.EventBusBluetoothIPermission;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusErrorVideo;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusPauseVideo;
import fpt.vnexpress.core.model.eventbus.EventBusPlayVideo;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventBusStartAnimation;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.podcast.service.AudioPodcastService;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;

import java.io.File;
import java.util.ArrayList;

import androidx.media3.extractor.DefaultExtractorsFactory;

import org.greenrobot.eventbus.EventBus;

import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

/**
 * Holds one player at a time together with the article it plays; seekPos, the timing fields and
 * the tracking flags carry state between the load, play, tick and pause calls.
 */
public class AudioPlayer {
    /**
     * Milliseconds between progress ticks; play() reposts its runnable with this delay, so
     * progress, saving and tracking run about once a second.
     */
    public static final int VISUALIZATION_INTERVAL = 1000;
    /**
     * Null before the first playAudio, after release, and when playAudio fails during setup; most
     * public methods check for null before using it.
     */
    private ExoPlayer mediaPlayer;
    private PlayerView playerView;
    /**
     * play, pause, nextPodcast and resetPodcast cast this to BaseActivity without checking, while
     * the progress and end handlers check with instanceof first.
     */
    private Context mContext;
    private Article mArticle;
    /**
     * Overwritten on every non-summary tick and stored on mArticle before saving; resetPodcast
     * replaces it with a new object for each loaded article.
     */
    private PodcastPlayed podcastPlayed;
    /**
     * Created on first use; play() binds it to the main looper, while setVolumeInCreaseOrDecrease,
     * if it runs first, binds it to the calling thread's looper.
     */
    private Handler handler;
    private Runnable progressUpdateRunnable;
    /**
     * Start or resume position in milliseconds. pause, seek and the ten-second jumps write it;
     * play() and playAudio's first ready state seek to it; stop() sets it back to 0.
     */
    private int seekPos = 0;
    /**
     * One-shot request: lets resetPodcast fetch the auto-next playlist on the podcast detail and
     * playlist screens, and is cleared once that fetch is started.
     */
    private boolean isGetPlaylist;
    /**
     * One-shot switch: when true, resetPodcast skips the playlist and read-state work for one load
     * and then sets it back to false.
     */
    private boolean notCreatePlaylist;
    /**
     * resetPodcast clears both timing fields only when a different article id replaces the current
     * one, so reloading the same article keeps adding to the listened time.
     */
    private long time_play; // thời gian vừa play
    private long time_watching = 0; // thời gian xem v_article. Có thể là thời gian được cộng dồn sau nhiều lần pause v_article
    /**
     * When true, resetPodcast clears it and releases through release(false) rather than release().
     */
    private boolean isNextAuto;
    /**
     * Set once the transition sound has played in nextSummary, so the second nextSummary call,
     * made when that sound ends, goes on to the article itself; nothing in this class clears it.
     */
    private boolean isPlayAudioNewsOther;
    /**
     * Set by setMuteSummary or when a fade-out reaches zero, and cleared when a fade-in finishes;
     * play() starts a fade-in for summaries while it is set.
     */
    private boolean isMuteSummary;
    /**
     * One flag per five-percent mark; resetPodcast clears all twenty, so each mark is reported at
     * most once per loaded article.
     */
    private boolean isTrackingProgress5 = false;
    private boolean isTrackingProgress10 = false;
    private boolean isTrackingProgress15 = false;
    private boolean isTrackingProgress20 = false;
    private boolean isTrackingProgress25 = false;
    private boolean isTrackingProgress30 = false;
    private boolean isTrackingProgress35 = false;
    private boolean isTrackingProgress40 = false;
    private boolean isTrackingProgress45 = false;
    private boolean isTrackingProgress50 = false;
    private boolean isTrackingProgress55 = false;
    private boolean isTrackingProgress60 = false;
    private boolean isTrackingProgress65 = false;
    private boolean isTrackingProgress70 = false;
    private boolean isTrackingProgress75 = false;
    private boolean isTrackingProgress80 = false;
    private boolean isTrackingProgress85 = false;
    private boolean isTrackingProgress90 = false;
    private boolean isTrackingProgress95 = false;
    private boolean isTrackingProgress100 = false;

    /**
     * Returns the text after the last slash, for example "a/b/ep1.mp3" gives "ep1.mp3"; text
     * without a slash is returned whole and "" stays "". resetPodcast uses it to find the
     * downloaded copy of a podcast.
     */
    private String extractFilename(String url) {
        if (url.equals("")) {
            return "";
        } else {
            if (url.contains("/")) {
                return url.substring(url.lastIndexOf("/") + 1, url.length());
            } else {
                return url;
            }
        }
    }

    /**
     * Starts from the vodcast path and replaces it with the article's auto-play video URL when
     * that video exists and is not 1x1; url2 wins over url when its trimmed length is above 10. If
     * getVideoAutoPlay throws, the vodcast path is kept.
     */
    private String getUrlPodcast(Article article) {
        String url = "";
        if (article == null && article.vodcast == null) return "";

        if (article.vodcast != null) url = article.vodcast.path;
        try {
            Video videoPlayer = article.getVideoAutoPlay();
            if (videoPlayer != null && !videoPlayer.is1x1()) {
                // Example: url2 " x " has trimmed length 1, so url is used; a url2 of 20
                // characters is used as it is.
                String urlVideoTmp = videoPlayer.url2 != null && videoPlayer.url2.trim().length() > 10 ? videoPlayer.url2 : videoPlayer.url;
                if (urlVideoTmp != null && urlVideoTmp.trim().length() > 0)
                    url = urlVideoTmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * duration here is a whole percentage of playback. Only the band holding the current value is
     * checked, so a seek across several bands reports only the band it lands in. For summaries
     * only the 25, 50, 75 and 100 marks fire, because every other branch requires !isSummary.
     */
    private void handleTrackingPercen(int duration, boolean isSummary) {
        if (duration >= 5 && duration < 10 && !isSummary) {
            if (!isTrackingProgress5) {
                isTrackingProgress5 = true;
                trackingPercenPodcast(5, "podcastProgress5%");
            }
        } else if (duration >= 10 && duration < 15 && !isSummary) {
            if (!isTrackingProgress10) {
                isTrackingProgress10 = true;
                trackingPercenPodcast(10, "podcastProgress10%");
            }
        } else if (duration >= 15 && duration < 20 && !isSummary) {
            if (!isTrackingProgress15) {
                isTrackingProgress15 = true;
                trackingPercenPodcast(15, "podcastProgress15%");
            }
        } else if (duration >= 20 && duration < 25 && !isSummary) {
            if (!isTrackingProgress20) {
                isTrackingProgress20 = true;
                trackingPercenPodcast(20, "podcastProgress20%");
            }
        } else if (duration >= 25 && duration < 30) {
            if (!isTrackingProgress25) {
                isTrackingProgress25 = true;
                trackingPercenPodcast(25, "podcastProgress25%");
            }
        } else if (duration >= 30 && duration < 35 && !isSummary) {
            if (!isTrackingProgress30) {
                isTrackingProgress30 = true;
                trackingPercenPodcast(30, "podcastProgress30%");
            }
        } else if (duration >= 35 && duration < 40 && !isSummary) {
            if (!isTrackingProgress35) {
                isTrackingProgress35 = true;
                trackingPercenPodcast(35, "podcastProgress35%");
            }
        } else if (duration >= 40 && duration < 45 && !isSummary) {
            if (!isTrackingProgress40) {
                isTrackingProgress40 = true;
                trackingPercenPodcast(40, "podcastProgress40%");
            }
        } else if (duration >= 45 && duration < 50 && !isSummary) {
            if (!isTrackingProgress45) {
                isTrackingProgress45 = true;
                trackingPercenPodcast(45, "podcastProgress45%");
            }
        } else if (duration >= 50 && duration < 55) {
            if (!isTrackingProgress50) {
                isTrackingProgress50 = true;
                trackingPercenPodcast(50, "podcastProgress50%");
            }
        } else if (duration >= 55 && duration < 60 && !isSummary) {
            if (!isTrackingProgress55) {
                isTrackingProgress55 = true;
                trackingPercenPodcast(55, "podcastProgress55%");
            }
        } else if (duration >= 60 && duration < 65 && !isSummary) {
            if (!isTrackingProgress60) {
                isTrackingProgress60 = true;
                trackingPercenPodcast(60, "podcastProgress60%");
            }
        } else if (duration >= 65 && duration < 70 && !isSummary) {
            if (!isTrackingProgress65) {
                isTrackingProgress65 = true;
                trackingPercenPodcast(65, "podcastProgress65%");
            }
        } else if (duration >= 70 && duration < 75 && !isSummary) {
            if (!isTrackingProgress70) {
                isTrackingProgress70 = true;
                trackingPercenPodcast(70, "podcastProgress70%");
            }
        } else if (duration >= 75 && duration < 80) {
            if (!isTrackingProgress75) {
                isTrackingProgress75 = true;
                trackingPercenPodcast(75, "podcastProgress75%");
            }
        } else if (duration >= 80 && duration < 85 && !isSummary) {
            if (!isTrackingProgress80) {
                isTrackingProgress80 = true;
                trackingPercenPodcast(80, "podcastProgress80%");
            }
        } else if (duration >= 85 && duration < 90 && !isSummary) {
            if (!isTrackingProgress85) {
                isTrackingProgress85 = true;
                trackingPercenPodcast(85, "podcastProgress85%");
            }
        } else if (duration >= 90 && duration < 95 && !isSummary) {
            if (!isTrackingProgress90) {
                isTrackingProgress90 = true;
                trackingPercenPodcast(90, "podcastProgress90%");
            }
        } else if (duration >= 95 && duration < 100 && !isSummary) {
            if (!isTrackingProgress95) {
                isTrackingProgress95 = true;
                trackingPercenPodcast(95, "podcastProgress95%");
            }

        } else if (duration >= 98) {
            if (!isTrackingProgress100) {
                isTrackingProgress100 = true;
                trackingPercenPodcast(100, "podcastProgress100%");
            }
        }
    }

    /**
     * Sends the mark to two tracking calls, EClick and VnExpress, with the seconds listened so far
     * and the article's randomId, which resetPodcast sets anew on each load.
     */
    private void trackingPercenPodcast(int percen, String typeEvent) {
        String timeListened = "";
        try {
            // Listened time is the current play stretch plus earlier stretches: play() 30000 ms
            // ago with time_watching 45000 gives 75000, so "75" is sent.
            long value = System.currentTimeMillis() - time_play + time_watching;
            int time_read = (int) (value) / 1000;
            timeListened = time_read != 0 ? String.valueOf(time_read) : "0";
        } catch (Exception e) {
            e.printStackTrace();
        }
        EClick.trackingLA3PodcastPlay(mContext, mArticle, percen, mArticle.randomId, mArticle.source, timeListened);
        // Autoplay uses the fixed autoplay embed; otherwise the embed comes from the podcast's
        // screen, falling back to "detail_podcast_screen" when the podcast or its screen is null.
        String itemEmbed = PodcastUtils.isAutoPlay ? PodcastUtils.item_embed_autoplay : mArticle.podcast != null && mArticle.podcast.screen != null ? PodcastUtils.getItemEmbed(mArticle.podcast.screen) : PodcastUtils.getItemEmbed("detail_podcast_screen");
        // The screen type is "Category" when playback started from a list and "Article" otherwise;
        // the same rule is used by the completion and seek events.
        VnExpress.trackingPlayEventPodcast(mContext, mArticle, PodcastUtils.isPlayFromList ? "Category" : "Article", "", "", itemEmbed,
                typeEvent);
    }

    /**
     * pos is in milliseconds and is sent to the server as whole seconds. The callback ignores the
     * reply, and a null podcast throws inside the try, so nothing is sent.
     */
    private void updateDurationToServer(final Article article, int pos) {
        try {
            // The last argument is 1 when at most 60 seconds remain: duration 300 s and pos 250000
            // ms give 300 - 250 = 50, so 1; pos 200000 gives 100, so 0.
            ApiAdapter.updateDurationPodcast(mContext, article.articleId, article.podcast.show_id, pos / 1000, article.podcast.duration - (pos / 1000) <= 60 ? 1 : 0, new Callback<Boolean>() {
                @Override
                public void onResponse(Boolean data, String status) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One progress tick for podcasts and vodcasts: posts progress to the current screen, stores
     * the position locally, pushes it to the server every configured interval, then checks the
     * tracking marks. A zero podcast duration skips all of it, which also keeps the percentage
     * divisions from dividing by zero.
     */
    private void updateProcessBar() {
        try {
            if (mediaPlayer != null) {
                int current = 0;
                if (mediaPlayer != null) {
                    current = (int) mediaPlayer.getCurrentPosition();
                }
                if (mArticle != null && mArticle.podcast != null && mArticle.podcast.duration != 0) {
                    BaseActivity baseActivity = null;
                    if (mContext instanceof BaseActivity) {
                        baseActivity = (BaseActivity) mContext;
                    }
                    if (baseActivity != null) {
                        switch (baseActivity.getCurrentActivityName()) {
                            case MAIN_ACTIVITY:
                                // Integer percentage: 45678 ms becomes 45 s, 45 * 100 / 180 gives
                                // 25 for a 180-second podcast. The main screen gets two events,
                                // one for the activity and one for the home fragment.
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityMain.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("FragmentHome.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case PODCAST_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("PodcastActivity.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case PLAYLIST_PODCAST_ACTIVITY:
                                // The playlist and podcast detail screens get the raw position in
                                // milliseconds as the first value instead of a percentage; the
                                // second value is seconds for every screen.
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("PlayListPodcastActivity.class", current, current / 1000));
                                break;
                            case PODCAST_DETAIL_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("PodcastDetailActivity.class", current, current / 1000));
                                break;
                            case SUB_FOLDER_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("SubFolderActivity.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case DETAIL_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityArticleDetail.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case LOGIN_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityLogin.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case NOTIFICATION_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("NotificationActivity.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case COMMENT_DETAIL_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityCommentDetail.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case ACCOUNT_SETTING_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("AccountSettingActivity.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case APP_SETTING_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("AppSettingActivity.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case SORT_CATE_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("SortCateActivity.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case SEARCH_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivitySearch.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case REGISTER_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityRegister.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case READ_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityReadArticle.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case BOOKMARK_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityBookmark.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case ACCOUNT_EDIT_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("AccountEditActivity.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case NIGHT_MODE_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityNightMode.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            case AUTO_PLAY_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityAutoPlay.class", current / 1000 * 100 / mArticle.podcast.duration, current / 1000));
                                break;
                            default:
                                break;
                        }
                    }

                    if (mArticle != null) {
                        podcastPlayed.id = mArticle.articleId;
                        // duration and currentDuration both get the current position in whole
                        // seconds.
                        podcastPlayed.duration = (int) (mediaPlayer.getCurrentPosition() / 1000);
                        podcastPlayed.currentDuration = current / 1000;
                        podcastPlayed.time = System.currentTimeMillis();
                        podcastPlayed.isComplete = false;
                        mArticle.podcastPlayed = podcastPlayed;
                        PodcastUtils.savePodcastPlayed(mContext, mArticle);
                        int timeUpdate = ConfigUtils.getTimeUpdateDurationPodcasts(mContext);
                        // With a 10-second interval the push happens on ticks where the
                        // whole-second position is 10, 20, 30 and so on; the current != 0 test
                        // stops a push at the very start.
                        if (current != 0 && ((current / 1000) % timeUpdate) == 0) {
                            updateDurationToServer(mArticle, current);
                            // In the last minute the article is saved as listened, otherwise its
                            // position in seconds is saved as still listening; resetPodcast reads
                            // these records to choose the next start position.
                            if (mArticle.podcast.duration - (current / 1000) <= 60) {
                                Listened listened = new Listened();
                                listened.article_id = mArticle.articleId;
                                listened.show_id = mArticle.podcast.show_id;
                                PodcastUtils.savePodcastListenedApi(mContext, listened);
                            } else {
                                PodcastUtils.savePodcastListeningApi(mContext, mArticle.articleId, (current / 1000));
                            }
                        }
                        // Computed in long arithmetic from the player position, the same integer
                        // percentage as above, passed as non-summary so all twenty marks can fire.
                        handleTrackingPercen((int) (mediaPlayer.getCurrentPosition() / 1000L * 100L / mArticle.podcast.duration), false);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Progress tick for audio summaries: posts progress to the current screen and checks the
     * tracking marks against summary.audio_duration, but saves nothing locally and sends nothing
     * to the server.
     */
    private void updateProcessBarSummary() {
        try {
            if (mediaPlayer != null) {
                int current = (int) mediaPlayer.getCurrentPosition();
                if (mArticle != null && mArticle.summary != null && mArticle.summary.audio_duration != 0) {
                    BaseActivity baseActivity = null;
                    if (mContext instanceof BaseActivity) {
                        baseActivity = (BaseActivity) mContext;
                    }
                    if (baseActivity != null) {
                        switch (baseActivity.getCurrentActivityName()) {
                            case MAIN_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityMain.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                // The home fragment gets the raw millisecond position and the
                                // seconds value as a long, unlike the activity event beside it,
                                // which gets a percentage.
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("FragmentHome.class", current, mediaPlayer.getCurrentPosition() / 1000));
                                break;
                            case PODCAST_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("PodcastActivity.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case SUB_FOLDER_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("SubFolderActivity.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case PLAYLIST_PODCAST_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("PlayListPodcastActivity.class", current, current / 1000));
                                break;
                            case PODCAST_DETAIL_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("PodcastDetailActivity.class", current, mediaPlayer.getCurrentPosition() / 1000));
                                break;
                            case DETAIL_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityArticleDetail.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case LOGIN_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityLogin.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case NOTIFICATION_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("NotificationActivity.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case COMMENT_DETAIL_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityCommentDetail.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case ACCOUNT_SETTING_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("AccountSettingActivity.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case APP_SETTING_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("AppSettingActivity.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case SORT_CATE_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("SortCateActivity.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case SEARCH_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivitySearch.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case REGISTER_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityRegister.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case READ_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityReadArticle.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case BOOKMARK_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityBookmark.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case ACCOUNT_EDIT_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("AccountEditActivity.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case NIGHT_MODE_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityNightMode.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            case AUTO_PLAY_ACTIVITY:
                                EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("ActivityAutoPlay.class", current / 1000 * 100 / mArticle.summary.audio_duration, current / 1000));
                                break;
                            default:
                                break;
                        }
                    }
                    // Passes isSummary true, so only the 25, 50, 75 and 100 marks can fire for
                    // summaries.
                    handleTrackingPercen((int) (mediaPlayer.getCurrentPosition() / 1000L * 100L / mArticle.summary.audio_duration), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resetPodcast also replaces this with the activity it receives, so this setter matters only
     * for calls made before a load.
     */
    public void setContext(Context context) {
        this.mContext = context;
    }

    public void setGetPlaylist(boolean getPlaylist) {
        isGetPlaylist = getPlaylist;
    }

    public void setNotCreatePlaylist(boolean notCreatePlaylist) {
        this.notCreatePlaylist = notCreatePlaylist;
    }

    public Article getArticle() {
        return mArticle;
    }

    public ExoPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Milliseconds as reported by the player, cast to int; 0 when no player exists.
     */
    public int getDuration() {
        return mediaPlayer != null ? (int) mediaPlayer.getDuration() : 0;

    }

    public long getCurrentPosition() {
        return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * True when no player exists, which is the case before the first playAudio, after any release
     * and after a failed setup.
     */
    public boolean checkResetAudio() {
        return mediaPlayer == null;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Does nothing unless auto-next is enabled. The playlist arrives through a callback; the
     * current article is found by id, and when it is not the last entry the following entry is
     * started through the service and resetPodcast.
     */
    public void nextPodcast() {
        if (PodcastUtils.isAutoNext(mContext)) {
            PodcastUtils.getListPodcastPlaylistAutoNext(mContext, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> data, String status) throws Exception {
                    if (data != null && data.size() > 0 && mArticle != null) {
                        for (int i = 0; i < data.size(); i++) {
                            // When the current article is the last entry, or is not in the list,
                            // nothing is started.
                            if (mArticle.articleId == data.get(i).articleId) {
                                if (i < data.size() - 1) {
                                    ((BaseActivity) mContext).setCurrentPodcast(data.get(i + 1));
                                    String podcast = AppUtils.GSON.toJson(data.get(i + 1));
                                    Intent anotherPlayerService = new Intent(mContext, AudioPodcastService.class);
                                    anotherPlayerService.putExtra("5_extra_articles", podcast);
                                    ((BaseActivity) mContext).startService(anotherPlayerService);
                                    resetPodcast(((BaseActivity) mContext), data.get(i + 1), true);
                                    // Posts a sticky next-podcast event with true to a fixed list
                                    // of screens whatever screen is showing, unlike nextSummary,
                                    // which posts only to the current one.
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
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Finds the current article in the stored summary list and plays the first later entry that is
     * a summary article. Some entries first play a transition sound or stop the chain.
     */
    public void nextSummary() {
        try {
            ArrayList<Article> data = ArticleUtils.getListArticleSummary(mContext);
            if (data != null && data.size() > 0 && mArticle != null) {
                // -10 marks "current article not found yet"; index is set only when the match is
                // not the last entry, so a last-place match plays nothing.
                int index = -10;

                for (int i = 0; i < data.size(); i++) {
                    if (mArticle.articleId == data.get(i).articleId) {
                        if (i < data.size() - 1) {
                            index = i;
                        }
                    }
                    // Trace: list [A current, B not a summary, C summary] sets index 0 at i 0,
                    // skips B at i 1 and plays C at i 2; the match itself is never picked because
                    // index < i is required.
                    if (index != -10 && index < i && data.get(i).isSummaryArticle() && index < data.size() - 1) {

                        // Play a transition sound once before moving on to the next summary
                        if (data.get(i).cellTag != null && data.get(i).cellTag.id == 514 && !isPlayAudioNewsOther) {
                            // The sound is a raw resource looked up by name and played on a
                            // separate short-lived ExoPlayer. When it ends, that player is
                            // released and nextSummary runs again, this time skipping the sound
                            // because the flag below is set. On error it is released and
                            // nextSummary is not called.
                            int rawResId = mContext.getResources().getIdentifier("other_news_transition_voice", "raw", mContext.getPackageName());
                            ExoPlayer audioPlayerFastNews = new ExoPlayer.Builder(mContext).build();
                            String audioPath = "android.resource://" + mContext.getPackageName() + "/" + rawResId;
                            audioPlayerFastNews.setMediaItem(MediaItem.fromUri(audioPath));
                            audioPlayerFastNews.prepare();
                            audioPlayerFastNews.addListener(new Player.Listener() {
                                @Override
                                public void onPlayerError(PlaybackException error) {
                                    audioPlayerFastNews.release();
                                }

                                @Override
                                public void onPlaybackStateChanged(int state) {
                                    if (state == Player.STATE_ENDED) {
                                        audioPlayerFastNews.release();
                                        nextSummary();
                                    }
                                }
                            });
                            audioPlayerFastNews.play();

                            isPlayAudioNewsOther = true;
                            return;
                        } else if (data.get(i).cellTag != null && data.get(i).cellTag.id == 515) {
                            EventBus.getDefault().postSticky(new EventBusPodcastState<>("FragmentFastNews.class", false));
                            return;
                        }

                        // If the context is not a BaseActivity, nothing is started, but the loop
                        // still stops at the break below.
                        BaseActivity baseActivity = null;
                        if (mContext instanceof BaseActivity) {
                            baseActivity = (BaseActivity) mContext;
                        }

                        if (baseActivity != null) {
                            baseActivity.setCurrentPodcast(data.get(i));
                            String podcast = AppUtils.GSON.toJson(data.get(i));
                            Intent anotherPlayerService = new Intent(mContext, AudioPodcastService.class);
                            anotherPlayerService.putExtra("5_extra_articles", podcast);
                            baseActivity.startService(anotherPlayerService);
                            resetPodcast(baseActivity, data.get(i), true);
                            switch (baseActivity.getCurrentActivityName()) {
                                case MAIN_ACTIVITY:
                                    // The main screen gets false here, while every other screen in
                                    // this switch gets true.
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityMain.class", false));
                                    break;
                                case PODCAST_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("PodcastActivity.class", true));
                                    break;
                                case SUB_FOLDER_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("SubFolderActivity.class", true));
                                    break;
                                case PLAYLIST_PODCAST_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("PlayListPodcastActivity.class", true));
                                    break;
                                case PODCAST_DETAIL_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("PodcastDetailActivity.class", true));
                                    break;
                                case NIGHT_MODE_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityNightMode.class", true));
                                    break;
                                case AUTO_PLAY_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityAutoPlay.class", true));
                                    break;
                                case BOOKMARK_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityBookmark.class", true));
                                    break;
                                case READ_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityReadArticle.class", true));
                                    break;
                                case REGISTER_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityRegister.class", true));
                                    break;
                                case SEARCH_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivitySearch.class", true));
                                    break;
                                case SORT_CATE_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("SortCateActivity.class", true));
                                    break;
                                case APP_SETTING_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("AppSettingActivity.class", true));
                                    break;
                                case ACCOUNT_SETTING_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("AccountSettingActivity.class", true));
                                    break;
                                case COMMENT_DETAIL_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityCommentDetail.class", true));
                                    break;
                                case NOTIFICATION_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("NotificationActivity.class", true));
                                    break;
                                case LOGIN_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityLogin.class", true));
                                    break;
                                case DETAIL_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("ActivityArticleDetail.class", true));
                                    break;
                                case ACCOUNT_EDIT_ACTIVITY:
                                    EventBus.getDefault().postSticky(new EventBusNextPodcast<>("AccountEditActivity.class", true));
                                    break;
                            }
                        }
                        // Stops after the first summary found past the current article, so at most
                        // one next article is started per call.
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full pause: notifies the activity's podcast service, keeps the position for the next play(),
     * reports it to the server and saves it as still listening, then stops the ticks and adds the
     * elapsed play time to time_watching.
     */
    public void pause() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    ((BaseActivity) mContext).onPausePodcastService();
                    mediaPlayer.pause();
                    // Saved so that play() resumes here, because play() always seeks to seekPos
                    // before playing.
                    seekPos = (int) mediaPlayer.getCurrentPosition();
                    updateDurationToServer(mArticle, (int) mediaPlayer.getCurrentPosition());
                    PodcastUtils.savePodcastListeningApi(mContext, mArticle.articleId, (int) (mediaPlayer.getCurrentPosition() / 1000));

                }
            }
            if (handler != null && progressUpdateRunnable != null) {
                handler.removeCallbacks(progressUpdateRunnable);
            }
            // Example: play() at t = 0, pause at t = 40 s and 20 s already in time_watching give
            // 60 s. This line runs even when the player was not playing.
            time_watching = (System.currentTimeMillis() - time_play + time_watching);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Quiet pause: stops the ticks and keeps the position, but does not notify the service, report
     * to the server or add to time_watching, and it ignores any exception.
     */
    public void pauseNotCreateNotification() {
        try {
            if (handler != null && progressUpdateRunnable != null) {
                handler.removeCallbacks(progressUpdateRunnable);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    seekPos = (int) mediaPlayer.getCurrentPosition();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same position saving and server reporting as pause(), but without the service notification
     * and without adding to time_watching.
     */
    public void pauseStopServide() {
        try {
            if (handler != null && progressUpdateRunnable != null) {
                handler.removeCallbacks(progressUpdateRunnable);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    seekPos = (int) mediaPlayer.getCurrentPosition();
                    updateDurationToServer(mArticle, (int) mediaPlayer.getCurrentPosition());
                    PodcastUtils.savePodcastListeningApi(mContext, mArticle.articleId, (int) (mediaPlayer.getCurrentPosition() / 1000));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts or resumes playback and installs the end-of-media handling and the one-second
     * progress tick. playAudio calls it on every ready state when playNow is set, so the early
     * return below keeps a repeated ready state from running setup a second time.
     */
    public void play() {
        try {
            if (mediaPlayer != null && mContext != null) {
                if (mediaPlayer.isPlaying()) return;
                // Summaries muted by an earlier fade-out are faded back in before playback starts.
                if (mArticle.isSummaryArticle() && isMuteSummary) {
                    setVolumeInCreaseOrDecrease(true);
                }
                ((BaseActivity) mContext).closeStickyAds();
                // Marks the start of this play stretch; trackingPercenPodcast and pause() measure
                // listened time from here.
                time_play = System.currentTimeMillis();
                // Seeking first makes playback resume from the saved or computed position rather
                // than from wherever the player stands.
                mediaPlayer.seekTo(seekPos);
                mediaPlayer.play();
                EventBus.getDefault().postSticky(new EventBusStartAnimation<>("SubFolderActivity.class", true));
                // Registers on the current player a listener whose end-of-media branch records
                // completion, tells the current screen and advances to the next item.
                mediaPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(int state) {
                        if (state == Player.STATE_ENDED) {
                            // Completion tracking and listened-state saving apply only to podcasts
                            // and vodcasts. They read mArticle.vodcast when set and podcast otherwise.
                            if (!mArticle.isSummaryArticle()) {
                                String itemEmbed = PodcastUtils.isAutoPlay ? PodcastUtils.item_embed_autoplay : PodcastUtils.getItemEmbed(mArticle.podcast != null && mArticle.podcast.screen != null ? mArticle.podcast.screen : "detail_podcast_screen");
                                VnExpress.trackingPlayEventPodcast(mContext, mArticle, PodcastUtils.isPlayFromList ? "Category" : "Article", "", "", itemEmbed,
                                        "podcastComplete");
                                // The completed record has zeroed positions and isComplete true,
                                // replacing the progress record written on each tick.
                                PodcastPlayed podcastPlayed = new PodcastPlayed();
                                podcastPlayed.id = mArticle.articleId;
                                podcastPlayed.duration = 0;
                                podcastPlayed.currentDuration = 0;
                                podcastPlayed.isComplete = true;
                                podcastPlayed.time = System.currentTimeMillis();
                                mArticle.podcastPlayed = podcastPlayed;
                                PodcastUtils.savePodcastPlayed(mContext, mArticle);
                                Listened listened = new Listened();
                                listened.article_id = mArticle.articleId;
                                // Sending the full duration in milliseconds as the position makes
                                // the server's "remaining <= 60" flag equal 1.
                                if (mArticle.vodcast != null) {
                                    listened.show_id = mArticle.vodcast.show_id;
                                    updateDurationToServer(mArticle, mArticle.vodcast.duration * 1000);
                                } else {
                                    listened.show_id = mArticle.podcast.show_id;
                                    updateDurationToServer(mArticle, mArticle.podcast.duration * 1000);
                                }
                                PodcastUtils.savePodcastListenedApi(mContext, listened);
                                // The still-listening position is set back to 0 seconds alongside
                                // the listened record.
                                PodcastUtils.savePodcastListeningApi(mContext, mArticle.articleId, 0);
                            }

                            // Releases the player and stops the ticks; the player is null from
                            // here on, so the rest of this handler works only with the article and
                            // the context.
                            release(false);
                            BaseActivity baseActivity = null;
                            if (mContext instanceof BaseActivity) {
                                baseActivity = (BaseActivity) mContext;
                            }
                            if (baseActivity != null) {
                                // Only the current screen gets the end event; screens not listed
                                // here get none.
                                switch (baseActivity.getCurrentActivityName()) {
                                    case MAIN_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("ActivityMain.class", true));
                                        break;
                                    case PODCAST_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("PodcastActivity.class", true));
                                        break;
                                    case SUB_FOLDER_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("SubFolderActivity.class", true));
                                        break;
                                    case PLAYLIST_PODCAST_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("PlayListPodcastActivity.class", true));
                                        break;
                                    case PODCAST_DETAIL_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("PodcastDetailActivity.class", true));
                                        break;
                                    case BOOKMARK_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("ActivityBookmark.class", true));
                                        break;
                                    case READ_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("ActivityReadArticle.class", true));
                                        break;
                                    case REGISTER_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("ActivityRegister.class", true));
                                        break;
                                    case SEARCH_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("ActivitySearch.class", true));
                                        break;
                                    case SORT_CATE_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("SortCateActivity.class", true));
                                        break;
                                    case APP_SETTING_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("AppSettingActivity.class", true));
                                        break;
                                    case ACCOUNT_SETTING_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("AccountSettingActivity.class", true));
                                        break;
                                    case COMMENT_DETAIL_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("ActivityCommentDetail.class", true));
                                        break;
                                    case NOTIFICATION_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("NotificationActivity.class", true));
                                        break;
                                    case LOGIN_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("ActivityLogin.class", true));
                                        break;
                                    case DETAIL_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("ActivityArticleDetail.class", true));
                                        break;
                                    case ACCOUNT_EDIT_ACTIVITY:
                                        EventBus.getDefault().postSticky(new EventBusEndPodcast<>("AccountEditActivity.class", true));
                                        break;
                                }
                            }

                            ((BaseActivity) mContext).miniPlayerState(false, mContext);
                            if (mArticle.isSummaryArticle()) {
                                nextSummary();
                            } else {
                                // When the end-of-episode setting is on, playback stops here
                                // instead of moving to the next podcast.
                                if (!PodcastUtils.getPodcastIsEndEpisode(mContext)) {
                                    nextPodcast();
                                }
                            }
                        }
                    }
                });

                ((BaseActivity) mContext).onStartPodcast(mArticle);
                // Bound to the main looper, so the tick runs on the main thread.
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // Removing the previous runnable first keeps repeated play() calls from running
                // two ticks side by side.
                if (progressUpdateRunnable != null) {
                    handler.removeCallbacks(progressUpdateRunnable);
                }
                progressUpdateRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // While paused the tick does nothing but keeps rescheduling itself;
                            // only pause, the other pause methods and release remove it.
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                if (mArticle.isSummaryArticle()) {
                                    updateProcessBarSummary();
                                } else {
                                    updateProcessBar();
                                }
                            }
                            handler.postDelayed(this, VISUALIZATION_INTERVAL);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The first tick runs at once; later ones follow every VISUALIZATION_INTERVAL
                // milliseconds.
                handler.post(progressUpdateRunnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases any existing player and builds a new one for url with audio focus handling, an
     * extractor factory from DefaultExtractorsFactory, speed settings and UI listeners. Playback begins only when
     * STATE_READY arrives: it plays if playNow, otherwise it seeks to seekPos. If setup fails, the
     * partial player is released and mediaPlayer stays null.
     */
    public void playAudio(String url, boolean playNow) {
        try {
            // The view is detached before the old player is released so it never points at a
            // released player.
            if (mediaPlayer != null) {
                if (playerView != null) {
                    playerView.setPlayer(null);
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
            float speedPlayback = PodcastUtils.getPodcastSpeedPlayback(mContext);

            ExoPlayer.Builder mediaPlayBuilder = new ExoPlayer.Builder(mContext);
            mediaPlayBuilder.setAudioAttributes(AudioAttributes.DEFAULT, true);
            DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory();
            mediaPlayBuilder
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(mContext, defaultExtractorsFactory));

            mediaPlayer = mediaPlayBuilder.build();

            MediaItem mediaItem = MediaItem.fromUri(url);
            mediaPlayer.setMediaItem(mediaItem);

            // Read as (summary article) || (stored speed is 0): summaries always play at 1x, a
            // stored 0 falls back to 1x, and any other stored value, for example 1.5, is used for
            // podcasts.
            mediaPlayer.setPlaybackParameters(new PlaybackParameters(mArticle != null && mArticle.isSummaryArticle() || speedPlayback == 0f ? 1f : speedPlayback));
            mediaPlayer.prepare();
            // The view shows this player's video but without its built-in controls.
            if (playerView != null) {
                playerView.setPlayer(mediaPlayer);
                playerView.setUseController(false);
            }

            mediaPlayer.addListener(new Player.Listener() {
                // Kept per listener, and a new listener comes with each new player, so each player
                // seeks to seekPos once.
                private boolean isStartSeeked;

                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_READY) {
                        // STATE_READY can recur after seeks or buffering. With playNow, play()
                        // returns early if already playing; without it, the player seeks to
                        // seekPos on the first one only.
                        if (playNow) {
                            play();
                        } else if (!isStartSeeked) {
                            isStartSeeked = true;
                            mediaPlayer.seekTo(seekPos);
                        }
                    }
                }

                @Override
                public void onTracksChanged(Tracks trackGroups) {
                    if (playerView != null) {
                        if (!trackGroups.getGroups().isEmpty()) {
                            // track type 2 is video
                            boolean isVideoPlaying = trackGroups.getGroups().stream()
                                    .anyMatch(group ->
                                            group.getType() == 2
                                    );

                            playerView.setVisibility(isVideoPlaying ? View.VISIBLE : View.GONE);
                            EventBus.getDefault().postSticky(new EventBusPlayVideo<>("PodcastDetailActivity.class", isVideoPlaying));
                        }
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Player.Listener.super.onIsPlayingChanged(isPlaying);
                    // Every play or pause transition goes to the podcast detail screen as a sticky
                    // event.
                    EventBus.getDefault().postSticky(new EventBusPauseVideo<>("PodcastDetailActivity.class", isPlaying));
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    error.printStackTrace();
                    // Playback errors are only reported to the podcast detail screen; the player
                    // itself is left as it is.
                    EventBus.getDefault().postSticky(new EventBusErrorVideo<>("PodcastDetailActivity.class", true));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Releases a partly built player so that mediaPlayer is null after a failure and the
            // null checks elsewhere apply.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Jumps ahead by 10402 ms, capped at the media's end. The seek is tracked with the old and new
     * positions, and progress is refreshed at once instead of at the next tick.
     */
    public void forwardTenSeconds() {
        if (mediaPlayer != null) {
            long seek = mediaPlayer.getCurrentPosition() + 10402L;
            String typeScreen = PodcastUtils.isPlayFromList ? "Category" : "Article";
            VnExpress.trackingPlayEventPodcast(mContext, mArticle
                    , typeScreen, (mediaPlayer.getCurrentPosition()) + "", (mediaPlayer.getCurrentPosition() + 10402L) + "", "", "podcastSeekingNext");
            // Example: at 170000 of 175000 ms, 180402 is past the end, so both the player and
            // seekPos go to 175000.
            if (seek <= mediaPlayer.getDuration()) {
                seekPos = (int) seek;
                mediaPlayer.seekTo(seek);
            } else {
                seekPos = (int) mediaPlayer.getDuration();
                mediaPlayer.seekTo(mediaPlayer.getDuration());
            }
            if (mArticle.isSummaryArticle()) {
                updateProcessBarSummary();
            } else {
                updateProcessBar();
            }
        }
    }

    /**
     * Same as release(true).
     */
    public void release() {
        release(true);
    }

    /**
     * Jumps back by 10402 ms, never below 0. Unlike the forward jump, it sends the screen's item
     * embed with the tracking event.
     */
    public void replayTenSeconds() {
        if (mediaPlayer != null) {
            long seek = mediaPlayer.getCurrentPosition() - 10402L;
            String typeScreen = PodcastUtils.isPlayFromList ? "Category" : "Article";
            VnExpress.trackingPlayEventPodcast(mContext, mArticle, typeScreen,
                    (mediaPlayer.getCurrentPosition()) + "",
                    (mediaPlayer.getCurrentPosition() - 10402L) + "",
                    mArticle.podcast != null && mArticle.podcast.screen != null ? PodcastUtils.getItemEmbed(mArticle.podcast.screen) : PodcastUtils.getItemEmbed("detail_podcast_screen"),
                    "podcastSeekingBack");
            // Example: at 8000 ms the target is -2402, so both the player and seekPos go to 0.
            if (seek > 0) {
                seekPos = (int) seek;
                mediaPlayer.seekTo(seek);
            } else {
                seekPos = 0;
                mediaPlayer.seekTo(0L);
            }

            if (mArticle.isSummaryArticle()) {
                updateProcessBarSummary();
            } else {
                updateProcessBar();
            }
        }
    }

    /**
     * Loads an article: resets per-article state, releases the old player, picks the start
     * position and the source, then handles playlist and read state. playNow is passed on to
     * playAudio, which decides whether play() runs once the player is ready.
     */
    public void resetPodcast(Activity context, Article article, boolean playNow) {
        mContext = context;
        // On the first load mArticle is null, so the timing fields are left alone; play() sets
        // time_play in any case.
        if (mArticle != null && article != null && mArticle.articleId != article.articleId) {
            time_watching = 0;
            time_play = System.currentTimeMillis();
        }
        this.mArticle = article;
        // A new id for each load, sent with every tracking mark for this article.
        article.randomId = System.currentTimeMillis() + "";
        this.podcastPlayed = new PodcastPlayed();
        // Clearing every mark lets a reloaded article report its percentages again.
        isTrackingProgress5 = false;
        isTrackingProgress10 = false;
        isTrackingProgress15 = false;
        isTrackingProgress20 = false;
        isTrackingProgress25 = false;
        isTrackingProgress30 = false;
        isTrackingProgress35 = false;
        isTrackingProgress40 = false;
        isTrackingProgress45 = false;
        isTrackingProgress50 = false;
        isTrackingProgress55 = false;
        isTrackingProgress60 = false;
        isTrackingProgress65 = false;
        isTrackingProgress70 = false;
        isTrackingProgress75 = false;
        isTrackingProgress80 = false;
        isTrackingProgress85 = false;
        isTrackingProgress90 = false;
        isTrackingProgress95 = false;
        isTrackingProgress100 = false;

        try {
            if (isNextAuto) {
                isNextAuto = false;
                release(false);
            } else {
                release();
            }
            // When the article has no podcast, seekPos is not recomputed; release above calls
            // stop(), which sets it to 0 if a player existed.
            if (article.podcast != null) {
                Listened listened = PodcastUtils.getListPodcastListenedByArticleID(context, article.articleId);
                // already listened to the end: start from the beginning
                if (listened != null && article.articleId == listened.article_id) {
                    seekPos = 0;
                }
                else if (PodcastUtils.isPodcastListeningApi(context, article.articleId)) {
                    int timeListening = PodcastUtils.getTimeListeningPodcast(context, article.articleId);
                    // Saved seconds are rewound by 15 and converted to milliseconds: 100 s gives
                    // 85000 ms, while 10 s gives 0.
                    seekPos = timeListening > 15 ? (timeListening - 15) * 1000 : 0;
                } else {
                    seekPos = 0;
                }
            }

            // The downloaded copy is looked for under Download/VnExpress in external storage,
            // named after the last part of the podcast path.
            String podcastPath = Environment.getExternalStorageDirectory() + "/Download/VnExpress/" + extractFilename(article.podcast != null ? article.podcast.path : "");
            File podcastLocalPath = new File(podcastPath);
            // Offline, only a downloaded file can be played; without one a warning alert is shown
            // and no player is built.
            if (!AppUtils.isNetworkAvailable(context)) {
                if (podcastLocalPath.exists()) {
                    playAudio(podcastLocalPath.getAbsolutePath(), playNow);
                } else {
                    AppMessageUtils.showAlertMessage((BaseActivity) mContext, "Vui l\u00f2ng t\u1ea3i Podcast \u0111\u1ec3 th\u1ef1c hi\u1ec7n ch\u1ee9c n\u0103ng n\u00e0y.", "icon_warning", "snackbar_type_warning", true);
                }
            } else {
                if (mArticle.vodcast != null) {
                    String podcastUrl = getUrlPodcast(mArticle);
                    // URLs of 10 characters or fewer after trimming are not played, and no message
                    // is shown.
                    if (podcastUrl != null && podcastUrl.trim().length() > 10) {
                        playAudio(podcastUrl, playNow);
                    }
                } else if (mArticle.podcast != null) {
                    // Copies the podcast fields into a new Vodcast stored on the article, so the
                    // later playlist code and the end-of-media code see a vodcast from here on.
                    Vodcast vodcast = new Vodcast();
                    vodcast.path = mArticle.podcast.path;
                    vodcast.thumb_url = mArticle.podcast.thumb_url;
                    vodcast.duration = mArticle.podcast.duration;
                    vodcast.episode = mArticle.podcast.episode;
                    vodcast.show_id = mArticle.podcast.show_id;
                    mArticle.vodcast = vodcast;
                    String podcastUrl = getUrlPodcast(mArticle);
                    if (podcastUrl != null && podcastUrl.trim().length() > 10) {
                        playAudio(podcastUrl, playNow);
                    }
                } else if (mArticle.isSummaryArticle()) {
                    // Summaries play their audio_path as it is, with no length check.
                    playAudio(mArticle.summary.audio_path, playNow);
                }

            }

            // Runs only when a vodcast is set, which includes podcasts given one just above, and
            // when this load is not marked to skip.
            if (!notCreatePlaylist && mArticle.vodcast != null) {
                Category cate = PodcastUtils.getCategorySubVneGO(mContext, mArticle.originalCate);
                if (mArticle.vodcast != null && cate != null) {
                    PodcastUtils.setShowUserSelected(mContext, cate.categoryId + "");
                }
                PodcastUtils.saveArticlePodcastReaded(mContext, mArticle);
                // on the podcast screens the playlist is only fetched when requested
                if (!(((BaseActivity) mContext).getScreenName().equals("podcast_detail") || ((BaseActivity) mContext).getScreenName().equals("podcast_playlist_screen")) || isGetPlaylist) {
                    if (AppUtils.isNetworkAvailable(mContext)) {
                        isGetPlaylist = false;
                        PodcastUtils.getPlaylistAutoNext(mContext, mArticle, null);
                    }
                }
            } else {
                // Also reached when notCreatePlaylist is false but no vodcast is set, where it
                // writes false again.
                notCreatePlaylist = false;
            }

            // Khởi tạo EventBus Gợi mở quyền bluetooth
            if (!ConfigUtils.isShowPopupPermissionBluetooth(mContext))
                EventBus.getDefault().postSticky(new EventBusBluetoothIPermission<>("ActivityMain.class", true));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * seekPos is stored even without a player, so the next play() or playAudio's first ready state
     * starts at pos, in milliseconds.
     */
    public void seek(int pos) {
        seekPos = pos;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(pos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The speed is saved as the preference and applied to the current player as given; unlike
     * playAudio, this does not force summaries to 1x.
     */
    public void setPlaybackSpeed(float speed) {
        PodcastUtils.setPodcastSpeedPlayback(mContext, speed);
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    /**
     * Without a player nothing happens and seekPos keeps its value.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.clearMediaItems();
            seekPos = 0;
        }
    }

    public void setMuteSummary(boolean isMuteSummary) {
        this.isMuteSummary = isMuteSummary;
    }

    public boolean isMuteSummary() {
        return isMuteSummary;
    }

    /**
     * Fades the player's own volume, from 0 to 1, in or out over 10-millisecond steps, starting
     * from the music stream's volume as a percentage. A fade-out ending at zero sets
     * isMuteSummary; a finished fade-in clears it.
     */
    public void setVolumeInCreaseOrDecrease(final boolean inCrease) {
        try {
            if (mediaPlayer != null) {
                AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null) {
                    if (handler == null) {
                        handler = new Handler();
                    }
                    int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    // Example: stream volume 6 of 15 gives 40 percent, so the fade uses steps of
                    // 4: in through 0.04 to 0.36 and then 1.0, out from 0.40 down to 0.04.
                    final float percent = (1.0f * currentVolume * 100) / maxVolume;
                    final int intpercent = (int) percent;
                    // Fade the volume in or out in 10% steps
                    new Runnable() {
                        // A fade-in starts at 0 and a fade-out at the stream percentage.
                        int runningPercent = inCrease ? 0 : intpercent;

                        @Override
                        public void run() {
                            // A fade-in requested while isMuteSummary is false matches neither
                            // branch and leaves the volume unchanged.
                            if (inCrease && AudioPlayer.this.isMuteSummary) {
                                if (runningPercent < (intpercent)) {
                                    // The step is at least 1, so the fade-in reaches the target.
                                    runningPercent = runningPercent + Math.max(1, (intpercent) / 10);

                                    if (runningPercent >= (intpercent)) {
                                        runningPercent = (intpercent);
                                        isMuteSummary = false;
                                        mediaPlayer.setVolume(1.0f);
                                    } else {
                                        mediaPlayer.setVolume((1.0f * runningPercent) / 100);
                                        handler.postDelayed(this, 10);
                                    }
                                } else {
                                    // Reached when the target is 0, for example when the stream is
                                    // silent: the player volume goes straight to full.
                                    mediaPlayer.setVolume(1.0f);
                                }
                            } else if (!inCrease && runningPercent > 0) {
                                // The volume is applied before decrementing, so the last nonzero
                                // step is set but 0 itself is never applied. The step is at least 1.
                                mediaPlayer.setVolume((1.0f * runningPercent) / 100);
                                handler.postDelayed(this, 10);
                                // A fade-out that starts at 0 percent does nothing and leaves
                                // isMuteSummary as it was.
                                runningPercent = runningPercent - Math.max(1, ((int) percent) / 10);
                                if (runningPercent <= 0) {
                                    runningPercent = 0;
                                    isMuteSummary = true;
                                }
                            }
                        }
                    }.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A view set before any player exists is attached later, when playAudio builds one.
     */
    public void setPlayerView(PlayerView playerView) {
        this.playerView = playerView;
        if (mediaPlayer != null && playerView != null) {
            this.playerView.setPlayer(mediaPlayer);
        }
    }

    /**
     * Reattaches the view and adds a listener that shows or hides it on track changes; unlike
     * playAudio's listener, this one posts no event.
     */
    public void syncPlayerView() {
        if (playerView != null && mediaPlayer != null) {
            playerView.setPlayer(mediaPlayer);
            mediaPlayer.addListener(new Player.Listener() {
                @Override
                public void onTracksChanged(Tracks trackGroups) {
                    if (playerView != null) {
                        if (!trackGroups.getGroups().isEmpty()) {
                            // track type 2 is video
                            boolean isVideoPlaying = trackGroups.getGroups().stream()
                                    .anyMatch(group ->
                                            group.getType() == 2
                                    );

                            playerView.setVisibility(isVideoPlaying ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Stops the ticks, then stop() zeroes seekPos, then the player is released and cleared; after
     * this, play() and the position getters see no player until playAudio runs again.
     */
    public void release(boolean removeUpdateBar) {
        if (handler != null && progressUpdateRunnable != null) {
            handler.removeCallbacks(progressUpdateRunnable);
        }
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
