/*
 * Builds the recommendation box shown under an article: a heading followed by five pre-built
 * article cells, filled from a list of recommended articles. The constructor resolves the box's
 * top-level category and sub-category and builds the cells. It then either copies the article's
 * embedded recommendations or fetches them in two chained API calls; both paths end in refresh,
 * which binds list entry i to cell i and hides the cells past the list's end. Category id 1003450
 * switches both cell construction and binding to the perspective template. Bookmark gestures flow
 * from bindSaveActions through checkBookMarkArtilceForU into BookmarkTask.
 */
package app.article.box;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.detail.ArticleDetailHost;
import app.article5.ViewIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.RippleBackground;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleTracking;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.SpecialCategory;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Implements Refreshable. refresh re-applies fonts, colors and data to the existing cells instead
 * of rebuilding them, so it can run any number of times.
 */
public class RecommendBox extends LinearLayout implements Refreshable {
    /**
     * Shared 20-unit spacing, converted with AppUtils.px2dp. It is used for the top line's top and
     * side margins, the heading's left and bottom margins, and the perspective divider's side
     * margins.
     */
    private final int margin = AppUtils.px2dp(20);
    /**
     * Top-level category resolved once for the host article. It is package-visible so BookmarkTask
     * can pass it when saving, and it decides the cell template, the API request and the category
     * sent when an item is opened.
     */
    final Category category;
    /**
     * compactMode is read only in the constructor, so it always matches the cells getItemView
     * built, which lack a thumbnail in compact mode. isEcoArticle is only ever set to true, by any
     * resolveCategory call, including the per-item calls in refresh.
     */
    private boolean nightMode, compactMode, showTitle, isEcoArticle = false;
    private TextView titleView;
    private View underlineView;
    /**
     * Nearest sub-category of the host article, or null. When it is null, the recommendation API
     * receives an empty string in its place.
     */
    private Category subCategory;
    private ArticleDetailHost host;
    private LinearLayout itemContainer;
    private Article article;
    /**
     * Untyped list whose elements refresh casts to Article. It holds at most five entries when
     * filled from the API, and all embedded recommendations otherwise.
     */
    private ArrayList recommendList;

    private ImageView liveIcon;

    /**
     * Builds one standard cell. A padded frame holds a horizontal item whose vertical content
     * stacks a row above a BottomCellView. The row holds the title over a live-indicator overlay,
     * plus a 90 by 90 thumbnail unless compact. Views carry ViewIds so refresh can find them. This
     * template creates no ITEM_LEAD view, so refresh gets null for the lead here.
     */
    private View getItemView() {
        final int padding = AppUtils.px2dp(8);
        FrameLayout itemContainer = new FrameLayout(getContext());
        itemContainer.setBackgroundResource(R.drawable.bg_cell_light);
        itemContainer.setPadding(AppUtils.px2dp(20), AppUtils.px2dp(0), AppUtils.px2dp(20), AppUtils.px2dp(0));
        LinearLayout item = new LinearLayout(getContext());
        item.setId(ViewIds.ITEM_CONTENT);
        item.setOrientation(HORIZONTAL);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);

        ExViewText title = new ExViewText(getContext());
        title.setId(ViewIds.ITEM_TITLE);
        title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (compactMode)
            layoutParams.topMargin = AppUtils.px2dp(0);

        FrameLayout frameLayout = new FrameLayout(getContext());
        // The live layout is inflated without a parent and stacked in the same frame as the title.
        // refresh hides any view_ripple_container it finds in the cell on every bind.
        View liveView = LayoutInflater.from(getContext()).inflate(R.layout.icon_live_animation, null);
        liveIcon = new ImageView(getContext());
        liveIcon.setId(ViewIds.LIVE_ICON);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AppUtils.px2dp(20), AppUtils.px2dp(20));
        params.setMargins(AppUtils.px2dp(16), AppUtils.px2dp(26), 0, 0);
        liveIcon.setLayoutParams(params);
        frameLayout.addView(liveIcon);
        if (liveView != null) {
            RippleBackground animIconLive = liveView.findViewById(R.id.ripple_live);
            TextView tvTextLive = liveView.findViewById(R.id.text_live);
            if (tvTextLive != null)
                MerriweatherFontUtils.validateFonts(tvTextLive);
            frameLayout.addView(liveView);
        }
        frameLayout.addView(title, layoutParams);
        // Weight 1 lets the title frame take whatever row width the fixed-size thumbnail leaves.
        row.addView(frameLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // refresh relies on this: its compact branch null-checks the thumbnail, while the other
        // branches, reached only when not compact, use it directly.
        if (!compactMode) {
            ThumbnailView thumbnail = new ThumbnailView(getContext());
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setBackgroundResource(nightMode ? R.drawable.background_image_nm : R.drawable.background_image);
            thumbnail.setId(ViewIds.THUMBNAIL);
            LinearLayout.LayoutParams thumbnailParams = new LayoutParams(AppUtils.px2dp(90), AppUtils.px2dp(90));
            thumbnailParams.leftMargin = AppUtils.px2dp(16);
            thumbnailParams.topMargin = AppUtils.px2dp(16);
            thumbnailParams.bottomMargin = AppUtils.px2dp(0);
            row.addView(thumbnail, thumbnailParams);
        }
        BottomCellView bottom = new BottomCellView(getContext());
        bottom.setId(R.id.bottom);

        LinearLayout.LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.bottomMargin = AppUtils.px2dp(16);
        bottomParams.topMargin = AppUtils.px2dp(12);
        bottomParams.leftMargin = AppUtils.px2dp(8);
        content.addView(row);
        content.addView(bottom, bottomParams);
        item.addView(content);
        itemContainer.addView(item);
        // The divider goes straight into the outer frame, not the content column. refresh recolors
        // it for night mode and hides it on the first cell.
        View divider = new View(getContext());
        divider.setId(ViewIds.DIVIDER);
        divider.setForegroundGravity(Gravity.BOTTOM);
        divider.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
        LinearLayout.LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        dividerParams.gravity = Gravity.BOTTOM;
        itemContainer.addView(divider, dividerParams);
        // Applies Arial across the whole cell at build time. refresh later switches the title to
        // Merriweather and bold.
        ArialFontUtils.validateFonts(itemContainer);
        return itemContainer;
    }

    /**
     * Builds the cell used when the box's category is 1003450. It stacks a top divider, a
     * full-width title, a row with a weighted lead and a 72 by 72 thumbnail, a category label with
     * R.id.category, and the BottomCellView. Unlike getItemView it always creates a lead and a
     * thumbnail, so refresh fills the lead and the category label only in these cells.
     */
    private View getItemViewPerspective() {
        final int padding = AppUtils.px2dp(8);
        FrameLayout itemContainer = new FrameLayout(getContext());
        itemContainer.setBackgroundResource(R.drawable.bg_cell_light);
        itemContainer.setPadding(0, 0, 0, 0);

        View divider = new View(getContext());
        divider.setId(ViewIds.DIVIDER);
        divider.setBackgroundColor(Color.parseColor(nightMode ? "#454545" : "#E4E4E4"));
        LinearLayout.LayoutParams dividerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        dividerParams.leftMargin = dividerParams.rightMargin = margin;
        itemContainer.addView(divider, dividerParams);

        LinearLayout item = new LinearLayout(getContext());
        item.setId(R.id.article);
        item.setOrientation(VERTICAL);

        ExViewText title = new ExViewText(getContext());
        title.setId(ViewIds.ITEM_TITLE);
        // The title size is the 24sp base passed through FontSizeUtils.getBaseSize2. refresh
        // recomputes the same value on each bind, so the current font-size setting applies.
        int fontSize = (int) FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24f));
        TextUtils.setTextSize(title, fontSize);
        title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = titleParams.rightMargin = AppUtils.px2dp(16);
        item.addView(title, titleParams);

        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);

        ExViewText lead = new ExViewText(getContext());
        lead.setId(ViewIds.ITEM_LEAD);
        lead.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1);
        fontSize = (int) FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f));
        TextUtils.setTextSize(lead, fontSize);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 makes the lead fill the row space left beside the fixed 72-unit thumbnail.
        layoutParams.weight = 1;
        layoutParams.leftMargin = AppUtils.px2dp(16);
        layoutParams.rightMargin = AppUtils.px2dp(12);
        layoutParams.topMargin = AppUtils.px2dp(12);
        layoutParams.bottomMargin = AppUtils.px2dp(12);
        row.addView(lead, layoutParams);

        ThumbnailView thumbnail = new ThumbnailView(getContext());
        thumbnail.setId(ViewIds.THUMBNAIL);
        LinearLayout.LayoutParams thumbnailParams = new LayoutParams(AppUtils.px2dp(72), AppUtils.px2dp(72));
        thumbnailParams.rightMargin = AppUtils.px2dp(16);
        thumbnailParams.bottomMargin = AppUtils.px2dp(12);
        thumbnailParams.topMargin = AppUtils.px2dp(20);
        row.addView(thumbnail, thumbnailParams);
        item.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ExViewText category = new ExViewText(getContext());
        category.setId(R.id.category);
        category.setTextColor(Color.parseColor("#9F9F9F"));
        TextUtils.setTextSize(category, R.dimen.text_size_7pt);
        LayoutParams categoryParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryParams.leftMargin = AppUtils.px2dp(16);
        categoryParams.bottomMargin = AppUtils.px2dp(8);
        item.addView(category, categoryParams);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.rightMargin = bottomParams.leftMargin = bottomParams.bottomMargin = AppUtils.px2dp(16);
        BottomCellView bottom = new BottomCellView(getContext());
        bottom.setId(R.id.bottom);
        item.addView(bottom, bottomParams);

        itemContainer.addView(item);
        return itemContainer;
    }

    /**
     * Builds the whole box synchronously and starts loading its data. host supplies the activity
     * used as context and for launching screens; article supplies the categories and any embedded
     * recommendations. Night and compact mode are read from the detail activity here.
     */
    public RecommendBox(ArticleDetailHost host, boolean showTitle, Article article) {
        super(host.getActivity());
        setId(ViewIds.ROOT);
        this.host = host;
        this.article = article;

        ActivityArticleDetail activity = host.getDetailActivity();
        nightMode = ConfigUtils.isNightMode(activity);
        compactMode = ConfigUtils.isCompactMode(activity);
        this.showTitle = showTitle;

        {
            setOrientation(VERTICAL);
            setMinimumWidth((int) AppUtils.getScreenWidth());
            // This background only lasts until the first refresh, which ends by calling
            // applyBackground.
            setBackgroundColor(nightMode ? VnExpress.DARK_COLOR : Color.WHITE);
        }
        {
            // A one-unit line separating the box from the content above it, inset by margin on the
            // top and both sides.
            View v = new View(activity);
            v.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
            params.topMargin = margin;
            params.rightMargin = margin;
            params.leftMargin = margin;
            addView(v, params);
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = margin;
        params.leftMargin = margin;

        // category must be resolved before rebuildItems runs below, because the cell template is
        // chosen from its id.
        category = resolveCategory(article);
        // A sub-category is only searched for when the original category is not itself top-level.
        // Otherwise subCategory stays null and the API gets an empty string.
        if (!Category.isTopLevel(getContext(), article.originalCate)) {
            subCategory = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
            // Scans the parent ids backward and stops at the first whose top-level id equals the
            // resolved category. With ids a, b, c it tries c, then b, then a. If none matches,
            // subCategory keeps the lookup of a, which may be non-null and belong to another
            // top-level category. A null category never matches, so that case also ends on a.
            if (subCategory == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                // starts from the last one looking for nearest sub-category
                for (int i = article.list_Cates_parent.length - 1; i >= 0; --i) {
                    subCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                    if (subCategory != null && category != null && Category.getTopLevelId(getContext(), subCategory.categoryId) == category.categoryId)
                        break;
                }
            }

            // The second parent list is consulted only when the first search left subCategory
            // null. It uses the same backward scan and gives the same no-match result.
            if (subCategory == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                // starts from the last one looking for nearest sub-category
                for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; --i) {
                    subCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                    if (subCategory != null && category != null && Category.getTopLevelId(getContext(), subCategory.categoryId) == category.categoryId)
                        break;
                }
            }
        }
        titleView = new ExViewText(activity);
        titleView.setId(ViewIds.TITLE);
        titleView.setTextColor(getContext().getColor(nightMode ? R.color.primary_new_nm : R.color.primary_new));

        // The heading text is HTML rendered underlined and bold through Html.fromHtml. refresh
        // later sets its font, size and color.
        String titleStr = "<u><b>Dành cho bạn</b></u>";
        titleView.setText(Html.fromHtml(titleStr));
        underlineView = new View(activity);

        LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
         LinearLayout paddingV = new LinearLayout(getContext());
        paddingV.setOrientation(VERTICAL);

        paddingV.addView(titleView, titleParams);
        paddingV.addView(underlineView,paramsV);
        addView(paddingV, params);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        titleView.setPadding(0, AppUtils.px2dp(24), 0, 0);

        this.itemContainer = new LinearLayout(activity);
        itemContainer.setOrientation(VERTICAL);
        itemContainer.setPadding(0, 0, 0, 0);

        // Always builds five cells before any data exists. refresh hides the cells that have no
        // entry to show.
        rebuildItems();

        addView(itemContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Embedded recommendations take priority. Only when the article brings none is
        // loadRelatedArticles called, and its result arrives later through callbacks.
        if (article.recommendArticles == null || article.recommendArticles.length <= 0) {
            // no recommended articles in the article, load them from the api
            loadRelatedArticles();
        } else {
            // show the recommended articles that came with the article
            try {
                if (this.recommendList != null)
                    this.recommendList.clear();
                this.recommendList = new ArrayList();
                // Every embedded entry is copied with no cap. Only the first five are ever shown,
                // since refresh walks the five cells, not the list.
                for (int i = 0; i < article.recommendArticles.length; i++) {
                    this.recommendList.add(article.recommendArticles[i]);
                }
                if (this.recommendList != null && this.recommendList.size() > 0)
                    refresh();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Finds the top-level category used to label and route an article. It tries, in order, the ECO
     * special category, the article's own or original category mapped to its top-level id, the
     * site id, and the first parent id. Each later step runs only when the previous one left null
     * or one of the ids checked for. Called for the host article and for every bound item; the ECO
     * branch sets isEcoArticle as a side effect.
     */
    private Category resolveCategory(Article article) {
        Category category = SpecialCategory.getOriginalCateECO(getContext(), article);
        if (category != null) {
            isEcoArticle = true;
            return category;
        }
        category = article.category;
        int id = category != null ? category.categoryId : article.originalCate;
        int topId = Category.getTopLevelId(getContext(), id);
        // The category is replaced by the top-level lookup when it is missing, not itself
        // top-level, or has an id at or below 1000000. For example, category 42 whose top-level id
        // is 7 becomes category 7.
        if (category == null || category.categoryId != topId || category.categoryId <= 1000000) {
            category = Category.getCategory(getContext(), topId);
        }
        // The site id is used only when it differs from 1000000 and the category is still null or
        // has id 1000000.
        if (category == null || category.categoryId == 1000000) {
            // site Id in encoded Category
            if (article.siteId != 1000000)
                category = Category.getCategory(getContext(), article.siteId);
        }

        // The last resort takes the first parent id. When both parent arrays are non-empty, the
        // _ps array wins because it is assigned second, so [5] and [7] give 7. A cateId of 0, from
        // both arrays being null or empty, leaves category unchanged, possibly null.
        if (category == null || category.categoryId == 1000000 || category.categoryId == 1004492) {
            int cateId = 0;
            if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0)
                cateId = article.list_Cates_parent[0];
            if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0)
                cateId = article.list_Cates_parent_ps[0];
            if (cateId != 0)
                category = Category.getCategory(getContext(), cateId);
        }
        return category;
    }

    /**
     * Attaches one save toggle to the bookmark icon's click and long click and to the whole cell's
     * long click. Each handler ignores article id -1 and non-BaseActivity contexts. A saved
     * article goes straight to the toggle task; an unsaved one first gets SavedUtils' save dialog,
     * with the task passed along. It is called on every refresh, so the listeners are replaced and
     * capture the article bound at that time.
     */
    private void bindSaveActions(BottomCellView bottom, View finalItem, Article article) {
        try {
            final Runnable task = new Runnable() {
                @Override
                public void run() {

                    checkBookMarkArtilceForU(bottom, article);
                }
            };
            bottom.getIvMark().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // toggle tin đã lưu
                    if (article.articleId == -1)
                        return;
                    if (getContext() != null && getContext() instanceof BaseActivity) {
                        final boolean saved;
                        saved = SavedUtils.isSaved(getContext(), article.articleId);
                        if (saved) {
                            task.run();
                        } else {
                            SavedUtils.showDialogSave(getContext(), bottom, article, finalItem, task);
                        }
                    }
                }
            });
            // Returning true consumes the long press, so the view's click handling does not also
            // fire.
            bottom.getIvMark().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (article.articleId == -1)
                        return true;
                    if (getContext() != null && getContext() instanceof BaseActivity) {
                        final boolean saved;
                        saved = SavedUtils.isSaved(getContext(), article.articleId);
                        if (saved) {
                            task.run();
                        } else {
                            SavedUtils.showDialogSave(getContext(), bottom, article, finalItem, task);
                        }
                    }
                    return true;
                }
            });
            // The whole cell gets the same toggle on long press; its plain click, set in refresh,
            // opens the article instead.
            finalItem.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // long click vào item
                    if (article.articleId == -1)
                        return true;
                    if (getContext() != null && getContext() instanceof BaseActivity) {
                        final boolean saved;
                        saved = SavedUtils.isSaved(getContext(), article.articleId);
                        if (saved) {
                            task.run();
                        } else {
                            SavedUtils.showDialogSave(getContext(), bottom, article, finalItem, task);
                        }
                    }
                    return true;
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs a BookmarkTask at once when the user is logged in. Otherwise it shows the save-article
     * login prompt, whose action installs a one-shot activity callback and opens the login screen.
     * The task then runs only after a successful login result.
     */
    private void checkBookMarkArtilceForU(BottomCellView bottom, Article article) {
        try {
            if (article.articleId == -1)
                return;
            // toggle tin đã lưu
            if (getContext() != null && getContext() instanceof BaseActivity) {
                final BaseActivity activity = (BaseActivity) getContext();

                final Runnable task = new BookmarkTask(this, bottom, article, activity);
                if (MyVnExpress.isLoggedIn(getContext()))
                    task.run();
                else LoginDialog.loadDialogSaveArticle(getContext(), () -> {
                    // The callback is registered before ActivityLogin.show so the login result
                    // reaches it. It is cleared after any result, success or not, so later
                    // activity results do not run the toggle again.
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            // request code 2 is the login screen
                            if (requestCode == CodeUtils.LOGIN && (resultCode == Activity.RESULT_OK)) {
                                task.run();
                            }
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches recommendations in two steps. getArticleBoxForU returns ArticleTracking entries for
     * this article, its category and sub-category, given an id list. getListArticlesByListId then
     * loads full articles for the returned ids. Nothing is requested when article or category is
     * null.
     */
    private void loadRelatedArticles() {
        if (article != null && category != null) {
            // Builds a comma-separated id list for the request; sameArticles with ids 11 and 12
            // give "11,12". An exception while building a part resets the whole string to empty.
            String listIdArt = "";
            if (article.sameArticles != null && article.sameArticles.length > 0) {
                try {

                    for (int i = 0; i < article.sameArticles.length; i++) {
                        listIdArt += article.sameArticles[i].articleId;
                        if (i < article.sameArticles.length - 1)
                            listIdArt = listIdArt + ",";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    listIdArt = "";
                }
            }
            // Recommended ids are appended after a separating comma when the string already holds
            // ids. For example, "11,12" plus ids 20 and 21 gives "11,12,20,21".
            if (article.recommendArticles != null && article.recommendArticles.length > 0) {
                try {

                    for (int i = 0; i < article.recommendArticles.length; i++) {
                        if (i == 0 && listIdArt.trim().length() > 0)
                            listIdArt += ",";
                        listIdArt = listIdArt + article.recommendArticles[i].articleId;
                        if (i < article.recommendArticles.length - 1)
                            listIdArt = listIdArt + ",";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    listIdArt = "";
                }
            }
            if (category != null)
                ApiAdapter.getArticleBoxForU(getContext(), 10, listIdArt, article.articleId + "", category.categoryId + "", (subCategory != null ? subCategory.categoryId + "" : ""), new Callback() {
                    @Override
                    public void onResponse(Object ret, String msg) {
                        // The tracking ids are joined in response order for the bulk request; ids
                        // 3 and 9 give "3,9".
                        if (ret != null && ((ArticleTracking[]) ret).length > 0) {
                            ArticleTracking[] trackings = (ArticleTracking[]) ret;
                            String listId = "";
                            try {
                                for (int i = 0; i < trackings.length; i++) {
                                    listId += trackings[i].articleId;
                                    if (i < trackings.length - 1)
                                        listId = listId + ",";
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                listId = "";
                            }
                            ApiAdapter.getListArticlesByListId(getContext(), listId, new Callback() {
                                @Override
                                public void onResponse(Object ret, String msg) {
                                    // Articles are kept in the order the second call returns them.
                                    // Each one takes the sign of the tracking with the same id,
                                    // found by scanning every tracking. The list is rebuilt from
                                    // scratch each time.
                                    if (ret != null && ((ArrayList) ret).size() > 0) {
                                        try {
                                            if (recommendList != null)
                                                recommendList.clear();
                                            recommendList = new ArrayList();
                                            for (int i = 0; i < ((ArrayList) ret).size(); i++) {
                                                for (ArticleTracking tracking : trackings) {
                                                    if (((Article) ((ArrayList) ret).get(i)).articleId == tracking.articleId)
                                                        ((Article) ((ArrayList) ret).get(i)).sign = tracking.sign;
                                                }
                                                recommendList.add(((ArrayList) ret).get(i));
                                                // Breaking after the fifth add caps the list at
                                                // five, matching the five cells built by
                                                // rebuildItems.
                                                if (recommendList.size() >= 5)
                                                    break;
                                            }
                                            if (recommendList != null && recommendList.size() > 0)
                                                refresh();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }
                });
        }
    }

    /**
     * Starts in-place podcast playback through the host BaseActivity. In order, it sets the
     * notification icon, initializes audio, records the current podcast, starts the podcast
     * service and shows the mini player. The context must be a BaseActivity.
     */
    private void startPodcast(Article x) {
        ((BaseActivity) getContext()).loadNotificationIcon(x);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(x);
        ((BaseActivity) getContext()).startServicePodcast(x);
        ((BaseActivity) getContext()).onShowPodcastMiniplayer();
    }

    /**
     * Replaces the constructor's background with back_night_mode or back_normal for the current
     * night-mode setting. refresh calls it last, even when there are no entries.
     */
    private void applyBackground() {
        boolean isNM = ConfigUtils.isNightMode(getContext());
        if (isNM) {
            setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        } else {
            setBackgroundColor(getContext().getColor(R.color.back_normal));
        }
    }

    /**
     * Clears and recreates exactly five cells, choosing the perspective or standard template from
     * the box's category.
     */
    private void rebuildItems() {
        itemContainer.removeAllViews();
        for (int i = 0; i < 5; i++) {
            View item; // the perspective category uses its own item template
            if (category != null && category.categoryId == 1003450)
                item = getItemViewPerspective();
            else item = getItemView();
            itemContainer.addView(item);
        }
    }

    /**
     * Restyles the heading and binds every cell from recommendList, hiding cells without an entry.
     * Each cell is bound inside its own try, so a failure in one cell is printed and the loop goes
     * on. While the list is null or empty the cells are left untouched, but the heading and
     * background are still restyled.
     */
    @Override
    public void refresh() {
        try {
            // Night mode is re-read on every refresh, unlike compactMode. Colors follow the
            // current setting, while the layout keeps the compact choice made at construction.
            nightMode = ConfigUtils.isNightMode(getContext());

            MerriweatherFontUtils.validateFontsSans(titleView);
            int titleFontSize = (int) fpt.vnexpress.core.font.FontSizeUtils.getBaseSize(getContext(), 1.5f);
            TextUtils.setTextSize(titleView, titleFontSize);

            titleView.setTextColor(getContext().getColor(nightMode ? R.color.primary_new_nm : R.color.primary_new));
            if (recommendList != null && recommendList.size() > 0) {
                for (int i = 0; i < itemContainer.getChildCount(); i++) {
                    try {
                        View item = itemContainer.getChildAt(i);
                        // An index past the list's end hides its cell. A null entry leaves its
                        // cell exactly as it was.
                        Article last = i >= recommendList.size() ? null : ((Article) recommendList.get(i));
                        if (i >= recommendList.size()) {
                            item.setVisibility(View.GONE);
                            continue;
                        } else if (last == null) {
                            continue;
                        }
                        TextView title = item.findViewById(ViewIds.ITEM_TITLE);
                        TextView lead = item.findViewById(ViewIds.ITEM_LEAD);

                        TextView categoryText = item.findViewById(R.id.category);
                        ImageView tvLiveIcon = item.findViewById(ViewIds.LIVE_ICON);
                        View viewRippleContainer = item.findViewById(R.id.view_ripple_container);
                        TextView tvTextLive = null;
                        RippleBackground animIconLive;
                        if (viewRippleContainer != null) {
                            animIconLive = item.findViewById(R.id.ripple_live);
                            tvTextLive = viewRippleContainer.findViewById(R.id.text_live);
                        }
                        if (tvTextLive != null)
                            MerriweatherFontUtils.validateFonts(tvTextLive);

                        // The live overlay is hidden on every bind.
                        if (viewRippleContainer != null)
                            viewRippleContainer.setVisibility(View.GONE);
                        // A cell without a title view is skipped before any further binding.
                        if (title == null)
                            continue;

                        BottomCellView bottom = item.findViewById(R.id.bottom);
                        ThumbnailView thumbnail = item.findViewById(ViewIds.THUMBNAIL);
                        View divider = item.findViewById(ViewIds.DIVIDER);
                        // The divider is used without a null check; both templates create one with
                        // ViewIds.DIVIDER.
                        divider.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
                        // Perspective cells get a 24sp base title in BreakersSlab; standard cells
                        // get 18sp in Merriweather, forced bold. Both sizes go through
                        // getBaseSize2, so the font-size setting scales them.
                        if (category != null && category.categoryId == 1003450) {
                            // config hiện perspective template
                            // title
                            int fontSize = (int) fpt.vnexpress.core.font.FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24f));
                            TextUtils.setTextSize(title, fontSize);
                            BreakersSlabFontUtils.validateFonts(title);

                        } else {
                            int fontSize = (int) fpt.vnexpress.core.font.FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18f));
                            TextUtils.setTextSize(title, fontSize);
                            MerriweatherFontUtils.validateFonts(title);
                            title.setTypeface(title.getTypeface(), Typeface.BOLD);
                        }
                        // Only perspective cells have a lead view, so this block and the lead text
                        // below apply just to them.
                        if (lead != null) {
                            ArialFontUtils.validateFonts(lead);
                            lead.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1);
                            int fontSize = (int) fpt.vnexpress.core.font.FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 17f));
                            TextUtils.setTextSize(lead, fontSize);
                        }


                        // This writes to the list's own Article object, so the zero share count
                        // stays on the entry and is what bottom.load receives below.
                        last.totalShare = 0;
                        // Html.fromHtml followed by toString drops all markup and keeps only the
                        // plain text.
                        title.setText(Html.fromHtml(last.title).toString() + "");
                        if (lead != null) {
                            if (category != null && category.categoryId == 1003450) {
                                // The short lead is used when non-null and non-empty, otherwise
                                // the full lead; a shortLead of "" falls back to lead.
                                String leadText = last.shortLead != null && !last.shortLead.equals("") ? last.shortLead : last.lead;
                                lead.setText(Html.fromHtml(leadText));
                            }
                        }

                        // The title and lead are colored by read state. updateReadColor ignores
                        // the null lead of standard cells.
                        updateReadColor(title, last);
                        updateReadColor(lead, last);
                        // The item's own category decides the 1001014 thumbnail rule. This call
                        // can also set isEcoArticle for the whole box.
                        Category cate = resolveCategory(last);
                        // Compact mode or an item category of 1001014 hides the thumbnail; the
                        // null check covers compact cells, which have none. The first cell also
                        // loses its divider.
                        if (compactMode || (cate != null && cate.categoryId == 1001014)) {
                            if (thumbnail != null)
                                thumbnail.setVisibility(View.GONE);

                            if (i == 0)
                                divider.setVisibility(View.GONE);
                        } else {
                            // For later cells, the thumbnail shows only when off_thumb is not 1
                            // and the URL is non-empty; off_thumb 0 with "a.jpg" shows it. The
                            // first cell only hides it in the opposite case, otherwise keeping its
                            // current visibility. The first cell's divider is always hidden.
                            if (i != 0) {
                                if (((Article) recommendList.get(i)).off_thumb != 1 && !((Article) recommendList.get(i)).thumbnailUrl.equals("")) {
                                    thumbnail.setVisibility(View.VISIBLE);
                                    divider.setVisibility(View.VISIBLE);
                                } else {
                                    thumbnail.setVisibility(View.GONE);
                                }
                            } else {
                                divider.setVisibility(View.GONE);
                                if (((Article) recommendList.get(i)).off_thumb == 1 || ((Article) recommendList.get(i)).thumbnailUrl.equals("")) {
                                    thumbnail.setVisibility(View.GONE);
                                }
                            }
                            // When the box's category is 1001011, its name is passed to the
                            // thumbnail as the source.
                            if (category != null && category.categoryId == 1001011) {
                                thumbnail.setFromSource(category.cateName);
                            }
                            thumbnail.checkArticle(last);
                        }
                        title.setPadding(0, AppUtils.px2dp(16), 0, 0);

                        final Article finalLast = last;
                        final View finalItem = item;
                        // Save listeners are rebound with this entry so the handlers act on the
                        // article now in the cell.
                        bindSaveActions(bottom, finalItem, finalLast);
                        // The source tag depends on isEcoArticle, which the resolveCategory calls
                        // above may already have set.
                        bottom.setFromSource(isEcoArticle ? "page_ECOActivity" : "detail_same_box");
                        bottom.load(last, false, null);
                        final TextView authorView = bottom.findViewById(ViewIds.AUTHOR);
                        final TextView categoryView = bottom.findViewById(R.id.category);
                        final TextView dateView = bottom.findViewById(ViewIds.TIME);
                        if (bottom.getLineVertical1() != null) {

                            LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams) bottom.getLineVertical1().getLayoutParams();
                            if (lineParams != null)
                                lineParams.rightMargin = lineParams.leftMargin = AppUtils.px2dp(0);
                            bottom.getLineVertical1().setVisibility(View.GONE);

                        }
                        // The author is hidden by default; only the perspective branch below may
                        // show it again.
                        if (authorView != null)
                            authorView.setVisibility(View.GONE);

                        // The category text uses the -3 base size, and the date uses a 14sp base
                        // with normal weight.
                        int fontSize = (int) fpt.vnexpress.core.font.FontSizeUtils.getBaseSize(getContext(), -3f);
                        TextUtils.setTextSize(categoryView, fontSize);

                        fontSize = (int) fpt.vnexpress.core.font.FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f));
                        TextUtils.setTextSize(dateView, fontSize);
                        dateView.setTypeface(dateView.getTypeface(), Typeface.NORMAL);
                        // Perspective cells label the item with Category.checkCategory's result,
                        // or the box's category name when that is null, and hide the bottom row's
                        // category view.
                        if (category != null && category.categoryId == 1003450) {
                            if (categoryText != null) {
                                Category checkCate = Category.checkCategory(getContext(), last);
                                if (checkCate != null)
                                    categoryText.setText(checkCate.cateName);
                                else categoryText.setText(category.cateName);
                            }
                            // The author comes from last.author, else from
                            // listObject.getFullAuthor(), else it is null.
                            Author author = last.author != null ? last.author : last.listObject != null ? last.listObject.getFullAuthor() : null;
                            if (author != null) {
                                authorView.setText(author.authorName);
                                authorView.setVisibility(View.VISIBLE);
                                BreakersSlabFontUtils.validateFonts(authorView);
                                fontSize = (int) FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16F));
                                TextUtils.setTextSize(authorView, fontSize);
                            } else {
                                authorView.setVisibility(View.GONE);
                            }
                            categoryView.setVisibility(View.GONE);
                            // set avatar of author
                            String avt = author != null ? author.thumbnailUrl : "";
                            String avatarUrl = ImageResize.SQUARE_SMALL.getThumbnailUrl(avt, getContext());
                            if (avatarUrl != null && !avatarUrl.equals("")) {
                                // In perspective cells the thumbnail slot shows the author's
                                // avatar, circle-cropped, instead of the article image. The memory
                                // cache is skipped while the disk cache stores everything.
                                Glide.with(getContext()).load(
                                        avatarUrl.equals("") ? R.drawable.img_article_dedault_thumb :
                                                avatarUrl).apply(RequestOptions.circleCropTransform()
                                        .error(R.drawable.img_article_dedault_thumb)
                                        .skipMemoryCache(true).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                ).into(thumbnail);
                                thumbnail.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Autoplay is true when the article has an autoplay video with
                            // playType 1, or when it is a personalized video article.
                            if (!compactMode) {
                                Video video = last.getVideoAutoPlay();
                                boolean isAutoPlay = false;
                                if (video != null && (video.playType == 1
                                        || last.isArticleVideoPersonalize(getContext())))
                                    isAutoPlay = true;
                                // For autoplay articles, the thumbnail's side margins are zeroed
                                // and the corner radius drops from 4 to 1 units in the loads
                                // below.
                                if (isAutoPlay) {
                                    // set margin right-left for thumbnail
                                    LinearLayout.LayoutParams thumbnailParams = (LinearLayout.LayoutParams) thumbnail.getLayoutParams();
                                    if (thumbnailParams != null) {
                                        thumbnailParams.leftMargin = 0;
                                        thumbnailParams.rightMargin = 0;
                                    }
                                }
                                thumbnail.setFromSource("for_u_box");
                                thumbnail.checkArticle(last);
                                ImageRatio.SIZE_1x1.load(thumbnail, AppUtils.px2dp(90));
                                // GIF and other URLs are requested the same way, through
                                // RECTANGLE_SMALL with center crop and rounded corners. The
                                // non-GIF path also requires a non-null context.
                                if (last.thumbnailUrl.endsWith("gif")) {
                                    Glide.with(getContext()).load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(last.thumbnailUrl, getContext())).apply(new RequestOptions()
                                            .error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true)
                                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                            .format(DecodeFormat.PREFER_RGB_565).transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                                    new RoundedCorners(AppUtils.px2dp(isAutoPlay ? 1 : 4)))
                                    ).into(thumbnail);
                                } else {
                                    if (getContext() != null) {
                                        Glide.with(getContext()).load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(last.thumbnailUrl, getContext())).apply(new RequestOptions()
                                                .error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true)
                                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new RoundedCorners(AppUtils.px2dp(isAutoPlay ? 1 : 4)))
                                        ).into(thumbnail);
                                    }
                                }
                            }
                        }
                        // For podcasts, a display name is chosen and written back into the
                        // article. The screen value is kept when name_show is null or empty;
                        // otherwise the box's category name is used. For example, screen "A" with
                        // a null name_show stays "A". If the show lookup succeeds, name_show is
                        // filled in, so a later refresh of the same entry takes the category-name
                        // branch.
                        if (last.getArticleType() == ArticleType.PODCAST) {
                            String cat = "";
                            if (last.podcast != null && last.podcast.screen != null) {
                                // This parses as (name_show non-null and empty) or name_show null,
                                // so it is true for a missing or empty show name.
                                if (last.podcast.name_show != null && last.podcast.name_show.equals("") || last.podcast.name_show == null) {
                                    cat = last.podcast.screen; // lấy tên hiển thị của podcast
                                } else {
                                    cat = this.category != null ? this.category.cateName : "";
                                }
                            } else {
                                cat = this.category != null ? this.category.cateName : "";
                            }
                            if (last.podcast != null) {
                                last.podcast.screen = cat; // custom name category for podcast
                                ShowPodcast show_obj = PodcastUtils.getShowByShowId(getContext(), last.podcast.show_id);
                                if (show_obj != null) {
                                    last.podcast.name_show = show_obj.title;
                                    last.thumb_icon_show = show_obj.thumb;
                                }
                            }
                        }

                        // A tap opens the item. With no network it shows a warning snackbar. A
                        // podcast starts playing here when nothing is playing; otherwise it opens
                        // the podcast detail screen, with the play flag true only when it is
                        // already the current podcast. Other articles open article detail.
                        item.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!AppUtils.isNetworkAvailable(getContext())) {
                                    AppMessageUtils.showAlertMessage(host.getActivity(), getContext().getString(R.string.message_no_internet),
                                            "internet_warning", "snackbar_type_warning", true);
                                } else {
                                    if (last.getArticleType() == ArticleType.PODCAST) {
                                        String json = AppUtils.GSON.toJson(last);
                                        if (((BaseActivity) getContext()).getCurrentPodcast() == null) {
                                            startPodcast(last);
                                            // The podcast state is set to true only after
                                            // startPodcast has started playback in place.
                                            PodcastUtils.setPodcastState(getContext(), true);
                                        } else if (last.articleId != ((BaseActivity) getContext()).getCurrentPodcast().articleId) {
                                            Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                                            intent.putExtra("5_extra_articles", json);
                                            intent.putExtra("38_extra_is_play", false);
                                            host.getActivity().startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                                            intent.putExtra("5_extra_articles", json);
                                            intent.putExtra("38_extra_is_play", true);
                                            host.getActivity().startActivity(intent);
                                        }
                                    } else {
                                        // The category sent to article detail is the box's own
                                        // top-level category, not the item's.
                                        String json = AppUtils.GSON.toJson(category);
                                        Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                                        if (finalLast != null) {
                                            intent.putExtra("4_extra_article_id", finalLast.articleId);
                                            intent.putExtra("53_Article_sign", finalLast.sign);
                                        }
                                        intent.putExtra("6_extra_category", json);
                                        // Both source extras carry the same tag naming this box.
                                        intent.putExtra("35_extra_source", "Box-DanhChoBan");
                                        intent.putExtra("57_vn_source_detail", "Box-DanhChoBan");
                                        getContext().startActivity(intent);
                                    }
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Runs after the cell loop, so the background tracks night mode even when no cell was
            // bound.
            applyBackground();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Colors a text view by its read state from ReadUtils, with a night or day shade each for read
     * and for unread articles. A null view is ignored, but article must be non-null because its id
     * is read first.
     */
    public void updateReadColor(TextView title, Article article) {
        boolean isNM = ConfigUtils.isNightMode(getContext());
        if (ReadUtils.isRead(getContext(), article.articleId)) {
            if (title != null)
                title.setTextColor(Color.parseColor(isNM ? "#A1A1A1" : "#666666"));
        } else {
            if (title != null)
                title.setTextColor(Color.parseColor(isNM ? "#B8B8B8" : "#333333"));
        }
    }
}
