/*
 * Shows the signed-in user's name and a line with e-mail and saved-topic count, or a sign-in
 * prompt when no one is signed in. Data and colours are read once in the constructor; nothing here
 * refreshes them later.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * "Your information" box at the top of your news: the signed-in reader's name, e-mail and how
 * many topics they follow; a reader who is not signed in is asked to sign in.
 */
public class BoxUserInfo extends LinearLayout {
    private final TextView nameView;
    private final TextView infoView;

    public BoxUserInfo(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int pad = AppUtils.px2dp(16);
        setPadding(pad, pad, pad, pad);
        nameView = new ExViewText(context);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (FontUtils.getFontBold() != null) nameView.setTypeface(FontUtils.getFontBold());
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        infoView = new ExViewText(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Text is filled before the colours are applied.
        loadData();
        refreshTheme();
    }

    private void loadData() {
        User user = MyVnExpress.getUser(getContext());
        // No user: a fixed title and a sign-in message, with no e-mail or count.
        if (user == null) {
            nameView.setText("Tin của bạn");
            infoView.setText("Đăng nhập để theo dõi chủ đề và chuyên mục bạn quan tâm");
            return;
        }
        // Uses nameOriginal when name is null or blank; a null result shows an empty line rather
        // than "null".
        String name = user.name != null && user.name.trim().length() > 0 ? user.name : user.nameOriginal;
        nameView.setText(name != null ? name : "");
        ArrayList<SaveTopic> topics = user.getListSaveTopic(getContext());
        // Counts every saved topic. BoxTabInterestedNorbeZa makes tabs only for numeric ids of
        // type folder, so this number can be larger than its tab count.
        int count = topics != null ? topics.size() : 0;
        // The e-mail and separator appear only when an e-mail exists. Without one, a reader with
        // three topics sees "Đang theo dõi 3 chủ đề".
        String email = user.email != null ? user.email + " · " : "";
        infoView.setText(email + "Đang theo dõi " + count + " chủ đề");
    }

    public void refreshTheme() {
        boolean night = ConfigUtils.isNightMode(getContext());
        nameView.setTextColor(Color.parseColor(night ? "#E5E5E5" : "#222222"));
        infoView.setTextColor(Color.parseColor(night ? "#9F9F9F" : "#757575"));
    }
}
