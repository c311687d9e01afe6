/*
 * Exposes layout resource ids from the core module as public static int fields for code in this
 * package. The values are plain integer ids fixed when the class loads. The fields are not final,
 * so a reassignment anywhere changes what every later reader gets.
 */
package app.article5;

import fpt.vnexpress.core.R;

public abstract class LayoutIds {
    /**
     * Most members repeat the resource name exactly, including its spelling, so a renamed layout
     * must be renamed here too or the class fails to compile.
     */
    public static int activity_image_detail = R.layout.activity_image_detail;
    public static int activity_image_tablet_view = R.layout.activity_image_tablet_view;
    public static int activity_main = R.layout.activity_main;
    public static int activity_other_page = R.layout.activity_other_page;
    public static int activity_other_page_nottext = R.layout.activity_other_page_nottext;
    public static int activity_other_page_photos_video_relative = R.layout.activity_other_page_photos_video_relative;
    public static int activity_photo_edit = R.layout.activity_photo_edit;
    public static int activity_settings = R.layout.activity_settings;
    public static int activity_slide = R.layout.activity_slide;
    public static int activity_web_view = R.layout.activity_web_view;
    public static int ads_mecury = R.layout.ads_mecury;

    /**
     * The base ads layouts form a group of item, flag and image variants plus a swipe layout.
     */
    public static int base_ads_item = R.layout.base_ads_item;
    public static int base_ads_item_flag = R.layout.base_ads_item_flag;
    public static int base_ads_item_image = R.layout.base_ads_item_image;
    public static int base_ads_swipe = R.layout.base_ads_swipe;
    public static int cmt_vnxpress_layout = R.layout.cmt_vnxpress_layout;
    public static int cmt_vnxpress_popup = R.layout.cmt_vnxpress_popup;
    public static int fragment_text_setting = R.layout.fragment_text_setting;
    public static int item_category = R.layout.item_category;
    public static int item_comment_vne = R.layout.item_comment_vne;
    public static int item_container_cmt = R.layout.item_container_cmt;
    public static int item_news_weather = R.layout.item_news_weather;
    public static int item_ralative = R.layout.item_ralative;
    public static int item_ralative_photo_vdideo = R.layout.item_ralative_photo_vdideo;

    /**
     * The three news content item layouts are distinct resources numbered 6 to 8.
     */
    public static int news_content6_item = R.layout.news_content6_item;
    public static int news_content7_item = R.layout.news_content7_item;
    public static int news_content8_item = R.layout.news_content8_item;
    public static int restore_news = R.layout.restore_news;
    public static int vne_home_layer = R.layout.vne_home_layer;
    public static int vne_item_category = R.layout.vne_item_category;
    public static int vne_item_list_tabview = R.layout.vne_item_list_tabview;
    public static int vne_notification_popup = R.layout.vne_notification_popup;

    // members the callers read: the resources of the same names
    public static int activityGallery = R.layout.activity_gallery;
    /**
     * Some members from here on differ from their layout names, so search by the right-hand side;
     * for example, podcastDetail holds activity_podcast_detail.
     */
    public static int activity_article_detail = R.layout.activity_article_detail;
    public static int activity_comment_detail = R.layout.activity_comment_detail;
    public static int articledetailfull_layout_hostbox1 = R.layout.articledetailfull_layout_hostbox1;
    public static int articledetailfull_layout_hostbox2 = R.layout.articledetailfull_layout_hostbox2;
    public static int author_hint_view = R.layout.author_hint_view;
    public static int commentBox = R.layout.comment_box;
    /**
     * The comment toolbar has day and night layouts plus a plain comment_toolbar, each a separate
     * resource id.
     */
    public static int commentToolbarDay = R.layout.comment_toolbar_day;
    public static int commentToolbarNight = R.layout.comment_toolbar_night;
    public static int comment_input_view = R.layout.comment_input_view;
    public static int comment_toolbar = R.layout.comment_toolbar;
    public static int imageViewer = R.layout.image_viewer;
    public static int podcastDetail = R.layout.activity_podcast_detail;
    public static int popup_more_menu = R.layout.popup_more_menu;
}
