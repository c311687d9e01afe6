/*
 * Builds an author section: a top border, a tappable underlined title, a list of article cells
 * split by thin lines, a spacer, and a "view more" button when more than five articles are passed.
 * Cells are built in runnables posted to the view's queue, so the list fills in input order after
 * the constructor returns. Tapping a cell asks the host to load that article. Tapping the title or
 * the button starts the activity from ClassUtils.getActivityPerspective with the current article's
 * author id. refresh re-applies text sizes, fonts, read or unread colours and day or night
 * colours.
 */
package app.article.box;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.Progress;

import app.article3.ArticleSource;
import app.article.detail.ArticleDetailHost;

public class AuthorBoxView extends LinearLayout implements Refreshable {
    private boolean nightMode;
    private View divider;
    private LinearLayout articleContainer;
    private TextView titleView;
    private TextView viewMoreButton;
    /**
     * Computed once and reused for the border, title, cell padding and separator margins.
     */
    private final int sideMargin = AppUtils.px2dp(16);
    private ArticleDetailHost presenter;

    public AuthorBoxView(ArticleDetailHost host, Article[] articles) {
        super(host.getActivity());
        this.presenter = host;
        ActivityArticleDetail activity = host.getDetailActivity();
        nightMode = ConfigUtils.isNightMode(activity);

        this.setOrientation(VERTICAL);
        this.setMinimumWidth((int) AppUtils.getScreenWidth());
        // Set again by applyNightMode on each refresh, so the colour follows later night mode
        // changes.
        this.setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));

        // 1. horizontal border
        View border = new View(activity);
        // The border has a left margin only, so it runs from sideMargin to the right edge.
        border.setBackgroundColor(Color.parseColor(nightMode ? "#454545" : "#757575"));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        lp.leftMargin = sideMargin;
        lp.topMargin = AppUtils.px2dp(24);
        this.addView(border, lp);

        // 2. Section title
        LayoutParams lpT = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpT.bottomMargin = sideMargin;
        lpT.leftMargin = sideMargin;
        titleView = new ExViewText(activity);
        titleView.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        // FROM_HTML_MODE_LEGACY is used so the <u> tag renders as an underline.
        titleView.setText(Html.fromHtml("<u>Cùng tác giả</u>", Html.FROM_HTML_MODE_LEGACY));

        titleView.setPadding(0, 0, 0, 0);
        // The same size computation runs again in refresh, so a changed font size setting applies
        // without rebuilding the view.
        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 28)));
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.breaker_font_regular));
        titleView.setTypeface(typeface);
        lpT.topMargin = sideMargin;
        this.addView(titleView, lpT);

        // 3. Other articles
        articleContainer = new LinearLayout(activity);
        articleContainer.setOrientation(VERTICAL);
        articleContainer.setPadding(0, AppUtils.px2dp(8), 0, 0);
        this.addView(articleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


        // A 12-high spacer in the background colour, between the list and the button.
        divider = new View(activity);
        divider.setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode :R.color.back_normal));
        LayoutParams lpDivider = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(12));
        this.addView(divider, lpDivider);

        // Caps the list at five cells: with 8 articles, total is 5, positions 5 to 7 do nothing in
        // their runnables, and the button is added.
        final int total = articles.length > 5 ? 5 : articles.length;

        int index = 0;
        for (final Article article : articles) {
            final int position = index;
            final int totalNews = total;
            // One runnable is posted for every article, even those past the cap. An exception in
            // one cell is printed and does not stop the others.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (position < totalNews) {
                            View item = createArticleCell(article);
                            articleContainer.addView(item);
                            // Separators go only between cells: with total 3, lines follow
                            // positions 0 and 1 but not 2.
                            if (position < totalNews - 1) {
                                // Add horizontal border
                                View line = new View(getContext());
                                line.setId(R.id.separator);
                                line.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
                                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
                                lp.leftMargin = lp.rightMargin = sideMargin;
                                articleContainer.addView(line, lp);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            index++;
        }

        // Uses the host's current article and its author, not the passed articles; nothing happens
        // when either is null. The result comes back under CodeUtils.DETAIL_AUTHOR.
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (host != null && host.getArticle() != null) {
                    Author author = host.getArticle().getAuthor();
                    if (author != null) {
                        Intent intent = new Intent(getContext(), ClassUtils.getActivityPerspective(getContext()));
                        intent.putExtra("15_extra_id", author.authorId);
                        host.getDetailActivity().startActivityForResult(intent, CodeUtils.DETAIL_AUTHOR);
                    }
                }
            }
        });


        // Exists only when there are more than five articles, so viewMoreButton stays null
        // otherwise.
        if (articles.length > 5) // BTN
        {
            viewMoreButton = new ExViewText(getContext());
            viewMoreButton.setTextColor(Color.parseColor(nightMode ? "#F4F4F4" : "#626262"));
            viewMoreButton.setGravity(Gravity.CENTER);
            viewMoreButton.setBackgroundResource(R.drawable.bg_view_more_author);
            viewMoreButton.setText("Xem thêm bài cùng tác giả");
            TextUtils.setTextSize(viewMoreButton, R.dimen.text_size_8pt);

            // The bold style is applied on top of the current typeface; refresh validates fonts
            // first and then reapplies bold.
            viewMoreButton.setTypeface(viewMoreButton.getTypeface(), Typeface.BOLD);

            FrameLayout.LayoutParams lpb = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(48));
            lpb.gravity = Gravity.CENTER;
            lpb.topMargin = AppUtils.px2dp(8);
            lpb.bottomMargin = AppUtils.px2dp(20);
            lpb.leftMargin = lpb.rightMargin = AppUtils.px2dp(20);

            MerriweatherFontUtils.validateFonts(viewMoreButton);
            this.addView(viewMoreButton, lpb);

            viewMoreButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (host != null && host.getArticle() != null) {
                        Author author = host.getArticle().getAuthor();
                        if (author != null) {
                            Intent intent = new Intent(getContext(), ClassUtils.getActivityPerspective(getContext()));
                            intent.putExtra("15_extra_id", author.authorId);

                            host.getDetailActivity().startActivityForResult(intent, CodeUtils.DETAIL_AUTHOR);
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets totalShare to 0 on the caller's Article object before BottomCellView reads it. The card
     * is tagged with its article, and its title and lead carry ids, so refresh can find and
     * recolour them.
     */
    private View createArticleCell(final Article article) {
        article.totalShare = 0;
        int padding = AppUtils.px2dp(8);
        LinearLayout articleCard = new LinearLayout(getContext());
        articleCard.setBackgroundResource(R.drawable.bg_cell_light);
        articleCard.setTag(article);

        articleCard.setOrientation(LinearLayout.VERTICAL);
        articleCard.setPadding(sideMargin, padding, sideMargin, padding);

        // TITLE
        TextView textView = new ExViewText(getContext());
        textView.setId(R.id.title);
        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1f);
        TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24)));
        textView.setText(Html.fromHtml(article.title));
        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        para.bottomMargin = AppUtils.px2dp(6);
        BreakersSlabFontUtils.validateFonts(textView);
        articleCard.addView(textView, para);

        // LEAD
        TextView leadView = new ExViewText(getContext());
        leadView.setId(R.id.lead);
        leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1f);
        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 17)));
        // A null or empty shortLead falls back to the full lead.
        String lead = article.shortLead;
        if (lead == null || lead.equals(""))
            lead = article.lead;
        leadView.setText(Html.fromHtml(lead));

        leadView.setTextColor(getContext().getColor(nightMode ? R.color.text_lead_nm: R.color.text_lead));
        para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        para.bottomMargin = AppUtils.px2dp(6);
        ArialFontUtils.validateFonts(leadView);
        articleCard.addView(leadView, para);

        BottomCellView bottomView = new BottomCellView(getContext());
        bottomView.setId(R.id.bottom);
        // The second argument tells BottomCellView whether the article has an author.
        bottomView.load(article, article.getAuthor() != null, null);
        articleCard.addView(bottomView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        articleCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no network, only a warning is shown. Otherwise a progress indicator opens
                // and the host loads the article, with the source marked as another article from
                // "box_author".
                if (getContext() == null)
                    return;

                if (!AppUtils.isNetworkAvailable(getContext())) {
                    AppMessageUtils.showAlertMessage(presenter.getActivity(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);

                } else {
                    Progress.open(getContext());
                    presenter.loadArticle(article.articleId, article.page, ArticleSource.FROM_OTHER, "box_author");
                }
            }
        });

        // The title colour starts from the article's read state.
        updateTitleColor(textView, article);

        return articleCard;
    }

    /**
     * Does nothing without a context. Separator lines have no R.id.title, so the loop skips them.
     * For each cell, both title and lead are recoloured by read state, so after a refresh the lead
     * uses the title's read or unread colours instead of the lead colour set at creation.
     */
    @Override
    public void refresh() {
        try {
            if (getContext() == null)
                return;

            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (viewMoreButton != null) {
                MerriweatherFontUtils.validateFonts(viewMoreButton);
                viewMoreButton.setTypeface(viewMoreButton.getTypeface(), Typeface.BOLD);
            }

            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 28)));
            BreakersSlabFontUtils.validateFonts(titleView);

            for (int i = 0; i < articleContainer.getChildCount(); i++) {
                View articleItem = articleContainer.getChildAt(i);
                TextView title = articleItem.findViewById(R.id.title);
                TextView description = articleItem.findViewById(R.id.lead);
                final View line = articleItem.findViewById(R.id.separator);
                if (title != null) {
                    updateTitleColor(title, (Article) articleItem.getTag());
                    updateTitleColor(description, (Article) articleItem.getTag());

                    if (line != null) {
                        line.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                    }
                }
            }
            applyNightMode();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the current night mode each call. The button ends with bg_view_button or
     * bg_view_button_nm, because each setBackgroundResource replaces the one before it. The title
     * colour here replaces the white or black set in the constructor.
     */
    private void applyNightMode() {
        if (ConfigUtils.isNightMode(getContext())) {
            this.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            divider.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            titleView.setTextColor(getContext().getColor(R.color.text_night_dark));
            this.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            viewMoreButton.setTextColor(getContext().getColor(R.color.text_night_dark));
            viewMoreButton.setBackgroundResource(R.drawable.bg_border_round_load_more_nm);
            viewMoreButton.setBackgroundResource(R.drawable.bg_view_button_nm);
        } else {
            this.setBackgroundColor(getContext().getColor(R.color.back_normal));
            divider.setBackgroundColor(getContext().getColor( R.color.back_normal));
            titleView.setTextColor(getContext().getColor(R.color.primary_new));
            this.setBackgroundColor(getContext().getColor(R.color.back_normal));
            viewMoreButton.setTextColor(getContext().getColor(R.color.text_normal));
            viewMoreButton.setBackgroundResource(R.drawable.bg_view_more_author);
            viewMoreButton.setBackgroundResource(R.drawable.bg_view_button);
        }
    }


    /**
     * Read articles get a lighter shade than unread ones: in night mode read is "#A1A1A1" and
     * unread "#B8B8B8", in day mode "#666666" and "#333333". A null article counts as unread, and
     * a null view is left alone.
     */
    public void updateTitleColor(TextView titleView, Article article) {
        if (getContext() == null)
            return;

        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (article != null && ReadUtils.isRead(getContext(), article.articleId)) {
            if (titleView != null)
                titleView.setTextColor(Color.parseColor(isNightMode ? "#A1A1A1" : "#666666"));
        } else {
            if (titleView != null)
                titleView.setTextColor(Color.parseColor(isNightMode ? "#B8B8B8" : "#333333"));
        }
    }

}
