/*
 * Forwards to the fragment's onContentReady; ScrollSetupRunnable stores it as the recyclerView
 * tag.
 */
package app.ui.base;

class ContentReadyRunnable implements Runnable {
    final ScrollSetupRunnable setup;

    ContentReadyRunnable(ScrollSetupRunnable setup) {
        this.setup = setup;
    }

    public void run() {
        setup.fragment.onContentReady();
    }
}
