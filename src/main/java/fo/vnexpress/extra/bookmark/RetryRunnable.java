/*
 * Retry action that repeats a search by calling loadArticles with the SearchCallback's activity,
 * refreshMode and query.
 */
package fo.vnexpress.extra.bookmark;

class RetryRunnable implements Runnable {
        final SearchCallback callback;

        RetryRunnable(SearchCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.activity.loadArticles(callback.refreshMode, callback.query);
        }
    }
