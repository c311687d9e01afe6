package fpt.vnexpress.core;

public final class R {

  public static final class ViewIds {

    /** View ID: btn_full_screen */
    public static int btn_full_screen = 2131362113;

    /** View ID: btn_google */
    public static int btn_google = 2131362114;

    /** View ID: btn_item_more */
    public static int btn_item_more = 2131362115;

    /** View ID: btn_like */
    public static int btn_like = 2131362116;

    /** View ID: btn_like_pin */
    public static int btn_like_pin = 2131362117;

    /** View ID: btn_login */
    public static int btn_login = 2131362118;

    /** View ID: btn_open */
    public static int btn_open = 2131362121;

    /** View ID: btn_play_games */
    public static int btn_play_games = 2131362122;

    /** View ID: btn_readmore */
    public static int btn_readmore = 2131362123;

    /** View ID: btn_register */
    public static int btn_register = 2131362125;

    /** View ID: btn_resend */
    public static int btn_resend = 2131362126;

    /** View ID: btn_reset */
    public static int btn_reset = 2131362127;

    /** View ID: btn_share */
    public static int btn_share = 2131362132;

    /** View ID: btn_vietnam_position */
    public static int btn_vietnam_position = 2131362135;

    /** View ID: btn_view */
    public static int btn_view = 2131362136;

    /** View ID: btn_view_more */
    public static int btn_view_more = 2131362138;

    /** View ID: btn_volume */
    public static int btn_volume = 2131362140;

    /** View ID: btn_volume_pin */
    public static int btn_volume_pin = 2131362141;

    /** View ID: buttonTouchLeft */
    public static int buttonTouchLeft = 2131362149;

    /** View ID: buttonTouchRight */
    public static int buttonTouchRight = 2131362150;

    /** View ID: button_add */
    public static int button_add = 2131362151;

    /** View ID: button_delete_sort */
    public static int button_delete_sort = 2131362153;

    /** View ID: button_loadmore */
    public static int button_loadmore = 2131362154;

    /** View ID: button_vne_facebook_login */
    public static int button_vne_facebook_login = 2131362155;

    /** View ID: button_vne_forgot_password */
    public static int button_vne_forgot_password = 2131362156;

    /** View ID: button_vne_google_login */
    public static int button_vne_google_login = 2131362157;

    /** View ID: button_vne_login */
    public static int button_vne_login = 2131362158;

    /** View ID: button_vne_register */
    public static int button_vne_register = 2131362159;

    /** View ID: cancel */
    public static int cancel = 2131362163;

    /** View ID: caption */
    public static int caption = 2131362166;

    /** View ID: captionShortcut */
    public static int captionShortcut = 2131362167;

    /** View ID: cardview */
    public static int cardview = 2131362169;

    /** View ID: cardview_ads_small */
    public static int cardview_ads_small = 2131362170;

    /** View ID: care_show_hint */
    public static int care_show_hint = 2131362174;

    /** View ID: care_show_view */
    public static int care_show_view = 2131362175;

    /** View ID: career */
    public static int career = 2131362176;

    /** View ID: category */
    public static int category = 2131362179;

    /** View ID: cell_author */
    public static int cell_author = 2131362183;

    /** View ID: check_all */
    public static int check_all = 2131362195;

    /** View ID: check_heard */
    public static int check_heard = 2131362196;

    /** View ID: check_new_to_old */
    public static int check_new_to_old = 2131362197;

    /** View ID: check_not_heard */
    public static int check_not_heard = 2131362198;

    /** View ID: check_old_to_new */
    public static int check_old_to_new = 2131362199;

    /** View ID: checkbox */
    public static int checkbox = 2131362200;

    /** View ID: clear */
    public static int clear = 2131362214;

    /** View ID: clickView */
    public static int clickView = 2131362217;

    /** View ID: close */
    public static int close = 2131362222;

    /** View ID: close_bottom_sheet */
    public static int close_bottom_sheet = 2131362223;

    /** View ID: close_button */
    public static int close_button = 2131362224;

    /** View ID: close_dialog */
    public static int close_dialog = 2131362225;

    /** View ID: close_message */
    public static int close_message = 2131362227;

    /** View ID: close_nav */
    public static int close_nav = 2131362228;

    /** View ID: comment */
    public static int comment = 2131362259;

    /** View ID: comment_number */
    public static int comment_number = 2131362267;

    /** View ID: component_button_view_confirm */
    public static int component_button_view_confirm = 2131362272;

    /** View ID: component_button_view_facebook */
    public static int component_button_view_facebook = 2131362273;

    /** View ID: component_button_view_forget_password */
    public static int component_button_view_forget_password = 2131362274;

    /** View ID: component_button_view_google */
    public static int component_button_view_google = 2131362275;

    /** View ID: component_button_view_login */
    public static int component_button_view_login = 2131362276;

    /** View ID: component_button_view_more */
    public static int component_button_view_more = 2131362277;

    /** View ID: component_button_view_renew_password */
    public static int component_button_view_renew_password = 2131362278;

    /** View ID: component_button_view_success */
    public static int component_button_view_success = 2131362279;

    /** View ID: container */
    public static int container = 2131362290;

    /** View ID: container_box */
    public static int container_box = 2131362295;

    /** View ID: container_button */
    public static int container_button = 2131362296;

    /** View ID: container_content */
    public static int container_content = 2131362297;

    /** View ID: container_item */
    public static int container_item = 2131362299;

    /** View ID: container_items */
    public static int container_items = 2131362300;

    /** View ID: container_login */
    public static int container_login = 2131362301;

    /** View ID: container_logo_eco */
    public static int container_logo_eco = 2131362302;

    /** View ID: container_player_detail */
    public static int container_player_detail = 2131362304;

    /** View ID: container_thumbnail */
    public static int container_thumbnail = 2131362308;

    /** View ID: container_title */
    public static int container_title = 2131362309;

    /** View ID: container_toolbar */
    public static int container_toolbar = 2131362310;

    /** View ID: container_view */
    public static int container_view = 2131362311;

    /** View ID: container_view_des */
    public static int container_view_des = 2131362312;

    /** View ID: content */
    public static int content = 2131362318;

    /** View ID: content_2 */
    public static int content_2 = 2131362324;

    /** View ID: content_category */
    public static int content_category = 2131362325;

    /** View ID: content_settings */
    public static int content_settings = 2131362331;

    /** View ID: content_sub */
    public static int content_sub = 2131362332;

    /** View ID: content_text */
    public static int content_text = 2131362333;

    /** View ID: content_title */
    public static int content_title = 2131362334;

    /** View ID: controller */
    public static int controller = 2131362341;

    /** View ID: controls */
    public static int controls = 2131362342;

    /** View ID: copy_api */
    public static int copy_api = 2131362349;

    /** View ID: cover */
    public static int cover = 2131362354;

    /** View ID: cover_back */
    public static int cover_back = 2131362355;

    /** View ID: cover_register */
    public static int cover_register = 2131362356;

    /** View ID: cover_view_bottom */
    public static int cover_view_bottom = 2131362357;

    /** View ID: create_fluid */
    public static int create_fluid = 2131362359;

    /** View ID: custom_toast_layout_id */
    public static int custom_toast_layout_id = 2131362364;

    /** View ID: custom_toast_text */
    public static int custom_toast_text = 2131362365;

    /** View ID: debug_ads */
    public static int debug_ads = 2131362375;

    /** View ID: delete */
    public static int delete = 2131362380;

    /** View ID: delete_podcast */
    public static int delete_podcast = 2131362382;

    /** View ID: des */
    public static int des = 2131362384;

    /** View ID: desc_view */
    public static int desc_view = 2131362385;

    /** View ID: detele_file */
    public static int detele_file = 2131362393;

    /** View ID: device_id */
    public static int device_id = 2131362395;

    /** View ID: device_id_real */
    public static int device_id_real = 2131362396;

    /** View ID: device_name */
    public static int device_name = 2131362397;

    /** View ID: dfp_id_ad */
    public static int dfp_id_ad = 2131362398;

    /** View ID: dialog_choose_all */
    public static int dialog_choose_all = 2131362400;

    /** View ID: dialog_des */
    public static int dialog_des = 2131362402;

    /** View ID: dialog_login */
    public static int dialog_login = 2131362403;

    /** View ID: dialog_register */
    public static int dialog_register = 2131362404;

    /** View ID: dialog_save */
    public static int dialog_save = 2131362405;

    /** View ID: dialog_title */
    public static int dialog_title = 2131362407;

    /** View ID: display_tagcode */
    public static int display_tagcode = 2131362415;

    /** View ID: display_tracking */
    public static int display_tracking = 2131362416;

    /** View ID: divider */
    public static int divider = 2131362417;

    /** View ID: divider_horizontal */
    public static int divider_horizontal = 2131362418;

    /** View ID: divider_verticle */
    public static int divider_verticle = 2131362420;

    /** View ID: dot */
    public static int dot = 2131362422;

    /** View ID: dot_ads */
    public static int dot_ads = 2131362423;

    /** View ID: dot_notification */
    public static int dot_notification = 2131362425;

    /** View ID: dot_view */
    public static int dot_view = 2131362426;

    /** View ID: download */
    public static int download = 2131362428;

    /** View ID: download_audio */
    public static int download_audio = 2131362429;

    /** View ID: download_complete */
    public static int download_complete = 2131362430;

    /** View ID: download_view */
    public static int download_view = 2131362431;

    /** View ID: drag_horizontal */
    public static int drag_horizontal = 2131362439;

    /** View ID: duration */
    public static int duration = 2131362443;

    /** View ID: eclick_ad */
    public static int eclick_ad = 2131362448;

    /** View ID: eco_close */
    public static int eco_close = 2131362450;

    /** View ID: eco_close_l */
    public static int eco_close_l = 2131362451;

    /** View ID: eco_filter */
    public static int eco_filter = 2131362455;

    /** View ID: ed_code */
    public static int ed_code = 2131362457;

    /** View ID: ed_code_five */
    public static int ed_code_five = 2131362458;

    /** View ID: ed_code_four */
    public static int ed_code_four = 2131362459;

    /** View ID: ed_code_one */
    public static int ed_code_one = 2131362460;

    /** View ID: ed_code_six */
    public static int ed_code_six = 2131362461;

    /** View ID: ed_code_three */
    public static int ed_code_three = 2131362462;

    /** View ID: ed_code_two */
    public static int ed_code_two = 2131362463;

    /** View ID: ed_confirm_password */
    public static int ed_confirm_password = 2131362464;

    /** View ID: ed_email */
    public static int ed_email = 2131362466;

    /** View ID: ed_password */
    public static int ed_password = 2131362468;

    /** View ID: ed_view */
    public static int ed_view = 2131362470;

    /** View ID: edittext_view */
    public static int edittext_view = 2131362478;

    /** View ID: ellipe1 */
    public static int ellipe1 = 2131362483;

    /** View ID: ellipe2 */
    public static int ellipe2 = 2131362484;

    /** View ID: ellipe3 */
    public static int ellipe3 = 2131362485;

    /** View ID: ellipe4 */
    public static int ellipe4 = 2131362486;

    /** View ID: ellipe5 */
    public static int ellipe5 = 2131362487;

    /** View ID: ellipe6 */
    public static int ellipe6 = 2131362488;

    /** View ID: ellipe7 */
    public static int ellipe7 = 2131362489;

    /** View ID: end */
    public static int end = 2131362491;

    /** View ID: enter_view_email */
    public static int enter_view_email = 2131362496;

    /** View ID: enter_view_password */
    public static int enter_view_password = 2131362497;

    /** View ID: episode */
    public static int episode = 2131362498;

    /** View ID: episodes */
    public static int episodes = 2131362499;

    /** View ID: eye */
    public static int eye = 2131362557;

    /** View ID: fg_toolbar_vne */
    public static int fg_toolbar_vne = 2131362563;

    /** View ID: file_size */
    public static int file_size = 2131362564;

    /** View ID: file_unit */
    public static int file_unit = 2131362565;

    /** View ID: fillRipple */
    public static int fillRipple = 2131362567;

    /** View ID: filter */
    public static int filter = 2131362571;

    /** View ID: fl_item_topic */
    public static int fl_item_topic = 2131362583;

    /** View ID: fl_send_post_confidential */
    public static int fl_send_post_confidential = 2131362584;

    /** View ID: fl_update_version */
    public static int fl_update_version = 2131362585;

    /** View ID: focusView */
    public static int focusView = 2131362591;

    /** View ID: fontSizeLarge */
    public static int fontSizeLarge = 2131362598;

    /** View ID: fontSizeSmall */
    public static int fontSizeSmall = 2131362599;

    /** View ID: frameContainer */
    public static int frameContainer = 2131362606;

    /** View ID: frame_loading */
    public static int frame_loading = 2131362607;

    /** View ID: fullscreen */
    public static int fullscreen = 2131362613;

    /** View ID: fullscreen_player_view */
    public static int fullscreen_player_view = 2131362615;

    /** View ID: game_description */
    public static int game_description = 2131362623;

    /** View ID: game_title */
    public static int game_title = 2131362624;

    /** View ID: googleAdView */
    public static int googleAdView = 2131362630;

    /** View ID: group */
    public static int group = 2131362639;

    /** View ID: group_later */
    public static int group_later = 2131362641;

    /** View ID: group_save */
    public static int group_save = 2131362642;

    /** View ID: head_text */
    public static int head_text = 2131362647;

    /** View ID: head_view */
    public static int head_view = 2131362648;

    /** View ID: head_view_more */
    public static int head_view_more = 2131362649;

    /** View ID: header */
    public static int header = 2131362650;

    /** View ID: header_box */
    public static int header_box = 2131362651;

    /** View ID: header_title */
    public static int header_title = 2131362652;

    /** View ID: heard */
    public static int heard = 2131362653;

    /** View ID: height */
    public static int height = 2131362654;

    /** View ID: hide_bottom */
    public static int hide_bottom = 2131362656;

    /** View ID: hide_image */
    public static int hide_image = 2131362657;

    /** View ID: hint */
    public static int hint = 2131362661;

    /** View ID: hintLoading */
    public static int hintLoading = 2131362665;

    /** View ID: hint_description */
    public static int hint_description = 2131362669;

    /** View ID: hint_playlist */
    public static int hint_playlist = 2131362673;

    /** View ID: htHeader */
    public static int htHeader = 2131362683;

    /** View ID: htRecyclerView */
    public static int htRecyclerView = 2131362684;

    /** View ID: ic_comment */
    public static int ic_comment = 2131362689;

    /** View ID: ic_play */
    public static int ic_play = 2131362692;

    /** View ID: ic_refresh */
    public static int ic_refresh = 2131362693;

    /** View ID: ic_setting */
    public static int ic_setting = 2131362696;

    /** View ID: ic_show_hide */
    public static int ic_show_hide = 2131362698;

    /** View ID: ic_show_hide_confirm_password */
    public static int ic_show_hide_confirm_password = 2131362699;

    /** View ID: ic_triangle */
    public static int ic_triangle = 2131362701;

    /** View ID: icon */
    public static int icon = 2131362702;

    /** View ID: iconTitle */
    public static int iconTitle = 2131362703;

    /** View ID: icon_add_list */
    public static int icon_add_list = 2131362705;

    /** View ID: icon_back_union */
    public static int icon_back_union = 2131362706;

    /** View ID: icon_box */
    public static int icon_box = 2131362707;

    /** View ID: icon_check_small_ads */
    public static int icon_check_small_ads = 2131362709;

    /** View ID: icon_close */
    public static int icon_close = 2131362710;

    /** View ID: icon_container */
    public static int icon_container = 2131362711;

    /** View ID: icon_delete */
    public static int icon_delete = 2131362712;

    /** View ID: icon_digital_economy */
    public static int icon_digital_economy = 2131362713;

    /** View ID: icon_edit_box */
    public static int icon_edit_box = 2131362715;

    /** View ID: icon_eye */
    public static int icon_eye = 2131362716;

    /** View ID: icon_feedback */
    public static int icon_feedback = 2131362719;

    /** View ID: icon_history */
    public static int icon_history = 2131362723;

    /** View ID: icon_left */
    public static int icon_left = 2131362726;

    /** View ID: icon_logo */
    public static int icon_logo = 2131362727;

    /** View ID: icon_play */
    public static int icon_play = 2131362732;

    /** View ID: icon_play_summary */
    public static int icon_play_summary = 2131362733;

    /** View ID: icon_right */
    public static int icon_right = 2131362735;

    /** View ID: icon_save_podcast */
    public static int icon_save_podcast = 2131362736;

    /** View ID: icon_share */
    public static int icon_share = 2131362737;

    /** View ID: icon_show */
    public static int icon_show = 2131362738;

    /** View ID: icon_sort_show */
    public static int icon_sort_show = 2131362739;

    /** View ID: icon_topic */
    public static int icon_topic = 2131362751;

    /** View ID: icon_type */
    public static int icon_type = 2131362752;

    /** View ID: icon_verify_ads */
    public static int icon_verify_ads = 2131362753;

    /** View ID: icon_video */
    public static int icon_video = 2131362754;

    /** View ID: icon_vietnam_position */
    public static int icon_vietnam_position = 2131362755;

    /** View ID: icon_view */
    public static int icon_view = 2131362756;

    /** View ID: image */
    public static int image = 2131362763;

    /** View ID: imageView */
    public static int imageView = 2131362765;

    /** View ID: img_action */
    public static int img_action = 2131362773;

    /** View ID: img_alert */
    public static int img_alert = 2131362774;

    /** View ID: img_arrow */
    public static int img_arrow = 2131362775;

    /** View ID: img_article_readed */
    public static int img_article_readed = 2131362778;

    /** View ID: img_auto_move */
    public static int img_auto_move = 2131362779;

    /** View ID: img_background_euro */
    public static int img_background_euro = 2131362783;

    /** View ID: img_background_vaccine */
    public static int img_background_vaccine = 2131362784;

    /** View ID: img_bg_left */
    public static int img_bg_left = 2131362785;

    /** View ID: img_bg_right */
    public static int img_bg_right = 2131362786;

    /** View ID: img_bookmark */
    public static int img_bookmark = 2131362787;

    /** View ID: img_button */
    public static int img_button = 2131362788;

    /** View ID: img_by_sick */
    public static int img_by_sick = 2131362789;

    /** View ID: img_category_my_news */
    public static int img_category_my_news = 2131362793;

    /** View ID: img_check_success */
    public static int img_check_success = 2131362794;

    /** View ID: img_close */
    public static int img_close = 2131362795;

    /** View ID: img_close_ads_small */
    public static int img_close_ads_small = 2131362796;

    /** View ID: img_comment */
    public static int img_comment = 2131362797;

    /** View ID: img_comment_topic */
    public static int img_comment_topic = 2131362798;

    /** View ID: img_complete */
    public static int img_complete = 2131362799;

    /** View ID: img_content_settings */
    public static int img_content_settings = 2131362800;

    /** View ID: img_dark_theme */
    public static int img_dark_theme = 2131362802;

    /** View ID: img_delete */
    public static int img_delete = 2131362803;

    /** View ID: img_detail_calendar */
    public static int img_detail_calendar = 2131362805;

    /** View ID: img_dot */
    public static int img_dot = 2131362807;

    /** View ID: img_down */
    public static int img_down = 2131362808;

    /** View ID: img_download */
    public static int img_download = 2131362809;

    /** View ID: img_download_complete */
    public static int img_download_complete = 2131362810;

    /** View ID: img_drag */
    public static int img_drag = 2131362812;

    /** View ID: img_favorite */
    public static int img_favorite = 2131362816;

    /** View ID: img_font_large */
    public static int img_font_large = 2131362820;

    /** View ID: img_font_small */
    public static int img_font_small = 2131362821;

    /** View ID: img_header */
    public static int img_header = 2131362823;

    /** View ID: img_history */
    public static int img_history = 2131362826;

    /** View ID: img_icon */
    public static int img_icon = 2131362829;

    /** View ID: img_later_view */
    public static int img_later_view = 2131362832;

    /** View ID: img_left */
    public static int img_left = 2131362833;

    /** View ID: img_list_podcast */
    public static int img_list_podcast = 2131362836;

    /** View ID: img_mail */
    public static int img_mail = 2131362837;

    /** View ID: img_more */
    public static int img_more = 2131362839;

    /** View ID: img_more_view */
    public static int img_more_view = 2131362840;

    /** View ID: img_next */
    public static int img_next = 2131362841;

    /** View ID: img_off_image */
    public static int img_off_image = 2131362842;

    /** View ID: img_playlist */
    public static int img_playlist = 2131362843;

    /** View ID: img_previous */
    public static int img_previous = 2131362844;

    /** View ID: img_reset */
    public static int img_reset = 2131362846;

    /** View ID: img_right */
    public static int img_right = 2131362847;

    /** View ID: img_save */
    public static int img_save = 2131362848;

    /** View ID: img_send */
    public static int img_send = 2131362849;

    /** View ID: img_share */
    public static int img_share = 2131362851;

    /** View ID: img_sub */
    public static int img_sub = 2131362853;

    /** View ID: img_thumb */
    public static int img_thumb = 2131362856;

    /** View ID: img_timer */
    public static int img_timer = 2131362857;

    /** View ID: img_toggle_auto_move */
    public static int img_toggle_auto_move = 2131362858;

    /** View ID: img_type */
    public static int img_type = 2131362859;

    /** View ID: imv_toggle */
    public static int imv_toggle = 2131362862;

    /** View ID: itemBookmark */
    public static int itemBookmark = 2131362879;

    /** View ID: itemDownload */
    public static int itemDownload = 2131362880;

    /** View ID: itemFavorite */
    public static int itemFavorite = 2131362881;

    /** View ID: itemPlaylist */
    public static int itemPlaylist = 2131362882;

    /** View ID: item_container */
    public static int item_container = 2131362885;

    /** View ID: item_perspective */
    public static int item_perspective = 2131362889;

    /** View ID: item_small */
    public static int item_small = 2131362892;

    /** View ID: item_view */
    public static int item_view = 2131362897;

    /** View ID: itemshare */
    public static int itemshare = 2131362899;

    /** View ID: ivIcon */
    public static int ivIcon = 2131362900;

    /** View ID: ivPlayPause */
    public static int ivPlayPause = 2131362901;

    /** View ID: iv_add */
    public static int iv_add = 2131362902;

    /** View ID: iv_care_show */
    public static int iv_care_show = 2131362903;

    /** View ID: iv_chip_icon */
    public static int iv_chip_icon = 2131362904;

    /** View ID: iv_close_hint */
    public static int iv_close_hint = 2131362905;

    /** View ID: iv_dot */
    public static int iv_dot = 2131362909;

    /** View ID: iv_down */
    public static int iv_down = 2131362910;

    /** View ID: iv_facebook */
    public static int iv_facebook = 2131362911;

    /** View ID: iv_fast_forward_left */
    public static int iv_fast_forward_left = 2131362912;

    /** View ID: iv_fast_forward_right */
    public static int iv_fast_forward_right = 2131362913;

    /** View ID: iv_feedback */
    public static int iv_feedback = 2131362914;

    /** View ID: iv_forward */
    public static int iv_forward = 2131362915;

    /** View ID: iv_google */
    public static int iv_google = 2131362916;

    /** View ID: iv_icon */
    public static int iv_icon = 2131362917;

    /** View ID: iv_mark */
    public static int iv_mark = 2131362918;

    /** View ID: iv_narrow */
    public static int iv_narrow = 2131362919;

    /** View ID: iv_next */
    public static int iv_next = 2131362920;

    /** View ID: iv_previous */
    public static int iv_previous = 2131362921;

    /** View ID: iv_replay */
    public static int iv_replay = 2131362922;

    /** View ID: iv_save */
    public static int iv_save = 2131362923;

    /** View ID: iv_search */
    public static int iv_search = 2131362924;

    /** View ID: iv_selection_icon */
    public static int iv_selection_icon = 2131362925;

    /** View ID: iv_start */
    public static int iv_start = 2131362927;

    /** View ID: iv_sub_title */
    public static int iv_sub_title = 2131362928;

    /** View ID: iv_trending_icon */
    public static int iv_trending_icon = 2131362929;

    /** View ID: iv_watch_all_show */
    public static int iv_watch_all_show = 2131362931;

    /** View ID: ivplane */
    public static int ivplane = 2131362932;

    /** View ID: job_author */
    public static int job_author = 2131362933;

    /** View ID: label */
    public static int label = 2131362936;

    /** View ID: label_episodes */
    public static int label_episodes = 2131362937;

    /** View ID: large */
    public static int large = 2131362939;

    /** View ID: layoutEmpty */
    public static int layoutEmpty = 2131362942;

    /** View ID: layoutHistory */
    public static int layoutHistory = 2131362943;

    /** View ID: layoutLoading */
    public static int layoutLoading = 2131362944;

    /** View ID: layoutResults */
    public static int layoutResults = 2131362945;

    /** View ID: layoutResultsContent */
    public static int layoutResultsContent = 2131362946;

    /** View ID: layoutTopics */
    public static int layoutTopics = 2131362947;

    /** View ID: layout_bottom_sheet */
    public static int layout_bottom_sheet = 2131362949;

    /** View ID: layout_message_id */
    public static int layout_message_id = 2131362950;

    /** View ID: layout_tab_result */
    public static int layout_tab_result = 2131362953;

    /** View ID: layout_tab_result_podcast */
    public static int layout_tab_result_podcast = 2131362954;

    /** View ID: lbl_email */
    public static int lbl_email = 2131362956;

    /** View ID: lbl_info */
    public static int lbl_info = 2131362957;

    /** View ID: lbl_info_email */
    public static int lbl_info_email = 2131362958;

    /** View ID: lbl_info_enter_code */
    public static int lbl_info_enter_code = 2131362959;

    /** View ID: lbl_info_not_receive_code */
    public static int lbl_info_not_receive_code = 2131362960;

    /** View ID: lbl_info_spam */
    public static int lbl_info_spam = 2131362961;

    /** View ID: lbl_new_password */
    public static int lbl_new_password = 2131362962;

    /** View ID: lbl_one */
    public static int lbl_one = 2131362963;

    /** View ID: lbl_password */
    public static int lbl_password = 2131362964;

    /** View ID: lbl_right */
    public static int lbl_right = 2131362965;

    /** View ID: lbl_success */
    public static int lbl_success = 2131362966;

    /** View ID: lbl_three */
    public static int lbl_three = 2131362967;

    /** View ID: lbl_two */
    public static int lbl_two = 2131362968;

    /** View ID: lead */
    public static int lead = 2131362969;

    /** View ID: leadTop */
    public static int leadTop = 2131362970;

    /** View ID: left_icon */
    public static int left_icon = 2131362974;

    /** View ID: line */
    public static int line = 2131362982;

    /** View ID: line1 */
    public static int line1 = 2131362983;

    /** View ID: line2 */
    public static int line2 = 2131362993;

    /** View ID: line3 */
    public static int line3 = 2131362994;

    /** View ID: line4 */
    public static int line4 = 2131362995;

    /** View ID: lineBottom */
    public static int lineBottom = 2131363001;

    /** View ID: lineTop */
    public static int lineTop = 2131363004;

    /** View ID: line_actived */
    public static int line_actived = 2131363006;

    /** View ID: line_between */
    public static int line_between = 2131363007;

    /** View ID: line_bottom */
    public static int line_bottom = 2131363008;

    /** View ID: line_bottom_title */
    public static int line_bottom_title = 2131363011;

    /** View ID: line_box */
    public static int line_box = 2131363012;

    /** View ID: line_center */
    public static int line_center = 2131363014;

    /** View ID: line_center1 */
    public static int line_center1 = 2131363015;

    /** View ID: line_center2 */
    public static int line_center2 = 2131363016;

    /** View ID: line_dot */
    public static int line_dot = 2131363018;

    /** View ID: line_feedback */
    public static int line_feedback = 2131363019;

    /** View ID: line_feedback_bottom */
    public static int line_feedback_bottom = 2131363020;

    /** View ID: line_horizontal1 */
    public static int line_horizontal1 = 2131363021;

    /** View ID: line_horizontal2 */
    public static int line_horizontal2 = 2131363022;

    /** View ID: line_text_1 */
    public static int line_text_1 = 2131363029;

    /** View ID: line_text_2 */
    public static int line_text_2 = 2131363030;

    /** View ID: line_top */
    public static int line_top = 2131363033;

    /** View ID: line_triangle */
    public static int line_triangle = 2131363035;

    /** View ID: line_vertical */
    public static int line_vertical = 2131363036;

    /** View ID: line_vertical_1 */
    public static int line_vertical_1 = 2131363037;

    /** View ID: line_vertical_2 */
    public static int line_vertical_2 = 2131363039;

    /** View ID: line_vertical_readed */
    public static int line_vertical_readed = 2131363041;

    /** View ID: line_verticle */
    public static int line_verticle = 2131363043;

    /** View ID: line_verticle_1 */
    public static int line_verticle_1 = 2131363044;

    /** View ID: listView */
    public static int listView = 2131363052;

    /** View ID: list_container */
    public static int list_container = 2131363054;

    /** View ID: list_follow_category_other */
    public static int list_follow_category_other = 2131363055;

    /** View ID: list_playing */
    public static int list_playing = 2131363057;

    /** View ID: ln_box_build_topic */
    public static int ln_box_build_topic = 2131363061;

    /** View ID: ln_box_contact */
    public static int ln_box_contact = 2131363062;

    /** View ID: ln_box_covid_home */
    public static int ln_box_covid_home = 2131363063;

    /** View ID: ln_box_game_home */
    public static int ln_box_game_home = 2131363064;

    /** View ID: ln_box_hot_topic */
    public static int ln_box_hot_topic = 2131363065;

    /** View ID: ln_box_list */
    public static int ln_box_list = 2131363066;

    /** View ID: ln_box_list_cates_follow_other */
    public static int ln_box_list_cates_follow_other = 2131363067;

    /** View ID: ln_box_podcast_home */
    public static int ln_box_podcast_home = 2131363068;

    /** View ID: ln_box_time_tag */
    public static int ln_box_time_tag = 2131363069;

    /** View ID: ln_box_video_home */
    public static int ln_box_video_home = 2131363070;

    /** View ID: ln_by_sick */
    public static int ln_by_sick = 2131363071;

    /** View ID: ln_close_banner_notification */
    public static int ln_close_banner_notification = 2131363072;

    /** View ID: ln_container_title */
    public static int ln_container_title = 2131363073;

    /** View ID: ln_content */
    public static int ln_content = 2131363074;

    /** View ID: ln_info_article */
    public static int ln_info_article = 2131363075;

    /** View ID: ln_item_all */
    public static int ln_item_all = 2131363076;

    /** View ID: ln_item_heard */
    public static int ln_item_heard = 2131363077;

    /** View ID: ln_item_hot_topic */
    public static int ln_item_hot_topic = 2131363078;

    /** View ID: ln_item_new_to_old */
    public static int ln_item_new_to_old = 2131363079;

    /** View ID: ln_item_not_heard */
    public static int ln_item_not_heard = 2131363080;

    /** View ID: ln_item_old_to_new */
    public static int ln_item_old_to_new = 2131363081;

    /** View ID: ln_item_podcast */
    public static int ln_item_podcast = 2131363082;

    /** View ID: ln_popup_sort */
    public static int ln_popup_sort = 2131363083;

    /** View ID: loadding */
    public static int loadding = 2131363085;

    /** View ID: loading */
    public static int loading = 2131363087;

    /** View ID: loading_indicator */
    public static int loading_indicator = 2131363088;

    /** View ID: loading_step_two */
    public static int loading_step_two = 2131363091;

    /** View ID: loading_topic */
    public static int loading_topic = 2131363092;

    /** View ID: login_by_email */
    public static int login_by_email = 2131363100;

    /** View ID: login_by_social_network */
    public static int login_by_social_network = 2131363101;

    /** View ID: logo */
    public static int logo = 2131363103;

    /** View ID: logo_box */
    public static int logo_box = 2131363104;

    /** View ID: logo_game */
    public static int logo_game = 2131363109;

    /** View ID: logo_show */
    public static int logo_show = 2131363111;

    /** View ID: logo_sponsored */
    public static int logo_sponsored = 2131363112;

    /** View ID: logo_view */
    public static int logo_view = 2131363114;

    /** View ID: logo_vne */
    public static int logo_vne = 2131363115;

    /** View ID: logo_vnego */
    public static int logo_vnego = 2131363116;

    /** View ID: logo_vnvc */
    public static int logo_vnvc = 2131363118;

    /** View ID: main */
    public static int main = 2131363123;

    /** View ID: mainControl */
    public static int mainControl = 2131363124;

    /** View ID: main_bottom_sheet */
    public static int main_bottom_sheet = 2131363127;

    /** View ID: main_button */
    public static int main_button = 2131363128;

    /** View ID: main_dialog */
    public static int main_dialog = 2131363131;

    /** View ID: main_item */
    public static int main_item = 2131363133;

    /** View ID: main_mini_player */
    public static int main_mini_player = 2131363134;

    /** View ID: main_seekbar */
    public static int main_seekbar = 2131363135;

    /** View ID: main_size */
    public static int main_size = 2131363136;

    /** View ID: main_view */
    public static int main_view = 2131363139;

    /** View ID: main_view_dialog */
    public static int main_view_dialog = 2131363140;

    /** View ID: mark */
    public static int mark = 2131363142;

    /** View ID: mark_view */
    public static int mark_view = 2131363143;

    /** View ID: mask */
    public static int mask = 2131363145;

    /** View ID: mask_bottom */
    public static int mask_bottom = 2131363146;

    /** View ID: mask_bottom_summary */
    public static int mask_bottom_summary = 2131363148;

    /** View ID: mask_top */
    public static int mask_top = 2131363152;

    /** View ID: mennu_verticle */
    public static int mennu_verticle = 2131363181;

    /** View ID: mennu_verticle_l */
    public static int mennu_verticle_l = 2131363182;

    /** View ID: menu_horizontal */
    public static int menu_horizontal = 2131363186;

    /** View ID: message */
    public static int message = 2131363191;

    /** View ID: mini_player */
    public static int mini_player = 2131363196;

    /** View ID: mini_player_podcast */
    public static int mini_player_podcast = 2131363197;

    /** View ID: minigame_beta */
    public static int minigame_beta = 2131363198;

    /** View ID: more */
    public static int more = 2131363207;

    /** View ID: multiple_choice */
    public static int multiple_choice = 2131363233;

    /** View ID: name */
    public static int name = 2131363236;

    /** View ID: name_author */
    public static int name_author = 2131363237;

    /** View ID: name_cate */
    public static int name_cate = 2131363238;

    /** View ID: name_category_my_news */
    public static int name_category_my_news = 2131363239;

    /** View ID: name_disease */
    public static int name_disease = 2131363240;

    /** View ID: name_page */
    public static int name_page = 2131363243;

    /** View ID: name_show */
    public static int name_show = 2131363247;

    /** View ID: name_toolbar */
    public static int name_toolbar = 2131363249;

    /** View ID: name_topic */
    public static int name_topic = 2131363251;

    /** View ID: narrow_view */
    public static int narrow_view = 2131363254;

    /** View ID: new_to_old */
    public static int new_to_old = 2131363267;

    /** View ID: next_ads */
    public static int next_ads = 2131363273;

    /** View ID: next_view */
    public static int next_view = 2131363274;

    /** View ID: noComment */
    public static int noComment = 2131363276;

    /** View ID: no_article */
    public static int no_article = 2131363278;

    /** View ID: no_icon */
    public static int no_icon = 2131363279;

    /** View ID: no_internet_banner */
    public static int no_internet_banner = 2131363281;

    /** View ID: notAcc */
    public static int notAcc = 2131363284;

    /** View ID: not_hear */
    public static int not_hear = 2131363285;

    /** View ID: notification_img */
    public static int notification_img = 2131363289;

    /** View ID: notification_info */
    public static int notification_info = 2131363290;

    /** View ID: notification_main */
    public static int notification_main = 2131363291;

    /** View ID: notification_message */
    public static int notification_message = 2131363294;

    /** View ID: notification_top */
    public static int notification_top = 2131363295;

    /** View ID: number */
    public static int number = 2131363301;

    /** View ID: number_second_fast_forward */
    public static int number_second_fast_forward = 2131363303;

    /** View ID: number_second_fast_pre */
    public static int number_second_fast_pre = 2131363304;

    /** View ID: off_ads */
    public static int off_ads = 2131363306;

    /** View ID: old_to_new */
    public static int old_to_new = 2131363307;

    /** View ID: optionFeedback */
    public static int optionFeedback = 2131363332;

    /** View ID: optionSave */
    public static int optionSave = 2131363333;

    /** View ID: optionSubtitle */
    public static int optionSubtitle = 2131363334;

    /** View ID: options */
    public static int options = 2131363335;

    /** View ID: overlayTabs */
    public static int overlayTabs = 2131363338;

    /** View ID: p1 */
    public static int p1 = 2131363340;

    /** View ID: p2 */
    public static int p2 = 2131363341;

    /** View ID: p3 */
    public static int p3 = 2131363342;

    /** View ID: page_view */
    public static int page_view = 2131363345;

    /** View ID: pager */
    public static int pager = 2131363346;

    /** View ID: pass */
    public static int pass = 2131363357;

    /** View ID: password */
    public static int password = 2131363358;

    /** View ID: percent */
    public static int percent = 2131363363;

    /** View ID: play */
    public static int play = 2131363372;

    /** View ID: playControl */
    public static int playControl = 2131363373;

    /** View ID: play_audio */
    public static int play_audio = 2131363374;

    /** View ID: play_audio_container */
    public static int play_audio_container = 2131363375;

    /** View ID: play_button */
    public static int play_button = 2131363376;

    /** View ID: play_progress */
    public static int play_progress = 2131363377;

    /** View ID: player */
    public static int player = 2131363378;

    /** View ID: playerView */
    public static int playerView = 2131363379;

    /** View ID: playing */
    public static int playing = 2131363385;

    /** View ID: podcast */
    public static int podcast = 2131363386;

    /** View ID: podcast_lead */
    public static int podcast_lead = 2131363387;

    /** View ID: podcast_title */
    public static int podcast_title = 2131363389;

    /** View ID: pop_complete */
    public static int pop_complete = 2131363391;

    /** View ID: pop_download_view */
    public static int pop_download_view = 2131363392;

    /** View ID: pop_pro_view */
    public static int pop_pro_view = 2131363393;

    /** View ID: pop_wait_for_download */
    public static int pop_wait_for_download = 2131363394;

    /** View ID: popup_background */
    public static int popup_background = 2131363396;

    /** View ID: pre_view */
    public static int pre_view = 2131363400;

    /** View ID: privacy_terms_of_use */
    public static int privacy_terms_of_use = 2131363405;

    /** View ID: pro */
    public static int pro = 2131363406;

    /** View ID: pro_bar */
    public static int pro_bar = 2131363407;

    /** View ID: pro_download */
    public static int pro_download = 2131363408;

    /** View ID: pro_login */
    public static int pro_login = 2131363410;

    /** View ID: pro_view */
    public static int pro_view = 2131363411;

    /** View ID: progress */
    public static int progress = 2131363412;

    /** View ID: progressBar */
    public static int progressBar = 2131363413;

    /** View ID: progress_play */
    public static int progress_play = 2131363419;

    /** View ID: progress_social */
    public static int progress_social = 2131363422;

    /** View ID: qualityContainer */
    public static int qualityContainer = 2131363424;

    /** View ID: qualityGroup */
    public static int qualityGroup = 2131363425;

    /** View ID: radio */
    public static int radio = 2131363435;

    /** View ID: radio1 */
    public static int radio1 = 2131363436;

    /** View ID: radio2 */
    public static int radio2 = 2131363437;

    /** View ID: radio3 */
    public static int radio3 = 2131363438;

    /** View ID: radio4 */
    public static int radio4 = 2131363439;

    /** View ID: radio5 */
    public static int radio5 = 2131363440;

    /** View ID: radio_button */
    public static int radio_button = 2131363441;

    /** View ID: ratio */
    public static int ratio = 2131363443;

    /** View ID: rcv_box */
    public static int rcv_box = 2131363444;

    /** View ID: rcv_box_author */
    public static int rcv_box_author = 2131363445;
  }
}
