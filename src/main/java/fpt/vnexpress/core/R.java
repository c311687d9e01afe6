package fpt.vnexpress.core;

/**
 * Generated resource-reference class R: one nested class per resource type (the view ids in R.id).
 * aapt generates the R that is built from src/main/res; this file stays out of the compiled set.
 */
public final class R {
    public static final class drawable {
        public static int deco_open_full=0x7f080327;
        public static int dotted=0x7f08032d;
        public static int dotted_nm=0x7f08032e;
        public static int eclick_img_ad_default=0x7f080330;
        public static int evne_logo=0x7f080331;
        public static int evne_logo_nm=0x7f080332;
        public static int evne_splash_center=0x7f080333;
        public static int facebook=0x7f080385;
        public static int fast_forward_one=0x7f080386;
        public static int fast_forward_one_fuzzy=0x7f080387;
        public static int fast_forward_three=0x7f080388;
        public static int fast_forward_two=0x7f080389;
        public static int fast_forward_two_fuzzy=0x7f08038a;
        public static int fast_pre_one=0x7f08038b;
        public static int fast_pre_one_fuzzy=0x7f08038c;
        public static int fast_pre_three=0x7f08038d;
        public static int fast_pre_two=0x7f08038e;
        public static int feedback=0x7f08038f;
        public static int feedback_nm=0x7f080390;
        public static int fg_primary_text=0x7f08039c;
        public static int fg_segment_text=0x7f08039d;
        public static int fg_segment_text_nm=0x7f08039e;
        public static int google_plus=0x7f0803aa;
        public static int header_box_new_era=0x7f0803ae;
        public static int header_box_new_era_nm=0x7f0803af;
        public static int hint_login2=0x7f0803b0;
        public static int hint_login3=0x7f0803b1;
        public static int hint_login4=0x7f0803b2;
        public static int ic_600s=0x7f0803b5;
        public static int ic_add=0x7f0803ba;
        public static int ic_add_gray=0x7f0803bb;
        public static int ic_add_list_podcast=0x7f0803bc;
        public static int ic_add_primary=0x7f0803bd;
        public static int ic_add_primary_disable=0x7f0803be;
        public static int ic_add_primary_nm=0x7f0803bf;
        public static int ic_add_success=0x7f0803c0;
        public static int ic_add_white=0x7f0803c1;
        public static int ic_advertise=0x7f0803c2;
        public static int ic_alarm_toast=0x7f0803c5;
        public static int ic_alert_message=0x7f0803c6;
        public static int ic_alert_notification=0x7f0803c7;
        public static int ic_alert_suggest_notification=0x7f0803cd;
        public static int ic_android_back_detail=0x7f0803ce;
        public static int ic_android_back_detail_nm=0x7f0803cf;
        public static int ic_arrow_circle_download=0x7f0803d1;
        public static int ic_arrow_circle_download_7f7f7f=0x7f0803d2;
        public static int ic_arrow_circle_download_7f7f7f_nm=0x7f0803d3;
        public static int ic_arrow_circle_download_actived=0x7f0803d4;
        public static int ic_arrow_circle_download_actived_nm=0x7f0803d5;
        public static int ic_arrow_circle_download_item_nm=0x7f0803d6;
        public static int ic_arrow_circle_download_podcast_detail=0x7f0803d7;
        public static int ic_arrow_circle_download_podcast_detail_nm=0x7f0803d8;
        public static int ic_arrow_down_blue=0x7f0803da;
        public static int ic_arrow_down_grey=0x7f0803db;
        public static int ic_arrow_down_white=0x7f0803de;
        public static int ic_arrow_download=0x7f0803df;
        public static int ic_arrow_download_down=0x7f0803e0;
        public static int ic_arrow_download_down_nm=0x7f0803e1;
        public static int ic_arrow_left=0x7f0803e2;
        public static int ic_arrow_left_gray=0x7f0803e3;
        public static int ic_arrow_right=0x7f0803e5;
        public static int ic_arrow_right_gray=0x7f0803e6;
        public static int ic_arrow_right_gray_nm=0x7f0803e7;
        public static int ic_arrow_right_slide_suggest=0x7f0803e9;
        public static int ic_arrow_right_viewmore=0x7f0803ea;
        public static int ic_arrow_right_viewmore_nm=0x7f0803eb;
        public static int ic_arrow_trending=0x7f0803ec;
        public static int ic_arrow_up_blue=0x7f0803ed;
        public static int ic_arrow_up_grey=0x7f0803ee;
        public static int ic_arrow_up_white=0x7f0803ef;
        public static int ic_article_type_comedy=0x7f0803f0;
        public static int ic_article_type_infographic=0x7f0803f1;
        public static int ic_article_type_interactive_longform=0x7f0803f2;
        public static int ic_article_type_live=0x7f0803f3;
        public static int ic_article_type_live_new=0x7f0803f4;
        public static int ic_article_type_photo=0x7f0803f5;
        public static int ic_article_type_podcast=0x7f0803f6;
        public static int ic_article_type_quiz=0x7f0803f7;
        public static int ic_article_type_video=0x7f0803f8;
        public static int ic_audio_wave=0x7f0803fe;
        public static int ic_audio_wave_nm=0x7f0803ff;
        public static int ic_audio_wave_temp=0x7f080400;
        public static int ic_back=0x7f080403;
        public static int ic_back_arrow=0x7f080404;
        public static int ic_back_arrow_blue=0x7f080405;
        public static int ic_back_arrow_gray=0x7f080406;
        public static int ic_back_arrow_white=0x7f080407;
        public static int ic_back_union=0x7f080409;
        public static int ic_back_union_2=0x7f08040a;
        public static int ic_back_union_new=0x7f08040b;
        public static int ic_back_union_new_nm=0x7f08040c;
        public static int ic_back_union_white=0x7f08040d;
        public static int ic_back_white=0x7f08040e;
        public static int ic_background_ellipse_transparent=0x7f08040f;
        public static int ic_blue_narrow=0x7f080410;
        public static int ic_blue_narrow_2=0x7f080411;
        public static int ic_blue_narrow_2_nm=0x7f080412;
        public static int ic_blue_narrow_nm=0x7f080413;
        public static int ic_bookmark_gray=0x7f080414;
        public static int ic_bookmark_gray_full=0x7f080415;
        public static int ic_bookmark_off=0x7f080416;
        public static int ic_bookmark_podcast=0x7f080417;
        public static int ic_bookmark_podcast_actived=0x7f080418;
        public static int ic_bookmark_primary_full=0x7f080419;
        public static int ic_bookmark_white=0x7f08041a;
        public static int ic_bookmarked=0x7f08041b;
        public static int ic_bottom_bubble=0x7f08041c;
        public static int ic_bottom_bubble_nm=0x7f08041d;
        public static int ic_bottom_share=0x7f08041e;
        public static int ic_browser_close=0x7f08041f;
        public static int ic_browser_share=0x7f080420;
        public static int ic_bullet_list_add_podcast=0x7f080421;
        public static int ic_bullet_list_add_podcast_disable=0x7f080422;
        public static int ic_bullet_list_add_podcast_disable_nm=0x7f080423;
        public static int ic_bullet_list_add_podcast_nm=0x7f080424;
        public static int ic_bullet_list_add_podcast_success=0x7f080425;
        public static int ic_bullet_list_add_podcast_success_nm=0x7f080426;
        public static int ic_camera_edit_avatar=0x7f080432;
        public static int ic_care_show=0x7f080434;
        public static int ic_cate_family_new=0x7f080435;
        public static int ic_cate_family_new_white=0x7f080436;
        public static int ic_chat=0x7f08043b;
        public static int ic_check_followed=0x7f08043c;
        public static int ic_check_followed_nm=0x7f08043d;
        public static int ic_check_green=0x7f08043e;
        public static int ic_check_show=0x7f080440;
        public static int ic_check_success=0x7f080443;
        public static int ic_checkmark_circle_success=0x7f080446;
        public static int ic_chevron_down=0x7f080448;
        public static int ic_chevron_down_24=0x7f080449;
        public static int ic_chevron_up=0x7f08044a;
        public static int ic_chevron_up_24=0x7f08044b;
        public static int ic_circle_download_finished=0x7f08044c;
        public static int ic_circle_download_finished_fill=0x7f08044d;
        public static int ic_circle_primary=0x7f08044e;
        public static int ic_close=0x7f080451;
        public static int ic_close_9f9f9f=0x7f080452;
        public static int ic_close_banner_dark=0x7f080453;
        public static int ic_close_banner_white=0x7f080454;
        public static int ic_close_blue=0x7f080455;
        public static int ic_close_button=0x7f080456;
        public static int ic_close_button_nm=0x7f080457;
        public static int ic_close_circle=0x7f080458;
        public static int ic_close_font_size=0x7f080459;
        public static int ic_close_gray=0x7f08045a;
        public static int ic_close_green=0x7f08045b;
        public static int ic_close_hint=0x7f08045c;
        public static int ic_close_hint_primary=0x7f08045d;
        public static int ic_close_hint_update=0x7f08045e;
        public static int ic_close_image=0x7f08045f;
        public static int ic_close_popup_hpny=0x7f080461;
        public static int ic_close_primary=0x7f080462;
        public static int ic_close_red=0x7f080463;
        public static int ic_close_xml=0x7f080464;
        public static int ic_close_yellow=0x7f080465;
        public static int ic_comment_arrow_right=0x7f080466;
        public static int ic_comment_checkmark=0x7f080468;
        public static int ic_comment_drafts=0x7f080469;
        public static int ic_comment_headphones=0x7f08046a;
        public static int ic_comment_headphones_nm=0x7f08046b;
        public static int ic_comment_headphones_white=0x7f08046c;
        public static int ic_comment_like_hand=0x7f08046d;
        public static int ic_comment_link=0x7f08046e;
        public static int ic_comment_new=0x7f08046f;
        public static int ic_comment_podcast=0x7f080470;
        public static int ic_comment_solid=0x7f080475;
        public static int ic_comment_white=0x7f080476;
        public static int ic_commerce=0x7f080477;
        public static int ic_commerce_nm=0x7f080478;
        public static int ic_content_settings_7f7f7f=0x7f080480;
        public static int ic_content_settings_alpha_50=0x7f080481;
        public static int ic_content_settings_nm=0x7f080482;
        public static int ic_detail_share_new=0x7f08049d;
        public static int ic_detail_share_new_nm=0x7f08049e;
        public static int ic_divider_verticle=0x7f0804a2;
        public static int ic_divider_verticle_nm=0x7f0804a3;
        public static int ic_divider_verticle_thin=0x7f0804a4;
        public static int ic_divider_verticle_thin_nm=0x7f0804a5;
        public static int ic_dot_move_items=0x7f0804a6;
        public static int ic_dot_notification=0x7f0804a7;
        public static int ic_download=0x7f0804a8;
        public static int ic_download_completed=0x7f0804a9;
        public static int ic_download_success=0x7f0804aa;
        public static int ic_eco_tab=0x7f0804af;
        public static int ic_edit_box=0x7f0804b9;
        public static int ic_ellipe=0x7f0804bc;
        public static int ic_ellipe_nm=0x7f0804bd;
        public static int ic_email_primary_new=0x7f0804be;
        public static int ic_email_primary_new_nm=0x7f0804bf;
        public static int ic_exchange_rate_back=0x7f0804c9;
        public static int ic_exchange_rate_next=0x7f0804ca;
        public static int ic_eye=0x7f0804cc;
        public static int ic_eye_close=0x7f0804cd;
        public static int ic_eye_off=0x7f0804ce;
        public static int ic_eye_on=0x7f0804cf;
        public static int ic_eye_open=0x7f0804d0;
        public static int ic_facebook=0x7f0804d1;
        public static int ic_fast_forward=0x7f0804d2;
        public static int ic_feedback_evisual=0x7f0804d4;
        public static int ic_feedback_video_social=0x7f0804d5;
        public static int ic_feedback_video_social_nm=0x7f0804d6;
        public static int ic_folder_download=0x7f0804db;
        public static int ic_follow=0x7f0804dc;
        public static int ic_font_bottombar=0x7f0804e0;
        public static int ic_font_bottombar_nm=0x7f0804e1;
        public static int ic_font_slide_large=0x7f0804e2;
        public static int ic_font_slide_large_nm=0x7f0804e3;
        public static int ic_font_slide_small=0x7f0804e4;
        public static int ic_font_slide_small_nm=0x7f0804e5;
        public static int ic_forward=0x7f0804e6;
        public static int ic_forward_nm=0x7f0804e7;
        public static int ic_google=0x7f0804ef;
        public static int ic_gradient_right_nm=0x7f0804f0;
        public static int ic_gray_loading=0x7f0804f1;
        public static int ic_grey_narrow=0x7f0804f2;
        public static int ic_hh_female=0x7f0804f3;
        public static int ic_hh_male=0x7f0804f4;
        public static int ic_history=0x7f0804f5;
        public static int ic_history_nm=0x7f0804f6;
        public static int ic_home_solid_black=0x7f0804ff;
        public static int ic_home_solid_white=0x7f080504;
        public static int ic_icon_advertising=0x7f080507;
        public static int ic_icon_check=0x7f080508;
        public static int ic_icon_check_primary=0x7f080509;
        public static int ic_info_orange=0x7f08050e;
        public static int ic_internet=0x7f08050f;
        public static int ic_language_evne=0x7f080512;
        public static int ic_language_vietnamese=0x7f080513;
        public static int ic_launcher_background=0x7f080514;
        public static int ic_launcher_foreground=0x7f080515;
        public static int ic_launcher_new_year_background=0x7f080516;
        public static int ic_launcher_notification=0x7f080517;
        public static int ic_launcher_v21=0x7f080518;
        public static int ic_light_mask_right=0x7f08051a;
        public static int ic_light_mask_right_nm=0x7f08051b;
        public static int ic_line_drag=0x7f08051c;
        public static int ic_list=0x7f08051f;
        public static int ic_list_podcast=0x7f080520;
        public static int ic_list_podcast_9f9f9f=0x7f080521;
        public static int ic_list_podcast_nm=0x7f080522;
        public static int ic_list_white=0x7f080523;
        public static int ic_live_next=0x7f080524;
        public static int ic_live_prev=0x7f080525;
        public static int ic_loading=0x7f080526;
        public static int ic_logo=0x7f080527;
        public static int ic_media_caption_off=0x7f080531;
        public static int ic_media_caption_off_hide=0x7f080532;
        public static int ic_media_caption_on=0x7f080533;
        public static int ic_media_caption_on_hide=0x7f080534;
        public static int ic_media_full_screen_off=0x7f080535;
        public static int ic_media_full_screen_on=0x7f080536;
        public static int ic_media_pause_large=0x7f080537;
        public static int ic_media_play_large=0x7f080538;
        public static int ic_media_play_large2=0x7f080539;
        public static int ic_media_volume_off=0x7f08053a;
        public static int ic_media_volume_off_hide=0x7f08053b;
        public static int ic_media_volume_on=0x7f08053c;
        public static int ic_media_volume_on_hide=0x7f08053d;
        public static int ic_menu_toggle_off=0x7f080547;
        public static int ic_menu_toggle_on=0x7f080548;
        public static int ic_menu_toggle_on_nm=0x7f080549;
        public static int ic_message=0x7f08054a;
        public static int ic_message_app_marathon=0x7f08054b;
        public static int ic_message_bluetooth=0x7f08054c;
        public static int ic_message_chat_feedback=0x7f08054d;
        public static int ic_message_chat_help=0x7f08054e;
        public static int ic_message_checkbox_square=0x7f08054f;
        public static int ic_message_checkbox_square_checked=0x7f080550;
        public static int ic_message_document_fo=0x7f080551;
        public static int ic_message_logo_vne=0x7f080552;
        public static int ic_message_multiselect=0x7f080553;
        public static int ic_message_question_circle=0x7f080554;
        public static int ic_message_rating=0x7f080555;
        public static int ic_message_update_version=0x7f080556;
        public static int ic_mini_pause_show=0x7f080557;
        public static int ic_mini_play_primary=0x7f080558;
        public static int ic_mini_play_primary_nm=0x7f080559;
        public static int ic_mini_play_show=0x7f08055a;
        public static int ic_mini_replay=0x7f08055b;
        public static int ic_more_option=0x7f08055c;
        public static int ic_narrow_e5e5e5=0x7f080561;
        public static int ic_narrow_e5e5e5_nm=0x7f080562;
        public static int ic_network_not_available=0x7f080565;
        public static int ic_next_podcast_actived=0x7f080568;
        public static int ic_next_podcast_actived_nm=0x7f080569;
        public static int ic_next_podcast_disable=0x7f08056a;
        public static int ic_next_podcast_nm=0x7f08056b;
        public static int ic_next_right=0x7f08056c;
        public static int ic_next_right_nm=0x7f08056d;
        public static int ic_next_union_white=0x7f08056e;
        public static int ic_not_save=0x7f08056f;
        public static int ic_not_save_gray=0x7f080570;
        public static int ic_notification_calendar=0x7f080571;
        public static int ic_notification_news=0x7f080572;
        public static int ic_notification_user=0x7f080573;
        public static int ic_notification_weather=0x7f080574;
        public static int ic_notifiy=0x7f080575;
        public static int ic_notify_action_share=0x7f080576;
        public static int ic_notify_forward=0x7f080577;
        public static int ic_notify_pause=0x7f080578;
        public static int ic_notify_play=0x7f080579;
        public static int ic_notify_replay=0x7f08057a;
        public static int ic_pause=0x7f08057f;
        public static int ic_pause_nm=0x7f080580;
        public static int ic_pause_podcast_detail=0x7f080581;
        public static int ic_pause_podcast_detail_nm=0x7f080582;
        public static int ic_phone_call=0x7f080583;
        public static int ic_plane=0x7f080584;
        public static int ic_play=0x7f080585;
        public static int ic_play_game_blue=0x7f080586;
        public static int ic_play_game_white=0x7f080587;
        public static int ic_play_nm=0x7f080588;
        public static int ic_play_podcast_detail=0x7f080589;
        public static int ic_play_podcast_detail_nm=0x7f08058a;
        public static int ic_playing=0x7f08058c;
        public static int ic_playing_nm=0x7f08058d;
        public static int ic_podcast_downloading=0x7f08058e;
        public static int ic_previous_podcast_active=0x7f080590;
        public static int ic_previous_podcast_active_nm=0x7f080591;
        public static int ic_previous_podcast_disable=0x7f080592;
        public static int ic_previous_podcast_nm=0x7f080593;
        public static int ic_privacy_policy=0x7f080594;
        public static int ic_privacy_policy_nm=0x7f080595;
        public static int ic_quality_checked=0x7f080596;
        public static int ic_radio_button_circle=0x7f080597;
        public static int ic_radio_non_select=0x7f080598;
        public static int ic_radio_non_select_nm=0x7f080599;
        public static int ic_radio_selected=0x7f08059a;
        public static int ic_radio_selected_nm=0x7f08059b;
        public static int ic_replay=0x7f08059e;
        public static int ic_replay_nm=0x7f08059f;
        public static int ic_replay_podcast_detail=0x7f0805a0;
        public static int ic_replay_podcast_detail_nm=0x7f0805a1;
        public static int ic_reset_font=0x7f0805a2;
        public static int ic_reset_font_nm=0x7f0805a3;
        public static int ic_save=0x7f0805a4;
        public static int ic_save_f7f7f7=0x7f0805a5;
        public static int ic_save_f7f7f7_nm=0x7f0805a6;
        public static int ic_save_gray=0x7f0805a7;
        public static int ic_save_memu=0x7f0805a8;
        public static int ic_save_nm=0x7f0805a9;
        public static int ic_search_gray=0x7f0805c3;
        public static int ic_search_menu=0x7f0805c4;
        public static int ic_search_menu_nm=0x7f0805c5;
        public static int ic_search_white=0x7f0805c6;
        public static int ic_send_comment=0x7f0805c7;
        public static int ic_setting_fill=0x7f0805ce;
        public static int ic_settings=0x7f0805d0;
        public static int ic_share_a6=0x7f0805d2;
        public static int ic_share_detail=0x7f0805d3;
        public static int ic_share_detail_gray=0x7f0805d4;
        public static int ic_share_detail_nm=0x7f0805d5;
        public static int ic_share_detail_primary=0x7f0805d6;
        public static int ic_share_podcast_dialog=0x7f0805d8;
        public static int ic_share_podcast_dialog_actived=0x7f0805d9;
        public static int ic_share_podcats_gray=0x7f0805da;
        public static int ic_share_podcats_white=0x7f0805db;
        public static int ic_sheet_close=0x7f0805dc;
        public static int ic_short_folder_congnghe=0x7f0805dd;
        public static int ic_short_folder_doisong=0x7f0805de;
        public static int ic_short_folder_giaithich=0x7f0805df;
        public static int ic_short_folder_giaitri=0x7f0805e0;
        public static int ic_short_folder_moinhat=0x7f0805e1;
        public static int ic_short_folder_quocte=0x7f0805e2;
        public static int ic_short_folder_thethao=0x7f0805e3;
        public static int ic_short_folder_trongnuoc=0x7f0805e4;
        public static int ic_sort_fill=0x7f0805e9;
        public static int ic_square=0x7f0805eb;
        public static int ic_subtract=0x7f0805ec;
        public static int ic_subtract_nm=0x7f0805ed;
        public static int ic_tab_home_podcast=0x7f0805f8;
        public static int ic_task_list=0x7f080610;
        public static int ic_three_dot=0x7f080615;
        public static int ic_toast_comment_blue=0x7f080616;
        public static int ic_toast_contact_card_blue=0x7f080617;
        public static int ic_toast_delete_green=0x7f080618;
        public static int ic_toast_error=0x7f080619;
        public static int ic_toast_internet_blue=0x7f08061a;
        public static int ic_toast_internet_green=0x7f08061b;
        public static int ic_toast_off_success_notification=0x7f08061c;
        public static int ic_toast_success_notification=0x7f08061d;
        public static int ic_toast_warning=0x7f08061e;
        public static int ic_toast_warning_internet=0x7f08061f;
        public static int ic_toast_warning_notification=0x7f080620;
        public static int ic_toggle_auto_move_podcast=0x7f080621;
        public static int ic_toggle_auto_move_podcast_actived=0x7f080622;
        public static int ic_toggle_auto_move_podcast_actived_nm=0x7f080623;
        public static int ic_toggle_auto_move_podcast_nm=0x7f080624;
        public static int ic_topic_addition=0x7f080625;
        public static int ic_trash_bin=0x7f080626;
        public static int ic_trash_bin_actived=0x7f080629;
        public static int ic_trash_bin_nm=0x7f08062a;
        public static int ic_triangle=0x7f08062b;
        public static int ic_triangle_down=0x7f08062c;
        public static int ic_triangle_hint=0x7f08062d;
        public static int ic_triangle_hint_nm=0x7f08062e;
        public static int ic_triangle_nm=0x7f08062f;
        public static int ic_triangle_right=0x7f080632;
        public static int ic_triangle_right_nm=0x7f080633;
        public static int ic_user_default=0x7f080635;
        public static int ic_user_fill=0x7f080636;
        public static int ic_video_controller_bookmark=0x7f08063d;
        public static int ic_video_controller_bookmarked=0x7f08063e;
        public static int ic_video_controller_caption_off=0x7f08063f;
        public static int ic_video_controller_caption_on=0x7f080640;
        public static int ic_video_controller_comment=0x7f080641;
        public static int ic_video_controller_full_screen=0x7f080642;
        public static int ic_video_controller_like=0x7f080643;
        public static int ic_video_controller_off_full_screen=0x7f080644;
        public static int ic_video_controller_share=0x7f080645;
        public static int ic_video_controller_speaker_mute=0x7f080646;
        public static int ic_video_controller_speaker_on=0x7f080647;
        public static int ic_video_next_off=0x7f080648;
        public static int ic_video_next_on=0x7f080649;
        public static int ic_video_play=0x7f08064a;
        public static int ic_video_previous_off=0x7f08064b;
        public static int ic_video_previous_on=0x7f08064c;
        public static int ic_video_reload=0x7f08064d;
        public static int ic_video_shorts=0x7f08064e;
        public static int ic_video_toggle_off=0x7f08064f;
        public static int ic_video_toggle_on=0x7f080650;
        public static int ic_watch_all_show=0x7f080653;

        public static int ic_weather = 2131232340;
        public static int ic_weather_actived = 2131232341;
        public static int ic_weather_actived_nm = 2131232342;
        public static int ic_weather_nm = 2131232343;
        public static int ic_web_item_browser = 2131232349;
        public static int ic_web_item_copy = 2131232350;
        public static int ic_web_item_share = 2131232351;
        public static int ic_web_more = 2131232352;
        public static int ic_webview_lock = 2131232353;
        public static int icon__chevron_right__filled__12 = 2131232356;
        public static int icon__chevron_right__filled__24 = 2131232357;
        public static int icon_eco_filter = 2131232362;
        public static int icon_eye_view = 2131232363;
        public static int icon_logo_notification_circle = 2131232364;
        public static int icon_media_pause_summary = 2131232367;
        public static int icon_media_play_summary = 2131232368;
        public static int icon_media_play_summary_b13460 = 2131232369;
        public static int icon_media_play_summary_b13460_nm = 2131232370;
        public static int icon_media_reload_summary = 2131232371;
        public static int icon_play_video_social = 2131232372;
        public static int icon_save_selector = 2131232373;
        public static int icon_save_selector_nm = 2131232374;
        public static int icon_shift_selector = 2131232375;
        public static int icon_shift_selector_nm = 2131232376;
        public static int icon_task_list = 2131232377;
        public static int icon_video = 2131232378;
        public static int img_article_dedault_thumb = 2131232381;
        public static int img_bg_black = 2131232382;
        public static int img_guest_default = 2131232383;
        public static int img_guest_default_circle = 2131232384;
        public static int img_thumbnail = 2131232395;
        public static int img_transparent = 2131232396;
        public static int img_update_app = 2131232397;
        public static int logo_box_tia_sang = 2131232400;
        public static int logo_box_tia_sang_nm = 2131232401;
        public static int logo_eco = 2131232403;
        public static int logo_podcast_vne = 2131232405;
        public static int logo_science_technology = 2131232406;
        public static int logo_science_technology_nm = 2131232407;
        public static int logo_vne_circle = 2131232408;
        public static int logo_vne_transparent = 2131232409;
        public static int logo_vnego = 2131232410;
        public static int logo_vnego_darkmode = 2131232411;
        public static int logo_vnego_new = 2131232412;
        public static int logo_vnego_nm = 2131232413;
        public static int logo_vnexpress = 2131232414;
        public static int logo_vnexpress_nm = 2131232415;
        public static int logo_vnvc_transparent = 2131232417;
        public static int map_earth = 2131232429;
        public static int map_earth_nm = 2131232430;
        public static int mask_black_bottom_short_video = 2131232431;
        public static int mask_black_bottom_video = 2131232432;
        public static int mask_black_top = 2131232433;
        public static int mask_black_top_video = 2131232434;
        public static int mask_blue_bottom = 2131232435;
        public static int mask_bottom_short_item = 2131232436;
        public static int mask_gradient = 2131232437;
        public static int mask_gradient_nm = 2131232438;
        public static int mask_podcast = 2131232439;
        public static int mask_white_bottom = 2131232440;
        public static int mask_white_bottom_nm = 2131232441;
        public static int my_progress_gray_indeterminate = 2131232513;
        public static int my_progress_indeterminate = 2131232514;
        public static int norbeza_computer_picture = 2131232515;
        public static int placeholder_summary = 2131232537;
        public static int poppup_hpny = 2131232538;
        public static int popup_background = 2131232539;
        public static int popup_background_transparent = 2131232540;
        public static int rate_empty = 2131232543;
        public static int rate_empty_nm = 2131232544;
        public static int rate_full = 2131232545;
        public static int rate_full_nm = 2131232546;
        public static int ripple_circle = 2131232548;
        public static int ripple_click_item = 2131232549;
        public static int ripple_left = 2131232550;
        public static int ripple_left_click = 2131232551;
        public static int ripple_right = 2131232552;
        public static int ripple_right_click = 2131232553;
        public static int sb_progress_ads = 2131232555;
        public static int sb_progress_drawable = 2131232556;
        public static int sb_progress_podcast = 2131232557;
        public static int sb_progress_podcast_detail = 2131232558;
        public static int sb_progress_podcast_detail_nm = 2131232559;
        public static int sb_progress_podcast_mini = 2131232560;
        public static int sb_progress_podcast_mini_nm = 2131232561;
        public static int sb_progress_podcast_nm = 2131232562;
        public static int sb_progress_podcast_vnego = 2131232563;
        public static int sb_progress_video_social = 2131232564;
        public static int sb_progress_video_social_2 = 2131232565;
        public static int shifts_after_black = 2131232572;
        public static int shifts_after_gray = 2131232573;
        public static int shifts_after_selected = 2131232574;
        public static int shifts_after_selected_nm = 2131232575;
        public static int show_bg_goodlife = 2131232576;
        public static int show_bg_minimalism = 2131232577;
        public static int show_bg_news = 2131232578;
        public static int show_bg_secret_story = 2131232579;
        public static int show_bg_us_election = 2131232580;
        public static int show_ic_goodlife = 2131232581;
        public static int show_ic_minimalism = 2131232582;
        public static int show_ic_news = 2131232583;
        public static int show_ic_secret_story = 2131232584;
        public static int show_ic_us_election = 2131232585;
        public static int splash_center = 2131232586;
        public static int splash_center_new_year = 2131232587;
        public static int splash_center_nm = 2131232588;
        public static int splash_hpny_card = 2131232589;
        public static int splash_hpny_horse = 2131232590;
        public static int splash_hpny_logo = 2131232591;
        public static int splash_vne_hpny = 2131232592;
        public static int splash_vne_new_year = 2131232593;
        public static int tab_selector_filter = 2131232595;
        public static int thumb_feedback_summary = 2131232598;
        public static int thumb_seekbar = 2131232599;
        public static int thumb_seekbar_podcast_detail = 2131232600;
        public static int thumb_seekbar_podcast_vnego = 2131232601;
        public static int thumb_seekbar_video_social = 2131232602;
        public static int transparent_background = 2131232605;
        public static int ua_bg_left = 2131232606;
        public static int ua_bg_right = 2131232607;
        public static int vector_article_comedy = 2131232632;
        public static int vector_article_default = 2131232633;
        public static int vector_article_infographic = 2131232634;
        public static int vector_article_interactive_longform = 2131232635;
        public static int vector_article_photo = 2131232636;
        public static int vector_article_podcast = 2131232637;
        public static int vector_article_podcast_nm = 2131232638;
        public static int vector_article_quiz = 2131232639;
        public static int vector_article_video = 2131232645;
        public static int vector_bookmark_full_primary = 2131232646;
        public static int vector_bookmark_item_video = 2131232647;
        public static int vector_bookmark_item_video_solid = 2131232648;
        public static int vector_bookmark_primary = 2131232649;
        public static int vector_cate_business = 2131232668;
        public static int vector_cate_carriage = 2131232669;
        public static int vector_cate_community = 2131232670;
        public static int vector_cate_confidential = 2131232671;
        public static int vector_cate_digitizing = 2131232672;
        public static int vector_cate_education = 2131232673;
        public static int vector_cate_entertainment = 2131232674;
        public static int vector_cate_family = 2131232675;
        public static int vector_cate_funny = 2131232676;
        public static int vector_cate_health = 2131232695;
        public static int vector_cate_law = 2131232696;
        public static int vector_cate_news = 2131232697;
        public static int vector_cate_perspective = 2131232698;
        public static int vector_cate_primary_business = 2131232699;
        public static int vector_cate_primary_carriage = 2131232700;
        public static int vector_cate_primary_community = 2131232701;
        public static int vector_cate_primary_confidential = 2131232702;
        public static int vector_cate_primary_digitizing = 2131232703;
        public static int vector_cate_primary_education = 2131232704;
        public static int vector_cate_primary_entertainment = 2131232705;
        public static int vector_cate_primary_family = 2131232706;
        public static int vector_cate_primary_funny = 2131232707;
        public static int vector_cate_primary_health = 2131232708;
        public static int vector_cate_primary_law = 2131232709;
        public static int vector_cate_primary_news = 2131232710;
        public static int vector_cate_primary_perspective = 2131232711;
        public static int vector_cate_primary_science = 2131232712;
        public static int vector_cate_primary_sport = 2131232713;
        public static int vector_cate_primary_travel = 2131232714;
        public static int vector_cate_primary_video = 2131232715;
        public static int vector_cate_primary_world = 2131232716;
        public static int vector_cate_science = 2131232717;
        public static int vector_cate_sport = 2131232718;
        public static int vector_cate_travel = 2131232719;
        public static int vector_cate_video = 2131232720;
        public static int vector_cate_white_business = 2131232721;
        public static int vector_cate_white_carriage = 2131232722;
        public static int vector_cate_white_community = 2131232723;
        public static int vector_cate_white_confidential = 2131232724;
        public static int vector_cate_white_digitizing = 2131232725;
        public static int vector_cate_white_education = 2131232726;
        public static int vector_cate_white_entertainment = 2131232727;
        public static int vector_cate_white_family = 2131232728;
        public static int vector_cate_white_funny = 2131232729;
        public static int vector_cate_white_health = 2131232730;
        public static int vector_cate_white_law = 2131232731;
        public static int vector_cate_white_news = 2131232732;
        public static int vector_cate_white_perspective = 2131232733;
        public static int vector_cate_white_science = 2131232734;
        public static int vector_cate_white_sport = 2131232735;
        public static int vector_cate_white_travel = 2131232736;
        public static int vector_cate_white_video = 2131232737;
        public static int vector_cate_white_world = 2131232738;
        public static int vector_cate_world = 2131232739;
        public static int vector_comment = 2131232740;
        public static int vector_comment_757575 = 2131232741;
        public static int vector_comment_fill = 2131232742;
        public static int vector_comment_gray = 2131232743;
        public static int vector_comment_item_video = 2131232744;
        public static int vector_icon_dark_theme = 2131232752;
        public static int vector_image_off = 2131232788;
        public static int vector_radio_button = 2131232789;
        public static int vector_radio_button_checked = 2131232790;
        public static int vector_send_post_confidential = 2131232791;
        public static int vector_shape_triangle_down = 2131232794;
        public static int vector_share_audio_podcast = 2131232796;
        public static int vector_share_item_video = 2131232798;
        public static int vector_subcate_headphone = 2131232799;
        public static int video_repeat = 2131232803;
        public static int video_repeat_blur = 2131232804;
        public static int video_shuffle = 2131232805;
        public static int video_shuffle_blur = 2131232806;
        public static int vne_logo = 2131232807;
        public static int vne_logo_nm = 2131232808;
        public static int vne_logo_tagline = 2131232809;
        public static int vne_logo_tagline_nm = 2131232810;
        public static int weather_alert_urgent = 2131232811;
        public static int weather_calendar_icon = 2131232812;
        public static int weather_calendar_icon_626262 = 2131232813;
        public static int weather_clock_icon = 2131232814;
        public static int weather_data_trending_icon = 2131232815;
        public static int weather_icon_large_blowing_snow = 2131232816;
        public static int weather_icon_large_clear_night = 2131232817;
        public static int weather_icon_large_cloudy = 2131232818;
        public static int weather_icon_large_drizzle = 2131232819;
        public static int weather_icon_large_fair = 2131232820;
        public static int weather_icon_large_few_show_showers = 2131232821;
        public static int weather_icon_large_few_showers = 2131232822;
        public static int weather_icon_large_flurries = 2131232823;
        public static int weather_icon_large_foggy = 2131232824;
        public static int weather_icon_large_freezing_drizzle = 2131232825;
        public static int weather_icon_large_hail = 2131232826;
        public static int weather_icon_large_haze = 2131232827;
        public static int weather_icon_large_heavy_rain = 2131232828;
        public static int weather_icon_large_heavy_snow = 2131232829;
        public static int weather_icon_large_isolated_thumderstorm = 2131232830;
        public static int weather_icon_large_light_snow = 2131232831;
        public static int weather_icon_large_mostly_clear_night = 2131232832;
        public static int weather_icon_large_mostly_cloudy = 2131232833;
        public static int weather_icon_large_mostly_cloudy_night = 2131232834;
        public static int weather_icon_large_mostly_sunny = 2131232835;
        public static int weather_icon_large_overcast = 2131232836;
        public static int weather_icon_large_partly_cloudy = 2131232837;
        public static int weather_icon_large_partly_cloudy_demo = 2131232838;
        public static int weather_icon_large_partly_cloudy_night = 2131232839;
        public static int weather_icon_large_rain = 2131232840;
        public static int weather_icon_large_rain_hail = 2131232841;
        public static int weather_icon_large_scattered_showers = 2131232842;
        public static int weather_icon_large_scattered_showers_night = 2131232843;
        public static int weather_icon_large_scattered_snow = 2131232844;
        public static int weather_icon_large_scattered_snow_night = 2131232845;
        public static int weather_icon_large_scattered_snow_showers = 2131232846;
        public static int weather_icon_large_scattered_thunderstorms = 2131232847;
        public static int weather_icon_large_scattered_thunderstorms_night = 2131232848;
        public static int weather_icon_large_showers = 2131232849;
        public static int weather_icon_large_sleet = 2131232850;
        public static int weather_icon_large_snow = 2131232851;
        public static int weather_icon_large_snow_showers = 2131232852;
        public static int weather_icon_large_storm = 2131232853;
        public static int weather_icon_large_sunny = 2131232854;
        public static int weather_icon_large_thunderstorm = 2131232855;
        public static int weather_icon_large_tomado = 2131232856;
        public static int weather_icon_large_tornado = 2131232857;
        public static int weather_icon_large_tropical_storm = 2131232858;
        public static int weather_icon_large_wind = 2131232859;
        public static int weather_icon_small_blowing_snow = 2131232860;
        public static int weather_icon_small_clear_night = 2131232861;
        public static int weather_icon_small_cloudy = 2131232862;
        public static int weather_icon_small_cloudy_nm = 2131232863;
        public static int weather_icon_small_drizzle = 2131232864;
        public static int weather_icon_small_few_show_showers = 2131232865;
        public static int weather_icon_small_few_showers = 2131232866;
        public static int weather_icon_small_flurries = 2131232867;
        public static int weather_icon_small_foggy = 2131232868;
        public static int weather_icon_small_freezing_drizzle = 2131232869;
        public static int weather_icon_small_hail = 2131232870;
        public static int weather_icon_small_haze = 2131232871;
        public static int weather_icon_small_heavy_rain = 2131232872;
        public static int weather_icon_small_heavy_snow = 2131232873;
        public static int weather_icon_small_isolated_thumderstorm = 2131232874;
        public static int weather_icon_small_light_snow = 2131232875;
        public static int weather_icon_small_mostly_clear_night = 2131232876;
        public static int weather_icon_small_mostly_cloudy = 2131232877;
        public static int weather_icon_small_mostly_cloudy_night = 2131232878;
        public static int weather_icon_small_mostly_sunny = 2131232879;
        public static int weather_icon_small_overcast = 2131232880;
        public static int weather_icon_small_partly_cloudy = 2131232881;
        public static int weather_icon_small_partly_cloudy_night = 2131232882;
        public static int weather_icon_small_rain = 2131232883;
        public static int weather_icon_small_rain_hail = 2131232884;
        public static int weather_icon_small_scattered_showers = 2131232885;
        public static int weather_icon_small_scattered_showers_night = 2131232886;
        public static int weather_icon_small_scattered_snow = 2131232887;
        public static int weather_icon_small_scattered_snow_night = 2131232888;
        public static int weather_icon_small_scattered_snow_showers = 2131232889;
        public static int weather_icon_small_scattered_thumderstorms = 2131232890;
        public static int weather_icon_small_scattered_thumderstorms_night = 2131232891;
        public static int weather_icon_small_showers = 2131232892;
        public static int weather_icon_small_sleet = 2131232893;
        public static int weather_icon_small_snow = 2131232894;
        public static int weather_icon_small_snow_showers = 2131232895;
        public static int weather_icon_small_storm = 2131232896;
        public static int weather_icon_small_sunny = 2131232897;
        public static int weather_icon_small_thumderstorm = 2131232898;
        public static int weather_icon_small_tomado = 2131232899;
        public static int weather_icon_small_tropical_storm = 2131232900;
        public static int weather_icon_small_wind = 2131232901;
        public static int window_background = 2131232912;
        public static int window_background_new_year = 2131232913;

        private drawable() {
        }
    }

    public static final class font {
        public static int arial_black = 2131296256;
        public static int arial_bold = 2131296257;
        public static int arial_regular = 2131296258;
        public static int merriweather_black = 2131296259;
        public static int merriweather_bold = 2131296260;
        public static int merriweather_font_family = 2131296261;
        public static int merriweather_italic = 2131296262;
        public static int merriweather_regular = 2131296263;
        public static int merriweather_sans = 2131296264;
        public static int merriweather_sans_400 = 2131296265;
        public static int merriweather_sans_700 = 2131296266;
        public static int roboto_bold = 2131296267;
        public static int roboto_redium = 2131296269;
        public static int roboto_regular = 2131296270;
        public static int roboto_slab_black = 2131296271;
        public static int roboto_slab_bold = 2131296272;
        public static int roboto_slab_thin = 2131296273;

        private font() {
        }
    }

    public static final class id {
        public static int acc = 2131361826;
        public static int action = 2131361863;
        public static int action_all = 2131361865;
        public static int action_browser = 2131361873;
        public static int action_copy = 2131361876;
        public static int action_share = 2131361888;
        public static int action_text = 2131361889;
        public static int action_view = 2131361890;
        public static int activity_game_web_view = 2131361895;
        public static int activity_web_view = 2131361898;
        public static int ad_view = 2131361903;
        public static int ad_waiting = 2131361904;
        public static int add_category_my_news = 2131361906;
        public static int add_list = 2131361907;
        public static int ads_container = 2131361911;
        public static int ads_video = 2131361913;
        public static int all = 2131361920;
        public static int android_version = 2131361923;
        public static int app_version = 2131361933;
        public static int appbar = 2131361935;
        public static int arrow = 2131361938;
        public static int arrow_all = 2131361939;
        public static int arrow_digital_economy = 2131361940;
        public static int arrow_down_progress = 2131361941;
        public static int arrow_vietnam_position = 2131361944;
        public static int article = 2131361946;
        public static int audio_view = 2131361953;
        public static int audio_wave = 2131361954;
        public static int authen = 2131361955;
        public static int author = 2131361956;
        public static int author_avatar = 2131361958;
        public static int author_evne = 2131361959;
        public static int author_job = 2131361960;
        public static int author_name = 2131361961;
        public static int author_text1 = 2131361962;
        public static int avatar = 2131361970;
        public static int avatar_boss = 2131361972;
        public static int back = 2131361975;
        public static int backgroundView = 2131361979;
        public static int banner_view_id = 2131361982;
        public static int banner_zone = 2131361983;
        public static int bg_color = 2131361989;
        public static int bg_color_under = 2131361990;
        public static int bg_double_click = 2131361992;
        public static int bg_double_click_left = 2131361993;
        public static int bg_double_click_right = 2131361994;
        public static int bg_items = 2131362001;
        public static int bg_number = 2131362005;
        public static int bg_toolbar_vne = 2131362007;
        public static int big_icon = 2131362008;
        public static int bmContainer = 2131362010;
        public static int bmIcon = 2131362011;
        public static int bmLabel = 2131362012;
        public static int bmProgress = 2131362013;
        public static int bookmark_view = 2131362016;
        public static int bottom = 2131362017;
        public static int bottomControls = 2131362018;
        public static int bottomSheet = 2131362019;
        public static int bottom_cell = 2131362021;
        public static int bottom_item = 2131362022;
        public static int bottom_line = 2131362023;
        public static int bottom_view = 2131362026;
        public static int box = 2131362028;
        public static int boxView = 2131362029;
        public static int box_ads = 2131362030;
        public static int box_article = 2131362032;
        public static int box_bancothequatam = 2131362033;
        public static int box_comment = 2131362034;
        public static int box_container = 2131362039;
        public static int box_dating = 2131362041;
        public static int box_dungbolo = 2131362042;
        public static int box_exchange_rate = 2131362043;
        public static int box_perspective = 2131362048;
        public static int box_podcast = 2131362049;
        public static int box_read_view = 2131362050;
        public static int box_recommend = 2131362051;
        public static int box_tintheosothich = 2131362055;
        public static int box_title = 2131362056;
        public static int box_video = 2131362058;
        public static int breadcrumb = 2131362059;
        public static int browser = 2131362060;
        public static int btnAll = 2131362066;
        public static int btnAudio = 2131362067;
        public static int btnBack = 2131362068;
        public static int btnClear = 2131362069;
        public static int btnClose = 2131362070;
        public static int btnComment = 2131362071;
        public static int btnLike = 2131362075;
        public static int btnMore = 2131362076;
        public static int btnPreviewAgain = 2131362081;
        public static int btnSearch = 2131362082;
        public static int btnSearchSheet = 2131362083;
        public static int btnSection = 2131362084;
        public static int btnSectionSheet = 2131362085;
        public static int btnShare = 2131362086;
        public static int btnVideo = 2131362088;
        public static int btnViewMore = 2131362089;
        public static int btnVolume = 2131362090;
        public static int btnVolumeSheet = 2131362091;
        public static int btn_Ads = 2131362092;
        public static int btn_add = 2131362094;
        public static int btn_apply = 2131362095;
        public static int btn_bookmark = 2131362096;
        public static int btn_button = 2131362097;
        public static int btn_button_language = 2131362098;
        public static int btn_button_night_mode = 2131362099;
        public static int btn_caption = 2131362100;
        public static int btn_caption_pin = 2131362101;
        public static int btn_close = 2131362102;
        public static int btn_close_sticky = 2131362103;
        public static int btn_comment = 2131362105;
        public static int btn_confirm = 2131362106;
        public static int btn_create_width_height = 2131362107;
        public static int btn_digital_economy = 2131362108;
        public static int btn_down_sub = 2131362109;
        public static int btn_facebook = 2131362110;
        public static int btn_feedback = 2131362111;
        public static int btn_follow = 2131362112;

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

        public static int rcv_box_norbeza = 2131363446;
        public static int rcv_box_play_continue_podcast = 2131363447;
        public static int rcv_box_show_podcast = 2131363448;
        public static int rcv_box_tab_eco_horizontal = 2131363449;
        public static int rcv_box_tab_eco_verticle = 2131363450;
        public static int rcv_covid_home = 2131363452;
        public static int rcv_dialog = 2131363453;
        public static int rcv_filter = 2131363456;
        public static int rcv_graphics = 2131363462;
        public static int rcv_horizontal_podcast = 2131363463;
        public static int rcv_info = 2131363464;
        public static int rcv_khcn = 2131363465;
        public static int rcv_lastest = 2131363466;
        public static int rcv_menu = 2131363469;
        public static int rcv_result_podcasts = 2131363471;
        public static int rcv_science = 2131363472;
        public static int rcv_shorts = 2131363474;
        public static int rcv_subcate = 2131363478;
        public static int rcv_subfolder = 2131363479;
        public static int rcv_tab_podcast = 2131363481;
        public static int rcv_topic = 2131363482;
        public static int rcv_topstory = 2131363484;
        public static int rcv_user_info = 2131363485;
        public static int rcv_vodcast = 2131363486;
        public static int read_later = 2131363490;
        public static int recyclerView = 2131363496;
        public static int recyclerViewHistory = 2131363498;
        public static int recyclerViewPodcasts = 2131363499;
        public static int recyclerViewShorts = 2131363500;
        public static int recyclerViewTopics = 2131363501;
        public static int recycler_result = 2131363503;
        public static int recycler_view = 2131363504;
        public static int recycleview = 2131363505;
        public static int refreshView = 2131363508;
        public static int register = 2131363509;
        public static int remain = 2131363516;
        public static int reset = 2131363524;
        public static int reset_password = 2131363525;
        public static int rest = 2131363526;
        public static int result_action = 2131363530;
        public static int result_discover = 2131363531;
        public static int result_podcasts = 2131363532;
        public static int retry_dialog = 2131363533;
        public static int right_view = 2131363541;
        public static int ripple_live = 2131363542;
        public static int row_after = 2131363548;
        public static int row_save = 2131363554;
        public static int runtime = 2131363555;
        public static int rvCategories = 2131363556;
        public static int save = 2131363559;
        public static int save_podcast = 2131363562;
        public static int save_setting = 2131363563;
        public static int save_story = 2131363565;
        public static int search = 2131363576;
        public static int searchBox = 2131363577;
        public static int searchEditText = 2131363578;
        public static int searchIcon = 2131363579;
        public static int search_norbeza = 2131363589;
        public static int selected = 2131363601;
        public static int send_post_confidential = 2131363605;
        public static int sendpost = 2131363606;
        public static int share = 2131363608;
        public static int shareButton = 2131363609;
        public static int share_podcast = 2131363613;
        public static int shimmer_view_thumbnail = 2131363616;
        public static int shortcuts = 2131363618;
        public static int show_name = 2131363622;
        public static int show_pass = 2131363623;
        public static int signin_by_email = 2131363624;
        public static int simple_player = 2131363625;
        public static int single_choice = 2131363627;
        public static int skip_action = 2131363632;
        public static int slider = 2131363634;
        public static int slider_ads = 2131363635;
        public static int sliders = 2131363636;
        public static int small = 2131363637;
        public static int small_thumb = 2131363638;
        public static int sort_list = 2131363646;
        public static int soundShortcut = 2131363650;
        public static int space_time = 2131363656;
        public static int speed = 2131363660;
        public static int speed_playback = 2131363661;
        public static int spinner = 2131363664;
        public static int start = 2131363685;
        public static int status = 2131363694;
        public static int sticky_ads = 2131363697;
        public static int streaming = 2131363699;
        public static int strokeRipple = 2131363701;
        public static int subTitle = 2131363705;
        public static int sub_title_item = 2131363709;
        public static int submit = 2131363711;
        public static int subtitle = 2131363713;
        public static int subtitleView = 2131363714;
        public static int summary = 2131363715;
        public static int tabAll = 2131363721;
        public static int tabAudio = 2131363722;
        public static int tabIcon = 2131363724;
        public static int tabPodcasts = 2131363726;
        public static int tabShorts = 2131363727;
        public static int tabTitle = 2131363729;
        public static int tabVideo = 2131363730;
        public static int tab_notification = 2131363744;
        public static int taboola_ad_id = 2131363752;
        public static int tagcode = 2131363767;
        public static int test_native_ads = 2131363775;
        public static int test_reg_wall = 2131363776;
        public static int test_summary = 2131363777;
        public static int text = 2131363778;
        public static int textQuery = 2131363794;
        public static int text_access_now = 2131363800;
        public static int text_add_list = 2131363801;
        public static int text_ads = 2131363802;
        public static int text_ads2 = 2131363803;
        public static int text_all = 2131363804;
        public static int text_around_image = 2131363805;
        public static int text_authors = 2131363806;
        public static int text_auto_next = 2131363807;
        public static int text_bottom = 2131363809;
        public static int text_btn = 2131363810;
        public static int text_btn_loading = 2131363812;
        public static int text_btn_register = 2131363813;
        public static int text_button = 2131363815;
        public static int text_cancel = 2131363820;
        public static int text_caption = 2131363821;
        public static int text_category = 2131363822;
        public static int text_comment = 2131363824;
        public static int text_delete = 2131363827;
        public static int text_download = 2131363828;
        public static int text_dropdown = 2131363829;
        public static int text_eight = 2131363831;
        public static int text_filter = 2131363833;
        public static int text_five = 2131363834;
        public static int text_follow = 2131363835;
        public static int text_four = 2131363836;
        public static int text_full = 2131363837;
        public static int text_header = 2131363838;
        public static int text_heard = 2131363840;
        public static int text_hint_compact = 2131363842;
        public static int text_item_more = 2131363848;
        public static int text_live = 2131363849;
        public static int text_loadmore = 2131363850;
        public static int text_login_by_email = 2131363852;
        public static int text_more = 2131363854;
        public static int text_new_to_old = 2131363855;
        public static int text_not_hear = 2131363858;
        public static int text_off_auto_move = 2131363861;
        public static int text_old_to_new = 2131363862;
        public static int text_on_auto_move = 2131363863;
        public static int text_one = 2131363864;
        public static int text_pass = 2131363865;
        public static int text_play = 2131363866;
        public static int text_play_newest = 2131363867;
        public static int text_refresh = 2131363871;
        public static int text_save_podcast = 2131363873;
        public static int text_send_mail = 2131363876;
        public static int text_seven = 2131363878;
        public static int text_share = 2131363879;
        public static int text_show = 2131363880;
        public static int text_six = 2131363881;
        public static int text_size = 2131363882;
        public static int text_skip = 2131363883;
        public static int text_sort = 2131363884;
        public static int text_speed = 2131363885;
        public static int text_tab_download = 2131363886;
        public static int text_three = 2131363888;
        public static int text_timer = 2131363889;
        public static int text_two = 2131363891;
        public static int text_update = 2131363892;
        public static int text_vaccine = 2131363893;
        public static int text_view_more = 2131363895;
        public static int text_view_my_news = 2131363896;
        public static int textfield_vne_password = 2131363900;
        public static int textfield_vne_username = 2131363901;
        public static int thumb = 2131363913;
        public static int thumb_ads_small = 2131363914;
        public static int thumb_article_1 = 2131363915;
        public static int thumb_article_2 = 2131363916;
        public static int thumb_container = 2131363917;
        public static int thumb_show = 2131363919;
        public static int thumb_small_2 = 2131363920;
        public static int thumbnail = 2131363921;
        public static int ti = 2131363922;
        public static int tick = 2131363923;
        public static int time = 2131363924;
        public static int time_audio = 2131363925;
        public static int time_current = 2131363926;
        public static int time_drag = 2131363927;
        public static int time_progress = 2131363928;
        public static int time_published = 2131363929;
        public static int time_show = 2131363931;
        public static int time_tag = 2131363932;
        public static int time_total = 2131363933;
        public static int time_video = 2131363934;
        public static int time_watching = 2131363935;
        public static int timestamp = 2131363936;
        public static int title = 2131363939;
        public static int titleView = 2131363944;
        public static int title_article_1 = 2131363945;
        public static int title_article_2 = 2131363946;
        public static int title_ask = 2131363947;
        public static int title_box = 2131363948;
        public static int title_header = 2131363953;
        public static int title_item_hot_topic = 2131363958;
        public static int title_item_podcast = 2131363959;
        public static int title_podcast = 2131363961;
        public static int title_small_ads = 2131363962;
        public static int title_sponsored = 2131363963;
        public static int title_text = 2131363965;
        public static int toggle_auto_move = 2131363968;
        public static int token = 2131363972;
        public static int toolbar = 2131363973;
        public static int toolbar_component = 2131363975;
        public static int toolbar_container = 2131363976;
        public static int top = 2131363981;
        public static int top2 = 2131363982;
        public static int topControls = 2131363985;
        public static int topThumb = 2131363988;
        public static int topThumb2 = 2131363989;
        public static int totalShare = 2131363996;
        public static int totalView = 2131363997;
        public static int turn_off = 2131364011;
        public static int turn_off_compact_mode = 2131364012;
        public static int turn_off_darkmode = 2131364013;
        public static int turn_on = 2131364014;
        public static int turn_on_compact_mode = 2131364015;
        public static int turn_on_darkmode = 2131364016;
        public static int turn_on_darkmode_system = 2131364017;
        public static int tvBody = 2131364018;
        public static int tvCategory = 2131364019;
        public static int tvEmptyMessage = 2131364021;
        public static int tvLikes = 2131364022;
        public static int tvReplies = 2131364023;
        public static int tvSeeMoreHistory = 2131364024;
        public static int tvTimestamp = 2131364026;
        public static int tvTitle = 2131364027;
        public static int tvUsername = 2131364028;
        public static int tvWordResults = 2131364029;
        public static int tv_alert = 2131364030;
        public static int tv_care_show = 2131364032;
        public static int tv_chip_label = 2131364034;
        public static int tv_choose_topic = 2131364035;
        public static int tv_choose_topic1 = 2131364036;
        public static int tv_choose_topic2 = 2131364037;
        public static int tv_confirm_password_warning = 2131364038;
        public static int tv_content = 2131364039;
        public static int tv_count_folder = 2131364040;
        public static int tv_des1 = 2131364042;
        public static int tv_des2 = 2131364043;
        public static int tv_discover = 2131364044;
        public static int tv_download = 2131364045;
        public static int tv_duration_end = 2131364046;
        public static int tv_duration_starting = 2131364047;
        public static int tv_email_warning = 2131364048;
        public static int tv_email_warning_1 = 2131364049;
        public static int tv_email_warning_2 = 2131364050;
        public static int tv_facebook = 2131364052;
        public static int tv_feedback = 2131364053;
        public static int tv_folder = 2131364055;
        public static int tv_google = 2131364056;
        public static int tv_header = 2131364057;
        public static int tv_heading = 2131364058;
        public static int tv_hint = 2131364059;
        public static int tv_information = 2131364063;
        public static int tv_lastest = 2131364064;
        public static int tv_later_view = 2131364065;
        public static int tv_login = 2131364066;
        public static int tv_mark = 2131364067;
        public static int tv_norbeza1 = 2131364068;
        public static int tv_norbeza2 = 2131364069;
        public static int tv_norbeza3 = 2131364070;
        public static int tv_password_warning = 2131364072;
        public static int tv_playlist = 2131364073;
        public static int tv_podcasts = 2131364074;
        public static int tv_policy_1 = 2131364075;
        public static int tv_policy_2 = 2131364076;
        public static int tv_progress = 2131364077;
        public static int tv_regulation_1 = 2131364078;
        public static int tv_regulation_2 = 2131364079;
        public static int tv_regulation_3 = 2131364080;
        public static int tv_regulation_4 = 2131364081;
        public static int tv_regulation_5 = 2131364082;
        public static int tv_regulation_6 = 2131364083;
        public static int tv_regulation_7 = 2131364084;
        public static int tv_regulation_8 = 2131364085;
        public static int tv_save = 2131364086;
        public static int tv_section = 2131364089;
        public static int tv_selection_label = 2131364090;
        public static int tv_setting = 2131364092;
        public static int tv_shorts = 2131364093;
        public static int tv_show_title = 2131364094;
        public static int tv_sub_title = 2131364095;
        public static int tv_timestamp = 2131364097;
        public static int tv_title = 2131364098;
        public static int tv_topic = 2131364099;
        public static int tv_username = 2131364100;
        public static int tv_view_more = 2131364101;
        public static int tv_viewmore = 2131364102;
        public static int tv_watch_all = 2131364105;
        public static int tv_watch_all_show = 2131364106;
        public static int txt_action = 2131364107;
        public static int txt_bookmark = 2131364111;
        public static int txt_cancel = 2131364116;
        public static int txt_category = 2131364118;
        public static int txt_choose = 2131364119;
        public static int txt_cn = 2131364124;
        public static int txt_compact_mode = 2131364127;
        public static int txt_content_sponsored = 2131364129;
        public static int txt_dark_theme = 2131364130;
        public static int txt_darkmode = 2131364131;
        public static int txt_detail = 2131364132;
        public static int txt_download = 2131364135;
        public static int txt_dummy = 2131364137;
        public static int txt_favorite = 2131364146;
        public static int txt_full_screen = 2131364154;
        public static int txt_header = 2131364156;
        public static int txt_job_boss = 2131364171;
        public static int txt_language = 2131364172;
        public static int txt_more = 2131364189;
        public static int txt_name_boss = 2131364190;
        public static int txt_name_digital_economy = 2131364191;
        public static int txt_name_vietnam_position = 2131364193;
        public static int txt_nd = 2131364194;
        public static int txt_next = 2131364196;
        public static int txt_number_one = 2131364199;
        public static int txt_number_three = 2131364200;
        public static int txt_number_two = 2131364201;
        public static int txt_number_view = 2131364202;
        public static int txt_play = 2131364206;
        public static int txt_play_summary = 2131364207;
        public static int txt_playlist = 2131364208;
        public static int txt_previous = 2131364213;
        public static int txt_replay_status = 2131364215;
        public static int txt_scroll_down = 2131364218;
        public static int txt_share = 2131364219;
        public static int txt_size = 2131364222;
        public static int txt_sponsored = 2131364225;
        public static int txt_sponsored_small_ads = 2131364226;
        public static int txt_sponsored_small_ads_1 = 2131364227;
        public static int txt_view_detail_digital_economy = 2131364239;
        public static int txt_view_detail_vietnnam_position = 2131364240;
        public static int txt_viewmore = 2131364241;
        public static int txt_warning = 2131364243;
        public static int type = 2131364248;
        public static int update_app_container = 2131364258;
        public static int update_app_view = 2131364259;
        public static int vhRecyclerView = 2131364270;
        public static int videoProgressBar = 2131364274;
        public static int videoThumb = 2131364276;
        public static int video_btn_bookmark = 2131364278;
        public static int video_btn_caption = 2131364279;
        public static int video_btn_comment = 2131364280;
        public static int video_btn_like = 2131364281;
        public static int video_btn_share = 2131364282;
        public static int video_btn_volume = 2131364283;
        public static int video_category = 2131364284;
        public static int video_container = 2131364285;
        public static int video_dot = 2131364287;
        public static int video_img_bookmark = 2131364288;
        public static int video_img_caption = 2131364289;
        public static int video_img_comment = 2131364290;
        public static int video_img_volume = 2131364291;
        public static int video_off_full_screen = 2131364292;
        public static int video_plaer = 2131364293;
        public static int video_play = 2131364294;
        public static int video_player = 2131364295;
        public static int video_progress_social = 2131364296;
        public static int video_quality_240p = 2131364297;
        public static int video_quality_360p = 2131364298;
        public static int video_quality_480p = 2131364299;
        public static int video_quality_720p = 2131364300;
        public static int video_thumb_small = 2131364301;
        public static int video_time = 2131364302;
        public static int video_time_current = 2131364303;
        public static int video_time_drag = 2131364304;
        public static int video_time_total = 2131364305;
        public static int video_title = 2131364306;
        public static int video_txt_bookmark = 2131364307;
        public static int video_txt_caption = 2131364308;
        public static int video_txt_comment = 2131364309;
        public static int video_txt_full_screen = 2131364310;
        public static int video_txt_like = 2131364311;
        public static int video_txt_share = 2131364312;
        public static int video_txt_volume = 2131364313;
        public static int video_view_all_info = 2131364314;
        public static int video_view_content = 2131364315;
        public static int video_view_play = 2131364316;
        public static int video_view_thumb_drag = 2131364317;
        public static int video_view_time = 2131364318;
        public static int videw_bottom = 2131364319;
        public static int view = 2131364320;
        public static int view2 = 2131364321;
        public static int viewTop = 2131364326;
        public static int viewTopSheet = 2131364327;
        public static int view_Top = 2131364328;
        public static int view_action = 2131364329;
        public static int view_ads = 2131364330;
        public static int view_ads_small = 2131364332;
        public static int view_alert = 2131364334;
        public static int view_all = 2131364335;
        public static int view_all_info = 2131364336;
        public static int view_all_share = 2131364337;
        public static int view_arrow = 2131364339;
        public static int view_article = 2131364340;
        public static int view_article_1 = 2131364341;
        public static int view_article_2 = 2131364342;
        public static int view_article_readed = 2131364343;
        public static int view_author = 2131364344;
        public static int view_auto_move = 2131364345;
        public static int view_auto_next = 2131364346;
        public static int view_back = 2131364347;
        public static int view_background_container = 2131364349;
        public static int view_background_image = 2131364350;
        public static int view_background_main = 2131364351;
        public static int view_between = 2131364353;
        public static int view_bottom = 2131364354;
        public static int view_bottom_right = 2131364359;
        public static int view_bottom_seekbar = 2131364360;
        public static int view_box_khcn = 2131364361;
        public static int view_button_play_list = 2131364362;
        public static int view_caption = 2131364363;
        public static int view_carousel = 2131364364;
        public static int view_category = 2131364365;
        public static int view_click_items = 2131364369;
        public static int view_code_warning = 2131364371;
        public static int view_code_warning_resend = 2131364372;
        public static int view_comment = 2131364374;
        public static int view_comment_containner = 2131364375;
        public static int view_comment_text = 2131364376;
        public static int view_commerce = 2131364377;
        public static int view_container = 2131364380;
        public static int view_container_ads_small = 2131364381;
        public static int view_container_btn = 2131364382;
        public static int view_container_code = 2131364383;
        public static int view_container_logo = 2131364388;
        public static int view_container_notification = 2131364389;
        public static int view_container_passwords = 2131364390;
        public static int view_container_player = 2131364391;
        public static int view_container_seekbar = 2131364393;
        public static int view_content = 2131364397;
        public static int view_content_digital_economy = 2131364398;
        public static int view_content_layout = 2131364399;
        public static int view_content_short = 2131364403;
        public static int view_content_step_two = 2131364404;
        public static int view_content_title = 2131364405;
        public static int view_content_vietnnam_position = 2131364406;
        public static int view_control_player = 2131364407;
        public static int view_data = 2131364409;
        public static int view_delete_item = 2131364411;
        public static int view_detail = 2131364412;
        public static int view_detail_show = 2131364413;
        public static int view_dialog = 2131364414;
        public static int view_digital_economy = 2131364415;
        public static int view_discover = 2131364416;
        public static int view_download = 2131364417;
        public static int view_download_container = 2131364418;
        public static int view_email = 2131364423;
        public static int view_email_error = 2131364424;
        public static int view_episodes = 2131364427;
        public static int view_error_1 = 2131364428;
        public static int view_facebook_error = 2131364431;
        public static int view_fast_forward_left = 2131364432;
        public static int view_fast_forward_right = 2131364433;
        public static int view_full = 2131364441;
        public static int view_google_error = 2131364443;
        public static int view_header = 2131364445;
        public static int view_hint = 2131364448;
        public static int view_hint_info = 2131364449;
        public static int view_icon_control = 2131364450;
        public static int view_icon_video = 2131364454;
        public static int view_img_article_readed = 2131364455;
        public static int view_info = 2131364456;
        public static int view_info_ads_video = 2131364457;
        public static int view_info_register = 2131364458;
        public static int view_info_register_chat = 2131364459;
        public static int view_info_register_number = 2131364460;
        public static int view_info_register_upper = 2131364461;
        public static int view_info_register_vietnamese = 2131364462;
        public static int view_info_small_ads = 2131364463;
        public static int view_info_video = 2131364464;
        public static int view_input_code = 2131364465;
        public static int view_input_text = 2131364466;
        public static int view_lastest = 2131364469;
        public static int view_left = 2131364471;
        public static int view_login = 2131364479;
        public static int view_main = 2131364481;
        public static int view_main_actionbar = 2131364482;
        public static int view_main_content = 2131364484;
        public static int view_main_message = 2131364485;
        public static int view_mask_bottom = 2131364489;
        public static int view_mode = 2131364490;
        public static int view_more = 2131364491;
        public static int view_more_container = 2131364492;
        public static int view_more_lead = 2131364493;
        public static int view_nav = 2131364496;
        public static int view_nav_banner = 2131364497;
        public static int view_number_one = 2131364503;
        public static int view_number_three = 2131364504;
        public static int view_number_two = 2131364505;
        public static int view_pin = 2131364510;
        public static int view_play = 2131364512;
        public static int view_play_list = 2131364513;
        public static int view_player = 2131364514;
        public static int view_podcasts = 2131364516;
        public static int view_progress = 2131364519;
        public static int view_refresh = 2131364520;
        public static int view_register = 2131364521;
        public static int view_register_info = 2131364522;
        public static int view_reset_pass = 2131364523;
        public static int view_right = 2131364524;
        public static int view_right_top = 2131364525;
        public static int view_ripple_container = 2131364526;
        public static int view_search = 2131364530;
        public static int view_send_mail = 2131364533;
        public static int view_setting = 2131364534;
        public static int view_shorts = 2131364538;
        public static int view_show_hide_confirm_password = 2131364539;

        public static int view_show_hide_password = 2131364541;
        public static int view_space = 2131364545;
        public static int view_spinner = 2131364546;
        public static int view_sponsored = 2131364547;
        public static int view_sponsored_small_ads = 2131364548;
        public static int view_step = 2131364549;
        public static int view_step_three = 2131364550;
        public static int view_step_two = 2131364551;
        public static int view_sub_title = 2131364553;
        public static int view_sub_title_item = 2131364554;
        public static int view_success = 2131364555;
        public static int view_tab = 2131364559;
        public static int view_tab_download = 2131364560;
        public static int view_text_close = 2131364563;
        public static int view_text_control = 2131364564;
        public static int view_thumb_drag = 2131364567;
        public static int view_tie = 2131364569;
        public static int view_time = 2131364570;
        public static int view_time_and_name = 2131364571;
        public static int view_time_drag = 2131364572;
        public static int view_time_title = 2131364573;
        public static int view_time_watching = 2131364574;
        public static int view_timer = 2131364577;
        public static int view_title = 2131364578;
        public static int view_title_container = 2131364579;
        public static int view_title_verticle = 2131364580;
        public static int view_toggle = 2131364581;
        public static int view_toolbar_bottom = 2131364582;
        public static int view_top = 2131364584;
        public static int view_top_drag_comment = 2131364585;
        public static int view_topic = 2131364587;
        public static int view_type = 2131364593;
        public static int view_underline = 2131364594;
        public static int view_vietnam_position = 2131364596;
        public static int view_vote = 2131364598;
        public static int view_waiting_login = 2131364600;
        public static int view_warning = 2131364601;
        public static int view_warning_create_pass = 2131364602;
        public static int viewing = 2131364604;
        public static int views = 2131364607;
        public static int vis = 2131364608;
        public static int volume = 2131364637;
        public static int volumeBanner = 2131364638;
        public static int volumeContainer = 2131364639;
        public static int wait_for_download = 2131364643;
        public static int warning = 2131364644;
        public static int watch_all_view = 2131364646;
        public static int wave_audio = 2131364647;
        public static int webView = 2131364650;
        public static int webview_digital_economy = 2131364653;
        public static int webview_vietnnam_position = 2131364656;
        public static int width = 2131364659;
        public static int wifi = 2131364660;
        public static int wrapTextView = 2131364667;
        public static int zone_ads = 2131364679;

        private id() {
        }
    }

    public static final class integer {
        public static int key_1_frame_position = 2131427341;
        public static int key_1_percent_x = 2131427342;
        public static int key_2_frame_position = 2131427343;
        public static int key_2_percent_x = 2131427344;
        public static int key_3_frame_position = 2131427345;
        public static int key_3_percent_x = 2131427346;
        public static int key_4_frame_position = 2131427347;
        public static int key_4_percent_x = 2131427348;
        public static int plane_rotation_2 = 2131427407;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_debug_ads = 2131558444;
        public static int activity_debug_component = 2131558445;
        public static int activity_debug_url = 2131558446;
        public static int activity_debug_web_view = 2131558447;
        public static int activity_forgot_password = 2131558454;
        public static int activity_game_web_view = 2131558458;
        public static int activity_log = 2131558464;
        public static int activity_login = 2131558465;
        public static int activity_register = 2131558486;
        public static int activity_regulations = 2131558487;
        public static int activity_video_fullscreen = 2131558503;
        public static int activity_web_view = 2131558507;
        public static int activity_web_view_back_m3 = 2131558508;
        public static int add_favorite_element = 2131558509;
        public static int article_item_big_thumbnail = 2131558511;
        public static int audio_wave_widget = 2131558512;
        public static int banner_navigation = 2131558513;
        public static int bottom_cell_podcast = 2131558514;
        public static int bottom_sheet_category = 2131558515;
        public static int bottom_sheet_comments = 2131558516;
        public static int bottom_sheet_dialog_delete_layout = 2131558517;
        public static int bottom_sheet_dialog_delete_layout_two = 2131558518;
        public static int bottom_sheet_dialog_download_delete_podcast_layout = 2131558519;
        public static int bottom_sheet_dialog_podcast_layout = 2131558522;
        public static int bottom_sheet_dialog_speed_playback_layout = 2131558523;
        public static int bottom_sheet_dialog_timer_layout = 2131558524;
        public static int bottom_sheet_filter_article_type = 2131558525;
        public static int bottom_sheet_filter_category = 2131558526;
        public static int bottom_sheet_filter_time = 2131558527;
        public static int box_activity_demostic_science_view = 2131558531;
        public static int box_author_perspective_listview = 2131558532;
        public static int box_auto_play_video = 2131558533;
        public static int box_build_topic_home = 2131558534;
        public static int box_contact_podcast = 2131558536;
        public static int box_demostic_science_view = 2131558537;
        public static int box_game_home = 2131558538;
        public static int box_graphics_data_story = 2131558539;
        public static int box_home_vnego = 2131558540;
        public static int box_home_vnego_evne = 2131558541;
        public static int box_item_horizontal_science_technology = 2131558542;
        public static int box_norbeza_dont_miss_article = 2131558543;
        public static int box_norbeza_news = 2131558544;
        public static int box_norbeza_news_little_attention = 2131558545;
        public static int box_norbeza_tab_interested = 2131558546;
        public static int box_norbeza_topic_little_attention = 2131558547;
        public static int box_norbeza_topstory = 2131558548;
        public static int box_norbeza_user_interested = 2131558549;
        public static int box_norbeza_your_comment = 2131558550;
        public static int box_play_continue_podcast = 2131558551;
        public static int box_podcast_home = 2131558552;
        public static int box_recyclerview_horizontal_vnego = 2131558554;
        public static int box_recyclerview_vnego = 2131558555;
        public static int box_remote_config = 2131558557;
        public static int box_science_technology_home_view = 2131558558;
        public static int box_show_podcast = 2131558559;
        public static int box_suggest_notification = 2131558560;
        public static int box_tab_eco = 2131558561;
        public static int box_tia_sang = 2131558562;
        public static int box_time_tag_podcast = 2131558563;
        public static int box_user_info = 2131558568;
        public static int box_vaccine_covid_home = 2131558569;
        public static int box_video_home_item = 2131558570;
        public static int box_video_home_view = 2131558571;
        public static int box_video_vnegoo = 2131558572;
        public static int box_vietnam_2030 = 2131558573;
        public static int box_view = 2131558574;
        public static int cell_article_addition = 2131558581;
        public static int cell_article_big_thumbnail_special_top = 2131558582;
        public static int cell_article_news_box_norbeza = 2131558583;
        public static int cell_article_small_not_thumbnail = 2131558584;
        public static int cell_article_topstory_box_norbeza = 2131558585;
        public static int cell_hot_topic_box_home = 2131558605;
        public static int cell_hot_topic_item = 2131558606;
        public static int cell_hot_topic_view = 2131558607;
        public static int cell_item_my_new = 2131558608;
        public static int cell_item_my_news_other = 2131558609;
        public static int cell_norbeza_your_comment = 2131558613;
        public static int cell_personalize = 2131558620;
        public static int cell_personalize_nm = 2131558622;
        public static int cell_sheet = 2131558625;
        public static int cell_sheet_close = 2131558626;
        public static int cell_suggestion = 2131558630;
        public static int cell_text_items = 2131558632;
        public static int cell_text_my_news = 2131558633;
        public static int cell_video_600s = 2131558634;
        public static int cell_video_quality = 2131558635;
        public static int cell_web = 2131558636;
        public static int component_alert_inline = 2131558642;
        public static int component_app_bar_home_page = 2131558643;
        public static int component_app_bar_top_homes = 2131558644;
        public static int component_app_bar_top_m3 = 2131558645;
        public static int component_app_bar_top_m3_not_logo = 2131558646;
        public static int component_app_bar_top_podcast = 2131558647;
        public static int component_button_view = 2131558648;
        public static int component_divider_horizontal = 2131558649;
        public static int component_evisual_audio_player_element_common = 2131558650;
        public static int component_evisual_audio_player_element_control = 2131558651;
        public static int component_evisual_chip = 2131558652;
        public static int component_evisual_heading = 2131558653;
        public static int component_evisual_shorts_subsection_item = 2131558654;
        public static int component_evisual_videoplayer_element = 2131558655;
        public static int component_evisual_videoplayer_element_update = 2131558656;
        public static int component_input_code_field_view = 2131558657;
        public static int component_input_text_field_view = 2131558658;
        public static int component_selection_item = 2131558661;
        public static int component_selection_item_chip = 2131558662;
        public static int cpn_heading_section_app_mobile = 2131558663;
        public static int custom_layout_toast = 2131558665;
        public static int custom_layout_toast_close = 2131558666;
        public static int custom_player_controller = 2131558667;
        public static int design_component_button_control_summary = 2131558671;
        public static int dialog_custom = 2131558686;
        public static int dialog_delete_account = 2131558687;
        public static int dialog_delete_podcast_file = 2131558688;
        public static int dialog_filter = 2131558690;
        public static int dialog_follow_fast_news = 2131558691;
        public static int dialog_font_size = 2131558692;
        public static int dialog_info_app = 2131558693;
        public static int dialog_login_norbeza = 2131558694;
        public static int dialog_more_options = 2131558696;
        public static int dialog_option = 2131558697;
        public static int dialog_progress = 2131558698;
        public static int dialog_progress_circle = 2131558699;
        public static int dialog_reset_password = 2131558700;
        public static int dialog_save_artivle = 2131558701;
        public static int dialog_send_comment = 2131558702;
        public static int dialog_sort_show = 2131558703;
        public static int eclick_view_admob = 2131558705;
        public static int eco_item_top = 2131558706;
        public static int evisual_button_touch = 2131558707;
        public static int evisual_listitem = 2131558708;
        public static int evisual_podcasts_item_grid_small = 2131558709;
        public static int evisual_podcasts_item_large = 2131558710;
        public static int evisual_podcasts_item_see_more = 2131558711;
        public static int evisual_podcasts_item_small = 2131558712;
        public static int evisual_podcasts_item_small_square = 2131558713;
        public static int feedback_box = 2131558726;
        public static int feedback_box_evne = 2131558727;
        public static int fragment_detail_podcast = 2131558741;
        public static int fragment_search_bottom_sheet = 2131558777;
        public static int fragment_search_bottom_sheet_evne = 2131558778;
        public static int fullscreen_video_layout = 2131558795;
        public static int header_pin_sort_show = 2131558796;
        public static int icon_live_animation = 2131558797;
        public static int item_author_box = 2131558801;
        public static int item_box_graphics_data_story = 2131558802;
        public static int item_box_suggesttion_answers = 2131558803;
        public static int item_box_video_vnego = 2131558804;
        public static int item_cates_follow_other = 2131558805;
        public static int item_comment = 2131558806;
        public static int item_dialog_filter = 2131558807;
        public static int item_evisual_shorts = 2131558808;
        public static int item_evisual_shorts_video_2s = 2131558809;
        public static int item_filter_podcast_show_vnego = 2131558810;
        public static int item_layout_summary = 2131558814;
        public static int item_list_horizontal_podcast_vnego = 2131558815;
        public static int item_notification_view = 2131558817;
        public static int item_podcast_detail_items = 2131558818;
        public static int item_podcast_home_view = 2131558819;
        public static int item_podcast_player = 2131558820;
        public static int item_podcast_view = 2131558821;
        public static int item_search_history = 2131558822;
        public static int item_search_result = 2131558823;
        public static int item_short_video = 2131558824;
        public static int item_short_video_evne = 2131558825;
        public static int item_show_home_podcast_vnego = 2131558826;
        public static int item_tab_textview = 2131558828;
        public static int item_text_follow_tags = 2131558829;
        public static int item_time_tag_view = 2131558830;
        public static int item_topic_search = 2131558831;
        public static int item_vaccine_search = 2131558832;
        public static int item_vaccine_sub_item_search = 2131558833;
        public static int item_vaccine_sub_item_top_search = 2131558834;
        public static int item_view_all = 2131558835;
        public static int item_view_article_normal_minister = 2131558836;
        public static int item_view_big_thumbnail = 2131558837;
        public static int item_view_big_thumbnail_box = 2131558838;
        public static int item_view_big_thumbnail_box_activity_kh_cn = 2131558839;
        public static int item_view_big_thumbnail_box_demostic_science = 2131558840;
        public static int item_view_big_thumbnail_podcast = 2131558841;
        public static int item_view_big_thumbnail_podcast_first = 2131558842;
        public static int item_view_big_thumbnail_podcast_show = 2131558843;
        public static int item_view_big_thumbnail_podcast_show_top = 2131558844;
        public static int item_view_box_play_continue = 2131558845;
        public static int item_view_contribute_ideas = 2131558846;
        public static int item_view_dropdown = 2131558847;
        public static int item_view_more_podcast = 2131558850;
        public static int item_view_more_show_square = 2131558851;
        public static int item_view_more_video = 2131558852;
        public static int item_view_norbeza_folder = 2131558853;
        public static int item_view_norbeza_sub_listview = 2131558855;
        public static int item_view_only_title_article = 2131558856;
        public static int item_view_other_share_detail = 2131558857;
        public static int item_view_perspective = 2131558858;
        public static int item_view_play_list = 2131558859;
        public static int item_view_play_list_nm = 2131558860;
        public static int item_view_podcast_show_top_vnego = 2131558861;
        public static int item_view_podcast_sort_not_result = 2131558862;
        public static int item_view_show_download_title = 2131558863;
        public static int item_view_small_horizontal = 2131558864;
        public static int item_view_small_thumbnail = 2131558865;
        public static int item_view_small_thumbnail_box_activity_kh_cn = 2131558866;
        public static int item_view_small_thumbnail_box_activity_kh_cn_2 = 2131558867;
        public static int item_view_small_thumbnail_podcast = 2131558868;
        public static int item_view_small_thumbnail_podcast_show = 2131558869;
        public static int item_view_small_thumbnail_video_vertical = 2131558870;
        public static int item_view_tab_download = 2131558871;
        public static int item_view_tab_eco = 2131558872;
        public static int item_view_tab_eco_verticle = 2131558873;
        public static int item_view_top_article_minister = 2131558876;
        public static int items_video_social = 2131558878;
        public static int layout_hint_later_read = 2131558882;
        public static int layout_hint_playlist = 2131558883;
        public static int layout_item_history_search = 2131558884;
        public static int layout_item_history_search_more = 2131558885;
        public static int layout_item_view_game_box_home = 2131558886;
        public static int layout_menu_delete_podcast = 2131558888;
        public static int layout_message_article = 2131558889;
        public static int layout_message_in_app = 2131558890;
        public static int layout_message_item_radiobutton = 2131558891;
        public static int layout_message_item_result = 2131558892;
        public static int layout_snackbar = 2131558899;
        public static int layout_thumbnail_player = 2131558901;
        public static int motion_one_img_end = 2131558950;
        public static int motion_one_img_end_1 = 2131558951;
        public static int motion_one_img_start = 2131558952;
        public static int motion_one_img_start_1 = 2131558953;
        public static int news_search_item_mobile_app = 2131558986;
        public static int notification_view_collapsed = 2131559002;
        public static int notification_view_collapsed_s = 2131559003;
        public static int notification_view_collapsed_s_weather = 2131559004;
        public static int notification_view_collapsed_weather = 2131559005;
        public static int notification_view_collapsed_weather_demo = 2131559006;
        public static int notification_view_collapsed_weather_demo_s = 2131559007;
        public static int notification_view_expanded = 2131559008;
        public static int notification_view_expanded_weather = 2131559009;
        public static int notification_view_expanded_weather_demo = 2131559010;
        public static int notification_view_expanded_weather_demo_s = 2131559011;
        public static int podcast_mini_player = 2131559017;
        public static int popup_menu_item_podcast_large = 2131559022;
        public static int popup_webview = 2131559024;
        public static int sheet_bottom_dialog_comment = 2131559045;
        public static int social_view_video_controller = 2131559046;
        public static int social_view_video_player = 2131559047;
        public static int test_view_show_ratio = 2131559070;
        public static int video_controller_social = 2131559079;
        public static int view_ad_waiting = 2131559080;
        public static int view_article_loading = 2131559082;
        public static int view_article_loading_nm = 2131559083;
        public static int view_audio_items = 2131559084;
        public static int view_audio_items_nm = 2131559085;
        public static int view_auth_suggestion = 2131559086;
        public static int view_avatar = 2131559087;
        public static int view_bookmark_button = 2131559088;
        public static int view_bottom_cell = 2131559089;
        public static int view_bottom_cell_nm = 2131559090;
        public static int view_button_view_more = 2131559091;
        public static int view_change_icon_app_dialog = 2131559093;
        public static int view_close_button = 2131559094;
        public static int view_follow_author = 2131559103;
        public static int view_list = 2131559111;
        public static int view_loading_more_big_thumb = 2131559112;
        public static int view_loading_more_big_thumb_nm = 2131559113;
        public static int view_loading_more_big_thumb_top = 2131559114;
        public static int view_loading_more_big_thumb_top_nm = 2131559115;
        public static int view_log = 2131559116;
        public static int view_login_dialog = 2131559117;
        public static int view_norbeza_onboarding_item_first = 2131559118;
        public static int view_norbeza_onboarding_topic = 2131559119;
        public static int view_rating = 2131559120;
        public static int view_rating_nm = 2131559121;
        public static int view_sent_post_confidential = 2131559122;
        public static int view_text_hint = 2131559136;
        public static int view_text_icon_hint = 2131559137;
        public static int view_time_podcast = 2131559138;
        public static int view_title_box = 2131559139;
        public static int view_title_box_continue = 2131559140;
        public static int view_title_box_podcast_vnego = 2131559141;
        public static int view_title_box_two_line = 2131559142;
        public static int view_title_other_show = 2131559143;
        public static int view_title_show = 2131559144;
        public static int view_top_author_detail = 2131559146;
        public static int view_update_app = 2131559147;
        public static int view_update_popup = 2131559148;
        public static int view_video_controller = 2131559149;
        public static int view_video_player = 2131559150;

        private layout() {
        }
    }

    public static final class menu {
        public static int layout_context_menu = 2131689474;
        public static int menu_read_later = 2131689475;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;
        public static int ic_launcher_noel = 2131755009;
        public static int ic_launcher_noel_background = 2131755010;
        public static int ic_launcher_noel_foreground = 2131755011;
        public static int ic_launcher_noel_round = 2131755012;
        public static int ic_launcher_round = 2131755013;
        public static int ic_launcher_v21 = 2131755014;
        public static int ic_launcher_year = 2131755015;
        public static int ic_launcher_year_background = 2131755016;
        public static int ic_launcher_year_foreground = 2131755017;
        public static int ic_launcher_year_round = 2131755018;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int android_apps = 2131886080;
        public static int android_box_app = 2131886081;
        public static int android_box_category = 2131886082;
        public static int android_categories_evne = 2131886083;
        public static int android_categories_v783 = 2131886084;
        public static int android_config_event_extra = 2131886085;
        public static int android_config_segment_id_video_social = 2131886086;
        public static int android_config_tracking = 2131886087;
        public static int android_config_v802 = 2131886088;
        public static int android_data_api_extra = 2131886089;
        public static int android_detail_event_banner = 2131886090;
        public static int android_dfp_ids = 2131886091;
        public static int android_dfp_ids_evne = 2131886092;
        public static int android_dfp_in_read_ids = 2131886093;
        public static int android_dfp_video_preroll = 2131886094;
        public static int android_dynamic_link_config = 2131886095;
        public static int android_event_banner = 2131886096;
        public static int android_events = 2131886097;
        public static int android_extra_config = 2131886098;
        public static int android_extra_v791 = 2131886099;
        public static int android_hint_config = 2131886100;
        public static int android_left_menu_v779 = 2131886101;
        public static int android_native_ads_disable = 2131886102;
        public static int android_news_box_remote_config = 2131886103;
        public static int android_personalize = 2131886104;
        public static int android_pin_categories = 2131886105;
        public static int android_podcast_categories = 2131886106;
        public static int android_podcast_config = 2131886107;
        public static int android_podcast_ids = 2131886108;
        public static int android_regulation = 2131886109;
        public static int android_reverse_article_home = 2131886110;
        public static int android_tabbottom_vne = 2131886111;
        public static int android_topic_config = 2131886112;
        public static int android_update_v778 = 2131886113;
        public static int android_vnego_categories = 2131886114;
        public static int android_vnego_categories_evne = 2131886115;
        public static int android_zone_ids_ov = 2131886116;
        public static int android_zone_ids_v2 = 2131886117;
        public static int comment_noload = 2131886119;
        public static int credentials = 2131886120;
        public static int data_api = 2131886121;
        public static int data_authors = 2131886122;
        public static int data_category_children_video_ids_v778 = 2131886123;
        public static int data_category_colors = 2131886124;
        public static int data_category_colors_nm = 2131886125;
        public static int data_category_ids = 2131886126;
        public static int data_category_ids_evne = 2131886127;
        public static int data_category_titles = 2131886128;
        public static int data_category_urls = 2131886129;
        public static int data_category_video_ids = 2131886130;
        public static int data_lang_caption = 2131886131;
        public static int demo_pin_categories = 2131886132;
        public static int demo_top_video = 2131886133;
        public static int eco_categories = 2131886134;
        public static int evne_data_api = 2131886135;
        public static int other_news_transition_manhdung = 2131886139;
        public static int other_news_transition_tuongvy = 2131886140;
        public static int token_base_model = 2131886143;
        public static int token_color_dark = 2131886144;
        public static int token_color_light = 2131886145;
        public static int token_dimension_mode = 2131886146;
        public static int token_effect_styles = 2131886147;
        public static int token_font_mode = 2131886148;
        public static int token_string_english = 2131886149;
        public static int token_string_vietnamese = 2131886150;
        public static int token_text_styles = 2131886151;
        public static int view_loading_error = 2131886161;

        private raw() {
        }
    }

    public static final class string {
        public static int ad_tag_url=0x7f13001b;
        public static int ad_unit_id=0x7f13001c;
        public static int ad_unit_id_vn=0x7f13001d;
        public static int android_id=0x7f130021;
        public static int api_key_personalize=0x7f130024;
        public static int app_name=0x7f130025;
        public static int arial_font_bold=0x7f130027;
        public static int arial_font_bold_extra=0x7f130028;
        public static int arial_font_regular=0x7f130029;
        public static int auth_key=0x7f13002a;
        public static int base_my_vne=0x7f13002b;
        public static int base_usi_saas=0x7f13002c;
        public static int bookmark=0x7f13002d;
        public static int box_according_to_your_preferences=0x7f130034;
        public static int box_do_not_miss=0x7f130035;
        public static int box_you_can_miss=0x7f130036;
        public static int breaker_font_bold=0x7f130037;
        public static int breaker_font_bold_ultra=0x7f130038;
        public static int breaker_font_regular=0x7f130039;
        public static int choose_all=0x7f130044;
        public static int class_activity_article_detail=0x7f130045;
        public static int class_activity_article_detail_evne=0x7f130046;
        public static int class_activity_article_detail_vaccine=0x7f130047;
        public static int class_activity_author=0x7f130048;
        public static int class_activity_autoplay=0x7f130049;
        public static int class_activity_calendar=0x7f13004a;
        public static int class_activity_category_sort=0x7f13004b;
        public static int class_activity_child_folder_video=0x7f13004c;
        public static int class_activity_comment=0x7f13004d;
        public static int class_activity_comment_detail=0x7f13004e;
        public static int class_activity_comment_sent=0x7f13004f;
        public static int class_activity_eco=0x7f130050;
        public static int class_activity_gallery_image_viewer=0x7f130051;
        public static int class_activity_gallery_infographic=0x7f130052;
        public static int class_activity_gallery_photo=0x7f130053;
        public static int class_activity_infographics=0x7f130054;
        public static int class_activity_main=0x7f130055;
        public static int class_activity_main_evne=0x7f130056;
        public static int class_activity_night_mode=0x7f130057;
        public static int class_activity_notification=0x7f130058;
        public static int class_activity_notification_new=0x7f130059;
        public static int class_activity_perspective=0x7f13005a;
        public static int class_activity_podcast_detail=0x7f13005b;
        public static int class_activity_read=0x7f13005c;
        public static int class_activity_save=0x7f13005d;
        public static int class_activity_search=0x7f13005e;
        public static int class_activity_sendo=0x7f13005f;
        public static int class_activity_setting_norbeza=0x7f130060;
        public static int class_activity_social=0x7f130061;
        public static int class_activity_splash=0x7f130062;
        public static int class_activity_topic_detail=0x7f130063;
        public static int class_activity_topic_list=0x7f130064;
        public static int class_activity_weather=0x7f130065;
        public static int class_activity_webview_vaccine=0x7f130066;
        public static int class_later_read_activity=0x7f130067;
        public static int class_minister_share_activity=0x7f130068;
        public static int class_playlist_activity=0x7f130069;
        public static int class_podcast_activity=0x7f13006a;
        public static int class_podcast_download_activity=0x7f13006b;
        public static int class_release_activity=0x7f13006c;
        public static int class_science_technology_activity=0x7f13006d;
        public static int class_sort_cate_activity=0x7f13006e;
        public static int class_sub_folder_activity=0x7f13006f;
        public static int class_topic_vnego_activity=0x7f130070;
        public static int com_crashlytics_android_build_id=0x7f130074;
        public static int contact_ads_url=0x7f1300a0;
        public static int custom_font_bold=0x7f1300a3;
        public static int custom_font_bold_extra=0x7f1300a4;
        public static int custom_font_regular=0x7f1300a5;
        public static int default_notification_channel_id=0x7f1300a7;
        public static int default_web_client_id=0x7f1300a8;
        public static int eclick_base_url=0x7f1300aa;
        public static int eclick_traking_la2=0x7f1300ab;
        public static int eclick_traking_la3=0x7f1300ac;
        public static int evne_bookmark=0x7f1300af;
        public static int evne_last_update=0x7f1300b1;
        public static int evne_message_account_review=0x7f1300b2;
        public static int evne_message_account_verify=0x7f1300b3;
        public static int evne_message_bookmark=0x7f1300b4;
        public static int evne_message_comment_success=0x7f1300b5;
        public static int evne_message_connect_internet_success=0x7f1300b6;
        public static int evne_message_delete_podcast=0x7f1300b7;
        public static int evne_message_disable_save_article=0x7f1300b8;
        public static int evne_message_error_generic=0x7f1300b9;
        public static int evne_message_error_podcast_download=0x7f1300ba;
        public static int evne_message_feedback=0x7f1300bb;
        public static int evne_message_no_internet=0x7f1300bc;
        public static int evne_message_podcast_download=0x7f1300bd;
        public static int evne_message_podcast_queue=0x7f1300be;
        public static int evne_message_read_later=0x7f1300bf;
        public static int evne_message_read_later_success=0x7f1300c0;
        public static int evne_message_save_article_success=0x7f1300c1;
        public static int evne_message_signin_success=0x7f1300c2;
        public static int evne_message_signup_success=0x7f1300c3;
        public static int evne_message_unbookmark=0x7f1300c4;
        public static int evne_message_warning_comment=0x7f1300c5;
        public static int evne_message_warning_podcast_button=0x7f1300c6;
        public static int evne_message_warning_podcast_download=0x7f1300c7;
        public static int evne_message_warning_section_hidden=0x7f1300c8;
        public static int evne_read_later=0x7f1300cd;
        public static int evne_srl_header_finish=0x7f1300ce;
        public static int evne_srl_header_pulling=0x7f1300cf;
        public static int evne_srl_header_refreshing=0x7f1300d0;
        public static int evne_srl_header_release=0x7f1300d1;
        public static int evne_text_account_login=0x7f1300d2;
        public static int evne_text_account_register=0x7f1300d3;
        public static int evne_text_create_account=0x7f1300d8;
        public static int evne_text_info_calendar_lunar=0x7f1300da;
        public static int evne_text_info_later_read=0x7f1300db;
        public static int evne_text_login_password_error_0=0x7f1300dc;
        public static int evne_text_login_password_error_1=0x7f1300dd;
        public static int evne_text_login_password_error_2=0x7f1300de;
        public static int evne_text_password_retrival_2=0x7f1300df;
        public static int evne_text_terms_and_policy1=0x7f1300e0;
        public static int extra_live_score_base_url=0x7f130117;
        public static int extra_live_score_request_key=0x7f130118;
        public static int hello_blank_fragment=0x7f130129;
        public static int key_content_type=0x7f130130;
        public static int last_update=0x7f130131;
        public static int merriweather_font_bold=0x7f13016a;
        public static int merriweather_font_bold_extra=0x7f13016b;
        public static int merriweather_font_italic=0x7f13016c;
        public static int merriweather_font_regular=0x7f13016d;
        public static int merriweather_font_sans=0x7f13016e;
        public static int messag_banner_update=0x7f13016f;
        public static int message_account_review=0x7f130170;
        public static int message_account_verify=0x7f130171;
        public static int message_bluetooth_podcast=0x7f130172;
        public static int message_bookmark=0x7f130173;
        public static int message_comment_error=0x7f130174;
        public static int message_comment_success=0x7f130175;
        public static int message_connect_internet_success=0x7f130176;
        public static int message_delete_podcast=0x7f130177;
        public static int message_disable_save_article=0x7f130178;
        public static int message_error_generic=0x7f130179;
        public static int message_error_podcast_download=0x7f13017a;
        public static int message_feedback=0x7f13017b;
        public static int message_grant_permission_location=0x7f13017c;
        public static int message_grant_permission_phone=0x7f13017d;
        public static int message_login_to_comment=0x7f13017e;
        public static int message_login_to_save_article=0x7f13017f;
        public static int message_no_data=0x7f130180;
        public static int message_no_internet=0x7f130181;
        public static int message_no_network=0x7f130182;
        public static int message_podcast_download=0x7f130183;
        public static int message_podcast_queue=0x7f130184;
        public static int message_read_later=0x7f130185;
        public static int message_read_later_success=0x7f130186;
        public static int message_request_failed=0x7f130187;
        public static int message_save_article_success=0x7f130188;
        public static int message_signin_success=0x7f130189;
        public static int message_signup_success=0x7f13018a;
        public static int message_unbookmark=0x7f13018b;
        public static int message_warning_comment=0x7f13018c;
        public static int message_warning_notify=0x7f13018d;
        public static int message_warning_podcast_button=0x7f13018e;
        public static int message_warning_podcast_download=0x7f13018f;
        public static int message_warning_section_hidden=0x7f130190;
        public static int norbeza=0x7f1301d0;
        public static int norbeza_1=0x7f1301d1;
        public static int norbeza_2=0x7f1301d2;
        public static int onboarding_norbeza_1=0x7f1301ea;
        public static int onboarding_norbeza_1_nm=0x7f1301eb;
        public static int onboarding_norbeza_2=0x7f1301ec;
        public static int onboarding_norbeza_3=0x7f1301ed;
        public static int play_store_detail=0x7f1301f3;
        public static int post_comment_article=0x7f1301f4;
        public static int read_later=0x7f1301f7;
        public static int save_article=0x7f130200;
        public static int sender_id=0x7f130206;
        public static int srl_header_finish=0x7f130213;
        public static int srl_header_pulling=0x7f130215;
        public static int srl_header_refreshing=0x7f130216;
        public static int srl_header_release=0x7f130217;
        public static int text_account_login=0x7f130221;
        public static int text_account_register=0x7f130222;
        public static int text_after=0x7f130223;
        public static int text_after_underline=0x7f130224;
        public static int text_back=0x7f130226;
        public static int text_button_promft_notification_allow=0x7f130227;
        public static int text_button_promft_notification_not_allow=0x7f130228;
        public static int text_cancel=0x7f130229;
        public static int text_care_show=0x7f13022a;
        public static int text_close=0x7f13022e;
        public static int text_content_promft_notification=0x7f130230;
        public static int text_create_account=0x7f130231;
        public static int text_create_account2=0x7f130232;
        public static int text_create_account2_evne=0x7f130233;
        public static int text_create_account_evne=0x7f130234;
        public static int text_delete_account=0x7f130235;
        public static int text_delete_podcast_content=0x7f130236;
        public static int text_delete_podcast_title=0x7f130237;
        public static int text_delete_saved_news=0x7f130238;
        public static int text_email_existed=0x7f130239;
        public static int text_email_invalid=0x7f13023a;
        public static int text_email_not_enable=0x7f13023b;
        public static int text_email_not_verify=0x7f13023c;
        public static int text_email_registed=0x7f13023d;
        public static int text_facebook_account_not_mail=0x7f13023e;
        public static int text_follow_author=0x7f13023f;
        public static int text_forward_video=0x7f130240;
        public static int text_info_calendar_lunar=0x7f130242;
        public static int text_info_later_read=0x7f130243;
        public static int text_login_account=0x7f130244;
        public static int text_login_account1=0x7f130245;
        public static int text_login_password_error_0=0x7f130247;
        public static int text_login_password_error_1=0x7f130248;
        public static int text_login_password_error_2=0x7f130249;
        public static int text_login_premium=0x7f13024a;
        public static int text_my_news=0x7f13024b;
        public static int text_my_news_hint_content=0x7f13024c;
        public static int text_my_news_hint_title=0x7f13024d;
        public static int text_notice_facebook_account_not_mail=0x7f130251;
        public static int text_notice_login_facebook_failed=0x7f130252;
        public static int text_notification_receiving_content=0x7f130253;
        public static int text_notification_receiving_title=0x7f130254;
        public static int text_password_not_correct=0x7f130256;
        public static int text_password_retrival=0x7f130257;
        public static int text_password_retrival_2=0x7f130258;
        public static int text_play=0x7f130259;
        public static int text_podcast_mini_player_hint=0x7f13025a;
        public static int text_privacy_and_security=0x7f13025b;
        public static int text_regulation_1=0x7f13025c;
        public static int text_regulation_2=0x7f13025d;
        public static int text_regulation_3=0x7f13025e;
        public static int text_regulation_4=0x7f13025f;
        public static int text_regulation_5=0x7f130260;
        public static int text_regulation_6=0x7f130261;
        public static int text_regulation_7=0x7f130262;
        public static int text_regulation_8=0x7f130263;
        public static int text_result=0x7f130264;
        public static int text_resume=0x7f130265;
        public static int text_save_news=0x7f130266;
        public static int text_schedule=0x7f130267;
        public static int text_schedule_personalize=0x7f130268;
        public static int text_setting_categories_hint=0x7f130269;
        public static int text_signin_by_email=0x7f13026a;
        public static int text_terms_and_policy1=0x7f13026b;
        public static int text_terms_and_policy2=0x7f13026c;
        public static int text_title_promft_notification=0x7f13026d;
        public static int text_try_to_get_password_again=0x7f13026e;
        public static int text_update_content=0x7f13026f;
        public static int text_update_title=0x7f130270;
        public static int text_warning_5_day=0x7f130271;
        public static int text_watch_list_podcast_downloaded_hint=0x7f130274;
        public static int text_weather_air_danger=0x7f130275;
        public static int text_weather_air_good=0x7f130276;
        public static int text_weather_air_harmful=0x7f130277;
        public static int text_weather_air_medium=0x7f130278;
        public static int text_weather_air_not_good=0x7f130279;
        public static int text_weather_air_very_harmful=0x7f13027a;
        public static int text_weather_com=0x7f13027b;
        public static int text_weather_uv_info=0x7f13027c;
        public static int title_box=0x7f13027f;
        public static int tracking_lc=0x7f130280;
        public static int url_config_on_off_ads=0x7f130289;
        public static int what_norbeza=0x7f13028f;

        private string() {
        }
    }

    public static final class style {
        public static int ActivityTheme_FullScreen=0x7f140000;
        public static int AlertDialog=0x7f140001;
        public static int AlertDialogThemeDark=0x7f140004;
        public static int AlertDialogThemeLight=0x7f140005;
        public static int AppThemeGallery=0x7f140012;
        public static int AppThemeGalleryDefault=0x7f140013;
        public static int AppThemeStatusBarGray=0x7f140015;
        public static int AppThemeStatusBarGray_Base=0x7f140016;
        public static int AppThemeStatusBarPrimary=0x7f140017;
        public static int AppThemeStatusBarPrimaryBlack=0x7f140019;
        public static int AppThemeStatusBarPrimaryBlack_Base=0x7f14001a;
        public static int AppThemeStatusBarPrimaryWhite=0x7f14001b;
        public static int AppThemeStatusBarPrimaryWhite_Base=0x7f14001c;
        public static int AppThemeStatusBarPrimary_Base=0x7f140018;
        public static int AppThemeStatusBarTranslucent=0x7f14001d;
        public static int AppThemeStatusBarTranslucent_Base=0x7f14001e;
        public static int AppThemeTransparent=0x7f140020;
        public static int AppThemeVnExpress=0x7f140021;
        public static int AppThemeVnExpress_Base=0x7f140022;
        public static int AppTheme_Transparent=0x7f140010;
        public static int BodyStyleDark=0x7f14013e;
        public static int BodyStyleLight=0x7f14013f;
        public static int BottomNavigationTextAppearance=0x7f140140;
        public static int BottomSheetDialog=0x7f140141;
        public static int ButtonLogin=0x7f140142;
        public static int CustomActivityAnimation=0x7f140149;
        public static int CustomBottomNavigationView=0x7f14014a;
        public static int CustomToolbarTitle=0x7f14014b;
        public static int CustomToolbarTitleNormal=0x7f14014c;
        public static int DialogAnimation=0x7f14014e;
        public static int DialogAnimationFadeInOut=0x7f14014f;
        public static int DialogBottomScreen=0x7f140150;
        public static int ExpressRating=0x7f140173;
        public static int ExpressRatingDark=0x7f140174;
        public static int FullScreenTransparentProgressDialog=0x7f140177;
        public static int LeftCornersShape=0x7f14017a;
        public static int MovableDialogAnimation=0x7f1401a3;
        public static int MySeekBar=0x7f1401a4;
        public static int MySeekBarDetailPodcast=0x7f1401a5;
        public static int MySeekBarMiniPodcats=0x7f1401a6;
        public static int MySeekBarMiniPodcatsNightMode=0x7f1401a7;
        public static int MySeekBarNM=0x7f1401a8;
        public static int MySeekBarWhite=0x7f1401a9;
        public static int MySlider=0x7f1401aa;
        public static int NegativeButtonStyleDark=0x7f1401ac;
        public static int NegativeButtonStyleLight=0x7f1401ad;
        public static int NoScrimBottomSheet=0x7f1401ae;
        public static int NoScrimBottomSheetDialog=0x7f1401af;
        public static int PauseDialogAnimation=0x7f1401b0;
        public static int PositiveButtonStyleDark=0x7f1401bf;
        public static int PositiveButtonStyleLight=0x7f1401c0;
        public static int ProgressGrayAccent=0x7f1401e1;
        public static int ProgressWhiteAccent=0x7f1401e3;
        public static int RoundedCorner8dp=0x7f1401e4;
        public static int SearchBottomSheetDialog=0x7f1401f6;
        public static int Seg_PillButton=0x7f1401f7;
        public static int Seg_PillShape=0x7f1401f8;
        public static int TextMenuItem=0x7f1402e6;
        public static int ThemeOverlay_App_BottomNavigationView=0x7f14035a;
        public static int Theme_Transparent=0x7f140358;
        public static int TitleStyleDark=0x7f1403cf;
        public static int TitleStyleLight=0x7f1403d0;
        public static int TopImageCorner=0x7f1403d3;
        public static int TransparentProgressDialog=0x7f1403d4;
        public static int TransparentProgressDialogCircle=0x7f1403d5;
        public static int Widget_App_BottomNavigationView=0x7f1403d6;
        public static int show_PillShape=0x7f140567;
        public static int show_TabButton=0x7f140568;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CustomTabLayout=new int[]{
            0x7f04016a, 0x7f040230, 0x7f040265, 0x7f04046d,
            0x7f04046e, 0x7f04046f, 0x7f04054a, 0x7f040562,
            0x7f040598, 0x7f040619, 0x7f04061a, 0x7f04061b
        };
        public static int CustomTabLayout_cornerRadius=0;
        public static int CustomTabLayout_fontFamily=1;
        public static int CustomTabLayout_iconSize=2;
        public static int CustomTabLayout_selectedBackgroundColor=3;
        public static int CustomTabLayout_selectedIconTint=4;
        public static int CustomTabLayout_selectedTextColor=5;
        public static int CustomTabLayout_tabCount=6;
        public static int CustomTabLayout_tabSpacing=7;
        public static int CustomTabLayout_textBoldTab=8;
        public static int CustomTabLayout_unselectedBackgroundColor=9;
        public static int CustomTabLayout_unselectedIconTint=10;
        public static int CustomTabLayout_unselectedTextColor=11;
        public static int[] HeadingSectionView=new int[]{
            0x7f04024a, 0x7f04024b, 0x7f04049f
        };
        public static int HeadingSectionView_headingIcon=0;
        public static int HeadingSectionView_headingText=1;
        public static int HeadingSectionView_showIcon=2;
        public static int[] RippleBackground=new int[]{
            0x7f040432, 0x7f040433, 0x7f040434, 0x7f040435,
            0x7f040436, 0x7f040437, 0x7f040438
        };
        public static int RippleBackground_rb_color=0;
        public static int RippleBackground_rb_duration=1;
        public static int RippleBackground_rb_radius=2;
        public static int RippleBackground_rb_rippleAmount=3;
        public static int RippleBackground_rb_scale=4;
        public static int RippleBackground_rb_strokeWidth=5;
        public static int RippleBackground_rb_type=6;
        public static int[] SelectionItem=new int[]{
            0x7f040299, 0x7f04029c, 0x7f0402a2
        };
        public static int SelectionItem_itemState=0;
        public static int SelectionItem_itemText=1;
        public static int SelectionItem_itemType=2;
        public static int[] SelectionItemChip=new int[]{
            0x7f0400cc, 0x7f0400d3, 0x7f0400d4, 0x7f0400da,
            0x7f0400df
        };
        public static int SelectionItemChip_chipIcon=0;
        public static int SelectionItemChip_chipShowIcon=1;
        public static int SelectionItemChip_chipSize=2;
        public static int SelectionItemChip_chipState=3;
        public static int SelectionItemChip_chipText=4;
        public static int[] TextAroundImageView=new int[]{
            0x7f040231, 0x7f040232, 0x7f04026e, 0x7f04026f,
            0x7f040270, 0x7f04030b, 0x7f04030d, 0x7f040597,
            0x7f040599, 0x7f0405a6, 0x7f040607
        };
        public static int TextAroundImageView_fontFamilyAround=0;
        public static int TextAroundImageView_fontFeatureSettings=1;
        public static int TextAroundImageView_imageHeight=2;
        public static int TextAroundImageView_imageMargin=3;
        public static int TextAroundImageView_imageWidth=4;
        public static int TextAroundImageView_lineHeight=5;
        public static int TextAroundImageView_lineSpacingExtra=6;
        public static int TextAroundImageView_textBold=7;
        public static int TextAroundImageView_textColor=8;
        public static int TextAroundImageView_textSize=9;
        public static int TextAroundImageView_typeface=10;
        public static int[] ViewListVideoDetails=new int[]{
            0x7f0401e4, 0x7f0401e5, 0x7f0401e6, 0x7f0401e7};
        public static int ViewListVideoDetails_exampleColor=0;
        public static int ViewListVideoDetails_exampleDimension=1;
        public static int ViewListVideoDetails_exampleDrawable=2;
        public static int ViewListVideoDetails_exampleString=3;

        private styleable() {
        }
    }

    public static final class xml {
        public static int motion_scene_01=0x7f170004;
        public static int motion_scene_02=0x7f170005;
        public static int scene_02=0x7f170008;
        public static int scrollable_header_above_recycler_view_scene=0x7f170009;

        private xml() {
        }
    }
}
