/*
 * Shows one remotely configured news box inside a host list: a header (a logo image or a styled
 * title), a horizontal row of tabs, a vertical list of articles and an optional view-more button,
 * all driven by the JSON objects of a BoxRemote. The constructor reads the holder's box to fill
 * the header, tab and button fields, then calls refreshTheme, which applies colors and images and
 * calls loadAdapter. loadData fetches the box's articles, skips those already shown above the
 * box's position in listArticle, tags them from item_list, asks the listener to remove matching
 * items further down the host list, and hands the result to loadAdapter. Taps on the header, the
 * button and the tabs all go through navigationClickView, which picks a destination from a numeric
 * target_type. articlesBox, listArticle, position and titleBox are shared by these steps, so the
 * constructor's field reads must happen before refreshTheme and loadData use them.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.PictureDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.AdapterBoxRemoteConfig;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentButtonView;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.box.BoxRemote;
import fpt.vnexpress.core.config.model.box.BoxRemoteHolder;
import fpt.vnexpress.core.config.model.box.MenuRemoteModel;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.GlideApp;
import fpt.vnexpress.core.image.glide.SvgSoftwareLayerSetter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.ListenerFromBoxOnList;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Of the overridden listener callbacks, only load and clickItems have bodies; the rest are empty,
 * so those events have no effect on this box.
 */
public class BoxNewsRemoteConfig extends FrameLayout implements ItemListener, CallBackPodcast {

    private LinearLayout viewMain;
    private RecyclerView rcvInfo;
    private RecyclerView rcvTabMenu;
    private LinearLayoutManager lmPodcasts;
    private AdapterBoxRemoteConfig adapter;
    private LayoutInflater inflater;
    /**
     * Articles of the host list; loadData treats the entries before position as already visible
     * above the box and compares fetched articles against them.
     */
    private ArrayList<Article> listArticle;
    private CallBackPodcast callBackPodcast;
    private LinearLayout headView;
    private ComponentDividerHorizontal lineTop;
    private ComponentDividerHorizontal lineBottom;
    /**
     * Supplies the box config and its position; the header and button click handlers reread
     * holder.box when tapped rather than using copies.
     */
    private BoxRemoteHolder holder;
    /**
     * Rows shown by the box adapter; the constructor, loadData and reloadData all write to it, and
     * reloadData refills this same instance in place before loadAdapter notifies the adapter.
     */
    private ArrayList<Article> articlesBox;
    /**
     * Loading overlay that covers the list until articles arrive; loadAdapter fades it out and
     * sets it GONE, after which no further fade is started.
     */
    private LinearLayout loadding;
    private FrameLayout headerBox;
    private TextView titleHeader;
    private BaseActivity activity;
    private ImageView logo_box;
    private ComponentButtonView componentButtonViewmore;
    private TextView textBtnViewMore;
    private RelativeLayout btnViewMore;
    private FrameLayout viewBtnViewMore;
    /**
     * Index of the box in the host list, taken from the holder; host items before this index count
     * as already shown.
     */
    private int position;
    /**
     * Button fields filled by handleButtonViewMore; -1 and empty strings mean the JSON key was
     * absent. Only the title, color and style fields are used by setLayoutButtonViewMore, while
     * button taps read the target from holder again.
     */
    private int target_type = -1;
    private String target_link = "";
    private String title_token = "";
    private String title_value = "";
    private String background_color = "";
    private String text_style = "";
    private String text_color = "";
    private ListenerFromBoxOnList listenerFromBoxOnList;
    /**
     * Text form of box_id; reloadData ignores data sent for any other id.
     */
    private String boxId = "";
    /**
     * Header title; it is also passed as the source label when a topic or article is opened from
     * this box.
     */
    private String titleBox = "";
    /**
     * Style and color tokens for the header title; refreshTheme applies them only when there is no
     * logo URL.
     */
    private String text_style_title = "";
    private String text_color_title = "";
    /**
     * Read once at construction to color the loading overlay; refreshTheme reads the current mode
     * again on each call.
     */
    private boolean isNightMode;
    private List<MenuRemoteModel> menuConfigs;
    private AdapterTabMenuConfig adapterTabMenu;
    /**
     * Set as soon as loadData starts a request with a usable api value.
     */
    private boolean isLoaded;


    /**
     * The constructor's order matters: views are looked up first, then the tab menu, adapter and
     * button fields are read from the box, and refreshTheme runs last, because it reads titleBox
     * and the header style fields.
     */
    public BoxNewsRemoteConfig(Context context, BoxRemoteHolder box
            , ArrayList<Article> listArticle, ArrayList<Article> articlesBox, CallBackPodcast callBackPodcast, ListenerFromBoxOnList listenerFromBoxOnList) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_remote_config, this);
        // Keeps the box at least as wide as the screen.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle = listArticle;
        this.callBackPodcast = callBackPodcast;
        this.holder = box;
        this.listenerFromBoxOnList = listenerFromBoxOnList;
        this.articlesBox = articlesBox;
        isNightMode = ConfigUtils.isNightMode(context);

        viewMain = findViewById(R.id.view_main);
        rcvInfo = findViewById(R.id.rcv_info);
        rcvTabMenu = findViewById(R.id.rcv_menu);
        headView = findViewById(R.id.head_view);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        loadding = findViewById(R.id.loadding);
        headerBox = findViewById(R.id.header_box);
        logo_box = findViewById(R.id.logo_box);
        titleHeader = findViewById(R.id.tv_header);
        // activity stays null for any other context, and navigationClickView then ignores every
        // tap.
        if (getContext() instanceof BaseActivity) {
            activity = (BaseActivity) getContext();
        }
        componentButtonViewmore = findViewById(R.id.component_button_view_more);
        textBtnViewMore = componentButtonViewmore.findViewById(R.id.text_btn);
        btnViewMore = componentButtonViewmore.findViewById(R.id.btn_view);
        viewBtnViewMore = componentButtonViewmore.findViewById(R.id.view_container_btn);
        // The button starts in container style; setLayoutButtonViewMore later restyles it from the
        // remote tokens.
        componentButtonViewmore.refreshTheme();
        componentButtonViewmore.setTypeButton(ComponentButtonView.TYPE_CONTAINER, null);
        rcvTabMenu.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // Snaps the tab row so that after a fling the first visible tab lines up with the start
        // edge.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(rcvTabMenu);
        lmPodcasts = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rcvInfo.setLayoutManager(lmPodcasts);
        rcvInfo.setHasFixedSize(true);
        // Every box gets the same fixed view id and is tagged with itself.
        setId(551);
        setTag(this);
        // Any exception from reading the JSON, for example getAsString on a JSON object, is
        // printed and skips the rest of this setup; the click listeners are still attached because
        // they come after the catch.
        try {
            if (box != null) {
                position = box.position;
                BoxRemote boxRemote = box.box;
                if (boxRemote != null) {
                    boxId = boxRemote.box_id + "";
                    // The tab menu is built before the adapter. loadAdapter only creates an
                    // adapter when articlesBox is non-empty, so a box built with an empty list
                    // shows rows only after loadData or reloadData.
                    loadDataTabPodcast(boxRemote);
                    if (articlesBox != null) {
                        loadAdapter();
                    }
                    handleButtonViewMore(boxRemote);
                    // Shows the raw title at once; the next block stores it again and also reads
                    // the style, color and logo size.
                    if (titleHeader != null && boxRemote.header != null && boxRemote.header.has("title")) {
                        String title = boxRemote.header.get("title").getAsString();
                        if (title != null) {
                            titleBox = title;
                            titleHeader.setText(title);
                        }
                    }
                    if (boxRemote.header != null && boxRemote.header.has("title")) {
                        titleBox = boxRemote.header.get("title").getAsString();
                        if (boxRemote.header.has("text_style")) {
                            text_style_title = boxRemote.header.get("text_style").getAsString();
                        }
                        if (boxRemote.header.has("text_color")) {
                            text_color_title = boxRemote.header.get("text_color").getAsString();
                        }
                        // The logo is resized only when both sizes are non-zero; for example,
                        // image_width 120 with no image_height gives height 0, and the layout's
                        // own size is kept.
                        int width = boxRemote.header.has("image_width") ? boxRemote.header.get("image_width").getAsInt() : 0;
                        int height = boxRemote.header.has("image_height") ? boxRemote.header.get("image_height").getAsInt() : 0;
                        if (width != 0 && height != 0) {
                            logo_box.getLayoutParams().width = AppUtils.px2dp(width);
                            logo_box.getLayoutParams().height = AppUtils.px2dp(height);
                        }
                    }
                }
            }
            // Applies background, header, button and adapter state using the fields read above.
            refreshTheme();
            // The loading background comes from the surface.100 token of the light or dark
            // palette, and is used only if it contains '#', so that Color.parseColor gets a hex
            // color.
            String theme = isNightMode ? "ColorDarkTokens" : "ColorLightTokens";
            String color = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), theme, "surface.100.$value");
            if (color != null && color.trim().length() > 0 && color.contains("#") && loadding != null) {
                loadding.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The target is read at tap time; with no target_type key the value is -1, which matches
        // no case in navigationClickView, so nothing opens.
        viewBtnViewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null && holder.box != null && holder.box.button != null) {
                    int target_type = holder.box.button.has("target_type") ? holder.box.button.get("target_type").getAsInt() : -1;
                    String target_link = holder.box.button.has("target_link") ? holder.box.button.get("target_link").getAsString() : "";
                    navigationClickView(target_type, target_link);
                }
            }
        });

        // The header tap follows the same rule as the button, using the header's own target_type
        // and target_link.
        headerBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder != null && holder.box != null && holder.box.header != null) {
                    int target_type = holder.box.header.has("target_type") ? holder.box.header.get("target_type").getAsInt() : -1;
                    String target_link = holder.box.header.has("target_link") ? holder.box.header.get("target_link").getAsString() : "";
                    navigationClickView(target_type, target_link);
                }
            }
        });
    }

    /**
     * Copies the optional button keys into fields; an absent key leaves that field at its previous
     * value. If a read throws, the fields read before it keep their new values and the rest keep
     * their old ones.
     */
    private void handleButtonViewMore(BoxRemote boxRemote) {
        try {
            if (boxRemote.button != null) {
                if (boxRemote.button.has("title_token")) {
                    title_token = boxRemote.button.get("title_token").getAsString();
                }
                if (boxRemote.button.has("title_value")) {
                    title_value = boxRemote.button.get("title_value").getAsString();
                }
                if (boxRemote.button.has("background_color")) {
                    background_color = boxRemote.button.get("background_color").getAsString();
                }
                if (boxRemote.button.has("text_style")) {
                    text_style = boxRemote.button.get("text_style").getAsString();
                }
                if (boxRemote.button.has("text_color")) {
                    text_color = boxRemote.button.get("text_color").getAsString();
                }
                if (boxRemote.button.has("target_type")) {
                    target_type = boxRemote.button.get("target_type").getAsInt();
                }
                if (boxRemote.button.has("target_link")) {
                    target_link = boxRemote.button.get("target_link").getAsString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the tab row only when the menu array is non-empty; otherwise adapterTabMenu stays
     * null and rcvTabMenu has no adapter.
     */
    private void loadDataTabPodcast(BoxRemote boxRemote) {
        try {
            if (boxRemote != null && boxRemote.menu != null && boxRemote.menu.length > 0) {
                menuConfigs = new ArrayList<>();
                for (int i = 0; i < boxRemote.menu.length; i++) {
                    menuConfigs.add(boxRemote.menu[i]);
                }
                if (menuConfigs != null && menuConfigs != null && menuConfigs.size() > 0) {
                    adapterTabMenu = new AdapterTabMenuConfig(menuConfigs, new OnTabClickListener() {
                        @Override
                        public void onTabClick(MenuRemoteModel tab, int position) {
                            // Scrolls the tapped tab into view before navigating.
                            rcvTabMenu.smoothScrollToPosition(position);
                            if (tab != null) {
                                navigationClickView(tab.target_type, tab.target_link);
                            }
                        }
                    });
                    rcvTabMenu.setAdapter(adapterTabMenu);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps target_type to a destination: 3 opens a topic, 2 a category, 1 an article and 0 a web
     * page, and any other value does nothing. Types 1 to 3 need an all-digit link other than "0";
     * for example, type 2 with "1003" calls openPageCate(1003). Type 0 needs a trimmed link longer
     * than ten characters that starts with "http".
     */
    private void navigationClickView(int target_type, String target_link) {
        switch (target_type) {
            case 3:
                if (activity != null && target_link != null && !target_link.trim().equals("0")
                        && TextUtils.isDigitsOnly(target_link)) {
                    if (titleBox != null) {
                        openTopicPage(target_link, titleBox);
                    }
                }
                break;
            case 2:
                if (activity != null && target_link != null && !target_link.trim().equals("0")
                        && TextUtils.isDigitsOnly(target_link)) {
                    int cateId = Integer.parseInt(target_link);
                    openPageCate(cateId);
                }
                break;
            case 1:
                if (activity != null && target_link != null && !target_link.trim().equals("0")
                        && TextUtils.isDigitsOnly(target_link)) {
                    if (titleBox != null) {
                        onClickItemView(target_link, titleBox);
                    }
                }
                break;
            case 0:
                if (activity != null && target_link != null && target_link.trim().length() > 10
                        && target_link.trim().startsWith("http")) {
                    ActivityWebView.show(activity, target_link);
                }
                break;
        }
    }

    /**
     * Opens the article detail page.
     */
    private void onClickItemView(
            final String id,
            final String title
    ) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("4_extra_article_id", Integer.parseInt(id));
            intent.putExtra("58_vn_medium_detail", "Item-" + 0);
            intent.putExtra("57_vn_source_detail", title);
            ((Activity)getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works only for ids above zero. A subcategory whose top-level parent differs from it is sent
     * with both the parent and the subcategory; otherwise only the top-level category is sent. For
     * example, cateId 1003 under top 1001 sends both, while cateId 1001 sends only 1001.
     */
    private void openPageCate(int cateId) {
        try {
            if (cateId > 0) {
                int topId = Category.getTopLevelId(getContext(), cateId);
                Category category = null;
                Category subCate = null;
                if (Category.isTopLevel(getContext(), topId) && topId != cateId) {
                    category = Category.getCategory(getContext(), topId);
                    subCate = Category.getCategoryFromCategoryID(getContext(), cateId);
                } else {
                    category = Category.getCategory(getContext(), topId);
                }
                // The enabled check uses the top-level id, or cateId itself when no top-level id
                // was found (0).
                final boolean isCateEnabled = CategoryUtils.isCateEnabled(getContext(), topId != 0 ? topId : cateId);
                if (isCateEnabled) {
                    Intent intent = new Intent();
                    if (category != null) {
                        intent.putExtra("6_extra_category", category);
                    }
                    if (subCate != null) {
                        intent.putExtra("36_extra_sub_category", subCate);
                    }
                    // Hands the chosen category straight to the host activity's onActivityResult
                    // with request code 0 and RESULT_OK, so the host switches to it without a new
                    // screen.
                    activity.onActivityResult(0, Activity.RESULT_OK, intent);
                } else {
                    // For a hidden category, a warning dialog is shown instead; its positive
                    // action opens the category-sorting screen for a result with CodeUtils.SORT.
                    Runnable positiveHandler = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(activity, ClassUtils.getActivitySortCate(getContext()));
                            activity.startActivityForResult(intent, CodeUtils.SORT);
                        }
                    };
                    WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn",
                            "Bạn cần hiện chuyên mục để xem \nnội dung.",
                            "Hủy",
                            "Thiết lập", positiveHandler);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the topic detail page.
     */
    private void openTopicPage(String idTopic, String title) {
        try {
            Topic topics = null;
            if (idTopic != null && !idTopic.trim().equals("") && TextUtils.isDigitsOnly(idTopic)) {
                String topic = DynamicConfig.getConfigTopic(getContext());
                if (topic != null) {
                    Topic[] arrayTopic = AppUtils.GSON.fromJson(topic, Topic[].class);
                    if (arrayTopic != null && arrayTopic.length > 0) {
                        // The loop does not stop at a match, so if ids repeat, the last matching
                        // topic is used.
                        for (int i = 0; i < arrayTopic.length; i++) {
                            if (arrayTopic[i].topicId == Integer.parseInt(idTopic)) {
                                topics = arrayTopic[i];
                            }
                        }
                    }
                }
            }
            if (topics != null) {
                Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                intent.putExtra("15_extra_id", Integer.parseInt(topics.topicId + ""));
                intent.putExtra("16_extra_title", topics.title);
                intent.putExtra("17_extra_topic", topics);
                intent.putExtra("48_area", true);
                intent.putExtra("57_vn_source_detail", "Box" + TrackUtils.convertTextToAllCapitalize(title));
                getContext().startActivity(intent);
            } else {
                if (idTopic != null && !idTopic.trim().equals("") && TextUtils.isDigitsOnly(idTopic)) {
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                    intent.putExtra("15_extra_id", Integer.parseInt(idTopic + ""));
                    intent.putExtra("57_vn_source_detail", "Box" + TrackUtils.convertTextToAllCapitalize(title));
                    getContext().startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the label only when title_token is given, using title_value or a fixed default label
     * when title_value is blank. The colors and text style are converted from remote tokens, and
     * the button is always made visible afterwards.
     */
    private void setLayoutButtonViewMore() {
        try {
            if (title_token != null && !title_token.trim().equals("")) {
                SystemDesignUtils.setTextContentView(getContext(), textBtnViewMore,
                        SystemDesignUtils.convertTokenToAndroid(title_token),
                        title_value != null && title_value.trim().length() > 0 ? title_value : "Xem thêm");
            }
            componentButtonViewmore.setTypeButtonCustomRemote(ComponentButtonView.TYPE_CUSTOM_REMOTE,
                    SystemDesignUtils.convertTokenToAndroid(background_color),
                    SystemDesignUtils.convertTokenToAndroid(text_color),
                    SystemDesignUtils.convertTokenToAndroid(text_style));
            componentButtonViewmore.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load(RecyclerView recyclerView, Object obj) {
        refreshTheme();
    }

    @Override
    public void clickViewMore(Category category) {
    }

    @Override
    public void clickItems(Article article, int position) {
        // Ignores a second tap that comes too soon after the first.
        if (AppUtils.isDoubleTap()) return;
        // Assumes the context is a BaseActivity; any other context throws a ClassCastException
        // here.
        BaseActivity bta = (BaseActivity) getContext();

        if (!AppUtils.isNetworkAvailable(getContext())) {
            AppMessageUtils.showAlertMessage(bta, getContext()
                    .getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
            return;
        }

        // This branch runs only when a podcast is current and it is this same article; the detail
        // screen then opens in playing state.
        if (bta.getCurrentPodcast() != null &&
                (bta.getCurrentPodcast() == null || article.articleId == bta.getCurrentPodcast().articleId)
        ) {

            String strArticles = AppUtils.GSON.toJson(article);
            Intent intent = new Intent(getContext()
                    , ClassUtils.getActivityPodcastDetail(getContext()));
            intent.putExtra("45_screen", "podcast");
            intent.putExtra("5_extra_articles", strArticles);
            intent.putExtra("38_extra_is_play", true);
            if (article.podcast != null && article.podcast.vn_campaign != null) {
                intent.putExtra("57_vn_source_detail", article.podcast.vn_campaign);
            }
            ((Activity) getContext()).startActivity(intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_bottom_up, R.anim.slide_bottom_down);
            // The reported item is one-based: the row at position 0 is tracked as "Item-1".
            VnExpress.trackingScreenDetailPodcast(getContext(), article, null, "Podcast", "Podcast",
                    TrackUtils.getVnSourceTracking(getContext()),
                    "Box-" + "Podcasts",
                    "Item-" + (position + 1));
        } else {
            // For any other article, the reset (empty here) is followed by marking podcasts as
            // playing and sending both the play and start tracking events. This path reads
            // article.podcast.screen, so it requires a non-null podcast.
            onResetPodcast(article);
            PodcastUtils.setPodcastState(getContext(), true);
            VnExpress.trackingPlayEventPodcast(getContext(), article, "Category",
                    "", "", PodcastUtils.getItemEmbed(article.podcast.screen) + "", "podcastPlay");
            VnExpress.trackingPlayEventPodcast(getContext(), article, "Category",
                    "", "", PodcastUtils.getItemEmbed(article.podcast.screen) + "", "podcastStart");
            // These static flags mark that playback came from a list tap, not from autoplay.
            PodcastUtils.isAutoPlay = false;
            PodcastUtils.isPlayFromList = true;

        }

    }

    @Override
    public void onResetPodcast(Article articles) {

    }

    @Override
    public void clickDownload() {

    }

    @Override
    public void setChangeAdapter(Article articles, boolean isRemove) {

    }

    @Override
    public void clickItemsShorts(Article article, int position) {

    }

    @Override
    public void clickDeletePodcast(Article articles, int positions) {

    }

    @Override
    public void clickItemsNew(Article articles, String screen, int positions) {

    }

    public String getBoxId() {
        return boxId;
    }

    /**
     * The first call with a non-empty articlesBox creates the adapter, and later calls only notify
     * it. The overlay then fades out only when the adapter exists and listArticle is non-empty.
     */
    public void loadAdapter() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (articlesBox != null) {
                    if (articlesBox != null && articlesBox.size() > 0) {
                        adapter = new AdapterBoxRemoteConfig(getContext(), articlesBox, rcvInfo);
                        rcvInfo.setAdapter(adapter);
                    }
                }
            }
            if (loadding.getVisibility() != GONE) {
                if (adapter != null) {
                    if (listArticle != null && listArticle.size() > 0) {
                        // After a 500 ms delay, a 300 ms fade-out runs, and the overlay is set
                        // GONE only when the animation ends.
                        loadding.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Animation fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                                fadeOutAnimation.setDuration(300);
                                fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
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
                                loadding.startAnimation(fadeOutAnimation);
                            }
                        }, 500);

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads api, data_id and type from the box's data object; an api text of ten characters or
     * fewer makes no request. Type 0 fetches a folder and type 1 a topic; any other type fetches
     * nothing.
     */
    public void loadData(BoxRemote boxRemote) {
        String api = "";
        int data_id = 0;
        int type = 0;
        if (boxRemote != null && boxRemote.data != null) {
            if (boxRemote.data.has("api")) {
                api = boxRemote.data.get("api").getAsString();
            }
            if (boxRemote.data.has("data_id")) {
                data_id = boxRemote.data.get("data_id").getAsInt();
            }
            if (boxRemote.data.has("type")) {
                type = boxRemote.data.get("type").getAsInt();
            }
        }
        if (api != null && api.trim().length() > 10) {
            isLoaded = true;
            if (type == 0) {
                ApiAdapter.getArticleFolderBoxRemoteConfig(getContext(), data_id, api, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] info, String err) throws Exception {
                        if (info != null && info.length > 0) {
                            JsonArray list = null;
                            if (boxRemote != null && boxRemote.data != null && boxRemote.data.has("item_list")) {
                                list = boxRemote.data.getAsJsonArray("item_list");
                            }
                            // count is the number of articles wanted: the length of item_list, or
                            // 3 when it is missing or empty. For example, item_list [1,2] gives 2.
                            int positions = 3;
                            if (list != null && list.size() > 0) {
                                positions = list.size();
                            }
                            int count = positions;
                            // The window of already-shown items is the box position, or the whole
                            // host list when the list is shorter.
                            if (listArticle != null && listArticle.size() >= position) {
                                positions = position;
                            } else {
                                positions = listArticle.size();
                            }
                            // Each tagged item in the window pushes the window one item further.
                            // The loop bound grows while it runs, so tagged items in the extension
                            // count too; for example, position 5 with tagged items at 1 and 3
                            // gives a window of 7.
                            if (listArticle != null && listArticle.size() > positions && positions > 0) {
                                for (int i = 0; i < positions; i++) {
                                    if (listArticle.get(i).cellTag != null) {
                                        ++positions;
                                    }
                                }
                            }
                            // Keep only articles not already shown above the box
                            for (Article a : info) {
                                if (listArticle != null
                                        && listArticle.size() > 0
                                        && (listArticle.size() >= positions)) {
                                    // A fetched article is a duplicate when an untagged item in
                                    // the window has the same articleId. Non-duplicates are
                                    // appended to any existing rows with their index as position,
                                    // and appending stops once count rows exist.
                                    boolean isDuplicate = false;
                                    for (int i = 0; i < positions; i++) {
                                        if (listArticle.get(i).cellTag == null
                                                && listArticle.get(i).articleId == a.articleId) {
                                            isDuplicate = true;
                                            break;
                                        }
                                    }
                                    if (!isDuplicate) {
                                        if (articlesBox == null) {
                                            articlesBox = new ArrayList<>();
                                        }
                                        a.position = articlesBox.size();
                                        articlesBox.add(a);
                                        if (articlesBox.size() >= count) break;
                                    }
                                }
                            }
                            // The second phase looks at host items from position onward. Any
                            // untagged, titled item whose articleId matches a box row is
                            // collected, and the listener is asked to remove it together with the
                            // window size.
                            if (articlesBox != null && articlesBox.size() > 0) {
                                ArrayList<Article> listDelete = new ArrayList<>();
                                ArrayList<Article> listTemp = new ArrayList<>();
                                if (listArticle != null
                                        && listArticle.size() > 0
                                        && listArticle.size() > position) {
                                    listTemp.addAll(listArticle);
                                    for (int i = position; i < listTemp.size(); i++) {
                                        for (int j = 0; j < articlesBox.size(); j++) {
                                            // Each box row j takes a cell tag from item_list[j];
                                            // only values 1 to 4 are mapped through getCelltagId,
                                            // and others leave the row untagged. For example,
                                            // [2,0,5] tags only the first row. Repeating this for
                                            // every i gives the same tags each time.
                                            int celltagId = -1;
                                            if (list != null && list.size() > j) {
                                                celltagId = list.get(j).getAsInt();
                                            }
                                            if (celltagId > 0) {
                                                if (celltagId <= 4) {
                                                    articlesBox.get(j).cellTag = new CellTag(getCelltagId(celltagId));
                                                }
                                            }
                                            if (listTemp.get(i).cellTag == null && listTemp.get(i).title != null && listTemp.get(i).articleId == articlesBox.get(j).articleId) {
                                                listDelete.add(listTemp.get(i));
                                            }
                                        }
                                    }
                                    if (listDelete.size() > 0) {
                                        listenerFromBoxOnList.removeArticleFromList(listDelete, positions);
                                    }
                                } else {
                                    for (int j = 0; j < articlesBox.size(); j++) {
                                        int celltagId = -1;
                                        if (list != null && list.size() > j) {
                                            celltagId = list.get(j).getAsInt();
                                        }
                                        if (celltagId > 0) {
                                            if (celltagId <= 4) {
                                                articlesBox.get(j).cellTag = new CellTag(getCelltagId(celltagId));
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        // Runs even when the response is empty, so the adapter and overlay state
                        // are still updated.
                        loadAdapter();
                    }
                });
            } else if (type == 1) {
                // Same filtering, tagging and removal as the type 0 branch, but the articles come
                // from the topic endpoint.
                ApiAdapter.getArticleTopicBoxRemoteConfig(getContext(), data_id, api, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] info, String err) throws Exception {
                        if (info != null && info.length > 0) {
                            JsonArray list = null;
                            if (boxRemote != null && boxRemote.data != null && boxRemote.data.has("item_list")) {
                                list = boxRemote.data.getAsJsonArray("item_list");
                            }
                            int positions = 3;
                            if (list != null && list.size() > 0) {
                                positions = list.size();
                            }
                            int count = positions;
                            // As in the folder branch, the window starts at the box position,
                            // capped by the host list size.
                            if (listArticle != null && listArticle.size() >= position) {
                                positions = position;
                            } else {
                                positions = listArticle.size();
                            }
                            if (listArticle != null && listArticle.size() > positions && positions > 0) {
                                for (int i = 0; i < positions; i++) {
                                    if (listArticle.get(i).cellTag != null) {
                                        ++positions;
                                    }
                                }
                            }
                            // Keep only articles not already shown above the box
                            for (Article a : info) {
                                if (listArticle != null
                                        && listArticle.size() > 0
                                        && (listArticle.size() >= positions)) {
                                    boolean isDuplicate = false;
                                    for (int i = 0; i < positions; i++) {
                                        if (listArticle.get(i).cellTag == null
                                                && listArticle.get(i).articleId == a.articleId) {
                                            isDuplicate = true;
                                            break;
                                        }
                                    }
                                    if (!isDuplicate) {
                                        if (articlesBox == null) {
                                            articlesBox = new ArrayList<>();
                                        }
                                        a.position = articlesBox.size();
                                        articlesBox.add(a);
                                        if (articlesBox.size() >= count) break;
                                    }
                                }
                            }
                            // Tags rows from item_list and collects later host items that
                            // duplicate box rows, as in the folder branch.
                            if (articlesBox != null && articlesBox.size() > 0) {
                                ArrayList<Article> listDelete = new ArrayList<>();
                                ArrayList<Article> listTemp = new ArrayList<>();
                                if (listArticle != null
                                        && listArticle.size() > 0
                                        && listArticle.size() > position) {
                                    listTemp.addAll(listArticle);
                                    for (int i = position; i < listTemp.size(); i++) {
                                        for (int j = 0; j < articlesBox.size(); j++) {
                                            int celltagId = -1;
                                            if (list != null && list.size() > j) {
                                                celltagId = list.get(j).getAsInt();
                                            }
                                            if (celltagId > 0) {
                                                if (celltagId <= 4) {
                                                    articlesBox.get(j).cellTag = new CellTag(getCelltagId(celltagId));
                                                }
                                            }
                                            if (listTemp.get(i).cellTag == null && listTemp.get(i).title != null && listTemp.get(i).articleId == articlesBox.get(j).articleId) {
                                                listDelete.add(listTemp.get(i));
                                            }
                                        }
                                    }
                                    if (listDelete.size() > 0) {
                                        listenerFromBoxOnList.removeArticleFromList(listDelete, positions);
                                    }
                                } else {
                                    for (int j = 0; j < articlesBox.size(); j++) {
                                        int celltagId = -1;
                                        if (list != null && list.size() > j) {
                                            celltagId = list.get(j).getAsInt();
                                        }
                                        if (celltagId > 0) {
                                            if (celltagId <= 4) {
                                                articlesBox.get(j).cellTag = new CellTag(getCelltagId(celltagId));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        loadAdapter();
                    }
                });
            }
        }
    }

    /**
     * Maps 1, 2 and 3 to three fixed cell ids; every other value, which from loadData can only be
     * 4, gets the default id.
     */
    private int getCelltagId(int i) {
        int cell = 554;
        switch (i) {
            case 1:
                cell = 534;
                break;
            case 2:
                cell = 552;
                break;
            case 3:
                cell = 553;
                break;
        }
        return cell;
    }

    /**
     * Reapplies all theme-dependent styling. It reads night mode again each time, so it can be
     * called after the mode changes.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            lineTop.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            lineBottom.setDataComponent(ComponentDividerHorizontal.TYPE_LIGHT);
            if (holder != null && holder.box != null) {
                // The box background is applied only when its token text is longer than ten
                // characters and resolves to a color longer than three characters.
                if (holder.box.background_color != null && holder.box.background_color.trim().length() > 10) {
                    String theme = isNightMode ? "ColorDarkTokens" : "ColorLightTokens";
                    String color = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), theme
                            , SystemDesignUtils.convertTokenToAndroid(holder.box.background_color));
                    if (color != null && color.trim().length() > 3) {
                        viewMain.setBackgroundColor(Color.parseColor(color));
                    }
                }
                if (holder.box.header != null) {
                    String url = "";
                    // Picks the dark-mode logo URL in night mode and the normal one otherwise; a
                    // missing key leaves the URL empty.
                    if (!isNightMode) {
                        if (holder.box.header.has("image_url")) {
                            url = holder.box.header.get("image_url").getAsString();
                        }
                    } else {
                        if (holder.box.header.has("image_url_dark")) {
                            url = holder.box.header.get("image_url_dark").getAsString();
                        }
                    }
                    // A URL longer than ten characters hides the text title and shows the logo
                    // instead.
                    if (url != null && url.trim().length() > 10) {
                        titleHeader.setVisibility(GONE);
                        // SVG files are decoded as PictureDrawable, and SvgSoftwareLayerSetter is
                        // used because picture drawables need software rendering. This request is
                        // tied to the view rather than to the context.
                        if (url.trim().endsWith(".svg")) {
                            GlideApp.with(BoxNewsRemoteConfig.this)
                                    .as(PictureDrawable.class)
                                    .load(url)
                                    .into(new SvgSoftwareLayerSetter(logo_box));
                        } else {
                            GlideApp.with(getContext()).load(url)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(logo_box);
                        }
                    } else {
                        // Without a logo, the title is shown as HTML and styled with the header
                        // tokens, and each token is applied only when it is longer than three
                        // characters.
                        logo_box.setVisibility(GONE);
                        if (titleHeader != null && titleBox != null && !titleBox.equals("")) {
                            titleHeader.setText(Html.fromHtml(titleBox, 0));
                        }
                        if (text_style_title != null && text_style_title.trim().length() > 3) {
                            SystemDesignUtils.setStyleTextView(getContext(), titleHeader,
                                    "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid(text_style_title));
                        }
                        if (text_color_title != null && text_color_title.trim().length() > 3) {
                            String theme = isNightMode ? "ColorDarkTokens" : "ColorLightTokens";

                            String color = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), theme
                                    , SystemDesignUtils.convertTokenToAndroid(text_color_title));
                            if (color != null && color.trim().length() > 3) {
                                titleHeader.setTextColor(Color.parseColor(color));
                            }
                        }
                    }
                }

                // A box without a button object hides the view-more button.
                if (holder.box.button == null) {
                    componentButtonViewmore.setVisibility(View.GONE);
                } else {
                    setLayoutButtonViewMore();
                }


            }
            // Rebinds the article rows and tabs so that they pick up the new theme.
            loadAdapter();
            if (adapterTabMenu != null) {
                adapterTabMenu.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Ignores data meant for another box, and ignores a null or empty list, which keeps the
     * current rows. Otherwise articlesBox is emptied and refilled, and the adapter is refreshed.
     */
    public void reloadData(ArrayList<Article> listFolder, String boxId) {
        if (!this.boxId.equals(boxId)) return;
        if (listFolder != null && listFolder.size() > 0) {
            if (articlesBox == null) {
                articlesBox = new ArrayList<>();
            } else {
                articlesBox.clear();
            }
            articlesBox.addAll(listFolder);
            loadAdapter();
        }
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setListArticle(ArrayList<Article> listArticle) {
        this.listArticle = listArticle;
    }

    /**
     * Tab adapter in which each tab is a ComponentButtonView; it is only created with a non-empty
     * list, which getItemCount relies on.
     */
    class AdapterTabMenuConfig extends RecyclerView.Adapter<TabViewHolder> {

        private OnTabClickListener listener;
        private List<MenuRemoteModel> menuConfigs;

        public AdapterTabMenuConfig(List<MenuRemoteModel> menuConfigs, OnTabClickListener listener) {
            this.menuConfigs = menuConfigs;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return menuConfigs.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TabViewHolder holder, final int position) {
            if (holder == null || holder.itemView == null) return;
            ConfigUtils.isNightMode(holder.itemView.getContext());
            final MenuRemoteModel item = menuConfigs.get(position);
            if (item == null) return;
            if (holder.textBtnViewMore != null) {
                // The tab title is parsed as HTML in legacy mode, so markup and entities in it are
                // rendered.
                holder.textBtnViewMore.setText(Html.fromHtml(item.title, Html.FROM_HTML_MODE_LEGACY));
            }
            // The click passes the position captured at bind time to the box's tab handler.
            holder.itemView.setOnClickListener(v -> listener.onTabClick(item, position));
            if (holder.btnViewMore != null) {
                holder.btnViewMore.setPadding(SystemDesignUtils.getSpacingXS(),
                        SystemDesignUtils.getSpacingXS(),
                        SystemDesignUtils.getSpacingXS(),
                        SystemDesignUtils.getSpacingXS());
            }
            // Every tab gets the same fixed state-layer, text color and label-style tokens.
            if (holder.itemView instanceof ComponentButtonView) {
                ((ComponentButtonView) holder.itemView)
                        .setTypeButtonCustomRemote(ComponentButtonView.TYPE_CUSTOM_REMOTE, SystemDesignUtils.convertTokenToAndroid("component/state-layer/rest"),
                                SystemDesignUtils.convertTokenToAndroid("text/regular-lighter"),
                                SystemDesignUtils.convertTokenToAndroid("microcopy/label/regular/sm"));
                // Only the last tab gets a right margin, so it does not touch the end of the row
                // when scrolled fully.
                if (position == menuConfigs.size() - 1) {
                    if (((ComponentButtonView) (holder.itemView)).getBtnView() != null
                            && ((ComponentButtonView) (holder.itemView)).getBtnView().getLayoutParams() instanceof FrameLayout.LayoutParams) {
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) ((ComponentButtonView) (holder.itemView))
                                .getBtnView().getLayoutParams();
                        if (p != null) {
                            p.rightMargin = SystemDesignUtils.getSpacingMarginMD();
                        }
                    }
                }
            }
        }

        @NonNull
        @Override
        public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ComponentButtonView view = new ComponentButtonView(parent.getContext());
            return new TabViewHolder(view);
        }

    }

    public interface OnTabClickListener {
        void onTabClick(MenuRemoteModel tab, int position);
    }

    /**
     * Caches the button's child views by id; any of them can be null, and onBindViewHolder checks
     * each one before use.
     */
    static class TabViewHolder extends RecyclerView.ViewHolder {
        TextView textBtnViewMore;
        RelativeLayout btnViewMore;
        FrameLayout viewBtnViewMore;

        TabViewHolder(View view) {
            super(view);
            textBtnViewMore = view.findViewById(R.id.text_btn);
            btnViewMore = view.findViewById(R.id.btn_view);
            viewBtnViewMore = view.findViewById(R.id.view_container_btn);
        }
    }

}
