// Stand-in for im.ene.toro.ToroUtil (Toro, im.ene.toro, is not served by the registry):
// how much of an item's player view shows inside its list, from 0 (none) to 1 (all).
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;

public final class ToroUtil {
    private ToroUtil() {
    }

    public static float visibleAreaOffset(ToroPlayer player, ViewParent parent) {
        View view = player == null ? null : player.getPlayerView();
        if (view == null || !(parent instanceof View) || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        Rect shown = new Rect();
        Rect container = new Rect();
        if (!view.getGlobalVisibleRect(shown) || !((View) parent).getGlobalVisibleRect(container)
                || !shown.intersect(container)) {
            return 0f;
        }
        return shown.width() * shown.height() / (float) (view.getWidth() * view.getHeight());
    }

    public static float visibleAreaRatio(ToroPlayer player, ViewParent parent) {
        return visibleAreaOffset(player, parent);
    }
}
