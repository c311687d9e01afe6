/*
 * Binds the top-level category rows of CategoryListFragment, reading them straight from the
 * fragment's categories list, so a reload that replaces the list is picked up on the next notify.
 * Each enabled row gets a title, icon, expand arrow and click listeners. A category with children
 * also gets a nested SubCategoryAdapter, whose row count follows the category's isviewmore flag.
 */
package app.folder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;

class CategoryAdapter extends RecyclerView.Adapter {
    final CategoryListFragment fragment;
    final LayoutInflater inflater;

    CategoryAdapter(CategoryListFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    @Override
    public int getItemCount() {
        return this.fragment.categories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only reuses a holder at the
        // position it was created for. With 10 categories there are 10 types, and no holder moves
        // between rows.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only builds ExpandableCategoryHolder.
        bindCategoryRow((CategoryListFragment.ExpandableCategoryHolder) holder, position);
    }

    public void bindCategoryRow(final CategoryListFragment.ExpandableCategoryHolder holder, int position) {
        try {
            Category category = this.fragment.categories.get(position);
            // A row with this id gets no title, icon or listeners, only the font pass;
            // loadCategories already drops such entries.
            if (category.categoryId != 1000000) {
                holder.title.setText(category.cateName);
                holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                int resId = Category.getIcon(this.fragment.getContext(), category.categoryId);
                holder.icon.setImageResource(resId);
                // Enabled categories get listeners and the nested list. Disabled ones only get a
                // muted title colour and the disabled arrow, and no click listeners are set on
                // this path.
                if (CategoryUtils.isCateEnabled(this.fragment.getContext(), category.categoryId)) {
                    holder.title.setClickable(true);
                    // The nested adapter is rebuilt on every bind, so it always sees the
                    // category's current flag. When children is null, no new adapter is set.
                    if (category.children != null) {
                        holder.subList.setLayoutManager(new LinearLayoutManager(this.fragment.getHostActivity()));
                        holder.subList.setAdapter(new SubCategoryAdapter(this, category));
                    }
                    if (category.children != null && category.children.length > 0) {
                        holder.arrow.setVisibility(View.VISIBLE);
                    } else {
                        holder.arrow.setVisibility(View.GONE);
                    }
                    // The arrow points up while expanded and down while collapsed, following the
                    // same isviewmore flag that SubCategoryAdapter uses for its row count.
                    if (category.isviewmore) {
                        holder.arrow.setImageResource(R.drawable.ic_arrow_up_grey);
                    } else {
                        holder.arrow.setImageResource(R.drawable.ic_arrow_down_grey);
                    }
                    holder.arrow.setOnClickListener(new ExpandClickListener(this, category));
                    holder.title.setOnClickListener(new CategoryClickListener(this, category));
                    holder.title.setTextColor(ConfigUtils.isNightMode(this.fragment.getHostActivity())
                            ? this.fragment.getResources().getColor(R.color.categoryTitleNight)
                            : this.fragment.getResources().getColor(R.color.categoryTitleDay));
                } else {
                    holder.title.setClickable(false);
                    holder.title.setTextColor(Color.parseColor(ConfigUtils.isNightMode(this.fragment.getHostActivity()) ? "#777777" : "#66333333"));
                    if (category.children != null && category.children.length > 0) {
                        holder.arrow.setVisibility(View.VISIBLE);
                    } else {
                        holder.arrow.setVisibility(View.GONE);
                    }
                    holder.arrow.setImageResource(DrawableResourceIds.disabledArrow);
                }
            }
            FontUtils.validateFonts(holder.itemView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public CategoryListFragment.ExpandableCategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        return new CategoryListFragment.ExpandableCategoryHolder(this.inflater.inflate(LayoutIds.itemCategory, parent, false));
    }
}
