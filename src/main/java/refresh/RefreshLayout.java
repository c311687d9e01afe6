/*
 * Minimal refresh control: toggles refresh and nested scroll, finishes a refresh, and returns its
 * layout ViewGroup.
 */
package refresh;

import android.view.ViewGroup;

public interface RefreshLayout {


    ViewGroup getLayout();

    RefreshLayout setEnableNestedScroll(boolean b);

    RefreshLayout finishRefresh();

    RefreshLayout setEnableRefresh(boolean b);
}
