/*
 * Runs when a bookmark save or delete finishes: reloads the cell's bottom block for the article,
 * passing whether it has an author, and notifies the activity when it is a SimpleCallback.
 */
package related.ui;

import fpt.vnexpress.core.task.SimpleCallback;

class SaveDoneRunnable implements Runnable {
    final SaveRunnable saveRunnable;

    SaveDoneRunnable(SaveRunnable saveRunnable) { this.saveRunnable = saveRunnable; }

    @Override
    public void run() {
        saveRunnable.listener.bottomCell.load(saveRunnable.listener.article, saveRunnable.listener.article.getAuthor() != null, null);
        if (saveRunnable.activity instanceof SimpleCallback) {
            ((SimpleCallback) saveRunnable.activity).onResponse(saveRunnable.listener.article);
        }
    }


}
