/*
 * Shows a web-based game page inside a WebView. show packs the URL and an optional source and game
 * JSON into intent extras. onCreate reads them, sets up the WebView, appends query parameters,
 * loads the page, starts a seconds counter and schedules a sticky ad. The page talks back in two
 * ways: console messages, which drive the play-state flags and the sending of user data, and the
 * AndroidInterfaceVnE bridge, which shares an image. start_play later decides whether leaving
 * needs confirmation, and onStop reports the counted seconds.
 */
package fpt.vnexpress.core.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.dialog.WarningDialog2;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Game;
import fpt.vnexpress.core.model.SharePhoto;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGameWebView extends BaseActivity {
    private Game game;
    private WebView webView;
    private String title;
    private String currentUrl;
    private String extraUrl;
    private FrameLayout activity_web_view;
    private Timer timerFastNews;
    private int time_page;
    private int heightNavigationBottom;
    private String vn_campaign;
    private LinearLayout view_container;
    private View progressView, line;

    public static void show(Activity mActivity, String url) {
        show(mActivity, url, null, null);
    }
    public static void show(Activity mActivity, String url, String web_source) {
        show(mActivity, url, web_source, null);
    }

    /**
     * A null url makes this a no-op. The source and the game JSON are added as extras only when
     * non-null. Any failure to start the activity is printed rather than thrown.
     */
    public static void show(Activity mActivity, String url, String web_source, String game) {
        if (url == null)
            return;
        try {
            Intent mIntent = new Intent(mActivity, ActivityGameWebView.class);
            mIntent.putExtra("13_extra_url", url);
            if (web_source != null)
                mIntent.putExtra("57_vn_source_detail", web_source);
            if (game != null)
                mIntent.putExtra("61_mini_game", game);
            mActivity.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Keeps the navigation bar height; loadStickyAds later uses it as the sticky ad's bottom
     * margin.
     */
    @Override
    protected void checkNavigationBar(int navigationBar) {
        heightNavigationBottom = navigationBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try{
            // getString with a default also returns that default when the extra is missing or
            // null, so extraUrl is never null. The appending steps below rely on that.
            if (getIntent().getExtras() != null) {
                this.extraUrl = getIntent().getExtras().getString("13_extra_url", "");
                this.vn_campaign = getIntent().getExtras().getString("58_vn_medium_detail", null);
                String g = getIntent().getExtras().getString("61_mini_game", null);
                // game is parsed only from non-blank JSON and otherwise stays null. With a null
                // game, tracking ends in its own catch block and onStop skips the time report.
                if(g != null && !g.trim().equals("")){
                    game = AppUtils.GSON.fromJson(g, Game.class);
                }
            } else {
                this.extraUrl = "";
            }

            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_game_web_view);
            // Play state and the stored user-info message start fresh for every creation of the
            // activity.
            start_play = false;
            end_play = false;
            log_send_user = "";

            // Phones are locked to portrait, except on API 26, where the orientation is left as it
            // is. Tablets are never locked.
            if (!DeviceUtils.isTablet() && Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            webView = findViewById(R.id.webView);
            progressView = findViewById(R.id.progress);
            activity_web_view = findViewById(R.id.activity_game_web_view);
            view_container = findViewById(R.id.view_container);
            line = findViewById(R.id.line);
            Toolbar myToolbar = findViewById(R.id.toolbar);
            setSupportActionBar(myToolbar);
            int statusBar = DeviceUtils.getStatusBarHeight(this);
            int navigationBar = DeviceUtils.getNavigationBarHeight(this);
            // Insets are padded only when a status bar height is known; the navigation bar height
            // then becomes the bottom padding.
            if (statusBar != 0)
                view_container.setPadding(0, statusBar, 0, navigationBar);
            findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // The game page needs JavaScript and DOM storage. Safe browsing is switched on only
            // where the API exists, from API 26.
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                webView.getSettings().setSafeBrowsingEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // The progress view is shown when a page starts, and hidden when it finishes or
            // reports an error.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    try {
                        progressView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    try {
                        progressView.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    try {
                        progressView.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try{
                        if(url.startsWith("https://forms.gle/")){
                            ActivityWebView.show(ActivityGameWebView.this,url);
                            return true;
                        }
                        return true;
                    }catch (Exception e){
                        e.printStackTrace();
                        return false;
                    }
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    return super.onJsAlert(view, url, message, result);
                }

                @Override
                public void onReceivedTitle(WebView view, String originalTitle) {
                    super.onReceivedTitle(view, originalTitle);
                }

                // The page reports events by logging to the console. Each check is a substring
                // test in a fixed order, so a message holding several markers triggers only the
                // first. User-info markers send account data to the page. played and restart mark
                // a game in progress, and end clears that. complete_all shows a dialog whose
                // button does nothing beyond closing it.
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    if(consoleMessage != null) {
                        cosolog = consoleMessage.message();
                    }
                    if(cosolog.contains("games/user_info") || cosolog.contains("gamewords/userinfo")) {
                        // the page asks for the user info
                        log_send_user = cosolog;
                        sendDataToWebview();
                    }else if(cosolog.contains("games/played")){
                        start_play = true;
                        end_play = false;
                    }
                    else if(cosolog.contains("games/restart")){
                        start_play = true;
                        end_play = false;
                    }
                    else if(cosolog.contains("games/end")){
                        end_play = true;
                        start_play = false;
                    }
                    else if(cosolog.contains("gamewords/complete_all")){
                        WarningDialog.loadDialog(ActivityGameWebView.this, "Wow, bạn đã giải hết!",
                         "Xin chúc mừng, bạn đã giải hết hơn 10 nghìn từ trong thư viện của chúng tôi.\n\nNhững từ mới vẫn được chúng tôi cập nhật định kỳ, hãy quay lại sau nhé!", "Ok", new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                });
                    }


                    return super.onConsoleMessage(consoleMessage);
                }
            });



            // Returning false passes every touch on to the WebView's own handling.
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });

            if (!extraUrl.contains("wv=android")) {
                if (extraUrl.contains("?"))
                    extraUrl += "&wv=android";
                else
                    extraUrl += "?wv=android";
            }
            if (ConfigUtils.isNightMode(this) && !extraUrl.contains("night_mode=1")) {
                if (extraUrl.contains("?"))
                    extraUrl += "&night_mode=1";
                else
                    extraUrl += "?night_mode=1";
            }
            if (!extraUrl.contains("app_ver=")) {
                if (extraUrl.contains("?"))
                    extraUrl += "&app_ver=" + AppUtils.getAppVersion(this);
                else
                    extraUrl += "?app_ver=" + AppUtils.getAppVersion(this);
            }
            // The bridge is registered before loadUrl so the page can reach it from its first
            // load.
            webView.addJavascriptInterface(new WebAppInterface(this), "AndroidInterfaceVnE");
            webView.loadUrl(extraUrl);
            tracking(extraUrl);

            if (timerFastNews != null)
                timerFastNews.cancel();
            // Counts whole seconds on the timer thread, first tick after one second. onStop reads
            // and resets the count.
            timerFastNews = new Timer();
            timerFastNews.schedule(new TimerTask() {
                @Override
                public void run() {
                    time_page++;
                }
            }, 1000, 1000);

            // Posting defers the ad setup until the WebView has been laid out. The ad is requested
            // for a fixed games category.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    loadStickyAds(Category.newCate(1006022, "Games"));
                }
            });

        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    // state reported by the game page through console messages
    private String cosolog, log_send_user;
    /**
     * start_play is true from a played or restart message until an end message, and makes
     * onBackPressed ask for confirmation.
     */
    private boolean start_play = false, end_play = false;

    /**
     * Answers the page's user-info request. It posts a JSON message with the user id, email and
     * token to the window, addressed to the origin of the loaded URL. Nothing is sent when there
     * is no signed-in user or no origin can be derived.
     */
    private void sendDataToWebview() {
        try{
            if (webView != null) {
                User user = MyVnExpress.getUser(ActivityGameWebView.this);
                String targetOrigin = originOf(extraUrl);
                if (user != null && targetOrigin != null) {
                    JSONObject o = new JSONObject();
                    o.put("mess_type", "user_info");
                    o.put("user_id", "" + user.id);
                    o.put("email", "" + user.email);
                    o.put("_token", user.jwt_token);
                    // JSONObject.quote turns the origin into a JavaScript string literal. The
                    // message reaches a window only if its origin equals that string.
                    String jsCode = "window.postMessage(" + o.toString() + ", " + JSONObject.quote(targetOrigin) + ");";
                    webView.evaluateJavascript(jsCode, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String callbackValue) {
                        }
                    });
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private static String originOf(String url) {
        if (url == null)
            return null;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getEncodedAuthority();
        if (scheme == null || authority == null || authority.isEmpty())
            return null;
        return scheme + "://" + authority;
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void share(String gs) {
            try{
                // Accepts only a payload longer than ten characters that contains "{", parsed as a
                // SharePhoto.
                if (gs != null && gs.trim().length() > 10 && gs.contains("{")) {
                    SharePhoto sharePhoto = AppUtils.GSON.fromJson(gs, SharePhoto.class);
                    if (sharePhoto != null) {
                        String encodedImage = sharePhoto.files;
                        if (encodedImage != null) {
                            // Decodes the data after the "base64," prefix of a data URL. For
                            // "data:image/png;base64,AAAA", "base64" sits at index 15, and 15 + 7
                            // = 22 is the first character after the comma.
                            byte[] imageAsBytes = Base64.decode(encodedImage.substring(encodedImage.indexOf("base64") + 7, sharePhoto.files.length()), Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
                            // The bitmap is written into the shared image store. The returned
                            // content URI string is then handed to the share sheet along with the
                            // title and text.
                            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "Chia sẻ điểm", null);
                            AppUtils.sharePhotos(ActivityGameWebView.this, sharePhoto.title, sharePhoto.text, path);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the game-folder tracking event with the game's category and title, clears the saved
     * source and records this view as the previous one. Any error, such as a null game, is printed
     * and ignored.
     */
    private void tracking(String url) {
        if(url != null){
            try{
                EClick.trackingLa2Folder(ActivityGameWebView.this, PageType.FOLDER, 1000000, game.category_id, url, "Folder-TroChoi", TrackUtils.convertVnSourceTracking(-1, game.title), "Item-Choi");
                TrackUtils.saveVnSourceTracking(ActivityGameWebView.this, "");
                TrackUtils.savePreviousView(this, TrackUtils.convertVnSourceTracking(-1, game.title));
                vn_campaign = "";
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Each step returns quietly when it gets nothing: core, banner, or permission to insert the
     * ad. The ad is loaded only when no audio is playing. It is loaded one second later, and two
     * seconds after that the sticky view is shown if it is still hidden.
     */
    public void loadStickyAds(Category category) {
        // load ads here with categoryId
        if (category == null) return;
        try {
            DfpCore dfpCore = DfpCore.getInstance(this);
            if (dfpCore == null) return;
            DfpBanner ads = dfpCore.getStickyAdsGames(category.categoryId);
            if (ads == null) return;
            boolean adsShown = AdsUtils.checkInsertAds(this, ads.text, false, false);
            if (!adsShown) return;
            if ((getAudioPlayer() != null && !getAudioPlayer().isPlaying()) || getAudioPlayer() == null) {
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroy nulls webView, and these delayed tasks can run after that, so
                        // they stop early.
                        if (webView == null)
                            return;
                        DfpView view = new DfpView(ActivityGameWebView.this);
                        AdUtilsHome.loadAdsSticky(ActivityGameWebView.this, category.categoryId, 0, view, null);
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The bottom margin is set to the navigation bar height so the ad
                                // sits above that bar.
                                if (getStickyAdsView() != null && getStickyAdsView().getVisibility() == View.GONE) {
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getStickyAdsView().getLayoutParams();
                                    if (layoutParams != null)
                                        layoutParams.bottomMargin = heightNavigationBottom;
                                    showStickyAds();
                                }
                            }
                        }, 2000);
                    }
                }, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exiting blanks the page first, which stops the game's content, then drops focus and
     * finishes.
     */
    @Override
    public void onBackPressed() {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("about:blank");
                webView.setFocusableInTouchMode(false);
                webView.setFocusable(false);
                finish();
            }
        };
        // While a game is in progress, a confirm dialog gets run as its exit action; otherwise the
        // activity exits at once.
        if (start_play) {
            WarningDialog2.loadDialog(ActivityGameWebView.this, "Thoát trò chơi?", "Nếu bạn thoát, quá trình chơi sẽ không được lưu.", "Thoát", "Chơi tiếp", run);
        } else
            run.run();
    }

    /**
     * Stops loading and detaches the clients before removing and destroying the view. The field is
     * then nulled, which the delayed ad tasks check.
     */
    @Override
    protected void onDestroy() {
        if (this.webView != null) {
            this.webView.stopLoading();
            this.webView.setWebChromeClient(null);
            this.webView.setWebViewClient(null);
            ViewGroup parent = (ViewGroup) this.webView.getParent();
            if (parent != null) {
                parent.removeView(this.webView);
            }
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    /**
     * Any menu item first steps back in the WebView history when possible; only with no history
     * does the default handling run.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Runs refreshTheme on every resume, so a night-mode change made elsewhere shows when
     * returning.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setCountOpenPage();
        setCurrentActivityName(ActivityType.WEBVIEW_ACTIVITY);
        registerNetworkCallback(true);
        refreshTheme();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timerFastNews != null) {
            timerFastNews.cancel();
            // ========SEND LOG====================================================
            if (time_page != 0 && game != null) {
                // Reported only when at least one second was counted and game data exists. The
                // counter is reset afterwards either way.
                EClick.trackingLA3TimeOnPage(this, Category.newCate(game.category_id, game.title), "" + System.currentTimeMillis(), time_page);
            }
        }
        time_page = 0;
        unRegisterCallback();

        // close sticky ads here
        closeStickyAds();
    }

    /**
     * Background and divider colours follow night mode, and the system bar styling is then updated
     * to match.
     */
    @Override
    protected void refreshTheme() {
        super.refreshTheme();
        boolean isNightMode = ConfigUtils.isNightMode(this);
        activity_web_view.setBackgroundColor(getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        line.setBackgroundColor(getColor(isNightMode ? R.color.line_nm : R.color.line));
        onChangeStatusBar();
    }

    /**
     * In day mode the status and navigation bars get dark icons and the window may extend behind
     * them; in night mode only the plain visible flag is set. Both modes pan the window for the
     * keyboard.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            if (!ConfigUtils.isNightMode(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            } else getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A BitmapDrawable returns its own bitmap. Other drawables are drawn into a new ARGB_8888
     * bitmap sized from their bounds, or from their intrinsic size when the bounds are empty. A
     * drawable reporting -1 for both sizes, with empty bounds, gets a 1x1 bitmap. Drawing resets
     * the drawable's bounds to the bitmap size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        int width = drawable.getBounds().isEmpty() ? drawable.getIntrinsicWidth() : drawable.getBounds().width();

        int height = drawable.getBounds().isEmpty() ? drawable.getIntrinsicHeight() : drawable.getBounds().height();

        // createBitmap needs positive sizes, fall back to 1x1
        width = width <= 0 ? 1 : width;
        height = height <= 0 ? 1 : height;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
