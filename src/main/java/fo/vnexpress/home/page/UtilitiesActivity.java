/*
 * Hosts the weather fragment in a screen with a toolbar that follows the night-mode setting.
 * onCreate shows the layout, adds the fragment only on a fresh start, caches the views and hides a
 * loading overlay after one second. refreshTheme recolours those cached views, so it relies on
 * onCreate having set the fields first. onChangeStatusBar colours the system status bar the same
 * way, and onResume reports a screen view each time the screen returns.
 */
package fo.vnexpress.home.page;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import home.weather.WeatherFragment;

public class UtilitiesActivity extends BaseActivity {

    private ConstraintLayout rootLayout;
    private LinearLayout loadingLayout;
    private TextView titleText;
    private MaterialToolbar toolbar;
    private View divider;

    /**
     * Empty override, so the base class version is never run for this screen.
     */
    @Override
    protected void checkNavigationBar(int height) {
    }

    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        // Clearing the translucent flag and asking the window to draw system bar backgrounds is
        // what lets the status bar colour set next take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,
                ConfigUtils.isNightMode(UtilitiesActivity.this) ? R.color.back_night_mode : R.color.back_normal));

        // In day mode the light status bar flag gives dark icons on the light bar; at night
        // SYSTEM_UI_FLAG_VISIBLE clears that flag, so the icons stay light.
        if (!ConfigUtils.isNightMode(this)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_utilities);
        WeatherFragment weatherFragment = WeatherFragment.newInstance();
        // After recreation the fragment manager restores the earlier fragment itself. The instance
        // made above is then never added, so its getView() stays null and the hideContent call
        // below is skipped.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setReorderingAllowed(true)
                    .add(ViewIds.layout_load_fragment, weatherFragment, null)
                    .commit();
        }
        loadingLayout = findViewById(ViewIds.v_loading);
        rootLayout = findViewById(ViewIds.root);
        toolbar = findViewById(ViewIds.toolbar);
        titleText = findViewById(ViewIds.tv_tilte);
        divider = findViewById(ViewIds.divider);
        // Hide the loading overlay shortly after the fragment has been added.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The null check covers a fragment whose view is not created yet or was never
                // attached.
                if (weatherFragment.getView() != null) weatherFragment.hideContent();
                loadingLayout.setVisibility(View.GONE);
            }
        }, 1000);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadAfterInit();
        MerriweatherFontUtils.validateFontsSans(titleText);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen is tracked again, not only the first
        // open.
        VnExpress.refreshViewScreen(UtilitiesActivity.this, "TienIch", TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        boolean isDarkTheme = ConfigUtils.isNightMode(this);
        rootLayout.setBackgroundColor(getColor(isDarkTheme ? R.color.back_night_mode : R.color.back_normal));
        toolbar.setBackgroundColor(getColor(isDarkTheme ? R.color.back_night_mode : R.color.back_normal));
        loadingLayout.setBackgroundColor(getColor(isDarkTheme ? R.color.back_night_mode : R.color.back_normal));
        titleText.setTextColor(getColor(isDarkTheme ? R.color.text_night_dark : R.color.text_normal));
        divider.setBackgroundColor(getColor(isDarkTheme ? R.color.line_nm : R.color.line));
        // The dark-mode colour has CC as its alpha byte, 204 of 255, so the icon is white at about
        // 80% opacity.
        toolbar.getNavigationIcon().setTint(Color.parseColor(isDarkTheme ? "#CCFFFFFF"  : "#5F5F5F"));
    }
}
