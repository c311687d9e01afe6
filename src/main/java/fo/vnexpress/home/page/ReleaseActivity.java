/*
 * Shows release notes by building one HTML page from fixed CSS pieces, night-mode-dependent link
 * and body styles, and the release content from DynamicConfig's update config, then loading it
 * into a WebView. Link taps are routed by the WebViewClient: URLs containing the contact-page path
 * open in ActivityWebView, other http URLs go to an outside viewer, and tel: links go to
 * AppUtils.makePhoneCall. A back button and a rate button are wired up, onResume records the page
 * opening and tracking, and refreshTheme recolours the container and text in night mode.
 */
package fo.vnexpress.home.page;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.UpdateConfig;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TrackUtils;

public class ReleaseActivity extends BaseActivity {
    private LinearLayout buttonBack;
    private LinearLayout btnRate;
    private WebView webView;
    private TextView labelPage;
    /**
     * The CSS pieces each stop mid-rule and are joined in a fixed order in onCreate, e.g. this one
     * ends with an open link rule that the link style and then the closing brace of aContactLink
     * complete, so reordering them breaks the stylesheet.
     */
    private String htmlFormat = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Merriweather-400.ttf\")}a:link{";
    private String linkStyle = "color:#C92A57;text-decoration:underline; ";
    private String aContactLink = "} a.contact{";
    private String contactLinkStyle = "color:#9F9F9F;text-decoration:none; ";
    private String h1ConfigHtmlString = "font-family: MyFont;} h1,h2,h3{font-family: MyFont;font-size:20px;line-height:160%;font-weight: bold;}body{padding:0px 12px 10px 12px;";
    /**
     * Starts with a semicolon and ends the body rule begun in h1ConfigHtmlString, after any
     * night-mode body colours, then opens the body.
     */
    private String bodyTag = ";line-height:22px}</style></head><body>";
    private String htmlEndTag = "</body></html>";
    /**
     * Stays empty unless the update config has release content, giving a page with an empty body.
     */
    private String contentRelease="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityRelease);

        boolean isDarkMode = ConfigUtils.isNightMode(this);
        buttonBack = findViewById(ViewIds.buttonBack);
        btnRate = findViewById(ViewIds.btnRate);
        labelPage = findViewById(ViewIds.labelPage);
        webView = findViewById(ViewIds.webView);

        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openAppInGooglePlayStore(v.getContext());
            }
        });

        // Link and contact styles are chosen by night mode, read once when the page is created.
        final String aLinkColor = isDarkMode ? "color:#C92A57;text-decoration:underline;" : linkStyle;

        final String aContentLink = isDarkMode ? "color:#9F9F9F;text-decoration:none;" : contactLinkStyle;

        // Only night mode adds a dark background and grey text to the body rule; in day mode the
        // body keeps only its padding and line height.
        final String bodyFormat = isDarkMode ? "background-color:#171C22;color:#9F9F9F;" : "";
        // Transparent so the container's background, set in refreshTheme for night mode, shows
        // through.
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Text is drawn at 110 percent of normal size.
        webView.getSettings().setTextZoom(110);
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.stopLoading();
                // The contact check must come first because that URL also contains "http" and
                // would otherwise go to the outside viewer.
                if(url.contains("//news.example/lien-he-toa-soan")){
                    ActivityWebView.show(ReleaseActivity.this,url);
                    return false;
                }else if(url.contains("http")){
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    // Returning true tells the WebView the tap was handled and it should not load
                    // the URL itself.
                    return true;
                }else if(url.contains("tel:")){
                    // makePhoneCall is given a BaseActivity, so the number is dialled only when
                    // the WebView's context is one; the tap is reported handled either way.
                    if(view.getContext() instanceof BaseActivity){
                        BaseActivity activity = (BaseActivity) view.getContext();
                        if(activity!=null){
                            AppUtils.makePhoneCall(activity,url);
                        }
                    }
                    return true;
                }
                // Any other URL, one without the contact path, "http" or "tel:", gets the default
                // WebViewClient handling.
                return super.shouldOverrideUrlLoading(view,url);
            }
        });
        UpdateConfig updateConfig=DynamicConfig.getUpdateConfig(this);
        // Content is taken only when the config exists and its release content is neither null nor
        // empty.
        if(updateConfig!=null&&updateConfig.getReleaseContent()!=null&&!updateConfig.getReleaseContent().equals("")){
            contentRelease=updateConfig.getReleaseContent();
        }
        // Day mode example: the result reads as the head and open link rule, the link colour, the
        // contact rule with its colour, the font and heading rules, the opened body rule, the body
        // end from bodyTag, the release content and the closing tags.
        final String contentHtml = new StringBuilder().append(this.htmlFormat)
                .append(aLinkColor).append(this.aContactLink)
                .append(aContentLink).append(this.h1ConfigHtmlString).append(bodyFormat)
                .append(this.bodyTag).append(contentRelease).append(this.htmlEndTag).toString();
        // Loaded with a null base URL and no history URL, as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, contentHtml, "text/html", "UTF-8", null);

        // Applies night colours after the page is loaded; in day mode the layout keeps its own
        // colours.
        refreshTheme();

        MerriweatherFontUtils.validateFonts(findViewById(ViewIds.releaseText));
        MerriweatherFontUtils.validateFonts(btnRate);
        labelPage.setTypeface(MerriweatherFontUtils.getFontBold());
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes to the front, so the open count and tracking calls
        // repeat on every return.
        super.onResume();
        /// save count open page
        setCountOpenPage();

        setCurrentActivityName(ActivityType.RELEASE_ACTIVITY);
        // Tracking screen view.
        VnExpress.trackingGeneral(this, "", "");
        TrackUtils.saveVnSourceTracking(this, "");
        TrackUtils.savePreviousView(this, "PhienBanMoi");
    }
    @Override
    protected void checkNavigationBar(int color){

    }
    @Override
    public void refreshTheme() {

        // Only the night branch changes anything; in day mode no colours are set here.
        if (ConfigUtils.isNightMode(this)) {
            findViewById(ViewIds.releaseContainer).setBackgroundColor(getColor(R.color.back_night_mode));
            ((TextView) findViewById(ViewIds.releaseText)).setTextColor(getColor(R.color.text_night_dark));
        }
    }
}
