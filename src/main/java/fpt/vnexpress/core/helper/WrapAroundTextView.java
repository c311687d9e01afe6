/*
 * Adds no behaviour to AppCompatTextView; its three constructors only pass their arguments to the
 * matching super constructors, so the view can be created in code or inflated from layout XML.
 */
package fpt.vnexpress.core.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Description text of the podcast show header, laid out beside the show's cover. It wraps its
 * lines like any text view; FlowTextHelper gives the first lines their margin when a cover floats
 * beside it.
 */
public class WrapAroundTextView extends AppCompatTextView {

    public WrapAroundTextView(Context context) {
        super(context);
    }

    /**
     * The constructor that layout inflation calls.
     */
    public WrapAroundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapAroundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
