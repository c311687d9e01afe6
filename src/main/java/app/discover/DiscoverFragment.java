/*
 * Builds a two-column feed of vodcasts and podcasts through a chain of asynchronous requests,
 * alongside a horizontal topic strip, a pull-to-refresh header and an overflow popup menu.
 * loadDiscoverArticles fills the head of items and installs a new adapter. Its reaction reply
 * starts loadMostViewed, whose reaction reply starts loadBuildTopArticles, which starts the paged
 * explore requests handled by BoxArticlesCallback and ReactionCountCallback. Every stage records
 * what it placed in shownArticles, and later stages skip those IDs, so the order of the chain
 * decides which box an article lands in. Topic screens open through an activity-result launcher,
 * and their Shorts results go to the host pager's second tab as a sticky event.
 */
package app.discover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.fragment.vnego.TopicVneGOActivity;
import fo.vnexpress.home.page.PodcastDiscoverActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentAppBarTopPodcasts;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.VnEModel;
import fpt.vnexpress.core.model.eventbus.EventBusArticleOpenVideoSocial;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.sheet.SearchBottomSheetFragment;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import home.category.HostTabsFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import topic.TopicAdapter2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the adapter's click listener, since the adapter is built with this fragment as its
 * last argument; only clickItems, clickItemsShorts and onResetPodcast act on the calls.
 */
public class DiscoverFragment extends Fragment implements CallBackPodcast {

    /**
     * Returns the parent only when it is a HostTabsFragment and null otherwise, so callers check
     * for null before touching its view pager.
     */
    public HostTabsFragment getHostFragment() {
        if (getParentFragment() instanceof HostTabsFragment) {
            return (HostTabsFragment) getParentFragment();
        }
        return null;
    }

    /**
     * Sent with each topic launch as the intent_request_code extra; the result handler acts on an
     * article only when the returned intent carries the same value back.
     */
    private static final int REQ_OPEN_TOPIC = CodeUtils.TOPIC;

    private SmartRefreshLayout refreshLayout;
    private MaterialHeader refreshHeader;
    private RecyclerView articleRecycler;
    private RecyclerView topicRecycler;
    private TopicAdapter2 topicAdapter;
    private int selectedTopicPosition = 0;
    private ImageView scrollTopButton;
    private AppBarLayout appBar;
    private CoordinatorLayout coordinator;
    private ComponentAppBarTopPodcasts appBarComponent;
    /**
     * Package-visible, like the lists below, because ReactionCountCallback calls its
     * setChangeData; a fresh adapter replaces it on every first-stage load that yields articles.
     */
    PodcastAdapterNew adapter;
    /**
     * items is the list the adapter shows, recreated by the first stage and extended by later
     * ones. shownArticles collects every article already placed, so later stages can skip
     * duplicates by articleId. boxArticles accumulates explore pages across requests and is
     * cleared before paging starts again.
     */
    ArrayList<Article> items, shownArticles, boxArticles;
    /**
     * Rebuilt on each most-viewed reply and later refilled in place with the full articles fetched
     * by ID.
     */
    private ArrayList<Article> mostViewed;
    private View rootView;
    /**
     * Last state applied to the scroll-top button, so the offset listener animates only when the
     * state flips, not on every offset callback; it starts false, so the first offset near the top
     * shows the button.
     */
    private boolean toolbarVisible;
    /**
     * Registered as a field initialiser because AndroidX requires result launchers to be
     * registered before the fragment is created; registering later fails.
     */
    private ActivityResultLauncher<Intent> topicLauncher =
            registerForActivityResult(new StartActivityForResult(), r -> {
                if (r.getResultCode() == Activity.RESULT_OK) {
                    Intent data = r.getData();
                    if (data == null) return;

                    // The returned intent must echo the request code and carry the article as
                    // JSON; the type extra decides whether the article is passed on.
                    int requestCode = data.getIntExtra("intent_request_code", -1);
                    String dataJson = data.getStringExtra("5_extra_articles");
                    String type = data.getStringExtra("14_extra_type");

                    Article article = null;
                    // A JSON string of ten characters or fewer is treated as no article, so
                    // nothing is forwarded.
                    if (dataJson != null && dataJson.trim().length() > 10) {
                        article = AppUtils.GSON.fromJson(dataJson, Article.class);
                    }

                    // Only Shorts results are forwarded; any other type, or a missing article,
                    // leaves the screen unchanged.
                    if (requestCode != -1 && requestCode == REQ_OPEN_TOPIC && article != null) {
                        if (type != null && type.trim().equals("Shorts")) {
                            addArticleToShorts(article);
                        }
                    }
                } else {
                    // Any result other than RESULT_OK, such as the user backing out, brings the
                    // podcast mini player back unless checkResetAudio reports true; nothing
                    // happens unless the context is a BaseActivity with an audio player.
                    if (getContext() instanceof BaseActivity) {
                        BaseActivity baseActivity = (BaseActivity) getContext();
                        if (baseActivity != null && baseActivity.getAudioPlayer() != null) {
                            if (!baseActivity.getAudioPlayer().checkResetAudio()) {
                                baseActivity.onShowPodcastMiniplayer();
                                int navigationBarHeight = DeviceUtils.getNavigationBarHeight(baseActivity);
                                // The bottom offset adds the activity's bottom view height to 68
                                // and 4 passed through px2dp; the navigation bar height is added
                                // on top only below API 31.
                                int heightBottomView = baseActivity.getHeightBottomView() + AppUtils.px2dp(68.0) + AppUtils.px2dp(4.0);

                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                                    // Android 12+ (API 31+)
                                    baseActivity.resetBottomMiniPlayer(heightBottomView);
                                } else {
                                    // Dưới Android 12
                                    baseActivity.resetBottomMiniPlayer(navigationBarHeight + heightBottomView);
                                }
                            }
                        }
                    }
                }
            });

    public DiscoverFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.discoverFragment, container, false);
        appBar = (AppBarLayout) rootView.findViewById(ViewIds.appBar);
        appBar.setBackgroundColor(Color.TRANSPARENT);
        appBarComponent = rootView.findViewById(ViewIds.appBarTop);
        appBarComponent.setDataComponent(ComponentAppBarTopPodcasts.TYPE_DISCOVER);
        // The more button opens the popup menu anchored to itself; each header button is wired
        // only if the component exposes that view.
        if (appBarComponent.getImgMoreView() != null)
            appBarComponent.getImgMoreView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v);
                }
            });

        if (appBarComponent.getIvSearchView() != null)
            appBarComponent.getIvSearchView().setOnClickListener(v -> {
                // Search opens as a bottom sheet on the activity's fragment manager, tagged with
                // this screen as its source.
                SearchBottomSheetFragment searchBottomSheet = new SearchBottomSheetFragment();
                searchBottomSheet.setSource("DiscoverFragment"); // Thiết lập nguồn gọi
                searchBottomSheet.show(getActivity().getSupportFragmentManager(), "SearchBottomSheet");

            });

        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        // With header translation off, the pulled-down header shows over the list instead of
        // pushing the list down.
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshHeader = new MaterialHeader(getContext()).setShowBezierWave(true);
        refreshLayout.setRefreshHeader(refreshHeader);
        // Every pull restarts the whole chain from the first stage, which rebuilds items and the
        // adapter.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDiscoverArticles();
            }
        });

        coordinator = (CoordinatorLayout) rootView.findViewById(ViewIds.coordinator);
        // Pads the top by the status bar height and sets the other three sides from px2dp(0.0).
        coordinator.setPadding(
                AppUtils.px2dp(0.0),
                DeviceUtils.getStatusBarHeight(getActivity()),
                AppUtils.px2dp(0.0),
                AppUtils.px2dp(0.0)
        );
        scrollTopButton = rootView.findViewById(ViewIds.scrollTopButton);
        articleRecycler = (RecyclerView) rootView.findViewById(ViewIds.articleList);
        // Each row has two spans. Items whose view type is 535 take one span, so two such cards
        // sit side by side, while every other view type spans the full row. The lookup reads the
        // adapter field at layout time, so it follows whichever adapter was installed last.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getItemViewType(position) == 535 ? 1 : 2;
            }
        });
        articleRecycler.setLayoutManager(layoutManager);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private int lastOffset = -1;
            private boolean expanded = true;

            @Override
            public void onOffsetChanged(@NonNull AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 with the app bar fully expanded and grows negative as it
                // collapses. The button shows above -120 pixels and hides at or below it, e.g. -50
                // shows it and -200 hides it.
                if (verticalOffset > -120) {
                    if (!toolbarVisible) {
                        toolbarVisible = true;
                        showScrollTopButton();
                    }
                } else {
                    if (toolbarVisible) {
                        toolbarVisible = false;
                        hideScrollTopButton();
                    }
                }

            }
        });
        articleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast holds because GridLayoutManager extends LinearLayoutManager. An
                // impression is logged for every visible position on each scroll-state change,
                // using 1-based labels, so visible positions 2 to 5 log Item-3 to Item-6; the same
                // position can be logged again on later state changes.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                    View itemView = layoutManager.findViewByPosition(i);
                    // Positions without an attached view are not logged.
                    if (itemView != null && i != RecyclerView.NO_POSITION) {
                        VnExpress.trackingCustomEventNamevneGO("custom_event", "Impression", "vneGO_Discover", "Item-" + (i + 1));
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        // setupTopics must run first because the topic reply hands its list to topicAdapter.
        setupTopics();  // khởi tạo adapter + LayoutManager
        loadTopics();   // gọi API và submitList()
        return rootView;
    }

    private void setupTopics() {
        topicRecycler = rootView.findViewById(ViewIds.topicList);

        // Each tapped topic goes to openTopic along with its adapter position.
        topicAdapter = new TopicAdapter2((topic, position) -> openTopic(topic, position));

        // Chỉ item đầu tiên (idx=0) mới có margin-left 20dp
        topicRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));
        topicRecycler.setAdapter(topicAdapter);
        // Converts dp to pixels with the display density. At density 3 the first item gets 60 px
        // on its left, and every item, including the first, gets 24 px on its right; the other
        // items keep a left offset of 0.
        topicRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);  // lấy vị trí item
                if (pos == 0) {
                    // chỉ item đầu tiên mới thêm margin-left 20dp
                    outRect.left = (int) (20 * getResources().getDisplayMetrics().density);
                }
                outRect.right = (int) (8 * getResources().getDisplayMetrics().density);

            }
        });
    }

    private void loadTopics() {
        // Requests the topic list for a fixed taxonomy key; a null model or an empty list returns
        // early and keeps whatever the adapter already shows.
        ApiAdapter.getSubcateTopicTax(
                getContext(),
                "evisual_discover_hashtag:1000000",
                new Callback<VnEModel>() {
                    @Override
                    public void onResponse(VnEModel vnEModel, String message) {
                        if (vnEModel == null) return;
                        if (vnEModel.topics_evisual == null
                                || vnEModel.topics_evisual.size() <= 0) {
                            return;
                        }
                        topicAdapter.submitList(vnEModel.topics_evisual);
                    }
                }
        );
    }

    private void openTopic(Topic topic, int position) {
        this.selectedTopicPosition = position;
        Intent intent = new Intent(getContext(), TopicVneGOActivity.class);
        intent.putExtra("17_extra_topic", topic);
        intent.putExtra("intent_request_code", REQ_OPEN_TOPIC);
        // Launched through topicLauncher so the topic screen's result reaches the handler above;
        // the tracking label is 1-based, so position 0 logs Topic-1.
        topicLauncher.launch(intent);
        VnExpress.trackingEventNameMenuContexturalvneGO("vneGO_topic_access", "Topic", "Topic-" + (position + 1));
    }

    private void addArticleToShorts(Article article) {
        if (article != null) {
            // Round-tripping through Gson yields a separate Article instance, so the receiver does
            // not share the object held by the list or the result. A sticky post is kept by
            // EventBus for subscribers that register later. The host's pager then switches to
            // index 1 when a host is present.
            Article clone = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(article), Article.class);
            EventBus.getDefault().postSticky(new EventBusArticleOpenVideoSocial<>("ShortsFragment.class", clone));
            if (getHostFragment() != null) {
                getHostFragment().getViewPager().setCurrentItem(1);
            }

        }
    }

    private void showScrollTopButton() {
        // Acts only from GONE, so repeated calls while visible do nothing. Visibility is set
        // before the fade so the alpha animation is seen, starting from the button's current
        // alpha.
        if (scrollTopButton.getVisibility() == View.GONE) {
            scrollTopButton.setVisibility(View.VISIBLE);

            scrollTopButton.animate()
                    .alpha(1f)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    })
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }

    private void hideScrollTopButton() {
        // Fades to transparent and sets GONE only when the 100 ms animation ends; until then the
        // button is still VISIBLE, so a show request during the fade does nothing.
        if (scrollTopButton.getVisibility() == View.VISIBLE) {
            scrollTopButton.animate()
                    .alpha(0f)
                    .setDuration(100)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            scrollTopButton.setVisibility(View.GONE);
                        }
                    })
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }

    private void showPopupMenu(View anchorView) {
        // Inflated with a null parent and sized to its content; because it is focusable with
        // outside touches enabled, the popup closes when the user taps outside it.
        View popupView = LayoutInflater.from(getContext()).inflate(LayoutIds.discoverPopupMenu, null);

        PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(8f); // Bóng nhẹ
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        LinearLayout option1 = popupView.findViewById(ViewIds.menuOption1);
        LinearLayout option2 = popupView.findViewById(ViewIds.menuOption2);
        ImageView icon1 = popupView.findViewById(ViewIds.menuIcon1);
        ImageView icon2 = popupView.findViewById(ViewIds.menuIcon2);
        TextView tvLabel1 = popupView.findViewById(ViewIds.menuLabel1);
        TextView tvLabel2 = popupView.findViewById(ViewIds.menuLabel2);
        // Icon and label colours come from the light design tokens; each token value must be a
        // string Color.parseColor accepts, or the label colouring throws.
        String colorIcon = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens", "icon.fill.strong.$value");
        SystemDesignUtils.setColorIconNormal(getContext(), icon1, colorIcon);
        SystemDesignUtils.setColorIconNormal(getContext(), icon2, colorIcon);
        String colorText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens", "text.regular.$value");
        tvLabel1.setTextColor(Color.parseColor(colorText));
        tvLabel2.setTextColor(Color.parseColor(colorText));
        SystemDesignUtils.setStyleMultiTextView(getContext(), tvLabel1, tvLabel2, "TextStylesTokens", "microcopy.label.regular.lg.$value");
        // Gán sự kiện click
        option1.setOnClickListener(v -> {
            // Each option opens PodcastDiscoverActivity on a different tab, and each closes the
            // popup itself after starting the activity.
            openLikedPodcasts(popupWindow, v);
        });

        option2.setOnClickListener(v -> {
            openRecentPodcasts(popupWindow, v);
        });

        // Hiện popup phía dưới view được bấm
        popupWindow.showAsDropDown(anchorView, 0, 10);
    }

    /**
     * Opens the activity on tab 0 with its title. The context is cast to Activity, so the fragment
     * must be attached when tapped. The slide-in transition is applied right after startActivity,
     * then the popup closes and the menu choice is logged.
     */
    private void openLikedPodcasts(PopupWindow popupWindow, View v) {
        Intent intent = new Intent(getContext(), PodcastDiscoverActivity.class);
        intent.putExtra("7_extra_position", 0); // Mở tab Đã thích
        intent.putExtra("16_extra_title", "Đã thích");
        ((Activity) getContext()).startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.stay_empty);
        popupWindow.dismiss();
        VnExpress.trackingEventNameMenuContexturalvneGO("Contextural_vneGO_Menu", "DaThich", "Discover");
    }

    /**
     * Same flow as openLikedPodcasts, but on tab 1 with its own title and tracking label.
     */
    private void openRecentPodcasts(PopupWindow popupWindow, View v) {
        Intent intent = new Intent(getContext(), PodcastDiscoverActivity.class);
        intent.putExtra("7_extra_position", 1); // Mở tab Xem gần đây
        intent.putExtra("16_extra_title", "Xem gần đây");
        ((Activity) getContext()).startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.stay_empty);
        popupWindow.dismiss();
        VnExpress.trackingEventNameMenuContexturalvneGO("Contextural_vneGO_Menu", "XemGanDay", "Discover");
    }

    private void finishRefresh() {
        RefreshUtils.finishRefreshed(refreshLayout);
    }

    private void loadDiscoverArticles() {
        // First stage: asks category 1006256 for 30 articles from offset 0. A null or empty reply
        // leaves items, shownArticles and the current adapter untouched and only stops the refresh
        // indicator. Otherwise both lists are recreated, dropping everything earlier stages and
        // paging had added.
        ApiAdapter.getCategoryArticlesRule2(getContext(), 1006256, 30, 0, true, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] d, String message) {
                if (d != null && d.length > 0) {
                    items = new ArrayList<>();
                    shownArticles = new ArrayList<>();
                    for (int i = 0; i < d.length; i++) {
                        Video videoAutoPlay = d[i].getVideoAutoPlay();
                        // Keeps at most the first 6 articles whose autoplay video is square,
                        // tagged 537 and numbered by arrival; if square ones sit at indices 2, 4
                        // and 9 of the reply, they get positions 0, 1 and 2.
                        if (items.size() < 6 && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                            Category category = PodcastUtils.getCategorySubVneGO(getContext(), d[i].originalCate);
                            if (category != null) {
                                d[i].category = category;
                                d[i].thumb_icon_show = category.thumnailurl;
                            }
                            d[i].cellTag = new CellTag<>(537);
                            d[i].position = items.size();
                            d[i].vn_campaign = "Stream";
                            items.add(d[i]);
                        }
                        if (items.size() >= 6) break;
                    }
                    // Second stage, requested only after a non-empty first reply: asks category
                    // 1006257 for 30 articles and tops items up to 9 with vodcasts not already in
                    // it, tagged 534, with positions continuing the count. With 6 from the first
                    // stage at most 3 are added; with 2, up to 7.
                    ApiAdapter.getCategoryArticlesRule2(getContext(), 1006257, 30, 0, true, new Callback<Article[]>() {

                        @Override
                        public void onResponse(Article[] dd, String message) {
                            if (dd != null && dd.length > 0) {
                                for (int i = 0; i < dd.length; i++) {
                                    if (items == null) {
                                        items = new ArrayList<>();
                                    }
                                    if (items.size() < 9 && dd[i].vodcast != null) {
                                        boolean exist = false;
                                        // While items is empty the duplicate scan finds nothing,
                                        // so this stage can fill in even when the first one
                                        // produced nothing.
                                        if (items != null) {
                                            for (Article article : items) {
                                                if (article.articleId == dd[i].articleId) {
                                                    exist = true;
                                                    break;
                                                }
                                            }
                                            if (!exist) {
                                                Category category = PodcastUtils.getCategorySubVneGO(getContext(), dd[i].originalCate);
                                                if (category != null) {
                                                    dd[i].category = category;
                                                    dd[i].thumb_icon_show = category.thumnailurl;
                                                }
                                                dd[i].cellTag = new CellTag<>(534);
                                                dd[i].position = items.size();
                                                dd[i].vn_campaign = "Stream";
                                                items.add(dd[i]);
                                            }
                                        }
                                        if (items.size() >= 9) break;
                                    }
                                }
                            }
                            // Everything placed so far goes into shownArticles before the header
                            // is inserted, so later stages skip these IDs.
                            if (items.size() > 0)
                                shownArticles.addAll(items);
                            // The header goes in only when more than 3 articles exist, at index 3,
                            // so 9 articles become 10 entries with the header between the third
                            // and fourth. Position fields were set earlier and do not shift.
                            if (items.size() > 3) {
                                items.add(3, Article.newSpecialArticle(new CellTag<>(538, "News Explainer")));
                            }
                            if (items.size() > 0) {
                                if (items != null && items.size() > 0) {
                                    String listIDs = "";
                                    // Builds a comma-separated list of articleId-articleType
                                    // pairs, skipping untagged entries and the tags 538 to 542, so
                                    // two articles give id1-type1,id2-type2. If nothing qualifies,
                                    // no reaction request is sent and the chain stops before
                                    // loadMostViewed.
                                    for (Article article : items) {
                                        if (article.cellTag == null)
                                            continue;
                                        if (article.cellTag.id == 538 || article.cellTag.id == 539 || article.cellTag.id == 542 || article.cellTag.id == 541 || article.cellTag.id == 540)
                                            continue;
                                        if (listIDs.equals("")) {
                                            listIDs = listIDs + article.articleId + "-" + article.articleType;
                                        } else {
                                            listIDs = listIDs + "," + article.articleId + "-" + article.articleType;
                                        }
                                    }
                                    if (listIDs.trim().length() > 0) {
                                        // The reply is read as a JSON object keyed by article ID;
                                        // a reply of ten characters or fewer is not parsed.
                                        ApiAdapter.getListNumberReactionPageview(getContext(), listIDs, new Callback<String>() {
                                            @Override
                                            public void onResponse(String d1, String message) {
                                                if (d1 != null && d1.trim().length() > 10) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(d1);
                                                        for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                                                            String key = iter.next();
                                                            // Only keys that are exactly 7 characters and
                                                            // numeric are matched, so 1234567 matches an article
                                                            // with that ID while 123456 is ignored. Every
                                                            // matching article takes the numeric value as
                                                            // count_like; non-numeric values leave it as it was.
                                                            if (key.trim().length() == 7 && AppUtils.isValidNumber(key)) {
                                                                for (Article article : items) {
                                                                    if (article.articleId == Integer.valueOf(key)) {
                                                                        String value = jsonObject.getString(key);
                                                                        if (value != null && value.trim().length() > 0 && AppUtils.isValidNumber(value)) {
                                                                            int number = Integer.valueOf(value);
                                                                            article.count_like = number;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // The adapter receives the items list again once the
                                                        // counts are applied; a JSONException skips this and
                                                        // is only printed.
                                                        if (adapter != null)
                                                            adapter.setChangeData(items);
                                                    } catch (JSONException ex) {
                                                        ex.printStackTrace();
                                                    }
                                                }
                                                // The most-viewed stage starts once the reaction
                                                // response arrives, whatever its content.
                                                loadMostViewed();
                                            }
                                        });
                                    }
                                }
                                // Ads from insertAdsDiscover are merged into items, and a new
                                // adapter, with this fragment as click listener, replaces any
                                // previous one without waiting for the reaction reply. If no
                                // article survived both stages, no adapter is created and the
                                // chain ends here.
                                items = AdUtilsHome.insertAdsDiscover(getActivity(), 1006256, items);
                                adapter = new PodcastAdapterNew(getContext(), items, null, DiscoverFragment.this);
                                articleRecycler.setAdapter(adapter);
                            }
                        }
                    });
                }
                finishRefresh();
            }
        });
    }

    private void loadMostViewed() {
        // Third stage: requests 50 most-viewed articles and keeps up to 6 whose IDs are not in
        // shownArticles, or simply the first 6 when shownArticles is null or empty.
        ApiAdapter.getArticleViewALot(getContext(), 1000000, 1006256, 50, "", false, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] b, String message) {
                if (b != null && b.length > 0) {
                    mostViewed = new ArrayList<>();
                    for (int i = 0; i < b.length; i++) {
                        if (shownArticles != null && shownArticles.size() > 0) {
                            boolean exist = false;
                            for (Article article : shownArticles) {
                                if (article.articleId == b[i].articleId) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                mostViewed.add(b[i]);
                            }
                        } else
                            mostViewed.add(b[i]);
                        if (mostViewed.size() >= 6) break;
                    }
                    if (mostViewed.size() > 0) {
                        String listIDs = "";
                        for (Article article : mostViewed) {
                            // Only untagged articles are requested, joined as bare IDs without the
                            // type; if none are untagged, nothing is requested and the chain
                            // stops.
                            if (article.cellTag == null) {
                                if (listIDs.equals("")) {
                                    listIDs = listIDs + article.articleId;
                                } else {
                                    listIDs = listIDs + "," + article.articleId;
                                }
                            }
                        }
                        if (listIDs.trim().length() > 0) {
                            ApiAdapter.getListArticlesByListId(getContext(), listIDs, new Callback<ArrayList>() {
                                @Override
                                public void onResponse(ArrayList c, String message) {
                                    // A non-empty reply replaces the contents of mostViewed with
                                    // the full articles; a null or empty one keeps the list built
                                    // above.
                                    if (c != null && c.size() > 0) {
                                        if (mostViewed != null) {
                                            mostViewed.clear();
                                        }
                                        mostViewed.addAll(c);
                                    }
                                    // The reaction request uses the articleId-articleType format,
                                    // unlike the bare IDs sent for the full articles.
                                    String listIDs = "";
                                    for (Article article : mostViewed) {
                                        if (article.cellTag == null) {
                                            if (listIDs.equals("")) {
                                                listIDs = listIDs + article.articleId + "-" + article.articleType;
                                            } else {
                                                listIDs = listIDs + "," + article.articleId + "-" + article.articleType;
                                            }
                                        }
                                    }
                                    ApiAdapter.getListNumberReactionPageview(getContext(), listIDs, new Callback<String>() {
                                        @Override
                                        public void onResponse(String d, String message) {
                                            // loadBuildTopArticles is reached only from inside
                                            // this branch, so a reply of ten characters or fewer,
                                            // or one that fails to parse, ends the chain before
                                            // the later boxes and paging.
                                            if (d != null && d.trim().length() > 10) {
                                                try {
                                                    JSONObject jsonObject = new JSONObject(d);
                                                    for (Iterator<String> iter = jsonObject.keys(); iter.hasNext(); ) {
                                                        String key = iter.next();
                                                        if (key.trim().length() == 7 && AppUtils.isValidNumber(key)) {
                                                            for (Article article : mostViewed) {
                                                                if (article.articleId == Integer.valueOf(key)) {
                                                                    String value = jsonObject.getString(key);
                                                                    if (value != null && value.trim().length() > 0 && AppUtils.isValidNumber(value)) {
                                                                        int number = Integer.valueOf(value);
                                                                        article.count_like = number;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (mostViewed != null && mostViewed.size() > 0) {
                                                        // Sorts by count_like, highest first, so counts 5,
                                                        // 12 and 3 come out as 12, 5, 3.
                                                        Collections.sort(mostViewed, new Comparator<Article>() {
                                                            @Override
                                                            public int compare(Article a, Article b) {
                                                                return a.count_like <= b.count_like ? 1 : -1;
                                                            }
                                                        });
                                                        ArrayList list = new ArrayList();
                                                        for (Article a : mostViewed) {
                                                            Category category = PodcastUtils.getCategorySubVneGO(getContext(), a.originalCate);
                                                            if (category != null) {
                                                                a.category = category;
                                                                a.thumb_icon_show = category.thumnailurl;
                                                            }
                                                            // Every article gets its category thumbnail, but
                                                            // only the first 6 of type VODCAST after sorting
                                                            // enter the box, tagged 535 with positions 0 to 5.
                                                            if (list.size() < 6 && a.getArticleType() == ArticleType.VODCAST) {
                                                                a.cellTag = new CellTag<>(535);
                                                                a.position = list.size();
                                                                a.vn_campaign = "Box-ThinhHanh";
                                                                list.add(a);
                                                            }
                                                            if (list.size() == 6)
                                                                break;
                                                        }
                                                        // items gains, in order, a section header, the
                                                        // ranked box, two more headers, ads from
                                                        // insertAdsLarge with arguments 3 and false, and a
                                                        // final header ahead of the explore pages. All of
                                                        // these are appended even when the box is empty.
                                                        items.add(Article.newSpecialArticle(new CellTag<>(531, "Thịnh hành")));
                                                        items.addAll(list);
                                                        items.add(Article.newSpecialArticle(new CellTag<>(542, "Vodcasts hấp dẫn")));
                                                        items.add(Article.newSpecialArticle(new CellTag<>(541, "Podcasts hấp dẫn")));
                                                        items = AdUtilsHome.insertAdsLarge(getActivity(), 1006256, items, 3, false);
                                                        items.add(Article.newSpecialArticle(new CellTag<>(531, "Khám phá")));
                                                        // Only a non-empty box is recorded in shownArticles
                                                        // and pushed to the adapter; with an empty box the
                                                        // new headers sit in items until a later
                                                        // setChangeData, such as the one in
                                                        // ReactionCountCallback.
                                                        if (adapter != null) {
                                                            if (list.size() > 0) {
                                                                shownArticles.addAll(list);
                                                                adapter.setChangeData(items);
                                                            }
                                                        }
                                                    }
                                                    loadBuildTopArticles();
                                                } catch (JSONException ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    private void loadBuildTopArticles() {
        // Fourth stage: asks category 1006257 for 100 articles and sorts those not yet shown into
        // two boxes. Articles are classified only while shownArticles has entries, so with it
        // empty both boxes stay empty and only paging follows.
        ApiAdapter.getArticlesBuildTopRule1(getContext(), 1006257, 100, 0, false, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] results, String message) {
                ArrayList vodcasts = new ArrayList();
                ArrayList podcasts = new ArrayList();
                // A null response is treated as an empty one.
                for (Article a : results != null ? results : new Article[0]) {
                    if (shownArticles.size() > 0) {
                        boolean exist = false;
                        for (Article shownArticle : shownArticles) {
                            if (a.articleId == shownArticle.articleId) {
                                exist = true;
                            }
                        }
                        if (!exist) {
                            Category category = PodcastUtils.getCategorySubVneGO(getContext(), a.originalCate);
                            if (category != null) {
                                a.category = category;
                                a.thumb_icon_show = category.thumnailurl;
                            }
                            Video videoAutoPlay = a.getVideoAutoPlay();
                            // A vodcast whose autoplay video is not square goes to the vodcast
                            // box, and a vodcast with no autoplay video goes to the podcast box;
                            // square ones and non-vodcasts are skipped here.
                            if (a.vodcast != null && videoAutoPlay != null && !videoAutoPlay.is1x1()) {
                                a.cellTag = new CellTag<>(534);
                                a.position = vodcasts.size();
                                a.vn_campaign = "Box-VodcastsHapDan";
                                vodcasts.add(a);
                            } else if (a.vodcast != null && videoAutoPlay == null) {
                                a.cellTag = new CellTag<>(534);
                                a.position = podcasts.size();
                                a.vn_campaign = "Box-PodcastsHapDan";
                                podcasts.add(a);
                            }
                        }
                    }
                }
                if (vodcasts.size() > 0) {
                    // Shuffling and then taking the first 3 picks three at random, renumbered 0 to
                    // 2 after the shuffle, so 8 candidates give 3 random ones at positions 0, 1
                    // and 2. Only the picked ones are added to shownArticles.
                    Collections.shuffle(vodcasts);
                    ArrayList list = new ArrayList();
                    for (Object item : vodcasts) {
                        Article a = (Article) item;
                        a.position = list.size();
                        list.add(a);
                        if (list.size() >= 3)
                            break;
                    }

                    if (adapter != null) {
                        if (list.size() > 0) {
                            shownArticles.addAll(list);
                            adapter.setDataBoxVodcasts(list);
                        }
                    }
                }
                // Podcasts get the same random pick of 3 and are passed to their own adapter
                // setter.
                if (podcasts.size() > 0) {
                    Collections.shuffle(podcasts);

                    ArrayList list = new ArrayList();
                    for (Object item : podcasts) {
                        Article a = (Article) item;
                        a.position = list.size();
                        list.add(a);
                        if (list.size() >= 3)
                            break;
                    }

                    if (adapter != null) {
                        if (list.size() > 0) {
                            shownArticles.addAll(list);
                            adapter.setDataBoxPodcasts(list);
                        }
                    }
                }
                // boxArticles is emptied before paging restarts, and paging runs even when both
                // boxes are empty; the first page starts at offset 50 with a page size of 50.
                if (boxArticles != null)
                    boxArticles.clear();
                loadMoreBoxArticles(50, 50);
            }
        });
    }

    /**
     * Each page gets its own BoxArticlesCallback carrying pageSize and offset, and the next page
     * is always requested at offset + 50, giving 50, 100, 150 and so on with the default size of
     * 50.
     */
    final void loadMoreBoxArticles(int pageSize, int offset) {
        ApiAdapter.getArticlesBuildTopRule1(getContext(), 1006256, pageSize, offset, false, new BoxArticlesCallback(this, pageSize, offset));
    }

    @Override
    public void setChangeAdapter(Article a, boolean positive) {

    }

    @Override
    public void clickViewMore(Category data) {

    }

    @Override
    public void clickItems(Article article, int position) {
        // Without a network connection a warning is shown and the method returns before anything
        // is logged. Any exception inside the block is caught and printed, so a failing click has
        // no further effect.
        if (article != null) {
            try {
                if (!AppUtils.isNetworkAvailable(getContext())) {
                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                    return;
                }
                BaseActivity activity = (BaseActivity) getActivity();
                // A vodcast with a non-square autoplay video always opens the detail screen with
                // playback requested; the campaign extra is added only when the article's podcast
                // has one.
                if (article.vodcast != null && article.getVideoAutoPlay() != null && !article.getVideoAutoPlay().is1x1()) {
                    ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
                    String data = AppUtils.GSON.toJson(article);
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                    intent.putExtra("45_screen", "podcast");
                    intent.putExtra("5_extra_articles", data);
                    intent.putExtra("38_extra_is_play", true);
                    if (article.podcast != null && article.podcast.vn_campaign != null) {
                        intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
                    }
                    ((Activity) getContext()).startActivity(intent);
                    ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);
                    VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), article.podcast != null && article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "", "");
                } else {
                    // Any other article opens the detail screen only when a podcast is current and
                    // has the same articleId.
                    if (activity.getCurrentPodcast() != null && (activity.getCurrentPodcast() == null || article.articleId == activity.getCurrentPodcast().articleId)) {
                        String data = AppUtils.GSON.toJson(article);
                        Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                        intent.putExtra("45_screen", "podcast");
                        intent.putExtra("5_extra_articles", data);
                        intent.putExtra("38_extra_is_play", true);
                        if (article.podcast != null && article.podcast.vn_campaign != null) {
                            intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
                        }
                        ((Activity) getContext()).startActivity(intent);
                        ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);
                        VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Podcast", TrackUtils.getVnSourceTracking(getContext()), article.podcast != null && article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "", "");
                    } else {
                        // Otherwise this article becomes the current podcast and starts playing in
                        // place; two tracking events are sent, then the shared flags mark the play
                        // as not auto-play and started from a list.
                        onResetPodcast(article);
                        PodcastUtils.setPodcastState(getContext(), true);
                        VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastPlay");
                        VnExpress.trackingPlayEventPodcast(getContext(), article, "Category", "", "", "" + PodcastUtils.getItemEmbed(article.podcast.screen), "podcastStart");
                        PodcastUtils.isAutoPlay = false;
                        PodcastUtils.isPlayFromList = true;
                    }
                }
                // The click is logged with a 1-based label, so position 0 gives Item-1.
                VnExpress.trackingCustomEventNamevneGO("custom_event", "Click", "vneGO_Discover", "Item-" + (position + 1));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void clickItemsShorts(Article article, int position) {
        try {
            // Square autoplay videos go straight to the Shorts tab. Anything else is fetched in
            // full and forwarded only if the fetched copy has a square autoplay video; otherwise
            // the tap has no visible effect.
            Video videoAutoPlay = article.getVideoAutoPlay();
            if (videoAutoPlay != null && videoAutoPlay.is1x1()) {
                addArticleToShorts(article);
            } else {
                ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article>() {
                    @Override
                    public void onResponse(Article b, String message) {
                        if (b != null) {
                            Article[] c = new Article[]{b};
                            for (Article a : c) {
                                if (a != null) {
                                    // The fetched article keeps its own category when it has one,
                                    // but always takes the category thumbnail.
                                    Category category = PodcastUtils.getCategorySubVneGO(getContext(), a.originalCate);
                                    if (category != null) {
                                        if (a.category == null)
                                            a.category = category;
                                        a.thumb_icon_show = category.thumnailurl;
                                    }
                                    Video videoAutoPlay = a.getVideoAutoPlay();
                                    if (videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                        addArticleToShorts(a);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                });
            }
            VnExpress.trackingCustomEventNamevneGO("custom_event", "Click", "vneGO_Discover", "Item-" + (position + 1));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clickItemsNew(Article data, String type, int position) {

    }

    @Override
    public void clickDeletePodcast(Article a, int position) {

    }

    @Override
    public void clickDownload() {

    }

    /**
     * Sets up audio, makes the article current, starts the podcast service and shows the mini
     * player, in that order; the hosting activity must be a BaseActivity or the cast fails.
     */
    @Override
    public void onResetPodcast(Article article) {
        ((BaseActivity) getActivity()).initializeAudio();
        ((BaseActivity) getActivity()).setCurrentPodcast(article);
        ((BaseActivity) getActivity()).startServicePodcast(article);
        ((BaseActivity) getActivity()).onShowPodcastMiniplayer();
    }

    /**
     * Loads only while no adapter exists, that is, before the first load that yielded articles;
     * loadDiscoverArticles is called directly alongside the animation-only refresh.
     */
    public void loadIfNeeded() {
        if (adapter == null) {
            refreshLayout.autoRefreshAnimationOnly();
            loadDiscoverArticles();
        }
    }

    public void refreshArticles(boolean maintainScrollPositions) {
        // Starts the refresh header after a 500 ms delay; its listener then reloads through
        // loadDiscoverArticles.
        refreshLayout.autoRefresh(500);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
