/*
 * Lists the subcategories under one expanded top-level row. For category id 1003450 it reads the
 * fragment's shared subCategories array; for any other category it reads the category's own
 * children. Each item gets a ChildClickListener holding its index.
 */
package app.category;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LayoutIds;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;

class ChildCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    final Category category;
    final CategoryListAdapter parentAdapter;

    ChildCategoryAdapter(CategoryListAdapter parentAdapter, Category category)
    {
        this.parentAdapter = parentAdapter;
        this.category = category;
    }

    @Override
    public int getItemViewType(int position)
    {
        // One view type per position, as in the parent adapter.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.layoutChildCategory, parent, false);
        return new HomeCategoryFragment.ChildViewHolder(v);
    }

    @Override
    public int getItemCount()
    {
        // A collapsed category (isviewmore false) reports zero items, so the nested list stays
        // empty until ViewMoreClickListener flips the flag. For example, a category with 4
        // children reports 0 while collapsed and 4 once expanded. Id 1003450 with 4 children
        // reports 6, the length of subCategories.
        return !category.isviewmore ? 0 : category.categoryId == 1003450 ? parentAdapter.fragment.subCategories.length : category.children.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
    {
        HomeCategoryFragment.ChildViewHolder h = (HomeCategoryFragment.ChildViewHolder) holder;

        // This must use the same source as getItemCount so that pos stays within range.
        Category subCategory = category.categoryId == 1003450 ? parentAdapter.fragment.subCategories[pos] : category.children[pos];

        h.titleText.setText(subCategory.cateName);
        h.divider.setBackgroundColor(ConfigUtils.isNightMode(parentAdapter.fragment.getContext()) ? VnExpress.DARK_MODE_LINE_COLOR : VnExpress.NORMAL_LINE_COLOR);

        h.itemLayout.setOnClickListener(new ChildClickListener(this, pos));

        // This check indexes children directly, which matches the list source because 1004685 is
        // not the id that reads subCategories.
        if (category.categoryId == 1004685 && category.children[pos].categoryId == 8000000)
        {
            h.hotIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            h.hotIcon.setVisibility(View.GONE);
        }




        h.titleText.setTextColor(Color.parseColor(ConfigUtils.isNightMode(parentAdapter.fragment.getHostActivity()) ? "#888888" : "#333333"));

    }
}
