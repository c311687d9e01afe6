/*
 * Builds and shows short-lived in-app banners on top of a BaseActivity. One is a styled alert
 * whose icon, colors and link action come from a type string and a snackbar style string. The
 * other three are message cards: a local read-later reminder listing articles, a redirect prompt,
 * and a server-driven message that can open a link, an article or podcast, the store page, the
 * release page or a folder, or run a poll. Each method fills a view the activity owns
 * (getAppAlertView or getAppMessageView), wires close and action clicks to
 * AnimationManager.hideViewFaceAnimation, hands the view to showInappMessage, and schedules a
 * Timer that hides it later. The three message methods share one static Timer that each call
 * cancels and replaces. Poll answers are chosen in AdapterRadio, which flips Vote.selected in
 * place, and AdapterResult later reads those same flags to draw counts and percentage bars.
 */
package fpt.vnexpress.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.listener.ITextLinkListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.Vote;
import fpt.vnexpress.core.model.VoteDetail;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPageTab;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.notify.local.LaterReadReminder;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Every member is static. Apart from the nested adapters, the only mutable state is the shared
 * timer field, so callers never create an instance.
 */
public class AppMessageUtils {
    /**
     * Alert type keys passed as the type argument of showAlertMessage. They pick the leading icon
     * in the icon switch, the link color, and whether inline links get a click action (six of them
     * do). Keys missing from the icon switch, such as ICON_TYPE_COMMENT, fall to its default,
     * which hides the icon. ICON_TYPE_BLUETOOTH is read only by showInApptMessageRedirect.
     */
    public static final String ICON_TYPE_CONNECT_INTERNET_SUCCESS = "connect_internet_success";
    public static final String ICON_DOWNLOAD_PODCAST_SUCCESS = "podcast_success";
    public static final String ICON_TYPE_SAVED = "saved";
    public static final String ICON_TYPE_NOT_SAVE = "not_save";
    public static final String ICON_CHECK_SUCCESS = "check_success";
    public static final String ICON_TYPE_ALARM = "alarm";
    public static final String ICON_OPEN_NORBEZA = "icon_open_norbeza";
    public static final String ICON_TYPE_BLUETOOTH = "icon_type_bluetooth";
    public static final String ICON_OFF_NOTIFICATION_SUCCESS = "off_notification_success";
    public static final String ICON_ON_NOTIFICATION_SUCCESS = "on_notification_success";
    public static final String ICON_DELETE_PODCAST = "podcast_delete";
    public static final String ICON_ADD_PLAYLIST = "add_playlist";
    public static final String ICON_TYPE_INFO_INTERNET = "internet_info";
    public static final String ICON_TYPE_WARNING_INTERNET = "internet_warning";
    public static final String ICON_TYPE_WARNING_NOTIFICATION = "notification_warning";
    public static final String ICON_TYPE_COMMENT = "comment";
    public static final String ICON_TYPE_POSITIVE = "icon_positive";
    public static final String ICON_TYPE_NEGATIVE = "icon_negative";
    public static final String ICON_TYPE_INFO = "icon_info";
    public static final String ICON_TYPE_WARNING = "icon_warning";
    public static final String ICON_TYPE_ERROR = "error";
    public static final String ICON_TYPE_CONTACT_INFO= "contact_info";
    public static final String ICON_TYPE_COMMENT_INFO= "comment_info";

    /**
     * Style keys for showAlertMessage's typeSnackbarStyle. The first style switch maps them in
     * this order to 0 positive, 1 info, 2 warning and 3 negative. Any other value leaves the index
     * at -1, which the second switch styles the same as info.
     */
    public static final String SNACKBAR_TYPE_POSITIVE= "snackbar_type_positive";
    public static final String SNACKBAR_TYPE_NEGATIVE= "snackbar_type_negative";
    public static final String SNACKBAR_TYPE_WARNING= "snackbar_type_warning";
    public static final String SNACKBAR_TYPE_INFO= "snackbar_type_info";

    /**
     * Passes timeShow 0, which the full overload turns into a 3000 ms display, and an empty screen
     * string.
     */
    public static void showAlertMessage(final Activity activity, String msg, String type, String typeSnackbarStyle,boolean addMarginL){
        showAlertMessage(activity, msg, type, typeSnackbarStyle,addMarginL, 0,"");
    }

    /**
     * A timeShow of 0 still means 3000 ms. A value of -1 leaves the alert up until the user closes
     * it, unless the internet-warning path overrides the time.
     */
    public static void showAlertMessage(final Activity activity, String msg, String type, String typeSnackbarStyle, boolean addMarginL, int timeShow){
        showAlertMessage(activity, msg, type,typeSnackbarStyle,addMarginL, timeShow,"");
    }

    /**
     * Nothing happens unless the activity is a BaseActivity with a non-null alert view. The same
     * view object is restyled on every call, so each step sets its properties again instead of
     * assuming defaults. The order is text and link setup, then container style, then icon, then
     * listeners, then showing, then the auto-hide timer. Any exception, including a null type or
     * style string, is caught at the end and printed. Because the view is shown only near the end,
     * an exception in an earlier step means the alert never appears.
     */
    public static void showAlertMessage(final Activity activity, String msg, String type, String typeSnackbarStyle,boolean addMarginL, int timeShow, String screen){
        try{
            if(activity instanceof BaseActivity){
                View view = ((BaseActivity)activity).getAppAlertView();
                // Zero means the caller gave no duration, so the default of 3000 ms is used.
                // Negative values other than -1 pass through to Timer.schedule, which rejects
                // them. The outer catch then swallows that.
                if(timeShow == 0){
                    timeShow = 3000;
                }
                if(view != null){
                    ImageView close = view.findViewById(R.id.close);
                    ImageView imgType = view.findViewById(R.id.img_type);
                    LinearLayout viewContent = view.findViewById(R.id.view_content);
                    TextView titleText = view.findViewById(R.id.title_text);
                    TextView contentText = view.findViewById(R.id.content_text);
                    LinearLayout viewMain = view.findViewById(R.id.view_main);
                    LinearLayout customToastLayout = view.findViewById(R.id.custom_toast_layout_id);
                    LinearLayout layoutPodcast = view.findViewById(R.id.podcast);

                    // Typography comes from design-token names converted for Android. It is
                    // applied on every call because the alert view is reused.
                    SystemDesignUtils.setStyleTextView(activity, titleText,"TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("microcopy/helper/bold/md"));
                    SystemDesignUtils.setStyleTextView(activity, contentText,"TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("microcopy/helper/regular/md"));

                    // Horizontal margins of the outer toast layout are reset to AppUtils.px2dp(12)
                    // each time, so an earlier caller's layout changes do not carry over.
                    if(customToastLayout != null){
                        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) customToastLayout.getLayoutParams();
                        if(contentParam != null){
                            contentParam.leftMargin = contentParam.rightMargin = AppUtils.px2dp(12);
                        }
                    }


                    // The current screen is needed only to tell whether the internet warning is
                    // shown on the podcast screen.
                    ActivityType activityType = null;
                    if(activity instanceof BaseActivity){
                        activityType = ((BaseActivity) activity).getCurrentActivityName();
                    }
                    // The podcast shortcut starts hidden on every call. Only the asynchronous
                    // download-list callback below can reveal it. When tapped, it opens the
                    // podcast download activity with "7_extra_position" set to 2.
                    if (layoutPodcast != null) {
                        layoutPodcast.setVisibility(View.GONE);
                        layoutPodcast.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Class<?> clazz = ClassUtils.getActivityPodcastDowmload(activity);
                                Intent intent = new Intent(activity, clazz);
                                intent.putExtra("7_extra_position", 2);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        });
                    }
                    // The type is trimmed for this check only. The later comparisons use the
                    // untrimmed string, so a padded key matches this branch but not the icon or
                    // link switches.
                    if (type.trim().equals(ICON_TYPE_WARNING_INTERNET)) {
                        if (activityType != null && activityType == ActivityType.PODCAST_ACTIVITY) {
                            // On the podcast screen the message is set as plain text, with no HTML
                            // parsing and no lookup of downloaded episodes.
                            contentText.setText(msg);

                        } else {
                            final String msgFinal = msg;
                            // The lookup may answer after the alert is already on screen. The
                            // callback then rewrites the content text in place and can still
                            // reveal the shortcut. With at least one download, a fixed line is
                            // appended and the text is parsed as HTML. With a null or empty list,
                            // the original message is set as plain text.
                            PodcastUtils.getListPodcastDownload(activity, new Callback<ArrayList<Article>>() {
                                @Override
                                public void onResponse(ArrayList<Article> articles, String err) throws Exception {
                                    if (articles != null && articles.size() > 0) {
                                        final String podcastMsg = msgFinal + "\nBạn có thể nghe podcast đã tải về (chế độ offline)";
                                        contentText.setText(Html.fromHtml(podcastMsg, Html.FROM_HTML_MODE_LEGACY));
                                        if (layoutPodcast != null) {
                                            layoutPodcast.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        contentText.setText(msgFinal);
                                    }
                                }
                            });
                            // This runs right after the lookup is started, without waiting for its
                            // answer. It raises the display time to 30000 ms on every non-podcast
                            // screen and overrides whatever the caller passed, including -1.
                            timeShow = 30000;
                        }
                    }
                    else{
                        // All other types parse the message as legacy HTML, so bold tags and
                        // anchors in msg are formatted.
                        contentText.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY));
                    }
                    // Link color follows the alert type: blue for the alarm and norbeZa types,
                    // orange for the notification warning, and green for all others.
                    if(type.equals(ICON_TYPE_ALARM) || type.equals(ICON_OPEN_NORBEZA)){
                        contentText.setLinkTextColor(Color.parseColor("#076DB6"));
                    }
                    else if (type.equals(ICON_TYPE_WARNING_NOTIFICATION)){
                        contentText.setLinkTextColor(Color.parseColor("#D95F13"));
                    }
                    else{
                        contentText.setLinkTextColor(Color.parseColor("#087E32"));
                    }
                    // Only these six types get a link click handler. The handler never reads the
                    // clicked link; it acts on the alert type alone. So any anchor in the message
                    // triggers the same action, for example opening the saved list for
                    // ICON_TYPE_SAVED.
                    if (type.equals(ICON_DOWNLOAD_PODCAST_SUCCESS) || type.equals(ICON_TYPE_SAVED) || type.equals(ICON_ADD_PLAYLIST) || type.equals(ICON_TYPE_ALARM) || type.equals(ICON_OPEN_NORBEZA) || type.equals(ICON_TYPE_WARNING_NOTIFICATION)) {
                        final String typeIcon = type;
                        ViewUtils.setHtmlWithLinkClickListener(contentText, msg, new ITextLinkListener() {

                            @Override
                            public void onClicked(String link) {
                                if (typeIcon.equals(ICON_DOWNLOAD_PODCAST_SUCCESS)) {
                                    Class<?> clazz = ClassUtils.getActivityPodcastDowmload(activity);
                                    Intent intent = new Intent(activity, clazz);
                                    intent.putExtra("7_extra_position", 2);
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }else if (typeIcon.equals(ICON_TYPE_SAVED)){
                                    // Wrapped in a Runnable so the same navigation can run either
                                    // at once or later from the login result callback.
                                    final Runnable action = new Runnable() {
                                        @Override
                                        public void run() {

                                            activity.startActivity(new Intent(activity, ClassUtils.getActivitySave(activity)));
                                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                    };

                                    // A logged-in user goes straight to the saved list. Otherwise
                                    // a result callback is registered on the activity before the
                                    // login screen starts. It runs the action only when the result
                                    // has request code CodeUtils.LOGIN and RESULT_OK, and then
                                    // clears itself so later activity results do not reopen the
                                    // saved list.
                                    if(MyVnExpress.isLoggedIn(activity)){
                                        action.run();
                                    }else {

                                        if (activity instanceof BaseActivity) {
                                            ((BaseActivity) activity).setCallback(new BaseActivity.ActivityCallback() {
                                                @Override
                                                public void onCallback(int requestCode, int resultCode) {
                                                    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                                        action.run();
                                                        ((BaseActivity) activity).setCallback(null);
                                                    }
                                                }
                                            });
                                        }
                                        ActivityLogin.show(activity);
                                    }
                                }else if (typeIcon.equals(ICON_ADD_PLAYLIST)){
                                    try {
                                        Class<?> clazz = ClassUtils.getActivityPlaylist(activity);
                                        Intent intent = new Intent(activity, clazz);
                                        // The "35_extra_source" extra of "Alert" is added when a
                                        // current podcast exists, or when an audio player exists
                                        // but is not playing. Otherwise the playlist opens without
                                        // a source.
                                        if ((((BaseActivity) activity).getCurrentPodcast() != null) || (((BaseActivity) activity).getAudioPlayer() != null && ((BaseActivity) activity).getAudioPlayer().isPlaying() == false)) {
                                            intent.putExtra("35_extra_source", "Alert");
                                        }
                                        activity.startActivity(intent);
                                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (typeIcon.equals(ICON_TYPE_ALARM)) {
                                    try {
                                        // Exactly one non-null read-later article opens that
                                        // article directly. Before that, an empty string is saved
                                        // as the read-later data and the LaterReadReminder is
                                        // cancelled. Zero or several articles open the read-later
                                        // list instead.
                                        ArrayList<Article> articles = ReadUtils.getListArticleLaterRead(activity);
                                        if (articles != null && articles.size() == 1 && articles.get(0) != null ) {
                                            ReadUtils.saveArticleLaterRead(activity,"");
                                            LaterReadReminder.cancel(activity);
                                            // A ConfigUtils flag chooses between the two
                                            // article-detail activities. Both receive only the
                                            // article id extra.
                                            Class<?> clazz = ConfigUtils.isVnExpressApp(activity)?ClassUtils.getActivityArticleDetail(activity):ClassUtils.getActivityArticleDetailEVnE(activity);
                                            Intent intent = new Intent(activity, clazz);
                                            intent.putExtra("4_extra_article_id", articles.get(0).articleId);
                                            activity.startActivity(intent);
                                        } else {
                                            Class<?> clazz = ClassUtils.getLaterReadActivity(activity);
                                            Intent intent = new Intent(activity, clazz);
                                            activity.startActivity(intent);
                                            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                        // The alert is hidden only if still visible, so a tap
                                        // after the auto-hide does not animate an already hidden
                                        // view.
                                        if(view.getVisibility() == View.VISIBLE){
                                            AnimationManager.hideViewFaceAnimation(view,activity);
                                        }
                                        VnExpress.trackingClick(activity,"Item-XemSau","Click-Item","PinBottom_Alert");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (typeIcon.equals(ICON_OPEN_NORBEZA)) {
                                    try {
                                        if (activity != null) {
                                            // FLAG_ACTIVITY_CLEAR_TOP brings an existing main
                                            // activity forward and closes the activities above it.
                                            // The "hide_splash" extra and the zero-duration
                                            // transition follow. The tab request is posted as a
                                            // sticky EventBus event, so a subscriber that
                                            // registers after startActivity still receives it.
                                            Class<?> clazz = ClassUtils.getActivityMain(activity);
                                            Intent intent = new Intent(activity, clazz);
                                            intent.putExtra("hide_splash", true);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            activity.startActivity(intent);
                                            activity.overridePendingTransition(0, 0);
                                            EventBus.getDefault().postSticky(new EventBusOpenPageTab("ActivityMain.class", 1250, true));
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (typeIcon.equals(ICON_TYPE_WARNING_NOTIFICATION)) {
                                    try {
                                        if(activity != null){
                                            // Tracks the permission popup as "Allow" first. It
                                            // then opens the system notification settings for this
                                            // package. FLAG_ACTIVITY_NEW_TASK starts settings in
                                            // its own task.
                                            VnExpress.trackingPermissionPopup(activity,"Allow", ConfigUtils.getFromSourceFollowEuro(activity));
                                            final String SYSTEM_SETTINGS_INTENT = "android.settings.APP_NOTIFICATION_SETTINGS";
                                            Intent intent = new Intent(SYSTEM_SETTINGS_INTENT)
                                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                                            activity.startActivity(intent);
                                            if(view.getVisibility() == View.VISIBLE){
                                                AnimationManager.hideViewFaceAnimation(view,activity);
                                            }
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    // The style is resolved in two passes: the string goes to an index, then the
                    // index goes to token-based colors. Both passes run only when the main and
                    // outer containers are found. Otherwise the alert keeps whatever colors the
                    // view last had.
                    int style = -1;
                    if(customToastLayout!= null && viewMain != null){
                        // A switch on a String throws NullPointerException for a null style. The
                        // outer catch then stops the whole call before the alert is shown.
                        switch (typeSnackbarStyle) {
                            case SNACKBAR_TYPE_POSITIVE:
                                style = 0;
                                break;

                            case SNACKBAR_TYPE_INFO:
                                style = 1;
                                break;

                            case SNACKBAR_TYPE_WARNING:
                                style = 2;
                                break;

                            case SNACKBAR_TYPE_NEGATIVE:
                                style = 3;
                                break;

                            default:
                                break;
                        }
                        // Case 1 shares its branch with default, so the -1 left by an unknown
                        // style string gets the info look.
                        switch (style) {
                            case 0:

                                // Each style fills the main container with a surface token and the
                                // outer layout with a border token, both rounded with the radii/md
                                // token. The close icon is then tinted with a matching icon token.
                                SystemDesignUtils.setBackgroundViewOnlyShape(activity, viewMain, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                                        SystemDesignUtils.convertTokenToAndroid("surface/positive"),SystemDesignUtils.convertTokenToAndroid("radii/md"),"","");

                                SystemDesignUtils.setBackgroundViewOnlyShape(activity, customToastLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                                        SystemDesignUtils.convertTokenToAndroid("border/positive/regular"),SystemDesignUtils.convertTokenToAndroid("radii/md"),"","");

                                SystemDesignUtils.setColorIcon(activity, close,SystemDesignUtils.convertTokenToAndroid("icon/fill/positive/regular"));

                                // The color token is read from the dark or light token set
                                // depending on night mode. The result is parsed with
                                // Color.parseColor, so the token must resolve to a valid color
                                // string. Title and content share the one color.
                                String color = SystemDesignUtils.parseJsonStyleDictionaryColor(activity,(ConfigUtils.isNightMode(activity) ?"ColorDarkTokens":"ColorLightTokens"),SystemDesignUtils.convertTokenToAndroid("text/positive/alternative"));
                                titleText.setTextColor(Color.parseColor(color));
                                contentText.setTextColor(Color.parseColor(color));

                                break;

                            case 1:
                            default:

                                SystemDesignUtils.setBackgroundViewOnlyShape(activity, viewMain, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                                        SystemDesignUtils.convertTokenToAndroid("surface/info"),SystemDesignUtils.convertTokenToAndroid("radii/md"),"","");

                                SystemDesignUtils.setBackgroundViewOnlyShape(activity, customToastLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                                        SystemDesignUtils.convertTokenToAndroid("border/info/regular"),SystemDesignUtils.convertTokenToAndroid("radii/md"),"","");

                                SystemDesignUtils.setColorIcon(activity, close,SystemDesignUtils.convertTokenToAndroid("icon/fill/info/regular"));

                                String color2 = SystemDesignUtils.parseJsonStyleDictionaryColor(activity,(ConfigUtils.isNightMode(activity) ?"ColorDarkTokens":"ColorLightTokens"),SystemDesignUtils.convertTokenToAndroid("text/info/alternative"));
                                titleText.setTextColor(Color.parseColor(color2));
                                contentText.setTextColor(Color.parseColor(color2));


                                break;
                            case 2:

                                SystemDesignUtils.setBackgroundViewOnlyShape(activity, viewMain, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                                        SystemDesignUtils.convertTokenToAndroid("surface/warning"),SystemDesignUtils.convertTokenToAndroid("radii/md"),"","");

                                SystemDesignUtils.setBackgroundViewOnlyShape(activity, customToastLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                                        SystemDesignUtils.convertTokenToAndroid("border/warning/regular"),SystemDesignUtils.convertTokenToAndroid("radii/md"),"","");

                                SystemDesignUtils.setColorIcon(activity, close,SystemDesignUtils.convertTokenToAndroid("icon/fill/warning/regular"));

                                String color3 = SystemDesignUtils.parseJsonStyleDictionaryColor(activity,(ConfigUtils.isNightMode(activity) ?"ColorDarkTokens":"ColorLightTokens"),SystemDesignUtils.convertTokenToAndroid("text/warning/alternative"));
                                titleText.setTextColor(Color.parseColor(color3));
                                contentText.setTextColor(Color.parseColor(color3));


                                break;
                            case 3:

                                SystemDesignUtils.setBackgroundViewOnlyShape(activity, viewMain, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                                        SystemDesignUtils.convertTokenToAndroid("surface/negative"),SystemDesignUtils.convertTokenToAndroid("radii/md"),"","");

                                SystemDesignUtils.setBackgroundViewOnlyShape(activity, customToastLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens",
                                        SystemDesignUtils.convertTokenToAndroid("border/negative/regular"),SystemDesignUtils.convertTokenToAndroid("radii/md"),"","");

                                SystemDesignUtils.setColorIcon(activity, close,SystemDesignUtils.convertTokenToAndroid("icon/fill/negative/regular"));

                                String color4 = SystemDesignUtils.parseJsonStyleDictionaryColor(activity,(ConfigUtils.isNightMode(activity) ?"ColorDarkTokens":"ColorLightTokens"),SystemDesignUtils.convertTokenToAndroid("text/negative/alternative"));
                                titleText.setTextColor(Color.parseColor(color4));
                                contentText.setTextColor(Color.parseColor(color4));

                                break;

                        }
                    }

                    // This switch uses the raw, untrimmed type. Each group of types selects one of
                    // four toast icons. Any unlisted type hides the icon and moves the content's
                    // left margin to AppUtils.px2dp(12) so the text does not leave an empty gap.
                    switch (type){
                        case ICON_TYPE_POSITIVE:
                        case ICON_ON_NOTIFICATION_SUCCESS:
                        case ICON_OFF_NOTIFICATION_SUCCESS:
                        case ICON_TYPE_SAVED:
                        case ICON_DELETE_PODCAST:
                        case ICON_ADD_PLAYLIST:
                        case ICON_TYPE_CONNECT_INTERNET_SUCCESS:
                        case ICON_DOWNLOAD_PODCAST_SUCCESS:
                        case ICON_CHECK_SUCCESS:
                        case ICON_TYPE_NOT_SAVE:
                            imgType.setImageDrawable(activity.getDrawable(R.drawable.cpn_ic_toast_positive));
                            break;
                        case ICON_TYPE_NEGATIVE:
                        case ICON_TYPE_ERROR:
                            imgType.setImageDrawable(activity.getDrawable(R.drawable.cpn_ic_toast_negative));
                            break;
                        case ICON_TYPE_WARNING:
                        case ICON_TYPE_WARNING_NOTIFICATION:
                        case ICON_TYPE_ALARM:
                        case ICON_TYPE_WARNING_INTERNET:
                            imgType.setImageDrawable(activity.getDrawable(R.drawable.cpn_ic_toast_warning));
                            break;
                        case ICON_TYPE_INFO:
                        case ICON_TYPE_CONTACT_INFO:
                        case ICON_TYPE_COMMENT_INFO:
                        case ICON_TYPE_INFO_INTERNET:
                            imgType.setImageDrawable(activity.getDrawable(R.drawable.cpn_ic_toast_info));
                            break;
                        default:
                            imgType.setVisibility(View.GONE);
                            LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) viewContent.getLayoutParams();
                            if(contentParam != null){
                                contentParam.leftMargin = AppUtils.px2dp(12);
                            }
                            break;
                    }

                    // Saved to a separate final local for the close and timer callbacks below.
                    final View viewCancel = view;
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(viewCancel.getVisibility() == View.VISIBLE){
                                AnimationManager.hideViewFaceAnimation(viewCancel,activity);
                            }
                        }
                    });
                    // Always true here because the whole body is inside the same check. The
                    // activity attaches or reveals the prepared view.
                    if(activity instanceof BaseActivity){
                        ((BaseActivity)activity).showInappMessage(view);
                    }
                    // Each alert gets its own local Timer, separate from the static field, so
                    // alerts do not cancel message timers. The task hides the view only if it is
                    // still visible. It then cancels its Timer, which ends that Timer's background
                    // thread after the single run.
                    if(timeShow != -1){
                        Timer timer = new Timer();
                        final int finalTimeShow = timeShow;
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if(viewCancel.getVisibility() == View.VISIBLE){
                                    AnimationManager.hideViewFaceAnimation(viewCancel,activity);
                                }
                                timer.cancel();
                            }
                        }, finalTimeShow);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One Timer is shared by the three message methods and by the poll listeners. Each show
     * cancels the previous Timer before creating a new one, so only the most recent message's
     * auto-hide stays pending. Poll selections and result navigation cancel it so the poll stays
     * open while the user is interacting.
     */
    private static Timer timer = null;
    /**
     * Shows a local reminder for the given articles. It returns without showing anything when the
     * activity is not a BaseActivity, or when articles is null or empty. The title, thumbnail and
     * action row all run the callback, clear the showing flag and animate the card out. Close and
     * skip only hide it. After showing, a 120000 ms auto-hide is scheduled and the show time is
     * stored.
     */
    public static void showInApptMessageLocal(final Activity activity, final Article[] articles, final Runnable callback){
        try{
            if(activity instanceof BaseActivity){
                if(articles == null || articles.length == 0){
                    return;
                }
                final BaseActivity context = (BaseActivity) activity;
                // The message view is shared with the redirect and server messages. So the poll,
                // result, back and header sections are reset before use, because they may still be
                // visible from an earlier poll.
                final View view = context.getAppMessageView();
                if(view != null){

                    ImageView close = view.findViewById(R.id.close_message);
                    ImageView imgType = view.findViewById(R.id.icon_type);
                    ImageView imgAction = view.findViewById(R.id.img_action);
                    TextView titleAsk = view.findViewById(R.id.title_ask);
                    TextView title = view.findViewById(R.id.title);
                    TextView txtAction = view.findViewById(R.id.txt_action);
                    LinearLayout viewMainMessage = view.findViewById(R.id.view_main_message);
                    LinearLayout layoutMessageId = view.findViewById(R.id.layout_message_id);
                    LinearLayout viewAction = view.findViewById(R.id.view_action);
                    LinearLayout cancel = view.findViewById(R.id.skip_action);
                    LinearLayout viewVote = view.findViewById(R.id.view_vote);
                    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
                    RecyclerView recyclerViewResult = view.findViewById(R.id.recycler_result);
                    LinearLayout resultAction = view.findViewById(R.id.result_action);
                    LinearLayout action = view.findViewById(R.id.action);
                    LinearLayout viewBack = view.findViewById(R.id.view_back);
                    LinearLayout back = view.findViewById(R.id.back);
                    LinearLayout viewTextClose = view.findViewById(R.id.view_text_close);

                    viewBack.setVisibility(View.GONE);
                    viewAction.setVisibility(View.VISIBLE);
                    recyclerViewResult.setVisibility(View.GONE);
                    resultAction.setVisibility(View.GONE);
                    titleAsk.setVisibility(View.GONE);

                    if(layoutMessageId != null){
                        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) layoutMessageId.getLayoutParams();
                        if(contentParam != null){
                            contentParam.leftMargin = contentParam.rightMargin = AppUtils.px2dp(12);
                        }
                    }

                    if(action != null){
                        action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.run();
                                // The showing flag is cleared on every exit path, so the activity
                                // does not keep treating the card as on screen after it is
                                // dismissed.
                                context.setIsShowInAppMessage(false);
                                AnimationManager.hideViewFaceAnimation(view,activity);
                            }
                        });
                    }
                    String thumbnailUrl = "";
                    if(title != null){
                        String titles = "<b>norbeZa:</b> ";
                        thumbnailUrl = "";
                        // Titles are joined with "; " after a bold "norbeZa:" prefix. The thumbnail
                        // is taken from the last earlier article that has one. The final article's
                        // thumbnail is used only when none of the earlier ones had any.
                        for (int i = 0; i < articles.length; i++) {
                            // Example with articles A (has thumbnail a), B (none) and C (has
                            // thumbnail c). The title becomes the bold prefix followed by "A; B;
                            // C". The thumbnail comes from a, because B adds none and C is read
                            // only when the URL is still empty. Only the last title gets no
                            // trailing "; ".
                            if(i == articles.length - 1){
                                titles += articles[i].title;
                                if(thumbnailUrl.trim().equals("")){
                                    if(articles[i].thumbnailUrl != null && !articles[i].thumbnailUrl.trim().equals("")) thumbnailUrl = ImageResize.SQUARE_SMALL.getThumbnailUrl(articles[i].thumbnailUrl,activity);
                                }
                            }else{
                                titles += articles[i].title + "; ";
                                if(articles[i].thumbnailUrl != null && !articles[i].thumbnailUrl.trim().equals("")) thumbnailUrl = ImageResize.SQUARE_SMALL.getThumbnailUrl(articles[i].thumbnailUrl,activity);
                            }
                        }
                        // Renders the bold prefix built above. Article titles are inserted into
                        // the markup as they are, so HTML inside a title is interpreted as well.
                        title.setText(Html.fromHtml(titles));
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.run();
                                context.setIsShowInAppMessage(false);
                                AnimationManager.hideViewFaceAnimation(view,activity);
                            }
                        });
                    }
                    if(imgType != null){
                        // The icon slot is resized to a 56 by 56 square through AppUtils.px2dp.
                        // The picked thumbnail is loaded with a center crop and corners rounded by
                        // AppUtils.px2dp(4).
                        imgType.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.px2dp(56),AppUtils.px2dp(56)));
                        Glide.with(imgType.getContext())
                                .load(thumbnailUrl)
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(AppUtils.px2dp(4))
                                        )
                                .into(imgType);

                        imgType.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.run();
                                context.setIsShowInAppMessage(false);
                                AnimationManager.hideViewFaceAnimation(view,activity);
                            }
                        });
                    }
                    if(txtAction != null){
                        // Fonts are validated before the bold style is applied, so the bold
                        // variant is derived from the typeface validateFonts leaves on the view.
                        // The label is a fixed string.
                        MerriweatherFontUtils.validateFonts(txtAction);
                        txtAction.setTypeface(txtAction.getTypeface(), Typeface.BOLD);
                        txtAction.setText(Html.fromHtml("Đọc ngay",Html.FROM_HTML_MODE_LEGACY));
                    }

                    final View viewCancel = view;
                    // Close and skip both dismiss without running the callback. Only the title,
                    // thumbnail and action row open the reminder's target.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.setIsShowInAppMessage(false);
                            AnimationManager.hideViewFaceAnimation(viewCancel,activity);
                        }
                    });

                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.setIsShowInAppMessage(false);
                            AnimationManager.hideViewFaceAnimation(viewCancel,activity);
                        }
                    });

                    // The view is shown first and the flag set after. Every dismiss path,
                    // including the timer, clears the same flag.
                    context.showInappMessage(view);
                    context.setIsShowInAppMessage(true);

                    // a cancelled Timer cannot schedule again, so start a fresh one
                    if(timer != null){
                        timer.cancel();
                    }
                    timer = new Timer();
                    final View viewFinal = view;
                    // The local norbeZa message hides itself after 120 s if it is still visible.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if(viewFinal.getVisibility() == View.VISIBLE) {
                                context.setIsShowInAppMessage(false);
                                context.hideInappMessage();
                            }
                            timer.cancel();
                        }
                    }, 120000);

                    // The time stored is System.currentTimeMillis() at the moment of showing, in
                    // milliseconds.
                    ArticleUtils.saveTimeShowMessageNorbeZa(activity,System.currentTimeMillis());

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows a prompt whose title is the given HTML, in a fixed color. Tapping the title or action
     * row runs the callback and hides the card. This variant has no skip button. The Bluetooth
     * type also swaps the action icon, type icon, background and label. The show step is posted
     * through runOnUiThread, and the shared Timer hides the card after 120000 ms if it is still
     * visible.
     */
    public static void showInApptMessageRedirect(final Activity activity,String msg, String type,final Runnable callback){
        try{
            if(activity instanceof BaseActivity){
                final BaseActivity context = (BaseActivity) activity;
                final View view = context.getAppMessageView();
                if(view != null){

                    ImageView close = view.findViewById(R.id.close_message);
                    ImageView imgType = view.findViewById(R.id.icon_type);
                    ImageView imgAction = view.findViewById(R.id.img_action);
                    TextView titleAsk = view.findViewById(R.id.title_ask);
                    TextView title = view.findViewById(R.id.title);
                    TextView txtAction = view.findViewById(R.id.txt_action);
                    LinearLayout viewMainMessage = view.findViewById(R.id.view_main_message);
                    LinearLayout layoutMessageId = view.findViewById(R.id.layout_message_id);
                    LinearLayout viewAction = view.findViewById(R.id.view_action);
                    LinearLayout cancel = view.findViewById(R.id.skip_action);
                    LinearLayout viewVote = view.findViewById(R.id.view_vote);
                    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
                    RecyclerView recyclerViewResult = view.findViewById(R.id.recycler_result);
                    LinearLayout resultAction = view.findViewById(R.id.result_action);
                    LinearLayout action = view.findViewById(R.id.action);
                    LinearLayout viewBack = view.findViewById(R.id.view_back);
                    LinearLayout back = view.findViewById(R.id.back);
                    LinearLayout viewTextClose = view.findViewById(R.id.view_text_close);

                    // Same section reset as the local reminder. The skip row is additionally
                    // hidden here.
                    viewBack.setVisibility(View.GONE);
                    viewAction.setVisibility(View.VISIBLE);
                    recyclerViewResult.setVisibility(View.GONE);
                    resultAction.setVisibility(View.GONE);
                    titleAsk.setVisibility(View.GONE);
                    cancel.setVisibility(View.GONE);

                    if(layoutMessageId != null){
                        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) layoutMessageId.getLayoutParams();
                        if(contentParam != null){
                            contentParam.leftMargin = contentParam.rightMargin = AppUtils.px2dp(12);
                        }
                    }

                    if(action != null){
                        action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.run();
                                context.setIsShowInAppMessage(false);
                                AnimationManager.hideViewFaceAnimation(view,activity);
                            }
                        });
                    }

                    if(title != null){
                        title.setTextColor(Color.parseColor("#076DB6"));
                        title.setText(Html.fromHtml(msg));
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                callback.run();
                                context.setIsShowInAppMessage(false);
                                AnimationManager.hideViewFaceAnimation(view,activity);
                            }
                        });
                    }
                    // Only the Bluetooth type changes these three visuals. Other types set none of
                    // them, so they keep whatever the shared view held from its last use.
                    if(type != null && type.trim().equals(ICON_TYPE_BLUETOOTH)){
                        if(imgAction != null){
                            imgAction.setImageDrawable(activity.getDrawable(R.drawable.ic_comment_headphones_white));
                        }
                        if(imgType != null){
                            imgType.setImageResource(R.drawable.ic_message_bluetooth);
                        }
                        if(viewMainMessage != null){
                            viewMainMessage.setBackgroundResource(R.drawable.bg_border_round_f7f7f7_bluetooth_8px);
                        }
                    }

                    if(txtAction != null){
                        MerriweatherFontUtils.validateFonts(txtAction);
                        txtAction.setTypeface(txtAction.getTypeface(), Typeface.BOLD);
                        // Only the Bluetooth type sets a label. Any other type keeps the previous
                        // label text.
                        if(type.trim().equals(ICON_TYPE_BLUETOOTH)){
                            txtAction.setText(Html.fromHtml("Chuyển sang Podcasts",Html.FROM_HTML_MODE_LEGACY));
                        }
                    }

                    final View viewCancel = view;
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.setIsShowInAppMessage(false);
                            AnimationManager.hideViewFaceAnimation(viewCancel,activity);
                        }
                    });

                    // Posting puts showing and flag setting on the UI thread. The Timer below is
                    // scheduled right away, so the 120 s count starts when the post is made, not
                    // when the card appears.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            context.showInappMessage(view);
                            context.setIsShowInAppMessage(true);
                        }
                    });

                    // a cancelled Timer cannot schedule again, so start a fresh one
                    if(timer != null){
                        timer.cancel();
                    }
                    timer = new Timer();
                    final View viewFinal = view;
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if(viewFinal.getVisibility() == View.VISIBLE){
                                context.setIsShowInAppMessage(false);
                                context.hideInappMessage();
                            }
                            timer.cancel();
                        }
                    }, 120000);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * from_date and to_date are epoch seconds stored as strings. The bounds are strict: with from
     * 100, to 200 and now 150 it returns true, but at now 100 or now 200 it returns false.
     * Long.parseLong throws NumberFormatException for a null or non-numeric field, and nothing
     * here catches it.
     */
    public static boolean isConditionTime(MessageModel item){
        long beginTime = Long.parseLong(item.from_date);
        long endTime = Long.parseLong(item.to_date);
        // Dividing by 1000 converts milliseconds to seconds to match the stored bounds.
        long currentTime = System.currentTimeMillis() / 1000L;
        return beginTime < currentTime && currentTime < endTime;
    }

    /**
     * Starts playback of the article through the activity in a fixed order: notification icon,
     * audio initialization, current podcast, then the playback service. The article-message branch
     * below runs the same four steps inline.
     */
    public static void onResetPodcast(Article article, BaseActivity activity){
        activity.loadNotificationIcon(article);
        activity.initializeAudio();
        activity.setCurrentPodcast(article);
        activity.startServicePodcast(article);
    }

    /**
     * Shows a message described by a MessageModel. A poll (type "4") without voteDetailTmp is
     * rejected before anything is touched. Displaying the message counts as a skip: the skip list
     * is updated, the message is dropped from the save list, and status 2 is reported. Tapping the
     * action reports status 3 and performs the type's action. The card hides after time_delay
     * seconds, or 20 s when that is blank or zero.
     */
    public static void showInApptMessage(final Activity activity, final MessageModel messageModel, final Article articleTmp, final VoteDetail voteDetailTmp){
        try{
            if(activity instanceof BaseActivity && messageModel != null){
                if(messageModel.type != null && messageModel.type.trim().equals("4") && voteDetailTmp == null) return;
                // One-element arrays let the anonymous listeners below assign these values, since
                // captured locals must be effectively final.
                final Vote[] voteSelected = {null};
                final boolean[] isClick = {false};
                final BaseActivity context = (BaseActivity) activity;
                final View view = context.getAppMessageView();
                if(view != null){

                    ImageView close = view.findViewById(R.id.close_message);
                    ImageView imgType = view.findViewById(R.id.icon_type);
                    ImageView imgAction = view.findViewById(R.id.img_action);
                    TextView titleAsk = view.findViewById(R.id.title_ask);
                    TextView title = view.findViewById(R.id.title);
                    TextView txtAction = view.findViewById(R.id.txt_action);
                    LinearLayout viewMainMessage = view.findViewById(R.id.view_main_message);
                    LinearLayout layoutMessageId = view.findViewById(R.id.layout_message_id);
                    LinearLayout viewAction = view.findViewById(R.id.view_action);
                    LinearLayout cancel = view.findViewById(R.id.skip_action);
                    LinearLayout viewVote = view.findViewById(R.id.view_vote);
                    RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
                    RecyclerView recyclerViewResult = view.findViewById(R.id.recycler_result);
                    LinearLayout resultAction = view.findViewById(R.id.result_action);
                    LinearLayout action = view.findViewById(R.id.action);
                    LinearLayout viewBack = view.findViewById(R.id.view_back);
                    LinearLayout back = view.findViewById(R.id.back);
                    LinearLayout viewTextClose = view.findViewById(R.id.view_text_close);

                    // The header and poll sections are not reset here because the type switch
                    // further down sets them for every type.
                    viewBack.setVisibility(View.GONE);
                    viewAction.setVisibility(View.VISIBLE);
                    recyclerViewResult.setVisibility(View.GONE);

                    if(layoutMessageId != null){
                        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) layoutMessageId.getLayoutParams();
                        if(contentParam != null){
                            contentParam.leftMargin = contentParam.rightMargin = AppUtils.px2dp(12);
                        }
                    }

                    if(action != null){
                        action.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A blank or null type makes the action tap do nothing at all, not
                                // even hide the card. For other types the bookkeeping runs before
                                // the action, so the message is already marked handled even when
                                // the action then does nothing.
                                String type = messageModel.type;
                                if(type != null && type.trim().length() > 0){
                                    updateStatusMessage(activity, messageModel, true);
                                    if(MessageUtils.isExistMessageSkip(activity,messageModel)){
                                        MessageUtils.removeMessageSkip(activity,messageModel);
                                    }
                                    MessageUtils.removeMessageSave(activity,messageModel);
                                    context.setIsShowInAppMessage(false);
                                    // The type string is parsed as an integer here, so " 2 " after
                                    // trimming behaves like "2". Types outside 1 to 6 complete the
                                    // bookkeeping and clear the flag, but leave the card visible.
                                    switch (Integer.parseInt(messageModel.type)){
                                        case 1: // Mo tin bai web view
                                            // The card is hidden directly without the fade
                                            // animation. The web view opens only for a non-blank
                                            // target link that contains "http".
                                            view.setVisibility(View.GONE);
                                            String link = messageModel.target_link;
                                            if(link != null && !link.trim().equals("") && messageModel.target_link.contains("http")){
                                                ActivityWebView.show(activity, messageModel.target_link);
                                            }
                                            break;
                                        case 2: // Mo tin bai chi tiet
                                            String articleId = messageModel.article_id;
                                            // The action needs a non-blank article id of exactly 7
                                            // characters after trimming, plus the preloaded
                                            // articleTmp. If either is missing nothing opens, and
                                            // the card stays on screen even though the flag is
                                            // already cleared.
                                            if(articleId != null && !articleId.trim().equals("") && messageModel.article_id.trim().length() == 7){
                                                Article article = articleTmp;
                                                if(article != null) {
                                                    // The article is serialized once and passed as the
                                                    // "5_extra_articles" extra to whichever detail
                                                    // screen opens.
                                                    String js = AppUtils.GSON.toJson(article);
                                                    if (article.getArticleType() == ArticleType.PODCAST) {
                                                        // Without a network a podcast cannot play. A warning
                                                        // alert is shown instead and the method returns
                                                        // early, leaving the card visible.
                                                        if (!AppUtils.isNetworkAvailable(activity)) {
                                                            AppMessageUtils.showAlertMessage(activity, activity.getString(R.string.message_no_internet), AppMessageUtils.ICON_TYPE_WARNING_INTERNET, AppMessageUtils.SNACKBAR_TYPE_WARNING, true);
                                                            return;
                                                        }
                                                        view.setVisibility(View.GONE);
                                                        // When another podcast is current, its detail screen
                                                        // opens with "38_extra_is_play" false, so the
                                                        // current playback is not replaced. When none is
                                                        // current or the ids match, the article starts
                                                        // playing in place and the mini player is shown.
                                                        if (((BaseActivity) activity).getCurrentPodcast() != null && article.articleId != ((BaseActivity) activity).getCurrentPodcast().articleId) {
                                                            Class<?> clazz = ClassUtils.getActivityPodcastDetail(activity);
                                                            Intent podcastIntent = new Intent(activity, clazz);
                                                            podcastIntent.putExtra("5_extra_articles", js);
                                                            podcastIntent.putExtra("38_extra_is_play", false);
                                                            activity.startActivity(podcastIntent);
                                                        } else {
                                                            context.loadNotificationIcon(article);
                                                            context.initializeAudio();
                                                            context.setCurrentPodcast(article);
                                                            context.startServicePodcast(article);
                                                            context.onShowPodcastMiniplayer();
                                                        }
                                                    } else {
                                                        view.setVisibility(View.GONE);
                                                        Class<?> clazz = ClassUtils.getActivityArticleDetail(activity);
                                                        Intent webIntent = new Intent(activity, clazz);
                                                        webIntent.putExtra("5_extra_articles", js);
                                                        webIntent.putExtra("4_extra_article_id", article.articleId);
                                                        activity.startActivity(webIntent);
                                                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                                    }
                                                }

                                            }
                                            break;
                                        case 3:
                                            view.setVisibility(View.GONE);
                                            // Opens the store listing for this app's own package.
                                            AppUtils.openAppInGooglePlayStore(activity, activity.getPackageName());
                                            break;
                                        case 4:
                                            // Example: answers with ids 3 and 7 selected give
                                            // "3,7". The first selected id is added without a
                                            // comma because the string is still blank then. The
                                            // vote is sent with a callback that ignores the reply.
                                            // The card then switches to results without waiting
                                            // for the server.
                                            if(voteDetailTmp != null){
                                                isClick[0] = true;
                                                String answer = "";
                                                if(voteDetailTmp.answer != null && voteDetailTmp.answer.length > 0){
                                                    for (int i = 0; i < voteDetailTmp.answer.length; i++) {
                                                        if(voteDetailTmp.answer[i].selected){
                                                            if(answer.trim().equals("")){
                                                                answer += voteDetailTmp.answer[i].id;
                                                            }else{
                                                                answer += "," + voteDetailTmp.answer[i].id;
                                                            }
                                                        }
                                                    }
                                                }
                                                try {
                                                    ApiAdapter.sendVote(activity, voteDetailTmp.question_id + "", answer, new Callback<VoteDetail>(){

                                                        @Override
                                                        public void onResponse(VoteDetail voteDetail, String error) throws Exception {
                                                        }});

                                                    // The adapter is built with isClickButton true, so
                                                    // each selected answer shows one more vote than its
                                                    // server count. The list is hidden while its adapter
                                                    // is attached and made visible a few steps later.
                                                    if(recyclerViewResult != null && voteDetailTmp.answer != null && voteDetailTmp.answer.length > 0){
                                                        recyclerViewResult.setVisibility(View.GONE);
                                                        recyclerViewResult.setLayoutManager(new LinearLayoutManager(activity));
                                                        AdapterResult adapterResult = new AdapterResult(activity, voteDetailTmp.answer, voteDetailTmp, true);
                                                        recyclerViewResult.setAdapter(adapterResult);
                                                    }
                                                    recyclerView.setVisibility(View.GONE);
                                                    titleAsk.setText("Kết quả:");
                                                    imgType.setImageResource(R.drawable.ic_message_multiselect);
                                                    titleAsk.setVisibility(View.VISIBLE);
                                                    recyclerViewResult.setVisibility(View.VISIBLE);
                                                    // After voting, the back row is visible but its back
                                                    // button is hidden and the close text shown, so the
                                                    // user can only close and cannot return to the
                                                    // options.
                                                    viewBack.setVisibility(View.VISIBLE);
                                                    back.setVisibility(View.GONE);
                                                    viewTextClose.setVisibility(View.VISIBLE);
                                                    viewAction.setVisibility(View.GONE);

                                                } catch (PackageManager.NameNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            break;
                                        case 5:
                                            view.setVisibility(View.GONE);
                                            // Opens the release screen unless the current screen
                                            // already is the release screen. A null current screen
                                            // also opens it, so the two branches together mean
                                            // "not RELEASE_ACTIVITY".
                                            if(context.getCurrentActivityName() != null && (!context.getCurrentActivityName().equals(ActivityType.RELEASE_ACTIVITY))){
                                                Class<?> clazz = ClassUtils.getReleaseActivity(activity);
                                                Intent intent = new Intent(activity, clazz);
                                                activity.startActivity(intent);
                                            }else if(context.getCurrentActivityName() == null){
                                                Class<?> clazz = ClassUtils.getReleaseActivity(activity);
                                                Intent intent = new Intent(activity, clazz);
                                                activity.startActivity(intent);
                                            }
                                            break;
                                        case 6: // Redirect folder
                                            view.setVisibility(View.GONE);
                                            // The folder opens only from the main activity with a
                                            // non-blank category_id. On other screens the tap just
                                            // hides the card.
                                            String folderId = messageModel.category_id;
                                            if(folderId != null && folderId.trim().length() > 0
                                                    && context.getCurrentActivityName() != null
                                                    && context.getCurrentActivityName().equals(ActivityType.MAIN_ACTIVITY)){
                                                context.openSpecialFolder(messageModel.category_id);
                                            }
                                            break;
                                    }
                                }
                            }
                        });
                    }

                    // Any radio or checkbox tap enables the vote button, which the poll layout
                    // starts disabled. It also cancels the shared Timer, so a poll the user has
                    // started answering is not auto-hidden.
                    SelectedItemListener selectedItemListener = new SelectedItemListener() {
                        @Override
                        public void onButtonClicked(Vote vote) {
                            voteSelected[0] = vote;
                            action.setBackgroundResource(R.drawable.background_blue_radius_8px);
                            action.setEnabled(true);
                            if(timer != null) {
                                timer.cancel();
                            }
                        }
                    };
                    // A blank or null title leaves the shared view's previous title in place.
                    if(title != null){
                        if(messageModel.title != null && !messageModel.title.trim().equals("")){
                            title.setText(Html.fromHtml(messageModel.title));
                        }
                    }
                    if(txtAction != null){
                        MerriweatherFontUtils.validateFonts(txtAction);
                        txtAction.setTypeface(txtAction.getTypeface(), Typeface.BOLD);
                        if(messageModel.label != null && !messageModel.label.trim().equals("")){
                            txtAction.setText(Html.fromHtml(messageModel.label,Html.FROM_HTML_MODE_LEGACY));
                        }
                    }

                    // Icon codes "1" to "7" each select one fixed drawable. A null or other code
                    // leaves the action image as it was.
                    if(imgAction != null){
                        if(messageModel.icon != null){
                            if(messageModel.icon.trim().equals("1")){
                                imgAction.setImageDrawable(activity.getDrawable(R.drawable.ic_message_logo_vne));
                            }else if(messageModel.icon.trim().equals("2")){
                                imgAction.setImageDrawable(activity.getDrawable(R.drawable.ic_message_rating));
                            }else if(messageModel.icon.trim().equals("3")){
                                imgAction.setImageDrawable(activity.getDrawable(R.drawable.ic_message_update_version));
                            }else if(messageModel.icon.trim().equals("4")){
                                imgAction.setImageDrawable(activity.getDrawable(R.drawable.ic_message_app_marathon));
                            }else if(messageModel.icon.trim().equals("5")){
                                imgAction.setImageDrawable(activity.getDrawable(R.drawable.ic_message_document_fo));
                            }else if(messageModel.icon.trim().equals("6")){
                                imgAction.setImageDrawable(activity.getDrawable(R.drawable.ic_message_chat_help));
                            }else if(messageModel.icon.trim().equals("7")){
                                imgAction.setImageDrawable(activity.getDrawable(R.drawable.ic_message_chat_feedback));
                            }
                        }
                    }

                    // The type icon defaults to a 24 by 24 size through AppUtils.px2dp. Only the
                    // article type enlarges it to 56 for a thumbnail. The params object is changed
                    // in place, so the new size takes effect at the next layout pass.
                    if(imgType != null && messageModel.type != null && messageModel.type.trim().length() > 0){
                        LinearLayout.LayoutParams contentParam = (LinearLayout.LayoutParams) imgType.getLayoutParams();
                        if(contentParam != null){
                            contentParam.width = contentParam.height = AppUtils.px2dp(24);
                        }
                        switch (Integer.parseInt(messageModel.type)){
                            case 1: // Mo tin bai web view
                                viewVote.setVisibility(View.GONE);
                                resultAction.setVisibility(View.GONE);
                                titleAsk.setVisibility(View.GONE);
                                imgType.setImageDrawable(activity.getDrawable(R.drawable.ic_alert_message));
                                imgAction.setVisibility(View.VISIBLE);
                                break;
                            case 2: // Mo tin bai chi tiet
                                viewVote.setVisibility(View.GONE);
                                resultAction.setVisibility(View.GONE);
                                titleAsk.setVisibility(View.GONE);
                                if(contentParam != null){
                                    contentParam.width = contentParam.height = AppUtils.px2dp(56);
                                }
                                // An empty thumbnail URL loads the default drawable, and load
                                // errors fall back to it as well. PREFER_RGB_565 uses 2 bytes per
                                // pixel instead of 4. The corner radius of 4 is passed to
                                // RoundedCorners directly, not through AppUtils.px2dp as the local
                                // reminder does.
                                Glide.with(activity)
                                        .load(!articleTmp.thumbnailUrl.equals("") ? ImageResize.SQUARE.getThumbnailUrl(articleTmp.thumbnailUrl,activity) : R.drawable.img_article_dedault_thumb)
                                        .apply(new RequestOptions()
                                                .dontTransform()
                                                .dontAnimate()
                                                .error(R.drawable.img_article_dedault_thumb)
                                                .skipMemoryCache(false)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .format(DecodeFormat.PREFER_RGB_565)
                                                .transform(
                                                        new CenterCrop(),
                                                        new RoundedCorners(4)
                                                ))
                                        .transition(DrawableTransitionOptions.withCrossFade())
                                        .into(imgType);
                                imgAction.setVisibility(View.VISIBLE);
                                break;
                            case 3:
                                viewVote.setVisibility(View.GONE);
                                resultAction.setVisibility(View.GONE);
                                titleAsk.setVisibility(View.GONE);
                                imgType.setImageDrawable(activity.getDrawable(R.drawable.ic_alert_message));
                                imgAction.setVisibility(View.VISIBLE);
                                break;
                            case 4:
                                // The poll layout shows the vote section, the result link and the
                                // header, and uses fixed header and action texts. The action
                                // starts disabled until the selection listener enables it.
                                viewVote.setVisibility(View.VISIBLE);
                                resultAction.setVisibility(View.VISIBLE);
                                titleAsk.setVisibility(View.VISIBLE);
                                titleAsk.setText("Thăm dò:");
                                txtAction.setText("Biểu quyết");
                                action.setBackgroundResource(R.drawable.background_disable_radius_8px);
                                action.setEnabled(false);
                                imgType.setImageResource(R.drawable.ic_message_question_circle);
                                imgAction.setVisibility(View.GONE);

                                // voteDetailTmp is not null here because a type "4" message
                                // without it returned before the view was touched. The radio list
                                // is built only when there is at least one answer.
                                if(recyclerView != null && voteDetailTmp.answer != null && voteDetailTmp.answer.length > 0){
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                                    AdapterRadio adapterRadio = new AdapterRadio(activity, voteDetailTmp.answer, voteDetailTmp, selectedItemListener);
                                    recyclerView.setAdapter(adapterRadio);
                                }
                                break;
                            case 5:
                                viewVote.setVisibility(View.GONE);
                                resultAction.setVisibility(View.GONE);
                                titleAsk.setVisibility(View.GONE);
                                imgType.setImageDrawable(activity.getDrawable(R.drawable.ic_alert_message));
                                imgAction.setVisibility(View.VISIBLE);
                                break;
                            case 6:
                                viewVote.setVisibility(View.GONE);
                                resultAction.setVisibility(View.GONE);
                                titleAsk.setVisibility(View.GONE);
                                imgType.setVisibility(View.GONE);
                                imgAction.setVisibility(View.VISIBLE);
                                break;
                            default:
                                viewVote.setVisibility(View.GONE);
                                resultAction.setVisibility(View.GONE);
                                titleAsk.setVisibility(View.GONE);
                                imgType.setVisibility(View.GONE);
                                imgAction.setVisibility(View.VISIBLE);
                                break;
                        }
                    }

                    // Shows the results without voting. isClickButton is false, so counts come
                    // only from the server's initial values. The back button is visible to return
                    // to the options, and the close text is hidden. The listener is attached for
                    // every type, but the result link is visible only in the poll layout.
                    resultAction.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(recyclerViewResult != null && voteDetailTmp.answer != null && voteDetailTmp.answer.length > 0){
                                recyclerViewResult.setVisibility(View.GONE);
                                recyclerViewResult.setLayoutManager(new LinearLayoutManager(activity));
                                AdapterResult adapterResult = new AdapterResult(activity, voteDetailTmp.answer, voteDetailTmp, false);
                                recyclerViewResult.setAdapter(adapterResult);
                            }
                            recyclerView.setVisibility(View.GONE);
                            titleAsk.setText("Kết quả:");
                            imgType.setImageResource(R.drawable.ic_message_multiselect);
                            titleAsk.setVisibility(View.VISIBLE);
                            recyclerViewResult.setVisibility(View.VISIBLE);
                            viewBack.setVisibility(View.VISIBLE);
                            back.setVisibility(View.VISIBLE);
                            viewTextClose.setVisibility(View.GONE);
                            viewAction.setVisibility(View.GONE);
                            if(timer != null){
                                timer.cancel();
                            }
                        }
                    });

                    // Returns from the results to the answer list and the action row. The shared
                    // Timer is cancelled again so the message stays while the user moves between
                    // the views.
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recyclerView.setVisibility(View.VISIBLE);
                            imgType.setImageResource(R.drawable.ic_message_question_circle);
                            titleAsk.setText("Thăm dò:");
                            titleAsk.setVisibility(View.VISIBLE);
                            recyclerViewResult.setVisibility(View.GONE);
                            viewBack.setVisibility(View.GONE);
                            viewAction.setVisibility(View.VISIBLE);
                            if(timer != null){
                                timer.cancel();
                            }
                        }
                    });

                    final View viewCancel = view;
                    // The close text only hides the card. Unlike the close icon, it leaves the
                    // skip record as saved.
                    viewTextClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationManager.hideViewFaceAnimation(viewCancel,activity);
                            context.setIsShowInAppMessage(false);
                        }
                    });

                    // The close icon also removes the message from the skip list that was written
                    // when it was shown. The skip row below leaves that record in place.
                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.setIsShowInAppMessage(false);
                            AnimationManager.hideViewFaceAnimation(viewCancel,activity);
                            if(MessageUtils.isExistMessageSkip(activity,messageModel)){
                                MessageUtils.removeMessageSkip(activity,messageModel);
                            }
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            context.setIsShowInAppMessage(false);
                            AnimationManager.hideViewFaceAnimation(viewCancel,activity);
                        }
                    });
                    // The card is shown before the skip bookkeeping, so a failure while saving
                    // does not prevent it from appearing.
                    context.showInappMessage(view);
                    context.setIsShowInAppMessage(true);

                    // Each display is recorded as a skip: the current time in milliseconds, an
                    // incremented skip count, the updated model saved to the skip list, and the
                    // model removed from the save list. Status 2 is then reported to the server.
                    messageModel.time_skip = System.currentTimeMillis();
                    messageModel.skip_number++;
                    MessageUtils.saveArticleMessageSkip(activity,messageModel);
                    MessageUtils.removeMessageSave(activity,messageModel);
                    updateStatusMessage(activity, messageModel, false);

                    // time_delay is in seconds. Example: "15" gives 15000 ms, while "0" or a blank
                    // value keeps the 20000 ms default. A non-numeric value throws here after the
                    // card is already shown; the outer catch then leaves the card without any
                    // auto-hide.
                    int time = 20 * 1000;
                    if(messageModel.time_delay != null && !messageModel.time_delay.trim().equals("")){
                        int timeTmp = Integer.parseInt(messageModel.time_delay);
                        if(timeTmp != 0) time = timeTmp * 1000;
                    }
                    // a cancelled Timer cannot schedule again, so start a fresh one
                    if(timer != null){
                        timer.cancel();
                    }
                    timer = new Timer();
                    final View viewFinal = view;
                    // The task runs on the Timer's own thread and hides the card only if it is
                    // still visible. It then cancels whatever Timer the shared field holds at that
                    // moment.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if(viewFinal.getVisibility() == View.VISIBLE) {
                                context.setIsShowInAppMessage(false);
                                context.hideInappMessage();
                            }
                            timer.cancel();
                        }
                    }, time);

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports a message's status through the "message_status" request: code 3 when isCancel is
     * true (the action was tapped) and 2 when the message was shown. The reply is ignored, so a
     * failed report is not retried.
     */
    public static void updateStatusMessage(Context context, MessageModel messageModel, boolean isCancel){
        ApiAdapter.getAndUpdateMessages(context, "message_status", messageModel.message_id + "", ((isCancel) ? 3 : 2)+"", new Callback<ArrayList<MessageModel>>() {
            @Override
            public void onResponse(ArrayList<MessageModel> messages, String err) throws Exception {

            }
        });
    }

    /**
     * Called by AdapterRadio after every radio or checkbox tap, with the Vote that was tapped.
     */
    public interface SelectedItemListener{
        void onButtonClicked(Vote vote);
    }

    /**
     * Lists poll answers, one row per Vote. A choice_type of 1 shows checkboxes that toggle
     * independently. Any other value shows radio buttons that keep a single selection. Taps write
     * Vote.selected directly into the array passed in, which is the same array the vote submission
     * and AdapterResult read.
     */
    public static class AdapterRadio extends RecyclerView.Adapter{

        private Context context;
        /**
         * This array is shared with the caller, not copied. Selection changes made here are
         * visible wherever it is referenced.
         */
        private Vote[] votes;
        /**
         * The last vote picked with a radio button. Checkbox taps do not update it, and it stays
         * null until the first radio tap.
         */
        private Vote voteSelected;
        private VoteDetail voteDetail;
        private SelectedItemListener selectedItemListener;

        public AdapterRadio(Context context, Vote[] votes, VoteDetail voteDetail, SelectedItemListener selectedItemListener) {
            this.context = context;
            this.votes = votes;
            this.voteDetail = voteDetail;
            this.selectedItemListener = selectedItemListener;
        }

        @Override
        public int getItemCount() {
            // Callers create this adapter only when the answer array is non-null and non-empty.
            return votes.length;
        }

        public class ViewHolderRadio extends RecyclerView.ViewHolder {

            private final RadioButton radioButton;
            private final CheckBox checkBox;
            private final View line;

            public ViewHolderRadio(View itemView) {
                super(itemView);
                radioButton = itemView.findViewById(R.id.radio_button);
                checkBox = itemView.findViewById(R.id.checkbox);
                line = itemView.findViewById(R.id.line);
            }

            public CheckBox getCheckBox() {
                return checkBox;
            }

            public View getLine() {
                return line;
            }

            public RadioButton getRadioButton() {
                return radioButton;
            }
        }

        public Vote getVoteSelected() {
            return voteSelected;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The adapter is declared without a holder type, so this override casts and forwards.
            // The cast holds because onCreateViewHolder always returns a ViewHolderRadio.
            onBindViewHolder((ViewHolderRadio) holder, position);
        }

        public void onBindViewHolder(final ViewHolderRadio holder, final int position) {
            final Vote vote = votes[position];
            if(vote != null){
                // The checked state is taken from the model on every bind, so recycled rows show
                // the current selection rather than an earlier one.
                holder.radioButton.setChecked(vote.selected);
                holder.radioButton.setText(vote.content);
                holder.checkBox.setText(vote.content);
                // The last row hides its divider, using INVISIBLE so the row keeps its height.
                if(position == votes.length - 1){
                    holder.line.setVisibility(View.INVISIBLE);
                }
                if(voteDetail.choice_type == 1){
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.radioButton.setVisibility(View.GONE);
                }else{
                    holder.checkBox.setVisibility(View.GONE);
                    holder.radioButton.setVisibility(View.VISIBLE);
                }
                holder.radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single choice: every answer whose id differs from the tapped one is
                        // cleared and the matching one is set. Example: with ids 1, 2 and 3,
                        // tapping 2 leaves false, true, false. notifyDataSetChanged then rebinds
                        // all rows so the other radio buttons visibly uncheck.
                        for (int i = 0; i < votes.length; i++) {
                            if(vote.id != votes[i].id){
                                votes[i].selected = false;
                            }else{
                                votes[i].selected = true;
                                voteSelected = votes[i];
                            }
                        }
                        notifyDataSetChanged();
                        if(selectedItemListener != null) selectedItemListener.onButtonClicked(vote);
                    }
                });
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Multiple choice: only the tapped answer's flag flips, so a second tap on
                        // the same answer deselects it. The listener still fires and the vote
                        // button stays enabled.
                        for (int i = 0; i < votes.length; i++) {
                            if(vote.id == votes[i].id){
                                votes[i].selected = !votes[i].selected;
                            }
                        }
                        notifyDataSetChanged();
                        if(selectedItemListener != null) selectedItemListener.onButtonClicked(vote);
                    }
                });
            }
        }

        @NonNull
        @Override
        public ViewHolderRadio onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates one answer row holding both a radio button and a checkbox. onBindViewHolder
            // shows one of them depending on choice_type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_item_radiobutton, null);
            return new ViewHolderRadio(view);
        }
    }

    /**
     * Draws each poll answer with its count, percentage and a bar. When isClickButton is true the
     * user has just voted, so each selected answer is counted one higher than its server value.
     */
    public static class AdapterResult extends RecyclerView.Adapter{

        private Context context;
        private Vote[] votes;
        private Vote voteSelected;
        private VoteDetail voteDetail;
        private boolean isClickButton;

        public AdapterResult(Context context, Vote[] votes, VoteDetail voteDetail, boolean isClickButton) {
            this.context = context;
            this.votes = votes;
            this.voteDetail = voteDetail;
            this.isClickButton = isClickButton;
        }

        @Override
        public int getItemCount() {
            return votes.length;
        }

        public class ViewHolderResult extends RecyclerView.ViewHolder {

            private final TextView content;
            private final TextView percent;
            private final LinearLayout bgColor;
            private final LinearLayout bgColorUnder;
            private final FrameLayout itemContainer;
            private final View line;

            public ViewHolderResult(View itemView) {
                super(itemView);
                content = itemView.findViewById(R.id.content);
                percent = itemView.findViewById(R.id.percent);
                bgColor = itemView.findViewById(R.id.bg_color);
                bgColorUnder = itemView.findViewById(R.id.bg_color_under);
                itemContainer = itemView.findViewById(R.id.item_container);
                line = itemView.findViewById(R.id.line);
            }
        }

        public Vote getVoteSelected() {
            return voteSelected;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            onBindViewHolder((ViewHolderResult) holder, position);
        }

        public void onBindViewHolder(final ViewHolderResult holder, final int position) {
            final Vote vote = votes[position];
            if(vote != null){
                holder.content.setText(Html.fromHtml(vote.content));
                if(voteDetail != null){
                    // The denominator is the server's total_initial plus one for each selected
                    // answer. Example: total_initial 9 with one answer selected gives 10. A
                    // selected answer with initial 4 and isClickButton true then counts 5, so (5 *
                    // 100) / 10 = 50. Integer division drops the remainder, so 1 of 3 shows 33.
                    int max = voteDetail.total_initial;
                    for (int i = 0; i < votes.length; i++) {
                        if(votes[i].selected){
                            max = max + 1;
                        }
                    }
                    if(max != 0){
                        int total = (vote.selected && isClickButton) ? (vote.initial + 1) : vote.initial;
                        int phanTram = (total * 100)/max;
                        holder.percent.setText(total + " ("+ phanTram +"%)");
                        // The bar spans the screen width minus AppUtils.px2dp(56). The overlay's
                        // width is set to the part not covered by the percentage, so the under
                        // layer shows through for that share. Example: 1000 px available at 50 %
                        // gives 500 px for both parts.
                        int phanTramPx = (int) (phanTram * (AppUtils.getScreenWidth() - AppUtils.px2dp(56)) / 100.0);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.bgColor.getLayoutParams();
                        params.width = (int) (AppUtils.getScreenWidth() - AppUtils.px2dp(56)) - phanTramPx;
                    }else{
                        // With no votes at all, the percentage would divide by zero. The under bar
                        // is hidden instead and the percent text is not set.
                        holder.bgColorUnder.setVisibility(View.INVISIBLE);
                    }
                }
                // The first, last and middle rows get top, bottom and center backgrounds so the
                // list reads as one rounded block. A single answer is both first and last and
                // takes the top drawables.
                if(position == 0){
                    holder.bgColorUnder.setBackgroundResource(R.drawable.background_item_message_top);
                    holder.bgColor.setBackgroundResource(R.drawable.background_item_message_top_white);
                }else if(position == votes.length - 1){
                    holder.bgColorUnder.setBackgroundResource(R.drawable.background_item_message_bottom);
                    holder.bgColor.setBackgroundResource(R.drawable.background_item_message_bottom_white);
                }else{
                    holder.bgColorUnder.setBackgroundResource(R.drawable.background_item_message_center);
                    holder.bgColor.setBackgroundResource(R.drawable.background_item_message_center_white);
                }
                // Only answers the user just voted for switch to the selected background and a
                // fixed highlight color for both texts.
                if(vote.selected && isClickButton){
                    if(position == 0){
                        holder.bgColorUnder.setBackgroundResource(R.drawable.background_item_message_top_selected);
                    }else if(position == votes.length - 1){
                        holder.bgColorUnder.setBackgroundResource(R.drawable.background_item_message_bottom_selected);
                    }else{
                        holder.bgColorUnder.setBackgroundResource(R.drawable.background_item_message_center_selected);
                    }
                    holder.content.setTextColor(Color.parseColor("#C92A57"));
                    holder.percent.setTextColor(Color.parseColor("#C92A57"));
                }
                if(position == votes.length - 1){
                    holder.line.setVisibility(View.INVISIBLE);
                }
            }
        }

        @NonNull
        @Override
        public ViewHolderResult onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates one result row with the content, percent, bar layers and divider that
            // ViewHolderResult looks up.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_message_item_result, null);
            return new ViewHolderResult(view);
        }
    }


}
