/*
 * Builds a list cell with two collapsible sections, each holding an embedded web chart, plus links
 * that open a related article in the in-app browser. The constructor inflates the layout,
 * configures both WebViews, wires the click handlers, loads the charts and applies the theme. The
 * two toggle flags are shared state: the click handlers flip them, the Expand methods show or hide
 * content from them, and refreshTheme reads them to pick backgrounds. Opening one section closes
 * the other. JavaScript-callable resize methods let the loaded pages set each WebView's height,
 * and load() reapplies theme and font sizes whenever the list binds the cell.
 */
package fpt.vnexpress.core.item.view.science_technology;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ColorUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class BoxVietnam2030 extends FrameLayout implements ItemListener {

    private LayoutInflater inflater;
    private FrameLayout box_container;
    private View lineTop,lineBottom;
    private TextView title_box,txt_name_vietnam_position,txt_name_digital_economy,txt_view_detail_vietnnam_position,txt_view_detail_digital_economy;
    private LinearLayout view_vietnam_position,view_digital_economy,view_all_share,view_content_vietnnam_position,view_content_digital_economy;
    private WebView webview_vietnnam_position,webview_digital_economy;
    private ImageView icon_vietnam_position,icon_digital_economy,arrow_vietnam_position,arrow_digital_economy,arrow_all;
    /**
     * Copy of the constructor's article list, keeping only non-null entries whose cellTag is null.
     */
    private ArrayList<Article> articles;
    /**
     * Night mode as read once in the constructor; the Expand methods pick backgrounds from this
     * value, while refreshTheme reads the current setting again.
     */
    private boolean isNightMode;
    private LinearLayout btn_vietnam_position,btn_digital_economy;
    /**
     * The two flags have opposite meanings: arrowUpVietnamPosition true means that section is
     * open, while arrowDownDigitalEconomy true means that section is closed. Both start true, so
     * the first tap on either header flips its flag before applying it.
     */
    private boolean arrowUpVietnamPosition,arrowDownDigitalEconomy;
    private TextView txt_viewmore;
    private Article article1,article2;
    public BoxVietnam2030(Context context, ArrayList<Article> articles) {
        super(context);
        inflater = LayoutInflater.from(context);
        // Inflating into this view with attach set makes the layout's root a child of this
        // FrameLayout, so findViewById below searches that inflated tree.
        inflater.inflate(R.layout.box_vietnam_2030, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());

        // The flags must be set before refreshTheme runs at the end of the constructor, since it
        // chooses each section's background from them.
        arrowUpVietnamPosition = true ;
        arrowDownDigitalEconomy = true ;
        isNightMode = ConfigUtils.isNightMode(context);
        box_container = (FrameLayout) findViewById(R.id.container);
        lineTop = findViewById(R.id.line_top );
        lineBottom = findViewById(R.id.line_bottom);

        title_box = (TextView) findViewById(R.id.title_box);
        view_vietnam_position = (LinearLayout) findViewById(R.id.view_vietnam_position);
        view_digital_economy = (LinearLayout) findViewById(R.id.view_digital_economy);
        view_content_vietnnam_position = (LinearLayout) findViewById(R.id.view_content_vietnnam_position);
        view_content_digital_economy = (LinearLayout) findViewById(R.id.view_content_digital_economy);
        txt_name_digital_economy = (TextView) findViewById(R.id.txt_name_digital_economy);
        txt_name_vietnam_position = (TextView) findViewById(R.id.txt_name_vietnam_position);
        txt_view_detail_vietnnam_position = (TextView) findViewById(R.id.txt_view_detail_vietnnam_position);
        txt_view_detail_digital_economy = (TextView) findViewById(R.id.txt_view_detail_digital_economy);
        icon_vietnam_position = (ImageView) findViewById(R.id.icon_vietnam_position);
        icon_digital_economy = (ImageView) findViewById(R.id.icon_digital_economy);
        arrow_vietnam_position = (ImageView) findViewById(R.id.arrow_vietnam_position);
        arrow_digital_economy = (ImageView) findViewById(R.id.arrow_digital_economy);
        btn_vietnam_position = (LinearLayout) findViewById(R.id.btn_vietnam_position);
        btn_digital_economy = (LinearLayout) findViewById(R.id.btn_digital_economy);
        view_all_share = (LinearLayout) findViewById(R.id.view_all_share);
        txt_viewmore = (TextView) findViewById(R.id.txt_viewmore);
        if(txt_viewmore != null){
            // The HTML u tag renders the link text underlined; FROM_HTML_MODE_LEGACY keeps the
            // platform's older parsing rules.
            txt_viewmore.setText(Html.fromHtml("<u>Chi tiết \'Đường đua\' kỷ nguyên số</u>", Html.FROM_HTML_MODE_LEGACY));
        }
        arrow_all =  (ImageView) findViewById(R.id.arrow_all);

        webview_digital_economy = (WebView) findViewById(R.id.webview_digital_economy);

        // Clearing cache, form data, history and SSL choices and using LOAD_NO_CACHE makes each
        // new box fetch its chart fresh instead of reusing stored data. JavaScript and DOM storage
        // are enabled so the loaded page can run its scripts and use local storage.
        webview_digital_economy.clearCache(true);
        webview_digital_economy.clearFormData();
        webview_digital_economy.clearHistory();
        webview_digital_economy.clearSslPreferences();
        webview_digital_economy.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_digital_economy.getSettings().setUseWideViewPort(true);
        webview_digital_economy.getSettings().setJavaScriptEnabled(true);
        webview_digital_economy.getSettings().setDomStorageEnabled(true);
        webview_digital_economy.setFocusableInTouchMode(true);
        webview_digital_economy.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webview_digital_economy.invalidate();
                webview_digital_economy.requestLayout();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // A failed main page load shrinks the whole box to 1 px and clears its minimum height, so an
                // empty chart does not leave a blank gap in the list. If the box has no layout
                // params yet, only the minimum height is cleared.
                if (req == null || !req.isForMainFrame()) return;
                if (getLayoutParams() != null) {
                    getLayoutParams().height = 1;
                }
                setMinimumHeight(0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    try {
                        if (url.startsWith("viewapp://")) {
                            return true;
                        }else if (url.startsWith("Error")) {
                            return true;
                        }
                        else if (url.startsWith("http")) {
                            ActivityWebView.show((Activity) getContext(), url);
                        } else {
                            return true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (getLayoutParams() != null) {
                    getLayoutParams().height = 1;
                }
                setMinimumHeight(0);
            }
        });
        // Set up exactly like the other chart WebView, with the same cache clearing, settings and
        // client behaviour.
        webview_vietnnam_position = (WebView) findViewById(R.id.webview_vietnnam_position);

        webview_vietnnam_position.clearCache(true);
        webview_vietnnam_position.clearFormData();
        webview_vietnnam_position.clearHistory();
        webview_vietnnam_position.clearSslPreferences();
        webview_vietnnam_position.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webview_vietnnam_position.getSettings().setUseWideViewPort(true);
        webview_vietnnam_position.getSettings().setJavaScriptEnabled(true);
        webview_vietnnam_position.getSettings().setDomStorageEnabled(true);
        webview_vietnnam_position.setFocusableInTouchMode(true);
        webview_vietnnam_position.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webview_vietnnam_position.invalidate();
                webview_vietnnam_position.requestLayout();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                if (req == null || !req.isForMainFrame()) return;
                if (getLayoutParams() != null) {
                    getLayoutParams().height = 1;
                }
                setMinimumHeight(0);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    try {
                        if (url.startsWith("viewapp://")) {
                            return true;
                        }else if (url.startsWith("Error")) {
                            return true;
                        }
                        else if (url.startsWith("http")) {
                            ActivityWebView.show((Activity) getContext(), url);
                        } else {
                            return true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (getLayoutParams() != null) {
                    getLayoutParams().height = 1;
                }
                setMinimumHeight(0);
            }
        });
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Parses the box configuration JSON into BoxHomeConfig entries. The loop below takes top
        // and bottom margins of 12 from the entry whose type is box_podcast; when the config is
        // null, the params keep zero margins.
        String boxConfig = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> boxList = null;
        if (boxConfig != null) {
            BoxHomeConfig[] configs = AppUtils.GSON.fromJson(boxConfig, BoxHomeConfig[].class);
            boxList = new ArrayList<>();
            boxList.addAll(Arrays.asList(configs));
        }
        if (boxList != null && boxList.size() > 0) {
            for (int i = 0; i < boxList.size(); i++) {
                if (boxList.get(i).type.equals("box_podcast")) {
                    if (boxList.get(i).top) params.topMargin = AppUtils.px2dp(12);
                    if (boxList.get(i).bottom) params.bottomMargin = AppUtils.px2dp(12);
                }
            }
        }
        // Each kept article's position is its index in this filtered list. For example, an input
        // of [A, null, B with a cellTag, C] gives A position 0 and C position 1.
        this.articles = new ArrayList<>();
        if (articles != null && articles.size() > 0) {
            for (Article article:articles) {
                if(article != null && article.cellTag == null) {
                    article.position = this.articles.size();
                    this.articles.add(article);
                }

            }
        }

        if (btn_vietnam_position != null) {
            btn_vietnam_position.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The flag is flipped before the call, so ExpandVietnamPosition receives the
                    // new state. Starting from true (open), the first tap passes false and
                    // collapses the section.
                    arrowUpVietnamPosition = !arrowUpVietnamPosition;
                    ExpandVietnamPosition(arrowUpVietnamPosition);
                }
            });
        }
        if (btn_digital_economy != null) {
            btn_digital_economy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    arrowDownDigitalEconomy = !arrowDownDigitalEconomy;
                    ExpandDigitalEconomy(arrowDownDigitalEconomy);
                }
            });
        }
        if (view_all_share != null) {
            view_all_share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the related article in the in-app browser, with the view and
                    // night-mode parameters added by getLinkViewapp. This cast to BaseActivity is
                    // not inside a try block.
                    ActivityWebView.show((BaseActivity) getContext(), getLinkViewapp("https://news.example/article-4862593.html"));
                }
            });
        }
        if(txt_view_detail_vietnnam_position != null) {
            txt_view_detail_vietnnam_position.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityWebView.show((BaseActivity) getContext(), getLinkViewapp("https://news.example/article-4862593.html"));

                }
            });
        }
        if(txt_view_detail_digital_economy != null) {
            txt_view_detail_digital_economy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This link opens a page anchor and, unlike the other two links, is passed
                    // without getLinkViewapp, so no view or night-mode parameters are added.
                    ActivityWebView.show((BaseActivity) getContext(), "https://news.example/article-4862593.html#page-3");
                }
            });
        }
        String url1 = "https://flo.uri.sh/visualisation/22173874/embed";
        // Chart URLs get the same app-view and night-mode query parameters as the article links
        // before loading.
        webview_vietnnam_position.loadUrl(getLinkViewapp(url1));
        String url2 = "https://flo.uri.sh/visualisation/22173822/embed";
        webview_digital_economy.loadUrl(getLinkViewapp(url2));
        refreshTheme();
        // Every instance gets the same fixed id, and the tag refers to the box itself.
        setId(524);

        setTag(this);
    }

    /**
     * The parameter shadows the field of the same name; the click handler has already stored the
     * new value in the field. Trace from the initial state, with the Vietnam section showing: a
     * tap passes false, so this content becomes visible and its chevron points up. The Vietnam
     * flag then flips to false, which hides that content and turns its chevron down. Finally this
     * header gets the active background and the other header the plain one.
     */
    private void ExpandDigitalEconomy(boolean arrowDownDigitalEconomy) {
        try{
            arrow_digital_economy.setImageResource(arrowDownDigitalEconomy ? R.drawable.ic_chevron_down_24 : R.drawable.ic_chevron_up_24);
            view_content_digital_economy.setVisibility(arrowDownDigitalEconomy ? View.GONE : View.VISIBLE);
            if(!arrowDownDigitalEconomy){
                // Collapse the other section when it is open
                if(view_content_vietnnam_position.getVisibility() == View.VISIBLE){
                    arrowUpVietnamPosition = !arrowUpVietnamPosition;
                    arrow_vietnam_position.setImageResource(arrowUpVietnamPosition ? R.drawable.ic_chevron_up_24 : R.drawable.ic_chevron_down_24);
                    view_content_vietnnam_position.setVisibility(arrowUpVietnamPosition ? View.VISIBLE : View.GONE);
                }
            }

            if(!arrowDownDigitalEconomy) {
                view_digital_economy.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px_actived : R.drawable.bg_border_round_dp7499_8px_actived);
                view_vietnam_position.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px : R.drawable.bg_border_round_dp7499_8px);
            }else{
                // On collapse only this header reverts to the plain background; the other header
                // keeps whatever background it already had.
                view_digital_economy.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px : R.drawable.bg_border_round_dp7499_8px);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirror of ExpandDigitalEconomy with opposite flag polarity: true opens this section. Opening
     * it closes a visible digital economy section by flipping that section's field to true, which
     * means closed. Any view that is null throws, and the exception is caught and logged, leaving
     * the state partly applied.
     */
    private void ExpandVietnamPosition(boolean arrowUpVietnamPosition) {
        try {
            arrow_vietnam_position.setImageResource(arrowUpVietnamPosition ? R.drawable.ic_chevron_up_24 : R.drawable.ic_chevron_down_24);
            view_content_vietnnam_position.setVisibility(arrowUpVietnamPosition ? View.VISIBLE : View.GONE);
            if(arrowUpVietnamPosition) {
                // Collapse the other section when it is open
                if (view_content_digital_economy.getVisibility() == View.VISIBLE) {
                    arrowDownDigitalEconomy = !arrowDownDigitalEconomy;
                    arrow_digital_economy.setImageResource(arrowDownDigitalEconomy ? R.drawable.ic_chevron_down_24 : R.drawable.ic_chevron_up_24);
                    view_content_digital_economy.setVisibility(arrowDownDigitalEconomy ? View.GONE : View.VISIBLE);
                }
            }
            if(arrowUpVietnamPosition){
                view_vietnam_position.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px_actived :  R.drawable.bg_border_round_dp7499_8px_actived);
                view_digital_economy.setBackgroundResource(isNightMode ?  R.drawable.bg_border_round_b13460_8px :  R.drawable.bg_border_round_dp7499_8px);
            }else{
                view_vietnam_position.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px : R.drawable.bg_border_round_dp7499_8px);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides a section in or out over 200 ms. Showing makes it visible first and then animates
     * translationY back to 0; if it was never moved, it simply appears. Hiding slides it up by its
     * own height and sets GONE only when the animation ends, so it stays laid out during the
     * slide. A null layout does nothing.
     */
    private void animationOpenVietnamPosition(final ViewGroup layout, boolean visibility) {
        if (layout != null) {
            try {
                if (visibility) {
                    layout.setVisibility(View.VISIBLE);
                    layout.animate()
                            .translationY(0)
                            .setDuration(200)
                            .start();
                } else {
                    layout.animate()
                            .translationY(-layout.getHeight())
                            .setDuration(200)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    layout.setVisibility(View.GONE);
                                }
                            })
                            .start();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private String getLinkViewapp(String link) {
        try {
            String linkTemp = link;
            if (!link.contains("view=app")) {
                linkTemp += (linkTemp.contains("?") ? "&" : "?") + "view=app&wv=android";
            }
            if (!linkTemp.contains("wv=android")) {
                linkTemp += "&wv=android";
            }
            if (ConfigUtils.isNightMode(getContext())) {
                if (!linkTemp.contains("night_mode=1")) {
                    if (linkTemp.contains("?")){
                        linkTemp +="&night_mode=1";
                    }else{
                        linkTemp +="?night_mode=1";
                    }
                }
            }
            return linkTemp;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return link;
    }

    /**
     * Hides only the inflated container; this FrameLayout itself keeps its layout params.
     */
    private void hideBox() {
        if (box_container != null) {
            box_container.setVisibility(View.GONE);
            box_container.requestLayout();
        }
    }

    @Override
    public void load(RecyclerView recyclerView, Object item) {
        refreshTheme();
        if(title_box != null )  TextUtils.setTextSize(
                title_box,
                FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 20)));
        if(txt_name_vietnam_position != null )  TextUtils.setTextSize(
                txt_name_vietnam_position,
                FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15)));
        if(txt_name_digital_economy != null )  TextUtils.setTextSize(
                txt_name_digital_economy,
                FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 15)));
    }

    public void refreshTheme() {
        // This local shadows the field and reads the current setting, so colours follow a
        // night-mode change made after construction.
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if(box_container != null) {
            ColorUtils.setGradientColorView(box_container, Color.parseColor(isNightMode ? "#20242A" : "#FFF7F0"), Color.parseColor(isNightMode ? "#20242A" : "#FFF7F0"), GradientDrawable.Orientation.TOP_BOTTOM);
        }
        // Backgrounds follow the flags with their opposite polarity: the Vietnam header is active
        // when its flag is true, and the digital economy header is active when its flag is false.
        if(arrowUpVietnamPosition){
            view_vietnam_position.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px_actived : R.drawable.bg_border_round_dp7499_8px_actived);
        }else{
            view_vietnam_position.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px : R.drawable.bg_border_round_dp7499_8px);
        }
        if(!arrowDownDigitalEconomy) {
            view_digital_economy.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px_actived : R.drawable.bg_border_round_dp7499_8px_actived);
        }else{
            view_digital_economy.setBackgroundResource(isNightMode ? R.drawable.bg_border_round_b13460_8px : R.drawable.bg_border_round_dp7499_8px);
        }

        if(lineTop != null){
            lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        }
        if(lineBottom != null){
            lineBottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        }
        if(title_box != null){
            title_box.setTextColor(Color.parseColor(isNightMode ? "#DB7499" : "#B13460"));
        }
        if(txt_viewmore != null){
            txt_viewmore.setTextColor(Color.parseColor(isNightMode ? "#E0FFFFFF" : "#202020"));
        }
        if(txt_name_vietnam_position != null){
            txt_name_vietnam_position.setTextColor(Color.parseColor(isNightMode ? "#E0FFFFFF" : "#202020"));
        }
        if(txt_name_digital_economy != null){
            txt_name_digital_economy.setTextColor(Color.parseColor(isNightMode ? "#E0FFFFFF" : "#202020"));
        }
        if(icon_vietnam_position != null){
            icon_vietnam_position.setColorFilter(new PorterDuffColorFilter(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"), PorterDuff.Mode.SRC_IN));
        }
        if(icon_digital_economy != null){
            icon_digital_economy.setColorFilter(new PorterDuffColorFilter(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"), PorterDuff.Mode.SRC_IN));
        }
        if(arrow_vietnam_position != null){
            arrow_vietnam_position.setColorFilter(new PorterDuffColorFilter(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"), PorterDuff.Mode.SRC_IN));
        }
        if(arrow_digital_economy != null){
            arrow_digital_economy.setColorFilter(new PorterDuffColorFilter(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"), PorterDuff.Mode.SRC_IN));
        }
        if(arrow_all != null){
            arrow_all.setColorFilter(new PorterDuffColorFilter(Color.parseColor(isNightMode ? "#CCFFFFFF" : "#5F5F5F"), PorterDuff.Mode.SRC_IN));
        }
        if(txt_view_detail_vietnnam_position != null){
            txt_view_detail_vietnnam_position.setTextColor(Color.parseColor(isNightMode ? "#B3FFFFFF" : "#7F7F7F"));
        }
        if(txt_view_detail_digital_economy != null){
            txt_view_detail_digital_economy.setTextColor(Color.parseColor(isNightMode ? "#B3FFFFFF" : "#7F7F7F"));
        }

    }


    @JavascriptInterface
    public void resize(final float contentHeight) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webview_vietnnam_position.getLayoutParams();
                    if (lp != null) {
                        // The height reported by the page is converted with AppUtils.px2dp, then
                        // requestLayout makes the new height take effect. If there are no layout
                        // params, only the relayout happens.
                        lp.height = AppUtils.px2dp(contentHeight);
                    }
                    webview_vietnnam_position.requestLayout();
                }
            });
        }
    }
    @JavascriptInterface
    public void resize2(final float contentHeight) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webview_digital_economy.getLayoutParams();
                    if (lp != null) {
                        lp.height = AppUtils.px2dp(contentHeight);
                    }
                    webview_digital_economy.requestLayout();
                }
            });
        }
    }


}
