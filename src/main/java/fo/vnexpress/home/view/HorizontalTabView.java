/*
 * A scrollable, start-aligned TabLayout with helpers to select a tab by index and scroll it into
 * the middle of the strip. Selection is done once at once and repeated in a posted runnable, after
 * layout has given the tab views real sizes. When a ViewPager is attached through
 * setUpWithAdapter, setCurrentPosition moves it along with the tabs. Both pager references are
 * dropped when the view leaves the window.
 */
package fo.vnexpress.home.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public class HorizontalTabView  extends TabLayout {
    private ViewPager viewPager;
    private ViewPager2 viewPager2;

    public HorizontalTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configureTabs();
    }

    private void configureTabs() {
        setTabMode(TabLayout.MODE_SCROLLABLE);
        setTabGravity(TabLayout.GRAVITY_START);
    }

    /**
     * Out-of-range indexes skip the selection, but the layout is still requested.
     */
    private void applyTabSelection(int index) {
        if (index >= 0 && index < getTabCount()) {
            Tab tab = getTabAt(index);
            if (tab != null && !tab.isSelected()) {
                selectTab(tab);
            }
        }
        requestLayout();
    }

    private void scrollToTab(Tab tab) {
        if (tab.view != null) {
            int tabWidth = tab.view.getWidth();
            // Centers the tab: with a strip width of 1000, a tab left of 900 and a tab width of
            // 200, scrollX = 900 - 500 + 100 = 500.
            int scrollX = tab.view.getLeft() - (getWidth() / 2) + (tabWidth / 2);
            scrollTo(scrollX, 0);
        }
    }

    public void clearViewPagers() {
        viewPager = null;
        viewPager2 = null;
    }

    public void selectTabLater(int index) {
        try {
            selectTabAndScroll(index);
            // Runs again after the pending layout pass, when the tabs exist and have sizes.
            post(() -> applyTabSelection(index));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void selectTabAndScroll(int index) {
        if (index >= 0 && index < getTabCount()) {
            Tab tab = getTabAt(index);
            if (tab != null) {
                selectTab(tab);
                // Posted because the tab view may still have zero width and position before
                // layout.
                post(() -> scrollToTab(tab));
            }
        }
    }

    public int getCurrentPosition() {
        return getSelectedTabPosition();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the pager references so a detached strip does not keep them.
        clearViewPagers();
    }

    public void setCurrentPosition(int index) {
        if (index >= 0 && index < getTabCount()) {
            Tab tab = getTabAt(index);
            if (tab != null) {
                selectTab(tab);
            }
        }

        // A ViewPager takes precedence over a ViewPager2; with neither set, only the tab changes.
        if (viewPager != null) {
            viewPager.setCurrentItem(index, true);
        } else if (viewPager2 != null) {
            viewPager2.setCurrentItem(index, true);
        }
    }

    public void setUpWithAdapter(ViewPager pager) {
        this.viewPager = pager;
        this.viewPager2 = null;
        // Links the tabs to the pager's adapter and page changes through
        // TabLayout.setupWithViewPager.
        setupWithViewPager(pager);
    }
}
