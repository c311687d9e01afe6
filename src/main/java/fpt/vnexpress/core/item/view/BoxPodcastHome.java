/*
 * Builds the home-feed podcast box: a header with a clickable "Podcasts" title, a vertical
 * RecyclerView of up to three podcast articles, a "view more" button and a loading view that fades
 * out once data is shown. The constructor filters the incoming articles through
 * getListArticlePodcast, wires the views and click handlers, and adds the header using margins
 * read from the dynamic box config. When the box is bound, load calls loadData and refreshTheme.
 * reloadDataBox refills the same list and refreshes the adapter. The playback helpers,
 * loadPodcastPlay and onRefreshAdapter, reach only the item views currently laid out on screen.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.box.BoxPodcastAdapter;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.eventbus.EventBusClickViewTab;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;
import fpt.vnexpress.core.model.eventbus.EventBusTrackingPage;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class BoxPodcastHome extends FrameLayout implements ItemListener {

    /**
     * Handed to the adapter and to each audio view on refresh, so playback events from the items
     * reach the same listener.
     */
    private CallBackPodcast callBackPodcast;
    private ArticleItemType itemType;
    private BoxPodcastAdapter adapter;
    /**
     * Articles the adapter shows; getListArticlePodcast fills it and keeps it at no more than
     * three entries.
     */
    private ArrayList<Article> listArticle;
    private LayoutInflater inflater;
    private boolean isNightMode;
    private Category category;
    private Topic topic;
    private FrameLayout headerView;
    private RecyclerView mRecyclerView;
    private TextView titleView;
    private TextView textButton;
    private LinearLayout viewMore;
    private LinearLayout ln_box_podcast_home;
    private View lineTop;
    private View lineBottom;
    /**
     * Loading overlay; loadData fades it out and then sets it to GONE once the adapter has data.
     */
    private LinearLayout loadding;

    /**
     * Filtering runs before any views are looked up because it only needs the context. An empty or
     * null list leaves listArticle null, so loadData builds no adapter until reloadDataBox
     * supplies articles.
     */
    public BoxPodcastHome(Context context, Category category, ArrayList<Article> listArticle, CallBackPodcast callBackPodcast) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_podcast_home, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.category = category;
        this.callBackPodcast = callBackPodcast;
        if (listArticle != null && listArticle.size() > 0) {
            getListArticlePodcast(listArticle);
        }
        isNightMode = ConfigUtils.isNightMode(context);
        mRecyclerView = findViewById(R.id.vhRecyclerView);
        textButton = findViewById(R.id.text_button);
        viewMore = findViewById(R.id.view_more);
        ln_box_podcast_home = findViewById(R.id.ln_box_podcast_home);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        loadding = findViewById(R.id.loadding);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // These params are passed to addView for the header, so the config margins apply to the
        // header, not to the whole box.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        String json = DynamicConfig.getBoxAppConfig(getContext());
        final ArrayList<BoxHomeConfig> listConfig;
        // With no stored config JSON, listConfig stays null and the header gets no extra margins.
        if (json != null) {
            BoxHomeConfig[] boxList = AppUtils.GSON.fromJson(json, BoxHomeConfig[].class);
            listConfig = new ArrayList<>();
            listConfig.addAll(Arrays.asList(boxList));
        } else {
            listConfig = null;
        }
        if (listConfig != null && listConfig.size() > 0) {
            for (int i = 0; i < listConfig.size(); i++) {
                // Every entry of type box_podcast is checked, and its top or bottom flag can only
                // add a 12 margin. A later entry never removes a margin set by an earlier one.
                if (listConfig.get(i).type.equals("box_podcast")) {
                    if (listConfig.get(i).top) {
                        params.topMargin = AppUtils.px2dp(12f);
                    }
                    if (listConfig.get(i).bottom) {
                        params.bottomMargin = AppUtils.px2dp(12f);
                    }
                }
            }
        }

        viewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The view-more action depends on the category being enabled. If it is, a
                    // sticky open-page event is posted. If not, a warning dialog is shown whose
                    // action runnable opens the category-sorting activity for a SORT result.
                    if (CategoryUtils.isCateEnabled(getContext(), 1004685)) {
                        EventBus.getDefault().postSticky(new EventBusOpenPageTab<>("ActivityMain.class", 1247, false));
                    } else {
                        Runnable onActionCateNow = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent((BaseActivity) getContext(), ClassUtils.getActivitySortCate(getContext()));
                                ((BaseActivity) getContext()).startActivityForResult(intent, CodeUtils.SORT);
                            }
                        };
                        WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", onActionCateNow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Fonts are checked before the header is added, so the header's title gets its own font
        // call in getHeaderView instead.
        ArialFontUtils.validateFonts(this);
        addView(getHeaderView(), params);
        // The same 436 value is given to each kept article as its CellTag in
        // getListArticlePodcast.
        setId(436);
        setTag(this);
    }

    /**
     * Creates a fresh header FrameLayout, stores it in headerView so refreshTheme can recolour it,
     * and returns it for the constructor to add. Calling it again would replace that reference.
     */
    private View getHeaderView() {

        boolean darkMode = ConfigUtils.isNightMode(getContext());
        int w = AppUtils.px2dp(12f);

        headerView = new FrameLayout(getContext());
        headerView.setId(R.id.box_podcast);
        // The top padding is w and the bottom padding is w / 3 using integer division. For
        // example, a w of 36 gives a bottom padding of 12.
        headerView.setPadding(0, w, 0, w / 3);

        LinearLayout.LayoutParams param_header = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param_header.leftMargin = AppUtils.px2dp(20);
        param_header.bottomMargin = w;

        // This width is the screen width minus the converted 16, so this view spans nearly the
        // full row. titleView sits over it at the same left margin.
        LinearLayout.LayoutParams param_header_title = new LinearLayout.LayoutParams(
                (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(16)),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param_header_title.leftMargin = param_header_title.bottomMargin = AppUtils.px2dp(20);

        ExViewText headerTitle = new ExViewText(getContext());
        headerTitle.setTypeface(headerTitle.getTypeface(), Typeface.BOLD);
        TextUtils.setTextSize(headerTitle, R.dimen.text_size_9pt);
        headerTitle.setTextColor(darkMode ? Color.WHITE : Color.parseColor("#9F224E"));
        headerTitle.setPadding(0, 0, 0, w / 3);

        titleView = new ExViewText(getContext());
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
        // Uses the same colours that refreshTheme applies later, so a theme change doesn't shift
        // the title's look.
        titleView.setTextColor(darkMode ? getContext().getColor(R.color.primary_new_nm) : Color.parseColor("#9F224E"));
        titleView.setText("Podcasts");
        titleView.setBackground(getContext().getDrawable(R.drawable.bg_header_box));
        titleView.setPadding(0, 0, 0, w / 3);

        headerView.addView(headerTitle, param_header_title);
        headerView.addView(titleView, param_header);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With the category enabled, the tap posts tracking and tab-click events. It
                    // then calls the activity's onActivityResult directly with RESULT_OK and an
                    // intent holding a new Podcasts category, instead of starting an activity. The
                    // host activity decides what that result does.
                    if (CategoryUtils.isCateEnabled(getContext(), 1004685)) {
                        EventBus.getDefault().postSticky(new EventBusTrackingPage<>("ActivityMain.class", false));
                        EventBus.getDefault().postSticky(new EventBusClickViewTab<>("FragmentHome.class", "Box-Podcasts"));

                        Category category = Category.newCate(1004685, "Podcasts");
                        Intent intent = new Intent();
                        intent.putExtra("6_extra_category", category);
                        ((BaseActivity) getContext()).onActivityResult(0, Activity.RESULT_OK, intent);
                    } else {
                        // Same hidden-category path as the view-more button: a warning dialog
                        // whose action opens the category-sorting activity.
                        Runnable onActionCateNow = new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent((BaseActivity) getContext(), ClassUtils.getActivitySortCate(getContext()));
                                ((BaseActivity) getContext()).startActivityForResult(intent, CodeUtils.SORT);
                            }
                        };
                        WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", onActionCateNow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        MerriweatherFontUtils.validateFontsSans(titleView);

        return headerView;
    }

    /**
     * Keeps up to three articles, skipping those already in the home article list.
     *
     * @param listArtHome candidate podcast articles
     */
    private void getListArticlePodcast(ArrayList<Article> listArtHome) {
        // Articles already shown elsewhere on the home page. When this list is null or empty, the
        // first branch is skipped and the first three candidates are kept as they are.
        ArrayList<Article> listTopUsed = ArticleUtils.getListArticleHome(getContext());
        // The kept list is refilled in place on every call, so an adapter built earlier shows the
        // new articles when reloadDataBox refreshes it.
        if (listArticle == null) {
            listArticle = new ArrayList<>();
        } else {
            listArticle.clear();
        }
        if (listTopUsed != null && listTopUsed.size() > 0) {
            // Example: home ids [5, 7] and candidate ids [5, 6, 7, 8, 9] keep 6, 8 and 9. Id 9 is
            // added when two are already kept, so its divider is cleared, and the loop stops after
            // the third.
            for (int i = 0; i < listArtHome.size(); i++) {
                Article article = listArtHome.get(i);
                boolean exist = false;
                for (int j = 0; j < listTopUsed.size(); j++) {
                    if (article.articleId == listTopUsed.get(j).articleId) {
                        exist = true;
                    }
                }
                if (!exist) {
                    if (listArticle.size() == 2) {
                        // The kept Article objects are changed in place: divider and cellTag are
                        // set on the caller's instances, not on copies.
                        listArtHome.get(i).divider = false;
                    }
                    listArtHome.get(i).cellTag = new CellTag<>(436);
                    listArticle.add(listArtHome.get(i));

                }
                if (listArticle.size() >= 3) {
                    break;
                }
            }
        } else {
            for (int i = 0; i < listArtHome.size(); i++) {
                // Without home articles to skip, only indexes 0–2 are taken and index 2 loses its
                // divider, so the last row has no divider in both branches.
                if (i < 3) {

                    if (i == 2) {
                        listArtHome.get(i).divider = false;
                    }

                    listArtHome.get(i).cellTag = new CellTag<>(436);
                    listArticle.add(listArtHome.get(i));
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Finds the adapter position whose articleId matches and returns the RecyclerView item view
     * holding it. The result is null when no article matches. If an exception is thrown, for
     * example because no adapter exists yet, it is printed and null is returned as well.
     */
    public View getItemView(Article article) {
        try {
            Rect bounds = new Rect();
            mRecyclerView.getHitRect(bounds);
            LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            for (int i = 0; i < adapter.getArticles().size(); i++) {
                Article article1 = adapter.getArticles().get(i);
                if (article1.articleId == article.articleId) {
                    mRecyclerViewLayoutManager.findViewByPosition(i);
                    return mRecyclerViewLayoutManager.findContainingItemView(mRecyclerViewLayoutManager.findViewByPosition(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void load(RecyclerView parent, Object model) {
        // ItemListener entry point used when the box is bound. Data goes first, then colours, then
        // the title size is scaled from a base of 18sp through the user's font-size setting.
        loadData();
        refreshTheme();
        if (titleView != null) {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18f)));
        }
    }

    /**
     * Sets the view-more text to a scaled 15sp size. The adapter is built only once, on the first
     * call with a non-empty list. Later calls just notify it, which works because
     * getListArticlePodcast refills the same list object.
     */
    public void loadData() {
        if (textButton != null) {
            TextUtils.setTextSize(textButton, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15f)));
        }
        MerriweatherFontUtils.validateFonts(textButton);
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else if (listArticle != null && listArticle.size() > 0) {
                adapter = new BoxPodcastAdapter(getContext(), listArticle, category, mRecyclerView, callBackPodcast);
                mRecyclerView.setAdapter(adapter);
            }

            // The overlay is hidden only when an adapter exists and the list has items. It waits
            // 500 ms, then runs a 300 ms fade, and becomes GONE when the fade ends. The check is
            // made when loadData is called, so each call made before that point schedules another
            // fade.
            if (loadding.getVisibility() != GONE && adapter != null) {
                if (listArticle != null && listArticle.size() > 0) {
                    loadding.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                            fadeOut.setDuration(300);
                            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    loadding.setVisibility(GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            loadding.startAnimation(fadeOut);
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts playback only in visible rows whose audio view holds the same articleId. startTime is
     * in seconds and is converted to milliseconds, so 90 becomes 90000. Rows off screen are not
     * touched.
     */
    public void loadPodcastPlay(Article article, int startTime) {
        LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItem = mRecyclerViewLayoutManager.findFirstVisibleItemPosition();
        // When nothing is visible, both positions are NO_POSITION (-1), so the loop runs once and
        // the missing view is skipped.
        for (int i = firstVisibleItem; i <= mRecyclerViewLayoutManager.findLastVisibleItemPosition(); i++) {
            if (mRecyclerViewLayoutManager.findViewByPosition(i) == null) {
                continue;
            }
            View view = mRecyclerViewLayoutManager.findContainingItemView(mRecyclerViewLayoutManager.findViewByPosition(i));
            // A row without an audio_view, or with no article bound yet, is skipped.
            AudioViewInItems audioView = view.findViewById(R.id.audio_view);
            if (audioView != null && audioView.getArticle() != null) {
                if (article.articleId == audioView.getArticle().articleId) {
                    audioView.playPodcast(((BaseActivity) getContext()).getAudioPlayer(), article, startTime * 1000);
                }
            }
        }
    }

    /**
     * Reloads each visible audio view with the activity's downloading list, its shared audio
     * player and the box callback, so download and play state on screen is redrawn. It relies on
     * the same NO_POSITION behaviour described in loadPodcastPlay.
     */
    public void onRefreshAdapter() {
        LinearLayoutManager mRecyclerViewLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int firstVisibleItem = mRecyclerViewLayoutManager.findFirstVisibleItemPosition();
        for (int i = firstVisibleItem; i <= mRecyclerViewLayoutManager.findLastVisibleItemPosition(); i++) {
            if (mRecyclerViewLayoutManager.findViewByPosition(i) == null) {
                continue;
            }
            View view = mRecyclerViewLayoutManager.findContainingItemView(mRecyclerViewLayoutManager.findViewByPosition(i));
            AudioViewInItems audioView = view.findViewById(R.id.audio_view);
            if (audioView != null) {
                audioView.load(((BaseActivity) getContext()).getListArticleDownloading(), audioView.getArticle(), ((BaseActivity) getContext()).getAudioPlayer(), callBackPodcast);
            }
        }
    }

    /**
     * Reapplies every night-mode or day colour. It reads the current setting each time instead of
     * the isNightMode field captured at construction, so it follows theme changes. headerView and
     * titleView are null-checked because they are created in getHeaderView.
     */
    public void refreshTheme() {
        boolean darkMode = ConfigUtils.isNightMode(getContext());
        ln_box_podcast_home.setBackgroundColor(getContext().getColor(darkMode ? R.color.back_night_mode : R.color.back_normal));
        viewMore.setBackground(getContext().getDrawable(darkMode ? R.drawable.bg_view_button_nm : R.drawable.bg_view_button));
        textButton.setTextColor(getContext().getColor(darkMode ? R.color.text_button_nm : R.color.text_button));

        if (headerView != null) {
            headerView.setBackgroundColor(getContext().getColor(darkMode ? R.color.back_night_mode : R.color.back_normal));
        }
        if (darkMode) {
            if (titleView != null)
                titleView.setTextColor(getContext().getColor(R.color.primary_new_nm));
        } else {
            if (titleView != null)
                titleView.setTextColor(Color.parseColor("#9F224E"));
        }

        lineTop.setBackgroundColor(getContext().getColor(darkMode ? R.color.line_nm : R.color.line));
        lineBottom.setBackgroundColor(getContext().getColor(darkMode ? R.color.line_nm : R.color.line));
    }

    /**
     * A null or empty list is ignored, so the box keeps showing its previous articles. Otherwise
     * the kept list is refilled in place and the adapter is refreshed.
     */
    public void reloadDataBox(ArrayList<Article> listArticle) {
        if (listArticle != null && listArticle.size() > 0) {
            getListArticlePodcast(listArticle);
            loadData();
        }
    }

    /**
     * Replaces the list reference directly, with no filtering. An adapter that was already built
     * was given the previous list object, and loadData keeps using that adapter once it exists.
     */
    public void setListArticle(ArrayList<Article> listArticle) {
        this.listArticle = listArticle;
    }
}
