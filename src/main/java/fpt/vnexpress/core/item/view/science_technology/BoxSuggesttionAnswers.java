/*
 * Shows a vertical box of articles from category 1006209 and handles their loading, paging and
 * opening. When a host calls load, loadDataApi fetches 30 articles and drops any that are already
 * in the host list or equal to the current article. It puts unread articles before read ones and
 * passes the first three or six to loadData, which builds or refreshes the inner RecyclerView
 * adapter. The view-more control either opens a separate activity for that category or expands the
 * box in place. The first expansion shows every article already fetched, and later expansions
 * request the next page of 30. The fetched list, the shown list, the adapter and the page offset
 * are fields shared across these calls, and setLoadMore waits for the first page before it
 * expands.
 */
package fpt.vnexpress.core.item.view.science_technology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.jsoup.Jsoup;

public class BoxSuggesttionAnswers extends FrameLayout implements ItemListener {
    private FrameLayout container;
    private LinearLayout view_box_suggesttions_answers;
    private TextView titleView, txtViewmore;
    private View lineBottom;
    private View lineTop;
    private LinearLayout loading;
    private LinearLayout loading_nm;
    private LinearLayout view_more;
    /**
     * Every article kept from fetched pages, in display order; the first page fills it, later
     * pages append to it, and expanding the box shows all of it.
     */
    private ArrayList<Article> articles;
    private LayoutInflater inflater;
    private LinearLayout view_rcv;
    private RecyclerView rcv_suggesttions_answers;
    private AdapterBoxActivityKHCN adapterBoxActivityKHCN;
    private Context context;
    /**
     * Host list whose article ids are filtered out of the first page; may be null or empty, in
     * which case nothing is filtered on it.
     */
    private ArrayList<Article> listArticle;
    private boolean isFromList;
    private boolean loadMore;
    /**
     * True only when the box sits in a list for category id 1006196; it switches view-more to
     * opening an activity and caps the collapsed box at three rows.
     */
    private boolean isBoxOnScienceTechnology;
    private Category category;
    private boolean isDetail;
    private Article article;
    /**
     * Number of rows in the collapsed box, 3 or 6, set on each loadDataApi call; it stays 0 until
     * the first call.
     */
    private int size_list;
    /**
     * Copy of the rows currently shown; null until loadData receives a non-empty list, and load
     * and waitingForLoadMoreData use that null as "first page not ready yet".
     */
    private ArrayList<Article> articlesBox;
    /**
     * Offset of the last page answered by the API; the next page is requested at OFFSET + 30.
     */
    private int OFFSET = 0;

    /**
     * Inflates the layout into this frame and reads box styling from the dynamic config.
     * isFromList and isDetail choose the divider layout, and the view-more listener is wired here.
     * No data is fetched until load is called.
     */
    public BoxSuggesttionAnswers(Context context, ArrayList<Article> listArticle, Article article, Category category, boolean isFromList, boolean isDetail) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_suggestions_answers, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle = listArticle;
        this.context = context;
        this.isFromList = isFromList;
        this.isDetail = isDetail;
        this.article = article;
        this.category = category;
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
        // Rows stack vertically; the item view cache of 10 covers the six-row collapsed box
        // without rebinding.
        rcv_suggesttions_answers.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rcv_suggesttions_answers.setItemViewCacheSize(10);
        // Only the bottom line is driven by config; the top line is set by isFromList and isDetail
        // below.
        boolean bottom_line = checkLineConfig("bottom_line");
        lineBottom.setVisibility(bottom_line ? VISIBLE : GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        boolean top_margin = checkMarginConfig("top");
        boolean bottom_margin = checkMarginConfig("bottom");
        // Each margin is 12 or 0, passed through AppUtils.px2dp, depending on the config flags for
        // "top" and "bottom".
        layoutParams.topMargin = AppUtils.px2dp(top_margin ? 12 : 0);
        layoutParams.bottomMargin = AppUtils.px2dp(bottom_margin ? 12 : 0);
        setLayoutParams(layoutParams);
        txtViewmore.setText(Html.fromHtml("<u>Xem thêm</u>", Html.FROM_HTML_MODE_LEGACY));
        // Category id 1006196 only counts when the box is shown from a list; a null category gives
        // false.
        isBoxOnScienceTechnology = isFromList && (category != null) && category.categoryId == 1006196;
        if (isFromList) {
            lineTop.setVisibility(GONE);
            // The cast assumes lineBottom sits directly in a FrameLayout in
            // box_suggestions_answers; the null check covers a view with no params yet.
            FrameLayout.LayoutParams lineBottomParams = (FrameLayout.LayoutParams) lineBottom.getLayoutParams();
            if (lineBottomParams != null) {
                lineBottomParams.leftMargin = AppUtils.px2dp(0);
                lineBottomParams.rightMargin = AppUtils.px2dp(0);
            }
        } else {
            // With neither isFromList nor isDetail set, the lines keep their layout defaults.
            if (isDetail) {
                lineTop.setVisibility(VISIBLE);
                FrameLayout.LayoutParams lineBottomParams = (FrameLayout.LayoutParams) lineBottom.getLayoutParams();
                if (lineBottomParams != null) {
                    lineBottomParams.leftMargin = AppUtils.px2dp(20);
                    lineBottomParams.rightMargin = AppUtils.px2dp(20);
                }
            }
        }
        // Runs once here so the colours match the current night mode before the first load.
        refreshTheme();
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        view_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the science-technology list or on a detail page the button opens the full
                // category screen; anywhere else it expands this box in place.
                if (isBoxOnScienceTechnology || isDetail) {
                    if (getContext() instanceof BaseActivity) {
                        BaseActivity activity = (BaseActivity) getContext();
                        // The activity transition needs a BaseActivity context; with any other
                        // context the tap does nothing.
                        Intent intent = new Intent(getContext(), ClassUtils.getScienceTechnologyActivity(getContext()));
                        intent.putExtra("67_load_more", true);
                        // The opened screen gets category 1006209, the same id this box fetches
                        // from.
                        intent.putExtra("6_extra_category", Category.newCate(1006209, "Góp ý kiến tạo"));
                        getContext().startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } else {
                    loadMoreData();
                }
            }
        });
    }


    /**
     * Parses the box config JSON into BoxHomeConfig entries and returns the top_line or
     * bottom_line flag of the first entry whose type is "box_domestic_science". A null config, no
     * matching entry, or a key other than those two gives false.
     */
    private boolean checkLineConfig(String key) {
        String myJson = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> dataConfigs = new ArrayList<>();
        if (myJson != null) {
            // The config is parsed again on every call, so each constructor run parses it three
            // times.
            BoxHomeConfig[] cfgArray = AppUtils.GSON.fromJson(myJson, BoxHomeConfig[].class);
            dataConfigs.addAll(Arrays.asList(cfgArray));
        }

        if (dataConfigs != null && dataConfigs.size() > 0) {
            for (int i = 0; i < dataConfigs.size(); i++) {
                if (dataConfigs.get(i).type.equals("box_domestic_science")) {
                    if (key.equals("top_line")) {
                        return dataConfigs.get(i).top_line;
                    } else if (key.equals("bottom_line")) {
                        return dataConfigs.get(i).bottom_line;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as checkLineConfig, but returns the "top" or "bottom" margin flag of the first
     * "box_domestic_science" entry, or false.
     */
    private boolean checkMarginConfig(String key) {
        String myJson = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> dataConfigs = new ArrayList<>();
        if (myJson != null) {
            BoxHomeConfig[] cfgArray = AppUtils.GSON.fromJson(myJson, BoxHomeConfig[].class);
            dataConfigs.addAll(Arrays.asList(cfgArray));
        }

        if (dataConfigs != null && dataConfigs.size() > 0) {
            for (int i = 0; i < dataConfigs.size(); i++) {
                if (dataConfigs.get(i).type.equals("box_domestic_science")) {
                    if (key.equals("bottom")) {
                        return dataConfigs.get(i).bottom;
                    } else if (key.equals("top")) {
                        return dataConfigs.get(i).top;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Cuts the view's text to its first four laid-out lines and ends it with "...". It reads the
     * text when the posted block runs, so setText must come before this call, as onBindViewHolder
     * does.
     */
    private void getFirstFourLines(TextView textView) {
        try {
            // Posting defers the work until after layout, when getWidth usually holds the measured
            // width.
            textView.post(() -> {
                // Jsoup strips the HTML so line breaks are measured on the plain text the user
                // sees.
                String text = Jsoup.parse(textView.getText().toString()).text().toString();
                TextPaint textPaint = textView.getPaint();
                int width = textView.getWidth();
                // An unmeasured view falls back to the full screen width, which can give wider
                // lines than the view really has.
                if (width == 0) {
                    width = Resources.getSystem().getDisplayMetrics().widthPixels;
                }
                // The layout copies the view's paint, spacing and font padding so the line breaks
                // match what the TextView would draw.
                StaticLayout staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
                        .setIncludePad(textView.getIncludeFontPadding())
                        .build();
                StringBuilder result = new StringBuilder();
                int lineEnd = Math.min(4, staticLayout.getLineCount());
                for (int i = 0; i < lineEnd; i++) {
                    int lineStart = staticLayout.getLineStart(i);
                    int lineEndIndex = staticLayout.getLineEnd(i);
                    String line = text.substring(lineStart, lineEndIndex);
                    result.append(line);
                    // Lines are joined with "\n", but the result is passed through Html.fromHtml,
                    // which renders those breaks as plain whitespace.
                    if (i < lineEnd - 1) {
                        result.append("\n");
                    }
                }
                // When the result does not end in a newline, getSubStringText also drops its last
                // two words so the "..." fits inside the fourth line.
                textView.setText(Html.fromHtml((!result.toString().endsWith("\n") ? getSubStringText(result.toString()) : result.toString()) + "...", Html.FROM_HTML_MODE_LEGACY));
            });
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Trims the text and cuts off its last two space-separated words. For example, "a b c d" has
     * its last space at index 5 and the one before at index 3, so it returns "a b". Text with
     * fewer than two spaces gives "", and null or empty text comes back unchanged.
     */
    private String getSubStringText(String text) {
        try {
            if (text == null || text.isEmpty()) {
                return text;
            }
            text = text.trim();
            int lastIndexOfSpace = text.lastIndexOf(" ");
            if (lastIndexOfSpace == -1) {
                return "";
            }
            // Searching from one before the last space finds the space that comes before the final
            // word.
            lastIndexOfSpace = text.lastIndexOf(" ", lastIndexOfSpace - 1);
            if (lastIndexOfSpace == -1) {
                return "";
            } else {
                return text.substring(0, lastIndexOfSpace);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return text;
    }

    /**
     * Requires a BaseActivity context, because the cast happens before any check. When the user is
     * logged in, the action runs at once. Otherwise it shows the save-article login dialog.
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
                        boolean isSaved = SavedUtils.isSaved(getContext(), article.articleId);
                        if (isSaved) {
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                        }
                    }
                };
            }
        };
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
            return;
        }
        // Choosing login in the dialog registers a one-shot activity callback and then opens the
        // login screen. The action runs only for a LOGIN result with RESULT_OK.
        LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
            @Override
            public void run() {
                activity.setCallback(new BaseActivity.ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        // 2 is the login request
                        if (requestCode == CodeUtils.LOGIN) {
                            if (resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                        }
                        // The callback is cleared after any result, including other request codes,
                        // so it never fires twice.
                        activity.setCallback(null);
                    }
                });
                ActivityLogin.show(activity);
            }
        }, null);
    }

    /**
     * Hides whichever spinner is visible after 500 ms instead of at once; exceptions are swallowed
     * so a detached view does not crash the caller.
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
        } catch (
                Exception ignored) {
        }
    }

    /**
     * Used once the API returns a short page, so view-more stays hidden for the rest of this
     * view's life.
     */
    private void hideViewMore() {
        if (view_more != null) {
            view_more.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches a page of category 1006209 articles. offset 0 rebuilds the article list, and any
     * other offset appends to it. The spinner is shown only for a first load, not for load-more.
     */
    private void loadDataApi(int limit, int offset, boolean loadMore) {
        if (!loadMore) {
            showLoading();
        }
        // The collapsed size is set before the request so loadMoreData can compare against it once
        // the answer arrives.
        size_list = isBoxOnScienceTechnology ? 3 : 6;
        ApiAdapter.getArticlesRule1(getContext(), 1006209, limit, offset, true, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] articleArray, String version) {
                try {
                    // OFFSET moves to the requested offset even when the page comes back empty, so
                    // the next load-more asks for the page after that one.
                    OFFSET = offset;
                    if (articleArray != null && articleArray.length > 0) {
                        // A first page replaces the article list; the same list object is reused
                        // and cleared when it already exists.
                        if (offset == 0) {
                            ArrayList<Article> articlesChuaDoc = new ArrayList<>();
                            ArrayList<Article> articlesDaDoc = new ArrayList<>();
                            ArrayList<Article> articles = new ArrayList<>();
                            if (BoxSuggesttionAnswers.this.articles == null) {
                                BoxSuggesttionAnswers.this.articles = new ArrayList<>();
                            } else {
                                BoxSuggesttionAnswers.this.articles.clear();
                            }
                            // skip articles already in the host list or the current article; unread ones go first
                            for (int i = 0; i < articleArray.length; i++) {
                                // isMore marks an article to skip because it matches a host-list
                                // id or the article being read.
                                boolean isMore = false;
                                if (
                                        listArticle != null
                                                && listArticle.size() > 0) {
                                    for (int j = 0; j < listArticle.size(); j++) {
                                        if (articleArray[i].articleId == listArticle.get(j).articleId) {
                                            isMore = true;
                                        }
                                    }
                                }
                                if (article != null) {
                                    if (articleArray[i].articleId == article.articleId) {
                                        isMore = true;
                                    }
                                }
                                if (isMore == false) {
                                    Article article = articleArray[i];
                                    // The detail request finishes later and fills content into the
                                    // same Article object. The adapter is then told to rebind, so
                                    // rows bound before it answers pick up the lead.
                                    ApiAdapter.getArticleDetail(getContext(), articleArray[i].articleId, 1, false, new Callback<Article<Article>>() {
                                        @Override
                                        public void onResponse(Article<Article> arrayListArticle, String version) throws Exception {
                                            article.content = arrayListArticle.content;
                                            if (adapterBoxActivityKHCN != null) {
                                                adapterBoxActivityKHCN.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                    // Read state is checked when the page arrives, so an article
                                    // read later keeps its place until the next first-page load.
                                    if (ReadUtils.isRead(context, article.articleId)) {
                                        articlesDaDoc.add(article);
                                    } else {
                                        articlesChuaDoc.add(article);
                                    }
                                }
                            }
                            // Unread articles come first, then read ones, each group in API order;
                            // for example, 28 kept articles with 10 unread give unread at
                            // positions 0 to 9 and read at 10 to 27.
                            BoxSuggesttionAnswers.this.articles.addAll(articlesChuaDoc);
                            BoxSuggesttionAnswers.this.articles.addAll(articlesDaDoc);
                            // Positions are renumbered over the whole list, and only the first
                            // size_list articles, 3 or 6, go to the collapsed box.
                            for (int i = 0; i < BoxSuggesttionAnswers.this.articles.size(); i++) {
                                BoxSuggesttionAnswers.this.articles.get(i).position = i;
                                if (articles.size() < size_list) {
                                    articles.add(BoxSuggesttionAnswers.this.articles.get(i));
                                }
                            }
                            // If every article was filtered out, loadData receives an empty list
                            // and hides the whole box.
                            loadData(articles);
                        } else {
                            // Later pages are appended as they come, with no host-list filtering
                            // and no unread-first ordering.
                            for (int i = 0; i < articleArray.length; i++) {
                                Article article = articleArray[i];
                                // Each appended article takes the current list size as its
                                // position, so positions continue after the first page.
                                article.position = BoxSuggesttionAnswers.this.articles.size();
                                ApiAdapter.getArticleDetail(getContext(), articleArray[i].articleId, 1, false, new Callback<Article<Article>>() {
                                    @Override
                                    public void onResponse(Article<Article> arrayListArticle, String version) throws Exception {
                                        // Fills in content on the shared Article object; unlike
                                        // the first-page callback, this one does not notify the
                                        // adapter.
                                        article.content = arrayListArticle.content;
                                    }
                                });
                                BoxSuggesttionAnswers.this.articles.add(articleArray[i]);
                            }
                            // The adapter receives the whole article list after 500 ms rather than
                            // at once.
                            view_more.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapterBoxActivityKHCN != null) {
                                        adapterBoxActivityKHCN.ChangedDataLoad(articles);
                                    }

                                }
                            }, 500);
                            // A page of fewer than 30 means the category has no more articles, so
                            // view-more is hidden.
                            if (articleArray != null && articleArray.length < 30) {
                                hideViewMore();
                            }

                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // Runs after both branches and after a caught exception, so the spinner is hidden
                // even when the page was empty.
                hideLoadding();
            }
        });
    }

    /**
     * The first expansion, while the box shows at most size_list rows, swaps in every article
     * already fetched without a network call. Each later expansion requests the next 30 at OFFSET
     * + 30. For example, after the first page OFFSET is 0, so the second tap asks for offset 30
     * and the third for offset 60.
     */
    private void loadMoreData() {
        if (articlesBox != null && articlesBox.size() <= size_list) {
            articlesBox.clear();
            articlesBox.addAll(articles);
            if (adapterBoxActivityKHCN != null) {
                adapterBoxActivityKHCN.ChangedDataLoad(articles);
            }
        } else {
            // With articlesBox still null this branch also runs, so a tap before the first page
            // arrives requests offset 30.
            loadDataApi(30, OFFSET + 30, true);
        }
    }

    /**
     * Opens the detail screen for a row without scrolling to comments.
     */
    private void onClickItemView(Article article, ArrayList<Article> articles, int position) {
        onClickItemView(article, articles, position, false);
    }

    /**
     * Starts the article detail screen for a result with CodeUtils.ARTICLE. The context must be an
     * Activity; a wrong context or a failed JSON step is caught and logged. The article goes as
     * JSON along with its row position and source tags.
     */
    private void onClickItemView(Article article, ArrayList<Article> articles, int position, boolean scrollToComment) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("35_extra_source", "box_suggests_answers");
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + position);
            intent.putExtra("57_vn_source_detail", "Box-DeXuatVaTraLoi");
            intent.putExtra("56_scroll_to_comment", scrollToComment);
            // The whole row list is attached only when it has items, so the detail screen can page
            // through neighbours.
            if (articles != null && articles.size() > 0) {
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(articles.toArray()));
            }

            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The adapter is created once, over articlesAll, and only if that list has items. Later calls
     * hand it the new articlesAll, if that has items, and notify it.
     */
    private void setDataAdapter(ArrayList<Article> articles, ArrayList<Article> articlesAll) {
        if (adapterBoxActivityKHCN != null) {
            if (articlesAll != null && articlesAll.size() > 0) {
                adapterBoxActivityKHCN.articlesAllBox = articlesAll;
            }
            adapterBoxActivityKHCN.notifyDataSetChanged();
        } else {
            if (articlesAll != null && articlesAll.size() > 0) {
                adapterBoxActivityKHCN = new BoxSuggesttionAnswers.AdapterBoxActivityKHCN(articlesAll);
                rcv_suggesttions_answers.setAdapter(adapterBoxActivityKHCN);
            }
        }
        // The spinner is hidden here only after an adapter exists and there are rows to show;
        // otherwise loadDataApi hides it.
        if (loading.getVisibility() == VISIBLE || loading_nm.getVisibility() == VISIBLE) {
            if (adapterBoxActivityKHCN != null && articles != null && articles.size() > 0) {
                hideLoadding();
            }
        }
    }

    /**
     * Called by the host each time the item is bound. It reapplies the background, text sizes and
     * colours, and fetches the first page only while articlesBox is null. After an empty or fully
     * filtered first page, articlesBox stays null, so the next load fetches again.
     */
    @Override
    public void load(RecyclerView recyclerView, Object item) {
        setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        setTextSize();
        refreshTheme();
        if (articlesBox != null) {
            hideLoadding();
        } else {
            loadDataApi(30, 0, false);
        }
    }

    private void setTextSize() {
        if (titleView != null) {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
        }
        if (txtViewmore != null) {
            TextUtils.setTextSize(txtViewmore, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15)));
        }
    }

    private void showLoading() {
        if (ConfigUtils.isNightMode(getContext())) {
            loading_nm.setVisibility(VISIBLE);
            loading.setVisibility(GONE);
        } else {
            loading.setVisibility(VISIBLE);
            loading_nm.setVisibility(GONE);
        }
    }

    /**
     * Shows articlesData in the box; a null or empty list hides the whole view. The adapter is
     * handed articlesData itself, while articlesBox holds a separate copy that loadMoreData
     * compares against size_list.
     */
    public void loadData(ArrayList<Article> articlesData) {

        try {
            if (articlesData != null && articlesData.size() > 0) {
                if (articlesBox != null) {
                    articlesBox.clear();
                }
                // A fresh copy is made each time, so later changes to articlesData do not change
                // articlesBox.
                articlesBox = new ArrayList<>();
                for (int i = 0; i < articlesData.size(); i++) {
                    articlesBox.add(articlesData.get(i));
                }
                Runnable delayHideIfEmptyData = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                Runnable loadFakeData = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                setTextSize();
                // After the first call the adapter works on articlesData itself, so
                // ChangedDataLoad later clears and refills that caller-owned list.
                setDataAdapter(articlesBox, articlesData);
            } else {
                // Once hidden, only an outside call to setVisibility shows the box again; a later
                // loadData does not.
                setVisibility(GONE);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reapplies night or day colours to the lines, title and view-more text, and notifies the
     * adapter so rows recolour on rebind; errors are logged, not thrown.
     */
    public void refreshTheme() {
        try {
            boolean isDarkMode = ConfigUtils.isNightMode(getContext());
            if (lineBottom != null) {
                lineBottom.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.line_nm : R.color.line));
            }
            if (lineTop != null) {
                lineTop.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.line_nm : R.color.line));
            }
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isDarkMode ? "#E0FFFFFF" : "#202020"));
            }
            if (txtViewmore != null) {
                txtViewmore.setTextColor(Color.parseColor(isDarkMode ? "#B2FFFFFF" : "#5F5F5F"));
            }
            if (adapterBoxActivityKHCN != null) {
                adapterBoxActivityKHCN.notifyDataSetChanged();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Replaces the shown rows with articles; an empty list hides the box just like loadData.
     */
    public void reloadData(ArrayList<Article> articles) {
        loadData(articles);
    }

    /**
     * Adapter over the list passed to its constructor, or a later list assigned to articlesAllBox
     * by setDataAdapter; it does not copy that list.
     */
    class AdapterBoxActivityKHCN extends RecyclerView.Adapter<AdapterBoxActivityKHCN.ItemViewHolder> {

        private ArrayList<Article> articlesAllBox;

        public AdapterBoxActivityKHCN(ArrayList<Article> articlesAll) {
            this.articlesAllBox = articlesAll;
        }

        /**
         * Empties the adapter's current list in place and refills it from articlesAll; for
         * example, after the first expansion it goes from 6 rows to all 28 fetched articles.
         */
        public void ChangedDataLoad(ArrayList<Article> articlesAll) {
            articlesAllBox.clear();
            articlesAllBox.addAll(articlesAll);
            notifyDataSetChanged();
        }

        /**
         * Returning the position makes every row its own view type, so a row's holder is never
         * reused at another position.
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
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Rows are inflated with the box's inflater and not attached, as RecyclerView
            // requires.
            View view = inflater.inflate(R.layout.item_box_suggesttion_answers, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            // load du lieu len item
            try {
                boolean isDarkMode = ConfigUtils.isNightMode(getContext());
                // A null entry leaves the holder as it was last bound.
                Article article = articlesAllBox.get(position);
                if (article == null) {
                    return;
                }
                {
                    holder.titleView.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
                    // Content is null until the detail request answers, so the lead starts empty
                    // and fills in once that callback notifies the adapter.
                    holder.leadView.setText(Html.fromHtml((article.content == null ? "" : article.content), Html.FROM_HTML_MODE_LEGACY));
                    holder.author.setText(Html.fromHtml((article.shortLead == null ? "" : article.shortLead)));
                    // Must follow the setText above, because the posted trimming reads the lead's
                    // text when it runs.
                    getFirstFourLines(holder.leadView);

                    holder.titleView.setTextColor(Color.parseColor(isDarkMode ? "#E0FFFFFF" : "#202020"));
                    TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
                    holder.leadView.setTextColor(Color.parseColor(isDarkMode ? "#CFFFFFFF" : "#404040"));
                    TextUtils.setTextSize(holder.leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    holder.author.setTextColor(Color.parseColor(isDarkMode ? "#B3FFFFFF" : "#7F7F7F"));
                    TextUtils.setTextSize(holder.author, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    // The container's background drawable is tinted in place, so it must exist in
                    // item_box_suggesttion_answers.
                    holder.viewContainer.getBackground().setColorFilter(Color.parseColor(isDarkMode ? "#20242A" : "#FAFAFA"), PorterDuff.Mode.SRC_IN);

                    holder.viewContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the adapter's whole list, so the detail screen gets every row
                            // shown, not just this one.
                            onClickItemView(article, articlesAllBox, position);
                        }
                    });
                    if (holder.line != null) {
                        holder.line.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.line_nm : R.color.line));
                    }

                    // The divider under the last row is hidden so the box's own bottom line is not
                    // doubled.
                    if (position == articlesAllBox.size() - 1) {
                        holder.line.setVisibility(View.GONE);
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        /**
         * Holds the row views looked up once per inflated row.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView leadView;
            private TextView author;
            private LinearLayout viewContainer;
            private View line;

            ItemViewHolder(View view) {
                super(view);
                // anh xa , khoi tao bien
                titleView = view.findViewById(R.id.title);
                leadView = view.findViewById(R.id.lead);
                author = view.findViewById(R.id.author);
                viewContainer = view.findViewById(R.id.container);
                line = view.findViewById(R.id.line);
            }
        }

    }

    /**
     * Stores the flag and expands the box as soon as the first page has been shown.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
        waitingForLoadMoreData();
    }

    /**
     * Polls every second until articlesBox is set by loadData, then runs one expansion. If the
     * first page never yields rows, the polling keeps going while the view lives.
     */
    private void waitingForLoadMoreData() {
        if (articlesBox != null) {
            loadMoreData();
        } else {
            // view_more only supplies the handler; the retry runs whether or not that button is
            // visible.
            view_more.postDelayed(new Runnable() {
                @Override
                public void run() {
                    waitingForLoadMoreData();
                }
            }, 1000);
        }
    }
}
