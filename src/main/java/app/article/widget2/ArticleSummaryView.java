/*
 * Shows the tappable comment box under an article. The constructor inflates the box layout into
 * this view, sizes it, wires the click listener, then applies the day or night theme and the
 * language-dependent hint. A tap goes to a SummaryCommentClickListener built with this view, and
 * the comment screen opens through openCommentScreen. setArticle must therefore be called before
 * the box is tapped. refresh re-runs only the theme step.
 */
package app.article.widget2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fo.vnexpress.detail.page.ActivitySentComment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import org.greenrobot.eventbus.EventBus;

import app.article5.LayoutIds;
import app.article5.ViewIds;
import app.article5.DrawableRes;

import app.article.box.Refreshable;

public class ArticleSummaryView extends LinearLayout implements Refreshable {
    Article article;
    private LinearLayout container;
    private LayoutInflater inflater;
    private TextView comment;
    private ImageView icSent;
    /**
     * Chooses the hint text: true gives the Vietnamese hint, false the English one.
     */
    private boolean vietnamese;

    public ArticleSummaryView(Context context, boolean vietnamese) {
        super(context);
        this.vietnamese = vietnamese;
        init(context);
    }

    private void updateHint(){
        try {
            if (vietnamese) {
                comment.setText("Gửi ý kiến");
            } else {
                comment.setText("Your comment");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(LayoutIds.commentBox, this);
        // Both this view and its container are held to the screen width less AppUtils.px2dp(40);
        // for example, a width of 1080 and a value of 120 give 960.
        setMinimumWidth((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40)));
        container = findViewById(ViewIds.commentContainer);
        comment = findViewById(ViewIds.commentHint);
        icSent = findViewById(ViewIds.sendIcon);
        // The cast assumes the container's parent gives it LinearLayout params; a null value
        // leaves the width from the layout file.
        LinearLayout.LayoutParams params = (LayoutParams) container.getLayoutParams();
        if(params != null){
            params.width = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40));
        }
        container.setOnClickListener(new SummaryCommentClickListener(this));
        applyTheme();
        updateHint();
    }

    /**
     * Hands the article to the comment screen in two ways: a sticky EventBus event the screen can
     * read after it starts, and extras holding the title and the id as a string. The activity
     * starts only when this view's context is a BaseActivity and the given activity is not null,
     * with request code 7 and a fade transition. With no article set, article.title throws inside
     * the try after the event is posted, so only the stack trace is printed.
     */
    final void openCommentScreen(BaseActivity activity) {
        try {
            EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
            Bundle bundle = new Bundle();
            bundle.putString("titleArticle", article.title);
            bundle.putString("articleId", article.articleId + "");
            if (getContext() instanceof BaseActivity && activity != null) {
                Intent intent = new Intent(activity, ActivitySentComment.class);
                intent.putExtras(bundle);
                activity.startActivityForResult(intent, 7);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTheme(){
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            container.setBackgroundResource(isNightMode ? DrawableRes.commentBoxBackgroundNight : DrawableRes.commentBoxBackground);
            comment.setTextColor(Color.parseColor(isNightMode ? "#B3FFFFFF" : "#757575"));
            icSent.setImageResource(isNightMode ? DrawableRes.sendCommentIconNight : R.drawable.ic_send_comment);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-applies only colours and icons; the hint text and sizes stay as set in init.
     */
    @Override
    public void refresh(){
        applyTheme();
    }

    /**
     * Must be set before openCommentScreen runs, since that method reads the title and id from
     * this field.
     */
    public void setArticle(Article article){
        this.article = article;
    }
}
