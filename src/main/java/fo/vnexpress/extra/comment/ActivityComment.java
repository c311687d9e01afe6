/*
 * Shows the user's own comment history in a list that pages on scroll, reloads on pull-to-refresh
 * and can be re-sorted through a dialog. onCreate wires the views, builds three sort options and
 * starts the first load. loadComments marks the list busy by putting the offset in the
 * RecyclerView tag, then asks ApiAdapter for 15 entries with a callback built by createCallback.
 * The ARTICLE order fills commentArticles, every other order fills comments, and updateAdapter
 * binds whichever list matches the current order. The RecyclerView tag is the loading flag the
 * scroll listener reads, and each response clears it half a second later.
 */
package fo.vnexpress.extra.comment;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ArticleLoadMore;
import fpt.vnexpress.core.adapter.model.LoadMoreListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.DialogFilter;
import fpt.vnexpress.core.dialog.listener.CallBackFromDialog;
import fpt.vnexpress.core.dialog.model.DialogModel;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.model.Comment;
import fpt.vnexpress.core.norbeza.model.CommentArticle;
import fpt.vnexpress.core.norbeza.model.CommentByType;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.NoInternetView;
import fpt.vnexpress.core.view.Progress;

import java.util.ArrayList;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import comment.CommentAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * Implements CallBackFromDialog so the sort dialog reports the chosen row index back through
 * clickItems.
 */
public class ActivityComment extends BaseActivity implements CallBackFromDialog {

    /**
     * Chooses Vietnamese or English text for the labels, the sort options and the dialog title; it
     * is set once in onCreate.
     */
    private boolean isVnExpressApp = false;
    private MaterialToolbar toolbar;
    private NoInternetView noInternetView;
    private View sortButton, lineView;
    private TextView sortText, emptyText, titleText;
    private ArrayList<DialogModel> sortOptions;
    /**
     * Holds the displayed entries for the non-ARTICLE orders. It is created on the first response
     * and cleared only when a page for offset 0 arrives.
     */
    private ArrayList<Comment> comments;
    /**
     * Holds the displayed entries when the order is ARTICLE, under the same rules as comments.
     */
    private ArrayList<CommentArticle> commentArticles;
    /**
     * The current sort order; createCallback and updateAdapter branch on it to pick the response
     * type and the list to show.
     */
    private CommentByType commentByType;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private RecyclerView recyclerView;
    private int loadedCount; // entries received from the server, counted before null titles are dropped

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) // lock portrait except on API 26
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Read before sortOptions and setLanguageApp are built, since both depend on it.
        isVnExpressApp = ConfigUtils.isVnExpressApp(this);

        loadAfterInit();
        toolbar = findViewById(R.id.toolbar);
        lineView = findViewById(R.id.divider);
        // Must be set before the first loadComments call, because createCallback branches on it.
        commentByType = CommentByType.TIME;
        // The retry action on the no-internet view reloads from the first page.
        noInternetView = new NoInternetView(this, () -> loadComments(0));
        LayoutInflater.from(this);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });

        sortButton = findViewById(R.id.sortButton);

        sortOptions = new ArrayList<>();
        // The position the dialog reports is used both for CommentByType.get and for
        // sortOptions.get in clickItems, so the order of these entries must match the order
        // CommentByType.get maps.
        sortOptions.add(new DialogModel(0, isVnExpressApp ? "Mới nhất" : "Most recent", 0, "", DialogModel.ACTIVITY_COMMENT));
        sortOptions.add(new DialogModel(1, isVnExpressApp ? "Quan tâm nhất" : "Most reactions", 0, "", DialogModel.ACTIVITY_COMMENT));
        sortOptions.add(new DialogModel(2, isVnExpressApp ? "Trả lời nhiều nhất" : "Most replies", 0, "", DialogModel.ACTIVITY_COMMENT));

        sortButton.setOnClickListener(v -> {
            DialogFilter.launchDismissDlg(ActivityComment.this, isVnExpressApp ? "Sắp xếp ý kiến" : "Sort comments", sortOptions, ActivityComment.this);
        });
        sortText = findViewById(R.id.sortText);
        titleText = findViewById(R.id.titleText);
        emptyText = findViewById(R.id.emptyText);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Paging comes from the ArticleLoadMore scroll listener, so the refresh layout's own
        // load-more footer stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(this));
        RefreshUtils.setClassicsHeaderAppInternational(this, refreshHeader);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull-to-refresh always restarts at offset 0; loadComments sets the tag again
                // right away.
                recyclerView.setTag(null);
                loadComments(0);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addOnScrollListener(new ArticleLoadMore(1000, 3, new LoadMoreListener() {
            @Override
            public void onLoadMore(int offset) {
                // Later pages continue from the count received from the server. For example,
                // counts 15 and 30 request a page, while 31 requests nothing.
                int next = offset == 0 ? 0 : loadedCount;
                if (next == 0 || (next % 15 == 0)) { // only load when the offset is a multiple of the page size
                    loadComments(next);
                }
            }

            @Override
            public void onScrollState(int newState) {

            }

            @Override
            public boolean isLoading() {
                // A request counts as in flight while the tag holds an offset, from loadComments
                // until 500 ms after its response.
                return recyclerView.getTag() != null;
            }
        }));
        setLanguageApp();
        loadComments(0);
        validateFonts();
        MerriweatherFontUtils.validateFontsSans(titleText);
    }

    /**
     * Sets the initial texts in the chosen language; the sort label starts on the first option's
     * text, matching the order used by the first load.
     */
    private void setLanguageApp() {
        try {
            if (isVnExpressApp) {
                titleText.setText("Ý kiến của bạn");
                sortText.setText("Mới nhất");
                emptyText.setText("Bạn chưa có bài bình luận nào");
            } else {
                titleText.setText("Comment history");
                sortText.setText("Most recent");
                emptyText.setText("You have no comments.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button leaves the screen the same way the toolbar navigation click
        // does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Records this screen under a fixed tracking name. refreshViewScreen reads the saved
            // source before saveVnSourceTracking overwrites it, so these calls must stay in this
            // order.
            setCountOpenPage();
            setCanShowMiniPlayer(false);
            VnExpress.refreshViewScreen(this, "YKienCuaBan", TrackUtils.getVnSourceTracking(this), "", "");
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "YKienCuaBan");
            TrackUtils.savePreviousView(this, "YKienCuaBan");

            // Theme colors are reapplied first, then existing rows are rebound.
            refreshTheme();
            if (recyclerView != null && recyclerView.getAdapter() != null)
                recyclerView.getAdapter().notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A first page shows the blocking progress and the sort button; later pages load without
     * progress. The tag stores the offset so isLoading reports busy until the response is handled.
     */
    private void loadComments(int offset) {
        if (offset == 0) {
            Progress.open(this);
            sortButton.setVisibility(View.VISIBLE);
        }
        recyclerView.setTag(offset);
        // 15 is the page size that the modulo check in onLoadMore relies on.
        ApiAdapter.getCommentArticles(this, commentByType, offset, 15, createCallback(offset));
    }

    /**
     * Network state is checked each time a callback is built, that is, once per request. When
     * offline it shows the no-internet view, but the request is still sent.
     */
    private Callback createCallback(final int offset) {
        if (AppUtils.isNetworkAvailable(this)) {
            noInternetView.hide();
        } else {
            noInternetView.showIn(findViewById(R.id.noInternetContainer));
        }

        // Each callback captures its own offset, so a response is applied to the page it was
        // requested for.
        if (commentByType == CommentByType.ARTICLE) {
            return new Callback<CommentArticle[]>() {
                @Override
                public void onResponse(CommentArticle[] response, String lastKey) {
                    Progress.close();
                    RefreshUtils.setClassicsHeaderFinish(ActivityComment.this, refreshHeader);
                    refreshLayout.finishRefresh();

                    if (commentArticles == null)
                        commentArticles = new ArrayList<>();

                    // A first page replaces the list and resets the running count.
                    if (offset == 0) {
                        commentArticles.clear();
                        loadedCount = 0;
                    }

                    if (response != null) {
                        // Counts raw entries, including ones dropped for a null title. For
                        // example, offset 15 plus 15 received gives 30 even if two are dropped, so
                        // the next request asks for offset 30.
                        loadedCount = offset + response.length;
                        for (CommentArticle cb : response)
                            if (cb.title != null)
                                commentArticles.add(cb);
                        sortText.setTag(lastKey);
                    } else {
                        sortText.setTag(0);
                    }

                    // A first page binds a new adapter, because a sort change may switch which
                    // list is shown; later pages only notify the existing adapter.
                    if (offset == 0) {
                        updateAdapter();
                    } else {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    // The empty message also shows when entries arrived but every one had a null
                    // title.
                    emptyText.setVisibility((commentArticles == null || commentArticles.size() == 0) ? View.VISIBLE : View.GONE);

                    // end loadmore
                    recyclerView.postDelayed(() -> {
                        if (recyclerView != null)
                            recyclerView.setTag(null);
                    }, 500);
                }
            };
        }

        // Handles every order other than ARTICLE in the same way, filling comments instead of
        // commentArticles.
        return new Callback<Comment[]>() {
            @Override
            public void onResponse(Comment[] response, String lastKey) {
                Progress.close();
                RefreshUtils.setClassicsHeaderFinish(ActivityComment.this, refreshHeader);
                refreshLayout.finishRefresh();

                if (comments == null)
                    comments = new ArrayList<>();

                if (offset == 0) {
                    comments.clear();
                    loadedCount = 0;
                }

                if (response != null) {
                    loadedCount = offset + response.length;
                    for (Comment cb : response)
                        if (cb.title != null)
                            comments.add(cb);
                    sortText.setTag(lastKey);
                } else {
                    sortText.setTag(0);
                }

                if (offset == 0) {
                    updateAdapter();
                } else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                emptyText.setVisibility((comments == null || comments.size() == 0) ? View.VISIBLE : View.GONE);

                // end loadmore
                recyclerView.postDelayed(() -> {
                    if (recyclerView != null)
                        recyclerView.setTag(null);
                }, 500);
            }
        };
    }

    /**
     * Binds the list that matches commentByType to a new CommentAdapter.
     */
    private void updateAdapter() {
        if (commentByType == CommentByType.ARTICLE) {
            recyclerView.setAdapter(new CommentAdapter(get(), commentByType, commentArticles));
        } else {
            recyclerView.setAdapter(new CommentAdapter(get(), commentByType, comments));
        }
    }

    /**
     * The dialog row index is mapped to a sort order, the list reloads from the first page, and
     * the label takes that row's name.
     */
    @Override
    public void clickItems(int pos) {
        commentByType = CommentByType.get(pos);
        loadComments(0);
        sortText.setText(sortOptions.get(pos).name);
    }

    /**
     * Light mode uses the light status-bar and navigation-bar flags; night mode resets the flags
     * to SYSTEM_UI_FLAG_VISIBLE and uses the night background.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            if (!ConfigUtils.isNightMode(this)) {
                setBackgroundColor(R.id.statusBar, getColor(R.color.back_normal));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR); // dark status and navigation bar icons
            } else {
                setBackgroundColor(R.id.statusBar, getColor(R.color.back_night_mode));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies the day or night colors and drawables to the header, sort control, title, divider
     * and toolbar; onResume calls it each time the screen returns.
     */
    @Override
    protected void refreshTheme() {
        onChangeStatusBar();
        boolean isNightMode = ConfigUtils.isNightMode(this);
        setBackgroundColor(R.id.toolbar, getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundColor(R.id.header, getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundColor(R.id.statusBar, getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        setBackgroundResource(R.id.sortButton, isNightMode ? R.drawable.bg_view_button_nm : R.drawable.bg_view_button);

        setImageResource(R.id.sortIcon, isNightMode ? R.drawable.ic_sort_night : R.drawable.ic_sort);
        setTextColor(R.id.sortText, getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        setTextColor(R.id.sortText, getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        setTextColor(R.id.titleText, getColor(isNightMode ? R.color.text_night_dark : R.color.text_normal));
        if (lineView != null) {
            lineView.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        }

        toolbar.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        // Tints the toolbar's back icon light in night mode and grey otherwise.
        toolbar.getNavigationIcon().setTint(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }

    /**
     * Left empty, so no adjustment is made for the navigation bar height.
     */
    @Override
    protected void checkNavigationBar(int bottomHeight) {

    }
}
