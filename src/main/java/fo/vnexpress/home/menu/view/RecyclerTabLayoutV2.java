package fo.vnexpress.home.menu.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

public class RecyclerTabLayoutV2 extends RecyclerView {

    private int scrollOffset = 0;

    public RecyclerTabLayoutV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }


    private void initLayout() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, item updates redraw in place instead of running the default
        // change animations.
        setItemAnimator(null);

    }

    /**
     * Shows the adapter's tabs and scrolls to the tab of the pager's current page.
     */
    public void setUpWithAdapter(TabAdapter<?> adapter) {
        setAdapter(adapter);
        if (adapter.viewPager != null) {
            scrollToPosition(adapter.viewPager.getCurrentItem());
        }
    }

    /**
     * Adapter of the strip's tabs, one for each page of the pager it is made with.
     */
    public abstract static class TabAdapter<T extends ViewHolder> extends Adapter<T> {
        protected final ViewPager viewPager;

        public TabAdapter(ViewPager viewPager) {
            this.viewPager = viewPager;
        }
    }


}
