/*
 * Turns off the native global endpoints setting of the shared Taboola instance.
 */
package taboola;

import com.taboola.android.Taboola;
import com.taboola.android.tblnative.TBLNativeGlobalEPs;

public abstract class TaboolaNativeHelper {

    public static void disableNativeGlobalEps() {
        //disable taboola native global eps
        TBLNativeGlobalEPs nativeGlobalEPsMrec = Taboola.getTaboolaImpl().getNativeGlobalEPs();
        // The setting is changed on the object returned by the SDK and then committed with
        // apply().
        nativeGlobalEPsMrec.setEnabled(false);
        nativeGlobalEPsMrec.apply();
    }

}
