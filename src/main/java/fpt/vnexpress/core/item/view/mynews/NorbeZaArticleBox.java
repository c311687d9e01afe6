/*
 * Base class for the "your news" boxes. Each subclass sets category and feeds articles to
 * showArticles, usually from an ApiAdapter callback. showArticles filters the articles, rebuilds
 * the rows, sets visibility and recolours. A row tap goes to openArticle, which sends the current
 * articles, category and row index to the detail screen.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * Common frame of the "your news" boxes: a header and a list of article rows; a tap on a row opens
 * the article detail with the box's articles (request code 4, as the other boxes do).
 */
abstract class NorbeZaArticleBox extends LinearLayout {
    /**
     * Used for views, colours and starting activities; openArticle works only when this is an
     * Activity.
     */
    protected final Context context;
    protected final TextView headerView;
    protected final LinearLayout contentView;
    /**
     * Exactly the articles now shown, in row order; openArticle sends this list, so row indexes
     * match.
     */
    protected final ArrayList<Article> articles = new ArrayList<>();
    /**
     * Set by each subclass and sent with the detail intent; may be null.
     */
    protected Category category;

    NorbeZaArticleBox(Context context, String header) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = AppUtils.px2dp(16);
        // No side padding on the box itself; the header and rows pad themselves, so rows stay
        // tappable across the full width.
        setPadding(0, pad, 0, pad);
        headerView = new ExViewText(context);
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        headerView.setPadding(pad, 0, pad, AppUtils.px2dp(8));
        if (FontUtils.getFontBold() != null) headerView.setTypeface(FontUtils.getFontBold());
        headerView.setText(header);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        // The header is child 0 and the list child 1; subclasses insert at 1 or append after
        // these.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected void setHeader(String header) {
        // Null becomes an empty string so the header shows blank instead of "null".
        headerView.setText(header == null ? "" : header);
    }

    /** Shows the articles that have a title, at most max of them; an empty box hides itself. */
    protected void showArticles(Article[] list, int max) {
        // Cleared even when list is null, so a null response empties and hides the box.
        articles.clear();
        if (list != null) {
            for (Article article : list) {
                // Skips null or untitled articles and stops adding at max. For example, seven
                // articles with the second untitled and max 5 show the first, third, fourth, fifth
                // and sixth.
                if (article != null && article.title != null && articles.size() < max) {
                    articles.add(article);
                }
            }
        }
        // All old rows are removed, so each call fully replaces the list.
        contentView.removeAllViews();
        int pad = AppUtils.px2dp(16);
        for (int i = 0; i < articles.size(); i++) {
            // Captured so each row opens its own index in articles.
            final int position = i;
            TextView row = new ExViewText(context);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.setPadding(pad, AppUtils.px2dp(10), pad, AppUtils.px2dp(10));
            // Titles are parsed as HTML, so markup in them is rendered rather than shown as raw
            // tags.
            row.setText(Html.fromHtml(articles.get(i).title, Html.FROM_HTML_MODE_LEGACY));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openArticle(position);
                }
            });
            contentView.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        // An empty result hides the whole box, header included.
        setVisibility(articles.size() > 0 ? VISIBLE : GONE);
        // Colours the new rows, which start with ExViewText's default colour.
        refreshTheme();
    }

    protected void openArticle(int position) {
        // Ignores taps when there is no Activity to start from, or when the index is past the
        // current list.
        if (!(context instanceof Activity) || position >= articles.size()) return;
        Intent intent = new Intent(context, ClassUtils.getActivityArticleDetail(context));
        // The shown articles go as a JSON array made by AppUtils.GSON, and the position indexes
        // into that array.
        intent.putExtra("12_extra_data", AppUtils.GSON.toJson(articles.toArray()));
        intent.putExtra("6_extra_category", category);
        intent.putExtra("7_extra_position", position);
        ((Activity) context).startActivityForResult(intent, CodeUtils.DETAIL);
    }

    public void refreshTheme() {
        boolean night = ConfigUtils.isNightMode(context);
        headerView.setTextColor(Color.parseColor(night ? "#E5E5E5" : "#222222"));
        for (int i = 0; i < contentView.getChildCount(); i++) {
            View child = contentView.getChildAt(i);
            // Only TextView children are coloured.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(Color.parseColor(night ? "#CDCDCD" : "#4F4F4F"));
            }
        }
    }
}
