/*
 * Turns string resources that hold fully qualified class names into Class objects at run time, so
 * screens are referred to by name rather than by import. Every public getter passes one R.string
 * id to getResourceClass, which reads the string through the given Context and loads it with
 * Class.forName. A getter therefore returns null whenever its name does not resolve. Because the
 * names live in resources, the class loaded is whatever the running app's resources define for
 * that id.
 */
package fpt.vnexpress.core.util;

import android.content.Context;

import fpt.vnexpress.core.R;

public class ClassUtils {

    /**
     * The Context is used only to read the string resource, so any Context with access to the
     * app's resources works here.
     */
    public static Class getActivityArticleDetail(Context context) {
        return getResourceClass(context, R.string.class_activity_article_detail);
    }

    public static Class getActivityArticleDetailEVnE(Context context) {
        return getResourceClass(context, R.string.class_activity_article_detail_evne);
    }

    public static Class getActivityArticleDetailVaccine(Context context) {
        return getResourceClass(context, R.string.class_activity_article_detail_vaccine);
    }

    public static Class getActivityArticleDetailVideo(Context context) {
        return getResourceClass(context, R.string.class_activity_article_detail_video);
    }

    public static Class getActivityAuthor(Context context) {
        return getResourceClass(context, R.string.class_activity_author);
    }

    public static Class getActivityCalendar(Context context) {
        return getResourceClass(context, R.string.class_activity_calendar);
    }

    public static Class getActivityChooseBank(Context context) {
        return getResourceClass(context, R.string.class_activity_choose_bank);
    }

    public static Class getActivityComment(Context context) {
        return getResourceClass(context, R.string.class_activity_comment);
    }

    public static Class getActivityCommentDetail(Context context) {
        return getResourceClass(context, R.string.class_activity_comment_detail);
    }

    public static Class getActivityCommentSent(Context context) {
        return getResourceClass(context, R.string.class_activity_comment_sent);
    }

    public static Class getActivityCompareBank(Context context) {
        return getResourceClass(context, R.string.class_activity_compare_bank);
    }

    public static Class getActivityEco(Context context) {
        return getResourceClass(context, R.string.class_activity_eco);
    }

    public static Class getActivityInfographics(Context context) {
        return getResourceClass(context, R.string.class_activity_infographics);
    }

    public static Class getActivityMain(Context context) {
        return getResourceClass(context, R.string.class_activity_main);
    }

    public static Class getActivityMainEVnE(Context context) {
        return getResourceClass(context, R.string.class_activity_main_evne);
    }

    public static Class getActivityNotificationNew(Context context) {
        return getResourceClass(context, R.string.class_activity_notification_new);
    }

    public static Class getActivityPerspective(Context context) {
        return getResourceClass(context, R.string.class_activity_perspective);
    }

    public static Class getActivityChildFolderVideo(Context context) {
        return getResourceClass(context, R.string.class_activity_child_folder_video);
    }

    /**
     * The getters from here on mostly read resources named in the class_..._activity form rather
     * than class_activity_..., so a getter's name and its resource's name do not always match word
     * for word.
     */
    public static Class getActivityPlaylist(Context context) {
        return getResourceClass(context, R.string.class_playlist_activity);
    }

    public static Class getActivityPodcast(Context context) {
        return getResourceClass(context, R.string.class_podcast_activity);
    }

    public static Class getActivityPodcastDowmload(Context context) {
        return getResourceClass(context, R.string.class_podcast_download_activity);
    }

    public static Class getActivityPodcastDetail(Context context) {
        return getResourceClass(context, R.string.class_activity_podcast_detail);
    }

    public static Class getActivityRead(Context context) {
        return getResourceClass(context, R.string.class_activity_read);
    }

    public static Class getActivitySave(Context context) {
        return getResourceClass(context, R.string.class_activity_save);
    }

    public static Class getActivityScheduleSoccer(Context context) {
        return getResourceClass(context, R.string.class_activity_schedule_soccer);
    }

    public static Class getActivitySearch(Context context) {
        return getResourceClass(context, R.string.class_activity_search);
    }

    public static Class getActivitySendo(Context context) {
        return getResourceClass(context, R.string.class_activity_sendo);
    }

    public static Class getActivitySettingNorbeZa(Context context) {
        return getResourceClass(context, R.string.class_activity_setting_norbeza);
    }

    public static Class getActivitySplash(Context context) {
        return getResourceClass(context, R.string.class_activity_splash);
    }

    public static Class getActivityTopicDetail(Context context) {
        return getResourceClass(context, R.string.class_activity_topic_detail);
    }

    public static Class getActivityTopicList(Context context) {
        return getResourceClass(context, R.string.class_activity_topic_list);
    }

    public static Class getActivityTopicVaccine(Context context) {
        return getResourceClass(context, R.string.class_activity_topic_vaccine);
    }

    public static Class getActivityVideoVaccine(Context context) {
        return getResourceClass(context, R.string.class_activity_video_vaccine);
    }

    public static Class getActivityWeather(Context context) {
        return getResourceClass(context, R.string.class_activity_weather);
    }

    public static Class getActivityWebviewVaccine(Context context) {
        return getResourceClass(context, R.string.class_activity_webview_vaccine);
    }

    public static Class getActivityYourNews(Context context) {
        return getResourceClass(context, R.string.class_activity_your_news);
    }

    /**
     * getActivityCategorySort and getActivitySortCate read two separate resources,
     * class_activity_category_sort and class_sort_cate_activity, so they can resolve to different
     * classes.
     */
    public static Class getActivityCategorySort(Context context) {
        return getResourceClass(context, R.string.class_activity_category_sort);
    }

    public static Class getActivitySortCate(Context context) {
        return getResourceClass(context, R.string.class_sort_cate_activity);
    }

    public static Class getReleaseActivity(Context context) {
        return getResourceClass(context, R.string.class_release_activity);
    }

    public static Class getTopicVneGOActivity(Context context) {
        return getResourceClass(context, R.string.class_topic_vnego_activity);
    }

    public static Class getScienceTechnologyActivity(Context context) {
        return getResourceClass(context, R.string.class_science_technology_activity);
    }

    public static Class getLaterReadActivity(Context context) {
        return getResourceClass(context, R.string.class_later_read_activity);
    }

    public static Class getMinisterShareActivity(Context context) {
        return getResourceClass(context, R.string.class_minister_share_activity);
    }

    public static Class getSubFolderActivity(Context context) {
        return getResourceClass(context, R.string.class_sub_folder_activity);
    }

    /**
     * The single-argument Class.forName uses the class loader of ClassUtils and runs the loaded
     * class's static initializers on first load. Any failure is printed and turns into null,
     * whether the resource id is missing or the name is not on the class path, so callers must
     * check the result before using it.
     */
    private static Class getResourceClass(Context context, int id) {
        try {
            String className = context.getString(id);
            return Class.forName(className);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
