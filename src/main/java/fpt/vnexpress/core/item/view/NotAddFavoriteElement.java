/*
 * Builds a full-width, centred panel that asks the user to add favourite content, with texts
 * chosen by sign-in state. After inflating its layout, the view reads an optional JSON array of
 * extra texts from dynamic config and falls back to built-in Vietnamese texts when the array is
 * absent or an entry is inactive. A tap on its button saves a flag, then sends a signed-in user to
 * the favourites listener and a signed-out one to the sign-in screen, and finally posts a sticky
 * event. The three XML constructors leave the article list and listener null, which selects the
 * tall height and makes signed-in taps reach no listener.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ExtraConfig;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.listener.FavoriteItemListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusLoadSettingScreen;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class NotAddFavoriteElement extends LinearLayout {
    /**
     * Holds the parsed extra texts, or null when dynamic config has none; it is filled once during
     * layout setup.
     */
    ArrayList<ExtraConfig> configs = null;
    private LinearLayout button;
    private TextView title, subtitle,text_button;
    private Activity activity;
    private FavoriteItemListener listenerFavorite;
    private ArrayList<Article> articles;
    private LayoutInflater inflater;

    public NotAddFavoriteElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public NotAddFavoriteElement(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public NotAddFavoriteElement(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context);
    }

    /**
     * The fields are set before initLayout, because the height choice there reads the article
     * list.
     */
    public NotAddFavoriteElement(Context context, ArrayList<Article> articles, FavoriteItemListener listenerFavorite) {
        super(context);
        this.articles = articles;
        this.listenerFavorite = listenerFavorite;
        initLayout(context);
    }

    /**
     * Returns null when no config string is stored, so callers must treat null and an empty list
     * alike; otherwise each element of the JSON array becomes one entry, in order.
     */
    private ArrayList<ExtraConfig> checkConfigExtra() {
        ArrayList<ExtraConfig> textList = null;
        String configExtras =  DynamicConfig.getConfigExtra(getContext());
        if (configExtras != null) {
            ExtraConfig[] items = AppUtils.GSON.fromJson(configExtras, ExtraConfig[].class);
            textList = new ArrayList<ExtraConfig>();
            textList.addAll(Arrays.asList(items));
        }
        return textList;
    }



    private void initLayout(Context context) {

        ConfigUtils.isNightMode(context);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.add_favorite_element, this);
        configs = checkConfigExtra();
        FollowUtils.getListAuthorIdFollowString(getContext());
        CategoryUtils.getListCatesIdFollowStringV2(getContext());
        setMinimumWidth((int) AppUtils.getScreenWidth());
        // More than one article gives a third of the screen height. For example, a 1920 screen
        // with 3 articles gives 640. A null list, or one with zero or one article, takes the
        // screen height minus the converted 128 instead.
        if (articles != null && articles.size() > 1) {
            setMinimumHeight((int) AppUtils.getScreenHeight() / 3);
        } else {
            setMinimumHeight((int) AppUtils.getScreenHeight() - AppUtils.px2dp(128.0));
        }
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
        button = (LinearLayout) findViewById(R.id.button_add);
        title = (TextView) findViewById(R.id.title);
        subtitle = (TextView) findViewById(R.id.subtitle);
        text_button = (TextView) findViewById(R.id.text_button);

        User user = MyVnExpress.getUser(getContext());
        // Entry 0 drives the signed-out texts, so any non-empty list can reach it safely. Entry 1
        // is guarded by the size check.
        if (configs != null && configs.size() > 0) {
            if (user != null) {
                // Index 1 holds the signed-in text and index 0 the signed-out text; a config with
                // only one entry falls back to the default signed-in text.
                if (configs.size() > 1 && configs.get(1).active) {
                    title.setText((configs.get(1).title));
                    subtitle.setText((configs.get(1).sub));
                    text_button.setText((configs.get(1).button));
                } else {
                    title.setText(("Thêm nội dung yêu thích"));
                    subtitle.setText(("Chúng tôi cá nhân hoá trải nghiệm cho bạn dựa theo chuyên mục và tác giả mà bạn lựa chọn"));
                    text_button.setText(("Lựa chọn nội dung"));
                }
            } else {
                if (configs.get(0).active) {
                    title.setText((configs.get(0).title));
                    subtitle.setText((configs.get(0).sub));
                    text_button.setText((configs.get(0).button));
                } else {
                    title.setText(("Thêm nội dung yêu thích"));
                    subtitle.setText(("Đăng nhập để thiết lập danh sách chuyên mục và tác giả yêu thích"));
                    text_button.setText(("Đăng nhập ngay"));
                }
            }
        } else {
            // With no config, only the title is set; the subtitle and button keep whatever the
            // inflated layout provides.
            title.setText(("Thêm nội dung yêu thích"));
        }
        button.setOnClickListener((view) -> {
            // The user is read again at tap time rather than reused from setup, so a sign-in that
            // happened after the view was built is honoured.
            User user1 = MyVnExpress.getUser(getContext());
            // The flag is saved before the branch, so it is stored whether the tap leads to
            // favourites or to sign-in.
            ConfigUtils.saveOpenFavoriteFromButton(this.getContext(), true);
            if (getContext() instanceof BaseActivity) {
                // This is the only place the activity field is assigned, and the sign-in branch
                // below starts its screen from it.
                activity = (BaseActivity) getContext();
            }
            if (user1 != null) {
                final String cateFollowCheck = CategoryUtils.getListCatesIdFollowStringV2(getContext());
                final String authorFollowCheck = FollowUtils.getListAuthorIdFollowString(getContext());
                // Either a non-empty followed-category string or a non-empty followed-author
                // string counts as having favourites. Only when both are null or empty does the
                // tap go to category selection.
                if ((cateFollowCheck != null && cateFollowCheck.length() > 0) ||
                        (authorFollowCheck != null && authorFollowCheck.length() > 0)) {
                    if (listenerFavorite != null) {
                        listenerFavorite.openAddFavorite();
                    }
                } else {
                    if (listenerFavorite != null)
                        listenerFavorite.openCategoryFavorite();
                }
            } else {
                Intent i = new Intent(activity, ActivityLogin.class);
                activity.startActivityForResult(i, CodeUtils.LOGIN);
            }
            // The event is posted after every tap, whichever branch ran, and it is sticky so a
            // subscriber that registers later still receives the latest copy.
            EventBus.getDefault().postSticky(new EventBusLoadSettingScreen<>("ActivityMain.class", false));
        });
        refreshTheme(context);
        MerriweatherFontUtils.validateFonts(this.title);
    }

    /**
     * Callers can run this again after a theme switch; it recolours the title and subtitle only,
     * and leaves the button text as it is.
     */
    public void refreshTheme(Context context) {
        boolean nightMode = ConfigUtils.isNightMode(context);
        if (nightMode) {
            this.title.setTextColor(this.getContext().getColor(R.color.text_night_dark));
        } else {
            this.title.setTextColor(this.getContext().getColor(R.color.text_normal));
        }
        this.subtitle.setTextColor(this.getContext().getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));
    }
}
