package com.belvarex.xd;

public final class R {

    public static final class anim {
        public static final int loading_anim = 0x7f040000;

        public static final int slide_in_from_bottom = 0x7f040001;

        public static final int slide_in_from_top = 0x7f040002;

        public static final int slide_out_to_bottom = 0x7f040003;

        public static final int slide_out_to_top = 0x7f040004;
    }

    public static final class array {

        public static final int areas_provinces = 0x7f090005;

        public static final int blood_type_array = 0x7f090010;

        public static final int bounty_mission_require_array = 0x7f09001d;

        public static final int bounty_mission_score_array = 0x7f090018;

        public static final int bounty_mission_title_array = 0x7f090017;

        public static final int break_ice_man_array = 0x7f090016;

        public static final int break_ice_woman_array = 0x7f090015;

        public static final int chat_game_true_man_array = 0x7f090014;

        public static final int chat_game_true_women_array = 0x7f090013;

        public static final int chat_report = 0x7f090021;

        public static final int constellations_array = 0x7f090006;

        public static final int emo = 0x7f090001;

        public static final int emo_ids = 0x7f090022;

        public static final int gift_name_array = 0x7f090003;

        public static final int height_array = 0x7f09000f;

        public static final int homepage_bgs = 0x7f090002;

        public static final int job_array = 0x7f090007;

        public static final int level1_array = 0x7f090008;

        public static final int level2_array = 0x7f090009;

        public static final int level3_array = 0x7f09000a;

        public static final int level4_array = 0x7f09000b;

        public static final int level5_array = 0x7f09000c;

        public static final int level6_array = 0x7f09000d;

        public static final int marry_array = 0x7f09000e;

        public static final int moods = 0x7f090000;

        public static final int provinces = 0x7f090004;

        public static final int report = 0x7f090020;

        public static final int salary_array = 0x7f090011;

        public static final int score_detail_boy_intro_array = 0x7f09001e;

        public static final int score_detail_girl_intro_array = 0x7f09001f;

        public static final int score_result_message = 0x7f090023;

        public static final int shop_main = 0x7f09001c;

        public static final int tags_array = 0x7f090012;

        public static final int vip_buy_date = 0x7f09001a;

        public static final int vip_buy_money = 0x7f09001b;

        public static final int vip_privilege = 0x7f090019;
    }

    public static final class attr {

        public static final int Inside_Interval = 0x7f010018;

        public static final int Paint_Color = 0x7f010016;

        public static final int Paint_Width = 0x7f010015;

        public static final int Show_Bottom = 0x7f010017;

        public static final int fill = 0x7f010014;

        public static final int max = 0x7f010013;

        public static final int ptrAdapterViewBackground = 0x7f010010;

        public static final int ptrAnimationStyle = 0x7f01000c;

        public static final int ptrDrawable = 0x7f010006;

        public static final int ptrDrawableBottom = 0x7f010012;

        public static final int ptrDrawableEnd = 0x7f010008;

        public static final int ptrDrawableStart = 0x7f010007;

        public static final int ptrDrawableTop = 0x7f010011;

        public static final int ptrHeaderBackground = 0x7f010001;

        public static final int ptrHeaderSubTextColor = 0x7f010003;

        public static final int ptrHeaderTextAppearance = 0x7f01000a;

        public static final int ptrHeaderTextColor = 0x7f010002;

        public static final int ptrListViewExtrasEnabled = 0x7f01000e;

        public static final int ptrMode = 0x7f010004;

        public static final int ptrOverScroll = 0x7f010009;

        public static final int ptrRefreshableViewBackground = 0x7f010000;

        public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;

        public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;

        public static final int ptrShowIndicator = 0x7f010005;

        public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
    }

    public static final class color {

        public static final int activite_character_color = 0x7f0a0026;

        public static final int activite_pic_num = 0x7f0a0027;

        public static final int activite_title_text = 0x7f0a003f;

        public static final int activity_talk = 0x7f0a001f;

        public static final int base_bg_color = 0x7f0a001d;

        public static final int black_color = 0x7f0a001a;

        public static final int chat_simal_color = 0x7f0a001b;

        public static final int download_progress = 0x7f0a0016;

        public static final int download_progress_bar_bg = 0x7f0a0015;

        public static final int dynamic_back = 0x7f0a003b;

        public static final int dynamic_comment = 0x7f0a0037;

        public static final int dynamic_comment_item = 0x7f0a0038;

        public static final int dynamic_comment_num_back = 0x7f0a0039;

        public static final int dynamic_item = 0x7f0a003a;

        public static final int giftshoptitle = 0x7f0a0025;

        public static final int grey = 0x7f0a001e;

        public static final int guideregist_login_text = 0x7f0a0040;

        public static final int guideregist_tab_text = 0x7f0a0041;

        public static final int homepage_5s_color = 0x7f0a000f;

        public static final int homepage_item_text_color = 0x7f0a0010;

        public static final int homepage_item_username_color = 0x7f0a0011;

        public static final int homepage_mood_text_color = 0x7f0a000a;

        public static final int homepage_user_menu_back_color = 0x7f0a000b;

        public static final int homepage_user_tag_back_color = 0x7f0a000c;

        public static final int homepage_user_text_color = 0x7f0a000d;

        public static final int level_detail_item_name_color = 0x7f0a000e;

        public static final int light_green = 0x7f0a0020;

        public static final int light_yellow = 0x7f0a0021;

        public static final int lightblack = 0x7f0a0023;

        public static final int login_check_password = 0x7f0a002c;

        public static final int login_forget_password = 0x7f0a002b;

        public static final int main_bg_color = 0x7f0a0028;

        public static final int main_item_red_text_color = 0x7f0a0002;

        public static final int main_item_video_text_color = 0x7f0a0003;

        public static final int main_main_bg_color = 0x7f0a0001;

        public static final int money_acc_goto_shangjin = 0x7f0a0014;

        public static final int otherhomepage_bottom_text_color = 0x7f0a003c;

        public static final int otherhomepage_match_text_color = 0x7f0a003d;

        public static final int password_find_hint_color = 0x7f0a002d;

        public static final int password_find_text_color = 0x7f0a0017;

        public static final int recommend_new_tag_black = 0x7f0a0029;

        public static final int recommend_new_tag_white = 0x7f0a002a;

        public static final int red_color = 0x7f0a0004;

        public static final int regist_agreement_color = 0x7f0a0018;

        public static final int score_detail_intro_boy_color = 0x7f0a0031;

        public static final int score_detail_intro_girl_color = 0x7f0a0030;

        public static final int score_detail_score_boy_color = 0x7f0a002f;

        public static final int score_detail_score_girl_color = 0x7f0a002e;

        public static final int set_base_info_color = 0x7f0a0007;

        public static final int set_item_text_color = 0x7f0a0005;

        public static final int set_line_color = 0x7f0a0006;

        public static final int set_retister_color_choosed = 0x7f0a0008;

        public static final int set_retister_color_nochoosed = 0x7f0a0009;

        public static final int show_activte_color = 0x7f0a0032;

        public static final int show_charm_man_color = 0x7f0a0033;

        public static final int show_charm_woman_color = 0x7f0a0034;

        public static final int show_detail_award = 0x7f0a0036;

        public static final int show_item = 0x7f0a0042;

        public static final int show_young_color = 0x7f0a0035;

        public static final int tag_default_bg = 0x7f0a0012;

        public static final int tag_select_bg = 0x7f0a0013;

        public static final int topbar_title_text_color = 0x7f0a0000;

        public static final int trans_color = 0x7f0a001c;

        public static final int vip_yeallow_color = 0x7f0a003e;

        public static final int white_color = 0x7f0a0019;

        public static final int xdnearby_distance = 0x7f0a0024;

        public static final int xnearby_choisecondition_txet = 0x7f0a0043;

        public static final int yellow = 0x7f0a0022;
    }

    public static final class dimen {

        public static final int header_footer_left_right_padding = 0x7f070003;

        public static final int header_footer_top_bottom_padding = 0x7f070004;

        public static final int indicator_corner_radius = 0x7f070001;

        public static final int indicator_internal_padding = 0x7f070002;

        public static final int indicator_right_padding = 0x7f070000;
    }

    public static final class drawable {

        public static final int ablum_up_pic = 0x7f020000;

        public static final int ablum_up_pic_bg = 0x7f020001;

        public static final int ablum_up_pic_press = 0x7f020002;

        public static final int activite__item_offline_img = 0x7f020003;

        public static final int activite_comment_default_btn = 0x7f020004;

        public static final int activite_comment_on_btn = 0x7f020005;

        public static final int activite_detail_btn_bg = 0x7f020006;

        public static final int activite_detail_ended = 0x7f020007;

        public static final int activite_detail_item_hot = 0x7f020008;

        public static final int activite_detail_vertical_bg = 0x7f020009;

        public static final int activite_detail_voice_bg = 0x7f02000a;

        public static final int activite_item_awarded = 0x7f02000b;

        public static final int activite_item_ended = 0x7f02000c;

        public static final int activite_item_hot = 0x7f02000d;

        public static final int activite_item_people = 0x7f02000e;

        public static final int activite_item_pic = 0x7f02000f;

        public static final int activite_item_talk = 0x7f020010;

        public static final int activite_item_winner_award = 0x7f020011;

        public static final int activite_shareweibo_new_btn = 0x7f020012;

        public static final int activite_talk_more_bg = 0x7f020013;

        public static final int activite_title_down_vw = 0x7f020014;

        public static final int activite_title_up_vw = 0x7f020015;

        public static final int activite_top_intro_bg = 0x7f020016;

        public static final int activite_top_loading = 0x7f020017;

        public static final int activity_title_list_line = 0x7f020018;

        public static final int activity_voicebo_default_btn = 0x7f020019;

        public static final int activity_voicebo_on_btn = 0x7f02001a;

        public static final int add_fri = 0x7f02001b;

        public static final int add_fri_bg = 0x7f02001c;

        public static final int add_fri_clicked = 0x7f02001d;

        public static final int add_fri_default = 0x7f02001e;

        public static final int add_icon = 0x7f02001f;

        public static final int add_icon_clicked = 0x7f020020;

        public static final int add_icon_default = 0x7f020021;

        public static final int album_create_checked_bg = 0x7f020022;

        public static final int album_private_bg = 0x7f020023;

        public static final int back = 0x7f020024;

        public static final int back_8 = 0x7f020025;

        public static final int back_bg = 0x7f020026;

        public static final int back_clicked = 0x7f020027;

        public static final int back_default = 0x7f020028;

        public static final int button_clicked = 0x7f020029;

        public static final int button_default = 0x7f02002a;

        public static final int buy = 0x7f02002b;

        public static final int chat_bg_big_huainian = 0x7f02002c;

        public static final int chat_bg_big_keai = 0x7f02002d;

        public static final int chat_bg_big_moren = 0x7f02002e;

        public static final int chat_bg_huainian = 0x7f02002f;

        public static final int chat_bg_keai = 0x7f020030;

        public static final int chat_bg_moren = 0x7f020031;

        public static final int chat_bg_suse = 0x7f020032;

        public static final int chat_bottom_expression_bg = 0x7f020033;

        public static final int chat_bottom_game_cb_bg = 0x7f020034;

        public static final int chat_bottom_gift_cb_bg = 0x7f020035;

        public static final int chat_bottom_input_bg = 0x7f020036;

        public static final int chat_bottom_more_cb_bg = 0x7f020037;

        public static final int chat_bottom_more_close = 0x7f020038;

        public static final int chat_bottom_more_game_bg = 0x7f020039;

        public static final int chat_bottom_more_gift_bg = 0x7f02003a;

        public static final int chat_bottom_more_location_bg = 0x7f02003b;

        public static final int chat_bottom_more_open = 0x7f02003c;

        public static final int chat_bottom_more_pic_bg = 0x7f02003d;

        public static final int chat_bottom_more_smile_bg = 0x7f02003e;

        public static final int chat_bottom_more_voice_bg = 0x7f02003f;

        public static final int chat_bottom_press_record_bg = 0x7f020040;

        public static final int chat_bottom_pressing_record_bg = 0x7f020041;

        public static final int chat_bottom_record_bg = 0x7f020042;

        public static final int chat_bottom_send_bg = 0x7f020043;

        public static final int chat_bottom_send_bg_close = 0x7f020044;

        public static final int chat_bottom_send_bg_open = 0x7f020045;

        public static final int chat_bottom_send_cb_bg = 0x7f020046;

        public static final int chat_bottom_smlie_bg = 0x7f020047;

        public static final int chat_bottom_text_bg = 0x7f020048;

        public static final int chat_bottom_text_or_reord_cb_bg = 0x7f020049;

        public static final int chat_emo_background = 0x7f02004a;

        public static final int chat_emo_background_bttom = 0x7f02004b;

        public static final int chat_emo_goto_download = 0x7f02004c;

        public static final int chat_emo_img = 0x7f02004d;

        public static final int chat_emo_item = 0x7f02004e;

        public static final int chat_emo_return = 0x7f02004f;

        public static final int chat_emo_shop = 0x7f020050;

        public static final int chat_emo_shop1 = 0x7f020051;

        public static final int chat_emo_top_bg = 0x7f020052;

        public static final int chat_emo_watting_bg = 0x7f020053;

        public static final int chat_game_bg = 0x7f020054;

        public static final int chat_game_bg_close = 0x7f020055;

        public static final int chat_game_bg_open = 0x7f020056;

        public static final int chat_game_guess_10_bg = 0x7f020057;

        public static final int chat_game_guess_1_bg = 0x7f020058;

        public static final int chat_game_guess_2_bg = 0x7f020059;

        public static final int chat_game_guess_3_bg = 0x7f02005a;

        public static final int chat_game_guess_4_bg = 0x7f02005b;

        public static final int chat_game_guess_5_bg = 0x7f02005c;

        public static final int chat_game_guess_6_bg = 0x7f02005d;

        public static final int chat_game_guess_7_bg = 0x7f02005e;

        public static final int chat_game_guess_8_bg = 0x7f02005f;

        public static final int chat_game_guess_9_bg = 0x7f020060;

        public static final int chat_game_guess_bg = 0x7f020061;

        public static final int chat_game_guess_default_bg = 0x7f020062;

        public static final int chat_game_guess_hand_bg = 0x7f020063;

        public static final int chat_game_guess_vs_bg = 0x7f020064;

        public static final int chat_game_true_bg = 0x7f020065;

        public static final int chat_get_game_answer_dialog_answer_bg = 0x7f020066;

        public static final int chat_gift_bg = 0x7f020067;

        public static final int chat_gift_bg_close = 0x7f020068;

        public static final int chat_gift_bg_open = 0x7f020069;

        public static final int chat_gift_chose_info_bg = 0x7f02006a;

        public static final int chat_gift_chose_item_img_bg = 0x7f02006b;

        public static final int chat_gift_chose_mall_bg = 0x7f02006c;

        public static final int chat_msg_bottom_bg = 0x7f02006d;

        public static final int chat_msg_bottom_more_ll_bg = 0x7f02006e;

        public static final int chat_new_get_bg = 0x7f02006f;

        public static final int chat_new_get_game_answer_bg = 0x7f020070;

        public static final int chat_new_get_game_guess_bg = 0x7f020071;

        public static final int chat_new_send_bg = 0x7f020072;

        public static final int chat_report_pic_add = 0x7f020073;

        public static final int chat_title_blank = 0x7f020074;

        public static final int chat_title_chat_background = 0x7f020075;

        public static final int chat_title_chat_bg = 0x7f020076;

        public static final int chat_title_chat_bg_press = 0x7f020077;

        public static final int chat_title_chat_blank = 0x7f020078;

        public static final int chat_title_chat_blank_press = 0x7f020079;

        public static final int chat_title_chat_unblank = 0x7f02007a;

        public static final int chat_title_chat_unblank_press = 0x7f02007b;

        public static final int chat_title_dating_scene = 0x7f02007c;

        public static final int chat_title_datingscene = 0x7f02007d;

        public static final int chat_title_datingscene_press = 0x7f02007e;

        public static final int chat_title_report = 0x7f02007f;

        public static final int chat_title_report_press = 0x7f020080;

        public static final int chat_title_unblank = 0x7f020081;

        public static final int chat_try_bg = 0x7f020082;

        public static final int chat_try_bg1 = 0x7f020083;

        public static final int checkbox_bg = 0x7f020084;

        public static final int checkbox_checked = 0x7f020085;

        public static final int checkbox_default = 0x7f020086;

        public static final int comment_default = 0x7f020087;

        public static final int connect_friend_check_bg = 0x7f020088;

        public static final int connect_friend_check_checked = 0x7f020089;

        public static final int connect_friend_check_default = 0x7f02008a;

        public static final int contact_appointment_msg = 0x7f02008b;

        public static final int contact_heart_checkbox_bg = 0x7f02008c;

        public static final int contact_heart_checkbox_checked = 0x7f02008d;

        public static final int contact_heart_checkbox_default = 0x7f02008e;

        public static final int contact_hearttest_report_item_bottom_bg = 0x7f02008f;

        public static final int contact_hearttest_report_item_top_bg = 0x7f020090;

        public static final int contact_msg_activite = 0x7f020091;

        public static final int contact_msg_date = 0x7f020092;

        public static final int contact_msg_fri_item_new_bg = 0x7f020093;

        public static final int contact_msg_friend = 0x7f020094;

        public static final int contact_msg_heart_report = 0x7f020095;

        public static final int contact_msg_invite = 0x7f020096;

        public static final int contact_msg_item_bg = 0x7f020097;

        public static final int contact_msg_review = 0x7f020098;

        public static final int contact_msg_score = 0x7f020099;

        public static final int contact_msg_system = 0x7f02009a;

        public static final int contact_msg_xd = 0x7f02009b;

        public static final int contact_new_no_msg = 0x7f02009c;

        public static final int create_bg = 0x7f02009d;

        public static final int dating_scene_set_bg = 0x7f02009e;

        public static final int default_ptr_flip = 0x7f02009f;

        public static final int default_ptr_rotate = 0x7f0200a0;

        public static final int dialog_loading_all_bg = 0x7f0200a1;

        public static final int dynamc_comment_item_back = 0x7f0200a2;

        public static final int dynamic_add = 0x7f0200a3;

        public static final int dynamic_add_pic = 0x7f0200a4;

        public static final int dynamic_add_pic_default = 0x7f0200a5;

        public static final int dynamic_add_pic_on = 0x7f0200a6;

        public static final int dynamic_add_voice_default = 0x7f0200a7;

        public static final int dynamic_add_voice_on = 0x7f0200a8;

        public static final int dynamic_back = 0x7f0200a9;

        public static final int dynamic_city = 0x7f0200aa;

        public static final int dynamic_friend = 0x7f0200ab;

        public static final int dynamic_item_back = 0x7f0200ac;

        public static final int dynamic_item_bottom = 0x7f0200ad;

        public static final int dynamic_item_comment = 0x7f0200ae;

        public static final int dynamic_item_edit = 0x7f0200af;

        public static final int dynamic_item_end = 0x7f0200b0;

        public static final int dynamic_item_line = 0x7f0200b1;

        public static final int dynamic_item_mid = 0x7f0200b2;

        public static final int dynamic_item_new_gift = 0x7f0200b3;

        public static final int dynamic_item_poistion = 0x7f0200b4;

        public static final int dynamic_item_top = 0x7f0200b5;

        public static final int dynamic_item_vistors = 0x7f0200b6;

        public static final int dynamic_line = 0x7f0200b7;

        public static final int dynamic_pic = 0x7f0200b8;

        public static final int dynamic_pic_add = 0x7f0200b9;

        public static final int dynamic_recorder_first_show_bg = 0x7f0200ba;

        public static final int dynamic_simle = 0x7f0200bb;

        public static final int dynamic_smile_add = 0x7f0200bc;

        public static final int dynamic_type_city = 0x7f0200bd;

        public static final int dynamic_type_friends = 0x7f0200be;

        public static final int dynamic_type_xdnearby = 0x7f0200bf;

        public static final int dynamic_voice = 0x7f0200c0;

        public static final int dynamic_wirte = 0x7f0200c1;

        public static final int dynamic_wirte_clicked = 0x7f0200c2;

        public static final int dynamic_wirte_default = 0x7f0200c3;

        public static final int dynamic_xdnearby = 0x7f0200c4;

        public static final int emo_10001 = 0x7f0200c5;

        public static final int emo_10002 = 0x7f0200c6;

        public static final int emo_10003 = 0x7f0200c7;

        public static final int emo_10004 = 0x7f0200c8;

        public static final int emo_10005 = 0x7f0200c9;

        public static final int emo_10006 = 0x7f0200ca;

        public static final int emo_10007 = 0x7f0200cb;

        public static final int emo_10008 = 0x7f0200cc;

        public static final int emo_10009 = 0x7f0200cd;

        public static final int emo_10010 = 0x7f0200ce;

        public static final int emo_10011 = 0x7f0200cf;

        public static final int emo_10012 = 0x7f0200d0;

        public static final int emo_10013 = 0x7f0200d1;

        public static final int emo_10014 = 0x7f0200d2;

        public static final int emo_10015 = 0x7f0200d3;

        public static final int emo_10016 = 0x7f0200d4;

        public static final int emo_10017 = 0x7f0200d5;

        public static final int emo_10018 = 0x7f0200d6;

        public static final int emo_10019 = 0x7f0200d7;

        public static final int emo_10020 = 0x7f0200d8;

        public static final int emo_10021 = 0x7f0200d9;

        public static final int emo_10022 = 0x7f0200da;

        public static final int emo_10023 = 0x7f0200db;

        public static final int emo_10024 = 0x7f0200dc;

        public static final int emo_10025 = 0x7f0200dd;

        public static final int emo_10026 = 0x7f0200de;

        public static final int emo_10027 = 0x7f0200df;

        public static final int emo_10028 = 0x7f0200e0;

        public static final int emo_10029 = 0x7f0200e1;

        public static final int emo_10030 = 0x7f0200e2;

        public static final int emo_10031 = 0x7f0200e3;

        public static final int emo_10032 = 0x7f0200e4;

        public static final int emo_10033 = 0x7f0200e5;

        public static final int emo_10034 = 0x7f0200e6;

        public static final int emo_10035 = 0x7f0200e7;

        public static final int emo_10036 = 0x7f0200e8;

        public static final int emo_10037 = 0x7f0200e9;

        public static final int emo_10038 = 0x7f0200ea;

        public static final int emo_10039 = 0x7f0200eb;

        public static final int emo_10040 = 0x7f0200ec;

        public static final int emo_10041 = 0x7f0200ed;

        public static final int emo_20000_bg1 = 0x7f0200ee;

        public static final int emo_20000_bg2 = 0x7f0200ef;
    }
}
