/*
 * Shows a screen with a toolbar whose back arrow returns to the previous screen and, when the app
 * config is available, a scrollable WebView holding the config's contact HTML wrapped in a page
 * styled for light or night mode. Night mode is read from ConfigUtils both when the HTML is built
 * and in refreshTheme, which recolors the native views and swaps the logo image. Link taps are
 * sent to an in-app web page, an external viewer or the phone dialer. Each resume records tracking
 * data under this screen's name.
 */
package home.weather;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.appbar.MaterialToolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;

import app.ui.base.ViewIds;
import app.ui.base.LayoutIds;

public class EditorContactFragment extends Fragment {
    private View rootView;
    private MaterialToolbar toolbar;
    private TextView titleText;

    private LinearLayout contentLayout;
    private FrameLayout webContainer;
    private ImageView logoImage;
    private View divider;

    /**
     * The arguments bundle is empty; the content comes from the app config and the theme when the
     * view is created.
     */
    public static EditorContactFragment newInstance() {
        EditorContactFragment fragment = new EditorContactFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // its container itself.
        rootView = inflater.inflate(LayoutIds.fragmentEditorContact, parent, false);
        contentLayout = rootView.findViewById(ViewIds.contentLayout);
        webContainer = rootView.findViewById(ViewIds.editorWebContainer);
        logoImage = this.rootView.findViewById(ViewIds.editorLogoImage);
        toolbar = rootView.findViewById(ViewIds.toolbar);
        titleText = rootView.findViewById(ViewIds.titleText);
        divider = rootView.findViewById(ViewIds.divider);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // The cast expects the logo to sit in a LinearLayout; if it has no layout params yet, the
        // margin is left unchanged.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
        if(params!=null){
            params.leftMargin = AppUtils.px2dp(18.0);
        }
        // Read once here for the HTML; refreshTheme reads it again, so calling it later recolors
        // the native views and logo but not the page already loaded.
        boolean isNight = ConfigUtils.isNightMode(getContext());

        AppConfig appConfig = DynamicConfig.getAppConfig(getContext());
        // Without a config no WebView is created and webContainer stays empty.
        if (appConfig != null) {
            WebView wvPanel = new WebView(getContext());
            // No background color is set on the WebView itself, so by day the page shows the
            // WebView's default background.
            wvPanel.setVerticalScrollBarEnabled(true);
            wvPanel.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.stopLoading();
                    // Tested before the generic http branch, so this contact page opens through
                    // ActivityWebView instead of an external app.
                    if (url.contains("//newsroom.example/lien-he-toa-soan")) {
                        ActivityWebView.show(EditorContactFragment.this.getActivity(), url);
                        return false;
                    } else if (url.contains("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else if (url.contains("tel:")) {
                        Context c = getContext();
                        // Dialing needs a BaseActivity context; with any other context nothing is
                        // dialed, yet true is still returned so the tel link is not loaded.
                        if (c instanceof BaseActivity) {
                            BaseActivity a = ((BaseActivity) c);
                            if (a != null) {
                                AppUtils.makePhoneCall(a, url);
                            }
                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            // Values for the #color_custom and #color_button placeholders in the config HTML:
            // #4F4F4F and #292D32 at night, #E5E5E5 and transparent by day.
            String nightColor = "#4F4F4F";
            String nightColor2 = "#292D32";
            if (!isNight) {
                nightColor = "#E5E5E5";
                nightColor2 = "transparent";
            }
            // A null contact field becomes an empty string, which is loaded as an empty body.
            String panelContent = appConfig.contact;
            if (panelContent != null) {
                panelContent = panelContent.replace("#color_custom", nightColor);
            } else {
                panelContent = "";
            }
            // #color_button is replaced only when the content is not blank after trimming;
            // whitespace-only content is loaded unchanged.
            if (panelContent != null && panelContent.trim().length() > 0) {
                panelContent = panelContent.replace("#color_button", nightColor2);
            }
            //Gán vào trong webview
            wvPanel.loadDataWithBaseURL(null, ""
                    + "<html>"
                    + "<head>"
                    + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                    + "<style type=\"text/css\">"
                    + "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Merriweather-400.ttf\")}"
                    + "a:link{" + (isNight ? "color:#E66489;text-decoration:underline;" : "color:#C92A57;text-decoration:underline; ") + "} "
                    + "a.contact{" + (isNight ? "color:#9F9F9F;text-decoration:none;" : "color:#9F9F9F;text-decoration:none; ") + "font-family: MyFont;} "
                    + "body{padding:0px 12px 10px 12px;" + (isNight ? "background-color:#171C22;color:#9F9F9F;" : "") + "}"
                    + "</style>"
                    + "</head>"
                    + "<body>"
                    + panelContent
                    + "</body>"
                    + "</html>", "text/html", "UTF-8", null);

            webContainer.addView(wvPanel);
        }
        // refreshTheme uses the fields looked up above, including the logo, so it has to run after
        // them.
        refreshTheme();
        MerriweatherFontUtils.validateFontsSans(titleText);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        VnExpress.trackingGeneral(getContext(), "", "");
        TrackUtils.saveVnSourceTracking(getContext(), "");
        // Runs on every resume, so coming back from a link opened in another app records this
        // screen as the previous view again.
        TrackUtils.savePreviousView(getContext(), "ThongTinToaSoan");
    }

    /**
     * Relies on the views found in onCreateView, so it must not be called before that method has
     * run.
     */
    public void refreshTheme() {
        //Get theme
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        // Unlike the HTML colors, the logo follows the theme each time this method runs.
        logoImage.setImageResource(isNightMode?R.drawable.vne_logo_nm:R.drawable.vne_logo);
        contentLayout.setBackgroundColor(getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        divider.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        toolbar.setBackgroundColor(getContext().getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        titleText.setTextColor(getContext().getColor(isNightMode ? R.color.text_night_dark_header : R.color.text_normal));
        // Expects the toolbar to have a navigation icon; #CCFFFFFF is white at about 80% opacity.
        toolbar.getNavigationIcon().setTint(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"));
    }
}
