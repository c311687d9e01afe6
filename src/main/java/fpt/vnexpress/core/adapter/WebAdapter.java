/*
 * Shows a single row holding a WebView that loads the given url through the given WebViewClient.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

public class WebAdapter extends RecyclerView.Adapter<WebAdapter.WebHolder> {

    private Context context;
    private String url;
    private WebViewClient viewClient;

    public WebAdapter(Context context, String url, WebViewClient viewClient) {
        this.context = context;
        this.viewClient = viewClient;
        this.url = url;
    }

    @Override
    public WebHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WebView webView = new WebView(context);
        webView.setWebViewClient(viewClient);
        return new WebHolder(webView);
    }

    @Override
    public void onBindViewHolder(WebHolder holder, int position) {
        // JavaScript and DOM storage are switched on and the client is set again on every bind, so
        // the page reloads whenever the row is rebound.
        holder.webView.getSettings().setJavaScriptEnabled(true);
        holder.webView.getSettings().setDomStorageEnabled(true);
        holder.webView.setWebViewClient(viewClient);
        holder.webView.loadUrl(url);
    }

    @Override
    public int getItemCount() {
        // Always exactly one row, whatever the url.
        return 1;
    }

    static class WebHolder extends RecyclerView.ViewHolder {
        WebView webView;

        /**
         * Keeps the WebView typed, so bind can reach its settings without casting itemView.
         */
        WebHolder(WebView itemView) {
            super(itemView);
            this.webView = itemView;
        }
    }
}
