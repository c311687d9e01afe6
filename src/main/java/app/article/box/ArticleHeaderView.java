/*
 * Builds the breadcrumb header above an article: the top category from the host, an optional
 * second-level category found from the article's own or parent category ids, an optional child of
 * that category, and the publish time. The constructor does every lookup and wires the listeners
 * once, and may also insert a notification-suggestion box, gated by ConfigUtils flags, the system
 * notification state and stored article ids. refresh() later reads night mode and reapplies fonts,
 * sizes, colours and arrow icons, so it must run after construction for the theme to match.
 */
package app.article.box;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import fo.vnexpress.home.page.SortCateActivity;

import fpt.vnexpress.core.R;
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

import java.util.ArrayList;

import app.article.detail.ArticleDetailHost;

public class ArticleHeaderView extends FrameLayout implements Refreshable {

    /**
     * Stays false until refresh() reads ConfigUtils.isNightMode, so every colour picked in the
     * constructor is the day variant; refresh() then repaints with the real mode.
     */
    private boolean nightMode;

    private LayoutInflater inflater;

    private Article article;
    /**
     * Second-level category shown after the first arrow; null when the article is top level or no
     * candidate resolves. Read again by the sub-category click listener and by refresh().
     */
    private Category subCategory;
    /**
     * Result of host.resolveCategory(), possibly null; then the top name keeps its inflated text
     * and both click listeners fall through to the hidden-category dialog (the sub-category one
     * only when subCategory is set).
     */
    private Category topCategory;

    /**
     * Parent that addSuggestBox() adds the suggestion box to; it stays empty when the box is not
     * shown.
     */
    private FrameLayout suggestContainer;
    // khối suggest
    private BoxSuggestNotificationAllow suggestBox;

    private TextView categoryView;
    private TextView subCategoryView;
    private TextView childCategoryView;

    private LinearLayout categoryRow;

    private ImageView arrowView;
    private ImageView childArrowView;
    private TextView timeView;

    private LinearLayout footerRow;

    /**
     * Precondition: article must be non-null, since originalCate and publishTime are read further
     * down without a check. host is captured by the click listeners and used again at click time.
     */
    public ArticleHeaderView(ArticleDetailHost host, Article article) {
        super(host.getContext());
        this.article = article;

        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.article_header, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());
        suggestContainer = findViewById(R.id.suggestContainer);
        categoryView = findViewById(R.id.categoryName);
        categoryRow = findViewById(R.id.categoryRow);
        subCategoryView = findViewById(R.id.subCategoryName);
        childCategoryView = findViewById(R.id.childCategoryName);
        arrowView = findViewById(R.id.separatorIcon);
        childArrowView = findViewById(R.id.childSeparatorIcon);
        timeView = findViewById(R.id.publishTime);
        footerRow = findViewById(R.id.footerRow);

        categoryRow.setMinimumHeight(AppUtils.px2dp(32.0));

        // The whole suggestion block sits inside this null check, so no box is offered when the
        // host resolves no category.
        this.topCategory = host.resolveCategory();
        if (topCategory != null) {
            categoryView.setText(topCategory.cateName);
            categoryView.setTextColor(Color.parseColor(nightMode ? Category.getColorNightMode(getContext(), topCategory.categoryId) : Category.getColor(getContext(), topCategory.categoryId)));
            ArrayList<Integer> arrayCatesEnable = NotifyManager.getSettings(getContext());

            // The box is considered only when all three hold:
            // ConfigUtils.isClickTextLaterViewBoxSuggestNotification is false, notifications are
            // off at system level or NotifyManager reports an empty enabled list, and
            // ConfigUtils.isStartNewCycle is true. Any exception, such as a non-numeric stored id
            // hitting Integer.parseInt, abandons the rest of this block without failing the
            // header.
            try {
                // điều kiện hiển thị khối suggest
                if (!ConfigUtils.isClickTextLaterViewBoxSuggestNotification(getContext())
                        && (!NotificationManagerCompat.from(getContext()).areNotificationsEnabled() || arrayCatesEnable.size() == 0)
                        && ConfigUtils.isStartNewCycle(getContext())) {
                    String[] articleIdShowBoxSuggest = ConfigUtils.getArticleIdShowBoxSuggest(getContext());
                    // Three modes keyed on the stored string: empty, "article", or any other
                    // value. Trace: on a first run the string is empty, the box goes on the host's
                    // initial article and the mode becomes "article"; later headers then take the
                    // "article" branch.
                    if (!ConfigUtils.getShowBoxSuggestNotification(getContext()).equals("")) {
                        if (ConfigUtils.getShowBoxSuggestNotification(getContext()).equals("article")) {
                            if (articleIdShowBoxSuggest != null && articleIdShowBoxSuggest.length > 0) {
                                boolean isExistsBox = false;
                                for (int i = 0; i < articleIdShowBoxSuggest.length; i++) {
                                    // Every stored id equal to this article's id triggers
                                    // addSuggestBox, which records the id through ConfigUtils.
                                    if (article != null && Integer.parseInt(articleIdShowBoxSuggest[i]) == article.articleId) {
                                        addSuggestBox(article);
                                        isExistsBox = true;
                                    }
                                }
                                // No stored id matched: in "article" mode the box may still
                                // appear, but only on the article the detail activity was opened
                                // with.
                                if (!isExistsBox) {
                                    if (ConfigUtils.isStartNewCycle(getContext()) && host.getDetailActivity() != null && host.getDetailActivity().getInitialArticle() != null
                                            && article != null && host.getDetailActivity().getInitialArticle().articleId == article.articleId) {
                                        addSuggestBox(article);
                                    }
                                }
                            } else {
                                // No ids stored yet: only the detail activity's initial article
                                // qualifies.
                                if (host.getDetailActivity() != null && host.getDetailActivity().getInitialArticle() != null && article != null
                                        && host.getDetailActivity().getInitialArticle().articleId == article.articleId) {
                                    addSuggestBox(article);
                                }
                            }
                        } else {
                            // Any mode other than empty or "article" shows the box solely for
                            // articles whose id is stored; there is no initial-article fallback
                            // here.
                            if (articleIdShowBoxSuggest != null && articleIdShowBoxSuggest.length > 0) {
                                for (int i = 0; i < articleIdShowBoxSuggest.length; i++) {
                                    if (article != null && Integer.parseInt(articleIdShowBoxSuggest[i]) == article.articleId) {
                                        addSuggestBox(article);
                                    }
                                }
                            }
                        }
                    } else {
                        // The mode switches to "article" only when the box is actually added, so a
                        // non-initial article leaves the mode empty for the next header.
                        if (host.getDetailActivity() != null && host.getDetailActivity().getInitialArticle() != null && article != null
                                && host.getDetailActivity().getInitialArticle().articleId == article.articleId) {
                            addSuggestBox(article);
                            ConfigUtils.setShowBoxSuggestNotification(getContext(), "article");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Top-level articles skip the breadcrumb lookup and only hide the first arrow.
        if (!Category.isTopLevel(getContext(), article.originalCate)) {
            // First choice is the second-level folder of originalCate itself; the parent lists are
            // consulted only when that lookup returns null.
            subCategory = Category.getCategoryFolderSubLevel2(getContext(), article.originalCate);
            if (subCategory == null) {
                if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    // Parents are scanned from the last entry back to the first, stopping at the
                    // first whose second-level folder lies under the top category. If none
                    // matches, the loop ends holding the lookup for index 0, which may be null or
                    // a folder under another top level. Example: parents [10, 20, 30] with only 20
                    // under the top category checks 30, then stops on 20.
                    int i = article.list_Cates_parent.length - 1;
                    while (i >= 0) {
                        subCategory = Category.getCategoryFolderSubLevel2(getContext(), article.list_Cates_parent[i]);
                        if (subCategory != null) {
                            int top = Category.getTopLevelId(getContext(), subCategory.categoryId);
                            // Without a top category nothing matches, so the scan runs to the end.
                            if (topCategory != null && top == topCategory.categoryId) break;
                        }
                        i--;
                    }
                }
                // Fallback list, tried only when the first scan ends with null; same backward scan
                // and same index-0 outcome.
                if (subCategory == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                    int i = article.list_Cates_parent_ps.length - 1;
                    while (i >= 0) {
                        subCategory = Category.getCategoryFolderSubLevel2(getContext(), article.list_Cates_parent_ps[i]);
                        if (subCategory != null) {
                            int top = Category.getTopLevelId(getContext(), subCategory.categoryId);
                            if (topCategory != null && top == topCategory.categoryId) break;
                        }
                        i--;
                    }
                }
            }

            // A second-level result identical to the top category would repeat the same name after
            // the arrow, so it is discarded.
            if (subCategory != null && topCategory != null && subCategory.categoryId == topCategory.categoryId) {
                subCategory = null; // không chér
            }

            if (subCategory != null) {
                arrowView.setVisibility(VISIBLE);
                subCategoryView.setText(subCategory.cateName);
                subCategoryView.setTextColor(getContext().getColor(nightMode ? R.color.metaTextNight : R.color.metaText));

                // The child slot shows the entry of subCategory.children whose id equals
                // originalCate; if none matches, childArrowView and childCategoryView stay as the
                // layout inflated them.
                if (subCategory.children != null && subCategory.children.length > 0) {
                    for (int i = 0; i < subCategory.children.length; i++) {
                        if (subCategory.children[i].categoryId == article.originalCate) {
                            childArrowView.setVisibility(VISIBLE);
                            childCategoryView.setText(subCategory.children[i].cateName);
                            childCategoryView.setTextColor(getContext().getColor(nightMode ? R.color.metaTextNight : R.color.metaText));
                            break;
                        }
                    }
                }
            } else {
                // Both arrows and both labels are reset so nothing of the sub-level breadcrumb
                // remains.
                arrowView.setVisibility(GONE);
                subCategoryView.setText("");
                childArrowView.setVisibility(GONE);
                childCategoryView.setText("");
            }
        } else {
            // Only the first arrow is hidden; the sub and child views are left in their inflated
            // state.
            arrowView.setVisibility(GONE);
        }

        // TimeRemain turns publishTime into text once here; refresh() recolours the time but does
        // not recompute it.
        timeView.setText(new TimeRemain(article.publishTime, true).toString(getContext()));

        timeView.setTextColor(getContext().getColor(nightMode ? R.color.metaTextNight : R.color.metaText));

        categoryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // An enabled top category is opened by giving the scroll tracker this article's id
                // and a link built from the category_ prefix and the top category id. A null or
                // disabled category instead shows WarningDialog, whose confirm action starts
                // SortCateActivity for result with CodeUtils.SORT, so the host activity receives
                // that request code.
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

        // Does nothing until a sub-category has been resolved. It sends the same top-category link
        // as the top label, but first hands both categories to the scroll tracker through
        // setCategories; that call is the only difference between the two clicks. The
        // hidden-category dialog is identical.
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
     * Creates the suggestion box bound to topCategory, adds it to suggestContainer and records the
     * article id through ConfigUtils.setArticleIdShowBoxSuggest. Failures are printed and
     * swallowed, so a box that fails to build leaves the header without one.
     */
    private void addSuggestBox(Article article) {
        try {
            suggestBox = new BoxSuggestNotificationAllow(getContext(), topCategory, true);
            suggestContainer.addView(suggestBox);
            View view = suggestBox;
            if (view != null) {
                // These are the params addView just attached, so setting topMargin in place, to
                // AppUtils.px2dp(8.0), moves the box inside the container.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                if (params != null) {
                    params.topMargin = AppUtils.px2dp(8.0);
                }
            }
            if (article != null) {
                ConfigUtils.setArticleIdShowBoxSuggest(getContext(), article.articleId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when article is null. Otherwise night mode is read into the field first,
     * because every colour and icon choice below depends on it.
     */
    @Override
    public void refresh() {
        if (article != null) {
            nightMode = ConfigUtils.isNightMode(getContext());

            MerriweatherFontUtils.validateFonts(categoryView);
            MerriweatherFontUtils.validateFonts(subCategoryView);
            MerriweatherFontUtils.validateFonts(childCategoryView);
            ArialFontUtils.validateFonts(timeView);

            // Bold is applied after validateFonts so it lands on whatever typeface the
            // Merriweather check left on the view.
            categoryView.setTypeface(categoryView.getTypeface(), Typeface.BOLD);

            // Base sizes of 14 sp for the time and 16 sp for the three category labels go through
            // AppUtils.spToPx and are then scaled by FontSizeUtils.getBaseSize2.
            TextUtils.setTextSize(timeView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14.0F)));
            TextUtils.setTextSize(subCategoryView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16.0F)));
            TextUtils.setTextSize(categoryView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16.0F)));
            TextUtils.setTextSize(childCategoryView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16.0F)));

            if (topCategory != null) {
                String color = nightMode ? Category.getColorNightMode(getContext(), topCategory.categoryId) : Category.getColor(getContext(), topCategory.categoryId);
                categoryView.setTextColor(Color.parseColor(color));
            }

            // Sub and child labels are recoloured only when a sub-category exists; otherwise their
            // text is blank or untouched and keeps its constructor colour.
            if (subCategoryView != null && subCategory != null) subCategoryView.setTextColor(getContext().getColor(nightMode ? R.color.metaTextNight : R.color.metaText));

            if (childCategoryView != null && subCategory != null) childCategoryView.setTextColor(getContext().getColor(nightMode ? R.color.metaTextNight : R.color.metaText));

            timeView.setTextColor(getContext().getColor(nightMode ? R.color.metaTextNight : R.color.metaText));

            if (arrowView != null) arrowView.setImageResource(nightMode ? R.drawable.ic_next_right_nm : R.drawable.ic_next_right);
            if (childArrowView != null) childArrowView.setImageResource(nightMode ? R.drawable.ic_next_right_nm : R.drawable.ic_next_right);
            // The suggestion box exists only if addSuggestBox ran, and follows the theme through
            // its own refreshTheme.
            if (suggestBox != null) suggestBox.refreshTheme();
        }
    }
}
