/*
 * Supplies the horizontal sub-category strip for HomeFragment, reading both item count and item
 * data straight from the fragment's subCategories list. Each row is styled by whether its position
 * equals the fragment's scrollTarget. Binding sets the colours, edge margins and an optional icon
 * for each item, then attaches a CategoryClickListener that carries this adapter, the item and its
 * position. The adapter keeps no copy of the list, so changes to subCategories appear only after a
 * RecyclerView notify call.
 */
package app.category;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import app.ui.base.LayoutIds;

class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Parent category given at construction; CategoryClickListener checks its id to decide whether
     * a tap opens a sub-category or a podcast screen.
     */
    final Category category;
    /**
     * Shared fragment that owns the subCategories list, the scrollTarget selection and the context
     * used for colours and inflation.
     */
    final HomeFragment fragment;

    CategoryAdapter(HomeFragment homeFragment, Category category) {
        this.fragment = homeFragment;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the strip shows zero items rather than failing.
        return this.fragment.subCategories == null ? 0 : this.fragment.subCategories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCategoryHolder((HomeFragment.CategoryViewHolder) viewHolder, position);
    }

    public void bindCategoryHolder(HomeFragment.CategoryViewHolder categoryViewHolder, int position) {
        // Any exception during binding, such as a position past the list end or layout params of
        // another class, is printed and leaves the row partly bound.
        try {
            boolean isNightMode = ConfigUtils.isNightMode(this.fragment.getContext());
            Category category = (Category) this.fragment.subCategories.get(position);
            if (category != null) {
                // The name is wrapped in bold tags and parsed as HTML, so any entities or tags
                // inside cateName are rendered rather than shown literally.
                categoryViewHolder.itemTitle.setText(Html.fromHtml("<b>" + category.cateName + "</b>", Html.FROM_HTML_MODE_LEGACY));
                // The divider is shown here and hidden again when this item is not selected.
                categoryViewHolder.itemDividerAlt.setVisibility(View.VISIBLE);
                categoryViewHolder.itemDivider.setBackgroundColor(this.fragment.getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                // The selected item is the one whose position equals scrollTarget. For example,
                // scrollTarget 2 colours the third title as selected and keeps its alt divider
                // visible, while every other row hides that divider.
                if (this.fragment.scrollTarget == position) {
                    categoryViewHolder.itemTitle.setTextColor(this.fragment.getContext().getColor(isNightMode ? R.color.text_sub_folder_selected_nm : R.color.text_sub_folder_selected));
                    categoryViewHolder.itemDividerAlt.setBackgroundColor(Color.parseColor(isNightMode ? "#B3FFFFFF" : "#594F4F4F"));
                } else {
                    categoryViewHolder.itemDividerAlt.setVisibility(View.GONE);
                    categoryViewHolder.itemTitle.setTextColor(this.fragment.getContext().getColor(isNightMode ? R.color.text_sub_folder_nm : R.color.text_sub_folder));
                }
                // These casts assume the container sits in a LinearLayout and the alt divider in a
                // FrameLayout; any other parent throws, and the surrounding catch ends the bind.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) categoryViewHolder.itemContainer.getLayoutParams();
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) categoryViewHolder.itemDividerAlt.getLayoutParams();
                if (layoutParams != null) {
                    // Outer edges get a wider gap: the first item gets 16 left and 10 right, the
                    // last gets 10 left and 16 right, and the rest get 10 on both sides. The alt
                    // divider is inset 2 more on the outer side and 2 less on the inner side. A
                    // one-item list takes the first branch.
                    if (position == 0) {
                        layoutParams.leftMargin = AppUtils.px2dp(16.0d);
                        layoutParams.rightMargin = AppUtils.px2dp(10.0d);
                        if (layoutParams2 != null) {
                            layoutParams2.leftMargin = AppUtils.px2dp(18.0d);
                            layoutParams2.rightMargin = AppUtils.px2dp(8.0d);
                        }
                    } else if (position == this.fragment.subCategories.size() - 1) {
                        layoutParams.leftMargin = AppUtils.px2dp(10.0d);
                        layoutParams.rightMargin = AppUtils.px2dp(16.0d);
                        if (layoutParams2 != null) {
                            layoutParams2.leftMargin = AppUtils.px2dp(8.0d);
                            layoutParams2.rightMargin = AppUtils.px2dp(18.0d);
                        }
                    } else {
                        layoutParams.leftMargin = AppUtils.px2dp(10.0d);
                        layoutParams.rightMargin = AppUtils.px2dp(10.0d);
                        if (layoutParams2 != null) {
                            layoutParams2.leftMargin = AppUtils.px2dp(10.0d);
                            layoutParams2.rightMargin = AppUtils.px2dp(10.0d);
                        }
                    }
                }
                // The icon is shown only for these two ids; every other row hides it explicitly,
                // because a recycled holder may still show an icon from an earlier item.
                if (category.categoryId == 8000000 || category.categoryId == 5000000) {
                    categoryViewHolder.itemIcon.setVisibility(View.VISIBLE);
                    if (category.categoryId == 8000000) {
                        categoryViewHolder.itemIcon.setImageResource(R.drawable.ic_arrow_circle_download);
                    }
                    if (category.categoryId == 5000000) {
                        categoryViewHolder.itemIcon.setImageResource(R.drawable.ic_save_memu);
                    }
                } else {
                    categoryViewHolder.itemIcon.setVisibility(View.GONE);
                }
                // A new listener is created on each bind so that it captures this item and the
                // position it was bound at.
                categoryViewHolder.itemContainer.setOnClickListener(new CategoryClickListener(this, category, position));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public HomeFragment.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The night or day layout is chosen when the holder is created, so holders made before a
        // theme change keep the old layout until they are recreated.
        return new HomeFragment.CategoryViewHolder(LayoutInflater.from(this.fragment.getContext()).inflate(ConfigUtils.isNightMode(this.fragment.getContext()) ? LayoutIds.categoryItemNightLayout : LayoutIds.categoryItemLayout, parent, false));
    }
}
