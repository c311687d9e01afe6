/*
 * Refreshes position 0 of whichever adapter the host holds when it runs, so a changed top banner
 * is redrawn; does nothing without an adapter.
 */
package app.article.detail;

class NotifyFirstItemRunnable implements Runnable {

    final ArticleDataCallback dataCallback;

    NotifyFirstItemRunnable(ArticleDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void run() {
        if (dataCallback.host.adapter != null)
            dataCallback.host.adapter.notifyItemChanged(0);
    }
}
