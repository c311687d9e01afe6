/*
 * Horizontal action bar shown with an article: a comment toggle that fades a panel in and out, a
 * bookmark button that saves or unsaves the article, and a share button that hands the article
 * back to the hosting detail or podcast activity. The constructor inflates the layout, looks up
 * the views and wires the three click listeners. refresh sets the title font and size and then
 * calls applyTheme, which recolors every control for day or night mode. The nightMode field is
 * written only by applyTheme and read by toggleSaved, so icons chosen after a toggle match the
 * theme from the last applyTheme call.
 */
package app.article.box;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.page.PodcastDetailActivity;
import fo.vnexpress.detail.view.CommentToolbarComponent;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.BookmarkSlider;


public class ArticleActionBar extends FrameLayout implements Refreshable {
  private LayoutInflater inflater;
  private Article article;

  private FrameLayout commentContainer;

  private RelativeLayout commentToggleArea;
  private FrameLayout saveArea;
  private RelativeLayout shareArea;
  private ImageView bookmarkIcon;
  private ImageView commerceIcon;
  private ImageView shareIcon;
  private ProgressBar progressBar;
  private LinearLayout commentPanel;

  private ImageView narrowIcon;
  private LinearLayout backgroundPanel;
  private TextView titleText;

  private Category category;

  private boolean nightMode;

  /**
   * activity is only type-checked when share is tapped; if it is null or neither detail activity,
   * sharing does nothing.
   */
  public ArticleActionBar(Context context, Activity activity, final Article article) {
    super(context);

    this.article = article;
    inflater = LayoutInflater.from(getContext());
    inflater.inflate(R.layout.layout_article_action_bar, this);

    // Minimum width is the full screen width, so the bar spans the screen even when its own
    // content is narrower.
    setMinimumWidth((int) AppUtils.getScreenWidth());

    commentContainer = (FrameLayout) findViewById(R.id.comment_container);
    commentToggleArea = (RelativeLayout) findViewById(R.id.comment_toggle_area);
    saveArea = (FrameLayout) findViewById(R.id.save_area);
    shareArea = (RelativeLayout) findViewById(R.id.share_area);

    bookmarkIcon = (ImageView) findViewById(R.id.bookmark_icon);
    commerceIcon = (ImageView) findViewById(R.id.commerce_icon);
    shareIcon = (ImageView) findViewById(R.id.share_icon);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    commentPanel = (LinearLayout) findViewById(R.id.comment_panel);
    narrowIcon = (ImageView) findViewById(R.id.narrow_icon);
    backgroundPanel = (LinearLayout) findViewById(R.id.background_panel);
    titleText = (TextView) findViewById(R.id.action_title);

    category = Category.getCategoryNew(getContext(), article);

    commentToggleArea.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap while the panel is already visible is ignored, so repeated taps neither stack hide
        // timers nor restart the fade.
        if (commentPanel.getVisibility() != VISIBLE) {
          commentPanel.setVisibility(VISIBLE);
          // After a previous hide the panel's alpha is 0, so this fades it back in over 500 ms.
          // Passing a null listener drops the GONE-on-end listener left by the last fade-out,
          // which would otherwise hide the panel again when this fade ends.
          commentPanel
              .animate()
              .alpha(1)
              .setDuration(500)
              .setListener(null);

          // Three seconds after the tap the panel fades out over 500 ms and is set GONE when that
          // fade ends, which lets the next tap pass the visibility check again. Timeline: visible
          // from 0 ms, fully shown by 500 ms, fading from 3000 ms, gone at 3500 ms.
          commentPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
              commentPanel.animate()
                  .alpha(0)
                  .setDuration(500)
                  .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                      commentPanel.setVisibility(GONE);
                    }
                  });
            }
          }, 3000);
        }
      }
    });

    saveArea.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleSaved(article);
      }
    });

    shareArea.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (activity != null) {
          if (activity instanceof ActivityArticleDetail) {
            ActivityArticleDetail detail =  ((ActivityArticleDetail) activity);
            if (detail != null)
              detail.onArticleReady(article);
          } else if (activity instanceof PodcastDetailActivity) {
            PodcastDetailActivity podcast =  ((PodcastDetailActivity) activity);
            if (podcast != null)
              podcast.onArticleReady(article);
          }
        }
      }
    });
  }

  /**
   * Recolors the view's existing background drawable in place instead of replacing it, so shape
   * details from the layout such as rounded corners are kept. Only shape, gradient and plain color
   * drawables are handled; other drawable types and a null background are left unchanged. A string
   * that Color.parseColor rejects throws IllegalArgumentException, which is caught and logged.
   */
  private void setViewBackgroundColor(Context context, View view, String colorString) {
    try {

      Drawable background = view.getBackground();
      if (background instanceof ShapeDrawable) {
        ShapeDrawable shapeDrawable = (ShapeDrawable) background;
        shapeDrawable.getPaint().setColor(Color.parseColor(colorString));
      } else if (background instanceof GradientDrawable) {
        GradientDrawable gradientDrawable = (GradientDrawable) background;
        gradientDrawable.setColor(Color.parseColor(colorString));
      } else if (background instanceof ColorDrawable) {
        ColorDrawable colorDrawable = (ColorDrawable) background;
        colorDrawable.setColor(Color.parseColor(colorString));
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Saves the article if it is not saved and removes it otherwise, switching the bookmark icon at
   * once and showing a snackbar when the bookmark store runs onDone. Articles with id -1 and hosts
   * that are not a BaseActivity are ignored. A logged-out user first sees a login dialog, and the
   * toggle runs only after the login screen returns RESULT_OK.
   */
  private void toggleSaved(final Article article) {
    try {
      if(article.articleId != -1 && getContext() != null) {
        if (getContext() instanceof BaseActivity) {
          final BaseActivity baseActivity = (BaseActivity) getContext();
          final Runnable runnable = new Runnable() {
            @Override
            public void run() {
              // onDone checks the saved state again after the store has finished, so the snackbar
              // reports the outcome of the toggle, not the state before it.
              final Runnable onDone = new Runnable() {
                @Override
                public void run() {
                  if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    AppMessageUtils.showAlertMessage(baseActivity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                  } else {
                    AppMessageUtils.showAlertMessage(baseActivity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                  }
                }
              };

              // The icon changes before the store confirms, using the nightMode value from the
              // last applyTheme call.
              if (SavedUtils.isSaved(getContext(), article.articleId)) {
                BookmarkSlider.get(getContext()).deleteSavedArticle(article.articleId, onDone);
                bookmarkIcon.setImageResource(nightMode ? R.drawable.ic_bookmark_nm : R.drawable.ic_bookmark);
              } else {
                BookmarkSlider.get(getContext()).saveArticle(article.articleId, onDone);
                bookmarkIcon.setImageResource(nightMode ? R.drawable.ic_bookmark_full_nm : R.drawable.ic_bookmark_primary_full);
              }

              //set lại thanh bình luận nếu activity đang chứa là articleDetailActivity.
              if (baseActivity instanceof ActivityArticleDetail) {
                ActivityArticleDetail articleDetailActivity = ((ActivityArticleDetail) baseActivity);
                if (articleDetailActivity != null) {
                  final CommentToolbarComponent commentToolbarComponent =  articleDetailActivity.getCommentToolbar();
                  if (commentToolbarComponent != null) {
                    // Rebinds the article to the detail page's comment toolbar after a one second
                    // delay, without waiting for onDone.
                    postDelayed(new Runnable() {
                      @Override
                      public void run() {
                        commentToolbarComponent.setArticle(article);
                        commentToolbarComponent.bindArticle(article);
                      }
                    }, 1000);
                  }
                }
              } else if (baseActivity instanceof PodcastDetailActivity) {
                PodcastDetailActivity podcast =  ((PodcastDetailActivity) baseActivity);
              }
            }
          };

          // Logged-in users get the toggle immediately with no dialog.
          if (MyVnExpress.isLoggedIn(getContext())) {
            runnable.run();
          } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                      @Override
                      public void run() {
                        // The callback is set before the login screen opens so that screen's
                        // result reaches it. It clears itself after the first result whatever the
                        // codes, so a cancelled login leaves no handler behind that could save the
                        // article on a later, unrelated result.
                        baseActivity.setCallback(new BaseActivity.ActivityCallback() {
                          @Override
                          public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN
                                && resultCode == Activity.RESULT_OK) {
                              runnable.run();
                            }
                            baseActivity.setCallback(null);
                          }
                        });
                        ActivityLogin.show(baseActivity);
                      }
                    }, null);
          }
        }
      }
    } catch (Exception e) {
      // Any exception, including one from a null article, is logged and the tap then has no
      // effect.
      e.printStackTrace();
    }
  }

  /**
   * Does nothing when the constructor received a null article. Otherwise it applies the Arial
   * font, scales a 16 sp base through the user's font size setting and then reapplies the theme
   * colors.
   */
  @Override
  public void refresh() {
    if (article != null) {
      ArialFontUtils.validateFonts(titleText);

      TextUtils.setTextSize(titleText, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
      applyTheme();
    }
  }

  /**
   * Updates the nightMode field, which toggleSaved reads later to pick bookmark icons. The
   * bookmark icon follows the article's current saved state.
   */
  public void applyTheme() {
    try {
      // Read again on each call, so a theme change shows on the next refresh.
      nightMode = ConfigUtils.isNightMode(getContext());

      titleText.setTextColor(getContext().getColor(nightMode ? R.color.text_night_white : R.color.text_normal));

      shareIcon.setImageResource(nightMode ? R.drawable.ic_share_nm : R.drawable.ic_share);
      // Black panel in night mode and light grey otherwise, painted into the panel's existing
      // background drawable.
      setViewBackgroundColor(getContext(), backgroundPanel, nightMode ? "#000000" : "#E5E5E5");
      narrowIcon.setImageResource(nightMode ? R.drawable.ic_narrow_e5e5e5_nm : R.drawable.ic_narrow_e5e5e5);
      commerceIcon.setImageResource(nightMode ? R.drawable.ic_commerce_nm : R.drawable.ic_commerce);
      // The bookmark icon is filled only when the article exists and is saved; a null article gets
      // the empty icon.
      if (article != null && SavedUtils.isSaved(getContext(), article.articleId)) {
        bookmarkIcon.setImageResource(nightMode ? R.drawable.ic_bookmark_full_nm : R.drawable.ic_bookmark_primary_full);
      } else {
        bookmarkIcon.setImageResource(nightMode ? R.drawable.ic_bookmark_nm : R.drawable.ic_bookmark);
      }
      shareIcon.setImageResource(nightMode ? R.drawable.ic_share_nm : R.drawable.ic_share);

      // The comment, share and save areas all get the same circular background for the current
      // theme.
      commentToggleArea.setBackgroundResource(nightMode ? R.drawable.background_circle_transparent_nm : R.drawable.background_circle_transparent);
      shareArea.setBackgroundResource(nightMode ? R.drawable.background_circle_transparent_nm : R.drawable.background_circle_transparent);
      saveArea.setBackgroundResource(nightMode ? R.drawable.background_circle_transparent_nm : R.drawable.background_circle_transparent);
    } catch (Exception e) {
      // A failure partway through is logged, leaving the views already updated in the new theme
      // and the rest as they were.
      e.printStackTrace();
    }
  }
}
