/*
 * Full-screen pager of InfoPagerAdapter pages that opens at the position in the intent extra, or
 * page 0 when it is absent. onChangeStatusBar makes the status bar transparent and picks its icon
 * style from night mode. Night mode is read once in onCreate, and refreshTheme uses that cached
 * value to colour the status-bar view.
 */
package fo.vnexpress.home.page;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.util.ConfigUtils;
import info.InfoPagerAdapter;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class InfoFOActivity extends BaseActivity {

    private ViewPager viewPager;
    private InfoPagerAdapter pagerAdapter;
    private int initialPosition;
    /**
     * Cached once in onCreate and not re-read by refreshTheme, so a mode change while the screen
     * is open takes effect only when it is recreated.
     */
    private boolean nightMode;

    @Override
    protected void onChangeStatusBar() {
        try {
            Window window = getWindow();
            // Same status-bar setup as the other screens, but inside a try so a failure is only
            // logged.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
            if (!ConfigUtils.isNightMode(InfoFOActivity.this)) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_info);
        nightMode = ConfigUtils.isNightMode(this);
        pagerAdapter = new InfoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(ViewIds.pager_info);
        viewPager.setAdapter(pagerAdapter);
        if (getIntent().getExtras() != null) {
            // Defaults to 0 when the key is missing; initialPosition is also 0 when there are no
            // extras at all.
            initialPosition = getIntent().getExtras().getInt("7_extra_position", 0);
        }
        viewPager.setCurrentItem(initialPosition);
        loadAfterInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.INFO_ACTIVITY);
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        // Only night mode recolours the status-bar view; in day mode it keeps its layout colour.
        if (nightMode) {
            setBackgroundColor(ViewIds.view_status_bar, getColor(R.color.bg_statusbar_navibar_nm));
        }
    }

    /**
     * Empty override, so no adjustment is made for the navigation-bar height.
     */
    @Override
    protected void checkNavigationBar(int navigationBarHeight) {
    }
}
