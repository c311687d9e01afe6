/*
 * Shows a full-screen bottom sheet that cannot be dragged, where the user types a query, sees
 * matching past queries, and on submit gets a two-column grid of articles that carry a square
 * (1x1) autoplay video. Typing only filters the saved history. A search runs when the keyboard's
 * search action fires or a history entry is tapped, and it goes through a loading panel, a 300 ms
 * delay and ApiAdapter.searchArticlesForFolder before the results or empty panel appears. History
 * lives in private SharedPreferences as one JSON array, newest first and capped at 20 entries, and
 * the load, filter, save and delete paths all read or rewrite it. Tapping a grid item hands it to
 * the shorts player and dismisses the sheet, and isResumePlayVideo decides whether the listener
 * hears about the dismissal.
 */
package fpt.vnexpress.core.International.sheet;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.sheet.adapter.SearchHistoryAdapter;
import fpt.vnexpress.core.sheet.listener.OnSearchFragmentListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ShortsUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchBottomSheetFragmentEVnE extends BottomSheetDialogFragment implements CallBackPodcast {
    /**
     * Number of history rows shown while the list is collapsed; with 5 stored queries the first 3
     * are shown and "See more" appears.
     */
    private static final int MAX_HISTORY_PREVIEW = 3;

    private final Handler searchHandler = new Handler(Looper.getMainLooper());
    private EditText searchEditText;
    private ImageView btnClear;
    private RecyclerView recyclerViewHistory, recyclerViewShorts;
    private SearchHistoryAdapter searchHistoryAdapter;
    private View layoutHistory, layoutResults, resultDiscover;
    private View layoutResultsContent, layoutLoading, layoutEmpty;
    private TextView tvEmptyMessage, tvWordResults;

    private TextView tvSeeMoreHistory;

    // Adapters
    private PodcastAdapterNew shortsAdapter;

    private OnSearchItemClickListener listener;
    private OnSearchFragmentListener onSearchFragmentListener;

    // Data
    private List<Article> articlesAll;
    private List<Article> articlesVideo;
    private List<Article> articlesAudio;

    /**
     * Name of the private SharedPreferences file that holds every history key used in this class.
     */
    private String KEY_SEARCH_HISTORY = "key_search_history_data_store_evne";
    /**
     * Key of a plain string set that is only read, as the fallback in getSearchHistoryFromPrefs;
     * saving and deleting write the ordered key instead.
     */
    private String KEY_QUERIES = "key_queries_evne";
    // A string set keeps no order, so the history is kept newest first as one JSON array here.
    private String KEY_QUERIES_ORDERED = "key_queries_evne_ordered";
    /**
     * While false, any history list longer than MAX_HISTORY_PREVIEW is cut to the preview size;
     * toggleHistoryExpand flips it.
     */
    private boolean isHistoryExpanded = false;
    /**
     * Stays true unless a shorts item was opened; onDismiss notifies onSearchFragmentDismissed
     * only while it is true.
     */
    private boolean isResumePlayVideo = true;

    // ========== Interface ==========
    public interface OnSearchItemClickListener {
        void onSearchItemClick(Article article);

        void onPodcastClick(Article article);

        void onSearchQuerySubmit(String query);

        void onTopicClick(Topic topic);
    }

    // ========== Lifecycle ==========
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate because a DialogFragment must have it before its dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.SearchBottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_bottom_sheet_evne, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupBottomSheetBehavior();
        // Order matters: initViews looks up the views that setupSearchView and setupRecyclerViews
        // use, and loadSearchHistory needs the adapter that setupRecyclerViews creates.
        initViews(view);
        setupSearchView();
        setupRecyclerViews();
        setupHideKeyboardOnTouch(view);
        loadSearchHistory();

        // Auto focus and show keyboard
        searchEditText.requestFocus();
        // showKeyboard waits 100 ms before asking for the keyboard, which gives the field time to
        // take focus.
        showKeyboard(searchEditText);
    }

    private void setupHideKeyboardOnTouch(View view) {
        view.setOnTouchListener((v, event) -> {
            // Only ACTION_DOWN is checked, and only while the field has focus; a touch whose raw
            // screen point falls outside the field's visible rectangle drops focus and hides the
            // keyboard.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (searchEditText.isFocused()) {
                    Rect outRect = new Rect();
                    searchEditText.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        searchEditText.clearFocus();
                        hideKeyboard(searchEditText);
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so normal handling of the event
            // continues.
            return false;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Nothing is sent if no listener was set through setOnSearchFragmentListener.
        if (onSearchFragmentListener != null) {
            onSearchFragmentListener.onSearchFragmentShown();
        }
    }

    // ========== Setup ==========
    private void setupBottomSheetBehavior() {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        // Every step below is skipped if there is no dialog or the sheet container is not found.
        if (bottomSheetDialog != null) {
            View bottomSheet = bottomSheetDialog.findViewById(fpt.vnexpress.core.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

                // Open at full screen
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
                behavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // With dragging off, the sheet cannot be swiped away, so closing it goes through
                // dismiss.
                behavior.setDraggable(false);

                // Force layout params to MATCH_PARENT to ensure it takes full height
                // when expanded.
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomSheet.setLayoutParams(layoutParams);

                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // A hidden sheet is turned into a real dismiss, so the fragment is never
                        // left attached but invisible.
                        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                            dismiss();
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    }
                });
            }
        }
    }

    private void initViews(View view) {
        searchEditText = view.findViewById(R.id.searchEditText);
        recyclerViewHistory = view.findViewById(R.id.recyclerViewHistory);
        layoutHistory = view.findViewById(R.id.layoutHistory);
        layoutResults = view.findViewById(R.id.layoutResults);

        tvSeeMoreHistory = view.findViewById(R.id.tvSeeMoreHistory);
        tvWordResults = view.findViewById(R.id.tvWordResults);
        recyclerViewShorts = view.findViewById(R.id.recyclerViewShorts);

        resultDiscover = view.findViewById(R.id.result_discover);
        layoutResultsContent = view.findViewById(R.id.layoutResultsContent);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        layoutEmpty = view.findViewById(R.id.layoutEmpty);
        tvEmptyMessage = view.findViewById(R.id.tvEmptyMessage);
        tvWordResults = view.findViewById(R.id.tvWordResults);

        ImageView btnBack = view.findViewById(R.id.btnBack);
        btnClear = view.findViewById(R.id.btnClear);

        btnBack.setOnClickListener(v -> dismiss());

        btnClear.setOnClickListener(v -> {
            // Setting empty text fires afterTextChanged, which hides this button and reloads the
            // full history.
            searchEditText.setText("");
            showHistoryAndTopics();
        });

        SystemDesignUtils.setStyleTextView(getContext(), tvSeeMoreHistory, "TextStylesTokens",
                "microcopy.label.underline.md.$value");
        SystemDesignUtils.setTextContentView(getContext(), tvSeeMoreHistory, "microcopy.button.see-more.$value",
                "<u>See more</u>", true);
        tvSeeMoreHistory.setOnClickListener(v -> toggleHistoryExpand());

        recyclerViewShorts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolls of 10 pixels or less in one callback are ignored, so small movements of
                // the grid do not close the keyboard.
                if (Math.abs(dy) > 10) {
                    clickOutsideViewSearch();
                }
            }
        });
    }

    private void clickOutsideViewSearch() {
        // Hide keyboard and drop focus from the search field
        hideKeyboard(searchEditText);
        searchEditText.clearFocus();
    }

    private void setupRecyclerViews() {
        // Setup Shorts RecyclerView
        shortsAdapter = new PodcastAdapterNew(getContext(), new ArrayList<>(), null, this);
        // Grid layout span 2 for Shorts
        recyclerViewShorts.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerViewShorts.setAdapter(shortsAdapter);

        searchHistoryAdapter = new SearchHistoryAdapter(
                query -> {
                    // The text is set before performSearch because setText fires the watcher,
                    // which switches to the history panel. showLoading then replaces that panel;
                    // in the reverse order the watcher would hide the loading panel. This path
                    // does not call saveSearchHistory, so a tapped entry keeps its place in the
                    // list.
                    searchEditText.setText(query);
                    searchEditText.setSelection(query.length());
                    performSearch(query);
                },
                this::deleteSearchHistory);
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewHistory.setAdapter(searchHistoryAdapter);
    }

    private void setupSearchView() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, a query made only of spaces counts as empty.
                String query = s.toString().trim();
                if (query.isEmpty()) {
                    btnClear.setVisibility(View.GONE);
                    showHistoryAndTopics();
                    loadSearchHistory();
                } else {
                    btnClear.setVisibility(View.VISIBLE);
                    // Typing only narrows the history; no request is sent until the search action
                    // fires or a history entry is tapped.
                    filterSearchHistory(query);
                }
            }
        });

        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = searchEditText.getText().toString().trim();
                // Pressing search on a blank field does nothing, but the action is still consumed
                // below and the keyboard stays open.
                if (!query.isEmpty()) {
                    performSearch(query);
                    // Saving reloads the history adapter, but layoutHistory stays hidden behind
                    // the loading panel that performSearch just showed.
                    saveSearchHistory(query);
                    hideKeyboard(searchEditText);
                }
                return true;
            }
            // Any IME action other than search returns false, so the system handles it.
            return false;
        });
    }

    // ========== Data Loading ==========

    private void loadSearchHistory() {
        List<String> historyList = getSearchHistoryFromPrefs();
        // The non-empty branch never sets layoutHistory visible; showing the panel is left to
        // callers such as showHistoryAndTopics.
        if (historyList.isEmpty()) {
            layoutHistory.setVisibility(View.GONE);
        } else {
            // If not expanded and size > MAX_PREVIEW, trim list
            if (!isHistoryExpanded && historyList.size() > MAX_HISTORY_PREVIEW) {
                // subList is a view of a fresh copy from getSearchHistoryFromPrefs, so trimming
                // does not touch the stored data.
                historyList = historyList.subList(0, MAX_HISTORY_PREVIEW);
                tvSeeMoreHistory.setVisibility(View.VISIBLE);
                SystemDesignUtils.setTextContentView(getContext(), tvSeeMoreHistory,
                        "microcopy.button.see-more.$value", "<u>See more</u>", true);
            } else {
                // Expanded or size <= MAX
                tvSeeMoreHistory.setVisibility(View.GONE);
            }
            // For example, with 5 stored queries and the list collapsed, the adapter gets the 3
            // newest.
            searchHistoryAdapter.submitList(historyList);
        }
    }

    private List<String> getSearchHistoryFromPrefs() {
        SharedPreferences prefs = requireContext().getSharedPreferences(KEY_SEARCH_HISTORY, Context.MODE_PRIVATE);
        // A history saved before the ordered list existed is still read from its set (in no
        // particular order). With no history stored, this falls back to an empty set, so callers
        // get an empty list rather than null.
        String ordered = prefs.getString(KEY_QUERIES_ORDERED, null);
        // Arrays.asList returns a fixed-size list, so it is wrapped in a new ArrayList that
        // callers may add to, remove from and trim.
        if (ordered != null) return new ArrayList<>(Arrays.asList(AppUtils.GSON.fromJson(ordered, String[].class)));
        Set<String> queries = prefs.getStringSet(KEY_QUERIES, new HashSet<>());
        return new ArrayList<>(queries);
    }

    private void filterSearchHistory(String query) {

        // Switching to the history panel here is why typing again after a search hides the results
        // grid.
        showHistoryAndTopics();
        List<String> history = getSearchHistoryFromPrefs();
        List<String> filteredHistory = new ArrayList<>();
        // Matching is a case-insensitive substring test; the query "ha" matches the entry "Hanoi".
        String lower = query.toLowerCase();
        for (String h : history) {
            if (h.toLowerCase().contains(lower)) {
                filteredHistory.add(h);
            }
        }
        // Reuse adapter for filtered history
        if (filteredHistory.isEmpty()) {
            layoutHistory.setVisibility(View.GONE);
        } else {
            layoutHistory.setVisibility(View.VISIBLE);
            // If not expanded and size > MAX_PREVIEW, trim list
            if (!isHistoryExpanded && filteredHistory.size() > MAX_HISTORY_PREVIEW) {
                // The rows keep their stored newest-first order, so the preview shows the newest
                // matches.
                filteredHistory = filteredHistory.subList(0, Math.min(MAX_HISTORY_PREVIEW, filteredHistory.size()));
                tvSeeMoreHistory.setVisibility(View.VISIBLE);
                SystemDesignUtils.setTextContentView(getContext(), tvSeeMoreHistory,
                        "microcopy.button.see-more.$value", "<u>See more</u>", true);
            } else {
                // Expanded or size <= MAX
                tvSeeMoreHistory.setVisibility(View.GONE);
            }
            searchHistoryAdapter.submitList(filteredHistory);
        }

    }

    private void saveSearchHistory(String query) {
        SharedPreferences prefs = requireContext().getSharedPreferences(KEY_SEARCH_HISTORY, Context.MODE_PRIVATE);
        // Get existing, remove duplicate if exists
        Set<String> queriesSet = new LinkedHashSet<>(getSearchHistoryFromPrefs());
        queriesSet.remove(query); // remove if present
        List<String> queriesList = new ArrayList<>(queriesSet);
        queriesList.add(0, query); // add to top
        // With 20 stored entries and a new query the list holds 21, and the oldest, at index 20,
        // is dropped.
        if (queriesList.size() > 20) {
            queriesList = queriesList.subList(0, 20); // Keep max 20
        }
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the loadSearchHistory call below already reads the new list.
        prefs.edit().putString(KEY_QUERIES_ORDERED, AppUtils.GSON.toJson(queriesList)).apply();
        // Refresh UI
        loadSearchHistory();
    }

    private void deleteSearchHistory(String query) {
        SharedPreferences prefs = requireContext().getSharedPreferences(KEY_SEARCH_HISTORY, Context.MODE_PRIVATE);
        // This works on a copy for the same reason as when saving: the stored list is only replaced
        // through the editor.
        Set<String> queriesSet = new LinkedHashSet<>(getSearchHistoryFromPrefs());
        // Removing an entry that is not present leaves the list unchanged, but it is still
        // rewritten.
        queriesSet.remove(query);
        // Gson writes the LinkedHashSet as a JSON array in iteration order, which
        // getSearchHistoryFromPrefs reads back as a String[].
        prefs.edit().putString(KEY_QUERIES_ORDERED, AppUtils.GSON.toJson(queriesSet)).apply();
        // Refresh UI
        loadSearchHistory();
    }

    // ========== Search ==========
    private void performSearch(String query) {

        // Show loading immediately
        showLoading();
        // Small delay before loading the results
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Each call posts its own delayed task, so the request is sent 300 ms after the
            // loading panel appears.
            getSearchResults(query);
        }, 300);
    }

    private void showLoading() {
        layoutHistory.setVisibility(View.GONE);
        layoutResults.setVisibility(View.VISIBLE);
        layoutResultsContent.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
    }

    private void getSearchResults(String keyword) {
        // The keyword is sent with the fixed arguments shown; onResponse below chooses between the
        // results and empty panels.
        ApiAdapter.searchArticlesForFolder(getContext(), keyword, 0, 1003888, 1006583, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] news, String msg) throws Exception {
                // A null or empty array goes straight to the empty panel.
                if (news != null && news.length > 0) {
                    Article[] articles = news;
                    List<Article> articlesShorts = new ArrayList<>();
                    for (int i = 0; i < articles.length; i++) {
                        Article article = articles[i];
                        // Only VODCAST items that have vodcast data and a square autoplay video
                        // are kept. A response made only of other items therefore ends on the
                        // empty panel.
                        if (article.articleType == ArticleType.VODCAST.getId() && article.vodcast != null) {
                            // Check 1x1 ratio
                            if (article.getVideoAutoPlay() != null && article.getVideoAutoPlay().is1x1()) {
                                // position is the index within the kept list; the third kept item
                                // gets 2 even if it was tenth in the response.
                                article.position = articlesShorts.size();
                                Category category = PodcastUtils.getCategorySubVneGOEVnE(getContext(),
                                        article.originalCate);
                                if (category != null) {
                                    article.category = category;
                                    article.thumb_icon_show = category.thumnailurl;
                                }

                                // Every kept item gets the same CellTag value, which the grid
                                // adapter receives with it.
                                article.cellTag = new CellTag<>(535);
                                articlesShorts.add(article);
                            }
                        }
                    }
                    if (articlesShorts.size() > 0) {
                        // The grid gets its list before the panel switches; the reaction counts
                        // arrive later and update these same objects.
                        shortsAdapter.submitList(articlesShorts);

                        // Tracking Reactions for Shorts
                        String listArticleIds = "";
                        for (Article item : articlesShorts) {
                            if (listArticleIds.equals("")) {
                                listArticleIds = listArticleIds + item.articleId + "-" + item.articleType;
                            } else {
                                listArticleIds = listArticleIds + "," + item.articleId + "-" + item.articleType;
                            }
                        }
                        if (listArticleIds.trim().length() > 0) {
                            ApiAdapter.getListNumberReactionPageview(getContext(), listArticleIds, new Callback<String>() {
                                @Override
                                public void onResponse(String data, String msg) throws Exception {
                                    // Response bodies of 10 characters or fewer are ignored.
                                    if (data != null && data.trim().length() > 10) {
                                        final JSONObject jo;
                                        try {
                                            jo = new JSONObject(data);
                                            Iterator<String> keys = jo.keys();
                                            while (keys.hasNext()) {
                                                String id = keys.next();
                                                // Only keys of exactly 7 numeric characters are
                                                // matched against articleId, and a match with a
                                                // numeric value sets count_like.
                                                if (id.trim().length() == 7 && AppUtils.isValidNumber(id)) {
                                                    for (Article article : articlesShorts) {
                                                        if (article.articleId == Integer.valueOf(id)) {
                                                            String result = jo.getString(id);
                                                            if (result != null && result.trim().length() > 0
                                                                    && AppUtils.isValidNumber(result)) {
                                                                article.count_like = Integer.valueOf(result);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            // One full refresh runs after all keys are processed,
                                            // not one per item.
                                            if (shortsAdapter != null) shortsAdapter.notifyDataSetChanged();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    if (articlesShorts.isEmpty()) {
                        showEmpty(keyword);
                    } else {
                        showResults(keyword);
                    }
                } else {
                    showEmpty(keyword);
                }
            }
        });
    }

    private void showResults(String key) {
        layoutHistory.setVisibility(View.GONE);
        layoutResults.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);
        layoutResultsContent.setVisibility(View.VISIBLE);
        tvWordResults.setText(Html.fromHtml("Results for ‘" + key + "’", Html.FROM_HTML_MODE_LEGACY));

    }

    private void showEmpty(String key) {
        layoutHistory.setVisibility(View.GONE);
        layoutResults.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutResultsContent.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);
        tvEmptyMessage.setText("No results for this keyword. \nTry another one.");

    }

    /**
     * Only the two top-level panels are toggled; the loading, empty and grid states inside
     * layoutResults keep whatever state they had and reappear with it.
     */
    private void showHistoryAndTopics() {
        layoutHistory.setVisibility(View.VISIBLE);
        layoutResults.setVisibility(View.GONE);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showKeyboard(View view) {
        // Runs 100 ms later on the view's own queue, so requireContext is evaluated only when the
        // task runs.
        view.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) requireContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    private void toggleHistoryExpand() {
        // loadSearchHistory reads the full stored list, not the current filter, so toggling while
        // text is typed shows unfiltered history.
        isHistoryExpanded = !isHistoryExpanded;
        loadSearchHistory();
        if (isHistoryExpanded) {
            tvSeeMoreHistory.setVisibility(View.GONE);

        } else {
            // Collapsing restores the "See more" label; its visibility was already set by
            // loadSearchHistory.
            SystemDesignUtils.setTextContentView(getContext(), tvSeeMoreHistory, "microcopy.button.see-more.$value",
                    "<u>See more</u>", true);
        }
    }

    // ========== Listeners ==========
    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnSearchFragmentListener(OnSearchFragmentListener listener) {
        this.onSearchFragmentListener = listener;
    }

    @Override
    public void clickItems(Article article, int currPos) {
        // A null article is ignored before any of the checks below.
        if (article == null) return;
        try {
            // A tap that AppUtils.isDoubleTap reports as a repeat exits without opening anything.
            if (AppUtils.isDoubleTap()) {
                return;
            }
            // Offline, a warning is shown and nothing opens.
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet),
                        "internet_warning", "snackbar_type_warning", true);
                return;
            }

            BaseActivity baseActivity = (BaseActivity) getActivity();

            if (article.vodcast != null) {
                ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
                // The whole article goes to the detail screen as JSON under "5_extra_articles",
                // together with the screen name and a play flag.
                String articleJson = AppUtils.GSON.toJson(article);
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("45_screen", "podcast");
                intent.putExtra("5_extra_articles", articleJson);
                intent.putExtra("38_extra_is_play", true);
                // The campaign extra is added only when present; the same value, or "", is passed
                // to the tracking call below.
                if (article.podcast != null && article.podcast.vn_campaign != null)
                    intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
                ((Activity) getContext()).startActivity(intent);
                ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up,
                        R.anim.slide_bottom_down);
                VnExpress.trackingScreenDetailPodcast(getContext(), article, null,
                        "Podcast", "Podcast",
                        TrackUtils.getVnSourceTracking(getContext()),
                        article.podcast != null && article.podcast.vn_campaign != null
                                ? article.podcast.vn_campaign
                                : "",
                        "");
            }
            // Runs for every tap that passed the checks, including items without vodcast data.
            // Positions are reported 1-based, so the first item is "Item-1".
            VnExpress.trackingCustomEventNamevneGO("custom_event", "Click", "vneGO_Podcasts",
                    "Item-" + (currPos + 1));
        } catch (Exception e) {
            // Exceptions, such as a ClassCastException when the activity is not a BaseActivity,
            // are printed rather than thrown.
            e.printStackTrace();
        }
    }

    /**
     * These callbacks are left empty: this sheet takes no action for them.
     */
    @Override
    public void clickItemsNew(Article article, String msg, int currPos) {
    }

    @Override
    public void clickViewMore(Category category) {
    }

    @Override
    public void clickDeletePodcast(Article article, int currPos) {
    }

    @Override
    public void clickDownload() {
    }

    /**
     * Restarts playback on the host activity in this order: prepare audio, set the article as
     * current, start the podcast service, then show the mini player. The host must be a
     * BaseActivity.
     */
    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
    }

    @Override
    public void setChangeAdapter(Article article, boolean isPlay) {
    }

    @Override
    public void clickItemsShorts(Article article, int currPos) {
        try {
            // A square video opens in the shorts player at once. Otherwise the full article is
            // fetched, and it opens only if the fetched copy has a square video.
            Video video = article.getVideoAutoPlay();
            if (video != null && video.is1x1()) {
                addArticleToShorts(article);
            } else {
                ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> news, String msg) throws Exception {
                        if (news != null) {
                            Article article3 = news;

                            Category category = PodcastUtils.getCategorySubVneGO(getContext(),
                                    article3.originalCate);
                            if (category != null) {
                                // The category is filled only when missing, while the thumbnail
                                // icon is always replaced by the category's.
                                if (article3.category == null)
                                    article3.category = category;
                                article3.thumb_icon_show = category.thumnailurl;
                            }

                            Video videoAutoPlay = article3.getVideoAutoPlay();
                            if (videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                addArticleToShorts(article3);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After either branch, the keyboard is hidden and the sheet closes 500 ms later with
        // isResumePlayVideo cleared, whether or not the detail request has returned.
        hideKeyboard(searchEditText);
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                isResumePlayVideo = false;
                dismiss();
            }
        }, 500);
    }

    private void addArticleToShorts(Article article) {
        if (article == null) {
            return;
        }

        Gson gson = AppUtils.GSON;
        // The Gson round trip builds a separate Article from the item's JSON, so the player gets
        // an object distinct from the one in the adapter's list.
        String articleJson = gson.toJson(article);
        Article clickedArticle = gson.fromJson(articleJson, Article.class);
        // The runnable does what the delayed task in clickItemsShorts does: it clears
        // isResumePlayVideo and dismisses the sheet.
        ShortsUtils.openArticleToShortsPlayerEVnE(getContext(), clickedArticle,
                recyclerViewShorts,
                new Runnable() {
                    @Override
                    public void run() {
                        isResumePlayVideo = false;
                        dismiss();
                    }
                },
                true);
    }

    @Override
    public void dismiss() {

        super.dismiss();
        // After the base dismiss, the mini player is shown again and moved above the bottom bar,
        // unless checkResetAudio returns true.
        if (getContext() instanceof BaseActivity) {
            BaseActivity baseAc = ((BaseActivity) getContext());
            if (baseAc != null && baseAc.getAudioPlayer() != null) {
                if (!baseAc.getAudioPlayer().checkResetAudio()) {
                    baseAc.onShowPodcastMiniplayer();
                    int offsetBottom = DeviceUtils.getNavigationBarHeight(baseAc);
                    // heightBottom is the bottom view height plus px2dp(68.0) and px2dp(4.0). On
                    // Android 12 (S) and newer that value alone is used; on older versions the
                    // navigation bar height is added.
                    int heightBottom = baseAc.getHeightBottomView() + AppUtils.px2dp(68.0) + AppUtils.px2dp(4.0);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        baseAc.resetBottomMiniPlayer(heightBottom);
                    } else {
                        baseAc.resetBottomMiniPlayer(offsetBottom + heightBottom);
                    }
                }

            }
        }
    }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment is created.
     */
    private ActivityResultLauncher<Intent> launchIntentResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data == null) return;
                        // -1 marks a result that carried no request code; such results are ignored
                        // below.
                        int requestCode = data.getIntExtra("intent_request_code", -1);
                        String articleStr = data.getStringExtra("5_extra_articles");
                        String nameTab = data.getStringExtra("14_extra_type");
                        Article article = null;
                        // Article strings of 10 characters or fewer are not parsed, and article
                        // stays null.
                        if (articleStr != null && articleStr.trim().length() > 10) {
                            article = AppUtils.GSON.fromJson(articleStr, Article.class);
                        }
                        if (requestCode != -1) {
                            if (requestCode == CodeUtils.TOPIC) {
                                // Only a TOPIC result from the "Shorts" tab with a parsed article
                                // opens the shorts player; every other result is ignored.
                                if (article != null && nameTab != null && nameTab.trim().equals("Shorts")) {
                                    addArticleToShorts(article);
                                }
                            }
                        }
                    }
                }

            });

    /**
     * Hides the keyboard and mini player, then notifies the listener unless
     * playback was handed over to the shorts player.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        hideKeyboard(searchEditText);
        BaseActivity baseAc = null;
        // When the activity is null or not a BaseActivity, the mini player step is skipped.
        if (getActivity() instanceof BaseActivity) {
            baseAc = (BaseActivity) getActivity();
        }
        if (baseAc != null) {
            baseAc.hideMiniPlayer();
        }

        // Callback to play video
        if (onSearchFragmentListener != null && isResumePlayVideo) {
            onSearchFragmentListener.onSearchFragmentDismissed();
        }
    }
}
