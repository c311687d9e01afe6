/*
 * Builds one box in a home feed: it inflates a fixed layout, reads per-box display config to show
 * or hide divider lines and margins, and fills a horizontal tab row from the child categories of
 * folder 1006398. Articles load lazily. When the hosting list calls load() and no articles are
 * held yet, loadDataApi fetches that folder's articles, keeps at most two that are not among the
 * first ten of listArticle, and hands them through loadData and setDataAdapter to a vertical
 * adapter. Tapping an article opens the detail activity for a result, and tapping a tab plays a
 * spring bounce and then opens that subcategory's web page. refreshTheme reapplies night-mode
 * colours and rebinds both adapters, and the box hides itself when no articles come back.
 */
package fpt.vnexpress.core.item.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ThumbnailView;
import fpt.vnexpress.core.view.component.ComponentDividerHorizontal;

import java.util.ArrayList;
import java.util.Arrays;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Implements ItemListener so the hosting RecyclerView can call load() every time this box is
 * bound. The constructor does all view lookup, config reading and tab setup once.
 */
public class Box80thNationalDay extends FrameLayout implements ItemListener {

    private FrameLayout container;
    private LinearLayout headerView;
    private ImageView imgHeader;
    private RecyclerView rcv_khcn;
    private ComponentDividerHorizontal lineBottom;
    private ComponentDividerHorizontal lineTop;
    private LinearLayout loading;

    private String title;
    /**
     * Articles supplied by the caller. Only the ids of its first ten entries are read, to drop
     * duplicates from the fetched folder articles.
     */
    private ArrayList<Article> listArticle;
    private Category category;
    private Context context;
    /**
     * Filled by loadConfigFirebase. It stays null when the config string is missing or parsing
     * throws first, and then checkLineConfig and checkMarginConfig both return false.
     */
    private ArrayList<BoxHomeConfig> boxConfig;
    /**
     * Copy of the last non-empty list given to loadData. A non-empty value makes loadDataApi skip
     * the network and only hide the loading view.
     */
    private ArrayList<Article> articlesBox;
    /**
     * Set true just before a fetch starts and reset to false in loadData. While a request is in
     * flight, further load() calls only hide the loading view instead of starting a second
     * request.
     */
    private boolean isLoaded;
    private LayoutInflater inflater;
    /**
     * Non-null only after loadData has received a non-empty list. load() uses it to choose between
     * rebinding and fetching.
     */
    private ArrayList<Article> articles;
    private ArrayList<Article> articlesNewEra;
    private AdapterBoxActivityKHCN adapterBoxActivityKHCN;
    private TabsAdapter adapterTabs;
    /**
     * Source list for the tab row. TabsAdapter holds this same list object, so it must be filled
     * before setupRecyclerViewTabs runs.
     */
    private ArrayList<Category> listSubFolder = null;

    public Box80thNationalDay(Context context, ArrayList<Article> listArticle, String title, Category category) {
        super(context);
        // Inflating with this as root and attaching makes the layout's views children of this
        // FrameLayout, which the findViewById calls below depend on.
        this.inflater = LayoutInflater.from(context);
        this.inflater.inflate(R.layout.box_80th_national_day, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());
        setMinimumHeight(AppUtils.px2dp(200));

        this.listArticle = listArticle;
        this.title = title;
        this.category = category;
        this.context = context;

        this.container = (FrameLayout) findViewById(R.id.container);
        this.lineBottom = (ComponentDividerHorizontal) findViewById(R.id.line_bottom);
        this.lineTop = (ComponentDividerHorizontal) findViewById(R.id.line_top);
        this.loading = findViewById(R.id.loading);
        this.imgHeader = findViewById(R.id.img_header);
        this.headerView = findViewById(R.id.view_header);
        this.rcv_khcn = findViewById(R.id.rcv_khcn);
        this.rcv_khcn.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Keeps up to ten off-screen item views cached. This matters because the article adapter
        // gives every position its own view type.
        this.rcv_khcn.setItemViewCacheSize(10);

        // Must run before the two visibility lines and the margin lines below, since
        // checkLineConfig and checkMarginConfig read boxConfig. Called later, both would see null
        // and return false.
        loadConfigFirebase();

        this.lineBottom.setVisibility(checkLineConfig("bottom_line") ? VISIBLE : GONE);
        this.lineTop.setVisibility(checkLineConfig("top_line") ? VISIBLE : GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // Each margin is 12 when its config flag is true and 0 otherwise, passed through
        // AppUtils.px2dp before use.
        params.topMargin = AppUtils.px2dp(checkMarginConfig("top") ? 12 : 0);
        params.bottomMargin = AppUtils.px2dp(checkMarginConfig("bottom") ? 12 : 0);
        setLayoutParams(params);

        // At this point both adapters are still null, so only the dividers, header logo and
        // container background are themed.
        refreshTheme();

        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the header view's context is an Activity; any other context
                // throws ClassCastException here.
                ActivityWebView.show((Activity) v.getContext(), "https://news-site.example/thoi-su/80-nam-quoc-khanh");
            }
        });

        // Tab lấy từ các mục con của thư mục 1006398 (nằm trong chuyên mục 1001005)
        this.listSubFolder = new ArrayList<Category>();
        // First source for tabs: find category 1001005 in the dynamic categories config, then its
        // child 1006398, and take every child of that. Each loop stops at the first matching id.
        ArrayList<Category> categories = DynamicConfig.getCategoriesConfig(context);
        if (categories != null && categories.size() > 0) {
            Category categoryFolder = null;
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).categoryId == 1001005) {
                    categoryFolder = categories.get(i);
                    break;
                }
            }
            if (categoryFolder != null) {
                if (categoryFolder.children != null && categoryFolder.children.length > 0) {
                    for (int i = 0; i < categoryFolder.children.length; i++) {
                        if (categoryFolder.children[i].categoryId == 1006398) {
                            Category categoryDongSuKien = categoryFolder.children[i];
                            if (categoryDongSuKien != null && categoryDongSuKien.children != null && categoryDongSuKien.children.length > 0) {
                                for (Category category2 : categoryDongSuKien.children) {
                                    listSubFolder.add(category2);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Fallback when the first path gave no tabs, whether from missing config, a missing id or
        // a child with no children. In that case the children of the folder returned by
        // Category.getCategoryFolderSubLevel2 for 1006398 are used instead.
        if (listSubFolder.size() == 0) {
            Category categoryFolder = Category.getCategoryFolderSubLevel2(getContext(), 1006398);

            if (categoryFolder != null) {
                if (categoryFolder.children != null && categoryFolder.children.length > 0) {
                    for (int i = 0; i < categoryFolder.children.length; i++) {
                        Category subCate = categoryFolder.children[i];
                        listSubFolder.add(subCate);
                    }
                }
            }
        }

        // The tab RecyclerView gets a layout manager and adapter only when at least one
        // subcategory was found; otherwise it is left without an adapter.
        if (listSubFolder != null && listSubFolder.size() > 0) {
            setupRecyclerViewTabs();
        }
    }

    private void animateColorPulse(TextView tabView) {
        ValueAnimator colorAnimation = ValueAnimator.ofFloat(0f, 1f, 0f);
        colorAnimation.setDuration(300);
        colorAnimation.addUpdateListener(animator -> {
        });
        colorAnimation.start();
    }

    /**
     * Snaps the tab to 0.8 scale, then springs both axes back to 1 with damping 0.5 and stiffness
     * 200, giving a short overshoot. Only the X spring's end listener is used, so onComplete runs
     * once when X settles, whether or not the spring was canceled.
     */
    private void animateTabClickWithBounce(TextView tabView, Runnable onComplete) {
        // Hiệu ứng scale với physics spring
        SpringAnimation scaleXAnim = new SpringAnimation(tabView, DynamicAnimation.SCALE_X, 1f);
        SpringAnimation scaleYAnim = new SpringAnimation(tabView, DynamicAnimation.SCALE_Y, 1f);

        // Cấu hình spring animation cho độ nảy tự nhiên
        scaleXAnim.getSpring().setDampingRatio(0.5f);
        scaleXAnim.getSpring().setStiffness(200f);
        scaleYAnim.getSpring().setDampingRatio(0.5f);
        scaleYAnim.getSpring().setStiffness(200f);

        // Bắt đầu với scale nhỏ hơn
        tabView.setScaleX(0.8f);
        tabView.setScaleY(0.8f);

        scaleXAnim.addEndListener((anim, canceled, value, velocity) -> {
            onComplete.run();
        });

        scaleXAnim.start();
        scaleYAnim.start();

        animateColorPulse(tabView);
    }

    /**
     * Returns the top_line or bottom_line flag of the first config entry whose type is
     * "box_80th_national_day". Any other key, no matching entry, or an exception such as a null
     * type all yield false.
     */
    private boolean checkLineConfig(String key) {
        try {
            if (boxConfig != null && boxConfig.size() > 0) {
                for (int i = 0; i < boxConfig.size(); i++) {
                    if (boxConfig.get(i).type.equals("box_80th_national_day")) {
                        if (key.equals("top_line")) {
                            return boxConfig.get(i).top_line;
                        } else if (key.equals("bottom_line")) {
                            return boxConfig.get(i).bottom_line;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same lookup as checkLineConfig but for the "top" and "bottom" margin flags, with the same
     * false result for unknown keys, no match or an exception.
     */
    private boolean checkMarginConfig(String key) {
        try {
            if (boxConfig != null && boxConfig.size() > 0) {
                for (int i = 0; i < boxConfig.size(); i++) {
                    if (boxConfig.get(i).type.equals("box_80th_national_day")) {
                        if (key.equals("bottom")) {
                            return boxConfig.get(i).bottom;
                        } else if (key.equals("top")) {
                            return boxConfig.get(i).top;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void handleClickSaveArticle(Article article) {
        BaseActivity activity = ((BaseActivity) getContext());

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

        // When logged out, LoginDialog shows a prompt. Its confirm action registers an activity
        // callback and then opens ActivityLogin.
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            // Only a LOGIN request finishing with RESULT_OK runs the action; any
                            // other result does nothing.
                            if (requestCode == CodeUtils.LOGIN) {
                                if (resultCode == Activity.RESULT_OK) {
                                    action.run();
                                }
                            }
                            // The callback clears itself after the first result of any kind, so a
                            // later activity result cannot rerun the action.
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }
    }

    /**
     * Hides the loading view 500 ms later via postDelayed, and only if it is visible at call time.
     * Exceptions are swallowed without logging.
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

    private void loadConfigFirebase() {
        try {
            String sBox = DynamicConfig.getBoxAppConfig(getContext());
            if (sBox != null) {
                // Parses the config string as a JSON array of BoxHomeConfig with the shared GSON
                // instance. A parse exception is caught below and leaves boxConfig null.
                BoxHomeConfig[] boxHomeConfigs = AppUtils.GSON.fromJson(sBox, BoxHomeConfig[].class);
                boxConfig = new ArrayList<>();
                boxConfig.addAll(Arrays.asList(boxHomeConfigs));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDataApi() {
        // This reduces to "articlesBox is non-null and non-empty, or a fetch is already marked".
        // For example, on the first call articlesBox is null and isLoaded is false, so a fetch
        // starts. After loadData stores two articles, the box only hides the loading view.
        if (articlesBox != null && (articlesBox == null || articlesBox.size() != 0) || isLoaded) {
            hideLoadding();
        } else {
            // Marked before the asynchronous call so overlapping load() calls do not issue
            // duplicate requests.
            isLoaded = true;
            // Fetches articles of folder 1006398, the same folder whose children supply the tabs,
            // with the arguments 20, 0 and true.
            ApiAdapter.getFolderArticles(getContext(), 1006398, 20, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] result, String error) throws Exception {
                    if (result != null && result.length > 0) {
                        ArrayList<Article> articlesSubBigBox = new ArrayList<>();
                        // At most two articles are kept, skipping any already among the first ten
                        // of listArticle. For example, with result ids [A, B, C] and B already in
                        // listArticle, A and C are kept.
                        for (int i = 0; i < result.length; i++) {
                            boolean isExist = false;
                            // Caps the duplicate scan at listArticle's first ten entries. For
                            // example, a list of 25 checks indices 0 to 9, while a list of 4
                            // checks indices 0 to 3.
                            int count = listArticle.size() > 10 ? 10 : listArticle.size();
                            if (listArticle != null && listArticle.size() > 0) {
                                for (int j = 0; j < count; j++) {
                                    if (result[i].articleId == listArticle.get(j).articleId) {
                                        isExist = true;
                                    }
                                }
                            }

                            // The two-item cap is checked before the duplicate check, so the loop
                            // ends as soon as two are kept, however many results remain.
                            if (articlesSubBigBox.size() >= 2) {
                                break;
                            }
                            if (isExist) {
                                continue;
                            }
                            // Stamps each kept article with its index in the kept list, so the
                            // values are 0 and then 1.
                            result[i].position = articlesSubBigBox.size();
                            articlesSubBigBox.add(result[i]);
                        }

                        // If every fetched article was a duplicate, the list is empty and loadData
                        // hides the box.
                        loadData(articlesSubBigBox);
                    } else {
                        // For a null or empty response the box is hidden. isLoaded is not reset on
                        // this path, so later load() calls only hide the loading view.
                        setMinimumHeight(AppUtils.px2dp(200));
                        setVisibility(View.GONE);
                    }
                }
            });
        }
    }


    /**
     * Opens the article without the detail screen's scroll-to-comments flag.
     */
    private void onClickItemView(Category category, Article article, ArrayList<Article> listArticle, int position) {
        onClickItemView(category, article, listArticle, position, false);
    }

    /**
     * Builds an Intent for the detail activity chosen by ClassUtils. The extras are the article as
     * JSON, its position, a medium label such as "Item-1" for position 0, an empty source, the
     * scroll flag, the top-level category, and the whole list as a JSON array. It requires the
     * context to be an Activity, and any failure is only printed.
     */
    private void onClickItemView(Category category, Article article, ArrayList<Article> listArticle, int position, boolean isScrollToComment) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + (position + 1));
            intent.putExtra("57_vn_source_detail", "");
            intent.putExtra("56_scroll_to_comment", isScrollToComment);

            if (category != null) {
                // Lấy danh mục cấp cao nhất
                int categoryId = Category.getTopLevelId(context, category.categoryId);
                Category category1 = Category.getCategory(context, categoryId);
                if (category1 != null) {
                    intent.putExtra("6_extra_category", category1);
                }
            }

            if (listArticle != null && listArticle.size() > 0) {
                // The sibling list goes along only when non-empty, as a JSON array built from
                // listArticle.toArray().
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(listArticle.toArray()));
            }
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPageCate() {
        try {
            int cateId_xa_hoi = 1001005;
            if (CategoryUtils.isCateEnabled(getContext(), cateId_xa_hoi)) {
                Intent intentExtra = new Intent();
                intentExtra.putExtra("6_extra_category", Category.getCategory(context, cateId_xa_hoi));
                Category cate = Category.newCate(1006103, "Kỷ nguyên mới");
                intentExtra.putExtra("36_extra_sub_category", cate);
                ((BaseActivity) context).onActivityResult(0, Activity.RESULT_OK, intentExtra);
            } else {
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent((BaseActivity) context, ClassUtils.getActivitySortCate(context));
                        ((BaseActivity) context).startActivityForResult(intent, CodeUtils.SORT);
                    }
                };
                WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The first non-empty list creates the adapter, which keeps a reference to that very list.
     * Later calls copy into that held list through setChangeData. An empty or null first list
     * hides the whole box instead.
     */
    private void setDataAdapter(ArrayList<Article> articlesAllBox) {
        if (adapterBoxActivityKHCN != null) {
            adapterBoxActivityKHCN.setChangeData(articlesAllBox);
        } else {
            if (articlesAllBox != null && articlesAllBox.size() > 0) {
                adapterBoxActivityKHCN = new AdapterBoxActivityKHCN(articlesAllBox);
                rcv_khcn.setAdapter(adapterBoxActivityKHCN);
            } else {
                setVisibility(View.GONE);
            }
        }
        // The loading view is hidden only once an adapter exists and the new list has items.
        if (loading.getVisibility() == VISIBLE && adapterBoxActivityKHCN != null && articlesAllBox != null && articlesAllBox.size() > 0) {
            hideLoadding();
        }
    }

    /**
     * Builds the horizontal tab row over listSubFolder. Tab clicks are handled inside
     * TabViewHolder.bind, which acts only when this listener is non-null.
     */
    private void setupRecyclerViewTabs() {
        RecyclerView recyclerViewTabs = findViewById(R.id.tabs_recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewTabs.setLayoutManager(layoutManager);

        // Tạo adapter với listener
        adapterTabs = new TabsAdapter(listSubFolder, new OnTabClickListener() {
            @Override
            public void onTabClick(Category category, int position) {
            }
        });

        recyclerViewTabs.setAdapter(adapterTabs);
    }

    @Override
    public void load(RecyclerView rvHolder, Object item) {
        // The background is re-chosen on every bind, so a night-mode switch takes effect the next
        // time the host rebinds this box.
        setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        refreshTheme();

        // Data already delivered: rebind the existing rows rather than fetch again.
        if (articles != null) {
            if (adapterBoxActivityKHCN != null) {
                adapterBoxActivityKHCN.notifyDataSetChanged();
            }
            hideLoadding();
        } else {
            loadDataApi();
        }
    }

    /**
     * Entry point for both the fetch callback and reloadData. A non-empty list is copied into a
     * fresh articlesBox before it reaches the adapter. A null or empty list hides the box with
     * zero minimum height.
     */
    public void loadData(ArrayList<Article> articles) {
        try {
            if (articles != null && articles.size() > 0) {
                this.articles = articles;
                if (articlesBox != null) {
                    // The old articlesBox is the same object the adapter holds from its first
                    // creation, so clearing it empties the adapter's list until setChangeData
                    // refills it.
                    articlesBox.clear();
                }

                articlesBox = new ArrayList<>();
                for (int i = 0; i < articles.size(); i++) {
                    articlesBox.add(articles.get(i));
                }
                setDataAdapter(articlesBox);
            } else {
                setMinimumHeight(AppUtils.px2dp(0));
                setVisibility(View.GONE);
            }
            // Reset on both branches, so when no articles were ever stored, the next load() may
            // fetch again.
            isLoaded = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dividers always get TYPE_LIGHT, while the header logo and container background follow night
     * mode.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());

            if (lineBottom != null) {
                lineBottom.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            }
            if (lineTop != null) {
                lineTop.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            }
            if (imgHeader != null) {
                imgHeader.setImageResource(isNightMode ? R.drawable.logo_80_nam_nm : R.drawable.logo_80_nam);
            }

            String bgColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "surface.100.$value");
            // The surface.100 token is applied only when it contains '#', because Color.parseColor
            // throws on strings it cannot read. Any throw still lands in the catch below.
            if (bgColor != null && bgColor.trim().length() > 0 && bgColor.contains("#")) {
                if (container != null) {
                    container.setBackgroundColor(Color.parseColor(bgColor));
                }
            }
            // Rebinding both adapters lets their bind code re-read night mode and design-token
            // colours.
            if (adapterTabs != null) {
                adapterTabs.notifyDataSetChanged();
            }
            if (adapterBoxActivityKHCN != null) {
                adapterBoxActivityKHCN.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain alias for loadData, for callers that already hold a list.
     */
    public void reloadData(ArrayList<Article> articlesAllBox) {
        loadData(articlesAllBox);
    }

    public void setArticleBoxNewEra(ArrayList<Article> articlesAllBox) {
        this.articlesNewEra = articlesAllBox;
    }

    // Interface cho callback click
    interface OnTabClickListener {
        void onTabClick(Category category, int position);
    }

    /**
     * Lists the fetched articles, using a large-thumbnail row for index 0 and a small-thumbnail
     * row for all others. Clicks route back to the enclosing box's onClickItemView.
     */
    class AdapterBoxActivityKHCN extends RecyclerView.Adapter<AdapterBoxActivityKHCN.ItemViewHolder> {

        private ArrayList<Article> articlesAllBox;

        public AdapterBoxActivityKHCN(ArrayList<Article> articlesAllBox) {
            this.articlesAllBox = articlesAllBox;
        }

        /**
         * Both vertical connector lines start INVISIBLE, so they keep their space but are not
         * drawn. A GradientDrawable thumbnail background gets a corner radius of 4.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView leadView;
            private ThumbnailView thumbnailView;
            private ConstraintLayout viewContainer;
            private View lineVerticle;
            private View line_verticle_1;
            private View dot;

            ItemViewHolder(View view) {
                super(view);

                titleView = view.findViewById(R.id.title);
                leadView = view.findViewById(R.id.lead);
                thumbnailView = view.findViewById(R.id.thumbnail);
                viewContainer = view.findViewById(R.id.view_container);
                this.lineVerticle = view.findViewById(R.id.line_verticle);
                this.line_verticle_1 = view.findViewById(R.id.line_verticle_1);
                this.dot = view.findViewById(R.id.dot);

                if (lineVerticle != null) {
                    lineVerticle.setVisibility(View.INVISIBLE);
                }
                if (line_verticle_1 != null) {
                    line_verticle_1.setVisibility(View.INVISIBLE);
                }

                Drawable background = thumbnailView.getBackground();
                if (background instanceof GradientDrawable) {
                    ((GradientDrawable) background).setCornerRadius(4);
                }
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            int layoutId;
            // Index 0 inflates the large-thumbnail layout; every other view type uses the small
            // layout.
            if (viewType == 0) {
                layoutId = R.layout.item_view_big_thumbnail_box_80th_national_day;
            } else {
                layoutId = R.layout.item_view_small_thumbnail_box_activity_kh_cn_2;
            }
            view = inflater.inflate(layoutId, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return articlesAllBox.size();
        }

        /**
         * Because the view type equals the position, RecyclerView never reuses a holder from one
         * position at another, and each row is created once per position.
         */
        @Override
        public int getItemViewType(int position) {
            return position; // Vị trí 0 dùng layout ảnh lớn
        }

        @Override
        public void onBindViewHolder(final ItemViewHolder holder, int position) {
            try {
                boolean isNightMode = ConfigUtils.isNightMode(getContext());

                // Both runnables capture this article and position. The span builders call
                // openArticle or openComments depending on which part of the text is tapped.
                final Article article = articlesAllBox.get(position);
                if (article != null) {
                    Runnable openArticle = new Runnable() {
                        @Override
                        public void run() {
                            onClickItemView(category, article, articlesAllBox, position);
                        }
                    };
                    Runnable openComments = new Runnable() {
                        @Override
                        public void run() {
                            onClickItemView(category, article, articlesAllBox, position, true);
                        }
                    };

                    if (position == 0) {
                        // The first row's title is parsed as HTML and drawn at base size 20, with
                        // its lead at 17 carrying the clickable spans. Other rows carry the spans
                        // on the title at size 16.
                        holder.titleView.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
                        holder.titleView.setTextColor(Color.parseColor(isNightMode ? "#E0FFFFFF" : "#202020"));
                        TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
                        if (holder.leadView != null) {
                            holder.leadView.setText(article.getLeadSpanClickComment(getContext(), 10, openArticle, openComments, R.color.text_normal_2, R.color.text_night_dark));
                            // LinkMovementMethod is what routes touches to the ClickableSpans
                            // inside the text; without it the spans would not respond.
                            holder.leadView.setMovementMethod(LinkMovementMethod.getInstance());
                            TextUtils.setTextSize(holder.leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 17)));
                        }
                    } else {
                        holder.titleView.setText(article.getTitleSpanClickComment(getContext(), 10, openArticle, openComments));
                        holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.titleView.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#222222"));
                        TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    }

                    // Xử lý kích thước thumbnail
                    if (holder.thumbnailView != null) {
                        // Height is three fifths of the screen width minus px2dp(40). For example,
                        // a width of 1000 gives a height of 600.
                        double w = AppUtils.getScreenWidth() - AppUtils.px2dp(40);
                        holder.thumbnailView.getLayoutParams().height = (int) ((3 * w) / 5.0);
                    }

                    // Xử lý hình ảnh
                    if (holder.thumbnailView != null && article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {
                        RequestBuilder<Drawable> thumbnailRequest;
                        // GIF and other URLs load with the same options: an error placeholder, no
                        // memory cache, full disk cache, RGB_565 decoding, and a center crop
                        // followed by rounded corners of px2dp(4).
                        if (article.thumbnailUrl.endsWith("gif")) {
                            RequestOptions requestOptions = new RequestOptions()
                                    .error(R.drawable.img_article_dedault_thumb)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4)));

                            thumbnailRequest = Glide.with(getContext())
                                    .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext()))
                                    .apply(requestOptions);
                            thumbnailRequest.into(holder.thumbnailView);
                        } else {
                            RequestOptions requestOptions = new RequestOptions()
                                    .error(R.drawable.img_article_dedault_thumb)
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4)));

                            thumbnailRequest = Glide.with(getContext())
                                    .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext()))
                                    .apply(requestOptions);
                            thumbnailRequest.into(holder.thumbnailView);
                        }
                    } else {
                        // Without a thumbnail URL, the default image is set as the view's
                        // background rather than loaded through Glide.
                        holder.thumbnailView.setBackgroundResource(R.drawable.img_article_dedault_thumb);
                    }

                    if (holder.dot != null) {
                        // The bullet takes its colour from the icon.fill.accent.strong token, with
                        // the same '#' guard as refreshTheme, and only when its background is a
                        // GradientDrawable.
                        String dotColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "icon.fill.accent.strong.$value");
                        if (dotColor != null && dotColor.trim().length() > 0 && dotColor.contains("#")) {
                            Drawable background = holder.dot.getBackground();
                            if (background instanceof GradientDrawable) {
                                ((GradientDrawable) background).setColor(Color.parseColor(dotColor));
                            }
                        }
                    }

                    // Compact mode hides the thumbnail entirely, so the layout collapses around
                    // it.
                    if (!ConfigUtils.isCompactMode(getContext())) {
                        holder.thumbnailView.setVisibility(VISIBLE);
                    } else {
                        holder.thumbnailView.setVisibility(GONE);
                    }


                    // A tap anywhere in the row opens the article without scrolling to comments.
                    holder.viewContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onClickItemView(category, article, articlesAllBox, position);
                        }
                    });

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Replaces the held list's contents in place and rebinds. A null or empty list is ignored,
         * so the old rows stay on screen.
         */
        public void setChangeData(ArrayList<Article> articlesAllBox) {
            if (articlesAllBox != null && articlesAllBox.size() > 0) {
                this.articlesAllBox.clear();
                this.articlesAllBox.addAll(articlesAllBox);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Renders one text tab per subcategory. A tap bounces the tab and then opens its web page.
     */
    private class TabsAdapter extends RecyclerView.Adapter<TabsAdapter.TabViewHolder> {
        private ArrayList<Category> listSubCates;
        private OnTabClickListener listener;
        private int selectedPosition = 0;

        public TabsAdapter(ArrayList<Category> listSubCates, OnTabClickListener listener) {
            this.listSubCates = listSubCates;
            this.listener = listener;
        }

        class TabViewHolder extends RecyclerView.ViewHolder {
            private TextView tabView;

            /**
             * Tabs are plain TextViews built in code. Padding, token colour, text style, centring,
             * base size 13 and a fixed height of px2dp(32) are all set once, when the holder is
             * created.
             */
            public TabViewHolder(TextView itemView) {
                super(itemView);
                this.tabView = itemView;

                boolean isNightMode = ConfigUtils.isNightMode(itemView.getContext());
                tabView.setPadding(AppUtils.px2dp(8), AppUtils.px2dp(0), AppUtils.px2dp(8), AppUtils.px2dp(0));

                String textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isNightMode ? "ColorDarkTokens" : "ColorLightTokens", "text.regular-lighter.$value");
                if (textColor != null && textColor.trim().length() > 0 && textColor.contains("#")) {
                    tabView.setTextColor(Color.parseColor(textColor));
                }
                SystemDesignUtils.setStyleTextView(itemView.getContext(), tabView, "TextStylesTokens", "microcopy.label.regular.sm.$value");

                tabView.setGravity(Gravity.CENTER);
                TextUtils.setTextSize(tabView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 13)));

                tabView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, AppUtils.px2dp(32)));
            }

            public void bind(Category category, boolean isSelected) {
                tabView.setText(category.cateName);

                // getAdapterPosition is read at click time so the right category is used even
                // after the list has shifted. The click is ignored while the holder has no
                // position.
                tabView.setOnClickListener(view -> {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && listener != null) {
                        animateTabClickWithBounce(tabView, new Runnable() {
                            @Override
                            public void run() {
                                Category category = listSubCates.get(pos);
                                String url = "";
                                // The category's own link wins when it is longer than 10
                                // characters; otherwise getLinkFolder supplies one.
                                if (category.link != null && category.link.trim().length() > 10) {
                                    url = category.link;
                                } else {
                                    url = getLinkFolder(category);
                                }
                                // Applying the same length rule to the result means an unmapped
                                // category, whose link is the empty string, opens nothing.
                                if (url != null && url.trim().length() > 10) {
                                    ActivityWebView.show((Activity) view.getContext(), url);
                                }
                            }
                        });
                    }
                });
            }
        }

        /**
         * Maps six known subcategory ids to fixed section pages. Any other id returns the empty
         * string.
         */
        private String getLinkFolder(Category category) {
            String link = "";
            switch (category.categoryId) {
                case 1006400:
                    link = "https://news-site.example/thoi-su/80-nam-quoc-khanh/duong-den-doc-lap";
                    break;
                case 1006401:
                    link = "https://news-site.example/thoi-su/80-nam-quoc-khanh/hanh-trinh-80-nam";
                    break;
                case 1006402:
                    link = "https://news-site.example/thoi-su/80-nam-quoc-khanh/khat-vong-viet-nam";
                    break;
                case 1006403:
                    link = "https://news-site.example/thoi-su/80-nam-quoc-khanh/video";
                    break;
                case 1006404:
                    link = "https://news-site.example/thoi-su/80-nam-quoc-khanh/anh";
                    break;
                case 1006448:
                    link = "https://news-site.example/thoi-su/80-nam-quoc-khanh/dong-su-kien";
                    break;
                default:
                    break;
            }

            return link;
        }

        @Override
        public TabsAdapter.TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            return new TabViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(TabViewHolder holder, int position) {
            // Whether the tab is the selected one is computed from selectedPosition, which starts
            // at 0.
            holder.bind(listSubCates.get(position), position == selectedPosition);
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the shared listSubFolder, so changes to that list need
            // a notify call to show up.
            return listSubCates.size();
        }

        public void setSelectedPosition(int position) {
            int oldPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(oldPosition);
            notifyItemChanged(selectedPosition);
        }
    }

}
