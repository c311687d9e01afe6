/*
 * Feeds a ViewPager two fragments, each made from one entry of URLS and titled by the entry at the
 * same index in TITLES. The pager asks for positions 0 to getCount() - 1. Each position becomes a
 * WebPage that carries its url in its arguments bundle, so a recreated fragment still knows which
 * page to load.
 */
package info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the information screen: the terms of use (page 0) and the privacy policy (page 1),
 * each the site's page in a web view.
 */
public class InfoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Indexed in step with URLS; position 0 of both arrays describes the same page.
     */
    private static final String[] TITLES = {"Điều khoản sử dụng", "Chính sách bảo mật"};
    private static final String[] URLS = {
            "https://news.example/dieu-khoan-su-dung?view=app",
            "https://news.example/chinh-sach-bao-mat?view=app"};

    public InfoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1, so it always falls inside URLS.
        return WebPage.newInstance(URLS[position]);
    }

    @Override
    public int getCount() {
        // The count comes from URLS alone, so TITLES needs at least as many entries or
        // getPageTitle goes out of bounds.
        return URLS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }

    /** One page: the url of its argument, opened in a web view that keeps its links. */
    public static class WebPage extends Fragment {
        /**
         * Bundle key under which newInstance stores the url and onCreateView reads it back.
         */
        private static final String ARG_URL = "13_extra_url";

        static WebPage newInstance(String url) {
            WebPage page = new WebPage();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            page.setArguments(args);
            return page;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The page's whole view is a WebView built in code; no layout is inflated.
            WebView webView = new WebView(inflater.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            // With a plain WebViewClient set, clicked links load inside this WebView rather than
            // being handed to another app.
            webView.setWebViewClient(new WebViewClient());
            // With no arguments or no stored url, nothing is loaded and the page stays blank.
            String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
            if (url != null) {
                webView.loadUrl(url);
            }
            return webView;
        }
    }
}
