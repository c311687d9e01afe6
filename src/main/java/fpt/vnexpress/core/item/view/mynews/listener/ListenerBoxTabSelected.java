/*
 * Callbacks a tab box uses to hand over a category's articles, ask for a refresh, or reload more
 * data.
 */
package fpt.vnexpress.core.item.view.mynews.listener;

import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;

import java.util.ArrayList;

public interface ListenerBoxTabSelected {
    void setBoxLittleAttention(Category category, ArrayList<Article> articles);

    void refreshData();

    void reloadViewMoreData(Category category, int i);
}
