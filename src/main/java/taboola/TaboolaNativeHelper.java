package taboola;

import com.taboola.android.Taboola;
import com.taboola.android.tblnative.c_2;

public abstract class TaboolaNativeHelper {

    /**
     * Static only. It works on the object returned by
     * Taboola.getTaboolaImpl().getNativeGlobalEPs(), calling t(false) and then l().
     */
    public static void disableNativeGlobalEps() {
        //disable taboola native global eps
        c_2 nativeGlobalEPsMrec = Taboola.getTaboolaImpl().getNativeGlobalEPs();
        nativeGlobalEPsMrec.t(false);
        nativeGlobalEPsMrec.l();
    }

}
