// Stand-in for im.ene.toro.ToroUtils (Toro, im.ene.toro, is not served by the registry):
// the name another Toro version gave ToroUtil.visibleAreaOffset.
package im.ene.toro;

import android.view.ViewParent;

public final class ToroUtils {
    private ToroUtils() {
    }

    public static float calculateVisibleOffset(ToroPlayer player, ViewParent parent) {
        return ToroUtil.visibleAreaOffset(player, parent);
    }
}
