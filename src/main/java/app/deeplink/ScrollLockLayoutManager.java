/*
 * Allows vertical scrolling of the article list only while the fragment reports isFirstLoad. The
 * qualified super call is required because SafeLayoutManager is an inner class of
 * ArticleDetailFragment.
 */
package app.deeplink;

import android.content.Context;

class ScrollLockLayoutManager extends ArticleDetailFragment.SafeLayoutManager {
    final ArticleDetailFragment fragment;

    ScrollLockLayoutManager(ArticleDetailFragment fragment, Context context, int orientation, boolean reverseLayout) {
        fragment.super(context, orientation, reverseLayout);
        this.fragment = fragment;
    }

    @Override
    public boolean canScrollVertically() {
        return fragment.isFirstLoad();
    }
}
