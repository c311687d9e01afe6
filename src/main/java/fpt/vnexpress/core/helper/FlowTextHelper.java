/*
 * Flows text beside a view. The view is measured at display size, the number of text lines its
 * height spans is worked out, and the whole text is wrapped in a MyLeadingMarginSpan2 built from
 * that line count and the view's width. The reflow TextView's LEFT_OF rule is then cleared.
 */
package fpt.vnexpress.core.helper;

import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FlowTextHelper {
    private static boolean mNewClassAvailable = false;
    static {
        // Decided once at class load; below FROYO, tryFlowText returns without changing anything.
        int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
        if (sdkVersion >= Build.VERSION_CODES.FROYO) {
            mNewClassAvailable = true;
        }

    }

    public static void tryFlowText(String text, View tv,
                                   TextView reflowTextView, Display display) {
        if (!mNewClassAvailable)
            return;

        tv.measure(display.getWidth(), display.getHeight());

        int height = tv.getMeasuredHeight();

        int width = tv.getMeasuredWidth();


        float textSize = reflowTextView.getPaint().getTextSize();

        // Example: a measured height of 100 px with 30 px text gives ceil(3.33) = 4 lines.
        int lines = (int) Math.ceil(height / textSize);

        SpannableString ss = new SpannableString(text);

        MyLeadingMarginSpan2 span2 = new MyLeadingMarginSpan2(lines, width);

        ss.setSpan(span2, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // After the text is set, LEFT_OF is zeroed in the existing rules array, so the layout
        // params must be RelativeLayout params or the cast fails.
        reflowTextView.setText(ss);

        ((RelativeLayout.LayoutParams) reflowTextView.getLayoutParams()).getRules()[RelativeLayout.LEFT_OF] = 0;

    }

    ;

}
