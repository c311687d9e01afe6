/*
 * Account settings screen: a list of rows that open favourites, comments, saved items, reading
 * history, the account detail page, logout and account deletion. The comments and saved rows need
 * a login first. When the user is logged out, a one-shot activity callback replays the action once
 * the login screen returns OK. Logout and account deletion both use clearUserData and the same
 * local sign-out steps; DeleteAccountClickListener and its helper classes drive deletion and read
 * and write resultMessage here. While the activity is started it listens on the default EventBus
 * for podcast events and keeps the mini player in step with the audio player.
 */
package fo.vnexpress.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import fpt.vnexpress.core.R;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.DataManager;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.podcast.PodcastsMiniPlayer;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSettingActivity extends BaseActivity {

    /**
     * Mini player view; onResume shows it only while an audio player exists, and the event
     * handlers below update its icon, data and seek bar.
     */
    private PodcastsMiniPlayer miniPlayer;

    private LinearLayout backLayout, favoriteLayout, commentLayout, saveLayout, readLayout, accountDetailLayout, logoutLayout, deleteAccountLayout;
    private TextView titleText;
    private ConstraintLayout rootLayout;

    /**
     * Server message for the post-deletion dialog. DeleteAccountClickListener resets it to empty
     * on each click, DeleteAccountCallback fills it on success and AccountDeletedDialogTask
     * renders it as HTML. It is package-private so those classes can reach it.
     */
    String resultMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);

        // bindClickListeners dereferences these fields, so every lookup must run before it is
        // called.
        rootLayout = findViewById(R.id.root_layout);
        backLayout = findViewById(R.id.back_layout);
        titleText = findViewById(R.id.title_text);
        favoriteLayout = findViewById(R.id.favorite_layout);
        commentLayout = findViewById(R.id.comment_layout);
        saveLayout = findViewById(R.id.save_layout);
        readLayout = findViewById(R.id.read_layout);
        accountDetailLayout = findViewById(R.id.account_detail_layout);
        logoutLayout = findViewById(R.id.logout_layout);
        deleteAccountLayout = findViewById(R.id.delete_account_layout);
        miniPlayer = findViewById(R.id.mini_player);

        bindClickListeners();
        MerriweatherFontUtils.validateFonts(titleText);
    }

    /**
     * Starts the your-news screen for a result under CodeUtils.YOUR_NEWS, with 0 in the
     * '7_extra_position' extra, then records a navigation click and a screen view.
     */
    private void openFavoriteList() {
        Intent intent = new Intent(this, ClassUtils.getActivityYourNews(this));
        intent.putExtra("7_extra_position", 0);
        startActivityForResult(intent, CodeUtils.YOUR_NEWS);
        VnExpress.trackingNavigationClick(this, "Danh sach yeu thich", "Danh sach yeu thich");
        VnExpress.trackingOpenScreen(this, "Danh sach yeu thich", "Của bạn");
    }

    /**
     * Attaches one listener per row; onCreate calls it once, after the views are found.
     */
    private void bindClickListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        accountDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the account details page to whichever app handles ACTION_VIEW for this
                // URI.
                Uri uriUrl = Uri.parse("https://my.dailynews.example/users/chi-tiet-tai-khoan");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout asks for confirmation first. No onNegative callback is set, so cancelling
                // leaves everything unchanged.
                MaterialDialog.Builder builder = new MaterialDialog.Builder(AccountSettingActivity.this);
                builder.theme(Theme.LIGHT);
                builder.title("Đăng xuất");
                builder.content("Bạn muốn đăng xuất?");
                builder.positiveText("Đồng ý");
                builder.negativeText("Hủy");
                builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The server logout is fire-and-forget: its callback only logs an error,
                        // and the local sign-out below runs at once without waiting for a reply.
                        ApiAdapter.logout(AccountSettingActivity.this, new Callback<UserHolder>() {
                            @Override
                            public void onResponse(UserHolder data, String error) throws Exception {
                                if (error != null) {
                                    LogUtils.error(error);
                                }
                            }
                        });
                        // Same local sign-out sequence as the success path of
                        // DeleteAccountCallback: sign out, wipe local user data, report RESULT_OK,
                        // blank the stored full name, re-register notifications, then close.
                        // setResult has to come before finish so the caller receives RESULT_OK.
                        MyVnExpress.logout(AccountSettingActivity.this);
                        clearUserData();
                        setResult(RESULT_OK);
                        DataManager.setFullName(AccountSettingActivity.this, "");

                        NotifyManager.registerNotification(AccountSettingActivity.this, true);
                        finish();
                    }
                });
                builder.show();
            }
        });

        favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFavoriteList();
            }
        });

        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wrapping the launch in a Runnable lets it run now, or later from the login
                // callback.
                final Runnable openComments = new Runnable() {
                    @Override
                    public void run() {
                        startActivityForResult(new Intent(AccountSettingActivity.this.get(), ClassUtils.getActivityComment(AccountSettingActivity.this.get())), CodeUtils.COMMENT);
                    }
                };
                // Login state is read at click time, so a login made elsewhere since the screen
                // opened is honoured.
                if (MyVnExpress.isLoggedIn(AccountSettingActivity.this.get())) {
                    openComments.run();
                } else {
                    // run the action once the login screen returns successfully
                    setCallback(new ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == RESULT_OK) {
                                openComments.run();
                                // Clearing the callback after a successful run stops it from
                                // firing again on a later result.
                                setCallback(null);
                            }
                        }
                    });
                    // The callback above acts only on CodeUtils.LOGIN with RESULT_OK; any other
                    // code leaves it registered.
                    ActivityLogin.show(AccountSettingActivity.this.get());
                }
            }

        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login gate as the comments row, but the saved screen is started without
                // expecting a result.
                final Runnable openSaved = new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(AccountSettingActivity.this.get(), ClassUtils.getActivitySave(AccountSettingActivity.this.get())));
                    }
                };
                if (MyVnExpress.isLoggedIn(AccountSettingActivity.this.get())) {
                    openSaved.run();
                } else {
                    setCallback(new ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == RESULT_OK) {
                                openSaved.run();
                                setCallback(null);
                            }
                        }
                    });
                    ActivityLogin.show(AccountSettingActivity.this.get());
                }
            }

        });

        readLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onActivityResult in this class acts only on CodeUtils.COMMENT, so nothing here
                // handles the result of request code 3.
                startActivityForResult(new Intent(AccountSettingActivity.this.get(), ClassUtils.getActivityRead(AccountSettingActivity.this.get())), 3);
            }
        });

        // DeleteAccountClickListener keeps a reference to this activity so it can reset
        // resultMessage, and its helper classes can call clearUserData, setResult and finish.
        deleteAccountLayout.setOnClickListener(new DeleteAccountClickListener(this));
    }

    /**
     * Wipes locally stored per-user data with four utility calls: the notification list is saved
     * as an empty string, and saved items, author follows and category follows are cleared. Logout
     * and successful deletion both call it, so both leave the same local state.
     */
    public void clearUserData() {
        CommonUtils.saveListNotification(this, "");
        SavedUtils.clear(this);
        FollowUtils.clearAuthorFollow(this);
        CategoryUtils.clearCategoryMynewFollowV2(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the comments screen is handled, and only when it carries a
        // '6_extra_category' JSON extra; any other result falls through without action.
        if (requestCode == CodeUtils.COMMENT && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null && data.getExtras().getString("6_extra_category") != null) {
                // The category is rebuilt from JSON with the shared Gson instance and posted as a
                // sticky event aimed at 'ActivityMain.class', so that screen receives it when it
                // registers; this screen then finishes.
                Category category = AppUtils.GSON.fromJson(data.getExtras().getString("6_extra_category"), Category.class);
                EventBus.getDefault().postSticky(new EventBusOpenCategory<>("ActivityMain.class", category, null));
                finish();
            }
        }

    }

    /**
     * The podcast handlers are sticky subscribers that run on the main thread. Each one acts only
     * when the event targets this class, but each removes the sticky event afterwards whatever its
     * target. That keeps the event from being delivered again on the next register.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEndAudio(EventBusEndPodcast eventEndAudio) {
        if (eventEndAudio.isTarget("AccountSettingActivity.class")) {
            // When auto-next is off or the end-episode flag is set, the play icon is restored
            // after 1000 ms through the mini player's message queue.
            if (!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) {
                if (miniPlayer != null) {
                    miniPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            miniPlayer.getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_play));
                        }
                    }, 1000);

                }
            }
        }
        EventBus.getDefault().removeStickyEvent(eventEndAudio);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onNextAudio(EventBusNextPodcast eventNextAudio) {
        if (eventNextAudio.isTarget("AccountSettingActivity.class")) {
            // The exact opposite of the onEndAudio condition: auto-next is on and the end flag is
            // clear. After 1000 ms the mini player gets the current podcast and play icon, but
            // only if audio is still playing by then.
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                if (miniPlayer != null) {
                    miniPlayer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                                miniPlayer.setDataPodcastMini(getCurrentPodcast());
                                miniPlayer.setIconPlay();
                            }
                        }
                    }, 1000);

                }

            }
        }
        EventBus.getDefault().removeStickyEvent(eventNextAudio);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStopWave(EventBusStopWave stopWave) {
        if (stopWave.isTarget("AccountSettingActivity.class")) {
            // Only a Boolean true payload shows the mini player; false or any other type leaves
            // its visibility as it is.
            if (stopWave.data instanceof Boolean) {
                if ((Boolean) stopWave.data) {
                    miniPlayer.setVisibility(View.VISIBLE);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(stopWave);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        if (event.isTarget("AccountSettingActivity.class")) {
            // Any Boolean payload hides the player, true or false alike; non-Boolean payloads are
            // ignored.
            if (event.data instanceof Boolean) {
                if (miniPlayer.getVisibility() == View.VISIBLE) {
                    miniPlayer.setVisibility(View.GONE);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing eventUpdate) {
        if (eventUpdate.isTarget("AccountSettingActivity.class")) {
            // data and positionSeconds must be Integer payloads, otherwise these casts throw.
            int progress = (int) eventUpdate.data;
            int secondProgress = (int) eventUpdate.positionSeconds;
            if (miniPlayer != null) {
                miniPlayer.setUpdateSeekbar(progress, secondProgress);
            }
        }
        EventBus.getDefault().removeStickyEvent(eventUpdate);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits delivery to the started
        // period. Sticky events posted while the activity is stopped arrive at the next register,
        // which is why each handler clears them.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mini player state is rebuilt on every resume. With an audio player present, the view
        // gets the current podcast, the player, its thumbnail and the play icon; with none it is
        // hidden.
        if (getAudioPlayer() != null) {
            Article podcast = getCurrentPodcast();
            miniPlayer.setDataPodcastMini(podcast);
            miniPlayer.setVisibility(View.VISIBLE);
            miniPlayer.setAudioPlayer(getAudioPlayer());
            miniPlayer.resetThumbnail(getCurrentPodcast());
            miniPlayer.setIconPlay();
        } else {
            miniPlayer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void checkNavigationBar(int layoutType) {
    }

    @Override
    protected void refreshTheme() {
        // Colours follow the night-mode setting each time the theme refreshes. Both branches set
        // the same views, so switching modes never leaves a view in the other mode's colour.
        super.refreshTheme();
        if (ConfigUtils.isNightMode(this)) {
            rootLayout.setBackgroundColor(getColor(R.color.background_night));
            titleText.setTextColor(getColor(R.color.title_night));

            ((TextView) findViewById(R.id.account_detail_text)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(R.id.favorite_text)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(R.id.comment_text)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(R.id.save_text)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(R.id.read_text)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(R.id.logout_text)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(R.id.delete_account_text)).setTextColor(getColor(R.color.delete_text_night));

            findViewById(R.id.divider_header).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_section_top).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_account_detail).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_favorite).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_comment).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_save).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_read).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_logout).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_delete_account).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_footer).setBackgroundColor(getColor(R.color.divider_night));
            findViewById(R.id.divider_section_bottom).setBackgroundColor(getColor(R.color.divider_night));
        } else {
            rootLayout.setBackgroundColor(getColor(R.color.background_day));

            titleText.setTextColor(getColor(R.color.title_day));

            ((TextView) findViewById(R.id.account_detail_text)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(R.id.favorite_text)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(R.id.comment_text)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(R.id.save_text)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(R.id.read_text)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(R.id.logout_text)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(R.id.delete_account_text)).setTextColor(Color.parseColor("#DA1E28"));
            findViewById(R.id.divider_header).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_section_top).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_account_detail).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_favorite).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_comment).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_save).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_read).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_logout).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_delete_account).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_footer).setBackgroundColor(getColor(R.color.divider_day));
            findViewById(R.id.divider_section_bottom).setBackgroundColor(getColor(R.color.divider_day));
        }
    }
}
