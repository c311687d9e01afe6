/*
 * Shows categories the user can follow, with at most five category cells and one "view all" cell.
 * getItemViewType returns the position, so onCreateViewHolder picks the layout from the index.
 * With 8 categories, positions 0–4 are cells, 5 is view-all, and 6–7 are empty views. With 5
 * categories, positions 0–3 are cells and 4 is view-all. onBindViewHolder repeats the same branch
 * tests and casts the holder to match. Tapping a cell's add icon saves the category id through
 * CategoryUtils and redraws that row. It also schedules listener.refreshAdapter five seconds after
 * the last tap. refreshAdapter rebuilds the list from listCatesOriginal with already followed ids
 * removed.
 */
package fpt.vnexpress.core.adapter.box;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.listener.MyNewsItemListener;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.io.InputStream;
import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class BoxListCateFollowOtherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Category> listCates;
    String TAG = "ListCatesFollowAdapter";
    private ArrayList<Category> listCatesOriginal;
    private AssetManager assetManager;
    /**
     * The no-argument Handler posts to the looper of the thread that builds the adapter.
     */
    private Handler handler = new Handler();
    private Runnable action;
    private Context context;
    private String[] listImages;

    MyNewsItemListener listener;


    public BoxListCateFollowOtherAdapter(ArrayList<Category> listCates, ArrayList<Category> listCatesOriginal, MyNewsItemListener listener) {
        this.context = context;
        this.listCates = listCates;
        this.listCatesOriginal = listCatesOriginal;
        this.listener = listener;
        // Built once, so removeCallbacks can find and drop the pending refresh by identity.
        action = new Runnable() {
            @Override
            public void run() {
                listener.refreshAdapter();
            }
        };
    }

    private ArrayList<Category> getListCateNew() {
        // Depends on context, which onCreateViewHolder sets.
        int[] categoryIds = CategoryUtils.getCategoryIdMyNews(context);
        if (categoryIds.length > 0) {
            for (int i = 0; i < categoryIds.length; i++) {
                for (int j = 0; j < listCatesOriginal.size(); j++) {
                    if (categoryIds[i] == listCatesOriginal.get(j).categoryId) {
                        // Removes entries from listCatesOriginal in place.
                        listCatesOriginal.remove(j);
                    }
                }
            }
        }
        // Returns listCatesOriginal itself, so after a refresh listCates and listCatesOriginal are
        // the same list.
        return listCatesOriginal;
    }

    @Override
    public int getItemCount() {
        return listCates.size();
    }

    public Drawable getPathImages(String cate_code, boolean isChecked) {
        try {
            // For cateCode "world-news" and a checked cell, this looks for "world_news_active.png"
            // in the "mynew" asset folder.
            String nameToCheck = cate_code.replace("-", "_") + (isChecked ? "_active" : "") + ".png";
            Drawable d = null;

            // assetManager is set in onCreateViewHolder, so this works only after a holder has
            // been created.
            String[] listImages = assetManager.list("mynew");
            for (int i = 0; i < listImages.length; i++) {
                if (nameToCheck.equals(listImages[i])) {
                    InputStream ins = assetManager.open("mynew/" + listImages[i]);
                    d = Drawable.createFromStream(ins, null);
                }
            }
            // Null is returned when no asset name matches.
            return d;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        boolean isNight = ConfigUtils.isNightMode(viewHolder.itemView.getContext());
        final Category category = listCates.get(position);

        int[] categoryIds = CategoryUtils.getCategoryIdMyNews(viewHolder.itemView.getContext());
        boolean isChecked = false;
        // A null id array counts as nothing followed.
        if (categoryIds != null) {
            for (int i = 0; i < categoryIds.length; i++) {
                if (category.categoryId == categoryIds[i]) {
                    isChecked = true;
                }
            }
        }

        // These branch tests must stay identical to onCreateViewHolder's, or the holder casts
        // below fail.
        if (position < 5) {
            if (position < listCates.size() - 1) {
                ViewHolderMyNews mvHolder = (ViewHolderMyNews) viewHolder;
                mvHolder.name_category_my_news.setText(category.cateName);
                if (!isChecked) {
                    mvHolder.name_category_my_news.setTypeface(Typeface.DEFAULT);
                    mvHolder.add_category_my_news.setImageResource(R.drawable.ic_add);
                } else {
                    mvHolder.name_category_my_news.setTypeface(Typeface.DEFAULT_BOLD);
                    // The selected state follows night mode, and the check icon variant is chosen
                    // to match.
                    mvHolder.add_category_my_news.setSelected(isNight);
                    mvHolder.add_category_my_news.setImageResource(isNight ? R.drawable.ic_icon_check_primary :
                            R.drawable.ic_icon_check);
                }

                // The image file differs between checked and unchecked states, so rebinding swaps
                // the picture as well.
                Glide.with(viewHolder.itemView.getContext())
                        .load(getPathImages(category.cateCode, isChecked))
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(8)))
                        .into(mvHolder.img_category_my_news);

                mvHolder.add_category_my_news.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // notifyItemChanged rebinds this row, which reads the saved ids again and
                        // redraws the check state.
                        CategoryUtils.saveCategoryIdMyNews(viewHolder.itemView.getContext(), category.categoryId);
                        notifyItemChanged(position);
                        // Debounce the list refresh after the selection changes
                        handler.removeCallbacks(action);
                        // Each tap replaces the pending refresh: taps at 0 s and 3 s refresh once,
                        // at 8 s.
                        handler.postDelayed(action, 5000L);
                    }
                });
            } else {
                ViewHolderViewAll vHolder = (ViewHolderViewAll) viewHolder;
                vHolder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationManager.startFadeOutAnimation(view);
                        // Passes the current number of followed category ids.
                        listener.showViewBottom(true,  CategoryUtils.getCategoryIdMyNews(viewHolder.itemView.getContext()).length);
                        VnExpress.trackingNavigationClick(viewHolder.itemView.getContext(), "My news list", "View all");
                    }
                });
            }
        }
        // Position 5 is always view-all when it exists, because the branch above only covers
        // positions below 5.
        if (position == 5) {
            ViewHolderViewAll vHolder = (ViewHolderViewAll) viewHolder;
            vHolder.view_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnimationManager.startFadeOutAnimation(view);
                    listener.showViewBottom(true, CategoryUtils.getCategoryIdMyNews(viewHolder.itemView.getContext()).length);
                    VnExpress.trackingNavigationClick(viewHolder.itemView.getContext(), "My news list", "View all");
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        assetManager = viewGroup.getContext().getAssets();
        context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (position < 5) {
            if (position < listCates.size() - 1) {
                View view = inflater.inflate(R.layout.cell_item_my_news_other, viewGroup, false);
                return new ViewHolderMyNews(view);
            } else {
                View view = inflater.inflate(R.layout.item_view_all, viewGroup, false);
                return new ViewHolderViewAll(view);
            }
        } else {
            if (position == 5) {
                View view = inflater.inflate(R.layout.item_view_all, viewGroup, false);
                return new ViewHolderViewAll(view);
            } else {
                // Positions past 5 get a bare View that onBindViewHolder never touches.
                View view = new View(viewGroup.getContext());
                return new ViewEmpty(view);

            }

        }
    }

    public static class ViewHolderMyNews extends RecyclerView.ViewHolder {
        public ImageView img_category_my_news, add_category_my_news;
        public TextView name_category_my_news;

        public ViewHolderMyNews(View v) {
            super(v);
            img_category_my_news = (ImageView) v.findViewById(R.id.img_category_my_news);
            name_category_my_news = (TextView) v.findViewById(R.id.name_category_my_news);
            add_category_my_news = (ImageView) v.findViewById(R.id.add_category_my_news);
        }
    }

    public static class ViewHolderViewAll extends RecyclerView.ViewHolder {
        public FrameLayout view_all;

        public ViewHolderViewAll(View v) {
            super(v);
            view_all = (FrameLayout) v.findViewById(R.id.view_all);
        }
    }

    public static class ViewEmpty extends RecyclerView.ViewHolder {

        public ViewEmpty(View v) {
            super(v);

        }
    }

    public void refreshAdapter() {
        listCates = new ArrayList<>();
        // The empty list made just above is replaced at once by the filtered original list.
        listCates = getListCateNew();
        notifyDataSetChanged();
    }

    // Each position gets its own view type, so onCreateViewHolder receives the position
    @Override
    public int getItemViewType(int position) {
        return position;
    }

}
