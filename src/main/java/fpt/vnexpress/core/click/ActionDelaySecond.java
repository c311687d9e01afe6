/*
 * Debounces like clicks: each onLikeClicked call cancels any pending callback on the main-thread
 * Handler and schedules a new one, so only the last isLike value sent within the delay reaches
 * sendLikeApi.
 */
package fpt.vnexpress.core.click;

import android.os.Handler;
import android.os.Looper;

public class ActionDelaySecond {
    public interface OnLikeAction {
        void sendLikeApi(boolean isLike);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;
    private final OnLikeAction callback;

    public ActionDelaySecond(OnLikeAction callback) {
        this.callback = callback;
    }

    public void onLikeClicked(boolean isLike, long delayTime) {
        if (task != null) {
            handler.removeCallbacks(task);
        }

        task = () -> callback.sendLikeApi(isLike);
        handler.postDelayed(task, delayTime);
    }
}
