/*
 * Callback letting an article list react when its data set changes.
 */
package fpt.vnexpress.core.model.ui;

public interface ArticleListBehavior {
    public void onDataSetChanged();
}
