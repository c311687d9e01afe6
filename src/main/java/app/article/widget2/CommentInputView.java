/*
 * A tappable comment box placed under an article, sized from the screen width. Taps go to
 * CommentClickListener, which calls openCommentScreen() directly or after login.
 * openCommentScreen() hands the article to the comment screen both through a sticky event and
 * through intent extras, so setArticle() has to be called before the box is tapped.
 */
package app.article.widget2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.box.Refreshable;
import app.article5.LayoutIds;
import fpt.vnexpress.core.R;

import fo.vnexpress.detail.page.ActivitySentComment;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;

public class CommentInputView extends LinearLayout implements Refreshable {
  private LayoutInflater inflater;
  /**
   * Package-visible so the click listener can check it; it stays null until setArticle() is
   * called.
   */
  Article article;
  private LinearLayout contentLayout;
  private LinearLayout inputLayout;
  private TextView hintText;
  /**
   * Chooses between the two hint texts set in updateHintText().
   */
  private boolean expandedMode;

  public CommentInputView(Context context, boolean expandedMode) {
    super(context);
    this.expandedMode = expandedMode;
    init(context);
  }

  private void updateHintText() {
    try {
      if(expandedMode) {
        hintText.setText("Chia sẻ ý kiến của bạn");
      }else {
        hintText.setText("Your comment");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void init(Context context) {
    inflater = LayoutInflater.from(context);
    inflater.inflate(LayoutIds.comment_input_view, this);
    // Minimum width and content width both equal the screen width minus AppUtils.px2dp(40.0).
    setMinimumWidth((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0)));

    contentLayout = findViewById(R.id.layout_comment_content);
    inputLayout = findViewById(R.id.layout_comment_input);
    hintText = findViewById(R.id.tv_comment_hint);

    LinearLayout.LayoutParams contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
    if (contentLayoutParams != null) {
      contentLayoutParams.width = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40.0));
    }
    // The listener is attached to the inner input row, not to the whole view.
    inputLayout.setOnClickListener(new CommentClickListener(this));
    applyColors();
    updateHintText();
  }

  final void openCommentScreen(BaseActivity baseActivity) {
    try {
      EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
      Bundle bundle = new Bundle();
      // A null article throws here; the exception is caught and printed, and no screen opens.
      bundle.putString("titleArticle", article.title);
      bundle.putString("articleId", "" + article.articleId);
      if (!(getContext() instanceof BaseActivity) || baseActivity == null) return;
      Intent intent = new Intent(baseActivity, ActivitySentComment.class);
      intent.putExtras(bundle);
      // Started for a result with CodeUtils.COMMENT, so the result comes back to the calling
      // activity.
      baseActivity.startActivityForResult(intent, CodeUtils.COMMENT);
      baseActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void applyColors() {
    try {
      ViewUtils.setColorBackgoundDrawable(getContext(), contentLayout, "#EFACC1");
      ViewUtils.setColorBackgoundDrawable(getContext(), inputLayout, "#20242A");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void refresh() {
    applyColors();
  }

  /**
   * Only changes the existing layout params and does not request a new layout, so call it before
   * the view is laid out.
   */
  public void setBottomMargin() {
    LayoutParams contentLayoutParams = (LayoutParams) contentLayout.getLayoutParams();
    if (contentLayoutParams != null) {
      contentLayoutParams.bottomMargin = AppUtils.px2dp(16.0);
    }
  }

  public void setArticle(Article article) {
    this.article = article;
  }
}
