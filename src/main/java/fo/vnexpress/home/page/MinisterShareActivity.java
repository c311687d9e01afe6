/*
 * Lists articles from one fixed category id, loaded through ApiAdapter.getArticlesRule1. The list
 * opens with a special top cell and, once a short page arrives, ends with a newsroom-info cell.
 * onCreate and pull-to-refresh request with anchor 0, which rebuilds the shared articles list and
 * resets articleOffset. The scroll listener asks for more pages, which are appended to that same
 * list. The inner ArticleAdapter holds the same list reference, so after the first page
 * showArticles only has to call notifyDataSetChanged. Tapping a normal row opens the detail
 * activity with the article, the whole list as JSON and the row's adapter position.
 */
package fo.vnexpress.home.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.SpecialItemId;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusStopLoading;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MinisterShareActivity extends BaseActivity {
    private AppBarLayout appBar;
    private ConstraintLayout rootLayout;
    private TextView titleText;
    private MaterialToolbar toolbar;
    private View divider;
    private RecyclerView recyclerView;
    protected SmartRefreshLayout refreshLayout;
    protected ClassicsHeader refreshHeader;
    private ArticleAdapter adapter;
    /**
     * Raw list of Article that mixes real articles with special top and bottom cells.
     * ArticleAdapter shares this list.
     */
    private ArrayList articles;
    /**
     * Last page offset asked for by scrolling. A load with anchor 0 resets it to 0, and each
     * scroll-triggered load raises it by 50.
     */
    private int articleOffset = 0;
    /**
     * typeTop is never assigned, so the three view types are 0 (top), 1 (normal) and 2 (bottom).
     */
    private static int typeTop, typeNormal = 1, typeBottom = 2;

    @Override
    protected void checkNavigationBar(int heightNavigation) {
    }

    /**
     * Runs after every response, including empty ones, so the pull header always finishes.
     */
    private void hideRefreshing() {
        RefreshUtils.setClassicsHeaderFinish(this, refreshHeader);
        if (refreshLayout != null) refreshLayout.finishRefresh();
    }

    /**
     * anchor only chooses between rebuilding the list and appending to it. Each article's position
     * is its index in articles, so after the top cell the first real article gets position 1. With
     * the next page, the first new one gets the old list size, for example 51.
     */
    private void loadArticles(final boolean refresh, int backupCacheId, int offset, final int anchor) {
        ApiAdapter.getArticlesRule1(this, 1006197, offset, backupCacheId, refresh, new Callback() {
            public void handleArticles(Article[] articlesParam, String catIdParam) {
                try {
                    if (articlesParam != null && articlesParam.length > 0) {
                        // A first page rebuilds the list, starting with the top cell.
                        if (anchor == 0) {
                            if (articles == null) articles = new ArrayList();
                            else articles.clear();
                            articleOffset = 0;
                            articles.add(Article.newSpecialArticle(new CellTag<>(SpecialItemId.ARTICLE_TOP_SPECIAL)));
                            for (int i = 0; i < articlesParam.length; i++) {
                                articlesParam[i].position = articles.size();
                                articles.add(articlesParam[i]);
                            }
                        } else {
                            for (int i = 0; i < articlesParam.length; i++) {
                                articlesParam[i].position = articles.size();
                                articles.add(articlesParam[i]);
                            }
                        }
                        // A short page is the last one: append the bottom info cell once.
                        if (articlesParam.length < 50) {
                            // Adds the bottom cell only when the last item is not already one. A
                            // second short page, for example after a refresh, therefore never
                            // stacks two bottom cells.
                            if (articles != null && articles.size() > 0 && (((Article) articles.get(articles.size() - 1)).cellTag == null || (((Article) articles.get(articles.size() - 1)).cellTag != null && ((Article) articles.get(articles.size() - 1)).cellTag.id != SpecialItemId.ITEM_INFO_NEWSROOM_BOTTOM))) {
                                articles.add(Article.newSpecialArticle(new CellTag<>(SpecialItemId.ITEM_INFO_NEWSROOM_BOTTOM)));
                            }
                        }
                        // Only a non-empty page reaches the adapter; an empty or null response
                        // changes nothing.
                        showArticles(articles);
                    }
                    hideRefreshing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Object result, String message) {
                // The callback result is cast straight to Article[], and the message is passed on
                // as the category id string.
                handleArticles((Article[]) result, message);
            }
        });
    }

    /**
     * Sends folder-open tracking with two fixed categories before each scroll-triggered page load.
     */
    private void loadMoreArticles(final boolean refresh, int backupCacheId, int offset, final int anchor) {
        Category tagCate = Category.newCate(1006219, "Khoa học công nghệ");
        Category sourceCate = Category.newCate(1006197, "Chia sẻ của Bộ trưởng");
        VnExpress.trackingOpenFolderGTM(get(), "Folder", tagCate, sourceCate, "", "", "");
        loadArticles(refresh, backupCacheId, offset, anchor);
    }

    /**
     * position is the adapter position, which counts the top cell, so the first article is
     * reported as "Item-1". The list sent as "12_extra_data" still contains the special cells.
     */
    private void openArticleDetail(Article article, ArrayList
            articles, int position) {
        try {
            Intent intent = new Intent(this, ClassUtils.getActivityArticleDetail(this));
            intent.putExtra("35_extra_source", "minister_share_activity");
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);
            intent.putExtra("58_vn_medium_detail", "Item-" + position);
            intent.putExtra("57_vn_source_detail", "Stream");
            if (articles != null && articles.size() > 0) {
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(articles.toArray()));
            }
            startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showArticles(ArrayList items) {
        try {
            // Skips null or empty input. The first non-empty call creates the adapter over items,
            // and later calls rely on items being the same list that was changed.
            if (items == null || items.size() <= 0) return;
            if (adapter != null) adapter.notifyDataSetChanged();
            else {
                if (items.size() > 0) {
                    adapter = new ArticleAdapter(items);
                    recyclerView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        // Night mode clears the light-status-bar flag so the icons turn light; day mode sets it
        // for dark icons.
        if (ConfigUtils.isNightMode(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_minister_share);
        rootLayout = findViewById(ViewIds.root_layout);
        appBar = findViewById(ViewIds.app_bar);
        toolbar = findViewById(ViewIds.toolbar);
        titleText = findViewById(ViewIds.toolbar_title);
        divider = findViewById(ViewIds.divider);

        recyclerView = findViewById(ViewIds.article_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Keeps up to 10 off-screen rows bound before they return to the shared pool.
        recyclerView.setItemViewCacheSize(10);

        refreshLayout = findViewById(ViewIds.refresh_layout);
        // Built-in load-more is off; paging is driven only by the scroll listener below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(this).setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Anchor 0 rebuilds the list from the first page and resets articleOffset.
                loadArticles(true, 0, 50, 0);
            }
        });

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                // Posted sticky, so an EventBus subscriber that registers after this screen closes
                // still receives the stop-loading event.
                EventBus.getDefault().postSticky(new EventBusStopLoading<>("ActivityMain.class", Boolean.TRUE));
            }
        });

        loadAfterInit();
        // The first request runs before the scroll listener is attached, so early scroll events
        // cannot trigger paging before the list exists.
        loadArticles(true, 0, 50, 0);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getAdapter() != null) {
                    // Near the end of the list, request the next page of 50 until the offset passes 250.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = recyclerView.getAdapter().getItemCount();
                    int visibleItemCount = totalItemCount - lastVisibleItem;
                    // Example: after one full page the list holds 51 rows (top plus 50). When row
                    // 41 is the last visible one, 51 - 41 = 10 and 41 - 0 > 20, so articleOffset
                    // becomes 50. The next trigger needs the last visible row above 70.
                    if ((visibleItemCount == 10 || visibleItemCount == 1) && lastVisibleItem - articleOffset > 20) {
                        articleOffset = articleOffset + 50;
                        // articleOffset keeps rising past 250, but no further requests are made,
                        // which caps scrolling at five extra pages.
                        if (articleOffset <= 250) {
                            loadMoreArticles(true, articleOffset, 50, lastVisibleItem);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void refreshTheme() {
        // Rebinds every row after recoloring the frame, because the row colors are chosen inside
        // onBindViewHolder.
        super.refreshTheme();
        try {
            boolean nightMode = ConfigUtils.isNightMode(this);
            divider.setBackgroundColor(getColor(nightMode ? R.color.line_nm : R.color.line));
            rootLayout.setBackgroundColor(getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
            toolbar.setBackgroundColor(getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
            titleText.setTextColor(getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));
            toolbar.getNavigationIcon().setTint(Color.parseColor(nightMode ? "#CCFFFFFF" : "#5F5F5F"));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each Article to a view type by its cellTag and binds the top, bottom and normal
     * layouts.
     */
    class ArticleAdapter extends RecyclerView.Adapter {

        private ArrayList items;

        class TopArticleViewHolder extends RecyclerView.ViewHolder {

            private ImageView avatar;
            private TextView nameText, jobText;
            private LinearLayout container, triangleLine;

            TopArticleViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(ViewIds.container);
                nameText = itemView.findViewById(R.id.txt_name_boss);
                jobText = itemView.findViewById(R.id.txt_job_boss);
                avatar = itemView.findViewById(R.id.avatar_boss);
                triangleLine = itemView.findViewById(R.id.line_triangle);
            }
        }

        class BottomInfoViewHolder extends RecyclerView.ViewHolder {

            /**
             * Wraps an ItemViewInfoNewsroomBottom view directly. onBindViewHolder has no branch
             * for it, so it shows whatever that view draws itself.
             */
            BottomInfoViewHolder(ItemViewInfoNewsroomBottom itemView) {
                super(itemView);
            }
        }

        class NormalArticleViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText, leadText;
            private View divider;
            private LinearLayout container;
            private FrameLayout titleContainer;

            NormalArticleViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(ViewIds.article_title);
                leadText = itemView.findViewById(R.id.lead);
                container = itemView.findViewById(ViewIds.article_container);
                titleContainer = itemView.findViewById(R.id.container_title);
                divider = itemView.findViewById(ViewIds.article_divider);
            }
        }

        public ArticleAdapter(ArrayList items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Cell tag 517 marks the top cell, 440 the bottom info cell.
            if (items != null && items.size() > position) {
                if (((Article) items.get(position)).cellTag != null) {
                    if (((Article) items.get(position)).cellTag.id == SpecialItemId.ARTICLE_TOP_SPECIAL) {
                        return typeTop;
                    } else if (((Article) items.get(position)).cellTag.id == SpecialItemId.ITEM_INFO_NEWSROOM_BOTTOM) {
                        return typeBottom;
                    }
                } else return typeNormal;
            }
            // Reached for a cellTag with any other id or an out-of-range position. The position
            // itself becomes the type, and onCreateViewHolder gives such types the normal layout.
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                Context context = holder.itemView.getContext();
                // Night mode is read again on every bind, so notifyDataSetChanged is enough to
                // recolor rows.
                boolean nightMode = ConfigUtils.isNightMode(context);
                Article article = (Article) items.get(position);
                if (article != null) {
                    if (holder instanceof TopArticleViewHolder) {
                        TopArticleViewHolder topHolder = (TopArticleViewHolder) holder;
                        topHolder.nameText.setTextColor(Color.parseColor(nightMode ? "#E0FFFFFF" : "#202020"));
                        topHolder.jobText.setTextColor(Color.parseColor(nightMode ? "#E0FFFFFF" : "#202020"));
                        // Name and job sizes start from 18sp and 12sp converted to pixels, then
                        // FontSizeUtils scales them.
                        TextUtils.setTextSize(topHolder.nameText, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, (float) 18)));
                        TextUtils.setTextSize(topHolder.jobText, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, (float) 12)));
                        // Setting a listener makes the top card clickable, so taps on it are
                        // consumed and do nothing.
                        topHolder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        if (topHolder.triangleLine != null) {
                            topHolder.triangleLine.setBackgroundResource(nightMode ? R.drawable.bg_line_arrow_top_nm : R.drawable.bg_line_arrow_top);
                        }
                    } else if (holder instanceof NormalArticleViewHolder) {
                        NormalArticleViewHolder normalHolder = (NormalArticleViewHolder) holder;
                        normalHolder.titleText.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
                        normalHolder.leadText.setText(Html.fromHtml(article.lead, Html.FROM_HTML_MODE_LEGACY));
                        normalHolder.titleText.setTextColor(Color.parseColor(nightMode ? "#E0FFFFFF" : "#202020"));
                        TextUtils.setTextSize(normalHolder.titleText, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, (float) 18)));
                        normalHolder.leadText.setTextColor(Color.parseColor(nightMode ? "#CFFFFFFF" : "#404040"));
                        TextUtils.setTextSize(normalHolder.leadText, FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, (float) 17)));
                        normalHolder.container.setBackgroundResource(nightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
                        normalHolder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the position from this bind, so the detail screen gets the
                                // index the row had when it was last bound.
                                openArticleDetail(article, items, position);
                            }
                        });
                        if (normalHolder.divider != null) {
                            normalHolder.divider.setBackgroundColor(Color.parseColor(nightMode ? "#4DFFFFFF" : "#26000000"));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Any view type other than top or bottom, including position-valued fallbacks, gets the
         * normal article layout.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == typeTop) {
                View topView = inflater.inflate(R.layout.item_view_top_article_minister, parent, false);
                return new TopArticleViewHolder(topView);
            } else if (viewType == typeBottom) {
                ItemViewInfoNewsroomBottom bottomView = new ItemViewInfoNewsroomBottom(parent.getContext(), false, false);
                return new BottomInfoViewHolder(bottomView);
            } else if (viewType == typeNormal) {
                View normalView = inflater.inflate(R.layout.item_view_article_normal_minister, parent, false);
                return new NormalArticleViewHolder(normalView);
            } else {
                View normalView = inflater.inflate(R.layout.item_view_article_normal_minister, parent, false);
                return new NormalArticleViewHolder(normalView);
            }
        }
    }
}
