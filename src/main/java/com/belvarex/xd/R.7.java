package com.belvarex.xd;

// Generated resource index: raw, string, style and styleable constants.
public final class R {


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

    /**
     * Attribute constants for styled resources
     */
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
