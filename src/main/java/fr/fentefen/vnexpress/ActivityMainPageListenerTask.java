/*
 * Rebuilds the main activity's pager, then replaces its page-change listener with a new one built
 * around this task, which also carries the mode that listener reads.
 */
package fr.fentefen.vnexpress;

class ActivityMainPageListenerTask implements Runnable {

    final ActivityMain activity;
    final int mode;

    ActivityMainPageListenerTask(ActivityMain activity, int mode) {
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
            // Storing the new listener on the activity is what lets the next run remove it before
            // adding another, so repeated runs do not stack listeners that would each react to one
            // page change.
            activity.viewPager.addOnPageChangeListener(activity.pageChangeListener = new ActivityMainTabPageChangeListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
