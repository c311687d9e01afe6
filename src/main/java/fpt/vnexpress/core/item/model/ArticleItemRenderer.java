/*
 * Defines what an article list item supplies to its host: a background color, and a content view
 * built from a passed-in convertView.
 */
package fpt.vnexpress.core.item.model;

import android.view.View;

public interface ArticleItemRenderer {

    int getBackgroundColor();

    View getContentView(View convertView);
}
