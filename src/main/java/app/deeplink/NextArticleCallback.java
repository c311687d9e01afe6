/*
 * Lets the detail activity step back through the fragment's extraItems history. onDismiss drops
 * the newest article, makes the previous one current, clears its media and rebinds it with
 * GET_NEW. isShowing reports whether there is an earlier article to return to.
 */
package app.deeplink;

import fpt.vnexpress.core.view.Progress;

import app.article3.AdManager;
import app.article3.ArticleSource;

class NextArticleCallback implements AdManager {
    final ArticleLoadCallback callback;

    NextArticleCallback(ArticleLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        try {
            // Without a detail activity, nothing is changed.
            if (callback.fragment.getDetailActivity() == null) {
                return;
            }
            Progress.open(callback.fragment.getActivity());
            // Needs at least two entries, which isShowing checks; the popped article is discarded.
            callback.fragment.extraItems.remove(callback.fragment.extraItems.size() - 1);
            callback.fragment.article = callback.fragment.extraItems.get(callback.fragment.extraItems.size() - 1);
            callback.fragment.trackLoadGtm("Tap", false);
            callback.fragment.imageContainer.removeAllViews();
            if (callback.fragment.videoPlayer != null) {
                callback.fragment.videoPlayer.releasePlayer();
                callback.fragment.videoPlayer = null;
            }
            if (callback.fragment.isActiveDetail() && callback.fragment.getDetailActivity().getVideoPlayer() != null) {
                callback.fragment.getDetailActivity().getVideoPlayer().releasePlayer();
                callback.fragment.getDetailActivity().setVideoPlayer(null);
            }
            // Rebinds the previous article with no source and no live-refresh task.
            callback.fragment.bindArticle(ArticleSource.GET_NEW, null, null);
            callback.fragment.hideHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isShowing() {
        return callback.fragment.extraItems.size() > 1;
    }
}
