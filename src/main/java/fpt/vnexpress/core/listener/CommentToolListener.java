/*
 * Single no-argument callback fired when the comment tool is clicked.
 */
package fpt.vnexpress.core.listener;

public interface CommentToolListener {
    void onClickComment();
}
