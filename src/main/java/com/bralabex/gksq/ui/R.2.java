package com.bralabex.gksq.ui;

public final class R {

    public static final class drawable {

        public static final int brow_fn = 0x7f020028;

        public static final int brow_gx = 0x7f020029;

        public static final int brow_gz = 0x7f02002a;

        public static final int brow_lh = 0x7f02002b;

        public static final int brow_lw = 0x7f02002c;

        public static final int brow_nh = 0x7f02002d;

        public static final int brow_sx = 0x7f02002e;

        public static final int brow_tkl = 0x7f02002f;

        public static final int brow_tml = 0x7f020030;

        public static final int brow_wl = 0x7f020031;

        public static final int brow_xh = 0x7f020032;

        public static final int brow_yw = 0x7f020033;

        public static final int brow_zdsk = 0x7f020034;

        public static final int brow_zj = 0x7f020035;

        public static final int brow_zt = 0x7f020036;

        public static final int brush_no = 0x7f020037;

        public static final int brush_yes = 0x7f020038;

        public static final int btn_camera_select_down = 0x7f020039;

        public static final int btn_camera_select_nomal = 0x7f02003a;

        public static final int btn_camera_sharp_selector = 0x7f02003b;

        public static final int btn_gray_sure = 0x7f02003c;

        public static final int btn_photo_cancel_sharp_selector = 0x7f02003d;

        public static final int btn_photo_select_down = 0x7f02003e;

        public static final int btn_photo_select_nomal = 0x7f02003f;

        public static final int btn_red_sure = 0x7f020040;

        public static final int btn_retry_play = 0x7f020041;

        public static final int btn_select_image = 0x7f020042;

        public static final int btn_select_image_down = 0x7f020043;

        public static final int buttom_noselect = 0x7f020044;

        public static final int buttom_select = 0x7f020045;

        public static final int camera_btn_nor = 0x7f020046;

        public static final int cgws_left_bg = 0x7f020047;

        public static final int cgws_right_bg = 0x7f020048;

        public static final int chat_bottom = 0x7f020049;

        public static final int chat_self_select = 0x7f02004a;

        public static final int chat_self_unselect = 0x7f02004b;

        public static final int chat_user_select_tv_down = 0x7f02004c;

        public static final int chat_user_select_tv_up = 0x7f02004d;

        public static final int chat_viewpage_fource = 0x7f02004e;

        public static final int chat_viewpage_unfource = 0x7f02004f;

        public static final int checkbox_checked = 0x7f020050;

        public static final int checkbox_checked_gray = 0x7f020051;

        public static final int checkbox_default = 0x7f020052;

        public static final int checkbox_unchecked = 0x7f020053;

        public static final int checkbox_unchecked_gray = 0x7f020054;

        public static final int click_video_pause_selector = 0x7f020055;

        public static final int click_video_play_selector = 0x7f020056;

        public static final int close = 0x7f020057;

        public static final int close_tip = 0x7f020058;

        public static final int com_facebook_button_background = 0x7f020059;

        public static final int com_facebook_button_icon = 0x7f02005a;

        public static final int com_facebook_button_like_background = 0x7f02005b;

        public static final int com_facebook_button_like_icon_selected = 0x7f02005c;

        public static final int com_facebook_button_login_silver_background = 0x7f02005d;

        public static final int com_facebook_button_send_background = 0x7f02005e;

        public static final int com_facebook_button_send_icon = 0x7f02005f;

        public static final int com_facebook_close = 0x7f020060;

        public static final int com_facebook_profile_picture_blank_portrait = 0x7f020061;

        public static final int com_facebook_profile_picture_blank_square = 0x7f020062;

        public static final int com_facebook_tooltip_black_background = 0x7f020063;

        public static final int com_facebook_tooltip_black_bottomnub = 0x7f020064;

        public static final int com_facebook_tooltip_black_topnub = 0x7f020065;

        public static final int com_facebook_tooltip_black_xout = 0x7f020066;

        public static final int com_facebook_tooltip_blue_background = 0x7f020067;

        public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020068;

        public static final int com_facebook_tooltip_blue_topnub = 0x7f020069;

        public static final int com_facebook_tooltip_blue_xout = 0x7f02006a;

        public static final int comemnt_bg = 0x7f02006b;

        public static final int comment_feedback_noload = 0x7f02006c;

        public static final int comment_feedback_wfk = 0x7f02006d;

        public static final int comment_feedback_yfk = 0x7f02006e;

        public static final int comment_no = 0x7f02006f;

        public static final int comment_yes = 0x7f020070;

        public static final int content_item_brush = 0x7f020071;

        public static final int content_item_contest = 0x7f020072;

        public static final int content_item_course = 0x7f020073;

        public static final int content_item_module = 0x7f020074;

        public static final int content_item_practice = 0x7f020075;

        public static final int content_item_sharp = 0x7f020076;

        public static final int content_item_video = 0x7f020077;

        public static final int content_item_vod = 0x7f020078;

        public static final int contest_no = 0x7f020079;

        public static final int contest_yes = 0x7f02007a;

        public static final int course_down_no = 0x7f02007b;

        public static final int course_down_yes = 0x7f02007c;

        public static final int course_select_no = 0x7f02007d;

        public static final int course_select_yes = 0x7f02007e;

        public static final int ctlx = 0x7f02007f;

        public static final int cusult_save_bg = 0x7f020080;

        public static final int cusult_save_no = 0x7f020081;

        public static final int cusult_save_yes = 0x7f020082;

        public static final int cusult_sharp_bg = 0x7f020083;

        public static final int cusult_sharp_no = 0x7f020084;

        public static final int cusult_sharp_yes = 0x7f020085;

        public static final int decoding_setting = 0x7f020086;

        public static final int default_ptr_flip = 0x7f020087;

        public static final int definition_select_bg = 0x7f020088;

        public static final int dlna_icon = 0x7f020089;

        public static final int dlna_list_bg = 0x7f02008a;

        public static final int dlna_unable_icon = 0x7f02008b;

        public static final int down_bg = 0x7f02008c;

        public static final int down_no = 0x7f02008d;

        public static final int down_yes = 0x7f02008e;

        public static final int download_bg = 0x7f02008f;

        public static final int download_yes = 0x7f020090;

        public static final int dtk_xx_bg = 0x7f020091;

        public static final int dtk_yuan_bg_error = 0x7f020092;

        public static final int dtk_yuan_bg_no = 0x7f020093;

        public static final int dtk_yuan_bg_yes = 0x7f020094;

        public static final int dtk_yuan_error = 0x7f020095;

        public static final int duia_change_window = 0x7f020096;

        public static final int duia_change_window_green = 0x7f020097;

        public static final int duia_smallwindow_close = 0x7f020098;

        public static final int duia_teabut = 0x7f020099;

        public static final int duia_teabuthover = 0x7f02009a;

        public static final int duiahb1 = 0x7f02009b;

        public static final int duiahb10 = 0x7f02009c;

        public static final int duiahb11 = 0x7f02009d;

        public static final int duiahb12 = 0x7f02009e;

        public static final int duiahb13 = 0x7f02009f;

        public static final int duiahb14 = 0x7f0200a0;

        public static final int duiahb15 = 0x7f0200a1;

        public static final int duiahb16 = 0x7f0200a2;

        public static final int duiahb17 = 0x7f0200a3;

        public static final int duiahb18 = 0x7f0200a4;

        public static final int duiahb19 = 0x7f0200a5;

        public static final int duiahb2 = 0x7f0200a6;

        public static final int duiahb20 = 0x7f0200a7;

        public static final int duiahb21 = 0x7f0200a8;

        public static final int duiahb22 = 0x7f0200a9;

        public static final int duiahb23 = 0x7f0200aa;

        public static final int duiahb3 = 0x7f0200ab;

        public static final int duiahb4 = 0x7f0200ac;

        public static final int duiahb5 = 0x7f0200ad;

        public static final int duiahb6 = 0x7f0200ae;

        public static final int duiahb7 = 0x7f0200af;

        public static final int duiahb8 = 0x7f0200b0;

        public static final int duiahb9 = 0x7f0200b1;

        public static final int duiapppt = 0x7f0200b2;

        public static final int duiapppthover = 0x7f0200b3;

        public static final int duiaqp = 0x7f0200b4;

        public static final int duiaqphover = 0x7f0200b5;

        public static final int duiasf = 0x7f0200b6;

        public static final int duiasfhover = 0x7f0200b7;

        public static final int duiazbcur = 0x7f0200b8;

        public static final int edit_no = 0x7f0200b9;

        public static final int edit_yes = 0x7f0200ba;

        public static final int edt_chat_content = 0x7f0200bb;

        public static final int emotion_bz = 0x7f0200bc;

        public static final int emotion_fd = 0x7f0200bd;

        public static final int emotion_gg = 0x7f0200be;

        public static final int emotion_gz = 0x7f0200bf;

        public static final int emotion_hx = 0x7f0200c0;

        public static final int emotion_jk = 0x7f0200c1;

        public static final int emotion_jy = 0x7f0200c2;

        public static final int emotion_kb = 0x7f0200c3;

        public static final int emotion_kl = 0x7f0200c4;

        public static final int emotion_ll = 0x7f0200c5;

        public static final int emotion_qd = 0x7f0200c6;

        public static final int emotion_qh = 0x7f0200c7;

        public static final int emotion_qq = 0x7f0200c8;

        public static final int emotion_rb = 0x7f0200c9;

        public static final int emotion_se = 0x7f0200ca;

        public static final int emotion_tx = 0x7f0200cb;

        public static final int emotion_xu = 0x7f0200cc;

        public static final int emotion_yun = 0x7f0200cd;

        public static final int enlarge_video = 0x7f0200ce;

        public static final int error_item_bg = 0x7f0200cf;

        public static final int freevedio_info_top = 0x7f0200d0;

        public static final int freevideo_bf_no = 0x7f0200d1;

        public static final int freevideo_bf_yes = 0x7f0200d2;

        public static final int freevideo_info_bf_bg = 0x7f0200d3;

        public static final int freevideo_pay_bg = 0x7f0200d4;

        public static final int freevideo_pay_no = 0x7f0200d5;

        public static final int freevideo_pay_yes = 0x7f0200d6;

        public static final int freevideo_xz_no = 0x7f0200d7;

        public static final int freevideo_xz_yes = 0x7f0200d8;

        public static final int freeviode_top = 0x7f0200d9;

        public static final int gestrue_brightness = 0x7f0200da;

        public static final int gksq = 0x7f0200db;

        public static final int griditems_bg = 0x7f0200dc;

        public static final int gs_qa_dash = 0x7f0200dd;

        public static final int hide_password = 0x7f0200de;

        public static final int home_btn_bg = 0x7f0200df;

        public static final int hot_no = 0x7f0200e0;

        public static final int hot_yes = 0x7f0200e1;

        public static final int ic_back_white = 0x7f0200e2;

        public static final int ic_begin_answer = 0x7f0200e3;

        public static final int ic_circle_gray = 0x7f0200e4;

        public static final int ic_close_chapter = 0x7f0200e5;

        public static final int ic_done_grey600_18dp = 0x7f0200e6;

        public static final int ic_launcher = 0x7f0200e7;

        public static final int ic_open_chapter = 0x7f0200e8;

        public static final int ic_pulltorefresh_arrow = 0x7f0200e9;

        public static final int icon_point = 0x7f0200ea;

        public static final int icon_point_pre = 0x7f0200eb;

        public static final int image_progress = 0x7f0200ec;

        public static final int img_item_practice_chapters_child = 0x7f0200ed;

        public static final int img_item_practice_chapters_group_collapse = 0x7f0200ee;

        public static final int img_item_practice_chapters_group_expand = 0x7f0200ef;

        public static final int index_no = 0x7f0200f0;

        public static final int index_yes = 0x7f0200f1;

        public static final int indicater_brightness = 0x7f0200f2;

        public static final int indicater_progress = 0x7f0200f3;

        public static final int indicater_sound = 0x7f0200f4;

        public static final int item_error = 0x7f0200f5;

        public static final int item_save = 0x7f0200f6;

        public static final int item_sharpe = 0x7f0200f7;

        public static final int item_track = 0x7f0200f8;

        public static final int iv_avatar = 0x7f0200f9;

        public static final int iv_close = 0x7f0200fa;

        public static final int juxing_bg = 0x7f0200fb;

        public static final int kjxz = 0x7f0200fc;

        public static final int light_high = 0x7f0200fd;

        public static final int light_low = 0x7f0200fe;

        public static final int list_item_divide_operate = 0x7f0200ff;

        public static final int live_info_rs = 0x7f020100;

        public static final int live_info_top = 0x7f020101;

        public static final int live_ljgm_bg = 0x7f020102;

        public static final int live_ljgm_no = 0x7f020103;

        public static final int live_ljgm_yes = 0x7f020104;

        public static final int live_video_count = 0x7f020105;

        public static final int live_video_ppt = 0x7f020106;

        public static final int live_video_qh = 0x7f020107;

        public static final int live_video_qp = 0x7f020108;

        public static final int live_video_sf = 0x7f020109;

        public static final int live_video_sp = 0x7f02010a;

        public static final int live_video_time = 0x7f02010b;

        public static final int load_failed = 0x7f02010c;

        public static final int load_pic = 0x7f02010d;

        public static final int load_succeed = 0x7f02010e;

        public static final int loading = 0x7f02010f;

        public static final int loading_iamge_progress = 0x7f020110;

        public static final int loading_progressbar = 0x7f020111;

        public static final int loading_x60 = 0x7f020112;

        public static final int login_account = 0x7f020113;

        public static final int login_bg = 0x7f020114;

        public static final int login_no = 0x7f020115;

        public static final int login_password = 0x7f020116;

        public static final int login_tj_bg = 0x7f020117;

        public static final int login_tj_no = 0x7f020118;

        public static final int login_tj_yes = 0x7f020119;

        public static final int login_yes = 0x7f02011a;

        public static final int main_top_bg = 0x7f02011b;

        public static final int maintab_toolbar_bg = 0x7f02011c;

        public static final int message_bg = 0x7f02011d;

        public static final int message_no = 0x7f02011e;

        public static final int message_yes = 0x7f02011f;

        public static final int messenger_bubble_large_blue = 0x7f020120;

        public static final int messenger_bubble_large_white = 0x7f020121;

        public static final int messenger_bubble_small_blue = 0x7f020122;

        public static final int messenger_bubble_small_white = 0x7f020123;

        public static final int messenger_button_blue_bg_round = 0x7f020124;

        public static final int messenger_button_blue_bg_selector = 0x7f020125;

        public static final int messenger_button_send_round_shadow = 0x7f020126;

        public static final int messenger_button_white_bg_round = 0x7f020127;

        public static final int messenger_button_white_bg_selector = 0x7f020128;

        public static final int module_no = 0x7f020129;

        public static final int module_yes = 0x7f02012a;

        public static final int more = 0x7f02012b;

        public static final int mskb = 0x7f02012c;

        public static final int myaccount = 0x7f02012d;

        public static final int mybook = 0x7f02012e;

        public static final int myorder = 0x7f02012f;

        public static final int mysave = 0x7f020130;

        public static final int myserf_bg = 0x7f020131;

        public static final int myserf_no = 0x7f020132;

        public static final int myserf_yes = 0x7f020133;

        public static final int myset = 0x7f020134;

        public static final int mywl = 0x7f020135;

        public static final int net_tip_icon = 0x7f020136;

        public static final int netword_error = 0x7f020137;

        public static final int new_h = 0x7f020138;

        public static final int new_pause_video = 0x7f020139;

        public static final int new_pause_video_press = 0x7f02013a;

        public static final int new_play_video = 0x7f02013b;

        public static final int new_play_video_press = 0x7f02013c;

        public static final int one_no = 0x7f02013d;

        public static final int one_yes = 0x7f02013e;

        public static final int open = 0x7f02013f;

        public static final int orientation_lock_close = 0x7f020140;

        public static final int orientation_lock_open = 0x7f020141;

        public static final int paper_item_bg = 0x7f020142;

        public static final int parse_content_bg = 0x7f020143;

        public static final int paser_zan_bg = 0x7f020144;

        public static final int password_show_bg = 0x7f020145;

        public static final int pausebutton = 0x7f020146;

        public static final int pen_bg = 0x7f020147;

        public static final int pen_ht_bg = 0x7f020148;

        public static final int pen_ht_no = 0x7f020149;

        public static final int pen_ht_yes = 0x7f02014a;

        public static final int pen_no = 0x7f02014b;

        public static final int pen_qj_bg = 0x7f02014c;

        public static final int pen_qj_no = 0x7f02014d;

        public static final int pen_qj_yes = 0x7f02014e;

        public static final int pen_sc_bg = 0x7f02014f;

        public static final int pen_sc_no = 0x7f020150;

        public static final int pen_sc_yes = 0x7f020151;

        public static final int pen_yes = 0x7f020152;

        public static final int play_ctrl_back = 0x7f020153;

        public static final int play_ctrl_back_bg = 0x7f020154;

        public static final int play_ctrl_back_press_bg = 0x7f020155;

        public static final int play_ctrl_bottom_bg = 0x7f020156;

        public static final int play_ctrl_fullscreen = 0x7f020157;

        public static final int play_ctrl_fullscreen_bg = 0x7f020158;

        public static final int play_ctrl_fullscreen_press_bg = 0x7f020159;

        public static final int play_ctrl_pause = 0x7f02015a;

        public static final int play_ctrl_pause_bg = 0x7f02015b;

        public static final int play_ctrl_pause_press_bg = 0x7f02015c;

        public static final int play_ctrl_play = 0x7f02015d;

        public static final int play_ctrl_play_bg = 0x7f02015e;

        public static final int play_ctrl_play_press_bg = 0x7f02015f;

        public static final int play_ctrl_seek_backward = 0x7f020160;

        public static final int play_ctrl_seek_forward = 0x7f020161;

        public static final int play_ctrl_sound_ball = 0x7f020162;

        public static final int play_ctrl_sound_gestrue = 0x7f020163;

        public static final int play_ctrl_sound_gestrue_silent = 0x7f020164;

        public static final int play_ctrl_title_bg = 0x7f020165;

        public static final int play_ctrl_video_list = 0x7f020166;

        public static final int play_ctrl_video_list_bg = 0x7f020167;

        public static final int play_ctrl_video_list_item_bg = 0x7f020168;

        public static final int play_ctrl_video_list_press_bg = 0x7f020169;

        public static final int play_ctrl_volume = 0x7f02016a;

        public static final int play_ctrl_volume_bg = 0x7f02016b;

        public static final int play_ctrl_volume_mute = 0x7f02016c;

        public static final int play_ctrl_volume_press_bg = 0x7f02016d;

        public static final int play_ctrl_volume_progressbar_bg = 0x7f02016e;

        public static final int play_error_tip = 0x7f02016f;

        public static final int play_seek_flag_bg = 0x7f020170;

        public static final int play_seekbar_background = 0x7f020171;

        public static final int play_seekbar_color_bg = 0x7f020172;

        public static final int play_soundseekbar_background = 0x7f020173;

        public static final int playbutton = 0x7f020174;

        public static final int playbutton_default = 0x7f020175;

        public static final int playbutton_press = 0x7f020176;

        public static final int player_right_panel_bg = 0x7f020177;

        public static final int plubin_camera_del_focused = 0x7f020178;

        public static final int plugin_camera_album_back = 0x7f020179;

        public static final int plugin_camera_albumbackground = 0x7f02017a;

        public static final int plugin_camera_back_btn = 0x7f02017b;

        public static final int plugin_camera_back_btn_pressed = 0x7f02017c;

        public static final int plugin_camera_bottom_bar = 0x7f02017d;

        public static final int plugin_camera_cancel = 0x7f02017e;

        public static final int plugin_camera_cancel_pressed = 0x7f02017f;

        public static final int plugin_camera_choose_back = 0x7f020180;

        public static final int plugin_camera_choosed = 0x7f020181;

        public static final int plugin_camera_del_state = 0x7f020182;

        public static final int plugin_camera_del_unfocused = 0x7f020183;

        public static final int plugin_camera_filenum = 0x7f020184;

        public static final int plugin_camera_no_pictures = 0x7f020185;

        public static final int plugin_camera_ok_btn_state = 0x7f020186;

        public static final int plugin_camera_pic_choose_selector = 0x7f020187;

        public static final int plugin_camera_preview_focused = 0x7f020188;

        public static final int plugin_camera_preview_pressed = 0x7f020189;

        public static final int plugin_camera_preview_unselected = 0x7f02018a;

        public static final int plugin_camera_send_focused = 0x7f02018b;

        public static final int plugin_camera_send_pressed = 0x7f02018c;

        public static final int plugin_camera_send_unselected = 0x7f02018d;

        public static final int plugin_camera_title_bar = 0x7f02018e;

        public static final int plugin_camera_title_btn_back = 0x7f02018f;

        public static final int plugin_camera_title_btn_cancel = 0x7f020190;

        public static final int plugin_camera_title_btn_preview = 0x7f020191;

        public static final int pop_bg = 0x7f020192;

        public static final int pop_right_bg = 0x7f020193;

        public static final int practice_no = 0x7f020194;

        public static final int practice_yes = 0x7f020195;

        public static final int progress_loading_bg = 0x7f020196;

        public static final int progressbar_bg = 0x7f020197;

        public static final int public_back = 0x7f020198;

        public static final int public_back_bg = 0x7f020199;

        public static final int public_back_no = 0x7f02019a;

        public static final int public_back_yes = 0x7f02019b;

        public static final int public_bk = 0x7f02019c;

        public static final int public_edit_bg = 0x7f02019d;

        public static final int public_nodata = 0x7f02019e;

        public static final int public_sx = 0x7f02019f;

        public static final int publicloading = 0x7f0201a0;

        public static final int pull_head = 0x7f0201a1;

        public static final int pull_icon_big = 0x7f0201a2;

        public static final int pullup_icon_big = 0x7f0201a3;

        public static final int quality_bg = 0x7f0201a4;

        public static final int quality_bg_normal = 0x7f0201a5;

        public static final int quality_bg_press = 0x7f0201a6;

        public static final int radio_checked = 0x7f0201a7;

        public static final int radio_checked_gray = 0x7f0201a8;

        public static final int radio_unchecked = 0x7f0201a9;

        public static final int radio_unchecked_gray = 0x7f0201aa;

        public static final int refresh_failed = 0x7f0201ab;

        public static final int refresh_succeed = 0x7f0201ac;

        public static final int refreshing = 0x7f0201ad;

        public static final int resolution_textcolor = 0x7f0201ae;

        public static final int search_bg = 0x7f0201af;

        public static final int seek_bar = 0x7f0201b0;

        public static final int seek_bg_item = 0x7f0201b1;

        public static final int seek_progress = 0x7f0201b2;

        public static final int seek_thumb = 0x7f0201b3;

        public static final int seek_thumb_normal = 0x7f0201b4;

        public static final int seek_thumb_press = 0x7f0201b5;

        public static final int select_course_bg = 0x7f0201b6;

        public static final int select_test_bg = 0x7f0201b7;

        public static final int selector_banner_point = 0x7f0201b8;

        public static final int selector_chat_select_self_switch = 0x7f0201b9;

        public static final int selector_chat_select_switch = 0x7f0201ba;

        public static final int selector_checkbox = 0x7f0201bb;

        public static final int selector_ly_pop = 0x7f0201bc;

        public static final int selector_radio = 0x7f0201bd;

        public static final int selector_tab_background = 0x7f0201be;

        public static final int selector_vote_btn_commit = 0x7f0201bf;

        public static final int selector_vote_select_switch = 0x7f0201c0;

        public static final int sendbutton = 0x7f0201c1;

        public static final int sharp_bottom = 0x7f0201c2;

        public static final int sharp_content = 0x7f0201c3;

        public static final int sharp_no = 0x7f0201c4;

        public static final int sharp_top = 0x7f0201c5;

        public static final int sharp_topic_no = 0x7f0201c6;

        public static final int sharp_topic_yes = 0x7f0201c7;

        public static final int sharp_yes = 0x7f0201c8;

        public static final int show_password = 0x7f0201c9;

        public static final int shrink_video = 0x7f0201ca;

        public static final int son_bg = 0x7f0201cb;

        public static final int splan_bg = 0x7f0201cc;

        public static final int sstm = 0x7f0201cd;

        public static final int tab_item_comment = 0x7f0201ce;

        public static final int tab_item_hot = 0x7f0201cf;

        public static final int tab_item_index = 0x7f0201d0;

        public static final int tab_item_myserf = 0x7f0201d1;

        public static final int tab_no = 0x7f0201d2;

        public static final int tab_selector = 0x7f0201d3;

        public static final int tab_yes = 0x7f0201d4;

        public static final int tb_munion_icon = 0x7f0201d5;

        public static final int tb_munion_item_selector = 0x7f0201d6;

        public static final int timer_bg = 0x7f0201d7;

        public static final int title_function_bg = 0x7f0201d8;

        public static final int title_gradient_bg = 0x7f0201d9;

        public static final int tm_bg = 0x7f0201da;

        public static final int toast_bg = 0x7f0201db;

        public static final int topic_a = 0x7f0201dc;

        public static final int topic_b = 0x7f0201dd;

        public static final int topic_c = 0x7f0201de;

        public static final int topic_d = 0x7f0201df;

        public static final int topic_edit_bg = 0x7f0201e0;

        public static final int topic_pen_bg = 0x7f0201e1;

        public static final int topic_sharp_bg = 0x7f0201e2;

        public static final int trans_bg = 0x7f0201e3;

        public static final int translate = 0x7f0202a6;

        public static final int tsgm = 0x7f0201e4;

        public static final int tvicon = 0x7f0201e5;
    }
}
