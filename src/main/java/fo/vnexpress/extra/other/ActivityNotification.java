/*
 * Shows a screen where notifications are turned on or off per news category, as a four-column grid
 * of cells with a master check box above it. onCreate builds the icon map and the cell list, hands
 * them to CellAdapter and wires the master box. The cell listeners and the master box coordinate
 * through the shared userInitiated and allChecked fields. The cell states are saved in
 * onBackPressed, which the back button, the home item and system back all reach.
 */
package fo.vnexpress.extra.other;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.notify.model.NotifyCell;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

import fpt.vnexpress.core.R;

public class ActivityNotification extends BaseActivity {
    private GridView gridView;
    private LinearLayout backLayout;
    /**
     * Notification state per category, shared by reference with CellAdapter and the cell
     * listeners, which read and flip each cell's checked flag directly.
     */
    ArrayList<NotifyCell> cells;
    /**
     * Maps a category id to its icon drawable for the current theme; an id absent from the map
     * gives 0 on lookup.
     */
    SparseIntArray categoryIcons;
    /**
     * Gates the master box's listener. True means a change of the master box is copied to every
     * cell; false means the change came from a cell and only mirrors their state. Touching the
     * master box sets it, a cell row click clears it, and the master listener clears it after one
     * use.
     */
    boolean userInitiated;
    /**
     * Result of the last scan in CellCheckedListener: true only if every cell was checked at that
     * time.
     */
    boolean allChecked;
    /**
     * Read once in onCreate; the icon set, refreshTheme and CellAdapter all follow this value, so
     * a later theme change is not picked up until onCreate runs again.
     */
    boolean nightMode;

    @Override
    protected void checkNavigationBar(int mode) {

    }


    /**
     * Colors the status bar strip to match the theme, then requests light status bar icons in
     * either theme; refreshTheme, when it runs in night mode, replaces these flags with
     * SYSTEM_UI_FLAG_VISIBLE. Any exception is printed and ignored.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            AppUtils.setStatusBarColor(ActivityNotification.this);
            if (!ConfigUtils.isNightMode(this)) {
                setBackgroundColor(R.id.statusBar, this.getColor(R.color.dayBackground));
            } else {
                setBackgroundColor(R.id.statusBar, this.getColor(R.color.nightBackground));
            }
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Persists the edited cells before leaving; the back button and the home menu item both
        // route here, so leaving through them saves too.
        NotifyManager.saveNotificationHolders(ActivityNotification.this, cells);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_grid);
        // Locks the screen to portrait on every API level except 26, where the orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        loadAfterInit();
        backLayout = findViewById(R.id.backButton);
        if (backLayout != null) {
            backLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Splits the screen width into four columns, and the height left after a fixed allowance
        // into five rows. For example, a width of 1080 where px2dp(8) gives 24 yields (1080 - 24)
        // / 4 = 264.
        int columnWidth = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(8)) / 4d),
                rowHeight = (int) ((AppUtils.getScreenHeight() - AppUtils.px2dp(280)) / 5d);
        nightMode = ConfigUtils.isNightMode(this);
        categoryIcons = new SparseIntArray();
        // Both branches map the same ids, so only the drawable set differs between day and night;
        // 1001005 reuses the icon of 1000000.
        if (!nightMode) {
            categoryIcons.put(1000000, R.drawable.ic_category1000000);
            categoryIcons.put(1001005, R.drawable.ic_category1000000);
            categoryIcons.put(1001002, R.drawable.ic_category1001002);
            categoryIcons.put(1003450, R.drawable.ic_category1003450);
            categoryIcons.put(1003159, R.drawable.ic_category1003159);
            categoryIcons.put(1002691, R.drawable.ic_category1002691);
            categoryIcons.put(1002565, R.drawable.ic_category1002565);
            categoryIcons.put(1001007, R.drawable.ic_category1001007);
            categoryIcons.put(1003497, R.drawable.ic_category1003497);
            categoryIcons.put(1003750, R.drawable.ic_category1003750);
            categoryIcons.put(1002966, R.drawable.ic_category1002966);
            categoryIcons.put(1003231, R.drawable.ic_category1003231);
            categoryIcons.put(1001009, R.drawable.ic_category1001009);
            categoryIcons.put(1002592, R.drawable.ic_category1002592);
            categoryIcons.put(1001006, R.drawable.ic_category1001006);
            categoryIcons.put(1001012, R.drawable.ic_category1001012);
            categoryIcons.put(1001014, R.drawable.ic_category1001014);
            categoryIcons.put(1003834, R.drawable.ic_category1003834);
            categoryIcons.put(1001011, R.drawable.ic_category1001011);
        } else {
            categoryIcons.put(1000000, R.drawable.ic_category1000000_night);
            categoryIcons.put(1001005, R.drawable.ic_category1000000_night);
            categoryIcons.put(1001002, R.drawable.ic_category1001002_night);
            categoryIcons.put(1003450, R.drawable.ic_category1003450_night);
            categoryIcons.put(1003159, R.drawable.ic_category1003159_night);
            categoryIcons.put(1002691, R.drawable.ic_category1002691_night);
            categoryIcons.put(1002565, R.drawable.ic_category1002565_night);
            categoryIcons.put(1001007, R.drawable.ic_category1001007_night);
            categoryIcons.put(1003497, R.drawable.ic_category1003497_night);
            categoryIcons.put(1003750, R.drawable.ic_category1003750_night);
            categoryIcons.put(1002966, R.drawable.ic_category1002966_night);
            categoryIcons.put(1003231, R.drawable.ic_category1003231_night);
            categoryIcons.put(1001009, R.drawable.ic_category1001009_night);
            categoryIcons.put(1002592, R.drawable.ic_category1002592_night);
            categoryIcons.put(1001006, R.drawable.ic_category1001006_night);
            categoryIcons.put(1001012, R.drawable.ic_category1001012_night);
            categoryIcons.put(1001014, R.drawable.ic_category1001014_night);
            categoryIcons.put(1003834, R.drawable.ic_category1003834_night);
            categoryIcons.put(1001011, R.drawable.ic_category1001011_night);
        }
        ArrayList<Category> list = Category.getDefaults(this);

        ArrayList<Category> finalList = new ArrayList<>();
        for (Category category : list) {
            // Drops these three category ids, so they get no notification cell; every other
            // default category gets one.
            if (category.categoryId != 1000000 && category.categoryId != 1111111 && category.categoryId != 2222222) {
                finalList.add(category);
            }
        }

        cells = NotifyManager.getCells(ActivityNotification.this, finalList);
        // Starts true, so the setChecked call at the end of onCreate copies the saved all-enabled
        // state onto every cell whenever it changes the master box.
        userInitiated = true;
        CheckBox onOffCheckBox = (CheckBox) findViewById(R.id.checkAll);
        gridView = (GridView) findViewById(R.id.gridView);
        LayoutInflater inflater = LayoutInflater.from(this);
        gridView.setAdapter(new CellAdapter(this, inflater, columnWidth, rowHeight, onOffCheckBox));
        onOffCheckBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks the coming checked change as the user's own just before the click toggles
                // the box; returning false lets the check box still handle the touch and toggle.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    userInitiated = true;
                }
                return false;
            }
        });
        onOffCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only apply to every cell when the change did not come from a single cell
                if (userInitiated) {
                    // Cleared at once so that, when the grid redraws and the cell listeners update
                    // the master box, those updates are not copied to every cell again.
                    userInitiated = false;
                    for (NotifyCell cell : cells) {
                        cell.checked = isChecked;
                    }
                    ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        // Shows the saved all-enabled state; with userInitiated still true, a change here also
        // sets every cell to that state.
        onOffCheckBox.setChecked(NotifyManager.isAllEnabled(ActivityNotification.this));
        refreshTheme();
        validateFonts();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home item leaves the screen through onBackPressed, so it saves the cells
        // like the back button does.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Page counting and tracking failures are printed and do not stop the resume.
        try {
            setCountOpenPage();
            setCurrentActivityName(ActivityType.NOTIFICATION_SETTING_ACTIVITY);
            VnExpress.trackingGeneral(this, "", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void refreshTheme() {
        // Only night mode recolors views; in day mode the layout's own colors are left as they
        // are.
        if (nightMode) {
            setBackgroundColor(R.id.rootView, this.getColor(R.color.nightBackground));
            setBackgroundColor(R.id.headerBar, Color.BLACK);
            setBackgroundColor(R.id.contentPanel, VnExpress.DARK_COLOR);
            setTextColor(R.id.checkAll, Color.WHITE);
            setTextColor(R.id.titleText, Color.WHITE);
            setTextColor(R.id.descriptionText, Color.WHITE);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
