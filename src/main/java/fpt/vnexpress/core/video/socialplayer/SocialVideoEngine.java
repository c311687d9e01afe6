/*
 * Wraps an ExoVideoView for the social feed player and ties its playback to the hosting
 * BaseActivity. The engine remembers the media URL, volume, owning SocialVideoPlayer and article.
 * start() pauses the activity's main video player and registers the owning player with the
 * activity. It then begins a 10 ms subtitle polling loop and records a view for the article.
 * pause() and stop() end that loop and release keep-screen-on. The loop calls into the player
 * given to setVideoPlayer, and it stops at the first exception.
 */
package fpt.vnexpress.core.video.socialplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;

import im.ene.toro.exoplayer2.ExoVideoView;

public class SocialVideoEngine extends ExoVideoView {
    private Runnable readAction;
    private Article article;
    private String url;
    private float volume;
    private SocialVideoPlayer videoPlayer;
    private Video video;

    public SocialVideoEngine(Context context) {
        super(context);
    }

    public SocialVideoEngine(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SocialVideoEngine(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Removing any pending copy before running keeps only one polling chain alive when start is
     * called repeatedly.
     */
    public void checkSub() {
        SocialVideoEngine.this.removeCallbacks(this.checkSubAction);
        this.checkSubAction.run();
    }

    public void clearUrl() {
        this.url = null;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    public String getUrl() {
        return this.url;
    }

    public Video getVideo() {
        return this.video;
    }

    public float getVolume() {
        return this.volume;
    }

    public boolean isMute() {
        return VideoUtils.isMute();
    }

    public boolean isMuteBoxVideo() {
        return VideoUtils.isMuteBoxVideo();
    }

    public void pause() {
        super.pause();
        setKeepScreenOn(false);
        SocialVideoEngine.this.removeCallbacks(this.checkSubAction);
    }

    public void playContinues() {
        super.start();
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setMedia(Uri uri) {
        // The trimmed string is what getUrl returns; a null Uri clears it.
        this.url = uri == null ? null : uri.toString().trim();
        super.setMedia(uri);
    }

    public void setReadAction(Runnable runnable) {
        this.readAction = runnable;
    }

    /**
     * Call setArticle first: the article's reading stats are derived here only if an article is
     * already set.
     */
    public void setVideo(Video video) {
        this.video = video;
        if (video != null) {
            Article article = this.article;
            if (article != null) {
                int duration = video.duration;
                article.wordCount = duration;
                // Integer division runs before the long multiply. A 125 s video gives 125 / 6 =
                // 20, so 20000 ms, which the floor below raises to 30000 ms because 125 > 60.
                article.timeToRead = duration / 6 * 1000L;
                if (duration > 60 && article.timeToRead < 30000L) {
                    article.timeToRead = 30000L;
                }
                article.ratio = 50;
            }
        }
    }

    public void setVideoPlayer(SocialVideoPlayer socialVideoPlayer) {
        this.videoPlayer = socialVideoPlayer;
    }

    public void setVolume(float volume) {
        super.setVolume(volume);
        this.volume = volume;
    }

    public void start() {
        // Only a BaseActivity host gets its main player paused and this player registered; other
        // hosts just start playback.
        if (getContext() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            if (baseActivity.getVideoPlayer() != null && baseActivity.getVideoPlayer().isPlaying()) {
                baseActivity.getVideoPlayer().pause();
                baseActivity.getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.NONE);
            }
            baseActivity.setSocialVideoPlayer(this.videoPlayer);
            setKeepScreenOn(true);
        }
        checkSub();
        super.start();
        try {
            if (this.article != null) {
                // A fresh millisecond timestamp tags each start as a separate view. Tracking is
                // sent only when a read action has been set, but the action itself is not run
                // here.
                this.article.randomId = "" + System.currentTimeMillis();
                if (this.readAction != null) {
                    EClick.trackingLA3View(getContext(), this.article, this.article.randomId, this.article.source, null, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Pause again if the activity was paused or destroyed in the meantime
            postDelayed(new Runnable() {
                public void run() {
                    if (SocialVideoEngine.this.isPlaying() && (SocialVideoEngine.this.getContext() instanceof BaseActivity)) {
                        BaseActivity baseActivity = (BaseActivity) SocialVideoEngine.this.getContext();
                        if (baseActivity.isDestroyed() || baseActivity.isPause()) {
                            SocialVideoEngine.this.pause();
                        }
                    }
                }
            }, 1000);
        }
    }

    public void stop() {
        super.stop();
        setKeepScreenOn(false);
        SocialVideoEngine.this.removeCallbacks(this.checkSubAction);
    }

    // Polls the player's subtitles every 10 ms until removed
    private final Runnable checkSubAction = new Runnable() {
        public void run() {
            try {
                // A null context ends the loop without rescheduling. An exception, for example
                // with no player set, also ends it because postDelayed is never reached.
                if (SocialVideoEngine.this.getContext() == null) {
                    return;
                }
                SocialVideoEngine.this.videoPlayer.checkSub();
                SocialVideoEngine.this.postDelayed(this, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
