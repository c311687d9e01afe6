/*
 * Shows a vertical list of articles fetched from the API under a fixed key, and pull-to-refresh
 * reloads it. onCreateView builds the views, installs the refresh header and starts the first
 * load; the callback stamps the header, stops the refresh animation and swaps in a new adapter.
 * onResume recolors the background for night or day mode.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.header.ClassicsHeader;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.PerspectiveAdapter;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FormatUtils;

import java.util.ArrayList;
import java.util.Date;

public class PerspectiveFragment extends Fragment {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Rebuilt from each non-empty response and handed to a new adapter.
     */
    private ArrayList<Article> articles;

    private LinearLayout emptyView;

    private PerspectiveAdapter adapter;


    private ClassicsHeader refreshHeader;

    private void loadArticles() {
        ApiAdapter.getArticleCommentALot(getContext(), "gocnhin_topcomment_60", true, new Callback() {
            // Reached through onResponse; a null or empty result only updates the header and ends
            // the refresh, keeping whatever list is already shown.
            public void handleArticles(Article[] newArticles, String mesError) {
                refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                refreshLayout.finishRefresh();
                if (newArticles != null && newArticles.length > 0) {
                    articles = new ArrayList<>();
                    for (int i = 0; i < newArticles.length; i++) {
                        articles.add(newArticles[i]);
                    }
                    adapter = new PerspectiveAdapter(getContext(), articles);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onResponse(Object o, String s) {
                // The response object is cast to an article array; a null response passes through
                // as null, and any other type throws ClassCastException.
                handleArticles((Article[]) o, s);
            }
        });
    }

    public static PerspectiveFragment newInstance() {
        PerspectiveFragment fragment = new PerspectiveFragment();
        // Creates the fragment with an empty arguments bundle.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTheme();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(LayoutIds.fragmentPerspective, container, false);

        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        recyclerView = rootView.findViewById(ViewIds.recyclerView);
        // Only pull-to-refresh is used; paging by loading more is turned off.
        refreshLayout.setEnableLoadMore(false);


        // The header must exist before loadArticles runs below, because the callback writes its
        // last-update text.
        refreshHeader = new ClassicsHeader(getContext()).setLastUpdateText("......");
        refreshLayout.setRefreshHeader(refreshHeader);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull re-runs the same request, and the callback ends the refresh animation.
                loadArticles();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        emptyView = (LinearLayout) rootView.findViewById(ViewIds.emptyView);
        emptyView.setVisibility(View.GONE);
        loadArticles();

        rootView.setId(4000000);
        rootView.setTag(this);

        return rootView;
    }

    /**
     * Reads rootView, so it relies on onCreateView having run, which the fragment lifecycle
     * ensures before onResume.
     */
    protected void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            rootView.findViewById(ViewIds.rootLayout).setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        } else {
            rootView.findViewById(ViewIds.rootLayout).setBackgroundColor(getContext().getColor(R.color.back_normal));
        }
    }

    /**
     * Rebinds all rows of the current adapter; does nothing before the first non-empty load.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

}
