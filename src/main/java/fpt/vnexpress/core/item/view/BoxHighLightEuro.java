/*
 * Shows a home-screen box with a header and up to three highlight articles, loaded from a category
 * feed and shown in a vertical RecyclerView. Construction inflates the layout, applies line and
 * margin settings from the dynamic box config, wires the header and "view more" taps to a sticky
 * EventBus event, and applies theme colors. The host calls load(), which fetches once through
 * ApiAdapter and caches the filtered list in the articles field; later calls only hide the loading
 * view. Row taps build an Intent for the article detail screen carrying the tapped article and the
 * cached list.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

/**
 * Item view for the highlight box; listArticle holds articles shown elsewhere, which are left out
 * of the fetched list, and articles holds the cached result once loadData accepts a non-empty
 * list.
 */
public class BoxHighLightEuro extends FrameLayout implements ItemListener {
    private LayoutInflater inflater;
    private Context context;
    private LinearLayout headerView, loading, viewMore;
    private TextView titleView, tvViewmore;
    private RecyclerView mRecyclerView;
    private FrameLayout container;
    private View lineTop, lineCenter, lineBottom;
    private AdapterBox adapterBox;
    private Article article;
    private Category category;
    private Topic topic;
    private ArrayList<Article> listArticle, articles;
    private ConstraintLayout viewContent;

    /**
     * The caller's list is kept by reference and is read later, inside the API callback, when
     * filtering duplicates.
     */
    public BoxHighLightEuro(Context context, ArrayList<Article> listArticle) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_highlight_euro, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle = listArticle;
        this.context = context;
        viewContent = findViewById(R.id.view_content);
        container = findViewById(R.id.container);
        lineBottom = findViewById(R.id.line_bottom);
        lineCenter = findViewById(R.id.line_center);
        lineTop = findViewById(R.id.line_top);
        loading = findViewById(R.id.loading);
        viewMore = findViewById(R.id.view_more);
        tvViewmore = findViewById(R.id.tv_viewmore);
        mRecyclerView = findViewById(R.id.rcv_highlight);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Each of these config checks parses the box config JSON again, so building one box parses
        // it four times.
        lineBottom.setVisibility(checkLineConfig("bottom_line") ? VISIBLE : GONE);
        lineTop.setVisibility(checkLineConfig("top_line") ? VISIBLE : GONE);
        // Top and bottom margins are each AppUtils.px2dp(12) when the matching config flag is true
        // and 0 otherwise.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params3.topMargin = AppUtils.px2dp(checkMarginConfig("top") ? 12 : 0);
        params3.bottomMargin = AppUtils.px2dp(checkMarginConfig("bottom") ? 12 : 0);
        setLayoutParams(params3);
        getHeaderView();
        // Taps here post the same sticky event and tracking call as the header, so both open the
        // same destination.
        viewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new EventBusOpenCategory<>("FragmentEventEuro.class", Category.newCate(1005970, "Euro 2024"), Category.newCate(1005976, "Video")));
                VnExpress.trackingClick(getContext(), "XemThem", "Click-Item", "Home", "box_highlight_euro_2024");
            }
        });
        refreshTheme();
    }

    /**
     * Returns the top_line or bottom_line flag of the first config entry whose type is
     * "box_domestic_science". It returns false when the config string is null, parses to an empty
     * array, has no matching entry, or when key is neither "top_line" nor "bottom_line".
     */
    private boolean checkLineConfig(String key) {
        String data = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> boxHomeConfigs = null;
        if (data != null) {
            BoxHomeConfig[] pojos = AppUtils.GSON.fromJson(data, BoxHomeConfig[].class);
            boxHomeConfigs = new ArrayList<>();
            boxHomeConfigs.addAll(Arrays.asList(pojos));
        }
        if (boxHomeConfigs != null && boxHomeConfigs.size() > 0) {
            for (int i = 0; i < boxHomeConfigs.size(); i++) {
                if (boxHomeConfigs.get(i).type.equals("box_domestic_science")) {
                    if (key.equals("top_line")) {
                        return boxHomeConfigs.get(i).top_line;
                    } else if (key.equals("bottom_line")) {
                        return boxHomeConfigs.get(i).bottom_line;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as checkLineConfig but for the top and bottom margin flags, keyed by "top" or
     * "bottom"; any other key, or no matching entry, gives false.
     */
    private boolean checkMarginConfig(String key) {
        String data = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> boxHomeConfigs = null;
        if (data != null) {
            BoxHomeConfig[] pojos = AppUtils.GSON.fromJson(data, BoxHomeConfig[].class);
            boxHomeConfigs = new ArrayList<>();
            boxHomeConfigs.addAll(Arrays.asList(pojos));
        }
        if (boxHomeConfigs != null && boxHomeConfigs.size() > 0) {
            for (int i = 0; i < boxHomeConfigs.size(); i++) {
                if (boxHomeConfigs.get(i).type.equals("box_domestic_science")) {
                    if (key.equals("bottom")) {
                        return boxHomeConfigs.get(i).bottom;
                    } else if (key.equals("top")) {
                        return boxHomeConfigs.get(i).top;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Finds the header and title views and sets their padding, text, font and click handler; it
     * must run before setTextSize can size titleView.
     */
    private void getHeaderView() {
        ConfigUtils.isNightMode(getContext());
        int paddingTop = AppUtils.px2dp(12);
        headerView = findViewById(R.id.header_title);
        // Bottom padding is a third of the top, by integer division: if px2dp(12) gives 36, the
        // bottom is 12; if it gives 31, the bottom is 10.
        headerView.setPadding(AppUtils.px2dp(0), paddingTop, AppUtils.px2dp(0), paddingTop / 3);
        LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params10.leftMargin = AppUtils.px2dp(0);
        params10.bottomMargin = AppUtils.px2dp(0);
        titleView = findViewById(R.id.title_box);
        titleView.setText("Highlight");
        titleView.setPadding(0, 0, 0, AppUtils.px2dp(4));
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new EventBusOpenCategory<>("FragmentEventEuro.class", Category.newCate(1005970, "Euro 2024"), Category.newCate(1005976, "Video")));
                VnExpress.trackingClick(getContext(), "XemThem", "Click-Item", "Home", "box_highlight_euro_2024");
            }
        });
        MerriweatherFontUtils.validateFontsSans(titleView);
    }

    /**
     * Runs action at once when the user is logged in. Otherwise it shows a login dialog whose
     * confirm step registers a one-shot activity callback and opens the login screen; action runs
     * only if that returns with CodeUtils.LOGIN and RESULT_OK.
     */
    private void handleClickSaveArticle(Article article) {
        BaseActivity activity = (BaseActivity) getContext();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_success", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_success", true);
                        }
                    }
                };
            }
        };
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", "Bạn cần đăng nhập để lưu tin.", new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            // The callback clears itself after any result, so a cancelled login
                            // leaves no handler behind for later results.
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            });
        }
    }

    /**
     * titleView is null until getHeaderView has run, so the guard keeps an early call from
     * failing.
     */
    private void setTextSize() {
        if (titleView != null) {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16.0F)));
        }
    }

    /**
     * Entry point from the list host; itemData is not read. Background, text size and theme are
     * applied on every call, and the network request runs only while no list has been cached.
     */
    @Override
    public void load(RecyclerView recyclerView, Object itemData) {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        setTextSize();
        refreshTheme();
        if (articles != null) {
            hideLoadding();
        } else {
            loadDataApi();
        }
    }

    /**
     * Hides the loading view 500 ms later, and only if it is visible now; any exception is
     * swallowed, so a failure just leaves the loading view as it is.
     */
    private void hideLoadding() {
        try {
            if (loading != null && loading.getVisibility() == View.VISIBLE) {
                loading.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                loading.setVisibility(View.GONE);
                            }
                        }, 500
                );
            }
        } catch (Exception e) {

        }
    }

    /**
     * Fetches from category 1005976 with the arguments 10, 0 and true, unless a non-empty list is
     * cached already.
     */
    private void loadDataApi() {
        if (articles == null || (articles != null && articles.size() == 0)) {
            ApiAdapter.getCategoryArticlesRule2(getContext(), 1005976, 10, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] response, String version) throws Exception {
                    // A null or empty response does nothing, so the loading view stays and the box
                    // keeps its current state.
                    if (response != null && response.length > 0) {
                        ArrayList<Article> listArticles = new ArrayList<>();
                        for (int i = 0; i < response.length; i++) {
                            boolean exit = false;
                            // Each fetched article is skipped when its articleId matches any
                            // article in listArticle.
                            if (listArticle != null && listArticle.size() > 0) {
                                for (int j = 0; j < listArticle.size(); j++) {
                                    if (response[i].articleId == listArticle.get(j).articleId) {
                                        exit = true;
                                    }
                                }
                            }

                            if (!exit) {
                                // Only the first three remaining articles are kept, and each one's
                                // position is set to its index. Example: response ids a, b, c, d,
                                // e with b in listArticle gives a, c, d at positions 0, 1, 2. If
                                // every article is filtered out, the empty list makes loadData
                                // hide the box.
                                if (listArticles.size() < 3) {
                                    response[i].position = listArticles.size();
                                    listArticles.add(response[i]);
                                }
                            }
                        }
                        loadData(listArticles);
                    }
                }
            });
        } else {
            hideLoadding();
        }
    }

    /**
     * A non-empty list is cached in articles, which stops load() from fetching again, and is then
     * shown; a null or empty list hides the whole box with GONE.
     */
    public void loadData(ArrayList<Article> data) {
        try {
            if (data != null && data.size() > 0) {
                // cache data
                this.articles = data;
                setTextSize();
                setDataAdapter(data);
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataAdapter(ArrayList<Article> data) {
        // Once an adapter exists, a new list passed to loadData replaces the adapter's list and
        // the rows are redrawn from it.
        if (data != null && adapterBox != null) {
            adapterBox.adapter_articles = data;
            adapterBox.notifyDataSetChanged();
        } else if (data != null && data.size() > 0) {
            adapterBox = new AdapterBox(data);
            mRecyclerView.setAdapter(adapterBox);
        }
        // The loading view is hidden only once an adapter exists and the list given is non-empty.
        if (loading.getVisibility() == View.VISIBLE && adapterBox != null && data != null && data.size() > 0) {
            hideLoadding();
        }
    }

    /**
     * Binds the cached articles into rows: position 0 uses the big-thumbnail layout and every
     * other position the small horizontal layout.
     */
    class AdapterBox extends RecyclerView.Adapter<AdapterBox.ItemViewHolder> {
        private ArrayList<Article> adapter_articles;

        public AdapterBox(ArrayList<Article> data) {
            adapter_articles = data;
        }

        @Override
        public int getItemCount() {
            return adapter_articles.size();
        }

        /**
         * The view type is the position itself, so onCreateViewHolder can pick the big layout for
         * 0 only; as a result, rows at different positions never share recycled holders.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder2, int position) {
            try {
                ConfigUtils.isNightMode(getContext());
                Article article = adapter_articles.get(position);
                if (article != null) {
                    holder2.loadView(article, position);
                    // Both actions open the detail screen; the second passes true so the detail
                    // screen is told to scroll to comments.
                    Runnable openArticleDetail = () -> {
                        onClickItemView(category, article, position);
                    };
                    Runnable openComment = () -> {
                        onClickItemView(category, article, position, true);
                    };
                    holder2.itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItemView(category, article, position);
                        }
                    });

                    int MIN_LENGTH = 10;
                    // The title comes back as a span with separate clickable regions for opening
                    // the article and the comments; the 10 is passed through as MIN_LENGTH.
                    holder2.titleView.setText(article.getTitleSpanClickComment(getContext(), MIN_LENGTH, openArticleDetail, openComment, R.color.text_box_hightlight, R.color.text_title_nm));
                    // LinkMovementMethod is needed for the clickable spans in the title to receive
                    // taps.
                    holder2.titleView.setMovementMethod(LinkMovementMethod.getInstance());

                    if (holder2.thumbnailView != null) {
                        // A null or blank thumbnailUrl starts no load, so the view keeps its
                        // current image.
                        if (article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {
                            if (article.thumbnailUrl.endsWith("gif")) {
                                // Both branches load the RECTANGLE_SMALL URL with a placeholder,
                                // no memory cache, disk caching of all versions, RGB_565 decoding,
                                // and center-crop with rounded corners.
                                Glide.with(getContext()).load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext())).apply(
                                        new RequestOptions()
                                                .placeholder(R.drawable.img_article_dedault_thumb)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .transform(
                                                        new CenterCrop(),
                                                        new RoundedCorners(AppUtils.px2dp(2))
                                                )
                                ).into(holder2.thumbnailView);
                            } else {
                                Glide.with(getContext()).load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext())).apply(
                                        new RequestOptions()
                                                .placeholder(R.drawable.img_article_dedault_thumb)
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .transform(
                                                        new CenterCrop(),
                                                        new RoundedCorners(AppUtils.px2dp(2)))
                                ).into(holder2.thumbnailView);
                            }
                        }
                    }
                    if (holder2.thumbnailView != null) {
                        // Compact mode hides the thumbnail after it has been loaded; otherwise it
                        // is forced visible.
                        if (!ConfigUtils.isCompactMode(getContext())) {
                            holder2.thumbnailView.setVisibility(VISIBLE);
                        } else {
                            holder2.thumbnailView.setVisibility(GONE);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * viewType equals the position, so only the first row gets the big-thumbnail layout.
         */
        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (viewType == 0) {
                view = inflater.inflate(R.layout.item_view_big_thumbnail_box, parent, false);
            } else {
                view = inflater.inflate(R.layout.item_view_small_horizontal, parent, false);
            }
            return new ItemViewHolder(view);
        }

        /**
         * Fields may be null when the inflated layout lacks an id, which is why loadView and
         * onBindViewHolder check them before use.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private LinearLayout viewContent;
            private ImageView thumbnailView;
            private View line;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                thumbnailView = itemView.findViewById(R.id.thumbnail);
                viewContent = itemView.findViewById(R.id.view_content);
                line = itemView.findViewById(R.id.line);
            }

            /**
             * Sets the row divider color for the current mode, sizes the thumbnail and applies
             * font and text size.
             */
            public void loadView(Article article, int position) {
                boolean isNightMode = ConfigUtils.isNightMode(getContext());
                if (line != null) {
                    line.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                }
                if (thumbnailView != null) {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) thumbnailView.getLayoutParams();
                    if (params != null) {
                        int size = 0;
                        // Position 0 is screen width minus px2dp(80) wide; other rows are
                        // px2dp(120) wide. Height is width times 3/5 in integer math: a width of
                        // 1000 gives 600, and a width of 301 gives 180.
                        if (position != 0) {
                            size = AppUtils.px2dp(120);
                        } else {
                            size = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(80));
                        }
                        params.width = size;
                        params.height = size * 3 / 5;
                    }
                }
                MerriweatherFontUtils.validateFonts(titleView);
                TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16.0F)));
            }
        }
    }

    /**
     * Opens the detail screen without scrolling to comments.
     */
    private void onClickItemView(Category cate, Article article, int position) {
        onClickItemView(cate, article, position, false);
    }

    private void onClickItemView(Category cate, Article article, int position, boolean scrollToComment) {
        try {
            // Tracking labels are 1-based, so the row at position 0 is reported as "Item-1".
            int medium = position + 1;
            VnExpress.trackingClick(getContext(), "Item-" + medium, "Click-Item", "Home", "box_highlight_euro_2024");
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("35_extra_source", "box_highlight");
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + medium);
            intent.putExtra("57_vn_source_detail", "Box-HighLight");
            intent.putExtra("56_scroll_to_comment", scrollToComment);
            // The whole cached list goes into the Intent as a JSON array, and only when the cache
            // is non-empty.
            if (articles != null && articles.size() > 0) {
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(articles.toArray()));
            }
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * When category 1001009 is enabled, an Intent carrying that category and the current
     * sub-category is handed straight to the host activity's onActivityResult with request 0 and
     * RESULT_OK, without starting an activity. Otherwise a warning dialog is shown whose confirm
     * action opens the sort-category screen for result CodeUtils.SORT.
     */
    private void openPageCate() {
        try {
            if (CategoryUtils.isCateEnabled(getContext(), 1001009)) {
                Intent intent = new Intent();
                intent.putExtra("6_extra_category", Category.getCategory(context, 1001009));
                intent.putExtra("36_extra_sub_category", category);
                BaseActivity baseActivity = (BaseActivity) context;
                baseActivity.onActivityResult(0, Activity.RESULT_OK, intent);
            } else {
                Runnable openSortCate = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent((BaseActivity) context, ClassUtils.getActivitySortCate(context));
                        ((BaseActivity) context).startActivityForResult(intent, CodeUtils.SORT);
                    }
                };
                WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", openSortCate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies day or night colors to the divider lines, content and "view more" backgrounds and
     * the "view more" text; notifying the adapter rebinds rows so their dividers and titles follow
     * too. During construction no adapter exists yet, so only the container views change then.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (lineBottom != null)
                lineBottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            if (lineCenter != null)
                lineCenter.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            if (lineTop != null)
                lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));

            if (viewContent != null)
                viewContent.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_f2f6ff_2px_nm : R.drawable.bg_border_round_f2f6ff_2px);

            if (viewMore != null)
                viewMore.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_ffffff_4px_nm : R.drawable.bg_border_round_ffffff_4px);

            if (tvViewmore != null)
                tvViewmore.setTextColor(Color.parseColor(isNightMode ? "#B2FFFFFF" : "#091544"));

            if (adapterBox != null)
                adapterBox.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same path as loadData. A different non-empty list here replaces what is shown.
     */
    public void reloadData(ArrayList<Article> articles) {
        loadData(articles);
    }
}
