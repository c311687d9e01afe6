/*
 * Applies a typeface during both measuring and drawing, and an optional colour during drawing
 * only.
 */
package fpt.vnexpress.core.item.model;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in the given font and, when a colour ("#RRGGBB" or "#AARRGGBB") is given, in
 * that colour.
 */
public class CustomTypefaceSpan extends MetricAffectingSpan {
    private final String color;
    private final Typeface typeface;

    public CustomTypefaceSpan(String color, Typeface typeface) {
        this.color = color;
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // The colour is set only here, because colour does not change text size, while the
        // typeface is set in both passes so measured and drawn widths agree.
        apply(paint);
        if (color != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
            // the colour text must be well formed.
            paint.setColor(Color.parseColor(color));
        }
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        // A null typeface leaves the paint's current font unchanged.
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
    }
}
