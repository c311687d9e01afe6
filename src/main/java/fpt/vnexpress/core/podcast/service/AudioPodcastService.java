/*
 * Runs podcast playback as an Android service. It keeps a MediaSessionCompat for system media
 * controls, a foreground notification with previous, play/pause and next buttons, and a loop that
 * pushes the player's position into the session once per second. The AudioPlayer is supplied from
 * outside through setAudioPlayer. The article arrives either as JSON in the start intent or
 * through onStartPodcast, and the notification, metadata and state code all read that shared
 * field. onCreate creates the channel and the session before anything else, because notifications
 * need the channel and the MediaStyle needs the session token. Skip-to-next and skip-to-previous
 * are not handled here; they are rebroadcast under ACTION_BROADCAST.
 */
package fpt.vnexpress.core.podcast.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.media.session.MediaButtonReceiver;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.PodcastUtils;

/**
 * Clients in the same process get this instance through LocalBinder. Started clients pass the
 * article in the start intent instead.
 */
public class AudioPodcastService extends Service {
    /**
     * Prefix for the broadcast action and the extra keys below, so they all share one namespace.
     */
    private static final String PACKAGE_NAME = "fr.fentefen.vnexpress";

    public static final String EXTRA_PLAYER = PACKAGE_NAME + ".player";
    /**
     * Sent by the session callback on skip next or skip previous, with the extra "action" set to
     * ACTION_NEXT or ACTION_PREVIUOS.
     */
    public static final String ACTION_BROADCAST = PACKAGE_NAME + ".broadcast_podcast";
    /**
     * These action strings are set on the notification's PendingIntents, all addressed to
     * NotificationActionService, which tells them apart only by action.
     */
    public static final String ACTION_PLAY = "actionplay";
    public static final String ACTION_NEXT = "actionnext";
    public static final String ACTION_PREVIUOS = "actionprevious";
    public static final String ACTION_DELETE = "actiondelete";
    public static final String ACTION_OPEN_PODCAST_DETAIL = "actionopenpodcastdetail";

    /**
     * One fixed id, so each startForeground or notify call replaces the same notification instead
     * of adding a new one, and destroyAudio cancels it by this id.
     */
    private static final int NOTIFICATION_ID = 12345678;
    /**
     * Must match between createChannel and every builder, or notifications on API 26+ have no
     * valid channel.
     */
    private static final String CHANNEL_ID = "channel1";

    /**
     * Static, and assigned only by createChannel on API 26+; destroyAudio sets it back to null, so
     * any later notify needs createChannel to run again first.
     */
    private static NotificationManager notificationManager;
    /**
     * Put only on the previous-action intent.
     */
    private static final String EXTRA_STARTED_FROM_NOTIFICATION = PACKAGE_NAME +
            ".started_podcast_from_notification";
    // Interval for progress updates (in milliseconds)
    private static final long PROGRESS_UPDATE_INTERVAL = 1000;


    /**
     * The same binder is returned to every bind call.
     */
    private final IBinder mBinder = new LocalBinder();
    private String TAG = AudioPodcastService.class.getName();
    private AudioPlayer audioPlayer;
    private Article article;
    private MediaPlayer mediaPlayer = null;
    /**
     * Last artwork delivered by loadNotificationIcon. It is used as the notification's large icon
     * and as the session's album art, and destroyAudio clears it.
     */
    private Bitmap mBitmap;

    // MediaSession
    private MediaSessionCompat mediaSessionCompat;
    /**
     * Reused for every update: the action mask is set once in initMediaSession, and afterwards
     * only the state and position change.
     */
    private PlaybackStateCompat.Builder stateBuilder;

    // Handler and runnable for updating playback progress
    private Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself, so only stopProgressUpdates ends the chain.
     */
    private Runnable progressRunnable;

    @SuppressLint("NewApi")
    private void createChannel() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the NotificationChannel, but only on API 26+ because
                // the NotificationChannel class is new and not in the support library

                notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "VnExpress_Podcast", importance);
                // Configure the notification channel.
                channel.setSound(null, null);
                // Public visibility lets the media controls show in full on the lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Creates the session with MediaButtonReceiver as the media-button target, declares the
     * supported transport actions, installs MediaSessionCallback and activates the session. It
     * also builds progressRunnable, so startProgressUpdates has something to post only after this
     * has run.
     */
    private void initMediaSession() {
        ComponentName mediaButtonReceiver = new ComponentName(getApplicationContext(), MediaButtonReceiver.class);
        mediaSessionCompat = new MediaSessionCompat(this, "AudioPodcastService", mediaButtonReceiver, null);
        mediaSessionCompat.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS |
                MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

        // Initialize PlaybackBuilder
        stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(
                        PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PAUSE |
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                                PlaybackStateCompat.ACTION_SEEK_TO |
                                PlaybackStateCompat.ACTION_PLAY_PAUSE);
        // No state has been set yet, so controllers see only the action mask until
        // updatePlaybackState runs.
        mediaSessionCompat.setPlaybackState(stateBuilder.build());

        // Set the callback for MediaSession
        mediaSessionCompat.setCallback(new MediaSessionCallback());

        // Enable MediaSession
        mediaSessionCompat.setActive(true);


        initProgressUpdater();
    }

    private void initProgressUpdater() {
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (audioPlayer != null && audioPlayer.isPlaying()) {
                    // Update state with current progress
                    updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
                }
                // Reschedules itself even when nothing is playing, so the one-second loop keeps
                // running until it is removed; it only skips the state update while paused.
                progressHandler.postDelayed(this, PROGRESS_UPDATE_INTERVAL);
            }
        };
    }

    /**
     * Any exception from startForeground is printed and ignored, so callers go on regardless of
     * whether the service became foreground.
     */
    private static void safeStartForeground(Service service, int notificationId, Notification notification) {
        try {
            service.startForeground(notificationId, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removing first keeps a single chain pending; posting twice would make two chains run,
     * doubling the update rate.
     */
    private void startProgressUpdates() {
        // Stop any existing updates
        stopProgressUpdates();

        // Start new updates
        progressHandler.post(progressRunnable);
    }

    private void stopProgressUpdates() {
        progressHandler.removeCallbacks(progressRunnable);
    }

    /**
     * Sends the state with the current position and speed 1.0, so controllers can advance the
     * progress bar between updates. For example, 65000 ms while playing shows 1:05 and keeps
     * counting. It does nothing until both a player is set and the session is initialised.
     */
    private void updatePlaybackState(int state) {
        if (audioPlayer == null || stateBuilder == null) return;

        long position = audioPlayer.getCurrentPosition();

        stateBuilder.setState(state, position, 1.0f);
        mediaSessionCompat.setPlaybackState(stateBuilder.build());
    }

    /**
     * Builds the MediaStyle notification; isPlaying only chooses the pause or play icon. It
     * returns null below API 26 or on any exception, including a missing session, so every caller
     * checks for null. The artwork load started here is asynchronous: this notification uses
     * whatever mBitmap already holds, and a newly loaded image reaches only the session metadata.
     */
    public Notification createNotification(Article article, boolean isPlaying) {
        try {
            Notification notification = null;

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                loadNotificationIcon(article);
                // Create intents for notification actions
                NotificationManagerCompat.from(this);

                // Previous action
                Intent previousIntent = new Intent(this, NotificationActionService.class).setAction(ACTION_PREVIUOS);
                previousIntent.putExtra(EXTRA_STARTED_FROM_NOTIFICATION, true);
                PendingIntent previousPendingIntent;
                // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
                // used there and FLAG_UPDATE_CURRENT before.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // All five PendingIntents use request code 0; they stay distinct because their
                    // intents differ by action.
                    previousPendingIntent = PendingIntent.getBroadcast(this, 0, previousIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    previousPendingIntent = PendingIntent.getBroadcast(this, 0, previousIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                int previousIcon = R.drawable.ic_notify_replay;

                // Play/Pause action
                Intent playPauseIntent = new Intent(this, NotificationActionService.class).setAction(ACTION_PLAY);
                PendingIntent playPausePendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    playPausePendingIntent = PendingIntent.getBroadcast(this, 0, playPauseIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    playPausePendingIntent = PendingIntent.getBroadcast(this, 0, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // Next action
                Intent nextIntent = new Intent(this, NotificationActionService.class).setAction(ACTION_NEXT);
                PendingIntent nextPendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    nextPendingIntent = PendingIntent.getBroadcast(this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    nextPendingIntent = PendingIntent.getBroadcast(this, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                int forwardIcon = R.drawable.ic_notify_forward;

                // Delete action
                Intent deleteIntent = new Intent(this, NotificationActionService.class).setAction(ACTION_DELETE);
                PendingIntent deletePendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    deletePendingIntent = PendingIntent.getBroadcast(this, 0, deleteIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    deletePendingIntent = PendingIntent.getBroadcast(this, 0, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // Intent for opening podcast detail
                Intent openDetailIntent = new Intent(this, NotificationActionService.class).setAction(ACTION_OPEN_PODCAST_DETAIL);
                PendingIntent openDetailPendingIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    openDetailPendingIntent = PendingIntent.getBroadcast(this, 0, openDetailIntent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    openDetailPendingIntent = PendingIntent.getBroadcast(this, 0, openDetailIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                // Notification Icon
                int NOTIFICATION_ICON = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? R.drawable.ic_launcher_notification
                        : R.drawable.ic_launcher_v21;

                // Create MediaStyle notification
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setSmallIcon(NOTIFICATION_ICON)
                        .setContentTitle(article != null ? article.title : "")
                        .setContentText(article != null ? (article.podcast != null ? article.podcast.getEpisode() : "") : "");
                if (mBitmap != null) {
                    builder.setLargeIcon(mBitmap);
                } else {
                    // Falls back to a bundled picture until artwork has loaded.
                    builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.bg_podcast_notifycation));

                }
                // Add actions: Previous, Play/Pause, Next
                builder.addAction(previousIcon, "Previous", previousPendingIntent);
                // The order of addAction fixes the indices (0 previous, 1 play/pause, 2 next) that
                // setShowActionsInCompactView(0, 1, 2) refers to. The title stays "Play" in both
                // states.
                builder.addAction(isPlaying ? R.drawable.ic_notify_pause : R.drawable.ic_notify_play, "Play", playPausePendingIntent);
                builder.addAction(forwardIcon, "Next", nextPendingIntent);

                // Set delete intent for when user swipes to dismiss notification
                builder.setDeleteIntent(deletePendingIntent);

                // Set content intent for when user clicks on notification
                builder.setContentIntent(openDetailPendingIntent);

                // Use MediaStyle with the compact view showing play/pause, next, and previous
                builder.setStyle(
                        new androidx.media.app.NotificationCompat.MediaStyle()
                                .setShowActionsInCompactView(0, 1, 2)
                                .setMediaSession(mediaSessionCompat.getSessionToken())
                ).setPriority(Notification.PRIORITY_HIGH).setSound(null);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setChannelId(CHANNEL_ID);
                }

                notification = builder.build();
            }
            // Still null when below API 26.
            return notification;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Only drops the player reference; releasing the player is left to callers such as onDestroy.
     * It also cancels the notification, marks the podcast as stopped through PodcastUtils and
     * forgets the artwork.
     */
    public void destroyAudio() {
        if (audioPlayer != null) {
            audioPlayer = null;
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null)
                notificationManager.cancel(NOTIFICATION_ID);
        }
        notificationManager = null;

        PodcastUtils.setPodcastState(this, false);

        if (mBitmap != null) {
            mBitmap = null;
        }
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * Summary articles use a square thumbnail built from thumbnailUrl, and other articles use
     * thumb_icon_show. On success the bitmap is stored and pushed into the session metadata. On
     * failure, returning false leaves Glide's normal handling in place and mBitmap keeps its
     * previous value.
     */
    public void loadNotificationIcon(Article article) {
        if (article == null)
            return;

        // load icon asynchronously
        String articleIcon = article.isSummaryArticle() ? ImageResize.SQUARE.getThumbnailUrl(article.thumbnailUrl, this) :
                article.thumb_icon_show;

        // submit() loads into a future with no view target, so the result arrives only through the
        // listener.
        Glide.with(this)
                .asBitmap()
                .load(articleIcon)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        mBitmap = resource;
                        updateMediaMetadata();
                        return false;
                    }
                })
                .submit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The channel and session must exist before any notification is built.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        createChannel();
        initMediaSession();

        if (serviceIsRunningInForeground(this)) {
            if (article != null) {
                Notification notification = createNotification(article, false);

                if (notification != null) {
                    notificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stop updates and release resources
        stopProgressUpdates();

        if (mediaSessionCompat != null) {
            mediaSessionCompat.setActive(false);
            mediaSessionCompat.release();
        }

        // Release MediaPlayer
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
        }
        destroyAudio();
    }


    /**
     * Pauses the player only. AudioServiceManager.pause calls this and then onPausePodcast, which
     * updates the notification and state.
     */
    public void onPausePodCastPlayer() {
        if (audioPlayer == null) return;

        audioPlayer.pause();

    }

    /**
     * Keeps the service in the foreground with the play icon, reports paused at the current
     * position and stops the loop; it does not pause the player itself.
     */
    public void onPausePodcast() {
        Notification notification = createNotification(article, false);
        if (notification != null) {
            safeStartForeground(this, NOTIFICATION_ID, notification);
        }

        // Update playback state
        updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);

        // Stop progress updates
        stopProgressUpdates();
    }

    public void onPlayPodCast() {
        if (audioPlayer == null) return;
        audioPlayer.play();
    }

    /**
     * stopForeground(true) removes the notification when a client binds again.
     */
    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);

        super.onRebind(intent);
    }

    /**
     * The start intent from AudioServiceManager.startAndBindService carries the article as JSON
     * under "5_extra_articles". Without that extra, the previously held article is kept. The
     * service then goes foreground showing the pause icon, and any media-button event in the
     * intent is passed on to the session.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String data = intent.getStringExtra("5_extra_articles");
        if (data != null) {
            article = AppUtils.GSON.fromJson(data, Article.class);
        }

        if (article != null) {
            Notification notification = createNotification(article, true);
            if (notification != null) {
                safeStartForeground(this, NOTIFICATION_ID, notification);
            }
        }
        // Let MediaSession handle the intent if it contains media button events
        MediaButtonReceiver.handleIntent(mediaSessionCompat, intent);

        // Don't restart if killed
        return START_NOT_STICKY;
    }

    /**
     * Stores the article, goes foreground with the pause icon, reports playing and starts the
     * one-second loop; it does not start the player itself.
     */
    public void onStartPodcast(Article article) {
        this.article = article;

        Notification notification = createNotification(this.article, true);
        if (notification != null) {
            safeStartForeground(this, NOTIFICATION_ID, notification);
        }
        // Start playing
        updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
        // Start progress updates
        startProgressUpdates();
    }

    /**
     * When the app's task is removed, the player is stopped and released, the notification is
     * removed and the service stops itself.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        stopForeground(true);
        stopSelf();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Scans every running service (Integer.MAX_VALUE asks for all entries) for this class name
     * with the foreground flag set.
     */
    public boolean serviceIsRunningInForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (getClass().getName().equals(service.service.getClassName())) {
                if (service.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * Publishes the title, the duration (0 when no player is set; for example, 180000 ms shows as
     * 3:00) and the album art once it has loaded.
     */
    public void updateMediaMetadata() {
        if (mediaSessionCompat == null || article == null) return;

        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, article.title);
        long duration = 0;
        if (audioPlayer != null) {
            duration = audioPlayer.getDuration();
        }
        metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration);
        if (mBitmap != null) {
            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, mBitmap);
        }
        mediaSessionCompat.setMetadata(metadataBuilder.build());
    }

    public class LocalBinder extends Binder {
        public AudioPodcastService getService() {
            return AudioPodcastService.this;
        }
    }

    // MediaSession Callback
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        /**
         * Unlike onPausePodcast, this path pauses the player but leaves the notification as it is.
         */
        @Override
        public void onPause() {
            super.onPause();
            onPausePodCastPlayer();
            updatePlaybackState(PlaybackStateCompat.STATE_PAUSED);
            stopProgressUpdates();
        }

        @Override
        public void onPlay() {
            super.onPlay();

            onPlayPodCast();
            updatePlaybackState(PlaybackStateCompat.STATE_PLAYING);
            startProgressUpdates();
        }

        @Override
        public void onSeekTo(long pos) {
            super.onSeekTo(pos);
            if (audioPlayer != null && audioPlayer.getMediaPlayer() != null) {
                // The controller's position in milliseconds is cast to int, which holds about 24.8
                // days. Reporting the state again afterwards lets controllers resync to the new
                // position.
                audioPlayer.getMediaPlayer().seekTo((int) pos);
                updatePlaybackState(
                        audioPlayer.isPlaying() ? PlaybackStateCompat.STATE_PLAYING :
                                PlaybackStateCompat.STATE_PAUSED);
            }
        }

        @Override
        public void onSkipToNext() {
            super.onSkipToNext();
            // Broadcast the action to its listeners
            Intent broadcastIntent = new Intent(ACTION_BROADCAST);
            broadcastIntent.putExtra("action", ACTION_NEXT);
            sendBroadcast(broadcastIntent);
        }

        @Override
        public void onSkipToPrevious() {
            super.onSkipToPrevious();
            // Broadcast the action to its listeners
            Intent broadcastIntent = new Intent(ACTION_BROADCAST);
            broadcastIntent.putExtra("action", ACTION_PREVIUOS);
            sendBroadcast(broadcastIntent);
        }


        /**
         * Ends the loop and the service; the player is released later in onDestroy.
         */
        @Override
        public void onStop() {
            super.onStop();
            stopProgressUpdates();
            stopSelf();
        }
    }

}
