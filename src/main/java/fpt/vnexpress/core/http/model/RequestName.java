/*
 * Integer request ids held as compile-time constants, so callers can use them as switch case
 * labels. Many are built from an earlier constant plus an offset, so changing a base value such as
 * LOGIN or GET_VOTE_DETAIL moves every constant derived from it. Values fall in blocks: 0–80,
 * 100–111, 170, 201–212, 301–322, 601–603, 801–802, 1000 and 1003. As written, no two constants
 * share a value, and a new entry must keep that.
 */
package fpt.vnexpress.core.http.model;

public class RequestName {

    public static final int GET_HOME_ARTICLES = 0;
    public static final int GET_HOME_ARTICLES_EVNE = 1000;
    /**
     * Chain of +1 steps: 1 here, GET_PERSPECTIVE_ARTICLES 2, SEARCH_ARTICLES 3, and
     * GET_SOCIAL_ARTICLES 4.
     */
    public static final int GET_CATEGORY_ARTICLES = GET_HOME_ARTICLES + 1;
    public static final int GET_PERSPECTIVE_ARTICLES = GET_CATEGORY_ARTICLES + 1;
    public static final int SEARCH_ARTICLES = GET_PERSPECTIVE_ARTICLES + 1;
    /**
     * Literal 1003 sits next to GET_HOME_ARTICLES_EVNE at 1000, away from the low block.
     */
    public static final int SEARCH_ARTICLES_FOR_FOLDER = 1003;
    public static final int GET_SOCIAL_ARTICLES = SEARCH_ARTICLES + 1;
    public static final int GET_TOPIC_ARTICLES = 7;
    public static final int GET_LATEST = 9;
    /**
     * Continues from GET_LATEST 9, giving 10 here, then 11 and 12; GET_ARTICLE_DETAIL fills 8.
     */
    public static final int GET_SAVED_ARTICLES_ID = GET_LATEST + 1;
    public static final int GET_SAVED_ARTICLES = GET_SAVED_ARTICLES_ID + 1;
    public static final int SEARCH_SAVED_ARTICLES = GET_SAVED_ARTICLES + 1;
    public static final int GET_ARTICLE_DETAIL = 8;
    public static final int GET_RECOMMEND_TOPICS = 6;
    public static final int SAVE_ARTICLE = 37;
    /**
     * From SAVE_ARTICLE 37 the chain gives 38 here and 39 for GET_LIST_NOTIFI_ARTICLE.
     */
    public static final int DELETE_SAVED_ARTICLE = SAVE_ARTICLE + 1;
    public static final int GET_LIST_NOTIFI_ARTICLE = DELETE_SAVED_ARTICLE + 1;
    /**
     * The +2 skips 40 and lands on 41, then GET_TOTAL_COMMENT 42 and GET_VOTE_DETAIL 43.
     */
    public static final int GET_COMMENT_ARTICLES = GET_LIST_NOTIFI_ARTICLE + 2;
    public static final int GET_TOTAL_COMMENT = GET_COMMENT_ARTICLES + 1;
    public static final int GET_VOTE_DETAIL = GET_TOTAL_COMMENT + 1;
    /**
     * SEND_VOTE 44 and GET_LIST_GAME 45 both derive from GET_VOTE_DETAIL with offsets 1 and 2, so
     * editing either offset can make them collide.
     */
    public static final int SEND_VOTE = GET_VOTE_DETAIL + 1;
    public static final int GET_LIST_GAME = GET_VOTE_DETAIL + 2;
    public static final int GET_LIST_GAME_PERSONALIZED = GET_LIST_GAME + 1;
    /**
     * Chain runs 47 up to REGISTER_NOTIFICATION_LEAGUE at 54; repointing one link shifts every
     * later value.
     */
    public static final int GET_REACTION_PAGEVIEW = GET_LIST_GAME_PERSONALIZED + 1;
    public static final int SEND_REACTION_LIKE_UNLIKE = GET_REACTION_PAGEVIEW + 1;
    public static final int GET_REACTION_LIKE_UNLIKE = SEND_REACTION_LIKE_UNLIKE + 1;
    public static final int REGISTER_NOTIFICATION = GET_REACTION_LIKE_UNLIKE + 1;
    public static final int GET_LIST_NOTIFICATION = REGISTER_NOTIFICATION + 1;
    public static final int SAVE_NOTIFICATION = GET_LIST_NOTIFICATION + 1;
    public static final int GET_LIST_MESSAGES = SAVE_NOTIFICATION + 1;
    public static final int REGISTER_NOTIFICATION_LEAGUE = GET_LIST_MESSAGES + 1;
    public static final int GET_LIST_TEAM = 71;
    public static final int GET_LIST_BANK = 72;
    public static final int GET_LIST_TOURNAMENT = 73;
    public static final int GET_BOX_VIEW_ALOT = 74;
    public static final int GET_BOX_VIEW_ALOT_ALL_SITE = 75;
    public static final int GET_EVNET_CALENDAR = 76;
    public static final int GET_LOCATION_AUTO = 80;

    public static final int GET_LIVE_ARTICLES = 16;
    public static final int GET_AUTHORS = 14;
    public static final int GET_AUTHOR_ARTICLES = 15;
    public static final int GET_CATEGORIES_ID = 17;
    public static final int GET_CATEGORIES_ID_V2 = 170;
    public static final int GET_VIDEO_ARTICLES = 18;
    /**
     * 18 + 2 = 20, leaving 19 unused.
     */
    public static final int GET_SAME_BOX_ARTICLES = GET_VIDEO_ARTICLES + 2;
    public static final int GET_HOME_PERSONAILIZE_ARTICLES = 61;
    public static final int GET_BOX_FOR_YOU_DETAIL = 68;
    /**
     * 68 + 1 = 69, just below GET_BOX_MY_NEWS at 70.
     */
    public static final int GET_ARTICLE_BOX_TOPSTORY_NORBEZA = GET_BOX_FOR_YOU_DETAIL + 1;
    public static final int GET_BOX_MY_NEWS = 70;
    public static final int GET_READ_ARTICLES = 60;
    public static final int GET_BOX_RECOMMENDATION_DETAILS = 62;
    /**
     * From 62 the chain gives 63, FILTER_READ_ARTICLES 64, GET_READ_ARTICLES_FROM_ID 65 and, via
     * +2, GET_CATEGORY_ARTICLES_RULE_2 67, skipping 66.
     */
    public static final int GET_BOX_RECOMMENDATION_HOME = GET_BOX_RECOMMENDATION_DETAILS + 1;
    public static final int FILTER_READ_ARTICLES = GET_BOX_RECOMMENDATION_HOME + 1;
    public static final int GET_READ_ARTICLES_FROM_ID = FILTER_READ_ARTICLES + 1;
    public static final int GET_CATEGORY_ARTICLES_RULE_2 = GET_READ_ARTICLES_FROM_ID + 2;

    public static final int LOGIN = 30;
    /**
     * Every offset here is taken from LOGIN, giving 31 to 36, which ends just below SAVE_ARTICLE
     * at 37.
     */
    public static final int REGISTER = LOGIN + 1;
    public static final int FORGOT_PASSWORD = LOGIN + 2;
    public static final int LOGIN_FACEBOOK = LOGIN + 3;
    public static final int LOGIN_GOOGLE = LOGIN + 4;
    public static final int UPDATE_SESSION = LOGIN + 5;
    public static final int UPDATE_SETTINGS = LOGIN + 6;
    public static final int FOLLOW_CATEGORY = 305;
    public static final int FOLLOW_AUTHOR = 304;
    public static final int GET_LIST_FOLLOW_AUTHOR = 303;
    public static final int GET_USER_INFOMATION = 301;
    public static final int UPDATE_USER = 302;
    public static final int GET_LIST_FOLLOW_MATCH_OR_BANK = 309;
    public static final int FOLLOW_MATCH_OR_BANK = 308;
    public static final int ONLINE_STATUS = 307;
    public static final int LOGOUT = 306;
    public static final int GET_LOCATION_COUNTRY = 313;
    public static final int GET_LOCATION_PROVINCE = 314;
    public static final int SEND_CODE_TO_EMAIL = 315;
    public static final int GET_JWT_TOKEN = 316;
    public static final int GET_MYNEWS_TOKEN = 317;
    public static final int UPDATE_DURATION_PODCAST = 318;
    public static final int GET_LIST_PODCAST_HEARD = 319;
    public static final int SEND_CODE_OTP = 320;
    public static final int VERIFY_CODE_OTP = 321;
    public static final int CREATE_NEW_PASSWORD = 322;
    public static final int DELETE_ACCOUNT = 310;
    public static final int UPLOAD_AVATAR = 311;
    public static final int UPDATE_USER_V2 = 312;

    public static final int GET_ARTICLE_BY_SHOW_PODCAST = 202;
    public static final int GET_ARTICLE_BY_SHOW_SORT = 204;
    public static final int GET_PODCAST_ARTICLE = 203;
    public static final int GET_ARTICLE_DEMOSTIC_SCIENCE = 205;
    /**
     * 205 + 1 = 206; the +2 after it skips 207 to reach 208, then GET_ARTICLE_COMMENT_A_LOT is
     * 209.
     */
    public static final int GET_PODCAST_ARTICLE_RULE2 = GET_ARTICLE_DEMOSTIC_SCIENCE + 1;
    public static final int GET_ARTICLE_READ_A_LOT = GET_PODCAST_ARTICLE_RULE2 + 2;
    public static final int GET_ARTICLE_COMMENT_A_LOT = GET_ARTICLE_READ_A_LOT + 1;

    public static final int GET_PERSONAILIZE_ARTICLES = 100;
    /**
     * Offsets from 100 aren't in declaration order: 102 here, 104 and 103 next, then 105 to 109
     * and 111, while 101 stays unused.
     */
    public static final int POST_RATE = GET_PERSONAILIZE_ARTICLES + 2;
    public static final int GET_PERSONAILIZE_ARTICLES_API3 = GET_PERSONAILIZE_ARTICLES + 4;
    public static final int GET_LIST_ARTICLE_BY_LIST_ID = GET_PERSONAILIZE_ARTICLES + 3;
    public static final int GET_HOT_TOPIC = GET_PERSONAILIZE_ARTICLES + 5;
    public static final int GET_TAG_DETAIL = GET_PERSONAILIZE_ARTICLES + 6;
    public static final int GET_TAG_ARTICLE = GET_PERSONAILIZE_ARTICLES + 7;
    public static final int GET_WEATHER_INFO = GET_PERSONAILIZE_ARTICLES + 8;
    public static final int GET_WEATHER_TODAY = GET_PERSONAILIZE_ARTICLES + 9;
    public static final int GET_SUBCATE_TOPIC_TAX = GET_PERSONAILIZE_ARTICLES + 11;
    /**
     * GET_WEATHER_TODAY 109 + 1 = 110, filling the slot between 109 and GET_SUBCATE_TOPIC_TAX at
     * 111.
     */
    public static final int GET_ARTICLES_BUILDTOP_RULE_1 = GET_WEATHER_TODAY + 1;

    /**
     * 110 + 491 = 601, so this and the next two take 601, 602 and 603; changing
     * GET_PERSONAILIZE_ARTICLES moves all three.
     */
    public static final int GET_TAX_ARTICLES = GET_ARTICLES_BUILDTOP_RULE_1 + 491;
    public static final int GET_BUILD_TOP_ARTICLES = GET_TAX_ARTICLES + 1;
    public static final int GET_SUMMARY_ARTICLES = GET_BUILD_TOP_ARTICLES + 1;

    public static final int GET_LIST_SHOW_PODCAST = 201;
    public static final int GET_ARTICLE_PODCAST_V2 = 210;
    public static final int GET_ARTICLE_TOP_VIEW_PODCAST = 211;
    /**
     * 201 + 11 = 212, directly after GET_ARTICLE_TOP_VIEW_PODCAST at 211.
     */
    public static final int GET_LIST_SHOW_BUILD_TOP = GET_LIST_SHOW_PODCAST + 11;

    public static final int ECLICK_VIDEO = 801;
    public static final int ECLICK_VIDEO_STICKY = 802;
}
