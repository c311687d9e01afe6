/*
 * Flips the parent category's expanded flag from the last row's divider, then refreshes the nested
 * list and the top-level list so the arrow and rows match.
 */
package app.folder;

import android.view.View;

final class ViewMoreClickListener implements View.OnClickListener {
    final SubCategoryAdapter subAdapter;

    ViewMoreClickListener(SubCategoryAdapter adapter) {
        subAdapter = adapter;
    }

    @Override
    public void onClick(View view) {
        subAdapter.category.isviewmore = !subAdapter.category.isviewmore;
        subAdapter.notifyDataSetChanged();
        subAdapter.adapter.fragment.categoryAdapter.notifyDataSetChanged();
    }
}
