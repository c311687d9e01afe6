/*
 * Lists a category's children inside its row while isviewmore is set, and reports zero rows while
 * collapsed, so collapsing empties the nested list. Each row's title opens that child through
 * SubCategoryClickListener, and the last row's divider collapses the category through
 * ViewMoreClickListener.
 */
package app.folder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;

import app.ui.base.LayoutIds;

class SubCategoryAdapter
        extends RecyclerView.Adapter {
    final CategoryAdapter adapter;
    final Category category;

    SubCategoryAdapter(CategoryAdapter adapter, Category category) {
        this.adapter = adapter;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        // When expanded, children must be non-null; CategoryAdapter only builds this adapter for a
        // category whose children is non-null.
        return this.category.isviewmore ? this.category.children.length : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryListFragment.CategoryHolder holder = (CategoryListFragment.CategoryHolder) viewHolder;
        holder.title.setText(this.category.children[position].cateName);
        holder.title.setOnClickListener(new SubCategoryClickListener(this, position));
        // The divider shows only on the last row: with 4 children it is visible at position 3 and
        // gone at 0 to 2.
        if (position == -1 + this.category.children.length) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }
        holder.divider.setOnClickListener(new ViewMoreClickListener(this));
        holder.title.setTextColor(Color.parseColor(ConfigUtils.isNightMode(this.adapter.fragment.getHostActivity()) ? "#B8B8B8" : "#333333"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemSubCategory, parent, false);
        return new CategoryListFragment.CategoryHolder(view);
    }
}
