// Stand-in for the Taboola SDK's global native settings, com.taboola.android.tblnative (not served by the
// registry; ad services are not rebuilt): whether native extra properties are enabled.
package com.taboola.android.tblnative;

public class TBLNativeGlobalEPs {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Applies the settings; the stand-in has nothing to apply them to. */
    public void apply() {
    }
}
