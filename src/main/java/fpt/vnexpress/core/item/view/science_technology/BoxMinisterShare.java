/*
 * A home-feed box that shows up to three articles in a vertical list and a share area that opens
 * another screen. The constructor inflates box_minister_share, finds the views, reads the remote
 * box config for margins and the bottom line, and applies theme colours. When the feed calls load,
 * the box either keeps what it already has or fetches articles through loadDataApi, keeps the
 * first three and passes them to loadData. loadData stores the list in the articles field and
 * hands it to setDataAdapter, which creates or updates the inner adapter. The adapter reads that
 * same field when binding rows.
 */
package fpt.vnexpress.core.item.view.science_technology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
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
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Feed item view: the host's RecyclerView calls load on it through ItemListener, and its own
 * rcv_khcn list holds the article rows.
 */
public class BoxMinisterShare extends FrameLayout implements ItemListener {

    private Context context;
    /**
     * Assigned only by loadData, and only with a non-empty list, so non-null here means rows have
     * already been given to the adapter.
     */
    private ArrayList<Article> articles;
    private Article article;
    private FrameLayout container;
    private LayoutInflater inflater;
    private ImageView avatar_boss;
    private TextView txtNameBoss, txtJobBoss, txtViewmore, titleView;
    private View lineTop, lineBottom;
    private LinearLayout loading;
    private LinearLayout view_rcv;
    private LinearLayout viewShare;
    private RecyclerView rcv_khcn;
    private ImageView triangle;
    /**
     * Copy of the last list given to loadData. loadDataApi fetches only while this is null or
     * empty.
     */
    private ArrayList<Article> articlesBox;
    private AdapterBoxActivityKHCN adapterBoxActivityKHCN;
    private ArrayList<Article> listArticle;

    public BoxMinisterShare(Context context, ArrayList<Article> listArticle) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_minister_share, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.listArticle = listArticle;
        this.context = context;
        container = findViewById(R.id.container);
        titleView = findViewById(R.id.title_box);
        avatar_boss = findViewById(R.id.avatar_boss);
        txtNameBoss = findViewById(R.id.txt_name_boss);
        txtJobBoss = findViewById(R.id.txt_job_boss);
        triangle = findViewById(R.id.triangle);
        txtViewmore = findViewById(R.id.txt_viewmore);
        lineBottom = findViewById(R.id.line_bottom);
        lineTop = findViewById(R.id.line_top);
        loading = findViewById(R.id.loading);
        viewShare = findViewById(R.id.view_share);
        view_rcv = findViewById(R.id.view_rcv);
        rcv_khcn = findViewById(R.id.rcv_khcn);
        rcv_khcn.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rcv_khcn.setItemViewCacheSize(10);
        // The result is overridden below, where the bottom line is set to GONE whatever the config
        // says.
        lineBottom.setVisibility(checkLineConfig( "bottom_line") ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin is the result of AppUtils.px2dp(12) when the config flag for that side is
        // true, and 0 otherwise.
        layoutParams.topMargin = AppUtils.px2dp(checkMarginConfig("top")? 12 : 0);
        layoutParams.bottomMargin = AppUtils.px2dp(checkMarginConfig("bottom")? 12 : 0);
        setLayoutParams(layoutParams);
        lineBottom.setVisibility(View.GONE);
        refreshTheme();

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The share area opens the screen returned by ClassUtils.getMinisterShareActivity with a
        // slide-in transition, but only when the box sits in a BaseActivity. In any other context
        // the click does nothing.
        viewShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof BaseActivity) {
                    BaseActivity activity = (BaseActivity) getContext();
                    Intent intent = new Intent(getContext(), ClassUtils.getMinisterShareActivity(getContext()));
                    getContext().startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
    }

    /**
     * Parses the whole box config JSON on every call and returns the top_line or bottom_line flag
     * of the first entry whose type is "box_domestic_science". It returns false when the config is
     * null or has no such entry, and also when position is neither "top_line" nor "bottom_line".
     * For example, [{type:"box_domestic_science", bottom_line:true}] with "bottom_line" gives
     * true.
     */
    private boolean checkLineConfig(String position){
        String json = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> homeConfigs = null;
        if (json != null) {
            BoxHomeConfig[] homeConfigsArray = AppUtils.GSON.fromJson(json, BoxHomeConfig[].class);
            homeConfigs = new ArrayList<>();
            homeConfigs.addAll(Arrays.asList(homeConfigsArray));
        }

        if(homeConfigs != null && homeConfigs.size() > 0){
            for(int i=0; i< homeConfigs.size();i++){
                if(homeConfigs.get(i).type.equals("box_domestic_science")){
                    if(position.equals("top_line")) {
                        return homeConfigs.get(i).top_line;
                    } else if (position.equals("bottom_line")) {
                        return homeConfigs.get(i).bottom_line;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Works the same way as checkLineConfig, but reads the top or bottom margin flag and accepts
     * only "top" or "bottom". Any other input gives false.
     */
    private boolean checkMarginConfig(String position){
        String json = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> homeConfigs = null;
        if (json != null) {
            BoxHomeConfig[] homeConfigsArray = AppUtils.GSON.fromJson(json, BoxHomeConfig[].class);
            homeConfigs = new ArrayList<>();
            homeConfigs.addAll(Arrays.asList(homeConfigsArray));
        }

        if(homeConfigs != null && homeConfigs.size() > 0){
            for(int i=0; i< homeConfigs.size();i++){
                if(homeConfigs.get(i).type.equals("box_domestic_science")){
                    if(position.equals("bottom")) {
                        return homeConfigs.get(i).bottom;
                    } else if (position.equals("top")) {
                        return homeConfigs.get(i).top;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Casting getContext() to BaseActivity is a precondition: any other context throws here. A
     * logged-in user runs the action at once. Otherwise a login dialog is shown, and its handler
     * registers a one-shot activity callback before opening the login screen.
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

                        // The message depends on the saved state read at this moment: the "saved"
                        // message, which carries a link markup, or the "not_save" one.
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            String message = "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>";
                            AppMessageUtils.showAlertMessage(activity,
                                    message, "saved",
                                    "snackbar_type_positive",
                                    true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu",
                                    "not_save",
                                    "snackbar_type_positive",
                                    true);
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
                            // The action runs only after a successful login result. The callback
                            // clears itself after any result, so a later activity result does not
                            // run it again.
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            activity.setCallback(null);
                        }
                    });

                    ActivityLogin.show(activity);
                }
            }, null);
        }
    }

    /**
     * Hides the spinner 500 ms after the call, and only if it is visible right now. Any exception
     * is swallowed, so a failure leaves the spinner as it was.
     */
    private void hideLoadding() {
        try {
            if (loading != null && loading.getVisibility() == VISIBLE) {
                loading.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.setVisibility(GONE);
                    }
                }, 500);
            }
        } catch (Exception e) {

        }
    }

    private void loadDataApi() {
        // The fetch happens only while there is no cached list. Once loadData has filled
        // articlesBox, later calls just hide the spinner.
        if (this.articlesBox == null || (this.articlesBox != null && this.articlesBox.size() == 0)) {
            // Requests up to 30 articles but keeps only the first three.
            ApiAdapter.getArticlesRule1(getContext(), 1006197, 30, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] articles, String error) {
                    try {
                        if (articles != null && articles.length > 0) {
                            ArrayList<Article> articlesBox = new ArrayList<>();
                            for (int i = 0; i < articles.length; i++) {
                                articlesBox.add(articles[i]);
                            }

                            ArrayList<Article> articlArrayList = new ArrayList<>();
                            // mỗi box chỉ hiển thị 3 dòng
                            for (int i = 0; i < articlesBox.size(); i++) {
                                if (articlArrayList.size() < 3) {
                                    // Overwrites each kept article's position with its index in
                                    // the shown list. If 30 arrive, items 0, 1 and 2 get positions
                                    // 0, 1 and 2 and the rest are dropped.
                                    articlesBox.get(i).position = articlArrayList.size();
                                    articlArrayList.add(articlesBox.get(i));
                                }
                            }
                            // A null or empty response never reaches loadData, so the box stays
                            // visible with no rows.
                            loadData(articlArrayList);
                        }
                        // The spinner is hidden after any response, a null or empty one included.
                        hideLoadding();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            hideLoadding();
        }
    }

    private void onClickItemView(Article article, ArrayList<Article> listArticle, int position) {
        onClickItemView(article, listArticle, position, false);
    }

    /**
     * Opens the article detail screen for a result (CodeUtils.ARTICLE), passing the tapped article
     * as JSON, its row index as position and as the "Item-" medium (the third row gives "Item-2"),
     * and the source tags. The whole list is added as a JSON array only when it is non-empty. If
     * the context is not an Activity, the cast throws, and the catch only prints the error.
     */
    private void onClickItemView(Article article, ArrayList<Article> listArticle, int position, boolean viewComment) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("35_extra_source", "box_minister_share");
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + position);
            intent.putExtra("57_vn_source_detail", "Box-ChiaSeCuaBoTruong");
            intent.putExtra("56_scroll_to_comment", viewComment);
            if (listArticle != null && listArticle.size() > 0) {
                String date = AppUtils.GSON.toJson(listArticle.toArray());
                intent.putExtra("12_extra_data", date);
            }
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The adapter is created only once, from the list given on the first call. Later calls hand it
     * the new list and notify it, so the rows shown follow the latest list.
     */
    private void setDataAdapter(ArrayList<Article> articlesAllBox, ArrayList<Article> top3Article) {
        if (adapterBoxActivityKHCN != null) {
            if (top3Article != null && top3Article.size() > 0) {
                // When the new list is null or empty the adapter keeps its previous rows but is
                // still told to redraw.
                adapterBoxActivityKHCN.articlesAllBox = top3Article;
            }
            adapterBoxActivityKHCN.notifyDataSetChanged();
        } else {
            if (top3Article != null && top3Article.size() > 0) {
                // No adapter is created from an empty list, so rcv_khcn stays without an adapter
                // until loadData receives rows.
                adapterBoxActivityKHCN = new AdapterBoxActivityKHCN(top3Article);
                rcv_khcn.setAdapter(adapterBoxActivityKHCN);
            }
        }

        // The spinner is hidden here only when an adapter exists and the full list has rows.
        if (loading.getVisibility() == VISIBLE) {
            if (adapterBoxActivityKHCN != null && articlesAllBox != null && articlesAllBox.size() > 0) {
                hideLoadding();
            }
        }
    }

    private void setTextSize() {
        if (titleView != null) {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
        }
    }

    @Override
    public void load(RecyclerView recyclerView, Object o) {
        // The background is chosen on every load, so a switch between night and day mode takes
        // effect when the feed rebinds this item.
        int cellRes = ConfigUtils.isNightMode(getContext()) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light;
        setBackgroundResource(cellRes);
        setTextSize();
        refreshTheme();
        // Existing rows mean a previous load already filled the box, so only the spinner is
        // dismissed and no request is made.
        if (articles != null) {
            LogUtils.error("DEMOSTIC", "articles != null 0");
            hideLoadding();
        } else {
            loadDataApi();
        }
    }

    public void loadData(ArrayList<Article> articles) {
        try {
            if (articles != null && articles.size() > 0) {
                this.articles = articles;
                if (articlesBox != null) {
                    // The old list object is emptied before being replaced, so anything still
                    // holding it sees an empty list.
                    articlesBox.clear();
                }
                // articlesBox becomes a separate copy, while the articles field and the adapter
                // share the caller's list object.
                articlesBox = new ArrayList<>();
                for (int i = 0; i < articles.size(); i++) {
                    articlesBox.add(articles.get(i));
                }

                this.article = articles.get(0);

                setTextSize();
                setDataAdapter(articlesBox, articles);
            } else {
                // A null or empty list hides the whole box rather than leaving an empty frame.
                setVisibility(GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies night or day colours to the lines, texts, list panel, triangle and share background.
     * Everything runs inside one try block, so an exception at any step skips all later steps, for
     * example when view_rcv has no background drawable.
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

            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isNightMode ? "#DB7499" : "#B13460"));
            }

            if (txtNameBoss != null) {
                txtNameBoss.setTextColor(Color.parseColor(isNightMode ? "#E0FFFFFF" : "#202020"));
            }

            if (txtJobBoss != null) {
                txtJobBoss.setTextColor(Color.parseColor(isNightMode ? "#B3FFFFFF" : "#5F5F5F"));
            }

            if (txtViewmore != null) {
                txtViewmore.setTextColor(Color.parseColor(isNightMode ? "#B3FFFFFF" : "#7F7F7F"));
            }

            if (view_rcv != null) {
                view_rcv.getBackground().setColorFilter(Color.parseColor(isNightMode ? "#20242A" : "#FFF7F0"), PorterDuff.Mode.SRC_IN);
            }

            if (triangle != null) {
                triangle.setColorFilter(Color.parseColor(isNightMode ? "#20242A" : "#FFF7F0"), PorterDuff.Mode.SRC_IN);
            }

            if (viewShare != null) {
                Drawable backgroundDrawable = viewShare.getBackground();
                // Only a GradientDrawable background can take a solid colour this way; any other
                // background is left unchanged.
                if (backgroundDrawable instanceof GradientDrawable) {
                    GradientDrawable xmlShapeDrawable = (GradientDrawable) backgroundDrawable;
                    xmlShapeDrawable.setColor(Color.parseColor(isNightMode ? "#B2FFFFFF" : "#0D000000"));
                }
            }


            ConfigUtils.isCompactMode(getContext());
            // Rebinding makes onBindViewHolder apply the current mode's colours to the rows
            // already on screen.
            if (adapterBoxActivityKHCN != null) {
                adapterBoxActivityKHCN.notifyDataSetChanged();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as loadData: an empty list hides the box, and a non-empty one replaces the rows.
     */
    public void reloadData(ArrayList<Article> listArticles) {
        loadData(listArticles);
    }

    /**
     * Inner adapter that renders one title row per article, reading the outer class's inflater and
     * articles field.
     */
    class AdapterBoxActivityKHCN extends RecyclerView.Adapter<AdapterBoxActivityKHCN.ItemViewHolder> {
        private ArrayList<Article> articlesAllBox;

        public AdapterBoxActivityKHCN(ArrayList<Article> articlesAllBox) {
            this.articlesAllBox = articlesAllBox;
        }

        @Override
        public int getItemCount() {
            // The list must be non-null. Both places that set it first check that it is non-empty.
            return articlesAllBox.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so a holder created for one row is reused only
            // for that same position.
            return position;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder, int position) {
            try {
                boolean isNightMode = ConfigUtils.isNightMode(getContext());

                // A null entry leaves the holder as it was last bound.
                Article article = articlesAllBox.get(position);
                if (article != null) {
                    // The title is parsed as HTML, so entities and inline tags are rendered
                    // instead of shown raw.
                    holder.titleView.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
                    holder.titleView.setTextColor(Color.parseColor(isNightMode ? "#E0FFFFFF" : "#202020"));
                    // The text size is 16sp converted to pixels and then passed through
                    // FontSizeUtils.getBaseSize2, so the user's font-size setting applies to each
                    // row.
                    TextUtils.setTextSize(holder.titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    holder.viewContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The tap handler captures the row's article, the adapter's list and
                            // the index at bind time, and passes the index on as the detail
                            // screen's position.
                            onClickItemView(article, articlesAllBox, position);
                        }
                    });

                    if (holder.line != null) {
                        holder.line.setBackgroundColor(Color.parseColor(isNightMode ? "#4DFFFFFF" : "#26000000"));
                    }

                    // The last row hides its divider. This compares against the list given to
                    // loadData, which is the same list the adapter currently holds.
                    holder.line.setVisibility(position == articles.size() - 1 ? View.GONE : View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the outer view's inflater and not attached to the parent, as
            // RecyclerView requires.
            View view = inflater.inflate(R.layout.item_view_only_title_article, parent, false);
            return new ItemViewHolder(view);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {


            private TextView titleView;
            private ConstraintLayout viewContainer;
            private View line;

            /**
             * Looks up the title, the clickable container and the divider in
             * item_view_only_title_article.
             */
            ItemViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.title);
                viewContainer = view.findViewById(R.id.view_container);
                line = view.findViewById(R.id.line);
            }
        }
    }
}
