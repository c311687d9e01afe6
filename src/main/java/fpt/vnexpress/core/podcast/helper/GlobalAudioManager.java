/*
 * Process-wide singleton that wraps the system AudioManager to request and release audio focus for
 * two playback kinds. Focus changes go to one caller-supplied listener. Each request replaces the
 * stored listener, so only the latest requester hears changes. Both requests pass the same
 * internal focus listener, which abandonAudioFocus needs in order to release them. On a permanent
 * loss the listener is told, then focus is abandoned and the listener cleared, so a new request is
 * needed for further callbacks.
 */
package fpt.vnexpress.core.podcast.helper;

import android.content.Context;
import android.media.AudioManager;

import androidx.media.AudioAttributesCompat;

public class GlobalAudioManager {
    private static GlobalAudioManager instance;
    private AudioManager audioManager;
    private OnAudioFocusChangeListener listener;
    // Same instance for request and abandon, so the system can match them
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener = focusChange -> handleAudioFocusChange(focusChange);

    public interface OnAudioFocusChangeListener {
        void onAudioFocusLoss();
        void onAudioFocusLossTransient();
        void onAudioFocusGain();
    }

    private GlobalAudioManager(Context context) {
        // The application context is used so the static singleton does not hold the Activity or
        // other short-lived context passed in.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static GlobalAudioManager getInstance(Context context) {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances. The context of later calls is ignored.
        if (instance == null) {
            synchronized (GlobalAudioManager.class) {
                if (instance == null) {
                    instance = new GlobalAudioManager(context);
                }
            }
        }
        return instance;
    }

    private void handleAudioFocusChange(int focusChange) {
        // Before any request, or after abandoning, focus changes are dropped.
        if (listener == null) return;

        // Other values, such as AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, match no case and give no
        // callback.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                listener.onAudioFocusGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                listener.onAudioFocusLoss();
                // Abandoning here clears the listener, so onAudioFocusLoss is the last callback
                // this requester receives.
                abandonAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                listener.onAudioFocusLossTransient();
                break;
        }
    }

    /**
     * The two request methods differ only in the content type given to the builder.
     * getLegacyStreamType converts the attributes because this requestAudioFocus overload takes a
     * stream type.
     */
    public boolean requestAudioFocusForShorts(OnAudioFocusChangeListener listener) {
        this.listener = listener;
        AudioAttributesCompat audioAttributes = new AudioAttributesCompat.Builder()
                .setUsage(1)
                .setContentType(3)
                .build();

        int result = audioManager.requestAudioFocus(
                focusChangeListener,
                audioAttributes.getLegacyStreamType(),
                AudioManager.AUDIOFOCUS_GAIN
        );

        // True only on an immediate grant. The listener stays stored even when the request is
        // refused.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean requestAudioFocusForPodcast(OnAudioFocusChangeListener listener) {
        this.listener = listener;
        AudioAttributesCompat audioAttributes = new AudioAttributesCompat.Builder()
                .setUsage(1)
                .setContentType(1)
                .build();

        int result = audioManager.requestAudioFocus(
                focusChangeListener,
                audioAttributes.getLegacyStreamType(),
                AudioManager.AUDIOFOCUS_GAIN
        );

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Also called from the permanent-loss handler. It clears the listener, so later focus events
     * are ignored.
     */
    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(focusChangeListener);
        listener = null;
    }
}
