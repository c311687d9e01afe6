/*
 * Checks the first five laid-out rows of the active detail page and shows the following-author
 * hint on each AuthorHintView row, as long as HintManager allows that hint.
 */
package app.deeplink;

import androidx.recyclerview.widget.RecyclerView;

import app.article2.CellViewHolder;

import app.article.widget2.AuthorHintView;

import fpt.vnexpress.core.sharepreference.HintManager;

class FollowingAuthorHintTask implements Runnable {
    final ElementsConvertTask convertTask;

    FollowingAuthorHintTask(ElementsConvertTask convertTask) {
        this.convertTask = convertTask;
    }

    @Override
    public void run() {
        if (convertTask.callback.fragment.isActiveDetail()) {
            for (int i = 0; i < 5; i++) {
                RecyclerView.ViewHolder holder = convertTask.callback.fragment.recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof CellViewHolder) {
                    CellViewHolder cellHolder = (CellViewHolder) holder;
                    if (cellHolder.itemView instanceof AuthorHintView && HintManager.isAcceptedShow(HintManager.FOLLOWING_AUTHOR_HINT)) {
                        ((AuthorHintView) cellHolder.itemView).showHint();
                    }
                } else {
                    // Stops at the first position without a CellViewHolder, including a position
                    // not yet laid out, which yields null.
                    break;
                }
            }
        }
    }
}
