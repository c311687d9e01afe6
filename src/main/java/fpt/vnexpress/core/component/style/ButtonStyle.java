/*
 * Builds a rounded button background from hex colour strings. A base layer holds the default fill
 * and an optional stroke. On top sits a state-dependent overlay that shows the pressed or hovered
 * colour and is transparent in every other state.
 */
package fpt.vnexpress.core.component.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

public class ButtonStyle {
    public static Drawable buildStateOverlayButtonWithStroke(Context context, String defaultHex, String pressedHex, String focusedHex, String strokeHex, float radius, float strokePx) {
        // Null strings, or ones of three characters or fewer after trimming, become 0, which is
        // fully transparent. Longer strings go to Color.parseColor, which throws
        // IllegalArgumentException if it cannot parse them.
        int bgDefault = (defaultHex == null || defaultHex.trim().length() <= 3) ? 0 : Color.parseColor(defaultHex);
        int bgPressed = (pressedHex == null || pressedHex.trim().length() <= 3) ? 0 : Color.parseColor(pressedHex);
        int bgFocused = (focusedHex == null || focusedHex.trim().length() <= 3) ? 0 : Color.parseColor(focusedHex);
        int strokeColor = (strokeHex == null || strokeHex.trim().length() <= 3) ? 0 : Color.parseColor(strokeHex);

        GradientDrawable defaultBg = new GradientDrawable();
        defaultBg.setColor(bgDefault);
        if (radius > 0) defaultBg.setCornerRadius(radius);
        // A stroke colour of 0, from a short string or an all-zero hex, skips the stroke. The
        // width is truncated to an int, so 1.5 gives 1 pixel.
        if (strokeColor != 0 && strokePx > 0) {
            defaultBg.setStroke((int) strokePx, strokeColor);
        }

        StateListDrawable stateDrawable = new StateListDrawable();

        // bg pressed - màu = colorPressed
        GradientDrawable pressedBg = new GradientDrawable();
        pressedBg.setColor(bgPressed);
        if (radius > 0) pressedBg.setCornerRadius(radius);

        // bg hovered - màu = colorFocused
        GradientDrawable hoveredBg = new GradientDrawable();
        hoveredBg.setColor(bgFocused);
        if (radius > 0) hoveredBg.setCornerRadius(radius);

        // bg others - fill transparent
        GradientDrawable othersBg = new GradientDrawable();
        othersBg.setColor(Color.TRANSPARENT);
        if (radius > 0) othersBg.setCornerRadius(radius);

        // StateListDrawable uses the first matching entry, so pressed wins over hovered. The empty
        // state set comes last and matches every other state.
        stateDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedBg);
        stateDrawable.addState(new int[]{android.R.attr.state_hovered}, hoveredBg);
        stateDrawable.addState(new int[]{}, othersBg);

        // Later layers draw on top, so the overlay tints over the default fill and stroke.
        Drawable[] layers = {defaultBg, stateDrawable};
        return new LayerDrawable(layers);
    }

    private static GradientDrawable createRoundedDrawable(int normalFillColor, int strokeColor, int strokeWidth, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(normalFillColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }


}
