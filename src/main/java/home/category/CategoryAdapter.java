/*
 * Binds one row for each entry in the fragment's homeCategories: a header plus a nested list of
 * that category's children. Categories that CategoryUtils reports as disabled skip all binding.
 * Binding also writes SearchFragment state: it rebuilds categoryArray for one category id and
 * flips wasPaused, which decides which row shows the badge. Taps are handled by three listener
 * objects, each holding this adapter and the row's category.
 */
package home.category;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;

class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    final SearchFragment fragment;
    final LayoutInflater inflater;
    CategoryAdapter(SearchFragment fragment, LayoutInflater layoutInflater) {
        this.fragment = fragment;
        this.inflater = layoutInflater;
    }

    @Override
    public int getItemCount() {
        return this.fragment.homeCategories.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView only reuses a holder at the
        // position it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ArticleMenuViewHolder.
        bindCategory((SearchFragment.ArticleMenuViewHolder) holder, position);
    }

    public void bindCategory(SearchFragment.ArticleMenuViewHolder articleMenuViewHolder, int position) {
       try {
           Category category = (Category) this.fragment.homeCategories.get(position);
           // Any exception while binding, for example a null entry in homeCategories, is caught
           // below and printed, which can leave the row partly bound.
           if (CategoryUtils.isCateEnabled(this.fragment.getContext(), category.categoryId)) {
               articleMenuViewHolder.tvTitle.setText(category.cateName);
               articleMenuViewHolder.tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
               articleMenuViewHolder.layoutItem.setClickable(false);
               Category[] categoryArr = category.children;
               if (categoryArr != null && categoryArr.length > 0) {
                   // For this id the children are copied into an array two longer, with a built
                   // entry at each end. With 3 children, index 0 holds id 4000000, indexes 1 to 3
                   // hold the children in order, and index 4 holds id 7000000. The array is stored
                   // on the fragment; the sub adapter is given the category itself.
                   if (category.categoryId == 1003450) {
                       // Children wrapped by two extra entries: one in front, one at the end
                       this.fragment.categoryArray = null;
                       this.fragment.categoryArray = new Category[(category.children.length + 2)];
                       this.fragment.categoryArray[0] = Category.newCate(4000000, "Bình luận nhiều");
                       for (int i = 0; i < category.children.length; i++) {
                           this.fragment.categoryArray[i + 1] = category.children[i];
                       }
                       this.fragment.categoryArray[category.children.length + 1] = Category.newCate(7000000, "Tác giả");
                   }
                   articleMenuViewHolder.rvSubItems.setLayoutManager(new LinearLayoutManager(this.fragment.getHostActivity()));
                   // Each bind of a row with children creates a new layout manager and a new
                   // SubCategoryAdapter.
                   articleMenuViewHolder.rvSubItems.setAdapter(new SubCategoryAdapter(this, category));
               }
               categoryArr = category.children;
               // The badge shows only while wasPaused is false. The first row with children bound
               // in that state sets the flag to true, so later rows hide the badge. Rows without
               // children always hide it.
               if (categoryArr == null || categoryArr.length <= 0 || this.fragment.wasPaused) {
                   articleMenuViewHolder.tvBadge.setVisibility(View.INVISIBLE);
               } else {
                   articleMenuViewHolder.tvBadge.setVisibility(View.VISIBLE);
                   this.fragment.wasPaused = true;
               }
               categoryArr = category.children;
               if (categoryArr == null || categoryArr.length <= 0) {
                   articleMenuViewHolder.layoutMore.setVisibility(View.GONE);
               } else {
                   articleMenuViewHolder.layoutMore.setVisibility(View.VISIBLE);
               }
               // isviewmore only chooses between the two badge labels; visibility was already
               // decided above.
               if (category.isviewmore) {
                   articleMenuViewHolder.tvBadge.setText("Thu gọn");
               } else {
                   articleMenuViewHolder.tvBadge.setText("Mở rộng");
               }
               // Listeners are replaced on every bind, so each one refers to the category this row
               // currently shows.
               articleMenuViewHolder.layoutMore.setOnClickListener(new ViewMoreClickListener(this, category));
               articleMenuViewHolder.imgIcon.setOnClickListener(new CategoryClickListener(this, category));
               articleMenuViewHolder.layoutItem.setOnClickListener(new CategoryHeaderClickListener(this, category));
               articleMenuViewHolder.tvTitle.setTextColor(
                       ConfigUtils.isNightMode(fragment.getHostActivity()) ?
                               VnExpress.DARK_MODE_TEXT_COLOR :
                               VnExpress.NORMAL_TEXT_COLOR
               );
               articleMenuViewHolder.divider.setBackgroundColor(
                       ConfigUtils.isNightMode(fragment.getHostActivity()) ?
                               fragment.getContext().getColor(R.color.line_sub_nm)
                               : VnExpress.NORMAL_LINE_COLOR
               );
               // Only the last position, homeCategories.size() - 1, hides its divider here.
               if (position == this.fragment.homeCategories.size() - 1) {
                   articleMenuViewHolder.divider.setVisibility(View.GONE);
               }
               FontUtils.validateFonts(articleMenuViewHolder.itemView);
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
    }


    @Override
    public SearchFragment.ArticleMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchFragment.ArticleMenuViewHolder(this.inflater.inflate(R.layout.category_item, parent, false));
    }
}
