/*
 * Holds only public string constants that callers use as shared keys, so a sender and a receiver
 * that name the same constant agree on one exact string. No constant carries behaviour, and every
 * value shown is distinct.
 */
package fpt.vnexpress.core.util;

public class ExtraUtils {

    /**
     * Values follow a number, underscore, name pattern, and the numeric prefixes are pairwise
     * distinct across the class, which keeps keys apart even when their wording is alike. A new
     * key should take a number not already used, since two constants with one value would
     * overwrite each other wherever both are stored under the same container.
     */
    public static final String SPECIAL = "1_extra_special";

    public static final String REGISTER = "3_extra_register";
    public static final String ARTICLE_ID = "4_extra_article_id";
    public static final String ARTICLE = "5_extra_articles";
    public static final String CATEGORY = "6_extra_category";
    public static final String POSITION = "7_extra_position";
    public static final String WEATHER = "8_extra_weather_cell";
    public static final String EXCHANGE_RATE = "9_extra_exchange_rate";
    public static final String AUTO_PLAY = "10_extra_auto_play";
    public static final String COMMENT = "11_extra_comment";
    public static final String DATA = "12_extra_data";
    public static final String URL = "13_extra_url";
    public static final String TYPE = "14_extra_type";
    public static final String ID = "15_extra_id";
    public static final String TITLE = "16_extra_title";
    public static final String TOPIC = "17_extra_topic";
    public static final String ONLY_ONE = "18_extra_only_one";
    public static final String AUTHOR = "19_extra_author";


    public static final String VIDEO = "24_extra_video";
    public static final String UPDATE = "25_extra_update";
    public static final String NAME = "26_extra_name";
    public static final String PASSWORD = "27_extra_password";
    public static final String PAGE = "28_extra_article_page";
    public static final String TEXT = "29_extra_blank_text";
    public static final String PUSH = "31_extra_push_notification";
    public static final String PACKAGE = "34_extra_package";
    public static final String SOURCE = "35_extra_source";

    public static final String SUB_CATEGORY = "36_extra_sub_category";
    public static final String IS_PLAY = "38_extra_is_play";
    public static final String SHOW_ID = "40_extra_show_id";

    /**
     * From here the text after the number drops the extra_ infix, so only the unique numeric
     * prefix can be relied on, not the wording.
     */
    public static final String POSITION_CATEGORY = "41_position_category";
    public static final String MESSAGE_ID = "42_message_id";

    /**
     * The only key without a numeric prefix; it stays distinct from the rest because no other
     * value starts with intent_.
     */
    public static final String REQUEST_CODE = "intent_request_code";
    public static final String EMAIL = "44_email";
    public static final String SCREEN = "45_screen";
    public static final String PATH = "46_path";
    public static final String TAG = "47_tag";
    public static final String AREA = "48_area";
    public static final String SAVE_ARTICLE = "49_save_article";
    public static final String LOCATION = "50_location";
    public static final String ARTICLE_SIGN = "53_Article_sign";
    public static final String CHANGE_DATA = "54_Change_data";


    public static final String VN_CAMPAIGN_DETAIL = "57_vn_source_detail";
    public static final String VN_MEDIUM_DETAIL = "58_vn_medium_detail";

    /**
     * Declarations below are not in numeric order (for example, 67 comes before 61 and 56), so
     * check the whole class, not just the neighbouring lines, before choosing a prefix.
     */
    public static final String EURO_MATCH = "60_euro_match";

    public static final String SITE_ID = "63_site_id";

    public static final String LOAD_MORE = "67_load_more";

    public static final String MINI_GAME = "61_mini_game";

    public static final String NOT_CREATE_PLAYLIST = "68_not_create_playlist";

    public static final String SCROLL_TO_COMMENT = "56_scroll_to_comment";

    public static final String DEEPLINK = "64_deep_link";

    public static final String URL_ARTICLE = "65_url_article";

    public static final String CATEGORY_ID = "62_category_id";

    public static final String EXTRA_SINGLE_PHOTO = "69_extra_single_photo";

    public static final String AUTO_LOGIN = "66_auto_login";

    public static final String TAX = "55_tax";

    public static final String EURO_TEAM = "59_euro_team";


}
