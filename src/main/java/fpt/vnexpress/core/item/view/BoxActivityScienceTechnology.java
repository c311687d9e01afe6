/*
 * Shows a home-feed box of up to three articles from a folder API in a vertical RecyclerView,
 * followed by a trailing "see more" row when three are found. The constructor inflates the layout,
 * applies line, margin and colour settings, and wires the header to the category page. When the
 * host list calls load(), the box either hides its loading overlay (data already present) or calls
 * loadDataApi. That call drops articles the host already shows, caps the rest at three and hands
 * them to loadData. loadData copies the list into articlesBox and passes it to setDataAdapter. The
 * adapter then binds one row per article and opens article detail or the category page on tap.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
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
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * A FrameLayout that a host RecyclerView drives through ItemListener.load; it keeps its own data
 * and adapter between calls, so repeated loads do not refetch once articles is set.
 */
public class  BoxActivityScienceTechnology extends FrameLayout implements ItemListener {
    /**
     * Articles passed in by the host; loadDataApi uses them only to exclude duplicates, comparing
     * articleId.
     */
    private ArrayList<Article> listArticle;
    /**
     * First article of the last non-empty list given to loadData.
     */
    private Article article;
    private Category category;
    private Context context;
    /**
     * articles is the list last given to loadData, and load() treats a non-null value as "already
     * loaded"; articlesBox is a fresh copy of the same items, used by setDataAdapter as the
     * old-list check.
     */
    private ArrayList<Article> articles,articlesBox;
    private FrameLayout container;
    private TextView titleView;
    private View lineBottom, lineTop;
    private LayoutInflater inflater;
    private String title;

    /**
     * Overlay shown until data arrives; hideLoadding removes it after a delay.
     */
    private LinearLayout loading;
    private RecyclerView rcv_khcn;
    /**
     * Created lazily by setDataAdapter on the first non-empty list, then reused.
     */
    private AdapterBoxActivityKHCN adapterBoxActivityKHCN;


    /**
     * data is the exclusion list, not the displayed list; displayed items come from the API. Any
     * exception is printed and swallowed, so a failure mid-way leaves a partly wired view.
     */
    public BoxActivityScienceTechnology(Context context, ArrayList<Article> data, String title,Category category) {
        super(context);
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_activity_demostic_science_view, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());
            this.listArticle = data;
            this.title = title;
            this.category = category;
            this.context = context;
            container = findViewById(R.id.container);
            titleView = findViewById(R.id.title_box);
            lineBottom = findViewById(R.id.line_bottom);
            lineTop = findViewById(R.id.line_top);
            loading = findViewById(R.id.loading);
            rcv_khcn = findViewById(R.id.rcv_khcn);
            // Vertical, non-reversed list; up to 10 off-screen rows are kept bound before
            // recycling.
            rcv_khcn.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                    false));
            rcv_khcn.setItemViewCacheSize(10);

            // Only the bottom line is driven by config here; lineTop keeps its layout visibility
            // and is only recoloured.
            boolean shouldShowLine = checkLineConfig("bottom_line");
            lineBottom.setVisibility(shouldShowLine?VISIBLE:GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each margin is either 12 or 0 passed through px2dp, e.g. top=true and bottom=false
            // give px2dp(12.0) on top and px2dp(0.0) below.
            layoutParams.topMargin = AppUtils.px2dp((double) (checkMarginConfig("top") ? 12 : 0));
            layoutParams.bottomMargin = AppUtils.px2dp((double) (checkMarginConfig("bottom") ? 12 : 0));
            this.setLayoutParams(layoutParams);
            refreshTheme();

            titleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    openPageCate();
                }
            });

            // Looks up the surface.100 colour in the dark or light token set according to night
            // mode.
            String colorEndGradient = SystemDesignUtils.parseJsonStyleDictionaryColor(
                    getContext(),
                    ConfigUtils.isNightMode(getContext()) ? "ColorDarkTokens" : "ColorLightTokens",
                    "surface.100.$value"
            );
            // Parsed only when the token is non-blank and contains '#', so Color.parseColor is not
            // handed a value without a hex marker; otherwise the overlay keeps its layout
            // background.
            if (colorEndGradient != null && colorEndGradient.trim().length() > 0 && colorEndGradient.contains("#")) {
                if (loading != null) {
                    loading.setBackgroundColor(Color.parseColor(colorEndGradient));
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Re-reads and parses the box config JSON on every call. The first entry of type
     * "box_domestic_science" decides the result for "top_line" or "bottom_line". A null config, an
     * empty array, no matching entry or any other typeCheck all give false.
     */
    private boolean checkLineConfig(String typeCheck) {
        List<BoxHomeConfig> listConfg = null;
        String boxConfig = DynamicConfig.getBoxAppConfig(getContext());
        if (boxConfig != null) {
            listConfg = new ArrayList<>();
            // Gson throws on malformed JSON; in the constructor that exception is caught by the
            // surrounding try.
            BoxHomeConfig[] data = AppUtils.GSON.fromJson(boxConfig, BoxHomeConfig[].class);
            listConfg.addAll(Arrays.asList(data));
        }
        if (listConfg != null && listConfg.size() > 0) {
            for (int i = 0; i < listConfg.size(); i++) {
                if (listConfg.get(i).type.equals("box_domestic_science")) {
                    if (typeCheck.equals("top_line")) {
                        return listConfg.get(i).top_line;
                    } else if (typeCheck.equals("bottom_line")) {
                        return listConfg.get(i).bottom_line;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same lookup as checkLineConfig, but reads the top and bottom margin flags of the first
     * "box_domestic_science" entry. Any other typeCheck, or no match, gives false.
     */
    private boolean checkMarginConfig(String typeCheck) {
        List<BoxHomeConfig> listConfg = null;
        String boxConfig = DynamicConfig.getBoxAppConfig(getContext());
        if (boxConfig != null) {
            listConfg = new ArrayList<>();
            BoxHomeConfig[] data = AppUtils.GSON.fromJson(boxConfig, BoxHomeConfig[].class);
            listConfg.addAll(Arrays.asList(data));
        }
        if (listConfg != null && listConfg.size() > 0) {
            for (int i = 0; i < listConfg.size(); i++) {
                if (listConfg.get(i).type.equals("box_domestic_science")) {
                    if (typeCheck.equals("bottom")) {
                        return listConfg.get(i).bottom;
                    } else if (typeCheck.equals("top")) {
                        return listConfg.get(i).top;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requires the context to be a BaseActivity; the cast throws otherwise. When the user is
     * logged in, action runs at once. Otherwise a login dialog is shown, and its runnable opens
     * the login screen with a one-shot activity callback.
     */
    private void handleClickSaveArticle(Article article) {
        BaseActivity activity = (BaseActivity) getContext();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity,
                                    "\u0110\u00e3 l\u01b0u tin. Xem <a href=\"#\"><u>Tin \u0111\u00e3 l\u01b0u</u></a>",
                                    "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "\u0110\u00e3 b\u1ecf l\u01b0u", "not_save",
                                    "snackbar_type_positive", true);
                        }
                    }
                };
            }
        };
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            // Ask the user to log in first, then continue once login succeeds
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    // The callback runs action only for a CodeUtils.LOGIN result with RESULT_OK,
                    // so a cancelled login does nothing.
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            // Cleared after every result, successful or not, so a later activity
                            // result does not re-trigger this save flow.
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }
    }

    /**
     * Binds the box rows; the list it holds is replaced in place by setDataAdapter rather than by
     * creating a new adapter.
     */
    class AdapterBoxActivityKHCN extends RecyclerView.Adapter<AdapterBoxActivityKHCN.ItemViewHolder> {
        private ArrayList<Article> articlesAllBox;

        /**
         * Each position is its own view type, so holders are never reused across positions; this
         * lets position 0 get a different layout.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        public AdapterBoxActivityKHCN(ArrayList<Article> articlesAllBox) {
            this.articlesAllBox = articlesAllBox;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Type 0 (the first row) inflates the big-thumbnail layout; every other row, including
            // the trailing special row, uses the small-thumbnail layout.
            View view = viewType == 0 ? inflater.inflate(R.layout.item_view_big_thumbnail_box_activity_kh_cn, parent, false)
                    : inflater.inflate(R.layout.item_view_small_thumbnail_box_activity_kh_cn_2, parent, false);
            return new ItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Any binding error is printed and the row is left as bound so far.
            try {
                boolean isNightMode = ConfigUtils.isNightMode(getContext());
                Article article = articlesAllBox.get(position);
                if (article != null) {
                    CellTag cellTag = article.cellTag;
                    // Cell tag 434 marks the special row that loadDataApi appends after three
                    // articles; it shows underlined text and opens the category page instead of an
                    // article.
                    if (cellTag != null && cellTag.id == 434) {
                        Spanned spanText = Html.fromHtml("<u>Xem thêm</u>", Html.FROM_HTML_MODE_LEGACY);
                        holder.titleView.setText(spanText);
                        holder.titleView.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#9F9F9F"));
                        TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(),
                                AppUtils.spToPx(getContext(), 16)));

                        holder.itemView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openPageCate();
                            }
                        });
                    } else {
                        // Tapping the title span opens the article normally; the comment span
                        // opens it with scroll-to-comment set.
                        Runnable onRunTitle = new Runnable() {
                            @Override
                            public void run() {
                                onClickItemView(category, article, articlesAllBox, position);
                            }
                        };

                        Runnable onRunComment = new Runnable() {
                            @Override
                            public void run() {
                                onClickItemView(category, article, articlesAllBox, position, true);
                            }
                        };

                        holder.titleView.setText(article.getTitleSpanClickComment((getContext()),
                                10, onRunTitle, onRunComment));
                        // LinkMovementMethod is needed for the clickable spans in the title to
                        // receive taps.
                        holder.titleView.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.titleView.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#9F9F9F"));
                        // The first row uses 20 sp and the others 16 sp, both scaled by the user's
                        // font-size setting.
                        TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(),
                                AppUtils.spToPx(getContext(), position == 0 ? 20 : 16)));
                        // findViewById returns null when the inflated layout has no view with that
                        // id, so the lead text is only bound on layouts that include it.
                        if (holder.leadView!=null) {
                            holder.leadView.setText(article.getLeadSpanClickComment(getContext(),
                                    10, onRunTitle, onRunComment, 0, 0));
                            holder.leadView.setMovementMethod(LinkMovementMethod.getInstance());
                            holder.leadView.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#222222"));
                            TextUtils.setTextSize(holder.leadView, FontSizeUtils.getBaseSize2(getContext(),
                                    AppUtils.spToPx(getContext(), 17)));
                        }
                        if (holder.thumbnailView!=null) {
                            // A null or blank URL falls back to the default thumbnail as a
                            // background.
                            if (article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {
                                if (article.thumbnailUrl.endsWith("gif")) {
                                    // Loads the resized URL, shows the default drawable on error,
                                    // bypasses the memory cache, caches on disk, decodes as
                                    // RGB_565, then centre-crops before rounding corners by
                                    // px2dp(4).
                                    Glide.with(getContext())
                                            .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext()))
                                            .apply(new RequestOptions()
                                                    .error(R.drawable.img_article_dedault_thumb)
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4)))
                                            )
                                            .into(holder.thumbnailView);
                                } else {
                                    Glide.with(getContext())
                                            .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext()))
                                            .apply(new RequestOptions()
                                                    .error(R.drawable.img_article_dedault_thumb)
                                                    .skipMemoryCache(true)
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .format(DecodeFormat.PREFER_RGB_565)
                                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4)))
                                            )
                                            .into(holder.thumbnailView);
                                }
                            } else {
                                holder.thumbnailView.setBackgroundResource(R.drawable.img_article_dedault_thumb);
                            }
                        }else{
                            holder.thumbnailView.setBackgroundResource(R.drawable.img_article_dedault_thumb);
                        }
                        // Compact mode hides thumbnails for every article row.
                        if (!ConfigUtils.isCompactMode(getContext())) {
                            holder.thumbnailView.setVisibility(View.VISIBLE);
                        } else {
                            holder.thumbnailView.setVisibility(View.GONE);
                        }
                        // A tap anywhere on the row container opens the article without scrolling
                        // to comments.
                        holder.viewContainer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onClickItemView(category, article, articlesAllBox, position);
                            }
                        });
                    }
                    // The dot is tinted only when its background is a GradientDrawable; other
                    // drawables keep their colour.
                    if (holder.dot!=null) {
                        Drawable shape = holder.dot.getBackground();
                        if (shape instanceof GradientDrawable) {
                            ((GradientDrawable) shape).setColor(Color.parseColor(isNightMode ? "#CDBA6B" : "#867428"));
                        }
                    }
                    // Divider colours follow night mode so a theme change takes effect on the next
                    // rebind.
                    if (holder.lineVerticle!=null) {
                        holder.lineVerticle.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                    }

                    if (holder.line_verticle_1!=null) {
                        holder.line_verticle_1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            // Counts the special row too, so a full box shows four rows.
            return articlesAllBox.size();
        }


        /**
         * Looks up every optional view once; ids missing from the chosen layout are left null, and
         * binding checks for that.
         */
        class ItemViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView,leadView;
            private ThumbnailView thumbnailView;
            private ConstraintLayout viewContainer;
            private View lineVerticle, line_verticle_1, dot;

            ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.title);
                leadView = itemView.findViewById(R.id.lead);
                thumbnailView = itemView.findViewById(R.id.thumbnail);
                viewContainer = itemView.findViewById(R.id.view_container);
                lineVerticle = itemView.findViewById(R.id.line_verticle);

                line_verticle_1 = itemView.findViewById(R.id.line_verticle_1);
                dot = itemView.findViewById(R.id.dot);
                boolean isNightMode = ConfigUtils.isNightMode(itemView.getContext());

                // Rounds the thumbnail background to 4 px when it is a GradientDrawable.
                Drawable shape = thumbnailView.getBackground();
                if (shape instanceof GradientDrawable) {
                    ((GradientDrawable) shape).setCornerRadius(4f);
                }
            }
        }
    }

    /**
     * When articlesBox already has items, this only hides the overlay; otherwise it requests up to
     * 10 articles from the folder API.
     */
    private void loadDataApi() {
        if (articlesBox != null && (articlesBox == null || articlesBox.size() != 0)) {
            hideLoadding();
        } else {
            ApiAdapter.getListArticlesFolderRule2(getContext(), "1006196", 10, 0, true, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> apiResponse, String tag) {
                    try {
                        // A null or empty response changes nothing, so the loading overlay stays
                        // visible.
                        if(apiResponse!=null && apiResponse.size()>0) {
                            ArrayList<Article> listBoxArticles = new ArrayList<>();
                            // Walks the results in order, skips any whose articleId is already in
                            // listArticle and keeps the first three. Each kept article gets
                            // position = its index in the box. Example: results A,B,C,D,E with B
                            // already shown give A(0), C(1), D(2).
                            for (int i = 0; i < apiResponse.size(); i++) {
                                boolean hasArticleId = false;
                                if (listArticle != null && listArticle.size() > 0) {
                                    for (int j = 0; j < listArticle.size(); j++) {
                                        if (apiResponse.get(i).articleId == listArticle.get(j).articleId) {
                                            hasArticleId = true;
                                        }
                                    }
                                }
                                if (!hasArticleId && listBoxArticles.size()<3) {
                                    apiResponse.get(i).position = listBoxArticles.size();
                                    listBoxArticles.add(apiResponse.get(i));
                                }
                            }
                            // The "see more" row is added only when the box is full; with one or
                            // two matches it is omitted.
                            if(listBoxArticles.size()>=3){
                                listBoxArticles.add(Article.newSpecialArticle(
                                        new CellTag(434, "Xem thêm")
                                ));
                            }
                            // If every result was a duplicate, the list is empty and loadData
                            // hides the whole box.
                            loadData(listBoxArticles);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });


        }
    }

    /**
     * Hides the overlay 500 ms after the call, and only if it is currently visible; any exception
     * is ignored.
     */
    private void hideLoadding() {
        try {
            if(loading!=null && loading.getVisibility() == View.VISIBLE) {
                loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(View.GONE);
                    }
                },500);
            }
        }catch (Exception e){

        }
    }

    /**
     * Opens the article without scrolling to comments.
     */
    private void onClickItemView(Category category, Article article, ArrayList<Article> articles, int position) {
        onClickItemView(category, article, articles, position, false);
    }
    /**
     * Does nothing unless the context is a BaseActivity. Otherwise it starts the
     * science-technology screen chosen by ClassUtils with a slide-in-from-right transition.
     */
    private void openPageCate(){
        if(getContext() instanceof BaseActivity){
            BaseActivity activity = (BaseActivity) getContext();
            Intent intent = new Intent(getContext(), ClassUtils.getScienceTechnologyActivity(getContext()));
            getContext().startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * The adapter is created once with the first non-empty list. Later calls hand it the new list
     * and notify it.
     */
    private void setDataAdapter(ArrayList<Article> listArticlesOld,ArrayList<Article> listArticles) {
        if(adapterBoxActivityKHCN==null){
            if(listArticles!=null&& listArticles.size()>0){
                adapterBoxActivityKHCN = new AdapterBoxActivityKHCN(listArticles);
                rcv_khcn.setAdapter(adapterBoxActivityKHCN);
            }
        }else{
            adapterBoxActivityKHCN.articlesAllBox = listArticles;
            adapterBoxActivityKHCN.notifyDataSetChanged();
        }

        // The overlay is hidden here only once an adapter exists and the old list is non-empty;
        // for a non-empty loadData call both hold.
        if(loading.getVisibility() == View.VISIBLE
                && adapterBoxActivityKHCN!=null
                && listArticlesOld!=null && listArticlesOld.size()>0
        ){
            hideLoadding();
        }
    }

    /**
     * The header title uses 20 sp scaled by the user's font-size setting.
     */
    private void setTextSize() {
        if (titleView != null)
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(),
                    AppUtils.spToPx(getContext(), 20)));


    }

    /**
     * Called by the host on each bind; data is ignored. The background and theme are refreshed
     * every time, but the API is only hit while articles is still null.
     */
    @Override
    public void load(RecyclerView recyclerView, Object data) {
        setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        setTextSize();

        refreshTheme();

        if(articles!=null){
            LogUtils.error("DEMOSTIC","articles != null 0");
            hideLoadding();
        }else{
            loadDataApi();
        }
    }

    /**
     * Null or empty data hides the whole box rather than showing an empty list.
     */
    public void loadData(ArrayList<Article> data) {
        try {
            if (data != null && data.size() > 0) {
                articles = data;
                if(articlesBox!=null) {
                    // The previous articlesBox is cleared before being replaced. setDataAdapter
                    // hands the adapter the new articles list.
                    articlesBox.clear();
                }
                // Copies the items one by one into a new list, leaving the caller's list instance
                // unchanged.
                articlesBox = new ArrayList<>();
                for(int i=0;i<data.size();i++){
                    articlesBox.add(data.get(i));
                }

                article = data.get(0);

                Runnable onRunTitle = new Runnable() {
                    @Override
                    public void run() {
                        onClickItemView(category, article, listArticle, 0);
                    }
                };

                Runnable onRunComment = new Runnable() {
                    @Override
                    public void run() {
                        onClickItemView(category, article, listArticle, 0, true);
                    }
                };

                // The header size is reapplied in case the font setting changed since
                // construction.
                setTextSize();
                // The adapter receives the caller's list (articles), while the copy serves as the
                // old-list argument that allows the overlay to be hidden.
                setDataAdapter(articlesBox,articles);
            } else {
                setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolours the divider lines, the container and the header for the current mode. It then asks
     * the adapter to rebind so the row colours, font sizes and compact-mode visibility follow as
     * well. Errors are printed and skipped.
     */
    public void refreshTheme() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            if (lineBottom != null) {
                lineBottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }
            if (lineTop != null) {
                lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }

            if (container != null) {
                container.setBackgroundColor(Color.parseColor(isNightMode ? "#14FFFFFF" : "#FCFAF6"));
            }

            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isNightMode ? "#CDBA6B" : "#867428"));
            }

            ConfigUtils.isCompactMode(getContext());
            if (adapterBoxActivityKHCN != null) {
                adapterBoxActivityKHCN.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same as loadData: replaces the displayed list, or hides the box when the list is null or
     * empty.
     */
    public void reloadData(ArrayList<Article> lst_art){
        loadData(lst_art);
    }
    /**
     * Serialises the article to JSON and starts the detail screen for result with
     * CodeUtils.ARTICLE. The context must be an Activity for the final cast. onScrollCommet asks
     * the detail screen to jump to comments.
     */
    private void onClickItemView(Category category, Article article, ArrayList<Article> articles, int position, boolean onScrollCommet) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("35_extra_source", "box_demostic_science");
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);

            // The medium label is offset by two from the row index, e.g. position 0 gives "Item-2"
            // and position 2 gives "Item-4".
            intent.putExtra("58_vn_medium_detail", "Item-"+(position+2));
            intent.putExtra("57_vn_source_detail", "Box-KhoaHocCongNghe");

            intent.putExtra("56_scroll_to_comment", onScrollCommet);
            // The extra carries the top-level parent of the box category, not the category itself,
            // and is omitted when that parent cannot be found.
            if (category != null) {
                int topLevelId = Category.getTopLevelId(context, category.categoryId);
                Category topCategory = Category.getCategory(context, topLevelId);
                if (topCategory != null) {
                    intent.putExtra("6_extra_category", topCategory);
                }
            }
            // The surrounding list is sent as a JSON array so the detail screen receives all the
            // box items; an empty or null list sends no extra.
            if (articles != null && articles.size() > 0) {
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(articles.toArray()));
            }
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
