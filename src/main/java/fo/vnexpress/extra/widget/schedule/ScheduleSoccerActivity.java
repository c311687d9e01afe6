/*
 * Shows a match schedule for the user's followed teams and tournaments in a WebView, or an empty
 * view when nothing is followed. loadSchedule reads both follow lists, sets up the WebView and
 * builds the page URL from their id strings. The schedule and add buttons both open MatchActivity
 * for a result. Any return with the MATCH_SOCCER request code runs loadSchedule again, so the page
 * reflects the current follows. The WebViewClient callbacks show the progress bar while a page
 * loads and hide it when loading finishes.
 */
package fo.vnexpress.extra.widget.schedule;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.widget.Tournament;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import java.util.ArrayList;


public class ScheduleSoccerActivity extends BaseActivity {
    private WebView webView;
    private LinearProgressIndicator progressBar;
    private LinearLayout scheduleButton;
    private LinearLayout backButton;
    private LinearLayout addButton;
    private RelativeLayout emptyView;
    private ArticleLoadingView loadingView;
    private ArrayList<Follow> teamFollows;
    private ArrayList<Follow> tournamentFollows;

    /**
     * Enables Safe Browsing on API 26 and above and turns on JavaScript. Each loadSchedule call
     * sets a new client, which replaces the previous one.
     */
    private void setupWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(true);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap facIcon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, facIcon);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (request != null) {
                    request.getUrl();
                }
                // Returning the default result lets the WebView follow links itself.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    private void loadSchedule() {
        teamFollows = FollowUtils.getListTeamIdFollw(this);
        tournamentFollows = FollowUtils.getListTournamentIdFollw(this);
        setupWebView();

        // && binds tighter than ||, so the schedule shows when either list is non-null and
        // non-empty.
        if ((teamFollows != null) && (teamFollows.size() > 0) || (tournamentFollows != null) && (tournamentFollows.size() > 0)) {
            webView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            String teamIds = ((teamFollows != null) && (teamFollows.size() > 0)) ? FollowUtils.getListTeamIdFollowString(this) : "";
            // Each id string gets its path prefix only when it is non-blank. For example,
            // tournament ids "x" with no teams add only "/league_id/x".
            teamIds = teamIds.trim().length() > 0 ? "/team_id/" + teamIds : "";
            String tournamentIds = ((tournamentFollows != null) && (tournamentFollows.size() > 0)) ? FollowUtils.getListTournamentIdFollowString(this) : "";
            tournamentIds = tournamentIds.trim().length() > 0 ? "/league_id/" + tournamentIds : "";
            // The league segment always comes before the team segment.
            String url = "https://scores.example/component/lichthidau" + tournamentIds + teamIds;
            webView.loadUrl(url);
            LogUtils.error("ScheduleSoccerActivity", "API: " + url);
        } else {
            // With nothing followed, the WebView and progress bar are hidden and the empty view
            // with the add button is shown.
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_soccer);
        backButton = findViewById(R.id.back_button);
        scheduleButton = findViewById(R.id.schedule_button);
        addButton = findViewById(R.id.button_add);
        webView = findViewById(R.id.web_view);
        emptyView = findViewById(R.id.empty_view);
        progressBar = findViewById(R.id.progress_bar);
        loadingView = new ArticleLoadingView(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleSoccerActivity.this, MatchActivity.class);
                startActivityForResult(intent, CodeUtils.MATCH_SOCCER);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScheduleSoccerActivity.this, MatchActivity.class);
                startActivityForResult(intent, CodeUtils.MATCH_SOCCER);
            }
        });
        Tournament.loadAllTournamentsAndTeams(this);
        loadSchedule();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads whatever resultCode is, including a cancel, so follows changed in MatchActivity
        // appear on return.
        if (requestCode == CodeUtils.MATCH_SOCCER) {
            loadSchedule();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Left empty, so this screen applies no status bar theme change.
     */
    @Override
    protected void onChangeStatusBar() {
    }

    /**
     * Left empty, so no navigation bar margin is applied here.
     */
    @Override
    protected void checkNavigationBar(int height) {
    }
}
