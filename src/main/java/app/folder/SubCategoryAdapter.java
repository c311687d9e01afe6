package app.folder;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;

import app.ui.base.LayoutIds;

/**
 * Lists the children of one category. The count is 0 while the category is collapsed, so rows
 * exist only when isviewmore is true.
 */
class SubCategoryAdapter
        extends RecyclerView.Adapter {
    final CategoryAdapter adapter;
    final Category category;

    SubCategoryAdapter(CategoryAdapter paramCategoryAdapter, Category paramCategory) {
        this.adapter = paramCategoryAdapter;
        this.category = paramCategory;
    }

    @Override
    public int getItemCount() {
        // children must be non-null. CategoryAdapter creates this adapter only when it is.
        return this.category.isviewmore ? this.category.children.length : 0;
    }

    @Override
    public int getItemViewType(int paramInt) {
        // Each position is its own view type, so holders are never reused across positions.
        return paramInt;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt) {
        CategoryListFragment.CategoryHolder localCategoryHolder = (CategoryListFragment.CategoryHolder) paramViewHolder;
        localCategoryHolder.title.setText(this.category.children[paramInt].cateName);
        localCategoryHolder.title.setOnClickListener(new SubCategoryClickListener(this, paramInt));
        // With 3 children, only position 2 shows the divider, which collapses the list when
        // tapped.
        if (paramInt == -1 + this.category.children.length) {
            localCategoryHolder.divider.setVisibility(View.VISIBLE);
        } else {
            localCategoryHolder.divider.setVisibility(View.GONE);
        }
        localCategoryHolder.divider.setOnClickListener(new ViewMoreClickListener(this));
        localCategoryHolder.title.setTextColor(Color.parseColor(ConfigUtils.isNightMode(this.adapter.fragment.getHostActivity()) ? "#B8B8B8" : "#333333"));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(LayoutIds.itemSubCategory, paramViewGroup, false);
        return new CategoryListFragment.CategoryHolder(localView);
    }
}
