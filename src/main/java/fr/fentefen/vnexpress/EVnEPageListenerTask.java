/*
 * Does the same listener swap for EVnEActivityMain. It rebuilds the pager, removes any listener
 * stored by an earlier run, then adds and stores an EVnETabPageChangeListener that reads this
 * task's mode.
 */
package fr.fentefen.vnexpress;

class EVnEPageListenerTask implements Runnable {

    final EVnEActivityMain activity;
    final int mode;

    EVnEPageListenerTask(EVnEActivityMain activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        try {
            activity.setupViewPager();
            if (activity.pageChangeListener != null) {
                activity.viewPager.removeOnPageChangeListener(activity.pageChangeListener);
            }
            activity.viewPager.addOnPageChangeListener(activity.pageChangeListener = new EVnETabPageChangeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
