/*
 * Shows a contact block for podcast items whose HTML comes from the app config. The constructor
 * inflates a layout and reads the config. If the config exists, it sets up a WebView that renders
 * that HTML inside day- or night-themed CSS; otherwise it hides the whole view. Link taps inside
 * the WebView are intercepted and sent to an in-app web page, the phone dialer or a mail app. load
 * and reloadLayout rebuild the HTML, reapply the font size and recolour the surrounding container,
 * so a theme or font change shows after a reload.
 */
package fpt.vnexpress.core.item.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.podcast.listener.PodcastItemListener;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class BoxContactPodcast extends FrameLayout implements PodcastItemListener {
    private LinearLayout lnBoxTimeTag;
    private LayoutInflater inflater;
    private Context context;
    private WebView infoView;
    private LinearLayout linearLayout;
    private View lineTop;
    /**
     * Stays null when no app config is available; loadDataWebview reads its HTML without a check,
     * so reloadLayout returns early on null.
     */
    private AppConfig config;
    private WebSettings webSettings;
    private LinearLayout loading;

    public BoxContactPodcast(Context context) {
        super(context);
        this.context = context;
        // Any failure during inflation or setup is caught and printed, which can leave some view
        // fields null; later methods null-check them for that reason.
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_contact_podcast, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());
            infoView = findViewById(R.id.webView);
            // A transparent WebView lets the night-mode page, whose body background is also
            // transparent, show the container's drawable behind it.
            infoView.setBackgroundColor(Color.TRANSPARENT);
            linearLayout = findViewById(R.id.ln_box_contact);
            lineTop = findViewById(R.id.line_top);
            config = DynamicConfig.getAppConfig(getContext());
            if (config != null) {
                webSettings = infoView.getSettings();
                // Base size 15 plus the user's font-size index, e.g. an index of 2 gives a default
                // font size of 17.
                webSettings.setDefaultFontSize(15 + FontSizeUtils.getBaseIndex(context));
                webSettings.setJavaScriptEnabled(true);
                webSettings.setSupportZoom(false);
                webSettings.setDomStorageEnabled(true);
                infoView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        BaseActivity baseActivity = null;
                        // Links are handled here only when the view sits in a BaseActivity; in any
                        // other context every URL falls through to the default handling below.
                        if (getContext() instanceof BaseActivity) {
                            baseActivity = (BaseActivity) getContext();
                        }
                        if (baseActivity != null) {
                            // The pending load is stopped before the link type is checked, so the
                            // WebView does not navigate away from the contact HTML.
                            view.stopLoading();
                            // Checked in order portal page, phone, mail; the match uses contains
                            // rather than a prefix test, so the marker may appear anywhere in the
                            // URL.
                            if (url.contains("https://news-portal.example/")) {
                                ActivityWebView.show(baseActivity, url);
                                return true;
                            } else if (url.contains("tel:")) {
                                AppUtils.makePhoneCall(baseActivity, url);
                                return true;
                            } else if (url.contains("mailto:")) {
                                try {
                                    String email = url.substring(url.lastIndexOf(":") + 1);
                                    String[] mail =new String[]{email};
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                                    intent.putExtra(Intent.EXTRA_EMAIL, mail);
                                    baseActivity.startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    AppUtils.showToast(getContext(), "Không có ứng dụng gửi mail nào được cài trên thiết bị của bạn.");
                                }
                                return true;
                            }
                        }
                        // Portal, phone and mail links return early; only other links reach the
                        // default handling here.
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                });
                loadDataWebview();
            } else {
                setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadDataWebview() {
        boolean isNm = ConfigUtils.isNightMode(getContext());
        // The config HTML is inserted into the body as is. Night mode uses light grey text and
        // links on a transparent background; day mode uses darker grey text on a light grey
        // background. Both underline links and set 1.5 line height.
        String data =
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                        "<style>a:link, a:visited{" + (isNm ? "color:#ABB2B9;text-decoration:underline;" : "color:#626262;text-decoration:underline; ") + "}" +
                        " body{padding:0px; line-height:1.5;" + (isNm ? "background-color:transparent;color:#ABB2B9;" : "background-color:#F7F7F7;color:#626262;") + "}</style>" +
                        "</head><body>" + config.contact_podcast + "</body></html>";
        if (infoView != null) {
            // A null base URL means the page has no origin, so relative links inside the config
            // HTML have nothing to resolve against.
            infoView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        }
    }

    /**
     * Recolours the container background and the top divider for the current day or night theme;
     * only reloadLayout calls it, after the HTML has been rebuilt.
     */
    private void reloadView() {
        boolean isNm = ConfigUtils.isNightMode(getContext());

        if (linearLayout != null) {
            linearLayout.setBackground(getContext().getDrawable(isNm ? R.drawable.bg_corner_no_border_nm : R.drawable.bg_border_round_f7f7f7_8px));
        }

        if (lineTop != null) {
            lineTop.setBackgroundColor(getContext().getColor(isNm ? R.color.line_nm : R.color.line));
        }
    }

    public View getLineTop() {
        return lineTop;
    }

    @Override
    public void load(Article article) {
        reloadLayout();
    }

    public void reloadLayout() {
        if (config == null) return;
        if (infoView != null) {
            loadDataWebview();
        }
        // The font size is reapplied because the user's font index may have changed since
        // construction.
        if (webSettings != null) {
            webSettings.setDefaultFontSize(15 + FontSizeUtils.getBaseIndex(context));
        }
        reloadView();
        boolean isNm = ConfigUtils.isNightMode(getContext());

    }
}
