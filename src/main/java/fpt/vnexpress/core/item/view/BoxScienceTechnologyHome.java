/*
 * Builds a home-feed box that shows a short vertical list of articles under a header, and the
 * header opens a category page. Articles come either from the host through loadData or, when load
 * runs before any data is present, from ApiAdapter. The API response is filtered against the
 * constructor's list and the list set by setArticleBoxDemosticScience, then capped at two items.
 * loadData copies the articles into articlesBox, which backs the inner adapter, and setDataAdapter
 * then hides the loading overlay. Colors follow night mode and style-dictionary tokens in
 * refreshTheme, and tapping a row opens the article detail screen with the article and the whole
 * box list as JSON extras.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements ItemListener so the hosting list can call load(RecyclerView, Object) when the box is
 * shown. Data can also be pushed earlier through loadData or reloadData.
 */
public class BoxScienceTechnologyHome extends FrameLayout implements ItemListener {
    /**
     * Passed on to onClickItemView, where its top-level parent category becomes the detail
     * screen's category extra.
     */
    private Category category;

    /**
     * Articles given at construction. loadDataApi drops any API article whose articleId matches
     * one of these.
     */
    private ArrayList<Article> listArticle;
    private TextView titleHeader;
    private RecyclerView rcv_khcn;
    private LinearLayout headerView;
    private AdapterBoxActivityKHCN adapterBoxActivityKHCN;
    private String title;
    /**
     * Last non-empty list passed to loadData. load treats a non-null value as data already present
     * and skips the API call.
     */
    private ArrayList<Article> articles;
    /**
     * Backing list of the adapter. loadData creates it once and then refills it in place, so the
     * adapter keeps the same list reference.
     */
    private ArrayList<Article> articlesBox;
    /**
     * Second exclusion list for loadDataApi, set through setArticleBoxDemosticScience.
     */
    private ArrayList<Article> articlesDemosticScience;
    private LayoutInflater inflater;
    private FrameLayout container;
    private Context context;
    private TextView txtDetail;
    private ImageView imgDetailCalendar;
    private View lineBottom;
    private View lineTop;
    /**
     * Overlay shown until data is bound. hideLoadding removes it 500 ms after it is asked to.
     */
    private LinearLayout loading;
    private LinearLayout viewDetail;

    /**
     * The whole setup sits in one try. If any step throws, every view field assigned after that
     * point stays null, which is why refreshTheme null-checks each view.
     */
    public BoxScienceTechnologyHome(Context context, ArrayList<Article> list, String title, Category category) {
        super(context);
        try {
            this.inflater = LayoutInflater.from(context);
            this.inflater.inflate(R.layout.box_science_technology_home_view, this);
            // The float screen width is truncated to int for the minimum width.
            this.setMinimumWidth((int) AppUtils.getScreenWidth());
            this.listArticle = list;
            this.title = title;
            this.category = category;
            this.context = context;

            container = findViewById(R.id.container);
            titleHeader = findViewById(R.id.title_header);
            txtDetail = findViewById(R.id.txt_detail);
            imgDetailCalendar = findViewById(R.id.img_detail_calendar);
            lineBottom = findViewById(R.id.line_bottom);
            lineTop = findViewById(R.id.line_top);
            loading = (LinearLayout) findViewById(R.id.loading);
            viewDetail = (LinearLayout) findViewById(R.id.view_detail);

            rcv_khcn = findViewById(R.id.rcv_khcn);

            // Uses a vertical, non-reversed list. Setting the cache size to 10 keeps up to ten
            // off-screen row views without rebinding them.
            rcv_khcn.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            rcv_khcn.setItemViewCacheSize(10);

            lineBottom.setVisibility(checkLineConfig("bottom_line") ? VISIBLE : GONE); // - config line bottom các box = true thì show, box config = false thì ẩn dòng đó đi
            lineBottom.setVisibility(GONE); // line bottom đã ẩn thì ẩn hết tất cả line bottom đi

            // Shows the top line only when the box_domestic_science config entry sets top_line.
            // With no config or no matching entry it is GONE.
            lineTop.setVisibility((checkLineConfig("top_line")) ? VISIBLE : GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each margin is 12.0 when the config flag is set and 0.0 otherwise, passed through
            // AppUtils.px2dp. For example, top=true and bottom=false give a top margin of
            // px2dp(12.0) and a bottom margin of px2dp(0.0).
            params.topMargin = AppUtils.px2dp((checkMarginConfig("top") ? 12.0 : 0.0));
            params.bottomMargin = AppUtils.px2dp((checkMarginConfig("bottom") ? 12.0 : 0.0));
            setLayoutParams(params);

            // Runs after every view lookup so the colors land on real views. The adapter is still
            // null here, so no rebind happens.
            refreshTheme();

            // The header title and the detail view both lead to the same category page.
            titleHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPageCate();
                }
            });
            viewDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPageCate();
                }
            });
            //set main container for loading
            String customColorJsonLight = ConfigUtils.isNightMode(getContext()) ? "ColorDarkTokens" : "ColorLightTokens";
            // The loading overlay uses the same surface.100 token color that refreshTheme puts on
            // the container. The token is applied only when it is non-blank and contains '#', so
            // Color.parseColor is never given a blank value.
            String colorBgLight = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), customColorJsonLight, "surface.100.$value");
            if (colorBgLight != null && colorBgLight.trim().length() > 0 && colorBgLight.contains("#")) {
                if (loading != null) loading.setBackgroundColor(Color.parseColor(colorBgLight));
            }

        } catch (Exception e) {
            // A setup failure is only printed. The view still exists with whatever fields were
            // assigned before the exception.
            e.printStackTrace();
        }

    }

    /**
     * Reads and Gson-parses the box app config on every call, then returns top_line or bottom_line
     * from the first entry typed box_domestic_science. It returns false when the config is null or
     * empty or has no such entry. If an entry matches but typeConf is neither key, the loop keeps
     * scanning later entries and finally returns false.
     */
    private boolean checkLineConfig(String typeConf) {
        String data = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> listBoxHome = null;
        if (data != null) {
            BoxHomeConfig[] boxHomeConfig = AppUtils.GSON.fromJson(data, BoxHomeConfig[].class);
            listBoxHome = new ArrayList();
            listBoxHome.addAll(Arrays.asList(boxHomeConfig));
        }
        if (listBoxHome != null && listBoxHome.size() > 0) {
            for (int i = 0; i < listBoxHome.size(); i++) {
                if (listBoxHome.get(i).type.equals("box_domestic_science")) {
                    if (typeConf.equals("top_line"))
                        return listBoxHome.get(i).top_line;
                    if (typeConf.equals("bottom_line"))
                        return listBoxHome.get(i).bottom_line;
                }
            }
        }
        return false;
    }

    /**
     * Works the same way as checkLineConfig but for the margin flags. For example, an entry of
     * type box_domestic_science with top true and bottom false makes "top" return true and
     * "bottom" return false.
     */
    private boolean checkMarginConfig(String typeConf) {
        String data = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> listBoxHome = null;
        if (data != null) {
            BoxHomeConfig[] boxHomeConfig = AppUtils.GSON.fromJson(data, BoxHomeConfig[].class);
            listBoxHome = new ArrayList();
            listBoxHome.addAll(Arrays.asList(boxHomeConfig));
        }
        if (listBoxHome != null && listBoxHome.size() > 0) {
            for (int i = 0; i < listBoxHome.size(); i++) {
                if (listBoxHome.get(i).type.equals("box_domestic_science")) {
                    if (typeConf.equals("bottom"))
                        return listBoxHome.get(i).bottom;
                    if (typeConf.equals("top"))
                        return listBoxHome.get(i).top;
                }
            }
        }
        return false;
    }

    /**
     * Holds the list it is given by reference. Refilling articlesBox and calling
     * notifyDataSetChanged therefore updates the rows without building a new adapter.
     */
    class AdapterBoxActivityKHCN extends RecyclerView.Adapter<AdapterBoxActivityKHCN.ItemViewHolder> {
        private ArrayList<Article> articlesAllBox;

        class ItemViewHolder extends RecyclerView.ViewHolder {

            private TextView titleView;
            private ThumbnailView thumbnailView;
            private ConstraintLayout viewContainer;
            private View lineVerticle;
            private View line_verticle_1;
            private View dot;

            ItemViewHolder(View view) {
                super(view);
                this.titleView = (TextView) view.findViewById(R.id.title);
                this.thumbnailView = (ThumbnailView) view.findViewById(R.id.thumbnail);
                this.viewContainer = (ConstraintLayout) view.findViewById(R.id.view_container);
                this.lineVerticle = view.findViewById(R.id.line_verticle);
                this.line_verticle_1 = view.findViewById(R.id.line_verticle_1);
                this.dot = view.findViewById(R.id.dot);

                // The vertical lines are made INVISIBLE rather than GONE, so they still take up
                // their space in the row layout.
                if (lineVerticle != null) lineVerticle.setVisibility(INVISIBLE);
                if (line_verticle_1 != null) line_verticle_1.setVisibility(INVISIBLE);
                // Sets corner radius 4 on the thumbnail background only when it is a
                // GradientDrawable; any other background is left as it is.
                if (thumbnailView.getBackground() instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) thumbnailView.getBackground();
                    gradientDrawable.setCornerRadius(4);
                }
            }
        }

        public AdapterBoxActivityKHCN(ArrayList<Article> articlesAllBox) {
            this.articlesAllBox = articlesAllBox;
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            if (viewType == 0) {
                itemView = inflater.inflate(R.layout.item_view_small_thumbnail_box_activity_kh_cn, parent, false);
            } else {
                itemView = inflater.inflate(R.layout.item_view_small_thumbnail_box_activity_kh_cn_2, parent, false);
            }

            return new ItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            // Each bind is wrapped in try, so a failure is printed and leaves that row only partly
            // bound.
            try {
                boolean isNightMode = ConfigUtils.isNightMode(getContext());

                final Article article = articlesAllBox.get(position);
                // A null entry returns before any text, image or listener is set on the row.
                if (article == null) return;
                // Taps on the title span open the article normally, while the comment part of the
                // span uses the second runnable, which passes scrollToComment as true.
                Runnable onClickTitleView = new Runnable() { //Sự kiện mở trang chi tiết bài viết
                    @Override
                    public void run() {
                        onClickItemView(category, article, articlesAllBox, position);
                    }
                };
                Runnable onClickCommentView = new Runnable() { //Sự kiện mở trang chi tiết bài viết (mở đến comment)
                    @Override
                    public void run() {
                        onClickItemView(category, article, articlesAllBox, position, true);
                    }
                };
                holder.titleView.setText(article.getTitleSpanClickComment(getContext(), 10, onClickTitleView, onClickCommentView));
                // LinkMovementMethod is what lets the clickable spans in the title text receive
                // taps.
                holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.titleView.setTextColor(Color.parseColor((isNightMode) ? "#FFFFFF" : "#222222"));
                // The base size is 16sp converted to px, scaled by FontSizeUtils.getBaseSize2 and
                // then truncated to int.
                int size = (int) FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16.0F));
                TextUtils.setTextSize(holder.titleView, size);

                // Loads the RECTANGLE-resized URL with a center crop and 4-unit rounded corners.
                // It skips the memory cache, keeps everything in the disk cache, decodes as
                // RGB_565 and shows the default thumbnail on error. A null or blank URL instead
                // sets the default drawable as the background.
                if (holder.thumbnailView != null && article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {

                    if (article.thumbnailUrl.endsWith("gif")) {
                        Glide.with(BoxScienceTechnologyHome.this.getContext())
                                .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, BoxScienceTechnologyHome.this.getContext()))
                                .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .format(DecodeFormat.PREFER_RGB_565).transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4.0))))
                                .into(holder.thumbnailView);
                    } else {
                        Glide.with(BoxScienceTechnologyHome.this.getContext())
                                .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, BoxScienceTechnologyHome.this.getContext()))
                                .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb)
                                        .skipMemoryCache(true)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .format(DecodeFormat.PREFER_RGB_565).transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4.0))))
                                .into(holder.thumbnailView);
                    }
                } else {
                    holder.thumbnailView.setBackgroundResource(R.drawable.img_article_dedault_thumb);
                }

                //theme cham
                if (holder.dot != null) {
                    String customColorJsonLight = isNightMode ? "ColorDarkTokens" : "ColorLightTokens";
                    String blueColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, customColorJsonLight, "icon.fill.accent.strong.$value");
                    if (blueColor != null && blueColor.trim().length() > 0 && blueColor.contains("#")) {
                        if (holder.dot.getBackground() instanceof GradientDrawable) {
                            GradientDrawable gradientDrawable = (GradientDrawable) holder.dot.getBackground();
                            gradientDrawable.setColor(Color.parseColor(blueColor));
                        }
                    }
                }
                // Compact mode removes the thumbnail entirely (GONE), so the title takes its
                // space.
                if (!ConfigUtils.isCompactMode(getContext()))
                    holder.thumbnailView.setVisibility(View.VISIBLE);
                else holder.thumbnailView.setVisibility(View.GONE);

                // Tapping anywhere on the row opens the article without scrolling to the comments.
                holder.viewContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {  // Click vào bài viết mở đến bài viết
                        onClickItemView(category, article, articlesAllBox, position);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Reads the current size of the shared list, so items added by loadData show up after
            // a notify.
            return articlesAllBox.size();
        }

        @Override
        public int getItemViewType(int position) {
            // each position is its own view type; only position 0 uses the first item layout
            return position;
        }
    }

    /**
     * Shortcut that opens the article with scrollToComment set to false.
     */
    private void onClickItemView(Category category, Article article, ArrayList<Article> list, int pos) {
        onClickItemView(category, article, list, pos, false);
    }

    //Bài viết
    private void onClickItemView(Category category, Article article, ArrayList<Article> listArr, int position, boolean scrollToComment) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));

            intent.putExtra("35_extra_source", "box_demostic_science");
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + (position + 2));
            intent.putExtra("57_vn_source_detail", "Box-KhoaHocCongNghe");
            intent.putExtra("56_scroll_to_comment", scrollToComment);
            // The category extra is the top-level category resolved from category.categoryId. It
            // is left out when category is null or when that lookup returns null.
            if (category != null) {
                int topCateID = Category.getTopLevelId(context, category.categoryId);
                Category topCate = Category.getCategory(context, topCateID);
                if (topCate != null) intent.putExtra("6_extra_category", topCate);
            }
            // The whole box list goes along as a JSON array only when it is non-empty. The
            // activity is started for result with CodeUtils.ARTICLE, and if the context is not an
            // Activity the cast throws and the exception is only printed.
            if (listArr != null && listArr.size() > 0)
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(listArr.toArray()));
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the science-technology page with a slide-in-right transition. Nothing happens when the
     * context is not a BaseActivity.
     */
    private void openPageCate() {
        if (getContext() instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) getContext();
            Intent intent = new Intent(getContext(), ClassUtils.getScienceTechnologyActivity(getContext()));
            getContext().startActivity(intent);
            baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * A logged-in user gets the action run straight away. Otherwise the save-article login dialog
     * is shown, and its runnable registers a one-shot activity callback before opening the login
     * screen. getContext() must be a BaseActivity, or the first cast throws.
     */
    private void handleClickSaveArticle(final Article article) {
        final BaseActivity activity = (BaseActivity) getContext();
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity,
                                    "\u0110\u00e3 l\u01b0u tin. Xem <a href=\"#\"><u>Tin \u0111\u00e3 l\u01b0u</u></a>",
                                    "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "\u0110\u00e3 b\u1ecf l\u01b0u", "not_save",
                                    "snackbar_type_positive", true);
                        }
                    }
                };
            }
        };
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    // The callback is registered before ActivityLogin.show, so it is already in
                    // place when the login result comes back to the activity.
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            // run the save action once login returns successfully
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            // Cleared after any result, so a cancelled login cannot trigger the
                            // action on a later, unrelated result.
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }
    }

    /**
     * The first call with a non-empty list creates the adapter over that list. Later calls only
     * notify, because the adapter already holds articlesBox. When there is no adapter and the list
     * is null or empty, the whole box is hidden.
     */
    private void setDataAdapter(ArrayList<Article> list) {
        if (adapterBoxActivityKHCN != null) {
            adapterBoxActivityKHCN.notifyDataSetChanged();
        } else {
            if (list != null && list.size() > 0) {
                adapterBoxActivityKHCN = new AdapterBoxActivityKHCN(list);
                rcv_khcn.setAdapter(adapterBoxActivityKHCN);
            } else {
                setVisibility(ViewGroup.GONE);
            }
        }
        // Loading is hidden only when it is still visible, an adapter exists and this list is
        // non-empty.
        if (loading.getVisibility() == View.VISIBLE && adapterBoxActivityKHCN != null && list != null && list.size() > 0) {
            hideLoadding();
        }
    }

    /**
     * Hides the overlay through postDelayed 500 ms after the call. A second call within that
     * window posts another identical hide, and any exception here is ignored.
     */
    private void hideLoadding() {
        try {
            if (loading != null && loading.getVisibility() == View.VISIBLE) {
                loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(GONE);
                    }
                }, 500);

            }
        } catch (Exception e) {
        }

    }

    public void reloadData(ArrayList<Article> list) {
        // Does exactly what loadData does.
        loadData(list);
    }

    /**
     * A non-empty list is kept as articles and its items are copied, in order, into articlesBox.
     * For example, a two-item list replaces the box's previous two items and notifies the existing
     * adapter. A null or empty list hides the box and leaves articles and articlesBox unchanged.
     */
    public void loadData(ArrayList<Article> list) {
        try {
            if (list != null && list.size() > 0) {

                // articlesBox is created once and refilled on later calls, so an existing adapter
                // keeps pointing at the same list.
                articles = list;
                if (articlesBox != null) articlesBox.clear();
                else articlesBox = new ArrayList<>();
                for (int index = 0; index < list.size(); index++) {
                    articlesBox.add(list.get(index));
                }
                setDataAdapter(articlesBox);
            } else {
                setVisibility(GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read inside loadDataApi's response callback, so it affects only responses handled after this
     * call.
     */
    public void setArticleBoxDemosticScience(ArrayList<Article> articlesDemosticScience) {
        this.articlesDemosticScience = articlesDemosticScience;
    }

    @Override
    public void load(RecyclerView recyclerView, Object ads) {
        setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        refreshTheme();
        if (articles != null) {
            hideLoadding();
        } else {
            loadDataApi();
        }
    }

    private void loadDataApi() {
        // Fetches only while articlesBox is null or empty; otherwise it just hides the loading
        // overlay.
        if (articlesBox == null || (articlesBox != null && articlesBox.size() == 0)) {
            ApiAdapter.getArticlesByListIdRule2(getContext(), "1006196", 20, 0,
                    new Callback<ArrayList<Article>>() {
                        @Override
                        public void onResponse(ArrayList<Article> response, String originalResponse) throws Exception {
                            // A null or empty response changes nothing, so the box keeps its
                            // current state and the loading overlay stays.
                            if (response != null && response.size() > 0) {
                                // Keeps at most the first two response articles whose articleId
                                // matches no entry in listArticle or articlesDemosticScience. Each
                                // kept article gets its index in the result as its position. For
                                // example, ids [a, b, c, d] with b in listArticle keep a (position
                                // 0) and c (position 1), and d is dropped by the cap.
                                ArrayList<Article> uniqueArticles = new ArrayList<>();
                                for (int j = 0; j < response.size(); j++) {
                                    boolean mDuplicate = false;
                                    if (listArticle != null && listArticle.size() > 0) {
                                        for (int i = 0; i < listArticle.size(); i++) {
                                            if (response.get(j).articleId == listArticle.get(i).articleId)
                                                mDuplicate = true;
                                        }
                                    }
                                    if (articlesDemosticScience != null && articlesDemosticScience.size() > 0) {
                                        for (Article articleDS : articlesDemosticScience) {
                                            if (articleDS.articleId == response.get(j).articleId)
                                                mDuplicate = true;
                                        }
                                    }

                                    if (!mDuplicate) {
                                        if (uniqueArticles.size() < 2) {
                                            response.get(j).position = uniqueArticles.size();
                                            uniqueArticles.add(response.get(j));
                                        }
                                    }
                                }
                                // If every article was excluded, the empty list makes loadData
                                // hide the box.
                                loadData(uniqueArticles);
                            }
                        }
                    });
        } else {
            hideLoadding();
        }
    }

    /**
     * Reapplies night or day colors to the two lines, the detail text, the calendar icon tint, the
     * container background and the header title. Style-dictionary tokens are used where they give
     * a '#' color, and fixed hex values are used elsewhere. It may run before the adapter exists,
     * in which case the final notify is skipped.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (lineBottom != null)
                lineBottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            if (lineTop != null)
                lineTop.setBackgroundColor(Color.parseColor(isNightMode ? "#61FFFFFF" : "#9F9F9F"));
            if (txtDetail != null)
                txtDetail.setTextColor(Color.parseColor(isNightMode ? "#B2FFFFFF" : "#7F7F7F"));
            if (imgDetailCalendar != null) {
                if (imgDetailCalendar.getBackground() instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) imgDetailCalendar.getBackground();
                    // The calendar icon is tinted through its GradientDrawable background, and
                    // only when the background is one.
                    gradientDrawable.setColor(Color.parseColor(isNightMode ? "#B2FFFFFF" : "#7F7F7F"));
                }
            }
            String customColorJsonLight = isNightMode ? "ColorDarkTokens" : "ColorLightTokens";
            String colorBgLight = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), customColorJsonLight, "surface.100.$value");

            if (colorBgLight != null && colorBgLight.trim().length() > 0 && colorBgLight.contains("#")) {
                if (container != null) container.setBackgroundColor(Color.parseColor(colorBgLight));
            }

            String colorjson = isNightMode ? "ColorDarkTokens" : "ColorLightTokens";
            // The header title takes the text.accent.strong token and keeps its previous color
            // when the token is missing or has no '#'.
            String brandColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), colorjson, "text.accent.strong.$value");
            if (brandColor != null && brandColor.trim().length() > 0 && brandColor.contains("#")) {
                if (titleHeader != null) titleHeader.setTextColor(Color.parseColor(brandColor));
            }

            if (adapterBoxActivityKHCN != null) {
                // Rebinding the rows applies the night-mode title color and dot tint that
                // onBindViewHolder computes.
                adapterBoxActivityKHCN.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
