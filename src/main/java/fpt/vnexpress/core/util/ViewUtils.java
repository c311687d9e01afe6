/*
 * Helpers that act directly on Android views: tearing down a view tree, sending HTML link taps to
 * a listener, summing horizontal padding up the parent chain, pausing WebView media and recoloring
 * background drawables in place. cleanView recurses through child views, releasing players,
 * blanking WebViews and clearing images before each group is emptied. Several helpers catch and
 * print exceptions instead of throwing.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import fpt.vnexpress.core.listener.ITextLinkListener;
import fpt.vnexpress.core.video.VideoEngine;

public class ViewUtils {
    public static void cleanView(final View view) {
        cleanView(view, false);
    }

    /**
     * Clears the given view's tag unless keepSelfTag is set; descendants always have their tags
     * cleared, because the recursion uses the one-argument form. VideoEngine is tested first, so
     * if one is also a ViewGroup only its player is released and its children are not visited.
     */
    public static void cleanView(final View view, final boolean keepSelfTag) {
        if (view == null) {
            return;
        }

        if (!keepSelfTag) {
            view.setTag(null);
        }

        if (view instanceof VideoEngine) {
            VideoEngine videoEngine = (VideoEngine) view;
            videoEngine.releasePlayer();
        } else if (view instanceof WebView) {
            final WebView webView = (WebView) view;
            try {
                // Clients are detached before stopping and loading about:blank, so the blank page
                // load fires no callbacks into app code; errors here are ignored.
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.stopLoading();
                webView.loadUrl("about:blank");
            } catch (Throwable ignore) {
            }
        } else if (view instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) view;
            // Children are cleaned before the group is emptied, while getChildAt can still reach
            // them.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                cleanView(viewGroup.getChildAt(i));
            }
            // AdapterView throws on removeAllViews, so its children are cleaned but left attached.
            if (!(view instanceof AdapterView)) {
                viewGroup.removeAllViews();
            }
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            imageView.setImageDrawable(null);
        }
    }

    /**
     * Renders HTML into the TextView and hands each tapped link's URL to the listener in place of
     * the default URL handling.
     */
    public static void setHtmlWithLinkClickListener(TextView textView, String text, ITextLinkListener listener) {
        // Parse the HTML text to get the spans
        Spanned spanned = Html.fromHtml(text);

        // Create a SpannableStringBuilder to modify the spans
        SpannableStringBuilder ssb = new SpannableStringBuilder(spanned);

        // Get all the URLSpans from the SpannableStringBuilder
        URLSpan[] spans = ssb.getSpans(0, spanned.length(), URLSpan.class);

        // Iterate over the URLSpans and replace them with custom ClickableSpan
        for (URLSpan span : spans) {
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            int flags = ssb.getSpanFlags(span);
            // The new ClickableSpan takes the same range and flags as the URLSpan it replaces, and
            // the URLSpan is then removed so a tap fires only the listener.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClicked(span.getURL());
                }
            }, start, end, flags);
            ssb.removeSpan(span);
        }

        // Set the text to TextView and make the links clickable
        textView.setText(ssb);
        // LinkMovementMethod is what dispatches taps to ClickableSpans; without it the links
        // render but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adds the view's left and right padding to its ancestors' while a parent exists. A view with
     * no parent returns 0, and so does a parent that is not a View, since the failed cast is
     * caught. Example: a child with 8+8 inside a parent with 4+4 whose own parent has no parent
     * gives 16 + (8 + 0) = 24.
     */
    public static int getTotalHorizontalPadding(final View view) {
        if (view != null) {
            int totalPadding = 0;
            totalPadding += view.getPaddingLeft();
            totalPadding += view.getPaddingRight();
            try {
                if (view.getParent() != null) {
                    totalPadding += getTotalHorizontalPadding((View) view.getParent());
                    return totalPadding;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static void pauseMediaInWebView(WebView mWebView) {
        if (mWebView == null) {
            return;
        }
        try {
            // Calls WebView.onPause and onResume through reflection around a reload, so the page
            // restarts and drops what it was playing, and the view is resumed for further use.
            Class.forName("android.webkit.WebView").getMethod("onPause").invoke(mWebView);
            mWebView.reload();
            Class.forName("android.webkit.WebView").getMethod("onResume").invoke(mWebView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recolors the current background drawable in place when it is a ShapeDrawable,
     * GradientDrawable or ColorDrawable; any other background is left unchanged. An unparsable
     * color string makes Color.parseColor throw, which is caught, so nothing changes.
     */
    public static void setColorBackgoundDrawable(final Context context, final View view, final String hexColor) {
        try {
            final Drawable shapeDrawable = view.getBackground();

            if (shapeDrawable instanceof ShapeDrawable) {
                // cast to 'ShapeDrawable'
                ShapeDrawable shapeDrawableTemp = (ShapeDrawable) shapeDrawable;
                shapeDrawableTemp.getPaint().setColor(Color.parseColor(hexColor));
            } else if (shapeDrawable instanceof GradientDrawable) {
                // cast to 'GradientDrawable'
                GradientDrawable gradientDrawable = (GradientDrawable) shapeDrawable;
                gradientDrawable.setColor(Color.parseColor(hexColor));
            } else if (shapeDrawable instanceof ColorDrawable) {
                ColorDrawable colorDrawable = (ColorDrawable) shapeDrawable;
                colorDrawable.setColor(Color.parseColor(hexColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a StateListDrawable only the drawable of the current state is changed, and only when it
     * is a GradientDrawable. A color is applied only when its trimmed length is over 3, so null or
     * short strings keep the old color; a radius of 0 keeps the old corners.
     */
    public static void setColorBackgoundDrawable(final Context context, final View view, final String hexColor, final int cornerRadius) {
        try {
            final Drawable shapeDrawable = view.getBackground();

            if (shapeDrawable instanceof StateListDrawable) {
                StateListDrawable drawable = (StateListDrawable) shapeDrawable;

                Drawable stateFocused = drawable.getCurrent();
                if (stateFocused instanceof GradientDrawable) {
                    GradientDrawable gradientDrawable = (GradientDrawable) stateFocused;
                    if (hexColor != null && hexColor.trim().length() > 3) {
                        gradientDrawable.setColor(Color.parseColor(hexColor));
                    }

                    if (cornerRadius != 0) {
                        gradientDrawable.setCornerRadius(cornerRadius);
                    }
                }
            } else if (shapeDrawable instanceof GradientDrawable) {
                // cast to 'GradientDrawable'
                GradientDrawable gradientDrawable = (GradientDrawable) shapeDrawable;
                if (hexColor != null && hexColor.trim().length() > 3) {
                    gradientDrawable.setColor(Color.parseColor(hexColor));
                }
                if (cornerRadius != 0) {
                    gradientDrawable.setCornerRadius(cornerRadius);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
