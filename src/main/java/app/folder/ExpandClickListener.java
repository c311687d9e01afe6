/*
 * Toggles a category's expansion from its arrow as an accordion. Expanding first collapses every
 * row, while collapsing touches only this one, so at most one row stays expanded after an expand.
 * Both adapter references are then notified so arrows and nested lists redraw.
 */
package app.folder;

import android.view.View;

import fpt.vnexpress.core.model.Category;

class ExpandClickListener implements View.OnClickListener {
    private final Category category;
    private final CategoryAdapter adapter;

    ExpandClickListener(CategoryAdapter adapter, Category category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public void onClick(View v) {
        if (!this.category.isviewmore) {
            for (int i = 0; i < adapter.fragment.categories.size(); i++) {
                adapter.fragment.categories.get(i).isviewmore = false;
            }
        }
        this.category.isviewmore = !this.category.isviewmore;
        this.adapter.notifyDataSetChanged();
        this.adapter.fragment.categoryAdapter.notifyDataSetChanged();
    }
}
