/*
 * Static helpers for tearing down view trees, reading the battery level and showing or hiding an
 * update banner. releaseViews walks a view hierarchy depth-first and releases video players, web
 * views, images and text before emptying each group, and cleanView only detaches a single view
 * from its parent. The teardown and banner methods catch exceptions and log or print them instead
 * of throwing.
 */
package fpt.vnexpress.core.head;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.item.view.UpdateAppView;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.Formatter;

public class ViewUtils {
    private static StringBuilder mFormatBuilder;
    private static Formatter mFormatter;

    /**
     * Does nothing for a null or detached view; the cast assumes the parent is a ViewGroup.
     */
    public static void cleanView(View view) {
        if (view != null) {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /**
     * Detaches the web view unless its parent is an AdapterView, whose removeView throws, then
     * stops it, clears history, pauses and destroys it; destroy runs last because the WebView
     * cannot be used after it.
     */
    private static void destroyWebView(WebView webView) {
        try {
            if (webView.getParent() != null && !(webView.getParent() instanceof AdapterView)) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }

            webView.stopLoading();
            webView.clearHistory();
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getBatteryPercentage(Context context) {
        // Registering a null receiver just returns the sticky ACTION_BATTERY_CHANGED intent
        // without subscribing, so nothing has to be unregistered.
        Intent iBatteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = iBatteryIntent != null ? iBatteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : -1;
        int scale = iBatteryIntent != null ? iBatteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, -1) : -1;

        // Example: level 45 on scale 100 gives 45, and level 90 on scale 200 also gives 45.
        return (int) (((float) level / (float) scale) * 100.0f);
    }

    /**
     * Children are released before their group is emptied, so every descendant gets its own
     * cleanup; a web view returns right after being destroyed.
     */
    public static void releaseViews(View view) {
        try {
            if (view != null) {
                if (view instanceof VideoPlayer) ((VideoPlayer) view).releasePlayer();
                else if (view instanceof WebView) {
                    destroyWebView((WebView) view);
                    return;
                } else if (view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        View child = viewGroup.getChildAt(i);
                        releaseViews(child);
                    }
                    // A SwipeRefreshLayout keeps its children attached after they are released.
                    if (viewGroup instanceof SwipeRefreshLayout) return;
                    try {
                        // AdapterView children belong to its adapter, and removeAllViews throws
                        // there, so they stay in place.
                        if (!(viewGroup instanceof AdapterView)) {
                            viewGroup.removeAllViews();
                        }
                    } catch (Exception e) {
                        LogUtils.error("Exception", e.toString());
                    }
                } else if (view instanceof ImageView) {
                    ImageView imageView = (ImageView) view;
                    // Clears the drawable, background and bitmap so the view holds no image
                    // references.
                    imageView.setImageDrawable(null);
                    imageView.setBackgroundDrawable(null);
                    imageView.setImageBitmap(null);
                } else if (view instanceof TextView) {
                    CharSequence text = ((TextView) view).getText();
                    // A SpannableStringBuilder is cleared in place, dropping its spans as well,
                    // before the text is reset.
                    if (text instanceof SpannableStringBuilder) {
                        ((SpannableStringBuilder) text).clear();
                    }
                    ((TextView) view).setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the activity has a toolbar and an update_app_container. Showing adds a banner
     * only if none is present and ConfigUtils.isPageView is false, so repeated calls add at most
     * one.
     */
    public static void showUpdateAppBanner(BaseActivity activity, boolean isShow) {
        try {
            if (activity.getToolbar() != null) {
                ViewGroup appbar = (ViewGroup) activity.findViewById(R.id.update_app_container);
                if (appbar != null) {
                    if (isShow) {
                        if (appbar.findViewById(R.id.update_app_view) == null) {
                            if(!ConfigUtils.isPageView(activity)) {
                                AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
                                appbar.addView(new UpdateAppView(activity), params);
                            }
                        }
                    } else {
                        if (appbar.findViewById(R.id.update_app_view) != null) {
                            appbar.removeView(appbar.findViewById(R.id.update_app_view));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
