/*
 * Holds one static helper that resets a drawable's state. The private constructor stops the class
 * from being instantiated.
 */
package common;

import android.graphics.drawable.Drawable;

/**
 * Drawable helpers for list rows whose background changes while they are dragged.
 */
public final class DrawableStateUtils {
    /**
     * One shared empty state array, so recycle allocates nothing per call.
     */
    private static final int[] NO_STATE = new int[0];

    private DrawableStateUtils() {
    }

    /**
     * Clears the state (pressed, focused...) of a background that is about to be replaced, so the
     * drawable, which other rows may share, is not left drawn in that state.
     */
    public static void recycle(Drawable drawable) {
        if (drawable != null) {
            drawable.setState(NO_STATE);
        }
    }
}
