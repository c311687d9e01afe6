/*
 * Shows one author's articles in a pull-to-refresh RecyclerView whose first cell is the author's
 * detail view, and switches the toolbar title to the author's name once the list has scrolled far
 * enough. onCreate reads the author id from the intent, starts the author-list request, wires the
 * refresh, back and scroll listeners, then opens the progress view and calls refreshAuthor.
 * refreshAuthor builds an ArticlesLoader, whose ArticlesCallback rebuilds the shared articles
 * list, and AdapterSetter later builds a new adapter from articles and authors. Results from the
 * login and detail screens act on the view at adapter position 0, which ArticlesCallback always
 * fills with the author cell.
 */
package fo.vnexpress.extra.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.AuthorDetailAdapter;
import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.AuthorDetailView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.ui.AuthorChangedListener;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.Progress;

import java.util.ArrayList;


public class ActivityPerspective extends BaseActivity implements AuthorChangedListener {


    RecyclerView recyclerView;
    ClassicsHeader refreshHeader;
    SmartRefreshLayout refreshLayout;
    /**
     * Stays false until hideHints runs from onPause, so idle scroll events do nothing about the
     * hint before the activity has been paused once.
     */
    private boolean canShowHint = false;
    /**
     * Set from the intent in onCreate and by onAuthorChanged; ArticlesLoader reads it when it
     * runs, not when it is built. It stays 0 if the intent has no extras, and becomes -1 if extras
     * exist without the key.
     */
    int authorId;
    /**
     * Filled asynchronously by loadAuthors and read by AdapterSetter when the adapter is built; a
     * null response keeps the previous value.
     */
    Author[] authors;
    /**
     * The adapter and articles fields are package-private because ArticlesCallback and
     * AdapterSetter in this package replace them on each load.
     */
    AuthorDetailAdapter adapter;
    ArrayList<Article> articles;
    private LinearLayout backButton;
    private TextView titleView;
    private View divider;
    /**
     * Running sum of vertical scroll deltas, reset to 0 by refreshAuthor so a reloaded list starts
     * with the default title.
     */
    private int scrollOffset;

    /**
     * Requests the author list without waiting; only a non-null array from the response is stored,
     * and an exception while starting the request is printed and ignored.
     */
    private void loadAuthors(final Context context) {
        try {
            ApiAdapter.getAuthorReadALot(context, false, new Callback() {
                public void populateAuthors(Author[] objs, String message) {
                    if (objs != null) {
                        authors = objs;
                    }
                }

                @Override
                public void onResponse(Object obj, String message) {
                    populateAuthors((Author[]) obj, message);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resets the scroll offset and title, then loads articles for authorId, first syncing authors
     * when no cached author or name is available.
     */
    private void refreshAuthor() {
        Author author = Author.getAuthor(ActivityPerspective.this, authorId);
        scrollOffset = 0;
        titleView.setText("Tác giả Góc nhìn");
        Runnable loader = new ArticlesLoader(this, author);
        // With no cached author or no name, the cache is cleared and the loader is handed to
        // Author.syncOnline; the loader still holds the author found here, possibly null.
        if (author == null || author.authorName == null) {
            Author.clear(this);
            Author.syncOnline(this, loader);
        } else loader.run();
    }

    @Override
    protected void onDataSetChanged() {
        try {
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void checkNavigationBar(int height) {

    }

    @Override
    protected void onChangeStatusBar() {
        try {
            // The theme is applied before the root background is set, and the background colour is
            // chosen by night mode.
            setTheme(R.style.AppThemeStatusBarPrimaryBlack);
            if (!ConfigUtils.isNightMode(this))
                setBackgroundColor(R.id.layout_root, getColor(R.color.bg_statusbar_navibar));
            else
                setBackgroundColor(R.id.layout_root, getColor(R.color.bg_statusbar_navibar_nm));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perspective);
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Started before the views are found because its result is only read later, when
        // AdapterSetter builds the adapter.
        loadAuthors(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.tv_title);
        divider = findViewById(R.id.line_divider);
        refreshLayout.setEnableLoadMore(false);
        refreshHeader = new ClassicsHeader(this);
        refreshHeader.setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);

        // A pull closes the follow hint and reloads; ArticlesCallback ends the refresh animation
        // with finishRefresh.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);
                refreshAuthor();
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hint handling runs only when scrolling stops, only after hideHints has enabled
                // it, and only while the hint has not been accepted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!canShowHint) {
                        return;
                    }
                    if (HintManager.isAcceptedShow(HintManager.FOLLOWING_AUTHOR_HINT)) {
                        return;
                    }

                    Rect offsetViewBounds = new Rect();
                    recyclerView.getHitRect(offsetViewBounds);

                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = manager.findLastVisibleItemPosition();
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    // Skip the last visible item unless the end of the list is reached
                    int listone = lastPosition == itemCount - 1 ? 0 : 1;

                    // With first visible 0, last visible 4 and 10 items, listone is 1 and
                    // positions 0 to 3 are checked; with 5 items, positions 0 to 4.
                    for (int i = manager.findFirstVisibleItemPosition();
                         i <= manager.findLastVisibleItemPosition() - listone; i++) {
                        final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
                        // Stops at the first holder that is not an ArticleViewHolder, including
                        // null for positions not laid out.
                        if (!(viewHolder instanceof ArticleViewHolder)) {
                            break;
                        }
                        ArticleViewHolder holder = (ArticleViewHolder) viewHolder;
                        View view = holder.itemView;
                        if (view instanceof AuthorDetailView) {
                            ((AuthorDetailView) view).hideHint();
                            HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum falls back below the threshold near
                // the top.
                scrollOffset += dy;
                // At or past the threshold the title shows the adapter's author name, left
                // unchanged if no adapter or author exists yet; below it the default title
                // returns.
                if ((scrollOffset >= AppUtils.px2dp(126))) {
                    if (adapter != null) {
                        Author author = adapter.getAuthorDetail();
                        if (author != null) {
                            titleView.setText(author.authorName);
                        }
                    }
                } else {
                    titleView.setText("Tác giả Góc nhìn");
                }
            }
        });

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Any exception while reading extras is printed and authorId keeps its current value.
        try {
            if (getIntent().getExtras() != null) {
                authorId = getIntent().getExtras().getInt("15_extra_id", -1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The progress view opened here is closed by ArticlesCallback when the articles response
        // arrives.
        Progress.open(this);
        refreshAuthor();

        validateFonts();

        MerriweatherFontUtils.validateFonts(titleView);

    }


    /**
     * Enables scroll-time hint handling, then hides the hint in any AuthorDetailView among adapter
     * positions 0 to 4, stopping at the first position without an ArticleViewHolder. It returns
     * early before the first load has set articles.
     */
    public void hideHints() {
        if (articles == null || recyclerView == null) {
            return;
        }
        this.canShowHint = true;
        for (int i = 0; i < 5; i++) {
            final RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(i);
            if (!(viewHolder instanceof ArticleViewHolder)) {
                break;
            }
            ArticleViewHolder holder = (ArticleViewHolder) viewHolder;

            View view = holder.itemView;
            if (view instanceof AuthorDetailView) {
                ((AuthorDetailView) view).hideHint();
                HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideHints();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 returns a chosen author as JSON under the extra key; a parsed non-null
        // author reloads the screen through onAuthorChanged.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
            String json = data.getExtras().getString("19_extra_author", null);
            if (json != null) {
                Author author = AppUtils.GSON.fromJson(json, Author.class);
                if (author != null) onAuthorChanged(author);
            }
        }

        // After login, the follow action runs on the author cell at position 0, which
        // ArticlesCallback inserts first.
        if (requestCode == CodeUtils.LOGIN) {
            if (recyclerView != null && recyclerView.findViewHolderForAdapterPosition(0) != null) {
                AuthorDetailView authorDetailView = (AuthorDetailView) recyclerView.findViewHolderForAdapterPosition(0).itemView;
                if (authorDetailView != null) {
                    authorDetailView.followAuthorByNorbeZa();
                }
            }
        }
        // Returning from a detail screen redraws the follow button from the state reported by
        // checkFollowed.
        if (requestCode == CodeUtils.DETAIL) {
            if (recyclerView != null && recyclerView.findViewHolderForAdapterPosition(0) != null && recyclerView.findViewHolderForAdapterPosition(0).itemView != null) {
                AuthorDetailView authorDetailView = (AuthorDetailView) recyclerView.findViewHolderForAdapterPosition(0).itemView;
                if (authorDetailView != null) {
                    authorDetailView.setFollowUnFollow(authorDetailView.checkFollowed());
                }
            }
        }
    }

    /**
     * Switches to another author: the new id is stored before refreshAuthor so the loader requests
     * that author's articles.
     */
    @Override
    public void onAuthorChanged(Author author) {
        this.authorId = author.authorId;
        Progress.open(this);
        refreshAuthor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracking and theme refresh share one try block, so an exception in tracking skips
        // refreshTheme.
        try {
            setCountOpenPage();
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "");
            TrackUtils.savePreviousView(this, "TacGia");
            refreshTheme();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies night or day colours to the root, title and divider, then has the adapter reload the
     * author box theme and redraw all cells.
     */
    @Override
    protected void refreshTheme() {
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.layout_root, getColor(R.color.back_night_mode));
            titleView.setTextColor(getColor(R.color.text_night_dark));
            divider.setBackgroundColor(getColor(R.color.line_nm));

        } else {
            setBackgroundColor(R.id.layout_root, getColor(R.color.back_normal));
            titleView.setTextColor(getColor(R.color.text_toolbar_navigation));
            divider.setBackgroundColor(getColor(R.color.line));

        }
        if (adapter != null) {
            adapter.reloadThemeBoxAuthor();
            adapter.notifyDataSetChanged();
        }

    }
}
