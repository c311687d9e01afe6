/*
 * Acts as the activity's back handler for one page's article history: isShowing reports whether an
 * earlier entry exists, and onDismiss steps back to it.
 */
package app.article.detail;

import app.article3.AdManager;
import app.article3.ArticleSource;

/**
 * Goes back to the previously opened article of the history.
 */
class PreviousArticleAction implements AdManager {

    final ArticleLoadCallback loadCallback;

    PreviousArticleAction(ArticleLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onDismiss() {
        try {
            if (loadCallback.host.getDetailActivity() == null) return;
            fpt.vnexpress.core.view.Progress.open(loadCallback.host.getActivity());
            // Drops the current article and shows the new last entry; e.g. history [A, B, C]
            // becomes [A, B] with B shown. isShowing must be true first, since a single entry
            // would leave the list empty and the get would throw into the catch.
            loadCallback.host.extraItems.remove(loadCallback.host.extraItems.size() - 1);
            loadCallback.host.article = loadCallback.host.extraItems.get(loadCallback.host.extraItems.size() - 1);
            loadCallback.host.trackLoadGtm("Tap", false);

            loadCallback.host.videoContainer.removeAllViews();
            if (loadCallback.host.videoPlayer != null) {
                loadCallback.host.videoPlayer.releasePlayer();
                loadCallback.host.videoPlayer = null;
            }
            if (loadCallback.host.isActiveFragment() && loadCallback.host.getDetailActivity().getVideoPlayer() != null) {
                loadCallback.host.getDetailActivity().getVideoPlayer().releasePlayer();
                loadCallback.host.getDetailActivity().setVideoPlayer(null);
            }

            // The page is rebuilt as GET_NEW with no source and no follow-up task.
            loadCallback.host.onArticleLoaded(ArticleSource.GET_NEW, null, null);
            loadCallback.host.hideHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isShowing() {
        // True only with at least two entries, meaning there is an earlier article to return to.
        return loadCallback.host.extraItems.size() > 1;
    }
}
