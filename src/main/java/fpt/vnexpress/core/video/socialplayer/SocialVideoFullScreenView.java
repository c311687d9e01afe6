/*
 * Moves a SocialVideoPlayer out of its place in a list into a black, clickable overlay inside the
 * activity's full-screen container, and back again. showWith posts twice. The first post attaches
 * this overlay to the container. The second, once the overlay is attached, detaches the player
 * from its parent and adds it here, remembering that parent and the player's layout params. hide
 * reverses the move. Non-square videos switch to landscape with full-screen window flags, while
 * square videos stay portrait and are resized instead. The category helpers pick which category
 * name the player's controller label shows.
 */
package fpt.vnexpress.core.video.socialplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.video.VideoPlayer;

public class SocialVideoFullScreenView extends FrameLayout {
    /**
     * The player's layout params from before full screen, reapplied when hide puts the player
     * back.
     */
    private ViewGroup.LayoutParams lastLayoutParams;
    private SocialVideoPlayer videoPlayer;
    /**
     * The parent the player came from. If it had none, this stays null and hide only detaches the
     * player.
     */
    private ViewGroup videoParent;
    private ViewPager2 viewPager2;

    public SocialVideoFullScreenView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.img_bg_black);
        setClickable(true);
    }

    /**
     * Sets the controller's category label only when the article's original category is not top
     * level and getCategoryNew finds one. It prefers the original category itself. Failing that,
     * it scans list_Cates_parent, then list_Cates_parent_ps, from last to first, stopping at the
     * first entry whose top-level id matches. A match equal to the top-level category is dropped,
     * so the label shows that top-level name. Any exception leaves the label unchanged.
     */
    private void checkCategory(Article article, VideoPlayer player) {
        if (article != null) {
            try {
                Category categoryNew = getCategoryNew(article);
                if (!Category.isTopLevel(getContext(), article.originalCate) && categoryNew != null) {
                    Category category = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                    if (category == null) {
                        int[] parents = article.list_Cates_parent;
                        if (parents != null && parents.length > 0) {
                            // If no entry matches, category keeps whatever the index 0 lookup
                            // returned. The ps list is scanned only when that result is null.
                            for (int i = parents.length - 1; i >= 0; i--) {
                                category = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                                if (category != null && Category.getTopLevelId(getContext(), category.categoryId) == categoryNew.categoryId) {
                                    break;
                                }
                            }
                        }
                        if (category == null) {
                            int[] parentsPs = article.list_Cates_parent_ps;
                            if (parentsPs != null && parentsPs.length > 0) {
                                for (int i = parentsPs.length - 1; i >= 0; i--) {
                                    category = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                                    if (category != null && Category.getTopLevelId(getContext(), category.categoryId) == categoryNew.categoryId) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (category != null && category.categoryId == categoryNew.categoryId) {
                        category = null;
                    }
                    if (category != null) {
                        if (player != null && player.getArticle() != null) {
                            player.getVideoController().getTextCategory().setText(category.cateName);
                            player.getVideoController().getTextCategory().setVisibility(View.VISIBLE);
                        }
                    } else if (player != null && player.getArticle() != null) {
                        player.getVideoController().getTextCategory().setText(categoryNew.cateName);
                        player.getVideoController().getTextCategory().setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves the category to show for an article and may return null. It starts from
     * article.category, then tries the top-level category of originalCate, then the site category.
     * It returns the result as soon as it is neither the default category nor id 1004492.
     * Otherwise it falls through to a parent category, which is returned as found.
     */
    public Category getCategoryNew(Article article) {
        Category category = article.category;
        int topLevelId = Category.getTopLevelId(getContext(), article.originalCate);
        // && binds tighter than ||. The stored category is replaced when it is null, when
        // originalCate's top-level id matches neither originalCate nor the stored category, or
        // when its id is 1000000 or lower.
        if (category == null || topLevelId != article.originalCate && topLevelId != category.categoryId
                || category.categoryId <= 1000000) {
            category = Category.getCategory(getContext(), topLevelId);
        }
        // A site id of 1000000 skips the site lookup.
        if ((category == null || category.categoryId == Category.C_DEFAULT_ID) && article.siteId != 1000000) {
            category = Category.getCategory(getContext(), article.siteId);
        }
        if (category != null && category.categoryId != Category.C_DEFAULT_ID && category.categoryId != 1004492) {
            return category;
        }
        // Fall back to the first parent category, preferring the ps list
        int parentId = article.list_Cates_parent != null && article.list_Cates_parent.length > 0 ? article.list_Cates_parent[0] : 0;
        if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
            parentId = article.list_Cates_parent_ps[0];
        }
        // When neither parent list has entries, parentId stays 0 and the category from the steps
        // above is returned unchanged.
        if (parentId != 0) {
            category = Category.getCategory(getContext(), parentId);
            // An unknown parent id is retried through its top-level id; a top-level id of 0 leaves
            // category null.
            if (category == null) {
                int parentTopLevelId = Category.getTopLevelId(getContext(), parentId);
                if (parentTopLevelId != 0) {
                    category = Category.getCategory(getContext(), parentTopLevelId);
                }
            }
        }
        return category;
    }

    /**
     * Undoes showWith, and does nothing if showWith never ran because videoPlayer is still null.
     * The getContext cast expects a BaseActivity host. Any failure is logged and swallowed,
     * leaving the views wherever they got to.
     */
    public void hide() {
        try {
            if (this.videoPlayer != null) {
                this.videoPlayer.setFullScreenSate(false);
                this.videoPlayer.getVideoController().setFullScreen(false);
                // Clearing this overlay detaches the player from it; the removeView below covers a
                // player that has since moved to another parent.
                removeAllViews();
                if (this.videoParent != null) {
                    if (this.videoPlayer.getParent() != null) {
                        ((ViewGroup) this.videoPlayer.getParent()).removeView(this.videoPlayer);
                    }
                    // Index 0 puts the player back beneath its siblings, and the saved params
                    // restore its list size. The minimum height set in showWith is then released.
                    this.videoParent.addView(this.videoPlayer, 0, this.lastLayoutParams);
                    this.videoParent.setMinimumHeight(0);
                }
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(this);
                }
                BaseActivity baseActivity = (BaseActivity) getContext();
                // Orientation is left alone on Android 8.0 (API 26), both here and in showWith.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                // Non-square videos only need the window flags restored. A null video also goes
                // this way here, whereas showWith treats it as square.
                if (this.videoPlayer.getVideo() == null || !this.videoPlayer.getVideo().is1x1()) {
                    View decorView = baseActivity.getWindow().getDecorView();
                    baseActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
                    decorView.requestLayout();
                    return;
                }
                ((RelativeLayout.LayoutParams) this.videoPlayer.getVideoController().getVideoThumb().getLayoutParams()).height = this.videoPlayer.getVideoEngine().getLayoutParams().height = (int) AppUtils.getScreenWidth();
                this.videoPlayer.getVideoEngine().setResizeMode(0);
                setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null player. The first post runs after the player's pending work, and the
     * nested post runs after this overlay has been attached, so the player's parent and params are
     * read once both are settled. The surrounding try covers only the post call, not the code
     * inside the runnables.
     */
    public void showWith(final SocialVideoPlayer socialVideoPlayer) {
        if (socialVideoPlayer != null) {
            try {
                socialVideoPlayer.post(new Runnable() {
                    public void run() {
                        final BaseActivity baseActivity = (BaseActivity) SocialVideoFullScreenView.this.getContext();
                        if (baseActivity.getFullScreenView() != null) {
                            for (int i = 0; i < baseActivity.getFullScreenView().getChildCount(); i++) {
                                View childAt = baseActivity.getFullScreenView().getChildAt(i);
                                // Visible floating action buttons in the container are hidden so
                                // they do not sit over the video; hide does not restore them.
                                if ((childAt instanceof FloatingActionButton) && childAt.getVisibility() == View.VISIBLE) {
                                    childAt.setVisibility(GONE);
                                }
                            }
                            baseActivity.getFullScreenView().addView(SocialVideoFullScreenView.this, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                        SocialVideoFullScreenView.this.post(new Runnable() {
                            public void run() {
                                socialVideoPlayer.setFullScreenSate(true);
                                SocialVideoFullScreenView.this.lastLayoutParams = socialVideoPlayer.getLayoutParams();
                                SocialVideoFullScreenView.this.videoPlayer = socialVideoPlayer;
                                if (socialVideoPlayer.getParent() != null) {
                                    SocialVideoFullScreenView.this.videoParent = (ViewGroup) socialVideoPlayer.getParent();
                                }
                                if (SocialVideoFullScreenView.this.videoParent != null) {
                                    // Setting the old parent's minimum height to the player's
                                    // height keeps its slot from collapsing while the player is
                                    // away.
                                    SocialVideoFullScreenView.this.videoParent.setMinimumHeight(socialVideoPlayer.getLayoutParams().height);
                                    SocialVideoFullScreenView.this.videoParent.removeView(socialVideoPlayer);
                                }
                                SocialVideoFullScreenView.this.addView(socialVideoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                // Only a non-null, non-square video goes landscape with
                                // full-screen window flags. A null or 1x1 video stays portrait and
                                // is stretched to fill the screen below the title bar.
                                if (socialVideoPlayer.getVideo() != null && !socialVideoPlayer.getVideo().is1x1()) {
                                    socialVideoPlayer.getVideoController().setFullScreen(true);
                                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                                        baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    }
                                    View decorView = baseActivity.getWindow().getDecorView();
                                    decorView.setSystemUiVisibility(5894);
                                    baseActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                    decorView.requestLayout();
                                    return;
                                }
                                socialVideoPlayer.getVideoController().setFullScreen(true);
                                ((RelativeLayout.LayoutParams) socialVideoPlayer.getVideoController().getVideoThumb().getLayoutParams()).height = socialVideoPlayer.getVideoEngine().getLayoutParams().height = (int) AppUtils.getScreenHeight() - DeviceUtils.getTitleBarHeight(baseActivity);
                                socialVideoPlayer.getVideoEngine().setResizeMode(1);
                                SocialVideoFullScreenView.this.setPadding(0, 0, 0, baseActivity.getWindowInsets() == null ? 0 : baseActivity.getWindowInsets().getSystemWindowInsetBottom());
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
