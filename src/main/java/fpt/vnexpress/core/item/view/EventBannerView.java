/*
 * Shows a horizontally paged strip of event banners as a recycler list row, optionally framed by
 * thin divider lines above and below. The constructor builds the dividers and a ViewPager; load()
 * reads the event setting from dynamic config once, shrinks the row to one pixel when offline, and
 * otherwise attaches or refreshes the inner pager adapter. Each page is either a clickable Glide
 * image or a JavaScript-enabled WebView widget, whose page reports its content height through
 * resize() so the pager can be resized. Link taps from either kind of page are routed to a topic
 * detail screen, another in-app screen or an in-app web view.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.EventBanner;
import fpt.vnexpress.core.config.model.EventConfig;
import fpt.vnexpress.core.config.model.EventHolder;
import fpt.vnexpress.core.config.model.EventSetting;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LinkUtils;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Implements ItemListener so the list can bind it through load(); it is also passed as the
 * listener argument to LinkUtils.handleAppLink when a widget link is routed in-app.
 */
public class EventBannerView extends LinearLayout implements ItemListener {

    /**
     * Created on the first online load(). Later loads reach it through viewPager.getAdapter().
     */
    private Adapter adapter;
    /**
     * Read lazily in load() from the list or detail event config. If the config lookup returns
     * null it stays null, and each page is then left as an empty frame.
     */
    private EventSetting setting;
    /**
     * Supplies the banner list, sizes and flags such as is_full, is_topic_webview and
     * isOpenAllInAppBrowser. When null, the pager has zero pages.
     */
    private EventHolder holder;
    /**
     * Only assigned through setRecyclerView. The recycler passed to load() is not stored here.
     */
    private RecyclerView recyclerView;
    private ViewPager viewPager;
    /**
     * Refers to the most recently created widget WebView. Each widget page that is instantiated
     * replaces it, so reloadBanner and onPageFinished act on that latest one.
     */
    private WebView widget;

    /**
     * Not used by the pager pages. Each instantiateItem builds its own FrameLayout, adds its
     * content to it and returns that object.
     */
    private final FrameLayout frameLayout = new FrameLayout(getContext());
    /**
     * Base widget URL without a query string. It stays empty until a widget page is built, which
     * makes reloadBanner do nothing until then.
     */
    private String urlWidget = "";
    /**
     * True selects the list event config and false the detail event config.
     */
    private boolean isList;

    /**
     * These divider views exist only when the holder asks for them. load() recolours them on each
     * bind so a day/night switch shows up.
     */
    private View lineView_top;
    private View lineView_bottom;

    /**
     * Children are added in the order top divider, pager, bottom divider, so the vertical layout
     * stacks them that way. RecyclerView layout params are used because this view is itself a list
     * row.
     */
    public EventBannerView(Context context, EventHolder holder, boolean isList) {
        super(context);
        this.isList = isList;
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        if (holder != null && holder.line_top)
        {
            lineView_top = new View(context);
            lineView_top.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext())?R.color.line_nm:R.color.line));
            // Each divider is px2dp(1.0) tall and inset by px2dp(20.0) on both sides. Its colour
            // follows night mode at build time.
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1.0));
            lp.leftMargin = lp.rightMargin = AppUtils.px2dp(20.0);
            addView(lineView_top, lp);
        }
        // The pager starts as WRAP_CONTENT. Its real height is set later by applySizeIgnorePadding
        // in load() or by resize() once a widget reports its content height.
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (holder != null && holder.line_bottom)
        {
            lineView_bottom = new View(context);
            lineView_bottom.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext())?R.color.line_nm:R.color.line));
            LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1.0));
            lp.leftMargin = lp.rightMargin = AppUtils.px2dp(20.0);
            addView(lineView_bottom, lp);
        }
        this.holder = holder;
        urlWidget = "";
    }

    /**
     * Reports a click whose label comes from the text after the last "&action=". For
     * "a?id=1&action=buy", index points at "&action=", and substring(index + 8) skips those 8
     * characters to give "buy", so the label is "Item-buy". Everything after that marker is kept,
     * including any later parameters. Without the marker the label is "Item-Logo", and a null url
     * throws inside the try and is only logged.
     */
    private void trackingBoxSmartBuy(String url) {
        try {
            if (!url.contains("&action=")) {
                VnExpress.trackingClick(getContext(), "Item-Logo", "Click-Item", "Home");
            } else {
                int index = url.lastIndexOf("&action=");
                String track = url.substring(index + 8, url.length());
                VnExpress.trackingClick(getContext(), "Item-" + track, "Click-Item", "Home");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load(RecyclerView recyclerView, Object data) {
        try {
            if (lineView_top != null)
                lineView_top.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext())?R.color.line_nm:R.color.line));
            if (lineView_bottom != null)
                lineView_bottom.setBackgroundColor(getContext().getColor(ConfigUtils.isNightMode(getContext())?R.color.line_nm:R.color.line));
            // The setting is fetched only while it is null. After that the same object is reused
            // on every later bind of this view.
            if (setting == null) {
                EventConfig config;
                if (isList)
                    config = DynamicConfig.getEventConfig(getContext());
                else
                    config = DynamicConfig.getDetailEventConfig(getContext());
                if (config != null) {
                    this.setting = config.getSetting();
                }
            }
            // When offline and layout params exist, the row height is set to 1 and the method
            // returns before any adapter work. If the params are still null, it falls through to
            // the online branch.
            if (!AppUtils.isNetworkAvailable(getContext()) && getLayoutParams() != null) {
                getLayoutParams().height = 1;
                return;
            } else {
                // The first online bind attaches a new adapter and sizes the pager for the holder.
                // Later binds rebuild the pages through notifyDataSetChanged and reload the latest
                // widget with the current night mode.
                if (viewPager.getAdapter() == null) {
                    adapter = new Adapter();
                    viewPager.setAdapter(adapter);
                    setting.applySizeIgnorePadding(holder, viewPager);
                } else {
                    viewPager.getAdapter().notifyDataSetChanged();
                    reloadBanner();
                }
                requestLayout();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reloadBanner() {
        if (widget != null && !urlWidget.trim().equals("")) {
            int night_mode = ConfigUtils.isNightMode(getContext()) ? 1 : 0;
            widget.loadUrl(urlWidget + "?view=app&night_mode=" + night_mode);
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Builds one page per holder banner, each in its own new FrameLayout.
     */
    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null holder yields an empty pager rather than an exception.
            if (holder == null)
                return 0;
            else
                return holder.banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matching by identity works because instantiateItem returns the same FrameLayout that
            // it adds to the container.
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the frame that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // This local frame shadows the field of the same name, so each page gets its own
            // container.
            FrameLayout frameLayout = new FrameLayout(getContext());
            EventBanner event = holder.banners.get(position);
            // A null entry in the banner list produces an empty frame that still occupies its
            // page.
            if (event != null) {
                try {
                    // Without a setting, nothing is placed in the frame.
                    if (setting != null) {
                        setting.applyAll(holder, frameLayout, event.typeIsWidget());
                        if (event.typeIsWidget()) {
                            // This minimum height is set on the whole banner row, not on the page,
                            // so the row keeps some space until the widget reports its height. The
                            // error callbacks reset it to 0.
                            setMinimumHeight(120);
                            widget = new WebView(getContext()) {
                            };
                            // Caches, form data, history and SSL choices are cleared, and
                            // LOAD_NO_CACHE makes each load fetch fresh content. JavaScript and
                            // DOM storage are enabled so the widget page can run and call back
                            // through MyApp.
                            widget.clearCache(true);
                            widget.clearFormData();
                            widget.clearHistory();
                            widget.clearSslPreferences();
                            widget.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                            widget.getSettings().setUseWideViewPort(true);
                            widget.getSettings().setJavaScriptEnabled(true);
                            widget.getSettings().setDomStorageEnabled(true);
                            widget.getSettings().setDatabaseEnabled(true);
                            widget.setFocusableInTouchMode(true);
                            widget.setWebViewClient(new WebViewClient() {

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    try {
                                        if (url.startsWith("viewapp://") || url.startsWith("Error"))
                                            return true;
                                        else if (url.startsWith("http")) {
                                            // Khong mo web view topic
                                            if (url.contains("vnexpress.net/topic/") && !holder.is_topic_webview) {
                                                Topic topic = null;
                                                String id = "";
                                                try {
                                                    if (url.contains("-")) {
                                                        String[] tmp = url.split("-");
                                                        if (tmp != null && tmp.length > 0) {
                                                            id = tmp[tmp.length - 1];
                                                        }
                                                    }
                                                    // Looks the id up in the topic config JSON. The loop
                                                    // does not break, so the last match wins. An
                                                    // all-digit id too large for an int makes parseInt
                                                    // throw, and the catch below opens the plain web
                                                    // view instead.
                                                    if(id != null && !id.trim().equals("") && TextUtils.isDigitsOnly(id)) {
                                                        String config_topic = DynamicConfig.getConfigTopic(getContext());
                                                        if (config_topic != null) {
                                                            Topic[] topics = AppUtils.GSON.fromJson(config_topic, Topic[].class);
                                                            if (topics != null && topics.length > 0) {
                                                                for (int i = 0; i < topics.length; i++) {
                                                                    if (topics[i].topicId == Integer.parseInt(id)) {
                                                                        topic = topics[i];
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ActivityWebView.show((Activity) getContext(), url);
                                                    return true;
                                                }
                                                try {
                                                    // There are three outcomes. A known topic passes id,
                                                    // title, the topic object, the area flag and the
                                                    // source. An unknown but numeric id passes only the
                                                    // id and the source. Anything else opens the web
                                                    // view labelled "Banner". If starting the screen
                                                    // fails, the plain web view is opened.
                                                    if (topic != null) {
                                                        Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                                                        intent.putExtra("15_extra_id", Integer.parseInt(topic.topicId + ""));
                                                        intent.putExtra("16_extra_title", topic.title);
                                                        intent.putExtra("17_extra_topic", topic);
                                                        intent.putExtra("48_area", true);
                                                        intent.putExtra("57_vn_source_detail", "Banner");
                                                        getContext().startActivity(intent);
                                                    } else if(id != null && !id.trim().equals("") && TextUtils.isDigitsOnly(id)) {
                                                        Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                                                        intent.putExtra("15_extra_id", Integer.parseInt(id + ""));
                                                        intent.putExtra("57_vn_source_detail", "Banner");
                                                        getContext().startActivity(intent);
                                                    } else {
                                                        ActivityWebView.show((Activity) getContext(), url, null, "Banner");
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ActivityWebView.show((Activity) getContext(), url);
                                                }
                                            } else {
                                                // Exact match on three spellings of one section URL
                                                // opens the eco screen at position 2. A URL
                                                // containing the "hoi-dap" sub-path opens it at
                                                // position 3.
                                                if (url.equals("https://vnexpress.net/suc-khoe/cham-soc-nguoi-benh") ||
                                                        url.equals("https://vnexpress.net/suc-khoe/cham-soc-nguoi-benh/") ||
                                                        url.equals("https://vnexpress.net/suc-khoe/cham-soc-nguoi-benh?view=app")) {
                                                    // Mở trang ECO
                                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityEco(getContext()));
                                                    intent.putExtra("7_extra_position", 2);
                                                    ((Activity) getContext()).startActivity(intent);
                                                } else if (url.contains("https://vnexpress.net/suc-khoe/cham-soc-nguoi-benh/hoi-dap")) {
                                                    // Mở trang ECO
                                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityEco(getContext()));
                                                    intent.putExtra("7_extra_position", 3);
                                                    ((Activity) getContext()).startActivity(intent);
                                                } else {
                                                    // In-app routing is used only when the holder does
                                                    // not force the in-app browser, the URL contains the
                                                    // site domain, and the host is a BaseActivity that
                                                    // currently reports the main activity type. Every
                                                    // other case opens the web view.
                                                    if(!holder.isOpenAllInAppBrowser && url.contains("vnexpress.net") && getContext() instanceof BaseActivity && ((BaseActivity) getContext()).getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)){
                                                        String domain = url.replaceAll("https://", "").replace("http://", "");
                                                        if(domain.contains("/")){
                                                            int len = domain.length();
                                                            int get = domain.indexOf("/");
                                                            String subdomain = domain.substring( get , len);
                                                            String cat = domain.substring(0,domain.indexOf("/"));
                                                            LinkUtils.handleAppLink(getContext(), subdomain, cat, url, EventBannerView.this, true);
                                                        }else{
                                                            ActivityWebView.show((Activity) getContext(), url);
                                                        }
                                                    }else{
                                                        ActivityWebView.show((Activity) getContext(), url);
                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        // Failures are only logged, and the method still returns
                                        // true, so the WebView stays on the widget page.
                                        e.printStackTrace();
                                    }
                                    return true;
                                }

                                // On a main page load error, both the legacy and the request-based callbacks
                                // collapse the banner to one pixel high and drop its minimum
                                // height.
                                @Override
                                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                    if (getLayoutParams() != null) {
                                        getLayoutParams().height = 1;
                                    }
                                    // The minimum height is cleared as well, because the 120
                                    // minimum set on creation would otherwise keep the row taller
                                    // than the one-pixel height.
                                    setMinimumHeight(0);
                                }

                                @Override
                                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                    // Errors from subresources, or with no request, leave the
                                    // banner untouched.
                                    if (request == null || !request.isForMainFrame()) return;
                                    if (getLayoutParams() != null) {
                                        getLayoutParams().height = 1;
                                    }
                                    setMinimumHeight(0);
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    // After the page finishes, a JavaScript call runs 500 ms
                                    // later. It passes document.body.scrollHeight to MyApp.resize,
                                    // which gives the content time to lay out before it is
                                    // measured.
                                    super.onPageFinished(view, url);
                                    widget.invalidate();
                                    widget.requestLayout();
                                    widget.setTag(null);
                                    widget.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            view.loadUrl("javascript:MyApp.resize(document.body.scrollHeight)");
                                        }
                                    }, 500);
                                }
                            });
                            // Inside instantiateItem, "this" is the Adapter. The page can
                            // therefore call its @JavascriptInterface method, resize, as
                            // MyApp.resize.
                            widget.addJavascriptInterface(this, "MyApp");
                            urlWidget = event.widget;
                            int night_mode = ConfigUtils.isNightMode(getContext()) ? 1 : 0;
                            String query = event.widget + "?view=app&night_mode=" + night_mode + "&wv=android";
                            widget.loadUrl(query);
                            frameLayout.addView(widget, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                        } else {
                            // The image fills its frame and is stretched with FIT_XY. applySize
                            // then sizes it according to the holder.
                            ImageView imageView = new ImageView(getContext());
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            frameLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            setting.applySize(holder, imageView);
                            imageView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Topic links follow the same lookup as widget links. Other
                                    // URLs always open the plain web view, with no in-app routing
                                    // or eco screens. A null url throws, and the outer catch only
                                    // logs it.
                                    String url = event.url;
                                    try {
                                        // Khong mo web view topic
                                        if (url.contains("vnexpress.net/topic/") && !holder.is_topic_webview) {
                                            Topic topic = null;
                                            String id = "";
                                            try {
                                                if (url.contains("-")) {
                                                    String[] tmp = url.split("-");
                                                    if (tmp != null && tmp.length > 0) {
                                                        id = tmp[tmp.length - 1];
                                                    }
                                                }
                                                if(id != null && !id.trim().equals("") && TextUtils.isDigitsOnly(id)) {
                                                    String config_topic = DynamicConfig.getConfigTopic(getContext());
                                                    if (config_topic != null) {
                                                        Topic[] topics = AppUtils.GSON.fromJson(config_topic, Topic[].class);
                                                        if (topics != null && topics.length > 0) {
                                                            for (int i = 0; i < topics.length; i++) {
                                                                if (topics[i].topicId == Integer.parseInt(id)) {
                                                                    topic = topics[i];
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ActivityWebView.show((Activity) getContext(), url);
                                                return;
                                            }
                                            try {
                                                if (topic != null) {
                                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                                                    intent.putExtra("15_extra_id", Integer.parseInt(topic.topicId + ""));
                                                    intent.putExtra("16_extra_title", topic.title);
                                                    intent.putExtra("17_extra_topic", topic);
                                                    intent.putExtra("48_area", true);
                                                    intent.putExtra("57_vn_source_detail", "Banner");
                                                    getContext().startActivity(intent);
                                                } else if(id != null && !id.trim().equals("") && TextUtils.isDigitsOnly(id)) {
                                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                                                    intent.putExtra("15_extra_id", Integer.parseInt(id + ""));
                                                    intent.putExtra("57_vn_source_detail", "Banner");
                                                    getContext().startActivity(intent);
                                                } else {
                                                    ActivityWebView.show((Activity) getContext(), url, null, "Banner");
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ActivityWebView.show((Activity) getContext(), url);
                                            }
                                        } else {
                                            ActivityWebView.show((Activity) getContext(), event.url);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            // When the banner is not full width, the image is center-cropped and
                            // given px2dp(4.0) rounded corners. Full-width images are loaded
                            // untransformed, so FIT_XY stretches them. RGB_565 uses two bytes per
                            // pixel instead of four, and DiskCacheStrategy.ALL caches both the
                            // source and the transformed result.
                            if (!holder.is_full) {
                                Glide.with(getContext())
                                        .load(event.thumbnail).apply(new RequestOptions()
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4.0)))
                                ).into(imageView);
                            } else {
                                Glide.with(getContext())
                                        .load(event.thumbnail).apply(new RequestOptions()
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                .format(DecodeFormat.PREFER_RGB_565)
                                ).into(imageView);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Adds this page's frame at index 0 and returns it. isViewFromObject then matches the
            // page by identity.
            container.addView(frameLayout, 0);
            return frameLayout;
        }

        @JavascriptInterface
        public void resize(float height) {
            if (getContext() instanceof BaseActivity) {
                ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int newHeight;
                        if (height != 0) {
                            newHeight = AppUtils.px2dp(!holder.is_full ? height + 32 : height);
                        } else {
                            newHeight = 0;
                        }

                        LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
                        if (params != null)
                            params.height = newHeight == 0 ? AppUtils.px2dp(holder.height) : newHeight;
                        requestLayout();
                    }
                });
            }
        }

    }
}
