/*
 * Callbacks to adjust a navigation banner's view and to learn when it shows or closes.
 */
package fpt.vnexpress.core.banner.model;

import android.view.View;

public interface NavigationBannerBehavior {
    void onCustomView(View view);
    void onShowed();
    void onClosed();
}
