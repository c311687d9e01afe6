/*
 * Lists the navigation banners, each with the preferences key NavBannerManager uses for its
 * dismissed state and a layout; toString shows only the key.
 */
package fpt.vnexpress.core.banner.model;

import fpt.vnexpress.core.R;

public enum NavigationBannerType {
    MYNEWS("my_news",R.layout.banner_navigation);
    public final String key;
    public final int layout;

    NavigationBannerType(String key, int layout){
        this.key = key;
        this.layout = layout;
    }

    @Override
    public String toString() {
        return "NavigationBannerType["
                + key
                + "]";
    }
}
