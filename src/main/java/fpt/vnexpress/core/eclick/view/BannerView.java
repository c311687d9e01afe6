/*
 * Shows one ad zone inside a RelativeLayout by generating an HTML page, loading it into a WebView,
 * and falling back to a placeholder image when the ad fails. loadAd or loadAdDetail sizes the view
 * and records whether a list or an article layout is wanted. getHtml then puts together an
 * eClickData script, with a layout template from getLayoutHtmlRelease, and a script tag for the
 * zone. While the page runs it does two things. It reports its height back through the MyApp
 * bridge into resize. It also navigates to URLs containing "eclick", which
 * shouldOverrideUrlLoading turns into AdBehavior callbacks. setBannerType must come before either
 * load call, or the placeholder image is shown instead.
 */
package fpt.vnexpress.core.eclick.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.eclick.model.AdBehavior;
import fpt.vnexpress.core.eclick.model.BannerType;
import fpt.vnexpress.core.eclick.model.type.RegionSite;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.WebviewUtils;

/**
 * Children are added in this order: the ad WebView, the placeholder image, the zone-id badge, the
 * loading spinner and the bottom divider line. Later children draw above earlier ones where they
 * overlap.
 */
public class BannerView extends RelativeLayout {

    private static final String KEY_TARGETING = "key_targeting";
    private static final String STORE = "data_ads_banner";
    /**
     * Passed into the eClickData script. When it equals 1004492 in list mode, it also selects the
     * indented list layout. settingBannerView sets 1000000 when no category is given.
     */
    private int categoryId;
    private String page_name;

    /**
     * Page URL handed to BannerType.getEClickData when the HTML is built; settingBannerView
     * derives it from the category id.
     */
    private String shareUrl;
    /**
     * When null, loadAd and loadAdDetail show the placeholder instead. getHtml dereferences it
     * without a check, so it must be set before any HTML is built.
     */
    private BannerType currentType;
    private WebView webView;
    private ImageView defaultView;
    private AdBehavior listener;
    private SpinKitView spinKitView;
    /**
     * When set, getHtml sends the current time in milliseconds in place of the user account id, so
     * each load carries a different value.
     */
    private boolean useRandomString;
    private TextView tag_code;
    /**
     * When true, loadDefault hides the placeholder image instead of showing it, leaving the slot
     * empty on failure.
     */
    private boolean disableDefault;
    private View lineEnd;
    /**
     * loadAd sets this to false and loadAdDetail sets it to true. The layout builders read it to
     * choose between list and article templates and to decide on the top border.
     */
    private boolean isLoadDetail = false;
    /**
     * Set to the slot number by loadAdDetail and reset to -1 by loadAd. The badge preview reuses
     * it so the dialog shows the same layout as the last load.
     */
    private int positionAdsDetail = -1;
    /**
     * The full height is screen width times 397/412 plus px2dp(12), recomputed on each load. For a
     * width of 824 that is 794 plus px2dp(12). initialize resets the small height to 0 after this
     * field initializer has run, and resize only grows the view while the small height is 0.
     */
    private int HEIGHT_WEBVIEW_DEFAULT = 0, HEIGHT_WEBVIEW_DEFAULT_SMALL =
            (int) (AppUtils.getScreenWidth() * 139.0 / 400.0) - AppUtils.px2dp(20);

    /**
     * These markers are matched as substrings of URLs that start with "eclick", as the page
     * navigates to report its outcome.
     */
    private static final String ADS_NO_RESPONSE = "no_ads_response";
    private static final String ADS_RESPONSE = "ads_response";
    private static final String ADS_PASS_BACK = "ads_passback";
    private static final String ADS_PASS_BACK_VN = "ads_passback_vn";
    /**
     * Created lazily by activeAdView and kept for the life of the view.
     */
    private AdView adView;

    public BannerView(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * The AdView is inflated and attached only on the first call. Every call, including repeats,
     * schedules a fresh load 150 ms later. Load exceptions are printed and swallowed.
     */
    public void activeAdView() {
        if (adView == null) {
            // Inflated with a null root, so no parent params are applied; the centred WRAP_CONTENT
            // params below are set explicitly before adding.
            adView = (AdView) LayoutInflater.from(getContext()).inflate(R.layout.eclick_view_admob, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_HORIZONTAL);
            adView.setLayoutParams(params);
            addView(adView);
        }

        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 150);
    }

    /**
     * Blanks the page and drops its history and cache. Any exception, such as from a null webView,
     * is printed and ignored.
     */
    public void clear() {
        try {
            webView.clearHistory();
            webView.clearCache(true);
            webView.loadUrl("about:blank");
            webView.freeMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-way switch with no reset in this class. It affects every later loadDefault call.
     */
    public void disableDefault() {
        disableDefault = true;
    }

    public View getLineEnd() {
        return lineEnd;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Everything runs inside a single try block. An exception part way through leaves the children
     * after that point unbuilt and null, and later methods that touch them would then fail or
     * no-op.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initialize(Context context) {
        try {
            isLoadDetail = false;
            positionAdsDetail = -1;
            // Zeroes the small height computed by the field initializer. From here on resize
            // treats the view as growable.
            HEIGHT_WEBVIEW_DEFAULT_SMALL = 0;
            setId(R.id.banner_view_id);
            defaultView = new ImageView(context);
            webView = new WebView(context);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_HORIZONTAL);
            setBackgroundColor(Color.TRANSPARENT);

            webView.setFocusableInTouchMode(false);
            webView.setId(R.id.eclick_ad);
            webView.setLayoutParams(params);
            // JavaScript and DOM storage are needed because the ad is delivered by a script that
            // builds the page at runtime.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webView.getSettings().setSaveFormData(true);
            webView.getSettings().setDefaultTextEncodingName("utf-8");
            WebviewUtils.setDesktopMode(webView, false);
            webView.getSettings().setAllowFileAccess(false);
            // The page reports its height back through MyApp.resize()
            webView.addJavascriptInterface(BannerView.this, "MyApp");
            // Safe Browsing on WebSettings exists only from API 26 (Android O), hence the version
            // guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                webView.getSettings().setSafeBrowsingEnabled(true);
            }

            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    hideLoading();
                    // Waits one second after the page finishes so the ad script can render before
                    // document.body.scrollHeight is read. The value goes into resize through the
                    // MyApp bridge.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.loadUrl("javascript:MyApp.resize(document.body.scrollHeight)");
                        }
                    }, 1000);
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    // Any main-frame load error swaps in the placeholder image via loadDefault.
                    loadDefault();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // URLs containing "eclick" but not starting with it are ad clicks. They open
                    // in the external browser, and the banner reloads so the slot shows a fresh
                    // ad. URLs starting with "eclick" are status signals matched against the
                    // marker constants.
                    if (url != null && url.contains("eclick")) {
                        if (!url.startsWith("eclick")) {
                            AppUtils.openExternalBrowser(context, url);
                            loadAd();
                            return true;
                        } else {
                            if (listener != null) {
                                // The checks are independent substring tests, so one URL can
                                // trigger more than one callback. Nothing is reported when no
                                // listener is set.
                                if (url.contains(ADS_NO_RESPONSE) || url.contains(ADS_PASS_BACK) || url.contains(ADS_PASS_BACK_VN)) {
                                    listener.onError();
                                }
                                if (url.contains(ADS_RESPONSE)) {
                                    listener.onSuccess();
                                }
                            }
                        }
                    }
                    // Every URL not consumed above, including the status signals, falls through to
                    // the default WebViewClient handling.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            int padding = AppUtils.px2dp(8);
            // These params replace the centred params set earlier on the WebView. The WebView
            // fills the width and keeps a 12-unit bottom margin.
            ViewGroup.MarginLayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            p.setMargins(AppUtils.px2dp(0), AppUtils.px2dp(0), AppUtils.px2dp(0), AppUtils.px2dp(12));
            addView(webView, p);

            // The placeholder uses the same height formula as HEIGHT_WEBVIEW_DEFAULT, so showing
            // it does not change the slot size.
            RelativeLayout.LayoutParams paramsdf = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                    , (int) (AppUtils.getScreenWidth() * 397.0 / 412.0) + AppUtils.px2dp(12));

            addView(defaultView, paramsdf);
            defaultView.setVisibility(GONE);
            defaultView.setPadding(padding, padding, padding, padding);

            // The badge stays hidden until a load runs with ConfigUtils.isShowTagCodeGoogle true,
            // and then shows the zone id.
            tag_code = new TextView(context);
            tag_code.setTextColor(Color.parseColor("#FFFFFF"));
            tag_code.setBackgroundResource(R.drawable.background_text_tagcode_ads);
            tag_code.setPadding(AppUtils.px2dp(12), AppUtils.px2dp(8), AppUtils.px2dp(12), AppUtils.px2dp(8));
            tag_code.setVisibility(View.GONE);
            FrameLayout.LayoutParams paramss = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            paramss.gravity = Gravity.CENTER_HORIZONTAL;
            paramss.leftMargin = paramss.rightMargin = AppUtils.px2dp(20);
            paramss.topMargin = AppUtils.px2dp(32);
            addView(tag_code, paramss);

            spinKitView = new SpinKitView(context);
            spinKitView.setColor(Color.WHITE);
            spinKitView.setIndeterminate(true);
            Sprite drawable = SpriteFactory.create(Style.THREE_BOUNCE);
            spinKitView.setIndeterminateDrawable(drawable);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(CENTER_HORIZONTAL);
            layoutParams.addRule(CENTER_VERTICAL);
            addView(spinKitView, layoutParams);

            lineEnd = new View(context);
            lineEnd.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ?
                    fpt.vnexpress.core.R.color.line_nm_2 : fpt.vnexpress.core.R.color.line));
            RelativeLayout.LayoutParams paramsLineEnd = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
            paramsLineEnd.setMargins(AppUtils.px2dp(20), AppUtils.px2dp(0), AppUtils.px2dp(20), AppUtils.px2dp(0));
            paramsLineEnd.addRule(ALIGN_PARENT_BOTTOM);
            addView(lineEnd, paramsLineEnd);

            tag_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same base-URL rule as the load methods: a non-empty domain_prefix_s_eclick
                    // from the dynamic config overrides the string resource.
                    String url = getContext().getString(R.string.eclick_base_url);
                    ApiExtraConfig config = DynamicConfig.getApiExtraConfig(getContext());
                    if (config != null && config.domain_prefix_s_eclick != null && !config.domain_prefix_s_eclick.equals("")) {
                        url = config.domain_prefix_s_eclick;
                    }
                    // Builds the same page with isPreview true and shows the raw HTML text as the
                    // dialog message, so it is displayed rather than rendered.
                    String adsHTML = getHtml(url, positionAdsDetail, true);
                    Dialog dialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogThemeLight)
                            .setMessage(adsHTML)
                            .setNegativeButton(Html.fromHtml("Close"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .create();
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the WebView's visibility in step with the container. resize relies on this, since it
     * only re-shows the WebView when it is GONE.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        webView.setVisibility(visibility);
    }

    /**
     * The 200 ms delay lets the first frame of the ad appear before the spinner disappears.
     * Repeated calls just queue more hides.
     */
    public void hideLoading() {
        if (spinKitView != null) {
            spinKitView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    spinKitView.setVisibility(GONE);
                }
            }, 200);
        }
    }

    /**
     * Posted to the view's queue so it runs on the UI thread after layout params exist. The
     * container height is reset to the full default before loading. getLayoutParams is null until
     * the view is attached, in which case only the content loads.
     */
    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    HEIGHT_WEBVIEW_DEFAULT = (int) (AppUtils.getScreenWidth() * 397.0 / 412.0) + AppUtils.px2dp(12);
                    if (getLayoutParams() != null) {
                        getLayoutParams().height = HEIGHT_WEBVIEW_DEFAULT;
                    }

                    if (currentType == null) {
                        loadDefault();
                    } else {
                        String url = getContext().getString(R.string.eclick_base_url);
                        ApiExtraConfig config = DynamicConfig.getApiExtraConfig(getContext());
                        if (config != null && config.domain_prefix_s_eclick != null && !config.domain_prefix_s_eclick.equals("")) {
                            url = config.domain_prefix_s_eclick;
                        }
                        isLoadDetail = false;
                        positionAdsDetail = -1;
                        // The base URL lets relative references in the ad resolve against the ad
                        // domain. getHtml also uses it for the zone script path.
                        webView.loadDataWithBaseURL(url, getHtml(url, false), "text/html", "UTF-8", null);
                        defaultView.setVisibility(GONE);
                        webView.requestLayout();
                        if (ConfigUtils.isShowTagCodeGoogle(getContext())) {
                            tag_code.setText("data-zone = " + currentType.getId());
                            tag_code.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Slot 1 shrinks the container to the small height and hides the divider. Slot 2 shrinks it
     * only through LinearLayout params, so its parent must be a LinearLayout. Otherwise the cast
     * throws, the catch prints it, and no ad loads. Any other value, such as 0 or -1, gets the
     * full height.
     */
    public void loadAdDetail(int pos_ads) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pos_ads == 1) {
                        if (getLayoutParams() != null) {
                            getLayoutParams().height = HEIGHT_WEBVIEW_DEFAULT_SMALL;
                            lineEnd.setVisibility(View.GONE);
                        }

                    } else if (pos_ads == 2) {
                        if (getLayoutParams() != null) {
                            LinearLayout.LayoutParams layoutParamsParent = (LinearLayout.LayoutParams) getLayoutParams();
                            if (layoutParamsParent != null) {
                                layoutParamsParent.height = HEIGHT_WEBVIEW_DEFAULT_SMALL;
                            }
                        }
                    } else {
                        HEIGHT_WEBVIEW_DEFAULT = (int) (AppUtils.getScreenWidth() * 397.0 / 412.0) + AppUtils.px2dp(12);
                        if (getLayoutParams() != null) {
                            getLayoutParams().height = HEIGHT_WEBVIEW_DEFAULT;
                        }
                    }

                    if (currentType == null) {
                        loadDefault();
                    } else {
                        String url = getContext().getString(R.string.eclick_base_url);
                        ApiExtraConfig config = DynamicConfig.getApiExtraConfig(getContext());
                        if (config != null && config.domain_prefix_s_eclick != null && !config.domain_prefix_s_eclick.equals("")) {
                            url = config.domain_prefix_s_eclick;
                        }
                        LogUtils.error("getHtml", "position: " + pos_ads);
                        isLoadDetail = true;
                        // Recording the slot lets getLayoutHtmlRelease pick the in-article
                        // template for positive slots and lets the badge preview repeat it.
                        positionAdsDetail = pos_ads;
                        webView.loadDataWithBaseURL(url, getHtml(url, pos_ads, false), "text/html", "UTF-8", null);
                        defaultView.setVisibility(GONE);
                        webView.requestLayout();
                        if (ConfigUtils.isShowTagCodeGoogle(getContext())) {
                            tag_code.setText("data-zone = " + currentType.getId());
                            tag_code.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hides the spinner and shows the placeholder image on a grey background unless disableDefault
     * was called. If setting the image throws, the placeholder is hidden instead.
     */
    public void loadDefault() {
        hideLoading();
        if (disableDefault) {
            defaultView.setVisibility(GONE);
        } else {
            try {
                // The grey stays until a successful resize swaps it for the theme background.
                setBackgroundColor(Color.parseColor("#e1e2e5"));
                defaultView.setVisibility(VISIBLE);
                defaultView.setImageResource(R.drawable.eclick_img_ad_default);
            } catch (Exception e) {
                defaultView.setVisibility(GONE);
            }
        }
    }

    /**
     * Only the divider colour follows the theme here. The WebView content keeps its colours until
     * the next load regenerates the HTML.
     */
    public void refreshTheme() {
        if (lineEnd != null){
            lineEnd.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ?
                    fpt.vnexpress.core.R.color.line_nm_2 : fpt.vnexpress.core.R.color.line));
        }
    }

    /**
     * Reloads the page already in the WebView, so the existing generated HTML and its eClickData
     * run again without being rebuilt.
     */
    public void reloadAds() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Called by page script on a WebView background thread, so all view work is posted to the UI
     * thread. A reported height of 100 or less, including 0 from an empty page, is taken as no ad
     * and shows the placeholder.
     */
    @JavascriptInterface
    public void resize(final float height) {
        if (height <= 100) {
            post(new Runnable() {
                @Override
                public void run() {
                    loadDefault();
                }
            });
        } else {
            // UI work is done only when the context is a BaseActivity. In any other context a
            // successful height changes nothing.
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null && webView.getVisibility() == GONE) {
                            webView.setVisibility(VISIBLE);
                            webView.requestLayout();
                        }
                        if (defaultView != null) {
                            defaultView.setVisibility(GONE);
                        }

                        LogUtils.error("getHtml", "height_temp: " + webView.getContentHeight() + "," + webView.getHeight() + ", " + webView.getMeasuredHeight() + ", height: " + height + ", Default: " + HEIGHT_WEBVIEW_DEFAULT);
                        // Growth happens only while the small height is 0. It happens only when
                        // the converted height plus px2dp(16) exceeds the full default. For
                        // example, with a default of 400, a converted height plus padding of 520
                        // sets both the WebView and the container to 520, while 380 leaves them at
                        // 400.
                        if (HEIGHT_WEBVIEW_DEFAULT_SMALL == 0) {
                            if (AppUtils.px2dp(height) + AppUtils.px2dp(16) > HEIGHT_WEBVIEW_DEFAULT) {
                                RelativeLayout.LayoutParams layoutParams = (LayoutParams) webView.getLayoutParams();
                                if (layoutParams != null) {
                                    layoutParams.height = AppUtils.px2dp(height) + AppUtils.px2dp(16);
                                }
                                if (getLayoutParams() != null) {
                                    getLayoutParams().height = AppUtils.px2dp(height) + AppUtils.px2dp(16);
                                }
                                requestLayout();
                            }
                        }
                        // A successful ad replaces the grey placeholder background with the theme
                        // background.
                        setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext()) ?
                                R.color.back_night_mode : R.color.back_normal));
                    }
                });
            }
        }
    }

    public void setAdListener(AdBehavior adListener) {
        listener = adListener;
    }

    public void setBannerType(BannerType bannerType) {
        currentType = bannerType;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setPageName(String page_name) {
        this.page_name = page_name;
    }

    public void setShareUrl(String url) {
        shareUrl = url;
    }

    /**
     * Wires the category, banner type and listener, then starts the load. Both branches apply the
     * same minimum height. A null category falls back to id 1000000 for the share URL and the
     * category.
     */
    public void settingBannerView(Category category, int pos_ad, BannerType bannerType) {
        try {
            setMinimumWidth((int) AppUtils.getScreenWidth());
            if (pos_ad > 0) {
                setMinimumHeight(HEIGHT_WEBVIEW_DEFAULT_SMALL);
            } else {
                setMinimumHeight(HEIGHT_WEBVIEW_DEFAULT_SMALL);
            }
            setShareUrl(Category.getUrl(getContext(),
                    category != null ? category.categoryId : 1000000));
            setCategoryId(category != null ? category.categoryId : 1000000);
            setBannerType(bannerType);
            // The callbacks only adjust this view: on error they show the placeholder, and on
            // success they fade the view in.
            setAdListener(new AdBehavior() {
                @Override
                public void onError() {
                    try {
                        hideLoading();
                        setVisibility(View.VISIBLE);
                        loadDefault();
                        requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPassBack(RegionSite result) {
                    hideLoading();
                    // A passback hides the spinner and loads an AdMob banner through activeAdView,
                    // on top of the existing children.
                    activeAdView();
                }

                @Override
                public void onSuccess() {
                    try {
                        AnimationManager.startFadeInAnimation(BannerView.this);
                        hideLoading();
                        setVisibility(View.VISIBLE);
                        requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // A pos_ad of 0 or less goes through the full-height branch of loadAdDetail, but
            // isLoadDetail is still set to true.
            loadAdDetail(pos_ad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void useRandomString() {
        useRandomString = true;
    }

    /**
     * A slot of -1 makes getLayoutHtmlRelease choose by isLoadDetail alone.
     */
    private String getHtml(String url, boolean isPreview) {
        return getHtml(url, -1, isPreview);
    }

    /**
     * Builds a page with 20px side padding and a theme-dependent background. It has a script
     * assigning eClickData from the banner type, followed by the zone script
     * url/delivery/zone/<id>.js. A positive slot requests a "1:1" ratio instead of "5:3". The user
     * identifier is a timestamp when useRandomString is set, otherwise the account id.
     */
    private String getHtml(String url, int pos_ads, boolean isPreview) {
        boolean night_mode = ConfigUtils.isNightMode(getContext());

        String template_html_error = AppUtils.getRawData(getContext(), R.raw.view_loading_error);

        return "<html><head><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=yes\"></head><body style=\"padding:0px 20px 0px 20px;background-color:" + (night_mode ? "#171C22;" : "#FFFFFF;") + "\">" +
                "<script>var eClickData = " +
                "" + currentType.getEClickData(getContext(), shareUrl,
                useRandomString ? "" + System.currentTimeMillis() : MyVnExpress.getUserAccountId(getContext())
                , categoryId, getLayoutHtmlRelease(pos_ads), pos_ads > 0 ? "1:1" : "5:3", isPreview) + ";" +
                "</script>" +
                "<script type=\"text/javascript\" src=\"" + url + "/delivery/zone/" + currentType.getId() + ".js\"></script>" +
                "</body></html>";
    }

    /**
     * Produces the same layout families as the release builders. In debug mode they are wrapped in
     * a full HTML page and filled with sample title, lead, image and sponsor markup. Outside debug
     * mode the %title%, %lead%, %thumb% and %sponsor% tokens are kept. Any exception yields an
     * empty string.
     */
    private String getLayoutHtmlDebug(int pos_ads) {
        try {
            boolean night_mode = ConfigUtils.isNightMode(getContext());
            boolean debug = AppUtils.isDebugMode();
            // In debug mode the layout is a full page filled with sample content
            String header = debug ? ("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"></head><body style=\"background-color:" + (night_mode ? "#171C22;" : "#FFFFFF;") + "\">") : "";
            String footer = debug ? "</body></html>" : "";
            String sampleTitle = "Nhà phố Demo Villa quy hoạch bài bản gần TP HCM, giá từ 2,99 tỷ đồng";
            String sampleLead = "Vị trí mặt tiền đại lộ Lương Hòa - Bình Chánh lộ giới 60 m, nằm trong khu đô thị quy mô 101 ha.";

            // Outside article mode, only category 1004492 returns the indented variant and other
            // categories fall through to the final layout. In article mode, a positive slot
            // returns the compact row, and anything else also falls through.
            if (!this.isLoadDetail) {
                if (categoryId == 1004492) {
                    return header +
                            "<div class=\"wrapper-ads\" " +
                            "style=\"padding-top:16px;border:0pt none;display:block;width:calc(100% - 20px);height:auto;float:left;margin-left:20px;border-top:1px solid " + (night_mode ? "#6F7276;" : "#EFEFEF;") + "\">" +
                            "<p class=\"title_news\" " +
                            "style=\"line-height:140%;font-family:&quot;Merriweather&quot;,serif;font-weight:700;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 18) + "rem;text-decoration:none;color:" + (night_mode ? "#B9BABC;" : "#222222;") + "\">" +
                            (debug ? sampleTitle : "%title%") + "</p>" +
                            "<p class=\"short_intro\" " +
                            "style=\"line-height:140%;margin-top:12px;font-family:&quot;Arial&quot;,serif;font-weight:400;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 16) + "rem;text-decoration:none;color:" + (night_mode ? "#A2A4A7;" : "#4F4F4F;") + "\">" +
                            (debug ? sampleLead : "%lead%") + "</p>" +
                            "<div class=\"thumb_art thumb_small\" " +
                            "style=\"width:100%;margin:12px 0 0 0 !important;background:#f9f9f9;border-radius:4px 4px 0 0;overflow:hidden;\">" +
                            (debug ? "<img src=\"//static.adserver.example/uploads/5x3/2024/07/18/135369i60o1397i338227733548.png\" style=\"float:left;width:100%;\" class=\"lazyLoaded\" data-was-processed=\"true\">" : "%thumb%") + "</div>" +
                            "<div class=\"btn-view\" " +
                            "style=\"height:36px;left:20px;bottom:0;background:#EFEFEF;border-radius:0 0 4px 4px;display:-webkit-box;display:-ms-flexbox;display:flex;-webkit-box-align:center;-ms-flex-align:center;align-items:center;padding:0 15px 0 13px\">" +
                            (debug ? "<a href=\"https://adbrand.example\" class=\"label-taitro\"><img class=\"ico-e lazyLoaded\" src=\"https://static.adserver.example/delivery/css/images/graphics/icon-sa-xam-16x16.svg\" alt=\"\" data-was-processed=\"true\">AdBrand</a><a href=\"#\" class=\"link-to\">Tìm hiểu ngay</a>" : "%sponsor%") + "</div>" +
                            "</div>" + footer;
                }
            } else if (pos_ads > 0) {
                return header +
                        "<div class=\"wrapper-ads\" " +
                        "style=\"padding-top:16px;border:0pt none;display:block;width:100%;height:auto;border-bottom:1px solid " + (night_mode ? "#6F7276" : "#EFEFEF") + ";display: inline-flex;\">" +
                        "<div style=\"padding-left: 20px;\">" +
                        "<p class=\"title_news\" " +
                        "style=\"margin:0px;padding:0 12px 0 0;line-height:140%;font-family:&quot;Merriweather&quot;,serif;font-weight:700;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 18) + "rem;text-decoration:none;color:" + (night_mode ? "#B9BABC;" : "#222222;") + "\">" +
                        (debug ? sampleTitle : "%title%") + "</p>" +
                        "<div class=\"sponsor\" " +
                        "style=\"height:auto;display:-ms-flexbox;display:flex;-webkit-box-align:center;align-items:center;padding:12px 12px 12px 0\">" +
                        (debug ? "<img class=\"ico-e lazyLoaded\" src=\"https://static.adserver.example/delivery/css/images/graphics/icon-sa-xam-16x16.svg\" alt=\"\" data-was-processed=\"true\" data-ilt=\"1723792588317\">AdBrand" : "%sponsor%") + "</div>" +
                        "</div>" +
                        "<div class=\"thumb_art\" " +
                        "style=\"min-width:90px;width:90px;height:90px;float:right;background:#f9f9f9;border-radius:4px 4px 4px 4px;\">" +
                        (debug ? "<img src=\"//static.adserver.example/uploads/5x3/2024/07/18/135369i60o1397i338227733548.png\" style=\"width:90px;height:90px;border-radius:4px 4px 4px 4px;\" class=\"lazyLoaded\" data-was-processed=\"true\" data-ilt=\"1723792588322\">" : "%thumb%") + "</div>" +
                        "</div>" + footer;
            }
            return header +
                    "<div class=\"wrapper-ads\" " +
                    "style=\"padding-top:16px;border:0pt none;display:block;width:100%;height:auto;float:left;" + (!this.isLoadDetail ? ("border-top:1px solid " + (night_mode ? "#6F7276;" : "#EFEFEF")) : "") + "\">" +
                    "<p class=\"title_news\" " +
                    "style=\"line-height:140%;font-family:&quot;Merriweather&quot;,serif;font-weight:700;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 18) + "rem;text-decoration:none;color:" + (night_mode ? "#B9BABC;" : "#222222;") + "\">" +
                    (debug ? sampleTitle : "%title%") + "</p>" +
                    "<p class=\"short_intro\" " +
                    "style=\"line-height:140%;margin-top:12px;font-family:&quot;Arial&quot;,serif;font-weight:400;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 16) + "rem;text-decoration:none;color:" + (night_mode ? "#A2A4A7;" : "#4F4F4F;") + "\">" +
                    (debug ? sampleLead : "%lead%") + "</p>" +
                    "<div class=\"thumb_art\" " +
                    "style=\"width:100%;margin:12px 0 0 0 !important;background:#f9f9f9;border-radius:4px 4px 0 0;overflow:hidden;\">" +
                    (debug ? "<img src=\"//static.adserver.example/uploads/5x3/2024/07/18/135369i60o1397i338227733548.png\"  class=\"lazyLoaded\" data-was-processed=\"true\">" : "%thumb%") + "</div>" +
                    "<div class=\"sponsor\" " +
                    "style=\"height:36px;bottom:0;background:#EFEFEF;border-radius:0 0 4px 4px;\">" +
                    (debug ? "<a href=\"https://adbrand.example\" class=\"label-taitro\"><img class=\"ico-e lazyLoaded\" src=\"https://static.adserver.example/delivery/css/images/graphics/icon-sa-xam-16x16.svg\" alt=\"\" data-was-processed=\"true\">AdBrand1</a><a href=\"#\" class=\"link-to\">Tìm hiểu ngay</a>" : "%sponsor%") + "</div>" +
                    "</div>" + footer;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Selection: in list mode, list(); in article mode with a positive slot, in_doc(); in article
     * mode otherwise, intro(). For example, loadAdDetail(2) gives in_doc, loadAdDetail(0) gives
     * intro, and loadAd gives list. Any exception returns an empty string.
     */
    private String getLayoutHtmlRelease(int pos_ads) {
        try {
            boolean night_mode = ConfigUtils.isNightMode(getContext());
            AppUtils.isDebugMode();
            return this.isLoadDetail ? (pos_ads > 0 ? in_doc(night_mode) : intro(night_mode)) : list(night_mode);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Full-width card: title, lead, a 100%-wide thumbnail box and a 36px sponsor strip, with
     * tokens in place of content. The top border appears only outside article mode, so list pages
     * get a separator and article pages do not.
     */
    private String intro(boolean nightmode) {
        return "<div class=\"wrapper-ads\" " +
                "style=\"padding-top:16px;border:0pt none;display:block;width:" + "100%" + ";height:auto;" + "float:left;" + (!this.isLoadDetail ? ("border-top:1px solid " + (nightmode ? "#6F7276;" : "#EFEFEF")) : "") + "\">" +
                "<p class=\"title_news\" " +
                "style=\"line-height:140%;font-family:&quot;Merriweather&quot;,serif;font-weight:700;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 18) + "rem;text-decoration:none;color:" + (nightmode ? "#B9BABC;" : "#222222;") + "\">" +
                "%title%</p>" +
                "<p class=\"short_intro\" " +
                "style=\"line-height:140%;margin-top:12px;font-family:&quot;Arial&quot;,serif;font-weight:400;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 16) + "rem;text-decoration:none;color:" + (nightmode ? "#A2A4A7;" : "#4F4F4F;") + "\">" +
                "%lead%</p>" +
                "<div class=\"thumb_art\" " +
                "style=\"" + "width:100%;" + "margin:12px 0 0 0 !important;background:#f9f9f9;border-radius:4px 4px 0 0;overflow:hidden;\">" +
                "%thumb%" + "</div>" +
                "<div class=\"sponsor\" " +
                 "style=\"height:36px;bottom:0;background:#EFEFEF;border-radius:0 0 4px 4px;\">" +
                "%sponsor%" + "</div>" +
                "</div>" +
                "";
    }

    /**
     * Category 1004492 gets a card inset by a 20px left margin, with width calc(100% - 20px) so it
     * does not overflow. It always has a top border and a thumb_small thumbnail class. Every other
     * category reuses intro.
     */
    private String list(boolean night_mode) {
        int categoryId = this.categoryId;
        return categoryId == 1004492 ?
                ("<div class=\"wrapper-ads\" " +
                "style=\"padding-top:16px;border:0pt none;display:block;width:calc(100% - 20px);height:auto;float:left;margin-left:20px;border-top:1px solid " + (night_mode ? "#6F7276;" : "#EFEFEF;") + "\">" +
                "<p class=\"title_news\" " +
                "style=\"line-height:140%;font-family:&quot;Merriweather&quot;,serif;font-weight:700;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 18) + "rem;text-decoration:none;color:" + (night_mode ? "#B9BABC;" : "#222222;") + "\">" +
                "%title%</p>" +
                "<p class=\"short_intro\" " +
                "style=\"line-height:140%;margin-top:12px;font-family:&quot;Arial&quot;,serif;font-weight:400;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 16) + "rem;text-decoration:none;color:" + (night_mode ? "#A2A4A7;" : "#4F4F4F;") + "\">" +
                "%lead%</p>" +
                "<div class=\"thumb_art thumb_small\" " +
                "style=\"" + "width:100%;" + "margin:12px 0 0 0 !important;background:#f9f9f9;border-radius:4px 4px 0 0;overflow:hidden;\">" +
                "%thumb%" + "</div>" +
                "<div class=\"sponsor\" " +
                "style=\"height:36px;bottom:0;background:#EFEFEF;border-radius:0 0 4px 4px;\">" +
                "%sponsor%" + "</div>" +
                "</div>") : intro(night_mode);
    }

    /**
     * Compact in-article row laid out with inline-flex. Title and sponsor stack on the left with
     * 20px left padding, and a fixed 90px square thumbnail sits on the right. A bottom border is
     * used instead of a top one.
     */
    private String in_doc(boolean night_mode) {
        return "<div class=\"wrapper-ads\" " +
                "style=\"padding-top:16px;border:0pt none;display:block;width:100%;height:auto;border-bottom:1px solid " + (night_mode ? "#6F7276" : "#EFEFEF") + ";display: inline-flex;\">" +
                "<div style=\"padding-left: 20px;\">" +
                "<p class=\"title_news\" " +
                "style=\"margin:0px;padding:0 12px 0 0;line-height:140%;font-family:&quot;Merriweather&quot;,serif;font-weight:700;font-size:" + WebviewUtils.convertRemForWebview(getContext(), 18) + "rem;text-decoration:none;color:" + (night_mode ? "#B9BABC;" : "#222222;") + "\">" +
                "%title%</p>" +
                "<div class=\"sponsor\" " +
                "style=\"height:auto;display:-ms-flexbox;display:flex;-webkit-box-align:center;align-items:center;padding:12px 12px 12px 0\">" +
                "%sponsor%" + "</div>" +
                "</div>" +
                "<div class=\"thumb_art\" " +
                "style=\"min-width:90px;width:" + "90px;" + "height:" + "90px;float:right;background:#f9f9f9;border-radius:4px 4px 4px 4px;\">" +
                "%thumb%" + "</div>" +
                "</div>" +
                "";
    }
}
