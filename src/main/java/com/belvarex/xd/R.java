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
        public static final int emo_20000_bg3=0x7f0200f0;
        public static final int emo_20001=0x7f0200f1;
        public static final int emo_20002=0x7f0200f2;
        public static final int emo_20003=0x7f0200f3;
        public static final int emo_20004=0x7f0200f4;
        public static final int emo_20005=0x7f0200f5;
        public static final int emo_20006=0x7f0200f6;
        public static final int emo_20007=0x7f0200f7;
        public static final int emo_20008=0x7f0200f8;
        public static final int emo_20009=0x7f0200f9;
        public static final int emo_20010=0x7f0200fa;
        public static final int emo_20011=0x7f0200fb;
        public static final int emo_20012=0x7f0200fc;
        public static final int emo_20013=0x7f0200fd;
        public static final int emo_20014=0x7f0200fe;
        public static final int emo_20015=0x7f0200ff;
        public static final int emo_20016=0x7f020100;
        public static final int emo_20017=0x7f020101;
        public static final int emo_20018=0x7f020102;
        public static final int emo_20019=0x7f020103;
        public static final int emo_20020=0x7f020104;
        public static final int emo_20021=0x7f020105;
        public static final int emo_20022=0x7f020106;
        public static final int emo_20023=0x7f020107;
        public static final int emo_20024=0x7f020108;
        public static final int emo_20025=0x7f020109;
        public static final int emo_20026=0x7f02010a;
        public static final int emo_30001=0x7f02010b;
        public static final int emo_30002=0x7f02010c;
        public static final int emo_30003=0x7f02010d;
        public static final int emo_30004=0x7f02010e;
        public static final int emo_30005=0x7f02010f;
        public static final int emo_30006=0x7f020110;
        public static final int emo_30007=0x7f020111;
        public static final int emo_30008=0x7f020112;
        public static final int emo_30009=0x7f020113;
        public static final int emo_30010=0x7f020114;
        public static final int emo_30011=0x7f020115;
        public static final int emo_30012=0x7f020116;
        public static final int emo_30013=0x7f020117;
        public static final int emo_30014=0x7f020118;
        public static final int emo_30015=0x7f020119;
        public static final int emo_30016=0x7f02011a;
        public static final int emo_30017=0x7f02011b;
        public static final int emo_30018=0x7f02011c;
        public static final int emo_30019=0x7f02011d;
        public static final int emo_30020=0x7f02011e;
        public static final int emo_bg=0x7f02011f;
        public static final int emo_defalue=0x7f020120;
        public static final int expression_buy_bg=0x7f020121;
        public static final int expression_buy_clicked=0x7f020122;
        public static final int expression_buy_default=0x7f020123;
        public static final int expression_buy_download=0x7f020124;
        public static final int female_checked=0x7f020125;
        public static final int female_choose=0x7f020126;
        public static final int female_default=0x7f020127;
        public static final int filter=0x7f020128;
        public static final int filter_clicked=0x7f020129;
        public static final int filter_default=0x7f02012a;
        public static final int finish_text_btn=0x7f02012b;
        public static final int first_loading_nearby=0x7f02012c;
        public static final int first_loading_score=0x7f02012d;
        public static final int focus_success_back=0x7f02012e;
        public static final int focus_success_head_back=0x7f02012f;
        public static final int fri_add_add_bg=0x7f020130;
        public static final int fri_add_add_default=0x7f020131;
        public static final int fri_add_add_press=0x7f020132;
        public static final int friendvalidation_agree_bg=0x7f020133;
        public static final int friendvalidation_agree_clicked=0x7f020134;
        public static final int friendvalidation_agree_default=0x7f020135;
        public static final int friendvalidation_ignore_bg=0x7f020136;
        public static final int friendvalidation_ignore_clicked=0x7f020137;
        public static final int friendvalidation_ignore_default=0x7f020138;
        public static final int get_code_default=0x7f020139;
        public static final int get_code_notext=0x7f02013a;
        public static final int get_code_press=0x7f02013b;
        public static final int gift_bear=0x7f02013c;
        public static final int gift_chose_info_bg=0x7f02013d;
        public static final int gift_chose_item_img_bg=0x7f02013e;
        public static final int gift_chose_item_img_gift_bg=0x7f02013f;
        public static final int gift_chose_mall_bg=0x7f020140;
        public static final int gift_flower=0x7f020141;
        public static final int gift_manage_item_gift_charm=0x7f020142;
        public static final int gift_manage_item_send_gift_bg=0x7f020143;
        public static final int gift_manage_tab_other=0x7f020144;
        public static final int gift_manage_tab_sys=0x7f020145;
        public static final int gift_new_msg_bg=0x7f020146;
        public static final int giftshop_buymoney=0x7f020147;
        public static final int giftshop_divider=0x7f020148;
        public static final int giftshop_item_new_top_bg=0x7f020149;
        public static final int giftshop_money_bg=0x7f02014a;
        public static final int giftshop_titleback_vw=0x7f02014b;
        public static final int glamour_item_percent_bg=0x7f02014c;
        public static final int glamour_title_bg=0x7f02014d;
        public static final int glamour_top_bg=0x7f02014e;
        public static final int glamour_value_bg=0x7f02014f;
        public static final int global_back=0x7f020150;
        public static final int global_buy=0x7f020151;
        public static final int global_buy_bottom=0x7f020152;
        public static final int global_buy_clicked=0x7f020153;
        public static final int global_buy_default=0x7f020154;
        public static final int global_buy_show=0x7f020155;
        public static final int global_buy_show_clicked=0x7f020156;
        public static final int global_focus_buy=0x7f020157;
        public static final int global_foucs_first=0x7f020158;
        public static final int global_time=0x7f020159;
        public static final int guide_login_bg=0x7f02015a;
        public static final int guideregist_login_login_btn_bg=0x7f02015b;
        public static final int guideregist_login_login_btn_clicked=0x7f02015c;
        public static final int guideregist_login_login_btn_default=0x7f02015d;
        public static final int guideregist_login_register_btn_bg=0x7f02015e;
        public static final int guideregist_login_register_btn_clicked=0x7f02015f;
        public static final int guideregist_login_register_btn_default=0x7f020160;
        public static final int guideregistlogin_solog=0x7f020161;
        public static final int guideregistlogin_tengxunlogin_btn=0x7f020162;
        public static final int guideregistlogin_tengxunlogin_clicked=0x7f020163;
        public static final int guideregistlogin_tengxunlogin_default=0x7f020164;
        public static final int guideregistlogin_verticalline=0x7f020165;
        public static final int guideregistlogin_weibologin_btn=0x7f020166;
        public static final int guideregistlogin_weibologin_clicked=0x7f020167;
        public static final int guideregistlogin_weibologin_default=0x7f020168;
        public static final int head_img_round=0x7f020169;
        public static final int headphoto=0x7f02016a;
        public static final int heartbeast_bottom_cb_checked=0x7f02016b;
        public static final int heartbeat_bottom_cb_default=0x7f02016c;
        public static final int heartbeat_hate=0x7f02016d;
        public static final int heartbeat_like=0x7f02016e;
        public static final int heartbeat_love=0x7f02016f;
        public static final int heartbeat_markbg_same=0x7f020170;
        public static final int heartbeat_no_tag_bg=0x7f020171;
        public static final int heartbeat_top_bottom_bg=0x7f020172;
        public static final int heartbeat_top_imgnum_bg=0x7f020173;
        public static final int heartbeat_top_imgnum_drawable=0x7f020174;
        public static final int homepage_album_item_addphoto_bg=0x7f020175;
        public static final int homepage_bg_download=0x7f020176;
        public static final int homepage_dynamic_bg=0x7f020177;
        public static final int homepage_isvideo_true=0x7f020178;
        public static final int homepage_item_bg=0x7f020179;
        public static final int homepage_leve_bg=0x7f02017a;
        public static final int homepage_match_report_bottom_bg=0x7f02017b;
        public static final int homepage_match_report_bottom_vip_bg=0x7f02017c;
        public static final int homepage_match_report_bottom_vip_clicked=0x7f02017d;
        public static final int homepage_match_report_bottom_vip_default=0x7f02017e;
        public static final int homepage_match_report_bottom_yellow_bg=0x7f02017f;
        public static final int homepage_match_report_detail_bg=0x7f020180;
        public static final int homepage_match_report_item_age=0x7f020181;
        public static final int homepage_match_report_item_blood=0x7f020182;
        public static final int homepage_match_report_item_shengxiao=0x7f020183;
        public static final int homepage_match_report_item_star=0x7f020184;
        public static final int homepage_match_report_item_tag=0x7f020185;
        public static final int homepage_match_report_new_bg=0x7f020186;
        public static final int homepage_match_report_new_top_bg=0x7f020187;
        public static final int homepage_match_report_process_bg=0x7f020188;
        public static final int homepage_match_report_process_score_bg=0x7f020189;
        public static final int homepage_match_report_score_bar_bg=0x7f02018a;
        public static final int homepage_match_report_score_bg=0x7f02018b;
        public static final int homepage_match_report_score_scorebar_bg=0x7f02018c;
        public static final int homepage_match_report_star=0x7f02018d;
        public static final int homepage_match_report_vs_bg=0x7f02018e;
        public static final int homepage_menu_gift=0x7f02018f;
        public static final int homepage_menu_gift_head=0x7f020190;
        public static final int homepage_pic_loading_bg=0x7f020191;
        public static final int homepage_radio_top_bg=0x7f020192;
        public static final int homepage_user_menu_back=0x7f020193;
        public static final int homepage_user_menu_bg=0x7f020194;
        public static final int image_scotch=0x7f020195;
        public static final int image_show_save=0x7f020196;
        public static final int image_show_save_clicked=0x7f020197;
        public static final int image_show_save_default=0x7f020198;
        public static final int imagescoring_back_pg=0x7f020199;
        public static final int indicator_arrow=0x7f02019a;
        public static final int indicator_bg_bottom=0x7f02019b;
        public static final int indicator_bg_top=0x7f02019c;
        public static final int initmate_detail_appointment=0x7f02019d;
        public static final int initmate_detail_appointment_clicked=0x7f02019e;
        public static final int initmate_detail_appointment_default=0x7f02019f;
        public static final int initmate_detail_gift=0x7f0201a0;
        public static final int initmate_detail_gift_clicked=0x7f0201a1;
        public static final int initmate_detail_gift_default=0x7f0201a2;
        public static final int input_back=0x7f0201a3;
        public static final int intimate_1=0x7f0201a4;
        public static final int intimate_10=0x7f0201a5;
        public static final int intimate_2=0x7f0201a6;
        public static final int intimate_3=0x7f0201a7;
        public static final int intimate_4=0x7f0201a8;
        public static final int intimate_5=0x7f0201a9;
        public static final int intimate_6=0x7f0201aa;
        public static final int intimate_7=0x7f0201ab;
        public static final int intimate_8=0x7f0201ac;
        public static final int intimate_9=0x7f0201ad;
        public static final int intimate_bottom_bg=0x7f0201ae;
        public static final int intimate_detail_top_bg=0x7f0201af;
        public static final int intimate_detail_top_number_bg=0x7f0201b0;
        public static final int intimate_item_nocontent_bg=0x7f0201b1;
        public static final int intimate_item_title_bg=0x7f0201b2;
        public static final int invite_add_tag=0x7f0201b3;
        public static final int invite_upload_picture_bg=0x7f0201b4;
        public static final int job_art=0x7f0201b5;
        public static final int level_detail_bg=0x7f0201b6;
        public static final int level_detail_item_line_bg=0x7f0201b7;
        public static final int level_detail_item_right_bg=0x7f0201b8;
        public static final int listview_item_bg1=0x7f0201b9;
        public static final int listview_item_bg2=0x7f0201ba;
        public static final int loading_dialog_bg=0x7f0201bb;
        public static final int location_first_qq_bg=0x7f0201bc;
        public static final int location_first_qq_checked=0x7f0201bd;
        public static final int location_first_qq_default=0x7f0201be;
        public static final int location_first_sina_bg=0x7f0201bf;
        public static final int location_first_sina_checked=0x7f0201c0;
        public static final int location_first_sina_default=0x7f0201c1;
        public static final int location_first_top_bg=0x7f0201c2;
        public static final int location_set_set_bg=0x7f0201c3;
        public static final int loction_fri_try_bg=0x7f0201c4;
        public static final int login_edit_back=0x7f0201c5;
        public static final int login_qq=0x7f0201c6;
        public static final int login_reg_btn=0x7f0201c7;
        public static final int login_regist_bg=0x7f0201c8;
        public static final int login_regist_cbx=0x7f0201c9;
        public static final int login_regist_clicked=0x7f0201ca;
        public static final int login_regist_default=0x7f0201cb;
        public static final int login_sina=0x7f0201cc;
        public static final int login_weibo=0x7f0201cd;
        public static final int login_weibo_back=0x7f0201ce;
        public static final int login_weibo_clicked=0x7f0201cf;
        public static final int main_activite_left_bg=0x7f0201d0;
        public static final int main_app_recommend_left_bg=0x7f0201d1;
        public static final int main_basic_info_bg=0x7f0201d2;
        public static final int main_bottom_bg=0x7f0201d3;
        public static final int main_bottom_left_vedio_bg=0x7f0201d4;
        public static final int main_bottom_right_set_bg=0x7f0201d5;
        public static final int main_fri_title_bg=0x7f0201d6;
        public static final int main_gift_title_bg=0x7f0201d7;
        public static final int main_global_user_left_bg=0x7f0201d8;
        public static final int main_item_activite_right_new_bg=0x7f0201d9;
        public static final int main_item_bearby_dynamic_right_bg=0x7f0201da;
        public static final int main_item_bg=0x7f0201db;
        public static final int main_item_clicked=0x7f0201dc;
        public static final int main_item_defult=0x7f0201dd;
        public static final int main_item_money_right_money_bg=0x7f0201de;
        public static final int main_item_nearby_dynamic_right_bg=0x7f0201df;
        public static final int main_item_nearby_user_right_bg=0x7f0201e0;
        public static final int main_item_new_bg=0x7f0201e1;
        public static final int main_leftmenu_setting=0x7f0201e2;
        public static final int main_location_left_bg=0x7f0201e3;
        public static final int main_mall_left_bg=0x7f0201e4;
        public static final int main_meet_title_bg=0x7f0201e5;
        public static final int main_money_left_bg=0x7f0201e6;
        public static final int main_msg_bg=0x7f0201e7;
        public static final int main_msg_bg_left=0x7f0201e8;
        public static final int main_msg_bg_right=0x7f0201e9;
        public static final int main_msg_fri_left_bg=0x7f0201ea;
        public static final int main_msg_num_bg=0x7f0201eb;
        public static final int main_msg_sys_left_bg=0x7f0201ec;
        public static final int main_nearby_dynamic_left_bg=0x7f0201ed;
        public static final int main_nearby_user_left_bg=0x7f0201ee;
        public static final int main_new_msg_bg=0x7f0201ef;
        public static final int main_recommend_left_bg=0x7f0201f0;
        public static final int main_score_left_bg=0x7f0201f1;
        public static final int main_talent_left_bg=0x7f0201f2;
        public static final int main_user_head_default_bg=0x7f0201f3;
        public static final int main_user_top_bg=0x7f0201f4;
        public static final int main_vip_left_bg=0x7f0201f5;
        public static final int male_checked=0x7f0201f6;
        public static final int male_defaulf=0x7f0201f7;
        public static final int mall=0x7f0201f8;
        public static final int mall_clicked=0x7f0201f9;
        public static final int mall_default=0x7f0201fa;
        public static final int mall_gift_kind_bg=0x7f0201fb;
        public static final int mall_main_bg=0x7f0201fc;
        public static final int mall_money_left_bg=0x7f0201fd;
        public static final int man_icon=0x7f0201fe;
        public static final int manage=0x7f0201ff;
        public static final int manage_clicked=0x7f020200;
        public static final int manage_default=0x7f020201;
        public static final int map_mark=0x7f020202;
        public static final int mapimg_back=0x7f020203;
        public static final int menu_bg=0x7f020204;
        public static final int menu_clicked=0x7f020205;
        public static final int menu_default=0x7f020206;
        public static final int money_acc_double_exit_bg=0x7f020207;
        public static final int money_acc_double_main_bg=0x7f020208;
        public static final int money_account_acc_goto_right=0x7f020209;
        public static final int money_account_acc_money_bg=0x7f02020a;
        public static final int money_alipayinfo=0x7f02020b;
        public static final int money_alipayinfoicon=0x7f02020c;
        public static final int money_detail_acc_list_bg=0x7f02020d;
        public static final int money_detail_acc_money_left=0x7f02020e;
        public static final int money_detail_checked1=0x7f02020f;
        public static final int money_detail_checked2=0x7f020210;
        public static final int money_detail_checked3=0x7f020211;
        public static final int money_detail_checked4=0x7f020212;
        public static final int money_detail_line=0x7f020213;
        public static final int money_detail_main_bg=0x7f020214;
        public static final int money_detail_seect_main_bg=0x7f020215;
        public static final int money_detail_top_bg=0x7f020216;
        public static final int money_money_bg=0x7f020217;
        public static final int money_paid_bg=0x7f020218;
        public static final int money_paid_clicked=0x7f020219;
        public static final int money_paid_default=0x7f02021a;
        public static final int money_paid_top_bg=0x7f02021b;
        public static final int money_paid_top_clicked=0x7f02021c;
        public static final int money_paid_top_default=0x7f02021d;
        public static final int more_bg=0x7f02021e;
        public static final int myhomepage_album=0x7f02021f;
        public static final int myhomepage_album_addphoto_bg=0x7f020220;
        public static final int myhomepage_album_del_bg=0x7f020221;
        public static final int myhomepage_album_detail_self_bg=0x7f020222;
        public static final int myhomepage_album_detail_update_bg=0x7f020223;
        public static final int myhomepage_album_list_item_main_bg=0x7f020224;
        public static final int myhomepage_appoint_friend=0x7f020225;
        public static final int myhomepage_bg_hailan=0x7f020226;
        public static final int myhomepage_bg_jiyi=0x7f020227;
        public static final int myhomepage_bottom_basicinfo_bg=0x7f020228;
        public static final int myhomepage_dynamic_sound_bg=0x7f020229;
        public static final int myhomepage_friend=0x7f02022a;
        public static final int myhomepage_heartme_default=0x7f02022b;
        public static final int myhomepage_level_bg=0x7f02022c;
        public static final int myhomepage_menu_fri_bg=0x7f02022d;
        public static final int myhomepage_menu_gift_bg=0x7f02022e;
        public static final int myhomepage_menu_glamour_bg=0x7f02022f;
        public static final int myhomepage_menu_heart_bg=0x7f020230;
        public static final int myhomepage_menu_info_bg=0x7f020231;
        public static final int myhomepage_new_radio_recording_delete_bg=0x7f020232;
        public static final int myhomepage_new_radio_recording_main_bg=0x7f020233;
        public static final int myhomepage_no_gift_bg=0x7f020234;
        public static final int myhomepage_pic_bg=0x7f020235;
        public static final int myhomepage_pic_comment=0x7f020236;
        public static final int myhomepage_pic_gallert_praise_off=0x7f020237;
        public static final int myhomepage_pic_gallert_praise_on=0x7f020238;
        public static final int myhomepage_pic_gallert_share=0x7f020239;
        public static final int myhomepage_pic_gallery_back=0x7f02023a;
        public static final int myhomepage_pic_manager_bg=0x7f02023b;
        public static final int myhomepage_pic_manager_clicked=0x7f02023c;
        public static final int myhomepage_pic_manager_default=0x7f02023d;
        public static final int myhomepage_pic_up_bg=0x7f02023e;
        public static final int myhomepage_pic_up_clicked=0x7f02023f;
        public static final int myhomepage_pic_up_default=0x7f020240;
        public static final int myhomepage_pic_wall_default_1=0x7f020241;
        public static final int myhomepage_pic_wall_default_2=0x7f020242;
        public static final int myhomepage_pic_wall_default_3=0x7f020243;
        public static final int myhomepage_pic_wall_default_4=0x7f020244;
        public static final int myhomepage_pic_wall_default_5=0x7f020245;
        public static final int myhomepage_pic_wall_default_6=0x7f020246;
        public static final int myhomepage_pic_wall_default_7=0x7f020247;
        public static final int myhomepage_pic_wall_default_8=0x7f020248;
        public static final int myhomepage_pic_wall_default_boy_1=0x7f020249;
        public static final int myhomepage_pic_wall_default_boy_2=0x7f02024a;
        public static final int myhomepage_pic_wall_default_boy_3=0x7f02024b;
        public static final int myhomepage_pic_wall_default_boy_4=0x7f02024c;
        public static final int myhomepage_pic_wall_default_boy_5=0x7f02024d;
        public static final int myhomepage_pic_wall_default_boy_6=0x7f02024e;
        public static final int myhomepage_pic_wall_default_boy_7=0x7f02024f;
        public static final int myhomepage_pic_wall_default_boy_8=0x7f020250;
        public static final int myhomepage_pic_wall_default_girl_1=0x7f020251;
        public static final int myhomepage_pic_wall_default_girl_2=0x7f020252;
        public static final int myhomepage_pic_wall_default_girl_3=0x7f020253;
        public static final int myhomepage_pic_wall_default_girl_4=0x7f020254;
        public static final int myhomepage_pic_wall_default_girl_5=0x7f020255;
        public static final int myhomepage_pic_wall_default_girl_6=0x7f020256;
        public static final int myhomepage_pic_wall_default_girl_7=0x7f020257;

		public static final int myhomepage_pic_wall_default_girl_8 = 0x7f020258;
		public static final int myhomepage_qq_checked_bg = 0x7f020259;
		public static final int myhomepage_qq_default_bg = 0x7f02025a;
		public static final int myhomepage_radio_no_bg = 0x7f02025b;
		public static final int myhomepage_radio_play_pause_bg = 0x7f02025c;
		public static final int myhomepage_radio_play_play_bg = 0x7f02025d;
		public static final int myhomepage_radio_record_clicked = 0x7f02025e;
		public static final int myhomepage_radio_record_default = 0x7f02025f;
		public static final int myhomepage_radio_recording_delete_bg = 0x7f020260;
		public static final int myhomepage_radio_recording_main_bg = 0x7f020261;
		public static final int myhomepage_radio_recording_toshort_bg = 0x7f020262;
		public static final int myhomepage_sina_checked_bg = 0x7f020263;
		public static final int myhomepage_sina_default_bg = 0x7f020264;
		public static final int myhomepage_tag_add_bg = 0x7f020265;
		public static final int myhomepage_tag_item_bg = 0x7f020266;
		public static final int myhomepage_tag_main_bg = 0x7f020267;
		public static final int myhomepage_tag_more_add_add_bg = 0x7f020268;
		public static final int myhomepage_tag_more_add_more_bg = 0x7f020269;
		public static final int myhomepage_tag_no_bg = 0x7f02026a;
		public static final int myhomepage_tag_title_bg = 0x7f02026b;
		public static final int myhomepage_top_back_bg1 = 0x7f02026c;
		public static final int myhomepage_top_back_bg2 = 0x7f02026d;
		public static final int myhomepage_top_back_bg3 = 0x7f02026e;
		public static final int myhomepage_top_back_bg4 = 0x7f02026f;
		public static final int myhomepage_top_mood_bg = 0x7f020270;
		public static final int myhomepage_top_mood_edit_bg = 0x7f020271;
		public static final int myhomepage_top_sound_bg = 0x7f020272;
		public static final int myhomepage_user_headphoto = 0x7f020273;
		public static final int myhomepage_visitor_more_bg = 0x7f020274;
		public static final int mystyle_image_score_back = 0x7f020275;
		public static final int mystyle_imageback = 0x7f020276;
		public static final int nearby = 0x7f020277;
		public static final int new_activite_detail_acivite_defalut_back = 0x7f020278;
		public static final int new_activite_detail_action_bg = 0x7f020279;
		public static final int new_activite_detail_awrad_winner_next_btn = 0x7f02027a;
		public static final int new_activite_detail_awrad_winner_talk_back = 0x7f02027b;
		public static final int new_activite_detail_awrad_winner_talkdefault_back = 0x7f02027c;
		public static final int new_activite_detail_awrad_winner_talkhead_back = 0x7f02027d;
		public static final int new_activite_detail_awrad_winner_talkmore_btn_back = 0x7f02027e;
		public static final int new_activite_detail_historacivites_title_back = 0x7f02027f;
		public static final int new_activite_detail_invite_bg = 0x7f020280;
		public static final int new_activite_detail_join_bg = 0x7f020281;
		public static final int new_activite_detail_people_bg = 0x7f020282;
		public static final int new_activite_detail_pics_bg = 0x7f020283;
		public static final int new_activite_detail_talk_bg = 0x7f020284;
		public static final int new_activite_detail_title_back = 0x7f020285;
		public static final int next_step = 0x7f020286;
		public static final int nextstep_btn = 0x7f020287;
		public static final int nextstep_clicked = 0x7f020288;
		// 当没有好友时显示添加好友
		public static final int no_fri_bg = 0x7f020289;
		// 空消息页面图片
		public static final int no_message = 0x7f02028a;
		public static final int no_pay_money_bg = 0x7f02028b;
		public static final int no_visitor_bg = 0x7f02028c;
		public static final int nologin_btn = 0x7f02028d;
		public static final int notice_bg = 0x7f02028e;
		public static final int notice_close = 0x7f02028f;
		public static final int orange_button = 0x7f020290;
		public static final int other_nav_more = 0x7f020291;
		public static final int otherhomepage_album_bg = 0x7f020292;
		// 他人资料页基本资料背景
		public static final int otherhomepage_basic_info_bg = 0x7f020293;
		// 他人资料页基本资料对会员的提醒背景
		public static final int otherhomepage_basic_info_invite_bg = 0x7f020294;
		// 他人资料页黑色背景
		public static final int otherhomepage_black_bg = 0x7f020295;
		public static final int otherhomepage_bottom_addfri_bg = 0x7f020296;
		public static final int otherhomepage_bottom_bg = 0x7f020297;
		public static final int otherhomepage_bottom_chat_bg = 0x7f020298;
		public static final int otherhomepage_bottom_del_fri = 0x7f020299;
		public static final int otherhomepage_bottom_gift = 0x7f02029a;
		public static final int otherhomepage_bottom_intimate = 0x7f02029b;
		public static final int otherhomepage_bottom_score_bg = 0x7f02029c;
		public static final int otherhomepage_match_bg = 0x7f02029d;
		public static final int otherhomepage_new_match_bg = 0x7f02029e;
		// 礼物页面提醒背景
		public static final int otherhomepage_no_gift_bg = 0x7f02029f;
		// 亲密度页面提醒背景
		public static final int otherhomepage_no_intimate_bg = 0x7f0202a0;
		// 记录页面没有语音是的背景
		public static final int otherhomepage_sound_no_bg = 0x7f0202a1;
		public static final int over_bg = 0x7f0202a2;
		public static final int over_clicked = 0x7f0202a3;
		public static final int over_default = 0x7f0202a4;
		public static final int page0 = 0x7f0202a5;
		public static final int page1 = 0x7f0202a6;
		public static final int page2 = 0x7f0202a7;
		public static final int page3 = 0x7f0202a8;
		public static final int page4 = 0x7f0202a9;
		public static final int page_indicator = 0x7f0202aa;
		public static final int page_indicator_focused = 0x7f0202ab;
		public static final int play_progress_bar = 0x7f0202ac;
		public static final int radio = 0x7f0202ad;
		public static final int radio_sel = 0x7f0202ae;
		public static final int recommend_bottom_cb_bg = 0x7f0202af;
		public static final int recommend_fri_bg = 0x7f0202b0;
		public static final int recommend_menu_feeling = 0x7f0202b1;
		public static final int recommend_menu_feeling_default = 0x7f0202b2;
		public static final int recommend_menu_feeling_press = 0x7f0202b3;
		public static final int recommend_menu_score = 0x7f0202b4;
		public static final int recommend_menu_score_default = 0x7f0202b5;
		public static final int recommend_menu_score_press = 0x7f0202b6;
		public static final int recommend_new_no_tag_bg = 0x7f0202b7;
		public static final int recommend_new_top_heart_bg = 0x7f0202b8;
		public static final int recommend_new_top_msg_bg = 0x7f0202b9;
		public static final int recommend_pic_loading = 0x7f0202ba;
		public static final int recommend_user_grade = 0x7f0202bb;
		public static final int regist = 0x7f0202bc;
		public static final int regist_checked_cbx = 0x7f0202bd;
		public static final int regist_clicked = 0x7f0202be;
		public static final int regist_code = 0x7f0202bf;
		public static final int regist_default = 0x7f0202c0;
		public static final int regist_edit_back = 0x7f0202c1;
		public static final int regist_mail_checked = 0x7f0202c2;
		public static final int regist_mobile_cheecked = 0x7f0202c3;
		public static final int regist_prefect_bottom = 0x7f0202c4;
		public static final int regist_prefect_mid = 0x7f0202c5;
		public static final int regist_prefect_top = 0x7f0202c6;
		public static final int regist_rgp = 0x7f0202c7;
		public static final int regist_rgp_first = 0x7f0202c8;
		public static final int regist_rgp_second = 0x7f0202c9;
		public static final int regist_tipsback = 0x7f0202ca;
		public static final int registdefault_btn_back = 0x7f0202cb;
		public static final int registon_btn_back = 0x7f0202cc;
		public static final int right_clickable_bg = 0x7f0202cd;
		public static final int right_clickable_main_bg = 0x7f0202ce;
		public static final int round_corner_1 = 0x7f0202cf;
		public static final int round_corner_2 = 0x7f0202d0;
		public static final int rubish = 0x7f0202d1;
		public static final int rubish_clicked = 0x7f0202d2;
		public static final int rubish_default = 0x7f0202d3;
		public static final int scene_detail_bar = 0x7f0202d4;
		public static final int scene_detail_beach = 0x7f0202d5;
		public static final int scene_detail_bottom_bg = 0x7f0202d6;
		public static final int scene_detail_cafe = 0x7f0202d7;
		public static final int scene_detail_cinema = 0x7f0202d8;
		public static final int scene_list_bar = 0x7f0202d9;
		public static final int scene_list_beach = 0x7f0202da;
		public static final int scene_list_cafe = 0x7f0202db;
		public static final int scene_list_cinema = 0x7f0202dc;
		public static final int scene_list_item_bottom_bg = 0x7f0202dd;
		public static final int score_aixin = 0x7f0202de;
		public static final int score_detail_boy_bg = 0x7f0202df;
		// 打分男头像背景
		public static final int score_detail_boy_head_bg = 0x7f0202e0;
		// 打分分享背景
		public static final int score_detail_boy_share_bg = 0x7f0202e1;
		// 女生打分背景
		public static final int score_detail_girl_bg = 0x7f0202e2;
		// 女生头像背景
		public static final int score_detail_girl_head_bg = 0x7f0202e3;
		// 女生分享背景
		public static final int score_detail_girl_share_bg = 0x7f0202e4;
		public static final int score_detail_girl_share_bg1 = 0x7f0202e5;
		public static final int score_dot = 0x7f0202e6;
		public static final int score_image_back = 0x7f0202e7;
		public static final int score_max_tips = 0x7f0202e8;
		public static final int score_result_bg = 0x7f0202e9;
		public static final int score_result_msg_bg = 0x7f0202ea;
		public static final int score_title = 0x7f0202eb;
		public static final int scroe_fenduan = 0x7f0202ec;
		public static final int search_bg = 0x7f0202ed;
		public static final int search_btn_bg = 0x7f0202ee;
		public static final int search_btn_default = 0x7f0202ef;
		public static final int search_btn_press = 0x7f0202f0;
		public static final int search_edt_bg = 0x7f0202f1;
		public static final int seekbar_img = 0x7f0202f2;
		public static final int set_about_xd_back = 0x7f0202f3;
		public static final int set_about_xd_sina = 0x7f0202f4;
		public static final int set_about_xd_tengxun = 0x7f0202f5;
		public static final int set_bg = 0x7f0202f6;
		public static final int set_bountry_bg = 0x7f0202f7;
		public static final int set_bountry_money_bg = 0x7f0202f8;
		public static final int set_bounty_bounty = 0x7f0202f9;
		public static final int set_change_account = 0x7f0202fa;
		public static final int set_confrim_btn = 0x7f0202fb;
		public static final int set_confrim_btn_clicked = 0x7f0202fc;
		public static final int set_confrim_btn_default = 0x7f0202fd;
		// 设置动态文字背景
		public static final int set_dynamic_item_bg = 0x7f0202fe;
		public static final int set_image_filter_back = 0x7f0202ff;
		public static final int set_image_filter_back_default = 0x7f020300;
		public static final int set_image_filter_back_on = 0x7f020301;
		public static final int set_image_filter_bottomback = 0x7f020302;
		public static final int set_image_filter_clockwiserotation_btn = 0x7f020303;
		public static final int set_image_filter_confrim = 0x7f020304;
		public static final int set_image_filter_confrim_default = 0x7f020305;
		public static final int set_image_filter_confrim_on = 0x7f020306;
		public static final int set_image_filter_contrarotate_btn = 0x7f020307;
		public static final int set_image_filter_dgjs = 0x7f020308;
		public static final int set_image_filter_fhjy = 0x7f020309;
		public static final int set_image_filter_mhhj = 0x7f02030a;
		public static final int set_image_filter_midback = 0x7f02030b;
		public static final int set_image_filter_qsyg = 0x7f02030c;
		public static final int set_image_filter_topback = 0x7f02030d;
		public static final int set_image_filter_xqx = 0x7f02030e;
		public static final int set_image_filter_yt = 0x7f02030f;
		public static final int set_item_bg = 0x7f020310;
		public static final int set_line_bg = 0x7f020311;
		public static final int set_moeny_item_bg = 0x7f020312;
		public static final int setrecomment_app = 0x7f020313;
		// 推荐游戏
		public static final int setrecomment_game = 0x7f020314;
		public static final int sex_boy_white = 0x7f020315;
		public static final int sex_girl_white = 0x7f020316;
		public static final int shangchuang_log_img = 0x7f020317;
		public static final int shop_item_next = 0x7f020318;
		public static final int shop_main_expression = 0x7f020319;
		public static final int shop_main_gift = 0x7f02031a;
		public static final int shop_main_money = 0x7f02031b;
		// 礼物商城点击后的商品列表背景
		public static final int shopgift_item_new_bg = 0x7f02031c;
		public static final int show_activite_notice = 0x7f02031d;
		public static final int show_charm_notice = 0x7f02031e;
		public static final int show_detail_activty = 0x7f02031f;
		public static final int show_detail_charm = 0x7f020320;
		public static final int show_detail_frist = 0x7f020321;
		// 金色框背景
		public static final int show_detail_gold = 0x7f020322;
		public static final int show_detail_gold_three = 0x7f020323;
		public static final int show_detail_gold_tow = 0x7f020324;
		public static final int show_detail_new = 0x7f020325;
		public static final int show_detail_second = 0x7f020326;
		public static final int show_detail_transparent = 0x7f020327;
		public static final int show_detail_transparent_second = 0x7f020328;
		public static final int show_gold = 0x7f020329;
		public static final int show_index = 0x7f02032a;
		public static final int show_index_clicked = 0x7f02032b;
		public static final int show_index_default = 0x7f02032c;
		public static final int show_joined = 0x7f02032d;
		public static final int show_joined_clicked = 0x7f02032e;
		public static final int show_joined_default = 0x7f02032f;
		public static final int show_main_checked1 = 0x7f020330;
		public static final int show_main_checked2 = 0x7f020331;
		public static final int show_main_checked3 = 0x7f020332;
		public static final int show_main_checked4 = 0x7f020333;
		public static final int show_notice = 0x7f020334;
		public static final int show_notice_delete = 0x7f020335;
		public static final int show_over = 0x7f020336;
		public static final int show_over_clicked = 0x7f020337;
		public static final int show_over_default = 0x7f020338;
		public static final int show_qq_share_off = 0x7f020339;
		public static final int show_qq_share_on = 0x7f02033a;
		public static final int show_share = 0x7f02033b;
		public static final int show_share_weixin_on = 0x7f02033c;
		public static final int show_sina_share_off = 0x7f02033d;
		public static final int show_sina_share_on = 0x7f02033e;
		public static final int show_tail_first = 0x7f02033f;
		public static final int show_tail_four = 0x7f020340;
		public static final int show_tail_secend = 0x7f020341;
		public static final int show_tail_three = 0x7f020342;
		public static final int show_weixin_share_off = 0x7f020343;
		public static final int show_young_notice = 0x7f020344;
		public static final int sign_bg = 0x7f020345;
		public static final int sign_close = 0x7f020346;
		public static final int sign_tag = 0x7f020347;
		public static final int sound_icon = 0x7f020348;
		public static final int sound_icon_over = 0x7f020349;
		public static final int soundbo_icon = 0x7f02034a;
		public static final int soundbo_icon_left = 0x7f02034b;
		public static final int style_download_seek_bar = 0x7f02034c;
		public static final int talk_windows = 0x7f02034d;
		public static final int time_back = 0x7f02034e;
		public static final int title_btn_black = 0x7f02034f;
		public static final int title_btn_black_active = 0x7f020350;
		public static final int topbar_bg = 0x7f020351;
		public static final int topbar_line = 0x7f020352;
		public static final int transparent_bg = 0x7f020353;
		public static final int turn_btn = 0x7f020354;
		public static final int turn_btn_active = 0x7f020355;
		public static final int turn_btn_x = 0x7f020356;
		public static final int unsign_tag = 0x7f020357;
		public static final int validate_manage_but_bg = 0x7f020358;
		public static final int validate_manage_nexttv_bg = 0x7f020359;
		// 认证结束页面图片
		public static final int validate_over = 0x7f02035a;
		public static final int validate_over_bg = 0x7f02035b;
		public static final int validate_over_clicked = 0x7f02035c;
		public static final int video_camera = 0x7f02035d;
		public static final int video_complite_line = 0x7f02035e;
		public static final int video_right_clickable = 0x7f02035f;
		public static final int vip_back = 0x7f020360;
		public static final int vip_head_tag = 0x7f020361;
		public static final int vip_item_buy_bg = 0x7f020362;
		public static final int vip_item_top = 0x7f020363;
		public static final int vip_tag_big = 0x7f020364;
		public static final int vip_tag_min = 0x7f020365;
		public static final int wancheng = 0x7f020366;
		public static final int wancheng_clicked = 0x7f020367;
		public static final int wancheng_default = 0x7f020368;
		public static final int welcome_bg = 0x7f020369;
		public static final int welcome_notice_bg = 0x7f02036a;
		public static final int welcome_notice_notitle_bg = 0x7f02036b;
		public static final int wheel_bg = 0x7f02036c;
		public static final int wheel_val = 0x7f02036d;
		public static final int woman_icon = 0x7f02036e;
		// 未登录附近的人最上面的人像图片
		public static final int xdneaeby_nologin_man = 0x7f02036f;
		public static final int xdnearby_audio_nolimite = 0x7f020370;
		// 语音认证通过
		public static final int xdnearby_audio_passed = 0x7f020371;
		public static final int xdnearby_authentication_back = 0x7f020372;
		// 购买界面
		public static final int xdnearby_buy_back = 0x7f020373;
		public static final int xdnearby_female_back = 0x7f020374;
		public static final int xdnearby_female_checked = 0x7f020375;
		public static final int xdnearby_female_default = 0x7f020376;
		public static final int xdnearby_focus = 0x7f020377;
		public static final int xdnearby_focus_near = 0x7f020378;
		// 九宫格附近的人按钮
		public static final int xdnearby_grid = 0x7f020379;
		public static final int xdnearby_headcheck_back = 0x7f02037a;
		public static final int xdnearby_headchecked_back = 0x7f02037b;
		public static final int xdnearby_item_bg = 0x7f02037c;
		public static final int xdnearby_job_art = 0x7f02037d;
		public static final int xdnearby_job_bank = 0x7f02037e;
		public static final int xdnearby_job_bussiness = 0x7f02037f;
		public static final int xdnearby_job_culture = 0x7f020380;
		public static final int xdnearby_job_doctor = 0x7f020381;
		public static final int xdnearby_job_education = 0x7f020382;
		public static final int xdnearby_job_industry = 0x7f020383;
		public static final int xdnearby_job_it = 0x7f020384;
		public static final int xdnearby_job_law = 0x7f020385;
		public static final int xdnearby_job_politics = 0x7f020386;
		public static final int xdnearby_job_student = 0x7f020387;
		public static final int xdnearby_linenolimite = 0x7f020388;
		// 列表附近的人按钮
		public static final int xdnearby_list = 0x7f020389;
		public static final int xdnearby_male_back = 0x7f02038a;
		public static final int xdnearby_male_checked = 0x7f02038b;
		public static final int xdnearby_male_default = 0x7f02038c;
		public static final int xdnearby_new_list_isonline = 0x7f02038d;
		public static final int xdnearby_new_list_item_location = 0x7f02038e;
		public static final int xdnearby_new_list_item_xd = 0x7f02038f;
		public static final int xdnearby_new_list_tv_drawright_line = 0x7f020390;
		public static final int xdnearby_nologin_login = 0x7f020391;
		public static final int xdnearby_nologin_man_clicked = 0x7f020392;
		public static final int xdnearby_nologin_man_default = 0x7f020393;
		public static final int xdnearby_nologin_regist = 0x7f020394;
		public static final int xdnearby_nologin_woman = 0x7f020395;
		public static final int xdnearby_nologin_woman_clicked = 0x7f020396;
		public static final int xdnearby_nologin_woman_default = 0x7f020397;
		public static final int xdnearby_online = 0x7f020398;
		// 选中区域背景
		public static final int xdnearby_selectarea_back = 0x7f020399;
		public static final int xdnearby_sex_back = 0x7f02039a;
		public static final int xdnearby_sex_back_female = 0x7f02039b;
		public static final int xdnearby_sex_back_male = 0x7f02039c;
		public static final int xdnearby_sex_boy = 0x7f02039d;
		public static final int xdnearby_sex_girl = 0x7f02039e;
		// 星座标识
		public static final int xdnearby_star_aquarius = 0x7f02039f;
		public static final int xdnearby_star_aries = 0x7f0203a0;
		public static final int xdnearby_star_cancer = 0x7f0203a1;
		public static final int xdnearby_star_capricorn = 0x7f0203a2;
		public static final int xdnearby_star_gemini = 0x7f0203a3;
		public static final int xdnearby_star_leo = 0x7f0203a4;
		public static final int xdnearby_star_libra = 0x7f0203a5;
		public static final int xdnearby_star_pisces = 0x7f0203a6;
		public static final int xdnearby_star_sagittarius = 0x7f0203a7;
		public static final int xdnearby_star_scorpio = 0x7f0203a8;
		public static final int xdnearby_star_taurus = 0x7f0203a9;
		public static final int xdnearby_star_virgo = 0x7f0203aa;
		public static final int xdnearby_tailcheck_back = 0x7f0203ab;
		public static final int xdnearby_tailchecked_back = 0x7f0203ac;
		// 语音按钮
		public static final int xdnerby_voice = 0x7f0203ad;
		public static final int xindong = 0x7f0203ae;
		public static final int xyz_bg = 0x7f0203af;
    }

    public static final class id {
		public static final int Button01 = 0x7f060001;
		public static final int Button02 = 0x7f060002;
		public static final int SecondaryProgress = 0x7f060005;
		// 活动详情留言
		public static final int activite_detail_dialog_mycomment_edt = 0x7f060006;
		public static final int activite_detail_dialog_mycomment_edt_cancel_bn = 0x7f060007;
		public static final int activite_detail_dialog_mycomment_edt_confrim_bn = 0x7f06000b;
		public static final int activite_detail_havemessage_Ll = 0x7f060012;
		public static final int activite_detail_statue_rl = 0x7f060013;
		public static final int activite_edit_cancel_bn = 0x7f060014;
		public static final int activite_edit_confrim_bn = 0x7f060015;
		public static final int activite_edit_usermobile_edt = 0x7f060016;
		public static final int activite_edit_username_edt = 0x7f060017;
		public static final int activite_end_btn = 0x7f060018;
		public static final int activite_item_name_ll = 0x7f060019;
		public static final int activite_item_name_tv = 0x7f06001a;
		public static final int activite_item_people_tv = 0x7f06001b;
		public static final int activite_item_pic_iv = 0x7f06001c;
		public static final int activite_item_pic_tv = 0x7f06001d;
		public static final int activite_item_place_tv = 0x7f06001e;
		public static final int activite_item_statue_rl = 0x7f06001f;
		public static final int activite_item_statue_tv = 0x7f060020;
		public static final int activite_item_talk_tv = 0x7f060021;

        public static final int activite_item_time_tv=0x7f06004e;
		public static final int activite_list_lv=0x7f060011;
		public static final int activite_myplay_btn=0x7f060082;
		public static final int activite_nolimite_btn=0x7f060080;
		public static final int activite_offline_iv=0x7f06004c;
		public static final int activite_talk_bottom_edit_rl=0x7f060065;
		public static final int activite_talk_bottom_more_cb=0x7f060066;
		public static final int activite_talk_bottom_msg_edt=0x7f060069;
		public static final int activite_talk_bottom_press_record_tv=0x7f06006a;
		public static final int activite_talk_bottom_record_or_text_cb=0x7f060068;
		public static final int activite_talk_bottom_send_btn=0x7f060067;
		public static final int activite_talk_item_answer_iv=0x7f060071;
		public static final int activite_talk_item_detail_rl=0x7f060074;
		public static final int activite_talk_item_floor_tv=0x7f060076;
		public static final int activite_talk_item_intro_tv=0x7f060073;
		public static final int activite_talk_item_time_tv=0x7f060072;
		public static final int activite_talk_item_type_iv=0x7f060075;
		public static final int activite_talk_item_user_iv=0x7f06006e;
		public static final int activite_talk_item_userinfo_top_rl=0x7f06006f;
		public static final int activite_talk_item_username_tv=0x7f060070;
		public static final int activite_talk_lv=0x7f06005b;
		public static final int activite_talk_more_vw=0x7f060064;
		public static final int activite_talk_recording_rl=0x7f06006b;
		public static final int activite_talk_recording_tv=0x7f06006d;
		public static final int activite_talk_recording_voice_height_tv=0x7f06006c;
		public static final int activite_top_intro_tv=0x7f06000f;
		public static final int activite_top_pageControl_mpv=0x7f060010;
		public static final int activite_top_pic_mgv=0x7f06000d;
		public static final int activite_winner_item_age_tv=0x7f06007c;
		public static final int activite_winner_item_sex_tv=0x7f06007b;
		public static final int activite_winner_item_user_iv=0x7f060077;
		public static final int activite_winner_item_winneraward_Rl=0x7f060078;
		public static final int activite_winner_item_winneraward_iv=0x7f060079;
		public static final int activite_winner_item_winnername_tv=0x7f06007a;
		public static final int activitedetail_winnertalk_detail_item_user_ll=0x7f060095;
		public static final int activity_pic_wall_gv=0x7f060059;
		public static final int activity_scroll=0x7f06000c;
		public static final int activity_top_intro_rl=0x7f06000e;
		public static final int activity_vip_Rl=0x7f060084;
		public static final int activity_vip_Tv=0x7f060089;
		public static final int activity_vip_bottom_Rl=0x7f060083;
		public static final int activity_vip_buy_Ll=0x7f06008b;
		public static final int activity_vip_buy_Lv=0x7f06008c;
		public static final int activity_vip_buy_Tv=0x7f06008f;
		public static final int activity_vip_head_Iv=0x7f060085;
		public static final int activity_vip_head_tag=0x7f060086;
		public static final int activity_vip_item_Rl=0x7f06008d;
		public static final int activity_vip_item_pic_iv=0x7f060090;
		public static final int activity_vip_item_privilege_Tv=0x7f060091;
		public static final int activity_vip_line_Vw=0x7f060092;
		public static final int activity_vip_lv=0x7f060088;
		public static final int activity_vip_mymoney_tv=0x7f06008a;
		public static final int activity_vip_top_Tv=0x7f060093;
		public static final int activty_img_item_iv=0x7f06007f;
		public static final int activty_vip_item_date_Tv=0x7f06008e;
		public static final int acttivitedetail_winnertalk_detail_item_user_iv=0x7f060096;
		public static final int acttivitedetail_winnertalk_detail_item_username_rl=0x7f060097;
		public static final int actvity_vip_timeleft_tv=0x7f060087;
		public static final int addressdialog_cancle_btn=0x7f0600aa;
		public static final int addressdialog_city_sp=0x7f0600a8;
		public static final int addressdialog_province_sp=0x7f0600a7;
		public static final int addressdialog_sure_btn=0x7f0600a9;
		public static final int back_btn=0x7f060430;
		public static final int back_line_vw=0x7f060431;
		public static final int both=0x7f060003;
		public static final int chat_addnew_emo_layout=0x7f0600bd;
		public static final int chat_bottom_edit_ll=0x7f06005a;
		public static final int chat_bottom_edit_more_ll=0x7f0600b8;
		public static final int chat_bottom_gone_ll=0x7f0600b2;
		public static final int chat_bottom_more_cb=0x7f0600bf;
		public static final int chat_bottom_more_location_tv=0x7f0600bb;
		public static final int chat_bottom_more_pic_tv=0x7f0600b9;
		public static final int chat_bottom_more_smile_tv=0x7f0600ba;
		public static final int chat_bottom_msg_Ll=0x7f0600ff;
		public static final int chat_bottom_msg_edt=0x7f0600c2;
		public static final int chat_bottom_msg_tv=0x7f060100;
		public static final int chat_bottom_press_record_tv=0x7f0600c3;
		public static final int chat_bottom_record_or_text_cb=0x7f0600c1;
		public static final int chat_bottom_send_btn=0x7f0600c0;
		public static final int chat_botton_tab_relativelayout=0x7f0600be;
		public static final int chat_chose_first_item_content_tv=0x7f0600c4;
		public static final int chat_emo_mysl=0x7f060061;
		public static final int chat_emo_picsl=0x7f060063;
		public static final int chat_emo_relativelayout=0x7f0600bc;
		public static final int chat_emo_symbolsl=0x7f060062;
		public static final int chat_game_tv=0x7f0600b6;
		public static final int chat_get_game_answer_dialog_answer_edt=0x7f0600d3;
		public static final int chat_get_game_answer_dialog_answer_send_tv=0x7f0600d4;
		public static final int chat_get_game_answer_dialog_content_tv=0x7f0600d2;
		public static final int chat_gift_chose_gv=0x7f0600dc;
		public static final int chat_gift_chose_item_content_ll=0x7f0600de;
		public static final int chat_gift_chose_item_img_tv=0x7f0600dd;
		public static final int chat_gift_chose_item_name_tv=0x7f0600df;
		public static final int chat_gift_chose_item_rule_tv=0x7f0600e0;
		public static final int chat_gift_chose_mall_tv=0x7f0600db;
		public static final int chat_gift_tv=0x7f0600b7;
		public static final int chat_main_ll=0x7f0600af;
		public static final int chat_msg_first_btn=0x7f0600b1;
		public static final int chat_msg_first_ll=0x7f0600b0;
		public static final int chat_new_emo=0x7f0600c8;
		public static final int chat_new_emo_download=0x7f0600d1;
		public static final int chat_new_emo_nodownload_tv=0x7f0600d0;
		public static final int chat_new_emo_picsl=0x7f0600cd;
		public static final int chat_new_emo_relativelayout=0x7f0600cf;
		public static final int chat_new_get_content_game_guess_rl=0x7f0600e8;
		public static final int chat_new_get_content_rl=0x7f0600e5;
		public static final int chat_new_get_content_tv=0x7f0600e6;
		public static final int chat_new_get_game_answer_tv=0x7f0600e7;
		public static final int chat_new_get_game_guess_dialog_hand_left_tv=0x7f0600d9;
		public static final int chat_new_get_game_guess_dialog_hand_right_tv=0x7f0600da;
		public static final int chat_new_get_game_guess_dialog_left_tv=0x7f0600d6;
		public static final int chat_new_get_game_guess_dialog_right_tv=0x7f0600d8;
		public static final int chat_new_get_game_guess_dialog_rl=0x7f0600d5;
		public static final int chat_new_get_game_guess_dialog_vs_tv=0x7f0600d7;
		public static final int chat_new_get_game_guess_guess_tv=0x7f0600ec;
		public static final int chat_new_get_game_guess_hand_left_tv=0x7f0600ed;
		public static final int chat_new_get_game_guess_hand_right_tv=0x7f0600ee;
		public static final int chat_new_get_game_guess_left_tv=0x7f0600e9;
		public static final int chat_new_get_game_guess_right_tv=0x7f0600eb;
		public static final int chat_new_get_game_guess_vs_tv=0x7f0600ea;
		public static final int chat_new_get_game_tv=0x7f0600f0;
		public static final int chat_new_get_head_iv=0x7f0600e1;
		public static final int chat_new_get_time_tv=0x7f0600ef;
		public static final int chat_new_head=0x7f0600c7;
		public static final int chat_new_pageControl=0x7f0600ce;
		public static final int chat_new_return_tv=0x7f0600c9;
		public static final int chat_new_send_content_game_guess_rl=0x7f0600f3;
		public static final int chat_new_send_content_rl=0x7f0600f1;
		public static final int chat_new_send_content_tv=0x7f0600f2;
		public static final int chat_new_send_game_guess_hand_left_tv=0x7f0600f7;
		public static final int chat_new_send_game_guess_hand_right_tv=0x7f0600f8;
		public static final int chat_new_send_game_guess_left_tv=0x7f0600f4;
		public static final int chat_new_send_game_guess_right_tv=0x7f0600f6;
		public static final int chat_new_send_game_guess_vs_tv=0x7f0600f5;
		public static final int chat_new_send_game_tv=0x7f0600fa;
		public static final int chat_new_send_gif_webview=0x7f0600e4;
		public static final int chat_new_send_head_iv=0x7f0600e3;
		public static final int chat_new_send_time_tv=0x7f0600f9;
		public static final int chat_new_shop_tv=0x7f0600ca;
		public static final int chat_radiogroup_layout=0x7f0600c6;
		public static final int chat_recorder=0x7f0600fb;
		public static final int chat_recording_rl=0x7f0600b3;
		public static final int chat_recording_tv=0x7f0600b5;
		public static final int chat_recording_voice_height_tv=0x7f0600b4;
		public static final int chat_relativelayout1=0x7f0600e2;
		public static final int chat_report_confirm_bn=0x7f0600fd;
		public static final int chat_report_pic_uopload_iv=0x7f0600fc;
		public static final int chat_scroll_Ll=0x7f0600ad;
		public static final int chat_scroll_sv=0x7f0600ac;
		public static final int chat_smile_ll=0x7f06005c;
		public static final int chat_smlie_emo_rb=0x7f06005e;
		public static final int chat_smlie_pic_rb=0x7f060060;
		public static final int chat_smlie_symbol_rb=0x7f06005f;
		public static final int chat_smlie_top_rg=0x7f06005d;
		public static final int chat_title=0x7f0600ab;
		public static final int chat_title_background_tv=0x7f060105;
		public static final int chat_title_blank_tv=0x7f060106;
		public static final int chat_title_cating_scene_tv=0x7f060104;
		public static final int chat_title_report_tv=0x7f060107;
		public static final int chat_top_gone_ll=0x7f0600ae;
		public static final int city_dynamic_tv=0x7f060156;
		public static final int clipview=0x7f06021d;
		public static final int coinNumber=0x7f060333;
		public static final int conect_yourfridends_friendpic_rl=0x7f060108;
		public static final int conect_yourfridends_item_checkbox_cb=0x7f060109;
		public static final int conect_yourfridengs_mgv=0x7f06010b;
		public static final int connect_yourfriend_name_tv=0x7f06010a;
		public static final int contact_fri_item_add_tv=0x7f06010c;
		public static final int contact_fri_item_age_tv=0x7f0600a5;
		public static final int contact_fri_item_agesex_rl=0x7f0600a3;
		public static final int contact_fri_item_intro_tv=0x7f0600a6;
		public static final int contact_fri_item_isvideo_tv=0x7f0600a2;
		public static final int contact_fri_item_msgnum_tv=0x7f06010d;
		public static final int contact_fri_item_sex_iv=0x7f0600a4;
		public static final int contact_fri_item_user_iv=0x7f06009e;
		public static final int contact_fri_item_userinfo_Rl=0x7f06010f;
		public static final int contact_fri_item_userinfo_top_rl=0x7f0600a0;
		public static final int contact_fri_item_username_tv=0x7f0600a1;
		public static final int contact_fri_item_vip_pic_iv=0x7f06010e;
		public static final int contact_fri_vip_item_pic_iv=0x7f06009f;
		public static final int contact_friendvalidation_agree_btn=0x7f060115;
		public static final int contact_friendvalidation_head_iv=0x7f060111;
		public static final int contact_friendvalidation_ignore_btn=0x7f060114;
		public static final int contact_friendvalidation_info_tv=0x7f060116;
		public static final int contact_friendvalidation_top_rl=0x7f060112;
		public static final int contact_friendvalidation_username_tv=0x7f060113;
		public static final int contact_heart_item_age_tv=0x7f060046;
		public static final int contact_heart_item_agesex_rl=0x7f060044;
		public static final int contact_heart_item_checkbox_cb=0x7f060049;
		public static final int contact_heart_item_intro_tv=0x7f060047;
		public static final int contact_heart_item_sex_iv=0x7f060045;
		public static final int contact_heart_item_time_tv=0x7f060048;
		public static final int contact_heart_item_user_iv=0x7f060041;
		public static final int contact_heart_item_userinfo_top_rl=0x7f060042;
		public static final int contact_heart_item_username_tv=0x7f060043;
		public static final int contact_msg_fri_lv=0x7f060094;
		public static final int contact_relativelayout=0x7f060110;
		public static final int contact_system_content_tv=0x7f060117;
		public static final int contact_system_time_tv=0x7f060118;
		public static final int content=0x7f060332;
		public static final int contro_password_rl=0x7f06026e;
		public static final int cursor0=0x7f06022d;
		public static final int cursor10=0x7f06022c;
		public static final int cursor6=0x7f06022e;
		public static final int cursor7=0x7f06022f;
		public static final int cursor8=0x7f060230;
		public static final int cursor9=0x7f060231;
		public static final int dating_scene_detail_content_tv=0x7f06011a;
		public static final int dating_scene_detail_main_rl=0x7f060119;
		public static final int dating_scene_detail_set_vw=0x7f06011b;
		public static final int dating_scene_item_content_tv=0x7f06011d;
		public static final int dating_scene_item_main_rl=0x7f06011c;
		public static final int dialog_view=0x7f06025d;
		public static final int disabled=0x7f060000;
		public static final int doyen_show_detail_second_rl=0x7f060404;
		public static final int dynamic_add_Et=0x7f060120;
		public static final int dynamic_add_Ll=0x7f06011f;
		public static final int dynamic_add_Rl=0x7f060124;
		public static final int dynamic_add_pic_Iv=0x7f060122;
		public static final int dynamic_add_pic_rl=0x7f060121;
		public static final int dynamic_add_sound_tv=0x7f060123;
		public static final int dynamic_add_voice_Cb=0x7f060125;
		public static final int dynamic_comment_item_answer_Ll=0x7f06012a;
		public static final int dynamic_comment_item_comment_iv=0x7f060131;
		public static final int dynamic_comment_item_commenter_tv=0x7f060129;
		public static final int dynamic_comment_item_content_Ll=0x7f06012c;
		public static final int dynamic_comment_item_content_tv=0x7f06012d;
		public static final int dynamic_comment_item_head_iv=0x7f060128;
		public static final int dynamic_comment_item_more_vw=0x7f060132;
		public static final int dynamic_comment_item_pic_iv=0x7f06012f;
		public static final int dynamic_comment_item_pic_vic_rl=0x7f06012e;
		public static final int dynamic_comment_item_time_tv=0x7f06012b;
		public static final int dynamic_comment_item_voice_iv=0x7f060130;
		public static final int dynamic_detail_ll=0x7f060146;
		public static final int dynamic_detail_ll1=0x7f060136;
		public static final int dynamic_detail_message_Ll=0x7f060135;
		public static final int dynamic_detail_scroll_sv=0x7f060134;
		public static final int dynamic_item_age_tv=0x7f06013b;
		public static final int dynamic_item_comment_num_Ll=0x7f060144;
		public static final int dynamic_item_content_tv=0x7f06013c;
		public static final int dynamic_item_head_iv=0x7f060137;
		public static final int dynamic_item_main_ll=0x7f060143;
		public static final int dynamic_item_more_tv=0x7f060145;
		public static final int dynamic_item_pic_iv=0x7f06013f;
		public static final int dynamic_item_pic_vic_rl=0x7f06013d;
		public static final int dynamic_item_poistion_tv=0x7f060140;
		public static final int dynamic_item_sex_iv=0x7f06013a;
		public static final int dynamic_item_talk_line=0x7f060147;
		public static final int dynamic_item_talk_num_tv=0x7f060141;
		public static final int dynamic_item_talk_rl=0x7f060148;
		public static final int dynamic_item_time_tv=0x7f060139;
		public static final int dynamic_item_username_tv=0x7f060138;
		public static final int dynamic_item_vistory_num_tv=0x7f060142;
		public static final int dynamic_item_voice_iv=0x7f06013e;
		public static final int dynamic_lv=0x7f06011e;
		public static final int dynamic_main_bottom_rg=0x7f06014a;
		public static final int dynamic_main_city_rb=0x7f06014c;
		public static final int dynamic_main_friend_rb=0x7f06014d;
		public static final int dynamic_main_near_rb=0x7f06014b;
		public static final int dynamic_main_rl=0x7f060149;
		public static final int dynamic_qq_share_Iv=0x7f060127;
		public static final int dynamic_recorder_first_show_tv=0x7f060153;
		public static final int dynamic_recorder_play_tv=0x7f06014e;
		public static final int dynamic_recorder_record_tv=0x7f060152;
		public static final int dynamic_recorder_recording_rl=0x7f06014f;
		public static final int dynamic_recorder_recording_tv=0x7f060151;
		public static final int dynamic_recorder_recording_voice_height_tv=0x7f060150;
		public static final int dynamic_reply_Rl=0x7f0600fe;
		public static final int dynamic_right_tv=0x7f0602bd;
		public static final int dynamic_sina_share_Iv=0x7f060126;
		public static final int dynamic_talk_recording_rl=0x7f060101;
		public static final int dynamic_talk_recording_tv=0x7f060103;
		public static final int dynamic_talk_recording_voice_height_tv=0x7f060102;
		public static final int dynamic_type_Ll=0x7f060154;
		public static final int expression_detail_Tv=0x7f0603ed;
		public static final int expression_detail_bottom_Rl=0x7f0603ec;
		public static final int expression_detail_intro_Tv=0x7f0603e8;
		public static final int expression_detail_price_Tv=0x7f0603e9;
		public static final int expression_detail_vip_price_Tv=0x7f0603ea;
		public static final int expression_scroll_sv=0x7f0603ee;
		public static final int filter1=0x7f0603cd;
		public static final int filter1Txt=0x7f0603ce;
		public static final int filter2=0x7f0603d0;
		public static final int filter2Txt=0x7f0603d1;
		public static final int filter3=0x7f0603d3;
		public static final int filter3Txt=0x7f0603d4;
		public static final int filter4=0x7f0603d6;
		public static final int filter4Txt=0x7f0603d7;
		public static final int filter5=0x7f0603d9;
		public static final int filter5Txt=0x7f0603da;
		public static final int filter6=0x7f0603dc;
		public static final int filter6Txt=0x7f0603dd;
		public static final int fl_inner=0x7f06037f;
		public static final int flip=0x7f060008;
		public static final int friend_message_list=0x7f060159;
		public static final int friends_dynamic_tv=0x7f060157;
		public static final int giftLayout=0x7f060356;
		public static final int gift_chose_item_content_ll=0x7f06015c;
		public static final int gift_chose_item_img_tv=0x7f06015b;
		public static final int gift_chose_item_name_tv=0x7f06015d;
		public static final int gift_chose_item_rule_tv=0x7f06015e;
		public static final int gift_chose_mall_tv=0x7f06015a;
		public static final int gift_manage_item_gift_charm_tv=0x7f06016b;
		public static final int gift_manage_item_gift_name_tv=0x7f06016a;
		public static final int gift_manage_item_intro_tv=0x7f06016c;
		public static final int gift_manage_item_name_tv=0x7f060167;
		public static final int gift_manage_item_pic_iv=0x7f060169;
		public static final int gift_manage_item_send_gift_btn=0x7f060168;
		public static final int gift_manage_item_time_tv=0x7f06016d;
		public static final int gift_manage_item_user_pic_iv=0x7f060166;
		public static final int gift_manager_main_tab_ll=0x7f06015f;
		public static final int gift_manager_main_tab_other_btn=0x7f060160;
		public static final int gift_manager_main_tab_sys_btn=0x7f060161;
		public static final int gift_manager_other_lv=0x7f060162;
		public static final int gift_manager_sys_gv=0x7f060164;
		public static final int gift_manager_sys_ll=0x7f060163;
		public static final int gift_send_dialog_bear_tv=0x7f060171;
		public static final int gift_send_dialog_flower_tv=0x7f060170;
		public static final int gift_send_dialog_title_tv=0x7f06016f;
		public static final int gift_send_dialog_view=0x7f06016e;
		public static final int giftshop_Scroll=0x7f060172;
		public static final int giftshop_gift_iv=0x7f06017b;
		public static final int giftshop_giftname_tv=0x7f06017c;
		public static final int giftshop_gifvalue_tv=0x7f06017d;
		public static final int giftshop_holidaygifts_mlv=0x7f060179;
		public static final int bottomArea=0x7f0603cb;
		public static final int cancel=0x7f0603c7;
		public static final int confirm=0x7f0603ca;
		public static final int controlArea=0x7f0603c6;
		public static final int avatarScoreArea=0x7f060222;
		public static final int cancel_btn=0x7f06021e;
		public static final int avgScore=0x7f060235;
        public static final int giftshop_holidaygifts_title_tv = 0x7f060178;
        public static final int giftshop_item_new_charm1_tv = 0x7f060183;
        public static final int giftshop_item_new_charm2_tv = 0x7f06018a;
        public static final int giftshop_item_new_charm3_tv = 0x7f060191;
        public static final int giftshop_item_new_charm4_tv = 0x7f060198;
        public static final int giftshop_item_new_cohesion1_tv = 0x7f060182;
        public static final int giftshop_item_new_cohesion2_tv = 0x7f060189;
        public static final int giftshop_item_new_cohesion3_tv = 0x7f060190;
        public static final int giftshop_item_new_cohesion4_tv = 0x7f060197;
        public static final int giftshop_item_new_gift1_rl = 0x7f06017e;
        public static final int giftshop_item_new_gift2_rl = 0x7f060185;
        public static final int giftshop_item_new_gift3_rl = 0x7f06018c;
        public static final int giftshop_item_new_gift4_rl = 0x7f060193;
        public static final int giftshop_item_new_money1_tv = 0x7f060181;
        public static final int giftshop_item_new_money2_tv = 0x7f060188;
        public static final int giftshop_item_new_money3_tv = 0x7f06018f;
        public static final int giftshop_item_new_money4_tv = 0x7f060196;
        public static final int giftshop_item_new_name1_tv = 0x7f060180;
        public static final int giftshop_item_new_name2_tv = 0x7f060187;
        public static final int giftshop_item_new_name3_tv = 0x7f06018e;
        public static final int giftshop_item_new_name4_tv = 0x7f060195;
        public static final int giftshop_item_new_pic1_tv = 0x7f060184;
        public static final int giftshop_item_new_pic2_tv = 0x7f06018b;
        public static final int giftshop_item_new_pic3_tv = 0x7f060192;
        public static final int giftshop_item_new_pic4_tv = 0x7f060199;
        public static final int giftshop_item_new_top1_vw = 0x7f06017f;
        public static final int giftshop_item_new_top2_vw = 0x7f060186;
        public static final int giftshop_item_new_top3_vw = 0x7f06018d;
        public static final int giftshop_item_new_top4_vw = 0x7f060194;
        public static final int giftshop_last_vw = 0x7f06017a;
        public static final int giftshop_luxuries_mlv = 0x7f060175;
        public static final int giftshop_luxuries_title_tv = 0x7f060174;
        public static final int giftshop_mymoney_tv = 0x7f060173;
        public static final int giftshop_ordinary_mlv = 0x7f060177;
        public static final int giftshop_ordinary_title_tv = 0x7f060176;
        public static final int glamour_item_age_tv = 0x7f0601a2;
        public static final int glamour_item_intro_tv = 0x7f0601a3;
        public static final int glamour_item_percent_vw = 0x7f0601a4;
        public static final int glamour_item_sex_iv = 0x7f0601a1;
        public static final int glamour_item_user_iv = 0x7f06019e;
        public static final int glamour_item_userinfo_top_rl = 0x7f06019f;
        public static final int glamour_item_username_tv = 0x7f0601a0;
        public static final int glamour_mlv = 0x7f06019c;
        public static final int glamour_relativelayout = 0x7f06019d;
        public static final int glamour_top_head_iv = 0x7f06019a;
        public static final int glamour_value_tv = 0x7f06019b;
        public static final int global_focus__third_time_tv = 0x7f0601ba;
        public static final int global_focus_buy_btn = 0x7f0601ad;
        public static final int global_focus_centre_rl = 0x7f0601bf;
        public static final int global_focus_first_iv = 0x7f0601b0;
        public static final int global_focus_first_money_tv = 0x7f0601a8;
        public static final int global_focus_first_rl = 0x7f0601b1;
        public static final int global_focus_first_time_rl = 0x7f0601c2;
        public static final int global_focus_first_time_tv = 0x7f0601b2;
        public static final int global_focus_forth_iv = 0x7f0601bc;
        public static final int global_focus_forth_rl = 0x7f0601bd;
        public static final int global_focus_forth_time_tv = 0x7f0601be;
        public static final int global_focus_frist_ll = 0x7f0601a7;
        public static final int global_focus_gv = 0x7f0601a5;
        public static final int global_focus_layout = 0x7f0601ae;
        public static final int global_focus_second_iv = 0x7f0601b4;
        public static final int global_focus_second_left_iv = 0x7f0601c5;
        public static final int global_focus_second_left_rl = 0x7f0601c4;
        public static final int global_focus_second_left_time_tv = 0x7f0601c7;
        public static final int global_focus_second_rl = 0x7f0601b5;
        public static final int global_focus_second_time_rl = 0x7f0601c6;
        public static final int global_focus_second_time_tv = 0x7f0601b6;
        public static final int global_focus_ten_money_tv = 0x7f0601aa;
        public static final int global_focus_tenth_ll = 0x7f0601a9;
        public static final int global_focus_third_iv = 0x7f0601b8;
        public static final int global_focus_third_right_iv = 0x7f0601c9;
        public static final int global_focus_third_right_rl = 0x7f0601c8;
        public static final int global_focus_third_right_time_tv = 0x7f0601cb;
        public static final int global_focus_third_rl = 0x7f0601b9;
        public static final int global_focus_third_time_rl = 0x7f0601ca;
        public static final int global_focus_time_tv = 0x7f0601a6;
        public static final int global_focus_top_head_Iv = 0x7f0601c0;
        public static final int global_focus_top_head_tag = 0x7f0601c1;
        public static final int global_focus_top_head_time_tv = 0x7f0601c3;
        public static final int global_focus_wheelViewbody = 0x7f0601ac;
        public static final int global_focus_wheelViewhead = 0x7f0601ab;
        public static final int global_loayout_focus_first_iv = 0x7f0601af;
        public static final int global_loayout_focus_forth_iv = 0x7f0601bb;
        public static final int global_loayout_focus_second_iv = 0x7f0601b3;
        public static final int global_loayout_focus_third_iv = 0x7f0601b7;
        public static final int gridview = 0x7f060009;
        public static final int guideregist_login_login_btn = 0x7f0601d0;
        public static final int guideregist_login_register_btn = 0x7f0601cf;
        public static final int guideregist_login_sina_btn = 0x7f0601cc;
        public static final int guideregist_login_tengxun_btn = 0x7f0601cd;
        public static final int head_foot_list_plv = 0x7f0601d1;
        public static final int head_foot_no_data_tv = 0x7f0601d3;
        public static final int head_foot_pull_list_plv = 0x7f0601d2;
        public static final int head_pull_list_plv = 0x7f0601d4;
        public static final int heartbeatage = 0x7f0601e2;
        public static final int heartbeatback = 0x7f0601da;
        public static final int heartbeatjob = 0x7f0601e4;
        public static final int heartbeatmark = 0x7f0601e1;
        public static final int heartbeatmessages = 0x7f0601e5;
        public static final int heartbeatstar = 0x7f0601e3;
        public static final int heartbeattag = 0x7f0601e6;
        public static final int homepage_activite_pic_wall_gv = 0x7f060058;
        public static final int homepage_album_create_name_edt = 0x7f0601ec;
        public static final int homepage_album_create_private_edt = 0x7f0601f0;
        public static final int homepage_album_create_private_rb = 0x7f0601ef;
        public static final int homepage_album_create_public_rb = 0x7f0601ee;
        public static final int homepage_album_create_rg = 0x7f0601ed;
        public static final int homepage_giftLayout = 0x7f0602c5;
        public static final int homepage_gift_mgv = 0x7f0602c8;
        public static final int homepage_giftnumber_tv = 0x7f0602c6;
        public static final int homepage_img_item_iv = 0x7f06007e;
        public static final int homepage_invite_item_checkbox_tv = 0x7f0601f2;
        public static final int homepage_invite_item_name_tv = 0x7f0601f1;
        public static final int homepage_invite_item_num_tv = 0x7f0601f3;
        public static final int homepage_match_report_detail_content_tv = 0x7f06020e;
        public static final int homepage_match_report_detail_item_intro_tv = 0x7f0601f9;
        public static final int homepage_match_report_detail_item_title_tv = 0x7f0601f8;
        public static final int homepage_match_report_detail_mlv = 0x7f0601f7;
        public static final int homepage_match_report_detail_title_tv = 0x7f06020d;
        public static final int homepage_match_report_detail_tv = 0x7f0601f6;
        public static final int homepage_match_report_detail_vip_vw = 0x7f06020f;
        public static final int homepage_match_report_item_VS_tv = 0x7f0601fe;
        public static final int homepage_match_report_item_basic_rl = 0x7f0601fc;
        public static final int homepage_match_report_item_first_tv = 0x7f0601fd;
        public static final int homepage_match_report_item_line_vw = 0x7f0601fa;
        public static final int homepage_match_report_item_process_rl = 0x7f060200;
        public static final int homepage_match_report_item_process_score_tv = 0x7f060201;
        public static final int homepage_match_report_item_score_tv = 0x7f060202;
        public static final int homepage_match_report_item_second_tv = 0x7f0601ff;
        public static final int homepage_match_report_item_type_tv = 0x7f0601fb;
        public static final int homepage_match_report_main_ll = 0x7f0601f5;
        public static final int homepage_match_report_myhead_vw = 0x7f060203;
        public static final int homepage_match_report_myname_tv = 0x7f060204;
        public static final int homepage_match_report_otherhead_vw = 0x7f060205;
        public static final int homepage_match_report_othername_tv = 0x7f060206;
        public static final int homepage_match_report_score_pb = 0x7f060207;
        public static final int homepage_match_report_score_tv = 0x7f0601f4;
        public static final int homepage_match_report_show_age_tv = 0x7f06020a;
        public static final int homepage_match_report_show_blood_tv = 0x7f06020b;
        public static final int homepage_match_report_show_gexing_tv = 0x7f06020c;
        public static final int homepage_match_report_show_shengxiao_tv = 0x7f060209;
        public static final int homepage_match_report_show_star_tv = 0x7f060208;
        public static final int homepage_pic_wall_gv = 0x7f060210;
        public static final int homepage_sina_invite_item_check_tv = 0x7f06021b;
        public static final int homepage_sina_invite_item_user_iv = 0x7f060219;
        public static final int homepage_sina_invite_item_username_tv = 0x7f06021a;
        public static final int horizontalScrollView = 0x7f0600cb;
        public static final int imageView = 0x7f06021c;
        public static final int image_show_img_iv = 0x7f060221;
        public static final int img = 0x7f06025e;
        public static final int include = 0x7f060239;
        public static final int initmate_detail_appointments_tv = 0x7f060246;
        public static final int initmate_detail_bottom_ll = 0x7f06023a;
        public static final int initmate_detail_gift_tv = 0x7f060247;
        public static final int initmate_other_bottom_vw = 0x7f060238;
        public static final int input = 0x7f06026b;
        public static final int intimateLayout = 0x7f06035d;
        public static final int intimate_deatil_reward1200_tv = 0x7f060244;
        public static final int intimate_deatil_reward2000_tv = 0x7f060245;
        public static final int intimate_deatil_reward500_tv = 0x7f060242;
        public static final int intimate_deatil_reward800_tv = 0x7f060243;
        public static final int intimate_detail_my_num_tv = 0x7f060240;
        public static final int intimate_detail_myhead_vw = 0x7f06023b;
        public static final int intimate_detail_myname_tv = 0x7f06023c;
        public static final int intimate_detail_num_tv = 0x7f06023f;
        public static final int intimate_detail_other_num_tv = 0x7f060241;
        public static final int intimate_detail_otherhead_vw = 0x7f06023d;
        public static final int intimate_detail_othername_tv = 0x7f06023e;
        public static final int intimate_item_age_tv = 0x7f060250;
        public static final int intimate_item_content_rl = 0x7f060249;
        public static final int intimate_item_index_tv = 0x7f06024c;
        public static final int intimate_item_intro_tv = 0x7f060251;
        public static final int intimate_item_nocontent_vw = 0x7f060252;
        public static final int intimate_item_sex_iv = 0x7f06024f;
        public static final int intimate_item_title_tv = 0x7f060248;
        public static final int intimate_item_user_iv = 0x7f06024b;
        public static final int intimate_item_userinfo_top_rl = 0x7f06024d;
        public static final int intimate_item_username_tv = 0x7f06024e;
        public static final int intimate_lv = 0x7f060237;
        public static final int intimate_relativelayout = 0x7f06024a;
        public static final int ivAppIcon = 0x7f0600c5;
        public static final int layout_center = 0x7f060423;
        public static final int level_detail_item_name_tv = 0x7f06025b;
        public static final int level_detail_item_right_tv = 0x7f06025c;
        public static final int level_detail_level_bar_tv = 0x7f060257;
        public static final int level_detail_level_tv = 0x7f060255;
        public static final int level_detail_level_upgrade_tv = 0x7f060256;
        public static final int level_detail_main_ll = 0x7f060253;
        public static final int level_detail_name_tv = 0x7f060254;
        public static final int level_detail_next_level_tv = 0x7f060259;
        public static final int level_detail_now_level_tv = 0x7f060258;
        public static final int level_detail_permiss_tv = 0x7f06025a;
        public static final int line_log = 0x7f0601ce;
        public static final int location_first_qq_cb = 0x7f060262;
        public static final int location_first_sina_cb = 0x7f060261;
        public static final int location_first_top_vw = 0x7f060260;
        public static final int location_set_end_time_tv = 0x7f060269;
        public static final int location_set_end_tv = 0x7f060268;
        public static final int location_set_input_ll = 0x7f060265;
        public static final int location_set_set_vw = 0x7f06026a;
        public static final int location_set_start_time_tv = 0x7f060267;
        public static final int location_set_start_tv = 0x7f060266;
        public static final int location_set_top = 0x7f060264;
        public static final int loction_fri_try_vw = 0x7f060263;
        public static final int login_btn = 0x7f060271;
        public static final int login_forget_password_tv = 0x7f060270;
        public static final int login_password_edt = 0x7f06026d;
        public static final int login_qq_rl = 0x7f060274;
        public static final int login_qq_tv = 0x7f060275;
        public static final int login_save_password_cb = 0x7f06026f;
        public static final int login_sina_rl = 0x7f060272;
        public static final int login_sina_tv = 0x7f060273;
        public static final int login_username_edt = 0x7f06026c;
        public static final int mailregist_mail_edt = 0x7f06038d;
        public static final int mailregist_password_edt = 0x7f06038e;
        public static final int mailregist_regist_btn = 0x7f060390;
        public static final int mailregist_showpassword_cbx = 0x7f06038f;
        public static final int main_bottom_is_sign_rl = 0x7f060278;
        public static final int main_bottom_is_video_tv = 0x7f06027a;
        public static final int main_bottom_set_tv = 0x7f060279;
        public static final int main_item_activite_tv = 0x7f06028e;
        public static final int main_item_add_dynamic_tv = 0x7f060288;
        public static final int main_item_app_recommend_tv = 0x7f060297;
        public static final int main_item_heart_meet_tv = 0x7f060289;
        public static final int main_item_location_friend_tv = 0x7f06028c;
        public static final int main_item_look_score_tv = 0x7f06028a;
        public static final int main_item_mall_tv = 0x7f060293;
        public static final int main_item_my_mall_ll = 0x7f060292;
        public static final int main_item_my_money_ll = 0x7f060290;
        public static final int main_item_my_money_tv = 0x7f060291;
        public static final int main_item_my_vip_ll = 0x7f060295;
        public static final int main_item_nearby_dynamic_rl = 0x7f060286;
        public static final int main_item_nearby_dynamic_tv = 0x7f060287;
        public static final int main_item_nearby_global_tv = 0x7f06028b;
        public static final int main_item_nearby_user_rl = 0x7f060283;
        public static final int main_item_nearby_user_tv = 0x7f060284;
        public static final int main_item_new_activite_tv = 0x7f06028f;
        public static final int main_item_new_mall_tv = 0x7f060294;
        public static final int main_item_search_tv = 0x7f060285;
        public static final int main_item_talent_tv = 0x7f06028d;
        public static final int main_item_vip_tv = 0x7f060296;
        public static final int main_main_bottom_ll = 0x7f060277;
        public static final int main_msg_fri_num_tv = 0x7f060280;
        public static final int main_msg_fri_tv = 0x7f06027f;
        public static final int main_msg_sys_num_tv = 0x7f060282;
        public static final int main_msg_sys_tv = 0x7f060281;
        public static final int main_right_hidden_btn = 0x7f060276;
        public static final int main_user_head_iv = 0x7f06027c;
        public static final int main_user_head_layout = 0x7f06027b;
        public static final int main_username_lev = 0x7f06027e;
        public static final int main_username_tv = 0x7f06027d;
        public static final int manager_downlaod_size = 0x7f060445;
        public static final int manager_download_progress_tv = 0x7f060447;
        public static final int manager_progress_bar = 0x7f060446;
        public static final int manualOnly = 0x7f060004;
        public static final int map_mapview_mv = 0x7f060298;
        public static final int matchTextView = 0x7f060343;
        public static final int matchTextView1 = 0x7f0601df;
        public static final int mobileregist_getcode_btn = 0x7f060392;
        public static final int mobileregist_mobilecode_edt = 0x7f060393;
        public static final int mobileregist_mobilenumber_edt = 0x7f060391;
        public static final int mobileregist_nextstep_btn = 0x7f060394;
        public static final int money_acc_double_dialog_exit_vw = 0x7f06029d;
        public static final int money_account_acc_lv = 0x7f06029c;
        public static final int money_account_acc_rl = 0x7f060299;
        public static final int money_account_acc_tv = 0x7f06029a;
        public static final int money_account_acc_video_tv = 0x7f06029b;
        public static final int money_detail_account_rb = 0x7f06029f;
        public static final int money_detail_main_rl = 0x7f0602a3;
        public static final int money_detail_paid_rb = 0x7f0602a1;
        public static final int money_detail_spend_rb = 0x7f0602a2;
        public static final int money_detail_top_rg = 0x7f06029e;
        public static final int money_detail_sys_rb = 0x7f0602a0;
        public static final int money_from_sys_item_name_tv = 0x7f0602a5;
        public static final int money_from_sys_item_number = 0x7f0602a6;
        public static final int money_from_sys_item_time_tv = 0x7f0602a7;
        public static final int money_item_num = 0x7f0602a8;
        public static final int money_sys_layout = 0x7f0602a4;
        public static final int msg = 0x7f06025f;
        public static final int myhomepage_album_detail_attribute_tv = 0x7f0602d1;
        public static final int myhomepage_album_detail_pic_plgv = 0x7f0602d2;
        public static final int myhomepage_album_detail_self_rl = 0x7f0602cf;
        public static final int myhomepage_album_detail_update_tv = 0x7f0602d0;
        public static final int myhomepage_album_list_item_del_tv = 0x7f0602d8;
        public static final int myhomepage_album_list_item_name_tv = 0x7f0602d7;
        public static final int myhomepage_album_list_item_pic_iv = 0x7f0602d5;
        public static final int myhomepage_album_list_item_private_tv = 0x7f0602d6;
        public static final int myhomepage_album_list_item_top_ll = 0x7f0602d4;
        public static final int myhomepage_album_up_more_album = 0x7f0602d3;
        public static final int myhomepage_basic_address_tv = 0x7f0602e2;
        public static final int myhomepage_basic_age_tv = 0x7f0602e1;
        public static final int myhomepage_basic_blood_tv = 0x7f0602e5;
        public static final int myhomepage_basic_head_tv = 0x7f0602dc;
        public static final int myhomepage_basic_height_tv = 0x7f0602e4;
        public static final int myhomepage_basic_info_isvideo_false_ll = 0x7f0602d9;
        public static final int myhomepage_basic_info_isvideo_ture_ll = 0x7f0602db;
        public static final int myhomepage_basic_isvideo_tv = 0x7f0602da;
        public static final int myhomepage_basic_job_tv = 0x7f0602e7;
        public static final int myhomepage_basic_level_tv = 0x7f0602de;
        public static final int myhomepage_basic_look_score_tv = 0x7f0602e3;
        public static final int myhomepage_basic_marry_tv = 0x7f0602e6;
        public static final int myhomepage_basic_money_tv = 0x7f0602df;
        public static final int myhomepage_basic_nickname_tv = 0x7f0602dd;
        public static final int myhomepage_basic_salary_tv = 0x7f0602e8;
        public static final int myhomepage_basic_school_tv = 0x7f0602e9;
        public static final int myhomepage_basic_sex_tv = 0x7f0602e0;
        public static final int myhomepage_bg_set_gv = 0x7f0602ea;
        public static final int myhomepage_bg_set_item_check_tv = 0x7f0602ef;
        public static final int myhomepage_bg_set_item_download_vw = 0x7f0602ed;
        public static final int myhomepage_bg_set_item_img_iv = 0x7f0602ec;
        public static final int myhomepage_bg_set_item_name_tv = 0x7f0602eb;
        public static final int myhomepage_bg_set_item_pb = 0x7f0602ee;
        public static final int myhomepage_dynamic_main_rl = 0x7f0602bc;
        public static final int myhomepage_dynamic_pic_tv = 0x7f0602be;
        public static final int myhomepage_dynamic_sound_tv = 0x7f0602c0;
        public static final int myhomepage_dynamic_text_tv = 0x7f0602bf;
        public static final int myhomepage_dynamic_time_tv = 0x7f0602c1;
        public static final int myhomepage_fri_invite_tv = 0x7f0602f3;
        public static final int myhomepage_fri_kind_title_tv = 0x7f0602f4;
        public static final int myhomepage_fri_lv = 0x7f0602f5;
        public static final int myhomepage_fri_main_lv = 0x7f0602fa;
        public static final int myhomepage_fri_middle_ll = 0x7f0602f6;
        public static final int myhomepage_fri_search_content_edt = 0x7f0602f1;
        public static final int myhomepage_fri_search_rl = 0x7f0602f0;
        public static final int myhomepage_fri_search_tv = 0x7f0602f2;
        public static final int myhomepage_gift_new_num_tv = 0x7f0602b7;
        public static final int myhomepage_heartme_item_age_tv = 0x7f06030e;
        public static final int myhomepage_heartme_item_intro_rl = 0x7f06030f;
        public static final int myhomepage_heartme_item_intro_tv = 0x7f060310;
        public static final int myhomepage_heartme_item_sex_iv = 0x7f06030d;
        public static final int myhomepage_heartme_item_time_tv = 0x7f060311;
        public static final int myhomepage_heartme_item_top_rl = 0x7f06030b;
        public static final int show_detail_linearlayout = 2131100667;
        public static final int topBar = 2131099992;
        public static final int show_lv = 2131100665;
        public static final int show_detail_second_Rl = 2131100675;
        public static final int show_detail_second_bottom_Rl = 2131100677;
        public static final int show_detail_second_username_tv = 2131100678;
        public static final int show_detail_second_charm_tv = 2131100679;
        public static final int show_detail_second_tag_Iv = 2131100680;
        public static final int show_detail_third_Rl = 2131100681;
        public static final int show_detail_third_bottom_Rl = 2131100682;
        public static final int show_detail_third_username_tv = 2131100683;
        public static final int show_detail_thrid_charm_tv = 2131100684;
        public static final int show_detail_third_tag_Iv = 2131100685;
        public static final int show_detail_tag = 2131100687;
        public static final int show_detail_item_username_Tv = 2131100688;
        public static final int show_detail_item_head_Iv = 2131100689;
        public static final int show_detail_item_tag_Iv = 2131100690;
        public static final int show_main_top_rg = 2131100691;
        public static final int show_main_global_rich_rb = 2131100692;
        public static final int show_main_today_rich_rb = 2131100693;
        public static final int show_main_global_charm_rb = 2131100694;
        public static final int show_main_today_charm_rb = 2131100695;
        public static final int show_main_rl = 2131100696;
        public static final int show_notice_back_Rl = 2131100697;
        public static final int show_notice_delete_Iv = 2131100698;
        public static final int show_share_Ll = 2131100699;
        public static final int show_sina_share_Iv = 2131100700;
        public static final int show_qq_share_Iv = 2131100701;
        public static final int show_weixin_share_Iv = 2131100702;
        public static final int show_share_Iv = 2131100703;
        public static final int show_tail_Rl = 2131100704;
        public static final int show_tail_second_Iv = 2131100705;
        public static final int show_tail_third_Iv = 2131100706;
        public static final int show_tail_frist_Rl = 2131100708;
        public static final int show_tail_gold_Iv = 2131100709;
        public static final int show_tail_Tv = 2131100710;
        public static final int show_tail_fourth_Iv = 2131100711;
        public static final int show_top_Tv = 2131100712;
        public static final int show_top_fourth_Iv = 2131100713;
        public static final int show_top_second_Iv = 2131100714;
        public static final int show_top_third_Iv = 2131100715;
        public static final int show_top_frist_Rl = 2131100716;
        public static final int show_top_gold_Iv = 2131100717;
        public static final int sign_money_tv = 2131100718;
        public static final int title_tv = 2131100719;
        public static final int top_msg_num_tv = 2131100724;
        public static final int validate_manage_but = 2131100726;
        public static final int validate_manage_tvup = 2131100725;
        public static final int validate_manage_tvdown = 2131100727;
        public static final int validate_manage_nexttv = 2131100728;
        public static final int validate_manage_gv = 2131100729;
        public static final int validate_video_fl = 2131100730;
        public static final int validate_video_tv = 2131100731;
        public static final int validate_video_quxiao_but = 2131100732;
        public static final int validate_video_dispaly_but = 2131100733;
        public static final int validate_video_complete_main_ll = 2131100734;
        public static final int validate_video_complete_auditing_tv = 2131100735;
        public static final int validate_video_complete_authentication_tv = 2131100736;
        public static final int validate_video_complete_award_tv = 2131100737;
        public static final int validate_video_complete_activation_tv = 2131100738;
        public static final int validate_video_complete_video_tv = 2131100739;
        public static final int validate_video_complete_isvideo_iv = 2131100740;
        public static final int whatsnew_viewpager = 2131100744;
        public static final int xdnearby_buy_focus_success_iv = 2131100745;
        public static final int xdnearby_buy_focus_success_tv = 2131100746;
        public static final int xdnearby_gv = 2131100747;
        public static final int xdnearby_lv = 2131100748;
        public static final int xdnearby_no_msg_Ll = 2131100749;
        public static final int xdnearby_buy_focus_lv = 2131100750;
        public static final int xnearby_sexchoise_rgp = 2131100751;
        public static final int xnearby_sexnolimit_rbn = 2131100752;
        public static final int xnearby_male_rbn = 2131100753;
        public static final int xnearby_female_rbn = 2131100754;
        public static final int xnearby_videoauthencation_rgp = 2131100755;
        public static final int xnearby_authencationpass_rbn = 2131100756;
        public static final int xnearby_authencationnolimit_rbn = 2131100757;
        public static final int xnearby_onlineornot_rgp = 2131100758;
        public static final int xnearby_isonline_rbn = 2131100759;
        public static final int xnearby_onlinenolimit_rbn = 2131100760;
        public static final int xdnearby_area_tv = 2131100761;
        public static final int xdnearby_constellatory_tv = 2131100762;
        public static final int xdnearby_industry_tv = 2131100763;
        public static final int xdnearby_focus_gallery = 2131100764;
        public static final int xdnearby_focus_rl = 2131100765;
        public static final int xdnearby_item_rl1 = 2131100768;
        public static final int xdnearby_item_user_pic1 = 2131100766;
        public static final int xdnearby_item_user_pic1_vw = 2131100767;
        public static final int xdnearby_item_vip_pic_iv1 = 2131100772;
        public static final int xdnearby_item_length_tv1 = 2131100770;
        public static final int xdnearby_item_isonline_iv1 = 2131100769;
        public static final int xdnearby_item_isvideo_iv1 = 2131100771;
        public static final int xdnearby_item_rl2 = 2131100775;
        public static final int xdnearby_item_user_pic2 = 2131100773;
        public static final int xdnearby_item_user_pic2_vw = 2131100774;
        public static final int xdnearby_item_vip_pic_iv2 = 2131100779;
        public static final int xdnearby_item_length_tv2 = 2131100777;
        public static final int xdnearby_item_isonline_iv2 = 2131100776;
        public static final int xdnearby_item_isvideo_iv2 = 2131100778;
        public static final int xdnearby_item_rl3 = 2131100782;
        public static final int xdnearby_item_user_pic3 = 2131100780;
        public static final int xdnearby_item_user_pic3_vw = 2131100781;
        public static final int xdnearby_item_vip_pic_iv3 = 2131100786;
        public static final int xdnearby_item_length_tv3 = 2131100784;
        public static final int xdnearby_item_isonline_iv3 = 2131100783;
        public static final int xdnearby_item_isvideo_iv3 = 2131100785;
        public static final int xdnearby_item_rl4 = 2131100789;
        public static final int xdnearby_item_user_pic4 = 2131100787;
        public static final int xdnearby_item_user_pic4_vw = 2131100788;
        public static final int xdnearby_item_vip_pic_iv4 = 2131100793;
        public static final int xdnearby_item_length_tv4 = 2131100791;
        public static final int xdnearby_item_isonline_iv4 = 2131100790;
        public static final int xdnearby_item_isvideo_iv4 = 2131100792;
        public static final int xdnearby_item_rl = 2131100795;
        public static final int xdnearby_item_user_pic = 2131100794;
        public static final int xdnearby_item_vip_pic_iv = 2131100799;
        public static final int xdnearby_vip_item_pic_iv = 2131100801;
        public static final int xdnearby_item_length_tv = 2131100797;
        public static final int xdnearby_item_isonline_iv = 2131100796;
        public static final int xdnearby_item_isvideo_iv = 2131100798;
        public static final int xdnearby_new_list_item_user_iv = 2131100800;
        public static final int xdnearby_new_list_item_username_tv = 2131100802;
        public static final int xdnearby_new_list_item_isvideo_tv = 2131100803;
        public static final int xdnearby_new_list_item_constellations_iv = 2131100805;
        public static final int xdnearby_new_list_item_job_iv = 2131100804;
        public static final int xdnearby_new_list_item_voice_iv = 2131100806;
        public static final int xdnearby_new_list_item_age_tv = 2131100808;
        public static final int xdnearby_new_list_item_sex_tv = 2131100807;
        public static final int xdnearby_new_list_item_mood_tv = 2131099773;
        public static final int xdnearby_new_list_item_distance_tv = 2131100809;
        public static final int xdnearby_new_list_item_isonline_tv = 2131100810;
        public static final int xdnearby_new_list_item_pic_tv = 2131100811;
        public static final int xdnearby_main_top_rg = 2131100812;
        public static final int xdnearby_man_btn = 2131100814;
        public static final int xdnearby_woman_btn = 2131100813;
        public static final int xdnearby_main_bottom_ll = 2131100815;
        public static final int xdnearby_login_btn = 2131100816;
        public static final int xdnearby_regist_btn = 2131100817;
        public static final int xdnearby_nologin_main_rl = 2131100818;
        public static final int xdnearby_nologin_gv = 2131100819;
        public static final int xdnearby_top_item_rl = 2131100820;
        public static final int xdnearby_top_item_iv = 2131100821;
        public static final int xdnearby_top_item_vip_iv = 2131100822;
        public static final int xdnearby_top_item_time_tv = 2131100823;
        public static final int xdnearby_dynamic_tv = 2131099989;
        public static final int top = 2131100472;
        public static final int top_ll = 2131099955;
        public static final int top_rl = 2131100005;
        public static final int userMath = 2131100126;
        public static final int userMathLayout = 2131100125;
        public static final int userMathNumber = 2131100128;
        public static final int userAvatarImageBorder = 2131100196;
        public static final int userAvatarImage = 2131100197;
        public static final int userAvatarImageTag = 2131100198;
        public static final int yourScoreTxt = 2131100211;
        public static final int yourScore = 2131100212;
        public static final int tagsLayout = 2131100513;
        public static final int userMath_rl = 2131100482;
        public static final int webview = 2131099658;
        public static final int winnertalk_detail_item_talk_iv = 2131099804;
        public static final int winnertalk_detail_item_talk_rl = 2131099803;
        public static final int winnertalk_detail_item_talk_tv = 2131099802;
        public static final int winnertalk_detail_item_time_tv = 2131099801;
        public static final int winnertalk_detail_item_winnername_tv = 2131099800;
        public static final int winnertalk_detail_item_wordtalk_tv = 2131099805;
        public static final int myhomepage_heartme_item_user_iv = 0x7f060022;
        public static final int myhomepage_heartme_item_username_tv = 0x7f060023;
        public static final int myhomepage_heartme_plv = 0x7f060024;
        public static final int myhomepage_heartme_vip_item_pic_iv = 0x7f060025;
        public static final int myhomepage_menu_fri_tv = 0x7f060026;
        public static final int myhomepage_menu_gift_head_tv = 0x7f060027;
        public static final int myhomepage_menu_gift_tv = 0x7f060028;
        public static final int myhomepage_menu_heart_tv = 0x7f060029;
        public static final int myhomepage_menu_info_tv = 0x7f06002a;
        public static final int myhomepage_mood_edit_item_check_tv = 0x7f06002b;
        public static final int myhomepage_mood_edit_item_text_tv = 0x7f06002c;
        public static final int myhomepage_mood_edit_mood_lv = 0x7f06002d;
        public static final int myhomepage_mood_edit_sv = 0x7f06002e;
        public static final int myhomepage_mood_edit_user_slogan_tv = 0x7f06002f;
        public static final int myhomepage_myhome_line_setting = 0x7f060030;
        public static final int myhomepage_myline_tv = 0x7f060031;
        public static final int myhomepage_no_gift_iv = 0x7f060032;
        public static final int myhomepage_no_tag_tv = 0x7f060033;
        public static final int myhomepage_no_visitor_tv = 0x7f060034;
        public static final int myhomepage_pic_Ll = 0x7f060035;
        public static final int myhomepage_pic_comment_tv = 0x7f060036;
        public static final int myhomepage_pic_gallery_Mpg = 0x7f060037;
        public static final int myhomepage_pic_intro_Tv = 0x7f060038;
        public static final int myhomepage_pic_item_check_tv = 0x7f060039;
        public static final int myhomepage_pic_item_from_tv = 0x7f06003a;
        public static final int myhomepage_pic_item_iv = 0x7f06003b;
        public static final int myhomepage_pic_manager_tv = 0x7f06003c;
        public static final int myhomepage_pic_mgv = 0x7f06003d;
        public static final int myhomepage_pic_praise_iv = 0x7f06003e;
        public static final int myhomepage_pic_praise_ll = 0x7f06003f;
        public static final int myhomepage_pic_praise_tv = 0x7f060040;
        public static final int myhomepage_pic_share_tv = 0x7f06004a;
        public static final int myhomepage_pic_up_tv = 0x7f06004b;
        public static final int myhomepage_radio_play_bar_vw = 0x7f06004d;
        public static final int myhomepage_radio_play_tv = 0x7f06004f;
        public static final int myhomepage_radio_record_tv = 0x7f060050;
        public static final int myhomepage_radio_recording_rl = 0x7f060051;
        public static final int myhomepage_radio_recording_tv = 0x7f060052;
        public static final int myhomepage_radio_recording_voice_height_tv = 0x7f060053;
        public static final int myhomepage_scroll_sv = 0x7f060054;
        public static final int myhomepage_send_gift_rl = 0x7f060055;
        public static final int myhomepage_send_gift_tv = 0x7f060056;
        public static final int myhomepage_sex_age_star_tv = 0x7f060057;
        public static final int myhomepage_sina_tv = 0x7f060081;
        public static final int myhomepage_tag_add_vw = 0x7f0600cc;
        public static final int myhomepage_tag_item_tv = 0x7f0601d5;
        public static final int myhomepage_tag_mgv = 0x7f0601d6;
        public static final int myhomepage_tencent_tv = 0x7f0601d7;
        public static final int myhomepage_top_iv = 0x7f0601d8;
        public static final int myhomepage_top_lv_tv = 0x7f0601d9;
        public static final int myhomepage_top_mood_edit_tv = 0x7f0601db;
        public static final int myhomepage_top_mood_tv = 0x7f0601dc;
        public static final int myhomepage_top_sound_tv = 0x7f0601e7;
        public static final int myhomepage_user_head_iv = 0x7f0601e8;
        public static final int myhomepage_username_tv = 0x7f0601e9;
        public static final int myhomepage_vip_head_tag = 0x7f0601ea;
        public static final int myhomepage_visitor_item_iv = 0x7f0601eb;
        public static final int myhomepage_visitor_mgv = 0x7f060211;
        public static final int myhomepage_xd_number_tv = 0x7f060212;
        public static final int myhomepe_fri_appointment_rb = 0x7f060213;
        public static final int myhomepe_fri_friend_rb = 0x7f060214;
        public static final int myhomepe_fri_top_rg = 0x7f060215;
        public static final int mytag_detail_edit_item_value_tv = 0x7f060216;
        public static final int mytag_detail_name_tv = 0x7f060217;
        public static final int mytag_detail_tags_mgv = 0x7f060218;
        public static final int mytag_item_name_tv = 0x7f06021f;
        public static final int mytagedit_mytag_num_tv = 0x7f060220;
        public static final int mytagedit_tags_mgv = 0x7f060223;
        public static final int mytagedit_type_name_lv = 0x7f060227;
        public static final int new_activite_detail_action_invite_tv = 0x7f060228;
        public static final int new_activite_detail_action_join_tv = 0x7f060229;
        public static final int new_activite_detail_action_people_tv = 0x7f06022a;
        public static final int new_activite_detail_action_talk_tv = 0x7f06022b;
        public static final int new_activite_detail_activite_rbn = 0x7f060232;
        public static final int new_activite_detail_activitepic_rgp = 0x7f060236;
        public static final int new_activite_detail_addpics_cancel_bn = 0x7f0602a9;
        public static final int new_activite_detail_addpics_confrim_bn = 0x7f0602aa;
        public static final int new_activite_detail_addpics_iv = 0x7f0602ab;
        public static final int new_activite_detail_addpics_mgv = 0x7f0602ac;
        public static final int new_activite_detail_award_talk_Ll = 0x7f0602ad;
        public static final int new_activite_detail_awrad_talk_tv = 0x7f0602ae;
        public static final int new_activite_detail_awrad_winner_next_iv = 0x7f0602af;
        public static final int new_activite_detail_awrad_winner_talk_lv = 0x7f0602b0;
        public static final int new_activite_detail_awrad_winner_talkmore_btn = 0x7f0602b1;
        public static final int new_activite_detail_awrad_winners_ll = 0x7f0602b2;
        public static final int new_activite_detail_awrad_winners_pics_mgv = 0x7f0602b3;
        public static final int new_activite_detail_daysleft_tv = 0x7f0602b4;
        public static final int new_activite_detail_history_pics_tv = 0x7f0602b5;
        public static final int new_activite_detail_historyactivite_rbn = 0x7f0602b6;
        public static final int new_activite_detail_img_rl = 0x7f0602b8;
        public static final int new_activite_detail_pics_mgv = 0x7f0602b9;
        public static final int new_activite_detail_pics_num_tv = 0x7f0602ba;
        public static final int new_activite_detail_scroll_sv = 0x7f0602bb;
        public static final int new_activite_detail_talk_iv = 0x7f0602c2;
        public static final int new_activite_detail_talk_time_tv = 0x7f0602c3;
        public static final int new_activite_detail_talk_tv = 0x7f0602c4;
        public static final int new_activite_detail_talk_username_tv = 0x7f0602c7;
        public static final int new_activite_detail_talk_winnerhead_iv = 0x7f0602c9;
        public static final int new_activite_detail_webview_wv = 0x7f0602ca;
        public static final int new_activite_detail_winner_back_ll = 0x7f0602cb;
        public static final int new_activite_detail_winners_title_tv = 0x7f0602cc;
        public static final int new_activite_detail_winnners_ll = 0x7f0602cd;
        public static final int new_activite_detail_winnners_num_tv = 0x7f0602ce;
        public static final int next_btn = 0x7f0602f7;
        public static final int next_line_vw = 0x7f0602f8;
        public static final int no_data_tv = 0x7f0602f9;
        public static final int noticeClose = 0x7f0602fb;
        public static final int noticeCloseArea = 0x7f0602fc;
        public static final int noticeContent = 0x7f0602fd;
        public static final int noticeLayout = 0x7f0602fe;
        public static final int noticeTip = 0x7f0602ff;
        public static final int notice_head_Iv = 0x7f060300;
        public static final int notice_refuse_tv = 0x7f060301;
        public static final int notice_send_tv = 0x7f060302;
        public static final int other_gift_gv = 0x7f060303;
        public static final int otherhome_line_setting_bg = 0x7f060304;
        public static final int otherhomepage_album_tv = 0x7f060305;
        public static final int otherhomepage_basic_address_tv = 0x7f060306;
        public static final int otherhomepage_basic_age_tv = 0x7f060307;
        public static final int otherhomepage_basic_blood_tv = 0x7f060308;
        public static final int otherhomepage_basic_height_tv = 0x7f060309;
        public static final int otherhomepage_basic_info_invite_tv = 0x7f06030a;
        public static final int otherhomepage_basic_info_tv = 0x7f06030c;
        public static final int otherhomepage_basic_isvideo_tv = 0x7f060312;
        public static final int otherhomepage_basic_job_tv = 0x7f060313;
        public static final int otherhomepage_basic_look_score_tv = 0x7f060314;
        public static final int otherhomepage_basic_marry_tv = 0x7f060315;
        public static final int otherhomepage_basic_salary_tv = 0x7f060316;
        public static final int otherhomepage_basic_school_tv = 0x7f060317;
        public static final int otherhomepage_basic_sex_tv = 0x7f060318;
        public static final int otherhomepage_black_vw = 0x7f060319;
        public static final int otherhomepage_bottom_addfri_tv = 0x7f06031a;
        public static final int otherhomepage_bottom_chat_tv = 0x7f06031b;
        public static final int otherhomepage_bottom_gift_tv = 0x7f06031c;
        public static final int otherhomepage_bottom_intimate_tv = 0x7f06031d;
        public static final int otherhomepage_dynamic_main_rl = 0x7f06031e;
        public static final int otherhomepage_dynamic_pic_tv = 0x7f06031f;
        public static final int otherhomepage_dynamic_sound_tv = 0x7f060320;
        public static final int otherhomepage_dynamic_text_tv = 0x7f060321;
        public static final int otherhomepage_dynamic_time_tv = 0x7f060322;
        public static final int otherhomepage_gift_mgv = 0x7f060323;
        public static final int otherhomepage_giftnumber_tv = 0x7f060324;
        public static final int otherhomepage_intimate_mgv = 0x7f060325;
        public static final int otherhomepage_intimate_tv = 0x7f060326;
        public static final int otherhomepage_intimatenumber_tv = 0x7f060327;
        public static final int otherhomepage_invite_addtag_tv = 0x7f060328;
        public static final int otherhomepage_invite_uppic_tv = 0x7f060329;
        public static final int otherhomepage_menu_gift_tv = 0x7f06032a;
        public static final int otherhomepage_no_gift_iv = 0x7f06032b;
        public static final int otherhomepage_no_intimate_iv = 0x7f06032c;
        public static final int otherhomepage_other_line_setting = 0x7f06032d;
        public static final int otherhomepage_otherline_tv = 0x7f06032e;
        public static final int otherhomepage_pic_mgv = 0x7f06032f;
        public static final int otherhomepage_radio_progressbar = 0x7f060330;
        public static final int otherhomepage_sex_age_star_tv = 0x7f060331;
        public static final int otherhomepage_tag_mgv = 0x7f060334;
        public static final int otherhomepage_top_iv = 0x7f060335;
        public static final int otherhomepage_top_lv_tv = 0x7f060336;
        public static final int otherhomepage_top_mood_tv = 0x7f060337;
        public static final int otherhomepage_top_sound_tv = 0x7f060339;
        public static final int otherhomepage_user_head_iv = 0x7f06033a;
        public static final int otherhomepage_username_tv = 0x7f06033b;
        public static final int otherhomepage_vip_head_tag = 0x7f06033c;
        public static final int otherhomepage_xd_number_tv = 0x7f06033d;
        public static final int password_find_action_btn = 0x7f06033e;
        public static final int password_find_first_edt = 0x7f06033f;
        public static final int password_find_getcode_btn = 0x7f060340;
        public static final int password_find_notify_tv = 0x7f060341;
        public static final int password_find_second_edt = 0x7f060344;
        public static final int password_modify_new_edt = 0x7f060345;
        public static final int password_modify_old_edt = 0x7f060346;
        public static final int password_modify_repeat_edt = 0x7f060347;
        public static final int pic_wall_item_user_pic = 0x7f060348;
        public static final int pictureArea = 0x7f060349;
        public static final int pullToRefreshScrollView = 0x7f06034a;
        public static final int radioGroup = 0x7f06034b;
        public static final int recive_money = 0x7f06034c;
        public static final int recommend_app_item_name_tv = 0x7f06034d;
        public static final int recommend_app_item_pic_iv = 0x7f06034e;
        public static final int recommend_app_item_title_tv = 0x7f06034f;
        public static final int recommend_new_basic_info_tv = 0x7f060350;
        public static final int recommend_new_hate_tv = 0x7f060351;
        public static final int recommend_new_like_tv = 0x7f060352;
        public static final int recommend_new_mygly = 0x7f060353;
        public static final int recommend_new_tags_mgv = 0x7f060354;
        public static final int recommend_new_tags_rl = 0x7f060355;
        public static final int recommend_new_top_imgnum_new_number = 0x7f060357;
        public static final int recommend_new_top_imgnum_tv = 0x7f060358;
        public static final int regist_agreement_cb = 0x7f060359;
        public static final int regist_agreement_tv = 0x7f06035a;
        public static final int regist_mailregist_rb = 0x7f06035b;
        public static final int regist_mobileregist_rb = 0x7f06035c;
        public static final int regist_passwordset_edt = 0x7f06035e;
        public static final int regist_passwordset_regist_btn = 0x7f06035f;
        public static final int regist_passwordset_showpassword_cb = 0x7f060360;
        public static final int regist_prefect_uploadphoto_iv = 0x7f060362;
        public static final int regist_regist_rgp = 0x7f060363;
        public static final int registprefect_birthday_edt = 0x7f060364;
        public static final int registprefect_female_ibn = 0x7f060365;
        public static final int registprefect_invitationcode_edt = 0x7f060366;
        public static final int registprefect_male_ibn = 0x7f060367;
        public static final int registprefect_nickname_edt = 0x7f060368;
        public static final int rotateLeft = 0x7f060369;
        public static final int rotateRight = 0x7f06036a;
        public static final int scoreArea = 0x7f06036b;
        public static final int scoreNumber = 0x7f06036c;
        public static final int scoreResult1 = 0x7f06036d;
        public static final int scoreResultMsg = 0x7f06036e;
        public static final int scoreTitleImage = 0x7f06036f;
        public static final int score_detail_head_rl = 0x7f060370;
        public static final int score_detail_head_tv = 0x7f060371;
        public static final int score_detail_intro_tv = 0x7f060372;
        public static final int score_detail_score_tv = 0x7f060373;
        public static final int score_detail_share_tv = 0x7f060374;
        public static final int score_main_rl = 0x7f060375;
        public static final int scrollView = 0x7f060376;
        public static final int seekBar = 0x7f060377;
        public static final int seekBarBackground = 0x7f060378;
        public static final int set_about_xd_sina_btn = 0x7f060379;
        public static final int set_about_xd_tengxun_btn = 0x7f06037a;
        public static final int set_back_all_camera_tv = 0x7f06037b;
        public static final int set_back_all_gallery_tv = 0x7f06037c;
        public static final int set_back_all_model_tv = 0x7f06037d;
        public static final int set_bounty_item_content_tv = 0x7f06037e;
        public static final int set_bounty_item_have_get_tv = 0x7f060380;
        public static final int set_bounty_item_title_tv = 0x7f060381;
        public static final int set_bounty_lv = 0x7f060382;
        public static final int set_chat_gv = 0x7f060383;
        public static final int set_chat_lv_tv = 0x7f060384;
        public static final int set_chat_sound_brivate_tv = 0x7f060385;
        public static final int set_code_tv = 0x7f060386;
        public static final int set_opinion_edt = 0x7f060387;
        public static final int set_push_push_tv = 0x7f060388;
        public static final int set_recomment_applaction_rb = 0x7f060389;
        public static final int set_recomment_games_rb = 0x7f06038a;
        public static final int set_recomment_main_rl = 0x7f06038b;
        public static final int set_recomment_top_rg = 0x7f06038c;
        public static final int set_set_about_tv = 0x7f060395;
        public static final int set_set_bounty_mission_tv = 0x7f060396;
        public static final int set_set_chat_push_tv = 0x7f060397;
        public static final int set_set_clear_cache_tv = 0x7f060398;
        public static final int set_set_exit_btn = 0x7f060399;
        public static final int set_set_invite_tv = 0x7f06039a;
        public static final int set_set_opinion_tv = 0x7f06039b;
        public static final int set_set_passwordmodify_tv = 0x7f06039c;
        public static final int set_set_protocol_tv = 0x7f06039d;
        public static final int set_set_recommend_tv = 0x7f06039e;
        public static final int set_set_version_tv = 0x7f06039f;
        public static final int set_set_xdhelp_tv = 0x7f0603a0;
        public static final int set_sound_brivate_tv = 0x7f0603a1;
        public static final int set_sound_sound_tv = 0x7f0603a2;
        public static final int set_webview_wv = 0x7f0603a3;
        public static final int shop_expression_Rl = 0x7f0603a4;
        public static final int shop_expression_buy_Lv = 0x7f0603a5;
        public static final int shop_expression_intro_tv = 0x7f0603a6;
        public static final int shop_expression_iv = 0x7f0603a7;
        public static final int shop_expression_mymoney_tv = 0x7f0603a8;
        public static final int shop_expression_tv = 0x7f0603a9;
        public static final int shop_item_Ll = 0x7f0603aa;
        public static final int shop_item_iv = 0x7f0603ab;
        public static final int shop_item_tv = 0x7f0603ac;
        public static final int shop_main_lv = 0x7f0603ad;
        public static final int show_detail_Scroll = 0x7f0603ae;
        public static final int show_detail_frist_Iv = 0x7f0603af;
        public static final int show_detail_frist_Rl = 0x7f0603b0;
        public static final int show_detail_frist_userage_tv = 0x7f0603b1;
        public static final int show_detail_frist_username_tv = 0x7f0603b2;
        public static final int show_detail_gv = 0x7f0603b3;
    }

    public static final class layout {
        public static final int activite = 2130903040;
        public static final int activite_detail = 2130903041;
        public static final int activite_detail_addpics = 2130903042;
        public static final int activite_detail_comment_edt = 2130903043;
        public static final int activite_detail_talk_item = 2130903044;
        public static final int activite_edit = 2130903045;
        public static final int activite_invite_item = 2130903046;
        public static final int activite_item = 2130903047;
        public static final int activite_pic_detail = 2130903048;
        public static final int activite_talk = 2130903049;
        public static final int activite_talk_item = 2130903050;
        public static final int activitedetail_winner_item = 2130903051;
        public static final int activitepic_page_img_item = 2130903052;
        public static final int activity_img_item = 2130903053;
        public static final int activity_title_list = 2130903054;
        public static final int activity_vip = 2130903055;
        public static final int activity_vip_buy = 2130903056;
        public static final int activity_vip_buy_item = 2130903057;
        public static final int activity_vip_item = 2130903058;
        public static final int activty_people_list = 2130903059;
        public static final int activty_winners_talk = 2130903060;
        public static final int acttivitedetail_winnertalk_detail_item = 2130903061;
        public static final int actvite_people_item = 2130903062;
        public static final int addressdialog = 2130903063;
        public static final int chat = 2130903064;
        public static final int chat_chose_first_item = 2130903065;
        public static final int chat_emo_item = 2130903066;
        public static final int chat_emo_pic_item = 2130903067;
        public static final int chat_emo_radio = 2130903068;
        public static final int chat_emo_radio_item = 2130903069;
        public static final int chat_emo_scrolllayout_item = 2130903070;
        public static final int chat_emo_symbol_high_item = 2130903071;
        public static final int chat_emo_symbol_little_item = 2130903072;
        public static final int chat_emo_symbol_middle_item = 2130903073;
        public static final int chat_get_game_answer_dialog = 2130903074;
        public static final int chat_get_game_guess_dialog = 2130903075;
        public static final int chat_gift_chose = 2130903076;
        public static final int chat_gift_chose_item = 2130903077;
        public static final int chat_new_get = 2130903078;
        public static final int chat_new_send = 2130903079;
        public static final int chat_popwindow = 2130903080;
        public static final int chat_report_pic = 2130903081;
        public static final int chat_send_msg = 2130903082;
        public static final int chat_smile = 2130903083;
        public static final int chat_talk_record = 2130903084;
        public static final int chat_title_item = 2130903085;
        public static final int conect_yourfriend_item = 2130903086;
        public static final int conect_yourfriends = 2130903087;
        public static final int contact_chat_friend_item = 2130903088;
        public static final int contact_fri_add_item = 2130903089;
        public static final int contact_fri_dynamic_item = 2130903090;
        public static final int contact_fri_item = 2130903091;
        public static final int contact_frivalidation_item = 2130903092;
        public static final int contact_msg_fri = 2130903093;
        public static final int contact_system_item = 2130903094;
        public static final int dating_scene_detail = 2130903095;
        public static final int dating_scene_item = 2130903096;
        public static final int dynamic = 2130903097;
        public static final int dynamic_add = 2130903098;
        public static final int dynamic_child = 2130903099;
        public static final int dynamic_comment_item = 2130903100;
        public static final int dynamic_detail = 2130903101;
        public static final int dynamic_item_new = 2130903102;
        public static final int dynamic_main = 2130903103;
        public static final int dynamic_recorder = 2130903104;
        public static final int dynamic_type = 2130903105;
        public static final int friendmessage = 2130903106;
        public static final int gift_chose = 2130903107;
        public static final int gift_chose_item = 2130903108;
        public static final int gift_manage = 2130903109;
        public static final int gift_manage_item = 2130903110;
        public static final int gift_send_dialog = 2130903111;
        public static final int giftshop = 2130903112;
        public static final int giftshop_item = 2130903113;
        public static final int giftshop_item_new = 2130903114;
        public static final int glamour = 2130903115;
        public static final int glamour_item = 2130903116;
        public static final int global_focus = 2130903117;
        public static final int global_focus_buy = 2130903118;
        public static final int global_focus_item = 2130903119;
        public static final int global_focus_top_item = 2130903120;
        public static final int guideregist_login = 2130903121;
        public static final int head_foot_list = 2130903122;
        public static final int head_foot_pull_list = 2130903123;
        public static final int head_pull_list = 2130903124;
        public static final int heartbeat = 2130903125;
        public static final int homepage_album_create = 2130903126;
        public static final int homepage_invite_item = 2130903127;
        public static final int homepage_match_report = 2130903128;
        public static final int homepage_match_report_detail = 2130903129;
        public static final int homepage_match_report_detail_item = 2130903130;
        public static final int homepage_match_report_item = 2130903131;
        public static final int homepage_match_report_new = 2130903132;
        public static final int homepage_picwall = 2130903133;
        public static final int homepage_radio = 2130903134;
        public static final int homepage_sina_invite_item = 2130903135;
        public static final int image_cut = 2130903136;
        public static final int image_show = 2130903137;
        public static final int imagescoring = 2130903138;
        public static final int intimate = 2130903139;
        public static final int intimate_detail = 2130903140;
        public static final int intimate_item = 2130903141;
        public static final int level_detail = 2130903142;
        public static final int level_detail_item = 2130903143;
        public static final int loading_dialog = 2130903144;
        public static final int location_first = 2130903145;
        public static final int location_set_line = 2130903146;
        public static final int login = 2130903147;
        public static final int main = 2130903148;
        public static final int map = 2130903149;
        public static final int money_acc = 2130903150;
        public static final int money_acc_double_dialog = 2130903151;
        public static final int money_detail = 2130903152;
        public static final int money_fromsys_give_item = 2130903153;
        public static final int money_fromsys_item = 2130903154;
        public static final int money_num_layout = 2130903155;
        public static final int myhomepage = 2130903156;
        public static final int myhomepage_album_detail = 2130903157;
        public static final int myhomepage_album_list_item = 2130903158;
        public static final int myhomepage_basic = 2130903159;
        public static final int myhomepage_bg_set = 2130903160;
        public static final int myhomepage_bg_set_item = 2130903161;
        public static final int myhomepage_fri = 2130903162;
        public static final int myhomepage_friend_main = 2130903163;
        public static final int myhomepage_gallery = 2130903164;
        public static final int myhomepage_heartme = 2130903165;
        public static final int myhomepage_heartme_item = 2130903166;
        public static final int myhomepage_mood_edit = 2130903167;
        public static final int myhomepage_mood_edit_item = 2130903168;
        public static final int myhomepage_pic_item = 2130903169;
        public static final int myhomepage_tag_item = 2130903170;
        public static final int myhomepage_tag_more_add = 2130903171;
        public static final int myhomepage_visitor_item = 2130903172;
        public static final int mytag_detail_edit = 2130903173;
        public static final int mytag_detail_edit_item = 2130903174;
        public static final int mytagedit = 2130903175;
        public static final int mytagedit_item = 2130903176;
        public static final int nologin_dialog = 2130903177;
        public static final int notice = 2130903178;
        public static final int other_gift = 2130903179;
        public static final int otherhomepage = 2130903180;
        public static final int otherhomepage_basic_info = 2130903181;
        public static final int page0 = 2130903182;
        public static final int page1 = 2130903183;
        public static final int page2 = 2130903184;
        public static final int page3 = 2130903185;
        public static final int page4 = 2130903186;
        public static final int password_find = 2130903187;
        public static final int password_modify = 2130903188;
        public static final int pic_wall_item = 2130903189;
        public static final int pull_to_refresh_header_horizontal = 2130903190;
        public static final int pull_to_refresh_header_vertical = 2130903191;
        public static final int recommend_app_item = 2130903192;
        public static final int regist = 2130903193;
        public static final int regist_agreement = 2130903194;
        public static final int regist_mail = 2130903195;
        public static final int regist_moblie = 2130903196;
        public static final int regist_passwordset = 2130903197;
        public static final int regist_prefect = 2130903198;
        public static final int score_detail = 2130903199;
        public static final int set = 2130903200;
        public static final int set_about_xd = 2130903201;
        public static final int set_back_all = 2130903202;
        public static final int set_bounty = 2130903203;
        public static final int set_bounty_item = 2130903204;
        public static final int set_chat = 2130903205;
        public static final int set_chat_item = 2130903206;
        public static final int set_image_filter = 2130903207;
        public static final int set_opinion = 2130903208;
        public static final int set_push = 2130903209;
        public static final int set_recomment = 2130903210;
        public static final int set_recomment_main = 2130903211;
        public static final int set_setwebview = 2130903212;
        public static final int set_sound = 2130903213;
        public static final int shop_expressin_detail = 2130903214;
        public static final int shop_expression_buy = 2130903215;
        public static final int shop_expression_item = 2130903216;
        public static final int shop_item = 2130903217;
        public static final int shop_main = 2130903218;
        public static final int show = 2130903219;
        public static final int show_detail = 2130903220;
        public static final int show_detail_item = 2130903221;
        public static final int show_main = 2130903222;
        public static final int show_notice = 2130903223;
        public static final int show_tail_item = 2130903224;
        public static final int show_top_item = 2130903225;
        public static final int sign = 2130903226;
        public static final int top_bar = 2130903227;
        public static final int validate_manage = 2130903228;
        public static final int validate_manage_iteam = 2130903229;
        public static final int validate_video = 2130903230;
        public static final int validate_video_complete = 2130903231;
        public static final int version_download = 2130903232;
        public static final int welcome = 2130903233;
        public static final int whatsnew_viewpager = 2130903234;
        public static final int xdneaeby_buy_focus_success = 2130903235;
        public static final int xdnearby = 2130903236;
        public static final int xdnearby_buy_focus = 2130903237;
        public static final int xdnearby_choisecondtion = 2130903238;
        public static final int xdnearby_focus = 2130903239;
        public static final int xdnearby_gird_item = 2130903240;
        public static final int xdnearby_item = 2130903241;
        public static final int xdnearby_list_item = 2130903242;
        public static final int xdnearby_nologin = 2130903243;
        public static final int xdnearby_nologin_lv = 2130903244;
        public static final int xdnearby_top_item = 2130903245;
    }

    public static final class raw {
		public static final int chat = 0x7f050000;
    }

    public static final class string {
		public static final int app_name = 0x7f080006;
		public static final int TA_avg_score = 0x7f0800cd;
		public static final int activity_detail_awrad_talk = 0x7f0800af;
		public static final int activity_detail_comment = 0x7f0800ba;
		public static final int activity_detail_join = 0x7f0800aa;
		public static final int activity_detail_join_title = 0x7f0800b2;
		public static final int activity_detail_photo = 0x7f0800ad;
		public static final int activity_detail_winner = 0x7f0800ac;
		public static final int activity_detail_write_youridea = 0x7f0800b6;
		public static final int activity_detail_speak = 0x7f0800b9;
		public static final int activity_detail_joiner = 0x7f0800b8;
		public static final int activity_detail_needidea = 0x7f0800b7;
		public static final int activity_detail_award_talk_more = 0x7f0800bc;
		public static final int acitvity_my_join = 0x7f0800a7;
		public static final int activity_detail_invite = 0x7f0800ab;
		public static final int activity_detail_title = 0x7f0800b0;
		public static final int activity_detail_join_username = 0x7f0800b3;
		public static final int activity_detail_join_picupload = 0x7f0800b5;
		public static final int activity_detail_join_mobile = 0x7f0800b4;
		public static final int activity_detail_current_picwall = 0x7f0800b1;
		public static final int conect_yourfriend_tag = 0x7f080061;
		public static final int conect_yourfriend_title = 0x7f080062;
		public static final int nickname = 0x7f080088;
		public static final int homepage_item_visitor = 0x7f08007c;
		public static final int homepage_item_tag = 0x7f08007f;
		public static final int homepage_item_photo = 0x7f08007e;
		public static final int homepage_item_location = 0x7f080083;
		public static final int homepage_item_weibo = 0x7f080084;
		public static final int homepage_user_permiss = 0x7f080085;
		public static final int homepage_setting_myhome_line = 0x7f080081;
		public static final int homepage_myhome_line = 0x7f080080;
		public static final int homepage_item_dynamic = 0x7f08007d;
		public static final int homepage_press_record = 0x7f080087;
		public static final int homepage_look_score = 0x7f08008e;
		public static final int homepage_basic_info = 0x7f08008b;
		public static final int homepage_age = 0x7f08008c;
		public static final int homepage_address = 0x7f08008d;
		public static final int homepage_invite_firends = 0x7f080098;
		public static final int homepage_level_upgrad = 0x7f080099;
		public static final int homepage_share = 0x7f080096;
		public static final int homepage_school_edt = 0x7f080097;
		public static final int homepage_school = 0x7f080094;
		public static final int homepage_salary = 0x7f080093;
		public static final int homepage_job = 0x7f080092;
		public static final int homepage_marry = 0x7f080091;
		public static final int homepage_blood = 0x7f080090;
		public static final int homepage_height = 0x7f080095;
		public static final int homepage_5s = 0x7f080086;
		public static final int homepage_detail_info = 0x7f08008f;
		public static final int homepage_now_level = 0x7f080089;
		public static final int homepage_money_account = 0x7f08008a;
		public static final int homepage_menu_info = 0x7f08007b;
		public static final int homepage_menu_heart = 0x7f080078;
		public static final int homepage_menu_gift = 0x7f080079;
		public static final int homepage_menu_fri = 0x7f08007a;
		public static final int homepage_pic_manager = 0x7f080076;
		public static final int homepage_pic_up = 0x7f080075;
		public static final int homepage_head_photo = 0x7f080074;
		public static final int homepage_top_back = 0x7f080073;
		public static final int password_set_set_password = 0x7f080029;
		public static final int password_set_show_password = 0x7f080028;
		public static final int password_find_getcode_text = 0x7f08002c;
		public static final int password_find_notify_text = 0x7f08002a;
		public static final int password_find_first_hint_text = 0x7f08002b;
		public static final int password_find_second_hint_text = 0x7f08002d;
		public static final int password_find_action_text = 0x7f08002e;
		public static final int login_forget_password = 0x7f080017;
		public static final int login_remember_password = 0x7f080016;
		public static final int login_username_edt = 0x7f080014;
		public static final int login_password_edt = 0x7f080015;
		public static final int login_qq = 0x7f080019;
		public static final int regist_mail = 0x7f08001b;
		public static final int regist_mobile = 0x7f08001a;
		public static final int regist_enter_mail = 0x7f08001c;
		public static final int regist_enter_mobile = 0x7f08001e;
		public static final int regist_enter_password = 0x7f08001d;
		public static final int sex = 0x7f08001f;
		public static final int sex_boy = 0x7f080020;
		public static final int sex_girl = 0x7f080021;
		public static final int regist_agreement_read = 0x7f080025;
		public static final int regist_upload_head = 0x7f080027;
		public static final int set_opition_content = 0x7f080051;
		public static final int no_more_message = 0x7f08000d;
		public static final int password_new_repeat = 0x7f080036;
		public static final int password_number = 0x7f080035;
		public static final int password_old = 0x7f080034;
		public static final int password_find_make_sure_password_text = 0x7f080032;
		public static final int password_find_enter_your_password_text = 0x7f080031;
		public static final int password_find_enter_new_password_text = 0x7f080030;
		public static final int password_find_ok_text = 0x7f080033;
		public static final int no_new_message = 0x7f08000c;
		public static final int receive_message_fail = 0x7f08000b;
		public static final int pull_up_to_load_more = 0x7f080009;
		
		public static final int release_up_to_load_more = 0x7f08000a;
		public static final int no_message = 0x7f080011;
		public static final int no_sdcard = 0x7f08000e;
		public static final int make_sure = 0x7f08000f;
		public static final int cancle = 0x7f080010;
		public static final int guideregistlogin_login_btn = 0x7f080012;
		public static final int guideregistlogin_regist_btn = 0x7f080013;
		public static final int login_sina = 0x7f080018;
		public static final int pull_to_refresh_pull_label = 0x7f080000;
		public static final int pull_to_refresh_release_label = 0x7f080001;
		public static final int pull_to_refresh_refreshing_label = 0x7f080002;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f080003;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f080004;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f080005;
		public static final int welcomeBack = 0x7f080008;
		public static final int main_item_nearby_dynamic = 0x7f080038;
		public static final int main_item_global_focus = 0x7f080039;
		public static final int main_item_location_friend = 0x7f08003a;
		public static final int main_item_activite = 0x7f08003b;
		public static final int main_item_talent = 0x7f08003c;
		public static final int main_item_look_score = 0x7f08003d;
		public static final int main_item_heart_meet = 0x7f08003e;
		public static final int main_item_my_money = 0x7f08003f;
		public static final int add_fri = 0x7f0800e1;
		public static final int main_msg_sys = 0x7f080043;
		public static final int main_msg_fri = 0x7f080042;
		public static final int main_item_mall = 0x7f080040;
		public static final int main_item_app_recommend = 0x7f080041;
		public static final int main_user_head_des = 0x7f080044;
		public static final int send_gift = 0x7f0800e3;
		public static final int appointments = 0x7f0800e4;
		public static final int appointments_send = 0x7f0800e5;
		public static final int play_score = 0x7f0800e2;
		public static final int basic_info = 0x7f0800e7;
		public static final int chat = 0x7f0800e0;
		public static final int becomevip = 0x7f0800df;
		public static final int vipmessages = 0x7f0800de;
		public static final int resetscoring = 0x7f0800dd;
		public static final int vipcontinue = 0x7f0800dc;
		public static final int cancel = 0x7f0800d9;
		public static final int notice = 0x7f0800da;
		public static final int remote_call_failed = 0x7f0800d3;
		public static final int confirm_picture_score = 0x7f0800d2;
		public static final int confirm_install = 0x7f0800d5;
		public static final int check_sign_failed = 0x7f0800d6;
		public static final int set_recomment = 0x7f0800d7;
		public static final int xindong_ta = 0x7f0800ed;
		public static final int nologin_contact_ta = 0x7f0800ee;
		public static final int activity_detail_histor_picwall = 0x7f0800ae;
		public static final int activity_detail_winner_comment = 0x7f0800bb;
		public static final int activity_end = 0x7f0800a8;
		public static final int activity_main = 0x7f0800a9;
		public static final int alert_min_score = 0x7f0800cf;
		public static final int channel_name = 0x7f080007;
		public static final int chat_report = 0x7f0800e9;
		public static final int chat_report_confrim = 0x7f0800ea;
		public static final int confirm = 0x7f0800d8;
		public static final int confirm_install_hint = 0x7f0800d4;
		public static final int consume_money_to_view_user_info = 0x7f0800d0;
		public static final int default_mood = 0x7f0800bd;
		public static final int dynamic_add_word = 0x7f0800cc;
		public static final int dynamic_city = 0x7f0800c7;
		public static final int dynamic_detail = 0x7f0800ca;
		public static final int dynamic_friends = 0x7f0800c8;
		public static final int dynamic_share = 0x7f0800cb;
		public static final int dynamic_write = 0x7f0800c9;
		public static final int friend_search_hint = 0x7f08009a;
		public static final int get_image_data_fialed = 0x7f080050;
		public static final int gift_send_to_you = 0x7f0800bf;
		public static final int gift_show = 0x7f0800e8;
		public static final int giftshop_buy_fail = 0x7f0800a3;
		public static final int giftshop_buy_success = 0x7f0800a1;
		public static final int giftshop_currentmoney = 0x7f08009f;
		public static final int giftshop_expression = 0x7f0800a4;
		public static final int giftshop_expression_buy = 0x7f0800a6;
		public static final int giftshop_expression_detail = 0x7f0800a5;
		public static final int giftshop_holidaygifts = 0x7f08009c;
		public static final int giftshop_luxuries = 0x7f08009d;
		public static final int giftshop_money_no_enough = 0x7f0800a2;
		public static final int giftshop_mymoney = 0x7f0800a0;
		public static final int giftshop_ordinary = 0x7f08009e;
		public static final int giftshop_title = 0x7f08009b;
		public static final int homepage_no_gift = 0x7f080077;
		public static final int intimate_about = 0x7f0800ec;
		public static final int location_fri_content = 0x7f0800f2;
		public static final int main_item_nearby_user = 0x7f080037;
		public static final int nologin_refuse = 0x7f0800f1;
		public static final int nologin_send_gift = 0x7f0800ef;
		public static final int nologin_send_now = 0x7f0800f0;
		public static final int otherhome_line_setting = 0x7f080082;
		public static final int password_find_set_new_password_text = 0x7f08002f;
		public static final int pictureScore = 0x7f0800d1;
		public static final int prefect_birth = 0x7f080023;
		public static final int prefect_invite_num = 0x7f080024;
		public static final int prefect_nickname = 0x7f080022;
		public static final int recommend_slogan = 0x7f0800be;
		public static final int regist_agreement = 0x7f080026;
		public static final int send_gift_intimate = 0x7f0800e6;
		public static final int set_about = 0x7f08004e;
		public static final int set_bounty_mission = 0x7f080045;
		public static final int set_chat_push = 0x7f080047;
		public static final int set_chat_sound_brivate = 0x7f080048;
		public static final int set_clear_cache = 0x7f080053;
		public static final int set_exit = 0x7f08004f;
		public static final int set_invite = 0x7f080046;
		public static final int set_opinion = 0x7f08004a;
		public static final int set_password_modify = 0x7f080052;
		public static final int set_protocol = 0x7f08004c;
		public static final int set_recommend = 0x7f080049;
		public static final int set_version = 0x7f08004d;
		public static final int set_xdhelp = 0x7f08004b;
		public static final int show_activte = 0x7f0800c0;
		public static final int show_charm_man = 0x7f0800c1;
		public static final int show_charm_woman = 0x7f0800c2;
		public static final int show_detail_frist = 0x7f0800c4;
		public static final int show_detail_second = 0x7f0800c5;
		public static final int show_detail_third = 0x7f0800c6;
		public static final int show_young = 0x7f0800c3;
		public static final int tip = 0x7f0800db;
		public static final int vaildate_manage_friend = 0x7f080057;
		public static final int vaildate_manage_ignore = 0x7f080055;
		public static final int vaildate_manage_now = 0x7f080058;
		public static final int vaildate_manage_title = 0x7f080054;
		public static final int vaildate_manage_tvup = 0x7f080056;
		public static final int validate_video_complete_activation = 0x7f08005c;
		public static final int validate_video_complete_auditing = 0x7f080059;
		public static final int validate_video_complete_authentication = 0x7f08005b;
		public static final int validate_video_complete_award = 0x7f08005d;
		public static final int validate_video_complete_notice = 0x7f08005a;
		public static final int validate_video_complete_video = 0x7f08005e;
		public static final int validate_video_dispaly = 0x7f080060;
		public static final int validate_video_video = 0x7f08005f;
		public static final int vip_buy = 0x7f0800eb;
		public static final int xdneaby_no_user = 0x7f08006f;
		public static final int xdnearby_change_condition = 0x7f080070;
		public static final int xdnearby_choice = 0x7f080065;
		public static final int xdnearby_choice_area = 0x7f08006d;
		public static final int xdnearby_choice_job = 0x7f080072;
		public static final int xdnearby_choice_nolimte = 0x7f080068;
		public static final int xdnearby_choice_online = 0x7f08006c;
		public static final int xdnearby_choice_online_or_not = 0x7f08006e;
		public static final int xdnearby_choice_pass = 0x7f08006a;
		public static final int xdnearby_choice_pass_video = 0x7f08006b;
		public static final int xdnearby_choice_sex = 0x7f080067;
		public static final int xdnearby_choice_star = 0x7f080071;
		public static final int xdnearby_choice_video = 0x7f080069;
		public static final int xdnearby_nobody = 0x7f080066;
		public static final int xdnearby_nomood = 0x7f080063;
		public static final int xdnearby_title = 0x7f080064;
		public static final int your_score_to_TA = 0x7f0800ce;

    }

    public static final class style {
		public static final int AppTheme = 0x7f0b0000;
		public static final int Dialog_Fullscreen = 0x7f0b0008;
		public static final int filterText = 0x7f0b0007;
		public static final int loading_dialog = 0x7f0b0003;
		public static final int main_tv_style = 0x7f0b0004;
		public static final int noticeTitle = 0x7f0b000b;
		public static final int radio_button = 0x7f0b0002;
		public static final int scoreResultTextView = 0x7f0b000a;
		public static final int scoreSeekbarCursor = 0x7f0b0009;
		public static final int set_back_item_tv_style = 0x7f0b0006;
		public static final int set_item_tv_style = 0x7f0b0005;
		public static final int top_title_text1 = 0x7f0b0001;
    }

    public static final class styleable {

        public static final int[] PullToRefresh = {
	        0x7f010000,
	        0x7f010001,
	        0x7f010002,
	        0x7f010003,
	        0x7f010004,
	        0x7f010005,
	        0x7f010006,
	        0x7f010007,
	        0x7f010008,
	        0x7f010009,
	        0x7f01000a,
	        0x7f01000b,
	        0x7f01000c,
	        0x7f01000d,
	        0x7f01000e,
	        0x7f01000f,
	        0x7f010010,
	        0x7f010011,
	        0x7f010012
    	};

		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;

        public static final int[] RoundProgressBar = {
	        0x7f010013,
	        0x7f010014,
	        0x7f010015,
	        0x7f010016,
	        0x7f010017,
	        0x7f010018
    	};

		public static final int RoundProgressBar_max = 0;
		public static final int RoundProgressBar_fill = 1;
		public static final int RoundProgressBar_Paint_Width = 2;
		public static final int RoundProgressBar_Paint_Color = 3;
		public static final int RoundProgressBar_Show_Bottom = 4;
		public static final int RoundProgressBar_Inside_Interval = 5;

    }
}
