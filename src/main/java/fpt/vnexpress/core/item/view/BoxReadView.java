/*
 * Builds a vertical news box with an underlined header, one card per article, an optional "more"
 * button and an optional bottom divider. setArticles stores the array, genderView rebuilds one
 * blank card per article, and load fills each card from the array by index and wires its click
 * handlers. reloadBox runs the same two steps again with the current array. genderView must run
 * before load, because load finds each card's views by id in the children that genderView added,
 * and refreshTheme recolors the divider that genderView creates.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.SpecialCategory;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * A vertical LinearLayout whose first two children are the header and the article container;
 * genderView appends the more button and the divider after them, so they sit below the cards.
 */
public class BoxReadView extends LinearLayout {
    private Context context;
    private LinearLayout articleView;
    /**
     * Held by reference from setArticles and null until then; element i feeds the i-th child of
     * articleView in load.
     */
    private Article[] articles;
    private ImageView iconTitle;
    private TextView headerView;
    private TextView moreView;
    private View top_line;
    /**
     * A 16 value run through AppUtils.px2dp, used as the side margin of the header and of the
     * divider lines.
     */
    private final int pad = AppUtils.px2dp(16);
    /**
     * Re-read in genderView and load, so a theme change followed by reloadBox picks up the new
     * mode; refreshTheme reads its own local copy instead.
     */
    private boolean isNightMode;
    private String title_box;
    /**
     * Only ever set to true, by getCategoryParent, when an eco category is found for an article.
     */
    private boolean isEco = false;
    private boolean show_line;
    private String textviewMore;
    private boolean show_view_more;

    /**
     * Builds only the header and the empty article container; no cards exist until setArticles or
     * reloadBox runs genderView. If show_view_more is true and three or more articles arrive,
     * textviewMore must not be null, because genderView calls equals on it.
     */
    public BoxReadView(final Context context,String title_box, boolean show_line, boolean show_view_more,String textviewMore) {
        super(context);

        setId(R.id.box_read_view);
        this.show_line = show_line;
        this.context = context;
        this.textviewMore = textviewMore;
        this.title_box = title_box;
        this.show_view_more = show_view_more;
        // Read here so the header's first color matches the theme; load later recolors the header
        // through refreshTheme.
        isNightMode = ConfigUtils.isNightMode(getContext());
        setOrientation(VERTICAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        LinearLayout.LayoutParams params;

        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = pad;

        headerView = new ExViewText(context);
        headerView.setId(R.id.box_read_view);
        headerView.setTextColor(isNightMode?Color.WHITE:Color.BLACK);
        // The title is wrapped in u tags so Html.fromHtml renders it underlined; title_box goes in
        // unescaped, so any markup it contains is interpreted too.
        headerView.setText(Html.fromHtml("<u>"+title_box+"</u>",Html.FROM_HTML_MODE_LEGACY));
        headerView.setPadding(0,AppUtils.px2dp(12),0,0);

        addView(headerView, params);

        articleView = new LinearLayout(context);
        articleView.setOrientation(LinearLayout.VERTICAL);
        articleView.setPadding(0, 12, 0, 0);
        // The container spans the full width so that each card's MATCH_PARENT children can stretch
        // across the box.
        addView(articleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns at once on a null or empty array, which leaves the previous cards in place.
     * Otherwise it clears only articleView and adds one blank card per article; their content
     * comes from load. With 2 articles no more button is made; with 3 or more and show_view_more
     * set, the button is made once, because of the null check on moreView.
     */
    private void genderView() {
        if (articles == null || articles != null && articles.length == 0)
            return;
        isNightMode = ConfigUtils.isNightMode(getContext());
        // Only the card container is cleared; moreView and top_line are direct children of this
        // view and are not removed here.
        articleView.removeAllViews();
        if (articles != null) {
            if (articles.length > 0) {
                for (int i = 0; i < articles.length; i++) {
                    // Each card is a fresh template whose inner views carry fixed ids, which load
                    // relies on to find them.
                    View alphaView = getItemViewPerspective();
                    articleView.addView(alphaView);
                }

                if (articles.length >= 3 && show_view_more) {
                    if (moreView == null) {
                        moreView = new ExViewText(getContext());
                        moreView.setTextColor(getContext().getColor(isNightMode?R.color.text_button_nm:R.color.text_button));
                        moreView.setGravity(Gravity.CENTER);
                        moreView.setBackgroundResource(isNightMode?R.drawable.bg_view_button_nm:R.drawable.bg_view_button);
                        // An empty textviewMore falls back to the built-in default label.
                        moreView.setText(textviewMore.equals("") ? "Xem thêm" : textviewMore);
                        TextUtils.setTextSize(moreView, R.dimen.text_size_8pt);
                        moreView.setTypeface(moreView.getTypeface(), Typeface.BOLD);
                        FrameLayout.LayoutParams paramsMore = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                AppUtils.px2dp(48));
                        paramsMore.gravity = Gravity.CENTER;
                        paramsMore.topMargin = AppUtils.px2dp(8);
                        paramsMore.bottomMargin = AppUtils.px2dp(20);
                        paramsMore.leftMargin = paramsMore.rightMargin = AppUtils.px2dp(20);
                        MerriweatherFontUtils.validateFonts(moreView);
                        addView(moreView, paramsMore);
                        moreView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // If category 1003450 is enabled, the hosting activity's
                                    // onActivityResult is called directly with request 0 and
                                    // RESULT_OK, carrying that category and a sub-category built
                                    // with id 4000000. The context must be a BaseActivity; a
                                    // failed cast is caught below and only logged.
                                    if (CategoryUtils.isCateEnabled(getContext(), 1003450)) {
                                        Intent intent = new Intent();
                                        intent.putExtra("6_extra_category", Category.getCategory(context, 1003450));
                                        intent.putExtra("36_extra_sub_category", Category.newCate(4000000, "Bình luận nhiều"));
                                        ((BaseActivity) context).onActivityResult(0, Activity.RESULT_OK, intent);
                                    } else {
                                        // Otherwise the same intent is packed into a runnable and
                                        // handed to WarningDialog.loadDialog with a title, a
                                        // message and two button labels; when it runs is decided
                                        // by that dialog.
                                        Runnable runnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent();
                                                intent.putExtra("6_extra_category", Category.getCategory(context, 1003450));
                                                intent.putExtra("36_extra_sub_category", Category.newCate(4000000, "Bình luận nhiều"));
                                                ((BaseActivity) context).onActivityResult(0, Activity.RESULT_OK, intent);
                                            }
                                        };
                                        WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn" + "",
                                                "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", runnable);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    }
                }

                // A new divider is made on each call and added only when show_line is set; the
                // field keeps the most recent one for refreshTheme to recolor.
                top_line = new View(context);
                top_line.setBackgroundColor(context.getColor(isNightMode?R.color.line_nm:R.color.line));
                LayoutParams lPar = new LayoutParams(
                        LayoutParams.MATCH_PARENT,
                        AppUtils.px2dp(1));
                lPar.leftMargin = lPar.rightMargin = pad;
                if (show_line)
                    addView(top_line, lPar);

            }

        }
    }

    /**
     * Resolves a top-level category in stages. An eco special category wins outright. Next the
     * article's own category is used, unless it is not the top-level id or its id is at most
     * 1000000, in which case the top-level category is looked up. If the result is null or
     * 1000000, siteId is tried. If it is still null, 1000000 or 1004492, the parent lists are
     * tried. Example: a category 1001005 whose top-level id is 1001002 is replaced by category
     * 1001002.
     */
    private Category getCategoryParent(Article mArticle) {
        Category category = null;
        if ((category = SpecialCategory.getOriginalCateECO(getContext(), mArticle)) != null) {
            isEco = true;
            return category;
        }
        category = mArticle.category;
        // When the article has no category object, originalCate is used as the id to climb from.
        int categoryId = Category.getTopLevelId(getContext(), mArticle.category != null ? mArticle.category.categoryId : mArticle.originalCate);
        if (category != null) {
            if (categoryId != category.categoryId || category.categoryId <= 1000000) {
                category = Category.getCategory(getContext(), categoryId);
            }
        } else {
            category = Category.getCategory(getContext(), categoryId);
        }
        // The siteId fallback is skipped when siteId is itself 1000000, because that would give
        // back the same value.
        if ((category == null || category.categoryId == 1000000) && mArticle.siteId != 1000000) {
            category = Category.getCategory(getContext(), mArticle.siteId);
        }

        if (category == null || category.categoryId == 1000000 || category.categoryId == 1004492) {

            // Only element 0 of each parent list is read; an empty list is skipped. A 0 result
            // means no fallback is applied.
            int categoryParentId = mArticle.list_Cates_parent != null && mArticle.list_Cates_parent.length > 0 ? mArticle.list_Cates_parent[0] : 0;
            // A non-empty list_Cates_parent_ps wins over list_Cates_parent: with parents {5} and
            // ps {7} the id used is 7.
            categoryParentId = mArticle.list_Cates_parent_ps != null && mArticle.list_Cates_parent_ps.length > 0 ? mArticle.list_Cates_parent_ps[0] : categoryParentId;
            if (categoryParentId != 0) {
                category = Category.getCategory(getContext(), categoryParentId);

            }
        }
        return category;
    }

    /**
     * Builds one empty card: a frame holding a top divider and a vertical column with title, a row
     * of lead text plus a 72-unit thumbnail, a category tag and a BottomCellView. load finds these
     * parts by the ids line, title, lead, image, category and bottom, so renaming an id silently
     * leaves that part unfilled.
     */
    private View getItemViewPerspective() {

        FrameLayout frameCell = new FrameLayout(getContext());
        frameCell.setBackgroundResource(R.drawable.bg_cell_light);
        frameCell.setPadding(0, 0, 0, 0);
        View top_line = new View(getContext());
        top_line.setId(R.id.line);
        // The divider color is fixed from isNightMode when the card is built; load later changes
        // only its visibility.
        top_line.setBackgroundColor(Color.parseColor(isNightMode ? "#454545" : "#E4E4E4"));
        LinearLayout.LayoutParams lPar = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                AppUtils.px2dp(1));
        lPar.leftMargin = lPar.rightMargin = pad;
        frameCell.addView(top_line, lPar);


        LinearLayout cell = new LinearLayout(getContext());
        cell.setId(R.id.article);
        cell.setOrientation(LinearLayout.VERTICAL);
        ExViewText title = new ExViewText(getContext());
        title.setId(R.id.title);

        TextUtils.setTextSize(title, R.dimen.text_size_12pt);
        LayoutParams paramsTitle = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);


        // Adds 2dp of extra space between title lines while the 1.0 multiplier keeps the normal
        // line height.
        title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
        paramsTitle.leftMargin = paramsTitle.rightMargin = AppUtils.px2dp(16);
        paramsTitle.topMargin = AppUtils.px2dp(12);

        cell.addView(title, paramsTitle);

        LinearLayout left = new LinearLayout(getContext());
        left.setOrientation(LinearLayout.HORIZONTAL);
        ExViewText lead = new ExViewText(getContext());
        lead.setId(R.id.lead);
        lead.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
        TextUtils.setTextSize(lead, R.dimen.text_size_8pt);
        LayoutParams paramsLead = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Weight 1 in the horizontal row lets the lead take the width left after the fixed 72-unit
        // thumbnail and its margins.
        paramsLead.weight = 1;
        paramsLead.leftMargin = AppUtils.px2dp(16);
        paramsLead.rightMargin = AppUtils.px2dp(12);
        paramsLead.topMargin = paramsLead.bottomMargin = AppUtils.px2dp(8);
        left.addView(lead, paramsLead);

        //-------MEDIA-------
        ThumbnailView imageView = new ThumbnailView(getContext());
        imageView.setId(R.id.image);
        LayoutParams paramsImageView = new LayoutParams(AppUtils.px2dp(72), AppUtils.px2dp(72));
        paramsImageView.rightMargin = AppUtils.px2dp(16);
        paramsImageView.bottomMargin = AppUtils.px2dp(12);
        paramsImageView.topMargin =AppUtils.px2dp(20);
        left.addView(imageView, paramsImageView);
        cell.addView(left, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //---TAG---

        ExViewText category = new ExViewText(getContext());
        // If BottomCellView also contains a view with this id, a lookup from the card reaches this
        // tag first, because it is added to the column before the bottom view.
        category.setId(R.id.category);
        category.setTextColor(Color.parseColor("#9F9F9F"));
        TextUtils.setTextSize(category, R.dimen.text_size_7pt);
        LayoutParams paramsCategory = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        paramsCategory.leftMargin = AppUtils.px2dp(16);
        paramsCategory.bottomMargin = AppUtils.px2dp(8);
        cell.addView(category, paramsCategory);

        //BOTTOM
        LayoutParams paramsMain = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        int pad2 = AppUtils.px2dp(16);
        paramsMain.rightMargin = paramsMain.leftMargin = paramsMain.bottomMargin = pad2;
        BottomCellView detailInfo1 = new BottomCellView(getContext());
        detailInfo1.setId(R.id.bottom);

        cell.addView(detailInfo1, paramsMain);
        frameCell.addView(cell);

        return frameCell;
    }

    /**
     * Re-reads the theme, sizes and sets the header font, and calls refreshTheme. It then walks
     * the cards in order, pairing card i with articles[i]: it fills the title and lead, wires
     * bookmark and open-detail clicks, restyles the bottom info, and sets the category, author and
     * thumbnail. Everything runs inside one try, so an exception stops the remaining cards and is
     * only logged.
     */
    public void load() {
        try {

            isNightMode = ConfigUtils.isNightMode(getContext());
            // 28sp is turned into pixels and then scaled by FontSizeUtils, so the user's text-size
            // setting affects the header.
            int baseSize = (int) FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 28));
            TextUtils.setTextSize(headerView, baseSize);

            Typeface typefaceBreakersSlabRegular = Typeface.createFromAsset(context.getAssets(), context.getString(R.string.breaker_font_regular));
            headerView.setTypeface(typefaceBreakersSlabRegular);
            if (moreView != null)
                moreView.setTypeface(moreView.getTypeface(), Typeface.BOLD);
            refreshTheme();
            int pos = 0;
            // pos advances once per child, including skipped ones, so child i stays paired with
            // articles[i].
            for (int i = 0; i < articleView.getChildCount(); i++) {

                View view = articleView.getChildAt(i);
                TextView title = (TextView) view.findViewById(R.id.title);
                TextView lead = (TextView) view.findViewById(R.id.lead);
                TextView category = (TextView) view.findViewById(R.id.category);
                FontUtils.validateFonts(lead);
                BreakersSlabFontUtils.validateFonts(title);
                // A child without a title view is skipped, but pos still advances after the block.
                if (title == null) {
                    continue;
                }

               final BottomCellView bottomCellView = (BottomCellView) view.findViewById(R.id.bottom);
                ImageView image = (ImageView) view.findViewById(R.id.image);
                View line = view.findViewById(R.id.line);
                TextUtils.setTextSize(title, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24)));//24
                TextUtils.setTextSize(lead, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));//16

                title.setTextColor(getContext().getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
                lead.setTextColor(getContext().getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));

                // Children beyond the array's length are left as they are.
                if (articles != null && articles.length > pos) {
                    final Article article = this.articles[pos];
                    // This writes to the caller's Article object, since the array is held by
                    // reference.
                    article.totalShare = 0;
                    title.setText(article.title);
                    // The short lead is shown unless it is null or empty, in which case the full
                    // lead is used.
                    lead.setText(article.shortLead == null || article.shortLead.equals("") ? article.lead : article.shortLead);
                    /**
                     * Click on book mark
                     */
                    bottomCellView.getIvMark().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Placeholder articles with id -1 and hosts that are not a
                            // BaseActivity ignore the tap.
                            if (article.articleId == -1 || getContext() == null || !(getContext() instanceof BaseActivity)) {
                                return;
                            }
                            // Toggles the saved state. The bookmark icon is hidden and a progress
                            // bar shown, then BookmarkSlider deletes or saves the article.
                            // afterLoad reloads the bottom cell and passes the article to the
                            // activity if it implements SimpleCallback.
                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {

                                    final BaseActivity activity = (BaseActivity) getContext();
                                    Runnable afterLoad = new Runnable() {
                                        @Override
                                        public void run() {
                                            bottomCellView.load(article, article.getAuthor() != null, null);
                                            if (activity instanceof SimpleCallback) {
                                                ((SimpleCallback) activity).onResponse(article);
                                            }
                                        }
                                    };
                                    if (SavedUtils.isSaved(getContext(), article.articleId)) {
                                        bottomCellView.getBookmarkView().setVisibility(GONE);
                                        bottomCellView.getProgressBar().setVisibility(VISIBLE);
                                        BookmarkSlider.get(getContext()).deleteSavedArticle(article, afterLoad, bottomCellView);
                                    } else {
                                        bottomCellView.getBookmarkView().setVisibility(GONE);
                                        bottomCellView.getProgressBar().setVisibility(VISIBLE);
                                        BookmarkSlider.get(getContext()).saveArticle(article, null, afterLoad, bottomCellView);

                                    }
                                }
                            };

                            // A logged-in user saves at once. Otherwise the login dialog's action
                            // installs a one-shot activity callback and opens the login screen,
                            // and the save runs only when that returns request 2 with RESULT_OK.
                            if (MyVnExpress.isLoggedIn(getContext())) {
                                runnable.run();
                            } else {
                                final BaseActivity activity = (BaseActivity) getContext();
                                LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                                    @Override
                                    public void run() {
                                        // Show login form
                                        activity.setCallback(new BaseActivity.ActivityCallback() {
                                            @Override
                                            public void onCallback(int requestID, int resultID) {
                                                if (requestID == 2 && resultID == Activity.RESULT_OK) {
                                                    runnable.run();
                                                }
                                                // The callback clears itself after any result, so a
                                                // later, unrelated result cannot start the save
                                                // again.
                                                activity.setCallback(null);
                                            }
                                        });
                                        ActivityLogin.show(activity);
                                    }
                                }, null);
                            }
                        }
                    });

                    //reset style BottomCellView
                    bottomCellView.load(article, false, null);  //reset bottom CellView
                    // These lookups search only inside the bottom cell, so they find its own
                    // views; each may be null and is checked before styling.
                    TextView tvTimeCellLight = (TextView) bottomCellView.findViewById(R.id.time);
                    TextView tvCateCellLight = (TextView) bottomCellView.findViewById(R.id.category);
                    TextView tvCommentCellLight = (TextView) bottomCellView.findViewById(R.id.comment);
                    TextView tv_Line_L_1 = (TextView) bottomCellView.findViewById(R.id.line_vertical_1);

                    //Validate time
                    if (tvTimeCellLight != null) {

                        // Time text uses the same scaled-size path as the title: 16sp converted,
                        // then scaled by FontSizeUtils.
                        int baseSizeTime = (int) FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16));//16
                        TextUtils.setTextSize(tvTimeCellLight, baseSizeTime);
                        int colorIntTimeLight = Color.parseColor(ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575");
                        tvTimeCellLight.setTextColor(colorIntTimeLight);
                    }
                    // Validate Category
                    if (tvCateCellLight != null) {
                        int baseSizeCate = (int) FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14));//14
                        TextUtils.setTextSize(tvCateCellLight, baseSizeCate);
                        int color = Color.parseColor(isNightMode ? "#61FFFFFF" : "#9F9F9F");
                        tvCateCellLight.setTextColor(color);
                    }
                    if (tvCommentCellLight != null) {
                        //reset size, bold, font
                        TextUtils.setTextSize(tvCommentCellLight, R.dimen.text_size_6pt);
                        tvCommentCellLight.setTypeface(tvCommentCellLight.getTypeface(), Typeface.NORMAL);
                        ArialFontUtils.validateFonts(tvCommentCellLight);
                    }

                    if (tv_Line_L_1 != null) {
                        tv_Line_L_1.setVisibility(GONE);
                    }

                    if (category != null) {
                        // When checkCategory gives no category, a fixed label is shown instead.
                        Category ca =Category.checkCategory(getContext(),article);
                        if (ca != null)
                            category.setText(ca.cateName);
                        else category.setText("Góc nhìn");
                    }
                    // set time or author
                    Author mAuthor = article.author;
                    // If the article has no direct author, the full author from listObject is
                    // used.
                    if (mAuthor == null && article.listObject != null) {
                        mAuthor = article.listObject.getFullAuthor();
                    }
                    // With an author, the time view is reused to show the author's name in a fixed
                    // grey at 8pt, replacing the size and night color set just above; without one
                    // it is hidden.
                    if (mAuthor != null) {
                        tvTimeCellLight.setText(mAuthor.authorName);
                        tvTimeCellLight.setVisibility(VISIBLE);
                        tvTimeCellLight.setTextColor(Color.parseColor("#757575"));
                        BreakersSlabFontUtils.validateFonts(tvTimeCellLight);
                        TextUtils.setTextSize(tvTimeCellLight, R.dimen.text_size_8pt);
                    } else {
                        tvTimeCellLight.setVisibility(View.GONE);
                    }

                    // The bottom cell's own category text is always hidden; the card's separate
                    // tag shows the category instead.
                    tvCateCellLight.setVisibility(View.GONE);

                    //Icon
                    String authorThumbnail = ImageResize.SQUARE.getThumbnailUrl(article.getAuthor() != null ? article.getAuthor().thumbnailUrl : "", getContext());
                    // The thumbnail URL comes from mAuthor, resized through SQUARE_SMALL. When it
                    // is null or empty no request is made and the ImageView keeps whatever it
                    // showed before.
                    authorThumbnail = ImageResize.SQUARE_SMALL.getThumbnailUrl(mAuthor != null ? mAuthor.thumbnailUrl : "", getContext());
                    if (authorThumbnail != null && !authorThumbnail.equals("")) {
                        // Loads a circle-cropped image with a default placeholder on error and
                        // disk caching for all variants. It skips the memory cache for articles
                        // whose position is above 2, and decodes as RGB_565, which uses half the
                        // memory per pixel of ARGB_8888.
                        Glide.with(getContext()).load(authorThumbnail.equals("") ? R.drawable.img_article_dedault_thumb : authorThumbnail)
                                .apply(RequestOptions.circleCropTransform()
                                        .error(R.drawable.img_article_dedault_thumb)
                                        .skipMemoryCache(article.position > 2).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565))
                                .transition(DrawableTransitionOptions.withCrossFade()).into(image);
                    }
                    // Opening an article needs a network connection; without one a warning message
                    // is shown and nothing opens.
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!AppUtils.isNetworkAvailable(getContext())) {
                                AppMessageUtils.showAlertMessage((Activity) getContext(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                return;
                            }
                            // Only articles with a non-null title are passed on, and position
                            // indexes that filtered list. For example, in A, B (null title), C,
                            // tapping C sends [A, C] with position 1. articles is read at tap
                            // time, so a later setArticles changes what opens.
                            if (articles != null && article.articleId != -1) {
                                ArrayList<Article> list = new ArrayList<Article>();
                                int position = 0;
                                for (Article item : articles) {
                                    if (item.title != null) {
                                        if (item.articleId == article.articleId) position = list.size();
                                        list.add(item);
                                    }
                                }


                                Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                                // The whole filtered list is sent as JSON, so the detail screen
                                // can move between the box's articles.
                                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(list.toArray()));

                                intent.putExtra("6_extra_category", Category.getCategory(getContext(), 1003450));
                                intent.putExtra("7_extra_position", position);

                                // The tracking source is "Box-" followed by the box title as
                                // converted by TrackUtils.
                                String typeDetail = "Box-" + TrackUtils.convertVnSourceTracking(-1, title_box);
                                intent.putExtra("57_vn_source_detail", typeDetail);

                                ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                            }

                        }
                    });

                    // The first card hides its top divider so that no line is drawn above the
                    // first article.
                    if (line != null) {
                        if (pos != 0) {
                            line.setVisibility(View.VISIBLE);
                        } else {
                            line.setVisibility(View.GONE);
                        }
                    }
                }
                pos++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Recolors the header, the more button and the background for the current theme, reading night
     * mode into a local without updating the field. It relies on top_line already having been
     * created by genderView.
     */
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (isNightMode) {
            headerView.setTextColor(getContext().getColor(R.color.text_night_dark));
            if (moreView != null) {
                moreView.setTextColor(getContext().getColor(R.color.text_button));
                moreView.setBackgroundResource(R.drawable.bg_view_button_nm);
                moreView.setTextColor(getContext().getColor(R.color.text_button_nm));
            }
            setBackgroundColor(getContext().getColor(R.color.back_night_mode)); // set back ground

        } else {
            headerView.setTextColor(getContext().getColor(R.color.primary_new));
            if (moreView != null) {
                moreView.setTextColor(getContext().getColor(R.color.text_button_nm));
                moreView.setBackgroundResource(R.drawable.bg_view_button);
                moreView.setTextColor(getContext().getColor(R.color.text_button));
            }
            setBackgroundColor(getContext().getColor(R.color.back_normal));// set back ground
        }
        top_line.setBackgroundColor(this.context.getColor(isNightMode?R.color.line_nm:R.color.line));
    }

    /**
     * Rebuilds and refills from the array already stored. With a null or empty array genderView
     * returns early, and load restyles whatever cards already exist.
     */
    public void reloadBox() {
        genderView();
        load();
    }

    /**
     * Keeps the caller's array itself, not a copy, then rebuilds the cards and fills them in that
     * order.
     */
    public void setArticles(Article[] articles) {
        this.articles = articles;
        genderView();
        load();
    }
}
