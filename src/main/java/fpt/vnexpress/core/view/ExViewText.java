/*
 * Replaces the text view's typeface at construction with the app's regular or bold custom face.
 * The choice follows the style that the XML attributes set.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import fpt.vnexpress.core.font.FontUtils;

/**
 * Text view of the app: starts with the app's regular custom typeface (bold when the text style
 * asks for it) once FontUtils has loaded the fonts.
 */
public class ExViewText extends AppCompatTextView {

    public ExViewText(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public ExViewText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public ExViewText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        if (isInEditMode()) return;
        FontUtils.initCustomFonts(context);
        // This is read after super(), so it reflects any textStyle from the attributes. Only
        // boldness carries over: bold italic becomes plain bold, and italic becomes regular.
        Typeface current = getTypeface();
        boolean bold = current != null && current.isBold();
        Typeface font = bold ? FontUtils.getFontBold() : FontUtils.getFontRegular();
        if (font != null) setTypeface(font);
    }
}
