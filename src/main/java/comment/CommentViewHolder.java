/*
 * Fills one comment row, branching on the runtime class of the item it is given. For a
 * CommentArticle, it shows a title prefixed with the item's top-level category and rebuilds a
 * nested list with one sub-row per comment. Any other item is treated as a single Comment with its
 * own content, time, like and reply counts and a category-prefixed title. Category prefixes become
 * clickable CategoryLinkSpans through setHtmlWithLinks. Night-mode colours come from
 * applyNightColors, and tapping the title opens the article detail screen.
 */
package comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.category.link.CategoryLinkSpan;

import fo.vnexpress.extra.comment.ActivityComment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.model.Comment;
import fpt.vnexpress.core.norbeza.model.CommentArticle;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;


public class CommentViewHolder extends RecyclerView.ViewHolder{

    private LayoutInflater inflater;

    public CommentViewHolder(View itemView) {
        super(itemView);
        inflater=LayoutInflater.from(itemView.getContext());
    }

    /**
     * Wraps each span in italic grey markup by plain string replacement, so Html.fromHtml renders
     * it in grey italic. For example, "<span>a</span>" becomes "<i><font
     * color=\"#989898\"><span>a</span></font></i>". A null input throws inside the try and is
     * returned unchanged.
     */
    private String addFontColorToSpan(String replyContent) {
        try {
            String strOld = "<span";
            String strNew = "<i><font color=\"#989898\"><span";
            replyContent = replyContent.replace(strOld, strNew);
            strOld = "</span>";
            strNew = "</span></font></i>";
            replyContent = replyContent.replace(strOld, strNew);
        } catch (Exception e) {

        }
        return replyContent;
    }

    /**
     * Any exception is printed and ends binding at that point, leaving the rest of the row as it
     * was last bound.
     */
    public void bind(Object object) {
        try {
            final Context context = itemView.getContext();
            final TextView title = (TextView) itemView.findViewById(R.id.title);
            if (object instanceof CommentArticle) {
                final CommentArticle comment = (CommentArticle) object;
                ArticleType.get(comment.articleType);
                Category category = null;
                // A categoryId of 0 means no category. Otherwise the id is mapped to its top-level
                // id before lookup, and a failed lookup falls back to the plain title.
                if (comment.categoryId != 0) {
                    int categoryId = Category.getTopLevelId(itemView.getContext(), comment.categoryId);
                    category = Category.getCategory(itemView.getContext(), categoryId);
                }
                if (category != null)
                    setHtmlWithLinks(title, "<font color=\"#9F9F9F\"><a href=\"http://category_" + category.categoryId + "\">" + category.cateName + "</a>  |  </font>" + comment.title);
                else title.setText(comment.title);

                // Holders are recycled, so the sub-rows from the last bound item must be removed
                // or they would pile up under the new ones.
                LinearLayout rootLayout = ((LinearLayout) itemView.findViewById(R.id.comment_list));
                while (rootLayout.getChildCount() > 0) rootLayout.removeViewAt(0);

                if (comment.comments != null && comment.comments.length > 0) {
                    for (Comment cmt : comment.comments) {
                        View viewSub = inflater.inflate(R.layout.item_comment_sub, null);

                        ((TextView) viewSub.findViewById(R.id.content)).setText(Html.fromHtml(cmt.content));

                        String time = new TimeRemain(cmt.creationTime).timeOfPodcast();
                        String timefinish="";
                        // Only the text after the last comma is greyed. For example, "x, y"
                        // becomes "x,<font color=\"#9F9F9F\"> y</font>", and a time with no comma
                        // is shown as it is.
                        if(time!=null && time.contains(",")){
                            int endIndex = time.lastIndexOf(",") + 1;
                            timefinish= time.substring(0, endIndex) + "<font color=\"#9F9F9F\">" + time.substring(time.lastIndexOf(",") + 1) + "</font>";
                        }

                        ((TextView) viewSub.findViewById(R.id.time)).setText(Html.fromHtml(!timefinish.equals("") ? timefinish :time));
                        ((TextView) viewSub.findViewById(R.id.like_count)).setText(cmt.totalLike + "");
                        ((TextView) viewSub.findViewById(R.id.reply_count)).setText(cmt.totalReply + "");

                        // The divider is hidden on every sub-row whose commentId equals the
                        // commentId of the array's last element.
                        if(cmt.commentId == comment.comments[comment.comments.length - 1].commentId){
                            viewSub.findViewById(R.id.divider).setVisibility(View.GONE);
                        }

                        // The sub-row was inflated with a null parent, so explicit params are
                        // needed for it to fill the width and wrap its height.
                        viewSub.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        rootLayout.addView(viewSub);
                        // Colours are applied per sub-row because the item_comment_sub views carry
                        // the content, time and count fields.
                        applyNightColors(viewSub);
                    }
                }
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The article opens only when the title has neither a selection start nor
                        // a selection end.
                        if (title.getSelectionStart() == -1 && title.getSelectionEnd() == -1) {
                            Intent intent = new Intent(context, ClassUtils.getActivityArticleDetail(context));
                            intent.putExtra("4_extra_article_id", comment.articleId);
                            // The category is passed with only an empty name, unlike the adapter's
                            // row click, which passes the category id.
                            intent.putExtra("6_extra_category", Category.newCate(""));
                            ((Activity) context).startActivityForResult(intent, CodeUtils.ARTICLE);
                        }
                    }
                });
            } else {
                final TextView content = (TextView) itemView.findViewById(R.id.content);
                TextView time = (TextView) itemView.findViewById(R.id.time);
                TextView like = (TextView) itemView.findViewById(R.id.like_count);
                TextView reply = (TextView) itemView.findViewById(R.id.reply_count);
                TextView category = (TextView) itemView.findViewById(R.id.category);
                final Comment commentItem = (Comment) object;
                ArticleType.get(commentItem.articleType);
                // The content goes through addFontColorToSpan first, so quoted spans appear grey
                // and italic.
                content.setText(Html.fromHtml(addFontColorToSpan(commentItem.content)));

                String t = new TimeRemain(commentItem.creationTime).timeOfPodcast();
                String timefinish="";
                if(t!=null && t.contains(",")){
                    int endIndex = t.lastIndexOf(",") + 1;
                    timefinish= t.substring(0, endIndex) + "<font color=\"#9F9F9F\">" + t.substring(t.lastIndexOf(",") + 1) + "</font>";
                }

                time.setText(Html.fromHtml(!timefinish.equals("") ? timefinish :t));
                like.setText(commentItem.totalLike + "");
                reply.setText(commentItem.totalReply + "");
                Category articleCategory = null;
                if (commentItem.categoryId != 0) {
                    int categoryId = Category.getTopLevelId(itemView.getContext(), commentItem.categoryId);
                    articleCategory = Category.getCategory(itemView.getContext(), categoryId);
                }
                if (articleCategory != null) {
                    // In this branch the " |" separator sits inside the link text, so it shares
                    // the link colour and is clickable too.
                    setHtmlWithLinks(title, "<font color=\"#9F9F9F\"><a href=\"http://category_" + articleCategory.categoryId + "\">" + articleCategory.cateName + "  |</a>  </font>" + commentItem.title);
                } else title.setText(commentItem.title);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (title.getSelectionStart() == -1 && title.getSelectionEnd() == -1) {
                            Intent intent = new Intent(context, ClassUtils.getActivityArticleDetail(context));
                            intent.putExtra("4_extra_article_id", commentItem.articleId);
                            intent.putExtra("6_extra_category", Category.newCate(""));
                            ((Activity) context).startActivityForResult(intent, CodeUtils.ARTICLE);
                        }
                    }
                });
                // In this layout the count and time views belong to itemView itself, so one call
                // colours the whole row.
                applyNightColors(itemView);


                // Runs after setHtmlWithLinks and the colour changes, so it acts on the final
                // title.
                MerriweatherFontUtils.validateFonts(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the HTML and replaces each URLSpan with a CategoryLinkSpan over the same range. The
     * new span is coloured by night mode and is not underlined. The hosting ActivityComment is
     * handed to each span when the context is one, and null is handed to it otherwise.
     */
    protected void setHtmlWithLinks(TextView textView, String s) {
        ActivityComment activityNorbeZa = null;
        if (textView.getContext() instanceof ActivityComment)
            activityNorbeZa = (ActivityComment) textView.getContext();
        Spanned spanned = Html.fromHtml(s);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(spanned);
        URLSpan[] urls = strBuilder.getSpans(0, spanned.length(), URLSpan.class);
        for (URLSpan span : urls) {
            // The range is read before the old span is removed, since getSpanStart returns -1 for
            // a span that is no longer attached.
            int start = strBuilder.getSpanStart(span);
            int end = strBuilder.getSpanEnd(span);
            try {
                int color = ConfigUtils.isNightMode(textView.getContext())
                        ? Color.parseColor("#61FFFFFF") : Color.WHITE;
                CategoryLinkSpan clickableSpan = new CategoryLinkSpan(activityNorbeZa).setUrl(span.getURL())
                        .setColor(color)
                        .setUnderlined(false);
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the link.
                strBuilder.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // If creating the new span throws, the catch skips this removal, so the original
                // URLSpan stays in place.
                strBuilder.removeSpan(span);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Setting LinkMovementMethod is what lets taps on the spans reach their click handlers.
        textView.setText(strBuilder, TextView.BufferType.SPANNABLE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }



    /**
     * Content and divider are optional and null-checked. The time, like and reply views are
     * expected to exist, and a missing one throws, which is caught and printed, leaving the
     * colours after it unset.
     */
    public void applyNightColors(View view) {
        try {
            Context context = itemView.getContext();
            // Night mode is read fresh on each call rather than cached, matching the adapter's
            // refresh on every bind.
            boolean night = ConfigUtils.isNightMode(context);
            if (view.findViewById(R.id.content) != null)
                ((TextView) view.findViewById(R.id.content)).setTextColor(view.getContext().getColor(night ? R.color.text_night_dark : R.color.text_lead));
            ((TextView) view.findViewById(R.id.time)).setTextColor(view.getContext().getColor(night ? R.color.text_night_dark_hide : R.color.text_sub_folder));
            ((TextView) view.findViewById(R.id.like_label)).setTextColor(view.getContext().getColor(night ? R.color.text_night_dark_hide : R.color.text_sub_folder));
            ((TextView) view.findViewById(R.id.like_count)).setTextColor(view.getContext().getColor(night ? R.color.text_night_dark_hide : R.color.text_sub_folder));
            ((TextView) view.findViewById(R.id.reply_label)).setTextColor(view.getContext().getColor(night ? R.color.text_night_dark_hide : R.color.text_sub_folder));
            ((TextView) view.findViewById(R.id.reply_count)).setTextColor(view.getContext().getColor(night ? R.color.text_night_dark_hide : R.color.text_sub_folder));
            // The divider may already be GONE, but it is still recoloured so a recycled view that
            // shows it again has the right colour.
            if (view.findViewById(R.id.divider) != null)
                view.findViewById(R.id.divider).setBackgroundColor(view.getContext().getColor(night ? R.color.line_nm : R.color.line));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
