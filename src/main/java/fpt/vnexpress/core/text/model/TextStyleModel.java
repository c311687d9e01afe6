/*
 * Immutable bundle of text styling values: typeface, size in pixels, colour string, line-height
 * ratio and a numeric flag, all fixed at construction.
 */
package fpt.vnexpress.core.text.model;

import android.graphics.Typeface;

public final class TextStyleModel {

    public final Typeface typeface;

    public final int textSizePx;
    public final String color;
    /**
     * For example, 1.5f or so
     */
    public final float lineHeightRatio;
    public final boolean enableNumeric;

    public TextStyleModel(Typeface typeface, 
                          final int textSizePx, final String color, final float lineHeightRatio, boolean enableNumeric) {
        this.typeface = typeface;
        this.textSizePx = textSizePx;
        this.color = color;
        // Stored as given, with no range check on the ratio.
        this.lineHeightRatio = lineHeightRatio;
        this.enableNumeric = enableNumeric;
    }
}
