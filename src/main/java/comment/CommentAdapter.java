/*
 * Shows a list of comments in a RecyclerView, in one of two forms chosen by the CommentByType
 * given at construction. ARTICLE rows are article entries that carry nested comments, and any
 * other type shows single comments. The chosen type sets both the row layout inflated in
 * onCreateViewHolder and the cast used when a row is tapped. Each row is filled by
 * CommentViewHolder.bind, and the adapter then restyles the title area for night mode. Tapping a
 * row opens the article detail screen for a result, so the context must be an Activity.
 */
package comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.model.Comment;
import fpt.vnexpress.core.norbeza.model.CommentArticle;
import fpt.vnexpress.core.norbeza.model.CommentByType;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;


public class CommentAdapter extends RecyclerView.Adapter  {

    private Context context;
    /**
     * Holds CommentArticle items when commentType is ARTICLE and Comment items otherwise. It may
     * be null, and getItemCount then reports zero rows.
     */
    private ArrayList comments;
    private CommentByType commentType;
    /**
     * Read once here and read again on every bind, so a theme change reaches rows bound after it.
     */
    private boolean nightMode;

    private LayoutInflater inflater;
    public CommentAdapter(Context context, CommentByType commentType, ArrayList commentsArticle) {
        this.context= context;
        this.comments= commentsArticle;
        this.commentType = commentType;
        inflater=LayoutInflater.from(context);
        nightMode = ConfigUtils.isNightMode(context);
    }

    private Object getItem(int position) {
        return comments.get(position);
    }

    /**
     * Marks the detail screen as opened from a comment and passes only the category id, with an
     * empty name. The Activity cast throws ClassCastException if the adapter was built with a
     * non-Activity context.
     */
    private void openArticleDetail(int articleId, int categoryId) {
        Intent intent = new Intent(context, ClassUtils.getActivityArticleDetail(context));
        intent.putExtra("11_extra_comment", true);
        intent.putExtra("4_extra_article_id", articleId);
        intent.putExtra("6_extra_category", Category.newCate(categoryId,""));
        ((Activity) context).startActivityForResult(intent, CodeUtils.ARTICLE);
    }
    /**
     * CommentViewHolder.bind runs first, and the colour and width set below then override whatever
     * bind left on content_title and title.
     */
    public void bindItem(CommentViewHolder holder, int position) {
        nightMode = ConfigUtils.isNightMode(context);
        holder.bind(comments.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast must match the item class implied by commentType, the same test
                // onCreateViewHolder uses to pick the layout.
                if(commentType == CommentByType.ARTICLE){
                    CommentArticle comment = (CommentArticle) getItem(position);
                    openArticleDetail(comment.articleId, comment.categoryId);
                }else {
                    Comment comment = (Comment) getItem(position);
                    openArticleDetail(comment.articleId, comment.categoryId);
                }
            }
        });

        View contentTitle = holder.itemView.findViewById(R.id.content_title);
        // The minimum width is the screen width less the value AppUtils.px2dp returns for 24.0.
        // This keeps the title strip close to full width even when its content is short.
        contentTitle.setMinimumWidth((int) AppUtils.getScreenWidth() - AppUtils.px2dp(24.0));
        contentTitle.setBackgroundColor(context.getColor(nightMode? R.color.back_night_mode : R.color.back_normal));

        TextView title = (TextView) holder.itemView.findViewById(R.id.title);
        title.setTextColor(context.getColor(nightMode? R.color.text_sub_night_dark : R.color.text_sub));
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout params declared on the XML root are not applied. The
        // RecyclerView supplies defaults when it attaches the row.
        View view= inflater.inflate(commentType == CommentByType.ARTICLE ? R.layout.item_comment_article : R.layout.item_comment ,null);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing on size().
        if (comments == null)
            return 0;
        else
            return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CommentViewHolder instances.
        bindItem((CommentViewHolder) holder, position);
    }

}
