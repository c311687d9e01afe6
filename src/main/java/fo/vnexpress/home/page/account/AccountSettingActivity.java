/*
 * Shows the account screen: a header with the signed-in user's name, a back toolbar, and a
 * two-page ViewPager2 that stays in step with a two-button toggle group, each one switching the
 * other. onCreate reads the launch extras, binds the views, then wires the toolbar, pager and
 * toggle in that order. The source extra decides which page opens first. While started, the
 * activity is registered on EventBus and reacts to sticky podcast and back events aimed at it,
 * updating the mini player inherited from BaseActivity. It also handles results from activities it
 * started, retints itself for day and night mode, and reports a screen view on each resume.
 */
package fo.vnexpress.home.page.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusBackPage;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import account.settings.AccountSettingsFragment;
import account.settings.NotificationFragment;
import app.ui.base.DrawableResourceIds;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

public class AccountSettingActivity extends BaseActivity {
    private ConstraintLayout rootLayout;
    private ViewPager2 viewPager;
    private MaterialButtonToggleGroup tabToggleGroup;
    private MaterialButton firstTabButton;
    private LinearLayout contentLayout;
    private MaterialToolbar toolbar;
    private MaterialButton secondTabButton;
    private TextView userNameView;
    /**
     * Holds the launch extra "35_extra_source". It defaults to an empty string so the trim check
     * in onCreate has a value when the intent carries no extras.
     */
    private String sourceName = "";
    /**
     * True only when the source is "from_profile". It makes the pager open on page 0 instead of
     * page 1.
     */
    private boolean fromProfile;

    /**
     * Looks up every view field, so it must run before the setup methods and refreshTheme, which
     * all use these fields. The user name is filled in only when MyVnExpress returns a signed-in
     * user; otherwise the layout's own text stays.
     */
    private void bindViews() {
        this.rootLayout = findViewById(ViewIds.rootLayout);
        this.contentLayout = findViewById(ViewIds.contentLayout);
        this.userNameView = findViewById(ViewIds.userName);
        this.toolbar = findViewById(ViewIds.toolbar);
        this.tabToggleGroup = findViewById(ViewIds.tabToggleGroup);
        this.viewPager = findViewById(ViewIds.viewPager);
        User user = MyVnExpress.getUser(this);
        if (user != null) {
            this.userNameView.setText(user.getNameUser());
        }
        this.firstTabButton = findViewById(ViewIds.firstTabButton);
        this.firstTabButton.setGravity(Gravity.CENTER);
        // Centres both tab labels and replaces only their left and right padding with
        // AppUtils.px2dp(12.0), keeping the top and bottom padding from the layout.
        this.firstTabButton.setPadding(AppUtils.px2dp(12.0D), this.firstTabButton
                .getPaddingTop(), AppUtils.px2dp(12.0D), this.firstTabButton
                .getPaddingBottom());
        this.secondTabButton = findViewById(ViewIds.secondTabButton);
        this.secondTabButton.setGravity(Gravity.CENTER);
        this.secondTabButton.setPadding(AppUtils.px2dp(12.0D), this.secondTabButton
                .getPaddingTop(), AppUtils.px2dp(12.0D), this.secondTabButton
                .getPaddingBottom());
    }

    /**
     * The listener is called for both the button that was unchecked and the one that was checked.
     * Only the newly checked button moves the pager, with a smooth scroll. Each button id maps to
     * page 0 or 1, the same positions the adapter uses.
     */
    private void onTabToggled(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        if (!isChecked)
            return;
        if (checkedId == ViewIds.firstTabButton) {
            this.viewPager.setCurrentItem(0, true);
        } else if (checkedId == ViewIds.secondTabButton) {
            this.viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Sends the toolbar's navigation click through the back dispatcher, so any registered back
     * callbacks run just as they do for the system back.
     */
    private void onBackClicked(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void setupToggleListener() {
        this.tabToggleGroup.addOnButtonCheckedListener((group, checkedId, isChecked) -> onTabToggled(group, checkedId, isChecked));
    }

    private void setupToolbar() {
        this.toolbar.setNavigationOnClickListener(v -> onBackClicked(v));
    }

    /**
     * fromProfile must already be set by onCreate, because it picks the first page: position 0
     * (NotificationFragment) when opened from the profile, otherwise position 1
     * (AccountSettingsFragment).
     */
    private void setupViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(this);
        this.viewPager.setAdapter(adapter);
        if (this.fromProfile) {
            this.viewPager.setCurrentItem(0);
        } else {
            this.viewPager.setCurrentItem(1);
        }
        // Keeps the toggle group in step with swipes: the selected page's button is checked and
        // gets the selected-tab icon, and the other button loses its icon. Checking a button also
        // fires onTabToggled, which then asks the pager for the page it is already on.
        this.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        AccountSettingActivity.this.tabToggleGroup.check(ViewIds.firstTabButton);
                        AccountSettingActivity.this.firstTabButton.setIcon(AccountSettingActivity.this.getDrawable(DrawableResourceIds.selectedTabIcon));
                        AccountSettingActivity.this.secondTabButton.setIcon(null);
                        break;
                    case 1:
                        AccountSettingActivity.this.tabToggleGroup.check(ViewIds.secondTabButton);
                        AccountSettingActivity.this.secondTabButton.setIcon(AccountSettingActivity.this.getDrawable(DrawableResourceIds.selectedTabIcon));
                        AccountSettingActivity.this.firstTabButton.setIcon(null);
                        break;
                }
            }
        });
    }

    /**
     * For request code 26, a successful result after which no user is signed in closes this screen
     * with RESULT_OK, so the caller also receives RESULT_OK. For CodeUtils.COMMENT, a result
     * carrying a category as JSON under "6_extra_category" is parsed with Gson and posted as a
     * sticky open-category event aimed at "ActivityMain.class", and then this screen finishes.
     * Posting it sticky lets the target receive the event when it next registers.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 26:
                if (resultCode == RESULT_OK && MyVnExpress.getUser(this) == null) {
                    setResult(RESULT_OK);
                    onBackPressed();
                }
                break;
            case CodeUtils.COMMENT:
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null && data.getExtras().getString("6_extra_category") != null) {
                    Category category = AppUtils.GSON.fromJson(data.getExtras().getString("6_extra_category"), Category.class);
                    EventBus.getDefault().postSticky(new EventBusOpenCategory<>("ActivityMain.class", category, null));
                    finish();
                }
                break;
        }
    }

    /**
     * Day mode sets the light-bar flags, so the status and navigation bars get dark icons. Night
     * mode keeps only the navigation bar flag, so status bar icons stay light. Any exception is
     * printed and the remaining steps are skipped.
     */
    protected void onChangeStatusBar() {
        try {
            if (!ConfigUtils.isNightMode(this)) {
                this.rootLayout.setBackgroundColor(getColor(R.color.back_normal));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                this.rootLayout.setBackgroundColor(getColor(R.color.back_night_mode));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The source extra must be read before setupViewPager, which uses fromProfile. bindViews must
     * come before the other setup calls, which use the bound views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.accountSettingActivity);
        if (getIntent().getExtras() != null)
            this.sourceName = getIntent().getExtras().getString("35_extra_source", "");
        // The value is trimmed, so " from_profile " also sets the flag.
        if (this.sourceName != null && this.sourceName.trim().equals("from_profile"))
            this.fromProfile = true;
        bindViews();
        setupToolbar();
        setupViewPager();
        setupToggleListener();
        MerriweatherFontUtils.validateFontsSans(this.userNameView);
        loadAfterInit();
    }

    /**
     * The mini player switches to the replay icon one second later, but only when auto-next is off
     * or the last episode has ended.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast event) {
        if (event.isTarget("AccountSettingActivity.class")) {
            if (!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) {
                if (getPodcastsMiniPlayer() != null) {
                    getPodcastsMiniPlayer().postDelayed(new Runnable() {
                        public void run() {
                            AccountSettingActivity.this.getPodcastsMiniPlayer().getIconPlay().setImageDrawable(AccountSettingActivity.this.getDrawable(R.drawable.ic_mini_replay));
                        }
                    }, 1000L);
                }
            }
        }
        // Every handler below removes its sticky event after handling it, whether or not it was
        // aimed at this screen, so the event is not delivered again when onStart registers next
        // time.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        // Any Boolean data, true or false, hides a visible mini player; data of any other type
        // leaves it alone.
        if (event.isTarget("AccountSettingActivity.class") && event.data instanceof Boolean && getPodcastsMiniPlayer().getVisibility() == View.VISIBLE)
            getPodcastsMiniPlayer().setVisibility(View.GONE);
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast event) {
        // The condition reads as (auto-next on and not at the end episode) or (the current podcast
        // is a summary article). After one second, the mini player's data, play icon and thumbnail
        // are refreshed, but only if the audio player still exists and is playing.
        if (event.isTarget("AccountSettingActivity.class"))
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this) || (getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle()))
                if (getPodcastsMiniPlayer() != null)
                    getPodcastsMiniPlayer().postDelayed(new Runnable() {
                        public void run() {
                            if (AccountSettingActivity.this.getAudioPlayer() == null || !AccountSettingActivity.this.getAudioPlayer().isPlaying())
                                return;
                            AccountSettingActivity.this.getPodcastsMiniPlayer().setDataPodcastMini(AccountSettingActivity.this.getCurrentPodcast());
                            AccountSettingActivity.this.getPodcastsMiniPlayer().setIconPlay();
                            AccountSettingActivity.this.getPodcastsMiniPlayer().resetThumbnail(AccountSettingActivity.this.getCurrentPodcast());
                        }
                    }, 1000L);
        EventBus.getDefault().removeStickyEvent(event);
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * refreshViewScreen reads the saved source tracking before it is cleared to an empty string,
     * so each source is reported once. "TaiKhoan" is then saved as the previous view for the next
     * screen.
     */
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.ACCOUNT_SETTING_ACTIVITY);
        VnExpress.refreshViewScreen(this, "TaiKhoan", TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "TaiKhoan");
    }

    /**
     * Registering in onStart delivers any pending sticky events to the handlers here.
     * Unregistering in onStop means events posted while the screen is stopped stay sticky until
     * the next start.
     */
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        // Only Boolean true shows the mini player.
        if (event.isTarget("AccountSettingActivity.class") && event.data instanceof Boolean && ((Boolean) event.data).booleanValue())
            onShowPodcastMiniplayer();
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("AccountSettingActivity.class")) {
            // event.data and event.positionSeconds must be Integer values (percentage and status); any other
            // type throws ClassCastException.
            int percentageProcess = ((Integer) event.data).intValue();
            int status = ((Integer) event.positionSeconds).intValue();
            if (getPodcastsMiniPlayer() != null)
                getPodcastsMiniPlayer().setUpdateSeekbar(percentageProcess, status);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Night and day mode each apply their own background, icon tint, text and tab colour lists,
     * while the stroke colour is the same in both. Any exception is printed, and the steps after
     * it are skipped.
     */
    protected void refreshTheme() {
        super.refreshTheme();
        try {
            if (ConfigUtils.isNightMode(this)) {
                this.rootLayout.setBackgroundColor(getColor(R.color.back_night_mode));
                this.contentLayout.setBackgroundColor(getColor(R.color.back_night_mode));
                this.toolbar.setBackgroundColor(getColor(R.color.back_night_mode));
                this.toolbar.getNavigationIcon().setTint(Color.parseColor("#CCFFFFFF"));
                this.userNameView.setTextColor(getColor(R.color.text_night_dark));
                this.secondTabButton.setBackgroundTintList(getColorStateList(R.color.tabBackgroundNight));
                this.secondTabButton.setTextColor(getColorStateList(R.color.tabTextNight));
                this.firstTabButton.setBackgroundTintList(getColorStateList(R.color.tabBackgroundNight));
                this.firstTabButton.setTextColor(getColorStateList(R.color.tabTextNight));
            } else {
                this.rootLayout.setBackgroundColor(getColor(R.color.back_normal));
                this.contentLayout.setBackgroundColor(getColor(R.color.back_normal));
                this.toolbar.setBackgroundColor(getColor(R.color.back_normal));
                this.toolbar.getNavigationIcon().setTint(Color.parseColor("#5F5F5F"));
                this.userNameView.setTextColor(getColor(R.color.text_normal));
                this.secondTabButton.setBackgroundTintList(getColorStateList(R.color.tabBackgroundDay));
                this.secondTabButton.setTextColor(getColorStateList(R.color.tabTextDay));
                this.firstTabButton.setBackgroundTintList(getColorStateList(R.color.tabBackgroundDay));
                this.firstTabButton.setTextColor(getColorStateList(R.color.tabTextDay));
            }
            this.secondTabButton.setStrokeColor(getColorStateList(R.color.tabStroke));
            this.firstTabButton.setStrokeColor(getColorStateList(R.color.tabStroke));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setBackPage(EventBusBackPage event) {
        // Only Boolean true goes back, through the same dispatcher the toolbar button uses.
        if (event.isTarget("AccountSettingActivity.class") && event.data instanceof Boolean && ((Boolean) event.data).booleanValue())
            getOnBackPressedDispatcher().onBackPressed();
        EventBus.getDefault().removeStickyEvent(event);
    }

    protected void checkNavigationBar(int colorNavigationBar) {
    }

    /**
     * Supplies the two pager pages: position 0 is NotificationFragment and position 1 is
     * AccountSettingsFragment, and any other position also falls back to AccountSettingsFragment.
     * getItemCount fixes the count at two, matching the two toggle buttons.
     */
    private class TabPagerAdapter extends FragmentStateAdapter {
        public TabPagerAdapter(AppCompatActivity activity) {
            super(activity);
        }

        public Fragment createFragment(int position) {
            switch (position) {
                case 0:
                    return new NotificationFragment();
                case 1:
                    return new AccountSettingsFragment();
            }
            return new AccountSettingsFragment();
        }

        public int getItemCount() {
            return 2;
        }
    }
}
