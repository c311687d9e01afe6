/*
 * A WebView that reports each scroll change to one optional listener, passing only the new
 * vertical offset. The override lets WebView handle the scroll first and then forwards the top
 * position. The constructors only delegate to WebView.
 */
package fpt.vnexpress.core.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class OverScrollWebview extends WebView {

    public interface OnScrollChangeListener {
        void onScrollChanged(int scrollY);
    }

    /**
     * Holds at most one listener: a later call to the setter replaces it, and null stops
     * forwarding.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public OverScrollWebview(Context context) {
        super(context);
    }

    @Override
    protected void onScrollChanged(int pL, int pT, int pOldL, int pOldT) {
        super.onScrollChanged(pL, pT, pOldL, pOldT);
        if(onScrollChangeListener != null)
            onScrollChangeListener.onScrollChanged(pT);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    public OverScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OverScrollWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OverScrollWebview(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
