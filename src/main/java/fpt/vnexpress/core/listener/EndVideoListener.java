/*
 * Callbacks for video-end actions: save, comment, opening comments, video end, and item clicks by
 * position.
 */
package fpt.vnexpress.core.listener;

public interface EndVideoListener {
    public void onSaveAction(boolean checkSend);

    public void onCommentVideo(boolean checkSend);

    public void onOpenCommentPage();

    public void onEnVideo();

    public void onItemClick(int position);

}
