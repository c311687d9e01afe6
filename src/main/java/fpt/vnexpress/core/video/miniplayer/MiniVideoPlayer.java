/*
 * Shows a floating mini video player for one article and lets the user pause, close or expand it.
 * load stores the article, category and play and mute flags. goMinList then animates the small
 * item in, and when the animation ends it loads the video into a fresh VideoPlayer inside
 * videoView. The player then either seeks to the saved position and plays, or stays paused.
 * isMiniPlay records whether playback is meant to be running, and playMiniPlayerContinue resumes
 * only while it is set. goMaxList releases the player and opens the detail video screen with the
 * article serialized as JSON.
 */
package fpt.vnexpress.core.video.miniplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;

import im.ene.toro.exoplayer2.ExoPlayerHelper;
import im.ene.toro.exoplayer2.PlayerCallback;

public class MiniVideoPlayer extends RelativeLayout implements MiniPlayerListener {
    private LinearLayout view_back, view_back_miniPlayer, backgroundView, item_small;
    private VideoPlayer videoPlayer;
    private FrameLayout videoView;
    private ImageView closeIv, pauseIv;
    private TextView title_video_detail;
    private Animation animFadein, animFadeout;
    private RecyclerView listVideo;
    private Article article;
    private Category category;

    /**
     * Starts as the Activity found by unwrapping the constructor's context. show replaces it, and
     * goMinList passes it when asking the video for its auto-play URL.
     */
    private Activity mActivity;
    private boolean isPlayable;
    /**
     * Set by load; goMinList uses it to decide whether the mini player starts playing or stays
     * paused.
     */
    private boolean isPlay;
    /**
     * Set by load; when it is true, goMinList sets the player volume to 0.
     */
    private boolean isMute;
    /**
     * Holds the last playback state from the player callback, so the delayed buffering check can
     * tell whether buffering is still going on.
     */
    private int lastState;

    private ExoPlayerHelper helper;

    /**
     * True while the mini player is meant to be playing. The pause icon toggle, goMinList, the
     * end-of-playback callback, closeMiniPlayer and goMaxList keep it in step with the icon.
     * setStatusMiniPlayer lets callers overwrite it.
     */
    private boolean isMiniPlay = false;

    public MiniVideoPlayer(Context context) {
        this(context, null);
    }

    public MiniVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiniVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Installs a callback that reacts to playback states 2, 3 and 4 as the case labels note; any
     * other state only updates lastState. Does nothing for a null player.
     */
    private void checkVideo(VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            videoPlayer.setPlayerCallback(new PlayerCallback() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    lastState = playbackState;
                    switch (playbackState) {
                        case 2: // buffering
                            // Waits 2000 ms and shows the spinner only if the state is still
                            // buffering, so a short stall does not flash it. For example,
                            // buffering followed by ready after 500 ms leaves lastState at 3, and
                            // the delayed call passes false.
                            videoPlayer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    videoPlayer.progress(lastState == 2);
                                }
                            }, 2000);
                            break;

                        case 4: // ended
                            // On end, the player stops with its thumbnail at the bottom left, and
                            // the mini icon goes back to play so the next tap restarts it.
                            videoPlayer.progress(false);
                            videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                            videoPlayer.stop();
                            pauseIv.setImageResource(R.drawable.ic_mini_play_show);
                            isMiniPlay = false;
                            break;

                        case 3: // ready
                            // Ready hides the spinner and the thumbnail so the video frames show.
                            videoPlayer.progress(false);
                            videoPlayer.backgroundSubTitle();
                            videoPlayer.getVideoController().hideThumb();
                            break;

                        default:
                            break;
                    }
                }

                @Override
                public boolean onPlayerError(Exception e) {
                    return false;
                }
            });
        }
    }

    /**
     * Walks the ContextWrapper chain from the view's context down through base contexts and
     * returns the first Activity. Returns null for a null view, or when the chain ends without an
     * Activity.
     */
    public static Activity getActivityFromView(View view) {
        if (null != view) {
            Context context = view.getContext();
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) {
                    return (Activity) context;
                }
                context = ((ContextWrapper) context).getBaseContext();
            }
        }
        return null;
    }

    private void init() {
        // Runs during construction, so it sees only the context passed to the constructor.
        mActivity = getActivityFromView(this);
        // Index 0 places the inflated layout first among this view's children, beneath any added
        // later.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.mini_video_player, null), 0);

        item_small = findViewById(R.id.item_small);
        backgroundView = findViewById(R.id.backgroundView);
        title_video_detail = findViewById(R.id.title_video_detail);
        closeIv = (ImageView) findViewById(R.id.closeIv);
        pauseIv = (ImageView) findViewById(R.id.pauseIv);
        videoView = (FrameLayout) findViewById(R.id.videoView);

        closeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMiniPlayer();

            }
        });

        // Tapping the video area or the small item both expand to the detail screen through
        // goMaxList.
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goMaxList();
            }
        });

        item_small.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goMaxList();
            }
        });

        // Toggles playback from the mini icon; expects load to have created videoPlayer already.
        pauseIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!videoPlayer.isPlaying()) {
                    // The player's own controller, play button and touch controls are turned off
                    // so only the mini icon drives playback.
                    videoPlayer.getVideoController().hide();
                    videoPlayer.getVideoController().getPlayButton().setVisibility(GONE);
                    videoPlayer.getVideoController().enableController(false);
                    // Passes true to startNonTracking only when a saved position other than 0
                    // exists for this video id.
                    if (VideoUtils.getPosition(getContext(), videoPlayer.getVideo().videoId) != 0) {
                        videoPlayer.startNonTracking(true);
                    } else {
                        videoPlayer.startNonTracking(false);
                    }
                    pauseIv.setImageResource(R.drawable.ic_mini_player_pause);
                    isMiniPlay = true;
                } else {
                    videoPlayer.pause();

                    // Saves where playback stopped before the controls are hidden.
                    long currentPosition = videoPlayer.getCurrentPosition();
                    VideoUtils.savePosition(getContext(), article.articleId, currentPosition);

                    videoPlayer.getVideoController().hide();
                    videoPlayer.getVideoController().getPlayButton().setVisibility(GONE);
                    videoPlayer.getVideoController().enableController(false);
                    pauseIv.setImageResource(R.drawable.ic_mini_play_show);
                    isMiniPlay = false;
                }

            }
        });

        reloadTheme();
    }

    /**
     * Night mode gives white title text on a dark grey item; otherwise dark text on white. Only
     * init calls it here.
     */
    private void reloadTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            int color = Color.parseColor("#FFFFFF");
            title_video_detail.setTextColor(color);
            item_small.setBackgroundColor(Color.parseColor("#333333"));
        } else {
            int color = Color.parseColor("#222222");
            title_video_detail.setTextColor(color);
            item_small.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }

    public void closeMiniPlayer() {
        // With no player, it still clears videoView and hides the background.
        if (videoPlayer != null) {
            long currentPosition = videoPlayer.getCurrentPosition();
            // The position is saved under the video id before release; that is the key goMinList
            // and the pause toggle read when starting again.
            VideoUtils.savePosition(getContext(), videoPlayer.getVideo().videoId, currentPosition);
            isMiniPlay = false;
            videoPlayer.pause();
            videoPlayer.releasePlayer();
        }
        ViewUtils.cleanView(videoView);
        hideMiniPlayer(true);
    }

    public Article getArticle() {
        return article;
    }

    public boolean getStatusMimiPlayer() {
        return isMiniPlay;
    }

    /**
     * Expects load to have set article. Releases the mini player before leaving, then opens the
     * detail video activity. Any exception is caught and printed, so a failure after the release
     * leaves the player released and the view hidden.
     */
    public void goMaxList() {
        try {
            // This flag is set first, even when the method returns early below.
            CommonUtils.clickShowMiniPlayer = true;
            if (videoPlayer != null) {
                videoPlayer.pause();
                videoPlayer.releasePlayer();
                isMiniPlay = false;
            }
            backgroundView.setVisibility(GONE);

            // An article id of -1 stops here, after the player is already released and the view
            // hidden, so nothing opens.
            if (article.articleId == -1) {
                return;
            }
            String jsonData = AppUtils.GSON.toJson(article);
            if (getContext() == null) {
                return;
            }
            this.article.getVideoAutoPlay();
            Class activity = ClassUtils.getActivityArticleDetailVideo(getContext());
            Intent intent = new Intent(getContext(), activity);
            intent.putExtra("11_extra_comment", true);
            intent.putExtra("35_extra_source", "");
            // Sends the class name of this view's context.
            intent.putExtra("34_extra_package", getContext().getClass().getName());
            intent.putExtra("6_extra_category", AppUtils.GSON.toJson(category));
            intent.putExtra("7_extra_position", this.article.position);
            intent.putExtra("5_extra_articles", jsonData);
            DevUtils.initSingleTimeCounter();
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the push_down_in animation on thumbView and does all player setup only when it ends, so
     * the video appears after the slide finishes. Exceptions at either stage are caught and
     * printed.
     */
    public void goMinList(final View thumbView, final Video video) {
        try {
            animFadein = AnimationUtils.loadAnimation(getContext(), R.anim.push_down_in);

            // Alpha 0 keeps the view hidden until the animation draws it; onAnimationEnd restores
            // alpha 1.
            thumbView.setAlpha(0f);
            thumbView.startAnimation(animFadein);
            animFadein.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(final Animation animation) {
                    try {
                        thumbView.setAlpha(1f);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
                        // The bottom margin lifts the player above a fixed bar and the navigation
                        // bar. For example, if px2dp(50.0) gives 150 and the navigation bar is 126
                        // px tall, the margin is 150 + 126 + 20 = 296; with no navigation bar it
                        // is 170.
                        layoutParams.bottomMargin = AppUtils.px2dp(50.0) + (VnExpress.hasNavigationBar(getActivityFromView(thumbView)) ? VnExpress.getNavigationBarHeight(getActivityFromView(thumbView)) : 0) + 20;
                        setBackgroundColor(getResources().getColor(R.color.transparent));
                        backgroundView.setLayoutParams(layoutParams);
                        thumbView.setVisibility(VISIBLE);
                        // This whole block is skipped when load has not created a player.
                        if (videoPlayer != null) {
                            videoPlayer.setArticle(article, "");
                            videoPlayer.load(video, VideoThumb.DisplayType.NORMAL, false, false);

                            videoPlayer.getVideoEngine().setArticle(article);
                            videoPlayer.getVideoEngine().setVideo(video);
                            // Media is set only when the video has an auto-play URL.
                            if (videoPlayer.getVideo().getAutoPlayUrl(mActivity) != null) {
                                videoPlayer.setMediaNonSub(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(mActivity)));
                            }

                            videoPlayer.getVideoController().hide();
                            videoPlayer.getVideoController().getPlayButton().setVisibility(GONE);
                            videoPlayer.getVideoController().enableController(false);

                            videoView.addView(videoPlayer);

                            // A paused start keeps the play icon. A playing start first seeks to
                            // the position saved under the video id, then starts.
                            if (!isPlay) {
                                isMiniPlay = false;
                                videoPlayer.pause();
                                pauseIv.setImageResource(R.drawable.ic_mini_play_show);
                            } else {

                                isMiniPlay = true;
                                long position = VideoUtils.getPosition(getContext(), video.videoId);
                                videoPlayer.seekTo(position);
                                videoPlayer.startNonTracking(false);
                                pauseIv.setImageResource(R.drawable.ic_mini_player_pause);
                            }

                            if (isMute) {
                                videoPlayer.setVolume(0);
                            }

                            videoPlayer.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goMaxList();
                                }
                            });

                            // The state callback goes on last, after the play or pause decision.
                            checkVideo(videoPlayer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ẩn icon màn hìn nhỏ
     */
    public void hideMiniPlayer(boolean hide) {
        // Only backgroundView toggles; this view's own visibility, set by show, stays as it is.
        if (!hide) {
            backgroundView.setVisibility(VISIBLE);

        } else {
            backgroundView.setVisibility(GONE);
        }
    }

    /**
     * Stores all four arguments first, so a null article still replaces the old values but returns
     * before any player is made.
     */
    public void load(Article articles, Category category, boolean isPlay, boolean isMute) {
        this.category = category;
        this.article = articles;
        this.isPlay = isPlay;
        this.isMute = isMute;
        if (articles != null) {

            title_video_detail.setText(Html.fromHtml(articles.title));
        } else {
            return;
        }
        // Only reached with a non-null article.
        Video videoDetail = articles.getVideoAutoPlay();
        // A thumbnail URL that is null, or does not start with http after trimming, is replaced by
        // the article thumbnail. For example, "/img/a.jpg" is replaced, while one starting with
        // https is kept.
        if (videoDetail != null) {
            String thumbnailUrl = videoDetail.thumbnailUrl;
            if (thumbnailUrl == null || !thumbnailUrl.trim().startsWith("http")) {
                videoDetail.thumbnailUrl = articles.thumbnailUrl;
            }
        }

        // Each load makes a new player, which goMinList fills in after the animation.
        videoPlayer = new VideoPlayer(getContext());

        // The small item is the view that animates in.
        goMinList(item_small, videoDetail);
    }

    /**
     * Resumes only when isMiniPlay says playback was running, so a video the user paused, or one
     * that ended, stays paused.
     */
    @Override
    public void playMiniPlayerContinue() {
        if (videoPlayer != null && isMiniPlay) {
            videoPlayer.startNonTracking(false);
        }
    }

    public void setStatusMiniPlayer(boolean isMiniPlay) {
        this.isMiniPlay = isMiniPlay;
    }

    /**
     * Sizes the background to the screen width, with px2dp(12.0) as the margin on each side and
     * the same bottom margin formula as goMinList. Then it makes the background, the small item
     * and this view visible.
     */
    public void show(Activity activity) {
        this.mActivity = activity;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundView.getLayoutParams();
        int heightNav = VnExpress.hasNavigationBar(activity) ? VnExpress.getNavigationBarHeight(activity) : 0;
        layoutParams.width = (int) AppUtils.getScreenWidth();
        layoutParams.bottomMargin = AppUtils.px2dp(50.0) + heightNav + 20;
        layoutParams.leftMargin = AppUtils.px2dp(12.0);
        layoutParams.rightMargin = AppUtils.px2dp(12.0);
        layoutParams.topMargin = AppUtils.px2dp(0.0);
        backgroundView.setVisibility(VISIBLE);
        item_small.setVisibility(VISIBLE);
        this.setVisibility(VISIBLE);
    }
}
