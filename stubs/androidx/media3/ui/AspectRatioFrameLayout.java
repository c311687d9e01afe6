// Stand-in for androidx.media3.ui.AspectRatioFrameLayout (media3 is not served by the registry): the resize
// modes a player view takes.
package androidx.media3.ui;

/**
 * Not a view here, and it lacks media3's FILL and ZOOM modes.
 */
public final class AspectRatioFrameLayout {
    public static final int RESIZE_MODE_FIT = 0;
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;

    private AspectRatioFrameLayout() {
    }
}
