/*
 * Builds the heading row of an article-detail box: a thin top divider, then a column holding a
 * bold title with a 1dp underline beneath it. The title comes from a category that resolveCategory
 * works out from the article when the element id is "same_box_id"; otherwise the element's own
 * text is shown. Tapping a category title calls openCategory. For an enabled category,
 * openCategory passes a category link to the host's scroll tracker; for a disabled one, it offers
 * a dialog that leads to SortCateActivity. refresh re-applies day/night colors and the text size,
 * and the fixed "Bài khác" heading only gets its colors there.
 */
package app.article.box;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fo.vnexpress.home.page.SortCateActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SpecialCategory;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import app.article.parse.ArticleElement;

import org.greenrobot.eventbus.EventBus;

import app.article.detail.ArticleDetailHost;

public class RelatedCategoryView extends LinearLayout implements Refreshable {
    private ArticleDetailHost host;
    private TextView titleView;
    private Context context;
    /**
     * Filled only by resolveCategory; while it is null the view shows the element text and gets no
     * click handler.
     */
    private Category category;
    /**
     * Ends either null or holding the category with id 1005970, as settled near the end of
     * setupViews.
     */
    private Category subCategory;
    private boolean isEcoCate = false;
    private Article article;
    /**
     * refresh does nothing while this is null.
     */
    private ArticleElement item;
    /**
     * The underline under the title, colored together with the title by applyColors and
     * applyTitleColor; it is not the top divider that setupViews builds locally.
     */
    private View divider;

    public RelatedCategoryView(Context context, ArticleDetailHost host, ArticleElement element, Article article) {
        super(context);
        this.item = element;
        this.article = article;
        this.host = host;
        this.context = context;
        // view style
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setMinimumHeight(AppUtils.px2dp(48));
        setOrientation(LinearLayout.VERTICAL);
        // Starting background only; applyColors replaces it with resource colors when refresh
        // runs.
        int bgColor = ConfigUtils.isNightMode(this.context) ? VnExpress.DARK_COLOR : Color.WHITE;
        setBackgroundColor(bgColor);


        // Created before setupViews, which sets its text and places it inside the title column.
        titleView = new ExViewText(this.context);
        // These params go on this view itself, giving it full width and a 12dp bottom margin
        // inside its parent.
        LayoutParams lp =
                new LayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        lp.bottomMargin = AppUtils.px2dp(12);
        lp.gravity = Gravity.BOTTOM;
        setLayoutParams(lp);
        setupViews(element);
    }

    /**
     * Xác định category cha
     */
    private Category resolveCategory(Article article) {
        // An ECO original category takes priority over every other lookup and sets isEcoCate.
        Category cat = SpecialCategory.getOriginalCateECO(getContext(), article);

        if (cat != null) {
            isEcoCate = true;
            return cat;
        }

        cat = article.category;
        // The top-level id comes from the article's own category id, or from originalCate when no
        // category is attached.
        int parentId = Category.getTopLevelId(getContext(),
                article.category != null ? article.category.categoryId : article.originalCate);

        // A present category is swapped for its top-level parent whenever the two ids differ or
        // its id is at most 1000000. For example, if the article's category is 1001005 and
        // getTopLevelId returns 1001002, the result is the category for 1001002; a category equal
        // to its parent and above 1000000 is kept as is.
        if (cat != null && (parentId != cat.categoryId || cat.categoryId <= 1000000)) {
            cat = Category.getCategory(getContext(), parentId);
        } else if (cat == null) {
            cat = Category.getCategory(getContext(), parentId);
        }

        // When the lookup fails or gives id 1000000, the article's siteId is tried, unless siteId
        // itself is 1000000.
        if ((cat == null || cat.categoryId == 1000000) && article.siteId != 1000000) {
            cat = Category.getCategory(getContext(), article.siteId);
        }

        // This last fallback takes the first entry of the parent lists. The _ps list wins when
        // both are present because it is read second. An empty array is skipped.
        if (cat == null || cat.categoryId == 1000000 || cat.categoryId == 1004492) {
            int firstParentId = 0;

            if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                firstParentId = article.list_Cates_parent[0];
            }
            if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                firstParentId = article.list_Cates_parent_ps[0];
            }
            if (firstParentId != 0) {
                cat = Category.getCategory(getContext(), firstParentId);
            }
        }
        return cat;
    }

    /**
     * Adds children in order: the top divider, the title column, then the click handler. Any
     * exception stops the build and is only printed, so whatever was added up to that point stays.
     */
    private void setupViews(final ArticleElement item) {
        try {
            boolean nightMode = ConfigUtils.isNightMode(this.getContext());

            {
                // This local view is the thin line above the title; it is not stored in the
                // divider field.
                View divider = new View(this.getContext());

                String lineColor = nightMode ? "#454545" : "#9F9F9F";
                divider.setBackgroundColor(Color.parseColor(lineColor));
                LayoutParams lp = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        AppUtils.px2dp(1)
                );
                lp.gravity = Gravity.TOP;
                int margin = AppUtils.px2dp(20);
                lp.leftMargin = lp.rightMargin = margin;

                addView(divider, lp);
            }

            LayoutParams lpTitle = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT
            );
            int margin = AppUtils.px2dp(20);
            lpTitle.leftMargin = lpTitle.rightMargin = margin;

            // Only the "same_box_id" element resolves a category; every other element keeps
            // category null and reaches the branch that shows item.charText.
            if (item != null && item.elementId != null && item.elementId.equals("same_box_id")) {
                category = resolveCategory(this.article);
            }

            if (category != null) {
                // Id 1003450 shows the fixed heading "Bài khác" in the breaker font; its title and
                // underline colors are left to applyColors, so they appear only after refresh.
                if (category != null && category.categoryId == 1003450) {
                    titleView.setText(Html.fromHtml("<b>" + "Bài khác" + "</b>"));
                    titleView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.breaker_font_regular)));
                    this.divider = new View(context);
                    LayoutParams lpText = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    LinearLayout linTitle = new LinearLayout(getContext());
                    linTitle.setOrientation(LinearLayout.VERTICAL);
                    linTitle.setGravity(Gravity.BOTTOM);
                    linTitle.addView(titleView, lpText);
                    LayoutParams lpDivider = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            AppUtils.px2dp(1)
                    );
                    linTitle.addView(divider, lpDivider);
                    // Weight 1 with a MATCH_PARENT height lets the column fill the row, and the
                    // column's BOTTOM gravity keeps the text and underline at its lower edge.
                    LayoutParams lpMain = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT, 1);
                    lpMain.leftMargin = lpMain.rightMargin = AppUtils.px2dp(20);
                    addView(linTitle, lpMain);
                } else {
                    // Other categories show the category name, colored by the category itself.
                    titleView.setText(Html.fromHtml(category != null ? ("<b>" + category.cateName + "</b>") : "<b>Cùng chuyên mục</b>"));
                    this.divider = new View(context);
                    LayoutParams lpText = new LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    // The divider field has to be assigned first, because applyTitleColor colors
                    // it along with the title.
                    applyTitleColor();
                    LinearLayout linTitle = new LinearLayout(getContext());
                    linTitle.setOrientation(LinearLayout.VERTICAL);
                    linTitle.setGravity(Gravity.BOTTOM);
                    linTitle.addView(titleView, lpText);
                    LayoutParams lpDivider = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            AppUtils.px2dp(1)
                    );
                    linTitle.addView(divider, lpDivider);
                    LayoutParams lpMain = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.MATCH_PARENT, 1);
                    lpMain.leftMargin = lpMain.rightMargin = AppUtils.px2dp(20);
                    addView(linTitle, lpMain);
                    MerriweatherFontUtils.validateFontsSans(titleView);
                }

            } else {
                // Without a category, the element's own text is shown in the primary color and no
                // click handler is attached.
                titleView.setText(Html.fromHtml("<b>" + item.charText + "</b>"));
                int primaryColorRes = nightMode ? R.color.primary_new_nm : R.color.primary_new;
                int primaryColor = getContext().getColor(primaryColorRes);
                titleView.setTextColor(primaryColor);
                this.divider = new View(context);
                LayoutParams lpText = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                LinearLayout linTitle = new LinearLayout(getContext());
                linTitle.setOrientation(LinearLayout.VERTICAL);
                linTitle.setGravity(Gravity.BOTTOM);
                linTitle.addView(titleView, lpText);
                LayoutParams lpDivider = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        AppUtils.px2dp(1)
                );
                linTitle.addView(divider, lpDivider);
                LayoutParams lpMain = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT, 1);
                lpMain.leftMargin = lpMain.rightMargin = AppUtils.px2dp(20);
                addView(linTitle, lpMain);
                MerriweatherFontUtils.validateFontsSans(titleView);
            }

            // Bỏ qua những tin mà category là top level trùng với tin thể thao ( VD: tin Euro)
            if ((category != null && category.categoryId == 1002565)
                    && !Category.isTopLevel(getContext(), article.originalCate)) {

                // Kiểm tra xem Chuyên mục gốc của tin có phải là chuyên mục cấp 2 không ?
                // subCategory -> category (Cấp 2) -> Cấp 1 (Top level)
                subCategory = Category.getCategoryFromCategoryID(getContext(), article.originalCate);

                // Nếu ko tìm được category cấp 2 -> tìm kiếm trong mảng list_cates của tin
                if (subCategory == null) {
                    // Reached only for category 1002565 when article.originalCate is neither top
                    // level nor found as a category; the parent arrays are scanned from the end
                    // for an entry whose top-level id equals category's id.
                    if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                        // Lấy Top Level trong Mảng list_cate ra để so sánh, lặp ngược từ cuối mảng
                        for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {

                            subCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);

                            // When no entry matches, the loop ends holding the lookup for index 0,
                            // so a non-null result there also skips the _ps search below.
                            if (subCategory != null
                                    && Category.getTopLevelId(getContext(), subCategory.categoryId) == category.categoryId) {
                                break;
                            }
                        }
                    }

                    // list_cates_parent_ps
                    if (subCategory == null) {
                        // Như chỗ trên
                        if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                            for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {

                                subCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);

                                if (subCategory != null
                                        && Category.getTopLevelId(getContext(), subCategory.categoryId) == category.categoryId) {
                                    break;
                                }
                            }
                        }
                    }
                }

                // Tái khẳng định sub-category không trùng với category đang truyền vào
                if (subCategory != null && subCategory.categoryId == category.categoryId) {
                    subCategory = null;
                }

                // Only a sub-category with id 1005970 is kept, and it relabels the title "Euro";
                // every other result is cleared, so openCategory then sends category alone.
                if (subCategory != null && subCategory.categoryId == 1005970) {
                    titleView.setText(Html.fromHtml("<b>" + "Euro" + "</b>"));
                } else {
                    subCategory = null;
                }
            }

            // The click handler is attached only when a category was found.
            if (category != null) {
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openCategory();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCategory() {

        try {
            if (category != null) {

                // kiểm tra xem chuyên mục còn đang bị tắt không?
                if (CategoryUtils.isCateEnabled(getContext(), category.categoryId)) {
                    if (host != null && article != null && category != null) {
                        if (subCategory != null) {
                            // setCategories runs before handleLink, and only when a sub-category
                            // survived setupViews.
                            host.getScrollTracker().setCategories(category, subCategory);
                        }
                        host.getScrollTracker().handleLink(article.articleId, "http://category_" + category.categoryId);
                    }
                } else {

                    // For a disabled category, the dialog gets this runnable. It posts a sticky
                    // EventBusOpenCategory and starts SortCateActivity for a result under request
                    // code CodeUtils.SORT, and it does nothing when there is no host.
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {

                            if (host != null) {
                                EventBus.getDefault().postSticky(new EventBusOpenCategory<>("ActivityMain.class", null, null));
                                host.getActivity().startActivityForResult(new Intent(host.getActivity(), SortCateActivity.class), CodeUtils.SORT);
                            }
                        }
                    };

                    String contentWarning = "Bạn cần hiện chuyên mục để xem \nnội dung.";

                    String title = "Chuyên mục đang ẩn";
                    String sub = "Hủy";
                    String confirm = "Thiết lập";

                    WarningDialog.loadDialog(getContext(), title, contentWarning, sub, confirm, run);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply colors for day/night mode
     */
    private void applyColors() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());

            // Resource colors replace the background that the constructor set.
            int bgColorRes = isNightMode ? R.color.back_night_mode : R.color.back_normal;
            int backgroundColor = getContext().getColor(bgColorRes);
            setBackgroundColor(backgroundColor);

            // Named categories other than 1003450 keep the colors set by applyTitleColor; only the
            // null and 1003450 cases get the primary color here.
            boolean shouldApplyPrimaryColor = category == null ||
                    (category != null && category.categoryId == 1003450);

            if (shouldApplyPrimaryColor) {
                int colorRes = isNightMode ? R.color.primary_new_nm : R.color.primary_new;
                int color = getContext().getColor(colorRes);
                titleView.setTextColor(color);
                divider.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply title color based on category
     */
    private void applyTitleColor() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());

        int colorRes;

        if (category == null || category.categoryId == 1003450) {
            colorRes = isNightMode ? R.color.text_night_dark : R.color.primary_new;
            int color = getContext().getColor(colorRes);
            titleView.setTextColor(color);
            return;
        }

        int categoryId = category.categoryId;

        // When setupViews calls this, subCategory has not been resolved yet, so at that point the
        // category's own id picks the color.
        if (subCategory != null && subCategory.categoryId == 1005970) {
            categoryId = 1005970;
        }

        String colorValue = isNightMode
                ? Category.getColorNightMode(getContext(), categoryId)
                : Category.getColor(getContext(), categoryId);

        // Color.parseColor throws on a string it can't read; when called from setupViews, that
        // exception ends the build in its catch.
        int parsedColor = Color.parseColor(colorValue);
        titleView.setTextColor(parsedColor);
        divider.setBackgroundColor(parsedColor);
    }

    @Override
    public void refresh() {
        // Nothing happens without an element. Id 1003450 gets a 28sp base size and every other
        // case gets 20sp, both scaled through FontSizeUtils.getBaseSize2.
        if (item != null) {
            applyColors();

            if (category != null && category.categoryId == 1003450) {
                TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 28)));
            } else {
                TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
            }
        }
    }
}
