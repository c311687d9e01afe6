/*
 * Dialog action that leaves the settings screen without saving, by calling the activity's
 * onBackPressed.
 */
package fo.vnexpress.home.page;

class ExitRunnable implements Runnable {
    final BackClickListener listener;
    ExitRunnable(BackClickListener backClickListener) {
        this.listener = backClickListener;
    }

    @Override
    public void run() {
        this.listener.activity.onBackPressed();
    }
}
