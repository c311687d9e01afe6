/*
 * Shows the user's saved read-later articles in a pull-to-refresh list, with title and empty-state
 * text in one of two languages and day or night colors. onCreate binds the views, wires the
 * refresh header, toolbar and bottom-sheet button, then loadArticles reads the stored list through
 * ReadUtils. It either feeds the existing LaterReadAdapter or builds a new one. onItemclick, the
 * LaterReadActivityListener callback given to the adapter, deletes that article from storage and
 * cancels the reminder once nothing is left. Coming back from a CodeUtils.DETAIL request reloads
 * the list, and onResume reapplies theme colors and screen tracking.
 */
package fo.vnexpress.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import com.scwang.smart.refresh.header.ClassicsHeader;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.LaterReadAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.notify.local.LaterReadReminder;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.RefreshView;
import fpt.vnexpress.summary.ReadLaterDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Date;

public class LaterReadActivity extends BaseActivity implements LaterReadActivityListener {
    private RefreshView refreshView;
    private ConstraintLayout rootLayout;
    private LinearLayout emptyLayout;
    private TextView emptyText, titleText;
    private MaterialToolbar toolbar;
    private ImageView moreButton;
    private View divider;
    private ReadLaterDialog bottomSheet;
    private RecyclerView recyclerView;
    private ClassicsHeader refreshHeader;
    private LaterReadAdapter adapter;
    /**
     * fromNotification is read from the launching intent's extras, defaults to false, and only
     * adds one click-tracking event. vnExpressApp chooses Vietnamese or English UI text.
     */
    private boolean fromNotification, vnExpressApp;

    /**
     * Overrides the base hook with an empty body, so this screen ignores the navigation bar
     * height.
     */
    @Override
    protected void checkNavigationBar(int heightNavigation) {
    }

    /**
     * Each stored article gets its cellTag cleared and its position set to its index, so the
     * adapter sees plain rows numbered 0, 1, 2 whatever was saved. An existing adapter is updated
     * in place. Otherwise one is built with this activity as its later-read callback and stable
     * ids. A null or empty list only makes the empty layout visible and leaves any current adapter
     * untouched. Exceptions are printed and swallowed.
     */
    private void loadArticles() {
        try {
            ArrayList<Article> articles = ReadUtils.getListArticleLaterRead(this);
            if (articles != null && articles.size() > 0) {
                for (int i = 0; i < articles.size(); i++) {
                    articles.get(i).cellTag = null;
                    articles.get(i).position = i;
                }
                if (adapter != null) {
                    adapter.updateData(articles);
                } else {
                    adapter = new LaterReadAdapter(this, articles, null, recyclerView);
                    adapter.setCallbackLaterRead(this);
                    adapter.setFromSource("later_read");
                    adapter.setHasStableIds(true);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the strings from the vnExpressApp flag, so it must run after onCreate has set that
     * flag and bound titleText and emptyText.
     */
    private void setLanguageApp() {
        try {
            if (vnExpressApp) {
                titleText.setText("Xem sau");
                emptyText.setText("Bạn không có tin xem sau");
            } else {
                titleText.setText("Read later");
                emptyText.setText("You have no articles to read later.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the current time, formatted by FormatUtils.DATE_FORMAT, into the header's last-update
     * text, then ends the pull-to-refresh state.
     */
    protected void updateRefreshTime() {
        refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        refreshView.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return from a screen started with CodeUtils.DETAIL rereads storage, so the list
        // matches whatever is saved now.
        if (requestCode == CodeUtils.DETAIL) {
            loadArticles();
        }
    }

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        // Turns off translucent status, lets the window draw the bar background and makes it
        // transparent. The light-status-bar flag gives dark icons on the day background; night
        // mode clears it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        if (!ConfigUtils.isNightMode(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_later_read);
        vnExpressApp = ConfigUtils.isVnExpressApp(this);
        if (getIntent().getExtras() != null) {
            // Only read when extras exist; otherwise fromNotification keeps its default false.
            fromNotification = getIntent().getExtras().getBoolean("fromNotification", false);
        }
        refreshView = findViewById(ViewIds.refresh_view);
        rootLayout = findViewById(ViewIds.container);
        emptyLayout = findViewById(ViewIds.empty_layout);
        emptyText = findViewById(ViewIds.empty_text);
        toolbar = findViewById(ViewIds.toolbar);
        titleText = findViewById(ViewIds.toolbar_title);
        moreButton = findViewById(ViewIds.more_button);
        divider = findViewById(ViewIds.divider);
        refreshView.setEnableLoadMore(false);
        // The header is kept in refreshHeader so updateRefreshTime can change its text later.
        refreshView.setRefreshHeader(refreshHeader = new ClassicsHeader(this).setLastUpdateText("......"));
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull only rebinds the current rows and stamps the time. Unlike loadArticles,
                // it does not reread storage.
                if (adapter != null) adapter.notifyDataSetChanged();
                updateRefreshTime();
                VnExpress.refreshViewScreen(LaterReadActivity.this, "XemSau", TrackUtils.getVnSourceTracking(LaterReadActivity.this), "", "");
                VnExpress.trackingGeneral(LaterReadActivity.this, "", "");
            }
        });
        // Created once and shown again on every tap of moreButton.
        bottomSheet = ReadLaterDialog.newInstance();
        recyclerView = findViewById(ViewIds.later_read_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must follow the recyclerView lookup and layout manager setup, because building the
        // adapter passes and sets recyclerView.
        loadArticles();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSheet.show(getSupportFragmentManager(), "FragmentBottomSheetLaterRead");
            }
        });
        VnExpress.trackingPageViewGTM(this, "Xem sau");
        if (fromNotification) {
            VnExpress.trackingClick(this, "Item-XemSau", "Click-Notification", "");
        }
        // Text and font are applied after all views are bound.
        loadAfterInit();
        setLanguageApp();
        MerriweatherFontUtils.validateFontsSans(titleText);
    }

    @Override
    public void onItemclick(int articleId) {
        // An id of 0 is ignored entirely, with no storage change and no tracking.
        if (articleId != 0) {
            try {
                // Remove the clicked article from the saved list and persist the rest.
                ArrayList<Article> articles = ReadUtils.getListArticleLaterRead(this);
                int position = -1;
                if (articles != null && articles.size() > 0) {
                    // Reads a fresh copy from storage and takes the first article with a matching
                    // id. Its index becomes the tracking position.
                    for (int i = 0; i < articles.size(); i++) {
                        if (articles.get(i).articleId == articleId) {
                            position = i;
                            break;
                        }
                    }
                    if (position != -1) {
                        articles.remove(position);
                        // A new adapter over the shortened list replaces the old one, rather than
                        // updating it in place.
                        adapter = new LaterReadAdapter(this, articles, null, recyclerView);
                        adapter.setCallbackLaterRead(this);
                        adapter.setFromSource("later_read");
                        adapter.setHasStableIds(true);
                        recyclerView.setAdapter(adapter);
                    }
                    // The rest is saved back as GSON JSON, even when no match was found. When
                    // nothing is left, an empty string is stored and the reminder is cancelled.
                    if (articles.size() > 0) {
                        String json = AppUtils.GSON.toJson(articles);
                        ReadUtils.saveArticleLaterRead(this, json);
                    } else {
                        ReadUtils.saveArticleLaterRead(this, "");
                        LaterReadReminder.cancel(this);
                    }
                }
                // Reports a 1-based index: a match at index 2 sends "Item-3", and no match leaves
                // position at -1, which sends "Item-0".
                VnExpress.trackingClick(this, "Item-" + (position + 1), "Click-Article", "Screen-XemSau");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VnExpress.refreshViewScreen(this, "XemSau", TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "XemSau");
        TrackUtils.savePreviousView(this, "XemSau");
        // Colors are reapplied on every resume, so a day or night change made on another screen
        // shows up here.
        refreshTheme();
    }

    @Override
    protected void refreshTheme() {
        boolean nightMode = ConfigUtils.isNightMode(this);
        toolbar.setBackgroundColor(getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        titleText.setTextColor(getColor(nightMode ? R.color.text_night_dark_header : R.color.text_normal));
        emptyText.setTextColor(Color.parseColor(nightMode ? "#B3FFFFFF" : "#BDBDBD"));
        rootLayout.setBackgroundColor(getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        emptyLayout.setBackgroundColor(getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        divider.setBackgroundColor(getColor(nightMode ? R.color.line_nm : R.color.line));
        // Assumes the toolbar has a navigation icon; if it is null this line throws.
        toolbar.getNavigationIcon().setTint(Color.parseColor(nightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }
}
