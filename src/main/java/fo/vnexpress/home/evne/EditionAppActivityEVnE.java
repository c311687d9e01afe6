/*
 * Shows an edition picker between the Vietnamese VnExpress and the English EVnE versions of the
 * app, then saves the choice and restarts into that edition's main screen. onCreate inflates an
 * option layout chosen by the edition currently running, highlights that edition, wires the
 * listeners, and themes everything from a night-mode flag read once. Tapping an option updates
 * vnExpressSelected and the visible highlight. The confirm button is active only while the
 * selection differs from the running edition. Confirming saves the choice, starts the matching
 * main activity and finishes this one.
 */
package fo.vnexpress.home.evne;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.MaterialToolbar;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TrackUtils;

public class EditionAppActivityEVnE extends BaseActivity {
    private LinearLayout vneOption,evneOption,footerLayout,bannerLayout,bottomContainer;
    private CoordinatorLayout rootLayout;
    private MaterialToolbar toolbar;
    private View dividerLine;
    private FrameLayout contentContainer,bodyContainer;
    private TextView descriptionText,vneSubtitle,evneSubtitle,vneLabel,evneLabel,primaryTitle,secondaryTitle,confirmLabel;
    private ImageView vneRadio,evneRadio,vneLogo,evneLogo,mapImage;
    private RelativeLayout confirmButton;
    private ProgressBar loadingProgress;
    /**
     * vnExpressSelected starts as the running edition, is flipped by the option taps and is saved
     * on confirm; nightMode is read once in onCreate, so every color and drawable choice below
     * follows that one value.
     */
    private boolean vnExpressSelected,nightMode;
    @Override
    protected void onChangeStatusBar() {
        super.onChangeStatusBar();
        // Swaps the translucent status bar for one the window draws itself, so the transparent
        // color set next is applied.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));
        // In day mode the light-status-bar flag gives dark status icons on the light background;
        // night mode clears it back to plain visible.
        if(!nightMode) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else{
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.mainEditionEVnE);
        // Read before any view is themed, because the select and refresh methods below all branch
        // on it.
        nightMode=ConfigUtils.isNightMode(this) ;
        rootLayout = findViewById(ViewIds.rootLayout);
        bodyContainer = findViewById(ViewIds.bodyContainer);
        toolbar = findViewById(ViewIds.toolbar);
        dividerLine = findViewById(ViewIds.dividerLine);
        contentContainer = findViewById(ViewIds.contentContainer);
        descriptionText = findViewById(ViewIds.descriptionText);
        primaryTitle = findViewById(ViewIds.primaryTitle);
        secondaryTitle = findViewById(ViewIds.secondaryTitle);
        confirmButton = findViewById(ViewIds.confirmButton);
        loadingProgress = findViewById(ViewIds.loadingProgress);
        confirmLabel = findViewById(ViewIds.confirmLabel);
        bottomContainer = findViewById(ViewIds.bottomContainer);
        mapImage = findViewById(ViewIds.mapImage);
        loadingProgress.setVisibility(View.GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomContainer.getLayoutParams();
        if (layoutParams != null) {
            // Lifts the bottom container by AppUtils.px2dp(32.0) plus the navigation bar height so
            // it clears the system navigation bar; checkNavigationBar is overridden empty, so this
            // is the only adjustment.
            layoutParams.bottomMargin = AppUtils.px2dp(32.0) +DeviceUtils.getNavigationBarHeight(this);
        }
        vnExpressSelected= ConfigUtils.isVnExpressApp(this) ;

        // Each of the two option layouts must contain every id looked up below; a missing id
        // leaves a null field and a later call on it throws.
        View optionView = LayoutInflater.from(this).inflate(vnExpressSelected ? LayoutIds.mainEditionEVnE_Vne_version : LayoutIds.mainEditionEVnE_Evne_version, null);
        vneOption = optionView.findViewById(ViewIds.vneOption);
        evneOption = optionView.findViewById(ViewIds.evneOption);
        vneSubtitle = optionView.findViewById(ViewIds.vneSubtitle);
        vneLabel = optionView.findViewById(ViewIds.vneLabel);
        evneSubtitle = optionView.findViewById(ViewIds.evneSubtitle);
        evneLabel = optionView.findViewById(ViewIds.evneLabel);
        vneRadio = optionView.findViewById(ViewIds.vneRadio);
        evneRadio = optionView.findViewById(ViewIds.evneRadio);
        footerLayout = optionView.findViewById(ViewIds.footerLayout);
        bannerLayout = optionView.findViewById(ViewIds.bannerLayout);
        evneLogo = optionView.findViewById(ViewIds.evneLogo);
        vneLogo = optionView.findViewById(ViewIds.vneLogo);
        // The initial highlight always matches the running edition, so confirm starts disabled.
        if (vnExpressSelected) {
            contentContainer.addView(optionView);
            selectVneEdition();
        } else {
            contentContainer.addView(optionView);
            selectEvneEdition();
        }
        setupListeners();
        try {
            // Scale the EVnE logo to the VnE logo's width, keeping its aspect ratio
            vneLogo.post(new Runnable() {
                @Override
                public void run() {
                    // The outer post runs after the VnE logo is laid out; a width of 0 means it is
                    // not measured yet, and the EVnE logo then keeps its own size.
                    final int w=vneLogo.getMeasuredWidth();
                    LogUtils.error("SplashScreen",vneLogo.getMeasuredWidth()+", "+vneLogo.getWidth());
                    if(w!=0){
                        evneLogo.post(new Runnable() {
                            @Override
                            public void run() {
                                ConstraintLayout.LayoutParams evneLogoLP = (ConstraintLayout.LayoutParams) evneLogo.getLayoutParams();
                                if (evneLogoLP != null) {
                                    // Keeps the EVnE aspect ratio with integer math, e.g. w = 300
                                    // and an EVnE logo measured at 200x50 give 300 * 50 / 200 =
                                    // 75, so it becomes 300x75.
                                    evneLogoLP.height = w * evneLogo.getMeasuredHeight() / evneLogo.getMeasuredWidth();
                                    evneLogoLP.width = w;
                                }
                                evneLogo.requestLayout();
                            }
                        });
                    }
                }
            });
        }catch (Exception ex){ex.printStackTrace();}
        refreshTheme();
        // Must run after setupListeners, because setOnClickListener makes the button clickable
        // again and this call turns that off.
        updateConfirmStyle(false);
        loadAfterInit();
    }
    private void setupListeners() {
        toolbar.setNavigationOnClickListener(view ->
                getOnBackPressedDispatcher().onBackPressed()
        );
        // Confirm is enabled only when the tap moves away from the running edition: in the VnE
        // app, tapping VnE disables it and tapping EVnE enables it; the EVnE listener mirrors
        // this.
        vneOption.setOnClickListener(view -> {
            vnExpressSelected = true;
            if(!ConfigUtils.isVnExpressApp(view.getContext())) {
                updateConfirmStyle(true);
            }else{
                updateConfirmStyle(false);
            }
            selectVneEdition();
        });
        evneOption.setOnClickListener(view -> {
            vnExpressSelected = false;
            if(ConfigUtils.isVnExpressApp(view.getContext())) {
                updateConfirmStyle(true);
            }else {
                updateConfirmStyle(false);
            }
            selectEvneEdition();
        });
        confirmButton.setOnClickListener(view -> {
            // Both flags are written before navigating, so the next main screen can read the
            // stored choice.
            ConfigUtils.setSelectedLanguageApp(view.getContext(), true);
            ConfigUtils.setChooseAppVnExpress(view.getContext(), vnExpressSelected);
            loadingProgress.setVisibility(View.VISIBLE);
            // Disabling the button after the first tap stops a second tap from starting the main
            // activity twice while it loads.
            confirmButton.setEnabled(false);
            if(getAudioPlayer()!=null && getAudioPlayer().isPlaying()){
                hideMiniPlayer();
            }
            // Sets the shared first-launch flag just before the main screen starts.
            CommonUtils.theFirstLauchApp=true;
            if(vnExpressSelected){
                openVneMain();
            }else{
                openEvneMain();
            }
            // The event is sent after the new activity has been requested, and its edition value
            // comes from ConfigUtils.isVnExpressApp at that moment.
            VnExpress.trackingClickCustom(view.getContext(),
                    "Edition",
                    ConfigUtils.isVnExpressApp(view.getContext()) ? "VNE" : "EVNE",
                    "Switch_edition");
        });
    }
    /**
     * Starts the EVnE main activity class returned by ClassUtils, finishes this screen and turns
     * off the transition animation; any exception is only printed, leaving this screen open with
     * the progress bar showing.
     */
    private void openEvneMain(){
        try{
            Class opening=ClassUtils.getActivityMainEVnE(this);
            startActivity(new Intent(this, opening));
            finish();
            overridePendingTransition(0,0);
        }catch (Exception ex){ex.printStackTrace();}
    }
    private void openVneMain(){
        try{
            Class opening=ClassUtils.getActivityMain(this);
            startActivity(new Intent(this,opening));
            finish();
            overridePendingTransition(0,0);
        }catch (Exception ex){ex.printStackTrace();}
    }
    /**
     * Drives clickability and colors from one flag: true gives the accent background and readable
     * label and description, false gives the muted colors of the current mode.
     */
    private void updateConfirmStyle(boolean enabled) {
        confirmButton.setClickable(enabled);
        confirmButton.getBackground().setColorFilter(
                Color.parseColor(enabled ? "#B13460" : (nightMode ? "#20242A" : "#FAFAFA")),
                PorterDuff.Mode.SRC_IN
        );
        confirmLabel.setTextColor(Color.parseColor(enabled ? "#E0FFFFFF" : (nightMode ? "#1AFFFFFF" : "#D6D6D6")));
        descriptionText.setTextColor(Color.parseColor(
                enabled ? (nightMode ? "#B3FFFFFF" : "#5F5F5F") : (nightMode ? "#1AFFFFFF" : "#D6D6D6")
        ));
    }

    /**
     * Marks EVnE as chosen by swapping radio icons and option backgrounds, and shows English text
     * first with the Vietnamese title second; it does not touch the confirm style, which the
     * callers set.
     */
    private void selectEvneEdition() {
        vneRadio.setImageResource(nightMode ? fpt.vnexpress.core.R.drawable.ic_radio_non_select_nm : fpt.vnexpress.core.R.drawable.ic_radio_non_select);
        evneRadio.setImageResource(nightMode ? fpt.vnexpress.core.R.drawable.ic_radio_selected_nm : fpt.vnexpress.core.R.drawable.ic_radio_selected);
        evneOption.setBackgroundResource(nightMode ? fpt.vnexpress.core.R.drawable.background_version_selected_nm :R.drawable.background_version_selected);
        vneOption.setBackgroundResource(nightMode ? fpt.vnexpress.core.R.drawable.background_version_not_selected_nm :R.drawable.background_version_not_selected);
        descriptionText.setText(Html.fromHtml("Switching edition <br>brings you back to Home tab.", Html.FROM_HTML_MODE_LEGACY));
        primaryTitle.setText(Html.fromHtml("Select edition"));
        secondaryTitle.setText(Html.fromHtml("Chọn phiên bản"));
        confirmLabel.setText(Html.fromHtml("Confirm"));
    }

    /**
     * Mirror of selectEvneEdition with the roles swapped and the Vietnamese text shown first.
     */
    private void selectVneEdition() {
        vneRadio.setImageResource(nightMode ? fpt.vnexpress.core.R.drawable.ic_radio_selected_nm : fpt.vnexpress.core.R.drawable.ic_radio_selected);
        evneRadio.setImageResource(nightMode ? fpt.vnexpress.core.R.drawable.ic_radio_non_select_nm : fpt.vnexpress.core.R.drawable.ic_radio_non_select);
        vneOption.setBackgroundResource(nightMode ? fpt.vnexpress.core.R.drawable.background_version_selected_nm :R.drawable.background_version_selected);
        evneOption.setBackgroundResource(nightMode ? fpt.vnexpress.core.R.drawable.background_version_not_selected_nm :R.drawable.background_version_not_selected);
        descriptionText.setText(Html.fromHtml("Sau khi chuyển phiên bản, <br>bạn sẽ được đưa trở lại Trang chủ.", Html.FROM_HTML_MODE_LEGACY));
        primaryTitle.setText(Html.fromHtml("Chọn phiên bản"));
        secondaryTitle.setText(Html.fromHtml("Select edition"));
        confirmLabel.setText(Html.fromHtml("Xác nhận"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved source is read for this screen view before it is cleared just below, so the
        // order of these calls matters.
        VnExpress.refreshViewScreen(this,"Edition", TrackUtils.getVnSourceTracking(this),"","");
        VnExpress.trackingGeneral(this,"","");
        TrackUtils.saveVnSourceTracking(this,"");
        // Records this screen as the previous view for whatever screen opens next.
        TrackUtils.savePreviousView(this,"Edition");
    }
    @Override
    protected void refreshTheme() {
        // Everything sits in one try, so an exception from any step, such as a toolbar without a
        // navigation icon, skips all later steps, including the confirm restyle.
        try {
            mapImage.setImageResource(nightMode ? fpt.vnexpress.core.R.drawable.map_earth_nm : fpt.vnexpress.core.R.drawable.map_earth);
            toolbar.setBackgroundColor(getColor(nightMode ? fpt.vnexpress.core.R.color.back_night_mode : fpt.vnexpress.core.R.color.back_normal));
            toolbar.getNavigationIcon().setTint(Color.parseColor(nightMode ? "#CCFFFFFF" : "#5F5F5F"));
            rootLayout.setBackgroundColor(getColor(nightMode ? fpt.vnexpress.core.R.color.back_night_mode : fpt.vnexpress.core.R.color.back_normal));
            bodyContainer.setBackgroundColor(getColor(nightMode ? fpt.vnexpress.core.R.color.back_night_mode : fpt.vnexpress.core.R.color.back_normal));
            dividerLine.setBackgroundColor(getColor(nightMode ? fpt.vnexpress.core.R.color.line_nm : fpt.vnexpress.core.R.color.line));
            vneLogo.setImageResource(nightMode ? fpt.vnexpress.core.R.drawable.vne_logo_tagline_nm : fpt.vnexpress.core.R.drawable.vne_logo_tagline);
            evneLogo.setImageResource(nightMode ? fpt.vnexpress.core.R.drawable.evne_logo_nm : fpt.vnexpress.core.R.drawable.evne_logo);
            vneSubtitle.setTextColor(Color.parseColor(nightMode ? "#B3FFFFFF" : "#7F7F7F"));
            evneSubtitle.setTextColor(Color.parseColor(nightMode ? "#B3FFFFFF" : "#7F7F7F"));
            vneLabel.setTextColor(Color.parseColor(nightMode ? "#B3FFFFFF" : "#5F5F5F"));
            evneLabel.setTextColor(Color.parseColor(nightMode ? "#B3FFFFFF" : "#5F5F5F"));
            primaryTitle.setTextColor(Color.parseColor(nightMode ? "#E0FFFFFF" : "#202020"));
            // evneLabel was already colored two lines above; this later call is the one that takes
            // effect.
            evneLabel.setTextColor(Color.parseColor(nightMode ? "#99FFFFFF" : "#9F9F9F"));
            bannerLayout.getBackground().setColorFilter(Color.parseColor(nightMode ? "#4DFFFFFF" : "#1A000000"), PorterDuff.Mode.SRC_IN);
            footerLayout.getBackground().setColorFilter(Color.parseColor(nightMode ? "#4DFFFFFF" : "#1A000000"), PorterDuff.Mode.SRC_IN);
            updateConfirmStyle(false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Left empty so that the base class makes no navigation-bar adjustment here; the bottom margin
     * set in onCreate covers it.
     */
    @Override
    protected void checkNavigationBar(int height) {
    }
}
