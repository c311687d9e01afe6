/*
 * Holds drawable resource identifiers as public static int fields, in two kinds: blocks of literal
 * numbers lettered A to Z, and fields copied from R.drawable. The class is abstract and declares
 * no instance members, so code reads each value through the class name, as in
 * DrawableResourceIds.homeIcon. Every field is non-final, so none is a compile-time constant:
 * callers load the current value when they read it rather than having it inlined, and an
 * assignment anywhere in the process changes what every later reader sees. The R-backed fields are
 * set once, top to bottom, when the class is first initialized.
 */
package app.ui.base;

import fpt.vnexpress.core.R;

/**
 * Raw resource identifier values, kept for convenient access from
 * other classes.
 */
public abstract class DrawableResourceIds {


    /**
     * Twenty-six literal values that rise strictly from A to Z, from 2131231235 up to 2131232000,
     * with no two equal. They are typed in rather than read from R, so each letter keeps exactly
     * this number whatever identifiers the build generates; if the resource table changes, these
     * lines change only by hand.
     */
    public static int drawableUpperA = 2131231235;
    public static int drawableUpperB = 2131231647;
    public static int drawableUpperC = 2131231648;
    public static int drawableUpperD = 2131231670;
    public static int drawableUpperE = 2131231671;
    public static int drawableUpperF = 2131231718;
    public static int drawableUpperG = 2131231719;
    public static int drawableUpperH = 2131231748;
    public static int drawableUpperI = 2131231785;
    public static int drawableUpperJ = 2131231807;
    public static int drawableUpperK = 2131231875;
    public static int drawableUpperL = 2131231876;
    public static int drawableUpperM = 2131231920;
    public static int drawableUpperN = 2131231921;
    public static int drawableUpperO = 2131231922;
    public static int drawableUpperP = 2131231926;
    public static int drawableUpperQ = 2131231927;
    public static int drawableUpperR = 2131231928;
    public static int drawableUpperS = 2131231950;
    public static int drawableUpperT = 2131231951;
    public static int drawableUpperU = 2131231991;
    public static int drawableUpperV = 2131231992;
    public static int drawableUpperW = 2131231993;
    public static int drawableUpperX = 2131231994;
    public static int drawableUpperY = 2131231997;
    public static int drawableUpperZ = 2131232000;

    /**
     * This alternate set stops at G. Its values, 2131232393 to 2131232905, lie above every other
     * literal in the class, so none of them can equal a value in the plain A to Z block or in
     * either slot block.
     */
    public static int drawableUpperAAlt = 2131232393;
    public static int drawableUpperBAlt = 2131232746;
    public static int drawableUpperCAlt = 2131232747;
    public static int drawableUpperDAlt = 2131232764;
    public static int drawableUpperEAlt = 2131232774;
    public static int drawableUpperFAlt = 2131232903;
    public static int drawableUpperGAlt = 2131232905;

    /**
     * The slot block runs from 2131231024 up to 2131231234, one below drawableUpperA, and rises
     * strictly from letter to letter. Gaps between neighbours, such as C at 2131231026 and D at
     * 2131231028, belong to the data: each letter is bound to its own number, so closing a gap
     * would change which resource that letter names.
     */
    public static int drawableSlotA = 2131231024;
    public static int drawableSlotB = 2131231025;
    public static int drawableSlotC = 2131231026;
    public static int drawableSlotD = 2131231028;
    public static int drawableSlotE = 2131231029;
    public static int drawableSlotF = 2131231042;
    public static int drawableSlotG = 2131231045;
    public static int drawableSlotH = 2131231047;
    public static int drawableSlotI = 2131231067;
    public static int drawableSlotJ = 2131231068;
    public static int drawableSlotK = 2131231069;
    public static int drawableSlotL = 2131231070;
    public static int drawableSlotM = 2131231071;
    public static int drawableSlotN = 2131231072;
    public static int drawableSlotO = 2131231073;
    public static int drawableSlotP = 2131231074;
    public static int drawableSlotQ = 2131231075;
    public static int drawableSlotR = 2131231076;
    public static int drawableSlotS = 2131231211;
    public static int drawableSlotT = 2131231212;
    public static int drawableSlotU = 2131231213;
    public static int drawableSlotV = 2131231225;
    public static int drawableSlotW = 2131231226;
    public static int drawableSlotX = 2131231230;
    public static int drawableSlotY = 2131231231;
    public static int drawableSlotZ = 2131231234;

    /**
     * A full A to Z again, strictly rising from 2131232002 to 2131232390. This range sits between
     * drawableUpperZ at 2131232000 and drawableUpperAAlt at 2131232393, so the four literal blocks
     * occupy separate ranges and never share a value.
     */
    public static int drawableSlotAAlt = 2131232002;
    public static int drawableSlotBAlt = 2131232003;
    public static int drawableSlotCAlt = 2131232067;
    public static int drawableSlotDAlt = 2131232068;
    public static int drawableSlotEAlt = 2131232069;
    public static int drawableSlotFAlt = 2131232070;
    public static int drawableSlotGAlt = 2131232148;
    public static int drawableSlotHAlt = 2131232149;
    public static int drawableSlotIAlt = 2131232238;
    public static int drawableSlotJAlt = 2131232242;
    public static int drawableSlotKAlt = 2131232244;
    public static int drawableSlotLAlt = 2131232247;
    public static int drawableSlotMAlt = 2131232251;
    public static int drawableSlotNAlt = 2131232252;
    public static int drawableSlotOAlt = 2131232269;
    public static int drawableSlotPAlt = 2131232274;
    public static int drawableSlotQAlt = 2131232275;
    public static int drawableSlotRAlt = 2131232295;
    public static int drawableSlotSAlt = 2131232304;
    public static int drawableSlotTAlt = 2131232305;
    public static int drawableSlotUAlt = 2131232308;
    public static int drawableSlotVAlt = 2131232312;
    public static int drawableSlotWAlt = 2131232365;
    public static int drawableSlotXAlt = 2131232366;
    public static int drawableSlotYAlt = 2131232389;
    public static int drawableSlotZAlt = 2131232390;

    // members the callers read: the resources of the same names
    public static int avatarBackground = R.drawable.avatar_background;
    /**
     * Unlike the literal blocks, each of these takes whatever identifier the generated R.drawable
     * field holds when this class initializes, so it follows the build. Reassigning one of these
     * fields later changes only this copy; the R field keeps its own value.
     */
    public static int back_nav_dark = R.drawable.back_nav_dark;
    public static int background_stroke_month = R.drawable.background_stroke_month;
    public static int background_stroke_month_nm = R.drawable.background_stroke_month_nm;
    public static int background_stroke_white_0dp_corner = R.drawable.background_stroke_white_0dp_corner;
    public static int background_stroke_white_0dp_corner_nm_sn = R.drawable.background_stroke_white_0dp_corner_nm_sn;
    public static int bgAvatarDefault = R.drawable.bg_avatar_default;
    public static int bgViewButtonNoBorder = R.drawable.bg_view_button_no_border;
    /**
     * Many entries come as a base name plus a partner with Night, _night, Nm, _nm or _night_mode
     * added, listed next to each other, as here with bg_item_dragging and bg_item_dragging_night;
     * adding, removing or renaming one side of such a pair leaves the other side untouched.
     */
    public static int bg_item_dragging = R.drawable.bg_item_dragging;
    public static int bg_item_dragging_night = R.drawable.bg_item_dragging_night;
    public static int bg_item_normal = R.drawable.bg_item_normal;
    public static int bg_item_normal_night = R.drawable.bg_item_normal_night;
    public static int bg_tab_day = R.drawable.bg_tab_day;
    public static int bg_tab_highlighted = R.drawable.bg_tab_highlighted;
    public static int bg_tab_normal = R.drawable.bg_tab_normal;
    public static int bg_title_fade_left = R.drawable.bg_title_fade_left;
    public static int bg_title_fade_left_night = R.drawable.bg_title_fade_left_night;
    public static int bg_title_fade_right = R.drawable.bg_title_fade_right;
    /**
     * Field names do not follow one style: some repeat the resource name in snake_case, like this
     * one, while others use a camelCase form of it, like calendarBoxBackground for
     * calendar_box_background. Callers read each field by its exact spelling, so renaming one
     * breaks every reader of it.
     */
    public static int border_r5_b2_stroke_b01617_fill_3535350 = R.drawable.border_r5_b2_stroke_b01617_fill_3535350;
    public static int calendarBoxBackground = R.drawable.calendar_box_background;
    public static int calendarBoxBackgroundNight = R.drawable.calendar_box_background_night;
    public static int cardIcon = R.drawable.card_icon;
    public static int cardIconNight = R.drawable.card_icon_night;
    public static int dayBackground = R.drawable.day_background;
    public static int dayBackgroundNight = R.drawable.day_background_night;
    public static int disabledArrow = R.drawable.disabled_arrow;
    public static int gamesBanner = R.drawable.games_banner;
    public static int gamesIcon = R.drawable.games_icon;
    public static int guestAvatar = R.drawable.guest_avatar;
    public static int holidayBackground = R.drawable.holiday_background;
    public static int holidayBackgroundNight = R.drawable.holiday_background_night;
    public static int holidayIcon = R.drawable.holiday_icon;
    public static int homeIcon = R.drawable.home_icon;
    public static int homeIconSelected = R.drawable.home_icon_selected;
    public static int icAccountEdition = R.drawable.ic_account_edition;
    public static int icAccountEditionNm = R.drawable.ic_account_edition_nm;
    public static int icAccountLater = R.drawable.ic_account_later;
    public static int icAccountLaterNm = R.drawable.ic_account_later_nm;
    public static int icAccountUtilities = R.drawable.ic_account_utilities;
    public static int icAccountUtilitiesNm = R.drawable.ic_account_utilities_nm;
    public static int icBackArrow = R.drawable.ic_back_arrow;
    public static int icUserDefault = R.drawable.ic_user_default;
    public static int ic_calendar_pointer = R.drawable.ic_calendar_pointer;
    public static int ic_calendar_pointer_nm = R.drawable.ic_calendar_pointer_nm;
    public static int ic_category_checked = R.drawable.ic_category_checked;
    public static int ic_category_checked_night = R.drawable.ic_category_checked_night;
    public static int ic_category_pinned = R.drawable.ic_category_pinned;
    public static int ic_category_pinned_night = R.drawable.ic_category_pinned_night;
    public static int ic_home = R.drawable.ic_home;
    public static int ic_home_active = R.drawable.ic_home_active;
    /**
     * Within a pair both fields hold independent identifiers; nothing here links iconActive to
     * iconActiveNight, so each one resolves to its own drawable.
     */
    public static int iconActive = R.drawable.icon_active;
    public static int iconActiveNight = R.drawable.icon_active_night;
    public static int iconHome = R.drawable.icon_home;
    public static int iconHomeNight = R.drawable.icon_home_night;
    public static int iconInactive = R.drawable.icon_inactive;
    public static int iconMenu = R.drawable.icon_menu;
    public static int iconMenuNight = R.drawable.icon_menu_night;
    public static int iconMenuSelected = R.drawable.icon_menu_selected;
    public static int iconMenuStandard = R.drawable.icon_menu_standard;
    public static int iconOpen = R.drawable.icon_open;
    public static int iconOpenNight = R.drawable.icon_open_night;
    public static int iconVneGo = R.drawable.icon_vne_go;
    public static int logoMarkDay = R.drawable.logo_mark_day;
    public static int logoMarkNight = R.drawable.logo_mark_night;
    public static int notificationIconDay = R.drawable.notification_icon_day;
    public static int notificationIconNight = R.drawable.notification_icon_night;
    public static int openBackgroundDay = R.drawable.open_background_day;
    public static int openBackgroundNight = R.drawable.open_background_night;
    public static int playBackgroundDay = R.drawable.play_background_day;
    public static int playBackgroundNight = R.drawable.play_background_night;
    public static int podcastBanner = R.drawable.podcast_banner;
    public static int podcastIcon = R.drawable.podcast_icon;
    /**
     * selectedTabIcon, like several fields near it, has no partner entry in this class and stands
     * alone.
     */
    public static int selectedTabIcon = R.drawable.selected_tab_icon;
    public static int sheetBackgroundDay = R.drawable.sheet_background_day;
    public static int sheetBackgroundNight = R.drawable.sheet_background_night;
    public static int sub_tab_category = R.drawable.sub_tab_category;
    public static int sub_tab_category_night_mode = R.drawable.sub_tab_category_night_mode;
    public static int themeIconDay = R.drawable.theme_icon_day;
    public static int themeIconNight = R.drawable.theme_icon_night;
    public static int toolbarBackgroundDay = R.drawable.toolbar_background_day;
    public static int videoBanner = R.drawable.video_banner;
    public static int videoIcon = R.drawable.video_icon;
    public static int weekendBackground = R.drawable.weekend_background;
    /**
     * This is the last field set during class initialization. An initializer may read a field
     * declared above it; reading one declared below it through the class name would see the
     * default 0, because fields are assigned strictly in the order written.
     */
    public static int weekendBackgroundNight = R.drawable.weekend_background_night;
}
