/*
 * Holds layout resource identifiers as public static int fields for other UI code to read. The
 * fields at the top carry literal numbers, and the later ones copy values from R.layout when the
 * class is initialized, so each of those is a snapshot of its resource id. None of the fields is
 * final, so any caller can overwrite one, and every later reader then sees the new value.
 * CellAdapter reads layoutType101 and layoutType102 to inflate its two row kinds.
 */
package app.ui.base;

import fpt.vnexpress.core.R;

/**
 * The class is abstract and declares only static fields, so it works as a holder that is read
 * directly, never instantiated.
 */
public abstract class LayoutIds {

    /**
     * Literal-valued fields like this one keep their number no matter what R holds. The R-backed
     * fields further down instead take whatever R's field contains when this class is initialized.
     */
    public static int layout7f0d005f = 2131558495;

    public static int layout7f0d0176 = 2131558774;

    public static int layout7f0d0061 = 2131558497;

    public static int layout7f0d0177 = 2131558775;

    public static int layout7f0d0064 = 2131558500;

    public static int layout7f0d017b = 2131558779;

    public static int layout7f0d0065 = 2131558501;

    public static int layout7f0d017c = 2131558780;

    public static int layout7f0d0066 = 2131558502;

    public static int layout7f0d017d = 2131558781;

    public static int layout7f0d0068 = 2131558504;

    public static int layout7f0d017f = 2131558783;

    public static int layout7f0d0069 = 2131558505;

    public static int layout7f0d0180 = 2131558784;

    public static int layout7f0d0080 = 2131558528;

    public static int layout7f0d0181 = 2131558785;

    public static int layout7f0d0081 = 2131558529;

    public static int layout7f0d0183 = 2131558787;

    public static int layout7f0d00b1 = 2131558577;

    public static int layout7f0d0186 = 2131558790;

    /**
     * CellAdapter.onCreateViewHolder inflates this for view type 101. The inflated view must
     * contain ViewIds.calendarMonth and ViewIds.calendarContainer, because CalendarHolder looks
     * both up and the adapter calls getTop on the container while binding.
     */
    public static int layoutType101 = 2131558579;

    public static int layout7f0d0187 = 2131558791;

    /**
     * CellAdapter inflates this for every view type other than 101. It must contain
     * ViewIds.titleText, because TextHolder finds that view and CellAdapter sets its text and
     * color.
     */
    public static int layoutType102 = 2131558580;

    public static int layout7f0d019b = 2131558811;

    public static int layout7f0d00c2 = 2131558594;

    public static int layout7f0d019c = 2131558812;

    public static int layout7f0d00c3 = 2131558595;

    public static int layout7f0d019d = 2131558813;

    public static int layout7f0d00c4 = 2131558596;

    public static int layout7f0d01ab = 2131558827;

    public static int layout7f0d00c5 = 2131558597;

    public static int layout7f0d01c0 = 2131558848;

    public static int layout7f0d00c9 = 2131558601;

    public static int layout7f0d01c1 = 2131558849;

    public static int layout7f0d00ca = 2131558602;

    public static int layout7f0d01da = 2131558874;

    public static int layout7f0d0103 = 2131558659;

    public static int layout7f0d01db = 2131558875;

    public static int layout7f0d0104 = 2131558660;

    public static int layout7f0d01dd = 2131558877;

    public static int layout7f0d0148 = 2131558728;

    public static int layout7f0d01e7 = 2131558887;

    public static int layout7f0d0149 = 2131558729;

    public static int layout7f0d01f1 = 2131558897;

    public static int layout7f0d014a = 2131558730;

    public static int layout7f0d01f2 = 2131558898;

    public static int layout7f0d014b = 2131558731;

    public static int layout7f0d01f6 = 2131558902;

    public static int layout7f0d0151 = 2131558737;

    public static int layout7f0d0265 = 2131559013;

    public static int layout7f0d0152 = 2131558738;

    public static int layout7f0d0266 = 2131559014;

    public static int layout7f0d001c = 2131558428;

    public static int layout7f0d0153 = 2131558739;

    public static int layout7f0d0268 = 2131559016;

    public static int layout7f0d001d = 2131558429;

    public static int layout7f0d0156 = 2131558742;

    public static int layout7f0d026d = 2131559021;

    public static int layout7f0d001e = 2131558430;

    public static int layout7f0d0157 = 2131558743;

    public static int layout7f0d026f = 2131559023;

    public static int layout7f0d001f = 2131558431;

    public static int layout7f0d0158 = 2131558744;

    public static int layout7f0d028f = 2131559055;

    public static int layout7f0d0020 = 2131558432;

    public static int layout7f0d0159 = 2131558745;

    public static int layout7f0d0291 = 2131559057;

    public static int layout7f0d0026 = 2131558438;

    public static int layout7f0d015a = 2131558746;

    public static int layout7f0d0292 = 2131559058;

    public static int layout7f0d0027 = 2131558439;

    public static int layout7f0d015b = 2131558747;

    public static int layout7f0d0295 = 2131559061;

    public static int layout7f0d0028 = 2131558440;

    public static int layout7f0d015c = 2131558748;

    public static int layout7f0d029a = 2131559066;

    public static int layout7f0d0031 = 2131558449;

    public static int layout7f0d015d = 2131558749;

    public static int layout7f0d029b = 2131559067;

    public static int layout7f0d0032 = 2131558450;

    public static int layout7f0d015f = 2131558751;

    public static int layout7f0d02c0 = 2131559104;

    public static int layout7f0d0033 = 2131558451;

    public static int layout7f0d0160 = 2131558752;

    public static int layout7f0d02de = 2131559134;

    public static int layout7f0d0035 = 2131558453;

    public static int layout7f0d0161 = 2131558753;

    public static int layout7f0d003c = 2131558460;

    public static int layout7f0d0162 = 2131558754;

    public static int layout7f0d003e = 2131558462;

    public static int layout7f0d0163 = 2131558755;

    public static int layout7f0d0043 = 2131558467;

    public static int layout7f0d0165 = 2131558757;

    public static int layout7f0d0044 = 2131558468;

    public static int layout7f0d0167 = 2131558759;

    public static int layout7f0d0046 = 2131558470;

    public static int layout7f0d0168 = 2131558760;

    public static int layout7f0d004d = 2131558477;

    public static int layout7f0d0169 = 2131558761;

    public static int layout7f0d004e = 2131558478;

    public static int layout7f0d016a = 2131558762;

    public static int layout7f0d004f = 2131558479;

    public static int layout7f0d016b = 2131558763;

    public static int layout7f0d0051 = 2131558481;

    public static int layout7f0d016c = 2131558764;

    public static int layout7f0d0054 = 2131558484;

    public static int layout7f0d016f = 2131558767;

    public static int layout7f0d0058 = 2131558488;

    public static int layout7f0d0170 = 2131558768;

    public static int layout7f0d0059 = 2131558489;

    public static int layout7f0d0171 = 2131558769;

    public static int layout7f0d005c = 2131558492;

    public static int layout7f0d0174 = 2131558772;

    public static int layout7f0d005e = 2131558494;

    public static int layout7f0d0175 = 2131558773;

    // members the callers read: the resources of the same names
    public static int accountSettingActivity = R.layout.account_setting_activity;
    public static int activityAccountEdit = R.layout.activity_account_edit;
    public static int activityAccountSetting = R.layout.activity_account_setting;
    public static int activityAppSetting = R.layout.activity_app_setting;
    public static int activityAppSettingOther = R.layout.activity_app_setting_other;
    public static int activityNotification = R.layout.activity_notification;
    public static int activityPickCropImage = R.layout.activity_pick_crop_image;
    /**
     * This points to the same resource as activity_podcast_discover, but the two are separate
     * fields, so reassigning one leaves the other unchanged.
     */
    public static int activityPodcastDiscover = R.layout.activity_podcast_discover;
    /**
     * Despite its different name, this points to the download-history layout, the same resource
     * that activity_download_history holds.
     */
    public static int activityPodcastDownload = R.layout.activity_download_history;
    /**
     * Despite its different name, this points to the favourite-history layout, the same resource
     * that activity_favourite_history holds.
     */
    public static int activityPodcastFavourite = R.layout.activity_favourite_history;
    /**
     * Despite its different name, this points to the heard-history layout, the same resource that
     * activity_heard_history holds.
     */
    public static int activityPodcastHeard = R.layout.activity_heard_history;
    public static int activityRelease = R.layout.activity_release;
    public static int activityScienceTechnology = R.layout.activity_science_technology;
    public static int activitySendo = R.layout.activity_sendo;
    /**
     * This shares its resource with activity_sub_folder as a separate copy, so a change to one
     * field does not reach the other.
     */
    public static int activitySubFolder = R.layout.activity_sub_folder;
    public static int activityWeatherSetting = R.layout.activity_weather_setting;
    public static int activity_calendar_setting = R.layout.activity_calendar_setting;
    public static int activity_category = R.layout.activity_category;
    public static int activity_category_sort = R.layout.activity_category_sort;
    /**
     * This is a distinct resource from activity_category_sort. Nothing in this class picks between
     * the day and night variants, so each reader must choose the field itself.
     */
    public static int activity_category_sort_night = R.layout.activity_category_sort_night;
    public static int activity_download_history = R.layout.activity_download_history;
    public static int activity_eco = R.layout.activity_eco;
    public static int activity_favourite_history = R.layout.activity_favourite_history;
    public static int activity_heard_history = R.layout.activity_heard_history;
    public static int activity_info = R.layout.activity_info;
    public static int activity_later_read = R.layout.activity_later_read;
    public static int activity_minister_share = R.layout.activity_minister_share;
    public static int activity_playlist_podcast = R.layout.activity_playlist_podcast;
    public static int activity_podcast = R.layout.activity_podcast;
    public static int activity_podcast_discover = R.layout.activity_podcast_discover;
    public static int activity_sub_folder = R.layout.activity_sub_folder;
    public static int activity_topic_vne_goactivity = R.layout.activity_topic_vne_goactivity;
    /**
     * This shares the resource of activity_topic_vne_goactivity rather than naming a layout of its
     * own.
     */
    public static int activity_topic_vnego = R.layout.activity_topic_vne_goactivity;
    public static int activity_utilities = R.layout.activity_utilities;
    public static int calendarDayItem = R.layout.calendar_day_item;
    public static int calendarOneMonth = R.layout.calendar_one_month;
    public static int categoryChipItem = R.layout.category_chip_item;
    public static int categoryItemLayout = R.layout.category_item_layout;
    public static int categoryItemNightLayout = R.layout.category_item_night_layout;
    public static int categoryMenuLayout = R.layout.category_menu_layout;
    public static int componentMenuLevel1Item = R.layout.component_menu_level1_item;
    public static int componentMenuLevel1ItemHome = R.layout.component_menu_level1_item_home;
    public static int contentTypeHintDialog = R.layout.content_type_hint_dialog;
    public static int discoverFragment = R.layout.discover_fragment;
    public static int discoverPodcastList = R.layout.discover_podcast_list;
    public static int discoverPopupMenu = R.layout.discover_popup_menu;
    public static int fastNewsFragment = R.layout.fast_news_fragment;
    public static int fastNewsHintDialog = R.layout.fast_news_hint_dialog;
    public static int folderLayout = R.layout.folder_layout;
    public static int fragmentAccountSettings = R.layout.fragment_account_settings;
    public static int fragmentArticleList = R.layout.fragment_article_list;
    public static int fragmentAuthorList = R.layout.fragment_author_list;
    public static int fragmentCategoryList = R.layout.fragment_category_list;
    public static int fragmentContactAd = R.layout.fragment_contact_ad;
    public static int fragmentEcoList = R.layout.fragment_eco_list;
    public static int fragmentEditorContact = R.layout.fragment_editor_contact;
    public static int fragmentGames = R.layout.fragment_games;
    public static int fragmentHome = R.layout.fragment_home;
    public static int fragmentNotification = R.layout.fragment_notification;
    public static int fragmentPerspective = R.layout.fragment_perspective;
    public static int fragmentPodcastDownload = R.layout.fragment_podcast_download;
    public static int fragmentPodcastFavourite = R.layout.fragment_podcast_favourite;
    public static int fragmentPodcastHeard = R.layout.fragment_podcast_heard;
    public static int fragmentPodcastList = R.layout.fragment_podcast_list;
    public static int fragmentPodcastShow = R.layout.fragment_podcast_show;
    /**
     * This points to the same resource as fragment_podcast_tab, held in an independent field.
     */
    public static int fragmentPodcastTab = R.layout.fragment_podcast_tab;
    public static int fragmentQaWeb = R.layout.fragment_qa_web;
    public static int fragmentShorts = R.layout.fragment_shorts;
    public static int fragment_podcast = R.layout.fragment_podcast;
    public static int fragment_podcast_tab = R.layout.fragment_podcast_tab;
    public static int fragment_summary = R.layout.fragment_summary;
    public static int holder_category_sort = R.layout.holder_category_sort;
    public static int holder_category_sort_night = R.layout.holder_category_sort_night;
    public static int homeContent = R.layout.home_content;
    public static int homeTabView = R.layout.home_tab_view;
    public static int itemCategory = R.layout.item_category;
    public static int itemFolderV2 = R.layout.item_folder_v2;
    public static int itemGame = R.layout.item_game;
    public static int itemSubCategory = R.layout.item_sub_category;
    public static int itemSubCategoryNight = R.layout.item_sub_category_night;
    public static int layoutArticleDetail = R.layout.layout_article_detail;
    public static int layoutAvatarItem = R.layout.layout_avatar_item;
    public static int layoutCalendar = R.layout.layout_calendar;
    public static int layoutCategoryRow = R.layout.layout_category_row;
    public static int layoutChildCategory = R.layout.layout_child_category;
    public static int layoutDeleteItem = R.layout.layout_delete_item;
    public static int layoutDividerItem = R.layout.layout_divider_item;
    public static int layoutHomeCategory = R.layout.layout_home_category;
    public static int layoutInfoItem = R.layout.layout_info_item;
    public static int layoutItemMenu = R.layout.layout_item_menu;
    public static int layoutNextPageAd = R.layout.layout_next_page_ad;
    public static int layoutNorbezaSetting = R.layout.layout_norbeza_setting;
    public static int layoutSearchMain = R.layout.layout_search_main;
    public static int layoutTitleItem = R.layout.layout_title_item;
    public static int layoutTopicItem = R.layout.layout_topic_item;
    public static int layoutTopicItemNightMode = R.layout.layout_topic_item_night_mode;
    public static int layout_tab_corona = R.layout.layout_tab_corona;
    public static int mainEditionEVnE = R.layout.main_edition_evn_e;
    public static int mainEditionEVnE_Evne_version = R.layout.main_edition_evn_e_evne_version;
    public static int mainEditionEVnE_Vne_version = R.layout.main_edition_evn_e_vne_version;
    public static int page_webview = R.layout.page_webview;
    public static int perspectiveLayout = R.layout.perspective_layout;
    public static int podcastDownloadList = R.layout.podcast_download_list;
    public static int podcastListFragment = R.layout.podcast_list_fragment;
    public static int podcastShowList = R.layout.podcast_show_list;
    public static int popup_podcast_folder_menu = R.layout.popup_podcast_folder_menu;
    public static int readLaterSheetLayout = R.layout.read_later_sheet_layout;
    public static int searchItemLayout = R.layout.search_item_layout;
    public static int searchSheetLayout = R.layout.search_sheet_layout;
    public static int shortsFragment = R.layout.shorts_fragment;
    public static int sub_category_item = R.layout.sub_category_item;
    public static int summaryHintDialog = R.layout.summary_hint_dialog;
    public static int tabCateView = R.layout.tab_cate_view;
    public static int tabItem = R.layout.tab_item;
    public static int tabItemNight = R.layout.tab_item_night;
    public static int tabItemSpecial = R.layout.tab_item_special;
    public static int tabItemSpecialNight = R.layout.tab_item_special_night;
    public static int tabsHost = R.layout.tabs_host;
    public static int weatherActivity = R.layout.weather_activity;
    public static int weatherItem = R.layout.weather_item;
    public static int weatherLayout = R.layout.weather_layout;
}
