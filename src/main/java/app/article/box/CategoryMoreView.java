/*
 * Adds a centred "see more" button under an article that leads to the article's category. The
 * constructor builds the button, resolves the category through `resolveCategory` and labels the
 * button in `updateButtonText`. That resolved category is kept in a field that the click handler
 * `openCategory` later reads. A click either hands a category link to the presenter's scroll
 * tracker or, for a disabled category, offers a dialog leading to the category sorting screen.
 * `refresh` re-applies theme colours, fonts and text size for the current settings.
 */
package app.article.box;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fo.vnexpress.home.page.SortCateActivity;

import fpt.vnexpress.core.R;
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

import org.greenrobot.eventbus.EventBus;

import app.article.detail.ArticleDetailHost;

public class CategoryMoreView extends LinearLayout implements Refreshable {

    private TextView moreButton;
    private ArticleDetailHost presenter;
    private Article article;
    private Context context;
    private Category category;
    private Category sourceCategory;

    public CategoryMoreView(Context context, ArticleDetailHost presenter, Article article) {
        super(context);
        this.presenter = presenter;
        this.article = article;
        this.context = context;

        // With a null article the view stays empty: no button is created and no category is
        // resolved.
        if (article == null) {
            return;
        }

        setMinimumWidth((int) AppUtils.getScreenWidth());
        setGravity(Gravity.CENTER);

        boolean isNightMode = ConfigUtils.isNightMode(this.context);

        moreButton = new TextView(context);
        moreButton.setTextColor(Color.parseColor(isNightMode ? "#DEFFFFFF" : "#626262"));
        moreButton.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_load_more_nm : R.drawable.bg_view_more_author);
        TextUtils.setTextSize(moreButton, R.dimen.text_size_8pt);
        moreButton.setTypeface(moreButton.getTypeface(), Typeface.BOLD);

        // The button width is the screen width minus 40 units, which matches the 20-unit left and
        // right margins set below.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)), AppUtils.px2dp(48.0));
        params.gravity = Gravity.CENTER;
        params.topMargin = AppUtils.px2dp(16.0);
        params.bottomMargin = AppUtils.px2dp(24.0);
        params.leftMargin = params.rightMargin = AppUtils.px2dp(20.0);

        moreButton.setGravity(Gravity.CENTER);
        MerriweatherFontUtils.validateFonts(moreButton);
        addView(moreButton, params);

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory();
            }
        });

        // This must run after `moreButton` is created, because it writes the resolved label onto
        // it.
        updateButtonText();
    }

    /**
     * Tries several sources in turn and moves to the next one only while the result is null or one
     * of the specific ids checked below. The ECO special category takes priority over everything
     * else.
     */
    private Category resolveCategory(Article article) {
        Category categoryEco = SpecialCategory.getOriginalCateECO(getContext(), article);
        if (categoryEco != null) {
            return categoryEco;
        }

        Category categoryOrigin = article.category;
        // The top-level lookup uses the article's own category id when a category is present,
        // otherwise `article.originalCate`.
        int topCategoryId = Category.getTopLevelId(getContext(), (categoryOrigin != null) ? categoryOrigin.categoryId : article.originalCate);
        Category resolved = categoryOrigin;
        if (resolved != null) {
            // The article's category is kept only when it is already its own top level and its id
            // is above 1000000. Otherwise it is replaced by the top-level category, which may be
            // null.
            if (topCategoryId != resolved.categoryId || resolved.categoryId <= 1000000) {
                resolved = Category.getCategory(getContext(), topCategoryId);
            }
        } else {
            resolved = Category.getCategory(getContext(), topCategoryId);
        }
        // A null result, or id 1000000, is replaced by the category for `article.siteId`, unless
        // the site id is itself 1000000.
        if ((resolved == null || resolved.categoryId == 1000000) && article.siteId != 1000000) {
            resolved = Category.getCategory(getContext(), article.siteId);
        }
        if (resolved == null || resolved.categoryId == 1000000 || resolved.categoryId == 1004492) {
            // Fall back to the first parent category listed on the article
            int parentCategoryId = 0;
            // If both parent lists are present, the entry from `list_Cates_parent_ps` wins because
            // it is read second. An empty array throws here, and `updateButtonText` catches that
            // before `category` is assigned.
            int[] parentCategories = article.list_Cates_parent;
            if (parentCategories != null) {
                parentCategoryId = parentCategories[0];
            }
            int[] parentCategoriesPs = article.list_Cates_parent_ps;
            if (parentCategoriesPs != null) {
                parentCategoryId = parentCategoriesPs[0];
            }
            // Zero means no parent was found, so the earlier result, possibly null, is returned.
            if (parentCategoryId != 0) {
                resolved = Category.getCategory(getContext(), parentCategoryId);
            }
        }
        return resolved;
    }

    private void updateButtonText() {
        try {
            if (article != null) {
                category = resolveCategory(article);
                if (category != null) {
                    // Category 1003450 gets a fixed label. Any other category gets the base label
                    // followed by `cateName`. When no category resolves, the button keeps no text.
                    moreButton.setText((category != null && category.categoryId == 1003450) ? "Xem thêm bài khác" : (category != null ? "Xem thêm tin " + category.cateName : "Xem thêm"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until `updateButtonText` has stored a category. It checks whether that category
     * is enabled on the device.
     */
    private void openCategory() {
        try {
            if (category == null) {
                return;
            }
            if (CategoryUtils.isCateEnabled(getContext(), category.categoryId)) {
                if (presenter != null && article != null && category != null) {
                    if (sourceCategory != null) {
                        // `sourceCategory` is passed to the tracker only when it is non-null.
                        presenter.getScrollTracker().setCategories(category, sourceCategory);
                    }
                    presenter.getScrollTracker().handleLink(article.articleId, "http://category_" + category.categoryId);
                }
            } else {
                // This runs only if the user confirms the dialog. It posts a sticky event for the
                // main activity, then opens `SortCateActivity` for a result under the
                // `CodeUtils.SORT` request code.
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            EventBus.getDefault().postSticky(new EventBusOpenCategory<>("ActivityMain.class", null, null));
                            presenter.getActivity().startActivityForResult(new Intent(presenter.getActivity(), SortCateActivity.class), CodeUtils.SORT);
                        }
                    }
                };
                // A hidden category is not opened. The dialog explains that the category is hidden
                // and offers cancel or the settings action above.
                WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", action);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void applyTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            // The colours come from resources here, while the constructor used hard-coded hex
            // values, so after a `refresh` the button follows the resource palette.
            setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            moreButton.setTextColor(getContext().getColor(R.color.text_night_dark));
            moreButton.setBackgroundResource(R.drawable.bg_view_more_author);
            moreButton.setBackgroundResource(R.drawable.bg_view_button_nm);
            return;
        }
        setBackgroundColor(getContext().getColor(R.color.back_normal));
        moreButton.setTextColor(getContext().getColor(R.color.text_normal));
        moreButton.setBackgroundResource(R.drawable.bg_view_more_author);
        moreButton.setBackgroundResource(R.drawable.bg_view_button);
    }

    @Override
    public void refresh() {
        try {
            applyTheme();
            MerriweatherFontUtils.validateFonts(moreButton);
            // The text size is the font-size setting applied to a 16sp base converted to pixels,
            // so it follows the user's chosen reading size.
            fpt.vnexpress.core.util.TextUtils.setTextSize(this.moreButton, FontSizeUtils.getBaseSize2(getContext(), fpt.vnexpress.core.util.AppUtils.spToPx(getContext(), (float) 16)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
