/*
 * Renders the action strip under a video item: its comment count, bookmark icon, share count and
 * page views. Each constructor inflates the layout and caches its child views; load() then fills
 * them from an Article and checkViews() sets the page-view row. Text colours depend on the
 * article's active flag and are applied both at construction and on each load. Exceptions during
 * setup or binding are printed and swallowed, leaving the view partly filled.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.SavedUtils;

public class BottomCellVideoDetailView extends FrameLayout {

    private LinearLayout ln_comment_bottom_view;
    private LinearLayout ln_mark_video;

    private ImageView markView;
    private ProgressBar progressBar;
    private LinearLayout ln_share;
    private TextView commentView;
    private TextView totalShare;
    private TextView tv_comment, tv_save;
    private LinearLayout ln_transparent;
    private TextView timeView, comment;
    private Article article;
    // True when hosted by the social activity; the share count is only shown there.
    private boolean isShowShareText;

    public BottomCellVideoDetailView(Context context) {
        super(context);
        initialize(context);
    }

    public BottomCellVideoDetailView(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BottomCellVideoDetailView(Context context,
                           AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Only this constructor sets the article before initialize runs, so only it gets colours
     * applied at construction; the others leave the field null and validateColor returns early.
     */
    public BottomCellVideoDetailView(Context context, Article article) {
        super(context);
        this.article = article;
        initialize(context);
    }

    private void initialize(Context context) {
        try {
            // Compares the hosting context's class description with a string resource, so the
            // share count only shows when they match exactly.
            isShowShareText = context.getClass().toString().equals(context.getString(R.string.class_activity_social));
            LayoutInflater.from(context).inflate(R.layout.view_bottom_cell_video_detail, this);
            this.ln_comment_bottom_view = (LinearLayout) findViewById(R.id.ln_comment_bottom_view);
            this.ln_mark_video = (LinearLayout) findViewById(R.id.mark_video);
            this.markView = (ImageView) findViewById(R.id.mark);
            this.progressBar = (ProgressBar) findViewById(R.id.progress);
            this.ln_share = (LinearLayout) findViewById(R.id.share);
            this.commentView = (TextView) findViewById(R.id.comment);
            this.totalShare = (TextView) findViewById(R.id.totalShare);
            this.tv_comment = (TextView) findViewById(R.id.tv_comment);
            this.tv_save = (TextView) findViewById(R.id.tv_save);
            this.ln_transparent = (LinearLayout) findViewById(R.id.ln_transparent);
            // The comment count starts hidden until load() decides from the article's
            // totalComment.
            this.commentView.setVisibility(GONE);
            validateColor(article);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Active articles get the brighter shade and all others the darker one, on the same four text
     * views; a null article leaves the current colours unchanged.
     */
    private void validateColor(Article article) {
        if (article == null) {
            return;
        }
        if (article.isActived) {
            this.commentView.setTextColor(Color.parseColor("#c44773"));
            this.tv_save.setTextColor(Color.parseColor("#c44773"));
            this.tv_comment.setTextColor(Color.parseColor("#c44773"));
            this.totalShare.setTextColor(Color.parseColor("#c44773"));
        } else {
            this.commentView.setTextColor(Color.parseColor("#7d344e"));
            this.tv_save.setTextColor(Color.parseColor("#7d344e"));
            this.tv_comment.setTextColor(Color.parseColor("#7d344e"));
            this.totalShare.setTextColor(Color.parseColor("#7d344e"));
        }
    }

    /**
     * Shows the page-view indicator only for VIDEO items whose page-view text is non-null; every
     * other case hides the indicator and clears the text. Either view may be missing from the
     * layout, so each is null-checked.
     */
    public void checkViews(Article article, ArticleItemType articleItemType) {
        try {
            View view = findViewById(R.id.view);
            TextView textView = (TextView) findViewById(R.id.totalView);
            if (articleItemType == ArticleItemType.VIDEO) {
                String pageViews = article.getPageView();
                if (pageViews != null) {
                    if (view != null)
                        view.setVisibility(View.VISIBLE);
                    if (textView != null)
                        textView.setText(pageViews);
                    return;
                }
                if (view != null)
                    view.setVisibility(View.GONE);
                if (textView != null)
                    textView.setText("");
                return;
            }
            if (view != null)
                view.setVisibility(View.GONE);
            if (textView != null) {
                textView.setText("");
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * These getters return views cached in initialize; each is null if the inflated layout lacks
     * the matching id.
     */
    public LinearLayout getCommentView() {
        return ln_comment_bottom_view;
    }

    public LinearLayout getMarkVideo() {
        return ln_mark_video;
    }

    public ImageView getMarkView() {
        return markView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public LinearLayout getShareVideo() {
        return ln_share;
    }

    /**
     * Stores and recolours the article first, so colours follow the new article even if later
     * binding throws.
     */
    public void load(Article article, boolean auto) {
        this.article = article;
        validateColor(article);
        try {
            if (article == null) {
                this.commentView.setVisibility(INVISIBLE);
                this.commentView.setText("");
                this.timeView.setText("");
                return;
            }

            // The share row is only made visible here, never hidden, and only when the article has
            // at least one share and the host context matched in initialize.
            if (article.totalShare > 0 && isShowShareText) {
                View shareDetail = findViewById(R.id.share);
                shareDetail.setVisibility(View.VISIBLE);
                ((TextView) shareDetail.findViewById(R.id.totalShare)).setText(article.getTotalShareText());
            }

            if (this.markView != null) {
                // The bookmark icon is solid when the article id is in the saved list and outlined
                // otherwise; it is re-read from SavedUtils on every load.
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    markView.setBackground(getResources().getDrawable(R.drawable.vector_bookmark_item_video_solid));
                } else {
                    markView.setBackground(getResources().getDrawable(R.drawable.vector_bookmark_item_video));
                }
            }

            // A count of zero or less hides the label; for example, totalComment 12 shows two
            // non-breaking spaces followed by a bold "12".
            this.commentView.setVisibility(article.totalComment <= 0 ? GONE : VISIBLE);
            commentView.setText(Html.fromHtml("<b>&nbsp;&nbsp;" + article.totalComment + "</b>"));
            // Fonts are applied after the text is set, covering the comment count and the three
            // label views.
            ArialFontUtils.validateFonts(commentView);
            ArialFontUtils.validateFonts(tv_comment);
            ArialFontUtils.validateFonts(tv_save);
            ArialFontUtils.validateFonts(totalShare);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
