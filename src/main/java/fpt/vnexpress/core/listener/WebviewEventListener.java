/*
 * Web view events: link clicks with a source URL, opening a detail by URL and title, sending an
 * id, and follow handling.
 */
package fpt.vnexpress.core.listener;

public interface WebviewEventListener {
    public void onClicked(String url, String srcUrl);

    public void openDetail(String url, String title);

    public void sendId(int id);

    public void handleFollow();
}
