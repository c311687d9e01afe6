/*
 * Applies the fetched comment count after FirstElementsCallback has built the list. On the active
 * page it shows the count in the detail activity and requests a relayout. When consumeCommentFlag
 * returns true, it also opens the comment screen for the article. It then runs the load's
 * onFinished callback unless the load was GET_NEW, and refreshes the comment box if one is in the
 * view tree.
 */
package app.deeplink;

import app.article.box.CommentWebView;

import fo.vnexpress.detail.page.ActivityCommentDetail;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.task.Callback;

import app.article3.ArticleSource;

class TotalCommentCallback implements Callback {
    final FirstElementsCallback callback;

    TotalCommentCallback(FirstElementsCallback callback) {
        this.callback = callback;
    }

    public void onCommentCountLoaded(Integer response, String msg) {
        try {
            // Keeps the larger of the known and fetched count, so a lower response never reduces
            // it; a null response (a failed request) keeps the known count.
            if (response != null) callback.fragment.article.totalComment = Math.max(callback.fragment.article.totalComment, response);
            if (callback.fragment.getDetailActivity() != null && callback.fragment.isActiveDetail()) {
                callback.fragment.getDetailActivity().setCommentCount(callback.fragment.article.totalComment);
                callback.fragment.recyclerView.getLayoutManager().requestLayout();

                if (callback.fragment.getDetailActivity().consumeCommentFlag()) {
                    SimpleArticle item = callback.fragment.article.getToDetailVideo();
                    String commentUrl = callback.fragment.article.getCommentUrl(callback.fragment.getActivity());
                    ActivityCommentDetail.start2(callback.fragment.getActivity(), item, commentUrl);
                }
            }
            // GET_NEW loads never run onFinished here.
            if (callback.loadType != ArticleSource.GET_NEW && callback.onFinished != null) {
                callback.onFinished.run();
            }

            //check load comment
            CommentWebView commentView = callback.fragment.recyclerView.findViewById(R.id.box_comment);
            // findViewById returns null when the comment box is not in the list's current view
            // tree, and then no refresh happens.
            if (commentView != null)
                commentView.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object obj, String msg) {
        // Unchecked cast: a non-Integer result throws here, outside the try block.
        onCommentCountLoaded((Integer) obj, msg);
    }
}
