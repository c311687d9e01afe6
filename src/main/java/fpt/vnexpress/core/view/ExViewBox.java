/*
 * Gives every input box of the app the regular custom typeface. All three constructors apply it
 * after the framework has read the XML attributes.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import fpt.vnexpress.core.font.FontUtils;

/**
 * Input box of the app (e-mail, password, search): an edit text with the app's regular custom
 * typeface once FontUtils has loaded the fonts.
 */
public class ExViewBox extends AppCompatEditText {

    public ExViewBox(Context context) {
        super(context);
        applyCustomFont(context);
    }

    public ExViewBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context);
    }

    public ExViewBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyCustomFont(context);
    }

    private void applyCustomFont(Context context) {
        // Layout previews run without the app's fonts, so the view keeps its default typeface
        // there. Outside previews, a null regular font also leaves the typeface unchanged.
        if (isInEditMode()) return;
        FontUtils.initCustomFonts(context);
        Typeface font = FontUtils.getFontRegular();
        if (font != null) setTypeface(font);
    }
}
