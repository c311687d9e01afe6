/*
 * Callbacks from a favorites list: item clicks, opening the category or add screens, and saving
 * fragment position.
 */
package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.model.Article;

public interface FavoriteItemListener {
    void onClickItem(Article item);


    void openCategoryFavorite();

    void openAddFavorite();

    void savePositionFragment();
}
