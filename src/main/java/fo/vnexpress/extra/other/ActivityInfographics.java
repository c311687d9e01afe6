/*
 * Lists infographic articles in a RecyclerView under a pull-to-refresh layout. loadArticles shows
 * a loading view, asks ApiAdapter for a fixed set of other articles, and in the callback rebuilds
 * the list and installs a new SimpleAdapter. onCreate runs it once with refresh false, and each
 * pull runs it with refresh true. Load-more is turned off, so the list is only replaced, never
 * extended.
 */
package fo.vnexpress.extra.other;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.SimpleAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import java.util.ArrayList;
import java.util.Date;


public class ActivityInfographics extends BaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;
    /**
     * Raw list rebuilt on every response and handed to the adapter; it stays null until the first
     * reply arrives.
     */
    private ArrayList articles;
    private ArticleLoadingView loadingView;

    /**
     * refresh is passed through to ApiAdapter: false for the first load, true from the pull
     * listener.
     */
    private void loadArticles(boolean refresh) {
        loadingView.startLoadIn((ViewGroup) findViewById(R.id.content));
        ApiAdapter.getOtherArticles(this, 2222222, 60, 0, refresh, new Callback() {
            @Override
            public void onResponse(Object data, String category) {
                handleArticles((Article[]) data, category);
            }

            private void handleArticles(Article[] data, String category) {
                // Stamps the header's last-update label with the time the reply arrived and ends
                // the pull animation, for the first load as well as refreshes.
                refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                refreshLayout.finishRefresh();
                // A fresh list each time, so the previous result is dropped rather than merged;
                // null data leaves it empty and the adapter shows no rows.
                articles = new ArrayList();
                if (data != null) {
                    for (int i = 0; i < data.length; i++) {
                        Article article = data[i];
                        // Position is the index within this reply; for example, three articles get
                        // 0, 1 and 2.
                        article.position = i;
                        articles.add(article);
                    }
                }

                loadingView.stopLoad();
                // Each response installs a new adapter over the rebuilt list instead of updating
                // the old one.
                recyclerView.setAdapter(new SimpleAdapter(ActivityInfographics.this.get(), articles, recyclerView));

            }
        });
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            AppUtils.setStatusBarColor(this);
            if (!ConfigUtils.isNightMode(this)) {
                setBackgroundColor(R.id.statusBar, getResources().getColor(R.color.bg_statusbar_navibar));

            } else {
                setBackgroundColor(R.id.statusBar, getResources().getColor(R.color.bg_statusbar_navibar_nm));
            }
            // Sets the light-status-bar flag in both modes; refreshTheme resets the flags to
            // visible when night mode is on.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infographics);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        this.loadAfterInit();

        Toolbar mtoolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mtoolbar);
         if (getSupportActionBar() != null)
             getSupportActionBar().setDisplayHomeAsUpEnabled(true);
         mtoolbar.setNavigationIcon(R.drawable.ic_back_union);
        // Created here but attached to the content view only when loadArticles starts.
        loadingView = new ArticleLoadingView(this);
        loadingView.removeTop();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        refreshLayout.setEnableLoadMore(false);
        // Shows a placeholder label until the first reply replaces it. The header is kept in a
        // field so the callback can update it.
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(this).setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadArticles(true);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        loadArticles(false);

        refreshTheme();

        validateFonts();
    }

    /**
     * Redraws rows through the current adapter. Before the first reply there is no adapter and
     * nothing happens; errors are printed, not thrown.
     */
    @Override
    protected void onDataSetChanged() {
        try {
            if (recyclerView != null) {
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and acts like
        // back.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setCountOpenPage();
            setCurrentActivityName(ActivityType.INFOGRAPHICS_ACTIVITY);
            VnExpress.trackingGeneral(this, "", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    protected void refreshTheme() {
        // Night mode only; in day mode the layout's colours and the status-bar flags from
        // onChangeStatusBar stay.
        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.statusBar, getResources().getColor(R.color.bg_statusbar_navibar_nm));
            setBackgroundColor(R.id.toolbar, VnExpress.DARK_COLOR);
            setBackgroundColor(R.id.content, Color.parseColor("#212121"));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Empty override, so the base navigation-bar handling does nothing on this screen.
     */
    @Override
    protected void checkNavigationBar(int orientation) {
    }
}
