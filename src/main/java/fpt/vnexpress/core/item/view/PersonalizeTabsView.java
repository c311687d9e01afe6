/*
 * Two-option tab selector for the personalized feed. The PersonalizeChangedListener carried in the
 * bound item provides the starting tab and receives changes. load marks the current tab as
 * selected and connects both tabs, so that tapping the unselected one swaps the selection and
 * reports its index, 0 or 1. The layout is fixed to the screen width, and the cell itself is not
 * focusable.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.PersonalizeChangedListener;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

public class PersonalizeTabsView extends FrameLayout implements ItemListener<Article> {

    public PersonalizeTabsView(Context context) {
        super(context);
        initialize(context);
    }

    public PersonalizeTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PersonalizeTabsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        // Screen width is used both as the cell's minimum width and as the fixed width of the
        // inflated content.
        int width = (int) AppUtils.getScreenWidth();

        setMinimumWidth(width);
        View v = LayoutInflater.from(context).inflate(ConfigUtils.isNightMode(context) ? R.layout.cell_personalize_tabs_nm :
                R.layout.cell_personalize_tabs, null);

        v.setMinimumWidth(width);
        addView(v, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        FontUtils.validateFonts(this);

        // Turning focus off keeps the cell from taking focus inside the list; the listener below
        // only logs focus changes.
        setFocusableInTouchMode(false);
        setFocusable(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, final boolean hasFocus) {
                LogUtils.error("FOCUSED_TABS", "" + hasFocus);
            }
        });

    }

    @Override
    public void load(RecyclerView recyclerView, Article e) {
        // Returns early when there is no listener, leaving the previous selection and click
        // handlers in place.
        if (e == null || e.cellTag == null || e.cellTag.data == null) {
            return;
        }
        try {
            final View rad1 = findViewById(R.id.cp1);
            final View rad2 = findViewById(R.id.cp2);
            // cellTag.data must be a PersonalizeChangedListener; anything else throws
            // ClassCastException, which is caught below.
            final PersonalizeChangedListener listener = (PersonalizeChangedListener) e.cellTag.data;
            // Only index 1 selects the second tab; 0 or any other value selects the first.
            if (listener.getCurrentIndex() == 1) {
                rad2.setSelected(true);
                rad1.setSelected(false);
            } else {
                rad1.setSelected(true);
                rad2.setSelected(false);
            }
            // Handlers are replaced on every load, so they always point at the latest listener.
            rad1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tab that is already selected does nothing, so the listener hears
                    // only real changes.
                    if (!rad1.isSelected()) {
                        rad1.setSelected(true);
                        rad2.setSelected(false);
                        listener.onChangedIndex(0);
                    }
                }
            });
            rad2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!rad2.isSelected()) {
                        rad2.setSelected(true);
                        rad1.setSelected(false);
                        listener.onChangedIndex(1);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
