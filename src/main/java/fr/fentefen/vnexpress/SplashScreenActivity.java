/*
 * Shows a launch screen that either lets the user pick between two editions of the app or, once a
 * choice has been saved, forwards straight to the matching main activity. onCreate reads the
 * launch intent's extras, binds the views and starts worker threads that download an ads on/off
 * configuration and request menu categories. It then either shows the edition chooser, painted by
 * selectVnExpress or selectEVnE, or calls openMainActivity. The chosen edition and the "edition
 * selected" flag live in ConfigUtils preferences and are read again by openMainActivity, so the
 * chooser's click handlers write them before forwarding. Firebase Remote Config is set up last,
 * with its fetch interval taken from a stored app config, and is re-activated on each realtime
 * update.
 */
package fr.fentefen.vnexpress;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


/**
 * Extends BaseActivity and overrides its checkNavigationBar and refreshTheme hooks; the fields
 * below keep intent extras copied by readIntentExtras so that openMainActivity can forward them
 * unchanged to the next activity.
 */
public class SplashScreenActivity extends BaseActivity {

    /**
     * Notification extras: when the intent has an extras bundle but lacks a key, these get the
     * defaults from readIntentExtras ("" for strings, -1 for articleId, false for saveArticle, 1
     * for extraType); with no bundle at all they keep their previous values, which are null, 0 or
     * false on first launch.
     */
    private String extraSource;
    private String messageId;
    private int articleId;
    private String category;
    private boolean saveArticle;
    private String siteId;
    private int extraType;

    /**
     * Set by readDeepLink from the intent's data URI; openMainActivity reads getIntent().getData()
     * itself instead of this field.
     */
    private Uri deepLinkUri;
    private String sourceLocation;

    /**
     * The paths that forward to the main screen show one of these two containers and hide the
     * other, according to ConfigUtils.isVnExpressApp.
     */
    private FrameLayout vneContainer;

    private FrameLayout evneContainer;

    private ImageView vneLogo;
    private ImageView mapImage;

    private TextView messageText;

    /**
     * Visible only while no edition has been saved (ConfigUtils.isSelectedLanguageApp is false);
     * hidden again when switchEditionButton confirms the choice.
     */
    private FrameLayout editionChooser;

    private TextView vneLabel;
    private TextView evneSubLabel;
    private TextView evneLabel;
    private TextView headingText;
    private TextView descriptionText;

    private TextView switchEditionLabel;

    private RelativeLayout switchEditionButton;
    private LinearLayout contentLayout;

    private LinearLayout vneOption;
    private LinearLayout evneOption;

    private ImageView vneRadio;
    private ImageView evneRadio;
    private ImageView evneLogo;

    private LinearLayout footerLayout;

    /**
     * Read once in onCreate; selectVnExpress, selectEVnE and refreshTheme all pick night or day
     * drawables and colors from this value, and no method here reassigns it afterwards.
     */
    private boolean nightMode;
    private LinearLayout secondaryButton;
    private LinearLayout primaryButton;
    /**
     * Snapshot of the saved edition taken only when the chooser is shown; the click handlers read
     * the preference instead of this field.
     */
    private boolean isVnExpress;

    /**
     * Fetches and activates remote values asynchronously. DynamicConfig.applyConfig runs on the
     * completion callback only when the task succeeded, and any exception it throws is caught and
     * dropped. A null config does nothing.
     */
    private void activateRemoteConfig(FirebaseRemoteConfig config) {
        if (config != null)
            config.fetchAndActivate().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    try {
                        if (task.isSuccessful()) {
                            DynamicConfig.applyConfig(SplashScreenActivity.this, config);
                        }
                    } catch (Exception ignore) {

                    }
                }
            });
    }

    /**
     * Copies the push-notification extras into fields. It is called from onCreate and again from
     * onNewIntent after setIntent, so a relaunch replaces the earlier values; if the new intent
     * has no extras bundle, the fields keep what they held before.
     */
    private void readIntentExtras() {
        if (getIntent().getExtras() != null) {
            extraSource = getIntent().getExtras().getString("35_extra_source", "");
            messageId = getIntent().getExtras().getString("42_message_id", "");
            sourceLocation = getIntent().getExtras().getString("50_location", "");
            articleId = getIntent().getExtras().getInt("4_extra_article_id", -1);
            category = getIntent().getExtras().getString("6_extra_category", "");
            saveArticle = getIntent().getExtras().getBoolean("49_save_article", false);
            siteId = getIntent().getExtras().getString("63_site_id", "");
            extraType = getIntent().getExtras().getInt("14_extra_type", 1);

        }
    }

    /**
     * Stores the intent's data URI, if any, in deepLinkUri; a null intent or null data leaves the
     * field unchanged, and exceptions are printed and otherwise ignored.
     */
    private void readDeepLink() {
        try {
            if (getIntent() != null) {
                if (getIntent().getData() != null) {
                    deepLinkUri = getIntent().getData();

                }
            }

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Each edition option saves its choice to preferences immediately and only repaints the
     * chooser; nothing is opened until switchEditionButton is pressed.
     */
    private void bindClickListeners() {
        vneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigUtils.setChooseAppVnExpress(view.getContext(), true);
                selectVnExpress();
            }
        });
        evneOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConfigUtils.setChooseAppVnExpress(view.getContext(), false);
                selectEVnE();
            }
        });
        switchEditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the edition as chosen so later launches skip the chooser in onCreate and
                // go straight to openMainActivity.
                ConfigUtils.setSelectedLanguageApp(view.getContext(), true);
                contentLayout.setVisibility(View.VISIBLE);
                switchEditionButton.setSelected(true);
                editionChooser.setVisibility(View.GONE);

                // Reads the edition back from preferences rather than from isVnExpress, so the
                // option tapped last wins even if the user toggled between them several times.
                if (ConfigUtils.isVnExpressApp(view.getContext())) {
                    evneContainer.setVisibility(View.GONE);
                    vneContainer.setVisibility(View.VISIBLE);
                } else {
                    vneContainer.setVisibility(View.GONE);
                    evneContainer.setVisibility(View.VISIBLE);
                }
                // The tracking label is "VNE" or "EVNE" according to the saved edition, which is
                // the same value openMainActivity uses to choose its target.
                VnExpress.trackingClickCustom(view.getContext(), "Edition", ConfigUtils.isVnExpressApp(view.getContext()) ? "VNE" : "EVNE", "Switch_edition");
                openMainActivity();
            }
        });
    }

    /**
     * Downloads an ads on/off JSON document on a worker thread so the HTTP call stays off the main
     * thread. The expected shape is an "app" object holding an edition object whose optional keys
     * are "exclude", "include" and "inpage" arrays plus one nested object; each key present is
     * saved through AdsUtils as its JSON text. Missing keys leave stored values untouched, and a
     * malformed document stops at the first JSONException, keeping whatever was saved before it.
     */
    private void loadAdsConfig() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String jsonData = AppUtils.stringFromHttpGet(getString(R.string.url_config_on_off_ads));
                    if (jsonData != null && !jsonData.trim().equals("") && !jsonData.trim().equals("")) {
                        JSONObject jo = null;
                        try {
                            jo = new org.json.JSONObject(jsonData);
                            if (jo.has("app")) {
                                JSONObject jaAppJson = jo.getJSONObject("app");
                                if (jaAppJson != null) {
                                    if (jaAppJson.has("vnexpress")) {
                                        JSONObject joAdType = jaAppJson.getJSONObject("vnexpress");
                                        if (joAdType != null) {
                                            if (joAdType.has("exclude")) {
                                                JSONArray jaPlacementAds = joAdType.getJSONArray("exclude");
                                                // An empty or missing exclude array keeps the
                                                // previously stored list; the include branch below
                                                // behaves differently.
                                                if (jaPlacementAds != null && jaPlacementAds.length() > 0) {
                                                    AdsUtils.saveExcludeAds(SplashScreenActivity.this, jaPlacementAds.toString());
                                                }
                                            }
                                            if (joAdType.has("include")) {
                                                JSONArray jaPlacementAds = joAdType.getJSONArray("include");
                                                // Unlike exclude, an empty include array clears the
                                                // stored list by saving "", and the masthead flag is
                                                // set whenever the include key exists; for example
                                                // "include":[] gives saveIncludeAds("") followed by
                                                // setLoadDataConfigMasthead(true).
                                                if (jaPlacementAds != null && jaPlacementAds.length() > 0) {
                                                    AdsUtils.saveIncludeAds(SplashScreenActivity.this, jaPlacementAds.toString());
                                                } else {
                                                    AdsUtils.saveIncludeAds(SplashScreenActivity.this, "");
                                                }

                                                AdsUtils.setLoadDataConfigMasthead(SplashScreenActivity.this, true);
                                            }
                                            if (joAdType.has("inpage")) {
                                                JSONArray jaInpageAds = joAdType.getJSONArray("inpage");
                                                // As with exclude, an empty inpage array leaves the
                                                // earlier stored value in place.
                                                if (jaInpageAds != null && jaInpageAds.length() > 0) {
                                                    AdsUtils.saveInpageAds(SplashScreenActivity.this, jaInpageAds.toString());
                                                }
                                            }
                                            if (joAdType.has("taboola")) {
                                                JSONObject joTaboola = joAdType.getJSONObject("taboola");
                                                // The nested object is saved only when it has at
                                                // least one key; an empty object {} keeps the
                                                // earlier value.
                                                if (joTaboola != null && joTaboola.length() > 0) {
                                                    AdsUtils.saveTaboolaAds(SplashScreenActivity.this, joTaboola.toString());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }).start();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * In debug builds the minimum fetch interval is fixed at 60 seconds. Otherwise it is 60 unless
     * a stored AppConfig has a nonzero expire, in which case its limit field is used; for example
     * expire=1 with limit=3600 gives 3600 seconds, while expire=0 keeps 60 whatever limit holds.
     */
    private void initRemoteConfig() {
        try {
            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings remoteConfigSettings;
            if (AppUtils.isDebugMode()) {
                remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(60)
                        .build();
            } else {
                AppConfig appConfig = DynamicConfig.getAppConfig(this);
                int limit = 60;
                if (appConfig != null) {
                    if (appConfig.expire != 0) {
                        limit = appConfig.limit;
                    }
                }
                // The podcast duration setting is copied whenever an AppConfig exists, independent
                // of the expire check above.
                if (appConfig != null) {
                    ConfigUtils.setTimeUpdateDurationPodcast(this, appConfig.time_update_duration_podcast);
                }

                remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(limit)
                        .build();

            }
            // Settings and defaults are set before the first fetch-and-activate; the listener
            // added below then repeats activation for each realtime update pushed by Firebase.
            remoteConfig.setConfigSettingsAsync(remoteConfigSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            activateRemoteConfig(remoteConfig);

            remoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
                @Override
                public void onError(FirebaseRemoteConfigException error) {

                }

                @Override
                public void onUpdate(ConfigUpdate configUpdate) {
                    LogUtils.error("RemoteConfig", "onUpdate");

                    // Each realtime update triggers another fetchAndActivate, which reapplies the
                    // values through DynamicConfig.applyConfig on success.
                    activateRemoteConfig(remoteConfig);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Chooses the target activity from the saved edition. Notification extras are forwarded only
     * when extraSource trims to "Notification" and messageId is not blank; for example source
     * "Notification" with an empty id falls through to the deep-link branch. Otherwise the
     * intent's data URI, if present, is passed as a string under "64_deep_link". The transition
     * animation is suppressed with overridePendingTransition(0, 0).
     */
    private void openMainActivity() {
        try {
            LogUtils.error("notification_type", "notification_type: " + extraType);
            if (ConfigUtils.isVnExpressApp(this)) {
                Intent intent = new Intent(SplashScreenActivity.this, ActivityMain.class);
                if (extraSource != null && extraSource.trim().equals("Notification") && messageId != null && !messageId.trim().equals("")) {
                    intent.putExtra("4_extra_article_id", articleId);
                    intent.putExtra("6_extra_category", category);
                    intent.putExtra("35_extra_source", extraSource);
                    intent.putExtra("42_message_id", messageId);
                    intent.putExtra("49_save_article", saveArticle);
                    intent.putExtra("63_site_id", siteId);
                    intent.putExtra("14_extra_type", extraType);
                } else if (getIntent() != null) {
                    if (getIntent().getData() != null) {
                        intent.putExtra("64_deep_link", getIntent().getData().toString());
                    }
                }

                startActivity(intent);
                overridePendingTransition(0, 0);
            } else {
                Intent intent = new Intent(SplashScreenActivity.this, EVnEActivityMain.class);
                // Same forwarding rule as the first branch; the early return only skips the shared
                // start below, so each call starts a single activity.
                if (extraSource != null && extraSource.trim().equals("Notification") && messageId != null && !messageId.trim().equals("")) {
                    intent.putExtra("4_extra_article_id", articleId);
                    intent.putExtra("6_extra_category", category);
                    intent.putExtra("35_extra_source", extraSource);
                    intent.putExtra("42_message_id", messageId);
                    intent.putExtra("49_save_article", saveArticle);
                    intent.putExtra("63_site_id", siteId);
                    intent.putExtra("14_extra_type", extraType);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    return;
                } else if (getIntent() != null) {
                    if (getIntent().getData() != null) {
                        intent.putExtra("64_deep_link", getIntent().getData().toString());
                    }
                }
                startActivity(intent);
                overridePendingTransition(0, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints the second option as selected and the first as not selected, choosing night-mode
     * variants from nightMode, then swaps the message, heading and description to that edition's
     * text.
     */
    private void selectEVnE() {
        vneRadio.setImageResource(nightMode ? R.drawable.ic_radio_non_select_nm : R.drawable.ic_radio_non_select);
        evneRadio.setImageResource(nightMode ? R.drawable.ic_radio_selected_nm : R.drawable.ic_radio_selected);
        evneOption.setBackgroundResource(nightMode ? R.drawable.background_version_selected_nm : R.drawable.background_version_selected);
        vneOption.setBackgroundResource(nightMode ? R.drawable.background_version_not_selected_nm : R.drawable.background_version_not_selected);
        messageText.setText(Html.fromHtml(getString(R.string.evneMessage)));
        headingText.setText(Html.fromHtml("Ch\u1ecdn phi\u00ean b\u1ea3n"));
        descriptionText.setText(Html.fromHtml(getString(R.string.evneDescription)));
    }

    /**
     * Mirror of selectEVnE: marks the first option as selected and shows its message, heading and
     * description.
     */
    private void selectVnExpress() {
        vneRadio.setImageResource(nightMode ? R.drawable.ic_radio_selected_nm : R.drawable.ic_radio_selected);
        evneRadio.setImageResource(nightMode ? R.drawable.ic_radio_non_select_nm : R.drawable.ic_radio_non_select);
        vneOption.setBackgroundResource(nightMode ? R.drawable.background_version_selected_nm : R.drawable.background_version_selected);
        evneOption.setBackgroundResource(nightMode ? R.drawable.background_version_not_selected_nm : R.drawable.background_version_not_selected);
        messageText.setText(Html.fromHtml(getString(R.string.vneMessage)));
        headingText.setText(Html.fromHtml("Select edition"));
        descriptionText.setText(Html.fromHtml(getString(R.string.vneDescription)));
    }

    /**
     * Pins fontScale to 1 on a copy of the incoming configuration, so the system font size setting
     * does not resize this screen's text; newBase's own configuration object is not modified.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration overrideConfiguration = new Configuration(newBase.getResources().getConfiguration());
        float fontScale = 1;
        overrideConfiguration.fontScale = fontScale;
        Context context = newBase.createConfigurationContext(overrideConfiguration);
        super.attachBaseContext(context);
    }

    /**
     * Left empty, so this screen does no navigation-bar handling through this hook; onCreate
     * instead adds the navigation bar height to switchEditionButton's bottom margin.
     */
    @Override
    protected void checkNavigationBar(int bottom) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_layout);

        AppUtils.initValues(this);
        SystemDesignUtils.initValues(this);
        nightMode = ConfigUtils.isNightMode(this);

        // Lets the window draw behind transparent system bars; in day mode the light-bar flags
        // switch the status and navigation bar icons to dark so they stay visible on the white
        // background.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getColor(R.color.transparent));
        getWindow().setNavigationBarColor(getColor(R.color.transparent));

        if (!nightMode) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }

        // Extras are read before openMainActivity can run further down, because it forwards these
        // fields.
        readIntentExtras();
        ConfigUtils.isVnExpressApp(this);
        // When the old all-notifications preference reports enabled, it is saved again through
        // setAllEnabled(true).
        if (NotifyManager.isAllEnabledOld(this)) {
            NotifyManager.setAllEnabled(this, true);
        }
        vneContainer = findViewById(R.id.vneContainer);
        evneContainer = findViewById(R.id.evneContainer);
        editionChooser = findViewById(R.id.editionChooser);
        vneOption = findViewById(R.id.vneOption);
        evneOption = findViewById(R.id.evneOption);
        messageText = findViewById(R.id.messageText);
        headingText = findViewById(R.id.headingText);
        vneLabel = findViewById(R.id.vneLabel);
        evneSubLabel = findViewById(R.id.evneSubLabel);
        evneLabel = findViewById(R.id.evneLabel);
        switchEditionLabel = findViewById(R.id.switchEditionLabel);
        switchEditionButton = findViewById(R.id.switchEditionButton);
        contentLayout = findViewById(R.id.contentLayout);
        descriptionText = findViewById(R.id.descriptionText);
        vneRadio = findViewById(R.id.vneRadio);
        evneRadio = findViewById(R.id.evneRadio);
        footerLayout = findViewById(R.id.footerLayout);
        mapImage = findViewById(R.id.mapImage);
        secondaryButton = findViewById(R.id.secondaryButton);
        primaryButton = findViewById(R.id.primaryButton);
        evneLogo = findViewById(R.id.evneLogo);
        vneLogo = findViewById(R.id.logo_vne);
        // The content stays hidden until the user confirms an edition with switchEditionButton.
        contentLayout.setVisibility(View.GONE);


        // Bottom margin = px2dp(80) plus the navigation bar height, keeping the button above the
        // transparent navigation bar; the cast requires the button's parent to use LinearLayout
        // parameters.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) switchEditionButton.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin =
                    AppUtils.px2dp(80)
                            + DeviceUtils.getNavigationBarHeight(this);
            switchEditionButton.requestLayout();
        }

        // Listeners are bound and background loads started before the branch below, so they run
        // whether or not the chooser is shown.
        bindClickListeners();
        loadAdsConfig();
        loadMenuCategories();
        loadHomeCategory();
        // First launch with no saved choice: show the chooser preselected with the stored edition.
        // Later launches: show that edition's container and forward at once.
        if (!ConfigUtils.isSelectedLanguageApp(this)) {

            editionChooser.setVisibility(View.VISIBLE);
            isVnExpress = ConfigUtils.isVnExpressApp(this);
            if (isVnExpress) {

                selectVnExpress();
            } else {
                selectEVnE();

            }
        } else {

            editionChooser.setVisibility(View.GONE);
            if (ConfigUtils.isVnExpressApp(this)) {
                evneContainer.setVisibility(View.GONE);
                vneContainer.setVisibility(View.VISIBLE);
            } else {
                vneContainer.setVisibility(View.GONE);
                evneContainer.setVisibility(View.VISIBLE);
            }

            openMainActivity();
        }

        // post defers the work until after layout so measured sizes are available; if the first
        // logo still measures 0 wide, the second logo is left as it is.
        try {
            // Scale the EVnE logo to the measured width of the VnExpress logo
            vneLogo.post(new Runnable() {
                @Override
                public void run() {
                    int widthVne = vneLogo.getMeasuredWidth();
                    LogUtils.error("SplashScreen", vneLogo.getMeasuredWidth() + ", " + vneLogo.getWidth());
                    if (widthVne != 0) {
                        evneLogo.post(new Runnable() {
                            @Override
                            public void run() {
                                // The cast requires the second logo's parent to be a
                                // ConstraintLayout.
                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) evneLogo.getLayoutParams();
                                if (params != null) {
                                    int widthEvne = evneLogo.getMeasuredWidth();
                                    int heightEvne = evneLogo.getMeasuredHeight();
                                    if (widthEvne != 0) {
                                        // Matches widths while keeping the aspect ratio: a second
                                        // logo measured 200x50 with a first logo 300 wide gives
                                        // height 50*300/200 = 75 and width 300. Multiplying before
                                        // dividing keeps integer precision, and the zero check
                                        // above avoids dividing by zero.
                                        params.height = heightEvne * widthVne / widthEvne;
                                        params.width = widthVne;
                                    }
                                }
                                evneLogo.requestLayout();
                            }
                        });
                    }

                }
            });
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // These run after openMainActivity may already have started the next activity;
        // openMainActivity reads getIntent().getData() directly, so it does not depend on
        // readDeepLink.
        readDeepLink();
        initRemoteConfig();
    }

    /**
     * setIntent makes getIntent() return the new intent, so readIntentExtras and the deep-link
     * lookup in openMainActivity see its data. It forwards immediately, even if no edition has
     * been chosen yet, in which case the stored value of ConfigUtils.isVnExpressApp decides the
     * target.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentExtras();
        openMainActivity();

    }

    /**
     * Applies day or night colors from the nightMode field. Colors with a leading alpha byte, such
     * as #B3FFFFFF, draw semi-transparent white text over the dark background. Any exception is
     * printed and ignored.
     */
    @Override
    protected void refreshTheme() {
        try {
            editionChooser.setBackgroundColor(android.graphics.Color.parseColor(nightMode ?
                    "#14181F" : "#FFFFFF"));

            vneContainer.setBackgroundColor(android.graphics.Color.parseColor(nightMode ?
                    "#14181F" : "#FFFFFF"));
            evneContainer.setBackgroundColor(android.graphics.Color.parseColor(nightMode ?
                    "#14181F" : "#FFFFFF"));
            mapImage.setImageResource(nightMode ?
                    R.drawable.map_earth_nm : R.drawable.map_earth);
            vneLogo.setImageResource(nightMode ?
                    R.drawable.vne_logo_tagline_nm : R.drawable.vne_logo_tagline);
            evneLogo.setImageResource(nightMode ?
                    R.drawable.evne_logo_nm : R.drawable.evne_logo);
            messageText.setTextColor(android.graphics.Color.parseColor(nightMode ?
                    "#E0FFFFFF" : "#202020"));
            headingText.setTextColor(android.graphics.Color.parseColor(nightMode ?
                    "#99FFFFFF" : "#9F9F9F"));
            vneLabel.setTextColor(android.graphics.Color.parseColor(nightMode ?
                    "#B3FFFFFF" : "#7F7F7F"));
            evneLabel.setTextColor(android.graphics.Color.parseColor(nightMode ?
                    "#B3FFFFFF" : "#7F7F7F"));
            evneSubLabel.setTextColor(android.graphics.Color.parseColor(nightMode ?
                    "#B3FFFFFF" : "#5F5F5F"));
            switchEditionLabel.setTextColor(android.graphics.Color.parseColor(nightMode ?
                    "#B3FFFFFF" : "#5F5F5F"));

            // SRC_IN keeps the shape of each button's background drawable but replaces its color
            // with the given tint.
            primaryButton.getBackground().setColorFilter
                    (android.graphics.Color.parseColor(nightMode ?
                                    "#4DFFFFFF" : "#1A000000"),
                            PorterDuff.Mode.SRC_IN);
            secondaryButton.getBackground().setColorFilter
                    (android.graphics.Color.parseColor(nightMode ?
                                    "#4DFFFFFF" : "#1A000000"),
                            PorterDuff.Mode.SRC_IN);

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }


    //______________________________________
    //xử lý menu danh mục

    private void loadMenuCategories() {
        // Builds a fixed list of category ids with display names on a worker thread and passes it
        // to fetchMenuCategories, which joins the ids into one request.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList categories = new ArrayList();
                categories.add(Category.newCate(1000000, "Trang ch\u1ee7"));
                categories.add(Category.newCate(1003834, "Video"));
                categories.add(Category.newCate(1003159, "Kinh doanh"));
                categories.add(Category.newCate(1002691, "Gi\u1ea3i tr\u00ed"));
                categories.add(Category.newCate(1002565, "Th\u1ec3 thao"));
                categories.add(Category.newCate(1003750, "S\u1ee9c kh\u1ecfe"));
                categories.add(Category.newCate(1002592, "S\u1ed1 h\u00f3a"));
                categories.add(Category.newCate(1002966, "\u0110\u1eddi s\u1ed1ng"));
                categories.add(Category.newCate(1003231, "Du l\u1ecbch"));

                fetchMenuCategories(categories);
            }
        });
        thread.start();
    }

    /**
     * Requests the second edition's menu for category 1003888 on a worker thread.
     */
    private void loadHomeCategory() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList categories = new ArrayList();
                categories.add(Category.newCate(1003888, "Home"));

                fetchMenuCategoriesEVnE("1003888");
            }
        });
        thread.start();
    }

    /**
     * Joins the ids with commas and no trailing comma: three categories with ids 1, 2 and 3 give
     * "1,2,3". An empty list yields "", in which case no request is made. Exceptions thrown while
     * building or issuing the request are printed and ignored.
     */
    private void fetchMenuCategories(ArrayList<Category> categories) {
        try {
            String cateIds = "";
            for (int i = 0; i < categories.size(); i++) {
                if (i < categories.size() - 1) {
                    cateIds += categories.get(i).categoryId + ",";
                } else {
                    cateIds += categories.get(i).categoryId;
                }
            }
            if (cateIds.trim().length() > 0) {
                ApiAdapter.getMenuCategoriesV2(SplashScreenActivity.this, cateIds,
                        1, new Callback() {
                            @Override
                            public void onResponse(Object message, String error) {
                                handleResponse((String) message, error);
                            }

                            private void handleResponse(String message, String error) {
                                if (message != null && message.trim().length() > 0) {
                                }
                            }

                        });
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Calls the second edition's menu endpoint for a single category id, passing "" as the extra
     * argument; exceptions thrown while issuing the request are printed and ignored.
     */
    private void fetchMenuCategoriesEVnE(String categoryId) {
        try {

            ApiAdapter.getMenuCategoriesV2EVnE(SplashScreenActivity.this, categoryId, "",
                    new Callback() {
                        @Override
                        public void onResponse(Object message, String error) {
                            handleResponse((String) message, error);
                        }

                        private void handleResponse(String message, String error) {
                            if (message != null && message.trim().length() > 0) {
                            }
                        }

                    });

        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

}
