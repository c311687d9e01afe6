/*
 * Shows one podcast category as a block: a heading with the category's name and logo, a thick
 * divider, a loading view and a vertical, start-snapping RecyclerView. loadDataFolder records the
 * parent list, the category and the position, sets the heading, and starts loadDataBox when no
 * articles are held yet. loadDataBox fetches the category's articles, keeps up to seven that have
 * a vodcast, shuffles them, appends a "Xem thêm" cell and calls loadAdapter. loadAdapter splits
 * the list into a featured first item and the rest, then builds a fresh PodcastAdapterNew from the
 * two lists. setArticle takes the same path for a list supplied from outside.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentEvisualHeading;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemShowHomePodcastVneGO extends LinearLayout implements ShowItemListener {
    private LinearLayout loading;
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup viewParent;
    private RecyclerView mRecyclerView;
    private List<Article> articles;
    /**
     * Featured part given to the adapter: the first article followed by a special cell tagged 532.
     * It is rebuilt on every loadAdapter call.
     */
    private List<Article> articlesBox;
    /**
     * Every article after the first, in order. It is rebuilt on every loadAdapter call.
     */
    private List<Article> articlesShow;
    private List<Article> articles_parent;

    private PodcastAdapterNew adapter;
    private Category category;
    /**
     * Index in the parent list; it stays -1 until loadDataFolder supplies one.
     */
    private int position = -1;
    private RecyclerView rcv_parent;
    private CallBackPodcast callBackPodcast;
    private ComponentEvisualHeading evisualHeading;
    private LinearLayout viewContainer;
    private String listIdShowDotViews;

    private ComponentDividerHorizontal lineTop;

    public ItemShowHomePodcastVneGO(Context context) {
        super(context);
        this.context = context;
        initBoxShow(context);
    }

    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(VISIBLE);
        }
    }

    private void initBoxShow(Context context) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.item_show_home_podcast_vnego, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());

            viewContainer = (LinearLayout) this.findViewById(R.id.view_container);
            evisualHeading = (ComponentEvisualHeading) this.findViewById(R.id.view_title);
            evisualHeading.setDataComponent(ComponentEvisualHeading.TYPE_SHOW_LITE);
            loading = (LinearLayout) findViewById(R.id.loading);

            lineTop = (ComponentDividerHorizontal) this.findViewById(R.id.line_top);

            mRecyclerView = (RecyclerView) this.findViewById(R.id.rcv_box_show_podcast);
            mRecyclerView.setHasFixedSize(true);
            // Caches up to seven off-screen item views; loadDataBox keeps at most seven video
            // articles plus the extra cell.
            mRecyclerView.setItemViewCacheSize(7);
            LinearLayoutManager mManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
            mRecyclerView.setLayoutManager(mManager);
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);
            lineTop.setDataComponent(ComponentDividerHorizontal.TYPE_THICK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdapter() {
        try {
            // A null or empty list hides this whole view rather than showing an empty block.
            if (articles != null && articles.size() > 0) {
                if (articlesBox == null) {
                    articlesBox = new ArrayList<>();
                } else {
                    articlesBox.clear();
                }
                // The loop below skips index 0, so the first article appears only in the featured
                // part.
                articlesBox.add(articles.get(0));
                articlesBox.add(Article.newSpecialArticle(new CellTag<>(532)));

                if (articlesShow == null) {
                    articlesShow = new ArrayList<>();
                } else {
                    articlesShow.clear();
                }

                // Every article after the first goes to the list; all but the last get the podcast name cell.
                for (int i = 0; i < articles.size(); i++) {
                    if (i != 0) {
                        // The last element keeps its own tag, which after loadDataBox is the 545
                        // "Xem thêm" cell. For example, three video articles plus that cell make
                        // four items: index 0 goes to the box, indices 1 and 2 are tagged 544, and
                        // index 3 stays 545.
                        if (i != articles.size() - 1)
                            articles.get(i).cellTag = new CellTag<>(544);
                        articlesShow.add(articles.get(i));
                    }
                }
                if (mRecyclerView == null) {
                    mRecyclerView = (RecyclerView) this.findViewById(R.id.rcv_box_show_podcast);
                }
                // A new adapter is created on each call, so every reload or setArticle replaces
                // the adapter rather than notifying the old one.
                adapter = new PodcastAdapterNew(context, articlesBox, articlesShow, null, callBackPodcast);
                adapter.setOffLogoShow(true);
                mRecyclerView.setAdapter(adapter);
            } else {
                setVisibility(GONE);
            }
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDataBox(final Category category) {
        this.category = category;
        // The request runs only while neither articles nor an adapter exist; loadDataFolder also
        // checks for an empty list before calling here.
        if (this.articles == null && adapter == null) {
            ApiAdapter.getCategoryArticles(context, category.categoryId, 10, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] response, String sName) throws Exception {
                    if (response != null && response.length > 0) {
                        if (articles == null) {
                            articles = new ArrayList<>();
                        }
                        if (articlesShow == null) {
                            // loadAdapter clears and refills this list before using it.
                            articlesShow = new ArrayList<>();
                        }
                        for (int i = 0; i < response.length; i++) {
                            Article item = response[i];
                            // position is the count of kept articles at that moment, so skipped
                            // items do not advance it.
                            item.position = articles.size();
                            // Only articles with a vodcast are kept, and at most seven of the up
                            // to ten requested.
                            if (item.vodcast != null && articles.size() < 7) {
                                // Each kept article gets a tracking campaign built from the
                                // category id and name.
                                item.vn_campaign = "Box-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName);
                                articles.add(item);
                            }
                        }
                    }
                    if (articles != null && articles.size() > 0) {
                        // The shuffle happens before the "Xem thêm" cell is appended, so that cell
                        // always ends up last.
                        Collections.shuffle(articles);
                        Article more = Article.newSpecialArticle(new CellTag<>(545, "Xem thêm"));
                        more.category = category;
                        articles.add(more);
                        loadAdapter();
                    } else {
                        // With nothing usable, only the content container is hidden, not this view
                        // itself; hideLoading still runs afterwards.
                        viewContainer.setVisibility(GONE);
                        viewContainer.requestLayout();
                    }
                    hideLoading();
                }
            });
        }
    }

    @Override
    public void loadDataFolder(RecyclerView rcv, Category category, int pos) {
        this.rcv_parent = rcv;
        this.category = category;
        this.position = pos;

        // A null category starts no fetch and leaves the heading unchanged, although the parent
        // list and position are still stored.
        if (category != null) {
            if (articles == null || articles.size() == 0) {
                loadDataBox(category);
            }
            if (evisualHeading != null) {
                evisualHeading.setTextHeader(category.cateName, "");
                evisualHeading.setLogoShow(category.thumnailurl);
            }
        }
    }

    @Override
    public void setArticle(List<Article> articles) {
        // The given list is used directly, and loadAdapter rewrites cellTag on its elements after
        // the first.
        this.articles = articles;
        loadAdapter();
    }

    @Override
    public void setCallBack(CallBackPodcast callBack) {
        this.callBackPodcast = callBack;
    }
}
