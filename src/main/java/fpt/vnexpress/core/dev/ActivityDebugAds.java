/*
 * Builds a developer screen in code: a scroll view around a vertical list of switches, one for
 * each ad option that ConfigUtils reads and writes, followed by the advertising id as selectable
 * text. Each switch starts from the stored value and writes the new value through its Setter as
 * soon as it is toggled. There is no save step, and leaving the screen keeps every change.
 */
package fpt.vnexpress.core.dev;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

/**
 * Developer screen for the ad switches kept by ConfigUtils: turning Google ads off, test video
 * ads, the test native ad, and reopening the home sticky ad the reader closed. Each switch stores
 * its state at once; the advertising id is shown for matching ad requests.
 */
public class ActivityDebugAds extends BaseActivity {

    /**
     * Has the same shape as the ConfigUtils setters, so each of them can be passed as a method
     * reference.
     */
    private interface Setter {
        void set(Context context, boolean value);
    }

    /**
     * Overridden with an empty body, so this screen applies no navigation-bar padding.
     */
    @Override
    protected void checkNavigationBar(int padding) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Debug ads");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ScrollView scrollView = new ScrollView(this);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // The same value pads all four sides of the list and the top of the id text.
        int pad = AppUtils.px2dp(16);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content);
        setContentView(scrollView);

        addSwitch(content, "Tắt quảng cáo Google", ConfigUtils.isOffAdsGoogle(this), ConfigUtils::setOffAdsGoogle);
        addSwitch(content, "Quảng cáo video thử nghiệm", ConfigUtils.isTestAdsVideo(this), ConfigUtils::setTestAdsVideo);
        addSwitch(content, "Quảng cáo native thử nghiệm", ConfigUtils.isShowTestNativeAds(this), ConfigUtils::setShowTestNativeAds);
        addSwitch(content, "Đã đóng quảng cáo sticky trang chủ", ConfigUtils.isCloseStickyAdsHome(this), ConfigUtils::setCloseStickyAdsHome);

        TextView advertisingId = new TextView(this);
        advertisingId.setPadding(0, pad, 0, 0);
        // Selectable, so the id can be copied from the screen.
        advertisingId.setTextIsSelectable(true);
        String id = ConfigUtils.getAdvertisingId(this);
        // A null stored id is shown as a dash.
        advertisingId.setText("Advertising ID: " + (id != null ? id : "-"));
        content.addView(advertisingId);
    }

    private void addSwitch(LinearLayout content, String label, boolean checked, final Setter setter) {
        Switch item = new Switch(this);
        item.setText(label);
        // The state is set before the listener is attached, so the initial value is not written
        // back through the setter.
        item.setChecked(checked);
        item.setPadding(0, AppUtils.px2dp(8), 0, AppUtils.px2dp(8));
        item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setter.set(ActivityDebugAds.this, isChecked);
            }
        });
        content.addView(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and simply closes the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
