/*
 * Builds the header shown above an article: the title, a breadcrumb of top-level category, an
 * optional subcategory and child category, and the publish time. The constructor inflates the
 * layout and resolves the categories from the article's category id and its two parent-id lists.
 * It fills the labels and wires taps on the category and subcategory labels either to the detail
 * fragment's prefetcher or to a warning dialog that leads to the section-sorting screen.
 * refresh(), from Refreshable, reapplies the theme-dependent fonts, sizes and colors, and sets the
 * author line. nightMode starts false and is only assigned in refresh(), so every color chosen in
 * the constructor is the day variant until refresh() runs.
 */
package app.article;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.deeplink.ArticleDetailFragment;
import app.article.box.Refreshable;
import fpt.vnexpress.core.R;

import fo.vnexpress.home.page.SortCateActivity;

import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.item.view.BoxSuggestNotificationAllow;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

public class ArticleHeaderView extends FrameLayout implements Refreshable {
    private Article article;
    private LayoutInflater inflater;
    private LinearLayout headerRow;
    private FrameLayout container;
    private TextView categoryLabel;
    private TextView parentCateLabel;
    private TextView childCateLabel;
    private ImageView parentArrow;
    private ImageView childArrow;
    private TextView timeLabel;
    private TextView extraLabel;
    private TextView authorLabel;
    private TextView titleLabel;
    private LinearLayout bottomRow;
    /**
     * Top-level category for article.originalCate. It stays null when the lookup fails, and every
     * use checks for that.
     */
    private Category category;
    /**
     * Breadcrumb entry shown after the top-level category. It is null for top-level articles, when
     * nothing resolves, or when it resolves to the top-level category itself.
     */
    private Category subCategory;
    private BoxSuggestNotificationAllow suggestBox;
    /**
     * Only assigned in refresh(). The constructor reads it while it still holds its default false.
     */
    private boolean nightMode;

    /**
     * detailFragment supplies the Context and is captured by both click listeners, so it must
     * already be attached when this view is built.
     */
    public ArticleHeaderView(ArticleDetailFragment detailFragment, Article article) {
        super(detailFragment.getContext());
        this.article = article;
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.article_header, this);
        setMinimumWidth((int)AppUtils.getScreenWidth());

        // Find the views inside the inflated layout
        container = this.findViewById(R.id.header_container);
        categoryLabel = this.findViewById(R.id.category_name);
        headerRow = this.findViewById(R.id.category_row);
        parentCateLabel = this.findViewById(R.id.sub_category_name);
        childCateLabel = this.findViewById(R.id.child_category_name);
        parentArrow = this.findViewById(R.id.sub_category_arrow);
        childArrow = this.findViewById(R.id.child_category_arrow);
        timeLabel = this.findViewById(R.id.publish_time);
        extraLabel = this.findViewById(R.id.extra_info);
        authorLabel = this.findViewById(R.id.author_name);
        titleLabel = this.findViewById(R.id.article_title);
        bottomRow = this.findViewById(R.id.bottom_row);

        // Setup header
        headerRow.setMinimumHeight(AppUtils.px2dp(32));

        // Set title
        titleLabel.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));

        // Get category info
        category = Category.getParentCategoryEVnEById(getContext(), article.originalCate);
        // Everything below that reads category.categoryId first checks that this lookup
        // succeeded.
        if (category != null) {
            categoryLabel.setText(category.cateName);

            // Set category link color
            int linkColor = nightMode ? R.color.primary_new_nm : R.color.primary_new;
            categoryLabel.setTextColor(getContext().getColor(linkColor));

            // Get notification settings
            NotifyManager.getSettings(getContext());
        }

        // Get subcategory info
        if (!Category.isTopLevelEvnE(getContext(), article.originalCate)) {
            // A direct lookup comes first. The two parent-list scans below run only while
            // subCategory is still null.
            subCategory = Category.getSubFolderEVnEById(getContext(), article.originalCate);

            // Find subcategory in parent list
            if (subCategory == null && article.list_Cates_parent != null &&
                    article.list_Cates_parent.length > 0) {
                // The list is walked from its last entry to its first, and the walk stops at the
                // first id whose top level equals category. For [10, 20, 30] it tries 30, then 20,
                // then 10. If none match, or category is null, subCategory is left holding the
                // lookup of index 0. That value may be null or may sit under another top level.
                for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                    subCategory = Category.getCategoryFromCategoryID(getContext(),
                            article.list_Cates_parent[i]);
                    if (subCategory != null && category != null &&
                            Category.getTopLevelId(getContext(), subCategory.categoryId) == category.categoryId) {
                        break;
                    }
                }
            }

            // Try parent_ps if needed
            if (subCategory == null && article.list_Cates_parent_ps != null &&
                    article.list_Cates_parent_ps.length > 0) {
                // This runs only when the previous scan ended with null, and it applies the same
                // backward search to list_Cates_parent_ps.
                for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                    subCategory = Category.getCategoryFromCategoryID(getContext(),
                            article.list_Cates_parent_ps[i]);
                    if (subCategory != null && category != null &&
                            Category.getTopLevelId(getContext(), subCategory.categoryId) == category.categoryId) {
                        break;
                    }
                }
            }

            // Don't show if same as parent
            if (subCategory != null && category != null && subCategory.categoryId == category.categoryId) {
                subCategory = null;
            }

            // Display subcategory
            if (subCategory != null) {
                parentArrow.setVisibility(View.VISIBLE);
                parentCateLabel.setText(subCategory.cateName);

                // Set subcategory link color
                int linkColor = nightMode ? R.color.meta_text_night : R.color.meta_text;
                parentCateLabel.setTextColor(getContext().getColor(linkColor));

                // Check for children
                if (subCategory.children != null && subCategory.children.length > 0) {
                    for (int i = 0; i < subCategory.children.length; i++) {
                        if (subCategory.children[i].categoryId == article.originalCate) {
                            childArrow.setVisibility(View.VISIBLE);
                            childCateLabel.setText(subCategory.children[i].cateName);
                            childCateLabel.setTextColor(getContext().getColor(linkColor));
                            break;
                        }
                    }
                }
            } else {
                // Hide when needed
                parentArrow.setVisibility(View.GONE);
                parentCateLabel.setText("");
                childArrow.setVisibility(View.GONE);
                childCateLabel.setText("");
            }
        } else {
            // Top-level category
            parentArrow.setVisibility(View.GONE);
        }

        // Set time
        TimeRemain timeHelper = new TimeRemain(article.publishTime, true);
        // The TimeRemain helper formats publishTime. Its color is set separately below, and
        // refresh() sets it again.
        timeLabel.setText(timeHelper.toStringEVnE(getContext()));

        // Set time color
        int timeColor = nightMode ? R.color.meta_text_night : R.color.meta_text;
        timeLabel.setTextColor(getContext().getColor(timeColor));

        // Setup click listeners
        categoryLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enabled check here uses isCateEnabledEVnE, while the subcategory listener
                // uses isCateEnabled. A null category also takes the dialog branch.
                if (category != null && CategoryUtils.isCateEnabledEVnE(getContext(), category.categoryId)) {
                    if (detailFragment != null && article != null && category != null) {
                        // No subcategory is passed, so this navigation targets the top-level
                        // section only.
                        detailFragment.getPrefetcher().setCategories(category, null);

                        detailFragment.getPrefetcher().handleLink(article.articleId, "http://category_" + category.categoryId);
                    }
                } else {
                    // Passed to the dialog as the "Go to settings" action. It opens
                    // SortCateActivity for a result under request code CodeUtils.SORT.
                    Runnable openSettingsRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (detailFragment != null) {
                                detailFragment.getActivity().startActivityForResult(
                                        new Intent(detailFragment.getActivity(), SortCateActivity.class),
                                        CodeUtils.SORT);
                            }
                        }
                    };

                    WarningDialog.loadDialog(getContext(), "This section is hidden",
                            "Please unhide section to view its content.",
                            "Close", "Go to settings", openSettingsRunnable);
                }
            }
        });

        parentCateLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps do nothing when no subcategory is shown. Enablement is checked on the
                // top-level category, not on subCategory.
                if (detailFragment != null && article != null && subCategory != null) {
                    if (category != null && CategoryUtils.isCateEnabled(getContext(), category.categoryId)) {
                        // The subcategory is passed as the second category, but the link below
                        // still carries the top-level id.
                        detailFragment.getPrefetcher().setCategories(category, subCategory);

                        detailFragment.getPrefetcher().handleLink(article.articleId, "http://category_" + category.categoryId);
                    } else {
                        Runnable openSettingsRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (detailFragment != null) {
                                    detailFragment.getActivity().startActivityForResult(
                                            new Intent(detailFragment.getActivity(), SortCateActivity.class),
                                            CodeUtils.SORT);
                                }
                            }
                        };

                        WarningDialog.loadDialog(getContext(), "This section is hidden",
                                "Please unhide section to view its content.",
                                "Close", "Go to settings", openSettingsRunnable);
                    }
                }
            }
        });
    }

    /**
     * Apply theme (light/dark mode) to the header
     */
    @Override
    public void refresh() {
        // Without an article nothing is restyled.
        if (article != null) {
            // The mode is read fresh on each refresh, and the result is kept in the field.
            nightMode = ConfigUtils.isNightMode(getContext());

            // Apply font families
            MerriweatherFontUtils.validateFonts(categoryLabel);
            MerriweatherFontUtils.validateFonts(parentCateLabel);
            MerriweatherFontUtils.validateFonts(childCateLabel);

            // Special font for dates
            ArialFontUtils.validateFonts(timeLabel);

            // Apply font styles
            categoryLabel.setTypeface(categoryLabel.getTypeface(), Typeface.BOLD);

            // Set font sizes
            float datetimeSize = FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14));
            TextUtils.setTextSize(timeLabel, datetimeSize);

            float subcategorySize = FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16));
            TextUtils.setTextSize(parentCateLabel, subcategorySize);
            TextUtils.setTextSize(categoryLabel, subcategorySize);
            TextUtils.setTextSize(childCateLabel, subcategorySize);

            // Set author
            if (authorLabel != null && article.listObject != null &&
                    article.listObject.getAuthorname() != null) {
                authorLabel.setText(Html.fromHtml(article.listObject.getAuthorname(),
                        Html.FROM_HTML_MODE_LEGACY));
            }

            // Apply category colors
            if (category != null) {
                // This per-category color replaces the primary_new color that the constructor gave
                // the label.
                String categoryColor;
                if (nightMode) {
                    categoryColor = Category.getColorNightMode(getContext(), category.categoryId);
                } else {
                    categoryColor = Category.getColor(getContext(), category.categoryId);
                }
                // Color.parseColor throws for a string it cannot parse, and nothing in this method
                // catches it.
                categoryLabel.setTextColor(Color.parseColor(categoryColor));
            }

            // Apply theme colors
            if (parentCateLabel != null && subCategory != null) {
                int linkColor = nightMode ? R.color.meta_text_night : R.color.meta_text;
                parentCateLabel.setTextColor(getContext().getColor(linkColor));
            }

            if (childCateLabel != null && subCategory != null) {
                int linkColor = nightMode ? R.color.meta_text_night : R.color.meta_text;
                childCateLabel.setTextColor(getContext().getColor(linkColor));
            }

            // Apply time color
            int timeColor = nightMode ? R.color.meta_text_night : R.color.meta_text;
            timeLabel.setTextColor(getContext().getColor(timeColor));

            // Update arrow icons
            if (parentArrow != null) {
                // Both arrow icons are swapped even when the arrows are hidden, so they are
                // correct if later made visible.
                parentArrow.setImageResource(nightMode ?
                        R.drawable.ic_next_right_nm :
                        R.drawable.ic_next_right);
            }

            if (childArrow != null) {
                childArrow.setImageResource(nightMode ?
                        R.drawable.ic_next_right_nm :
                        R.drawable.ic_next_right);
            }

            // Update notification box
            if (suggestBox != null) {
                suggestBox.refreshTheme();
            }
        }
    }
}
