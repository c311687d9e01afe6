/*
 * Saves or deletes a bookmarked article through ApiAdapter and mirrors a confirmed result in the
 * local saved-id set kept by SavedUtils. Each action has three overloads. The first slides this
 * full-size panel across a container, showing a spinner and then a confirmation icon. The second
 * only restores a BottomCellView's spinner and bookmark icon, and the third gives no feedback
 * except a toast on failure. A call counts as successful only when the callback delivers Boolean
 * true; null or false leaves the saved ids unchanged. Instances come from get.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.SpinKitView;

import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.EndVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;

public class BookmarkSlider extends FrameLayout {
    private TextView contentView;
    private ImageView imageView;
    private SpinKitView spinKitView;

    /**
     * Stacks three centered children over a tinted background: a 42-unit circular icon, a text
     * view pushed down by 76 units of top padding so its message sits below the icon, and a
     * three-dot spinner. The icon and spinner start GONE, and the animated overloads reveal them.
     */
    private BookmarkSlider(Context context) {
        super(context);
        setMinimumWidth(getWidth());
        setPadding(0, 0, 0, AppUtils.px2dp(1));
        // Clickable, so taps on the panel are used up here instead of reaching the content
        // underneath while the panel covers the container.
        setClickable(true);
        View background = new View(context);
        background.setBackgroundColor(ContextCompat.getColor(context, R.color.slider_transparent));
        addView(background, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int paddings = AppUtils.px2dp(10);
        imageView = new ImageView(context);
        imageView.setBackgroundResource(R.drawable.bg_circle_primary);
        imageView.setPadding(paddings, paddings, paddings, paddings);
        LayoutParams layoutParams = new LayoutParams(AppUtils.px2dp(42), AppUtils.px2dp(42));
        layoutParams.gravity = Gravity.CENTER;
        addView(imageView, layoutParams);

        contentView = new ExViewText(context);
        contentView.setTextColor(Color.BLACK);
        TextUtils.setTextSize(contentView, R.dimen.text_size_7pt);
        contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        contentView.setPadding(0, AppUtils.px2dp(76), 0, 0);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(contentView, layoutParams);

        spinKitView = new SpinKitView(context);
        spinKitView.setIndeterminate(true);
        spinKitView.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
        spinKitView.setColor(VnExpress.DEFAULT_COLOR);
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(spinKitView, layoutParams);
        imageView.setVisibility(View.GONE);
        spinKitView.setVisibility(View.GONE);
    }

    public static BookmarkSlider get(Context context) {
        // Returns a new, unattached slider on each call; nothing is shared between calls.
        return new BookmarkSlider(context);
    }

    public void deleteSavedArticle(FrameLayout container, Article article, final Runnable onSaved, EndVideoListener endVideoListener) {
        try {
            // The width is read once and reused for both entry and exit; for example, a 1080 px
            // container makes the panel enter from +1080, rest at 0 and leave to -1080 on success.
            final int size = container.getWidth();
            spinKitView.setVisibility(View.VISIBLE);
            setTranslationX(size);
            container.addView(this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            animate().translationX(0).start();
            ApiAdapter.deleteSavedArticle(getContext(), article.articleId, new Callback<Boolean>() {

                @Override
                public void onResponse(Boolean response, String errorCode) throws Exception {
                    // Null is treated like false, so a missing response counts as a failure.
                    if (response != null && response) {
                        // The local id is removed only after the server confirms, and before
                        // onSaved runs, so the callback already sees the article as removed.
                        SavedUtils.removeId(getContext(), article.articleId);
                        if (onSaved != null)
                            onSaved.run();
                        contentView.setText("Xóa tin đã lưu thành công!");
                        spinKitView.setVisibility(GONE);
                        imageView.setImageResource(R.drawable.vector_bookmark_primary);
                        imageView.setVisibility(VISIBLE);
                        AnimationManager.startBounceAnimation(imageView);
                        // The confirmation stays visible for 1000 ms before the panel slides out
                        // to the left, the side opposite its entry.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animate().translationX(-size).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The listener gets onSaveAction(false) only on success,
                                        // and only after the exit animation ends.
                                        if (endVideoListener != null)
                                            endVideoListener.onSaveAction(false);
                                    }
                                }).start();
                            }
                        }, 1000);
                    } else {
                        // On failure the panel slides back out the way it came, to the right, and
                        // no listener is called.
                        animate().translationX(size).start();
                        AppUtils.showToast(getContext(), "Xóa tin đã lưu không thành công!");
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while starting the request are only logged; onSaved is not run.
            e.printStackTrace();
        }
    }

    /**
     * The bottom cell's spinner is swapped back to the bookmark icon on both success and
     * failure.
     */
    public void deleteSavedArticle(final Article article, final Runnable onSaved, final BottomCellView bottomCellView) {
        // No slider is shown in this overload; only the cell's own progress bar and bookmark icon
        // give feedback, and the cell may be null.
        try {
            ApiAdapter.deleteSavedArticle(getContext(), article.articleId, new Callback<Boolean>() {

                @Override
                public void onResponse(Boolean response, String errorCode) throws Exception {
                    if (response != null && response) {
                        if (bottomCellView != null) {
                            bottomCellView.getProgressBar().setVisibility(GONE);
                            bottomCellView.getBookmarkView().setVisibility(VISIBLE);
                        }
                        // The saved ids are updated after the cell is restored, and onSaved runs
                        // last.
                        SavedUtils.removeId(getContext(), article.articleId);
                        if (onSaved != null)
                            onSaved.run();
                    } else {
                        if (bottomCellView != null) {
                            bottomCellView.getProgressBar().setVisibility(GONE);
                            bottomCellView.getBookmarkView().setVisibility(VISIBLE);
                        }
                        AppUtils.showToast(getContext(), "Xóa tin đã lưu không thành công!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteSavedArticle(final int articleId, final Runnable onSaved) {
        try {
            // Needs no container or Article; the slider serves only as the source of the context
            // for the request and the toast.
            ApiAdapter.deleteSavedArticle(getContext(), articleId, new Callback<Boolean>() {

                @Override
                public void onResponse(Boolean response, String errorCode) throws Exception {
                    if (response != null && response) {
                        SavedUtils.removeId(getContext(), articleId);
                        if (onSaved != null)
                            onSaved.run();
                    } else
                        AppUtils.showToast(getContext(), "Xóa tin đã lưu không thành công!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveArticle(FrameLayout container, final Article article, final Category category, final Runnable onSaved, EndVideoListener endVideoListener) {
        try {
            // Mirrors the delete animation: the panel enters from the left at -width and exits to
            // the right, so for a 1080 px container it moves -1080, then 0, then +1080.
            final int size = container.getWidth();
            spinKitView.setVisibility(View.VISIBLE);
            setTranslationX(-size);
            container.addView(this, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            animate().translationX(0).start();
            ApiAdapter.saveArticle(getContext(), article.articleId, new Callback<Boolean>() {

                @Override
                public void onResponse(Boolean response, String errorCode) throws Exception {
                    if (response != null && response) {
                        // The id is added locally only after the server confirms, so onSaved then
                        // sees the article as saved.
                        SavedUtils.addId(getContext(), article.articleId);
                        if (onSaved != null)
                            onSaved.run();
                        contentView.setText("Lưu tin thành công!");
                        spinKitView.setVisibility(GONE);
                        imageView.setImageResource(R.drawable.vector_bookmark_full_primary);
                        imageView.setVisibility(VISIBLE);
                        AnimationManager.startBounceAnimation(imageView);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animate().translationX(size).withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (endVideoListener != null)
                                            endVideoListener.onSaveAction(false);
                                    }
                                }).start();
                            }
                        }, 1000);
                        // Tracking is sent only on success, right after the delayed exit is
                        // posted, so it does not wait for the animation.
                        EClick.trackingLA3Save(getContext(), article);
                        VnExpress.trackingBookmarkGTM(getContext(), article, category);
                    } else {
                        // On failure the panel slides back to the left, where it entered, and a
                        // toast is shown.
                        animate().translationX(-size).start();
                        AppUtils.showToast(getContext(), "Lưu tin không thành công!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveArticle(final Article article, final Category category, final Runnable onSaved, final BottomCellView bottomCellView) {
        try {
            ApiAdapter.saveArticle(getContext(), article.articleId, new Callback<Boolean>() {

                @Override
                public void onResponse(Boolean response, String errorCode) throws Exception {
                    if (response != null && response) {
                        if (bottomCellView != null) {
                            bottomCellView.getProgressBar().setVisibility(GONE);
                            bottomCellView.getBookmarkView().setVisibility(VISIBLE);
                        }
                        SavedUtils.addId(getContext(), article.articleId);
                        if (onSaved != null)
                            onSaved.run();
                        // Sends the same two tracking calls as the animated save, after onSaved
                        // has run.
                        EClick.trackingLA3Save(getContext(), article);
                        VnExpress.trackingBookmarkGTM(getContext(), article, category);
                    } else {
                        if (bottomCellView != null) {
                            bottomCellView.getProgressBar().setVisibility(GONE);
                            bottomCellView.getBookmarkView().setVisibility(VISIBLE);
                        }
                        AppUtils.showToast(getContext(), "Lưu tin không thành công!");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveArticle(final int articleId, final Runnable onSaved) {
        try {
            ApiAdapter.saveArticle(getContext(), articleId, new Callback<Boolean>() {

                @Override
                public void onResponse(Boolean response, String errorCode) throws Exception {
                    // Success only updates the local ids and runs onSaved; no tracking is sent,
                    // because there is no Article here.
                    if (response != null && response) {
                        SavedUtils.addId(getContext(), articleId);
                        if (onSaved != null)
                            onSaved.run();
                    } else
                        AppUtils.showToast(getContext(), "Lưu tin không thành công!");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
