/*
 * Builds a home-screen box that shows a short list of articles in a vertical RecyclerView, with a
 * tappable header and a detail row that both open one web page. The constructor inflates the
 * layout, reads the box JSON config to show or hide the divider lines and set the margins, and
 * stores the feed endpoint in api_box as a side effect of the line lookup. When the host list
 * calls load, the box either rebinds articles it already holds or fetches from api_box. The fetch
 * drops articles whose ids are in listArticle or articlesDemosticScience and keeps only the first
 * remaining one. loadData copies the result into articlesBox, and setDataAdapter builds the
 * adapter once and only notifies it after that.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;
import java.util.Arrays;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Implements ItemListener so the hosting list can trigger loading through load(RecyclerView,
 * Object) when this box is bound.
 */
public class BoxTiaSang extends FrameLayout implements ItemListener {
    private LayoutInflater inflater;
    private ImageView imgHeader;
    private Context context;
    private String title;
    private Category category;
    private AdapterBoxActivityKHCN adapterBoxActivityKHCN;
    private ArrayList<Article> articles;
    private ArrayList<Article> listArticle;
    private ArrayList<Article> articlesBox;
    private RecyclerView rcv_khcn;
    private ArrayList<Article> articlesDemosticScience;
    private LinearLayout headerView;
    private LinearLayout loading;
    private LinearLayout viewDetail;
    private FrameLayout container;
    private View lineBottom;
    private View lineTop;
    private TextView txtDetail;
    private ImageView imgDetailCalendar;
    /**
     * Empty until checkLineConfig finds an entry of type "box_home_tia_sang" and copies its api
     * value; loadDataApi fetches only when this holds more than 10 characters.
     */
    private String api_box = "";

    /**
     * listArticle holds articles already shown elsewhere, and their ids are removed from the
     * fetched result. All setup runs inside one try, so an exception leaves the remaining views
     * unset and only prints the stack trace.
     */
    public BoxTiaSang(Context context, ArrayList<Article> listArticle, String titleBox, Category category) {
        super(context);
        try {
            this.inflater = LayoutInflater.from(context);
            this.inflater.inflate(R.layout.box_tia_sang, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());
            this.listArticle = listArticle;
            this.title = titleBox;
            this.category = category;
            this.context = context;
            this.container = (FrameLayout) findViewById(R.id.container);
            this.imgHeader = (ImageView) findViewById(R.id.img_header);
            this.txtDetail = (TextView) findViewById(R.id.txt_detail);
            this.imgDetailCalendar = (ImageView) findViewById(R.id.img_detail_calendar);
            this.lineBottom = findViewById(R.id.line_bottom);
            this.lineTop = findViewById(R.id.line_top);
            this.loading = (LinearLayout) findViewById(R.id.loading);
            this.viewDetail = (LinearLayout) findViewById(R.id.view_detail);
            this.rcv_khcn = (RecyclerView) findViewById(R.id.rcv_khcn);
            rcv_khcn.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            // This first checkLineConfig call also fills api_box, so it must run before any call
            // to load; each call parses the config JSON again.
            this.lineBottom.setVisibility(checkLineConfig("bottom_line") ? VISIBLE : GONE);
            this.lineTop.setVisibility(checkLineConfig("top_line") ? VISIBLE : GONE);
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins come from the "box_domestic_science" config entry, not this box's own entry,
            // and are either 12 or 0 before px2dp converts them.
            linearLayoutParams.topMargin = AppUtils.px2dp(checkMarginConfig("top") ? 12.0 : 0.0);
            linearLayoutParams.bottomMargin = AppUtils.px2dp(checkMarginConfig("bottom") ? 12.0 : 0.0);
            this.setLayoutParams(linearLayoutParams);
            refreshTheme();
            // The cast to BaseActivity runs at click time, so a host context of another type
            // throws inside onClick.
            imgHeader.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityWebView.show((BaseActivity) getContext(), "https://tiasang.com.vn/");
                }
            });
            viewDetail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityWebView.show((BaseActivity) getContext(), "https://tiasang.com.vn/");
                }
            });

            // The colour is applied only when the token value contains '#', which keeps
            // Color.parseColor away from empty or non-hex values.
            String colorSurface100 = fpt.vnexpress.core.util.SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), ConfigUtils.isNightMode(getContext()) ? "ColorDarkTokens" : "ColorLightTokens", "surface.100.$value");
            if (colorSurface100 != null && colorSurface100.trim().length() > 0 && colorSurface100.contains("#") && loading != null) {
                loading.setBackgroundColor(Color.parseColor(colorSurface100));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the box config array on every call and returns the top_line or bottom_line flag of
     * the first entry whose type is "box_home_tia_sang", storing that entry's api along the way. A
     * null config, no matching entry or an unknown line name all give false.
     */
    private boolean checkLineConfig(String line) {
        ArrayList<BoxHomeConfig> boxKHCNConfigs = null;
        String box_khcn = DynamicConfig.getBoxAppConfig(getContext());
        if (box_khcn != null) {
            BoxHomeConfig[] boxHomeConfigs = AppUtils.GSON.fromJson(box_khcn, BoxHomeConfig[].class);
            boxKHCNConfigs = new ArrayList<>();
            boxKHCNConfigs.addAll(Arrays.asList(boxHomeConfigs));
        }
        if (boxKHCNConfigs != null && boxKHCNConfigs.size() > 0) {
            for (int i = 0; i < boxKHCNConfigs.size(); i++) {
                if (boxKHCNConfigs.get(i).type.equals("box_home_tia_sang")) {
                    this.api_box = boxKHCNConfigs.get(i).api;
                    if (line.equals("top_line")) {
                        return boxKHCNConfigs.get(i).top_line;
                    } else if (line.equals("bottom_line")) {
                        return boxKHCNConfigs.get(i).bottom_line;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Works like checkLineConfig but matches type "box_domestic_science", reads the top or bottom
     * flag, and does not touch api_box.
     */
    private boolean checkMarginConfig(String line) {
        ArrayList<BoxHomeConfig> boxKHCNConfigs = null;
        String box_khcn = DynamicConfig.getBoxAppConfig(getContext());
        if (box_khcn != null) {
            BoxHomeConfig[] boxHomeConfigs = AppUtils.GSON.fromJson(box_khcn, BoxHomeConfig[].class);
            boxKHCNConfigs = new ArrayList<>();
            boxKHCNConfigs.addAll(Arrays.asList(boxHomeConfigs));
        }
        if (boxKHCNConfigs != null && boxKHCNConfigs.size() > 0) {
            for (int i = 0; i < boxKHCNConfigs.size(); i++) {
                if (boxKHCNConfigs.get(i).type.equals("box_domestic_science")) {
                    if (line.equals("bottom")) {
                        return boxKHCNConfigs.get(i).bottom;
                    } else if (line.equals("top")) {
                        return boxKHCNConfigs.get(i).top;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps the list reference it is given rather than a copy. Because loadData clears and refills
     * that same articlesBox list, notifyDataSetChanged is enough to show new contents.
     */
    class AdapterBoxActivityKHCN extends RecyclerView.Adapter {
        private ArrayList<Article> articlesAllBox;

        public AdapterBoxActivityKHCN(ArrayList<Article> articles) {
            this.articlesAllBox = articles;
        }

        @Override
        public int getItemCount() {
            return articlesAllBox.size();
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            try {
                boolean isDarkMode = ConfigUtils.isNightMode(getContext());
                final Article article = articlesAllBox.get(position);
                if (article != null) {
                    // The title runnable and the comment runnable differ only in focusToComment,
                    // but the five-argument onClickItemView opens the article's shareUrl either
                    // way.
                    final Runnable onTitleClick = new Runnable() {
                        @Override
                        public void run() {
                            onClickItemView(category, article, articlesAllBox, position);
                        }
                    };
                    final Runnable onCommentClick = new Runnable() {
                        @Override
                        public void run() {
                            onClickItemView(category, article, articlesAllBox, position, true);
                        }
                    };
                    holder.titleView.setText(article.getTitleSpanClickComment(getContext(), 10, onTitleClick, onCommentClick));
                    // LinkMovementMethod is needed for the clickable spans in the title to receive
                    // taps.
                    holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.titleView.setTextColor(Color.parseColor(isDarkMode ? "#FFFFFF" : "#222222"));
                    // The base size of 16sp is converted to pixels and then scaled by the user's
                    // font-size setting through FontSizeUtils.
                    TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));

                    if (holder.thumbnailView != null) {
                        if (article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {
                            // The gif and non-gif branches send the same request. Each one
                            // centre-crops and then rounds the corners by 4, decodes as RGB_565 (2
                            // bytes per pixel instead of 4), skips the memory cache, caches every
                            // variant on disk, and shows the default thumbnail if loading fails.
                            if (article.thumbnailUrl.endsWith("gif")) {
                                Glide
                                        .with(BoxTiaSang.this.getContext())
                                        .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext()))
                                        .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565).transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4.0))))
                                        .into(holder.thumbnailView)
                                ;
                            } else {
                                Glide
                                        .with(BoxTiaSang.this.getContext())
                                        .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext()))
                                        .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565).transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4.0))))
                                        .into(holder.thumbnailView);
                            }
                        } else {
                            // With a null or blank URL, no request is made and the default
                            // thumbnail becomes the view's background.
                            holder.thumbnailView.setBackgroundResource(R.drawable.img_article_dedault_thumb);
                        }
                    } else {
                        holder.thumbnailView.setBackgroundResource(R.drawable.img_article_dedault_thumb);
                    }
                    if (holder.dot != null) {
                        // The dot takes the accent fill token for the current theme, and only when
                        // its background is a GradientDrawable, so the shape is kept and only its
                        // fill changes.
                        String colorSurface100 = fpt.vnexpress.core.util.SystemDesignUtils.parseJsonStyleDictionaryColor(context, isDarkMode ? "ColorDarkTokens" : "ColorLightTokens", "icon.fill.accent.strong.$value");
                        if (colorSurface100 != null && colorSurface100.trim().length() > 0 && colorSurface100.contains("#") && holder.dot != null) {
                            Drawable drawable1 = holder.dot.getBackground();
                            if (drawable1 instanceof GradientDrawable) {
                                ((GradientDrawable) drawable1).setColor(Color.parseColor(colorSurface100));
                            }
                        }
                    }
                    // Compact mode hides the thumbnail, so the row shows only text.
                    if (!ConfigUtils.isCompactMode(getContext())) {
                        holder.thumbnailView.setVisibility(View.VISIBLE);
                    } else {
                        holder.thumbnailView.setVisibility(View.GONE);
                    }
                    // Tapping anywhere on the row opens the article the same way a title tap does.
                    holder.viewContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onClickItemView(category, article, articlesAllBox, position);
                        }
                    });
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View renderedView;
            if (viewType == 0) {
                renderedView = inflater.inflate(R.layout.item_view_small_thumbnail_box_activity_kh_cn, parent, false);
            } else {
                renderedView = inflater.inflate(R.layout.item_view_small_thumbnail_box_activity_kh_cn_2, parent, false);
            }
            return new ItemViewHolder(renderedView);
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the position gives each row its own view type, so RecyclerView never
            // reuses a holder from one position at another.
            return position;
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private ThumbnailView thumbnailView;
            private ConstraintLayout viewContainer;
            private View lineVerticle;
            private View line_verticle_1;
            private View dot;

            /**
             * Looks up the row's views, hides both vertical lines while keeping their space, and
             * sets a 4-pixel corner radius on the thumbnail background when it is a
             * GradientDrawable. A layout without a thumbnail view would throw at getBackground.
             */
            ItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                thumbnailView = itemView.findViewById(R.id.thumbnail);
                viewContainer = itemView.findViewById(R.id.view_container);
                lineVerticle = itemView.findViewById(R.id.line_verticle);
                line_verticle_1 = itemView.findViewById(R.id.line_verticle_1);
                dot = itemView.findViewById(R.id.dot);
                if (lineVerticle != null) {
                    lineVerticle.setVisibility(View.INVISIBLE);
                }
                if (line_verticle_1 != null) {
                    line_verticle_1.setVisibility(View.INVISIBLE);
                }
                Drawable stroke = thumbnailView.getBackground();
                if (stroke instanceof GradientDrawable) {
                    ((GradientDrawable) stroke).setCornerRadius(4f);
                }
            }
        }
    }

    @Override
    public void load(RecyclerView rcv, Object data) {
        this.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        refreshTheme();
        if (this.articles != null) {
            loadData(this.articles);
        } else {
            loadDataApi();
        }
    }

    /**
     * A non-empty list is stored as articles and copied item by item into articlesBox. That same
     * list object is reused, so an existing adapter keeps pointing at it. A null or empty list
     * hides the whole box.
     */
    public void loadData(ArrayList<Article> articles) {
        try {
            if (articles != null && articles.size() > 0) {
                this.articles = articles;
                if (this.articlesBox == null) {
                    articlesBox = new ArrayList<>();
                } else {
                    this.articlesBox.clear();
                }

                for (int i = 0; i < articles.size(); i++) {
                    articlesBox.add(articles.get(i));
                }
                setDataAdapter(this.articlesBox);
            } else {
                setVisibility(GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skips the request and only hides the spinner when articlesBox already has items. Otherwise
     * it fetches page 0 from api_box. When api_box is 10 characters or shorter, nothing happens
     * and the spinner stays visible.
     */
    private void loadDataApi() {
        if (this.articlesBox != null && (this.articlesBox == null || this.articlesBox.size() != 0)) {
            hideLoadding();
        } else {
            if (this.api_box != null && this.api_box.length() > 10) {
                ApiAdapter.getArticleFolderBoxRemoteConfig(context, 0, this.api_box, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] articles, String error) throws Exception {
                        // A null or empty response passes null to loadData, which hides the box.
                        ArrayList<Article> articlesResult = new ArrayList<>();
                        if (articles != null && articles.length > 0) {
                            articlesResult.addAll(Arrays.asList(articles));
                            ArrayList<Article> articleHeader = new ArrayList<>();
                            // Each fetched article is checked by id against both exclusion lists,
                            // and the first one found in neither is kept. Example: result ids [5,
                            // 7, 9], with 5 in listArticle and 7 in articlesDemosticScience, gives
                            // [9]. With no exclusions it gives [5].
                            for (int i = 0; i < articlesResult.size(); i++) {
                                boolean isCheckId = false;
                                if (listArticle != null && listArticle.size() > 0) {
                                    for (int j = 0; j < listArticle.size(); j++) {
                                        if (articlesResult.get(i).articleId == listArticle.get(j).articleId) {
                                            isCheckId = true;
                                        }
                                    }
                                }
                                // articlesDemosticScience is read when the response arrives, so
                                // setArticleBoxDemosticScience must be called before then to
                                // affect the filtering.
                                if (articlesDemosticScience != null && articlesDemosticScience.size() > 0) {
                                    for (Article a : articlesDemosticScience) {
                                        if (a.articleId == articlesResult.get(i).articleId) {
                                            isCheckId = true;
                                        }
                                    }
                                }
                                if (!isCheckId && articleHeader.size() < 1) {
                                    // The kept article gets position 0, its index in the one-item
                                    // result.
                                    articlesResult.get(i).position = articleHeader.size();
                                    articleHeader.add(articlesResult.get(i));
                                }
                            }
                            loadData(articleHeader);
                        } else {
                            loadData(null);
                        }
                    }
                });
            }
        }
    }

    /**
     * Hides the spinner after 500 ms through a post on the spinner itself, and only if it is
     * visible at the time of the call. Exceptions are swallowed.
     */
    private void hideLoadding() {
        try {
            if (loading != null && loading.getVisibility() == View.VISIBLE) {
                loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                    }
                }, 500);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Delegates to loadData, with the same hide-on-empty rule.
     */
    public void reloadData(ArrayList<Article> articles) {
        loadData(articles);
    }

    /**
     * Recolours the lines, the detail text and icon, the container background and the header logo
     * to match night mode. It then notifies the adapter so the rows rebind with theme colours.
     * Called from both the constructor and load.
     */
    public void refreshTheme() {
        try {
            boolean isDarkMode = ConfigUtils.isNightMode(getContext());
            if (lineBottom != null) {
                lineBottom.setBackgroundColor(getContext().getColor(isDarkMode ? R.color.line_nm : R.color.line));
            }
            if (lineTop != null) {
                lineTop.setBackgroundColor(Color.parseColor(isDarkMode ? "#61FFFFFF" : "#9F9F9F"));
            }
            if (txtDetail != null) {
                txtDetail.setTextColor(Color.parseColor(isDarkMode ? "#B2FFFFFF" : "#7F7F7F"));
            }
            if (imgDetailCalendar != null) {
                Drawable drawable1 = imgDetailCalendar.getBackground();
                if (drawable1 instanceof GradientDrawable) {
                    ((GradientDrawable) drawable1).setColor(Color.parseColor(isDarkMode ? "#B2FFFFFF" : "#7F7F7F"));
                }
            }
            String colorSurface100 = fpt.vnexpress.core.util.SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isDarkMode ? "ColorDarkTokens" : "ColorLightTokens", "surface.100.$value");
            if (colorSurface100 != null && colorSurface100.trim().length() > 0 && colorSurface100.contains("#") && container != null) {
                container.setBackgroundColor(Color.parseColor(colorSurface100));
            }
            fpt.vnexpress.core.util.SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), isDarkMode ? "ColorDarkTokens" : "ColorLightTokens", "text.accent.strong.$value");
            imgHeader.setImageResource(isDarkMode ? R.drawable.logo_box_tia_sang_nm : R.drawable.logo_box_tia_sang);
            if (adapterBoxActivityKHCN != null) {
                adapterBoxActivityKHCN.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the article without focusing the comments.
     */
    private void onClickItemView(Category category, Article article, ArrayList<Article> articles, int index) {
        onClickItemView(category, article, articles, index, false);
    }

    /**
     * Sets the second exclusion list used when the fetched articles are filtered.
     */
    public void setArticleBoxDemosticScience(ArrayList<Article> articleBoxDemosticScience) {
        this.articlesDemosticScience = articleBoxDemosticScience;
    }

    /**
     * Only article.shareUrl is used; it opens in ActivityWebView, and the other arguments have no
     * effect. A failed cast or a null article is caught and printed.
     */
    private void onClickItemView(Category category, Article article, ArrayList<Article> articles, int index, boolean focusToComment) {
        try {
            ActivityWebView.show((BaseActivity) getContext(), article.shareUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Opens the URL in a custom tab that shows the page title. If launching throws, it falls back
     * to a plain ACTION_VIEW intent, which may itself throw outside the try.
     */
    private void openCustomChromeTab(String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        CustomTabsIntent customTabsIntent = builder.build();
        try {
            customTabsIntent.launchUrl(getContext(), Uri.parse(url));
        } catch (Exception ex) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Runs only when the context is a BaseActivity. It starts the activity class given by
     * ClassUtils and then applies the slide transition, which has to come right after
     * startActivity to take effect.
     */
    private void openPageCate() {
        if (getContext() instanceof BaseActivity) {
            Activity activity = (BaseActivity) getContext();
            Intent intent = new Intent(getContext(), ClassUtils.getScienceTechnologyActivity(getContext()));
            getContext().startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The first call with a non-empty list creates the adapter bound to that list, and a first
     * call with an empty list hides the box. Later calls only notify, so they must pass the same
     * list the adapter holds, which loadData does by reusing articlesBox.
     */
    private void setDataAdapter(ArrayList<Article> articles) {
        if (adapterBoxActivityKHCN != null) {
            adapterBoxActivityKHCN.notifyDataSetChanged();
        } else {
            if (articles != null && articles.size() > 0) {
                adapterBoxActivityKHCN = new AdapterBoxActivityKHCN(articles);
                rcv_khcn.setAdapter(adapterBoxActivityKHCN);
            } else {
                setVisibility(GONE);
            }
        }
        // The spinner is hidden only once an adapter exists and the passed list has items, so an
        // empty result leaves it showing inside a hidden box.
        if (loading.getVisibility() == VISIBLE && adapterBoxActivityKHCN != null) {
            if (articles != null && articles.size() > 0) {
                hideLoadding();
            }
        }
    }

    /**
     * Runs action right away when the user is logged in. Otherwise it shows the save-article login
     * dialog, whose confirm runnable registers an activity callback and then opens the login
     * screen.
     */
    private void handleClickSaveArticle(Article article) {
        BaseActivity activity = (BaseActivity) getContext();
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                // The message runnable is only created here, never run.
                new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        // The positive snackbar text depends on whether SavedUtils reports the
                        // article as saved at the moment the message is shown.
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "\u0110\u00e3 l\u01b0u tin. Xem <a href=\"#\"><u>Tin \u0111\u00e3 l\u01b0u</u></a>", "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "\u0110\u00e3 b\u1ecf l\u01b0u", "not_save", "snackbar_type_positive", true);
                        }
                    }
                };
            }
        };

        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            // Runs action only for the LOGIN request code with RESULT_OK. Any
                            // other result just ends the wait.
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            // Clearing the callback after the first result makes it fire once, so
                            // a later activity result does not repeat the action.
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }
    }
}
