/*
 * Posted from onCreateView, it finishes wiring the list once the fragment view exists. It disables
 * load-more, installs a classic refresh header (kept in refreshHeader for finishRefresh) and the
 * RefreshListener, and makes the list non-focusable. It also stores a ContentReadyRunnable as the
 * list's tag, sets the vertical LinearLayoutManager that checkVideoPlayback casts to, and attaches
 * the ScrollListener. Last, it posts a LayoutReadyRunnable so that onLayoutCreated runs after this
 * setup.
 */
package app.ui.base;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.scwang.smart.refresh.header.ClassicsHeader;

class ScrollSetupRunnable implements Runnable {
    final ArticleListFragment fragment;

    ScrollSetupRunnable(ArticleListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        try {
            // The post can run after the activity is gone or destroyed, so setup stops here in
            // that case.
            if (fragment.getActivity() == null || fragment.getActivity().isDestroyed()) return;

            fragment.refreshLayout.setEnableLoadMore(false);
            fragment.refreshLayout.setRefreshHeader(fragment.refreshHeader = new ClassicsHeader(fragment.getActivity()).setLastUpdateText("......"));
            fragment.refreshLayout.setOnRefreshListener(new RefreshListener(this));
            fragment.recyclerView.setFocusableInTouchMode(false);
            fragment.recyclerView.setFocusable(false);
            fragment.recyclerView.setTag(new ContentReadyRunnable(this));
            LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity(), OrientationHelper.VERTICAL, false);
            fragment.recyclerView.setLayoutManager(layoutManager);
            fragment.recyclerView.setItemAnimator(new DefaultItemAnimator());
            fragment.recyclerView.setNestedScrollingEnabled(true);
            fragment.recyclerView.addOnScrollListener(new ScrollListener(this));
            fragment.rootLayout.post(new LayoutReadyRunnable(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
