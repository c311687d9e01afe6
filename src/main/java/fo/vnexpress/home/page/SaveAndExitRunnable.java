/*
 * Dialog action that runs saveSettings, which leaves the screen only after the server confirms the
 * save.
 */
package fo.vnexpress.home.page;

class SaveAndExitRunnable implements Runnable {
    final BackClickListener listener;
    SaveAndExitRunnable(BackClickListener backClickListener) {
        this.listener = backClickListener;
    }

    @Override
    public void run() {
        this.listener.activity.saveSettings();
    }
}
