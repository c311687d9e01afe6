/*
 * Builds a home-feed box that shows a titled header, a lead article with a large thumbnail and a
 * vertical RecyclerView of articles, and turns taps into category or article-detail screens. The
 * constructor inflates the layout, reads this box's line and margin flags from the dynamic box
 * config, styles the header and applies the theme. loadData then fills in the lead article and
 * passes the list to the inner AdapterBox, whose first row uses a big-thumbnail layout and the
 * rest a small one. loadDataApi can instead fetch articles for category 1006219, drop those
 * already in the constructor's list and pass up to four to loadData. A loading overlay stays
 * visible until data arrives and is then hidden after a short delay.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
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
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Implements ItemListener so a host list can call load(...) to rebind it. The box itself owns the
 * nested RecyclerView and its adapter.
 */
public class BoxDemosticScience extends FrameLayout implements
        ItemListener {


    /**
     * Dividers above, between and below the box. Top and bottom visibility come from the box
     * config, and refreshTheme recolors all three.
     */
    private View            lineTop;
    private View            lineCenter;
    private View            lineBottom;
    private Category        category;
    private TextView        titleView;
    private TextView        titleArticle;
    private String title;
    private Topic           topic;
    private LinearLayout    headerView;
    private FrameLayout     container;
    private ImageView       thumbnail;
    private RecyclerView    mRecyclerView;
    private LayoutInflater  inflater;
    private AdapterBox      adapterBox;
    /**
     * Last non-empty list passed to loadData. load() takes its presence to mean data is already
     * shown, so the loading overlay can be hidden.
     */
    private ArrayList<Article> articles;
    /**
     * Copy of the loaded articles that the adapter keeps as its row list. loadData clears and
     * refills this same object instead of replacing it, and loadDataApi only fetches while it is
     * null or empty.
     */
    private ArrayList<Article> articlesBox;
    /**
     * Articles given to the constructor. loadDataApi compares fetched article ids against it to
     * skip ones already shown.
     */
    private ArrayList<Article> listArticle;
    /**
     * Overlay shown until data arrives; hideLoadding removes it.
     */
    private LinearLayout    loading;
    private LinearLayout    viewDetail;
    private LinearLayout    view_content;
    /**
     * Lead article, the first entry of the last loaded list. refreshTheme rebuilds the title span
     * only when it is non-null.
     */
    private Article         article;
    private Context         context;
    /**
     * Everything runs in one try block, so a failure part way is only printed and leaves the later
     * fields unset. The other methods null-check these views before use.
     */
    public BoxDemosticScience(Context context, ArrayList<Article> _listArticle, String title, Category cate) {
        super(context);
        try {
            this.inflater = LayoutInflater.from(context);
            this.inflater.inflate(R.layout.box_demostic_science_view, (ViewGroup) this);
            // Minimum width is the full screen width, so the box does not shrink below it inside a
            // wrap-content parent.
            setMinimumWidth((int) AppUtils.getScreenWidth());
            this.listArticle = _listArticle;
            this.title = title;
            this.category = cate;
            this.context = context;
            this.container = findViewById(R.id.container);
            this.thumbnail = findViewById(R.id.thumbnail);
            this.titleArticle = findViewById(R.id.title);
            this.view_content = findViewById(R.id.content);
            this.lineBottom = findViewById(R.id.line_bottom);
            this.lineCenter = findViewById(R.id.line_center);
            this.lineTop = findViewById(R.id.line_top);
            this.loading = findViewById(R.id.loading);
            this.viewDetail = findViewById(R.id.view_detail);
            this.mRecyclerView = findViewById(R.id.rcv_science);
            // Vertical, non-reversed list. Up to 10 off-screen item views are kept before they go
            // to the shared recycled pool.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            mRecyclerView.setItemViewCacheSize(10);
            // Sizes the header thumbnail with the 5x3 ratio helper against the shorter screen
            // side, so the value is the same in either orientation.
            ImageRatio.SIZE_5x3.load(this.thumbnail, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
            // A line shows only when the box config has a matching entry with that flag set;
            // otherwise it is GONE.
            this.lineBottom.setVisibility(this.checkLineConfig("bottom_line") ? VISIBLE : GONE);
            this.lineTop.setVisibility(this.checkLineConfig("top_line") ? VISIBLE : GONE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each margin is 12 passed through AppUtils.px2dp when its config flag is true, and 0
            // otherwise.
            params.topMargin = AppUtils.px2dp(checkMarginConfig("top") ? 12 : 0);
            params.bottomMargin = AppUtils.px2dp(checkMarginConfig("bottom") ? 12 : 0);
            setLayoutParams(params);
            // The header must be set up before refreshTheme, because refreshTheme recolors
            // titleView and skips it while it is still null.
            this.getHeaderView();
            this.refreshTheme();
            // Loading background
            String colorSurface = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), ConfigUtils.isNightMode(getContext()) ? "ColorDarkTokens" : "ColorLightTokens",
                    "surface.100.$value");
            // The token is applied only when it is non-blank and contains '#'. Otherwise the
            // loading layout keeps its own background.
            if (colorSurface != null && colorSurface.trim().length() > 0 && colorSurface.contains("#")) {
                if (this.loading != null)
                    this.loading.setBackgroundColor(Color.parseColor(colorSurface));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the top_line or bottom_line flag of the first config entry typed
     * "box_domestic_science". It returns false when there is no config string, no such entry, or a
     * key other than these two. The JSON is parsed again on every call.
     */
    private boolean checkLineConfig(String key) {
        String myJsonString = DynamicConfig.getBoxAppConfig(getContext());

        ArrayList<BoxHomeConfig> list = null;
        if (myJsonString != null) {
            BoxHomeConfig[]                items = AppUtils.GSON.fromJson(myJsonString, BoxHomeConfig[].class);
            list = new ArrayList<>();
            list.addAll(Arrays.asList(items));
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type.equals("box_domestic_science")) {
                    if (key.equals("top_line")) {
                        return list.get(i).top_line;
                    } else if (key.equals("bottom_line")) {
                        return list.get(i).bottom_line;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as checkLineConfig, but it reads the entry's top and bottom margin flags. The
     * config is parsed fresh here as well.
     */
    private boolean checkMarginConfig(String key) {
        String myJsonString = DynamicConfig.getBoxAppConfig(getContext());

        ArrayList<BoxHomeConfig> list = null;
        if (myJsonString != null) {
            BoxHomeConfig[]                items = AppUtils.GSON.fromJson(myJsonString, BoxHomeConfig[].class);
            list = new ArrayList<>();
            list.addAll(Arrays.asList(items));
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).type.equals("box_domestic_science")) {
                    if (key.equals("bottom")) {
                        return list.get(i).bottom;
                    } else if (key.equals("top")) {
                        return list.get(i).top;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Styles the header row: padding of AppUtils.px2dp(12) on top and a third of it on the bottom,
     * by integer division (a converted value of 36 gives 12). It also sets a fallback title and a
     * tap that opens the category page.
     */
    private void getHeaderView() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        int paddingHeader = AppUtils.px2dp(12);
        this.headerView = findViewById(R.id.header_title);
        headerView.setPadding(AppUtils.px2dp(0), paddingHeader, AppUtils.px2dp(0),
                paddingHeader / 3);
        LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvParams.bottomMargin = AppUtils.px2dp(0);
        tvParams.leftMargin = AppUtils.px2dp(0);


        this.titleView = findViewById(R.id.title_box);
        // Fixed accent color per mode. refreshTheme, which runs right after in the constructor,
        // replaces it with the text.accent.strong token when that token has a '#' value.
        this.titleView.setTextColor(Color.parseColor(isNightMode ? "#CDBA6B" : "#867428"));
        // A null or empty title falls back to the fixed Vietnamese box name.
        this.titleView.setText(title == null || title.equals("") ? "Khoa học công nghệ" : this.title);
        this.titleView.setPadding(0, 0, 0, AppUtils.px2dp(4));

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openPageCate();
            }
        });
        MerriweatherFontUtils.validateFontsSans(titleView);
    }

    /**
     * Runs action at once for a logged-in user. Anyone else sees the login dialog, whose button
     * registers a result callback and then opens the login screen; action runs only after a LOGIN
     * request comes back with RESULT_OK.
     */
    private void handleClickSaveArticle(Article article) {
        // Casts the context to BaseActivity. In any other host this throws ClassCastException, and
        // nothing here catches it.
        BaseActivity activity = (BaseActivity) BoxDemosticScience.this.getContext();
        Runnable action = new Runnable() {

            @Override
            public void run() {
                new Runnable() {

                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }

                        if (SavedUtils.isSaved(BoxDemosticScience.this.getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity,
                                    "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>",
                                    "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity,
                                    "Đã bỏ lưu",
                                    "not_save", "snackbar_type_positive", true);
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
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            // The callback is removed after the first result of any kind, so a
                            // cancelled login cannot leave it to fire on a later, unrelated
                            // result.
                            activity.setCallback(null);
                        }
                    });
                    // The callback is registered before the login screen starts, so it is in place
                    // when the result returns.
                    ActivityLogin.show(activity);
                }
            }, null);
        }

    }

    /**
     * Hides the overlay 500 ms after the call, and only if it is visible at call time. Repeated
     * calls may each post a hide; all of them just set GONE.
     */
    private void hideLoadding() {
        try {
            if (this.loading != null && this.loading.getVisibility() == VISIBLE) {
                this.loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(GONE);
                    }
                }, 500);

            }
        } catch (Exception e) {

        }
    }

    private void loadDataApi() {
        // Fetches only while no box data is loaded; otherwise it just hides the loading overlay.
        if (articlesBox == null || (articlesBox != null && articlesBox.size() == 0)) {
            ApiAdapter.getArticlesRule1(getContext(), 1006219, 5, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] articles, String source) {
                    try {
                        // A null or empty response leaves the overlay as it is and loads nothing.
                        if (articles != null && articles.length > 0) {
                            // Scanning of the constructor's list stops once 25 entries with a null
                            // cellTag have been counted. The break comes before the id check, so
                            // that 25th entry and every entry after it are never compared.
                            int USER_DATA_MAX_GROUP_SIZE = 25;
                            ArrayList<Article> currentArticles = new ArrayList<>();
                            for (int i = 0; i < articles.length; i++) {
                                boolean isCheck = false;
                                // Without a constructor list, no fetched article counts as a
                                // duplicate.
                                if (listArticle != null && listArticle.size() > 0) {
                                    int adsInserted = 0;
                                    for (int k = 0; k < listArticle.size(); k++) {
                                        if (listArticle.get(k).cellTag == null) {
                                            adsInserted++;
                                        }
                                        if (adsInserted >= USER_DATA_MAX_GROUP_SIZE) {
                                            break;
                                        }

                                        // Ids are compared as primitives with ==. A match anywhere
                                        // in the scanned range marks the fetched article as
                                        // already shown.
                                        if (articles[i].articleId == listArticle.get(k).articleId) {
                                            isCheck = true;
                                        }
                                    }

                                }
                                if (!isCheck) {
                                    // Keeps at most four unique articles and sets each one's
                                    // position to its index in this list. Example: if five are
                                    // fetched and the second is already shown, the other four get
                                    // positions 0, 1, 2 and 3.
                                    if (currentArticles.size() < 4) {
                                        articles[i].position = currentArticles.size();
                                        currentArticles.add(articles[i]);
                                    }
                                }
                            }

                            // If every fetched article is a duplicate, this list is empty and
                            // loadData hides the whole box.
                            loadData(currentArticles);
                        }
                    } catch (
                            Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            hideLoadding();
        }
    }

    /**
     * Plain item tap: the same as the five-argument overload, without scrolling to the comments.
     */
    private void onClickItemView(Category cate, Article article, ArrayList<Article> list, int position) {
        onClickItemView(cate, article, list, position, false);
    }

    /**
     * When category 1006219 is enabled, hands a category Intent straight to the host activity's
     * onActivityResult with request 0 and RESULT_OK, rather than starting a new screen. A hidden
     * category instead shows a warning whose confirm button opens the category sorting screen.
     */
    private void openPageCate() {
        try {
            if (CategoryUtils.isCateEnabled(getContext(), 1006219)) {
                Intent                      intent = new Intent();
                intent.putExtra("6_extra_category", Category.getCategory(context, 1006219));
                ((BaseActivity) context)
                                                                    .onActivityResult(0, Activity.RESULT_OK, intent);
            } else {
                Runnable action = new Runnable() {

                    @Override
                    public void run() {
                        // Opens the sort-category screen that ClassUtils resolves; its result
                        // comes back under CodeUtils.SORT.
                        Intent                      intent = new Intent((BaseActivity) context,
                                ClassUtils.getActivitySortCate(context));
                        ((BaseActivity) context)
                                                                            .startActivityForResult(intent,
                                                                                    CodeUtils.SORT);
                    }
                };
                WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn",
                        "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập",
                        action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter is created only once, with list as its row list. Later calls just swap in
     * listAll and notify, which works because loadData refills the row list in place. An empty
     * list with no adapter yet creates nothing, and the overlay stays.
     */
    private void setDataAdapter(ArrayList<Article> list, ArrayList<Article> listAll) {
        if (this.adapterBox != null) {
            this.adapterBox.articlesAllBox = listAll;
            this.adapterBox.notifyDataSetChanged();
        } else if (list != null && list.size() > 0) {
            this.adapterBox = new AdapterBox(list, listAll);
            mRecyclerView.setAdapter(this.adapterBox);
        }
        // The overlay is hidden only once an adapter exists and the given list has rows.
        if (loading.getVisibility() == VISIBLE) {
            if (adapterBox != null) {
                if (list != null && list.size() > 0) {
                    hideLoadding();
                }
            }
        }
    }

    /**
     * The header title and the lead article title both get the same 20sp base, passed through
     * FontSizeUtils.getBaseSize2.
     */
    private void setTextSize() {
        if (titleView != null) {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
        }
        if (titleArticle != null) {
            TextUtils.setTextSize(titleArticle, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
        }
    }

    /**
     * Rebind hook for the host list; the container and object arguments are not used. It
     * re-applies the background for the current mode, the text sizes and the theme, hides the
     * overlay when articles were already loaded, and toggles the thumbnail for compact mode.
     */
    @Override
    public void load(RecyclerView container, Object object) {
        setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        setTextSize();
        refreshTheme();
        if(articles != null){
            LogUtils.error("DEMOSTIC","articles != null 0");hideLoadding();
        }
        if (thumbnail != null) {
            if (ConfigUtils.isCompactMode(getContext())) {
                thumbnail.setVisibility(View.GONE);
            } else {
                thumbnail.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * A null or empty list hides the whole box with GONE instead of showing an empty frame. The
     * list is also kept as articles and passed as listAll, so header and row taps send the same
     * list as extra data.
     */
    public void loadData(ArrayList<Article> list) {
        try {
            if (list != null && list.size() > 0) {
                this.articles = list;
                // The old list is cleared and refilled in place, so an adapter already holding it
                // sees the new rows once notified.
                if(this.articlesBox != null ){
                    this.articlesBox.clear();
                } else {
                    // setDataAdapter only creates the adapter once; on later loads it just calls
                    // notifyDataSetChanged on this same list.
                    this.articlesBox = new ArrayList<>();
                }
                for (int i = 0; i < list.size(); i++) {
                    articlesBox.add(list.get(i));
                }
                // The first article drives the large header item; without a thumbnailUrl the
                // default image is shown.
                article = list.get(0);
                if (article.thumbnailUrl == null) {
                    thumbnail.setImageResource(R.drawable.img_article_dedault_thumb);
                } else if (article.thumbnailUrl.endsWith("gif")) {
                    Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext())).
                            apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565))
                            .into(thumbnail);
                } else {
                    Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext())).
                            apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565))
                            .into(thumbnail);
                }
                // A header tap opens the detail screen at position 0 with medium tag Item-1.
                // Adapter rows start at Item-2; see onClickItemView.
                view_content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent      intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                        intent.putExtra("35_extra_source", "box_demostic_science");
                        intent.putExtra("4_extra_article_id", article.articleId);
                        intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
                        intent.putExtra("7_extra_position", 0);
                        if (category != null) {
                            // Sends the top-level parent of the box's category, not the category
                            // itself.
                            int parentId = Category.getTopLevelId(context, category.categoryId);
                            Category parentCategory = Category.getCategory(context, parentId);
                            intent.putExtra("6_extra_category", parentCategory);
                        }
                        intent.putExtra("58_vn_medium_detail", "Item-1");
                        intent.putExtra("57_vn_source_detail", "Box-KhoaHocCongNghe");
                        if (list != null && list.size() > 0) {
                            // The whole list goes along as a JSON array, so the detail screen gets
                            // every article in the box as well as the tapped one.
                            intent.putExtra("12_extra_data", AppUtils.GSON.toJson(list.toArray()));
                        }
                        ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
                    }
                });
                // action1 repeats the header tap and action2 opens the same article scrolled to
                // its comments. Both are passed to getTitleSpanClickComment, which builds the
                // title text.
                Runnable action1 = new Runnable() {
                    @Override
                    public void run() {
                        view_content.performClick();
                    }
                };
                Runnable action2 = new Runnable() {
                    @Override
                    public void run() {
                        onClickItemView(category, article, articles, 0,
                                true);
                    }
                };
                this.titleArticle.setText(article.getTitleSpanClickComment(getContext(), 10, action1, action2));
                MerriweatherFontUtils.validateFonts(this.titleArticle);
                this.setTextSize();

                // Adapter rows come from articlesBox, while this list is what row taps send and
                // what decides which row is last.
                this.setDataAdapter(articlesBox, list);
            } else {
                setVisibility(GONE);
            }
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-applies day or night colors to every part of the box. It can run before data is loaded,
     * because views and article are null-checked and any exception is only printed.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (this.lineBottom != null) {
                this.lineBottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }
            if (this.lineCenter != null) {
                this.lineCenter.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }
            if (this.lineTop != null) {
                this.lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }
            // Background
            String colorSurface = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens",
                    "surface.100.$value");
            if (colorSurface != null && colorSurface.trim().length() > 0 && colorSurface.contains("#")) {
                if (this.container != null)
                    this.container.setBackgroundColor(Color.parseColor(colorSurface));
            }

            // Title
            String colorTitle = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens",
                    "text.accent.strong.$value");
            // Replaces the fixed header color from getHeaderView when this token has a '#' value.
            if (colorTitle != null && colorTitle.trim().length() > 0 && colorTitle.contains("#")) {
                if (this.titleView != null)
                    this.titleView.setTextColor(Color.parseColor(colorTitle));
            }
            if (titleArticle != null) {
                titleArticle.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark : R.color.text_title));
                // Rebuilds the lead title span with the same pair of click actions that loadData
                // sets.
                if (article != null) {
                    Runnable action1 = new Runnable() {
                        @Override
                        public void run() {
                            view_content.performClick();
                        }
                    };
                    Runnable action2 = new Runnable() {
                        @Override
                        public void run() {
                            onClickItemView(category, article, articles, 0,
                                    true);
                        }
                    };
                    this.titleArticle.setText(article.getTitleSpanClickComment(getContext(), 10, action1, action2));
                }
            }
            if (ConfigUtils.isCompactMode(getContext())) {
                if (thumbnail != null)
                    thumbnail.setVisibility(View.GONE);
            } else {
                if (thumbnail != null)
                    thumbnail.setVisibility(View.VISIBLE);
            }
            // A rebind re-reads night mode in onBindViewHolder, so the rows pick up the new
            // colors.
            if (adapterBox != null) {
                adapterBox.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * There is no separate reload path; it runs the full loadData, including hiding the box on an
     * empty list.
     */
    public void reloadData(ArrayList<Article> list) {
        this.loadData(list);
    }

    /**
     * Builds the detail intent: source tag, the item as JSON, its position, and a medium tag of
     * Item- plus position + 2 (position 0 gives Item-2, position 3 gives Item-5). It also adds the
     * comment-scroll flag and the top-level parent category when that resolves. Starting it casts
     * the context to Activity; any exception is printed and nothing opens.
     */
    private void onClickItemView(Category category, Article item, ArrayList<Article> list, int position, boolean goToComment) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("35_extra_source", "box_demostic_science");
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson((Object) item));
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + (position + 2));
            intent.putExtra("57_vn_source_detail", "Box-KhoaHocCongNghe");
            intent.putExtra("56_scroll_to_comment", goToComment);
            if (category != null) {
                int parentId = Category.getTopLevelId(context, category.categoryId);
                Category parentCategory = Category.getCategory(context, parentId);
                if (parentCategory != null) {
                    intent.putExtra("6_extra_category", parentCategory);
                }
            }
            if (list != null && list.size() > 0) {
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(list.toArray()));
            }
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the box's article rows. Row 0 gets the big-thumbnail layout and larger text; the
     * others get small thumbnails with rounded corners.
     */
    class AdapterBox
            extends RecyclerView.Adapter<AdapterBox.ItemViewHolder> {

        /**
         * List that row taps send and that marks which row is last; setDataAdapter replaces it on
         * each reload.
         */
        private ArrayList<Article> articlesAllBox;
        /**
         * Row source. It is the box's articlesBox object, which loadData refills in place, so
         * notifyDataSetChanged is enough to show new data.
         */
        private ArrayList<Article> adapter_articles;


        public AdapterBox(ArrayList<Article> articles, ArrayList<Article> listAll) {
            this.adapter_articles = articles;
            this.articlesAllBox = listAll;

        }

        @Override
        public int getItemCount() {
            return this.adapter_articles.size();
        }

        /**
         * Returning the position as the view type makes onCreateViewHolder receive the position.
         * Only position 0 therefore inflates the big layout, and a holder is never reused for a
         * different position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int i) {
            // The captured i is the position at bind time; the click actions use it for the
            // position and the medium tag.
            try {
                boolean isNightMode = ConfigUtils.isNightMode(getContext());
                Article article = adapter_articles.get(i);
                if (article != null) {
                    Runnable action1 = new Runnable() {
                        @Override
                        public void run() {
                            onClickItemView(category, article, articlesAllBox, i);
                        }
                    };
                    Runnable action2 = new Runnable() {
                        @Override
                        public void run() {
                            onClickItemView(category, article, articlesAllBox, i,
                                    true);
                        }
                    };
                    holder.titleView.setText(article.getTitleSpanClickComment(getContext(), 10, action1, action2));
                    holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                    String colorTitle = isNightMode ? "#FFFFFF" : "#222222";
                    holder.titleView.setTextColor(Color.parseColor(colorTitle));
                    // Row 0 gets a 20sp base size and the other rows 16sp.
                    TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), i == 0 ? 20 : 16)));

                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.thumbnailView.getLayoutParams();
                    if (layoutParams != null) {
                        // Row 0's thumbnail spans the screen width at a 5:3 ratio; a width of 1080
                        // gives a height of 648.
                        if (i == 0) {
                            layoutParams.width = (int) AppUtils.getScreenWidth();
                            layoutParams.height = (int) ((AppUtils.getScreenWidth() * 3) / 5);
                        }
                    }
                    if(holder.lineBottom != null){
                        holder.lineBottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                    }
                    // Hides the divider under the last row, counted against articlesAllBox;
                    // nothing in this method shows it again.
                    if (i == articlesAllBox.size() -1) {
                        holder.lineBottom.setVisibility(View.GONE);
                    }
                    if (holder.thumbnailView != null) {
                        if (article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {
                            // Only small rows get CenterCrop with corners rounded by
                            // AppUtils.px2dp(4); row 0 loads without a transform. Both paths skip
                            // the memory cache and prefer RGB_565 decoding.
                            if (i != 0) {
                                if (article.thumbnailUrl.endsWith("gif")) {
                                    Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext())).
                                            apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .format(DecodeFormat.PREFER_RGB_565).transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4))))
                                            .into(holder.thumbnailView);
                                } else {
                                    Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext())).
                                            apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .format(DecodeFormat.PREFER_RGB_565).transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4))))
                                            .into(holder.thumbnailView);
                                }
                            } else {
                                if (holder.thumbnailView != null) {
                                    if (article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {
                                        if (article.thumbnailUrl.endsWith("gif")) {
                                            Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext())).
                                                    apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .format(DecodeFormat.PREFER_RGB_565))
                                                    .into(holder.thumbnailView);
                                        } else {
                                            Glide.with(getContext()).load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext())).
                                                    apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .format(DecodeFormat.PREFER_RGB_565))
                                                    .into(holder.thumbnailView);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A blank or missing URL shows the default thumbnail as the background
                            // and loads nothing.
                            holder.thumbnailView.setBackgroundResource(R.drawable.img_article_dedault_thumb);
                        }
                    } else {
                        holder.thumbnailView.setBackgroundResource(R.drawable.img_article_dedault_thumb);
                    }
                    // Compact mode hides the whole thumbnail container, not just the image.
                    if (!ConfigUtils.isCompactMode(getContext())) {
                        holder.containerThumbnail.setVisibility(View.VISIBLE);
                    } else {
                        holder.containerThumbnail.setVisibility(View.GONE);
                    }
                    holder.viewContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItemView(category, article, articlesAllBox, i);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }



        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflates without attaching; the RecyclerView adds the view itself.
            View view = i == 0 ? inflater.inflate(R.layout.item_view_big_thumbnail_box_demostic_science, viewGroup, false) : inflater.inflate(R.layout.item_view_small_thumbnail, viewGroup, false);
            return new ItemViewHolder(view);
        }

        class ItemViewHolder
                extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ThumbnailView thumbnailView;
            private LinearLayout viewContainer;
            private ConstraintLayout containerThumbnail;
            private View lineBottom;

            /**
             * Both item layouts must provide these ids. thumbnailView is used right below, so a
             * layout without R.id.thumbnail throws here.
             */
            ItemViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);
                thumbnailView = view.findViewById(R.id.thumbnail);
                viewContainer = view.findViewById(R.id.view_container);
                containerThumbnail = view.findViewById(R.id.container_thumbnail);
                lineBottom = view.findViewById(R.id.line_bottom);
                // Set Corner Thumbnail
                Drawable drawableBg = thumbnailView.getBackground();
                if (drawableBg instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) drawableBg;
                    // GradientDrawable.setCornerRadius takes pixels, so this is a 4 px radius,
                    // unlike the converted radius that Glide applies to the small rows.
                    gradientDrawable.setCornerRadius(4);
                }
            }

        }
    }

}
