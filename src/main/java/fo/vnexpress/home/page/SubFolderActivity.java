/*
 * Shows one category's pages in a view pager, titled from the category or subcategory passed in
 * the intent, and keeps a podcast mini player in step with sticky EventBus events. The activity is
 * registered with EventBus only between onStart and onStop. Because each handler subscribes to
 * sticky events, events posted while the activity is stopped are delivered on the next register.
 * Each handler acts only on events targeted at "SubFolderActivity.class", and removes the sticky
 * event after handling it whatever the target, so a handled event is not delivered again.
 */
package fo.vnexpress.home.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.callback.StringCallback;
import app.layout.binding.SortDialogBinding;
import app.ui.base.LayoutIds;
import pager.SingleCategoryPagerAdapter;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusBackPage;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubFolderActivity extends BaseActivity implements StringCallback {
    private SortDialogBinding binding;
    private SingleCategoryPagerAdapter pagerAdapter;
    private boolean isLoaded = false;
    private boolean isReady = false;
    private Category subCategory;
    private Category category;

    private void setTitleText() {
        // The subcategory name takes priority over the category name, and with neither passed the
        // title is "Podcast". For example, when both are present the subcategory's name is shown.
        binding.titleText.setText(subCategory == null && category == null
                ? "Podcast"
                : (subCategory == null ? category.cateName : subCategory.cateName));
    }

    private void readIntentCategories() {
        // Without extras both fields stay null. With extras, any key that is absent also leaves
        // its field null.
        if (getIntent().getExtras() != null) {
            subCategory = (Category) getIntent().getExtras()
                    .getParcelable("36_extra_sub_category");
            category = (Category) getIntent().getExtras()
                    .getParcelable("6_extra_category");
        }
    }

    private void setupViewPager() {
        // Keeps three pages on each side alive. Both categories go to the adapter as they are,
        // possibly null, so readIntentCategories must run first.
        binding.viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new SingleCategoryPagerAdapter(getSupportFragmentManager(), get(),
                category, subCategory);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(0);
        BaseActivity.setScreenName("podcast");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request or result code, posts a sticky back-page event
        // targeted at "FragmentFolder.class". It stays posted until a subscriber removes it.
        EventBus.getDefault().postSticky(
                new EventBusBackPage<>("FragmentFolder.class", true));
    }

    @Override
    public void accept(String key) {
    }

    @Override
    protected void checkNavigationBar(int padding) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            AppUtils.setStatusBarColor(this);
            if (!ConfigUtils.isNightMode(this)) {
                // The second setSystemUiVisibility replaces the flags of the first, leaving dark
                // status-bar and navigation-bar icons in day mode. In night mode the flags are not
                // touched here.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                getWindow().getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent and then set as the content view. Every later step uses
        // binding, so it must be set first.
        binding = DataBindingUtil.inflate(
                getLayoutInflater(),
                LayoutIds.activitySubFolder, null, false);
        setContentView(binding.getRoot());
        // Portrait is requested on every API level except 26. On Android 8.0 a translucent
        // activity that fixes its orientation throws IllegalStateException.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubFolderActivity.this.onBackPressed();
            }
        });

        // Categories are read before the pager and the title, because both use them.
        readIntentCategories();
        setupViewPager();
        setTitleText();
        loadAfterInit();
        validateFonts();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast event) {
        if (event.isTarget("SubFolderActivity.class")) {
            // With auto-next off, or at the end of an episode, the mini player's play icon becomes
            // a replay icon one second later.
            if (!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) {
                if (getPodcastsMiniPlayer() != null) {
                    getPodcastsMiniPlayer().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getPodcastsMiniPlayer().getIconPlay()
                                    .setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
                        }
                    }, 1000L);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        // Any Boolean data, true or false, hides a visible mini player.
        if (event.isTarget("SubFolderActivity.class") && event.data instanceof Boolean
                && getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
            getPodcastsMiniPlayer().setVisibility(View.GONE);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast event) {
        // Runs when auto-next is on and the episode is not the last, or when the current podcast
        // is a summary article, and only if a mini player exists.
        if (event.isTarget("SubFolderActivity.class")
                && ((PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this))
                || (getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle()))
                && getPodcastsMiniPlayer() != null) {
            getPodcastsMiniPlayer().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After the one-second delay the player is checked again. The mini player
                    // takes the current podcast's data, play icon and thumbnail only if audio is
                    // still playing.
                    if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                        getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                        getPodcastsMiniPlayer().setIconPlay();
                        getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                    }
                }
            }, 1000L);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.SUB_FOLDER_ACTIVITY);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowPodCastMiniPlayer(EventBusShowPlayerMinimize event) {
        if (event.isTarget("SubFolderActivity.class")) {
            Object object = event.data;
            // Only a true value shows the mini player, and only while audio is playing.
            if (object instanceof Boolean && (boolean) object && getAudioPlayer().isPlaying()) {
                onShowPodcastMiniplayer();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here pairs with unregistering in onStop. Sticky events posted in between are
        // delivered at the next onStart.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("SubFolderActivity.class")) {
            Object object = event.data;
            // Unlike onShowPodCastMiniPlayer, a true value shows the mini player without checking
            // whether audio is playing.
            if (object instanceof Boolean && (boolean) object) {
                onShowPodcastMiniplayer();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("SubFolderActivity.class")) {
            // data and positionSeconds must be Integers. Anything else throws before the sticky event is
            // removed, so the event stays sticky.
            int progress = (int) event.data;
            int max = (int) event.positionSeconds;
            if (getPodcastsMiniPlayer() != null) {
                // data is passed as the seek bar's progress and positionSeconds as its maximum.
                // Nothing is updated when there is no mini player.
                getPodcastsMiniPlayer().setUpdateSeekbar(progress, max);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void refreshTheme() {
        // Each bound view gets its night or day color, and the navigation icon is tinted in both
        // modes.
        boolean isNightMode = ConfigUtils.isNightMode(get());
        if (isNightMode) {
            binding.toolbar.setBackgroundColor(getColor(R.color.back_night_mode));
            binding.titleText.setTextColor(getColor(R.color.text_night_dark));
            binding.frameContainer.setBackgroundColor(getColor(R.color.back_night_mode));
            binding.frameStart.setBackgroundColor(getColor(R.color.back_night_mode));
            binding.bottomBar.setBackgroundColor(getColor(R.color.back_night_mode));
            binding.divider.setBackgroundColor(getColor(R.color.line_nm));
        } else {
            binding.toolbar.setBackgroundColor(getColor(R.color.back_normal));
            binding.titleText.setTextColor(getColor(R.color.text_normal));
            binding.frameContainer.setBackgroundColor(getColor(R.color.back_normal));
            binding.frameStart.setBackgroundColor(getColor(R.color.back_normal));
            binding.bottomBar.setBackgroundColor(getColor(R.color.back_normal));
            binding.divider.setBackgroundColor(getColor(R.color.line));
        }
        binding.toolbar.getNavigationIcon()
                .setTint(getColor(isNightMode ? R.color.icon_fill_strong_nm : R.color.icon_fill_strong));
    }
}
