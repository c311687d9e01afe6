/*
 * Receives download progress; AudioDownloader calls it from its worker thread with a percentage.
 */
package fpt.vnexpress.core.podcast.listener;

public interface DownloadPodcastListener {
    void onUpdateProcessing(int processing);
}
