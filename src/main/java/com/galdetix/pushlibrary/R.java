package com.galdetix.pushlibrary;

public final class R {
    private R() {}

    public static final class style {
        public static final int MyDialogStyle = 2131624112;
        public static final int upsdkDlDialog = 2131624332;

        private style() {}
    }

    public static final class string {
        public static final int c_buoycircle_abort = 2131558448;
        public static final int c_buoycircle_abort_message = 2131558449;
        public static final int c_buoycircle_appmarket_name = 2131558450;
        public static final int c_buoycircle_auto_hide_notice = 2131558451;
        public static final int c_buoycircle_cancel = 2131558452;
        public static final int c_buoycircle_check_failure = 2131558453;
        public static final int c_buoycircle_checking = 2131558454;
        public static final int c_buoycircle_confirm = 2131558455;
        public static final int c_buoycircle_download_failure = 2131558456;
        public static final int c_buoycircle_download_no_space = 2131558457;
        public static final int c_buoycircle_download_retry = 2131558458;
        public static final int c_buoycircle_downloading_loading = 2131558459;
        public static final int c_buoycircle_floatwindow_click_fail_toast = 2131558460;
        public static final int c_buoycircle_hide_guide_btn_cancel = 2131558461;
        public static final int c_buoycircle_hide_guide_btn_confirm = 2131558462;
        public static final int c_buoycircle_hide_guide_content_nosensor = 2131558463;
        public static final int c_buoycircle_hide_guide_content_sensor = 2131558464;
        public static final int c_buoycircle_hide_guide_noremind = 2131558465;
        public static final int c_buoycircle_hide_guide_title = 2131558466;
        public static final int c_buoycircle_install = 2131558467;
        public static final int c_buoycircle_no = 2131558468;
        public static final int c_buoycircle_retry = 2131558469;
        public static final int c_buoycircle_update_message_new = 2131558470;
        public static final int hms_abort = 2131558589;
        public static final int hms_abort_message = 2131558590;
        public static final int hms_bindfaildlg_message = 2131558591;
        public static final int hms_bindfaildlg_title = 2131558592;
        public static final int hms_cancel = 2131558593;
        public static final int hms_check_failure = 2131558594;
        public static final int hms_check_no_update = 2131558595;
        public static final int hms_checking = 2131558596;
        public static final int hms_confirm = 2131558597;
        public static final int hms_download_failure = 2131558598;
        public static final int hms_download_no_space = 2131558599;
        public static final int hms_download_retry = 2131558600;
        public static final int hms_downloading = 2131558601;
        public static final int hms_downloading_loading = 2131558602;
        public static final int hms_downloading_new = 2131558603;
        public static final int hms_game_login_notice = 2131558604;
        public static final int hms_gamebox_name = 2131558605;
        public static final int hms_install = 2131558606;
        public static final int hms_install_message = 2131558607;
        public static final int hms_push_channel = 2131558608;
        public static final int hms_retry = 2131558609;
        public static final int hms_update = 2131558610;
        public static final int hms_update_message = 2131558611;
        public static final int hms_update_message_new = 2131558612;
        public static final int hms_update_title = 2131558613;
        public static final int jg_channel_name_p_default = 2131558633;
        public static final int jg_channel_name_p_high = 2131558634;
        public static final int jg_channel_name_p_low = 2131558635;
        public static final int jg_channel_name_p_min = 2131558636;
        public static final int upsdk_app_dl_installing = 2131558846;
        public static final int upsdk_app_download_info_new = 2131558847;
        public static final int upsdk_app_size = 2131558848;
        public static final int upsdk_app_version = 2131558849;
        public static final int upsdk_cancel = 2131558850;
        public static final int upsdk_checking_update_prompt = 2131558851;
        public static final int upsdk_choice_update = 2131558852;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131558853;
        public static final int upsdk_detail = 2131558854;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131558855;
        public static final int upsdk_install = 2131558856;
        public static final int upsdk_no_available_network_prompt_toast = 2131558857;
        public static final int upsdk_ota_app_name = 2131558858;
        public static final int upsdk_ota_cancel = 2131558859;
        public static final int upsdk_ota_force_cancel_new = 2131558860;
        public static final int upsdk_ota_notify_updatebtn = 2131558861;
        public static final int upsdk_ota_title = 2131558862;
        public static final int upsdk_storage_utils = 2131558863;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131558864;
        public static final int upsdk_third_app_dl_install_failed = 2131558865;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131558866;
        public static final int upsdk_update_check_no_new_version = 2131558867;
        public static final int upsdk_updating = 2131558868;

        private string() {}
    }

    public static final class layout {
        public static final int c_buoycircle_download_progress = 2131361844;
        public static final int c_buoycircle_hide_guide_dialog = 2131361845;
        public static final int c_buoycircle_hide_notice = 2131361846;
        public static final int c_buoycircle_window_small = 2131361847;
        public static final int hms_download_progress = 2131361869;
        public static final int hms_game_top_async_login = 2131361870;
        public static final int hwpush_buttons_layout = 2131361872;
        public static final int hwpush_icons_layout = 2131361873;
        public static final int hwpush_layout2 = 2131361874;
        public static final int hwpush_layout4 = 2131361875;
        public static final int hwpush_layout7 = 2131361876;
        public static final int hwpush_layout8 = 2131361877;
        public static final int jpush_popwin_layout = 2131361879;
        public static final int jpush_webview_layout = 2131361880;
        public static final int push_notification = 2131361914;
        public static final int upsdk_app_dl_progress_dialog = 2131361945;
        public static final int upsdk_ota_update_view = 2131361946;

        private layout() {}
    }

    public static final class id {
        public static final int action = 2131230729;
        public static final int actionbarLayoutId = 2131230748;
        public static final int allsize_textview = 2131230754;
        public static final int appsize_textview = 2131230756;
        public static final int big_pic = 2131230765;
        public static final int cancel_bg = 2131230793;
        public static final int cancel_imageview = 2131230794;
        public static final int content_layout = 2131230813;
        public static final int content_textview = 2131230814;
        public static final int divider = 2131230821;
        public static final int download_info_progress = 2131230822;
        public static final int fullWebView = 2131230916;
        public static final int game_id_buoy_hide_guide_checklayout = 2131230917;
        public static final int game_id_buoy_hide_guide_gif = 2131230918;
        public static final int game_id_buoy_hide_guide_remind = 2131230919;
        public static final int game_id_buoy_hide_guide_text = 2131230920;
        public static final int game_id_buoy_hide_notice_bg = 2131230921;
        public static final int game_id_buoy_hide_notice_view = 2131230922;
        public static final int half_hide_small_icon = 2131230925;
        public static final int hms_message_text = 2131230926;
        public static final int hms_progress_bar = 2131230927;
        public static final int hms_progress_text = 2131230928;
        public static final int icon = 2131230933;
        public static final int imgRichpushBtnBack = 2131230943;
        public static final int imgView = 2131230944;
        public static final int line1 = 2131231005;
        public static final int line3 = 2131231006;
        public static final int linear_buttons = 2131231007;
        public static final int linear_icons = 2131231008;
        public static final int login_notice_view = 2131231027;
        public static final int message_text = 2131231032;
        public static final int name_layout = 2131231035;
        public static final int name_textview = 2131231036;
        public static final int popLayoutId = 2131231070;
        public static final int progress_bar = 2131231072;
        public static final int progress_text = 2131231075;
        public static final int pushPrograssBar = 2131231078;
        public static final int push_notification_bg = 2131231079;
        public static final int push_notification_big_icon = 2131231080;
        public static final int push_notification_content = 2131231081;
        public static final int push_notification_content_one_line = 2131231082;
        public static final int push_notification_date = 2131231083;
        public static final int push_notification_dot = 2131231084;
        public static final int push_notification_layout_lefttop = 2131231085;
        public static final int push_notification_small_icon = 2131231086;
        public static final int push_notification_style_1 = 2131231087;
        public static final int push_notification_style_1_big_icon = 2131231088;
        public static final int push_notification_style_1_content = 2131231089;
        public static final int push_notification_style_1_date = 2131231090;
        public static final int push_notification_style_1_title = 2131231091;
        public static final int push_notification_style_default = 2131231092;
        public static final int push_notification_sub_title = 2131231093;
        public static final int push_notification_title = 2131231094;
        public static final int push_root_view = 2131231095;
        public static final int right_btn = 2131231102;
        public static final int rlRichpushTitleBar = 2131231105;
        public static final int scroll_layout = 2131231120;
        public static final int size_layout = 2131231139;
        public static final int small_btn = 2131231140;
        public static final int small_icon = 2131231141;
        public static final int small_window_layout = 2131231142;
        public static final int smallicon = 2131231143;
        public static final int status_bar_latest_event_content = 2131231150;
        public static final int text = 2131231158;
        public static final int third_app_dl_progress_text = 2131231164;
        public static final int third_app_dl_progressbar = 2131231165;
        public static final int third_app_warn_text = 2131231166;
        public static final int title = 2131231170;
        public static final int top_notice_bg = 2131231183;
        public static final int top_notice_text = 2131231184;
        public static final int tvRichpushTitle = 2131231190;
        public static final int version_layout = 2131231271;
        public static final int version_textview = 2131231272;
        public static final int wvPopwin = 2131231280;

        private id() {}
    }

    public static final class drawable {
        public static final int c_buoycircle_hide_float_eye_off_gray = 2131165279;
        public static final int c_buoycircle_hide_float_top = 2131165280;
        public static final int c_buoycircle_hide_guide = 2131165281;
        public static final int c_buoycircle_hide_shape = 2131165282;
        public static final int c_buoycircle_hide_shape_red = 2131165283;
        public static final int c_buoycircle_icon = 2131165284;
        public static final int c_buoycircle_icon_normal = 2131165285;
        public static final int c_buoycircle_red_dot = 2131165286;
        public static final int jpush_ic_richpush_actionbar_back = 2131165347;
        public static final int jpush_ic_richpush_actionbar_divider = 2131165348;
        public static final int jpush_richpush_btn_selector = 2131165349;
        public static final int jpush_richpush_progressbar = 2131165350;
        public static final int upsdk_btn_emphasis_normal_layer = 2131165496;
        public static final int upsdk_cancel_bg = 2131165497;
        public static final int upsdk_cancel_normal = 2131165498;
        public static final int upsdk_cancel_pressed_bg = 2131165499;
        public static final int upsdk_third_download_bg = 2131165500;
        public static final int upsdk_update_all_button = 2131165501;

        private drawable() {}
    }

    public static final class dimen {
        public static final int emui_master_body_2 = 2131099795;
        public static final int emui_master_subtitle = 2131099796;
        public static final int margin_l = 2131099893;
        public static final int margin_m = 2131099894;
        public static final int margin_xs = 2131099895;

        private dimen() {}
    }

    public static final class color {
        public static final int emui_color_gray_1 = 2131034196;
        public static final int emui_color_gray_10 = 2131034197;
        public static final int emui_color_gray_7 = 2131034198;
        public static final int upsdk_blue_text_007dff = 2131034363;
        public static final int upsdk_category_button_select_pressed = 2131034364;
        public static final int upsdk_white = 2131034365;

        private color() {}
    }
}
