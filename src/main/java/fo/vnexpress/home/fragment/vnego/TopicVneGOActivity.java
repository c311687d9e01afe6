/*
 * Shows the articles of one topic in two two-column grids: vodcasts with a square auto-play video
 * go to the shorts grid (sideList, under the mainLabel tab), and other podcast or vodcast items go
 * to the podcast grid (mainList, under the sideLabel tab). onCreate reads the Topic from the
 * intent, builds both adapters, selects the shorts tab and then requests the topic's articles. The
 * response sorts the articles, switches between the loading, empty and content layouts, and makes
 * a second request whose like counts are written into the articles and resubmitted. Tapping a
 * podcast opens the podcast detail screen, while tapping a short hands the article back to the
 * calling activity as JSON and finishes.
 */
package fo.vnexpress.home.fragment.vnego;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.layout.binding.ListDetailBinding;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.SpecialItemId;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request callbacks and tab handlers all work on the shared binding and the two adapters, so
 * the adapters must exist before any response arrives.
 */
public class TopicVneGOActivity extends BaseActivity implements CallBackPodcast {

    /**
     * Label and list names cross over: mainLabel controls sideList (shorts) and sideLabel controls
     * mainList (podcasts).
     */
    private ListDetailBinding binding;
    /**
     * Stays null when the intent has no extras or no topic under the key; then no request is sent
     * and the header text is left unset.
     */
    private Topic topic;
    private PodcastAdapterNew shortsAdapter;
    private PodcastAdapterNew podcastAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then set as the content view, so the binding's root is the
        // whole screen.
        binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.activity_topic_vnego, null, false);
        setContentView(binding.getRoot());
        // Pads the root by the system-bar insets so content is not drawn under the status or
        // navigation bar; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(ViewIds.root), (v, insets) -> {
            Insets padding = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            return insets;
        });
        // Order matters: the topic must be read before the request and the title binding, and the
        // adapters and default tab must be set up before any response tries to submit lists or
        // switch tabs.
        loadTopicFromIntent();
        setupBackButton();
        setupRecyclerViews();
        setupTabListeners();
        if (topic != null) {
            loadTopicArticles(topic.topicId);
        }
        bindTopicTitle();
        loadAfterInit();
    }

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        // Sets the flags to the light-navigation-bar flag alone, which replaces any system UI
        // flags set by the base call.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the mini player stays hidden whenever this screen is in front.
        setCanShowMiniPlayer(false);
    }

    /**
     * Empty body without a super call, so the base class's navigation-bar handling does not run
     * for this screen.
     */
    @Override
    protected void checkNavigationBar(int mode) {
    }

    private void loadTopicFromIntent() {
        if (getIntent().getExtras() != null) {
            topic = getIntent().getExtras().getParcelable("17_extra_topic");
        }
    }

    private void loadTopicArticles(int topicId) {
        // The loading layout shows until the callback switches to the content or empty layout.
        showLoadingState();
        ApiAdapter.getTopicArticles(this, topicId, 0, new Callback() {
            @Override
            public void onResponse(Object result, String message) {
                // The cast assumes the result is an Article array or null; null goes to the empty
                // branch.
                handleArticles((Article[]) result, message);
            }

            public void handleArticles(Article[] articles, String msg) {
                // On a null or empty result the empty state replaces the loading state set before
                // the request.
                if (articles != null && articles.length > 0) {
                    List<Article> shortList = new ArrayList<>();
                    List<Article> podcastList = new ArrayList<>();
                    // Comma-separated "articleId-articleType" pairs for the reaction request
                    String reactionIds = "";
                    // Each article takes one path: a VODCAST with a vodcast and a square auto-play
                    // video becomes a short; a PODCAST2 or VODCAST with a vodcast and no video or
                    // a non-square one becomes a podcast; any other article is left out of both
                    // lists but still goes into reactionIds.
                    for (int i = 0; i < articles.length; i++) {
                        Article article = articles[i];
                        if (article.articleType == fpt.vnexpress.core.model.ArticleType.VODCAST.getId() && article.vodcast != null && article.getVideoAutoPlay() != null && article.getVideoAutoPlay().is1x1()) {
                            // position is the index inside the article's own list, not inside the
                            // response array.
                            article.position = shortList.size();
                            Category cat = PodcastUtils.getCategorySubVneGO(TopicVneGOActivity.this, article.originalCate);
                            if (cat != null) {
                                article.category = cat;
                                // When no sub-category is found, the article keeps its own
                                // category and thumbnail icon.
                                article.thumb_icon_show = cat.thumnailurl;
                            }
                            article.cellTag = new CellTag<>(SpecialItemId.ITEM_SHORT_SMALL);
                            shortList.add(article);
                        } else if ((article.articleType == fpt.vnexpress.core.model.ArticleType.PODCAST2.getId() || article.articleType == fpt.vnexpress.core.model.ArticleType.VODCAST.getId()) && article.vodcast != null && (article.getVideoAutoPlay() == null || (article.getVideoAutoPlay() != null && !article.getVideoAutoPlay().is1x1()))) {
                            article.position = podcastList.size();
                            Category cat = PodcastUtils.getCategorySubVneGO(TopicVneGOActivity.this, article.originalCate);
                            if (cat != null) {
                                article.category = cat;
                                article.thumb_icon_show = cat.thumnailurl;
                            }
                            article.cellTag = new CellTag<>(SpecialItemId.ITEM_GRID_THUMBNAIL_SMALL);
                            podcastList.add(article);
                        }
                        // Builds the id list without a leading comma: articles 1234567 of type 1
                        // and 2345678 of type 2 give "1234567-1,2345678-2".
                        if (reactionIds.equals("")) {
                            reactionIds = reactionIds + article.articleId + "-" + article.articleType;
                        } else {
                            reactionIds = reactionIds + "," + article.articleId + "-" + article.articleType;
                        }
                    }
                    // The shorts tracking source is saved whenever there are shorts; the podcast
                    // source is saved only when there are none, matching the tab that ends up
                    // selected.
                    if (shortList.size() > 0) {
                        shortsAdapter.submitList(shortList);
                        TrackUtils.saveVnSourceTracking(TopicVneGOActivity.this, "Folder_Topic-Short");
                        TrackUtils.saveVnCampaignTracking(TopicVneGOActivity.this, "Stream");
                    }
                    if (podcastList.size() > 0) {
                        podcastAdapter.submitList(podcastList);
                        if (shortList.isEmpty()) {
                            TrackUtils.saveVnSourceTracking(TopicVneGOActivity.this, "Folder_Topic-Podcasts");
                            TrackUtils.saveVnCampaignTracking(TopicVneGOActivity.this, "Stream");
                        }
                    }
                    if (shortList.size() == 0 || podcastList.size() == 0) {
                        // endLayout is hidden whenever at most one of the two lists has items.
                        binding.endLayout.setVisibility(View.GONE);
                        if (shortList.size() == 0) {
                            // The podcast tab becomes the selected one, which showContentState reads.
                            selectTab(false);
                        }
                        if (podcastList.size() == 0) {
                            // showContentState will not show this list again, because the podcast
                            // tab is only selected when the shorts list is empty, and both empty
                            // leads to showEmptyState instead.
                            binding.mainList.setVisibility(View.GONE);
                        }
                    }
                    // Both lists can be empty even with a non-empty response when every article
                    // fails both checks.
                    if (shortList.isEmpty() && podcastList.isEmpty()) {
                        showEmptyState();
                    } else {
                        showContentState();
                    }
                    // Always true here, since every article in a non-empty response is added to
                    // reactionIds.
                    if (reactionIds.trim().length() > 0) {
                        ApiAdapter.getListNumberReactionPageview(TopicVneGOActivity.this, reactionIds, new Callback() {
                            @Override
                            public void onResponse(Object result, String message) {
                                handleReactions((String) result, message);
                            }

                            public void handleReactions(String data, String msg) {
                                // Responses of ten characters or fewer are ignored and the counts
                                // stay as they were.
                                if (data != null && data.trim().length() > 10) {
                                    try {
                                        // Keys are 7-digit article ids, values are like counts
                                        JSONObject jsonObj = new JSONObject(data);
                                        Iterator<String> keys = jsonObj.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            // Keys that are not exactly seven numeric characters
                                            // are skipped.
                                            if (key.trim().length() == 7 && AppUtils.isValidNumber(key)) {
                                                // Once a key sets a count in the shorts list, the
                                                // podcast list is not searched for that key.
                                                boolean found = false;
                                                if (shortList != null && shortList.size() > 0) {
                                                    for (Article a : shortList) {
                                                        if (a.articleId == Integer.valueOf(key).intValue()) {
                                                            String value = jsonObj.getString(key);
                                                            if (value != null && value.trim().length() > 0 && AppUtils.isValidNumber(value)) {
                                                                // A blank or non-numeric value leaves count_like
                                                                // unchanged and found false, so the podcast list is
                                                                // still searched.
                                                                a.count_like = Integer.valueOf(value);
                                                                found = true;
                                                            }
                                                        }
                                                    }
                                                }
                                                if (!found && podcastList != null && podcastList.size() > 0) {
                                                    for (Article a : podcastList) {
                                                        if (a.articleId == Integer.valueOf(key).intValue()) {
                                                            String value = jsonObj.getString(key);
                                                            if (value != null && value.trim().length() > 0 && AppUtils.isValidNumber(value)) {
                                                                a.count_like = Integer.valueOf(value);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Both lists are resubmitted after the counts are written,
                                        // so each adapter gets the updated articles.
                                        if (shortList.size() > 0) {
                                            shortsAdapter.submitList(shortList);
                                        }
                                        if (podcastList.size() > 0) {
                                            podcastAdapter.submitList(podcastList);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    // A null or empty response shows the empty layout directly.
                    showEmptyState();
                }
            }
        });
    }

    private void setupBackButton() {
        binding.icon.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dispatcher so any registered back callbacks run before the
                // default back handling.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });
    }

    /**
     * Besides switching tabs, each tab click saves the tracking source that detail screens later
     * read.
     */
    private void onShortsTabClicked(View view) {
        selectTab(true);
        TrackUtils.saveVnSourceTracking(this, "Folder_Topic-Short");
        TrackUtils.saveVnCampaignTracking(this, "Stream");
    }

    private void onPodcastTabClicked(View view) {
        selectTab(false);
        TrackUtils.saveVnSourceTracking(this, "Folder_Topic-Podcasts");
        TrackUtils.saveVnCampaignTracking(this, "Stream");
    }

    /**
     * Hands the article back through the activity result with the TOPIC request code and the type
     * "Shorts", then finishes; if anything throws, the error is printed and the screen stays open.
     */
    private void returnShortArticle(Article article, int position) {
        try {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("intent_request_code", CodeUtils.TOPIC);
            resultIntent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            resultIntent.putExtra("14_extra_type", "Shorts");
            setResult(RESULT_OK, resultIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The selected label gets the text_on_white colour and its list is shown; the other label is
     * deselected and its list hidden.
     */
    private void selectTab(boolean isShorts) {
        if (isShorts) {
            binding.mainLabel.setSelected(true);
            binding.mainLabel.setTextColor(getColor(R.color.text_on_white));
            binding.sideLabel.setSelected(false);
            binding.sideLabel.setTextColor(getColor(R.color.text_on_color_regular));
            binding.sideList.setVisibility(View.VISIBLE);
            binding.mainList.setVisibility(View.GONE);
        } else {
            binding.mainLabel.setSelected(false);
            binding.mainLabel.setTextColor(getColor(R.color.text_on_color_regular));
            binding.sideLabel.setSelected(true);
            binding.sideLabel.setTextColor(getColor(R.color.text_on_white));
            binding.sideList.setVisibility(View.GONE);
            binding.mainList.setVisibility(View.VISIBLE);
        }
    }

    private void bindTopicTitle() {
        if (topic != null) {
            // The title is parsed as HTML in legacy mode, so markup in it shows as formatting
            // instead of raw tags.
            binding.headerLabel.setText(Html.fromHtml(topic.title, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    private void setupRecyclerViews() {
        try {
            // Both adapters start with empty lists and are filled later through submitList.
            shortsAdapter = new PodcastAdapterNew(this, new ArrayList<>(), null, this);
            binding.sideList.setLayoutManager(new GridLayoutManager(this, 2));
            binding.sideList.setAdapter(shortsAdapter);
            podcastAdapter = new PodcastAdapterNew(this, new ArrayList<>(), null, this);
            binding.mainList.setLayoutManager(new GridLayoutManager(this, 2));
            binding.mainList.setAdapter(podcastAdapter);
            binding.sideList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            binding.mainList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupTabListeners() {
        // mainLabel opens the shorts grid and sideLabel the podcast grid, following the crossed
        // naming of the binding.
        binding.mainLabel.setOnClickListener(v -> onShortsTabClicked(v));
        binding.sideLabel.setOnClickListener(v -> onPodcastTabClicked(v));
        // The shorts tab is the default; the article response switches to podcasts when there are
        // no shorts.
        selectTab(true);
    }

    private void showEmptyState() {
        // The loading and content layouts are hidden and the lower layout shows a fixed message in
        // footerLabel.
        binding.upperLayout.setVisibility(View.GONE);
        binding.startLayout.setVisibility(View.GONE);
        binding.lowerLayout.setVisibility(View.VISIBLE);
        binding.footerLabel.setText("Chưa có bài viết cho chủ đề này.");
    }

    private void showLoadingState() {
        // frame and upperLayout are shown while the content and empty layouts are hidden.
        binding.frame.setVisibility(View.VISIBLE);
        binding.startLayout.setVisibility(View.GONE);
        binding.lowerLayout.setVisibility(View.GONE);
        binding.upperLayout.setVisibility(View.VISIBLE);
    }

    private void showContentState() {
        binding.frame.setVisibility(View.VISIBLE);
        binding.upperLayout.setVisibility(View.GONE);
        binding.lowerLayout.setVisibility(View.GONE);
        binding.startLayout.setVisibility(View.VISIBLE);
        // Which list is shown follows mainLabel's selected flag, so the tab last set by selectTab
        // decides.
        if (binding.mainLabel.isSelected()) {
            binding.sideList.setVisibility(View.VISIBLE);
            binding.mainList.setVisibility(View.GONE);
        } else {
            binding.sideList.setVisibility(View.GONE);
            binding.mainList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This callback and the next few have empty bodies, so when an adapter calls them nothing
     * happens here.
     */
    @Override
    public void setChangeAdapter(Article article, boolean fullScreen) {
    }

    @Override
    public void clickItemsNew(Article article, String id, int position) {
    }

    @Override
    public void clickViewMore(Category c) {
    }

    @Override
    public void clickDeletePodcast(Article article, int position) {
    }

    @Override
    public void clickDownload() {
    }

    @Override
    public void clickItems(Article article, int position) {
        // Checks run in order: a null article, a repeated tap and a missing network each stop the
        // click, the last one after showing a warning.
        if (article == null) {
            return;
        }
        if (AppUtils.isDoubleTap()) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppMessageUtils.showAlertMessage(this, getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
            return;
        }
        // Items without a vodcast open nothing, but the click event below is still tracked.
        if (article.vodcast != null) {
            // The mini player is turned on before the detail activity starts.
            onShowPodcastMiniplayer();
            String json = AppUtils.GSON.toJson(article);
            Intent intent = new Intent(this, ClassUtils.getActivityPodcastDetail(this));
            intent.putExtra("45_screen", "podcast");
            intent.putExtra("5_extra_articles", json);
            intent.putExtra("38_extra_is_play", true);
            if (article.podcast != null && article.podcast.vn_campaign != null) {
                // The podcast's campaign value is sent as the source detail only when both podcast
                // and campaign are present.
                intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);
            // Item numbers are one-based: position 0 is tracked as "Item-1".
            VnExpress.trackingScreenDetailPodcast(this, article, null, "vneGO_Topic", "", TrackUtils.getVnSourceTracking(this), TrackUtils.getVnCampaignTracking(this), "Item-" + (position + 1));
        }
        VnExpress.trackingCustomEventNamevneGO("custom_event", "Click", "vneGO_Topic", "Item-" + (position + 1));
    }

    @Override
    public void onResetPodcast(Article article) {
    }

    /**
     * A short with a square video returns at once; otherwise the article detail is fetched and
     * checked again, and the tapped article is returned only if the fetched copy has a square
     * video.
     */
    @Override
    public void clickItemsShorts(Article article, int position) {
        try {
            Video v = article.getVideoAutoPlay();
            if (v != null && v.is1x1()) {
                returnShortArticle(article, position);
            } else {
                ApiAdapter.getArticleDetail(this, article.articleId, 1, false, new Callback() {
                    @Override
                    public void onResponse(Object result, String message) {
                        handleArticleDetail((Article) result, message);
                    }

                    public void handleArticleDetail(Article article1, String msg) {
                        if (article1 != null) {
                            Article ai = article1;
                            Category cc = PodcastUtils.getCategorySubVneGO(TopicVneGOActivity.this, ai.originalCate);
                            if (cc != null) {
                                // The category is filled only when the fetched copy has none,
                                // while the thumbnail icon is always taken from the sub-category.
                                if (ai.category == null) {
                                    ai.category = cc;
                                }
                                ai.thumb_icon_show = cc.thumnailurl;
                            }
                            Video v2 = ai.getVideoAutoPlay();
                            // The fetched copy only decides whether to return; returnShortArticle
                            // still gets the tapped article.
                            if (v2 != null && v2.is1x1()) {
                                returnShortArticle(article, position);
                            }
                        }
                    }
                });
            }
            // Tracking runs right after the first branch, before any detail response and even
            // after returnShortArticle has called finish.
            String source = TrackUtils.getVnSourceTracking(this);
            String campaign = TrackUtils.getVnCampaignTracking(this);
            int itemNumber = position + 1;
            VnExpress.trackingScreenDetailPodcast(this, article, null, "vneGO_Topic", "", source, campaign, "Item-" + itemNumber);
            VnExpress.trackingCustomEventNamevneGO("custom_event", "Click", "vneGO_Topic", "Item-" + itemNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
