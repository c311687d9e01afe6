/*
 * Black, click-absorbing overlay that moves a VideoPlayer out of its inline parent into the
 * hosting BaseActivity's full-screen container, and back again. showWith records the player's
 * parent and layout params, then reparents the player into this overlay. It also hides floating
 * buttons in the container, slides the player's list off screen, may request landscape and sets
 * immersive full-screen window flags. hide uses the recorded parent and params to put the player
 * back, then removes the overlay and restores the window. Both paths cast the context to
 * BaseActivity. The category helpers pick a label for the controller's category text.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;

public class VideoFullScreenView extends FrameLayout {
    private VideoPlayer videoPlayer;
    private ViewGroup videoParent;
    private ViewGroup.LayoutParams lastLayoutParams;
    private RecyclerView recyclerView;

    public VideoFullScreenView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.img_bg_black);
        setClickable(true);
    }

    /**
     * Chooses a category label once getCategoryNew has resolved the top-level category, but only
     * when the article's originalCate is not top-level. If originalCate itself has no category,
     * the parent id lists are scanned from last to first. The scan stops at the first category
     * whose top-level id equals the resolved one.
     */
    private void checkCategory(Article article, VideoPlayer videoPlayer) {
        if (article != null) {
            try {
                Category mPCategory = getCategoryNew(article);
                if (!Category.isTopLevel(getContext(), article.originalCate) && mPCategory != null) {
                    Category cate = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
                    if (cate == null) {
                        if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                            for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                                cate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                                if (cate != null) {
                                    if (Category.getTopLevelId(getContext(), cate.categoryId) == mPCategory.categoryId) {
                                        break;
                                    }
                                }
                            }
                        }
                        // The second parent list is scanned only when the first list is absent or
                        // left cate null.
                        if (cate == null) {
                            if (article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                                for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                                    cate = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                                    if (cate != null) {
                                        if (Category.getTopLevelId(getContext(), cate.categoryId) == mPCategory.categoryId) {
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A match that is the top-level category itself is dropped, so the label then
                    // shows the top-level name rather than repeating it as a subcategory.
                    if (cate != null && cate.categoryId == mPCategory.categoryId) {
                        cate = null;
                    }
                    if (cate != null) {
                        if (videoPlayer != null && videoPlayer.getArticle() != null) {
                            videoPlayer.getVideoController().getTextCategory().setText(cate.cateName);
                            videoPlayer.getVideoController().getTextCategory().setVisibility(VISIBLE);
                        }
                    } else {
                        if (videoPlayer != null && videoPlayer.getArticle() != null) {
                            videoPlayer.getVideoController().getTextCategory().setText(mPCategory.cateName);
                            videoPlayer.getVideoController().getTextCategory().setVisibility(VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resolves an article's top-level category through a chain of fallbacks. article.category is
     * kept only if its id is above 1000000 and the top-level id of originalCate equals either
     * originalCate or that category's id; otherwise the top-level id is looked up. A null or
     * default result then falls back to siteId, unless siteId is 1000000. After that comes the
     * first parent id, and finally that id's top-level id. Example: a category id of 1000123 with
     * originalCate 1000456, whose top-level is 1000123, is kept as is. The result may be null.
     */
    public Category getCategoryNew(Article article) {
        Category cate = article.category;
        int cateid = Category.getTopLevelId(getContext(), article.originalCate);
        if (cate == null || (cateid != article.originalCate && cateid != cate.categoryId) || cate.categoryId <= 1000000) {
            cate = Category.getCategory(getContext(), cateid);
        }
        if ((cate == null || cate.categoryId == Category.C_DEFAULT_ID) && article.siteId != 1000000) {
            cate = Category.getCategory(getContext(), article.siteId);
        }
        if ((cate == null || cate.categoryId == Category.C_DEFAULT_ID || cate.categoryId == 1004492)) {
            int topId = article.list_Cates_parent != null && article.list_Cates_parent.length > 0 ? article.list_Cates_parent[0] : 0;
            // When both parent lists are non-empty, the first entry of the second list wins over
            // the first list's entry.
            topId = article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0 ? article.list_Cates_parent_ps[0] : topId;
            if (topId != 0) {
                cate = Category.getCategory(getContext(), topId);
                if (cate == null) {
                    int id = Category.getTopLevelId(getContext(), topId);
                    if (id != 0) {
                        cate = Category.getCategory(getContext(), id);
                    }
                }
            }
        }
        return cate;
    }

    /**
     * Reverses showWith. The list slides back, the controller leaves full-screen mode, and the
     * player is reattached to its recorded parent. Then the overlay detaches and the window leaves
     * full screen. Any exception, including a context that is not a BaseActivity, is caught and
     * printed.
     */
    public void hide() {
        try {
            if (recyclerView != null) {
                recyclerView.setTranslationX(0);
            }
            if (videoPlayer != null) {
                videoPlayer.getVideoController().hideShortcutView(false);
                videoPlayer.setFullScreenSate(false);

                videoPlayer.getVideoController().setFullScreen(false);
                removeAllViews();
                if (videoParent != null) {
                    // A view can have only one parent, and addView throws if it already has one.
                    // removeAllViews above already detached it from this overlay, so this covers
                    // the player having been moved elsewhere.
                    if (videoPlayer.getParent() != null) {
                        ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                    }
                    // Index 0 puts the player back beneath its parent's other children, with the
                    // params recorded before full screen.
                    videoParent.addView(videoPlayer, 0, lastLayoutParams);
                    // Undoes the minimum height that showWith set to keep the inline slot from
                    // collapsing while the player was away.
                    videoParent.setMinimumHeight(0);
                }
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(VideoFullScreenView.this);
                }
                BaseActivity context = (BaseActivity) getContext();
                // On API 26 no orientation is requested, so the screen keeps whatever orientation
                // it currently has.
                if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                    context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                View decorView = context.getWindow().getDecorView();
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // SYSTEM_UI_FLAG_IMMERSIVE on its own replaces the hide-navigation and fullscreen
                // flags set in showWith, so the system bars return.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
                decorView.requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both steps are posted. The outer runnable attaches this overlay to the activity's
     * full-screen container. The inner runnable is posted on the overlay, and View.post holds it
     * until the overlay is attached. So if the container is null, the overlay never attaches and
     * the player stays where it is.
     */
    public void showWith(VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            try {
                videoPlayer.post(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity context = (BaseActivity) getContext();
                        if (context.getFullScreenView() != null) {
                            // Visible floating action buttons in the container are hidden; hide
                            // does not show them again.
                            for (int i = 0; i < context.getFullScreenView().getChildCount(); i++) {
                                View view = context.getFullScreenView().getChildAt(i);
                                if (view instanceof FloatingActionButton) {
                                    if (view.getVisibility() == VISIBLE) {
                                        view.setVisibility(GONE);
                                    }
                                }
                            }
                            context.getFullScreenView().addView(VideoFullScreenView.this, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        }
                        VideoFullScreenView.this.post(new Runnable() {

                            @Override
                            public void run() {
                                videoPlayer.getVideoController().hideShortcutView(true);
                                videoPlayer.setFullScreenSate(true);
                                recyclerView = videoPlayer.getRecyclerView();
                                if (recyclerView != null) {
                                    // Shifting the list by the larger screen dimension pushes it
                                    // fully off screen in either orientation; hide resets the
                                    // translation to 0.
                                    recyclerView.setTranslationX((int) Math.max(AppUtils.getScreenHeight(), AppUtils.getScreenWidth()));
                                }
                                // hide relies on these saved params and this parent. If the player
                                // has no parent here, videoParent keeps whatever an earlier call
                                // left in it.
                                lastLayoutParams = videoPlayer.getLayoutParams();
                                VideoFullScreenView.this.videoPlayer = videoPlayer;

                                if (videoPlayer.getParent() != null) {
                                    videoParent = (ViewGroup) videoPlayer.getParent();
                                }
                                if (videoParent != null) {
                                    // Reserving the player's height as the parent's minimum keeps
                                    // the inline layout from jumping while the player is gone.
                                    videoParent.setMinimumHeight(videoPlayer.getLayoutParams().height);
                                    videoParent.removeView(videoPlayer);
                                }

                                VideoFullScreenView.this.addView(videoPlayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                videoPlayer.getVideoController().setFullScreen(true);
                                // Landscape is requested only for a known video that is not 1x1.
                                // Square videos, or a missing video, keep the current orientation,
                                // and on API 26 no orientation is requested at all.
                                if (videoPlayer.getVideo() != null && !videoPlayer.getVideo().is1x1()) {
                                    if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
                                        context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                                    }
                                }
                                View decorView = context.getWindow().getDecorView();
                                // The hide flags remove the status and navigation bars, and
                                // IMMERSIVE_STICKY keeps them hidden after a swipe reveals them.
                                // The LAYOUT flags let the content draw behind the bars so the
                                // layout does not shift.
                                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                                context.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                                decorView.requestLayout();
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
