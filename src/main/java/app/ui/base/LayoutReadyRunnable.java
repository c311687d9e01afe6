/*
 * Calls the fragment's onLayoutCreated with its root layout, after ScrollSetupRunnable has
 * configured the list.
 */
package app.ui.base;

class LayoutReadyRunnable implements Runnable {
    final ScrollSetupRunnable setup;

    LayoutReadyRunnable(ScrollSetupRunnable setup) {
        this.setup = setup;
    }

    public void run() {
        setup.fragment.onLayoutCreated(setup.fragment.rootLayout);
    }
}
