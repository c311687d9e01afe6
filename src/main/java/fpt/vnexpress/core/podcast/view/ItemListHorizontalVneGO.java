/*
 * Shows a podcast strip as a horizontal, start-snapping RecyclerView filled by a
 * PodcastAdapterNew. Articles arrive either through setArticle or through loadDataBox, which
 * fetches a category's top list once. Both routes end in loadAdapter, which builds the adapter on
 * first use and afterwards only notifies it. The articles field is the list the adapter was built
 * with, so setArticle throws the adapter away when it is handed a different list. The callback
 * reaches the adapter only when the adapter is constructed, so setCallBack has to come before the
 * first load.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.helper.WrapContentLinearLayoutManager;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemListHorizontalVneGO extends LinearLayout implements ShowItemListener {
    private Context context;
    private LayoutInflater inflater;
    private ViewGroup viewParent;
    private RecyclerView mRecyclerView;
    /**
     * The same list object is passed to the adapter when it is built, and setArticle compares
     * references against it to decide whether to rebuild.
     */
    private List<Article> articles;
    private PodcastAdapterNew adapter;
    /**
     * Comma separated ids read by handleShowDotView; null or blank hides the dot.
     */
    private String listIdShowDotViews;
    private CallBackPodcast callBackPodcast;

    public ItemListHorizontalVneGO(Context context) {
        super(context);
        this.context = context;
        initBoxShow(context);
    }

    // Shows the dot view when the given id appears in the comma separated id list.
    private void handleShowDotView(int id, ImageView dotView) {
        try {
            if (listIdShowDotViews != null && !listIdShowDotViews.trim().equals("")) {
                if (listIdShowDotViews.contains(",")) {
                    String[] array = listIdShowDotViews.split(",");
                    if (array != null && array.length > 0) {
                        for (int i = 0; i < array.length; i++) {
                            String temp = array[i];
                            // Only tokens that are one or two characters long after trimming are
                            // compared; empty or longer tokens leave the dot as it is.
                            if (temp != null && temp.trim().length() > 0 && temp.trim().length() < 3) {
                                if (temp.trim().equals("" + id)) {
                                    dotView.setVisibility(VISIBLE);
                                } else {
                                    dotView.setVisibility(GONE);
                                }
                            }
                        }
                    }
                } else {
                    // With no comma the whole string is treated as one id; here a mismatch does
                    // not hide the dot, and only a match changes it.
                    String temp = listIdShowDotViews;
                    if (temp != null && temp.trim().length() > 0 && temp.trim().length() < 3) {
                        if (temp.trim().equals("" + id)) {
                            dotView.setVisibility(VISIBLE);
                        }
                    }
                }
            } else {
                dotView.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideLoading() {
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(VISIBLE);
        }
    }

    private void initBoxShow(Context context) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.item_list_horizontal_podcast_vnego, this);
            // The minimum width is the screen width, so the strip spans the screen even when it
            // holds few cells.
            setMinimumWidth((int) AppUtils.getScreenWidth());
            mRecyclerView = (RecyclerView) this.findViewById(R.id.rcv_horizontal_podcast);
            WrapContentLinearLayoutManager mManager = new WrapContentLinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(mManager);
            mRecyclerView.setHasFixedSize(true);
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdapter() {
        try {
            // Once built, the adapter is only notified; setArticle drops it when a different
            // list arrives, so a new one is built for that list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (mRecyclerView == null) {
                    mRecyclerView = (RecyclerView) this.findViewById(R.id.rcv_box_show_podcast);
                }
                adapter = new PodcastAdapterNew(context, articles, null, callBackPodcast);
                adapter.setSmallThumbnail(true);
                adapter.setOffBottomView(true);
                adapter.setOffLogoShow(true);
                mRecyclerView.setAdapter(adapter);
            }
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDataBox(final Category category) {
        // Fetches only when nothing is loaded yet: once setArticle or an earlier response has set
        // articles or built the adapter, further calls do nothing.
        if (this.articles == null && adapter == null) {
            // Asks for 10 articles from offset 0 for the category, but only the first one returned
            // is kept.
            ApiAdapter.getArticlesBuildTopRule1(context, category.categoryId, 10, 0, true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] response, String sName) throws Exception {
                    if (response != null && response.length > 0) {
                        if (articles == null) {
                            articles = new ArrayList<>();
                        }
                        Article item = response[0];
                        // position is the index the item takes in the list, 0 when the list has
                        // just been created.
                        item.position = articles.size();
                        articles.add(item);
                        // A special cell tagged 532 follows the article, so each non-empty
                        // response appends two entries.
                        articles.add(Article.newSpecialArticle(new CellTag<>(532)));
                    }
                    if (articles != null && articles.size() > 0) {
                        loadAdapter();
                    } else {
                        // With no article at all, the whole view is hidden.
                        setVisibility(GONE);
                    }
                }
            });
        }
    }

    @Override
    public void loadDataFolder(RecyclerView rcv, Category category, int pos) {

    }

    @Override
    public void setArticle(List<Article> articles) {
        // This is a reference comparison: passing the same list again keeps the adapter and only
        // notifies it, while a different list forces a new adapter bound to that list.
        if (adapter != null && this.articles != articles) {
            adapter = null;
        }
        this.articles = articles;
        loadAdapter();
    }

    @Override
    public void setCallBack(CallBackPodcast callBack) {
        this.callBackPodcast = callBack;
    }

    public void setListShowDotId(String listShowDot) {
        this.listIdShowDotViews = listShowDot;
    }
}
