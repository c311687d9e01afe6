/*
 * Exposes drawable resource ids from the core module's generated R class as public static int
 * fields, so code in this package can refer to them through one class. The fields hold only the
 * integer ids read when the class is first loaded; nothing here loads or inflates a drawable.
 */
package app.article5;

import fpt.vnexpress.core.R;

/**
 * Declared abstract with only static members, so it cannot be instantiated directly and callers
 * read the fields through the class name.
 */
public abstract class DrawableRes {
    /**
     * None of these fields is final, so any code can reassign one at runtime and every later
     * reader gets the new id.
     */
    public static int bg_badge = R.drawable.bg_badge;
    public static int bg_circle_pink = R.drawable.bg_circle_pink;
    public static int bg_edittext_cmt = R.drawable.bg_edittext_cmt;
    public static int bg_edittext_cmt2 = R.drawable.bg_edittext_cmt2;
    /**
     * The popup backgrounds come as g, p and w variants, each with a matching item drawable.
     */
    public static int bg_popup_g = R.drawable.bg_popup_g;
    public static int bg_popup_item_g = R.drawable.bg_popup_item_g;
    public static int bg_popup_item_p = R.drawable.bg_popup_item_p;
    public static int bg_popup_item_w = R.drawable.bg_popup_item_w;
    public static int bg_popup_p = R.drawable.bg_popup_p;
    public static int bg_popup_w = R.drawable.bg_popup_w;
    public static int bg_round_notification = R.drawable.bg_round_notification;
    public static int bg_username_live = R.drawable.bg_username_live;
    public static int cb_comment = R.drawable.cb_comment;
    public static int cb_dislike = R.drawable.cb_dislike;
    public static int content_more_bg = R.drawable.content_more_bg;
    public static int ic_add = R.drawable.ic_add;
    public static int ic_arrow_up = R.drawable.ic_arrow_up;
    public static int ic_arrow_up_2 = R.drawable.ic_arrow_up_2;
    public static int ic_bookmark = R.drawable.ic_bookmark;
    public static int ic_camera_gray = R.drawable.ic_camera_gray;
    public static int ic_camera_white = R.drawable.ic_camera_white;
    public static int ic_icon_favorite_article_reset = R.drawable.ic_icon_favorite_article_reset;
    public static int ic_icon_favorites = R.drawable.ic_icon_favorites;
    public static int ic_icon_pdf = R.drawable.ic_icon_pdf;
    public static int ic_icon_story_save = R.drawable.ic_icon_story_save;
    public static int ic_icon_story_un_save = R.drawable.ic_icon_story_un_save;
    public static int ic_preview_mini_video_button = R.drawable.ic_preview_mini_video_button;
    public static int ic_preview_video_button = R.drawable.ic_preview_video_button;
    public static int ic_progress = R.drawable.ic_progress;
    public static int ic_save_og_reset = R.drawable.ic_save_og_reset;
    public static int ic_splash = R.drawable.ic_splash;
    public static int ic_wallpaper = R.drawable.ic_wallpaper;
    /**
     * The like and dislike icons have plain and selected variants, and the dislike set adds a
     * normal one.
     */
    public static int icon_base_dislike_white = R.drawable.icon_base_dislike_white;
    public static int icon_base_dislike_white_normal = R.drawable.icon_base_dislike_white_normal;
    public static int icon_base_dislike_white_selected = R.drawable.icon_base_dislike_white_selected;
    public static int icon_base_like_white = R.drawable.icon_base_like_white;
    public static int icon_base_like_white_selected = R.drawable.icon_base_like_white_selected;
    public static int icon_btn_log_3 = R.drawable.icon_btn_log_3;
    public static int icon_btn_re_authen_gg = R.drawable.icon_btn_re_authen_gg;
    public static int icon_btn_re_authen_zing = R.drawable.icon_btn_re_authen_zing;
    public static int icon_delete_by_auth = R.drawable.icon_delete_by_auth;
    public static int icon_split_comment = R.drawable.icon_split_comment;
    public static int icon_split_comment_2 = R.drawable.icon_split_comment_2;
    public static int icon_split_comment_3 = R.drawable.icon_split_comment_3;
    public static int icon_split_comment_4 = R.drawable.icon_split_comment_4;
    public static int map_fragment_background = R.drawable.map_fragment_background;

    // members the callers read: the resources of the same names
    public static int backgroundDay = R.drawable.background_day;
    /**
     * Several members from here on use camelCase names for snake_case resources; for example,
     * backgroundNight holds R.drawable.background_night. Trace a resource by the right-hand side.
     */
    public static int backgroundNight = R.drawable.background_night;
    public static int bg_border = R.drawable.bg_border;
    public static int bg_border_night = R.drawable.bg_border_night;
    public static int bg_title_fade_night = R.drawable.bg_title_fade_night;
    /**
     * Four bookmark ids cover idle and saved, each in a day and a night form. ic_bookmarked
     * further down is a separate resource.
     */
    public static int bookmarkIdleDay = R.drawable.bookmark_idle_day;
    public static int bookmarkIdleNight = R.drawable.bookmark_idle_night;
    public static int bookmarkSavedDay = R.drawable.bookmark_saved_day;
    public static int bookmarkSavedNight = R.drawable.bookmark_saved_night;
    public static int borderBackground = R.drawable.border_background;
    public static int borderBackgroundNight = R.drawable.border_background_night;
    public static int boxBackground = R.drawable.box_background;
    public static int boxBackgroundNight = R.drawable.box_background_night;
    public static int commentBoxBackground = R.drawable.comment_box_background;
    public static int commentBoxBackgroundNight = R.drawable.comment_box_background_night;
    public static int fullscreenIcon = R.drawable.fullscreen_icon;
    public static int ic_bookmarked = R.drawable.ic_bookmarked;
    public static int micActive = R.drawable.mic_active;
    public static int micIdle = R.drawable.mic_idle;
    public static int rotateToLandscape = R.drawable.rotate_to_landscape;
    public static int rotateToPortrait = R.drawable.rotate_to_portrait;
    public static int sendActive = R.drawable.send_active;
    /**
     * The send icons split into an active one and idle day and night ones. There is also a night
     * comment icon with no day counterpart in this class.
     */
    public static int sendCommentIconNight = R.drawable.send_comment_icon_night;
    public static int sendDayIdle = R.drawable.send_day_idle;
    public static int sendNightIdle = R.drawable.send_night_idle;
    public static int sub_title_dark = R.drawable.sub_title_dark;
    /**
     * As with the other day and night pairs here, both ids must exist in the core module, since a
     * missing resource stops this class compiling.
     */
    public static int tableCellBackground = R.drawable.table_cell_background;
    public static int tableCellBackgroundNight = R.drawable.table_cell_background_night;
}
