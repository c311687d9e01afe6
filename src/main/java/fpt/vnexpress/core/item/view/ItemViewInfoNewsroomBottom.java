/*
 * Renders contact and license HTML, taken from the dynamic app config, inside a WebView as a list
 * footer. The isEVnEApp flag picks one of two config field sets. The constructors run initialize,
 * which builds the WebView and its settings and link handling, loads the HTML, and wraps it in a
 * LinearLayout inside this frame. Outside settings it also adds a thin separator line. load and
 * reloadLayout rebuild the HTML and font size from the current night mode and font setting. If the
 * config is null, no WebView is created and later reloads only set the background.
 */
package fpt.vnexpress.core.item.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

public class ItemViewInfoNewsroomBottom extends FrameLayout implements ItemListener {

    private Context context;
    private WebSettings webSettings;
    /**
     * When true, the wrapper gets no top margin and the separator line is not added.
     */
    private boolean isSetting;
    /**
     * Selects the font size formula and adds a 48 bottom margin under the WebView.
     */
    private boolean isDetail;
    private AppConfig config;
    private boolean isEVnEApp = false;

    private WebView infoView;

    public ItemViewInfoNewsroomBottom(Context context, boolean isDetail, boolean isSetting) {
        super(context);
        this.context = context;
        this.isDetail = isDetail;
        this.isSetting = isSetting;
        initialize(context);
    }

    public ItemViewInfoNewsroomBottom(Context context, boolean isDetail, boolean isSetting, boolean isEVnEApp) {
        super(context);
        this.context = context;
        this.isDetail = isDetail;
        this.isSetting = isSetting;
        this.isEVnEApp = isEVnEApp;
        initialize(context);
    }

    /**
     * Everything runs inside one try block. An exception prints a stack trace and leaves the frame
     * holding whatever had been added up to that point.
     */
    private void initialize(Context context) {
        try {

            // The minimum width is the full screen width, so the footer never collapses narrower
            // than the display.
            setMinimumWidth((int) AppUtils.getScreenWidth());

            config = DynamicConfig.getAppConfig(getContext());


            if (config == null)
                return;

            infoView = new WebView(getContext());
            LinearLayout lnParent = new LinearLayout(getContext());

            infoView.setPadding(0, 0, 0, 0);
            webSettings = infoView.getSettings();
            // This size is only provisional, because reloadLayout at the end sets it again. For
            // non-detail rows the final size is the font index plus 15: index 0 keeps 15, and
            // index 2 ends at 17.
            if (isDetail)
                webSettings.setDefaultFontSize(FontSizeUtils.getBaseIndex(context) + 14);
            else
                webSettings.setDefaultFontSize(15);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(false);
            webSettings.setDomStorageEnabled(true);

            // stopLoading runs first, so no link is ever opened inside the footer itself. The
            // checks go in order. Any URL containing "tel:" is consumed, even when the host is not
            // a BaseActivity and no call is made. Any URL containing "http", including https,
            // opens an external viewer. A mailto: URL opens a composer and ignores a missing
            // handler app. Anything else gets default handling.
            infoView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.stopLoading();
                    if (url.contains("tel:")) {
                        if (getContext() instanceof BaseActivity) {
                            BaseActivity baseActivity = ((BaseActivity) getContext());
                            if (baseActivity != null)
                                AppUtils.makePhoneCall(baseActivity, url);
                        }
                        return true;
                    } else if (url.contains("http")) {
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getContext().startActivity(myIntent);
                        return true;
                    } else if (url.startsWith("mailto:")) {
                        Intent myIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                        try {
                            context.startActivity(myIntent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                    return super.shouldOverrideUrlLoading(view, url);
                }
            });

            if (!isEVnEApp)
                loadDataWebview();
            else
                loadDataWebviewEvne();


            // The WebView sits 12 below the top with 16 on each side, inside a full-width,
            // wrap-content wrapper.
            LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            infoParams.topMargin = AppUtils.px2dp(12);
            infoParams.leftMargin = infoParams.rightMargin = AppUtils.px2dp(16);
            if (isDetail)
                infoParams.bottomMargin = AppUtils.px2dp(48);
            lnParent.addView(infoView, infoParams);

            LinearLayout.LayoutParams parentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!isSetting) {
                parentParams.topMargin = AppUtils.px2dp(2);
            }
            addView(lnParent, parentParams);

            //layout line
            View lineVIew = new View(getContext());
            lineVIew.setBackgroundColor(Color.parseColor("#BDBDBD")) ;
            // The separator is 1 tall, grey, and inset by 20 on each side.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
            lineParams.setMargins(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), 0) ;

            if (!isSetting)
                addView(lineVIew, lineParams);

            // Applies the final font size and frame background, and loads the HTML a second time.
            reloadLayout();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a complete page: a viewport meta tag, link and body colours for the theme,
     * config.contact_bottom with its "#color_custom" placeholder replaced by a theme grey, then
     * the license text when show_license is set. The page is Base64-encoded and declared as such,
     * so characters like '#' and '%' in the markup are not read as URL syntax.
     */
    private void loadDataWebview() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());

        String license_content = "";

        if (config != null && config.show_license)
            license_content = config.license;

        String replace =
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                        + "<style>a:link{"
                        + (isNightMode ? "color:#E66489;text-decoration:underline;" : "color:#C92A57;text-decoration:underline; ")
                        + "} body{padding:0px; line-height:1.5;"
                        + (isNightMode ? "background-color:#171C22;color:#FFFFFFE0;" : "background-color:#FFFFFF;color:#222222;")
                        + "}</style></head><body>"
                        + (isNightMode ? config.contact_bottom.replace("#color_custom", "#4F4F4F") : config.contact_bottom.replace("#color_custom", "#E5E5E5"))
                        + license_content
                        + "</body></html>";

        String base64 = Base64.encodeToString(replace.getBytes(), Base64.DEFAULT);
        if (infoView != null)
            infoView.loadData(base64, "text/html; charset=UTF-8", "base64");
    }

    /**
     * Same page structure, but it uses the evne config fields and a different night-mode text
     * colour. A null contact_bottom_evne becomes an empty string instead of being dereferenced.
     */
    private void loadDataWebviewEvne() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        String license_evne_content = "";

        if (config != null && config.show_license_evne)
            license_evne_content = config.license_evne;

        String replace =
                "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">"
                        + "<style>a:link{"
                        + (isNightMode ? "color:#E66489;text-decoration:underline;" : "color:#C92A57;text-decoration:underline; ")
                        + "} body{padding:0px; line-height:1.5;"
                        + (isNightMode ? "background-color:#171C22;color:#949494;" : "background-color:#FFFFFF;color:#222222;")
                        + "}</style></head><body>"
                        + (config.contact_bottom_evne == null ? ""
                        : (isNightMode ? config.contact_bottom_evne.replace("#color_custom", "#4F4F4F") : config.contact_bottom_evne.replace("#color_custom", "#E5E5E5")))
                        + license_evne_content
                        + "</body></html>";

        String base64 = Base64.encodeToString(replace.getBytes(), Base64.DEFAULT);
        if (infoView != null)
            infoView.loadData(base64, "text/html; charset=UTF-8", "base64");
    }


    /**
     * Ignores the bound item. Each bind just re-renders from the config and the current settings.
     */
    @Override
    public void load(RecyclerView parent, Object item) {
        reloadLayout();
    }

    /**
     * Re-running the HTML builder picks up a theme change, since the colours are baked into the
     * page. The font size follows the current font index, and the frame background matches the
     * theme even when no WebView exists.
     */
    public void reloadLayout() {
        if (infoView != null)
            if (!isEVnEApp)
                loadDataWebview();
            else
                loadDataWebviewEvne();
        if (webSettings != null) {
            if (isDetail)
                webSettings.setDefaultFontSize(FontSizeUtils.getBaseIndex(context) + 14);
            else
                webSettings.setDefaultFontSize(FontSizeUtils.getBaseIndex(context) + 15);
        }

        if (ConfigUtils.isNightMode(getContext()))
            setBackgroundColor(getContext().getColor(R.color.back_night_mode));
        else setBackgroundColor(getContext().getColor(R.color.back_normal));
    }
}
