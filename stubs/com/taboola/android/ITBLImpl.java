// Stand-in for com.taboola.android.ITBLImpl (the Taboola SDK is not served by the registry; ad services are not
// rebuilt): the SDK's internals the app reads: its monitor, debug switches and native global settings.
package com.taboola.android;

import com.taboola.android.tblnative.TBLNativeGlobalEPs;

public class ITBLImpl {
    private final TBLMonitorHelper monitorHelper = new TBLMonitorHelper();
    private final TBLDebugController debugController = new TBLDebugController();
    private final TBLNativeGlobalEPs nativeGlobalEPs = new TBLNativeGlobalEPs();

    public TBLMonitorHelper getMonitorHelper() {
        return monitorHelper;
    }

    public TBLDebugController getDebugController() {
        return debugController;
    }

    public TBLNativeGlobalEPs getNativeGlobalEPs() {
        return nativeGlobalEPs;
    }

    /** Whether the SDK monitor (a testing tool) is connected; it never is here. */
    public static class TBLMonitorHelper {
        public boolean isSdkMonitorEnabled() {
            return false;
        }
    }

    /** The SDK's debug switches, by number; none is set here. */
    public static class TBLDebugController {
        public boolean isDebugModeEnabled(int mode) {
            return false;
        }
    }
}
