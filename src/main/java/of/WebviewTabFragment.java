/*
 * newInstance stores both categories in the arguments. onCreateView builds a WebView that fills
 * the tab, reads back only the sub-category, and loads its link. loadUrl can later swap the page,
 * but only once the view exists.
 */
package of;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import fpt.vnexpress.core.model.Category;

/**
 * A pager tab that shows the web page of its category's link in a WebView that fills the tab. The
 * WebView carries the category's id and this fragment as its tag, so that the host can find the
 * tab and load another page into it.
 */
public class WebviewTabFragment extends Fragment {
    /**
     * Null until onCreateView runs; loadUrl does nothing until then.
     */
    private WebView webView;

    /**
     * category is the folder the tab belongs to, subCategory the tab itself, whose link is shown.
     */
    public static WebviewTabFragment newInstance(Category category, Category subCategory) {
        WebviewTabFragment fragment = new WebviewTabFragment();
        Bundle args = new Bundle();
        args.putParcelable("6_extra_category", category);
        args.putParcelable("36_extra_sub_category", subCategory);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached.
        webView = new WebView(requireContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside the tab.
        webView.setWebViewClient(new WebViewClient());
        // Together with the id set below, the tag lets the host locate this tab through the view
        // hierarchy.
        webView.setTag(this);
        Category subCategory = getArguments() == null ? null : getArguments().getParcelable("36_extra_sub_category");
        if (subCategory != null) {
            // Without a sub-category the WebView gets no id and stays blank.
            webView.setId(subCategory.categoryId);
            // A null or empty link loads nothing, leaving the tab blank but still identifiable.
            if (!TextUtils.isEmpty(subCategory.link)) {
                webView.loadUrl(subCategory.link);
            }
        }
        return webView;
    }

    /**
     * Loads into the existing WebView; calls made before the view is created are ignored.
     */
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
