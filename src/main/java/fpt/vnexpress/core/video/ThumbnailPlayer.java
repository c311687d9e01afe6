/*
 * Builds a muted, looping preview view that inflates a layout holding a card, a thumbnail
 * container and a VideoView, and plays whatever URI was passed to setUri once start is called.
 * While the video loads, the VideoView shows a placeholder background matching night or day mode.
 * After preparation, the prepared listener mutes the clip and clears that background 300 ms later.
 * The completion listener restarts the clip so it loops, and playback errors are only logged.
 * Callers must call setUri before start, because start does nothing while the URI is null.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

public class ThumbnailPlayer extends FrameLayout {
    private FrameLayout rootView;
    private FrameLayout thumbContainer;
    private VideoView player;
    private CardView cardview;
    private VideoController videoController;
    private VideoPlayer videoPlayer;
    private Uri uri;

    public ThumbnailPlayer(Context context) {
        super(context);
        initialize(context);
    }

    public ThumbnailPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ThumbnailPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ThumbnailPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(Context context) {
        // The layout is inflated with a null parent, so its root gets no layout params of its own;
        // the MATCH_PARENT params given to addView supply them.
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_thumbnail_player, null);
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        thumbContainer = rootView.findViewById(R.id.thumb_container);
        cardview = rootView.findViewById(R.id.cardview);
        player = rootView.findViewById(R.id.simple_player);
        // This solid colour covers the VideoView until the first frames are ready; the prepared
        // listener replaces it with transparent.
        player.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(context) ? "#292E33" : "#F7F7F7"));
        player.setOnCompletionListener(listenerEnd());
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.error("ERROR_VIDEO_THUMB", "ERROR_VIDEO_THUMB");
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor falls through to the completion listener.
                return true;
            }
        });
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Zero on both the left and right channels makes every preview silent, whatever
                // the device volume is.
                mp.setVolume(0, 0);
                // The background is cleared only 300 ms after preparation, so the placeholder
                // stays up briefly while the first frame is drawn.
                player.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        player.setBackgroundColor(Color.TRANSPARENT);
                    }
                }, 300);
            }
        });
    }

    private MediaPlayer.OnCompletionListener listenerEnd() {
        return new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != null) {
                    try {
                        // Restarting from the completion callback is what makes the preview loop;
                        // if the restart throws, the player is stopped instead of retrying.
                        mp.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                        mp.stop();
                    }
                }
            }
        };
    }

    public CardView getCardview() {
        return cardview;
    }

    public VideoView getPlayer() {
        return player;
    }

    public FrameLayout getThumbContainer() {
        return thumbContainer;
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setVideoController(VideoController videoController) {
        this.videoController = videoController;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public void start() {
        try {
            if (uri != null) {
                // On API 26 and later, AUDIOFOCUS_NONE keeps a muted preview from taking audio
                // focus away from other playback; the call does not exist on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    player.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
                }
                // Setting the URI on every start begins a fresh asynchronous preparation, so start
                // also works again after stop has released the player. Calling start before
                // preparation finishes only records the wish to play.
                player.setVideoURI(uri);
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stopPlayback releases the underlying MediaPlayer, so a later start must set the URI again,
     * which start does.
     */
    public void stop() {
        if (player != null) {
            player.stopPlayback();
        }
    }
}
