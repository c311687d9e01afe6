/*
 * Runs one second after UserUpdateCallback posts it. It redraws the saved row and hides its save
 * progress, reaching the adapter, position and holder back through the callback chain.
 */
package fo.vnexpress.home.page.account;

class ItemRefreshRunnable implements Runnable {
    final UserUpdateCallback updateCallback;

    ItemRefreshRunnable(UserUpdateCallback outer) {
        this.updateCallback = outer;
    }

    public void run() {
        this.updateCallback.sessionCallback.saveCallback.adapter.notifyItemChanged(this.updateCallback.sessionCallback.saveCallback.position);
        this.updateCallback.sessionCallback.saveCallback.adapter.hideSaveProgress(this.updateCallback.sessionCallback.saveCallback.viewHolder);
    }
}
