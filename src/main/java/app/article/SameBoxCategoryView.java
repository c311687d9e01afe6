/*
 * Builds the heading of the "same box" section at the foot of an article: a thin grey top divider,
 * then the item's label in bold over an underline, tinted by the article's category. The
 * constructor sets size, orientation and background, then calls bindViews. bindViews resolves the
 * category (only for component id "same_box_id"), builds the views and colors them, resolves a
 * parent category and attaches the tap handler. openCategory routes taps through the host
 * fragment's prefetcher, or shows a warning dialog leading to section sorting when the section is
 * disabled. refresh() re-applies the background, the default colors and the title size.
 */
package app.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article2.ArticleElement;
import app.article.box.Refreshable;
import app.deeplink.ArticleDetailFragment;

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

import org.greenrobot.eventbus.EventBus;

public class SameBoxCategoryView extends LinearLayout implements Refreshable {
    private TextView titleText;
    private boolean isSpecial = false;
    private ArticleElement item;
    private Article article;
    private Context context;
    private ArticleDetailFragment host;
    /**
     * Underline below the title. It is created in bindViews, and applyTextColor and
     * applyNightTheme both color it.
     */
    private View divider;
    /**
     * Resolved by resolveCategory. It stays null unless the item's component id is "same_box_id",
     * and while it is null no tap handler is attached.
     */
    private Category category;
    /**
     * Second category handed to the prefetcher on tap. It is null for top-level articles or when
     * it matches category.
     */
    private Category parentCategory;

    /**
     * bindViews is called last because it reads item, article, host and context, which must
     * already be assigned.
     */
    public SameBoxCategoryView(Context context, ArticleDetailFragment host, ArticleElement item, Article article) {
        super(context);
        this.item = item;
        this.article = article;
        this.host = host;
        this.context = context;
        setMinimumWidth((int)AppUtils.getScreenWidth());
        setMinimumHeight(AppUtils.px2dp(48));
        setOrientation(LinearLayout.VERTICAL);
        // This starting background is replaced by the back_night_mode or back_normal resource
        // color when refresh() runs.
        setBackgroundColor(ConfigUtils.isNightMode(this.context) ?
            VnExpress.DARK_COLOR : Color.WHITE);

        // Create text view
        titleText = new ExViewText(this.context);

        // Setup layout params
        LayoutParams params = new LayoutParams(new LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // The bottom margin and bottom gravity only take effect once a parent layout honours these
        // params.
        params.bottomMargin = AppUtils.px2dp(12);
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);

        bindViews(item);
    }

    /**
     * Determine the category to use
     */
    private Category resolveCategory(Article article) {
        // Check for special category
        Category specialCategory = SpecialCategory.getOriginalCateECO(getContext(), article);
        if (specialCategory != null) {
            isSpecial = true;
            return specialCategory;
        }

        // Get category from article
        Category category = article.category;

        // Check top level category
        int topLevelId = Category.getTopLevelId(getContext(),
                category != null ? category.categoryId : article.originalCate);

        if (category != null) {
            // The article's category is kept only when it is its own top level and its id is above
            // 1000000. For example, id 1001005 with top-level id 1001005 is kept, while id 500 is
            // always replaced by the lookup of its top-level id.
            if (topLevelId != category.categoryId || category.categoryId <= 1000000) {
                category = Category.getCategory(getContext(), topLevelId);
            }
        } else {
            category = Category.getCategory(getContext(), topLevelId);
        }

        // Try siteId if needed
        if ((category == null || category.categoryId == 1000000) &&
                article.siteId != 1000000) {
            category = Category.getCategory(getContext(), article.siteId);
        }

        // Use parent if still not found
        if (category == null || category.categoryId == 1000000 ||
                category.categoryId == 1004492) {

            // When both parent lists exist, parent_ps overrides list_Cates_parent because it is
            // read last. An empty array is skipped.
            int parentId = 0;
            if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                parentId = article.list_Cates_parent[0];
            }

            if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                parentId = article.list_Cates_parent_ps[0];
            }

            // When both lists are null or empty, parentId stays 0 and the earlier result is
            // returned, even if it is null or one of the ids checked above.
            if (parentId != 0) {
                category = Category.getCategory(getContext(), parentId);
            }
        }

        // May return null, and callers treat null as "no category".
        return category;
    }

    /**
     * Bind UI elements with data
     */
    private void bindViews(ArticleElement item) {
        // Any exception is printed and swallowed, so a failure partway leaves the view partly
        // built, possibly without the underline or the tap handler.
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());

            // Top divider
            View topDivider = new View(getContext());
            topDivider.setBackgroundColor(Color.parseColor(isNightMode ? "#454545" : "#9F9F9F"));

            LayoutParams topDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    AppUtils.px2dp(1));
            topDividerParams.gravity = Gravity.TOP;
            topDividerParams.leftMargin = AppUtils.px2dp(20);
            topDividerParams.rightMargin = AppUtils.px2dp(20);
            addView(topDivider, topDividerParams);

            LayoutParams mainParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            mainParams.leftMargin = AppUtils.px2dp(20);
            mainParams.rightMargin = AppUtils.px2dp(20);

            // Resolve category if needed
            if (item != null && item.componentId != null && item.componentId.equals("same_box_id")) {
                category = resolveCategory(article);
            }

            // Set title text
            titleText.setText(Html.fromHtml("<b>" + item.label + "</b>"));

            // Setup divider and content
            divider = new View(context);
            LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);

            // Must come after divider is assigned, because applyTextColor sets the divider's
            // color.
            applyTextColor();

            LinearLayout contentLayout = new LinearLayout(getContext());
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setGravity(Gravity.BOTTOM);

            contentLayout.addView(titleText, contentParams);

            LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
            contentLayout.addView(divider, dividerParams);

            // Weight 1 lets the content column take the remaining width of this layout.
            LayoutParams linearParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1.0f);
            linearParams.leftMargin = AppUtils.px2dp(20);
            linearParams.rightMargin = AppUtils.px2dp(20);

            addView(contentLayout, linearParams);

            // Apply fonts
            MerriweatherFontUtils.validateFontsSans(titleText);

            // Find parent category
            if (category != null && !Category.isTopLevelEvnE(getContext(), article.originalCate)) {
                parentCategory = Category.getParentCategoryEVnEById(getContext(), article.originalCate);

                // Check parent from list_Cates_parent
                if (parentCategory == null && article.list_Cates_parent != null &&
                        article.list_Cates_parent.length > 0) {
                    // The walk goes from the last id to the first and stops at the first parent
                    // whose top level equals category. If none match, parentCategory ends as the
                    // lookup of index 0, which may be null or belong to another top level.
                    for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                        parentCategory = Category.getParentCategoryEVnEById(getContext(),
                                article.list_Cates_parent[i]);

                        if (parentCategory != null &&
                                Category.getTopLevelIdEVnE(getContext(), parentCategory.categoryId) == category.categoryId) {
                            break;
                        }
                    }
                }

                // Try parent_ps if needed
                if (parentCategory == null && article.list_Cates_parent_ps != null &&
                        article.list_Cates_parent_ps.length > 0) {
                    for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                        parentCategory = Category.getParentCategoryEVnEById(getContext(),
                                article.list_Cates_parent_ps[i]);

                        if (parentCategory != null &&
                                Category.getTopLevelIdEVnE(getContext(), parentCategory.categoryId) == category.categoryId) {
                            break;
                        }
                    }
                }

                // Drop it if same as category
                if (parentCategory != null && parentCategory.categoryId == category.categoryId) {
                    parentCategory = null;
                }
            }

            // Setup click listener
            if (category != null) {
                // The handler is attached only when a category exists, so without one the title
                // does nothing when tapped.
                titleText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openCategory();
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Open the category
     */
    private void openCategory() {
        try {
            if (category != null) {
                // Enablement is checked on the resolved category using isCateEnabled.
                if (CategoryUtils.isCateEnabled(getContext(), category.categoryId)) {
                    if (host != null && article != null && category != null) {
                        // Without a parent category, setCategories is skipped and handleLink runs
                        // on its own.
                        if (parentCategory != null) {
                            host.getPrefetcher().setCategories(category, parentCategory);
                        }

                        host.getPrefetcher().handleLink(article.articleId, "http://category_" + category.categoryId);
                    }
                } else {
                    Runnable openSettingsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (host != null) {
                                // A sticky post stays with EventBus and reaches subscribers that
                                // register after this call. It is sent before the sorting screen
                                // opens.
                                EventBus.getDefault().postSticky(
                                        new EventBusOpenCategory<>("ActivityMain.class", null, null));

                                host.getActivity().startActivityForResult(
                                        new Intent(host.getActivity(), SortCateActivity.class),
                                        CodeUtils.SORT);
                            }
                        }
                    };

                    WarningDialog.loadDialog(getContext(), "This section is hidden",
                            "Please unhide section to view its content.",
                            "Close", "Go to settings", openSettingsRunnable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply theme colors
     */
    private void applyNightTheme() {
        try {
            // Re-reads the mode on each call. Only the background and the default-color cases are
            // updated here.
            boolean nightMode = ConfigUtils.isNightMode(getContext());
            int backgroundColor = getContext().getColor(nightMode ?
                    R.color.back_night_mode : R.color.back_normal);
            setBackgroundColor(backgroundColor);

            // Default colors when there is no category or for category 1003450
            if (category == null || (category != null && category.categoryId == 1003450)) {
                // Categories other than null and 1003450 keep the colors applyTextColor chose
                // during construction, because refresh() never calls applyTextColor again.
                int textColor = nightMode ?
                        R.color.primary_new_nm : R.color.primary_new;

                titleText.setTextColor(getContext().getColor(textColor));
                divider.setBackgroundColor(getContext().getColor(textColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Apply text color based on category
     */
    private void applyTextColor() {
        // Picks the title color from the category. When parentCategory is id 1005970, that id's
        // color is used instead of the category's own.
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        String colorString;

        if (category != null && category.categoryId != 1003450) {
            // Get color for this category
            int categoryId = category.categoryId;
            if (parentCategory != null && parentCategory.categoryId == 1005970) {
                categoryId = 1005970;
            }

            if (isNightMode) {
                colorString = Category.getColorNightMode(getContext(), categoryId);
            } else {
                colorString = Category.getColor(getContext(), categoryId);
            }

            // The same color string drives both the title and the underline, so the two always
            // match in this branch.
            titleText.setTextColor(Color.parseColor(colorString));
            divider.setBackgroundColor(Color.parseColor(colorString));
        } else {
            // Default color
            int textColor = isNightMode ?
                    R.color.text_night_dark : R.color.primary_new;

            // In this branch the divider is left uncolored; for these cases applyNightTheme colors
            // it on refresh. In night mode the title starts as text_night_dark here, and
            // applyNightTheme later switches it to primary_new_nm.
            titleText.setTextColor(getContext().getColor(textColor));
        }
    }

    /**
     * Re-apply theme
     */
    @Override
    public void refresh() {
        // Nothing is restyled when item is null.
        if (item != null) {
            applyNightTheme();
            // A base of 20sp is converted to pixels, scaled by FontSizeUtils.getBaseSize2 and
            // truncated to an int before it is applied.
            int titleSize = (int) FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20));
            TextUtils.setTextSize(titleText, titleSize);
        }
    }
}
