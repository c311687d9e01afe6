/*
 * Adds a full-width button below an article that reads "View more <category> stories" for the host
 * fragment's current category. Tapping it hands a category link to the host's prefetcher when that
 * category is enabled. When the category is disabled, it shows a dialog whose action opens the
 * category sorting screen. The Refreshable hook reapplies colours, font and text size.
 */
package app.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.box.Refreshable;
import app.deeplink.ArticleDetailFragment;

import fo.vnexpress.home.page.SortCateActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class ViewMoreCategoryView extends LinearLayout implements Refreshable {

    private Context context;
    private ArticleDetailFragment host;
    private Article article;
    private Category currentCategory;
    private Category subCategory;
    private TextView viewMoreText;

    public ViewMoreCategoryView(Context context, ArticleDetailFragment host, Article article) {
        super(context);
        this.host = host;
        this.article = article;
        this.context = context;
        // A null article leaves the view empty, with no button and no click listener.
        if (article == null) return;

        int width = (int) AppUtils.getScreenWidth();
        setMinimumWidth(width);
        setGravity(Gravity.CENTER);
        boolean isDarkTheme = ConfigUtils.isNightMode(this.context);
        FrameLayout.LayoutParams params;
        viewMoreText = new TextView(context);

        viewMoreText.setTextColor(Color.parseColor(isDarkTheme ? "#DEFFFFFF" : "#626262"));

        if (isDarkTheme) {
            viewMoreText.setBackgroundResource(R.drawable.bg_border_round_load_more_nm); 
        } else {
            viewMoreText.setBackgroundResource(R.drawable.bg_view_more_author);
        }
        TextUtils.setTextSize(viewMoreText, R.dimen.text_size_8pt);
        viewMoreText.setTypeface(viewMoreText.getTypeface(), Typeface.BOLD);


        // The width is the screen width less px2dp(40), which matches the px2dp(20) left and right
        // margins set below, so the button sits centred with equal gaps.
        params = new FrameLayout.LayoutParams(
                (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40)),
                AppUtils.px2dp(48));

        params.gravity = Gravity.CENTER;
        params.topMargin = AppUtils.px2dp(16);
        params.bottomMargin = AppUtils.px2dp(24);
        params.leftMargin = AppUtils.px2dp(20);
        params.rightMargin = AppUtils.px2dp(20);

        viewMoreText.setGravity(Gravity.CENTER);

        MerriweatherFontUtils.validateFonts(viewMoreText);
        addView(viewMoreText, params);


        viewMoreText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewMoreCategoryView.this.onViewMoreClick();
            }
        });

        // This is the only place the label and currentCategory are set, so later changes to the
        // host's category do not show until a new view is built.
        updateLabel();

    }

    /**
     * Stores the host's current category for the click handler. If the host has none, the text
     * stays empty. An exception, such as from a null host, is caught.
     */
    private void updateLabel() {
        try {
            if (this.article != null) {
                currentCategory = host.getCurrentCategory();
                if (currentCategory != null) {
                    this.viewMoreText.setText(currentCategory != null ? "View more " + this.currentCategory.cateName + " stories" : "View more");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless updateLabel stored a category.
     */
    private void onViewMoreClick() {
        try {
            if (this.currentCategory != null) {
                boolean isEnabled = CategoryUtils.isCateEnabled(this.getContext(), this.currentCategory.categoryId);
                if (isEnabled) {
                    if (this.host != null && this.article != null && this.currentCategory != null) {
                        // subCategory is never assigned in this class, so it is passed as null.
                        host.getPrefetcher().setCategories(this.currentCategory, this.subCategory);
                        // The link is a fixed prefix followed by the category id, passed with the
                        // article id to the prefetcher.
                        host.getPrefetcher().handleLink(this.article.articleId, "http://category_" + this.currentCategory.categoryId);

                    }
                } else {
                    // The category is hidden: offer to open the category settings screen
                    Runnable openCategorySettings = new Runnable() {
                        @Override
                        public void run() {
                            if (host != null) {
                                // The sticky event is posted before the settings screen starts.
                                EventBus.getDefault().postSticky(new EventBusOpenCategory<>("ActivityMain.class", null, null));
                                Intent intent = new Intent(host.getActivity(), SortCateActivity.class);
                                // Started for a result with CodeUtils.SORT, so the result returns
                                // to the host fragment's activity.
                                host.getActivity().startActivityForResult(intent, CodeUtils.SORT);
                            }
                        }
                    };
                    String title = "Chuyên mục đang ẩn";
                    String message = "Bạn cần hiện chuyên mục để xem \nnội dung.";
                    String cancel = "Hủy";
                    String ok = "Thiết lập";
                    WarningDialog.loadDialog(this.getContext(), title, message, cancel, ok, openCategorySettings);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses colours and backgrounds from resources by night mode. This differs from the hex
     * colours the constructor uses.
     */
    private void applyTheme() {

        if (ConfigUtils.isNightMode(getContext())) {
            setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            viewMoreText.setTextColor(getContext().getColor(R.color.text_night_dark));
            viewMoreText.setBackgroundResource(R.drawable.bg_view_more_author);
            viewMoreText.setBackgroundResource(R.drawable.bg_view_button_nm);
        } else {
            setBackgroundColor(getContext().getColor(R.color.back_normal));
            viewMoreText.setTextColor(getContext().getColor(R.color.text_normal));
            viewMoreText.setBackgroundResource(R.drawable.bg_view_more_author);
            viewMoreText.setBackgroundResource(R.drawable.bg_view_button);
        }


    }

    @Override
    public void refresh() {
        try {

            applyTheme();

            MerriweatherFontUtils.validateFonts(this.viewMoreText);

            // Passes 16sp converted to pixels, together with the context, to getBaseSize2 to get
            // the size.
            TextUtils.setTextSize(this.viewMoreText, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
