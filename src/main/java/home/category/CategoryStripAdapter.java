/*
 * Shows a HomeFragment's current sub category list as a strip of rows. It reads
 * fragment.subCategories and fragment.scrollPosition at every bind rather than keeping its own
 * copy. Each bind sets the bold title, the day or night divider colours, the highlight of the
 * selected row, the end-row margins, the icon for the two special ids, and a click listener
 * carrying the parent category and row index. HomeFragment creates a new adapter whenever the
 * parent tab changes, and calls notifyDataSetChanged when the selection or theme changes.
 */
package home.category;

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

/**
 * Adapter dùng để hiển thị danh sách các danh mục con (subcategories) nằm ngang ở phía trên cùng
 * của một tab. Cho phép người dùng chuyển đổi nhanh giữa các hạng mục.
 */
class CategoryStripAdapter extends RecyclerView.Adapter {
    /**
     * The sub category list is read live from the fragment, so changing fragment.subCategories
     * needs a notify call to show up.
     */
    final HomeFragment fragment;
    /**
     * Parent category of the row strip; CategoryItemClickListener uses it to send podcast rows to
     * their own screens.
     */
    final Category category;

    CategoryStripAdapter(HomeFragment fragment, Category category) {
        this.fragment = fragment;
        this.category = category;
    }

    @Override
    public int getItemCount() {
        // A null list, which HomeFragment sets for a category without children, shows an empty
        // strip.
        if (this.fragment.subCategories == null) {
            return 0;
        }
        return this.fragment.subCategories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        // The cast holds because onCreateViewHolder only ever makes SubCategoryHolder rows.
        this.bindCategoryItem((HomeFragment.SubCategoryHolder)viewHolder, n);
    }

    /**
     * Any error while binding is caught and printed, which leaves the row showing whatever an
     * earlier bind put in it.
     */
    public void bindCategoryItem(HomeFragment.SubCategoryHolder subCategoryHolder, int n) {
        try {
            // Night mode is read at each bind, so a notifyDataSetChanged after a theme change
            // recolours existing rows even though they keep their layout.
            boolean isNightMode = ConfigUtils.isNightMode(this.fragment.getContext());
            Category category = this.fragment.subCategories.get(n);
            if (category != null) {
                // The name is wrapped in bold tags and parsed as HTML so that the title shows
                // bold.
                subCategoryHolder.titleView.setText(Html.fromHtml("<b>" + category.cateName + "</b>"));
                // Made visible first so the selected branch only has to colour it; the other
                // branch hides it again.
                subCategoryHolder.dividerBottom.setVisibility(View.VISIBLE);
                subCategoryHolder.dividerTop.setBackgroundColor(this.fragment.getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                // Only the row whose index equals fragment.scrollPosition is highlighted and shows
                // its bottom divider; all other rows hide it.
                if (this.fragment.scrollPosition == n) {
                    subCategoryHolder.titleView.setTextColor(this.fragment.getContext().getColor(isNightMode ? R.color.text_sub_folder_selected_nm : R.color.text_sub_folder_selected));
                    subCategoryHolder.dividerBottom.setBackgroundColor(Color.parseColor(isNightMode ? "#B3FFFFFF" : "#594F4F4F"));
                } else {
                    subCategoryHolder.dividerBottom.setVisibility(View.GONE);
                    subCategoryHolder.titleView.setTextColor(this.fragment.getContext().getColor(isNightMode ? R.color.text_sub_folder_nm : R.color.text_sub_folder));
                }
                // Both casts assume the parent layouts of the row and the divider in the inflated
                // layout. A different parent type throws, and the catch below handles it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)subCategoryHolder.rowLayout.getLayoutParams();
                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams)subCategoryHolder.dividerBottom.getLayoutParams();
                if (layoutParams != null) {
                    // The first and last rows get a 16 dp outer margin and every other row 10 dp,
                    // so the strip has wider padding at both ends; a single row takes the
                    // first-row margins.
                    if (n == 0) {
                        // Example with five rows: row 0 gets margins of 16 left and 10 right, row
                        // 4 gets 10 left and 16 right, and rows 1 to 3 get 10 on each side. The
                        // bottom divider is inset 18 on the outer side and 8 on the inner side of
                        // the end rows.
                        layoutParams.leftMargin = AppUtils.px2dp(16.0);
                        layoutParams.rightMargin = AppUtils.px2dp(10.0);
                        if (layoutParams2 != null) {
                            layoutParams2.leftMargin = AppUtils.px2dp(18.0);
                            layoutParams2.rightMargin = AppUtils.px2dp(8.0);
                        }
                    } else if (n == this.fragment.subCategories.size() - 1) {
                        layoutParams.leftMargin = AppUtils.px2dp(10.0);
                        layoutParams.rightMargin = AppUtils.px2dp(16.0);
                        if (layoutParams2 != null) {
                            layoutParams2.leftMargin = AppUtils.px2dp(8.0);
                            layoutParams2.rightMargin = AppUtils.px2dp(18.0);
                        }
                    } else {
                        layoutParams.leftMargin = AppUtils.px2dp(10.0);
                        layoutParams.rightMargin = AppUtils.px2dp(10.0);
                        if (layoutParams2 != null) {
                            layoutParams2.leftMargin = AppUtils.px2dp(10.0);
                            layoutParams2.rightMargin = AppUtils.px2dp(10.0);
                        }
                    }
                }
                // Ids 8000000 and 5000000 show the download and save icons; every other row hides
                // the icon, which recycled rows need.
                if (category.categoryId == 8000000 || category.categoryId == 5000000) {
                    subCategoryHolder.iconView.setVisibility(View.VISIBLE);
                    if (category.categoryId == 8000000) {
                        subCategoryHolder.iconView.setImageResource(R.drawable.ic_arrow_circle_download);
                    }
                    if (category.categoryId == 5000000) {
                        subCategoryHolder.iconView.setImageResource(R.drawable.ic_save_memu);
                    }
                } else {
                    subCategoryHolder.iconView.setVisibility(View.GONE);
                }
                // A new listener on every bind, so a recycled row always opens the category now
                // bound to it.
                subCategoryHolder.rowLayout.setOnClickListener(new CategoryItemClickListener(this, category, n));
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public HomeFragment.SubCategoryHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        // The row layout is picked by night mode when the holder is created, so rows that already
        // exist keep their layout until they are recreated.
        return new HomeFragment.SubCategoryHolder(LayoutInflater.from(this.fragment.getContext()).inflate(ConfigUtils.isNightMode(this.fragment.getContext()) ? R.layout.item_sub_category_night : R.layout.item_sub_category, null));
    }
}
