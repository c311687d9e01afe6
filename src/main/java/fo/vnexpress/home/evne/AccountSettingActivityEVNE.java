/*
 * Account settings screen: it shows the stored user's name and wires each row to an action. The
 * rows are edit account, sign out, favorites, comments, saved items, read history and delete
 * account. Comments and saved items need a login; when none is stored, the screen opens login and
 * parks the action in a one-shot callback that runs after a successful result. Deleting builds a
 * confirmation dialog that asks for either the password or a typed word, depending on whether the
 * stored user has a password, calls the server, and signs out locally on success. While started,
 * it also consumes sticky event-bus events for the podcast mini player and back navigation, and it
 * repaints itself for night or day theme.
 */
package fo.vnexpress.home.evne;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.account.AccountEditActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.eclick.DataManager;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusBackPage;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusLogout;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ProgressCircle;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs on the base activity's podcast mini player, callback and theme machinery, so most event
 * handlers only adjust what the base class already draws.
 */
public class AccountSettingActivityEVNE extends BaseActivity {

    private MaterialToolbar toolbar;
    private TextView userNameView;
    /**
     * Row containers that act as buttons; each is found in onCreate and gets its listener in
     * setupClickListeners, so none may be missing from the layout.
     */
    private LinearLayout accountEditLayout, logoutLayout, favoritesLayout, commentLayout, savedLayout, readHistoryLayout, deleteAccountLayout;
    private ConstraintLayout rootLayout;
    /**
     * The dialog texts from here to passwordLabel hold HTML markup or plain labels filled by
     * setLanguageApp, and they stay null until onCreate has called it. The dialog reads them only
     * at click time, so the late fill is enough.
     */
    String deleteMessage;
    String deleteTitle;
    String keepButtonText;
    String deleteButtonText;
    String incorrectPasswordError;
    String emptyInputError;
    String passwordHint;
    String typeDeleteHint;
    /**
     * Reset to empty each time the delete dialog opens, and set to the server message on a
     * successful delete.
     */
    String errorMessage = "";
    String passwordLabel;
    private LinearLayout contentLayout;


    /**
     * Records the navigation click and screen view first, then opens the favorites screen for a
     * result under NORBEZA_SETTING. No case in onActivityResult handles that result, so it passes
     * through unchanged.
     */
    private void openFavorites() {
        VnExpress.trackingNavigationClick(this, "Danh sach yeu thich", "Danh sach yeu thich");
        VnExpress.trackingOpenScreen(this, "Danh sach yeu thich", "Của bạn");
        startActivityForResult(new Intent(this, ClassUtils.getActivitySettingNorbeZa(this)), CodeUtils.NORBEZA_SETTING);
    }

    /**
     * Attaches every row listener. Each listener reads the stored user and the dialog strings when
     * it is tapped, not when it is attached, so calling this before setLanguageApp is fine.
     */
    private void setupClickListeners() {
        accountEditLayout.setOnClickListener(view -> {
            // Without a stored login the tap does nothing. Request code 26 is matched in
            // onActivityResult, which leaves the screen if the user was removed while editing.
            if (MyVnExpress.isLoggedIn(view.getContext())) {
                Intent intent = new Intent(this, AccountEditActivity.class);
                startActivityForResult(intent, 26);
            }
        });

        logoutLayout.setOnClickListener(view -> {
            // Runs only if the user confirms in the warning dialog below.
            Runnable logoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Server sign-out is asynchronous. Its callback only logs an error and reloads
                    // the ad segment, so it may run after this activity has already finished.
                    ApiAdapter.logout(AccountSettingActivityEVNE.this, new Callback<UserHolder>() {
                        @Override
                        public void onResponse(UserHolder userHolder, String error) {
                            if (error != null)
                                LogUtils.error(error);
                            ApiAdapter.getMySegmentDfp(AccountSettingActivityEVNE.this);
                        }
                    });

                    // Local sign-out happens at once, without waiting for the server. The sticky
                    // event lets the main screen react even if it is not registered yet, and
                    // RESULT_OK tells the caller that the session changed.
                    MyVnExpress.logout(AccountSettingActivityEVNE.this);
                    EventBus.getDefault().postSticky(new EventBusLogout("ActivityMain.class", false));
                    setResult(Activity.RESULT_OK);
                    DataManager.setFullName(AccountSettingActivityEVNE.this, "");
                    NotifyManager.registerNotification(AccountSettingActivityEVNE.this, true);
                    finish();
                }
            };
            // The first button label only closes the dialog; logoutRunnable runs on the confirm
            // button.
            WarningDialog.loadDialog(view.getContext(), "Signing out", "Do you want to sign out?", "Close", "Confirm", logoutRunnable);
        });

        favoritesLayout.setOnClickListener(view -> openFavorites());

        commentLayout.setOnClickListener(view -> {
            Runnable openCommentRunnable = new Runnable() {
                @Override
                public void run() {
                    startActivityForResult(new Intent(get(), ClassUtils.getActivityComment(get())), CodeUtils.COMMENT);
                }
            };

            // Logged in: open comments now under request code COMMENT. Otherwise the runnable
            // waits for the login result.
            if (MyVnExpress.isLoggedIn(get())) {
                openCommentRunnable.run();
            } else {
                // The callback stays registered until a result with code LOGIN and RESULT_OK
                // arrives. It then runs the action once and clears itself so later results do not
                // open comments again.
                setCallback(new ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                            openCommentRunnable.run();
                            setCallback(null);
                        }
                    }
                });
                ActivityLogin.show(get());
            }
        });

        // Same login gate as comments, except that saved items open with plain startActivity, so
        // no result comes back.
        savedLayout.setOnClickListener(v -> {
            Runnable openSavedRunnable = new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(get(), ClassUtils.getActivitySave(get())));
                }
            };

            if (MyVnExpress.isLoggedIn(get())) {
                openSavedRunnable.run();
            } else {
                setCallback(new ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                            openSavedRunnable.run();
                            setCallback(null);
                        }
                    }
                });
                ActivityLogin.show(get());
            }
        });

        readHistoryLayout.setOnClickListener(view -> {
            // Request code 3 has no case in onActivityResult, so the read-history result is
            // ignored.
            startActivityForResult(new Intent(get(), ClassUtils.getActivityRead(get())), 3);
        });

        deleteAccountLayout.setOnClickListener(view -> {
            // Clears the previous attempt's server message so every opening of the dialog starts
            // empty.
            errorMessage = "";

            // Success dialog shown after the account is deleted; its only button dismisses it and
            // finishes this screen, returning the RESULT_OK set earlier.
            Runnable deletedNotice = new Runnable() {
                @Override
                public void run() {
                    MaterialAlertDialogBuilder deletedDialog = new MaterialAlertDialogBuilder(AccountSettingActivityEVNE.this, R.style.AlertDialogThemeLight);
                    deletedDialog.setMessage(Html.fromHtml("You can create a new account using the email from the deleted account."))
                            .setTitle("Your NewsHub account has been deleted")
                            .setPositiveButton(Html.fromHtml("<font color='#B13460'><b>Understood</b></font>"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    AlertDialog noticeDialog = deletedDialog.create();
                    noticeDialog.setCanceledOnTouchOutside(true);
                    noticeDialog.show();
                }
            };

            // Read at tap time. Whether this user has a password decides the hint, the input type,
            // the error texts and how the typed value is normalised.
            User fullUser = MyVnExpress.getUser(view.getContext());

            View dialogView = LayoutInflater.from(get()).inflate(R.layout.dialog_delete_account, null);
            MaterialAlertDialogBuilder deleteBuilder = new MaterialAlertDialogBuilder(view.getContext(), R.style.AlertDialogThemeLight);
            deleteBuilder.setMessage(Html.fromHtml(deleteMessage, Html.FROM_HTML_MODE_LEGACY))
                    .setTitle(Html.fromHtml(deleteTitle, Html.FROM_HTML_MODE_LEGACY))
                    .setView(dialogView)
                    .setPositiveButton(Html.fromHtml(keepButtonText, Html.FROM_HTML_MODE_LEGACY), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton(Html.fromHtml(deleteButtonText), null);

            AlertDialog deleteDialog = deleteBuilder.create();
            deleteDialog.setCanceledOnTouchOutside(true);
            // Must come before getWindow layout changes, getButton and
            // findViewById(android.R.id.message), because the dialog's views and buttons exist
            // only once it has been shown.
            deleteDialog.show();

            Window dialogWindow = deleteDialog.getWindow();
            // Pins the dialog to the top of the screen at full width with height fitted to its
            // content.
            dialogWindow.setGravity(Gravity.TOP);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView deleteMessageText = (TextView) deleteDialog.findViewById(android.R.id.message);
            deleteMessageText.setTextSize(15);

            EditText passwordInput = (EditText) dialogView.findViewById(R.id.password);
            TextView passwordLabelText = (TextView) dialogView.findViewById(R.id.text_pass);

            if (passwordLabelText != null) {
                passwordLabelText.setText(passwordLabel);
            }

            Button cancelButton = deleteDialog.getButton(AlertDialog.BUTTON_NEGATIVE);

            // The "Delete" button gets its own listener so the dialog stays open until the request succeeds
            if (cancelButton != null) {
                cancelButton.setTextColor(view.getContext().getColor(R.color.accent));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView errorText = (TextView) dialogView.findViewById(ViewIds.deleteError);

                        // When the layout has no password field, the tap does nothing and the
                        // dialog stays open.
                        if (passwordInput != null) {
                            // The input is trimmed and lower-cased before sending, so "Delete", "
                            // DELETE " and "delete" all reach the server as "delete"; a password
                            // is only trimmed and keeps its case.
                            String password = fullUser != null && fullUser.has_password ? passwordInput.getText().toString().trim() : passwordInput.getText().toString().trim().toLowerCase();

                            // The value is already trimmed, so input made only of spaces counts as
                            // empty and shows emptyInputError without any request.
                            if (password.trim().equals("")) {
                                if (errorText != null) {
                                    errorText.setVisibility(View.VISIBLE);
                                    errorText.setText(emptyInputError);
                                }

                                if (passwordLabelText != null) {
                                    passwordLabelText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // The progress overlay opens before the request and is closed in
                                // both response branches below.
                                ProgressCircle.open(v.getContext());
                                ApiAdapter.deleteAccount(AccountSettingActivityEVNE.this, password, new Callback<UserHolder>() {
                                    public void onResponse(UserHolder userHolder, String error) {
                                        LogUtils.error("DELETE_ACCOUNT", userHolder + "");
                                        // Success means the response exists and its error field
                                        // equals 1; a null holder or any other value falls to the
                                        // failure branch.
                                        if (userHolder != null && userHolder.error == 1) {
                                            errorMessage = userHolder.message;

                                            if (errorText != null) {
                                                errorText.setVisibility(View.GONE);
                                            }

                                            // The same local cleanup as sign-out: drop the
                                            // session, report RESULT_OK, clear the stored full
                                            // name and register notifications again. After that,
                                            // the success notice is shown and the confirmation
                                            // dialog closes.
                                            MyVnExpress.logout(AccountSettingActivityEVNE.this);
                                            setResult(Activity.RESULT_OK);
                                            DataManager.setFullName(AccountSettingActivityEVNE.this, "");
                                            NotifyManager.registerNotification(AccountSettingActivityEVNE.this, true);
                                            deletedNotice.run();
                                            deleteDialog.dismiss();
                                            passwordLabelText.clearFocus();
                                        } else {
                                            if (errorText != null) {
                                                errorText.setVisibility(View.VISIBLE);
                                                errorText.setText(incorrectPasswordError);
                                            }

                                            if (passwordLabelText != null) {
                                                if (fullUser != null && fullUser.has_password) {
                                                    passwordLabelText.setVisibility(View.VISIBLE);
                                                } else {
                                                    passwordLabelText.setVisibility(View.GONE);
                                                }
                                            }
                                        }

                                        ProgressCircle.close();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            ImageView showPasswordToggle = (ImageView) dialogView.findViewById(R.id.show_pass);

            // Password users get a masked field with an eye toggle. Other users get plain text
            // input and a hint asking for the word.
            if (fullUser != null && fullUser.has_password) {
                passwordInput.setHint(Html.fromHtml(passwordHint));
                // A one-element array gives the anonymous listener a mutable flag it can capture;
                // it starts false, matching the masked input type set below.
                boolean[] visible = {false};

                if (showPasswordToggle != null) {
                    showPasswordToggle.setVisibility(View.VISIBLE);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPasswordToggle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Flips the flag. From false, the first tap reveals the text and shows
                            // the closed-eye icon, and the second tap masks it again with the
                            // open-eye icon.
                            visible[0] = visible[0] ? false : true;
                            if (visible[0]) {
                                showPasswordToggle.setImageDrawable(view.getContext().getDrawable(R.drawable.ic_eye_close));
                                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                // Changing the transformation method can move the cursor, so it is
                                // put back at the end of the text in both branches.
                                passwordInput.setSelection(passwordInput.getText().length());
                            } else {
                                showPasswordToggle.setImageDrawable(view.getContext().getDrawable(R.drawable.ic_eye_open));
                                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                                passwordInput.setSelection(passwordInput.getText().length());
                            }
                        }
                    });
                }
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                passwordInput.setHint(Html.fromHtml(typeDeleteHint));
                showPasswordToggle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the delete dialog texts, choosing password or typed-word wording from the stored user
     * at the time onCreate runs. Any exception is printed and leaves the remaining fields null.
     */
    private void setLanguageApp() {
        try {

            User user = MyVnExpress.getUser(this);
            deleteMessage = "&#8226;&nbsp;&nbsp;&nbsp;You cannot send comments or reply to other users.<br>" +
                    "&#8226;&nbsp;&nbsp;&nbsp;Other users will still be able to see your comments and likes.<br>" +
                    "&#8226;&nbsp;&nbsp;&nbsp;All bookmarks and read history will be deleted.<p>" +
                    "&#8226;&nbsp;&nbsp;&nbsp;To delete your account, " + (user != null && user.has_password ? "please confirm with your password:" : "please type \"Delete\" below:") +
                    "";
            deleteTitle = "<b>Do you want to delete your NewsHub account?</b>";
            keepButtonText = "<font color='#B13460'><b>Do not delete</b></font>";
            deleteButtonText = "<font color='#B13460'><b>Delete</b></font>";
            // Error texts also depend on has_password; a missing user gets the typed-word
            // variants.
            incorrectPasswordError = user != null && user.has_password ? "Incorrect password" : "Please type again";
            emptyInputError = user != null && user.has_password ? "Password not entered" : "Not entered \"delete\"";
            passwordHint = "Confirm with password";
            typeDeleteHint = "Type \"delete\"";
            passwordLabel = "Password";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void checkNavigationBar(int orientation) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 26:
                if (resultCode == Activity.RESULT_OK) {
                    User user = MyVnExpress.getUser(this);

                    // After a successful edit, a missing stored user means the account is gone.
                    // The screen then returns RESULT_OK and goes back; if the user still exists,
                    // it stays.
                    if (user == null) {
                        setResult(Activity.RESULT_OK);
                        onBackPressed();
                    }
                }
                break;

            case CodeUtils.COMMENT:
                // Needs RESULT_OK, extras and a category extra. Without one of these the result is
                // dropped and this screen stays open.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String extraCategory = data.getExtras().getString("6_extra_category");
                    if (extraCategory != null) {
                        // The extra holds a JSON category that GSON turns into a Category. It is
                        // posted sticky to the main screen, and this screen finishes so the
                        // category can be shown there.
                        Category category = AppUtils.GSON.fromJson(data.getExtras().getString("6_extra_category"), Category.class);
                        EventBus.getDefault().postSticky(new EventBusOpenCategory("ActivityMain.class", category, null));
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            if (!ConfigUtils.isNightMode(this)) {
                rootLayout.setBackgroundColor(getColor(R.color.back_normal));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                rootLayout.setBackgroundColor(getColor(R.color.back_night_mode));
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
            // Pan mode moves the window so a focused input, such as the delete dialog's field,
            // stays visible above the keyboard.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activityAccountSetting);

        rootLayout = (ConstraintLayout) findViewById(ViewIds.root);
        contentLayout = (LinearLayout) findViewById(ViewIds.content);
        toolbar = (MaterialToolbar) findViewById(ViewIds.toolbar);
        userNameView = (TextView) findViewById(ViewIds.userName);
        favoritesLayout = (LinearLayout) findViewById(ViewIds.favorites);
        commentLayout = (LinearLayout) findViewById(ViewIds.comments);
        savedLayout = (LinearLayout) findViewById(ViewIds.saved);
        readHistoryLayout = (LinearLayout) findViewById(ViewIds.readHistory);
        accountEditLayout = (LinearLayout) findViewById(ViewIds.accountEdit);
        logoutLayout = (LinearLayout) findViewById(ViewIds.logout);
        deleteAccountLayout = (LinearLayout) findViewById(ViewIds.deleteAccount);

        User user = MyVnExpress.getUser(this);

        // With no stored user, the name view keeps whatever text the layout gives it.
        if (user != null) {
            userNameView.setText(user.getNameUser());
        }

        // The toolbar's back arrow goes through the back dispatcher, the same path as the system
        // back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        setupClickListeners();
        MerriweatherFontUtils.validateFontsSans(userNameView);
        loadAfterInit();
        setLanguageApp();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(final EventBusEndPodcast event) {
        if (event.isTarget("AccountSettingActivity.class")) {
            // The replay icon is shown when auto-next is off or the episode has ended, and only if
            // a mini player exists. The one-second delay lets other updates to the player settle
            // first.
            if ((!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) && getPodcastsMiniPlayer() != null)
                getPodcastsMiniPlayer().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
                    }
                }, 1000);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        if (event.isTarget("AccountSettingActivity.class")) {
            if (event.data instanceof Boolean) {
                if (getPodcastsMiniPlayer().getVisibility() == View.VISIBLE)
                    getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(final EventBusNextPodcast event) {
        if (event.isTarget("AccountSettingActivity.class")) {
            // Because && binds tighter than ||, this reads (auto-next and not ended) or (current
            // podcast is a summary article), and in both cases a mini player must exist. Auto-next
            // on with the episode not ended passes, for example.
            if ((PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this) || getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle()) && getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After the delay, the mini player is refreshed only if audio is actually
                        // playing, so a stopped player keeps its old data.
                        if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                            getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                            getPodcastsMiniPlayer().setIconPlay();
                            getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                        }
                    }
                }, 1000);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.ACCOUNT_SETTING_ACTIVITY);
        VnExpress.refreshViewScreen(this, "TaiKhoan", TrackUtils.getVnSourceTracking(this), "", "");
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "TaiKhoan");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart delivers any sticky events posted while the screen was stopped;
        // unregistering in onStop stops delivery when the screen is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("AccountSettingActivity.class") && event.data instanceof Boolean && ((Boolean) event.data)) {
            onShowPodcastMiniplayer();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("AccountSettingActivity.class")) {
            // The payload must be an Integer, because the cast unboxes it. The position is
            // narrowed to int before both values update the seek bar.
            int max = (int) event.data;
            int process = (int) event.positionSeconds;
            if (getPodcastsMiniPlayer() != null)
                getPodcastsMiniPlayer().setUpdateSeekbar(max, process);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        if (ConfigUtils.isNightMode(this)) {
            rootLayout.setBackgroundColor(getColor(R.color.back_night_mode));
            contentLayout.setBackgroundColor(getColor(R.color.back_night_mode));
            toolbar.setBackgroundColor(getColor(R.color.back_night_mode));
            // The arrow icon becomes white at partial alpha in night mode and a mid grey in day
            // mode.
            toolbar.getNavigationIcon().setTint(Color.parseColor("#CCFFFFFF"));
            userNameView.setTextColor(getColor(R.color.text_night_dark));
            ((TextView) findViewById(ViewIds.rowTitle1)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle2)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle3)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle4)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle5)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle6)).setTextColor(VnExpress.DARK_MODE_TEXT_COLOR);
            findViewById(ViewIds.rowDivider1).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider2).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider3).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider4).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider5).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider6).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider7).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider8).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider9).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider10).setBackgroundColor(getColor(R.color.line_nm));
            findViewById(ViewIds.rowDivider11).setBackgroundColor(getColor(R.color.line_nm));
        } else {
            rootLayout.setBackgroundColor(getColor(R.color.back_normal));
            contentLayout.setBackgroundColor(getColor(R.color.back_normal));
            toolbar.setBackgroundColor(getColor(R.color.back_normal));
            toolbar.getNavigationIcon().setTint(Color.parseColor("#5F5F5F"));
            userNameView.setTextColor(getColor(R.color.text_normal));
            ((TextView) findViewById(ViewIds.rowTitle1)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle2)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle3)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle4)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle5)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            ((TextView) findViewById(ViewIds.rowTitle6)).setTextColor(VnExpress.NORMAL_TEXT_COLOR);
            findViewById(ViewIds.rowDivider1).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider2).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider3).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider4).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider5).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider6).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider7).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider8).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider9).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider10).setBackgroundColor(getColor(R.color.line));
            findViewById(ViewIds.rowDivider11).setBackgroundColor(getColor(R.color.line));
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void setBackPage(EventBusBackPage event) {
        if (event.isTarget("AccountSettingActivity.class")) {
            if (event.data instanceof Boolean && ((Boolean) event.data)) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
}
