/*
 * Shows the child video categories of category 1003834 as expandable folders and lets the user
 * pick one to open. onCreate binds the views and builds the list from the locally cached category,
 * or from the menu API when that category is missing or has no children. Both paths feed
 * showCategories, which sets a RecyclerView adapter whose rows each hold a nested sub-category
 * list. Picking a header or a sub-category posts a sticky EventBusOpenCategory and goes back
 * through the back-press dispatcher, whose callback finishes with RESULT_OK. Theme colours are
 * reapplied on every resume and theme refresh.
 */
package fo.vnexpress.home.fragment.newvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import fpt.vnexpress.core.R;

public class ChildFolderVideoActivity extends BaseActivity {
    private ConstraintLayout rootLayout;
    private LinearLayout feedbackButton;
    private TextView subtitleText;
    private ImageView headerIcon;
    private TextView titleText;
    private View separator;
    private ImageView backButton;
    private RecyclerView recyclerView;
    /**
     * Rows shown by the outer adapter; the same list object is captured by showCategories, so
     * changes to it show up on the next notify.
     */
    private ArrayList<Category> categories;
    private RecyclerView.Adapter<CategoryViewHolder> categoryAdapter;
    /**
     * Despite its name, this marks that a toggle label has already been made visible during the
     * current binding pass; the toggle click resets it to false before rebinding.
     */
    private boolean folderExpanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.setContentView(R.layout.activity_child_folder_video);
        this.rootLayout = this.findViewById(R.id.root_layout);
        this.feedbackButton = this.findViewById(R.id.feedback_button);
        this.subtitleText = this.findViewById(R.id.subtitle_text);
        this.headerIcon = findViewById(R.id.header_icon);
        this.titleText = findViewById(R.id.title_text);
        this.separator = findViewById(R.id.separator);
        this.backButton = findViewById(R.id.back_button);
        this.recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Top padding equals the status bar height and bottom padding the navigation bar height,
        // so content sits between the system bars.
        rootLayout.setPadding(
                0,
                DeviceUtils.getStatusBarHeight(this),
                0,
                DeviceUtils.getNavigationBarHeight(this)
        );

        // Cached lookup; children whose cateCode is "chu-de" are dropped and a null cateCode is
        // kept, e.g. codes [null, "chu-de", "x"] give two rows.
        Category mainVideo = Category.getCategory(this, 1003834);
        if (mainVideo != null && mainVideo.children != null && mainVideo.children.length > 0) {
            this.categories = new ArrayList<>();
            for (int i = 0; i < mainVideo.children.length; ++i) {
                if (mainVideo.children[i].cateCode == null || !mainVideo.children[i].cateCode.equals("chu-de")) {
                    this.categories.add(mainVideo.children[i]);
                }
            }
            // If every child was filtered out, nothing is shown and the API is not tried either.
            if (this.categories.size() > 0)
                showCategories(this.categories);
        } else {

            // Fallback only when the cached category is null or childless; results are copied
            // unfiltered, errorMsg is ignored, and a null or empty result leaves the screen empty.
            ApiAdapter.getMenuCategories(this, 1003834, 1, new Callback<Category[]>() {
                @Override
                public void onResponse(Category[] result, String errorMsg) throws Exception {
                    if (result != null && result.length > 0) {
                        categories = new ArrayList<>();
                        for (int i = 0; i < result.length; ++i) {
                            categories.add(result[i]);
                        }
                        if (categories.size() > 0)
                            showCategories(categories);
                    }
                }
            });
        }

        // Back button click listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the dispatcher rather than finishing directly, so the callback
                // registered below handles both the button and the system back press.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });



        // Feedback button click listener
        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Open feedback URL in WebView
                ActivityWebView.show(ChildFolderVideoActivity.this, "https://feedback.example/form");
            }
        });

        // Enabled from the start, so it handles every back press; result, finish and transition
        // happen in that order.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                setResult(Activity.RESULT_OK);
                finish();
                // Called right after finish so the back animations replace the default exit
                // transition.
                overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
            }
        });
    }

    private void showCategories(ArrayList<Category> cats){
        try {
            LayoutInflater inflater = LayoutInflater.from(get());
            // A new adapter is built on each call; it reads the passed list and per-category
            // isviewmore flags at bind time.
            categoryAdapter = new RecyclerView.Adapter<CategoryViewHolder>() {
                @Override
                public int getItemViewType(int position) {
                    // Each position gets its own view type, so a holder is never reused at another
                    // position and its nested adapter and toggle state stay with that row.
                    return position;
                }

                @Override
                public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    View itemView = inflater.inflate(R.layout.item_category_folder, parent, false);
                    return new CategoryViewHolder(itemView);
                }

                @Override
                public int getItemCount() {
                    return cats.size();
                }

                @Override
                public void onBindViewHolder(CategoryViewHolder holder, int position) {
                    try {
                        Category category = cats.get(position);
                        Context context = holder.itemView.getContext();

                        if (category != null) {
                            holder.titleText.setText(category.cateName);
                            holder.titleText.setTypeface(Typeface.DEFAULT_BOLD);
                            // Setting the header click listener further down makes the header
                            // clickable again, since View.setOnClickListener does so.
                            holder.headerLayout.setClickable(false);

                            // Holds children with showFolder == 1; it only decides whether the
                            // nested list and the toggle appear.
                            ArrayList<Category> listFolders = new ArrayList<>();
                            if (category.children != null && category.children.length > 0) {
                                for (int j = 0; j < category.children.length; ++j) {
                                    if (category.children[j].showFolder == 1) {
                                        listFolders.add(category.children[j]);
                                    }
                                }
                                if (listFolders.size() > 0) {
                                    holder.subList.setLayoutManager(new LinearLayoutManager(get()));
                                    // The nested adapter reads category.children directly, not
                                    // listFolders.
                                    holder.subList.setAdapter(new RecyclerView.Adapter() {
                                        @Override
                                        public int getItemCount() {
                                            // Collapsed gives 0 rows; expanded gives every child,
                                            // including those without showFolder == 1, e.g. 5
                                            // children with 2 flagged yields 5 rows.
                                            if (!category.isviewmore)  {
                                                return 0;
                                            }else {
                                                return category.children.length;
                                            }

                                        }

                                        @Override
                                        public int getItemViewType(int position) {
                                            return position;
                                        }

                                        @Override
                                        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                                            SubCategoryViewHolder subHolder = (SubCategoryViewHolder) holder;
                                            subHolder.nameText.setText(category.children[position].cateName);
                                            subHolder.divider.setBackgroundColor(ConfigUtils.isNightMode(context) ? VnExpress.DARK_MODE_LINE_COLOR : VnExpress.NORMAL_LINE_COLOR);

                                            subHolder.container.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Sticky, so a subscriber that registers later still
                                                    // receives the chosen child; the back press then
                                                    // finishes this activity with RESULT_OK.
                                                    EventBus.getDefault().postSticky(new fpt.vnexpress.core.model.eventbus.EventBusOpenCategory<>("FragmentVideoSocial.class", category.children[position], null));
                                                    getOnBackPressedDispatcher().onBackPressed();

                                                }
                                            });

                                            // The badge shows only for this one parent and child
                                            // id pair; the else branch hides it for every other
                                            // row.
                                            if (category.categoryId == 1004685 && category.children[position].categoryId == 8000000) {
                                                subHolder.badge.setVisibility(View.VISIBLE);
                                            }else {
                                                subHolder.badge.setVisibility(View.GONE);
                                            }
                                            subHolder.nameText.setTextColor(Color.parseColor(ConfigUtils.isNightMode(get()) ? "#888888" : "#333333"));
                                        }

                                        @Override
                                        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                                            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_folder, parent, false);
                                            return new SubCategoryViewHolder(view);
                                        }
                                    });
                                }

                            }

                            // Only the first row with folders bound after a reset shows its label,
                            // e.g. rows 1 and 3 with folders: row 1 shows it, row 3 gets
                            // INVISIBLE, which keeps its space.
                            if (listFolders.size() > 0 && !folderExpanded) {
                                holder.toggleText.setVisibility(View.VISIBLE);
                                folderExpanded = true;
                            }else {
                                holder.toggleText.setVisibility(View.INVISIBLE);
                            }
                            // Rows without folders remove the toggle area entirely with GONE.
                            if (listFolders.size() > 0) {
                                holder.toggleLayout.setVisibility(View.VISIBLE);
                            }else {
                                holder.toggleLayout.setVisibility(View.GONE);
                            }

                            // The label text follows isviewmore: one string when expanded, the
                            // other when collapsed.
                            if (category.isviewmore){
                                holder.toggleText.setText("Thu gọn");
                            }else {
                                holder.toggleText.setText("Mở rộng");
                            }

                            holder.toggleLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Resetting the flag lets the full rebind show a label again;
                                    // flipping isviewmore changes the nested row count. The
                                    // unqualified notifyDataSetChanged resolves to the enclosing
                                    // category adapter, the same one as the next call.
                                    folderExpanded = false;
                                    category.isviewmore = !category.isviewmore;
                                    notifyDataSetChanged();
                                    categoryAdapter.notifyDataSetChanged();
                                }
                            });

                            // Xử lý click vào header
                            holder.headerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventBus.getDefault().postSticky(new EventBusOpenCategory<>("FragmentVideoSocial.class", category, null));
                                    getOnBackPressedDispatcher().onBackPressed();
                                }
                            });
                            // Night mode is read on every bind, so a rebind picks up a theme
                            // change.
                            holder.titleText.setTextColor(ConfigUtils.isNightMode(get()) ? VnExpress.DARK_MODE_TEXT_COLOR : VnExpress.NORMAL_TEXT_COLOR);
                            holder.divider.setBackgroundColor(ConfigUtils.isNightMode(get()) ? context.getColor(R.color.divider_night) : VnExpress.NORMAL_LINE_COLOR);
                        }
                        // Runs even when the category is null, after all text has been set.
                        FontUtils.validateFonts(holder.itemView);


                    }catch (Exception e){
                        // A failure here is only printed, leaving the row bound as far as it got.
                        e.printStackTrace();
                    }
                }

            };
            // Replaces any adapter set earlier.
            recyclerView.setAdapter(categoryAdapter);
        }catch (Exception e){
            // If creating the adapter fails, the list stays without a new adapter.
            e.printStackTrace();
        }
    }

    /**
     * Needs the views bound in onCreate; called from onResume and refreshTheme so colours follow
     * the current night-mode setting.
     */
    private void applyTheme() {
        boolean isNight = ConfigUtils.isNightMode(this);
        separator.setBackgroundColor(getColor(isNight ? R.color.separator_night : R.color.separator_day));
        rootLayout.setBackgroundColor(Color.parseColor(isNight ? "#14181F" : "#FFFFFF"));
        subtitleText.setTextColor(Color.parseColor(isNight ? "#99FFFFFF" : "#9F9F9F"));
        titleText.setTextColor(Color.parseColor(isNight ? "#E0FFFFFF" : "#202020"));
        headerIcon.setImageResource(isNight ? R.drawable.header_icon_night : R.drawable.header_icon_day);
        backButton.setImageResource(isNight ? R.drawable.back_night : R.drawable.back_day);
    }

    /**
     * Empty body, so the base implementation is not run for this screen.
     */
    @Override
    protected void checkNavigationBar(int color) {
    }

    @Override
    public boolean getHideBottomBar() {
        return super.getHideBottomBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so a mode change made elsewhere shows on return.
        applyTheme();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        // The base refresh runs first, then this screen's own colours are set over it.
        applyTheme();
    }

    // ViewHolder
    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one category row, looked up once from item_category_folder; arrowIcon is looked
         * up but not read in the adapter.
         */
        private LinearLayout headerLayout;
        private TextView titleText;
        private RecyclerView subList;
        private ImageView arrowIcon;
        private View divider;
        private LinearLayout toggleLayout;
        private TextView toggleText;

        /**
         * The divider comes from the R.id.separator view inside the row.
         */
        CategoryViewHolder(View view) {
            super(view);
            this.headerLayout = view.findViewById(R.id.header_layout);
            this.titleText = view.findViewById(R.id.category_title);
            this.subList = view.findViewById(R.id.sub_list);
            this.toggleLayout = view.findViewById(R.id.toggle_layout);
            this.toggleText = view.findViewById(R.id.toggle_text);
            this.arrowIcon = view.findViewById(R.id.arrow_icon);
            this.divider = view.findViewById(R.id.separator);
        }
    }


    // ViewHolder cho sub folder item
    static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of one sub-category row from item_sub_folder; container receives the click.
         */
        private LinearLayout container;
        private ImageView badge;
        private TextView nameText;
        private View divider;

        /**
         * Each view is looked up once here, so binding only sets text, colour and visibility.
         */
        SubCategoryViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.sub_name_text);
            this.divider = view.findViewById(R.id.sub_divider);
            this.container = view.findViewById(R.id.sub_container);
            this.badge = view.findViewById(R.id.sub_badge);
        }
    }
}
