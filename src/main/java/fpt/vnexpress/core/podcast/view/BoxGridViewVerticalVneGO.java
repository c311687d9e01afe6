/*
 * Shows podcast articles as a two-column grid under a heading, inside a vertical LinearLayout that
 * is at least as wide as the screen. The constructor inflates the layout and sets up the grid. A
 * caller then sets the callback, the heading and the list. setArticle either rebuilds the adapter
 * or notifies the existing one, then fades out the loading view. The grid never scrolls by itself,
 * so all its rows are laid out and the enclosing container does the scrolling.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.component.ComponentEvisualHeading;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.util.AppUtils;

import java.util.List;

public class BoxGridViewVerticalVneGO extends LinearLayout implements ShowItemListener {

    /**
     * Kept so the adapter is built with the same context that inflated this view.
     */
    private Context context;

    public BoxGridViewVerticalVneGO(Context context) {
        super(context);
        this.context = context;
        initBoxShow(context);
    }

    private RecyclerView mRecyclerView;
    private ViewGroup viewParent;
    private PodcastAdapterNew adapter;
    private List<Article> articles;
    private List<Article> articlesBuildTop;
    private LayoutInflater inflater;
    private String listIdShowDotViews;
    private ComponentEvisualHeading headerComponent;
    private CallBackPodcast callBackPodcast;
    private LinearLayout loadding;
    private ComponentDividerHorizontal lineBottom;
    private ComponentDividerHorizontal lineTop;

    /**
     * Shows the grid and fades the loading view out over 300 ms. The loading view is set to GONE
     * only when the fade ends, because the animation alone leaves it taking up space. This runs on
     * every non-empty setArticle, including when the adapter is only notified.
     */
    private void hideLoading() {
        if (mRecyclerView != null)
            mRecyclerView.setVisibility(VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                loadding.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        loadding.startAnimation(anim);
    }

    /**
     * Any failure here is caught and printed, so later methods can find the grid, the header or
     * the loading view still null.
     */
    private void initBoxShow(Context context) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_recyclerview_vnego, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());
            mRecyclerView = (RecyclerView) findViewById(R.id.rcv_box);
            // Together with the layout manager below, which refuses vertical scrolling, this makes
            // the grid lay out all its rows inside the parent's scroll.
            mRecyclerView.setNestedScrollingEnabled(false);
            headerComponent = (ComponentEvisualHeading) findViewById(R.id.header);
            headerComponent.setDataComponent(ComponentEvisualHeading.TYPE_STANDARD);
            loadding = findViewById(R.id.loadding);
            // Two spans, so five articles fill three rows and the last row holds a single cell.
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            lineBottom = findViewById(R.id.line_bottom);
            // The top divider lives inside the heading's own view tree, so it is looked up there
            // rather than in this layout.
            lineTop = headerComponent.findViewById(R.id.line_top);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadAdapter() {
        try {
            // An existing adapter is only notified. setArticle drops it when a different list
            // object arrives, so a new adapter is built for that list here.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                // Covers the case where initBoxShow failed before the grid was assigned.
                if (mRecyclerView == null) {
                    mRecyclerView = (RecyclerView) findViewById(R.id.rcv_box);
                }
                // The adapter is built from the current non-empty list and the callback set at
                // that moment; set the callback before setArticle.
                adapter = new PodcastAdapterNew(context, articles, null, callBackPodcast);
                mRecyclerView.setAdapter(adapter);
            }
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ComponentDividerHorizontal getLineBottom() {
        return lineBottom;
    }

    public ComponentDividerHorizontal getLineTop() {
        return lineTop;
    }

    @Override
    public void setArticle(List<Article> articles) {
        // Compares list identity, not contents. Passing the same list object after changing its
        // items keeps the adapter and only notifies it, while a new list with equal contents
        // rebuilds it.
        if (articles != this.articles) {
            adapter = null;
        }
        this.articles = articles;
        // A null or empty list is stored, but the grid and the loading view stay as they were.
        if (articles != null && articles.size() > 0) {
            loadAdapter();
        }
    }

    @Override
    public void setCallBack(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    public void setHeaderComponent(String title, String linkMore) {
        headerComponent.setTextHeader(title, linkMore);
    }

    /**
     * Required by ShowItemListener; this box does nothing with it.
     */
    @Override
    public void loadDataFolder(RecyclerView rvAll, Category category, int positionData) {

    }
}
