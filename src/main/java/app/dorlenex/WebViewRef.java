/*
 * Holds a WebView weakly, so this reference does not keep it alive.
 */
package app.dorlenex;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef<T extends WebView> extends WeakReference {

    public WebViewRef(T referent) {
        super(referent);
    }
}
