/*
 * Process-wide singleton that binds to AudioPodcastService and hands the bound instance to
 * registered listeners. startAndBindService starts the service with the article serialized as
 * JSON, then binds. The connection callback stores the service and notifies listeners, and from
 * then on play, pause, player and metadata calls are forwarded to it. Until the connection
 * arrives, mService is null and those calls do nothing or return null or false.
 */
package fpt.vnexpress.core.podcast.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.player.AudioPlayer;
import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioServiceManager {
    /**
     * Created once by the first getInstance call; the context passed to later calls is ignored.
     */
    private static AudioServiceManager instance;
    private Context appContext;
    private AudioPodcastService mService;
    private boolean isServiceConnected = false;
    private List<ServiceConnectionListener> listeners = new ArrayList<>();

    // Private constructor for singleton
    private AudioServiceManager(Context context) {
        // Use application context to prevent memory leaks
        this.appContext = context.getApplicationContext();
    }

    // Singleton getInstance method
    public static synchronized AudioServiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioServiceManager(context);
        }
        return instance;
    }

    // Service connection callback
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast holds because the service runs in this process and onBind returns its
            // LocalBinder.
            AudioPodcastService.LocalBinder binder = (AudioPodcastService.LocalBinder) service;
            mService = binder.getService();
            isServiceConnected = true;
            notifyServiceConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the reference so the forwarding methods turn into no-ops until a new
            // connection arrives.
            isServiceConnected = false;
            mService = null;
            notifyServiceDisconnected();
        }
    };

    /**
     * The copy lets a listener add or remove listeners from inside its callback.
     */
    private void notifyServiceConnected() {
        // Create copy to avoid ConcurrentModificationException
        List<ServiceConnectionListener> listenersCopy = new ArrayList<>(listeners);
        for (ServiceConnectionListener listener : listenersCopy) {
            listener.onServiceConnected(mService);
        }
    }

    private void notifyServiceDisconnected() {
        // Create a copy of the listeners list
        List<ServiceConnectionListener> listenersCopy = new ArrayList<>(listeners);
        for (ServiceConnectionListener listener : listenersCopy) {
            listener.onServiceDisconnected();
        }
    }

    // Listener interface for service connection events
    public interface ServiceConnectionListener {
        void onServiceConnected(AudioPodcastService service);

        void onServiceDisconnected();
    }

    // Add a listener
    public void addListener(ServiceConnectionListener listener) {
        // A duplicate registration is ignored. A listener added after the connection still gets
        // onServiceConnected at once, so it does not miss the event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // Immediately notify if service is already connected
            if (isServiceConnected && mService != null) {
                listener.onServiceConnected(mService);
            }
        }
    }

    // Remove a listener
    public void removeListener(ServiceConnectionListener listener) {
        // Removing a listener does not trigger onServiceDisconnected for it.
        listeners.remove(listener);
    }

    // Bind to the service
    public void bindService() {
        // Guarded only by the flag, which the callback sets, so calls made before the connection
        // arrives each request a bind.
        if (!isServiceConnected) {
            Intent intent = new Intent(appContext, AudioPodcastService.class);
            appContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    // Start and bind service
    public void startAndBindService(Article article) {
        Intent startIntent = new Intent(appContext, AudioPodcastService.class);
        // The key must match the one onStartCommand reads.
        startIntent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ a service started this way must enter the foreground; onStartCommand
            // calls startForeground once it has an article.
            appContext.startForegroundService(startIntent);
        } else {
            appContext.startService(startIntent);
        }

        bindService();
    }

    // Unbind from the service
    public void unbindService() {
        // Only the flag is reset: mService keeps its value and listeners are not notified.
        if (isServiceConnected) {
            try {
                appContext.unbindService(serviceConnection);
                isServiceConnected = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Check if service is connected
    public boolean isServiceConnected() {
        // Both checks are needed, because unbindService clears only the flag.
        return isServiceConnected && mService != null;
    }

    // Get the service instance (may be null until connected)
    public AudioPodcastService getService() {
        return mService;
    }

    // Get the AudioPlayer
    public AudioPlayer getAudioPlayer() {
        return mService != null ? mService.getAudioPlayer() : null;
    }

    // Set the AudioPlayer
    public void setAudioPlayer(AudioPlayer player) {
        if (mService != null) {
            mService.setAudioPlayer(player);
        }
    }

    // Pause playback
    public void pause() {
        // Pauses the player first, then refreshes the notification and playback state.
        if (mService != null) {
            mService.onPausePodCastPlayer();
            mService.onPausePodcast();
        }
    }

    public void play(Article article) {
        // Resumes the player, then stores the article, refreshes the foreground notification,
        // reports playing and starts progress updates.
        if (mService != null) {
            mService.onPlayPodCast();
            mService.onStartPodcast(article);
        }
    }

    // Check if playing
    public boolean isPlaying() {
        AudioPlayer player = getAudioPlayer();
        return player != null && player.isPlaying();
    }

    // Update metadata
    public void updateMetadata(Article article) {
        if (mService != null) {
            // Metadata is built from the article and player the service already holds.
            mService.updateMediaMetadata();
        }
    }
}
