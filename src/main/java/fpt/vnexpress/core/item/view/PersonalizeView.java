/*
 * Personalized greeting card whose title and body depend on the current time of day. load reads
 * the configured greeting texts and the signed-in user, picks one of four slots from the local
 * hour and minute, and shows both strings as HTML. The night or day layout is chosen once at
 * creation.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.config.PersonalizeContent;
import fpt.vnexpress.core.config.model.PersonalizeConfig;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.Calendar;

public class PersonalizeView extends LinearLayout implements ItemListener<Article> {

    public PersonalizeView(Context context) {
        super(context);
        initialize(context);
    }

    public PersonalizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PersonalizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        // Inflated straight into this view, so the title and content views are found on this view
        // later.
        LayoutInflater.from(context).inflate(ConfigUtils.isNightMode(context) ? R.layout.cell_personalize_nm : R.layout.cell_personalize,
                this);
        FontUtils.validateFonts(this);
    }

    @Override
    public void load(RecyclerView recyclerView, Article e) {
        try {
            PersonalizeContent pc = PersonalizeConfig.getContent(getContext());
            User user = MyVnExpress.getUser(getContext());
            // Without a user the name part stays empty and the greeting is shown without a name.
            String username = "";
            if (user != null) {
                // The name is placed inside bold tags, so HTML in the name field is parsed as
                // well.
                username = " <b>" + user.name + "</b>,";
            }
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            String title = "";
            String content = "";
            // Up to and including 05:30 the new-day text is used; 05:31 is the first morning
            // minute.
            if (hour >= 5 && (hour != 5 || minute > 30)) {
                // Morning runs from 05:31 through 11:59.
                if (hour < 12) {
                    title = "Chào buổi sáng," + username;
                    content = pc.morning;
                } else if (hour >= 18 && (hour != 18 || minute != 0)) {
                    // This holds for every HOUR_OF_DAY value, so every time from 18:01 to 23:59
                    // gets the evening text.
                    if (hour <= 23) {
                        title = "Chào buổi tối," + username;
                        content = pc.evening;
                    }
                } else {
                    // Afternoon covers 12:00 through 18:00 inclusive.
                    title = "Chào buổi chiều," + username;
                    content = pc.afternoon;
                }
            } else {
                title = "Chúc ngày mới tốt lành," + username;
                content = pc.newDay;
            }
            TextView titleView = (TextView) findViewById(R.id.title);
            TextView contentView = (TextView) findViewById(R.id.content);
            // Both strings go through Html.fromHtml, so the configured texts can contain markup.
            titleView.setText(Html.fromHtml(title));
            contentView.setText(Html.fromHtml(content));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

}
