/*
 * Integer ids for special list rows and boxes, such as loading, empty and no-internet states, ads,
 * podcast, video and content boxes. SpecialItemView switches on some of them to decide which view
 * to build. No two constants here share a value. Values used together as case labels in one switch
 * must differ, or the switch will not compile. The ids fall in two bands, 401–471 and 501–555,
 * both with gaps.
 */
package fpt.vnexpress.core.item;

public class SpecialItemId {
    /**
     * Several boxes come as parent/child pairs (402/403, 404/405, 415/416). For 404/405 and
     * 415/416, SpecialItemView builds a titled wrapper for the parent and a bare container for the
     * child.
     */
    public final static int BOX_PERSPECTIVE = 401;
    public final static int BOX_VIDEO = 402;
    public final static int BOX_VIDEO_CHILD = 403;
    public final static int BOX_INFOGRAPHIC = 404;
    public final static int BOX_INFOGRAPHIC_CHILD = 405;

    /**
     * Values 406–408 are unassigned.
     */
    public final static int AUTHOR_DETAIL = 409;
    public final static int AUTHOR_LIST = 410;
    public final static int BANNER_EVENT = 411;
    public final static int NO_INTERNET_VIEW = 412;
    public final static int LOADING = 413;
    public final static int NO_DATA = 414;
    public final static int BOX_DATING = 415;
    public final static int BOX_DATING_CHILD = 416;
    public final static int BOX_600S = 417;
    /**
     * UPDATE_VERSION jumps to 422, leaving 418–421 free.
     */
    public final static int UPDATE_VERSION = 422;
    public final static int BOX_LIST_CATE_FOLLOW_OTHER = 423;
    public final static int DFP_BANNER_VIEW = 424;
    public final static int TITLE_BOX_LINE = 427;
    public final static int ITEM_PERSPECTIVE = 429;
    public final static int VIEW_HELLO_USER = 430;
    public final static int PODCASR_DETAIL_ITEMS = 432;
    public final static int TITLE_BOX = 433;
    public final static int VIEW_MORE = 434;
    public final static int TITLE_OTHER_SHOW = 435;
    public final static int ITEM_PODCAST_HOME = 436;
    public final static int BOX_SHOW = 437;
    public final static int BOX_AUTHOR_LIST = 438;
    public final static int ITEM_SORT_NOT_RESULT = 439;  //item sort notifications not found result
    public final static int ITEM_INFO_NEWSROOM_BOTTOM = 440;
    public final static int BOX_VACCINE_COVID = 441;
    public final static int WIDGET_SCHEDULE_SOCCER = 442;
    public final static int WIDGET_SAVINGS = 443;
    /**
     * ECO_TOP skips 444–445.
     */
    public final static int ECO_TOP = 446;
    public final static int ECO_TAB = 447;
    public final static int BOX_DEMOSTIC_SCIENCE = 448;
    public final static int BOX_PODCAST_HOME = 449;
    public final static int BOX_READ_VIEW = 450;
    public final static int BOX_COMMENT_VIEW = 451;
    public final static int ITEM_SMALL_THUMBNAIL_VIEW = 452;
    public final static int TITLE_BOX_SHOW = 453;
    public final static int BUTTON_VIEW_MORE = 454;
    public final static int ITEM_SMALL_BOX_CONTINUE = 455;
    public final static int BOX_PLAY_CONTINUE = 456;
    public final static int HEADER_SHOW = 457;
    public final static int ITEM_FIRST_SHOW = 458;
    public final static int TITLE_BOX_CONTINUE_PODCATS = 459;
    public final static int FEEDBACK = 460;
    public final static int ITEM_PLAYLIST = 461;
    public final static int ITEM_PLAYLIST_TOP = 462;
    public final static int BOX_TIME_LINE = 463;
    public final static int BOX_AUTO_PLAY_VIDEO = 464;
    public final static int BOX_CONTACT_PODCAST = 465;
    /**
     * Value 466 is unassigned.
     */
    public final static int BUTTON_VIEW_DETAIL_SHOW = 467;
    public final static int BUTTON_SEND_COMMENT_DETAIL = 468;
    public final static int SUGGEST_NOTIFICATION = 469;
    public final static int BOX_BUILD_TOPIC_HOME = 470;
    /**
     * 471 is the highest id in the first band; the next id used is 501.
     */
    public final static int BOX_GAME = 471;


    //norbeza
    public static final int NORBEZA_ITEM_USER = 501;
    /**
     * Declaration order here is not numeric: 502 is declared after 503, and 507 is never used.
     * Read the values, not their position, when looking for a free id.
     */
    public static final int NORBEZA_BOX_TAB_INTERESTED = 503;
    public static final int NORBEZA_BOX_TOPSTORY = 502;
    public static final int NORBEZA_BOX_NEWS = 504;
    public static final int NORBEZA_BOX_COMMENT = 505;
    public static final int NORBEZA_BOX_INTERESTED = 506;
    public static final int NORBEZA_BOX_DONT_MISS = 508;
    public static final int NORBEZA_BOX_TOPIC_LITTLE_ATTENTION = 509;
    public static final int NORBEZA_BOX_MAYBE_INTERESTED = 510;
    public static final int NORBEZA_BOX_NEWS_LITTLE_ATTENTION = 511;
    public static final int NORBEZA_BOX_SPACE = 512;
    /**
     * This id continues the 5xx band without the NORBEZA prefix, so names do not show which band
     * an id belongs to.
     */
    public static final int FAST_NEWS_FEEDBACK = 513;

    public static final int AUDIO_LOCAL = 514;
    public static final int STOP_AUDIO_SUMMARY = 515;

    public static final int WEBVIEW_BANNER = 516;
    public static final int ARTICLE_TOP_SPECIAL = 517;
    /**
     * Distinct from NO_DATA (414), even though the names are close.
     */
    public static final int NOT_DATA = 518;
    public static final int BOX_GRAPHICS_DATA_STORY = 519;
    /**
     * 551 sits among the 51x values. From here to the end of the class, declaration order does not
     * follow value.
     */
    public static final int BOX_NEWS_REMOTE_CONFIG = 551;


    /**
     * 520 and 526–528 are unassigned.
     */
    public static final int BOX_SCIENCE_TECHNOLOGY_FOLDER = 522;
    public static final int BOX_SCIENCE_TECHNOLOGY_HOME = 523;
    public static final int BOX_ARTICLE_VERTICAL_SCIENCE_TECHNOLOGY = 524;
    public static final int BOX_VIETNAM_30_SCIENCE_TECHNOLOGY = 525;
    public static final int BOX_HOME_TIA_SANG = 530;
    public static final int ITEM_FILTER_SHOW = 533;
    public static final int BOX_TOP_BANNER_ADS = 521;
    public static final int BOX_GRIDVIEW_MANY_VIEW = 539;
    public static final int BOX_GRIDVIEW_DISCOVER = 540;
    public static final int BOX_EXPLAINER = 538;

    public static final int ITEM_PODCAST_TYPE_SMALL = 544;
    public static final int ITEM_PODCAST_TYPE_VIEW_MORE = 545;
    public static final int ITEM_NO_THUMBNAIL = 554;
    /**
     * 555 is the largest value in the class.
     */
    public static final int ITEM_DEFAULT = 555;
    public static final int ITEM_SMALL_THUMBNAIL_RIGHT = 552;
    public static final int ITEM_SMALL_THUMBNAIL_LEFT = 553;

    public static final int ITEM_GRID_THUMBNAIL_SMALL = 543;
    public static final int ITEM_SMALL_THUMBNAIL_SQUARE = 549;
    public static final int ITEM_SMALL_THUMBNAIL = 548;
    public static final int BOX_RECYCLERVIEW_PODCASTS = 541;
    public static final int BOX_RECYCLERVIEW_VODCASTS = 542;

    public static final int ADS_VIDEO = 529;
    public static final int ITEM_BIG_THUMBNAIL = 534;
    public static final int ITEM_SHORT_SMALL = 535;
    public static final int ITEM_SHORT_MEDIUM = 536;
    public static final int ITEM_SHORT_LARGE = 537;
    public static final int BOX_RECYCLERVIEW_PEOPLE_INTERESTED = 547;

    public static final int ITEM_SHORT_MEDIUM_VIDEO_2S = 550;

    public static final int TITLE_BOX_ONLY_TEXT = 531;
    public static final int ITEM_LIST_HORIZONTAL = 532;
    /**
     * Between 501 and 555, only 507, 520 and 526–528 remain free.
     */
    public static final int ITEM_SPACE_VIEW = 546;
}
