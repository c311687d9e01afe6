/*
 * Handles pull-to-refresh: posts a sticky event asking the app bar to expand, hides the fragment's
 * hints, then calls the subclass's loadArticles to reload the list.
 */
package app.ui.base;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import fpt.vnexpress.core.model.eventbus.EventBusExpandAppBarLayout;

import org.greenrobot.eventbus.EventBus;

class RefreshListener implements OnRefreshListener {
    final ScrollSetupRunnable setup;

    RefreshListener(ScrollSetupRunnable setup) {
        this.setup = setup;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        EventBus.getDefault().postSticky(new EventBusExpandAppBarLayout<>("FragmentHome.class", Boolean.TRUE));
        setup.fragment.hideHints();
        setup.fragment.loadArticles();
    }
}
