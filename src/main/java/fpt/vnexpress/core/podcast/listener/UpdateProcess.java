/*
 * Callbacks for an int progress value, hint and alert hooks, and a refresh. onFinish carries the
 * article list with the AudioPlayer.
 */
package fpt.vnexpress.core.podcast.listener;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.player.AudioPlayer;

import java.util.ArrayList;

public interface UpdateProcess {
    void onProcess(int val);
    void onShowHint();
    void showAlert();

    void onFinish(ArrayList<Article> list, AudioPlayer audioPlayer);

    void onRefreshItems();
}
