/*
 * Shows a full-screen search sheet: history and topics while the query is empty, then a loading
 * panel, then results or an empty message once a query is submitted from the keyboard's search
 * action. Query history is kept in SharedPreferences as a JSON array, newest first, with at most
 * 20 entries. The search request depends on from_source. "FragmentPodcastHome" runs
 * getSearchResultPodcasts, which keeps only podcast-category items and shows them under All, Audio
 * and Video tabs; any other source runs getSearchResults, which splits items into shorts and
 * podcasts. The show* methods switch the panels, and each submit calls showLoading and then
 * fetches 300 ms later. Item clicks arrive through the CallBackPodcast methods and open podcast
 * detail or the shorts player. isResumePlayVideo decides whether dismissal is reported to the host
 * listener.
 */
package fpt.vnexpress.core.sheet;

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
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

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
import fpt.vnexpress.core.model.VnEModel;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.sheet.adapter.SearchHistoryAdapter;
import fpt.vnexpress.core.sheet.adapter.TopicAdapter;
import fpt.vnexpress.core.sheet.listener.OnSearchFragmentListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ShortsUtils;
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

/**
 * SearchBottomSheetFragment - Bottom Sheet tìm kiếm toàn màn hình Tự động hiển thị lịch sử khi mở
 * lên Hỗ trợ ẩn bàn phím khi click/scroll ra ngoài
 */
public class SearchBottomSheetFragment extends BottomSheetDialogFragment implements CallBackPodcast {

    /**
     * Query input. Its text switches between the full and the filtered history through the watcher
     * in setupSearchView, and it is the view the keyboard is shown for and hidden from.
     */
    private EditText searchEditText;
    private RecyclerView recyclerViewHistory;
    private RecyclerView recyclerViewTopics;
    /**
     * layoutHistory, layoutTopics and layoutResults are the three top-level panels.
     * showHistoryAndTopics shows the first two and hides results, and every other show* method
     * does the opposite.
     */
    private View layoutHistory;
    private View layoutTopics;
    private View layoutResults;
    /**
     * Expand and collapse link under the history list. It is visible only when there are more
     * entries than MAX_HISTORY_PREVIEW and the list is not expanded.
     */
    private TextView tvSeeMoreHistory;
    /**
     * Heading above the results. It is assigned twice in initViews to the same view id.
     */
    private TextView tvWordResults;
    /**
     * Spinner for the topic list. It is hidden when the topic request answers, whether or not any
     * topics came back.
     */
    private ProgressBar loadingTopic;
    /**
     * Clear button. The text watcher shows it only while the trimmed query is non-empty.
     */
    private ImageView btnClear;

    private SearchHistoryAdapter searchHistoryAdapter;
    private TopicAdapter topicAdapter;

    // Results Views
    private TextView tabShorts;
    /**
     * tabShorts and tabPodcasts switch between the two result lists of getSearchResults. Their
     * selected state is also read by showResults.
     */
    private TextView tabPodcasts;
    private RecyclerView recyclerViewShorts;
    /**
     * recyclerViewPodcasts and recyclerViewShorts are two-column grids. setupRecyclerViews fills
     * them, and selectTab keeps exactly one of them visible.
     */
    private RecyclerView recyclerViewPodcasts;
    /**
     * shortsAdapter and podcastsAdapter are both PodcastAdapterNew with this fragment as callback.
     * Their items carry different cell tag values set in getSearchResults.
     */
    private PodcastAdapterNew shortsAdapter;
    private PodcastAdapterNew podcastsAdapter;

    /**
     * Sub-panels inside layoutResults. showLoading, showResults, showResultsPodcasts and showEmpty
     * each leave exactly one of content, loading and empty visible.
     */
    private View layoutResultsContent;
    private View layoutLoading;
    private View layoutEmpty;

    /**
     * Filter tabs for the podcast-only search. selectTabPodcasts marks one of them and submits the
     * matching list to resultPodcastAdapter.
     */
    private TextView tabAll;
    private TextView tabAudio;
    private TextView tabVideo;
    /**
     * showResultsPodcasts hides resultDiscover and shows resultPodcasts, so the podcast-only path
     * uses its own results section.
     */
    private View resultDiscover;
    private View resultPodcasts;

    /**
     * layoutTabResult holds the Shorts/Podcasts tabs, and layoutTabResultPodcsat holds the
     * All/Audio/Video tabs. Each is hidden when one of the lists it switches between is empty.
     */
    private View layoutTabResult;
    private View layoutTabResultPodcsat;
    private RecyclerView rcvResultPodcasts;
    /**
     * Single adapter for podcast-only results. Its list is replaced with articlesAll,
     * articlesAudio or articlesVideo as the tab changes.
     */
    private PodcastAdapterNew resultPodcastAdapter;

    private OnSearchItemClickListener listener;
    /**
     * Host listener. It is told when the sheet starts (onStart) and, unless a short was opened,
     * when the sheet is dismissed (onDismiss).
     */
    private OnSearchFragmentListener onSearchFragmentListener;

    private final Handler searchHandler = new Handler(Looper.getMainLooper());
    /**
     * Name of the private SharedPreferences file that holds the query history under the keys
     * below.
     */
    private String KEY_SEARCH_HISTORY = "key_search_history_data_store";
    /**
     * Older string-set key. It is only read, by getSearchHistoryFromPrefs, and only when the
     * ordered JSON key has never been written.
     */
    private String KEY_QUERIES = "key_queries";
    // A string set keeps no order, so the history is kept newest first as one JSON array here.
    private String KEY_QUERIES_ORDERED = "key_queries_ordered";

    // Giới hạn hiển thị lịch sử ban đầu
    private static final int MAX_HISTORY_PREVIEW = 3;
    /**
     * Survives between calls, so both loadSearchHistory and filterSearchHistory honour the
     * expanded state. toggleHistoryExpand flips it.
     */
    private boolean isHistoryExpanded = false;
    /**
     * Stays true unless a short is opened. clickItemsShorts and addArticleToShorts set it false
     * just before dismiss, so onDismiss then skips onSearchFragmentDismissed.
     */
    private boolean isResumePlayVideo = true;


    /**
     * These three lists are filled only by getSearchResultPodcasts and stay null until the first
     * podcast-only search, which is why selectTabPodcasts checks them for null. Each kept article
     * goes into articlesAll and into exactly one of articlesVideo (it has an autoplay video) or
     * articlesAudio (it has none).
     */
    private List<Article> articlesAll;
    private List<Article> articlesVideo;
    private List<Article> articlesAudio;

    /**
     * Set through setSource. "FragmentPodcastHome" selects the podcast-only search, and that value
     * or "DiscoverFragment" makes dismiss restore the mini player. Both search entry points call
     * trim on it, so it must be set before the user submits a query.
     */
    private String from_source;

    /**
     * Text view of the empty panel. showEmpty fills it with a fixed message.
     */
    private TextView tvEmptyMessage;

    public interface OnSearchItemClickListener {
        void onSearchQuerySubmit(String query);
        void onSearchItemClick(Article article);
        void onTopicClick(Topic topic);
        void onPodcastClick(Article podcast);
    }

    /**
     * setStyle has to run here, before the dialog is built, for the sheet theme to apply to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.SearchBottomSheetDialog);
    }

    /**
     * Inflates the sheet layout. initViews looks up all views inside it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_bottom_sheet, container, false);
    }

    /**
     * The setup order matters. The dialog already exists here, so setupBottomSheetBehavior can
     * find the sheet. initViews must run before every step that touches the view fields.
     * setupTabsPodcasts runs before setupRecyclerResultPodcasts, so its default tab selection sees
     * a null adapter and only sets tab state. setupRecyclerViews must precede loadSearchHistory,
     * which submits to searchHistoryAdapter.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupBottomSheetBehavior();
        initViews(view);
        setupSearchView();
        setupTabs();
        setupTabsPodcasts();
        setupRecyclerViews();
        setupRecyclerResultPodcasts();
        setupHideKeyboardOnTouch(view);

        // Hiển thị lịch sử và chủ đề
        loadSearchHistory();
        // Topics are requested 100 ms later through loadTopics, while history is read from
        // preferences at once.
        loadTopics();

        // Tự động focus và hiển thị bàn phím
        searchEditText.requestFocus();
        // Focus is requested first, so the delayed showSoftInput in showKeyboard targets a focused
        // view.
        showKeyboard(searchEditText);
    }

    /**
     * onStart runs each time the fragment starts again, for example after returning from an
     * activity opened from here, so the host may receive onSearchFragmentShown more than once per
     * display.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (onSearchFragmentListener != null) {
            onSearchFragmentListener.onSearchFragmentShown();
        }
    }

    /**
     * On every dismissal the keyboard is hidden and a BaseActivity host hides its mini player. The
     * host listener is told only when isResumePlayVideo is still true, that is, when no short was
     * opened.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        hideKeyboard(searchEditText);

        BaseActivity baseActivity = null;
        if(getActivity() instanceof BaseActivity){
            baseActivity = (BaseActivity) getActivity();
        }

        if(baseActivity != null){
            baseActivity.hideMiniPlayer();

        }

        if (onSearchFragmentListener != null) {
            if (isResumePlayVideo) {
                onSearchFragmentListener.onSearchFragmentDismissed();
            }
        }
    }

    /**
     * API Lấy kết quả tìm kiếm
     * */
    private void getSearchResults(String keywords) {
        // Each article is sorted into one of two lists. Shorts are VODCAST items with a vodcast
        // and a 1x1 autoplay video. Podcasts are PODCAST2 or VODCAST items with a vodcast and
        // either no autoplay video or a non-1x1 one. Anything else is dropped. The error string is
        // never read, so a failed call ends in showEmpty like an empty one.
        ApiAdapter.searchArticlesForFolder(getContext(), keywords, 0, 1_000_000, 1006255, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] article, String error) throws Exception {
                if (article != null && article.length > 0) {
                    List<Article> shorts = new ArrayList<>();
                    List<Article> podcasts = new ArrayList<>();

                    for (int i = 0; i < article.length; i++) {
                        Article dataArticle = article[i];

                        // Example: a VODCAST item with a vodcast and a 1x1 video becomes the next
                        // short. The same item with a 16:9 video falls to the podcast branch. A
                        // PODCAST2 item whose vodcast is null matches neither branch.
                        if(dataArticle.articleType == ArticleType.VODCAST.getId()
                                && dataArticle.vodcast != null
                                && dataArticle.getVideoAutoPlay() != null
                                && dataArticle.getVideoAutoPlay().is1x1()){
                            // position is the index inside the item's own list, so the first short
                            // and the first podcast both get 0.
                            dataArticle.position = shorts.size();
                            // The category is looked up from originalCate. When one is found it
                            // replaces the article's category and supplies thumb_icon_show;
                            // otherwise both keep the values the article came with.
                            Category category = PodcastUtils.getCategorySubVneGO(getContext(), dataArticle.originalCate);
                            if(category != null){
                                dataArticle.category = category;
                                dataArticle.thumb_icon_show = category.thumnailurl;
                            }
                            dataArticle.cellTag = new CellTag<>(535);
                            shorts.add(dataArticle);

                        }else if((dataArticle.articleType == ArticleType.PODCAST2.getId() || dataArticle.articleType == ArticleType.VODCAST.getId())
                                && dataArticle.vodcast != null
                                && (dataArticle.getVideoAutoPlay() == null || (dataArticle.getVideoAutoPlay() != null && !dataArticle.getVideoAutoPlay().is1x1()))  ){

                            dataArticle.position = podcasts.size();
                            Category category = PodcastUtils.getCategorySubVneGO(getContext(), dataArticle.originalCate);
                            if(category != null){
                                dataArticle.category = category;
                                dataArticle.thumb_icon_show = category.thumnailurl;
                            }
                            dataArticle.cellTag = new CellTag<>(543);
                            podcasts.add(dataArticle);

                        }
                    }

                    // Submits the shorts list, then builds a comma-separated
                    // "articleId-articleType" list for the reaction request. Example: two shorts
                    // 1234567 and 7654321 of type 5 give "1234567-5,7654321-5".
                    if (shorts.size() > 0) {
                        shortsAdapter.submitList(shorts);
                        String articleIdArrayData = "";

                        for (Article dataArticle : shorts) {
                            if (articleIdArrayData.equals("")) {
                                articleIdArrayData += dataArticle.articleId + "-" + dataArticle.articleType;
                            } else {
                                articleIdArrayData += "," + dataArticle.articleId + "-" + dataArticle.articleType;
                            }
                        }

                        if (articleIdArrayData.trim().length() > 0) {
                            // The response is read as a JSON object keyed by article id. A body of
                            // 10 characters or fewer after trimming is ignored, and a
                            // JSONException is only printed, leaving counts unchanged.
                            ApiAdapter.getListNumberReactionPageview(getContext(), articleIdArrayData, new Callback<String>() {
                                @Override
                                public void onResponse(String objects, String error) throws Exception {
                                    if (objects != null
                                            && objects.trim().length() > 10) {

                                        try {
                                            JSONObject jsonObject = new JSONObject(objects);
                                            Iterator keys = jsonObject.keys();

                                            while (keys.hasNext()) {
                                                String articleId = (String) keys.next();

                                                // Only keys of exactly 7 numeric characters are
                                                // matched against shorts. Example: key "1234567"
                                                // with value "42" sets count_like to 42 on the short
                                                // whose articleId is 1234567, while a key "123" is
                                                // skipped.
                                                if (articleId.trim().length() == 7
                                                        && AppUtils.isValidNumber(articleId)) {
                                                    for (Article dataArticle : shorts) {
                                                        if (dataArticle.articleId == Integer.valueOf(articleId)) {
                                                            String valueCountData = jsonObject.getString(articleId);
                                                            if (valueCountData != null
                                                                    && valueCountData.trim().length() > 0
                                                                    && AppUtils.isValidNumber(valueCountData)) {
                                                                dataArticle.count_like = Integer.valueOf(valueCountData);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            // Counts are written into articles already submitted,
                                            // so the list itself does not change and the adapter
                                            // is told to rebind all rows.
                                            if (shortsAdapter != null) {
                                                shortsAdapter.notifyDataSetChanged();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // Podcasts go through the same steps as shorts, with their own reaction
                    // request and their own rebind of podcastsAdapter.
                    if (podcasts.size() > 0) {
                        podcastsAdapter.submitList(podcasts);
                        String articleIdArrayData = "";

                        for (Article dataArticle : podcasts) {
                            if (articleIdArrayData.equals("")) {
                                articleIdArrayData += dataArticle.articleId + "-" + dataArticle.articleType;
                            } else {
                                articleIdArrayData += "," + dataArticle.articleId + "-" + dataArticle.articleType;
                            }
                        }

                        if (articleIdArrayData.trim().length() > 0) {
                            ApiAdapter.getListNumberReactionPageview(getContext(), articleIdArrayData, new Callback<String>() {
                                @Override
                                public void onResponse(String objects, String error) throws Exception {
                                    if (objects != null
                                            && objects.trim().length() > 10) {

                                        try {
                                            JSONObject jsonObject = new JSONObject(objects);
                                            Iterator keys = jsonObject.keys();

                                            while (keys.hasNext()) {
                                                String articleId = (String) keys.next();

                                                if (articleId.trim().length() == 7
                                                        && AppUtils.isValidNumber(articleId)) {
                                                    for (Article dataArticle : podcasts) {
                                                        if (dataArticle.articleId == Integer.valueOf(articleId)) {
                                                            String valueCountData = jsonObject.getString(articleId);
                                                            if (valueCountData != null
                                                                    && valueCountData.trim().length() > 0
                                                                    && AppUtils.isValidNumber(valueCountData)) {
                                                                dataArticle.count_like = Integer.valueOf(valueCountData);
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            if (podcastsAdapter != null) {
                                                podcastsAdapter.notifyDataSetChanged();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }

                    // The Shorts/Podcasts tab bar is hidden when either list is empty, and the
                    // non-empty list is selected. It is shown again when both lists have items.
                    if(shorts.isEmpty()
                    || podcasts.isEmpty()){
                        layoutTabResult.setVisibility(View.GONE);
                        // When only one list has items, that list's tab is selected. Example: 3
                        // shorts and 0 podcasts hide the tab bar and select Shorts. When both are
                        // empty, Podcasts is selected, but showEmpty covers the lists anyway.
                        selectTab(!shorts.isEmpty());
                    } else {
                        layoutTabResult.setVisibility(View.VISIBLE);
                    }

                    // The empty message is shown only when neither list has items.
                    if (shorts.isEmpty() && podcasts.isEmpty()) {
                        showEmpty(keywords);
                    } else {
                        // showResults picks the visible grid from tabShorts.isSelected, so the tab
                        // choice above must be made before it.
                        showResults(keywords);
                    }

                } else {
                    showEmpty(keywords);
                }
            }
        });
    }

    /**
     * API Lấy kết quả tìm kiếm
     * */
    private void getSearchResultPodcasts(String keywords) {
        // Same request as getSearchResults. Here an article is kept only if the category found
        // from its originalCate has an id among the children of the podcast categories. Kept
        // PODCAST2 or VODCAST items with a vodcast and a non-1x1 video, or with no video, fill the
        // three podcast lists. The lists are rebuilt on every call.
        ApiAdapter.searchArticlesForFolder(getContext(), keywords, 0, 1_000_000, 1006255, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] article, String error) throws Exception {
                if(article != null
                && article.length > 0){
                    articlesAll = new ArrayList<>();
                    articlesAudio = new ArrayList<>();
                    articlesVideo = new ArrayList<>();

                    for (int i = 0; i < article.length; i++) {
                        Article data = article[i];
                        boolean isCheck = false;
                        // A null category here means the item is skipped, because isCheck stays
                        // false.
                        Category categoryCheck = PodcastUtils.getCategorySubVneGO(getContext(), data.originalCate);

                        if(categoryCheck != null){
                            Category playListNew = PodcastUtils.getPodcastCategories(getContext());

                            if(playListNew != null){
                                if(playListNew != null
                                        && playListNew.children != null
                                        && playListNew.children.length > 0){

                                    // isCheck becomes true if any child's categoryId equals the
                                    // found category's id. The loop does not stop at the first
                                    // match.
                                    for (Category dataChild : playListNew.children) {
                                        if(dataChild.categoryId == categoryCheck.categoryId){
                                            isCheck = true;
                                        }
                                    }
                                }
                            }
                        }

                        if(isCheck == false){
                            continue;
                        }

                        if (data.articleType == ArticleType.PODCAST2.getId()
                                || data.articleType == ArticleType.VODCAST.getId()) {
                            if (data.vodcast != null) {
                                // Bỏ qua video dạng shorts (1x1)
                                if (data.getVideoAutoPlay() == null
                                        || !data.getVideoAutoPlay().is1x1()) {
                                    // The same Article object goes into articlesAll and then into
                                    // Video or Audio, and its position is overwritten by the
                                    // second index. Example: after two video items, an audio item
                                    // gets position 2 here, then ends with 0 as the first entry of
                                    // articlesAudio.
                                    data.position = articlesAll.size();
                                    data.category = categoryCheck;
                                    data.thumb_icon_show = categoryCheck.thumnailurl;
                                    data.cellTag = new CellTag<>(543);
                                    articlesAll.add(data);

                                    if (data.getVideoAutoPlay() != null) {
                                        data.position = articlesVideo.size();
                                        data.cellTag = new CellTag<>(543);
                                        articlesVideo.add(data);
                                    } else {
                                        data.position = articlesAudio.size();
                                        data.cellTag = new CellTag<>(543);
                                        articlesAudio.add(data);
                                    }

                                }
                            }
                        }
                    }

                    // An empty articlesAll is not submitted. The adapter keeps its previous list
                    // and showEmpty covers it.
                    if (articlesAll.size() > 0) {
                        resultPodcastAdapter.submitList(articlesAll);
                    }

                    // Example: 4 video items and 0 audio items hide the All/Audio/Video bar, and
                    // All stays selected through showResultsPodcasts.
                    if(articlesAudio.isEmpty()
                    || articlesVideo.isEmpty()){
                        layoutTabResultPodcsat.setVisibility(View.GONE);
                    } else {
                        layoutTabResultPodcsat.setVisibility(View.VISIBLE);
                    }

                    if (articlesAll.isEmpty()) {
                        showEmpty(keywords);
                    } else {
                        // showResultsPodcasts selects All, which submits articlesAll to the
                        // adapter again.
                        showResultsPodcasts(keywords);
                    }
                }else{
                    // A null or empty response, including a failed call, shows the empty panel.
                    showEmpty(keywords);
                }
            }
        });
    }

    /**
     * Must run before any other setup step, since every later method reads these fields. It also
     * wires the back, clear, see-more and scroll listeners.
     */
    private void initViews(View view) {
        searchEditText = view.findViewById(R.id.searchEditText);
        recyclerViewHistory = view.findViewById(R.id.recyclerViewHistory);
        recyclerViewTopics = view.findViewById(R.id.recyclerViewTopics);
        layoutHistory = view.findViewById(R.id.layoutHistory);
        layoutTopics = view.findViewById(R.id.layoutTopics);
        layoutResults = view.findViewById(R.id.layoutResults);
        tvSeeMoreHistory = view.findViewById(R.id.tvSeeMoreHistory);
        tvWordResults = view.findViewById(R.id.tvWordResults);
        loadingTopic = view.findViewById(R.id.loading_topic);

        // Results Views
        tabShorts = view.findViewById(R.id.tabShorts);
        tabPodcasts = view.findViewById(R.id.tabPodcasts);
        recyclerViewShorts = view.findViewById(R.id.recyclerViewShorts);
        recyclerViewPodcasts = view.findViewById(R.id.recyclerViewPodcasts);

        tabAll = view.findViewById(R.id.tabAll);
        tabAudio = view.findViewById(R.id.tabAudio);
        tabVideo = view.findViewById(R.id.tabVideo);
        rcvResultPodcasts = view.findViewById(R.id.rcv_result_podcasts);

        resultDiscover = view.findViewById(R.id.result_discover);
        resultPodcasts = view.findViewById(R.id.result_podcasts);
        layoutTabResult = view.findViewById(R.id.layout_tab_result);
        layoutTabResultPodcsat = view.findViewById(R.id.layout_tab_result_podcast);

        layoutResultsContent = view.findViewById(R.id.layoutResultsContent);
        layoutLoading = view.findViewById(R.id.layoutLoading);
        layoutEmpty = view.findViewById(R.id.layoutEmpty);
        tvEmptyMessage = view.findViewById(R.id.tvEmptyMessage);
        tvWordResults = view.findViewById(R.id.tvWordResults);

        ImageView btnBack = view.findViewById(R.id.btnBack);
        btnClear = view.findViewById(R.id.btnClear);

        // Goes through the overridden dismiss, so the mini-player restore for podcast sources also
        // applies to the back button.
        btnBack.setOnClickListener(v -> dismiss());

        btnClear.setOnClickListener(v -> {
            // Clearing the text fires afterTextChanged with an empty query, which hides btnClear
            // and reloads the full history. The explicit showHistoryAndTopics call then repeats
            // the panel switch.
            searchEditText.setText("");
            // Quay về hiển thị history
            showHistoryAndTopics();
        });

        // Nút xem thêm lịch sử
        tvSeeMoreHistory.setText(Html.fromHtml("<u>Xem thêm</u>", Html.FROM_HTML_MODE_LEGACY));
        // The handler flips isHistoryExpanded and redraws the history through toggleHistoryExpand.
        tvSeeMoreHistory.setOnClickListener(v -> toggleHistoryExpand());

        recyclerViewShorts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ẩn bàn phím khi scroll
                if (Math.abs(dy) > 10) {
                    // Only vertical moves above 10 px hide the keyboard, so tiny scroll jitter
                    // leaves it open. clickOutsideViewSearch also clears focus, which lets the
                    // root touch check skip later touches.
                    clickOutsideViewSearch();
                }
            }
        });

        recyclerViewPodcasts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Ẩn bàn phím khi scroll
                if (Math.abs(dy) > 10) {
                    clickOutsideViewSearch();
                }
            }
        });
    }


    /**
     * Typing only filters the stored history; results are fetched only from the keyboard's search
     * action or a history item click.
     */
    private void setupSearchView() {

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed text decides the view. An empty or space-only query restores history
                // and topics with the full history list; anything else filters history by
                // substring.
                String query = s.toString().trim();
                if (query.isEmpty()) {
                    btnClear.setVisibility(View.GONE);
                    showHistoryAndTopics();
                    loadSearchHistory();
                } else {
                    btnClear.setVisibility(View.VISIBLE);
                    filterSearchHistory(query);
                }
            }
        });

        // Search action
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed (true). Other actions return false so the
            // editor's default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String query = searchEditText.getText().toString().trim();
                if (!query.isEmpty()) {
                    // The exact trimmed value "FragmentPodcastHome" selects the podcast-only
                    // search; every other value uses the shorts/podcasts search.
                    if(from_source.trim().equals("FragmentPodcastHome")){
                        performSearchPodcasts(query);
                    }else {
                        performSearch(query);
                    }
                    // Saving calls loadSearchHistory, but showLoading has already hidden
                    // layoutHistory and loadSearchHistory never makes it visible, so the loading
                    // panel stays on screen.
                    saveSearchHistory(query);
                    hideKeyboard(searchEditText);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Wires the Shorts/Podcasts tabs and starts with Shorts, the tab showResults uses unless
     * getSearchResults selects another.
     */
    private void setupTabs() {
        tabShorts.setOnClickListener(v -> {
            // Each tab click also drops focus and the keyboard through clickOutsideViewSearch.
            selectTab(true);
            clickOutsideViewSearch();
        });

        tabPodcasts.setOnClickListener(v -> {
            selectTab(false);
            clickOutsideViewSearch();
        });

        // Default select Shorts
        selectTab(true);
    }

    /**
     * selectTabPodcasts compares the string passed here, and any value other than "Video" or
     * "Audio" selects All.
     */
    private void setupTabsPodcasts() {
        tabAll.setOnClickListener(v -> {
            selectTabPodcasts("All");
            clickOutsideViewSearch();
        });

        tabAudio.setOnClickListener(v -> {
            selectTabPodcasts("Audio");
            clickOutsideViewSearch();
        });

        tabVideo.setOnClickListener(v -> {
            selectTabPodcasts("Video");
            clickOutsideViewSearch();
        });

        // Default select All
        selectTabPodcasts("All");
    }

    /**
     * Builds the two result grids, the history list and the topic list. It must run before
     * loadSearchHistory and getDataTopics submit to these adapters.
     */
    private void setupRecyclerViews() {
        // Shorts Adapter
        shortsAdapter = new PodcastAdapterNew(getContext(), new ArrayList<>(), null, this);
        recyclerViewShorts.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerViewShorts.setAdapter(shortsAdapter);

        // Podcasts Adapter
        podcastsAdapter = new PodcastAdapterNew(getContext(), new ArrayList<>(), null, this);
        recyclerViewPodcasts.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerViewPodcasts.setAdapter(podcastsAdapter);


        // Search History Adapter
        searchHistoryAdapter =
                new SearchHistoryAdapter(
                        query -> {
                            // Điền từ khóa vào ô tìm kiếm và tìm kiếm
                            searchEditText.setText(query);
                            searchEditText.setSelection(query.length());

                            if(from_source.trim().equals("FragmentPodcastHome")){
                                performSearchPodcasts(query);
                            }else {
                                performSearch(query);
                            }
                        },
                        query -> {
                            // Removes the entry from storage and redraws the preview through
                            // deleteSearchHistory.
                            deleteSearchHistory(query);
                        });
        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewHistory.setAdapter(searchHistoryAdapter);

        // Topic Adapter
        topicAdapter =
                new TopicAdapter(topic -> {
                    // Mở màn hình danh sách chủ đề (TopicVneGOActivity)
                    Intent intent = new Intent(getContext(), ClassUtils.getTopicVneGOActivity(getContext()));
                    intent.putExtra("17_extra_topic", topic);
                    intent.putExtra("intent_request_code", CodeUtils.TOPIC);
                    launchIntentResult.launch(intent);
                });
        recyclerViewTopics.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerViewTopics.setAdapter(topicAdapter);
    }

    /**
     * Podcast-only results use a separate two-column grid and adapter, again with this fragment as
     * callback.
     */
    private void setupRecyclerResultPodcasts() {
        // Search Adapter
        resultPodcastAdapter = new PodcastAdapterNew(getContext(), new ArrayList<>(), null, this);
        rcvResultPodcasts.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rcvResultPodcasts.setAdapter(resultPodcastAdapter);
    }

    private void setupHideKeyboardOnTouch(View rootView) {
        // Only ACTION_DOWN while the field has focus is checked. The raw screen coordinates are
        // compared with the field's global visible rect, which is in the same screen space, and a
        // touch outside it clears focus and hides the keyboard.
        rootView.setOnTouchListener( (v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (searchEditText.isFocused()) {
                    // Check if touch is outside the search EditText
                    Rect outRect = new Rect();
                    searchEditText.getGlobalVisibleRect(outRect);

                    if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                        searchEditText.clearFocus();
                        hideKeyboard(searchEditText);
                    }
                }
            }
            return false; // Allow the event to propagate
        });
    }

    /**
     * getDialog is non-null only once the dialog exists, which is why this runs from
     * onViewCreated. The sheet opens expanded at full height, skips the collapsed state and cannot
     * be dragged.
     */
    private void setupBottomSheetBehavior() {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
        if (bottomSheetDialog != null) {
            View bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(bottomSheet);

                // Mở full màn hình
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                // Không cho phép collapse
                behavior.setSkipCollapsed(true);

                // Full height
                behavior.setPeekHeight(ViewGroup.LayoutParams.MATCH_PARENT);

                // Không cho phép drag để đóng
                behavior.setDraggable(false);

                // Set height của bottom sheet
                ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomSheet.setLayoutParams(layoutParams);

                // Đóng khi bottom sheet bị ẩn
                behavior.addBottomSheetCallback(
                        new BottomSheetBehavior.BottomSheetCallback() {
                            @Override
                            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                                // Any path that hides the sheet goes through dismiss, so the
                                // podcast mini-player handling still runs.
                                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                    dismiss();
                                }
                            }

                            @Override
                            public void onSlide(@NonNull View bottomSheet, float slideOffset) {}
                        });
            }
        }
    }

    /**
     * An empty history hides layoutHistory. Otherwise at most MAX_HISTORY_PREVIEW entries show
     * until expanded. This method never makes layoutHistory visible; showHistoryAndTopics does
     * that.
     */
    private void loadSearchHistory() {
        List<String> searchHistory = getSearchHistoryFromPrefs();

        if (searchHistory.isEmpty()) {
            layoutHistory.setVisibility(View.GONE);
        } else {
            List<String> displayList;
            // Example: 5 stored queries, not expanded, show the first 3 plus the see-more link. 3
            // or fewer queries, or any count once expanded, show all of them with the link hidden.
            if (isHistoryExpanded || searchHistory.size() <= MAX_HISTORY_PREVIEW) {
                // Hiển thị tất cả
                displayList = searchHistory;
                tvSeeMoreHistory.setVisibility(View.GONE);
            } else {
                // Chỉ hiển thị 3 item đầu
                displayList = searchHistory.subList(0, MAX_HISTORY_PREVIEW);
                tvSeeMoreHistory.setVisibility(View.VISIBLE);
                tvSeeMoreHistory.setText(Html.fromHtml("<u>Xem thêm</u>", Html.FROM_HTML_MODE_LEGACY));
            }

            searchHistoryAdapter.submitList(displayList);
        }
    }

    private void loadTopics() {

        // The request starts 100 ms after the view is set up, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            getDataTopics();
        }, 100);
    }

    /**
     * Matching is a case-insensitive substring test over the stored order, newest first. Example:
     * "ab" keeps "Abc" and "tab" and drops "xyz".
     */
    private void filterSearchHistory(String query) {
        showHistoryAndTopics();

        List<String> allHistory = getSearchHistoryFromPrefs();
        List<String> filtered = new ArrayList<>();

        for (String item : allHistory) {
            if (item.toLowerCase().contains(query.toLowerCase())) {
                filtered.add(item);
            }
        }

        if (filtered.isEmpty()) {
            layoutHistory.setVisibility(View.GONE);
        } else {
            layoutHistory.setVisibility(View.VISIBLE);

            List<String> displayList;
            // The preview cap applies to the filtered list as well. Example: 7 matches, not
            // expanded, show 3 matches with the link visible.
            if (!isHistoryExpanded && filtered.size() > MAX_HISTORY_PREVIEW) {
                displayList = filtered.subList(0, Math.min(MAX_HISTORY_PREVIEW, filtered.size()));
                tvSeeMoreHistory.setVisibility(View.VISIBLE);
                tvSeeMoreHistory.setText("Xem thêm");
            } else {
                displayList = filtered;
                tvSeeMoreHistory.setVisibility(View.GONE);
            }

            searchHistoryAdapter.submitList(displayList);
        }
    }

    private void toggleHistoryExpand() {
        // The flag changes before loadSearchHistory, so the redraw uses the new expanded state.
        isHistoryExpanded = !isHistoryExpanded;
        loadSearchHistory();

        if (isHistoryExpanded) {
            tvSeeMoreHistory.setText("<u>Thu gọn</u>");
        } else {
            tvSeeMoreHistory.setText(Html.fromHtml("<u>Xem thêm</u>", Html.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Shows history and topics and hides results. The history list's own visibility may still be
     * reset by loadSearchHistory or filterSearchHistory.
     */
    private void showHistoryAndTopics() {
        layoutHistory.setVisibility(View.VISIBLE);
        layoutTopics.setVisibility(View.VISIBLE);
        layoutResults.setVisibility(View.GONE);
    }

    /**
     * Shows the results content with loading and empty hidden, and keeps the grid matching the
     * selected Shorts/Podcasts tab visible.
     */
    private void showResults(String keywords) {
        layoutHistory.setVisibility(View.GONE);
        layoutTopics.setVisibility(View.GONE);
        layoutResults.setVisibility(View.VISIBLE);

        // Ẩn loading
        layoutLoading.setVisibility(View.GONE);

        // Show content
        layoutEmpty.setVisibility(View.GONE);
        layoutResultsContent.setVisibility(View.VISIBLE);

        // Hiển thị danh sách theo tab đang chọn
        if(tabShorts.isSelected()){
            recyclerViewShorts.setVisibility(View.VISIBLE);
            recyclerViewPodcasts.setVisibility(View.GONE);
        }else{
            recyclerViewShorts.setVisibility(View.GONE);
            recyclerViewPodcasts.setVisibility(View.VISIBLE);
        }

        // escapeHtml keeps characters such as "<" or "&" in the query shown literally instead of
        // being parsed as markup by fromHtml.
        tvWordResults.setText(Html.fromHtml("Kết quả cho '" + Html.escapeHtml(keywords) + "'", Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Same panel switch as showResults, but for the podcast-only section. The All tab is selected
     * again, so each new podcast search opens on the full list.
     */
    private void showResultsPodcasts(String keywords) {
        layoutHistory.setVisibility(View.GONE);
        layoutTopics.setVisibility(View.GONE);
        layoutResults.setVisibility(View.VISIBLE);

        // Ẩn loading
        layoutLoading.setVisibility(View.GONE);

        // Show content
        layoutEmpty.setVisibility(View.GONE);
        layoutResultsContent.setVisibility(View.VISIBLE);

        // Hiển thị kết quả podcast, mặc định tab All
        resultDiscover.setVisibility(View.GONE);
        resultPodcasts.setVisibility(View.VISIBLE);
        selectTabPodcasts("All");

        tvWordResults.setText(Html.fromHtml("Kết quả cho '" + Html.escapeHtml(keywords) + "'", Html.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Puts the results area in its loading state. performSearch and performSearchPodcasts call it
     * before their delayed request.
     */
    private void showLoading() {
        layoutHistory.setVisibility(View.GONE);
        layoutTopics.setVisibility(View.GONE);
        layoutResults.setVisibility(View.VISIBLE);
        layoutResultsContent.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Used by scroll and tab handlers. Clearing focus also makes the root touch listener ignore
     * later touches until the field is focused again.
     */
    private void clickOutsideViewSearch(){
        hideKeyboard(searchEditText);
        searchEditText.clearFocus();
    }

    /**
     * Hides history, topics, loading and content and shows the fixed empty message.
     */
    private void showEmpty(String keywords) {
        layoutHistory.setVisibility(View.GONE);
        layoutTopics.setVisibility(View.GONE);
        layoutResults.setVisibility(View.VISIBLE);
        layoutLoading.setVisibility(View.GONE);
        layoutResultsContent.setVisibility(View.GONE);
        layoutEmpty.setVisibility(View.VISIBLE);

        tvEmptyMessage.setText("Không có kết quả cho từ khóa này,\nhãy dùng từ khóa khác");
    }

    /**
     * true selects Shorts and false selects Podcasts. Each choice sets the selected state, the
     * text colours and which grid is visible.
     */
    private void selectTab(boolean shorts) {
        if (shorts) {
            tabShorts.setSelected(true);
            tabShorts.setTextColor(getContext().getColor(R.color.text_on_white));
            tabPodcasts.setSelected(false);
            tabPodcasts.setTextColor(getContext().getColor(R.color.text_on_color_regular));

            recyclerViewShorts.setVisibility(View.VISIBLE);
            recyclerViewPodcasts.setVisibility(View.GONE);
        } else {
            tabShorts.setSelected(false);
            tabShorts.setTextColor(getContext().getColor(R.color.text_on_color_regular));
            tabPodcasts.setSelected(true);
            tabPodcasts.setTextColor(getContext().getColor(R.color.text_on_white));

            recyclerViewShorts.setVisibility(View.GONE);
            recyclerViewPodcasts.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before the first podcast-only search the lists are null, so only tab state and colours
     * change. After it, the chosen list is submitted to resultPodcastAdapter.
     */
    private void selectTabPodcasts(String type) {
        if (type.trim().equals("Video")) {
            tabVideo.setSelected(true);
            tabVideo.setTextColor(getContext().getColor(R.color.text_on_white));

            tabAudio.setSelected(false);
            tabAudio.setTextColor(getContext().getColor(R.color.text_on_color_regular));
            tabAll.setSelected(false);
            tabAll.setTextColor(getContext().getColor(R.color.text_on_color_regular));

            if(resultPodcastAdapter != null
            && articlesVideo != null){
                resultPodcastAdapter.submitList(articlesVideo);
            }
        } else if(type.trim().equals("Audio")){
            tabAudio.setSelected(true);
            tabAudio.setTextColor(getContext().getColor(R.color.text_on_white));

            tabVideo.setSelected(false);
            tabVideo.setTextColor(getContext().getColor(R.color.text_on_color_regular));
            tabAll.setSelected(false);
            tabAll.setTextColor(getContext().getColor(R.color.text_on_color_regular));

            if(resultPodcastAdapter != null
            && articlesAudio != null){
                resultPodcastAdapter.submitList(articlesAudio);
            }
        } else{
            tabAll.setSelected(true);
            tabAll.setTextColor(getContext().getColor(R.color.text_on_white));

            tabAudio.setSelected(false);
            tabAudio.setTextColor(getContext().getColor(R.color.text_on_color_regular));
            tabVideo.setSelected(false);
            tabVideo.setTextColor(getContext().getColor(R.color.text_on_color_regular));

            if(resultPodcastAdapter != null
                    && articlesAll != null){
                resultPodcastAdapter.submitList(articlesAll);
            }
        }
    }

    /**
     * Example: stored [b, a, c] and query "a" give the set {b, a, c}, then {b, c} after removal,
     * then [a, b, c] once "a" is put first. A 21st entry is cut, dropping the oldest. Only the
     * ordered JSON key is written, and the legacy set key is left as it was.
     */
    private void saveSearchHistory(String query) {
        SharedPreferences prefs = requireContext().getSharedPreferences(KEY_SEARCH_HISTORY, Context.MODE_PRIVATE);
        // The stored history is copied into a LinkedHashSet before editing.
        Set<String> historySet = new LinkedHashSet<>(getSearchHistoryFromPrefs());

        // Remove if already exists
        historySet.remove(query);

        // Convert to list and add new query at beginning
        List<String> historyList = new ArrayList<>(historySet);
        historyList.add(0, query);

        // Keep only the 20 most recent items
        if (historyList.size() > 20) {
            // subList is a view of historyList, and it is serialized right away, before anything
            // else touches the backing list.
            historyList = historyList.subList(0, 20);
        }

        // Save back to prefs
        prefs.edit().putString(KEY_QUERIES_ORDERED, AppUtils.GSON.toJson(historyList)).apply();

        // Refresh history display
        loadSearchHistory();
    }

    private List<String> getSearchHistoryFromPrefs() {
        SharedPreferences prefs = requireContext().getSharedPreferences(KEY_SEARCH_HISTORY, Context.MODE_PRIVATE);
        // The result is a fresh list, so subList and filtering on it do not touch the stored
        // history. A history saved before the ordered list existed is still read from its set.
        String ordered = prefs.getString(KEY_QUERIES_ORDERED, null);
        // A null return from getString means the ordered key was never written, so the code falls
        // back to the older string set, whose order is not kept.
        if (ordered != null) return new ArrayList<>(Arrays.asList(AppUtils.GSON.fromJson(ordered, String[].class)));
        Set<String> historySet = prefs.getStringSet(KEY_QUERIES, new HashSet<>());
        return new ArrayList<>(historySet);
    }

    /**
     * Once the ordered key is written here or in saveSearchHistory, it takes over from the string
     * set on every later read.
     */
    private void deleteSearchHistory(String query) {
        SharedPreferences prefs = requireContext().getSharedPreferences(KEY_SEARCH_HISTORY, Context.MODE_PRIVATE);
        // The stored history is copied before the query is removed, as in saveSearchHistory.
        Set<String> historySet = new LinkedHashSet<>(getSearchHistoryFromPrefs());
        historySet.remove(query);
        // Gson writes the LinkedHashSet as a JSON array in insertion order, so
        // getSearchHistoryFromPrefs reads it back as String[] with the newest-first order intact.
        prefs.edit().putString(KEY_QUERIES_ORDERED, AppUtils.GSON.toJson(historySet)).apply();

        // Refresh
        loadSearchHistory();
    }

    /**
     * The loading panel shows at once and the request starts 300 ms later. Every submit posts its
     * own runnable with nothing cancelled, so two quick submits both run and the panels reflect
     * whichever response is handled last.
     */
    private void performSearch(String query) {

        // Show loading
        showLoading();

        // Tìm kiếm sau 300ms
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            getSearchResults(query);
        }, 300);
    }

    /**
     * Podcast-only counterpart of performSearch, with the same loading and 300 ms delay before
     * getSearchResultPodcasts.
     */
    private void performSearchPodcasts(String query) {

        // Show loading
        showLoading();

        // Tìm kiếm sau 300ms
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            getSearchResultPodcasts(query);
        }, 300);
    }

    private void showKeyboard(View view) {
        // The 100 ms delay gives the field time to take focus after requestFocus. SHOW_IMPLICIT
        // asks for the keyboard without forcing it.
        view.postDelayed(() -> {
            InputMethodManager imm =
                    (InputMethodManager)
                            requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 100);
    }

    /**
     * Hides the keyboard using the field's window token. requireContext means this needs the
     * fragment to still be attached.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Should be set before the sheet is shown, because onStart reports onSearchFragmentShown to
     * this listener.
     */
    public void setOnSearchFragmentListener(OnSearchFragmentListener listener) {
        this.onSearchFragmentListener = listener;
    }


    /**
     * API Lấy chủ đề
     * */
    private void getDataTopics() {
        // Topics are submitted only when the response has a non-empty topics_evisual list. The
        // spinner is hidden on every response.
        ApiAdapter.getSubcateTopicTax(getContext(), "evisual_discover_hashtag:1000000", new Callback<VnEModel>() {
            @Override
            public void onResponse(VnEModel vnEModels, String error) throws Exception {
                if (vnEModels != null
                        && vnEModels.topics_evisual != null
                        && vnEModels.topics_evisual.size() > 0) {
                    topicAdapter.submitList(vnEModels.topics_evisual);
                }
                loadingTopic.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void clickDownload() {

    }

    /**
     * The guards run in order: a null article, a double tap within AppUtils's window, then no
     * network, which shows a warning and stops. Any exception, including a failed cast of a host
     * that is not a BaseActivity, is caught and printed.
     */
    @Override
    public void clickItems(Article article, int position) {
        try {
            if(article == null){
                return;
            }

            if(AppUtils.isDoubleTap()){
                return;
            }

            if(!AppUtils.isNetworkAvailable(getContext())){
                AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet) , "internet_warning", "snackbar_type_warning", true);
                return;
            }

            BaseActivity baseActivity = (BaseActivity) getActivity();

            // Only articles with a vodcast open podcast detail. The article is passed as JSON
            // along with a play flag, and vn_campaign is added when present.
            if(article.vodcast != null){
                ((BaseActivity)getActivity()).onShowPodcastMiniplayer();

                String articleData = AppUtils.GSON.toJson(article);

                //Podcast detail
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("45_screen", "podcast");

                intent.putExtra("5_extra_articles", articleData);
                intent.putExtra("38_extra_is_play", true);

                if(article.podcast != null
                        && article.podcast.vn_campaign != null){
                    intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
                }

                ((Activity)getContext()).startActivity(intent);
                ((Activity)getContext()).overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);

                // Detail tracking reuses the campaign from the article's podcast data, or an empty
                // string when there is none.
                String source = TrackUtils.getVnSourceTracking(getContext());

                String eventValue = "";
                VnExpress.trackingScreenDetailPodcast(getContext(), article, null,"Podcast", "Podcast", source, article.podcast != null && article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "", eventValue);
            }

            // The click event is logged for every article that passed the guards, with a 1-based
            // index. Example: position 0 is logged as "Item-1".
            String section_screen = "vneGO_Podcasts";
            VnExpress.trackingCustomEventNamevneGO("custom_event", "Click", section_screen, "Item" + "-" + (position+1));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void clickItemsNew(Article article, String cate_name, int position) {

    }

    /**
     * A short with a 1x1 video opens in the shorts player at once. Otherwise the full article is
     * fetched and opened only if its video turns out to be 1x1. In both cases the keyboard is
     * hidden and the sheet dismissed 500 ms later without reporting the dismissal to the host.
     */
    @Override
    public void clickItemsShorts(Article articleDetail, int position) {
        try {
            Video video = articleDetail.getVideoAutoPlay();

            if(video != null
                    && video.is1x1() == true){

                addArticleToShorts(articleDetail);

            }else{
                ApiAdapter.getArticleDetail(getContext(), articleDetail.articleId, 1, false, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> article, String error) throws Exception {

                        if(article != null){
                            Article dataArticle = article;

                            Category categoryCheck = PodcastUtils.getCategorySubVneGO(getContext(), dataArticle.originalCate);

                            if(categoryCheck != null){

                                // A category from originalCate fills the article's category only
                                // if it is empty, but always replaces thumb_icon_show.
                                if(dataArticle.category == null){
                                    dataArticle.category = categoryCheck;
                                }

                                dataArticle.thumb_icon_show = categoryCheck.thumnailurl;
                            }

                            Video video = dataArticle.getVideoAutoPlay();

                            if(video != null
                                    && video.is1x1() == true){

                                addArticleToShorts(dataArticle);

                            }
                        }
                    }
                });

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // Runs outside the try block, so the keyboard is hidden and the sheet dismissed even if
        // opening the short threw.
        hideKeyboard(searchEditText);
        searchEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                isResumePlayVideo = false;
                dismiss();
            }
        }, 500);
    }

    @Override
    public void setChangeAdapter(Article articleDetail, boolean isCheckAdapter) {

    }

    @Override
    public void clickViewMore(Category data) {

    }

    @Override
    public void clickDeletePodcast(Article data, int position) {

    }

    /**
     * The Gson round trip builds a new Article instance from the item, so the player gets its own
     * object rather than the one held by an adapter. The runnable passed here dismisses the sheet
     * without reporting the dismissal to the host.
     */
    private void addArticleToShorts(Article articleDetail) {
        if(articleDetail != null){

            articleDetail = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(articleDetail), Article.class);

            ShortsUtils.openArticleToShortsPlayer(getContext(), articleDetail, recyclerViewShorts, new Runnable() {
                @Override
                public void run() {
                    isResumePlayVideo = false;
                    dismiss();
                }
            }, true);
        }
    }

    /*Launch Intent For Result Activity*/
    private ActivityResultLauncher<Intent> launchIntentResult =
            registerForActivityResult(
                    new StartActivityForResult(),
                    result -> {
                        // A short is opened only if all of these hold: the result is RESULT_OK
                        // with data, the returned request code equals CodeUtils.TOPIC, the type
                        // extra trims to "Shorts", and the article JSON is longer than 10
                        // characters. Registering in a field initializer means this happens while
                        // the fragment is constructed, before it is created, as
                        // registerForActivityResult requires.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent != null) {
                                int requestCode =
                                        intent.getIntExtra(
                                                "intent_request_code", -1);

                                String articleData =
                                        intent.getStringExtra("5_extra_articles");
                                Article dataArticle = null;

                                if (articleData != null
                                        && articleData.trim().length() > 10) {
                                    dataArticle = AppUtils.GSON.fromJson(articleData, Article.class);
                                }

                                String type_data =
                                        intent.getStringExtra("14_extra_type");

                                if (requestCode != -1 && requestCode == CodeUtils.TOPIC) {
                                    if (dataArticle != null && type_data != null && type_data.trim().equals("Shorts")) {
                                        addArticleToShorts(dataArticle);
                                    }
                                }
                            }
                        }
                    });

    /**
     * Must be called before a query is submitted, since the search paths read this value without a
     * null check.
     */
    public void setSource(String from_source) {
        this.from_source = from_source;
    }

    @Override
    public void dismiss(){
        // The mini-player work below runs after the sheet is dismissed, and only for the
        // "FragmentPodcastHome" and "DiscoverFragment" sources with a BaseActivity context.
        super.dismiss();

        if(from_source != null
                && (from_source.trim().equals("FragmentPodcastHome")
                || from_source.trim().equals("DiscoverFragment"))
                && (getContext() instanceof BaseActivity)){
                BaseActivity context = (BaseActivity) getContext();

            // The mini player is restored only when the host has an audio player and
            // checkResetAudio returns false.
            if(context != null
                    && context.getAudioPlayer() != null
                    && !context.getAudioPlayer().checkResetAudio()){
                context.onShowPodcastMiniplayer();

                int ab_height = DeviceUtils.getNavigationBarHeight(context);
                // The offset starts as px2dp(68) plus px2dp(4) and always adds the host's bottom
                // view height. Below Android 12 (API 31) the navigation bar height is added as
                // well.
                int miniPlayerHeightNeedTo = AppUtils.px2dp(68) + AppUtils.px2dp(4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    miniPlayerHeightNeedTo += context.getHeightBottomView();
                    context.resetBottomMiniPlayer(miniPlayerHeightNeedTo);
                } else {
                    miniPlayerHeightNeedTo += ab_height + context.getHeightBottomView();
                    context.resetBottomMiniPlayer(miniPlayerHeightNeedTo);
                }
            }
        }
    }

    /**
     * Called when a podcast ends or changes. The host audio is initialised, the next article is
     * set, the service is started and the mini player is shown, in that order.
     */
    @Override
    public void onResetPodcast(Article nextArticle) {
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(nextArticle);
        ((BaseActivity) getActivity()).startServicePodcast(nextArticle);
        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
    }
}
