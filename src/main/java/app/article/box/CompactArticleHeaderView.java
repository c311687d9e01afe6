/*
 * Builds the compact one-line article header: top category name, an optional second category after
 * a divider, and the publish time. The constructor delegates to bind(), which inflates the layout,
 * resolves the categories and wires the same two click behaviours as the full header; refresh()
 * applies night mode, Arial fonts, 14 sp base sizes and the divider icon. Categories are looked up
 * with Category.getCategoryFromCategoryID, there is no child level or suggestion box, and in night
 * mode the top category takes the shared meta colour instead of its own.
 */
package app.article.box;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import fo.vnexpress.home.page.SortCateActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

import app.article.detail.ArticleDetailHost;

public class CompactArticleHeaderView extends FrameLayout implements Refreshable {

    /**
     * The listeners in bind() capture bind's parameter of the same name, not this field.
     */
    private ArticleDetailHost host;
    private Article article;
    private Category subCategory;
    private Category topCategory;

    private LayoutInflater inflater;

    private TextView categoryView;
    private TextView subCategoryView;
    private ImageView dividerView;
    private TextView timeView;

    public CompactArticleHeaderView(ArticleDetailHost host, Article article) {
        super(host.getContext());
        this.host = host;
        this.article = article;

        bind(host, article);
    }

    /**
     * Runs once from the constructor; calling it again would inflate a second copy of the layout
     * into this view. article must be non-null, as originalCate and publishTime are read directly.
     */
    private void bind(ArticleDetailHost host, Article article) {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.article_header_compact, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());

        categoryView = findViewById(R.id.categoryName);
        subCategoryView = findViewById(R.id.subCategoryName);
        dividerView = findViewById(R.id.separatorIcon);
        timeView = findViewById(R.id.publishTime);

        // The top category gets its day colour here; refresh() picks the final colour from night
        // mode.
        this.topCategory = host.resolveCategory();
        if (topCategory != null) {
            categoryView.setText(topCategory.cateName);
            categoryView.setTextColor(Color.parseColor(Category.getColor(getContext(), topCategory.categoryId)));
        }

        // Top-level articles show only the top name and time, with the divider hidden.
        if (!Category.isTopLevel(getContext(), article.originalCate)) {
            // The article's own category is tried first; the parent lists are scanned only when it
            // is unknown to Category.getCategoryFromCategoryID.
            this.subCategory = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
            if (subCategory == null) {
                if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    // Scans from the last parent backwards. With a top category it stops at the
                    // first parent whose top level matches, and if none does it ends holding the
                    // lookup for index 0, which may be null or under another top level. Example:
                    // parents [5, 7] with only 5 matching checks 7, then stops on 5.
                    int i = article.list_Cates_parent.length - 1;
                    while (i >= 0) {
                        subCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                        if (subCategory != null) {
                            int top = Category.getTopLevelId(getContext(), subCategory.categoryId);
                            // A null host category accepts the first resolvable parent.
                            if (topCategory == null || top == topCategory.categoryId) break;
                        }
                        i--;
                    }
                }
                // Fallback list, tried only when the first scan left subCategory null, with the
                // same backward rules.
                if (subCategory == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                    int i = article.list_Cates_parent_ps.length - 1;
                    while (i >= 0) {
                        subCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                        if (subCategory != null) {
                            int top = Category.getTopLevelId(getContext(), subCategory.categoryId);
                            if (topCategory == null || top == topCategory.categoryId) break;
                        }
                        i--;
                    }
                }
            }

            // Like the full header, this check guards against a null topCategory.
            if (subCategory != null && topCategory != null && subCategory.categoryId == topCategory.categoryId) {
                subCategory = null; // không chér
            }

            // The divider and second label appear together; with no sub-category the label is
            // blanked.
            if (subCategory != null) {
                dividerView.setVisibility(VISIBLE);
                subCategoryView.setText(subCategory.cateName);
            } else {
                dividerView.setVisibility(GONE);
                subCategoryView.setText("");
            }
        } else {
            dividerView.setVisibility(GONE);
        }

        timeView.setText(new TimeRemain(article.publishTime, true).toString(getContext()));

        // An enabled top category sends the scroll tracker the category_ link for the top id; a
        // null or disabled one shows WarningDialog, whose confirm action starts SortCateActivity
        // for result with CodeUtils.SORT.
        categoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (topCategory != null && CategoryUtils.isCateEnabled(getContext(), topCategory.categoryId)) {
                    if (host != null && article != null && topCategory != null) {
                        host.getScrollTracker().handleLink(article.articleId, "http://category_" + topCategory.categoryId);
                    }
                } else {
                    Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            if (host != null)
                                host.getActivity().startActivityForResult(new Intent(host.getActivity(), SortCateActivity.class), CodeUtils.SORT);
                        }
                    };
                    WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn",
                            "Bạn cần hiện chuyên mục để xem \nnội dung.",
                            "Hủy", "Thiết lập", action);
                }
            }
        });

        // Requires a resolved sub-category; it passes both categories to setCategories before
        // sending the same top-category link, and otherwise shows the same hidden-category dialog.
        subCategoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (host != null && article != null && subCategory != null) {
                    if (topCategory != null && CategoryUtils.isCateEnabled(getContext(), topCategory.categoryId)) {
                        host.getScrollTracker().setCategories(topCategory, subCategory);
                        host.getScrollTracker().handleLink(article.articleId, "http://category_" + topCategory.categoryId);
                    } else {
                        Runnable action = new Runnable() {
                            @Override
                            public void run() {
                                if (host != null)
                                    host.getActivity().startActivityForResult(new Intent(host.getActivity(), SortCateActivity.class), CodeUtils.SORT);
                            }
                        };
                        WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn",
                                "Bạn cần hiện chuyên mục để xem \nnội dung.",
                                "Hủy", "Thiết lập", action);
                    }
                }
            }
        });
    }

    /**
     * Safe to call repeatedly: each call re-reads night mode, so a theme switch followed by
     * refresh() updates fonts, sizes, colours and the divider image.
     */
    @Override
    public void refresh() {
        boolean nightMode = ConfigUtils.isNightMode(getContext());

        ArialFontUtils.validateFonts(categoryView);
        ArialFontUtils.validateFonts(subCategoryView);
        ArialFontUtils.validateFonts(timeView);

        TextUtils.setTextSize(timeView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14.0F)));
        TextUtils.setTextSize(subCategoryView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14.0F)));
        TextUtils.setTextSize(categoryView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14.0F)));

        dividerView.setImageDrawable(getContext().getDrawable(nightMode ? R.drawable.ic_divider_verticle_nm : R.drawable.ic_divider_verticle));

        if (topCategory != null) {
            // Night mode drops the category colour for metaTextNight; day mode parses the
            // category's colour string with Color.parseColor.
            categoryView.setTextColor(nightMode ? getContext().getColor(R.color.metaTextNight) : Color.parseColor(Category.getColor(getContext(), topCategory.categoryId)));
        }

        if (subCategoryView != null) subCategoryView.setTextColor(getContext().getColor(nightMode ? R.color.metaTextNight : R.color.metaText));

        timeView.setTextColor(getContext().getColor(nightMode ? R.color.metaTextNight : R.color.metaText));
    }
}
