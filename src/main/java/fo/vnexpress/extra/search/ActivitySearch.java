/*
 * Runs the article search screen: a text box whose edits are debounced into paged API searches, a
 * list of past queries filtered by the current text, and a result list that fetches further pages
 * on scroll. Typing, the Enter key, the search button and a tap on a past query all lead to
 * performSearch. For page 0 it records the query in the saved history and resets the results; for
 * later pages it reuses the stored query. The loading and reachedEnd flags are shared between
 * performSearch and the scroll listener to stop overlapping or useless page requests. Lifecycle
 * methods register for sticky event bus messages that drive a mini audio player, and refreshTheme
 * and onChangeStatusBar restyle the views for day or night mode.
 */
package fo.vnexpress.extra.search;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.International.adapter.SimpleAdapterEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.SimpleAdapter;
import fpt.vnexpress.core.adapter.model.ArticleLoadMore;
import fpt.vnexpress.core.adapter.model.LoadMoreListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.NoInternetView;

import java.util.ArrayList;


import fpt.vnexpress.core.model.SearchHistory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitySearch extends BaseActivity {

    private RecyclerView articleList;
    private EditText searchInput;
    private LinearLayout progressLayout;
    private RecyclerView historyList;
    /**
     * True while a request is in flight and for 1000 ms after its response is handled. It is also
     * true from onCreate until the first search finishes, so the scroll listener asks for no page
     * before page 0 has loaded.
     */
    private boolean loading;
    /**
     * Query sent with page 0. Later pages reuse it, so edits made in the box while scrolling do
     * not mix queries across pages.
     */
    private String lastQuery;
    private ImageView clearButton, logoView;
    private Handler handler;
    private RelativeLayout searchBox, homeButton;
    private TextView emptyText, cancelButton;
    private PodcastsMiniPlayer podcastPlayer;
    /**
     * Raw lists: articles holds Article results in display order, searchHistory holds saved query
     * strings newest first, and filteredHistory holds the history entries currently shown in
     * historyList.
     */
    private ArrayList articles, searchHistory, filteredHistory;
    /**
     * Set when the last page returned fewer than 50 articles; reset by each new page-0 search.
     */
    private boolean reachedEnd;
    private NoInternetView noInternetView;
    /**
     * Category id passed to every search request; chosen once in onCreate by the ConfigUtils app
     * check.
     */
    private int searchCategoryId;
    private boolean skipDebounce = false;
    /**
     * When true, the next text change schedules the search with no delay instead of 1500 ms. It is
     * set by a tap on a history row and cleared by performSearch.
     */
    private boolean instantSearch = false;

    /**
     * A true skipDebounce swallows exactly one scheduled run and resets itself. The Enter key
     * removes the debounced run already queued by typing before searching directly, so it does
     * not search the same text a second time.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!skipDebounce) {
                performSearch(0);
            } else {
                skipDebounce = false;
            }
        }
    };

    /**
     * Reloads the saved history and shows it in historyList, doing nothing when the loaded history
     * is null or empty. Each call installs a new adapter over filteredHistory, so the rows reflect
     * the filter computed here.
     */
    private void showSearchHistory() {
        searchHistory = SearchHistory.get(ActivitySearch.this);
        if (searchHistory != null && searchHistory.size() > 0) {
            if (filteredHistory != null) {
                filteredHistory.clear();
            }
            // Matching is a substring test on lowercased text passed through AppUtils.cleanText on
            // both sides. For example, history ["Hanoi", "covid"] and input "ha" keep only
            // "Hanoi".
            if (!searchInput.getText().toString().trim().equals("")) {
                filteredHistory = new ArrayList<>();
                String keyword = searchInput.getText().toString().toLowerCase();
                for (String item : (ArrayList<String>) searchHistory) {
                    if (item != null && !item.trim().equals("")) {
                        String cleanedItem = AppUtils.cleanText(item.toLowerCase());
                        String cleanedKeyword = AppUtils.cleanText(keyword.toLowerCase());
                        if (cleanedItem.contains(cleanedKeyword)) {
                            filteredHistory.add(item);
                        }
                    }
                }
            }
            // When the box is blank or nothing matches, the full history is shown rather than an
            // empty list. Input "xyz" against the history above shows both entries.
            if (filteredHistory == null || (filteredHistory != null && filteredHistory.size() == 0)) {
                filteredHistory = new ArrayList<>();
                filteredHistory.addAll(searchHistory);
            }
            historyList.setVisibility(View.VISIBLE);
            historyList.setAdapter(new RecyclerView.Adapter() {
                @Override
                public int getItemCount() {
                    if (filteredHistory != null) {
                        if (filteredHistory.size() > 0) {
                            return filteredHistory.size();
                        }
                    }
                    return 0;
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    bindHistory((SearchHistoryHolder) holder, position);
                }

                public void bindHistory(SearchHistoryHolder holder, int position) {
                    try {
                        boolean isNight = ConfigUtils.isNightMode(holder.itemView.getContext());
                        // getItemCount and this method read the field filteredHistory at call
                        // time, so a later reassignment of that field changes what this adapter
                        // shows.
                        final String item = (String) filteredHistory.get(position);

                        if (item != null && !item.trim().equals("")) {
                            holder.titleView.setText(item);
                        }

                        holder.titleView.setTextColor(getColor(isNight ? R.color.text_title_nm : R.color.text_lead));
                        holder.container.setBackgroundResource(isNight ? R.drawable.bg_item_search_nm : R.drawable.bg_item_search);
                        holder.historyIcon.setImageResource(isNight ? R.drawable.ic_history_nm : R.drawable.ic_history);

                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Setting the text fires onTextChanged, which sees instantSearch
                                // and posts the search with zero delay, so a tap searches at once.
                                // The cursor is then moved to the end of the inserted text.
                                instantSearch = true;
                                searchInput.setText(item);
                                searchInput.setSelection(item.length());
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @NonNull
                @Override
                public SearchHistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    LayoutInflater inflater = LayoutInflater.from(ActivitySearch.this.get());
                    View v2 = inflater.inflate(R.layout.layout_item_history_search, parent, false);
                    return new SearchHistoryHolder(v2);
                }
            });

        }
    }

    /**
     * Holds the title, row container and history icon views found in layout_item_history_search.
     */
    static class SearchHistoryHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout container;
        private ImageView historyIcon;

        SearchHistoryHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            container = itemView.findViewById(R.id.container);
            historyIcon = itemView.findViewById(R.id.img_history);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after the super call, so the finish started by the back press uses a fade in and
        // fade out instead of the default transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            // In day mode the light status and navigation bar flags switch the system icons to
            // dark so they stay visible on the light top bar. Night mode leaves the flags as
            // refreshTheme set them.
            if (!ConfigUtils.isNightMode(this)) {
                setBackgroundColor(R.id.topBar, getColor(R.color.bg_statusbar_navibar));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                setBackgroundColor(R.id.topBar, getColor(R.color.bg_statusbar_navibar_nm));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The portrait lock is applied on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        loadAfterInit();
        handler = new Handler();
        loading = true;
        reachedEnd = false;

        progressLayout = findViewById(R.id.progressLayout);
        emptyText = findViewById(R.id.emptyText);
        searchInput = findViewById(R.id.searchInput);
        cancelButton = findViewById(R.id.cancelButton);
        searchBox = findViewById(R.id.searchBox);
        clearButton = findViewById(R.id.clearButton);
        logoView = findViewById(R.id.logo);
        homeButton = findViewById(R.id.homeButton);
        podcastPlayer = findViewById(R.id.podcastMiniPlayer);
        // Created without a parent. It is attached to the container view only when a page-0 search
        // returns nothing while the network is unavailable.
        noInternetView = new NoInternetView(this, null);

        articleList = findViewById(R.id.articleList);
        articleList.setItemAnimator(new DefaultItemAnimator());
        articleList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        articleList.addOnScrollListener(new ArticleLoadMore(1000, 10, new LoadMoreListener() {
            @Override
            public boolean isLoading() {
                // Either a pending request or a short last page reports loading, so both stop
                // further page requests.
                return reachedEnd || loading;
            }

            @Override
            public void onLoadMore(int nextPageNumber) {
                performSearch(nextPageNumber);
            }

            @Override
            public void onScrollState(int scrollState) {
                // Dragging the result list hides the keyboard and drops focus, which also hides
                // the history list through the focus listener.
                if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    DeviceUtils.hideKeyboard(ActivitySearch.this, searchInput);
                    searchInput.clearFocus();
                }
            }

        }));

        historyList = findViewById(R.id.historyList);
        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        /* Update language */
        if (ConfigUtils.isVnExpressApp(this)) {
            searchInput.setHint("Tìm bài viết");
            cancelButton.setText("Hủy");
            // The two app variants use different root category ids, both for searching and for the
            // home button.
            searchCategoryId = 1000000;
            emptyText.setText("Không có kết quả");
        } else {
            searchInput.setHint("Search articles");
            cancelButton.setText("Cancel");
            searchCategoryId = 1003888;
            emptyText.setText("No results");
            /* Resize logo */
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoView.getLayoutParams();
            if (params != null) {
                // Only this variant resizes its logo, converting 48 and 177 through
                // AppUtils.px2dp.
                params.height = AppUtils.px2dp(48);
                params.width = AppUtils.px2dp(177);
            }
        }
        /* Events */
        findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button ignores an empty box but, unlike typing, accepts text made only of
                // spaces; performSearch trims it.
                if (searchInput.getText().toString().length() > 0) {
                    historyList.setVisibility(View.GONE);
                    performSearch(0);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also triggers onTextChanged, which cancels any pending search
                // and shows the history. The following lines then hide that history again.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                historyList.setVisibility(View.GONE);
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.clearFocus();
                int rootId;
                String cateName;
                if (ConfigUtils.isVnExpressApp(view.getContext())) {
                    rootId = 1000000;
                    cateName = "Trang chủ";
                } else {
                    rootId = 1003888;
                    cateName = "Home";
                }
                Category category = Category.newCate(rootId, cateName);
                // Posted sticky with the main activity's target name, so a subscriber that
                // registers later still receives it; the search screen then closes itself.
                EventBus.getDefault().postSticky(new EventBusOpenCategory<>("ActivityMain.class", category, null));
                onBackPressed();
            }
        });
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    if (searchInput.getText().toString().length() > 0) {
                        handler.removeCallbacks(searchRunnable);
                        performSearch(0);
                    } else {
                        AppUtils.showToast(get(), "Bạn phải nhập thông tin muốn tìm!");
                    }
                    // Every Enter press is consumed, whether or not a search starts, so the
                    // EditText never handles the key itself.
                    return true;
                }
                return false;
            }
        });
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // History appears on focus only while the box is blank. With text present it
                    // stays hidden until the text is cleared.
                    if (searchInput.getText().toString().trim().length() == 0) {
                        showSearchHistory();
                    }
                } else {
                    historyList.setVisibility(View.GONE);
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the untrimmed length, so spaces alone show the clear button even though
                // they start no search.
                clearButton.setVisibility(s.toString().length() > 0 ? View.VISIBLE : View.GONE);
                if (s.toString().trim().length() > 0) {
                    // Each change cancels the pending run and reschedules it, so only text that
                    // stays unchanged for 1500 ms is searched. Typing "ha" then "han" 400 ms apart
                    // yields one search for "han", 1500 ms after the last key.
                    handler.removeCallbacks(searchRunnable);
                    handler.postDelayed(searchRunnable, instantSearch ? 0 : 1500);
                    historyList.setVisibility(View.GONE);
                } else {
                    // Text made only of whitespace cancels a pending search and shows the history
                    // instead.
                    handler.removeCallbacks(searchRunnable);
                    showSearchHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        /* Back events */
        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        /* Change theme */
        refreshTheme();
        validateFonts();
        MerriweatherFontUtils.validateFonts(this.emptyText);

        /* Show search history */
        showSearchHistory();
    }

    @Override
    protected void onDataSetChanged() {
        try {
            // Only redraws an adapter already installed by a page-0 search.
            if (articleList != null && articleList.getAdapter() != null) {
                articleList.getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceUtils.hideSoftKeyboard(this, searchInput);
    }

    /**
     * Each sticky handler removes its event after handling, whether or not it was targeted here,
     * so the same event is not delivered again at the next registration in onStart.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        // Hides the mini player whenever the payload is a Boolean; its value is not checked.
        if (event.isTarget("ActivitySearch.class") && event.data instanceof Boolean) {
            podcastPlayer.setVisibility(View.GONE);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast event) {
        if (event.isTarget("ActivitySearch.class")) {
            // Shows the player for the next episode only when auto-next is on and the end-episode
            // flag is not set.
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                podcastPlayer.setDataPodcastMini(getCurrentPodcast());
                podcastPlayer.setVisibility(View.VISIBLE);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.SEARCH_ACTIVITY);
        // The keyboard opens only for an empty box, so returning to a screen with results leaves
        // them uncovered.
        if (TextUtils.isEmpty(searchInput.getText().toString())) {
            DeviceUtils.showSoftKeyboard(this, searchInput);
        } else {
            DeviceUtils.hideSoftKeyboard(this, searchInput);
        }
        try {
            VnExpress.trackingGeneral(this, "", "");
            TrackUtils.saveVnSourceTracking(this, "");
            TrackUtils.savePreviousView(this, "Search");
            // The mini player is shown and refreshed only while an audio player exists; otherwise
            // it is hidden.
            if (getAudioPlayer() != null) {
                podcastPlayer.setVisibility(View.VISIBLE);
                podcastPlayer.setAudioPlayer(getAudioPlayer());
                podcastPlayer.resetThumbnail(getCurrentPodcast());
                podcastPlayer.setDataPodcastMini(getCurrentPodcast());
                podcastPlayer.setIconPlay();
            } else {
                podcastPlayer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration spans onStart to onStop, so sticky events posted while the screen was
        // stopped are delivered at the next start.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DeviceUtils.hideSoftKeyboard(this, searchInput);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave stopWave) {
        if (stopWave.isTarget("ActivitySearch.class")) {
            // Only an explicit true payload shows the player; false or any other type leaves it as
            // it is.
            if (stopWave.data instanceof Boolean && ((Boolean) stopWave.data)) {
                podcastPlayer.setVisibility(View.VISIBLE);
            }
        }
        EventBus.getDefault().removeStickyEvent(stopWave);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("ActivitySearch.class")) {
            // data and positionSeconds must hold Integer values. The casts unbox them and throw on anything
            // else.
            int duration = (int) event.data;
            int current = (int) event.positionSeconds;
            if (podcastPlayer != null) {
                podcastPlayer.setUpdateSeekbar(duration, current);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Sends one search request for the given page, the first page being 0. Page 0 starts a fresh
     * result set; any other page appends to articles using the query stored by the last page-0
     * call. instantSearch is cleared on entry, so a later text change waits the normal 1500 ms
     * again.
     */
    public void performSearch(final int page) {
        loading = true;
        instantSearch = false;
        String q = searchInput.getText().toString().trim();
        if (page == 0) {
            progressLayout.setVisibility(View.VISIBLE);
            reachedEnd = false;
            lastQuery = q;
            // Moves the query to the front of the history loaded by showSearchHistory, so a
            // repeated query appears once: searching "a", "b", then "a" saves ["a", "b"].
            if (searchHistory.contains(q)) {
                searchHistory.remove(q);
            }
            searchHistory.add(0, q);
            SearchHistory.save(this, searchHistory);
            // Dropping the list makes the response handler start a new one, so results of the
            // previous query are discarded.
            articles = null;
        } else {
            q = lastQuery;
        }
        historyList.setVisibility(View.GONE);
        ApiAdapter.searchArticles(this, q, page, searchCategoryId, new Callback() {
            public void handleArticles(Article[] articlesArr, String version) {
                // Runs for every page, so each response hides the keyboard, clears focus and hides
                // the progress layout.
                DeviceUtils.hideKeyboard(ActivitySearch.this, searchInput);
                searchInput.clearFocus();
                progressLayout.setVisibility(View.GONE);

                if (articles == null || articles.size() == 0) {
                    articles = new ArrayList<Article>();
                }

                if (articlesArr != null) {
                    for (Article article : articlesArr) {
                        // position is the article's index in the combined list. With 50 articles
                        // already held, a second page of 50 gets positions 50 to 99.
                        article.position = articles.size();
                        articles.add(article);
                    }
                }

                if (page == 0) {
                    // Empty results show the empty layout, and add the no-internet view only when
                    // the network is unavailable.
                    if (articles.size() > 0) {
                        noInternetView.hide();
                        findViewById(R.id.resultLayout).setVisibility(View.VISIBLE);
                        findViewById(R.id.emptyLayout).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.resultLayout).setVisibility(View.GONE);
                        findViewById(R.id.emptyLayout).setVisibility(View.VISIBLE);
                        if (AppUtils.isNetworkAvailable(get())) {
                            noInternetView.hide();
                        } else {
                            noInternetView.showIn((ViewGroup) findViewById(R.id.container));
                        }
                    }
                    // A new adapter is created only for page 0. Later pages append to articles and
                    // then only notify the adapter installed here.
                    if (ConfigUtils.isVnExpressApp(ActivitySearch.this)) {
                        articleList.setAdapter(new SimpleAdapter(get(), articles, articleList));
                    } else {
                        articleList.setAdapter(new SimpleAdapterEVnE(get(), articles, articleList));
                    }

                    /* Re-enable the search input */
                    articleList.postDelayed(new Runnable() {
                        public void run() {
                            if (searchInput != null) {
                                searchInput.setEnabled(true);
                            }
                        }
                    }, 250);
                } else {
                    articleList.getAdapter().notifyDataSetChanged();
                }

                // A page shorter than 50 marks the end: 37 results stop further loads, while
                // exactly 50 allow another page. A null response leaves reachedEnd unchanged.
                if (articlesArr != null) { // if reached end of list
                    reachedEnd = articlesArr.length < 50;
                }

                // loading is cleared 1000 ms after the response rather than at once, so the scroll
                // listener waits at least one second after each response before it can request the
                // next page.
                articleList.postDelayed(new Runnable() {
                    public void run() {
                        loading = false;
                    }
                }, 1000);
            }

            @Override
            public void onResponse(Object object, String version) {
                // The response object must be an Article array; the cast throws on anything else.
                handleArticles((Article[]) object, version);
            }
        });
    }

    @Override
    protected void refreshTheme() {
        // Both branches restyle the same views, so switching modes overwrites the previous colors.
        // The logo is then chosen from the app variant and the mode.
        boolean isNight = ConfigUtils.isNightMode(this);
        if (isNight) {
            searchBox.setBackground(getDrawable(R.drawable.bg_view_search_nm));
            searchInput.setTextColor(Color.parseColor("#DEFFFFFF"));
            searchInput.setHintTextColor(Color.parseColor("#9F9F9F"));
            historyList.setBackgroundColor(getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.rootLayout, getColor(R.color.back_night_mode));
            ((TextView) findViewById(R.id.cancelButton)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            setBackgroundColor(R.id.topBar, getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.container, getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.titleText, getColor(R.color.back_night_mode));
            setTextColor(R.id.titleText, Color.WHITE);
            setBackgroundColor(R.id.emptyLayout, getColor(R.color.back_night_mode));
            setTextColor(R.id.emptyText, Color.parseColor("#99FFFFFF"));
            // Night mode clears the light bar flags set in onChangeStatusBar, which switches the
            // system icons back to light.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            searchBox.setBackground(getDrawable(R.drawable.bg_box_search_gray));
            searchInput.setTextColor(Color.parseColor("#333333"));
            searchInput.setHintTextColor(Color.parseColor("#CCCCCC"));
            historyList.setBackgroundColor(getColor(R.color.back_normal));
            setBackgroundColor(R.id.rootLayout, getColor(R.color.back_normal));
            ((TextView) findViewById(R.id.cancelButton)).setTextColor(Color.parseColor("#626262"));
            setBackgroundColor(R.id.topBar, getColor(R.color.back_normal));
            setBackgroundColor(R.id.container, getColor(R.color.back_normal));
            setBackgroundColor(R.id.titleText, getColor(R.color.back_normal));
            setTextColor(R.id.titleText, Color.parseColor("#9F224E"));
            setBackgroundColor(R.id.emptyLayout, getColor(R.color.back_normal));
            setTextColor(R.id.emptyText, Color.parseColor("#9F9F9F"));
        }
        if (ConfigUtils.isVnExpressApp(ActivitySearch.this)) {
            logoView.setImageResource(isNight ? R.drawable.vne_logo_nm : R.drawable.vne_logo);
        } else {
            logoView.setImageResource(isNight ? R.drawable.evne_logo_nm : R.drawable.evne_logo);
        }
    }

    @Override
    protected void checkNavigationBar(int oldOrientation) {

    }
}
