/*
 * Adds an integer home page status callback to the config listener callbacks.
 */
package app.homepage;

import com.taboola.android.config.ConfigListener;

public interface HomePageListener extends ConfigListener {
    void onStatusChanged(int homePageStatus);
}
