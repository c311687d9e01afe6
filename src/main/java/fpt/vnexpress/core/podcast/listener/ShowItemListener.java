/*
 * Callback for show items. loadDataFolder receives a nested RecyclerView with its Category and
 * position. Setters supply the article list and a CallBackPodcast.
 */
package fpt.vnexpress.core.podcast.listener;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;

import java.util.List;

public interface ShowItemListener {
    void loadDataFolder(RecyclerView rcvNestedFolder, Category it, int position);

    void setArticle(List<Article> listArticle);
    void setCallBack(CallBackPodcast callBack);

}
