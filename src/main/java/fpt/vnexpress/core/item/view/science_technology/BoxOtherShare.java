/*
 * Shows a vertical box of up to five related articles fetched from the article API, leaving out
 * any article in the list passed at construction and the article the box was built for. The
 * constructor inflates the layout, applies remote box config to the bottom line and margins, and
 * wires the "view more" row. The host then calls load, which either keeps the current articlesBox
 * or starts loadDataApi. That request filters the results and feeds loadData, which copies them
 * into articlesBox and passes them to setDataAdapter to create or refresh the inner adapter.
 * Tapping a row opens the article detail screen with the whole shown list attached.
 */
package fpt.vnexpress.core.item.view.science_technology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as an ItemListener row, so the host drives it through load each time the row is bound.
 */
public class BoxOtherShare extends FrameLayout implements ItemListener {
    /**
     * Articles whose ids are dropped from every fetched result; may be null, in which case only
     * the single article is checked.
     */
    private ArrayList<Article> listArticle;
    private LayoutInflater inflater;
    private FrameLayout container;
    private Context context;
    private LinearLayout view_box_suggesttions_answers;
    private TextView titleView, txtViewmore;
    private boolean isDetail;
    private View lineBottom, lineTop;
    private RecyclerView rcv_suggesttions_answers;
    private LinearLayout loading, loading_nm, view_rcv, view_more;
    /**
     * Article whose id is also dropped from fetched results; may be null.
     */
    private Article article;

    public BoxOtherShare(Context context, ArrayList<Article> listArticle, Article article, boolean isDetail) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout's children directly to this FrameLayout,
        // so the findViewById calls below resolve against it.
        inflater.inflate(R.layout.box_suggestions_answers, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle = listArticle;
        this.context = context;
        this.isDetail = isDetail;
        this.article = article;

        container = findViewById(R.id.container);
        view_box_suggesttions_answers = findViewById(R.id.view_box_suggesttions_answers);
        titleView = findViewById(R.id.title_box);
        txtViewmore = findViewById(R.id.txt_viewmore);
        lineBottom = findViewById(R.id.line_bottom);
        lineTop = findViewById(R.id.line_top);
        loading = findViewById(R.id.loading);
        loading_nm = findViewById(R.id.loading_nm);
        view_more = findViewById(R.id.view_more);
        view_rcv = findViewById(R.id.view_rcv);
        rcv_suggesttions_answers = findViewById(R.id.rcv_suggesttions_answers);

        rcv_suggesttions_answers.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Keeps up to ten off-screen rows bound, more than the five the first fetch can supply.
        rcv_suggesttions_answers.setItemViewCacheSize(10);

        // The bottom divider shows only when the remote box config enables bottom_line; missing or
        // unparsable-to-null config hides it.
        lineBottom.setVisibility(checkLineConfig("bottom_line") ? View.VISIBLE : View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Each margin is AppUtils.px2dp of 12 when the config flag is on, else of 0, so a box with
        // no matching config entry gets no margins.
        params.topMargin = AppUtils.px2dp(checkMarginConfig("top") ? 12 : 0);
        params.bottomMargin = AppUtils.px2dp(checkMarginConfig("bottom") ? 12 : 0);
        setLayoutParams(params);

        titleView.setText(Html.fromHtml("Chia sẻ khác", Html.FROM_HTML_MODE_LEGACY));
        txtViewmore.setText(Html.fromHtml("<u>Xem thêm</u>", Html.FROM_HTML_MODE_LEGACY));

        // Colors must be set here because load, the other caller, only runs once the host binds
        // the row.
        refreshTheme();

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Opening the share screen needs BaseActivity for the slide transition, so in any other
        // context the tap does nothing.
        view_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof BaseActivity) {
                    final BaseActivity activity = (BaseActivity) getContext();
                    Intent intent = new Intent(getContext(), ClassUtils.getMinisterShareActivity(getContext()));
                    getContext().startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                }
            }
        });
    }

    /**
     * Null until the first successful fetch reaches loadData; load uses null as the signal to
     * query the API.
     */
    private ArrayList<Article> articlesBox;
    AdapterBoxActivityKHCN adapterBoxActivityKHCN;
    /**
     * Upper bound on how many filtered articles loadDataApi keeps from one response.
     */
    private final int size_list = 5;

    /**
     * Reapplies background, text sizes and colors on every bind so a night-mode change shows up on
     * rebind, then fetches only if nothing was loaded yet.
     */
    @Override
    public void load(RecyclerView view, Object data) {
        boolean isDarkMode = ConfigUtils.isNightMode(getContext());
        setBackgroundResource(isDarkMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        setTextSize();
        refreshTheme();
        // A previous fetch already filled the list, so only the loading indicator needs clearing
        // and no new request is made.
        if (articlesBox != null) {
            LogUtils.error("DEMOSTIC", "articles != null 0");

            hideLoadding();
        } else {
            loadDataApi();
        }
    }

    /**
     * Copies the given articles into a fresh articlesBox while the adapter receives articlesAll
     * itself, so the adapter list and articlesBox are separate objects.
     */
    public void loadData(ArrayList<Article> articlesAll) {
        try {
            if (articlesAll != null && articlesAll.size() > 0) {
                if (articlesBox != null) {
                    articlesBox.clear();
                }
                articlesBox = new ArrayList<>();
                for (int i = 0; i < articlesAll.size(); i++) {
                    articlesBox.add(articlesAll.get(i));
                }

                Runnable loadDatabase = new Runnable() {
                    @Override
                    public void run() {

                    }
                };

                Runnable loadNet = new Runnable() {
                    @Override
                    public void run() {
                    }
                };

                setTextSize();
                setDataAdapter(articlesBox, articlesAll);
            } else {
                // A null or empty list hides the whole box; no code in this class makes it visible
                // again.
                setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every view is null-checked so the method can run from the constructor or later binds;
     * notifying the adapter makes onBindViewHolder recolor the row titles for the current mode.
     */
    public void refreshTheme() {
        try {
            boolean isDarkMode = ConfigUtils.isNightMode(getContext());

            if (lineBottom != null)
                lineBottom.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.line_nm : R.color.line));

            if (lineTop != null)
                lineTop.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.line_nm : R.color.line));

            if (titleView != null)
                titleView.setTextColor(Color.parseColor(isDarkMode ? "#E0FFFFFF" : "#202020"));

            if (txtViewmore != null)
                txtViewmore.setTextColor(Color.parseColor(isDarkMode ? "#B2FFFFFF" : "#5F5F5F"));

            if (adapterBoxActivityKHCN != null) {
                adapterBoxActivityKHCN.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the remote box config JSON on each call and returns the top_line or bottom_line flag
     * of the first entry typed box_domestic_science. It returns false when the config is null or
     * empty, when no entry matches, or when typeConfig is neither known key.
     */
    private boolean checkLineConfig(String typeConfig) {
        String configBox = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> boxHomeConfigs = null;
        if (configBox != null) {
            BoxHomeConfig[] boxHomeConfigs1 = AppUtils.GSON.fromJson(configBox, BoxHomeConfig[].class);
            boxHomeConfigs = new ArrayList<>();
            boxHomeConfigs.addAll(Arrays.asList(boxHomeConfigs1));
        }

        if (boxHomeConfigs != null && boxHomeConfigs.size() > 0) {
            for (int i = 0; i < boxHomeConfigs.size(); i++) {
                if (boxHomeConfigs.get(i).type.equals("box_domestic_science")) {
                    if (typeConfig.equals("top_line")) {
                        return boxHomeConfigs.get(i).top_line;
                    } else if (typeConfig.equals("bottom_line")) {
                        return boxHomeConfigs.get(i).bottom_line;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as checkLineConfig but reads the top or bottom margin flag of the
     * box_domestic_science entry, with the same false default.
     */
    private boolean checkMarginConfig(String typeConfig) {
        String configBox = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> boxHomeConfigs = null;
        if (configBox != null) {
            BoxHomeConfig[] boxHomeConfigs1 = AppUtils.GSON.fromJson(configBox, BoxHomeConfig[].class);
            boxHomeConfigs = new ArrayList<>();
            boxHomeConfigs.addAll(Arrays.asList(boxHomeConfigs1));
        }

        if (boxHomeConfigs != null && boxHomeConfigs.size() > 0) {
            for (int i = 0; i < boxHomeConfigs.size(); i++) {
                if (boxHomeConfigs.get(i).type.equals("box_domestic_science")) {
                    if (typeConfig.equals("bottom")) {
                        return boxHomeConfigs.get(i).bottom;
                    } else if (typeConfig.equals("top")) {
                        return boxHomeConfigs.get(i).top;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Gates a save action on login and casts the context to BaseActivity, so it needs that kind of
     * host.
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
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                        }

                    }
                };
            }
        };

        // When the user is logged in the action runs at once; otherwise the login dialog is shown
        // first.
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    // Registers a one-shot activity callback: the action runs only if the LOGIN
                    // request comes back with RESULT_OK, and the callback is cleared either way so
                    // later results are ignored.
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }
    }

    /**
     * Binds each article to a title-only row; it keeps a reference to the list it is given rather
     * than a copy.
     */
    class AdapterBoxActivityKHCN extends RecyclerView.Adapter<AdapterBoxActivityKHCN.ItemViewHolder> {
        private ArrayList<Article> articlesAllBox;

        public AdapterBoxActivityKHCN(ArrayList<Article> articlesAll) {
            this.articlesAllBox = articlesAll;
        }


        /**
         * Replaces the held list's contents in place and redraws all rows.
         */
        public void ChangedDataLoad(ArrayList<Article> articlesAll) {
            articlesAllBox.clear();
            articlesAllBox.addAll(articlesAll);
            notifyDataSetChanged();
        }

        /**
         * Returning the position as view type gives every row its own type, so RecyclerView never
         * rebinds a holder made for one position at another.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return articlesAllBox.size();
        }

        @Override
        public AdapterBoxActivityKHCN.ItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = inflater.inflate(R.layout.item_view_other_share_detail, parent, false);
            return new AdapterBoxActivityKHCN.ItemViewHolder(view);
        }

        /**
         * A null entry leaves the recycled row showing whatever it last had; any binding exception
         * is printed and the row stays as is.
         */
        @Override
        public void onBindViewHolder(ItemViewHolder holder, final int position) {
            try {
                boolean isDarkMode = ConfigUtils.isNightMode(getContext());
                final Article article = articlesAllBox.get(position);
                if (article != null) {
                    holder.titleView.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));

                    holder.titleView.setTextColor(Color.parseColor(isDarkMode ? "#CFFFFFFF" : "#404040"));
                    // The 18sp base is run through FontSizeUtils so titles follow the user's
                    // chosen font size.
                    TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));

                    holder.viewContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The whole list and this position go to the detail screen so it can
                            // page through the other articles.
                            onClickItemView(article, articlesAllBox, position);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds the title, icon and clickable container of one row; only title and container are
         * used when binding.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ImageView icon;
            private LinearLayout viewContainer;

            ItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                icon = itemView.findViewById(R.id.icon);
                viewContainer = itemView.findViewById(R.id.container_title);
            }
        }
    }

    /**
     * Shows exactly one of the two indicators, chosen by night mode, and hides the other.
     */
    private void showLoading() {
        if (ConfigUtils.isNightMode(getContext())) {
            loading_nm.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
        } else {
            loading.setVisibility(View.VISIBLE);
            loading_nm.setVisibility(View.GONE);
        }
    }

    /**
     * Each indicator is hidden 500 ms later, and only if it is visible at call time; an indicator
     * already gone is left untouched.
     */
    private void hideLoadding() {
        try {
            if (loading != null && loading.getVisibility() == VISIBLE) {
                loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                    }
                }, 500);
            }
            if (loading_nm != null && loading_nm.getVisibility() == VISIBLE) {
                loading_nm.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading_nm.setVisibility(View.GONE);
                    }
                }, 500);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Requests only while nothing is loaded: ten articles from offset 0 of the fixed category,
     * with the spinner shown during the call.
     */
    private void loadDataApi() {
        if (articlesBox == null || articlesBox.size() == 0) {
            showLoading();
            int categoryId = 1006197;
            ApiAdapter.getArticlesRule1(getContext(), categoryId, 10, 0, true, new Callback<Article[]>() {

                @Override
                public void onResponse(Article[] articles, String message) {
                    try {
                        // An empty or null response leaves the box unchanged; the loading
                        // indicator is hidden either way, and the next bind asks again.
                        if (articles != null && articles.length > 0) {
                            ArrayList<Article> articlesAll = new ArrayList<>();
                            for (int i = 0; i < articles.length; i++) {
                                // An article is a duplicate when its id matches any id in
                                // listArticle or the id of the box's own article.
                                boolean hasDup = false;
                                if (listArticle != null && listArticle.size() > 0) {
                                    for (int j = 0; j < listArticle.size(); j++) {
                                        if (articles[i].articleId == listArticle.get(j).articleId) {
                                            hasDup = true;
                                        }
                                    }
                                }

                                if (article != null) {
                                    if (articles[i].articleId == article.articleId) {
                                        hasDup = true;
                                    }
                                }

                                // Only the first five non-duplicate articles are kept; for
                                // example, with ten results where the second and fourth are
                                // duplicates, results one, three, five, six and seven are kept.
                                if (!hasDup && articlesAll.size() < size_list) {
                                    // Positions are renumbered 0 to 4 in kept order, ignoring
                                    // where each article sat in the response.
                                    articles[i].position = articlesAll.size();
                                    articlesAll.add(articles[i]);
                                }
                            }
                            loadData(articlesAll);
                        }
                        hideLoadding();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            hideLoadding();
        }
    }

    /**
     * Requests twenty more articles of the same category and appends the non-duplicates to
     * articlesBox, with no five-article cap here.
     */
    private void LoadMoreData() {
        int categoryId = 1006197;
        // The offset is one past the current count; with five articles shown the request starts at
        // offset 6. articlesBox must be non-null here or the call throws.
        ApiAdapter.getArticlesRule1(getContext(), categoryId, 20, articlesBox.size() + 1, true, new Callback<Article[]>() {

            @Override
            public void onResponse(Article[] articles, String message) {
                try {
                    if (articles != null && articles.length > 0) {
                        for (int i = 0; i < articles.length; i++) {
                            // Skip articles already shown in the list or the current article
                            boolean hasDup = false;
                            if (listArticle != null && listArticle.size() > 0) {
                                for (int j = 0; j < listArticle.size(); j++) {
                                    if (articles[i].articleId == listArticle.get(j).articleId) {
                                        hasDup = true;
                                    }
                                }
                            }

                            if (article != null) {
                                if (articles[i].articleId == article.articleId) {
                                    hasDup = true;
                                }
                            }

                            if (!hasDup) {
                                // Each appended article's position continues from the current list
                                // size, so numbering stays contiguous with the rows already shown.
                                articles[i].position = articlesBox.size();
                                articlesBox.add(articles[i]);
                            }
                        }
                        // The adapter holds its own list, so the grown articlesBox is copied into
                        // it before redrawing.
                        if (adapterBoxActivityKHCN != null) {
                            adapterBoxActivityKHCN.ChangedDataLoad(articlesBox);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plain row taps open the detail screen without scrolling to comments.
     */
    private void onClickItemView(Article article, ArrayList<Article> articles, int position) {
        onClickItemView(article, articles, position, false);
    }

    /**
     * Sends the tapped article, its position and tracking labels as extras, then starts the detail
     * screen for a result with the CodeUtils.ARTICLE request code; the Activity cast means a
     * non-Activity context ends in the caught exception.
     */
    private void onClickItemView(Article article, ArrayList<Article> articles, int position, boolean isComment) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("35_extra_source", "box_suggests_answers");
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + position);
            intent.putExtra("57_vn_source_detail", "Box-DeXuatVaTraLoi");
            intent.putExtra("56_scroll_to_comment", isComment);
            // The full list is attached as JSON only when it has entries, so an empty list sends
            // no 12_extra_data extra.
            if (articles != null && articles.size() > 0) {
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(articles.toArray()));
            }
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDataAdapter(ArrayList<Article> articlesBox, ArrayList<Article> articlesAll) {
        // The adapter is created once. Later calls hand it the new articlesAll and notify it.
        if (adapterBoxActivityKHCN != null) {
            adapterBoxActivityKHCN.articlesAllBox = articlesAll;
            adapterBoxActivityKHCN.notifyDataSetChanged();
        } else {
            // The adapter is first created only from a non-empty list; with an empty one the
            // RecyclerView keeps no adapter.
            if (articlesAll != null && articlesAll.size() > 0) {
                adapterBoxActivityKHCN = new AdapterBoxActivityKHCN(articlesAll);
                rcv_suggesttions_answers.setAdapter(adapterBoxActivityKHCN);
            }
        }

        // The spinner is cleared here only once an adapter exists and articlesBox has entries, so
        // an empty result leaves hiding to the caller.
        if (loading.getVisibility() == VISIBLE || loading_nm.getVisibility() == VISIBLE) {
            if (adapterBoxActivityKHCN != null && articlesBox != null && articlesBox.size() > 0) {
                hideLoadding();
            }
        }
    }

    /**
     * Base sizes of 20sp for the title and 15sp for the "view more" text are scaled through
     * FontSizeUtils to the user's font setting.
     */
    private void setTextSize() {
        if (titleView != null)
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
        if (txtViewmore != null)
            TextUtils.setTextSize(txtViewmore, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15)));
    }

    /**
     * Same path as loadData, so a null or empty list hides the box.
     */
    public void reloadData(ArrayList<Article> articlesAll) {
        loadData(articlesAll);
    }
}
