/*
 * Shows a ranked list of articles in one of three sort orders, with pull-to-refresh and a bottom
 * option bar for switching the order. onCreate wires up the toolbar, the refresh header, the list
 * and the loading and no-internet views, reads the starting order from the launching intent, then
 * calls loadArticles. The option bar, pull-to-refresh and the no-internet retry all call
 * loadArticles again. sortMode is the shared state: it picks both the title and the request key,
 * and the response callback also reads it to decide whether share counts are kept. dataLoaded
 * holds back the tracking call in onResume until a first response has come back.
 */
package fo.vnexpress.extra.social;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.MultiTypeAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.PageSocialListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;
import fpt.vnexpress.core.view.NoInternetView;

import java.util.ArrayList;
import java.util.Date;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.belmenia.SocialBarView;

public class ActivitySocial extends BaseActivity implements PageSocialListener {
    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    private RecyclerView recyclerView;
    private SocialBarView navigationBar;

    private ArticleLoadingView loadingView;
    private NoInternetView noInternetView;
    /**
     * 0 maps to the key "read", 1 to "comment", and every other value to "share"; getSortTitle and
     * getSortKey branch on it the same way, so 2 and 7 both behave as share mode.
     */
    private int sortMode = 0;
    /**
     * Rebuilt from scratch on each response and handed to a new adapter; it is null until the
     * first response arrives.
     */
    private ArrayList articles;
    /**
     * Set on the first response, whether or not that response holds data, and never reset.
     */
    private boolean dataLoaded;

    @Override
    protected void onChangeStatusBar() {
        setBackgroundColor(R.id.navigation_container, VnExpress.TITLE_BAR_COLOR_DARK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);

        // Orientation is locked to portrait on every API level except 26, where no orientation is
        // requested here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The cast requires the toolbar's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) toolbar.getLayoutParams();
        params.topMargin = VnExpress.getTitleBarHeight(this);
        toolbar.setNavigationIcon(R.drawable.ic_back_union);

        titleView = findViewById(R.id.txt_title);

        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);

        // Only pull-down refresh is enabled, because each load replaces the whole list and there
        // is no paging.
        refreshLayout.setEnableLoadMore(false);
        // Placeholder text that the first response replaces with a timestamp.
        refreshHeader = new ClassicsHeader(this).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadArticles();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadingView = new ArticleLoadingView(this);
        // The retry action reloads whichever sort mode is current at the moment it runs.
        noInternetView = new NoInternetView(this, new Runnable() {
            @Override
            public void run() {
                loadArticles();
            }
        });

        // A missing extra leaves sortMode at 0, and any exception while reading it is logged and
        // also leaves the current value.
        try {
            if (getIntent().getExtras() != null) {
                sortMode = getIntent().getExtras().getInt("7_extra_position", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        FontUtils.validateFonts(navigationBar);
        refreshTheme();
        loadArticles();
        loadAfterInit();
    }


    @Override
    protected void checkNavigationBar(int height) {
        // The bar fills the container. Picking an option replaces sortMode
        // and reloads at once.
        navigationBar = new SocialBarView(this, height, false, 0);
        ((ViewGroup) findViewById(R.id.navigation_container)).addView(navigationBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        navigationBar.setListener(new SocialBarView.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int option) {
                sortMode = option;
                loadArticles();
            }
        });

        // With a positive height the refresh layout is padded at the bottom by the platform's
        // navigation_bar_height dimension; with zero or less the padding is reset to 0, so
        // repeated calls never stack padding.
        if (height > 0) {
            int nav_id = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            int bottomPadding = getResources().getDimensionPixelSize(nav_id);
            refreshLayout.setPadding(0, 0, 0, bottomPadding);
        } else {
            refreshLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Returns the title for the current mode, split three ways like getSortKey, with anything
     * other than 0 or 1 falling through to the last string.
     */
    private String getSortTitle() {
        if (sortMode == 0) {
            return "Xem nhiều";
        } else if (sortMode == 1) {
            return "Bình luận nhiều";
        }
        return "Chia sẻ nhiều";
    }

    /**
     * Returns the key sent to ApiAdapter.getSocialArticles: sortMode 0 gives "read", 1 gives
     * "comment", and 2 or -1 gives "share".
     */
    private String getSortKey() {
        if (sortMode == 0) {
            return "read";
        } else if (sortMode == 1) {
            return "comment";
        }
        return "share";
    }

    /**
     * Load articles.
     */
    private void loadArticles() {
        // The loading view and the new title appear before the request, so on a mode switch the
        // title changes at once while the old list stays until the response arrives.
        loadingView.startLoadIn((ViewGroup) findViewById(R.id.main_container));
        titleView.setText(getSortTitle());
        ApiAdapter.getSocialArticles(this, getSortKey(), new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] response, String error) {
                try {
                    // Marked as loaded as soon as any response arrives, even a null one.
                    dataLoaded = true;

                    // Connectivity is checked when the response arrives, and the error string is
                    // not consulted, so the no-internet view reflects the network state at that
                    // moment.
                    if (AppUtils.isNetworkAvailable(get())) {
                        noInternetView.hide();
                    } else {
                        noInternetView.showIn((ViewGroup) findViewById(R.id.main_container));
                    }

                    // The timestamp is updated and the refresh finished on every load, including
                    // loads that were not started by a pull.
                    refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                    refreshLayout.finishRefresh();
                    // A null response produces an empty list, so the screen shows an empty adapter
                    // instead of keeping the old items.
                    articles = new ArrayList<>();

                    if (response != null) {
                        Article article;
                        for (int i = 0; i < response.length; i++) {
                            article = response[i];
                            // Share counts are only kept for the "share" sort mode
                            if (sortMode < 2) {
                                article.totalShare = 0;
                            }
                            // position is the article's 0-based rank in the response; for example,
                            // the third article gets 2.
                            article.position = i;
                            articles.add(article);
                        }
                    }
                    loadingView.stopLoad();
                    recyclerView.setAdapter(new MultiTypeAdapter(get(), null, articles));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because this sits in finally, tracking fires once per response whether
                    // processing succeeded or threw.
                    VnExpress.trackingGeneral(get(), "", "");
                }
            }
        });
    }

    @Override
    protected void refreshTheme() {
        // Night mode recolours the navigation container, the toolbar and the list background; day
        // mode only sets the title colour and leaves the backgrounds untouched.
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.navigation_container, getResources().getColor(R.color.bg_statusbar_navibar_nm));
            setBackgroundColor(R.id.toolbar, VnExpress.DARK_COLOR);
            setBackgroundColor(R.id.refresh_layout, Color.parseColor("#212121"));
            titleView.setTextColor(Color.WHITE);
        } else {
            titleView.setTextColor(Color.BLACK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video when the player reports that it cancelled full
        // screen; only otherwise is the activity closed with a fade transition.
        if (getVideoPlayer() != null && getVideoPlayer().cancelFullScreen()) {
            return;
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onDataSetChanged() {
        try {
            // Until the first response sets an adapter there is nothing to notify, and the call
            // does nothing.
            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "activity_feed";
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setCountOpenPage();
            // Collapses the option bar if it was left expanded when the screen comes back.
            if (navigationBar != null && navigationBar.isExpanded()) {
                navigationBar.hide();
            }

            // Skipped before the first response, because the load callback already sends the first
            // tracking event.
            if (dataLoaded) {
                VnExpress.trackingGeneral(this, "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses a playing video when the screen is left; onResume does not restart it.
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow goes through onBackPressed, so it also leaves full-screen video
        // first.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void getActivitySocial() {

    }
}
