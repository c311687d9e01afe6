/*
 * Applies a fetched comment count to the host's article and, for the active page, to the activity,
 * possibly opening comment detail. It then runs ArticleDataCallback's onLoaded for loads other
 * than GET_NEW. Finally it refreshes the comment web view if that box is currently in the list.
 * Exceptions are printed and swallowed.
 */
package app.article.detail;

import fo.vnexpress.detail.page.ActivityCommentDetail;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.task.Callback;

import app.article3.ArticleSource;

import app.article.box.CommentWebView;

class CommentCountCallback implements Callback {

    final ArticleDataCallback dataCallback;

    CommentCountCallback(ArticleDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    public void onResponse(Object result, String source) {
        onCommentCountLoaded((Integer) result, source);
    }

    void onCommentCountLoaded(Integer result, String source) {
        try {
            // Keeps the larger of the stored and fetched counts, so a lower answer never reduces
            // it. A null result (a failed request) keeps the stored count.
            if (result != null) dataCallback.host.article.totalComment = Math.max(dataCallback.host.article.totalComment, result);
            if (dataCallback.host.getDetailActivity() != null && dataCallback.host.isActiveFragment()) {
                dataCallback.host.getDetailActivity().setCommentCount(dataCallback.host.article.totalComment);
                dataCallback.host.recyclerView.getLayoutManager().requestLayout();
                // Comment detail opens only when the activity reports a pending comment request.
                if (dataCallback.host.getDetailActivity().consumeCommentRequest()) {
                    SimpleArticle article = dataCallback.host.article.getToDetailVideo();
                    ActivityCommentDetail.start2(dataCallback.host.getActivity(), article, dataCallback.host.article.getCommentUrl(dataCallback.host.getActivity()));
                }
            }
            // GET_NEW loads skip onLoaded, and a null onLoaded is skipped as well.
            if (dataCallback.action != ArticleSource.GET_NEW && dataCallback.onLoaded != null) {
                dataCallback.onLoaded.run();
            }
            // findViewById finds the box only while its row is attached; otherwise no refresh
            // happens.
            CommentWebView commentWebView = dataCallback.host.recyclerView.findViewById(R.id.box_comment);
            if (commentWebView != null) {
                commentWebView.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
