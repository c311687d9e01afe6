/*
 * Binds each top-level entry of the fragment's categories list to a row holder and skips disabled
 * categories. Rows with children get a nested list backed by ChildCategoryAdapter. Expand, arrow
 * and header taps go to listener objects that keep a reference back to this adapter, and through
 * it to the fragment. For category id 1003450, the row rebuilds the fragment's shared
 * subCategories array, and the nested adapter and child click listener then read that array
 * instead of the category's own children.
 */
package app.category;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LayoutIds;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;

class CategoryListAdapter extends RecyclerView.Adapter<HomeCategoryFragment.CategoryViewHolder>
{
    final HomeCategoryFragment fragment;
    final LayoutInflater inflater;

    CategoryListAdapter(HomeCategoryFragment fragment, LayoutInflater inflater)
    {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Each position is its own view type, so RecyclerView only reuses a holder for the same
        // position. A row therefore never inherits another category's nested list or listeners.
        return position;
    }

    @Override
    public HomeCategoryFragment.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = inflater.inflate(LayoutIds.layoutCategoryRow, parent, false);
        return new HomeCategoryFragment.CategoryViewHolder(v);
    }

    @Override
    public int getItemCount()
    {
        // The count covers every entry, including the ones bindCategory later skips as disabled.
        return fragment.categories.size();
    }

    @Override
    public void onBindViewHolder(HomeCategoryFragment.CategoryViewHolder holder, int position)
    {
        bindCategory(holder, position);
    }

    public void bindCategory(HomeCategoryFragment.CategoryViewHolder holder, int position)
    {
        // Any exception while binding is printed and swallowed, and the row stays as it was
        // inflated or last bound.
        try
        {
            Category category = (Category) fragment.categories.get(position);
            // Disabled categories return before any view is touched, so their row keeps whatever
            // it already showed.
            if (!CategoryUtils.isCateEnabled(fragment.getContext(), category.categoryId))
            {
                return;
            }

            holder.titleText.setText(category.cateName);
            holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
            // The header is marked non-clickable here, but the setOnClickListener call further
            // down makes it clickable again.
            holder.headerLayout.setClickable(false);
            if (category.children != null && category.children.length > 0)
            {
                if (category.categoryId == 1003450)
                {
                    fragment.subCategories = null;
                    // The array has two extra slots: index 0 and the last index hold synthetic
                    // entries, and the children fill 1 to n. With 3 children the length is 5, the
                    // children sit at 1, 2 and 3, and the second synthetic entry sits at 4.
                    fragment.subCategories = new Category[category.children.length + 2];

                    fragment.subCategories[0] = Category.newCate(4000000, "Bình luận nhiều");

                    for (int i = 0; i < category.children.length; i++)
                    {
                        fragment.subCategories[i + 1] = category.children[i];
                    }

                    fragment.subCategories[category.children.length + 1] = Category.newCate(7000000, "Tác giả");
                }

                // The nested adapter is created only after subCategories is filled, because its
                // item count for id 1003450 reads that array's length.
                holder.childRecycler.setLayoutManager(new LinearLayoutManager(fragment.getHostActivity()));
                holder.childRecycler.setAdapter(new ChildCategoryAdapter(this, category));
            }

            // Only the first row with children bound since bottomBarShown was last cleared shows
            // the expand label. Every later row gets INVISIBLE, which still keeps its space in the
            // layout.
            if (category.children != null && category.children.length > 0 && !fragment.bottomBarShown)
            {
                holder.expandText.setVisibility(View.VISIBLE);
                fragment.bottomBarShown = true;
            }
            else
            {
                holder.expandText.setVisibility(View.INVISIBLE);
            }

            if (category.children != null && category.children.length > 0)
            {
                holder.expandLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.expandLayout.setVisibility(View.GONE);
            }

            // The label follows isviewmore, which ViewMoreClickListener toggles; isVnExpressApp
            // only picks which language the text is in.
            if (category.isviewmore)
            {
                holder.expandText.setText(fragment.isVnExpressApp ? "Thu gọn" : "Collapse");
            }
            else
            {
                holder.expandText.setText(fragment.isVnExpressApp ? "Mở rộng" : "Expand");
            }

            // New listeners are created on every bind, and each one holds this row's category.
            holder.expandLayout.setOnClickListener(new ViewMoreClickListener(this, category));

            holder.arrowIcon.setOnClickListener(new CategoryArrowClickListener(this, category));

            holder.headerLayout.setOnClickListener(new CategoryRowClickListener(this, category));

            if (ConfigUtils.isNightMode(fragment.getHostActivity()))
            {
                holder.titleText.setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            }
            else
            {
                holder.titleText.setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            }
            // In night mode the divider uses a resource color; otherwise it uses a fixed constant.
            holder.divider.setBackgroundColor(ConfigUtils.isNightMode(fragment.getHostActivity()) ? fragment.getContext().getColor(R.color.line_sub_nm) : VnExpress.NORMAL_LINE_COLOR);
            // The last row hides its divider.
            if (position == fragment.categories.size() - 1)
            {
                holder.divider.setVisibility(View.GONE);
            }

            // Fonts are applied to the whole row after all of its text is set.
            FontUtils.validateFonts(holder.itemView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
