/*
 * Supplies the rows of one parent category's nested list, and shows them only while the parent's
 * isviewmore flag is set. When the parent id is 1003450, rows come from the fragment's
 * categoryArray; otherwise they come from the parent's children. Each bound row gets a
 * SubCategoryClickListener with its position, and that listener reads the same source again, so
 * all three places must choose the source the same way. ViewMoreClickListener flips the flag,
 * which changes the count returned here.
 */
package home.category;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.ConfigUtils;

import app.ui.base.LayoutIds;

class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final CategoryAdapter categoryAdapter;
    final Category parentCategory;

    SubCategoryAdapter(CategoryAdapter categoryAdapter, Category parentCategory) {
        this.categoryAdapter = categoryAdapter;
        this.parentCategory = parentCategory;
    }

    @Override
    public int getItemCount() {
        // A collapsed parent reports zero rows, so nothing is bound or clickable.
        if (!this.parentCategory.isviewmore) {
            return 0;
        }
        // This count must match the array indexed in onBindViewHolder and
        // SubCategoryClickListener, or binding and clicks would index past its end.
        if (this.parentCategory.categoryId == 1003450) {
            return this.categoryAdapter.fragment.categoryArray.length;
        }
        return this.parentCategory.children.length;
    }

    /**
     * Because the position is used as the view type, each row gets its own type and holders are
     * never pooled across positions. onCreateViewHolder ignores the type and inflates the same
     * layout every time.
     */
    @Override
    public int getItemViewType(final int n) {
        return n;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int n) {
        // The cast holds because onCreateViewHolder only creates SearchItemViewHolder instances.
        final SearchFragment.SearchItemViewHolder searchItemViewHolder = (SearchFragment.SearchItemViewHolder)holder;
        if (this.parentCategory.categoryId == 1003450) {
            searchItemViewHolder.tvTitle.setText(this.categoryAdapter.fragment.categoryArray[n].cateName);
        }
        else {
            searchItemViewHolder.tvTitle.setText(this.parentCategory.children[n].cateName);
        }
        if (ConfigUtils.isNightMode(this.categoryAdapter.fragment.getContext())) {
            searchItemViewHolder.divider.setBackgroundColor(VnExpress.DARK_MODE_LINE_COLOR);
        }
        else {
            searchItemViewHolder.divider.setBackgroundColor(VnExpress.NORMAL_LINE_COLOR);
        }
        searchItemViewHolder.layoutItem.setOnClickListener(new SubCategoryClickListener(this, n));
        // The && short-circuits, so children[n] is read only for parent 1004685. The icon is set
        // in both directions so a rebound holder never keeps an earlier visibility.
        if (this.parentCategory.categoryId == 1004685 && this.parentCategory.children[n].categoryId == 8000000) {
            searchItemViewHolder.imgIcon.setVisibility(View.VISIBLE);
        } else {
            searchItemViewHolder.imgIcon.setVisibility(View.GONE);
        }
        // Night mode is checked here against getHostActivity, while the divider check above uses
        // getContext.
        if (ConfigUtils.isNightMode(this.categoryAdapter.fragment.getHostActivity())) {
            searchItemViewHolder.tvTitle.setTextColor(Color.parseColor("#888888"));
        }
        else {
            searchItemViewHolder.tvTitle.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
        return new SearchFragment.SearchItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.sub_category_item, viewGroup, false));
    }
}
