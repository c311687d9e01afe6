/*
 * Builds a two-line greeting view in code. The constructor creates the bold greeting and the
 * smaller message, fills them once, then colours them for day or night. Later sign-ins or theme
 * changes are not reflected, since nothing outside the constructor updates the text or colours.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewText;

/**
 * Greeting row at the top of "your news": "Xin chào, <name>" for the signed-in reader (plain
 * "Xin chào" otherwise), with the box's own text under it.
 */
public class ViewHelloUser extends LinearLayout {

    private final TextView helloView;
    private final TextView messageView;

    public ViewHelloUser(Context context, String message) {
        super(context);
        setOrientation(VERTICAL);
        // Sixteen units of padding on the top and sides and eight at the bottom, both converted by
        // AppUtils.px2dp.
        int pad = AppUtils.px2dp(16);
        setPadding(pad, pad, pad, AppUtils.px2dp(8));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        helloView = new ExViewText(context);
        helloView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        // Bold is applied only when FontUtils has a bold font; otherwise ExViewText's default
        // stays.
        if (FontUtils.getFontBold() != null) helloView.setTypeface(FontUtils.getFontBold());
        addView(helloView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        messageView = new ExViewText(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(messageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        helloView.setText(getHello(context));
        // A null or whitespace-only message hides the second line completely, using GONE, so it
        // takes no space.
        if (message != null && message.trim().length() > 0) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(GONE);
        }
        // Runs last, after both text views exist, because it sets colours on both of them.
        refreshTheme(context);
    }

    private static String getHello(Context context) {
        User user = MyVnExpress.getUser(context);
        if (user != null) {
            // Falls back to nameOriginal when name is null or blank. For example, name "  " with
            // nameOriginal "An" gives "An".
            String name = user.name != null && user.name.trim().length() > 0 ? user.name : user.nameOriginal;
            if (name != null && name.trim().length() > 0) {
                // The name is trimmed, so " An " shows as "Xin chào, An".
                return "Xin chào, " + name.trim();
            }
        }
        // Used when no user is signed in or neither name field has visible text.
        return "Xin chào";
    }

    private void refreshTheme(Context context) {
        boolean night = ConfigUtils.isNightMode(context);
        // Night mode uses light grey on dark; day mode uses near-black for the greeting and mid
        // grey for the message.
        helloView.setTextColor(Color.parseColor(night ? "#E5E5E5" : "#222222"));
        messageView.setTextColor(Color.parseColor(night ? "#9F9F9F" : "#757575"));
    }
}
