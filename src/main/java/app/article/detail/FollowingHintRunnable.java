/*
 * For the active page, checks the first five adapter positions and shows the following-author hint
 * on AuthorHintView rows when the hint manager allows it.
 */
package app.article.detail;

import androidx.recyclerview.widget.RecyclerView;

import app.article.parse.ContentViewHolder;

import app.article.widget2.AuthorHintView;

class FollowingHintRunnable implements Runnable {

    final AdapterUpdateRunnable updateRunnable;

    FollowingHintRunnable(AdapterUpdateRunnable updateRunnable) {
        this.updateRunnable = updateRunnable;
    }

    @Override
    public void run() {
        if (updateRunnable.dataCallback.host.isActiveFragment()) {
            for (int i = 0; i < 5; ++i) {
                RecyclerView.ViewHolder viewHolder = updateRunnable.dataCallback.host.recyclerView.findViewHolderForAdapterPosition(i);
                // Stops at the first position without a bound ContentViewHolder (not laid out, or
                // another holder type), so later positions go unchecked.
                if (!(viewHolder instanceof ContentViewHolder)) {
                    return;
                }

                ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
                if (contentViewHolder.itemView instanceof AuthorHintView && fpt.vnexpress.core.sharepreference.HintManager.isAcceptedShow(fpt.vnexpress.core.sharepreference.HintManager.FOLLOWING_AUTHOR_HINT)) {
                    ((AuthorHintView) contentViewHolder.itemView).showHint();
                }
            }
        }
    }
}
