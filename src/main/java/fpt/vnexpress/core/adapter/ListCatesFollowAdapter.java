/*
 * Shows followable categories in one RecyclerView, mixing header rows with selectable category
 * rows. Ids below 1000000 are header rows bound with fixed text, and larger ids are category cells
 * with an asset icon and an add/check toggle. The followed set lives in CategoryUtils storage,
 * which is read at every bind and again at each click, so no field here holds it. A toggle writes
 * through CategoryUtils, rebinds the touched row and reports the new follow count to the
 * MyNewsItemListener. onCreateViewHolder must run before getPathImages, because it sets the shared
 * AssetManager.
 */
package fpt.vnexpress.core.adapter;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.listener.MyNewsItemListener;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.io.InputStream;
import java.util.ArrayList;

public class ListCatesFollowAdapter extends RecyclerView.Adapter {
    String TAG = "ListCatesFollowAdapter";
    private AssetManager assetManager;
    ArrayList<Category> listCates;
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the values
     * only need to differ from each other.
     */
    private int ITEM_TEXT = 10;
    private int ITEM_VIEW = 20;
    /**
     * Receives showViewBottom calls after each toggle, with the follow count read back from
     * storage.
     */
    MyNewsItemListener listener;
    private String[] listImages;

    /**
     * Keeps the given list itself rather than a copy, so later changes by the caller show after a
     * notify call.
     */
    public ListCatesFollowAdapter(ArrayList<Category> listCates, MyNewsItemListener listener) {
        this.listCates = listCates;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return listCates.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: id 1001 gives ITEM_TEXT and id 1000005 gives ITEM_VIEW; onBindViewHolder splits
        // on the same 1000000 boundary, so each holder cast matches the holder made for its type.
        if (listCates.get(position).categoryId < 1000000)
            return ITEM_TEXT;
        return ITEM_VIEW;
    }

    /**
     * Builds an asset file name and decodes the matching file from the "mynew" assets folder.
     * Example: "ab-cd" with isCheck true becomes "ab_cd_active.png". Returns null when no file
     * matches or any listing, opening or decoding step throws.
     */
    public Drawable getPathImages(String nameCate, boolean isCheck) {
        Drawable d = null;
        try {
            nameCate = nameCate.replace("-", "_") + (isCheck ? "_active" : "") + ".png";
            // The folder listing is read again on every call, so every category row bind lists the
            // folder once.
            String[] listImages = assetManager.list("mynew");
            for (int i = 0; i < listImages.length; i++) {
                if (nameCate.equals(listImages[i])) {
                    InputStream ims = assetManager.open("mynew/" + listImages[i]);
                    String result = listImages[i];
                    d = Drawable.createFromStream(ims, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return d;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] listCategoryIds = null;
        // Night mode picks both the check icon and the header text colour below.
        boolean isNightMode = ConfigUtils.isNightMode(holder.itemView.getContext());
        final Category category = listCates.get(position);
        boolean isActive = false;
        // Followed ids are read fresh on each bind; a null result leaves isActive false for every
        // row.
        listCategoryIds = CategoryUtils.getCategoryIdMyNews(holder.itemView.getContext());
        if (listCategoryIds != null) {
            for (int i = 0; i < listCategoryIds.length; i++) {
                if (category.categoryId == listCategoryIds[i]) {
                    isActive = true;
                }
            }
        }
        // Captured for the click handler, so it holds the state from this bind; each toggle calls
        // notifyItemChanged to rebind the row and capture the new state.
        final boolean newActive = isActive;
        if (listCates.get(position).categoryId >= 1000000) {
            ViewHolderMyNews holderMyNews = (ViewHolderMyNews) holder;
            holderMyNews.name_category_my_news.setText(category.cateName);
            if (!isActive) {
                holderMyNews.name_category_my_news.setTypeface(Typeface.DEFAULT);
                holderMyNews.add_category_my_news.setImageResource(R.drawable.ic_add);
            } else {
                holderMyNews.name_category_my_news.setTypeface(Typeface.DEFAULT_BOLD);
                // Selected state follows night mode so the check drawable can vary with it.
                holderMyNews.add_category_my_news.setSelected(isNightMode);
                holderMyNews.add_category_my_news.setImageResource(isNightMode ? R.drawable.ic_icon_check_primary : R.drawable.ic_icon_check);
            }
            // The active flag also chooses the "_active" icon variant, so the icon changes
            // together with the check mark.
            Glide.with(holder.itemView.getContext())
                    .load(getPathImages(category.cateCode, isActive))
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                    .into(holderMyNews.img_category_my_news);
            holderMyNews.add_category_my_news.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read again at click time, because other rows may have changed the stored set
                    // since this row was bound.
                    int[] listCategoryIds = CategoryUtils.getCategoryIdMyNews(holder.itemView.getContext());
                    if (newActive) {
                        // Unfollowing is refused at two or fewer followed categories. With 3
                        // followed the removal goes through and leaves 2; with 2 a toast shows and
                        // nothing is saved.
                        if (listCategoryIds.length <= 2) {
                            Toast toast = Toast.makeText(holder.itemView.getContext(), "Vui lòng chọn tối thiểu 2 chuyên mục", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            // Styles the toast with a translucent dark background and white
                            // message text.
                            toast.getView().setBackgroundColor(Color.parseColor("#CC000000"));
                            TextView text = toast.getView().findViewById(android.R.id.message);
                            text.setTextColor(Color.parseColor("#FFFFFF"));
                            toast.show();
                        } else {
                            // The same save call serves both the unfollow and the follow branch;
                            // the rebind that follows shows whatever state storage then holds.
                            CategoryUtils.saveCategoryIdMyNews(holder.itemView.getContext(), category.categoryId);
                            notifyItemChanged(position);
                            // Reports the count after the change with the flag false.
                            listener.showViewBottom(false, CategoryUtils.getCategoryIdMyNews(holder.itemView.getContext()).length);
                        }
                    } else {
                        CategoryUtils.saveCategoryIdMyNews(holder.itemView.getContext(), category.categoryId);
                        notifyItemChanged(position);
                        // The flag is true only when at least two categories are followed and
                        // ConfigUtils.getShowViewArticleMyNews is false. Example: following a
                        // second category moves the count from 1 to 2 and passes the count test.
                        if (CategoryUtils.getCategoryIdMyNews(holder.itemView.getContext()).length >= 2 && !ConfigUtils.getShowViewArticleMyNews(holder.itemView.getContext())) {
                            listener.showViewBottom(true, CategoryUtils.getCategoryIdMyNews(holder.itemView.getContext()).length);
                        } else {
                            listener.showViewBottom(false, CategoryUtils.getCategoryIdMyNews(holder.itemView.getContext()).length);
                        }
                    }
                }
            });
        } else {
            ViewHolderTextMyNews holderTextMyNews = (ViewHolderTextMyNews) holder;
            // Header text colour follows night mode.
            holderTextMyNews.text_view.setTextColor(Color.parseColor(isNightMode ? "#B2B2B2" : "#333333"));
            // Header ids 1000, 1001 and 1002 each pick a fixed piece of markup.
            if (listCates.get(position).categoryId == 1000) {
                Spanned dataTextOne = Html.fromHtml("Chọn <b>theo dõi</b> tối thiểu 2 hoặc nhiều chuyên mục mà bạn thích.");
                holderTextMyNews.text_view.setText(dataTextOne);
            }
            if (listCates.get(position).categoryId == 1001) {
                Spanned dataTextOne = Html.fromHtml("<b>Chuyên mục đang chọn</b>");
                holderTextMyNews.text_view.setText(dataTextOne);
            }
            if (listCates.get(position).categoryId == 1002) {
                // Uses the ids read at the start of this bind; from 16 followed categories on,
                // this header's text is blanked.
                if (listCategoryIds.length < 16) {
                    Spanned dataTextOne = Html.fromHtml("<b>Chuyên mục khác</b>");
                    holderTextMyNews.text_view.setText(dataTextOne);
                } else {
                    Spanned dataTextOne = Html.fromHtml("");
                    holderTextMyNews.text_view.setText(dataTextOne);
                }
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Captured on every holder creation so getPathImages has an AssetManager at bind time.
        assetManager = viewGroup.getContext().getAssets();
        View view;
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // ITEM_TEXT gets the header layout; every other type gets the category cell layout.
        if (i == ITEM_TEXT) {
            view = layoutInflater.inflate(R.layout.cell_text_my_news, viewGroup, false);
            return new ListCatesFollowAdapter.ViewHolderTextMyNews(view);
        }
        view = layoutInflater.inflate(R.layout.cell_item_my_new, viewGroup, false);
        return new ListCatesFollowAdapter.ViewHolderMyNews(view);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshAdapter(ArrayList<Category> list) {
        this.listCates = list;
        notifyDataSetChanged();
    }

    /**
     * Holder for category rows: icon, name, and the add/check toggle.
     */
    public static class ViewHolderMyNews extends RecyclerView.ViewHolder {
        public ImageView img_category_my_news;
        public TextView name_category_my_news;
        public ImageView add_category_my_news;

        public ViewHolderMyNews(@NonNull View v) {
            super(v);
            img_category_my_news = v.findViewById(R.id.img_category_my_news);
            name_category_my_news = v.findViewById(R.id.name_category_my_news);
            add_category_my_news = v.findViewById(R.id.add_category_my_news);
        }
    }

    /**
     * Holder for header rows, which carry only one text view.
     */
    public static class ViewHolderTextMyNews extends RecyclerView.ViewHolder {
        public TextView text_view;

        public ViewHolderTextMyNews(@NonNull View v) {
            super(v);
            text_view = v.findViewById(R.id.text_view_my_news);
        }
    }
}
