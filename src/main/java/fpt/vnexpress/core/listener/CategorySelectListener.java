/*
 * Single callback: the tab strip reports the position it chose together with that tab's Category.
 */
package fpt.vnexpress.core.listener;

import fpt.vnexpress.core.model.Category;

/**
 * Told when a category tab of a category tab strip (TabCateView, HomeTabView) is chosen.
 */
public interface CategorySelectListener {
    void onCategorySelected(int index, Category category);
}
