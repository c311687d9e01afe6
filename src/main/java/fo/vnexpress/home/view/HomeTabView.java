/*
 * A compound view that inflates its tab-bar layout into itself. It keeps references to the title
 * text, the tab row, that row's parent and a HorizontalTabView, so outside code can read and drive
 * them. The select listener is only stored here.
 */
package fo.vnexpress.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.listener.CategorySelectListener;

import app.ui.base.ViewIds;
import app.ui.base.LayoutIds;

public class HomeTabView extends FrameLayout {
    private HorizontalTabView horizontalTabs;
    private TextView tabTitleView;
    private LinearLayout tabRow;
    private LayoutInflater inflater;
    private CategorySelectListener selectListener;
    private View parentView;

    public TextView getTabTitleView() {
        return tabTitleView;
    }

    public HomeTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Views are looked up during construction, so getTabTitleView returns them as soon as the
        // view exists.
        initViews(context);
    }

    private void initViews(Context context) {
        inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this FrameLayout.
        inflater.inflate(LayoutIds.homeTabView, this);

        tabTitleView = findViewById(ViewIds.tabTitle);
        tabRow = findViewById(ViewIds.tabContainer);
        // The cast needs tabRow to be found; a missing id makes this line throw during
        // construction.
        parentView = (View) tabRow.getParent();

        horizontalTabs = findViewById(ViewIds.horizontalTabs);
    }

    public void setSelectListener(CategorySelectListener listener) {
        this.selectListener = listener;
    }

    public void setSelectedIndex(int beIdxSelect) {
    }

}
